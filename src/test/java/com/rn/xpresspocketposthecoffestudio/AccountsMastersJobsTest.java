/*
 * Drives the accounts master screens end to end: accounts, expense categories and sub-categories,
 * and the supplier, employee, customer and other ledger masters. Each test logs in to a home
 * activity, opens a list fragment from its drawer item, then fills the add or modify screens or
 * popups by clicking widgets. It checks the toasts, the list text and the rows the test back end
 * stores, read through q, value, one and server.rows. The home activity is replaced whenever a
 * save starts a new one, so later getNextStartedActivity calls must read from the latest one.
 */
package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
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

/** Accounts masters: accounts, expense categories and sub-categories, supplier / employee / customer / other ledgers. */
public class AccountsMastersJobsTest extends JobTest {

    // ------------------------------------------------------------------ accounts

    @Test
    public void accountHoldsItsPayModesAndOpeningBalanceAndIsModified() {
        // Every test starts from the home activity returned here, and the drawer buttons it holds
        // are how the list fragments are opened.
        home h = loginToHome();
        // One pay mode is already present (the empty account test sees a count of 1), so adding
        // CARD makes the spinner count 1 + 1 = 2.
        server.exec("INSERT INTO pay_modes (hotel_id, PayName, Modetype_id) VALUES (1, 'CARD', 2)");
        // open clicks the drawer entry and waits until a fragment of the given class is showing.
        frg_account list = open(h, h.expandableButton_acc_master, frg_account.class);
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        // The new button starts account_master from the home activity, so that started intent is
        // taken from h and launched.
        account_master add = launch(shadowOf(h).getNextStartedActivity());
        Spinner modes = add.findViewById(R.id.spn_paymode);
        // The spinner is filled by a back-end answer, so selecting before it has two entries would
        // pick from an empty adapter.
        waitFor("pay modes", () -> modes.getCount() == 2);
        type(add, R.id.et_ac_name, "Cash Box");
        type(add, R.id.et_opening_bal, "500");
        // Each add click appends the mode chosen in the spinner, so two adds give the two
        // account_paymodes rows counted below.
        select(modes, 0);
        add.findViewById(R.id.btn_add).performClick();
        select(modes, 1);
        add.findViewById(R.id.btn_add).performClick();
        assertTrue(texts(add.findViewById(R.id.tbl_paymodes)).contains("CARD"));
        add.findViewById(R.id.btn_save).performClick();
        waitFor("saved", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Saving starts a fresh home activity, so h is replaced; later modify intents are read
        // from this new one.
        h = launch(shadowOf(add).getNextStartedActivity());
        list = waitShown(h, frg_account.class);
        // list is reassigned, so the lambda below needs an effectively final copy.
        frg_account shownList = list;
        waitFor("list", () -> texts(shownList.getView()).contains("Cash Box"));
        // A new account starts with its balance equal to the opening balance, here 500.00 for
        // both.
        assertEquals("[{AccountName=Cash Box, OpeningBalance=500.00, Balance=500.00}]",
                q("SELECT AccountName, OpeningBalance, Balance FROM accounts"));
        assertEquals(2, server.rows("SELECT * FROM account_paymodes").size());

        // modify: the details come back, the opening balance moves the balance by the difference
        icon(list.getView().findViewById(R.id.tbl_paymodes), "Cash Box", 0).performClick();
        modify_account mod = launch(shadowOf(h).getNextStartedActivity());
        // The name and the pay-mode table arrive separately, so both are awaited before the fields
        // are read or changed.
        waitFor("details", () -> "Cash Box".equals(text(mod, R.id.et_ac_name)) && texts(mod.findViewById(R.id.tbl_paymodes)).contains("CARD"));
        assertEquals("500.00", text(mod, R.id.et_opening_bal));
        type(mod, R.id.et_ac_name, "Main Cash");
        type(mod, R.id.et_opening_bal, "800");
        mod.findViewById(R.id.btn_save).performClick();
        waitFor("modified", () -> "Modified Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // With no movements the balance follows the opening balance: 500 raised to 800 moves the
        // balance by +300 to 800.00.
        assertEquals("[{AccountName=Main Cash, Balance=800.00}]", q("SELECT AccountName, Balance FROM accounts"));
    }

    @Test
    public void accountRulesEmptyNameDuplicateDeleteRestoreAndSearch() {
        home h = loginToHome();
        frg_account list = open(h, h.expandableButton_acc_master, frg_account.class);
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        account_master add = launch(shadowOf(h).getNextStartedActivity());
        // Only the pre-existing pay mode is offered here.
        waitFor("pay modes", () -> ((Spinner) add.findViewById(R.id.spn_paymode)).getCount() == 1);
        // Empty name is checked first, and its toast appears without waiting, so the check happens
        // before any request.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter account name", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_ac_name, "Bank");
        add.findViewById(R.id.btn_save).performClick();
        // The name passes, but no pay mode has been added to the table.
        assertEquals("Please add at least one paymode", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the back end.
        assertTrue(server.rows("SELECT * FROM accounts").isEmpty());

        // Seeded directly through the back-end script so the list has rows without driving the
        // form; this becomes AccountId 1.
        server.post("save_account_master.php", "hotel_id", "1", "login_id", "1", "str_ac_name", "Bank",
                "str_disp_index", "1", "paymodes", "[1=@#=CASH]", "str_opening_bal", "", "str_opening_bal_date", "1-4-2026");
        // A differently cased "bank" is refused with ans 0, so account names are compared without
        // case.
        assertEquals("{\"ans\":0}", server.post("save_account_master.php", "hotel_id", "1", "login_id", "1",
                "str_ac_name", "bank", "str_disp_index", "2", "paymodes", "[1=@#=CASH]"));
        // Cash is AccountId 2 with opening balance 70, used by the modify call at the end.
        server.post("save_account_master.php", "hotel_id", "1", "login_id", "1", "str_ac_name", "Cash",
                "str_disp_index", "2", "paymodes", "[1=@#=CASH]", "str_opening_bal", "70");

        list = open(h, h.expandableButton_acc_master, frg_account.class);
        View v = list.getView();
        waitFor("list", () -> texts(v).contains("Bank"));
        icon(v.findViewById(R.id.tbl_paymodes), "Bank", 1).performClick();
        yes();
        // The list script has now answered three times: the first open, the second open and the
        // reload after the delete.
        list = waitShown(h, frg_account.class, "get_all_account.php", 3);
        // Deleting only sets the deleted flag; the row stays.
        assertEquals(1, server.rows("SELECT * FROM accounts WHERE deleted = 1 AND AccountName = 'Bank'").size());
        View v2 = list.getView();
        waitFor("list without Bank", () -> texts(v2.findViewById(R.id.tbl_paymodes)).contains("Cash")
                && !texts(v2.findViewById(R.id.tbl_paymodes)).contains("Bank"));
        v2.findViewById(R.id.btn_view_deleted).performClick();
        waitFor("deleted list", () -> texts(v2.findViewById(R.id.tbl_paymode_deleted)).contains("Bank"));
        // In the deleted table, image 0 is the activate icon.
        icon(v2.findViewById(R.id.tbl_paymode_deleted), "Bank", 0).performClick();
        yes();
        waitFor("restored", () -> "ACCOUNT Activated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // No account is left flagged after the restore.
        assertEquals(0, server.rows("SELECT * FROM accounts WHERE deleted = 1").size());

        // search_account (account_transfer's "to" account) leaves the "from" account out and shows balances
        Intent i = new Intent(h, search_account.class).putExtra("account", "to").putExtra("ac_id", "1");
        search_account s = launch(i);
        waitFor("search", () -> texts(s.findViewById(R.id.tbl_cust)).contains("Cash"));
        assertFalse(texts(s.findViewById(R.id.tbl_cust)).contains("Bank"));
        ((TextView) s.findViewById(R.id.et_cust_name)).setText("Ca");        // two letters: no rows left from the last search
        assertFalse(texts(s.findViewById(R.id.tbl_cust)).contains("Cash"));
        // Delete and restore of Bank did not touch Cash's balance.
        assertEquals("[{Balance=70.00}]", q("SELECT Balance FROM accounts WHERE AccountName = 'Cash'"));

        // a voucher took 20 from Cash; raising its opening balance from 70 to 100 keeps that movement
        server.exec("UPDATE accounts SET Balance = Balance - 20 WHERE AccountName = 'Cash'");
        // Balance 70 − 20 = 50; the opening balance rises by 100 − 70 = 30, so the balance becomes
        // 50 + 30 = 80.
        server.post("modify_account_master.php", "hotel_id", "1", "login_id", "1", "account_id", "2", "str_ac_name", "Cash",
                "str_disp_index", "2", "paymodes", "[1=@#=CASH]", "str_opening_bal", "100");
        assertEquals("[{OpeningBalance=100.00, Balance=80.00}]", q("SELECT OpeningBalance, Balance FROM accounts WHERE AccountId = 2"));
    }

    // ------------------------------------------------------------------ expense categories

    @Test
    public void expenseCategoryIsAddedInItsPopupAndModified() {
        home h = loginToHome();
        frg_cat_exp list = open(h, h.expandableButton_cat, frg_cat_exp.class);
        // Both categories are added through the popup, one per round.
        for (String name : new String[] {"Rent", "Utilities"}) {
            list.getView().findViewById(R.id.btn_new_paymode).performClick();
            // The popup opened by the new button is the latest dialog.
            Dialog pop = ShadowDialog.getLatestDialog();
            ((EditText) pop.findViewById(R.id.et_table_nm)).setText(name);
            pop.findViewById(R.id.btn_m_grp_save).performClick();
            // Waiting for the dismissal as well as the toast makes sure the popup has finished
            // before the next round opens another.
            waitFor("saved " + name, () -> "Category Saved Successfully".equals(ShadowToast.getTextOfLatestToast()) && !pop.isShowing());
            // Cleared so the next round's wait cannot match this round's toast.
            ShadowToast.reset();
            // Loads of the list script: first open plus one reload per save, so 2 after Rent and 3
            // after Utilities.
            list = waitShown(h, frg_cat_exp.class, "get_all_cat_exp.php", name.equals("Rent") ? 2 : 3);
        }
        View v = list.getView();
        // Each row shows its serial number and then its name, joined by newlines.
        waitFor("list", () -> texts(v).contains("1\nRent\n2\nUtilities"));

        icon(v.findViewById(R.id.tbl_paymodes), "Rent", 0).performClick();
        Dialog mod = ShadowDialog.getLatestDialog();
        EditText name = mod.findViewById(R.id.et_table_nm);
        waitFor("details", () -> "Rent".equals(name.getText().toString()));
        // The modify popup also shows the creator's name.
        assertEquals("Cafe Owner", ((TextView) mod.findViewById(R.id.txt_cr_name)).getText().toString());
        // Differently cased name of the other category, refused as a duplicate.
        name.setText("utilities");
        mod.findViewById(R.id.btn_m_grp_save).performClick();
        waitFor("refused", () -> "This Category is Already Added".equals(ShadowToast.getTextOfLatestToast()));
        name.setText("Shop Rent");
        mod.findViewById(R.id.btn_m_grp_save).performClick();
        waitFor("modified", () -> "Category Modified Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Utilities is unchanged and Rent was renamed in place.
        assertEquals("[{CategoryName=Shop Rent}, {CategoryName=Utilities}]",
                q("SELECT CategoryName FROM exp_categories ORDER BY CategoryName"));
    }

    @Test
    public void expenseCategoryEmptyNameRefusedDeletedAndRestored() {
        home h = loginToHome();
        // Seeded through the save script so the list has one category to delete.
        server.post("save_cat_exp.php", "table_name", "Rent", "hotel_id", "1", "user_id", "1");
        frg_cat_exp list = open(h, h.expandableButton_cat, frg_cat_exp.class);
        list.getView().findViewById(R.id.btn_new_paymode).performClick();
        // An empty popup is refused at once, without a request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_m_grp_save).performClick();
        assertEquals("Please Enter Category", ShadowToast.getTextOfLatestToast());
        // Dismissed so the refused popup does not stay on top of the list.
        ShadowDialog.getLatestDialog().dismiss();
        View v = list.getView();
        waitFor("list", () -> texts(v).contains("Rent"));
        icon(v.findViewById(R.id.tbl_paymodes), "Rent", 1).performClick();
        yes();
        // Second load of the list: the first open and the reload after the delete.
        View v2 = waitShown(h, frg_cat_exp.class, "get_all_cat_exp.php", 2).getView();
        // With the only category deleted, the not-found text is shown instead of rows.
        waitFor("empty list", () -> v2.findViewById(R.id.txt_notfound).getVisibility() == View.VISIBLE);
        v2.findViewById(R.id.btn_view_deleted).performClick();
        waitFor("deleted", () -> texts(v2.findViewById(R.id.tbl_paymode_deleted)).contains("Rent"));
        icon(v2.findViewById(R.id.tbl_paymode_deleted), "Rent", 0).performClick();
        yes();
        // Third load, after the restore.
        View v3 = waitShown(h, frg_cat_exp.class, "get_all_cat_exp.php", 3).getView();
        waitFor("restored", () -> texts(v3.findViewById(R.id.tbl_paymodes)).contains("Rent"));
        // Still one row, with its flag back to 0.
        assertEquals("[{deleted=0}]", q("SELECT deleted FROM exp_categories"));
    }

    @Test
    public void expenseSubCategoryIsFiledUnderItsCategoryAndModified() {
        home h = loginToHome();
        // Seeded in this order, so the category spinner holds Rent at position 0 and Staff at
        // position 1.
        server.post("save_cat_exp.php", "table_name", "Rent", "hotel_id", "1", "user_id", "1");
        server.post("save_cat_exp.php", "table_name", "Staff", "hotel_id", "1", "user_id", "1");
        frg_sub_cat_exp list = open(h, h.expandableButton_sub_cat, frg_sub_cat_exp.class);
        // Each pair is a sub-category name and the spinner position of its category.
        String[][] subs = {{"Shop rent", "0"}, {"Bonus", "1"}};
        for (int n = 0; n < subs.length; n++) {
            list.getView().findViewById(R.id.btn_new_paymode).performClick();
            Dialog pop = ShadowDialog.getLatestDialog();
            Spinner cats = pop.findViewById(R.id.spn_cat);
            // The spinner is filled by a back-end answer, so both categories are awaited before
            // selecting.
            waitFor("categories", () -> cats.getCount() == 2);
            if (n == 0) {
                // Only the first round checks that an empty name is refused.
                pop.findViewById(R.id.btn_m_grp_save).performClick();
                assertEquals("Please Enter Sub Category", ShadowToast.getTextOfLatestToast());
            }
            select(cats, Integer.parseInt(subs[n][1]));
            ((EditText) pop.findViewById(R.id.et_table_nm)).setText(subs[n][0]);
            pop.findViewById(R.id.btn_m_grp_save).performClick();
            waitFor("saved", () -> "Sub Category Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            // After save n the list script has answered n + 2 times: the first open plus one
            // reload per save so far.
            list = waitShown(h, frg_sub_cat_exp.class, "get_all_subcat_exp.php", n + 2);
        }
        View v = list.getView();
        waitFor("list", () -> texts(v).contains("Rent\n"));
        // Sub-categories are grouped under their category name, each with its own serial number;
        // the list text is the failure message.
        assertTrue(texts(v), texts(v).contains("Rent\n1\nShop rent\nStaff\n2\nBonus"));

        icon(v.findViewById(R.id.tbl_paymodes), "Bonus", 0).performClick();
        Dialog mod = ShadowDialog.getLatestDialog();
        EditText name = mod.findViewById(R.id.et_table_nm);
        Spinner cats = mod.findViewById(R.id.spn_cat);
        // The details load asynchronously; position 1 means the popup chose Staff for Bonus.
        waitFor("details", () -> "Bonus".equals(name.getText().toString()) && cats.getSelectedItemPosition() == 1);
        name.setText("Festival bonus");
        // Moves the sub-category from Staff to Rent.
        select(cats, 0);
        mod.findViewById(R.id.btn_m_grp_save).performClick();
        waitFor("modified", () -> "Sub Category Modified Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[{SubCategoryName=Festival bonus, CategoryName=Rent}, {SubCategoryName=Shop rent, CategoryName=Rent}]",
                q("SELECT s.SubCategoryName, c.CategoryName FROM exp_sub_categories s JOIN exp_categories c "
                        + "ON c.CategoryId = s.CategoryId ORDER BY s.SubCategoryName"));

        // Fourth load: the first open, two saves and the modify.
        frg_sub_cat_exp fresh = waitShown(h, frg_sub_cat_exp.class, "get_all_subcat_exp.php", 4);
        fresh.getView().findViewById(R.id.btn_new_paymode).performClick();       // a save left before it answers
        Dialog left = ShadowDialog.getLatestDialog();
        // The name field of this popup is an auto-complete view, so its adapter shows when the
        // name lookup has answered.
        android.widget.AutoCompleteTextView leftName = left.findViewById(R.id.et_table_nm);
        waitFor("categories", () -> ((Spinner) left.findViewById(R.id.spn_cat)).getCount() == 2);
        leftName.setText("Water");
        // Waiting for the name suggestions first means only the save is still outstanding when the
        // screen is left.
        waitFor("the names found", () -> leftName.getAdapter() != null);
        left.findViewById(R.id.btn_m_grp_save).performClick();
        // The list screen is left while the save request has not yet answered.
        leaveFor(h, h.expandableButton_sub_cat);
        // Fifth load, from reopening the list after the left save.
        waitShown(h, frg_sub_cat_exp.class, "get_all_subcat_exp.php", 5);
        waitFor("the list, answered after the left save", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The save made while leaving was stored exactly once.
        assertEquals("1", one("SELECT COUNT(*) FROM exp_sub_categories WHERE SubCategoryName = 'Water'"));
    }

    // ------------------------------------------------------------------ ledgers

    @Test
    public void supplierLedgerIsAddedWithOpeningBalanceAndModified() {
        home h = loginToHome();
        // Seeds the categories and sub-categories the ledger masters are filed under.
        categories();
        frg_supplier_exp list = open(h, h.expandableButton_supplier_exp, frg_supplier_exp.class);
        for (String name : new String[] {"Fresh Farms", "Dairy Co"}) {
            list.getView().findViewById(R.id.btn_new_supplier).performClick();
            SupplierMaster_exp add = launch(shadowOf(h).getNextStartedActivity());
            // Only the first round checks that an empty name is refused.
            if (name.equals("Fresh Farms")) {
                add.findViewById(R.id.btn_save).performClick();
                assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
            }
            type(add, R.id.et_ledger_name, name);
            type(add, R.id.et_opening_bal, "250");
            // Picks the category and then the sub-category from the chooser opened by that layout.
            pickCategory(add, R.id.lay_cat_sub_cat, "Purchase", "Vegetables");
            // Saving returns to a new home activity, so h and then the list are replaced.
            h = saveAndGoHome(add);
            list = waitShown(h, frg_supplier_exp.class);
        }
        View v = list.getView();
        waitFor("list", () -> texts(v).contains("Dairy Co") && texts(v).contains("Fresh Farms"));
        // No credit/debit was chosen, so both ledgers were stored as Cr.
        assertEquals("[{LedgerName=Dairy Co, Opning_Balance_Amount=250.00, Opning_Credit_Debit=Cr, CategoryName=Purchase}, "
                + "{LedgerName=Fresh Farms, Opning_Balance_Amount=250.00, Opning_Credit_Debit=Cr, CategoryName=Purchase}]",
                q("SELECT l.LedgerName, l.Opning_Balance_Amount, l.Opning_Credit_Debit, c.CategoryName FROM ledgers l "
                        + "JOIN exp_categories c ON c.CategoryId = l.CategoryId WHERE l.LedgerType = 'Supplier' ORDER BY l.LedgerName"));

        icon(v.findViewById(R.id.tbl_supplier), "Fresh Farms", 0).performClick();
        modify_supplier_exp mod = launch(shadowOf(h).getNextStartedActivity());
        waitFor("details", () -> "Fresh Farms".equals(text(mod, R.id.et_ledger_name)));
        // The chosen category and sub-category are shown as "category : sub-category".
        assertEquals("Purchase : Vegetables", text(mod, R.id.txt_cat_sub_cat));
        assertEquals("250.00", text(mod, R.id.et_opening_bal));
        // The other supplier's name is refused on modify.
        type(mod, R.id.et_ledger_name, "Dairy Co");
        mod.findViewById(R.id.btn_save).performClick();
        waitFor("refused", () -> "This Name is Already Exist".equals(ShadowToast.getTextOfLatestToast()));
        type(mod, R.id.et_ledger_name, "Fresh Farms Ltd");
        type(mod, R.id.et_opening_bal, "400");
        // Position 1 of the credit/debit spinner stores Dr, as the row below shows.
        select(mod.findViewById(R.id.spn_cr_dr), 1);
        mod.findViewById(R.id.btn_save).performClick();
        waitFor("modified", () -> "Modified Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The Mr. prefix was never set in the form and is still stored after the modify.
        assertEquals("[{LedgerName=Fresh Farms Ltd, Opning_Balance_Amount=400.00, Opning_Credit_Debit=Dr, LedgerPrefix=Mr.}]",
                q("SELECT LedgerName, Opning_Balance_Amount, Opning_Credit_Debit, LedgerPrefix FROM ledgers WHERE LedgerId = 1"));
    }

    @Test
    public void employeeLedgerKeepsSalaryAndAdvanceCategoryAndIsModified() {
        home h = loginToHome();
        categories();
        frg_emp_exp list = open(h, h.expandableButton_emp_exp, frg_emp_exp.class);
        // Each pair is a name and a salary.
        for (String[] e : new String[][] {{"Ravi", "12000"}, {"Anita", "15000"}}) {
            list.getView().findViewById(R.id.btn_new_supplier).performClick();
            EmployeeMaster_exp add = launch(shadowOf(h).getNextStartedActivity());
            type(add, R.id.et_ledger_name, e[0]);
            type(add, R.id.et_salary, e[1]);
            pickCategory(add, R.id.lay_cat_sub_cat, "Staff", "Salary");
            // The advance category is chosen separately from the salary category, through its own
            // layout.
            pickCategory(add, R.id.lay_cat_sub_cat_adv, "Staff", "Advance");
            h = saveAndGoHome(add);
            list = waitShown(h, frg_emp_exp.class);
        }
        View v = list.getView();
        waitFor("list", () -> texts(v).contains("Anita") && texts(v).contains("Ravi"));
        icon(v.findViewById(R.id.tbl_supplier), "Ravi", 0).performClick();
        modify_emp_exp mod = launch(shadowOf(h).getNextStartedActivity());
        // The salary comes back with two decimals, so "12000" loads as 12000.00.
        waitFor("details", () -> "Ravi".equals(text(mod, R.id.et_ledger_name)) && "12000.00".equals(text(mod, R.id.et_salary)));
        assertEquals("Staff : Advance", text(mod, R.id.txt_cat_sub_cat_adv));
        type(mod, R.id.et_salary, "13000");
        mod.findViewById(R.id.btn_save).performClick();
        waitFor("modified", () -> "Modified Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Joining on SalaryAdvanceSubCatId proves the advance sub-category, not the salary one,
        // was kept.
        assertEquals("[{LedgerName=Anita, Salary=15000.00, SubCategoryName=Advance, LedgerPrefix=Mr.}, "
                + "{LedgerName=Ravi, Salary=13000.00, SubCategoryName=Advance, LedgerPrefix=Mr.}]",   // the prefix shown and kept
                q("SELECT l.LedgerName, l.Salary, s.SubCategoryName, l.LedgerPrefix FROM ledgers l JOIN exp_sub_categories s "
                        + "ON s.SubCategoryId = l.SalaryAdvanceSubCatId WHERE l.LedgerType = 'Employee' ORDER BY l.LedgerName"));
        // The payment search lists employees.
        Intent i = new Intent(h, search_emp_exp.class).putExtra("from_flg", "payment");
        search_emp_exp s = launch(i);
        waitFor("search", () -> texts(s.findViewById(R.id.tbl_cust)).contains("Anita"));
    }

    @Test
    public void customerLedgerIsAddedModifiedDeletedAndRestored() {
        home h = loginToHome();
        categories();
        frg_cust_exp list = open(h, h.expandableButton_cust_exp, frg_cust_exp.class);
        for (String name : new String[] {"Hotel Blue", "City Club"}) {
            list.getView().findViewById(R.id.btn_new_supplier).performClick();
            CustomerMaster_exp add = launch(shadowOf(h).getNextStartedActivity());
            type(add, R.id.et_ledger_name, name);
            // The name is typed first, so the only refusal left in this round is the missing
            // category.
            if (name.equals("Hotel Blue")) {
                add.findViewById(R.id.btn_save).performClick();
                assertEquals("Please Select Category", ShadowToast.getTextOfLatestToast());
            }
            pickCategory(add, R.id.lay_cat_sub_cat, "Sales", "Catering");
            h = saveAndGoHome(add);
            list = waitShown(h, frg_cust_exp.class);
        }
        View v = list.getView();
        waitFor("list", () -> texts(v).contains("City Club") && texts(v).contains("Hotel Blue"));
        icon(v.findViewById(R.id.tbl_supplier), "City Club", 0).performClick();
        modify_customer_exp mod = launch(shadowOf(h).getNextStartedActivity());
        waitFor("details", () -> "City Club".equals(text(mod, R.id.et_ledger_name)));
        type(mod, R.id.et_ledger_name, "City Club Ltd");
        mod.findViewById(R.id.btn_save).performClick();
        waitFor("modified", () -> "Modified Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Mr.", value("SELECT LedgerPrefix FROM ledgers WHERE LedgerName = 'City Club Ltd'"));   // kept
        // The modify screen starts a new home activity once it has saved.
        h = launch(shadowOf(mod).getNextStartedActivity());
        View v2 = waitShown(h, frg_cust_exp.class).getView();
        waitFor("list", () -> texts(v2).contains("City Club Ltd"));

        icon(v2.findViewById(R.id.tbl_supplier), "Hotel Blue", 1).performClick();
        yes();
        // Fifth load: two saves, the modify's return and this delete, all after the first open.
        View v3 = waitShown(h, frg_cust_exp.class, "get_all_cust_exp.php", 5).getView();
        waitFor("deleted", () -> !texts(v3).contains("Hotel Blue") && texts(v3).contains("City Club Ltd"));
        v3.findViewById(R.id.btn_view_deleted).performClick();
        waitFor("deleted list", () -> texts(v3.findViewById(R.id.tbl_supplier_deleted)).contains("Hotel Blue"));
        icon(v3.findViewById(R.id.tbl_supplier_deleted), "Hotel Blue", 0).performClick();
        yes();
        // Sixth load, after the restore.
        View v4 = waitShown(h, frg_cust_exp.class, "get_all_cust_exp.php", 6).getView();
        waitFor("restored", () -> texts(v4).contains("Hotel Blue"));
        // Both customers are active again.
        assertEquals("[{LedgerName=City Club Ltd, deleted=0}, {LedgerName=Hotel Blue, deleted=0}]",
                q("SELECT LedgerName, deleted FROM ledgers WHERE LedgerType = 'Customer' ORDER BY LedgerName"));
    }

    @Test
    public void otherLedgerTakesItsTypeAndIsModified() {
        home h = loginToHome();
        categories();
        frg_ledgers list = open(h, h.expandableButton_ledgers, frg_ledgers.class);
        // Each pair is a ledger name and a type spinner position; 1 stores Capital and 2 stores
        // Loan.
        String[][] ledgers = {{"Owner capital", "1"}, {"Bank loan", "2"}};
        for (String[] l : ledgers) {
            list.getView().findViewById(R.id.btn_new_supplier).performClick();
            add_ledger add = launch(shadowOf(h).getNextStartedActivity());
            Spinner types = add.findViewById(R.id.spn_type);
            // Four types are offered, and the spinner fills asynchronously.
            waitFor("types", () -> types.getCount() == 4);
            type(add, R.id.et_ledger_name, l[0]);
            type(add, R.id.et_opening_bal, "1000");
            select(types, Integer.parseInt(l[1]));
            pickCategory(add, R.id.lay_cat_sub_cat, "Capital", "Owner");
            h = saveAndGoHome(add);
            list = waitShown(h, frg_ledgers.class);
        }
        View v = list.getView();
        // The list shows the name padded with spaces, a newline, then the type.
        waitFor("list", () -> texts(v).contains("Bank loan   \nLoan") && texts(v).contains("Owner capital   \nCapital"));
        icon(v.findViewById(R.id.tbl_supplier), "Bank loan", 0).performClick();
        modify_ledger mod = launch(shadowOf(h).getNextStartedActivity());
        Spinner types = mod.findViewById(R.id.spn_type);
        // Position 2 restored from the stored type Loan.
        waitFor("details", () -> "Bank loan".equals(text(mod, R.id.et_ledger_name)) && types.getSelectedItemPosition() == 2);
        type(mod, R.id.et_ledger_name, "Car loan");
        mod.findViewById(R.id.btn_save).performClick();
        waitFor("modified", () -> "Modified Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The type is stored as its text, and the opening balance is kept through the rename.
        assertEquals("[{LedgerName=Car loan, LedgerType=Loan, Opning_Balance_Amount=1000.00, LedgerPrefix=Mr.}, "
                + "{LedgerName=Owner capital, LedgerType=Capital, Opning_Balance_Amount=1000.00, LedgerPrefix=Mr.}]",
                q("SELECT LedgerName, LedgerType, Opning_Balance_Amount, LedgerPrefix FROM ledgers ORDER BY LedgerName"));
        // The payment search for other ledgers lists the renamed ledger.
        search_ledger s = launch(new Intent(h, search_ledger.class).putExtra("from_flg", "payment"));
        waitFor("search", () -> texts(s.findViewById(R.id.tbl_cust)).contains("Car loan"));

        // With the back end out of reach, opening the list shows a notice instead of rows.
        backEndOutOfReach();
        open(h, h.expandableButton_ledgers, frg_ledgers.class);
        waitFor("the notice", () -> "Unable to load ledgers".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void namesAutoCompleteAndLedgerMasterAddsCategoriesInItsPopups() {
        home h = loginToHome();
        // Seeds one account, one supplier and one category for the auto-complete and duplicate
        // checks.
        server.post("save_account_master.php", "hotel_id", "1", "login_id", "1", "str_ac_name", "Cash Box",
                "str_disp_index", "1", "paymodes", "[1=@#=CASH]");
        server.post("save_supplier_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Fresh Farms");
        server.post("save_cat_exp.php", "table_name", "Purchase", "hotel_id", "1", "user_id", "1");
        account_master acc = launch(new Intent(h, account_master.class).putExtra("from_flg", "new"));
        android.widget.AutoCompleteTextView name = acc.findViewById(R.id.et_ac_name);
        // A lower-case prefix still finds "Cash Box", so the match ignores case.
        name.setText("cas");
        // The adapter is set once the lookup answers; one match is expected.
        waitFor("account names", () -> name.getAdapter() != null && name.getAdapter().getCount() == 1);
        assertEquals("Cash Box", name.getAdapter().getItem(0));

        SupplierMaster_exp sup = launch(new Intent(h, SupplierMaster_exp.class).putExtra("from_flg", "new"));
        android.widget.AutoCompleteTextView ledger = sup.findViewById(R.id.et_ledger_name);
        ledger.setText("fre");
        waitFor("ledger names", () -> ledger.getAdapter() != null && ledger.getAdapter().getCount() == 1);
        assertEquals("Fresh Farms", ledger.getAdapter().getItem(0));

        // The add image opens a chooser whose entries open the category or sub-category popup.
        sup.findViewById(R.id.img_add_new).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.txt_add_cat).performClick();
        Dialog cat = ShadowDialog.getLatestDialog();
        ((EditText) cat.findViewById(R.id.et_table_nm)).setText("purchase");
        cat.findViewById(R.id.btn_m_grp_save).performClick();
        waitFor("refused", () -> "This Category is Already Added".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) cat.findViewById(R.id.et_table_nm)).setText("Repairs");
        cat.findViewById(R.id.btn_m_grp_save).performClick();
        waitFor("category", () -> "Category Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));

        sup.findViewById(R.id.img_add_new).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_add_subcat).performClick();
        Dialog sub = ShadowDialog.getLatestDialog();
        Spinner cats = sub.findViewById(R.id.spn_cat);
        // Purchase and Repairs; Repairs was added second, so it sits at position 1.
        waitFor("categories", () -> cats.getCount() == 2);
        select(cats, 1);
        ((EditText) sub.findViewById(R.id.et_table_nm)).setText("Plumbing");
        sub.findViewById(R.id.btn_m_grp_save).performClick();
        waitFor("sub-category", () -> "Sub Category Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // No other sub-categories were seeded here, so Plumbing is the only row.
        assertEquals("[{CategoryName=Repairs, SubCategoryName=Plumbing}]", q("SELECT c.CategoryName, s.SubCategoryName "
                + "FROM exp_sub_categories s JOIN exp_categories c ON c.CategoryId = s.CategoryId"));
        // The new pair can be picked at once from the supplier master.
        pickCategory(sup, R.id.lay_cat_sub_cat, "Repairs", "Plumbing");
        assertEquals("Repairs : Plumbing", text(sup, R.id.txt_cat_sub_cat));
    }

    @Test
    public void searchScreensListLedgersAndAddANewOne() {
        home h = loginToHome();
        categories();
        // Seeds one supplier and one customer for the two search screens.
        server.post("save_supplier_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Fresh Farms");
        server.post("save_cust_exp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Hotel Blue");
        search_cust_exp cust = launch(new Intent(h, search_cust_exp.class).putExtra("from_flg", "payment"));
        waitFor("customers", () -> texts(cust.findViewById(R.id.tbl_cust)).contains("Hotel Blue"));
        // This search screen reads its origin from the "from" extra, not "from_flg".
        search_supplier s = launch(new Intent(h, search_supplier.class).putExtra("from", "payment"));
        waitFor("suppliers", () -> texts(s.findViewById(R.id.tbl_cust)).contains("Fresh Farms"));
        // The add button starts the supplier master from the search screen.
        s.findViewById(R.id.fab_add_new).performClick();
        SupplierMaster_exp add = launch(shadowOf(s).getNextStartedActivity());
        type(add, R.id.et_ledger_name, "Green Grocer");
        pickCategory(add, R.id.lay_cat_sub_cat, "Purchase", "Vegetables");
        add.findViewById(R.id.btn_save).performClick();
        // Saved from a search screen, the master finishes instead of going home.
        waitFor("saved", () -> add.isFinishing());
        // The search list refreshes to show the new supplier.
        waitFor("listed", () -> texts(s.findViewById(R.id.tbl_cust)).contains("Green Grocer"));
    }

    @Test
    public void supplierEmployeeOtherLedgerAndSubCategoryListsDeleteAndRestore() {
        home h = loginToHome();
        categories();
        server.post("save_supplier_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Fresh Farms");
        server.post("save_emp_master.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Ravi");
        server.post("save_ledger.php", "hotel_id", "1", "user_id", "1", "ledger_name", "Bank loan", "ledger_type", "6");
        // Each row is a drawer item, the fragment class, the list script, the name, the active
        // table id and the deleted table id; Advance comes from categories().
        Object[][] screens = {
            {h.expandableButton_supplier_exp, frg_supplier_exp.class, "get_all_supplier.php", "Fresh Farms", R.id.tbl_supplier, R.id.tbl_supplier_deleted},
            {h.expandableButton_emp_exp, frg_emp_exp.class, "get_all_emp_exp.php", "Ravi", R.id.tbl_supplier, R.id.tbl_supplier_deleted},
            {h.expandableButton_ledgers, frg_ledgers.class, "get_all_ledgers.php", "Bank loan", R.id.tbl_supplier, R.id.tbl_supplier_deleted},
            {h.expandableButton_sub_cat, frg_sub_cat_exp.class, "get_all_subcat_exp.php", "Advance", R.id.tbl_paymodes, R.id.tbl_paymode_deleted}};
        for (Object[] sc : screens) {
            @SuppressWarnings("unchecked") Class<? extends Fragment> type = (Class<? extends Fragment>) sc[1];
            String php = (String) sc[2], name = (String) sc[3];
            View v = open(h, (View) sc[0], type).getView();
            waitFor(name, () -> texts(v).contains(name));
            icon(v.findViewById((Integer) sc[4]), name, 1).performClick();
            yes();
            // Counts the list loads so far, so each wait below asks for one more load.
            int n = Collections.frequency(server.calls(), php);
            View v2 = waitShown(h, type, php, n + 1).getView();
            v2.findViewById(R.id.btn_view_deleted).performClick();
            waitFor(name + " deleted", () -> texts(v2.findViewById((Integer) sc[5])).contains(name));
            assertFalse(texts(v2.findViewById((Integer) sc[4])).contains(name));
            icon(v2.findViewById((Integer) sc[5]), name, 0).performClick();
            yes();
            View v3 = waitShown(h, type, php, n + 2).getView();
            waitFor(name + " restored", () -> texts(v3.findViewById((Integer) sc[4])).contains(name));
        }
        // Sum of deleted ledgers and sub-categories; every restore cleared its flag.
        assertEquals("[{n=0}]", q("SELECT (SELECT COUNT(*) FROM ledgers WHERE deleted = 1) + "
                + "(SELECT COUNT(*) FROM exp_sub_categories WHERE deleted = 1) AS n"));

        Object[][] refused = {                                                   // deletes the back-end refuses
            {h.expandableButton_emp_exp, frg_emp_exp.class, "Ravi", "Unable to update Employee, please try again"},
            {h.expandableButton_ledgers, frg_ledgers.class, "Bank loan", "Request failed, please try again"}};
        for (Object[] sc : refused) {
            // Points the app at the test server again at the start of each round so the list can
            // load before errors are switched on.
            splash.ip_address = server.address();
            @SuppressWarnings("unchecked") Class<? extends Fragment> type = (Class<? extends Fragment>) sc[1];
            View v = open(h, (View) sc[0], type).getView();
            waitFor((String) sc[2], () -> texts(v).contains((String) sc[2]));
            // Switched on after the list has loaded, so only the delete request meets the error.
            backEndAnswersErrors();
            icon(v.findViewById(R.id.tbl_supplier), (String) sc[2], 1).performClick();
            yes();
            // Each screen shows its own refusal text.
            waitFor("the refusal", () -> sc[3].equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    // ------------------------------------------------------------------ helpers

    private <T extends Fragment> T open(home h, View drawerItem, Class<T> type) {
        // Opening goes through the drawer entry, the same path a user takes, then waits for the
        // fragment.
        drawerItem.performClick();
        return waitShown(h, type);
    }





    /** The n-th image (modify, delete, active ...) of the table row that shows name. */
    private static ImageView icon(View table, String name, int n) {
        // The view passed must be a TableLayout, or the cast throws.
        TableLayout t = (TableLayout) table;
        for (int r = 0; r < t.getChildCount(); r++) {
            // Children that are not rows are skipped.
            if (!(t.getChildAt(r) instanceof TableRow)) continue;
            TableRow row = (TableRow) t.getChildAt(r);
            // A leading newline is added and runs of spaces before a newline are removed, so the
            // name must be a whole line: "Bank loan   \nLoan" matches "Bank loan" but not "Bank".
            if (!("\n" + texts(row)).replaceAll(" +\n", "\n").contains("\n" + name + "\n")) continue;
            int seen = 0;
            for (int c = 0; c < row.getChildCount(); c++) {
                // seen counts images in order and the post-increment compares before counting, so
                // n = 1 returns the second image.
                if (row.getChildAt(c) instanceof ImageView && seen++ == n) return (ImageView) row.getChildAt(c);
            }
        }
        // No row matched, so the failure shows the whole table text.
        throw new AssertionError("no row " + name + " in\n" + texts(table));
    }


    /** Expense categories and sub-categories the ledger masters file their ledgers under. */
    private void categories() {
        // Staff appears twice so both of its sub-categories go under one category.
        String[][] subs = {{"Purchase", "Vegetables"}, {"Staff", "Salary"}, {"Staff", "Advance"}, {"Sales", "Catering"},
                {"Capital", "Owner"}};
        for (String[] c : subs) {
            // Staff is posted twice; the lookup by name below finds the Staff id for each of its
            // sub-categories.
            server.post("save_cat_exp.php", "table_name", c[0], "hotel_id", "1", "user_id", "1");
            // The id is the first column of the first row found for that name.
            String id = server.rows("SELECT CategoryId FROM exp_categories WHERE CategoryName = ?", c[0]).get(0).values().iterator().next().toString();
            server.post("save_subcat_exp.php", "table_name", c[1], "hotel_id", "1", "user_id", "1", "cat_id", id);
        }
    }

    /** Saves a ledger master and opens the home screen it starts. */
    private home saveAndGoHome(Activity master) {
        // Cleared so an earlier "Saved Successfully" cannot satisfy the wait.
        ShadowToast.reset();
        master.findViewById(R.id.btn_save).performClick();
        waitFor("saved", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The save starts a home activity, which is launched and returned for the caller to keep
        // using.
        return launch(shadowOf(master).getNextStartedActivity());
    }

}
