/*
 * Edits an existing ledger: it loads the ledger's stored values from the server into the form,
 * lets the user pick or create a category and sub-category, and posts the edited fields back. The
 * work runs as a chain of AsyncTasks. onCreate fetches the ledger types. Once they are parsed,
 * ListDrwaer_for_list starts get_supplier_details, whose parser fills every field and selects the
 * stored type by name. That order matters, because the type lookup needs adap3 to exist. Each
 * request task writes its raw body into its own String field, and a matching ListDrwaer method
 * parses the "result" array from that field on the UI thread. Saving copies the form into the same
 * instance strings the loader filled, and PostDataToServer_update_supplier sends them and reads
 * back a "success" code.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.view.WindowManager;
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
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// This activity is used to modify an existing ledger. It loads the ledger's details into the form
// and posts the changed information, including the contact person and category, to the server.
public class modify_ledger extends AppCompatActivity {

    /**
     * Read only in onCreate to seed year, month and day.
     */
    private Calendar calendar;
    /**
     * Today's date at activity start, with a zero-based month as Calendar returns it.
     * onCreateDialog opens the picker on these values, not on the loaded opening date.
     */
    private int year, month, day;

    Button btn_more, btn_less, btn_save, btn_reg_cls;

    AutoCompleteTextView et_ledger_name, et_mobile, et_country, et_state, et_city, et_addressline1,
            et_address_line2, et_email, et_bankacno, et_banknm, et_bankIFSC;
    AutoCompleteTextView et_ledger_name_supply, et_mobile_contact, et_contactperson_designation;

    EditText et_opening_bal;

    /**
     * Result code of the last save. The post task presets it to -1 and then replaces it with the
     * server's "success" integer. onPostExecute treats 1 as saved, -1 as a failed request or
     * unreadable reply, and any other value as a duplicate name.
     */
    int success = 0;
    Spinner spnPrefix, spncc, spnccs, spn_crdr,spn_Bank_AccountType,spn_designation, spn_cgroup;

    String jsonResult5 = "";
    String sel_cc_id = "", sel_cgrrp_id = "", sel_cdrd_id = "";
    String cemail = "", ledger_id = "";
    String hotel_id = "", ledger_name = "";
    String country = "", state = "", contact_num = "", city = "", addressline1 = "", addressline2 = "", adharno = "";
    String user_id = "";
    String bank_accountno = "", opening_bal_amt = "", opening_credit_debit = "";
    String opening_bal_date = "", AccountGroup = "", bankname = "", IFSCno = "", account_sub_group = "";
    String jsonResult6 = "";
    String LedgerTypeName = "";
    String jsonResult = "";
    String GSTno = "";
    String OPening_bal = "";
    String prefix = "";
    String CountryCode = "";
    String crdr = "";
    String account_type = "";

    String contactpref = "";
    String contacname = "";
    String contactpnum = "";
    String contactpdesgn = "";

    String jsonResultmed = "";
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");    //Regex for pan number
    // simple date picker dialog object
    DatePickerDialog datepick = null;
    TextView txt_date_opening, txt_date_birth, txt_date_anniversary;
    Matcher matcher;
    /**
     * One progress dialog per blocking request: types, category save and sub-category save.
     */
    ProgressDialog pDialog6, pDialog7, pDialog8;

    /**
     * Created fresh on each save click; the post task calls ServerData on it from the background
     * thread.
     */
    private HTTPURLConnection service;
    private JSONObject json;
    String sel_typ_id = "";
    Spinner spn_type, cprefix;

    /**
     * Set to "openingdate" before the picker is opened and read by onCreateDialog and showDate.
     * Both functions behave the same for every value it can hold.
     */
    String flag = "";
    LinearLayout lay_more, lay_cat_sub_cat, lay_cats, lay_sub_cats, lay_date_opening, lay_opening_date,lay_account_info;
    ImageView img_add_new;
    TextView txt_cat_sub_cat;
    TextView txt_cat_id, txt_sub_cat_id;

    // variable for C R / D B Spinner
    Spinner spn_cr_dr;

    /**
     * Built once when the activity object is constructed, so splash.ip_address must already hold
     * the server address by then.
     */
    private String path = "http://" + splash.ip_address + "/modify_ledger.php";
    String OpeningBalanceCrDr = "";

    String jsonResultsv_sub = "";
    String OutletName = "", OutletID = "";
    String jsonResult7 = "";

    AutoCompleteTextView et_table_nm;
    String table_name_sub = "";
    String jsonResultmed_sub = "";
    AutoCompleteTextView et_table_nm_sub;
    AlertDialog m_grp_dailog_sub, m_grp_dailog, cat_dailog, subcat_dailog;

    Spinner spn_cat;
    String sel_cat_id = "";
    String jsonResultsv = "";
    String table_name = "";
    /**
     * Category entries for the spinner inside the new-sub-category dialog. get_cat_List_spn clears
     * it before each fetch, and ListDrwaer_spn_sub_list appends to it.
     */
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap, adap_d;

    String jsonResultmed2 = "";

    /**
     * Numeric form of the Cr/Dr choice sent on save: "1" when the spinner shows "Cr", otherwise
     * "0".
     */
    String str_cr_dr ="";

    String Name = "", TypeId = "";
    String jsonResult99 = "";

    String jsonResult9 = "";
    String sel_designation_id = "";
    /**
     * DatePicker reports a zero-based month, so one is added before display. For example, picking
     * day 5 of March arrives as arg2 = 2 and is shown as "5-3-" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    showDate(arg1, arg2 + 1, arg3);
                }
            };

    /**
     * Ledger-type adapter. ListDrawer_for_supplier_details scans it to select the loaded type, so
     * it must be set before the details are parsed.
     */
    ArrayAdapter<StringWithTag> adap3;
    /**
     * Category and sub-category ids copied from the hidden id text views at save time and posted.
     */
    String str_sub_cat_id = "", str_cat_id = "";
    String CategoryName = "", CategoryId = "";
    /**
     * Ledger types parsed from get_all_ledger_types; accessWebService_for_types clears it before
     * each fetch.
     */
    List<StringWithTag> pay_modlist = new ArrayList<StringWithTag>();

    String SubCategoryName = "", SubCategoryId = "";
    String sub_cat_name = "", cat_name = "";
    String sub_cat_id = "", cat_id = "";
    String Designation= "",DesignationName ="", DesignationId ="";
    /**
     * Designation entries for spn_designation; get_desig clears it before each fetch.
     */
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_ledger);

        Intent in = getIntent();
        // Identifies the ledger to load and to update. It goes into the details URL and into the
        // "ledger_id" post parameter.
        ledger_id = in.getStringExtra("ledger_id");  // Ledger id for which data needs to be shown

        // Set ids for all the views
        txt_cat_id = (TextView) findViewById(R.id.txt_cat_id);
        // Together with txt_cat_id, these hidden-value views hold the selected category and
        // sub-category ids. Save validation and the post both read them, and txt_cat_sub_cat shows
        // the matching "category : sub-category" label.
        txt_sub_cat_id = (TextView) findViewById(R.id.txt_sub_cat_id);
        txt_cat_sub_cat = (TextView) findViewById(R.id.txt_cat_sub_cat);

        lay_cat_sub_cat = (LinearLayout) findViewById(R.id.lay_cat_sub_cat);
        lay_opening_date = (LinearLayout) findViewById(R.id.lay_opening_date);

        img_add_new = (ImageView) findViewById(R.id.img_add_new);

        et_ledger_name = (AutoCompleteTextView) findViewById(R.id.et_ledger_name);
        et_mobile = (AutoCompleteTextView) findViewById(R.id.et_mobile);
        et_country = (AutoCompleteTextView) findViewById(R.id.et_country);
        et_state = (AutoCompleteTextView) findViewById(R.id.et_state);
        et_city = (AutoCompleteTextView) findViewById(R.id.et_city);
        et_addressline1 = (AutoCompleteTextView) findViewById(R.id.et_addressline1);
        et_address_line2 = (AutoCompleteTextView) findViewById(R.id.et_address_line2);
        et_email = (AutoCompleteTextView) findViewById(R.id.et_email);

        et_opening_bal = (EditText) findViewById(R.id.et_opening_bal);

        et_bankacno = (AutoCompleteTextView) findViewById(R.id.et_bankacno);
        et_banknm = (AutoCompleteTextView) findViewById(R.id.et_banknm);
        et_bankIFSC = (AutoCompleteTextView) findViewById(R.id.et_bankIFSC);

        et_ledger_name_supply = (AutoCompleteTextView) findViewById(R.id.et_ledger_name_supply);
        et_mobile_contact = (AutoCompleteTextView) findViewById(R.id.et_mobile_contact);
        et_contactperson_designation = (AutoCompleteTextView) findViewById(R.id.et_contactperson_designation);


        spnPrefix = (Spinner) findViewById(R.id.spnPrefix);
        spncc = (Spinner) findViewById(R.id.spncc);
        spn_crdr = (Spinner) findViewById(R.id.spn_crdr);
        spn_type = (Spinner) findViewById(R.id.spn_type);
        spn_Bank_AccountType = (Spinner) findViewById(R.id.spn_Bank_AccountType);


        spnccs = (Spinner) findViewById(R.id.spnccs);

        cprefix = (Spinner) findViewById(R.id.cprefix);

        btn_more = (Button) findViewById(R.id.btn_more);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_less = (Button) findViewById(R.id.btn_less);

        txt_date_birth = (TextView) findViewById(R.id.txt_date_birth);
        txt_date_anniversary = (TextView) findViewById(R.id.txt_date_anniversary);
        txt_date_opening = (TextView) findViewById(R.id.txt_date_opening);

        // Cr / Dr Spinner Spinner
        spn_cr_dr = (Spinner) findViewById(R.id.spn_cr_dr);


        lay_account_info = (LinearLayout)findViewById(R.id.lay_account_info);

        lay_date_opening = (LinearLayout) findViewById(R.id.lay_date_opening);
        lay_more = (LinearLayout) findViewById(R.id.lay_more);


        // flag is still "" here, so showDate takes its fallback branch. It writes today's date
        // into txt_date_opening until the loaded ledger's own date replaces it.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month + 1, day);

        spn_designation = (Spinner)findViewById(R.id.spn_designation);

        // Closes the screen without saving anything.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();   // Finishing the current activity
            }
        });

        // Expands the optional section and swaps the More button for Less; btn_less reverses the
        // swap.
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_more.setVisibility(View.VISIBLE);  // When clicked, expand view will be shown
                btn_less.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.GONE);
            }
        });

        // Opens a chooser for adding a new category or a new sub-category.
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_select();
            }
        });

        btn_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_more.setVisibility(View.GONE);
                btn_more.setVisibility(View.VISIBLE);
                btn_less.setVisibility(View.GONE);
            }
        });

        // The selected item's tag must be an integer string, because Integer.parseInt throws
        // otherwise. The round trip normalises it, so a tag of "07" becomes "7" in sel_typ_id,
        // which is posted as ledger_type.
        spn_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                int loc_id = Integer.parseInt(((StringWithTag) adapterView.getItemAtPosition(i)).tag.toString());
                sel_typ_id = Integer.toString(loc_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Tapping the category row starts the two-step picker: the category list first, then that
        // category's sub-categories.
        lay_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_cat();
            }
        });

        // Every text change sends a suggestion request, including the change made by setText when
        // the details load. Uri.encode escapes the query, so "Ram Traders" is sent as
        // "Ram%20Traders".
        et_ledger_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String loc_product_nm = et_ledger_name.getText().toString().trim();
                loc_product_nm = Uri.encode(loc_product_nm);

                accessWebService_for_menu_table_Auto(loc_product_nm);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Both opening-date layouts open the same picker. flag is set first so showDate writes
        // into the opening-date field.
        lay_opening_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "openingdate";
                setDate(v);
            }
        });

        lay_date_opening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "openingdate";
                setDate(v);  // Shows the date picker dialog to set the date
            }
        });

        // Validates in order: name, then category id, then sub-category id. The first empty one
        // shows a toast and stops the save. Only when all three are present are the fields copied
        // and posted.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_ledger_name.getText().toString().trim().equals("")) {  // Takes care of Name. If empty will not allow the data to pass through
                    Toast.makeText(modify_ledger.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();
                }
                else if (txt_cat_id.getText().toString().trim().equals(""))
                {
                    Toast.makeText(modify_ledger.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                }
                else if (txt_sub_cat_id.getText().toString().trim().equals(""))
                {
                    Toast.makeText(modify_ledger.this, "Please Select Sub Category", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Reads hotel and user ids from login preferences again, replacing the hotel
                    // id that the details load stored.
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");  // getting hotel id and user id
                    user_id = splash.loginPreferences.getString("login_id", "");

                    // following data is taken from the input fields in the ledger form
                    ledger_name = et_ledger_name.getText().toString().trim();
                    contact_num = et_mobile.getText().toString().trim();
                    country = et_country.getText().toString().trim();
                    state = et_state.getText().toString().trim();
                    city = et_city.getText().toString().trim();
                    addressline1 = et_addressline1.getText().toString().trim();
                    addressline2 = et_address_line2.getText().toString().trim();
                    cemail = et_email.getText().toString().trim();
                    OPening_bal = et_opening_bal.getText().toString().trim();
                    // getSelectedItem returns null when a spinner has no selection, so these
                    // spinners must hold an item before save is pressed.
                    prefix = spnPrefix.getSelectedItem().toString().trim();
                    CountryCode = spncc.getSelectedItem().toString().trim();
                    IFSCno = et_bankIFSC.getText().toString().trim();
                    bankname = et_banknm.getText().toString().trim();

                    // crdr comes from spn_crdr, while opening_credit_debit and str_cr_dr come from
                    // the separate spn_cr_dr spinner.
                    crdr = spn_crdr.getSelectedItem().toString().trim(); // Cr/Dr

                    bank_accountno = et_bankacno.getText().toString().trim();
                    opening_credit_debit = spn_cr_dr.getSelectedItem().toString().trim();
                    // The opening date is posted exactly as displayed: either the picker's
                    // day-month-year text or the string the server returned.
                    opening_bal_date = txt_date_opening.getText().toString().trim();
                    account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();

                    contactpref = cprefix.getSelectedItem().toString().trim();
                    contacname = et_ledger_name_supply.getText().toString().trim();
                    contactpnum = et_mobile_contact.getText().toString().trim();
                    contactpdesgn = et_contactperson_designation.getText().toString().trim();

                    str_cat_id = txt_cat_id.getText().toString().trim();
                    str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();


                    // Cr is sent as 1, anything else as 0
                    if((spn_cr_dr.getSelectedItem().toString().equals("Cr")))
                    {
                        str_cr_dr = "1";
                    }
                    else
                    {
                        str_cr_dr = "0";
                    }


                    service = new HTTPURLConnection();      //create object of service class to establish connection with service and call data from it
                    // The post runs off the UI thread; onPostExecute decides between navigating
                    // home and showing an error from the success code.
                    new PostDataToServer_update_supplier().execute();       //execute function created to post data to service

                }
            }
        });

        // Starts the load chain. Types are fetched first, and their parser then requests this
        // ledger's details.
        accessWebService_for_types();   //// called to fill ledger type

    }

    /**
     * Fetches the hotel's designations. The body lands in jsonResult9, and ListDrwaer_for_pay_list
     * fills spn_designation from it.
     */
    public void get_desig()
    {
        pay_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urll = "http://" + splash.ip_address + "/get_all_desig_spn.php?hotel_id=" + hotel_id;
        JsonReadTask_for_pay_List task2 = new JsonReadTask_for_pay_List();
        task2.execute(new String[]{urll});
    }

    /**
     * Posts to the given URL off the UI thread and stores the body in jsonResult9. On a protocol
     * or I/O error the field is set to "", so the parser hits JSONException and leaves the spinner
     * unchanged.
     */
    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {    // Class that makes http call to the defined url above.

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
                // Shutting down the connection manager releases the client's connections whether
                // or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines with no separator, so newlines in the body are dropped. A read error
         * ends the loop quietly and returns whatever text was read so far.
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
            // Fills the designation spinner on this activity

            ListDrwaer_for_pay_list();   // To call list drawer
        }
    }

    /**
     * An empty or missing "result" array gives the spinner an empty adapter. Otherwise each
     * entry's DesignationId and Name are appended to pay_list, which relies on get_desig having
     * cleared it.
     */
    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // optJSONArray returns null when "result" is absent or not an array, and that case is
            // counted as zero entries.
            int length1 = jsonMainNode != null ? jsonMainNode.length() : 0;
            if(length1 == 0)
            {
                pay_list.clear();

                adap_d = new ArrayAdapter<StringWithTag>(modify_ledger.this,R.layout.spinner_item, pay_list); // Assign to spinner
                spn_designation.setAdapter(adap_d);
            }
            else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    /* Get individual JSON object from JSON array node */
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    DesignationId = jsonChildNode.optString("DesignationId");
                    DesignationName = jsonChildNode.optString("Name");

                    pay_list.add(new StringWithTag(DesignationName, DesignationId,""));
                }
                adap_d = new ArrayAdapter<StringWithTag>(modify_ledger.this,R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            }
        } catch (JSONException e) {
        }

    }



    /**
     * Chooser dialog for adding a new category or sub-category. It is stored in cat_dailog so that
     * a successful save from either child dialog can dismiss it too. alert_cat also writes that
     * field.
     */
    public void alert_select() {
        LayoutInflater factory = getLayoutInflater();
        final View alertDialogView = factory.inflate(R.layout.select_cat_sub_cat, null);
        TextView txt_add_cat = (TextView) alertDialogView.findViewById(R.id.txt_add_cat);
        TextView txt_add_subcat = (TextView) alertDialogView.findViewById(R.id.txt_add_subcat);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertDialogView);
        builder.setCancelable(true);


        txt_add_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_table();
            }
        });

        txt_add_subcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_table_sub();
            }
        });

        cat_dailog = builder.create();
        cat_dailog.show();

    }

    /**
     * Dialog for creating a sub-category under an existing category. It has a name field with
     * server suggestions, a category spinner that get_cat_List_spn fills after the dialog appears,
     * and save and close buttons.
     */
    public void alert_table_sub() {
        LayoutInflater factory = getLayoutInflater();
        final View alertDialogView = factory.inflate(R.layout.sub_cat_pop, null);
        Button btnRegCls = (Button) alertDialogView.findViewById(R.id.btn_reg_cls);
        Button btnMGrpSave = (Button) alertDialogView.findViewById(R.id.btn_m_grp_save);
        et_table_nm_sub = (AutoCompleteTextView) alertDialogView.findViewById(R.id.et_table_nm);
        spn_cat = (Spinner) alertDialogView.findViewById(R.id.spn_cat);

        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                int loc_id = Integer.parseInt(((StringWithTag) adapterView.getItemAtPosition(i)).tag.toString());
                // sel_cat_id is an instance field, so a category chosen in an earlier dialog stays
                // set until this spinner reports a selection.
                sel_cat_id = Integer.toString(loc_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Posting defers the focus request and keyboard display until the field is attached and
        // laid out; a call made during inflation could not focus it.
        et_table_nm_sub.post(new Runnable() {
            public void run() {
                et_table_nm_sub.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // Each change sends the Uri-encoded text to the sub-category suggestion service, whose
        // parser attaches the results to this field.
        et_table_nm_sub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String loc_product_nm = et_table_nm_sub.getText().toString().trim();
                loc_product_nm = Uri.encode(loc_product_nm);

                accessWebService_for_menu_table_Auto_sub(loc_product_nm);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertDialogView);
        // Not cancellable, so the dialog closes only through the close button or a successful
        // save.
        builder.setCancelable(false);

        m_grp_dailog_sub = builder.create();

        btnRegCls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so the keyboard that was opened for
                // this dialog is hidden before the dialog goes away.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

                m_grp_dailog_sub.dismiss();
            }

        });

        btnMGrpSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked before the category, so an empty name is reported first even
                // when no category is selected either.
                if (et_table_nm_sub.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(modify_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                }
                else if (sel_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(modify_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                } else {
                    table_name_sub = et_table_nm_sub.getText().toString().trim();
                    // The trimmed name goes into table_name_sub; accessWebService_table_sub
                    // URL-encodes it in place and sends the save request.
                    accessWebService_table_sub("0");
                }
            }

        });

        // The category fetch starts before the dialog is shown, and the spinner fills when the
        // response arrives.
        get_cat_List_spn();
        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();
    }

    /**
     * Fetches the hotel's categories into jsonResult7 for the sub-category dialog's spinner.
     * outlet_list is cleared first so repeated dialogs do not stack entries.
     */
    public void get_cat_List_spn() {
        outlet_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urll = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id=" + hotel_id;
        Log.d("catttid", urll);
        JsonReadTask_for_spn_cat_list task2 = new JsonReadTask_for_spn_cat_list();
        task2.execute(new String[]{urll});
    }  // Final part of this function is defined in below functions

    /**
     * Posts to the category-list URL off the UI thread and keeps the body in jsonResult7. Errors
     * leave it as "", which the parser rejects.
     */
    private class JsonReadTask_for_spn_cat_list extends AsyncTask<String, Void, String> {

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
            ListDrwaer_spn_sub_list();
        }
    }
    // Final part of this function is defined in below functions. Category spinner of the sub category dialog

    public void ListDrwaer_spn_sub_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int length1 = jsonMainNode != null ? jsonMainNode.length() : 0;

            if (length1 == 0) {
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    /* Get individual JSON object from JSON array node */
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    OutletID = jsonChildNode.optString("CategoryId");
                    OutletName = jsonChildNode.optString("CategoryName");

                    outlet_list.add(new StringWithTag(OutletName, OutletID,""));  // Adding category to the spinner list
                    Log.d("catttid", OutletID);
                }
                adap = new ArrayAdapter<StringWithTag>(modify_ledger.this,R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * URL-encodes table_name_sub in place, so "Tea & Snacks" becomes "Tea+%26+Snacks". The field
     * is reloaded from the text box before each call, so it is not encoded twice. The request
     * carries the name, hotel, user and selected category in the query string.
     */
    public void accessWebService_table_sub(String id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String urll = "http://" + splash.ip_address + "/save_subcat_exp.php?table_name=" + table_name_sub + "&hotel_id="
                + hotel_id + "&user_id=" + user_id + "&cat_id=" + sel_cat_id;
        Log.d("autourl", urll);
        JsonReadTask_for_save_menu_sub task7 = new JsonReadTask_for_save_menu_sub();
        task7.execute(new String[]{urll});
    }     // Final part of this function is defined in below functions

    /**
     * Save request for a new sub-category. A progress dialog blocks the screen until the reply
     * arrives, and the body goes into jsonResultsv_sub.
     */
    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog8 = new ProgressDialog(modify_ledger.this);
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv_sub = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv_sub = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv_sub = "";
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before parsing, so it closes even when the reply
            // cannot be parsed.
            pDialog8.dismiss();
            ListDrwaer_for_save_menu_sub();
        }
    } // Final part of this function is defined in below functions again because initially it checks whether the sub category is present in this hotel or not.

    /**
     * A "response" of "X" means the sub-category already exists, and the entry dialog stays open.
     * Any other value, including a missing key (read as ""), closes both the entry dialog and the
     * chooser. An empty array or unparsable body shows nothing.
     */
    public void ListDrwaer_for_save_menu_sub() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv_sub);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                /* Get individual JSON object from JSON array node */
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String msg = jsonChildNode.optString("response");

                if (msg.equals("X")) {
                    Toast toast = Toast.makeText(modify_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(modify_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Sub Category Saved Successfully");
                    // Keeps the keyboard hidden on this window once the dialogs close.
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The search text arrives already Uri-encoded from the text watcher; the body is stored in
     * jsonResultmed_sub.
     */
    public void accessWebService_for_menu_table_Auto_sub(String search) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urll = "http://" + splash.ip_address + "/subcat_exp_auto.php?name=" + search + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto_sub task7 = new JsonReadTask_for_med_nameAuto_sub();
        task7.execute(new String[]{urll});

    }   // Final part of this function is defined in below functions

    /**
     * Sub-category suggestion request. No progress dialog is shown, so typing is not interrupted.
     */
    private class JsonReadTask_for_med_nameAuto_sub extends AsyncTask<String, Void, String> {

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
                jsonResultmed_sub = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed_sub = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed_sub = "";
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_med_nameAuto_sub();
        }
    } // Final part of this function is defined in below function. It shows the list of Sub Categories as suggestions.

    /**
     * Collects each entry's "Name" into a list, sorts it and attaches it as the field's drop-down.
     * A missing array yields an empty drop-down.
     */
    public void ListDrwaer_for_med_nameAuto_sub() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_sub);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }


            String[] product_group_name = new String[jsonMainNode.length()];
            List<String> menu_list = new ArrayList<String>();
            List<String> menu_list1 = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                product_group_name[i] = jsonChildNode.optString("Name");

                menu_list.add(product_group_name[i]);
            }

            Set<String> s = new LinkedHashSet<String>(menu_list1);
            menu_list1 = new ArrayList<String>(s);
            menu_list.addAll(menu_list1);
            // The natural String order is case-sensitive, so uppercase names sort before lowercase
            // ones: "Zeta" comes before "apple".
            Collections.sort(menu_list);
            final List<String> menu_list2 = menu_list;
            // The anonymous adapter forces black text on each row view.
            ArrayAdapter dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Suggestions appear after one typed character.
            et_table_nm_sub.setThreshold(1);
            et_table_nm_sub.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();
            // Maps the clicked item back into the list by value, so duplicate names resolve to the
            // first match. setText then fires the watcher again and sends another suggestion
            // request.
            et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    position = menu_list2.indexOf(parent.getItemAtPosition(position));
                    String selected = menu_list2.get(position).trim();
                    et_table_nm_sub.setText(selected);
                }
            });


        } catch (JSONException e) {
        }
    }

    /**
     * Dialog for creating a new category. It has a name field with server suggestions and save and
     * close buttons; the category needs no parent selection.
     */
    public void alert_table() {
        LayoutInflater factory = getLayoutInflater();
        final View alertDialogView = factory.inflate(R.layout.cat_exp_pop, null);
        final Button btnRegCls = (Button) alertDialogView.findViewById(R.id.btn_reg_cls);
        final Button btnMGrpSave = (Button) alertDialogView.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) alertDialogView.findViewById(R.id.et_table_nm);

        et_table_nm.post(new Runnable() {
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String loc_product_nm = et_table_nm.getText().toString().trim();
                loc_product_nm = Uri.encode(loc_product_nm);

                accessWebService_for_menu_table_Auto2(loc_product_nm);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertDialogView);
        builder.setCancelable(false);

        m_grp_dailog = builder.create();

        btnRegCls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

                m_grp_dailog.dismiss();
            }
        });

        btnMGrpSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_table_nm.getText().toString().trim().equals("")) {

                    Toast toast = Toast.makeText(modify_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // An empty name shows a centred toast and sends nothing.
                    toast.setText("Please Enter Category");
                    toast.show();

                } else {
                    table_name = et_table_nm.getText().toString().trim();
                    accessWebService_table("0");
                }
            }

        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }     // Final part of this function is defined in below functions. Used to show list in drop down for category

    /**
     * Encodes table_name in place, as the sub-category path does, and sends it with the hotel and
     * user ids. The id argument is sent as table_id; the only caller passes "0".
     */
    public void accessWebService_table(String id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            table_name = URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String urll = "http://" + splash.ip_address + "/save_cat_exp.php?table_name=" + table_name + "&hotel_id="
                + hotel_id + "&user_id=" + user_id + "&table_id=" + id;
        Log.d("autourl", urll);
        JsonReadTask_for_save_menu task7 = new JsonReadTask_for_save_menu();
        task7.execute(new String[]{urll});

    }        // Final part of this function is defined in below functions

    /**
     * Category save request. It blocks with pDialog7 and stores the body in jsonResultsv.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(modify_ledger.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }           // Final part of this function is defined in below again because this function checks whether the category is present for this hotel or not.

    /**
     * "X" means the category already exists. Any other response closes the entry dialog and the
     * chooser and shows a success toast. Parse failures show nothing.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                /* Get individual JSON object from JSON array node */
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String msg = jsonChildNode.optString("response");

                if (msg.equals("X")) {
                    Toast toast = Toast.makeText(modify_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(modify_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Category Saved Successfully");
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }
            }
        } catch (JSONException e) {
        }
    }


    /**
     * Requests category name suggestions for the text already Uri-encoded by the watcher; the body
     * goes into jsonResultmed2.
     */
    public void accessWebService_for_menu_table_Auto2(String search) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urll = "http://" + splash.ip_address + "/cat_exp_auto.php?name=" + search + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto2 task7 = new JsonReadTask_for_med_nameAuto2();
        task7.execute(new String[]{urll});

    }       // Final part of this function is defined in below functions. Provides list for category

    /**
     * Category suggestion request with no progress dialog; an error leaves jsonResultmed2 empty
     * and the parser gives up.
     */
    private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void, String> {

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
                jsonResultmed2 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed2 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed2 = "";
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_med_nameAuto2();
        }
    }    // Final part of this function is defined in below function. Provides the list of Catgories to be shown in the drop down

    /**
     * Builds the sorted category suggestion list for et_table_nm the same way the sub-category
     * list is built, reading each entry's "Name".
     */
    public void ListDrwaer_for_med_nameAuto2() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed2);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }


            String[] product_group_name = new String[jsonMainNode.length()];
            List<String> menu_list = new ArrayList<String>();
            List<String> menu_list1 = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                product_group_name[i] = jsonChildNode.optString("Name");

                menu_list.add(product_group_name[i]);
            }

            Set<String> s = new LinkedHashSet<String>(menu_list1);
            menu_list1 = new ArrayList<String>(s);
            menu_list.addAll(menu_list1);
            Collections.sort(menu_list);
            final List<String> menu_list2 = menu_list;
            ArrayAdapter dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();
            // Selecting a suggestion writes the trimmed name back, which also sends another
            // suggestion request through the watcher.
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    position = menu_list2.indexOf(parent.getItemAtPosition(position));
                    String selected = menu_list2.get(position).trim();
                    et_table_nm.setText(selected);
                }
            });


        } catch (JSONException e) {
        }
    }

    /**
     * Ledger types are global: the URL carries no hotel id. pay_modlist is cleared first so a
     * second fetch does not duplicate entries.
     */
    public void accessWebService_for_types() { // Function called to get the Ledger Types from the service.
        pay_modlist.clear();
        String urll = "http://" + splash.ip_address +"/get_all_ledger_types.php";
        JsonReadTask_for_List task4 = new JsonReadTask_for_List();
        task4.execute(new String[]{urll});

    }         // Final part of this function is defined in below functions

    /**
     * First step of the load chain. The progress dialog stays up until the types are parsed and
     * the details request has been sent.
     */
    private class JsonReadTask_for_List extends AsyncTask<String, Void, String> {  // Class to make the http call

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(modify_ledger.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult99 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult99 = "";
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
            // Code to get the list in the spinner
            ListDrwaer_for_list();
            // Dismissed after ListDrwaer_for_list has already started the details request, so the
            // screen is not released before that load begins.
            pDialog6.dismiss();
        }
    }  // Final part of this function is defined in below function

    /**
     * Builds adap3 from each TypeId/Name pair. With an empty array no adapter is set and adap3
     * stays null. Both paths, and the JSONException path, still call get_supplier_details, so the
     * ledger loads even when the types do not.
     */
    public void ListDrwaer_for_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int length1 = jsonMainNode != null ? jsonMainNode.length() : 0;

            if (length1 == 0) {
            } else {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    /* Get individual JSON object from JSON array node */
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    TypeId = jsonChildNode.optString("TypeId");
                    Name = jsonChildNode.optString("Name");

                    // Added to the ledger type list
                    pay_modlist.add(new StringWithTag(Name, TypeId,""));


                }
                adap3 = new ArrayAdapter<StringWithTag>(modify_ledger.this,R.layout.spinner_item, pay_modlist); // Adding to the afore-mentioned spinner
                spn_type.setAdapter(adap3);
            }
            get_supplier_details();   // loads the ledger's details once the types are known

        } catch (JSONException e) {
            e.printStackTrace();
            // Loading the ledger does not depend on the types parsing, so it is started here too.
            get_supplier_details();
        }
    }

    /**
     * Category picker dialog. Its rows are added to lay_cats when get_cat_List's reply arrives,
     * which may be after the dialog is already on screen.
     */
    public void alert_cat() {
        LayoutInflater factory = getLayoutInflater();
        final View alertDialogView = factory.inflate(R.layout.cat_sel_pop, null);

        lay_cats = (LinearLayout) alertDialogView.findViewById(R.id.lay_cats);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertDialogView);
        builder.setCancelable(true);

        cat_dailog = builder.create();
        get_cat_List();

        cat_dailog.show();
    }   // Final part of this function is defined in below. Creates a dialog box for category list to come up

    /**
     * Sub-category picker. It is opened from a category row's click, after txt_cat_id has been set
     * to that category.
     */
    public void alert_sub_cat() {
        LayoutInflater factory = getLayoutInflater();
        final View alertDialogView = factory.inflate(R.layout.sub_cat_sel_pop, null);

        lay_sub_cats = (LinearLayout) alertDialogView.findViewById(R.id.lay_sub_cats);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertDialogView);
        builder.setCancelable(true);
        subcat_dailog = builder.create();
        get_sub_cat_List();
        subcat_dailog.show();
    } // Final part of this function is defined in below functions

    /**
     * Reads the category id the previous click just wrote and clears old rows before the request,
     * so only this category's sub-categories are shown.
     */
    public void get_sub_cat_List() // To show the sub category list of the selected category
    {
        lay_sub_cats.removeAllViews();
        String cat_id = txt_cat_id.getText().toString().trim();
        String urll = "http://" + splash.ip_address + "/get_subcates_from_cat.php?cat_id=" + cat_id;
        Log.d("getlist", urll);
        JsonReadTask_for_paymode_List task2 = new JsonReadTask_for_paymode_List();
        task2.execute(new String[]{urll});
    }

    /**
     * Fetches the selected category's sub-categories into jsonResult5 off the UI thread.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> { // Class to make the http call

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
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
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
            ListDrwaer_for_outlet_list();
        }  // Code for above data to come in list
    }  // Final part of this function is defined in below sub category section code

    /**
     * Inflates one clickable row per SubCategoryId/SubCategoryName pair. An empty or missing array
     * leaves the dialog blank.
     */
    public void ListDrwaer_for_outlet_list() { // Code for sub category list
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int length1 = jsonMainNode != null ? jsonMainNode.length() : 0;

            if (length1 == 0) {
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    /* Get individual JSON object from JSON array node */
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    SubCategoryId = jsonChildNode.optString("SubCategoryId");
                    SubCategoryName = jsonChildNode.optString("SubCategoryName");
                    LayoutInflater factory = getLayoutInflater();
                    final View view = factory.inflate(R.layout.item_view, null);
                    final TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView) view.findViewById(R.id.txt_id);

                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);
                    lay_sub_cats.addView(view); // Creating a default view and showin it on screen

                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Appends the chosen name to the category label, so "Food" becomes
                            // "Food : Bakery". The dialog closes straight after, so this happens
                            // once per pick.
                            String modi = txt_cat_sub_cat.getText().toString().trim() + " : " + txt_name.getText().toString().trim();
                            txt_cat_sub_cat.setText(modi);
                            txt_sub_cat_id.setText(txt_id.getText().toString().trim());
                            subcat_dailog.dismiss();
                        }
                    });
                }

            }
        } catch (JSONException e) {
        }
    }

    /**
     * Clears old rows and requests the hotel's categories into jsonResult6 for the picker.
     */
    public void get_cat_List() // This function is called to display the category list with respect to the hotel from application.
    {
        lay_cats.removeAllViews();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urll = "http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id=" + hotel_id;
        Log.d("catttid", urll);
        JsonReadTask_for_spn_outlet_list task2 = new JsonReadTask_for_spn_outlet_list();
        task2.execute(new String[]{urll});
    }  // Final part of this function is defined in below functions

    /**
     * Category list request for the picker; an error leaves jsonResult6 empty, and the picker then
     * has no rows.
     */
    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {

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
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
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
            ListDrwaer_spn_outlet_list();
        }
    } // Final part of this function is defined in below functions with respect to category list

    /**
     * Inflates one clickable row per CategoryId/CategoryName pair into lay_cats.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int length1 = jsonMainNode != null ? jsonMainNode.length() : 0;

            if (length1 == 0) {
            } else {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    /* Get individual JSON object from JSON array node */
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    CategoryId = jsonChildNode.optString("CategoryId");
                    CategoryName = jsonChildNode.optString("CategoryName");

                    LayoutInflater factory = getLayoutInflater();
                    final View view = factory.inflate(R.layout.item_view, null);
                    final TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView) view.findViewById(R.id.txt_id);

                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);
                    lay_cats.addView(view); // CReates a view and shows it

                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
                            txt_cat_id.setText(txt_id.getText().toString().trim());
                            // Clearing the sub-category id blocks saving until a sub-category of
                            // the new category is picked.
                            txt_sub_cat_id.setText("");
                            cat_dailog.dismiss();
                            alert_sub_cat();
                        }
                    });
                }

            }
        } catch (JSONException e) {
        }
    }


    /**
     * Sends the Uri-encoded ledger name typed so far with the hotel id; the body lands in
     * jsonResultmed.
     */
    public void accessWebService_for_menu_table_Auto(String search) { // Ledger Name suggestion as well

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urll = "http://" + splash.ip_address + "/ledger_name_auto.php?LedgerName=" + search + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto task7 = new JsonReadTask_for_med_nameAuto();
        task7.execute(new String[]{urll});

    }

    /**
     * Ledger-name suggestion request, started on every text change of et_ledger_name, including
     * the change made when the details load.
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_med_nameAuto();
        }
    }   // Final part of this function is defined in below function

    /**
     * Same sorted drop-down build as the other suggestion parsers, reading "LedgerName" and
     * attaching the result to et_ledger_name.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }


            String[] product_group_name = new String[jsonMainNode.length()];
            List<String> menu_list = new ArrayList<String>();
            List<String> menu_list1 = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                product_group_name[i] = jsonChildNode.optString("LedgerName");

                menu_list.add(product_group_name[i]);
            }

            Set<String> s = new LinkedHashSet<String>(menu_list1);
            menu_list1 = new ArrayList<String>(s);
            menu_list.addAll(menu_list1);
            Collections.sort(menu_list);
            final List<String> menu_list2 = menu_list;
            ArrayAdapter dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_ledger_name.setThreshold(1);
            et_ledger_name.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();
            et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    position = menu_list2.indexOf(parent.getItemAtPosition(position));
                    String selected = menu_list2.get(position).trim();
                    et_ledger_name.setText(selected);
                }
            });


        } catch (JSONException e) {
        }
    }

    /**
     * Requests the stored values for ledger_id. It is called only after the types request
     * completes or fails.
     */
    private void get_supplier_details() {   // Calling url to fill in the data when modifying the ledger
        String urll = "http://" + splash.ip_address + "/get_ledger_details.php?ledger_id=" + ledger_id;
        Log.d("outurl", urll);
        JsonReadTask_for_supplier_details task2 = new JsonReadTask_for_supplier_details();
        task2.execute(new String[]{urll});
    } // Final part to this is defined in the functions below

    /**
     * Details request; the body goes into jsonResult, and an error leaves it "" so no field is
     * filled.
     */
    private class JsonReadTask_for_supplier_details extends AsyncTask<String, Void, String> { // class to make a http call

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
            ListDrawer_for_supplier_details();
        }
    }  // Final part of this function is defined in below functions

    /**
     * The view argument is not used. Activity.showDialog creates the dialog through onCreateDialog
     * only for the first request with an id, and reuses that picker on later calls.
     */
    private void setDate(View view) {
        showDialog(999);
    }


    /**
     * Only id 999 produces a dialog. Every branch builds the same picker, opened on the
     * activity-start date and reporting back through myDateListener.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            if (flag.equals("message")) {
                datepick = new DatePickerDialog(this,
                        myDateListener, year, month, day);
            } else if (flag.equals("openingdate")) {
                datepick = new DatePickerDialog(this,
                        myDateListener, year, month, day);
            } else {
                datepick = new DatePickerDialog(this,
                        myDateListener, year, month, day);
            }
            return datepick;
        }
        return null;
    }


    /**
     * Writes an unpadded day-month-year string into the opening-date field, so day 5 of month 3
     * appears as "5-3-" followed by the year. Both branches produce the same text.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("openingdate")) {
            txt_date_opening.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        } else {
            txt_date_opening.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
    }

    /**
     * Copies each row's fields into the instance strings and views. With several rows the last one
     * wins. The instance strings set here are posted back on save unless the form replaces them,
     * as with GSTno, which has no input in this form.
     */
    private void ListDrawer_for_supplier_details() {  // USer information
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int length1 = jsonMainNode != null ? jsonMainNode.length() : 0;

            if (length1 == 0) {
            } else {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    /* Get individual JSON object from JSON array node */
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    prefix = jsonChildNode.optString("LedgerPrefix");
                    ledger_name = jsonChildNode.optString("LedgerName");
                    country = jsonChildNode.optString("Country");
                    state = jsonChildNode.optString("State");
                    city = jsonChildNode.optString("City");
                    addressline1 = jsonChildNode.optString("Address_line1");
                    addressline2 = jsonChildNode.optString("Address_line2");
                    CountryCode = jsonChildNode.optString("CountryCode");
                    contact_num = jsonChildNode.optString("MobileNo");
                    // The server's hotel id is stored here, but save replaces it with the id from
                    // login preferences.
                    hotel_id = jsonChildNode.optString("HotelID");
                    cemail = jsonChildNode.optString("EmailId");
                    GSTno = jsonChildNode.optString("GSTNo");
                    bank_accountno = jsonChildNode.optString("Bank_AccountNo");
                    bankname = jsonChildNode.optString("Bank_Name");
                    IFSCno = jsonChildNode.optString("IFSC_Code");
                    opening_bal_amt = jsonChildNode.optString("Opning_Balance_Amount");
                    opening_credit_debit = jsonChildNode.optString("Opning_Credit_Debit");
                    opening_bal_date = jsonChildNode.optString("Opning_Balance_Date");
                    AccountGroup = jsonChildNode.optString("AccountGroup");
                    account_sub_group = jsonChildNode.optString("AccountSubGroup");

                    contactpref = jsonChildNode.optString("ContactPerson_Prefix");
                    contacname = jsonChildNode.optString("ContactPerson_Name");
                    contactpnum = jsonChildNode.optString("ContactPerson_Mobile");
                    contactpdesgn = jsonChildNode.optString("ContactPerson_Designation");

                    cat_id = jsonChildNode.optString("SupplierCategoryId");
                    sub_cat_id = jsonChildNode.optString("SupplierSubCategoryId");
                    cat_name = jsonChildNode.optString("SupplierCategoryName");
                    sub_cat_name = jsonChildNode.optString("SupplierSubCategoryName");
                    LedgerTypeName =  jsonChildNode.optString("LedgerTypeName");
                    OpeningBalanceCrDr =  jsonChildNode.optString("OpeningBalanceCrDr");
                    account_type = jsonChildNode.optString("Bank_AccountType");

                    // Setting gathered information into respective views

                    et_ledger_name.setText(ledger_name);
                    et_mobile.setText(contact_num);
                    et_country.setText(country);
                    et_state.setText(state);
                    et_city.setText(city);
                    et_addressline1.setText(addressline1);
                    et_address_line2.setText(addressline2);
                    et_email.setText(cemail);
                    et_bankacno.setText(bank_accountno);
                    et_banknm.setText(bankname);
                    et_bankIFSC.setText(IFSCno);

                    txt_date_opening.setText(opening_bal_date);

                    et_ledger_name_supply.setText(contacname);
                    et_mobile_contact.setText(contactpnum);
                    et_contactperson_designation.setText(contactpdesgn);

                    // Assumes the prefix spinner lists "Mr." then "Mrs." then a third entry. Any
                    // other value, including "", selects position 2.
                    if (prefix.equals("Mr.")) {
                        spnPrefix.setSelection(0);
                    } else if (prefix.equals("Mrs.")) {
                        spnPrefix.setSelection(1);
                    } else {
                        spnPrefix.setSelection(2);
                    }


                    if (contactpref.equals("Mr.")) {
                        cprefix.setSelection(0);
                    } else if (contactpref.equals("Mrs.")) {
                        cprefix.setSelection(1);
                    } else {
                        cprefix.setSelection(2);
                    }

                    et_opening_bal.setText(opening_bal_amt);
                    // Country code and bank account type are selected by their loaded text through
                    // modify_employee.selectSpinnerValue.
                    modify_employee.selectSpinnerValue(spncc, CountryCode);
                    modify_employee.selectSpinnerValue(spn_Bank_AccountType, account_type);
                    txt_cat_id.setText(cat_id);
                    txt_sub_cat_id.setText(sub_cat_id);
                    // Restores the hidden ids and label from the stored category, so saving
                    // without re-picking keeps the ledger's current category.
                    txt_cat_sub_cat.setText(cat_name + " : " + sub_cat_name);

                    // "1" selects position 0 and anything else selects position 1; the save path
                    // maps "Cr" back to "1".
                    if (OpeningBalanceCrDr.equals("1")) {
                        spn_cr_dr.setSelection(0);
                    } else {
                        spn_cr_dr.setSelection(1);
                    }
                    // When no types loaded, adap3 is null and this loop throws. The catch leaves
                    // the type spinner on its default, and the other fields stay filled.
                    try {

                        // select the ledger type whose name matches the loaded one
                        for (int k = 0; k < adap3.getCount(); k++) {
                            // Matches the trimmed type name against each adapter item's text and
                            // selects the first match, which fires the spinner listener and sets
                            // sel_typ_id.
                            if (LedgerTypeName.trim().equals(adap3.getItem(k).toString()))
                            {
                                spn_type.setSelection(k);
                                break;
                            }

                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the edited ledger as form parameters through HTTPURLConnection.ServerData and turns
     * the JSON reply into the success code.
     */
    private class PostDataToServer_update_supplier extends AsyncTask<Void, Void, Void> {

        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // 1 returns to the home screen on its ledger tab, -1 asks the user to retry, and any
            // other code is shown as a duplicate name with focus returned to the name field.
            if (success == 1) {
                Toast.makeText(modify_ledger.this, "Modified Successfully", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), home.class);
                intent.putExtra("frg_flag", "ledger");
                startActivity(intent);
                finish();
            } else if (success == -1) {
                Toast.makeText(modify_ledger.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(modify_ledger.this, "This Name is Already Exist", Toast.LENGTH_SHORT).show();
                et_ledger_name.requestFocus();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Every value is read from instance fields that the save click, or the details load
            // for fields with no input, filled on the UI thread before execute.
            postDataParams = new HashMap<String, String>();

            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("user_id", user_id);
            postDataParams.put("ledger_name", ledger_name);
            postDataParams.put("contact_num", contact_num);
            postDataParams.put("country", country);
            postDataParams.put("state", state);
            postDataParams.put("city", city);
            postDataParams.put("addressline1", addressline1);
            postDataParams.put("addressline2", addressline2);
            postDataParams.put("cemail", cemail);

            // GSTno is posted as loaded by ListDrawer_for_supplier_details, because the form never
            // edits it.
            postDataParams.put("GSTno", GSTno);
            postDataParams.put("OPening_bal", OPening_bal);
            postDataParams.put("prefix", prefix);
            postDataParams.put("CountryCode", CountryCode);
            postDataParams.put("crdr", crdr);
            postDataParams.put("Bank_AccountNo", bank_accountno);
            postDataParams.put("Bank_Name", bankname);
            postDataParams.put("IFSC_Code", IFSCno);
            postDataParams.put("Opning_Balance_Date", opening_bal_date);
            postDataParams.put("Opning_Credit_Debit", opening_credit_debit);
            postDataParams.put("Bank_AccountType", account_type);


            postDataParams.put("ContactPerson_Prefix", contactpref);
            postDataParams.put("ContactPerson_Name", contacname);
            postDataParams.put("ContactPerson_Mobile", contactpnum);
            postDataParams.put("ContactPerson_Designation", contactpdesgn);

            postDataParams.put("str_cat_id", str_cat_id);
            postDataParams.put("str_sub_cat_id", str_sub_cat_id);
            postDataParams.put("ledger_id", ledger_id);
            // sel_typ_id holds the id set by the type spinner's listener, either from the loaded
            // type or the user's later pick.
            postDataParams.put("ledger_type", sel_typ_id);
            postDataParams.put("str_cr_dr", str_cr_dr);
            postDataParams.put("str_designation_id", sel_designation_id);

            response = service.ServerData(path, postDataParams);
            Log.d("response_data", path + postDataParams);
            // Preset so that an unparsable, non-JSON or success-less reply counts as a failed
            // save.
            success = -1;
            try {
                // The reply is URL-decoded before parsing, so any "+" in it becomes a space and
                // %-escapes are expanded.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));

                System.out.println("success=" + json.get("success"));

                // getInt throws JSONException when "success" is missing or not numeric, which
                // leaves the code at -1.
                success = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
