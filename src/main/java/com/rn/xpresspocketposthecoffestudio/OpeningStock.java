/*
 * Runs an opening-stock entry screen with a header (reference number, date, bill number, supplier)
 * and item lines picked through server-backed autocomplete; the lines are handed to a local
 * DatabaseHelper before the header is posted. Each server read goes through its own AsyncTask,
 * which stores the raw reply in a dedicated string field and then calls a matching
 * ListDrwaer/ListDrawer method on the UI thread to parse the JSON and update views. onCreate wires
 * the widgets, calls db.deleteAll_products, and loads the stores; that reply also sets the
 * secondary-unit flag and rebuilds the item table header. In modify mode it also loads an existing
 * record and its lines. Save and modify post the header through PostDataTOServer_save_purchase,
 * then pass the stored lines with type "stock" to the database helper.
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
 * Activity whose views, parsed server values and task results all live in instance or static
 * fields; most methods pass data to each other through these shared fields rather than through
 * parameters or return values, so the order in which tasks finish decides what a handler reads.
 */
public class OpeningStock extends AppCompatActivity {

    /**
     * Only one of btn_modify and btn_save is visible at a time: the end of onCreate shows one and
     * hides the other according to frg_opening_stock.flag_save_modify.
     */
    Button
            btn_add,
            btn_save,
            btn_reg_cls,
            btn_add_supp,
            btn_add_product,
            btn_add_store,
            btn_modify;
    /**
     * DatePicker reports a zero-based month, so one is added before formatting; January arrives as
     * 0 and is written as 1.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showDate(arg1, arg2 + 1, arg3);
        }
    };
    /**
     * Initial picker date, read once in onCreate from the device calendar; onCreateDialog opens
     * the picker at these values, and picking a date does not change them.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    /**
     * Static fields are shared by every instance of the class, so after a second onCreate they
     * point at the views of the newest instance.
     */
    static EditText
            et_bill_nm,
            et_qty,
            et_free_qty,
            et_rate,
            et_amount,
            et_sub_tot;
    static EditText
            et_cgst_amt,
            et_cgst_per,
            et_disc_amt,
            et_disc_per,
            et_freight,
            et_grand_total_amt,
            et_igst_amt,
            et_igst_per,
            et_other_amt,
            et_round_off_amt,
            et_sgst_amt,
            et_sgst_per,
            et_taxable_amt,
            et_trade_discount_amt,
            et_vat,
            et_vat_amt;
    /**
     * Second-quantity input and its container; the container becomes visible only when the
     * secondary-unit flag is "1" and the chosen product's second unit is not "na".
     */
    EditText et_qty_two;
    LinearLayout lay_qty_two;
    AutoCompleteTextView
            et_supplier_name,
            et_prod_name;
    /**
     * The id TextViews hold state rather than display text: they keep the server ids of the
     * selected product and supplier, and btn_add refuses a line while either one is empty.
     */
    static TextView
            refno,
            purch_date,
            txt_product_id,
            txt_supplier_id,
            unit;
    TextView
            txt_stock_qty,
            txt_stock_qty2,
            unit2;
    DatePickerDialog datepick = null;
    /**
     * pDialog2 is the non-cancellable wait dialog shown while a record's details load in modify
     * mode.
     */
    ProgressDialog
            pDialog2,
            pDialog3;
    /**
     * Set in beforeTextChanged when an edit removes more characters than it inserts;
     * afterTextChanged then skips the server search and clears the selected id, so a partly
     * deleted name cannot keep the old product's id.
     */
    private boolean isBackspaceClicked = false;
    private boolean isBackspaceClicked_supp = false;
    /**
     * Receives the integer "success" value from the header save reply as text; static, so it can
     * be read without a reference to this instance.
     */
    static String purchase_id="";
    DatabaseHelper db;
    /**
     * db_action is "save" or "modify" depending on the button pressed and is sent with the header;
     * jsonResult7 buffers the get_store_List reply; flag becomes "purchase" once the date field
     * has been tapped.
     */
    String
            db_action = "",
            jsonResult7 = "",
            flag = "";
    Spinner spn_stores;
    TableLayout tbl_m_grp_deleted;
    TableLayout tbl_m_grps;
    /**
     * store_list feeds adap3 in ListDrwaer_for_settlment_list, while list (below) feeds the
     * adapter built in ListDrwaer_for_store_list; both end up on the same spinner.
     */
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap3;
    /**
     * sel_store_id is the chosen store's id as a decimal string, set by the spinner listener and
     * "" until a selection arrives; it goes into every product search URL and every added line.
     * str_secondary_unit_applicable comes from the store reply's result2 array, and only the value
     * "1" enables the second quantity and unit.
     */
    static String sel_store_id = "",
            str_secondary_unit_applicable="";

    /**
     * Scratch fields that each parse loop overwrites row by row, so after a loop they hold the
     * last row's values only.
     */
    String prouduct_id = "",
            prouduct_name = "",
            jsonResult9 = "",
            ModifiedDate = "",
            modif_name = "",
            CreatedDate = "",
            created_name = "",
            Refference_No = "",
            store_nm = "",
            jsonResultmed = "", jsonResult = "";

    /**
     * jsonResult4 buffers the reply used for the store spinner and the secondary-unit flag; StorId
     * and StoreName are reused per row while parsing it.
     */
    String
            jsonResult4 = "", StorId = "", StoreName = "";

    /**
     * Item table. init() rebuilds it with a single header row, so the save and modify checks read
     * a child count of one as "no item rows".
     */
    static TableLayout tbl_products;

    /**
     * Values of the line being added, copied from the form inside btn_add just before they are
     * passed to db.insert_stock_item; ref_no is always "1" for lines entered by hand.
     */
    String pdate = "",
            ref_no = "",
            product_id = "",
            product_name = "",
            supplier_name = "",
            supplier_id = "",
            bill_no = "",
            bill_amt = "",
            free_qty = "",
            quanty = "",
            p_rate = "",
            unitp = "";


