/*
 * Defines, as string constants, the SQLite table names, column names and CREATE TABLE statements
 * for the point-of-sale's local tables, and carries one cart line as a plain object. Each CREATE
 * string is a constant expression assembled from the column-name constants, so changing a column
 * constant changes every statement that uses it. The object holds a line's id, name, code, price,
 * quantity and timestamp as set by its constructor or setters. NotesAdapter reads it to fill each
 * cart row.
 */
package com.rn.xpresspocketposthecoffestudio;

public class Note {
    /**
     * Name of the cart table. CREATE_TABLE and CREATE_TABLE_d both create a table under this name,
     * and neither uses IF NOT EXISTS. Running one against a database that already holds the other
     * therefore fails in SQLite.
     */
    public static final String TABLE_NAME = "cart_tbl";

    /**
     * Key column of the cart, removed-items, purchase master and product output statements. Each
     * declares it INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns the ids itself.
     */
    public static final String COLUMN_ID = "id";
    /**
     * Row id of this cart line; the adapter shows it as the row's dish id and looks the stored
     * quantity up by it.
     */
    private int id;
    /**
     * Dish code stored without padding; getDish_code adds a leading space when returning it.
     */
    private String dishcode;

    /**
     * dish_nm, dish_code, dish_price and dish_qty are shared by both cart statements and the
     * removed-items table, so changing one value renames that column in all three.
     */
    public static final String dish_nm = "dish_nm";
    public static final String dish_code = "dish_code";
    public static final String dish_price = "dish_price";
    public static final String dish_qty = "dish_qty";
    public static final String dish_print_nm = "dish_print_nm";

    /**
     * Used as DATETIME DEFAULT CURRENT_TIMESTAMP wherever it appears, so SQLite fills in the UTC
     * insert time when an insert leaves it out.
     */
    public static final String COLUMN_TIMESTAMP = "timestamp";





    /**
     * The qualified Note.dish_id can refer to a constant declared further down, and as a
     * compile-time constant its text is already fixed here. dish_price is DECIMAL, which SQLite
     * stores with NUMERIC affinity.
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Note.dish_id + " INTEGER,"
                    + Note.dish_nm + " TEXT,"
                    + Note.dish_code + " TEXT,"
                    + Note.dish_price + " DECIMAL,"
                    + dish_qty + " INTEGER,"
                    + Note.dish_print_nm + " TEXT,"
                    + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";
    ///// m_paymode table
    public static final String TABLE_NAME_paymode = "m_paymode";

    public static final String pay_id = "pay_id";
    public static final String name = "name";
    /**
     * There is no key or UNIQUE constraint, so inserting the same pay_id twice keeps both rows.
     */
    public static final String CREATE_TABLE_paymode =
            "CREATE TABLE " + TABLE_NAME_paymode + " ("
                    + Note.pay_id + " INTEGER, "
                    + Note.name + " TEXT" + ")";

    /**
     * dish_id is used by CREATE_TABLE and the removed-items table. The other four columns here
     * appear only in CREATE_TABLE_d, which adds kitchen screen, print, instructions and item mode
     * after the timestamp.
     */
    public static final String dish_id = "dish_id";
    public static final String dish_print = "dish_print";
    public static final String dish_item_mode = "dish_item_mode";
    public static final String dish_kitchen_screen = "dish_kitchen_screen";
    public static final String dish_instructions = "dish_instructions";

    // The id and timestamp columns are named literally "COLUMN_ID" and "COLUMN_TIMESTAMP" here
    public static final String CREATE_TABLE_d =
            "CREATE TABLE " + TABLE_NAME + " ("
                    + "COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + dish_id + " INTEGER,"
                    + dish_nm + " TEXT,"
                    + dish_code + " TEXT, "
                    + dish_price + " DECIMAL,"
                    + dish_qty + " INTEGER, "
                    + dish_print_nm + " TEXT, "
                    + "COLUMN_TIMESTAMP DATETIME DEFAULT CURRENT_TIMESTAMP, "
                    + dish_kitchen_screen + " TEXT, "
                    + dish_print + " TEXT, "
                    + dish_instructions + " TEXT,"
                    + dish_item_mode + " INTEGER" + ")";

