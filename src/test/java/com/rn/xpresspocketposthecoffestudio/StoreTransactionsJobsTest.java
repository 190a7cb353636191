/*
 * Drives the store-voucher screens end to end under Robolectric: each test logs in, seeds units,
 * two stores, three raw items and two ledgers through the back-end, fills a voucher screen as a
 * user would, saves it, then checks the stock, ledger and voucher rows the server holds and the
 * list that home reloads. The helpers form one flow: openNew reaches a new voucher, start and
 * pickAuto choose the store and names, addLine adds lines, save waits for the "Save Successfully"
 * toast and returns the home activity, and load fills that home's list. seed must run before
 * openingStock, voucher or purchase, because those look up ids by name. The rates seeded (40, 50,
 * 60) fix every expected subtotal below.
 */
package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Store transactions: purchase, opening stock, consumption, wastage, transfer, production. */
public class StoreTransactionsJobsTest extends JobTest {

    // ------------------------------------------------------------------ opening stock

    @Test
    public void openingStockIsSavedListedAndRaisesTheStock() {
        home h = loginToHome();
        // Seeding comes after login and before any screen opens, because the voucher screens read
        // the seeded stores, items and ledgers from the server.
        seed();
        OpeningStock a = openNew(h, home.expandableButton_opening_stock_master, frg_opening_stock.class);
        start(a, "Main Store");
        a.findViewById(R.id.btn_add).performClick();
        // Pressing add with no employee chosen is refused before any line exists; the employee box
        // uses the et_supplier_name id on these screens.
        assertEquals("Please Enter Valid Employee Name", ShadowToast.getTextOfLatestToast());
        pickAuto(a.findViewById(R.id.et_supplier_name), "Rav", "Ravi");
        addLine(a, R.id.et_prod_name, R.id.et_qty, "Basmati Rice", "");
        // An empty quantity is refused by toast and no line is added, so the next call can add
        // rice again cleanly.
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());
        addLine(a, R.id.et_prod_name, R.id.et_qty, "Basmati Rice", "10");
        addLine(a, R.id.et_prod_name, R.id.et_qty, "Milk", "4");
        assertEquals("600.0", text(a, R.id.et_sub_tot));           // 10 x 40 + 4 x 50
        ((EditText) a.findViewById(R.id.et_bill_nm)).setText("OS-1");
        // save checks that the screen hands home the "stock" flag and finishes, then returns that
        // home activity.
        home back = save(a, "stock");

        // The server reports stock with three decimals, so 10 and 4 read back as "10.000" and
        // "4.000".
        assertEquals("10.000 4.000", stock("Main Store", "Basmati Rice") + " " + stock("Main Store", "Milk"));
        // The first voucher row is this one, since seeding creates no vouchers.
        Map<String, Object> v = server.rows("SELECT Subtotal, InvoiceNo, VoucherType FROM store_vouchers").get(0);
        assertEquals("600.00 OS-1 stock", v.get("Subtotal") + " " + v.get("InvoiceNo") + " " + v.get("VoucherType"));
        TableLayout list = load(back);
        assertTrue(texts(list), texts(list).contains("Ravi") && texts(list).contains("600.00"));

