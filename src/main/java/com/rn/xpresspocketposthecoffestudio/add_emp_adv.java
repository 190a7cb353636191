/*
 * Records an employee salary advance. onCreate wires the form, shows the current time, today's
 * date and the current month, then loads the accounts. Picking an account fetches its pay modes
 * with their balances into the second spinner. The employee's outstanding amount, last salary
 * month and date, and this month's advances come through get_outstanding once an employee is set.
 * Save checks the form in a fixed order and posts it with HTTPURLConnection, and a reply whose
 * "ans" is 1 returns to home. Each fetch stores its raw reply in its own jsonResult field, which
 * the matching ListDrwaer method parses on the UI thread.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.dewinjm.monthyearpicker.MonthFormat;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Employee advance voucher: an amount paid out of an account (pay mode) to an employee as an advance
 * against one month's salary. Opened by frg_emp_adv's "new" button. The employee is chosen through
 * search_emp_exp, which writes into the static views below and clicks btn_get_outstanding so that
 * the employee's outstanding, last salary month and advances of the month are fetched.
 */
public class add_emp_adv extends AppCompatActivity {
    /**
     * These are static so another activity can write to them while this screen is in the
     * background. Each onCreate points them at the newest instance's views.
     */
    static TextView txt_supp_id;
    static TextView txt_supp_name;
    static Button btn_get_outstanding;
    ArrayAdapter<StringWithTag> adap_acc, adap_paymode;
    EditText et_note, et_amount;
    LinearLayout lay_add_supp, lay_date, lay_month;
    /**
     * The str_ fields hold a snapshot of the form taken when Save is tapped. The background post
     * task reads the snapshot, not the views.
     */
    String str_note = "", str_amount = "", PaymodeName = "", PaymodeId = "", AccountName = "", AccountId = "";
    String str_sal_month = "", str_outstanding = "", str_supp_id = "", str_date = "", Balance = "";
    ProgressDialog pDialog3, pDialog6, pDialog10;
    /**
     * jsonResult10 is the raw reply of the outstanding fetch. str_outstand_amt keeps the last
     * outstanding amount parsed from it.
     */
    String jsonResult10 = "", str_outstand_amt = "";
    private Calendar calendar;
    /**
     * Today's date, taken once in onCreate. It is the start date of the date picker and the date
     * shown first.
     */
    private int year, month, day;
    TextView txt_outstading, txt_last_sal_month, txt_last_sal_date, txt_sal_adv_this_month;
    Button btn_back, btn_save;
    TextView txt_time, txt_date;
    TextView txt_sal_month;
    TextView txt_curr_bal;
    Spinner spn_account, spn_paymode;
    /**
     * sel_pay_id and sel_acc_id hold "" until a spinner reports a selection, and Save refuses
     * while either is "". Changing the account clears sel_pay_id again.
     */
    DatePickerDialog dialogD = null;
    String sel_pay_id = "", sel_acc_id = "";

    /**
     * Built once when the activity object is created, from whatever splash.ip_address holds at
     * that moment.
     */
    private String path11 = "http://" + splash.ip_address + "/save_emp_adv.php";
    /**
     * Holds the reply's "ans" value. Only 1 counts as saved, and it is reset to 0 before each
     * post.
     */
    int success2 = 0;
    /**
     * yearSelected and monthSelected make up the salary month. monthSelected is zero-based, like
     * Calendar.MONTH, and is used as an index into the month names.
     */
    private int currentYear;
    private int yearSelected;
    private int monthSelected;

    Toolbar toolbar;

