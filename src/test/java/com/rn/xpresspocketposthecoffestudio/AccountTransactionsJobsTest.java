/*
 * Drives each accounts voucher screen end to end under Robolectric against the test server. Every
 * test logs in and posts the same masters; most then open a list screen from the home drawer,
 * start a new voucher from its new button, pick a ledger through a search screen, type amounts and
 * save. After a save, home is launched again and the list is shown again. Assertions read the
 * table text on screen and query the server's voucher, account and ledger tables. The helpers at
 * the end share the picking, saving and row-finding steps.
 */
package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Accounts transactions (vouchers that move account and ledger balances). */
public class AccountTransactionsJobsTest extends JobTest {

    // ------------------------------------------------------------------ payment

    @Test
    public void paymentToASupplierLeavesTheAccountAndLowersWhatIsOwed() {
        home h = loginToHome();
        masters();
        frg_payment list = open(h, h.expandableButton_payment, frg_payment.class, "get_all_payment.php");
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        // Robolectric records the intent started by the new button without running it, so launch
        // turns that recorded intent into the running payment activity.
        payment pay = launch(shadowOf(h).getNextStartedActivity());
        // The shown balance matches Cash box's opening 1000, the first account that masters posts,
        // before any voucher is saved.
        waitFor("balance", () -> "1000.00".equals(text(pay, R.id.txt_curr_bal)));
        pickLedger(pay, R.id.lay_add_supp, R.id.txt_add_supp, "Acme Foods");
        // Acme Foods' opening 300 appears as outstanding only after the pick, so the test waits
        // for it instead of asserting at once.
        waitFor("outstanding", () -> "300.00".equals(text(pay, R.id.txt_outstading)));
        type(pay, R.id.et_amount, "120");
        type(pay, R.id.et_note, "part");
        h = saveAndGoHome(pay);
        // waitShown is passed 2 because this list screen is now shown for the second time in this
        // test.
        list = waitShown(h, frg_payment.class, "get_all_payment.php", 2);
        frg_payment l2 = list;
        waitFor("list", () -> texts(l2.getView()).contains("Acme Foods"));
        assertTrue(texts(list.getView()).contains("120.00"));
        assertEquals("[{VoucherNo=1, Amount=120.00, Note=part}]", q("SELECT VoucherNo, Amount, Note FROM acc_vouchers"));
        // Worked numbers: Cash box falls 1000 − 120 = 880, and Acme's movement records the 120
        // paid.
        assertEquals("[{Balance=880.00}]", q("SELECT Balance FROM accounts WHERE AccountName = 'Cash box'"));
        assertEquals("[{Movement=120.00}]", q("SELECT Movement FROM ledgers WHERE LedgerName = 'Acme Foods'"));
    }

    // ------------------------------------------------------------------ inward

