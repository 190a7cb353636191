/*
 * Builds and submits a new expense-customer record. onCreate wires the form, and the save button
 * validates the name, category id and sub-category id before copying every field into instance
 * variables for PostDataToServer_save_customer to post. Category and sub-category are chosen
 * through two chained dialogs, each filled by its own AsyncTask that stores the raw server JSON in
 * a dedicated String field and then calls a matching ListDrwaer_* method on the UI thread to parse
 * it. Separate dialogs add new categories or sub-categories, and text watchers fetch name
 * suggestions for the ledger name and both add dialogs on every keystroke. The shared int success
 * carries the save outcome from the background thread to onPostExecute.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

/**
 * Nearly all state lives in fields, because every background task hands its result to the UI
 * thread through a field rather than through the AsyncTask result value, and dialogs and views
 * created in one method are read or dismissed from another.
 */
public class CustomerMaster_exp extends AppCompatActivity {
    //Ledger Name
    AutoCompleteTextView et_ledger_name, et_mobile, et_country, et_state, et_city, et_addressline1, et_address_line2, et_email, et_bankacno, et_bankIFSC, et_banknm;
    //Ledger Name ends
    EditText et_opening_bal;
    Matcher matcher;
    Spinner spnccs, spn_cr_dr, spn_cgroup;
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    AutoCompleteTextView et_contactperson_designation, et_ledger_name_supply, et_mobile_contact;
    private Calendar calendar;
    /**
     * Hold the date the picker opens on; onCreate fills them from the current Calendar, and month
     * stays zero-based as Calendar and DatePickerDialog expect.
     */
    private int year, month, day;
    /**
     * Built once in onCreateDialog for id 999 and then reused by the activity's managed-dialog
     * mechanism, so the picker keeps the last date the user chose.
     */
    DatePickerDialog datepick = null;
    TextView txt_date_anniversary, txt_date_birth, txt_date_opening;
    LinearLayout lay_account_info, lay_date_opening, lay_more, lay_opening_date;
    /**
     * Raw response bodies, one per task type; each is written in doInBackground and read by its
     * ListDrwaer_* method, and an empty string after a network error makes the JSONObject
     * constructor throw, so the parser does nothing.
     */
    String jsonResultsv_sub = "";
    String OutletName = "", OutletID = "", jsonResult7 = "";
    AutoCompleteTextView et_table_nm_sub;
    ProgressDialog pDialog7, pDialog8;
    AlertDialog m_grp_dailog_sub, m_grp_dailog;
    /**
     * table_name_sub holds the typed sub-category name and is replaced by its URL-encoded form
     * just before the save request; sel_cat_id is set by the category spinner in the
     * add-sub-category dialog.
     */
    String table_name_sub = "", jsonResultmed_sub = "", sel_cat_id = "";
    String jsonResultsv = "", table_name = "", jsonResultmed2 = "";
    AutoCompleteTextView et_table_nm;
    Spinner spnPrefix;
    Button btn_reg_cls, btn_more, btn_save, btn_less;
    ImageView img_add_new;
    /**
     * Copies of the chosen ids taken at save time; str_cr_dr is the numeric form of the
     * opening-balance Cr/Dr spinner.
     */
    String str_cat_id = "", str_sub_cat_id = "", str_cr_dr = "";
    String CategoryName = "", CategoryId = "";
    /**
     * Save endpoint, built once when the activity object is created, so it uses whatever
     * splash.ip_address held at that moment.
     */
    private String path = "http://" + splash.ip_address + "/save_cust_exp_master.php";
    private JSONObject json;
    ArrayAdapter<StringWithTag> adap, adap_d;
    /**
     * Backing list for the category spinner in the add-sub-category dialog; cleared before each
     * fetch and filled with one StringWithTag per category.
     */
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    /**
     * Outcome code written by the save task's background thread and read in its onPostExecute: 1
     * saved, 2 mobile already used, -1 no parsable reply, anything else a duplicate name.
     */
    int success = 0;
    Spinner spn_cat;
    /**
     * cat_dailog holds whichever dialog was created last, either the add-category/sub-category
     * chooser from alert_select or the category picker from alert_cat; the save handlers dismiss
     * whichever one it points to.
     */
    AlertDialog cat_dailog, subcat_dailog;
    String jsonResult5 = "", SubCategoryId = "", SubCategoryName = "";
    TextView txt_cat_id, txt_sub_cat_id, txt_cat_sub_cat;
    Spinner spn_crdr, spncc, spn_Bank_AccountType, cprefix, spn_designation;
    LinearLayout lay_cats, lay_sub_cats, lay_cat_sub_cat;
    String jsonResult6 = "", sel_cdrd_id = "", cemail = "";
    String hotel_id = "", ledger_name = "", country = "", state = "", contact_num = "",
            city = "", addressline1 = "", addressline2 = "", user_id = "",
            bank_accountno = "", from_flg = "", opening_credit_debit = "",
            opening_bal_date = "", AccountGroup = "", bankname = "", IFSCno = "",
            jsonResultmed = "", birthdate = "", anniversar_date = "",
            customer_grp = "", jsonResult = "", GSTno = "", OPening_bal = "", prefix = "",
            CountryCode = "", crdr = "", CustGroup = "", account_type = "",
            contactpref = "", contacname = "", contactpnum = "", contactpdesgn = "",
            DesignationName = "", DesignationId = "", jsonResult9 = "", sel_designation_id = "";
    /**
     * Backing list for the designation spinner, cleared in get_desig and refilled by
     * ListDrwaer_for_pay_list.
     */
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();

