/*
 * Lets the user edit one ledger record, chosen by the "supplier_id" intent extra, by loading it
 * from the server into the form and posting the edited values back. Each server call runs in its
 * own AsyncTask. The task's doInBackground writes the raw reply into a dedicated String field, and
 * the matching ListDrwaer/ListDrawer method parses that field on the UI thread from onPostExecute.
 * Category and sub category are picked through chained dialogs: choosing a category stores its id,
 * clears the sub category id and opens the sub category list for that id. Side dialogs add new
 * categories and sub categories and fetch name suggestions as the user types. On save, every input
 * is copied into shared fields, which PostDataToServer_update_supplier sends, and the integer it
 * parses decides whether the screen closes, warns or stays open.
 */
package com.rn.xpresspocketposthecoffestudio;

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
 * Nearly all state is kept in instance fields rather than locals, because the anonymous listeners,
 * the inner AsyncTask classes and the parser methods hand data to one another only through these
 * fields. A reply string is written in doInBackground and read by the parser that onPostExecute
 * calls. The Strings the save handler fills are read later by the update task's doInBackground.
 */
public class modify_customer_exp extends AppCompatActivity {
    Matcher matcher;
    /**
     * Form inputs. et_ledger_name is the only one given a suggestion list on this screen; the
     * others are filled from the loaded record and read back on save.
     */
    AutoCompleteTextView et_ledger_name,et_mobile,et_country,et_state,et_city,et_address_line2,et_addressline1,et_email,et_bankacno
            ,et_contactperson_designation,et_mobile_contact,et_ledger_name_supply,et_bankIFSC,et_banknm;
    EditText et_opening_bal;
    /**
     * txt_cat_id and txt_sub_cat_id act as hidden stores for the chosen ids. Save refuses to
     * proceed while either is empty, and txt_cat_sub_cat shows the "category : sub category"
     * label.
     */
    TextView txt_cat_id,txt_sub_cat_id,txt_cat_sub_cat;
    LinearLayout lay_cat_sub_cat,lay_opening_date;
    ImageView img_add_new;
    Button btn_less,btn_more,btn_reg_cls,btn_save;
    LinearLayout lay_account_info,lay_more;
    Spinner spnPrefix,spn_crdr,spncc,spn_cr_dr,spn_Bank_AccountType,spnccs,cprefix;
    /**
     * Parsed reply of the update request; it is only read inside the update task to pull out the
     * "success" code.
     */
    private JSONObject json;
    /**
     * Created fresh in the save handler just before the update task starts, and stays null until
     * the first save attempt.
     */
    private HTTPURLConnection service;
    /**
     * Result code of the last update. The task sets it to -1 before parsing, and onPostExecute
     * treats 1 as saved, 2 as a duplicate mobile number, -1 as a failed save, and any other value
     * as a duplicate name.
     */
    int success=0;
    TextView txt_date_opening,txt_date_birth,txt_date_anniversary;
    LinearLayout lay_date_opening;
    /**
     * Raw reply of the sub category list request, parsed by ListDrwaer_for_outlet_list. It is set
     * to "" on a network error, which makes the parser's JSONObject constructor throw and leaves
     * the dialog empty.
     */
    String jsonResult5 = "";
    /**
     * Raw reply of the record-details request, parsed by ListDrawer_for_supplier_details.
     */
    String jsonResult  = "";
    /**
     * The fields from here down mirror the record's columns. They are filled first from the server
     * record, then overwritten from the form when the user saves.
     */
    String sel_cc_id = "";
    String sel_cgrrp_id = "";
    String sel_cdrd_id = "";
    String cemail = "";
    String supplier_id = "";
    String hotel_id = "";
    String ledger_name ="";
    String country ="";
    String state ="";
    String contact_num ="";
    String city ="";
    String addressline1 ="";
    String addressline2 ="";
    String adharno ="";
    String user_id = "";
    String bank_accountno = "";
    String opening_bal_amt = "";
    String opening_credit_debit = "";
    String opening_bal_date = "";
    String AccountGroup = "";
    String bankname = "";
    String IFSCno = "";
    String account_sub_group = "";
    Spinner spn_designation;
    /**
     * Raw reply of the category chooser request, parsed by ListDrwaer_spn_outlet_list.
     */
    String jsonResult6 = "";
    /**
     * Only ever set from the loaded record, so the same value the server returned is posted back
     * on save.
     */
    String GSTno="";
    String OPening_bal="";
    String prefix="";
    String CountryCode="";
    String crdr="";
    String account_type="";
    String contactpref="";
    String contacname="";
    String contactpnum="";
    String contactpdesgn="";
    /**
     * Raw reply of the ledger-name suggestion request, parsed by ListDrwaer_for_med_nameAuto.
     */
    String jsonResultmed = "";
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    /**
     * Today's date captured in onCreate, with month zero-based as Calendar returns it. The date
     * picker is created with these values, and onDateSet does not update them.
     */
    private int year;
    private int month;
    private int day;

