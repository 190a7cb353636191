/*
 * Collects a new ledger account (contact, address, bank, opening balance, ledger type, category
 * and sub-category) and posts it to save_ledger.php on the host in splash.ip_address. Lookups run
 * as AsyncTasks. Each task sends a query URL as a POST in the background and keeps the raw JSON
 * text in its own String field. It then calls a ListDrwaer_* method on the UI thread, which parses
 * that field into a spinner, an autocomplete list or tappable rows. Category and then sub-category
 * are picked through chained dialogs that write ids into txt_cat_id and txt_sub_cat_id, and
 * separate dialogs add new ones on the server. Saving copies the form into fields, posts them, and
 * acts on the success code in the reply.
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

public class add_ledger extends AppCompatActivity {
    AutoCompleteTextView et_table_nm,et_table_nm_sub;
    Button btn_reg_cls,btn_save,btn_more,btn_less;
    AlertDialog m_grp_dailog,m_grp_dailog_sub,cat_dailog,subcat_dailog;
    /**
     * Holds the JSON object parsed from the last save reply; it is written on the save task's
     * background thread.
     */
    private JSONObject json;
    /**
     * Replaced by a fresh HTTPURLConnection on every valid save click, just before the save task
     * starts, because that task's doInBackground calls ServerData on it.
     */
    private HTTPURLConnection service;
    AutoCompleteTextView et_bankacno,et_bankIFSC,et_banknm,et_ledger_name_supply,et_mobile_contact, et_contactperson_designation, et_ledger_name,et_mobile,et_country,et_state,et_city,et_addressline1,et_address_line2,et_email;
    Spinner spnPrefix,cprefix,spncc,spnccs,spn_Bank_AccountType,spn_cr_dr,spn_type,spn_designation,spn_cgroup,spn_crdr,spn_cat;
    EditText et_opening_bal;
    TextView txt_date_opening,txt_date_anniversary,txt_date_birth,txt_cat_id,txt_sub_cat_id,txt_cat_sub_cat;
    /**
     * Result code of the last save. The save task sets it to -1 before posting and overwrites it
     * only when the reply parses. onPostExecute then maps 1 to the saved path, -1 to a retry
     * message and any other value to the duplicate-name message.
     */
    int success=0;
    /**
     * sel_typ_id is the ledger type id taken from spn_type's selection; it stays empty until that
     * spinner reports one, and the save checks compare it with "1" and with "". Each jsonResult*
     * field carries one lookup's raw reply from its background task to its parser.
     */
    String jsonResult5="",SubCategoryId="",SubCategoryName="",sel_cdrd_id="",sel_typ_id="",Name="",TypeId="",jsonResult99="";
    String cemail="",jsonResult6="",hotel_id="",ledger_name="",country="",state="",contact_num="",city="",addressline1="",addressline2="",user_id="",bank_accountno="";
    String from_flg="",opening_credit_debit="",opening_bal_date="",AccountGroup="",bankname="",IFSCno="",jsonResultmed="",birthdate="",anniversar_date="",customer_grp="";
    String jsonResult="",GSTno="",OPening_bal="",prefix="",CountryCode="",crdr="",CustGroup="",account_type="",contactpref="",contacname="",contactpnum="",contactpdesgn="";
    /**
     * Matches ten characters shaped as five uppercase letters, four digits and one uppercase
     * letter, for example ABCDE1234F; Matcher.find would also accept that run inside a longer
     * string, while matches would not.
     */
    Pattern pattern=Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    Matcher matcher;
    /**
     * Filled by onCreateDialog the first time dialog id 999 is requested, then kept for reuse.
     */
    DatePickerDialog datepick=null;
    ArrayAdapter<StringWithTag> adap,adap_d;
    ProgressDialog pDialog6,pDialog7,pDialog8;
    /**
     * sel_cat_id is the category chosen in the add-sub-category spinner and keeps its value
     * between openings of that dialog.
     */
    String jsonResultsv_sub="",OutletName="",OutletID="",jsonResult7="",table_name_sub="",jsonResultmed_sub="",sel_cat_id="";
    /**
     * year, month and day hold the date on which onCreate ran, with month zero-based as Calendar
     * returns it; they seed the date picker.
     */
    String jsonResultsv="",table_name="",jsonResultmed2="";private int year;
    LinearLayout lay_more,lay_date_opening,lay_sub_cats,lay_cats,lay_opening_date,lay_account_info,lay_cat_sub_cat;
    ImageView img_add_new;
    private Calendar calendar;
    private int month,day;
    /**
     * flag tells showDate which date the picker is for; onCreate leaves it empty and both
     * opening-date rows set it to openingdate. str_cr_dr is the 1 or 0 sent for the Cr/Dr choice.
     */
    String str_cr_dr="",str_sub_cat_id="",str_cat_id="",CategoryName="",CategoryId="",flag="";
    /**
     * Built when the activity object is constructed, so it uses the value of splash.ip_address at
     * that moment rather than at save time.
     */
    private String path="http://"+splash.ip_address+"/save_ledger.php";
    /**
     * Ledger types for spn_type; accessWebService_for_types clears it before each fetch so a
     * reload does not append duplicates.
     */
    List<StringWithTag> pay_modlist=new ArrayList<StringWithTag>();
    /**
     * Categories for the add-sub-category spinner; get_cat_List_spn clears it before each fetch.
     */
    List<StringWithTag> outlet_list= new ArrayList<StringWithTag>();
    String DesignationName="",DesignationId="",jsonResult9="",sel_designation_id="";
    /**
     * Designations for spn_designation, cleared by get_desig and rebuilt by
     * ListDrwaer_for_pay_list.
     */
    List<StringWithTag> pay_list= new ArrayList<StringWithTag>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            // Every view is bound first because the listeners registered below, and the lookups
            // started at the end, dereference these fields.
            super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ledger);
        // from_flg decides where a successful save goes: the value search closes back to the
        // calling screen, and any other value opens home.
        from_flg=getIntent().getStringExtra("from_flg");

        txt_cat_id=(TextView) findViewById(R.id.txt_cat_id);
        txt_sub_cat_id=(TextView) findViewById(R.id.txt_sub_cat_id);
        txt_cat_sub_cat=(TextView) findViewById(R.id.txt_cat_sub_cat);
        lay_cat_sub_cat=(LinearLayout) findViewById(R.id.lay_cat_sub_cat);
        lay_opening_date=(LinearLayout) findViewById(R.id.lay_opening_date);
        et_ledger_name =(AutoCompleteTextView) findViewById(R.id.et_ledger_name);
        et_mobile =(AutoCompleteTextView) findViewById(R.id.et_mobile);
        et_country =(AutoCompleteTextView) findViewById(R.id.et_country);
        et_state =(AutoCompleteTextView) findViewById(R.id.et_state);
        et_city =(AutoCompleteTextView) findViewById(R.id.et_city);
        et_addressline1 =(AutoCompleteTextView) findViewById(R.id.et_addressline1);
        et_address_line2 =(AutoCompleteTextView) findViewById(R.id.et_address_line2);
        et_email =(AutoCompleteTextView) findViewById(R.id.et_email);
        et_opening_bal=(EditText) findViewById(R.id.et_opening_bal);
        et_bankacno =(AutoCompleteTextView) findViewById(R.id.et_bankacno);
        et_banknm =(AutoCompleteTextView) findViewById(R.id.et_banknm);
        et_bankIFSC =(AutoCompleteTextView) findViewById(R.id.et_bankIFSC);
        et_ledger_name_supply =(AutoCompleteTextView) findViewById(R.id.et_ledger_name_supply);
        et_mobile_contact =(AutoCompleteTextView) findViewById(R.id.et_mobile_contact);
        et_contactperson_designation =(AutoCompleteTextView) findViewById(R.id.et_contactperson_designation);
        spnPrefix=(Spinner) findViewById(R.id.spnPrefix);
        spncc=(Spinner) findViewById(R.id.spncc);
        spn_crdr=(Spinner) findViewById(R.id.spn_crdr);
        spn_designation=(Spinner) findViewById(R.id.spn_designation);
        img_add_new=(ImageView) findViewById(R.id.img_add_new);
        spn_type=(Spinner) findViewById(R.id.spn_type);
        spn_Bank_AccountType=(Spinner) findViewById(R.id.spn_Bank_AccountType);
        spnccs=(Spinner) findViewById(R.id.spnccs);
        cprefix=(Spinner) findViewById(R.id.cprefix);
        btn_more=(Button)findViewById(R.id.btn_more);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
        btn_less=(Button)findViewById(R.id.btn_less);
        txt_date_birth=(TextView) findViewById(R.id.txt_date_birth);
        txt_date_anniversary=(TextView) findViewById(R.id.txt_date_anniversary);
        txt_date_opening=(TextView) findViewById(R.id.txt_date_opening);
        spn_cr_dr =(Spinner) findViewById(R.id.spn_cr_dr);
        lay_account_info=(LinearLayout) findViewById(R.id.lay_account_info);
        lay_date_opening=(LinearLayout) findViewById(R.id.lay_date_opening);
        lay_more =(LinearLayout) findViewById(R.id.lay_more);
        // Seeds the picker with today's date. showDate receives month+1 because Calendar.MONTH
        // counts from 0, so the opening date shows today before the user picks anything.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year,month+1,day);
        // Tapping the category row starts the two-step pick: alert_cat lists categories, and a tap
        // on one of them opens alert_sub_cat.
        lay_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_cat();
            }
        });
        spn_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Round-tripping the tag through Integer.parseInt normalises it, so tag "07"
                // becomes "7" and the save checks against "1" still match. A non-numeric tag
                // throws NumberFormatException here.
                StringWithTag p = (StringWithTag) parent.getItemAtPosition(position);
                String cat_id = p.tag.toString();
                int seid = Integer.parseInt(cat_id);
                sel_typ_id=Integer.toString(seid);
                Log.d("sel_typ_id",sel_typ_id);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        et_ledger_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change starts another ledger_name_auto.php request, including the setText
                // made when a suggestion is chosen. Uri.encode escapes the typed text, so a space
                // goes out as %20.
                String temp=et_ledger_name.getText().toString().trim();
                String cname=Uri.encode(temp);
                accessWebService_for_menu_table_Auto(cname);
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
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_select();
            }
        });
        // The optional section starts collapsed; btn_more and btn_less flip it and swap which of
        // the two buttons is visible.
        lay_more.setVisibility(View.GONE);
        // Both opening-date rows set flag before opening the picker, so showDate knows which date
        // the chosen value belongs to.
        lay_date_opening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag="openingdate";
                setDate(v);
            }
        });
        lay_opening_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag="openingdate";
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
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: name, then category and
                // sub-category only when the type id is "1", then whether any type is chosen. With
                // type "2" and no category, checks two and three are skipped and the save goes
                // ahead with empty category ids. With no type chosen, sel_typ_id is empty, so only
                // the fourth check fires.
                if(et_ledger_name.getText().toString().trim().equals(""))
                {
                    Toast.makeText(add_ledger.this, "Please Enter name", Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();

                }
                else if(txt_cat_id.getText().toString().trim().equals("")&&sel_typ_id.equals("1"))
                {
                    Toast.makeText(add_ledger.this, "Please Select Category", Toast.LENGTH_SHORT).show();

                }
                else if(txt_sub_cat_id.getText().toString().trim().equals("")&&sel_typ_id.equals("1"))
                {
                    Toast.makeText(add_ledger.this, "Please Select Sub Category", Toast.LENGTH_SHORT).show();

                }
                else if(sel_typ_id.trim().equals(""))
                {
                    Toast.makeText(add_ledger.this, "Please Select Ledger Type", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    // Every input is copied into activity fields here, on the UI thread, because
                    // the save task reads those fields in doInBackground. The values are fixed at
                    // click time, and edits made while the request runs are not sent.
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");
                    ledger_name= et_ledger_name.getText().toString().trim();
                    contact_num= et_mobile.getText().toString().trim();
                    country= et_country.getText().toString().trim();
                    state= et_state.getText().toString().trim();
                    city= et_city.getText().toString().trim();
                    addressline1= et_addressline1.getText().toString().trim();
                    addressline2= et_address_line2.getText().toString().trim();
                    cemail= et_email.getText().toString().trim();
                    OPening_bal= et_opening_bal.getText().toString().trim();
                    // Each of these spinners must have a selected item at this point, because
                    // getSelectedItem returns null on an empty spinner before toString is called.
                    prefix= spnPrefix.getSelectedItem().toString().trim();
                    CountryCode= spncc.getSelectedItem().toString().trim();
                    IFSCno= et_bankIFSC.getText().toString().trim();
                    bankname=et_banknm.getText().toString().trim();
                    crdr= spn_crdr.getSelectedItem().toString().trim();
                    bank_accountno= et_bankacno.getText().toString().trim();
                    opening_credit_debit= spn_cr_dr.getSelectedItem().toString().trim();
                    opening_bal_date= txt_date_opening.getText().toString().trim();
                    account_type= spn_Bank_AccountType.getSelectedItem().toString().trim();
                    contactpref= cprefix.getSelectedItem().toString().trim();
                    contacname= et_ledger_name_supply.getText().toString().trim();
                    contactpnum= et_mobile_contact.getText().toString().trim();
                    contactpdesgn= et_contactperson_designation.getText().toString().trim();
                    str_cat_id=txt_cat_id.getText().toString().trim();
                    str_sub_cat_id=txt_sub_cat_id.getText().toString().trim();
                    // Maps the Cr/Dr text to the flag sent as str_cr_dr: exactly "Cr" gives "1",
                    // and anything else, such as "Dr", gives "0". The raw text also goes out
                    // separately as Opning_Credit_Debit.
                    if(spn_cr_dr.getSelectedItem().toString().equals("Cr"))
                    {
                        str_cr_dr="1";
                    }
                    else
                    {
                        str_cr_dr="0";
                    }
                    // service must be assigned before execute, because doInBackground calls
                    // service.ServerData; the network work then runs off the UI thread.
                    service=new  HTTPURLConnection();
                    new PostDataToServer_save_customer().execute();
                }
            }
        });
            // Loads ledger types under a blocking progress dialog; spn_type stays empty, and
            // sel_typ_id unset, until this reply is parsed.
            accessWebService_for_types();
        }

    /**
     * Shows a chooser whose two actions open the add-category and add-sub-category dialogs on top
     * of it. The chooser is stored in cat_dailog, which both add dialogs' success handlers
     * dismiss, so it closes together with the add dialog.
     */
    public void alert_select() {
        View dialogView = this.getLayoutInflater().inflate(R.layout.select_cat_sub_cat, null);
        TextView txt_add_cat=(TextView) dialogView.findViewById(R.id.txt_add_cat);
        TextView txt_add_subcat=(TextView) dialogView.findViewById(R.id.txt_add_subcat);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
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
        cat_dailog = dialogBuilder.create();
        cat_dailog.show();
    }
    /**
     * Builds the add-sub-category dialog: a name field with server suggestions and a category
     * spinner filled from get_all_cat_exp.php. The field and spinner are stored in et_table_nm_sub
     * and spn_cat because the asynchronous parsers reach them after this method returns.
     */
    public void alert_table_sub() {
        View dialogView = this.getLayoutInflater().inflate(R.layout.sub_cat_pop, null);
        Button btn_reg_cls=(Button) dialogView.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save=(Button) dialogView.findViewById(R.id.btn_m_grp_save);
        et_table_nm_sub=(AutoCompleteTextView)dialogView. findViewById(R.id.et_table_nm);
        spn_cat=(Spinner) dialogView.findViewById(R.id.spn_cat);
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same normalisation as spn_type: the tag is parsed to an int and back, so "05"
                // becomes "5".
                StringWithTag p = (StringWithTag) parent.getItemAtPosition(position);
                String cat_id = p.tag.toString();
                int seid = Integer.parseInt(cat_id);
                sel_cat_id=Integer.toString(seid);
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Focus and the keyboard request are posted to the field's queue so they run after the
        // dialog is shown, when the field can take focus.
        et_table_nm_sub.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm_sub.requestFocus();

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        et_table_nm_sub.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change fetches sub-category name suggestions for the typed text, escaped
                // with Uri.encode.
                String temp=et_table_nm_sub.getText().toString().trim();
                String cname=Uri.encode(temp);
                accessWebService_for_menu_table_Auto_sub(cname);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        // Back and outside touches do not close this dialog, so the close button and a successful
        // save are the only ways out.
        dialogBuilder.setCancelable(false);
        m_grp_dailog_sub = dialogBuilder.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, reversing the show request made when
                // the dialog opened, before the dialog goes away.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                m_grp_dailog_sub.dismiss();
            }
        });
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name and a category id are both required; sel_cat_id is filled by spn_cat's
                // selection listener.
                if(et_table_nm_sub.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                }
                else if(sel_cat_id.trim().equals(""))
                {
                    Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                }

                else
                {
                    // The raw name is re-read on every click because accessWebService_table_sub
                    // replaces table_name_sub with its URL-encoded form; reading it fresh keeps
                    // the name from being encoded twice.
                    table_name_sub=et_table_nm_sub.getText().toString().trim();
                    accessWebService_table_sub("0");
                }
            }
        });
        // Starts the category fetch before show(), but spn_cat is only filled later, when
        // get_all_cat_exp.php replies.
        get_cat_List_spn();
        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();
    }
    /**
     * Clears outlet_list first so reopening the dialog does not append a second copy, then
     * requests the hotel's categories with the hotel_id stored in splash.loginPreferences.
     */
    public void get_cat_List_spn() {
        outlet_list.clear();
        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String web_url="http://"+ splash.ip_address +"/get_all_cat_exp.php?hotel_id="+hotel_id;
        Log.d("catttid",web_url);
        JsonReadTask_for_spn_cat_list task = new JsonReadTask_for_spn_cat_list();
        task.execute(new String[] { web_url });
    }
    /**
     * Fetches categories for the add-sub-category spinner. Like the other lookup tasks,
     * doInBackground returns null and passes the reply through the jsonResult7 field rather than
     * its result parameter.
     */
    private class JsonReadTask_for_spn_cat_list extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL, query string included, goes out as a POST with an empty body. Any protocol
            // or I/O failure leaves jsonResult7 empty, so the JSONObject constructor in the parser
            // throws and spn_cat gets no new adapter.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            }
            catch (IOException e) {
                jsonResult7 = "";
                e.printStackTrace();
            }
            finally
            {
                // Shutting down the connection manager in finally releases the client's
                // connections on success and failure alike; each task builds its own client, so
                // nothing is shared between calls.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Concatenates every line of the body. readLine drops line breaks, so a reply spread over
         * several lines arrives as one string, and a read error returns what was read so far.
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
            // Runs on the UI thread after doInBackground, which is why the parser may touch
            // spn_cat.
            ListDrwaer_spn_sub_list();
        }
    }
    /**
     * Parses {"result":[{CategoryId, CategoryName}, ...]} into StringWithTag entries, with the
     * name shown and the id kept as the tag, and sets a new adapter on spn_cat. An empty array
     * sets no adapter, and a JSONException is caught without any message.
     */
    public void ListDrwaer_spn_sub_list() {
        try {
            JSONArray jsonArray = null;
            JSONObject jsonResponse = null;

            jsonResponse = new JSONObject(jsonResult7);
            jsonArray = jsonResponse.optJSONArray("result");
            if (jsonArray.length() == 0) {

            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    OutletID = jsonObject1.optString("CategoryId");
                    OutletName = jsonObject1.optString("CategoryName");
                    // The CategoryId kept as the tag is what spn_cat's listener later copies into
                    // sel_cat_id.
                    outlet_list.add(new StringWithTag(OutletName, OutletID, ""));
                    Log.d("catttid",OutletID);
                }
                adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);

            }
        } catch (JSONException e) {
        }
    }
    ////////////////////////////////////////////////save sub cats/////////////////////////////////////////////////////////////////
    public void accessWebService_table_sub(String id) {
        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            // URLEncoder turns spaces into '+' and escapes '&' and '=', so a name cannot break the
            // query string; for example "Iced Tea" becomes "Iced+Tea".
            table_name_sub= URLEncoder.encode(table_name_sub, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only the name is encoded; hotel_id, user_id and sel_cat_id are inserted as they are
        // stored.
        String webServiceURL = "http://" + splash.ip_address + "/save_subcat_exp.php?table_name="+table_name_sub+"&hotel_id="+hotel_id+"&user_id="+user_id+"&cat_id="+sel_cat_id;
        Log.d("autourl",webServiceURL);
        JsonReadTask_for_save_menu_sub task = new JsonReadTask_for_save_menu_sub();
        task.execute(new String[] { webServiceURL });
    }
    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks further taps until the reply arrives; it is
            // kept in pDialog8 so onPostExecute can dismiss it.
            pDialog8 = new ProgressDialog(add_ledger.this);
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
            }
            catch (IOException e) {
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before parsing, so it closes even when the parser
            // ends in its catch.
            pDialog8.dismiss();
            ListDrwaer_for_save_menu_sub();

        }
    }
    /**
     * Each result entry carries a response string. "X" means the name already exists, and the
     * dialog stays open for editing. Any other value counts as saved, which closes both the add
     * dialog and the chooser. An unparsable reply shows the retry toast.
     */
    public void ListDrwaer_for_save_menu_sub() {
        try {
            JSONObject jsonResponse = null;
            JSONArray jsonArray = null;
            jsonResponse = new JSONObject(jsonResultsv_sub);
            jsonArray = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                String status_result = jsonArray.getJSONObject(i).optString("response");
                if (status_result.equals("X")) {
                    Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();
                } else
                {
                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Sub Category Saved Successfully");
                    // Hides the keyboard for the activity window once the dialogs have closed.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }
            }
        } catch (JSONException e) {
            Toast.makeText(add_ledger.this, "Sub Category could not be saved, please try again", Toast.LENGTH_SHORT).show();
        }
    }
    public void accessWebService_for_menu_table_Auto_sub(String te) {
        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        // te arrives already escaped by Uri.encode from the TextWatcher; hotel_id is appended as
        // stored.
        String webServiceURL = "http://" + splash.ip_address + "/subcat_exp_auto.php?name="+te+"&hotel_id="+hotel_id;
        JsonReadTask_for_med_nameAuto_sub task = new JsonReadTask_for_med_nameAuto_sub();
        task.execute(new String[] { webServiceURL });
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
     * Rebuilds the sub-category suggestions: names from result[].Name are sorted and bound as a
     * new adapter, which replaces the previous one on every reply.
     */
    public void ListDrwaer_for_med_nameAuto_sub() {
        try {
            JSONArray jsonArray = null;
            JSONObject jsonResponse = null;
            jsonResponse = new JSONObject(jsonResultmed_sub);
            jsonArray = jsonResponse.optJSONArray("result");
            String[] names= new String[jsonArray.length()];

            ArrayList list = new ArrayList();
            // menu_list starts empty because list is empty; it is the mutable list that the loop
            // fills and the click listener later searches. Duplicate names from the server are
            // kept.
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet(list));
            for (int i = 0; i < jsonArray.length(); i++) {
                names[i] = jsonArray.getJSONObject(i).optString("Name");
                menu_list.add(names[i]);
            }
            // Natural String order is case-sensitive: ["latte", "Mocha", "Americano"] sorts to
            // ["Americano", "Mocha", "latte"].
            Collections.sort(menu_list);

            // Forces each row's text1 to black instead of the base layout's colour.
            ArrayAdapter myAdapter = new ArrayAdapter<String>(add_ledger.this, android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };


            myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // With a threshold of 1, the dropdown can appear after a single typed character.
            et_table_nm_sub.setThreshold(1);
            et_table_nm_sub.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
            et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position counts within the filtered dropdown, so it is mapped
                    // back through indexOf. If the filter shows only "Mocha" at position 0 while
                    // menu_list holds it at index 1, indexOf returns 1. With duplicates, the first
                    // match wins, and it has the same text.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String selected_name = menu_list.get(position).toString().trim();
                    et_table_nm_sub.setText(selected_name);

                }
            });
        } catch (JSONException e) {

        }
    }
    //////////////////////////////////////////save category/////////////////////////////////////////////////////
    public void alert_table() {
        // Builds the add-category dialog: a name field with server suggestions, a close button and
        // a save button, following alert_table_sub but without a category spinner.
        View dialogView = this.getLayoutInflater().inflate(R.layout.cat_exp_pop, null);
        Button btn_reg_cls=(Button) dialogView.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save=(Button) dialogView.findViewById(R.id.btn_m_grp_save);
        et_table_nm=(AutoCompleteTextView)dialogView. findViewById(R.id.et_table_nm);
        et_table_nm.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm.requestFocus();

                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String temp=et_table_nm.getText().toString().trim();
                String cname=Uri.encode(temp);
                // Each change requests cat_exp_auto.php suggestions for the escaped text.
                accessWebService_for_menu_table_Auto2(cname);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        m_grp_dailog = dialogBuilder.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        INPUT_METHOD_SERVICE);
                // Flips the keyboard back before closing, reversing the show request posted when
                // the dialog opened.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                m_grp_dailog.dismiss();
            }
        });
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty or whitespace-only category name with a centred toast.
                if(et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                }
                else
                {
                    // table_name is refilled from the field on each click because
                    // accessWebService_table replaces it with the encoded form; the "0" becomes
                    // the table_id parameter.
                    table_name=et_table_nm.getText().toString().trim();
                    accessWebService_table("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }
    /**
     * Sends the new category name to save_cat_exp.php. table_name is encoded in place, so any
     * later call must first reassign it from the input.
     */
    public void accessWebService_table(String id) {
        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            table_name= URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The name is the only encoded value; hotel_id, user_id and the id argument go in as they
        // are.
        String webServiceURL = "http://" + splash.ip_address + "/save_cat_exp.php?table_name="+table_name+"&hotel_id="+hotel_id+"&user_id="+user_id+"&table_id="+id;
        Log.d("autourl",webServiceURL);
        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(new String[] { webServiceURL });
    }
    /**
     * Posts the new category under progress dialog pDialog7 and passes the reply to
     * ListDrwaer_for_save_menu through jsonResultsv.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(add_ledger.this);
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
            }
            catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            }
            catch (IOException e) {
                jsonResultsv = "";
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing so the progress dialog closes whatever the parser finds.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();

        }
    }
    /**
     * Uses the same reply format as the sub-category save: response "X" keeps the dialog open with
     * an already-added toast, and any other value closes the add dialog and the chooser in
     * cat_dailog. Unlike the sub-category version, a parse failure shows no message.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = null;
            JSONArray jsonArray = null;
            jsonResponse = new JSONObject(jsonResultsv);
            jsonArray = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                String status_result = jsonArray.getJSONObject(i).optString("response");
                if (status_result.equals("X")) {
                    Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();
                } else
                {
                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(add_ledger.this, "", Toast.LENGTH_SHORT);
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
     * Builds the category-suggestion query from the escaped text and the stored hotel_id.
     */
    public void accessWebService_for_menu_table_Auto2(String te) {
        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String webServiceURL = "http://" + splash.ip_address + "/cat_exp_auto.php?name="+te+"&hotel_id="+hotel_id;
        JsonReadTask_for_med_nameAuto2 task = new JsonReadTask_for_med_nameAuto2();
        task.execute(new String[] { webServiceURL });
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
     * Works like the sub-category suggestion parser but binds to et_table_nm, the add-category
     * field.
     */
    public void ListDrwaer_for_med_nameAuto2() {
        try {
            JSONArray jsonArray = null;
            JSONObject jsonResponse = null;
            jsonResponse = new JSONObject(jsonResultmed2);
            jsonArray = jsonResponse.optJSONArray("result");
            String[] names= new String[jsonArray.length()];

            ArrayList list = new ArrayList();
            // Starts empty, is filled in server order and is then sorted.
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet(list));
            for (int i = 0; i < jsonArray.length(); i++) {
                names[i] = jsonArray.getJSONObject(i).optString("Name");
                menu_list.add(names[i]);
            }
            // The sort is case-sensitive, so capitalised names come before lower-case ones.
            Collections.sort(menu_list);

            ArrayAdapter myAdapter = new ArrayAdapter<String>(add_ledger.this, android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };


            myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the filtered dropdown position back into menu_list with indexOf before
                    // copying the name into the field.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String selected_name = menu_list.get(position).toString().trim();
                    et_table_nm.setText(selected_name);

                }
            });
        } catch (JSONException e) {

        }
    }

    /////////////////////////////////////////////////get type from server////////////////////////////////////////

    public void accessWebService_for_types() {
        // Clears pay_modlist so a reload does not duplicate spinner entries, then fetches
        // get_all_ledger_types.php, which takes no hotel_id.
        pay_modlist.clear();
        String web_url="http://"+ splash.ip_address +"/get_all_ledger_types.php";
        JsonReadTask_for_List task = new JsonReadTask_for_List();
        task.execute(new String[] { web_url });
    }
    private class JsonReadTask_for_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks the screen until the type list is in; onPostExecute parses before it
            // dismisses, so spn_type is already filled when the dialog closes.
            pDialog6 = new ProgressDialog(add_ledger.this);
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
                jsonResult99 = inputStreamToString(response.getEntity().getContent()).toString();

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

            ListDrwaer_for_list();
            pDialog6.dismiss();
        }
    }
    /**
     * Turns result[] entries of TypeId and Name into StringWithTag items for spn_type. Once the
     * spinner selects its first item, the listener in onCreate fills sel_typ_id. An empty array
     * sets no adapter.
     */
    public void ListDrwaer_for_list() {
        try {
            JSONArray jsonArray = null;
            JSONObject jsonResponse = null;
            jsonResponse = new JSONObject(jsonResult99);
            jsonArray = jsonResponse.optJSONArray("result");
            if (jsonArray.length() == 0) {

            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    TypeId = jsonObject1.optString("TypeId");
                    Name = jsonObject1.optString("Name");
                    // TypeId becomes the tag that spn_type's listener parses, and Name is
                    // displayed; the TypeId and Name fields end up holding the last entry.
                    pay_modlist.add(new StringWithTag(Name, TypeId, ""));
                }
                ArrayAdapter<StringWithTag> adap_mo;
                adap_mo = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_modlist);
                spn_type.setAdapter(adap_mo);

            }
        } catch (JSONException e) {
        }
    }
    /////////////////////////////////////////////////get designations from server////////////////////////////////////////
    public void get_desig() {
        // Clears pay_list and requests the hotel's designations for spn_designation.
        pay_list.clear();
        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String web_url="http://"+ splash.ip_address +"/get_all_desig_spn.php?hotel_id="+hotel_id;
        JsonReadTask_for_pay_List task = new JsonReadTask_for_pay_List();
        task.execute(new String[] { web_url });
    }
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

            ListDrwaer_for_pay_list();
        }
    }
    /**
     * Unlike the other list parsers, an empty result still installs an empty adapter, so
     * spn_designation drops entries from an earlier fetch.
     */
    public void ListDrwaer_for_pay_list() {
        try {
            JSONArray jsonArray = null;
            JSONObject jsonResponse = null;
            jsonResponse = new JSONObject(jsonResult9);
            jsonArray = jsonResponse.optJSONArray("result");
            if (jsonArray.length() == 0) {
                pay_list.clear();
                adap_d = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    DesignationId = jsonObject1.optString("DesignationId");
                    DesignationName = jsonObject1.optString("Name");
                    // DesignationId is kept as the tag and Name is displayed.
                    pay_list.add(new StringWithTag(DesignationName, DesignationId, ""));
                }
                adap_d = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);

            }
        } catch (JSONException e) {
        }
    }
    /**
     * Requests ledger-name suggestions: te is the Uri-encoded text of et_ledger_name, and hotel_id
     * is appended as stored.
     */
    public void accessWebService_for_menu_table_Auto(String te) {

        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String webServiceURL = "http://" + splash.ip_address + "/ledger_name_auto.php?LedgerName="+te+"&hotel_id="+hotel_id;
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[] { webServiceURL });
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
    }
    /**
     * Binds the sorted result[].LedgerName values as et_ledger_name's suggestion list; each reply
     * replaces the previous adapter with a new one.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONArray jsonArray = null;
            JSONObject jsonResponse = null;
            jsonResponse = new JSONObject(jsonResultmed);
            jsonArray = jsonResponse.optJSONArray("result");
            String[] names= new String[jsonArray.length()];

            ArrayList list = new ArrayList();
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet(list));
            for (int i = 0; i < jsonArray.length(); i++) {
                names[i] = jsonArray.getJSONObject(i).optString("LedgerName");
                menu_list.add(names[i]);
            }
            Collections.sort(menu_list);

            ArrayAdapter myAdapter = new ArrayAdapter<String>(add_ledger.this, android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };


            myAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Suggestions can show after one typed character.
            et_ledger_name.setThreshold(1);
            et_ledger_name.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();
            et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the clicked item straight from the filtered adapter, so no index
                    // remapping is needed. The setText fires the TextWatcher and so one more
                    // suggestion request.
                    String selected_name = parent.getItemAtPosition(position).toString().trim();
                    et_ledger_name.setText(selected_name);

                }
            });
        } catch (JSONException e) {

        }
    }
    /////////////////////////////////////////cat list////////////////////////////////////
    public void alert_cat() {
        // Opens the category picker and starts filling it. lay_cats is kept in a field so
        // ListDrwaer_spn_outlet_list can add rows after this method returns.
        View dialogView = this.getLayoutInflater().inflate(R.layout.cat_sel_pop, null);
        lay_cats = (LinearLayout) dialogView.findViewById(R.id.lay_cats);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        // cat_dailog must be set before the rows arrive because a category tap dismisses it; this
        // assignment also replaces any chooser stored by alert_select.
        cat_dailog = dialogBuilder.create();
        get_cat_List();
        cat_dailog.show();
    }
    public void alert_sub_cat() {
        // Opens the sub-category picker. subcat_dailog is assigned before the rows load because a
        // row tap dismisses it.
        View dialogView = this.getLayoutInflater().inflate(R.layout.sub_cat_sel_pop, null);
        lay_sub_cats = (LinearLayout) dialogView.findViewById(R.id.lay_sub_cats);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        subcat_dailog = dialogBuilder.create();
        get_sub_cat_List();
        subcat_dailog.show();
    }
    public void get_sub_cat_List() {
        // Empties the list so rows from an earlier category do not remain. The category id comes
        // from txt_cat_id, so that view must already hold the id picked in the category picker.
        lay_sub_cats.removeAllViews();
        String cat_id= txt_cat_id.getText().toString().trim();
        String web_url="http://"+ splash.ip_address +"/get_subcates_from_cat.php?cat_id="+cat_id;
        Log.d("getlist",web_url);
        JsonReadTask_for_paymode_List task = new JsonReadTask_for_paymode_List();
        task.execute(new String[] { web_url });
    }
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
    }
    /**
     * For each result entry, inflates an item_view row, puts the id in its txt_id and the name in
     * its txt_name, and makes the name tappable. An empty array adds no rows.
     */
    public void ListDrwaer_for_outlet_list() {
        try {
            JSONArray jsonArray = null;
            JSONObject jsonResponse = null;
            jsonResponse = new JSONObject(jsonResult5);
            jsonArray = jsonResponse.optJSONArray("result");
            if (jsonArray.length() == 0) {

            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    // These fields are overwritten on every pass, so the click listener reads the
                    // row's own final TextViews rather than them.
                    SubCategoryId = jsonObject1.optString("SubCategoryId");
                    SubCategoryName = jsonObject1.optString("SubCategoryName");
                    View view1 = getLayoutInflater().inflate(R.layout.item_view, null);
                    final TextView txt_name=(TextView) view1.findViewById(R.id.txt_name);
                    final TextView txt_id=(TextView)view1.findViewById(R.id.txt_id);
                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);
                    lay_sub_cats.addView(view1);
                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Appends the sub-category to the category label already shown:
                            // category "Snacks" and sub-category "Chips" give "Snacks : Chips".
                            // Picking a category again resets the label first, so the suffixes do
                            // not stack.
                            String txt=txt_cat_sub_cat.getText().toString().trim()+" : "+txt_name.getText().toString().trim();
                            txt_cat_sub_cat.setText(txt);
                            // This id is what the save button checks and sends as str_sub_cat_id.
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
     * Clears lay_cats before requesting get_cats_for_sel.php so a reopened picker does not show
     * old rows.
     */
    public void get_cat_List() {
        lay_cats.removeAllViews();
        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        String web_url="http://"+ splash.ip_address +"/get_cats_for_sel.php?hotel_id="+hotel_id;
        Log.d("catttid",web_url);
        JsonReadTask_for_spn_outlet_list task = new JsonReadTask_for_spn_outlet_list();
        task.execute(new String[] { web_url });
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
    }
    /**
     * Builds one tappable row per category in lay_cats; the id and name go into the row's own
     * TextViews for its listener to read.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONArray jsonArray = null;
            JSONObject jsonResponse = null;

            jsonResponse = new JSONObject(jsonResult6);
            jsonArray = jsonResponse.optJSONArray("result");
            if (jsonArray.length() == 0) {

            }else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    CategoryId = jsonObject1.optString("CategoryId");
                    CategoryName = jsonObject1.optString("CategoryName");
                    View view1 = getLayoutInflater().inflate(R.layout.item_view, null);
                    final TextView txt_name=(TextView) view1.findViewById(R.id.txt_name);
                    final TextView txt_id=(TextView)view1.findViewById(R.id.txt_id);
                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);
                    lay_cats.addView(view1);
                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order matters here. The label and txt_cat_id are set, and the
                            // sub-category id cleared, before alert_sub_cat runs, because
                            // get_sub_cat_List reads txt_cat_id to build its URL. Clearing the old
                            // sub id keeps it from surviving a category change.
                            txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
                            txt_cat_id.setText(txt_id.getText().toString().trim());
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
    private void setDate(View view) {
        // Opens managed dialog 999; flag, set by the caller, decides which date the result is for.
        showDialog(999);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // The Activity calls this only the first time id 999 is shown and then reuses the dialog
        // it returned, so later openings keep the picker's last state instead of going back to the
        // onCreate date.
        if (id == 999) {
            datepick=new DatePickerDialog(this, myDateListener, year, month,day);
            return datepick;
        }
        return null;
    }

    /**
     * Receives the chosen date on the UI thread and hands it to showDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // the picker's month is zero-based
            showDate(selectedYear, selectedMonth+1, selectedDay);
        }
    };
    /**
     * Writes day-month-year joined by '-' with no zero padding, and month must already be
     * one-based. Both branches write txt_date_opening, so the call from onCreate, with flag still
     * empty, also fills the opening date.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("openingdate"))
        {
            txt_date_opening.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
        else
        {
            txt_date_opening.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }

    }
    /**
     * Posts the form fields gathered by the save click and, on the UI thread, routes the user
     * according to success.
     */
    private class PostDataToServer_save_customer extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            // success was written in doInBackground, and AsyncTask makes that write visible here
            // on the UI thread.
            if(success==1)
            {
                Toast.makeText(add_ledger.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                // From the search screen, the search screen's static name field is cleared and
                // this screen closes. Otherwise home opens with frg_flag set to ledger, and this
                // screen closes.
                if(from_flg.equals("search"))
                {
                    search_ledger.et_cust_name.setText("");
                    finish();
                }
                else
                {
                    Intent ii =new Intent(add_ledger.this,home.class);
                    ii.putExtra("frg_flag","ledger");
                    startActivity(ii);
                    finish();
                }


            }
            else if(success==-1)
            {
                // Reached when the request or the parsing failed and success kept its -1.
                Toast.makeText(add_ledger.this, "Could not save, please try again", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Any code other than 1 or -1 lands here, and focus returns to the name field for
                // editing.
                Toast.makeText(add_ledger.this, "This Name is Already Exist", Toast.LENGTH_SHORT).show();
                et_ledger_name.requestFocus();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            // The fields read here were set on the UI thread before execute(), which AsyncTask
            // orders before doInBackground.
            postDataParams = new HashMap<String, String>();

            postDataParams.put("hotel_id",hotel_id);
            postDataParams.put("user_id",user_id);
            postDataParams.put("ledger_name",ledger_name);
            postDataParams.put("contact_num",contact_num);
            postDataParams.put("country",country);
            postDataParams.put("state",state);
            postDataParams.put("city",city);
            postDataParams.put("addressline1",addressline1);
            postDataParams.put("addressline2",addressline2);
            postDataParams.put("cemail",cemail);
            postDataParams.put("GSTno",GSTno);
            postDataParams.put("OPening_bal",OPening_bal);
            postDataParams.put("prefix",prefix);
            postDataParams.put("CountryCode",CountryCode);
            postDataParams.put("crdr",crdr);
            postDataParams.put("Bank_AccountNo",bank_accountno);
            postDataParams.put("Bank_Name",bankname);
            postDataParams.put("IFSC_Code",IFSCno);
            postDataParams.put("Opning_Balance_Date",opening_bal_date);
            postDataParams.put("Opning_Credit_Debit",opening_credit_debit);
            postDataParams.put("BirthDate",birthdate);
            postDataParams.put("AnniversaryDate",anniversar_date);
            postDataParams.put("Bank_AccountType",account_type);
            postDataParams.put("ContactPerson_Prefix",contactpref);
            postDataParams.put("ContactPerson_Name",contacname);
            postDataParams.put("ContactPerson_Mobile",contactpnum);
            postDataParams.put("ContactPerson_Designation",contactpdesgn);
            postDataParams.put("str_cat_id",str_cat_id);
            postDataParams.put("str_sub_cat_id",str_sub_cat_id);
            postDataParams.put("ledger_type",sel_typ_id);
            postDataParams.put("str_cr_dr",str_cr_dr);
            postDataParams.put("str_designation_id",sel_designation_id);
            // Set to -1 before the request so a failed request or an unparsable reply reports the
            // retry message instead of repeating an earlier result.
            success=-1;
            response = service.ServerData(path, postDataParams);
            try {
                // The reply is URL-decoded before JSON parsing: URLDecoder turns '+' into a space
                // and %xx escapes into characters.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                // getInt reads success as a number, so a reply of {"success":1} sets 1. A missing
                // key throws JSONException and leaves -1.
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
