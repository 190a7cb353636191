/*
 * Keeps the app's local SQLite store and drives most screens straight from it: cart, removed cart
 * items, menu data, extra charges, pending stock and production lines, purchase invoice lines and
 * pay modes each live in their own table. Most read methods return nothing. Instead they clear and
 * refill layouts held in static fields of other screens and recompute the totals shown there, so a
 * write such as insertNote usually ends by calling a loader that redraws the whole list from the
 * table. Static lists (Menu_List, dish_list, the extra-charge lists) and static print texts (BILL,
 * KOT, CANCELLED) are shared with other classes and replaced on each load. The upload methods copy
 * table rows into product_data and the instance fields EntryDate, PartyNo, StoreId and
 * str_globle_flag before starting an AsyncTask, which posts them from those fields and, on
 * success, reopens the home screen.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.support.annotation.RequiresApi;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound to the Context given to the constructor. That context is used to inflate
 * rows, build dialogs and toasts, and in the upload tasks to start the home screen and finish the
 * current screen, so those paths need it to be an Activity.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Changing this file name makes the helper open a separate, empty database file; rows in the
     * old file are not read any more.
     */
    private static final String DATABASE_NAME = "cart_db6";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops
     * every table and recreates it empty.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * Replaced by getAll_local_dishes and getAll_local_dishes_sub_cat and handed to Menu_Adapter
     * for the dashboard menu; it is null until one of them has run.
     */
    static List<menu_block> Menu_List;
    /**
     * Filled in step with Menu_List by the two dish loaders, one dishes entry per menu_block, in
     * the same order; serach_dishes replaces it with an empty list.
     */
    static List dish_list;
    /**
     * Cart rows as dishes objects, replaced by each cart loader (dashboard, bill view, print and
     * sales return), so it reflects whichever of them ran last.
     */
    static List dish_list_in_view;
    /**
     * The four extra-charge lists are index-aligned: entry i of the ids, names and amounts lists
     * and of list_extra_charges describe the same row of extra_charges_tbl, and the bill printer
     * reads names and amounts by the same index. getAll_extra_charges_for_view replaces all of
     * them except the names list.
     */
    static List getList_extra_charges_amounts;
    static List getList_extra_charges_ids;
    static List list_extra_charges;
    static List list_extra_charges_names;
    /**
     * Shared output slot: getAllNotes_and_save_to_server fills it with cart rows, get_paymode_grod
     * with pay modes, and getAllNotes_and_print resets it, so its content depends on which of them
     * ran last.
     */
    static List list_for_data_save;
    /**
     * One "id=@#=qty=@#=price" entry per row of cart_item_removed_tbl, rebuilt by
     * getAllNotes_and_save_to_server.
     */
    static List list_for_data_save_cancelled;
    static List sub_cats;
    /**
     * Created once when the class loads; serach_dishes only clears it.
     */
    static List<dishes> dishList = new ArrayList<>();
    /**
     * Print texts built by getAllNotes_and_print. BILL, KOT and CANCELLED are reset at the start
     * of each call, and PRINT_DATA is set to BILL at the end.
     */
    static String CANCELLED = "";
    static String BILL = "";
    static String KOT = "";
    static String PRINT_DATA = "";
    /**
     * Written only by getAll_local_dishes() with its running subtotal; the percentage charges in
     * this class read NotesAdapter.stat_sub_tot, which is a different field.
     */
    static float stat_sub_tot = 0.0F;
    /**
     * Copy of the finished KOT text including its trailing blank lines, set only when KOT printing
     * is switched on.
     */
    static String kot_print = "";
    static String str_bill_amt = "";
    /**
     * Both address lines are appended to on each bill print rather than reset, so a second print
     * call in the same process adds a second centred copy.
     */
    static String str_addr1 = "";
    static String str_addr2 = "";
    /**
     * Centred hotel-name line, rebuilt from scratch on every bill print.
     */
    static String str_hotel_name = "";
    static String str_bill_no = "";
    /**
     * Dialog from alert_qty_edit; its buttons dismiss whatever dialog this field holds when they
     * are clicked, so a newer dialog replaces the one they act on.
     */
    AlertDialog cust_dialog;
    /**
     * Shared by alert_qty_edit and alert_qty; the OK listeners read this field, which points at
     * the box of the most recently built dialog.
     */
    EditText et_bulk_qty;
    EditText et_instruction;
    private JSONObject json;
    private JSONObject json2;
    android.app.AlertDialog options_dailog;
    ProgressDialog pDialog3;
    ProgressDialog pDialog4;
    /**
     * Return-quantity dialog built by alert_qty and dismissed by its buttons.
     */
    AlertDialog qty_dialog;
    List search_item_list;
    /**
     * Created anew by each upload builder before the task starts; the tasks call ServerData on it
     * from the background thread.
     */
    private HTTPURLConnection service;
    /**
     * Instance-level accumulator. The view and print charge loaders add the stored charge values
     * to it without resetting it, so it keeps growing across calls on the same helper.
     */
    float sum = 0.0F;
    String str_msg_bill_no = "";
    String str_msg_outlet = "";
    String str_total_bill_amount = "";
    /**
     * Read once from splash.loginPreferences when the helper is created, so those preferences must
     * already be set up before any DatabaseHelper is constructed.
     */
    String rc_outlet_id = splash.loginPreferences.getString("outlet_id", "0");
    /**
     * The server address is fixed at construction from splash.ip_address. Changing the address
     * afterwards needs a new helper.
     */
    //url to save product purchase details
    private String path11 = "http://" + splash.ip_address + "/save_product_purchase.php";
    //url to save product recipe details
    private String path12 = "http://" + splash.ip_address + "/save_product_raw.php";
    int success = 0;
    /**
     * success2 holds the integer "success" from the last upload reply; it is not reset before a
     * new upload, so a reply that cannot be parsed leaves the previous value for onPostExecute to
     * test.
     */
    int success2 = 0;
    String unit2 = "";
    /**
     * Decides the table_flag sent to the server and the view home opens on after a save. Only
     * getAll_purchase_items_upload_to_server_stock sets it, and only when rows exist; while it is
     * empty both tasks fall through to "purchase".
     */
    String str_globle_flag = "";
    String storenm = "";
    String unit = "";
    String supplier_name = "";
    String prod_name = "";
    String p_date = "";
    /**
     * Upload state. EntryDate, PartyNo and StoreId are posted by the tasks; the packing loops
     * write them after building each record, so a record that includes EntryDate carries the value
     * from the previous row or earlier call.
     */
    String ProductId = "";
    String Qty = "";
    String Free_Qty = "";
    String PurchaseRate = "";
    String Amount = "";
    String EntryDate = "";
    String PartyNo = "";
    String StoreId = "";
    String PurchaseId = "";
    /**
     * Per-row scratch values that the upload loops overwrite for every row; after a loop they hold
     * the last row's values. Fields the purchase loops do not set, such as free_qty and
     * supplier_id, keep whatever an earlier upload left.
     */
    int bill_no = 0;
    int supplier_id = 0;
    int prod_id = 0;
    int ref_no = 0;
    float bill_amt = 0.0F;
    float free_qty = 0.0F;
    float quanty = 0.0F;
    float prate = 0.0F;
    float qty2 = 0.0F;
    /**
     * Cleared at the start of each upload builder and filled with "+#@"-joined records. The tasks
     * post it as its toString() form, square brackets with ", " between records.
     */
    List product_data = new ArrayList<>();
    /**
     * Production output records, posted only when the flag is production, where they are appended
     * to product_data's text after a fixed marker string.
     */
    List product_data_op = new ArrayList<>();
    Context context;

    /**
     * Only stores the context. SQLiteOpenHelper opens or creates the file on the first
     * getWritableDatabase or getReadableDatabase call, which is also when onCreate or onUpgrade
     * runs.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Called by SQLiteOpenHelper only when the database file has no schema yet. The two cart
     * tables, the stock table and the output table get an autoincrement key; the others have
     * neither key nor unique column, so duplicate ids are kept out only where an insert method
     * checks first.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // dish_id is not unique; insertNote looks it up and updates the existing row, which keeps
        // one cart row per dish when all adds go through it.
        String CREATE_CART_TBL = "CREATE TABLE cart_tbl (COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, dish_id INTEGER," +
                "dish_nm TEXT,dish_code TEXT, dish_price DECIMAL,dish_qty INTEGER, dish_print_nm TEXT, COLUMN_TIMESTAMP DATETIME DEFAULT CURRENT_TIMESTAMP," +
                " dish_kitchen_screen TEXT, dish_print TEXT, dish_instructions TEXT,dish_item_mode INTEGER)";

        String CREATE_SUB_CAT_TBL="CREATE TABLE sub_cat_tbl (cat_id INTEGER, cat_nm TEXT)";

        // The menu as loaded from the server. loc_dish_rate is stored, but the menu loaders take
        // the rate from dish_rate_tbl for the current outlet instead.
        String CREATE_DISHES_TBL="CREATE TABLE dishes_tbl (loc_dish_id INTEGER, loc_subcat_id INTEGER, loc_dish_name TEXT, loc_dish_code INTEGER, loc_dish_rate DECIMAL, " +
                "loc_dish_qty INTEGER DEFAULT 0, loc_dish_alice TEXT, loc_dish_img TEXT, loc_dish_print_nm TEXT, loc_dish_rate_editable TEXT, " +
                "loc_dish_kitchen_screen TEXT, loc_dish_print TEXT,loc_dish_item_mode INTEGER)";

        // One rate per dish and outlet pair; if several rows match, get_menu_rate returns the last
        // one the query yields.
        String CREATE_RATES_TBL="CREATE TABLE dish_rate_tbl (r_dish_id INTEGER, r_outlet_id INTEGER, r_dish_rate DECIMAL)";

        // charge_typ "1" marks a flat amount; any other value is read as a percentage of the
        // subtotal by the charge loaders.
        String CREATE_EXTRA_CHARGES_TBL="CREATE TABLE extra_charges_tbl (charge_id INTEGER, charge_nm TEXT, charge_val REAL, charge_typ INTEGER)";

        // Dishes taken off the cart or returned in a sales return, one row per dish_id as long as
        // rows come in through insert_removed_Note or its sales-return twin.
        String CREATE_CART_ITEM_REMOVE_TBL = "CREATE TABLE cart_item_removed_tbl(id INTEGER PRIMARY KEY AUTOINCREMENT,dish_id INTEGER," +
                "dish_nm TEXT,dish_code TEXT,dish_price DECIMAL,dish_qty INTEGER,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

        // Pending lines for the purchase screen and the stock screens (opening stock, consumption,
        // wastage, transfer and production raw material). The insert methods check product_id
        // first, so each product appears at most once here.
        String CREATE_PURCHASE_MASTER_TBL = "CREATE TABLE purchase_master_tbl(id INTEGER PRIMARY KEY AUTOINCREMENT,purchase_date DATETIME," +
                "ref_no INTEGER,product_id INTEGER,product_name VARCHAR,supplier_name TEXT,supplier_id INTEGER,bill_no INTEGER,bill_amt DECIMAL," +
                "free_qty DECIMAL,quanty DECIMAL,prate DECIMAL,unit VARCHAR,store_name VARCHAR,store_name_to VARCHAR,from_store_id INTEGER," +
                "to_store_id INTEGER,production_flag VARCHAR,quantity_two DECIMAL,unit_two VARCHAR,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

        // Production output lines, the counterpart of purchase_master_tbl with _op column names.
        // Its destination column keeps the plain name to_store_id, and insert_stock_item and the
        // uploader use that exact name.
        String CREATE_PRODUCT_OUTPUT_TBL = "CREATE TABLE product_output_tbl(id INTEGER PRIMARY KEY AUTOINCREMENT,purchase_date_op DATETIME," +
                "ref_no_op INTEGER,product_id_op INTEGER,product_name_op VARCHAR,supplier_name_op TEXT,supplier_id_op INTEGER,bill_no_op INTEGER,bill_amt_op DECIMAL," +
                "free_qty_op DECIMAL,quanty_op DECIMAL,prate_op DECIMAL,unit_op VARCHAR,store_name_op VARCHAR,store_name_to_op VARCHAR,from_store_id_op INTEGER," +
                "to_store_id INTEGER,production_flag_op VARCHAR,quantity_two_op DECIMAL,unit_two_op VARCHAR,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

        // Purchase-invoice and recipe lines with per-line discount and GST figures; menu_id is the
        // product key that insert_prod checks and the delete methods remove by.
        String CREATE_PURCHASE_PROD = "CREATE TABLE m_purchase_prod (menu_id INTEGER, menu_name TEXT,menu_qty DECIMAL," +
                "menu_rate DECIMAL, menu_amount DECIMAL,disc_per DECIMAL, disc_amount DECIMAL, taxable_amount DECIMAL, igst_per DECIMAL, igst_amount DECIMAL," +
                "cgst_per DECIMAL,cgst_amount DECIMAL,sgst_per DECIMAL,sgst_amount DECIMAL,other_amount DECIMAL,total_amount DECIMAL,menu_unit TEXT,store_id INTEGER," +
                "store_name TEXT)";

        // Pay modes synced for the account screens; insert_paymode keeps pay_id unique.
        String CREATE_PAYMODE = "CREATE TABLE m_paymode (pay_id INTEGER, name TEXT)";

        // No table references another, so the creation order has no effect.
        db.execSQL(CREATE_CART_TBL);
        db.execSQL(CREATE_SUB_CAT_TBL);
        db.execSQL(CREATE_DISHES_TBL);
        db.execSQL(CREATE_RATES_TBL);
        db.execSQL(CREATE_EXTRA_CHARGES_TBL);
        db.execSQL(CREATE_CART_ITEM_REMOVE_TBL);
        db.execSQL(CREATE_PURCHASE_MASTER_TBL);
        db.execSQL(CREATE_PRODUCT_OUTPUT_TBL);
        db.execSQL(CREATE_PURCHASE_PROD);
        db.execSQL(CREATE_PAYMODE);
    }

    /**
     * Runs when DATABASE_VERSION is above the stored version. No data is migrated: every table is
     * dropped and onCreate rebuilds them empty, so anything held only on the device is gone after
     * an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS cart_tbl");
        db.execSQL("DROP TABLE IF EXISTS sub_cat_tbl");
        db.execSQL("DROP TABLE IF EXISTS dishes_tbl");
        db.execSQL("DROP TABLE IF EXISTS dish_rate_tbl");
        db.execSQL("DROP TABLE IF EXISTS extra_charges_tbl");
        db.execSQL("DROP TABLE IF EXISTS cart_item_removed_tbl");
        db.execSQL("DROP TABLE IF EXISTS purchase_master_tbl");
        db.execSQL("DROP TABLE IF EXISTS product_output_tbl");
        db.execSQL("DROP TABLE IF EXISTS m_purchase_prod");
        db.execSQL("DROP TABLE IF EXISTS m_paymode");

        // Recreates the same schema a fresh install gets.
        onCreate(db);
    }

    //Insert value to sub cat table
    public long insert_sub_cat(String cat_id,String cat_nm) {

        // Plain insert without a duplicate check: inserting the same cat_id twice gives two rows,
        // and getAll_local_sub_cats then shows both.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("cat_id", cat_id);
        values.put("cat_nm", cat_nm);

        // SQLiteDatabase.insert returns the new row id, or -1 when the row is rejected.
        long id = db.insert("sub_cat_tbl", null, values);
        db.close();

        return id;
    }

    //Insert general data
    public long insert_purchase__item(String purchase_date, String ref_no, String product_id, String product_name
                                        , String supplier_nm, String supplier_id, String bill_no, String bill_amt
                                        , String free_qty, String quanty, String prate, String unit, String store_nm
                                        , String quantity_two, String unit_two ) {
        // Adds one purchase line only when its product is not yet in purchase_master_tbl;
        // otherwise it shows the "already added" dialog and returns 0.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        //CHECK EXISTING DATA ////////
        Cursor c = db.rawQuery("SELECT product_id FROM purchase_master_tbl WHERE product_id=?", new String[]{String.valueOf(product_id)});
        Log.d("product_found",""+c.getCount());

        long id=0;

        // A count of 0 means the product is new. Example: adding product 12 twice inserts it the
        // first time, then shows the dialog and returns 0.
        if(c.getCount()==0)
        {
            values.put("purchase_date", purchase_date);
            values.put("ref_no", ref_no);
            values.put("product_id", product_id); //dish ID
            values.put("product_name", product_name);
            values.put("supplier_name", supplier_nm);
            values.put("supplier_id", supplier_id);
            values.put("bill_no", bill_no);
            values.put("bill_amt", bill_amt);
            values.put("free_qty", free_qty);
            values.put("quanty", quanty);
            values.put("prate", prate);
            values.put("unit", unit);
            values.put("store_name", store_nm);
            values.put("quantity_two", quantity_two);
            values.put("unit_two", unit_two);

            // The new row id, or -1 if SQLite rejects the row.
            id = db.insert("purchase_master_tbl", null, values);

            // Redraws the purchase table and totals; "no" matches none of the from_action
            // branches, so no field is derived from its partner.
            getAll_purchase_items("no");

        }

        else {
            alert_product_exist();
        }

        db.close();

        return id;
    }

    public long insert_prod(String menu_id, String menu_name, String menu_qty, String menu_rate, String menu_amount,
                            String disc_per, String disc_amount, String taxable_amount, String igst_per, String igst_amount,
                            String cgst_per, String cgst_amount, String sgst_per, String sgst_amount, String other_amount,
                            String total_amount, String menu_unit, String store_id, String store_name) {
        // Same guard as insert_purchase__item, for invoice lines in m_purchase_prod keyed by
        // menu_id. It redraws nothing and returns 0 when the product is already there.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        //CHECK EXISTING DATA ////////
        Cursor c = db.rawQuery("SELECT menu_id FROM m_purchase_prod WHERE menu_id=?", new String[]{String.valueOf(menu_id)});
        Log.d("product_found",""+c.getCount());

        long id=0;

        if(c.getCount()==0)
        {
            values.put("menu_id", menu_id); //dish ID
            values.put("menu_name", menu_name);
            values.put("menu_qty", menu_qty);
            values.put("menu_rate", menu_rate);
            values.put("menu_amount", menu_amount);
            values.put("disc_per", disc_per);
            values.put("disc_amount", disc_amount);;
            values.put("taxable_amount", taxable_amount);
            values.put("igst_per", igst_per);
            values.put("igst_amount", igst_amount);
            values.put("cgst_per", cgst_per);
            values.put("cgst_amount", cgst_amount);
            values.put("sgst_per", sgst_per);;
            values.put("sgst_amount", sgst_amount);
            values.put("other_amount", other_amount);
            values.put("total_amount", total_amount);
            values.put("menu_unit", menu_unit);
            values.put("store_id", store_id);
            values.put("store_name", store_name);

            id = db.insert("m_purchase_prod", null, values);
            Log.d("ins_id",""+id);

        }

        else {
            alert_product_exist();
        }

        // The cursor is closed before the database.
        c.close();
        db.close();

        return id;
    }

    public long insert_prod_modified(String menu_id, String menu_name, String menu_qty, String menu_rate, String menu_amount,
                                    String disc_per, String disc_amount, String taxable_amount, String igst_per, String igst_amount,
                                    String cgst_per, String cgst_amount, String sgst_per, String sgst_amount, String other_amount,
                                    String total_amount, String menu_unit, String store_id, String store_name) {

            // Replaces a line in two steps. delete_product removes the old row for this menu_id
            // and redraws the purchase screen; then the new values are inserted without any
            // duplicate check.
            delete_product(menu_id); // TO DELETE PRODUCT
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("menu_id", menu_id); //dish ID
            values.put("menu_name", menu_name);
            values.put("menu_qty", menu_qty);
            values.put("menu_rate", menu_rate);
            values.put("menu_amount", menu_amount);
            values.put("disc_per", disc_per);
            values.put("disc_amount", disc_amount);;
            values.put("taxable_amount", taxable_amount);
            values.put("igst_per", igst_per);
            values.put("igst_amount", igst_amount);
            values.put("cgst_per", cgst_per);
            values.put("cgst_amount", cgst_amount);
            values.put("sgst_per", sgst_per);;
            values.put("sgst_amount", sgst_amount);
            values.put("other_amount", other_amount);
            values.put("total_amount", total_amount);
            values.put("menu_unit", menu_unit);
            values.put("store_id", store_id);
            values.put("store_name", store_name);

            // New row id, or -1 if SQLite rejects it.
            long id = db.insert("m_purchase_prod", null, values);
            Log.d("ins_id",""+id);
            db.close();

        return id;
    }

    public long insert_stock_item(String purchase_date, String ref_no, String product_id, String product_name
            , String supplier_nm, String supplier_id, String bill_no, String bill_amt
            , String free_qty, String quanty, String prate, String unit, String store_nm
            , String flag, String from_store_id, String to_store_id, String production_flag, String quantity_two, String unit_two) {

        // Routes a line by production_flag: "raw" or an empty flag goes to purchase_master_tbl,
        // "pro" goes to product_output_tbl. Any other value writes nothing and returns 0.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Stays 0 when the product already exists or when the flag matches neither branch.
        long id=0;

        /* Production Raw Data */
        if(production_flag.equals("raw") || production_flag.equals(""))
        {
            //CHECK EXISTING DATA ////////
            Cursor c = db.rawQuery("SELECT product_id FROM purchase_master_tbl WHERE product_id=?", new String[]{String.valueOf(product_id)});
            Log.d("product_found", "" + c.getCount());

            // As on the purchase screen, a product can be added once; a repeat shows the dialog
            // and inserts nothing.
            if (c.getCount() == 0) {
                values.put("purchase_date", purchase_date);
                values.put("ref_no", ref_no);
                values.put("product_id", product_id); //dish ID
                values.put("product_name", product_name);
                values.put("supplier_name", supplier_nm);
                values.put("supplier_id", supplier_id);
                values.put("bill_no", bill_no);
                values.put("bill_amt", bill_amt);
                values.put("free_qty", free_qty);
                values.put("quanty", quanty);
                values.put("prate", prate);
                values.put("unit", unit);
                values.put("store_name", store_nm);
                values.put("from_store_id", from_store_id);
                values.put("to_store_id", to_store_id);
                values.put("production_flag", production_flag);
                values.put("quantity_two", quantity_two);
                values.put("unit_two", unit_two);


                // Only transfer lines record the destination store name, read from Transfer's
                // static field; other flags leave store_name_to null.
                if (flag.equals("transfer")) {
                    values.put("store_name_to", Transfer.to_store_nm);
                }


                id = db.insert("purchase_master_tbl", null, values);
                Log.d("insertedd",""+id);

            }

            else {
                alert_product_exist();
            }

            Log.d("ins_id",""+id);
            // Redraws the screen named by flag from purchase_master_tbl whether or not a row was
            // inserted.
            getAll_stock_items(flag);

        }
        /* End Production Raw Data */

        /* Production Output Data */
        if(production_flag.equals("pro")) {
            //CHECK EXISTING DATA ////////
            Cursor c = db.rawQuery("SELECT product_id_op FROM product_output_tbl WHERE product_id_op=?", new String[]{String.valueOf(product_id)});
            Log.d("product_found", "" + c.getCount());

            // The output side checks product_id_op the same way.
            if (c.getCount() == 0) {
                values.put("purchase_date_op", purchase_date);
                values.put("ref_no_op", ref_no);
                values.put("product_id_op", product_id); //dish ID
                values.put("product_name_op", product_name);
                values.put("supplier_name_op", supplier_nm);
                values.put("supplier_id_op", supplier_id);
                values.put("bill_no_op", bill_no);
                values.put("bill_amt_op", bill_amt);
                values.put("free_qty_op", free_qty);
                values.put("quanty_op", quanty);
                values.put("prate_op", prate);
                values.put("unit_op", unit);
                values.put("store_name_op", store_nm);
                values.put("from_store_id_op", from_store_id);
                // The output table's column has no _op suffix, so this key must stay exactly
                // to_store_id.
                values.put("to_store_id", to_store_id);
                values.put("production_flag_op", production_flag);

                if (flag.equals("transfer")) {
                    values.put("store_name_to_op", Transfer.to_store_nm);
                }

                id = db.insert("product_output_tbl", null, values);

            }

            else {
                alert_product_exist();
            }

            Log.d("ins_id",""+id);
            // Redraws the output table for the same flag.
            getAll_stock_items_pro_op(flag);

        }
        /* End Production Output Data */

        db.close();

        return id;
    }
    //Insert menu rates
    public long insert_menu_rates(String dish_id,String outlet_id,String dish_rate) {

        // No duplicate check: a second insert for the same dish and outlet adds another row, and
        // get_menu_rate then returns whichever matching row the query yields last.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("r_dish_id", dish_id);
        values.put("r_outlet_id", outlet_id);
        values.put("r_dish_rate", dish_rate);

        long id = db.insert("dish_rate_tbl", null, values);
        db.close();

        return id;
    }

    //Insert dishes
    public long insert_dish_data(String loc_dish_id, String loc_subcat_id, String loc_dish_name
            ,String loc_dish_code,String loc_dish_rate
            ,String loc_dish_qty,String loc_dish_alice,String loc_dish_img
            ,String loc_dish_print_nm, String loc_dish_kitchen_screen, String loc_dish_print, String loc_dish_item_mode) {

        // Stores the dish as given. Every value arrives as a String, and SQLite converts it by the
        // column's affinity, so "12" lands as the number 12 in an INTEGER column.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("loc_dish_id", loc_dish_id);
        values.put("loc_subcat_id", loc_subcat_id);
        values.put("loc_dish_name", loc_dish_name);
        values.put("loc_dish_code", loc_dish_code);
        values.put("loc_dish_rate", loc_dish_rate);
        values.put("loc_dish_qty", loc_dish_qty);
        values.put("loc_dish_alice", loc_dish_alice);
        values.put("loc_dish_img", loc_dish_img);
        values.put("loc_dish_print_nm", loc_dish_print_nm);
        values.put("loc_dish_kitchen_screen", loc_dish_kitchen_screen);
        values.put("loc_dish_print", loc_dish_print);
        values.put("loc_dish_item_mode", loc_dish_item_mode);

        long id = db.insert("dishes_tbl", null, values);
        Log.d("ins_menu_id",""+id);
        db.close();

        return id;
    }

    //ADD DATA TO CART TBL
    public long insertNote(String dish_id, String dish_nm, String dish_code, String dish_price, String dish_qty, String dish_print_nm, String dish_kitchen_screen, String dish_print, String dish_instructions, String dish_item_mode) {

        Log.d("ddddis", dish_kitchen_screen);
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        // Used only by the insert branch; the update branch passes its values to execSQL directly.
        ContentValues values = new ContentValues();
        // row id and timestamp are filled in automatically
        values.put("dish_id", dish_id); //dish ID
        values.put("dish_nm", dish_nm);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);
        values.put("dish_print_nm", dish_print_nm);
        values.put("dish_kitchen_screen", dish_kitchen_screen);
        values.put("dish_print", dish_print);
        values.put("dish_instructions", dish_instructions);
        values.put("dish_item_mode", dish_item_mode);

        //CHECK EXISTING DATA ////////
        Cursor c = db.rawQuery("SELECT * FROM cart_tbl WHERE dish_id=?", new String[]{String.valueOf(dish_id)});
        long id=0;

        // Upsert by dish_id. An existing row gets the new name, code, price, quantity, print name
        // and instructions but keeps its kitchen-screen, print and item-mode values. Example:
        // tapping + on a dish at quantity 2 calls this with "3", which updates the row and returns
        // 0.
        if(c.moveToFirst())
        {
            Log.d("qqqq","YES");
            db.execSQL("UPDATE cart_tbl SET dish_nm = ?, dish_code=?,dish_price=?,dish_qty=?,dish_print_nm=?,dish_instructions=? WHERE dish_id = ?",
                    new Object[]{dish_nm, dish_code, dish_price, dish_qty, dish_print_nm, dish_instructions, dish_id});

            // Both branches redraw the whole dashboard cart and recompute its totals; that loader
            // also reloads the extra charges.
            getAll_local_dishes_for_cart();
        }

        else {
            // Returns the new row id, or -1 if the insert is rejected.
            id = db.insert("cart_tbl", null, values);
            getAll_local_dishes_for_cart();
        }

        // close db connection
        db.close();

        // return newly inserted row id, 0 when an existing row was updated
        return id;
    }

    /**
     * Records a table's reservation time in ago_time_tbl: an id with no row gets one with the
     * current time in milliseconds since the epoch.
     */
    public void save_time(String tbl_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        long today = new Date().getTime();
        values.put("tbl_id",tbl_id);
        values.put("reserved_time",today);

        Cursor c = db.rawQuery("SELECT * FROM ago_time_tbl WHERE tbl_id=?", new String[]{String.valueOf(tbl_id)});

        if(c.moveToFirst())
        {
            db.execSQL("UPDATE ago_time_tbl SET reserved_time = date WHERE tbl_id = ?", new Object[]{tbl_id});
        }

        else {
            db.insert("ago_time_tbl", null, values);
        }
    }

    //Add charges
    public String save_extra_charges(String charge_id, String charge_nm, String charge_val, String charge_typ) {

        // Returns "exist" when charge_id is already stored and "inserted" otherwise; a second call
        // with the same id leaves the stored row unchanged.
        String str_status="";

        Log.d("chval",charge_val);
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("charge_id", charge_id);
        values.put("charge_nm", charge_nm);
        // charge_val goes into a REAL column, so a numeric string such as "10" is stored as 10.0.
        values.put("charge_val", charge_val);
        values.put("charge_typ", charge_typ);

        //CHECK EXISTING DATA ////////
        Cursor c = db.rawQuery("SELECT * FROM extra_charges_tbl WHERE charge_id=?", new String[]{String.valueOf(charge_id)});

        if(c.moveToFirst())
        {
            str_status = "exist";
        }

        else {
            //INSERT
            db.insert("extra_charges_tbl", null, values);

            str_status = "inserted";
        }

        // Redraws the dashboard cart, which zeroes the charge total and re-adds every stored
        // charge, whichever branch ran.
        getAll_local_dishes_for_cart();

        Log.d("extrs",str_status);

        return str_status;
    }

    //DElETE EXTRA CHARGES
    public void delete_extra_charge(String charge_id)
    {
        // Removes the charge and reloads the dashboard charge list and adapter. The total text is
        // not reset here, so getAll_extra_charges adds the remaining charges onto its current
        // value.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM extra_charges_tbl" + " WHERE charge_id" + "=?", new Object[]{charge_id});
        db.close();

        getAll_extra_charges();
    }

    //DElETE EXTRA CHARGES
    public void delete_extra_charge_view(String charge_id,String charge_val)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM extra_charges_tbl" + " WHERE charge_id" + "=?", new Object[]{charge_id});
        db.close();

        // Subtracts the removed charge's value as passed from the bill screen's charge total.
        // Example: a total of "25.00" and a charge_val of "10" give "15.00".
        String str_extra_charge = String.format("%.2f",Float.parseFloat(view_bill.txt_extra_charges.getText().toString().trim())-Float.parseFloat(charge_val));

        view_bill.txt_extra_charges.setText(str_extra_charge);

        // Reloads the bill screen's charge list; that loader first adds each charge onto
        // txt_extra_charges and then overwrites the text with the accumulated sum field.
        getAll_extra_charges_for_view();
    }

    public Note getNote(long id) {
        // get readable database as we are not inserting anything
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("cart_tbl",
                new String[]{"id", "dish_id", "timestamp"},
                "id=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // prepare note object
        Note note = new Note(
                cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("dish_id")),
                cursor.getString(cursor.getColumnIndex("dish_code")),
                cursor.getString(cursor.getColumnIndex("dish_price")),
                cursor.getString(cursor.getColumnIndex("dish_qty")),
                cursor.getString(cursor.getColumnIndex("timestamp")));

        // close the cursor
        cursor.close();

        return note;
    }

    /**
     * Reads every cart row into a Note.
     */
    public List<Note> getAllNotes() {
        List<Note> notes = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM cart_tbl";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Note note = new Note();
                // setId receives dish_id, not the row's COLUMN_ID, so the ids in the returned list
                // are dish ids.
                note.setId(cursor.getInt(cursor.getColumnIndex("dish_id")));
                note.setNote(cursor.getString(cursor.getColumnIndex("dish_nm")));
                note.setDish_code(cursor.getString(cursor.getColumnIndex("dish_code")));
                note.setDish_price(cursor.getString(cursor.getColumnIndex("dish_price")));
                note.setDish_qty(cursor.getString(cursor.getColumnIndex("dish_qty")));

                // Adding note to list
                notes.add(note);
            } while (cursor.moveToNext());
        }

        Log.d("list_c",""+notes.size());

        // close db connection
        db.close();

        // return notes list
        return notes;
    }

    /**
     * Builds one clickable view per sub-category into frg_dash.lay_sub_cats and shows the full
     * menu. Clicking a category loads only its dishes for the stored outlet; clicking one named
     * ALL loads every dish, long-clicks home's sync button and stores first_time = "yes".
     */
    public void getAll_local_sub_cats() {
        sub_cats = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM sub_cat_tbl";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Held in final locals so the click listener below can read them after the cursor
                // has moved on.
                final int cat_id = cursor.getInt(cursor.getColumnIndex("cat_id"));
                final String sub_cat_nm = cursor.getString(cursor.getColumnIndex("cat_nm"));

                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View addView = layoutInflater.inflate(R.layout.sub_cat_item, null);
                TextView sub_cat_id = (TextView) addView.findViewById(R.id.sub_cat_id);
                TextView sub_cat_name = (TextView) addView.findViewById(R.id.sub_cat_name);

                final String cat_id1 = Integer.toString(cat_id);
                sub_cat_id.setText(cat_id1);
                sub_cat_name.setText(sub_cat_nm);
                Log.d("subcatslist", sub_cat_nm);
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The comparison ignores case, so "All" and "all" also load the whole
                        // menu.
                        if (sub_cat_nm.equalsIgnoreCase("ALL")) {
                            String outlet_id = splash.loginPreferences.getString("outlet_id", "0");
                            getAll_local_dishes(outlet_id);
                            Log.d("subcat", sub_cat_nm);
                            frg_dash.menu_adapter = new Menu_Adapter(context, DatabaseHelper.Menu_List);
                            frg_dash.RecyclerView_menues.setAdapter(frg_dash.menu_adapter);

                            if (sub_cat_nm.equalsIgnoreCase("ALL")) {

                                home.expandableButton_sync_data.performLongClick();

                                // commit() writes the preference synchronously before returning.
                                splash.loginPrefsEditor.putString("first_time", "yes");
                                splash.loginPrefsEditor.commit();
                            }

                        } else {
                            String outlet_id = splash.loginPreferences.getString("outlet_id", "0");
                            // Loads only dishes whose loc_subcat_id equals this category id.
                            getAll_local_dishes_sub_cat(cat_id1, outlet_id);

                            frg_dash.menu_adapter = new Menu_Adapter(context, DatabaseHelper.Menu_List);
                            frg_dash.RecyclerView_menues.setAdapter(frg_dash.menu_adapter);

                        }
                    }
                });
                // Each category row reloads the whole menu and resets the adapter, so with n
                // categories the dish table is read n + 1 times, ending on the unfiltered list.
                String outlet_id = splash.loginPreferences.getString("outlet_id", "0");
                getAll_local_dishes(outlet_id);
                frg_dash.menu_adapter = new Menu_Adapter(context, DatabaseHelper.Menu_List);
                frg_dash.RecyclerView_menues.setAdapter(frg_dash.menu_adapter);
                // lay_sub_cats is not cleared in this method, so calling it twice lists the
                // categories twice.
                frg_dash.lay_sub_cats.addView(addView);
            } while (cursor.moveToNext());
        }
        // Runs even when the category table is empty, so the dashboard shows every dish once this
        // call returns.
        String outlet_id = splash.loginPreferences.getString("outlet_id", "0");
        getAll_local_dishes(outlet_id);
        frg_dash.menu_adapter = new Menu_Adapter(context, DatabaseHelper.Menu_List);
        frg_dash.RecyclerView_menues.setAdapter(frg_dash.menu_adapter);

        int cntt = sub_cats.size();
        db.close();
    }

    /**
     * Rebuilds the four index-aligned charge lists and the dashboard charge adapter and adds each
     * charge's amount onto frg_dash.txt_extra_charges. It does not reset that text;
     * getAll_local_dishes_for_cart sets it to "0.00" before calling here.
     */
    public void getAll_extra_charges() {
        list_extra_charges = new ArrayList<>();
        getList_extra_charges_ids = new ArrayList<>();
        getList_extra_charges_amounts = new ArrayList<>();
        list_extra_charges_names = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM extra_charges_tbl";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d("extra_val_count", "" + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {

                int charge_id = cursor.getInt(cursor.getColumnIndex("charge_id"));
                String charge_name = cursor.getString(cursor.getColumnIndex("charge_nm"));

                float charge_value_f = cursor.getFloat(cursor.getColumnIndex("charge_val"));
                // String.format uses the default locale, while the branches below read
                // frg_dash.txt_extra_charges back with Float.parseFloat, so both rely on a '.'
                // decimal separator.
                String charge_value = String.format("%.2f", charge_value_f);
                String charge_type = cursor.getString(cursor.getColumnIndex("charge_typ"));

                // type "1" is a flat amount, any other type a percentage of the subtotal
                if (charge_type.equals("1")) {
                    // Flat charge: its value is added as is. Example: a text of "0.00" and a flat
                    // charge of 20 give "20.00".
                    float extra_charge_value = 0;

                    extra_charge_value = extra_charge_value + charge_value_f;
                    String extra_charge_val_txt = String.format("%.2f", Float.parseFloat(frg_dash.txt_extra_charges.getText().toString().trim()) + extra_charge_value);
                    frg_dash.txt_extra_charges.setText(extra_charge_val_txt);

                } else {

                    // Percentage of the value NotesAdapter.stat_sub_tot holds when this runs, not
                    // of frg_dash.txt_total. Example: 200 and a 5 percent charge add 10.00.
                    float percent_amount = (NotesAdapter.stat_sub_tot * charge_value_f / 100);

                    String extra_charge_val_txt = String.format("%.2f", Float.parseFloat(frg_dash.txt_extra_charges.getText().toString().trim()) + percent_amount);
                    frg_dash.txt_extra_charges.setText(extra_charge_val_txt);

                }

                // The amounts list gets the formatted stored value, not the computed amount, so a
                // 5 percent charge is listed as "5.00".
                getList_extra_charges_ids.add(charge_id);
                list_extra_charges_names.add(charge_name);
                getList_extra_charges_amounts.add(charge_value);
                Log.d("extra_val", charge_value);

                extra_char extra_ch = new extra_char(charge_id,charge_name,charge_value,charge_type);
                list_extra_charges.add(extra_ch);
            } while (cursor.moveToNext());
        }

        // A new adapter over the freshly built list replaces the previous one.
        extra_ch_adapter extra_Ch_adapter = new extra_ch_adapter(list_extra_charges, context);

        frg_dash.list_extra_ch.setAdapter(extra_Ch_adapter);

        Log.d("list_c", list_extra_charges.size() + "");

        db.close();
    }

    /**
     * Redraws the purchase invoice table from purchase_master_tbl and recomputes the totals in
     * PurchaseMaster's edit boxes. from_action names the field the user just edited, so its
     * partner (percent or amount) is derived from it before the totals run; any other value
     * derives nothing.
     */
    public void getAll_purchase_items(String from_action) {
        PurchaseMaster.tbl_products.removeAllViews();
        // removeAllViews also took away the header, so init() puts it back before the data rows.
        init();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM purchase_master_tbl";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.d("extra_val_count", "" + cursor.getCount());
        if (cursor.moveToFirst()) {

            // Sum of the row amounts, which becomes the invoice subtotal.
            float first_total_val = 0;
            do {
                String purchase_date = cursor.getString(cursor.getColumnIndex("purchase_date"));
                int ref_no = cursor.getInt(cursor.getColumnIndex("ref_no"));
                final int product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
                String product_name = cursor.getString(cursor.getColumnIndex("product_name"));
                String supplier_name = cursor.getString(cursor.getColumnIndex("supplier_name"));
                int supplier_id = cursor.getInt(cursor.getColumnIndex("supplier_id"));
                int bill_no = cursor.getInt(cursor.getColumnIndex("bill_no"));
                float bill_amt = cursor.getFloat(cursor.getColumnIndex("bill_amt"));
                float free_qty = cursor.getFloat(cursor.getColumnIndex("free_qty"));
                float quanty = cursor.getFloat(cursor.getColumnIndex("quanty"));
                float prate = cursor.getFloat(cursor.getColumnIndex("prate"));
                String unit = cursor.getString(cursor.getColumnIndex("unit"));
                String store_name = cursor.getString(cursor.getColumnIndex("store_name"));
                float quantity_two = cursor.getFloat(cursor.getColumnIndex("quantity_two"));
                String unit_two = cursor.getString(cursor.getColumnIndex("unit_two"));

                Log.d("supplyname", store_name);

                TableRow tr = new TableRow(context);
                tr.setPadding(0, 15, 0, 15);
                tr.setBackgroundResource(R.drawable.row_border);
                // The row id is the cursor position, starting at 0.
                tr.setId(cursor.getPosition());
                tr.setGravity(Gravity.CENTER_VERTICAL);
                int rowId = tr.getId();
                int rem = rowId % 2;

                // Never added to the row; it only carries the product id into the delete listener.
                TextView txt_prod_id = new TextView(context);
                txt_prod_id.setText(product_id + "");

                TextView txt_delete = new TextView(context);
                txt_delete.setText("  X");
                txt_delete.setPadding(20, 5, 20, 5);
                txt_delete.setTypeface(txt_delete.getTypeface(), Typeface.BOLD);
                txt_delete.setGravity(Gravity.CENTER);

                txt_delete.setTextColor(Color.parseColor("#0f70b7"));
                txt_delete.setGravity(Gravity.CENTER);

                tr.addView(txt_delete);

                // Confirms, then calls delete_product with this id, which deletes by menu_id in
                // m_purchase_prod and redraws this table.
                txt_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert_delete_product(txt_prod_id.getText().toString().trim());
                    }
                });

                TextView txt_sno = new TextView(context);
                // Serial numbers start at 1.
                int sno = cursor.getPosition() + 1;
                txt_sno.setText(sno + "");
                txt_sno.setTextColor(Color.BLACK);
                txt_sno.setGravity(Gravity.CENTER);
                tr.addView(txt_sno);

                TextView txt_product = new TextView(context);

                txt_product.setText(product_name+"   ");

                txt_product.setTextColor(Color.BLACK);
                txt_product.setGravity(Gravity.LEFT);
                tr.addView(txt_product);

                TextView txt_quanty = new TextView(context);
                txt_quanty.setText(quanty + "");
                txt_quanty.setTextColor(Color.BLACK);
                txt_quanty.setGravity(Gravity.LEFT);
                tr.addView(txt_quanty);

                TextView txt_unit = new TextView(context);
                txt_unit.setText(unit);
                txt_unit.setTextColor(Color.BLACK);
                txt_unit.setGravity(Gravity.LEFT);
                tr.addView(txt_unit);

                TextView txt_free_qty = new TextView(context);
                txt_free_qty.setText(free_qty + "");
                txt_free_qty.setTextColor(Color.BLACK);
                txt_free_qty.setGravity(Gravity.LEFT);
                tr.addView(txt_free_qty);

                TextView txt_prate = new TextView(context);
                txt_prate.setText(prate + "");
                txt_prate.setTextColor(Color.BLACK);
                txt_prate.setGravity(Gravity.LEFT);
                tr.addView(txt_prate);

                TextView txt_bill_amt = new TextView(context);
                txt_bill_amt.setText(bill_amt + "");
                txt_bill_amt.setTextColor(Color.BLACK);
                txt_bill_amt.setGravity(Gravity.LEFT);
                tr.addView(txt_bill_amt);

                first_total_val = first_total_val + Float.parseFloat(txt_bill_amt.getText().toString().trim());

                TextView txt_store_name = new TextView(context);
                txt_store_name.setText(store_name);
                txt_store_name.setTextColor(Color.BLACK);
                txt_store_name.setGravity(Gravity.LEFT);
                tr.addView(txt_store_name);

                // Two more cells only when secondary units are on; init() adds the matching
                // headers under the same check.
                if (PurchaseMaster.str_secondary_unit_applicable.equals("1")) {
                    TextView txt_quanty_two = new TextView(context);
                    txt_quanty_two.setText(quantity_two+"");
                    txt_quanty_two.setTextColor(Color.BLACK);
                    txt_quanty_two.setGravity(Gravity.LEFT);
                    tr.addView(txt_quanty_two);

                    TextView txt_unit_two = new TextView(context);
                    txt_unit_two.setText(unit_two+"");
                    txt_unit_two.setTextColor(Color.BLACK);
                    txt_unit_two.setGravity(Gravity.LEFT);
                    tr.addView(txt_unit_two);
                }

                PurchaseMaster.tbl_products.addView(tr);

            } while (cursor.moveToNext());


            // Written before the blank checks below, so the subtotal box always holds a number
            // here.
            PurchaseMaster.et_sub_tot.setText(first_total_val + "");

            // Blank boxes become "0" so the unguarded Float.parseFloat calls after the branches do
            // not throw on them. et_taxable_amt is not defaulted; the tax branches catch its parse
            // errors instead.
            if(PurchaseMaster.et_disc_amt.getText().toString().trim().equals("")){PurchaseMaster.et_disc_amt.setText("0");}
            if(PurchaseMaster.et_sub_tot.getText().toString().trim().equals("")){PurchaseMaster.et_sub_tot.setText("0");}
            if(PurchaseMaster.et_disc_amt.getText().toString().trim().equals("")){PurchaseMaster.et_disc_amt.setText("0");}
            if(PurchaseMaster.et_freight.getText().toString().trim().equals("")){PurchaseMaster.et_freight.setText("0");}
            if(PurchaseMaster.et_trade_discount_amt.getText().toString().trim().equals("")){PurchaseMaster.et_trade_discount_amt.setText("0");}
            if(PurchaseMaster.et_other_amt.getText().toString().trim().equals("")){PurchaseMaster.et_other_amt.setText("0");}
            if(PurchaseMaster.et_igst_per.getText().toString().trim().equals("")){PurchaseMaster.et_igst_per.setText("0");}
            if(PurchaseMaster.et_igst_amt.getText().toString().trim().equals("")){PurchaseMaster.et_igst_amt.setText("0");}
            if(PurchaseMaster.et_sgst_per.getText().toString().trim().equals("")){PurchaseMaster.et_sgst_per.setText("0");}
            if(PurchaseMaster.et_sgst_amt.getText().toString().trim().equals("")){PurchaseMaster.et_sgst_amt.setText("0");}
            if(PurchaseMaster.et_cgst_per.getText().toString().trim().equals("")){PurchaseMaster.et_cgst_per.setText("0");}
            if(PurchaseMaster.et_cgst_amt.getText().toString().trim().equals("")){PurchaseMaster.et_cgst_amt.setText("0");}
            if(PurchaseMaster.et_vat_amt.getText().toString().trim().equals("")){PurchaseMaster.et_vat_amt.setText("0");}
            if(PurchaseMaster.et_vat.getText().toString().trim().equals("")){PurchaseMaster.et_vat.setText("0");}

            // Example: a subtotal of 1000 and a discount amount of 50 give a discount percent of
            // 5.0, written as the unrounded float.
            if(from_action.equals("disc_amt")){
                try {
                    // A zero subtotal makes this float division give Infinity or NaN instead of
                    // throwing, so the catch does not run and that text is shown.
                    float d1 = Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim()) * 100 / Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());
                    String disc_p = String.format("%.2f", d1);
                    PurchaseMaster.et_disc_per.setText(d1 + "");
                }catch (Exception e){PurchaseMaster.et_disc_per.setText("0");}
            }else if(from_action.equals("disc_per")){
                try{
                    // Example: a subtotal of 1000 at 5 percent gives a discount amount of 50.0.
                    float d1 = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_disc_per.getText().toString().trim()) / 100;
                    PurchaseMaster.et_disc_amt.setText(d1 + "");
                }catch (Exception e){PurchaseMaster.et_disc_amt.setText("0");}
             }else if(from_action.equals("igst_per")){
                try {
                    // Tax amounts are taken on et_taxable_amt as it stands, before the taxable
                    // amount is recomputed below. Example: 950 at 18 percent gives 171.0.
                    float d1 = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_igst_per.getText().toString().trim()) / 100;
                    PurchaseMaster.et_igst_amt.setText(d1 + "");
                }catch (Exception e){PurchaseMaster.et_igst_amt.setText("0");}
            }else if(from_action.equals("igst_amt")) {
                try {
                    float f_texable = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    // The reverse direction on the same base. Example: 171 on 950 gives 18.0
                    // percent.
                    float d1 = Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim()) * 100 / f_texable;
                    PurchaseMaster.et_igst_per.setText(d1 + "");
                }catch(Exception e){PurchaseMaster.et_igst_per.setText("0");}
            } else if(from_action.equals("cgst_per")){
                try{
                    float d1 = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_cgst_per.getText().toString().trim()) / 100;
                    PurchaseMaster.et_cgst_amt.setText(d1 + "");
                }catch (Exception e){PurchaseMaster.et_cgst_amt.setText("0");}
            } else if(from_action.equals("cgst_amt")){
                try {
                    float f_texable = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float d1 = Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim()) * 100 / f_texable;
                    PurchaseMaster.et_cgst_per.setText(d1 + "");
                }catch(Exception e){PurchaseMaster.et_cgst_per.setText("0");}
            } else if(from_action.equals("sgst_per")){
                try{
                    float d1 = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_sgst_per.getText().toString().trim()) / 100;
                    PurchaseMaster.et_sgst_amt.setText(d1 + "");
                }catch (Exception e){PurchaseMaster.et_sgst_amt.setText("0");}
            } else if(from_action.equals("sgst_amt")){
                try {
                    float f_texable = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float d1 = Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim()) * 100 / f_texable;
                    PurchaseMaster.et_sgst_per.setText(d1 + "");
                }catch(Exception e){PurchaseMaster.et_sgst_per.setText("0");}
            }else if(from_action.equals("vat_per")){
                try{
                    float d1 = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim()) * Float.parseFloat(PurchaseMaster.et_vat.getText().toString().trim()) / 100;
                    PurchaseMaster.et_vat_amt.setText(d1 + "");
                }catch(Exception e) {PurchaseMaster.et_vat_amt.setText("0");}

            } else if(from_action.equals("vat_amt")){
                try {
                    float f_texable = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
                    float d1 = Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim()) * 100 / f_texable;
                    PurchaseMaster.et_vat.setText(d1 + "");
                }catch(Exception e){PurchaseMaster.et_vat.setText("0");}
            }


            // Re-reads the boxes, including any value just written by the branch above.
            float f_val = Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim());
            float f_val2 = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());
            float f_val3 = Float.parseFloat(PurchaseMaster.et_freight.getText().toString().trim());

            // Taxable amount = subtotal − discount + freight. Example: 1000 − 50 + 20 = 970.
            float f_taxable = f_val2 - f_val + f_val3;
            PurchaseMaster.et_taxable_amt.setText("" + f_taxable);

            // Adds every tax amount and other charges, then takes off the trade discount. Example:
            // 970 + 174.6 + 5 − 10 = 1139.6 when the other taxes are 0.
            float f_tot = f_taxable +
                          Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim())+
                          Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim())+
                          Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim())+
                          Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim())+
                          Float.parseFloat(PurchaseMaster.et_other_amt.getText().toString().trim())-
                          Float.parseFloat(PurchaseMaster.et_trade_discount_amt.getText().toString().trim());

            // Math.round(float) rounds half up to a whole number. Example: 1139.6 becomes 1140, so
            // the round-off box gets about 0.4 as raw float text.
            float f_grand_tot = Math.round(f_tot);

            float f_roundoff = f_grand_tot - f_tot;

            PurchaseMaster.et_round_off_amt.setText(f_roundoff+"");

            String val_str = String.format("%.2f", f_grand_tot);

            PurchaseMaster.et_grand_total_amt.setText(val_str);

            // Then the full recomputation runs, rederiving the discount and every tax pair from
            // the values just written and overwriting the taxable amount and totals again.
            calculate_taxaction();

        }else{
            // With no lines every total box is reset to "0".
            PurchaseMaster.et_sub_tot.setText("0");
            PurchaseMaster.et_disc_amt.setText("0");
            PurchaseMaster.et_disc_per.setText("0");
            PurchaseMaster.et_freight.setText("0");

            PurchaseMaster.et_taxable_amt.setText("0");
            PurchaseMaster.et_igst_amt.setText("0");
            PurchaseMaster.et_igst_per.setText("0");

            PurchaseMaster.et_cgst_amt.setText("0");
            PurchaseMaster.et_cgst_per.setText("0");

            PurchaseMaster.et_sgst_amt.setText("0");
            PurchaseMaster.et_sgst_per.setText("0");

            PurchaseMaster.et_vat_amt.setText("0");
            PurchaseMaster.et_vat.setText("0");

            PurchaseMaster.et_other_amt.setText("0");
            PurchaseMaster.et_trade_discount_amt.setText("0");
            PurchaseMaster.et_round_off_amt.setText("0");

            PurchaseMaster.et_grand_total_amt.setText("0");

        }

        db.close();
    }

	/**
	 * Redraws the pending-line table of the screen named by act_flag (stock, consumption, wastage,
	 * transfer or production) from purchase_master_tbl and sets that screen's subtotal. Any other
	 * flag still reads every row but adds nothing to a table.
	 */
	public void getAll_stock_items(String act_flag) {
		float totalAmt_val=(float) 0.00;
		if(act_flag.equals("stock")){
			OpeningStock.tbl_products.removeAllViews();
			init2();
		}
		 else if(act_flag.equals("consumption")){
				Consumption.tbl_products.removeAllViews();
				init3();
		}
		else if(act_flag.equals("wastage")){
			Wastage.tbl_products.removeAllViews();
			init4();
	}
		else if(act_flag.equals("transfer")){
			Transfer.tbl_products.removeAllViews();
			init5();
	}
		else if(act_flag.equals("production")){
			Production.tbl_products_raw.removeAllViews();
			init6();
	}
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "SELECT  * FROM purchase_master_tbl";
		Cursor cursor = db.rawQuery(selectQuery, null);
		Log.d("extra_val_count", ""+cursor.getCount());
		if (cursor.moveToFirst()) {
			do {
				// Several columns are read and discarded; only product, quantity, rate, amount,
				// store and the second-unit values are used.
				cursor.getString(cursor.getColumnIndex("purchase_date"));
				cursor.getInt(cursor.getColumnIndex("ref_no"));
				final int Product_id = cursor.getInt(cursor.getColumnIndex("product_id"));
				String productname = cursor.getString(cursor.getColumnIndex("product_name"));
				cursor.getString(cursor.getColumnIndex("supplier_name"));
				cursor.getInt(cursor.getColumnIndex("supplier_id"));
				cursor.getInt(cursor.getColumnIndex("bill_no"));
				float bill_amt=cursor.getFloat(cursor.getColumnIndex("bill_amt"));
				cursor.getFloat(cursor.getColumnIndex("free_qty"));
				float quantity= cursor.getFloat(cursor.getColumnIndex("quanty"));
				float prate= cursor.getFloat(cursor.getColumnIndex("prate"));
				String unit= cursor.getString(cursor.getColumnIndex("unit"));
				final String store_name = cursor.getString(cursor.getColumnIndex("store_name"));
				cursor.getString(cursor.getColumnIndex("store_name_to"));
				cursor.getString(cursor.getColumnIndex("production_flag"));
				final float quantity_two = cursor.getFloat(cursor.getColumnIndex("quantity_two"));
				final String unit_two = cursor.getString(cursor.getColumnIndex("unit_two"));
				Log.d("supplyname", unit_two);
				final 	TableRow row = new TableRow(context);
				row.setPadding(0, 15, 0, 15);
				row.setBackgroundResource(R.drawable.row_border);
				row.setId(cursor.getPosition());
				row.setGravity(Gravity.CENTER_VERTICAL);
				int colorpos = row.getId();
				int col=colorpos%2;
				// Not shown; it carries the product id into the delete listener.
				final 	TextView p_id= new TextView(context);
				p_id.setText(""+Product_id);
				final 	TextView txt_delete= new TextView(context);
				txt_delete.setText("  X");
				txt_delete.setPadding(20, 5, 20, 5);
				txt_delete.setTypeface(txt_delete.getTypeface(), Typeface.BOLD);
				txt_delete.setGravity(Gravity.CENTER);
				txt_delete.setTextColor(Color.parseColor("#0f70b7"));

				txt_delete.setGravity(Gravity.CENTER);
				row.addView(txt_delete);
				// Confirms, then deletes by product_id from purchase_master_tbl and redraws with
				// the same flag.
				txt_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert_delete_stock_product(p_id.getText().toString().trim(), act_flag);
					}
				});
				final 	TextView slno = new TextView(context);
				slno.setText("" + (cursor.getPosition()+1));
				slno.setTextColor(Color.BLACK);
				slno.setGravity(Gravity.CENTER);
				row.addView(slno);
				final	TextView product_name = new TextView(context);
				product_name.setText(productname+"   ");
				product_name.setTextColor(Color.BLACK);
				product_name.setGravity(Gravity.LEFT);
				row.addView(product_name);
				final	TextView quantity_tv = new TextView(context);
				quantity_tv.setText(""+quantity);
				quantity_tv.setTextColor(Color.BLACK);
				quantity_tv.setGravity(Gravity.LEFT);
				row.addView(quantity_tv);
				final	TextView unittv = new TextView(context);
				unittv.setText(unit);
				unittv.setTextColor(Color.BLACK);
				unittv.setGravity(Gravity.LEFT);
				row.addView(unittv);
				// The rate and amount cells and the subtotal apply to every flag except
				// "purchase".
				if(!act_flag.equals("purchase")){
					final	TextView ratetv = new TextView(context);
					ratetv.setText(""+prate);
					ratetv.setTextColor(Color.BLACK);
					ratetv.setGravity(Gravity.LEFT);
					row.addView(ratetv);
					final	TextView amounttv = new TextView(context);
					amounttv.setText(""+bill_amt);
					amounttv.setTextColor(Color.BLACK);
					amounttv.setGravity(Gravity.LEFT);
					row.addView(amounttv);
					// Example: row amounts of 120.0 and 80.5 give a subtotal of 200.5.
					float am=Float.parseFloat(amounttv.getText().toString().trim());
					totalAmt_val=totalAmt_val+am;
				}
	
				final	TextView storetv = new TextView(context);
				storetv.setText(store_name);
				storetv.setTextColor(Color.BLACK);
				storetv.setGravity(Gravity.LEFT);
				// This if has no braces, so it only decides whether the store cell is added
				// (skipped for transfer); the flag branches below run for every flag.
				if(!act_flag.equals("transfer"))
					row.addView(storetv);
					if(act_flag.equals("stock")){
						if(OpeningStock.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						OpeningStock.tbl_products.addView(row);
						
					}
					else if(act_flag.equals("consumption")){
						if(Consumption.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						Consumption.tbl_products.addView(row);
					}
					else if(act_flag.equals("wastage")){
						if(Wastage.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						Wastage.tbl_products.addView(row);
					}
					else if(act_flag.equals("transfer")){
						if(Transfer.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
							Log.d("transsss", "sss");
						}
						Transfer.tbl_products.addView(row);

					}
					else if(act_flag.equals("production")){
						// Production raw rows get no second-unit cells.
						Production.tbl_products_raw.addView(row);

					}
											
			} while (cursor.moveToNext());
			// With rows present the production branch leaves et_sub_tot as it was; with no rows it
			// is set to "0".
			if(act_flag.equals("stock")){
			OpeningStock.et_sub_tot.setText(""+totalAmt_val);
			}
			else if(act_flag.equals("consumption")){
			Consumption.et_sub_tot.setText(""+totalAmt_val);	
			}
			else if(act_flag.equals("wastage")){
			Wastage.et_sub_tot.setText(""+totalAmt_val);	
			}
			else if(act_flag.equals("transfer")){
			Transfer.et_sub_tot.setText(""+totalAmt_val);	
			}
			else if(act_flag.equals("production")){
			}
		} else {
			if(act_flag.equals("stock")){
				OpeningStock.et_sub_tot.setText("0");
			}
			else if(act_flag.equals("consumption")){
				Consumption.et_sub_tot.setText("0");	
				}
			else if(act_flag.equals("wastage")){
				Wastage.et_sub_tot.setText("0");	
				}
			else if(act_flag.equals("transfer")){
				Transfer.et_sub_tot.setText("0");	
				}
			else if(act_flag.equals("production")){
				Production.et_sub_tot.setText("0");	
				}
		}
		db.close();
	
	
	}
	
	/**
	 * Same drawing as getAll_stock_items but from product_output_tbl; for production it targets
	 * Production.tbl_products under init7's header. These rows have no rate or amount cells, so
	 * totalAmt_val stays 0 and the non-production subtotals are set to "0.0".
	 */
	public void getAll_stock_items_pro_op(String act_flag) {
		float totalAmt_val=(float) 0.00;
		
		if(act_flag.equals("stock")){
			OpeningStock.tbl_products.removeAllViews();
			init2();
		}
		 else if(act_flag.equals("consumption")){
				Consumption.tbl_products.removeAllViews();
				init3();
		}
		else if(act_flag.equals("wastage")){
			Wastage.tbl_products.removeAllViews();
			init4();
	}
		else if(act_flag.equals("transfer")){
			Transfer.tbl_products.removeAllViews();
			init5();
	}
		else if(act_flag.equals("production")){
			Production.tbl_products.removeAllViews();
			init7();
	}
		SQLiteDatabase db = this.getWritableDatabase();
		String selectQuery = "SELECT  * FROM product_output_tbl";
		Cursor cursor = db.rawQuery(selectQuery, null);
		Log.d("extra_val_count", ""+cursor.getCount());
		if (cursor.moveToFirst()) {
			do {
				cursor.getString(cursor.getColumnIndex("purchase_date_op"));
				cursor.getInt(cursor.getColumnIndex("ref_no_op"));
				final int Product_id = cursor.getInt(cursor.getColumnIndex("product_id_op"));
				String productname = cursor.getString(cursor.getColumnIndex("product_name_op"));
				String supplier_name=cursor.getString(cursor.getColumnIndex("supplier_name_op"));
				cursor.getInt(cursor.getColumnIndex("supplier_id_op"));
				cursor.getInt(cursor.getColumnIndex("bill_no_op"));
				float bill_amt=cursor.getFloat(cursor.getColumnIndex("bill_amt_op"));
				cursor.getFloat(cursor.getColumnIndex("free_qty_op"));
				float quantity= cursor.getFloat(cursor.getColumnIndex("quanty_op"));
				float prate= cursor.getFloat(cursor.getColumnIndex("prate_op"));
				String unit= cursor.getString(cursor.getColumnIndex("unit_op"));
				final String store_name = cursor.getString(cursor.getColumnIndex("store_name_op"));
				cursor.getString(cursor.getColumnIndex("production_flag_op"));
				// insert_stock_item does not write these two columns, so for its rows they read as
				// 0 and null.
				final float quantity_two = cursor.getFloat(cursor.getColumnIndex("quantity_two_op"));
				final String unit_two = cursor.getString(cursor.getColumnIndex("unit_two_op"));
				Log.d("supplyname", supplier_name);
				final 	TableRow row = new TableRow(context);
				row.setPadding(0, 15, 0, 15);
				row.setBackgroundResource(R.drawable.row_border);
				row.setId(cursor.getPosition());
				row.setGravity(Gravity.CENTER_VERTICAL);
				int colorpos = row.getId();
				int col=colorpos%2;
				final 	TextView p_id= new TextView(context);
				p_id.setText(""+Product_id);
				final 	TextView txt_delete= new TextView(context);
				txt_delete.setText("  X");
				txt_delete.setPadding(20, 5, 20, 5);
				txt_delete.setTypeface(txt_delete.getTypeface(), Typeface.BOLD);
				txt_delete.setGravity(Gravity.CENTER);
				txt_delete.setTextColor(Color.parseColor("#0f70b7"));

				txt_delete.setGravity(Gravity.CENTER);
				row.addView(txt_delete);
				
				
				txt_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						alert_delete_stock_product(p_id.getText().toString().trim(), act_flag);
					}
				});
				final 	TextView slno = new TextView(context);
				slno.setText("" + (cursor.getPosition()+1));
				slno.setTextColor(Color.BLACK);
				slno.setGravity(Gravity.CENTER);
				row.addView(slno);
				final	TextView product_name = new TextView(context);
				product_name.setText(productname+"   ");
				product_name.setTextColor(Color.BLACK);
				product_name.setGravity(Gravity.LEFT);
				row.addView(product_name);
				final	TextView quantity_tv = new TextView(context);
				quantity_tv.setText(""+quantity);
				quantity_tv.setTextColor(Color.BLACK);
				quantity_tv.setGravity(Gravity.LEFT);
				row.addView(quantity_tv);
				final	TextView unittv = new TextView(context);
				unittv.setText(unit);
				unittv.setTextColor(Color.BLACK);
				unittv.setGravity(Gravity.LEFT);
				row.addView(unittv);
				// rate and amount views are built but not shown in this table
				final	TextView ratetv = new TextView(context);
				ratetv.setText(""+prate);
				ratetv.setTextColor(Color.BLACK);
				ratetv.setGravity(Gravity.LEFT);
				final	TextView amounttv = new TextView(context);
				amounttv.setText(""+bill_amt);
				amounttv.setTextColor(Color.BLACK);
				amounttv.setGravity(Gravity.LEFT);
				final	TextView storetv = new TextView(context);
				storetv.setText(store_name);
				storetv.setTextColor(Color.BLACK);
				storetv.setGravity(Gravity.LEFT);
				// The store cell is added for every flag here, transfer included.
				row.addView(storetv);
														
					if(act_flag.equals("stock")){
						if(OpeningStock.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						OpeningStock.tbl_products.addView(row);
						
					}
					else if(act_flag.equals("consumption")){
						if(Consumption.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						Consumption.tbl_products.addView(row);
					}
					else if(act_flag.equals("wastage")){
						if(Wastage.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						Wastage.tbl_products.addView(row);
					}
					else if(act_flag.equals("transfer")){
						if(Transfer.str_secondary_unit_applicable.equals("1")){
							final	TextView quantitytwotv = new TextView(context);
							quantitytwotv.setText(""+quantity_two);
							quantitytwotv.setTextColor(Color.BLACK);
							quantitytwotv.setGravity(Gravity.LEFT);
							row.addView(quantitytwotv);
							final	TextView unittwotv = new TextView(context);
							unittwotv.setText(""+unit_two);
							unittwotv.setTextColor(Color.BLACK);
							unittwotv.setGravity(Gravity.LEFT);
							row.addView(unittwotv);
						}
						Transfer.tbl_products.addView(row);
					}
					else if(act_flag.equals("production")){
						Production.tbl_products.addView(row);

					}
			} while (cursor.moveToNext());
			if(act_flag.equals("stock")){
			OpeningStock.et_sub_tot.setText(""+totalAmt_val);
			}
			else if(act_flag.equals("consumption")){
			Consumption.et_sub_tot.setText(""+totalAmt_val);	
			}
			else if(act_flag.equals("wastage")){
			Wastage.et_sub_tot.setText(""+totalAmt_val);	
			}
			else if(act_flag.equals("transfer")){
			Transfer.et_sub_tot.setText(""+totalAmt_val);	
			}
			else if(act_flag.equals("production")){
			}
		} else {
			if(act_flag.equals("stock")){
				OpeningStock.et_sub_tot.setText("0");
			}
			else if(act_flag.equals("consumption")){
				Consumption.et_sub_tot.setText("0");	
				}
			else if(act_flag.equals("wastage")){
				Wastage.et_sub_tot.setText("0");	
				}
			else if(act_flag.equals("transfer")){
				Transfer.et_sub_tot.setText("0");	
				}
			else if(act_flag.equals("production")){
				Production.et_sub_tot.setText("0");	
				}
		}
		db.close();
	
	
	}
		



	/**
	 * Adds the header row to PurchaseMaster.tbl_products. Its cells must stay in the order
	 * getAll_purchase_items adds row cells: X, No., Product, Qty, Unit, Free Qty, Rate, Amount,
	 * Store, then Qty 2 and Unit 2 when secondary units are on.
	 */
	private void init() {
		PurchaseMaster.tbl_products.setBackgroundColor(Color.WHITE);
		TableRow row = new TableRow(context);
		row.setPadding(0, 10, 0, 10);
		row.setBackgroundResource(R.drawable.row_border);
		// The header also shows an X so its first column lines up with each row's delete cell.
		TextView ed = new TextView(context);
		ed.setText("  X");
		ed.setTextColor(Color.parseColor("#0f70b7"));
		ed.setTypeface(ed.getTypeface(), Typeface.BOLD);
		ed.setGravity(Gravity.CENTER);
		row.addView(ed);
		TextView tv1 = new TextView(context);
		tv1.setText("No. ");
		tv1.setTextColor(Color.parseColor("#000000"));
		tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
		tv1.setGravity(Gravity.CENTER);
		row.addView(tv1);

		TextView tv2 = new TextView(context);
		tv2.setText("Product ");
		tv2.setGravity(Gravity.LEFT);
		tv2.setTextColor(Color.parseColor("#000000"));
		tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
		row.addView(tv2);
		TextView tv3 = new TextView(context);
		tv3.setText("Qty ");
		tv3.setGravity(Gravity.LEFT);
		tv3.setTextColor(Color.parseColor("#000000"));
		tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
		row.addView(tv3);
		TextView tv4 = new TextView(context);
		tv4.setText("Unit ");
		tv4.setGravity(Gravity.LEFT);
		tv4.setTextColor(Color.parseColor("#000000"));
		tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
		row.addView(tv4);
		// Created here but added after Free Qty, so it becomes the Rate column.
		TextView tv4_fr = new TextView(context);
		TextView tv5 = new TextView(context);
		tv5.setText("Free Qty ");
		tv5.setGravity(Gravity.LEFT);
		tv5.setTextColor(Color.parseColor("#000000"));
		tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);
		row.addView(tv5);
		tv4_fr.setText("Rate ");
		tv4_fr.setGravity(Gravity.LEFT);
		tv4_fr.setTextColor(Color.parseColor("#000000"));
		tv4_fr.setTypeface(tv4_fr.getTypeface(), Typeface.BOLD);
		row.addView(tv4_fr);
		TextView tv5_amt = new TextView(context);
		tv5_amt.setText("Amount ");
		tv5_amt.setGravity(Gravity.LEFT);
		tv5_amt.setTextColor(Color.parseColor("#000000"));
		tv5_amt.setTypeface(tv5_amt.getTypeface(), Typeface.BOLD);
		row.addView(tv5_amt);
		TextView tv4_st = new TextView(context);
		tv4_st.setText("Store ");
		tv4_st.setGravity(Gravity.LEFT);
		tv4_st.setTextColor(Color.parseColor("#000000"));
		tv4_st.setTypeface(tv4_st.getTypeface(), Typeface.BOLD);
		row.addView(tv4_st);
		
		if(PurchaseMaster.str_secondary_unit_applicable.equals("1")){

			TextView tv_stock2 = new TextView(context);
			tv_stock2.setText("Qty 2 ");
			tv_stock2.setGravity(Gravity.LEFT);
			tv_stock2.setTextColor(Color.parseColor("#000000"));
			tv_stock2.setTypeface(tv_stock2.getTypeface(), Typeface.BOLD);
			row.addView(tv_stock2);
			TextView tv_stock_status = new TextView(context);
			tv_stock_status.setText("Unit 2 ");
			tv_stock_status.setGravity(Gravity.LEFT);
			tv_stock_status.setTextColor(Color.parseColor("#000000"));
			tv_stock_status.setTypeface(tv_stock_status.getTypeface(), Typeface.BOLD);
			row.addView(tv_stock_status);
		}
	
		PurchaseMaster.tbl_products.addView(row);

	}
	
	
	
	/**
	 * OpeningStock header: X, No., Product, Qty, Unit, Rate, Amount, Store and optionally Qty 2
	 * and Unit 2, the cell order getAll_stock_items uses for "stock".
	 */
	private void init2() {
		OpeningStock.tbl_products.setBackgroundColor(Color.WHITE);
		TableRow row = new TableRow(context);
		row.setPadding(0, 10, 0, 10);
		row.setBackgroundResource(R.drawable.row_border);
		TextView ed = new TextView(context);
		ed.setText("  X");
		ed.setTextColor(Color.parseColor("#0f70b7"));
		ed.setTypeface(ed.getTypeface(), Typeface.BOLD);
		ed.setGravity(Gravity.CENTER);
		row.addView(ed);
		TextView tv1 = new TextView(context);
		tv1.setText("No. ");
		tv1.setTextColor(Color.parseColor("#000000"));
		tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
		tv1.setGravity(Gravity.CENTER);
		row.addView(tv1);

		TextView tv2 = new TextView(context);
		tv2.setText("Product ");
		tv2.setGravity(Gravity.LEFT);
		tv2.setTextColor(Color.parseColor("#000000"));
		tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
		row.addView(tv2);
		TextView tv3 = new TextView(context);
		tv3.setText("Qty ");
		tv3.setGravity(Gravity.LEFT);
		tv3.setTextColor(Color.parseColor("#000000"));
		tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
		row.addView(tv3);
		TextView tv4 = new TextView(context);
		tv4.setText("Unit ");
		tv4.setGravity(Gravity.LEFT);
		tv4.setTextColor(Color.parseColor("#000000"));
		tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
		row.addView(tv4);
		TextView tv4_rate = new TextView(context);
		tv4_rate.setText("Rate ");
		tv4_rate.setGravity(Gravity.LEFT);
		tv4_rate.setTextColor(Color.parseColor("#000000"));
		tv4_rate.setTypeface(tv4_rate.getTypeface(), Typeface.BOLD);
		row.addView(tv4_rate);
		TextView tv4_amount = new TextView(context);
		tv4_amount.setText("Amount ");
		tv4_amount.setGravity(Gravity.LEFT);
		tv4_amount.setTextColor(Color.parseColor("#000000"));
		tv4_amount.setTypeface(tv4_amount.getTypeface(), Typeface.BOLD);
		row.addView(tv4_amount);
		TextView tv4_st = new TextView(context);
		tv4_st.setText("Store ");
		tv4_st.setGravity(Gravity.LEFT);
		tv4_st.setTextColor(Color.parseColor("#000000"));
		tv4_st.setTypeface(tv4_st.getTypeface(), Typeface.BOLD);
		row.addView(tv4_st);
		if(OpeningStock.str_secondary_unit_applicable.equals("1")){

			TextView tv_stock2 = new TextView(context);
			tv_stock2.setText("Qty 2 ");
			tv_stock2.setGravity(Gravity.LEFT);
			tv_stock2.setTextColor(Color.parseColor("#000000"));
			tv_stock2.setTypeface(tv_stock2.getTypeface(), Typeface.BOLD);
			row.addView(tv_stock2);
			TextView tv_stock_status = new TextView(context);
			tv_stock_status.setText("Unit 2 ");
			tv_stock_status.setGravity(Gravity.LEFT);
			tv_stock_status.setTextColor(Color.parseColor("#000000"));
			tv_stock_status.setTypeface(tv_stock_status.getTypeface(), Typeface.BOLD);
			row.addView(tv_stock_status);
		}
		
		
		
		OpeningStock.tbl_products.addView(row);

	}

    /**
     * Transfer header: X, No., Product, Qty, Unit, Rate, Amount and optionally Qty 2 and Unit 2.
     * This is the cell order getAll_stock_items draws for transfer, where the store cell is
     * skipped.
     */
    private void init5() {

        Transfer.tbl_products.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(context);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView del_head = new TextView(context);
        del_head.setText("  X");
        del_head.setTextColor(Color.parseColor("#0f70b7"));
        del_head.setTypeface(del_head.getTypeface(), Typeface.BOLD);
        del_head.setGravity(Gravity.CENTER);
        row.addView(del_head);

        TextView no_head = new TextView(context);
        no_head.setText("No. ");
        no_head.setTextColor(Color.parseColor("#000000"));
        no_head.setTypeface(no_head.getTypeface(), Typeface.BOLD);
        no_head.setGravity(Gravity.CENTER);
        row.addView(no_head);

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
     * Consumption header, same columns as the opening-stock header, matching the rows drawn for
     * "consumption".
     */
    private void init3() {

        Consumption.tbl_products.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(context);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView del_head = new TextView(context);
        del_head.setText("  X");
        del_head.setTextColor(Color.parseColor("#0f70b7"));
        del_head.setTypeface(del_head.getTypeface(), Typeface.BOLD);
        del_head.setGravity(Gravity.CENTER);
        row.addView(del_head);

        TextView no_head = new TextView(context);
        no_head.setText("No. ");
        no_head.setTextColor(Color.parseColor("#000000"));
        no_head.setTypeface(no_head.getTypeface(), Typeface.BOLD);
        no_head.setGravity(Gravity.CENTER);
        row.addView(no_head);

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
     * Wastage header, same columns as the opening-stock header, matching the rows drawn for
     * "wastage".
     */
    private void init4() {

        Wastage.tbl_products.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(context);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView del_head = new TextView(context);
        del_head.setText("  X");
        del_head.setTextColor(Color.parseColor("#0f70b7"));
        del_head.setTypeface(del_head.getTypeface(), Typeface.BOLD);
        del_head.setGravity(Gravity.CENTER);
        row.addView(del_head);

        TextView no_head = new TextView(context);
        no_head.setText("No. ");
        no_head.setTextColor(Color.parseColor("#000000"));
        no_head.setTypeface(no_head.getTypeface(), Typeface.BOLD);
        no_head.setGravity(Gravity.CENTER);
        row.addView(no_head);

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
     * Header for Production.tbl_products_raw with six visible cells: X, No., Product, Qty, Unit,
     * Store.
     */
    private void init6() {

        Production.tbl_products_raw.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(context);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView del_head = new TextView(context);
        del_head.setText("  X");
        del_head.setTextColor(Color.parseColor("#0f70b7"));
        del_head.setTypeface(del_head.getTypeface(), Typeface.BOLD);
        del_head.setGravity(Gravity.CENTER);
        row.addView(del_head);

        TextView no_head = new TextView(context);
        no_head.setText("No. ");
        no_head.setTextColor(Color.parseColor("#000000"));
        no_head.setTypeface(no_head.getTypeface(), Typeface.BOLD);
        no_head.setGravity(Gravity.CENTER);
        row.addView(no_head);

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
     * Header for Production.tbl_products: X, No., Product, Qty, Unit and Store, the six cells
     * getAll_stock_items_pro_op adds for production rows.
     */
    private void init7() {

        Production.tbl_products.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(context);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView del_head = new TextView(context);
        del_head.setText("  X");
        del_head.setTextColor(Color.parseColor("#0f70b7"));
        del_head.setTypeface(del_head.getTypeface(), Typeface.BOLD);
        del_head.setGravity(Gravity.CENTER);
        row.addView(del_head);

        TextView no_head = new TextView(context);
        no_head.setText("No. ");
        no_head.setTextColor(Color.parseColor("#000000"));
        no_head.setTypeface(no_head.getTypeface(), Typeface.BOLD);
        no_head.setGravity(Gravity.CENTER);
        row.addView(no_head);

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

    /**
     * Loads every dish in dishes_tbl, whatever its sub-category, with its rate for the outlet
     * stored in preferences (default "") and its current cart quantity.
     */
    public void getAll_local_dishes(String outlet_id) {
        // Both static lists are replaced with new instances rather than cleared. Any reference
        // taken from an earlier load keeps its old contents. Both get one entry per dish, in the
        // same order (menu_card lists dish_list).
        dish_list = new ArrayList<>();
        Menu_List = new ArrayList<>();

        String str_outlet_id = splash.loginPreferences.getString("outlet_id", "");
        // Select All Query
        String selectQuery = "SELECT  * FROM dishes_tbl";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {


                String s_dish_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("loc_dish_id")));
                String s_dish_nm = cursor.getString(cursor.getColumnIndex("loc_dish_name"));
                String s_dish_code = cursor.getString(cursor.getColumnIndex("loc_dish_code"));
                String dish_alice = cursor.getString(cursor.getColumnIndex("loc_dish_alice"));

                // An empty string when this dish has no rate row for the outlet.
                String sr_dish_rate = get_menu_rate(str_outlet_id, s_dish_id);
                // "0" when the dish is not in the cart; unlike the sub-category loader, an empty
                // stored quantity is passed on as it is.
                String sr_dish_qty = getDish_qty(s_dish_id);
                String dish_img = cursor.getString(cursor.getColumnIndex("loc_dish_img"));
                String dish_print_nm = cursor.getString(cursor.getColumnIndex("loc_dish_print_nm"));
                String dish_kit_screen = cursor.getString(cursor.getColumnIndex("loc_dish_kitchen_screen"));
                String dish_print = cursor.getString(cursor.getColumnIndex("loc_dish_print"));
                String dish_item_mode = cursor.getString(cursor.getColumnIndex("loc_dish_item_mode"));

                // The constructors take different argument orders: menu_block takes id, name, qty,
                // rate, code and so on, while dishes takes name, id, code, rate, qty.
                menu_block menu_block = new menu_block(s_dish_id, s_dish_nm, sr_dish_qty,
                        sr_dish_rate, s_dish_code, dish_alice, dish_img, dish_print_nm, dish_kit_screen, dish_print, dish_item_mode);

                Menu_List.add(menu_block);
                dish_list.add(new dishes(s_dish_nm, s_dish_id, s_dish_code, sr_dish_rate, sr_dish_qty));
            } while (cursor.moveToNext());
        }

        dish_list.size();
        db.close();

    }

    /**
     * Returns the last rate row for this dish and outlet, or "" when none matches. Both ids are
     * joined into the SQL text, so they must be plain numbers. The database is left open, since
     * the loaders call this in the middle of their own cursor loops on the same connection and
     * close it themselves.
     */
    public String get_menu_rate(String str_outlet_id, String dish_id) {

        SQLiteDatabase itemDB = this.getWritableDatabase();
        String str_dish_rate = "";

        Cursor curItem = itemDB.rawQuery("SELECT  r_dish_rate  FROM dish_rate_tbl" +
                " WHERE r_dish_id = " + dish_id + " AND r_outlet_id = " + str_outlet_id, null);

        // Reads every match; the last one read wins.
        while (curItem.moveToNext()) {

            str_dish_rate = curItem.getString(0);
        }

        curItem.close();

        return str_dish_rate;
    }

    /**
     * Like getAll_local_dishes but limited to one sub-category and using the outlet id passed in.
     * cat_id is joined into the SQL text, so it must be numeric.
     */
    public void getAll_local_dishes_sub_cat(String cat_id, String str_outlet_id) {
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
                String sr_dish_rate = get_menu_rate(str_outlet_id, s_dish_id);
                String dish_img = cursor.getString(cursor.getColumnIndex("loc_dish_img"));
                String dish_print_nm = cursor.getString(cursor.getColumnIndex("loc_dish_print_nm"));
                String sr_dish_qty = getDish_qty(s_dish_id);

                // An empty stored quantity is shown as "0" here.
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
     * Fills the dashboard search box's suggestions with the names of dishes containing
     * search_text, each as the name, a rupee sign and the rate, sorted alphabetically. Picking a
     * suggestion copies it into the box and moves focus to the quantity box, prefilled with 1.
     */
    public void serach_dishes(String sub_cat_id, String search_text, String str_outlet_id) {

        dish_list = new ArrayList<>();

        dishList.clear();

        // LIKE with % on both sides matches anywhere in the name, and SQLite's LIKE ignores case
        // for ASCII letters. The DESC order is undone by the sort further down.
        String query = "SELECT  * FROM dishes_tbl WHERE loc_dish_name LIKE ? ORDER BY loc_dish_name DESC";


        SQLiteDatabase db = this.getWritableDatabase();
        // Wildcards in search_text are not escaped, so a typed % or _ acts as a pattern character.
        Cursor cursor = db.rawQuery(query, new String[]{"%" + search_text + "%"});

        ArrayList<String> diKey = new ArrayList<String>();
        ArrayList<String> diCode = new ArrayList<String>();
        ArrayList<String> diNam = new ArrayList<String>();
        ArrayList<String> Menu = new ArrayList<String>();
        ArrayList<String> rate = new ArrayList<String>();
        ArrayList<String> qty = new ArrayList<String>();

        // Sized to the row count and indexed by cursor position.
        final String arr_dikey[] = new String[cursor.getCount()];
        final String arr_code[] = new String[cursor.getCount()];
        final String arr_dinam[] = new String[cursor.getCount()];
        final String arr_menu[] = new String[cursor.getCount()];
        final String arr_rate[] = new String[cursor.getCount()];
        final String arr_qty[] = new String[cursor.getCount()];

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

                    // Joins id, name and rate, e.g. "12", "Tea" and "40" give "12Tea40".
                    arr_dikey[cursor.getPosition()] = s_dish_id + s_dish_nm + sr_dish_rate;
                    arr_code[cursor.getPosition()] = s_dish_code;
                    arr_dinam[cursor.getPosition()] = s_dish_nm;
                    arr_rate[cursor.getPosition()] = sr_dish_rate;
                    arr_qty[cursor.getPosition()] = sr_dish_qty;

                    diKey.add(arr_dikey[cursor.getPosition()]);
                    diCode.add(arr_code[cursor.getPosition()]);
                    diNam.add(arr_dinam[cursor.getPosition()]);
                    Menu.add(s_dish_nm + " \u20B9" + sr_dish_rate);
                    rate.add(arr_rate[cursor.getPosition()]);
                    qty.add(arr_qty[cursor.getPosition()]);

                } while (cursor.moveToNext());

                // Sorted after filling, so positions in Menu no longer line up with the other
                // lists built here.
                Collections.sort(Menu);

                Log.d("sssssssaaaa", "" + Menu.toString());

                // Each row's text is shown in black with extra padding.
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
                        // Puts the chosen entry in the box and moves the cursor to its end.
                        String item = Menu.get(position).trim();

                        frg_dash.et_search.setText(item);
                        frg_dash.et_search.setSelection(frg_dash.et_search.getText().length());
                        // Prefills 1 and selects it, so typing replaces it.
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
     * Counts cart rows by fetching them all; get_item_count asks SQLite for COUNT(*) instead.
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

    /**
     * Removes every cart row with this dish id and redraws nothing; the callers in this class
     * redraw afterwards.
     */
    public void deleteNote(String dish_id) {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM cart_tbl WHERE dish_id=?", new Object[]{dish_id});

        getAllNotes();
        db.close();

    }


    /**
     * Empties the cart only; the removed-items table is cleared separately by deleteAll_removed.
     */
    public void deleteAll() {

        SQLiteDatabase db = this.getWritableDatabase();


         db.execSQL("DELETE FROM cart_tbl");

        db.close();

    }


    /**
     * Empties the removed-items table that the cancelled-dish print and the removed lists read.
     */
    public void deleteAll_removed() {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM cart_item_removed_tbl");


        db.close();

    }


    /**
     * Sets name, code, price and quantity on the dish's cart row and keeps its flags and
     * instructions. Unlike insertNote it adds nothing when the dish is not in the cart.
     */
    public void updateDish(String id, String dishNm, String code, String price, String qty) {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("UPDATE cart_tbl SET dish_nm = ?, dish_code=?,dish_price=?,dish_qty=?  WHERE dish_id = ?",
                new Object[]{dishNm, code, price, qty, id});

        getAllNotes();

    }


    /**
     * Returns the cart quantity text for a dish, "0" when it is not in the cart; with several rows
     * the last one read wins.
     */
    public String getDish_qty(String id) {


        // Left open: the dish loaders call this mid-loop on the same connection.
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
     * Same lookup on the removed-items table, returned as an int; 0 when the dish has no removed
     * row.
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


    /**
     * Clears all categories before a fresh set is inserted with insert_sub_cat.
     */
    public void deleteAll_sub_cats() {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM sub_cat_tbl");


         db.close();

    }


    /**
     * Clears the local menu; the menu loaders then find no rows.
     */
    public void deleteAll_dishes() {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM dishes_tbl");


        db.close();

    }

    /**
     * Clears all per-outlet rates; get_menu_rate then returns "" for every dish.
     */
    public void deleteAll_menu_rates() {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM dish_rate_tbl");


        db.close();

    }

    /**
     * Removes every extra charge at once.
     */
    public void delete_All_extra_charge() {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM extra_charges_tbl");


        db.close();

    }

    /**
     * Clears only m_purchase_prod; deleteAll_products also clears purchase_master_tbl.
     */
    public void delete_All_products() {

        SQLiteDatabase db = this.getWritableDatabase();


        db.execSQL("DELETE FROM m_purchase_prod");


        db.close();

    }



    /**
     * Turns the cart and the removed-items table into "=@#="-joined strings for saving. The cart
     * list is handed to frg_dash and settle; the cancelled list stays in the static field.
     */
    public void getAllNotes_and_save_to_server() {


        list_for_data_save = new ArrayList<>();
        list_for_data_save_cancelled = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);

        Log.d("ccccccc",""+cursor.getCount());


        if (cursor.moveToFirst()) {
            do {


                // Example: dish 12, qty "2", price "150", kitchen "1", print "1", mode "0" and
                // instructions "less sugar" give "12=@#=2=@#=150=@#=1=@#=1=@#=0=@#=less sugar".
                int dish_id =cursor.getInt(cursor.getColumnIndex("dish_id"));
                String dish_name =cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code =cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_price =cursor.getString(cursor.getColumnIndex("dish_price"));
                String dish_qty =cursor.getString(cursor.getColumnIndex("dish_qty"));
                String dish_kitchen_screen =cursor.getString(cursor.getColumnIndex("dish_kitchen_screen"));
                String dish_item_print =cursor.getString(cursor.getColumnIndex("dish_print"));
                String dish_instru =cursor.getString(cursor.getColumnIndex("dish_instructions"));
                String dish_item_mode =cursor.getString(cursor.getColumnIndex("dish_item_mode"));


                // fields joined with the "=@#=" separator
                list_for_data_save.add(dish_id +"=@#="+dish_qty+"=@#="+dish_price+"=@#="+dish_kitchen_screen+"=@#="+dish_item_print+"=@#="+dish_item_mode+"=@#="+dish_instru);


            } while (cursor.moveToNext());

            Log.d("dishesssss",list_for_data_save.toString());

            // Both get the same list object, and only when the cart has rows; with an empty cart
            // they keep what they held before.
            frg_dash.list_for_dishesh = list_for_data_save;

            settle.rc_dishe = list_for_data_save;


        }


        // While the first connection is open the helper hands back the same cached object, so db2
        // is that connection.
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

                // Cancelled rows keep only id, quantity and price, e.g. "12=@#=1=@#=150".
                list_for_data_save_cancelled.add(dish_id +"=@#="+dish_qty+"=@#="+dish_price);


                Log.d("dishes_canceled",list_for_data_save_cancelled.toString());


            } while (cursor2.moveToNext());

        }



        db.close();
        db2.close();


    }

    // Builds the printable bill, kitchen order ticket and cancelled-dish texts
    // from the saved cart and the app preferences.
    public void getAllNotes_and_print() {

        // The bill part runs only when frg_dash.str_print_flag and status_id are both "1", the KOT
        // part when str_kot_print is "1", and the cancelled part when str_cancelled_dish_print is
        // "1". A str_two_inch_print of "2" picks the narrow layout; any other value picks the wide
        // one.
        String str_restaurant_nm = splash.loginPreferences.getString("hotel_name", "");
        String str_address_one = splash.loginPreferences.getString("address_one", "");
        String str_address_two = splash.loginPreferences.getString("address_two", "");
        Log.d("address2", str_address_two);
        int len_rm_nm = str_restaurant_nm.length();
        int len_add_1 = str_address_one.length();
        int len_add_2 = str_address_two.length();

        BILL = "";
        KOT = "";
        CANCELLED = "";
        // Filled only inside the bill part but reused as the KOT header padding, so with bill
        // printing off the KOT hotel name has no padding.
        String str_space = "";
        String str_print_from = splash.loginPreferences.getString("print_from", "");
        String str_outlet_nm = splash.loginPreferences.getString("outlet_name", "");

        if (frg_dash.str_print_flag.equals("1") && frg_dash.status_id.equals("1")) {
            int alloted_space = 0;
            double space = 0;

            //for bill print 2 inch 30
            //for bill print 3 inch 24
            if (frg_dash.str_two_inch_print.equals("2")) {
                // Centring: half the free width goes on each side. Example: a 10-character name on
                // the narrow layout leaves 30 − 10 = 20, so 10 spaces before and after.
                alloted_space = 30 - len_rm_nm;
            } else {
                alloted_space = 24 - len_rm_nm;
            }

            // the hotel name padding is reused for the KOT header below
            space = (alloted_space) / 2;
            // Integer division drops an odd half space, and a name wider than the line gives a
            // negative count, so no padding is added.
            for (int i = 0; i < space; i++) {
                str_space += " ";
            }
            str_hotel_name = "" + str_space + str_restaurant_nm + (str_space + "\n");

            //Address1
            if (frg_dash.str_two_inch_print.equals("2")) {
                alloted_space = 30 - len_add_1;
            } else {
                alloted_space = 48 - len_add_1;
            }


            String space_add1 = "";
            space = (alloted_space) / 2;
            for (int i = 0; i < space; i++) {
                space_add1 += " ";
            }

            // Appended to the static field, so it grows with each call.
            str_addr1 = str_addr1 + space_add1 + str_address_one + (space_add1) + "\n";

            //Address2
            if (frg_dash.str_two_inch_print.equals("2")) {
                alloted_space = 30 - len_add_2;
            } else {
                alloted_space = 48 - len_add_2;
            }
            String space_add2 = "";
            space = (alloted_space) / 2;
            for (int i = 0; i < space; i++) {
                space_add2 += " ";
            }
            str_addr2 = str_addr2 + space_add2 + str_address_two + (space_add2) + "\n";


            //BILL
            String[] values = frg_dash.billno_and_datetime.split(",");

            // billno_and_datetime is comma-separated: field 0 is the bill number, 1 the date, 2
            // the time, 3 the KOT number and 4 the customer name, with "cusNA" for none. Here 22
            // characters are set aside beside the outlet name, and the rest of the width pads the
            // bill-number line.
            int outlet_length = str_outlet_nm.length() + 22;
            //for bill print 2 inch 40
            //for bill print 3 inch 48
            if (frg_dash.str_two_inch_print.equals("2")) {
                alloted_space = 40 - outlet_length;
            } else {
                alloted_space = 48 - outlet_length;
            }

            String space_billno_to_print = "";
            for (int i = 0; i < alloted_space; i++) {
                space_billno_to_print += " ";
            }
            int b_no_space_length = values[0].length();
            // Pads the bill number to 6 characters, e.g. "105" gets 3 spaces; a longer number gets
            // none.
            int space_length = 6 - b_no_space_length;
            String b_space_to_add = "";
            for (int i = 0; i < space_length; i++) {
                b_space_to_add += " ";
            }

            // On the narrow layout the bill number goes into BILL; on the wide one it is kept in
            // str_bill_no, with the outlet in str_msg_outlet, instead.
            if (frg_dash.str_two_inch_print.equals("2")) {
                BILL = BILL + "Bill No." + values[0] + b_space_to_add + space_billno_to_print + "\n";
                str_bill_no = "";
            } else {
                str_bill_no = "Bill No." + values[0];
                str_msg_outlet = str_outlet_nm;
            }

            String name = splash.loginPreferences.getString("display_nm", "");
            int n_s = name.length();
            // The name length plus 28 is taken off the width, and half of what is left pads each
            // side of the date line.
            int n_s_length = n_s + 28;

            //for bill print 2 inch 30
            //for bill print 3 inch 48
            if (frg_dash.str_two_inch_print.equals("2")) {
                alloted_space = 30 - n_s_length;
            } else {
                alloted_space = 48 - n_s_length;
            }
            String space_datetime = "";
            space = (alloted_space) / 2;
            for (int i = 0; i < space; i++) {
                space_datetime += " ";
            }
            if (frg_dash.str_two_inch_print.equals("2")) {
                BILL = BILL
                        + "Date:"
                        + values[1]

                        + (space_datetime + " ") + values[2] + space_datetime + "\n";


                if (frg_dash.str_customer_name_on_bill_print.equals("1")) {
                    // "cusNA" marks a bill without a customer name, which is then left off.
                    if (!values[4].equals("cusNA")) {
                        BILL = BILL
                                + values[4]

                                + "\n";
                    }

                }
                BILL = BILL + "------------------------------"
                        + "\n";
            } else {
                BILL = BILL
                        + "Date:"
                        + values[1]

                        + (space_datetime + space_datetime) + "Time:" + values[2] + "\n";
                BILL = BILL

                        + "Waiter:"
                        + name

                        + (space_datetime + space_datetime) +
                        "    Outlet:"
                        + str_outlet_nm + "\n";


                if (frg_dash.str_customer_name_on_bill_print.equals("1")) {

                    if (!values[4].equals("cusNA")) {
                        BILL = BILL
                                + values[4]
                                + "\n";
                    }

                }
                BILL = BILL + "------------------------------------------------"
                        + "\n";
            }

            // The column header: %1$-7s left-aligns "Item" in 7 characters, the others are
            // right-aligned in the given widths.
            if (frg_dash.str_two_inch_print.equals("2")) {

                //for bill print 2 inch below
                BILL = BILL + String.format("%1$-7s %2$11s %3$8s",

                        "Item", "Qty", "Total");
                BILL = BILL + "\n";
                BILL = BILL + "-------------------------------";
            } else {
                //for bill print 3 inch below
                BILL = BILL + String.format("%1$-17s %2$11s %3$8s %4$6s",

                        "Item", "Qty", "Rate", "Total");
                BILL = BILL + "\n";
                BILL = BILL + "------------------------------------------------";
            }


            list_for_data_save = new ArrayList<>();


            SQLiteDatabase db = this.getWritableDatabase();
            Cursor Curs = db.rawQuery("SELECT  * FROM cart_tbl", null);
            Curs.getCount();

            // A counted loop that calls moveToNext first, so it starts from before the first row
            // and visits each row once.
            for (int i = 0; i < Curs.getCount(); i++) {
                Curs.moveToNext();
                Curs.getInt(Curs.getColumnIndex("dish_id"));
                String dish_nm = Curs.getString(Curs.getColumnIndex("dish_nm"));
                Curs.getString(Curs.getColumnIndex("dish_code"));
                String dish_price = Curs.getString(Curs.getColumnIndex("dish_price"));
                String dish_qty = Curs.getString(Curs.getColumnIndex("dish_qty"));
                String dish_print = Curs.getString(Curs.getColumnIndex("dish_print"));

                // Only dishes whose stored print flag is not "0" are put on the bill.
                if (!dish_print.equals("0")) {

                    // Line total = price × quantity, e.g. 150 × 2 = "300.00".
                    String formattedValue = String.format("%.2f", (Float.parseFloat(dish_price) * Float.parseFloat(dish_qty)));

                    int lenght_of_string = dish_nm.length();
                    int check_from;
                    if (frg_dash.str_two_inch_print.equals("2")) {
                        check_from = 14;
                    } else {
                        check_from = 23;
                    }
                    // Names shorter than 14 (narrow) or 23 (wide) characters are padded to that
                    // width; longer names are split at it, with the rest on the next line.
                    if (lenght_of_string < check_from) {
                        String space_name = "";
                        int alloted_space1 = 0;
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            alloted_space1 = 14 - lenght_of_string;
                        } else {
                            alloted_space1 = 23 - lenght_of_string;
                        }
                        for (int l = 0; l < alloted_space1; l++) {
                            space_name += " ";
                        }
                        //for bill print 2 inch below
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            BILL = BILL + "\n"
                                    + String.format("%1$-9s %2$3s %3$8s",
                                    (dish_nm + space_name),
                                    dish_qty,
                                    formattedValue);
                        } else {
                            //for bill print 3 inch below
                            BILL = BILL + "\n"
                                    + String.format("%1$-12s %2$3s %3$8s %4$8s",
                                    (dish_nm + space_name),
                                    dish_qty,
                                    dish_price,
                                    formattedValue);

                        }

                    } else {

                        String str_dish_nm1, str_dish_nm2;
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            // Example: a 20-character name on the narrow layout prints its first
                            // 14 characters on the item line and the last 6 below.
                            str_dish_nm1 = dish_nm.substring(0, 14);
                            str_dish_nm2 = dish_nm.substring(14, lenght_of_string);
                        } else {
                            str_dish_nm1 = dish_nm.substring(0, 23);
                            str_dish_nm2 = dish_nm.substring(23, lenght_of_string);
                        }
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            BILL = BILL + "\n"
                                    + String.format("%1$-12s %2$3s %3$8s",
                                    str_dish_nm1,
                                    dish_qty,
                                    formattedValue);
                            BILL = BILL + "\n"

                                    + str_dish_nm2;


                        } else {
                            BILL = BILL + "\n"
                                    + String.format("%1$-12s %2$3s %3$8s %4$8s",
                                    str_dish_nm1,
                                    dish_qty,
                                    dish_price,
                                    formattedValue);
                            BILL = BILL + "\n"

                                    + str_dish_nm2;

                        }

                    }
                }
            }


            if (frg_dash.str_two_inch_print.equals("2")) {
                BILL = BILL + "\n"
                        + "------------------------------"
                        + "\n";
            } else {
                // The wide layout draws this rule only when taxes are configured in home.tax_per.
                if (home.tax_per.size() != 0) {
                    BILL = BILL + "\n" + "------------------------------------------------"
                            + "\n";
                } else {
                    BILL = BILL + "\n";
                }
            }

            // Charges are listed only when the total text is not exactly "0.00", using the names
            // and amounts lists that a charge loader filled before this call.
            if (!frg_dash.txt_extra_charges.getText().toString().trim().equals("0.00")) {

                BILL = BILL + "Extra Charges :";

                int ex_chr_len = 0;
                int space_to_add = 0;
                for (int i = 0; i < list_extra_charges_names.size(); i++) {
                    ex_chr_len = list_extra_charges_names.get(i).toString().length();
                    // Names under 23 characters are padded to 14 (narrow) or 23 (wide); on the
                    // narrow layout a name of 14 to 22 characters gives a negative count and no
                    // padding.
                    if (ex_chr_len < 23) {
                        String space_ex_chr = "";
                        //for 2 inch print
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            space_to_add = 14 - ex_chr_len;
                            //for 3 inch print
                        } else {
                            space_to_add = 23 - ex_chr_len;
                        }
                        for (int j = 0; j < space_to_add; j++) {
                            space_ex_chr += " ";
                        }
                        //printing extra charges for 2 inch
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            // The amount printed is the entry at the same index of
                            // getList_extra_charges_amounts, the charge's stored value to two
                            // decimals.
                            BILL = BILL + "\n"
                                    + String.format("%1$-8s %2$3s %3$1s %4$4s",
                                    (list_extra_charges_names.get(i) + space_ex_chr),
                                    "",
                                    "",
                                    getList_extra_charges_amounts.get(i) + "\n");
                        } else {
                            //printing extra charges for 3 inch
                            BILL = BILL + "\n"
                                    + String.format("%1$-12s %2$3s %3$8s %4$8s",
                                    (list_extra_charges_names.get(i) + space_ex_chr),
                                    "",
                                    "",
                                    getList_extra_charges_amounts.get(i) + "\n");
                        }

                    } else {
                        String str_ex_chr1, str_ex_chr2;
                        //for 2 inch print
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            // Names of 23 or more characters are split at 17 (narrow) or 23
                            // (wide), with the rest on its own line.
                            str_ex_chr2 = list_extra_charges_names.get(i).toString();
                            str_ex_chr1 = list_extra_charges_names.get(i).toString();
                            str_ex_chr1 = str_ex_chr1.substring(0, 17);
                            str_ex_chr2 = str_ex_chr2.substring(17, ex_chr_len);
                        } else {
                            //for 3 inch print
                            str_ex_chr2 = list_extra_charges_names.get(i).toString();
                            str_ex_chr1 = list_extra_charges_names.get(i).toString();
                            str_ex_chr1 = str_ex_chr1.substring(0, 23);
                            str_ex_chr2 = str_ex_chr2.substring(23, ex_chr_len);
                        }
                        BILL = BILL + "\n"
                                + String.format("%1$-12s %2$3s %3$8s %4$8s",
                                str_ex_chr1,
                                "",
                                "",
                                getList_extra_charges_amounts.get(i)

                        );

                        BILL = BILL + "\n"
                                + str_ex_chr2;
                    }


                }
            }


            if (frg_dash.str_two_inch_print.equals("2")) {
                // Each summary line appears only when it says something: the subtotal when it
                // differs from the bill amount, the charges and discount when they are not "0.00".
                if (!frg_dash.txt_total.getText().toString().trim().equals(frg_dash.txt_bill_amount.getText().toString().trim())) {
                    BILL = BILL + "Subtotal:            "
                            + frg_dash.txt_total.getText().toString().trim() + "\n";
                }
            } else {
                if (!frg_dash.txt_total.getText().toString().trim().equals(frg_dash.txt_bill_amount.getText().toString().trim())) {
                    BILL = BILL + "                   Subtotal:            "
                            + frg_dash.txt_total.getText().toString().trim() + "\n";
                }
            }


            if (frg_dash.str_two_inch_print.equals("2")) {
                if (!frg_dash.txt_extra_charges.getText().toString().trim().equals("0.00")) {
                    BILL = BILL + "Extra Charges:       "
                            + frg_dash.txt_extra_charges.getText().toString().trim() + "\n";
                }
            } else {
                if (!frg_dash.txt_extra_charges.getText().toString().trim().equals("0.00")) {
                    BILL = BILL + "                   Extra Charges:       "
                            + frg_dash.txt_extra_charges.getText().toString().trim() + "\n";
                }
            }
            if (frg_dash.str_two_inch_print.equals("2")) {
                if (!frg_dash.txt_discount.getText().toString().trim().equals("0.00")) {
                    BILL = BILL + "Discount:            "
                            + frg_dash.txt_discount.getText().toString().trim() + "\n";
                }
            } else {
                if (!frg_dash.txt_discount.getText().toString().trim().equals("0.00")) {
                    BILL = BILL + "                   Discount:            "
                            + frg_dash.txt_discount.getText().toString().trim() + "\n";
                }
            }
            if (frg_dash.str_two_inch_print.equals("2")) {
                if (!frg_dash.txt_discount.getText().toString().trim().equals("0.00")) {
                    BILL = BILL + "Discount:            "
                            + frg_dash.txt_discount.getText().toString().trim() + "\n";
                }
            } else {
                if (!frg_dash.txt_discount.getText().toString().trim().equals("0.00")) {
                    BILL = BILL + "                   Discount:            "
                            + frg_dash.txt_discount.getText().toString().trim() + "\n";
                }
            }

            if (frg_dash.str_two_inch_print.equals("2")) {
                // The taxable amount is shown only when its text differs from the subtotal text.
                if (!frg_dash.txt_total.getText().toString().trim().equals(frg_dash.txt_taxable_amount.getText().toString().trim())) {
                    BILL = BILL + "Taxable Amount:      "
                            + frg_dash.txt_taxable_amount.getText().toString().trim() + "\n";
                }
            } else {
                if (!frg_dash.txt_total.getText().toString().trim().equals(frg_dash.txt_taxable_amount.getText().toString().trim())) {
                    BILL = BILL + "                   Taxable Amount:      "
                            + frg_dash.txt_taxable_amount.getText().toString().trim() + "\n";
                }
            }
            if (frg_dash.str_two_inch_print.equals("2")) {

                if (!frg_dash.txt_tax.getText().toString().equals("0.00")) {
                    BILL = BILL + "Tax:                 "
                            + frg_dash.txt_tax.getText().toString().trim()
                            + "\n";
                }


                BILL = BILL + "TOTAL :              " + frg_dash.txt_bill_amount.getText().toString().trim() + "\n";

                BILL = BILL + "------------------------------" + "\n";
            } else {
                // Wide layout: one line per configured tax is rebuilt from the taxable amount,
                // stored as "name(p%)" and the amount joined by a marker, then split again for
                // printing. Example: a taxable amount of 200 and a 2.5 entry give "5.00".
                frg_dash.tax_names_and_amounts.clear();
                float th = 0;
                try {
                    // If the taxable text does not parse, th stays 0 and every tax line prints
                    // 0.00.
                    th = Float.parseFloat(frg_dash.txt_taxable_amount.getText().toString().trim());
                } catch (Exception e) {
                }
                for (int i = 0; i < home.tax_per.size(); i++) {
                    float tax = 0;
                    tax = (Float.parseFloat(home.tax_per.get(i).toString()) * th) / 100;
                    String p_n = home.tax_names.get(i).toString() + "(" + home.tax_per.get(i).toString() + "%)";
                    String tax_amt = String.format("%.2f", tax);
                    frg_dash.tax_names_and_amounts.add("" + p_n + "@#%2020#" + tax_amt);
                }

                if (!frg_dash.txt_tax.getText().toString().equals("0.00")) {
                    if (frg_dash.tax_names_and_amounts.size() != 0) {
                        for (int j = 0; j < frg_dash.tax_names_and_amounts.size(); j++) {
                            String[] t_values = frg_dash.tax_names_and_amounts.get(j).toString().split("@#%2020#");
                            BILL = BILL + "                   "
                                    + t_values[0]
                                    + "          "
                                    + t_values[1]
                                    + "\n";
                        }
                    }
                }
                BILL = BILL + "------------------------------------------------" + "\n";

            }

            // The wide layout keeps the total in str_bill_amt instead of adding it to BILL.
            if (!frg_dash.str_two_inch_print.equals("2")) {
                //For 3 inch printing
                str_bill_amt = "         TOTAL: " + frg_dash.txt_bill_amount.getText().toString().trim() + "\n";
                Log.d("str_bill_amt", "s" + str_bill_amt);
            }

            PRINT_DATA = BILL;
            db.close();
        }

        if (frg_dash.str_kot_print.equals("1")) {

            KOT = "";
            // Uses str_space as the bill part left it.
            KOT = KOT + str_space + str_restaurant_nm + (str_space + "\n");

            String[] values = null;

            // Both branches split the same string, so printing from anywhere reads the same
            // fields.
            if (str_print_from.equals("cart")) {
                values = frg_dash.billno_and_datetime.split(",");
            } else {
                values = frg_dash.billno_and_datetime.split(",");
            }

            int outlet_length = str_outlet_nm.length() + 22;
            //for kot print 2 inch 30
            //for kot print 3 inch 48
            int alloted_space = 0;
            if (frg_dash.str_two_inch_print.equals("2")) {
                alloted_space = 30 - outlet_length;
            } else {
                alloted_space = 48 - outlet_length;
            }
            String space_billno_to_print = "";
            for (int i = 0; i < alloted_space; i++) {
                space_billno_to_print += " ";
            }
            // The padding uses the length of field 0, the bill number, even though the line prints
            // field 3.
            int b_no_space_length = values[0].length();
            int space_length = 6 - b_no_space_length;
            String b_space_to_add = "";
            for (int i = 0; i < space_length; i++) {
                b_space_to_add += " ";
            }
            if (frg_dash.str_two_inch_print.equals("2")) {
                // The KOT number is field 3 of billno_and_datetime.
                KOT = KOT + "KOT No." + values[3] + b_space_to_add + space_billno_to_print + "\n";

            } else {
                KOT = KOT + "KOT No." + values[3] + b_space_to_add + space_billno_to_print + "Outlet: "
                        + str_outlet_nm + "\n";
            }
            int space_size = 0;
            if (frg_dash.str_two_inch_print.equals("2")) {
                // Date and time are separated by space_size − 3 spaces: none on the narrow layout,
                // 17 on the wide one.
                space_size = 2;
            } else {
                space_size = 20;
            }
            String space_datetime = "";
            for (int i = 0; i < space_size - 3; i++) {
                space_datetime += " ";
            }
            if (frg_dash.str_two_inch_print.equals("2")) {

                KOT = KOT + "Date:" + values[1] + space_datetime +
                        "  " + values[2]
                        + "\n";
            } else {
                KOT = KOT + "Date:" + values[1] + space_datetime +
                        " Time: " + values[2]
                        + "\n";
            }
            if (frg_dash.str_two_inch_print.equals("2")) {
                if (frg_dash.str_customer_name_on_kot_print.equals("1")) {
                    if (!values[4].equals("cusNA")) {
                        KOT = KOT + values[4]
                                + "\n";
                    }

                }
                KOT = KOT + "------------------------------"
                        + "\n";
            } else {
                if (frg_dash.str_customer_name_on_kot_print.equals("1")) {
                    if (!values[4].equals("cusNA")) {
                        KOT = KOT + values[4]
                                + "\n";
                    }

                }
                KOT = KOT + "------------------------------------------------"
                        + "\n";
            }

            // Header row for the ticket, with Qty first.
            if (frg_dash.str_two_inch_print.equals("2")) {
                //for kot print 2 inch below
                KOT = KOT + String.format("%1$5s %2$5s %3$14s", "Qty", "Item", "Note");
                KOT = KOT + "\n";
            } else {
                //for kot print 3 inch below
                KOT = KOT + String.format("%1$5s %2$5s %3$24s", "Qty", "Item", "Note");
                KOT = KOT + "\n";
            }

            if (frg_dash.str_two_inch_print.equals("2")) {
                //for kot print 2 inch below
                KOT = KOT + "------------------------------";
            } else {
                //for kot print 3 inch below
                KOT = KOT + "------------------------------------------------";
            }

            SQLiteDatabase db = this.getWritableDatabase();
            Cursor Curs = db.rawQuery("SELECT  * FROM cart_tbl", null);
            Curs.getCount();

            for (int i = 0; i < Curs.getCount(); i++) {
                Curs.moveToNext();
                Curs.getInt(Curs.getColumnIndex("dish_id"));
                String dish_nm = Curs.getString(Curs.getColumnIndex("dish_nm"));
                Curs.getString(Curs.getColumnIndex("dish_code"));
                String dish_price = Curs.getString(Curs.getColumnIndex("dish_price"));
                String dish_print = Curs.getString(Curs.getColumnIndex("dish_print"));
                String dish_qty = Curs.getString(Curs.getColumnIndex("dish_qty"));
                String dish_instructions = Curs.getString(Curs.getColumnIndex("dish_instructions"));

                Log.d("dish_instructions", dish_instructions + "");


                // As on the bill, dishes with a print flag of "0" are left off the ticket.
                if (!dish_print.equals("0")) {


                    // the instructions are printed after the dish name
                    if (!dish_instructions.equals("")) {
                        dish_nm = dish_nm + " - " + dish_instructions;
                    }


                    float multiply = Float.parseFloat(dish_price) * Float.parseFloat(dish_qty);
                    String formattedValue = String.format("%.2f", multiply);
                    int l = dish_nm.length();
                    int limit_len = 0;


                    // Names of up to 23 characters, instructions included, go on one line padded
                    // to 17 (narrow) or 23 (wide); longer ones are split at that width with the
                    // rest indented below.
                    if (l <= 23) {

                        //for kot print 2 inch below
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            limit_len = 17;
                            alloted_space = limit_len - l;
                        } else {
                            //for kot print 3 inch below
                            limit_len = 23;
                            alloted_space = limit_len - l;
                        }


                        String space_dish = "";
                        for (int k = 0; k < alloted_space; k++) {
                            space_dish += " ";
                        }

                        String str_comment = "";
                        if (!dish_instructions.equals("")) {
                            int cmt_len = str_comment.length();

                            //for kot print 2 inch below
                            if (frg_dash.str_two_inch_print.equals("2")) {
                                if (cmt_len > 17) {
                                    str_comment = str_comment.substring(0, 17);
                                }
                            } else {
                                //for kot print 3 inch below
                                if (cmt_len > 23) {
                                    str_comment = str_comment.substring(0, 23);
                                }
                            }
                        }
                        // %1$3s right-aligns the quantity, e.g. "2" becomes "  2"; the padded name
                        // is longer than 9 characters, so it prints at its full width.
                        KOT = KOT + "\n"
                                + String.format("%1$3s %2$9s %3$4s",

                                dish_qty, ("  " + dish_nm + space_dish),
                                "");

                    } else {

                        String str_dish_nm1 = "", str_dish_nm2 = "";
                        //for kot print 2 inch below
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            limit_len = 17;
                            str_dish_nm1 = dish_nm.substring(0, limit_len);
                            str_dish_nm2 = dish_nm.substring(limit_len, l);

                        } else {
                            //for kot print 3 inch below
                            limit_len = 23;
                            str_dish_nm1 = dish_nm.substring(0, limit_len);
                            str_dish_nm2 = dish_nm.substring(limit_len, l);
                        }
                        String str_comment = "";
                        if (!dish_instructions.equals("")) {
                            int cmt_len = str_comment.length();
                            if (cmt_len > 17) {
                                str_comment = str_comment.substring(0, 17);
                            }
                        }

                        if (i > 0) {
                            str_comment = "";
                        }
                        KOT = KOT + "\n"
                                + String.format("%1$3s %2$9s %3$4s",

                                dish_qty, ("  " + str_dish_nm1), str_comment);
                        KOT = KOT + "\n"
                                + "       " + str_dish_nm2;

                    }
                }
            }

            if (frg_dash.str_two_inch_print.equals("2")) {
                KOT = KOT + "\n" + "-------------------------------" + "\n";
                // The KOT amount is the cart subtotal text, txt_total.
                KOT = KOT + "      KOT Amount : " + frg_dash.txt_total.getText().toString().trim() + "\n";
            } else {
                KOT = KOT + "\n" + "------------------------------------------------" + "\n";
                KOT = KOT + "                       KOT Amount : " + frg_dash.txt_total.getText().toString().trim() + "\n";
            }

            // printer command: cut the paper
            byte[] format = {29, 86, 49, 0};
            String cutter = new String(format);

            // Four blank lines follow the KOT; only the wide layout also gets the cut command.
            if (!KOT.equals("")) {
                if (frg_dash.str_two_inch_print.equals("2")) {
                    KOT = KOT + "\n" + "\n" + "\n" + "\n";
                } else {
                    KOT = KOT + "\n" + "\n" + "\n" + "\n" + cutter;
                }
            }
            // kot_print is updated only on this path.
            kot_print = KOT;
            Log.d("kot_print", kot_print);
            db.close();
        }


        // The cancelled-dish slip is built from cart_item_removed_tbl.
        if (frg_dash.str_cancelled_dish_print.equals("1")) {

            CANCELLED = "";
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor Curs = db.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);
            int cntByCursor = Curs.getCount();


            // With no removed rows only the closing rule below is added, which still leaves
            // CANCELLED non-empty.
            if (cntByCursor != 0) {
                CANCELLED = CANCELLED + "           **** CANCELLED DISHES ****           " + "\n";

                String[] values = null;

                if (str_print_from.equals("cart")) {
                    values = frg_dash.billno_and_datetime.split(",");
                } else {
                    values = "".split(",");
                }

                int alloted_space;
                int outlet_length = str_outlet_nm.length() + 22;
                //for bill print 2 inch 40
                //for bill print 3 inch 48
                if (frg_dash.str_two_inch_print.equals("2")) {
                    alloted_space = 40 - outlet_length;
                } else {
                    alloted_space = 48 - outlet_length;
                }

                String space_billno_to_print = "";
                for (int i = 0; i < alloted_space; i++) {
                    space_billno_to_print += " ";
                }
                int b_no_space_length = values[0].length();
                int space_length = 6 - b_no_space_length;
                String b_space_to_add = "";
                for (int i = 0; i < space_length; i++) {
                    b_space_to_add += " ";
                }
                // The slip header combines bill number and outlet on one line.
                CANCELLED = CANCELLED + "Bill No." + values[0] + b_space_to_add + space_billno_to_print + "Outlet: " + str_outlet_nm + "\n";

                String name = splash.loginPreferences.getString("display_nm", "");
                int n_s = name.length();
                int n_s_length = n_s + 28;

                //for bill print 2 inch 30
                //for bill print 3 inch 48
                if (frg_dash.str_two_inch_print.equals("2")) {
                    alloted_space = 30 - n_s_length;
                } else {
                    alloted_space = 48 - n_s_length;
                }
                String space_datetime = "";
                int space = (alloted_space) / 2;
                for (int i = 0; i < space; i++) {
                    space_datetime += " ";
                }

                // The date line ends with the waiter's display name.
                CANCELLED = CANCELLED + "Date:"
                        + values[1]

                        + space_datetime + "Time:" + values[2]
                        + space_datetime
                        + name + "\n";

                if (frg_dash.str_two_inch_print.equals("2")) {
                    CANCELLED = CANCELLED + "------------------------------"
                            + "\n";
                } else {
                    CANCELLED = CANCELLED + "------------------------------------------------"
                            + "\n";
                }

                for (int i = 0; i < Curs.getCount(); i++) {
                    Curs.moveToNext();
                    Curs.getInt(Curs.getColumnIndex("dish_id"));
                    String dish_nm = Curs.getString(Curs.getColumnIndex("dish_nm"));
                    Curs.getString(Curs.getColumnIndex("dish_code"));
                    String dish_price = Curs.getString(Curs.getColumnIndex("dish_price"));
                    String dish_qty = Curs.getString(Curs.getColumnIndex("dish_qty"));


                    float multiply = Float.parseFloat(dish_price) * Float.parseFloat(dish_qty);
                    String formattedValue = String.format("%.2f", multiply);
                    int l = dish_nm.length();
                    int limit_len = 0;


                    // Same length rule as the KOT lines: up to 23 characters on one line, longer
                    // names split at 17 or 23.
                    if (l <= 23) {

                        //for cancelled print 2 inch below
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            limit_len = 17;
                            alloted_space = limit_len - l;
                        } else {
                            //for cancelled print 3 inch below
                            limit_len = 23;
                            alloted_space = limit_len - l;
                        }

                        String space_dish = "";
                        for (int k = 0; k < alloted_space; k++) {
                            space_dish += " ";
                        }
                        CANCELLED = CANCELLED + "\n"
                                + String.format("%1$3s %2$9s",

                                dish_qty, ("  " + dish_nm + space_dish));

                    } else {

                        String str_dish_nm1 = "", str_dish_nm2 = "";
                        //for cancelled print 2 inch below
                        if (frg_dash.str_two_inch_print.equals("2")) {
                            limit_len = 17;
                            str_dish_nm1 = dish_nm.substring(0, limit_len);
                            str_dish_nm2 = dish_nm.substring(limit_len, l);

                        } else {
                            //for cancelled print 3 inch below
                            limit_len = 23;
                            str_dish_nm1 = dish_nm.substring(0, limit_len);
                            str_dish_nm2 = dish_nm.substring(limit_len, l);
                        }
                        CANCELLED = CANCELLED + "\n"
                                + String.format("%1$3s %2$9s",

                                dish_qty, ("  " + str_dish_nm1));
                        CANCELLED = CANCELLED + "\n"
                                + "       " + str_dish_nm2;

                    }
                }
            }

            if (frg_dash.str_two_inch_print.equals("2")) {
                CANCELLED = CANCELLED + "\n" + "------------------------------" + "\n";
            } else {
                CANCELLED = CANCELLED + "\n" + "------------------------------------------------" + "\n";
            }
            Log.d("CANCELLED", "\n" + CANCELLED);

            Curs.close();
        }

        Log.d("footertxt", splash.loginPreferences.getString("Footer_text", ""));

        // printer command: cut the paper
        byte[] format = {29, 86, 49, 0};
        String cutter = new String(format);

        // The cut command is added only when CANCELLED has text.
        if (!CANCELLED.equals("")) {
            CANCELLED = CANCELLED + "\n" + "\n" + "\n" + "\n" + cutter;

        }
        Log.d("kot", KOT);
        // PRINT_DATA ends as BILL alone; the KOT and cancelled slips have to be read from their
        // own fields.
        PRINT_DATA = BILL;

        Log.d("dataaa_with_cancel", "\n" + PRINT_DATA);


    }

    /**
     * Unlike insertNote, this inserts without looking for an existing row and leaves the print,
     * kitchen, instruction and mode columns null.
     */
    public void insert_dishes_inlocal(String id, String nm, String code, String price, String qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dish_id", id);
        values.put("dish_nm", nm);
        values.put("dish_code", code);
        values.put("dish_price", price);
        values.put("dish_qty", qty);

        // insert row
        db.insert("cart_tbl", null, values);

        // close db connection
        db.close();


    }

    /**
     * Plain insert into the removed-items table; insert_removed_Note updates an existing row
     * instead.
     */
    public void insert_dishes_inlocal_cancelled(String id, String nm, String code, String price, String qty) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dish_id", id);
        values.put("dish_nm", nm);
        values.put("dish_code", code);
        values.put("dish_price", price);
        values.put("dish_qty", qty);

        // insert row
        db.insert("cart_item_removed_tbl", null, values);

        // close db connection
        db.close();

    }


    /**
     * Draws the cart into view_bill.lay_items and recomputes that screen's totals after each row,
     * so the final values include all rows. Each drawn row's quantity is written back: "0" deletes
     * it, anything else is saved again through updateDish.
     */
    public void getAll_local_dishes(){
        dish_list_in_view=new ArrayList();


        String str_discount_amt = splash.loginPreferences.getString("discount_amt", "");
        String tax_pect = splash.loginPreferences.getString("Tax_Amount", "");
        float discount_amount = splash.loginPreferences.getFloat("discount", 0);
        // A stored float discount takes priority; when it is 0, the stored discount text is shown
        // instead.
        if (discount_amount == 0) {
            view_bill.txt_discount.setText(str_discount_amt);
        } else {

            String str_dis_amt = String.format("%.2f", discount_amount);
            view_bill.txt_discount.setText(str_dis_amt);
        }
        view_bill.txt_tax.setText(tax_pect);
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);

        if (cursor.moveToFirst()){
            do{

                String str_dish_id= Integer.toString( cursor.getInt(cursor.getColumnIndex("dish_id")));
                String str_dish_nm=cursor.getString(cursor.getColumnIndex("dish_nm"));
                String str_dish_code=cursor.getString(cursor.getColumnIndex("dish_code"));
                String str_dish_price=cursor.getString(cursor.getColumnIndex("dish_price"));
                String str_dish_qty=cursor.getString(cursor.getColumnIndex("dish_qty"));




                LayoutInflater li = LayoutInflater.from(context);
                View view = li.inflate(R.layout.cart_item, null);
                // Get the reference to ListItemView TextViews
                final TextView  Text_id = (TextView) view.findViewById(R.id.txt_dish_id);
                final TextView  Text_name = (TextView) view.findViewById(R.id.name);
                final TextView txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);
                final TextView Text_price = (TextView) view.findViewById(R.id.txt_price);

                final Button  btn_decrse = (Button) view.findViewById(R.id.decrease);
                final Button btn_incrse = (Button) view.findViewById(R.id.increase);

                final EditText Text_qty = (EditText) view.findViewById(R.id.et_qty);
                RelativeLayout lay_list_item = (RelativeLayout) view.findViewById(R.id.lay_list_item);

                final Button btn_cal= (Button) view.findViewById(R.id.btn_cal);


                Text_id.setText(str_dish_id);
                Text_name.setText(str_dish_nm);
                if(!str_dish_code.equals("")){
                    str_dish_code=" ("+str_dish_code+")";
                }
                txt_dish_code.setText(str_dish_code);
                Text_price.setText(str_dish_price);
                Text_qty.setText(str_dish_qty);

                // for calculate total amount of dish with qty *****START//////////
                    String str_rate= Text_price.getText().toString().trim();
                    String str_qty= Text_qty.getText().toString().trim();
                    // The running subtotal lives in view_bill.txt_total, so that box must hold a
                    // number before the first row, e.g. "0.00".
                    String total_bal= view_bill.txt_total.getText().toString().trim();
                Log.d("subtot",str_qty);
                    String str_dis_amt=view_bill.txt_discount.getText().toString().trim();
                    // Example: a running total of 55.00, rate 50 and qty 3 give 205.00.
                    float subtotal=Float.parseFloat(str_rate)*Float.parseFloat(str_qty);
                    subtotal=subtotal+Float.parseFloat(total_bal);

                    String subtot=String.format("%.2f", subtotal);
                    stat_sub_tot=subtotal;
                view_bill.txt_taxable_amount.setText(subtot);


                String total_amount_of_extra_charges=view_bill.txt_extra_charges.getText().toString().trim();
                float get_taxable_amount_via_tree_fields=Float.parseFloat(view_bill.txt_taxable_amount.getText().toString().trim());
                float get_discount_amount=Float.parseFloat(view_bill.txt_discount.getText().toString().trim());
                // Taxable = subtotal + extra charges − discount. Example: 205.00 + 10.00 − 10.00 =
                // 205.00.
                float get_total_taxable_amount=get_taxable_amount_via_tree_fields+Float.parseFloat(total_amount_of_extra_charges)-get_discount_amount;

                    String str_total=String.format("%.2f", get_total_taxable_amount);

                    view_bill.txt_taxable_amount.setText(str_total);

                    view_bill.txt_total.setText(subtot);
                  //************* we want to calculate taxable amount ***********/

                float total_sum_pect=0;
                // Adds up every configured tax percentage, e.g. 2.5 and 2.5 give 5.
                for (int x=0;x<home.tax_per.size();x++){
                    total_sum_pect= total_sum_pect+Float.parseFloat(home.tax_per.get(x).toString());
                }

                float taxable_amount=get_total_taxable_amount;
                String str_tax=String.format("%.2f", (taxable_amount*(total_sum_pect)/100));
                // The tax on the taxable amount as it now stands. Example: 205.00 + 18.45 = 223.45.
                view_bill.txt_tax.setText(str_tax);
                float inc_taxable_amount= taxable_amount+Float.parseFloat(str_tax);
               view_bill.txt_before_round.setText(""+inc_taxable_amount);
                // Rounds half up to a whole amount, e.g. 223.45 becomes "223.00".
                String round_off=String.format("%.2f",   (float) Math.round(inc_taxable_amount));
                view_bill.txt_bill_amount.setText(round_off);

                Log.d("ccccc",total_amount_of_extra_charges);



                // Add the inflated view to the layout of ListView
                view_bill.lay_items.addView(view);

                ////// ----------- data for placing order set here-------
                    dishes inst=new dishes(str_dish_nm,str_dish_id,str_dish_code,str_dish_price,str_dish_qty);
                    dish_list_in_view.add(inst);

                final String str_id=Text_id.getText().toString().trim();
                final String str_name=Text_name.getText().toString().trim();
                final String str_code=txt_dish_code.getText().toString().trim();
                final String str_price=Text_price.getText().toString().trim();
                final String str_cur_qty=Text_qty.getText().toString().trim();

                // A row whose quantity is "0" is removed from the cart table.
                if(Text_qty.getText().toString().trim().equals("0")){
                    deleteNote(str_id);
                    view_bill.lay_items.removeView(lay_list_item);
                }else{
                    updateDish( str_id,str_name,str_code,str_price,str_cur_qty);

                }

            }while(cursor.moveToNext());
        }

        Log.d("tax_count","close");
        db.close();

    }

    /**
     * Appends one row per removed item to view_bill.lay_removed_items without clearing it first;
     * getAll_removed_items clears before drawing.
     */
    public void getAll_local_dishes_cancelled(){

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);

        Log.d("sssss",""+cursor.getCount());
        if (cursor.moveToFirst()){
            do{

                String str_dish_id= Integer.toString( cursor.getInt(cursor.getColumnIndex("dish_id")));
                String str_dish_nm=cursor.getString(cursor.getColumnIndex("dish_nm"));
                String str_dish_code=cursor.getString(cursor.getColumnIndex("dish_code"));
                String str_dish_price=cursor.getString(cursor.getColumnIndex("dish_price"));
                String str_dish_qty=cursor.getString(cursor.getColumnIndex("dish_qty"));



                LayoutInflater li = LayoutInflater.from(context);
                View view = li.inflate(R.layout.removed_cart_item, null);
                // Get the reference to ListItemView TextViews
                final TextView  Text_id = (TextView) view.findViewById(R.id.txt_dish_id);
                final TextView  Text_name = (TextView) view.findViewById(R.id.name);
                final TextView txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);
                final TextView Text_price = (TextView) view.findViewById(R.id.txt_price);

                final Button  btn_decrse = (Button) view.findViewById(R.id.decrease);
                final Button btn_incrse = (Button) view.findViewById(R.id.increase);

                final EditText Text_qty = (EditText) view.findViewById(R.id.et_qty);
                RelativeLayout lay_list_item = (RelativeLayout) view.findViewById(R.id.lay_list_item);

                final Button btn_cal= (Button) view.findViewById(R.id.btn_cal);


                Text_id.setText(str_dish_id);
                Text_name.setText(str_dish_nm);
                if(!str_dish_code.equals("")){
                    str_dish_code=" ("+str_dish_code+")";
                }
                txt_dish_code.setText(str_dish_code);
                Text_price.setText(str_dish_price);
                Text_qty.setText(str_dish_qty);

                view_bill.lay_removed_items.addView(view);


            }while(cursor.moveToNext());
        }


        db.close();
    }
    /**
     * Only informs; the caller has already skipped the insert.
     */
    public void alert_product_exist() {

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);

        alertDialogBuilder.setMessage("This Product is Already Added");
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    /**
     * The positive button is labelled NO and the negative one YES, the layout the delete dialogs
     * below also use; here both only close the dialog.
     */
    public void alert_delete(){
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);

        alertDialogBuilder.setMessage("Are Sure to REMOVE ?");
        alertDialogBuilder.setPositiveButton("NO",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialogBuilder.setNegativeButton("YES",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }
    /**
     * Rebuilds the bill screen's charge lists (not the names list) and its adapter. Each row's
     * amount is first added onto txt_extra_charges, then after the loop the text is replaced by
     * the sum field. Example: stored charges of 10 and 5 with sum at 0 end as "15.0".
     */
    public void getAll_extra_charges_for_view(){
        list_extra_charges = new ArrayList();
        getList_extra_charges_ids = new ArrayList();
        getList_extra_charges_amounts = new ArrayList();

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM extra_charges_tbl", null);

        Log.d("cccccc",""+cursor.getCount());
        if (cursor.moveToFirst()){
            do{
                 int charge_id=cursor.getInt(cursor.getColumnIndex("charge_id"));
                 String charge_nm=cursor.getString(cursor.getColumnIndex("charge_nm"));
                 float charge_val=cursor.getFloat(cursor.getColumnIndex("charge_val"));
                String str_charge_val=String.format("%.2f", charge_val);
                 String charge_typ=cursor.getString(cursor.getColumnIndex("charge_typ"));

                if(charge_typ.equals("1")){
                    float fix_amt=0;
                    fix_amt= fix_amt+charge_val;
                    String tot_fixed_amt_extra_ch=String.format("%.2f",fix_amt+Float.parseFloat(view_bill.txt_extra_charges.getText().toString().trim()));
                    view_bill.txt_extra_charges.setText(tot_fixed_amt_extra_ch);

                }
                else{
                    float calculated_amt_per=(NotesAdapter.stat_sub_tot*charge_val)/100;
                    String calculated_amt_per_str=String.format("%.2f", calculated_amt_per+Float.parseFloat(view_bill.txt_extra_charges.getText().toString().trim()));
                    view_bill.txt_extra_charges.setText(calculated_amt_per_str);
                }

                getList_extra_charges_ids.add(charge_id);
                getList_extra_charges_amounts.add(str_charge_val);

                extra_char inst=new extra_char(charge_id,charge_nm,str_charge_val,charge_typ);
                list_extra_charges.add(inst);

            }while(cursor.moveToNext());
        }
        // Adds the stored values, not the computed amounts, onto sum, which keeps what earlier
        // calls added.
        for (int i=0;i<getList_extra_charges_amounts.size();i++){


            sum=sum+Float.parseFloat(getList_extra_charges_amounts.get(i).toString());
        }
        // Overwrites the per-row total built in the loop.
        view_bill.txt_extra_charges.setText( ""+sum);
        Log.d("aaaaaa",""+list_extra_charges.toString());
        extra_ch_adapter_view adapter=new extra_ch_adapter_view(list_extra_charges,context);
        view_bill.list_extra_ch.setAdapter(adapter);
        list_extra_charges.size();


        db.close();
    }


    /**
     * Returns the number of cart rows from COUNT(*), read as text and parsed.
     */
    public int get_item_count() {
        SQLiteDatabase db = this.getWritableDatabase();
        String countQuery = "SELECT Count(*) FROM cart_tbl AS c";
        Cursor c = db.rawQuery(countQuery, null);
        c.moveToFirst();
        int count= Integer.parseInt(c.getString(c.getColumnIndex(c.getColumnName(0))));

        return count;
    }

    /**
     * Main dashboard cart refresh. It clears the item list, zeroes every total box, shows the
     * stored discount and reloads the extra charges onto the zeroed charge total. Then it draws
     * each cart row and recomputes the subtotal, taxable amount, tax and rounded bill amount.
     */
    public void getAll_local_dishes_for_cart() {
        dish_list_in_view = new ArrayList();
        frg_dash.lay_items.removeAllViews();

        // Zeroing must come first: getAll_extra_charges adds onto the current txt_extra_charges
        // text.
        frg_dash.txt_total.setText("0.00");
        frg_dash.txt_extra_charges.setText("0.00");
        frg_dash.txt_discount.setText("0.00");
        frg_dash.txt_taxable_amount.setText("0.00");
        frg_dash.txt_tax.setText("0.00");
        frg_dash.txt_bill_amount.setText("0.00");

        // Shown with two decimals even when it is 0.
        float discount_amount = splash.loginPreferences.getFloat("discount", 0);

            String str_dis_amt = String.format("%.2f", discount_amount);
            frg_dash.txt_discount.setText(str_dis_amt);

        // Runs before the rows are summed, so percentage charges use NotesAdapter.stat_sub_tot as
        // it stands rather than this cart's new subtotal.
        getAll_extra_charges();
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);
        Log.d("itemc", ""+cursor.getCount());

        float tot=0;
        if (cursor.moveToFirst()){
            do{
                final String str_dish_id= Integer.toString( cursor.getInt(cursor.getColumnIndex("dish_id")));
                final String d_nm=cursor.getString(cursor.getColumnIndex("dish_nm"));
                final String d_code=cursor.getString(cursor.getColumnIndex("dish_code"));
                final String d_rate=cursor.getString(cursor.getColumnIndex("dish_price"));
                final String d_qty=cursor.getString(cursor.getColumnIndex("dish_qty"));
                final String d_kitchen=cursor.getString(cursor.getColumnIndex("dish_kitchen_screen"));
                final String d_item_print=cursor.getString(cursor.getColumnIndex("dish_print"));
                final String d_instructions=cursor.getString(cursor.getColumnIndex("dish_instructions"));



                LayoutInflater li = LayoutInflater.from(context);
                View view = li.inflate(R.layout.cart_item, null);
                // Get the reference to ListItemView TextViews
                final TextView  Text_id = (TextView) view.findViewById(R.id.txt_dish_id);
                final TextView  Text_name = (TextView) view.findViewById(R.id.name);
                final TextView  Text_nm_print = (TextView) view.findViewById(R.id.txt_print_nm);
                final TextView txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);
                final TextView txt_dish_instruction = (TextView) view.findViewById(R.id.txt_dish_ins);
                final TextView Text_price = (TextView) view.findViewById(R.id.txt_price);

                final Button  btn_decrse = (Button) view.findViewById(R.id.decrease);
                final Button btn_incrse = (Button) view.findViewById(R.id.increase);

                final EditText Text_qty = (EditText) view.findViewById(R.id.et_qty);
                // The box is read-only; the quantity changes through the + and − buttons or the
                // dialog opened from the name.
                Text_qty.setEnabled(false);
                RelativeLayout lay_list_item = (RelativeLayout) view.findViewById(R.id.lay_list_item);

                final Button btn_cal= (Button) view.findViewById(R.id.btn_cal);
                final TextView txt_item_print= (TextView) view.findViewById(R.id.txt_item_print);
                final TextView txt_kitchen_print= (TextView) view.findViewById(R.id.txt_kitchen_print);
                final TextView txt_item_mode= (TextView) view.findViewById(R.id.txt_item_mode);

                Text_id.setText(str_dish_id);
                Text_name.setText(d_nm);
                txt_kitchen_print.setText(d_kitchen);
                txt_item_print.setText(d_item_print);
                txt_dish_instruction.setText(d_instructions);
                txt_dish_code.setText(d_code);
                Text_price.setText(d_rate);
                Text_qty.setText(d_qty);
                // Tapping the name opens the quantity and instructions dialog; the name is passed
                // as the print name too.
                Text_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert_qty_edit(Text_qty,str_dish_id,d_nm,d_code,d_rate,d_nm,d_kitchen,d_item_print,d_instructions);
                    }
                });
