/*
 * Android screen that gathers a supplier's name, contact, address, bank details, opening balance
 * and contact person, then posts them to a server script. onCreate binds the views, puts today's
 * date in the opening-date field and wires the buttons. The save button checks that name and
 * mobile are filled, copies every input into string fields, creates the connection object and
 * starts a background task. The task builds the request from those fields, posts it and stores the
 * server's success value, which onPostExecute then reads to decide between closing, opening the
 * home screen or showing an error toast.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class SupplierMaster extends AppCompatActivity {
    AutoCompleteTextView et_ledger_name,et_mobile,et_country,et_state,et_city,et_addressline1,et_address_line2,et_email,et_opening_bal;
    AutoCompleteTextView et_ledger_name_supply,et_mobile_contact,et_contactperson_designation,et_bankacno,et_banknm,et_bankIFSC;
    Spinner spnPrefix,spncc,spn_crdr,spnccs,spn_Bank_AccountType,spn_cgroup;
    Spinner cprefix;
    Button btn_more,btn_save,btn_reg_cls,btn_less;
    LinearLayout lay_account_info,lay_date_opening,lay_more;
    TextView txt_date_birth,txt_date_anniversary,txt_date_opening;
    /**
     * Written by doInBackground from the server's "success" value and read in onPostExecute; only
     * 1 counts as a successful save.
     */
    int success = 0;
    /**
     * These strings are a snapshot of the form, taken on the UI thread in the save handler, so
     * that doInBackground reads plain fields instead of touching views from a worker thread.
     */
    String sel_pref_id = "";
    String sel_cc_id = "";
    String sel_cgrrp_id = "";
    String sel_cdrd_id = "";
    String cemail = "";
    String customer_id = "";
    String hotel_id = "";
    String ledger_name = "";
    String country = "";
    String state = "";
    String contact_num = "";
    String city = "";
    String addressline1 = "";
    String addressline2 = "";
    String user_id = "";
    String bank_accountno = "";
    String opening_bal_amt = "";
    String  opening_credit_debit = "";
    String opening_bal_date = "";
    String AccountGroup = "";
    String bankname = "";
    String IFSCno = "";
    String account_sub_group = "";
    String birthdate = "";
    String anniversar_date = "";
    String customer_grp = "";
    String jsonResult = "";
    String GSTno = "";
    String OPening_bal = "";
    String prefix = "";
    String CountryCode = "";
    String crdr = "";
    String CustGroup = "";
    String account_type = "";
    String contactpref = "";
    String contacname = "";
    String contactpnum = "";
    String contactpdesgn = "";
    Matcher matcher;
    /**
     * Matches exactly five uppercase letters, four digits and one uppercase letter, e.g.
     * "ABCDE1234F", when used with matches().
     */
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    private Calendar calendar;
    /**
     * Today's date captured in onCreate; month holds the zero-based Calendar value and is also the
     * date the picker opens on.
     */
    private int year, month, day;
    DatePickerDialog datepick = null;
    /**
     * Set to "openingdate" before the picker opens; showDate writes the same text to the
     * opening-date field whatever its value.
     */
    String flag = "";

    /**
     * Built once when the activity instance is constructed, so it uses whatever splash.ip_address
     * holds at that moment.
     */
    private String path = "http://" + splash.ip_address + "/save_supplier_master.php";
    /**
     * Assigned in the save handler just before the task starts; doInBackground calls it, so it
     * must be set before execute.
     */
    private HTTPURLConnection service;
    private JSONObject json;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_master);

        et_ledger_name = (AutoCompleteTextView) findViewById(R.id.et_ledger_name);
        et_mobile = (AutoCompleteTextView) findViewById(R.id.et_mobile);
        et_country = (AutoCompleteTextView) findViewById(R.id.et_country);
        et_state = (AutoCompleteTextView) findViewById(R.id.et_state);
        et_city = (AutoCompleteTextView) findViewById(R.id.et_city);
        et_addressline1 = (AutoCompleteTextView) findViewById(R.id.et_addressline1);
        et_address_line2 = (AutoCompleteTextView) findViewById(R.id.et_address_line2);
        et_email = (AutoCompleteTextView) findViewById(R.id.et_email);
        et_opening_bal = (AutoCompleteTextView) findViewById(R.id.et_opening_bal);
        et_bankacno = (AutoCompleteTextView) findViewById(R.id.et_bankacno);
        et_banknm = (AutoCompleteTextView) findViewById(R.id.et_banknm);
        et_bankIFSC = (AutoCompleteTextView) findViewById(R.id.et_bankIFSC);
        et_ledger_name_supply = (AutoCompleteTextView) findViewById(R.id.et_ledger_name_supply);
        et_mobile_contact = (AutoCompleteTextView) findViewById(R.id.et_mobile_contact);
        et_contactperson_designation = (AutoCompleteTextView) findViewById(R.id.et_contactperson_designation);
        spnPrefix = (Spinner) findViewById(R.id.spnPrefix);
        spncc = (Spinner) findViewById(R.id.spncc);
        spn_crdr = (Spinner) findViewById(R.id.spn_crdr);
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

        lay_account_info = (LinearLayout) findViewById(R.id.lay_account_info);
        lay_date_opening = (LinearLayout) findViewById(R.id.lay_date_opening);
        lay_more = (LinearLayout) findViewById(R.id.lay_more);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar months are zero-based, hence the +1: on the fifth of March Calendar gives 2 and
        // the field reads "5-3-" followed by the year.
        showDate(year, month + 1, day);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The extra section starts hidden; btn_more and btn_less toggle it and swap which of the
        // two buttons is visible.
        lay_more.setVisibility(View.GONE);

        lay_date_opening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the dialog so showDate knows which field the picked date
                // belongs to.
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

        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first empty field, which gets a toast and
                // focus; trim makes whitespace-only input count as empty.
                if (et_ledger_name.getText().toString().trim().equals("")) {
                    Toast.makeText(SupplierMaster.this, "Please Enter name",
                            Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();

                } else if (et_mobile.getText().toString().trim().equals("")) {
                    Toast.makeText(SupplierMaster.this, "Please Enter contact no", Toast.LENGTH_SHORT).show();
                    et_mobile.requestFocus();

                } else {
                    // Hotel and login ids come from shared preferences at save time; a missing key
                    // yields an empty string.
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
                    // getSelectedItem returns null on a spinner with no items, so each of these
                    // spinners needs at least one entry for toString to succeed.
                    prefix = spnPrefix.getSelectedItem().toString().trim();
                    CountryCode = spncc.getSelectedItem().toString().trim();

                    IFSCno = et_bankIFSC.getText().toString().trim();
                    bankname = et_banknm.getText().toString().trim();
                    // crdr and opening_credit_debit both come from spn_crdr and go to the server
                    // under two different keys.
                    crdr = spn_crdr.getSelectedItem().toString().trim();
                    bank_accountno = et_bankacno.getText().toString().trim();
                    opening_credit_debit = spn_crdr.getSelectedItem().toString().trim();
                    // The opening date is sent exactly as displayed, day-month-year without zero
                    // padding.
                    opening_bal_date = txt_date_opening.getText().toString().trim();
                    account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();
                    contactpref = cprefix.getSelectedItem().toString().trim();
                    contacname = et_ledger_name_supply.getText().toString().trim();
                    contactpnum = et_mobile_contact.getText().toString().trim();
                    contactpdesgn = et_contactperson_designation.getText().toString().trim();

                    service = new HTTPURLConnection();

                    // doInBackground runs on a worker thread; onPostExecute then runs on the UI
                    // thread, where toasts and navigation are allowed.
                    new PostDataToServer_save_customer().execute();
                }
        }});

    }

    /**
     * The view argument is not used; showDialog(999) leads to onCreateDialog with id 999, and the
     * activity keeps that dialog to reuse on later calls.
     */
    private void setDate(View view) {
        showDialog(999);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // 999 is the only id handled; any other id gets no dialog.
        if (id == 999) {
            // The picker opens on the date captured in onCreate, because year, month and day are
            // not updated when a date is picked.
            datepick = new DatePickerDialog(this, myDateListener, year, month,
                    day);
            return datepick;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker picker, int pickedYear, int pickedMonth, int pickedDay) {

            // DatePicker months are zero-based like Calendar's, so 1 is added before display.
            showDate(pickedYear, pickedMonth + 1, pickedDay);
        }
    };

    /**
     * The parameters shadow the fields of the same names; month arrives already one-based here.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("openingdate")) {
            txt_date_opening.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }else{
            txt_date_opening.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }

    }

    /**
     * Sends the saved form snapshot as key/value pairs and reports the outcome through the
     * activity's success field.
     */
    private class PostDataToServer_save_customer extends AsyncTask<Void, Void, Void> {
        /**
         * Keys are the field names the server script receives.
         */
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Any value other than 1 shows the failure toast, including the case where the
            // response could not be parsed and success kept its earlier value.
            if (success == 1) {

                Toast.makeText(SupplierMaster.this,"Saved Successfully",Toast.LENGTH_SHORT).show();
                // opened from a store voucher (Wastage, Consumption ...): back to it, its lines kept
                if (splash.loginPreferences.getString("supplier_from", "").equals("purchase")) {
                    finish();
                    return;
                }

                // Otherwise the home screen opens with frg_flag "supplier", and finish removes
                // this form from the back stack.
                Intent intent = new Intent(getApplicationContext(), home.class);
                intent.putExtra("frg_flag", "supplier");
                startActivity(intent);
                finish();
            }
            else {

                Toast.makeText(SupplierMaster.this, "Enable  to connect", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A fresh map is built on each run from the field snapshot made in the save handler.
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

            // A blocking network call is allowed here because doInBackground runs off the UI
            // thread.
            response = service.ServerData(path, postDataParams);

            try {
                // The response is URL-decoded before parsing; a JSON or encoding error is only
                // printed, leaving success unchanged.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                // org.json's getInt also accepts a numeric string, so "1" and 1 both give 1.
                success = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Nothing is returned; the result reaches onPostExecute through the success field.
            return null;
        }
    }

}