    /**
     * DatePicker reports a zero-based month, so one is added before formatting; for example, month
     * index 2 is shown as 3.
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
     * Created fresh on each save click and used by the save task to send the form as a parameter
     * map.
     */
    private HTTPURLConnection service;

    /**
     * Binds every view, sets up the defaults and attaches all listeners; nothing is fetched from
     * the server until the user types or taps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_master_exp);
        Intent it = getIntent();
        // Decides where the activity goes after a successful save: "search" clears the search
        // screen's name field and just finishes, anything else opens home.
        from_flg = it.getStringExtra("from_flg");

        txt_cat_id = (TextView) findViewById(R.id.txt_cat_id);
        txt_sub_cat_id = (TextView) findViewById(R.id.txt_sub_cat_id);

        txt_cat_sub_cat = (TextView) findViewById(R.id.txt_cat_sub_cat);
        lay_cat_sub_cat = (LinearLayout) findViewById(R.id.lay_cat_sub_cat);
        lay_opening_date = (LinearLayout) findViewById(R.id.lay_opening_date);

        // ledger name
        et_ledger_name = (AutoCompleteTextView) findViewById(R.id.et_ledger_name);
        et_mobile = (AutoCompleteTextView) findViewById(R.id.et_mobile);
        et_country = (AutoCompleteTextView) findViewById(R.id.et_country);
        et_state = (AutoCompleteTextView) findViewById(R.id.et_state);
        et_city = (AutoCompleteTextView) findViewById(R.id.et_city);
        et_addressline1 = (AutoCompleteTextView) findViewById(R.id.et_addressline1);
        et_address_line2 = (AutoCompleteTextView) findViewById(R.id.et_address_line2);
        et_email = (AutoCompleteTextView) findViewById(R.id.et_email);
        // ledger name ends

        et_opening_bal = (EditText) findViewById(R.id.et_opening_bal);
        // account details
        et_bankacno = (AutoCompleteTextView) findViewById(R.id.et_bankacno);
        et_banknm = (AutoCompleteTextView) findViewById(R.id.et_banknm);
        et_bankIFSC = (AutoCompleteTextView) findViewById(R.id.et_bankIFSC);
        // contact person
        et_ledger_name_supply = (AutoCompleteTextView) findViewById(R.id.et_ledger_name_supply);
        et_mobile_contact = (AutoCompleteTextView) findViewById(R.id.et_mobile_contact);
        et_contactperson_designation = (AutoCompleteTextView) findViewById(R.id.et_contactperson_designation);

        spnPrefix = (Spinner) findViewById(R.id.spnPrefix);
        spn_cr_dr = (Spinner) findViewById(R.id.spn_cr_dr);
        spncc = (Spinner) findViewById(R.id.spncc);
        spn_crdr = (Spinner) findViewById(R.id.spn_crdr);
        spn_Bank_AccountType = (Spinner) findViewById(R.id.spn_Bank_AccountType);
        spn_designation = (Spinner) findViewById(R.id.spn_designation);
        spnccs = (Spinner) findViewById(R.id.spnccs);
        cprefix = (Spinner) findViewById(R.id.cprefix);

        // buttons and image view
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_less = (Button) findViewById(R.id.btn_less);

        //textviews
        txt_date_opening = (TextView) findViewById(R.id.txt_date_opening);
        img_add_new = (ImageView) findViewById(R.id.img_add_new);

        // linear layouts
        lay_account_info = (LinearLayout) findViewById(R.id.lay_account_info);
        lay_date_opening = (LinearLayout) findViewById(R.id.lay_date_opening);
        lay_more = (LinearLayout) findViewById(R.id.lay_more);

        // Seeds the picker fields with today's date and shows it in the opening-date label, so a
        // record saved without touching the picker carries the current date.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        showDate(year, month + 1, day);

        // Tapping the category row starts the two-step selection: pick a category, then a
        // sub-category belonging to it.
        lay_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_cat();
            }
        });

        // Fires one suggestion request for every text change, including changes made by picking a
        // suggestion, so each keystroke costs a network call.
        et_ledger_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String med = et_ledger_name.getText().toString().trim();

                // Uri.encode percent-escapes spaces and reserved characters so the typed name can
                // be appended straight into the query string.
                String mm = Uri.encode(med);
                accessWebService_for_menu_table_Auto(mm);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The extra sections start hidden; btn_more and btn_less swap visibility so only one of
        // the two is shown at a time.
        lay_more.setVisibility(View.GONE);

        // Both the label row and the date row open the same picker; setting flag first lets
        // showDate know which label the chosen date belongs to.
        lay_date_opening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "openingdate";
                setDate(v);
            }
        });

        lay_opening_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "openingdate";
                setDate(v);
            }
        });

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_more.setVisibility(View.VISIBLE);
                btn_less.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.GONE);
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

        // Runs the checks in order and stops at the first failure: name, then category id, then
        // sub-category id.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_ledger_name.getText().toString().trim().equals("")) {
                    Toast.makeText(CustomerMaster_exp.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();
                } else if (txt_cat_id.getText().toString().trim().equals("")) {
                    Toast.makeText(CustomerMaster_exp.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                } else if (txt_sub_cat_id.getText().toString().trim().equals("")) {
                    Toast.makeText(CustomerMaster_exp.this, "Please Select Sub Category", Toast.LENGTH_SHORT).show();
                } else {
                    // hotel_id and login_id come from the login preferences held by splash and
                    // default to empty strings when absent.
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");
                    ledger_name = et_ledger_name.getText().toString().trim();
                    contact_num = et_mobile.getText().toString().trim();
                    country = et_country.getText().toString().trim();
                    state = et_state.getText().toString().trim();
                    city = et_city.getText().toString().trim();
                    addressline1 = et_addressline1.getText().toString().trim();
                    addressline2 = et_address_line2.getText().toString().trim();
                    cemail = et_email.getText().toString().trim();
                    OPening_bal = et_opening_bal.getText().toString().trim();
                    // Spinners post their displayed text, so the server receives labels such as
                    // the prefix or country code exactly as shown.
                    prefix = spnPrefix.getSelectedItem().toString().trim();
                    CountryCode = spncc.getSelectedItem().toString().trim();
                    IFSCno = et_bankIFSC.getText().toString().trim();
                    bankname = et_banknm.getText().toString().trim();
                    crdr = spn_crdr.getSelectedItem().toString().trim();
                    bank_accountno = et_bankacno.getText().toString().trim();
                    opening_credit_debit = spn_cr_dr.getSelectedItem().toString().trim();
                    // The opening-balance date goes out in the label's day-month-year form, built
                    // by showDate.
                    opening_bal_date = txt_date_opening.getText().toString().trim();
                    account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();
                    contactpref = cprefix.getSelectedItem().toString().trim();
                    contacname = et_ledger_name_supply.getText().toString().trim();
                    contactpnum = et_mobile_contact.getText().toString().trim();
                    contactpdesgn = et_contactperson_designation.getText().toString().trim();
                    str_cat_id = txt_cat_id.getText().toString().trim();
                    str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();
                    // Only the exact label "Cr" maps to "1"; every other selection maps to "0",
                    // while the label itself is also sent as Opning_Credit_Debit.
                    if (spn_cr_dr.getSelectedItem().toString().equals("Cr")) {
                        str_cr_dr = "1";
                    } else {
                        str_cr_dr = "0";
                    }

                    // All field copies above must be complete before execute, because
                    // doInBackground reads them from the instance rather than taking parameters.
                    service = new HTTPURLConnection();
                    new PostDataToServer_save_customer().execute();
                }
            }
        });

        // Opens a small chooser that leads to the add-category or add-sub-category dialog.
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_select();
            }
        });

    }

    // get desigs

    public void get_desig() {
        // Clearing before the request means the old entries disappear even if the fetch later
        // fails.
        pay_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String get_tab_list_url = "http://" + splash.ip_address + "/get_all_desig_spn.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_pay_List().execute(get_tab_list_url);

    }

    /**
     * Fetches designations and hands the body to ListDrwaer_for_pay_list through jsonResult9; the
     * AsyncTask result itself is always null.
     */
    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // The URL already carries the query string, so the POST is sent without a body.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(response.getEntity().getContent())
                        .toString();
            } catch (ClientProtocolException e) {
                // On a protocol or I/O failure the buffer is set to empty, which makes the later
                // JSON parse throw and leaves the spinner unchanged.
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
         * Reads the stream line by line and joins the lines without separators; JSON tolerates the
         * lost line breaks, and if a read fails midway the text read so far is returned.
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
            // Runs on the UI thread, so the spinner can be touched here.
            ListDrwaer_for_pay_list();
        }
    }// end async task

    /**
     * Parses {"result":[...]} into designation entries; an empty array installs an empty adapter
     * so the spinner shows nothing, and a parse error leaves the spinner as it was.
     */
    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {
                pay_list.clear();
                adap_d = new ArrayAdapter<StringWithTag>(CustomerMaster_exp.this, R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);

            } else {
                // Each object contributes its Name and DesignationId; the DesignationId and
                // DesignationName fields end up holding the last entry's values.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    DesignationId = jsonChildNode.optString("DesignationId");
                    DesignationName = jsonChildNode.optString("Name");
                    pay_list.add(new StringWithTag(DesignationName, DesignationId, ""));
                }

                adap_d = new ArrayAdapter<StringWithTag>(CustomerMaster_exp.this, R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            }

        } catch (JSONException e) {

        }

    }

    /**
     * The chooser is cancelable and is stored in cat_dailog, so a successful add in either
     * follow-up dialog also closes it.
     */
    public void alert_select() {
        LayoutInflater inflater = getLayoutInflater();
        View promptView = inflater.inflate(R.layout.select_cat_sub_cat, null);
        final TextView txt_add_cat = (TextView) promptView.findViewById(R.id.txt_add_cat);
        final TextView txt_add_subcat = (TextView) promptView.findViewById(R.id.txt_add_subcat);

        AlertDialog.Builder ad = new AlertDialog.Builder(CustomerMaster_exp.this);
        ad.setView(promptView);
        ad.setCancelable(true);

        txt_add_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                alert_table();
            }

        });

        txt_add_subcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                alert_table_sub();
            }

        });

        cat_dailog = ad.create();
        cat_dailog.show();
    }


    // dialog for adding a sub category
    public void alert_table_sub() {
        // Builds the add-sub-category dialog: a name box with server suggestions and a spinner of
        // existing categories, both needed before saving.
        LayoutInflater inflater = getLayoutInflater();
        View promptView = inflater.inflate(R.layout.sub_cat_pop, null);
        final Button btn_reg_cls = (Button) promptView.findViewById(R.id.btn_reg_cls);
        final Button btn_m_grp_save = (Button) promptView.findViewById(R.id.btn_m_grp_save);
        et_table_nm_sub = (AutoCompleteTextView) promptView.findViewById(R.id.et_table_nm);
        spn_cat = (Spinner) promptView.findViewById(R.id.spn_cat);
        // Each selection stores the tag of the chosen StringWithTag as sel_cat_id after an int
        // round trip, so a tag such as "007" becomes "7" and a non-numeric tag throws
        // NumberFormatException.
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int cat_id = Integer.parseInt(s.tag.toString());

                sel_cat_id = Integer.toString(cat_id);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Posted so focus and the keyboard request run after the dialog shown below has attached
        // the field to a window.
        et_table_nm_sub.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm_sub.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Same per-keystroke lookup as the ledger name, but against sub-category names.
        et_table_nm_sub.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String med = et_table_nm_sub.getText().toString().trim();
                String mm = Uri.encode(med);
                accessWebService_for_menu_table_Auto_sub(mm);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AlertDialog.Builder ad = new AlertDialog.Builder(CustomerMaster_exp.this);
        ad.setView(promptView);
        // The dialog can only be closed through its own buttons, as back and outside taps are both
        // disabled here and below.
        ad.setCancelable(false);
        m_grp_dailog_sub = ad.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // toggleSoftInput flips the keyboard state, which hides the keyboard that was
                // raised when the dialog opened.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog_sub.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The name is checked first, then a category; sel_cat_id is not reset between
                // dialogs, so a value left from an earlier opening also passes this check.
                if (et_table_nm_sub.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(CustomerMaster_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                } else if (sel_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(CustomerMaster_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                } else {
                    table_name_sub = et_table_nm_sub.getText().toString().trim();
                    accessWebService_table_sub("0");
                }
            }
        });
        // fill the category spinner
        get_cat_List_spn();
        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();
    }

    // get cat list for spinner

    public void get_cat_List_spn() {
        // outlet_list is cleared here, before the request, so the spinner list is rebuilt from
        // scratch on every opening.
        outlet_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String get_tab_list_url = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id=" + hotel_id;
        Log.d("catttid", get_tab_list_url);
        new JsonReadTask_for_spn_cat_list().execute(get_tab_list_url);

    }

    /**
     * Same fetch pattern as the other readers, writing jsonResult7 for ListDrwaer_spn_sub_list.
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
                jsonResult7 = inputStreamToString(response.getEntity().getContent())
                        .toString();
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
    }// end async task

    /**
     * Turns the category list into spinner entries; an empty result leaves the spinner without a
     * new adapter, and setting an adapter with items makes the spinner select the first one, which
     * triggers the listener that fills sel_cat_id.
     */
    public void ListDrwaer_spn_sub_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    OutletID = jsonChildNode.optString("CategoryId");
                    OutletName = jsonChildNode.optString("CategoryName");
                    outlet_list.add(new StringWithTag(OutletName, OutletID, ""));
                    Log.d("catttid", OutletID);
                }

                adap = new ArrayAdapter<StringWithTag>(CustomerMaster_exp.this, R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);
            }

        } catch (JSONException e) {

        }

    }

    // saving sub category
    public void accessWebService_table_sub(String check) {

        // Sends the sub-category save as query parameters; the check argument is not included in
        // the URL.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            // The field itself is overwritten with its URL-encoded form, so after this call
            // table_name_sub holds, for example, "Office+Tea" rather than "Office Tea".
            table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/save_subcat_exp.php?table_name=" + table_name_sub + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&cat_id=" + sel_cat_id;
        Log.d("autourl", url);
        new JsonReadTask_for_save_menu_sub().execute(url);
    }


    /**
     * Shows a non-cancelable progress dialog for the duration of the save and parses the reply in
     * ListDrwaer_for_save_menu_sub.
     */
    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog8 = new ProgressDialog(CustomerMaster_exp.this);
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
                jsonResultsv_sub = inputStreamToString(response.getEntity().getContent())
                        .toString();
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
    }

    /**
     * Each entry's "response" value decides the outcome: "X" means the name already exists and
     * keeps the dialog open; any other value, including a missing key, which optString turns into
     * "", closes both this dialog and cat_dailog.
     */
    public void ListDrwaer_for_save_menu_sub() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv_sub);
            JSONArray response = jsonResponse.optJSONArray("result");
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonChildNode = response.getJSONObject(i);
                String status = jsonChildNode.optString("response");
                if (status.equals("X")) {
                    Toast toast = Toast.makeText(CustomerMaster_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();

                } else {

                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(CustomerMaster_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Sub Category Saved Successfully");
                    // Keeps the keyboard hidden when the activity window regains focus after the
                    // dialogs close.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();


                }
            }
        } catch (JSONException e) {

        }
    }


    /**
     * med arrives already URI-encoded from the watcher, so it is appended without further
     * escaping.
     */
    public void accessWebService_for_menu_table_Auto_sub(String med) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/subcat_exp_auto.php?name=" + med + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_med_nameAuto_sub().execute(url);
    }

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
                jsonResultmed_sub = inputStreamToString(response.getEntity().getContent()).toString();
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
    }

    /**
     * Rebuilds the suggestion adapter from every "Name" in the result; whichever response is
     * parsed last decides what the dropdown offers.
     */
    public void ListDrwaer_for_med_nameAuto_sub() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_sub);
            JSONArray response = jsonResponse.optJSONArray("result");
            String[] sub_cat_names = new String[response.length()];

            final ArrayList list = new ArrayList();
            // menu_list starts empty; names are added in response order and then sorted
            // alphabetically, so the dropdown is always in sorted order.
            final List menu_list = new ArrayList(new LinkedHashSet(list));
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonChildNode = response.getJSONObject(i);
                sub_cat_names[i] = jsonChildNode.optString("Name");
                menu_list.add(sub_cat_names[i]);
            }
            Collections.sort(menu_list);
            // getView forces black text on each row, regardless of the default colour of the
            // simple spinner layout.
            ArrayAdapter adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // A threshold of one makes suggestions appear after the first typed character.
            et_table_nm_sub.setThreshold(1);
            et_table_nm_sub.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {

                    // Setting the chosen text fires the text watcher again, which issues one more
                    // suggestion request for the full name.
                    String selected = arg0.getItemAtPosition(position).toString().trim();
                    et_table_nm_sub.setText(selected);


                }
            });
        } catch (JSONException e) {

        }
    }

    // dialog for adding a category
    public void alert_table() {
        // Builds the add-category dialog; it mirrors the sub-category dialog but needs only a
        // name, with suggestions from the category lookup.
        LayoutInflater inflater = getLayoutInflater();
        View promptView = inflater.inflate(R.layout.cat_exp_pop, null);
        final Button btn_reg_cls = (Button) promptView.findViewById(R.id.btn_reg_cls);
        final Button btn_m_grp_save = (Button) promptView.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) promptView.findViewById(R.id.et_table_nm);


        et_table_nm.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        et_table_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String med = et_table_nm.getText().toString().trim();
                String mm = Uri.encode(med);
                accessWebService_for_menu_table_Auto2(mm);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AlertDialog.Builder ad = new AlertDialog.Builder(CustomerMaster_exp.this);
        ad.setView(promptView);
        ad.setCancelable(false);
        m_grp_dailog = ad.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only an empty name is rejected here; duplicates are detected by the server and
                // reported through the "X" response.
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(CustomerMaster_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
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


    }

    // saving category
    public void accessWebService_table(String table_id) {

        // table_id goes out as the table_id query parameter; the dialog's save button always
        // passes "0".
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            // As with the sub-category save, the field is replaced by its encoded form before
            // being placed in the URL.
            table_name = URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/save_cat_exp.php?table_name=" + table_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&table_id=" + table_id;
        Log.d("autourl", url);
        new JsonReadTask_for_save_menu().execute(url);
    }


    /**
     * Same progress-dialog pattern as the sub-category save, using pDialog7 and jsonResultsv.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog7 = new ProgressDialog(CustomerMaster_exp.this);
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
                jsonResultsv = inputStreamToString(response.getEntity().getContent())
                        .toString();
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
    }

    /**
     * An "X" entry reports a duplicate and leaves the dialog open for a different name; any other
     * response closes the add dialog and the chooser behind it.
     */
    public void ListDrwaer_for_save_menu() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray response = jsonResponse.optJSONArray("result");
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonChildNode = response.getJSONObject(i);
                String status = jsonChildNode.optString("response");
                if (status.equals("X")) {
                    Toast toast = Toast.makeText(CustomerMaster_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();

                } else {

                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(CustomerMaster_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Category Saved Successfully");
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();


                }
            }
        } catch (JSONException e) {

        }
    }


    /**
     * Looks up category names that match what has been typed, for the add-category dialog.
     */
    public void accessWebService_for_menu_table_Auto2(String med) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/cat_exp_auto.php?name=" + med + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_med_nameAuto2().execute(url);
    }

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
                jsonResultmed2 = inputStreamToString(response.getEntity().getContent()).toString();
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
    }

    /**
     * Same suggestion building as for sub-categories, applied to the category name field.
     */
    public void ListDrwaer_for_med_nameAuto2() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed2);
            JSONArray response = jsonResponse.optJSONArray("result");
            String[] cat_names = new String[response.length()];

            final ArrayList list = new ArrayList();
            final List menu_list = new ArrayList(new LinkedHashSet(list));
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonChildNode = response.getJSONObject(i);
                cat_names[i] = jsonChildNode.optString("Name");
                menu_list.add(cat_names[i]);
            }
            Collections.sort(menu_list);
            ArrayAdapter adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {

                    String selected = arg0.getItemAtPosition(position).toString().trim();
                    et_table_nm.setText(selected);


                }
            });
        } catch (JSONException e) {

        }
    }

    /**
     * The ledger-name lookup uses the LedgerName parameter and reads "LedgerName" keys from the
     * reply, unlike the category lookups, which use name and "Name".
     */
    public void accessWebService_for_menu_table_Auto(String med) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/cust_exp_name_auto.php?LedgerName=" + med + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(url);
    }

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
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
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
         * The only reader here that closes the BufferedReader after the loop; if readLine throws,
         * the close is skipped.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
                rd.close();
            } catch (IOException e) {

            }
            return answer;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }
    }

    /**
     * Fills the main name field's dropdown with existing ledger names so the user can see names
     * that the server may reject as duplicates.
     */
    public void ListDrwaer_for_med_nameAuto() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray response = jsonResponse.optJSONArray("result");
            String[] ledger_names = new String[response.length()];

            final ArrayList list = new ArrayList();
            final List menu_list = new ArrayList(new LinkedHashSet(list));
            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonChildNode = response.getJSONObject(i);
                ledger_names[i] = jsonChildNode.optString("LedgerName");
                menu_list.add(ledger_names[i]);
            }
            Collections.sort(menu_list);
            ArrayAdapter adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_ledger_name.setThreshold(1);
            et_ledger_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {

                    String selected = arg0.getItemAtPosition(position).toString().trim();
                    et_ledger_name.setText(selected);


                }
            });
        } catch (JSONException e) {

        }
    }


    // get cat and sub cat list

    public void alert_cat() {
        // Creates the category picker and starts the fetch before showing it; rows appear inside
        // lay_cats when the response is parsed.
        LayoutInflater inflater = getLayoutInflater();
        View promptView = inflater.inflate(R.layout.cat_sel_pop, null);
        lay_cats = (LinearLayout) promptView.findViewById(R.id.lay_cats);
        AlertDialog.Builder ad = new AlertDialog.Builder(CustomerMaster_exp.this);
        ad.setView(promptView);
        ad.setCancelable(true);
        cat_dailog = ad.create();
        get_cat_List();

        cat_dailog.show();
    }

    /**
     * Second step of the selection, opened only from a category row tap; it reads the category id
     * from txt_cat_id, so that label must be set before this call.
     */
    public void alert_sub_cat() {
        LayoutInflater inflater = getLayoutInflater();
        View promptView = inflater.inflate(R.layout.sub_cat_sel_pop, null);
        lay_sub_cats = (LinearLayout) promptView.findViewById(R.id.lay_sub_cats);
        AlertDialog.Builder ad = new AlertDialog.Builder(CustomerMaster_exp.this);
        ad.setView(promptView);
        ad.setCancelable(true);
        subcat_dailog = ad.create();
        get_sub_cat_List();

        subcat_dailog.show();
    }


    // get sub cat list

    public void get_sub_cat_List() {

        // Old rows are removed first; the request filters by category id only, with no hotel_id
        // parameter.
        lay_sub_cats.removeAllViews();
        String cat_id_spn = txt_cat_id.getText().toString().trim();
        String get_tab_list_url = "http://" + splash.ip_address + "/get_subcates_from_cat.php?cat_id=" + cat_id_spn;
        Log.d("getlist", get_tab_list_url);
        new JsonReadTask_for_paymode_List().execute(get_tab_list_url);

    }

    /**
     * Fetches the sub-categories of one category into jsonResult5 for ListDrwaer_for_outlet_list.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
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
                jsonResult5 = inputStreamToString(response.getEntity().getContent())
                        .toString();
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
        }
    }// end async task

    /**
     * Adds one tappable row per sub-category to lay_sub_cats; an empty result leaves the dialog
     * with no rows.
     */
    public void ListDrwaer_for_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    SubCategoryId = jsonChildNode.optString("SubCategoryId");
                    SubCategoryName = jsonChildNode.optString("SubCategoryName");

                    // layout inflater
                    LayoutInflater mInflater = getLayoutInflater();
                    // Each row gets its own views, so the click handler below captures that row's
                    // id and name, not the loop fields, which hold only the last entry.
                    View customView = mInflater.inflate(R.layout.item_view, null);
                    final TextView txt_name = (TextView) customView.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView) customView.findViewById(R.id.txt_id);
                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);

                    lay_sub_cats.addView(customView);

                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String lastnm = txt_cat_sub_cat.getText().toString().trim();
                            // Appends the sub-category to the category label already shown, so
                            // "Travel" followed by "Fuel" displays "Travel : Fuel".
                            String cat_sub_cat = lastnm + " : " + txt_name.getText().toString().trim();
                            txt_cat_sub_cat.setText(cat_sub_cat);
                            txt_sub_cat_id.setText(txt_id.getText().toString().trim());
                            subcat_dailog.dismiss();
                        }
                    });
                }
            }

        } catch (JSONException e) {

        }

    }

    // get cat
    public void get_cat_List() {

        // Clears earlier rows, then requests this hotel's categories; the rows are added when
        // ListDrwaer_spn_outlet_list runs.
        lay_cats.removeAllViews();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String get_tab_list_url = "http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id=" + hotel_id;
        Log.d("catttid", get_tab_list_url);
        new JsonReadTask_for_spn_outlet_list().execute(get_tab_list_url);

    }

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
                jsonResult6 = inputStreamToString(response.getEntity().getContent())
                        .toString();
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
    }// end async task

    /**
     * Adds one tappable row per category to lay_cats; a tap starts the sub-category step.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    CategoryId = jsonChildNode.optString("CategoryId");
                    CategoryName = jsonChildNode.optString("CategoryName");

                    // layout inflater
                    LayoutInflater mInflater = getLayoutInflater();
                    View customView = mInflater.inflate(R.layout.item_view, null);
                    final TextView txt_name = (TextView) customView.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView) customView.findViewById(R.id.txt_id);
                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);

                    lay_cats.addView(customView);

                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label is reset to the bare category name and the sub-category id
                            // is cleared, so an earlier sub-category cannot carry over to a
                            // different category.
                            txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
                            txt_cat_id.setText(txt_id.getText().toString().trim());
                            txt_sub_cat_id.setText("");
                            cat_dailog.dismiss();
                            // The category dialog is dismissed before the sub-category dialog
                            // opens, so only one picker is visible at a time.
                            alert_sub_cat();
                        }
                    });
                }
            }

        } catch (JSONException e) {

        }

    }

    /**
     * Marks which label the next picked date belongs to; it stays empty until a date row is
     * tapped.
     */
    String flag = "";

    private void setDate(View view) {
        // Id 999 is the only id onCreateDialog handles; the view argument is not used.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only the first showDialog(999) reaches this method; later calls reuse the returned
        // dialog, so the stored year, month and day matter only for the first opening.
        if (id == 999) {
            datepick = new DatePickerDialog(this, myDateListener, year, month,
                    day);
            return datepick;

        }
        return null;

    }

    /**
     * Formats the date as day-month-year joined by hyphens without zero padding, so single-digit
     * days and months stay one digit; month must already be one-based here.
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
     * Shown when the save reply carries success 2; after the message, focus moves back to the
     * mobile field so the user can change or clear it.
     */
    private void alert_mob() {
        AlertDialog.Builder ald = new AlertDialog.Builder(CustomerMaster_exp.this);

        ald.setMessage("This mobile number is already exist, please enter another mobile number or leave this field empty");
        ald.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog ad = ald.create();
        ad.show();
        et_mobile.requestFocus();
    }


    /**
     * Posts the whole customer form as a parameter map to path and turns the JSON reply into the
     * success code read by onPostExecute.
     */
    private class PostDataToServer_save_customer extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Outcomes depend only on the success field written in doInBackground, which has
            // finished before this runs.
            if (success == 1) {
                Toast.makeText(CustomerMaster_exp.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                // In the search flow the name field on the search_supplier screen is cleared
                // through its static reference before this activity closes.
                if (from_flg.equals("search")) {
                    search_supplier.et_cust_name.setText("");
                    finish();
                } else {
                    // Otherwise the home activity is started with frg_flag "cust_exp" and this one
                    // finishes, so back does not return to the filled form.
                    Intent it = new Intent(CustomerMaster_exp.this, home.class);
                    it.putExtra("frg_flag", "cust_exp");
                    startActivity(it);
                    finish();
                }

            } else if (success == 2) {
                alert_mob();
            } else if (success == -1) {
                Toast.makeText(CustomerMaster_exp.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CustomerMaster_exp.this, "This Name is Already Exist", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        protected Void doInBackground(Void... params) {
            // Keys here are the parameter names the save endpoint receives, so renaming one
            // changes what the server reads; values are the field copies made on the save click.
            postDataParams = new HashMap<>();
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
            postDataParams.put("BirthDate", birthdate);
            postDataParams.put("AnniversaryDate", anniversar_date);
            postDataParams.put("Bank_AccountType", account_type);
            postDataParams.put("ContactPerson_Prefix", contactpref);
            postDataParams.put("ContactPerson_Name", contacname);
            postDataParams.put("ContactPerson_Mobile", contactpnum);
            postDataParams.put("ContactPerson_Designation", contactpdesgn);
            postDataParams.put("str_cat_id", str_cat_id);
            postDataParams.put("str_sub_cat_id", str_sub_cat_id);
            postDataParams.put("str_cr_dr", str_cr_dr);
            postDataParams.put("str_designation_id", sel_designation_id);
            response = service.ServerData(path, postDataParams);
            // Set to -1 after the request returns, so the value stays -1 unless the reply parses
            // and carries an integer "success".
            success = -1;

            try {

                // The reply is URL-decoded before parsing, so any "+" in it turns into a space and
                // percent sequences are expanded.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                // getInt also accepts a numeric string, so "success":"1" yields 1; a missing or
                // non-numeric value throws JSONException and leaves success at -1.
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