//for calculating of one dish ---//////////
                float dish_wise_bal=0;
                try {
                    String str_qty = Text_qty.getText().toString().trim();
                    String r = Text_price.getText().toString().trim();
                     // Example: qty "3" and rate "50" give 150.00.
                     dish_wise_bal = Float.parseFloat(str_qty) * Float.parseFloat(r);
                }catch (Exception e){
                    // A quantity or rate that does not parse shows the error dialog, and the row
                    // then adds 0 to the subtotal.
                    alert_cal_error();
                }
                String dish_wise_bal_in_string=  String.format("%.2f",dish_wise_bal);

                float tot_amt=0;
                try {
                    tot_amt=Float.parseFloat(dish_wise_bal_in_string);
                }catch (Exception e){
                }
                tot=tot+tot_amt;
               String r_tot= String.format("%.2f",tot);
                frg_dash.txt_total.setText(r_tot);



                btn_incrse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shown quantity must be an integer text; "1.5" makes Integer.parseInt
                        // throw.
                        int i_qty = Integer.parseInt(Text_qty.getText().toString().trim());
                        i_qty = i_qty + 1 ;
                        Text_qty.setText(""+i_qty);


                        String s_id = Text_id.getText().toString().trim();
                        String s_nm = Text_name.getText().toString().trim();
                        String s_code = txt_dish_code.getText().toString().trim();
                        String s_price = Text_price.getText().toString().trim();
                        String s_qty = Text_qty.getText().toString().trim();
                        String s_printTextName = Text_nm_print.getText().toString().trim();
                        String s_kcsScreen = txt_kitchen_print.getText().toString().trim();
                        String s_item_print = txt_item_print.getText().toString().trim();
                        String s_instructions = txt_dish_instruction.getText().toString().trim();
                        String str_item_mode = txt_item_mode.getText().toString().trim();


                        // insertNote updates the row and redraws the whole cart, which replaces
                        // this view.
                        long status = insertNote( s_id, s_nm,s_code, s_price,s_qty, s_printTextName
                                ,s_kcsScreen,s_item_print,s_instructions,str_item_mode);

                        // insertNote returns -1 only when inserting a new row fails.
                        if(status<0){
                            alert_cal_error();
                        }

                    }
                });
                btn_decrse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // quantity never goes below zero
                        int i_qty = Math.max(0, Integer.parseInt(Text_qty.getText().toString().trim()) - 1);
                        // At "0" the cart row is deleted, otherwise updateDish saves it with its
                        // flags kept; either way the whole cart is redrawn.
                        Text_qty.setText(""+i_qty);

                        String s_id = Text_id.getText().toString().trim();
                        String s_nm = Text_name.getText().toString().trim();
                        String s_code = txt_dish_code.getText().toString().trim();
                        String s_price = Text_price.getText().toString().trim();
                        String s_qty = Text_qty.getText().toString().trim();

                        if(Text_qty.getText().toString().trim().equals("0")){
                            deleteNote(s_id);
                            frg_dash.lay_items.removeView(lay_list_item);
                        }
                        else{
                            updateDish( s_id,s_nm,s_code,s_price,s_qty);
                        }
                        getAll_local_dishes_for_cart();

                    }
                });




                // Add the inflated view to the layout of ListView
                frg_dash.lay_items.addView(view);



                dishes inst=new dishes(d_nm,str_dish_id,d_code,d_rate,d_qty);
                dish_list_in_view.add(inst);


            }while(cursor.moveToNext());
        }

        float l_tot_extra_charge=0;
        try {
            l_tot_extra_charge=Float.parseFloat(frg_dash.txt_extra_charges.getText().toString().trim());
        }catch (Exception e){

        }



        float dis_amt=0;
        try {
            dis_amt=Float.parseFloat(frg_dash.txt_discount.getText().toString().trim());
        }catch (Exception e){
        }
        float t_am=0;
        try {
            t_am=Float.parseFloat(frg_dash.txt_total.getText().toString().trim());
        }catch (Exception e){
        }
        Log.d("dis_amt","s"+dis_amt);


        // Taxable = subtotal + extra charges − discount. Example: 200.00 + 15.00 − 10.00 = 205.00.
        float get_total_taxable_amount=t_am+l_tot_extra_charge-dis_amt;
        String str_total_taxable_amount=String.format("%.2f", get_total_taxable_amount);
        frg_dash.txt_taxable_amount.setText(str_total_taxable_amount);

        //************* to find taxable amount ***********/
        float total_sum_pect=0;
        // Adds up every configured tax percentage.
        for (int x=0;x<home.tax_per.size();x++){
            total_sum_pect= total_sum_pect+Float.parseFloat(home.tax_per.get(x).toString());
        }

        float taxable_amount=get_total_taxable_amount;
        // The tax: taxable amount × summed percentage. Example:
        // 205.00 at 2.5% + 2.5% gives 10.25.
        float tax=taxable_amount*(total_sum_pect)/100;
        String str_tax=String.format("%.2f", tax);
        frg_dash.txt_tax.setText(str_tax);
        float inc_taxable_amount= taxable_amount+tax;
        frg_dash.txt_before_round.setText(""+inc_taxable_amount);
        // Math.round rounds half up: 215.25 becomes "215.00" and 215.50 becomes "216.00".
        String round_off=String.format("%.2f",   (float) Math.round(inc_taxable_amount));

        frg_dash.txt_bill_amount.setText(round_off);
        cursor.close();
        db.close();
    }

    /**
     * Dialog to set a dish's quantity and instructions or to remove it. OK with a quantity that
     * parses to a non-zero integer saves through insertNote, which updates the row and redraws the
     * cart; zero, blank or non-integer input shows a toast and keeps the dialog open.
     */
    public void alert_qty_edit(final EditText txt_qty, final String str_dish_id, final String d_nm, final String d_code,
            final String d_rate, final String print_nm, final String kitchenscreen, final String dishprint,
            String instruction) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_qty, null);
        et_bulk_qty = (EditText) view.findViewById(R.id.et_bulk_qty);
        et_instruction = (EditText) view.findViewById(R.id.et_instruction);
        et_instruction.setText(instruction);
        et_instruction.setSelection(et_instruction.getText().toString().length());
        et_bulk_qty.setText(txt_qty.getText().toString().trim());
        et_bulk_qty.requestFocus();
        Button btn_close = (Button) view.findViewById(R.id.btn_reg_cls);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);

        ((Button) view.findViewById(R.id.btn_remove_item)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every cart row for the dish, then redraws.
                deleteNote(str_dish_id);
                getAll_local_dishes_for_cart();
                cust_dialog.dismiss();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int qty = 0;
                try {
                    qty = Integer.parseInt(et_bulk_qty.getText().toString().trim());
                } catch (Exception e) {
                }
                if (qty == 0) {
                    Toast.makeText(context, "Please Enter Quantity", Toast.LENGTH_SHORT).show();
                    et_bulk_qty.setSelection(et_bulk_qty.getText().toString().length());
                } else {
                    txt_qty.setText(et_bulk_qty.getText().toString().trim());
                    cust_dialog.dismiss();
                    String new_instruction = et_instruction.getText().toString().trim();
                    String new_qty = et_bulk_qty.getText().toString().trim();
                    // On an existing row insertNote's update ignores the empty item mode and the
                    // flags, so only name, code, price, quantity, print name and instructions
                    // change.
                    if (insertNote(str_dish_id, d_nm, d_code, d_rate, new_qty, print_nm, kitchenscreen, dishprint,
                            new_instruction, "") < 0L) {
                        alert_cal_error();
                    }
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cust_dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        builder.setCancelable(true);
        cust_dialog = builder.create();
        // Taps outside do not close it, while the back key still does because the dialog is
        // cancelable.
        cust_dialog.setCanceledOnTouchOutside(false);
        cust_dialog.show();
    }

    /**
     * Returns the dish's kitchen-screen value from dishes_tbl; with no matching dish the cursor is
     * empty and reading it throws.
     */
    public String get_kitchen_val(String dish_id) {
        String query = "select loc_dish_kitchen_screen from dishes_tbl where loc_dish_id = ?";
        Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{String.valueOf(dish_id)});
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
    }

    /**
     * Same lookup for the dish's print flag.
     */
    public String get_print_val(String dish_id) {
        String query = "select loc_dish_print from dishes_tbl where loc_dish_id = ?";
        Cursor cursor = getWritableDatabase().rawQuery(query, new String[]{String.valueOf(dish_id)});
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(cursor.getColumnName(0)));
    }

    /**
     * Refills the four charge lists from extra_charges_tbl for the bill printer without touching
     * any screen; the amounts list holds each stored value to two decimals.
     */
    public void getAll_extra_charges_for_print() {
        list_extra_charges = new ArrayList<>();
        getList_extra_charges_ids = new ArrayList<>();
        getList_extra_charges_amounts = new ArrayList<>();
        list_extra_charges_names = new ArrayList<>();
        list_extra_charges_names.clear();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM extra_charges_tbl", null);
        Log.d("cccccc", "" + cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                int charge_id = cursor.getInt(cursor.getColumnIndex("charge_id"));
                String charge_nm = cursor.getString(cursor.getColumnIndex("charge_nm"));
                float charge_val = cursor.getFloat(cursor.getColumnIndex("charge_val"));
                String charge_amt = String.format("%.2f", charge_val);
                String charge_typ = cursor.getString(cursor.getColumnIndex("charge_typ"));
                Log.d("tnnnnnnnyp", charge_nm + charge_amt + charge_typ);

                // type "1" is a flat amount, anything else a percentage of the subtotal
                if (charge_typ.equals("1")) {
                    String.format("%.2f", charge_val + (0.0F + charge_val));
                } else {
                    String.format("%.2f", charge_val + NotesAdapter.stat_sub_tot * charge_val / 100.0F);
                }

                getList_extra_charges_ids.add(charge_id);
                getList_extra_charges_amounts.add(charge_amt);
                list_extra_charges_names.add(charge_nm);
                extra_char charge = new extra_char(charge_id, charge_nm, charge_amt, charge_typ);
                list_extra_charges.add(charge);
            } while (cursor.moveToNext());
        }

        // Adds the stored values onto the instance sum, which keeps what earlier calls added.
        for (int i = 0; i < getList_extra_charges_amounts.size(); i++) {
            sum += Float.parseFloat(getList_extra_charges_amounts.get(i).toString());
        }
        Log.d("nm_count", "" + list_extra_charges_names.size());
        Log.d("aaaaaa", "" + list_extra_charges.toString());
        new extra_ch_adapter_view(list_extra_charges, context);
        db.close();
    }

    /**
     * Refills dish_list_in_view from the cart without drawing anything.
     */
    public void getAll_local_dishes_for_print() {
        dish_list_in_view = new ArrayList<>();
        splash.loginPreferences.getString("discount_amt", "");
        splash.loginPreferences.getString("Tax_Amount", "");

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM cart_tbl", null);

        if (cursor.moveToFirst()) {
            do {
                String dish_id = Integer.toString(cursor.getInt(cursor.getColumnIndex("dish_id")));
                String dish_nm = cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_price = cursor.getString(cursor.getColumnIndex("dish_price"));
                String dish_qty = cursor.getString(cursor.getColumnIndex("dish_qty"));
                dishes dish = new dishes(dish_nm, dish_id, dish_code, dish_price, dish_qty);
                dish_list_in_view.add(dish);
            } while (cursor.moveToNext());
        }
        Log.d("tax_count", "close");
        db.close();
    }

    /**
     * Upsert into the removed-items table by dish id. An existing row is overwritten with the
     * given quantity, not added to, and 0 is returned; otherwise the new row id. The bill screen's
     * removed list is redrawn either way.
     */
    public long insert_removed_Note(String dish_id, String dish_nm, String dish_code, String dish_price, String dish_qty) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_nm);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);

        long id;
        Cursor cursor = db.rawQuery("SELECT * FROM cart_item_removed_tbl WHERE dish_id=?",
                new String[]{String.valueOf(dish_id)});

        if (cursor.moveToFirst()) {
            Log.d("qqqq", "YES");
            db.execSQL("UPDATE cart_item_removed_tbl SET dish_nm = ?, dish_code=?,dish_price=?,dish_qty=?  WHERE dish_id = ?",
                    new Object[]{dish_nm, dish_code, dish_price, dish_qty, String.valueOf(dish_id)});
            getAll_removed_items();
            id = 0;
        } else {
            Log.d("qqqq", "NO");
            id = db.insert("cart_item_removed_tbl", null, values);
            getAll_removed_items();
        }

        db.close();
        return id;
    }

    /**
     * Same as insert_removed_Note, but redraws the sales-return screen's removed list.
     */
    public long insert_removed_Note_sales_return(String dish_id, String dish_nm, String dish_code, String dish_price, String dish_qty) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_nm);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);

        long id;
        Cursor cursor = db.rawQuery("SELECT * FROM cart_item_removed_tbl WHERE dish_id=?",
                new String[]{String.valueOf(dish_id)});

        if (cursor.moveToFirst()) {
            Log.d("qqqq", "YES");
            db.execSQL("UPDATE cart_item_removed_tbl SET dish_nm = ?, dish_code=?,dish_price=?,dish_qty=?  WHERE dish_id = ?",
                    new Object[]{dish_nm, dish_code, dish_price, dish_qty, String.valueOf(dish_id)});
            getAll_removed_items_sales_return();
            id = 0;
        } else {
            Log.d("qqqq", "NO");
            id = db.insert("cart_item_removed_tbl", null, values);
            getAll_removed_items_sales_return();
        }

        db.close();
        return id;
    }

    /**
     * Clears and redraws bill_sales_return.lay_removed_items from the removed-items table.
     */
    public void getAll_removed_items_sales_return() {
        bill_sales_return.lay_removed_items.removeAllViews();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM cart_item_removed_tbl", null);

        if (cursor.moveToFirst()) {
            do {
                int dish_id = cursor.getInt(cursor.getColumnIndex("dish_id"));
                String dish_nm = cursor.getString(cursor.getColumnIndex("dish_nm"));
                String dish_code = cursor.getString(cursor.getColumnIndex("dish_code"));
                String dish_price = cursor.getString(cursor.getColumnIndex("dish_price"));
                String dish_qty = cursor.getString(cursor.getColumnIndex("dish_qty"));

                View mLinearView = LayoutInflater.from(this.context).inflate(R.layout.sales_return_item, null);
                ((TextView) mLinearView.findViewById(R.id.txt_dish_id)).setText("" + dish_id);
                ((TextView) mLinearView.findViewById(R.id.name)).setText(dish_nm);
                ((TextView) mLinearView.findViewById(R.id.txt_dish_code)).setText(dish_code);
                ((TextView) mLinearView.findViewById(R.id.txt_price)).setText(dish_price);
                Button btn_decrease = (Button) mLinearView.findViewById(R.id.decrease);
                Button btn_increase = (Button) mLinearView.findViewById(R.id.increase);
                ((EditText) mLinearView.findViewById(R.id.et_qty)).setText(dish_qty);
                RelativeLayout lay_list_item = (RelativeLayout) mLinearView.findViewById(R.id.lay_list_item);
                Button btn_cal = (Button) mLinearView.findViewById(R.id.btn_cal);

                bill_sales_return.lay_removed_items.addView(mLinearView);
            } while (cursor.moveToNext());
        }
        db.close();
    }

    /**
     * Deletes the invoice line by menu_id, redraws the purchase table and clicks the screen's
     * get-products button; insert_prod_modified calls this before inserting the replacement.
     */
    public void delete_product(String product_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM m_purchase_prod WHERE menu_id=?", new Object[]{product_id});
        getAll_purchase_items("no");
        PurchaseMaster.btn_get_products.performClick();
        db.close();
    }

    /**
     * Deletes the pending line by product_id and redraws the screen named by act_flag.
     */
    public void delete_stock_product(String product_id, String act_flag) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM purchase_master_tbl WHERE product_id=?", new Object[]{product_id});
        getAll_stock_items(act_flag);
        db.close();
    }

    /**
     * Empties the whole table without any confirmation, and the stock screens' lines.
     */
    public void deleteAll_products() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM m_purchase_prod");
        db.execSQL("DELETE FROM purchase_master_tbl");
        db.close();
    }

    /**
     * Clears all production output lines.
     */
    public void deleteAll_products_op() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DELETE FROM product_output_tbl");
        db.close();
    }

    /**
     * The delete runs only from the button labelled YES, which is the negative button.
     */
    public void alert_delete_product(final String prod_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage("Are Sure to Delete this Product ?");

        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete_product(prod_id);
            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same confirmation as alert_delete_product, for the stock screens; YES deletes and redraws
     * with act_flag.
     */
    public void alert_delete_stock_product(final String prod_id, final String act_flag) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage("Are Sure to Delete this Product ?");

        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                delete_stock_product(prod_id, act_flag);
            }
        });

        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Recomputes the invoice from the edit boxes in a fixed order: discount, then each tax pair,
     * then taxable amount and grand total. The discount percent is derived from its amount and
     * then the amount back from it, so the amount decides. For each tax the amount comes from the
     * percent first, so the percent decides. A failing step sets just that field to "0".
     */
    public void calculate_taxaction() {

        try {
            float bill_disc_amount = Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim());
            float bill_subtotal = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());

            // Example: a discount of 50 on 1000 gives 5.0 percent, and 5 × 1000 / 100 then gives
            // 50.0 back.
            float bill_disc_per = (bill_disc_amount * 100) / bill_subtotal;

            String bill_disc_per_new = String.format("%.2f", bill_disc_per);
            PurchaseMaster.et_disc_per.setText("" + bill_disc_per);

        } catch (Exception e) {

            PurchaseMaster.et_disc_per.setText("0");

        }

        try {
            float bill_subtot = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());
            float bill_subtot_per = Float.parseFloat(PurchaseMaster.et_disc_per.getText().toString().trim());

            float bill_subtot_perc_delc = (bill_subtot_per * bill_subtot) / 100;

            PurchaseMaster.et_disc_amt.setText("" + bill_subtot_perc_delc);

        } catch (Exception e) {

            PurchaseMaster.et_disc_amt.setText("0");

        }

        try {
            float bill_subtot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float bill_subtot_per = Float.parseFloat(PurchaseMaster.et_igst_per.getText().toString().trim());

            // Tax amounts use the taxable amount currently in the box, which is only recomputed at
            // the end. Example: 970 at 18 percent gives 174.6.
            float bill_subtot_perc_delc = (bill_subtot * bill_subtot_per) / 100;

            PurchaseMaster.et_igst_amt.setText("" + bill_subtot_perc_delc);

        } catch (Exception e) {

            PurchaseMaster.et_igst_amt.setText("0");

        }

        try {
            float sub_tot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float igst_amt = Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim());

            // A zero taxable amount gives NaN or Infinity here rather than an exception.
            float igst_per = (igst_amt * 100) / sub_tot;
            PurchaseMaster.et_igst_per.setText("" + igst_per);

        } catch (Exception e) {

            PurchaseMaster.et_igst_per.setText("0");

        }

        try {
            float bill_subtot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float bill_subtot_per = Float.parseFloat(PurchaseMaster.et_cgst_per.getText().toString().trim());

            float bill_subtot_perc_delc = (bill_subtot * bill_subtot_per) / 100;

            PurchaseMaster.et_cgst_amt.setText("" + bill_subtot_perc_delc);

        } catch (Exception e) {

            PurchaseMaster.et_cgst_amt.setText("0");

        }

        try {
            float sub_tot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float cgst_amt = Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim());

            float gst_per = (cgst_amt * 100) / sub_tot;
            PurchaseMaster.et_cgst_per.setText("" + gst_per);

        } catch (Exception e) {

            PurchaseMaster.et_cgst_per.setText("0");

        }

        try {
            float bill_subtot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float bill_subtot_per = Float.parseFloat(PurchaseMaster.et_sgst_per.getText().toString().trim());

            float bill_subtot_perc_delc = (bill_subtot * bill_subtot_per) / 100;

            PurchaseMaster.et_sgst_amt.setText("" + bill_subtot_perc_delc);

        } catch (Exception e) {

            PurchaseMaster.et_sgst_amt.setText("0");

        }
        try {
            float sub_tot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float sgst_amt = Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim());

            float sgst_per = (sgst_amt * 100) / sub_tot;
            PurchaseMaster.et_sgst_per.setText("" + sgst_per);

        } catch (Exception e) {

            PurchaseMaster.et_sgst_per.setText("0");

        }

        try {
            float bill_subtot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float bill_subtot_per = Float.parseFloat(PurchaseMaster.et_vat.getText().toString().trim());

            float bill_subtot_perc_delc = (bill_subtot * bill_subtot_per) / 100;

            PurchaseMaster.et_vat_amt.setText("" + bill_subtot_perc_delc);

        } catch (Exception e) {

            PurchaseMaster.et_vat_amt.setText("0");

        }
        try {
            float sub_tot = Float.parseFloat(PurchaseMaster.et_taxable_amt.getText().toString().trim());
            float vat_amt = Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim());

            float vat_per = (vat_amt * 100) / sub_tot;
            PurchaseMaster.et_vat.setText("" + vat_per);

        } catch (Exception e) {

            PurchaseMaster.et_vat.setText("0");

        }

        // ------------------------------------------------------------------------------
        // for taxable total
        float bill_t_disc = Float.parseFloat(PurchaseMaster.et_disc_amt.getText().toString().trim());
        // These final parses are outside any try, so a box holding non-numeric text makes the
        // method throw.
        float bill_t_subtot = Float.parseFloat(PurchaseMaster.et_sub_tot.getText().toString().trim());
        float bill_t_frt = Float.parseFloat(PurchaseMaster.et_freight.getText().toString().trim());

        // Example: 1000 − 50 + 20 gives a taxable amount of 970.
        float taxble_tot = bill_t_subtot - bill_t_disc + bill_t_frt;

        PurchaseMaster.et_taxable_amt.setText("" + taxble_tot);
        //--------- for grand total --------------//

        float bill_g_igst_tax = Float.parseFloat(PurchaseMaster.et_igst_amt.getText().toString().trim());
        float bill_g_cgst_tax = Float.parseFloat(PurchaseMaster.et_cgst_amt.getText().toString().trim());
        float bill_g_sgst_tax = Float.parseFloat(PurchaseMaster.et_sgst_amt.getText().toString().trim());
        float bill_g_vat_tax = Float.parseFloat(PurchaseMaster.et_vat_amt.getText().toString().trim());
        float bill_g_other_tax = Float.parseFloat(PurchaseMaster.et_other_amt.getText().toString().trim());

        float bill_g_trade_tax = Float.parseFloat(PurchaseMaster.et_trade_discount_amt.getText().toString().trim());

        float g_total = taxble_tot + bill_g_igst_tax + bill_g_cgst_tax + bill_g_sgst_tax + bill_g_vat_tax + bill_g_other_tax - bill_g_trade_tax;
        // Example: 970 + 174.6 with no other amounts is 1144.6, rounded to 1145, leaving a
        // round-off of about 0.4.
        float grand_total = (float) Math.round(g_total);
        float round_off = grand_total - g_total;
        PurchaseMaster.et_round_off_amt.setText("" + round_off);
        String gr_total_s = String.format("%.2f", grand_total);
        PurchaseMaster.et_grand_total_amt.setText(gr_total_s);
    }

    /**
     * Packs every m_purchase_prod line into product_data as a "+#@"-joined record and, when there
     * is at least one, starts the purchase upload. The table view is cut back to its header first.
     * The progress dialog is dismissed right after the task starts, not when it finishes.
     */
    public void getAll_purchase_items_upload_to_server()
    {
        PurchaseMaster.tbl_products.removeAllViews();

        product_data.clear();
        init();


        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM m_purchase_prod";
        Cursor c = db.rawQuery(selectQuery, null);

        Log.d("extra_val_count", "" + c.getCount());

        pDialog3= new ProgressDialog(context);
        pDialog3.setMessage("Please wait...");
        pDialog3.setCancelable(false);
        pDialog3.show();

        service=new HTTPURLConnection();



        if (c.moveToFirst()) {
            do {

                p_date=PurchaseMaster.purch_date.getText().toString().trim();
                PurchaseMaster.refno.getText().toString().trim();

                prod_id=c.getInt(c.getColumnIndex("menu_id"));
                bill_amt=c.getFloat(c.getColumnIndex("menu_amount"));

                float disc_per=c.getFloat(c.getColumnIndex("disc_per"));
                float disc_amt=c.getFloat(c.getColumnIndex("disc_amount"));
                float taxable_amt=c.getFloat(c.getColumnIndex("taxable_amount"));
                float igst_per=c.getFloat(c.getColumnIndex("igst_per"));
                float igst_amt=c.getFloat(c.getColumnIndex("igst_amount"));
                float cgst_per=c.getFloat(c.getColumnIndex("cgst_per"));
                float cgst_amt=c.getFloat(c.getColumnIndex("cgst_amount"));
                float sgst_per=c.getFloat(c.getColumnIndex("sgst_per"));
                float sgst_amt=c.getFloat(c.getColumnIndex("sgst_amount"));

                float other_amt=c.getFloat(c.getColumnIndex("other_amount"));
                float total_amt=c.getFloat(c.getColumnIndex("total_amount"));


                quanty=c.getFloat(c.getColumnIndex("menu_qty"));
                prate=c.getFloat(c.getColumnIndex("menu_rate"));
                unit=c.getString(c.getColumnIndex("menu_unit"));
                String store_id=c.getString(c.getColumnIndex("store_id"));

                // Record order: product id, qty, free qty, rate, amount, entry date, supplier id,
                // store id, unit, qty 2, unit 2, then discount percent and amount, taxable, IGST,
                // CGST and SGST percent and amount, other and total. free_qty, supplier_id and
                // unit2 are not read from this table, so they carry what earlier uploads left.
                qty2=0;

                Log.d("proddatee",""+product_data.toString());

                // one product record, fields joined by "+#@"
                String val=prod_id+"+#@"+quanty+"+#@"+free_qty+"+#@"+prate+"+#@"+bill_amt+"+#@"+EntryDate+"+#@"+supplier_id+"+#@"+store_id+"+#@"+unit+"+#@"+qty2+"+#@"+unit2+"+#@"+disc_per+"+#@"+disc_amt
                        +"+#@"+taxable_amt+"+#@"+igst_per+"+#@"+igst_amt+"+#@"+cgst_per+"+#@"+cgst_amt+"+#@"+sgst_per+"+#@"+sgst_amt
                        +"+#@"+other_amt+"+#@"+total_amt;

                product_data.add(val);

                // EntryDate is read after the record is built, so the first record carries the
                // value from before this call.
                EntryDate=PurchaseMaster.purch_date.getText().toString().trim();
                PartyNo=PurchaseMaster.txt_supplier_id.getText().toString().trim();
                StoreId=store_id;


            }
            while (c.moveToNext());

            // str_globle_flag is not set here, so table_flag follows the last stock upload, or
            // "purchase" if none has set it.
            new PostDataTOServer_purchase_products().execute();
        }

        pDialog3.dismiss();
    }




    /**
     * Packs purchase_master_tbl lines for the screen named by globle_flag and, for production,
     * also product_output_tbl lines into product_data_op, then starts the upload task even when no
     * rows were found.
     */
    public void getAll_purchase_items_upload_to_server_stock(String globle_flag) {

        if(globle_flag.equals("stock"))
        {
            OpeningStock.tbl_products.removeAllViews();
            init2();
        }
        else if(globle_flag.equals("consumption"))
        {
            Consumption.tbl_products.removeAllViews();
            init3();
        }
        else if(globle_flag.equals("wastage"))
        {
            Wastage.tbl_products.removeAllViews();
            init4();
        }
        else if(globle_flag.equals("transfer"))
        {
            Transfer.tbl_products.removeAllViews();
            init5();
        }
        else if(globle_flag.equals("production"))
        {
            Production.tbl_products.removeAllViews();
            init6();

            Production.tbl_products_raw.removeAllViews();
            init7();
        }

        product_data.clear();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM purchase_master_tbl";
        Cursor c = db.rawQuery(selectQuery, null);

        Log.d("extra_val_count", "" + c.getCount());

        pDialog3= new ProgressDialog(context);
        pDialog3.setMessage("Please wait...");
        pDialog3.setCancelable(false);
        pDialog3.show();

        service=new HTTPURLConnection();



        if (c.moveToFirst()) {
            do {

                p_date=c.getString(c.getColumnIndex("purchase_date"));
                ref_no=c.getInt(c.getColumnIndex("ref_no"));
                prod_id=c.getInt(c.getColumnIndex("product_id"));
                prod_name=c.getString(c.getColumnIndex("product_name"));

                supplier_name= c.getString(c.getColumnIndex("supplier_name"));
                supplier_id=c.getInt(c.getColumnIndex("supplier_id"));
                bill_no= c.getInt(c.getColumnIndex("bill_no"));
                bill_amt=c.getFloat(c.getColumnIndex("bill_amt"));
                free_qty=c.getFloat(c.getColumnIndex("free_qty"));
                quanty=c.getFloat(c.getColumnIndex("quanty"));
                prate=c.getFloat(c.getColumnIndex("prate"));
                unit=c.getString(c.getColumnIndex("unit"));
                storenm=c.getString(c.getColumnIndex("store_name"));
                // Only the transfer flag uses the two store ids, joined into StoreId below.
                String from_store_id=String.valueOf(c.getInt(c.getColumnIndex("from_store_id")));
                String to_store_id=String.valueOf(c.getInt(c.getColumnIndex("to_store_id")));

                qty2=c.getFloat(c.getColumnIndex("quantity_two"));
                unit2=c.getString(c.getColumnIndex("unit_two"));


                if(globle_flag.equals("stock"))
                {
                    EntryDate=OpeningStock.purch_date.getText().toString().trim();
                }
                else if(globle_flag.equals("consumption"))
                {
                    EntryDate=Consumption.purch_date.getText().toString().trim();
                }
                else if(globle_flag.equals("wastage"))
                {
                    EntryDate=Wastage.purch_date.getText().toString().trim();
                }
                else if(globle_flag.equals("transfer"))
                {
                    EntryDate=Transfer.purch_date.getText().toString().trim();
                }
                else if(globle_flag.equals("production"))
                {
                    EntryDate=Production.purch_date.getText().toString().trim();
                }



                // Eleven fields; the store field is OpeningStock.sel_store_id for every flag.
                String val=prod_id+"+#@"+quanty+"+#@"+free_qty+"+#@"+prate+"+#@"+bill_amt+"+#@"+EntryDate+"+#@"+supplier_id+"+#@"+OpeningStock.sel_store_id+"+#@"+unit+"+#@"+qty2+"+#@"+unit2;
                product_data.add(val);


                Log.d("hjhjjjh",""+product_data.toString());

                if(globle_flag.equals("stock"))
                {
                    EntryDate=OpeningStock.purch_date.getText().toString().trim();
                    PartyNo=OpeningStock.txt_supplier_id.getText().toString().trim();
                    StoreId=OpeningStock.sel_store_id;
                }
                else if(globle_flag.equals("consumption"))
                {
                    EntryDate=Consumption.purch_date.getText().toString().trim();
                    PartyNo=Consumption.txt_supplier_id.getText().toString().trim();
                    StoreId=Consumption.sel_store_id;
                }
                else if(globle_flag.equals("wastage"))
                {
                    EntryDate=Wastage.purch_date.getText().toString().trim();
                    PartyNo=Wastage.txt_supplier_id.getText().toString().trim();
                    StoreId=Wastage.sel_store_id;
                }
                else if(globle_flag.equals("transfer"))
                {
                    EntryDate=Transfer.purch_date.getText().toString().trim();
                    PartyNo=Transfer.txt_supplier_id.getText().toString().trim();
                    // Example: from store 3 and to store 5 give a StoreId of "3@#=5".
                    StoreId=from_store_id+"@#="+to_store_id;
                }
                else if(globle_flag.equals("production"))
                {
                    EntryDate=Production.purch_date.getText().toString().trim();
                    PartyNo=Production.txt_supplier_id.getText().toString().trim();
                    StoreId=Production.sel_store_id;
                }

                Log.d("proddafortee",""+product_data.toString());
            }
            while (c.moveToNext());

            // Set only when rows exist; with an empty table the previous flag decides table_flag.
            str_globle_flag=globle_flag;
        }
        pDialog3.dismiss();



        // Production also packs the output lines into product_data_op.
        if(globle_flag.equals("production"))
        {
            product_data_op.clear();

            SQLiteDatabase db2 = this.getWritableDatabase();
            String selectQuery2 = "SELECT  * FROM product_output_tbl";
            Cursor c2 = db2.rawQuery(selectQuery2, null);

            Log.d("extra_val_count", "" + c2.getCount());

            pDialog4= new ProgressDialog(context);
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();

            service=new HTTPURLConnection();



            if (c2.moveToFirst()) {
                do {

                    p_date=c2.getString(c2.getColumnIndex("purchase_date_op"));
                    ref_no=c2.getInt(c2.getColumnIndex("ref_no_op"));
                    prod_id=c2.getInt(c2.getColumnIndex("product_id_op"));
                    prod_name=c2.getString(c2.getColumnIndex("product_name_op"));

                    supplier_name= c2.getString(c2.getColumnIndex("supplier_name_op"));
                    supplier_id=c2.getInt(c2.getColumnIndex("supplier_id_op"));
                    bill_no= c2.getInt(c2.getColumnIndex("bill_no_op"));
                    bill_amt=c2.getFloat(c2.getColumnIndex("bill_amt_op"));
                    free_qty=c2.getFloat(c2.getColumnIndex("free_qty_op"));
                    quanty=c2.getFloat(c2.getColumnIndex("quanty_op"));
                    prate=c2.getFloat(c2.getColumnIndex("prate_op"));
                    unit=c2.getString(c2.getColumnIndex("unit_op"));
                    storenm=c2.getString(c2.getColumnIndex("store_name_op"));
                    String.valueOf(c2.getInt(c2.getColumnIndex("from_store_id_op")));
                    String.valueOf(c2.getInt(c2.getColumnIndex("to_store_id")));

                    qty2=c2.getFloat(c2.getColumnIndex("quantity_two_op"));
                    unit2=c2.getString(c2.getColumnIndex("unit_two_op"));


                    if(globle_flag.equals("stock"))
                    {
                        EntryDate=OpeningStock.purch_date.getText().toString().trim();
                    }
                    else if(globle_flag.equals("consumption"))
                    {
                        EntryDate=Consumption.purch_date.getText().toString().trim();
                    }
                    else if(globle_flag.equals("wastage"))
                    {
                        EntryDate=Wastage.purch_date.getText().toString().trim();
                    }
                    else if(globle_flag.equals("transfer"))
                    {
                        EntryDate=Transfer.purch_date.getText().toString().trim();
                    }
                    else if(globle_flag.equals("production"))
                    {
                        EntryDate=Production.purch_date.getText().toString().trim();
                    }



                    String val=prod_id+"+#@"+quanty+"+#@"+free_qty+"+#@"+prate+"+#@"+bill_amt+"+#@"+EntryDate+"+#@"+supplier_id+"+#@"+OpeningStock.sel_store_id+"+#@"+unit+"+#@"+qty2+"+#@"+unit2;
                    product_data_op.add(val);


                    Log.d("hjhjjjh",""+product_data.toString());

                    EntryDate=Production.purch_date.getText().toString().trim();
                    PartyNo=Production.txt_supplier_id.getText().toString().trim();
                    // Production posts the source and destination stores as one StoreId, e.g.
                    // "3@#=5".
                    StoreId=Production.sel_store_id+"@#="+Production.sel_to_store_id;

                    Log.d("prod_combine",product_data.toString()+"  prod   "+product_data_op.toString());

                }
                while (c2.moveToNext());

                str_globle_flag=globle_flag;
            }
            pDialog4.dismiss();
        }


        // Posts whatever was packed, from the fields the task reads.
        new PostDataTOServer_purchase_products().execute();
    }



    /**
     * Draws the cart as sales-return rows in bill_sales_return.lay_items. + raises a row's
     * quantity through insertNote_sales_reture, which caps it at the quantity shown when the row
     * was drawn. − lowers it, saves or deletes the cart row and records the returned amount in the
     * removed-items table.
     */
    public void getAll_local_dishes_for_sales_return()
    {

        dish_list_in_view=new ArrayList<>();
        bill_sales_return.lay_items.removeAllViews();

        String discount_amt=splash.loginPreferences.getString("discount_amt","");
        String Tax_Amount=splash.loginPreferences.getString("Tax_Amount","");
        float discount=splash.loginPreferences.getFloat("discount",0);


        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM cart_tbl";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                final String str_dish_id=Integer.toString(c.getInt(c.getColumnIndex("dish_id")));
                final String d_nm =c.getString(c.getColumnIndex("dish_nm"));
                String dish_code=c.getString(c.getColumnIndex("dish_code"));
                final String d_rate =c.getString(c.getColumnIndex("dish_price"));
                final String d_qty =c.getString(c.getColumnIndex("dish_qty"));

                LayoutInflater mInflater = LayoutInflater.from(context);
                final View view = mInflater.inflate(R.layout.bill_item, null, false);

                final TextView txt_dish_id = (TextView) view.findViewById(R.id.txt_dish_id);
                LinearLayout lay_qty = (LinearLayout) view.findViewById(R.id.lay_qty);

                final TextView name = (TextView) view.findViewById(R.id.name);
                final TextView txt_qty = (TextView) view.findViewById(R.id.txt_dish_qty);
                final TextView txt_dish_code = (TextView) view.findViewById(R.id.txt_dish_code);
                final TextView txt_price = (TextView) view.findViewById(R.id.txt_price);

                final Button decrease = (Button) view.findViewById(R.id.decrease);
                Button increase = (Button) view.findViewById(R.id.increase);

                final EditText et_qty = (EditText) view.findViewById(R.id.et_qty);

                final RelativeLayout lay_list_item = (RelativeLayout) view.findViewById(R.id.lay_list_item);

                Button btn_cal = (Button) view.findViewById(R.id.btn_cal);

                txt_dish_id.setText(str_dish_id);
                txt_qty.setText(d_qty);

                Log.d("org_qty",d_qty);

                name.setText(d_nm);


                if(!dish_code.equals(""))
                {
                    dish_code=" ("+dish_code+")";
                }

                txt_dish_code.setText(dish_code);
                txt_price.setText(d_rate);
                et_qty.setText(d_qty);

                // Tapping a row opens the return dialog with the drawn quantity as both the cart
                // and the original quantity.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alert_qty(str_dish_id, d_nm, d_rate, d_qty,d_qty);

                    }
                });

                increase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String str_quantity = et_qty.getText().toString().trim();

                        // A blank quantity box makes the button do nothing.
                        if (str_quantity.equals("")) {

                        } else {
                            int new_qty = Integer.parseInt(et_qty.getText().toString().trim());
                            new_qty = new_qty + 1;
                            et_qty.setText("" + new_qty);


                            String dish_id = txt_dish_id.getText().toString().trim();
                            String dish_nm = name.getText().toString().trim();
                            String dish_code = txt_dish_code.getText().toString().trim();
                            String dish_price = txt_price.getText().toString().trim();
                            String dish_qty = et_qty.getText().toString().trim();

                            // d_qty, the quantity when this row was drawn, is the upper limit; the
                            // insert redraws the whole list.
                            insertNote_sales_reture(dish_id, dish_nm, dish_code, dish_price, dish_qty,"",d_qty,et_qty);

                        }

                    }
                });

                decrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        get_item_count();

                        String str_quantity = et_qty.getText().toString().trim();
                        if (str_quantity.equals("")) {

                        } else {
                            int new_qty = Integer.parseInt(et_qty.getText().toString().trim());
                            new_qty = new_qty - 1;
                            et_qty.setText("" + new_qty);


                            String dish_id = txt_dish_id.getText().toString().trim();
                            String dish_nm = name.getText().toString().trim();
                            String dish_code = txt_dish_code.getText().toString().trim();
                            String dish_price = txt_price.getText().toString().trim();
                            String dish_qty = et_qty.getText().toString().trim();

                            if (et_qty.getText().toString().trim().equals("0")) {
                                deleteNote(dish_id);

                                bill_sales_return.lay_items.removeView(lay_list_item);
                            } else {
                                updateDish(dish_id, dish_nm, dish_code, dish_price, dish_qty);
                            }

                            Log.d("countttt", et_qty.getText().toString().trim());

                            // At 0 the removed row records the full original quantity; otherwise
                            // the stored removed quantity goes up by one. Example: original 3 and
                            // one tap on − leave 2 in the cart and 1 removed.
                            if (et_qty.getText().toString().trim().equals("0")) {

                                insert_removed_Note_sales_return(dish_id, dish_nm, dish_code, dish_price, d_qty);

                                bill_sales_return.lay_items.removeView(view);
                            } else {

                                int count = getDish_removed_qty(dish_id);

                                count = count + 1;

                                String qty = Integer.toString(count);
                                insert_removed_Note_sales_return(dish_id, dish_nm, dish_code, dish_price, qty);

                            }
                        }

                    }
                });
                bill_sales_return.lay_items.addView(view);

                dishes objdish=new dishes(d_nm,str_dish_id,dish_code,d_rate,d_qty);
                dish_list_in_view.add(objdish);

                String item_id = txt_dish_id.getText().toString().trim();
                String item_nm = name.getText().toString().trim();
                String item_code = txt_dish_code.getText().toString().trim();
                String item_price = txt_price.getText().toString().trim();
                String item_qty = et_qty.getText().toString().trim();

                // Each drawn row is saved straight back; a row at "0" is deleted from the cart.
                if(et_qty.getText().toString().trim().equals("0"))
                {
                    deleteNote(item_id);

                    bill_sales_return.lay_items.removeView(lay_list_item);
                }
                else
                {
                    updateDish(item_id,item_nm,item_code,item_price,item_qty);
                }
            } while (c.moveToNext());
        }

        Log.d("tax_count","close");
        db.close();
    }




    /**
     * Return-quantity dialog. OK records the entered number as the returned quantity for the dish
     * and refuses anything above str_original_qty. Remove deletes the dish from the cart and
     * redraws the dashboard cart.
     */
    public void alert_qty(final String str_dish_id, final String d_nm, final String d_rate, final String str_cart_qty, final String str_original_qty) {

        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.return_qty, null);


        et_bulk_qty = (EditText) popupView.findViewById(R.id.et_bulk_qty);

        et_bulk_qty.setText(str_original_qty);

        et_bulk_qty.requestFocus();
        et_bulk_qty.selectAll();

        TextView txt_mrclogcap = (TextView) popupView.findViewById(R.id.txt_mrclogcap);

        txt_mrclogcap.setText(d_nm);

        Button btn_reg_cls = (Button) popupView.findViewById(R.id.btn_reg_cls);
        Button btn_ok = (Button) popupView.findViewById(R.id.btn_ok);

        Button btn_remove_item = (Button) popupView.findViewById(R.id.btn_remove_item);

        btn_remove_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteNote(str_dish_id);
                getAll_local_dishes_for_cart();
                qty_dialog.dismiss();
            }
        });


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_bulk_qty.getText().toString().trim().equals("")) {

                    Toast.makeText(context,"Please Enter Quantity",Toast.LENGTH_SHORT).show();

                }
                else
                {
                    int original_qty=0;
                    int edt_qty=0;

                    // Text that is not an integer counts as 0 on both sides.
                    try {
                        original_qty = Integer.parseInt(str_original_qty);
                    }catch (Exception e)
                    {
                        original_qty=0;
                    }

                    try {
                        edt_qty = Integer.parseInt(et_bulk_qty.getText().toString().trim());
                    }catch (Exception e)
                    {
                        edt_qty=0;
                    }

                    // Example: an original of 3 and an entry of 4 keep the dialog open with a
                    // toast; an entry of 2 stores 2 as removed.
                    if(edt_qty>original_qty)
                    {
                        et_bulk_qty.requestFocus();
                        et_bulk_qty.selectAll();

                        Toast.makeText(context,"You can not add items more than original quantity", Toast.LENGTH_LONG).show();
                    }
                    else
                    {

                        qty_dialog.dismiss();

                        final String dish_id = str_dish_id;
                        final String dish_nm = d_nm;
                        // Returns made here store an empty dish code.
                        final String dish_code = "";
                        final String dish_price = d_rate;

                        final String dish_qty = et_bulk_qty.getText().toString().trim();

                        Log.d("decimal_qty", dish_qty);

                        // Overwrites, rather than adds to, any earlier returned quantity for the
                        // dish.
                        insert_removed_Note_sales_return(dish_id, dish_nm, dish_code, dish_price, dish_qty);

                        get_item_count();

                    }
                }

            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                qty_dialog.dismiss();
            }
        });


        AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(context);

        dialogBuilder.setView(popupView);
        dialogBuilder.setCancelable(true);
        qty_dialog = dialogBuilder.create();

        qty_dialog.setCanceledOnTouchOutside(false);

        qty_dialog.show();
    }

    //get all removed items
    public void getAll_removed_items() {
        //clearing previous data inside loop
        view_bill.lay_removed_items.removeAllViews();

        // Full redraw: the list was cleared just above.
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM cart_item_removed_tbl";
        final Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                int dish_id = (c.getInt(c.getColumnIndex("dish_id")));
                String dish_nm = (c.getString(c.getColumnIndex("dish_nm")));
                String dish_code = (c.getString(c.getColumnIndex("dish_code")));
                String dish_price = (c.getString(c.getColumnIndex("dish_price")));
                String dish_qty = (c.getString(c.getColumnIndex("dish_qty")));

                //adding views in list
                LayoutInflater inflater;
                inflater = LayoutInflater.from(context);
                final View rowView = inflater.inflate(R.layout.removed_cart_item, null);

                TextView txt_dish_id = (TextView) rowView.findViewById(R.id.txt_dish_id);
                txt_dish_id.setText(dish_id + "");
                Button decrease = (Button) rowView.findViewById(R.id.decrease);
                TextView txt_dish_name = (TextView) rowView.findViewById(R.id.name);
                txt_dish_name.setText(dish_nm);
                TextView txt_dish_code = (TextView) rowView.findViewById(R.id.txt_dish_code);
                txt_dish_code.setText(dish_code);
                TextView txt_dish_price = (TextView) rowView.findViewById(R.id.txt_price);
                txt_dish_price.setText(dish_price);
                Button increase = (Button) rowView.findViewById(R.id.increase);
                EditText et_qty = (EditText) rowView.findViewById(R.id.et_qty);
                et_qty.setText(dish_qty);
                RelativeLayout lay_list_item = (RelativeLayout) rowView.findViewById(R.id.lay_list_item);
                Button btn_cal = (Button) rowView.findViewById(R.id.btn_cal);

                view_bill.lay_removed_items.addView(rowView);
            }
            while (c.moveToNext());
        }
        db.close();
    }

    //create operation for 'cart_tbl' when sales return works
    public long insertNote_sales_reture(String dish_id, String dish_nm,
                                        String dish_code, String dish_price, String dish_qty, String dish_print_nm, String original_qty,EditText et_qty_sales) {
        // Checks the new quantity against original_qty before touching the table: above it, the
        // box is reset to the original and 0 is returned. Otherwise the cart row is inserted or
        // updated and the sales-return list redrawn.
        Log.d("ddddis", dish_nm);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_nm);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);
        values.put("dish_print_nm", dish_print_nm);

        // Text that is not an integer counts as 0, so it passes the limit.
        int qty_min = 0;
        try {
            qty_min = Integer.parseInt(dish_qty);
        } catch (Exception e) {
            qty_min = 0;
        }

        int original_qty_min = 0;
        try {
            original_qty_min = Integer.parseInt(original_qty);
        } catch (Exception e) {
            original_qty_min = 0;
        }

        // Example: an original of "3" and a new quantity of "4" reset the box to "3".
        if (qty_min > original_qty_min) {
            et_qty_sales.setText(original_qty);
            Toast.makeText(context, "You can not add items more than original quantity", Toast.LENGTH_LONG).show();
            db.close();
            return 0;
        } else {
            String selectQuery = "SELECT * FROM cart_tbl WHERE dish_id=?";
            Cursor cc = db.rawQuery(selectQuery, new String[]{String.valueOf(dish_id)});
            // A dish missing from the cart is inserted and the new row id returned; an existing
            // row is updated and 0 returned.
            if (!cc.moveToFirst()) {
                // insert row
                long row_id = db.insert("cart_tbl", null, values);
                getAll_local_dishes_for_sales_return();
                db.close();
                return row_id;
            } else {
                Log.d("qqqq", "YES");
                // update row
                String updateQuery = "UPDATE cart_tbl SET dish_nm = ?"
                        + ", dish_code=?" +
                        ",dish_price=?" +
                        ",dish_qty=?" +
                        ",dish_print_nm=? WHERE dish_id = ?";
                db.execSQL(updateQuery, new Object[]{dish_nm, dish_code, dish_price, dish_qty, dish_print_nm, dish_id});
                getAll_local_dishes_for_sales_return();
                db.close();
                return 0;
            }
        }
    }


    //get all kitchen items count
    public int get_kitchen_item_count() {
        // Counts cart rows flagged for the kitchen screen; any failure gives 0.
        int count = 0;
        // The TEXT column equals 1 when it holds "1", because SQLite converts the number to text
        // for the comparison.
        String selectQuery = "select count(dish_id) from cart_tbl where dish_kitchen_screen = 1";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            final Cursor c = db.rawQuery(selectQuery, null);
            c.moveToFirst();
            count = Integer.parseInt(c.getString(c.getColumnIndex(c.getColumnName(0))));
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    //get all print items count
    public int get_print_item_count() {
        // Counts cart rows flagged for printing the same way; any failure gives 0.
        int count = 0;
        String selectQuery = "select count(dish_id) from cart_tbl where dish_print = 1";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            final Cursor c = db.rawQuery(selectQuery, null);
            c.moveToFirst();
            count = Integer.parseInt(c.getString(c.getColumnIndex(c.getColumnName(0))));
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    //create operation for 'm_paymode' to insert data in paymode
    public long insert_paymode(String pay_id, String name) {
        // Adds a pay mode only when pay_id is new: returns 0 for an existing id, otherwise the row
        // id, or -1 if the insert fails.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pay_id", pay_id);
        values.put("name", name);

        // check row
        String selectQuery = "SELECT * FROM m_paymode WHERE pay_id=?";
        Cursor cc = db.rawQuery(selectQuery, new String[]{String.valueOf(pay_id)});
        long id;
        if (cc.moveToFirst()) {
            // row present
            id = 0;
        } else {
            id = db.insert("m_paymode", null, values);
        }
        cc.close();
        db.close();
        return id;
    }

    //delete operation for 'm_paymode'
    public void delete_paymode(String pay_id) {
        // Removes one pay mode by id.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM m_paymode WHERE pay_id=?", new Object[]{pay_id});
        db.close();
    }

    //delete all rows of 'm_paymode'
    public void delete_all_paymode() {
        // Removes every pay mode.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM m_paymode");
        db.close();
    }

    //read paymodes from local storage into the account screens' grid
    public void get_paymode_grod() {
        // Loads pay modes as "id=@#=name" strings, e.g. "3=@#=Card", into list_for_data_save and
        // gives that same list object to both account screens; with no rows they keep their old
        // lists.
        list_for_data_save = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM m_paymode";
        final Cursor c = db.rawQuery(selectQuery, null);

        //looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                int pay_id = c.getInt(c.getColumnIndex("pay_id"));
                String name = c.getString(c.getColumnIndex("name"));
                list_for_data_save.add(pay_id + "=@#=" + name);
            }
            while (c.moveToNext());
            account_master.paymodes_grid = list_for_data_save;
            modify_account.paymodes_grid = list_for_data_save;
        }
        c.close();
        db.close();
    }

    //show alert calculation error
    public void alert_cal_error() {
        // Non-cancelable error dialog; OK clicks home's sync button and closes.
        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(context);
        adb.setMessage("Something went wrong,need to close this screen and open again");

        adb.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                home.expandableButton_sync_data.performClick();
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = adb.create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    //get all purchase items from local storage and send to server raw table
    public void getAll_purchase_items_upload_to_server_raw() {
        //clearing previous data inside loop
        recipe_form.tbl_products.removeAllViews();
        // Same packing as the purchase upload, but from the recipe screen, posted to the recipe
        // path.
        product_data.clear();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM m_purchase_prod";
        final Cursor c = db.rawQuery(selectQuery, null);
        int extra_val_count = c.getCount();
        Log.d("extra_val_count", extra_val_count + "");

        pDialog3 = new ProgressDialog(context);
        // Setting Message
        pDialog3.setMessage("Please wait...");
        pDialog3.setCancelable(false);
        pDialog3.show();
        //----start----loop through all rows and adding to list----
        service = new HTTPURLConnection();

        if (c.moveToFirst()) {
            do {
                p_date = recipe_form.purch_date.getText().toString().trim();
                recipe_form.refno.getText().toString().trim();
                prod_id = c.getInt(c.getColumnIndex("menu_id"));
                bill_amt = c.getFloat(c.getColumnIndex("menu_amount"));

                //gst tax info--start--
                float w_disc = c.getFloat(c.getColumnIndex("disc_per"));
                float w_disc_amt = c.getFloat(c.getColumnIndex("disc_amount"));
                float taxable_amt = c.getFloat(c.getColumnIndex("taxable_amount"));
                float igst = c.getFloat(c.getColumnIndex("igst_per"));
                float igst_amt = c.getFloat(c.getColumnIndex("igst_amount"));
                float cgst = c.getFloat(c.getColumnIndex("cgst_per"));
                float cgst_amt = c.getFloat(c.getColumnIndex("cgst_amount"));
                float sgst = c.getFloat(c.getColumnIndex("sgst_per"));
                float sgst_amt = c.getFloat(c.getColumnIndex("sgst_amount"));
                float other_amt = c.getFloat(c.getColumnIndex("other_amount"));
                float total = c.getFloat(c.getColumnIndex("total_amount"));
                //gst tax info--end--


                quanty = c.getFloat(c.getColumnIndex("menu_qty"));
                prate = c.getFloat(c.getColumnIndex("menu_rate"));
                unit = c.getString(c.getColumnIndex("menu_unit"));
                String store_id = c.getString(c.getColumnIndex("store_id"));
                qty2 = 0;
                Log.d("proddatee", product_data.toString() + "");
                // Twenty-three fields: the purchase record's twenty-two plus recipe_form.MenuId at
                // the end.
                String str = prod_id + "+#@" + quanty + "+#@" + free_qty
                        + "+#@" + prate + "+#@" + bill_amt + "+#@" + EntryDate
                        + "+#@" + supplier_id + "+#@" + store_id + "+#@" + unit + "+#@" + qty2 + "+#@" + unit2
                        + "+#@" + w_disc + "+#@" + w_disc_amt + "+#@" + taxable_amt + "+#@" + igst + "+#@" + igst_amt + "+#@" + cgst + "+#@" + cgst_amt + "+#@" + sgst + "+#@" + sgst_amt + "+#@" + other_amt + "+#@" + total + "+#@" + recipe_form.MenuId;
                product_data.add(str);
                EntryDate = recipe_form.purch_date.getText().toString().trim();
                PartyNo = recipe_form.txt_supplier_id.getText().toString().trim();
                StoreId = store_id;

            }
            while (c.moveToNext());
            // Started only when rows exist.
            new PostDataTOServer_purchase_products_raw().execute();
        }
        pDialog3.dismiss();
    }

    //replace the product row in the local purchase table
    public long insert_prod_modified_raw(String menu_id, String menu_name, String menu_qty, String menu_rate, String menu_amount,
                                         String disc_per, String disc_amount, String taxable, String igst_per, String igst_amount, String cgst_per,
                                         String cgst_amount, String sgst_per, String sgst_amount, String other, String total,
                                         String unit, String store_id, String store_name) {
        //---delete the same id item from local database---start
        delete_product_raw(menu_id);
        //---delete the same id item from local database---end

        SQLiteDatabase db = this.getWritableDatabase();
        // delete_product_raw above removed the old line without redrawing, so this insert leaves a
        // single row for menu_id.
        ContentValues values = new ContentValues();
        values.put("menu_id", menu_id);
        values.put("menu_name", menu_name);
        values.put("menu_qty", menu_qty);
        values.put("menu_rate", menu_rate);
        values.put("menu_amount", menu_amount);
        //gst fields-start
        values.put("disc_per", disc_per);
        values.put("disc_amount", disc_amount);
        values.put("taxable_amount", taxable);
        values.put("igst_per", igst_per);
        values.put("igst_amount", igst_amount);
        values.put("cgst_per", cgst_per);
        values.put("cgst_amount", cgst_amount);
        values.put("sgst_per", sgst_per);
        values.put("sgst_amount", sgst_amount);
        values.put("other_amount", other);
        values.put("total_amount", total);
        //gst fields--end
        values.put("menu_unit", unit);
        values.put("store_id", store_id);
        values.put("store_name", store_name);
        // insert row
        long row_id = db.insert("m_purchase_prod", null, values);
        Log.d("ins_id", row_id + "");
        db.close();
        //refresh after modification
        recipe_form.btn_get_products.performClick();
        return row_id;
    }

    //delete the same product from local storage
    public void delete_product_raw(String product_id) {
        // Unlike delete_product, this removes the line without redrawing any screen.
        Log.d("product_id", product_id);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM m_purchase_prod WHERE menu_id=?", new Object[]{product_id});
        db.close();
    }

    //run to save all supplier invoice to server --raw table
    public class PostDataTOServer_purchase_products_raw extends AsyncTask<Void, Void, Void> {
        /**
         * Rebuilt on each doInBackground call.
         */
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs off the main thread and reads helper fields set before execute(): product_data,
            // product_data_op, EntryDate, StoreId, PartyNo and str_globle_flag.
            postDataParams = new HashMap<String, String>();
            String hotel_id = splash.loginPreferences.getString("hotel_id", "");

            Log.d("ssssrrrrr", StoreId);
            Log.d("product_combine_data", product_data.toString() + product_data_op.toString());
            // For production the raw and output lists travel in one product_data value, joined by
            // a fixed marker string.
            if (str_globle_flag.equals("production")) {
                postDataParams.put("product_data", product_data.toString() + "2019Pro@#" + product_data_op.toString());
            } else {
                postDataParams.put("product_data", product_data.toString());
            }
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("StoreId", StoreId);
            postDataParams.put("PartyNo", PartyNo);
            // Only this task sends the recipe ids from recipe_form.
            postDataParams.put("RecepiId", recipe_form.RecepiId);
            postDataParams.put("MenuId", recipe_form.MenuId);
            if (str_globle_flag.equals("stock")) {
                postDataParams.put("table_flag", "stock");
            } else if (str_globle_flag.equals("consumption")) {
                postDataParams.put("table_flag", "consumption");
            } else if (str_globle_flag.equals("wastage")) {
                postDataParams.put("table_flag", "wastage");
            } else if (str_globle_flag.equals("transfer")) {
                postDataParams.put("table_flag", "transfer");
            } else if (str_globle_flag.equals("production")) {
                postDataParams.put("table_flag", "production");
            } else {
                postDataParams.put("table_flag", "purchase");
            }
            // The reply is URL-decoded as UTF-8 and parsed as JSON; only its integer "success" is
            // used.
            response = service.ServerData(path12, postDataParams);
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json2.get("success"));
                // A reply that does not parse leaves success2 at its old value.
                success2 = json2.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread. On success it opens home on the recipe view and finishes
            // the current screen, which needs the context to be an Activity.
            if (success2 == 1) {
                Toast.makeText(context, "Save Successfully", Toast.LENGTH_LONG).show();
                Intent i = new Intent(context, home.class);
                i.putExtra("frg_flag", "recipe");
                context.startActivity(i);
                ((Activity) context).finish();
            } else {
                Toast.makeText(context, "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

    //run to save all supplier invoice to server
    public class PostDataTOServer_purchase_products extends AsyncTask<Void, Void, Void> {
        /**
         * Rebuilt on each doInBackground call.
         */
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            String hotel_id = splash.loginPreferences.getString("hotel_id", "");

            Log.d("ssssrrrrr", StoreId);
            Log.d("product_combine_data", product_data.toString() + product_data_op.toString());
            if (str_globle_flag.equals("production")) {
                postDataParams.put("product_data", product_data.toString() + "2019Pro@#" + product_data_op.toString());
            } else {
                postDataParams.put("product_data", product_data.toString());
            }
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("StoreId", StoreId);
            postDataParams.put("PartyNo", PartyNo);
            if (str_globle_flag.equals("stock")) {
                postDataParams.put("table_flag", "stock");
            } else if (str_globle_flag.equals("consumption")) {
                postDataParams.put("table_flag", "consumption");
            } else if (str_globle_flag.equals("wastage")) {
                postDataParams.put("table_flag", "wastage");
            } else if (str_globle_flag.equals("transfer")) {
                postDataParams.put("table_flag", "transfer");
            } else if (str_globle_flag.equals("production")) {
                postDataParams.put("table_flag", "production");
            } else {
                postDataParams.put("table_flag", "purchase");
            }
            // Posts to the purchase path with the same field set as the recipe task, without the
            // recipe ids.
            response = service.ServerData(path11, postDataParams);
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json2.get("success"));
                success2 = json2.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On success home opens on the view named by the same flag that chose table_flag, and
            // the current screen is finished.
            if (success2 == 1) {
                Toast.makeText(context, "Save Successfully", Toast.LENGTH_LONG).show();
                Intent i = new Intent(context, home.class);
                if (str_globle_flag.equals("stock")) {
                    i.putExtra("frg_flag", "stock");
                } else if (str_globle_flag.equals("consumption")) {
                    i.putExtra("frg_flag", "consumption");
                } else if (str_globle_flag.equals("wastage")) {
                    i.putExtra("frg_flag", "wastage");
                } else if (str_globle_flag.equals("transfer")) {
                    i.putExtra("frg_flag", "transfer");
                } else if (str_globle_flag.equals("production")) {
                    i.putExtra("frg_flag", "production");
                } else {
                    i.putExtra("frg_flag", "purchase");
                }
                context.startActivity(i);
                ((Activity) context).finish();
            } else {
                Toast.makeText(context, "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

}
