/*
 * Loads one employee's ledger record from the server into an editable form, checks the edits and
 * posts them back. onCreate binds the views and wires the listeners, then calls
 * get_employee_details. That request's task stores the raw reply in jsonResult, and its
 * onPostExecute parses it into the string fields and widgets. It then chains get_prefix, whose
 * reply selects the title spinner. The save button checks the required fields and the PAN pattern
 * and copies every widget into the same string fields, which PostDataToServer_save_employee posts.
 * A reply with success 1 opens home and closes this screen.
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
import java.util.Arrays;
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

/**
 * The string fields are the hand-off between the UI thread and the background tasks: widgets fill
 * them before a task starts, and tasks fill them before onPostExecute reads them.
 */
public class modify_employee extends AppCompatActivity {
    AutoCompleteTextView et_ledger_name,et_mobile,et_country,et_state,et_city,et_addressline1,et_address_line2,et_email
            ,et_adhar_no,et_panno,et_opening_bal,et_bankacno,et_pfacno,et_bankIFSC,et_banknm;
    Button btn_save,btn_reg_cls,btn_more,btn_less;
    Spinner spnPrefix,spncc,spn_crdr,spn_Bank_AccountType;
    LinearLayout lay_birth_date,lay_date_anniversary,lay_account_info,lay_date_opening,lay_more;
    TextView txt_date_birth,txt_date_anniversary,txt_date_opening;
    /**
     * success holds the last "success" integer parsed from a save reply; onPostExecute of the save
     * task treats only 1 as success.
     */
    int success=0; String sel_pref_id="",sel_cc_id="",sel_cgrrp_id="",sel_cdrd_id="";
    /**
     * jsonResult and jsonResultss receive the raw response bodies of the details and prefix
     * requests; each reader parses its own field after its task finishes.
     */
    String cemail="",employee_id="",hotel_id="",ledger_name="",country="",state="",contact_num="",city="",addressline1="",addressline2=""
            ,adharno="",user_id="",PF_account_no="",bank_accountno="",opening_bal_amt="",opening_credit_debit="",opening_bal_date=""
            ,bankname="",IFSCno="",birthdate="",anniversar_date="",employee_grp="",jsonResult = "",PANNo="",OPening_bal="",prefix="",jsonResultss = ""
            ,CountryCode="",crdr="",account_type="";
    // PAN format: five capital letters, four digits, one capital letter
    Pattern pattern = Pattern
            .compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    /**
     * Reassigned on every save, so it always matches the PAN text read in that click.
     */
    Matcher matcher;
    private Calendar calendar;
    /**
     * Today's date, captured once in onCreate, with the month zero-based as Calendar returns it;
     * it is the picker's starting date.
     */
    private int year, month, day;
    DatePickerDialog datepick=null;
    /**
     * Chooses which date label showDate writes; it stays "" until a date layout is tapped, and ""
     * means all three labels.
     */
    String flag="";
    private HTTPURLConnection service;
    /**
     * Built when the activity instance is created, so it uses whatever splash.ip_address holds at
     * that moment.
     */
    private String path="http://"+splash.ip_address+"/modify_employee.php";
    private JSONObject json;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_employee);
        // employee_id identifies the record everywhere: user_id in the details URL, menu_id in the
        // prefix URL and LedgerId in the save post.
        employee_id=getIntent().getStringExtra("employee_id");
        et_ledger_name=(AutoCompleteTextView)findViewById(R.id.et_ledger_name);
        et_mobile=(AutoCompleteTextView)findViewById(R.id.et_mobile);
        et_country=(AutoCompleteTextView)findViewById(R.id.et_country);
        et_state=(AutoCompleteTextView)findViewById(R.id.et_state);
        et_city=(AutoCompleteTextView)findViewById(R.id.et_city);
        et_addressline1=(AutoCompleteTextView)findViewById(R.id.et_addressline1);
        et_address_line2=(AutoCompleteTextView)findViewById(R.id.et_address_line2);
        et_email=(AutoCompleteTextView)findViewById(R.id.et_email);
        et_adhar_no=(AutoCompleteTextView)findViewById(R.id.et_adhar_no);
        et_panno=(AutoCompleteTextView)findViewById(R.id.et_panno);
        et_opening_bal=(AutoCompleteTextView)findViewById(R.id.et_opening_bal);
        et_bankacno=(AutoCompleteTextView)findViewById(R.id.et_bankacno);
        et_pfacno=(AutoCompleteTextView)findViewById(R.id.et_pfacno);
        et_banknm=(AutoCompleteTextView)findViewById(R.id.et_banknm);
        et_bankIFSC=(AutoCompleteTextView)findViewById(R.id.et_bankIFSC);
        spnPrefix=(Spinner)findViewById(R.id.spnPrefix);
        spncc=(Spinner)findViewById(R.id.spncc);
        spn_crdr=(Spinner)findViewById(R.id.spn_crdr);
        spn_Bank_AccountType=(Spinner)findViewById(R.id.spn_Bank_AccountType);
        btn_more=(Button)findViewById(R.id.btn_more);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
        btn_less=(Button)findViewById(R.id.btn_less);
        lay_birth_date=(LinearLayout)findViewById(R.id.lay_birth_date);
        lay_date_anniversary=(LinearLayout)findViewById(R.id.lay_date_anniversary);
        lay_account_info=(LinearLayout)findViewById(R.id.lay_account_info);
        lay_date_opening=(LinearLayout)findViewById(R.id.lay_date_opening);
        lay_more=(LinearLayout)findViewById(R.id.lay_more);
        txt_date_birth=(TextView)findViewById(R.id.txt_date_birth);
        txt_date_anniversary=(TextView)findViewById(R.id.txt_date_anniversary);
        txt_date_opening=(TextView)findViewById(R.id.txt_date_opening);
        // get current date with Calendar
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // flag is still "" here, so showDate fills all three date labels with today; the +1 turns
        // Calendar's zero-based month into the shown number, e.g. index 2 becomes 3.
        showDate(year, month+1, day);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The extra section starts hidden; btn_more and btn_less swap it and themselves so only
        // one of the two buttons shows at a time.
        lay_more.setVisibility(View.GONE);

        // Each date layout sets flag before opening the picker, so the date picked afterwards
        // lands in the matching label.
        lay_birth_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag="birthdate";
                setDate(view);

            }
        });

        lay_date_anniversary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag="anniversary";
                setDate(view);
            }
        });

        lay_date_opening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag="openingdate";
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

        // Checks run in this order and stop at the first empty field, which gets focus; city, PF,
        // bank and date fields are not required. An empty Aadhaar field only takes focus with no
        // toast, and an empty opening balance shows a toast without moving focus.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (et_ledger_name.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this, "Please Enter name", Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();
                }else if (et_mobile.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this, "Please Enter contactno", Toast.LENGTH_SHORT).show();
                    et_mobile.requestFocus();
                }else if (et_country.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this, "Please Enter Country", Toast.LENGTH_SHORT).show();
                    et_country.requestFocus();
                } else if (et_state.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this, "Please enter state", Toast.LENGTH_SHORT).show();
                    et_state.requestFocus();
                }else if (et_addressline1.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this, "Please enter addreeline 1", Toast.LENGTH_SHORT).show();
                    et_addressline1.requestFocus();
                } else if (et_address_line2.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this, "Please enter addressline2", Toast.LENGTH_SHORT).show();
                    et_address_line2.requestFocus();
                }else if (et_email.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this, "Please enter valid email address ", Toast.LENGTH_SHORT).show();
                    et_email.requestFocus();
                }else if (et_adhar_no.getText().toString().trim().equals("")) {
                    et_adhar_no.requestFocus();
                }else if (et_panno.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this, "Please Enter valid PAN no", Toast.LENGTH_SHORT).show();
                    et_panno.requestFocus();
                }else if (et_opening_bal.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_employee.this, "Please Enter opening balance", Toast.LENGTH_SHORT).show();
                }else {
                    // hotel_id and user_id come from splash.loginPreferences at save time, with ""
                    // when a key is absent.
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
                    PANNo = et_panno.getText().toString().trim();
                    OPening_bal = et_opening_bal.getText().toString().trim();
                    // The spinner values are the trimmed text of the selected items, so the server
                    // receives labels rather than positions.
                    prefix = spnPrefix.getSelectedItem().toString().trim();
                    CountryCode = spncc.getSelectedItem().toString().trim();
                    crdr = spn_crdr.getSelectedItem().toString().trim();
                    birthdate = txt_date_birth.getText().toString().trim();
                    PF_account_no = et_pfacno.getText().toString().trim();
                    bank_accountno = et_bankacno.getText().toString().trim();
                    // This copies the opening balance text; the post sends crdr from spn_crdr as
                    // Opning_Credit_Debit, not this field.
                    opening_credit_debit = et_opening_bal.getText().toString().trim();
                    opening_bal_date = txt_date_opening.getText().toString().trim();
                    account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();
                    bankname = et_banknm.getText().toString().trim();
                    IFSCno = et_bankIFSC.getText().toString().trim();
                    anniversar_date = txt_date_anniversary.getText().toString().trim();
                    // matches() needs the whole trimmed string to fit the pattern, so "ABCDE1234F"
                    // passes while "abcde1234f" or an 11-character value fails.
                    matcher = pattern.matcher(PANNo);

                    if (matcher.matches()) {
                        // A new connection object per save, kept in service so the background task
                        // can use it.
                        service = new HTTPURLConnection();
                        new PostDataToServer_save_employee().execute();
                    } else {
                        Toast.makeText(modify_employee.this, "Please Enter Valid PAN No.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // The load starts only after every listener is set, so the form is usable while the
        // request runs.
        get_employee_details();
    }

    private void get_employee_details() {
        // employee_id is appended to the query as it is, without encoding.
        String Url ="http://"+splash.ip_address+"/get_employee_details.php?user_id="+employee_id;
        Log.d("outurl", Url + "");
        new JsonReadTask_for_employee_details().execute(Url);
    }

    private void setDate(View view) {
        // showDialog calls onCreateDialog only the first time for id 999 and then reuses that
        // dialog, so its starting date is today's date read in onCreate.
        showDialog(999);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the only id this activity creates; any other id gets null.
        if (id == 999) {
            datepick = new DatePickerDialog(this, myDateListener, year, month, day);
            return datepick;
        }
        return null;
    }

    /**
     * Receives the picked date and passes it to showDate with the month shifted from zero-based to
     * one-based.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // the picker's month is zero-based
                    showDate(selectedYear, selectedMonth+1, selectedDay);

                }
            };

    /**
     * Formats as day-month-year without zero padding: day 7, month 3 gives "7-3-" followed by the
     * year.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("birthdate"))
        {

            txt_date_birth.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));

        }else if(flag.equals("anniversary"))
        {

            txt_date_anniversary.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));

        }else if(flag.equals("openingdate"))
        {

            txt_date_opening.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));

        }else
        {
            // Reached when flag matches none of the three names, as at startup, and writes the
            // same date into all three labels.
            txt_date_birth.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
            txt_date_anniversary.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
            txt_date_opening.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }

    }

    /** Selects the item that reads as the value, if there is one (the other modify screens use it too). */
    static void selectSpinnerValue(Spinner spn, String value) {
        // Scans the items in order, comparing trimmed text, and selects the first match; with no
        // match the current selection stays. value must not be null; the callers pass optString
        // results, which are never null.
        for (int i = 0; i < spn.getCount(); i++) {
            if (spn.getItemAtPosition(i).toString().trim().equals(value.trim())) {
                spn.setSelection(i);
                return;
            }
        }
    }

    /**
     * Parses jsonResult as an object holding a "result" array. Every row overwrites the fields and
     * widgets, so with several rows the last one shows, and a missing key becomes "" through
     * optString. An empty reply, e.g. after a network error, makes the JSONObject constructor
     * throw, which shows a toast and skips the prefix request.
     */
    private void ListDrawer_for_employee_details()
    {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // A missing or empty array leaves the form as it is but still falls through to
            // get_prefix.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                     // prefix is stored here, but the title spinner is set only later by
                     // ListDrwaer_for_prefix_list.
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
                    PANNo = jsonChildNode.optString("PAN_No");
                    adharno = jsonChildNode.optString("Aadhar_No");
                    PF_account_no = jsonChildNode.optString("PF_AccountNo");
                    bank_accountno = jsonChildNode.optString("Bank_AccountNo");
                    bankname= jsonChildNode.optString("Bank_Name");
                    IFSCno = jsonChildNode.optString("IFSC_Code");
                    opening_bal_amt = jsonChildNode.optString("Opning_Balance_Amount");
                    opening_credit_debit = jsonChildNode.optString("Opning_Credit_Debit");
                    opening_bal_date = jsonChildNode.optString("Opning_Balance_Date");
                    birthdate = jsonChildNode.optString("BirthDate");
                    anniversar_date = jsonChildNode.optString("AnniversaryDate");
                    account_type = jsonChildNode.optString("Bank_AccountType");


                    et_ledger_name.setText(ledger_name);
                    et_mobile.setText(contact_num);
                    et_country.setText(country);
                    et_state.setText(state);
                    et_city.setText(city);
                    et_addressline1.setText(addressline1);
                    et_address_line2.setText(addressline2);
                    et_email.setText(cemail);
                    txt_date_birth.setText(birthdate);
                    txt_date_anniversary.setText(anniversar_date);
                    et_adhar_no.setText(adharno);
                    et_panno.setText(PANNo);
                    et_bankacno.setText(bank_accountno);
                    et_pfacno.setText(PF_account_no);
                    et_banknm.setText(bankname);
                    et_bankIFSC.setText(IFSCno);
                    et_opening_bal.setText(opening_bal_amt);
                    txt_date_opening.setText(opening_bal_date);
                    // These spinners are matched by their item text, so the server values must
                    // equal a label after trimming.
                    selectSpinnerValue(spncc, CountryCode);
                    selectSpinnerValue(spn_crdr, opening_credit_debit);
                    selectSpinnerValue(spn_Bank_AccountType, account_type);


                }

            }
            // Chaining here starts the prefix request only after the details are parsed, so the
            // two requests never run at once.
            get_prefix();

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(modify_employee.this, "Unable to load employee details", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Its result parameter is unused; the body travels through jsonResult, and onPostExecute runs
     * on the UI thread after doInBackground ends.
     */
    private class JsonReadTask_for_employee_details extends
            AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            ListDrawer_for_employee_details();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            // A POST with no body; the parameters travel in the URL's query string.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httppost);
                jsonResult = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult = "";
                e.printStackTrace();
            } finally {
                // Shuts the connection manager down after the body has been read or the request
                // has failed, in every case.
                client.getConnectionManager().shutdown();
            }
            // Returns null on purpose; the caller reads the jsonResult field instead.
            return null;
        }

        /**
         * Joins the lines with no separator between them; on a read error it clears any partial
         * text, so the caller then gets "" and the parse fails.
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
                answer.setLength(0);
            }
            return answer;
        }
    }

    /**
     * This local hotel_id from the preferences hides the field of the same name; employee_id is
     * sent as menu_id.
     */
    private void get_prefix() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String Url ="http://"+splash.ip_address+"/get_prefix.php?hotel_id="+hotel_id+"&menu_id="+employee_id;
        JsonReadTask_for_prefix rt = new JsonReadTask_for_prefix();
        Log.d("item", Url + "");
        rt.execute(Url);
    }
    /**
     * Works like the details task but stores its body in jsonResultss, so the two replies never
     * share a field.
     */
    private class JsonReadTask_for_prefix extends
            AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ListDrwaer_for_prefix_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httppost);
                jsonResultss = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultss = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultss = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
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
                answer.setLength(0);
            }
            return answer;
        }
    }

    /**
     * Maps "Mr." and "Mrs." to their own positions and any other value, including "", to "Ms.".
     * The positions come from R.array.prefix, so they match the spinner only while the spinner
     * shows that array in the same order.
     */
    private void ListDrwaer_for_prefix_list() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResultss);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
            } else {

                String[] prefix_list = getResources().getStringArray(
                        R.array.prefix);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // With several rows each sets the spinner in turn, so the last row decides;
                    // saving later reads the spinner, not this field.
                    prefix = jsonChildNode.optString("LedgerPrefix");
                    if (prefix.equals("Mr.")) {

                        int position = Arrays.asList(prefix_list)
                                .indexOf("Mr.");
                        spnPrefix.setSelection(position);
                    } else if (prefix.equals("Mrs.")) {
                        int position = Arrays.asList(prefix_list)
                                .indexOf("Mrs.");
                        spnPrefix.setSelection(position);
                    } else {
                        int position = Arrays.asList(prefix_list)
                                .indexOf("Ms.");
                        spnPrefix.setSelection(position);
                    }

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(modify_employee.this, "Unable to load prefix", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the fields filled by the save click, so it must only be started from that click;
     * service must already be set.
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
            // success is not reset before the request, so a reply that fails to parse leaves the
            // value from an earlier save.
            if (success == 1) {
                Toast.makeText(modify_employee.this, "Modified Successfully", Toast.LENGTH_SHORT).show();
                // Opens home with frg_flag "employee", then finish() takes this screen off the
                // back stack.
                Intent intent =new Intent(getApplicationContext(), home.class);
                intent.putExtra("frg_flag", "employee");
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(modify_employee.this, "Enable  to connect", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Keys are the server's parameter names; OPening_bal is put twice with the same value,
            // and the map keeps one entry.
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("ledger_name", ledger_name);
            postDataParams.put("contact_num", contact_num);
            postDataParams.put("country", country);
            postDataParams.put("state", state);
            postDataParams.put("city", city);
            postDataParams.put("addressline1", addressline1);
            postDataParams.put("addressline2", addressline2);
            postDataParams.put("cemail", cemail);
            postDataParams.put("adharno", adharno);
            postDataParams.put("PANNo", PANNo);
            postDataParams.put("OPening_bal", OPening_bal);
            postDataParams.put("prefix", prefix);
            postDataParams.put("CountryCode", CountryCode);
            postDataParams.put("PF_AccountNo", PF_account_no);
            postDataParams.put("Bank_AccountNo", bank_accountno);
            postDataParams.put("Bank_Name", bankname);
            postDataParams.put("IFSC_Code", IFSCno);
            postDataParams.put("OPening_bal", OPening_bal);
            postDataParams.put("Opning_Balance_Date", opening_bal_date);
            // Opning_Credit_Debit is the credit/debit spinner's label read at save time.
            postDataParams.put("Opning_Credit_Debit", crdr);
            postDataParams.put("BirthDate", birthdate);
            postDataParams.put("AnniversaryDate", anniversar_date);
            postDataParams.put("Bank_AccountType",account_type);
            // LedgerId tells the server which record to update.
            postDataParams.put("LedgerId", employee_id);
            postDataParams.put("user_id", user_id);




            response = service.ServerData(path, postDataParams);
            Log.d("url", path+postDataParams);
            try {
                // The reply is URL-decoded before parsing, so "+" and %XX sequences become plain
                // characters first.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));

                // getInt throws when "success" is missing or not numeric; the catch below then
                // leaves success unchanged.
                success = json.getInt("success");
                Log.d("success",""+success);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
