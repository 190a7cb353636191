/*
 * Records a wastage entry on the server: a header made of the bill number, the party from the
 * supplier field, the date and the subtotal, plus product lines checked against available stock.
 * The party and product fields are server-backed autocompletes, and picking a suggestion fills
 * hidden id, unit, rate and stock views. The Add button validates a line and passes it to
 * db.insert_stock_item, while Save and Modify post the header. Each network call runs in an
 * AsyncTask whose doInBackground writes the raw response into its own string field and whose
 * onPostExecute parses that field on the UI thread. In modify mode the saved header is fetched
 * first, then the store list and the saved lines, which are re-inserted through db and used to
 * reselect the store.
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

public class Wastage extends AppCompatActivity {
    /**
     * Static view references are reassigned in every onCreate, so they point at the views of the
     * most recently created instance.
     */
    static EditText et_free_qty, et_rate, et_amount, et_sub_tot;
    EditText et_qty_two;
    /**
     * Store id of the current spinner selection, written by the spinner listener. It is read when
     * building the product autocomplete URL and when inserting a line, so product suggestions are
     * scoped to the selected store.
     */
    static String sel_store_id = "";
    String prouduct_id = "", prouduct_name = "";
    /**
     * Set from the "SecondaryUnit_Applicable" value of the store list response. Only the exact
     * text "1" enables the second quantity and unit columns and the second-unit input row.
     */
    static String str_secondary_unit_applicable = "";

    static EditText et_bill_nm, et_qty;
    AutoCompleteTextView et_prod_name, et_supplier_name, et_store_nm;
    static TextView refno, purch_date, unit, txt_product_id, txt_supplier_id;
    Button btn_reg_cls, btn_add, btn_add_supp, btn_add_product, btn_add_store;
    Button btn_save, btn_modify;
    TextView txt_form_cap;
    /**
     * Today's date captured in onCreate; the date picker dialog opens on these values, with month
     * zero-based as Calendar returns it.
     */
    private int year, month, day;
    private Calendar calendar;
    DatePickerDialog datepick = null;
    LinearLayout lay_qty_two;
    /**
     * db_action is sent with the header post and is set to "save" or "modify" just before the post
     * starts; jsonResult9 holds the raw response of the saved-lines request.
     */
    String db_action = "", jsonResult9 = "";
    /**
     * Set in beforeTextChanged when an edit removes characters, then read in afterTextChanged to
     * decide between querying suggestions and clearing the picked values.
     */
    private boolean isBackspaceClicked, isBackspaceClicked_supp;

    DatabaseHelper db;
    String jsonResult7 = "", flag = "";
    Spinner spn_stores;
    /**
     * Store entries for the modify path, filled by ListDrwaer_for_settlment_list and reused by
     * ListDrwaer_for_prod_list to rebuild the spinner adapter.
     */
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();
    AlertDialog m_grp_dailog;
    TableLayout tbl_m_grps, tbl_m_grp_deleted;
    String jsonResult = "", jsonResult4 = "";
    /**
     * Receives the numeric "success" value of the header post as text, so it holds whatever
     * integer the server returned in that field.
     */
    static String purchase_id = "";
    static EditText et_cgst_amt, et_cgst_per, et_sgst_amt, et_sgst_per, et_igst_amt, et_igst_per;
    static EditText et_disc_per, et_disc_amt, et_vat, et_vat_amt, et_other_amt;
    static EditText et_freight, et_round_off_amt, et_grand_total_amt, et_trade_discount_amt, et_taxable_amt;
    private JSONObject json, json2;
    /**
     * Both URLs are built when the activity instance is created, from splash.ip_address as it is
     * at that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_wastage_master.php";
    private String path11 = "http://" + splash.ip_address + "/save_product.php";
    /**
     * Replaced with a new instance right before every header post.
     */
    private HTTPURLConnection service;
    /**
     * Both stay 0 until a response parses. A failed parse leaves the previous value in place, so
     * success2 can still hold a 1 from an earlier post.
     */
    int success = 0, success2 = 0;
    /**
     * Scratch values shared between the Add handler, the response parsers and the posting tasks.
     * rc_purchase_id comes from the launching intent and identifies the record in modify mode.
     */
    String rc_purchase_id = "", StorId = "", StoreName = "", pdate = "", ref_no = "", product_id = "", product_name = "", supplier_name = "", supplier_id = "", bill_no = "", bill_amt = "", free_qty = "", quanty = "", p_rate = "", unitp = "", store_nm = "", str_unit2 = "";
    ProgressDialog pDialog2, pDialog3;
    String jsonResultsv = "", jsonResultmed = "";
    String jsonResultmed_store = "";
    String supp_name = "", TradeDiscount = "", Invoice_Amount = "", Roundoff = "", RefferencePrefix = "", Supplier_InvoiceNo = "", SupplierId = "", PurchaseDate = "", POId = "", Subtotal = "", DiscountPercent = "", DiscountAmount = "";
    String TaxebleAmount = "", VAT_Per = "", VAT_Amount = "", IGST_Per = "", IGST_Amount = "", CGST_Per = "", CGST_Amount = "", SGST_Per = "", SGST_Amount = "",
            Other_Per = "", Other_Amount = "", Freight = "", HotelID = "", UserId = "", modif_name = "", ModifiedDate = "", created_name = "", CreatedDate = ""
            , store_name = "", Refference_No = "", jsonResult8 = "";
    String ProductId = "", Qty = "", Free_Qty = "", PurchaseRate = "", Amount = "", EntryDate = "", PartyNo = "", StoreId = "";

    /**
     * Fetches the saved wastage header for rc_purchase_id and shows a non-cancelable progress
     * dialog while the request runs.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(Wastage.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        /**
         * Sends a POST to the given URL, with parameters carried in the query string, and stores
         * the body in jsonResult8. A protocol or IO failure stores "", which later makes the JSON
         * parse fail.
         */
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                // The client is shut down in finally so its connections are released on success
                // and on failure alike.
                httpclient.getConnectionManager().shutdown();
            }
            // The result is returned through the field rather than the return value, so
            // onPostExecute ignores its argument.
            return null;
        }

        /**
         * Reads the body line by line and joins the lines without separators, so a body split over
         * two lines as {"a": and 1} becomes {"a":1}. An IOException during reading returns
         * whatever was read so far.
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

            // Parsing runs before the dialog is dismissed, so the dialog stays up while the fields
            // are filled and the follow-up requests are started.
            ListDrwaer_for_outlet_details();
            pDialog2.dismiss();
        }
    }

    /**
     * Store entries for the spinner filled at start and after a store is saved; get_store_spinner
     * clears the list before each fetch.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap3;
    /**
     * Product table whose first child is the header row added by init; Save and Modify treat a
     * child count of 1 as no products added.
     */
    static TableLayout tbl_products;


    /**
     * Posts the wastage header to save_wastage_master.php. The fields must be read from the views
     * on the UI thread before execute, since doInBackground only copies the class fields.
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
            // Hotel and user ids are read from the login preferences on every post, so they
            // reflect the values current at save time.
            postDataParams = new HashMap<String, String>();

            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");

            postDataParams.put("Supplier_InvoiceNo", Supplier_InvoiceNo);
            // The id from the supplier field is sent under the key EmpId.
            postDataParams.put("EmpId", SupplierId);
            postDataParams.put("PurchaseDate", PurchaseDate);

            postDataParams.put("Subtotal", Subtotal);
            postDataParams.put("Refference_No", Refference_No);
            postDataParams.put("HotelID", HotelID);
            postDataParams.put("UserId", UserId);
            postDataParams.put("db_action", db_action);
            // In add mode this is the intent extra as received; in modify mode it names the record
            // being changed.
            postDataParams.put("PurchaseId", rc_purchase_id);

            // Blocks the background thread until the server answers.
            response = service.ServerData(path10, postDataParams);

            try {
                // The response is URL-decoded before parsing. A decode or JSON failure is only
                // printed, which leaves success and purchase_id unchanged.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
                // For example, a response of {"success":57} sets success to 57 and purchase_id to
                // "57".
                purchase_id = String.valueOf(success);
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
            // Runs after every header post, whether or not parsing succeeded, and passes the same
            // "wastage" tag used when lines were inserted.
            db.getAll_purchase_items_upload_to_server_stock("wastage");


        }
    }

    /**
     * Posts a single product line to save_product.php from the ProductId, Qty, Free_Qty,
     * PurchaseRate, Amount, EntryDate, PartyNo and StoreId fields, which must be filled before
     * execute.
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
                // Only the success value is kept; the rest of the response is ignored.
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
            if (pDialog3.isShowing())
                pDialog3.dismiss();
            // A success value of exactly 1 opens PurchaseMaster and finishes this screen. Any
            // other value, including the 0 left by a failed parse, shows "Unable to Connect" and
            // keeps the form.
            if (success2 == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                Intent in = new Intent(Wastage.this, PurchaseMaster.class);
                startActivity(in);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Unable to Connect", Toast.LENGTH_LONG).show();

            }
        }
    }

    String unitp2 = "", Qty2 = "", qty2 = "";
    TextView unit2;
    TextView txt_stock_qty;
    TextView txt_stock_qty2;
    TextView txt_unit2;
    TextView txt_unit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wastage);

        db = new DatabaseHelper(Wastage.this);
        service = new HTTPURLConnection();

        Intent in = getIntent();
        // Null when the extra is missing. It is used by the modify-mode fetches and posted as
        // PurchaseId.
        rc_purchase_id = in.getStringExtra("purchase_id");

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
        txt_stock_qty = (TextView) findViewById(R.id.txt_stock_qty);
        txt_stock_qty2 = (TextView) findViewById(R.id.txt_stock_qty2);
        txt_unit2 = (TextView) findViewById(R.id.txt_unit2);
        txt_unit = (TextView) findViewById(R.id.txt_unit);
        et_supplier_name = (AutoCompleteTextView) findViewById(R.id.et_supplier_name);
        refno = (TextView) findViewById(R.id.refno);
        purch_date = (TextView) findViewById(R.id.purch_date);
        unit = (TextView) findViewById(R.id.unit);
        txt_form_cap = (TextView) findViewById(R.id.txt_form_cap);
        txt_product_id = (TextView) findViewById(R.id.txt_product_id);
        txt_supplier_id = (TextView) findViewById(R.id.txt_supplier_id);
        spn_stores = (Spinner) findViewById(R.id.spn_stores);
        btn_add_store = (Button) findViewById(R.id.btn_add_store);
        btn_add_supp = (Button) findViewById(R.id.btn_add_supp);
        btn_add_product = (Button) findViewById(R.id.btn_add_product);
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_modify = (Button) findViewById(R.id.btn_modify);
        btn_save = (Button) findViewById(R.id.btn_save);

        btn_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_store();

            }
        });

        btn_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splash.loginPrefsEditor.putString("supplier_from", "purchase");
                splash.loginPrefsEditor.commit();
                Intent in = new Intent(getApplicationContext(), SupplierMaster.class);

                startActivity(in);
            }
        });

        btn_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splash.loginPrefsEditor.putString("product_from", "purchase");
                splash.loginPrefsEditor.commit();
                Intent in = new Intent(getApplicationContext(), menu_form.class);
                startActivity(in);
            }
        });

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        tbl_products = (TableLayout) findViewById(R.id.tbl_products);

        // The subtotal starts at "0"; in modify mode it is replaced with the saved subtotal.
        et_sub_tot.setText("0");

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so the month is shifted before formatting; day 7 with
        // Calendar month 0 shows as 7-1-year.
        showDate(year, month + 1, day);


        // Called before any line is inserted from this screen.
        db.deleteAll_products();

        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag is set before the dialog opens; showDate formats the same way for either
                // value.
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

        et_supplier_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A replacement shorter than the text it replaces means characters are being
                // removed, for example a backspace has count 1 and after 0.
                if (after < count) {
                    isBackspaceClicked_supp = true;

                } else {
                    isBackspaceClicked_supp = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing, or choosing a suggestion, queries the server with the trimmed text.
                // Deleting clears the supplier id instead, so an edited name must be picked again
                // before Add accepts it.
                if (!isBackspaceClicked_supp) {
                    String str_auto = et_supplier_name.getText().toString().trim();
                    accessWebService_for_supplier_list(str_auto);
                } else {
                    txt_supplier_id.setText("");
                }
            }
        });
        et_prod_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Same removal test as the supplier field, tracked in its own flag so the two
                // fields don't affect each other.
                if (after < count) {
                    isBackspaceClicked = true;

                } else {
                    isBackspaceClicked = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any deletion in the product name clears the picked id together with the
                // quantities, rate, amount and units, so a line can't be added with values from a
                // product that is no longer shown.
                if (!isBackspaceClicked) {
                    String str_auto = et_prod_name.getText().toString().trim();
                    accessWebService_for_prod_name_auto(str_auto);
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                StringWithTag swt = (StringWithTag) adapterView.getItemAtPosition(position);
                // The tag is parsed as an int and turned back into text, so a tag "07" becomes "7"
                // in sel_store_id.
                int store_id = Integer.parseInt(swt.tag.toString());
                store_nm = swt.string;
                sel_store_id = Integer.toString(store_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Checks the supplier, product, quantity, rate, amount and stock in that order and reports
        // only the first failure, moving focus to that field.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty quantity counts as 0 here so the stock comparison below can run before
                // the empty-quantity message.
                float qty;
                if (et_qty.getText().toString().trim().equals("")) {
                    qty = 0;
                } else {
                     qty = Float.parseFloat(et_qty.getText().toString().trim());
                }
                float avail_stocks;
                // The stock view is filled when a product suggestion is picked. If it is empty,
                // the stock counts as 0, so any positive quantity is refused.
                if (txt_stock_qty.getText().toString().trim().equals("")) {
                    avail_stocks = 0;
                } else {
                    avail_stocks = Float.parseFloat(txt_stock_qty.getText().toString().trim());
                }
                // Both the visible name and the hidden id are required; typing a name without
                // picking a suggestion leaves the id empty.
                if (et_supplier_name.getText().toString().trim().equals("") || txt_supplier_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Employee Name");
                    View view = toast.getView();
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    view.setPadding(20, 20, 20, 20);
                    toast.show();
                    et_supplier_name.requestFocus();
                } else if (et_prod_name.getText().toString().equals("") || txt_product_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Valid Product Name");
                    View view = toast.getView();
                    view.setPadding(20, 20, 20, 20);
                    view.setBackgroundColor(Color.parseColor("#0f70b7"));
                    toast.show();
                    et_prod_name.requestFocus();
                } else if (et_qty.getText().toString().trim().equals("")) {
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
                } else if (avail_stocks < qty) {
                    et_qty.setError("Stock Not Available");
                    et_qty.requestFocus();
                    et_qty.selectAll();
                }
                else {
                    pdate = purch_date.getText().toString().trim();
                    // Every line added here gets the reference "1".
                    ref_no = "1";
                    product_name = et_prod_name.getText().toString().trim();
                    supplier_name = et_supplier_name.getText().toString().trim();
                    bill_no = et_bill_nm.getText().toString().trim();
                    bill_amt = et_amount.getText().toString().trim();
                    free_qty = et_free_qty.getText().toString().trim();
                    quanty = et_qty.getText().toString().trim();
                    p_rate = et_rate.getText().toString().trim();
                    unitp = unit.getText().toString().trim();
                    unitp2 = unit2.getText().toString().trim();

                    String prod_id = txt_product_id.getText().toString().trim();
                    Log.d("proddddoid", prod_id);
                    qty2 = et_qty_two.getText().toString().trim();
                    str_unit2 = unit2.getText().toString().trim();

                    // The line is tagged "wastage" and carries the current store name and id plus
                    // the second quantity and unit.
                    db.insert_stock_item(pdate, ref_no, prod_id, product_name, supplier_name, supplier_id, bill_no, bill_amt, free_qty, quanty, p_rate, unitp, store_nm, "wastage", sel_store_id, "", "", qty2, unitp2);

                    // Clearing the product name counts as a deletion in its watcher, which also
                    // clears the product id and units before the next line.
                    et_qty.setText("");
                    et_free_qty.setText("");
                    et_rate.setText("");
                    et_amount.setText("");
                    et_prod_name.setText("");
                    et_qty_two.setText("");
                    et_prod_name.requestFocus();
                }
            }
        });

        // Same steps as Save except that db_action becomes "modify", which the server receives
        // along with PurchaseId.
        btn_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Header values are copied into fields before validation, because the posting task
                // reads only these fields.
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
                    db_action = "modify";
                    new PostDataTOServer_save_purchase().execute();

                }
            }
        });

        // Leaving the rate, quantity, amount or second quantity field recalculates the amount from
        // quantity times rate, so a typed amount is replaced when focus leaves it.
        et_rate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {

                    cal_amount();

                }
            }
        });

        et_qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {

                    cal_amount();

                }
            }
        });

        et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {

                    cal_amount();

                }
            }
        });

        et_qty_two.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {

                    cal_amount();

                }
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    // db_action is set before execute so the background thread reads the new
                    // value.
                    db_action = "save";
                    new PostDataTOServer_save_purchase().execute();


                }
            }
        });

        // The store spinner is requested in both modes; its handler also rebuilds the table
        // header.
        get_store_spinner();
        // A "modify" flag shows the Modify button and loads the saved record, while any other
        // value shows Save and starts empty.
        if (frg_wastage.flag_save_modify.equals("modify")) {
            btn_modify.setVisibility(View.VISIBLE);
            btn_save.setVisibility(View.GONE);
            txt_form_cap.setText("Modify Wastage");
            get_purchase_details();
        } else {
            btn_modify.setVisibility(View.GONE);
            btn_save.setVisibility(View.VISIBLE);
            txt_form_cap.setText("Add New Wastage");
        }
    }

    /**
     * Multiplies quantity by rate into the amount field. If both are empty it shows a toast and
     * leaves the amount alone; a single empty or unparsable value counts as 0.
     */
    public void cal_amount() {
         String qnty, prate;
         float finalamount, qty_val, rate_val;
        qnty = et_qty.getText().toString().trim();
        prate = et_rate.getText().toString().trim();
        if (qnty.equals("") && prate.equals("")) {
            Toast.makeText(Wastage.this, "Please Enter quantity and rate", Toast.LENGTH_SHORT).show();
        } else {
            qty_val = 0;
            try {
                // Float.valueOf throws on "" or non-numeric text; the catch keeps qty_val at 0.
                qty_val = Float.valueOf(qnty);
            } catch (Exception e) {

            }
            rate_val = 0;
            try {
                rate_val = Float.valueOf(prate);
            } catch (Exception e) {
            }
            // For example, quantity "2.5" and rate "40" give 100.0; quantity "3" with an empty
            // rate gives 0.0.
            finalamount = qty_val * rate_val;
            et_amount.setText(String.valueOf(finalamount));
        }
    }

    public void get_purchase_details() {
        String url;
        // The id is appended unencoded; a null rc_purchase_id becomes the text "null".
        url = "http://" + splash.ip_address + "/get_wastage_details.php?purchase_id=" + rc_purchase_id;
        Log.d("outurl", url);
        new JsonReadTask_for_outlet_details().execute(url);
    }

    /**
     * Copies each header row into fields and views, then requests the saved lines. A parse
     * failure, including the empty text left by a failed request, skips everything, including the
     * lines request.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult8);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    Refference_No = jsonObject.optString("Refference_No");
                    Supplier_InvoiceNo = jsonObject.optString("InvoiceNo");
                    SupplierId = jsonObject.optString("SupplierId");
                    // The supplier id is set directly, so the loaded supplier is accepted by Add
                    // without being picked again.
                    txt_supplier_id.setText(SupplierId);
                    supp_name = jsonObject.optString("supp_name");
                    PurchaseDate = jsonObject.optString("PurchaseDate");
                    Subtotal = jsonObject.optString("Subtotal");
                    created_name = jsonObject.optString("name");
                    CreatedDate = jsonObject.optString("CreatedDate");
                    modif_name = jsonObject.optString("modif_name");
                    ModifiedDate = jsonObject.optString("ModifiedDate");

                    refno.setText(Refference_No);
                    purch_date.setText(PurchaseDate);
                    et_bill_nm.setText(Supplier_InvoiceNo);
                    et_supplier_name.setText(supp_name);
                    et_sub_tot.setText(Subtotal);

                    // Starts a store-list request for each header row; each response rebuilds
                    // store_list and calls init.
                    get_store_List();


                }


            }
            // Runs once after the loop, even when the result array is empty.
            accessWebService_for_get_all_products_list();

        } catch (JSONException e) {
        }
    }

    /**
     * Clears store_list before the request so the response handler refills it without duplicates.
     */
    public void get_store_List() {
        store_list.clear();
        String url, hotel_id = "";
        hotel_id = splash.loginPreferences.getString("hotel_id", "");
        url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_settl_List().execute(url);
    }

    /**
     * Same parsing as ListDrwaer_for_store_list but fills store_list. The last row of "result2"
     * decides the secondary-unit flag, and init then rebuilds the header to match it.
     */
    public void ListDrwaer_for_settlment_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult7);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            JSONArray jsonArray2 = jsonRootObject.optJSONArray("result2");
            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    StorId = jsonObject.optString("StorId");
                    StoreName = jsonObject.optString("StoreName");

                    store_list.add(new StringWithTag(StoreName, StorId, ""));

                }
                adap3 = new ArrayAdapter<StringWithTag>(Wastage.this, R.layout.spinner_item, store_list);
                spn_stores.setAdapter(adap3);

            }
            // The flag has to be set before init, because init decides from it whether to add the
            // Qty 2 and Unit 2 columns.
            if (jsonArray2.length() != 0) {

                for (int i = 0; i < jsonArray2.length(); i++) {

                    JSONObject jsonObject = jsonArray2.getJSONObject(i);

                    str_secondary_unit_applicable = jsonObject.optString("SecondaryUnit_Applicable");

                }

            }
            init();

        } catch (JSONException e) {
        }
    }

    /**
     * Fetches the saved lines of the record named by rc_purchase_id.
     */
    public void accessWebService_for_get_all_products_list() {
        String url, hotel_id = "";
        hotel_id = splash.loginPreferences.getString("hotel_id", "");
        url = "http://" + splash.ip_address + "/get_all_products_wastage.php?purchase_id=" + rc_purchase_id;
        new JsonReadTask_for_prod_List().execute(url);
    }

    /**
     * Re-inserts each saved line through db with the reference, supplier and bill number currently
     * shown, then selects the spinner store whose text matches the store name of the last row
     * read.
     */
    public void ListDrwaer_for_prod_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult9);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            if (jsonArray.length() != 0) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // The keys are read exactly as spelled in the response, for example
                    // "prouduct_id".
                    prouduct_id = jsonObject.optString("prouduct_id");
                    prouduct_name = jsonObject.optString("prouduct_name");
                    Qty = jsonObject.optString("Qty");
                    unitp = jsonObject.optString("Unit");
                    Qty2 = jsonObject.optString("Qty2");
                    unitp2 = jsonObject.optString("Unit2");
                    Free_Qty = jsonObject.optString("Free_Qty");
                    PurchaseRate = jsonObject.optString("PurchaseRate");
                    Amount = jsonObject.optString("Amount");
                    store_nm = jsonObject.optString("store_nm");

                    String refference = refno.getText().toString().trim();
                    supplier_name = et_supplier_name.getText().toString().trim();
                    supplier_id = txt_supplier_id.getText().toString().trim();
                    bill_no = et_bill_nm.getText().toString().trim();
                    // The date argument is "" for reloaded lines, and sel_store_id is whatever the
                    // spinner held when the response arrived.
                    db.insert_stock_item("", refference, prouduct_id, prouduct_name, supplier_name, supplier_id, bill_no, Amount, Free_Qty, Qty, PurchaseRate, unitp, store_nm, "wastage", sel_store_id, "", "", Qty2, unitp2);

                }
                // A new adapter over store_list resets the spinner selection to the first item, so
                // the matching loop below has to run afterwards.
                adap3 = new ArrayAdapter<StringWithTag>(Wastage.this, R.layout.spinner_item, store_list);
                spn_stores.setAdapter(adap3);

                // Compares the trimmed store name with each adapter item's toString text and stops
                // at the first match; with no match the first item stays selected.
                for (int i = 0; i < adap3.getCount(); i++) {
                    if (store_nm.trim().equals(adap3.getItem(i).toString())) {
                        spn_stores.setSelection(i);

                        break;
                    }
                }

            }


        } catch (JSONException e) {
        }
    }

    /**
     * Fetches saved lines into jsonResult9 and hands them to ListDrwaer_for_prod_list.
     */
    private class JsonReadTask_for_prod_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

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

    /**
     * Clears list and requests the hotel's stores; this runs at start and again after a new store
     * is saved.
     */
    private void get_store_spinner() {
        list.clear();
        String url = "", hotel_id = "";

        hotel_id = splash.loginPreferences.getString("hotel_id", "");

        url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;

        Log.d("storeurl", url);
        new JsonReadTask_for_store_List().execute(url);
    }

    private void setDate(View view) {

        // The id must match the one tested in onCreateDialog, or no dialog is created.
        showDialog(999);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The dialog is created with the date captured in onCreate, and month is passed
            // zero-based as DatePickerDialog expects.
            datepick = new DatePickerDialog(this, myDateListener, year, month, day);
            return datepick;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // the picker's month is zero-based
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    private void showDate(int year, int month, int day) {

        if (flag.equals("purchase")) {
            // Formats as day-month-year without zero padding, so day 5 of month 3 shows as
            // 5-3-year.
            purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else {
            purch_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }

    /**
     * Asks for products matching the typed text within the selected store; the JSON handler fills
     * the suggestions.
     */
    private void accessWebService_for_prod_name_auto(String str) {
        String url, hotel_id = "";
        hotel_id = splash.loginPreferences.getString("hotel_id", "");

        try {
            // Encoding keeps spaces and symbols in the name from breaking the query string; a
            // space becomes "+".
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        url = "http://" + splash.ip_address + "/product_auto.php?hotel_id=" + hotel_id + "&menu_name=" + str+"&store_id="+sel_store_id;
        Log.d("produrl", url);
        new JsonReadTask_for_med_ProdNameAuto().execute(url);
    }

    private void accessWebService_for_supplier_list(String str) {
        String url, hotel_id = "";
        hotel_id = splash.loginPreferences.getString("hotel_id", "");

        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The party search sends the typed text as LedgerName.
        url = "http://" + splash.ip_address + "/emp_name_auto.php?hotel_id=" + hotel_id + "&LedgerName=" + str;
        new JsonReadTask_for_med_SupplierNameAuto().execute(url);
    }

    /**
     * Fetches product suggestions into jsonResult; a later response overwrites an earlier one in
     * that field.
     */
    private class JsonReadTask_for_med_ProdNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String d) {
            ListDrawer_for_product_auto();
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
    }

    /**
     * Fetches party suggestions into jsonResultmed for ListDrawer_for_suppliername_auto.
     */
    private class JsonReadTask_for_med_SupplierNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String d) {
            ListDrawer_for_suppliername_auto();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
     * Builds party suggestions from LedgerName and LedgerId, then installs a click handler that
     * writes the picked id into txt_supplier_id.
     */
    private void ListDrawer_for_suppliername_auto() {
        try {

            JSONObject jsonRootObject = new JSONObject(jsonResultmed);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            String[] s = new String[jsonArray.length()];
            ArrayList menu_list = new ArrayList();
            // The list starts empty and the loop below fills it.
            List<String> supplier_list = new ArrayList<String>(new LinkedHashSet<>(menu_list));
            List<String> supp_ids_ids = new ArrayList<String>();


            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                s[i] = jsonObject.optString("LedgerName");
                String id = jsonObject.optString("LedgerId");
                supplier_list.add(s[i]);
                // The name and id are joined with the same separator text that the click handler
                // splits on.
                supp_ids_ids.add(s[i] + "2019-#@321" + id);

            }
            // Only the display names are sorted; supp_ids_ids keeps the order of the response.
            Collections.sort(supplier_list);

            // Suggestion rows get padding, a border background and black text.
            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, supplier_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setPadding(10, 10, 0, 10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_supplier_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_supplier_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dropdown position refers to the filtered list, so the clicked text is
                    // looked up in supplier_list; with duplicate names indexOf returns the first
                    // one.
                    position = supplier_list.indexOf(parent.getItemAtPosition(position));
                    String supp_name_and_id = "";


                    String supp_name_selected = supplier_list.get(position).trim();
                    et_supplier_name.setText(supp_name_selected);

                    supp_name_and_id = supp_ids_ids.get(position).trim();
                    // The second part after splitting on the separator is the id.
                    String he[] = supp_name_and_id.split("2019-#@321");
                    txt_supplier_id.setText(he[1]);

                    et_prod_name.requestFocus();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds product suggestions and a packed record per product. Picking a suggestion fills the
     * name, id, rate, units and available stock that the Add handler later reads.
     */
    private void ListDrawer_for_product_auto() {
        try {

            JSONObject jsonRootObject = new JSONObject(jsonResult);

            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            String[] s = new String[jsonArray.length()];
            List product_list = new ArrayList<String>();
            List product_details = new ArrayList<String>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                s[i] = jsonObject.optString("MenuName");
                String id = jsonObject.optString("MenuID");
                String rate = jsonObject.optString("PurchaseRate");

                String unit2 = jsonObject.optString("Unit2");
                String unit1 = jsonObject.optString("Unit");
                String qty1 = jsonObject.optString("Stock");
                String qty2 = jsonObject.optString("Stock2");

                // Empty units are replaced with "-" so that each unit field has text between
                // separators.
                if (unit1.equals("")) {
                    unit1 = "-";
                }
                if (unit2.equals("")) {
                    unit2 = "-";
                }

                product_list.add(s[i]);
                // Packed order is name, id, rate, unit, second unit, stock, second stock; the
                // click handler reads the parts by these positions.
                product_details.add(s[i] + "2019-#@321" + id + "2019-#@321" + rate + "2019-#@321" + unit1 + "2019-#@321" + unit2 + "2019-#@321" + qty1 + "2019-#@321" +qty2);

            }

            // The packed records and the names are sorted separately, each by its own text.
            Collections.sort(product_details);
            Collections.sort(product_list);

            ArrayAdapter adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, product_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setPadding(10, 10, 0, 10);
                    tv.setBackgroundResource(R.drawable.lay_border);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_prod_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_prod_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the clicked text back to its index in product_list, then reads the
                    // packed record at that index.
                    position = product_list.indexOf(parent.getItemAtPosition(position));
                    String str_prod_id = product_details.get(position).toString().trim();
                    Log.d("datsdsar", str_prod_id);
                    String he[] = str_prod_id.split("2019-#@321");
                    et_prod_name.setText(he[0]);
                    // A first unit of "0.00" is shown as a blank unit.
                    if (he[3].equals("0.00")){
                        unit.setText(" ");
                    }else {
                        unit.setText(he[3]);
                    }

                    // Only when secondary units apply does the second-unit field decide whether
                    // the second quantity row shows; "na" hides it.
                    if (str_secondary_unit_applicable.equals("1")) {

                        if (he[4].equals("na")) {
                            lay_qty_two.setVisibility(View.GONE);
                            unit2.setText("");
                        } else {
                            lay_qty_two.setVisibility(View.VISIBLE);
                            unit2.setText(he[4]);
                        }

                    }
                    txt_product_id.setText(he[1]);
                    et_rate.setText(he[2]);

                    et_qty.requestFocus();
                    // Free quantity is reset to "0" for every picked product.
                    et_free_qty.setText("0");

                    // These stock values feed the stock check in the Add handler.
                    txt_stock_qty.setText(he[5]);
                    txt_unit.setText("  "+he[3]);

                    txt_stock_qty2.setText(he[6]);
                    txt_unit2.setText("  "+he[4]);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the hotel's stores into jsonResult4 for the start-up spinner.
     */
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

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
     * Fetches the hotel's stores into jsonResult7 for the modify-mode spinner.
     */
    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();

        }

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
     * Fills list from "result" and sets a new spinner adapter, then takes the secondary-unit flag
     * from the last row of "result2" before init rebuilds the header.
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
                // The adapter is set only when the store array is non-empty; otherwise the
                // previous adapter stays.
                spn_stores.setAdapter(new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, list));

            }
            if (jsonArray2.length() != 0) {

                for (int i = 0; i < jsonArray2.length(); i++) {

                    JSONObject jsonObject = jsonArray2.getJSONObject(i);

                    str_secondary_unit_applicable = jsonObject.optString("SecondaryUnit_Applicable");

                }

            }
            init();
        } catch (JSONException e) {
        }
    }

    /**
     * Rebuilds the product table so that it holds only the header row, adding two more columns
     * when the secondary-unit flag is "1".
     */
    private void init() {
        // Removing all views drops previously shown rows as well, so calling init again resets the
        // table to one header row.
        tbl_products.removeAllViews();
        tbl_products.setBackgroundColor(Color.WHITE);

        TableRow tr = new TableRow(Wastage.this);
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView tn = new TextView(Wastage.this);
        tn.setText("  X");
        tn.setTextColor(Color.parseColor("#0f70b7"));
        tn.setTypeface(tn.getTypeface(), Typeface.BOLD);
        tn.setGravity(Gravity.CENTER);
        tr.addView(tn);

        TextView tb = new TextView(Wastage.this);
        tb.setText("No. ");
        tb.setTextColor(Color.parseColor("#000000"));
        tb.setTypeface(tb.getTypeface(), Typeface.BOLD);
        tb.setGravity(Gravity.CENTER);
        tr.addView(tb);

        TextView ac = new TextView(Wastage.this);
        ac.setText("Product ");
        ac.setGravity(Gravity.LEFT);
        ac.setTextColor(Color.parseColor("#000000"));
        ac.setTypeface(ac.getTypeface(), Typeface.BOLD);
        tr.addView(ac);

        TextView an = new TextView(Wastage.this);
        an.setText("Qty ");
        an.setGravity(Gravity.LEFT);
        an.setTextColor(Color.parseColor("#000000"));
        an.setTypeface(an.getTypeface(), Typeface.BOLD);
        tr.addView(an);

        TextView uni = new TextView(Wastage.this);
        uni.setText("Unit ");
        uni.setGravity(Gravity.LEFT);
        uni.setTextColor(Color.parseColor("#000000"));
        uni.setTypeface(uni.getTypeface(), Typeface.BOLD);
        tr.addView(uni);

        TextView rat = new TextView(Wastage.this);
        rat.setText("Rate ");
        rat.setGravity(Gravity.LEFT);
        rat.setTextColor(Color.parseColor("#000000"));
        rat.setTypeface(rat.getTypeface(), Typeface.BOLD);
        tr.addView(rat);

        TextView amt = new TextView(Wastage.this);
        amt.setText("Amount ");
        amt.setGravity(Gravity.LEFT);
        amt.setTextColor(Color.parseColor("#000000"));
        amt.setTypeface(amt.getTypeface(), Typeface.BOLD);
        tr.addView(amt);

        TextView str = new TextView(Wastage.this);
        str.setText("Store ");
        str.setGravity(Gravity.LEFT);
        str.setTextColor(Color.parseColor("#000000"));
        str.setTypeface(str.getTypeface(), Typeface.BOLD);
        tr.addView(str);


        if (str_secondary_unit_applicable.equals("1")) {
            TextView str_qty2 = new TextView(Wastage.this);
            str_qty2.setText("Qty 2 ");
            str_qty2.setGravity(Gravity.LEFT);
            str_qty2.setTextColor(Color.parseColor("#000000"));
            str_qty2.setTypeface(str_qty2.getTypeface(), Typeface.BOLD);
            tr.addView(str_qty2);

            TextView str_unit2 = new TextView(Wastage.this);
            str_unit2.setText("Unit 2 ");
            str_unit2.setGravity(Gravity.LEFT);
            str_unit2.setTextColor(Color.parseColor("#000000"));
            str_unit2.setTypeface(str_unit2.getTypeface(), Typeface.BOLD);
            tr.addView(str_unit2);
        }

        // This header row is the single child that the Save and Modify checks treat as no
        // products.
        tbl_products.addView(tr);
    }

    /**
     * Opens a non-cancelable dialog to add a store, with store-name suggestions that are refreshed
     * on every keystroke.
     */
    private void alert_store() {
        LayoutInflater li = getLayoutInflater();
        final View v1 = li.inflate(R.layout.store_pop, null);
        Button btn_reg_cls = (Button) v1.findViewById(R.id.btn_reg_cls);
        Button btn_store_save = (Button) v1.findViewById(R.id.btn_store_save);
        et_store_nm = (AutoCompleteTextView) v1.findViewById(R.id.et_store_nm);
        et_store_nm.requestFocus();

        et_store_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str_auto = et_store_nm.getText().toString().trim();

                // Uri.encode escapes the text before it goes into the query; a space becomes %20.
                str_auto = Uri.encode(str_auto);
                accessWebService_for_store_Auto(str_auto);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The soft keyboard is forced open for the dialog's text field and hidden again when Close
        // is pressed.
        InputMethodManager imm = (InputMethodManager) Wastage.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        AlertDialog.Builder m_grp = new AlertDialog.Builder(Wastage.this);
        m_grp.setView(v1);
        // Neither the back key nor an outside touch dismisses the dialog; only Close, or a
        // successful save, does.
        m_grp.setCancelable(false);
        m_grp_dailog = m_grp.create();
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
                    Toast toast = Toast.makeText(Wastage.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter store Name");
                    toast.show();
                } else {
                    store_name = et_store_nm.getText().toString().trim();
                    // store_name is set before the call, which encodes it in place.
                    accessWebService_store("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    private void accessWebService_store(String str) {
        String url = "", hotel_id = "", loginId = "";
        hotel_id = splash.loginPreferences.getString("hotel_id", "");
        loginId = splash.loginPreferences.getString("login_id", "");

        try {
            // After this line store_name holds the encoded text, not the typed name.
            store_name = URLEncoder.encode(store_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The store name, hotel id and user id are all passed in the query string.
        url = "http://" + splash.ip_address + "/save_store.php?store_name=" + store_name + "&hotel_id=" + hotel_id + "&user_id=" + loginId;
        Log.d("autourl", url);
        new JsonReadTask_for_save_store().execute(url);
    }

    /**
     * Sends the save-store request and stores the raw body in jsonResultsv for
     * ListDrwaer_for_save_store.
     */
    private class JsonReadTask_for_save_store extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String d) {

            ListDrwaer_for_save_store();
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
    }

    /**
     * Reads the "response" of each result row; "X" reports a duplicate store, any other value
     * reports success, closes the dialog and reloads the spinner.
     */
    private void ListDrwaer_for_save_store() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultsv);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String response = jsonObject.optString("response");

                if (response.equals("X")) {
                    Toast toast = Toast.makeText(Wastage.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This store is Already Added");
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(Wastage.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Store Saved Successfully");
                    toast.show();
                    m_grp_dailog.dismiss();
                    // Reloading clears list first, so the spinner shows the server's full store
                    // list including the new store.
                    get_store_spinner();
                }
            }

        } catch (JSONException e) {
        }
    }

    /**
     * The name has already been encoded by the caller and is appended as is.
     */
    private void accessWebService_for_store_Auto(String str) {
        String url = "", hotel_id = "";
        hotel_id = splash.loginPreferences.getString("hotel_id", "");


        url = "http://" + splash.ip_address + "/store_auto.php?store_name=" + str + "&hotel_id=" + hotel_id;
        Log.d("autouraaal", url);
        new JsonReadTask_for_med_nameAuto().execute(url);
    }

    /**
     * Fetches store-name suggestions into jsonResultmed_store; each keystroke starts another
     * request.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String d) {
            ListDrwaer_for_med_nameAuto();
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
    }

    /**
     * Builds sorted store-name suggestions for the dialog field; a parse failure leaves the
     * previous suggestions in place.
     */
    private void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed_store);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            String[] s = new String[jsonArray.length()];

            ArrayList menu_list = new ArrayList();
            List<String> menu_lists = new ArrayList<String>(new LinkedHashSet<>(menu_list));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                s[i] = jsonObject.optString("StoreName");

                menu_lists.add(s[i]);

            }
            Collections.sort(menu_lists);
            ArrayAdapter adapter = new ArrayAdapter<String>(Wastage.this, android.R.layout.simple_spinner_item, menu_lists) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 shows suggestions after the first typed character.
            et_store_nm.setThreshold(1);

            et_store_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked text is mapped back through menu_lists.indexOf before being
                    // written into the field.
                    position = menu_lists.indexOf(parent.getItemAtPosition(position));
                    String txt = menu_lists.get(position).toString().trim();

                    et_store_nm.setText(txt);


                }
            });


        } catch (JSONException e) {
        }
    }

}