    //m_purchase_prod
    public static final String TABLE_NAME_PURCHASE_PRODUCT = "m_purchase_prod";

    /**
     * Line columns of the purchased-product table; quantity, rate, amount, discount and taxable
     * amount are all DECIMAL in both purchase-product statements.
     */
    public static final String menu_id = "menu_id";
    public static final String menu_name = "menu_name";
    public static final String menu_qty = "menu_qty";
    public static final String menu_rate = "menu_rate";
    public static final String menu_amount = "menu_amount";
    public static final String disc_per = "disc_per";
    public static final String disc_amount = "disc_amount";
    public static final String taxable_amount = "taxable_amount";

    /**
     * Tax split per line: an IGST rate and amount alongside CGST and SGST rates and amounts, each
     * stored as DECIMAL.
     */
    public static final String igst_per = "igst_per";
    public static final String igst_amount = "igst_amount";
    public static final String cgst_per = "cgst_per";
    public static final String cgst_amount = "cgst_amount";
    public static final String sgst_per = "sgst_per";
    public static final String sgst_amount = "sgst_amount";

    /**
     * These are the line's extra and total amounts, then its unit text and store. store_name is
     * also reused by the purchase master table.
     */
    public static final String other_amount = "other_amount";
    public static final String total_amount = "total_amount";
    public static final String menu_unit = "menu_unit";
    public static final String store_id = "store_id";
    public static final String store_name = "store_name";

    /**
     * CREATE_TABLE_PURCHASE_PRODUCT and CREATE_TABLE_purchase_prod list the same nineteen columns
     * with the same types in the same order and differ only in spacing. Either one builds the same
     * m_purchase_prod table, but only one can run on a given database.
     */
    public static final String CREATE_TABLE_PURCHASE_PRODUCT =
            "CREATE TABLE " + TABLE_NAME_PURCHASE_PRODUCT + "("
                    + Note.menu_id + " INTEGER,"
                    + Note.menu_name + " TEXT,"
                    + Note.menu_qty + " DECIMAL,"
                    + Note.menu_rate + " DECIMAL,"
                    + Note.menu_amount + " DECIMAL,"
                    + Note.disc_per + " DECIMAL,"
                    + Note.disc_amount + " DECIMAL,"
                    + Note.taxable_amount + " DECIMAL,"

                    + Note.igst_per + " DECIMAL,"
                    + Note.igst_amount + " DECIMAL,"
                    + Note.cgst_per + " DECIMAL,"
                    + Note.cgst_amount + " DECIMAL,"
                    + Note.sgst_per + " DECIMAL,"
                    + Note.sgst_amount + " DECIMAL,"

                    + Note.other_amount + " DECIMAL,"
                    + Note.total_amount + " DECIMAL,"
                    + Note.menu_unit + " TEXT,"
                    + Note.store_id + " INTEGER,"
                    + Note.store_name + " TEXT" + ")";

    /**
     * Neither purchase-product statement declares a primary key, so SQLite's hidden rowid is the
     * only row identity.
     */
    public static final String CREATE_TABLE_purchase_prod =
            "CREATE TABLE " + TABLE_NAME_PURCHASE_PRODUCT + " ("
                    + menu_id + " INTEGER, "
                    + menu_name + " TEXT,"
                    + menu_qty + " DECIMAL,"
                    + menu_rate + " DECIMAL, "
                    + menu_amount + " DECIMAL,"
                    + disc_per + " DECIMAL, "
                    + disc_amount + " DECIMAL, "
                    + taxable_amount + " DECIMAL, "
                    + igst_per + " DECIMAL, "
                    + igst_amount + " DECIMAL,"
                    + cgst_per + " DECIMAL,"
                    + cgst_amount + " DECIMAL,"
                    + sgst_per + " DECIMAL,"
                    + sgst_amount + " DECIMAL,"
                    + other_amount + " DECIMAL,"
                    + total_amount + " DECIMAL,"
                    + menu_unit + " TEXT,"
                    + store_id + " INTEGER,"
                    + store_name + " TEXT" + ")";

