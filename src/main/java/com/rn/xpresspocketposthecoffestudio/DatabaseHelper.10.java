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
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps state between calls: the upload loop fills the fields below and the AsyncTasks read them
 * later. context must be set before any method that inflates views, shows a toast or dialog, or
 * starts an activity.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Static, so it is shared by every helper instance. get_paymode_grod replaces it with a new
     * list on each call, so lists already handed to the grids are not changed by a later read.
     */
    static List list_for_data_save;
    //url to save product purchase details
    private String path11 = "http://" + splash.ip_address + "/save_product_purchase.php";
    //url to save product recipe details
    private String path12 = "http://" + splash.ip_address + "/save_product_raw.php";
    private JSONObject json2;
    private HTTPURLConnection service;
    /**
     * Set only from the server's "success" field. onPostExecute treats 1 as saved and every other
     * value as a failed connection.
     */
    int success2 = 0;
    String unit2 = "";
    /**
     * Selects the table_flag sent to the server and the frg_flag used on return. "production" also
     * appends product_data_op. Any other value, including "", is posted as "purchase".
     */
    String str_globle_flag = "";
    String unit = "";
    String p_date = "";
    String EntryDate = "";
    String PartyNo = "";
    String StoreId = "";
    int supplier_id = 0;
    int prod_id = 0;
    float bill_amt = 0;
    float free_qty = 0;
    float quanty = 0;
    float prate = 0;
    float qty2 = 0;
    List product_data = new ArrayList();
    List product_data_op = new ArrayList();
    ProgressDialog pDialog3;
    Context context;

    //get all removed items
    public void getAll_removed_items() {
        //clearing previous data inside loop
        view_bill.lay_removed_items.removeAllViews();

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
                // A null parent means the row root's layout params are not applied until addView
                // attaches it.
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

                // Rows are appended in cursor order after the clear above, so calling this again
                // rebuilds the list instead of duplicating it.
                view_bill.lay_removed_items.addView(rowView);
            }
            while (c.moveToNext());
        }
        db.close();
    }

    //create operation for 'cart_tbl' when sales return works
    public long insertNote_sales_reture(String dish_id, String dish_nm,
                                        String dish_code, String dish_price, String dish_qty, String dish_print_nm, String original_qty,EditText et_qty_sales) {
        Log.d("ddddis", dish_nm);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("dish_id", dish_id);
        values.put("dish_nm", dish_nm);
        values.put("dish_code", dish_code);
        values.put("dish_price", dish_price);
        values.put("dish_qty", dish_qty);
        values.put("dish_print_nm", dish_print_nm);

        // A dish_qty that does not parse counts as 0, so it always passes the quantity check
        // below.
        int qty_min = 0;
        try {
            qty_min = Integer.parseInt(dish_qty);
        } catch (Exception e) {
            qty_min = 0;
        }

        // An original_qty that does not parse counts as 0, so every positive quantity is then
        // rejected.
        int original_qty_min = 0;
        try {
            original_qty_min = Integer.parseInt(original_qty);
        } catch (Exception e) {
            original_qty_min = 0;
        }

        // The return cannot exceed what was sold. The field is reset to the original quantity and
        // nothing is written.
        if (qty_min > original_qty_min) {
            et_qty_sales.setText(original_qty);
            Toast.makeText(context, "You can not add items more than original quantity", Toast.LENGTH_LONG).show();
            db.close();
            return 0;
        } else {
            String selectQuery = "SELECT * FROM cart_tbl WHERE dish_id=?";
            Cursor cc = db.rawQuery(selectQuery, new String[]{String.valueOf(dish_id)});
            // Upsert keyed on dish_id: insert when the dish is absent, otherwise overwrite its
            // fields.
            if (!cc.moveToFirst()) {
                // insert row
                long todo_id = db.insert("cart_tbl", null, values);
                getAll_local_dishes_for_sales_return();
                db.close();
                // insert gives the new row id, or -1 if it fails. The update branch and the
                // rejected branch both return 0, so callers cannot tell those two apart by the
                // result.
                return todo_id;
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
        int count = 0;
        // count(dish_id) skips rows whose dish_id is NULL.
        String selectQuery = "select count(dish_id) from cart_tbl where dish_kitchen_screen = 1";
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            final Cursor c = db.rawQuery(selectQuery, null);
            c.moveToFirst();
            // Any failure here, in opening, querying or parsing, is reported as a count of 0.
            count = Integer.parseInt(c.getString(c.getColumnIndex(c.getColumnName(0))));
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    //get all print items count
    public int get_print_item_count() {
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
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("pay_id", pay_id);
        values.put("name", name);

        // check row
        String selectQuery = "SELECT * FROM m_paymode WHERE pay_id=?";
        Cursor cc = db.rawQuery(selectQuery, new String[]{String.valueOf(pay_id)});
        long id;
        // Existing pay_ids are left untouched, so a changed name is not saved and the call returns
        // 0.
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
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM m_paymode WHERE pay_id=?", new Object[]{pay_id});
        db.close();
    }

    //delete all rows of 'm_paymode'
    public void delete_all_paymode() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM m_paymode");
        db.close();
    }

    //read paymodes from local storage into the account screens' grid
    public void get_paymode_grod() {
        list_for_data_save = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM m_paymode";
        final Cursor c = db.rawQuery(selectQuery, null);

        //looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                int pay_id = c.getInt(c.getColumnIndex("pay_id"));
                String name = c.getString(c.getColumnIndex("name"));
                // Each entry is encoded as "pay_id=@#=name", e.g. 3 and "Cash" give "3=@#=Cash".
                // Readers must split on that same marker.
                list_for_data_save.add(pay_id + "=@#=" + name);
            }
            while (c.moveToNext());
            // The grids are assigned only when at least one row exists. On an empty table they
            // keep whatever list they held before.
            account_master.paymodes_grid = list_for_data_save;
            modify_account.paymodes_grid = list_for_data_save;
        }
        c.close();
        db.close();
    }

    //show alert calculation error
    public void alert_cal_error() {
        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(context);
        adb.setMessage("Something went wrong,need to close this screen and open again");

        adb.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Runs the home screen's sync before closing. The dialog cannot be cancelled, so
                // OK is the only way out.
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
        // Cleared so rows from an earlier upload are not posted again.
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
        // execute() below returns at once, so this dialog covers only the local read loop, not the
        // network post.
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
                // One row is 23 fields joined by "+#@" in this fixed order, which the server
                // parses by position. Floats print with a decimal, e.g. prod_id 5, qty 2 and rate
                // 10 start "5+#@2.0+#@0.0+#@10.0+#@...".
                String str = prod_id + "+#@" + quanty + "+#@" + free_qty
                        + "+#@" + prate + "+#@" + bill_amt + "+#@" + EntryDate
                        + "+#@" + supplier_id + "+#@" + store_id + "+#@" + unit + "+#@" + qty2 + "+#@" + unit2
                        + "+#@" + w_disc + "+#@" + w_disc_amt + "+#@" + taxable_amt + "+#@" + igst + "+#@" + igst_amt + "+#@" + cgst + "+#@" + cgst_amt + "+#@" + sgst + "+#@" + sgst_amt + "+#@" + other_amt + "+#@" + total + "+#@" + recipe_form.MenuId;
                // The list is later sent through toString(), so two rows arrive as "[row1, row2]".
                product_data.add(str);
                EntryDate = recipe_form.purch_date.getText().toString().trim();
                PartyNo = recipe_form.txt_supplier_id.getText().toString().trim();
                StoreId = store_id;

            }
            while (c.moveToNext());
            // Runs only when m_purchase_prod has rows. An empty table posts nothing and shows no
            // message.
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
        long todo_id = db.insert("m_purchase_prod", null, values);
        Log.d("ins_id", todo_id + "");
        db.close();
        //refresh after modification
        recipe_form.btn_get_products.performClick();
        return todo_id;
    }

    //delete the same product from local storage
    public void delete_product_raw(String product_id) {
        Log.d("product_id", product_id);
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM m_purchase_prod WHERE menu_id=?", new Object[]{product_id});
        db.close();
    }

    //run to save all supplier invoice to server --raw table
    public class PostDataTOServer_purchase_products_raw extends AsyncTask<Void, Void, Void> {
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
            // For production both lists are sent in one value, separated by the literal
            // "2019Pro@#", e.g. "[a]2019Pro@#[b]".
            if (str_globle_flag.equals("production")) {
                postDataParams.put("product_data", product_data.toString() + "2019Pro@#" + product_data_op.toString());
            } else {
                postDataParams.put("product_data", product_data.toString());
            }
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("StoreId", StoreId);
            postDataParams.put("PartyNo", PartyNo);
            // These two recipe ids are sent only by this task, not by
            // PostDataTOServer_purchase_products.
            postDataParams.put("RecepiId", recipe_form.RecepiId);
            postDataParams.put("MenuId", recipe_form.MenuId);
            // Only the five named flags pass through; everything else is sent as "purchase".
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
            // Blocking network call, allowed here because doInBackground runs off the main thread.
            // The raw task posts to path12.
            response = service.ServerData(path12, postDataParams);
            try {
                // The response is URL-decoded before parsing. A JSON or decoding error is only
                // printed, so success2 keeps its previous value.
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
            // On success the app reopens home on the recipe fragment and finishes the caller.
            // context must be an Activity, or the cast below throws.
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
            // Same payload as the raw task without RecepiId and MenuId, posted to path11.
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
            if (success2 == 1) {
                Toast.makeText(context, "Save Successfully", Toast.LENGTH_LONG).show();
                Intent i = new Intent(context, home.class);
                // frg_flag mirrors the table_flag sent above, so home opens the screen for the
                // kind of entry just saved.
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
