/*
 * Shows a customer outstanding report as a table and can share it as a PDF by email. On create it
 * fills a customer spinner from get_cust_spn.php, with a leading ALL entry tagged "0". The Load
 * button then requests get_customer_outstanding.php with the hotel id from
 * splash.loginPreferences, the date shown in txt_date and the selected customer id. Each request
 * runs in an AsyncTask: the background step stores the raw body in a field (jsonResult99 or
 * jsonResult111), and onPostExecute parses that field on the UI thread and rebuilds the view. The
 * share button draws the table's container view into a one-page PDF, so the PDF holds whatever the
 * table currently shows.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class detor_outstanding_rpt extends AppCompatActivity {

    TextView txt_date;
    /**
     * Receives the picker's result and updates only the visible date text; the year, month and day
     * fields below keep their onCreate values and are what the dialog is built with.
     */
    private DatePickerDialog.OnDateSetListener myDateListener;
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    LinearLayout lay_date;
    /**
     * pDialog6 covers the customer-list request and pDialog9 the report request; each is created
     * in its task's onPreExecute and dismissed in its onPostExecute.
     */
    ProgressDialog pDialog6, pDialog9;
    Spinner spn_supp;
    /**
     * Spinner entries: the ALL entry tagged "0" is added first in accessWebService_for_supp, ahead
     * of the server's customers.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<>();
    ArrayAdapter<StringWithTag> adap_sup;
    TableLayout tbl_report;
    /**
     * Amount and LedgerName are scratch values overwritten for each JSON item; LedgerName is
     * written by both list builders.
     */
    String Amount = "";
    /**
     * Customer id sent as supp_id: empty until the spinner reports a selection, and "0" when ALL
     * is chosen.
     */
    String sel_supp_id = "";
    /**
     * Raw report body, written on the background thread and parsed by ListDrwaer_for_exp_list
     * after the task finishes.
     */
    String jsonResult111 = "";
    String LedgerName = "";
    String LedgerId = "";
    /**
     * Raw customer-list body; reset on a network failure before ListDrwaer_for_acc_list parses it.
     */
    String jsonResult99 = "";
    Toolbar toolbar;
    Button btn_load, btn_share;
    /**
     * Amount strings of the rows currently in the table, kept so the TOTAL row can sum them after
     * the row loop.
     */
    List list_sum_exp = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detor_outstanding_rpt);

        // Lets every operation run on the main thread without a StrictMode violation; the HTTP
        // calls in this class already run inside AsyncTask.doInBackground.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Today's date: it is shown in txt_date and is the picker's starting date.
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
        lay_date = (LinearLayout) findViewById(R.id.lay_date);
        spn_supp = (Spinner) findViewById(R.id.spn_supp);
        btn_share = (Button) findViewById(R.id.btn_share);

        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The tag holds the ledger id. Parsing and re-formatting it normalizes the value,
                // e.g. a tag "007" is sent as "7". A non-numeric tag throws NumberFormatException.
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                int localObjectId = Integer.parseInt(swt.tag.toString());
                sel_supp_id = Integer.toString(localObjectId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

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

        // DatePicker months are zero-based, so one is added before display; e.g. month index 2 is
        // shown as 3.
        myDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker arg0, int year, int month, int day) {
                showDate(year, month + 1, day);

            }
        };

        // The date text is filled before any load, so todate is never blank. The customer request
        // starts at once, while the report waits for the Load button.
        showDate(year, month + 1, day);
        accessWebService_for_supp();
    }


    /**
     * Renders the on-screen report container rather than the JSON data, so the PDF matches what is
     * displayed. It reads measured sizes, so it only works after the table has been laid out.
     */
    private void createPDF() {


        PdfDocument document = new PdfDocument();

        View content = findViewById(R.id.llbtbl);


        int pageNumber = 1;
        int viewWidth = content.getWidth();
        // The page is 20 px shorter than the view, so the bottom 20 px of the drawn content fall
        // outside the page. A view 20 px tall or less gives no page.
        int viewHeight = content.getHeight()-20;
        if (viewHeight <= 0) {                    // no report loaded yet: no page to draw
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        // Page 1 is the only page, so a long report is drawn onto one tall page rather than split.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(viewWidth, viewHeight, pageNumber).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        content.draw(canvas);

        document.finishPage(page);

        // kept in the app's own files, which the mail app reads through the FileProvider
        String targetPdf = getFilesDir().getAbsolutePath()+"/customer_outstanding_report.pdf";



        File filePath = new File(targetPdf);




        // try-with-resources closes the stream either way. On failure the document is closed here
        // too, because the return skips the close below.
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }




        // close the document
        document.close();



        // Recipient comes from the saved Emailid preference; an unset key yields an empty
        // recipient.
        String to_mail=splash.loginPreferences.getString("Emailid","");

        Log.d("Emailid",to_mail);
        // The authority must match a FileProvider declared as this package name plus ".provider"
        // whose paths cover getFilesDir(); otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", filePath);

        final Intent emailIntent = new Intent( android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to_mail});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Customer Outstanding");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Customer Outstanding");
        emailIntent.setType("application/pdf");
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Gives the chosen mail app temporary read access to the content URI; without it the
        // attachment cannot be opened.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(emailIntent, "Send Email Using"));





    }

    /**
     * Clears the old amounts, then requests the report for the current hotel, date text and
     * customer. The table is redrawn only when the task finishes.
     */
    public void accessWebService_for_ac_bal() {
        list_sum_exp.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String todate = txt_date.getText().toString().trim();
        // The date is sent in the unpadded day-month-year form showDate produces, e.g. day 5 of
        // month 3 goes as 5-3 followed by the year.
        String webUrl = "http://" + splash.ip_address + "/get_customer_outstanding.php?hotel_id=" + hotel_id + "&todate=" + todate + "&supp_id=" + sel_supp_id;
        Log.d("getlist", webUrl);
        new JsonReadTask_for_exp_List().execute(webUrl);
    }

    /**
     * Rebuilds the table from jsonResult111: the header first, then one row per result item, then
     * a TOTAL row. A missing or empty result array leaves only the header. Unparseable JSON shows
     * a toast over the same header-only table.
     */
    public void ListDrwaer_for_exp_list() {
        // Removing old rows keeps repeated loads from stacking tables; init() must follow to
        // restore the header.
        tbl_report.removeAllViews();
        init();
        tbl_report.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                list_sum_exp.clear();
            } else {
                list_sum_exp.clear();
                tbl_report.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    LedgerName = jsonChildNode.optString("LedgerName");
                    Amount = jsonChildNode.optString("Amount");
                    list_sum_exp.add(Amount);

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // Row ids follow the JSON index, so even indexes (displayed numbers 1, 3, 5
                    // and so on) get the row2 background instead of row_border.
                    row.setId(i);

                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView id = new TextView(this);
                    id.setText("" + (i + 1));
                    id.setTextColor(Color.BLACK);
                    id.setGravity(Gravity.CENTER);
                    row.addView(id);


                    TextView txt_name = new TextView(this);
                    txt_name.setText(LedgerName + "    ");
                    txt_name.setTextColor(Color.BLACK);
                    txt_name.setGravity(Gravity.LEFT);
                    row.addView(txt_name);

                    TextView total = new TextView(this);
                    total.setText(Amount + "  ");
                    total.setTextColor(Color.BLACK);
                    total.setGravity(Gravity.LEFT);
                    row.addView(total);

                    tbl_report.addView(row);
                }

                // TOTAL row: row2 is set last, so it replaces row_border.
                TableRow row = new TableRow(this);
                row.setPadding(0, 15, 0, 15);
                row.setBackgroundResource(R.drawable.row_border);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setBackgroundResource(R.drawable.row2);

                TextView id = new TextView(this);
                id.setText("");
                id.setTextColor(Color.BLACK);
                id.setGravity(Gravity.CENTER);
                row.addView(id);


                TextView bill_no = new TextView(this);
                bill_no.setText("TOTAL:  ");
                bill_no.setTextColor(Color.BLACK);
                bill_no.setGravity(Gravity.RIGHT);
                bill_no.setTypeface(bill_no.getTypeface(), Typeface.BOLD);
                row.addView(bill_no);

                double total_all = 0;
                // Sums only the amounts that parse as doubles and skips the rest, e.g. "100",
                // "50.5" and "n/a" give 150.50.
                for (int aa = 0; aa < list_sum_exp.size(); aa++) {

                    try {
                        total_all += Double.parseDouble(list_sum_exp.get(aa).toString().trim());
                    } catch (NumberFormatException e) {
                    }

                }
                // Formatted with the device's default locale, so the decimal separator may be a
                // comma.
                String aFloatAsString = String.format("%.2f", total_all);


                TextView total = new TextView(this);
                total.setText(aFloatAsString);
                total.setTextColor(Color.BLACK);
                total.setGravity(Gravity.LEFT);
                total.setTypeface(total.getTypeface(), Typeface.BOLD);
                row.addView(total);

                tbl_report.addView(row);


            }
        } catch (JSONException e) {
            Toast.makeText(this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }

    }

    // header row of the report table
    public void init() {
        tbl_report.setBackgroundColor(Color.WHITE);
        // Header cells are No, name and outstanding. Each data row and the TOTAL row add three
        // cells in the same order to line up under them.
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        TextView txt_no_head = new TextView(this);
        txt_no_head.setText(" No  ");
        txt_no_head.setTextColor(Color.parseColor("#000000"));
        txt_no_head.setTypeface(txt_no_head.getTypeface(), Typeface.BOLD);
        txt_no_head.setGravity(Gravity.CENTER);
        row.addView(txt_no_head);

        TextView txt_name_head = new TextView(this);
        txt_name_head.setText("Supplier  ");
        txt_name_head.setGravity(Gravity.LEFT);
        txt_name_head.setTextColor(Color.parseColor("#000000"));
        txt_name_head.setTypeface(txt_name_head.getTypeface(), Typeface.BOLD);

        row.addView(txt_name_head);

        TextView txt_outstanding_head = new TextView(this);
        txt_outstanding_head.setText("Outstanding   ");
        txt_outstanding_head.setGravity(Gravity.LEFT);
        txt_outstanding_head.setTextColor(Color.parseColor("#000000"));

        txt_outstanding_head.setTypeface(txt_outstanding_head.getTypeface(), Typeface.BOLD);
        row.addView(txt_outstanding_head);
        tbl_report.addView(row);

    }

    /**
     * Resets the spinner source to only the ALL entry before fetching, so a reload does not
     * duplicate customers. The spinner changes only when the task finishes.
     */
    public void accessWebService_for_supp() {
        acc_list_supp.clear();
        acc_list_supp.add(new StringWithTag("ALL", "0", ""));


        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String webUrl = "http://" + splash.ip_address + "/get_cust_spn.php?hotel_id=" + hotel_id;
        Log.d("getlist", webUrl);
        new JsonReadTask_for_acc_List().execute(webUrl);

    }

    /**
     * Fetches the customer list off the UI thread; the non-cancelable progress dialog blocks input
     * until onPostExecute has filled the spinner.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(detor_outstanding_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();


        }

        @Override
        protected String doInBackground(String... params) {


            HttpClient httpclient = new DefaultHttpClient();
            // The parameters are in the URL's query string, and the POST carries no body.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body is passed on through the field: doInBackground returns null and
                // onPostExecute ignores its argument.
                jsonResult99 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } finally {
                // The client is shut down after every attempt, so each request uses a fresh
                // DefaultHttpClient.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins lines without separators, so line breaks in the body are dropped. A read error
         * ends reading and returns what was read so far.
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

            // The spinner is filled before the dialog is dismissed; both happen on the UI thread.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Appends one spinner entry per result item, showing LedgerName and tagged with LedgerId,
     * after the ALL entry. An empty array sets no adapter. A JSON error sets an adapter with the
     * entries gathered so far and shows a toast.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {

            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    LedgerId = jsonChildNode.optString("LedgerId");
                    LedgerName = jsonChildNode.optString("LedgerName");
                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId, ""));


                }
                adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);


            }
        } catch (JSONException e) {
            adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp);
            spn_supp.setAdapter(adap_sup);
            Toast.makeText(this, "Unable to load customers", Toast.LENGTH_SHORT).show();
        }

    }

    public void setDate(View view) {
        // Uses the Activity's managed-dialog mechanism; 999 is the only id onCreateDialog answers.
        showDialog(999);
    }

    DatePickerDialog dialogD = null;

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any other id returns null, so no dialog is shown.
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month,
                    day);
            return dialogD;
        }
        return null;
    }

    private void showDate(int tyear, int tmonth, int tday) {
        // Unpadded day-month-year text, which is both displayed and sent as todate.
        txt_date.setText(new StringBuilder().append(tday).append("-")
                .append(tmonth).append("-").append(tyear));
    }

    /**
     * Same flow as the customer task but for the report: jsonResult111 is filled in the background
     * and ListDrwaer_for_exp_list reads it in onPostExecute.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(detor_outstanding_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();


        }

        @Override
        protected String doInBackground(String... params) {


            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Cleared before the request, so a failed request cannot redraw the previous report.
            jsonResult111 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult111 = inputStreamToString(response.getEntity().getContent()).toString();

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

            // The table is rebuilt before the dialog is dismissed.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();


        }
    }

}
