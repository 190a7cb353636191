/*
 * Robolectric tests for the store reports: stock, stock in a second unit, stock alert, the
 * purchase registers and purchase-and-sale. Each test posts master data (seed) and dated stock
 * movements (movements, purchase, bill) to the backend endpoints or writes them into its tables.
 * It then opens a report from home's drawer, chooses spinners and dates, and presses Load. The
 * flattened text of the report table is compared with totals worked out from those movements, and
 * some totals are cross-checked with SQL. open, select, load and awaitCall wait for each request
 * and for the report's pDialog6 to close, so every check reads a fully drawn table.
 */
package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Store reports (stock, stock alert, purchase registers, purchase and sale) over stored vouchers. */
public class StoreReportsJobsTest extends JobTest {

    // ------------------------------------------------------------------ stock

    @Test
    public void stockReportAddsEveryVoucherOfEachItem() {
        home h = loginToHome();
        seed();
        movements();
        // open waits until the item-group spinner is filled by the report's first request.
        Common_stock_rpt r = open(h, h.lay_common_stock_rpt, R.id.spn_item_grp);
        load(r, "stock_report_new.php");
        String shown = texts(r.findViewById(R.id.tbl_menuwise_report));
        // rice: 25 opening + 10 + 3 bought - 6 used - 2 into production (transfers move it, not out)
        assertTrue(shown, shown.contains("Dairy\n") && shown.contains("Milk   \n11.000  Ltr   \n50.00   \n550.00   "));
        assertTrue(shown, shown.contains("Grains\n") && shown.contains("Basmati Rice   \n30.000  Kg   \n40.00   \n1200.00   "));
        // Grains totals 1200 because Rice Flour holds 0; milk is 8 + 4 + 2 − 3 = 11 litres at 50 =
        // 550, so the grand total is 1200 + 550 = 1750.
        assertTrue(shown, shown.contains("Total -   \n     \n   \n1200.00   ") && shown.contains("Grand Total - \n     \n   \n1750.00"));
        // item_stock summed over all stores also gives 30, which includes the 5 kg now in the
        // kitchen.
        assertEquals("[{Stock=30.000}]", q("SELECT SUM(Stock) AS Stock FROM item_stock WHERE MenuId = " + id("Basmati Rice")));
        // one store only: the kitchen holds the 5 kg moved there
        ((CheckBox) r.findViewById(R.id.chk_all)).performClick();
        // Clicking chk_all makes the report use the store picked next instead of all stores.
        select(r, R.id.spn_stores, "Kitchen");
        load(r, "stock_report_new.php");
        shown = texts(r.findViewById(R.id.tbl_menuwise_report));
        // The kitchen holds 5 kg of rice at 40, which is 200.00, and no milk.
        assertTrue(shown, shown.contains("Basmati Rice   \n5.000  Kg   \n40.00   \n200.00") && !shown.contains("Milk"));
    }

    // ------------------------------------------------------------------ stock in the second unit

