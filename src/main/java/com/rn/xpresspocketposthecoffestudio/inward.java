/*
 * Builds and saves an inward voucher, filled in from three server lookups that run as background
 * tasks and are shown in spinners and text views. On creation it loads the hotel's accounts.
 * Choosing an account loads that account's pay modes and their balances. Clicking
 * btn_get_outstanding loads the chosen ledger's outstanding amount. Each lookup task stores the
 * raw reply in its own jsonResultN field, and a ListDrwaer_ method then parses it on the main
 * thread. Save checks the form, may ask for confirmation when the amount exceeds the outstanding
 * amount, then posts the fields to the voucher's save script and returns to home on success.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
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
 * Inward (receipt) voucher: money received into an account (pay mode) from a ledger, which may be a
 * customer, a supplier, an other ledger or an employee. Opened by frg_inward's "new" button. The
 * ledger is chosen through one of the search screens, which write into the static views below and click
 * btn_get_outstanding so that the ledger's outstanding amount is fetched. payment is this screen with
 * its own layout, word and voucher name (voucher(), layout(), amount_word()).
 */
public class inward extends AppCompatActivity {

    Toolbar toolbar;

    LinearLayout lay_date, lay_add_supp;

    Spinner spn_account, spn_paymode;

    ArrayAdapter<StringWithTag> adap_acc;

    ArrayAdapter<StringWithTag> adap_paymode;

    /**
     * Created fresh just before each save task runs, and read by that task in the background; its
     * ServerData call does the actual post.
     */
    private HTTPURLConnection service;

    /**
     * Static so get_outstanding can close the ledger type dialog, whichever activity triggered the
     * lookup; it holds the dialog created most recently and is replaced on each tap of
     * lay_add_supp.
     */
    static AlertDialog ledger_sel_dailog;

    /**
     * One progress dialog per task kind: pDialog3 for save, pDialog6 for the account list,
     * pDialog10 for the outstanding amount. The pay mode lookup shows none.
     */
    ProgressDialog pDialog3, pDialog6, pDialog10;

    Button btn_save, btn_back;
    /**
     * Static, as are the two views below, so that code outside this activity can reach them; they
     * point at the views of the most recently created screen.
     */
    static Button btn_get_outstanding;

    TextView txt_date, txt_time, txt_outstading, txt_curr_bal;
    static TextView txt_supp_name, txt_supp_id;

    EditText et_amount, et_supp_inv_no, et_note;

    /**
     * Scratch values overwritten for each parsed row, so after a parse they hold the last row's
     * values; the spinner items carry each row's own copy.
     */
    String PaymodeName = "", PaymodeId = "", Balance = "";
    /**
     * The jsonResultN strings are handed from each task's doInBackground to its ListDrwaer_
     * method; sel_acc_id and sel_pay_id are the ids of the current spinner choices and stay empty
     * until a choice is made.
     */
    String jsonResult9 = "", sel_pay_id = "", sel_acc_id = "";
    String AccountName = "", AccountId = "";
    String jsonResult8 = "";
    String jsonResult10 = "";
    String str_outstand_amt = "";

    private Calendar calendar;
    /**
     * The date at creation time; the picker opens on it the first time, and it is not updated when
     * a date is picked.
     */
    private int year, month, day;
    DatePickerDialog dialogD = null;

    List<StringWithTag> acc_list = new ArrayList<StringWithTag>();
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();

    /**
     * Snapshot of the form taken when save is clicked; the save task reads these fields, so the
     * confirmation path sends the same values.
     */
    String str_note = "";
    String str_amount = "";
    String str_outstanding = "";
    String str_supp_id = "";
    String str_supp_inv_no = "";
    String str_date = "";

    /**
     * Built when the instance is constructed, so splash.ip_address must already be set by then.
     * voucher() is dispatched to any override, so a subclass gets its own script; an override must
     * not rely on its own fields, which are not yet set while this initializer runs.
     */
    private String path11 = "http://" + splash.ip_address + "/save_" + voucher() + ".php";
    private JSONObject json2;

    /**
     * 1 only when the server's reply parses and its "ans" is 1; any other outcome leaves 0.
     */
    int success2 = 0;

    /** the voucher's name: its save_NAME.php, the "from" the search screens read and home's frg_flag */
    String voucher() {
        return "inward";
    }

    /**
     * The layout must contain every view id looked up in onCreate, or findViewById returns null
     * and the setup below fails.
     */
    int layout() {
        return R.layout.activity_inward;
    }