    /**
     * Spinner items built from jsonResult4; cleared at the start of each get_store_spinner call so
     * a reload does not append duplicates.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();


    /**
     * Posts form parameters for the save tasks; onCreate creates it, and save and modify replace
     * it with a new instance before each post.
     */
    private HTTPURLConnection service;
    /**
     * Field initialisers run when the activity object is constructed, so both endpoints use the
     * splash.ip_address value of that moment; path10 receives the header, path11 a single item.
     */
    private String path10 = "http://" + splash.ip_address + "/save_stock_master.php", path11 = "http://" + splash.ip_address + "/save_product.php";
    /**
     * Integer "success" values from the header reply and the item reply; they start at 0 and keep
     * their previous value when a reply cannot be parsed.
     */
    int success = 0, success2 = 0;
    private JSONObject json,json2;
    String jsonResultsv = "";
    /**
     * Store-entry dialog created in alert_store; it is dismissed by its close button or after a
     * store is saved.
     */
    AlertDialog m_grp_dailog;
    String jsonResultmed_store = "";
    /**
     * Name field inside the store dialog; alert_store reassigns it to the newly inflated view each
     * time the dialog opens.
     */
    AutoCompleteTextView et_store_nm;

    //Form of API parameter
    //----------------------------------------------------------------------------------------------
    String
            supp_name = "",
            TradeDiscount = "",
            Invoice_Amount = "",
            Roundoff = "",
            RefferencePrefix = "",
            Supplier_InvoiceNo = "",
            SupplierId = "",
            PurchaseDate = "",
            POId = "",
            Subtotal = "",
            DiscountPercent = "",
            DiscountAmount = "",
            TaxebleAmount = "",
            VAT_Per = "",
            VAT_Amount = "",
            IGST_Per = "",
            IGST_Amount = "",
            CGST_Per = "",
            CGST_Amount = "",
            SGST_Per = "",
            SGST_Amount = "",
            Other_Per = "",
            Other_Amount = "",
            Freight = "",
            HotelID = "",
            UserId = "",
            store_name = "",
            jsonResult8 = "",
            rc_purchase_id = "";
    /**
     * txt_unit and txt_unit2 echo the chosen product's units beside its stock figures;
     * txt_form_cap shows the caption for save or modify mode.
     */
    TextView
            txt_unit,
            txt_unit2,
            txt_form_cap;

    //Save purchase item
    String
            ProductId = "",
            Qty = "",
            Free_Qty = "",
            PurchaseRate = "",
            Amount = "",
            EntryDate = "",
            PartyNo = "",
            StoreId = "",
            unitp2 = "",
            Qty2="",
            qty2="",
            str_unit2="";
    //----------------------------------------------------------------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening_stock);
        // db must exist before deleteAll_products below and before any add or load path reaches
        // insert_stock_item.
        db = new DatabaseHelper(this);
        service = new HTTPURLConnection();
        // Id of the record to modify; getStringExtra gives null when the launching intent has no
        // such extra, and the value is sent as PurchaseId and placed in the detail and line URLs.
        rc_purchase_id = getIntent().getStringExtra("purchase_id");
        et_bill_nm = (EditText) findViewById(R.id.et_bill_nm);
        et_prod_name = (AutoCompleteTextView) findViewById(R.id.et_prod_name);
        et_qty = (EditText) findViewById(R.id.et_qty);
        et_free_qty = (EditText) findViewById(R.id.et_free_qty);
        et_rate = (EditText) findViewById(R.id.et_rate);
        et_amount = (EditText) findViewById(R.id.et_amount);
        et_sub_tot = (EditText) findViewById(R.id.et_sub_tot);
        lay_qty_two = (LinearLayout) findViewById(R.id.lay_qty_two);
        et_qty_two = (EditText) findViewById(R.id.et_qty_two);
        unit2 = (TextView) findViewById(R.id.unit2);
        et_supplier_name = (AutoCompleteTextView) findViewById(R.id.et_supplier_name);
        refno = (TextView) findViewById(R.id.refno);
        purch_date = (TextView) findViewById(R.id.purch_date);
        txt_stock_qty = (TextView) findViewById(R.id.txt_stock_qty);
        txt_stock_qty2 = (TextView) findViewById(R.id.txt_stock_qty2);
        txt_unit2 = (TextView) findViewById(R.id.txt_unit2);
        unit = (TextView) findViewById(R.id.unit);
        txt_form_cap = (TextView) findViewById(R.id.txt_form_cap);
        txt_product_id = (TextView) findViewById(R.id.txt_product_id);
        txt_supplier_id = (TextView) findViewById(R.id.txt_supplier_id);
        txt_unit = (TextView) findViewById(R.id.txt_unit);
        spn_stores = (Spinner) findViewById(R.id.spn_stores);

        btn_add_store = (Button) findViewById(R.id.btn_add_store);
        btn_add_supp = (Button) findViewById(R.id.btn_add_supp);

