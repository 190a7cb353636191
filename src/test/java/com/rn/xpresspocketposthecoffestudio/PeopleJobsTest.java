/*
 * Drives the customer, employee, supplier and user masters and the customer list report through
 * their screens against the test's back-end server, then checks the stored ledger and user rows.
 * The helpers chain: open clicks a home entry and waits for its list fragment, and form launches
 * the activity a list button starts. save fills fields, clicks save, checks the toast, then
 * launches the home the form started and keeps it in h. Each lookup after that goes through that
 * latest home. The row, image, rowForm, delete and deleteAndRestore helpers find a row by its
 * listed name and click its images, confirming any dialog.
 */
package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** People: customers (and the customer list report), employees, suppliers and users. */
public class PeopleJobsTest extends JobTest {
    /**
     * The current home; save replaces it with each home a form starts, because the list screens
     * are fragments of that new home.
     */
    private home h;

    @Before
    public void logIn() {
        // Waits for a quiet spell: last[0] is the server call count last seen and last[1] is when
        // it changed. For example, 3 calls at 0 ms and 5 at 200 ms with no more means the wait
        // ends after 900 ms. The first poll always records the time, because the count never
        // equals -1.
        h = loginToHome();
        // let the POS screen home opens finish its loading before another screen replaces it
        long[] last = {-1, 0};
        waitFor("the POS screen to load", () -> {
            int n = server.calls().size();
            if (n != last[0]) {
                last[0] = n;
                last[1] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - last[1] > 700;
        });
    }

    // ------------------------------------------------------------------ one test per job

    @Test
    public void customerMaster() {
        open(home.expandableButton_customer, frg_customer.class, R.id.tbl_customer);
        save(form(R.id.btn_new_customer), "Saved Successfully", frg_customer.class, R.id.tbl_customer,
                R.id.et_ledger_name, "Asha Rao", R.id.et_mobile, "9800011111", R.id.et_city, "Pune");
        save(form(R.id.btn_new_customer), "Saved Successfully", frg_customer.class, R.id.tbl_customer,
                R.id.et_ledger_name, "Bala K", R.id.et_mobile, "9800022222", R.id.et_opening_bal, "250");

        // Image 0 of a row opens the modify form.
        modify_Customer m = rowForm(R.id.tbl_customer, "Bala K", 0);
        AutoCompleteTextView name = m.findViewById(R.id.et_ledger_name);
        // The name field suggests names through its adapter, so the test waits until the
        // customer's details and the offered names have loaded.
        waitFor("the customer's details and the names offered", () -> name.getAdapter() != null && name.getAdapter().getCount() > 0);
        assertEquals("Bala K", name.getAdapter().getItem(0));
        // The opening balance reads back with two decimals, 250 becoming 250.00.
        assertEquals("9800022222 250.00", text(m, R.id.et_mobile) + " " + text(m, R.id.et_opening_bal));
        save(m, "Modified Successfully", frg_customer.class, R.id.tbl_customer,
                R.id.et_ledger_name, "Bala Krishnan", R.id.et_mobile, "9800033333");

        deleteAndRestore(frg_customer.class, R.id.tbl_customer, R.id.tbl_customer_deleted, "Asha Rao");
        // The second customer's city was never filled; its empty value shows as the double space.
        assertEquals("[Asha Rao 9800011111 Pune 0.00 0, Bala Krishnan 9800033333  250.00 0]", stored(
                "SELECT LedgerName, MobileNo, City, Opning_Balance_Amount, deleted FROM ledgers WHERE LedgerType = 'Customer'"));

        backEndAnswersErrors();                                            // a delete the back-end refuses
        // Image 1 of a row is delete.
        image(R.id.tbl_customer, "Asha Rao", 1);
        confirm();
        waitFor("the refusal", () -> "Request failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void customerListReport() {
        addCustomers("Asha Rao", "9800011111", "Bala K", "9800022222");
        h.lay_cust_list.performClick();
        cust_list report = launch(shadowOf(h).getNextStartedActivity());
        // Loading with the report's default dates lists the customers created today.
        report.findViewById(R.id.btn_load).performClick();
        waitFor("the customers of today", () -> texts(report.findViewById(R.id.tbl_bill_report)).contains("9800022222"));
        String shown = texts(report.findViewById(R.id.tbl_bill_report));
        assertTrue(shown, shown.contains("Asha Rao") && shown.contains("9800011111") && shown.contains("Bala K"));
    }

    @Test
    public void employeeMaster() {
        open(home.expandableButton_employee_master, frg_employee.class, R.id.tbl_employee);
        EmployeeMaster add = form(R.id.btn_new_employee);
        ((Spinner) add.findViewById(R.id.spnPrefix)).setSelection(1);
        save(add, "Saved Successfully", frg_employee.class, R.id.tbl_employee, R.id.et_ledger_name, "Meena S",
                R.id.et_mobile, "9700011111", R.id.et_country, "India", R.id.et_state, "MH", R.id.et_addressline1, "1 Main Rd",
                R.id.et_address_line2, "Kothrud", R.id.et_email, "meena@example.com", R.id.et_adhar_no, "123412341234",
                R.id.et_panno, "ABCDE1234F", R.id.et_opening_bal, "500");
        save(form(R.id.btn_new_employee), "Saved Successfully", frg_employee.class, R.id.tbl_employee,
                R.id.et_ledger_name, "Ravi P", R.id.et_mobile, "9700022222");

        modify_employee m = rowForm(R.id.tbl_employee, "Meena S", 0);
        Spinner prefix = m.findViewById(R.id.spnPrefix);
        waitFor("the details and the stored title", () -> "Mrs.".equals(prefix.getSelectedItem()));
        assertEquals("ABCDE1234F", text(m, R.id.et_panno));
        ((Spinner) m.findViewById(R.id.spn_crdr)).setSelection(1);
        save(m, "Modified Successfully", frg_employee.class, R.id.tbl_employee, R.id.et_ledger_name, "Meena Shah");
        modify_employee again = rowForm(R.id.tbl_employee, "Meena Shah", 0);       // the stored side, not the first
        waitFor("the stored side of the opening balance", () -> "Dr".equals(((Spinner) again.findViewById(R.id.spn_crdr)).getSelectedItem()));

        deleteAndRestore(frg_employee.class, R.id.tbl_employee, R.id.tbl_employee_deleted, "Ravi P");
        // The second employee keeps the defaults, Mr. and Cr.
        assertEquals("[Meena Shah Mrs. 500.00 Dr 0, Ravi P Mr. 0.00 Cr 0]", stored("SELECT LedgerName, LedgerPrefix, "
                + "Opning_Balance_Amount, Opning_Credit_Debit, deleted FROM ledgers WHERE LedgerType = 'Employee'"));
    }

    @Test
    public void supplierMaster() {
        open(home.expandableButton_supplier, frg_supplier.class, R.id.tbl_supplier);
        SupplierMaster add = form(R.id.btn_new_supplier);
        ((Spinner) add.findViewById(R.id.spnPrefix)).setSelection(1);
        ((Spinner) add.findViewById(R.id.spncc)).setSelection(1);                 // kept by the modify below
        ((Spinner) add.findViewById(R.id.spn_crdr)).setSelection(1);
        ((Spinner) add.findViewById(R.id.spn_Bank_AccountType)).setSelection(1);
        save(add, "Saved Successfully", frg_supplier.class, R.id.tbl_supplier, R.id.et_ledger_name, "Fresh Farms",
                R.id.et_mobile, "9600011111", R.id.et_country, "India", R.id.et_state, "MH", R.id.et_addressline1, "Plot 4",
                R.id.et_address_line2, "MIDC", R.id.et_banknm, "City Bank", R.id.et_ledger_name_supply, "Kiran",
                R.id.et_opening_bal, "5000");
        save(form(R.id.btn_new_supplier), "Saved Successfully", frg_supplier.class, R.id.tbl_supplier,
                R.id.et_ledger_name, "Dairy Co", R.id.et_mobile, "9600022222");

        modify_supplier m = rowForm(R.id.tbl_supplier, "Fresh Farms", 0);
        waitFor("the supplier's details", () -> text(m, R.id.et_ledger_name_supply).equals("Kiran"));
        assertEquals("Mrs.", ((Spinner) m.findViewById(R.id.spnPrefix)).getSelectedItem());
        assertEquals("City Bank", text(m, R.id.et_banknm));
        // The supplier's modify form reports "Saved Successfully", not "Modified Successfully".
        save(m, "Saved Successfully", frg_supplier.class, R.id.tbl_supplier, R.id.et_ledger_name, "Fresh Farms Ltd",
                R.id.et_banknm, "Coop Bank");

        deleteAndRestore(frg_supplier.class, R.id.tbl_supplier, R.id.tbl_supplier_deleted, "Dairy Co");
        // The second supplier keeps the defaults: no bank, +91, Cr and Saving.
        assertEquals("[Dairy Co  0.00 +91 Cr Saving 0, Fresh Farms Ltd Coop Bank 5000.00 +1 Dr Current 0]", stored("SELECT LedgerName,"
                + " Bank_Name, Opning_Balance_Amount, CountryCode, Opning_Credit_Debit, Bank_AccountType, deleted FROM ledgers"
                + " WHERE LedgerType = 'Supplier'"));
    }

    @Test
    public void userAddedHereCanLogIn() {
        open(h.findViewById(R.id.expandableButton_create_user), frg_user_master.class, R.id.tbl_users);
        addUser("cashier", "pass1", "Cash Desk");
        addUser("waiter", "pass2", "Floor");

        modify_user m = rowForm(R.id.tbl_users, "cashier", 0);
        waitFor("the user's details", () -> text(m, R.id.et_name).equals("Cash Desk"));
        // txt_cr_name shows the name of the user who created this one.
        assertEquals("Cafe Owner", text(m, R.id.txt_cr_name));
        save(m, "Modified Successfully", frg_user_master.class, R.id.tbl_users, R.id.et_user_name, "cashier1",
                R.id.et_password, "pass9", R.id.et_confirm_password, "pass9");
        // The self-join pairs each user with the user who last modified it.
        assertEquals("[cashier1 pass9 Cafe Owner]", stored("SELECT u.UserName, u.Password, m.UName FROM users u "
                + "JOIN users m ON m.Userid = u.modified_by"));

        deleteAndRestore(frg_user_master.class, R.id.tbl_users, R.id.tbl_users_deleted, "waiter");

        // commit writes the flag synchronously, before the login screen below is built.
        splash.loginPrefsEditor.putBoolean("saveLogin", false).commit();
        login screen = Robolectric.buildActivity(login.class).setup().get();
        ((TextView) screen.findViewById(R.id.txt_admusrname)).setText("cashier1");
        ((TextView) screen.findViewById(R.id.txt_admpassword)).setText("pass9");
        screen.findViewById(R.id.btn_admlogin).performClick();
        waitFor("the new user's home", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(home.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // A user added here logs in with status id 2, and its display name is stored.
        assertEquals("2", splash.loginPreferences.getString("login_status_id", ""));
        assertEquals("Cash Desk", splash.loginPreferences.getString("display_nm", ""));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void aCustomerNeedsAMobileAValidPanAndAMobileNoOtherCustomerHas() {
        open(home.expandableButton_customer, frg_customer.class, R.id.tbl_customer);
        CustomerMaster add = form(R.id.btn_new_customer);
        fill(add, R.id.et_ledger_name, "Asha Rao");
        add.findViewById(R.id.btn_save).performClick();
        // The missing mobile is reported as an error on the field itself.
        assertEquals("Please Enter Mobile no", ((TextView) add.findViewById(R.id.et_mobile)).getError().toString());
        fill(add, R.id.et_mobile, "9800011111", R.id.et_panno, "ABC123");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Enter Valid PAN no", ((TextView) add.findViewById(R.id.et_panno)).getError().toString());
        // Neither refusal reached the server.
        assertFalse(server.calls().contains("save_customer_master.php"));
        // The mobile typed earlier stays in the form; save lists the name first because it waits
        // for idAndText[1] in the table.
        save(add, "Saved Successfully", frg_customer.class, R.id.tbl_customer, R.id.et_ledger_name, "Asha Rao",
                R.id.et_panno, "ABCDE1234F");

        CustomerMaster again = form(R.id.btn_new_customer);
        fill(again, R.id.et_ledger_name, "Someone Else", R.id.et_mobile, "9800011111");
        again.findViewById(R.id.btn_save).performClick();
        // A second customer with a mobile already stored is refused by the server.
        waitFor("the server's answer", () -> "Mobile no already exists".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[Asha Rao ABCDE1234F]", stored("SELECT LedgerName, PAN_No FROM ledgers"));
    }

    @Test
    public void theCustomerListShowsEachDayOnceAndOnlyTheDaysAsked() {
        addCustomers("Asha Rao", "9800011111", "Bala K", "9800022222");
        addCustomers("Old Friend", "9800099999");
        // Moves this customer's creation three days back, outside the report's default range.
        server.exec("UPDATE ledgers SET CreatedDate = DATEADD('DAY', -3, CreatedDate) WHERE LedgerName = 'Old Friend'");
        h.lay_cust_list.performClick();
        cust_list report = launch(shadowOf(h).getNextStartedActivity());
        report.findViewById(R.id.btn_load).performClick();
        waitFor("today's customers", () -> texts(report.findViewById(R.id.tbl_bill_report)).contains("Bala K"));
        assertFalse(texts(report.findViewById(R.id.tbl_bill_report)).contains("Old Friend"));

        report.findViewById(R.id.lay_date_from).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, -5);
        // The from date is set five days back, which covers the moved customer.
        picker.updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-thread work, so the picker's callback has written the date before
        // it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The date shows as day-month-year without leading zeros; the month adds 1 because
        // Calendar months start at 0.
        assertEquals(c.get(java.util.Calendar.DAY_OF_MONTH) + "-" + (c.get(java.util.Calendar.MONTH) + 1) + "-"
                + c.get(java.util.Calendar.YEAR), text(report, R.id.txt_date_from));
        report.findViewById(R.id.btn_load).performClick();
        waitFor("the customers of five days", () -> texts(report.findViewById(R.id.tbl_bill_report)).contains("Old Friend"));
        String shown = texts(report.findViewById(R.id.tbl_bill_report));
        // Splitting on the heading gives one piece more than its count; for example "a Customer
        // Name b Customer Name c" gives 3 pieces, so 2 headings.
        assertEquals("two days, each with its heading once", 2, shown.split("Customer Name").length - 1);
    }

    @Test
    public void aUserNeedsMatchingPasswordsAFreeNameAndCantLogInOnceDeleted() {
        open(h.findViewById(R.id.expandableButton_create_user), frg_user_master.class, R.id.tbl_users);
        add_user add = form(R.id.btn_new_users);
        fill(add, R.id.et_user_name, "cashier", R.id.et_password, "a1", R.id.et_confirm_password, "a2");
        add.findViewById(R.id.btn_save_user).performClick();
        assertEquals("Password Not Matched", ShadowToast.getTextOfLatestToast());
        // "OWNER" differs from the logged-in user's name only in case; the server refuses it, and
        // the app shows "Enable to Connect".
        fill(add, R.id.et_user_name, "OWNER", R.id.et_confirm_password, "a1", R.id.et_name, "Desk", R.id.et_phone_no, "5",
                R.id.et_forget_ans_one, "x", R.id.et_forget_pass_ans_two, "y");
        add.findViewById(R.id.btn_save_user).performClick();
        waitFor("the server's refusal", () -> "Enable to Connect".equals(ShadowToast.getTextOfLatestToast()));
        // Only the logged-in user remains in users.
        assertEquals(1, server.rows("SELECT * FROM users").size());

        addUser("cashier", "a1", "Desk");
        backEndAnswersErrors();                                            // a delete the back-end refuses
        image(R.id.tbl_users, "cashier", 1);
        confirm();
        waitFor("the refusal", () -> "Request failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // The back-end answers normally again, so the delete below succeeds.
        backEndServesAgain();
        delete(frg_user_master.class, R.id.tbl_users, "cashier");
        // A deleted user's login reply does not contain its name.
        assertFalse(server.post("user_login.php", "user_name", "cashier", "password", "a1").contains("cashier"));
    }

    // ------------------------------------------------------------------ helpers

    private void addCustomers(String... nameAndMobile) {
        open(home.expandableButton_customer, frg_customer.class, R.id.tbl_customer);
        // Takes name and mobile in pairs, so an odd count fails on the missing mobile.
        for (int i = 0; i < nameAndMobile.length; i += 2) {
            save(form(R.id.btn_new_customer), "Saved Successfully", frg_customer.class, R.id.tbl_customer,
                    R.id.et_ledger_name, nameAndMobile[i], R.id.et_mobile, nameAndMobile[i + 1]);
        }
    }

    private void addUser(String user, String password, String name) {
        save(form(R.id.btn_new_users), "Saved Successfully", frg_user_master.class, R.id.tbl_users, R.id.et_user_name, user,
                R.id.et_password, password, R.id.et_confirm_password, password, R.id.et_name, name,
                R.id.et_phone_no, "9500011111", R.id.et_forget_ans_one, "Idli", R.id.et_forget_pass_ans_two, "Pune");
    }

    /** The rows of a query as "col col" strings, sorted. */
    private String stored(String sql) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> row : server.rows(sql)) {
            StringBuilder b = new StringBuilder();
            // Joins a row's values with spaces in the map's order; an empty string leaves a double
            // space.
            for (Object v : row.values()) b.append(b.length() == 0 ? "" : " ").append(v);
            out.add(b.toString());
        }
        // Sorting makes the result independent of the order the query returns its rows in.
        Collections.sort(out);
        return out.toString();
    }


    private static void fill(Activity a, Object... idAndText) {
        // Arguments come in pairs of an Integer view id and a String text; other types fail on the
        // casts.
        for (int i = 0; i < idAndText.length; i += 2) {
            ((TextView) a.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
        }
    }


    private void open(View entry, Class<?> type, int table) {
        entry.performClick();
        // A null name only waits for the list to finish loading.
        list(type, table, null, false);
    }

    /** Waits until home shows a (fresh) list screen of the type whose table shows, or no longer shows, the name. */
    private Fragment list(Class<?> type, int table, String name, boolean absent) {
        Fragment[] out = new Fragment[1];
        waitFor("the list of " + type.getSimpleName(), () -> {
            Fragment f = shown(h);
            // A fragment of the wrong type, or one without a view yet, keeps the wait going.
            if (!type.isInstance(f) || f.getView() == null) return false;
            ViewGroup t = f.getView().findViewById(table);
            // An empty table with the not-found text hidden means the list is still loading.
            if (t.getChildCount() == 0 && f.getView().findViewById(R.id.txt_notfound).getVisibility() != View.VISIBLE) return false;
            // The fragment is kept even while the name test fails, so the last list seen is
            // returned.
            out[0] = f;
            // With absent false the name must be listed, and with absent true it must be gone.
            return name == null || listed(t, name) != absent;
        });
        return out[0];
    }

    /** Clicks a button of the list screen shown and opens the form it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T form(int button) {
        shown(h).getView().findViewById(button).performClick();
        // The list is a fragment, so the start is recorded on home h.
        return (T) launch(shadowOf(h).getNextStartedActivity());
    }

    /** Fills a form (its first text the name listed), saves it and follows it back to home's list (a new home). */
    private void save(Activity form, String toast, Class<?> type, int table, Object... idAndText) {
        fill(form, idAndText);
        // User forms save with btn_save_user, and the other forms with btn_save.
        View save = form.findViewById(R.id.btn_save_user);
        (save != null ? save : form.findViewById(R.id.btn_save)).performClick();
        // peek waits without consuming the start, which is launched below as the new home.
        waitFor("the form to save", () -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        h = launch(shadowOf(form).getNextStartedActivity());
        // idAndText[1] is the first text filled, so callers pass the listed name first.
        list(type, table, (String) idAndText[1], false);
    }

    private ViewGroup row(int table, String name) {
        // Reads the table of the list that the current home shows.
        ViewGroup t = shown(h).getView().findViewById(table);
        for (int i = 0; i < t.getChildCount(); i++) {
            if (listed(t.getChildAt(i), name)) return (ViewGroup) t.getChildAt(i);
        }
        throw new AssertionError(name + " is not listed: " + texts(t));
    }

    /** Clicks the n-th image (modify, delete / restore) of a row. */
    private void image(int table, String name, int n) {
        ViewGroup r = row(table, name);
        for (int i = 0; i < r.getChildCount(); i++) {
            // n counts down over the ImageViews only: 0 picks the first (modify, or restore in a
            // deleted table) and 1 the second (delete).
            if (r.getChildAt(i) instanceof ImageView && n-- == 0) {
                r.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no such image in the row of " + name);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T rowForm(int table, String name, int n) {
        image(table, name, n);
        return (T) launch(shadowOf(h).getNextStartedActivity());
    }

    /** Answers "Yes" (the dialogs' negative button) to the latest confirmation. */
    private static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        // Some screens use the support AlertDialog and others the framework one, so both types are
        // handled; in each, the negative button is yes.
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
    }

    private void delete(Class<?> type, int table, String name) {
        image(table, name, 1);
        confirm();
        // Waits until a fresh list no longer shows the name.
        list(type, table, name, true);
    }

    private void deleteAndRestore(Class<?> type, int table, int deleted, String name) {
        delete(type, table, name);
        shown(h).getView().findViewById(R.id.btn_view_deleted).performClick();
        // Waits until the deleted table lists the name before clicking its restore image.
        waitFor(name + " among the deleted", () -> listed(shown(h).getView().findViewById(deleted), name));
        image(deleted, name, 0);
        confirm();
        // After the restore, the main list must show the name again.
        list(type, table, name, false);
    }
}
