/*
 * Drives each accounts report screen end to end. Every test posts master records and vouchers to
 * the server, opens the report from the home screen's drawer, and may pick a party or account and
 * a from date. It then presses Load and checks both the drawn table and the stored totals read
 * back with SQL. masters() must run first, because vouchers look up ledger and account ids by name
 * through id(). Expected figures are built from the openings set in masters() and the offsets
 * passed to day(), so changing either shifts the expected numbers below. lastCells() reads only
 * the final column, which holds the running balance on statement rows and a total on the last row.
 */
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

/** Accounts reports (balances, outstanding, statements) over stored vouchers. */
public class AccountsReportsJobsTest extends JobTest {

    // ------------------------------------------------------------------ account balance

    @Test
    public void accountBalanceAddsEachAccountsVouchersToItsOpening() {
        home h = loginToHome();
        masters();
        // Cash box ends at 1000 - 120 + 50 - 200 = 730 and Bank at 500 + 200 = 700. The transfer
        // moves 200 from account 1 to account 2, which the balances show are Cash box and Bank.
        voucher("save_payment.php", "Acme Foods", "Cash box", day(0), "120");
        voucher("save_inward.php", "Hotel Blue", "Cash box", day(-1), "50");
        server.post("save_ac_transfer.php", "hotel_id", "1", "login_id", "1", "str_from_ac_id", "1", "str_to_ac_id", "2",
                "str_paymode_id", "1", "str_date", day(0), "str_amount", "200");
        voucher("save_payment.php", "Acme Foods", "Bank", day(1), "99"); // after the report's date
        account_balance_rpt r = open(h, h.lay_ac_bal, "get_ac_spn.php");
        load(r, "get_account_balance.php");
        String shown = texts(r.findViewById(R.id.tbl_report));
        assertTrue(shown, shown.contains("Cash box    \n730.00") && shown.contains("Bank    \n700.00"));
        // 1430 is 730 + 700.
        assertTrue(shown, shown.contains("TOTAL:  \n1430.00"));
        // The stored Bank balance is 601, not 700, because the 99 paid on day(1) is already in the
        // accounts table while the report leaves it out.
        assertEquals("[{Balance=730.00}, {Balance=601.00}]", q("SELECT Balance FROM accounts ORDER BY AccountId"));
    }

    // ------------------------------------------------------------------ account statement

    @Test
    public void accountStatementRunsFromTheBalanceBroughtForward() {
        home h = loginToHome();
        masters();
        voucher("save_inward.php", "Hotel Blue", "Cash box", day(-3), "50"); // before the from date
        server.post("save_ac_transfer.php", "hotel_id", "1", "login_id", "1", "str_from_ac_id", "1", "str_to_ac_id", "2",
                "str_paymode_id", "1", "str_date", day(-1), "str_amount", "200");
        voucher("save_inward.php", "Hotel Blue", "Cash box", day(-1), "80");
        voucher("save_payment.php", "Acme Foods", "Cash box", day(0), "120");
        account_statement_rpt r = open(h, h.lay_bank_statement, "get_ac_spn.php");
        select(r, "Cash box");
        // From day(-2), the 50 received on day(-3) is folded into the opening, so the running
        // balance starts at 1000 + 50 = 1050.
        pickDate(r, R.id.lay_date_from, -2);
        load(r, "account_statement.php");
        String shown = texts(r.findViewById(R.id.tbl_report));
        assertTrue(shown, shown.contains("Opening Balance    \n" + day(-2)));
        // The transfer row lists the other account, the voucher number, the type, the account
        // itself, the pay mode, no debit, a 200 credit and the balance after it.
        assertTrue(shown, shown.contains("Bank    \n" + day(-1) + "  \n1  \nTransfer   \nCash box   \nCASH   \n0.00  \n200.00  \n850.00"));
        // Trace: 1050, less the 200 transfer = 850, plus the 80 inward = 930, less the 120 payment
        // = 810. The last entry, 320, is the final cell of the TOTAL row: the credits 200 + 120.
        assertEquals("[1050.00, 850.00, 930.00, 810.00, 320.00]", lastCells(r));
        // 1130 is the debit side: the 1050 opening plus the 80 inward.
        assertTrue(shown, shown.contains("TOTAL:  \n1130.00  \n320.00"));
        assertEquals("[{Balance=810.00}]", q("SELECT Balance FROM accounts WHERE AccountName = 'Cash box'"));
    }

