/*
 * Shows a date-range report of cancelled bills fetched from the server and exports it as a PDF for
 * email. Both date labels start at today and share one date picker, with the flag field choosing
 * which label a pick fills. Loading builds a query URL from the labels and the stored hotel id. An
 * AsyncTask posts it off the UI thread and keeps the raw JSON in jsonResult6. On success, the
 * table builder turns each result entry into rows, with one header per distinct date and
 * null-pay-mode entries shown as totals. Sharing draws the report container into a one-page PDF.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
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
import android.support.v7.app.AlertDialog;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CancelledBills extends AppCompatActivity {
    protected static final String TAG = "TAG";
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    static List getList_extra_charges_amounts;
    static List list_extra_charges_names;
    static List list_for_data_save;
    Button btn_load, btn_reg_cls, btn_scan, btn_print, btn_print_rpt, btn_share_rept;
    DatabaseHelper db;
    TableLayout tbl_bill_report;
    ProgressDialog pDialog6, pDialog7, pDialog2;
    LinearLayout lay_date_from, lay_date_to;
    TextView txt_date_from, txt_date_to, txt_cb, txt_cbn, txt_cd;
    String jsonResult5 = "", print_what = "";
    String jsonResult4 = "";
    String Invoice_date = "", Invoice_id = "", ReceivedAmount = "", PayName = "", Invoice_No = "", CancelledBy = "", Invoice_time = "", Bill_amount = "";
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    private BluetoothSocket mBluetoothSocket;
    AlertDialog options_dailog;


    private int year;
    private int month;
    private int day;
    /**
     * Raw body of the last report response, written in doInBackground and parsed by the table
     * builder only after onPostExecute sees a successful result.
     */
    String jsonResult6 = "";
    /**
     * Set when onCreateDialog first builds the picker for id 999.
     */
    DatePickerDialog dialogD = null;
    /**
     * Which date label the next picker selection fills: "from", "to", or empty before any label is
     * tapped, in which case showDate writes both labels.
     */
    String flag = "";

    List tot_bill_amt = new ArrayList();

    /**
     * Received amounts as strings, appended once per result entry including total entries; nothing
     * in this class clears it, so entries accumulate across loads.
     */
    List tot_rc_amt = new ArrayList();
    private Calendar calendar;
    /**
     * Date line views of the rows built so far in the current table; the table builder clears it
     * and compares each new date against it to hide repeated headers.
     */
    List<TextView> alltext_views = new ArrayList<>();
    String date_time = "", quantity = "", rate = "", cancelled_by = "", dish_name = "";

    String Item_id = "";

    String Type = "";
    String Value = "";
    String Charge_Name = "";
    String Charge_id = "";
    String Bill_Amount = "";
    String Tax_Amount = "";
    String Taxable_Amount = "";
    String str_Invoice_No = "", Invoice_datetime = "";
    String Sub_total = "";
    String Extra_Charges_amount = "";
    String Discount_amount = "";
    String TABLE = "";
    String BILL = "";
    String str_billreprint_flag = "", str_billmodify_flag = "", str_settlementmodify_flag = "";
    private ProgressDialog mBluetoothConnectProgressDialog;
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelled_bills);

        db = new DatabaseHelper(this);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_clss);

        btn_load = (Button) findViewById(R.id.btn_loadd);
        btn_scan = (Button) findViewById(R.id.btn_Scan);
        btn_print = (Button) findViewById(R.id.btn_printp);
        btn_print_rpt = (Button) findViewById(R.id.btn_print_rptt);
        btn_share_rept= (Button) findViewById(R.id.btn_share_rptt);


        tbl_bill_report = (TableLayout) findViewById(R.id.tbl_bill_reportt);


        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_fromm);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_too);
        txt_date_from = (TextView) findViewById(R.id.txt_date_fromm);
        txt_date_to = (TextView) findViewById(R.id.txt_date_too);

        txt_cb = (TextView) findViewById(R.id.tvcbbills);
        txt_cbn = (TextView) findViewById(R.id.tvcbnn);
        txt_cd = (TextView) findViewById(R.id.tvcdd);

        // Today's date; Calendar.MONTH is zero-based, so the first month is 0.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // flag is still empty here, so showDate writes today into both labels; month + 1 turns the
        // zero-based month into 1 to 12.
        showDate(year, month + 1, day);

        String user_name = splash.loginPreferences.getString("display_nm", "");
        // 12-hour clock with an AM/PM marker and milliseconds (S), shown next to the user's
        // display name in the report header.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa");
        String date2_time = sdf2.format(new Date()).toString();
        txt_cbn.setText(user_name);
        txt_cd.setText(date2_time);


        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CancelledBills.this.finish();
            }
        });

        // Both labels open the same picker; setting flag before opening it routes the chosen date
        // to the tapped label.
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
                accessWebService_for_cbill_report();
            }
        });
        // The table builder hides this button when a load returns no rows.
        btn_share_rept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPDF();
            }
        });
    }

    /**
     * Page width and height come from the container's laid-out size, with 20 subtracted from the
     * height; PdfDocument.PageInfo.Builder rejects sizes of zero or less, so the view must be laid
     * out and more than 20 pixels tall.
     */
    private void createPDF() {
        int pageNumber = 1;

        PdfDocument pdfDocument = new PdfDocument();

        View content = findViewById(R.id.llbtbll);
        final PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight() - 20, pageNumber).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);

        // Renders the container as currently displayed, including the table rows built by the last
        // load.
        content.draw(page.getCanvas());


        pdfDocument.finishPage(page);

        // Fixed file name at the external storage root, so each export replaces the previous file
        // because FileOutputStream truncates it.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Cancelled_Bill_Sales_report.pdf";

        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Allow sharing a file:// Uri on Android N and later
                try {
                    // The hidden StrictMode method is looked up by reflection; any failure is only
                    // logged and the export continues.
                    StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            file = new File(filePath);

        } else {
            file = new File(filePath);
        }


        // try-with-resources closes the stream; on a write failure the document is closed and the
        // email step is skipped.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            pdfDocument.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            pdfDocument.close();
            return;
        }
        pdfDocument.close();

        Toast.makeText(this, "Pdf of cancelled bill report is created", Toast.LENGTH_SHORT).show();

        // Recipient is the address stored at login under Emailid; an empty value still opens the
        // chooser.
        String emailid = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid", emailid);
        File filelocation = Environment.getExternalStorageDirectory();

        Uri path = Uri.fromFile(new File(filelocation.getAbsolutePath()+"/Cancelled_Bill_Sales_report.pdf"));
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
/* Fill it with Data */
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailid});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Cancelled Bill Sales Report ");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Cancelled Bill Sales Report ");

         /* Send it off to the Activity-Chooser */
        emailIntent.setType("application/pdf");
        emailIntent.putExtra(Intent.EXTRA_STREAM, path);
        this.startActivity(Intent.createChooser(emailIntent, "Send Email Using"));


    }

    /**
     * Builds the report URL from the stored hotel id and the two label texts, which showDate
     * formats as day-month-year without zero padding, then starts the download task. The values
     * are concatenated into the query string as they are.
     */
    private void accessWebService_for_cbill_report() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String from = txt_date_from.getText().toString().trim();
        String to = txt_date_to.getText().toString().trim();

        String URL = "http://" + splash.ip_address + "/cancelled_bills_report.php?hotelid=" + hotel_id + "&from_date=" + from + "&to_date=" + to;
        Log.d("bill_list", URL);

        JsonReadTask_for_cbill reg = new JsonReadTask_for_cbill();
        reg.execute(URL);
    }


    /**
     * Downloads the report body on a background thread. doInBackground returns null on success and
     * "error" on a network failure, so onPostExecute treats any non-null result as failure.
     */
    private class JsonReadTask_for_cbill extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog6 = new ProgressDialog(CancelledBills.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Non-null means doInBackground returned "error"; null means jsonResult6 holds a body
            // to render.
            if (result != null) {
                Toast.makeText(CancelledBills.this, "Unable to load report", Toast.LENGTH_SHORT).show();
            } else {
                ListDrwaer_for_Cancelled_bill_list();
            }
            // Dismissed only after the table is built, so the dialog also covers table
            // construction.
            pDialog6.dismiss();

        }

        @Override
        protected String doInBackground(String... params) {
            // A new client for each request; its connection manager is shut down in finally on
            // both success and failure.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(
                    params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body goes into the field rather than the return value, which keeps null free
                // as the success signal.
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                return "error";
            } catch (IOException e) {
                e.printStackTrace();
                return "error";
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the stream's lines without line separators, which JSON parsing tolerates. A read
         * error stops reading and the text read so far is returned.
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

    }

    /**
     * Rebuilds the whole table from jsonResult6, which must be an object with a "result" array.
     * Each entry gives one data row, preceded by a date line and a column header row that are
     * hidden when an earlier entry had the same date. Entries whose PayName is JSON null, which
     * optString returns as the text "null", are shown as totals. A parse error is only logged and
     * leaves the table cleared.
     */
    private void ListDrwaer_for_Cancelled_bill_list() {

        // Clearing both the table and the list of date lines makes a reload start from scratch, so
        // dates from a previous load cannot hide new headers.
        tbl_bill_report.removeAllViews();
        alltext_views.clear();
        tbl_bill_report.setStretchAllColumns(true);
        String user_name = splash.loginPreferences.getString("display_nm", "");

        try {
            JSONObject json_obj1 = new JSONObject(jsonResult6);
            JSONArray result_array = json_obj1.getJSONArray("result");

            Log.d("result", "" + result_array.length());
            // An empty result hides the table and the share button, so an empty report cannot be
            // exported.
            if (result_array.length() == 0) {
                tbl_bill_report.setVisibility(View.GONE);
                btn_share_rept.setVisibility(View.GONE);

                Toast.makeText(CancelledBills.this, "There is no data available to show", Toast.LENGTH_SHORT).show();
            } else {
                tbl_bill_report.setVisibility(View.VISIBLE);
                btn_share_rept.setVisibility(View.VISIBLE);
                for (int i = 0; i < result_array.length(); i++) {

                    JSONObject json_obj_for_report = result_array.getJSONObject(i);
                    Invoice_id = json_obj_for_report.optString("Invoice_id");
                    Invoice_date = json_obj_for_report.optString("date");
                    Invoice_No = json_obj_for_report.optString("Invoice_No");
                    Invoice_time = json_obj_for_report.optString("Invoice_time");
                    Bill_amount = json_obj_for_report.optString("Bill_amount");
                    PayName = json_obj_for_report.optString("PayName");
                    ReceivedAmount = json_obj_for_report.optString("ReceivedAmount");
                    // Appended for every entry, total entries included.
                    tot_rc_amt.add(ReceivedAmount);
                    // The Cancelled By column shows the logged-in user's display name for every
                    // row, not a value from the response.
                    cancelled_by = user_name;

                    Log.d("result", Invoice_id);
                    TextView textView = new TextView(this);
                    textView.setText(Invoice_id);
                    final TableRow tr_main = new TableRow(getApplicationContext());
                    tr_main.setPadding(0, 15, 0, 15);
                    // The row id is the entry index; isEven reads it back from the view.
                    tr_main.setId(i);
                    tr_main.setGravity(Gravity.CENTER_VERTICAL);
                    final boolean isEven = isEven(tr_main.getId());

                    TextView tv1 = new TextView(this);
                    // Date line, added straight to the TableLayout rather than inside a TableRow,
                    // so it spans the table width.
                    tv1.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    tv1.setText(Invoice_date);
                    tv1.setTextSize(17);

                    tv1.setTextColor(Color.BLACK);
                    tv1.setGravity(Gravity.CENTER);

                    TableRow tr_head = new TableRow(this);
                    tr_head.setPadding(0, 10, 0, 10);
                    tr_head.setBackgroundResource(R.drawable.row_border);


                    TextView tv2 = new TextView(this);
                    tv2.setText("  Bill No.");
                    tv2.setTextColor(Color.parseColor("#000000"));
                    tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);

                    tv2.setGravity(Gravity.LEFT);
                    tr_head.addView(tv2);

                    TextView tv3 = new TextView(this);
                    tv3.setText("Time ");
                    tv3.setGravity(Gravity.LEFT);
                    tv3.setTextColor(Color.parseColor("#000000"));
                    tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);

                    tr_head.addView(tv3);

                    TextView tv4 = new TextView(this);
                    tv4.setText("Amount ");
                    tv4.setGravity(Gravity.LEFT);

                    tv4.setTextColor(Color.parseColor("#000000"));
                    tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);

                    tr_head.addView(tv4);

                    TextView tv5 = new TextView(this);
                    tv5.setText("Paymode ");
                    tv5.setGravity(Gravity.LEFT);

                    tv5.setTextColor(Color.parseColor("#000000"));
                    tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);

                    tr_head.addView(tv5);
                    TextView tv6 = new TextView(this);
                    tv6.setText("Received  ");
                    tv6.setGravity(Gravity.RIGHT);

                    tv6.setTextColor(Color.parseColor("#000000"));
                    tv6.setTypeface(tv6.getTypeface(), Typeface.BOLD);


                    TextView tv7 = new TextView(this);
                    tv7.setText("Cancelled By");
                    tv7.setGravity(Gravity.RIGHT);

                    tv7.setTextColor(Color.parseColor("#000000"));
                    tv7.setTypeface(tv6.getTypeface(), Typeface.BOLD);

                    // The date line goes before the header row, and both are added before the
                    // visibility check below, so hidden ones stay in the table as GONE views.
                    tbl_bill_report.addView(tv1);
                    tr_head.addView(tv6);
                    tr_head.addView(tv7);
                    tbl_bill_report.addView(tr_head);

                    // Show the date header only for the first row of each date
                    for (int p = 0; p < alltext_views.size(); p++) {
                        // Scans earlier date lines; a match hides this entry's date line and
                        // header and stops the scan. Example: dates A, A, B leave the second A
                        // hidden and B shown. For the first entry the list is empty, so the loop
                        // does not run and both stay visible.
                        if (alltext_views.get(p).getText().toString().equals(Invoice_date)) {
                            tv1.setVisibility(View.GONE);
                            tr_head.setVisibility(View.GONE);
                            break;


                        } else {
                            tv1.setVisibility(View.VISIBLE);
                            tr_head.setVisibility(View.VISIBLE);
                            String tv_11 = tv1.getText().toString().trim();
                            // This check sits inside the loop, so it only runs when earlier date
                            // lines exist; a date sent as JSON null reads "null" through optString
                            // and gets no header.
                            if (tv_11.equals("null")) {
                                tv1.setVisibility(View.GONE);
                                tr_head.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Added after the scan, so an entry is never compared with its own date line.
                    alltext_views.add(tv1);

                    TextView textView1 = new TextView(this);
                    // Total entry: it shows the label TOTAL and bold amounts, and leaves time, pay
                    // mode and canceller blank.
                    if (PayName.equals("null")) {
                        textView1.setText("TOTAL - ");
                        textView1.setTypeface(textView1.getTypeface(), Typeface.BOLD);

                    } else {
                        textView1.setText("  " + Invoice_No);
                    }
                    textView1.setTextColor(Color.BLACK);
                    textView1.setGravity(Gravity.LEFT);
                    tr_main.addView(textView1);

                    TextView textView2 = new TextView(this);
                    if (PayName.equals("null")) {
                        textView2.setText("");
                    } else {
                        textView2.setText(Invoice_time);
                    }
                    textView2.setTextColor(Color.BLACK);
                    textView2.setGravity(Gravity.LEFT);
                    tr_main.addView(textView2);
                    TextView textView3 = new TextView(this);
                    textView3.setText(Bill_amount);
                    if (PayName.equals("null")) {
                        textView3.setTypeface(textView3.getTypeface(), Typeface.BOLD);
                    }
                    textView3.setTextColor(Color.BLACK);
                    textView3.setGravity(Gravity.LEFT);
                    tr_main.addView(textView3);
                    TextView textView4 = new TextView(this);
                    if (PayName.equals("null")) {
                        textView4.setText("");
                    } else {
                        textView4.setText(PayName);
                    }
                    textView4.setTextColor(Color.BLACK);
                    textView4.setGravity(Gravity.LEFT);
                    tr_main.addView(textView4);

                    TextView textView6 = new TextView(this);
                    textView6.setText(ReceivedAmount + "    ");
                    if (PayName.equals("null")) {
                        textView6.setTypeface(textView6.getTypeface(), Typeface.BOLD);
                    }
                    textView6.setTextColor(Color.BLACK);
                    textView6.setGravity(Gravity.RIGHT);
                    tr_main.addView(textView6);


                    TextView textView7 = new TextView(this);
                    if (PayName.equals("null")) {
                        textView7.setText("");
                    } else {
                        textView7.setText(cancelled_by);
                    }
                    textView7.setTextColor(Color.BLACK);
                    textView7.setGravity(Gravity.RIGHT);
                    tr_main.addView(textView7);

                    // Each entry adds three children to the table: a date line, a header row and
                    // this data row.
                    tbl_bill_report.addView(tr_main);


                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Parity test: 4 % 2 is 0, so true; 5 % 2 is 1, so false. For negative odd numbers % gives -1,
     * which is still false.
     */
    private boolean isEven(int count) {
        return (count % 2) == 0;
    }

    /**
     * Opens the picker through the activity's managed dialogs. onCreateDialog builds it only the
     * first time, and later taps show the same instance again.
     */
    public void setDate(View view) {
        showDialog(999);


    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // 999 is the id setDate passes; any other id gets no dialog.
        if (id == 999) {
            // The picker starts at the date captured in onCreate; picks do not update those
            // fields, but the reused dialog keeps its own last selection.
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;

    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {

            // Picker months are zero-based, so + 1 gives the 1 to 12 month shown in the labels and
            // sent to the server.
            showDate(selectedYear, selectedMonth + 1, selectedDay);


        }
    };

    /**
     * Writes day-month-year without zero padding into the label chosen by flag; with no flag yet,
     * as in onCreate, it fills both labels. Example: day 5 of month 3 gives text starting "5-3-".
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        } else if (flag.equals("to")) {
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        } else {
            txt_date_to.setText(new StringBuilder().append(day).
                    append("-").append(month).append("-").append(year));

            txt_date_from.setText(new StringBuilder().append(day).
                    append("-").append(month).append("-").append(year));
        }
    }
}
