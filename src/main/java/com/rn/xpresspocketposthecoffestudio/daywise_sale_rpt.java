/*
 * Shows a day-wise sales report for a chosen date range, with a per-payment-mode summary, and can
 * share a PDF snapshot of the screen by email. onCreate binds the views and fills both date labels
 * with today's date. Tapping a date layout sets flag and opens the picker, whose listener writes
 * the picked date into the label that flag selects. Load builds a request URL from those labels
 * and the stored hotel id and runs JsonReadTask_for_daywise, which stores the response body in
 * jsonResult6. Its onPostExecute then calls ListDrwaer_for_bill_list, which rebuilds both tables
 * from the "result" and "result2" arrays.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class daywise_sale_rpt extends AppCompatActivity {

    Button btn_reg_cls, btn_load,btnshare;
    TableLayout tbl_daywise_sale_report,tbl_summary;
    LinearLayout lay_date_from, lay_date_to;
    TextView txt_date_from, txt_date_to,txt_cbyname,txt_datec;
    /**
     * Payment-mode name and amount of the summary row being built; overwritten on each pass of the
     * summary loop.
     */
    String sumry_Sale = "",sumry_PayName="";
    String jsonResult4 = "";

    String Invoice_date = "";
    String Invoice_id = "";
    String ReceivedAmount = "";
    String PayName = "";
    String Invoice_No = "";
    String Invoice_time = "";
    String Bill_amount = "";
    /**
     * Progress dialog shown from onPreExecute and dismissed in onPostExecute of the report task.
     */
    ProgressDialog pDialog6;
    /**
     * Raw response body written by the background task and parsed on the UI thread afterwards; it
     * is the only channel between them because doInBackground returns null.
     */
    String jsonResult6 = "";

    DatePickerDialog dialogD = null;
    /**
     * Today's date, captured once in onCreate; month is zero-based as Calendar returns it, and
     * these fields seed the date picker.
     */
    private int year;
    private int month;
    private int day;
    String Difference = "";
    String Credit = "";
    String Other = "";
    String Card = "";
    String Cash = "";
    String Sale = "";
    String Date = "";
    /**
     * Which label the next picked date goes to: "from", "to", or empty before any tap, in which
     * case showDate fills both labels.
     */
    String flag = "";

    private Calendar calendar;

    List tot_bill_amt = new ArrayList();
    List tot_rc_amt = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daywise_sale_rpt);

        // Relaxes the thread policy so disk and network operations on the main thread are not
        // reported by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btnshare=(Button) findViewById(R.id.btn_sharedwrpt);

        tbl_daywise_sale_report = (TableLayout) findViewById(R.id.tbl_daywise_sale_report);
        tbl_summary=(TableLayout)findViewById(R.id.tbl_summary);

        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);

        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);

        txt_cbyname = (TextView) findViewById(R.id.tvcrbynm);
        txt_datec = (TextView) findViewById(R.id.tvcrbydt);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Adds 1 because Calendar months run 0 to 11 while the label shows 1 to 12. flag is still
        // empty here, so both labels get today's date.
        showDate(year, month + 1, day);

        String name = splash.loginPreferences.getString("display_nm", "");
        // Footer timestamp with a 12-hour clock, one fractional-second digit and an AM/PM marker,
        // shown next to the logged-in display name.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa");
        String date = sdf.format(new Date());
        date.toString();
        txt_cbyname.setText(name);
        txt_datec.setText(date);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the dialog opens, because the date listener reads it
                // only when the user confirms a date.
                flag = "from";
                setDate(v);
            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "to";
                setDate(v);
            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever text the two date labels hold at the time of the tap.
                accessWebService_for_daywise_sale_report();
            }
        });
        btnshare.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                createPDF();
            }
        });
    }

    /**
     * Returns the current local time formatted as year/month/day_hour:minute:second using
     * strftime-style codes.
     */
    public static String getTimeStamp() {
        Time now = new Time();
        now.setToNow();
        return now.format("%Y/%m/%d_%H:%M:%S");
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF(){
        PdfDocument document = new PdfDocument();
        View content = findViewById(R.id.lldwsrpt);

        // The page is 20 pixels shorter than the view, so the bottom 20 pixels of the drawing fall
        // outside the page. For example, a view 1000 px tall gives a 980 px page.
        int height = content.getHeight()-20;
        int width = content.getWidth();
        // create a page description
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();

        // start a page
        PdfDocument.Page page = document.startPage(pageInfo);

        // Draws the report layout as it currently appears on screen, including the tables built by
        // ListDrwaer_for_bill_list, onto the single PDF page.
        content.draw(page.getCanvas());

        // finish the page
        document.finishPage(page);
        // write the document content
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath()+"/daywise_sale_report.pdf";
        File filePath = new File(targetPdf);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // On API 24 and later this calls a StrictMode method by reflection to stop file
                // URI exposure from ending the process. Any failure is only logged, and the method
                // continues.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            filePath = new File(targetPdf);
        }

        // The try-with-resources closes the stream. On a write failure the document is closed and
        // no share is started.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        // close the document
        document.close();
        // The stored email address is placed as the pre-filled recipient of the send intent.
        String emailId = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid",emailId);
        // The authority must match a FileProvider declared for this package, and the file's
        // location must be covered by that provider's paths, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName()+".provider",filePath);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailId});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Daywise Sale Report");
        intent.putExtra(Intent.EXTRA_TEXT, "Daywise Sale Report");
        intent.setType("application/pdf");

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Send Email Using"));
    }

    // USING DATE PICKER: START
    @SuppressWarnings("deprecation")
    public void setDate(View view) {
        // The deprecated managed-dialog API calls onCreateDialog only the first time for id 999
        // and reuses that dialog after that, so its starting date comes from the fields set in
        // onCreate.
        showDialog(999);
    }

    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // Picker months are zero-based, so 1 is added before display. For example, month index
            // 2 with day 5 is shown as "5-3-" followed by the year.
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    private void showDate(int year, int month, int day) {
        if (flag.equals("from")) {
            // Day and month are not zero-padded: the label reads day-month-year, such as 5-3
            // before the year, and this exact text is later sent to the server.
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else if (flag.equals("to")) {
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }

    }

    /********************** Access webservice on Load button click************************************************/
    public void accessWebService_for_daywise_sale_report() {

        // The hotel id comes from the login preferences, and the two date strings are put into the
        // query string without URL encoding.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String date_from = txt_date_from.getText().toString().trim();
        String date_to = txt_date_to.getText().toString().trim();

        String url = "http://" + splash.ip_address + "/daywise_sale_report.php?hotelid="+hotel_id+"&from_date="+date_from+"&to_date="+date_to;
        Log.d("bill_list",url);
        JsonReadTask_for_daywise reg = new JsonReadTask_for_daywise();
        reg.execute(new String[]{url});
    }

    /**
     * Flow: a progress dialog is shown on the UI thread, the POST runs in the background, and the
     * table is rebuilt on the UI thread.
     */
    private class JsonReadTask_for_daywise extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(daywise_sale_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Cleared first so that a failed request leaves an empty string. Parsing that empty
            // string throws JSONException in ListDrwaer_for_bill_list, which shows the error
            // toast.
            jsonResult6 = "";

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether the request succeeded or failed, releasing the client's
                // connections.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins all lines with their line breaks removed. If a read fails, it returns what was
         * read before the failure.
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
                // keep whatever was read before the error
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            // The result argument is always null here, so the drawer reads jsonResult6 instead.
            // The progress dialog is dismissed only after the table has been rebuilt.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }// end async task

    public void ListDrwaer_for_bill_list() {

        // Clears previous rows and then adds the header again through init, so the header is
        // always the first row even when parsing then fails.
        tbl_daywise_sale_report.removeAllViews();
        init();
        tbl_daywise_sale_report.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult6);
            JSONArray ja = json.getJSONArray("result");
            // Both arrays are read before any row is drawn. If either key is missing, the
            // JSONException skips both tables, and only the header remains.
            JSONArray ja2 = json.getJSONArray("result2");
            Log.d("sasasasas",""+ja2.length());

            // An empty "result" array hides the report table and the share button, so no PDF can
            // be made of an empty report.
            if (ja.length() == 0) {
                tbl_daywise_sale_report.setVisibility(View.GONE);
                btnshare.setVisibility(View.GONE);
                Toast.makeText(daywise_sale_rpt.this, "There is no data available to show", Toast.LENGTH_SHORT).show();
            } else {
                tbl_daywise_sale_report.setVisibility(View.VISIBLE);
                btnshare.setVisibility(View.VISIBLE);
                double sub_total=0;
                for (int i = 0; i < ja.length(); i++) {

                    JSONObject jo = ja.getJSONObject(i);
                    Date=jo.optString("Date");
                    Sale=jo.optString("Sale");

                    TableRow row = new TableRow(getApplicationContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // Rows are numbered from 0. Rows with an even id replace the border background
                    // with row2, which gives alternating stripes on rows 0, 2, 4 and so on.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }


                    final TextView t4v = new TextView(this);
                    t4v.setText("   " + Date);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setTextSize(17);
                    t4v.setGravity(Gravity.LEFT);
                    row.addView(t4v);


                    final TextView t5v = new TextView(this);
                    // An empty value or the literal "null" counts as zero, both in the cell and in
                    // the total.
                    if (Sale.equals("") || Sale.equals("null")) {
                       Sale="0";
                    }
                    // Running total for the footer row. For example, sales "120.5", "null" and
                    // "80" add up to 200.5, which is displayed as "200.50".
                    sub_total=sub_total+Double.parseDouble(Sale);
                    t5v.setText(Sale);
                    t5v.setTextSize(17);
                    t5v.setTextColor(Color.BLACK);
                    t5v.setPadding(10, 0, 0, 0);
                    t5v.setGravity(Gravity.LEFT);
                    row.addView(t5v);

                    final TextView t1v = new TextView(this);
                    getResources().getDimensionPixelSize(R.dimen.txt_tab);
                    t1v.setTextSize(17);
                    t1v.setText("See More");
                    t1v.setTextColor(Color.parseColor("#0f70b7"));
                    t1v.setPadding(10, 0, 0, 0);
                    t1v.setGravity(Gravity.LEFT);
                    t1v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent seemore = new Intent(getApplicationContext(),see_more_datewise_sale.class);
                            // Passes the cell texts trimmed, which drops the three leading spaces
                            // added for display. The sale value is passed after the null-to-"0"
                            // replacement.
                            seemore.putExtra("date",t4v.getText().toString().trim());
                            seemore.putExtra("sale",t5v.getText().toString().trim());
                            startActivity(seemore);
                        }
                    });
                    row.addView(t1v);

                    tbl_daywise_sale_report.addView(row);//this line adds the row to table

                }

                // Footer row: a bold label and the sum formatted to two decimal places, added
                // after all data rows.
                TableRow row = new TableRow(getApplicationContext());
                row.setPadding(0, 10, 0, 10);
                row.setBackgroundResource(R.drawable.row_border);

                TextView des2 = new TextView(getApplicationContext());
                des2.setText("    TOTAL- ");
                des2.setTextSize(17);
                des2.setTextColor(Color.parseColor("#000000"));
                des2.setTypeface(des2.getTypeface(), Typeface.BOLD);
                des2.setGravity(Gravity.RIGHT);
                row.addView(des2);

                TextView txt_total = new TextView(getApplicationContext());
                String Total = String.format("%.2f", sub_total);
                txt_total.setText(Total);
                txt_total.setGravity(Gravity.LEFT);
                txt_total.setTextSize(17);
                txt_total.setPadding(10, 0, 0, 0);
                txt_total.setTextColor(Color.parseColor("#000000"));
                txt_total.setTypeface(txt_total.getTypeface(), Typeface.BOLD);
                row.addView(txt_total);

                tbl_daywise_sale_report.addView(row);
            }

            // The summary table is driven only by "result2", one row per payment mode. It is
            // hidden when that array is empty, whatever "result" held.
            if (ja2.length() == 0) {
                tbl_summary.setVisibility(View.GONE);
            } else {
                tbl_summary.setVisibility(View.VISIBLE);
                // A separate total, independent of the report total computed above. It sums the
                // "Sale" of each payment mode.
                double sub_total=0;
                for (int i = 0; i < ja2.length(); i++) {

                    JSONObject jo = ja2.getJSONObject(i);
                    sumry_PayName = jo.optString("PayName");
                    sumry_Sale = jo.optString("Sale");

                    TableRow row = new TableRow(getApplicationContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    // Uses the same even-id striping as the report rows.
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt_paymode_name = new TextView(this);
                    txt_paymode_name.setText("   " + sumry_PayName);
                    txt_paymode_name.setTextColor(Color.BLACK);
                    txt_paymode_name.setTextSize(17);
                    txt_paymode_name.setGravity(Gravity.LEFT);
                    row.addView(txt_paymode_name);

                    TextView txt_paymode_sale = new TextView(this);
                    if (sumry_Sale.equals("") || sumry_Sale.equals("null")) {
                        sumry_Sale="0";
                    }
                    sub_total=sub_total+Double.parseDouble(sumry_Sale);
                    txt_paymode_sale.setText(sumry_Sale);
                    txt_paymode_sale.setTextSize(17);
                    txt_paymode_sale.setTextColor(Color.BLACK);
                    txt_paymode_sale.setPadding(20, 0, 0, 0);
                    txt_paymode_sale.setGravity(Gravity.LEFT);
                    row.addView(txt_paymode_sale);

                    tbl_summary.addView(row);//this line adds the row to table

                }
                TableRow row = new TableRow(getApplicationContext());
                row.setPadding(0, 10, 0, 10);
                row.setBackgroundResource(R.drawable.row_border);

                TextView des2 = new TextView(getApplicationContext());
                des2.setText("   TOTAL- ");
                des2.setTextSize(17);
                des2.setTextColor(Color.parseColor("#000000"));
                des2.setTypeface(des2.getTypeface(), Typeface.BOLD);
                des2.setGravity(Gravity.RIGHT);
                row.addView(des2);

                TextView txt_total = new TextView(getApplicationContext());
                // Two-decimal total of all payment-mode amounts. For example, "300" and "" give
                // 300.0, which is displayed as "300.00".
                String Total = String.format("%.2f", sub_total);
                txt_total.setText(Total);
                txt_total.setGravity(Gravity.LEFT);
                txt_total.setTextSize(17);
                txt_total.setPadding(10, 0, 0, 0);
                txt_total.setTextColor(Color.parseColor("#000000"));
                txt_total.setTypeface(txt_total.getTypeface(), Typeface.BOLD);
                row.addView(txt_total);
                tbl_summary.addView(row);
            }
        } catch (JSONException e) {
            // Reached on missing keys, malformed JSON, or the empty body left by a failed request.
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the header row of the report table. It is called right after the table is cleared, so
     * the header comes before every data row.
     */
    public void init() {
        tbl_daywise_sale_report.setBackgroundColor(Color.WHITE);

        TableRow row= new TableRow(getApplicationContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView des1 = new TextView(getApplicationContext());
        // The header has only the Date and Sale columns. The third column of the data rows, the
        // "See More" link, has no heading.
        des1.setText("  Date    ");
        des1.setTextColor(Color.parseColor("#000000"));
        des1.setTypeface(des1.getTypeface(), Typeface.BOLD);
        des1.setTextSize(17);
        des1.setGravity(Gravity.LEFT);
        row.addView(des1);

        TextView des2 = new TextView(getApplicationContext());
        des2.setText("Sale ");
        des2.setGravity(Gravity.LEFT);
        des2.setTextSize(17);
        des2.setPadding(10, 0, 0, 0);
        des2.setTextColor(Color.parseColor("#000000"));
        des2.setTypeface(des2.getTypeface(), Typeface.BOLD);
        row.addView(des2);

        tbl_daywise_sale_report.addView(row);
    }

}