    // ------------------------------------------------------------------ supplier outstanding

    @Test
    public void supplierOutstandingIsTheOpeningPlusCreditPurchasesLessPayments() {
        home h = loginToHome();
        masters();
        server.post("save_supplier_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Fresh Farms");
        server.post("save_supplier_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Paid Up Ltd");
        expense("Acme Foods", day(-1), "400");
        expense("Fresh Farms", day(0), "75");
        voucher("save_payment.php", "Acme Foods", "Cash box", day(0), "120");
        supp_outstanding_rpt r = open(h, h.lay_supp_outstanding, "get_suppliers_spn.php");
        load(r, "get_supplier_outstanding.php");
        String shown = texts(r.findViewById(R.id.tbl_report));
        // Acme owes its 300 opening + 400 expense - 120 payment = 580, and Fresh Farms owes its 75
        // expense.
        assertTrue(shown, shown.contains("Acme Foods") && shown.contains("580.00") && shown.contains("75.00"));
        // Paid Up Ltd has no opening and no vouchers, so the report omits it. 655 is 580 + 75.
        assertTrue(shown, !shown.contains("Paid Up Ltd") && shown.contains("655.00"));
        // The stored Movement leaves out the opening: 400 bought less 120 paid gives 280, held
        // with a negative sign for this supplier.
        assertEquals("[{Movement=-280.00}]", q("SELECT Movement FROM ledgers WHERE LedgerName = 'Acme Foods'"));
        select(r, "Acme Foods");
        // Narrowing to Acme as of day(-1) excludes the day(0) payment: 300 + 400 = 700, shown on
        // the party row and again as the total.
        pickDate(r, R.id.lay_date, -1);
        load(r, "get_supplier_outstanding.php");
        assertEquals("[700.00, 700.00]", lastCells(r)); // the payment came later
    }

    // ------------------------------------------------------------------ debtor outstanding

    @Test
    public void debtorOutstandingIsWhatEachCustomerStillOwes() throws Exception {
        home h = loginToHome();
        masters();
        // A 150 opening with str_cr_dr "0" leaves Cafe Mocha owing 150 before any sale.
        server.post("save_cust_exp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Cafe Mocha",
                "OPening_bal", "150", "str_cr_dr", "0");
        server.post("save_other_sale.php", "hotel_id", "1", "login_id", "1", "str_supp_id", ledger("Hotel Blue"),
                "str_date", day(-2), "str_amount", "500", "str_paid", "0");
        // Hotel Blue owes the unpaid 500 sale less the 200 received, which is 300. With Cafe Mocha
        // the total is 450.
        voucher("save_inward.php", "Hotel Blue", "Cash box", day(0), "200");
        detor_outstanding_rpt r = open(h, h.lay_sun_detor, "get_cust_spn.php");
        // Share is tried before Load, so the empty-report path is covered before the table is
        // filled.
        nothingToShare(r);
        load(r, "get_customer_outstanding.php");
        String shown = texts(r.findViewById(R.id.tbl_report));
        assertTrue(shown, shown.contains("Cafe Mocha    \n150.00") && shown.contains("Hotel Blue    \n300.00"));
        assertEquals("[150.00, 300.00, 450.00]", lastCells(r));
        assertEquals("[{Movement=300.00}]", q("SELECT Movement FROM ledgers WHERE LedgerName = 'Hotel Blue'"));
        // Sharing after Load is checked against the expected PDF file name.
        share(r, R.id.btn_share, "customer_outstanding_report.pdf");
    }

    // ------------------------------------------------------------------ employee outstanding