    @Test
    public void inwardFromACustomerComesIntoTheAccount() {
        home h = loginToHome();
        masters();
        frg_inward list = open(h, h.expandableButton_inward, frg_inward.class, "get_all_inward.php");
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        inward in = launch(shadowOf(h).getNextStartedActivity());
        waitFor("balance", () -> "1000.00".equals(text(in, R.id.txt_curr_bal)));
        pickLedger(in, R.id.lay_add_supp, R.id.txt_add_cust, "Hotel Blue");
        // A customer with no prior vouchers shows 0.00 outstanding.
        waitFor("outstanding", () -> "0.00".equals(text(in, R.id.txt_outstading)));
        type(in, R.id.et_amount, "250.50");
        h = saveAndGoHome(in);
        frg_inward l2 = waitShown(h, frg_inward.class, "get_all_inward.php", 2);
        waitFor("list", () -> texts(l2.getView()).contains("Hotel Blue"));
        assertTrue(texts(l2.getView()).contains("250.50"));
        // Money comes in: 1000 + 250.50 = 1250.50. Hotel Blue's movement is the negative of the
        // amount, the opposite sign to a payment's movement.
        assertEquals("[{Balance=1250.50}]", q("SELECT Balance FROM accounts WHERE AccountName = 'Cash box'"));
        assertEquals("[{Movement=-250.50}]", q("SELECT Movement FROM ledgers WHERE LedgerName = 'Hotel Blue'"));

        backEndAnswersErrors();                                                  // a delete the back-end refuses
        // Index 0 is the first image in the row, the delete icon. yes confirms the dialog, and the
        // toast shows the screen reports the refusal.
        icon(l2.getView().findViewById(R.id.tbl_paymodes), "250.50", 0).performClick();
        yes();
        waitFor("the refusal", () -> "Request failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ employee advance

    @Test
    public void employeeAdvanceIsPaidForASalaryMonth() {
        home h = loginToHome();
        masters();
        frg_emp_adv list = open(h, h.expandableButton_emp_adv, frg_emp_adv.class, "get_all_emp_adv.php");
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        add_emp_adv adv = launch(shadowOf(h).getNextStartedActivity());
        waitFor("balance", () -> "1000.00".equals(text(adv, R.id.txt_curr_bal)));
        // The month is zero-based, so 10 yields the "November / 2026" text asserted next.
        pickMonth(adv, 2026, 10);
        assertEquals("November / 2026", text(adv, R.id.txt_sal_month));
        // Type 0 skips the ledger type dialog, so pickLedger goes straight to the search screen
        // this voucher opens.
        pickLedger(adv, R.id.lay_add_supp, 0, "Ravi");
        waitFor("outstanding", () -> "0.00".equals(text(adv, R.id.txt_outstading)));
        type(adv, R.id.et_amount, "500");
        h = saveAndGoHome(adv);
        frg_emp_adv l2 = waitShown(h, frg_emp_adv.class, "get_all_emp_adv.php", 2);
        waitFor("list", () -> texts(l2.getView()).contains("Ravi"));
        assertEquals("[{SalaryMonth=November / 2026, Amount=500.00}]", q("SELECT SalaryMonth, Amount FROM acc_vouchers"));
        // Cash box falls 1000 − 500 = 500, and Ravi's movement rises by the 500 advanced, with the
        // same sign as a payment.
        assertEquals("[{Balance=500.00}]", q("SELECT Balance FROM accounts WHERE AccountName = 'Cash box'"));
        assertEquals("[{Movement=500.00}]", q("SELECT Movement FROM ledgers WHERE LedgerName = 'Ravi'"));
    }

    @Test
    public void advancesAddUpToTheCent() {
        home h = loginToHome();
        masters();
        for (String amount : new String[] {"56789.12", "34567.89"}) {
            // Both advances are posted straight to the server rather than through the screen. The
            // list total must print exactly 56789.12 + 34567.89 = 91357.01, to the cent.
            server.post("save_emp_adv.php", "hotel_id", "1", "login_id", "1", "str_date", day(0), "str_supp_id", "2",
                    "str_sal_month", "December / 2026", "str_amount", amount, "str_ac_id", "1", "str_paymode_id", "1");
        }
        frg_emp_adv list = open(h, h.expandableButton_emp_adv, frg_emp_adv.class, "get_all_emp_adv.php");
        waitFor("the total", () -> texts(list.getView()).contains("91357.01"));
    }

    // ------------------------------------------------------------------ employee salary

    @Test
    public void employeeSalaryIsWorkedOutFromDaysAndAdvanceAndPaid() {
        home h = loginToHome();
        masters();
        // A November advance is posted beforehand so the salary screen can show 500.00 as this
        // month's advance.
        server.post("save_emp_adv.php", "hotel_id", "1", "login_id", "1", "str_date", "2-11-2026", "str_supp_id", "2",
                "str_sal_month", "November / 2026", "str_amount", "500", "str_ac_id", "1", "str_paymode_id", "1");
        frg_emp_sal list = open(h, h.expandableButton_emp_sal, frg_emp_sal.class, "get_all_emp_sal.php");
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        add_emp_sal sal = launch(shadowOf(h).getNextStartedActivity());
        // Both accounts carry a single pay-mode entry, so the spinner settles on one item.
        waitFor("pay modes", () -> ((Spinner) sal.findViewById(R.id.spn_paymode)).getCount() == 1);
        pickMonth(sal, 2026, 10);
        pickLedger(sal, R.id.lay_add_supp, 0, "Ravi");
        waitFor("advance and category", () -> "500.00".equals(text(sal, R.id.txt_sal_adv_this_month))
                && "Kitchen:Gas".equals(text(sal, R.id.txt_cat_sub_cat)));
        // The basic salary is filled from Ravi's master entry of 9000.
        assertEquals("9000.00", text(sal, R.id.et_basic_sal));
        type(sal, R.id.et_present_days, "28");
        type(sal, R.id.et_bonus, "100");
        type(sal, R.id.et_adv_cutting, "500");
        assertEquals("8500.00", text(sal, R.id.txt_tot_sal));
        // Payable is the total less the advance cutting: 8500 − 500 = 8000.
        assertEquals("8000.00", text(sal, R.id.txt_tot_payable));
        type(sal, R.id.et_paid_amt, "7000");
        // Carry forward is what stays unpaid: 8000 − 7000 = 1000.
        assertEquals("1000.00", text(sal, R.id.txt_balance_carry_fwd));
        h = saveAndGoHome(sal);
        frg_emp_sal l2 = waitShown(h, frg_emp_sal.class, "get_all_emp_sal.php", 2);
        waitFor("list", () -> texts(l2.getView()).contains("Ravi"));
        assertTrue(texts(l2.getView()).contains("7000.00"));
        String shown = texts(l2.getView());                  // loaded again, the list shows the same, date header too
        TableLayout table = l2.getView().findViewById(R.id.tbl_paymodes);
        // The old header row is kept so the wait can tell when the reload has replaced the table's
        // children. Comparing the text before and after shows that a second draw gives the same
        // content.
        View header = table.getChildAt(0);
        l2.getView().findViewById(R.id.btn_load).performClick();
        waitFor("the list drawn again", () -> table.getChildAt(0) != header);
        assertEquals(shown, texts(l2.getView()));
        assertEquals("[{TotalSalary=8500.00, PaidAmount=7000.00, BalCarryForward=1000.00}]",
                q("SELECT TotalSalary, PaidAmount, BalCarryForward FROM acc_vouchers WHERE VoucherType = 'emp_sal'"));
        // Both the advance and the salary left Cash box: 1000 − 500 − 7000 = −6500, so the balance
        // may go below zero.
        assertEquals("[{Balance=-6500.00}]", q("SELECT Balance FROM accounts WHERE AccountName = 'Cash box'"));
        // advance 500 + paid 7000 - earned 8500: the restaurant owes Ravi 1000
        assertEquals("[{Movement=-1000.00}]", q("SELECT Movement FROM ledgers WHERE LedgerName = 'Ravi'"));
    }

    // ------------------------------------------------------------------ expense

    @Test
    public void expenseFromASupplierIsPartlyPaid() {
        home h = loginToHome();
        masters();
        frg_expenses list = open(h, h.expandableButton_add_exp, frg_expenses.class, "get_all_expense.php");
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        add_expense exp = launch(shadowOf(h).getNextStartedActivity());
        // Two accounts were posted, so the wait holds until the spinner has both.
        waitFor("accounts", () -> ((Spinner) exp.findViewById(R.id.spn_account)).getCount() == 2);
        ((android.widget.CheckBox) exp.findViewById(R.id.chk_paid)).performClick();
        // Ticking paid makes the screen load the pay modes, so the wait follows the click.
        waitFor("pay modes", () -> ((Spinner) exp.findViewById(R.id.spn_paymode)).getCount() == 1);
        pickLedger(exp, R.id.lay_add_supp, 0, "Acme Foods");
        waitFor("category", () -> "Kitchen:Gas".equals(text(exp, R.id.txt_cat_sub_cat)));
        // The outstanding is Acme's opening 300 from the masters.
        assertEquals("300.00", text(exp, R.id.txt_outstading));
        type(exp, R.id.et_amount, "400");
        type(exp, R.id.et_paid_amt, "150");
        // The invoice amount field echoes the typed amount of 400.
        assertEquals("400.00", text(exp, R.id.et_inv_amt));
        h = saveAndGoHome(exp);
        frg_expenses l2 = waitShown(h, frg_expenses.class, "get_all_expense.php", 2);
        waitFor("list", () -> texts(l2.getView()).contains("Acme Foods"));
        assertTrue(texts(l2.getView()).contains("400.00"));
        // Only the paid part leaves the account: 1000 − 150 = 850. The unpaid 400 − 150 = 250
        // lands on Acme as −250.
        assertEquals("[{Balance=850.00}]", q("SELECT Balance FROM accounts WHERE AccountName = 'Cash box'"));
        assertEquals("[{Movement=-250.00}]", q("SELECT Movement FROM ledgers WHERE LedgerName = 'Acme Foods'"));
    }

    // ------------------------------------------------------------------ other sale

    @Test
    public void otherSaleToACustomerOnCredit() {
        home h = loginToHome();
        masters();
        frg_other_sale list = open(h, h.expandableButton_other_sale, frg_other_sale.class, "get_all_other_sale.php");
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        add_other_sale sale = launch(shadowOf(h).getNextStartedActivity());
        waitFor("accounts", () -> ((Spinner) sale.findViewById(R.id.spn_account)).getCount() == 2);
        pickLedger(sale, R.id.lay_add_supp, R.id.txt_add_cust, "Hotel Blue");
        waitFor("outstanding", () -> "0.00".equals(text(sale, R.id.txt_outstading)));
        // The category is picked by hand here. In the other vouchers it was filled from the
        // ledger's master.
        pickCategory(sale, R.id.txt_cat_sub_cat, "Kitchen", "Gas");
        type(sale, R.id.et_amount, "250");
        h = saveAndGoHome(sale);
        frg_other_sale l2 = waitShown(h, frg_other_sale.class, "get_all_other_sale.php", 2);
        waitFor("list", () -> texts(l2.getView()).contains("Hotel Blue"));
        // A credit sale moves no money, so Cash box stays at 1000. The customer's movement rises
        // by 250, and the voucher carries CategoryId 1, the Kitchen category posted first in
        // masters.
        assertEquals("[{Balance=1000.00}]", q("SELECT Balance FROM accounts WHERE AccountName = 'Cash box'"));
        assertEquals("[{Movement=250.00, CategoryId=1}]",
                q("SELECT l.Movement, v.CategoryId FROM ledgers l JOIN acc_vouchers v ON v.LedgerId = l.LedgerId"));
    }

    // ------------------------------------------------------------------ journal voucher

    @Test
    public void journalVoucherCreditNoteToASupplier() {
        home h = loginToHome();
        masters();
        frg_journal_vo list = open(h, h.expandableButton_jv, frg_journal_vo.class, "get_all_jv.php");
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        add_journal_vo jv = launch(shadowOf(h).getNextStartedActivity());
        pickLedger(jv, R.id.lay_add_supp, R.id.txt_add_supp, "Acme Foods");
        // The category is filled from Acme's master, and the wait shows it has arrived before
        // typing.
        waitFor("category", () -> "Kitchen:Gas".equals(text(jv, R.id.txt_cat_sub_cat)));
        type(jv, R.id.et_amount, "75");
        h = saveAndGoHome(jv);
        frg_journal_vo l2 = waitShown(h, frg_journal_vo.class, "get_all_jv.php", 2);
        waitFor("list", () -> texts(l2.getView()).contains("Acme Foods"));
        assertTrue(texts(l2.getView()).contains("75.00"));
        // The voucher is stored with CrDr 1, and Acme's movement goes down by the 75.
        assertEquals("[{CrDr=1, Movement=-75.00}]",
                q("SELECT v.CrDr, l.Movement FROM ledgers l JOIN acc_vouchers v ON v.LedgerId = l.LedgerId"));

        backEndAnswersErrors();                                                  // a delete the back-end refuses
        icon(l2.getView().findViewById(R.id.tbl_paymodes), "75.00", 0).performClick();
        yes();
        waitFor("the refusal", () -> "Request failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ account transfer

    @Test
    public void accountTransferMovesMoneyBetweenAccounts() {
        home h = loginToHome();
        masters();
        frg_acc_transfer list = open(h, h.expandableButton_account_transfer, frg_acc_transfer.class, "get_all_account_transfer.php");
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        account_transfer tr = launch(shadowOf(h).getNextStartedActivity());
        // pickRow is used because the account and pay-mode searches open without a ledger type
        // dialog.
        pickRow(tr, R.id.lay_from_ac, "Cash box");
        // The balance shown is that of the from account just picked.
        assertEquals("1000.00", text(tr, R.id.txt_curr_bal));
        pickRow(tr, R.id.lay_to_ac, "Bank");
        pickRow(tr, R.id.lay_paymode, "CASH");
        type(tr, R.id.et_amount, "300");
        h = saveAndGoHome(tr);
        frg_acc_transfer l2 = waitShown(h, frg_acc_transfer.class, "get_all_account_transfer.php", 2);
        waitFor("list", () -> texts(l2.getView()).contains("300.00"));
        assertTrue(texts(l2.getView()).contains("Cash box"));
        // Cash box falls 1000 − 300 = 700, and Bank rises 500 + 300 = 800.
        assertEquals("[{AccountName=Cash box, Balance=700.00}, {AccountName=Bank, Balance=800.00}]",
                q("SELECT AccountName, Balance FROM accounts ORDER BY AccountId"));

        home back = h;                                                           // the list loaded again, left before it answers
        // Shown a third time here, so waitShown is passed 3.
        back.expandableButton_account_transfer.performClick();
        frg_acc_transfer l3 = waitShown(back, frg_acc_transfer.class, "get_all_account_transfer.php", 3);
        waitFor("the list", () -> !ShadowDialog.getLatestDialog().isShowing());
        // btn_load starts a fresh request, and the payment list is opened straight after it, so
        // the transfer list's reply comes only after its screen was left.
        l3.getView().findViewById(R.id.btn_load).performClick();
        open(back, back.expandableButton_payment, frg_payment.class, "get_all_payment.php");
        // The test passes only when the latest dialog, the payments' one, ends up dismissed
        // despite the late reply.
        waitFor("the payments, answered after the left list", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void vouchersRefuseAMissingLedgerOrAmountAndAskBeforePayingMoreThanOwed() {
        home h = loginToHome();
        masters();
        frg_payment list = open(h, h.expandableButton_payment, frg_payment.class, "get_all_payment.php");
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        payment pay = launch(shadowOf(h).getNextStartedActivity());
        waitFor("balance", () -> "1000.00".equals(text(pay, R.id.txt_curr_bal)));
        type(pay, R.id.et_amount, "50");
        // An amount without a ledger is refused with a toast.
        pay.findViewById(R.id.btn_save).performClick();
        assertEquals("Please select Particular", ShadowToast.getTextOfLatestToast());
        pickLedger(pay, R.id.lay_add_supp, R.id.txt_add_supp, "Acme Foods");
        waitFor("outstanding", () -> "300.00".equals(text(pay, R.id.txt_outstading)));
        // An empty amount is refused once a ledger is set.
        type(pay, R.id.et_amount, "");
        pay.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter valid amount", ShadowToast.getTextOfLatestToast());
        // more than the 300 owed: asked first; NO keeps the screen, YES saves
        type(pay, R.id.et_amount, "350");
        pay.findViewById(R.id.btn_save).performClick();
        // 350 is more than the 300 outstanding, so saving first shows a confirm dialog.
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("Paid amount is greater than outstanding amount"));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Pressing NO sends nothing, so the server still has no voucher rows.
        assertEquals(0, server.rows("SELECT * FROM acc_vouchers").size());
        pay.findViewById(R.id.btn_save).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("saved", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Acme now owes the restaurant 50
        assertEquals("[{Movement=350.00}]", q("SELECT Movement FROM ledgers WHERE LedgerName = 'Acme Foods'"));

        // account transfer: no more than the from account holds; a salary month paid once
        account_transfer tr = launch(new android.content.Intent(h, account_transfer.class));
        pickRow(tr, R.id.lay_from_ac, "Bank");
        pickRow(tr, R.id.lay_to_ac, "Cash box");
        pickRow(tr, R.id.lay_paymode, "CASH");
        type(tr, R.id.et_amount, "600");
        tr.findViewById(R.id.btn_save).performClick();
        // Bank holds 500, less than the 600 asked, so the transfer is refused before saving.
        assertEquals("Insufficient balance in this account", ShadowToast.getTextOfLatestToast());
        // The same employee and month are saved twice. The first post answers ans 1 and the second
        // ans 0, so a month is paid only once.
        for (String ans : new String[] {"{\"ans\":1}", "{\"ans\":0}"}) {
            assertEquals(ans, server.post("save_emp_sal.php", "hotel_id", "1", "str_supp_id", "2", "str_ac_id", "1",
                    "str_paymode_id", "1", "str_paid_amt", "10", "str_sal_month", "May / 2026"));
        }
    }

    @Test
    public void listTotalsItsVouchersAndADeletedOneComesBackWithItsBalance() {
        home h = loginToHome();
        masters();
        // Today's date uses the unpadded d-M-yyyy form, the same form as the "1-1-2020" date
        // posted beside it.
        String today = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("d-M-yyyy"));
        // Two payments are dated today and one is dated 2020. The list shows only today's two, 120
        // + 80.50 = 200.50, while all three leave account 1: 1000 − 120 − 80.50 − 999 = −199.50.
        for (String[] v : new String[][] {{today, "120"}, {today, "80.50"}, {"1-1-2020", "999"}}) {
            server.post("save_payment.php", "hotel_id", "1", "login_id", "1", "str_date", v[0], "str_supp_id", "1",
                    "str_amount", v[1], "str_acc", "1", "str_paymode", "1");
        }
        frg_payment list = open(h, h.expandableButton_payment, frg_payment.class, "get_all_payment.php");
        View table = list.getView().findViewById(R.id.tbl_paymodes);
        waitFor("list", () -> texts(table).contains("TOTAL"));
        assertTrue(texts(table).contains("200.50"));
        // The 2020 voucher of 999 is outside the list's date range, so it is absent from the
        // table.
        assertTrue(!texts(table).contains("999"));
        assertEquals("[{Balance=-199.50}]", q("SELECT Balance FROM accounts WHERE AccountId = 1"));

        icon(table, "80.50", 0).performClick();
        assertEquals("Are you sure to delete this PAYMENT ?",
                shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        yes();
        View deleted = list.getView().findViewById(R.id.tbl_paymode_deleted);
        waitFor("deleted list", () -> texts(deleted).contains("80.50"));
        // The main table must drop the deleted row, leaving 120.00 as the only amount.
        waitFor("total", () -> texts(table).contains("120.00") && !texts(table).contains("80.50"));
        // Deleting refunds the 80.50: −199.50 + 80.50 = −119.00. Acme's movement, 120 + 80.50 +
        // 999 = 1199.50, drops to 1119.00.
        assertEquals("[{Balance=-119.00}]", q("SELECT Balance FROM accounts WHERE AccountId = 1"));
        assertEquals("[{Movement=1119.00}]", q("SELECT Movement FROM ledgers WHERE LedgerId = 1"));

        // The deleted table's row has its own first icon, which restores the voucher.
        icon(deleted, "80.50", 0).performClick();
        yes();
        waitFor("restored", () -> texts(table).contains("80.50") && !texts(deleted).contains("80.50"));
        assertEquals("[{Balance=-199.50}]", q("SELECT Balance FROM accounts WHERE AccountId = 1"));
        // The restore undoes the refund, so both figures return to their values before the delete.
        assertEquals("[{Movement=1199.50}]", q("SELECT Movement FROM ledgers WHERE LedgerId = 1"));
    }

    @Test
    public void expensePaidFromAnotherAccountTakesThatAccountsPayMode() {
        home h = loginToHome();
        masters();
        // A third account with an empty paymodes list, used to check a pay mode is not carried
        // over from another account.
        server.post("save_account_master.php", "hotel_id", "1", "login_id", "1", "str_ac_name", "Petty cash",
                "str_disp_index", "3", "str_opening_bal", "50", "paymodes", "[]");
        h.expandableButton_add_exp.performClick();
        frg_expenses list = waitShown(h, frg_expenses.class, "get_all_expense.php", 1);
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        add_expense exp = launch(shadowOf(h).getNextStartedActivity());
        Spinner accounts = exp.findViewById(R.id.spn_account);
        // Three accounts now exist, so the wait holds for all three.
        waitFor("accounts", () -> accounts.getCount() == 3);
        ((android.widget.CheckBox) exp.findViewById(R.id.chk_paid)).performClick();
        waitFor("cash box balance", () -> "1000.00".equals(text(exp, R.id.txt_curr_bal)));
        select(accounts, 2);                                                    // an account with no pay mode
        Spinner modes = exp.findViewById(R.id.spn_paymode);
        // The adapter check matters because a spinner without an adapter also counts 0, so only an
        // empty adapter proves the pay modes were loaded.
        waitFor("no pay mode", () -> modes.getAdapter() != null && modes.getCount() == 0);
        assertEquals("", exp.sel_pay_id);                                        // not the cash box's CASH
        select(accounts, 1);
        // Index 1 is Bank, whose opening was 500.
        waitFor("bank balance", () -> "500.00".equals(text(exp, R.id.txt_curr_bal)));
        pickLedger(exp, R.id.lay_add_supp, 0, "Acme Foods");
        waitFor("category", () -> "Kitchen:Gas".equals(text(exp, R.id.txt_cat_sub_cat)));
        type(exp, R.id.et_amount, "100");
        type(exp, R.id.et_paid_amt, "100");
        saveAndGoHome(exp);
        // Only Bank pays: 500 − 100 = 400. Cash box and Petty cash keep their openings.
        assertEquals("[{AccountName=Cash box, Balance=1000.00}, {AccountName=Bank, Balance=400.00}, {AccountName=Petty cash, Balance=50.00}]",
                q("SELECT AccountName, Balance FROM accounts ORDER BY AccountId"));
    }

    // ------------------------------------------------------------------ helpers

    /** Accounts "Cash box" (1000) and "Bank" (500) with pay mode CASH; supplier Acme Foods (we owe 300) and
     * employee Ravi (salary 9000), both filed under Kitchen : Gas; customer Hotel Blue. */
    private void masters() {
        // Posted first, so Kitchen gets category id 1, which the sub-category and ledger posts
        // below name.
        server.post("save_cat_exp.php", "hotel_id", "1", "user_id", "1", "table_name", "Kitchen");
        server.post("save_subcat_exp.php", "hotel_id", "1", "user_id", "1", "table_name", "Gas", "cat_id", "1");
        // Both accounts carry the same paymodes value, so CASH is available whichever account is
        // used.
        server.post("save_account_master.php", "hotel_id", "1", "login_id", "1", "str_ac_name", "Cash box",
                "str_disp_index", "1", "str_opening_bal", "1000", "paymodes", "[1=@#=CASH]");
        server.post("save_account_master.php", "hotel_id", "1", "login_id", "1", "str_ac_name", "Bank",
                "str_disp_index", "2", "str_opening_bal", "500", "paymodes", "[1=@#=CASH]");
        // Acme Foods is posted before Ravi, and the tests above post to Acme as str_supp_id 1 and
        // to Ravi as 2, so this order fixes those ids.
        server.post("save_supplier_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Acme Foods",
                "OPening_bal", "300", "str_cr_dr", "1", "str_cat_id", "1", "str_sub_cat_id", "1");
        server.post("save_emp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Ravi", "str_salary", "9000",
                "str_cat_id", "1", "str_sub_cat_id", "1");
        server.post("save_cust_exp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Hotel Blue");
    }

    /** Sets the month picker of a salary screen to month (0-11) of year and presses OK. */
    private void pickMonth(Activity a, int year, int month) {
        a.findViewById(R.id.lay_month).performClick();
        // Idling the main looper lets the click show the picker before it is fetched as the latest
        // dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.github.dewinjm.monthyearpicker.MonthYearPickerDialog d =
                (com.github.dewinjm.monthyearpicker.MonthYearPickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled again so that the OK handler's month text is set before the caller reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens a search screen from lay and taps the row showing name. */
    private void pickRow(Activity a, int lay, String name) {
        a.findViewById(lay).performClick();
        Activity search = launch(shadowOf(a).getNextStartedActivity());
        type(search, R.id.et_cust_name, name);
        // The search fills in after typing, so the wait holds until a view showing name appears in
        // the content view.
        waitFor("search " + name, () -> find(search.findViewById(android.R.id.content), name) != null);
        ((View) find(search.findViewById(android.R.id.content), name).getParent()).performClick();
    }

    /** Opens the ledger type dialog (type 0: none), the search screen of one type, and picks the ledger. */
    private void pickLedger(Activity voucher, int lay, int type, String name) {
        voucher.findViewById(lay).performClick();
        // A non-zero type is a view id inside the ledger type dialog, such as R.id.txt_add_supp,
        // and is clicked in that dialog's decor view.
        if (type != 0) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(type).performClick();
        Activity search = launch(shadowOf(voucher).getNextStartedActivity());
        type(search, R.id.et_cust_name, name);
        waitFor("search", () -> find(search.getWindow().getDecorView(), name) != null);
        ((View) find(search.getWindow().getDecorView(), name).getParent()).performClick();
    }

    private <T extends Fragment> T open(home h, View drawerItem, Class<T> type, String listPhp) {
        // waitShown is passed 1 as this is the list's first showing after leaving home for it.
        leaveFor(h, drawerItem);
        return waitShown(h, type, listPhp, 1);
    }

    private home saveAndGoHome(Activity voucher) {
        // Clears earlier toasts so that an older "Saved Successfully" cannot end the wait before
        // this save answers.
        ShadowToast.reset();
        voucher.findViewById(R.id.btn_save).performClick();
        waitFor("saved", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The save starts home again, and that recorded intent is launched and returned so the
        // test can continue from it.
        return launch(shadowOf(voucher).getNextStartedActivity());
    }




    /** The n-th image (delete, active) of the table row that shows text. */
    private static ImageView icon(View table, String text, int n) {
        TableLayout t = (TableLayout) table;
        for (int r = 0; r < t.getChildCount(); r++) {
            // Only TableRow children whose text contains the given text are searched. Other
            // children, and rows without it, are skipped.
            if (!(t.getChildAt(r) instanceof TableRow) || !texts(t.getChildAt(r)).contains(text)) continue;
            TableRow row = (TableRow) t.getChildAt(r);
            int seen = 0;
            for (int c = 0; c < row.getChildCount(); c++) {
                // seen is compared before it is raised, so n = 0 picks the first ImageView. A
                // matching row with too few images falls through to later rows.
                if (row.getChildAt(c) instanceof ImageView && seen++ == n) return (ImageView) row.getChildAt(c);
            }
        }
        // When no row matches, the error shows the table's whole text to help find the mismatch.
        throw new AssertionError("no row " + text + " in\n" + texts(table));
    }

}
