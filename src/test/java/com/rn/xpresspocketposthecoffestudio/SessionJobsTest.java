/*
 * Robolectric tests that drive the sign-in path and the home shell, plus the rights and settings
 * screens, against the backend `server` held by the JobTest base. Each test builds activities,
 * fills fields, clicks and polls with waitFor until an asynchronous answer lands. It then checks
 * started intents, toasts, dialogs, view visibility and database rows read through `server.rows`.
 * Several checks read static fields of `home` and `frg_dash`, and `splash.loginPreferences`, so a
 * value one activity sets is seen by the next. The helpers at the end find drawer views, type into
 * EditTexts, log in, follow a home restart and pick check boxes out of TableLayouts by row label.
 */
package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Session and shell: launch, register, log in, log out, about, home shell, outlet screen; rights and settings. */
public class SessionJobsTest extends JobTest {

    // ------------------------------------------------------------------ A. session and shell

    @Test
    public void launchOpensLoginAndASavedLoginGoesOnToHome() {
        // The splash screen hands over to another activity only after a delay, so the main looper
        // is idled for one second before its started intent is read.
        Activity first = Robolectric.buildActivity(splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With no saved login, the first start goes straight to the login screen.
        assertEquals(login.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        registerOwner("Cafe Owner", "owner", "secret1");
        login remembered = Robolectric.buildActivity(login.class).setup().get();
        ((CheckBox) remembered.findViewById(R.id.saveLoginCheckBox)).setChecked(true);      // "Remember me"
        fill(remembered, R.id.txt_admusrname, "owner", R.id.txt_admpassword, "secret1");
        remembered.findViewById(R.id.btn_admlogin).performClick();
        // The click answers asynchronously; peekNextStartedActivity leaves the queued intent in
        // place, so only its presence is polled.
        waitFor("login to open home", () -> shadowOf(remembered).peekNextStartedActivity() != null);
        // A second launch of splash still goes to login, but that login screen reads the saved
        // credentials, forwards to home at once and finishes itself.
        Activity again = Robolectric.buildActivity(splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        login screen = launch(shadowOf(again).getNextStartedActivity());
        assertEquals(home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLoginNotRememberedIsAskedForAgainAtTheNextStart() {
        registerOwner("Cafe Owner", "owner", "secret1");
        login screen = typeLogin("owner", "secret1");
        waitFor("login to open home", () -> shadowOf(screen).peekNextStartedActivity() != null);
        // Removes the home intent of this first screen from its queue before a fresh login screen
        // is built.
        shadowOf(screen).getNextStartedActivity();
        login again = Robolectric.buildActivity(login.class).setup().get();
        // Without the remember-me box, a new login screen starts nothing and stays open.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    @Test
    public void registerCreatesTheRestaurantAndItsOwner() {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        screen.findViewById(R.id.btn_register).performClick();
        // launch turns the intent that the register button started into a running register
        // activity.
        register reg = launch(shadowOf(screen).getNextStartedActivity());
        fill(reg, R.id.et_nm, "Blue Door Cafe", R.id.et_email, "meera@example.com", R.id.et_mob, "9812345678",
                R.id.et_username, "meera", R.id.et_password, "pass12", R.id.et_confrm_password, "pass12");
        reg.findViewById(R.id.btn_register).performClick();
        // The register screen finishes only after the backend accepted the new hotel and user.
        waitFor("register to finish", reg::isFinishing);
        assertEquals("Register Successfully", ShadowToast.getTextOfLatestToast());
        // The join proves the hotel row and its user were created and linked by hotel_id; the
        // registering user gets user_type "0".
        Map<String, Object> u = server.rows("SELECT u.UName, u.PhoneNo, u.user_type, h.hotel_name FROM users u "
                + "JOIN hotels h ON h.hotel_id = u.hotel_id WHERE u.UserName = ? AND u.Password = ?", "meera", "pass12").get(0);
        assertEquals("Blue Door Cafe", u.get("hotel_name"));
        assertEquals("9812345678", u.get("PhoneNo"));
        assertEquals("0", u.get("user_type"));
    }

    @Test
    public void registerRefusesBadFieldsAndATakenUserName() {
        registerOwner("Cafe Owner", "owner", "secret1");
        register reg = Robolectric.buildActivity(register.class).setup().get();
        fill(reg, R.id.et_nm, "", R.id.et_email, "x@example.com", R.id.et_mob, "9812345678",
                R.id.et_username, "owner", R.id.et_password, "a1", R.id.et_confrm_password, "a1");
        // The checks run in order: empty name first, then mobile length, then password match; each
        // is refused with a toast before any request.
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        // fill changes only the named fields, so the other fields keep the text from the previous
        // attempt.
        fill(reg, R.id.et_nm, "Second Cafe", R.id.et_mob, "12345");
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("Please Enter Valid Mobile Number", ShadowToast.getTextOfLatestToast());
        fill(reg, R.id.et_mob, "9812345678", R.id.et_confrm_password, "a2");
        reg.findViewById(R.id.btn_register).performClick();
        assertEquals("Password Not Matched", ShadowToast.getTextOfLatestToast());
        // The single recorded call is the one registerOwner made, so none of the three refusals
        // reached the backend.
        assertEquals(1, server.calls().size());

        fill(reg, R.id.et_confrm_password, "a1");
        reg.findViewById(R.id.btn_register).performClick();
        // A user name already taken comes back as the "Unable to connect" toast; the screen stays
        // open and no second hotel exists.
        waitFor("the taken user name to be answered", () -> "Unable to connect".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reg.isFinishing());
        assertEquals(1, server.rows("SELECT * FROM hotels").size());
    }

    @Test
    public void logInOpensHomeWithTheOwnersRightsAndSettings() {
        home h = loggedIn();
        assertTrue(shown(h) instanceof frg_dash);
        // home.str_bill_btn turns "1" once the owner's sales authorities arrive, and lay_modules
        // becomes visible once the rights have loaded.
        waitFor("settings and rights", () -> "1".equals(home.str_bill_btn) && h.lay_modules.getVisibility() == View.VISIBLE);
        assertEquals("Cafe Owner", ((TextView) drawer(h, R.id.txt_hotel_nm)).getText().toString());
        assertEquals("Welcome: Cafe Owner", ((TextView) drawer(h, R.id.txt_login_user)).getText().toString());
        assertEquals(View.VISIBLE, h.lay_settings_main.getVisibility());
        assertEquals(View.VISIBLE, home.expandableButton_tax.getVisibility());
        // The backend marks the user as logged in (logged_in = 1) once the login succeeds.
        assertEquals(1, ((Number) server.rows("SELECT logged_in FROM users WHERE UserName = 'owner'").get(0).get("logged_in")).intValue());
    }

    @Test
    public void logInRefusesAnEmptyFieldAWrongPasswordAndASecondLogin() {
        registerOwner("Cafe Owner", "owner", "secret1");
        login screen = typeLogin("owner", "");
        // An empty password is refused on the screen, so user_login.php is never requested.
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("user_login.php"));

        screen = typeLogin("owner", "wrong");
        // Waits for both the request and the closing of its progress dialog, so the wrong-password
        // answer has been handled.
        waitFor("the login answer", () -> server.calls().contains("user_login.php") && !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, ((Number) server.rows("SELECT logged_in FROM users").get(0).get("logged_in")).intValue());

        // This direct post sets the owner's logged_in flag to 1 behind the app's back, so the next
        // login through the screen meets it.
        server.post("user_login.php", "user_name", "owner", "password", "secret1");   // logged in elsewhere
        screen = typeLogin("owner", "secret1");
        // The progress dialog is replaced by an AlertDialog carrying the refusal, so the wait ends
        // when the latest dialog is no longer a ProgressDialog.
        waitFor("the already-logged-in message", () -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertEquals("You have already Login",
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToLogin() {
        home h = loggedIn();
        drawer(h, R.id.expandableButton_logout).performClick();
        waitFor("login to open", () -> shadowOf(h).peekNextStartedActivity() != null);
        assertEquals(login.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        assertTrue(h.isFinishing());
        // Logging out clears the saveLogin preference, so the next start asks for the login again.
        assertFalse(splash.loginPreferences.getBoolean("saveLogin", false));
        assertEquals(0, ((Number) server.rows("SELECT logged_in FROM users WHERE UserName = 'owner'").get(0).get("logged_in")).intValue());
    }

    @Test
    public void aboutSavesTheEnquiryAndMailsIt() {
        home h = loggedIn();
        drawer(h, R.id.expandableButton_about).performClick();
        about_us about = launch(shadowOf(h).getNextStartedActivity());
        about.findViewById(R.id.txt_mail).performClick();                       // the mail link writes to the company
        // The started intent wraps the mail intent under EXTRA_INTENT, as a chooser intent does;
        // its data uses the mailto scheme.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getData().getScheme());
        fill(about, R.id.et_fname, "Asha Rao", R.id.et_fcontact, "9876543210", R.id.et_email, "asha@example.com",
                R.id.et_details, "Need two more tablets");
        about.findViewById(R.id.btn_fsave).performClick();
        // The success toast comes after the enquiry is saved and the mail request is made; the
        // screen then finishes and returns to home.
        waitFor("the mail to be sent", () -> "Email sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(about.isFinishing());
        assertEquals(home.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> e = server.rows("SELECT Enquirer_Name, Contact_no, Enquiry_details FROM enquiries").get(0);
        assertEquals("Asha Rao", e.get("Enquirer_Name"));
        assertEquals("Need two more tablets", e.get("Enquiry_details"));
        // The mail is recorded as a mail_requests row carrying the enquirer's address as sender.
        assertEquals("asha@example.com", server.rows("SELECT sender_email FROM mail_requests").get(0).get("sender_email"));
    }

    @Test
    public void aboutRefusesAShortNumberAndTheSameEnquiryTwice() {
        loggedIn();
        about_us about = Robolectric.buildActivity(about_us.class).setup().get();
        fill(about, R.id.et_fname, "Asha Rao", R.id.et_fcontact, "98765", R.id.et_email, "asha@example.com",
                R.id.et_details, "Price list");
        about.findViewById(R.id.btn_fsave).performClick();
        // A five-digit number is refused on the screen, so save_enquiry.php is never requested.
        assertEquals("Please enter Valid mobile number", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("save_enquiry.php"));

        // Stores the identical enquiry directly first, so the screen's attempt is a repeat.
        server.post("save_enquiry.php", "HotelId", "1", "user_id", "1", "Enquirer_Name", "Asha Rao",
                "Contact_no", "9876543210", "email_id", "asha@example.com", "Enquiry_details", "Price list");
        fill(about, R.id.et_fcontact, "9876543210");
        about.findViewById(R.id.btn_fsave).performClick();
        // The repeat is refused with this toast text, the screen stays open and only the first row
        // exists.
        waitFor("the repeated enquiry to be refused", () -> "This Tax is Already Added".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(about.isFinishing());
        assertEquals(1, server.rows("SELECT * FROM enquiries").size());
    }

    @Test
    public void homeShellTogglesSectionsAndReloadsTaxesAndMenus() {
        home h = loggedIn();
        ExpandableRelativeLayout settings = (ExpandableRelativeLayout) drawer(h, R.id.expandableLayout_settings);
        assertFalse(settings.isExpanded());
        drawer(h, R.id.expandableButton_settings).performClick();
        assertTrue(settings.isExpanded());
        drawer(h, R.id.expandableButton_settings).performClick();
        assertFalse(settings.isExpanded());
        View masters = drawer(h, R.id.lay_master_forms);
        // The current visibility is recorded rather than assumed, so the test only requires that
        // the master button flips it.
        int before = masters.getVisibility();
        drawer(h, R.id.expandableButton_master).performClick();
        assertTrue(masters.getVisibility() != before);

        // The hotel and outlet ids are the ones created when the owner registered.
        Object hotel = server.rows("SELECT hotel_id FROM hotels").get(0).get("hotel_id");
        Object outlet = server.rows("SELECT OutletID FROM outlets").get(0).get("OutletID");
        // Taxes are written straight into the table, so only a reload of home can bring them into
        // the app.
        server.exec("INSERT INTO taxes (hotel_id, TaxGroupName, Percentage) VALUES (?, 'GST 5', 5), (?, 'GST 12', 12)", hotel, hotel);
        // The home entry restarts home, which fills the static lists tax_names and tax_per;
        // percentages come back with two decimals, so 5 becomes "5.00".
        drawer(h, R.id.lay_home).performClick();
        home h2 = launch(shadowOf(h).getNextStartedActivity());
        waitFor("taxes", () -> home.tax_names.size() == 2);
        assertEquals(Arrays.asList("GST 5", "GST 12"), home.tax_names);
        assertEquals(Arrays.asList("5.00", "12.00"), home.tax_per);

        // A menu 70 under sub-category 50, with rate 35 at the outlet, exists only on the backend
        // until a sync pulls it.
        server.exec("INSERT INTO menu_sub_categories (MenuSubCategoryID, hotel_id, MenuSubCategoryName) VALUES (50, ?, 'Drinks')", hotel);
        server.exec("INSERT INTO menus (MenuID, hotel_id, MenuName, MenuSubcategoryID) VALUES (70, ?, 'Lemon Tea', 50)", hotel);
        server.exec("INSERT INTO menu_rates (MenuId, OuteltID, Rate) VALUES (70, ?, 35)", outlet);
        drawer(h2, R.id.expandableButton_sync_data).performClick();
        launch(shadowOf(h2).getNextStartedActivity());
        // The sync writes into the device's local database, so
        // DatabaseHelper.get_menu_rate(outlet, "70") returns "35" once it has run.
        DatabaseHelper local = new DatabaseHelper(h2.getApplicationContext());
        waitFor("the menu sync", () -> "35".equals(local.get_menu_rate(String.valueOf(outlet), "70")));

        backEndOutOfReach();                                                     // a sync that fails lets go of the screen
        drawer(h2, R.id.expandableButton_sync_data).performClick();
        home h3 = launch(shadowOf(h2).getNextStartedActivity());
        // Even when the fetch fails, pDialog3 must be dismissed, or the new home stays covered.
        waitFor("the fetch to end", () -> !h3.pDialog3.isShowing());
    }

    @Test
    public void outletEntryShowsTheOutletScreen() {
        home h = loggedIn();
        home.expandableButton_outlet.performClick();
        // Idling runs the fragment transaction that the outlet button queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(h) instanceof frg_home);
        assertTrue(texts(shown(h).getView()).contains("Outlets"));
    }

    // ------------------------------------------------------------------ rights and settings

    @Test
    public void moduleRightsSwitchedOffHideTheirEntriesAfterTheNextStart() {
        home h = loggedIn();
        h.lay_modules.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        frg_modules_selection f = (frg_modules_selection) shown(h);
        // The owner starts with all 30 forms checked; unchecking two leaves 28.
        waitFor("the owner's forms", () -> f.all_chks.size() == 30);
        assertEquals("owner", f.spn_users.getSelectedItem().toString());
        box(f.tbl_forms, "Tax").performClick();
        box(f.tbl_forms, "Sales Register").performClick();
        f.btn_submit.performClick();
        // Saving restarts home; restarted follows that intent and checks that the old home is
        // finishing.
        home h2 = restarted(h);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(28, server.rows("SELECT * FROM user_forms WHERE Userid = 1").size());
        // The two unchecked forms are the rows with FormID 7 and 12, and no user keeps them.
        assertTrue(server.rows("SELECT * FROM user_forms WHERE FormID IN (7, 12)").isEmpty());

        // After the restart the drawer hides the tax entry, the bill-register entry and the POS
        // bill-register button, while pay modes stay visible.
        waitFor("the drawer to follow the rights", () -> home.expandableButton_tax.getVisibility() == View.GONE);
        assertEquals(View.GONE, h2.lay_bill_reg.getVisibility());
        assertEquals(View.GONE, frg_dash.btn_bill_reg.getVisibility());
        assertEquals(View.VISIBLE, home.expandableButton_paymode.getVisibility());
    }

    @Test
    public void rightsBelongToTheSelectedUserAndFollowHimToHisHome() {
        home h = loggedIn();
        // A second user is inserted directly with no forms, so his check boxes start empty.
        server.exec("INSERT INTO users (Userid, hotel_id, UserName, Password, UName, user_type) VALUES (2, 1, 'ravi', 'r1', 'Ravi', '2')");
        h.lay_modules.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        frg_modules_selection f = (frg_modules_selection) shown(h);
        waitFor("the owner's forms", () -> f.all_chks.size() == 30);
        // Index 1 of the user spinner is ravi; selecting him reloads the table with his forms, and
        // none is checked.
        f.spn_users.setSelection(1);
        waitFor("ravi's forms", () -> f.sel_forms.isEmpty() && f.all_chks.size() == 30 && !f.all_chks.get(0).isChecked());
        // The header box checks all 30 forms; unchecking Tax then leaves 29.
        headerBox(f.tbl_forms).performClick();
        box(f.tbl_forms, "Tax").performClick();
        f.btn_submit.performClick();
        home again = restarted(h);
        frg_dash pos = (frg_dash) shown(again);
        // get_all_tax.php is called once for each start of home, so two calls mean the restarted
        // home has finished loading before it is logged out.
        waitFor("the owner's home to load", () -> pos.spn_payment_mode.getAdapter() != null
                && server.calls().stream().filter("get_all_tax.php"::equals).count() == 2);
        assertEquals(29, server.rows("SELECT * FROM user_forms WHERE Userid = 2").size());
        // Saving ravi's rights leaves the owner's 30 forms untouched.
        assertEquals(30, server.rows("SELECT * FROM user_forms WHERE Userid = 1").size());

        drawer(again, R.id.expandableButton_logout).performClick();
        waitFor("the owner to log out", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        login screen = typeLogin("ravi", "r1");
        waitFor("ravi's home", () -> shadowOf(screen).peekNextStartedActivity() != null);
        home ravi = launch(shadowOf(screen).getNextStartedActivity());
        // Ravi's home follows his own rights: no tax entry and no settings section, but pay modes
        // are shown.
        waitFor("ravi's rights", () -> home.expandableButton_tax.getVisibility() == View.GONE);
        assertEquals(View.GONE, ravi.lay_settings_main.getVisibility());
        assertEquals(View.VISIBLE, home.expandableButton_paymode.getVisibility());
    }

    @Test
    public void salesAuthoritiesSwitchedOffHideThePosButtons() {
        home h = loggedIn();
        h.lay_hotel_authorities.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        frg_authorities_selection f = (frg_authorities_selection) shown(h);
        // All 12 sales authorities start selected; unchecking Bill and Settle leaves 10.
        waitFor("the authorities", () -> f.sel_authorities.size() == 12);
        box(f.tbl_authorities, "Bill Button").performClick();
        box(f.tbl_authorities, "Settle Button").performClick();
        f.btn_submit.performClick();
        home h2 = restarted(h);
        assertEquals(10, server.rows("SELECT * FROM user_sales_authorities WHERE Userid = 1").size());
        // The two unchecked authorities are the rows with ids 10 and 11.
        assertTrue(server.rows("SELECT * FROM user_sales_authorities WHERE SalesAuthorityId IN (10, 11)").isEmpty());
        // After the restart both buttons' static flags read "0", and the POS hides Bill and Hold
        // Bill but keeps More.
        waitFor("the POS to follow", () -> "0".equals(home.str_bill_btn) && "0".equals(frg_dash.str_settlment_btn));
        assertEquals(View.GONE, frg_dash.btn_bill.getVisibility());
        assertEquals(View.GONE, frg_dash.btn_hold_bill.getVisibility());
        assertEquals(View.VISIBLE, frg_dash.btn_more.getVisibility());
        assertTrue(shown(h2) instanceof frg_dash);
    }

    @Test
    public void hotelSettingsSwitchedOnShowInTheNextStart() {
        home h = loggedIn();
        // An SMS settings row for hotel 1 is present before the e-bill setting is switched on.
        server.exec("INSERT INTO sms_settings (hotel_id, Authkey, SenderId, route, country_code) VALUES (1, 'k1', 'CAFE', '4', '91')");
        h.lay_hotel_settings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        frg_settings_selection f = (frg_settings_selection) shown(h);
        // The settings table is complete once it holds 15 child rows.
        waitFor("the settings", () -> f.tbl_settings.getChildCount() == 15);
        box(f.tbl_settings, "KOT print").performClick();
        box(f.tbl_settings, "E-bill to the guest's mobile").performClick();
        f.btn_submit.performClick();
        home h2 = restarted(h);
        // Only the two switched-on settings are stored; ordered by Settingid, the second is 12.
        List<Map<String, Object>> on = server.rows("SELECT Settingid FROM hotel_settings WHERE hotel_id = 1 ORDER BY Settingid");
        assertEquals(2, on.size());
        assertEquals(12, ((Number) on.get(1).get("Settingid")).intValue());
        waitFor("the POS to follow", () -> "1".equals(home.str_kot_print) && "1".equals(frg_dash.str_kot_print));
        // With the e-bill setting on, the POS screen shows the guest's mobile field.
        waitFor("the guest's mobile field", () -> ((frg_dash) shown(h2)).lay_guest_mob.getVisibility() == View.VISIBLE);
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Logs in and waits until home's POS screen (frg_dash) has loaded outlets and pay modes: replacing it
     * sooner makes its pay-mode answer find no context (frg_dash.java ListDrwaer_for_paymode_list).
     */
    private home loggedIn() {
        home h = loginToHome();
        frg_dash pos = (frg_dash) shown(h);
        waitFor("the POS screen to load", () -> pos.spn_payment_mode.getAdapter() != null);
        return h;
    }

    /** A view of home's drawer (the header of its drawer list). */
    private static View drawer(home h, int id) {
        // Views in the activity's tree are found directly; the rest live in the header item of the
        // left_drawer list, which the adapter builds through getView(0, …).
        View v = h.findViewById(id);
        if (v != null) return v;
        ListView list = h.findViewById(R.id.left_drawer);
        return list.getAdapter().getView(0, null, list).findViewById(id);
    }

    /**
     * Arguments come in pairs of view id and text; an odd count or a wrong type throws instead of
     * being skipped.
     */
    private static void fill(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /**
     * Builds a fresh login screen on each call and clicks without waiting, so callers do their own
     * waiting for the answer.
     */
    private login typeLogin(String user, String password) {
        login screen = Robolectric.buildActivity(login.class).setup().get();
        fill(screen, R.id.txt_admusrname, user, R.id.txt_admpassword, password);
        screen.findViewById(R.id.btn_admlogin).performClick();
        return screen;
    }

    /** The home a saving screen started (the next start), launched. */
    private home restarted(home h) {
        // A saving screen restarts home, so the old home must have started the next activity and
        // be finishing.
        waitFor("home to start again", () -> shadowOf(h).peekNextStartedActivity() != null);
        Intent next = shadowOf(h).getNextStartedActivity();
        assertTrue(h.isFinishing());
        return launch(next);
    }

    /** The check box of the table row named so. */
    private static CheckBox box(TableLayout table, String name) {
        // Only rows with exactly three children are compared: the label is child 1 and the check
        // box is child 2; the first matching row wins.
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            if (row instanceof TableRow && ((TableRow) row).getChildCount() == 3
                    && name.equals(((TextView) ((TableRow) row).getChildAt(1)).getText().toString())) {
                return (CheckBox) ((TableRow) row).getChildAt(2);
            }
        }
        // A label that no row carries fails the test rather than returning null.
        throw new AssertionError("no row " + name);
    }

    private static CheckBox headerBox(TableLayout table) {
        // The table's first child is taken to be the header row, with its select-all check box at
        // index 2.
        return (CheckBox) ((ViewGroup) table.getChildAt(0)).getChildAt(2);
    }
}
