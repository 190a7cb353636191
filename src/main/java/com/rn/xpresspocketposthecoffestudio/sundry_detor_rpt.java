/*
 * Shows a customer ledger report for a chosen customer and date range. On start it fills both date
 * fields with today's date and fetches the customer list into a spinner; the load button then
 * posts the chosen customer, hotel id and dates to a report script. Each network call runs in an
 * AsyncTask: its background step stores the raw response body in an activity field, and its
 * finishing step on the UI thread parses that field as JSON and rebuilds views. The report becomes
 * a TableLayout with a header row, one row per entry carrying a running balance, and a bold totals
 * row of credits and debits. One date picker dialog serves both date fields, and the flg_date
 * value set just before it opens decides which field receives the picked date.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click handlers, the two AsyncTasks and the table builder pass data through these fields rather
 * than through parameters or return values, so the order in which they run matters.
 */
public class sundry_detor_rpt extends AppCompatActivity {

    Spinner spn_supp;
    /**
     * Each progress dialog is created in its task's onPreExecute and dismissed in onPostExecute.
     * It is non-cancelable, so the screen stays blocked until the request finishes.
     */
    ProgressDialog pDialog6, pDialog9;

    Button btn_load;
    TextView txt_date, txt_date_from;
    /**
     * Assigned by onCreateDialog when the date picker is built.
     */
    DatePickerDialog dialogD = null;
    LinearLayout lay_date, lay_date_from;

    TableLayout tbl_report;

    Toolbar toolbar;

    /**
     * Backs the customer spinner adapter; each entry pairs a ledger name for display with its
     * LedgerId as the tag.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap_sup;

    /**
     * Today's date captured in onCreate, with the month zero-based as Calendar returns it; used to
     * seed the date picker and the initial date text.
     */
    private int year;
    private int  month;
    private int day;
    private Calendar calendar;

    /**
     * Per-row scratch values, overwritten for every JSON entry in the report loop. flg_date is
     * "to", "from" or empty and steers showDate.
     */
    String Paymode = "",AccountName = "",flg_date = "", Debit = "",
            Credit = "", Type = "", VoucherNo = "", str_Date = "",Amount = "";

    /**
     * sel_supp_id is sent as cust_id and stays empty until the spinner reports a selection.
     * jsonResult111 and jsonResult99 receive raw response bodies on background threads and are
     * read afterwards on the UI thread.
     */
    String   sel_supp_id = "",jsonResult111 = "";
    String LedgerName = "",LedgerId = "",jsonResult99= "";

