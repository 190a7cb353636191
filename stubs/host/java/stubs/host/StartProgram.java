/*
 * Stand-in for the Android device that starts the app: starts the back-end stand-in
 * (stubs/server), launches `splash` under Robolectric (the host here) with the pos.server
 * setting pointing at it, lets the splash delay pass and prints the screen it reaches.
 * Run: mvn -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0);
        System.setProperty("pos.server", server.address());
        Class<? extends Activity> splash =
                Class.forName("com.rn.xpresspocketposthecoffestudio.splash").asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(splash).setup().get();
        // Only one second of main-looper time passes, so a splash that waits longer than that
        // starts nothing and next stays null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Only one hop is followed, unlike a device: activities that the second screen starts are
        // not launched, and that screen is printed as it was built.
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder out = new StringBuilder("screen: " + screen.getClass().getSimpleName() + "\n");
        print(screen.getWindow().getDecorView(), out);
        System.out.println(out);
        server.stop();
    }

    private static void print(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if (t.length() > 0) out.append("  ").append(t).append('\n');
            else if (hint != null && hint.length() > 0) out.append("  [").append(hint).append("]\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