    @Test
    public void employeeOutstandingIsSalaryEarnedLessPaidAndAdvances() throws Exception {
        home h = loginToHome();
        masters();
        server.post("save_emp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Sita", "OPening_bal", "500", "str_cr_dr", "1");
        // Ravi earned 9000 and was paid 6000, leaving 3000. The 1000 advance on day(0) cuts that
        // to 2000.
        salary("Ravi", day(-1), "9000", "6000");
        voucher("save_emp_adv.php", "Ravi", "Cash box", day(0), "1000");
        emp_outstanding_rpt r = open(h, h.lay_emp, "get_emp_spn.php");
        nothingToShare(r);
        load(r, "get_emp_outstanding.php");
        String shown = texts(r.findViewById(R.id.tbl_report));
        assertTrue(shown, shown.contains("Ravi    \n2000.00") && shown.contains("Sita    \n500.00"));
        // 2500 is Ravi's 2000 plus Sita's 500 opening.
        assertTrue(shown, shown.contains("2500.00"));
        // Ravi's 2000 is stored with a negative sign, like the supplier Movement above.
        assertEquals("[{Movement=-2000.00}]", q("SELECT Movement FROM ledgers WHERE LedgerName = 'Ravi'"));
        share(r, R.id.btn_share, "employee_outstanding_report.pdf");
    }

    // ------------------------------------------------------------------ other ledger outstanding

    @Test
    public void otherLedgerOutstandingFollowsPaymentsAndJournalNotes() throws Exception {
        home h = loginToHome();
        masters();
        server.post("save_ledger.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Owner capital", "ledger_type", "5",
                "OPening_bal", "20000", "str_cr_dr", "1");
        // Bank loan falls from its 5000 opening to 4000, and the payment leaves Bank at 500 - 1000
        // = -500.
        voucher("save_payment.php", "Bank loan", "Bank", day(0), "1000");
        // A credit note ("1") of 500 raises Owner capital from 20000 to 20500. 24500 is 4000 +
        // 20500.
        jv("Owner capital", day(0), "1", "500");
        other_ledger_outstanding_rpt r = open(h, h.lay_other_ledger, "get_other_ledger_spn.php");
        nothingToShare(r);
        load(r, "get_other_ledger_outstanding.php");
        String shown = texts(r.findViewById(R.id.tbl_report));
        assertTrue(shown, shown.contains("Bank loan    \n4000.00") && shown.contains("Owner capital    \n20500.00"));
        assertTrue(shown, shown.contains("24500.00"));
        assertEquals("[{Balance=-500.00}]", q("SELECT Balance FROM accounts WHERE AccountName = 'Bank'"));
        share(r, R.id.btn_share, "other_ledger_outstanding_report.pdf");
    }

    // ------------------------------------------------------------------ sundry creditors (supplier statement)

    @Test
    public void supplierStatementListsPurchasesAndPaymentsWithARunningBalance() {
        home h = loginToHome();
        masters();
        voucher("save_payment.php", "Acme Foods", "Cash box", day(-5), "50"); // before the from date
        expense("Acme Foods", day(-1), "400");
        // Purchases use a different endpoint and field names from the vouchers, so they are posted
        // directly rather than through voucher().
        server.post("save_purchas_master_new.php", "db_action", "save", "SupplierId", ledger("Acme Foods"), "HotelID", "1",
                "UserId", "1", "PurchaseDate", day(0), "Invoice_Amount", "90"); // a store purchase on credit (listed after the day's vouchers)
        voucher("save_payment.php", "Acme Foods", "Bank", day(0), "120");
        sundry_creditor_rpt r = open(h, h.lay_sundry_creator, "get_suppliers_spn.php");
        select(r, "Acme Foods");
        // The opening at day(-2) is 300 less the 50 paid on day(-5) = 250.
        pickDate(r, R.id.lay_date_from, -2);
        load(r, "sundry_creditors.php");
        String shown = texts(r.findViewById(R.id.tbl_report));
        assertTrue(shown, shown.contains("Expense") && shown.contains("Purchase") && shown.contains("Bank   \nCASH   \n0.00  \n120.00"));
        // Trace: 250 + 400 expense = 650, - 120 payment = 530, + 90 purchase = 620, with the
        // purchase row after the day's payment. The trailing 120 is the TOTAL row's last cell: the
        // payments in range.
        assertEquals("[250.00, 650.00, 530.00, 620.00, 120.00]", lastCells(r));
        // Movement covers every voucher but not the opening: 400 + 90 - 50 - 120 = 320, stored as
        // -320.
        assertEquals("[{Movement=-320.00}]", q("SELECT Movement FROM ledgers WHERE LedgerName = 'Acme Foods'"));
    }

    // ------------------------------------------------------------------ sundry debtors (customer statement)

