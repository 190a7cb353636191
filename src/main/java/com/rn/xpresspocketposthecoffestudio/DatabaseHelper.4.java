package com.rn.xpresspocketposthecoffestudio;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This helper reads dishes, rates and cart rows from the local SQLite database. It also builds the
 * header rows for the Transfer, Consumption, Wastage and Production tables, and fills the
 * dashboard search suggestions. context must be set before any header or search method runs,
 * because both build views with it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    Context context;

    static List<dishes> dishList = new ArrayList<>();

    static List dish_list;
    static List<menu_block> Menu_List;

    /**
     * This adds one header row to Transfer.tbl_products. Calling it again adds a second header, so
     * it belongs before any data rows. Shown columns are X, No., Product, Qty, Unit, Rate and
     * Amount.
     */
    private void init5() {

        Transfer.tbl_products.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(context);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView cart = new TextView(context);
        cart.setText("  X");
        cart.setTextColor(Color.parseColor("#0f70b7"));
        cart.setTypeface(cart.getTypeface(), Typeface.BOLD);
        cart.setGravity(Gravity.CENTER);
        row.addView(cart);

        TextView addin = new TextView(context);
        addin.setText("No. ");
        addin.setTextColor(Color.parseColor("#000000"));
        addin.setTypeface(addin.getTypeface(), Typeface.BOLD);
        addin.setGravity(Gravity.CENTER);
        row.addView(addin);

        TextView tv1 = new TextView(context);
        tv1.setText("Product ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        row.addView(tv1);

        TextView tv2 = new TextView(context);
        tv2.setText("Qty ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        row.addView(tv2);

        TextView tv3 = new TextView(context);
        tv3.setText("Unit ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        row.addView(tv3);

        TextView tv4 = new TextView(context);
        tv4.setText("Rate ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        row.addView(tv4);

        TextView tv5 = new TextView(context);
        tv5.setText("Amount ");
        tv5.setGravity(Gravity.LEFT);
        tv5.setTextColor(Color.parseColor("#000000"));
        tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);
        row.addView(tv5);

        // store headers are built but not shown
        TextView tv6 = new TextView(context);
        tv6.setText("From Store ");
        tv6.setGravity(Gravity.LEFT);
        tv6.setTextColor(Color.parseColor("#000000"));
        tv6.setTypeface(tv6.getTypeface(), Typeface.BOLD);


        TextView tv7 = new TextView(context);
        tv7.setText("To Store ");
        tv7.setGravity(Gravity.LEFT);
        tv7.setTextColor(Color.parseColor("#000000"));
        tv7.setTypeface(tv6.getTypeface(), Typeface.BOLD);

        // Qty 2 and Unit 2 are shown only when the flag is exactly "1". Any other value hides
        // them, and the flag must be non-null.
        if (Transfer.str_secondary_unit_applicable.equals("1")) {
            TextView sr_qty1 = new TextView(context);
            sr_qty1.setText("Qty 2 ");
            sr_qty1.setGravity(Gravity.LEFT);
            sr_qty1.setTextColor(Color.parseColor("#000000"));
            sr_qty1.setTypeface(sr_qty1.getTypeface(), Typeface.BOLD);
            row.addView(sr_qty1);

            TextView sr_qty2 = new TextView(context);
            sr_qty2.setText("Unit 2 ");
            sr_qty2.setGravity(Gravity.LEFT);
            sr_qty2.setTextColor(Color.parseColor("#000000"));
            sr_qty2.setTypeface(sr_qty2.getTypeface(), Typeface.BOLD);
            row.addView(sr_qty2);
        }

        Transfer.tbl_products.addView(row);

    }

    /**
     * This adds one header row to Consumption.tbl_products with X, No., Product, Qty, Unit, Rate,
     * Amount and Store. The secondary-unit columns follow when the flag is "1".
     */
    private void init3() {

        Consumption.tbl_products.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(context);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView cart = new TextView(context);
        cart.setText("  X");
        cart.setTextColor(Color.parseColor("#0f70b7"));
        cart.setTypeface(cart.getTypeface(), Typeface.BOLD);
        cart.setGravity(Gravity.CENTER);
        row.addView(cart);

        TextView addin = new TextView(context);
        addin.setText("No. ");
        addin.setTextColor(Color.parseColor("#000000"));
        addin.setTypeface(addin.getTypeface(), Typeface.BOLD);
        addin.setGravity(Gravity.CENTER);
        row.addView(addin);

        TextView tv1 = new TextView(context);
        tv1.setText("Product ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        row.addView(tv1);

        TextView tv2 = new TextView(context);
        tv2.setText("Qty ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        row.addView(tv2);

        TextView tv3 = new TextView(context);
        tv3.setText("Unit ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        row.addView(tv3);

        TextView tv4 = new TextView(context);
        tv4.setText("Rate ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        row.addView(tv4);

        TextView tv5 = new TextView(context);
        tv5.setText("Amount ");
        tv5.setGravity(Gravity.LEFT);
        tv5.setTextColor(Color.parseColor("#000000"));
        tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);
        row.addView(tv5);

        TextView tv6 = new TextView(context);
        tv6.setText("Store ");
        tv6.setGravity(Gravity.LEFT);
        tv6.setTextColor(Color.parseColor("#000000"));
        tv6.setTypeface(tv6.getTypeface(), Typeface.BOLD);
        row.addView(tv6);

        // The flag must be non-null and equal exactly "1" for the Qty 2 and Unit 2 columns to
        // appear.
        if (Consumption.str_secondary_unit_applicable.equals("1")) {
            TextView sr_qty1 = new TextView(context);
            sr_qty1.setText("Qty 2 ");
            sr_qty1.setGravity(Gravity.LEFT);
            sr_qty1.setTextColor(Color.parseColor("#000000"));
            sr_qty1.setTypeface(sr_qty1.getTypeface(), Typeface.BOLD);
            row.addView(sr_qty1);

            TextView sr_qty2 = new TextView(context);
            sr_qty2.setText("Unit 2 ");
            sr_qty2.setGravity(Gravity.LEFT);
            sr_qty2.setTextColor(Color.parseColor("#000000"));
            sr_qty2.setTypeface(sr_qty2.getTypeface(), Typeface.BOLD);
            row.addView(sr_qty2);
        }


        Consumption.tbl_products.addView(row);

    }

    /**
     * This adds one header row to Wastage.tbl_products with the same columns and the same
     * secondary-unit rule as the Consumption header.
     */
    private void init4() {

        Wastage.tbl_products.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(context);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView cart = new TextView(context);
        cart.setText("  X");
        cart.setTextColor(Color.parseColor("#0f70b7"));
        cart.setTypeface(cart.getTypeface(), Typeface.BOLD);
        cart.setGravity(Gravity.CENTER);
        row.addView(cart);

        TextView addin = new TextView(context);
        addin.setText("No. ");
        addin.setTextColor(Color.parseColor("#000000"));
        addin.setTypeface(addin.getTypeface(), Typeface.BOLD);
        addin.setGravity(Gravity.CENTER);
        row.addView(addin);

        TextView tv1 = new TextView(context);
        tv1.setText("Product ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        row.addView(tv1);

        TextView tv2 = new TextView(context);
        tv2.setText("Qty ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        row.addView(tv2);

        TextView tv3 = new TextView(context);
        tv3.setText("Unit ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        row.addView(tv3);

        TextView tv4 = new TextView(context);
        tv4.setText("Rate ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        row.addView(tv4);

        TextView tv5 = new TextView(context);
        tv5.setText("Amount ");
        tv5.setGravity(Gravity.LEFT);
        tv5.setTextColor(Color.parseColor("#000000"));
        tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);
        row.addView(tv5);

        TextView tv6 = new TextView(context);
        tv6.setText("Store ");
        tv6.setGravity(Gravity.LEFT);
        tv6.setTextColor(Color.parseColor("#000000"));
        tv6.setTypeface(tv6.getTypeface(), Typeface.BOLD);
        row.addView(tv6);

        if (Wastage.str_secondary_unit_applicable.equals("1")) {
            TextView sr_qty1 = new TextView(context);
            sr_qty1.setText("Qty 2 ");
            sr_qty1.setGravity(Gravity.LEFT);
            sr_qty1.setTextColor(Color.parseColor("#000000"));
            sr_qty1.setTypeface(sr_qty1.getTypeface(), Typeface.BOLD);
            row.addView(sr_qty1);

            TextView sr_qty2 = new TextView(context);
            sr_qty2.setText("Unit 2 ");
            sr_qty2.setGravity(Gravity.LEFT);
            sr_qty2.setTextColor(Color.parseColor("#000000"));
            sr_qty2.setTypeface(sr_qty2.getTypeface(), Typeface.BOLD);
            row.addView(sr_qty2);
        }


        Wastage.tbl_products.addView(row);

    }

    /**
     * This adds one header row to Production.tbl_products_raw. Shown columns are X, No., Product,
     * Qty, Unit and Store, and no secondary-unit check is made here.
     */
    private void init6() {

        Production.tbl_products_raw.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(context);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView cart = new TextView(context);
        cart.setText("  X");
        cart.setTextColor(Color.parseColor("#0f70b7"));
        cart.setTypeface(cart.getTypeface(), Typeface.BOLD);
        cart.setGravity(Gravity.CENTER);
        row.addView(cart);

        TextView addin = new TextView(context);
        addin.setText("No. ");
        addin.setTextColor(Color.parseColor("#000000"));
        addin.setTypeface(addin.getTypeface(), Typeface.BOLD);
        addin.setGravity(Gravity.CENTER);
        row.addView(addin);

        TextView tv1 = new TextView(context);
        tv1.setText("Product ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        row.addView(tv1);

        TextView tv2 = new TextView(context);
        tv2.setText("Qty ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        row.addView(tv2);

        TextView tv3 = new TextView(context);
        tv3.setText("Unit ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        row.addView(tv3);

        // the next three headers are built but not shown
        TextView tv4 = new TextView(context);
        tv4.setText("Qty 2 ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);

        TextView tv5 = new TextView(context);
        tv5.setText("Rate ");
        tv5.setGravity(Gravity.LEFT);
        tv5.setTextColor(Color.parseColor("#000000"));
        tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);

        TextView tv6 = new TextView(context);
        tv6.setText("Amount ");
        tv6.setGravity(Gravity.LEFT);
        tv6.setTextColor(Color.parseColor("#000000"));
        tv6.setTypeface(tv6.getTypeface(), Typeface.BOLD);

        TextView tv7 = new TextView(context);
        tv7.setText("Store ");
        tv7.setGravity(Gravity.LEFT);
        tv7.setTextColor(Color.parseColor("#000000"));
        tv7.setTypeface(tv7.getTypeface(), Typeface.BOLD);
        row.addView(tv7);

        Production.tbl_products_raw.addView(row);

    }

    /**
     * This adds one header row to Production.tbl_products. Shown columns are X, No., Product, Qty,
     * Unit and Store.
     */
    private void init7() {

        Production.tbl_products.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(context);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView cart = new TextView(context);
        cart.setText("  X");
        cart.setTextColor(Color.parseColor("#0f70b7"));
        cart.setTypeface(cart.getTypeface(), Typeface.BOLD);
        cart.setGravity(Gravity.CENTER);
        row.addView(cart);

        TextView addin = new TextView(context);
        addin.setText("No. ");
        addin.setTextColor(Color.parseColor("#000000"));
        addin.setTypeface(addin.getTypeface(), Typeface.BOLD);
        addin.setGravity(Gravity.CENTER);
        row.addView(addin);

        TextView tv1 = new TextView(context);
        tv1.setText("Product ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        row.addView(tv1);

        TextView tv2 = new TextView(context);
        tv2.setText("Qty ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        row.addView(tv2);

        TextView tv3 = new TextView(context);
        tv3.setText("Unit ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        row.addView(tv3);

        // rate and amount headers are built but not shown
        TextView tv4 = new TextView(context);
        tv4.setText("Rate ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);

        TextView tv5 = new TextView(context);
        tv5.setText("Amount ");
        tv5.setGravity(Gravity.LEFT);
        tv5.setTextColor(Color.parseColor("#000000"));
        tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);

        TextView tv77 = new TextView(context);
        tv77.setText("Store ");
        tv77.setGravity(Gravity.LEFT);
        tv77.setTextColor(Color.parseColor("#000000"));
        tv77.setTypeface(tv77.getTypeface(), Typeface.BOLD);

        row.addView(tv77);

        Production.tbl_products.addView(row);

    }

    public void getAll_local_dishes(String alice) {
        // Both static lists are replaced with new instances rather than cleared. Any reference
        // taken from an earlier load keeps its old contents. This method fills only Menu_List, so
        // dish_list stays empty afterwards.
        dish_list = new ArrayList<>();
        Menu_List = new ArrayList<>();

        // Every rate in this load is looked up for the outlet stored at login.
        String str_outlet_id = splash.loginPreferences.getString("outlet_id", "");
        // Select All Query
        String selectQuery = "SELECT  * FROM dishes_tbl";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {


                // The id is read as an int and turned into text, for example "42", because the
                // rate and quantity lookups take it as a String.
                String s_dish_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("loc_dish_id")));
                // Every column named below must exist in dishes_tbl. getColumnIndex returns -1 for
                // a missing column and the getter then throws.
                String s_dish_nm = cursor.getString(cursor.getColumnIndex("loc_dish_name"));
                String s_dish_code = cursor.getString(cursor.getColumnIndex("loc_dish_code"));
                String dish_alice = cursor.getString(cursor.getColumnIndex("loc_dish_alice"));

                String sr_dish_rate = get_menu_rate(str_outlet_id, s_dish_id);
                String sr_dish_qty = getDish_qty(s_dish_id);
                String dish_img = cursor.getString(cursor.getColumnIndex("loc_dish_img"));
                String dish_print_nm = cursor.getString(cursor.getColumnIndex("loc_dish_print_nm"));
                String dish_kit_screen = cursor.getString(cursor.getColumnIndex("loc_dish_kitchen_screen"));
                String dish_print = cursor.getString(cursor.getColumnIndex("loc_dish_print"));
                String dish_item_mode = cursor.getString(cursor.getColumnIndex("loc_dish_item_mode"));

                menu_block menu_block = new menu_block(s_dish_id, s_dish_nm, sr_dish_qty,
                        sr_dish_rate, s_dish_code, dish_alice, dish_img, dish_print_nm, dish_kit_screen, dish_print, dish_item_mode);

                Menu_List.add(menu_block);
            } while (cursor.moveToNext());
        }

        dish_list.size();
        db.close();

    }

    public String get_menu_rate(String str_outlet_id, String dish_id) {

        // The database is not closed here because the loaders call this inside their own cursor
        // loops. The helper returns the same open database to both, so closing it here would close
        // the caller's database too.
        SQLiteDatabase itemDB = this.getWritableDatabase();
        String str_dish_rate = "";

        Cursor curItem = itemDB.rawQuery("SELECT  r_dish_rate  FROM dish_rate_tbl" +
                " WHERE r_dish_id = " + dish_id + " AND r_outlet_id = " + str_outlet_id, null);

        // If several rows match, the rate from the last row the cursor yields wins. If none match,
        // the empty string is returned. For example, rows 120 and 150 give "150".
        while (curItem.moveToNext()) {

            str_dish_rate = curItem.getString(0);
        }

        curItem.close();

        return str_dish_rate;
    }

    public void getAll_local_dishes_sub_cat(String cat_id, String str_menu_id) {
        // Both static lists are replaced with new instances. Here dish_list and Menu_List get one
        // entry per dish, added in the same order.
        dish_list = new ArrayList<>();
        Menu_List = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM dishes_tbl WHERE " +
                "loc_subcat_id = " + cat_id;


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {


                String s_dish_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("loc_dish_id")));
                String s_dish_nm = cursor.getString(cursor.getColumnIndex("loc_dish_name"));
                String s_dish_code = cursor.getString(cursor.getColumnIndex("loc_dish_code"));
                String dish_alice = cursor.getString(cursor.getColumnIndex("loc_dish_alice"));
                // Here str_menu_id is passed in the outlet position, so rates are matched on
                // r_outlet_id = str_menu_id.
                String sr_dish_rate = get_menu_rate(str_menu_id, s_dish_id);
                String dish_img = cursor.getString(cursor.getColumnIndex("loc_dish_img"));
                String dish_print_nm = cursor.getString(cursor.getColumnIndex("loc_dish_print_nm"));
                String sr_dish_qty = getDish_qty(s_dish_id);

                // An empty quantity becomes "0" in this loader only. getAll_local_dishes passes it
                // through unchanged. The value must be non-null for equals to run.
                if (sr_dish_qty.equals("") || sr_dish_qty.isEmpty()) {
                    sr_dish_qty = "0";
                }

                String dish_kit_screen = cursor.getString(cursor.getColumnIndex("loc_dish_kitchen_screen"));
                String dish_print = cursor.getString(cursor.getColumnIndex("loc_dish_print"));

                String dish_item_mode = cursor.getString(cursor.getColumnIndex("loc_dish_item_mode"));

                dishes dishes = new dishes(s_dish_nm, s_dish_id, s_dish_code, sr_dish_rate, sr_dish_qty);
                menu_block menu_block = new menu_block(s_dish_id, s_dish_nm, sr_dish_qty,
                        sr_dish_rate, s_dish_code, dish_alice, dish_img, dish_print_nm, dish_kit_screen, dish_print, dish_item_mode);

                Menu_List.add(menu_block);
                dish_list.add(dishes);
            } while (cursor.moveToNext());
        }

        dish_list.size();
        db.close();

    }

    /**
     * This fills et_search with name-and-rate suggestions for dishes whose name contains the
     * search text. Rates come from str_outlet_id.
     */
    public void serach_dishes(String alice, String search_text, String str_outlet_id) {

        dish_list = new ArrayList<>();

        // dishList is the shared static list and is emptied on every search, even when no rows
        // match.
        dishList.clear();

        String query = "SELECT  * FROM dishes_tbl WHERE loc_dish_name LIKE ? ORDER BY loc_dish_name DESC";


        SQLiteDatabase db = this.getWritableDatabase();
        // The search text is wrapped in % on both sides, so it matches anywhere in the name. An
        // empty search text matches every dish. SQLite LIKE ignores case for ASCII letters.
        Cursor cursor = db.rawQuery(query, new String[]{"%" + search_text + "%"});

        ArrayList<String> diKey = new ArrayList<String>();
        ArrayList<String> diCode = new ArrayList<String>();
        ArrayList<String> diNam = new ArrayList<String>();
        ArrayList<String> Menu = new ArrayList<String>();
        ArrayList<String> rate = new ArrayList<String>();
        ArrayList<String> qty = new ArrayList<String>();

        // Each array has exactly one slot per result row and is indexed by cursor position, 0 to
        // count-1. With no rows all arrays have length 0.
        final String arr_dikey[] = new String[cursor.getCount()];
        final String arr_code[] = new String[cursor.getCount()];
        final String arr_dinam[] = new String[cursor.getCount()];
        final String arr_menu[] = new String[cursor.getCount()];
        final String arr_rate[] = new String[cursor.getCount()];
        final String arr_qty[] = new String[cursor.getCount()];

        // When nothing matches, the adapter and click listener already on et_search are left in
        // place from the previous search.
        if (cursor.getCount() != 0) {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                Log.d("counttts", "" + cursor.getCount());
                do {

                    String s_dish_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("loc_dish_id")));
                    String s_dish_nm = cursor.getString(cursor.getColumnIndex("loc_dish_name"));
                    String s_dish_code = cursor.getString(cursor.getColumnIndex("loc_dish_code"));
                    String dish_alice = cursor.getString(cursor.getColumnIndex("loc_dish_alice"));

                    String sr_dish_rate = get_menu_rate(str_outlet_id, s_dish_id);
                    String sr_dish_qty = getDish_qty(s_dish_id);

                    // The key joins id, name and rate with no separator. Id 12, "Latte" and rate
                    // 120 give "12Latte120".
                    arr_dikey[cursor.getPosition()] = s_dish_id + s_dish_nm + sr_dish_rate;
                    arr_code[cursor.getPosition()] = s_dish_code;
                    arr_dinam[cursor.getPosition()] = s_dish_nm;
                    arr_rate[cursor.getPosition()] = sr_dish_rate;
                    arr_qty[cursor.getPosition()] = sr_dish_qty;

                    diKey.add(arr_dikey[cursor.getPosition()]);
                    diCode.add(arr_code[cursor.getPosition()]);
                    diNam.add(arr_dinam[cursor.getPosition()]);
                    // The display text is the name, a space, the rupee sign and the rate, as in
                    // "Latte ₹120". A dish with no rate row ends with the sign alone.
                    Menu.add(s_dish_nm + " \u20B9" + sr_dish_rate);
                    rate.add(arr_rate[cursor.getPosition()]);
                    qty.add(arr_qty[cursor.getPosition()]);

                } while (cursor.moveToNext());

                // Sorting reorders only Menu, so after this line a position in Menu no longer
                // matches the same position in diKey, diCode, rate or qty. The click handler below
                // reads only Menu. Natural String order is case-sensitive, so "Mocha" sorts before
                // "latte".
                Collections.sort(Menu);

                Log.d("sssssssaaaa", "" + Menu.toString());

                // The adapter is built over Menu itself, so it shows the sorted order.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(context.getApplicationContext(), android.R.layout.simple_spinner_item, Menu) {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public View getView(int position, View convertView, ViewGroup parent) {

                        View v = super.getView(position, convertView, parent);
                        TextView view = (TextView) v.findViewById(android.R.id.text1);
                        view.setPadding(10, 10, 0, 10);
                        view.setTextColor(Color.BLACK);
                        return v;
                    }

                };

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                frg_dash.et_search.setAdapter(adapter);

                adapter.notifyDataSetChanged();

                frg_dash.et_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                        // The chosen entry is the full display text including the rate, and it
                        // replaces the typed search text.
                        String item = Menu.get(position).trim();

                        frg_dash.et_search.setText(item);
                        // The cursor is moved to the end of the text, the quantity is prefilled
                        // with "1" and selected, so typing a digit replaces it.
                        frg_dash.et_search.setSelection(frg_dash.et_search.getText().length());
                        frg_dash.et_qty.setText("1");
                        frg_dash.et_qty.requestFocus();
                        frg_dash.et_qty.selectAll();

                    }
                });
            }
        }

        dish_list.size();

        Log.d("list_c", "" + Menu_List.toString());
        db.close();

    }

    /**
     * The row count comes from a full select of cart_tbl. An empty table returns 0.
     */
    public int getNotesCount() {
        String countQuery = "SELECT  * FROM cart_tbl";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int updateNote(com.rn.xpresspocketposthecoffestudio.Note note) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // updating row
        return db.update("cart_tbl", values, "id = ?",
                new String[]{String.valueOf(note.getId())});
    }


}
