/*
 * Shows the sales of each outlet for each date in a chosen range, fetched from the server, and can
 * share the on-screen report as an emailed PDF. Both date labels start at today; tapping either
 * date area sets flag and opens a date picker whose listener writes the picked day into the label
 * that flag names. Load builds a request from the hotel id and both label texts and runs
 * JsonReadTask_for_monthwise. Its background step leaves the raw response in jsonResult6, then on
 * the UI thread ListDrwaer_for_bill_list rebuilds the table from it. Share draws the report layout
 * into a one-page PDF and hands it to a mail chooser.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class Monthwise_outlet_sale extends AppCompatActivity {
    /**
     * Set once in onCreate from the current date and used only as the date picker's starting
     * value; month is zero-based as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    TextView txtcrbynm, txtdate;
    String OutletName = "";
    Button btn_reg_cls, btn_load;
    Button btn_share_msrpt;
    ProgressDialog pDialog6;
    TableLayout tbl_monthwise_sale_report,tbl_summary;
    LinearLayout lay_date_from, lay_date_to;
    TextView txt_date_from, txt_date_to;
    String jsonResult4 = "";
    String summry_Sale = "";
    String summry_PayNAme = "",Invoice_date="",Invoice_id="";
    String ReceivedAmount = "", PayName = "", Invoice_No = "";
    String Invoice_time = "", Bill_amount = "";
    String jsonResult6 = "";
    DatePickerDialog dialogD = null;
    String Difference = "", Credit = "", Other = "", Card = "", Cash = "", Sale = "", Date = "";
    /**
     * "from" or "to" makes showDate write only that label; any other value, including the initial
     * empty string, makes it write both.
     */
    String flag = "";
    List tot_bill_amt = new ArrayList();
    List tot_rc_amt = new ArrayList();
    /**
     * DatePicker reports months zero-based, so one is added before display; picking the 5th of the
     * third month shows "5-3-" followed by the year.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    // arg1 = year           // arg2 = month
                    // arg3 = day
                    showDate(arg1, arg2+1, arg3);
                }
            };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthwise_outlet_sale);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_share_msrpt = (Button) findViewById(R.id.btn_sharemsrpt);
        tbl_monthwise_sale_report = (TableLayout) findViewById(R.id.tbl_monthwise_sale_report);
        tbl_summary = (TableLayout) findViewById(R.id.tbl_summary);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        txtcrbynm=(TextView)findViewById(R.id.tvcrbynm);
        txtdate=(TextView)findViewById(R.id.txcdt);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // flag is still empty here, so both the from and to labels show today's date.
        showDate(year,month+1, day);


        // The display name comes from the login preferences held by splash, and is shown as the
        // report's creator along with the creation time.
        String user = splash.loginPreferences.getString("display_nm", "");
        // Twelve-hour clock with an AM/PM marker and the millisecond field after the seconds.
        String dt = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()).toString();
        txtcrbynm.setText(user);
        txtdate.setText(dt);


        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }

        });


        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "from";
                setDate(view);

            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "to";
                setDate(view);

            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_monthwise_sale_report();

            }
        });

        btn_share_msrpt.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View view) {
                createPDF();


            }
        });
    }

    /**
     * Returns the current local time in strftime style, with year, month and day separated by
     * slashes, then an underscore and hour:minute:second.
     */
    public static String getTimeStamp() {

        Time now = new Time();
        now.setToNow();
        return now.format("%Y/%m/%d_%H:%M:%S");

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF() {
        //create a new document
        PdfDocument document = new PdfDocument();

        //get content view
        View content = findViewById(R.id.llmsrpt);

        //create page description
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight() - 20, 1).create();

        //start a page
        PdfDocument.Page page = document.startPage(pageInfo);

        //draw something on the page
        content.draw(page.getCanvas());

        //finish the page
        document.finishPage(page);

        //write the document content
        // kept in the app's own files, which the mail app reads through the FileProvider
        String targetPdf = getFilesDir().getAbsolutePath() + "/MonthlyReport.pdf";
        File filePath = new File(targetPdf);


        // try-with-resources closes the stream. On a write error the document is still closed and
        // the method returns before any share intent is built.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            document.writeTo(fos);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }

        //close the document
        document.close();
        Toast.makeText(this, "Pdf of bill report is created", Toast.LENGTH_SHORT).show();

        // An empty stored address still produces a share intent, just with a blank recipient.
        String toEmailId = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid", toEmailId);
        // The authority is the package name plus ".provider". getUriForFile throws
        // IllegalArgumentException if no provider with that authority is configured to cover this
        // file.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", filePath);


        Intent intentShare = new Intent(Intent.ACTION_SEND);


        intentShare.putExtra(Intent.EXTRA_EMAIL, new String[]{toEmailId});
        intentShare.putExtra(Intent.EXTRA_SUBJECT, "Bill Sales Report of the month");
        intentShare.putExtra(Intent.EXTRA_TEXT, "Bill Sales Report of the month");

        intentShare.setType("application/pdf");
        intentShare.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the receiving mail app could not open the content URI.
        intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intentShare, "Send Email Using"));

    }

    /**
     * showDialog creates the dialog for id 999 once through onCreateDialog and then reuses it, so
     * later openings keep the picker's last state rather than resetting to year, month and day.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any id other than 999 yields no dialog.
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }


    /**
     * Writes day-month-year without zero padding, so the server receives dates such as "5-3-" plus
     * the year, exactly as shown.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("from")){
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
        else if(flag.equals("to")){
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
        else {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }

    }

    /**
     * The hotel id and both label texts are appended to the query string as they are. The request
     * runs on the background task, and the table is redrawn only when it finishes.
     */
    public void accessWebService_for_monthwise_sale_report() {

        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String from_date = txt_date_from.getText().toString().trim();
        String to_date = txt_date_to.getText().toString().trim();
        String path = "http://" + splash.ip_address + "/monthly_outlet_sale_report.php?hotelid=" + hotelid + "&from_date=" + from_date + "&to_date=" + to_date;
        Log.d("bill_list", path);
        JsonReadTask_for_monthwise monthly = new JsonReadTask_for_monthwise();
        monthly.execute(path);
    }



    private class JsonReadTask_for_monthwise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog6 = new ProgressDialog(Monthwise_outlet_sale.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }


        // Fetches the monthly outlet sale report into jsonResult6
        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread. The value is handed back through the jsonResult6 field
            // rather than the return value, which is always null.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            HttpResponse response;

            try {
                response = client.execute(post);

                HttpEntity entity1 = response.getEntity();
                InputStream in2 = entity1.getContent();
                jsonResult6 = inputStreamToString(in2).toString();

            } catch (ClientProtocolException e) {
                // An empty result makes the later JSONObject parse throw, so the user sees the
                // connection toast instead of a table.
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } finally {
                // Shuts the client down whether or not the request succeeded.
                client.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * Appends lines with no separators, so the JSON arrives as one line. A read error stops
         * reading and returns whatever was collected up to that point.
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
            // Runs on the UI thread, so the table can be rebuilt here; the progress dialog is
            // dismissed only after drawing.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();

        }
    }

    /**
     * Expects an object whose "result" array holds one entry per date and outlet with Date,
     * OutletName and Sale. Each entry becomes a row of four cells: date, outlet, sale and a "See
     * More" link. A bold total row follows the entries.
     */
    public void ListDrwaer_for_bill_list() {

        // Clears old rows first so repeated loads don't stack; init then re-adds the header as the
        // first row.
        tbl_monthwise_sale_report.removeAllViews();
        init();
        tbl_monthwise_sale_report.setStretchAllColumns(true);
        JSONArray jArray6;
        try {
            JSONObject jObject6;
            jObject6 = new JSONObject(jsonResult6);
            jArray6 = jObject6.getJSONArray("result");
            if (jArray6.length() == 0) {
                // An empty result hides the whole table, header included.
                tbl_monthwise_sale_report.setVisibility(View.GONE);
            } else if (0 < jArray6.length()) {
                tbl_monthwise_sale_report.setVisibility(View.VISIBLE);
                double total_sale = 0;

                for (int i = 0; i < jArray6.length(); i++) {
                    JSONObject monthwise_sale_obj = jArray6.getJSONObject(i);


                    // These fields are overwritten on every pass, so after the loop they hold the
                    // last entry's values. Click handlers read the row's own TextViews, not these
                    // fields.
                    Date = monthwise_sale_obj.optString("Date");
                    OutletName = monthwise_sale_obj.optString("OutletName");
                    Sale = monthwise_sale_obj.optString("Sale");


                    final TableRow row = new TableRow(this.getApplicationContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row2);
                    // The id is the entry's index, so every row gets row2 either way.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView t4v = new TextView(this);
                    t4v.setText("   " + Date);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    row.addView(t4v);

                    TextView t5v = new TextView(this);
                    t5v.setText("   " + OutletName);
                    t5v.setTextColor(Color.BLACK);
                    t5v.setGravity(Gravity.LEFT);

                    row.addView(t5v);
                    final TextView t6v = new TextView(this);
                    // A missing or literal "null" sale counts as zero for both the cell and the
                    // total. For example, entries "null" and "50" give a total of 50.00.
                    if (Sale.equals("") || Sale.equals("null")) {
                        Sale = "0";
                    }
                    total_sale = total_sale + Double.parseDouble(Sale);
                    t6v.setText(Sale);
                    t6v.setTextColor(Color.BLACK);
                    t6v.setGravity(Gravity.LEFT);
                    t6v.setPadding(20, 0, 0, 0);

                    row.addView(t6v);

                    final TextView tvOut_upd = new TextView(this);
                    tvOut_upd.setText("See More");
                    tvOut_upd.setTextColor(Color.parseColor("#0f70b7"));
                    tvOut_upd.setPadding(20, 0, 0, 0);
                    tvOut_upd.setGravity(Gravity.LEFT);
                    tvOut_upd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            Intent in = new Intent(getApplicationContext(), see_more_monthwise_sale.class);
                            // The cell text is trimmed, which drops the three leading spaces added
                            // for display.
                            in.putExtra("date", t4v.getText().toString().trim());
                            in.putExtra("sale",t6v.getText().toString().trim());
                            startActivity(in);

                        }

                    });
                    row.addView(tvOut_upd);

                    tbl_monthwise_sale_report.addView(row);


                }
                    // Sums are formatted to two decimals, so sales "120.5" and "79.25" show
                    // 199.75. The label sits under the Date column and the amount under the Outlet
                    // column.
                    final TableRow row = new TableRow(this.getApplicationContext());
                    row.setPadding(0, 10, 0, 10);
                    row.setBackgroundResource(R.drawable.row_border);

                    TextView totaltv = new TextView(this.getApplicationContext());
                    totaltv.setText("TOTAL- ");

                    totaltv.setTextColor(Color.parseColor("#000000"));
                    totaltv.setTypeface(totaltv.getTypeface(), Typeface.BOLD);
                    totaltv.setGravity(Gravity.RIGHT);
                    row.addView(totaltv);

                    TextView total_bill_amt = new TextView(this.getApplicationContext());
                    total_bill_amt.setText(String.format("%.2f", total_sale));
                    total_bill_amt.setGravity(Gravity.LEFT);
                    total_bill_amt.setPadding(20, 0, 0, 0);
                    total_bill_amt.setTextColor(Color.parseColor("#000000"));
                    total_bill_amt.setTypeface(total_bill_amt.getTypeface(), Typeface.BOLD);
                    row.addView(total_bill_amt);

                    tbl_monthwise_sale_report.addView(row);

                }

            }catch(JSONException e){
                // Shown when the response can't be parsed or has no "result" array, including the
                // empty string left after a failed request.
                Toast.makeText(getApplicationContext(), "Enable to Connect",
                        Toast.LENGTH_SHORT).show();
            }


    }

    /**
     * Adds the three-cell bold header (Date, Outlet, Sale). It must run right after the table is
     * cleared so the header stays the first row.
     */
    public void init() {


            tbl_monthwise_sale_report.setBackgroundColor(Color.WHITE);

            final TableRow row1 = new TableRow(this.getApplicationContext());
            row1.setPadding(0, 10, 0, 10);
            row1.setBackgroundResource(R.drawable.row_border);

            TextView t1v = new TextView(this.getApplicationContext());
            t1v.setText("  Date    ");
            t1v.setTextColor(Color.parseColor("#000000"));
            t1v.setTypeface(t1v.getTypeface(), Typeface.BOLD);
            t1v.setGravity(Gravity.LEFT);
            row1.addView(t1v);

            TextView t2v = new TextView(this.getApplicationContext());
            t2v.setText("  Outlet   ");
            t2v.setTextColor(Color.parseColor("#000000"));
            t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
            t2v.setGravity(Gravity.LEFT);
            row1.addView(t2v);


            TextView t3v = new TextView(this.getApplicationContext());
            t3v.setText("Sale ");
            t3v.setGravity(Gravity.LEFT);
            t3v.setPadding(20, 0, 0, 0);
            t3v.setTextColor(Color.parseColor("#000000"));
            t3v.setTypeface(t3v.getTypeface(), Typeface.BOLD);
            row1.addView(t3v);
            tbl_monthwise_sale_report.addView(row1);


    }
}