        shown(back).getView().findViewById(R.id.btn_new_purchase).performClick();   // the next one starts empty
        // The new button starts a fresh OpeningStock, and the test expects it to start without the
        // previous voucher's lines.
        OpeningStock next = launch(shadowOf(back).getNextStartedActivity());
        start(next, "Kitchen");
        pickAuto(next.findViewById(R.id.et_supplier_name), "Rav", "Ravi");
        addLine(next, R.id.et_prod_name, R.id.et_qty, "Milk", "2");
        ((EditText) next.findViewById(R.id.et_bill_nm)).setText("OS-2");
        save(next, "stock");
        // Expects the second voucher to get id 2 with just its one milk line, and the kitchen,
        // empty until now, to hold only those 2.
        assertEquals("1 2.000", server.rows("SELECT 1 FROM store_voucher_items WHERE VoucherId = 2").size() + " " + stock("Kitchen", "Milk"));
    }

    // ------------------------------------------------------------------ purchase

    @Test
    public void purchaseOfTwoItemsRaisesTheStockAndIsOwedToTheSupplier() {
        home h = loginToHome();
        seed();
        PurchaseMaster p = openNew(h, home.expandableButton_purchase_master, frg_purchase.class);
        // Saving before any supplier is chosen is refused with a toast.
        p.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Select Supplier", ShadowToast.getTextOfLatestToast());
        p.findViewById(R.id.lay_add_supp).performClick();
        // The supplier search runs as its own activity, started from the purchase screen.
        search_supplier s = launch(shadowOf(p).getNextStartedActivity());
        ((EditText) s.findViewById(R.id.et_cust_name)).setText("Fresh");
        TableLayout found = s.findViewById(R.id.tbl_cust);
        // The search answers asynchronously, so the table is polled until the name shows.
        waitFor("the supplier", () -> texts(found).contains("Fresh Farms"));
        // Tapping the supplier's row closes the search and fills the purchase screen's supplier
        // field.
        row(found, "Fresh Farms").performClick();
        assertEquals("Fresh Farms", text(p, R.id.et_supplier_name));
        // Each line comes back through a newly started PurchaseMaster, so p must be replaced by
        // the returned activity every time.
        p = purchaseLine(p, "Basmati Rice", "10", "Main Store");
        p = purchaseLine(p, "Milk", "4", "Kitchen");
        // A purchase line reads as quantity, unit and rate, here 4.0 Ltr at 50.0.
        assertTrue(texts(p.findViewById(R.id.lay_products)), texts(p.findViewById(R.id.lay_products)).contains("4.0 Ltr X ₹ 50.0"));
        // 10 x 40 + 4 x 50 = 600, shown with one decimal as the subtotal and with two as the grand
        // total.
        assertEquals("600.0 600.00", text(p, R.id.txt_sub_tot) + " " + text(p, R.id.txt_grand_tot));
        home back = save(p, "purchase");

        // Each line carries its own store, so rice lands in the main store and milk in the
        // kitchen.
        assertEquals("10.000 4.000", stock("Main Store", "Basmati Rice") + " " + stock("Kitchen", "Milk"));
        // The amount owed to the supplier is kept as a negative movement on its ledger.
        assertEquals("-600.00", String.valueOf(value("SELECT Movement FROM ledgers WHERE LedgerName = 'Fresh Farms'")));
        TableLayout list = load(back);
        assertTrue(texts(list), texts(list).contains("Fresh Farms") && texts(list).contains("600.00"));
    }

    /** search_product -> prod_details (an empty quantity refused once) -> a new PurchaseMaster. */
    private PurchaseMaster purchaseLine(PurchaseMaster p, String item, String qty, String store) {
        p.findViewById(R.id.lay_add_prod).performClick();
        search_product s = launch(shadowOf(p).getNextStartedActivity());
        ((EditText) s.findViewById(R.id.et_cust_name)).setText(item.substring(0, 4));
        TableLayout found = s.findViewById(R.id.tbl_cust);
        waitFor(item + " found", () -> texts(found).contains(item));
        row(found, item).performClick();
        prod_details d = launch(shadowOf(s).getNextStartedActivity());
        // The rate is filled asynchronously from the item's purchase rate, so the wait must end
        // before the line is added.
        waitFor("its rate", () -> text(d, R.id.et_rate).length() > 0);
        start(d, store);
        // The first add without a quantity must be refused, which the helper checks on every line.
        d.findViewById(R.id.btn_add).performClick();
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_qty)).setText(qty);
        d.findViewById(R.id.btn_add).performClick();
        // prod_details starts a new PurchaseMaster holding the lines so far; the caller must
        // continue on it.
        return launch(shadowOf(d).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ consumption, wastage

    @Test
    public void consumptionLowersTheStock() {
        // Consumption and wastage share one flow; the flag picks the drawer button and the
        // frg_flag that save expects.
        stockOut(frg_consumption.class, "consumption");
    }

    @Test
    public void wastageLowersTheStock() {
        stockOut(frg_wastage.class, "wastage");
    }

    /** Takes 3 rice and 1 milk out of the main store (more than it holds is refused first). */
    private void stockOut(Class<?> list, String flag) {
        home h = loginToHome();
        seed();
        openingStock("Main Store", "Basmati Rice", "10", "Milk", "5");
        // Any flag other than "wastage" opens the consumption screen.
        Activity a = openNew(h, flag.equals("wastage") ? home.expandableButton_wastage_master : home.expandableButton_consumption_master, list);
        start(a, "Main Store");
        pickAuto(a.findViewById(R.id.et_supplier_name), "Rav", "Ravi");
        // 12 exceeds the 10 in stock, so the line is refused with an error set on the quantity
        // field instead of a toast.
        addLine(a, R.id.et_prod_name, R.id.et_qty, "Basmati Rice", "12");
        assertEquals("Stock Not Available", String.valueOf(((EditText) a.findViewById(R.id.et_qty)).getError()));
        ((EditText) a.findViewById(R.id.et_prod_name)).setText("");
        // The name was cleared first, so this picks rice afresh and adds 3, which fits.
        addLine(a, R.id.et_prod_name, R.id.et_qty, "Basmati Rice", "3");
        addLine(a, R.id.et_prod_name, R.id.et_qty, "Milk", "1");
        assertEquals("170.0", text(a, R.id.et_sub_tot));            // 3 x 40 + 1 x 50
        a.findViewById(R.id.btn_add_supp).performClick();            // a new supplier on the way: back to the voucher
        SupplierMaster sup = launch(shadowOf(a).getNextStartedActivity());
        type(sup, R.id.et_ledger_name, "Fresh Dairy");
        type(sup, R.id.et_mobile, "9800055555");
        sup.findViewById(R.id.btn_save).performClick();
        // Saving the supplier finishes its screen asynchronously; the wait ends once it is
        // finishing.
        waitFor("the supplier saved", () -> sup.isFinishing());
        // No further activity is started, so the user lands back on the voucher with its lines
        // intact.
        assertNull(shadowOf(sup).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.et_bill_nm)).setText("C-7");
        home back = save(a, flag);

        // 10 - 3 = 7 rice and 5 - 1 = 4 milk remain in the main store.
        assertEquals("7.000 4.000", stock("Main Store", "Basmati Rice") + " " + stock("Main Store", "Milk"));
        TableLayout t = load(back);
        assertTrue(texts(t), texts(t).contains("Ravi") && texts(t).contains("170.00"));
    }

    // ------------------------------------------------------------------ transfer

    @Test
    public void transferMovesTheStockBetweenStores() {
        home h = loginToHome();
        seed();
        openingStock("Main Store", "Basmati Rice", "10", "Milk", "5");
        Transfer a = openNew(h, home.expandableButton_material_transfer_master, frg_transfer.class);
        pickAuto(a.findViewById(R.id.et_supplier_name), "Rav", "Ravi");
        for (String[] line : new String[][]{{"Basmati Rice", "4"}, {"Milk", "2"}}) {
            // Adding a line reloads the stores, so the from and to choices are made again before
            // every line.
            transferStores(a);
            // Counts the store-list calls made so far, so the wait below can tell that a reload
            // happened after this line.
            int reloads = java.util.Collections.frequency(server.calls(), "get_all_stores_from.php");
            addLine(a, R.id.et_prod_name, R.id.et_qty, line[0], line[1]);
            // The line must appear and at least one more store-list call must follow before the
            // next pass picks stores again.
            waitFor("the stores offered afresh after the line", () -> texts(a.findViewById(R.id.tbl_products)).contains(line[0])
                    && java.util.Collections.frequency(server.calls(), "get_all_stores_from.php") > reloads);
        }
        ((EditText) a.findViewById(R.id.et_bill_nm)).setText("T-1");
        home back = save(a, "transfer");

        // Main store keeps 10 - 4 = 6 rice and 5 - 2 = 3 milk; the kitchen receives 4 rice and 2
        // milk.
        assertEquals("6.000 4.000 3.000 2.000", stock("Main Store", "Basmati Rice") + " " + stock("Kitchen", "Basmati Rice")
                + " " + stock("Main Store", "Milk") + " " + stock("Kitchen", "Milk"));
        TableLayout t = load(back);
        assertTrue(texts(t), texts(t).contains("Ravi"));
    }

    /** From the main store to the kitchen (each "from" choice reloads the "to" stores). */
    private void transferStores(Activity a) {
        Spinner from = a.findViewById(R.id.spn_stores);
        Spinner to = a.findViewById(R.id.spn_to_stores);
        waitFor("the stores", () -> from.getAdapter() != null && from.getAdapter().getCount() > 0);
        // The to-list is ready only once it leaves out whichever store the from-list currently
        // shows.
        waitFor("the stores other than the first", () -> to.getAdapter() != null && to.getAdapter().getCount() > 0
                && index(to.getAdapter(), String.valueOf(from.getSelectedItem())) < 0);
        // Picking a from store reloads the to-list, so the kitchen is picked only after the list
        // drops the main store.
        pick(from, "Main Store");
        waitFor("the other stores", () -> index(to.getAdapter(), "Kitchen") >= 0 && index(to.getAdapter(), "Main Store") < 0);
        pick(to, "Kitchen");
    }

    // ------------------------------------------------------------------ production

    @Test
    public void productionTurnsRawItemsIntoAProduct() {
        home h = loginToHome();
        seed();
        openingStock("Main Store", "Basmati Rice", "10", "Milk", "5");
        Production a = openNew(h, home.expandableButton_production_master, frg_production_master.class);
        start(a, "Main Store");
        // The to-store receives the produced item, while the lines above are drawn from the main
        // store.
        Spinner to = a.findViewById(R.id.spn_to_stores);
        waitFor("the other stores", () -> index(to.getAdapter(), "Kitchen") >= 0);
        pick(to, "Kitchen");
        pickAuto(a.findViewById(R.id.et_supplier_name), "Rav", "Ravi");
        // 50 exceeds the 10 rice in stock, so the quantity field shows the error and nothing is
        // added.
        addLine(a, R.id.et_prod_name, R.id.et_qty, "Basmati Rice", "50");
        assertEquals("Stock Not Available", String.valueOf(((EditText) a.findViewById(R.id.et_qty)).getError()));
        ((EditText) a.findViewById(R.id.et_prod_name)).setText("");
        addLine(a, R.id.et_prod_name, R.id.et_qty, "Basmati Rice", "2");
        addLine(a, R.id.et_prod_name, R.id.et_qty, "Milk", "1");
        // The output ids make addLine press btn_add_output, adding Rice Flour as the product
        // rather than as a raw line.
        addLine(a, R.id.et_prod_name_output, R.id.et_qty_output, "Rice Flour", "3");
        assertTrue(texts(a.findViewById(R.id.tbl_products)), texts(a.findViewById(R.id.tbl_products)).contains("Rice Flour"));
        ((EditText) a.findViewById(R.id.et_bill_nm)).setText("P-1");
        home back = save(a, "production");

        // Rice drops 10 - 2 = 8 and milk 5 - 1 = 4 in the main store, while 3 Rice Flour appear in
        // the kitchen.
        assertEquals("8.000 4.000 3.000", stock("Main Store", "Basmati Rice") + " " + stock("Main Store", "Milk")
                + " " + stock("Kitchen", "Rice Flour"));
        TableLayout t = load(back);
        assertTrue(texts(t), texts(t).contains("Ravi"));

        backEndAnswersErrors();                                                  // a delete the back-end refuses
        // Cell 6 of a list row is its delete control; the confirmation then asks Yes.
        row(t, "Ravi").getChildAt(6).performClick();
        clickAlert("Yes");
        waitFor("the refusal", () -> "Request failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        // The back-end answers normally again for the second delete.
        backEndServesAgain();
        // The list fragment is kept so the wait below can see it replaced.
        android.support.v4.app.Fragment list = shown(back);
        row(t, "Ravi").getChildAt(6).performClick();
        userLeavesTheApp(back);                                                  // before the delete's reply
        clickAlert("Yes");
        // Even though the user left before the reply, a successful delete still replaces the list
        // fragment and shows its toast.
        waitFor("a fresh list", () -> shown(back) != list);
        assertEquals("Production Deleted Successfully", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void aDeletedPurchaseLeavesStockAndSupplierUntilRestored() {
        home h = loginToHome();
        seed();
        // The purchase is posted straight to the endpoints, skipping the screens, so only the list
        // actions are exercised here.
        purchase();
        h.expandableButton_purchase_master.performClick();
        TableLayout list = load(h);
        android.support.v4.app.Fragment before = shown(h);
        // Cell 6 deletes; a confirmed delete takes back both the stock and the supplier's
        // movement.
        row(list, "Fresh Farms").getChildAt(6).performClick();
        clickAlert("Yes");
        waitFor("deleted", () -> "Purchase Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A "0" stock means no stock row matched, and the ledger movement reads 0.00 after the
        // delete.
        assertEquals("0 0.00", stock("Main Store", "Basmati Rice") + " " + value("SELECT Movement FROM ledgers WHERE LedgerName = 'Fresh Farms'"));
        // The list is replaced after a delete, so the deleted view is reached from the new
        // fragment only.
        waitFor("a fresh list", () -> shown(h) != before && shown(h).getView() != null);
        shown(h).getView().findViewById(R.id.btn_view_deleted).performClick();
        TableLayout deleted = shown(h).getView().findViewById(R.id.tbl_purchase_deleted);
        waitFor("the deleted purchase", () -> texts(deleted).contains("Fresh Farms"));
        // In the deleted-purchase table, cell 4 restores the purchase.
        row(deleted, "Fresh Farms").getChildAt(4).performClick();
        clickAlert("Yes");
        waitFor("restored", () -> "Purchase Activated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring brings back the 10 rice and the -600.00 owed, the same as before the delete.
        assertEquals("10.000 -600.00", stock("Main Store", "Basmati Rice") + " " + value("SELECT Movement FROM ledgers WHERE LedgerName = 'Fresh Farms'"));
    }

    @Test
    public void aModifiedPurchaseReplacesItsLinesAndAmount() {
        home h = loginToHome();
        seed();
        purchase();
        h.expandableButton_purchase_master.performClick();
        // Cell 5 of a list row opens the purchase for modifying in a new PurchaseMaster.
        row(load(h), "Fresh Farms").getChildAt(5).performClick();
        PurchaseMaster p = launch(shadowOf(h).getNextStartedActivity());
        assertEquals("Modify Purchase", text(p, R.id.txt_form_cap));
        // The saved lines load asynchronously, so the wait ends once milk is listed.
        waitFor("its lines", () -> texts(p.findViewById(R.id.lay_products)).contains("Milk"));
        assertEquals("Fresh Farms 600.00", text(p, R.id.et_supplier_name) + " " + text(p, R.id.txt_grand_tot));
        View milk = p.findViewById(R.id.lay_products);
        // Only the milk line's delete is pressed; the rice line stays.
        for (int i = 0; i < ((ViewGroup) milk).getChildCount(); i++) {
            View line = ((ViewGroup) milk).getChildAt(i);
            if (texts(line).contains("Milk")) line.findViewById(R.id.btn_delete).performClick();
        }
        // This screen's confirmation button reads "YES" in capitals, unlike the list's "Yes".
        clickAlert("YES");
        // Dropping the milk line lowers the total from 600 by 4 x 50 to 400.
        assertEquals("400.00", text(p, R.id.txt_grand_tot));
        p.findViewById(R.id.btn_modify).performClick();
        waitFor("the purchase saved", () -> "Save Successfully".equals(ShadowToast.getTextOfLatestToast()));

        // Modifying replaces the saved lines, so only the rice line remains.
        assertEquals(1, server.rows("SELECT 1 FROM store_voucher_items").size());
        // The invoice and the supplier's movement both become 400, and no milk stock row remains.
        assertEquals("400.00 -400.00 0", value("SELECT Invoice_Amount FROM store_vouchers") + " "
                + value("SELECT Movement FROM ledgers WHERE LedgerName = 'Fresh Farms'") + " " + stock("Main Store", "Milk"));
    }

    @Test
    public void aConsumptionIsModifiedThenDeletedAndRestoredFromItsList() {
        home h = loginToHome();
        seed();
        openingStock("Main Store", "Basmati Rice", "10", "Milk", "5");
        // Posts a consumption of 3 rice and 1 milk straight to the endpoints, on top of the
        // opening stock.
        voucher("consumption", "Main Store", "Basmati Rice", "3", "Milk", "1");
        assertEquals("7.000 4.000", stock("Main Store", "Basmati Rice") + " " + stock("Main Store", "Milk"));
        h.expandableButton_consumption_master.performClick();
        // Cell 5 opens the consumption for modifying.
        row(load(h), "Ravi").getChildAt(5).performClick();
        Consumption c = launch(shadowOf(h).getNextStartedActivity());
        TableLayout lines = c.findViewById(R.id.tbl_products);
        waitFor("its lines", () -> texts(lines).contains("Milk") && texts(lines).contains("Basmati Rice"));
        // The store is picked again on the modify screen before the lines change.
        start(c, "Main Store");
        // Cell 0 of a line row deletes that line once confirmed.
        row(lines, "Milk").getChildAt(0).performClick();
        clickAlert("YES");
        assertFalse(texts(lines).contains("Milk"));
        home back = save(c, R.id.btn_modify, "consumption");
        // Removing the milk line returns its 1 to stock (4 + 1 = 5), and one consumption item row
        // remains.
        assertEquals("7.000 5.000 1", stock("Main Store", "Basmati Rice") + " " + stock("Main Store", "Milk") + " "
                + server.rows("SELECT 1 FROM store_voucher_items i JOIN store_vouchers v ON v.VoucherId = i.VoucherId"
                + " WHERE v.VoucherType = 'consumption'").size());

        TableLayout list = load(back);
        android.support.v4.app.Fragment before = shown(back);
        // Cell 6 deletes the consumption from the list.
        row(list, "Ravi").getChildAt(6).performClick();
        clickAlert("Yes");
        waitFor("deleted", () -> "Consumption Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The delete gives back the 3 rice, 7 + 3 = 10.
        assertEquals("10.000", stock("Main Store", "Basmati Rice"));
        waitFor("a fresh list", () -> shown(back) != before && shown(back).getView() != null);
        shown(back).getView().findViewById(R.id.btn_view_deleted).performClick();
        TableLayout deleted = shown(back).getView().findViewById(R.id.tbl_purchase_deleted);
        waitFor("the deleted consumption", () -> texts(deleted).contains("Ravi"));
        // In the deleted-consumption table the restore control is cell 5, not cell 4 as on the
        // purchase list.
        row(deleted, "Ravi").getChildAt(5).performClick();
        clickAlert("Yes");
        waitFor("restored", () -> "Consumption Activated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Restoring takes the 3 rice out again, back to 7.
        assertEquals("7.000", stock("Main Store", "Basmati Rice"));
    }

    // ------------------------------------------------------------------ helpers




    /** The stock of an item in a store as the stand-in keeps it ("0" when it has none). */
    private String stock(String store, String item) {
        // Stores and items are matched by name through joins, so the names must be those seeded.
        List<Map<String, Object>> r = server.rows("SELECT s.Stock FROM item_stock s JOIN stores t ON t.StorId = s.StoreId"
                + " JOIN menus m ON m.MenuID = s.MenuId WHERE t.StoreName = ? AND m.MenuName = ?", store, item);
        // Takes the first column of the first row; when no row matches it returns the literal "0"
        // rather than a formatted amount.
        return r.isEmpty() ? "0" : String.valueOf(r.get(0).values().iterator().next());
    }

    /** A purchase of 10 rice and 4 milk (600) from Fresh Farms into the main store, through the endpoints. */
    private void purchase() {
        // Ids are read by name, so seed must have run first.
        String supp = String.valueOf(value("SELECT LedgerId FROM ledgers WHERE LedgerName = 'Fresh Farms'"));
        String store = String.valueOf(value("SELECT StorId FROM stores WHERE StoreName = 'Main Store'"));
        String date = today();
        // The purchase master is posted first and its lines after, in a separate call.
        server.post("save_purchas_master_new.php", "Refference_No", "", "Supplier_InvoiceNo", "B-9", "SupplierId", supp,
                "PurchaseDate", date, "Subtotal", "600", "Invoice_Amount", "600.00", "HotelID", hotel(), "UserId", user(),
                "db_action", "save", "PurchaseId", "0");
        // Fields are joined by "+#@"; the seven placeholders take, in order, the item id,
        // quantity, rate, amount, unit and the amount twice more, while the date and store sit in
        // fixed places.
        String line = "%s+#@%s+#@0+#@%s+#@%s+#@" + date + "+#@0+#@" + store + "+#@%s+#@0+#@+#@0+#@0+#@%s+#@0+#@0+#@0+#@0+#@0+#@0+#@0+#@%s";
        server.post("save_product_purchase.php", "hotel_id", hotel(), "EntryDate", date, "StoreId", store, "PartyNo", supp,
                "table_flag", "purchase", "product_data", "[" + String.format(line, id("Basmati Rice"), "10", "40", "400", "Kg", "400", "400")
                        + ", " + String.format(line, id("Milk"), "4", "50", "200", "Ltr", "200", "200") + "]");
        // Checks that the lines reached the stock: milk reads 4.000.
        assertEquals("4.000", stock("Main Store", "Milk"));
    }

    private static String today() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar months count from zero, hence the + 1; day and month are not zero-padded, so
        // single digits stay one digit.
        return c.get(java.util.Calendar.DAY_OF_MONTH) + "-" + (c.get(java.util.Calendar.MONTH) + 1) + "-" + c.get(java.util.Calendar.YEAR);
    }

    /** An opening stock of two items in a store, through the stand-in's endpoints. */
    private void openingStock(String store, String item1, String qty1, String item2, String qty2) {
        voucher("stock", store, item1, qty1, item2, qty2);
        // The expected stock adds ".000" to the quantity text, so qty1 must be a whole number such
        // as "10".
        assertEquals(qty1 + ".000", stock(store, item1));
    }

    /** A stock voucher (stock, consumption ...) of two items at their rates, by Ravi, through the endpoints. */
    private void voucher(String type, String store, String item1, String qty1, String item2, String qty2) {
        // The employee Ravi serves as both the voucher's employee and the lines' party.
        String emp = String.valueOf(value("SELECT LedgerId FROM ledgers WHERE LedgerName = 'Ravi'"));
        String storeId = String.valueOf(value("SELECT StorId FROM stores WHERE StoreName = ?", store));
        String date = today();
        // The endpoint name is built from the type, e.g. "save_consumption_master.php" for
        // "consumption".
        server.post("save_" + type + "_master.php", "Supplier_InvoiceNo", "V-1",
                "EmpId", emp, "PurchaseDate", date, "Subtotal", "0", "Refference_No", "", "HotelID", hotel(), "UserId", user(),
                "db_action", "save", "PurchaseId", "0");
        // Only the item id and quantity are filled in; the rate and amount fields are posted as 0.
        String line = "%s+#@%s+#@0+#@0+#@0+#@" + date + "+#@0+#@+#@+#@0+#@";
        // table_flag carries the voucher type, so the same line endpoint serves opening stock and
        // consumption.
        server.post("save_product_purchase.php", "hotel_id", hotel(), "EntryDate", date, "StoreId", storeId, "PartyNo", emp,
                "table_flag", type, "product_data", "[" + String.format(line, id(item1), qty1) + ", "
                        + String.format(line, id(item2), qty2) + "]");
    }


    /** Units, two stores, two raw items, an employee and a supplier. */
    private void seed() {
        // Units are saved first because rawItem looks up each unit's id by name.
        for (String unit : new String[]{"Kg", "Ltr"}) server.post("save_unit.php", "unit_name", unit, "hotel_id", hotel(), "user_id", user());
        for (String store : new String[]{"Main Store", "Kitchen"}) {
            server.post("save_store.php", "store_name", store, "hotel_id", hotel(), "user_id", user());
        }
        rawItem("Basmati Rice", "40", "Kg");
        rawItem("Milk", "50", "Ltr");
        rawItem("Rice Flour", "60", "Kg");
        // The employee and supplier ledgers are inserted directly by SQL rather than through an
        // endpoint.
        server.exec("INSERT INTO ledgers (hotel_id, LedgerType, LedgerName) VALUES (?, 'Employee', 'Ravi')", hotel());
        server.exec("INSERT INTO ledgers (hotel_id, LedgerType, LedgerName) VALUES (?, 'Supplier', 'Fresh Farms')", hotel());
    }

    private void rawItem(String name, String rate, String unit) {
        // A conversion factor of 1 makes the purchase unit equal the stock unit, so quantities
        // carry over unchanged.
        server.post("save_menu_raw.php", "Hotelid", hotel(), "user_id", user(), "menu_nm", name, "purchase_rate", rate,
                "purchase_unit", unit, "unit", String.valueOf(value("SELECT UnitId FROM units WHERE UnitName = ?", unit)),
                "sunit", "0", "conversion_factor", "1", "minimum_stock", "1", "store_id", "0");
    }

    /** Opens a voucher screen from home's drawer and presses its "new" button. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T openNew(home h, View drawerItem, Class<?> list) {
        // The drawer item shows that voucher type's list fragment; the wait checks both its class
        // and that its view exists.
        drawerItem.performClick();
        waitFor("the voucher list", () -> list.isInstance(shown(h)) && shown(h).getView() != null);
        // The list's new button starts the voucher activity, which launch then brings up.
        shown(h).getView().findViewById(R.id.btn_new_purchase).performClick();
        // The cast is unchecked; the caller's declared type must match the activity the list
        // starts.
        return (T) launch(shadowOf(h).getNextStartedActivity());
    }

    /** Waits for the stores and picks the (first) store. */
    private void start(Activity a, String store) {
        Spinner s = a.findViewById(R.id.spn_stores);
        // The store spinner fills asynchronously; pick throws if the name is not offered.
        waitFor("the stores", () -> s.getAdapter() != null && s.getAdapter().getCount() > 0);
        pick(s, store);
    }

    /** Types the start of a name into an auto-complete box and taps the offered name. */
    private void pickAuto(View box, String typed, String name) {
        AutoCompleteTextView t = (AutoCompleteTextView) box;
        // Typing the prefix triggers the suggestions, which arrive asynchronously.
        t.setText(typed);
        waitFor(name + " offered", () -> index(t.getAdapter(), name) >= 0);
        // The offered name is tapped at its current adapter position, found again after the wait.
        tapOffered(t, index(t.getAdapter(), name));
        // Idling the main looper lets the selection handlers run before the caller continues.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int index(android.widget.Adapter a, String name) {
        // A null adapter counts as not offered, so waits on it keep polling instead of failing.
        if (a == null) return -1;
        // Items are compared by their string form, so any item type whose text equals the name
        // matches.
        for (int i = 0; i < a.getCount(); i++) if (name.equals(String.valueOf(a.getItem(i)))) return i;
        return -1;
    }

    /** Picks an item, types its quantity, moves on (the amount is worked out) and adds the line. */
    private void addLine(Activity a, int nameId, int qtyId, String item, String qty) {
        // The first three letters are typed, e.g. "Mil" for Milk.
        pickAuto(a.findViewById(nameId), item.substring(0, 3), item);
        EditText q = a.findViewById(qtyId);
        // The quantity field must have focus before typing so that moving focus away afterwards is
        // seen.
        q.requestFocus();
        q.setText(qty);
        // Moving focus to the free-quantity field makes the screen work out the amount before the
        // line is added.
        a.findViewById(R.id.et_free_qty).requestFocus();
        // Output fields go to the output add button; all other fields use the normal add button.
        a.findViewById(nameId == R.id.et_prod_name ? R.id.btn_add : R.id.btn_add_output).performClick();
    }


    /** Saves the voucher, waits for the answer and opens the home screen it goes back to. */
    private home save(Activity a, String flag) {
        return save(a, R.id.btn_save, flag);
    }

    private home save(Activity a, int button, String flag) {
        // Toasts are reset so that an earlier "Save Successfully" cannot end the wait below.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        waitFor("the voucher saved", () -> "Save Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The saved voucher starts home with a frg_flag naming its voucher type and finishes
        // itself.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(flag, next.getStringExtra("frg_flag"));
        assertTrue(a.isFinishing());
        return launch(next);
    }

    /** Loads today's vouchers of the list home shows. */
    private TableLayout load(home h) {
        waitFor("the list", () -> shown(h) != null && shown(h).getView() != null);
        // The load button fetches the vouchers, and the rows arrive asynchronously.
        shown(h).getView().findViewById(R.id.btn_load).performClick();
        TableLayout t = shown(h).getView().findViewById(R.id.tbl_purchase);
        // More than one child means at least one voucher row beyond the table's first row.
        waitFor("the vouchers", () -> t.getChildCount() > 1);
        return t;
    }

    private static void pick(Spinner s, String name) {
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (s.getAdapter().getItem(i).toString().equals(name)) {
                // Selection handlers run only once the main looper idles, so it is idled before
                // returning.
                s.setSelection(i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // A name missing from the spinner fails the test instead of leaving the selection
        // unchanged.
        throw new AssertionError(name + " not offered");
    }

    /** The row of a table showing the text in one of its cells. */
    private static TableRow row(TableLayout t, String text) {
        for (int i = 0; i < t.getChildCount(); i++) {
            View r = t.getChildAt(i);
            if (r instanceof TableRow) {
                for (int j = 0; j < ((ViewGroup) r).getChildCount(); j++) {
                    View c = ((ViewGroup) r).getChildAt(j);
                    // Cell text is trimmed before comparing, and the first row holding a matching
                    // cell wins.
                    if (c instanceof TextView && ((TextView) c).getText().toString().trim().equals(text)) return (TableRow) r;
                }
            }
        }
        // The failure message lists the table's texts so a missing row can be diagnosed.
        throw new AssertionError(text + " not in the table:\n" + texts(t));
    }

}