    /**
     * Raw Credit strings (this list) and Debit strings (the next one) from the latest report, kept
     * only to compute the totals row.
     */
    List list_sum_exp = new ArrayList();
    List list_sum_exp2 = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sundry_detor_rpt);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH );

        // The Up arrow just finishes the activity and returns to the previous screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tbl_report = (TableLayout)findViewById(R.id.tbl_report);

        btn_load = (Button) findViewById(R.id.btn_load);

        txt_date = (TextView)findViewById(R.id.txt_date);

        txt_date_from = (TextView)findViewById(R.id.txt_date_from);
        lay_date = (LinearLayout)findViewById(R.id.lay_date);
        lay_date_from = (LinearLayout)findViewById(R.id.lay_date_from);

        spn_supp = (Spinner)findViewById(R.id.spn_supp);
        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The tag holds the LedgerId string given in ListDrwaer_for_acc_list; the parseInt
                // round trip normalises it, e.g. "007" becomes "7". Setting the adapter normally
                // fires this for position 0, so the first customer is selected once the list
                // loads.
                StringWithTag s = (StringWithTag) adapterView.getItemAtPosition(i);
                int cust_id = Integer.parseInt(s.tag.toString());
                sel_supp_id = Integer.toString(cust_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        lay_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The flag must be set before the dialog opens because showDate reads it when a
                // date is picked.
                flg_date = "to";
                setDate(view);
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                flg_date = "from";
                setDate(view);
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Sends whatever customer and dates are on screen at the moment; if the customer
                // list has not loaded, cust_id goes out empty.
                accessWebService_for_ac_bal();
            }
        });

        // flg_date is still empty here, so showDate writes today's date into both fields; +1
        // converts Calendar's zero-based month.
        showDate(year, month + 1, day);
        // The customer list loads once, at startup; the spinner stays empty until that task
        // finishes.
        accessWebService_for_supp();

    }

    public void accessWebService_for_ac_bal()
    {
        // Only the totals lists are cleared here; the table keeps its old rows until the new
        // response is drawn.
        list_sum_exp.clear();
        list_sum_exp2.clear();


        String h_id = splash.loginPreferences.getString("hotel_id", "");
        String tdate = txt_date.getText().toString().trim();
        String fdate = txt_date_from.getText().toString().trim();
        // Dates go in the day-month-year text shown on screen, and all values are appended without
        // URL encoding. The request is a POST with every parameter in the query string and no
        // body.
        String url = "http://" + splash.ip_address + "/sundry_detors.php?hotel_id="
                + h_id + "&todate=" + tdate +
                "&cust_id=" + sel_supp_id+
                "&fromdate="+fdate;
        Log.d("getlist", url);
        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(url);
    }
    /**
     * doInBackground stores the body in jsonResult111 and returns null, so onPostExecute ignores
     * its argument and reads the field instead.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(sundry_detor_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient client = new DefaultHttpClient();
            HttpPost request = new HttpPost(params[0]);
            try
            {
                HttpResponse response = client.execute(request);
                HttpEntity resEntity = response.getEntity();
                // On success the whole body is joined into one string. On a protocol or I/O error
                // the field is set to "", which later makes JSON parsing throw and show the error
                // toast.
                jsonResult111 = inputStreamToString( resEntity.getContent()).toString(); // content will be in Json Format

            }
            catch (ClientProtocolException e)
            {
                jsonResult111 = "";
                e.printStackTrace();
            }
            catch (IOException e)
            {
                jsonResult111 = "";
                e.printStackTrace();
            }
            finally
            {
                // Shutting down in finally releases this request's client whether or not the call
                // succeeded.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * readLine strips line breaks, so a multi-line body is concatenated without newlines; that
         * is harmless for JSON because newlines between tokens are only whitespace. A read error
         * part-way returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is)
        {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try
            {
                while ((rLine = rd.readLine()) != null)
                {
                    answer.append(rLine);
                }
            }
            catch (IOException e)
            {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            // The table is drawn before the dialog is dismissed; both run on the UI thread.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    } // end asyncTask
    public void ListDrwaer_for_exp_list()
    {
        // Removing every row and then calling init leaves a fresh header at the top, so repeated
        // loads replace the table rather than append to it.
        tbl_report.removeAllViews();

        init();
        tbl_report.setStretchAllColumns(true);


        try
        {
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // When the result array is missing or empty, only the header row remains.
            if (jsonMainNode == null || jsonMainNode.length() == 0)
            {
                list_sum_exp.clear();
                list_sum_exp2.clear();
            }
            else
            {
                list_sum_exp.clear();
                list_sum_exp2.clear();

                tbl_report.setVisibility(View.VISIBLE);

                // key and key2 hold this row's parsed credit and debit; list_sum keeps the running
                // balance at each row index.
                float key = 0;
                float key2 = 0;
                float sum_key1;
                List list_sum = new ArrayList();
                int i;
                for (i = 0; i < jsonMainNode.length(); i++)
                {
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


                    // The raw strings are kept for the totals row, which reparses them as doubles.
                    list_sum_exp.add(Credit);
                    list_sum_exp2.add(Debit);
                    TableRow tr1 = new TableRow(this);
                    tr1.setPadding(0, 15, 0, 15);
                    tr1.setBackgroundResource(R.drawable.row_border);
                    // The row id equals its index and is used only for striping: even indexes such
                    // as 0, 2 and 4 get the row2 background in place of row_border.
                    tr1.setId(i);
                    tr1.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr1.getId() % 2 == 0)
                    {
                        tr1.setBackgroundResource(R.drawable.row2);
                    }

                    TextView ed2 = new TextView(this);
                    // Serial numbers shown to the user start at 1.
                    int k = i+1;
                    ed2.setText("" + k);
                    ed2.setTextColor(Color.BLACK);
                    ed2.setGravity(Gravity.CENTER);
                    tr1.addView(ed2);

                    TextView ed3 = new TextView(this);
                    ed3.setText(LedgerName +"    ");
                    ed3.setTextColor(Color.BLACK);
                    ed3.setGravity(Gravity.LEFT);



                    TextView ed1 = new TextView(this);
                    ed1.setText(str_Date + "  ");
                    ed1.setTextColor(Color.BLACK);
                    ed1.setGravity(Gravity.LEFT);
                    tr1.addView(ed1);

                    TextView ed4 = new TextView(this);
                    ed4.setText(VoucherNo  + "  ");
                    ed4.setTextColor(Color.BLACK);
                    ed4.setGravity(Gravity.CENTER);
                    tr1.addView(ed4);

                    TextView ed7 = new TextView(this);
                    ed7.setText(Type + "   ");
                    ed7.setTextColor(Color.BLACK);
                    ed7.setGravity(Gravity.LEFT);
                    tr1.addView(ed7);

                    TextView ed5 = new TextView(this);
                    ed5.setText(AccountName + "   ");
                    ed5.setTextColor(Color.BLACK);
                    ed5.setGravity(Gravity.LEFT);
                    tr1.addView(ed5);

                    TextView ed8 = new TextView(this);
                    ed8.setText(Paymode + "   ");
                    ed8.setTextColor(Color.BLACK);
                    ed8.setGravity(Gravity.LEFT);
                    tr1.addView(ed8);

                    TextView ed6 = new TextView(this);
                    ed6.setText(Credit + "  ");
                    ed6.setTextColor(Color.BLACK);
                    ed6.setGravity(Gravity.LEFT);
                    tr1.addView(ed6);

                    TextView ed9 = new TextView(this);
                    ed9.setText(Debit + "  ");
                    ed9.setTextColor(Color.BLACK);
                    ed9.setGravity(Gravity.LEFT);
                    tr1.addView(ed9);

                    // A blank or non-numeric amount counts as 0 in the balance, so one bad value
                    // does not abort the report.
                    try{
                        key = Float.parseFloat(Credit);
                    }
                    catch(Exception e){
                        key = 0;
                    }

                    try{
                        key2 = Float.parseFloat(Debit);
                    }
                    catch(Exception f){
                        key2 = 0;
                    }

                    // running balance: previous balance + credit - debit
                    if (i == 0) {
                        // The first row's balance is its own credit minus debit, e.g. credit 100
                        // and debit 0 give 100.00. Every load starts the balance from zero.
                        sum_key1 = (key - key2);
                        list_sum.add(sum_key1);

                        TextView ed10 = new TextView(this);
                        ed10.setText(String.format("%.2f", sum_key1) + "  ");
                        ed10.setTextColor(Color.BLACK);
                        ed10.setGravity(Gravity.LEFT);
                        tr1.addView(ed10);
                    } else {
                        int c = i - 1;
                        // Adds this row's net to the previous row's balance read back from
                        // list_sum; e.g. a previous balance of 100 with credit 0 and debit 40
                        // gives 60.00.
                        sum_key1 = Float.parseFloat(list_sum.get(c).toString()) + (key - key2);
                        list_sum.add(sum_key1);

                        TextView ed10 = new TextView(this);
                        ed10.setText(String.format("%.2f", sum_key1) + "  ");
                        ed10.setTextColor(Color.BLACK);
                        ed10.setGravity(Gravity.LEFT);
                        tr1.addView(ed10);
                    }


                    tbl_report.addView(tr1);

                }// end of for loop

                // The second background call replaces the first, so the totals row always shows
                // row2.
                TableRow tr3 = new TableRow(this);
                tr3.setPadding(0, 15, 0, 15);
                tr3.setBackgroundResource(R.drawable.row_border);
                tr3.setGravity(Gravity.CENTER_VERTICAL);

                tr3.setBackgroundResource(R.drawable.row2);


                // Five blank cells sit under No., Date, VoucherNo, Type and Account, so the TOTAL
                // label lands under Paymode and the two sums under Credit and Debit; the Balance
                // column is left empty.
                TextView b2 = new TextView(this);
                b2.setText("" );
                b2.setTextColor(Color.BLACK);
                b2.setGravity(Gravity.CENTER);
                tr3.addView(b2);

                TextView b3 = new TextView(this);
                b3.setText("" );
                b3.setTextColor(Color.BLACK);
                b3.setGravity(Gravity.CENTER);
                tr3.addView(b3);

                TextView b5 = new TextView(this);
                b5.setText("" );
                b5.setTextColor(Color.BLACK);
                b5.setGravity(Gravity.CENTER);
                tr3.addView(b5);

                TextView b7 = new TextView(this);
                b7.setText("" );
                b7.setTextColor(Color.BLACK);
                b7.setGravity(Gravity.CENTER);
                tr3.addView(b7);

                TextView b4 = new TextView(this);
                b4.setText("" );
                b4.setTextColor(Color.BLACK);
                b4.setGravity(Gravity.CENTER);
                tr3.addView(b4);


                TextView b1 = new TextView(this);
                b1.setText("TOTAL:  ");
                b1.setTextColor(Color.BLACK);
                b1.setGravity(Gravity.RIGHT);
                b1.setTypeface(b1.getTypeface(), Typeface.BOLD);
                tr3.addView(b1);

                // Credit total over the raw strings, with unparseable entries counted as 0, e.g.
                // "250", "" and "100.5" give 350.50.
                double sum = 0;
                for (i = 0; i < list_sum_exp.size(); i++) {
                    double sum1;
                    try {
                        sum1 = (Double.parseDouble(list_sum_exp.get(i).toString().trim()));
                    } catch (Exception e) {
                        sum1 = 0;
                    }
                    sum = sum + sum1;

                }

                String sum3 = String.format("%.2f", sum);
                TextView b7_2 = new TextView(this);
                b7_2.setText(sum3 + "  ");
                b7_2.setTextColor(Color.BLACK);
                b7_2.setGravity(Gravity.LEFT);
                b7_2.setTypeface(b7_2.getTypeface(), Typeface.BOLD);
                tr3.addView(b7_2);



                // Debit total, built the same way as the credit total above.
                double sum2 = 0;

                for (i = 0; i < list_sum_exp2.size(); i++)
                {
                    double sum4;
                    try {
                        sum4 = (Double.parseDouble(list_sum_exp2.get(i).toString().trim()));
                    } catch (Exception e) {
                        sum4 = 0;
                    }
                    sum2 = sum2 + sum4;

                }
                String sum5 = String.format("%.2f", sum2);
                TextView b8 = new TextView(this);
                b8.setText(sum5  + "  ");
                b8.setTextColor(Color.BLACK);
                b8.setGravity(Gravity.LEFT);
                b8.setTypeface(b8.getTypeface(), Typeface.BOLD);
                tr3.addView(b8);
                tbl_report.addView(tr3);

            }

        }
        catch (JSONException e) {
            // Also reached when a failed request left the body as "", or when the server returned
            // something other than a JSON object.
            Toast.makeText(sundry_detor_rpt.this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * setup a top row and put column headings in
     */
    public void init() {
        // Builds and appends the header row. Callers must clear the table first, or a second
        // header is added below the existing rows.
        tbl_report.setBackgroundColor(Color.WHITE);

            TableRow rowhead = new TableRow(this);
            rowhead.setPadding(0, 10, 0, 10);
            rowhead.setBackgroundResource(R.drawable.row_border);


            TextView txt1 = new TextView(this);
            txt1.setText(" No.  ");
            txt1.setTextColor(Color.parseColor("#000000"));
            txt1.setTypeface(txt1.getTypeface(), Typeface.BOLD);
            txt1.setGravity(Gravity.CENTER);
            rowhead.addView(txt1);


            TextView txt22 = new TextView(this);
            txt22.setText("PartyName  ");
            txt22.setGravity(Gravity.LEFT);
            txt22.setTextColor(Color.parseColor("#000000"));
            txt22.setTypeface(txt22.getTypeface(), Typeface.BOLD);


            TextView txt2 = new TextView(this);
            txt2.setText("Date   ");
            txt2.setGravity(Gravity.LEFT);
            txt2.setTextColor(Color.parseColor("#000000"));
            txt2.setTypeface(txt2.getTypeface(), Typeface.BOLD);
            rowhead.addView(txt2);

            TextView txt3 = new TextView(this);
            txt3.setText("VoucherNo   ");
            txt3.setGravity(Gravity.LEFT);
            txt3.setTextColor(Color.parseColor("#000000"));
            txt3.setTypeface(txt2.getTypeface(), Typeface.BOLD);
            rowhead.addView(txt3);

            TextView txt7 = new TextView(this);
            txt7.setText("Type   ");
            txt7.setGravity(Gravity.LEFT);
            txt7.setTextColor(Color.parseColor("#000000"));
            txt7.setTypeface(txt2.getTypeface(), Typeface.BOLD);
            rowhead.addView(txt7);

            TextView txt4 = new TextView(this);
            txt4.setText("Account   ");
            txt4.setGravity(Gravity.LEFT);
            txt4.setTextColor(Color.parseColor("#000000"));
            txt4.setTypeface(txt2.getTypeface(), Typeface.BOLD);
            rowhead.addView(txt4);


            TextView txt8 = new TextView(this);
            txt8.setText("Paymode   ");
            txt8.setGravity(Gravity.LEFT);
            txt8.setTextColor(Color.parseColor("#000000"));
            txt8.setTypeface(txt2.getTypeface(), Typeface.BOLD);
            rowhead.addView(txt8);

            TextView txt6 = new TextView(this);
            txt6.setText("Credit   ");
            txt6.setGravity(Gravity.LEFT);
            txt6.setTextColor(Color.parseColor("#000000"));
            txt6.setTypeface(txt2.getTypeface(), Typeface.BOLD);
            rowhead.addView(txt6);

            TextView txt9 = new TextView(this);
            txt9.setText("Debit   ");
            txt9.setGravity(Gravity.LEFT);
            txt9.setTextColor(Color.parseColor("#000000"));
            txt9.setTypeface(txt2.getTypeface(), Typeface.BOLD);
            rowhead.addView(txt9);

            TextView txt10 = new TextView(this);
            txt10.setText("Balance   ");
            txt10.setGravity(Gravity.LEFT);
            txt10.setTextColor(Color.parseColor("#000000"));
            txt10.setTypeface(txt2.getTypeface(), Typeface.BOLD);
            rowhead.addView(txt10);

            // The header columns here must match, in order, the cells ListDrwaer_for_exp_list adds
            // to each data row.
            tbl_report.addView(rowhead);
    }

    // for customer list
    public void accessWebService_for_supp()
    {

        // Cleared before the fetch so a reload does not duplicate entries; new entries are added
        // only when the response arrives.
        acc_list_supp.clear();
        String h_id = splash.loginPreferences.getString("hotel_id", "");
        // The hotel id comes from the login preferences under "hotel_id" and is empty if none is
        // stored.
        String url = "http://" + splash.ip_address + "/get_cust_spn.php?hotel_id=" + h_id;
        Log.d("getlist", url);
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(url);
    }

    // class to call webservice through AsyncTask
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog6 = new ProgressDialog(sundry_detor_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }
        @Override
        protected String doInBackground(String... params) {

            HttpClient client = new DefaultHttpClient();
            HttpPost request = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(request);
                HttpEntity resEntity = response.getEntity();

                // As in the report task, an error leaves "" here, and the UI step then fails to
                // parse it.
                jsonResult99 = inputStreamToString( resEntity.getContent()).toString(); // content will be in Json Format

            }
            catch (ClientProtocolException e) {
                jsonResult99 = "";
                e.printStackTrace();
            }
            catch (IOException e) {
                jsonResult99 = "";
                e.printStackTrace();
            }
            finally
            {
                // Released in finally regardless of success.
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            // Fills the spinner before dismissing the dialog, on the UI thread.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    } // end asyncTask

    public void ListDrwaer_for_acc_list() {
        try {
            // An empty body left by a failed request throws JSONException and shows the customers
            // toast.
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // With no customers the adapter is never set, so the spinner stays empty and
            // sel_supp_id stays "".
            if (jsonMainNode != null && jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    LedgerId = jsonChildNode.optString("LedgerId");
                    LedgerName = jsonChildNode.optString("LedgerName");

                    // The LedgerId string becomes the tag read back in onItemSelected; the name is
                    // what the spinner shows.
                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId,""));
                }

                // A new adapter is built over the shared list each time the list loads.
                adap_sup = new ArrayAdapter<StringWithTag>(sundry_detor_rpt.this, R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);

            }
        } catch (JSONException e) {
            Toast.makeText(sundry_detor_rpt.this, "Unable to load customers", Toast.LENGTH_SHORT).show();
        }

    }

    // for date picker
    public void setDate(View view)
    {
        // showDialog goes through the Activity's managed dialogs: onCreateDialog runs the first
        // time, and later calls reuse that dialog, so the picker opens on the last date chosen in
        // either field.
        showDialog(999);

    } // end setDate
    @Override
    protected Dialog onCreateDialog(int id)
    {
        if (id == 999)
        {
            // Seeded with today's date from onCreate, passing the zero-based month as
            // DatePickerDialog expects.
            dialogD = new DatePickerDialog(this, myDateListener, year, month , day );
            return dialogD;
        }
        return null;
    } // end onCreateDialog

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener()
            {

                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {

                    // The picker reports a zero-based month, so +1 gives the calendar month, e.g.
                    // 0 becomes 1.
                    showDate(arg1, arg2+1, arg3);
                }
            }; // end DatePickerDialog.OnDateSetListener

    /**
     * The parameters shadow the fields of the same names, and month here is already 1-based. The
     * text is day-month-year joined by '-' with no zero padding, e.g. day 5 and month 3 give
     * "5-3-" followed by the year.
     */
    private void showDate(int year, int month, int day)
    {

        // "to" writes txt_date and "from" writes txt_date_from. Any other value, which only
        // happens at startup, writes the same date into both fields.
        if(flg_date.equals("to"))
        {
            txt_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
        else if(flg_date.equals("from"))
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
        else
        {
            txt_date.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));

            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }



    } // end showDate

}
