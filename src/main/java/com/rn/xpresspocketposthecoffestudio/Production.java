/*
 * Runs a data-entry screen for a production record: a header (reference number, date, bill number
 * and a ledger chosen by server-backed autocomplete) plus input lines tagged "raw" and output
 * lines tagged "pro". Each added line is written straight into local DatabaseHelper stock rows
 * with type "production"; the on-screen tables only ever get a header row from init and init2.
 * Every network call is an AsyncTask that stores its response text in its own String field, and
 * onPostExecute then hands that field to a matching ListDrwaer/ListDrawer parser on the UI thread,
 * so each parser must run only after its task has filled the field. Save and modify post the
 * header to save_production_master.php and then ask the database helper to upload the stored
 * "production" lines. In modify mode the header and existing lines are fetched first; the line
 * fetch starts only after the header has been parsed into the views.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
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
 * Activity state lives almost entirely in fields: the views, the last parsed server values and the
 * current spinner selections. The add, save and load code paths read and overwrite the same
 * fields, so the values depend on which step ran last.
 */
public class Production extends AppCompatActivity
{
    /**
     * These view references are static, so they stay reachable through the class after this
     * instance is gone and are shared by every instance; onCreate reassigns them each time the
     * activity is created.
     */
    static EditText et_qty,et_bill_nm,et_rate,et_free_qty,et_amount,et_sub_tot,et_round_off_amt,et_vat,et_vat_amt;
    static EditText et_disc_amt,et_disc_per,et_taxable_amt,et_freight,et_other_amt,et_grand_total_amt,et_trade_discount_amt;
    static EditText et_igst_per,et_igst_amt,et_cgst_per,et_cgst_amt, et_sgst_per,et_sgst_amt,et_qty_output;
    AutoCompleteTextView et_prod_name,et_store_nm,et_supplier_name;
    AutoCompleteTextView et_prod_name_output;
    DatePickerDialog datepick = null;
    private int year,month,day;
    private boolean isBackspaceClicked,isBackspaceClicked_op,isBackspaceClicked_supp ;
    String db_action="",jsonResult7="",flag="";
    /**
     * refno, purch_date and the two hidden id views are the source of truth for header values: the
     * save, modify and line-load code re-read them instead of caching them.
     */
    static TextView refno,purch_date,unit,txt_product_id,txt_supplier_id;
    TextView txt_form_cap,txt_unit,txt_unit2,unit2,txt_stock_qty,txt_stock_qty2,unit_output;
    Button btn_add_supp,btn_add_product;
    Button btn_add_store,btn_modify,btn_save;
    private Calendar calendar;
    /**
     * Store lists back the spinner adapters; each loader clears its list before requesting, and
     * the parser appends one StringWithTag per row, with the store name as text and StorId as the
     * tag.
     */
    List<StringWithTag> store_list=new ArrayList<StringWithTag>();
    List<StringWithTag> store_list_to=new ArrayList<StringWithTag>();
    List<StringWithTag> store_list_from=new ArrayList<StringWithTag>();
    List<StringWithTag> store_list_to_spn=new ArrayList<StringWithTag>();
    /**
     * Set only by the spinner selection listeners, as the decimal form of the chosen tag; they are
     * passed into every inserted line and into the product search and store-exclusion URLs.
     */
    static String sel_store_id="",sel_to_store_id="";
    String jsonResult10="",prouduct_id="",prouduct_name="";
    String jsonResult9="";
    String ModifiedDate="",modif_name="",CreatedDate="",created_name="",Refference_No="",store_nm="",jsonResultmed="",jsonResult="",jsonResult4="",StorId="",StoreName="";
    DatabaseHelper db;
    /**
     * Scratch fields filled just before each db.insert_stock_item call by the add buttons and the
     * line loader; they are overwritten by each call, so nothing relies on their older values.
     */
    String pdate="",ref_no="",product_id="",product_name="",supplier_name="",bill_no="",bill_amt="",free_qty="",quanty="",p_rate="",unitp="";
    static TableLayout tbl_products,tbl_products_raw;
    List<StringWithTag> list=new ArrayList<StringWithTag>();
    /**
     * Both endpoints are built at field initialisation, so splash.ip_address is read when the
     * activity object is constructed, not at each request.
     */
    private String path10 = "http://"+splash.ip_address+"/save_production_master.php";
    private String path11= "http://"+splash.ip_address+"/save_product.php";
    private HTTPURLConnection service;
    String supplier_id="";
    int success=0;
    int success2=0;
    private JSONObject json;
    private JSONObject json2;
    ProgressDialog pDialog3;
    String et_flag="";
    ArrayAdapter<StringWithTag> adap3,adap4;
    String jsonResult12="";
    static String to_store_nm="";
    String jsonResultsv="",jsonResultmed_store="";
    /**
     * Holds the add-store dialog so the save-store response handler can dismiss it after a
     * successful save.
     */
    AlertDialog m_grp_dailog;
    String supp_name="",TradeDiscount="", Invoice_Amount="", Roundoff="",RefferencePrefix="", Supplier_InvoiceNo="", SupplierId="", PurchaseDate="",POId="",Subtotal="",
            DiscountPercent="", DiscountAmount="", TaxebleAmount="", VAT_Per="", VAT_Amount="",IGST_Per="",IGST_Amount="",CGST_Per="", CGST_Amount="",
            SGST_Per="", SGST_Amount="", Other_Per="", Other_Amount="",Freight="", HotelID="", UserId="",store_name="";
    /**
     * Receives the integer "success" value returned by the master save request, turned into text.
     */
    static String purchase_id="";
    String jsonResult8="",rc_purchase_id="";
    String ProductId="",Qty="",Free_Qty="",PurchaseRate="", Amount="", EntryDate="",PartyNo="",StoreId="";
    ProgressDialog pDialog2;
    TableLayout tbl_m_grps,tbl_m_grp_deleted;
    Spinner spn_stores,spn_to_stores;
    EditText et_qty_two;
    LinearLayout lay_qty_two;
    Button btn_reg_cls,btn_add,btn_add_output;
    /**
     * Overwritten by each element of a "result2" array in the store responses, so after parsing it
     * holds the last element's SecondaryUnit_Applicable value.
     */
    static String str_secondary_unit_applicable="";
    String qty2="",str_unit2="";
    String unitp2="",Qty2="";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below; every lookup returns null
        // without it.
        setContentView(R.layout.activity_production);
        db=new DatabaseHelper(this);
        service = new HTTPURLConnection();
        // The purchase id comes from the launching intent and is placed straight into the detail,
        // line-fetch and save requests; with no extra it is null and concatenates as the text
        // "null".
        rc_purchase_id=getIntent().getStringExtra("purchase_id");

