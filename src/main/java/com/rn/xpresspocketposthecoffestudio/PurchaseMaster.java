/*
 * Runs a purchase-entry screen. Line items live in a local SQLite table (m_purchase_prod, reached
 * through DatabaseHelper), the screen shows their running totals, and the purchase header is sent
 * to a web server. Lines come in through the product autocomplete and btn_add, or through other
 * screens. Each redraw goes through btn_get_products, whose click handler calls get_all_products
 * to rebuild the list and totals from the table. Edits to the bill discount or extra charges
 * recompute the taxable amount, grand total and round-off from the totals already on screen.
 * Network calls run in AsyncTask subclasses: each puts the raw response in a String field during
 * doInBackground and parses that field on the UI thread in onPostExecute.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that holds the whole purchase form. Many of its view fields are static, so they keep
 * pointing at the views bound by the most recently created instance and can be reached through the
 * class name without an instance.
 */
public class PurchaseMaster extends AppCompatActivity {
    ArrayAdapter<StringWithTag> adap3;
    Button btn_add_store, btn_add_product, btn_add, btn_modify, btn_save, btn_reg_cls;
    DatePickerDialog datepick = null;
    DatabaseHelper db;
    /**
     * delete_prod comes from the launching intent, and "1" clears the local line table in
     * onCreate. db_action is sent with the header as "save" or "modify". flag is set to "purchase"
     * before the date picker opens and is checked by showDate.
     */
    String delete_prod = "", db_action = "", jsonResult7 = "", flag = "";
    /**
     * Static EditTexts bound in onCreate. The amount fields among them are set to "0" there, while
     * the totals that are actually recomputed are shown in the TextView fields declared below.
     */
    static EditText et_sub_tot, et_disc_amt, et_disc_per, et_freight, et_taxable_amt, et_igst_amt, et_igst_per, et_cgst_amt, et_cgst_per, et_sgst_amt,
            et_sgst_per, et_vat_amt, et_vat, et_other_amt, et_trade_discount_amt, et_round_off_amt, et_grand_total_amt,
            et_bill_nm, et_qty, et_free_qty, et_rate, et_amount, et_qty_two;
    static TextView refno, purch_date, txt_supplier_id, txt_product_id, et_supplier_name;
    TextView txt_cgst, txt_cgst_per, txt_sgst, txt_sgst_per, txt_igst, txt_igst_per, txt_taxable,
            txt_grand_tot, txt_sub_tot, txt_discount_per, txt_other, txt_discount, txt_round_off, txt_form_cap,
            txt_stock_qty, txt_stock_qty2, txt_grand_tot_before_round;
    EditText et_extra_ch;
    AutoCompleteTextView et_prod_name;
    /**
     * Id of the store picked in spn_stores, kept as text. It is added as the store_id query
     * parameter of each product autocomplete request, so the suggestions follow the chosen store.
     */
    static String sel_store_id = "";
    LinearLayout lay_add_supp, lay_add_prod, lay_products, lay_purch_date, lay_qty_two;
    TableLayout tbl_m_grps, tbl_m_grp_deleted;
    static TableLayout tbl_products;

    private HTTPURLConnection service;

    /**
     * Refresh trigger for the line list. A click, direct or through performClick, recreates the
     * helper and runs get_all_products, so code that changes the local table calls performClick to
     * have the list and totals rebuilt.
     */
    static Button btn_get_products;
    static TextView unit;
    TextView unit2;
    /**
     * Holds the SecondaryUnit_Applicable value from the store list response. A value of "1" adds
     * the second quantity and unit columns to the table header and enables the second-quantity row
     * when a product is picked.
     */
    static String str_secondary_unit_applicable = "";
    TextView txt_unit,txt_unit2;

    Spinner spn_stores;
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();

    String str_ref_no = "";
    /**
     * Today's date, captured in onCreate. The date picker opens on these values, with month
     * zero-based as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;

    String prouduct_id = "", prouduct_name = "", jsonResult9 = "", ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "", Refference_No = "", store_nm = "";
    /**
     * Static text form of the integer that the save request returns under "success".
     */
    static String purchase_id = "";

    String jsonResultmed = "";
    String jsonResult = "";
    String jsonResult4 = "";
    String StorId = "", StoreName = "";

    String pdate = "", ref_no = "", product_id = "", product_name = "", supplier_name = "", supplier_id = "",
            bill_no = "", bill_amt = "", free_qty = "", quanty = "", p_rate = "", unitp = "";


    List<StringWithTag> list = new ArrayList<StringWithTag>();


    private JSONObject json = null;
    private JSONObject json2;
    /**
     * Endpoints for posting the purchase header (path10) and a single product line (path11). Both
     * are built from splash.ip_address when the activity instance is created, so a later change of
     * that value does not reach an existing instance.
     */
    private String path10 = "http://" + splash.ip_address + "/save_purchas_master_new.php";
    private String path11 = "http://" + splash.ip_address + "/save_product_new.php";
    /**
     * Result codes parsed from the two POST responses. If a response can't be parsed they keep
     * their previous value, starting from 0.
     */
    int success = 0, success2 = 0;
    String str_StoreName = "", str_StoreId = "", Total_Amount = "",
            OtherAmount = "", str_SGST_Amount = "", str_SGST_Per = "", str_CGST_Amount = "",
            str_CGST_Per = "", str_IGST_Amount = "", str_IGST_Per = "", Taxable_Amount = "",
            Discount_amount = "", Discount_percentage = "", jsonResultsv = "", jsonResultmed_store = "";

    AutoCompleteTextView et_store_nm;
    EditText et_bill_disc;
    ProgressDialog pDialog2, pDialog3;

    String supp_name = "", TradeDiscount = "",
            Invoice_Amount = "", Roundoff = "", RefferencePrefix = "", Supplier_InvoiceNo = "",
            SupplierId = "", PurchaseDate = "", POId = "", Subtotal = "", DiscountPercent = "", DiscountAmount = "",
            TaxebleAmount = "", VAT_Per = "", VAT_Amount = "", IGST_Per = "", IGST_Amount = "", CGST_Per = "", CGST_Amount = "",
            SGST_Per = "", SGST_Amount = "", Other_Per = "", Other_Amount = "", Freight = "", HotelID = "", UserId = "";

    AlertDialog m_grp_dailog;

    String str_purch_date = "", str_from = "", ExtraCharges = "";

    String str_bill_no = "", str_supp_name = "", str_supp_id = "", str_type = "";
    TextView txt_bill_disc_per;
    String Bill_DiscountAmount = "", unitp2 = "", Qty2 = "", str_unit2 = "", qty2 = "";
    /**
     * Set by the product-name watcher before each edit. It is true when the edit removes more
     * characters than it adds, and then the watcher clears the selected product instead of
     * starting a lookup.
     */
    private boolean isBackspaceClicked;
    String store_name = "";
    String jsonResult8 = "";
    private boolean isBackspaceClicked_supp;
    /**
     * rc_purchase_id comes from the intent and goes into the details and product-list URLs and
     * into the PurchaseId parameter. btn_save overwrites it with "0" before posting a new
     * purchase.
     */
    String rc_purchase_id = "", ProductId = "", Qty = "", Free_Qty = "", PurchaseRate = "", Amount = "",
            EntryDate = "", PartyNo = "", StoreId = "";

    /**
     * Rebuilds the line list and the totals panel from the local m_purchase_prod table. It first
     * empties the list and writes "0.00" into each total, so an empty table leaves a zeroed panel.
     * Each row then becomes an inflated prod_item view with delete and modify handlers. A second
     * aggregate query sums the amount, discount and tax columns to fill the panel and compute the
     * rounded grand total. Last, the bill discount field is enabled or greyed out depending on
     * whether any GST was summed.
     */
    public void get_all_products() {
        lay_products.removeAllViews();
        txt_sub_tot.setText("0.00");
        txt_discount.setText("0.00");
        txt_taxable.setText("0.00");
        txt_igst.setText("0.00");
        txt_sgst.setText("0.00");
        txt_cgst.setText("0.00");
        txt_other.setText("0.00");
        txt_grand_tot.setText("0.00");
        et_round_off_amt.setText("0.00");


        DatabaseHelper dbp = new DatabaseHelper(this);
        SQLiteDatabase dbh = dbp.getWritableDatabase();
        // Reads only the columns needed to draw each row. Amounts and taxes are totalled by the
        // separate aggregate query below, so row drawing and totals don't depend on each other.
        String selectQuery = "SELECT menu_id,menu_name,menu_qty,menu_rate,menu_unit FROM m_purchase_prod";
        Cursor cursor = dbh.rawQuery(selectQuery, null);
        float gst_tot = 0;
        if (cursor.moveToFirst()) {
            do {
                int menu_id = cursor.getInt(cursor.getColumnIndex("menu_id"));
                String menu_name = cursor.getString(cursor.getColumnIndex("menu_name"));
                float qty = cursor.getFloat(cursor.getColumnIndex("menu_qty"));
                float rate = cursor.getFloat(cursor.getColumnIndex("menu_rate"));
                String unit = cursor.getString(cursor.getColumnIndex("menu_unit"));

                LayoutInflater layoutInflater = LayoutInflater.from(PurchaseMaster.this);
                final View addView = layoutInflater.inflate(R.layout.prod_item, null);
                TextView txt_menu_name = (TextView) addView.findViewById(R.id.txt_menu_name);
                final TextView txt_qty_rate = (TextView) addView.findViewById(R.id.txt_qty_rate);
                final TextView txt_menu_id = (TextView) addView.findViewById(R.id.txt_menu_id);
                final ImageView btn_modify = (ImageView) addView.findViewById(R.id.btn_modify);
                final ImageView btn_delete = (ImageView) addView.findViewById(R.id.btn_delete);
                final ImageView btn_modify_data = (ImageView) addView.findViewById(R.id.btn_modify);
                // The row's id is kept in a hidden TextView inside the inflated row, so each row's
                // click handlers read their own row's id when clicked rather than a loop variable.
                txt_menu_id.setText(menu_id + "");
                txt_menu_name.setText(menu_name);
                // The label prints quantity and rate as floats. For example, quantity 2, unit kg
                // and rate 40 give "2.0 kg X ₹ 40.0".
                txt_qty_rate.setText(qty + " " + unit + " X ₹ " + rate);
                lay_products.addView(addView);

                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only passes the id to alert_delete. The delete and the redraw wait for
                        // the user's confirmation there.
                        String str_menu_id = txt_menu_id.getText().toString().trim();
                        alert_delete(str_menu_id);
                    }
                });