    //// dishes table
    public static final String TABLE_NAME_dishes = "dishes_tbl";

    /**
     * Dish catalogue columns; the rate-editable, kitchen-screen and print flags are stored as
     * TEXT, and the item mode as INTEGER.
     */
    public static final String loc_dish_id = "loc_dish_id";
    public static final String loc_subcat_id = "loc_subcat_id";
    public static final String loc_dish_name = "loc_dish_name";
    public static final String loc_dish_code = "loc_dish_code";
    public static final String loc_dish_rate = "loc_dish_rate";
    public static final String loc_dish_qty = "loc_dish_qty";
    public static final String loc_dish_alice = "loc_dish_alice";
    public static final String loc_dish_img = "loc_dish_img";
    public static final String loc_dish_print_nm = "loc_dish_print_nm";
    public static final String loc_dish_rate_editable = "loc_dish_rate_editable";
    public static final String loc_dish_kitchen_screen = "loc_dish_kitchen_screen";
    public static final String loc_dish_print = "loc_dish_print";
    public static final String loc_dish_item_mode = "loc_dish_item_mode";


    /**
     * loc_dish_code is INTEGER here while the cart's dish_code is TEXT. loc_dish_qty defaults to
     * 0, so a dish inserted without a quantity reads 0 rather than NULL.
     */
    public static final String CREATE_TABLE_dishes =
            "CREATE TABLE " + TABLE_NAME_dishes + " ("
                    + loc_dish_id + " INTEGER, "
                    + loc_subcat_id + " INTEGER, "
                    + loc_dish_name + " TEXT, "
                    + loc_dish_code + " INTEGER, "
                    + loc_dish_rate + " DECIMAL, "
                    + loc_dish_qty + " INTEGER DEFAULT 0, "
                    + loc_dish_alice + " TEXT, "
                    + loc_dish_img + " TEXT, "
                    + loc_dish_print_nm + " TEXT, "
                    + loc_dish_rate_editable + " TEXT, "
                    + loc_dish_kitchen_screen + " TEXT, "
                    + loc_dish_print + " TEXT,"
                    + loc_dish_item_mode + " INTEGER" + ")";

    //// cart_item_removed_tbl
    public static final String TABLE_NAME_removed = "cart_item_removed_tbl";

    /**
     * Mirrors the cart table's key, dish id, name, code, price, quantity and timestamp, without
     * dish_print_nm.
     */
    public static final String CREATE_TABLE_removed =
            "CREATE TABLE " + TABLE_NAME_removed + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Note.dish_id + " INTEGER,"
                    + Note.dish_nm + " TEXT,"
                    + Note.dish_code + " TEXT,"
                    + Note.dish_price + " DECIMAL,"
                    + dish_qty + " INTEGER,"
                    + COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";

    // dish_rate_tbl
    public static final String TABLE_NAME_dish_rate = "dish_rate_tbl";

    /**
     * Each row pairs a dish id and an outlet id with a DECIMAL rate. Nothing in the schema
     * prevents two rows for the same pair.
     */
    public static final String r_dish_id = "r_dish_id";
    public static final String r_outlet_id = "r_outlet_id";
    public static final String r_dish_rate = "r_dish_rate";

    public static final String CREATE_TABLE_dish_rates =
            "CREATE TABLE " + TABLE_NAME_dish_rate + " ("
                    + r_dish_id + " INTEGER, "
                    + r_outlet_id + " INTEGER, "
                    + r_dish_rate + " DECIMAL" + ")";


    // sub_cat_tbl
    public static final String TABLE_NAME_sub_cats = "sub_cat_tbl";
    /**
     * Subcategory rows are an id and a name, with no key.
     */
    public static final String cat_id = "cat_id";
    public static final String cat_nm = "cat_nm";

