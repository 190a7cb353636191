/*
 * Drives each restaurant master screen end to end through the UI, as a user would, against the
 * in-process back-end that JobTest starts for every test. Each test logs in, opens a master from
 * home's drawer and uses the inner Screen helper to add, auto-complete, modify, delete and restore
 * rows. After each change, Screen waits for home to show a fresh copy of the fragment whose table
 * lists, or no longer lists, the name. The stored outcome is then read straight from the
 * back-end's tables with stored(sql), which flattens and sorts the rows so assertions do not
 * depend on row order. The last tests pin rules about empty names, duplicates that differ only in
 * case or spaces, deleted rows and renames.
 */
package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The restaurant masters, each opened from home's drawer. */
public class MastersJobsTest extends JobTest {
    /**
     * The home activity opened before each test; masters are reached through its drawer entries
     * and static buttons.
     */
    private home h;

    @Before
    public void logIn() {
        // loginToHome registers the owner Cafe Owner, whose name later marks a modify dialog's
        // details as loaded.
        h = loginToHome();
    }

    // ------------------------------------------------------------------ one test per job

    @Test
    public void menuGroupMaster() {
        // open gets the ids of the live table and of the deleted-rows table, so Screen can find
        // rows in either.
        Screen s = open(h.findViewById(R.id.lay_menu_grp), frg_menu_group.class, R.id.tbl_m_grps, R.id.tbl_m_grp_deleted);
        s.add(R.id.btn_new_m_grp, R.id.btn_m_grp_save, R.id.et_m_grp_nm, "Starters");
        s.add(R.id.btn_new_m_grp, R.id.btn_m_grp_save, R.id.et_m_grp_nm, "Mains");
        // Typing tar must leave exactly one offer, Starters, so a name is matched on any part of
        // it, not only its start.
        s.autoComplete(R.id.btn_new_m_grp, R.id.et_m_grp_nm, "tar", "Starters");
        s.pickOffered(R.id.btn_new_m_grp, R.id.et_m_grp_nm, "s", "Starters");       // Mains is found, not offered
        s.modify("Mains", R.id.btn_m_grp_save, R.id.et_m_grp_nm, "Main Course");
        // Home swaps in a fresh fragment after the delete and again after the restore; Screen
        // follows each copy.
        s.deleteAndRestore("Starters");
        // The rename leaves one Main Course row rather than adding one, and the restored Starters
        // is back to deleted 0.
        assertEquals("[Main Course 0, Starters 0]", stored("SELECT MenuGroupName, deleted FROM menu_groups"));

        Dialog left = s.dialog(R.id.btn_new_m_grp);                              // a save left before it answers
        AutoCompleteTextView name = (AutoCompleteTextView) left.findViewById(R.id.et_m_grp_nm);
        name.setText("Desserts");
        // Save is pressed only once the lookup for the typed name has answered, so the request
        // left in flight when the screen changes is the save itself.
        waitFor("the names found", () -> name.getAdapter() != null);
        left.findViewById(R.id.btn_m_grp_save).performClick();
        // Switching to the tables master at once leaves the menu group screen before its save
        // reply is handled.
        open(h.findViewById(R.id.lay_table), frg_table.class, R.id.tbl_tables, R.id.tbl_table_deleted);
        // Desserts is stored all the same: leaving the screen does not undo a save already sent.
        assertEquals("[Desserts 0, Main Course 0, Starters 0]", stored("SELECT MenuGroupName, deleted FROM menu_groups"));
    }

