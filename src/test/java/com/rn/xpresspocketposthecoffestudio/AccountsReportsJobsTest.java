package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** JOBS.md I1-I10: accounts reports (balances, outstanding, statements) over stored vouchers. */
public class AccountsReportsJobsTest extends JobTest {

    // ------------------------------------------------------------------ I1 account balance

    @Test
    public void accountBalanceAddsEachAccountsVouchersToItsOpening() {
        home h = loginToHome();
        masters();
        voucher("save_payment.php", "Acme Foods", "Cash box", day(0), "120");
        voucher("save_inward.php", "Hotel Blue", "Cash box", day(-1), "50");
        server.post("save_ac_transfer.php", "hotel_id", "1", "login_id", "1", "str_from_ac_id", "1", "str_to_ac_id", "2",
                "str_paymode_id", "1", "str_date", day(0), "str_amount", "200");
        voucher("save_payment.php", "Acme Foods", "Bank", day(1), "99"); // after the report's date
        account_balance_rpt r = open(h, h.lay_ac_bal, "get_ac_spn.php");
        load(r, "get_account_balance.php");
        String shown = texts(r.findViewById(R.id.tbl_report));
        assertTrue(shown, shown.contains("Cash box    \n730.00") && shown.contains("Bank    \n700.00"));
        assertTrue(shown, shown.contains("TOTAL:  \n1430.00"));
        assertEquals("[{Balance=730.00}, {Balance=601.00}]", q("SELECT Balance FROM accounts ORDER BY AccountId"));
    }

    // ------------------------------------------------------------------ helpers

    /** Accounts Cash box (1000) and Bank (500), pay mode CASH; a supplier we owe 300, a customer, an employee, a loan. */
    private void masters() {
        server.post("save_account_master.php", "hotel_id", "1", "login_id", "1", "str_ac_name", "Cash box",
                "str_disp_index", "1", "str_opening_bal", "1000", "paymodes", "[1=@#=CASH]");
        server.post("save_account_master.php", "hotel_id", "1", "login_id", "1", "str_ac_name", "Bank",
                "str_disp_index", "2", "str_opening_bal", "500", "paymodes", "[1=@#=CASH]");
        server.post("save_supplier_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Acme Foods",
                "OPening_bal", "300", "str_cr_dr", "1");
        server.post("save_cust_exp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Hotel Blue");
        server.post("save_emp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Ravi", "str_salary", "9000");
        server.post("save_ledger.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Bank loan", "ledger_type", "6",
                "OPening_bal", "5000", "str_cr_dr", "1");
    }

    /** A payment / inward / advance of a ledger through an account's CASH pay mode. */
    private void voucher(String php, String ledger, String account, String date, String amount) {
        String reply = server.post(php, "hotel_id", "1", "login_id", "1", "str_supp_id", id("LedgerId", "ledgers", "LedgerName", ledger),
                "str_acc", id("AccountId", "accounts", "AccountName", account), "str_ac_id", id("AccountId", "accounts", "AccountName", account),
                "str_paymode", "1", "str_paymode_id", "1", "str_date", date, "str_amount", amount, "str_sal_month", "Dec");
        assertEquals(php, "{\"ans\":1}", reply);
    }

    private String id(String col, String table, String nameCol, String name) {
        return String.valueOf(server.rows("SELECT " + col + " FROM " + table + " WHERE " + nameCol + " = ?", name).get(0).get(col));
    }

    private String q(String sql) {
        return server.rows(sql).toString();
    }

    /** Today + n days as the screens write dates (d-M-yyyy). */
    private static String day(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
    }

    /** Opens a report from home's drawer and waits for its party / account list. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(home h, View drawerItem, String listPhp) {
        drawerItem.performClick();
        T r = launch(shadowOf(h).getNextStartedActivity());
        waitFor(listPhp, () -> ((Spinner) r.findViewById(R.id.spn_supp)).getAdapter() != null);
        return r;
    }

    /** Picks a date in the report's date dialog (lay_date / lay_date_from). */
    private void pickDate(Activity r, int lay, int n) {
        r.findViewById(lay).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void select(Activity r, String label) {
        Spinner s = r.findViewById(R.id.spn_supp);
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equals(label)) {
                s.setSelection(i);
                int pos = i;
                waitFor("selection " + label, () -> s.getSelectedItemPosition() == pos);
                s.getOnItemSelectedListener().onItemSelected(s, s.getSelectedView(), i, s.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    /** Presses Load and waits until the report's answer is drawn. */
    private void load(Activity r, String php) {
        int before = Collections.frequency(server.calls(), php);
        r.findViewById(R.id.btn_load).performClick();
        waitFor(php, () -> Collections.frequency(server.calls(), php) > before);
        waitFor(php + " drawn", () -> ((android.view.ViewGroup) r.findViewById(R.id.tbl_report)).getChildCount() > 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