    public static final String CREATE_TABLE_sub_cat =
            "CREATE TABLE " + TABLE_NAME_sub_cats + " ("
                    + cat_id + " INTEGER, "
                    + cat_nm + " TEXT" + ")";


    // extra_charges_tbl
    public static final String TABLE_NAME_extra_charges = "extra_charges_tbl";
    /**
     * charge_val is REAL, unlike the DECIMAL money columns elsewhere, and charge_typ is an INTEGER
     * code.
     */
    public static final String charge_id = "charge_id";
    public static final String charge_nm = "charge_nm";
    public static final String charge_val = "charge_val";
    public static final String charge_typ = "charge_typ";

    public static final String CREATE_TABLE_extra_charges =
            "CREATE TABLE " + TABLE_NAME_extra_charges + " ("
                    + charge_id + " INTEGER, "
                    + charge_nm + " TEXT, "
                    + charge_val + " REAL, "
                    + charge_typ + " INTEGER" + ")";


    // ago_time_tbl
    public static final String TABLE_NAME_ago = "ago_time_tbl";
    /**
     * Column names for ago_time_tbl: a table id and a reserved time.
     */
    public static final String tbl_id = "tbl_id";
    public static final String reserved_time = "reserved_time";

    //// purchase_master_tbl
    public static final String TABLE_NAME_PURCHASE_MASTER = "purchase_master_tbl";

    /**
     * The constant pdate holds the column name purchase_date, so SQL written by hand must use
     * purchase_date.
     */
    public static final String pdate = "purchase_date";
    public static final String ref_no = "ref_no";
    public static final String product_id = "product_id";
    public static final String product_name = "product_name";
    public static final String supplier_name = "supplier_name";
    public static final String supplier_id = "supplier_id";
    public static final String bill_no = "bill_no";
    public static final String bill_amt = "bill_amt";
    public static final String free_qty = "free_qty";
    /**
     * quanty is the column's actual spelling.
     */
    public static final String quanty = "quanty";
    public static final String prate = "prate";
    public static final String unit = "unit";

    /**
     * store_name_op, store_name_to_op and from_store_id_op appear only in the product output
     * statement.
     */
    public static final String store_name_op = "store_name_op";
    public static final String store_name_to_op = "store_name_to_op";
    public static final String from_store_id_op = "from_store_id_op";
    /**
     * Used by both the purchase master and product output statements, so both tables get a
     * to_store_id column.
     */
    public static final String to_store_id = "to_store_id";

    public static final String store_name_to = "store_name_to";
    public static final String from_store_id = "from_store_id";
    /**
     * Same text as to_store_id, so either constant names the same column.
     */
    public static final String to_store_id_op = "to_store_id";

    /**
     * Stored as VARCHAR, DECIMAL and VARCHAR respectively in the purchase master table.
     */
    public static final String production_flag = "production_flag";
    public static final String quantity_two = "quantity_two";
    public static final String unit_two = "unit_two";




    /**
     * Purchase master table with an auto-increment id and insert timestamp around the purchase,
     * supplier, bill, quantity, store and production columns. VARCHAR without a length gets TEXT
     * affinity in SQLite, the same as TEXT.
     */
    public static final String CREATE_TABLE_Purchase =
            "CREATE TABLE " + TABLE_NAME_PURCHASE_MASTER + "("
                    + Note.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + pdate + " DATETIME,"
                    + ref_no + " INTEGER,"
                    + product_id + " INTEGER,"
                    + product_name + " VARCHAR,"
                    + supplier_name + " TEXT,"
                    + supplier_id + " INTEGER,"
                    + bill_no + " INTEGER,"
                    + bill_amt + " DECIMAL,"
                    + free_qty + " DECIMAL,"

                    + quanty + " DECIMAL,"
                    + prate + " DECIMAL,"
                    + unit + " VARCHAR,"

                    + store_name + " VARCHAR,"
                    + store_name_to + " VARCHAR,"