        btn_add_product = (Button) findViewById(R.id.btn_add_product);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_modify = (Button) findViewById(R.id.btn_modify);
        btn_save = (Button) findViewById(R.id.btn_save);
        // Opens the store dialog; a successful store save reloads the spinner and, through init(),
        // rebuilds the item table to its header.
        btn_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_store();
            }
        });

        btn_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records in shared preferences that the supplier screen was opened from here;
                // commit writes synchronously, so the value is stored before SupplierMaster
                // starts.
                splash.loginPrefsEditor.putString("supplier_from", "purchase");
                splash.loginPrefsEditor.commit();
                Intent it = new Intent(getApplicationContext(), SupplierMaster.class);
                startActivity(it);
            }
        });

        btn_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off for the product screen: "product_from" is set to "purchase" before
                // menu_form is started.
                splash.loginPrefsEditor.putString("product_from", "purchase");
                splash.loginPrefsEditor.commit();
                Intent it = new Intent(getApplicationContext(), menu_form.class);
                startActivity(it);
            }
        });
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        tbl_products = (TableLayout) findViewById(R.id.tbl_products);


        // Subtotal starts at "0"; only a loaded record overwrites it, and save sends whatever text
        // the field holds.
        et_sub_tot.setText("0");
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Fills the date field with today's date before any pick; month + 1 converts Calendar's
        // zero-based month into the displayed number.
        showDate(year, month + 1, day);
        // Runs once per creation, before any line is added or loaded in this session.
        db.deleteAll_products();
        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marks the date being edited as the purchase date before setDate opens the picker
                // through showDialog(999).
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

        //Supplier suggesation
        //----------------------------------------------------------------------------------------------
        et_supplier_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

                // A deletion replaces count characters with fewer new ones; a single backspace
                // gives count 1 and after 0, while typing one letter gives count 0 and after 1.
                if (after < count) {
                    isBackspaceClicked_supp = true;
                } else {
                    isBackspaceClicked_supp = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only additions search the server; a deletion clears txt_supplier_id, so the
                // supplier must be picked again from the suggestions before btn_add accepts a
                // line.
                if (!(isBackspaceClicked_supp)) {
                    String emp_name = et_supplier_name.getText().toString().trim();
                    // The whole trimmed field text, not just the new character, is sent as the
                    // search key on every addition.
                    accessWebService_for_supplier_list(emp_name);
                } else {
                    txt_supplier_id.setText("");
                }
            }
        });
        //----------------------------------------------------------------------------------------------


        //Product suggesation
        //----------------------------------------------------------------------------------------------
        et_prod_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

                // Same deletion test as the supplier field; setText("") on a non-empty field also
                // counts as a deletion because after is 0.
                if (after < count) {
                    isBackspaceClicked = true;
                } else {
                    isBackspaceClicked = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The deletion branch clears the product id, quantities, rate, amount and both
                // units, so none of the previous product's values survive a partial edit;
                // btn_add's reset of the name goes through this branch too.
                if (!(isBackspaceClicked)) {
                    String prod_name = et_prod_name.getText().toString().trim();
                    accessWebService_for_prod_name_auto(prod_name);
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
        //----------------------------------------------------------------------------------------------


        //Store Spinner
        //----------------------------------------------------------------------------------------------
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The tag holds StorId; Integer.parseInt throws on a non-numeric id, and the int
                // round trip normalises text such as "07" to "7" before it is stored.
                StringWithTag swt = (StringWithTag) adapterView.getItemAtPosition(i);
                int s_id = Integer.parseInt(swt.tag.toString());
                // store_nm is the display name saved with each line added afterwards.
                store_nm = swt.string;

                sel_store_id = Integer.toString(s_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //----------------------------------------------------------------------------------------------

        /**Add Item Btn Click*/
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks run in order supplier, product, quantity, rate, amount; the first failure
                // shows one centred toast, moves focus and stores nothing. Both the visible name
                // and its hidden id must be non-empty, so a name typed without picking a
                // suggestion is refused.
                if (!et_supplier_name.getText().toString().trim().equals("") && !txt_supplier_id.getText().toString().trim().equals("")) {
                    if (!et_prod_name.getText().toString().equals("") && !txt_product_id.getText().toString().trim().equals("")) {
                        if (et_qty.getText().toString().trim().equals("")) {
                            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setText("Please Enter Quantity");
                            View view = toast.getView();
                            view.setPadding(20, 20, 20, 20);
                            view.setBackgroundColor(Color.parseColor("#0f70b7"));
                            toast.show();
                            et_qty.requestFocus();
                        } else if (et_rate.getText().toString().trim().equals("")) {
                            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setText("Please Enter rate ");
                            View view = toast.getView();
                            view.setPadding(20, 20, 20, 20);
                            view.setBackgroundColor(Color.parseColor("#0f70b7"));
                            toast.show();
                            et_rate.requestFocus();
                        } else if (et_amount.getText().toString().trim().equals("")) {
                            Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.setText("Please Enter amount");
                            View view = toast.getView();
                            view.setPadding(20, 20, 20, 20);
                            view.setBackgroundColor(Color.parseColor("#0f70b7"));
                            toast.show();
                            et_amount.requestFocus();
                        } else {
                            // The line takes the date, store and supplier that are current at this
                            // moment, so changing them afterwards does not change lines already
                            // added.
                            pdate = purch_date.getText().toString().trim();
                            ref_no = "1";
                            product_name = et_prod_name.getText().toString().trim();
                            supplier_name = et_supplier_name.getText().toString().trim();
                            bill_no = et_bill_nm.getText().toString().trim();
                            bill_amt = et_amount.getText().toString().trim();
                            free_qty = et_free_qty.getText().toString().trim();
                            quanty = et_qty.getText().toString().trim();
                            p_rate = et_rate.getText().toString().trim();
                            unitp = unit.getText().toString().trim();


                            String prod_id = txt_product_id.getText().toString().trim();
                            qty2 = et_qty_two.getText().toString().trim();
                            str_unit2 = unit2.getText().toString().trim();
                            Log.d("proddddoid", prod_id);
                            // Passes the line with type "stock" and the selected store id to the
                            // database helper; the two empty strings, qty2 and str_unit2 fill its
                            // last four parameters.
                            db.insert_stock_item(pdate, ref_no, prod_id, product_name, supplier_name, supplier_id,
                                    bill_no, bill_amt, free_qty, quanty, p_rate, unitp, store_nm, "stock", sel_store_id,
                                    "", "",qty2,str_unit2);


                            // Clears the entry fields for the next line and returns focus to the
                            // product name; clearing the name also fires the product watcher's
                            // deletion branch.
                            et_qty.setText("");
                            et_free_qty.setText("");
                            et_rate.setText("");
                            et_amount.setText("");
                            et_prod_name.setText("");
                            et_prod_name.requestFocus();

                            // Hides the second-quantity row and puts "0" in it until a product
                            // with a second unit is chosen.
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                            et_qty_two.setText("0");
                            unit.setText("");
                        }
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please Enter Valid Product Name");
                        View view = toast.getView();
                        view.setPadding(20, 20, 20, 20);
                        view.setBackgroundColor(Color.parseColor("#0f70b7"));
                        toast.show();
                        et_prod_name.requestFocus();
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Employee Name");
                    View view = toast.getView();
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    view.setPadding(20, 20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();
                }

            }
        });

        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Header values are copied into fields before validation because
                // PostDataTOServer_save_purchase reads those fields on its worker thread.
                SupplierId = txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
                PurchaseDate = purch_date.getText().toString().trim();
                Subtotal = et_sub_tot.getText().toString().trim();
                Refference_No = refno.getText().toString().trim();
                Log.d("purchasedate", PurchaseDate);

                // Bill number, supplier name and at least one item row are required, checked in
                // that order; the first failure sets an error on the field and focuses it.
                if (et_bill_nm.getText().toString().trim().equals("")) {
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                } else if (et_supplier_name.getText().toString().trim().equals("")) {
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                } else if (tbl_products.getChildCount() == 1) {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                } else {
                    service = new HTTPURLConnection();
                    // "modify" tells the server to update the record identified by rc_purchase_id,
                    // which the task sends as PurchaseId.
                    db_action = "modify";
                    new PostDataTOServer_save_purchase().execute();

                }
            }
        });

        // The amount is recomputed whenever rate, quantity, amount or second quantity loses focus;
        // because leaving the amount field also triggers it, a hand-typed amount is replaced by
        // quantity times rate unless both of those are empty.
        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    cal_amount();
                }
            }
        });

        et_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    cal_amount();
                }
            }
        });


        et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    cal_amount();
                }
            }
        });

        et_qty_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    cal_amount();
                }
            }
        });

        // SAve button on Click
        //----------------------------------------------------------------------------------------------
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same copying and validation as modify; only db_action differs.
                SupplierId = txt_supplier_id.getText().toString().trim();
                Supplier_InvoiceNo = et_bill_nm.getText().toString().trim();
                PurchaseDate = purch_date.getText().toString().trim();
                Subtotal = et_sub_tot.getText().toString().trim();
                Refference_No = refno.getText().toString().trim();
                Log.d("purchasedate", PurchaseDate);

                if (et_bill_nm.getText().toString().trim().equals("")) {
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                } else if (et_supplier_name.getText().toString().trim().equals("")) {
                    et_supplier_name.setError("Please Enter Supplier Name");
                    et_supplier_name.requestFocus();
                } else if (tbl_products.getChildCount() == 1) {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                } else {
                    service = new HTTPURLConnection();
                    // "save" asks the server to create a header; the PurchaseId parameter is still
                    // sent with whatever rc_purchase_id holds.
                    db_action = "save";
                    new PostDataTOServer_save_purchase().execute();

                }
            }
        });
        //----------------------------------------------------------------------------------------------

        get_store_spinner();

        // In modify mode the detail request starts right after the store request, so the two
        // replies can arrive in either order.
        if (frg_opening_stock.flag_save_modify.equals("modify")) {
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            txt_form_cap.setText("Modify Inward");
            get_purchase_details();
        } else {
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            txt_form_cap.setText("Add New Inward");
        }
    }


    /**
     * Multiplies quantity by rate as floats; empty or unparsable input counts as 0, so quantity
     * "3" and rate "12.5" give "37.5", and quantity "2" with an empty rate gives "0.0". Only when
     * both fields are empty does it show a toast and leave the amount as it was.
     */
    public void cal_amount() {
        String qty_t = et_qty.getText().toString().trim();
        String rate = et_rate.getText().toString().trim();

        if (qty_t.equals("") && rate.equals("")) {
            Toast.makeText(OpeningStock.this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();
        } else {

            float quant = 0;
            try {
                // Float.valueOf throws on empty or non-numeric text; the empty catch leaves quant
                // at 0.
                quant = Float.valueOf(qty_t);
            } catch (Exception e) {
            }
            float mrp1 = 0;
            try {
                mrp1 = Float.valueOf(rate);
            } catch (Exception e) {
            }


            // String.valueOf(float) always shows a decimal part, so 4 times 5 is written as
            // "20.0".
            float final_amt = quant * (mrp1);
            et_amount.setText((String.valueOf(final_amt)));
        }

    }

    /**
     * Starts the two-stage load for modify mode: the detail reply triggers the line request, so
     * lines are fetched only after the header views are filled.
     */
    public void get_purchase_details() {
        String url = "http://" + splash.ip_address + "/get_stock_details.php?purchase_id=" + rc_purchase_id;

        Log.d("outurl", url);

        new JsonReadTask_for_outlet_details().execute(url);
    }

    /**
     * Parses jsonResult8; every row in "result" overwrites the header fields and views, so with
     * several rows the last one wins. It then requests the item lines even when "result" is empty,
     * but a JSONException, including one from an empty reply string, skips both steps silently.
     */
    public void ListDrwaer_for_outlet_details() {
        JSONObject jsonResponse;

        try {
            jsonResponse = new JSONObject(jsonResult8);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    Refference_No = jsonChildNode.optString("Refference_No");
                    Supplier_InvoiceNo = jsonChildNode.optString("InvoiceNo");
                    SupplierId = jsonChildNode.optString("SupplierId");
                    // The supplier id is placed in the hidden id view directly, so the loaded
                    // supplier passes btn_add's id check without being picked again.
                    txt_supplier_id.setText(SupplierId);
                    supp_name = jsonChildNode.optString("supp_name");
                    PurchaseDate = jsonChildNode.optString("PurchaseDate");
                    Subtotal = jsonChildNode.optString("Subtotal");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);
                    et_bill_nm.setText(Supplier_InvoiceNo);
                    // Setting the supplier name counts as an addition for the supplier watcher, so
                    // it also sends a supplier search.
                    et_supplier_name.setText(supp_name);
                    et_sub_tot.setText(Subtotal);


                }
            }

            // Line loading starts here so that ListDrwaer_for_prod_list can read the reference,
            // supplier and bill number from the views just filled.
            accessWebService_for_get_all_products_list();

        } catch (JSONException e) {
        }
    }

    /**Spinner to get All Stores in Database*/
    //----------------------------------------------------------------------------------------------
    public void get_store_List() {
        // Clearing first keeps a repeated call from appending the same stores again.
        store_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;

        new JsonReadTask_for_settl_List().execute(url);
    }

    /**
     * Builds StringWithTag entries of store name and id from jsonResult7 into store_list and sets
     * them on spn_stores through adap3; nothing changes when "result" is empty.
     */
    public void ListDrwaer_for_settlment_list() {
        JSONObject jsonResponse;


        try {
            jsonResponse = new JSONObject(jsonResult7);


            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");

                    store_list.add(new StringWithTag(StoreName, StorId, ""));
                }

                adap3 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);

                spn_stores.setAdapter(adap3);

            }
        } catch (JSONException e) {
        }
    }



    /**Get All Products in Detail*/
    //----------------------------------------------------------------------------------------------
    public void accessWebService_for_get_all_products_list() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The lines are selected by rc_purchase_id only.
        String url3 = "http://" + splash.ip_address + "/get_all_products_stock.php?purchase_id=" + rc_purchase_id;
        JsonReadTask_for_prod_List task = new JsonReadTask_for_prod_List();
        Log.d("productsss", url3);
        task.execute(url3);
    }
    //----------------------------------------------------------------------------------------------


    private class JsonReadTask_for_prod_List extends AsyncTask<String, Void, String> {

        /**
         * Line-loading task: the reply goes into jsonResult9 and ListDrwaer_for_prod_list parses
         * it on the UI thread.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // This Method Fetch JSON Response from server...
        @Override
        protected String doInBackground(String... params) {
            // Posts to the full URL including its query string, with an empty body; the reply text
            // is kept in jsonResult9 rather than returned, and onPostExecute reads that field.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // "response" object contains the JSON response of params[0]

                // Converting InputStream to String
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block shuts the connection manager down whether or not the request
                // failed; on failure jsonResult9 keeps its earlier value, which starts as "" and
                // then fails JSON parsing.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines with no separator, so line breaks in the reply are dropped; an
         * IOException partway through returns only what was read before it.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    is));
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
                // onPostExecute runs on the UI thread, so the parser it calls may touch views.
                ListDrwaer_for_prod_list();  // Show the returned response
        }
    }


    /**
     * For each returned line, passes product, both quantities and units, free quantity, rate,
     * amount and store name to insert_stock_item, together with the reference, supplier and bill
     * number read from the header views; the date argument is "" and the store id is the current
     * spinner selection, not a value from the reply.
     */
    public void ListDrwaer_for_prod_list() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult9);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    prouduct_id = jsonChildNode.optString("prouduct_id");
                    prouduct_name = jsonChildNode.optString("prouduct_name");
                    Qty = jsonChildNode.optString("Qty");
                    unitp= jsonChildNode.optString("Unit");
                    Qty2 = jsonChildNode.optString("Qty2");
                    unitp2= jsonChildNode.optString("Unit2");
                    Free_Qty = jsonChildNode.optString("Free_Qty");
                    PurchaseRate = jsonChildNode.optString("PurchaseRate");
                    Amount = jsonChildNode.optString("Amount");
                    store_nm = jsonChildNode.optString("store_nm");

                    String ref_number = refno.getText().toString().trim();
                    supplier_name = et_supplier_name.getText().toString().trim();
                    supplier_id = txt_supplier_id.getText().toString().trim();
                    bill_no = et_bill_nm.getText().toString().trim();

                    db.insert_stock_item("",ref_number, prouduct_id, prouduct_name, supplier_name, supplier_id,
                            bill_no, Amount, Free_Qty, Qty, PurchaseRate,
                            unitp, store_nm, "stock", sel_store_id, "", "",Qty2,unitp2);



                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Loads the stores and the secondary-unit flag; the reply handler ends by rebuilding the item
     * table header through init().
     */
    private void get_store_spinner() {
        // Emptied first because this also runs after a new store is saved.
        list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url2 = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
        Log.d("storeurl", url2);
        new JsonReadTask_for_store_List().execute(url2);
    }

    private void setDate(View view) {
        // showDialog makes the activity call onCreateDialog(999) the first time and reuse that
        // managed dialog afterwards.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the only id handled; any other id returns null and no dialog is shown.
        if (id == 999) {
            datepick = new DatePickerDialog(this, myDateListener, year, month, day);
            return datepick;
        }
        return null;
    }

    /**
     * Writes day-month-year separated by hyphens, without zero padding; the month must already be
     * 1-based. Both branches produce the same text.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("purchase")) {
            purch_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        } else {
            purch_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
    }

    //----------------------------------------------------------------------------------------------
    private void accessWebService_for_prod_name_auto(String key) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        try {
            // Encoding keeps spaces and ampersands in the typed name from breaking the query
            // string; for example "a b&c" becomes "a+b%26c".
            key = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



        // The search is limited to the selected store through store_id; before the spinner reports
        // a selection, sel_store_id is "".
        String url2 = "http://" + splash.ip_address + "/product_auto.php?hotel_id=" + hotel_id + "&menu_name=" + key + "&store_id=" + sel_store_id;


        Log.d("produrl", url2);


        new JsonReadTask_for_med_ProdNameAuto().execute(url2);
    }

    private void accessWebService_for_supplier_list(String key) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        try {
            key = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Supplier search: the encoded text is sent as LedgerName along with the hotel id from
        // shared preferences.
        String url2 = "http://" + splash.ip_address + "/emp_name_auto.php?hotel_id=" + hotel_id + "&LedgerName=" + key;
        new JsonReadTask_for_med_SupplierNameAuto().execute(url2);
    }


    /**
     * Builds the supplier suggestions. Names go into list, which is sorted and shown;
     * list_rate_disp keeps each name joined to its LedgerId by the separator string, in reply
     * order.
     */
    private void ListDrawer_for_suppliername_auto() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResultmed);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] values = new String[jsonMainNode.length()];
            ArrayList<String> ListElements = new ArrayList<String>();

            // Copying an empty list through a LinkedHashSet gives an empty, modifiable list;
            // entries are appended below as rows are read.
            final List<String> list = new ArrayList<String>(
                    new LinkedHashSet<String>(ListElements));


            final List<String> list_rate_disp = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                values[i] = jsonChildNode.optString("LedgerName");


                String supp_id = jsonChildNode.optString("LedgerId");
                list.add(values[i]);
                // Each entry is name, separator string, LedgerId, so splitting on the separator
                // gives the id at index 1.
                list_rate_disp.add(values[i] + "2019-#@321" + supp_id);
            }
            // Only list is sorted here; list_rate_disp stays in reply order.
            Collections.sort(list);


                ArrayAdapter<String> adp1 = new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_spinner_item, list) {
                    // Styles the closed item view with padding, a border drawable and black text.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v.findViewById(android.R.id.text1);
                        tv.setPadding(10, 10, 0, 10);
                        tv.setBackgroundResource(R.drawable.lay_border);
                        tv.setTextColor(Color.BLACK);

                        return v;
                    }
                };
                adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                // A new adapter is set on every reply, which replaces the previous suggestions.
                et_supplier_name.setAdapter(adp1);
                adp1.notifyDataSetChanged();

            et_supplier_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dropdown shows a filtered subset, so its position is mapped back to an
                    // index in list by matching the chosen text.
                    position = list.indexOf(parent.getItemAtPosition(position));

                    String medi = list.get(position).trim().toString();
                    // Setting the chosen name counts as an addition for the watcher and triggers
                    // one more search.
                    et_supplier_name.setText(medi);
                    String str_med = list_rate_disp.get(position).trim().toString();
                    String f_str[] = str_med.toString().trim().split("2019-#@321");

                    // Index 1 of the split entry is the LedgerId, which becomes the selected
                    // supplier id.
                    txt_supplier_id.setText(f_str[1]);


                    et_prod_name.requestFocus();


                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the product suggestions. Each list_rate_disp entry joins seven fields with the
     * separator string: name, MenuID, PurchaseRate, Unit, Unit2, Stock and Stock2, and the click
     * handler reads them by index 0 to 6.
     */
    private void ListDrawer_for_product_auto() {
        JSONObject jsonResponse;

        try {
            jsonResponse = new JSONObject(jsonResult);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] values = new String[jsonMainNode.length()];

            final List<String> list = new ArrayList<String>();

            final List<String> list_rate_disp = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                values[i] = jsonChildNode.optString("MenuName");


                String MenuID = jsonChildNode.optString("MenuID");
                String PurchaseRate = jsonChildNode.optString("PurchaseRate");
                String unit1 = jsonChildNode.optString("Unit");
                String unit2 = jsonChildNode.optString("Unit2");
                String stock_opening = jsonChildNode.optString("Stock");
                String stock2 = jsonChildNode.optString("Stock2");

                // Empty units are replaced with "-", so the unit labels show a dash instead of
                // nothing.
                if (unit1.equals(""))
                    unit1="-";
                if (unit2.equals(""))
                    unit2="-";


                list.add(values[i]);
                list_rate_disp.add(values[i] + "2019-#@321" + MenuID + "2019-#@321" + PurchaseRate + "2019-#@321" + unit1+ "2019-#@321" + unit2+ "2019-#@321" + stock_opening+ "2019-#@321" + stock2);
            }

            // Both lists are sorted, and each list_rate_disp entry begins with its product name
            // and the separator; the click handler uses one index for both lists.
            Collections.sort(list_rate_disp);
            Collections.sort(list);


            ArrayAdapter<String> adp1 = new ArrayAdapter<String>(getApplicationContext(),
                    android.R.layout.simple_spinner_item, list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setPadding(10, 10, 0, 10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);

                    return v;
                }
            };
            adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_prod_name.setAdapter(adp1);
            adp1.notifyDataSetChanged();


            et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the filtered dropdown position back to an index in list by matching the
                    // chosen name.
                    position = list.indexOf(parent.getItemAtPosition(position));

                    String medi_data = list_rate_disp.get(position).toString().trim();

                    Log.d("datsdsar", medi_data);
                    // f_str[1] is the product id, f_str[2] the purchase rate, f_str[3] and
                    // f_str[4] the units, f_str[5] and f_str[6] the two stock figures.
                    String f_str[] = medi_data.trim().split("2019-#@321");
                    String medi = f_str[0];
                    et_prod_name.setText(medi);

                    // A unit of "0.00" is shown as a blank.
                    if (f_str[3].equals("0.00"))
                    unit.setText(" ");
                    else
                    unit.setText(f_str[3]);


                    // The second-quantity row is changed only when the flag is "1": a second unit
                    // of "na" hides it, and any other unit shows it with that label; with any
                    // other flag value the row keeps its current visibility.
                    if (str_secondary_unit_applicable.equals("1")){

                        if (f_str[4].equals("na")){
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                        }
                        else {
                            lay_qty_two.setVisibility(View.VISIBLE);
                            unit2.setText(f_str[4]);
                        }

                    }
                    txt_product_id.setText(f_str[1]);

                    // The rate is prefilled from the product's purchase rate; the amount is
                    // recomputed when quantity or rate loses focus.
                    et_rate.setText(f_str[2]);

                    et_qty.requestFocus();
                    // Free quantity defaults to "0" for each newly chosen product.
                    et_free_qty.setText("0");
                    txt_stock_qty.setText(f_str[5]);
                    txt_unit.setText("  "+ f_str[3]);

                    txt_stock_qty2.setText(f_str[6]);
                    txt_unit2.setText("  "+f_str[4]);



                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Product search task: the reply goes into jsonResult and ListDrawer_for_product_auto rebuilds
     * the suggestions from it.
     */
    private class JsonReadTask_for_med_ProdNameAuto extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // This Method Fetch JSON Response from server...
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // "response" object contains the JSON response of params[0]

                // Converting InputStream to String
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();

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
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    is));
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
            ListDrawer_for_product_auto();  // Show the returned response
        }
    }

    /**
     * Supplier search task: the reply goes into jsonResultmed and ListDrawer_for_suppliername_auto
     * rebuilds the suggestions from it.
     */
    private class JsonReadTask_for_med_SupplierNameAuto extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // This Method Fetch JSON Response from server...
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // "response" object contains the JSON response of params[0]

                // Converting InputStream to String
                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();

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
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    is));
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
            ListDrawer_for_suppliername_auto();  // Show the returned response
        }
    }
    //----------------------------------------------------------------------------------------------

    //Get Store Name & data
    //----------------------------------------------------------------------------------------------
    private void ListDrwaer_for_store_list() {
        // Parses jsonResult4: "result" fills list and the spinner, and "result2" sets
        // str_secondary_unit_applicable, the last row winning. init() runs after both so the
        // header includes Qty 2 and Unit 2 when the flag is "1"; if parsing throws, init() is
        // skipped and the table keeps whatever it had.
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult4);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");

                    list.add(new StringWithTag(StoreName, StorId, ""));
                }

                ArrayAdapter<StringWithTag> aa = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list);

                // Once the adapter is set, the spinner reports its first item through the
                // selection listener, which sets sel_store_id and store_nm.
                spn_stores.setAdapter(aa);

            }

            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(i);

                    str_secondary_unit_applicable = jsonChildNode2.optString("SecondaryUnit_Applicable");

                }

            }



            init();
        } catch (JSONException e) {
        }
    }

    /**
     * Store-list task: the reply goes into jsonResult4 and ListDrwaer_for_store_list parses it.
     */
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // This Method Fetch JSON Response from server...
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // "response" object contains the JSON response of params[0]

                // Converting InputStream to String
                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    is));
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
            ListDrwaer_for_store_list();  // Show the returned response
        }
    }

    /**
     * Clears the whole table, item rows included, and adds one header row: X, No., Product, Qty,
     * Unit, Rate, Amount and Store, plus Qty 2 and Unit 2 when the flag is "1", giving eight or
     * ten columns. Because saving a new store reloads the stores and reaches here, it also leaves
     * only the header in the table.
     */
    private void init() {
        // Any other code that adds rows to tbl_products must follow this column order, so that its
        // cells line up with the header.
        this.tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);

        TableRow tv_header = new TableRow(this);
        tv_header.setPadding(0, 10, 0, 10);
        tv_header.setBackgroundResource(R.drawable.row_border);

        TextView txt_x = new TextView(this);
        txt_x.setText("  " + "X");
        txt_x.setTextColor(Color.parseColor("#0f70b7"));
        txt_x.setTypeface(txt_x.getTypeface(), Typeface.BOLD);
        txt_x.setGravity(Gravity.CENTER);
        tv_header.addView(txt_x);

        TextView txt_sr_no = new TextView(this);
        txt_sr_no.setText("No. ");
        txt_sr_no.setTextColor(Color.parseColor("#000000"));
        txt_sr_no.setTypeface(txt_sr_no.getTypeface(), Typeface.BOLD);
        txt_sr_no.setGravity(Gravity.CENTER);
        tv_header.addView(txt_sr_no);

        TextView txt_product_nm = new TextView(this);
        txt_product_nm.setText("Product ");
        txt_product_nm.setGravity(Gravity.LEFT);
        txt_product_nm.setTextColor(Color.parseColor("#000000"));
        txt_product_nm.setTypeface(txt_product_nm.getTypeface(), Typeface.BOLD);
        tv_header.addView(txt_product_nm);

        TextView txt_qty = new TextView(this);
        txt_qty.setText("Qty ");
        txt_qty.setGravity(Gravity.LEFT);
        txt_qty.setTextColor(Color.parseColor("#000000"));
        txt_qty.setTypeface(txt_qty.getTypeface(), Typeface.BOLD);
        tv_header.addView(txt_qty);


        TextView txt_unit = new TextView(this);
        txt_unit.setText("Unit ");
        txt_unit.setGravity(Gravity.LEFT);
        txt_unit.setTextColor(Color.parseColor("#000000"));
        txt_unit.setTypeface(txt_unit.getTypeface(), Typeface.BOLD);
        tv_header.addView(txt_unit);

        TextView tv_rate = new TextView(this);
        tv_rate.setText("Rate ");
        tv_rate.setGravity(Gravity.LEFT);
        tv_rate.setTextColor(Color.parseColor("#000000"));
        tv_rate.setTypeface(tv_rate.getTypeface(), Typeface.BOLD);
        tv_header.addView(tv_rate);

        TextView tv_net_amt = new TextView(this);
        tv_net_amt.setText("Amount ");
        tv_net_amt.setGravity(Gravity.LEFT);
        tv_net_amt.setTextColor(Color.parseColor("#000000"));
        tv_net_amt.setTypeface(tv_net_amt.getTypeface(), Typeface.BOLD);
        tv_header.addView(tv_net_amt);

        TextView tv_store = new TextView(this);
        tv_store.setText("Store ");
        tv_store.setGravity(Gravity.LEFT);
        tv_store.setTextColor(Color.parseColor("#000000"));
        tv_store.setTypeface(tv_store.getTypeface(), Typeface.BOLD);
        tv_header.addView(tv_store);


        if (str_secondary_unit_applicable.equals("1")) {


            //Qty 2
            TextView txt_qty2 = new TextView(this);
            txt_qty2.setText("Qty 2 ");
            txt_qty2.setGravity(Gravity.LEFT);
            txt_qty2.setTextColor(Color.parseColor("#000000"));
            txt_qty2.setTypeface(txt_qty2.getTypeface(), Typeface.BOLD);
            tv_header.addView(txt_qty2);


            //Unit 2
            TextView txt_unit2 = new TextView(this);
            txt_unit2.setText("Unit 2 ");
            txt_unit2.setGravity(Gravity.LEFT);
            txt_unit2.setTextColor(Color.parseColor("#000000"));
            txt_unit2.setTypeface(txt_unit2.getTypeface(), Typeface.BOLD);
            tv_header.addView(txt_unit2);
        }


        tbl_products.addView(tv_header);


    }


    /**
     * Builds a fresh dialog on every call: its watcher searches stores on each text change, the
     * close button hides the keyboard and dismisses it, and the save button requires a non-empty
     * name before posting it.
     */
    private void alert_store() {
        View view1 = getLayoutInflater().inflate(R.layout.store_pop, null);
        Button
                btn_reg_cls = (Button) view1.findViewById(R.id.btn_reg_cls),
                btn_store_save = (Button) view1.findViewById(R.id.btn_store_save);
        et_store_nm = (AutoCompleteTextView) view1.findViewById(R.id.et_store_nm);
        et_store_nm.requestFocus();


        et_store_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {

                // Uri.encode percent-encodes the name, for example a space becomes %20, before it
                // goes into the store search URL.
                String item_name = Uri.encode(et_store_nm.getText().toString().trim());
                accessWebService_for_store_Auto(item_name);

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the dialog appears; the close button toggles it with
        // HIDE_IMPLICIT_ONLY when leaving.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder b = new AlertDialog.Builder(OpeningStock.this);
        b.setView(view1);
        // setCancelable(false) and setCanceledOnTouchOutside(false) make the two buttons the only
        // way to leave the dialog.
        b.setCancelable(false);
        m_grp_dailog = b.create();


        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();
            }
        });


        btn_store_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_store_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(OpeningStock.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter store Name");
                    toast.show();
                } else {
                    // The trimmed name is kept in store_name, which accessWebService_store then
                    // encodes.
                    store_name = et_store_nm.getText().toString().trim();
                    accessWebService_store("0");
                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Builds the save-store URL from the encoded name and the hotel and login ids held in shared
     * preferences.
     */
    private void accessWebService_store(String flg) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String lgn_id = splash.loginPreferences.getString("login_id", "");

        try {
            // Encodes store_name in place, so afterwards the field holds the encoded form; "a b"
            // becomes "a+b".
            store_name = URLEncoder.encode(store_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://" + splash.ip_address + "/save_store.php?store_name=" + store_name + "&hotel_id=" + hotel_id + "&user_id=" + lgn_id;
        Log.d("autourl", url);
        JsonReadTask_for_save_store task = new JsonReadTask_for_save_store();
        task.execute(url);
    }


    /**
     * Store-save task: the reply goes into jsonResultsv and ListDrwaer_for_save_store reads it.
     */
    private class JsonReadTask_for_save_store extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // This Method Fetch JSON Response from server...
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // "response" object contains the JSON response of params[0]

                // Converting InputStream to String
                jsonResultsv = inputStreamToString(
                        response.getEntity().getContent()).toString();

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
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    is));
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
            ListDrwaer_for_save_store();  // Show the returned response
        }
    }

    /**
     * Checks each row's "response": "X" means the store already exists and the dialog stays open;
     * any other value counts as saved, closes the dialog and reloads the spinner through
     * get_store_spinner.
     */
    private void ListDrwaer_for_save_store() {
        JSONObject jsonRootObject;
        try {
            jsonRootObject = new JSONObject(jsonResultsv);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            //Iterate the jsonArray and print the info of JSONObjects
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String res = jsonObject.optString("response").toString();
                if (res.equals("X")) {
                    Toast toast = Toast.makeText(OpeningStock.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This store is Already Added");
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(OpeningStock.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Store Saved Successfully");
                    toast.show();
                    m_grp_dailog.dismiss();
                    get_store_spinner();
                }
            }
        } catch (JSONException e) {
        }
    }


    //TextWatcher for Store
    private void accessWebService_for_store_Auto(String key) {
        // The key arrives already percent-encoded by Uri.encode in the dialog's watcher.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url2 = "http://" + splash.ip_address + "/store_auto.php?store_name=" + key + "&hotel_id=" + hotel_id;
        Log.d("autouraaal", url2);
        new JsonReadTask_for_med_nameAuto().execute(url2);
    }


    /**
     * Store-name search task for the dialog: the reply goes into jsonResultmed_store.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // This Method Fetch JSON Response from server...
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // "response" object contains the JSON response of params[0]

                // Converting InputStream to String
                jsonResultmed_store = inputStreamToString(
                        response.getEntity().getContent()).toString();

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
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    is));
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

            ListDrwaer_for_med_nameAuto();  // Show the returned response
        }
    }

    /**
     * Fills the store dialog's suggestions with StoreName values, sorted alphabetically; a
     * JSONException leaves the previous suggestions in place.
     */
    private void ListDrwaer_for_med_nameAuto() {
        JSONObject jsonRootObject;
        try {
            jsonRootObject = new JSONObject(jsonResultmed_store);
            //Get the instance of JSONArray that contains JSONObjects
            JSONArray jsonMainNode = jsonRootObject.optJSONArray("result");


            String[] values = new String[jsonMainNode.length()];


            ArrayList<String> ListElements = new ArrayList<String>();

            final List<String> menu_list = new ArrayList<String>(
                    new LinkedHashSet<String>(ListElements));


            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                values[i] = jsonChildNode.optString("StoreName");

                menu_list.add(values[i]);
            }
            Collections.sort(menu_list);

            ArrayAdapter adp1 = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);

                    return v;
                }
            };
            adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 shows suggestions as soon as one character is typed.
            et_store_nm.setThreshold(1);

            et_store_nm.setAdapter(adp1);
            adp1.notifyDataSetChanged();

            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the filtered position back to menu_list by matching text before writing
                    // the chosen name into the field.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String medi_store = menu_list.get(position).toString().trim();
                    et_store_nm.setText(medi_store);

                }
            });


        } catch (JSONException e) {
        }

    }


    //Save Purchase Details...
    //----------------------------------------------------------------------------------------------
    public class PostDataTOServer_save_purchase extends AsyncTask<Void, Void, Void> {
        /**
         * Posts the header on a worker thread from fields set by the save or modify click;
         * onPostExecute then passes type "stock" to the database helper whatever the server
         * replied.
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
            // Hotel and user ids are read from splash.loginPreferences on each run, so they follow
            // the currently stored login.
            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");


            postDataParams.put("Supplier_InvoiceNo",Supplier_InvoiceNo);
            // The supplier id is sent under the key EmpId.
            postDataParams.put("EmpId", SupplierId);
            postDataParams.put("PurchaseDate", PurchaseDate);
            postDataParams.put("Subtotal", Subtotal);
            postDataParams.put("Refference_No", Refference_No);
            postDataParams.put("HotelID", HotelID);
            postDataParams.put("UserId", UserId);
            postDataParams.put("db_action", db_action);
            postDataParams.put("PurchaseId", rc_purchase_id);

            response = service.ServerData(path10, postDataParams);
            try {
                // The reply is URL-decoded before parsing; a reply that is not JSON leaves success
                // and purchase_id unchanged.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));

                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
                // The integer "success" becomes purchase_id; a reply of {"success":42} gives "42".
                purchase_id=String.valueOf(success);
            } catch (final JSONException e) {

                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            db.getAll_purchase_items_upload_to_server_stock("stock");
        }
    }

    /**
     * Posts one item from the ProductId, Qty, Free_Qty, PurchaseRate, Amount, EntryDate, PartyNo
     * and StoreId fields to path11; these fields must be set before execute because doInBackground
     * reads them on the worker thread.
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
            response = service.ServerData(path11, postDataParams);
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));

                System.out.println("success=" + json2.get("success"));
                success2 = json2.getInt("success");
            } catch (final JSONException e) {

                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only a "success" of exactly 1 opens PurchaseMaster and finishes this screen; any
            // other value, including one left over from an unparsed reply, shows "Unable to
            // Connect" and stays.
            if (pDialog3.isShowing())
                pDialog3.dismiss();

            if (success2 == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                Intent in = new Intent(OpeningStock.this, PurchaseMaster.class);
                startActivity(in);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }
//----------------------------------------------------------------------------------------------


//----------------------------------------------------------------------------------------------
private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {

    /**
     * Store-list task for get_store_List: the reply goes into jsonResult7 and
     * ListDrwaer_for_settlment_list parses it.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // This Method Fetch JSON Response from server...
    @Override
    protected String doInBackground(String... params) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(params[0]);
        try {
            HttpResponse response = httpclient.execute(httppost);
            // "response" object contains the JSON response of params[0]

            // Converting InputStream to String
            jsonResult7 = inputStreamToString(
                    response.getEntity().getContent()).toString();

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
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(
                is));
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
        ListDrwaer_for_settlment_list();  // Show the returned response
    }
}

    /**
     * Detail task for modify mode: shows a non-cancellable "Please wait..." dialog while the
     * record is fetched into jsonResult8.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(OpeningStock.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        // This Method Fetch JSON Response from server...
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // "response" object contains the JSON response of params[0]

                // Converting InputStream to String
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(
                    is));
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
            // The wait dialog is dismissed only after parsing, so it stays up while the header
            // views fill; the line request started during parsing continues after it closes.
            ListDrwaer_for_outlet_details();  // Show the returned response

            pDialog2.dismiss();  //close dialog
        }
    }
//----------------------------------------------------------------------------------------------

}
