/*
 * Builds a stock transfer between two stores and sends it to the server. The store spinners, a
 * name autocomplete and a product autocomplete are each filled by an AsyncTask. The task stores
 * the raw response in a field and hands off to a parse method on the main thread. Each added
 * product line goes into the local DatabaseHelper table tagged "transfer". Save or modify posts
 * the header to save_transfer_master.php and then asks the database helper to upload the
 * "transfer" lines. In modify mode the saved header and then its product lines are fetched and
 * written into that same local table, and steps pass state to each other only through the
 * activity's fields.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class Transfer extends AppCompatActivity
{
    /**
     * Local table of pending lines: deleteAll_products is called on it in onCreate, the add button
     * and the modify-mode product load insert into it, and it is asked to upload after the header
     * save returns.
     */
    DatabaseHelper db;
    /**
     * Replaced with a fresh instance before each header save; both PostDataTOServer tasks post
     * through its ServerData method.
     */
    private HTTPURLConnection service;
    Button btn_add_store,btn_add_supp,btn_add_product,btn_add,btn_modify,btn_save,btn_reg_cls;
    /**
     * spn_stores is the from-store and spn_to_stores the to-store; a from-store selection
     * refetches the to-store list.
     */
    Spinner spn_stores,spn_to_stores;

    ProgressDialog pDialog2,pDialog3;
    /**
     * db_action is sent to the server as "save" or "modify" depending on which button started the
     * post; flag becomes "purchase" once the date field is tapped and is read by showDate.
     */
    String jsonResult7="", db_action="",flag="";
    /**
     * Static, so it is shared by every instance of this activity; set from the last result2 row of
     * the stores response, and only the value "1" turns on the secondary quantity and unit
     * handling.
     */
    static String str_secondary_unit_applicable="";
    /**
     * Each list backs one spinner adapter, and ArrayAdapter works on the list object it is given,
     * so clearing or filling a list changes what its adapter shows.
     */
    List<StringWithTag> store_list_to=new ArrayList<StringWithTag>();
    List<StringWithTag> store_list_from=new ArrayList<StringWithTag>();
    /**
     * Filled only by ListDrwaer_for_settlment_to_spn, which gives the to-store spinner its own
     * adapter over this list.
     */
    List<StringWithTag> store_list_to_load=new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap3;
    ArrayAdapter<StringWithTag> adap4;
    private Calendar calendar;
    /**
     * Today's date, read once in onCreate and used as the date picker's starting value.
     */
    private int year, month, day;
    DatePickerDialog datepick=null;
    String jsonResult11="",jsonResult10="";

    AutoCompleteTextView et_supplier_name,et_prod_name,et_store_nm;
    /**
     * Static view fields are reachable from other classes without an instance of this activity;
     * onCreate reassigns them each time it runs.
     */
    static EditText et_qty,et_rate,et_amount,et_bill_nm,et_free_qty,et_sub_tot;
    EditText et_qty_two;
    static TextView txt_supplier_id,txt_product_id,unit;
    TextView unit2,txt_stock_qty,txt_stock_qty2,txt_unit2,txt_unit,txt_form_cap;
    static TextView purch_date,refno;
    /**
     * Save and modify refuse to post while this table has exactly one child, the header-row-only
     * case that init() builds.
     */
    static TableLayout tbl_products;
    TableLayout tbl_m_grps,tbl_m_grp_deleted;
    String  prouduct_id="",prouduct_name="",jsonResult9="",ModifiedDate="",modif_name="",CreatedDate="",
            created_name="",Refference_No="",store_nm="";
    /**
     * sel_store_id and sel_to_store_id are set by the two spinner listeners and sent with the
     * header save and the product lookup; purchase_id receives the save response's success number
     * as text.
     */
    static String purchase_id = "",sel_store_id="",sel_to_store_id="",to_store_nm="";
    String jsonResultmed="",jsonResult="",jsonResult4="",StorId="",StoreName="";
    String pdate="",ref_no="",product_id="",product_name="",supplier_name="",supplier_id="",bill_no="",bill_amt="",free_qty="",quanty ="",p_rate="",unitp="";
    List<StringWithTag> list=new ArrayList<StringWithTag>();
    private JSONObject json,json2;
    /**
     * Both paths are built once when the activity object is constructed, so splash.ip_address must
     * already hold the server address at that point.
     */
    private String path10  = "http://"+splash.ip_address+"/save_transfer_master.php";
    private String path11  = "http://"+splash.ip_address+"/save_product.php";
    /**
     * success comes from the header save response and success2 from the product save response;
     * each keeps its previous value when a response can't be parsed.
     */
    int success = 0,success2=0;
    /**
     * Header fields posted by PostDataTOServer_save_purchase; the save and modify buttons refill
     * SupplierId, Supplier_InvoiceNo, PurchaseDate and Subtotal from the screen right before each
     * post.
     */
    String jsonResult12="",jsonResultsv="",jsonResultmed_store="",supp_name="",TradeDiscount="",Invoice_Amount="",Roundoff="",RefferencePrefix="",
            Supplier_InvoiceNo="",SupplierId="",PurchaseDate="",POId="",Subtotal="",DiscountPercent="",DiscountAmount="",TaxebleAmount="",VAT_Per="",
            VAT_Amount="",IGST_Per="",IGST_Amount="",CGST_Per="",CGST_Amount="",SGST_Per="",SGST_Amount="",Other_Per="",Other_Amount="",Freight="",
            HotelID="",UserId="";
    String  jsonResult13="",store_name="";
    String jsonResult8="",rc_purchase_id="";
    static EditText  et_trade_discount_amt,et_cgst_amt,et_igst_amt,et_vat_amt,et_taxable_amt,et_round_off_amt,et_vat,et_grand_total_amt,et_other_amt,
            et_cgst_per,et_igst_per,et_sgst_per,et_sgst_amt,et_disc_amt,et_disc_per,et_freight;
    AlertDialog m_grp_dailog;
    LinearLayout lay_qty_two;

    // product save
    String ProductId="",Qty="",Free_Qty="",PurchaseRate="",Amount="",EntryDate="",PartyNo="",StoreId="",
            to_spinner_flag="",from_spinner_flag="",str_on_create="yes",unitp2="",Qty2="",qty2="",str_unit2="";


    /**
     * Wires every view and listener, clears the local line table, starts the store fetch and, in
     * modify mode, starts loading the saved transfer; the store fetch and the detail load run
     * independently, with no ordering between them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);
        db = new DatabaseHelper(this);
        service = new HTTPURLConnection();

        Intent intent = getIntent();
        // Id of the transfer being modified; when the extra is missing this is null, and string
        // concatenation in the modify URLs turns it into the text "null".
        rc_purchase_id=intent.getStringExtra("purchase_id");
        et_bill_nm=findViewById(R.id.et_bill_nm);
        et_prod_name=findViewById(R.id.et_prod_name);
        et_qty=findViewById(R.id.et_qty);
        et_free_qty=findViewById(R.id.et_free_qty);
        et_rate=findViewById(R.id.et_rate);
        et_amount=findViewById(R.id.et_amount);
        et_sub_tot=findViewById(R.id.et_sub_tot);
        // Adapters start over empty lists and are replaced once the stores response is parsed.
        adap3 = new ArrayAdapter<StringWithTag>
                (this,R.layout.spinner_item, store_list_from);
        adap4 = new ArrayAdapter<StringWithTag>
                (this,R.layout.spinner_item, store_list_to);

        et_supplier_name=findViewById(R.id.et_supplier_name);
        refno=findViewById(R.id.refno);
        purch_date=findViewById(R.id.purch_date);
        unit=findViewById(R.id.unit);
        lay_qty_two=findViewById(R.id.lay_qty_two);
        et_qty_two=findViewById(R.id.et_qty_two);
        unit2=findViewById(R.id.unit2);
        txt_stock_qty=findViewById(R.id.txt_stock_qty);
        txt_stock_qty2=findViewById(R.id.txt_stock_qty2);
        txt_unit2=findViewById(R.id.txt_unit2);
        txt_unit=findViewById(R.id.txt_unit);
        txt_form_cap=findViewById(R.id.txt_form_cap);

        txt_product_id=findViewById(R.id.txt_product_id);
        txt_supplier_id=findViewById(R.id.txt_supplier_id);


        spn_stores=findViewById(R.id.spn_stores);
        spn_to_stores=findViewById(R.id.spn_to_stores);

        btn_add_store=findViewById(R.id.btn_add_store);
        btn_add_supp=findViewById(R.id.btn_add_supp);
        btn_add_product=findViewById(R.id.btn_add_product);

        btn_add=findViewById(R.id.btn_add);
        btn_modify=findViewById(R.id.btn_modify);
        btn_save=findViewById(R.id.btn_save);


        btn_add_store.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                alert_store();
            }
        });

        btn_add_supp.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Records where the supplier screen was opened from; commit writes the preference
                // synchronously before the next activity starts.
                splash.loginPrefsEditor.putString("supplier_from","purchase");
                splash.loginPrefsEditor.commit();
                Intent intent = new Intent(getApplicationContext(), SupplierMaster.class);
                startActivity(intent);
            }
        });

        btn_add_product.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Same hand-off for the product screen, under the key product_from.
                splash.loginPrefsEditor.putString("product_from","purchase");
                splash.loginPrefsEditor.commit();
                Intent intent = new Intent(getApplicationContext(), menu_form.class);
                startActivity(intent);
            }
        });


        btn_reg_cls = findViewById(R.id.btn_reg_cls);
        tbl_products=findViewById(R.id.tbl_products);



        // Subtotal starts at "0"; in the code here only the modify-mode header load changes it.
        et_sub_tot.setText("0");

        // Calendar.MONTH is zero-based, hence month + 1 below; flag is still empty at this point,
        // so showDate takes its else branch, which writes the same day-month-year text.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // set current date into textview
        showDate(year, month + 1, day);
        // Runs before any add or modify-mode insert on this screen, so the lines inserted later
        // are the ones this screen works with.
        db.deleteAll_products();

        purch_date.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Setting flag before setDate makes showDate take its purchase branch for the
                // picked date.
                flag = "purchase";
                setDate(v);
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Typing asks the server for matching names, while a deletion clears the chosen id
        // instead, so a half-erased name never keeps a stale id. The decision uses before-change
        // counts: removing one character gives count 1 and after 0, so after < count marks a
        // deletion; typing one character gives count 0 and after 1.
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
            public void afterTextChanged(Editable s) {

                // Programmatic setText also passes through here, and replacing the text with a
                // shorter string counts as a deletion.
                if (!isBackspaceClicked_supp) {
                    String name = et_supplier_name.getText().toString().trim();

                    accessWebService_for_supplier_list(name);
                } else {
                    txt_supplier_id.setText("");
                }
            }
        });
        // Same deletion test for product names; on deletion every field tied to the chosen product
        // is cleared, so an edited name can't be added with the old id, rate or units.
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
            public void afterTextChanged(Editable s) {

                if (!isBackspaceClicked) {
                    String name = et_prod_name.getText().toString().trim();
                    accessWebService_for_prod_name_auto(name);
                }
                else
                {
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
                // The tag holds the store id; Integer.parseInt throws NumberFormatException for a
                // non-numeric StorId, and nothing catches it here.
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                int tag=Integer.parseInt(swt.tag.toString());


                // store_nm is what the add button compares with to_store_nm to refuse a transfer
                // into the same store.
                store_nm=swt.string;
                sel_store_id=Integer.toString(tag);

                Log.d("from_st",sel_store_id);
                // Refetches the to-store list, passing this store's id as other_item_id.
                get_store_List_to_spn();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spn_to_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                int tag=Integer.parseInt(swt.tag.toString());


                to_store_nm=swt.string;
                sel_to_store_id=Integer.toString(tag);

                Log.d("from_st",sel_to_store_id);

                str_on_create="no";
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**** on click listener on add button*****/
        btn_add.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Empty fields leave the value at 0; non-numeric text makes parseFloat throw, and
                // nothing here catches it.
                float quentity = 0, stock_qun = 0;

                String quntity=et_qty.getText().toString().trim();
                if (!quntity.equals("")) {
                    quentity = Float.parseFloat(et_qty.getText().toString().trim());
                }

                String str_stock_qun=txt_stock_qty.getText().toString().trim();
                if (!str_stock_qun.equals("")) {
                    stock_qun = Float.parseFloat(txt_stock_qty.getText().toString().trim());
                }


                // Checks run in this order and stop at the first failure: name and its id, product
                // and its id, distinct store names, quantity, rate and amount present, then stock.
                // Requiring the hidden id fields means the entry must have come from an
                // autocomplete pick, since the text watchers clear the ids on deletion.
                if (et_supplier_name.getText().toString().trim().equals("")
                        || txt_supplier_id.getText().toString().trim().equals(""))
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Employee Name");
                    View view = toast.getView();
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    view.setPadding(20, 20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();
                }
                else  if (et_prod_name.getText().toString().equals("")
                        || txt_product_id.getText().toString().trim().equals(""))
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Product Name");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_prod_name.requestFocus();
                }

                else if(store_nm.equals(to_store_nm))
                {
                    // Compares store names, not ids, so two different stores that share a name are
                    // refused as well.
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Stores Properly");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                }
                else if (et_qty.getText().toString().trim().equals(""))
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Quantity");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_qty.requestFocus();
                }
                else if (et_rate.getText().toString().trim().equals(""))
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter rate ");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_rate.requestFocus();
                }
                else if (et_amount.getText().toString().trim().equals(""))
                {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter amount");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_amount.requestFocus();
                }
                else if ( stock_qun < quentity)
                {
                    // Example: a stock of 5 with a quantity of 7 lands here; a quantity of 5
                    // passes, because the test is strictly less than.
                    et_qty.setError("Stock Not Available");
                    et_qty.requestFocus();
                    et_qty.selectAll();
                }
                else
                {

                    // ref_no is always "1" for lines added here; the modify load instead uses the
                    // reference shown on screen.
                    pdate=purch_date.getText().toString().trim();
                    ref_no="1";
                    product_name= et_prod_name.getText().toString().trim();
                    supplier_name = et_supplier_name.getText().toString().trim();
                    bill_no = et_bill_nm.getText().toString().trim();
                    bill_amt = et_amount.getText().toString().trim();
                    free_qty = et_free_qty.getText().toString().trim();
                    quanty = et_qty.getText().toString().trim();
                    p_rate = et_rate.getText().toString().trim();
                    unitp=unit.getText().toString().trim();
                    // A local product_id shadows the field; it holds the id written by the product
                    // autocomplete pick.
                    String product_id=txt_product_id.getText().toString().trim();
                    Log.d("proddddoid",product_id);
                    // qty2 and str_unit2 are read even when the secondary layout is hidden, and
                    // then they carry whatever those fields last held.
                    qty2=et_qty_two.getText().toString().trim();
                    str_unit2=unit2.getText().toString().trim();

                    // Each line records both store ids and the type "transfer", the same type
                    // string the save step later passes to
                    // getAll_purchase_items_upload_to_server_stock.
                    db.insert_stock_item(pdate, ref_no, product_id, product_name, supplier_name, supplier_id,
                            bill_no, bill_amt, free_qty, quanty, p_rate, unitp,
                            store_nm, "transfer", sel_store_id, sel_to_store_id,"",qty2,str_unit2);

                    // Clearing the product name below fires its watcher as a deletion, which also
                    // clears the product id, both quantity fields and the units.
                    et_qty.setText("");
                    et_free_qty.setText("");
                    et_rate.setText("");
                    et_amount.setText("");
                    et_prod_name.setText("");
                    et_prod_name.requestFocus();
                    // Refetches all stores and rebuilds both spinner adapters.
                    get_store_List_to();
                }
            }
        });

        /**** on click listener on modify button*****/
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are copied into the header variables before validation, so they are
                // overwritten even when the post doesn't run.
                SupplierId=txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo=et_bill_nm.getText().toString().trim();
                PurchaseDate=purch_date.getText().toString().trim();
                Subtotal=et_sub_tot.getText().toString().trim();
                Refference_No=refno.getText().toString().trim();

                Log.d("purchasedate",PurchaseDate);

                // Validation mirrors the save button; only db_action differs.
                if (et_bill_nm.getText().toString().trim().equals("")) {
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                }
                else if (et_supplier_name.getText().toString().trim().equals("")) {
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                }
                else if (tbl_products.getChildCount() == 1) {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                } else {
                    // doInBackground reads db_action, so it must be set before execute.
                    service = new HTTPURLConnection();
                    db_action="modify";
                    new PostDataTOServer_save_purchase().execute();
                }
            }
        });

        // Each amount-related field recomputes the amount when it loses focus. Leaving the amount
        // field itself also recomputes it, which replaces a typed amount with quantity times rate.
        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    cal_amount();
                }
            }
        });
        et_qty.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    cal_amount();
                }
            }
        });

        et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    cal_amount();
                }
            }
        });

        et_qty_two.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus)
                {
                    cal_amount();
                }
            }
        });



        // Same flow as modify, with db_action "save"; rc_purchase_id is still sent as PurchaseId.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupplierId=txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo=et_bill_nm.getText().toString().trim();
                PurchaseDate=purch_date.getText().toString().trim();
                Subtotal=et_sub_tot.getText().toString().trim();
                Refference_No=refno.getText().toString().trim();

                Log.d("purchasedate",PurchaseDate);

                if (et_bill_nm.getText().toString().trim().equals("")) {
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                }
                else if (et_supplier_name.getText().toString().trim().equals("")) {
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                }
                else if (tbl_products.getChildCount() == 1) {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                } else {
                    service = new HTTPURLConnection();
                    db_action="save";
                    new PostDataTOServer_save_purchase().execute();
                }
            }
        });


        /**** call function ****/
        get_store_List_to();//get store data for to stores

        // frg_transfer.flag_save_modify picks the mode: only "modify" shows the modify button and
        // loads the saved transfer, and any other value shows save.
        if (frg_transfer.flag_save_modify.equals("modify")) {
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            txt_form_cap.setText("Modify Material Transfer");

            // Loads the header, whose parse step then requests the product lines.
            get_purchase_details();

        }
        else
        {
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            txt_form_cap.setText("Add New Material Transfer");
        }
    }

    /**
     * Only when both fields are empty is the warning shown; otherwise an empty or unparsable value
     * counts as 0. Example: quantity 2.5 and rate 40 give "100.0", while quantity 3 with an empty
     * rate gives "0.0".
     */
    public void  cal_amount()
    {
        String str_qty = et_qty.getText().toString().trim();
        String str_rate = et_rate.getText().toString().trim();

        if ( str_qty.equals("") && str_rate.equals(""))
        {
            Toast.makeText(this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();
        }
        else
        {
            float qty = 0;
            try
            {
                qty = Float.valueOf(str_qty);
            }catch (Exception e){}
            float rate = 0;
            try
            {
                rate = Float.valueOf(str_rate);
            }catch (Exception e){}
            et_amount.setText(String.valueOf(qty * rate));
        }
    }
    /**** code for modify purchase ****/
    public void get_purchase_details()
    {
        // rc_purchase_id is appended without URL encoding.
        String url_del="http://"+splash.ip_address+"/get_transfer_details.php?purchase_id="+rc_purchase_id;
        Log.d("outurl",url_del);
        new JsonReadTask_for_outlet_details().execute(url_del);
    }
    /**
     * Shows a non-cancelable progress dialog for the fetch and dismisses it only after the header
     * has been parsed.
     */
    private  class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(Transfer.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }
        @Override
        protected String doInBackground(String... urls) {
            // The query string carries the parameters and the POST has no body. Any failure leaves
            // jsonResult8 empty, which the JSON parser rejects, so neither the header nor the
            // product lines load.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e)
            {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager releases this one-off client's connections
                // whether or not the request succeeded.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * readLine drops line terminators, so a multi-line response is joined without separators,
         * which JSON parsing tolerates; a read error returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is)
        {
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try
            {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e)
            {
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // Parsing runs on the main thread before the dialog closes.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }

    public void ListDrwaer_for_outlet_details()
    {
        try
        {
            // Every element of result overwrites the same header fields and views, so when several
            // are returned the last one is shown.
            JSONObject jsonResponse1 = new JSONObject(jsonResult8);
            JSONArray jsonArray1 = jsonResponse1.optJSONArray("result");
            if (jsonArray1.length() != 0)
            {
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonResponse = jsonArray1.getJSONObject(i);
                    Refference_No = jsonResponse.optString("Refference_No");
                    Supplier_InvoiceNo = jsonResponse.optString("InvoiceNo");
                    SupplierId=jsonResponse.optString("SupplierId");
                    // Filling the hidden id directly lets the add button's name check pass without
                    // an autocomplete pick.
                    txt_supplier_id.setText(SupplierId);
                    supp_name = jsonResponse.optString("supp_name");
                    PurchaseDate = jsonResponse.optString("PurchaseDate");
                    Subtotal = jsonResponse.optString("Subtotal");
                    created_name = jsonResponse.optString("name");
                    CreatedDate = jsonResponse.optString("CreatedDate");
                    modif_name = jsonResponse.optString("modif_name");
                    ModifiedDate = jsonResponse.optString("ModifiedDate");

                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);
                    et_bill_nm.setText(Supplier_InvoiceNo);
                    // This setText fires the supplier watcher; replacing an empty field is not a
                    // deletion, so the id set above stays and a name lookup is sent.
                    et_supplier_name.setText(supp_name);
                    et_sub_tot.setText(Subtotal);

                }
            }
            // Product lines are requested only after the header has filled the reference, name, id
            // and bill fields, because ListDrwaer_for_prod_list copies them into every line it
            // stores.
            accessWebService_for_get_all_products_list();
        }
        catch (JSONException e)
        {

        }
    }




    @Override
    public void onResume() {
        super.onResume();
    }

    /**** save code for transfer products ****/
    public class PostDataTOServer_purchase_products extends AsyncTask<Void, Void, Void>
    {
        /**
         * Posts one product's fields to save_product.php; on success it opens PurchaseMaster and
         * finishes this screen.
         */
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postDataParams = new HashMap<String, String>();

            HotelID=splash.loginPreferences.getString("hotel_id", "");
            UserId=splash.loginPreferences.getString("login_id", "");

            postDataParams.put("ProductId", ProductId);
            postDataParams.put("Qty", Qty);
            postDataParams.put("Free_Qty", Free_Qty);
            postDataParams.put("PurchaseRate", PurchaseRate);
            postDataParams.put("Amount", Amount);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("PartyNo", PartyNo);
            postDataParams.put("StoreId", StoreId);
            response = service.ServerData(path11, postDataParams);
            try
            {
                // The response is URL-decoded before JSON parsing; a parse failure leaves success2
                // at its old value, which onPostExecute then reads.
                json2 = new JSONObject(URLDecoder.decode(response,"UTF-8"));
                System.out.println("success=" + json2.get("success"));
                success2 = json2.getInt("success");
            } catch (JSONException e)
            {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // pDialog3 must already exist when this runs, since isShowing is called on it
            // directly.
            if (pDialog3.isShowing()) {
                pDialog3.dismiss();
            }
            // Any success value other than 1 is reported as a connection problem.
            if (success2 == 1)
            {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Transfer.this, PurchaseMaster.class);
                startActivity(intent);
                finish();
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**** save code for purchase  ****/

    public class PostDataTOServer_save_purchase extends AsyncTask<Void, Void, Void>
    {
        /**
         * Posts the transfer header; when it returns, the locally stored "transfer" lines are
         * handed to the database helper for upload.
         */
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postDataParams = new HashMap<String, String>();

            HotelID=splash.loginPreferences.getString("hotel_id", "");
            UserId=splash.loginPreferences.getString("login_id", "");


            postDataParams.put("Supplier_InvoiceNo",Supplier_InvoiceNo);
            // The chosen name's id travels under the key EmpId.
            postDataParams.put("EmpId", SupplierId);
            postDataParams.put("PurchaseDate",PurchaseDate);
            postDataParams.put("Subtotal", Subtotal);
            postDataParams.put("Refference_No",Refference_No);
            postDataParams.put("HotelID", HotelID);
            postDataParams.put("UserId", UserId);
            postDataParams.put("db_action", db_action);
            // Sent on both save and modify; null when the intent had no purchase_id extra.
            postDataParams.put("PurchaseId", rc_purchase_id);
            // Ids set by the two spinner listeners; they stay empty until a spinner reports a
            // selection.
            postDataParams.put("from_storeid", sel_store_id);
            postDataParams.put("to_storeid", sel_to_store_id);
            response = service.ServerData(path10, postDataParams);
            try
            {
                json = new JSONObject(URLDecoder.decode(response,"UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
                // purchase_id keeps the success number as text; it stays unchanged when parsing
                // fails.
                purchase_id = String.valueOf(success);
            } catch (JSONException e)
            {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the main thread after the post, whatever value success ended with.
            db.getAll_purchase_items_upload_to_server_stock("transfer");
        }
    }

    /***** get data  for stores to*****/
    public void get_store_List_to()
    {
        // Loads every store of the logged-in hotel for both spinners; hotel_id comes from the
        // login preferences.
        String  hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String url_del = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id="+hotel_id;
        new JsonReadTask_for_settl_List_to().execute(url_del);
    }

    private class JsonReadTask_for_settl_List_to extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... urls)
        {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);
            try
            {
                HttpResponse response = client.execute(post);
                // jsonResult10 is written on the background thread and read in onPostExecute,
                // which AsyncTask runs after doInBackground completes.
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e)
            {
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

        private StringBuilder inputStreamToString(InputStream is)
        {
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try
            {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e)
            {
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result)
        {
            ListDrwaer_for_settlment_list_to();
        }
    }

    /**
     * Rebuilds both spinners from the same result rows, so they start with identical store lists;
     * result2 supplies the secondary-unit setting.
     */
    public void ListDrwaer_for_settlment_list_to()
    {
        try {

            JSONObject jsonResponse1 = new JSONObject(jsonResult10);
            JSONArray result = jsonResponse1.optJSONArray("result");
            JSONArray result2 = jsonResponse1.optJSONArray("result2");

            // An empty result leaves the old lists and adapters in place.
            if (result.length() != 0) {

                store_list_to.clear();
                store_list_from.clear();
                for (int i = 0; i < result.length(); i++)
                {
                    JSONObject jsonResponse = result.getJSONObject(i);
                    StorId = jsonResponse.optString("StorId");
                    StoreName = jsonResponse.optString("StoreName");

                    store_list_to.add(new StringWithTag(StoreName, StorId, ""));
                    store_list_from.add(new StringWithTag(StoreName, StorId, ""));
                }

                // this is the activity here, because this method belongs to Transfer rather than
                // to the task.
                adap4 = new ArrayAdapter<StringWithTag>
                        (this,R.layout.spinner_item, store_list_to);
                adap3 = new ArrayAdapter<StringWithTag>
                        (this,R.layout.spinner_item, store_list_from);
                spn_to_stores.setAdapter(adap4);
                spn_stores.setAdapter(adap3);
            }
            if (result2.length() != 0)
            {
                // Each row overwrites the setting, so the last row wins.
                for (int i = 0; i < result2.length(); i++) {
                    JSONObject jsonResponse = result2.getJSONObject(i);
                    str_secondary_unit_applicable = jsonResponse.optString("SecondaryUnit_Applicable");
                }
            }
        }
        catch (JSONException e)
        {
        }
    }



    /***** get data  for stores from*****/
    public void get_store_List_from()
    {
        // Empties the from list first, then asks for stores with the to-store id as other_item_id;
        // the parse step appends to the emptied list.
        store_list_from.clear();
        String  hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String url_del = "http://"+splash.ip_address + "/get_all_stores_from.php?hotel_id="+hotel_id+"&other_item_id="+sel_to_store_id;
        new JsonReadTask_for_settl_from().execute(url_del);

    }
    private  class JsonReadTask_for_settl_from extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... urls)
        {
            // Same one-off client pattern: a failure leaves jsonResult11 empty, and the parse step
            // swallows the resulting JSONException.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);
            try
            {
                HttpResponse response = client.execute(post);
                jsonResult11 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e)
            {
                jsonResult11 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult11 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is)
        {
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try
            {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e)
            {
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result)
        {
            ListDrwaer_for_settlment_from();
        }
    }

    /**
     * Appends without clearing, relying on get_store_List_from having cleared the list before the
     * request.
     */
    public void ListDrwaer_for_settlment_from()
    {
        try
        {
            JSONObject jsonResponse1 = new JSONObject(jsonResult11);
            JSONArray result = jsonResponse1.optJSONArray("result");
            if (result.length() != 0) {

                for (int i = 0; i < result.length(); i++)
                {
                    JSONObject jsonResponse = result.getJSONObject(i);
                    StorId = jsonResponse.optString("StorId");
                    StoreName = jsonResponse.optString("StoreName");

                    store_list_from.add(new StringWithTag(StoreName, StorId, ""));
                }

                adap3 = new ArrayAdapter<StringWithTag>
                        (this,R.layout.spinner_item, store_list_from);
                spn_stores.setAdapter(adap3);
                from_spinner_flag="no";
            }
        }
        catch (JSONException e)
        {
        }
    }


    /**
     * Called from the from-store listener; sends the selected from-store id as other_item_id.
     */
    public void get_store_List_to_spn()
    {
        String  hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String url_del = "http://"+splash.ip_address + "/get_all_stores_from.php?hotel_id="+hotel_id+"&other_item_id="+sel_store_id;
        new JsonReadTask_for_settl_to_spn().execute(url_del);

    }
    private  class JsonReadTask_for_settl_to_spn extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... urls)
        {
            // A failure leaves jsonResult13 empty, so the parse step returns before touching the
            // to-store spinner's list.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);
            try
            {
                HttpResponse response = client.execute(post);
                jsonResult13 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e)
            {
                jsonResult13 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult13 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is)
        {
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try
            {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e)
            {
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result)
        {
            ListDrwaer_for_settlment_to_spn();
        }
    }

    public void ListDrwaer_for_settlment_to_spn()
    {
        try
        {
            JSONObject jsonResponse1 = new JSONObject(jsonResult13);
            JSONArray result = jsonResponse1.optJSONArray("result");
            // Cleared even when the answer turns out empty.
            store_list_to_load.clear();
            if (result.length() != 0) {

                for (int i = 0; i < result.length(); i++)
                {
                    JSONObject jsonResponse = result.getJSONObject(i);
                    StorId = jsonResponse.optString("StorId");
                    StoreName = jsonResponse.optString("StoreName");

                    store_list_to_load.add(new StringWithTag(StoreName, StorId, ""));
                }

                // A local adapter that shadows the field adap3, so the from-store adapter field is
                // left untouched.
                ArrayAdapter<StringWithTag> adap3 = new ArrayAdapter<StringWithTag>
                        (this,R.layout.spinner_item, store_list_to_load);
                spn_to_stores.setAdapter(adap3);
            }
        }
        catch (JSONException e)
        {
        }
    }







    /**** call to  web for get_all_products_list ****/

    public void accessWebService_for_get_all_products_list()
    {
        String  hotel_id= splash.loginPreferences.getString("hotel_id", "");

        // Lines of the transfer being modified, selected by rc_purchase_id.
        String url_prod_list="http://"+splash.ip_address+"/get_all_products_transfer.php?purchase_id="+rc_purchase_id+"";

        JsonReadTask_for_prod_List t = new JsonReadTask_for_prod_List();
        Log.d("product_url",url_prod_list);
        t.execute(url_prod_list);
    }

    //read products json data and store in database
    private class JsonReadTask_for_prod_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();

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
        protected void onPostExecute(String result) {

            ListDrwaer_for_prod_list();
        }
    }

    /**
     * Stores every returned line in the local table with an empty date, the on-screen reference,
     * name, id and bill, and the store ids currently selected in the spinners rather than ids from
     * the response.
     */
    public void ListDrwaer_for_prod_list() {
        try {
            JSONObject jsonResponse1 = new JSONObject(jsonResult9);
            JSONArray jsonArray1 = jsonResponse1.optJSONArray("result");
            if (jsonArray1.length() != 0) {

                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonResponse = jsonArray1.getJSONObject(i);
                    prouduct_id = jsonResponse.optString("prouduct_id");
                    prouduct_name = jsonResponse.optString("prouduct_name");
                    Qty = jsonResponse.optString("Qty");
                    unitp = jsonResponse.optString("Unit");
                    Qty2 = jsonResponse.optString("Qty2");
                    unitp2 = jsonResponse.optString("Unit2");
                    Free_Qty = jsonResponse.optString("Free_Qty");
                    PurchaseRate = jsonResponse.optString("PurchaseRate");
                    Amount = jsonResponse.optString("Amount");
                    // store_nm is overwritten with each row's store name; the add button compares
                    // this value with to_store_nm until the from-store spinner reports a selection
                    // again.
                    store_nm = jsonResponse.optString("store_nm");

                    String rc_refno=refno.getText().toString().trim();
                    supplier_name = et_supplier_name.getText().toString().trim();
                    supplier_id = txt_supplier_id.getText().toString().trim();
                    bill_no = et_bill_nm.getText().toString().trim();
                    db.insert_stock_item("",rc_refno, prouduct_id, prouduct_name,
                           supplier_name, supplier_id,bill_no,Amount,
                        Free_Qty, Qty, PurchaseRate,
                        unitp, store_nm,"transfer",
                        sel_store_id,sel_to_store_id,"",Qty2,unitp2);
                }
            }
        }
        catch (JSONException e)
        {
        }
    }

    /******************** code for store list  *********************/
    //load all stores of the hotel into the from-store spinner
    private void get_store_spinner()
    {
        // Called after a new store is saved; refills list with all of the hotel's stores and puts
        // it on the from-store spinner only.
        list.clear();
        String  hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String url="";


        url="http://"+splash.ip_address+"/get_all_stores.php?hotel_id="+hotel_id;
        Log.d("storeurl",url);
        JsonReadTask_for_store_List t = new JsonReadTask_for_store_List();
        t.execute(url);
    }

    //read store json data
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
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
        protected void onPostExecute(String result) {
            ListDrwaer_for_store_list();
        }
    }

    /**
     * Appends to list, which get_store_spinner cleared before the request.
     */
    private void ListDrwaer_for_store_list() {
        try {
            JSONObject jsonResponse1 = new JSONObject(jsonResult4);
            JSONArray jsonArray1 = jsonResponse1.optJSONArray("result");
            if (jsonArray1.length() != 0) {

                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject jsonResponse = jsonArray1.getJSONObject(i);
                    StorId = jsonResponse.optString("StorId");
                    StoreName = jsonResponse.optString("StoreName");
                    list.add(new StringWithTag(StoreName, StorId, ""));
                }

                ArrayAdapter<StringWithTag> adap = new ArrayAdapter<StringWithTag>
                        (this,R.layout.spinner_item, list);
                spn_stores.setAdapter(adap);


            }
        }
        catch (JSONException e)
        {
        }
    }


    /**** initialization function called on load time for table *****/
    private void init()
    {
        // Builds the header row of the product table, leaving the table with exactly one child,
        // the state the save check treats as no products added. Columns: delete marker, number,
        // product, quantity, unit, rate and amount, then quantity 2 and unit 2 when the secondary
        // unit is on.
        tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);




        TextView btn_del=new TextView(this);
        btn_del.setText("  X");
        btn_del.setTextColor(Color.parseColor("#0f70b7"));
        btn_del.setTypeface(btn_del.getTypeface(), Typeface.BOLD);
        btn_del.setGravity(Gravity.CENTER);
        row.addView(btn_del);

        TextView lbl_sno = new TextView(this);
        lbl_sno.setText("No. ");
        lbl_sno.setTextColor(Color.parseColor("#000000"));
        lbl_sno.setTypeface(lbl_sno.getTypeface(), Typeface.BOLD);
        lbl_sno.setGravity(Gravity.CENTER);
        row.addView(lbl_sno);

        TextView lbl_name = new TextView(this);
        lbl_name.setText("Product ");
        lbl_name.setGravity(Gravity.LEFT);
        lbl_name.setTextColor(Color.parseColor("#000000"));
        lbl_name.setTypeface(lbl_name.getTypeface(), Typeface.BOLD);
        lbl_name.setGravity(Gravity.LEFT);
        row.addView(lbl_name);



        TextView lbl_qty = new TextView(this);
        lbl_qty.setText("Qty ");
        lbl_qty.setGravity(Gravity.LEFT);
        lbl_qty.setTextColor(Color.parseColor("#000000"));
        lbl_qty.setTypeface(lbl_qty.getTypeface(), Typeface.BOLD);
        lbl_qty.setGravity(Gravity.LEFT);
        row.addView(lbl_qty);

        TextView lbl_unit = new TextView(this);
        lbl_unit.setText("Unit ");
        lbl_unit.setGravity(Gravity.LEFT);
        lbl_unit.setTextColor(Color.parseColor("#000000"));
        lbl_unit.setTypeface(lbl_unit.getTypeface(), Typeface.BOLD);
        lbl_unit.setGravity(Gravity.LEFT);
        row.addView(lbl_unit);

        TextView lbl_rate = new TextView(this);
        lbl_rate.setText("Rate ");
        lbl_rate.setGravity(Gravity.LEFT);
        lbl_rate.setTextColor(Color.parseColor("#000000"));
        lbl_rate.setTypeface(lbl_rate.getTypeface(), Typeface.BOLD);
        lbl_rate.setGravity(Gravity.LEFT);
        row.addView(lbl_rate);

        TextView lbl_amount = new TextView(this);
        lbl_amount.setText("Amount ");
        lbl_amount.setGravity(Gravity.LEFT);
        lbl_amount.setTextColor(Color.parseColor("#000000"));
        lbl_amount.setTypeface(lbl_amount.getTypeface(), Typeface.BOLD);
        lbl_amount.setGravity(Gravity.LEFT);
        row.addView(lbl_amount);

        TextView lbl_store_nm = new TextView(this);
        lbl_store_nm.setText("Store ");
        lbl_store_nm.setGravity(Gravity.LEFT);
        lbl_store_nm.setTextColor(Color.parseColor("#000000"));
        lbl_store_nm.setTypeface(lbl_store_nm.getTypeface(), Typeface.BOLD);
        lbl_store_nm.setGravity(Gravity.LEFT);


        // Secondary columns appear only when the stores response has set the flag to "1", so this
        // header depends on that response having arrived first.
        if(str_secondary_unit_applicable.equals("1"))
        {
            TextView lbl_qty2 = new TextView(this);
            lbl_qty2.setText("Qty 2 ");
            lbl_qty2.setGravity(Gravity.LEFT);
            lbl_qty2.setTextColor(Color.parseColor("#000000"));
            lbl_qty2.setTypeface(lbl_qty2.getTypeface(), Typeface.BOLD);
            lbl_qty2.setGravity(Gravity.LEFT);
            row.addView(lbl_qty2);

            TextView lbl_unit2 = new TextView(this);
            lbl_unit2.setText("Unit 2 ");
            lbl_unit2.setGravity(Gravity.LEFT);
            lbl_unit2.setTextColor(Color.parseColor("#000000"));
            lbl_unit2.setTypeface(lbl_unit2.getTypeface(), Typeface.BOLD);
            lbl_unit2.setGravity(Gravity.LEFT);
            row.addView(lbl_unit2);
        }
        tbl_products.addView(row);
    }

    /**** call function on Datepickerdialog for set current date in textview  *****/
    private void setDate(View view)
    {
        // 999 is the id onCreateDialog answers to; Activity.showDialog creates the dialog on first
        // use and reuses it afterwards, so the picker keeps the last chosen date instead of
        // resetting to today.
        showDialog(999);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Starts at the date read in onCreate.
            datepick = new DatePickerDialog(this, myDateListener, year, month, day);
            return datepick;
        }
        return null;
    }
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {

            // The picker's month is zero-based as well, so it is shifted by one before display.
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    private void showDate(int year, int month, int day)
    {

        // Both branches write the same day-month-year text with no zero padding; for example, day
        // 7 of Calendar month 0 shows as "7-1-" followed by the year.
        if(flag.equals("purchase"))
        {
            purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
        else
        {
            purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }

    /**** for autocomplete product name ******/
    private void accessWebService_for_prod_name_auto(String st)
    {
        // The typed name is URL-encoded, and the selected from-store id goes out as store_id, so
        // the lookup depends on the from-store spinner having reported a selection.
        String  hotel_id= splash.loginPreferences.getString("hotel_id", "");
        try {
            st= URLEncoder.encode(st, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url="http://"+splash.ip_address+"/product_auto.php?hotel_id="+hotel_id+"&menu_name="+st+"&store_id="+sel_store_id;
        JsonReadTask_for_med_ProdNameAuto t = new JsonReadTask_for_med_ProdNameAuto();
        Log.d("produrl",url);
        t.execute(url);
    }
    // AsyncTask
    private class JsonReadTask_for_med_ProdNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // A failure leaves jsonResult empty; the parse step then logs the JSONException and
            // the suggestions stay as they were.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrawer_for_product_auto();//call back to data read function

        }
    }// end async task

    /**
     * Builds a display list of names and a parallel list of records, each joining name, id, rate,
     * primary unit, secondary unit, stock and second stock with a fixed separator; empty units
     * become "-". The two lists are sorted separately, and because each record starts with its
     * name, record i matches name i as long as the records sort in the same order as the bare
     * names.
     */
    private void ListDrawer_for_product_auto()
    {
        try {

            JSONObject jsonResponse1 = new JSONObject(jsonResult);
            JSONArray jsonArray1 = jsonResponse1.optJSONArray("result");
            String[] prod_name=new String[jsonArray1.length()];
            List wordList = new ArrayList();
            // Starts empty, since wordList is empty, so names added later are not deduplicated.
            List<String> list_pd = new ArrayList<>(new LinkedHashSet<>(wordList));

            List<String> append_pd = new ArrayList<>();

            for (int i = 0; i < jsonArray1.length(); i++)
            {
                JSONObject jsonResponse = jsonArray1.getJSONObject(i);
                prod_name[i]=jsonResponse.optString("MenuName");
                String MenuID=jsonResponse.optString("MenuID");
                String PurchaseRate=jsonResponse.optString("PurchaseRate");
                String sec_unit=jsonResponse.optString("Unit2");
                String pri_unit=jsonResponse.optString("Unit");
                String Stock=jsonResponse.optString("Stock");
                String Stock2=jsonResponse.optString("Stock2");

                if(pri_unit.equals(""))
                {
                    pri_unit="-";
                }
                if(sec_unit.equals(""))
                {
                    sec_unit="-";
                }
                list_pd.add(prod_name[i]);
                append_pd.add(prod_name[i]+"2019-#@321"+MenuID+"2019-#@321"+PurchaseRate+"2019-#@321"+
                        pri_unit+"2019-#@321"+sec_unit+"2019-#@321"+Stock+"2019-#@321"+Stock2);

            }
            Collections.sort(append_pd);
            Collections.sort(list_pd);

            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(),
                    android.R.layout.simple_spinner_item, list_pd)
            {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {

                    View v =  super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);

                    tv.setPadding(10,10,0,10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);

                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_prod_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The adapter filters on the typed text, so the clicked position counts within
                    // the filtered list; indexOf maps it back to the full sorted list, and with
                    // duplicate names the first match is used.
                    position = list_pd.indexOf(parent.getItemAtPosition(position));

                    String menuname=append_pd.get(position).toString().trim();
                    Log.d("datsdsar",menuname);
                    // Parts in order: name, id, rate, primary unit, secondary unit, stock, second
                    // stock.
                    String[] split_dt=menuname.split("2019-#@321");


                    // Setting the name first matters: this setText fires the product watcher,
                    // which on a shorter replacement clears the id, rate and units, and all of
                    // those are filled below it.
                    et_prod_name.setText(split_dt[0]);

                    // A primary unit of "0.00" is shown blank.
                    if(split_dt[3].equals("0.00"))
                    {
                        unit.setText(" ");
                    }else{
                        unit.setText(split_dt[3]);
                    }

                    // The second-quantity row is shown only when the secondary setting is "1" and
                    // the product's secondary unit isn't "na".
                    if(str_secondary_unit_applicable.equals("1")) {
                        if (split_dt[4].equals("na")) {
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                        } else {
                            lay_qty_two.setVisibility(View.VISIBLE);
                            unit2.setText(split_dt[4]);
                        }
                    }
                    txt_product_id.setText(split_dt[1]);
                    et_rate.setText(split_dt[2]);
                    et_qty.requestFocus();
                    et_free_qty.setText("0");
                    // This stock value is what the add button compares the entered quantity
                    // against.
                    txt_stock_qty.setText(split_dt[5]);
                    txt_unit.setText("  "+split_dt[3]);


                    // The second stock and its unit are written even when the secondary setting is
                    // off.
                    txt_stock_qty2.setText(split_dt[6]);
                    txt_unit2.setText("  "+split_dt[4]);
                }
            });


        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }// end  function




    /**** For AutoComplete supplier  ******/

    private boolean isBackspaceClicked, isBackspaceClicked_supp;

    /**
     * Sends the typed text, URL-encoded, as LedgerName together with the hotel id.
     */
    private void accessWebService_for_supplier_list(String st)
    {
        String  hotel_id= splash.loginPreferences.getString("hotel_id", "");
        try {
            st= URLEncoder.encode(st, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url="http://"+splash.ip_address+"/emp_name_auto.php?hotel_id="+hotel_id+"&LedgerName="+st;
        JsonReadTask_for_med_SupplierNameAuto t = new JsonReadTask_for_med_SupplierNameAuto();
        t.execute(url);
    }

    // AsyncTask
    private class JsonReadTask_for_med_SupplierNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // A failure leaves jsonResultmed empty; the parse step logs the JSONException and
            // keeps the previous suggestions.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrawer_for_suppliername_auto();//call back to data read function

        }
    }// end async task

    /**
     * Shows the returned names sorted, while a parallel list keeps each name joined to its
     * LedgerId with the same fixed separator, in response order.
     */
    private void ListDrawer_for_suppliername_auto()
    {
        try {

            JSONObject jsonResponse1 = new JSONObject(jsonResultmed);
            JSONArray jsonArray1 = jsonResponse1.optJSONArray("result");
            String[] med_name=new String[jsonArray1.length()];
            List wordList = new ArrayList();
            List<String> supplier_list = new ArrayList<>(new LinkedHashSet<>(wordList));
            List<String> supp_ids_ids = new ArrayList<>();
             for (int i = 0; i < jsonArray1.length(); i++)
            {
                JSONObject jsonResponse = jsonArray1.getJSONObject(i);
                med_name[i]=jsonResponse.optString("LedgerName");
                String LedgerId=jsonResponse.optString("LedgerId");

                supplier_list.add(med_name[i]);
                supp_ids_ids.add(med_name[i]+"2019-#@321"+LedgerId);

            }
            Collections.sort(supplier_list);

            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(),
                    android.R.layout.simple_spinner_item, supplier_list)
            {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {

                    View v =  super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);

                    tv.setPadding(10,10,0,10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);

                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_supplier_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_supplier_name.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the filtered position back into the sorted name list.
                    position = supplier_list.indexOf(parent.getItemAtPosition(position));
                    String mname=supplier_list.get(position).trim();
                    // This setText runs the supplier watcher before the id is written below, so a
                    // deletion-type replacement can't erase the new id.
                    et_supplier_name.setText(mname);


                    // The id is the part after the separator.
                    String idd=supp_ids_ids.get(position).trim();
                    String[] tag=idd.split("2019-#@321");

                    txt_supplier_id.setText(tag[1]);
                    et_prod_name.requestFocus();


                }
            });


        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }



    // popup form for adding store name
    private void alert_store() {

        // Opens a non-cancelable popup for a new store name; each keystroke requests matching
        // store names for its autocomplete, and save sends the name to save_store.php.
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.store_pop, null);

        Button btnCancel = (Button) textEntryView.findViewById(R.id.btn_reg_cls);
        Button btn_save = (Button) textEntryView.findViewById(R.id.btn_store_save);
         et_store_nm = (AutoCompleteTextView) textEntryView.findViewById(R.id.et_store_nm);


        et_store_nm.requestFocus();
        et_store_nm.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Uri.encode escapes the name for the query string before the lookup.
                String str_cat_name=et_store_nm.getText().toString().trim();
                str_cat_name = Uri.encode(str_cat_name);
                accessWebService_for_store_Auto(str_cat_name);

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });



        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open; cancel toggles it again with HIDE_IMPLICIT_ONLY.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(textEntryView);
        alert.setCancelable(false);

        m_grp_dailog = alert.create();


        btnCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                m_grp_dailog.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // An empty name only shows a toast and keeps the popup open.
                if (et_store_nm.getText().toString().trim().equals("")) {
                    final Toast toast = Toast.makeText(Transfer.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.setText("Please Enter store Name");
                    toast.show();
                }
                else {

                    store_name = et_store_nm.getText().toString().trim();
                    accessWebService_store("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    private void accessWebService_store(String section_name)
    {

        // Builds the save URL from the store name and the logged-in hotel and user ids.
        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String  UserId= splash.loginPreferences.getString("login_id", "");
        try {
            // Encodes store_name in place, so after this call the field holds the encoded form.
            store_name=URLEncoder.encode(store_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url="";
        url= "http://"+splash.ip_address + "/save_store.php?store_name="+store_name+"&hotel_id="+hotel_id+"&user_id="+UserId;
        Log.d("autourl",url);
        JsonReadTask_for_save_store t = new JsonReadTask_for_save_store();
        t.execute(url);

    }

    // AsyncTask
    private class JsonReadTask_for_save_store extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params)
        {

            // A failure leaves jsonResultsv empty; the parse step swallows the JSONException, so
            // the popup stays open with no message.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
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
            ListDrwaer_for_save_store();//call back to data read function

        }
    }// end async task

    /**
     * A response of "X" means the store already exists and the popup stays open; any other
     * response closes it and reloads the from-store spinner with all stores.
     */
    private void ListDrwaer_for_save_store() {
        try {

            JSONObject jsonResponse1 = new JSONObject(jsonResultsv);
            JSONArray jsonArray1 = jsonResponse1.optJSONArray("result");


            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonResponse = jsonArray1.getJSONObject(i);
                String res = jsonResponse.optString("response");


                if ((res.equals("X")))
                {
                    final Toast toast = Toast.makeText(this, "",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.setText("This store is Already Added");
                    toast.show();
                }
                else
                {
                    final Toast toast = Toast.makeText(this, "",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.setText("Store Saved Successfully");
                    toast.show();

                    m_grp_dailog.dismiss();
                    get_store_spinner();

                }
            }
        } catch (JSONException e) {
        }
    }// end  function

    /**** for autocomplete store name ******/
    private void accessWebService_for_store_Auto(String st)
    {
        String  hotel_id= splash.loginPreferences.getString("hotel_id", "");
        // st arrives already encoded by the text watcher that calls this.
        String url="http://"+splash.ip_address+"/store_auto.php?store_name="+st+"&hotel_id="+hotel_id;
        JsonReadTask_for_med_nameAuto t = new JsonReadTask_for_med_nameAuto();
        Log.d("autouraaal",url);
        t.execute(url);
    }
    // AsyncTask
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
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
            ListDrwaer_for_med_nameAuto();//call back to data read function

        }
    }// end async task

    /**
     * Fills the popup's autocomplete with the sorted store names; picking one copies it into the
     * field.
     */
    private void ListDrwaer_for_med_nameAuto()
    {
        try {

            JSONObject jsonResponse1 = new JSONObject(jsonResultmed_store);
            JSONArray jsonArray1 = jsonResponse1.optJSONArray("result");
            String[] store_names=new String[jsonArray1.length()];
            List wordList = new ArrayList();
            List<String> store_list = new ArrayList<>(new LinkedHashSet<>(wordList));
            for (int i = 0; i < jsonArray1.length(); i++)
            {
                JSONObject jsonResponse = jsonArray1.getJSONObject(i);
                store_names[i]=jsonResponse.optString("StoreName");
                store_list.add(store_names[i]);
            }
            Collections.sort(store_list);

            ArrayAdapter adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, store_list)
            {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent)
                {

                    View v =  super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);

                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Suggestions appear from the first typed character.
            et_store_nm.setThreshold(1);

            et_store_nm.setAdapter(adapter);

            adapter.notifyDataSetChanged();
            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the filtered position back to the sorted list.
                    position = store_list.indexOf(parent.getItemAtPosition(position));
                    String store_name_sel=store_list.get(position).toString().trim();
                    et_store_nm.setText(store_name_sel);
                }
            });


        } catch (JSONException e) {
        }
    }// end  function

}
