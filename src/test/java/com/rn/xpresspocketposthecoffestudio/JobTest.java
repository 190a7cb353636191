package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** Runs the app's screens against a fresh stand-in back-end started in-process on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty("pos.server", server.address());
        splash.ip_address = server.address();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.GET_ACCOUNTS, android.Manifest.permission.CALL_PHONE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Lets background tasks and the main looper run until the condition holds (10 s at most); the
     * clock goes on meanwhile, as a device's does (Picasso's dispatcher waits for it).
     */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            main.poll(50);
            main.idleFor(java.time.Duration.ofMillis(50));
        }
    }

    /**
     * From here on the back-end answers every request with an error reply ({"success":0,"error":...},
     * the stand-in's answer for a name it does not serve).
     */
    protected void backEndAnswersErrors() {
        splash.ip_address = server.address() + "/retired";
    }

    /** From here on the back-end answers again, as at the start. */
    protected void backEndServesAgain() {
        splash.ip_address = server.address();
    }

    /** From here on no request reaches a back-end (nothing listens on port 1). */
    protected void backEndOutOfReach() {
        splash.ip_address = "localhost:1";
    }

    /** The user leaves the app (Home) while a request runs: Android saves the screen's state. */
    protected static void userLeavesTheApp(Activity a) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
                .callActivityOnSaveInstanceState(a, new android.os.Bundle());
    }

    /** The user leaves the shown screen for a drawer entry's, swapped in before any reply is handled. */
    protected static void leaveFor(home h, View drawerItem) {
        drawerItem.performClick();
        h.getSupportFragmentManager().executePendingTransactions();
    }

    /** A report's share button: its PDF, kept in the app's own files, lent to the mail app. */
    protected static void share(Activity r, int button, String pdfName) throws java.io.IOException {
        r.findViewById(button).performClick();
        Intent send = shadowOf(r).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        org.junit.Assert.assertEquals("com.rn.xpresspocketposthecoffestudio.provider", pdf.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        java.io.File file = new java.io.File(r.getFilesDir(), pdfName);
        assertTrue(new String(java.nio.file.Files.readAllBytes(file.toPath())).startsWith("%PDF-"));
    }

    /** Registers a restaurant owner through the back-end, as register.java does. */
    protected void registerOwner(String name, String user, String password) {
        server.post("save_demo_login_details.php", "name", name, "username", user, "password", password,
                "mobile", "9800000001", "email", user + "@example.com");
    }

    /**
     * Registers an owner, logs in through the login screen as a user does and returns the home
     * screen it opens (its default screen, frg_dash, in R.id.content_frame).
     */
    protected home loginToHome() {
        registerOwner("Cafe Owner", "owner", "secret1");
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((android.widget.EditText) screen.findViewById(R.id.txt_admusrname)).setText("owner");
        ((android.widget.EditText) screen.findViewById(R.id.txt_admpassword)).setText("secret1");
        screen.findViewById(R.id.btn_admlogin).performClick();
        waitFor("login to open home", () -> shadowOf(screen).peekNextStartedActivity() != null);
        home h = launch(shadowOf(screen).getNextStartedActivity());
        waitFor("home to load the user's rights", () -> server.calls().contains("get_all_tax.php"));
        if (shown(h) instanceof frg_dash) {
            frg_dash pos = (frg_dash) shown(h);
            waitFor("the POS screen to load", () -> pos.spn_payment_mode.getAdapter() != null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return h;
    }

    /** The fragment home shows in its content frame. */
    protected static android.support.v4.app.Fragment shown(home h) {
        return h.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected <T extends android.support.v4.app.Fragment> T waitShown(home h, Class<T> type) {
        waitFor(type.getSimpleName() + " shown", () -> type.isInstance(shown(h)) && shown(h).getView() != null);
        return type.cast(shown(h));
    }

    /** Waits until the list endpoint has been called n times and the fragment shows. */
    protected <T extends android.support.v4.app.Fragment> T waitShown(home h, Class<T> type, String listPhp, int n) {
        waitFor(listPhp + " x" + n, () -> java.util.Collections.frequency(server.calls(), listPhp) >= n);
        return waitShown(h, type);
    }

    /** Taps a dish of the POS's menu (the grid of frg_dash) as a user does. */
    protected static void tapDish(String name) {
        int position = 0;
        while (!DatabaseHelper.Menu_List.get(position).getMenuName().equals(name)) position++;
        android.support.v7.widget.RecyclerView menus = frg_dash.RecyclerView_menues;
        menus.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        menus.layout(0, 0, 1000, 2000);
        menus.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity of an intent another screen started. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible TextViews under a view, one per line. */
    protected static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Selects a spinner position and tells the spinner's listener, as a user's pick does. */
    protected void select(Spinner s, int position) {
        s.setSelection(position);
        waitFor("selection " + position, () -> s.getSelectedItemPosition() == position);
        if (s.getOnItemSelectedListener() != null) {
            s.getOnItemSelectedListener().onItemSelected(s, s.getSelectedView(), position, s.getItemIdAtPosition(position));
        }
    }

    /** Taps an offered entry of an auto-complete box: the listener gets the drop-down's list, as on a device. */
    protected static void tapOffered(AutoCompleteTextView box, int position) {
        ListView dropDown = new ListView(box.getContext());
        dropDown.setAdapter(box.getAdapter());
        box.getOnItemClickListener().onItemClick(dropDown, box, position, 0);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks a date n days from today in a screen's date dialog, opened by clicking lay. */
    protected void pickDate(Activity r, int lay, int n) {
        r.findViewById(lay).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether a line under the view reads name. */
    protected static boolean listed(View v, String name) {
        for (String line : texts(v).split("\n")) if (line.trim().equals(name)) return true;
        return false;
    }

    /** The first shown TextView (not a field) under v whose trimmed text is text. */
    protected static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString().trim())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Picks category : sub-category in the two pop-ups that lay opens. */
    protected void pickCategory(Activity a, int lay, String cat, String sub) {
        a.findViewById(lay).performClick();
        Dialog cats = ShadowDialog.getLatestDialog();
        waitFor("categories", () -> find(cats.getWindow().getDecorView(), cat) != null);
        find(cats.getWindow().getDecorView(), cat).performClick();
        Dialog subs = ShadowDialog.getLatestDialog();
        waitFor("sub-categories", () -> find(subs.getWindow().getDecorView(), sub) != null);
        find(subs.getWindow().getDecorView(), sub).performClick();
    }

    /** The stand-in's rows for a query, as text. */
    protected String q(String sql) {
        return server.rows(sql).toString();
    }

    /** The first value of a query's first row, as text. */
    protected String one(String sql) {
        return String.valueOf(server.rows(sql).get(0).values().iterator().next());
    }

    protected Object value(String sql, Object... args) {
        List<Map<String, Object>> r = server.rows(sql, args);
        assertFalse("no row: " + sql, r.isEmpty());
        return r.get(0).values().iterator().next();
    }

    /** The text a TextView shows. */
    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The id the stand-in gave a menu item. */
    protected String id(String menu) {
        return String.valueOf(value("SELECT MenuID FROM menus WHERE MenuName = ?", menu));
    }

    protected String hotel() {
        return String.valueOf(value("SELECT hotel_id FROM hotels"));
    }

    protected String user() {
        return String.valueOf(value("SELECT Userid FROM users"));
    }

    /** Today + n days as the screens write dates (d-M-yyyy). */
    protected static String day(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
    }

    /** Clicks the latest alert's button labelled so. */
    protected static void clickAlert(String label) {
        android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(d);
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if (d.getButton(which) != null && label.equals(String.valueOf(d.getButton(which).getText()))) {
                d.getButton(which).performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Clicks "Yes" of the latest confirmation (its negative button). */
    protected void yes() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
    }
}
