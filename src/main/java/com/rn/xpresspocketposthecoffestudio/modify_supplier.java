/*
 * Loads one supplier's record from the server, fills the edit form with it, and posts the edited
 * values back as an update. onCreate binds the views, sets the opening-balance date text to today,
 * wires the buttons and then starts JsonReadTask_for_supplier_details. That task keeps the
 * response text in jsonResult, and ListDrawer_for_supplier_details parses it on the UI thread into
 * both the string fields and the widgets. On save, the click handler checks the required fields,
 * copies the form into the same string fields, and PostDataToServer_update_supplier sends them as
 * a parameter map, setting success from the reply. The string fields are therefore shared state:
 * they hold the loaded values until a save overwrites them, and values with no input widget, such
 * as GSTno, are posted exactly as loaded.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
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
import java.util.Calendar;
import java.util.HashMap;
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

public class modify_supplier extends AppCompatActivity {
    AutoCompleteTextView et_ledger_name,et_mobile,et_country,et_state,et_city,et_addressline1,et_address_line2,et_email,et_opening_bal,et_bankacno,et_banknm,et_bankIFSC,
            et_ledger_name_supply,et_mobile_contact,et_contactperson_designation;
    Button btn_more,btn_save,btn_reg_cls,btn_less;
    /**
     * Written by the update task's background thread from the reply's "success" key and read in
     * onPostExecute on the UI thread; only the value 1 counts as a saved record.
     */
    int success=0;
    Spinner spnPrefix,spncc,spn_crdr,spn_cgroup,spn_Bank_AccountType,spnccs,cprefix;
    String sel_pref_id="";
    String sel_cc_id="";
    String sel_cgrrp_id="";
    String sel_cdrd_id="";
    String cemail="";
    String supplier_id="";
    /**
     * These string fields are filled twice: first from the loaded JSON, then from the form when
     * Save passes validation. The update task reads them, so they must hold the form values before
     * it runs.
     */
    String hotel_id = "";
    String ledger_name = "";
    String country = "";
    String state = "";
    String contact_num = "";
    String city = "";
    String addressline1 = "";
    String addressline2 = "";
    String adharno = "";

    Matcher matcher;
    private JSONObject json;
    private HTTPURLConnection service;
    String user_id = "";
    TextView txt_date_birth, txt_date_anniversary, txt_date_opening;
    LinearLayout lay_account_info,lay_date_opening,lay_more;
    String bank_accountno = "";
    String opening_bal_amt = "";
    String opening_credit_debit = "";
    String opening_bal_date = "";
    String AccountGroup = "";
    String bankname = "";
    String IFSCno = "";
    String account_sub_group = "";
    String supplier_grp = "";
    /**
     * Raw response body of the details request, set in the background thread and parsed on the UI
     * thread; it is set to "" when the request throws.
     */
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

    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");

    /**
     * Initial date for the picker dialog, captured once in onCreate from the device calendar;
     * month is the zero-based Calendar value.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;

    /**
     * Created on the first showDialog(999) call; later calls reuse the dialog Android keeps for
     * that id, so it opens at the last date picked.
     */
    DatePickerDialog datepick=null;
    /**
     * Set to "openingdate" before the picker opens; showDate writes txt_date_opening in the same
     * day-month-year format whether or not it is set.
     */
    String flag="";


    /**
     * Built when the activity object is constructed, so it uses whatever splash.ip_address holds
     * at that moment.
     */
    private String path = "http://" + splash.ip_address + "/modify_supplier_master.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_supplier);
        // The id passed by the caller; it is used both in the details URL and as "supplierid" in
        // the update. If the extra is absent, this is null.
        supplier_id = getIntent().getStringExtra("supplier_id");

        et_ledger_name=(AutoCompleteTextView) findViewById(R.id.et_ledger_name);
        et_mobile=(AutoCompleteTextView) findViewById(R.id.et_mobile);
        et_country=(AutoCompleteTextView) findViewById(R.id.et_country);
        et_state=(AutoCompleteTextView) findViewById(R.id.et_state);
        et_city=(AutoCompleteTextView) findViewById(R.id.et_city);
        et_addressline1=(AutoCompleteTextView) findViewById(R.id.et_addressline1);
        et_address_line2=(AutoCompleteTextView) findViewById(R.id.et_address_line2);
        et_email=(AutoCompleteTextView) findViewById(R.id.et_email);

        et_opening_bal=(AutoCompleteTextView) findViewById(R.id.et_opening_bal);
        et_bankacno=(AutoCompleteTextView) findViewById(R.id.et_bankacno);
        et_banknm=(AutoCompleteTextView) findViewById(R.id.et_banknm);
        et_bankIFSC=(AutoCompleteTextView) findViewById(R.id.et_bankIFSC);

        et_ledger_name_supply=(AutoCompleteTextView) findViewById(R.id.et_ledger_name_supply);
        et_mobile_contact=(AutoCompleteTextView) findViewById(R.id.et_mobile_contact);
        et_contactperson_designation=(AutoCompleteTextView) findViewById(R.id.et_contactperson_designation);

        spnPrefix = (Spinner) findViewById(R.id.spnPrefix);
        spncc = (Spinner) findViewById(R.id.spncc);
        spn_crdr = (Spinner) findViewById(R.id.spn_crdr);
        spn_cgroup = (Spinner) findViewById(R.id.spn_cgroup);
        spn_Bank_AccountType = (Spinner) findViewById(R.id.spn_Bank_AccountType);
        spnccs = (Spinner) findViewById(R.id.spnccs);
        cprefix=(Spinner)findViewById(R.id.cprefix);

        btn_more = (Button) findViewById(R.id.btn_more);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_less= (Button) findViewById(R.id.btn_less);

        txt_date_birth = (TextView) findViewById(R.id.txt_date_birth);
        txt_date_anniversary = (TextView) findViewById(R.id.txt_date_anniversary);
        txt_date_opening = (TextView) findViewById(R.id.txt_date_opening);

        lay_account_info = (LinearLayout) findViewById(R.id.lay_account_info);
        lay_date_opening = (LinearLayout) findViewById(R.id.lay_date_opening);
        lay_more = (LinearLayout) findViewById(R.id.lay_more);

        // Get current date by calender

        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 below for display. For example, month index 2
        // on day 5 of year Y is shown as "5-3-Y".
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The opening date text shows today until the loaded record overwrites it with the stored
        // Opning_Balance_Date.
        showDate(year, month + 1, day);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lay_date_opening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the dialog opens so that the listener's showDate call
                // sees it.
                flag = "openingdate";
                setDate(v);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first empty field, so only one toast is
                // shown per tap. Email, bank details, opening balance and contact person may be
                // left empty.
                if (et_ledger_name.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier.this, "Please Enter name", Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();
                } else if (et_mobile.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier.this, "Please Enter contactno", Toast.LENGTH_SHORT).show();
                    et_mobile.requestFocus();
                } else if (et_country.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier.this, "Please Enter Country", Toast.LENGTH_SHORT).show();
                    et_country.requestFocus();
                } else if (et_state.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier.this, "Please enter city", Toast.LENGTH_SHORT).show();
                    et_city.requestFocus();
                } else if (et_addressline1.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier.this, "Please enter addreeline 1", Toast.LENGTH_SHORT).show();
                    et_addressline1.requestFocus();
                } else if (et_address_line2.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier.this, "Please enter addressline2", Toast.LENGTH_SHORT).show();
                    et_address_line2.requestFocus();
                }  else {
                    // The hotel and login ids come from the preferences held by splash, defaulting
                    // to "" when absent. They replace any HotelID taken from the loaded record.
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");

                    ledger_name = et_ledger_name.getText().toString().trim();
                    contact_num = et_mobile.getText().toString().trim();
                    country = et_country.getText().toString().trim();
                    state = et_state.getText().toString().trim();
                    city = et_city.getText().toString().trim();

                    addressline1=et_addressline1.getText().toString().trim();
                    addressline2=et_address_line2.getText().toString().trim();
                    cemail=et_email.getText().toString().trim();
                    OPening_bal = et_opening_bal.getText().toString().trim();
                    // getSelectedItem is read from each spinner; the spinners are positioned from
                    // the loaded record, so an untouched spinner posts the stored value.
                    prefix = spnPrefix.getSelectedItem().toString().trim();
                    CountryCode = spncc.getSelectedItem().toString().trim();
                    IFSCno = et_bankIFSC.getText().toString().trim();
                    bankname = et_banknm.getText().toString().trim();
                    // crdr and opening_credit_debit both read spn_crdr, so the update sends the
                    // same value under the "crdr" and "Opning_Credit_Debit" keys.
                    crdr = spn_crdr.getSelectedItem().toString().trim();
                    bank_accountno = et_bankacno.getText().toString().trim();
                    opening_credit_debit = spn_crdr.getSelectedItem().toString().trim();
                    // The date is posted as displayed text: either the server's stored string or
                    // the picker's day-month-year form.
                    opening_bal_date = txt_date_opening.getText().toString().trim();
                    account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();

                    contactpref= cprefix.getSelectedItem().toString().trim();
                    contacname= et_ledger_name_supply.getText().toString().trim();
                    contactpnum= et_mobile_contact.getText().toString().trim();
                    contactpdesgn= et_contactperson_designation.getText().toString().trim();

                    // The service must exist before execute, because the task's doInBackground
                    // calls service.ServerData.
                    service = new HTTPURLConnection();
                    new PostDataToServer_update_supplier().execute();
                }
            }

        });

        // Called after all views and listeners are set up, since the async result writes into
        // these widgets.
        get_supplier_details();

    }

    private void get_supplier_details() {
        // The supplier id is sent under the query key "user_id". Encoding turns spaces into "+"
        // and escapes reserved characters.
        String url = "http://" + splash.ip_address + "/get_supplier_details.php?user_id="
                + encodeQueryValue(supplier_id);
        Log.d("outurl", url);
        new modify_supplier.JsonReadTask_for_supplier_details().execute(url);
    }

    private static String encodeQueryValue(String value) {
        try {
            // String.valueOf turns a null id into the text "null", so a missing extra still yields
            // a well-formed URL.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this fallback returns the unencoded text only
            // in theory.
            return String.valueOf(value);
        }
    }

    private void setDate(View view) {
        // Uses the activity's managed-dialog mechanism; the id 999 must match the check in
        // onCreateDialog.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any other id returns null, so no dialog is shown for it.
        if (id == 999) {
            datepick=new DatePickerDialog(this, myDateListener, year, month, day);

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

        if(flag.equals("openingdate")){
            // No zero padding is added: day 5 of month 3 in year Y becomes "5-3-Y".
            txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
        else {
            txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }

    private void ListDrawer_for_supplier_details() {
        try {
            // Parses the jsonResult field rather than the task's result argument; onPostExecute
            // calls this only after a non-null result, when the field holds the same text.
            JSONObject jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode != null && jsonMainNode.length() != 0) {
                // Each element overwrites the same fields and widgets, so if the array has several
                // rows, the last one is what the form shows. A missing or empty "result" array
                // leaves the form unchanged.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // optString returns "" for a missing key, so an absent value clears the
                    // matching field instead of throwing.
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
                    // GSTno has no widget on this form; the value loaded here is what the update
                    // posts back.
                    GSTno = jsonChildNode.optString("GSTNo");
                    bank_accountno = jsonChildNode.optString("Bank_AccountNo");
                    bankname = jsonChildNode.optString("Bank_Name");
                    IFSCno = jsonChildNode.optString("IFSC_Code");
                    opening_bal_amt = jsonChildNode.optString("Opning_Balance_Amount");
                    opening_credit_debit = jsonChildNode.optString("Opning_Credit_Debit");
                    account_type = jsonChildNode.optString("Bank_AccountType");
                    opening_bal_date = jsonChildNode.optString("Opning_Balance_Date");
                    AccountGroup = jsonChildNode.optString("AccountGroup");
                    account_sub_group = jsonChildNode.optString("AccountSubGroup");

                    contactpref= jsonChildNode.optString("ContactPerson_Prefix");
                    contacname= jsonChildNode.optString("ContactPerson_Name");
                    contactpnum= jsonChildNode.optString("ContactPerson_Mobile");
                    contactpdesgn= jsonChildNode.optString("ContactPerson_Designation");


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
                    et_opening_bal.setText(opening_bal_amt);

                    txt_date_opening.setText(opening_bal_date);

                    et_ledger_name_supply.setText(contacname);
                    et_mobile_contact.setText(contactpnum);
                    et_contactperson_designation.setText(contactpdesgn);

                    // Matching is exact: "Mr." selects position 0, "Mrs." selects 1, and any other
                    // text, including "" or "Mr" without the dot, selects position 2.
                    if (prefix.equals("Mr.")) {
                        spnPrefix.setSelection(0);
                    } else if (prefix.equals("Mrs.")) {
                        spnPrefix.setSelection(1);
                    } else {
                        spnPrefix.setSelection(2);
                    }

                    // The contact person's prefix spinner follows the same mapping as spnPrefix.
                    if(contactpref.equals("Mr."))
                    {
                        cprefix.setSelection(0);
                    }
                    else if(contactpref.equals("Mrs."))
                    {
                        cprefix.setSelection(1);
                    }
                    else
                    {
                        cprefix.setSelection(2);
                    }
                    // the stored country code, cr/dr and account type are shown, so that a save keeps them
                    modify_employee.selectSpinnerValue(spncc, CountryCode);
                    modify_employee.selectSpinnerValue(spn_crdr, opening_credit_debit);
                    modify_employee.selectSpinnerValue(spn_Bank_AccountType, account_type);

                }
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    private class JsonReadTask_for_supplier_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The details request is sent as a POST to a URL that carries its parameter in the
            // query string; no body is attached.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // getEntity is used without a null check, and an IOException from reading the
                // stream makes the helper return null, which leads to the failure toast.
                StringBuilder answer = inputStreamToString(response.getEntity().getContent());
                if (answer != null) {
                    jsonResult = answer.toString();
                    return jsonResult;
                }
            } catch (ClientProtocolException e) {
                jsonResult = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // Reached after any exception or a null read. The null result makes onPostExecute show
            // the failure toast instead of parsing.
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            // The stream is decoded with the platform default charset.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                // readLine drops line terminators, so a multi-line reply is joined into one line;
                // JSON parsing is unaffected by this.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                return null;
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the request or read failed; the form keeps its defaults and
            // today's opening date.
            if (result == null) {
                Toast.makeText(modify_supplier.this, "Unable to load supplier details", Toast.LENGTH_SHORT).show();
                return;
            }
            ListDrawer_for_supplier_details();
        }
    }

    private class PostDataToServer_update_supplier extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the UI thread after doInBackground has set success. A reply
            // that fails to parse leaves success at its previous value, 0 on the first attempt.
            if (success == 1) {
                Toast.makeText(modify_supplier.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                // Opens home with frg_flag "supplier" and finishes this screen, so Back does not
                // return to the edit form.
                Intent i = new Intent(getApplicationContext(), home.class);
                i.putExtra("frg_flag", "supplier");
                startActivity(i);
                finish();
            } else {
                Toast.makeText(modify_supplier.this, "Enable  to connect", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Set Request parameter
            postDataParams = new HashMap<String, String>();


            // Keys are the names the server script reads; several differ from field names, such as
            // "Bank_AccountNo" for bank_accountno and "supplierid" for supplier_id.
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("user_id", user_id);
            postDataParams.put("ledger_name", ledger_name);
            postDataParams.put("contact_num", contact_num);
            postDataParams.put("country", country);
            postDataParams.put("state", state);
            postDataParams.put("city", city);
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
            postDataParams.put("Opning_Balance_Date", opening_bal_date);
            postDataParams.put("Opning_Credit_Debit",opening_credit_debit);
            postDataParams.put("Bank_AccountType",account_type);

            postDataParams.put("ContactPerson_Prefix",contactpref);
            postDataParams.put("ContactPerson_Name",contacname);
            postDataParams.put("ContactPerson_Mobile",contactpnum);
            postDataParams.put("ContactPerson_Designation",contactpdesgn);
            // The supplier id from the launching intent identifies which record the server
            // updates.
            postDataParams.put("supplierid",supplier_id);

            // Runs on the background thread; the reply is treated below as URL-encoded JSON text.
            response = service.ServerData(path, postDataParams);
            Log.d("response", path + postDataParams);

            try {
                // The reply is URL-decoded before parsing. A reply without a "success" key throws
                // JSONException at json.get, which is caught, leaving success unchanged.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                // getInt accepts a number or numeric string. Only 1 triggers the success path in
                // onPostExecute; 0 or any other value shows the failure toast.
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