    LinearLayout lay_sub_cats,lay_cats;
    Spinner spn_cat,spn_cgroup;
    /**
     * Set only inside onCreateDialog when dialog id 999 is first created.
     */
    DatePickerDialog datepick=null;
    /**
     * Set to "openingdate" before the picker opens; showDate checks it but writes the same label
     * in either branch.
     */
    String flag = "";
    /**
     * cat_dailog holds whichever chooser was created last, either by alert_select or by alert_cat.
     * A successful category or sub category save dismisses it through this field.
     */
    AlertDialog cat_dailog,subcat_dailog;
    private Calendar calendar;
    /**
     * Name inputs of the add-category and add-sub-category dialogs. They are replaced every time
     * those dialogs are built, so the suggestion parsers always target the latest dialog.
     */
    AutoCompleteTextView et_table_nm,et_table_nm_sub;
    /**
     * Built when the activity instance is created, so splash.ip_address is read at that moment and
     * later changes to it do not affect this address.
     */
    private String path = "http://"+splash.ip_address+"/modify_cust_exp_master.php";
    AlertDialog m_grp_dailog,m_grp_dailog_sub;
    /**
     * Loaded Cr/Dr marker; "1" selects the first entry of spn_cr_dr and any other value selects
     * the second.
     */
    String OpeningBalanceCrDr = "";
    ProgressDialog pDialog8,pDialog7;
    /**
     * Raw reply of the save-sub-category request, read by ListDrwaer_for_save_menu_sub after the
     * progress dialog closes.
     */
    String jsonResultsv_sub = "";
    String OutletName = "";
    String OutletID = "";
    String jsonResult7 = "";
    /**
     * Sub category name typed in the add dialog; accessWebService_table_sub replaces it with its
     * URL-encoded form before building the request.
     */
    String table_name_sub = "";
    String jsonResultmed_sub = "";
    /**
     * Category id picked in the add-sub-category spinner. It keeps its value across dialog
     * openings, and the sub category save refuses to run while it is empty.
     */
    String sel_cat_id = "";
    String jsonResultsv = "";
    String table_name = "";
    String jsonResultmed2 = "";
    /**
     * "1" when spn_cr_dr shows exactly "Cr" at save time, otherwise "0".
     */
    String str_cr_dr = "";
    /**
     * The parsers and the record loader reuse these as scratch fields, so after a loop they hold
     * the values of the last JSON entry processed.
     */
    String SubCategoryName = "",SubCategoryId = "",sub_cat_name = "",cat_name = "",sub_cat_id = "",cat_id = "";
    String str_sub_cat_id = "",str_cat_id = "",CategoryName = "",CategoryId = "";
    /**
     * Categories shown in spn_cat of the add-sub-category dialog. get_cat_List_spn clears it and
     * ListDrwaer_spn_sub_list appends to it.
     */
    List<StringWithTag>  outlet_list = new ArrayList<StringWithTag>();
    String Designation = "",DesignationName = "",DesignationId = "";
    String jsonResult9 = "";
    String sel_designation_id = "";
    ArrayAdapter<StringWithTag> adap_d,adap;
    /**
     * Designation entries fed to spn_designation; cleared by get_desig and appended by
     * ListDrwaer_for_pay_list.
     */
    List<StringWithTag>  pay_list = new ArrayList<StringWithTag>();
    /**
     * Binds the views, shows today's date in the opening-date label, wires every listener, and
     * only then starts loading the record. When the load finishes, the form fields are replaced
     * with the stored values, including any text typed before the reply came back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_customer_exp);
        // Must be read before get_supplier_details runs at the end of this method, because that
        // call concatenates it into the request address.
        supplier_id = getIntent().getStringExtra("supplier_id");
        txt_cat_id = (TextView)findViewById(R.id.txt_cat_id);
        txt_sub_cat_id = (TextView)findViewById(R.id.txt_sub_cat_id);
        txt_cat_sub_cat = (TextView)findViewById(R.id.txt_cat_sub_cat);
        lay_cat_sub_cat = (LinearLayout)findViewById(R.id.lay_cat_sub_cat);
        lay_opening_date = (LinearLayout)findViewById(R.id.lay_opening_date);
        img_add_new = (ImageView)findViewById(R.id.img_add_new);
        et_ledger_name = (AutoCompleteTextView)findViewById(R.id.et_ledger_name);
        et_mobile = (AutoCompleteTextView)findViewById(R.id.et_mobile);
        et_country = (AutoCompleteTextView)findViewById(R.id.et_country);
        et_state = (AutoCompleteTextView)findViewById(R.id.et_state);
        et_city = (AutoCompleteTextView)findViewById(R.id.et_city);
        et_addressline1 = (AutoCompleteTextView)findViewById(R.id.et_addressline1);
        et_address_line2 = (AutoCompleteTextView)findViewById(R.id.et_address_line2);
        et_email = (AutoCompleteTextView)findViewById(R.id.et_email);
        et_opening_bal = (EditText) findViewById(R.id.et_opening_bal);
        et_bankacno = (AutoCompleteTextView)findViewById(R.id.et_bankacno);
        et_banknm = (AutoCompleteTextView)findViewById(R.id.et_banknm);
        et_bankIFSC = (AutoCompleteTextView)findViewById(R.id.et_bankIFSC);
        et_ledger_name_supply = (AutoCompleteTextView)findViewById(R.id.et_ledger_name_supply);
        et_mobile_contact = (AutoCompleteTextView)findViewById(R.id.et_mobile_contact);
        et_contactperson_designation = (AutoCompleteTextView)findViewById(R.id.et_contactperson_designation);
        spnPrefix = (Spinner)findViewById(R.id.spnPrefix);
        spncc = (Spinner)findViewById(R.id.spncc);
        spn_crdr = (Spinner)findViewById(R.id.spn_crdr);
        spn_Bank_AccountType = (Spinner)findViewById(R.id.spn_Bank_AccountType);
        spnccs = (Spinner)findViewById(R.id.spnccs);
        cprefix = (Spinner)findViewById(R.id.cprefix);
        btn_more = (Button)findViewById(R.id.btn_more);
        btn_save = (Button)findViewById(R.id.btn_save);
        btn_reg_cls = (Button)findViewById(R.id.btn_reg_cls);
        btn_less = (Button)findViewById(R.id.btn_less);
        txt_date_birth = (TextView) findViewById(R.id.txt_date_birth);
        txt_date_anniversary = (TextView) findViewById(R.id.txt_date_anniversary);
        txt_date_opening = (TextView) findViewById(R.id.txt_date_opening);
        spn_cr_dr = (Spinner)findViewById(R.id.spn_cr_dr);
        lay_account_info = (LinearLayout)findViewById(R.id.lay_account_info);
        lay_date_opening = (LinearLayout)findViewById(R.id.lay_date_opening);
        lay_more = (LinearLayout)findViewById(R.id.lay_more);
        // Calendar.MONTH is zero-based, so showDate gets month + 1. For example, a MONTH of 0 is
        // written as 1 in the day-month-year label.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // flag is still "" here, so showDate takes its else branch, which formats the label the
        // same way.
        showDate(year, month + 1, day);
        spn_designation = (Spinner)findViewById(R.id.spn_designation);

        // Opens the small chooser from which the user can add a new category or a new sub
        // category.
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_select();
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // btn_more and btn_less swap visibility so only one of them shows at a time, while
        // lay_more follows the expanded state.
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

        // Tapping the category label starts the category chooser, which then chains into the sub
        // category chooser.
        lay_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_cat();
            }
        });

        // Fires a suggestion request on every text change, including the setText calls made when
        // the record loads and when a suggestion is picked. No request is cancelled, so replies
        // may arrive in any order.
        et_ledger_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Uri.encode escapes spaces and reserved characters so the typed name cannot break
                // the query string of the suggestion address.
                String med_name = Uri.encode(et_ledger_name.getText().toString().trim());
                accessWebService_for_menu_table_Auto(med_name);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Both opening-date containers set the same flag and open the same picker dialog.
        lay_opening_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "openingdate";
                setDate(view);
            }
        });

        lay_date_opening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "openingdate";
                setDate(view);
            }
        });

        // Checks run in order, name first, then category id, then sub category id, and only the
        // first missing value is reported. Nothing is copied or sent until all three are present.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_ledger_name.getText().toString().trim().equals("")){
                    Toast.makeText(modify_customer_exp.this,"Please Enter name",Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();
                }
                else  if (txt_cat_id.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_customer_exp.this,"Please Select Category",Toast.LENGTH_SHORT).show();
                }
                else  if (txt_sub_cat_id.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_customer_exp.this,"Please Select Sub Category",Toast.LENGTH_SHORT).show();
                }
                else {
                    // hotel_id and user_id come from the login preferences, replacing the hotel id
                    // that the loaded record put in hotel_id.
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
                    // The spinners are read by their displayed text, so the values posted are the
                    // labels exactly as they appear in the spinner items.
                    prefix = spnPrefix.getSelectedItem().toString().trim();
                    CountryCode = spncc.getSelectedItem().toString().trim();
                    IFSCno = et_bankIFSC.getText().toString().trim();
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
                    str_cat_id = txt_cat_id.getText().toString().trim();
                    str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();
                    // The untrimmed selection is compared with "Cr" exactly, so any other label,
                    // including different case, posts "0".
                    if(spn_cr_dr.getSelectedItem().toString().equals("Cr"))
                        str_cr_dr = "1";
                    else
                        str_cr_dr = "0";
                    // A new connection helper is made for each save, and the update task reads it
                    // from this field in doInBackground.
                    service = new HTTPURLConnection();
                    new PostDataToServer_update_supplier().execute();
                }
            }
        });
        // Started last so all views are bound before the reply arrives and
        // ListDrawer_for_supplier_details writes into them.
        get_supplier_details();
    }

    /**
     * Clears the designation list before fetching, because ListDrwaer_for_pay_list only appends
     * entries to it.
     */
    public void get_desig() {
        pay_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_desig_spn.php?hotel_id="+hotel_id;
        new JsonReadTask_for_pay_List().execute(url);
    }

