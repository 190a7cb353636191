package com.rn.xpresspocketposthecoffestudio;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Both lists are null until getAllNotes_and_save_to_server first runs.
     */
    static List list_for_data_save;
    static List list_for_data_save_cancelled;


    /**
     * Removes every cart row with this dish_id, and calls getAllNotes before the handle is closed.
     */
    public void deleteNote(String dish_id) {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM cart_tbl WHERE dish_id=?", new Object[]{dish_id});

        getAllNotes();
        db.close();

    }


    public void deleteAll() {

        SQLiteDatabase db = this.getWritableDatabase();


         db.execSQL("DELETE FROM cart_tbl");

        db.close();

    }


    public void deleteAll_removed() {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM cart_item_removed_tbl");


        db.close();

    }


    /**
     * Every row with this dish_id is updated; price and qty are stored exactly as the strings
     * passed in.
     */
    public void updateDish(String id, String dishNm, String code, String price, String qty) {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("UPDATE cart_tbl SET dish_nm = ?, dish_code=?,dish_price=?,dish_qty=?  WHERE dish_id = ?",
                new Object[]{dishNm, code, price, qty, id});

        getAllNotes();

    }


    /**
     * Returns the text "0" when no row matches; if several rows share the dish_id, the last one
     * read wins.
     */
    public String getDish_qty(String id) {


        SQLiteDatabase db = this.getWritableDatabase();


        String qty ="0";


        String selectQuery = "SELECT  "+ "dish_qty "  +" FROM cart_tbl WHERE dish_id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});

        while (cursor.moveToNext()) {
            qty = cursor.getString(0);
        }



        cursor.close();


        return qty;

    }

    /**
     * Returns 0 when no row matches; with duplicate dish_id rows, the last one read wins.
     */
    public int getDish_removed_qty(String id) {


        SQLiteDatabase db = this.getWritableDatabase();


        int qty =0;


        String selectQuery = "SELECT  "+ "dish_qty "  +" FROM cart_item_removed_tbl WHERE dish_id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{id});

        while (cursor.moveToNext()) {
            qty = cursor.getInt(0);
        }



        cursor.close();


        return qty;

    }


    public void deleteAll_sub_cats() {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM sub_cat_tbl");


         db.close();

    }


    public void deleteAll_dishes() {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM dishes_tbl");


        db.close();

    }

    public void deleteAll_menu_rates() {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM dish_rate_tbl");


        db.close();

    }

    public void delete_All_extra_charge() {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM extra_charges_tbl");


        db.close();

    }

    public void delete_All_products() {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM m_purchase_prod");


        db.close();

    }



    /**
     * Rebuilds both static lists from cart_tbl and cart_item_removed_tbl. Each call assigns new
     * lists, so anyone still holding an earlier list keeps its old contents. A cart row becomes
     * id, qty, price, kitchen screen, print, item mode, instructions, e.g. 5=@#=2=@#=120=@#=...
     * and a removed row becomes id, qty, price.
     */
    public void getAllNotes_and_save_to_server() {


        list_for_data_save = new ArrayList<>();
        list_for_data_save_cancelled = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);

        Log.d("ccccccc",""+cursor.getCount());


        // moveToFirst is false on an empty table, so the list stays empty rather than holding a
        // blank entry.
        if (cursor.moveToFirst()) {
            do {


                int dish_id =cursor.getInt(cursor.getColumnIndex("dish_id"));
                String dish_name =cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code =cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_price =cursor.getString(cursor.getColumnIndex("dish_price"));
                String dish_qty =cursor.getString(cursor.getColumnIndex("dish_qty"));
                String dish_kitchen_printer =cursor.getString(cursor.getColumnIndex("dish_kitchen_screen"));
                String dish_screen_printer =cursor.getString(cursor.getColumnIndex("dish_print"));
                String dish_instru =cursor.getString(cursor.getColumnIndex("dish_instructions"));
                String dish_item_mode =cursor.getString(cursor.getColumnIndex("dish_item_mode"));


                // fields joined with the "=@#=" separator
                list_for_data_save.add(dish_id +"=@#="+dish_qty+"=@#="+dish_price+"=@#="+dish_kitchen_printer+"=@#="+dish_screen_printer+"=@#="+dish_item_mode+"=@#="+dish_instru);


            } while (cursor.moveToNext());

            Log.d("dishesssss",list_for_data_save.toString());

            // These two fields are only reassigned when cart_tbl has at least one row; with an
            // empty cart they keep whatever list they held before.
            frg_dash.list_for_dishesh = list_for_data_save;

            settle.rc_dishe = list_for_data_save;


        }


        SQLiteDatabase db2 = this.getWritableDatabase();
        Cursor cursor2 = db2.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);

        Log.d("dishes_len",""+cursor2.getCount());


        if (cursor2.moveToFirst()) {
            do {


                int dish_id =cursor2.getInt(cursor2.getColumnIndex("dish_id"));
                String dish_name =cursor2.getString(cursor2.getColumnIndex("dish_nm"));
                String dish_code =cursor2.getString(cursor2.getColumnIndex("dish_code"));
                String dish_price =cursor2.getString(cursor2.getColumnIndex("dish_price"));
                String dish_qty =cursor2.getString(cursor2.getColumnIndex("dish_qty"));

                list_for_data_save_cancelled.add(dish_id +"=@#="+dish_qty+"=@#="+dish_price);


                Log.d("dishes_canceled",list_for_data_save_cancelled.toString());


            } while (cursor2.moveToNext());

        }



        db.close();
        db2.close();


    }


}
