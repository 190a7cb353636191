/*
 * Shows an employee ledger statement as a table. At startup it downloads the employee list into a
 * spinner and sets both date fields to today. The user picks an employee and a from/to date range,
 * using one shared date picker. The load button then sends these to the server and draws one row
 * per entry, with a running balance and a totals row. The two background tasks put their responses
 * in the jsonResult111 and jsonResult99 fields, which the drawing methods read back on the UI
 * thread, so each fetch must finish before its table or spinner is built.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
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
 * Activity that holds the report's widgets and request parameters in its fields, and draws the
 * table with views built in code.
 */
public class emp_ledger_stat_rpt extends AppCompatActivity {
    Toolbar toolbar;
    TableLayout tbl_report;
    Button btn_load;
    TextView txt_date, txt_date_from;
    LinearLayout lay_date, lay_date_from;
    Spinner spn_supp;
    //current date used to preset the date picker
    private Calendar calendar;
    /**
     * Today's date, taken once in onCreate. onDateSet never updates these, so the picker always
     * opens at today, not at the last date picked.
     */
    private int year, month, day;

    /**
     * Filled by onCreateDialog; the activity's managed-dialog mechanism keeps and reuses this one
     * picker for both the from and the to field.
     */
    DatePickerDialog dialogD = null;
    /**
     * Adapter over acc_list_supp; created only after the employee list downloads with at least one
     * entry.
     */
    ArrayAdapter<StringWithTag> adap_sup;
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    /**
     * Most of these are scratch values overwritten for each JSON entry. sel_supp_id stays empty
     * until the spinner reports a selection; jsonResult111 and jsonResult99 carry the raw report
     * and employee-list responses from the background threads.
     */
    String Paymode="", AccountName="", flg_date="", Debit="", Credit="",Type="", VoucherNo="",str_Date="",
            Amount="", sel_supp_id = "", jsonResult111= "", LedgerName="", LedgerId="", jsonResult99= "";
    /**
     * pDialog9 blocks the screen during the report fetch, and pDialog6 during the employee fetch.
     */
    ProgressDialog pDialog6, pDialog9;
    /**
     * Raw Credit (list_sum_exp) and Debit (list_sum_exp2) strings in row order, kept only to
     * compute the totals row.
     */
    List list_sum_exp = new ArrayList();
    List list_sum_exp2 = new ArrayList();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_ledger_stat_rpt);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //initialize calendar
        calendar = Calendar.getInstance();
        // Calendar months are 0-based, so month is 0 for January; showDate receives month+1.
        year  = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day   = calendar.get(Calendar.DAY_OF_MONTH);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tbl_report = (TableLayout) findViewById(R.id.tbl_report);
        btn_load = (Button) findViewById(R.id.btn_load);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        lay_date = (LinearLayout) findViewById(R.id.lay_date);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        spn_supp = (Spinner) findViewById(R.id.spn_supp);

        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view,
                                       int position, long id) {
                // The tag is parsed and reformatted, so a tag such as "007" is stored as "7". A
                // tag that is not an integer makes parseInt throw NumberFormatException.
                StringWithTag swt = (StringWithTag) arg0.getItemAtPosition(position);
                int supp_id = Integer.parseInt(swt.tag.toString());
                sel_supp_id = Integer.toString(supp_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        lay_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flg_date must be set before the picker opens, because showDate reads it when a
                // date is chosen to decide which field to fill.
                flg_date = "to";
                setDate(v);
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flg_date = "from";
                setDate(v);
            }
        });


        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press starts a new fetch with the current spinner selection and date texts.
                accessWebService_for_ac_bal();
            }
        });

        // flg_date is still "" here, so showDate writes today's date into both the from and the to
        // field.
        showDate(year, month+1, day);
        // The report can only name an employee after this fetch fills the spinner and a selection
        // sets sel_supp_id.
        accessWebService_for_supp();
    }

    /**
     * Builds the report request from the hotel id saved at login, the displayed date texts
     * (unpadded day-month-year) and the selected employee id, then starts the background fetch. If
     * no employee has been chosen yet, emp_id is sent empty.
     */
    public void accessWebService_for_ac_bal()
    {
        list_sum_exp.clear();
        list_sum_exp2.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String date_to = txt_date.getText().toString().trim();
        String date_from = txt_date_from.getText().toString().trim();
        // All parameters go in the query string; the POST built from this URL carries no body.
        String u  = "http://"+splash.ip_address+"/emp_ledger_stat.php?hotel_id="+hotel_id+"&todate="+date_to+"&emp_id="+sel_supp_id+"&fromdate="+date_from;
        Log.d("getlist",u);
        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[] { u });
    }

    /**
     * Shows a blocking progress dialog, downloads the report into jsonResult111 off the UI thread,
     * then draws the table on the UI thread and removes the dialog.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(emp_ledger_stat_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Cleared first so a failed request leaves "" instead of the previous response.
            // Parsing "" then throws JSONException, which ListDrwaer_for_exp_list reports with a
            // toast.
            jsonResult111 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult111 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the request succeeded, releasing the client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            // The response is passed through jsonResult111, so the result argument is always null.
            return null;
        }

        /**
         * Joins all lines with no separator, so line breaks in the response are dropped. A read
         * error ends the loop and returns whatever text was read so far.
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
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }
    /**
     * Rebuilds the whole table from jsonResult111: a header row, one row per entry in the "result"
     * array, then a totals row. Each entry row adds the entry's credit minus its debit to the
     * previous row's balance.
     */
    public void ListDrwaer_for_exp_list() {
        // Clearing first and then calling init keeps the header as the first row on every reload
        // instead of piling up old rows.
        tbl_report.removeAllViews();
        init();
        tbl_report.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            // optJSONArray gives null when "result" is missing or is not an array; that case, like
            // an empty array, leaves only the header row.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode != null && jsonMainNode.length() != 0)
            {
                list_sum_exp.clear();
                list_sum_exp2.clear();
                tbl_report.setVisibility(View.VISIBLE);
                // Running balance per row, indexed like the rows, so row i reads entry i-1.
                List newlist = new ArrayList();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    LedgerName = jsonChildNode.optString("PartyName");
                    str_Date = jsonChildNode.optString("Date");
                    VoucherNo = jsonChildNode.optString("VoucherNo");
                    Type = jsonChildNode.optString("Type");
                    Credit = jsonChildNode.optString("Credit");
                    Debit = jsonChildNode.optString("Debit");
                    Debit = jsonChildNode.optString("Debit");
                    Debit = jsonChildNode.optString("Debit");
                    AccountName = jsonChildNode.optString("AccountName");
                    Paymode = jsonChildNode.optString("Paymode");

                    list_sum_exp.add(Credit);
                    list_sum_exp2.add(Debit);

                    TableRow tr = new TableRow(this);
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    // The row id is the entry index. Even indices (0, 2, 4…) get the row2
                    // background in place of row_border, which stripes the table.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    if (tr.getId() % 2 == 0)
                    {
                        tr.setBackgroundResource(R.drawable.row2);
                    }

                    TextView SRNotxt = new TextView(this);
                    // Serial numbers start at 1 while the loop index starts at 0.
                    int srno = i + 1;
                    SRNotxt.setText("" + srno);
                    SRNotxt.setTextColor(Color.BLACK);
                    SRNotxt.setGravity(Gravity.CENTER);
                    tr.addView(SRNotxt);

                    TextView PartyName = new TextView(this);
                    PartyName.setText(LedgerName + "    ");
                    PartyName.setTextColor(Color.BLACK);
                    PartyName.setGravity(Gravity.LEFT);

                    TextView Date = new TextView(this);
                    Date.setText(str_Date + "  ");
                    Date.setTextColor(Color.BLACK);
                    Date.setGravity(Gravity.LEFT);
                    tr.addView(Date);

                    TextView VoucherNo1 = new TextView(this);
                    VoucherNo1.setText(VoucherNo + "  ");
                    VoucherNo1.setTextColor(Color.BLACK);
                    VoucherNo1.setGravity(Gravity.CENTER);
                    tr.addView(VoucherNo1);

                    TextView Type1 = new TextView(this);
                    Type1.setText(Type + "   ");
                    Type1.setTextColor(Color.BLACK);
                    Type1.setGravity(Gravity.LEFT);
                    tr.addView(Type1);

                    TextView Account = new TextView(this);
                    Account.setText(AccountName + "   ");
                    Account.setTextColor(Color.BLACK);
                    Account.setGravity(Gravity.LEFT);
                    tr.addView(Account);

                    TextView paymode = new TextView(this);
                    paymode.setText(Paymode + "   ");
                    paymode.setTextColor(Color.BLACK);
                    paymode.setGravity(Gravity.LEFT);
                    tr.addView(paymode);

                    TextView credit = new TextView(this);
                    credit.setText(Credit + "  ");
                    credit.setTextColor(Color.BLACK);
                    credit.setGravity(Gravity.LEFT);
                    tr.addView(credit);

                    TextView debit1 = new TextView(this);
                    debit1.setText(Debit + "  ");
                    debit1.setTextColor(Color.BLACK);
                    debit1.setGravity(Gravity.LEFT);
                    tr.addView(debit1);

                    // A failed parse leaves the amount at 0, so an empty or non-numeric Credit or
                    // Debit adds nothing to the balance.
                    float credit_amt =0;float debit_amt = 0;
                    try
                    {
                        credit_amt = Float.parseFloat(Credit);
                    }
                    catch(Exception e)
                    {}
                    try
                    {
                        debit_amt = Float.parseFloat(Debit);
                    }
                    catch(Exception e)
                    {}
                    // running balance: previous row's balance plus credit minus debit
                    if(i==0)
                    {
                        // The first row's balance starts from zero: credit 100 and debit 0 give
                        // "100.00".
                        float bala = credit_amt - debit_amt;
                        newlist.add(bala);
                        TextView txt_balance = new TextView(this);
                        txt_balance.setText(String.format("%.2f",bala)+ "  ");
                        txt_balance.setTextColor(Color.BLACK);
                        txt_balance.setGravity(Gravity.LEFT);
                        tr.addView(txt_balance);
                    }
                    else
                    {
                        // newlist.get(i-1) always exists, because every earlier pass added exactly
                        // one balance. After a first-row balance of 100, credit 0 and debit 30
                        // give 70 and show "70.00".
                        int b = i-1;
                        float p = Float.parseFloat(newlist.get(b).toString());
                        float bal = p + credit_amt - debit_amt;
                        newlist.add(bal);
                        TextView txt_balance = new TextView(this);
                        txt_balance.setText(String.format("%.2f",bal)+ "  ");
                        txt_balance.setTextColor(Color.BLACK);
                        txt_balance.setGravity(Gravity.LEFT);
                        tr.addView(txt_balance);
                    }
                    tbl_report.addView(tr);
                }
                //totals row
                TableRow tr2 = new TableRow(this);
                tr2.setPadding(0, 15, 0, 15);
                tr2.setBackgroundResource(R.drawable.row_border);
                tr2.setGravity(Gravity.CENTER_VERTICAL);
                // Overrides the row_border background set just above, so the totals row uses the
                // striped style.
                tr2.setBackgroundResource(R.drawable.row2);

                TextView srno1 = new TextView(this);
                srno1.setText("");
                srno1.setTextColor(Color.BLACK);
                srno1.setGravity(Gravity.CENTER);
                tr2.addView(srno1);

                TextView date1 = new TextView(this);
                date1.setText("");
                date1.setTextColor(Color.BLACK);
                date1.setGravity(Gravity.CENTER);
                tr2.addView(date1);

                TextView voc = new TextView(this);
                voc.setText("");
                voc.setTextColor(Color.BLACK);
                voc.setGravity(Gravity.CENTER);
                tr2.addView(voc);

                TextView type = new TextView(this);
                type.setText("");
                type.setTextColor(Color.BLACK);
                type.setGravity(Gravity.CENTER);
                tr2.addView(type);

                TextView acc_name = new TextView(this);
                acc_name.setText("");
                acc_name.setTextColor(Color.BLACK);
                acc_name.setGravity(Gravity.CENTER);
                tr2.addView(acc_name);

                TextView total = new TextView(this);
                total.setText("TOTAL:  ");
                total.setTextColor(Color.BLACK);
                total.setGravity(Gravity.RIGHT);
                total.setTypeface(total.getTypeface(), Typeface.BOLD);
                tr2.addView(total);

                // Totals are summed as doubles from the raw strings, apart from the float balance
                // math. Entries that are not numeric are skipped: "100", "" and "50.5" total
                // "150.50".
                double credit_amt =0;
                for (int i = 0; i < list_sum_exp.size(); i++) {
                    try {
                        credit_amt = credit_amt + (Double.parseDouble(list_sum_exp.get(i).toString().trim()));
                    } catch (NumberFormatException e) {
                    }
                }
                String sum_cr  = String.format("%.2f",credit_amt);
                TextView amt = new TextView(this);
                amt.setText(sum_cr+ "  ");
                amt.setTextColor(Color.BLACK);
                amt.setGravity(Gravity.LEFT);
                amt.setTypeface(amt.getTypeface(), Typeface.BOLD);
                tr2.addView(amt);

                double debit_amt =0;
                for (int i = 0; i < list_sum_exp2.size(); i++) {
                    try {
                        debit_amt = debit_amt + (Double.parseDouble(list_sum_exp2.get(i).toString().trim()));
                    } catch (NumberFormatException e) {
                    }
                }
                String sum_deb  = String.format("%.2f",debit_amt);
                TextView amt2 = new TextView(this);
                amt2.setText(sum_deb+ "  ");
                amt2.setTextColor(Color.BLACK);
                amt2.setGravity(Gravity.LEFT);
                amt2.setTypeface(amt2.getTypeface(), Typeface.BOLD);
                tr2.addView(amt2);

                tbl_report.addView(tr2);
            }
            else
            {
                // With no entries the lists are emptied and the table keeps only its header.
                list_sum_exp.clear();
                list_sum_exp2.clear();
            }
        }
        catch (JSONException e) {
            // Covers any response that is not a JSON object, including the "" left by a failed
            // request; the header row stays on screen.
            Toast.makeText(this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the bold header row, with columns No., Date, VoucherNo, Type, Account, Paymode, Credit,
     * Debit and Balance. These match the cells each entry row adds, in the same order.
     */
    public void init() {
        tbl_report.setBackgroundColor(Color.WHITE);

        TableRow tr = new TableRow(this);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView SRNotxt = new TextView(this);
        SRNotxt.setText(" No.  ");
        SRNotxt.setTextColor(Color.parseColor("#000000"));
        SRNotxt.setTypeface(SRNotxt.getTypeface(), Typeface.BOLD);
        SRNotxt.setGravity(Gravity.CENTER);
        tr.addView(SRNotxt);

        TextView PartyName = new TextView(this);
        PartyName.setText("PartyName  ");
        PartyName.setGravity(Gravity.LEFT);
        PartyName.setTextColor(Color.parseColor("#000000"));
        PartyName.setTypeface(PartyName.getTypeface(), Typeface.BOLD);

        TextView Date = new TextView(this);
        Date.setText("Date   ");
        Date.setGravity(Gravity.LEFT);
        Date.setTextColor(Color.parseColor("#000000"));
        Date.setTypeface(Date.getTypeface(), Typeface.BOLD);
        tr.addView(Date);

        TextView VoucherNo = new TextView(this);
        VoucherNo.setText("VoucherNo   ");
        VoucherNo.setGravity(Gravity.LEFT);
        VoucherNo.setTextColor(Color.parseColor("#000000"));
        VoucherNo.setTypeface(Date.getTypeface(), Typeface.BOLD);
        tr.addView(VoucherNo);

        TextView Type = new TextView(this);
        Type.setText("Type   ");
        Type.setGravity(Gravity.LEFT);
        Type.setTextColor(Color.parseColor("#000000"));
        Type.setTypeface(Date.getTypeface(), Typeface.BOLD);
        tr.addView(Type);

        TextView Account = new TextView(this);
        Account.setText("Account   ");
        Account.setGravity(Gravity.LEFT);
        Account.setTextColor(Color.parseColor("#000000"));
        Account.setTypeface(Date.getTypeface(), Typeface.BOLD);
        tr.addView(Account);

        TextView Paymode = new TextView(this);
        Paymode.setText("Paymode   ");
        Paymode.setGravity(Gravity.LEFT);
        Paymode.setTextColor(Color.parseColor("#000000"));
        Paymode.setTypeface(Date.getTypeface(), Typeface.BOLD);
        tr.addView(Paymode);

        TextView Credit = new TextView(this);
        Credit.setText("Credit   ");
        Credit.setGravity(Gravity.LEFT);
        Credit.setTextColor(Color.parseColor("#000000"));
        Credit.setTypeface(Date.getTypeface(), Typeface.BOLD);
        tr.addView(Credit);

        TextView PaidAmount = new TextView(this);
        PaidAmount.setText("Debit   ");
        PaidAmount.setGravity(Gravity.LEFT);
        PaidAmount.setTextColor(Color.parseColor("#000000"));
        PaidAmount.setTypeface(Date.getTypeface(), Typeface.BOLD);
        tr.addView(PaidAmount);

        TextView Balance = new TextView(this);
        Balance.setText("Balance   ");
        Balance.setGravity(Gravity.LEFT);
        Balance.setTextColor(Color.parseColor("#000000"));
        Balance.setTypeface(Date.getTypeface(), Typeface.BOLD);
        tr.addView(Balance);

        tbl_report.addView(tr);
    }


    /**
     * Clears the employee list, then fetches it for the logged-in hotel. The drawing step fills
     * the list again, so repeated calls do not duplicate entries.
     */
    public void accessWebService_for_supp()
    {
        acc_list_supp.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String u  = "http://"+splash.ip_address+"/get_emp_spn.php?hotel_id="+hotel_id;
        Log.d("getlist",u);
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[] { u });
    }

    /**
     * Works like the report task, but stores the response in jsonResult99, which becomes "" on a
     * protocol or I/O failure.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(emp_ledger_stat_rpt.this);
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
            // The spinner is filled before the progress dialog is removed.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Turns each entry of the "result" array into a spinner item labelled with LedgerName and
     * carrying LedgerId. The adapter is only set when at least one entry arrived.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode.length() != 0)
            {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    LedgerId = jsonChildNode.optString("LedgerId");
                    LedgerName = jsonChildNode.optString("LedgerName");
                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId, ""));
                }
                adap_sup = new ArrayAdapter<StringWithTag>(this,R.layout.spinner_item,acc_list_supp);
                // Setting a non-empty adapter makes the spinner report its first item as selected,
                // which fills sel_supp_id without the user touching it.
                spn_supp.setAdapter(adap_sup);
            }
        }
        catch (JSONException e) {
            // A response that is not a JSON object, including "", leaves the spinner empty and
            // sel_supp_id unset.
            Toast.makeText(this, "Unable to load employee list", Toast.LENGTH_SHORT).show();
        }
    }

    //opens the date picker
    public void setDate(View view) {
        // Id 999 is the only id onCreateDialog handles. The first call creates the picker and
        // later calls reuse it, so it reopens on the date last shown in it.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // DatePickerDialog takes a 0-based month, matching the Calendar value held in month.
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showDate(arg1, arg2+1, arg3);
        }
    };

    /**
     * The parameters shadow the fields of the same names and month is already 1-based. flg_date
     * picks the target field, and any other value (only "" at startup) fills both. The text is
     * day-month-year without padding: (7, 3, y) gives "7-3-" followed by the year.
     */
    private void showDate(int year, int month, int day)
    {
        if(flg_date.equals("to"))
        {
            txt_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
        else
        if (flg_date.equals("from"))
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
        else
        {
            txt_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }

    }
}
