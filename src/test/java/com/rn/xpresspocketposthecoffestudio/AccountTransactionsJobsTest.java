package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** JOBS.md H1-H8: accounts transactions (vouchers that move account and ledger balances). */
public class AccountTransactionsJobsTest extends JobTest {

    // ------------------------------------------------------------------ H4 payment

    @Test
    public void paymentToASupplierLeavesTheAccountAndLowersWhatIsOwed() {
        home h = loginToHome();
        masters();
        frg_payment list = open(h, h.expandableButton_payment, frg_payment.class, "get_all_payment.php");
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        payment pay = launch(shadowOf(h).getNextStartedActivity());
        waitFor("balance", () -> "1000.00".equals(text(pay, R.id.txt_curr_bal)));
        pickLedger(pay, R.id.lay_add_supp, R.id.txt_add_supp, "Acme Foods");
        waitFor("outstanding", () -> "300.00".equals(text(pay, R.id.txt_outstading)));
        type(pay, R.id.et_amount, "120");
        type(pay, R.id.et_note, "part");
        h = saveAndGoHome(pay);
        list = waitShown(h, frg_payment.class, "get_all_payment.php", 2);
        frg_payment l2 = list;
        waitFor("list", () -> texts(l2.getView()).contains("Acme Foods"));
        assertTrue(texts(list.getView()).contains("120.00"));
        assertEquals("[{VoucherNo=1, Amount=120.00, Note=part}]", q("SELECT VoucherNo, Amount, Note FROM acc_vouchers"));
        assertEquals("[{Balance=880.00}]", q("SELECT Balance FROM accounts WHERE AccountName = 'Cash box'"));
        assertEquals("[{Movement=120.00}]", q("SELECT Movement FROM ledgers WHERE LedgerName = 'Acme Foods'"));
    }

    // ------------------------------------------------------------------ helpers

    /** An account "Cash box" (1000, pay mode CASH), a supplier we owe 300, an employee and a customer. */
    private void masters() {
        server.post("save_account_master.php", "hotel_id", "1", "login_id", "1", "str_ac_name", "Cash box",
                "str_disp_index", "1", "str_opening_bal", "1000", "paymodes", "[1=@#=CASH]");
        server.post("save_account_master.php", "hotel_id", "1", "login_id", "1", "str_ac_name", "Bank",
                "str_disp_index", "2", "str_opening_bal", "500", "paymodes", "[1=@#=CASH]");
        server.post("save_supplier_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Acme Foods",
                "OPening_bal", "300", "str_cr_dr", "1");
        server.post("save_emp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Ravi", "str_salary", "9000");
        server.post("save_cust_exp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Hotel Blue");
        server.post("save_cat_exp.php", "hotel_id", "1", "user_id", "1", "table_name", "Kitchen");
        server.post("save_subcat_exp.php", "hotel_id", "1", "user_id", "1", "table_name", "Gas", "cat_id", "1");
    }

    /** Opens the ledger type dialog, the search screen of one type, and picks the ledger. */
    private void pickLedger(Activity voucher, int lay, int type, String name) {
        voucher.findViewById(lay).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        types.getWindow().getDecorView().findViewById(type).performClick();
        Activity search = launch(shadowOf(voucher).getNextStartedActivity());
        type(search, R.id.et_cust_name, name);
        waitFor("search", () -> find(search.getWindow().getDecorView(), name) != null);
        ((View) find(search.getWindow().getDecorView(), name).getParent()).performClick();
    }

    private <T extends Fragment> T open(home h, View drawerItem, Class<T> type, String listPhp) {
        drawerItem.performClick();
        return waitShown(h, type, listPhp, 1);
    }

    /** Waits until the list endpoint has been called n times and the fragment shows. */
    private <T extends Fragment> T waitShown(home h, Class<T> type, String listPhp, int n) {
        waitFor(listPhp + " x" + n, () -> Collections.frequency(server.calls(), listPhp) >= n);
        waitFor(type.getSimpleName() + " shown", () -> type.isInstance(shown(h)) && shown(h).getView() != null);
        return type.cast(shown(h));
    }

    private home saveAndGoHome(Activity voucher) {
        ShadowToast.reset();
        voucher.findViewById(R.id.btn_save).performClick();
        waitFor("saved", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        return launch(shadowOf(voucher).getNextStartedActivity());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void select(Spinner s, int position) {
        s.setSelection(position);
        waitFor("selection " + position, () -> s.getSelectedItemPosition() == position);
        if (s.getOnItemSelectedListener() != null) {
            s.getOnItemSelectedListener().onItemSelected(s, s.getSelectedView(), position, s.getItemIdAtPosition(position));
        }
    }

    /** The n-th image (delete, active) of the table row that shows text. */
    private static ImageView icon(View table, String text, int n) {
        TableLayout t = (TableLayout) table;
        for (int r = 0; r < t.getChildCount(); r++) {
            if (!(t.getChildAt(r) instanceof TableRow) || !texts(t.getChildAt(r)).contains(text)) continue;
            TableRow row = (TableRow) t.getChildAt(r);
            int seen = 0;
            for (int c = 0; c < row.getChildCount(); c++) {
                if (row.getChildAt(c) instanceof ImageView && seen++ == n) return (ImageView) row.getChildAt(c);
            }
        }
        throw new AssertionError("no row " + text + " in\n" + texts(table));
    }

    /** Clicks "Yes" of the latest confirmation (its negative button). */
    private void yes() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
    }

    /** The first TextView (not a field) under v whose trimmed text is text. */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && text.equals(((TextView) v).getText().toString().trim())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private String q(String sql) {
        return server.rows(sql).toString();
    }
}