    @Test
    public void customerStatementListsSalesAndReceipts() {
        home h = loginToHome();
        masters();
        server.post("save_cust_exp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Cafe Mocha");
        server.post("save_other_sale.php", "hotel_id", "1", "login_id", "1", "str_supp_id", ledger("Hotel Blue"),
                "str_date", day(-1), "str_amount", "500", "str_paid", "0");
        voucher("save_inward.php", "Hotel Blue", "Cash box", day(0), "200");
        voucher("save_inward.php", "Cafe Mocha", "Cash box", day(0), "70");
        sundry_detor_rpt r = open(h, h.lay_sun_detor_led_stat, "get_cust_spn.php");
        select(r, "Hotel Blue");
        // Hotel Blue has no opening, so the statement starts at 0.00.
        pickDate(r, R.id.lay_date_from, -1);
        load(r, "sundry_detors.php");
        String shown = texts(r.findViewById(R.id.tbl_report));
        assertTrue(shown, shown.contains("Other Sale") && shown.contains("Inward") && !shown.contains("Cafe Mocha"));
        // The unpaid 500 sale takes the balance to -500 and the 200 receipt to -300. 500 is the
        // TOTAL row's last cell. Cafe Mocha's receipt is absent because only Hotel Blue is
        // selected.
        assertEquals("[0.00, -500.00, -300.00, 500.00]", lastCells(r));
        // Cash box took in both inwards: 1000 + 200 + 70 = 1270.
        assertEquals("[{Balance=1270.00}]", q("SELECT Balance FROM accounts WHERE AccountName = 'Cash box'"));
    }

    // ------------------------------------------------------------------ employee ledger statement

    @Test
    public void employeeStatementShowsSalaryEarnedPaidAndAdvances() {
        home h = loginToHome();
        masters();
        salary("Ravi", day(-1), "9000", "6000");
        voucher("save_emp_adv.php", "Ravi", "Bank", day(0), "1000");
        emp_ledger_stat_rpt r = open(h, h.lay_emp_led_stat, "get_emp_spn.php");
        select(r, "Ravi");
        pickDate(r, R.id.lay_date_from, -1);
        load(r, "emp_ledger_stat.php");
        String shown = texts(r.findViewById(R.id.tbl_report));
        // The salary row shows 9000 earned, 6000 paid and 3000 still owed.
        assertTrue(shown, shown.contains("Salary") && shown.contains("9000.00  \n6000.00  \n3000.00"));
        // Opening 0, then 3000 after the salary and 2000 after the 1000 advance. The 7000 in the
        // TOTAL row is what was paid out: 6000 + 1000.
        assertEquals("[0.00, 3000.00, 2000.00, 7000.00]", lastCells(r));
        // The advance came out of Bank: 500 - 1000 = -500.
        assertEquals("[{Balance=-500.00}]", q("SELECT Balance FROM accounts WHERE AccountName = 'Bank'"));
    }

    // ------------------------------------------------------------------ other ledger statement

    @Test
    public void otherLedgerStatementShowsOpeningPaymentsAndNotes() {
        home h = loginToHome();
        masters();
        voucher("save_payment.php", "Bank loan", "Bank", day(-1), "1000");
        // A debit note ("0") of 250 lowers Bank loan's balance.
        jv("Bank loan", day(0), "0", "250");
        other_ledger_stat_rpt r = open(h, h.lay_other_ledger_led_stat, "get_other_ledger_spn.php");
        select(r, "Bank loan");
        pickDate(r, R.id.lay_date_from, -1);
        load(r, "other_ledger_stat.php");
        String shown = texts(r.findViewById(R.id.tbl_report));
        assertTrue(shown, shown.contains("Payment") && shown.contains("Debit Note"));
        // The 5000 opening is brought to day(-1), then falls to 4000 after that day's 1000 payment
        // and to 3750 after the note. 1250 in the TOTAL row is 1000 + 250.
        assertEquals("[5000.00, 4000.00, 3750.00, 1250.00]", lastCells(r));
        // The stored Movement 1250 is the same 1000 + 250, without the opening.
        assertEquals("[{Movement=1250.00}]", q("SELECT Movement FROM ledgers WHERE LedgerName = 'Bank loan'"));
    }

    // ------------------------------------------------------------------ rules

