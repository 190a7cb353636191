/*
 * Drives the POS app under Robolectric against the test back end `server` to check the bill
 * printer's settings screen, bills printed to network, Bluetooth and USB printers, and sales
 * returns. Helpers build the state first: `settledBill` writes rows straight into the database,
 * while `posPrintingTo` posts menu and printer settings through the back end scripts, then logs in
 * and reopens home so the POS shows the menu. Each test then clicks views, polls asynchronous work
 * with `waitFor`, and checks toasts, database rows or the printed text. Printed text is captured
 * from a `NetworkPrinter` stub, from the shadow Bluetooth socket through `drain`, or from the
 * bytes written to `frg_dash.mUsb`. Several app fields read here are static
 * (`frg_dash.menu_adapter`, `bill_sales_return.lay_items`, `settle.str_cancelled_dish_print`,
 * `frg_dash.mUsb`), so they carry state between screens and must be reset or closed where a test
 * depends on them.
 */
package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Printing the bill, the bill printer's settings, sales returns. */
public class PrintingJobsTest extends JobTest {

    /**
     * Opens the settings screen from home and returns only once the printer type spinner holds all
     * six types, because every test selects a type by its position and would pick the wrong one
     * from a partly filled list.
     */
    private bill_print_settings openPrintSettings(home h) {
        h.lay_bill_print_settings.performClick();
        bill_print_settings s = launch(shadowOf(h).getNextStartedActivity());
        waitFor("the printer types", () -> s.spn_bill_print_type.getAdapter() != null
                && s.spn_bill_print_type.getAdapter().getCount() == 6);
        return s;
    }



