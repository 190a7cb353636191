/*
 * Shows an editable form for one existing customer ledger, fills it from the server, checks what
 * the user typed and posts the changes back. onCreate binds the views and listeners, then starts
 * three background loads: the full customer record, the saved name prefix and the bank account
 * type. Each AsyncTask stores its raw reply in its own string field, and its onPostExecute hands
 * that field to a matching ListDrawer method that parses the JSON and updates the views. Typing in
 * the name box sends a lookup whose results feed an autocomplete list. Pressing save copies every
 * field into shared string fields and validates them in a fixed order; only when all checks pass
 * does PostDataToServer_save_customer start, and it reads those same fields on its background
 * thread.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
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
import java.util.Arrays;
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
 * The customer id arrives as the Customer_id intent extra. It is used both to load the record and
 * as LedgerId when saving.
 */
public class modify_Customer extends AppCompatActivity {
    /**
     * Outcome of the last save. It is -1 when the reply could not be decoded or parsed and 1 when
     * the server accepted the change; any other value is reported as a duplicate mobile number.
     */
    int success = 0;
    Spinner spncc, spnPrefix, spn_crdr, spn_cgroup,spn_Bank_AccountType;
    AutoCompleteTextView et_ledger_name, et_mobile, et_country, et_state, et_city, et_addressline1, et_address_line2, et_email, et_adhar_no,
            et_gstno, et_panno, et_opening_bal, et_bankacno, et_pfacno, et_banknm, et_bankIFSC;
    Button  btn_save, btn_less, btn_more, btn_reg_cls;
    /**
     * Created anew just before each save task starts, because the task calls ServerData on it from
     * doInBackground.
     */
    private HTTPURLConnection service;
    /**
     * Captured once in onCreate. The year, month and day fields seed the date dialog, and this
     * calendar's time is the latest date the dialog allows.
     */
    private Calendar calendar;
    private int year;
    /**
     * Zero-based, as Calendar.MONTH returns it; the displayed value adds one.
     */
    private int month;
    private int day;
    DatePickerDialog datepick = null;
    /**
     * Picks which date view showDate writes to: birthdate, anniversary or openingdate. The layout
     * click handlers set it just before opening the dialog, and it is empty at start so the first
     * showDate fills all three views.
     */
    String flag = "";
    TextView txt_date_anniversary, txt_date_birth, txt_date_opening;
    String sel_pref_id = "", sel_cc_id = "", sel_cgrrp_id = "", sel_cdrd_id = "";
    LinearLayout lay_account_info,lay_date_opening,lay_more,lay_birth_date,lay_date_anniversary;
    String cemail = "", customer_id = "", hotel_id = "";
    /**
     * Shared between the UI thread and the background tasks. The save click and
     * ListDrawer_for_customer_details both write these fields, and the save task reads them when
     * it builds its request.
     */
    String ledger_name = "", country = "", state = "", contact_num = "", city = "", addressline1 = "", addressline2 = "", adharno = "", user_id = "";
    String PF_account_no = "", bank_accountno = "", opening_bal_amt = "", opening_credit_debit = "", opening_bal_date = "",
            AccountGroup = "", bankname = "", IFSCno = "", account_sub_group = "", birthdate = "", anniversar_date = "", customer_grp = "";
    /**
     * jsonResult, jsonResult4, jsonResult5 and jsonResultmed each hold the raw reply of one loader
     * task. A failed request sets the field to an empty string, so the later JSON parse throws and
     * is caught.
     */
    String jsonResult = "", GSTno = "", PANNo = "", OPening_bal = "", prefix = "", CountryCode = "", crdr = "", CustGroup = "",jsonResult4="",LedgerId="" ,LedgerPrefix="";
    String jsonResultmed="",account_type="",jsonResult5="";
    /**
     * Rebuilt on every save click from the trimmed field values.
     */
    Matcher matcher,matcher1,matcher2, matchermail;
    /**
     * PAN shape: five uppercase letters, four digits, one uppercase letter. ABCDE1234F matches.
     * Because matches() tests the whole string, lowercase letters or an extra character fail.
     */
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    /**
     * IFSC shape: four letters of either case, a literal zero, then six letters or digits, eleven
     * characters in all. ABCD0123456 matches, and ABCD1123456 fails on the fifth character.
     */
    Pattern pattern1 = Pattern.compile("^[A-Za-z]{4}0[A-Z0-9a-z]{6}$");
    /**
     * GSTIN shape, fifteen characters: two digits, then the same ten-character form as a PAN, then
     * one character from 1-9 or A-Z, a literal Z, and one final letter or digit.
     */
    Pattern GSTIN = Pattern.compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$");
    Pattern pattern3 = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+");
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> aclist = new ArrayList<StringWithTag>();
    private JSONObject json;
    ArrayAdapter<StringWithTag> adap;
    /**
     * Built once when the activity object is created, so it uses the value splash.ip_address had
     * at that moment.
     */
    private String path = "http://" + splash.ip_address + "/modify_customer.php";
    /**
     * Binds every view, fills the date views with today's date and registers the click and text
     * handlers. The three loaders start only after that, and their onPostExecute calls run on the
     * UI thread after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify__customer);
        // When the extra is missing this is null, and Java string concatenation then puts the text
        // null into the request URLs.
        customer_id = getIntent().getStringExtra("Customer_id");
        et_ledger_name = (AutoCompleteTextView) findViewById(R.id.et_ledger_name);
        et_mobile = (AutoCompleteTextView) findViewById(R.id.et_mobile);
        et_country = (AutoCompleteTextView) findViewById(R.id.et_country);
        et_state = (AutoCompleteTextView) findViewById(R.id.et_state);
        et_city = (AutoCompleteTextView) findViewById(R.id.et_city);
        et_addressline1 = (AutoCompleteTextView) findViewById(R.id.et_addressline1);
        et_address_line2 = (AutoCompleteTextView) findViewById(R.id.et_address_line2);
        et_email = (AutoCompleteTextView) findViewById(R.id.et_email);
        et_adhar_no = (AutoCompleteTextView) findViewById(R.id.et_adhar_no);
        et_gstno = (AutoCompleteTextView) findViewById(R.id.et_gstno);
        et_panno = (AutoCompleteTextView) findViewById(R.id.et_panno);
        et_opening_bal = (AutoCompleteTextView) findViewById(R.id.et_opening_bal);
        et_bankacno = (AutoCompleteTextView) findViewById(R.id.et_bankacno);
        et_pfacno = (AutoCompleteTextView) findViewById(R.id.et_pfacno);
        et_banknm = (AutoCompleteTextView) findViewById(R.id.et_banknm);
        et_bankIFSC = (AutoCompleteTextView) findViewById(R.id.et_bankIFSC);
        spnPrefix = (Spinner) findViewById(R.id.spnPrefix);
        spncc = (Spinner) findViewById(R.id.spncc);
        spn_crdr = (Spinner) findViewById(R.id.spn_crdr);
        spn_cgroup = (Spinner) findViewById(R.id.spn_cgroup);
        spn_Bank_AccountType=(Spinner) findViewById(R.id.spn_Bank_AccountType);
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_less = (Button) findViewById(R.id.btn_less);
        lay_birth_date = (LinearLayout) findViewById(R.id.lay_birth_date);
        lay_date_anniversary = (LinearLayout) findViewById(R.id.lay_date_anniversary);
        lay_account_info = (LinearLayout) findViewById(R.id.lay_account_info);
        lay_date_opening= (LinearLayout) findViewById(R.id.lay_date_opening);
        lay_more= (LinearLayout) findViewById(R.id.lay_more);
        txt_date_birth = (TextView) findViewById(R.id.txt_date_birth);
        txt_date_anniversary = (TextView) findViewById(R.id.txt_date_anniversary);
        txt_date_opening = (TextView) findViewById(R.id.txt_date_opening);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1: a month value of 2 is shown as 3. Because
        // flag is still empty here, showDate writes this date into all three date views.
        showDate(year, month + 1, day);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The extra section starts hidden. btn_more and btn_less swap visibility with each other
        // as they show and hide it.
        lay_more.setVisibility(View.GONE);
        lay_birth_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag must be set before setDate opens the dialog. onDateSet runs later and
                // relies on it to choose the target view.
                flag = "birthdate";
                setDate(view);
            }
        });
        lay_date_anniversary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "anniversary";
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
        et_ledger_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke sends a fresh lookup with the trimmed text, including an empty
                // one after the box is cleared. Each completed lookup replaces the suggestion
                // adapter. Programmatic setText calls also reach this handler.
                String text = et_ledger_name.getText().toString().trim();
                accessWebService_for_customer_name_auto(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        spnPrefix.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The session values and every field are copied into the shared strings before the
                // checks run, so the save task sends exactly what was on screen at the click.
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
                adharno = et_adhar_no.getText().toString().trim();
                GSTno = et_gstno.getText().toString().trim();
                PANNo = et_panno.getText().toString().trim();
                OPening_bal = et_opening_bal.getText().toString().trim();
                // getSelectedItem().toString() needs each spinner to have a selected item;
                // otherwise it throws a NullPointerException.
                prefix = spnPrefix.getSelectedItem().toString().trim();
                CountryCode = spncc.getSelectedItem().toString().trim();
                crdr = spn_crdr.getSelectedItem().toString().trim();
                CustGroup = spn_cgroup.getSelectedItem().toString().trim();
                bankname = et_banknm.getText().toString().trim();
                bank_accountno = et_bankacno.getText().toString().trim();
                PF_account_no = et_pfacno.getText().toString().trim();
                IFSCno = et_bankIFSC.getText().toString().trim();
                birthdate = txt_date_birth.getText().toString().trim();
                anniversar_date = txt_date_anniversary.getText().toString().trim();
                opening_bal_date = txt_date_opening.getText().toString().trim();
                account_type=spn_Bank_AccountType.getSelectedItem().toString().trim();
                matcher = pattern.matcher(PANNo);
                matcher1 = pattern1.matcher(IFSCno);
                matcher2=GSTIN.matcher(GSTno);
                matchermail=pattern3.matcher(cemail);
                // The checks stop at the first failure, which gets an error message and focus.
                // Name and mobile are required, while email, Aadhaar, PAN, IFSC and GST are tested
                // only when they are not empty.
                if (et_ledger_name.getText().toString().trim().equals("")) {
                    et_ledger_name.setError("please enter name");
                    et_ledger_name.requestFocus();
                } else if (et_mobile.getText().toString().trim().equals("")) {
                    et_mobile.setError("Please Enter Mobile no");
                    et_mobile.requestFocus();
                } else if (!et_email.getText().toString().trim().equals("") && !matchermail.matches()) {
                    et_email.setError("Please Enter valid email id");
                    et_email.requestFocus();
                }else if (!(et_adhar_no.getText().toString().trim().equals(""))&& !(et_adhar_no.getText().toString().trim().length()>=12 )) {
                    et_adhar_no.setError("Please Enter Valid adhar no");
                    et_adhar_no.requestFocus();
                }  else if (!(et_panno.getText().toString().trim().equals("")) && !matcher.matches()) {
                    et_panno.setError("Please Enter Valid PAN no");
                    et_panno.requestFocus();
                }else if (!(et_bankIFSC.getText().toString().trim().equals("")) && !matcher1.matches()) {
                    et_bankIFSC.setError("Please Enter Valid  IFSC no");
                    et_bankIFSC.requestFocus();
                }else if (!et_gstno.getText().toString().trim().equals("") && !matcher2.matches()) {
                    et_gstno.setError("Please Enter Valid GST no");
                    et_gstno.requestFocus();
                }else {
                    // A fresh connection helper is made for each save before the task runs,
                    // because the task dereferences service.
                    service = new HTTPURLConnection();
                    new modify_Customer.PostDataToServer_save_customer().execute();
                    Log.d("Savve", "saved");
                }
            }
        });
        // The three loads are independent and each writes its own result field. The details load
        // and the prefix load both set prefix, and the details load and the account type load both
        // set account_type.
        get_customer_details();
        getprefixspinner();
        getactypespinner();
    }
    /**
     * Requests the bank account type saved for this hotel and ledger.
     * ListDrawer_for_actype_spinner parses the reply once the task finishes.
     */
    private void getactypespinner() {
        aclist.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urlDrawer = "http://" + splash.ip_address + "/get_all_spn_actype.php?hotel_id=" + hotel_id + "&ledger_id=" + customer_id;
        modify_Customer.JsonReadTask_for_actype_List actype_task = new modify_Customer.JsonReadTask_for_actype_List();
        Log.d("spnpref", urlDrawer);
        actype_task.execute(urlDrawer);
    }
/**
 * Fetches the account type reply into jsonResult5. The String result is always null, so
 * onPostExecute works from the field instead.
 */
private class JsonReadTask_for_actype_List extends AsyncTask<String, Void, String> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        ListDrawer_for_actype_spinner();
    }

    @Override
    protected String doInBackground(String... params) {
        // A new DefaultHttpClient is made for each request. The query string stays in the URL and
        // the POST carries no body.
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
            // Shutting the connection manager down releases this client's connections whether the
            // request succeeded or threw.
            httpclient.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Joins the lines without line breaks, which does not affect JSON parsing. If an IOException
     * happens mid-read, it returns whatever was read so far. The reader uses the platform default
     * charset.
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
    /**
     * Accepts text that is not made only of letters and is 7 to 13 characters long. 9876543210
     * passes, 98765 fails on length, abcdefgh fails for being all letters, and mixed text such as
     * 12ab345 passes.
     */
    private boolean isValidMobile(String phone) {
        boolean check = false;
        if (!Pattern.matches("[a-zA-Z]+", phone)) {
            if (phone.length() > 6 && phone.length() <= 13) {
                check = true;
            } else {
                check = false;
            }
        } else {
            check = false;
        }
        return check;
    }
    private boolean isValidMail(String email2) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email2);
        return matcher.matches();
    }
    /**
     * Sends the typed name as menu_name together with the hotel id.
     * ListDrwaer_for_med_customerNameAuto handles the reply.
     */
    private void accessWebService_for_customer_name_auto(String cust_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            // URL-encoding keeps spaces and symbols intact in the query string; a space becomes a
            // plus sign. If encoding throws, the raw text is sent.
            cust_name = URLEncoder.encode(cust_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String urlDrawer = "http://" + splash.ip_address + "/cust_name_auto.php?menu_name=" + cust_name + "&hotel_id=" + hotel_id;
        Log.d("autourl", urlDrawer);
        JsonReadTask_for_med_cust_name_auto name_task = new JsonReadTask_for_med_cust_name_auto();
        name_task.execute(urlDrawer);
    }
    /**
     * Fetches name suggestions into jsonResultmed, using the same request and read pattern as the
     * other loaders.
     */
    private class JsonReadTask_for_med_cust_name_auto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_customerNameAuto();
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
     * Requests the name prefix saved for this hotel and ledger. ListDrawer_for_cust_pref applies
     * the reply to spnPrefix.
     */
    private void getprefixspinner() {
        list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urlDrawer = "http://" + splash.ip_address + "/get_all_spn_prefix.php?hotel_id=" + hotel_id + "&ledger_id=" + customer_id;
        JsonReadTask_for_prefix_List spnprefix = new JsonReadTask_for_prefix_List();
        Log.d("spnpref", urlDrawer);
        spnprefix.execute(urlDrawer);
    }
    /**
     * Fetches the prefix reply into jsonResult4; onPostExecute ignores its argument and reads that
     * field.
     */
    private class JsonReadTask_for_prefix_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            ListDrawer_for_cust_pref();
        }

        @Override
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
    }
    /**
     * The view argument is not used. Which text view receives the picked date depends only on
     * flag.
     */
    private void setDate(View v) {
        showDialog(999);
    }
    /**
     * The activity builds the dialog for id 999 the first time and reuses it on later showDialog
     * calls, so the picker keeps the last chosen date. Any other id gives null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            datepick = new DatePickerDialog(this, myDateListener, year, month, day);
            // Dates later than the moment onCreate ran cannot be picked.
            datepick.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            return datepick;
        }
        return null;
    }
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // selectedMonth is zero-based like Calendar.MONTH, so adding one shows January as 1.
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };
    /**
     * Writes the date as day-month-year with no zero padding: the 7th of March becomes 7-3
     * followed by the year.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("birthdate"))
            txt_date_birth.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        else if(flag.equals("anniversary"))
            txt_date_anniversary.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        else if(flag.equals("openingdate"))
            txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        else {
            // Reached only while flag is still empty, which is the first call from onCreate.
            txt_date_birth.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_anniversary.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }
    /**
     * Sends the ledger id under the query name user_id. ListDrawer_for_customer_details parses the
     * reply.
     */
    public void get_customer_details() {
        String urlDrawer = "http://" + splash.ip_address + "/get_customer_details.php?user_id=" + customer_id;
        Log.d("outurl", urlDrawer);
        JsonReadTask_for_customer_details details_task = new JsonReadTask_for_customer_details();
        details_task.execute(urlDrawer);
    }
    /**
     * Fetches the customer record into jsonResult; an empty string after a failure leads to the
     * error toast in the parser.
     */
    private class JsonReadTask_for_customer_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrawer_for_customer_details();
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
     * Expects an object with a result array. Each row overwrites the shared fields and every view,
     * so with several rows the last one is shown. A missing or empty array leaves the form as it
     * was, and an empty or non-JSON reply shows a toast.
     */
    private void ListDrawer_for_customer_details() {
        try {
            JSONObject jsonObj = new JSONObject(jsonResult);
            JSONArray rows = jsonObj.optJSONArray("result");
            if (rows == null || rows.length() == 0) {
            } else {
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject c = rows.getJSONObject(i);
                    // optString gives an empty string for a missing key, so absent columns blank
                    // out the matching fields rather than throwing.
                    prefix=c.optString("LedgerPrefix");
                    ledger_name=c.optString("LedgerName");
                    country=c.optString("Country");
                    state=c.optString("State");
                    city=c.optString("City");
                    addressline1=c.optString("Address_line1");
                    addressline2=c.optString("Address_line2");
                    CountryCode=c.optString("CountryCode");
                    contact_num=c.optString("MobileNo");
                    hotel_id=c.optString("HotelID");
                    cemail=c.optString("EmailId");
                    GSTno=c.optString("GSTNo");
                    PANNo=c.optString("PAN_No");
                    adharno=c.optString("Aadhar_No");
                    PF_account_no=c.optString("PF_AccountNo");
                    bank_accountno=c.optString("Bank_AccountNo");
                    bankname=c.optString("Bank_Name");
                    IFSCno=c.optString("IFSC_Code");
                    opening_bal_amt=c.optString("Opning_Balance_Amount");
                    opening_credit_debit=c.optString("Opning_Credit_Debit");
                    opening_bal_date=c.optString("Opning_Balance_Date");
                    AccountGroup=c.optString("AccountGroup");
                    account_sub_group=c.optString("AccountSubGroup");
                    birthdate = c.optString("BirthDate");
                    anniversar_date = c.optString("AnniversaryDate");
                    customer_grp = c.optString("CustomerGroup");
                    account_type = c.optString("Bank_AccountType");
                    Log.d("dates", birthdate + " " + anniversar_date + " " + opening_bal_date);
                    // Setting the name text fires the TextWatcher, which sends a name lookup for
                    // the loaded name.
                    et_ledger_name.setText(ledger_name);
                    et_mobile.setText(contact_num);
                    et_country.setText(country);
                    et_state.setText(state);
                    et_city.setText(city);
                    et_addressline1.setText(addressline1);
                    et_address_line2.setText(addressline2);
                    et_email.setText(cemail);
                    et_adhar_no.setText(adharno);
                    et_gstno.setText(GSTno);
                    et_panno.setText(PANNo);
                    et_bankacno.setText(bank_accountno);
                    et_pfacno.setText(PF_account_no);
                    et_banknm.setText(bankname);
                    et_bankIFSC.setText(IFSCno);
                    // The amount goes into the text box, while its credit or debit side is set on
                    // spn_crdr below.
                    et_opening_bal.setText(opening_bal_amt);
                    // Spinner choices for country code, credit or debit, and customer group are
                    // passed by text to modify_employee.selectSpinnerValue.
                    modify_employee.selectSpinnerValue(spncc, CountryCode);
                    modify_employee.selectSpinnerValue(spn_crdr, opening_credit_debit);
                    modify_employee.selectSpinnerValue(spn_cgroup, customer_grp);
                    // A date of NA shows a prompt in place of the date. Any other text, including
                    // an empty string, is shown as is.
                    if (birthdate.equals("NA"))
                        txt_date_birth.setText("Select Birth day");
                    else
                        txt_date_birth.setText(birthdate);
                    if (anniversar_date.equals("NA"))
                        txt_date_anniversary.setText("Select Anniversary Date");
                    else
                        txt_date_anniversary.setText(anniversar_date);
                    if (opening_bal_date.equals("NA"))
                        txt_date_opening.setText("Select Opening Date");
                    else
                        txt_date_opening.setText(opening_bal_date);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(modify_Customer.this, "Unable to load customer details", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Maps the stored LedgerPrefix to a position in the prefix string array. Mr. and Mrs. select
     * themselves; any other value, including an empty one, selects Ms. With several rows, the last
     * row decides.
     */
    private void ListDrawer_for_cust_pref() {
        try {
            JSONObject jsonObj_pay = new JSONObject(jsonResult4);
            JSONArray rows = jsonObj_pay.optJSONArray("result");
            if (rows == null || rows.length() == 0) {
            } else {
                String[] prefix_list = getResources().getStringArray(R.array.prefix);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject c = rows.getJSONObject(i);
                    prefix = c.optString("LedgerPrefix");
                    // The position comes from the resource array, not from the spinner's adapter,
                    // so both must list the prefixes in the same order.
                    if(prefix.equals("Mr.")) {
                        int spinnerPosition = Arrays.asList(prefix_list).indexOf("Mr.");
                        spnPrefix.setSelection(spinnerPosition);
                    }else if(prefix.equals("Mrs.")) {
                        int spinnerPosition = Arrays.asList(prefix_list).indexOf("Mrs.");
                        spnPrefix.setSelection(spinnerPosition);
                    }else{
                        int spinnerPosition = Arrays.asList(prefix_list).indexOf("Ms.");
                        spnPrefix.setSelection(spinnerPosition);
                    }
                }
            }
        } catch (JSONException e) {
            Toast.makeText(modify_Customer.this, "Unable to load customer prefix", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds sorted suggestions from the LedgerName of each returned row. A missing result array
     * gives an empty list, and a reply that is not JSON leaves the current adapter in place.
     */
    private void ListDrwaer_for_med_customerNameAuto(){
        try {
            JSONObject jsonObj = new JSONObject(jsonResultmed);
            JSONArray rows = jsonObj.optJSONArray("result");
            if (rows == null) {
                rows = new JSONArray();
            }
            String customer_name_list[] = new String[rows.length()];
            List<String> customer_list = new ArrayList<String>();
            // Both the set and customer_list1 are built from an empty list, so customer_list1
            // starts empty and keeps every name in row order, repeats included.
            Set<String> mySet = new LinkedHashSet<String>(customer_list);
            List<String> customer_list1 = new ArrayList<String>(mySet);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject c = rows.getJSONObject(i);
                customer_name_list[i] = c.optString("LedgerName");
                customer_list1.add(customer_name_list[i]);
            }
            // Sorts in String natural order, where uppercase letters come before lowercase: Zed
            // sorts ahead of adam.
            Collections.sort(customer_list1);
            // The getView override sets black text on each suggestion row. @RequiresApi only marks
            // the API level and does not change behaviour at run time.
            ArrayAdapter autoCompleteAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, customer_list1) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            autoCompleteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Suggestions appear after one typed character.
            et_ledger_name.setThreshold(1);
            et_ledger_name.setAdapter(autoCompleteAdapter);
            autoCompleteAdapter.notifyDataSetChanged();
            et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked item is looked up again in customer_list1. With repeated names
                    // the first match is used, and its text is the same.
                    position = customer_list1.indexOf(parent.getItemAtPosition(position));
                    String  selected_name = customer_list1.get(position).toString().trim();
                    // Setting the text fires the TextWatcher again, so picking a suggestion sends
                    // one more lookup.
                    et_ledger_name.setText(selected_name);
                }
            });
        }
        catch(JSONException e){
        }
    }
    /**
     * Reads each row's LedgerPrefix key as the account type. Saving and Current pick their own
     * entries in the bankactype array, and any other value picks Joint. JSON errors are swallowed
     * and leave the spinner unchanged.
     */
    private void ListDrawer_for_actype_spinner() {
        try {
            JSONObject jsonObj_ac = new JSONObject(jsonResult5);
            JSONArray rows = jsonObj_ac.optJSONArray("result");
            if (rows == null || rows.length() == 0) {
            } else {
                String[] actype_list = getResources().getStringArray(R.array.bankactype);
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject c = rows.getJSONObject(i);
                    // account_type changes here, but the save click reads the spinner's current
                    // text again, so only the selection matters for the request.
                    account_type = c.optString("LedgerPrefix");
                    if(account_type.equals("Saving")) {
                        int spinnerPosition = Arrays.asList(actype_list).indexOf("Saving");
                        spn_Bank_AccountType.setSelection(spinnerPosition);
                    }else if(account_type.equals("Current")) {
                        int spinnerPosition = Arrays.asList(actype_list).indexOf("Current");
                        spn_Bank_AccountType.setSelection(spinnerPosition);
                    }else{
                        int spinnerPosition = Arrays.asList(actype_list).indexOf("Joint");
                        spn_Bank_AccountType.setSelection(spinnerPosition);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }
/**
 * Posts the values gathered by the save click, then turns the reply's success code into a message
 * and, on success, navigates away.
 */
private class PostDataToServer_save_customer extends AsyncTask<Void, Void, Void> {
    String response = "";
    HashMap<String, String> postDataParams;
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
    @Override
    protected Void doInBackground(Void... voids) {
        // The keys are the parameter names the endpoint reads. The ledger being edited goes under
        // LedgerId and the logged-in user goes under user_id.
        postDataParams = new HashMap<String, String>();
        postDataParams.put("hotel_id", hotel_id);
        postDataParams.put("ledger_name", ledger_name);
        postDataParams.put("contact_num", contact_num);
        postDataParams.put("country", country);
        postDataParams.put("state", state );
        postDataParams.put("city", city);
        postDataParams.put("addressline1", addressline1);
        postDataParams.put("addressline2", addressline2);
        postDataParams.put("cemail", cemail);
        postDataParams.put("adharno", adharno);
        postDataParams.put("GSTno", GSTno);
        postDataParams.put("PANNo", PANNo);
        postDataParams.put("OPening_bal", OPening_bal);
        postDataParams.put("prefix", prefix);
        postDataParams.put("CountryCode", CountryCode);
        postDataParams.put("crdr", crdr);
        postDataParams.put("CustGroup", CustGroup);
        postDataParams.put("Bank_Name",bankname);
        postDataParams.put("Bank_AccountNo",bank_accountno);
        postDataParams.put("IFSC_Code",IFSCno);
        postDataParams.put("PF_AccountNo",PF_account_no);
        postDataParams.put("LedgerId",customer_id);
        postDataParams.put("BirthDate",birthdate);
        postDataParams.put("AnniversaryDate",anniversar_date);
        postDataParams.put("Opning_Balance_Date",opening_bal_date);
        postDataParams.put("user_id",user_id);
        postDataParams.put("Bank_AccountType",account_type);
        // Blocks this background thread until ServerData returns the reply text for the save
        // endpoint.
        response = service.ServerData(path, postDataParams);
        Log.d("url",path);
        // Set to -1 before parsing, so a decode or JSON failure below is reported as a failed
        // save.
        success = -1;
        try {
            // The reply is URL-decoded before parsing, so a percent- or plus-encoded body is read
            // as plain JSON. In a reply that was not encoded, a literal plus becomes a space.
            json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
            System.out.println("success="+json.get("success"));
            // getInt accepts a number or a numeric string. A missing or non-numeric success key
            // throws and leaves success at -1.
            success=json.getInt("success");
            Log.d("success",""+success);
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
        // On 1, home is opened with frg_flag set to customer and this activity finishes, so Back
        // does not return to the edited form.
        if (success == 1) {
            Toast.makeText(modify_Customer.this, "Modified Successfully", Toast.LENGTH_SHORT).show();
            Intent in = new Intent(getApplicationContext(), home.class);
            in.putExtra("frg_flag","customer");
            startActivity(in);
            finish();
        } else if (success == -1) {
            // Only -1 reaches this branch. Any other code except 1, such as 0, falls through to
            // the duplicate mobile message.
            Toast.makeText(modify_Customer.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(modify_Customer.this, "Mobile Number Already exists", Toast.LENGTH_SHORT).show();
        }
    }
}
}