    /** A deleted voucher leaves the figures, a restored one comes back; a from date after the to date lists no voucher. */
    @Test
    public void deletedVouchersLeaveTheReportsAndAWrongDateRangeListsNone() {
        home h = loginToHome();
        masters();
        voucher("save_payment.php", "Acme Foods", "Cash box", day(0), "120");
        // The payment's id is read back from acc_vouchers so it can be deleted and later restored.
        String vo = id("VoucherId", "acc_vouchers", "VoucherType", "payment");
        server.post("delete_or_active_payment.php", "vo_id", vo, "action", "delete");
        supp_outstanding_rpt r = open(h, h.lay_supp_outstanding, "get_suppliers_spn.php");
        load(r, "get_supplier_outstanding.php");
        // With the payment deleted, Acme owes only its 300 opening, shown on the row and as the
        // total.
        assertEquals("[300.00, 300.00]", lastCells(r));
        server.post("delete_or_active_payment.php", "vo_id", vo, "action", "active");
        load(r, "get_supplier_outstanding.php");
        // Once restored, the 120 is taken off again: 300 - 120 = 180.
        assertEquals("[180.00, 180.00]", lastCells(r));
        sundry_creditor_rpt s = open(h, h.lay_sundry_creator, "get_suppliers_spn.php");
        select(s, "Acme Foods");
        // A from date of day(1) lies after the to date, so no voucher is in range. The opening
        // carries 180 and the total is 0.00.
        pickDate(s, R.id.lay_date_from, 1);
        load(s, "sundry_creditors.php");
        assertEquals("[180.00, 0.00]", lastCells(s)); // only the balance brought forward
    }

    // ------------------------------------------------------------------ helpers

    /** Accounts Cash box (1000) and Bank (500), pay mode CASH; a supplier we owe 300, a customer, an employee, a loan. */
    private void masters() {
        // The tests hard-code account ids 1 and 2 and pay mode id 1. Cash box is created first,
        // Bank second, and both carry pay mode 1 named CASH.
        server.post("save_account_master.php", "hotel_id", "1", "login_id", "1", "str_ac_name", "Cash box",
                "str_disp_index", "1", "str_opening_bal", "1000", "paymodes", "[1=@#=CASH]");
        server.post("save_account_master.php", "hotel_id", "1", "login_id", "1", "str_ac_name", "Bank",
                "str_disp_index", "2", "str_opening_bal", "500", "paymodes", "[1=@#=CASH]");
        server.post("save_supplier_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Acme Foods",
                "OPening_bal", "300", "str_cr_dr", "1");
        server.post("save_cust_exp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Hotel Blue");
        server.post("save_emp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Ravi", "str_salary", "9000");
        // Bank loan's 5000 opening is the starting point of both other-ledger tests.
        server.post("save_ledger.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Bank loan", "ledger_type", "6",
                "OPening_bal", "5000", "str_cr_dr", "1");
    }

    /** A payment / inward / advance of a ledger through an account's CASH pay mode. */
    private void voucher(String php, String ledger, String account, String date, String amount) {
        // Both spellings of the account field (str_acc, str_ac_id) and the pay mode field
        // (str_paymode, str_paymode_id), plus a salary month, are sent. That lets one helper serve
        // the payment, inward and advance endpoints. Ids are looked up by name, so masters() must
        // already have run.
        String reply = server.post(php, "hotel_id", "1", "login_id", "1", "str_supp_id", id("LedgerId", "ledgers", "LedgerName", ledger),
                "str_acc", id("AccountId", "accounts", "AccountName", account), "str_ac_id", id("AccountId", "accounts", "AccountName", account),
                "str_paymode", "1", "str_paymode_id", "1", "str_date", date, "str_amount", amount, "str_sal_month", "Dec");
        // Each endpoint is expected to answer {"ans":1}, and the endpoint name is the failure
        // message.
        assertEquals(php, "{\"ans\":1}", reply);
    }

    private String ledger(String name) {
        return id("LedgerId", "ledgers", "LedgerName", name);
    }

    /** An expense bought on credit from a ledger (not paid). */
    private void expense(String ledger, String date, String amount) {
        // With str_paid "0", the whole amount stays owed to the ledger.
        assertEquals("{\"ans\":1}", server.post("save_expense.php", "hotel_id", "1", "login_id", "1", "str_supp_id", ledger(ledger),
                "str_date", date, "str_amount", amount, "str_paid", "0"));
    }