    @Test
    public void tableMaster() {
        Screen s = open(h.findViewById(R.id.lay_table), frg_table.class, R.id.tbl_tables, R.id.tbl_table_deleted);
        s.add(R.id.btn_new_table, R.id.btn_m_grp_save, R.id.et_table_nm, "T1");
        Dialog d = s.dialog(R.id.btn_new_table);
        // With T1 at index 1, the new dialog proposes 2; the wait covers the lookup that fills the
        // field.
        waitFor("the next free display index", () -> text(d, R.id.et_display_indx).equals("2"));
        s.save(d, R.id.btn_m_grp_save, R.id.et_table_nm, "T2");
        s.autoComplete(R.id.btn_new_table, R.id.et_table_nm, "2", "T2");
        Dialog own = s.modifyDialog("T1");
        assertEquals("its own index, not the next free one", "1", text(own, R.id.et_display_indx));
        // Dismissed without saving, so no fresh screen is loaded and Screen keeps its fragment.
        own.dismiss();
        // The extra pair sets the display index; save fills the fields in order, name first, and
        // waits for Terrace 2 to be listed.
        s.modify("T2", R.id.btn_m_grp_save, R.id.et_table_nm, "Terrace 2", R.id.et_display_indx, "5");
        s.deleteAndRestore("T1");
        // Each table is tied to the outlet named Restaurant; T1 keeps index 1 and the renamed
        // table has the 5 typed.
        assertEquals("[T1 Restaurant 1 0, Terrace 2 Restaurant 5 0]", stored(
                "SELECT t.TableName, o.OutletName, t.DisplayIndex, t.deleted FROM dining_tables t JOIN outlets o ON o.OutletID = t.OutletID"));
    }

    @Test
    public void taxMaster() {
        // The tax master is reached through home's static expandable button rather than a view
        // under h.
        Screen s = open(home.expandableButton_tax, frg_tax.class, R.id.tbl_taxs, R.id.tbl_tax_deleted);
        s.add(R.id.btn_new_tax_grp, R.id.btn_m_grp_save, R.id.et_tax_nm, "GST 5", R.id.et_tax_per, "5");
        s.add(R.id.btn_new_tax_grp, R.id.btn_m_grp_save, R.id.et_tax_nm, "GST 12", R.id.et_tax_per, "12");
        s.autoComplete(R.id.btn_new_tax_grp, R.id.et_tax_nm, "12", "GST 12");
        Dialog d = s.modifyDialog("GST 12");
        // The stored percentage comes back with two decimals: 12 is shown as 12.00.
        assertEquals("12.00", text(d, R.id.et_tax_per));
        ((TextView) d.findViewById(R.id.et_tax_per)).setText("");       // modify refuses an empty percentage
        d.findViewById(R.id.btn_m_grp_save).performClick();
        assertEquals("Please Enter Percentage", ShadowToast.getTextOfLatestToast());
        // The same dialog is saved after the refusal, so the toast left it open; its fields are
        // overwritten, and 18.5 is stored as 18.50.
        s.save(d, R.id.btn_m_grp_save, R.id.et_tax_nm, "GST 18", R.id.et_tax_per, "18.5");
        s.deleteAndRestore("GST 5");
        // GST 12 is absent because it was renamed to GST 18, not added anew.
        assertEquals("[GST 18 18.50 0, GST 5 5.00 0]", stored("SELECT TaxGroupName, Percentage, deleted FROM taxes"));
        // A third name holding GST, so the server's lookup finds more names than the box then
        // offers.
        s.add(R.id.btn_new_tax_grp, R.id.btn_m_grp_save, R.id.et_tax_nm, "CGST 6", R.id.et_tax_per, "6");
        s.pickOffered(R.id.btn_new_tax_grp, R.id.et_tax_nm, "GST", "GST 18");   // CGST 6 is found, not offered
    }

    @Test
    public void itemGroupMaster() {
        // lay_item is reached as a field of home, not looked up by id.
        Screen s = open(h.lay_item, frg_item_group.class, R.id.tbl_item_group, R.id.tbl_item_grp_deleted);
        Dialog d = s.dialog(R.id.btn_new_item_grp);
        ((CheckBox) d.findViewById(R.id.chk_bar)).setChecked(true);
        s.save(d, R.id.btn_m_grp_save, R.id.et_item_grp_nm, "Bar");
        s.add(R.id.btn_new_item_grp, R.id.btn_m_grp_save, R.id.et_item_grp_nm, "Kitchen");
        s.autoComplete(R.id.btn_new_item_grp, R.id.et_item_grp_nm, "kit", "Kitchen");
        d = s.modifyDialog("Bar");
        assertTrue("the bar box shows the stored type", ((CheckBox) d.findViewById(R.id.chk_bar)).isChecked());
        s.save(d, R.id.btn_m_grp_save, R.id.et_item_grp_nm, "Bar Counter");
        s.deleteAndRestore("Kitchen");
        // GroupType 1 for the bar group, 0 for Kitchen, added with the box unticked.
        assertEquals("[Bar Counter 1 0, Kitchen 0 0]", stored("SELECT GroupName, GroupType, deleted FROM item_groups"));
    }

