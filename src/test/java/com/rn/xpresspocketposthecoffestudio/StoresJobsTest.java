/*
 * Drives the stores screens under Robolectric and checks what the back-end stored by querying its
 * tables with SQL. The screens covered are the material category and sub-category masters, raw
 * items, the purchase and recipe item searches, and recipes. Each test logs in to home and clicks
 * views as a user would. It then waits for the expected toast or reloaded list before reading the
 * stored rows. Helpers seed units, a store and material groups, and save raw items, by posting
 * straight to the save endpoints. Other helpers find table rows, spinner entries and dialogs by
 * their visible text. Some screens are reached through static fields such as flag_save_modify, so
 * those are set before the screen that reads them is launched.
 */
package com.rn.xpresspocketposthecoffestudio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Stores: raw items, material categories and sub-categories, recipes. */
public class StoresJobsTest extends JobTest {

    // ------------------------------------------------------------------ material masters

    @Test
    public void materialCategoryMaster() {
        // The category master and the sub-category master share one flow. Only the drawer button,
        // the fragment class, the view ids, the table and column names and the toast wording
        // differ.
        home h = loginToHome();
        // The word "Category" is used in the mixed-case toasts such as "Category Saved
        // Successfully". "CATEGORY" is used in the upper-case delete and restore toasts.
        materialMaster(h, home.expandableButton_material_category, frg_material_cat.class, R.id.btn_new_material_cat,
                R.id.tbl_material_cat, R.id.tbl_material_cat_deleted, R.id.et_material_cat_nm,
                "material_categories", "MaterialCatName", "Category", "CATEGORY");
    }

    @Test
    public void materialSubCategoryMaster() {
        // Same flow as the category master, run against material_sub_categories and the
        // sub-category views.
        home h = loginToHome();
        materialMaster(h, home.expandableButton_material_category_sub, frg_material_sub.class, R.id.btn_new_material_sub_cat,
                R.id.tbl_material_sub_cat, R.id.tbl_material_sub_cat_deleted, R.id.et_material_sub_cat_nm,
                "material_sub_categories", "MaterialSubCatName", "Subcategory", "SUBCATEGORY");
    }

