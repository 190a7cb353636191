/*
 * Lets the user pick a from-date and a to-date, fetches the bills modified in that range for the
 * logged-in hotel from a PHP endpoint, and shows them in a table with a totals row. It can also
 * render the visible report into a PDF and hand it to an email chooser. Tapping Load builds the
 * URL from the two date text views and starts an AsyncTask. The task stores the response body in
 * the shared field jsonResult6, then calls ListDrwaer_for_bill_list on the UI thread, which parses
 * that field and rebuilds the table. Both date layouts share one picker dialog, and the flag field
 * tells the picker's callback which text view receives the chosen date.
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
import android.support.v7.app.AppCompatActivity;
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
import java.text.DateFormat;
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

public class modified_bills_rpt extends AppCompatActivity {


    Button btn_reg_cls,btn_load,btn_share_modbr;
    LinearLayout lay_date_from,lay_date_to;
    TextView txt_date_from,txt_date_to;
    /**
     * Holds today's date, captured once in onCreate; month keeps Calendar's zero-based value,
     * because the picker expects it when the dialog is first created.
     */
    private Calendar calendar;
    private int year, month, day;

    TableLayout tbl_modified_bills_report;
    ProgressDialog pDialog6;

    String jsonResult4 = "";
    String Invoice_date = "", Invoice_id = "";
    String ReceivedAmount = "", PayName = "";
    String Invoice_No = "", Invoice_time = "";
    String Bill_amount="";

    /**
     * Written by the background task and read on the UI thread after onPostExecute; it is set to
     * an empty string when the request fails, so the later JSON parse throws and shows the error
     * toast.
     */
    String jsonResult6 = "";
    DatePickerDialog dialogD = null;
    /**
     * Empty until a date layout is tapped, then "from" or "to"; it stays at the last tapped value,
     * and showDate reads it to choose which text view to update.
     */
    String flag = "";

    TextView txcbname,txtcdate;

    List tot_bill_amt = new ArrayList();
    List tot_rc_amt = new ArrayList();

    /**
     * Overwritten for each JSON row while the table is built, so after the loop these hold the
     * values of the last row.
     */
    String BillTime="",BillDate="",ModifiedTime="",BillNo="",ModifiedBy="",ModifiedDate="",ModifiedBillAmount="",OriginalBillAmount="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_bills_rpt);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load=(Button) findViewById(R.id.btn_load);
        btn_share_modbr=(Button) findViewById(R.id.btn_sharemod);

        tbl_modified_bills_report=(TableLayout) findViewById(R.id.tbl_modified_bills_report);
        lay_date_from=(LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to=(LinearLayout) findViewById(R.id.lay_date_to);

        txt_date_from=(TextView) findViewById(R.id.txt_date_from);
        txt_date_to=(TextView) findViewById(R.id.txt_date_to);

        txcbname=(TextView) findViewById(R.id.txcbnme);
        txtcdate=(TextView) findViewById(R.id.txcdte);

        // With flag still empty, showDate fills both date fields with today's date; the +1 turns
        // Calendar's zero-based month (0 for January) into the 1-based number shown to the user.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month+1, day);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                accessWebService_for_daywise_sale_report();
            }
        });

        btn_share_modbr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPDF();
            }
        });

        // The display name and timestamp in the report header are drawn into the PDF along with
        // the table; the pattern uses a 12-hour clock with an AM/PM marker and tenths-style
        // milliseconds.
        String user_name=splash.loginPreferences.getString("display_nm","");
        DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa");
        Date date = new Date();
        String DateTime=dateFormat.format(date).toString();

        txcbname.setText(user_name);
        txtcdate.setText(DateTime);
    }

    /**
     * Draws the llmodbills view hierarchy onto one PDF page, writes it to external storage, and
     * opens an email chooser with the file attached.
     */
    private void createPDF(){

        PdfDocument document = new PdfDocument();

        View content = findViewById(R.id.llmodbills);

        // The page size is taken from the view's laid-out size, with 20 pixels trimmed from the
        // height; PageInfo.Builder rejects a width or height that is not positive, so the view
        // must already be measured.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight()-20,1).create();

        PdfDocument.Page page = document.startPage(pageInfo);

        content.draw(page.getCanvas());

        document.finishPage(page);

        // A fixed file name in the storage root, so each share overwrites the previous PDF.
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ModifiedBillReport.pdf";

        File filePath = new File(targetPdf);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            filePath = new File(targetPdf);
        }


        // try-with-resources closes the stream; on a write error the document is closed and the
        // method returns before any intent is sent.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }

        document.close();

        Toast.makeText(this, "Pdf of modified bill report is created", Toast.LENGTH_SHORT).show();

        // The recipient comes from the login preferences and defaults to an empty string when none
        // is stored.
        String email_id=splash.loginPreferences.getString("Emailid","");
        Log.d("Emailid",email_id);

        File root = Environment.getExternalStorageDirectory();
        // Rebuilds the same path as targetPdf so the attachment points at the file just written.
        Uri path = Uri.fromFile(new File(root.getAbsolutePath() + "/ModifiedBillReport.pdf"));
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email_id});

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, " Report of the modified bill");

        emailIntent.putExtra(Intent.EXTRA_TEXT," Report of the modified bill");

        emailIntent.setType("application/pdf");
        emailIntent.putExtra(Intent.EXTRA_STREAM, path);

        startActivity(Intent.createChooser(emailIntent, "Send Email Using"));

    }
    /**
     * Both date layouts call this with the same id 999; with the managed-dialog API,
     * onCreateDialog runs only on the first showDialog call, and later calls reuse that dialog
     * with its last selected date.
     */
    public void setDate(View view){
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any other id yields no dialog.
        if (id == 999) {
            dialogD= new DatePickerDialog(this,
                    myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    /**
     * Receives the picked date; flag, set by the layout that was tapped, decides whether it goes
     * to the from or the to field.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker,
                              int selectedYear, int selectedMonth, int selectedDay) {
            // the picker's month is zero-based
            showDate(selectedYear, selectedMonth+1, selectedDay);
        }
    };

    /**
     * Writes day-month-year with no zero padding, so day 7 of month 3 becomes "7-3-" followed by
     * the year; the server receives this exact text. The final branch runs only before any layout
     * has been tapped and sets both fields.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }else if(flag.equals("to")){
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }else{
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
    }

    /**
     * The hotel id comes from the login preferences, and the two dates are appended as they appear
     * in the text views, in the form showDate writes.
     */
    public void accessWebService_for_daywise_sale_report() {

        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String from_date = txt_date_from.getText().toString().trim();
        String to_date = txt_date_to.getText().toString().trim();

        String url = "http://" + splash.ip_address + "/modified_bills_report.php?"+
                "hotelid=" + hotelid +
                "&from_date=" + from_date +
                "&to_date=" + to_date;

        Log.d("bill_list", url);

        // Each tap starts a new task, and every task writes the same jsonResult6 field.
        JsonReadTask_for_modified task6 = new JsonReadTask_for_modified();
        task6.execute(new String[]{url});
    }

    /**
     * Clears the table, adds the header row again through init, then adds one row per element of
     * the "result" array and a final totals row. A missing "result" array is treated as empty,
     * which hides the table and the share button and shows a toast.
     */
    public void ListDrwaer_for_bill_list() {

        tbl_modified_bills_report.removeAllViews();
        init();
        tbl_modified_bills_report.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }

            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr == 0) {

                tbl_modified_bills_report.setVisibility(View.GONE);
                btn_share_modbr.setVisibility(View.GONE);

                Toast.makeText(modified_bills_rpt.this, "There is no data available to show", Toast.LENGTH_SHORT).show();

            } else {
                btn_share_modbr.setVisibility(View.VISIBLE);
                tbl_modified_bills_report.setVisibility(View.VISIBLE);
                double sum=0.0f;
                double sum1=0.0f;

                // Row ids start at 0, so rows 0, 2, 4 and so on get the row2 background, and the
                // odd rows keep row_border.
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // optString returns an empty string for a missing key and the text "null" for
                    // a JSON null, which is why the amount checks below test both.
                    BillNo=jsonChildNode.optString("BillNo");
                    BillDate=jsonChildNode.optString("BillDate");
                    BillTime=jsonChildNode.optString("BillTime");
                    OriginalBillAmount=jsonChildNode.optString("OriginalBillAmount");
                    ModifiedBillAmount=jsonChildNode.optString("ModifiedBillAmount");
                    ModifiedDate=jsonChildNode.optString("ModifiedDate");
                    ModifiedTime=jsonChildNode.optString("ModifiedTime");
                    ModifiedBy=jsonChildNode.optString("ModifiedBy");

                    TableRow tbrow = new TableRow(getApplicationContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);

                    tbrow.setId(i);

                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if ((tbrow.getId() % 2) == 0) {

                        tbrow.setBackgroundResource(R.drawable.row2);

                    }

                    // Eight fields fill six columns: bill date and time are stacked in one
                    // vertical LinearLayout, and so are modified date and time, matching the six
                    // header cells from init.
                    TextView tx1 = new TextView(this);
                    tx1.setText(BillNo);
                    tx1.setTextColor(Color.BLACK);
                    tx1.setGravity(Gravity.CENTER);
                    tbrow.addView(tx1);

                    TextView tx2 = new TextView(this);
                    tx2.setText(BillDate);
                    tx2.setTextColor(Color.BLACK);
                    tx2.setPadding(20, 0, 0, 0);
                    tx2.setGravity(Gravity.LEFT);
                    LinearLayout lnrdate=new LinearLayout(this);
                    lnrdate.setOrientation(LinearLayout.VERTICAL);
                    lnrdate.addView(tx2);

                    TextView tx3 = new TextView(this);
                    tx3.setText(BillTime);
                    tx3.setTextColor(Color.BLACK);
                    tx3.setPadding(20, 0, 0, 0);
                    tx3.setGravity(Gravity.LEFT);
                    lnrdate.addView(tx3);
                    tbrow.addView(lnrdate);

                    TextView tx4 = new TextView(this);
                    tx4.setText(OriginalBillAmount);
                    tx4.setTextColor(Color.BLACK);
                    tx4.setGravity(Gravity.LEFT);
                    tx4.setPadding(20, 0, 0, 0);
                    tbrow.addView(tx4);


                    TextView tx5 = new TextView(this);
                    tx5.setText(ModifiedBillAmount);
                    tx5.setTextColor(Color.BLACK);
                    tx5.setPadding(20, 0, 0, 0);
                    tx5.setGravity(Gravity.LEFT);
                    tbrow.addView(tx5);

                    TextView tx6 = new TextView(this);
                    tx6.setText(ModifiedDate);
                    tx6.setTextColor(Color.BLACK);
                    tx6.setPadding(20, 0, 0, 0);
                    tx6.setGravity(Gravity.LEFT);
                    LinearLayout lnrdate1=new LinearLayout(this);
                    lnrdate1.setOrientation(LinearLayout.VERTICAL);
                    lnrdate1.addView(tx6);

                    TextView tx7 = new TextView(this);
                    tx7.setText(ModifiedTime);
                    tx7.setTextColor(Color.BLACK);
                    tx7.setPadding(20, 0, 0, 0);
                    tx7.setGravity(Gravity.LEFT);
                    lnrdate1.addView(tx7);
                    tbrow.addView(lnrdate1);

                    TextView tx8 = new TextView(this);
                    tx8.setText(ModifiedBy);
                    tx8.setTextColor(Color.BLACK);
                    tx8.setPadding(20, 0, 0, 0);
                    tx8.setGravity(Gravity.LEFT);
                    tbrow.addView(tx8);

                    // The blank or "null" values are replaced with "0" only after the cells have
                    // been filled, so a cell can still show "null" while the total counts it as
                    // zero.
                    if(ModifiedBillAmount.equals("") || ModifiedBillAmount.equals("null")){
                        ModifiedBillAmount="0";
                    }
                    // Text that is not numeric is skipped by the empty catch and adds nothing to
                    // the total. For example, original amounts "100", "null" and "50.5" give sum1
                    // = 150.5, shown as "150.50".
                    try {
                        sum=sum+Double.parseDouble(ModifiedBillAmount);
                    } catch (NumberFormatException ee) {
                    }

                    if(OriginalBillAmount.equals("") || OriginalBillAmount.equals("null")){
                        OriginalBillAmount="0";
                    }
                    try {
                        sum1=sum1+Double.parseDouble(OriginalBillAmount);
                    } catch (NumberFormatException ee) {
                    }
                    tbl_modified_bills_report.addView(tbrow);

                }
                // The totals row has five cells (blank, the label under the date column, the
                // original total, the modified total, and a blank), so the Modified By column gets
                // no cell.
                TableRow tbrow = new TableRow(getApplicationContext());
                tbrow.setPadding(0, 10, 0, 10);
                tbrow.setBackgroundResource(R.drawable.row_border);

                TextView tx11 = new TextView(getApplicationContext());
                tx11.setText("");
                tx11.setTextColor(Color.parseColor("#000000"));
                tx11.setTypeface(tx11.getTypeface(), Typeface.BOLD);
                tx11.setGravity(Gravity.CENTER);
                tbrow.addView(tx11);

                TextView tx21 = new TextView(getApplicationContext());
                tx21.setText("TOTAL- ");
                tx21.setGravity(Gravity.RIGHT);
                tx21.setPadding(20,0,0,0);
                tx21.setTextColor(Color.parseColor("#000000"));
                tx21.setTypeface(tx21.getTypeface(), Typeface.BOLD);
                tbrow.addView(tx21);

                TextView tx41 = new TextView(getApplicationContext());
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                tx41.setText(String.format("%.2f", sum1));
                tx41.setGravity(Gravity.LEFT);
                tx41.setPadding(20,0,0,0);
                tx41.setTextColor(Color.parseColor("#000000"));
                tx41.setTypeface(tx41.getTypeface(), Typeface.BOLD);
                tbrow.addView(tx41);

                TextView tx51 = new TextView(getApplicationContext());
                tx51.setText(String.format("%.2f", sum));
                tx51.setGravity(Gravity.LEFT);
                tx51.setPadding(20,0,0,0);
                tx51.setTextColor(Color.parseColor("#000000"));
                tx51.setTypeface(tx51.getTypeface(), Typeface.BOLD);
                tbrow.addView(tx51);

                TextView tx61 = new TextView(getApplicationContext());
                tx61.setText("");
                tx61.setGravity(Gravity.LEFT);
                tx61.setPadding(20,0,0,0);
                tx61.setTextColor(Color.parseColor("#000000"));
                tx61.setTypeface(tx61.getTypeface(), Typeface.BOLD);
                tbrow.addView(tx61);

                tbl_modified_bills_report.addView(tbrow);

            }


        } catch (JSONException e) {

            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the six-column header row; it must run after removeAllViews and before the data rows so
     * that it stays the first row.
     */
    public void init() {
        tbl_modified_bills_report.setBackgroundColor(Color.WHITE);

        TableRow tbrow = new TableRow(getApplicationContext());
        tbrow.setPadding(0, 10, 0, 10);
        tbrow.setBackgroundResource(R.drawable.row_border);

        TextView tx1 = new TextView(getApplicationContext());
        tx1.setText(" Bill No. ");
        tx1.setTextColor(Color.parseColor("#000000"));
        tx1.setTypeface(tx1.getTypeface(), Typeface.BOLD);
        tx1.setGravity(Gravity.CENTER);
        tbrow.addView(tx1);

        TextView tx2 = new TextView(getApplicationContext());
        tx2.setText("Bill Date ");
        tx2.setGravity(Gravity.LEFT);
        tx2.setPadding(20,0,0,0);
        tx2.setTextColor(Color.parseColor("#000000"));
        tx2.setTypeface(tx2.getTypeface(), Typeface.BOLD);
        tbrow.addView(tx2);

        TextView tx4 = new TextView(getApplicationContext());
        tx4.setText("Original Amt ");
        tx4.setGravity(Gravity.LEFT);
        tx4.setPadding(20,0,0,0);
        tx4.setTextColor(Color.parseColor("#000000"));
        tx4.setTypeface(tx4.getTypeface(), Typeface.BOLD);
        tbrow.addView(tx4);

        TextView tx5 = new TextView(getApplicationContext());
        tx5.setText("Modified Amt ");
        tx5.setGravity(Gravity.LEFT);
        tx5.setPadding(20,0,0,0);
        tx5.setTextColor(Color.parseColor("#000000"));
        tx5.setTypeface(tx5.getTypeface(), Typeface.BOLD);
        tbrow.addView(tx5);

        TextView tx6 = new TextView(getApplicationContext());
        tx6.setText("Modified Date ");
        tx6.setGravity(Gravity.LEFT);
        tx6.setPadding(20,0,0,0);
        tx6.setTextColor(Color.parseColor("#000000"));
        tx6.setTypeface(tx6.getTypeface(), Typeface.BOLD);
        tbrow.addView(tx6);

        TextView tx8 = new TextView(getApplicationContext());
        tx8.setText("Modified By ");
        tx8.setGravity(Gravity.LEFT);
        tx8.setPadding(20,0,0,0);
        tx8.setTextColor(Color.parseColor("#000000"));
        tx8.setTypeface(tx8.getTypeface(), Typeface.BOLD);
        tbrow.addView(tx8);

        tbl_modified_bills_report.addView(tbrow);

    }
    /**
     * Runs the report request off the UI thread and shows a non-cancelable progress dialog until
     * the table has been rebuilt.
     */
    private class JsonReadTask_for_modified extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(modified_bills_rpt.this);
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
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            }
            catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            }
            finally
            {
                // A new client is created for each request, so its connection manager is shut down
                // here whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * readLine drops line breaks, so the lines are joined with no separators, which does not
         * affect the JSON. On a read error the builder is emptied, and the parse then fails.
         */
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
                answer.setLength(0);
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }
}