    @Test
    public void kitchenCategoryMaster() {
        Screen s = open(h.lay_cat, frg_menu_k_cat.class, R.id.tbl_menu_k_cat, R.id.tbl_menu_k_cat_deleted);
        s.add(R.id.btn_new_menu_k_cat, R.id.btn_m_grp_save, R.id.et_menu_k_cat_nm, "Hot", R.id.et_display_indx, "1");
        s.add(R.id.btn_new_menu_k_cat, R.id.btn_m_grp_save, R.id.et_menu_k_cat_nm, "Cold", R.id.et_display_indx, "2");
        s.autoComplete(R.id.btn_new_menu_k_cat, R.id.et_menu_k_cat_nm, "co", "Cold");
        s.modify("Cold", R.id.btn_m_grp_save, R.id.et_menu_k_cat_nm, "Cold Kitchen", R.id.et_display_indx, "3");
        s.deleteAndRestore("Hot");
        // DisplayIndex 3 shows that the modify dialog's index replaced the 2 typed on add.
        assertEquals("[Cold Kitchen 3 0, Hot 1 0]", stored("SELECT MenuCategoryName, DisplayIndex, deleted FROM menu_categories"));
    }

    @Test
    public void menuSubCategoryMaster() {
        Screen s = open(h.lay_subcat, frg_menu_sub.class, R.id.tbl_menu_sub_cat, R.id.tbl_menu_sub_cat_deleted);
        s.add(R.id.btn_new_menu_sub_cat, R.id.btn_m_grp_save, R.id.et_menu_sub_cat_nm, "Soups", R.id.et_display_indx, "1");
        s.add(R.id.btn_new_menu_sub_cat, R.id.btn_m_grp_save, R.id.et_menu_sub_cat_nm, "Salads", R.id.et_display_indx, "2");
        s.autoComplete(R.id.btn_new_menu_sub_cat, R.id.et_menu_sub_cat_nm, "sal", "Salads");
        s.modify("Salads", R.id.btn_m_grp_save, R.id.et_menu_sub_cat_nm, "Green Salads", R.id.et_display_indx, "4");
        s.deleteAndRestore("Soups");
        assertEquals("[Green Salads 4 0, Soups 1 0]", stored("SELECT MenuSubCategoryName, DisplayIndex, deleted FROM menu_sub_categories"));
    }

    @Test
    public void payModeMaster() {
        Screen s = open(home.expandableButton_paymode, frg_paymode.class, R.id.tbl_paymodes, R.id.tbl_paymode_deleted);
        // CASH is listed before any add, so registering the restaurant created it.
        assertTrue("a new restaurant starts with cash", texts(s.table(R.id.tbl_paymodes)).contains("CASH"));
        s.add(R.id.btn_new_paymode, R.id.btn_paymode_save, R.id.et_paymode_nm, "Card");
        s.add(R.id.btn_new_paymode, R.id.btn_paymode_save, R.id.et_paymode_nm, "Wallet");
        s.autoComplete(R.id.btn_new_paymode, R.id.et_paymode_nm, "wal", "Wallet");
        s.modify("Wallet", R.id.btn_paymode_save, R.id.et_paymode_nm, "UPI Wallet");
        s.deleteAndRestore("Card");
        // Sorting puts upper-case CASH before Card, since 'A' sorts before 'a'.
        assertEquals("[CASH 0, Card 0, UPI Wallet 0]", stored("SELECT PayName, deleted FROM pay_modes"));
    }