        et_bill_nm=(EditText)findViewById(R.id.et_bill_nm);
        et_prod_name=(AutoCompleteTextView)findViewById(R.id.et_prod_name);
        et_prod_name_output=(AutoCompleteTextView)findViewById(R.id.et_prod_name_output);
        et_qty=(EditText)findViewById(R.id.et_qty);
        et_free_qty=(EditText)findViewById(R.id.et_free_qty);
        et_rate=(EditText)findViewById(R.id.et_rate);
        et_amount=(EditText)findViewById(R.id.et_amount);
        et_sub_tot=(EditText)findViewById(R.id.et_sub_tot);
        et_qty_output=(EditText)findViewById(R.id.et_qty_output);
        et_supplier_name=(AutoCompleteTextView)findViewById(R.id.et_supplier_name);
        refno=(TextView)findViewById(R.id.refno);
        purch_date=(TextView)findViewById(R.id.purch_date);
        unit=(TextView)findViewById(R.id.unit);
        unit_output=(TextView)findViewById(R.id.unit_output);
        txt_stock_qty=(TextView)findViewById(R.id.txt_stock_qty);
        txt_stock_qty2=(TextView)findViewById(R.id.txt_stock_qty2);
        txt_unit2=(TextView)findViewById(R.id.txt_unit2);
        txt_unit=(TextView)findViewById(R.id.txt_unit);
        txt_form_cap=(TextView)findViewById(R.id.txt_form_cap);
        txt_product_id=(TextView)findViewById(R.id.txt_product_id);
        txt_supplier_id=(TextView)findViewById(R.id.txt_supplier_id);
        spn_stores=(Spinner)findViewById(R.id.spn_stores);
        spn_to_stores=(Spinner)findViewById(R.id.spn_to_stores);
        btn_add_store=(Button)findViewById(R.id.btn_add_store);
        btn_add_supp=(Button)findViewById(R.id.btn_add_supp);
        btn_add_product=(Button)findViewById(R.id.btn_add_product);
        btn_add_output=(Button)findViewById(R.id.btn_add_output);
        btn_add=(Button)findViewById(R.id.btn_add);
        btn_modify=(Button)findViewById(R.id.btn_modify);
        btn_save=(Button)findViewById(R.id.btn_save);

