/*
 * Screen for entering a new consumption record or editing an existing one. The header holds a name
 * chosen from an autocomplete list, a bill number and a date. Product lines are checked against
 * the stock shown for the chosen product, then handed to the local DatabaseHelper tagged
 * "consumption". Every server call runs in an AsyncTask: doInBackground writes the raw response
 * into a field, and onPostExecute calls a parser that reads that field on the UI thread and fills
 * spinners, autocomplete adapters or the header. Save and Modify post the header fields first,
 * then ask the database helper to process the stored "consumption" items.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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
 * Most state lives in instance fields rather than locals, because click handlers fill them and
 * AsyncTasks read them later; the value a task sends is whatever the field holds when
 * doInBackground runs.
 */
public class Consumption extends AppCompatActivity {
    /**
     * These EditTexts are static, so they point at the views of the most recently created
     * instance, and code outside this class can reach them through the class name.
     */
    static EditText et_bill_nm,et_qty,et_free_qty,et_rate,et_sgst_per,et_cgst_per,et_amount,et_taxable_amt,et_sgst_amt,et_cgst_amt,et_sub_tot,
            et_grand_total_amt,et_igst_amt,et_igst_per,et_freight,et_disc_per,et_disc_amt,et_trade_discount_amt,et_other_amt,et_round_off_amt,et_vat,et_vat_amt;
    Button btn_reg_cls,btn_add,btn_save;
    static TextView refno,purch_date,unit;
    TextView txt_form_cap;
    Spinner spn_stores;
    static TableLayout tbl_products;
    TableLayout tbl_m_grp_deleted,tbl_m_grps;
    private Calendar calendar;
    private int year, month, day;
    ProgressDialog pDialog3;
    /**
     * Holds "1" when the server says a second quantity and unit apply. It is read from "result2"
     * of the store list response, and it controls both the extra header columns and whether the
     * second-quantity row can appear.
     */
    static String str_secondary_unit_applicable="";
    /**
     * Built once in onCreateDialog for id 999; the activity keeps that dialog and shows it again
     * on later date taps.
     */
    DatePickerDialog datepick=null;
    ProgressDialog pDialog2;
    /**
     * Set to "save" or "modify" just before PostDataTOServer_save_purchase runs, and sent to the
     * server as db_action.
     */
    String db_action="";
    AutoCompleteTextView et_supplier_name,et_prod_name;
    /**
     * Set in beforeTextChanged when an edit removes characters; afterTextChanged then skips the
     * lookup and clears the linked id.
     */
    private boolean isBackspaceClicked,isBackspaceClicked_supp;
    /**
     * jsonResult7 holds the raw body of the store list request made by get_store_List. flag is set
     * to "purchase" before the date dialog opens.
     */
    String jsonResult7="",flag="";
    List<StringWithTag> store_list = new ArrayList<>();
    String StorId="",StoreName="",prouduct_id="",prouduct_name="",unitp="",jsonResult9="";
    DatabaseHelper db;
    /**
     * Static, so other classes can read it; it receives the integer "success" value returned by
     * the save post, as text.
     */
    static String purchase_id="";
    private JSONObject json;
    private JSONObject json2;
    /**
     * A fresh HTTPURLConnection is assigned again just before each save or modify post.
     */
    private HTTPURLConnection service;
    EditText et_qty_two;
    LinearLayout lay_qty_two;
    /**
     * Built once when the instance is created, from the server address held in splash at that
     * moment.
     */
    private String  path10 = "http://"+splash.ip_address+"/save_consumption_master.php";
    private String  path11 = "http://"+splash.ip_address+"/save_product.php";
    /**
     * success is read from the header save response and success2 from the product save response;
     * each keeps its old value when its response cannot be parsed.
     */
    int success=0,success2=0;
    String jsonResultsv="";
    String jsonResultmed_store="";
    AutoCompleteTextView et_store_nm;
    /**
     * rc_purchase_id is the "purchase_id" intent extra, used to load and update an existing
     * record. The others carry one product line for PostDataTOServer_purchase_products.
     */
    String jsonResult8="",rc_purchase_id="",ProductId="",Qty="",Free_Qty="",PurchaseRate="",Amount="",EntryDate="",PartyNo="",StoreId="";
    String unitp2="",Qty2="",qty2="",str_unit2="";
    AlertDialog m_grp_dailog;
Button btn_add_store,btn_add_supp,btn_add_product,btn_modify;
    TextView txt_stock_qty,txt_stock_qty2,txt_unit2,txt_unit,unit2;
    static TextView txt_product_id,txt_supplier_id;
    /**
     * Binds the views, wires listeners and validation, and starts the store list fetch. When the
     * screen is in modify mode it also starts loading the saved record.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumption);
        db = new DatabaseHelper(this);
        service=new HTTPURLConnection();
        // Null when the caller put no "purchase_id" extra; it is still concatenated into URLs and
        // post data.
        rc_purchase_id=getIntent().getStringExtra("purchase_id");
        et_bill_nm=(EditText)findViewById(R.id.et_bill_nm);
        et_prod_name=(AutoCompleteTextView)findViewById(R.id.et_prod_name);
        et_qty=(EditText)findViewById(R.id.et_qty);
        et_free_qty=(EditText)findViewById(R.id.et_free_qty);
        et_rate=(EditText)findViewById(R.id.et_rate);
        et_amount=(EditText)findViewById(R.id.et_amount);
        et_sub_tot=(EditText)findViewById(R.id.et_sub_tot);

        lay_qty_two=(LinearLayout)findViewById(R.id.lay_qty_two);
        et_qty_two=(EditText)findViewById(R.id.et_qty_two);
        unit2=(TextView)findViewById(R.id.unit2);
        et_supplier_name=(AutoCompleteTextView)findViewById(R.id.et_supplier_name);
        refno=(TextView)findViewById(R.id.refno);
        txt_stock_qty=(TextView)findViewById(R.id.txt_stock_qty);
        txt_stock_qty2=(TextView)findViewById(R.id.txt_stock_qty2);
        txt_unit2=(TextView)findViewById(R.id.txt_unit2);
        txt_unit=(TextView)findViewById(R.id.txt_unit);
        purch_date=(TextView)findViewById(R.id.purch_date);
        unit=(TextView)findViewById(R.id.unit);
        txt_form_cap=(TextView)findViewById(R.id.txt_form_cap);
        txt_product_id=(TextView)findViewById(R.id.txt_product_id);
        txt_supplier_id=(TextView)findViewById(R.id.txt_supplier_id);
        spn_stores=(Spinner)findViewById(R.id.spn_stores);
        btn_add_store=(Button)findViewById(R.id.btn_add_store);
        btn_add_supp=(Button)findViewById(R.id.btn_add_supp);
        btn_add_product=(Button)findViewById(R.id.btn_add_product);
        btn_add=(Button)findViewById(R.id.btn_add);
        btn_modify=(Button)findViewById(R.id.btn_modify);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_store();

            }
        });
        btn_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is committed before the supplier screen starts, so that screen
                // can read which form opened it; commit writes synchronously.
                splash.loginPrefsEditor.putString("supplier_from","purchase");
                splash.loginPrefsEditor.commit();
                Intent intn=new Intent(getApplicationContext(),SupplierMaster.class);
                startActivity(intn);
            }
        });
        btn_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Same hand-off as the supplier button, under the key "product_from", before opening
              // menu_form.
              splash.loginPrefsEditor.putString("product_from","purchase");
                splash.loginPrefsEditor.commit();
                Intent intn=new Intent(getApplicationContext(),menu_form.class);
                startActivity(intn);
            }
        });
        btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
        tbl_products=(TableLayout)findViewById(R.id.tbl_products);

        // Starts the subtotal at "0"; in modify mode it is replaced by the saved Subtotal.
        et_sub_tot.setText("0");
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months count from 0, so one is added before display; a month index of 0 prints
        // as "1".
        showDate(year, month + 1, day);
        // Runs once at creation, before any insert_stock_item call made from this screen.
        db.deleteAll_products();
        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens; showDate checks it when a date is picked.
                flag="purchase";
                setDate(v);
            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_supplier_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A removal replaces count characters with fewer ones (after < count). For
                // example, backspace over one character gives count 1 and after 0, which marks the
                // edit as a deletion.
                if (after < count) {
                    isBackspaceClicked_supp = true;
                } else {
                    isBackspaceClicked_supp = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s,int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Only typing or replacing text fires a supplier lookup, so each added character
                // sends one request with the trimmed text.
                if(! isBackspaceClicked_supp)
                {
                    final String supp_nm = et_supplier_name.getText().toString().trim();
                    accessWebService_for_supplier_list(supp_nm);
                }else{
                    // Any deletion drops the chosen id, so the Add check fails until a name is
                    // picked again from the suggestions.
                    txt_supplier_id.setText("");
                }
            }
        });
        et_prod_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Same deletion test as for the supplier field, kept in a separate flag so the two
                // fields do not affect each other.
                if (after < count) {
                    isBackspaceClicked = true;
                } else {
                    isBackspaceClicked = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s,int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Added text triggers a product lookup that also sends the currently selected
                // store id.
                if(! isBackspaceClicked)
                {
                    final String item_name = et_prod_name.getText().toString().trim();
                    accessWebService_for_prod_name_auto(item_name);
                }else{
                    // A deletion clears the product id, quantities, rate, amount and both units,
                    // so no values from the earlier product stay behind for a partial name.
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
                // Each spinner item is a StringWithTag whose tag holds the store id. It is parsed
                // as an int and turned back into text, so a tag that is not numeric throws here.
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int tag_val = Integer.parseInt (s.tag.toString());
                // store_nm and the static sel_store_id track the current store. They are used by
                // line inserts and by the product autocomplete URL.
                store_nm=  s.string;
                sel_store_id=Integer.toString(tag_val);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty quantity is treated as 0 for the stock comparison below; the empty case
                // itself is reported by the quantity check.
                float flot_qty=0;
                if(et_qty.getText().toString().trim().equals("")){

                }else{
                    flot_qty=Float.parseFloat(et_qty.getText().toString().trim());
                }
                // An empty stock text counts as 0, so any positive quantity fails the stock check
                // until a product with stock text has been picked.
                float flot_stok_qty=0;
                if(txt_stock_qty.getText().toString().trim().equals("")){

                }else{
                    flot_stok_qty=Float.parseFloat(txt_stock_qty.getText().toString().trim());
                }
                // Checks run in order and only the first failure is reported: name and id, product
                // and id, quantity, rate, amount, then stock. The name check needs both the text
                // and the hidden id, which only a suggestion click sets.
                if(et_supplier_name.getText().toString().trim().equals("")|| txt_supplier_id.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Employee Name");
                    toast.getView().setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.getView().setPadding(20, 20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();
                }
                else if(et_prod_name.getText().toString().equals("")||txt_product_id.getText().toString().trim().equals("") ){
                    Toast toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Product Name");
                    toast.getView().setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.getView().setPadding(20, 20, 20, 20);
                    toast.show();
                    et_prod_name.requestFocus();
                }
                else if(et_qty.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Quantity");
                    toast.getView().setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.getView().setPadding(20, 20, 20, 20);
                    toast.show();
                    et_qty.requestFocus();

                } else if(et_rate.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter rate ");
                    toast.getView().setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.getView().setPadding(20, 20, 20, 20);
                    toast.show();
                    et_rate.requestFocus();

                }
                else if(et_amount.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(),"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter amount");
                    toast.getView().setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.getView().setPadding(20, 20, 20, 20);
                    toast.show();
                    et_amount.requestFocus();

                }

            else  if(flot_stok_qty< flot_qty){
                    et_qty.setError("Stock Not Available");
                    et_qty.requestFocus();
                    et_qty.selectAll();
                }

                else {

                    // Copies the form into fields before the insert; the date is the text from
                    // showDate and the unit texts are stored as shown.
                    pdate=purch_date.getText().toString().trim();

                    // Every line added from this form uses reference number "1".
                    ref_no="1";
                    product_name=et_prod_name.getText().toString().trim();
                    supplier_name=et_supplier_name.getText().toString().trim();
                    bill_no=et_bill_nm.getText().toString().trim();
                    bill_amt=et_amount.getText().toString().trim();
                    free_qty=et_free_qty.getText().toString().trim();
                    quanty=et_qty.getText().toString().trim();
                    p_rate=et_rate.getText().toString().trim();
                    unitp=unit.getText().toString().trim();
                    product_id=txt_product_id.getText().toString().trim();
                    qty2=et_qty_two.getText().toString().trim();
                    str_unit2=unit2.getText().toString().trim();
                    Log.d("proddddoid",product_id);

                    // Passes the line with type "consumption", the current store name and id, and
                    // two empty strings before the second quantity and unit.
                    db.insert_stock_item(pdate, ref_no, product_id,
                            product_name, supplier_name, supplier_id, bill_no, bill_amt, free_qty,
                            quanty,p_rate, unitp, store_nm, "consumption", sel_store_id, "", "",qty2,str_unit2);

                    // Resets the line inputs for the next product. Emptying et_prod_name counts as
                    // a deletion in its TextWatcher, which also clears the product id, the other
                    // quantity and the units.
                    et_qty.setText("");
                    et_free_qty.setText("");
                    et_rate.setText("");
                    et_amount.setText("");
                et_prod_name.setText("");
                et_prod_name.requestFocus();
                }
            }
        });

        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Header values are copied into fields before validation because
                // PostDataTOServer_save_purchase reads these fields, not the views.
                SupplierId=txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo=et_bill_nm.getText().toString().trim();
                PurchaseDate=purch_date.getText().toString().trim();
                Subtotal=et_sub_tot.getText().toString().trim();
                Refference_No=refno.getText().toString().trim();
                Log.d("purchasedate",PurchaseDate);
                 if(et_bill_nm.getText().toString().trim().equals("")){
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                } else if(et_supplier_name.getText().toString().trim().equals("")){
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                }

                else if(tbl_products.getChildCount()==1){
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();

                }
                else{
                     // Same path as Save, except the server receives "modify" together with
                     // rc_purchase_id as PurchaseId.
                     service=new  HTTPURLConnection();
                     db_action="modify";
                     new PostDataTOServer_save_purchase().execute();

                 }
            }
        });

        // When focus leaves rate, quantity, amount or the second quantity, cal_amount recomputes
        // the amount, so a typed amount is replaced by quantity times rate.
        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               if(hasFocus==false){
                  cal_amount();
               }
            }
        });
        et_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus==false){
                    cal_amount();
                }
            }
        });
        et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus==false){
                    cal_amount();
                }
            }
        });
        et_qty_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus==false){
                    cal_amount();
                }
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SupplierId=txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo=et_bill_nm.getText().toString().trim();
                PurchaseDate=purch_date.getText().toString().trim();
                Subtotal=et_sub_tot.getText().toString().trim();
                Refference_No=refno.getText().toString().trim();
                Log.d("purchasedate",PurchaseDate);
                if(et_bill_nm.getText().toString().trim().equals("")){
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                } else if(et_supplier_name.getText().toString().trim().equals("")){
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                }

                else if(tbl_products.getChildCount()==1){
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();

                }
                else{

                    service=new  HTTPURLConnection();
                    // Marks the post as a new record; the request runs off the UI thread, and its
                    // completion hands over to the database helper.
                    db_action="save";
                    new PostDataTOServer_save_purchase().execute();
                }
            }
        });
        // The store fetch runs in both modes. Its parser also reads the second-unit flag and
        // builds the table header.
        get_store_spinner();
        // The mode comes from the static flag_save_modify on frg_consumption. Only "modify" loads
        // an existing record; any other value shows the empty add form.
        if(frg_consumption.flag_save_modify.equals("modify")){
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            txt_form_cap.setText("Modify Consumption");
            get_purchase_details();
        }else{
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            txt_form_cap.setText("Add New Consumption");
        }

    }

    /**
     * Sets the amount from quantity and rate. A field that is empty or not numeric counts as 0
     * through the caught parse exception.
     */
    public void cal_amount(){
        String str_qty=   et_qty.getText().toString().trim();
        String str_rate=   et_rate.getText().toString().trim();

        // The toast appears only when both fields are empty. If just one is empty, the amount
        // becomes 0.0, for example an empty rate with quantity 3 gives 0.0.
        if(str_qty.equals("")&&str_rate.equals("")){
            Toast.makeText(this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();

        }else{
            float flt_qty=0;
            try{
                flt_qty=Float.valueOf(str_qty);
            }catch (Exception e){

            }

            float flt_rate=0;
            try{
                flt_rate=Float.valueOf(str_rate);
            }catch (Exception e){

            }
           // Float multiplication shown with Java float formatting; for example, quantity 2.5 and
           // rate 40 give the text "100.0".
           float flt_amt= flt_qty* flt_rate;
            et_amount.setText(String.valueOf(flt_amt));
        }
    }

    /**
     * Requests the saved header for rc_purchase_id. The task shows a blocking progress dialog
     * until the response is parsed.
     */
    public void get_purchase_details(){
        String str_url_outlet_details = "http://"+splash.ip_address+"/get_consumption_details.php?purchase_id="+rc_purchase_id;
        Log.d("outurl",str_url_outlet_details);
        new JsonReadTask_for_outlet_details().execute(str_url_outlet_details);
    }
    /**
     * Fills the header from "result". An empty or failed response makes the JSONObject constructor
     * throw, and the catch leaves the form unchanged.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult8);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            if(jsonArray.length()==0){

            }else{
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Refference_No = jsonObject.optString("Refference_No").toString();
                    Supplier_InvoiceNo = jsonObject.optString("InvoiceNo").toString();
                    SupplierId = jsonObject.optString("SupplierId").toString();
                    // The id is set directly, so the Add check on the supplier id passes without a
                    // suggestion click.
                    txt_supplier_id.setText(SupplierId);
                    supp_name = jsonObject.optString("supp_name").toString();
                    PurchaseDate = jsonObject.optString("PurchaseDate").toString();
                    Subtotal = jsonObject.optString("Subtotal").toString();
                    created_name = jsonObject.optString("name").toString();
                    CreatedDate = jsonObject.optString("CreatedDate").toString();
                    modif_name = jsonObject.optString("modif_name").toString();
                    ModifiedDate = jsonObject.optString("ModifiedDate").toString();
                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);
                    et_bill_nm.setText(Supplier_InvoiceNo);
                    // This setText adds text to the field, so the supplier TextWatcher treats it
                    // as typing and sends a lookup for the loaded name.
                    et_supplier_name.setText(supp_name);
                    et_sub_tot.setText(Subtotal);
                    // Runs once for each header row in the response, and each run clears
                    // store_list and starts another store request.
                    get_store_List();

                }

            }
            // Runs once after the loop, even when "result" is empty, to load the saved product
            // lines.
            accessWebService_for_get_all_products_list();
        } catch (JSONException e) {

        }
    }

    /**
     * Refills store_list, which ListDrwaer_for_prod_list later uses to pick the saved store. It
     * uses the same endpoint as get_store_spinner but a separate list and response field.
     */
    public void get_store_List(){
        store_list.clear();

        // The hotel id comes from login preferences and defaults to "" when missing.
        String hotel_unique_id = splash.loginPreferences.getString("hotel_id","");
        String  str_url_settl = "http://"+splash.ip_address+"/get_all_stores.php?hotel_id="+hotel_unique_id;

        new JsonReadTask_for_settl_List().execute(str_url_settl);
    }
    /**
     * Builds the store spinner from jsonResult7. It replaces the adapter set by
     * ListDrwaer_for_store_list, and it does nothing when "result" is empty.
     */
    public void ListDrwaer_for_settlment_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult7);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            if (jsonArray.length() == 0) {

            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                     StorId = jsonObject.optString("StorId").toString();
                     StoreName= jsonObject.optString("StoreName").toString();
                    store_list.add(new StringWithTag(StoreName, StorId, ""));
                }
                // Kept in the field adap3 so ListDrwaer_for_prod_list can look up items by
                // position when choosing the saved store.
                adap3 = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, store_list);

                spn_stores.setAdapter(adap3);


            }


        } catch (JSONException e) {

        }
    }

    /**
     * Fetches the product lines saved under rc_purchase_id; the response is parsed by
     * ListDrwaer_for_prod_list.
     */
    public void accessWebService_for_get_all_products_list() {

        String hotel_unique_id = splash.loginPreferences.getString("hotel_id", "");
        String   str_url_get_all_products_list ="http://"+splash.ip_address+"/get_all_products_consumption.php?purchase_id="+rc_purchase_id;

        new JsonReadTask_for_prod_List().execute(str_url_get_all_products_list);
    }

    /**
     * Re-inserts each saved line through insert_stock_item, using the header values already shown
     * on screen. It then selects the saved store in the spinner.
     */
    public void ListDrwaer_for_prod_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult9);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            if (jsonArray.length() == 0) {

            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    prouduct_id = jsonObject.optString("prouduct_id").toString();
                    prouduct_name = jsonObject.optString("prouduct_name").toString();
                    Qty = jsonObject.optString("Qty").toString();
                   unitp = jsonObject.optString("Unit").toString();
                    Qty2 = jsonObject.optString("Qty2").toString();
                    unitp2 = jsonObject.optString("Unit2").toString();
                    Free_Qty = jsonObject.optString("Free_Qty").toString();
                    PurchaseRate = jsonObject.optString("PurchaseRate").toString();
                    Amount = jsonObject.optString("Amount").toString();
                    store_nm= jsonObject.optString("store_nm").toString();
                    // The reference number, supplier and bill come from the views filled by
                    // ListDrwaer_for_outlet_details, so the header response must be parsed before
                    // this runs.
                    String str_rfno = refno.getText().toString().trim();
                    supplier_name = et_supplier_name.getText().toString().trim();
                    supplier_id = txt_supplier_id.getText().toString().trim();
                    bill_no = et_bill_nm.getText().toString().trim();
                    // The date is passed as "" and the store id is the current sel_store_id, while
                    // store_nm comes from the row.
                    db.insert_stock_item("", str_rfno, prouduct_id, prouduct_name, supplier_name, supplier_id, bill_no, Amount, Free_Qty,
                            Qty, PurchaseRate, unitp, store_nm , "consumption", sel_store_id, "", "",Qty2,unitp2);
                }
                // Rebuilds the spinner from store_list. If the separate store request has not
                // filled it yet, the adapter is empty and no store is selected.
                adap3 = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, store_list);

                spn_stores.setAdapter(adap3);
                // Compares store_nm from the last row against each item's toString() and selects
                // the first match; stores are not matched by id.
                for (int j = 0; j < adap3.getCount() ; j++) {
                    if (store_nm.trim().equals(adap3.getItem(j).toString())) {

                        spn_stores.setSelection(j);
                        break;
                    }
                }

            }


        } catch (JSONException e) {

        }
    }
    /**
     * Posts one product line to path11 using the ProductId, Qty and related fields. A success
     * value of 1 opens PurchaseMaster and closes this screen.
     */
    public class PostDataTOServer_purchase_products extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            postDataParams = new HashMap<String, String>();

            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");

            // All values come from instance fields, so they must be set before execute() is
            // called.
            postDataParams.put("ProductId", ProductId);
            postDataParams.put("Qty", Qty);
            postDataParams.put("Free_Qty", Free_Qty);
            postDataParams.put("PurchaseRate", PurchaseRate);
            postDataParams.put("Amount", Amount);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("PartyNo", PartyNo);
            postDataParams.put("StoreId", StoreId);
             // The response is URL-decoded before parsing. On a JSON or encoding error, success2
             // keeps its earlier value.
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
            // pDialog3 must be assigned before this task finishes, because isShowing() is called
            // on it here.
            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }
            // Any value other than 1, including a response that could not be parsed, shows the
            // connection message and stays on the screen.
            if (success2 == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully",
                        Toast.LENGTH_LONG).show();
                Intent intent = new Intent(com.rn.xpresspocketposthecoffestudio.Consumption.this, PurchaseMaster.class);
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the consumption header to path10; the same class handles both save and modify,
     * depending on db_action.
     */
    public class PostDataTOServer_save_purchase extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            postDataParams = new HashMap<String, String>();

            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");

            // The invoice number, date, subtotal and reference come from fields copied in the
            // button handler; HotelID and UserId are read from login preferences here.
            postDataParams.put("Supplier_InvoiceNo", Supplier_InvoiceNo);
            // The id from txt_supplier_id is sent under the key "EmpId".
            postDataParams.put("EmpId", SupplierId);
            postDataParams.put("PurchaseDate", PurchaseDate);
            postDataParams.put("Subtotal", Subtotal);
            postDataParams.put("Refference_No", Refference_No);
            postDataParams.put("HotelID", HotelID);
            postDataParams.put("UserId", UserId);
            postDataParams.put("db_action", db_action);
            // Empty-looking for a new record, but it is whatever the "purchase_id" intent extra
            // held, possibly null.
            postDataParams.put("PurchaseId", rc_purchase_id);

            response = service.ServerData(path10, postDataParams);
            try {
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
                // The integer from "success" becomes purchase_id as text; if parsing fails, both
                // keep their previous values.
                purchase_id=String.valueOf(success);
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
            // Runs whether or not the post succeeded, passing "consumption" to the database
            // helper; the success value is not checked here.
            db.getAll_purchase_items_upload_to_server_stock("consumption");

        }
    }

    /**
     * Shared pattern for all read tasks: POST to a URL that already has its query string, store
     * the body in a field, return null, and parse that field in onPostExecute. AsyncTask makes the
     * field's value visible to the UI thread by then.
     */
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
                // The body is read line by line; line breaks are dropped, which does not change
                // the JSON.
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // On a network error the field becomes "", and the parser then throws
                // JSONException, which it catches.
                jsonResult9 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult9 = "";
                e.printStackTrace();
            } finally {
                // Shuts down the connection manager whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins all lines without separators; a read error returns what was read up to that point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Parses jsonResult9 on the UI thread.
            ListDrwaer_for_prod_list();
        }
    }

    /**
     * Read task for the get_store_List request; its body goes into jsonResult7.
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
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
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
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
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
     * Only read task that shows a progress dialog. The dialog can't be cancelled, so the screen
     * stays blocked until the header is parsed.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created for each run and stored in pDialog2 so onPostExecute can
            // dismiss it.
            pDialog2= new ProgressDialog(Consumption.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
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

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // The header is parsed before the dialog is dismissed, so the form is filled when the
            // screen becomes usable.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }


    /**
     * Static store id from the spinner, sent with product lookups and passed to insert_stock_item.
     */
    static String sel_store_id="";
    /**
     * Clears list before the request so a repeat run, such as after saving a new store, does not
     * add duplicate stores.
     */
    private void get_store_spinner(){
        list.clear();
        String hotel_unique_id = splash.loginPreferences.getString("hotel_id", "");
        String str_url_query_outlet_list = "http://"+splash.ip_address+"/get_all_stores.php?hotel_id="+hotel_unique_id;
        Log.d("storeurl",str_url_query_outlet_list);
        new JsonReadTask_for_store_List().execute(str_url_query_outlet_list);

    }
    /**
     * Backing list for the spinner adapter built in ListDrwaer_for_store_list; it is separate from
     * store_list.
     */
    List<StringWithTag> list = new ArrayList<>();
    /**
     * Assigned only by the settlement and product-line parsers.
     */
    ArrayAdapter<StringWithTag> adap3;
    /**
     * Read task for get_store_spinner; its body goes into jsonResult4.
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
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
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
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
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
     * Fills the spinner from "result", reads the second-unit flag from "result2", then rebuilds
     * the table header. A parse failure skips all three, including init().
     */
    private void ListDrwaer_for_store_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult4);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            // "result2" is read through optJSONArray like "result", and its length is checked
            // below.
            JSONArray jsonArray2 = jsonRootObject.optJSONArray("result2");
            if(jsonArray.length()==0){

            }
            else{

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    StorId = jsonObject.optString("StorId").toString();
                    StoreName = jsonObject.optString("StoreName").toString();
                    list.add(new StringWithTag(StoreName, StorId, ""));
                }

                // Setting this adapter makes the spinner select its first item, which fires
                // onItemSelected and sets the store name and id.
                ArrayAdapter<StringWithTag> adap2 = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, list);

                spn_stores.setAdapter(adap2);


            }

            if(jsonArray2.length()==0){

            }
            else{

                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                    // When there are several rows the last one wins, and the value is compared
                    // with "1" elsewhere.
                    str_secondary_unit_applicable = jsonObject.optString("SecondaryUnit_Applicable").toString();

                }

            }

            // Runs after the flag is read, so the header includes the two extra columns when the
            // flag is "1".
            init();
        } catch (JSONException e) {

        }

    }

    private void setDate(View view) {

        // Dialog id 999 is the only id onCreateDialog handles.
        showDialog(999);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        if(id==999){
            // Starts at the date captured in onCreate. These fields are never updated, but the
            // dialog is reused and keeps its own last value.
            datepick= new DatePickerDialog(this, myDateListener, year, month,
                    day);
            return datepick;
        }
        return null;
    }
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int selYear,
                                      int selMonth, int selDay){
                    // The picker also gives a 0-based month, so one is added before display, just
                    // as in onCreate.
                    showDate(selYear, selMonth+1, selDay);
                }
            };


    /**
     * Writes the date as day-month-year without zero padding; both branches produce the same text,
     * for example day 7 and month 1 give "7-1-" followed by the year.
     */
    private void showDate(int year, int month, int day) {
                if(flag.equals("purchase")){
                    purch_date.setText(new StringBuilder().append(day)
                            .append("-").append(month).append("-").append(year));
                }else{
                    purch_date.setText(new StringBuilder().append(day)
                            .append("-").append(month).append("-").append(year));
                }

    }

    /**
     * Builds the product suggestion request from the encoded name, the hotel id and the current
     * store id.
     */
    private void accessWebService_for_prod_name_auto(String menu_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            // Encodes the name as UTF-8 so spaces and symbols do not break the query string. If
            // encoding fails, the raw name is used.
            menu_name = URLEncoder.encode(menu_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String menu_url="http://"+splash.ip_address+"/product_auto.php?hotel_id="+hotel_id+"&menu_name="+menu_name+"&store_id="+sel_store_id;
        Log.d("produrl",menu_url);
        new JsonReadTask_for_med_ProdNameAuto().execute(menu_url);
    }
    /**
     * Builds the name suggestion request using emp_name_auto.php, with the typed text as
     * LedgerName.
     */
    private void accessWebService_for_supplier_list(String SupName) {
        String hotel_unique_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            SupName = URLEncoder.encode(SupName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String   str_url_auto_suppliers =   "http://"+splash.ip_address+"/emp_name_auto.php?hotel_id="+hotel_unique_id+"&LedgerName="+SupName;
        new JsonReadTask_for_med_SupplierNameAuto().execute(str_url_auto_suppliers);
    }
    /**
     * Raw body of the latest name suggestion request.
     */
    String jsonResultmed="";
    private class JsonReadTask_for_med_SupplierNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = null;
                response = httpclient.execute(httppost);
                // There is no reset to "" on failure here, so after a network error the parser
                // rebuilds suggestions from the previous response.
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            ListDrawer_for_suppliername_auto();
        }
    }

    /**
     * Read task for product suggestions; its body goes into jsonResult.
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
                HttpResponse response = null;
                response = httpclient.execute(httppost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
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
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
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
     * Raw body of the latest product suggestion request.
     */
    String jsonResult="";
    /**
     * Turns each LedgerName/LedgerId pair into a sorted suggestion list, plus a parallel list of
     * combined strings that the click handler splits to get the id.
     */
    private void ListDrawer_for_suppliername_auto() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            String[] names = new String[jsonArray.length()];
            List<String> listContents = new ArrayList<String>();
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(listContents));
            final List<String> supp_ids_ids = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                names[i] = jsonObject.optString("LedgerName").toString();
                String supid = jsonObject.optString("LedgerId").toString();
                menu_list.add(names[i]);

                // Joins name and id with a fixed separator string so the click handler can split
                // them apart again.
                supp_ids_ids.add(names[i]+ "2019-#@321" +supid);
            }
            Collections.sort(menu_list);
            // The adapter overrides getView to add padding, a border background and black text to
            // each suggestion row.
            final ArrayAdapter<String> adp = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setPadding(10, 10, 0, 10);
                    v.findViewById(android.R.id.text1).setBackgroundResource(R.drawable.lay_border);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                    return v;
                }
            };
            adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_supplier_name.setAdapter(adp);
            adp.notifyDataSetChanged();
            // A click sets the name and copies the part after the separator into txt_supplier_id,
            // then moves focus to the product field.
            et_supplier_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                    String selected = menu_list.get(position).trim();
                    et_supplier_name.setText(selected);
                    String supp_name_name=supp_ids_ids.get(position).trim();
                    // split() takes a regular expression, and the separator has no special regex
                    // characters, so it splits on the literal text; index 1 is the id.
                    String[]sup_arr = supp_name_name.split("2019-#@321");
                    txt_supplier_id.setText(sup_arr[1]);
                    et_prod_name.requestFocus();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds product suggestions and a parallel list of combined strings holding name, id, rate,
     * both units and both stock values, which the click handler splits into the line fields.
     */
    private void ListDrawer_for_product_auto() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            String[] names = new String[jsonArray.length()];
            final List<String> menu_list = new ArrayList<String>();
            final List<String> menu_list_rate_disp = new ArrayList<String>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                names[i] = jsonObject.optString("MenuName").toString();
                String menuid = jsonObject.optString("MenuID").toString();
                String rate = jsonObject.optString("PurchaseRate").toString();
                String unit2 = jsonObject.optString("Unit2").toString();
                String unit1 = jsonObject.optString("Unit").toString();
                String Stock= jsonObject.optString("Stock").toString();
                String Stock2= jsonObject.optString("Stock2").toString();

                // Empty units become "-" so split() keeps a value at those positions instead of
                // collapsing them.
                if(unit1.equals("")){
                    unit1="-";
                }
                if(unit2.equals("")){
                    unit2="-";
                }

                menu_list.add(names[i]);
                // Field order is 0 name, 1 MenuID, 2 PurchaseRate, 3 Unit, 4 Unit2, 5 Stock, 6
                // Stock2; the click handler reads them by these indices.
                menu_list_rate_disp.add(names[i] + "2019-#@321"
                        + menuid+ "2019-#@321"
                        + rate+ "2019-#@321"
                        + unit1+ "2019-#@321"
                        + unit2+ "2019-#@321"
                        + Stock+ "2019-#@321"
                        + Stock2);

            }
            // Both lists are sorted. The combined strings start with the name, so they sort mainly
            // by name, as the display list does.
            Collections.sort(menu_list_rate_disp);
            Collections.sort(menu_list);
            final ArrayAdapter<String> adp = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setPadding(10, 10, 0, 10);
                    v.findViewById(android.R.id.text1).setBackgroundResource(R.drawable.lay_border);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_prod_name.setAdapter(adp);
            adp.notifyDataSetChanged();
            et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {

                    String selected = menu_list_rate_disp.get(position).toString().trim();
                    Log.d("datsdsar",selected);
                    // Splits the combined string back into its seven parts for the selected
                    // position.
                    String menu_id_name_rate_unit[]=selected.split("2019-#@321");
                    et_prod_name.setText(menu_id_name_rate_unit[0]);
                    // A primary unit of "0.00" is shown as a blank space instead of the value.
                    if(menu_id_name_rate_unit[3].equals("0.00")){
                        unit.setText(" ");
                    }else{
                        unit.setText(menu_id_name_rate_unit[3]);
                    }
                    // The second quantity row is used only when the server flag is "1". Within
                    // that case, a Unit2 of "na" hides it and any other value shows it with that
                    // unit.
                    if(str_secondary_unit_applicable.equals("1")){

                        if(menu_id_name_rate_unit[4].equals("na")){
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                        }else{
                            lay_qty_two.setVisibility(View.VISIBLE);
                            unit2.setText(menu_id_name_rate_unit[4]);
                        }
                       }
                    // Setting the product id here is what lets the Add check pass. The rate is
                    // prefilled from PurchaseRate and the free quantity is set to "0".
                    txt_product_id.setText(menu_id_name_rate_unit[1]);
                    et_rate.setText(menu_id_name_rate_unit[2]);
                    et_qty.requestFocus();
                    et_free_qty.setText("0");
                    // The stock value shown here is the number btn_add compares against the
                    // entered quantity.
                    txt_stock_qty.setText(menu_id_name_rate_unit[5]);
                    txt_unit.setText("  "+menu_id_name_rate_unit[3]);

                    txt_stock_qty2.setText(menu_id_name_rate_unit[6]);
                    txt_unit2.setText("  "+menu_id_name_rate_unit[4]);


                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds only the header row of the line table; lines are not added to the table here.
     */
    private void init() {
        // Removes every existing row first. Each store list refresh, including the one after
        // saving a new store, leaves only this header.
        tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tbl_rw_products = new TableRow(this);

        tbl_rw_products.setPadding(0,10,0,10);
        tbl_rw_products.setBackgroundResource(R.drawable.row_border);

        TextView txt_x = new TextView(this);
        txt_x.setText("  X");
        txt_x.setTextColor(Color.parseColor("#0f70b7"));
        txt_x.setTypeface(txt_x.getTypeface(), Typeface.BOLD);
        txt_x.setGravity(Gravity.CENTER);
        tbl_rw_products.addView(txt_x);

        TextView txt_srno = new TextView(this);
        txt_srno.setText("No. ");
        txt_srno.setTextColor(Color.parseColor("#000000"));
        txt_srno.setTypeface(txt_srno.getTypeface(), Typeface.BOLD);
        txt_srno.setGravity(Gravity.CENTER);
        tbl_rw_products.addView(txt_srno);

        TextView txt_item_name = new TextView(this);
        txt_item_name.setText("Product ");
        txt_item_name.setGravity(Gravity.LEFT);
        txt_item_name.setTextColor(Color.parseColor("#000000"));
        txt_item_name.setTypeface(txt_item_name.getTypeface(), Typeface.BOLD);
        tbl_rw_products.addView(txt_item_name);

        TextView txt_unit = new TextView(this);
        txt_unit.setText("Qty ");
        txt_unit.setGravity(Gravity.LEFT);
        txt_unit.setTextColor(Color.parseColor("#000000"));
        txt_unit.setTypeface(txt_unit.getTypeface(), Typeface.BOLD);

        tbl_rw_products.addView(txt_unit);

        TextView txt_packing = new TextView(this);
        txt_packing.setText("Unit ");
        txt_packing.setGravity(Gravity.LEFT);
        txt_packing.setTextColor(Color.parseColor("#000000"));
        txt_packing.setTypeface(txt_packing.getTypeface(), Typeface.BOLD);

        tbl_rw_products.addView(txt_packing);

        TextView txt_rate = new TextView(this);
        txt_rate.setText("Rate ");
        txt_rate.setGravity(Gravity.LEFT);
        txt_rate.setTextColor(Color.parseColor("#000000"));
        txt_rate.setTypeface(txt_rate.getTypeface(), Typeface.BOLD);

        tbl_rw_products.addView(txt_rate);

        TextView txt_amt = new TextView(this);
        txt_amt.setText("Amount ");
        txt_amt.setGravity(Gravity.LEFT);
        txt_amt.setTextColor(Color.parseColor("#000000"));
        txt_amt.setTypeface(txt_amt.getTypeface(), Typeface.BOLD);

        tbl_rw_products.addView(txt_amt);

        TextView txt_discount = new TextView(this);
        txt_discount.setText("Store ");
        txt_discount.setGravity(Gravity.LEFT);
        txt_discount.setTextColor(Color.parseColor("#000000"));
        txt_discount.setTypeface(txt_discount.getTypeface(), Typeface.BOLD);

        tbl_rw_products.addView(txt_discount);

        // The two extra columns appear only when str_secondary_unit_applicable is "1", which is
        // read just before this is called.
        if(str_secondary_unit_applicable.equals("1")){
            TextView txt_qty_two = new TextView(this);
            txt_qty_two.setText("Qty 2 ");
            txt_qty_two.setGravity(Gravity.LEFT);
            txt_qty_two.setTextColor(Color.parseColor("#000000"));
            txt_qty_two.setTypeface(txt_qty_two.getTypeface(), Typeface.BOLD);

            tbl_rw_products.addView(txt_qty_two);

            TextView txt_unit_two = new TextView(this);
            txt_unit_two.setText("Unit 2 ");
            txt_unit_two.setGravity(Gravity.LEFT);
            txt_unit_two.setTextColor(Color.parseColor("#000000"));
            txt_unit_two.setTypeface(txt_unit_two.getTypeface(), Typeface.BOLD);

            tbl_rw_products.addView(txt_unit_two);
        }
        // After this, the table has exactly one child, the state the save and modify checks
        // reject.
        tbl_products.addView(tbl_rw_products);

    }

    /**
     * Opens a dialog for adding a store. Typing fetches store name suggestions, and Save sends the
     * name to the server and refreshes the spinner when the server accepts it.
     */
    private void alert_store() {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
        View dialogView = layoutInflaterAndroid.inflate(R.layout.store_pop, null);
        Button btn_reg_cls=(Button)dialogView.findViewById(R.id.btn_reg_cls);

        Button  btn_store_save=(Button)dialogView.findViewById(R.id.btn_store_save);
        et_store_nm=(AutoCompleteTextView)dialogView.findViewById(R.id.et_store_nm) ;
        et_store_nm.requestFocus();
        et_store_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change in the text sends a new suggestion request with the URI-encoded
                // name.
                String Item_Name = Uri.encode(et_store_nm.getText().toString().trim());
                accessWebService_for_store_Auto(Item_Name);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Forces the soft keyboard open for the dialog; the close button hides it with
        // HIDE_IMPLICIT_ONLY.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        android.support.v7.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.support.v7.app.AlertDialog.Builder(this);
        alertDialogBuilderUserInput.setView(dialogView);
        // The dialog can only be closed with its buttons: it can't be cancelled, and touches
        // outside it are ignored.
        alertDialogBuilderUserInput.setCancelable(false);
        m_grp_dailog = alertDialogBuilderUserInput.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();
            }
        });
        btn_store_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(et_store_nm.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(com.rn.xpresspocketposthecoffestudio.Consumption.this,"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter store Name");
                    toast.show();
                }else{
                    // An empty name only shows a toast. Otherwise the trimmed name is stored in
                    // store_name for accessWebService_store.
                    store_name=et_store_nm.getText().toString().trim();
                    accessWebService_store("0");
                }
            }
        });
        // show it
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * After accessWebService_store runs, this holds the URL-encoded form of the name, not the
     * typed text.
     */
    String store_name="";
    /**
     * Raw body of the store list request made by get_store_spinner.
     */
    String jsonResult4="";
    /**
     * Sends the store name, hotel id and user id as query parameters to save_store.php.
     */
    private void accessWebService_store(String mgrp_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            // Encoding overwrites the field itself, so a second call on the same value would
            // encode it twice.
            store_name = URLEncoder.encode(store_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String   str_url_sore_save =  "http://"+splash.ip_address+"/save_store.php?store_name="+store_name+"&hotel_id="+hotel_id+"&user_id="+login_id;
        Log.d("autourl",str_url_sore_save);
        new JsonReadTask_for_save_store().execute(str_url_sore_save);
    }
    /**
     * Read task for the store save request; its body goes into jsonResultsv.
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

                HttpResponse response = null;
                response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();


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

            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));

            try {

                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);

                }


            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            // Parses the save result on the UI thread, where the dialog and spinner can be
            // changed.
            ListDrwaer_for_save_store();

        }
    }
    /**
     * For each element of "result", "X" means the store already exists and the dialog stays open;
     * any other value closes the dialog and reloads the stores.
     */
    private void ListDrwaer_for_save_store() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultsv);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String str_response = jsonObject.optString("response").toString();
                if(str_response.equals("X")){
                    Toast toast = Toast.makeText(com.rn.xpresspocketposthecoffestudio.Consumption.this,"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This store is Already Added");
                    toast.show();
                }else{

                    Toast toast = Toast.makeText(com.rn.xpresspocketposthecoffestudio.Consumption.this,"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Store Saved Successfully");
                    toast.show();
                    // Closing and reloading happen once for each non-"X" element; an empty result
                    // array does neither.
                    m_grp_dailog.dismiss();
                    get_store_spinner();
                }

            }

        } catch (JSONException e) {

        }
    }

    /**
     * Uses the already URI-encoded name from onTextChanged together with the hotel id.
     */
    private void accessWebService_for_store_Auto(String item_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String   str_url_auto_store="http://"+splash.ip_address+"/store_auto.php?store_name="+item_name+"&hotel_id="+hotel_id;
        Log.d("autouraaal",str_url_auto_store);
        new JsonReadTask_for_med_nameAuto().execute(str_url_auto_store);
    }

    /**
     * Read task for store name suggestions; its body goes into jsonResultmed_store.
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
                HttpResponse response = null;
                response = httpclient.execute(httppost);
                jsonResultmed_store = inputStreamToString(response.getEntity().getContent()).toString();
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
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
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
     * Fills the store name field in the dialog with sorted StoreName suggestions; a parse failure
     * leaves the previous suggestions in place.
     */
    private void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed_store);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            String[] names = new String[jsonArray.length()];
            List<String> listContents = new ArrayList<String>();
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(listContents));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                names[i] = jsonObject.optString("StoreName").toString();
                menu_list.add(names[i]);
            }
            Collections.sort(menu_list);
            ArrayAdapter adp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Suggestions show once at least one character has been typed.
            et_store_nm.setThreshold(1);
            et_store_nm.setAdapter(adp);
            adp.notifyDataSetChanged();
            // A click copies the suggestion at that position in the sorted list into the field.
            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
                    String selected = menu_list.get(position).toString().trim();
                    et_store_nm.setText(selected);
                }
            });

        } catch (JSONException e) {
        }
    }

    /**
     * Shared strings that the parsers and button handlers fill and the post tasks read.
     * Refference_No and store_nm are overwritten by each loaded header or product row.
     */
    String ModifiedDate="",modif_name="",CreatedDate="",created_name="",Refference_No="",store_nm="";
    /**
     * One line's values, copied from the form by btn_add just before insert_stock_item;
     * supplier_id is set only by ListDrwaer_for_prod_list.
     */
    String pdate="",ref_no="",product_id="",product_name="",supplier_name="",supplier_id="",bill_no="",bill_amt="",free_qty="",quanty="",p_rate="";
    /**
     * Header values sent by PostDataTOServer_save_purchase. HotelID and UserId are read from login
     * preferences inside each post task.
     */
    String supp_name="",TradeDiscount="",Invoice_Amount="",Roundoff="",RefferencePrefix="",Supplier_InvoiceNo="",SupplierId="",
            PurchaseDate="",POId="",Subtotal="",DiscountPercent="",DiscountAmount="",TaxebleAmount="",VAT_Per="",VAT_Amount="",
            IGST_Per="",IGST_Amount="",CGST_Per="",CGST_Amount="",SGST_Per="",SGST_Amount="",Other_Per="",Other_Amount="",
            Freight="",HotelID="",UserId="";
}