    /** The pay mode picker, as the account transfer opens it: the pay modes of the From account only. */
    @Test
    public void payModePickerOffersTheFromAccountsPayModes() {
        // Two pay modes are posted to the back-end as the master screen would save them; Coupon
        // stays outside the account.
        server.post("save_paymode.php", "paymode_name", "Card", "hotel_id", hotelId(), "user_id", "1");
        server.post("save_paymode.php", "paymode_name", "Coupon", "hotel_id", hotelId(), "user_id", "1");
        // the accounts master's work: an account "Bank" taking CASH and Card
        server.exec("INSERT INTO accounts (hotel_id, AccountName, Balance) VALUES (?, 'Bank', 500)", Integer.valueOf(hotelId()));
        // The join has no condition tying accounts to pay modes, so each account row is paired
        // with CASH and Card; the pay mode id doubles as line number.
        server.exec("INSERT INTO account_paymodes (AccountId, PayModeId, LineNo) SELECT a.AccountId, p.Modeid, p.Modeid"
                + " FROM accounts a JOIN pay_modes p ON p.PayName IN ('CASH', 'Card')");
        account_transfer transfer = launch(new Intent(h, account_transfer.class)); // as frg_acc_transfer's new button does
        transfer.findViewById(R.id.lay_from_ac).performClick();
        // Clicking the From account field starts search_account, which launch builds from the
        // started intent.
        search_account accounts = launch(shadowOf(transfer).getNextStartedActivity());
        waitFor("the accounts", () -> listed(accounts.findViewById(R.id.tbl_cust), "Bank"));
        // Picking Bank sets the transfer's From account, by which the pay mode picker below
        // filters.
        rowOf(accounts.findViewById(R.id.tbl_cust), "Bank").performClick();

        transfer.findViewById(R.id.lay_paymode).performClick();
        search_paymode picker = launch(shadowOf(transfer).getNextStartedActivity());
        View list = picker.findViewById(R.id.tbl_cust);
        // Only the account's two modes are expected; Coupon belongs to the hotel but is not linked
        // to Bank.
        waitFor("the account's pay modes", () -> listed(list, "CASH") && listed(list, "Card"));
        assertFalse("not a pay mode of the account", listed(list, "Coupon"));
        ((TextView) picker.findViewById(R.id.et_cust_name)).setText("car");
        // Typing car narrows the list, so CASH leaves while Card stays.
        waitFor("the pay modes holding car", () -> !listed(list, "CASH") && listed(list, "Card"));
        rowOf(list, "Card").performClick();
        // The picked mode is written back into account_transfer's static field.
        assertEquals("Card", account_transfer.txt_paymode.getText().toString());
        assertEquals("a card payment asks for its reference", View.VISIBLE, account_transfer.lay_ref_no.getVisibility());
        // Picking a row closes the picker.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void extraChargeMaster() {
        // New and modify dialogs use different ids here: et_charge_* with btn_c_grp_save on add,
        // et_charges_* with btn_cs_grp_save on modify.
        Screen s = open(home.expandableButton_extra, frg_extra_charge.class, R.id.tbl_charges, R.id.tbl_charge_deleted);
        s.add(R.id.btn_new_charge_grp, R.id.btn_c_grp_save, R.id.et_charge_nm, "Service", R.id.et_charge_amt, "20");
        s.add(R.id.btn_new_charge_grp, R.id.btn_c_grp_save, R.id.et_charge_nm, "Delivery", R.id.et_charge_amt, "30");
        s.autoComplete(R.id.btn_new_charge_grp, R.id.et_charge_nm, "serv", "Service");
        Dialog d = s.modifyDialog("Delivery");
        assertEquals("30.00", text(d, R.id.et_charges_amt));
        s.save(d, R.id.btn_cs_grp_save, R.id.et_charges_nm, "Home Delivery", R.id.et_charges_amt, "35");
        s.deleteAndRestore("Service");
        // Value is quoted in the SQL; amounts come back with two decimals, 35 as 35.00.
        assertEquals("[Home Delivery 35.00 0, Service 20.00 0]", stored("SELECT Charge_Name, \"Value\", deleted FROM extra_charges"));
        Dialog refused = s.dialog(R.id.btn_new_charge_grp);
        ((TextView) refused.findViewById(R.id.et_charge_nm)).setText("Packing");
        ((TextView) refused.findViewById(R.id.et_charge_amt)).setText("5");
        backEndAnswersErrors();                                                  // a save the back-end refuses
        refused.findViewById(R.id.btn_c_grp_save).performClick();
        // The screen's own failure toast for an error reply.
        waitFor("the failure", () -> "Unable to save CHARGE, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save keeps the dialog open with what was typed.
        assertTrue(refused.isShowing());
    }

    @Test
    public void complementaryReasonsMaster() {
        Screen s = open(home.expandableButton_complementry, frg_complementary.class, R.id.tbl_complementry, R.id.tbl_complemrntry_deleted);
        s.add(R.id.btn_new_complementry_grp, R.id.btn_c_grp_save, R.id.et_complementry_nm, "Owner guest");
        s.add(R.id.btn_new_complementry_grp, R.id.btn_c_grp_save, R.id.et_complementry_nm, "Late order");
        s.autoComplete(R.id.btn_new_complementry_grp, R.id.et_complementry_nm, "late", "Late order");
        // Modify saves with btn_cs_grp_save, add with btn_c_grp_save.
        s.modify("Late order", R.id.btn_cs_grp_save, R.id.et_complementry_nm, "Order delayed");
        s.deleteAndRestore("Owner guest");
        assertEquals("[Order delayed 0, Owner guest 0]", stored("SELECT ReasonName, deleted FROM complementary_reasons"));
    }

    @Test
    public void storeMaster() {
        Screen s = open(home.expandableButton_store_master, frg_store.class, R.id.tbl_stores, R.id.tbl_store_deleted);
        s.add(R.id.btn_new_store, R.id.btn_store_save, R.id.et_store_nm, "Main Store");
        s.add(R.id.btn_new_store, R.id.btn_store_save, R.id.et_store_nm, "Bar Store");
        s.autoComplete(R.id.btn_new_store, R.id.et_store_nm, "bar", "Bar Store");
        s.modify("Bar Store", R.id.btn_store_save, R.id.et_store_nm, "Cellar");
        s.deleteAndRestore("Main Store");
        assertEquals("[Cellar 0, Main Store 0]", stored("SELECT StoreName, deleted FROM stores"));
        backEndAnswersErrors();                                                  // a delete the back-end refuses
        // Image 1 of a live row is its delete button; confirm then answers the confirmation.
        s.image(s.row(R.id.tbl_stores, "Cellar"), 1);
        s.confirm();
        // With error replies the refusal surfaces only as this toast.
        waitFor("the refusal", () -> "Request failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unitMaster() {
        Screen s = open(home.expandableButton_unit_master, frg_unit.class, R.id.tbl_units, R.id.tbl_unit_deleted);
        s.add(R.id.btn_new_unit, R.id.btn_m_grp_save, R.id.et_table_nm, "Kg");
        s.add(R.id.btn_new_unit, R.id.btn_m_grp_save, R.id.et_table_nm, "Ltr");
        s.autoComplete(R.id.btn_new_unit, R.id.et_table_nm, "lt", "Ltr");
        s.modify("Ltr", R.id.btn_m_grp_save, R.id.et_table_nm, "Litre");
        s.deleteAndRestore("Kg");
        assertEquals("[Kg 0, Litre 0]", stored("SELECT UnitName, deleted FROM units"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void anEmptyNameIsRefusedOnTheScreenAndADuplicateByTheServer() {
        Screen s = open(home.expandableButton_store_master, frg_store.class, R.id.tbl_stores, R.id.tbl_store_deleted);
        Dialog d = s.dialog(R.id.btn_new_store);
        // Save with the name left empty; the screen refuses it before any request is made.
        d.findViewById(R.id.btn_store_save).performClick();
        assertEquals("Please Enter store Name", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("save_store.php"));
        // The same dialog is then saved with a name, so the empty-name refusal left it open.
        s.save(d, R.id.btn_store_save, R.id.et_store_nm, "Main Store");

        d = s.dialog(R.id.btn_new_store);
        ((TextView) d.findViewById(R.id.et_store_nm)).setText("  main STORE ");
        d.findViewById(R.id.btn_store_save).performClick();
        waitFor("the duplicate answer", () -> "This store is Already Added".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("the dialog stays open", d.isShowing());
        // Still one row, so the duplicate was not written.
        assertEquals("[Main Store 0]", stored("SELECT StoreName, deleted FROM stores"));
    }

    @Test
    public void aDeletedRowIsListedAmongTheDeletedKeepsItsNameAndLeavesThePosLists() {
        Screen s = open(home.expandableButton_paymode, frg_paymode.class, R.id.tbl_paymodes, R.id.tbl_paymode_deleted);
        s.add(R.id.btn_new_paymode, R.id.btn_paymode_save, R.id.et_paymode_nm, "Card");
        s.delete("Card");
        // get_all_pay_modes.php, the POS's list, leaves out deleted modes; hotelId gives the
        // logged-in hotel.
        assertFalse(server.post("get_all_pay_modes.php", "hotel_id", hotelId()).contains("Card"));
        s.viewDeleted("Card");

        // A deleted mode keeps its name: adding card is refused as a duplicate.
        Dialog d = s.dialog(R.id.btn_new_paymode);
        ((TextView) d.findViewById(R.id.et_paymode_nm)).setText("card");
        d.findViewById(R.id.btn_paymode_save).performClick();
        waitFor("the duplicate answer", () -> "This Paymode is Already Added".equals(ShadowToast.getTextOfLatestToast()));
        // Dismissed by hand, since a duplicate answer leaves the dialog open.
        d.dismiss();

        // After the restore the POS list carries Card again.
        s.restore("Card");
        assertTrue(server.post("get_all_pay_modes.php", "hotel_id", hotelId()).contains("Card"));
    }

    @Test
    public void aRowKeepsItsOwnNameWhenModifiedButNotAnotherOne() {
        Screen s = open(home.expandableButton_unit_master, frg_unit.class, R.id.tbl_units, R.id.tbl_unit_deleted);
        s.add(R.id.btn_new_unit, R.id.btn_m_grp_save, R.id.et_table_nm, "Kg");
        s.add(R.id.btn_new_unit, R.id.btn_m_grp_save, R.id.et_table_nm, "Gram");
        // Renaming Gram to KG clashes with Kg regardless of case, so it is refused.
        Dialog d = s.modifyDialog("Gram");
        ((TextView) d.findViewById(R.id.et_table_nm)).setText("KG");
        d.findViewById(R.id.btn_m_grp_save).performClick();
        waitFor("the duplicate answer", () -> "This Unit is Already Added".equals(ShadowToast.getTextOfLatestToast()));
        d.dismiss();
        // Saving Kg under its own name is accepted: the duplicate check skips the row being
        // modified.
        s.modify("Kg", R.id.btn_m_grp_save, R.id.et_table_nm, "Kg");
        // Only Kg has a modified_by, as the refused rename of Gram was not written.
        assertEquals("[Gram false, Kg true]", stored("SELECT UnitName, modified_by IS NOT NULL FROM units"));
    }

    // ------------------------------------------------------------------ helpers

    private String hotelId() {
        // The hotel id kept in splash's preferences, which the login filled in.
        return splash.loginPreferences.getString("hotel_id", "");
    }

    /** The rows of a query as "col col" strings, sorted. */
    private String stored(String sql) {
        // One string per row, built from its column values.
        List<String> out = new ArrayList<>();
        for (Map<String, Object> row : server.rows(sql)) {
            StringBuilder b = new StringBuilder();
            // Columns are joined by single spaces, the first without a leading one: MenuGroupName
            // Starters and deleted 0 give Starters 0.
            for (Object v : row.values()) b.append(b.length() == 0 ? "" : " ").append(v);
            out.add(b.toString());
        }
        // Sorting removes any dependence on the order the back-end returns rows; toString then
        // gives e.g. [Main Course 0, Starters 0].
        java.util.Collections.sort(out);
        return out.toString();
    }


    /**
     * The direct child of a list whose lines include name; used on activity lists, where
     * Screen.row does not apply.
     */
    private static View rowOf(View table, String name) {
        ViewGroup t = (ViewGroup) table;
        for (int i = 0; i < t.getChildCount(); i++) if (listed(t.getChildAt(i), name)) return t.getChildAt(i);
        throw new AssertionError(name + " is not listed: " + texts(t));
    }

    /**
     * The dialog counterpart of JobTest's text(Activity, id), for reading dialog fields.
     */
    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Leaves the shown screen for the drawer entry, then waits for a fragment of the given type
     * whose list has loaded.
     */
    private Screen open(View entry, Class<? extends Fragment> type, int list, int deleted) {
        leaveFor(h, entry);
        Screen s = new Screen(list, deleted);
        // No old fragment and no name, so the first loaded screen of the type is accepted.
        s.await(null, type, null);
        return s;
    }

    /** A master screen as home shows it; it replaces itself with a fresh copy after each change. */
    private final class Screen {
        /**
         * Ids of this master's live list table and of its deleted-rows table.
         */
        final int list, deleted;
        /**
         * The fragment home shows now; awaitList replaces it each time a fresh copy loads, so the
         * other methods work on the current screen.
         */
        Fragment f;

        Screen(int list, int deleted) {
            this.list = list;
            this.deleted = deleted;
        }

        TableLayout table(int id) {
            return (TableLayout) f.getView().findViewById(id);
        }

        /** Waits for a (new) screen of the type whose list has loaded and shows / no longer shows a name. */
        void await(Fragment old, Class<?> type, String name, boolean... absent) {
            // Failures get the latest toast and the back-end's calls appended, showing e.g. an
            // error reply that kept the list from changing.
            try {
                awaitList(old, type, name, absent);
            } catch (AssertionError e) {
                throw new AssertionError(e.getMessage() + "; toast: " + ShadowToast.getTextOfLatestToast() + "; calls: " + server.calls());
            }
        }

        private void awaitList(Fragment old, Class<?> type, String name, boolean... absent) {
            waitFor("the list of " + type.getSimpleName(), () -> {
                Fragment now = shown(h);
                // The fragment must differ from the one before the change, be of the type and have
                // its view; a null old accepts the first one found.
                if (now == null || now == old || !type.isInstance(now) || now.getView() == null) return false;
                TableLayout t = (TableLayout) now.getView().findViewById(list);
                // A list counts as loaded once it has rows or the screen shows its not-found text,
                // so an empty master still qualifies.
                boolean loaded = t.getChildCount() > 0 || now.getView().findViewById(R.id.txt_notfound).getVisibility() == View.VISIBLE;
                if (!loaded) return false;
                // f moves to the new screen as soon as it loads, even while the name check below
                // still waits.
                f = now;
                // A null name skips the check; with absent given the name must be gone (listed !=
                // true), without it the name must be present (listed != false).
                return name == null || listed(t, name) != (absent.length > 0);
            });
        }

        Dialog dialog(int button) {
            f.getView().findViewById(button).performClick();
            return ShadowDialog.getLatestDialog();
        }

        /** Fills the fields (id, text, ...), the first being the name, saves and waits for the list showing it. */
        void save(Dialog d, int saveButton, Object... fields) {
            // Fields come in id and text pairs, walked two at a time, e.g. et_tax_nm, GST 5,
            // et_tax_per, 5.
            for (int i = 0; i < fields.length; i += 2) {
                ((TextView) d.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
            }
            // Keeps the screen the dialog belongs to, so await waits for its replacement instead
            // of accepting it.
            Fragment old = f;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the dialog is laid out: a spinner selects
            d.findViewById(saveButton).performClick();
            // fields[1] is the first text, the name, which the new list must show.
            await(old, f.getClass(), (String) fields[1]);
            // A successful save closes the dialog; a refusal leaves it open and fails here.
            assertFalse(d.isShowing());
        }

        void add(int newButton, int saveButton, Object... fields) {
            save(dialog(newButton), saveButton, fields);
        }

        /**
         * The same lookup as rowOf, on a table of the current fragment, with each row taken as a
         * ViewGroup.
         */
        ViewGroup row(int tableId, String name) {
            TableLayout t = table(tableId);
            for (int i = 0; i < t.getChildCount(); i++) {
                ViewGroup r = (ViewGroup) t.getChildAt(i);
                if (listed(r, name)) return r;
            }
            throw new AssertionError(name + " is not listed: " + texts(t));
        }

        /** The n-th image (button) of a row. */
        void image(ViewGroup row, int n) {
            for (int i = 0; i < row.getChildCount(); i++) {
                // n counts down over ImageView children only, so n 0 is the first image and n 1
                // the second.
                if (row.getChildAt(i) instanceof ImageView && n-- == 0) {
                    row.getChildAt(i).performClick();
                    return;
                }
            }
            throw new AssertionError("no image " + n + " in the row");
        }

        /** Opens the modify dialog of a row and waits for its details (the name, creator). */
        Dialog modifyDialog(String name) {
            // Image 0 of a live row opens its modify dialog.
            image(row(list, name), 0);
            Dialog d = ShadowDialog.getLatestDialog();
            // The details arrive from the back-end; the creator name Cafe Owner appearing marks
            // them loaded.
            waitFor("the details of " + name, () -> texts(d.getWindow().getDecorView()).contains("Cafe Owner"));
            return d;
        }

        void modify(String name, int saveButton, Object... fields) {
            save(modifyDialog(name), saveButton, fields);
        }

        void confirm() {
            // The confirmation's Yes is its negative button.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }

        void delete(String name) {
            image(row(list, name), 1);
            Fragment old = f;
            confirm();
            // true is passed as absent, so the wait ends once the name has left the live list.
            await(old, f.getClass(), name, true);
        }

        void viewDeleted(String name) {
            f.getView().findViewById(R.id.btn_view_deleted).performClick();
            // Only the deleted table is polled; the screen is not replaced here.
            waitFor(name + " among the deleted", () -> listed(table(deleted), name));
        }

        void restore(String name) {
            // Image 0 of a deleted row restores it.
            image(row(deleted, name), 0);
            Fragment old = f;
            confirm();
            // Done once a fresh screen lists the name again.
            await(old, f.getClass(), name);
        }

        /** Types part of a name in the new-entry dialog; the auto-complete offers the names holding it. */
        void autoComplete(int newButton, int field, String typed, String offered) {
            Dialog d = dialog(newButton);
            AutoCompleteTextView v = (AutoCompleteTextView) d.findViewById(field);
            v.setText(typed);
            waitFor("the names offered for " + typed, () -> {
                ListAdapter a = v.getAdapter();
                // Exactly one offer is required, so a second name holding the typed text keeps the
                // wait going.
                if (a == null || a.getCount() != 1) return false;
                return a.getItem(0).toString().equals(offered);
            });
            // Dismissed without saving, so the list is not reloaded.
            d.dismiss();
        }

        /** Types a name, lets the box narrow what the server found, as on the next key, and taps the first offered. */
        void pickOffered(int newButton, int field, String typed, String picked) {
            Dialog d = dialog(newButton);
            AutoCompleteTextView v = (AutoCompleteTextView) d.findViewById(field);
            v.setText(typed);
            // The server must first find more than one name for the typed text.
            waitFor("the names found for " + typed, () -> v.getAdapter() != null && v.getAdapter().getCount() > 1);
            // The count found, e.g. 2 for s (Starters and Mains), to compare with after filtering.
            int found = v.getAdapter().getCount();
            ((Filterable) v.getAdapter()).getFilter().filter(typed);
            // The wait ends once fewer are offered, e.g. 2 found down to 1.
            waitFor("the names offered for " + typed, () -> v.getAdapter().getCount() < found);
            // JobTest's tapOffered hands the listener a list over this adapter, so entry 0 is the
            // first offered.
            tapOffered(v, 0);
            assertEquals(picked, v.getText().toString());
            d.dismiss();
        }

        void deleteAndRestore(String name) {
            // Order matters: restore needs the row in the deleted table, which viewDeleted has
            // opened.
            delete(name);
            viewDeleted(name);
            restore(name);
        }
    }
}