        // Opens the add-store dialog, whose successful save reloads the store spinners.
        btn_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_store();
            }
        });

        btn_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes the preference synchronously, so the value is stored before
                // SupplierMaster starts and can read it.
                splash.loginPrefsEditor.putString("supplier_from","purchase");
                splash.loginPrefsEditor.commit();
                Intent i=new Intent(getApplicationContext(), SupplierMaster.class);
                startActivity(i);
            }
        });

        btn_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the supplier button: records the caller in preferences, then
                // opens menu_form to create a product.
                splash.loginPrefsEditor.putString("product_from","purchase");
                splash.loginPrefsEditor.commit();
                Intent i=new Intent(getApplicationContext(), menu_form.class);
                startActivity(i);
            }
        });

        btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
        tbl_products=(TableLayout)findViewById(R.id.tbl_products) ;
        tbl_products_raw=(TableLayout)findViewById(R.id.tbl_products_raw) ;

        // The subtotal starts at "0" so a save posts a number when nothing else sets it; modify
        // mode overwrites it with the stored value.
        et_sub_tot.setText("0");

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(calendar.MONTH);
        day = calendar.get(calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so 1 is added before display; flag is still empty here,
        // and showDate formats both branches the same way.
        showDate(year, month+1, day);

        // Both local product tables are emptied on every launch, so lines from an earlier screen
        // are not uploaded with this record; the modify loader and the add buttons then insert
        // into them.
        db.deleteAll_products();
        db.deleteAll_products_op();

        // Setting flag before opening the picker selects the "purchase" branch in showDate when
        // the date is chosen.
        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag="purchase";
                setDate(view);
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The three watchers share one scheme: beforeTextChanged marks a deletion when fewer
        // characters replace more (after < count). On typing, a server search runs with the
        // trimmed text. On deletion, the chosen id is cleared, so an edited name can never keep
        // the id of the earlier selection.
        et_supplier_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (after < count) {
                    isBackspaceClicked_supp = true;
                } else {
                    isBackspaceClicked_supp = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Typing runs a search on every change, including the setText done when a
                // suggestion is picked or when modify mode fills the field, so one selection can
                // cause one more request.
                if (!isBackspaceClicked_supp) {
                    String emp_name= et_supplier_name.getText().toString().trim();
                    accessWebService_for_supplier_list(emp_name);
                } else {
                    txt_supplier_id.setText("");
                }
            }
        });

        et_prod_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (after < count) {
                    isBackspaceClicked = true;
                } else {
                    isBackspaceClicked = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // et_flag is set before the request so ListDrawer_for_product_auto attaches its
                // results to the input field; the flag is shared with the output watcher, and the
                // value written last decides the target when responses cross.
                if (!isBackspaceClicked) {
                    et_flag="raw";
                    String product_name= et_prod_name.getText().toString().trim();
                    accessWebService_for_prod_name_auto(product_name);
                } else {
                    // Deleting any character drops the selected product id, quantity and unit, so
                    // btn_add then rejects the line until a suggestion is picked again.
                    txt_product_id.setText("");
                    et_qty.setText("");
                    unit.setText("");
                }
            }
        });

        et_prod_name_output.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (after < count) {
                    isBackspaceClicked_op = true;
                } else {
                    isBackspaceClicked_op = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Mirror of the input watcher, with et_flag "pro" routing suggestions to the
                // output field; both watchers write the same txt_product_id view.
                if (!isBackspaceClicked_op) {
                    et_flag="pro";
                    String product_name= et_prod_name_output.getText().toString().trim();
                    accessWebService_for_prod_name_auto(product_name);
                } else {
                    txt_product_id.setText("");
                    et_qty_output.setText("");
                    unit_output.setText("");
                }
            }
        });

        // The tag is parsed as an int and turned back into text, so a store row whose StorId is
        // not an integer throws NumberFormatException here.
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                StringWithTag swt = (StringWithTag) arg0.getItemAtPosition(arg2);
                int tag = Integer.parseInt(swt.tag.toString());

                store_nm=swt.string;
                sel_store_id=Integer.toString(tag);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Records the destination store; this id goes into each inserted line and into
        // get_store_List_from's exclusion parameter.
        spn_to_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                StringWithTag swt = (StringWithTag) arg0.getItemAtPosition(arg2);
                int tag = Integer.parseInt(swt.tag.toString());

                to_store_nm=swt.string;
                sel_to_store_id=Integer.toString(tag);

                Log.d("itemmmid",sel_to_store_id);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Adds one input line after checks in this order: ledger name and id, product name and id,
        // quantity, then stock. An empty stock view counts as 0, so any positive quantity is
        // refused; for example qty 5 against stock 3 marks et_qty with "Stock Not Available". A
        // non-numeric quantity or stock throws NumberFormatException from parseFloat.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float qty=0,stock_qty=0;

                if(!(et_qty.getText().toString().trim().equals("")))
                    qty=Float.parseFloat(et_qty.getText().toString().trim());

                if(!(txt_stock_qty.getText().toString().trim().equals("")))
                    stock_qty=Float.parseFloat(txt_stock_qty.getText().toString().trim());

                // Both the visible name and the hidden id must be present; the id is set only by
                // choosing a suggestion, so free-typed names fail this check.
                if(!(et_supplier_name.getText().toString().trim().equals(""))&&!(txt_supplier_id.getText().toString().trim().equals(""))) {

                    if (!(et_prod_name.getText().toString().equals("")) && !(txt_product_id.getText().toString().trim().equals(""))) {
                        if (!(et_qty.getText().toString().trim().equals("")))
                        {
                            if(stock_qty<qty)
                            {
                                et_qty.setError("Stock Not Available");
                                et_qty.requestFocus();
                                et_qty.selectAll();
                            }
                            else {
                                pdate = purch_date.getText().toString().trim();
                                // Every line is stored with reference number "1"; the real
                                // reference is posted separately with the header.
                                ref_no = "1";
                                product_name = et_prod_name.getText().toString().trim();
                                supplier_name = et_supplier_name.getText().toString().trim();
                                bill_no = et_bill_nm.getText().toString().trim();
                                bill_amt = et_amount.getText().toString().trim();
                                free_qty = et_free_qty.getText().toString().trim();
                                quanty = et_qty.getText().toString().trim();
                                p_rate = et_rate.getText().toString().trim();
                                unitp = unit.getText().toString().trim();
                                String product_id = txt_product_id.getText().toString().trim();

                                Log.d("proddddoid",product_id);

                                // The row is written to local storage only, with type
                                // "production", both store ids as currently selected, and tag
                                // "raw" to separate input lines from output lines.
                                db.insert_stock_item(pdate, ref_no, product_id, product_name, supplier_name, supplier_id, bill_no, bill_amt, free_qty, quanty, p_rate, unitp,
                                        store_nm, "production", sel_store_id, sel_to_store_id, "raw", qty2, str_unit2);


                                et_qty.setText("");
                                et_free_qty.setText("");
                                et_rate.setText("");
                                et_amount.setText("");
                                // Clearing the product name counts as a deletion in its watcher,
                                // which also clears txt_product_id, et_qty and unit, so the next
                                // line needs a fresh selection.
                                et_prod_name.setText("");
                                et_prod_name.requestFocus();
                            }

                        } else {
                            // The toast is created with empty text and then given its message so
                            // that gravity, padding and background can be set on its view first;
                            // the same pattern repeats for every warning below.
                            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setText("Please Enter Quantity");

                            View view1 = toast.getView();

                            view1.setPadding(20, 20, 20, 20);
                            view1.setBackgroundColor(Color.parseColor("#0f70b7"));

                            toast.show();
                            et_qty.requestFocus();
                        }

                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setText("Please Enter Valid Product Name");

                        View view1 = toast.getView();

                        view1.setPadding(20, 20, 20, 20);
                        view1.setBackgroundColor(Color.parseColor("#0f70b7"));

                        toast.show();
                        et_prod_name.requestFocus();
                    }

                }else
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setText("Please Enter Valid Employee Name");

                    View view1 = toast.getView();
                    view1.setBackgroundColor(Color.parseColor("#0f70b7"));
                    view1.setPadding(20, 20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();
                }
            }
        });

        // Adds one output line with the same check order as btn_add, reading the product name and
        // quantity from the output fields and storing the row with tag "pro".
        btn_add_output.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float qty=0,stock_qty=0;

                if(!(et_qty.getText().toString().trim().equals("")))
                    qty=Float.parseFloat(et_qty.getText().toString().trim());

                if(!(txt_stock_qty.getText().toString().trim().equals("")))
                    stock_qty=Float.parseFloat(txt_stock_qty.getText().toString().trim());

                if(!(et_supplier_name.getText().toString().trim().equals(""))&&!(txt_supplier_id.getText().toString().trim().equals(""))) {

                    if (!(et_prod_name_output.getText().toString().equals("")) && !(txt_product_id.getText().toString().trim().equals(""))) {
                        if (!(et_qty_output.getText().toString().trim().equals("")))
                        {
                            if(stock_qty<qty)
                            {
                                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                toast.setText("Stock Not Available");

                                View view1 = toast.getView();

                                view1.setPadding(20, 20, 20, 20);
                                view1.setBackgroundColor(Color.parseColor("#0f70b7"));

                                toast.show();
                                et_qty.requestFocus();
                            }
                            else {
                                pdate = purch_date.getText().toString().trim();
                                ref_no = "1";
                                product_name = et_prod_name_output.getText().toString().trim();
                                supplier_name = et_supplier_name.getText().toString().trim();
                                bill_no = et_bill_nm.getText().toString().trim();
                                bill_amt = et_amount.getText().toString().trim();
                                free_qty = et_free_qty.getText().toString().trim();
                                quanty = et_qty_output.getText().toString().trim();
                                p_rate = et_rate.getText().toString().trim();
                                unitp = unit.getText().toString().trim();
                                String product_id = txt_product_id.getText().toString().trim();

                                Log.d("proddddoid",product_id);

                                db.insert_stock_item(pdate, ref_no, product_id, product_name, supplier_name, supplier_id, bill_no, bill_amt, free_qty, quanty,
                                        p_rate, unitp, store_nm, "production", sel_store_id, sel_to_store_id, "pro",qty2,str_unit2);


                                // Clearing the output name fires the output watcher's deletion
                                // branch, which also clears the shared txt_product_id.
                                et_qty_output.setText("");
                                et_free_qty.setText("");
                                et_rate.setText("");
                                et_amount.setText("");
                                et_prod_name_output.setText("");
                                et_prod_name_output.requestFocus();
                            }

                        } else {
                            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                            toast.setText("Please Enter Quantity");

                            View view1 = toast.getView();

                            view1.setPadding(20, 20, 20, 20);
                            view1.setBackgroundColor(Color.parseColor("#0f70b7"));

                            toast.show();
                            et_qty.requestFocus();
                        }

                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setText("Please Enter Valid Product Name");

                        View view1 = toast.getView();

                        view1.setPadding(20, 20, 20, 20);
                        view1.setBackgroundColor(Color.parseColor("#0f70b7"));

                        toast.show();
                        et_prod_name.requestFocus();
                    }

                }else
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setText("Please Enter Valid Employee Name");

                    View view1 = toast.getView();
                    view1.setBackgroundColor(Color.parseColor("#0f70b7"));
                    view1.setPadding(20, 20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();
                }
            }
        });

        // Copies the header values from the views into the fields PostDataTOServer_save_purchase
        // posts, then checks bill number, ledger name and that tbl_products has more than its
        // single header row before sending with db_action "modify".
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SupplierId=txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
                PurchaseDate = purch_date.getText().toString().trim();
                Subtotal = et_sub_tot.getText().toString().trim();
                Refference_No=refno.getText().toString().trim();

                Log.d("purchasedate",PurchaseDate);

                if (et_bill_nm.getText().toString().trim().equals("")) {
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                } else if (et_supplier_name.getText().toString().trim().equals("")) {
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                } else if (tbl_products.getChildCount() == 1)
                {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                }else {
                    // A new HTTPURLConnection is created for each request and read by the task's
                    // doInBackground.
                    service = new HTTPURLConnection();
                    db_action="modify";
                    new PostDataTOServer_save_purchase().execute();
                }
            }
        });

        // When the rate field loses focus and both quantity and rate are filled, amount = quantity
        // × rate as a float; for example 2.5 and 40 give 100.0, shown as "100.0". Non-numeric text
        // throws NumberFormatException from Float.valueOf.
        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if(b==false)
                {

                    if (!(et_qty.getText().toString().trim().equals("")) && !(et_rate.getText().toString().trim().equals("")))
                    {
                        String qty, rate;
                        qty = et_qty.getText().toString().trim();
                        rate = et_rate.getText().toString().trim();

                        if (qty.equals("") && rate.equals("")) {
                            Toast.makeText(Production.this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();

                        } else {
                            float qanty=0,rat=0,total;
                            qanty=Float.valueOf(qty);
                            rat=Float.valueOf(rate);

                            total = qanty * rat;

                            et_amount.setText(String.valueOf(total));
                        }
                    }
                }

            }
        });

        // Same header capture and checks as btn_modify; only db_action differs, "save" instead of
        // "modify", and the server receives the same purchase id in both cases.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SupplierId=txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
                PurchaseDate = purch_date.getText().toString().trim();
                Subtotal = et_sub_tot.getText().toString().trim();
                Refference_No=refno.getText().toString().trim();

                Log.d("purchasedate",PurchaseDate);

                if (et_bill_nm.getText().toString().trim().equals("")) {
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                } else if (et_supplier_name.getText().toString().trim().equals("")) {
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                } else if (tbl_products.getChildCount() == 1)
                {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                }else {
                    service = new HTTPURLConnection();
                    db_action="save";
                    new PostDataTOServer_save_purchase().execute();
                }
            }
        });

        // Loads the stores into both spinners; its parser also rebuilds the two table header rows.
        get_store_spinner();

        // The mode comes from a static flag on frg_production_master set before this screen opens;
        // only modify mode loads existing data.
        if(frg_production_master.flag_save_modify.equals("modify"))
        {
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            txt_form_cap.setText("Modify Production Maser");
            get_purchase_details();
        }else
        {
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            txt_form_cap.setText("Add New Production Maser");
        }
    }

    /**
     * Starts the chained modify load: header details first, then (from the header parser) the line
     * list.
     */
    public void get_purchase_details()
    {
        String outurl = "http://"+splash.ip_address+"/get_production_details.php?purchase_id="+rc_purchase_id;
        Log.d("outurl", outurl);
        new JsonReadTask_for_outlet_details().execute(outurl);
    }

    /**
     * Fetches the production header. The progress dialog is not cancelable, so the user waits
     * until onPostExecute dismisses it.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(Production.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        /**
         * The response body is stored in jsonResult8 and null is returned; on a protocol or I/O
         * error the field becomes "", which makes the parser's JSONObject constructor throw a
         * JSONException that it swallows.
         */
        protected String doInBackground(String... urls) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult8 = "";

                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Lines are joined without separators, which is harmless for JSON; a read error stops the
         * loop and returns what was read so far.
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
            // Parsing runs before the dialog is dismissed, so the fields are filled by the time
            // the user can interact.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }

    /**
     * Copies each "result" element into the header fields and views, so with several elements the
     * last one wins. Filling et_supplier_name starts a supplier search through its watcher. The
     * line fetch starts afterwards because ListDrwaer_for_prod_list reads the reference, ledger
     * and bill number from these views.
     */
    public void ListDrwaer_for_outlet_details() {

        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult8);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    Refference_No=jsonObject.optString("Refference_No");
                    Supplier_InvoiceNo=jsonObject.optString("InvoiceNo");
                    SupplierId = jsonObject.optString("SupplierId");
                    txt_supplier_id.setText(SupplierId);
                    supp_name=jsonObject.optString("supp_name");
                    PurchaseDate=jsonObject.optString("PurchaseDate");
                    Subtotal=jsonObject.optString("Subtotal");
                    created_name=jsonObject.optString("name");
                    CreatedDate=jsonObject.optString("CreatedDate");
                    modif_name=jsonObject.optString("modif_name");
                    ModifiedDate=jsonObject.optString("ModifiedDate");

                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);
                    et_bill_nm.setText(Supplier_InvoiceNo);
                    et_supplier_name.setText(supp_name);
                    et_sub_tot.setText(Subtotal);
                }
            }

            accessWebService_for_get_all_products_list();

        } catch (JSONException e) {
        }
    }

    /**
     * Clears store_list_from, then requests the hotel's stores with the selected destination store
     * id as other_item_id; the parser fills spn_stores.
     */
    public void get_store_List_from()
    {
        store_list_from.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id","");

        String outurl = "http://"+splash.ip_address+"/get_all_stores_from.php?hotel_id="+ hotel_id+"&other_item_id="+sel_to_store_id;
        Log.d("from_url", outurl);
        new JsonReadTask_for_settl_List().execute(outurl);
    }

    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult7 = "";

                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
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
     * Builds one StringWithTag per store (name shown, StorId as tag) and replaces spn_stores'
     * adapter only when at least one row arrives.
     */
    public void ListDrwaer_for_settlment_list() {

        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult7);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    StorId=jsonObject.optString("StorId");
                    StoreName = jsonObject.optString("StoreName");
                    store_list_from.add(new StringWithTag(StoreName,StorId,""));
                }

                adap3 = new ArrayAdapter<>(Production.this, R.layout.spinner_item,  store_list_from);
                spn_stores.setAdapter(adap3);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Counterpart of get_store_List_from: requests stores with the selected source store as
     * other_item_id and fills spn_to_stores.
     */
    public void get_store_List_to_spn()
    {
        store_list_to_spn.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id","");

        String outurl = "http://"+splash.ip_address+"/get_all_stores_from.php?hotel_id="+ hotel_id+"&other_item_id="+sel_store_id;
        Log.d("from_url", outurl);
        new JsonReadTask_for_settl_List_to_spn().execute(outurl);
    }

    private class JsonReadTask_for_settl_List_to_spn extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResult12 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult12 = "";

                e.printStackTrace();
            } catch (IOException e) {
                jsonResult12 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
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
            ListDrwaer_for_settlment_list_to_spn();
        }
    }

    /**
     * Fills spn_to_stores from "result", takes the secondary-unit setting from "result2", then
     * rebuilds both table headers through init and init2.
     */
    public void ListDrwaer_for_settlment_list_to_spn() {

        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult12);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            JSONArray jsonArray2 = jsonRootObject.optJSONArray("result2");

            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    StorId=jsonObject.optString("StorId");
                    StoreName = jsonObject.optString("StoreName");
                    store_list_to_spn.add(new StringWithTag(StoreName,StorId,""));
                }

                adap4 = new ArrayAdapter<>(Production.this, R.layout.spinner_item,  store_list_to_spn);
                spn_to_stores.setAdapter(adap4);
            }

            if (jsonArray2.length() != 0) {

                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                    str_secondary_unit_applicable=jsonObject.optString("SecondaryUnit_Applicable");
                }
            }

            init();
            init2();
        } catch (JSONException e) {

        }
    }

    @Override
    public void onResume() 
    {
        super.onResume();
    }

    /**
     * Stops at the first match in each loop. The first loop removes from store_list the entry at
     * the index where adap4 holds to_store_nm; the second removes from store_list_to the entry
     * where adap3 holds store_nm. Both adapters must already exist, or getCount throws
     * NullPointerException.
     */
    public void select_spinners()
    {
        for(int i=0;i<adap3.getCount();i++)
        {
            if(to_store_nm.trim().equals(adap4.getItem(i).toString())){
                store_list.remove(i);
                break;
            }
        }

        for(int j=0;j<adap4.getCount();j++)
        {
            if(store_nm.trim().equals(adap3.getItem(j).toString())){
                store_list_to.remove(j);
                break;
            }
        }

    }

    /**
     * Requests all stores of the hotel into store_list_to; the parser sets one adapter on both
     * spinners.
     */
    public void get_store_List_to()
    {
        store_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id","");

        String outurl = "http://"+splash.ip_address+"/get_all_stores.php?hotel_id="+ hotel_id;
        new JsonReadTask_for_settl_List_to().execute(outurl);
    }

    private class JsonReadTask_for_settl_List_to extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult10 = "";

                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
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
            ListDrwaer_for_settlment_list_to();
        }
    }

    /**
     * Because both spinners share adap4, they show the same list, while their listeners still keep
     * separate selected ids.
     */
    public void ListDrwaer_for_settlment_list_to() {

        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult10);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    StorId=jsonObject.optString("StorId");
                    StoreName = jsonObject.optString("StoreName");
                    store_list_to.add(new StringWithTag(StoreName,StorId,""));
                }

                adap4 = new ArrayAdapter<>(Production.this, R.layout.spinner_item,  store_list_to);
                spn_to_stores.setAdapter(adap4);
                spn_stores.setAdapter(adap4);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * Requests the stored lines of the record being modified; the hotel id read here is not used
     * in the URL.
     */
    public void accessWebService_for_get_all_products_list() {

        splash.loginPreferences.getString("hotel_id","");

        String resturl = "http://" + splash.ip_address + "/get_all_products_raw_production.php?purchase_id="+rc_purchase_id;
        JsonReadTask_for_prod_List task = new JsonReadTask_for_prod_List();

        Log.d("product_url", resturl);
        task.execute(resturl);
    }

    private class JsonReadTask_for_prod_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls)
        {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResult9= inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult9 = "";

                e.printStackTrace();
            } catch (IOException e) {
                jsonResult9 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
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
        protected void onPostExecute(String result)
        {
            ListDrwaer_for_prod_list();
        }
    }

    /**
     * Inserts each stored line into local storage as type "production": "result" rows with an
     * empty tag and "result2" rows with tag "pro". Date is empty, and reference, ledger and bill
     * number come from the views the header parser just filled. Both store ids are the current
     * spinner selections, not values from the response. The loop also overwrites store_nm, so
     * later lines added by the buttons reuse the last loaded store name until a spinner selection
     * changes it.
     */
    public void ListDrwaer_for_prod_list() {

        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult9);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            JSONArray jsonArray2 = jsonRootObject.optJSONArray("result2");


            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    prouduct_id=jsonObject.optString("prouduct_id");
                    prouduct_name = jsonObject.optString("prouduct_name");
                    Qty=jsonObject.optString("Qty");
                    unitp = jsonObject.optString("Unit");
                    Qty2 = jsonObject.optString("Qty2");
                    unitp2 = jsonObject.optString("Unit2");
                    Free_Qty=jsonObject.optString("Free_Qty");
                    PurchaseRate=jsonObject.optString("PurchaseRate");
                    Amount=jsonObject.optString("Amount");
                    store_nm=jsonObject.optString("store_nm");

                    String reference_no = refno.getText().toString().trim();
                    supplier_name=et_supplier_name.getText().toString().trim();
                    supplier_id=txt_supplier_id.getText().toString().trim();
                    bill_no=et_bill_nm.getText().toString().trim();

                    db.insert_stock_item("",reference_no,prouduct_id,prouduct_name,supplier_name,supplier_id,
                            bill_no,Amount,Free_Qty,Qty,PurchaseRate,unitp,store_nm,"production",sel_store_id,
                            sel_to_store_id,"",Qty2,unitp2);
                }
            }

            if (jsonArray2.length() != 0) {

                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                    prouduct_id=jsonObject.optString("prouduct_id");
                    prouduct_name = jsonObject.optString("prouduct_name");
                    Qty=jsonObject.optString("Qty");
                    unitp = jsonObject.optString("Unit");
                    Qty2 = jsonObject.optString("Qty2");
                    unitp2 = jsonObject.optString("Unit2");
                    Free_Qty=jsonObject.optString("Free_Qty");
                    PurchaseRate=jsonObject.optString("PurchaseRate");
                    Amount=jsonObject.optString("Amount");
                    store_nm=jsonObject.optString("store_nm");

                    String reference_no = refno.getText().toString().trim();
                    supplier_name=et_supplier_name.getText().toString().trim();
                    supplier_id=txt_supplier_id.getText().toString().trim();
                    bill_no=et_bill_nm.getText().toString().trim();

                    db.insert_stock_item("",reference_no,prouduct_id,prouduct_name,supplier_name,supplier_id,
                            bill_no,Amount,Free_Qty,Qty,PurchaseRate,unitp,store_nm,"production",sel_store_id,
                            sel_to_store_id,"pro",Qty2,unitp2);
                }
            }


        } catch (JSONException e) {
        }
    }

    /**
     * Clears list before the request so repeated calls, for example after adding a store, do not
     * duplicate entries.
     */
    private void get_store_spinner() {
        list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id","");

        String storeurl = "http://"+splash.ip_address+"/get_all_stores.php?hotel_id="+ hotel_id;
        Log.d("storeurl", storeurl);
        new JsonReadTask_for_store_List().execute(storeurl);
    }

    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls)
        {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResult4= inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult4 = "";

                e.printStackTrace();
            } catch (IOException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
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
        protected void onPostExecute(String result)
        {
            ListDrwaer_for_store_list();
        }
    }

    /**
     * One adapter instance backs both spinners, so they always show the same stores. result2
     * supplies the secondary-unit setting. init and init2 run even when both arrays are empty, but
     * not when parsing throws.
     */
    private void ListDrwaer_for_store_list() {

        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult4);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            JSONArray jsonArray2 = jsonRootObject.optJSONArray("result2");


            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    StorId=jsonObject.optString("StorId");
                    StoreName = jsonObject.optString("StoreName");
                    list.add(new StringWithTag(StoreName,StorId,""));
                }

                ArrayAdapter<StringWithTag> store_adapter = new ArrayAdapter<>(Production.this, R.layout.spinner_item,  list);
                spn_stores.setAdapter(store_adapter);
                spn_to_stores.setAdapter(store_adapter);
            }

            if (jsonArray2.length() != 0) {

                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                    str_secondary_unit_applicable=jsonObject.optString("SecondaryUnit_Applicable");
                }
            }

            init();
            init2();

        } catch (JSONException e) {
        }
    }


    /**
     * showDialog(999) uses the activity's managed dialog, which onCreateDialog builds the first
     * time; after that the same picker is reused.
     */
    private void setDate(View view) {
        showDialog(999);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // The picker starts at the year, month and day read in onCreate; month is passed
        // zero-based, as DatePickerDialog expects.
        if (id == 999) {
            datepick= new DatePickerDialog(this, myDateListener, year, month,day);
            return datepick;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int year,int month, int day) {
            // The picker reports a zero-based month, so 1 is added before formatting.
            showDate(year, month + 1, day);
        }
    };

    /**
     * Formats the date as day-month-year with no zero padding, so month index 0 appears as 1 and
     * single-digit days stay one digit; both branches write the same text to purch_date.
     */
    private void showDate(int year, int month, int day) {

        if(flag.equals("purchase"))
        {
            purch_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));

        }else
        {
            purch_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }

    }

    private void accessWebService_for_prod_name_auto(String prod_name_auto) {
        String hotel_id = splash.loginPreferences.getString("hotel_id","");

        try {
            // The typed name is URL-encoded so spaces and symbols survive in the query; on the
            // encoding error the raw text is used.
            prod_name_auto= URLEncoder.encode(prod_name_auto,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The current source store id is sent with the search, so results reflect whichever store
        // is selected when the user types.
        String url = "http://" + splash.ip_address + "/product_auto.php?hotel_id="+hotel_id+"&menu_name="+prod_name_auto+"&store_id="+sel_store_id;
        Log.d("produrl", url);
        new JsonReadTask_for_med_ProdNameAuto().execute(url);
    }

    /**
     * Searches ledgers by name; the results feed the et_supplier_name suggestions through
     * ListDrawer_for_suppliername_auto.
     */
    private void accessWebService_for_supplier_list(String ledger_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id","");

        try {
            ledger_name= URLEncoder.encode(ledger_name,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://" + splash.ip_address + "/emp_name_auto.php?hotel_id="+hotel_id+"&LedgerName="+ledger_name;
        new JsonReadTask_for_med_SupplierNameAuto().execute(url);
    }

    /**
     * Stores the ledger search response in jsonResultmed, or "" on failure, and then calls the
     * ledger suggestion parser.
     */
    private class JsonReadTask_for_med_SupplierNameAuto extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls)
        {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResultmed= inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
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
            ListDrawer_for_suppliername_auto();
        }
    }

    /**
     * Stores the product search response in jsonResult, or "" on failure; the parser uses et_flag
     * to decide which field gets the suggestions.
     */
    private class JsonReadTask_for_med_ProdNameAuto extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls)
        {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResult= inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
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
     * Builds two lists from "result": the names shown in the dropdown and a composite record per
     * product that the click handlers split back into fields. Both lists are sorted separately,
     * and a click uses its position to index the composite list, so the two sorted orders must
     * line up. Field order after splitting: 0 name, 1 id, 2 rate, 3 unit, 4 second unit, 5 stock,
     * 6 second stock.
     */
    private void ListDrawer_for_product_auto() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            String menuName[] = new String[jsonArray.length()];
            List<String> menuslist = new ArrayList<String>();
            List<String> menuslist_rate_disp = new ArrayList<String>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                menuName[i] = jsonObject.optString("MenuName");
                String MenuId = jsonObject.optString("MenuID");
                String PurchaseRate = jsonObject.optString("PurchaseRate");
                String Sec_Unit=jsonObject.optString("Unit2");
                String unit = jsonObject.optString("Unit");
                String stock = jsonObject.optString("Stock");
                String stock2= jsonObject.optString("Stock2");

                // Empty units become "-", so the unit parts of the record always hold visible
                // text.
                if(unit.equals(""))
                    unit="-";

                if(Sec_Unit.equals(""))
                    Sec_Unit="-";

                menuslist.add(menuName[i]);
                // name, id, rate, unit, second unit, stock and second stock joined by a separator, split again on selection
                menuslist_rate_disp.add(menuName[i] + "2019-#@321" + MenuId + "2019-#@321" + PurchaseRate+ "2019-#@321" + unit+ "2019-#@321" + Sec_Unit+ "2019-#@321" + stock+ "2019-#@321" + stock2);
            }
            Collections.sort(menuslist_rate_disp);
            Collections.sort(menuslist);

            // The row view gets padding, a border and black text because the adapter uses the
            // application context, not the activity's themed context.
            final ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,menuslist) {

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setPadding(10,10,0,10 );
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);
                    return v;

                }
            };
            adapter.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);

            // et_flag, set by the watcher that started the request, decides whether the input or
            // the output field receives this adapter and click handler.
            if(et_flag.equals("raw")) {
                Log.d("autoccc","raw");
                et_prod_name.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView< ? > adapterView, View view, int i, long l) {
                        String selected_record = menuslist_rate_disp.get(i).toString().trim();
                        Log.d("datsdsar",selected_record);

                        String[] separated = selected_record.split("2019-#@321");

                        et_prod_name.setText(separated[0]);

                        // A unit of "0.00" is shown as a blank unit.
                        if(separated[3].equals("0.00"))
                            unit.setText(" ");
                        else
                            unit.setText(separated[3]);

                        // Writing the id here is what lets btn_add pass its product check; the
                        // rate, stock and unit views are refreshed from the same record.
                        txt_product_id.setText(separated[1]);

                        et_rate.setText(separated[2]);
                        et_qty.requestFocus();
                        // Free quantity defaults to "0" on each selection.
                        et_free_qty.setText("0");

                        txt_stock_qty.setText(separated[5]);
                        txt_unit.setText("  "+separated[3]);

                        txt_stock_qty2.setText(separated[6]);
                        txt_unit2.setText("  "+separated[4]);

                    }
                });
            }else
            {
                Log.d("autoccc","pro");
                et_prod_name_output.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                et_prod_name_output.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView< ? > adapterView, View view, int i, long l) {
                        String selected_record = menuslist_rate_disp.get(i).toString().trim();
                        Log.d("datsdsar",selected_record);

                        String[] separated = selected_record.split("2019-#@321");

                        // Output selection fills the output name but writes the rate, unit, id and
                        // stock into the same shared views the input selection uses.
                        et_prod_name_output.setText(separated[0]);

                        if(separated[3].equals("0.00"))
                            unit.setText(" ");
                        else
                            unit.setText(separated[3]);

                        txt_product_id.setText(separated[1]);

                        et_rate.setText(separated[2]);
                        et_qty_output.requestFocus();
                        et_free_qty.setText("0");

                        txt_stock_qty.setText(separated[5]);
                        txt_unit.setText("  "+separated[3]);

                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the ledger name list shown in the dropdown and a parallel "name separator id" list.
     * The click handler maps the chosen item back with indexOf, because filtering changes dropdown
     * positions, then splits the record at that index and takes part 1 as the ledger id.
     */
    private void ListDrawer_for_suppliername_auto() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            String menuNameswithId[] = new String[jsonArray.length()];
            List<String> menuslist = new ArrayList<String>();
            // The LinkedHashSet is built from an empty list, so supplier_list starts empty and
            // gets one entry per response row, duplicates included.
            final List<String> supplier_list = new ArrayList<String>(new LinkedHashSet(menuslist));
            final List<String> supp_ids_ids = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                menuNameswithId[i] = jsonObject.optString("LedgerName");
                String ledgerid = jsonObject.optString("LedgerId");
                supplier_list.add(menuNameswithId[i]);
                supp_ids_ids.add(menuNameswithId[i] + "2019-#@321" + ledgerid);
            }
            Collections.sort(supplier_list);
            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, supplier_list) {

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setPadding(10,10,0,10 );
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);
                    return v;

                }
            };
            adapter.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);
            et_supplier_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            et_supplier_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // getItemAtPosition returns the filtered item, and indexOf turns it into an
                    // index in the full list; with duplicate names the first match is used.
                    i = supplier_list.indexOf(adapterView.getItemAtPosition(i));
                    String supplier_name = supplier_list.get(i).trim();
                    // This setText fires the ledger watcher's typing branch, which starts another
                    // search.
                    et_supplier_name.setText(supplier_name);
                    String selected_record = supp_ids_ids.get(i).trim();
                    String[] separated = selected_record.split("2019-#@321");
                    txt_supplier_id.setText(separated[1]);
                    et_prod_name.requestFocus();
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds tbl_products to hold only a header row, so its child count is 1 afterwards; the
     * save and modify checks depend on that count. The column header texts match the values stored
     * for each line.
     */
    private void init() {
        tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView tv4 = new TextView(this);
        tv4.setText("  X");
        tv4.setTextColor(Color.parseColor("#0f70b7"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        tv4.setGravity(Gravity.CENTER);
        tr.addView(tv4);

        TextView tv_sno = new TextView(this);
        tv_sno.setText("No. ");
        tv_sno.setTextColor(Color.parseColor("#000000"));
        tv_sno.setTypeface(tv_sno.getTypeface(), Typeface.BOLD);
        tv_sno.setGravity(Gravity.CENTER);
        tr.addView(tv_sno);

        TextView tv_prod_nm = new TextView(this);
        tv_prod_nm.setText("Product ");
        tv_prod_nm.setGravity(Gravity.LEFT);
        tv_prod_nm.setTextColor(Color.parseColor("#000000"));
        tv_prod_nm.setTypeface(tv_prod_nm.getTypeface(), Typeface.BOLD);
        tr.addView(tv_prod_nm);

        TextView tv_qty = new TextView(this);
        tv_qty.setText("Qty ");
        tv_qty.setGravity(Gravity.LEFT);
        tv_qty.setTextColor(Color.parseColor("#000000"));
        tv_qty.setTypeface(tv_qty.getTypeface(), Typeface.BOLD);
        tr.addView(tv_qty);

        TextView tv_unit = new TextView(this);
        tv_unit.setText("Unit ");
        tv_unit.setGravity(Gravity.LEFT);
        tv_unit.setTextColor(Color.parseColor("#000000"));
        tv_unit.setTypeface(tv_unit.getTypeface(), Typeface.BOLD);
        tr.addView(tv_unit);

        TextView tv_rate = new TextView(this);
        tv_rate.setText("Rate ");
        tv_rate.setGravity(Gravity.LEFT);
        tv_rate.setTextColor(Color.parseColor("#000000"));
        tv_rate.setTypeface(tv_rate.getTypeface(), Typeface.BOLD);

        TextView tv_amt = new TextView(this);
        tv_amt.setText("Amount ");
        tv_amt.setGravity(Gravity.LEFT);
        tv_amt.setTextColor(Color.parseColor("#000000"));
        tv_amt.setTypeface(tv_amt.getTypeface(), Typeface.BOLD);

        TextView tv_store = new TextView(this);
        tv_store.setText("Store ");
        tv_store.setGravity(Gravity.LEFT);
        tv_store.setTextColor(Color.parseColor("#000000"));
        tv_store.setTypeface(tv_store.getTypeface(), Typeface.BOLD);
        tr.addView(tv_store);

        tbl_products.addView(tr);
    }

    /**
     * Same header-only rebuild for tbl_products_raw.
     */
    private void init2() {
        tbl_products_raw.removeAllViews();
        tbl_products_raw.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(this);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView tv4 = new TextView(this);
        tv4.setText("  X");
        tv4.setTextColor(Color.parseColor("#0f70b7"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        tv4.setGravity(Gravity.CENTER);
        tr.addView(tv4);

        TextView tv_sno = new TextView(this);
        tv_sno.setText("No. ");
        tv_sno.setTextColor(Color.parseColor("#000000"));
        tv_sno.setTypeface(tv_sno.getTypeface(), Typeface.BOLD);
        tv_sno.setGravity(Gravity.CENTER);
        tr.addView(tv_sno);

        TextView tv_prod_nm = new TextView(this);
        tv_prod_nm.setText("Product ");
        tv_prod_nm.setGravity(Gravity.LEFT);
        tv_prod_nm.setTextColor(Color.parseColor("#000000"));
        tv_prod_nm.setTypeface(tv_prod_nm.getTypeface(), Typeface.BOLD);
        tr.addView(tv_prod_nm);

        TextView tv_qty = new TextView(this);
        tv_qty.setText("Qty ");
        tv_qty.setGravity(Gravity.LEFT);
        tv_qty.setTextColor(Color.parseColor("#000000"));
        tv_qty.setTypeface(tv_qty.getTypeface(), Typeface.BOLD);
        tr.addView(tv_qty);

        TextView tv_unit = new TextView(this);
        tv_unit.setText("Unit ");
        tv_unit.setGravity(Gravity.LEFT);
        tv_unit.setTextColor(Color.parseColor("#000000"));
        tv_unit.setTypeface(tv_unit.getTypeface(), Typeface.BOLD);
        tr.addView(tv_unit);

        TextView tv_rate = new TextView(this);
        tv_rate.setText("Rate ");
        tv_rate.setGravity(Gravity.LEFT);
        tv_rate.setTextColor(Color.parseColor("#000000"));
        tv_rate.setTypeface(tv_rate.getTypeface(), Typeface.BOLD);

        TextView tv_amt = new TextView(this);
        tv_amt.setText("Amount ");
        tv_amt.setGravity(Gravity.LEFT);
        tv_amt.setTextColor(Color.parseColor("#000000"));
        tv_amt.setTypeface(tv_amt.getTypeface(), Typeface.BOLD);

        TextView tv_store = new TextView(this);
        tv_store.setText("Store ");
        tv_store.setGravity(Gravity.LEFT);
        tv_store.setTextColor(Color.parseColor("#000000"));
        tv_store.setTypeface(tv_store.getTypeface(), Typeface.BOLD);
        tr.addView(tv_store);

        tbl_products_raw.addView(tr);
    }

    /**
     * Shows a non-cancelable dialog for adding a store: typing searches existing store names and
     * fills the suggestions, and Save sends the name to save_store.php. The soft keyboard is
     * forced open when the dialog appears and toggled off by the close button.
     */
    private void alert_store()
    {
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.store_pop, null);
        Button btn_pop_cls = (Button)convertView.findViewById(R.id.btn_reg_cls);
        Button btn_store_save=(Button)convertView.findViewById(R.id.btn_store_save);
        et_store_nm=(AutoCompleteTextView)convertView.findViewById(R.id.et_store_nm);
        et_store_nm.requestFocus();

        et_store_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, including one caused by picking a suggestion, encodes the
                // text with Uri.encode and starts a new store search.
                String store_name_typed= et_store_nm.getText().toString().trim();
                store_name_typed=Uri.encode(store_name_typed);
                accessWebService_for_store_Auto(store_name_typed);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(Production.this);
        dialogBuilder.setView(convertView);
        dialogBuilder.setCancelable(false);
        m_grp_dailog = dialogBuilder.create();

        btn_pop_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_store_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // An empty name only shows a toast and leaves the dialog open.
                if (et_store_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(Production.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setText("Please Enter store Name");
                    toast.show();
                }else
                {
                    store_name = et_store_nm.getText().toString().trim();
                    accessWebService_store("0");
                }

            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Store name, hotel id and login id go in the query string. store_name is URL-encoded in
     * place, so afterwards the field holds the encoded form. The parameter is not used.
     */
    private void accessWebService_store(String s) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id=splash.loginPreferences.getString("login_id","");

        try {
            store_name= URLEncoder.encode(store_name,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/save_store.php?store_name="+store_name+"&hotel_id="+hotel_id+"&user_id="+login_id;
        Log.d("autourl", url);
        new JsonReadTask_for_save_store().execute(url);
    }

    /**
     * Stores the save-store response in jsonResultsv, or "" on failure, which makes the parser
     * throw a JSONException it swallows.
     */
    private class JsonReadTask_for_save_store extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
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
     * A "response" of "X" means the store already exists and keeps the dialog open; any other
     * value shows success, closes the dialog and reloads the store spinners, which also rebuilds
     * the table headers. One toast is shown per element in "result".
     */
    private void ListDrwaer_for_save_store() {
        try {
            JSONArray jsonArray = new JSONObject(jsonResultsv).optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String resp = jsonObject.optString("response");
                if (resp.equals("X")) {
                    Toast toast = Toast.makeText(Production.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setText("This store is Already Added");
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(Production.this, "", Toast.LENGTH_SHORT);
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
     * The caller has already encoded the name with Uri.encode, so it is placed into the URL as is.
     */
    private void accessWebService_for_store_Auto(String store_auto) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/store_auto.php?store_name="+store_auto+"&hotel_id="+hotel_id;
        Log.d("autouraaal", url);
        new JsonReadTask_for_med_nameAuto().execute(url);
    }

    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... urls) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);

            try {
                HttpResponse response = client.execute(post);
                jsonResultmed_store = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed_store = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed_store = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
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
     * Fills the store name suggestions, sorted, with a threshold of one character. Picking one
     * writes its text back into the field, and that change starts another search through the
     * field's watcher.
     */
    private void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed_store);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            String menuNameswithId[] = new String[jsonArray.length()];
            List<String> menuslist = new ArrayList<String>();
            // Built from an empty set, so menu_list starts empty and receives every StoreName in
            // the response, duplicates included.
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet(menuslist));

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);
                menuNameswithId[i] = jsonObject.optString("StoreName");
                menu_list.add(menuNameswithId[i]);
            }
            Collections.sort(menu_list);
            ArrayAdapter adapter = new ArrayAdapter<String>(Production.this, android.R.layout.simple_spinner_item, menu_list) {

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return v;

                }
            };
            adapter.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);
            et_store_nm.setThreshold(1);
            et_store_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    i = menu_list.indexOf(adapterView.getItemAtPosition(i));

                    String store = menu_list.get(i).toString().trim();
                    et_store_nm.setText(store);
                }
            });

        } catch (JSONException e) {
        }
    }

    /**
     * Posts the production header and then starts the upload of the local "production" lines.
     * Field values come from the save or modify click handler that ran just before, and the login
     * values come from preferences at send time. The parsed "success" integer is stored as text in
     * purchase_id; a JSON or decoding error leaves success and purchase_id as they were.
     */
    public class PostDataTOServer_save_purchase extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0)
        {
            postDataParams = new HashMap<String, String>();

            HotelID=splash.loginPreferences.getString("hotel_id","");
            UserId=splash.loginPreferences.getString("login_id","");

            postDataParams.put("Supplier_InvoiceNo",Supplier_InvoiceNo);
            postDataParams.put("EmpId",SupplierId);
            postDataParams.put("PurchaseDate",PurchaseDate);
            postDataParams.put("Subtotal",Subtotal);
            postDataParams.put("Refference_No",Refference_No);
            postDataParams.put("HotelID",HotelID);
            postDataParams.put("UserId",UserId);
            postDataParams.put("db_action",db_action);
            postDataParams.put("PurchaseId",rc_purchase_id);


            response = service.ServerData(path10,postDataParams);
            try {
                // The response is URL-decoded before JSON parsing, so encoded characters from the
                // server are restored first.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success="+json.get("success"));
                success=json.getInt("success");

                purchase_id= String.valueOf(success);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);

            // Runs on the UI thread after the header request finished, whatever it returned, and
            // passes the "production" type so only this screen's lines are selected.
            db.getAll_purchase_items_upload_to_server_stock("production");
        }
    }

    /**
     * Posts one product row (id, quantities, rate, amount, entry date, party number and store id)
     * taken from the fields, and parses "success" from the URL-decoded response. In onPostExecute,
     * a value of 1 shows a success toast, opens PurchaseMaster and closes this screen; any other
     * value, including one left from an earlier call after a parse error, shows "Unable to
     * Connect".
     */
    public class PostDataTOServer_purchase_products extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();

            HotelID=splash.loginPreferences.getString("hotel_id","");
            UserId=splash.loginPreferences.getString("login_id","");

            postDataParams.put("ProductId",ProductId);
            postDataParams.put("Qty",Qty);
            postDataParams.put("Free_Qty",Free_Qty);
            postDataParams.put("PurchaseRate",PurchaseRate);
            postDataParams.put("Amount",Amount);
            postDataParams.put("EntryDate",EntryDate);
            postDataParams.put("PartyNo",PartyNo);
            postDataParams.put("StoreId",StoreId);

            response = service.ServerData(path11,postDataParams);
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success="+json2.get("success"));
                success2=json2.getInt("success");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            if(pDialog3.isShowing())
            {
                pDialog3.dismiss();
            }

            if(success2==1){
                Toast.makeText( getApplicationContext(),"Save Successfully", Toast.LENGTH_LONG).show();
                Intent ij=new Intent(Production.this,PurchaseMaster.class);
                startActivity(ij);
                finish();
            }else
            {
                Toast.makeText( getApplicationContext(),"Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}