    /** how the amount moves, in the question asked when it is over the outstanding amount */
    String amount_word() {
        return "Received";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout());

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Calendar months are zero-based, which is why showDate is called with month + 1.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        txt_outstading = (TextView) findViewById(R.id.txt_outstading);

        et_amount = (EditText) findViewById(R.id.et_amount);
        et_note = (EditText) findViewById(R.id.et_note);
        et_supp_inv_no = (EditText) findViewById(R.id.et_supp_inv_no);

        spn_account = (Spinner) findViewById(R.id.spn_account);
        spn_paymode = (Spinner) findViewById(R.id.spn_paymode);

        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_curr_bal = (TextView) findViewById(R.id.txt_curr_bal);

        // 12-hour clock with AM/PM marker, taken once when the screen opens and not refreshed.
        String time = new SimpleDateFormat("hh:mm a").format(new Date()).toString();

        txt_time.setText(time);

        lay_date = (LinearLayout) findViewById(R.id.lay_date);
        lay_add_supp = (LinearLayout) findViewById(R.id.lay_add_supp);
        txt_supp_name = (TextView) findViewById(R.id.txt_supp_name);
        txt_supp_id = (TextView) findViewById(R.id.txt_supp_id);
        btn_get_outstanding = (Button) findViewById(R.id.btn_get_outstanding);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_back = (Button) findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Android normally reports the first item as selected once an adapter is set, so loading
        // the accounts also starts the pay mode lookup for the first account without a tap.
        spn_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                StringWithTag s = (StringWithTag) spn_account.getItemAtPosition(arg2);

                // The parse normalises the id, so a tag of "007" becomes "7"; a tag that is not a
                // whole number throws NumberFormatException here.
                int tag_id = Integer.parseInt(s.tag.toString());

                sel_acc_id = Integer.toString(tag_id);
                get_paymodes(sel_acc_id);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        spn_paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                StringWithTag s = (StringWithTag) spn_paymode.getItemAtPosition(arg2);

                // Same id handling as the account spinner; tag2 carries the Balance field from
                // get_paymodes_from_account.php.
                int tag_id = Integer.parseInt(s.tag.toString());

                sel_pay_id = Integer.toString(tag_id);

