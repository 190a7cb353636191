/*
 * Collects an employee record, checks that a name and a "sal" category with its sub-category are
 * chosen, then posts every field to the server's save_emp_master.php script. Each server exchange
 * follows the same pattern: a method builds a URL from splash.ip_address and the hotel_id read
 * from splash.loginPreferences, an AsyncTask fetches it off the UI thread into a String field of
 * the activity, and a ListDrwaer_ method parses that field on the UI thread and updates views.
 * Category and sub-category are picked through two chained dialogs whose target, the "sal" or
 * "adv" label set, depends on str_sal_flg, which must be set before the category dialog opens.
 * Separate dialogs add new categories and sub-categories, and three name fields get server-fed
 * autocomplete as the user types.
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

/**
 * Most String fields act as mailboxes between an AsyncTask's background step and its ListDrwaer_
 * parser, or hold the values the save button gathers before PostDataToServer_save_employee reads
 * them; they are not reset between uses, so each holds the last value written.
 */
public class EmployeeMaster_exp extends AppCompatActivity {
    /**
     * Both fields are reassigned each time the add-category or add-subcategory dialog is built, so
     * the autocomplete parsers always fill the field of the most recently opened dialog.
     */
    AutoCompleteTextView et_table_nm, et_table_nm_sub;
    Button btn_reg_cls, btn_more, btn_save, btn_less;
    LinearLayout lay_more,lay_opening_date,lay_date_opening,lay_cat_sub_cat_adv;
    /**
     * A new instance is created on each valid save, just before the save task starts; the task's
     * background step calls its ServerData with path and the parameter map and treats the returned
     * String as the reply.
     */
    private HTTPURLConnection service;
    Spinner spnccs, spn_Bank_AccountType, cprefix, spn_designation,spn_cat,spn_cgroup,spn_cr_dr;
    private Calendar calendar;
    /**
     * Today's date, captured once in onCreate; month is zero-based as Calendar returns it, and
     * these three values seed the date picker dialog.
     */
    private int year, month, day;
    ImageView img_add_new,img_add_new_adv;
    /**
     * Result code of the last save: the background step sets it to -1 first, then replaces it with
     * the server's "success" integer if the reply parses; onPostExecute maps 1, -1 and any other
     * value to the three outcomes.
     */
    int success = 0;
    /**
     * cat_dailog is shared: alert_select and alert_cat both store their dialog here, and the save
     * handlers for new categories and sub-categories dismiss whichever dialog it holds at that
     * moment.
     */
    AlertDialog m_grp_dailog,m_grp_dailog_sub, cat_dailog,subcat_dailog;
    String jsonResult5 = "", SubCategoryId = "", SubCategoryName = "";
    String sel_cdrd_id = "", cemail = "", jsonResult6 = "", hotel_id = "";
    String ledger_name = "", country = "", state = "", contact_num = "", city = "";
    String addressline1 = "", addressline2 = "", user_id = "", bank_accountno = "", opening_credit_debit = "";
    String opening_bal_date = "", AccountGroup = "";
    String bankname = "", IFSCno = "", jsonResultmed = "";
    /**
     * birthdate and anniversar_date are not assigned anywhere in this class, so the save request
     * carries them with their initial empty values.
     */
    String birthdate = "", anniversar_date = "", customer_grp = "";
    /**
     * GSTno is likewise never assigned here and is posted as declared; OPening_bal, prefix and
     * CountryCode are filled by the save button.
     */
    String jsonResult = "", GSTno = "", OPening_bal = "", prefix = "", CountryCode = "";
    String crdr = "", CustGroup = "", account_type = "";
    String contactpref = "", contacname = "", contactpnum = "", contactpdesgn = "";
    DatePickerDialog datepick = null;
    LinearLayout lay_account_info;
    AutoCompleteTextView et_ledger_name, et_ledger_name_supply;
    AutoCompleteTextView et_mobile, et_mobile_contact;
    AutoCompleteTextView et_country, et_state, et_city, et_addressline1, et_address_line2, et_email;
    AutoCompleteTextView et_bankacno, et_banknm, et_bankIFSC, et_contactperson_designation;
    EditText et_opening_bal, et_salary;
    TextView txt_date_birth, txt_date_anniversary, txt_date_opening;
    Spinner spnPrefix, spncc, spn_crdr;
    LinearLayout lay_cats, lay_cat_sub_cat, lay_sub_cats;
    TextView txt_cat_sub_cat,txt_cat_id,txt_sub_cat_id,txt_cat_sub_cat_adv,txt_cat_id_adv,txt_sub_cat_id_adv;

    private JSONObject json;

