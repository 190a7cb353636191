/*
 * Shows one hotel's employee outstanding report up to a chosen date, and can mail the report as a
 * PDF. onCreate starts a background fetch of ledger names that fills the spinner, with an ALL
 * entry tagged "0" placed first. Picking an entry stores its tag in sel_supp_id. The load button
 * builds a query from hotel_id, the date text and that id, and a second task fetches rows that
 * ListDrwaer_for_exp_list draws into the table under a total. Each task writes its response into a
 * shared string field on its worker thread, and the matching drawer parses that string in
 * onPostExecute.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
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
import java.io.File;
import java.io.FileOutputStream;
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

public class emp_outstanding_rpt extends AppCompatActivity {

    TextView txt_date;

    Button btn_load, btn_share;
    TableLayout tbl_report;
    LinearLayout lay_date;

    /**
     * Starting values for the date picker, set only in onCreate from the current date; month is
     * zero-based as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;

    private Calendar calendar;

    DatePickerDialog dialogD = null;

    ArrayAdapter<StringWithTag> adap_sup;

    Spinner spn_supp;

    //------------------------Account ledger List-------------------------------
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    ProgressDialog pDialog6;
    /**
     * Overwritten for each row by ListDrwaer_for_exp_list, so after drawing it holds the last
     * row's amount.
     */
    String Amount = "";
    /**
     * Tag of the selected spinner entry, sent as supp_id; it stays empty until the spinner's
     * selection callback first runs.
     */
    String sel_supp_id="";
    /**
     * Raw report response, written by JsonReadTask_for_exp_List on its worker thread and parsed
     * later on the UI thread; it is empty after a network error.
     */
    String jsonResult111 = "";
    String LedgerName = "", LedgerId = "";
    ProgressDialog pDialog9;
    /**
     * Raw ledger-list response, handed from JsonReadTask_for_acc_List to ListDrwaer_for_acc_list
     * in the same way.
     */
    String jsonResult99 = "";
    /**
     * Amount strings of the drawn rows, kept only to compute the total row.
     */
    List list_sum_exp = new ArrayList();
    Toolbar toolbar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_outstanding_rpt);

        // Replaces the thread policy with one that permits every operation, so StrictMode reports
        // nothing for work done on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Get the widgets reference from custom layout
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tbl_report = (TableLayout) findViewById(R.id.tbl_report);

        btn_load = (Button) findViewById(R.id.btn_load);

        txt_date = (TextView) findViewById(R.id.txt_date);

        lay_date = (LinearLayout) findViewById(R.id.lay_date);

        spn_supp = (Spinner) findViewById(R.id.spn_supp);

        btn_share = (Button) findViewById(R.id.btn_share);

        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);

                // The tag is parsed as an integer and turned back into a string, so a non-numeric
                // LedgerId throws NumberFormatException here; the ALL entry gives "0".
                int sel_id = Integer.parseInt(s.tag.toString());

                sel_supp_id = Integer.toString(sel_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createPDF();
            }
        });

        lay_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setDate(v);
            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_ac_bal();
            }
        });

        // Adds 1 because Calendar months start at 0; the picker listener applies the same shift.
        showDate(year, month + 1, day);

        // Spinner entries are fetched once at startup; the report itself loads only when the load
        // button is pressed.
        accessWebService_for_supp();
    }


    private void createPDF() {

        PdfDocument document = new PdfDocument();

        View content = findViewById(R.id.llbtbl);
        if (content.getWidth() <= 0 || content.getHeight() - 20 <= 0) {    // no report loaded yet: no page to draw
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }


        // The page takes the view's pixel width and its height minus 20, so the bottom 20 pixels
        // of the view lie outside the page; the check above keeps that height positive.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight() - 20, 1).create();

//Start the first page in this document.
        PdfDocument.Page page = document.startPage(pageInfo);

//Draw the contents of the “content” view on to the canvas – which is the PDF page.
        content.draw(page.getCanvas());

// finish the page
        document.finishPage(page);

//Define a file path name
        // kept in the app's own files, which the mail app reads through the FileProvider
        String targetPdf = getFilesDir().getAbsolutePath() + "/employee_outstanding_report.pdf";


        File filePath = new File(targetPdf);


//Write the document to the file.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
//Close the document
        document.close();

        // The logged-in user's address from shared preferences; when the address is missing it is
        // empty, and the chooser still opens.
        String userEmail = splash.loginPreferences.getString("Emailid", "");

        Log.d("Emailid", userEmail);

        // The authority must match a provider declared as getPackageName() + ".provider" that
        // covers the files directory, otherwise getUriForFile throws IllegalArgumentException.
        Uri path = FileProvider.getUriForFile(this, getPackageName() + ".provider", filePath);

        //The mail System
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{userEmail});

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Employee Outstanding");

        emailIntent.putExtra(Intent.EXTRA_TEXT, "Employee Outstanding");

        emailIntent.setType("application/pdf");

        emailIntent.putExtra(Intent.EXTRA_STREAM, path);
        // Lets the receiving mail app read the content URI while the file stays in app-private
        // storage.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(Intent.createChooser(emailIntent, "Send Email Using"));
    }

    public void accessWebService_for_ac_bal() {

        // Cleared here and again in the drawer, so the total never includes amounts from an
        // earlier load.
        list_sum_exp.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // The date is sent exactly as shown, day-month-year without zero padding, so the fifth of
        // March is sent as 5-3 followed by the year.
        String todate = txt_date.getText().toString().trim();

        // The request is a POST with an empty body; hotel_id, todate and supp_id travel only as
        // query parameters.
        String getlist_ac = "http://" + splash.ip_address + "/get_emp_outstanding.php?hotel_id=" + hotel_id + "&todate=" + todate+"&supp_id="+sel_supp_id;

        Log.d("getlist", getlist_ac);
        JsonReadTask_for_exp_List task9 = new JsonReadTask_for_exp_List();
        task9.execute(new String[]{getlist_ac});
    }

    public void ListDrwaer_for_exp_list() {
        // Old rows are removed first and init then adds the header, so a failed parse leaves only
        // the header row.
        tbl_report.removeAllViews();

        init();

        tbl_report.setStretchAllColumns(true); // fit according to parent
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult111);

            JSONArray jsonMainNode = jsonResponse.getJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();
            // An empty result keeps only the header and draws no total row.
            if (lengthJsonArr == 0) {
                list_sum_exp.clear();
            } else {

                list_sum_exp.clear();

                tbl_report.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // optString returns an empty string for a missing key, so a missing Amount
                    // shows a blank cell and adds nothing to the total.
                    LedgerName = jsonChildNode.optString("LedgerName");
                    Amount = jsonChildNode.optString("Amount");

                    list_sum_exp.add(Amount);

                    TableRow tbrow = new TableRow(this);
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    // Ids follow the loop index, so rows 0, 2, 4 get the row2 background and odd
                    // rows keep row_border; the displayed numbers 1, 3, 5 are therefore the shaded
                    // rows.
                    if (((tbrow.getId() % 2)) == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }
                    TextView t1v = new TextView(this);
                    t1v.setText("" + (i + 1));
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    tbrow.addView(t1v);

                    TextView t2v = new TextView(this);
                    t2v.setText(LedgerName + "    ");
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.LEFT);
                    tbrow.addView(t2v);

                    TextView t3v = new TextView(this);
                    t3v.setText(Amount + "  ");
                    t3v.setTextColor(Color.BLACK);
                    t3v.setGravity(Gravity.LEFT);
                    tbrow.addView(t3v);
                    tbl_report.addView(tbrow);
                }

                // Total row, added only when at least one data row was drawn.
                TableRow tbrow = new TableRow(this);
                tbrow.setPadding(0, 15, 0, 15);
                tbrow.setBackgroundResource(R.drawable.row_border);
                tbrow.setGravity(Gravity.CENTER_VERTICAL);
                tbrow.setBackgroundResource(R.drawable.row2);
                TextView t1v = new TextView(this);
                t1v.setText("");
                t1v.setTextColor(Color.BLACK);
                t1v.setGravity(Gravity.CENTER);
                tbrow.addView(t1v);

                TextView t2v = new TextView(this);
                t2v.setText("TOTAL:  ");
                t2v.setTextColor(Color.BLACK);
                t2v.setGravity(Gravity.RIGHT);
                t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
                tbrow.addView(t2v);

                double sum = 0;

                // Amounts that fail to parse are skipped: for "120.5", "80" and "n/a" the sum is
                // 200.5.
                for (int i = 0; i < list_sum_exp.size(); i++) {
                    try {
                        sum += Double.parseDouble(list_sum_exp.get(i).toString().trim());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Formats with two decimals in the default locale, so 200.5 is shown as 200.50.
                final String total_str = String.format("%.2f", sum);
                TextView t3v = new TextView(this);
                t3v.setText(total_str);
                t3v.setTextColor(Color.BLACK);
                t3v.setGravity(Gravity.LEFT);
                t3v.setTypeface(t3v.getTypeface(), Typeface.BOLD);
                tbrow.addView(t3v);
                tbl_report.addView(tbrow);
            }
        } catch (
                JSONException e)

        {
            // Reached when the body is not valid JSON or has no "result" array, which includes the
            // empty string left by a network error.
            Toast.makeText(this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Header row with three bold columns matching the three cells of each data row; it is called
     * before every redraw because removeAllViews also removes the header.
     */
    public void init() {
        tbl_report.setBackgroundColor(Color.WHITE);

        TableRow tbrow0 = new TableRow(this);
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView tv0 = new TextView(this);
        tv0.setText(" No  ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);
        TextView tv1 = new TextView(this);
        tv1.setText("Supplier  ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);
        TextView tv2 = new TextView(this);
        tv2.setText("Outstanding   ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);
        tbl_report.addView(tbrow0);
    }


    /**
     * The list is rebuilt from scratch with ALL, tagged "0", added first so it always sits at
     * position 0.
     */
    public void accessWebService_for_supp() {

        acc_list_supp.clear();

        acc_list_supp.add(new StringWithTag("ALL","0",""));

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String getlist_ac = "http://" + splash.ip_address + "/get_emp_spn.php?hotel_id=" + hotel_id;

        Log.d("getlist",getlist_ac);
        JsonReadTask_for_acc_List task6 = new JsonReadTask_for_acc_List();
        task6.execute(new String[]{getlist_ac});
    }

    /**
     * Appends one entry per result row after ALL, then sets a new adapter even when parsing
     * failed, so a failed fetch still leaves a spinner that holds only ALL.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.getJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr == 0) {

            } else {

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    LedgerId = jsonChildNode.optString("LedgerId");
                    LedgerName = jsonChildNode.optString("LedgerName");


                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId, ""));
                }
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Unable to load employee list", Toast.LENGTH_SHORT).show();
        }

        adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp);
        spn_supp.setAdapter(adap_sup);
    }

    /**
     * Shows a non-cancelable progress dialog and fetches the list on a worker thread; it hands the
     * response over through jsonResult99, and the task's own result stays null.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(emp_outstanding_rpt.this);
            // Showing progress dialog
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();

                // The body is stored with its line breaks removed, because inputStreamToString
                // joins the lines.
                jsonResult99 = inputStreamToString(content).toString();

            } catch (ClientProtocolException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager releases the connection after success or
                // failure alike.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * A read error part-way through returns whatever was read up to that point.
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

        /**
         * Runs on the UI thread after doInBackground, so jsonResult99 is fully written before it
         * is parsed; the dialog is dismissed only after the spinner is filled.
         */
        protected void onPostExecute(String result) {

            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Same pattern for the report rows, using jsonResult111 and pDialog9.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(emp_outstanding_rpt.this);
            // Showing progress dialog
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset at the start so that a failed request never redraws the previous report.
            jsonResult111 = "";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();

                jsonResult111 = inputStreamToString(content).toString();
                content.close();

            } catch (ClientProtocolException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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

        protected void onPostExecute(String result) {

            ListDrwaer_for_exp_list();

            pDialog9.dismiss();
        }
    }


    /**
     * Updates only the date text; the year, month and day fields keep their onCreate values.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth + 1, selectedDay);

        }
    };

    public void setDate(View view) {
        // 999 is the id that onCreateDialog answers; the activity creates a managed dialog once
        // and reuses it, so later opens show the picker's last state.
        showDialog(999);
    }

    protected Dialog onCreateDialog(int id) {
        if (id == 999) {

            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;

        }
        return null;
    }

    /**
     * Writes day-month-year from the month the callers have already made one-based, with no zero
     * padding.
     */
    private void showDate(int year, int month, int day) {

        txt_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

    }
}