    @Test
    public void stockInSecondUnitConvertsTheStoresStock() {
        home h = loginToHome();
        seed();
        movements();
        h.lay_common_stock_qty2_rpt.performClick();
        Common_stock_rpt2 r = launch(shadowOf(h).getNextStartedActivity());
        // the first store (Kitchen) loads at once: it holds only rice, which has no second unit
        waitFor("the kitchen's report", () -> server.calls().contains("stock_report_for_unit2.php"));
        // The answer is final once the latest dialog is an AlertDialog that is not the progress
        // dialog.
        waitFor("no data", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        assertEquals("Data Not Found", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The call count is taken before the store changes, so awaitCall waits for a new request.
        int before = Collections.frequency(server.calls(), "stock_report_for_unit2.php");
        select(r, R.id.spn_stores, "Main Store");
        awaitCall(r, "stock_report_for_unit2.php", before);
        String shown = texts(r.findViewById(R.id.tbl_menuwise_report));
        // 8 + 4 + 2 - 3 = 11 litres, 4 glasses each
        assertTrue(shown, shown.contains("Milk\n   44.000  Glass") && !shown.contains("Rice"));
        // item_stock keeps milk in its first unit (11); the report multiplies by the conversion
        // factor 4, giving 44 glasses.
        assertEquals("[{Stock=11.000}]", q("SELECT Stock FROM item_stock WHERE MenuId = " + id("Milk")));
    }

    // ------------------------------------------------------------------ stock alert

    @Test
    public void stockAlertListsTheItemsBelowTheirMinimum() {
        home h = loginToHome();
        seed();
        movements();
        h.lay_stock_alert.performClick();
        stock_alert_rpt r = launch(shadowOf(h).getNextStartedActivity());
        // This report requests stock_report.php when it opens, so the count before is 0.
        awaitCall(r, "stock_report.php", 0);
        String shown = texts(r.findViewById(R.id.tbl_menuwise_report));
        // milk 11 < 15, rice flour 0 < 2; rice (30) is above its 20
        assertTrue(shown, shown.contains("Milk   \n11.000  Ltr   \n15.000   \n550.00   "));
        // Rice flour has 0 kg against a minimum of 2, valued 0 × 60 = 0.00; Basmati, at 30 against
        // 20, is not listed.
        assertTrue(shown, shown.contains("Rice Flour   \n0.000  Kg   \n2.000   \n0.00   ") && !shown.contains("Basmati"));
        // one store: the kitchen has only the 5 kg of rice moved there
        int before = Collections.frequency(server.calls(), "stock_report.php");
        // Toggling chk_all here fetches again by itself, with no Load press.
        r.findViewById(R.id.chk_all).performClick();
        awaitCall(r, "stock_report.php", before);
        shown = texts(r.findViewById(R.id.tbl_menuwise_report));
        // In the kitchen, 5 kg of rice is under its minimum of 20, and milk there is 0 against 15.
        assertTrue(shown, shown.contains("Basmati Rice   \n5.000  Kg   \n20.000   \n200.00") && shown.contains("Milk   \n0.000  Ltr"));
    }

    // ------------------------------------------------------------------ purchase register

    @Test
    public void purchaseRegisterTotalsThePurchasesOfThePeriod() {
        home h = loginToHome();
        seed();
        movements();
        purchase_register r = open(h, h.lay_purchase_rpt, R.id.spn_supp);
        // pickDate sets the start of the period to two days ago.
        pickDate(r, R.id.lay_date_from, -2);
        load(r, "get_purchas_master_supp.php");
        String shown = texts(r.findViewById(R.id.tbl_purchase));
        // Fresh Farms' purchase of 5 days ago is before the period
        assertTrue(shown, shown.contains("Fresh Farms\n" + day(-1) + "\n600.00") && shown.contains("Dairy Co\n" + day(0) + "\n100.00"));
        // 600 + 100 = 700; the 120 purchase of five days ago falls outside the period.
        assertTrue(shown, shown.contains("Total: \n700.00") && !shown.contains("120.00"));
        select(r, R.id.spn_supp, "Fresh Farms");
        // From five days ago, Fresh Farms alone totals 600 + 120 = 720.
        pickDate(r, R.id.lay_date_from, -5);
        load(r, "get_purchas_master_supp.php");
        shown = texts(r.findViewById(R.id.tbl_purchase));
        assertTrue(shown, shown.contains("Total: \n720.00") && !shown.contains("Dairy Co"));
        // The same 720 comes straight from the stored purchase vouchers of that supplier.
        assertEquals("[{Total=720.00}]", q("SELECT SUM(Invoice_Amount) AS Total FROM store_vouchers WHERE VoucherType = 'purchase'"
                + " AND PartyId = " + ledger("Fresh Farms")));
    }

    // ------------------------------------------------------------------ purchase register by item

    @Test
    public void purchaseRegisterByItemAddsEachItemsLines() {
        home h = loginToHome();
        seed();
        movements();
        purchase_register_menuwise r = open(h, h.lay_purchase_rpt_meuwise, R.id.spn_supp);
        pickDate(r, R.id.lay_date_from, -5);
        load(r, "get_purchas_items_supp2.php");
        String shown = texts(r.findViewById(R.id.tbl_purchase));
        // rice 10 + 3 at 40, milk 4 + 2 at 50
        assertTrue(shown, shown.contains("Basmati Rice   \n13.000 Kg  \n520.00  ") && shown.contains("Milk   \n6.000 Ltr  \n300.00  "));
        // 13 kg × 40 = 520 plus 6 ltr × 50 = 300 gives 820.
        assertTrue(shown, shown.contains("Total: \n820.00"));
        select(r, R.id.spn_supp, "Dairy Co");
        load(r, "get_purchas_items_supp2.php");
        shown = texts(r.findViewById(R.id.tbl_purchase));
        // Dairy Co only supplied today's 2 litres of milk, worth 100.
        assertTrue(shown, shown.contains("Milk   \n2.000 Ltr  \n100.00  ") && !shown.contains("Rice") && shown.contains("Total: \n100.00"));
    }

    // ------------------------------------------------------------------ purchase and sale

    @Test
    public void purchaseAndSaleRunsFromOpeningToClosing() {
        home h = loginToHome();
        seed();
        movements();
        // Bills: 1 biryani three days ago, before the period; 2 yesterday, 3 today, and 4 today on
        // a cancelled bill.
        bill(-3, "Veg Biryani", 1, false);
        bill(-1, "Veg Biryani", 2, false);
        bill(0, "Veg Biryani", 3, false);
        bill(0, "Veg Biryani", 4, true);
        purchase_sale_rpt r = open(h, h.lay_purchase_sale_rpt, R.id.spn_stores);
        pickDate(r, R.id.lay_date_from, -2);
        load(r, "purchase_sale_rpt.php");
        String shown = texts(r.findViewById(R.id.tbl_purchase_sale));
        // rice: 25 opening + 3 bought - 2 into production before; 10 bought, 6 used in the period
        assertTrue(shown, shown.contains("Basmati Rice   \n26.000  Kg   \n10.000  Kg   \n0.000  Kg   \n30.000  Kg   "));
        // Milk: 8 at the start, 4 + 2 = 6 bought in the period and 11 at the end after 3 are
        // wasted.
        assertTrue(shown, shown.contains("Milk   \n8.000  Ltr   \n6.000  Ltr   \n0.000  Ltr   \n11.000  Ltr   "));
        // biryani: 20 made, 1 sold before; 2 + 3 sold in the period (the cancelled bill does not count)
        assertTrue(shown, shown.contains("Veg Biryani   \n19.000     \n0.000     \n5.000     \n14.000     "));
        // item_sales adds only the uncancelled bills: 1 + 2 + 3 = 6.
        assertEquals("[{Sold=6}]", q("SELECT SUM(Qty) AS Sold FROM item_sales"));
        r.findViewById(R.id.chk_all).performClick();
        select(r, R.id.spn_stores, "Kitchen");
        load(r, "purchase_sale_rpt.php");
        shown = texts(r.findViewById(R.id.tbl_purchase_sale));
        // The kitchen's only movement is today's transfer, so rice appears only in the last column
        // (5 kg) and the sales item is absent.
        assertTrue(shown, shown.contains("Basmati Rice   \n0.000  Kg   \n0.000  Kg   \n0.000  Kg   \n5.000  Kg   ")
                && !shown.contains("Biryani"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void stockGroupsAndDeletedVouchers() {
        home h = loginToHome();
        seed();
        movements();
        Common_stock_rpt r = open(h, h.lay_common_stock_rpt, R.id.spn_item_grp);
        select(r, R.id.spn_item_grp, "Sales Items");
        load(r, "stock_report_new.php");
        String shown = texts(r.findViewById(R.id.tbl_menuwise_report));
        // Under Sales Items, the 20 biryani made appear, and raw materials such as milk do not.
        assertTrue(shown, shown.contains("Main Course\n") && shown.contains("Veg Biryani   \n20.000") && !shown.contains("Milk"));
        // a deleted purchase leaves the stock; restored, it is back
        String pid = String.valueOf(value("SELECT MIN(VoucherId) FROM store_vouchers WHERE VoucherType = 'purchase'"));
        server.post("delete_or_active_purchase.php", "purchase_id", pid, "action", "delete");
        select(r, R.id.spn_item_grp, "Raw Materials");
        load(r, "stock_report_new.php");
        shown = texts(r.findViewById(R.id.tbl_menuwise_report));
        assertTrue(shown, shown.contains("Basmati Rice   \n20.000  Kg") && shown.contains("Milk   \n7.000  Ltr") && !shown.contains("Biryani"));
        // Reactivating the voucher brings the stock back to 30 kg and the grand total back to
        // 1750.
        server.post("delete_or_active_purchase.php", "purchase_id", pid, "action", "active");
        load(r, "stock_report_new.php");
        shown = texts(r.findViewById(R.id.tbl_menuwise_report));
        assertTrue(shown, shown.contains("Basmati Rice   \n30.000  Kg") && shown.contains("Grand Total - \n     \n   \n1750.00"));
    }

    @Test
    public void reportsWithNothingToShowSaySo() {
        home h = loginToHome();
        seed();
        // Only 3 kg of rice is bought; no other movement is recorded.
        purchase("Fresh Farms", day(-1), "120", "Basmati Rice", "3", "40");
        // no item under its minimum once the stock is bought up to it
        server.exec("UPDATE menus SET MinimumStock = CASE WHEN MenuName = 'Basmati Rice' THEN 3 ELSE 0 END");
        h.lay_stock_alert.performClick();
        stock_alert_rpt a = launch(shadowOf(h).getNextStartedActivity());
        awaitCall(a, "stock_report.php", 0);
        assertEquals("Data Not Found", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // With no rows, the report shows "Data Not Found" and hides its table.
        assertEquals(View.GONE, a.findViewById(R.id.tbl_menuwise_report).getVisibility());
        // a period without purchases: the register hides its table and its share button
        purchase_register r = open(h, h.lay_purchase_rpt, R.id.spn_supp);
        // No date is picked, and the default period does not reach yesterday's purchase, so the
        // register has nothing to show.
        load(r, "get_purchas_master_supp.php");
        assertEquals(View.GONE, r.findViewById(R.id.tbl_purchase).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.btn_share_rpt).getVisibility());
    }

    // ------------------------------------------------------------------ helpers





    private String store(String name) {
        // Looks up a store's StorId by name and returns it as text for posting.
        return String.valueOf(value("SELECT StorId FROM stores WHERE StoreName = ?", name));
    }

    private String ledger(String name) {
        return String.valueOf(value("SELECT LedgerId FROM ledgers WHERE LedgerName = ?", name));
    }



    /** Units, two stores, raw items in two sub-categories, a sales item, an employee and two suppliers. */
    private void seed() {
        // Units, stores and sub-categories are created through the same endpoints the app uses, so
        // their ids come from the backend.
        for (String unit : new String[]{"Kg", "Ltr", "Glass"}) {
            server.post("save_unit.php", "unit_name", unit, "hotel_id", hotel(), "user_id", user());
        }
        for (String s : new String[]{"Main Store", "Kitchen"}) server.post("save_store.php", "store_name", s, "hotel_id", hotel(), "user_id", user());
        for (String s : new String[]{"Grains", "Dairy"}) {
            server.post("save_material_sub_cat.php", "material_sub_cat_name", s, "display_index", "1", "hotel_id", hotel(), "user_id", user());
        }
        // Arguments are purchase rate, unit, second unit, conversion factor and minimum stock; one
        // litre of milk is four glasses.
        rawItem("Basmati Rice", "Grains", "40", "Kg", "", "1", "20");
        rawItem("Milk", "Dairy", "50", "Ltr", "Glass", "4", "15");
        rawItem("Rice Flour", "Grains", "60", "Kg", "", "1", "2");
        server.post("save_menu_sub_cat.php", "menu_sub_cat_name", "Main Course", "display_index", "1", "hotel_id", hotel(), "user_id", user());
        // The insert-select adds one biryani for each menu sub-category row, which relies on Main
        // Course being the only one; the biryani consumes from the main store.
        server.exec("INSERT INTO menus (hotel_id, MenuName, MenuSubcategoryID, is_raw, ConsumptionFromStore) SELECT ?, 'Veg Biryani',"
                + " MenuSubCategoryID, 0, ? FROM menu_sub_categories", hotel(), store("Main Store"));
        // The employee Ravi is the EmpId that stockVoucher puts on every stock voucher.
        server.exec("INSERT INTO ledgers (hotel_id, LedgerType, LedgerName) VALUES (?, 'Employee', 'Ravi')", hotel());
        for (String s : new String[]{"Fresh Farms", "Dairy Co"}) {
            server.exec("INSERT INTO ledgers (hotel_id, LedgerType, LedgerName) VALUES (?, 'Supplier', ?)", hotel(), s);
        }
    }

    private void rawItem(String name, String subCat, String rate, String unit, String unit2, String factor, String min) {
        // Sub-category and unit names are resolved to ids; an empty second unit posts sunit "0".
        server.post("save_menu_raw.php", "Hotelid", hotel(), "user_id", user(), "menu_nm", name, "purchase_rate", rate,
                "raw_sub_cat", String.valueOf(value("SELECT MaterialSubCatID FROM material_sub_categories WHERE MaterialSubCatName = ?", subCat)),
                "purchase_unit", unit, "unit", String.valueOf(value("SELECT UnitId FROM units WHERE UnitName = ?", unit)),
                "sunit", unit2.isEmpty() ? "0" : String.valueOf(value("SELECT UnitId FROM units WHERE UnitName = ?", unit2)),
                "conversion_factor", factor, "minimum_stock", min, "store_id", "0");
    }

    /**
     * Opening stock (3 days ago) 25 rice, 8 milk in the main store; purchases from Fresh Farms 10 rice + 4 milk
     * (yesterday, 600) and 3 rice (5 days ago, 120), from Dairy Co 2 milk (today, 100); today 6 rice consumed,
     * 3 milk wasted, 5 rice moved to the kitchen; a production (3 days ago) of 20 biryani from 2 rice.
     */
    private void movements() {
        stockVoucher("stock", day(-3), store("Main Store"), "Basmati Rice", "25", "Milk", "8");
        purchase("Fresh Farms", day(-1), "600", "Basmati Rice", "10", "40", "Milk", "4", "50");
        purchase("Fresh Farms", day(-5), "120", "Basmati Rice", "3", "40");
        purchase("Dairy Co", day(0), "100", "Milk", "2", "50");
        stockVoucher("consumption", day(0), store("Main Store"), "Basmati Rice", "6");
        stockVoucher("wastage", day(0), store("Main Store"), "Milk", "3");
        // A transfer names its source and destination stores joined by "@#=".
        stockVoucher("transfer", day(0), store("Main Store") + "@#=" + store("Kitchen"), "Basmati Rice", "5");
        // A production takes 2 kg of rice from the main store and, after the "2019Pro@#" marker,
        // puts 20 biryani into the same store.
        stockVoucher("production", day(-3), store("Main Store") + "@#=" + store("Main Store"), "Basmati Rice", "2",
                "2019Pro@#", "Veg Biryani", "20");
    }

    /** A purchase through the endpoints: lines of item, qty, rate into the main store. */
    private void purchase(String supplier, String date, String amount, String... lines) {
        // The purchase master is saved first; its lines are then posted as one product_data list
        // into the main store.
        String supp = ledger(supplier), st = store("Main Store");
        server.post("save_purchas_master_new.php", "Refference_No", "", "Supplier_InvoiceNo", "B-1", "SupplierId", supp,
                "PurchaseDate", date, "Subtotal", amount, "Invoice_Amount", amount, "HotelID", hotel(), "UserId", user(),
                "db_action", "save", "PurchaseId", "0");
        StringBuilder data = new StringBuilder("[");
        for (int i = 0; i < lines.length; i += 3) {
            // Each line's amount is qty × rate as a double, so 10 kg at 40 becomes "400.0".
            String amt = String.valueOf(Double.parseDouble(lines[i + 1]) * Double.parseDouble(lines[i + 2]));
            // A line is one "+#@"-joined record starting with item id, qty, a 0, rate and amount,
            // then the date, supplier and store.
            data.append(i == 0 ? "" : ", ").append(String.join("+#@", id(lines[i]), lines[i + 1], "0", lines[i + 2], amt, date, supp, st,
                    "Kg", "0", "", "0", "0", amt, "0", "0", "0", "0", "0", "0", "0", amt));
        }
        // The line post must answer exactly {"success":1}, or the setup fails here.
        assertEquals("{\"success\":1}", server.post("save_product_purchase.php", "hotel_id", hotel(), "StoreId", st,
                "table_flag", "purchase", "product_data", data + "]"));
    }

    /** A stock voucher (stock, consumption, wastage, transfer, production) by Ravi; "2019Pro@#" starts a production's output. */
    private void stockVoucher(String type, String date, String stores, String... lines) {
        // The endpoint name comes from the voucher type, so "transfer" posts to
        // save_transfer_master.php.
        server.post("save_" + type + "_master.php", "Supplier_InvoiceNo", "V-1", "EmpId", ledger("Ravi"), "PurchaseDate", date,
                "Subtotal", "0", "Refference_No", "", "HotelID", hotel(), "UserId", user(), "db_action", "save", "PurchaseId", "0");
        StringBuilder data = new StringBuilder("[");
        for (int i = 0; i < lines.length; i += 2) {
            // The marker takes one slot, not two: i-- makes the next i += 2 land on the item after
            // it. ["Basmati Rice","2","2019Pro@#","Veg Biryani","20"] gives
            // "[rice…]2019Pro@#[biryani…]".
            if (lines[i].equals("2019Pro@#")) {
                data.append("]2019Pro@#[");
                i--;
                continue;
            }
            // No comma is written right after an opening bracket, so each list starts clean.
            data.append(data.charAt(data.length() - 1) == '[' ? "" : ", ")
                    .append(String.join("+#@", id(lines[i]), lines[i + 1], "0", "0", "0", date, "0", "", "", "0", ""));
        }
        assertEquals("{\"success\":1}", server.post("save_product_purchase.php", "hotel_id", hotel(), "StoreId", stores,
                "table_flag", type, "product_data", data + "]"));
    }

    /** A bill of the day n days from today selling qty of an item (cancelled: the bill was cancelled). */
    private void bill(int n, String item, int qty, boolean cancelled) {
        // The bill keeps the current time of day, shifted by n days.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        // System.nanoTime makes each invoice number unique; a cancelled bill is stored with
        // deleted = 1.
        server.exec("INSERT INTO bills (hotel_id, Invoice_No, Invoice_datetime, deleted) VALUES (?, ?, ?, ?)", hotel(),
                "B" + System.nanoTime(), new java.sql.Timestamp(c.getTimeInMillis()), cancelled ? 1 : 0);
        // MAX(Invoice_id) ties the dish line to the bill inserted just before it.
        server.exec("INSERT INTO bill_dishes (Invoice_id, hotel_id, Item_id, quantity) SELECT MAX(Invoice_id), ?, ?, ? FROM bills",
                hotel(), id(item), qty);
    }

    /** Opens a report from home's drawer and waits for the spinner its first request fills. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(home h, View drawerItem, int spinner) {
        drawerItem.performClick();
        T r = launch(shadowOf(h).getNextStartedActivity());
        // The report is ready once its first request has filled the given spinner.
        waitFor("the report's list", () -> ((Spinner) r.findViewById(spinner)).getAdapter() != null);
        return r;
    }

    private void select(Activity r, int spinner, String label) {
        Spinner s = r.findViewById(spinner);
        // The items are matched by their text; a label not offered fails the test.
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equals(label)) {
                s.setSelection(i);
                int pos = i;
                waitFor("selection " + label, () -> s.getSelectedItemPosition() == pos);
                // The listener is called directly with the selected view, so the screen's reaction
                // to the choice runs in this step.
                s.getOnItemSelectedListener().onItemSelected(s, s.getSelectedView(), i, s.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(label + " not offered");
    }


    /** Presses Load and waits until the report's answer is in. */
    private void load(Activity r, String php) {
        // The count is taken before the click, so an earlier answer from the same endpoint does
        // not end the wait.
        int before = Collections.frequency(server.calls(), php);
        r.findViewById(R.id.btn_load).performClick();
        awaitCall(r, php, before);
    }

    /** Waits for the report's request and for its progress dialog (pDialog6), dismissed once the answer is drawn. */
    private void awaitCall(Activity r, String php, int before) {
        // The first wait needs a new request beyond `before`; the second needs the private
        // pDialog6 to exist and be dismissed, which happens once the answer is drawn.
        waitFor(php, () -> Collections.frequency(server.calls(), php) > before);
        waitFor(php + " drawn", () -> {
            try {
                // pDialog6 is read by reflection; a report class without that field fails the test
                // with an AssertionError.
                java.lang.reflect.Field f = r.getClass().getDeclaredField("pDialog6");
                f.setAccessible(true);
                return f.get(r) != null && !((android.app.Dialog) f.get(r)).isShowing();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }
}
