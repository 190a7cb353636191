/*
 * Drives the point-of-sale screens end to end under Robolectric, against the back end held in
 * server. Each test builds a menu through the back end's save endpoints, logs in and waits for the
 * POS fragment to show it. It then taps through ordering, holding, billing, settling, discounts,
 * extra charges and customers. Results are checked twice: on the screens' views and toasts, and in
 * the back end's tables queried with SQL. The POS views are read as static fields of frg_dash
 * rather than through the pos instance. Helpers chain: posWithMenu first, then holdABill or
 * paidBill, then payFirstUnsettledBill or runningBill to open the follow-on screens.
 */
package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sales at the counter (frg_dash, settle, extra charges, bills, customers). */
public class SalesJobsTest extends JobTest {

    /**
     * The restaurant's owner, a menu as the masters' screens would store it (a sub-category, two
     * dishes with their rates for the outlet, a 5 % tax), then home after logging in, reopened once
     * the menu sync is stored locally (the drawer's home entry), showing the POS screen.
     */
    private frg_dash posWithMenu() {
        // Passes a no-op, so only the menu is set up.
        return posWithMenu(() -> { });
    }

    /** The same, with more set up (as the other masters' screens store it) before logging in. */
    private frg_dash posWithMenu(Runnable alsoSetUp) {
        // Everything below goes straight to the back end's endpoints, so the data exists before
        // the app logs in and syncs it.
        registerOwner("Cafe Owner", "owner", "secret1");
        String hotel = hotel();
        server.post("save_menu_sub_cat.php", "hotel_id", hotel, "user_id", "1", "menu_sub_cat_name", "Snacks",
                "display_index", "1");
        server.post("save_tax.php", "hotel_id", hotel, "user_id", "1", "tax_name", "GST", "tax_per", "5");
        // Reads back the ids the back end gave the sub-category and the outlet, because each dish
        // must be tied to both. No outlet is saved here, so one must already exist after
        // registering the owner, or get(0) fails.
        Object sub = server.rows("SELECT MenuSubCategoryID FROM menu_sub_categories").get(0).get("MenuSubCategoryID");
        Object outlet = server.rows("SELECT OutletID FROM outlets").get(0).get("OutletID");
        // The store is saved before the dishes because dish() looks up the first store's id for
        // stock management.
        server.post("save_store.php", "hotel_id", hotel, "user_id", "1", "store_name", "Kitchen");
        dish(hotel, sub, outlet, "Samosa", "25.00");
        dish(hotel, sub, outlet, "Paneer Roll", "80.00");
        // Extra set-up runs after the menu but before login, so whatever it stores is part of what
        // the app loads at login.
        alsoSetUp.run();
        // Counts the sellable dishes (is_raw = 0), including any that alsoSetUp added, so the wait
        // below knows how many the POS must list. With the default set-up this is 2.
        int dishes = server.rows("SELECT 1 FROM menus WHERE is_raw = 0").size();
        home first = loginToHome();
        // Logging in starts the menu sync. The POS is only opened once the rate of Paneer Roll,
        // the last dish saved, is in the local database, so the wait polls DatabaseHelper until
        // that rate list is not empty.
        waitFor("the menu's rates to be stored locally",
                () -> !new DatabaseHelper(first).get_menu_rate(outlet.toString(), id("Paneer Roll")).isEmpty());
        // Tapping the drawer's home entry starts a fresh home activity. Robolectric only records
        // the started intent, so the test launches it by hand.
        first.findViewById(R.id.lay_home).performClick();
        home h = launch(shadowOf(first).getNextStartedActivity());
        // Ready means the menu adapter lists every dish counted above, the settings call has been
        // made and the hold button is visible; the tests rely on all three before tapping
        // anything.
        waitFor("the POS to show the menu", () -> frg_dash.menu_adapter != null
                && frg_dash.menu_adapter.getItemCount() == dishes && server.calls().contains("get_setting_values_new.php")
                && frg_dash.btn_hold_bill.getVisibility() == View.VISIBLE);
        return (frg_dash) shown(h);
    }

