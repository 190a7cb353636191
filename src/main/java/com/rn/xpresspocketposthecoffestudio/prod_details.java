/*
 * Screen for entering one purchased product line (quantity, rate, discount, IGST/CGST/SGST and
 * other charges, plus the store it goes to), which it saves to the local database through
 * DatabaseHelper before returning to PurchaseMaster. On start it downloads the store list, and
 * only after that list has filled the spinner does it load the product: from the local
 * m_purchase_prod row in modify mode, falling back to the server when no row exists, or from the
 * server otherwise. Both downloads run in AsyncTasks that leave the raw response in a field
 * (jsonResult7, jsonResultmed) for a parsing method called from onPostExecute. Edits to quantity,
 * rate or any amount field rerun cal_amount, while leaving a percentage field turns it into the
 * matching amount, which in turn reruns cal_amount. The supplier, bill number and date received in
 * the intent are sent back unchanged after a save.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class prod_details extends AppCompatActivity {

    /**
     * Helper created anew on each save press; insert_prod or insert_prod_modified is called on it.
     */
    DatabaseHelper db;

        /**
         * Purchase header values taken from the intent only so they can be sent back to
         * PurchaseMaster after a save.
         */
        String purch_date = "",bill_no = "",supp_name = "",supp_id = "";

    /**
     * action_type is the "type" extra: "new" makes the button read Add, and "modify" makes the
     * store-list callback load the product from the local table. purch_id is passed back only
     * after a modify.
     */
    String purch_id = "",action_type = "";
    /**
     * Store chosen in the spinner, written by its selection listener and saved with the product;
     * both stay empty until a selection event fires.
     */
    String sel_store_id = "",store_nm = "";
    Toolbar toolbar;
    Spinner spn_stores;
    Button btn_add ;
    EditText et_prod_nm,et_other,et_sgst_amt,et_sgst_per,et_cgst_amt,et_cgst_per,et_igst_per,et_igst_amt;
    EditText et_disc_per,et_disc_amt;
    TextView txt_taxable,txt_amount,txt_total;
    /**
     * Scratch values for the store being read in the parse loop; after the loop they hold the last
     * store's values.
     */
    String StoreName = "",StorId = "";
    /**
     * Backing list for adap3, cleared before each store download and filled by
     * ListDrwaer_for_settlment_list.
     */
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap3;
    /**
     * Raw store-list response, written by the background task and parsed on the UI thread. It is
     * empty after a network error, and new JSONObject then throws, so the parse reports a failed
     * request.
     */
    String jsonResult7 = "";
    EditText et_qty,et_rate;
    TextView txt_unit,txt_rate;
    /**
     * Last rate, unit and discount read from the product-details response.
     */
    String str_prod_disc = "", str_prod_unit = "", str_prod_rate = "";
    /**
     * Raw product-details response, handled the same way as jsonResult7.
     */
    String jsonResultmed = "";
    String prod_id = "" ,prod_nm = "";
    /**
     * Non-cancelable dialog shown while the product download runs; onPostExecute dismisses it.
     */
    ProgressDialog pDialog3;

    /**
     * Views and listeners are bound before the store download starts, so every watcher and focus
     * listener is already in place when downloaded or stored values are written into the fields.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_details);

        Intent in = getIntent();
        // prod_id selects both the local saved row and the server product.
        prod_id = in.getStringExtra("prod_id");
        prod_nm = in.getStringExtra("prod_nm");
        action_type = in.getStringExtra("type");
        purch_id = in.getStringExtra("purch_id");
        supp_id = in.getStringExtra("supp_id");
        supp_name = in.getStringExtra("supp_name");
        bill_no = in.getStringExtra("bill_no");
        purch_date = in.getStringExtra("purch_date");

        et_prod_nm = (EditText)findViewById(R.id.et_prod_nm);
        et_prod_nm.setText(prod_nm);


        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btn_add = (Button)findViewById(R.id.btn_add);

        // The label set here decides the save path: the click handler compares it with "Add" and
        // takes the modify branch for any other label.
        if (action_type.equals("new")){
            btn_add.setText("Add");
        }else {
            btn_add.setText("Modify");
        }

        spn_stores = (Spinner) findViewById(R.id.spn_stores);

        et_other = (EditText)findViewById(R.id.et_other);
        et_sgst_amt = (EditText)findViewById(R.id.et_sgst_amt);
        et_sgst_per = (EditText)findViewById(R.id.et_sgst_per);
        et_cgst_amt = (EditText)findViewById(R.id.et_cgst_amt);
        et_cgst_per = (EditText)findViewById(R.id.et_cgst_per);
        et_igst_per = (EditText)findViewById(R.id.et_igst_per);
        et_igst_amt = (EditText)findViewById(R.id.et_igst_amt);
        et_disc_per = (EditText)findViewById(R.id.et_disc_per);
        et_disc_amt = (EditText)findViewById(R.id.et_disc_amt);

        et_qty = (EditText)findViewById(R.id.et_qty);
        et_rate = (EditText)findViewById(R.id.et_rate);

        et_qty.requestFocus();
        txt_taxable = (TextView)findViewById(R.id.txt_taxable);
        txt_amount = (TextView)findViewById(R.id.txt_amount);
        txt_total = (TextView)findViewById(R.id.txt_total);
        txt_unit = (TextView)findViewById(R.id.txt_unit);
        txt_rate = (TextView)findViewById(R.id.txt_rate);


        // Up navigation just closes the screen without saving.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Each item is a StringWithTag whose tag holds the store id and whose string holds
                // the store name.
                StringWithTag s = (StringWithTag) arg0.getItemAtPosition(arg2);
                // The tag must parse as an int. Converting it back gives its plain decimal form,
                // so a tag of "07" is saved as "7".
                int store_id = Integer.parseInt(s.tag.toString());
                store_nm = s.string;

                sel_store_id = Integer.toString(store_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only quantity and rate are checked. Every other field is passed to the database
                // as its trimmed text, empty or not, with no parsing here.
                if (et_qty.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(prod_details.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Quantity");
                    toast.show();
                }else if (et_rate.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(prod_details.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Rate");
                    toast.show();
                }else {
                    // Moving focus here makes a percentage field that is still focused lose focus.
                    // Its listener then writes the derived amount, and cal_amount reruns, before
                    // the values below are read.
                    et_other.requestFocus();

                    // The branch follows the button label set in onCreate from the "type" extra.
                    if (btn_add.getText().toString().trim().equals("Add")){
                        db = new DatabaseHelper(prod_details.this);

                        String prod_nm = et_prod_nm.getText().toString().trim();
                        String qty = et_qty.getText().toString().trim();
                        String prod_rate = et_rate.getText().toString().trim();
                        String disc_per = et_disc_per.getText().toString().trim();
                        String disc_amt = et_disc_amt.getText().toString().trim();
                        // Amount, taxable value and total come from the text views that cal_amount
                        // fills with two-decimal values.
                        String taxable_amt = txt_taxable.getText().toString().trim();
                        String prod_amt = txt_amount.getText().toString().trim();
                        String igst_per = et_igst_per.getText().toString().trim();
                        String igst_amt = et_igst_amt.getText().toString().trim();
                        String cgst_per = et_cgst_per.getText().toString().trim();
                        String cgst_amt = et_cgst_amt.getText().toString().trim();
                        String sgst_per = et_sgst_per.getText().toString().trim();
                        String sgst_amt = et_sgst_amt.getText().toString().trim();
                        String other_amt = et_other.getText().toString().trim();
                        String total_amt = txt_total.getText().toString().trim();

                        String unit = txt_unit.getText().toString().trim();

                        // Only a positive result leads back to PurchaseMaster; otherwise the
                        // screen stays open and no message is shown.
                        long ins = db.insert_prod(prod_id,prod_nm,qty,prod_rate,prod_amt,disc_per,disc_amt,taxable_amt,igst_per,igst_amt,cgst_per,cgst_amt,
                                sgst_per,sgst_amt,other_amt,total_amt,unit,sel_store_id,store_nm);

                        Log.d("inssss", ""+ins);
                        if (ins > 0) {
                            // A new purchase goes back with purchase_id "0" and type "new". Both
                            // branches send delete_prod "0" and from "master".
                            Intent in = new Intent(prod_details.this, PurchaseMaster.class);
                            in.putExtra("delete_prod","0");
                            in.putExtra("purchase_id","0");
                            in.putExtra("type","new");
                            in.putExtra("supp_id",supp_id);
                            in.putExtra("supp_name",supp_name);
                            in.putExtra("bill_no",bill_no);
                            in.putExtra("purch_date",purch_date);
                            in.putExtra("from","master");
                            startActivity(in);
                        }
                }else {

                    // Modify path: it reads the same values as the Add path and writes them
                    // through insert_prod_modified.
                    db = new DatabaseHelper(prod_details.this);

                    String prod_nm = et_prod_nm.getText().toString().trim();
                    String qty = et_qty.getText().toString().trim();
                    String prod_rate = et_rate.getText().toString().trim();
                    String disc_per = et_disc_per.getText().toString().trim();
                    String disc_amt = et_disc_amt.getText().toString().trim();
                    String taxable_amt = txt_taxable.getText().toString().trim();
                    String prod_amt = txt_amount.getText().toString().trim();
                    String igst_per = et_igst_per.getText().toString().trim();
                    String igst_amt = et_igst_amt.getText().toString().trim();
                    String cgst_per = et_cgst_per.getText().toString().trim();
                    String cgst_amt = et_cgst_amt.getText().toString().trim();
                    String sgst_per = et_sgst_per.getText().toString().trim();
                    String sgst_amt = et_sgst_amt.getText().toString().trim();
                    String other_amt = et_other.getText().toString().trim();
                    String total_amt = txt_total.getText().toString().trim();

                    String unit = txt_unit.getText().toString().trim();

                    long ins = db.insert_prod_modified(prod_id,prod_nm,qty,prod_rate,prod_amt,disc_per,disc_amt,taxable_amt,igst_per,igst_amt,cgst_per,cgst_amt,
                            sgst_per,sgst_amt,other_amt,total_amt,unit,sel_store_id,store_nm);

                    Log.d("inssss", ""+ins);
                    if (ins > 0) {
                        // Returns with the purchase id received in the intent and type "modify",
                        // so PurchaseMaster gets the purchase that was being changed.
                        Intent in = new Intent(prod_details.this, PurchaseMaster.class);
                        in.putExtra("delete_prod","0");
                        Log.d("pppassss", ""+"a"+purch_id);
                        in.putExtra("purchase_id",purch_id);
                        in.putExtra("type","modify");
                        in.putExtra("supp_id",supp_id);
                        in.putExtra("supp_name",supp_name);
                        in.putExtra("bill_no",bill_no);
                        in.putExtra("purch_date",purch_date);
                        in.putExtra("from","master");
                        startActivity(in);
                    }

                }

                }
            }
        });

        // Quantity, rate and every amount field rerun cal_amount after each change, including
        // changes made by setText in code.
        et_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                cal_amount();

            }
        });

        et_rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // txt_rate holds the server purchase rate. Empty or unparseable text on either
                // side counts as 0.
                float val1 = 0,val2 = 0;
                try{
                    val1 = Float.parseFloat(txt_rate.getText().toString().trim());
                }catch (Exception ex){

                }

                try{
                    val2 = Float.parseFloat(et_rate.getText().toString().trim());
                }catch (Exception ex){

                }

                // The server rate is shown only when the entered rate differs from it. For
                // example, a server rate of 50 and an entered 55 shows it, and entering 50 again
                // hides it; two empty values count as equal, so it stays hidden.
                if (val1 != val2){
                    txt_rate.setVisibility(View.VISIBLE);
                }else {
                    txt_rate.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                cal_amount();

            }
        });


        // The percentage fields have no text watchers, so cal_amount can write them back without
        // re-entering itself. Only quantity, rate and the amount fields trigger it.
        et_disc_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                cal_amount();

            }
        });

        et_igst_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                cal_amount();

            }
        });

        et_cgst_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                cal_amount();

            }
        });

        et_sgst_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                cal_amount();

            }
        });

        et_other.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                cal_amount();

            }
        });

        // Leaving the IGST percentage turns it into an amount on the taxable value: 18 on a
        // taxable 90.00 gives 16.20. Writing et_igst_amt fires its watcher, and cal_amount then
        // recomputes the percentage from that rounded amount.
        et_igst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    float a=0,b = 0;
                    try{
                        a = Float.parseFloat(et_igst_per.getText().toString().trim());
                    }catch (Exception ex){

                    }

                    try{
                        b = Float.parseFloat(txt_taxable.getText().toString().trim());
                    }catch (Exception ex){

                    }

                    // An empty or unparseable percentage or taxable value counts as 0, so the
                    // amount becomes 0.00.
                    float c = (b * a) / 100;
                    String formattedString = String.format("%.2f", c);
                    et_igst_amt.setText(formattedString);
                }
            }
        });

        // Same conversion for CGST on the taxable value: 9 on 90.00 gives 8.10.
        et_cgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    float a=0,b = 0;
                    try{
                        a = Float.parseFloat(et_cgst_per.getText().toString().trim());
                    }catch (Exception ex){

                    }

                    try{
                        b = Float.parseFloat(txt_taxable.getText().toString().trim());
                    }catch (Exception ex){

                    }

                    float c = (b * a) / 100;
                    String formattedString = String.format("%.2f", c);
                    et_cgst_amt.setText(formattedString);
                }
            }
        });

        // Same conversion for SGST: 9 on 90.00 gives 8.10, which then joins the total through
        // cal_amount.
        et_sgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    float a=0,b = 0;
                    try{
                        a = Float.parseFloat(et_sgst_per.getText().toString().trim());
                    }catch (Exception ex){

                    }

                    try{
                        b = Float.parseFloat(txt_taxable.getText().toString().trim());
                    }catch (Exception ex){

                    }

                    float c = (b * a) / 100;
                    String formattedString = String.format("%.2f", c);
                    et_sgst_amt.setText(formattedString);
                }
            }
        });

        // The discount percentage is taken on the gross amount, not the taxable value. For
        // example, 10 on 100.00 gives 10.00 in et_disc_amt, whose watcher then lowers the taxable
        // value to 90.00.
        et_disc_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    float a=0,b = 0;
                    try{
                        a = Float.parseFloat(et_disc_per.getText().toString().trim());
                    }catch (Exception ex){

                    }

                    try{
                        b = Float.parseFloat(txt_amount.getText().toString().trim());
                    }catch (Exception ex){

                    }

                    float c = (b * a) / 100;
                    String formattedString = String.format("%.2f", c);
                    et_disc_amt.setText(formattedString);
                }
            }
        });

        // Started last. Product details load only from the store callback, after the spinner has
        // its adapter.
        get_store_List();

    }


    /**
     * The store URL takes the hotel id saved at login. The list is cleared first, so a repeated
     * call does not add the stores twice.
     */
    public void get_store_List(){
        store_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String spnUrl = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id="+hotel_id;
        JsonReadTask_for_settl_List settelmentListTask = new JsonReadTask_for_settl_List();
        Log.d("spn_url",spnUrl);
        settelmentListTask.execute(spnUrl);

    }

    /**
     * Runs on the UI thread after the store download. If the response is not valid JSON, a
     * message is shown, and neither the spinner nor the product details get filled.
     */
    public void ListDrwaer_for_settlment_list() {
        JSONObject jsonResponse;

        try {
            /****** Creates a new JSONObject with name/value mappings from the JSON string. ********/
            jsonResponse = new JSONObject(jsonResult7);
            /*****  Returns the value mapped by name if it exists and is a JSONArray. ***/
            /*******  Returns null otherwise.  *******/
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty result still installs an adapter, so the spinner is empty but adap3 exists
            // when get_prod_Details_local looks for the saved store.
            if (jsonMainNode.length() == 0) {
                adap3 = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, store_list);
                spn_stores.setAdapter(adap3);

            } else {
                // Each entry becomes a StringWithTag with the name as text and StorId as tag; the
                // spinner listener later parses that tag.
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");

                    store_list.add(new StringWithTag(StoreName, StorId, ""));
                }

                adap3 = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, store_list);
                spn_stores.setAdapter(adap3);
            }

            // Product loading is chained here so it starts only after the spinner holds the
            // stores. In modify mode the local row is read, and its store can then be selected.
            if (action_type.equals("modify")){
                get_prod_Details_local();
            }else {
                get_prod_Details();
            }

        } catch (JSONException e) {
            Toast toast = Toast.makeText(prod_details.this, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Request failed, please try again");
            toast.show();
        }

    }


    /**
     * Puts the saved values for this product from m_purchase_prod into the fields. It depends on
     * adap3 already being set by the store callback.
     */
    public void get_prod_Details_local(){
        String query = "SELECT * FROM m_purchase_prod WHERE menu_id=?"  ;

        DatabaseHelper helper = new DatabaseHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();


        // menu_id in the local table is matched against prod_id.
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(prod_id)});

        // With no saved row, the server details are fetched instead and the loop below does
        // nothing.
        if (c.getCount() == 0){
            get_prod_Details();
        }

        // When several rows match, each one overwrites the fields, so the last row's values
        // remain.
        if (c.moveToFirst()) {
            do {

                        String prod_nm = c.getString(c.getColumnIndex("menu_name"));
                        // Quantity and rate are read as floats, so a stored 2 shows as "2.0".
                        float qty = c.getFloat(c.getColumnIndex("menu_qty"));
                        float rate = c.getFloat(c.getColumnIndex("menu_rate"));
                        String unit = c.getString(c.getColumnIndex("menu_unit"));
                        String amount = c.getString(c.getColumnIndex("menu_amount"));
                        String disc_per = c.getString(c.getColumnIndex("disc_per"));
                        String disc_amt = c.getString(c.getColumnIndex("disc_amount"));
                        String taxable_amt = c.getString(c.getColumnIndex("taxable_amount"));
                        String igst_per = c.getString(c.getColumnIndex("igst_per"));
                        String cgst_per = c.getString(c.getColumnIndex("cgst_per"));
                        String sgst_per = c.getString(c.getColumnIndex("sgst_per"));
                        String igst_amt = c.getString(c.getColumnIndex("igst_amount"));
                        String cgst_amt = c.getString(c.getColumnIndex("cgst_amount"));
                        String sgst_amt = c.getString(c.getColumnIndex("sgst_amount"));
                        String other_amt = c.getString(c.getColumnIndex("other_amount"));
                        String total_amt = c.getString(c.getColumnIndex("total_amount"));
                        String strore_name = c.getString(c.getColumnIndex("store_name"));

                        // Each setText on quantity, rate and the amount fields reruns cal_amount.
                        // Once quantity and rate are set, the later calls recompute amount,
                        // taxable value, percentages and total from the stored amounts, replacing
                        // what was written directly into txt_amount and txt_taxable.
                        et_qty.setText("" + qty);
                        et_rate.setText("" + rate);
                        txt_unit.setText("" + unit);
                        txt_amount.setText("" + amount);
                        et_disc_amt.setText("" + disc_amt);
                        txt_taxable.setText("" + taxable_amt);
                        et_igst_amt.setText("" + igst_amt);
                        et_cgst_amt.setText("" + cgst_amt);
                        et_sgst_amt.setText("" + sgst_amt);
                        et_other.setText("" + other_amt);

                        // Selects the spinner entry whose toString() equals the trimmed saved
                        // store name. If no entry matches, the selection stays as it was.
                        if (adap3.getCount() > 0) {
                            for (int i = 0; i < adap3.getCount(); i++) {
                                if (strore_name.trim().equals(adap3.getItem(i).toString())) {
                                    spn_stores.setSelection(i);
                                    break;

                                }
                            }
                        }

            } while (c.moveToNext());
        }
        // Cursor and database are closed after the loop. In the empty case the server request was
        // only started, not waited for.
        c.close();
        db.close();

    }

    // Recomputes amount, taxable value and total; percentages are derived from the entered amounts
    public void cal_amount(){
        String qty = et_qty.getText().toString().trim();
        String rate = et_rate.getText().toString().trim();
        String disc_per = et_disc_per.getText().toString().trim();
        String disc_amt = et_disc_amt.getText().toString().trim();
        String igst_per = et_igst_per.getText().toString().trim();
        String igst_amt = et_igst_amt.getText().toString().trim();
        String cgst_per = et_cgst_per.getText().toString().trim();
        String cgst_amt = et_cgst_amt.getText().toString().trim();
        String sgst_per = et_sgst_per.getText().toString().trim();
        String sgst_amt = et_sgst_amt.getText().toString().trim();
        String other_amt = et_other.getText().toString().trim();

        // Nothing is recomputed until quantity and rate both have text. After that, any value that
        // fails to parse counts as 0.
        if (!qty.equals("") && !rate.equals("")){

            float e1 = 0,e2 = 0  ,f = 0,g1 = 0 , h1 = 0,h2 = 0 , i = 0,j = 0;
                try{
                    e1 = Float.valueOf(qty);
                }catch (Exception ex){

                }

                try{
                    e2 = Float.valueOf(rate);
                }catch (Exception ex){

                }

                // Gross amount: quantity 2 at rate 50 gives 100.00.
                float d = e1 * e2;

                try{
                    f = Float.valueOf(disc_per);
                }catch (Exception ex){

                }

                try{
                    g1 = Float.valueOf(disc_amt);
                }catch (Exception ex){

                }


                try{
                    h1 = Float.valueOf(igst_per);
                }catch (Exception ex){

                }

                try{
                    h2 = Float.valueOf(igst_amt);
                }catch (Exception ex){

                }

                try{
                    i = Float.valueOf(cgst_amt);
                }catch (Exception ex){

                }

                try{
                    j = Float.valueOf(sgst_amt);
                }catch (Exception ex){

                }

            float k = 0;
                try{
                    k = Float.valueOf(other_amt);
                }catch (Exception ex){

                }

                // The taxable value is the gross amount minus the discount amount: 100 - 10 =
                // 90.00.
                float m = d - g1;
                String formattedString = String.format("%.2f", d);
                txt_amount.setText(String.valueOf(formattedString));

                formattedString = String.format("%.2f", m);
                txt_taxable.setText(String.valueOf(formattedString));

                // Percentages are derived back from amounts, with a guard against division by
                // zero. A discount of 10 on 100 gives 10.00, and CGST of 8.10 on a taxable 90
                // gives 9.00.
                float n = d != 0 ? (g1 * 100) / d : 0;
                formattedString = String.format("%.2f", n);
                et_disc_per.setText(""+formattedString);

                float o = m != 0 ? (h2*100) / m : 0;
                formattedString = String.format("%.2f", o);
                et_igst_per.setText(""+formattedString);

                float p = m != 0 ? (i*100) / m : 0;
                formattedString = String.format("%.2f", p);
                et_cgst_per.setText(""+formattedString);

                float q = m != 0 ? (j*100) / m : 0;
                formattedString = String.format("%.2f", q);
                et_sgst_per.setText(""+formattedString);

                // Total = taxable + IGST + CGST + SGST + other. With CGST and SGST at 8.10 each
                // and other at 5: 90 + 8.10 + 8.10 + 5 = 111.20.
                float r = m + h2 + i + j + k;
                formattedString = String.format("%.2f", r);
                txt_total.setText(String.valueOf(formattedString));

                }


    }

    //---------------------product List---------------------------------
    private void get_prod_Details() {
        // Product details come from the server by prod_id, and ListDrawer_for_prod handles the
        // response.
        String url = "http://" + splash.ip_address + "/get_product_details.php?prod_id="+prod_id;

        Log.d("produrl", url);

        new JsonReadTask_for_prod().execute(url);
    }

    /**
     * Downloads the product details behind a progress dialog, then hands the text to
     * ListDrawer_for_prod on the UI thread.
     */
    private class JsonReadTask_for_prod extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog3 = new ProgressDialog(prod_details.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // A new client is made for each call and shut down in finally, whether or not the
            // request succeeds. The URL carries its parameter in the query string, even though the
            // request is a POST.
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);

                HttpEntity entity = response.getEntity();

                InputStream content = entity.getContent();
                // The response is left in a field instead of being returned; onPostExecute reads
                // the field. On a network error the field is left empty.
                jsonResultmed = inputStreamToString(content).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;

        }

        /**
         * Joins the lines with no separators. A read error ends reading and returns what was
         * collected so far.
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

            // The dialog is dismissed before parsing, so it closes even when parsing fails.
            pDialog3.dismiss();
            ListDrawer_for_prod();

        }
    }

    /**
     * Fills rate, unit and discount from the server response; with several entries, the last one
     * wins.
     */
    private void ListDrawer_for_prod() {
        JSONObject jsonResponse;
        try {
            /****** Creates a new JSONObject with name/value mappings from the JSON
             * string. ********/
            jsonResponse = new JSONObject(jsonResultmed);
            /*****
             * Returns the value mapped by name if it exists and is a JSONArray.
             * ***/
            /*******
             * Returns null otherwise.
             *******/
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String Rate = jsonChildNode.optString("PurchaseRate");

                String Unit = jsonChildNode.optString("Unit");
                String Discount = jsonChildNode.optString("ProductDiscount");

                str_prod_rate = Rate;
                str_prod_unit = Unit;
                str_prod_disc = Discount;

                // txt_rate is set before et_rate, so the rate watcher finds them equal and hides
                // the server rate.
                txt_rate.setText(str_prod_rate);
                et_rate.setText(str_prod_rate);
                txt_unit.setText(str_prod_unit);
                // The server discount goes into the discount amount field, whose watcher reruns
                // cal_amount.
                et_disc_amt.setText(str_prod_disc);

            }

        } catch (JSONException e) {
            // A malformed response is only logged, and the fields keep their previous values.
            e.printStackTrace();
        }
    }

    //---------------------store List-------------------------------------------------------
    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                // Left in jsonResult7 for ListDrwaer_for_settlment_list; after a network error it
                // is empty, and that method reports a failed request.
                jsonResult7 = inputStreamToString(content).toString();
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

        /**
         * Joins lines the same way as the product task's reader, stopping quietly on a read error.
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

            // Parsing, spinner setup and product loading all start from here on the UI thread.
            ListDrwaer_for_settlment_list();

        }
    }
}
