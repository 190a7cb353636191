/*
 * Stand-in for the device's toasts (robolectric.properties registers it): as on a device at the
 * manifest's target SDK, makeText gives a toast with a view, which several screens colour.
 * Robolectric's own makeText leaves the view null.
 */
package stubs.host;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class ToastWithView extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        toast.setView(new TextView(context));
        return toast;
    }
}
