package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "cart_db6";
    /**
     * Raising this number makes onUpgrade run on existing installs. It drops every table, so all
     * local cart, menu, charge and purchase rows are lost.
     */
    private static final int DATABASE_VERSION = 2;
    /**
     * These lists and strings are static, so every DatabaseHelper instance shares them and they
     * last as long as the process.
     */
    static List<menu_block> Menu_List;
    static List dish_list;
    static List dish_list_in_view;
    static List getList_extra_charges_amounts;
    static List getList_extra_charges_ids;
    static List list_extra_charges;
    static List list_extra_charges_names;
    static List list_for_data_save;
    static List list_for_data_save_cancelled;
    static List sub_cats;
    static List<dishes> dishList = new ArrayList<>();
    static String CANCELLED = "";
    static String BILL = "";
    static String KOT = "";
    static String PRINT_DATA = "";
    static float stat_sub_tot = 0.0F;
    static String kot_print = "";
    static String str_bill_amt = "";
    static String str_addr1 = "";
    static String str_addr2 = "";
    static String str_hotel_name = "";
    static String str_bill_no = "";
    AlertDialog cust_dialog;
    EditText et_bulk_qty;
    EditText et_instruction;
    private JSONObject json;
    private JSONObject json2;
    android.app.AlertDialog options_dailog;
    ProgressDialog pDialog3;
    ProgressDialog pDialog4;
    AlertDialog qty_dialog;
    List search_item_list;
    private HTTPURLConnection service;
    float sum = 0.0F;
    String str_msg_bill_no = "";
    String str_msg_outlet = "";
    String str_total_bill_amount = "";
    /**
     * This is read once when the helper is built; "0" is used when no outlet_id is stored. A later
     * change to the preference is not seen by this instance.
     */
    String rc_outlet_id = splash.loginPreferences.getString("outlet_id", "0");
    /**
     * The server address is fixed at construction from splash.ip_address. Changing the address
     * afterwards needs a new helper.
     */
    private String path11 = "http://" + splash.ip_address + "/save_product_purchase.php";
    private String path12 = "http://" + splash.ip_address + "/save_product_raw.php";
    int success = 0;
    int success2 = 0;
    String unit2 = "";
    String str_globle_flag = "";
    String storenm = "";
    String unit = "";
    String supplier_name = "";
    String prod_name = "";
    String p_date = "";
    String ProductId = "";
    String Qty = "";
    String Free_Qty = "";
    String PurchaseRate = "";
    String Amount = "";
    String EntryDate = "";
    String PartyNo = "";
    String StoreId = "";
    String PurchaseId = "";
    int bill_no = 0;
    int supplier_id = 0;
    int prod_id = 0;
    int ref_no = 0;
    float bill_amt = 0.0F;
    float free_qty = 0.0F;
    float quanty = 0.0F;
    float prate = 0.0F;
    float qty2 = 0.0F;
    List product_data = new ArrayList<>();
    List product_data_op = new ArrayList<>();
    Context context;

    public DatabaseHelper(Context context) {
        // Passing the name and version here only configures the helper. The file is opened or
        // created on the first getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Each cart row gets its own COLUMN_ID, but dish_id is not unique in the schema.
        // insertNote keeps one row per dish_id by checking before it inserts.
        String CREATE_CART_TBL = "CREATE TABLE cart_tbl (COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, dish_id INTEGER," +
                "dish_nm TEXT,dish_code TEXT, dish_price DECIMAL,dish_qty INTEGER, dish_print_nm TEXT, COLUMN_TIMESTAMP DATETIME DEFAULT CURRENT_TIMESTAMP," +
                " dish_kitchen_screen TEXT, dish_print TEXT, dish_instructions TEXT,dish_item_mode INTEGER)";

        String CREATE_SUB_CAT_TBL="CREATE TABLE sub_cat_tbl (cat_id INTEGER, cat_nm TEXT)";

        // loc_dish_qty falls back to 0 only when the column is left out, not when a value is put.
        String CREATE_DISHES_TBL="CREATE TABLE dishes_tbl (loc_dish_id INTEGER, loc_subcat_id INTEGER, loc_dish_name TEXT, loc_dish_code INTEGER, loc_dish_rate DECIMAL, " +
                "loc_dish_qty INTEGER DEFAULT 0, loc_dish_alice TEXT, loc_dish_img TEXT, loc_dish_print_nm TEXT, loc_dish_rate_editable TEXT, " +
                "loc_dish_kitchen_screen TEXT, loc_dish_print TEXT,loc_dish_item_mode INTEGER)";

        String CREATE_RATES_TBL="CREATE TABLE dish_rate_tbl (r_dish_id INTEGER, r_outlet_id INTEGER, r_dish_rate DECIMAL)";

        String CREATE_EXTRA_CHARGES_TBL="CREATE TABLE extra_charges_tbl (charge_id INTEGER, charge_nm TEXT, charge_val REAL, charge_typ INTEGER)";

        String CREATE_CART_ITEM_REMOVE_TBL = "CREATE TABLE cart_item_removed_tbl(id INTEGER PRIMARY KEY AUTOINCREMENT,dish_id INTEGER," +
                "dish_nm TEXT,dish_code TEXT,dish_price DECIMAL,dish_qty INTEGER,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

        String CREATE_PURCHASE_MASTER_TBL = "CREATE TABLE purchase_master_tbl(id INTEGER PRIMARY KEY AUTOINCREMENT,purchase_date DATETIME," +
                "ref_no INTEGER,product_id INTEGER,product_name VARCHAR,supplier_name TEXT,supplier_id INTEGER,bill_no INTEGER,bill_amt DECIMAL," +
                "free_qty DECIMAL,quanty DECIMAL,prate DECIMAL,unit VARCHAR,store_name VARCHAR,store_name_to VARCHAR,from_store_id INTEGER," +
                "to_store_id INTEGER,production_flag VARCHAR,quantity_two DECIMAL,unit_two VARCHAR,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

        String CREATE_PRODUCT_OUTPUT_TBL = "CREATE TABLE product_output_tbl(id INTEGER PRIMARY KEY AUTOINCREMENT,purchase_date_op DATETIME," +
                "ref_no_op INTEGER,product_id_op INTEGER,product_name_op VARCHAR,supplier_name_op TEXT,supplier_id_op INTEGER,bill_no_op INTEGER,bill_amt_op DECIMAL," +
                "free_qty_op DECIMAL,quanty_op DECIMAL,prate_op DECIMAL,unit_op VARCHAR,store_name_op VARCHAR,store_name_to_op VARCHAR,from_store_id_op INTEGER," +
                "to_store_id INTEGER,production_flag_op VARCHAR,quantity_two_op DECIMAL,unit_two_op VARCHAR,timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)";

        String CREATE_PURCHASE_PROD = "CREATE TABLE m_purchase_prod (menu_id INTEGER, menu_name TEXT,menu_qty DECIMAL," +
                "menu_rate DECIMAL, menu_amount DECIMAL,disc_per DECIMAL, disc_amount DECIMAL, taxable_amount DECIMAL, igst_per DECIMAL, igst_amount DECIMAL," +
                "cgst_per DECIMAL,cgst_amount DECIMAL,sgst_per DECIMAL,sgst_amount DECIMAL,other_amount DECIMAL,total_amount DECIMAL,menu_unit TEXT,store_id INTEGER," +
                "store_name TEXT)";

        String CREATE_PAYMODE = "CREATE TABLE m_paymode (pay_id INTEGER, name TEXT)";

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

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // No data is migrated. Every table is dropped and then rebuilt by onCreate. No table
        // refers to another, so the drop order does not matter.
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

        // This rebuilds the schema exactly as a fresh install gets it, so onCreate must stay in
        // step with the DROP list above.
        onCreate(db);
    }

    //Insert value to sub cat table
    public long insert_sub_cat(String cat_id,String cat_nm) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("cat_id", cat_id);
        values.put("cat_nm", cat_nm);

        // SQLiteDatabase.insert returns the new rowid, or -1 if the row could not be written.
        long id = db.insert("sub_cat_tbl", null, values);
        db.close();

        return id;
    }

    //Insert general data
    public long insert_purchase__item(String purchase_date, String ref_no, String product_id, String product_name
                                        , String supplier_nm, String supplier_id, String bill_no, String bill_amt
                                        , String free_qty, String quanty, String prate, String unit, String store_nm
                                        , String quantity_two, String unit_two ) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        //CHECK EXISTING DATA ////////
        Cursor c = db.rawQuery("SELECT product_id FROM purchase_master_tbl WHERE product_id=?", new String[]{String.valueOf(product_id)});
        Log.d("product_found",""+c.getCount());

        long id=0;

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

            id = db.insert("purchase_master_tbl", null, values);

            // The purchase list is reloaded only after a successful insert path, not after a
            // duplicate.
            getAll_purchase_items("no");

        }

        else {
            alert_product_exist();
        }

        db.close();

        return id;
    }

    /**
     * Adds one purchase line per menu_id. A menu_id already present triggers the exists alert and
     * returns 0. Otherwise it returns the insert result, which is -1 on failure.
     */
    public long insert_prod(String menu_id, String menu_name, String menu_qty, String menu_rate, String menu_amount,
                            String disc_per, String disc_amount, String taxable_amount, String igst_per, String igst_amount,
                            String cgst_per, String cgst_amount, String sgst_per, String sgst_amount, String other_amount,
                            String total_amount, String menu_unit, String store_id, String store_name) {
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

        c.close();
        db.close();

        return id;
    }

    /**
     * Replaces the line for menu_id: the delete runs first, so there is no duplicate check here.
     * If nothing was deleted, a new line is still added.
     */
    public long insert_prod_modified(String menu_id, String menu_name, String menu_qty, String menu_rate, String menu_amount,
                                    String disc_per, String disc_amount, String taxable_amount, String igst_per, String igst_amount,
                                    String cgst_per, String cgst_amount, String sgst_per, String sgst_amount, String other_amount,
                                    String total_amount, String menu_unit, String store_id, String store_name) {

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

            long id = db.insert("m_purchase_prod", null, values);
            Log.d("ins_id",""+id);
            db.close();

        return id;
    }

    /**
     * production_flag picks the target table: "raw" or "" writes to purchase_master_tbl, and "pro"
     * writes to product_output_tbl. Any other value writes nothing and returns 0. A null flag
     * throws before any write.
     */
    public long insert_stock_item(String purchase_date, String ref_no, String product_id, String product_name
            , String supplier_nm, String supplier_id, String bill_no, String bill_amt
            , String free_qty, String quanty, String prate, String unit, String store_nm
            , String flag, String from_store_id, String to_store_id, String production_flag, String quantity_two, String unit_two) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        long id=0;

        /* Production Raw Data */
        if(production_flag.equals("raw") || production_flag.equals(""))
        {
            //CHECK EXISTING DATA ////////
            Cursor c = db.rawQuery("SELECT product_id FROM purchase_master_tbl WHERE product_id=?", new String[]{String.valueOf(product_id)});
            Log.d("product_found", "" + c.getCount());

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


                // store_name_to is filled only for transfers; for other flags that column stays
                // null.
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
            // The stock list is reloaded whether the row was inserted or rejected as a duplicate.
            getAll_stock_items(flag);

        }
        /* End Production Raw Data */

        /* Production Output Data */
        if(production_flag.equals("pro")) {
            //CHECK EXISTING DATA ////////
            Cursor c = db.rawQuery("SELECT product_id_op FROM product_output_tbl WHERE product_id_op=?", new String[]{String.valueOf(product_id)});
            Log.d("product_found", "" + c.getCount());

            // Output rows are kept to one per product, just like raw rows; quantity_two and
            // unit_two are not stored for them.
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
                // In product_output_tbl this column has no _op suffix, matching the CREATE
                // statement. Renaming one without the other breaks the insert.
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

        }
        /* End Production Output Data */

        db.close();

        return id;
    }
    //Insert menu rates
    public long insert_menu_rates(String dish_id,String outlet_id,String dish_rate) {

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

        if(c.moveToFirst())
        {
            Log.d("qqqq","YES");
            // An update replaces the quantity rather than adding to it. It leaves
            // dish_kitchen_screen, dish_print and dish_item_mode as they were first inserted.
            db.execSQL("UPDATE cart_tbl SET dish_nm = ?, dish_code=?,dish_price=?,dish_qty=?,dish_print_nm=?,dish_instructions=? WHERE dish_id = ?",
                    new Object[]{dish_nm, dish_code, dish_price, dish_qty, dish_print_nm, dish_instructions, dish_id});

            // The cart view is refreshed after both the update and the insert path.
            getAll_local_dishes_for_cart();
        }

        else {
            id = db.insert("cart_tbl", null, values);
            getAll_local_dishes_for_cart();
        }

        // close db connection
        db.close();

        // return newly inserted row id, 0 when an existing row was updated
        return id;
    }

    public void save_time(String tbl_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        // Stored as milliseconds since the epoch.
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

        String str_status="";

        Log.d("chval",charge_val);
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("charge_id", charge_id);
        values.put("charge_nm", charge_nm);
        values.put("charge_val", charge_val);
        values.put("charge_typ", charge_typ);

        //CHECK EXISTING DATA ////////
        Cursor c = db.rawQuery("SELECT * FROM extra_charges_tbl WHERE charge_id=?", new String[]{String.valueOf(charge_id)});

        // An existing charge is left untouched; its name, value and type are not overwritten by
        // the new arguments.
        if(c.moveToFirst())
        {
            str_status = "exist";
        }

        else {
            //INSERT
            db.insert("extra_charges_tbl", null, values);

            str_status = "inserted";
        }

        // The cart view is refreshed on both outcomes so the totals include the current charges.
        getAll_local_dishes_for_cart();

        Log.d("extrs",str_status);

        return str_status;
    }

    //DElETE EXTRA CHARGES
    public void delete_extra_charge(String charge_id)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM extra_charges_tbl" + " WHERE charge_id" + "=?", new Object[]{charge_id});
        db.close();

        getAll_extra_charges();
    }

    //DElETE EXTRA CHARGES
    public void delete_extra_charge_view(String charge_id,String charge_val)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // This removes every row with the given charge_id; an unknown id deletes nothing.
        db.execSQL("DELETE FROM extra_charges_tbl" + " WHERE charge_id" + "=?", new Object[]{charge_id});
        db.close();

        // Takes the removed charge off the shown extra-charges total, formatted to two decimals.
        // For example, 150.00 minus 20.5 gives "129.50". An empty or non-numeric text or
        // charge_val throws NumberFormatException.
        String str_extra_charge = String.format("%.2f",Float.parseFloat(view_bill.txt_extra_charges.getText().toString().trim())-Float.parseFloat(charge_val));

        view_bill.txt_extra_charges.setText(str_extra_charge);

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
     * Each Note's id is filled from dish_id, not from COLUMN_ID. An empty cart gives an empty
     * list.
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

}
