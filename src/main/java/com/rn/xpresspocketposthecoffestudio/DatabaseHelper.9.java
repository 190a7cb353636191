package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides the database, this helper keeps upload state in fields: the last row read, product_data
 * and product_data_op, EntryDate, PartyNo, StoreId and str_globle_flag. Each call overwrites that
 * state. context must be set before any method here builds a dialog or inflates a view.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Rebuilt on every call to getAll_local_dishes_for_sales_return, one entry per cart row in
     * cursor order.
     */
    static List dish_list_in_view;

    EditText et_bulk_qty;
    ProgressDialog pDialog3;
    ProgressDialog pDialog4;
    AlertDialog qty_dialog;

    private HTTPURLConnection service;

    String unit2="";
    String str_globle_flag="";
    String storenm="";
    String unit="";
    String supplier_name="";
    String prod_name="";
    String p_date="";
    String EntryDate="";
    String PartyNo="";
    String StoreId="";

    int bill_no=0;
    int supplier_id=0;
    int prod_id=0;
    int ref_no=0;

    float bill_amt=0;
    float free_qty=0;
    float quanty=0;
    float prate=0;
    float qty2=0;

    List product_data=new ArrayList<>();
    List product_data_op=new ArrayList<>();

    Context context;


    /**
     * Reads every row of m_purchase_prod into product_data as one "+#@"-joined record each, then
     * starts the upload task. If the table is empty, nothing is sent.
     */
    public void getAll_purchase_items_upload_to_server()
    {
        // The product table and product_data are cleared before reading, so a repeated call never
        // sends a row twice.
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



        // free_qty, supplier_id and unit2 come from fields, not from the row. They keep whatever
        // an earlier call left in them.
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

                // Purchase rows have no second unit, so the second quantity is always sent as 0.
                qty2=0;

                Log.d("proddatee",""+product_data.toString());

                // one product record, fields joined by "+#@"
                String val=prod_id+"+#@"+quanty+"+#@"+free_qty+"+#@"+prate+"+#@"+bill_amt+"+#@"+EntryDate+"+#@"+supplier_id+"+#@"+store_id+"+#@"+unit+"+#@"+qty2+"+#@"+unit2+"+#@"+disc_per+"+#@"+disc_amt
                        +"+#@"+taxable_amt+"+#@"+igst_per+"+#@"+igst_amt+"+#@"+cgst_per+"+#@"+cgst_amt+"+#@"+sgst_per+"+#@"+sgst_amt
                        +"+#@"+other_amt+"+#@"+total_amt;

                // The record has 22 fields in a fixed order. Floats print with a decimal point, so
                // a quantity of 2 goes out as "2.0".
                product_data.add(val);

                // These are set after the record is built, so the EntryDate inside a record is the
                // one left by the previous row or call. When the loop ends, only the last row's
                // values remain.
                EntryDate=PurchaseMaster.purch_date.getText().toString().trim();
                PartyNo=PurchaseMaster.txt_supplier_id.getText().toString().trim();
                StoreId=store_id;


            }
            while (c.moveToNext());

            // The task is started only when at least one row was read.
            new PostDataTOServer_purchase_products().execute();
        }

        // The dialog closes as soon as the task has been started, not when the upload finishes.
        pDialog3.dismiss();
    }




    /**
     * globle_flag picks the screen to clear and read from: "stock", "consumption", "wastage",
     * "transfer" or "production". It must not be null. Any other value clears no table but still
     * reads and uploads.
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

            // Production clears both the output table and the raw-material table.
            Production.tbl_products_raw.removeAllViews();
            init7();
        }

        // product_data is cleared only after the flag branch, so the screen is reset even if the
        // table turns out to be empty.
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

                // Every column is read into a field, but only some of them go into the record
                // below.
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



                // This record has 11 fields, not the 22 of the purchase record. The store field is
                // always OpeningStock.sel_store_id whatever the flag; the per-screen store id goes
                // into StoreId instead.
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
                    // A transfer packs both stores into one value with "@#=", so from 3 and to 7
                    // gives "3@#=7".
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

            // The flag is recorded only when at least one row was read.
            str_globle_flag=globle_flag;
        }
        pDialog3.dismiss();



        // Production also sends its output rows from product_output_tbl, kept apart in
        // product_data_op.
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


                    // This block is reached only for "production", so only the last branch can
                    // apply here.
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
                    // Production always packs its source and destination stores as "from@#=to",
                    // like a transfer.
                    StoreId=Production.sel_store_id+"@#="+Production.sel_to_store_id;

                    Log.d("prod_combine",product_data.toString()+"  prod   "+product_data_op.toString());

                }
                while (c2.moveToNext());

                str_globle_flag=globle_flag;
            }
            pDialog4.dismiss();
        }


        // Unlike the purchase upload, the task starts even when both tables are empty.
        new PostDataTOServer_purchase_products().execute();
    }



    /**
     * Rebuilds the sales-return list from cart_tbl, one inflated bill_item view per row. It writes
     * each row back, or deletes it if its quantity shows "0".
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


                // A non-empty code is shown in brackets after the name, so "A12" becomes " (A12)".
                // An empty code stays empty.
                if(!dish_code.equals(""))
                {
                    dish_code=" ("+dish_code+")";
                }

                txt_dish_code.setText(dish_code);
                txt_price.setText(d_rate);
                et_qty.setText(d_qty);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The original cart quantity is passed both as the fourth argument and as
                        // the cap the dialog checks against.
                        alert_qty(str_dish_id, d_nm, d_rate, d_qty,d_qty);

                    }
                });

                increase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // An empty box is ignored. Any other text must be a whole number, or
                        // Integer.parseInt throws.
                        String str_quantity = et_qty.getText().toString().trim();

                        if (str_quantity.equals("")) {

                        } else {
                            int incr_catg_position = Integer.parseInt(et_qty.getText().toString().trim());
                            incr_catg_position = incr_catg_position + 1;
                            et_qty.setText("" + incr_catg_position);


                            String dish_id = txt_dish_id.getText().toString().trim();
                            String dish_nm = name.getText().toString().trim();
                            String dish_code = txt_dish_code.getText().toString().trim();
                            String dish_price = txt_price.getText().toString().trim();
                            String dish_qty = et_qty.getText().toString().trim();

                            // The quantity taken from the cart when the list was built travels
                            // with every increase.
                            insertNote_sales_reture(dish_id, dish_nm, dish_code, dish_price, dish_qty,"",d_qty,et_qty);

                        }

                    }
                });

                decrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item count is refreshed before the quantity changes, not after.
                        get_item_count();

                        String str_quantity = et_qty.getText().toString().trim();
                        if (str_quantity.equals("")) {

                        } else {
                            int incr_catg_position = Integer.parseInt(et_qty.getText().toString().trim());
                            incr_catg_position = incr_catg_position - 1;
                            et_qty.setText("" + incr_catg_position);


                            String dish_id = txt_dish_id.getText().toString().trim();
                            String dish_nm = name.getText().toString().trim();
                            String dish_code = txt_dish_code.getText().toString().trim();
                            String dish_price = txt_price.getText().toString().trim();
                            String dish_qty = et_qty.getText().toString().trim();

                            // At zero the cart row is deleted and its view is removed. Otherwise
                            // the cart row is updated to the new quantity.
                            if (et_qty.getText().toString().trim().equals("0")) {
                                deleteNote(dish_id);

                                bill_sales_return.lay_items.removeView(lay_list_item);
                            } else {
                                updateDish(dish_id, dish_nm, dish_code, dish_price, dish_qty);
                            }

                            Log.d("countttt", et_qty.getText().toString().trim());

                            // At zero the whole original quantity is recorded as removed.
                            // Otherwise the stored removed count goes up by one, so 2 becomes 3.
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

                // Rows that already hold "0" are dropped from the cart as soon as they are drawn.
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
        // The database is closed only after every row has been drawn and written back.
        db.close();
    }




    /**
     * Shows a dialog to set how many units of one dish are returned. The accepted amount is capped
     * at str_original_qty.
     */
    public void alert_qty(final String str_dish_id, final String d_nm, final String d_rate, final String dish_code, final String str_original_qty) {

        LayoutInflater layoutInflater
                = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.return_qty, null);


        // Kept in a field so the click handlers below read the box of the most recently opened
        // dialog.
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

                // Removing deletes the cart row and redraws the cart before the dialog closes.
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

                    // Text that is not a whole number counts as 0 for the comparison below.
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

                    // Anything above the original is refused and the dialog stays open: with an
                    // original of 3, entering 4 is rejected and 3 is accepted.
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
                        // The code is always stored empty from this dialog.
                        final String dish_code = "";
                        final String dish_price = d_rate;

                        // The text is stored as typed, not the parsed number.
                        final String dish_qty = et_bulk_qty.getText().toString().trim();

                        Log.d("decimal_qty", dish_qty);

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
        // qty_dialog is the field the handlers above dismiss, so it must be assigned before any
        // button can be pressed.
        qty_dialog = dialogBuilder.create();

        // Back still closes the dialog, but a touch outside it does not.
        qty_dialog.setCanceledOnTouchOutside(false);

        qty_dialog.show();
    }

}