    /**
     * Builds the designation spinner from jsonResult9. A missing or empty "result" array installs
     * an empty adapter. Otherwise each entry becomes a StringWithTag of its Name and DesignationId
     * with an empty third argument. A reply that is not JSON, including "" after a network error,
     * throws at the constructor, and the spinner is left as it was.
     */
    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if(jsonMainNode == null || jsonMainNode.length() == 0) {
                pay_list.clear();
                adap_d = new ArrayAdapter<StringWithTag>(this,R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            }
            else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    DesignationId= jsonChildNode.optString("DesignationId");
                    DesignationName = jsonChildNode.optString("Name");

                    pay_list.add(new StringWithTag(DesignationName , DesignationId ,""));
                }

                adap_d = new ArrayAdapter<StringWithTag>(this,R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Shows a cancelable chooser with two actions. It is stored in cat_dailog so that a successful
     * save in either add dialog can close this chooser as well.
     */
    public  void alert_select(){
        View alertLayout = getLayoutInflater().inflate(R.layout.select_cat_sub_cat, null);

        TextView txt_add_cat = alertLayout.findViewById(R.id.txt_add_cat);
        TextView txt_add_subcat = alertLayout.findViewById(R.id.txt_add_subcat);

        AlertDialog.Builder m_cat_builder = new AlertDialog.Builder(this);
        m_cat_builder.setView(alertLayout);
        m_cat_builder.setCancelable(true);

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

        cat_dailog = m_cat_builder.create();
        cat_dailog.show();
    }

    /**
     * Builds the add-sub-category dialog. It binds a fresh name field and category spinner, wires
     * suggestions and save, then starts loading the category list into the spinner before showing
     * the dialog. The spinner stays empty until that reply arrives.
     */
    public  void alert_table_sub(){
        View alertLayout = getLayoutInflater().inflate(R.layout.sub_cat_pop, null);

        Button btn_reg_cls = alertLayout.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = alertLayout.findViewById(R.id.btn_m_grp_save);
        et_table_nm_sub = alertLayout.findViewById(R.id.et_table_nm);
        spn_cat = alertLayout.findViewById(R.id.spn_cat);
        // Runs when the user picks a category, and also when an adapter is first set and the
        // spinner selects its first item. This means sel_cat_id is normally filled as soon as the
        // categories load.
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
                Object item = a.getItemAtPosition(position);
                StringWithTag cg = (StringWithTag)item;
                // The tag must be numeric text or parseInt throws. Converting through int
                // normalises it, so a tag of "007" is stored as "7".
                int cat_id = Integer.parseInt(cg.tag.toString());
                sel_cat_id = Integer.toString(cat_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Posted so that focus and the keyboard request run after the current UI message, once the
        // dialog has put the field in a window. Asking earlier may have no effect.
        et_table_nm_sub.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm_sub.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        et_table_nm_sub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each change requests sub category suggestions for the encoded text; replies fill
                // et_table_nm_sub's dropdown through ListDrwaer_for_med_nameAuto_sub.
                String med_name = Uri.encode(et_table_nm_sub.getText().toString().trim());
                accessWebService_for_menu_table_Auto_sub(med_name);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Not cancelable and, below, not closable by touching outside, so the dialog only closes
        // through its close button or a successful save.
        AlertDialog.Builder m_grp_builder = new AlertDialog.Builder(this);
        m_grp_builder.setView(alertLayout);
        m_grp_builder.setCancelable(false);

        m_grp_dailog_sub = m_grp_builder.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleSoftInput flips the keyboard state, so with the keyboard up from the focus
                // request it is hidden as the dialog closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                m_grp_dailog_sub.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the name first, then the category id; sel_cat_id may still hold a value
                // from an earlier opening of this dialog.
                if (et_table_nm_sub.getText().toString().trim().equals("")){
                    final Toast toast = Toast.makeText(modify_customer_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                }
                else if (sel_cat_id.trim().equals("")){
                    final Toast toast = Toast.makeText(modify_customer_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                }
                else {
                    // Stored in a field because accessWebService_table_sub reads the name from
                    // table_name_sub rather than from a parameter.
                    table_name_sub = et_table_nm_sub.getText().toString().trim();
                    accessWebService_table_sub("0");
                }
            }
        });
        // Fetch is started after the listeners are wired, so the automatic first selection on
        // adapter load reaches the spinner listener and sets sel_cat_id.
        get_cat_List_spn();
        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();
    }

    /**
     * Empties outlet_list before the fetch because ListDrwaer_spn_sub_list appends to it and then
     * hands the same list to a new adapter.
     */
    public void get_cat_List_spn() {
        outlet_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id="+hotel_id;
        Log.d("catttid",url);
        new JsonReadTask_for_spn_cat_list().execute(url);
    }

    /**
     * Fills spn_cat from jsonResult7 with CategoryName as text and CategoryId as tag. When the
     * array is missing or empty, no adapter is set, so the spinner keeps what it had.
     */
    public void ListDrwaer_spn_sub_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode != null && jsonMainNode.length() !=0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    OutletID= jsonChildNode.optString("CategoryId");
                    OutletName = jsonChildNode.optString("CategoryName");

                    outlet_list.add(new StringWithTag(OutletName , OutletID,""));
                    Log.d("catttid",OutletID);
                }
                adap = new ArrayAdapter<StringWithTag>(this,R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);
            }
        } catch (JSONException e) {
            //do nothing
        }
    }

    /**
     * URL-encodes the sub category name in place, so table_name_sub holds the encoded form
     * afterwards. For example, "Tea Bags" becomes "Tea+Bags". hotel_id, user_id and sel_cat_id are
     * appended as they are, without encoding.
     */
    public void accessWebService_table_sub(String table_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        final String user_id = splash.loginPreferences.getString("login_id", "");

        try {
            table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String sub_cat_url = "http://" +splash.ip_address+"/save_subcat_exp.php?table_name="+table_name_sub+"&hotel_id="+hotel_id+"&user_id="+user_id+"&cat_id="+sel_cat_id;
        Log.d("autourl",sub_cat_url);
        new JsonReadTask_for_save_menu_sub().execute(sub_cat_url);
    }

    /**
     * Reads every entry of the save reply. "X" means the name already exists and keeps the dialog
     * open. Any other response text is treated as success, closing both the add dialog and the
     * chooser. An empty or missing array does nothing at all.
     */
    public void ListDrwaer_for_save_menu_sub() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv_sub);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response_msg = jsonChildNode.optString("response");

                if(response_msg.equals("X")) {
                    final Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();
                }
                else {
                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    final Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Sub Category Saved Successfully");
                    // Asks the window to keep the soft keyboard hidden now that the dialog holding
                    // the focused field has gone.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Saves a new sub category. A non-cancelable progress dialog blocks further taps until the
     * reply is parsed. The reply is passed through jsonResultsv_sub rather than the task result,
     * which stays null.
     */
    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog8 = new ProgressDialog(modify_customer_exp.this);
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
                // Any HTTP status is read as a body; only thrown exceptions reset the field to "",
                // which the parser then fails on quietly.
                jsonResultsv_sub = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv_sub = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv_sub = "";
                e.printStackTrace();
            } finally {
                // Runs whether or not the request succeeded, releasing the client's connections
                // before the task ends.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Concatenates the body line by line. readLine drops line breaks, so a multi-line reply is
         * joined with no separators. The bytes are decoded with the platform default charset, and
         * a read error returns whatever was collected before it.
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

        /**
         * onPostExecute runs on the UI thread after doInBackground, so the field it wrote is
         * already set when the parser reads it.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            pDialog8.dismiss();
            ListDrwaer_for_save_menu_sub();
        }
    }

    /**
     * med_name arrives already encoded by Uri.encode in the caller, so it is appended directly;
     * hotel_id is appended as it is.
     */
    public void accessWebService_for_menu_table_Auto_sub(String med_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        final String sale_url = "http://" +splash.ip_address+"/subcat_exp_auto.php?"+"name="+med_name+"&hotel_id="+hotel_id;
        new JsonReadTask_for_med_nameAuto_sub().execute(sale_url);
    }

    /**
     * Has no progress dialog so typing is not blocked. Only IOException is caught, which also
     * covers ClientProtocolException since it is a subclass. Several requests can be in flight,
     * and whichever reply is parsed last sets the dropdown.
     */
    private class JsonReadTask_for_med_nameAuto_sub extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed_sub = inputStreamToString(response.getEntity().getContent()).toString();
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

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto_sub();
        }
    }
    /**
     * Turns the "Name" values into a sorted suggestion list for et_table_nm_sub. menu_list starts
     * empty because menu_item is empty, so it receives every name in server order, duplicates
     * included.
     */
    public void ListDrwaer_for_med_nameAuto_sub() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_sub);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }

            String[] list_name = new String[jsonMainNode.length()];
            ArrayList<String> menu_item = new ArrayList<>();
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(menu_item));

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                list_name[i] = jsonChildNode.optString("Name");
                menu_list.add(list_name[i]);
            }

            // Natural String order is case-sensitive, so all capitalised names sort before
            // lowercase ones; "Zinc" comes before "apple".
            Collections.sort(menu_list);

            // getView is overridden only to force black text in the dropdown rows.
            ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // With a threshold of 1 the dropdown can appear after a single typed character.
            et_table_nm_sub.setThreshold(1);
            et_table_nm_sub.setAdapter(adapter_state);
            adapter_state.notifyDataSetChanged();
            et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The clicked position refers to the filtered dropdown, not to menu_list. For
                    // example, if only "Tea" remains visible it is at position 0, but indexOf
                    // finds its real index, such as 3, in menu_list.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String selected_txt  = menu_list.get(position).toString().trim();
                    et_table_nm_sub.setText(selected_txt);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Builds the add-category dialog, which works like the sub category one but without a category
     * spinner. It wires suggestions from cat_exp_auto.php and saves through
     * accessWebService_table.
     */
    public  void alert_table(){
        View alertLayout = getLayoutInflater().inflate(R.layout.cat_exp_pop, null);

        Button btn_reg_cls = alertLayout.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = alertLayout.findViewById(R.id.btn_m_grp_save);
        et_table_nm = alertLayout.findViewById(R.id.et_table_nm);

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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This local shadows the table_name field; only the encoded text is used, and only
                // for the suggestion request.
                String table_name = Uri.encode(et_table_nm.getText().toString().trim());
                accessWebService_for_menu_table_Auto2(table_name);
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        AlertDialog.Builder m_grp_builder = new AlertDialog.Builder(this);
        m_grp_builder.setView(alertLayout);
        m_grp_builder.setCancelable(false);

        m_grp_dailog = m_grp_builder.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                m_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty name is rejected here; a duplicate is reported by the server
                // through the "X" response.
                if (et_table_nm.getText().toString().trim().equals("")){
                    final Toast toast = Toast.makeText(modify_customer_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                }
                else {
                    // The field receives the raw name, which accessWebService_table then replaces
                    // with its encoded form.
                    table_name = et_table_nm.getText().toString().trim();
                    accessWebService_table("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();

    }

    /**
     * URL-encodes table_name in place, so a name with spaces such as "Office Rent" is sent as
     * "Office+Rent". table_id is appended as given, and the only caller passes "0".
     */
    public void accessWebService_table(String table_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        final String user_id = splash.loginPreferences.getString("login_id", "");

        try {
            table_name = URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        final String sale_url = "http://" +splash.ip_address+"/save_cat_exp.php?"+"table_name="+table_name+"&hotel_id="+hotel_id+"&user_id="+user_id+"&table_id="+table_id;
        Log.d("autourl",sale_url);
        new JsonReadTask_for_save_menu().execute(sale_url);
    }

    /**
     * Same handling as the sub category save: "X" keeps the add dialog open with a duplicate
     * message, and anything else closes it and the chooser. A reply that is not JSON is ignored
     * without a message.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String response_msg = jsonChildNode.optString("response");

                if(response_msg.equals("X")) {
                    final Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();
                }
                else {
                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();
                    final Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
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
     * Saves a new category behind a non-cancelable progress dialog, and passes the reply through
     * jsonResultsv.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(modify_customer_exp.this);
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

        /**
         * Joins the reply lines without separators, using the platform default charset.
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

        /**
         * Closes the progress dialog before parsing, so it goes away even when the parser finds
         * nothing to act on.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }

    /**
     * med_name is already encoded by the caller; this request feeds category suggestions into
     * et_table_nm.
     */
    public void accessWebService_for_menu_table_Auto2(String med_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        final String sale_url = "http://" +splash.ip_address+"/cat_exp_auto.php?"+"name="+med_name+"&hotel_id="+hotel_id;
        new JsonReadTask_for_med_nameAuto2().execute(sale_url);
    }

    /**
     * Fetches category suggestions without blocking input; a failed request leaves "" in
     * jsonResultmed2 and the parser then does nothing.
     */
    private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed2 = inputStreamToString(response.getEntity().getContent()).toString();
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

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto2();
        }
    }
    /**
     * Builds the sorted, case-sensitive category suggestion list for et_table_nm. Duplicates from
     * the server are kept, and a reply that is not JSON leaves the previous dropdown in place.
     */
    public void ListDrwaer_for_med_nameAuto2() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed2);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }

            String[] list_name = new String[jsonMainNode.length()];
            ArrayList<String> menu_item = new ArrayList<>();
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(menu_item));

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                list_name[i] = jsonChildNode.optString("Name");
                menu_list.add(list_name[i]);
            }

            Collections.sort(menu_list);

            ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter_state);
            adapter_state.notifyDataSetChanged();
            // Maps the filtered dropdown position back to menu_list with indexOf before reading
            // the name.
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String display_name= menu_list.get(position).toString().trim();
                    et_table_nm.setText(display_name);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Creates the category chooser and stores it in cat_dailog before fetching, because the row
     * click handlers dismiss it through that field. Rows are added only when the reply is parsed,
     * after the dialog is already showing.
     */
    public  void alert_cat(){
        View alertLayout = getLayoutInflater().inflate(R.layout.cat_sel_pop, null);
        lay_cats = alertLayout.findViewById(R.id.lay_cats);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertLayout);
        builder.setCancelable(true);
        cat_dailog = builder.create();
        get_cat_List();
        cat_dailog.show();
    }

    /**
     * Creates the sub category chooser in subcat_dailog. Its rows come from get_sub_cat_List and
     * depend on the category id just placed in txt_cat_id.
     */
    public  void alert_sub_cat(){
        View alertLayout = getLayoutInflater().inflate(R.layout.sub_cat_sel_pop, null);
        lay_sub_cats = alertLayout.findViewById(R.id.lay_sub_cats);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertLayout);
        builder.setCancelable(true);
        subcat_dailog = builder.create();
        get_sub_cat_List();
        subcat_dailog.show();
    }

    /**
     * Clears old rows first, since ListDrwaer_for_outlet_list only adds rows. The category id is
     * read from txt_cat_id at call time and appended without encoding.
     */
    public void get_sub_cat_List() {
        lay_sub_cats.removeAllViews();
        String cat_id =  txt_cat_id.getText().toString().trim();
        String url = "http://" + splash.ip_address + "/get_subcates_from_cat.php?cat_id="+cat_id;
        Log.d("getlist",url);
        new JsonReadTask_for_paymode_List().execute(url);
    }

    /**
     * Adds one tappable row per sub category from jsonResult5. Each row keeps its own id and name
     * in its TextViews, so the click reads them from the row, not from the scratch fields
     * overwritten by the loop.
     */
    public void ListDrwaer_for_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode != null && jsonMainNode.length() !=0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    SubCategoryId = jsonChildNode.optString("SubCategoryId");
                    SubCategoryName = jsonChildNode.optString("SubCategoryName");

                    final View layView = getLayoutInflater().inflate(R.layout.item_view, null);
                    final TextView txt_name = (TextView) layView.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView) layView.findViewById(R.id.txt_id);

                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);

                    lay_sub_cats.addView(layView);

                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Appends to the label the category click just set. For example,
                                // "Food" followed by tapping "Snacks" gives "Food : Snacks".
                                String val = txt_cat_sub_cat.getText().toString().trim() + " : "+txt_name.getText().toString().trim();
                                txt_cat_sub_cat.setText(val);
                                txt_sub_cat_id.setText(txt_id.getText().toString().trim());
                            subcat_dailog.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            //do nothing
        }
    }

    /**
     * Clears previous category rows before requesting the list for the logged-in hotel, because
     * ListDrwaer_spn_outlet_list only appends.
     */
    public void get_cat_List() {
        lay_cats.removeAllViews();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id="+hotel_id;
        Log.d("catttid",url);
        new JsonReadTask_for_spn_outlet_list().execute(url);

    }

    /**
     * Adds one tappable row per category from jsonResult6. A missing or empty array leaves the
     * chooser blank, and a reply that is not JSON is ignored.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode != null && jsonMainNode.length() !=0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    CategoryId = jsonChildNode.optString("CategoryId");
                    CategoryName = jsonChildNode.optString("CategoryName");

                    final View layView = getLayoutInflater().inflate(R.layout.item_view, null);
                    final TextView txt_name = (TextView) layView.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView) layView.findViewById(R.id.txt_id);

                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);

                    lay_cats.addView(layView);

                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The label is replaced with the category name alone so the sub
                            // category click can append " : name" to it.
                            txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
                            txt_cat_id.setText(txt_id.getText().toString().trim());
                            // Clearing the sub category id makes save reject the form until a sub
                            // category of the newly chosen category is picked.
                            txt_sub_cat_id.setText("");
                            cat_dailog.dismiss();
                            // The category chooser is dismissed first, then the sub category
                            // chooser opens for the id just stored.
                            alert_sub_cat();
                        }
                    });
                }
            }
        } catch (JSONException e) {
            //do nothing
        }
    }

    /**
     * Requests ledger-name suggestions. med_name is already encoded by the caller and is sent as
     * LedgerName together with the logged-in hotel id.
     */
    public void accessWebService_for_menu_table_Auto(String med_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        final String sale_url = "http://" +splash.ip_address+"/cust_exp_name_auto.php?"+"LedgerName="+med_name+"&hotel_id="+hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(sale_url);
    }

    /**
     * Fills et_ledger_name's dropdown with the sorted "LedgerName" values, keeping duplicates.
     * Picking one sets the field text, which fires the text watcher and starts another suggestion
     * request.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }

            String[] list_name = new String[jsonMainNode.length()];
            ArrayList<String> menu_item = new ArrayList<>();
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(menu_item));

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                list_name[i] = jsonChildNode.optString("LedgerName");
                menu_list.add(list_name[i]);
            }

            Collections.sort(menu_list);

            ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_ledger_name.setThreshold(1);
            et_ledger_name.setAdapter(adapter_state);
            adapter_state.notifyDataSetChanged();
            et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Converts the filtered dropdown position into the item's index in menu_list
                    // before reading it.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String selected_txt  = menu_list.get(position).toString().trim();
                    et_ledger_name.setText(selected_txt);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Fetches ledger-name suggestions without any progress dialog, and leaves "" in jsonResultmed
     * on a network error.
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
         * Collects the whole body into one string with line breaks removed.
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }
    }
    // Dialog id 999 is the opening-date picker built in onCreateDialog
    private void setDate(View v) {
        // The Activity builds dialog 999 through onCreateDialog only the first time and reuses it
        // afterwards. The picker therefore keeps the date last chosen in it, not the label text.
        showDialog(999);
    }

    /**
     * Any id other than 999 returns null, so no dialog is shown for it.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            datepick= new DatePickerDialog(this, myDateListener, year, month, day);
            return datepick;
        }
        return null;
    }

    /**
     * DatePicker reports a zero-based month, which is shifted by one before formatting. Only the
     * label changes; year, month and day keep their onCreate values.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker datePicker,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    showDate(selectedYear, selectedMonth+1, selectedDay);
                }
            };

    /**
     * Writes day-month-year with no zero padding. For example, day 5 of month 3 is shown as "5-3-"
     * followed by the year. The label text is posted as the opening balance date on save.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("openingdate")){
            txt_date_opening.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
        else {
            txt_date_opening.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
    }

    /**
     * supplier_id is appended without encoding. The reply lands in jsonResult and is parsed by
     * ListDrawer_for_supplier_details.
     */
    private void get_supplier_details() {
        String url = "http://" + splash.ip_address + "/get_cust_exp_details.php?supplier_id="+supplier_id;
        Log.d("outurl",url);
        new JsonReadTask_for_supplier_details().execute(url);

    }

    /**
     * Loads the record without a progress dialog, so the form is usable, and shows the default
     * values, until the reply is parsed.
     */
    private class JsonReadTask_for_supplier_details extends AsyncTask<String, Void, String> {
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
            ListDrawer_for_supplier_details();
        }
    }

    /**
     * Copies each entry of "result" into the shared fields and the form, so with several entries
     * the last one wins. A missing or empty array leaves the form as onCreate set it. Setting
     * et_ledger_name here also fires its text watcher and so a suggestion request.
     */
    private void ListDrawer_for_supplier_details() {
        JSONObject jsonResponse;
        try {
            JSONArray jsonMainNode;
            jsonResponse = new JSONObject(jsonResult);
            jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode != null && jsonMainNode.length() !=0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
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
                    OpeningBalanceCrDr = jsonChildNode.optString("OpeningBalanceCrDr");
                    account_type = jsonChildNode.optString("Bank_AccountType");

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
                    // The stored date string replaces today's date as is, whatever format the
                    // server used.
                    txt_date_opening.setText(opening_bal_date);
                    et_ledger_name_supply.setText(contacname);
                    et_mobile_contact.setText(contactpnum);
                    et_contactperson_designation.setText(contactpdesgn);


                    // Maps the stored prefix to a spinner index: "Mr." gives 0, "Mrs." gives 1,
                    // and anything else, including an empty value, gives 2. cprefix below uses the
                    // same mapping.
                    if (prefix.equals("Mr.")){
                        spnPrefix.setSelection(0);
                    }
                    else     if (prefix.equals("Mrs.")){
                        spnPrefix.setSelection(1);
                    }
                    else {
                        spnPrefix.setSelection(2);
                    }

                    if (contactpref.equals("Mr.")){
                        cprefix.setSelection(0);
                    }
                    else     if (contactpref.equals("Mrs.")){
                        cprefix.setSelection(1);
                    }
                    else {
                        cprefix.setSelection(2);
                    }

                    et_opening_bal.setText(opening_bal_amt);
                    // Country code and bank account type are matched by their stored text through
                    // modify_employee.selectSpinnerValue rather than by a fixed index.
                    modify_employee.selectSpinnerValue(spncc, CountryCode);
                    modify_employee.selectSpinnerValue(spn_Bank_AccountType, account_type);
                    txt_cat_id.setText(cat_id);
                    txt_sub_cat_id.setText(sub_cat_id);
                    // Rebuilds the "category : sub category" label from the stored names, matching
                    // the format the chooser clicks produce.
                    txt_cat_sub_cat.setText(cat_name+ " : "+sub_cat_name);
                    // The save handler turns a selection reading "Cr" into "1", so index 0 pairs
                    // with a stored "1" whenever the first item is "Cr".
                    if (OpeningBalanceCrDr.equals("1")){
                        spn_cr_dr.setSelection(0);
                    }
                    else {
                        spn_cr_dr.setSelection(1);
                    }

                }
        }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Shown when the update reply carries success 2. Focus moves to the mobile field so the user
     * can change it or clear it.
     */
    private void alert_mob() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("This mobile number is already exist, please enter another mobile number or leave this field empty");

        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        et_mobile.requestFocus();
    }

    /**
     * Posts the edited record. Every value was captured from the form by the save handler on the
     * UI thread before execute, and doInBackground only reads those fields.
     */
    private class PostDataToServer_update_supplier extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Code 1 opens home with frg_flag "cust_exp" and closes this screen, so pressing back
            // does not return to the edited form.
            if(success == 1) {
                Toast.makeText(modify_customer_exp.this, "Modified Successfully", Toast.LENGTH_SHORT).show();
                Intent i = new Intent(getApplicationContext(), home.class);
                i.putExtra("frg_flag","cust_exp");
                startActivity(i);
                finish();
            }
            else if(success == 2){
                alert_mob();
            }
            else if (success == -1) {
                Toast.makeText(modify_customer_exp.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(modify_customer_exp.this, "This Name is Already Exist", Toast.LENGTH_SHORT).show();
                et_ledger_name.requestFocus();
            }
        }

        @Override
        protected Void doInBackground(Void... aurl) {
            // A new map is built per run. Keys are the names the server script expects, and
            // several differ from the field names, such as cemail, OPening_bal and supplierid.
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
            postDataParams.put("Bank_AccountType", account_type);
            postDataParams.put("ContactPerson_Prefix", contactpref);
            postDataParams.put("ContactPerson_Name", contacname);
            postDataParams.put("ContactPerson_Mobile",contactpnum);
            postDataParams.put("ContactPerson_Designation", contactpdesgn);
            postDataParams.put("str_cat_id", str_cat_id);
            postDataParams.put("str_sub_cat_id", str_sub_cat_id);
            postDataParams.put("supplierid", supplier_id);
            postDataParams.put("str_cr_dr", str_cr_dr);
            postDataParams.put("str_designation_id", sel_designation_id);
            // The helper returns the reply as a String, which is logged together with the sent
            // parameters before parsing.
            response = service.ServerData(path, postDataParams);
            Log.d("response_data", path + postDataParams);
            // Reset before parsing so that a reply which fails to decode or lacks "success" leaves
            // -1, which onPostExecute reports as an unsaved attempt.
            success = -1;
            try {
                // The reply is URL-decoded before JSON parsing, so a "+" in it becomes a space and
                // percent escapes become characters.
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
     * Fetches the category chooser list into jsonResult6 and then builds its rows with
     * ListDrwaer_spn_outlet_list.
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

        /**
         * Reads the body into one string, dropping line breaks and using the default charset.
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
            ListDrwaer_spn_outlet_list();
        }
    }

    /**
     * Fetches the sub categories of the chosen category into jsonResult5 and then adds the rows
     * with ListDrwaer_for_outlet_list.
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

        /**
         * Joins the reply lines into one string without separators.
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
            ListDrwaer_for_outlet_list();
        }
    }

    /**
     * Fetches categories for the add-sub-category spinner into jsonResult7 and then fills spn_cat
     * through ListDrwaer_spn_sub_list.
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
         * Collects the body line by line into one string.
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
            ListDrwaer_spn_sub_list();
        }
    }

    /**
     * Fetches designations into jsonResult9 and then fills spn_designation through
     * ListDrwaer_for_pay_list.
     */
    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {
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
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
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

        /**
         * Builds the reply string from the stream with line breaks removed; a read error returns
         * the part already read.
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
            ListDrwaer_for_pay_list();
        }
    }
}