    /** A sales item saved as menu_form saves it: its sub-category, its rate at the outlet, kept in stock. */
    private void dish(String hotel, Object sub, Object outlet, String name, String rate) {
        // Each list field is a one-element JSON array, pairing this dish's single rate with the
        // single outlet. stock_management 1 with the first store's id makes sales draw on that
        // store, which takeAnOrderAndSaveItsKot checks as negative stock.
        server.post("save_menu_new.php", "Hotelid", hotel, "user_id", "1", "menu_nm", name, "sel_sub_cat_id", sub.toString(),
                "item_mode", "0", "aps_value", "0", "kitchen_screen_value", "0", "print_item_value", "0",
                "outlet_ids", "[" + outlet + "]", "rates", "[" + rate + "]", "stock_management", "1",
                "store_id", server.rows("SELECT StorId FROM stores").get(0).get("StorId").toString());
    }


    /** The order's line for a dish (frg_dash.lay_items), by the dish's name. */
    private static View line(String dish) {
        // Scans the order's rows in display order and returns the first whose name text equals
        // dish exactly, so 'Samosa' does not match 'Samosa-Chaat'.
        LinearLayout items = frg_dash.lay_items;
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (((TextView) row.findViewById(R.id.name)).getText().toString().equals(dish)) return row;
        }
        // Failing with the order's texts shows what was actually on the order instead of a bare
        // null pointer.
        throw new AssertionError(dish + " is not in the order: " + texts(items));
    }

    private static String qty(String dish) {
        // The quantity as the line's editable field shows it, e.g. '2' after two taps on the dish.
        return ((EditText) line(dish).findViewById(R.id.et_qty)).getText().toString();
    }

    private static String amount(TextView v) {
        // Amounts are compared as their displayed text with two decimals, e.g. '235.00'.
        return v.getText().toString();
    }

    // ---------------------------------------------------------------- take an order

    @Test
    public void takeAnOrderAndSaveItsKot() {
        frg_dash pos = posWithMenu();
        assertTrue(texts(frg_dash.lay_sub_cats).contains("Snacks"));
        // The menu tile shows name and rate without decimals, 'Samosa ₹25', while the totals below
        // carry two decimals.
        assertTrue(texts(frg_dash.RecyclerView_menues).contains("Samosa ₹25"));

        tapDish("Samosa");                            // Samosa x 1, then x 2
        tapDish("Samosa");
        assertEquals("2", qty("Samosa"));
        line("Samosa").findViewById(R.id.increase).performClick();    // x 3
        // Idling the main looper runs the posted UI work, so the quantity and totals are updated
        // before asserting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", qty("Samosa"));

        frg_dash.et_search.setText("Pan");            // search the menu, pick the dish, order 2
        // Picks the first suggestion offered for 'Pan', which only Paneer Roll matches.
        tapOffered(frg_dash.et_search, 0);
        frg_dash.et_qty.setText("2");
        // Adding uses the quantity typed into et_qty rather than adding one.
        pos.getView().findViewById(R.id.btn_add_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", qty("Paneer Roll"));
        // 3 x 25 + 2 x 80 = 235; 5 % tax 11.75; 246.75 rounds to 247
        assertEquals("235.00", amount(frg_dash.txt_total));
        assertEquals("11.75", amount(frg_dash.txt_tax));
        assertEquals("247.00", amount(frg_dash.txt_bill_amount));

        line("Samosa").findViewById(R.id.decrease).performClick();    // x 2
        shadowOf(Looper.getMainLooper()).idle();
        // One Samosa less takes 25 off: 2 x 25 + 2 x 80 = 210.
        assertEquals("210.00", amount(frg_dash.txt_total));

        frg_dash.btn_hold_bill.performClick();        // save the running bill and its KOT
        waitFor("the order to be saved", () -> "Bill Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the order is cleared and the bill amount reset to 0.00, ready for the next
        // order.
        assertEquals(0, frg_dash.lay_items.getChildCount());
        assertEquals("0.00", amount(frg_dash.txt_bill_amount));

        List<Map<String, Object>> bill = server.rows("SELECT Invoice_No, KOT_No, Sub_total, Tax_Amount, Bill_Amount FROM bills");
        assertEquals(1, bill.size());
        // The hotel's first bill gets invoice number 1.
        assertEquals("1", bill.get(0).get("Invoice_No"));
        assertEquals("210.00", bill.get(0).get("Sub_total").toString());
        // 5 % of 210 is 10.50, and 220.50 rounds up to 221.
        assertEquals("10.50", bill.get(0).get("Tax_Amount").toString());
        assertEquals("221.00", bill.get(0).get("Bill_Amount").toString());
        // Ordering by Item_id fixes the rows' order, and the expected text puts Samosa, saved
        // first, before Paneer Roll. Each amount is quantity times rate: 2 x 25 = 50.00 and 2 x 80
        // = 160.00.
        assertEquals("[{Item_id=" + id("Samosa") + ", quantity=2, amount=50.00}, {Item_id=" + id("Paneer Roll")
                + ", quantity=2, amount=160.00}]",
                server.rows("SELECT Item_id, quantity, amount FROM bill_dishes ORDER BY Item_id").toString());
        // Holding a bill records no payment, so the bill stays unsettled.
        assertEquals(0, server.rows("SELECT * FROM settlements").size());
        assertEquals("[{StoreName=Kitchen, Stock=-2.000}, {StoreName=Kitchen, Stock=-2.000}]",    // the sold dishes left the store
                server.rows("SELECT s.StoreName, i.Stock FROM item_stock i JOIN stores s ON s.StorId = i.StoreId").toString());
    }

    @Test
    public void searchPutsTheDishTappedOnTheOrder() {
        // Saves a third dish whose name starts with Samosa, so the search for 'Samosa' offers two
        // matches.
        frg_dash pos = posWithMenu(() -> dish(hotel(), value("SELECT MenuSubCategoryID FROM menu_sub_categories"),
                value("SELECT OutletID FROM outlets"), "Samosa-Chaat", "40.00"));
        frg_dash.et_search.setText("Samosa");         // offered: Samosa, Samosa-Chaat
        // Offer 0 must put plain Samosa at 25 on the order, not Samosa-Chaat at 40; the total of
        // 25.00 proves which one was added.
        tapOffered(frg_dash.et_search, 0);
        // With nothing typed in et_qty, the dish is added once.
        pos.getView().findViewById(R.id.btn_add_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", qty("Samosa"));
        assertEquals("25.00", amount(frg_dash.txt_total));
    }

    // ---------------------------------------------------------------- bill and settle

    /** Orders 2 Samosa and a Paneer Roll (130; 5 % tax 6.50; bill 137) and saves the running bill. */
    private void holdABill() {
        tapDish("Samosa");
        tapDish("Samosa");
        tapDish("Paneer Roll");
        frg_dash.btn_hold_bill.performClick();
        // The wait ends when the stock-aware cart save has been called and the order is cleared,
        // so later helpers find the bill among the unsettled ones.
        waitFor("the running bill to be saved", () -> server.calls().contains("save_cart_dishes_new_stock.php")
                && frg_dash.lay_items.getChildCount() == 0);
    }

    /** frg_dash's unsettled bills, then PAY on the first: the settle screen with its pay modes. */
    private settle payFirstUnsettledBill(frg_dash pos) {
        // Shows the unsettled bills' table on the POS itself. Its rows load asynchronously, hence
        // the wait.
        frg_dash.btn_unsettled.performClick();
        TableLayout table = pos.getView().findViewById(R.id.tbl_unsettled);
        waitFor("the unsettled bills", () -> table.getChildCount() > 0);
        TableRow row = (TableRow) table.getChildAt(0);
        // The last cell of a row is the PAY button; the row's texts in
        // partPaymentLeavesTheBalanceUnsettled end with PAY.
        row.getChildAt(row.getChildCount() - 1).performClick();
        // The settle activity is started by the fragment's activity, so its recorded intent is
        // launched here.
        settle s = launch(shadowOf(pos.getActivity()).getNextStartedActivity());
        Spinner modes = s.findViewById(R.id.spn_payment_mode);
        // Waiting for the spinner's adapter and the settings call makes sure the pay modes are
        // loaded before a test types an amount or saves.
        waitFor("the pay modes", () -> modes.getAdapter() != null && server.calls().contains("get_setting_values.php"));
        return s;
    }

    @Test
    public void settleARunningBillInCashWithChange() {
        frg_dash pos = posWithMenu();
        holdABill();
        settle s = payFirstUnsettledBill(pos);
        // 137 is the held bill: 130 plus 6.50 tax, rounded.
        assertEquals("137.00", ((TextView) s.findViewById(R.id.txt_bill_amount)).getText().toString());

        ((EditText) s.findViewById(R.id.et_amount)).setText("200");
        // Change is the amount paid minus the bill, 200 - 137 = 63, shown as soon as the amount is
        // typed.
        assertEquals("63.00", ((TextView) s.findViewById(R.id.txt_return_amount)).getText().toString());
        s.findViewById(R.id.btn_save_settlemnt).performClick();
        // Saving ends by starting home, so a started activity marks the settlement as done.
        waitFor("the settlement", () -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals("Settlement Saved Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(home.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        // Only the bill amount is recorded as paid, with the 63 change kept apart in ReturnAmount.
        // The mode is CASH, since no mode is picked in the spinner.
        assertEquals("[{Amount=137.00, ReturnAmount=63.00, PayName=CASH}]", server.rows("SELECT s.Amount, s.ReturnAmount, p.PayName"
                + " FROM settlements s JOIN pay_modes p ON p.Modeid = s.Modeid").toString());
        // An empty result from the back end's unsettled list means no bill still owes anything.
        assertTrue(server.post("get_all_unsettled_bills.php", "hotelid", hotel()).contains("\"result\":[]"));
    }

    @Test
    public void quickBillIsPaidAtOnceAndEmptyOrdersAreRefused() {
        frg_dash pos = posWithMenu();
        View v = pos.getView();
        // Each refusal below is checked by its toast and must not reach the back end, so the bill
        // count stays 0.
        v.findViewById(R.id.btn_add_item).performClick();                 // nothing picked
        assertEquals("Please Enter Menu Name", ShadowToast.getTextOfLatestToast());
        frg_dash.btn_bill.performClick();                                 // empty order
        assertEquals("No items selected for billing", ShadowToast.getTextOfLatestToast());
        // Clearing the customer id leaves credit with no customer to charge.
        frg_dash.txt_cust_id.setText("");
        v.findViewById(R.id.btn_Credit).performClick();                   // credit without a customer
        assertEquals("Please Select Customer", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.rows("SELECT * FROM bills").size());

        tapDish("Paneer Roll");
        tapDish("Samosa");
        frg_dash.btn_bill.performClick();                                 // 105 + 5.25 tax = 110
        waitFor("the bill", () -> "Bill Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A quick bill is saved and settled in one step, so it already has a CASH settlement for
        // its whole amount.
        assertEquals("[{Bill_Amount=110.00, Amount=110.00, PayName=CASH}]", server.rows("SELECT b.Bill_Amount, s.Amount,"
                + " p.PayName FROM bills b JOIN settlements s ON s.Invoice_id = b.Invoice_id JOIN pay_modes p ON p.Modeid = s.Modeid")
                .toString());
        assertTrue(server.post("get_all_unsettled_bills.php", "hotelid", hotel()).contains("\"result\":[]"));

        // One Samosa is left on the order, to be paid through the cart and settle screens.
        tapDish("Samosa");                                                // a bill paid from the cart, refused
        // The cart is opened directly with an explicit intent instead of through the POS.
        cart c = launch(new Intent(pos.getActivity(), cart.class));
        c.findViewById(R.id.btn_settle).performClick();
        settle s = launch(shadowOf(c).getNextStartedActivity());
        waitFor("the pay modes", () -> ((Spinner) s.findViewById(R.id.spn_payment_mode)).getAdapter() != null
                && server.calls().contains("get_setting_values.php"));
        server.exec("DROP TABLE bill_taxes");                             // the back end fails to save the bill
        s.findViewById(R.id.btn_save_settlemnt).performClick();
        // The refusal shows as the settle screen's progress dialog closing along with the
        // connection toast.
        waitFor("the refusal", () -> !s.pDialog4.isShowing() && "Enable to Connect".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void heldBillOfANewCustomerIsNotPaid() {
        // Turns on the hotel's 'customer mandatory' setting before login by linking the hotel to
        // that setting's id; the ? is bound to the hotel id.
        posWithMenu(() -> server.exec("INSERT INTO hotel_settings (hotel_id, Settingid) SELECT ?, Settingid FROM settings"
                + " WHERE setting_key = 'Value_cust_mandatory'", hotel()));
        tapDish("Samosa");
        frg_dash.btn_hold_bill.performClick();        // the customer is asked for
        // With that setting, holding opens a pop-up for the customer's mobile and name instead of
        // saving at once.
        Dialog pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.et_cust_mob)).setText("9822233344");
        ((EditText) pop.findViewById(R.id.et_cust_name)).setText("Meera");
        pop.findViewById(R.id.btn_save_bill).performClick();
        waitFor("the running bill to be saved", () -> server.calls().contains("save_cart_dishes_new_stock.php")
                && frg_dash.lay_items.getChildCount() == 0);
        // One Samosa: 25 + 1.25 tax = 26.25, rounded to 26. paid = 0 means the bill has no
        // settlement.
        assertEquals("[{Bill_Amount=26.00, paid=0}]", server.rows("SELECT b.Bill_Amount,"
                + " (SELECT COUNT(*) FROM settlements s WHERE s.Invoice_id = b.Invoice_id) AS paid FROM bills b").toString());
        // The customer typed into the pop-up is saved as a ledger named Meera.
        assertEquals(1, server.rows("SELECT 1 FROM ledgers WHERE LedgerName = 'Meera'").size());
    }

    @Test
    public void partPaymentLeavesTheBalanceUnsettled() {
        frg_dash pos = posWithMenu();
        holdABill();
        settle s = payFirstUnsettledBill(pos);
        ((EditText) s.findViewById(R.id.et_amount)).setText(".");                 // a lone point is no amount either
        ((EditText) s.findViewById(R.id.et_amount)).setText("");                  // no amount: refused by the back end
        // Saving with no amount still calls save_settlement.php. The wait is for that call and for
        // the progress dialog to close, after which no settlement row may exist.
        s.findViewById(R.id.btn_save_settlemnt).performClick();
        waitFor("the refusal", () -> server.calls().contains("save_settlement.php") && !s.pDialog3.isShowing());
        assertEquals(0, server.rows("SELECT 1 FROM settlements").size());
        ((EditText) s.findViewById(R.id.et_amount)).setText("100");
        // Paying 100 of 137 leaves a balance of 37, shown as soon as the amount is typed.
        assertEquals("37.00", ((TextView) s.findViewById(R.id.txt_balance_amount)).getText().toString());
        s.findViewById(R.id.btn_save_settlemnt).performClick();
        waitFor("the settlement", () -> shadowOf(s).peekNextStartedActivity() != null);

        // Saving returns to home; the test launches that intent and waits for the POS to come back
        // with its unsettled button.
        home again = launch(shadowOf(s).getNextStartedActivity());
        waitFor("the POS", () -> shown(again) instanceof frg_dash && frg_dash.btn_unsettled.getVisibility() == View.VISIBLE);
        frg_dash.btn_unsettled.performClick();
        TableLayout table = shown(again).getView().findViewById(R.id.tbl_unsettled);
        waitFor("the unsettled bills", () -> table.getChildCount() > 0);
        // The bill still owes. The row's texts, joined by newlines, are invoice 1, the text
        // Restaurant, total 137.00, balance 37.00 and the PAY button.
        assertEquals("1\nRestaurant\n137.00\n37.00\nPAY\n", texts(table.getChildAt(0)));
    }

    @Test
    public void complementaryBillNeedsAReasonAndIsNotPaid() {
        frg_dash pos = posWithMenu(() -> {
            // The 'compli_bill' setting turns on complimentary bills for this hotel, and one
            // reason is saved for the pop-up to offer.
            server.exec("INSERT INTO hotel_settings (hotel_id, Settingid) SELECT ?, Settingid FROM settings"
                    + " WHERE setting_key = 'compli_bill'", hotel());
            server.post("save_complementry.php", "HotelId", hotel(), "ReasonName", "Birthday guest", "user_id", "1");
        });
        tapDish("Samosa");
        frg_dash.btn_more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The complimentary entry is in the More panel, which the tap above opened once the looper
        // idled.
        pos.getActivity().findViewById(R.id.lay_complimentary).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(R.id.btnok).performClick();                          // no reason
        assertEquals("Please Enter Complimentary Reason", ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView reason = pop.findViewById(R.id.et_compli);
        reason.setText("Birth");
        // Typing 'Birth' loads matching reasons from the back end. The wait is for exactly one
        // match, Birthday guest, whose full text is then typed in.
        waitFor("the reasons", () -> reason.getAdapter() != null && reason.getAdapter().getCount() == 1);
        reason.setText(reason.getAdapter().getItem(0).toString());
        pop.findViewById(R.id.btnok).performClick();
        waitFor("the bill", () -> "Bill Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));

        // The bill is saved with status 3 and its reason, still 26 for one Samosa, with no
        // settlement; even so, the unsettled list below must be empty.
        assertEquals("[{status=3, complementary_reason=Birthday guest, Bill_Amount=26.00, paid=0}]", server.rows("SELECT status,"
                + " complementary_reason, Bill_Amount, (SELECT COUNT(*) FROM settlements s WHERE s.Invoice_id = b.Invoice_id) AS paid"
                + " FROM bills b").toString());
        assertTrue(server.post("get_all_unsettled_bills.php", "hotelid", hotel()).contains("\"result\":[]"));
    }

    // ---------------------------------------------------------------- extra charges

    @Test
    public void extraChargeIsAddedToTheBill() {
        frg_dash pos = posWithMenu();
        // The charge is saved after the POS is up; the extra charges screen fetches it when
        // opened.
        server.post("save_charges.php", "Charge_Name", "Packing", "Value", "20", "hotel_id", hotel(), "user_id", "1",
                "Charge_id", "0");
        tapDish("Paneer Roll");
        frg_dash.btn_more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pos.getActivity().findViewById(R.id.lay_extra_charges).performClick();
        extra_charges screen = launch(shadowOf(pos.getActivity()).getNextStartedActivity());
        TableLayout list = screen.findViewById(R.id.tbl_extra_charges);
        waitFor("the extra charges", () -> list.getChildCount() == 1);
        assertTrue(texts(list).contains("Packing"));
        // Tapping the charge's row picks it and finishes the screen, handing the charge to the
        // POS.
        list.getChildAt(0).performClick();
        assertTrue(screen.isFinishing());
        // 80 + 20 = 100 taxable, 5 % tax 5, bill 105
        assertEquals("20.00", amount(frg_dash.txt_extra_charges));
        assertEquals("105.00", amount(frg_dash.txt_bill_amount));

        frg_dash.btn_hold_bill.performClick();
        waitFor("the bill", () -> server.calls().contains("save_cart_dishes_new_stock.php")
                && frg_dash.lay_items.getChildCount() == 0);
        // The saved bill keeps the charge amount, a taxable amount that includes the charge, and a
        // link row to the Packing charge.
        assertEquals("[{Extra_Charges_amount=20.00, Taxable_Amount=100.00, Bill_Amount=105.00, Charge_Name=Packing}]",
                server.rows("SELECT b.Extra_Charges_amount, b.Taxable_Amount, b.Bill_Amount, c.Charge_Name FROM bills b"
                        + " JOIN bill_extra_charges x ON x.Invoice_id = b.Invoice_id JOIN extra_charges c ON c.Charge_id = x.Charge_id")
                        .toString());
    }

    // ---------------------------------------------------------------- quick customer

    @Test
    public void newCustomerFromThePosTakesABillOnCredit() {
        frg_dash pos = posWithMenu();
        pos.getView().findViewById(R.id.btn_add_customer).performClick();
        add_customer screen = launch(shadowOf(pos.getActivity()).getNextStartedActivity());
        ((EditText) screen.findViewById(R.id.et_cust_mob)).setText("9811122233");
        // A mobile number alone is refused, as the toast shows.
        screen.findViewById(R.id.btn_apply).performClick();                 // no name yet
        assertEquals("Please Enter Customer Name", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_cust_name)).setText("Asha");
        screen.findViewById(R.id.btn_apply).performClick();
        // The screen finishes once the customer is saved, and the POS then shows the name.
        waitFor("the customer to be saved", screen::isFinishing);
        assertEquals("Asha", amount(frg_dash.txt_cust_name));
        assertEquals("[{LedgerName=Asha, MobileNo=9811122233}]",
                server.rows("SELECT LedgerName, MobileNo FROM ledgers WHERE LedgerType = 'Customer'").toString());

        tapDish("Samosa");
        pos.getView().findViewById(R.id.btn_Credit).performClick();
        // A credit bill calls credit_transfer.php and is saved unpaid, under the customer's name,
        // with credit 1.
        waitFor("the credit bill", () -> server.calls().contains("credit_transfer.php")
                && "Bill Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[{CustName=Asha, credit=1, Bill_Amount=26.00, paid=0}]", server.rows("SELECT b.CustName, b.credit, b.Bill_Amount,"
                + " (SELECT COUNT(*) FROM settlements s WHERE s.Invoice_id = b.Invoice_id) AS paid FROM bills b").toString());
        assertEquals("26.00", server.rows("SELECT Movement FROM ledgers").get(0).get("Movement").toString());   // he owes it
        settle pay = payFirstUnsettledBill(pos);                            // he pays it later
        // Saving without typing an amount settles the bill; the ledger's Movement falling from
        // 26.00 to 0.00 shows the full amount was paid.
        pay.findViewById(R.id.btn_save_settlemnt).performClick();
        waitFor("the payment", () -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals("0.00", server.rows("SELECT Movement FROM ledgers").get(0).get("Movement").toString());

        // Opened with ledger_id and hold_bill_flag both '0', the screen lists the saved customers.
        // Two rows are awaited, and the second must hold Asha with her mobile.
        add_customer again = launch(new Intent(pos.getActivity(), add_customer.class)
                .putExtra("ledger_id", "0").putExtra("hold_bill_flag", "0"));
        TableLayout list = again.findViewById(R.id.tbl_cust);
        waitFor("the customer list", () -> list.getChildCount() == 2);
        assertTrue(texts(list.getChildAt(1)).contains("Asha\n9811122233"));
    }

    // ---------------------------------------------------------------- view and modify a running bill

    /** frg_dash's unsettled bills, then a tap on the first: the running bill's screen. */
    private view_bill runningBill(frg_dash pos) {
        // Unlike payFirstUnsettledBill, this taps the row itself rather than its PAY cell, which
        // opens the bill for viewing.
        frg_dash.btn_unsettled.performClick();
        TableLayout table = pos.getView().findViewById(R.id.tbl_unsettled);
        waitFor("the unsettled bills", () -> table.getChildCount() > 0);
        table.getChildAt(0).performClick();
        view_bill bill = launch(shadowOf(pos.getActivity()).getNextStartedActivity());
        // Two item rows are awaited because holdABill's bill has Samosa and Paneer Roll.
        waitFor("the bill's dishes", () -> view_bill.lay_items.getChildCount() == 2
                && server.calls().contains("get_setting_values.php"));
        return bill;
    }

    @Test
    public void viewARunningBillAndGiveADiscount() {
        frg_dash pos = posWithMenu();
        holdABill();
        view_bill bill = runningBill(pos);
        assertTrue(texts(view_bill.lay_items).contains("Samosa"));
        assertEquals("137.00", view_bill.txt_bill_amount.getText().toString());

        bill.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bill.findViewById(R.id.lay_discount).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        ((EditText) pop.findViewById(R.id.et_discount)).setText("500");          // more than the subtotal
        pop.findViewById(R.id.btn_add_discount).performClick();
        // 500 is refused because it exceeds the 130 subtotal.
        assertEquals("Discount Amount Should be Smaller than Subtotal", ShadowToast.getTextOfLatestToast());
        // Applying the discount reopens the bill's screen, so the test goes on with the new
        // instance.
        view_bill again = discount(bill, pop, "10");
        assertEquals("10.00", view_bill.txt_discount.getText().toString());
        // 130 - 10 = 120, plus 5 % tax of 6, gives 126.
        assertEquals("126.00", view_bill.txt_bill_amount.getText().toString());

        again.findViewById(R.id.btn_modify_bill).performClick();
        waitFor("the modified bill", () -> "Bill Modified Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // 130 - 10 = 120 taxable, 5 % tax 6, bill 126
        assertEquals("[{Discount_amount=10.00, Taxable_Amount=120.00, Bill_Amount=126.00, modified=1, dishes=2}]",
                server.rows("SELECT Discount_amount, Taxable_Amount, Bill_Amount, modified,"
                        + " (SELECT COUNT(*) FROM bill_dishes d WHERE d.Invoice_id = b.Invoice_id) AS dishes FROM bills b").toString());

        view_bill left = runningBill(pos);                                   // leaving a bill drops its discount
        left.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        left.findViewById(R.id.lay_discount).performClick();
        // Pressing back on the reopened screen after a 5 discount must reset the discount kept in
        // preferences to 0. Using -1 as the default makes a missing key fail the check too.
        discount(left, ShadowDialog.getLatestDialog(), "5").onBackPressed();
        assertEquals(0f, splash.loginPreferences.getFloat("discount", -1), 0f);
    }

    /** Gives the discount in the bill's discount pop-up: the bill's screen opened again with it. */
    private view_bill discount(view_bill bill, Dialog pop, String amount) {
        ((EditText) pop.findViewById(R.id.et_discount)).setText(amount);
        // The discount is applied by starting the bill's screen again, and that intent is launched
        // here.
        pop.findViewById(R.id.btn_add_discount).performClick();
        view_bill again = launch(shadowOf(bill).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        return again;
    }

    // ---------------------------------------------------------------- cancel a settlement

    /** A quick bill for 2 Samosa (50; tax 2.50; 53 rounded) paid in cash; its id. */
    private String paidBill() {
        tapDish("Samosa");
        tapDish("Samosa");
        frg_dash.btn_bill.performClick();
        waitFor("the bill", () -> "Bill Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Returns the bill's Invoice_id rather than its number, because the cancel screen takes
        // the id as bill_id.
        return server.rows("SELECT Invoice_id FROM bills").get(0).get("Invoice_id").toString();
    }

    @Test
    public void cancelASettlementMakesTheBillOweAgain() {
        frg_dash pos = posWithMenu();
        String bill = paidBill();
        // the bill register's "modify settlement" opens it with the bill's id and number
        settlment_cancel screen = launch(new Intent(pos.getActivity(), settlment_cancel.class)
                .putExtra("bill_id", bill).putExtra("bill_no", "1"));
        TableLayout paid = screen.findViewById(R.id.tbl_settlment_cancellations);
        // The wait needs at least a second row, since row 1 is the one holding the bill's payment.
        waitFor("the bill's payments", () -> paid.getChildCount() > 1);
        TableRow row = (TableRow) paid.getChildAt(1);
        assertTrue(texts(row).contains("CASH\n53.00"));
        // The last cell of the payment row starts the cancellation, which asks for confirmation.
        row.getChildAt(row.getChildCount() - 1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();       // YES
        waitFor("the cancellation", () -> "Settlement Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));

        // The settlement row is kept with deleted set to 1, not removed.
        assertEquals("[{Amount=53.00, deleted=1}]", server.rows("SELECT Amount, deleted FROM settlements").toString());
        // With its payment cancelled, the bill owes its whole 53.00 again.
        assertTrue(server.post("get_all_unsettled_bills.php", "hotelid", hotel()).contains("\"Bal_Amount\":\"53.00\""));
        // Reopening the screen lists the cancelled payment in its own table.
        settlment_cancel reopened = launch(new Intent(pos.getActivity(), settlment_cancel.class)
                .putExtra("bill_id", bill).putExtra("bill_no", "1"));
        TableLayout cancelled = reopened.findViewById(R.id.tbl_set_cancelled);
        waitFor("the cancelled payments", () -> cancelled.getChildCount() > 1);
        assertTrue(texts(cancelled).contains("53.00"));
    }

    @Test
    public void moreOfADishFromTheMenuCardGoesOnTheRunningBill() {
        frg_dash pos = posWithMenu();
        holdABill();
        view_bill bill = runningBill(pos);
        bill.findViewById(R.id.txt_add_item).performClick();
        menu_card card = launch(shadowOf(bill).getNextStartedActivity());
        ListView dishes = card.findViewById(R.id.list_dishes);
        // The card lists exactly the two dishes.
        assertEquals(2, dishes.getAdapter().getCount());
        // A ListView creates its row views only when laid out, so it is measured and laid out at a
        // fixed size before getChildAt.
        dishes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        dishes.layout(0, 0, 1000, 2000);
        View roll = dishes.getChildAt(0);
        assertEquals("Paneer Roll", ((TextView) roll.findViewById(R.id.name)).getText().toString());
        // Paneer Roll, listed first, shows the 1 already on the running bill.
        assertEquals("1", ((EditText) roll.findViewById(R.id.et_qty)).getText().toString());
        roll.findViewById(R.id.increase).performClick();                   // a second Paneer Roll
        assertEquals("2", ((EditText) roll.findViewById(R.id.et_qty)).getText().toString());

        // Going to the cart reopens the bill's screen with the changed quantity.
        card.findViewById(R.id.lay_cart).performClick();
        view_bill again = launch(shadowOf(card).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(view_bill.lay_items).contains("Paneer Roll"));
        // Tax and total are checked in one assert: 10.50 and 221.00 for 2 Samosa and 2 Paneer
        // Roll.
        assertEquals("10.50 221.00", view_bill.txt_tax.getText() + " " + view_bill.txt_bill_amount.getText());
        again.findViewById(R.id.btn_modify_bill).performClick();
        waitFor("the modified bill", () -> "Bill Modified Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // 2 x 25 + 2 x 80 = 210; 5 % tax 10.50; 220.50 rounds to 221
        assertEquals("[{quantity=2, Sub_total=210.00, Bill_Amount=221.00}]", server.rows("SELECT d.quantity, b.Sub_total,"
                + " b.Bill_Amount FROM bill_dishes d JOIN bills b ON b.Invoice_id = d.Invoice_id WHERE d.Item_id = ?",
                id("Paneer Roll")).toString());
    }
}