    /**
     * jsonResult7, jsonResultsv_sub and jsonResultmed_sub receive the raw replies for the category
     * spinner, the sub-category save and the sub-category autocomplete; str_sal_flg holds "sal" or
     * "adv" and decides which label set the category dialogs write to.
     */
    String jsonResultsv_sub = "", table_name_sub = "", OutletName = "", OutletID = "",jsonResult7="",str_sal_flg = "",
            jsonResultmed_sub = "";
    /**
     * jsonResultsv and jsonResultmed2 receive the category save and category autocomplete replies;
     * from_flg comes from the launching Intent and decides where to go after a successful save;
     * str_cr_dr carries the "1"/"0" form of the Cr/Dr spinner.
     */
    String jsonResultsv = "", table_name = "",jsonResultmed2="",str_cr_dr = "",from_flg="",str_salary="";

    /**
     * sel_cat_id is set only by the spinner in the add-subcategory dialog and starts empty, which
     * that dialog's save check rejects; the str_ ids are copied from the hidden id TextViews when
     * the employee is saved.
     */
    String sel_cat_id = "",str_sub_cat_id="",str_cat_id="",CategoryName="",CategoryId="",str_sub_cat_id_adv="",str_cat_id_adv="";
    /**
     * Built once, when the activity object is constructed, from whatever splash.ip_address holds
     * at that moment.
     */
    private String path = "http://"+splash.ip_address+"/save_emp_master.php";
    /**
     * outlet_list holds the category rows for the add-subcategory spinner and pay_list the
     * designation rows; each is cleared before its reload request and refilled when the reply is
     * parsed.
     */
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap,adap_d;
    /**
     * DesignationName and DesignationId hold the last parsed designation row; sel_designation_id
     * is the id sent with the save and is set by the designation spinner's listener.
     */
    String DesignationName="",DesignationId="",jsonResult9 ="",sel_designation_id="";
    Pattern pattern;
    Matcher matcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_master_exp);
        // Read once here and used only after a successful save, where it is compared with
        // "search".
        from_flg = getIntent().getStringExtra("from_flg");
        pattern = Pattern
                .compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
        txt_cat_id = (TextView)findViewById(R.id.txt_cat_id);
        txt_sub_cat_id = (TextView)findViewById(R.id.txt_sub_cat_id);
        txt_cat_sub_cat = (TextView)findViewById(R.id.txt_cat_sub_cat);
        lay_cat_sub_cat = (LinearLayout) findViewById(R.id.lay_cat_sub_cat);
        lay_opening_date = (LinearLayout) findViewById(R.id.lay_opening_date);
        lay_cat_sub_cat_adv = (LinearLayout) findViewById(R.id.lay_cat_sub_cat_adv);
        txt_cat_sub_cat_adv = (TextView)findViewById(R.id.txt_cat_sub_cat_adv);
        txt_cat_id_adv = (TextView)findViewById(R.id.txt_cat_id_adv);
        txt_sub_cat_id_adv = (TextView)findViewById(R.id.txt_sub_cat_id_adv);
        img_add_new_adv = (ImageView) findViewById(R.id.img_add_new_adv);
        et_ledger_name = (AutoCompleteTextView) findViewById(R.id.et_ledger_name);
        et_mobile = (AutoCompleteTextView) findViewById(R.id.et_mobile);
        et_country = (AutoCompleteTextView) findViewById(R.id.et_country);
        et_state = (AutoCompleteTextView) findViewById(R.id.et_state);
        et_city = (AutoCompleteTextView) findViewById(R.id.et_city);
        et_addressline1 = (AutoCompleteTextView) findViewById(R.id.et_addressline1);
        et_address_line2 = (AutoCompleteTextView) findViewById(R.id.et_address_line2);
        et_email = (AutoCompleteTextView) findViewById(R.id.et_email);
        et_opening_bal = (EditText) findViewById(R.id.et_opening_bal);
        et_salary = (EditText) findViewById(R.id.et_salary);
        et_bankacno = (AutoCompleteTextView) findViewById(R.id.et_bankacno);
        et_banknm = (AutoCompleteTextView) findViewById(R.id.et_banknm);
        et_bankIFSC = (AutoCompleteTextView) findViewById(R.id.et_bankIFSC);

        et_ledger_name_supply = (AutoCompleteTextView) findViewById(R.id.et_ledger_name_supply);
        et_mobile_contact = (AutoCompleteTextView) findViewById(R.id.et_mobile_contact);
        et_contactperson_designation = (AutoCompleteTextView) findViewById(R.id.et_contactperson_designation);

        spnPrefix = (Spinner) findViewById(R.id.spnPrefix);
        spn_cr_dr = (Spinner)findViewById(R.id.spn_cr_dr);
        spncc = (Spinner) findViewById(R.id.spncc);
        spn_crdr = (Spinner)findViewById(R.id.spn_crdr);
        spn_designation = (Spinner) findViewById(R.id.spn_designation);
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
        img_add_new = (ImageView)findViewById(R.id.img_add_new);
        lay_account_info = (LinearLayout) findViewById(R.id.lay_account_info);
        lay_date_opening = (LinearLayout) findViewById(R.id.lay_date_opening);
        lay_more = (LinearLayout) findViewById(R.id.lay_more);

        // Seeds the date fields with today; showDate receives month + 1 because Calendar months
        // run 0 to 11, so index 0 prints as 1. flag is still empty here, so the opening-date label
        // is written through showDate's else branch.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month + 1, day);

        // The two category rows differ only in the flag they set, so the shared dialog chain
        // writes to the "sal" labels from this row and to the "adv" labels from the next one.
        lay_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_sal_flg = "sal";
                alert_cat();
            }
        });
        lay_cat_sub_cat_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_sal_flg = "adv";
                alert_cat();
            }
        });
        // Each text change, typed or deleted, fires one autocomplete request with the trimmed text
        // URI-encoded, so "ab c" is sent as "ab%20c"; picking a suggestion calls setText, which
        // triggers this watcher and one more request.
        et_ledger_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String med_name = Uri.encode(et_ledger_name.getText().toString().trim());
                accessWebService_for_menu_table_Auto(med_name);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The designation id travels as the tag of a StringWithTag row; it is parsed to int and
        // back, so "07" becomes "7", and the tag must be decimal integer text or parseInt throws
        // NumberFormatException inside the listener.
        spn_designation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                String designation_id = swt.tag.toString();
                int itemid = Integer.parseInt(designation_id);
                sel_designation_id = Integer.toString(itemid);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Closes the screen without saving or prompting.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The extra section starts hidden; btn_more and btn_less swap visibility with it so
        // exactly one of the two buttons shows.
        lay_more.setVisibility(View.GONE);
        // Both opening-date rows set flag before opening the picker, so the picked date is routed
        // to the opening-date label.
        lay_date_opening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "openingdate";
                setDate(view);
            }
        });
        lay_opening_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "openingdate";
                setDate(view);
            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lay_more.setVisibility(View.VISIBLE);
                btn_less.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.GONE);
            }
        });
        btn_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lay_more.setVisibility(View.GONE);
                btn_more.setVisibility(View.VISIBLE);
                btn_less.setVisibility(View.GONE);
            }
        });
        // Checks run in order and stop at the first failure: name, then "sal" category id, then
        // "sal" sub-category id; the "adv" ids are not checked and are posted even when empty.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(et_ledger_name.getText().toString().trim().equals(""))
                {
                    Toast.makeText(EmployeeMaster_exp.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();
                }else if(txt_cat_id.getText().toString().trim().equals("")){
                    Toast.makeText(EmployeeMaster_exp.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                }else if(txt_sub_cat_id.getText().toString().trim().equals("")){
                    Toast.makeText(EmployeeMaster_exp.this, "Please Select Sub Category", Toast.LENGTH_SHORT).show();

                } else
                {
                    // hotel_id and user_id come from splash.loginPreferences with an empty
                    // default, so a missing key is posted as an empty string rather than failing.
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
                    // getSelectedItem() must return a row for toString() to work, so each of these
                    // spinners needs at least one entry before save is pressed.
                    prefix = spnPrefix.getSelectedItem().toString().trim();
                    CountryCode = spncc.getSelectedItem().toString().trim();
                    IFSCno =  et_bankIFSC.getText().toString().trim();
                    bankname = et_banknm.getText().toString().trim();
                    crdr = spn_crdr.getSelectedItem().toString().trim();
                    bank_accountno = et_bankacno.getText().toString().trim();
                    opening_credit_debit = spn_cr_dr.getSelectedItem().toString().trim();
                    opening_bal_date = txt_date_opening.getText().toString().trim();
                    account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();
                    contactpref = cprefix.getSelectedItem().toString().trim();
                    contacname = et_ledger_name_supply.getText().toString().trim();
                    contactpnum = et_mobile_contact.getText().toString().trim();
                    contactpdesgn = et_contactperson_designation.getText().toString().trim();

                    // The ids are read from the hidden id TextViews that the category and
                    // sub-category dialogs fill, not from the visible labels.
                    str_cat_id = txt_cat_id.getText().toString().trim();
                    str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();

                    str_cat_id_adv = txt_cat_id_adv.getText().toString().trim();
                    str_sub_cat_id_adv = txt_sub_cat_id_adv.getText().toString().trim();

                    // Only the exact text "Cr" maps to "1"; any other selection, such as "Dr",
                    // maps to "0". The raw spinner text is also sent separately as
                    // opening_credit_debit.
                    String cr_dr = spn_cr_dr.getSelectedItem().toString();
                    str_salary = et_salary.getText().toString().trim();
                    if(cr_dr.equals("Cr")){
                        str_cr_dr = "1";
                    }else{
                        str_cr_dr = "0";
                    }
                    // The save task reads the fields gathered above from its background thread, so
                    // they must all be assigned before execute() is called.
                    service = new HTTPURLConnection();
                    new PostDataToServer_save_employee().execute();
                }
            }
        });
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_select();
            }
        });
        img_add_new_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_select();
            }
        });
        // Designations load once, at startup; the spinner stays empty until the reply arrives.
        get_desig();
    }
    /**
     * Clears pay_list before the request, so the designation list is refilled from scratch when
     * the reply is parsed.
     */
    public void get_desig(){
        pay_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String url_get_desig = "http://"+ splash.ip_address+"/get_all_desig_spn.php?hotel_id="+hotel_id;
        new JsonReadTask_for_pay_List().execute(url_get_desig);
    }
    /**
     * Fetches the designation list; the reply is passed through jsonResult9 rather than the task's
     * return value, which is always null.
     */
    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The parameters travel in the URL's query string; the POST is sent without a body.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // A thrown ClientProtocolException or IOException leaves jsonResult9 as an empty
                // string, which the parser then fails to read as JSON.
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                jsonResult9 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult9 = "";
                e.printStackTrace();
            }
            finally
            {
                // Runs whether or not the request succeeded, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the reply's lines with no separators, so "{\"result\":" and "[]}" on two lines
         * become "{\"result\":[]}", which JSON accepts; an IOException mid-read keeps whatever was
         * read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground has finished, so jsonResult9 already
            // holds the reply when the parser reads it.
            ListDrwaer_for_pay_list();
        }
    }
    /**
     * Expects {"result":[{"DesignationId":...,"Name":...}]}; rows keep server order. An empty
     * array gives the spinner an empty adapter, and a parse failure, such as an empty reply,
     * leaves the spinner as it was.
     */
    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode.length() == 0){
                pay_list.clear();
                adap_d = new ArrayAdapter<StringWithTag>(EmployeeMaster_exp.this,R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            }else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    DesignationId = jsonChildNode.optString("DesignationId");
                    DesignationName = jsonChildNode.optString("Name");
                    pay_list.add(new StringWithTag(DesignationName,DesignationId,""));

                }
                // Setting a non-empty adapter makes the spinner report its first row as selected,
                // so sel_designation_id gets that row's id without any user action.
                adap_d = new ArrayAdapter<StringWithTag>(EmployeeMaster_exp.this,R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            }
        } catch (JSONException e) {
        }
    }
    /**
     * Shows a chooser for adding either a category or a sub-category; its dialog goes into
     * cat_dailog, which the add dialogs' save handlers dismiss once a save succeeds.
     */
    public void alert_select(){

        LayoutInflater inflater1 = getLayoutInflater();
        View alertLayout1 = inflater1.inflate(R.layout.select_cat_sub_cat, null);
        TextView txt_add_cat = (TextView)alertLayout1.findViewById(R.id.txt_add_cat);
        TextView txt_add_subcat = (TextView)alertLayout1.findViewById(R.id.txt_add_subcat);

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout1);
        alert.setCancelable(true);
        txt_add_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_table();
            }
        });
        txt_add_subcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_table_sub();
            }
        });

        cat_dailog = alert.create();
        cat_dailog.show();
    }
    /**
     * Builds the add-subcategory dialog: a name field with autocomplete, a category spinner and
     * Save/Close buttons; it is not cancellable by back press or outside touch.
     */
    public void alert_table_sub() {
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.sub_cat_pop, null);
        final Button btn_reg_cls = (Button) alertLayout.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) alertLayout.findViewById(R.id.btn_m_grp_save);
        et_table_nm_sub = (AutoCompleteTextView) alertLayout.findViewById(R.id.et_table_nm);
        spn_cat = (Spinner) alertLayout.findViewById(R.id.spn_cat);
        // Keeps sel_cat_id in step with the spinner; like the designation spinner, the tag must be
        // decimal integer text.
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                String cat_id = swt.tag.toString();
                int itemid = Integer.parseInt(cat_id);
                sel_cat_id = Integer.toString(itemid);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Posting defers the focus request and keyboard call until the field is attached to the
        // shown dialog window.
        et_table_nm_sub.post(new Runnable() {
            public void run() {
                et_table_nm_sub.requestFocus();
                InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Each change sends the URI-encoded text to the sub-category autocomplete script and
        // refills this dialog's suggestions.
        et_table_nm_sub.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String med_name = Uri.encode(et_table_nm_sub.getText().toString().trim());
                accessWebService_for_menu_table_Auto_sub(med_name);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        AlertDialog.Builder alert = new AlertDialog.Builder(EmployeeMaster_exp.this);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        m_grp_dailog_sub = alert.create();
        // Toggles the keyboard that was shown when the dialog opened, then closes the dialog
        // without saving.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View argView) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog_sub.dismiss();

            }
        });
        // Requires a non-empty name first, then a selected category; the name is read again from
        // the field on every press, so the encoding step never encodes an already encoded value.
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View argView) {
                if (et_table_nm_sub.getText().toString().trim().equals("")) {
                    Toast t = Toast.makeText(EmployeeMaster_exp.this, "", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    t.setText("Please Enter Sub Category");
                    t.show();
                } else
                if (sel_cat_id.trim().equals("")) {
                    Toast t = Toast.makeText(EmployeeMaster_exp.this, "", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    t.setText("Please Select Category");
                    t.show();
                } else {
                    table_name_sub = et_table_nm_sub.getText().toString().trim();
                    accessWebService_table_sub("0");
                }
            }
        });
        // Called after the listeners are attached and before show; the spinner fills only when the
        // reply arrives.
        get_cat_List_spn();
        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();
    }
    /**
     * Clears outlet_list first, so the spinner shows only the rows from this reply.
     */
    public void get_cat_List_spn() {
        outlet_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url_get_cats = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id="+hotel_id;
        Log.d("catttid",url_get_cats);
        new JsonReadTask_for_spn_cat_list().execute(url_get_cats);
    }
    /**
     * Fetches the categories for the add-subcategory spinner into jsonResult7.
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
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
                e.printStackTrace();
            }
            finally
            {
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_spn_sub_list();
        }
    }
    /**
     * Expects {"result":[{"CategoryId":...,"CategoryName":...}]}; the adapter is set only when the
     * array has rows, so with an empty array the spinner stays empty and sel_cat_id keeps its
     * previous value.
     */
    public void ListDrwaer_spn_sub_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    OutletID = jsonChildNode.optString("CategoryId");
                    OutletName = jsonChildNode.optString("CategoryName");
                    outlet_list.add(new StringWithTag(OutletName, OutletID,""));
                    Log.d("catttid",OutletID);

                }
                adap = new ArrayAdapter<StringWithTag>(EmployeeMaster_exp.this, R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);
            }
        } catch (JSONException e) {
        }
    }
    /**
     * URLEncoder uses form encoding, so "Office Rent" becomes "Office+Rent", while the
     * autocomplete path uses Uri.encode and would send "Office%20Rent"; the encoded value replaces
     * table_name_sub.
     */
    public void accessWebService_table_sub(String table_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The sub-category is saved under the category chosen in the spinner and the logged-in
        // hotel and user.
        String url = "http://" + splash.ip_address + "/save_subcat_exp.php?table_name=" + table_name_sub + "&hotel_id=" + hotel_id + "&user_id=" + user_id+ "&cat_id=" + sel_cat_id;
        Log.d("autourl", url);
        new JsonReadTask_for_save_menu_sub().execute(url);
    }
    /**
     * Saves a new sub-category; the progress dialog blocks input from request start until the
     * reply is handled.
     */
    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog8 = new ProgressDialog(EmployeeMaster_exp.this);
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
                jsonResultsv_sub = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResultsv_sub = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv_sub = "";
                e.printStackTrace();
            }
            finally
            {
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before parsing, so it closes even when the reply
            // cannot be parsed.
            pDialog8.dismiss();
            ListDrwaer_for_save_menu_sub();
        }
    }
    ProgressDialog pDialog8 = null;
    ProgressDialog pDialog7 = null;
    /**
     * A row whose "response" is "X" means the name already exists and keeps the dialog open; any
     * other value closes the add dialog and the chooser in cat_dailog. An unparseable reply shows
     * nothing and leaves both dialogs open.
     */
    public void ListDrwaer_for_save_menu_sub() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv_sub);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response = jsonChildNode.optString("response");

                if(response.equals("X")){
                    Toast t = Toast.makeText(EmployeeMaster_exp.this, "", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    t.setText("This Sub Category is Already Added");
                    t.show();
                }else {

                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    Toast t = Toast.makeText(EmployeeMaster_exp.this, "", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    t.setText("Sub Category Saved Successfully");
                    // Keeps the keyboard from reappearing once the dialogs close.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    t.show();
                }
            }

        } catch (JSONException e) {
        }
    }
    /**
     * The text arrives already URI-encoded by the watcher and goes into the name parameter
     * unchanged.
     */
    public void accessWebService_for_menu_table_Auto_sub(String med_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/subcat_exp_auto.php?name=" + med_name + "&hotel_id=" + hotel_id;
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
            }
            catch (ClientProtocolException e) {
                jsonResultmed_sub = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed_sub = "";
                e.printStackTrace();
            }
            finally
            {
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto_sub();
        }
    }
    /**
     * menu_list starts empty, since it is built from an empty set; names are appended in server
     * order and then sorted by String natural order, so "beta", "Alpha", "Beta" become "Alpha",
     * "Beta", "beta".
     */
    public void ListDrwaer_for_med_nameAuto_sub() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_sub);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String names[] = new String[jsonMainNode.length()];
            ArrayList<String> strings = new ArrayList<String>();

            Set<String> uniqueEntries = new LinkedHashSet<String>(strings);
            final List<String> menu_list = new ArrayList<String>(uniqueEntries);
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                names[i] = jsonChildNode.optString("Name");
                menu_list.add(names[i]);


            }

            Collections.sort(menu_list);
            // Overrides getView only to force black text on the suggestion rows.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(final int position, final View convertView, final ViewGroup parent) {
                    final View view = super.getView(position, convertView, parent);
                    ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 lets the dropdown open after a single character.
            et_table_nm_sub.setThreshold(1);
            et_table_nm_sub.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Writes the chosen suggestion back into the field; this setText fires the text
            // watcher again.
            et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String value_select = menu_list.get(position).toString().trim();
                    et_table_nm_sub.setText(value_select);
                }
            });
        } catch (JSONException e) {
        }
    }
    /**
     * Builds the add-category dialog: a name field with autocomplete and Save/Close buttons, not
     * cancellable by back press or outside touch.
     */
    public void alert_table() {

        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.cat_exp_pop, null);
        final Button btn_reg_cls = (Button) alertLayout.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) alertLayout.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) alertLayout.findViewById(R.id.et_table_nm);
        et_table_nm.post(new Runnable() {
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        et_table_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String med_name = Uri.encode(et_table_nm.getText().toString().trim());
                accessWebService_for_menu_table_Auto2(med_name);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        AlertDialog.Builder alert = new AlertDialog.Builder(EmployeeMaster_exp.this);
        alert.setView(alertLayout);
        alert.setCancelable(false);

        m_grp_dailog = alert.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View argView) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();

            }
        });
        // The name is the only check; the "0" passed on is appended as table_id in the save URL.
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View argView) {
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast t = Toast.makeText(EmployeeMaster_exp.this, "", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    t.setText("Please Enter Category");
                    t.show();
                } else {
                    table_name = et_table_nm.getText().toString().trim();
                    accessWebService_table("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }
    /**
     * Form-encodes the name as in the sub-category save and replaces table_name with the encoded
     * value; table_name is read again from the field on each press.
     */
    public void accessWebService_table(String table_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            table_name = URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/save_cat_exp.php?table_name=" + table_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id+ "&table_id=" + table_id;
        Log.d("autourl", url);
        new JsonReadTask_for_save_menu().execute(url);
    }

    /**
     * Saves a new category behind a non-cancellable progress dialog.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(EmployeeMaster_exp.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                // Cleared before the request, so a failed call leaves it empty rather than holding
                // the previous reply.
                jsonResultsv = "";
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally
            {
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onPostExecute(String result) {
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }

    /**
     * Same reply handling as the sub-category save: "X" means duplicate and keeps the dialog open,
     * anything else closes the add dialog and the chooser.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response = jsonChildNode.optString("response");

                if(response.equals("X")){
                    Toast t = Toast.makeText(EmployeeMaster_exp.this, "", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    t.setText("This Category is Already Added");
                    t.show();
                }else {

                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();
                    Toast t = Toast.makeText(EmployeeMaster_exp.this, "", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
                    t.setText("Category Saved Successfully");
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                    t.show();
                }
            }

        } catch (JSONException e) {
        }
    }
    /**
     * Queries the category autocomplete script with the already encoded text and the hotel id.
     */
    public void accessWebService_for_menu_table_Auto2(String med_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/cat_exp_auto.php?name=" + med_name + "&hotel_id=" + hotel_id;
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
            }
            catch (ClientProtocolException e) {
                jsonResultmed2 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed2 = "";
                e.printStackTrace();
            }
            finally
            {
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto2();
        }
    }
    /**
     * Fills the add-category field's suggestions; names are sorted as in the sub-category parser,
     * and a parse failure leaves the previous suggestions in place.
     */
    public void ListDrwaer_for_med_nameAuto2() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed2);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String names[] = new String[jsonMainNode.length()];
            ArrayList<String> strings = new ArrayList<String>();

            Set<String> uniqueEntries = new LinkedHashSet<String>(strings);
            final List<String> menu_list = new ArrayList<String>(uniqueEntries);
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                names[i] = jsonChildNode.optString("Name");
                menu_list.add(names[i]);


            }

            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(final int position, final View convertView, final ViewGroup parent) {
                    final View view = super.getView(position, convertView, parent);
                    ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String value_select = menu_list.get(position).toString().trim();
                    et_table_nm.setText(value_select);
                }
            });
        } catch (JSONException e) {
        }
    }
    /**
     * Name suggestions for the main name field, looked up per hotel through the LedgerName
     * parameter.
     */
    public void accessWebService_for_menu_table_Auto(String med_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/emp_exp_name_auto.php?LedgerName=" + med_name + "&hotel_id=" + hotel_id;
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
                // The stream is closed here after a successful read; on an exception the finally
                // block still shuts the client down.
                InputStream is = response.getEntity().getContent();
                jsonResultmed = inputStreamToString(is).toString();
                is.close();
            }
            catch (ClientProtocolException e) {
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }
    }
    /**
     * Same suggestion flow as the other autocomplete parsers, but reads the "LedgerName" key of
     * each row.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String names[] = new String[jsonMainNode.length()];
            ArrayList<String> strings = new ArrayList<String>();
            Set<String> uniqueEntries = new LinkedHashSet<String>(strings);
            final List<String> menu_list = new ArrayList<String>(uniqueEntries);
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                names[i] = jsonChildNode.optString("LedgerName");
                menu_list.add(names[i]);


            }

            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(final int position, final View convertView, final ViewGroup parent) {
                    final View view = super.getView(position, convertView, parent);
                    ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_ledger_name.setThreshold(1);
            et_ledger_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String value_select = menu_list.get(position).toString().trim();
                    et_ledger_name.setText(value_select);
                }
            });
        } catch (JSONException e) {
        }
    }
    /**
     * lay_cats must be assigned before get_cat_List runs, because that call clears it now and the
     * reply parser adds rows to it later.
     */
    public void alert_cat(){
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.cat_sel_pop, null);
        lay_cats = (LinearLayout)alertLayout.findViewById(R.id.lay_cats);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        alert.setCancelable(true);
        cat_dailog = alert.create();
        get_cat_List();
        cat_dailog.show();
    }
    /**
     * Opened only from a category row click, after the category id for the current str_sal_flg has
     * been written.
     */
    public void alert_sub_cat(){
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.sub_cat_sel_pop, null);
        lay_sub_cats = (LinearLayout)alertLayout.findViewById(R.id.lay_sub_cats);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayout);
        alert.setCancelable(true);
        subcat_dailog = alert.create();
        get_sub_cat_List();
        subcat_dailog.show();
    }
    /**
     * Clears any rows left from a previous opening and picks the category id from the "sal" or
     * "adv" hidden TextView, matching str_sal_flg.
     */
    public void get_sub_cat_List() {
        lay_sub_cats.removeAllViews();
        String str_cat_id = "";
        if(str_sal_flg.equals("sal")){
            str_cat_id = txt_cat_id.getText().toString().trim();
        }else{
            str_cat_id = txt_cat_id_adv.getText().toString().trim();
        }
        // This lookup is by category id alone; no hotel id is sent.
        String url_get_sub_cats = "http://"+splash.ip_address+"/get_subcates_from_cat.php?cat_id=" + str_cat_id;
        Log.d("getlist", url_get_sub_cats);
        new JsonReadTask_for_paymode_List().execute(url_get_sub_cats);
    }
    /**
     * Fetches the sub-categories of one category into jsonResult5.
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
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            }
            finally
            {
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list();
        }
    }
    /**
     * Each row is an inflated item_view whose txt_id holds the id and txt_name the label; only the
     * name view reacts to taps. An empty array adds no rows, leaving the dialog empty.
     */
    public void ListDrwaer_for_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode.length() != 0){
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    final JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    SubCategoryId = jsonChildNode.optString("SubCategoryId");
                    SubCategoryName = jsonChildNode.optString("SubCategoryName");
                    LayoutInflater inflater = getLayoutInflater();
                    View lay = inflater.inflate(R.layout.item_view, null);
                    final TextView txt_name = (TextView) lay.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView) lay.findViewById(R.id.txt_id);
                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);
                    lay_sub_cats.addView(lay);
                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Appends to the label that the category click reset, so category
                            // "Travel" and sub-category "Fuel" read "Travel : Fuel", and stores
                            // the sub-category id in the matching hidden TextView.
                            if(str_sal_flg.equals("sal")){
                                String str_name_get = txt_cat_sub_cat.getText().toString().trim()+" : " +
                                        txt_name.getText().toString().trim();
                                txt_cat_sub_cat.setText(str_name_get);
                                txt_sub_cat_id.setText(txt_id.getText().toString().trim());
                            }else{
                                String str_name_get = txt_cat_sub_cat_adv.getText().toString().trim()+" : " +
                                        txt_name.getText().toString().trim();
                                txt_cat_sub_cat_adv.setText(str_name_get);
                                txt_sub_cat_id_adv.setText(txt_id.getText().toString().trim());
                            }
                            // Closing here completes the chain; the save button then finds both
                            // ids filled for the "sal" side.
                            subcat_dailog.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {
        }
    }
    /**
     * Clears old rows, then requests the hotel's categories for the selection dialog.
     */
    public void get_cat_List() {
        lay_cats.removeAllViews();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url_get_cats = "http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id="+hotel_id;
        Log.d("catttid",url_get_cats);
        new JsonReadTask_for_spn_outlet_list().execute(url_get_cats);
    }
    /**
     * Fetches the category list for the selection dialog into jsonResult6.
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
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            }
            finally
            {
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_spn_outlet_list();
        }
    }
    /**
     * Builds one tappable row per category in lay_cats; a reply that is not valid JSON, such as
     * the empty string left by a network error, shows "Unable to load categories".
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode.length() != 0){
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    final JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    CategoryId = jsonChildNode.optString("CategoryId");
                    CategoryName = jsonChildNode.optString("CategoryName");
                    LayoutInflater inflater = getLayoutInflater();
                    View lay = inflater.inflate(R.layout.item_view, null);
                    final TextView txt_name = (TextView) lay.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView) lay.findViewById(R.id.txt_id);
                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);
                    lay_cats.addView(lay);
                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Writes the category name and id to the label set chosen by
                            // str_sal_flg and clears the sub-category id, so save is refused until
                            // a sub-category is picked again.
                            if(str_sal_flg.equals("sal")){
                                txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
                                txt_cat_id.setText(txt_id.getText().toString().trim());
                                txt_sub_cat_id.setText("");
                            }else{
                                txt_cat_sub_cat_adv.setText(txt_name.getText().toString().trim());
                                txt_cat_id_adv.setText(txt_id.getText().toString().trim());
                                txt_sub_cat_id_adv.setText("");
                            }

                            // The category dialog is closed before the sub-category dialog opens,
                            // so only one selection dialog shows at a time.
                            cat_dailog.dismiss();
                            alert_sub_cat();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            Toast.makeText(EmployeeMaster_exp.this, "Unable to load categories", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Posts the gathered employee fields as a parameter map and records the outcome in success for
     * the UI thread.
     */
    private class PostDataToServer_save_employee extends AsyncTask<Void, Void, Void> {

        String response = "";

        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // 1 saves and leaves the screen; -1 means no usable reply; any other value is reported
            // as a duplicate name and focus returns to the name field.
            if (success == 1) {
                Toast.makeText(EmployeeMaster_exp.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                // When opened from search, the search field in search_emp_exp is cleared and this
                // screen closes; otherwise home opens with frg_flag "emp_exp" and this screen
                // closes.
                if(from_flg.equals("search")){
                    search_emp_exp.et_cust_name.setText("");
                    finish();
                }else{
                    Intent i;
                    i = new Intent(EmployeeMaster_exp.this,home.class);
                    i.putExtra("frg_flag", "emp_exp");
                    startActivity(i);
                    finish();

                }
            } else if (success == -1) {
                Toast.makeText(EmployeeMaster_exp.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EmployeeMaster_exp.this, "This Name is Already Exist", Toast.LENGTH_SHORT).show();
                et_ledger_name.requestFocus();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Keys are the names the server script reads; the values are the fields the save
            // button filled, plus the fields that keep their initial values.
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
            postDataParams.put("str_cr_dr",str_cr_dr);
            postDataParams.put("str_designation_id",sel_designation_id);
            postDataParams.put("str_salary", str_salary);
            postDataParams.put("str_cat_id_adv", str_cat_id_adv);
            postDataParams.put("str_sub_cat_id_adv", str_sub_cat_id_adv);
            response = service.ServerData(path, postDataParams);
            // Set before parsing, so any failure below leaves -1 and onPostExecute shows the retry
            // message.
            success = -1;

            try {
                // The reply is URL-decoded before parsing, so "%7B%22success%22%3A1%7D" becomes
                // {"success":1}; decoding also turns any '+' into a space.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }
    }
    /**
     * The view argument is not used; showDialog routes through onCreateDialog with id 999.
     */
    private void setDate(View view) {
        showDialog(999);
    }

    /**
     * Activity's managed-dialog mechanism calls this only the first time id 999 is shown, so later
     * openings reuse the same picker with the date last picked in it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            datepick = new DatePickerDialog(this, myDateListener, year, month, day);
            return datepick;

        }
        return null;
    }

    /**
     * Adds 1 to the zero-based month before formatting, so a picked month index of 2 is shown as
     * 3.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {

            showDate(selectedYear, selectedMonth + 1, selectedDay);

        }
    };
    /**
     * Set to "openingdate" by the opening-date rows before the picker opens; it starts empty.
     */
    String flag = "";

    /**
     * Writes day-month-year without zero padding, so day 5 of month 3 appears as "5-3-" followed
     * by the year; both branches write the same label.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("openingdate")) {
            txt_date_opening.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));

        }
        else {
            txt_date_opening.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));

        }
    }
}