    /** A salary earned and paid (in part) out of Cash box. */
    private void salary(String emp, String date, String earned, String paid) {
        // Account 1 is Cash box. The unpaid part, earned minus paid, stays owed to the employee.
        assertEquals("{\"ans\":1}", server.post("save_emp_sal.php", "hotel_id", "1", "login_id", "1", "str_supp_id", ledger(emp),
                "str_ac_id", "1", "str_paymode_id", "1", "str_date", date, "str_sal_month", "Nov", "str_tot_sal", earned,
                "str_paid_amt", paid));
    }

    /** A journal voucher: credit note (crDr "1") or debit note ("0"). */
    private void jv(String ledger, String date, String crDr, String amount) {
        assertEquals("{\"ans\":1}", server.post("save_jv.php", "hotel_id", "1", "login_id", "1", "str_supp_id", ledger(ledger),
                "str_date", date, "str_cr_dr", crDr, "str_amount", amount));
    }

    /** The last cell of each row of the report table (the balance, or a total). */
    private static String lastCells(Activity r) {
        // Every child of the table is taken to be a row ViewGroup whose last child is a TextView.
        android.widget.TableLayout t = r.findViewById(R.id.tbl_report);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < t.getChildCount(); i++) {
            android.view.ViewGroup row = (android.view.ViewGroup) t.getChildAt(i);
            // Text is trimmed because cells carry padding spaces, as the report strings in the
            // tests show.
            out.add(((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString().trim());
        }
        // With only a header row, the result is "[]".
        return out.subList(1, out.size()).toString(); // the header row apart
    }

    private String id(String col, String table, String nameCol, String name) {
        // The name is bound as a parameter, while the column and table names are spliced in. Only
        // the first matching row is used, so names are expected to be unique.
        return String.valueOf(server.rows("SELECT " + col + " FROM " + table + " WHERE " + nameCol + " = ?", name).get(0).get(col));
    }



    /** Opens a report from home's drawer and waits for its party / account list. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(home h, View drawerItem, String listPhp) {
        // Clicking the drawer item queues an intent on home's shadow, and the next started
        // activity is launched as the report.
        drawerItem.performClick();
        T r = launch(shadowOf(h).getNextStartedActivity());
        // A set spinner adapter means the party or account list request has been answered, so
        // select() can find labels.
        waitFor(listPhp, () -> ((Spinner) r.findViewById(R.id.spn_supp)).getAdapter() != null);
        return r;
    }


    private void select(Activity r, String label) {
        Spinner s = r.findViewById(R.id.spn_supp);
        // Matching uses each item's toString, so a label must equal the spinner text exactly.
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equals(label)) {
                s.setSelection(i);
                int pos = i;
                waitFor("selection " + label, () -> s.getSelectedItemPosition() == pos);
                // The listener is called by hand once the selection has settled, so the screen
                // reacts to the choice before Load is pressed.
                s.getOnItemSelectedListener().onItemSelected(s, s.getSelectedView(), i, s.getItemIdAtPosition(i));
                return;
            }
        }
        // A label the spinner does not offer fails the test.
        throw new AssertionError(label + " not offered");
    }

    /** Presses Load and waits until the report's answer is drawn. */
    /** Share before Load: there is no page to send. */
    private static void nothingToShare(Activity r) {
        // Share is pressed on an empty report. The toast and the lack of a started activity show
        // that nothing was sent.
        r.findViewById(R.id.btn_share).performClick();
        assertEquals("Something went wrong", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(r).getNextStartedActivity());
    }

    private void load(Activity r, String php) {
        // Counting earlier calls to the same endpoint lets a second Load on one screen wait for a
        // new request rather than an old one.
        int before = Collections.frequency(server.calls(), php);
        ((android.view.ViewGroup) r.findViewById(R.id.tbl_report)).removeAllViews(); // the screen redraws it whole
        r.findViewById(R.id.btn_load).performClick();
        waitFor(php, () -> Collections.frequency(server.calls(), php) > before);
        // Rows appearing again after the clear prove the new answer was drawn. Waiting only for
        // the call could read the table before it fills.
        waitFor(php + " drawn", () -> ((android.view.ViewGroup) r.findViewById(R.id.tbl_report)).getChildCount() > 0);
    }
}