                // Opens prod_details in "modify" mode for this row. It passes the row's id and
                // name, the purchase id, and the current supplier, bill number and date, so these
                // header values travel with the intent.
                btn_modify_data.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String str_menu_id = txt_menu_id.getText().toString().trim();
                        String product = txt_menu_name.getText().toString().trim();
                        Intent intent = new Intent(PurchaseMaster.this, prod_details.class);
                        intent.putExtra("prod_id", str_menu_id);
                        intent.putExtra("prod_nm", product);
                        intent.putExtra("purch_id", rc_purchase_id);
                        intent.putExtra("type", "modify");
                        intent.putExtra("supp_id", txt_supplier_id.getText().toString().trim());
                        intent.putExtra("supp_name", et_supplier_name.getText().toString().trim());
                        intent.putExtra("bill_no", et_bill_nm.getText().toString().trim());
                        intent.putExtra("purch_date", purch_date.getText().toString().trim());
                        startActivity(intent);

                    }
                });

            } while (cursor.moveToNext());

            DatabaseHelper dbpu = new DatabaseHelper(this);
            SQLiteDatabase dbhu = dbpu.getWritableDatabase();
            // An aggregate query with no GROUP BY gives a single row. Percentage columns are
            // summed the same way as amounts, so two lines at CGST 2.5 show 5.0 as the CGST
            // percentage.
            String selectQuery2 = "SELECT sum(menu_amount) as subtot,sum(disc_amount) as prodisc," +
                    "sum(taxable_amount) as taxableamount,sum(igst_amount) as igstamount," +
                    "sum(cgst_amount) as cgstamount,sum(sgst_amount) as sgstamount,sum(other_amount) as otheramount," +
                    "sum(total_amount) as totalamount,sum(disc_per) as discper,sum(igst_per) as igstper,sum(cgst_per) as cgstper," +
                    "sum(sgst_per) as sgstper FROM m_purchase_prod";
            Log.d("selectQuery2", selectQuery2);
            Cursor cursor2 = dbhu.rawQuery(selectQuery2, null);
            if (cursor2.moveToFirst()) {
                do {
                    float subtot = cursor2.getFloat(cursor2.getColumnIndex("subtot"));
                    float prodisc = cursor2.getFloat(cursor2.getColumnIndex("prodisc"));
                    float taxableamount = cursor2.getFloat(cursor2.getColumnIndex("taxableamount"));
                    float igstamount = cursor2.getFloat(cursor2.getColumnIndex("igstamount"));
                    float cgstamount = cursor2.getFloat(cursor2.getColumnIndex("cgstamount"));
                    float sgstamount = cursor2.getFloat(cursor2.getColumnIndex("sgstamount"));
                    float otheramount = cursor2.getFloat(cursor2.getColumnIndex("otheramount"));
                    float totalamount = cursor2.getFloat(cursor2.getColumnIndex("totalamount"));
                    float discper = cursor2.getFloat(cursor2.getColumnIndex("discper"));
                    float igstper = cursor2.getFloat(cursor2.getColumnIndex("igstper"));
                    float cgstper = cursor2.getFloat(cursor2.getColumnIndex("cgstper"));
                    float sgstper = cursor2.getFloat(cursor2.getColumnIndex("sgstper"));

                    txt_sub_tot.setText(subtot + "");
                    txt_discount.setText(prodisc + "");
                    txt_discount_per.setText(discper + "");
                    txt_taxable.setText(taxableamount + "");
                    txt_igst.setText(igstamount + "");
                    txt_igst_per.setText(igstper + "");
                    txt_cgst.setText(cgstamount + "");
                    txt_cgst_per.setText(cgstper + "");
                    txt_sgst.setText(sgstamount + "");
                    txt_sgst_per.setText(sgstper + "");
                    txt_other.setText(otheramount + "");

                    // Extra charges come from the editable field. Blank or non-numeric text makes
                    // the parse throw, the catch leaves 0, and the total is computed without extra
                    // charges.
                    float extra_chr = 0;
                    try {
                        extra_chr = Float.parseFloat(et_extra_ch.getText().toString().trim());
                    } catch (Exception e) {
                    }


                    // GST is the sum of the three tax amounts. Example: subtotal 105.40, line
                    // discount 5.00, CGST 4.50, SGST 4.50, IGST 0, other 0, extra 0 gives 100.40 +
                    // 9.00 = 109.40. The bill discount typed in et_bill_disc is not part of this
                    // sum.
                    gst_tot = igstamount + cgstamount + sgstamount;
                    float grand_tot = (subtot - prodisc) + gst_tot + otheramount + extra_chr;

                    txt_grand_tot_before_round.setText(grand_tot + "");
                    // Math.round rounds to the nearest whole number, with halves going up. So
                    // 109.40 becomes 109 and 109.50 becomes 110, shown as "109.00" or "110.00".
                    float rounded_tot = (float) Math.round(grand_tot);
                    String formattedString = String.format("%.2f", rounded_tot);
                    Log.d("finaltot", formattedString);
                    txt_grand_tot.setText(formattedString);

                    // Round-off is the rounded total minus the unrounded one, so it is negative
                    // when rounding down. For example, 109 - 109.40 shows "-0.40" and 110 - 109.50
                    // shows "0.50".
                    float diff = rounded_tot - grand_tot;

                    String formattedString_diff = String.format("%.2f", diff);

                    try {
                        et_round_off_amt.setText(formattedString_diff + "");
                        txt_round_off.setText(formattedString_diff + "");
                    } catch (Exception e) {
                        et_round_off_amt.setText("0.00");
                        txt_round_off.setText("0.00");
                    }

                } while (cursor2.moveToNext());
                cursor2.close();
                dbhu.close();
            }
            cursor.close();
            dbp.close();
        }
        Log.d("sssddddd", gst_tot+"");

        // The bill discount can only be edited while no GST is charged
        if (gst_tot==0) {
            et_bill_disc.setBackgroundResource(R.drawable.serach_box_bg);
            et_bill_disc.setEnabled(true);
        } else {
            // Setting this text fires the et_bill_disc watcher registered in onCreate. That
            // watcher recomputes the taxable amount, grand total and round-off from the panel
            // values written just above, with a bill discount of 0.
            et_bill_disc.setText("0.00");
            et_bill_disc.setBackgroundResource(R.drawable.search_box_grey);
            et_bill_disc.setEnabled(false);
        }

    }

    /**
     * Confirmation dialog for removing one local line. The positive slot carries the "NO" label
     * and only dismisses. The negative slot carries "YES": it deletes the line by menu id through
     * DatabaseHelper.delete_product and then clicks btn_get_products, so the list and totals are
     * rebuilt without it.
     */
    public void alert_delete(final String menu_id) {
        android.app.AlertDialog.Builder alert;
        {
            alert = new android.app.AlertDialog.Builder(this);
        }
        alert.setMessage("Are Sure to DELETE this menu ?");
        alert.setPositiveButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Replaces the shared db helper with a fresh one before deleting. Later calls
                // through db use this instance.
                db = new DatabaseHelper(PurchaseMaster.this);
                db.delete_product(menu_id);
                btn_get_products.performClick();
                dialog.dismiss();
            }
        });

        android.app.AlertDialog alert_data = alert.create();
        alert_data.show();
    }

    /**
     * Fills et_amount with quantity times rate. The warning toast appears only when both fields
     * are blank. If just one is blank or not a number, its parse fails, it stays 0, and the amount
     * becomes 0. Example: quantity "2.5" and rate "40" give "100.0", because String.valueOf prints
     * a float with at least one decimal. It runs whenever quantity, free quantity, rate, amount or
     * second quantity loses focus, so a hand-typed amount is replaced by quantity × rate when the
     * user leaves the amount field.
     */
    public void cal_amount() {

        String str_qty = et_qty.getText().toString().trim();
        String str_rate = et_rate.getText().toString().trim();
        if ((str_qty.equals("") && (str_rate.equals("")))) {
            Toast.makeText(PurchaseMaster.this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();
        } else {
            float qty = 0;
            try {
                qty = Float.valueOf(str_qty);
            } catch (Exception e) {
            }

            float rate = 0;
            try {
                rate = Float.valueOf(str_rate);
            } catch (Exception e) {
            }


            float amt = qty * rate;
            et_amount.setText(String.valueOf(amt));
        }


    }

    /**
     * Posts one product line to path11 through HTTPURLConnection.ServerData: product, quantity,
     * free quantity, rate, amount, entry date, party number and store. The values come from the
     * activity's String fields as they are when the task runs. If "success" is 1 it reopens a
     * fresh PurchaseMaster and finishes this one; otherwise it shows a connection toast.
     */
    public class PostDataTOServer_purchase_products extends AsyncTask<Void, Void, Void> {

        String response = "";


        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();


            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");


            postDataParams.put("ProductId", ProductId);
            postDataParams.put("Qty", Qty);
            postDataParams.put("Free_Qty", Free_Qty);
            postDataParams.put("PurchaseRate", PurchaseRate);
            postDataParams.put("Amount", Amount);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("PartyNo", PartyNo);
            postDataParams.put("StoreId", StoreId);


            // The response is URL-decoded as UTF-8 before JSON parsing. A parse failure is only
            // printed, and success2 keeps its previous value, so the toast shown in onPostExecute
            // depends on that value.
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog3.isShowing())
                pDialog3.dismiss();
            if (success2 == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                // Starting a new instance and finishing this one gives a form rebuilt from scratch
                // by onCreate, instead of clearing each field here.
                Intent in = new Intent(PurchaseMaster.this, PurchaseMaster.class);
                startActivity(in);
                finish();

            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Requests the stored purchase by rc_purchase_id. A non-cancelable progress dialog stays up
     * while the JsonReadTask_for_outlet_details download runs and while
     * ListDrwaer_for_outlet_details fills the form.
     */
    public void get_purchase_details() {
        String salesurl = "http://" + splash.ip_address + "/get_purchase_details_new.php?purchase_id=" + rc_purchase_id;
        Log.d("outurl", salesurl);
        new JsonReadTask_for_outlet_details().execute(salesurl);
    }

    /**
     * Download task for the purchase details. doInBackground stores the body in jsonResult8 and
     * returns null, so onPostExecute ignores its argument and the parser reads the field instead.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(PurchaseMaster.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Each run creates its own DefaultHttpClient and shuts its connection manager down in
            // finally, so connections are released whether the request returns or throws.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // On a failed request the body becomes "". The parser rejects that with a
                // JSONException, which it catches, so the form is left as it was.
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Reads the body line by line and appends lines without their line breaks, so multi-line
         * JSON arrives as one string. A read error stops the loop and returns whatever was read so
         * far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // The form is filled before the progress dialog is dismissed, so the dialog covers the
            // screen until parsing ends.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }

    /**
     * Fills the form from a saved purchase. The "result" array holds the header: reference,
     * supplier, bill number, date, all totals and the audit names and dates. These are copied into
     * the String fields and views, and the bill number is locked. The "result2" array holds the
     * lines; they are written into the local table and then drawn in one pass by clicking
     * btn_get_products. A JSONException ends parsing quietly and keeps whatever was already
     * written.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");
            if (!(jsonMainNode.length() == 0)) {

                for (int j = 0; j < jsonMainNode.length(); j++) {
                    JSONObject imageJsonObject = jsonMainNode.getJSONObject(j);

                    Refference_No = imageJsonObject.optString("Refference_No");
                    Supplier_InvoiceNo = imageJsonObject.optString("Supplier_InvoiceNo");
                    SupplierId = imageJsonObject.optString("SupplierId");
                    supp_name = imageJsonObject.optString("supp_name");


                    PurchaseDate = imageJsonObject.optString("PurchaseDate");
                    Subtotal = imageJsonObject.optString("Subtotal");
                    DiscountPercent = imageJsonObject.optString("DiscountPercent");
                    DiscountAmount = imageJsonObject.optString("DiscountAmount");
                    TaxebleAmount = imageJsonObject.optString("TaxebleAmount");
                    VAT_Per = imageJsonObject.optString("VAT_Per");
                    VAT_Amount = imageJsonObject.optString("VAT_Amount");
                    IGST_Per = imageJsonObject.optString("IGST_Per");
                    IGST_Amount = imageJsonObject.optString("IGST_Amount");
                    CGST_Per = imageJsonObject.optString("CGST_Per");
                    CGST_Amount = imageJsonObject.optString("CGST_Amount");
                    SGST_Per = imageJsonObject.optString("SGST_Per");
                    SGST_Amount = imageJsonObject.optString("SGST_Amount");
                    Other_Amount = imageJsonObject.optString("Other_Amount");
                    TradeDiscount = imageJsonObject.optString("TradeDiscount");
                    Freight = imageJsonObject.optString("Freight");


                    Roundoff = imageJsonObject.optString("Roundoff");
                    Invoice_Amount = imageJsonObject.optString("Invoice_Amount");
                    ExtraCharges = imageJsonObject.optString("ExtraCharges");

                    created_name = imageJsonObject.optString("name");
                    CreatedDate = imageJsonObject.optString("CreatedDate");
                    modif_name = imageJsonObject.optString("modif_name");
                    ModifiedDate = imageJsonObject.optString("ModifiedDate");


                    // Setting et_extra_ch fires its watcher at once, so totals are recomputed from
                    // the panel as it stands at that moment. The later et_bill_disc.setText runs
                    // the same recomputation again after the panel fields below are filled, so
                    // that call has to stay after them.
                    et_extra_ch.setText(ExtraCharges);
                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);
                    et_bill_nm.setText(Supplier_InvoiceNo);
                    // The supplier bill number is shown but can't be edited while a saved purchase
                    // is open, and gets the row2 background.
                    et_bill_nm.setEnabled(false);
                    et_bill_nm.setBackgroundResource(R.drawable.row2);
                    et_supplier_name.setText(supp_name);
                    txt_supplier_id.setText(SupplierId);


                    txt_sub_tot.setText(Subtotal);
                    txt_discount.setText(DiscountAmount);
                    txt_discount_per.setText(DiscountPercent);
                    txt_taxable.setText(TaxebleAmount);
                    txt_igst.setText(IGST_Amount);
                    txt_igst_per.setText(IGST_Per);
                    txt_cgst.setText(CGST_Amount);
                    txt_cgst_per.setText(CGST_Per);
                    txt_sgst.setText(SGST_Amount);
                    txt_sgst_per.setText(SGST_Per);
                    txt_other.setText(Other_Amount);
                    // Fires the bill discount watcher. It overwrites txt_taxable, txt_grand_tot
                    // and both round-off fields with values computed from the subtotal, discount,
                    // taxes, other amount and extra charges set above. The server's Invoice_Amount
                    // is kept in et_grand_total_amt.
                    et_bill_disc.setText(TradeDiscount);
                    et_round_off_amt.setText(Roundoff);
                    txt_round_off.setText(Roundoff);
                    et_grand_total_amt.setText(Invoice_Amount);

                    // Same GST rule as get_all_products. Blank or non-numeric tax amounts count as
                    // 0, and a nonzero IGST + CGST + SGST forces the bill discount to "0.00" and
                    // disables it. For example, CGST "4.50" and SGST "4.50" sum to 9.0 and lock
                    // the field.
                    float igst_val = 0;
                    try {
                        igst_val = Float.parseFloat(IGST_Amount);
                    } catch (Exception e) {
                    }
                    float sgst_val = 0;
                    try {
                        sgst_val = Float.parseFloat(SGST_Amount);
                    } catch (Exception e) {
                    }
                    float cgst_val = 0;
                    try {
                        cgst_val = Float.parseFloat(CGST_Amount);
                    } catch (Exception e) {
                    }
                    float all_amt = igst_val + sgst_val + cgst_val;
                    if (all_amt == 0) {
                        et_bill_disc.setBackgroundResource(R.drawable.serach_box_bg);
                        et_bill_disc.setEnabled(true);
                    } else {
                        et_bill_disc.setText("0.00");
                        et_bill_disc.setBackgroundResource(R.drawable.search_box_grey);
                        et_bill_disc.setEnabled(false);
                    }
                }
            }
            if (!(jsonMainNode2.length() == 0)) {

                for (int k = 0; k < jsonMainNode2.length(); k++) {
                    JSONObject imageJsonObject = jsonMainNode2.getJSONObject(k);


                    prouduct_id = imageJsonObject.optString("prouduct_id");
                    prouduct_name = imageJsonObject.optString("prouduct_name");
                    Qty = imageJsonObject.optString("Qty");
                    PurchaseRate = imageJsonObject.optString("PurchaseRate");
                    Amount = imageJsonObject.optString("Amount");
                    Discount_percentage = imageJsonObject.optString("Discount_percentage");
                    Discount_amount = imageJsonObject.optString("Discount_amount");
                    Taxable_Amount = imageJsonObject.optString("Taxable_Amount");
                    str_IGST_Per = imageJsonObject.optString("IGST_Per");
                    str_IGST_Amount = imageJsonObject.optString("IGST_Amount");
                    str_CGST_Per = imageJsonObject.optString("CGST_Per");
                    str_CGST_Amount = imageJsonObject.optString("CGST_Amount");
                    str_SGST_Per = imageJsonObject.optString("SGST_Per");
                    str_SGST_Amount = imageJsonObject.optString("SGST_Amount");
                    OtherAmount = imageJsonObject.optString("OtherAmount");
                    Total_Amount = imageJsonObject.optString("Total_Amount");
                    unitp = imageJsonObject.optString("Unit");
                    str_StoreId = imageJsonObject.optString("StoreId");
                    str_StoreName = imageJsonObject.optString("StoreName");


                    // When both frg_purchase.flag_save_modify and this screen's type are "modify",
                    // the downloaded lines are not copied into the local table. Otherwise each
                    // result2 row is inserted with its amounts, taxes, unit and store through
                    // db.insert_prod.
                    if (frg_purchase.flag_save_modify.equals("modify") && (str_type.equals("modify"))) {

                    } else {
                        db.insert_prod(prouduct_id, prouduct_name, Qty, PurchaseRate, Amount, Discount_percentage,
                                Discount_amount, Taxable_Amount, str_IGST_Per, str_IGST_Amount, str_CGST_Per, str_CGST_Amount
                                , str_SGST_Per, str_SGST_Amount, OtherAmount, Total_Amount, unitp, str_StoreId, str_StoreName);
                    }


                }
                // The redraw happens once, after all lines are handled, and only when result2 was
                // non-empty.
                btn_get_products.performClick();

            }
        } catch (JSONException e) {

        }
    }

    /**
     * Fetches a reference number for the hotel id stored in the login preferences. store_list is
     * emptied first. The response goes to jsonResult7 and is shown by
     * ListDrwaer_for_settlment_list.
     */
    public void get_reference_no() {
        store_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String salesurl = "http://" + splash.ip_address + "/get_reference_no.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_settl_List().execute(salesurl);
    }

    /**
     * Same download pattern as the details task, but with no progress dialog. The body goes to
     * jsonResult7, or "" on a request error.
     */
    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_settlment_list();

        }
    }

    /**
     * Writes each "ref_no" in "result" into refno in turn, so with several rows the last one stays
     * visible. An empty array or an unparsable body leaves refno unchanged.
     */
    public void ListDrwaer_for_settlment_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            if (!(jsonMainNode.length() == 0)) {

                for (int j = 0; j < jsonMainNode.length(); j++) {
                    JSONObject imageJsonObject = jsonMainNode.getJSONObject(j);
                    str_ref_no = imageJsonObject.optString("ref_no");
                    refno.setText(str_ref_no);


                }
            }
        } catch (JSONException e) {
        }
    }


    /**
     * Requests the product list for rc_purchase_id. The body goes to jsonResult9 through
     * JsonReadTask_for_prod_List and is handed to ListDrwaer_for_prod_list.
     */
    public void accessWebService_for_get_all_products_list() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String geturl = "http://" + splash.ip_address + "/get_all_products.php?purchase_id=" + rc_purchase_id;
        Log.d("sadddd", geturl);
        new JsonReadTask_for_prod_List().execute(geturl);
    }

    private class JsonReadTask_for_prod_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult9 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult9 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_prod_list();

        }
    }

    public void ListDrwaer_for_prod_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            jsonResponse.optJSONArray("result");
        } catch (JSONException e) {
        }
    }

    /**
     * Reads the intent extras, binds views, installs listeners and watchers, and sets defaults.
     * Then it picks save or modify mode and ends by clicking btn_get_products to draw the local
     * lines. The order at the end matters: the delete_prod check clears the local table before the
     * mode check can start the details download, and the closing performClick draws the table as
     * it is at that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_master);
        db = new DatabaseHelper(this);
        service = new HTTPURLConnection();
        Intent i = getIntent();
        // The extras read here are purchase id, delete flag, type, supplier id and name, purchase
        // date, bill number and origin. str_purch_date, delete_prod and str_from are compared with
        // equals later in this method.
        rc_purchase_id = i.getStringExtra("purchase_id");
        delete_prod = i.getStringExtra("delete_prod");
        str_type = i.getStringExtra("type");
        str_supp_id = i.getStringExtra("supp_id");
        str_supp_name = i.getStringExtra("supp_name");
        str_purch_date = i.getStringExtra("purch_date");
        Log.d("strssppp", "a" + str_supp_name);
        str_bill_no = i.getStringExtra("bill_no");
        str_from = i.getStringExtra("from");


        lay_add_supp = (LinearLayout) findViewById(R.id.lay_add_supp);
        lay_add_prod = (LinearLayout) findViewById(R.id.lay_add_prod);
        lay_products = (LinearLayout) findViewById(R.id.lay_products);


        lay_purch_date = (LinearLayout) findViewById(R.id.lay_purch_date);

        et_bill_nm = (EditText) findViewById(R.id.et_bill_nm);
        et_prod_name = (AutoCompleteTextView) findViewById(R.id.et_prod_name);
        et_qty = (EditText) findViewById(R.id.et_qty);
        et_free_qty = (EditText) findViewById(R.id.et_free_qty);
        et_rate = (EditText) findViewById(R.id.et_rate);
        et_extra_ch = (EditText) findViewById(R.id.et_extra_ch);
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_sub_tot = (EditText) findViewById(R.id.et_sub_tot);
        et_disc_per = (EditText) findViewById(R.id.et_disc_per);
        et_disc_amt = (EditText) findViewById(R.id.et_disc_amt);
        et_bill_disc = (EditText) findViewById(R.id.et_bill_disc);
        et_vat = (EditText) findViewById(R.id.et_vat);
        et_vat_amt = (EditText) findViewById(R.id.et_vat_amt);
        et_taxable_amt = (EditText) findViewById(R.id.et_taxable_amt);
        et_igst_per = (EditText) findViewById(R.id.et_igst_per);
        et_igst_amt = (EditText) findViewById(R.id.et_igst_amt);
        et_cgst_per = (EditText) findViewById(R.id.et_cgst_per);
        et_cgst_amt = (EditText) findViewById(R.id.et_cgst_amt);
        et_sgst_per = (EditText) findViewById(R.id.et_sgst_per);
        et_sgst_amt = (EditText) findViewById(R.id.et_sgst_amt);
        et_other_amt = (EditText) findViewById(R.id.et_other_amt);
        et_freight = (EditText) findViewById(R.id.et_freight);
        et_qty_two = (EditText) findViewById(R.id.et_qty_two);
        et_trade_discount_amt = (EditText) findViewById(R.id.et_trade_discount_amt);
        et_round_off_amt = (EditText) findViewById(R.id.et_round_off_amt);
        et_grand_total_amt = (EditText) findViewById(R.id.et_grand_total_amt);
        et_supplier_name = (TextView) findViewById(R.id.et_supplier_name);
        refno = (TextView) findViewById(R.id.refno);
        purch_date = (TextView) findViewById(R.id.purch_date);

        txt_grand_tot_before_round = (TextView) findViewById(R.id.txt_grand_tot_before_round);
        unit = (TextView) findViewById(R.id.unit);
        unit2 = (TextView) findViewById(R.id.unit2);
        txt_round_off = (TextView) findViewById(R.id.txt_round_off);
        txt_sgst_per = (TextView) findViewById(R.id.txt_sgst_per);
        txt_cgst_per = (TextView) findViewById(R.id.txt_cgst_per);
        txt_igst_per = (TextView) findViewById(R.id.txt_igst_per);
        txt_discount_per = (TextView) findViewById(R.id.txt_discount_per);
        txt_bill_disc_per = (TextView) findViewById(R.id.txt_bill_disc_per);
        txt_form_cap = (TextView) findViewById(R.id.txt_form_cap);
        txt_product_id = (TextView) findViewById(R.id.txt_product_id);
        txt_supplier_id = (TextView) findViewById(R.id.txt_supplier_id);
        txt_stock_qty = (TextView) findViewById(R.id.txt_stock_qty);
        txt_stock_qty2 = (TextView) findViewById(R.id.txt_stock_qty2);
        txt_unit2 = (TextView) findViewById(R.id.txt_unit2);
        txt_unit = (TextView) findViewById(R.id.txt_unit);

        txt_sub_tot = (TextView) findViewById(R.id.txt_sub_tot);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        txt_grand_tot = (TextView) findViewById(R.id.txt_grand_tot);
        txt_other = (TextView) findViewById(R.id.txt_other);
        txt_sgst = (TextView) findViewById(R.id.txt_sgst);
        txt_cgst = (TextView) findViewById(R.id.txt_cgst);
        txt_igst = (TextView) findViewById(R.id.txt_igst);
        txt_taxable = (TextView) findViewById(R.id.txt_taxable);
        txt_taxable = (TextView) findViewById(R.id.txt_taxable);
        txt_grand_tot = (TextView) findViewById(R.id.txt_grand_tot);
        spn_stores = (Spinner) findViewById(R.id.spn_stores);
        btn_add_store = (Button) findViewById(R.id.btn_add_store);
        btn_add_product = (Button) findViewById(R.id.btn_add_product);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_modify = (Button) findViewById(R.id.btn_modify);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_get_products = (Button) findViewById(R.id.btn_get_products);
        lay_qty_two = (LinearLayout) findViewById(R.id.lay_qty_two);


        // The supplier and bill number passed in by the launching screen are shown right away. In
        // modify mode the details download writes over them when it finishes.
        et_supplier_name.setText(str_supp_name);
        txt_supplier_id.setText(str_supp_id);
        et_bill_nm.setText(str_bill_no);

        btn_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_store();
            }
        });

        btn_get_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh helper is assigned to db on each refresh, and get_all_products then
                // opens its own helpers for the queries.
                db = new DatabaseHelper(PurchaseMaster.this);
                get_all_products();
            }
        });


        // Opens search_supplier with "from" set to "purchase".
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inte = new Intent(PurchaseMaster.this, search_supplier.class);
                inte.putExtra("from", "purchase");
                startActivity(inte);
            }
        });

        lay_add_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_supplier_name.getText().toString().trim();

                // Opens product search with the purchase id and the current supplier, bill number
                // and date, so the header values go along in the intent.
                Intent inte = new Intent(PurchaseMaster.this, search_product.class);
                inte.putExtra("purchase_id", rc_purchase_id);
                inte.putExtra("supp_id", txt_supplier_id.getText().toString().trim());
                inte.putExtra("supp_name", et_supplier_name.getText().toString().trim());
                inte.putExtra("bill_no", et_bill_nm.getText().toString().trim());
                inte.putExtra("purch_date", purch_date.getText().toString().trim());
                startActivity(inte);
            }
        });

        btn_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes "purchase" under product_from in the shared login preferences and commits
                // it before menu_form starts.
                splash.loginPrefsEditor.putString("product_from", "purchase");
                splash.loginPrefsEditor.commit();
                Intent i = new Intent(getApplicationContext(), menu_form.class);
                startActivity(i);
            }
        });


        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        tbl_products = (TableLayout) findViewById(R.id.tbl_products);

        // Starts each EditText amount at "0". The TextView totals are set separately by
        // get_all_products.
        et_sub_tot.setText("0");
        et_disc_amt.setText("0");
        et_disc_per.setText("0");
        et_freight.setText("0");
        et_taxable_amt.setText("0");
        et_igst_amt.setText("0");
        et_igst_per.setText("0");
        et_cgst_amt.setText("0");
        et_cgst_per.setText("0");
        et_sgst_amt.setText("0");
        et_sgst_per.setText("0");
        et_vat_amt.setText("0");
        et_vat.setText("0");
        et_other_amt.setText("0");
        et_trade_discount_amt.setText("0");
        et_round_off_amt.setText("0");
        et_grand_total_amt.setText("0");


        // Bill discount watcher. It reads the bill discount, subtotal, line discount, taxes, other
        // amount and extra charges from the panel, treating any blank or unparsable value as 0.
        // Then taxable = subtotal − line discount − bill discount, and grand total = taxable +
        // IGST + CGST + SGST + other + extra, rounded as in get_all_products. Example: subtotal
        // 200, discount 0, bill discount 15.25, no tax, extra 10 gives taxable "184.75" and grand
        // total 194.75, shown as "195.00" with round-off "0.25".
        et_bill_disc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                float cgst = 0, sgst = 0, igst = 0, trade = 0, grand_tot = 0, sub_tot = 0, disc_amt = 0;
                float taxble_amt = 0;
                float other = 0;
                float extra_charge = 0;

                try {
                    trade = Float.parseFloat(et_bill_disc.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    // Values come from the views, so the result depends on what get_all_products
                    // or the details load last wrote into them.
                    sub_tot = Float.parseFloat(txt_sub_tot.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    disc_amt = Float.parseFloat(txt_discount.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    taxble_amt = Float.parseFloat(txt_taxable.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    other = Float.parseFloat(txt_other.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    igst = Float.parseFloat(txt_igst.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    cgst = Float.parseFloat(txt_cgst.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    sgst = Float.parseFloat(txt_sgst.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    extra_charge = Float.parseFloat(et_extra_ch.getText().toString().trim());
                } catch (Exception e) {

                }


                taxble_amt = sub_tot - disc_amt - trade;

                // Formatted to two decimals before display, so 184.75 shows "184.75" and 100 shows
                // "100.00".
                String formattedString = String.format("%.2f", taxble_amt);

                txt_taxable.setText(formattedString);


                grand_tot = taxble_amt + igst + cgst + sgst + other + extra_charge;


                String formattedString2 = String.format("%.2f", grand_tot);

                // The unrounded total is shown as plain float text, for example "194.75", next to
                // the two-decimal rounded total.
                txt_grand_tot_before_round.setText(grand_tot + "");
                float rounded_tot = (float) Math.round(grand_tot);
                String formattedString_drawer = String.format("%.2f", rounded_tot);

                txt_grand_tot.setText(formattedString_drawer);
                float diff = rounded_tot - grand_tot;

                String formattedString_diff = String.format("%.2f", diff);

                try {
                    et_round_off_amt.setText(formattedString_diff + "");
                    txt_round_off.setText(formattedString_diff + "");
                } catch (Exception e) {
                    et_round_off_amt.setText("0.00");
                    txt_round_off.setText("0.00");
                }

            }
        });

        // Extra-charges watcher. It does the same computation as the bill discount watcher, so a
        // change to either field recomputes the taxable amount, grand total and round-off. With
        // the numbers above, raising extra charges from 10 to 10.5 gives 195.25, shown as "195.00"
        // with round-off "-0.25".
        et_extra_ch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                float cgst = 0, sgst = 0, igst = 0, trade = 0, grand_tot = 0, sub_tot = 0, disc_amt = 0;
                float taxble_amt = 0;
                float other = 0;
                float extra_charge = 0;

                try {
                    trade = Float.parseFloat(et_bill_disc.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    sub_tot = Float.parseFloat(txt_sub_tot.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    disc_amt = Float.parseFloat(txt_discount.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    taxble_amt = Float.parseFloat(txt_taxable.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    other = Float.parseFloat(txt_other.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    igst = Float.parseFloat(txt_igst.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    cgst = Float.parseFloat(txt_cgst.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    sgst = Float.parseFloat(txt_sgst.getText().toString().trim());
                } catch (Exception e) {

                }
                try {
                    extra_charge = Float.parseFloat(et_extra_ch.getText().toString().trim());
                } catch (Exception e) {

                }


                taxble_amt = sub_tot - disc_amt - trade;

                String formattedString = String.format("%.2f", taxble_amt);

                txt_taxable.setText(formattedString);


                grand_tot = taxble_amt + igst + cgst + sgst + other + extra_charge;


                String formattedString2 = String.format("%.2f", grand_tot);

                txt_grand_tot_before_round.setText(grand_tot + "");
                float rounded_tot = (float) Math.round(grand_tot);
                String formattedString_drawer = String.format("%.2f", rounded_tot);

                txt_grand_tot.setText(formattedString_drawer);
                float diff = rounded_tot - grand_tot;

                String formattedString_diff = String.format("%.2f", diff);

                try {
                    et_round_off_amt.setText(formattedString_diff + "");
                    txt_round_off.setText(formattedString_diff + "");
                } catch (Exception e) {
                    et_round_off_amt.setText("0.00");
                    txt_round_off.setText("0.00");
                }

            }
        });


        // When a percentage or amount field loses focus, db.getAll_purchase_items is called with a
        // tag naming that field, such as "disc_per" here. Focus gain does nothing.
        et_disc_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "disc_per";
                    db.getAll_purchase_items(per);
                }
            }
        });

        // Tag "disc_amt" for the discount amount field.
        et_disc_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "disc_amt";
                    db.getAll_purchase_items(per);
                }
            }
        });

        // IGST, CGST and SGST each pass their own "_per" and "_amt" tag, following the same
        // pattern.
        et_igst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "igst_per";
                    db.getAll_purchase_items(per);
                }
            }
        });

        et_igst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "igst_amt";
                    db.getAll_purchase_items(per);
                }
            }
        });

        et_cgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "cgst_per";
                    db.getAll_purchase_items(per);
                }
            }
        });

        et_cgst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "cgst_amt";
                    db.getAll_purchase_items(per);
                }
            }
        });

        et_sgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "sgst_per";
                    db.getAll_purchase_items(per);
                }
            }
        });
        et_sgst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "sgst_amt";
                    db.getAll_purchase_items(per);
                }
            }
        });

        // VAT fields pass "vat_per" and "vat_amt".
        et_vat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "vat_per";
                    db.getAll_purchase_items(per);
                }
            }
        });

        et_vat_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "vat_amt";
                    db.getAll_purchase_items(per);
                }
            }
        });

        // Freight, other amount and trade discount all pass the tag "no".
        et_freight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "no";
                    db.getAll_purchase_items(per);
                }
            }
        });
        et_other_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "no";
                    db.getAll_purchase_items(per);
                }
            }
        });
        et_trade_discount_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String per = "no";
                    db.getAll_purchase_items(per);
                }
            }
        });


        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // With no date from the intent, today's date is shown. showDate gets month + 1 because
        // Calendar months start at 0.
        if (str_purch_date.equals("")) {
            showDate(year, month + 1, day);
        } else {
            purch_date.setText(str_purch_date);
        }


        // The date text and the layout around it both set flag and open the same picker.
        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "purchase";
                setDate(view);
            }
        });

        lay_purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "purchase";
                setDate(view);
            }
        });


        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes the screen without touching the local line table.
                finish();

            }
        });

        // Product name watcher. An edit that adds at least as many characters as it removes starts
        // a server lookup with the full trimmed text. A deletion instead clears the product id,
        // quantities, rate, amount and unit labels, so a partly erased name doesn't keep the old
        // product's id. Text set from code fires it too: the reset after btn_add, setText(""),
        // counts as a deletion.
        et_prod_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Compares removed and inserted lengths. Deleting one character reports count 1
                // and after 0, which sets the flag. Typing one character reports count 0 and after
                // 1, which clears it.
                if (after < count) {
                    isBackspaceClicked = true;
                } else {
                    isBackspaceClicked = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (!isBackspaceClicked) {
                    String menu_name = et_prod_name.getText().toString().trim();
                    accessWebService_for_prod_name_auto(menu_name);
                } else {
                    txt_product_id.setText("");
                    et_qty.setText("");
                    et_qty_two.setText("");
                    et_rate.setText("");
                    et_amount.setText("");
                    et_qty_two.setText("");
                    unit.setText("");
                    unit2.setText("");
                }
            }
        });

        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The tag is parsed as an int and turned back into text for sel_store_id. The
                // store name is kept in store_nm and saved with each line added afterwards.
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int tag = Integer.parseInt(s.tag.toString());
                store_nm = s.string;

                sel_store_id = Integer.toString(tag);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Add-line button. It checks, in order, supplier name and id, product name and id,
        // quantity, rate and amount. The first failure shows a centred blue toast and moves focus
        // to that field. When all pass, it writes one line into the local table with the date,
        // bill number, supplier, quantities, rate, units and store name, then resets the entry
        // fields. The list is not redrawn inside this handler.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(et_supplier_name.getText().toString().trim().equals("")) && !(txt_supplier_id.getText().toString().trim().equals(""))) {
                    if (!(et_prod_name.getText().toString().equals("")) && !(txt_product_id.getText().toString().trim().equals(""))) {
                        if (et_qty.getText().toString().trim().equals("")) {
                            // The toast is created with empty text and filled with setText, so its
                            // own view can be padded and coloured through getView before it is
                            // shown.
                            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setText("Please Enter Quantity");
                            View toastview = toast.getView();
                            toastview.setPadding(20, 20, 20, 20);
                            toastview.setBackgroundColor(Color.parseColor("#0f70b7"));
                            toast.show();
                            et_qty.requestFocus();
                        } else if (et_rate.getText().toString().trim().equals("")) {
                            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setText("Please Enter rate ");
                            View toastview = toast.getView();
                            toastview.setPadding(20, 20, 20, 20);
                            toastview.setBackgroundColor(Color.parseColor("#0f70b7"));
                            toast.show();
                            et_rate.requestFocus();
                        } else if (et_amount.getText().toString().trim().equals("")) {
                            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setText("Please Enter amount");
                            View toastview = toast.getView();
                            toastview.setPadding(20, 20, 20, 20);
                            toastview.setBackgroundColor(Color.parseColor("#0f70b7"));
                            toast.show();
                            et_amount.requestFocus();
                        } else {


                            pdate = purch_date.getText().toString().trim();
                            // Each local line is written with reference "1", whatever the header
                            // reference shows.
                            ref_no = "1";
                            product_name = et_prod_name.getText().toString().trim();
                            supplier_name = et_supplier_name.getText().toString().trim();
                            bill_no = et_bill_nm.getText().toString().trim();
                            bill_amt = et_amount.getText().toString().trim();
                            free_qty = et_free_qty.getText().toString().trim();
                            quanty = et_qty.getText().toString().trim();
                            p_rate = et_rate.getText().toString().trim();
                            unitp = unit.getText().toString().trim();
                            qty2 = et_qty_two.getText().toString().trim();
                            str_unit2 = unit2.getText().toString().trim();
                            String prod_id = txt_product_id.getText().toString().trim();
                            Log.d("proddddoid", prod_id);

                            db.insert_purchase__item(pdate, ref_no, prod_id, product_name, supplier_name, supplier_id,
                                    bill_no, bill_amt, free_qty, quanty, p_rate, unitp, store_nm, qty2, str_unit2);


                            et_qty.setText("");
                            et_free_qty.setText("");
                            et_rate.setText("");
                            et_amount.setText("");
                            // Clearing the name runs the product watcher as a deletion, which
                            // blanks the id, quantities and unit labels. The following lines run
                            // after that, so et_qty_two ends at "0" and the second-quantity row is
                            // hidden.
                            et_prod_name.setText("");
                            et_prod_name.requestFocus();
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                            et_qty_two.setText("0");
                            unit.setText("");
                        }

                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setText("Please Enter Valid Product Name");
                        View toastview = toast.getView();
                        toastview.setPadding(20, 20, 20, 20);
                        toastview.setBackgroundColor(Color.parseColor("#0f70b7"));
                        toast.show();
                        et_prod_name.requestFocus();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setText("Please Enter Valid Supplier Name");
                    View toastview = toast.getView();
                    toastview.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toastview.setPadding(20, 20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();
                }
            }
        });


        // Modify button. It copies the visible header and totals into the String fields that
        // PostDataTOServer_save_purchase sends, with VAT and freight left empty. It then requires
        // a supplier id other than "" or "0", and at least one drawn line, before posting with
        // db_action "modify" and the existing rc_purchase_id.
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Refference_No = refno.getText().toString().trim();
                SupplierId = txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
                PurchaseDate = purch_date.getText().toString().trim();
                Subtotal = txt_sub_tot.getText().toString().trim();
                DiscountPercent = txt_discount_per.getText().toString().trim();
                DiscountAmount = txt_discount.getText().toString().trim();
                Bill_DiscountAmount = et_bill_disc.getText().toString().trim();
                TaxebleAmount = txt_taxable.getText().toString().trim();
                VAT_Per = "";
                VAT_Amount = "";
                IGST_Per = txt_igst_per.getText().toString().trim();
                IGST_Amount = txt_igst.getText().toString().trim();
                CGST_Per = txt_cgst_per.getText().toString().trim();
                CGST_Amount = txt_cgst.getText().toString().trim();
                SGST_Per = txt_sgst_per.getText().toString().trim();
                SGST_Amount = txt_sgst.getText().toString().trim();
                TradeDiscount = et_bill_disc.getText().toString().trim();
                Other_Amount = txt_other.getText().toString().trim();
                Freight = "";
                Roundoff = et_round_off_amt.getText().toString().trim();
                Invoice_Amount = txt_grand_tot.getText().toString().trim();
                ExtraCharges = et_extra_ch.getText().toString().trim();


                // The supplier check reads the hidden id, not the name, so a typed name without a
                // chosen supplier id is rejected. An id of "0" also counts as no supplier.
                if (txt_supplier_id.getText().toString().trim().equals("") || (txt_supplier_id.getText().toString().trim().equals("0"))) {
                    Toast toast = Toast.makeText(PurchaseMaster.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setText("Please Select Supplier");
                    toast.show();
                } else {
                    // Counts the rows that get_all_products last drew in lay_products, not the
                    // rows in the table, so the view must be current for this check.
                    if (lay_products.getChildCount() == 0) {
                        et_prod_name.setError("Please Add At least One Product");
                        et_prod_name.requestFocus();
                    } else {
                        // A fresh HTTPURLConnection is made for each post and is read by the task
                        // in doInBackground.
                        service = new HTTPURLConnection();
                        db_action = "modify";
                        new PostDataTOServer_save_purchase().execute();
                    }
                }
            }
        });

        // Leaving the rate field recalculates the amount. The quantity, free quantity, amount and
        // second quantity fields below do the same on focus loss.
        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                } else {
                    cal_amount();
                }
            }
        });

        et_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                } else {
                    cal_amount();
                }
            }
        });
        et_free_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                } else {
                    cal_amount();
                }
            }
        });

        et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                } else {
                    cal_amount();
                }
            }
        });

        et_qty_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                } else {
                    cal_amount();
                }
            }
        });


        // Save button. It does the same copying and checks as the modify button, but posts with
        // db_action "save" and rc_purchase_id forced to "0", which goes out as PurchaseId.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Refference_No = refno.getText().toString().trim();
                SupplierId = txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
                PurchaseDate = purch_date.getText().toString().trim();
                Subtotal = txt_sub_tot.getText().toString().trim();
                DiscountPercent = txt_discount_per.getText().toString().trim();
                DiscountAmount = txt_discount.getText().toString().trim();
                Bill_DiscountAmount = et_bill_disc.getText().toString().trim();
                TaxebleAmount = txt_taxable.getText().toString().trim();
                VAT_Per = "";
                VAT_Amount = "";
                IGST_Per = txt_igst_per.getText().toString().trim();
                IGST_Amount = txt_igst.getText().toString().trim();
                CGST_Per = txt_cgst_per.getText().toString().trim();
                CGST_Amount = txt_cgst.getText().toString().trim();
                SGST_Per = txt_sgst_per.getText().toString().trim();
                SGST_Amount = txt_sgst.getText().toString().trim();
                TradeDiscount = et_bill_disc.getText().toString().trim();
                Other_Amount = txt_other.getText().toString().trim();
                Freight = "";
                Roundoff = et_round_off_amt.getText().toString().trim();
                Invoice_Amount = txt_grand_tot.getText().toString().trim();
                ExtraCharges = et_extra_ch.getText().toString().trim();


                if (txt_supplier_id.getText().toString().trim().equals("") || (txt_supplier_id.getText().toString().trim().equals("0"))) {
                    Toast toast = Toast.makeText(PurchaseMaster.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setText("Please Select Supplier");
                    toast.show();
                } else {
                    if (lay_products.getChildCount() == 0) {
                        et_prod_name.setError("Please Add At least One Product");
                        et_prod_name.requestFocus();
                    } else {
                        service = new HTTPURLConnection();
                        db_action = "save";
                        rc_purchase_id = "0";
                        new PostDataTOServer_save_purchase().execute();
                    }
                }
            }
        });


        // The local table is cleared before the mode check, so lines downloaded for modify mode
        // are not wiped afterwards.
        if (delete_prod.equals("1")) {
            db.deleteAll_products();
        }


        // Modify mode applies if either frg_purchase or purchase_register has flag_save_modify
        // equal to "modify". It shows the modify button and caption and downloads the details.
        // Otherwise the form opens for a new purchase with only save visible.
        if (frg_purchase.flag_save_modify.equals("modify") || (purchase_register.flag_save_modify.equals("modify"))) {
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            txt_form_cap.setText("Modify Purchase");
            get_purchase_details();
        } else {
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            txt_form_cap.setText("Add New Purchase");
        }


        // Opening from "register" hides the modify button. In modify mode save is already hidden,
        // so neither button is shown.
        if (str_from.equals("register")) {
            btn_modify.setVisibility(View.GONE);
        }
        // Draws whatever the local table holds now. In modify mode the downloaded lines are drawn
        // again by the details parser's own performClick when the download finishes.
        btn_get_products.performClick();
    }

    /**
     * Posts the purchase header to path10 as a map of form fields built from the activity's String
     * fields. The integer under "success" is kept in success and as text in purchase_id.
     * onPostExecute then calls db.getAll_purchase_items_upload_to_server without checking that
     * value.
     */
    public class PostDataTOServer_save_purchase extends AsyncTask<Void, Void, Void> {

        String response = "";


        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();


            // Hotel and user ids are read from the login preferences on the worker thread and sent
            // as HotelID and UserId.
            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");

            Log.d("reffddd", Refference_No);
            postDataParams.put("Refference_No", Refference_No);
            postDataParams.put("RefferencePrefix", RefferencePrefix);
            postDataParams.put("Supplier_InvoiceNo", Supplier_InvoiceNo);
            postDataParams.put("SupplierId", SupplierId);
            postDataParams.put("PurchaseDate", PurchaseDate);
            postDataParams.put("POId", POId);
            postDataParams.put("Subtotal", Subtotal);
            postDataParams.put("DiscountPercent", DiscountPercent);
            postDataParams.put("DiscountAmount", DiscountAmount);
            postDataParams.put("TaxebleAmount", TaxebleAmount);
            postDataParams.put("VAT_Per", VAT_Per);
            postDataParams.put("VAT_Amount", VAT_Amount);
            postDataParams.put("IGST_Per", IGST_Per);
            postDataParams.put("IGST_Amount", IGST_Amount);
            postDataParams.put("CGST_Per", CGST_Per);
            postDataParams.put("CGST_Amount", CGST_Amount);
            postDataParams.put("SGST_Per", SGST_Per);
            postDataParams.put("SGST_Amount", SGST_Amount);
            postDataParams.put("Other_Per", Other_Per);
            postDataParams.put("Other_Amount", Other_Amount);
            postDataParams.put("TradeDiscount", TradeDiscount);
            postDataParams.put("Freight", Freight);
            postDataParams.put("Roundoff", Roundoff);
            postDataParams.put("Invoice_Amount", Invoice_Amount);
            postDataParams.put("HotelID", HotelID);
            postDataParams.put("UserId", UserId);
            postDataParams.put("db_action", db_action);
            postDataParams.put("PurchaseId", rc_purchase_id);
            postDataParams.put("ExtraCharges", ExtraCharges);

            response = service.ServerData(path10, postDataParams);
            System.out.println("success=" + response);
            try {
                // The response is URL-decoded before parsing. On failure, success and purchase_id
                // keep their previous values, and that purchase_id is what gets logged.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
                purchase_id = String.valueOf(success);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.d("purchase_id", purchase_id);
            return null;

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            db.getAll_purchase_items_upload_to_server();

        }
    }

    /**
     * Empties the store list and requests the hotel's stores. ListDrwaer_for_store_list fills the
     * list back in and sets a new spinner adapter.
     */
    private void get_store_spinner() {
        list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");


        String geturl_orse = "http://" + splash.ip_address + "/get_all_stores.php?" +
                "hotel_id=" + hotel_id;
        Log.d("storeurl", geturl_orse);
        new JsonReadTask_for_store_List().execute(geturl_orse);
    }

    private void setDate(View view) {
        // Uses the Activity's managed-dialog mechanism. onCreateDialog answers id 999 with the
        // date picker.
        showDialog(999);
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker reports a zero-based month, so 1 is added before formatting.
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    /**
     * Builds the date picker on the date captured in onCreate when asked for id 999, and returns
     * null for any other id.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            datepick = new DatePickerDialog(this,
                    myDateListener, year, month, day);

            return datepick;
        }
        return null;
    }


    /**
     * Both branches write the same day-month-year text without zero padding. For example, day 5
     * and month 3 give text starting "5-3-".
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("purchase")) {
            purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else {
            purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }

    }

    /**
     * URL-encodes the typed name, so spaces become "+", and asks product_auto for matches within
     * the hotel and the selected store. The body goes to jsonResult and is shown by
     * ListDrawer_for_product_auto.
     */
    private void accessWebService_for_prod_name_auto(String prd_nm) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            prd_nm = URLEncoder.encode(prd_nm, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String geturl_orse = "http://" + splash.ip_address + "/product_auto.php?" +
                "hotel_id=" + hotel_id + "&menu_name=" + prd_nm + "&store_id=" + sel_store_id;
        Log.d("produrl", geturl_orse);
        new JsonReadTask_for_med_ProdNameAuto().execute(geturl_orse);
    }

    /**
     * Autocomplete download task. Each keystroke that adds text starts a new instance, and each
     * completed instance rebuilds the suggestion adapter from jsonResult.
     */
    private class JsonReadTask_for_med_ProdNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrawer_for_product_auto();
        }
    }

    /**
     * Builds the product suggestions as two lists. One holds the names for the dropdown; the other
     * holds packed records with name, id, purchase rate, unit, second unit, stock and second
     * stock. Both are sorted before use. On selection, the record is split back apart and fills
     * the product id, rate, units and stock labels. Free and second quantity are set to "0", and
     * focus moves to quantity.
     */
    private void ListDrawer_for_product_auto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] menu_name_Array = new String[jsonMainNode.length()];
            String[] menuid_Array = new String[jsonMainNode.length()];
            String menu_rate, unit, unit2, stock_qty, stock_Qty2;
            List menu_list = new ArrayList();
            final List list_rate_disp = new ArrayList();

            for (int j = 0; j < jsonMainNode.length(); j++) {
                JSONObject imageJsonObject = jsonMainNode.getJSONObject(j);

                menu_name_Array[j] = imageJsonObject.optString("MenuName");
                menuid_Array[j] = imageJsonObject.optString("MenuID");
                menu_rate = imageJsonObject.optString("PurchaseRate");
                unit = imageJsonObject.optString("Unit");
                unit2 = imageJsonObject.optString("Unit2");
                stock_qty = imageJsonObject.optString("Stock");
                stock_Qty2 = imageJsonObject.optString("Stock2");

                // Empty units become "-", so the unit positions in the packed record never hold
                // empty text when the record is split again.
                if (unit.equals("")) {
                    unit = "-";
                }

                if (unit2.equals("")) {
                    unit2 = "-";
                }

                menu_list.add(menu_name_Array[j]);
                // name, id, rate, unit, unit 2, stock and stock 2 joined by a separator, split again on selection
                list_rate_disp.add(menu_name_Array[j] + "2019-#@321" + menuid_Array[j] + "2019-#@321" + menu_rate
                        + "2019-#@321" + unit + "2019-#@321" + unit2 + "2019-#@321" + stock_qty + "2019-#@321" + stock_Qty2);

            }
            Collections.sort(list_rate_disp);
            Collections.sort(menu_list);


            // getView styles each suggestion with padding, the lay_border background and black
            // text.
            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(),
                    android.R.layout.simple_spinner_item, menu_list) {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getView(position, convertView, parent);
                    final TextView mTextView = (TextView) mView.findViewById(android.R.id.text1);
                    mTextView.setPadding(10, 10, 0, 10);
                    mTextView.setBackgroundResource(R.drawable.lay_border);
                    mTextView.setTextColor(Color.BLACK);
                    return mView;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_prod_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The dropdown holds only entries matching the typed text, so position counts
                    // within that filtered list. The chosen text is looked up in menu_list to get
                    // its index among all sorted names, and the same index is then read from
                    // list_rate_disp, which was sorted in the same step.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String selected_record = (list_rate_disp.get(position)).toString().trim();
                    Log.d("datsdsar", selected_record);
                    String arr[] = selected_record.split("2019-#@321");
                    et_prod_name.setText(arr[0]);
                    // A unit of "0.00" is shown as a blank label.
                    if (arr[3].equals("0.00")) {
                        PurchaseMaster.unit.setText(" ");
                    } else {
                        PurchaseMaster.unit.setText(arr[3]);
                    }

                    // The second unit is handled only when secondary units apply. A value of "na"
                    // hides the second-quantity row; any other value shows it with that unit.
                    if (str_secondary_unit_applicable.equals("1")) {
                        if (arr[4].equals("na")) {
                            lay_qty_two.setVisibility(View.GONE);
                            PurchaseMaster.this.unit2.setText("");
                        } else {
                            lay_qty_two.setVisibility(View.VISIBLE);
                            PurchaseMaster.this.unit2.setText(arr[4]);

                        }
                    }
                    txt_product_id.setText(arr[1]);
                    et_rate.setText(arr[2]);
                    et_qty.requestFocus();

                    et_free_qty.setText("0");
                    et_qty_two.setText("0");
                    txt_stock_qty.setText(arr[5]);
                    txt_unit.setText(" " + arr[3]);
                    txt_stock_qty2.setText(arr[6]);
                    txt_unit2.setText(" " + arr[4]);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    /**
     * Store list download task. The body goes to jsonResult4, or "" on a request error, and is
     * parsed by ListDrwaer_for_store_list.
     */
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_store_list();
        }
    }

    /**
     * Fills the store spinner from "result" with StringWithTag(name, id, "") entries. It reads
     * SecondaryUnit_Applicable from "result2", where the last row wins, and then rebuilds the
     * table header with init.
     */
    private void ListDrwaer_for_store_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");

            if (!(jsonMainNode.length() == 0)) {

                for (int e = 0; e < jsonMainNode.length(); e++) {
                    JSONObject imageJsonObject = jsonMainNode.getJSONObject(e);

                    StorId = imageJsonObject.optString("StorId");
                    StoreName = imageJsonObject.optString("StoreName");

                    list.add(new StringWithTag(StoreName, StorId, ""));

                }

                ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_item,
                        list);

                spn_stores.setAdapter(adapter);

            }
            if (!(jsonMainNode2.length() == 0)) {

                for (int e = 0; e < jsonMainNode2.length(); e++) {
                    JSONObject imageJsonObject = jsonMainNode2.getJSONObject(e);


                    str_secondary_unit_applicable = imageJsonObject.optString("SecondaryUnit_Applicable");


                }
                init();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Rebuilds tbl_products with only a bold header row: X, No., Product, Qty, Unit, Free Qty,
     * Rate, Amount, Store, plus Qty 2 and Unit 2 when str_secondary_unit_applicable is "1". The
     * Rate cell is created before Free Qty but added after it, so Rate follows Free Qty.
     */
    private void init() {
        tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt11 = new TextView(this);
        txt11.setText("  X");
        txt11.setTextColor(Color.parseColor("#0f70b7"));
        txt11.setTypeface(txt11.getTypeface(), Typeface.BOLD);
        txt11.setGravity(Gravity.CENTER);
        row.addView(txt11);

        final TextView txt0 = new TextView(this);
        txt0.setText("No. ");
        txt0.setTextColor(Color.parseColor("#000000"));
        txt0.setTypeface(txt0.getTypeface(), Typeface.BOLD);
        txt0.setGravity(Gravity.CENTER);
        row.addView(txt0);


        TextView txt12 = new TextView(this);
        txt12.setText("Product ");
        txt12.setGravity(Gravity.LEFT);

        txt12.setTextColor(Color.parseColor("#000000"));
        txt12.setTypeface(txt12.getTypeface(), Typeface.BOLD);
        row.addView(txt12);

        TextView txt21 = new TextView(this);
        txt21.setText("Qty ");
        txt21.setGravity(Gravity.LEFT);
        txt21.setTextColor(Color.parseColor("#000000"));
        txt21.setTypeface(txt21.getTypeface(), Typeface.BOLD);

        row.addView(txt21);

        TextView txt22 = new TextView(this);
        txt22.setText("Unit ");
        txt22.setGravity(Gravity.LEFT);
        txt22.setTextColor(Color.parseColor("#000000"));
        txt22.setTypeface(txt22.getTypeface(), Typeface.BOLD);

        row.addView(txt22);
        TextView txt23 = new TextView(this);

        TextView txt_f = new TextView(this);
        txt_f.setText("Free Qty ");
        txt_f.setGravity(Gravity.LEFT);
        txt_f.setTextColor(Color.parseColor("#000000"));
        txt_f.setTypeface(txt_f.getTypeface(), Typeface.BOLD);

        row.addView(txt_f);


        txt23.setText("Rate ");
        txt23.setGravity(Gravity.LEFT);
        txt23.setTextColor(Color.parseColor("#000000"));
        txt23.setTypeface(txt23.getTypeface(), Typeface.BOLD);

        row.addView(txt23);

        TextView txt24 = new TextView(this);
        txt24.setText("Amount ");
        txt24.setGravity(Gravity.LEFT);
        txt24.setTextColor(Color.parseColor("#000000"));
        txt24.setTypeface(txt24.getTypeface(), Typeface.BOLD);

        row.addView(txt24);


        TextView txt25 = new TextView(this);
        txt25.setText("Store ");
        txt25.setGravity(Gravity.LEFT);
        txt25.setTextColor(Color.parseColor("#000000"));
        txt25.setTypeface(txt25.getTypeface(), Typeface.BOLD);

        row.addView(txt25);

        if (str_secondary_unit_applicable.equals("1")) {
            TextView txt26 = new TextView(this);
            txt26.setText("Qty 2 ");
            txt26.setGravity(Gravity.LEFT);
            txt26.setTextColor(Color.parseColor("#000000"));
            txt26.setTypeface(txt26.getTypeface(), Typeface.BOLD);

            row.addView(txt26);

            TextView txt27 = new TextView(this);
            txt27.setText("Unit 2 ");
            txt27.setGravity(Gravity.LEFT);
            txt27.setTextColor(Color.parseColor("#000000"));
            txt27.setTypeface(txt27.getTypeface(), Typeface.BOLD);

            row.addView(txt27);
        }


        tbl_products.addView(row);
    }

    /**
     * Shows a non-cancelable dialog for entering a new store name, with suggestions fetched on
     * each text change. Close hides the keyboard and dismisses the dialog. Save sends the trimmed
     * name unless it is empty. The dialog is kept in m_grp_dailog so the save-response handler can
     * dismiss it.
     */
    private void alert_store() {
        LayoutInflater li = getLayoutInflater();
        View v = li.inflate(R.layout.store_pop, null);
        final Button btn_reg_cls = (Button) v.findViewById(R.id.btn_reg_cls);
        final Button btn_store_save = (Button) v.findViewById(R.id.btn_store_save);
        et_store_nm = (AutoCompleteTextView) v.findViewById(R.id.et_store_nm);
        et_store_nm.requestFocus();


        et_store_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String menu_name = et_store_nm.getText().toString().trim();

                // The name is Uri-encoded here, before it goes into the suggestion URL.
                menu_name = Uri.encode(menu_name);
                accessWebService_for_store_Auto(menu_name);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Forces the soft keyboard open when the dialog appears. The close button toggles it again
        // with HIDE_IMPLICIT_ONLY.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setView(v);
        adb.setCancelable(false);
        m_grp_dailog = adb.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();

            }
        });

        btn_store_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (et_store_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(PurchaseMaster.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setText("Please Enter store Name");
                    toast.show();
                } else {
                    store_name = et_store_nm.getText().toString().trim();
                    accessWebService_store("0");
                }

            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    private void accessWebService_store(String id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            // Encodes store_name in place, so the field keeps the encoded text after the request
            // is built.
            store_name = URLEncoder.encode(store_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Sends the store name, hotel id and login id as query parameters. The reply is read by
        // ListDrwaer_for_save_store.
        String geturl_orse = "http://" + splash.ip_address + "/save_store.php?" +
                "store_name=" + store_name + "&hotel_id=" + hotel_id + "&user_id=" + login_id;
        Log.d("autourl", geturl_orse);
        new JsonReadTask_for_save_store().execute(geturl_orse);
    }

    /**
     * Save-store download task. The body goes to jsonResultsv, or "" on a request error.
     */
    private class JsonReadTask_for_save_store extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_save_store();
        }
    }

    /**
     * Reads "response" from each result row. "X" means the store already exists, and the dialog
     * stays open so the user can change the name. Any other value confirms the save, dismisses the
     * dialog and reloads the store spinner.
     */
    private void ListDrwaer_for_save_store() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            for (int j = 0; j < jsonMainNode.length(); j++) {
                JSONObject imageJsonObject = jsonMainNode.getJSONObject(j);
                String res = imageJsonObject.optString("response");

                if (res.equals("X")) {
                    Toast toast = Toast.makeText(PurchaseMaster.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setText("This store is Already Added");
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(PurchaseMaster.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setText("Store Saved Successfully");
                    toast.show();
                    m_grp_dailog.dismiss();
                    get_store_spinner();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * name_pre arrives already encoded by the dialog's text watcher and goes into the URL as is.
     */
    private void accessWebService_for_store_Auto(String name_pre) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String geturl_orse = "http://" + splash.ip_address + "/store_auto.php?" +
                "store_name=" + name_pre + "&hotel_id=" + hotel_id;
        Log.d("autouraaal", geturl_orse);
        new JsonReadTask_for_med_nameAuto().execute(geturl_orse);
    }

    /**
     * Store suggestion download task. The body goes to jsonResultmed_store and is shown by
     * ListDrwaer_for_med_nameAuto.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed_store = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed_store = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed_store = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_med_nameAuto();
        }
    }

    /**
     * Builds the store suggestions from the "StoreName" values in "result", sorts them, and
     * attaches them to the dialog's field. With threshold 1 the dropdown can open after the first
     * character.
     */
    private void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_store);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] service_name_Array = new String[jsonMainNode.length()];
            ArrayList arrayList = new ArrayList();

            List menu_list = new ArrayList(new LinkedHashSet(arrayList));
            for (int j = 0; j < jsonMainNode.length(); j++) {
                JSONObject imageJsonObject = jsonMainNode.getJSONObject(j);
                service_name_Array[j] = imageJsonObject.optString("StoreName");

                menu_list.add(service_name_Array[j]);
            }

            Collections.sort(menu_list);
            ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getView(position, convertView, parent);
                    final TextView mTextView = (TextView) mView.findViewById(android.R.id.text1);

                    mTextView.setTextColor(Color.BLACK);
                    return mView;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_store_nm.setThreshold(1);
            et_store_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // As with products, the filtered dropdown position is mapped back to the full
                    // sorted list by looking up the chosen text, and that entry becomes the
                    // field's text.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String store_name_sel = (menu_list.get(position)).toString().trim();
                    et_store_nm.setText(store_name_sel);


                }
            });
        } catch (JSONException e) {
        }
    }
}
