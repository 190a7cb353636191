/*
 * Drives the menu screens end to end under Robolectric against the test's own back-end server,
 * checking both what the screens show and the rows they store. Each test starts with
 * homeWithMasters, which logs in and seeds the masters a menu item needs. Most tests then use
 * saveMenu to post items straight to the back-end, so the list, modify, delete/restore and
 * day-wise tests begin from known data. Screens are reached by clicking, after which next()
 * launches the activity the previous one started. waitFor polls until a loading dialog closes or a
 * start is recorded, because replies arrive asynchronously.
 */
package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Menu items (list, new with picture, modify, delete / restore) and the day-wise menu. */
public class MenuJobsTest extends JobTest {
    /**
     * Id of the logged-in restaurant, set by homeWithMasters; saveMenu and the POS feed queries
     * send it as the hotel id.
     */
    private String hotel;

    @Before
    public void retrofitOnAndroidAndMasters() throws Exception {
        // Retrofit calls back on the main looper only when it finds itself on "Dalvik"
        String vm = System.getProperty("java.vm.name");
        // Class.forName with initialize=true runs retrofit2.Platform's static setup if it has not
        // run yet, so the VM name only has to read "Dalvik" during that load.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } finally {
            // Restored in finally so that a failed load does not leave the JVM reporting Dalvik
            // for the rest of the run.
            System.setProperty("java.vm.name", vm);
        }
        // AppConfig keeps the address it was first loaded with; each test has its own server
        Field base = AppConfig.class.getDeclaredField("BASE_URL");
        // setAccessible lifts Java's access checks so the static field can be written from the
        // test.
        base.setAccessible(true);
        // The target is null because the field is static; the address ends in "/" and points at
        // this test's server.
        base.set(null, "http://" + server.address() + "/");
    }

    /** Logs in and gives the restaurant the masters a menu item refers to (a second outlet too). */
    private home homeWithMasters() {
        home h = loginToHome();
        // Takes the first hotels row, which is the restaurant the login created.
        hotel = server.rows("SELECT hotel_id FROM hotels").get(0).get("hotel_id").toString();
        server.exec("INSERT INTO item_groups (hotel_id, GroupName) VALUES (?, 'Beverages')", hotel);
        server.exec("INSERT INTO menu_categories (hotel_id, MenuCategoryName) VALUES (?, 'Hot Kitchen')", hotel);
        // The two sub-categories get display indexes 1 and 2; the day-wise test expects Coffee's
        // items to be listed before Snacks'.
        server.exec("INSERT INTO menu_sub_categories (hotel_id, MenuSubCategoryName, DisplayIndex) VALUES (?, 'Coffee', 1)", hotel);
        server.exec("INSERT INTO menu_sub_categories (hotel_id, MenuSubCategoryName, DisplayIndex) VALUES (?, 'Snacks', 2)", hotel);
        server.exec("INSERT INTO units (hotel_id, UnitName) VALUES (?, 'Cup')", hotel);
        // A second outlet, so the form shows two rate fields (openForm's caller asserts two) and
        // saveMenu's get(1) finds an outlet.
        server.exec("INSERT INTO outlets (hotel_id, OutletName, DisplayIndex) VALUES (?, 'Terrace', 2)", hotel);
        return h;
    }

    /** Saves a menu item the way menu_form does (Production mode, the same rate in both outlets). */
    private String saveMenu(String name, String subCategory, String rate) {
        // get(0) throws if no sub-category has that name, so callers pass Coffee or Snacks.
        String sub = server.rows("SELECT MenuSubCategoryID FROM menu_sub_categories WHERE MenuSubCategoryName = ?", subCategory)
                .get(0).get("MenuSubCategoryID").toString();
        List<Map<String, Object>> outlets = server.rows("SELECT OutletID FROM outlets ORDER BY OutletID");
        // outlet_ids and rates are bracketed lists in OutletID order, so the n-th rate belongs to
        // the n-th outlet; saveMenu("Tea", "Coffee", "30") sends rates [30, 30].
        String reply = server.post("save_menu_new.php", "Hotelid", hotel, "user_id", "1", "menu_nm", name,
                "printing_nm", name, "display_indx", "1", "sel_grp_id", one("SELECT GroupID FROM item_groups"),
                "sel_cat_id", one("SELECT MenuCategoryID FROM menu_categories"), "sel_sub_cat_id", sub, "item_mode", "1",
                "outlet_ids", "[" + outlets.get(0).get("OutletID") + ", " + outlets.get(1).get("OutletID") + "]",
                "rates", "[" + rate + ", " + rate + "]");
        // The reply is the failure message, so a refused save shows what the server answered.
        assertTrue(reply, reply.contains("\"success\":1"));
        // Returns the new item's MenuID as text, for the tests to use in later queries and
        // comparisons.
        return one("SELECT MenuID FROM menus WHERE MenuName = '" + name + "'");
    }


    private frg_menu openMenuList(home h) {
        h.lay_sales_item.performClick();
        // The menu list is a fragment that home shows, not a new activity, so the test waits for
        // shown(h) to become frg_menu.
        waitFor("the menu screen", () -> shown(h) instanceof frg_menu);
        frg_menu list = (frg_menu) shown(h);
        // pDialog6 stays null until loading starts, so the test checks for it being non-null as
        // well as closed; reading tbl_menus earlier would find it empty.
        waitFor("the menu list", () -> list.pDialog6 != null && !list.pDialog6.isShowing());
        return list;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T next(Activity from) {
        // getNextStartedActivity consumes the last recorded start, and the unchecked cast takes
        // the caller's type; a wrong type fails with ClassCastException at the call site.
        return (T) launch(shadowOf(from).getNextStartedActivity());
    }

    private menu_form openForm(home h) {
        openMenuList(h).btn_new_menu.performClick();
        menu_form f = next(h);
        // The adapter of the consumption-store spinner is set once the form's lists have arrived,
        // so fields can be filled only after this wait.
        waitFor("the form's lists", () -> f.spn_consumption_frm_store.getAdapter() != null);
        return f;
    }

    /** The row of a menu table whose name cell reads name. */
    private static TableRow row(TableLayout table, String name) {
        // Header rows such as a sub-category line have two cells or fewer and are skipped; cell 1
        // holds the name, and cells 2 and 3 are the images the tests click.
        for (int i = 0; i < table.getChildCount(); i++) {
            View v = table.getChildAt(i);
            if (v instanceof TableRow && ((TableRow) v).getChildCount() > 2
                    && name.equals(((TextView) ((TableRow) v).getChildAt(1)).getText().toString())) return (TableRow) v;
        }
        throw new AssertionError(name + " is not listed: " + texts(table));
    }

    /** Picks a picture from the gallery (a content Uri) and lets the cropper hand it back. */
    private void pickPicture(menu_form f, String name, byte[] bytes) {
        Uri picture = Uri.parse("content://gallery.example/picked/" + name);
        // The shadow ContentResolver serves these bytes for the Uri, so the form and the cropper
        // read the picture as if it came from a gallery.
        shadowOf(f.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(bytes));
        f.btn_select_img.performClick();
        ShadowActivity screen = shadowOf(f);
        // The click starts a chooser for a result; answering it with the Uri makes the form start
        // the cropper, whose intent is taken next.
        Intent chooser = screen.getNextStartedActivityForResult().intent;
        screen.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        Intent cropIntent = screen.getNextStartedActivityForResult().intent;
        // The real CropImageActivity is built from the form's intent, and its result code and
        // intent are handed back to the form unchanged.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        screen.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // Empties the queue of started activities, so a later next(f) gets the activity the save
        // starts and not the picker or the cropper.
        while (screen.getNextStartedActivity() != null) { }   // the picker and the cropper, handled
    }

    @Test
    public void newMenuItemWithPictureIsListedAndOfferedToThePos() throws Exception {
        home h = homeWithMasters();
        menu_form f = openForm(h);
        // One rate field per outlet: index 0 is the restaurant's first outlet and index 1 is
        // Terrace.
        assertEquals(2, f.allEds.size());
        f.et_item_nm.setText("Cappuccino");
        f.et_con_factor.setText("1");
        f.et_purchase_rate.setText("40");
        f.allEds.get(0).setText("120");
        f.allEds.get(1).setText("150");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();          // a 7 x 5 picture
        // A 7 x 5 PNG; its width of 7 is what identifies the bitmap when the item is opened for
        // editing.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(7, 5, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        pickPicture(f, "cappuccino.png", png.toByteArray());
        f.btn_menu_save.performClick();
        // peek does not consume the start, so next(f) below still launches the home the save
        // opened.
        waitFor("the form to open the menu list", () -> shadowOf(f).peekNextStartedActivity() != null);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        Map<String, Object> m = server.rows("SELECT * FROM menus").get(0);
        assertEquals("Cappuccino", m.get("MenuName"));
        assertEquals("Cappuccino", m.get("MenuPrintingName"));
        // Item mode is left at the form's default, which is stored as "2".
        assertEquals("2", m.get("Item_Mode"));
        // compareTo ignores scale, so a stored 40.00 compares equal to 40.
        assertEquals(0, new java.math.BigDecimal("40").compareTo((java.math.BigDecimal) m.get("PurchaseRate")));
        assertEquals(0, java.math.BigDecimal.ONE.compareTo((java.math.BigDecimal) m.get("ConversionFactor")));
        assertEquals("Cup", m.get("SaleUnit"));
        assertEquals(one("SELECT GroupID FROM item_groups"), String.valueOf(m.get("GroupID")));
        assertEquals(one("SELECT MenuCategoryID FROM menu_categories"), String.valueOf(m.get("MenuCategoryID")));
        // Ordered by outlet, the rates come back as [120.00, 150.00], matching the two fields
        // filled above.
        assertEquals("[120.00, 150.00]", String.valueOf(server.rows("SELECT Rate FROM menu_rates ORDER BY OuteltID")
                .stream().map(r -> r.get("Rate").toString()).collect(java.util.stream.Collectors.toList())));
        String url = (String) m.get("MenuImageUrl");
        assertTrue(url, url.endsWith("/XpressPP/uploads/cappuccino.png"));
        // Fetching the stored URL over HTTP and comparing bytes shows the upload was kept exactly
        // as picked.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(png.toByteArray(), in.readAllBytes());
        }

        home back = next(f);
        frg_menu list = (frg_menu) shown(back);
        waitFor("the menu list", () -> list.pDialog6 != null && !list.pDialog6.isShowing());
        // The sub-category appears on a line of its own above its items.
        assertTrue(texts(list.tbl_menus), texts(list.tbl_menus).contains("Coffee\n") && texts(list.tbl_menus).contains("Cappuccino"));
        String pos = server.post("get_menus_for_local_new.php", "hotelid", hotel, "outlet_id", "1");
        assertTrue(pos, pos.contains("\"MenuName\":\"Cappuccino\"") && pos.contains("cappuccino.png"));
        // The rate feed carries the Terrace rate of 150.00.
        assertTrue(server.post("get_menu_rate_data.php", "hotelid", hotel).contains("\"Rate\":\"150.00\""));

        // Cell 2 opens modify_menu; waiting for a bitmap 7 wide proves it loads the uploaded
        // picture.
        row(list.tbl_menus, "Cappuccino").getChildAt(2).performClick();          // opened for editing: its picture
        modify_menu edit = next(back);
        waitFor("the item's picture", () -> edit.img_menu.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) edit.img_menu.getDrawable()).getBitmap().getWidth() == 7);
    }

    @Test
    public void modifyMenuShowsTheItemAndStoresTheChanges() {
        home h = homeWithMasters();
        String id = saveMenu("Cold Coffee", "Coffee", "90");
        saveMenu("Samosa", "Snacks", "20");
        frg_menu list = openMenuList(h);
        row(list.tbl_menus, "Cold Coffee").getChildAt(2).performClick();
        modify_menu f = next(h);
        // allEds fills only after the item's outlets arrive, so the test waits for the count of
        // two.
        waitFor("the item's outlets", () -> f.allEds.size() == 2);
        assertEquals("Cold Coffee", f.et_item_nm.getText().toString());
        assertEquals("Coffee", f.spn_sub_cat.getSelectedItem().toString());
        assertEquals("Production", f.spn_item_mode.getSelectedItem().toString());
        // Index 1 is the second outlet; the rate reads back with two decimals, 90 becoming 90.00.
        assertEquals("90.00", f.allEds.get(1).getText().toString());

        // A rate of "." is refused with a toast before any save.
        f.allEds.get(1).setText(".");                                        // not a number: refused, no crash
        f.btn_menu_save.performClick();
        assertEquals("Please Enter Proper Rate", ShadowToast.getTextOfLatestToast());
        f.et_item_nm.setText("Iced Coffee");
        f.allEds.get(1).setText("110");
        f.btn_menu_save.performClick();
        waitFor("the form to open the menu list", () -> shadowOf(f).peekNextStartedActivity() != null);
        assertEquals("Modified Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Iced Coffee", one("SELECT MenuName FROM menus WHERE MenuID = " + id));
        // Only the second outlet's rate changes, so the first keeps 90.00.
        assertEquals("[90.00, 110.00]", String.valueOf(server.rows("SELECT Rate FROM menu_rates WHERE MenuId = ? ORDER BY OuteltID", id)
                .stream().map(r -> r.get("Rate").toString()).collect(java.util.stream.Collectors.toList())));
        // modified_by records the logged-in user, resolved here to its UserName.
        assertEquals("owner", one("SELECT u.UserName FROM menus m JOIN users u ON u.Userid = m.modified_by WHERE MenuID = " + id));
    }

    @Test
    public void formRefusesAnEmptyNameAZeroRateAndANameTaken() {
        home h = homeWithMasters();
        menu_form f = openForm(h);
        f.spn_item_mode.setSelection(1);
        f.btn_menu_save.performClick();
        // Clicking with an empty name is refused before the rate is checked.
        assertEquals("Please Enter Item Name", ShadowToast.getTextOfLatestToast());
        f.et_item_nm.setText("Latte");
        f.btn_menu_save.performClick();
        assertEquals("Please Enter Proper Rate", ShadowToast.getTextOfLatestToast());
        f.allEds.get(0).setText("80");
        f.btn_menu_save.performClick();
        waitFor("the form to open the menu list", () -> shadowOf(f).peekNextStartedActivity() != null);
        assertEquals(home.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        // An item saved without a picture stores an empty image URL.
        assertEquals("", one("SELECT MenuImageUrl FROM menus"));   // saved without a picture

        menu_form again = openForm(h);
        again.spn_item_mode.setSelection(1);
        // Lower case "latte" is still refused, so the duplicate check ignores case.
        again.et_item_nm.setText("latte");
        again.allEds.get(0).setText("85");
        again.btn_menu_save.performClick();
        waitFor("the refusal", () -> "This Menu is Already Added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", one("SELECT COUNT(*) FROM menus"));
        // After the refusal no activity is started and the form stays open.
        assertEquals(null, shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void deletedItemIsListedAmongTheDeletedAndComesBackOnRestore() {
        home h = homeWithMasters();
        saveMenu("Tea", "Coffee", "30");
        String id = saveMenu("Puff", "Snacks", "25");
        frg_menu list = openMenuList(h);
        // Cell 3 is the delete image; the dialog's negative button answers yes.
        row(list.tbl_menus, "Puff").getChildAt(3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the delete", () -> list.pDialog4 != null && !list.pDialog4.isShowing());
        assertEquals("MENU GROUP Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // Deleting only sets the deleted flag to 1; the row stays in menus.
        assertEquals("1", one("SELECT deleted FROM menus WHERE MenuID = " + id));

        // After the delete, home shows a new frg_menu instance, so the test waits for an instance
        // other than the old list.
        waitFor("a fresh list", () -> shown(h) != list);
        frg_menu fresh = (frg_menu) shown(h);
        waitFor("the menu list", () -> fresh.pDialog6 != null && !fresh.pDialog6.isShowing());
        assertFalse(texts(fresh.tbl_menus).contains("Puff"));
        fresh.btn_view_deleted.performClick();
        waitFor("the deleted list", () -> fresh.pDialog5 != null && !fresh.pDialog5.isShowing());
        assertTrue(texts(fresh.tbl_menu_deleted).contains("Puff"));
        // The deleted list holds only items flagged deleted, so Tea is absent.
        assertFalse(texts(fresh.tbl_menu_deleted).contains("Tea"));
        // In the deleted table, cell 2 is the restore image.
        row(fresh.tbl_menu_deleted, "Puff").getChildAt(2).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The app is left before confirming; the restore must still complete and home must still
        // show a fresh list.
        userLeavesTheApp(h);                                                     // before the restore's reply
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the restore", () -> fresh.pDialog4 != null && !fresh.pDialog4.isShowing());
        assertEquals("0", one("SELECT deleted FROM menus WHERE MenuID = " + id));
        waitFor("a fresh list", () -> shown(h) != fresh);
        frg_menu after = (frg_menu) shown(h);
        waitFor("the menu list", () -> after.pDialog6 != null && !after.pDialog6.isShowing());
        assertTrue(texts(after.tbl_menus).contains("Puff"));

        // From here on the back-end answers with errors, so the delete ends in the generic failure
        // toast.
        backEndAnswersErrors();                                                  // a delete the back-end refuses
        row(after.tbl_menus, "Puff").getChildAt(3).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor("the delete", () -> after.pDialog4 != null && !after.pDialog4.isShowing());
        assertEquals("Request failed, please try again", ShadowToast.getTextOfLatestToast());
    }

    private DailyMenuUpdate openDay(Activity from) {
        DailyMenuUpdate d = next(from);
        // pDialog5 is null until the day's menus start loading, hence both checks.
        waitFor("the day's menus", () -> d.pDialog5 != null && !d.pDialog5.isShowing());
        return d;
    }

    private static boolean[] checked(DailyMenuUpdate d) {
        boolean[] b = new boolean[d.all_chks.size()];
        // Checkbox states in table order; in the day-wise test index 0 is Mocha, 1 is Tea and 2 is
        // Puff.
        for (int i = 0; i < b.length; i++) b[i] = ((CheckBox) d.all_chks.get(i)).isChecked();
        return b;
    }

    @Test
    public void daywiseMenuSavesTheDaysSelectionAndReadsItBack() {
        home h = homeWithMasters();
        String tea = saveMenu("Tea", "Coffee", "30");
        saveMenu("Mocha", "Coffee", "140");
        String puff = saveMenu("Puff", "Snacks", "25");
        home.expandableButton_daywisemenu.performClick();
        DaywiseMenu week = next(h);
        // Wednesday, which the query below expects as Weekday_id 3.
        week.mod_wed.performClick();
        DailyMenuUpdate d = openDay(week);
        // Items are numbered across sub-categories and listed by name within each, so Mocha comes
        // before Tea although Tea was saved first.
        assertTrue(texts(d.tbl_menus), texts(d.tbl_menus).contains("Coffee\n1\nMocha\n2\nTea\nSnacks\n3\nPuff\n"));
        d.all_chks.get(1).performClick();
        d.all_chks.get(2).performClick();
        d.btn_submit.performClick();
        waitFor("the save", () -> shadowOf(d).peekNextStartedActivity() != null);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        // Tea was saved before Puff, so its MenuID is lower and comes first in the list.
        assertEquals("[" + tea + ", " + puff + "]", String.valueOf(server.rows(
                "SELECT MenuID FROM daily_menus WHERE Weekday_id = 3 AND StatusId = '1' ORDER BY MenuID")
                .stream().map(r -> r.get("MenuID").toString()).collect(java.util.stream.Collectors.toList())));

        week.mod_wed.performClick();
        // Reopening Wednesday reads the stored selection back as [false, true, true].
        assertArrayEquals(new boolean[]{false, true, true}, checked(openDay(week)));
    }

    @Test
    public void aCheckBoxChangeIsStoredAtOnceAndEachDayKeepsItsOwnSelection() {
        home h = homeWithMasters();
        String tea = saveMenu("Tea", "Coffee", "30");
        saveMenu("Puff", "Snacks", "25");
        home.expandableButton_daywisemenu.performClick();
        DaywiseMenu week = next(h);
        week.mod_mon.performClick();
        DailyMenuUpdate monday = openDay(week);
        monday.all_chks.get(0).performClick();
        // A checkbox click posts update_selected_menus.php at once, with no submit; Monday is
        // Weekday_id 1.
        waitFor("the change", () -> server.calls().contains("update_selected_menus.php")
                && !server.rows("SELECT 1 FROM daily_menus WHERE MenuID = ? AND Weekday_id = 1 AND StatusId = '1'", tea).isEmpty());
        week.mod_tue.performClick();
        // Tuesday keeps its own empty selection.
        assertArrayEquals(new boolean[]{false, false}, checked(openDay(week)));
        week.mod_mon.performClick();
        DailyMenuUpdate again = openDay(week);
        assertArrayEquals(new boolean[]{true, false}, checked(again));
        again.all_chks.get(0).performClick();
        // Unchecking the box clears the stored selection for that day.
        waitFor("the change", () -> server.rows("SELECT 1 FROM daily_menus WHERE StatusId = '1'").isEmpty());
    }
}
