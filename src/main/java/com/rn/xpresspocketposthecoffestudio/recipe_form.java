/*
 * Runs the screen for building or editing a recipe: a menu item, whose id sits in txt_supplier_id,
 * plus a list of raw-product lines kept in the local SQLite table m_purchase_prod through
 * DatabaseHelper. onCreate binds views, restores values from the intent extras and wires
 * listeners. In modify mode it loads the header and lines from the server and copies the lines
 * into the local table; otherwise it fetches a reference number. get_all_products rebuilds the
 * visible list and totals from that table. Each AsyncTask writes its reply into a field in the
 * background, and the matching ListDrwaer method parses that field in onPostExecute, so a field is
 * read only after its task completes.
 */
package com.rn.xpresspocketposthecoffestudio;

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
 * Most state lives in instance or static fields rather than being passed as arguments, so
 * listeners, parsers and background tasks talk through these fields. Each field should be set
 * before the step that reads it runs.
 */
public class recipe_form extends AppCompatActivity {
    /**
     * Holds the picker that onCreateDialog creates for dialog id 999.
     */
    DatePickerDialog datepick = null;
    EditText et_bill_disc;
    /**
     * Copied from the "delete_prod" extra. When it equals "1", onCreate empties the local product
     * table before the form loads anything, so the list starts blank.
     */
    String delete_prod = "";
    /**
     * Either "save" or "modify", chosen by whichever button was pressed. It is posted to the
     * recipe endpoint as db_action, so it must be set before PostDataTOServer_save_purchase runs.
     */
    String db_action = "";
    Button btn_reg_cls;
    Button btn_save;
    Button btn_modify;
    /**
     * Set in beforeTextChanged when an edit removes more characters than it adds (after < count).
     * afterTextChanged then clears the product fields instead of starting a name lookup.
     */
    private boolean isBackspaceClicked;
    private boolean isBackspaceClicked_supp;
    private JSONObject json, json2;
    /**
     * Filled from the integer "success" key of each server reply. success belongs to the recipe
     * header post and is also copied into RecepiId. success2 belongs to the product-line post and
     * decides which toast that task shows.
     */
    int success = 0, success2 = 0;
    Button btn_add_product;
    LinearLayout lay_add_supp;
    DatabaseHelper db;
    LinearLayout lay_add_prod;
    LinearLayout lay_products;
    Button btn_add;
    Spinner spn_stores;
    Button btn_add_store;
    AlertDialog m_grp_dailog;
    AutoCompleteTextView et_store_nm;
    private Calendar calendar;
    private int year, month, day;
    /**
     * Static views and strings are shared by every instance of this class. Each onCreate points
     * them at the newest activity's views, and other code, such as alert_delete and the details
     * parser, can refresh the list through btn_get_products.performClick().
     */
    static Button btn_get_products;
    static EditText et_bill_nm, et_qty, et_free_qty, et_rate, et_amount, et_sub_tot, et_disc_per, et_disc_amt, et_vat, et_vat_amt, et_taxable_amt, et_igst_per,et_qty_two,
            et_igst_amt, et_cgst_per, et_cgst_amt, et_sgst_per, et_sgst_amt, et_other_amt, et_freight, et_trade_discount_amt, et_round_off_amt, et_grand_total_amt;
    AutoCompleteTextView et_prod_name;
    static TextView et_supplier_name;
    TextView txt_sub_tot ,txt_discount,txt_grand_tot,txt_other,txt_cgst,txt_igst,txt_sgst,txt_taxable;
    static TextView refno, purch_date;
    String str_ref_no = "";
    /**
     * str_secondary_unit_applicable comes from the store-list reply. When it is "1", the second
     * quantity field and the Qty 2 and Unit 2 columns are shown. sel_store_id is the tag of the
     * store chosen in the spinner; it is appended as store_id to product lookups and stays ""
     * until a store is selected.
     */
    static String str_secondary_unit_applicable = "",sel_store_id="";
    String prouduct_id = "", prouduct_name = "", jsonResult9 = "", ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "", Refference_No = "", store_nm = "";
    /**
     * MenuId is read from txt_supplier_id just before a save or modify and posted as "MenuId".
     * RecepiId holds String.valueOf of the integer the recipe post returned under "success".
     */
    static String MenuId = "",RecepiId="";
    String StorId = "", StoreName = "";
    static String purchase_id = "";
    static TableLayout tbl_products;
    TableLayout tbl_m_grp_deleted;
    TableLayout tbl_m_grps;
    static TextView txt_product_id;
    static TextView txt_supplier_id;
    TextView txt_stock_qty; TextView txt_stock_qty2;
    static TextView unit; TextView unit2; TextView txt_unit2;
    TextView txt_unit;
    ArrayAdapter<StringWithTag> adap3;
    TextView txt_sgst_per,txt_discount_per,txt_bill_disc_per,txt_grand_tot_before_round,txt_cgst_per,txt_igst_per,txt_form_cap;
    /**
     * These URLs are built once, when the activity object is created, from splash.ip_address as it
     * is at that moment. path10 receives the recipe header and path11 a single product line.
     */
    private String path4 = "http://" + splash.ip_address + "/add_new_purchase.php";
    private String path10 = "http://" + splash.ip_address + "/save_recipe.php";
    private String path11 = "http://" + splash.ip_address + "/save_product.php";
    String str_StoreName = "", str_StoreId="", Total_Amount = "", OtherAmount = "", str_SGST_Amount = "", str_SGST_Per = "", str_CGST_Amount = "", str_CGST_Per = "", str_IGST_Amount = "", str_IGST_Per = "",
            Taxable_Amount = "", Discount_amount = "", Discount_percentage = "";
    String supp_name = "", TradeDiscount = "", Invoice_Amount = "", Roundoff = "";
    String RefferencePrefix = "", Supplier_InvoiceNo = "", SupplierId = "", PurchaseDate = "", POId = "", Subtotal = "", DiscountPercent = "", DiscountAmount = "",
            TaxebleAmount = "", VAT_Per = "", VAT_Amount = "", IGST_Per = "", IGST_Amount = "", CGST_Per = "", CGST_Amount = "", SGST_Per = "", SGST_Amount = "",
            Other_Per = "", Other_Amount = "", Freight = "", HotelID = "", UserId = "", Bill_DiscountAmount = "";
    String unitp2 = "", Qty2 = "", str_unit2 = "", qty2 = "";
    String ProductId = "", Qty = "", Free_Qty = "", PurchaseRate = "", Amount = "", EntryDate = "", PartyNo = "", StoreId = "";
    String jsonResultsv = "";
    String store_name = "";
    String jsonResultmed_store = "", jsonResult7 = "";
    String flag = "";

