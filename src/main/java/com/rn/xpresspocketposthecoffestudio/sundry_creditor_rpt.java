/*
 * Android screen that loads a supplier list from a server into a spinner, lets the user choose a
 * from and to date, and on a button press fetches that supplier's ledger entries for the range and
 * shows them as a table with a running balance and a totals row. onCreate wires the listeners,
 * writes today's date into both date fields and starts the supplier fetch. Each fetch is an
 * AsyncTask: its background step stores the raw response body in a field (jsonResult99 or
 * jsonResult111), and its onPostExecute calls the matching drawing method on the UI thread. The
 * date flag, selected supplier id, raw JSON strings and the credit/debit lists are shared fields.
 * Until a supplier has been selected, a report request sends an empty supp_id.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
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
 * The background tasks write the response fields, and the UI-thread methods that run after each
 * task read them.
 */
public class sundry_creditor_rpt extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Built once by onCreateDialog for id 999. Both date fields then reuse this same picker.
     */
    DatePickerDialog dialogD = null;
    LinearLayout lay_date, lay_date_from;
    private Calendar calendar;
    /**
     * Today's date, captured in onCreate with a zero-based month as Calendar gives it. It seeds
     * the picker and the first showDate call; the parameters of onDateSet shadow these fields and
     * never update them.
     */
    private int year, month, day;
    TextView txt_date, txt_date_from;
    /**
     * Each task run creates a fresh progress dialog in onPreExecute and dismisses it in
     * onPostExecute.
     */
    ProgressDialog pDialog6, pDialog9;
    Spinner spn_supp;

    /**
     * Spinner entries: the label is the ledger name and the tag is the ledger id, which the
     * selection listener parses as an integer.
     */
    List<StringWithTag> acc_list_supp = new ArrayList();

    ArrayAdapter<StringWithTag> adap_sup;
    TableLayout tbl_report;
    Button btn_load;
    String Paymode = "";
    String AccountName = "";
    /**
     * Holds "to" or "from" after a date area is tapped and "" before any tap. showDate uses it to
     * choose which text field to write.
     */
    String flg_date = "";
    String Debit = "";
    String Credit = "";
    String Type = "";

    String VoucherNo = "";
    String str_Date = "";
    String Amount = "";

    /**
     * Stays "" until the spinner reports a selection, and is sent as supp_id in the report URL.
     */
    String sel_supp_id = "";

    /**
     * Raw report response body, written on the background thread and read in onPostExecute. It is
     * set to "" when the request throws.
     */
    String jsonResult111 = "";
    String LedgerName = "";
    String LedgerId = "";
    /**
     * Raw supplier response body, with the same "" on failure as jsonResult111.
     */
    String jsonResult99 = "";
    /**
     * Credit strings, one per report row, summed for the totals row. list_sum_exp2 holds the
     * matching debit strings.
     */
    List list_sum_exp = new ArrayList();
    List list_sum_exp2 = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sundry_creditor_rpt);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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

        // Android calls onItemSelected for the first item once an adapter is set and laid out. As
        // a result, sel_supp_id holds the first supplier's id after the list loads, without any
        // tap.
        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                StringWithTag stringWithTag = (StringWithTag) adapterView.getItemAtPosition(i);
                // Going through parseInt normalises the id, so a tag of "007" becomes "7". A tag
                // that is not an integer throws NumberFormatException here.
                int selectedId = Integer.parseInt(stringWithTag.tag.toString());
                sel_supp_id = Integer.toString(selectedId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        lay_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag must be set before the picker opens so that onDateSet writes into the
                // right field.
                flg_date = "to";
                setDate(v);
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                flg_date = "from";
                setDate(v);
            }
        });


        btn_load.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses whatever dates and supplier are current when the button is pressed.
                accessWebService_for_ac_bal();
            }
        });

        // flg_date is still "" here, so showDate writes today into both fields. The +1 turns the
        // zero-based month into 1 to 12, for example Calendar month 2 is shown as 3.
        showDate(year, month + 1, day);
        // Starts the supplier fetch immediately; its result fills the spinner asynchronously.
        accessWebService_for_supp();
    }

    /**
     * Clears the totals lists and starts the report request. The table itself is rebuilt later by
     * ListDrwaer_for_exp_list.
     */
    public void accessWebService_for_ac_bal() {
        list_sum_exp.clear();
        list_sum_exp2.clear();


        // Hotel id from the shared preferences held by splash, or "" if none is stored.
        String hotel = splash.loginPreferences.getString("hotel_id", "");

        String tdate = txt_date.getText().toString().trim();
        String fdate = txt_date_from.getText().toString().trim();

        // Dates go in as the d-m-y text written by showDate, unpadded. Every value is concatenated
        // into the query string as it stands, and the request is sent as a POST to this URL.
        String url = "http://" + splash.ip_address + "/sundry_creditors.php?hotel_id=" + hotel + "&todate=" + tdate + "&supp_id=" + sel_supp_id + "&fromdate=" + fdate;
        Log.d("getlist", url);
        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[]{url});
    }

    /**
     * Rebuilds the report table from jsonResult111: a header row, one row per entry with a running
     * balance, then a totals row.
     */
    public void ListDrwaer_for_exp_list() {
        // Removing every view before init adds the header keeps old rows from piling up. The
        // header is drawn even when the result is empty or fails to parse.
        tbl_report.removeAllViews();
        init();
        tbl_report.setStretchAllColumns(true);
        try {
            // An empty body, which is what a failed request leaves, throws JSONException here and
            // ends in the toast.
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            // optJSONArray returns null when "result" is missing or is not an array. That case
            // falls to the else branch and leaves only the header.
            JSONArray jsonArray = jsonResponse.optJSONArray("result");
            if (jsonArray != null && jsonArray.length() != 0) {
                list_sum_exp.clear();
                list_sum_exp2.clear();
                tbl_report.setVisibility(View.VISIBLE);
                // Running balance carried across loop iterations.
                float yy=0;
                List<Float> sarr = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);


                    // optString returns "" for a missing key, so absent fields show as blank
                    // cells.
                    LedgerName = jsonObject.optString("PartyName");
                    str_Date = jsonObject.optString("Date");
                    VoucherNo = jsonObject.optString("VoucherNo");
                    Type = jsonObject.optString("Type");
                    Credit = jsonObject.optString("Credit");
                    Debit = jsonObject.optString("Debit");
                    Debit = jsonObject.optString("Debit");
                    Debit = jsonObject.optString("Debit");
                    AccountName = jsonObject.optString("AccountName");
                    Paymode = jsonObject.optString("Paymode");


                    // Raw strings are kept and parsed again when the totals row is summed.
                    list_sum_exp.add(Credit);
                    list_sum_exp2.add(Debit);


                    TableRow tbrow = new TableRow(this);
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the zero-based index. Rows 0, 2, 4 and so on get the row2
                    // background in place of row_border, which gives the stripes.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);


                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }
                    TextView t999 = new TextView(this);
                    // Serial number shown 1-based.
                    t999.setText(""+(i + 1));

                    t999.setTextColor(Color.BLACK);
                    t999.setGravity(Gravity.CENTER);
                    tbrow.addView(t999);


                    // party name cell is built but not shown
                    TextView t1 = new TextView(this);
                    t1.setText(LedgerName + "    ");

                    t1.setTextColor(Color.BLACK);
                    t1.setGravity(Gravity.LEFT);
                    TextView t19 = new TextView(this);
                    t19.setText(str_Date + "  ");

                    t19.setTextColor(Color.BLACK);
                    t19.setGravity(Gravity.LEFT);
                    tbrow.addView(t19);
                    TextView t19991 = new TextView(this);
                    t19991.setText(VoucherNo + "  ");

                    t19991.setTextColor(Color.BLACK);
                    t19991.setGravity(Gravity.CENTER);
                    tbrow.addView(t19991);


                    TextView t19997 = new TextView(this);
                    t19997.setText(Type + "   ");

                    t19997.setTextColor(Color.BLACK);
                    t19997.setGravity(Gravity.LEFT);
                    tbrow.addView(t19997);
                    TextView t199916 = new TextView(this);
                    t199916.setText(AccountName + "   ");

                    t199916.setTextColor(Color.BLACK);
                    t199916.setGravity(Gravity.LEFT);
                    tbrow.addView(t199916);
                    TextView t199918 = new TextView(this);
                    t199918.setText(Paymode + "   ");

                    t199918.setTextColor(Color.BLACK);
                    t199918.setGravity(Gravity.LEFT);
                    tbrow.addView(t199918);

                    TextView t19993 = new TextView(this);
                    t19993.setText(Credit + "  ");

                    t19993.setTextColor(Color.BLACK);
                    t19993.setGravity(Gravity.LEFT);
                    tbrow.addView(t19993);
                    TextView t19992 = new TextView(this);
                    t19992.setText(Debit + "  ");

                    t19992.setTextColor(Color.BLACK);
                    t19992.setGravity(Gravity.LEFT);
                    tbrow.addView(t19992);
                    // Both values default to 0, so an empty or non-numeric credit or debit adds
                    // nothing to the balance.
                    float xx = 0;
                    float yy1 = 0;
                    try {
                         xx = Float.parseFloat(Credit);
                    } catch (Exception ee) {

                    }
                    try {
                        yy1 = Float.parseFloat(Debit);
                    } catch (Exception ee) {

                    }


                    // running balance: previous balance plus credit minus debit
                    if (i == 0) {
                        // Because yy starts at 0, this branch computes the same value as the else
                        // branch. For example, credits 100 and 0 with debits 0 and 40 give
                        // balances 100.00 and then 60.00.
                        yy = xx - yy1;
                        sarr.add(yy);

                        TextView txt_balance = new TextView(this);
                        // String.format uses the default locale, so the decimal separator follows
                        // the device setting.
                        txt_balance.setText(String.format("%.2f", yy) + "  ");
                        txt_balance.setTextColor(Color.BLACK);
                        txt_balance.setGravity(Gravity.LEFT);
                        tbrow.addView(txt_balance);
                    } else {
                        yy = yy + xx - yy1;
                        sarr.add(yy);
                        TextView txt_balance = new TextView(this);
                        txt_balance.setText(String.format("%.2f", yy) + "  ");
                        txt_balance.setTextColor(Color.BLACK);
                        txt_balance.setGravity(Gravity.LEFT);
                        tbrow.addView(txt_balance);

                    }


                    tbl_report.addView(tbrow);
                }

                // Totals row. Five blank cells sit under No., Date, VoucherNo, Type and Account,
                // so "TOTAL:" lands under Paymode and the two sums under Credit and Debit. The
                // Balance column is left empty.
                TableRow tb_fill = new TableRow(this);
                tb_fill.setPadding(0, 15, 0, 15);
                tb_fill.setBackgroundResource(R.drawable.row_border);

                tb_fill.setGravity(Gravity.CENTER_VERTICAL);
                // This second call replaces the row_border background set just above.
                tb_fill.setBackgroundResource(R.drawable.row2);
                TextView t99901 = new TextView(this);
                t99901.setText("");

                t99901.setTextColor(Color.BLACK);
                t99901.setGravity(Gravity.CENTER);
                tb_fill.addView(t99901);
                TextView t999011 = new TextView(this);
                t999011.setText("");

                t999011.setTextColor(Color.BLACK);
                t999011.setGravity(Gravity.CENTER);
                tb_fill.addView(t999011);
                TextView t9990112 = new TextView(this);
                t9990112.setText("");

                t9990112.setTextColor(Color.BLACK);
                t9990112.setGravity(Gravity.CENTER);
                tb_fill.addView(t9990112);
                TextView t99901124 = new TextView(this);
                t99901124.setText("");

                t99901124.setTextColor(Color.BLACK);
                t99901124.setGravity(Gravity.CENTER);
                tb_fill.addView(t99901124);
                TextView t99014293 = new TextView(this);
                t99014293.setText("");

                t99014293.setTextColor(Color.BLACK);
                t99014293.setGravity(Gravity.CENTER);
                tb_fill.addView(t99014293);


                TextView t1400 = new TextView(this);
                t1400.setText("TOTAL:  ");

                t1400.setTextColor(Color.BLACK);
                t1400.setGravity(Gravity.RIGHT);
                t1400.setTypeface(t1400.getTypeface(), Typeface.BOLD);
                tb_fill.addView(t1400);
                // Totals are summed in double, while the per-row balance uses float. For large
                // amounts, the last balance can differ from the credit total minus the debit total
                // in the final digit.
                double total2 = 0.0f;

                for (int i = 0; i < list_sum_exp.size(); i++) {

                    // Elements are the strings stored from optString, so toString is never called
                    // on null.
                    String x445 = list_sum_exp.get(i).toString().trim();
                    double yx445 = 0.0f;

                    try {
                        // parseDouble throws on "" as well as on text that is not a number, so
                        // blank cells count as 0.
                        yx445 = Double.parseDouble(x445);
                    } catch (NumberFormatException ee) {
                        yx445 = 0.0f;
                    }
                    total2 = total2 + yx445;

                }
                String x4455 = String.format("%.2f", total2);

                TextView t13 = new TextView(this);
                t13.setText(x4455 + "  ");

                t13.setTextColor(Color.BLACK);
                t13.setGravity(Gravity.LEFT);
                t13.setTypeface(t13.getTypeface(), Typeface.BOLD);
                tb_fill.addView(t13);


                // Reset so that the debit sum starts from zero.
                total2 = 0.0f;


                for (int i = 0; i < list_sum_exp2.size(); i++) {

                    String x445 = list_sum_exp2.get(i).toString().trim();
                    double yx445 = 0.0f;

                    try {
                        yx445 = Double.parseDouble(x445);
                    } catch (NumberFormatException ee) {
                        yx445 = 0.0f;
                    }
                    total2 = total2 + yx445;

                }

                String x4423 = String.format("%.2f", total2);
                TextView t199 = new TextView(this);
                t199.setText(x4423 + "  ");

                t199.setTextColor(Color.BLACK);
                t199.setGravity(Gravity.LEFT);
                t199.setTypeface(t199.getTypeface(), Typeface.BOLD);
                tb_fill.addView(t199);
                tbl_report.addView(tb_fill);

            } else {
                // No entries: the table keeps only the header row.
                list_sum_exp.clear();
                list_sum_exp2.clear();
            }
        } catch (JSONException e) {
            // Reached when the body is empty or is not a JSON object.
            Toast.makeText(this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Adds the header row. The order of its headings (No., Date, VoucherNo, Type, Account,
     * Paymode, Credit, Debit, Balance) must match the order in which ListDrwaer_for_exp_list adds
     * data cells.
     */
    public void init() {
        tbl_report.setBackgroundColor(Color.WHITE);
        TableRow hrow = new TableRow(this);
        hrow.setPadding(0, 10, 0, 10);
        hrow.setBackgroundResource(R.drawable.row_border);

        TextView b99 = new TextView(this);
        b99.setText(" No.  ");
        b99.setTextColor(Color.parseColor("#000000"));
        b99.setTypeface(b99.getTypeface(), Typeface.BOLD);
        b99.setGravity(Gravity.CENTER);
        hrow.addView(b99);

        // party name header is built but not shown
        TextView b2 = new TextView(this);
        b2.setText("PartyName  ");
        b2.setGravity(Gravity.LEFT);
        b2.setTextColor(Color.parseColor("#000000"));
        b2.setTypeface(b2.getTypeface(), Typeface.BOLD);
        TextView b89 = new TextView(this);
        b89.setText("Date   ");
        b89.setGravity(Gravity.LEFT);
        b89.setTextColor(Color.parseColor("#000000"));
        b89.setTypeface(b89.getTypeface(), Typeface.BOLD);
        hrow.addView(b89);
        TextView b893 = new TextView(this);
        b893.setText("VoucherNo   ");
        b893.setGravity(Gravity.LEFT);
        b893.setTextColor(Color.parseColor("#000000"));
        b893.setTypeface(b89.getTypeface(), Typeface.BOLD);
        hrow.addView(b893);

        TextView b3891 = new TextView(this);
        b3891.setText("Type   ");
        b3891.setGravity(Gravity.LEFT);
        b3891.setTextColor(Color.parseColor("#000000"));
        b3891.setTypeface(b89.getTypeface(), Typeface.BOLD);
        hrow.addView(b3891);


        TextView b38914 = new TextView(this);
        b38914.setText("Account   ");
        b38914.setGravity(Gravity.LEFT);
        b38914.setTextColor(Color.parseColor("#000000"));
        b38914.setTypeface(b89.getTypeface(), Typeface.BOLD);
        hrow.addView(b38914);
        TextView b389142 = new TextView(this);
        b389142.setText("Paymode   ");
        b389142.setGravity(Gravity.LEFT);
        b389142.setTextColor(Color.parseColor("#000000"));
        b389142.setTypeface(b89.getTypeface(), Typeface.BOLD);
        hrow.addView(b389142);

        TextView b8931 = new TextView(this);
        b8931.setText("Credit   ");
        b8931.setGravity(Gravity.LEFT);
        b8931.setTextColor(Color.parseColor("#000000"));
        b8931.setTypeface(b89.getTypeface(), Typeface.BOLD);
        hrow.addView(b8931);
        TextView b89312 = new TextView(this);
        b89312.setText("Debit   ");
        b89312.setGravity(Gravity.LEFT);
        b89312.setTextColor(Color.parseColor("#000000"));
        b89312.setTypeface(b89.getTypeface(), Typeface.BOLD);
        hrow.addView(b89312);

        TextView b893124 = new TextView(this);
        b893124.setText("Balance   ");
        b893124.setGravity(Gravity.LEFT);
        b893124.setTextColor(Color.parseColor("#000000"));
        b893124.setTypeface(b89.getTypeface(), Typeface.BOLD);
        hrow.addView(b893124);
        tbl_report.addView(hrow);


    }
    /**
     * Clears the supplier list and starts its fetch. ListDrwaer_for_acc_list refills the list when
     * the response arrives.
     */
    public void accessWebService_for_supp() {
        acc_list_supp.clear();

        String hotel = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_suppliers_spn.php?hotel_id=" + hotel;

        Log.d("getlist", url);
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[]{url});
    }

    /**
     * Fills acc_list_supp from jsonResult99 and attaches a new adapter. With an empty or missing
     * result no adapter is set, so the spinner stays as it was and sel_supp_id is unchanged.
     */
    public void ListDrwaer_for_acc_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");
            if (jsonArray != null && jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LedgerId = jsonObject.optString("LedgerId");
                    LedgerName = jsonObject.optString("LedgerName");

                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId, ""));

                }

                // The adapter wraps acc_list_supp directly rather than a copy of its contents.
                adap_sup = new ArrayAdapter(this, R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);

            }

        } catch (JSONException e) {
            Toast.makeText(this, "Unable to load suppliers", Toast.LENGTH_SHORT).show();
        }
    }
    public void setDate(View view) {
        // The view argument is ignored. Which field receives the date depends only on flg_date,
        // set by the caller.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int year, int month, int day) {

            showDate(year, month + 1, day);
        }
    };

    /**
     * Writes d-m-y without zero padding, for example day 5 of month 3 becomes "5-3-" followed by
     * the year.
     */
    private void showDate(int y, int m, int d) {
        if (flg_date.equals("to")) {
            txt_date.setText(new StringBuilder().append(d).append("-").append(m).append("-").append(y));
        } else {
            if (flg_date.equals("from")) {
                txt_date_from.setText(new StringBuilder().append(d).append("-").append(m).append("-").append(y));
            } else {
                // Reached only while flg_date is "", which in the shown code is the first call
                // from onCreate.
                txt_date.setText(new StringBuilder().append(d).append("-").append(m).append("-").append(y));
                txt_date_from.setText(new StringBuilder().append(d).append("-").append(m).append("-").append(y));
            }
        }
    }
    /**
     * Supplier fetch. It shows a blocking progress dialog, stores the response in jsonResult99 off
     * the UI thread, then calls ListDrwaer_for_acc_list on the UI thread.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(sundry_creditor_rpt.this);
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
                // The whole body is read into one string before parsing.
                jsonResult99 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } finally {
                // Runs in finally, so connections are released whether or not the request
                // succeeded.
                httpclient.getConnectionManager().shutdown();
            }

            // The task result is unused; onPostExecute reads jsonResult99 instead.
            return null;
        }

        /**
         * Joins lines without their line breaks. An IOException part way through returns the text
         * read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {
            // Draws before dismissing so that the spinner is filled when the dialog closes.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }

    }
    /**
     * Report fetch, with the same pattern as the supplier task but its own dialog and
     * jsonResult111.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(sundry_creditor_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Stored in a field because the return value is null and onPostExecute takes the
                // body from jsonResult111.
                jsonResult111 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } finally {
                // Releases the connection manager on success and on failure alike.
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * Same line-joining reader as in the supplier task; a read error yields partial text.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, where the table views can be rebuilt, and only then hides the
            // progress dialog.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }

    }
}