    private HTTPURLConnection service;
    private JSONObject json2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_emp_adv);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        lay_month = findViewById(R.id.lay_month);
        txt_outstading = findViewById(R.id.txt_outstading);
        txt_last_sal_month = findViewById(R.id.txt_last_sal_month);
        txt_last_sal_date = findViewById(R.id.txt_last_sal_date);
        txt_sal_adv_this_month = findViewById(R.id.txt_sal_adv_this_month);
        et_amount = findViewById(R.id.et_amount);
        et_note = findViewById(R.id.et_note);
        spn_account = findViewById(R.id.spn_account);
        spn_paymode = findViewById(R.id.spn_paymode);
        txt_date = findViewById(R.id.txt_date);
        txt_time = findViewById(R.id.txt_time);
        txt_curr_bal = findViewById(R.id.txt_curr_bal);
        // A 12-hour clock with AM/PM, for display only. The time is never posted.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        Date date = new Date();
        String dateTime = sdf.format(date).toString();
        txt_time.setText(dateTime);
        lay_date = findViewById(R.id.lay_date);
        lay_add_supp = findViewById(R.id.lay_add_supp);
        txt_supp_name = findViewById(R.id.txt_supp_name);
        txt_supp_id = findViewById(R.id.txt_supp_id);
        btn_get_outstanding = findViewById(R.id.btn_get_outstanding);
        btn_save = findViewById(R.id.btn_save);
        btn_back = findViewById(R.id.btn_back);
        txt_sal_month = findViewById(R.id.txt_sal_month);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lay_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayMonthYearPickerDialogFragment(true);
            }
        });
        spn_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                // The round trip through int normalises the id, so a tag of "007" becomes "7".
                int int_acc_id = Integer.parseInt(s.tag.toString());
                sel_acc_id = Integer.toString(int_acc_id);
                // Each account selection starts a fresh pay-mode fetch, which replaces the
                // pay-mode spinner's list when it returns.
                get_paymodes(sel_acc_id);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spn_paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int int_pay_id = Integer.parseInt(s.tag.toString());
                sel_pay_id = Integer.toString(int_pay_id);
                // the balance of the chosen pay mode
                txt_curr_bal.setText(s.tag2.toString());
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // from_flg tells the search screen which form to fill. It reports back through the
                // static views and btn_get_outstanding, not through a result.
                Intent i = new Intent(add_emp_adv.this, search_emp_exp.class);
                i.putExtra("from_flg", "emp_adv");
                startActivity(i);
            }
        });

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);
            }
        });

        // Also clicked by the search screen after it sets txt_supp_id, so the employee details are
        // refreshed whenever the employee changes.
        btn_get_outstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_outstanding();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_supp_id = txt_supp_id.getText().toString().trim();
                str_date = txt_date.getText().toString().trim();
                str_sal_month = txt_sal_month.getText().toString().trim();
                str_outstanding = txt_outstading.getText().toString().trim();
                str_amount = et_amount.getText().toString().trim();
                str_note = et_note.getText().toString().trim();

                // An empty or non-numeric amount leaves this at 0 and is rejected below. For
                // example, "abc" gives 0 and "250.5" passes. The trimmed text, not the float, is
                // what gets posted.
                float float_amt = 0;
                try {
                    float_amt = Float.parseFloat(str_amount);
                } catch (Exception e) {
                }
                if (str_supp_id.equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Employee");
                    toast.show();
                } else if (txt_last_sal_month.getText().toString().trim().equals(str_sal_month)) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Salary has been already made for this month");
                    toast.show();
                } else if (sel_acc_id.equals("") || sel_pay_id.equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please select account and paymode");
                    toast.show();
                } else if (float_amt <= 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please enter valid amount");
                    toast.show();
                    et_amount.requestFocus();
                } else {
                    // A new connection helper is made for each save. The post task calls it on its
                    // background thread.
                    service = new HTTPURLConnection();
                    new PostDataTOServer_emp_adv().execute();
                }
            }
        });
        // The order matters: the month and date views get their defaults first, then the account
        // fetch starts, and its list selection leads on to the pay-mode fetch.
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        yearSelected = currentYear;
        monthSelected = c.get(Calendar.MONTH);
        updateViews();
        // month + 1 because Calendar.MONTH counts from 0, so this shows 1 to 12.
        showDate(year, month + 1, day);
        accessWebService_for_accounts();
    }

    //    year and month picker methods
    private void displayMonthYearPickerDialogFragment(boolean withTitle) {
        // The dialog opens on the month and year currently selected.
        MonthYearPickerDialogFragment pickerDialog = createDialog(withTitle);

        pickerDialog.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month) {
                monthSelected = month;
                yearSelected = year;

                updateViews();
            }
        });

        pickerDialog.show(getSupportFragmentManager(), null);
    }

    // Creates the MonthYearPickerDialogFragment without date range restrictions
    private MonthYearPickerDialogFragment createDialog(boolean withTitle) {
        // The title is upper-cased ("SELECT MONTH"), and a null title leaves the dialog without
        // one.
        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected, withTitle ? "Select Month".toUpperCase() : null, MonthFormat.LONG);
    }

    // Shows the selected year and month, written the way add_emp_sal writes a salary month
    private void updateViews() {
        Log.d("month_and_yr", monthSelected + "/" + yearSelected);
        DateFormatSymbols myDateFormatSymbols = new DateFormatSymbols();
        // Month names come from the default locale. For example, monthSelected 2 gives "March" in
        // English, shown as "March / " followed by the year.
        String[] months = myDateFormatSymbols.getMonths();
        String month = months[monthSelected];

        String monthAndPost = String.format("%s / %s", month, yearSelected);
        txt_sal_month.setText(monthAndPost);
    }

    /**
     * Runs the save post off the UI thread and shows a modal progress dialog that cannot be
     * dismissed until the reply is handled.
     */
    public class PostDataTOServer_emp_adv extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(add_emp_adv.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postDataParams = new HashMap<String, String>();

            // The login values are read from the preferences splash keeps, and fall back to ""
            // when absent.
            String hotel_id = splash.loginPreferences.getString("hotel_id", "");
            String login_id = splash.loginPreferences.getString("login_id", "");

            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("str_date", str_date);
            postDataParams.put("str_sal_month", str_sal_month);
            postDataParams.put("str_supp_id", str_supp_id);
            postDataParams.put("str_outstanding", str_outstanding);
            postDataParams.put("str_amount", str_amount);
            postDataParams.put("str_note", str_note);
            postDataParams.put("str_ac_id", sel_acc_id);
            postDataParams.put("str_paymode_id", sel_pay_id);

            success2 = 0;
            // ServerData returns "" on failure. That fails the JSON parse below, so success2 stays
            // 0 and the error toast is shown.
            response = service.ServerData(path11, postDataParams);

            try {
                // The reply is URL-decoded before it is parsed as JSON. A reply without an integer
                // "ans" throws JSONException, which is caught.
                json2 = new JSONObject(
                        URLDecoder.decode(response, "UTF-8"));

                System.out.println("ans=" + json2.get("ans"));
                success2 = json2.getInt("ans");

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
            pDialog3.dismiss();
            if (success2 == 1) {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                toast.setText("Saved Successfully");
                toast.show();
                // Opens home on the advances list (frg_flag "emp_adv"). finish() keeps Back from
                // returning to the filled form.
                Intent i = new Intent(add_emp_adv.this, home.class);
                i.putExtra("frg_flag", "emp_adv");
                startActivity(i);
                finish();

            } else {
                Toast.makeText(getApplicationContext(),
                        "Something went wrong", Toast.LENGTH_LONG).show();
            }

        }
    }

    /*
     * get employee outstanding, last salary and the advances already given
     */
    public void get_outstanding() {
        String str_supp_id = txt_supp_id.getText().toString().trim();
        // The id goes into the query string exactly as typed, and an empty id is still sent.
        String path = "http://" + splash.ip_address + "/get_outstanding.php?supp_id=" + str_supp_id;

        Log.d("getlist", path);
        new JsonReadTask_for_out().execute(path);
    }

    /**
     * Fetches the employee details. The reply is kept in jsonResult10, and onPostExecute, on the
     * UI thread, fills the views and closes the dialog.
     */
    private class JsonReadTask_for_out extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog10 = new ProgressDialog(add_emp_adv.this);
            pDialog10.setMessage("Please wait...");
            pDialog10.setCancelable(false);
            pDialog10.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Cleared before the request, so a failed request leaves "" and the parse step falls
            // into its error branch.
            jsonResult10 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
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

            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_out();
            pDialog10.dismiss();
        }
    }

    /**
     * An empty or missing "result" sets the amounts to "0" and blanks the last salary fields. With
     * several rows, each one overwrites the views, so the last row is what shows. Unparsable text
     * blanks all four views.
     */
    public void ListDrwaer_for_out() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult10);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if (jsonArray == null || jsonArray.length() == 0) {
                txt_outstading.setText("0");
                txt_sal_adv_this_month.setText("0");
                txt_last_sal_date.setText("");
                txt_last_sal_month.setText("");
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    str_outstand_amt = jsonObject.optString("OutstandingAmount");
                    Log.d("str_outstand_amt", str_outstand_amt);
                    String CurrMonthAdv = jsonObject.optString("CurrMonthAdv");
                    String SalaryDate = jsonObject.optString("SalaryDate");
                    String SalaryMonth = jsonObject.optString("SalaryMonth");

                    txt_outstading.setText(str_outstand_amt);
                    txt_sal_adv_this_month.setText(CurrMonthAdv);
                    txt_last_sal_date.setText(SalaryDate);
                    txt_last_sal_month.setText(SalaryMonth);
                }
            }

        } catch (JSONException e) {
            txt_outstading.setText("");
            txt_sal_adv_this_month.setText("");
            txt_last_sal_date.setText("");
            txt_last_sal_month.setText("");
        }
    }

    /*
     * pay modes of the chosen account, with their balances
     */
    String jsonResult9 = "";

    /**
     * Clearing sel_pay_id and the balance before fetching blocks Save until a pay mode from the
     * new account is selected.
     */
    public void get_paymodes(String str_acc_id) {
        // the spinner keeps showing the old list until the new one arrives
        sel_pay_id = "";
        txt_curr_bal.setText("");
        String path = "http://" + splash.ip_address + "/get_paymodes_from_account.php?acc_id=" + str_acc_id;
        new JsonReadTask_for_pay_List().execute(path);

    }

    /**
     * No progress dialog here. The reply lands in jsonResult9, and onPostExecute rebuilds the
     * pay-mode spinner from it.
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
            jsonResult9 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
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

            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_pay_list();
        }
    }

    /**
     * Builds a fresh list on every call, carrying each pay mode's id as tag and its balance as
     * tag2. A missing array or unparsable reply gives the spinner an empty list.
     */
    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult9);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            pay_list = new ArrayList<StringWithTag>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    PaymodeId = jsonObject.optString("PaymodeId");
                    PaymodeName = jsonObject.optString("PaymodeName");
                    Balance = jsonObject.optString("Balance");
                    pay_list.add(new StringWithTag(PaymodeName, PaymodeId, Balance));

                }
            }

            adap_paymode = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
            spn_paymode.setAdapter(adap_paymode);

        } catch (JSONException e) {
            pay_list = new ArrayList<StringWithTag>();
            adap_paymode = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
            spn_paymode.setAdapter(adap_paymode);
        }
    }

    /*get all accounts list
     *
     * */
    String jsonResult8 = "";
    List<StringWithTag> acc_list = new ArrayList<>();
    List<StringWithTag> pay_list = new ArrayList<>();

    /**
     * The list is emptied first so that rows from an earlier load are not repeated. It is called
     * once, from onCreate.
     */
    public void accessWebService_for_accounts() {
        acc_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_account.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_acc_List().execute(path);
    }

    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(add_emp_adv.this);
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
                // jsonResult8 is set only here or to "" in the catches, so a failed request
                // reaches the parse step as "".
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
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

            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Rows are appended to acc_list, and the adapter is set only when there is at least one
     * account. An empty or unparsable reply leaves the spinner without an adapter, so no account
     * can be chosen.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult8);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    AccountId = jsonObject.optString("AccountId");
                    AccountName = jsonObject.optString("AccountName");

                    acc_list.add(new StringWithTag(AccountName, AccountId, ""));

                }

                adap_acc = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list);
                spn_account.setAdapter(adap_acc);
            }

        } catch (JSONException e) {

        }
    }

    public void setDate(View view) {
        // Id 999 is the only id onCreateDialog answers. Managed dialogs are created once and then
        // reused, so later openings start from the last date picked.
        showDialog(999);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            // Capping at the current time keeps future dates out of the picker.
            dialogD.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    // arg1 = year
                    // arg2 = month
                    // arg3 = day
                    showDate(arg1, arg2 + 1, arg3);
                }
            };

    /**
     * Shows day-month-year without zero padding. For example, day 5 of March is shown as "5-3-"
     * followed by the year. The date is posted exactly as shown.
     */
    private void showDate(int year, int month, int day) {
        txt_date.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }

}