    ProgressDialog pDialog2, pDialog3;
    LinearLayout lay_qty_two;
    List<StringWithTag> store_list = new ArrayList<>();
    /**
     * The date picker reports months counted from zero, so the listener adds one before showDate
     * formats the date. For example, monthOfYear 2 is displayed as month 3.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            showDate(year, monthOfYear + 1, dayOfMonth);
        }
    };
    /**
     * Requests go through HTTPURLConnection.ServerData. Both submit buttons replace this with a
     * fresh instance before starting a post.
     */
    private HTTPURLConnection service;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_form);

        db = new DatabaseHelper(this);
        service = new HTTPURLConnection();

        // The same extra keys (rec_id, supp_id, supp_name, bill_no) are put on the intents that
        // lay_add_prod and each row's modify button send to other screens. This lets the record
        // id, menu and bill number travel with the user between screens.
        Intent intent = getIntent();
        rec_id = intent.getStringExtra("rec_id");
        delete_prod = intent.getStringExtra("delete_prod");
        str_type = intent.getStringExtra("type");
        str_supp_id = intent.getStringExtra("supp_id");
        str_supp_name = intent.getStringExtra("supp_name");
        Log.d("strssppp", "a" + str_supp_name);
        str_bill_no = intent.getStringExtra("bill_no");

        lay_add_supp = (LinearLayout) findViewById(R.id.lay_add_supp);
        lay_add_prod = (LinearLayout) findViewById(R.id.lay_add_prod);
        lay_products = (LinearLayout) findViewById(R.id.lay_products);

        et_bill_nm = (EditText) findViewById(R.id.et_bill_nm);
        et_prod_name = (AutoCompleteTextView) findViewById(R.id.et_prod_name);
        et_qty = (EditText) findViewById(R.id.et_qty);
        et_free_qty = (EditText) findViewById(R.id.et_free_qty);
        et_rate = (EditText) findViewById(R.id.et_rate);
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

        // Fills the menu name, menu id and bill number from the extras read above.
        et_supplier_name.setText(str_supp_name);
        txt_supplier_id.setText(str_supp_id);
        et_bill_nm.setText(str_bill_no);
        btn_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                alert_store();
            }
        });
        // Rebuilds the product list and totals from the local table. Other code refreshes the list
        // by calling performClick on this static button rather than calling get_all_products
        // directly.
        btn_get_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db = new DatabaseHelper(recipe_form.this);
                get_all_products();
            }
        });
        // Opens search_product_for_recipe with no extras attached.
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(recipe_form.this, search_product_for_recipe.class);
                startActivity(intent);

            }
        });
        // Passes the current record id, menu id, menu name and bill number, so the product search
        // screen has the form's context.
        lay_add_prod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sup_nm = et_supplier_name.getText().toString().trim();
                Intent intent = new Intent(recipe_form.this, search_raw_product.class);
                intent.putExtra("rec_id", rec_id);
                intent.putExtra("supp_id", txt_supplier_id.getText().toString().trim());
                intent.putExtra("supp_name", et_supplier_name.getText().toString().trim());
                intent.putExtra("bill_no", et_bill_nm.getText().toString().trim());
                startActivity(intent);

            }
        });
        // commit() writes the "product_from" preference synchronously, so the value is already
        // stored when menu_form starts.
        btn_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splash.loginPrefsEditor.putString("product_from", "purchase");
                splash.loginPrefsEditor.commit();
                Intent intent = new Intent(getApplicationContext(), menu_form.class);
                startActivity(intent);


            }
        });

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        tbl_products = (TableLayout) findViewById(R.id.tbl_products);
        // The entry totals start at "0" so that the parse steps in the watchers have numbers to
        // read.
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




        // Recomputes taxable, pre-round and rounded grand totals whenever the bill discount text
        // changes. It reads the sums that get_all_products placed in the total TextViews.
        et_bill_disc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


                    // If a parse fails, the value stays 0, so an empty or non-numeric discount box
                    // counts as no discount.
                    float other_amt = 0, bill_disc = 0;
                    try {
                        String str = et_bill_disc.getText().toString().trim();

                        bill_disc = Float.parseFloat(str);
                    } catch (Exception e) {
                    }

                // Subtotal, item discount, taxable and other amounts are parsed from the on-screen
                // totals. Any text that does not parse is treated as 0.
                float subtotal_txt = 0, discount = 0, taxable = 0;

                try {
                   String sub_tot_str = txt_sub_tot.getText().toString().trim();
                    subtotal_txt = Float.parseFloat(sub_tot_str);
                } catch (Exception e) {
                }
                try {
                    String discount_str = txt_discount.getText().toString().trim();
                    discount = Float.parseFloat(discount_str);
                } catch (Exception e) {
                }
                try {
                    String taxable_str = txt_taxable.getText().toString().trim();
                    taxable = Float.parseFloat(taxable_str);
                } catch (Exception e) {
                }

                    try {
                       String str_ot = txt_other.getText().toString().trim();
                        other_amt = Float.parseFloat(str_ot);
                    } catch (Exception e) {
                    }




                // Example: subtotal 100.40, item discount 0, bill discount 0.50 and other 0 give
                // taxable 99.90 and a pre-round total of 99.90. Math.round makes this 100, so the
                // grand total shows 100.00 and the round-off is about 0.1.
                float bill_txt = subtotal_txt-discount-bill_disc;
                String b = String.format("%.2f", bill_txt);
                txt_taxable.setText(b);

                float bill_grand_tot = bill_txt + other_amt;
                String b11 = String.format("%.2f", bill_grand_tot);
                txt_grand_tot_before_round.setText(b11);

                // Math.round on a float rounds half up to an int, so 99.5 becomes 100 and 99.49
                // becomes 99. The result is then formatted with two decimals.
                float grand_tot = Math.round(bill_grand_tot);
                String b1 = String.format("%.2f", grand_tot);
                txt_grand_tot.setText(b1);

                // Round-off is the rounded total minus the unrounded one: positive when rounding
                // went up and negative when it went down. It is written through float-to-string
                // concatenation, so it can show many decimals instead of two.
                float round_off_amt = grand_tot-bill_grand_tot;
                try {
                    et_round_off_amt.setText(round_off_amt+"");
                } catch (Exception e) {
                    et_round_off_amt.setText("0.00");
                }
            }
        });


        // The date field starts at today's date. Calendar.MONTH counts from zero, so it gets the
        // same +1 as the picker listener.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month + 1, day);
        // Tapping the date opens managed dialog 999 through setDate.
        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Each edit of the product name that does not delete text sends a lookup to the server
        // with the trimmed name. A deletion clears the product id, quantities, rate, amount and
        // units, so btn_add refuses the line until a suggestion is picked again.
        et_prod_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // When after < count, the edit removed more characters than it added. Clearing the
                // box with setText("") counts as a deletion too.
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
                // Picking a suggestion calls setText with the full name, which passes through this
                // branch and sends another lookup for that exact name.
                if (!isBackspaceClicked) {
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


        // Records the selected store's name and id. The name is stored with each added line, and
        // the id narrows product lookups.
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag route = (StringWithTag) parent.getItemAtPosition(position);
                // Integer.parseInt normalises the tag before it is turned back into a string, so a
                // tag of "07" becomes "7". A tag that is not numeric throws here.
                int On_store_id = Integer.parseInt(route.tag.toString());
                store_nm = route.string;

                sel_store_id = Integer.toString(On_store_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Validates the entry fields in order: menu, product, quantity, rate, amount. The first
        // check that fails shows a centred toast and focuses that field, and nothing is inserted.
        // Only when all checks pass is the line written to the local table.
        btn_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String supp_name = et_supplier_name.getText().toString().trim();

                String txt_supp_id = txt_supplier_id.getText().toString().trim();

                // The menu check requires both the visible name and the hidden id to be non-empty,
                // so typing a name without choosing a menu fails here.
                if (supp_name.equals("") || txt_supp_id.equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Supplier Name");
                    View view = toast.getView();
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    view.setPadding(20, 20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();
                } else if (et_prod_name.getText().toString().equals("") || (txt_product_id.getText().toString().trim().equals(""))) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Product Name");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_prod_name.requestFocus();
                } else if (et_qty.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Quantity");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_qty.requestFocus();
                } else if (et_rate.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter rate ");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_rate.requestFocus();
                } else if (et_amount.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter amount");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_amount.requestFocus();
                } else {
                    // Gathers the entry values into fields and writes one row through
                    // insert_purchase__item. ref_no is fixed at "1", and the store name comes from
                    // the spinner selection.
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
                    qty2 = et_qty_two.getText().toString().trim();
                    str_unit2 = unit2.getText().toString().trim();

                    String pro_id = txt_product_id.getText().toString().trim();
                    Log.d("proddddoid", pro_id);
                    db.insert_purchase__item(pdate, ref_no, pro_id, product_name, supplier_name, supplier_id, bill_no,
                            bill_amt, free_qty, quanty, p_rate, unitp, store_nm,qty2,str_unit2);

                    // Clearing et_prod_name triggers the name watcher as a deletion, which also
                    // clears the product id. et_qty_two is then set back to "0" after the watcher
                    // has emptied it.
                    et_qty.setText("");
                    et_free_qty.setText("");
                    et_rate.setText("");
                    et_amount.setText("");
                    et_prod_name.setText("");
                    et_prod_name.requestFocus();
                    lay_qty_two.setVisibility(View.GONE);
                    unit2.setText("");
                    et_qty_two.setText("0");
                    unit.setText("");
                }
            }
        });

        // Copies the on-screen header values into fields, then checks the bill number, the menu id
        // (which must be neither empty nor "0") and that at least one product row exists. Of these
        // fields, the save task posts only MenuId, PurchaseDate and Subtotal, together with
        // db_action and rec_id.
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Refference_No = refno.getText().toString().trim();
                MenuId = txt_supplier_id.getText().toString().trim();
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
                SGST_Per = txt_cgst_per.getText().toString().trim();
                SGST_Amount = txt_sgst.getText().toString().trim();
                TradeDiscount = et_bill_disc.getText().toString().trim();
                Other_Amount = txt_other.getText().toString().trim();
                Freight = "";
                Roundoff = et_round_off_amt.getText().toString().trim();
                Invoice_Amount = txt_grand_tot.getText().toString().trim();

                if (et_bill_nm.getText().toString().trim().equals("")) {
                    et_bill_nm.setError("Please Enter Bill Number");
                    et_bill_nm.requestFocus();
                } else if (txt_supplier_id.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("0")) {
                    Toast toast = Toast.makeText(recipe_form.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Supplier");
                    toast.show();
                } else if (lay_products.getChildCount() == 0) {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                } else {
                    // A new connection object is created for each submission, and db_action tells
                    // the server which operation is meant.
                    service = new HTTPURLConnection();
                    db_action = "modify";
                    new PostDataTOServer_save_purchase().execute();
                }
            }
        });
        // When focus leaves the rate, quantity, free quantity, amount or second quantity field,
        // cal_amount recomputes the amount as quantity times rate. A hand-typed amount is
        // therefore replaced when the amount field itself loses focus.
        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cal_amount();
                }
            }
        });
        et_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cal_amount();
                }
            }
        });
        et_free_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cal_amount();
                }
            }
        });
        et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cal_amount();
                }
            }
        });et_qty_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    cal_amount();
                }
            }
        });
        // Saving requires a menu id that is neither empty nor "0" and at least one product row.
        // rec_id is reset to "0" and posted as PurchaseId with db_action "save".
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuId = txt_supplier_id.getText().toString().trim();
                PurchaseDate = purch_date.getText().toString().trim();
                Subtotal = txt_sub_tot.getText().toString().trim();
                if (txt_supplier_id.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("0")) {
                    Toast toast = Toast.makeText(recipe_form.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Menu");
                    toast.show();
                } else if (lay_products.getChildCount() == 0) {
                    et_prod_name.setError("Please Add At least One Product");
                    et_prod_name.requestFocus();
                } else {
                    service = new HTTPURLConnection();
                    db_action = "save";
                    rec_id = "0";
                    new PostDataTOServer_save_purchase().execute();
                }
            }
        });
        // The local table is cleared before the mode is chosen, so that in modify mode the
        // server's lines are the only ones present.
        if (delete_prod.equals("1")) {
            db.deleteAll_products();
        }
        //set state for modify
        if (frg_receipe.flag_save_modify.equals("modify")) {
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            txt_form_cap.setText("Modify Recipe");
            get_purchase_details();
        } else {
            get_reference_no();
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            txt_form_cap.setText("Add New Recipe");
        }
        // Draws whatever is already in the local table right away, without waiting for the
        // network. In modify mode the list is drawn again after the details reply has been copied
        // in.
        btn_get_products.performClick();
    }


    /**
     * Clears the list and resets every total to 0.00, then inflates one prod_item view per row of
     * m_purchase_prod. A second query sums the amount and tax columns into the total views. If the
     * table has no rows, the totals stay at 0.00 and the bill discount remains editable.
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
        float tot_tax_tot= 0;
        // Each row supplies the id, name, quantity, rate and unit shown in the row's caption, e.g.
        // "2.0 kg X ₹ 40.0".
        String selectQuery = "SELECT menu_id,menu_name,menu_qty,menu_rate,menu_unit FROM m_purchase_prod";
        DatabaseHelper helper = new DatabaseHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                int prod_id = c.getInt(c.getColumnIndex("menu_id"));
                String prod_name = c.getString(c.getColumnIndex("menu_name"));
                float qty = c.getFloat(c.getColumnIndex("menu_qty"));
                float rate = c.getFloat(c.getColumnIndex("menu_rate"));
                String menu_unit = c.getString(c.getColumnIndex("menu_unit"));



                // Inflated with a null parent, so each row is a separate view added to
                // lay_products below.
                View layout = LayoutInflater.from(this).inflate(R.layout.prod_item, null);
                TextView txt_menu_name = (TextView) layout.findViewById(R.id.txt_menu_name);
                TextView txt_qty_rate = (TextView) layout.findViewById(R.id.txt_qty_rate);
                TextView txt_menu_id = (TextView) layout.findViewById(R.id.txt_menu_id);
                ImageView btn_modify = (ImageView) layout.findViewById(R.id.btn_modify);
                ImageView btn_delete = (ImageView) layout.findViewById(R.id.btn_delete);

                // btn_mod refers to the same view as btn_modify. It is declared final so the
                // anonymous listener can use it.
                final ImageView btn_mod = (ImageView) layout.findViewById(R.id.btn_modify);

                // The id is kept in a hidden text view of each row, and that row's listeners read
                // it back, so every button acts on its own product.
                txt_menu_id.setText(prod_id+"");
                txt_menu_name.setText(prod_name);
                txt_qty_rate.setText(qty+" "+menu_unit+" X ₹ "+rate);
                lay_products.addView(layout);
                // Deleting first asks for confirmation in alert_delete.
                btn_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String pro_id = txt_menu_id.getText().toString().trim();
                        alert_delete(pro_id);
                    }
                });


                // Opens prod_details_raw for this line with type "modify", together with the
                // record id and the menu and bill values needed to carry the form's state.
                btn_mod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pro_id = txt_menu_id.getText().toString().trim();
                        String prod_nm = txt_menu_name.getText().toString().trim();
                        Intent intent = new Intent(recipe_form.this, prod_details_raw.class);
                        intent.putExtra("prod_id", pro_id);
                        intent.putExtra("prod_nm", prod_nm);
                        intent.putExtra("purch_id", rec_id);
                        intent.putExtra("type", "modify");
                        intent.putExtra("supp_id", txt_supplier_id.getText().toString().trim());
                        intent.putExtra("supp_name", et_supplier_name.getText().toString().trim());
                        intent.putExtra("bill_no", et_bill_nm.getText().toString().trim());
                        startActivity(intent);

                    }
                });
            } while (c.moveToNext());


            // The local variable db is pointed at a new writable database handle for the totals
            // query; the activity's db field is not changed.
            db = new DatabaseHelper(this).getWritableDatabase();

            // An aggregate query without GROUP BY returns exactly one row, so the loop below runs
            // once. The percentage columns are summed too: two lines at 2.5 CGST each show 5.0.
            String  selectQuery2 = "SELECT sum(menu_amount) as subtot,sum(disc_amount) as prodisc,sum(taxable_amount) as taxableamount,sum(igst_amount) as igstamount,sum(cgst_amount) as cgstamount,sum(sgst_amount) as sgstamount,sum(other_amount) as otheramount,sum(total_amount) as totalamount,sum(disc_per) as discper,sum(igst_per) as igstper,sum(cgst_per) as cgstper,sum(sgst_per) as sgstper FROM m_purchase_prod";
            Cursor c2 = db.rawQuery(selectQuery2, null);
            Log.d("selectQuery2", selectQuery2);


            if (c2 .moveToFirst()) {
                do {
                    float subtot = c2.getFloat(c2 .getColumnIndex("subtot"));
                    float prodisc = c2.getFloat(c2 .getColumnIndex("prodisc"));
                    float taxableamount = c2.getFloat(c2 .getColumnIndex("taxableamount"));
                    float igstamount = c2.getFloat(c2 .getColumnIndex("igstamount"));
                    float cgstamount = c2.getFloat(c2 .getColumnIndex("cgstamount"));
                    float sgstamount = c2.getFloat(c2 .getColumnIndex("sgstamount"));
                    float otheramount = c2.getFloat(c2 .getColumnIndex("otheramount"));
                    float totalamount = c2.getFloat(c2 .getColumnIndex("totalamount"));
                    float discper = c2.getFloat(c2 .getColumnIndex("discper"));
                    float igstper = c2.getFloat(c2 .getColumnIndex("igstper"));
                    float cgstper = c2.getFloat(c2 .getColumnIndex("cgstper"));
                    float sgstper = c2.getFloat(c2 .getColumnIndex("sgstper"));

                   txt_sub_tot.setText(subtot+"");
                    txt_discount.setText(prodisc+"");
                    txt_discount_per.setText(discper+"");
                    txt_taxable.setText(taxableamount+"");
                    txt_igst.setText(igstamount+"");
                    txt_igst_per.setText(igstper+"");
                    txt_cgst.setText(cgstamount+"");
                    txt_cgst_per.setText(cgstper+"");
                    txt_sgst.setText(sgstamount+"");
                    txt_sgst_per.setText(sgstper+"");
                    txt_other.setText(otheramount+"");
                    txt_grand_tot_before_round.setText(totalamount+"");

                    // Rounding works as in the bill discount watcher. A summed total of 245.6
                    // shows 246.00 with a round-off of about 0.4.
                    float gr_tot = Math.round(totalamount);
                    String b1 = String.format("%.2f", gr_tot);
                    txt_grand_tot.setText(b1);

                    float round_off_amt = gr_tot-totalamount;
                    try {
                        et_round_off_amt.setText(round_off_amt+"");
                    } catch (Exception e) {
                        et_round_off_amt.setText("0.00");
                    }



                    // IGST, CGST and SGST amounts are added up; the result decides below whether
                    // the bill discount can be edited.
                    tot_tax_tot=cgstamount+igstamount+sgstamount;
                } while (c2.moveToNext());
                c2.close();
                db.close();
            }

            c.close();
            helper.close();
        }
        Log.d("sssddddd", tot_tax_tot + "");

        // bill discount is only editable when no tax is applied
        if(tot_tax_tot==0) {
            et_bill_disc.setBackgroundResource(R.drawable.serach_box_bg);
            et_bill_disc.setEnabled(true);
        }else {
            // Setting "0.00" fires the bill discount watcher even though the field is about to be
            // disabled, so taxable and grand totals are recomputed from subtotal minus item
            // discount plus other amount.
            et_bill_disc.setText("0.00");
            et_bill_disc.setBackgroundResource(R.drawable.search_box_grey);
            et_bill_disc.setEnabled(false);
        }


    }

    /**
     * Confirms deleting one product row. The positive button is labelled "NO" and only dismisses
     * the dialog; the negative "YES" button deletes the row through delete_product_raw and redraws
     * the list.
     */
    public void alert_delete(final String pro_id) {

        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(this);

        alert.setMessage("Are Sure to DELETE this menu ?");

        alert.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        alert.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                db = new DatabaseHelper(recipe_form.this);
                db.delete_product_raw(pro_id);
                // Redraws through the static button, which rebuilds both the rows and the totals
                // from the table.
                btn_get_products.performClick();
                dialog.dismiss();
            }
        });
        final android.app.AlertDialog dialog = alert.create();

        dialog.show();
    }

    /**
     * Sets the amount to quantity times rate. A toast appears only when both fields are empty; if
     * just one is empty or fails to parse, it counts as 0 and the amount becomes "0.0". For
     * example, 2.5 × 40 gives "100.0".
     */
    public void cal_amount() {
        String qty_str = et_qty.getText().toString().trim();
        String rate = et_rate.getText().toString().trim();
        if (qty_str.equals("") && rate.equals("")) {
            Toast.makeText(this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();
        } else {
            float qty = 0;
            try {
                qty = Float.valueOf(qty_str);
            } catch (Exception e) {
            }
            float f_rate = 0;
            try {
                f_rate = Float.valueOf(rate);
            } catch (Exception e) {
            }
            float s = qty * f_rate;
            et_amount.setText(String.valueOf(s));
        }
    }


    /**
     * Requests the stored header and lines for rec_id. The reply lands in jsonResult8, and
     * ListDrwaer_for_outlet_details parses it while a progress dialog blocks the screen.
     */
    public void get_purchase_details() {

        String url = "http://" + splash.ip_address + "/get_purchase_details.php?purchase_id="+rec_id;
        Log.d("outurl", url);
        new JsonReadTask_for_outlet_details().execute(url);
    }
    /**
     * Reads "result" as the header and "result2" as the lines. The header fills every total, shows
     * the menu, and locks the bill number so it cannot be edited. A failed request leaves
     * jsonResult8 empty; the resulting JSONException is swallowed and the form stays as it was.
     */
    public void ListDrwaer_for_outlet_details() {


        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult8);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            JSONArray jsonArray2 = jsonRootObject.optJSONArray("result2");

            if(jsonArray.length() != 0)
            {

                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);


                    Refference_No = jsonObject.optString("Refference_No");
                    Supplier_InvoiceNo = jsonObject.optString("Supplier_InvoiceNo");
                    SupplierId = jsonObject.optString("SupplierId");
                    supp_name = jsonObject.optString("supp_name");
                    PurchaseDate = jsonObject.optString("PurchaseDate");
                    Subtotal = jsonObject.optString("Subtotal");
                    DiscountPercent = jsonObject.optString("DiscountPercent");
                    DiscountAmount = jsonObject.optString("DiscountAmount");
                    TaxebleAmount = jsonObject.optString("TaxebleAmount");
                    VAT_Per = jsonObject.optString("VAT_Per");
                    VAT_Amount = jsonObject.optString("VAT_Amount");
                    IGST_Per = jsonObject.optString("IGST_Per");
                    IGST_Amount = jsonObject.optString("IGST_Amount");
                    CGST_Per = jsonObject.optString("CGST_Per");
                    CGST_Amount = jsonObject.optString("CGST_Amount");
                    SGST_Per = jsonObject.optString("SGST_Per");
                    SGST_Amount = jsonObject.optString("SGST_Amount");
                    Other_Amount = jsonObject.optString("Other_Amount");
                    TradeDiscount = jsonObject.optString("TradeDiscount");
                    Freight = jsonObject.optString("Freight");
                    Roundoff = jsonObject.optString("Roundoff");
                    Invoice_Amount = jsonObject.optString("Invoice_Amount");
                    created_name = jsonObject.optString("name");
                    CreatedDate = jsonObject.optString("CreatedDate");
                    modif_name = jsonObject.optString("modif_name");
                    ModifiedDate = jsonObject.optString("ModifiedDate");

                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);
                    et_bill_nm.setText(Supplier_InvoiceNo);
                    // The bill number is disabled and restyled because it identifies the record
                    // being modified.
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
                    et_bill_disc.setText(TradeDiscount);
                    et_round_off_amt.setText(Roundoff);
                    et_grand_total_amt.setText(Invoice_Amount);




                    // Tax amounts that fail to parse count as 0. A non-zero total greys out the
                    // bill discount and resets it to 0.00, matching the rule in get_all_products.
                    float igst_amt = 0,sgst_amt = 0,cgst_amt = 0;

                    try {
                        String igst_am = IGST_Amount;
                        igst_amt = Float.parseFloat(igst_am);
                    } catch (Exception e) {
                    }

                    try {
                        String sgst_am = SGST_Amount;
                        sgst_amt = Float.parseFloat(sgst_am);
                    } catch (Exception e) {
                    }

                    try {
                        String cgst_am = CGST_Amount;
                        cgst_amt = Float.parseFloat(cgst_am);
                    } catch (Exception e) {
                    }


                    float tax = igst_amt+sgst_amt+cgst_amt;
                    if(tax==0) {
                        et_bill_disc.setBackgroundResource(R.drawable.serach_box_bg);
                        et_bill_disc.setEnabled(true);
                    }else {
                        et_bill_disc.setText("0.00");
                        et_bill_disc.setBackgroundResource(R.drawable.search_box_grey);
                        et_bill_disc.setEnabled(false);
                    }
                }

            }

            // Each line is copied into the local table only when the flags are not both "modify".
            // When both are "modify", the local table is left as it is and no lines are inserted.
            if(jsonArray2.length() != 0)
            {

                for (int i = 0; i < jsonArray2.length(); i++)
                {
                    JSONObject jsonObject = jsonArray2.getJSONObject(i);


                    prouduct_id = jsonObject.optString("prouduct_id");
                    prouduct_name = jsonObject.optString("prouduct_name");
                    Qty = jsonObject.optString("Qty");
                    PurchaseRate = jsonObject.optString("PurchaseRate");
                    Amount = jsonObject.optString("Amount");
                    Discount_percentage = jsonObject.optString("Discount_percentage");
                    Discount_amount = jsonObject.optString("Discount_amount");
                    Taxable_Amount = jsonObject.optString("Taxable_Amount");
                    str_IGST_Per = jsonObject.optString("IGST_Per");
                    str_IGST_Amount = jsonObject.optString("IGST_Amount");
                    str_CGST_Per = jsonObject.optString("CGST_Per");
                    str_CGST_Amount = jsonObject.optString("CGST_Amount");
                    str_SGST_Per = jsonObject.optString("SGST_Per");
                    str_SGST_Amount = jsonObject.optString("SGST_Amount");
                    OtherAmount = jsonObject.optString("OtherAmount");
                    Total_Amount = jsonObject.optString("Total_Amount");
                    unitp=jsonObject.optString("Unit");

                    str_StoreId=jsonObject.optString("StoreId");
                    str_StoreName=jsonObject.optString("StoreName");
                    if(frg_receipe.flag_save_modify.equals("modify") && str_type.equals("modify")) {

                    }else {
                        db.insert_prod(prouduct_id, prouduct_name, Qty, PurchaseRate, Amount, Discount_percentage, Discount_amount, Taxable_Amount,
                                str_IGST_Per, str_IGST_Amount, str_CGST_Per, str_CGST_Amount, str_SGST_Per,
                                str_SGST_Amount, OtherAmount, Total_Amount, unitp, str_StoreId, str_StoreName);
                    }

                }
                // Redraws the list once, after every line of the reply has been processed.
                btn_get_products.performClick();

            }



        } catch (JSONException e) {
        }

    }
    /**
     * Asks the server for the next reference number for the hotel stored in the login preferences;
     * a missing hotel id is sent as "".
     */
    public void get_reference_no() {
        store_list.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_reference_no.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_settl_List().execute(url);
    }

    /**
     * Writes every ref_no from the reply into refno in order, so the last entry is the one
     * displayed. An empty array or an unparsable reply leaves refno unchanged.
     */
    public void ListDrwaer_for_settlment_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult7);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    str_ref_no = jsonObject.optString("ref_no");
                    refno.setText(str_ref_no);
                }
            }


        } catch (JSONException e) {
        }

    }


    /// get all products starts here

    public void accessWebService_for_get_all_products_list() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The reply is stored in jsonResult9 by JsonReadTask_for_prod_List, whose onPostExecute
        // hands it to ListDrwaer_for_prod_list.
        String url = "http://" + splash.ip_address + "/get_all_products.php?purchase_id="+rec_id;
        Log.d("sadddd", url);
        new JsonReadTask_for_prod_List().execute(url);
    }

    public void ListDrwaer_for_prod_list() {

        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult9);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
        } catch (JSONException e) {
        }

    }


    /// get all products end here
    private void get_store_spinner() {
        // Empties the shared store list before reloading it, so the spinner does not end up with
        // repeated entries after a store is saved.
        list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id="+hotel_id;
        Log.d("storeurl", url);
        new JsonReadTask_for_store_List().execute(url);
    }

    /**
     * Uses the activity's managed dialogs. onCreateDialog builds the picker the first time id 999
     * is requested, and Android shows that same instance afterwards, so it opens on the date it
     * was built with or last set to.
     */
    private void setDate(View view) {
        showDialog(999);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 is handled; any other id gets null.
        if (id == 999) {

            datepick = new DatePickerDialog(this,
                    myDateListener, year, month, day);

            return datepick;
        }
        return null;

    }

    /**
     * Writes day-month-year without zero padding: day 7 of month 3 becomes "7-3-" followed by the
     * four-digit year. The same format is used whatever flag holds.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("purchase")) {
            purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else {

            purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }

    }

    /* Product name autocomplete starts here */
    private void accessWebService_for_prod_name_auto(String prod_nm) {
        // URL-encodes the typed name as UTF-8, so "ice tea" is sent as "ice+tea". The hotel id and
        // selected store id are added, and the reply is stored in jsonResult.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        try {
            prod_nm = URLEncoder.encode(prod_nm, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://" + splash.ip_address + "/product_auto.php?hotel_id=" + hotel_id + "&menu_name=" + prod_nm+"&store_id="+sel_store_id;
        Log.d("produrl", url);
        new JsonReadTask_for_med_ProdNameAuto().execute(url);
    }

    private void ListDrawer_for_product_auto() {

        try {

            JSONObject jsonRootObject = new JSONObject(jsonResult);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            String[] product_name = new String[jsonArray.length()];


            final List<String> list = new ArrayList<>();
            final List<String> list_rate_disp = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                product_name[i] = jsonObject.optString("MenuName");
                String product_id = jsonObject.optString("MenuID");
                String purc_rate = jsonObject.optString("PurchaseRate");
                String unit = jsonObject.optString("Unit");
                String unit2 = jsonObject.optString("Unit2");
                String stock_qty = jsonObject.optString("Stock");
                String stock_qty2 = jsonObject.optString("Stock2");
                // An empty unit or second unit is replaced by "-", so the unit labels never show
                // as blank.
                if(unit.equals("")){ unit="-";}
                if(unit2.equals("")){ unit2="-";}


                list.add(product_name[i]);
                // Field order in each packed record: 0 name, 1 id, 2 rate, 3 unit, 4 second unit,
                // 5 stock, 6 second stock. The click handler reads them back by these indexes.
                list_rate_disp.add(product_name[i]+"2019-#@321"+product_id+"2019-#@321"+purc_rate+"2019-#@321"+unit+"2019-#@321"+unit2+"2019-#@321"+stock_qty+"2019-#@321"+stock_qty2);

            }
            Collections.sort(list_rate_disp);
            Collections.sort(list);

            // The dropdown rows get padding, a border and black text, so they stay readable on the
            // application context's default theme.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getApplicationContext(),
                    android.R.layout.simple_spinner_item, list) {
                @Override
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
            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_prod_name.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();

            et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Maps the clicked row back to the name list. For duplicate names, indexOf
                    // returns the first match.
                    arg2 = list.indexOf(arg0.getItemAtPosition(arg2));

                    String str = list_rate_disp.get(arg2).toString().trim();
                    Log.d("datsdsar", str);
                    String finalSplit[] = str.split("2019-#@321");
                    et_prod_name.setText(finalSplit[0]);
                    // A unit of "0.00" is shown as a blank, and the second quantity is offered
                    // only when secondary units are enabled and the second unit is not "na".
                    if (finalSplit[3].equals("0.00")) {
                        unit.setText(" ");
                    }
                    else {
                        unit.setText(finalSplit[3]);
                    }
                    if(str_secondary_unit_applicable.equals("1")){
                    if (finalSplit[4].equals("na")) {
                        lay_qty_two.setVisibility(View.GONE);
                        unit2.setText("");
                    }
                    else {
                        lay_qty_two.setVisibility(View.VISIBLE);
                        unit2.setText(finalSplit[4]);
                    }
                }
                    // Stores the product id that btn_add requires, fills the rate, and puts 0 in
                    // both free and second quantity before moving focus to the quantity.
                    txt_product_id.setText(finalSplit[1]);
                    et_rate.setText(finalSplit[2]);
                    et_qty.requestFocus();
                    et_free_qty.setText("0");et_qty_two.setText("0");
                    txt_stock_qty.setText(finalSplit[5]);
                    txt_unit.setText(" "+finalSplit[3]);
                    txt_stock_qty2.setText(finalSplit[6]);
                    txt_unit2.setText(" "+finalSplit[4]);


                }
            });

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Every JsonReadTask class follows the same pattern: doInBackground posts to the URL
     * (arguments travel in its query string), stores the whole body in a field and returns null.
     * onPostExecute then ignores its argument and calls the parser that reads that field.
     */
    private class JsonReadTask_for_med_ProdNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrawer_for_product_auto();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                // The reply is kept in jsonResult. On a protocol or I/O error it becomes "", so
                // the parser throws a JSONException and nothing is changed.
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult = "";
                e.printStackTrace();
            } finally {
                // The connection manager is shut down in finally, whether or not the request
                // succeeded, releasing the client's connections.
                httpClient.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * readLine drops line breaks, so a multi-line JSON reply is joined into one string, which
         * still parses. A read error returns whatever had been read up to that point.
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
    }

    /* Product name autocomplete ends here */
    /*
    Stores Product starts here*/

    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // The store reply is placed in jsonResult4 before this parser runs.
            ListDrwaer_for_store_list();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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


    }

    /**
     * Holds the store-list reply shared between JsonReadTask_for_store_List and
     * ListDrwaer_for_store_list.
     */
    String jsonResult4 = "";

    /**
     * Adds each store from "result" to the shared list as a StringWithTag (name shown, id as tag)
     * and gives the spinner a new adapter. The last SecondaryUnit_Applicable value in "result2"
     * sets the flag, and init then rebuilds the table header to match.
     */
    private void ListDrwaer_for_store_list() {
        try {

            JSONObject jsonRootObject = new JSONObject(jsonResult4);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            JSONArray jsonArray2 = jsonRootObject.optJSONArray("result2");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {


                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    StorId = jsonObject.optString("StorId");
                    StoreName = jsonObject.optString("StoreName");

                    list.add(new StringWithTag(StoreName, StorId, ""));


                }

                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list);
                spn_stores.setAdapter(adapter);
            }

            if (jsonArray2.length() != 0) {

                for (int i = 0; i < jsonArray2.length(); i++) {

                    JSONObject jsonObject = jsonArray2.getJSONObject(i);

                    str_secondary_unit_applicable = jsonObject.optString("SecondaryUnit_Applicable");



                }
                init();
            }




        } catch (JSONException e) {
        }
    }
    /**
     * Backing list of the store spinner. It is cleared in get_store_spinner and filled in
     * ListDrwaer_for_store_list.
     */
    List<StringWithTag> list = new ArrayList<>();

    /**
     * Clears tbl_products so that only a bold header row remains: nine columns, or eleven with Qty
     * 2 and Unit 2 when str_secondary_unit_applicable is "1".
     */
    private void init() {
        tbl_products.removeAllViews();

        tbl_products.setBackgroundColor(Color.WHITE);
        TableRow row2 = new TableRow(this);
        row2.setPadding(0, 10, 0, 10);
        row2.setBackgroundResource(R.drawable.row_border);

        TextView tv1 = new TextView(this);
        tv1.setText("  X");
        tv1.setTextColor(Color.parseColor("#0f70b7"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tv1.setGravity(Gravity.CENTER);
        row2.addView(tv1);

        TextView tv2 = new TextView(this);
        tv2.setText("No. ");
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tv2.setGravity(Gravity.CENTER);
        row2.addView(tv2);

        TextView tv3 = new TextView(this);
        tv3.setText("Product ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        row2.addView(tv3);

        TextView tv4 = new TextView(this);
        tv4.setText("Qty ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        row2.addView(tv4);

        TextView tv6 = new TextView(this);
        tv6.setText("Unit ");
        tv6.setGravity(Gravity.LEFT);
        tv6.setTextColor(Color.parseColor("#000000"));
        tv6.setTypeface(tv6.getTypeface(), Typeface.BOLD);
        row2.addView(tv6);

        TextView tv5 = new TextView(this);
        tv5.setText("Free Qty ");
        tv5.setGravity(Gravity.LEFT);
        tv5.setTextColor(Color.parseColor("#000000"));
        tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);
        row2.addView(tv5);

        TextView tv7 = new TextView(this);
        tv7.setText("Rate ");
        tv7.setGravity(Gravity.LEFT);
        tv7.setTextColor(Color.parseColor("#000000"));
        tv7.setTypeface(tv7.getTypeface(), Typeface.BOLD);
        row2.addView(tv7);

        TextView tv10 = new TextView(this);
        tv10.setText("Amount ");
        tv10.setGravity(Gravity.LEFT);
        tv10.setTextColor(Color.parseColor("#000000"));
        tv10.setTypeface(tv10.getTypeface(), Typeface.BOLD);
        row2.addView(tv10);

        TextView tv12 = new TextView(this);
        tv12.setText("Store ");
        tv12.setGravity(Gravity.LEFT);
        tv12.setTextColor(Color.parseColor("#000000"));
        tv12.setTypeface(tv12.getTypeface(), Typeface.BOLD);
        row2.addView(tv12);
        if (str_secondary_unit_applicable.equals("1")) {
        TextView tv13 = new TextView(this);
        tv13.setText("Qty 2 ");
        tv13.setGravity(Gravity.LEFT);
        tv13.setTextColor(Color.parseColor("#000000"));
        tv13.setTypeface(tv13.getTypeface(), Typeface.BOLD);
        row2.addView(tv13);

        TextView tv14 = new TextView(this);
        tv14.setText("Unit 2 ");
        tv14.setGravity(Gravity.LEFT);
        tv14.setTextColor(Color.parseColor("#000000"));
        tv14.setTypeface(tv14.getTypeface(), Typeface.BOLD);
        row2.addView(tv14);
    }
        tbl_products.addView(row2);
    }

    /**
     * Shows a dialog that cannot be dismissed by tapping outside, for adding a store. Each
     * keystroke sends the URI-encoded name off for suggestions. The close button hides the
     * keyboard and dismisses the dialog; save needs a non-empty name and posts it through
     * accessWebService_store.
     */
    private void alert_store() {
        View view_alert = getLayoutInflater().inflate(R.layout.store_pop, null);
        Button btn_reg_cls = (Button) view_alert.findViewById(R.id.btn_reg_cls);
        Button btn_store_save = (Button) view_alert.findViewById(R.id.btn_store_save);

        et_store_nm = (AutoCompleteTextView) view_alert.findViewById(R.id.et_store_nm);

        et_store_nm.requestFocus();
        et_store_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str_store_nm = et_store_nm.getText().toString().trim();
                // Uri.encode turns a space into "%20", so the name can go straight into the
                // suggestion URL.
                str_store_nm = Uri.encode(str_store_nm);

                accessWebService_for_store_Auto(str_store_nm);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The keyboard is forced open because the dialog's field is focused before the dialog is
        // shown.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view_alert);
        alert.setCancelable(false);
        m_grp_dailog = alert.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();
            }
        });


        btn_store_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_store_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(recipe_form.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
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

    /**
     * Replaces store_name with its URL-encoded form, so "Main Store" becomes "Main+Store" and the
     * field keeps the encoded value afterwards. The hotel and login ids are added before the save
     * request is sent.
     */
    private void accessWebService_store(String str_edit_flg) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            store_name = URLEncoder.encode(store_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/save_store.php?store_name=" + store_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id;
        Log.d("autourl", url);
        new JsonReadTask_for_save_store().execute(url);
    }

    //JsonReadTask_for_save_store
    private class JsonReadTask_for_save_store extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_save_store();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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
    }

    /**
     * A reply of "X" in "response" means the name already exists: a toast says so and the dialog
     * stays open. Any other value dismisses the dialog and reloads the spinner through
     * get_store_spinner. An empty result array does nothing.
     */
    private void ListDrwaer_for_save_store() {
        try {

            JSONObject jsonRootObject = new JSONObject(jsonResultsv);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.optString("response").equals("X")) {
                    Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("This store is Already Added");
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Store Saved Successfully");
                    toast.show();
                    m_grp_dailog.dismiss();
                    get_store_spinner();

                }
            }
        } catch (JSONException e) {
        }
    }

    /* Store name autocomplete starts here */
    private void accessWebService_for_store_Auto(String store_nm) {
        // store_nm arrives already encoded by the text watcher in alert_store and is placed in the
        // URL as it is.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/store_auto.php?store_name=" + store_nm + "&hotel_id=" + hotel_id;
        Log.d("autouraaal", url);
        new JsonReadTask_for_med_nameAuto().execute(url);
    }

    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResultmed_store = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed_store = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed_store = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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
    }

    //ListDrwaer_for_med_nameAuto
    private void ListDrwaer_for_med_nameAuto() {
        // The suggestion list starts empty, and names are appended in reply order before sorting,
        // so a name repeated in the reply appears more than once. With a threshold of 1, the
        // dropdown can open after a single character.
        String[] store_name;
        try {

            JSONObject jsonRootObject = new JSONObject(jsonResultmed_store);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            store_name = new String[jsonArray.length()];
            ArrayList<String> store_names_tmp = new ArrayList<>();
            List store_list_auto = new ArrayList<>(new LinkedHashSet(store_names_tmp));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                store_name[i] = jsonObject.optString("StoreName");

                store_list_auto.add(store_name[i]);

            }
            Collections.sort(store_list_auto);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, store_list_auto) {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return v;
                }
            };

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_store_nm.setThreshold(1);
            et_store_nm.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();

            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Picking a suggestion copies its text into the field, which fires the watcher
                    // and sends one more suggestion request.
                    arg2 = store_list_auto.indexOf(arg0.getItemAtPosition(arg2));

                    String str = store_list_auto.get(arg2).toString().trim();
                    et_store_nm.setText(str);

                }
            });

        } catch (JSONException e) {
        }
    }

    // Add recipe data
    public class PostDataTOServer_save_purchase extends AsyncTask<Void, Void, Void> {
        /**
         * Posts the recipe header (menu id, date, subtotal, hotel, user, action and record id) to
         * path10. ServerData runs on the background thread. The reply is URL-decoded before being
         * parsed as JSON.
         */
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<>();
            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");
            Log.d("reffddd",Refference_No+"");
            postDataParams.put("MenuId", MenuId);
            postDataParams.put("RecepiDate", PurchaseDate);
            postDataParams.put("Subtotal", Subtotal);
            postDataParams.put("HotelID", HotelID);
            postDataParams.put("UserId", UserId);
            postDataParams.put("db_action", db_action);
            postDataParams.put("PurchaseId", rec_id);

            response = service.ServerData(path10, postDataParams);
            System.out.println("success=" + response);
            try {
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
                // The returned "success" integer is kept as the recipe id string. If parsing
                // fails, RecepiId keeps its previous value.
                RecepiId=String.valueOf(success);
                } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.d("purchase_id",RecepiId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the UI thread whether or not the header post succeeded, and hands the line
            // upload to DatabaseHelper.
            db.getAll_purchase_items_upload_to_server_raw();
        }
    }
    // Add recipe item data
    public class PostDataTOServer_purchase_products extends AsyncTask<Void, Void, Void> {
        /**
         * Posts a single product line, taken from the ProductId, Qty, Free_Qty, PurchaseRate,
         * Amount, EntryDate, PartyNo and StoreId fields, to path11. Those fields must be filled
         * before execute.
         */
        String response = "";
        HashMap<String, String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<>();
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
            // pDialog3 must already exist when this task finishes, because isShowing is called on
            // it before the result is checked.
            if (pDialog3.isShowing())
                pDialog3.dismiss();

            // A success value of 1 opens a new instance of this activity and finishes the current
            // one; any other value, including a failed parse that leaves success2 unchanged, shows
            // "Unable to Connect".
            if (success2 == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(recipe_form.this, recipe_form.class);

                startActivity(intent);
                recipe_form.this.finish();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }


    //JsonReadTask_for_settl_List
    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // The reference number reply is placed in jsonResult7 before this parser runs.
            ListDrwaer_for_settlment_list();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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
    }

    //JsonReadTask_for_prod_List
    private class JsonReadTask_for_prod_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // The reply is placed in jsonResult9 before this parser runs.
            ListDrwaer_for_prod_list();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult9 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult9 = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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
    }

    //JsonReadTask_for_outlet_details
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog cannot be cancelled, so the form stays blocked until the details
         * reply has been parsed; it is dismissed only after ListDrwaer_for_outlet_details returns.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(recipe_form.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                // The details reply goes into jsonResult8, which is the only input of
                // ListDrwaer_for_outlet_details.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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
    }





    // variable get purchase all details
    String jsonResultmed = "";
    /**
     * Product-suggestion reply, written by JsonReadTask_for_med_ProdNameAuto and read by
     * ListDrawer_for_product_auto.
     */
    String jsonResult = "";
    /**
     * Values that btn_add collects from the entry fields and passes to insert_purchase__item.
     * unitp is also overwritten with each line's unit while the details reply is parsed.
     */
    String supplier_name = "", bill_no = "", bill_amt = "", free_qty = "", quanty = "", p_rate = "", pdate = "", ref_no = "", product_id = "", product_name = "", supplier_id = "", unitp = "";
    String jsonResult8 = "";

    String str_bill_no = "";
    String str_supp_id = "";
    String str_type = "";
    /**
     * Record id taken from the "rec_id" extra. It is used in the details URL and passed on to
     * other screens, and it is reset to "0" when Save is pressed.
     */
    String rec_id="";
    String str_supp_name = "";







}