    /** Add two (an empty name and a taken one refused), modify, delete, view deleted, restore. */
    private void materialMaster(home h, View drawerItem, Class<?> screen, int newId, int tableId, int deletedId,
                                int nameId, String table, String nameCol, String word, String upper) {
        // The list must first show txt_notfound, so the masters start empty. This is why the first
        // saved name later gets DisplayIndex 1 and the second gets 2.
        drawerItem.performClick();
        waitFor("the list", () -> screen.isInstance(shown(h)) && shown(h).getView() != null
                && shown(h).getView().findViewById(R.id.txt_notfound).getVisibility() == View.VISIBLE);
        // The save button in the new-entry dialog is clicked with no name typed, and the expected
        // toast is shown at once, with no waiting. This shows the empty name is refused on the
        // device before anything is sent.
        android.support.v7.app.AlertDialog add = openDialog(shown(h).getView().findViewById(newId));
        add.findViewById(R.id.btn_m_grp_save).performClick();
        // For the two callers the ternary gives back the word itself: "Category" stays "Category",
        // and "Subcategory" falls to the else branch.
        assertEquals("Please Enter Material " + (word.equals("Category") ? "Category" : "Subcategory") + " Name",
                ShadowToast.getTextOfLatestToast());
        // The first save reuses the dialog that refused the empty name. The second save needs a
        // fresh dialog, because saveInDialog waits for the list to be rebuilt.
        saveInDialog(h, add, nameId, "Dry Goods", word + " Saved Successfully");
        saveInDialog(h, openDialog(shown(h).getView().findViewById(newId)), nameId, "Dairy", word + " Saved Successfully");
        android.support.v7.app.AlertDialog again = openDialog(shown(h).getView().findViewById(newId));
        android.widget.AutoCompleteTextView typed = again.findViewById(nameId);
        // The leading and trailing spaces and the lower case are deliberate. The suggestion
        // adapter must still offer exactly "Dairy", and the save must be refused as a duplicate,
        // so name matching ignores case and surrounding blanks.
        typed.setText(" dairy ");
        waitFor("the name suggested", () -> typed.getAdapter() != null && typed.getAdapter().getCount() == 1
                && "Dairy".equals(typed.getAdapter().getItem(0)));
        again.findViewById(R.id.btn_m_grp_save).performClick();
        waitForToast("This " + word + " is Already Added");
        // Only two rows may exist here: the empty name and the " dairy " duplicate were both
        // refused without a row being written.
        assertEquals(2, server.rows("SELECT 1 FROM " + table).size());
        // "Dairy" was the second name saved, so its DisplayIndex is 2.
        assertEquals("2", String.valueOf(value("SELECT DisplayIndex FROM " + table + " WHERE " + nameCol + " = 'Dairy'")));

        TableLayout list = shown(h).getView().findViewById(tableId);
        // In the active list the cell at index 2 opens the modify dialog and the cell at index 3
        // starts a delete. The dialog is filled in later, so the test waits for both the name and
        // the creator's name.
        android.support.v7.app.AlertDialog modify = openDialog(row(list, "Dairy").getChildAt(2));
        waitFor("the details", () -> "Dairy".equals(((EditText) modify.findViewById(nameId)).getText().toString())
                && "Cafe Owner".equals(((TextView) modify.findViewById(R.id.txt_cr_name)).getText().toString()));
        saveInDialog(h, modify, nameId, "Dairy Products", word + " Modified Successfully");
        // modified_by being set shows the save went through the modify path and not a second
        // insert.
        assertEquals(1, server.rows("SELECT 1 FROM " + table + " WHERE " + nameCol + " = 'Dairy Products' AND modified_by IS NOT NULL").size());

        // The table is looked up again from shown(h), because the save above replaced the fragment
        // and the earlier reference is stale.
        row(shown(h).getView().findViewById(tableId), "Dry Goods").getChildAt(3).performClick();
        clickAlert("Yes");
        waitForToast(upper + " Deleted Successfully");
        waitFor("the list without it", () -> texts(shown(h).getView()).contains("Dairy Products")
                && !texts(shown(h).getView()).contains("Dry Goods"));
        // Deletion is soft: the row stays and its deleted flag becomes 1. Restoring it below sets
        // the flag back to 0.
        assertEquals("1", String.valueOf(value("SELECT deleted FROM " + table + " WHERE " + nameCol + " = 'Dry Goods'")));
        shown(h).getView().findViewById(R.id.btn_view_deleted).performClick();
        TableLayout deleted = shown(h).getView().findViewById(deletedId);
        waitFor("the deleted list", () -> texts(deleted).contains("Dry Goods"));
        // In the deleted list the restore action sits in the cell at index 2.
        row(deleted, "Dry Goods").getChildAt(2).performClick();
        clickAlert("Yes");
        waitForToast(upper + " Activated Successfully");
        waitFor("the restored list", () -> texts(shown(h).getView().findViewById(tableId)).contains("Dry Goods"));
        assertEquals("0", String.valueOf(value("SELECT deleted FROM " + table + " WHERE " + nameCol + " = 'Dry Goods'")));
    }

    /**
     * Types the name, saves, and waits for both the toast and a rebuilt list. Callers may pass a
     * dialog that was just opened or one that already holds text, because the name field is
     * overwritten.
     */
    private void saveInDialog(home h, android.support.v7.app.AlertDialog d, int nameId, String name, String toast) {
        // Saving swaps in a new list fragment. The current one is kept so the wait can tell the
        // fresh list from the old one, which still holds the previous rows.
        Fragment before = shown(h);
        ((EditText) d.findViewById(nameId)).setText(name);
        d.findViewById(R.id.btn_m_grp_save).performClick();
        waitForToast(toast);
        waitFor(name + " in the list", () -> shown(h) != before && shown(h).getView() != null && texts(shown(h).getView()).contains(name));
    }

    // ------------------------------------------------------------------ raw items