    /**
     * Asserts that exactly one settings row exists, so a save that added a second row instead of
     * replacing the first fails here; the Bluetooth test relies on this after saving over the row
     * that `posPrintingTo` posted.
     */
    private Map<String, Object> savedSettings() {
        List<Map<String, Object>> rows = server.rows("SELECT * FROM bill_print_settings");
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /**
     * Covers the settings screen from end to end: validation of a LAN printer, the row it saves,
     * reloading that row into the form, copying a chosen logo to disk, and closing when the back
     * end cannot be reached.
     */
    @Test
    public void billPrinterSettingsAreSavedAndReadBack() throws Exception {
        home h = loginToHome();
        bill_print_settings s = openPrintSettings(h);
        // Choosing a type that needs an address must reveal the IP and port fields before they are
        // typed into.
        select(s.spn_bill_print_type, 3); // Network Printer (LAN): IP and port
        assertEquals(View.VISIBLE, s.findViewById(R.id.lay_ip_port).getVisibility());
        s.chk_bill_print.setChecked(true);
        s.chk_cancel_dish.setChecked(true);
        select(s.spn_paper_typ, 1); // 2 inch
        // The copy count is emptied so that the first submit fails on it; the IP is still blank at
        // that point, which shows that the count is checked before the address.
        type(s, R.id.et_bill_print_qty, "");
        s.btn_submit.performClick();
        assertEquals("Please Enter at least 1 BILL Print Copy", ShadowToast.getTextOfLatestToast());
        type(s, R.id.et_bill_print_qty, "2");
        s.btn_submit.performClick();
        assertEquals("Please Enter IP Address of Printer", ShadowToast.getTextOfLatestToast());
        // Neither rejected submit may reach the back end, so the table is still empty.
        assertTrue(server.rows("SELECT * FROM bill_print_settings").isEmpty());

        type(s, R.id.et_ip_addr, "127.0.0.1");
        type(s, R.id.et_port, "9100");
        s.btn_submit.performClick();
        waitFor("the settings to be saved", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> row = savedSettings();
        // Spinner position 3 is stored as type id 4, one above the position; in the same way
        // position 0 saves as 1, position 5 is posted as "6", and paper position 1 is stored as
        // "2".
        assertEquals(4, ((Number) row.get("Printer_typeid")).intValue());
        assertEquals("127.0.0.1", row.get("IPAddress"));
        assertEquals("9100", row.get("Port"));
        assertEquals(2, ((Number) row.get("bill_print_qty")).intValue());
        assertEquals("2", row.get("Paper_sizeid"));
        assertEquals("1", row.get("Cancel_dish_print"));

        bill_print_settings again = openPrintSettings(h);
        // The reopened form fills in asynchronously, so the test waits for the last saved value
        // before reading any field.
        waitFor("the saved settings", () -> "9100".equals(again.et_port.getText().toString()));
        assertEquals("Network Printer (LAN)", again.spn_bill_print_type.getSelectedItem().toString());
        assertEquals("127.0.0.1", again.et_ip_addr.getText().toString());
        assertEquals("2", again.et_bill_print_qty.getText().toString());
        assertEquals(1, again.spn_paper_typ.getSelectedItemPosition());

        // Builds a real 8×8 PNG and serves it from a content URI, so the app reads actual image
        // bytes when it handles the gallery result.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();        // a logo from the gallery
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/media/7");
        shadowOf(again.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        again.findViewById(R.id.btn_sel_logo).performClick();
        // Feeds the picked URI back as the result of the activity that the logo button started.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(picked));
        java.io.File logo = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DCIM), "pos/print_logo.png");   // where the POS screen reads it
        // The logo file must match the PNG byte for byte, which shows it is copied as is and not
        // re-encoded.
        assertTrue(java.util.Arrays.equals(png.toByteArray(), java.nio.file.Files.readAllBytes(logo.toPath())));
        // Handling the picture result must leave the loaded checkboxes as they were; customer name
        // was never ticked, so it stays unticked.
        assertTrue(again.chk_bill_print.isChecked() && again.chk_cancel_dish.isChecked());
        assertTrue(!again.chk_cust_name.isChecked());

        backEndOutOfReach();                                                     // nothing loaded: no blank form to post
        h.lay_bill_print_settings.performClick();
        // Opening the screen again with the back end down must make it finish itself and show a
        // toast.
        bill_print_settings unloaded = launch(shadowOf(h).getNextStartedActivity());
        waitFor("the screen to close", unloaded::isFinishing);
        assertEquals("Unable to load printer settings", ShadowToast.getTextOfLatestToast());
    }


    /**
     * Returns a column of the first row only, so callers query for a single expected row; an empty
     * result throws an index error.
     */
    private static Object id(List<Map<String, Object>> rows, String column) {
        return rows.get(0).get(column);
    }

    /**
     * A settled sale as the POS stores it: bill 7 of customer Ravi Kumar, 2 Samosa at
     * 25.00 and 2 Paneer Roll at 80.00 (210.00), paid in full in cash. Returns the bill's id.
     */
    private Object settledBill() {
        Object hotel = Integer.valueOf(hotel());
        // Two menu rows are inserted in one statement, each bound to the same hotel id.
        server.exec("INSERT INTO menus (hotel_id, MenuName) VALUES (?, 'Samosa'), (?, 'Paneer Roll')", hotel, hotel);
        server.exec("INSERT INTO ledgers (hotel_id, LedgerType, LedgerName, MobileNo) VALUES (?, 'Customer', 'Ravi Kumar', '9800000002')", hotel);
        Object cust = id(server.rows("SELECT LedgerId FROM ledgers WHERE LedgerName = 'Ravi Kumar'"), "LedgerId");
        // 210 is the sum of the dish amounts inserted below: 2 × 25 + 2 × 80 = 50 + 160.
        server.exec("INSERT INTO bills (hotel_id, Invoice_No, Sub_total, Taxable_Amount, Bill_Amount, cust_id) VALUES (?, '7', 210, 210, 210, ?)", hotel, cust);
        Object bill = id(server.rows("SELECT Invoice_id FROM bills"), "Invoice_id");
        for (Object[] d : new Object[][] {{"Samosa", 25}, {"Paneer Roll", 80}}) {
            Object menu = id(server.rows("SELECT MenuID FROM menus WHERE MenuName = ?", d[0]), "MenuID");
            server.exec("INSERT INTO bill_dishes (Invoice_id, hotel_id, Item_id, quantity, rate, amount) VALUES (?, ?, ?, 2, ?, ?)",
                    bill, hotel, menu, d[1], 2 * (Integer) d[1]);
        }
        // Pays the full 210 using the smallest Modeid in pay_modes, so the bill counts as settled
        // whatever payment modes are seeded.
        server.exec("INSERT INTO settlements (hotel_id, Invoice_id, Modeid, Amount) SELECT ?, ?, MIN(Modeid), 210 FROM pay_modes", hotel, bill);
        return bill;
    }

    /** The bill_item row of bill_sales_return that shows this dish. */
    private static View dishRow(String dish) {
        // Searches the static `lay_items` of the return screen, so it works without a reference to
        // that screen; a missing dish fails the test with its name.
        for (int i = 0; i < bill_sales_return.lay_items.getChildCount(); i++) {
            View row = bill_sales_return.lay_items.getChildAt(i);
            if (find(row, dish) != null) return row;
        }
        throw new AssertionError("no row for " + dish);
    }

    /**
     * Walks the whole sales return flow: find the customer's bill by name and date range, pick the
     * dishes that come back, save, and see the return in the list.
     */
    @Test
    public void returnDishesOfASettledBill() {
        home h = loginToHome();
        Object bill = settledBill();
        h.expandableButton_sales_return.performClick();
        waitFor("the sales returns screen", () -> shown(h) instanceof frg_sales_return);
        frg_sales_return list = (frg_sales_return) shown(h);
        list.btn_new_purchase.performClick();
        sales_return pick = launch(shadowOf(h).getNextStartedActivity());
        // Typing part of the name starts the customer lookup, and the suggestions can only be
        // tapped once their click listener is set.
        pick.et_cust_name.setText("Ra");
        waitFor("the customer names", () -> pick.et_cust_name.getOnItemClickListener() != null);
        pick.txt_date_from.setText(day(1));                                 // a range after the bill's day lists none
        // Tapping a suggested customer loads that customer's bills for the dates set at that
        // moment.
        tapOffered(pick.et_cust_name, 0);
        // The lookup's progress dialog closes when the search finishes, so an empty table after
        // this means nothing matched rather than nothing loaded yet.
        waitFor("the empty range", () -> !pick.pDialog6.isShowing());
        assertTrue(texts(pick.tbl_bill_report), find(pick.tbl_bill_report, "Sale Return") == null);
        pick.txt_date_from.setText(day(0));
        tapOffered(pick.et_cust_name, 0);
        waitFor("the customer's bills", () -> find(pick.tbl_bill_report, "Sale Return") != null);
        assertTrue(texts(pick.tbl_bill_report).contains("Ravi Kumar"));
        find(pick.tbl_bill_report, "Sale Return").performClick();
        bill_sales_return ret = launch(shadowOf(pick).getNextStartedActivity());
        // The return screen lists one row per dish on the bill, here Samosa and Paneer Roll.
        waitFor("the bill's dishes", () -> bill_sales_return.lay_items.getChildCount() == 2);
        assertEquals("7", ret.et_bill_nm.getText().toString());

        dishRow("Samosa").findViewById(R.id.decrease).performClick(); // one Samosa back
        dishRow("Paneer Roll").performClick(); // how many Paneer Rolls come back
        android.app.Dialog qty = ShadowDialog.getLatestDialog();
        ((EditText) qty.findViewById(R.id.et_bulk_qty)).setText("3");
        qty.findViewById(R.id.btn_ok).performClick();
        assertEquals("You can not add items more than original quantity", ShadowToast.getTextOfLatestToast());
        ((EditText) qty.findViewById(R.id.et_bulk_qty)).setText("2");
        qty.findViewById(R.id.btn_ok).performClick();
        // Both dishes now appear among the removed items: one Samosa and two Paneer Rolls.
        assertEquals(2, bill_sales_return.lay_removed_items.getChildCount());

        ret.btn_save.performClick();
        waitFor("the return to be saved", () -> "Save Successfully".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> saved = server.rows("SELECT Invoice_id, Subtotal FROM sale_returns");
        assertEquals(1, saved.size());
        assertEquals(bill.toString(), saved.get(0).get("Invoice_id").toString());
        // 185.00 = 1 × 25 + 2 × 80; compareTo is used because BigDecimal.equals would also compare
        // the scale.
        assertEquals(0, new java.math.BigDecimal("185.00").compareTo((java.math.BigDecimal) saved.get(0).get("Subtotal")));
        assertEquals(2, server.rows("SELECT * FROM sale_return_items").size());

        h.expandableButton_sales_return.performClick();
        // Opening sales returns again must show a new fragment, which is why the check is against
        // the old instance.
        waitFor("the sales returns screen", () -> shown(h) instanceof frg_sales_return && shown(h) != list);
        frg_sales_return again = (frg_sales_return) shown(h);
        again.btn_load.performClick();
        waitFor("the returns listed", () -> texts(again.tbl_purchase).contains("Ravi Kumar"));
        assertTrue(texts(again.tbl_purchase).contains("185.00"));
    }

    /**
     * An owner with two printable dishes (Samosa 25.00, Paneer Roll 80.00) and a bill printer saved as
     * bill_print_settings saves it, then the POS screen (home reopened once the menu is stored locally).
     */
    private home posPrintingTo(String type, String port, boolean kot) {
        // Registers a fresh owner, whose hotel id `hotel()` then supplies to every later post.
        registerOwner("Cafe Owner", "owner", "secret1");
        String hotel = hotel();
        server.post("save_menu_sub_cat.php", "hotel_id", hotel, "user_id", "1", "menu_sub_cat_name", "Snacks", "display_index", "1");
        Object sub = id(server.rows("SELECT MenuSubCategoryID FROM menu_sub_categories"), "MenuSubCategoryID");
        Object outlet = id(server.rows("SELECT OutletID FROM outlets"), "OutletID");
        for (String[] d : new String[][] {{"Samosa", "25.00"}, {"Paneer Roll", "80.00"}}) {
            // Each dish is posted as printable (print_item_value 1) with one rate for the single
            // outlet, written as one-element JSON arrays.
            server.post("save_menu_new.php", "Hotelid", hotel, "user_id", "1", "menu_nm", d[0], "sel_sub_cat_id", sub.toString(),
                    "item_mode", "0", "aps_value", "0", "kitchen_screen_value", "0", "print_item_value", "1",
                    "outlet_ids", "[" + outlet + "]", "rates", "[" + d[1] + "]");
        }
        String user = id(server.rows("SELECT Userid FROM users"), "Userid").toString();
        // Stores the printer type under test with one copy and paper size 2; the IP and port are
        // only used by the network type.
        server.post("save_bill_print_settings_new.php", "hotel_id", hotel, "user_id", user, "bill_print", "1",
                "bill_printer_type_id", type, "bill_print_qty", "1", "paper_size_id", "2", "ip_address", "127.0.0.1", "port", port);
        // With `kot` set, links the kot_print setting to the hotel so that billing also prints a
        // kitchen ticket.
        if (kot) server.exec("INSERT INTO hotel_settings (hotel_id, Settingid) SELECT ?, Settingid FROM settings"
                + " WHERE setting_key = 'kot_print'", Integer.valueOf(hotel));
        home first = loginToHome();
        String paneer = id(server.rows("SELECT MenuID FROM menus WHERE MenuName = 'Paneer Roll'"), "MenuID").toString();
        // Waits until the first home has copied the menu into the local database, since the POS
        // reads the rates from there.
        waitFor("the menu stored locally", () -> !new DatabaseHelper(first).get_menu_rate(outlet.toString(), paneer).isEmpty());
        // Opens the POS as a second home screen, which is the one returned.
        first.findViewById(R.id.lay_home).performClick();
        home h = launch(shadowOf(first).getNextStartedActivity());
        // The POS is ready when both dishes are listed and the hold-bill button is shown.
        waitFor("the POS to show the menu", () -> frg_dash.menu_adapter != null && frg_dash.menu_adapter.getItemCount() == 2
                && frg_dash.btn_hold_bill.getVisibility() == View.VISIBLE);
        return h;
    }

    /**
     * One Paneer Roll and two Samosas billed with type 4 must print once to the stub listening on
     * a local port, with one line per dish and the stored total.
     */
    @Test
    public void quickBillIsPrintedOnTheNetworkPrinter() throws Exception {
        try (stubs.server.NetworkPrinter printer = new stubs.server.NetworkPrinter()) {
            posPrintingTo("4", String.valueOf(printer.port()), false);
            tapDish("Paneer Roll");
            tapDish("Samosa");
            tapDish("Samosa");
            frg_dash.btn_bill.performClick();
            waitFor("the bill to be printed", () -> printer.jobs() == 1);
            String bill = printer.printed();
            // (?s) lets .* cross line breaks, and ` +` allows any padding between the columns.
            assertTrue(bill, bill.matches("(?s).*Paneer Roll +1 +80\\.00.*"));
            assertTrue(bill, bill.matches("(?s).*Samosa +2 +50\\.00.*"));
            String total = server.rows("SELECT Bill_Amount FROM bills").get(0).get("Bill_Amount").toString();
            // The total is taken from the stored bill rather than fixed; dots are escaped for the
            // regex, and the trailing \s stops a longer number from matching.
            assertTrue(bill, bill.matches("(?s).*TOTAL : +" + total.replace(".", "\\.") + "\\s.*"));
        }
    }

    /**
     * Picks a paired Bluetooth printer on the settings screen, then checks that billing prints the
     * kitchen ticket before the bill on that socket.
     */
    @Test
    public void bluetoothPrinterPickedInSettingsPrintsTheKotAndTheBill() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter bt = Shadow.extract(adapter);
        bt.setEnabled(true);
        BluetoothDevice paired = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        ((org.robolectric.shadows.ShadowBluetoothDevice) Shadow.extract(paired)).setName("Counter Printer");
        bt.setBondedDevices(new java.util.HashSet<>(java.util.Collections.singleton(paired)));
        home h = posPrintingTo("1", "", true);
        // Keeps the POS fragment now, because its private socket field is read later, after other
        // screens have opened.
        frg_dash pos = (frg_dash) shown(h);

        bill_print_settings s = openPrintSettings(h);
        select(s.spn_bill_print_type, 0); // Bluetooth Printer
        // Clearing the address makes the submit fail with "Please Select Printer" until a device
        // is picked.
        s.txt_printer_address.setText("");
        s.chk_bill_print.setChecked(true);
        s.btn_submit.performClick();
        assertEquals("Please Select Printer", ShadowToast.getTextOfLatestToast());
        s.btn_sel_dev.performClick();
        ListView bonded = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        // The device dialog lists each bonded device as its name and address on two lines.
        assertEquals("Counter Printer\n00:11:22:33:44:55", bonded.getItemAtPosition(0));
        shadowOf(bonded).performItemClick(0);
        assertEquals("00:11:22:33:44:55", s.txt_printer_address.getText().toString());
        s.btn_submit.performClick();
        waitFor("the settings to be saved", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ((Number) savedSettings().get("Printer_typeid")).intValue());

        tapDish("Paneer Roll");
        tapDish("Samosa");
        tapDish("Samosa");
        frg_dash.btn_bill.performClick();
        // The socket is opened asynchronously after billing, so the test waits for the private
        // field before draining it.
        waitFor("the printer's connection", () -> org.robolectric.util.ReflectionHelpers.getField(pos, "mBluetoothSocket") != null);
        StringBuffer printed = drain(org.robolectric.util.ReflectionHelpers.getField(pos, "mBluetoothSocket"));
        // Text arrives on the drain thread; StringBuffer's methods are synchronized, so polling it
        // from the test thread is consistent.
        waitFor("the bill to be printed", () -> printed.indexOf("TOTAL") >= 0 && printed.indexOf("PayMode") >= 0);
        String out = printed.toString();
        String total = server.rows("SELECT Bill_Amount FROM bills").get(0).get("Bill_Amount").toString();
        // The KOT header must come before the bill's TOTAL.
        assertTrue(out, out.indexOf("KOT No.") >= 0 && out.indexOf("KOT No.") < out.indexOf("TOTAL"));
        // 130.00 = 80 + 2 × 25, the three dishes tapped.
        assertTrue(out, out.matches("(?s).*KOT Amount : 130\\.00.*"));
        assertTrue(out, out.matches("(?s).*Paneer Roll +1 +80\\.00.*Samosa +2 +50\\.00.*"));
        assertTrue(out, out.matches("(?s).*TOTAL : +" + total.replace(".", "\\.") + "\\s.*"));
    }

    /**
     * Settles a running bill whose second Paneer Roll was cancelled, picks the printer in the
     * device list, and expects the bill followed by a cancelled-dishes section.
     */
    @Test
    public void runningBillSettledInFullPrintsTheBillAndItsCancelledDish() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter bt = Shadow.extract(adapter);
        bt.setEnabled(true);
        BluetoothDevice paired = org.robolectric.shadows.ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        ((org.robolectric.shadows.ShadowBluetoothDevice) Shadow.extract(paired)).setName("Counter Printer");
        bt.setBondedDevices(new java.util.HashSet<>(java.util.Collections.singleton(paired)));
        home h = posPrintingTo("1", "", false);
        Object hotel = Integer.valueOf(hotel());
        server.exec("INSERT INTO hotel_settings (hotel_id, Settingid) SELECT ?, Settingid FROM settings"
                + " WHERE setting_key = 'cancel_dish_print'", hotel);
        // a running bill: 2 Samosa and 1 Paneer Roll (130.00), a second Paneer Roll taken off it
        server.exec("INSERT INTO bills (hotel_id, Invoice_No, Sub_total, Taxable_Amount, Bill_Amount) VALUES (?, '9', 130, 130, 130)", hotel);
        Object bill = id(server.rows("SELECT Invoice_id FROM bills"), "Invoice_id");
        // Each entry is dish, quantity, rate and cancelled flag; the bill amount of 130 leaves out
        // the cancelled third row.
        for (Object[] d : new Object[][] {{"Samosa", 2, 25, 0}, {"Paneer Roll", 1, 80, 0}, {"Paneer Roll", 1, 80, 1}}) {
            Object menu = id(server.rows("SELECT MenuID FROM menus WHERE MenuName = ?", d[0]), "MenuID");
            server.exec("INSERT INTO bill_dishes (Invoice_id, hotel_id, Item_id, quantity, rate, amount, cancelled) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    bill, hotel, menu, d[1], d[2], (Integer) d[1] * (Integer) d[2], d[3]);
        }

        // Clears the static value so that waiting for "1" later proves the settle screen loaded it
        // in this test.
        settle.str_cancelled_dish_print = "";
        frg_dash.btn_unsettled.performClick();
        android.widget.TableLayout table = shown(h).getView().findViewById(R.id.tbl_unsettled);
        waitFor("the unsettled bills", () -> table.getChildCount() > 0);
        android.widget.TableRow row = (android.widget.TableRow) table.getChildAt(0);
        row.getChildAt(row.getChildCount() - 1).performClick(); // PAY
        settle s = launch(shadowOf(h).getNextStartedActivity());
        waitFor("the settings", () -> "1".equals(settle.str_cancelled_dish_print) && s.spn_payment_mode.getAdapter() != null);
        // The amount due shown must be the stored 130.00.
        assertEquals("130.00", s.txt_bill_amount.getText().toString());
        s.et_amount.setText("130.00");
        s.btn_save_settlemnt.performClick();
        // With no printer address saved, settling starts the device picker, and the settlement row
        // is already written before the picker opens.
        waitFor("the printer picker", () -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals("[{Invoice_id=" + bill + ", Amount=130.00}]", server.rows("SELECT Invoice_id, Amount FROM settlements").toString());

        android.content.Intent pick = shadowOf(s).getNextStartedActivity();
        DeviceListActivity devices = launch(pick);
        ListView list = devices.findViewById(R.id.paired_devices);
        assertEquals("Counter Printer\n00:11:22:33:44:66", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        // Hands the picker's chosen address back to the settle screen, which then connects and
        // prints.
        shadowOf(s).receiveResult(pick, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        waitFor("the printer's connection", () -> org.robolectric.util.ReflectionHelpers.getField(s, "mBluetoothSocket") != null);
        StringBuffer printed = drain(org.robolectric.util.ReflectionHelpers.getField(s, "mBluetoothSocket"));
        waitFor("the bill and the cancelled dish printed", () -> printed.indexOf("CANCELLED DISHES") >= 0
                && printed.indexOf("Paneer Roll", printed.indexOf("CANCELLED DISHES")) >= 0);
        String out = printed.toString();
        // The order is the live dishes, the total, then the cancelled section naming the one
        // cancelled Paneer Roll.
        assertTrue(out, out.matches("(?s).*Samosa +2 +50\\.00.*Paneer Roll +1 +80\\.00.*TOTAL : +130\\.00\\s.*CANCELLED DISHES.*1 +Paneer Roll.*"));
    }

    /**
     * With no printer address, billing first shows a toast; after the USB device is opened from
     * its selection screen and saved, billing writes the bill to `frg_dash.mUsb`.
     */
    @Test
    public void usbPrinterOpenedInItsSelectionScreenPrintsTheBill() {
        UsbManager usbManager = (UsbManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        UsbDevice printerDevice = Shadow.newInstanceOf(UsbDevice.class);
        // A shadow UsbDevice is filled in through reflection and registered with permission
        // granted, so the selection screen lists it.
        org.robolectric.util.ReflectionHelpers.setField(printerDevice, "mName", "/dev/bus/usb/001/002");
        org.robolectric.util.ReflectionHelpers.setField(printerDevice, "mVendorId", 0x0483);
        org.robolectric.util.ReflectionHelpers.setField(printerDevice, "mProductId", 0x5720);
        shadowOf(usbManager).addOrUpdateUsbDevice(printerDevice, true);
        home h = posPrintingTo("6", "", false);
        // Empties the saved printer address, so the first bill finds no printer.
        splash.loginPrefsEditor.putString("printer_addr", "").commit();
        try {
            tapDish("Samosa");
            frg_dash.btn_bill.performClick();
            assertEquals("Printer Not Selected", ShadowToast.getTextOfLatestToast());

            bill_print_settings s = openPrintSettings(h);
            select(s.spn_bill_print_type, 5); // USB Printer
            s.btn_sel_dev.performClick();
            usb_serial_device_selection usb = launch(shadowOf(s).getNextStartedActivity());
            LinearLayout devices = usb.findViewById(R.id.linearlayoutdevices);
            // Each device appears as a button labelled with its vendor and product ids in hex.
            assertEquals("VID:0483 PID:5720", ((Button) devices.getChildAt(0)).getText().toString().trim());
            devices.getChildAt(0).performClick();
            waitFor("the printer to open", () -> "Connected".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("VID:0483 PID:5720", s.txt_printer_address.getText().toString());
            s.btn_submit.performClick();
            waitFor("the settings to be saved", () -> "Saved Successfully".equals(ShadowToast.getTextOfLatestToast()));

            // The Samosa tapped before the failed bill is still in the cart, so this bill holds
            // Samosa 1 at 25.00 and Paneer Roll 1 at 80.00.
            tapDish("Paneer Roll");
            frg_dash.btn_bill.performClick();
            waitFor("the bill to be printed", () -> new String(frg_dash.mUsb.getWrittenBytes()).contains("PayMode"));
            String out = new String(frg_dash.mUsb.getWrittenBytes());
            String total = server.rows("SELECT Bill_Amount FROM bills").get(0).get("Bill_Amount").toString();
            assertTrue(out, out.matches("(?s).*Samosa +1 +25\\.00.*Paneer Roll +1 +80\\.00.*"));
            assertTrue(out, out.matches("(?s).*TOTAL : +" + total.replace(".", "\\.") + "\\s.*"));
        } finally {
            // `mUsb` is static, so it is closed and its captured bytes cleared to keep them out of
            // any later test in the same process.
            frg_dash.mUsb.Close();
            frg_dash.mUsb.clearWrittenBytes();
        }
    }

    /** Reads, on its own thread, what the app writes to a Bluetooth socket of the shadows. */
    private static StringBuffer drain(android.bluetooth.BluetoothSocket socket) {
        StringBuffer printed = new StringBuffer();
        // The sink is the reading end of the socket's output stream, so it yields every byte the
        // app writes to the printer.
        java.io.InputStream sink = ((org.robolectric.shadows.ShadowBluetoothSocket) Shadow.extract(socket)).getOutputStreamSink();
        Thread reader = new Thread(() -> {
            try {
                // Each byte becomes one char, which keeps ASCII text readable, until read returns
                // -1 at end of stream.
                for (int c; (c = sink.read()) >= 0; ) printed.append((char) c);
            } catch (java.io.IOException end) {
                // the app closed the connection
            }
        });
        // A daemon thread blocked on read will not keep the JVM alive after the tests end.
        reader.setDaemon(true);
        reader.start();
        return printed;
    }

    /**
     * Calls the return scripts directly: empty or over-quantity returns fail and leave no row,
     * returns add up per bill, an unknown bill is refused, and delete and restore move a return
     * between the two lists.
     */
    @Test
    public void aReturnOfNothingOrOfMoreThanTheBillHoldsIsDropped() {
        registerOwner("Cafe Owner", "owner", "secret1");
        settledBill();
        String hotel = hotel();
        String paneer = id(server.rows("SELECT MenuID FROM menus WHERE MenuName = 'Paneer Roll'"), "MenuID").toString();
        // Key and value pairs for the master post; the invoice number sits at index 1, so the test
        // can change it later.
        String[] head = {"InvoiceNo", "7", "EntryDate", "5-3-2026", "CustomerId", "", "HotelID", hotel, "UserId", "1", "db_action", "save"};
        java.util.function.Function<String, String> saveReturn = items -> {
            String made = server.post("save_sale_return_master.php", head);
            // Takes the voucher id as every digit in the response, which works only while the id
            // is the response's only number.
            String voucher = made.replaceAll("\\D+", "");
            // Each item is encoded as id+#@quantity+#@rate#@name.
            return server.post("save_product.php", "voucher_id", voucher, "hotel_id", hotel, "product_data", items);
        };
        assertTrue(saveReturn.apply("[]").contains("\"success\":0"));
        assertTrue(saveReturn.apply("[" + paneer + "+#@3+#@80.00#@Paneer Roll]").contains("\"success\":0"));
        // The failed attempts must not leave their masters behind.
        assertTrue(server.rows("SELECT * FROM sale_returns").isEmpty());
        assertTrue(saveReturn.apply("[" + paneer + "+#@2+#@80.00#@Paneer Roll]").contains("\"success\":1"));
        // Both Paneer Rolls were already returned, so even one more exceeds the bill.
        assertTrue(saveReturn.apply("[" + paneer + "+#@1+#@80.00#@Paneer Roll]").contains("\"success\":0")); // both are back
        // Only the accepted return remains: 2 × 80.00 = 160.00.
        assertEquals("[{Subtotal=160.00, quantity=2, dish_nm=Paneer Roll}]", server.rows("SELECT r.Subtotal, i.quantity, i.dish_nm"
                + " FROM sale_returns r JOIN sale_return_items i ON i.VoucherId = r.VoucherId").toString());
        head[1] = "8";
        assertTrue(server.post("save_sale_return_master.php", head).contains("\"success\":0")); // no bill 8

        // The entry date in `head` falls within this range, so the saved return is listed under
        // the customer's name.
        String list = server.post("get_sales_return_list.php", "hotelid", hotel, "fromdate", "1-3-2026", "todate", "31-3-2026");
        assertTrue(list, list.contains("\"emp_name\":\"Ravi Kumar\"") && list.contains("\"SubTotal\":\"160.00\""));
        String voucher = server.rows("SELECT VoucherId FROM sale_returns").get(0).get("VoucherId").toString();
        // After deleting, the return leaves the active list and appears among the deleted ones;
        // "active" moves it back.
        server.post("delete_or_active_sales_return.php", "purchase_id", voucher, "action", "delete");
        assertTrue(server.post("get_sales_return_list.php", "hotelid", hotel, "fromdate", "1-3-2026", "todate", "31-3-2026")
                .contains("\"result\":[]"));
        assertTrue(server.post("get_deleted_sales_return.php", "hotelid", hotel).contains("Ravi Kumar"));
        server.post("delete_or_active_sales_return.php", "purchase_id", voucher, "action", "active");
        assertTrue(server.post("get_deleted_sales_return.php", "hotelid", hotel).contains("\"result\":[]"));
    }
}