                // the balance of the chosen pay mode
                txt_curr_bal.setText(s.tag2.toString());
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // Opening a search screen from here is the only way txt_supp_id gets a value, and save
        // refuses to run while it is empty.
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_select_ledger_typ();
            }
        });

        txt_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setDate(v);

            }
        });

        btn_get_outstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_outstanding();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All fields are read before validating so that alert_inv_amt's YES button, which
                // skips this handler, posts exactly what was checked.
                str_date = txt_date.getText().toString().trim();
                str_supp_inv_no = et_supp_inv_no.getText().toString().trim();
                str_supp_id = txt_supp_id.getText().toString().trim();
                str_outstanding = txt_outstading.getText().toString().trim();
                str_amount = et_amount.getText().toString().trim();
                str_note = et_note.getText().toString().trim();

                // Empty or non-numeric input leaves 0, which the amount check below then rejects.
                float amount = 0;
                try {
                    amount = Float.parseFloat(str_amount);
                } catch (Exception e) {
                }

                // An empty or unparsable outstanding amount counts as 0, which turns off the
                // over-outstanding confirmation.
                float outstanding = 0;
                try {
                    outstanding = Float.parseFloat(str_outstanding);
                } catch (Exception e) {
                }

                // Checks run in order: ledger, then account and pay mode, then amount, then the
                // outstanding comparison, so only the first failure is reported.
                if (str_supp_id.equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select Particular");
                    toast.show();
                } else if (sel_acc_id.equals("") || sel_pay_id.equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select account and paymode");
                    toast.show();
                } else if (amount <= 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter valid amount");
                    toast.show();
                    et_amount.requestFocus();
                } else if (outstanding > 0 && amount > outstanding) {
                    alert_inv_amt();
                } else {
                    // A new connection object and a new task each time, since an AsyncTask
                    // instance can run only once.
                    service = new HTTPURLConnection();
                    new PostDataTOServer_save().execute();
                }
            }
        });

        // Runs after all views are bound, because the account callbacks write to spn_account and
        // through it to spn_paymode.
        showDate(year, month + 1, day);
        accessWebService_for_accounts();
    }

    public void alert_inv_amt() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        // The word comes from amount_word(), so a subclass changes the question without copying
        // this dialog.
        builder.setMessage(amount_word() + " amount is greater than outstanding amount! are you sure to proceed ?");
        // YES repeats the save start from the click handler; the str_ fields it relies on were
        // already set there.
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        service = new HTTPURLConnection();
                        new PostDataTOServer_save().execute();
                    }
                });
        builder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /*
     * the ledger types a voucher can be made with; each opens its search screen
     */
    public void alert_select_ledger_typ() {
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.ledger_typs, null);
        TextView txt_add_supps = (TextView) promptsView.findViewById(R.id.txt_add_supp);
        TextView txt_add_ledger = (TextView) promptsView.findViewById(R.id.txt_add_ledger);
        TextView txt_add_emp = (TextView) promptsView.findViewById(R.id.txt_add_emp);
        TextView txt_add_cust = (TextView) promptsView.findViewById(R.id.txt_add_cust);
        // A new dialog is built on every tap; it is left open when a search screen starts and
        // closed later by get_outstanding.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(inward.this);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(true);
        txt_add_supps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(inward.this, search_supplier.class);
                // search_supplier gets the voucher name under the key "from", while the other
                // three search screens get it under "from_flg".
                i.putExtra("from", voucher());
                startActivity(i);
            }
        });
        txt_add_ledger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(inward.this, search_ledger.class);
                i.putExtra("from_flg", voucher());
                startActivity(i);
            }
        });
        txt_add_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(inward.this, search_emp_exp.class);
                i.putExtra("from_flg", voucher());
                startActivity(i);
            }
        });
        txt_add_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(inward.this, search_cust_exp.class);
                i.putExtra("from_flg", voucher());
                startActivity(i);
            }
        });
        ledger_sel_dailog = alertDialogBuilder.create();
        ledger_sel_dailog.show();
    }

    /**
     * Called through btn_get_outstanding after a ledger has been written into txt_supp_id.
     */
    public void get_outstanding() {
        // search_supplier leaves the ledger type dialog open: close it once a ledger is chosen
        if (ledger_sel_dailog != null && ledger_sel_dailog.isShowing()) {
            ledger_sel_dailog.dismiss();
        }

        // Cleared first so a failed lookup leaves it empty, which save treats as 0, instead of
        // keeping the previous ledger's figure.
        txt_outstading.setText("");
        String ledger_id = txt_supp_id.getText().toString().trim();
        // The id is put into the query string as typed, without URL encoding; the request is sent
        // as a POST with no body.
        String path = "http://" + splash.ip_address + "/get_outstanding.php?supp_id=" + ledger_id;
        Log.d("getlist", path);

        JsonReadTask_for_out task = new JsonReadTask_for_out();
        task.execute(new String[]{path});
    }

    /**
     * The background step only stores the reply in jsonResult10 and returns null; parsing happens
     * in onPostExecute on the main thread, where views may be changed.
     */
    private class JsonReadTask_for_out extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog10 = new ProgressDialog(inward.this);
            pDialog10.setMessage("Please wait...");
            pDialog10.setCancelable(false);
            pDialog10.show();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);

                jsonResult10 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // On a network failure the reply is empty, so the JSON parse throws, is ignored,
                // and the outstanding amount stays blank.
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Lines are joined without separators, which is harmless for a JSON reply but drops any
         * line breaks inside it.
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
            // Parsing happens before the progress dialog is dismissed, so the amount is already
            // shown when the dialog closes.
            ListDrwaer_for_out();
            pDialog10.dismiss();
        }
    }

    public void ListDrwaer_for_out() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // A reply with no "result" array, or an empty one, means nothing is owed, so 0 is
            // shown.
            if (jsonMainNode != null && jsonMainNode.length() != 0) {

                // Each row overwrites the text, so with several rows the last row's
                // OutstandingAmount is the one shown and compared at save.
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    str_outstand_amt = jsonChildNode.optString("OutstandingAmount");
                    Log.d("str_outstand_amt", str_outstand_amt);

                    txt_outstading.setText(str_outstand_amt);
                }
            } else {
                txt_outstading.setText("0");
            }

        } catch (JSONException e) {

        }
    }

    /**
     * Clearing sel_pay_id blocks save with "Please select account and paymode" until the new pay
     * mode list arrives and an item is selected.
     */
    public void get_paymodes(String acc_id) {
        // the spinner keeps showing the old list until the new one arrives
        sel_pay_id = "";
        txt_curr_bal.setText("");
        String path = "http://" + splash.ip_address + "/get_paymodes_from_account.php?acc_id=" + acc_id;

        JsonReadTask_for_pay_List task = new JsonReadTask_for_pay_List();
        task.execute(new String[]{path});
    }

    /**
     * Runs without a progress dialog, so the screen stays usable while pay modes load.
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

                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            // The reply is parsed only here, after the background step has set jsonResult9.
            ListDrwaer_for_pay_list();
        }
    }

    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // A new list is built every time, so a missing or empty result empties the pay mode
            // spinner instead of keeping the previous account's modes.
            pay_list = new ArrayList<StringWithTag>();
            if (jsonMainNode != null) {
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    PaymodeId = jsonChildNode.optString("PaymodeId");
                    PaymodeName = jsonChildNode.optString("PaymodeName");
                    Balance = jsonChildNode.optString("Balance");

                    pay_list.add(new StringWithTag(PaymodeName, PaymodeId, Balance));
                }
            }

            // Setting the adapter normally selects the first pay mode, which fills sel_pay_id and
            // the balance; an empty list selects nothing, and sel_pay_id stays empty.
            adap_paymode = new ArrayAdapter<StringWithTag>(inward.this, R.layout.spinner_item, pay_list);
            spn_paymode.setAdapter(adap_paymode);

        } catch (JSONException e) {

        }
    }

    public void accessWebService_for_accounts() {
        // Cleared before the request because ListDrwaer_for_acc_list appends to this list instead
        // of replacing it.
        acc_list.clear();
        // Falls back to an empty hotel id if none was saved at login, and the server then decides
        // what to return.
        String hotelId = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_account.php?hotel_id=" + hotelId;

        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[]{path});
    }

    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(inward.this);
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

                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
     * Unlike the pay mode list, a missing or empty result leaves the account spinner without an
     * adapter, so no pay mode lookup starts.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode != null && jsonMainNode.length() != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    AccountId = jsonChildNode.optString("AccountId");
                    AccountName = jsonChildNode.optString("AccountName");

                    acc_list.add(new StringWithTag(AccountName, AccountId, ""));
                }

                // The adapter is created only after every row has been added, so the spinner shows
                // the full list at once.
                adap_acc = new ArrayAdapter<StringWithTag>(inward.this, R.layout.spinner_item, acc_list);
                spn_account.setAdapter(adap_acc);
            }

        } catch (JSONException e) {

        }
    }

    /**
     * Uses the activity's managed dialogs: the first call builds the picker through
     * onCreateDialog, and later calls reuse it, so it reopens on the last date picked.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            // Dates after now cannot be picked.
            dialogD.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialogD;
        }
        return null;
    }

    /**
     * The picker's month is zero-based, so one is added before display.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year, arg2 = month, arg3 = day
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Fields are not zero-padded: day 5 of zero-based month 2 is shown as "5-3-" followed by the
     * year. The server receives this text as str_date.
     */
    private void showDate(int year, int month, int day) {
        txt_date.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }

    /**
     * Posts the snapshot taken by the save handler to path11 and reports the outcome through
     * success2; the progress dialog blocks further input until the reply has been handled.
     */
    public class PostDataTOServer_save extends AsyncTask<Void, Void, Void> {

        String response = "";

        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(inward.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Built on each run from the str_ fields and the two login values, with empty strings
            // wherever nothing was saved at login.
            postDataParams = new HashMap<String, String>();

            String hotelId = splash.loginPreferences.getString("hotel_id", "");
            String login = splash.loginPreferences.getString("login_id", "");

            postDataParams.put("hotel_id", hotelId);
            postDataParams.put("login_id", login);
            postDataParams.put("str_date", str_date);
            postDataParams.put("str_supp_inv_no", str_supp_inv_no);
            postDataParams.put("str_supp_id", str_supp_id);
            postDataParams.put("str_outstanding", str_outstanding);
            postDataParams.put("str_amount", str_amount);
            // Pay mode and account are sent as their ids, under the keys str_acc and str_paymode.
            postDataParams.put("str_acc", sel_acc_id);
            postDataParams.put("str_paymode", sel_pay_id);
            postDataParams.put("str_note", str_note);

            // Reset before the call, so an exception or a reply without "ans" is reported as a
            // failure.
            success2 = 0;
            response = service.ServerData(path11, postDataParams);

            try {
                // The reply is URL-decoded before parsing; a reply that is not JSON throws
                // JSONException, which is caught, and success2 stays 0.
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));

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
            // Only "ans" equal to 1 counts as saved; any other number, or no parsed reply, shows
            // the generic error and keeps the form for another try.
            if (success2 == 1) {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Saved Successfully");
                toast.show();

                // Home receives the voucher name as frg_flag, and this screen finishes so Back
                // does not return to the saved form.
                Intent intent = new Intent(inward.this, home.class);
                intent.putExtra("frg_flag", voucher());
                startActivity(intent);
                finish();

            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

}