                    + from_store_id + " INTEGER,"
                    + to_store_id + " INTEGER,"
                    + production_flag + " VARCHAR,"
                    + quantity_two + " DECIMAL,"
                    + unit_two + " VARCHAR,"
                    + Note.COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";

    //// product_output_tbl
    public static final String TABLE_NAME_product_output = "product_output_tbl";

    /**
     * Product output columns take the purchase master names with an _op suffix.
     */
    public static final String pdate_op = "purchase_date_op";
    public static final String ref_no_op = "ref_no_op";
    public static final String product_id_op = "product_id_op";
    public static final String product_name_op = "product_name_op";
    public static final String supplier_name_op = "supplier_name_op";
    public static final String supplier_id_op = "supplier_id_op";
    public static final String bill_no_op = "bill_no_op";
    public static final String bill_amt_op = "bill_amt_op";
    public static final String free_qty_op = "free_qty_op";
    public static final String quanty_op = "quanty_op";
    public static final String prate_op = "prate_op";
    public static final String unit_op = "unit_op";

    public static final String production_flag_op = "production_flag_op";
    public static final String quantity_two_op = "quantity_two_op";
    public static final String unit_two_op = "unit_two_op";

    /**
     * This has the same column order and types as CREATE_TABLE_Purchase, with the _op names. The
     * to-store id keeps the plain to_store_id name.
     */
    public static final String CREATE_TABLE_product_op =
            "CREATE TABLE " + TABLE_NAME_product_output + "("
                    + Note.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + pdate_op + " DATETIME,"
                    + ref_no_op + " INTEGER,"
                    + product_id_op + " INTEGER,"
                    + product_name_op + " VARCHAR,"
                    + supplier_name_op + " TEXT,"
                    + supplier_id_op + " INTEGER,"
                    + bill_no_op + " INTEGER,"
                    + bill_amt_op + " DECIMAL,"
                    + free_qty_op + " DECIMAL,"

                    + quanty_op + " DECIMAL,"
                    + prate_op + " DECIMAL,"
                    + unit_op + " VARCHAR,"

                    + store_name_op + " VARCHAR,"
                    + store_name_to_op + " VARCHAR,"

                    + from_store_id_op + " INTEGER,"
                    + to_store_id + " INTEGER,"
                    + production_flag_op + " VARCHAR,"
                    + quantity_two_op + " DECIMAL,"
                    + unit_two_op + " VARCHAR,"
                    + Note.COLUMN_TIMESTAMP + " DATETIME DEFAULT CURRENT_TIMESTAMP" + ")";



    /**
     * Dish name of the line; the adapter shows getNote as the row's name.
     */
    private String note;
    /**
     * timestamp, price and qty are kept as strings, so callers parse them before any arithmetic.
     */
    private String timestamp;
    private String price;
    private String qty;
    /**
     * Leaves id at 0 and all strings null. getDish_price and getDish_code then return " null",
     * because string concatenation turns null into that text.
     */
    public Note() {
    }

    /**
     * The arguments come in the order id, name, timestamp, code, price, quantity. The name goes
     * into note and the code into dishcode.
     */
    public Note(int id, String note, String timestamp,String dish_code,String price,String qty) {
        this.id = id;
        this.note = note;
        this.timestamp = timestamp;
        this.dishcode = dish_code;
        this.price = price;
        this.qty = qty;
    }

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDish_price(String price) {
        this.price = price;
    }

    /**
     * Prefixes a space, so a stored price of 50 reads " 50"; the adapter trims the displayed text
     * before parsing it.
     */
    public String getDish_price() {
        return " " + price;
    }

    /**
     * Adds the same leading space as the price getter.
     */
    public String getDish_code() {
        return " " + dishcode;
    }

    public void setDish_code(String dishcode) {
        this.dishcode = dishcode;
    }

    public void setDish_qty(String qty) {
        this.qty = qty;
    }

    /**
     * Returns the quantity exactly as stored, without the leading space the price and code getters
     * add.
     */
    public String getDish_qty() {
        return  qty;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
