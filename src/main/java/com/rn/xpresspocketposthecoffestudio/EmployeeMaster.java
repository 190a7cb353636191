/*
 * Collects an employee's details from a form, checks a few of them and posts them all to a server
 * script that saves the employee. A tap on Save copies every input into activity fields on the UI
 * thread and validates them in a fixed order. It then starts an AsyncTask whose background step
 * reads those fields, sends them as a map and stores the reply's success code in the shared
 * success field, which the post-execute step acts on. Three date rows share one date dialog, and
 * the flag field tells the dialog's callback which row to fill.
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeMaster extends AppCompatActivity {


    /**
     * Server result code, written by the background task from the reply's "success" key and read
     * in onPostExecute. A value of 1 means saved; anything else, including the initial 0 left when
     * parsing fails, shows the failure toast.
     */
    int success = 0;
    String sel_pref_id = "";
    String sel_cc_id = "";
    String sel_cgrrp_id = "";
    String sel_cdrd_id = "";
    String cemail = "";
    String employee_id = "";
    String hotel_id = "";
    String ledger_name ="";
    String country="";
    String state="";
    String contact_num="";
    String city="";
    String addressline1="";
    String addressline2="";
    String adharno="";
    String user_id="";
    String PF_account_no="";
    String bank_accountno="";
    String opening_bal_amt = "";
    String opening_credit_debit="";
    String opening_bal_date ="";
    String bankname="";
    String IFSCno="";
    String birthdate="";
    String anniversar_date = "";
    String employee_grp = "";
     String jsonResult="";
     String PANNo="";
     String OPening_bal="";
     String  prefix ="";
    String CountryCode ="";
    String crdr = "";
    String account_type = "";
    /**
     * Created anew on each Save that passes validation, just before the task runs, and used only
     * in doInBackground.
     */
    private HTTPURLConnection service;
    private JSONObject json;
    Spinner spnPrefix,spncc,spn_crdr,spn_Bank_AccountType;
    Button btn_more,btn_save,btn_reg_cls,btn_less;
    AutoCompleteTextView et_ledger_name,et_mobile,et_country,et_state,et_city,et_addressline1,et_address_line2,et_email,et_adhar_no,et_panno,et_opening_bal,et_pfacno,et_bankacno,et_bankIFSC,et_banknm;
    LinearLayout lay_birth_date,lay_date_anniversary,lay_account_info,lay_date_opening,lay_more;
    TextView txt_date_birth,txt_date_anniversary,txt_date_opening;
    Matcher matcher,matcher1,matchermail,matcher2;
    /**
     * Ten characters: five uppercase letters, four digits, then one uppercase letter, e.g.
     * "ABCDE1234F". It is used with matches(), so the whole PAN text must fit.
     */
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");;
    /**
     * Eleven characters, anchored at both ends: four letters, a literal 0, then six letters or
     * digits. It is checked against the IFSC input.
     */
    Pattern pattern1 = Pattern.compile("^[A-Za-z]{4}[0][A-Z0-9a-z]{6}$");
    Pattern GSTIN=Pattern.compile("^[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}Z[0-9A-Z]{1}$");
    Pattern pattern3 = Pattern.compile("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+");
    DatePickerDialog datepick = null;
    /**
     * Set by each date row's click handler just before the dialog opens; showDate reads it to
     * choose which text view gets the picked date.
     */
    String flag = "";

    /**
     * Built once, when the activity object is created, from splash.ip_address as it stands at that
     * moment.
     */
    private  String path = "http://"+splash.ip_address+"/save_employee_master.php";


    /**
     * Today's date, captured in onCreate. The dialog opens on it, and calendar's time is the
     * latest date that can be picked.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_master);

        et_ledger_name = (AutoCompleteTextView) findViewById(R.id.et_ledger_name);
        et_mobile = (AutoCompleteTextView) findViewById(R.id.et_mobile);
        et_country = (AutoCompleteTextView) findViewById(R.id.et_country);
        et_state = (AutoCompleteTextView) findViewById(R.id.et_state);
        et_city = (AutoCompleteTextView) findViewById(R.id.et_city);
        et_addressline1 = (AutoCompleteTextView) findViewById(R.id.et_addressline1);
        et_address_line2 = (AutoCompleteTextView) findViewById(R.id.et_address_line2);
        et_email = (AutoCompleteTextView) findViewById(R.id.et_email);
        et_adhar_no = (AutoCompleteTextView) findViewById(R.id.et_adhar_no);
        et_panno = (AutoCompleteTextView) findViewById(R.id.et_panno);
        et_opening_bal = (AutoCompleteTextView) findViewById(R.id.et_opening_bal);
        et_bankacno = (AutoCompleteTextView) findViewById(R.id.et_bankacno);
        et_pfacno = (AutoCompleteTextView) findViewById(R.id.et_pfacno);
        et_banknm = (AutoCompleteTextView) findViewById(R.id.et_banknm);
        et_bankIFSC = (AutoCompleteTextView) findViewById(R.id.et_bankIFSC);

        spnPrefix = (Spinner) findViewById(R.id.spnPrefix);
        spncc = (Spinner) findViewById(R.id.spncc);
        spn_crdr = (Spinner) findViewById(R.id.spn_crdr);
        spn_Bank_AccountType=(Spinner) findViewById(R.id.spn_Bank_AccountType);

        btn_more = (Button) findViewById(R.id.btn_more);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_less = (Button) findViewById(R.id.btn_less);

        txt_date_birth = (TextView) findViewById(R.id.txt_date_birth);
        txt_date_anniversary = (TextView) findViewById(R.id.txt_date_anniversary);
        txt_date_opening = (TextView) findViewById(R.id.txt_date_opening);

        lay_birth_date = (LinearLayout) findViewById(R.id.lay_birth_date);
        lay_date_anniversary = (LinearLayout) findViewById(R.id.lay_date_anniversary);
        lay_account_info = (LinearLayout) findViewById(R.id.lay_account_info);
        lay_date_opening = (LinearLayout) findViewById(R.id.lay_date_opening);
        lay_more=(LinearLayout) findViewById(R.id.lay_more);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Closes the form without sending anything.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               finish();
            }
        });


        // The extra section starts hidden; btn_more and btn_less swap its visibility and their
        // own.
        lay_more.setVisibility(View.GONE);

        // Each date row sets flag first and then opens the same dialog, so flag already names the
        // target row when the date comes back.
        lay_birth_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("datecall", "date called");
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


        btn_save.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {

        // Hotel and login ids come from the saved login preferences and default to empty strings
        // when absent.
        hotel_id = splash.loginPreferences.getString("hotel_id","");
        user_id =splash.loginPreferences.getString("login_id","");

        // Every input is copied into activity fields here on the UI thread, because doInBackground
        // reads these fields and not the views.
        ledger_name = et_ledger_name.getText().toString().trim();
        contact_num = et_mobile.getText().toString().trim();
        country = et_country.getText().toString().trim();
        state = et_state.getText().toString().trim();
        city = et_city.getText().toString().trim();
        addressline1 = et_addressline1.getText().toString().trim();
        addressline2 = et_address_line2.getText().toString().trim();
        cemail = et_email.getText().toString().trim();
        adharno =et_adhar_no.getText().toString().trim();
        PANNo = et_panno.getText().toString().trim();
        OPening_bal =et_opening_bal.getText().toString().trim();
        // Spinner values are the selected item's text, trimmed like the typed fields.
        prefix = spnPrefix.getSelectedItem().toString().trim();
        CountryCode = spncc.getSelectedItem().toString().trim();
        crdr = spn_crdr.getSelectedItem().toString().trim();
        birthdate = txt_date_birth.getText().toString().trim();
        anniversar_date = txt_date_anniversary.getText().toString().trim();
        PF_account_no = et_pfacno.getText().toString().trim();
        bank_accountno = et_bankacno.getText().toString().trim();
        bankname = et_banknm.getText().toString().trim();
        IFSCno = et_bankIFSC.getText().toString().trim();
        // Same spinner as crdr, so its value is sent under both the crdr and Opning_Credit_Debit
        // keys.
        opening_credit_debit=spn_crdr.getSelectedItem().toString().trim();
        opening_bal_date=txt_date_opening.getText().toString().trim();
        account_type=spn_Bank_AccountType.getSelectedItem().toString().trim();

        // Matchers are built on the trimmed text, and matches() below requires the whole string to
        // fit its pattern.
        matcher = pattern.matcher(PANNo);
        matcher1 = pattern1.matcher(IFSCno);
        matchermail = pattern3.matcher(cemail);

        // Checks run in order and stop at the first failure, which gets an error and the focus.
        // Name and mobile must be non-empty, while PAN, IFSC and email are checked only when
        // filled in.
        if(et_ledger_name.getText().toString().trim().equals("")){
            et_ledger_name.setError("please enter name");
            et_ledger_name.requestFocus();
        }

        else if(et_mobile.getText().toString().trim().equals("")){
            et_mobile.setError("Please Enter Mobile no");
            et_mobile.requestFocus();
        }
        else if(!PANNo.equals("") && !matcher.matches()){
            et_panno.setError("Please Enter valid PAN no");
            et_panno.requestFocus();
        }
        else if(!IFSCno.equals("") && !matcher1.matches()){
            et_bankIFSC.setError("Please Enter valid IFSC code");
            et_bankIFSC.requestFocus();
        }
        else if(!cemail.equals("") && !matchermail.matches()){
            et_email.setError("Please Enter valid email");
            et_email.requestFocus();
        }
        else
        {

            // Reached only when every check passes; each such tap starts a new task with a new
            // connection.
            service = new HTTPURLConnection();
            new PostDataToServer_save_employee().execute();
        }

        }
        });

    }

    /**
     * Opens the managed dialog with id 999; the view argument is not read.
     */
    private void setDate(View view) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The activity caches a managed dialog, so this branch runs only the first time id 999 is
        // shown, and later openings reuse the same picker.
        if (id == 999) {
            datepick = new DatePickerDialog(this, myDateListener, year, month, day);
            // The upper bound is the moment captured in onCreate, so no later day can be chosen.
            datepick.getDatePicker().setMaxDate(calendar.getTimeInMillis());
            return datepick;
        }
        return null;
    }
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker,
                              int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based
            showDate(year, monthOfYear + 1, dayOfMonth);
        }
    };

    /**
     * Writes the date as day-month-year without zero padding. For example, day 7 in picker month
     * index 2 arrives here as month 3 and is shown as "7-3-" followed by the year. The row named
     * by flag is filled; any other flag value fills all three rows.
     */
    private void showDate(int year, int monthOfYear, int dayOfMonth) {

        if (flag.equals("birthdate"))
        {
            txt_date_birth.setText(new StringBuilder().append(dayOfMonth)
                    .append("-").append(monthOfYear).append("-").append(year));
        }
        else     if (flag.equals("anniversary"))

        {
            txt_date_anniversary.setText(new StringBuilder().append(dayOfMonth)
                    .append("-").append(monthOfYear).append("-").append(year));
        }
        else     if (flag.equals("openingdate"))

        {
            txt_date_opening.setText(new StringBuilder().append(dayOfMonth)
                    .append("-").append(monthOfYear).append("-").append(year));
        }

        else
        {
            txt_date_birth.setText(new StringBuilder().append(dayOfMonth)
                    .append("-").append(monthOfYear).append("-").append(year));

            txt_date_anniversary.setText(new StringBuilder().append(dayOfMonth)
                    .append("-").append(monthOfYear).append("-").append(year));

            txt_date_opening.setText(new StringBuilder().append(dayOfMonth)
                    .append("-").append(monthOfYear).append("-").append(year));

        }

    }
    /**
     * Sends the form values held in the activity's fields and records the server's success code,
     * once per execute call.
     */
    private class PostDataToServer_save_employee extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;

        String response = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // success is the activity field set in doInBackground, which ran before this on a
            // worker thread.
            if (success==1) {

                Toast.makeText(EmployeeMaster.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                // On success the home screen opens with frg_flag set to "employee", and this
                // activity finishes, so Back does not return to the filled form.
                Intent intent=new Intent(getApplicationContext(),home.class);
                intent.putExtra("frg_flag","employee");
                startActivity(intent);
                finish();

            }
            else {
                Toast.makeText(EmployeeMaster.this, "Enable  to connect", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A new map is made on each run. Its keys are the names the server script receives,
            // and several differ from the field names; for example, PF_account_no is sent as
            // PF_AccountNo.
            postDataParams = new HashMap<>();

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
            postDataParams.put("adharno",adharno);
            postDataParams.put("PANNo",PANNo);
            postDataParams.put("OPening_bal",OPening_bal);
            postDataParams.put("prefix",prefix);
            postDataParams.put("CountryCode",CountryCode);
            postDataParams.put("crdr",crdr);
            postDataParams.put("PF_AccountNo",PF_account_no);
            postDataParams.put("Bank_AccountNo",bank_accountno);
            postDataParams.put("Bank_Name",bankname);
            postDataParams.put("IFSC_Code",IFSCno);
            postDataParams.put("Opning_Balance_Date",opening_bal_date);
            postDataParams.put("Opning_Credit_Debit",opening_credit_debit);
            postDataParams.put("BirthDate",birthdate);
            postDataParams.put("AnniversaryDate",anniversar_date);
            postDataParams.put("Bank_AccountType",account_type);

            // Blocking request on the worker thread; the reply text is decoded and parsed below.
            response = service.ServerData(path, postDataParams);
            Log.d("paths",path);
            Log.d("response",postDataParams.toString());
            try {
                // The reply is URL-decoded as UTF-8 before JSON parsing. A reply that is not JSON
                // or lacks an integer "success" throws JSONException, which is printed and leaves
                // success unchanged.
                json=new JSONObject(URLDecoder.decode(response,"UTF-8"));
                System.out.println("success="+json.get("success"));
                success=json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }


    }


}