    @Test
    public void rawItemsAreAddedModifiedDeletedAndRestored() {
        home h = loginToHome();
        // Raw items need the seeded units (Kg, Gm, Ltr), the store and the material groups that
        // the form's spinners offer.
        seedMaterials();
        h.expandableButton_material_raw_item.performClick();
        waitFor("the empty list", () -> shown(h) instanceof frg_raw_item && ((frg_raw_item) shown(h)).txt_notfound != null
                && ((frg_raw_item) shown(h)).txt_notfound.getVisibility() == View.VISIBLE);
        ((frg_raw_item) shown(h)).btn_new_menu.performClick();
        // The form's store and unit lists load after it opens, so stores_loaded is awaited before
        // any save. Otherwise the validation toast could come from a half-loaded form.
        menu_form_raw form = launch(shadowOf(h).getNextStartedActivity());
        waitFor("the form's lists", () -> form.stores_loaded);
        form.btn_menu_save.performClick();
        assertEquals("Please Enter Item Name", ShadowToast.getTextOfLatestToast());
        // Rice fills in the secondary unit Gm with factor 1000 and minimum stock 5. The returned
        // intent is the home screen the form opens, flagged to show the raw item list.
        Intent back = fillRawItem(form, "Basmati Rice", "80", "Kg", "Gm", "1000", "5");
        assertEquals("menu_raw", back.getStringExtra("frg_flag"));
        // The second form is started directly, not from the list. Its returned intent is not used.
        menu_form_raw second = launch(new Intent(h, menu_form_raw.class));
        waitFor("the form's lists", () -> second.stores_loaded);
        // Passing null for the secondary unit leaves the checkbox off, so Milk must be stored with
        // SecondaryUnit 0. The empty minimum stock is accepted.
        fillRawItem(second, "Milk", "50", "Ltr", null, null, "");

        Map<String, Object> rice = server.rows("SELECT m.PurchaseRate AS r, m.PurchaseUnit AS pu, u.UnitName AS su, m.ConversionFactor AS cf,"
                + " m.MinimumStock AS ms, c.MaterialCatName AS c, s.StoreName AS st FROM menus m JOIN units u ON u.UnitId = m.SecondaryUnit"
                + " JOIN material_categories c ON c.MaterialCatID = m.RawCategoryID JOIN stores s ON s.StorId = m.ConsumptionFromStore"
                + " WHERE m.MenuName = 'Basmati Rice' AND m.is_raw = 1").get(0);
        // The stored values come back with fixed decimals: rate 80 becomes 80.00, factor 1000
        // becomes 1000.000 and minimum stock 5 becomes 5.000. The category and store resolve to
        // the single seeded ones.
        assertEquals("80.00 Kg Gm 1000.000 5.000 Dry Goods Main Store", rice.get("r") + " " + rice.get("pu") + " " + rice.get("su")
                + " " + rice.get("cf") + " " + rice.get("ms") + " " + rice.get("c") + " " + rice.get("st"));
        assertEquals(0, server.rows("SELECT 1 FROM menus WHERE MenuName = 'Milk' AND SecondaryUnit <> 0").size());

        home h2 = launch(back);
        frg_raw_item list = (frg_raw_item) shown(h2);
        waitFor("both items", () -> texts(list.tbl_menus).contains("Basmati Rice") && texts(list.tbl_menus).contains("Milk"));
        // In the raw item list the cell at index 2 opens the edit screen and the cell at index 3
        // starts a delete.
        row(list.tbl_menus, "Milk").getChildAt(2).performClick();
        modify_menu_raw edit = launch(shadowOf(h2).getNextStartedActivity());
        waitFor("the item's details", () -> edit.details_loaded);
        // An unchecked secondary-unit box confirms that Milk was saved with no secondary unit. The
        // creator name shows who made the item.
        assertEquals("Milk|50.00|Ltr|false|Cafe Owner", edit.et_item_nm.getText() + "|" + edit.et_purchase_rate.getText() + "|"
                + edit.spn_purchase_unit.getSelectedItem() + "|" + edit.chk_secondary_unit_applicable.isChecked() + "|" + edit.txt_cr_name.getText());
        edit.et_item_nm.setText("Toned Milk");
        edit.et_purchase_rate.setText("56");
        edit.btn_menu_save.performClick();
        // The edit screen reports success and then starts the next screen. The test waits for that
        // start and only then reads the toast.
        waitFor("home again", () -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals("Modified Successfully", ShadowToast.getTextOfLatestToast());
        // A rate typed as 56 is stored as 56.00, and modified_by marks it as an edit.
        assertEquals("56.00", String.valueOf(value("SELECT PurchaseRate FROM menus WHERE MenuName = 'Toned Milk' AND modified_by IS NOT NULL")));

        row(list.tbl_menus, "Basmati Rice").getChildAt(3).performClick();
        clickAlert("Yes");
        waitForToast("MENU Deleted Successfully");
        // The list object from before the delete is replaced. The wait needs a new frg_raw_item
        // instance whose table already shows the remaining item.
        waitFor("the list without it", () -> shown(h2) != list && shown(h2) instanceof frg_raw_item && shown(h2).getView() != null
                && texts(((frg_raw_item) shown(h2)).tbl_menus).contains("Toned Milk") && !texts(shown(h2).getView()).contains("Basmati"));
        // The new fragment is kept so that later waits can tell it apart from the one that
        // replaces it after the restore.
        frg_raw_item after = (frg_raw_item) shown(h2);
        assertEquals("1", String.valueOf(value("SELECT deleted FROM menus WHERE MenuName = 'Basmati Rice'")));
        after.btn_view_deleted.performClick();
        waitFor("the deleted list", () -> texts(after.tbl_menu_deleted).contains("Basmati Rice"));
        // In the deleted list the restore action is the cell at index 2.
        row(after.tbl_menu_deleted, "Basmati Rice").getChildAt(2).performClick();
        userLeavesTheApp(h2);                                                    // before the restore's reply
        clickAlert("Yes");
        waitForToast("MENU Activated Successfully");
        waitFor("the restored list", () -> shown(h2) != after && texts(((frg_raw_item) shown(h2)).tbl_menus).contains("Basmati Rice"));
        assertEquals("0", String.valueOf(value("SELECT deleted FROM menus WHERE MenuName = 'Basmati Rice'")));

        // Every back-end call after this point answers with an error. The delete must then end on
        // the failure toast rather than a success toast.
        backEndAnswersErrors();                                                  // a delete the back-end refuses
        row(((frg_raw_item) shown(h2)).tbl_menus, "Basmati Rice").getChildAt(3).performClick();
        clickAlert("Yes");
        waitForToast("Request failed, please try again");
    }

    /** Fills menu_form_raw (units picked by name, secondary unit when given), saves, returns the screen it opens. */
    private Intent fillRawItem(menu_form_raw form, String name, String rate, String unit, String sunit, String factor, String min) {
        // The fields are set in the order a user fills them. The conversion factor is only typed
        // when the secondary-unit box is checked.
        form.et_item_nm.setText(name);
        form.et_purchase_rate.setText(rate);
        pick(form.spn_purchase_unit, unit);
        if (sunit != null) {
            form.chk_secondary_unit_applicable.setChecked(true);
            pick(form.spn_sale_unit, sunit);
            form.et_con_factor.setText(factor);
        }
        form.et_mini_stock.setText(min);
        form.btn_menu_save.performClick();
        // Either outcome ends the wait, because a save may start the next screen or may just close
        // the form.
        waitFor(name + " saved", () -> shadowOf(form).peekNextStartedActivity() != null || form.isFinishing());
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes the started intent. Callers that need the follow-up
        // screen must take it from this return value.
        return shadowOf(form).getNextStartedActivity();
    }

    @Test
    public void rawItemRulesAndSearchScreensHandTheItemOn() {
        loginToHome();
        seedMaterials();
        // Two items are saved through the endpoint so the form's name check and the searches have
        // rows to match.
        saveRawItem("Basmati Rice");
        saveRawItem("Milk");
        menu_form_raw form = launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), menu_form_raw.class));
        waitFor("the form's lists", () -> form.stores_loaded);
        // " basmati rice" differs only in case and a leading space. It must still be suggested as
        // "Basmati Rice" and refused as already added.
        form.et_item_nm.setText(" basmati rice");
        waitFor("the name suggested", () -> form.et_item_nm.getAdapter() != null && form.et_item_nm.getAdapter().getCount() == 1
                && "Basmati Rice".equals(form.et_item_nm.getAdapter().getItem(0)));
        form.btn_menu_save.performClick();
        waitForToast("This Item is Already Added");
        form.et_item_nm.setText("Sugar");
        form.chk_secondary_unit_applicable.setChecked(true);
        // A factor of 0 with the secondary-unit box checked is refused. Together with the
        // duplicate refusal, the raw item count stays at 2.
        form.et_con_factor.setText("0");
        form.btn_menu_save.performClick();
        assertEquals("Please Enter Conversion Factor", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.rows("SELECT 1 FROM menus WHERE is_raw = 1").size());

        // the purchase's search: typed text narrows the list; a tap hands the item to prod_details
        frg_purchase.flag_save_modify = "save";
        search_product purchase = launch(new Intent(form, search_product.class).putExtra("purchase_id", "0")
                .putExtra("supp_id", "7").putExtra("supp_name", "Fresh Farms").putExtra("bill_no", "B-1").putExtra("purch_date", "1-2-2026"));
        // With no filter typed, the search lists every raw item.
        waitFor("all raw items", () -> texts(purchase.tbl_cust).contains("Milk") && texts(purchase.tbl_cust).contains("Basmati Rice"));
        // The lower-case fragment "mil" has to narrow the list to Milk, so the filter matches part
        // of the name regardless of case.
        purchase.et_cust_name.setText("mil");
        waitFor("the match", () -> !texts(purchase.tbl_cust).contains("Basmati Rice"));
        row(purchase.tbl_cust, "Milk").performClick();
        Intent line = shadowOf(purchase).getNextStartedActivity();
        assertEquals(prod_details.class.getName(), line.getComponent().getClassName());
        // The tapped row passes its id and name, the type "new", and the supplier id and name from
        // the launching intent on to prod_details.
        assertEquals(id("Milk") + " Milk new 7 Fresh Farms", line.getStringExtra("prod_id") + " " + line.getStringExtra("prod_nm") + " "
                + line.getStringExtra("type") + " " + line.getStringExtra("supp_id") + " " + line.getStringExtra("supp_name"));
        // a raw item added from the search is saved and listed there on return
        purchase.btn_add_new.performClick();
        // The form opened by btn_add_new is a menu_form_raw. On closing, the search list must
        // reload and show Sugar. Earlier Sugar was refused only because of the zero conversion
        // factor.
        menu_form_raw added = launch(shadowOf(purchase).getNextStartedActivity());
        waitFor("the form's lists", () -> added.stores_loaded);
        added.et_item_nm.setText("Sugar");
        added.btn_menu_save.performClick();
        waitFor("the form to close", added::isFinishing);
        waitFor("the new item in the search list", () -> texts(purchase.tbl_cust).contains("Sugar"));

        // the recipe's search hands the item to prod_details_raw with the recipe's details
        frg_receipe.flag_save_modify = "save";
        // In the recipe search, supp_id and supp_name hold the dish, and rec_id gives the line's
        // purch_id.
        search_raw_product raw = launch(new Intent(form, search_raw_product.class).putExtra("rec_id", "0")
                .putExtra("supp_id", "3").putExtra("supp_name", "Veg Pulao").putExtra("bill_no", ""));
        waitFor("all raw items", () -> texts(raw.tbl_cust).contains("Sugar"));
        raw.et_cust_name.setText("rice");
        waitFor("the match", () -> !texts(raw.tbl_cust).contains("Milk"));
        row(raw.tbl_cust, "Basmati Rice").performClick();
        Intent recipeLine = shadowOf(raw).getNextStartedActivity();
        assertEquals(prod_details_raw.class.getName(), recipeLine.getComponent().getClassName());
        // The recipe line carries the item id, the type "new", purch_id "0" taken from rec_id, and
        // the dish name in supp_name.
        assertEquals(id("Basmati Rice") + " new 0 Veg Pulao", recipeLine.getStringExtra("prod_id") + " " + recipeLine.getStringExtra("type")
                + " " + recipeLine.getStringExtra("purch_id") + " " + recipeLine.getStringExtra("supp_name"));
    }

    // ------------------------------------------------------------------ recipes

    @Test
    public void recipeIsBuiltFromRawItemsSavedReadBackModifiedAndDeleted() {
        home h = loginToHome();
        seedMaterials();
        saveRawItem("Basmati Rice");
        saveRawItem("Ghee");
        // Veg Pulao is inserted without is_raw, so the dish search offers it while leaving out the
        // raw Ghee.
        server.exec("INSERT INTO menus (hotel_id, MenuName) VALUES (?, 'Veg Pulao')", Integer.valueOf(hotel()));
        h.expandableButton_receipe.performClick();
        waitFor("the empty list", () -> shown(h) instanceof frg_receipe && ((frg_receipe) shown(h)).txt_notfound != null
                && ((frg_receipe) shown(h)).txt_notfound.getVisibility() == View.VISIBLE);
        ((frg_receipe) shown(h)).btn_new_purchase.performClick();
        recipe_form form = launch(shadowOf(h).getNextStartedActivity());
        // Saving with no dish chosen is refused at once with a toast.
        form.btn_save.performClick();
        assertEquals("Please Select Menu", ShadowToast.getTextOfLatestToast());
        form.lay_add_supp.performClick();
        search_product_for_recipe dishes = launch(shadowOf(form).getNextStartedActivity());
        waitFor("the dishes", () -> texts(dishes.tbl_cust).contains("Veg Pulao"));
        assertFalse(texts(dishes.tbl_cust).contains("Ghee"));
        row(dishes.tbl_cust, "Veg Pulao").performClick();
        // Tapping a dish closes the search and writes the name into recipe_form's static
        // et_supplier_name field. The form reads the dish from there.
        assertTrue(dishes.isFinishing());
        assertEquals("Veg Pulao", recipe_form.et_supplier_name.getText().toString());

        // addLine returns the recipe_form that prod_details_raw starts, which is a new instance.
        // The variable is reassigned so later steps act on the current form.
        form = addLine(form, "Basmati Rice", "0.5");
        form = addLine(form, "Ghee", "0.05");
        assertEquals(2, form.lay_products.getChildCount());
        // Both items cost 40 a unit, from saveRawItem. So 0.5 × 40 = 20 and 0.05 × 40 = 2, which
        // gives a subtotal of 22.0.
        assertEquals("22.0", form.txt_sub_tot.getText().toString());
        form.btn_save.performClick();
        // The lambda below needs an effectively final reference, and form has been reassigned.
        recipe_form saving = form;
        waitFor("the recipe saved", () -> shadowOf(saving).peekNextStartedActivity() != null);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        // The stored recipe has subtotal 22.00 and reference number 1, the first recipe saved.
        assertEquals("Veg Pulao 22.00 1", value("SELECT m.MenuName || ' ' || r.Subtotal || ' ' || r.ReferenceNo FROM recipes r JOIN menus m ON m.MenuID = r.MenuId"));
        assertEquals("Basmati Rice 0.500 20.00, Ghee 0.050 2.00", lines());

        home h2 = launch(shadowOf(saving).getNextStartedActivity());
        frg_receipe list = (frg_receipe) shown(h2);
        waitFor("the recipe listed", () -> texts(list.tbl_purchase).contains("Veg Pulao"));
        // In the recipe list the cell at index 4 opens the recipe for editing and the cell at
        // index 5 deletes it.
        row(list.tbl_purchase, "Veg Pulao").getChildAt(4).performClick();
        recipe_form edit = launch(shadowOf(h2).getNextStartedActivity());
        waitFor("the recipe read back", () -> edit.lay_products.getChildCount() == 2 && "1".equals(edit.et_bill_nm.getText().toString()));
        assertEquals("Modify Recipe|Veg Pulao|22.0", edit.txt_form_cap.getText() + "|" + recipe_form.et_supplier_name.getText() + "|" + edit.txt_sub_tot.getText());
        for (int i = 0; i < edit.lay_products.getChildCount(); i++) {
            View item = edit.lay_products.getChildAt(i);
            // Line views carry no fixed ids for the item, so the Ghee line is found by its text.
            // Its own delete button is clicked, and the confirmation is given below.
            if (texts(item).contains("Ghee")) item.findViewById(R.id.btn_delete).performClick();
        }
        // This confirmation button is upper-case "YES", unlike the "Yes" of the list dialogs.
        clickAlert("YES");
        assertEquals(1, edit.lay_products.getChildCount());
        recipe_form modified = addLine(edit, "Ghee", "0.1");
        waitFor("the header read back", () -> "1".equals(modified.et_bill_nm.getText().toString()));
        // Rice stays at 20 and Ghee becomes 0.1 × 40 = 4, so the subtotal is 24.0.
        assertEquals("24.0", modified.txt_sub_tot.getText().toString());
        modified.btn_modify.performClick();
        waitFor("the recipe modified", () -> shadowOf(modified).peekNextStartedActivity() != null);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Basmati Rice 0.500 20.00, Ghee 0.100 4.00", lines());
        // COUNT(*) OVER () gives the number of recipe rows next to the subtotal. "1" shows the
        // modify updated the recipe in place rather than adding a second one.
        assertEquals("24.00 1", value("SELECT Subtotal || ' ' || COUNT(*) OVER () FROM recipes"));

        frg_receipe.txt_date_from.setText(day(1));                        // a range after the recipe's day lists none
        list.btn_load.performClick();
        waitFor("none in the range", () -> list.txt_notfound.getVisibility() == View.VISIBLE);
        // Moving the start back to day(0) brings the recipe into range again, and the list must
        // show it once more.
        frg_receipe.txt_date_from.setText(day(0));
        list.btn_load.performClick();
        waitFor("the recipe again", () -> list.txt_notfound.getVisibility() == View.GONE && texts(list.tbl_purchase).contains("Veg Pulao"));

        row(list.tbl_purchase, "Veg Pulao").getChildAt(5).performClick();
        clickAlert("Yes");
        waitForToast("Recipe Deleted Successfully");
        // Deleting replaces the list fragment, and the new one shows the empty-list text, because
        // deleted recipes are left out.
        waitFor("the empty list", () -> shown(h2) != list && ((frg_receipe) shown(h2)).txt_notfound.getVisibility() == View.VISIBLE);
        assertEquals("1", String.valueOf(value("SELECT deleted FROM recipes")));

        frg_receipe emptied = (frg_receipe) shown(h2);                    // view deleted, then restore
        emptied.btn_view_deleted.performClick();
        waitFor("the deleted recipe", () -> texts(emptied.tbl_purchase_deleted).contains("Veg Pulao"));
        // In the deleted recipe list the restore action is the cell at index 4.
        row(emptied.tbl_purchase_deleted, "Veg Pulao").getChildAt(4).performClick();
        clickAlert("Yes");
        waitFor("the recipe back", () -> shown(h2) != emptied && texts(((frg_receipe) shown(h2)).tbl_purchase).contains("Veg Pulao"));
        assertEquals("0", String.valueOf(value("SELECT deleted FROM recipes")));
    }

    @Test
    public void aDishTakesOneRecipeAndALineNeedsAQuantity() {
        loginToHome();
        seedMaterials();
        saveRawItem("Ghee");
        server.exec("INSERT INTO menus (hotel_id, MenuName) VALUES (?, 'Veg Pulao')", Integer.valueOf(hotel()));
        // A recipe for Veg Pulao is first saved straight through the endpoint. The form below then
        // tries to add a second recipe for the same dish.
        String recipe = server.post("save_recipe.php", "MenuId", id("Veg Pulao"), "RecepiDate", "2-3-2026", "HotelID", hotel(),
                "UserId", user(), "db_action", "save", "PurchaseId", "0");
        assertTrue(recipe, recipe.contains("\"success\":1"));
        frg_receipe.flag_save_modify = "save";
        // The form is launched with the extras a dish search would pass, so the test can go
        // straight to the line step.
        recipe_form form = launch(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), recipe_form.class)
                .putExtra("rec_id", "0").putExtra("delete_prod", "1").putExtra("type", "new").putExtra("supp_id", id("Veg Pulao"))
                .putExtra("supp_name", "Veg Pulao").putExtra("bill_no", ""));
        form.lay_add_prod.performClick();
        search_raw_product search = launch(shadowOf(form).getNextStartedActivity());
        waitFor("the raw items", () -> texts(search.tbl_cust).contains("Ghee"));
        row(search.tbl_cust, "Ghee").performClick();
        prod_details_raw line = launch(shadowOf(search).getNextStartedActivity());
        waitFor("the item's rate", () -> "40.00".equals(line.et_rate.getText().toString()));
        line.btn_add.performClick();
        assertEquals("Please Enter Quantity", ShadowToast.getTextOfLatestToast());
        // With no quantity, the line screen shows a toast and starts nothing. The form is only
        // started once a quantity is given.
        assertEquals(null, shadowOf(line).peekNextStartedActivity());
        line.et_qty.setText("0.2");
        line.btn_add.performClick();
        recipe_form again = launch(shadowOf(line).getNextStartedActivity());
        again.btn_save.performClick();
        // The second recipe for the dish is refused with this toast. The one recipe from the
        // direct post remains, and no line is stored.
        waitForToast("Unable to Connect");
        assertEquals(1, server.rows("SELECT 1 FROM recipes").size());
        assertEquals(0, server.rows("SELECT 1 FROM recipe_items").size());
    }

    /** Adds a raw item to the recipe as a user does: search, the line's details, back to the form. */
    private recipe_form addLine(recipe_form form, String item, String qty) {
        // Goes from the form to the raw item search, to the line's details, and back to a new
        // form. Each step starts the next screen, which is launched by hand here.
        form.lay_add_prod.performClick();
        search_raw_product search = launch(shadowOf(form).getNextStartedActivity());
        waitFor("the raw items", () -> texts(search.tbl_cust).contains(item));
        row(search.tbl_cust, item).performClick();
        prod_details_raw line = launch(shadowOf(search).getNextStartedActivity());
        // The rate shows 40.00, the rate every saveRawItem item gets. adap3 being set means the
        // line's store list has loaded, so the add is not clicked too early.
        waitFor("the item's rate and the stores", () -> "40.00".equals(line.et_rate.getText().toString()) && line.adap3 != null);
        line.et_qty.setText(qty);
        line.btn_add.performClick();
        return launch(shadowOf(line).getNextStartedActivity());
    }

    /**
     * Returns the recipe lines as "name qty amount" strings joined by ", " and sorted by item
     * name, for example "Basmati Rice 0.500 20.00, Ghee 0.050 2.00". With no lines it returns an
     * empty string.
     */
    private String lines() {
        StringBuilder out = new StringBuilder();
        for (Map<String, Object> r : server.rows("SELECT m.MenuName || ' ' || i.Qty || ' ' || i.Amount FROM recipe_items i"
                + " JOIN menus m ON m.MenuID = i.ProductId ORDER BY m.MenuName")) {
            // Each row has one concatenated column, so the first value is the whole line. The
            // comma goes in front of every line except the first.
            out.append(out.length() > 0 ? ", " : "").append(r.values().iterator().next());
        }
        return out.toString();
    }

    // ------------------------------------------------------------------ helpers





    /** Units, a store, a material category and sub-category, through their own masters' endpoints. */
    private void seedMaterials() {
        // The units are Kg, Gm and Ltr. The raw item tests pick Kg and Gm as purchase and
        // secondary units and Ltr for Milk.
        for (String unit : new String[]{"Kg", "Gm", "Ltr"}) server.post("save_unit.php", "unit_name", unit, "hotel_id", hotel(), "user_id", user());
        server.post("save_store.php", "store_name", "Main Store", "hotel_id", hotel(), "user_id", user());
        // Both groups get display index 1, so the masters' first save of their own would follow
        // them.
        server.post("save_material_cat.php", "material_cat_name", "Dry Goods", "hotel_id", hotel(), "user_id", user(), "display_index", "1");
        server.post("save_material_sub_cat.php", "material_sub_cat_name", "Grains", "hotel_id", hotel(), "user_id", user(), "display_index", "1");
    }

    private void saveRawItem(String name) {
        // The item takes the lowest category and sub-category ids, and Kg by its looked-up id. It
        // has rate 40, no secondary unit (sunit 0), factor 1, minimum stock 2 and store 0. The
        // rate of 40 is what the recipe subtotals depend on.
        server.post("save_menu_raw.php", "Hotelid", hotel(), "user_id", user(), "menu_nm", name,
                "raw_cat", String.valueOf(value("SELECT MIN(MaterialCatID) FROM material_categories")),
                "raw_sub_cat", String.valueOf(value("SELECT MIN(MaterialSubCatID) FROM material_sub_categories")),
                "purchase_rate", "40", "purchase_unit", "Kg", "unit", String.valueOf(value("SELECT UnitId FROM units WHERE UnitName = 'Kg'")),
                "sunit", "0", "conversion_factor", "1", "minimum_stock", "2", "store_id", "0");
    }

    /**
     * Selects the first entry whose toString equals the name exactly, case included. It fails the
     * test if the spinner does not offer that name.
     */
    private static void pick(Spinner s, String name) {
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (s.getAdapter().getItem(i).toString().equals(name)) {
                s.setSelection(i);
                return;
            }
        }
        throw new AssertionError(name + " not offered");
    }

    /** The row of a table showing the text in one of its cells. */
    private static TableRow row(TableLayout t, String text) {
        for (int i = 0; i < t.getChildCount(); i++) {
            View r = t.getChildAt(i);
            if (r instanceof TableRow && r.getVisibility() == View.VISIBLE) {
                for (int j = 0; j < ((ViewGroup) r).getChildCount(); j++) {
                    View c = ((ViewGroup) r).getChildAt(j);
                    if (c instanceof TextView && ((TextView) c).getText().toString().equals(text)) return (TableRow) r;
                }
            }
        }
        // The message lists the table's texts so a failing lookup shows what was actually on
        // screen.
        throw new AssertionError(text + " not in the table:\n" + texts(t));
    }

    /**
     * The dialog is taken as the most recent one the shadow recorded. The click must open the
     * dialog synchronously for this to be the right one.
     */
    private static android.support.v7.app.AlertDialog openDialog(View button) {
        button.performClick();
        return (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    }


    private void waitForToast(String text) {
        // Only the latest toast is compared. If a matching toast is followed by another toast
        // before the check, it no longer counts.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
