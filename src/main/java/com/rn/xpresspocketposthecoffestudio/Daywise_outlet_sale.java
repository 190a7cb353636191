/*
 * Shows a day-wise sales report per outlet for a chosen date range and can share it as a PDF by
 * email. onCreate fills both date fields with today's date and wires the buttons. The two date
 * fields share one DatePickerDialog, and the flag field decides which field receives the picked
 * date. The load button builds a request URL from those texts and the stored hotel id, and
 * JsonReadTask_for_daywise fetches it off the UI thread into the jsonResult6 field.
 * ListDrwaer_for_bill_list then parses that field on the UI thread into a per-day table and a
 * pay-mode summary table, each ending in a total row. The share button renders the report layout
 * to a one-page PDF on external storage and opens an email chooser with it attached.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.annotation.TargetApi;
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

public class Daywise_outlet_sale extends AppCompatActivity {
    Button btn_load,btnshare,btn_reg_cls;
    TableLayout tbl_daywise_sale_report,tbl_summary;
    LinearLayout lay_date_from, lay_date_to;
    TextView txt_date_from, txt_date_to, txt_cbyname, txt_datec;
    /**
     * Scratch values for the row being parsed; each loop iteration in ListDrwaer_for_bill_list
     * overwrites them.
     */
    String OutletName ="",sumry_Sale ="",sumry_PayName ="";
    private Calendar calendar;
    /**
     * Today's date as read in onCreate, with a zero-based month; they seed the date picker and are
     * not updated by later picks.
     */
    private int year, month, day;
    /**
     * jsonResult6 holds the raw response text that the background task writes and
     * ListDrwaer_for_bill_list reads. It is reset to empty before each request and on network
     * errors, so a failed load ends up parsing an empty string.
     */
    String jsonResult4 = "", Invoice_date = "", Invoice_id = "", ReceivedAmount = "", PayName = "", Invoice_No = "", Invoice_time = "", Bill_amount = "", jsonResult6 ="";
    ProgressDialog pDialog6;
    DatePickerDialog dialogD = null;
    String Difference = "", Credit = "", Other = "", Card = "", Cash = "", Sale="",Date = "";
    /**
     * Either "from", "to" or empty; showDate uses it to choose which date text to fill, and empty
     * fills both.
     */
    String flag = "";
    List tot_bill_amt = new ArrayList();
    List tot_rc_amt = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daywise_outlet_sale);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btnshare = (Button) findViewById(R.id.btn_sharedwrpt);
        tbl_daywise_sale_report = (TableLayout) findViewById(R.id.tbl_daywise_sale_report);
        tbl_summary = (TableLayout) findViewById(R.id.tbl_summary);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        txt_cbyname = (TextView) findViewById(R.id.tvcrbynm);
        txt_datec = (TextView) findViewById(R.id.tvcrbydt);


        // current date/time
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // flag is still empty at this point, so showDate writes today into both the from and the
        // to field; the month is shifted to one-based for display.
        showDate(year, month + 1, day);

        String user_name = splash.loginPreferences.getString("display_nm", "");
        // Created-at stamp for the report header, with 12-hour time followed by an AM/PM marker.
        String date = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()).toString();

        txt_cbyname.setText(user_name);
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
                // Set before the picker opens so that the date listener knows which field to fill
                // when a date is chosen.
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

        btnshare.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                createPDF();
            }
        });
    }
    /**
     * Formats the current local time as year/month/day_hour:minute:second using the strftime-style
     * patterns of android.text.format.Time.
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

        // The page takes the view's current laid-out size, with the height cut by 20, so the
        // bottom 20 pixels of the drawing fall outside the page. For example, a 1080x1900 view
        // gives a 1080x1880 page.
        int height =content.getHeight();
        int width = content.getWidth();
        PdfDocument.PageInfo pageInfo
                = new PdfDocument.PageInfo.Builder(width, height-20, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        content.draw(page.getCanvas());
        // do final processing of the page

        document.finishPage(page);


        // Fixed name at the root of external storage, so each share overwrites the previous PDF.
        String targetPDF = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DayWiseReport.pdf";
        File filePath= new File(targetPDF);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            // allow sharing the file:// Uri on newer Android versions
            try{
                // The StrictMode method is looked up by reflection and invoked statically with a
                // null target; any failure is only logged and the same file path is still used.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath =  new File(targetPDF);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            filePath =  new File(targetPDF);
        }
        // try-with-resources closes the stream. On an IOException the document is closed and the
        // method returns before any intent is built.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(Daywise_outlet_sale.this,"Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        // close the document
        document.close();
        Toast.makeText(Daywise_outlet_sale.this,"Pdf of bill report daywise sales is created", Toast.LENGTH_SHORT).show();

        // Recipient comes from the login preferences and is an empty string if none is stored.
        String strEmail = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid",strEmail);
        File directory = Environment.getExternalStorageDirectory();
        File filelocation=new File(directory.getAbsolutePath()+"/DayWiseReport.pdf");
        Uri path = Uri.fromFile(filelocation); //Uri created from Directory of the file

        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{strEmail}); // Email id is receiver id

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Bill Sales Report of the day"); //Email subjects

        emailIntent.putExtra(Intent.EXTRA_TEXT, "Bill Sales Report of the day"); // Email text

        emailIntent.setType("application/pdf"); // type of the file attachment

        emailIntent.putExtra(Intent.EXTRA_STREAM, path); // path of the file

        startActivity(Intent.createChooser(emailIntent, "Send Email Using")); //popup display

    }
    public void setDate(View view) {
        // The id 999 must match the check in onCreateDialog. With Activity-managed dialogs, the
        // picker created on the first call is reused on later calls.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The initial date is today's date from onCreate, and the same instance serves both
            // the from and the to field.
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // month is zero-based
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    /**
     * Writes day-month-year without zero padding. For example, day 5 with calendar month index 2
     * arrives here as month 3 and reads 5-3- followed by the year.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("from"))
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month)
                    .append("-").append(year));
        }
        else if(flag.equals("to"))
        {
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month)
                    .append("-").append(year));
        }
        else{
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month)
                    .append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month)
                    .append("-").append(year));
        }
    }

    /**
     * Sends the chosen range and the stored hotel id to the report script at the configured server
     * address, then draws the tables when the reply arrives.
     */
    public void accessWebService_for_daywise_sale_report() {
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String strdatefrom = txt_date_from.getText().toString().trim();
        String strdatetill = txt_date_to.getText().toString().trim();
        // The dates go out exactly as displayed, in day-month-year form, as query parameters on a
        // POST request that has no body.
        String url = "http://" + splash.ip_address + "/daywise_outlet_sale_report.php?hotelid=" + hotelid + "&from_date=" + strdatefrom + "&to_date=" + strdatetill;
        Log.d("bill_list", url);
        JsonReadTask_for_daywise task = new JsonReadTask_for_daywise();
        task.execute(new String[]{url});
    }

    /**
     * Fetches the report in the background; the response travels through the jsonResult6 field
     * rather than through the task's result value.
     */
    private class JsonReadTask_for_daywise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(Daywise_outlet_sale.this);
            pDialog6.setMessage("Please wait...");
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Cleared first so that a failed request never leaves the previous response behind to
            // be drawn again.
            jsonResult6 = "";
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(strings[0]);
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                jsonResult6 = inputStreamToString(httpResponse.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } finally {
                // Runs after both success and failure, releasing the connection either way.
                httpClient.getConnectionManager().shutdown();
            }
            // Returns null on purpose: onPostExecute ignores its argument and reads jsonResult6
            // instead.
            return null;
        }

        /**
         * Reads the body line by line. readLine drops line breaks, so the lines are joined without
         * separators, and a read error is swallowed and whatever was read so far is returned.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String line;
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    answer.append(line);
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
            // Runs on the UI thread once doInBackground has set jsonResult6, and the tables are
            // built before the progress dialog closes.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Rebuilds both tables from jsonResult6: the "result" array gives one row per date and outlet,
     * and the "result2" array gives one row per pay mode, with each table ending in a row that
     * shows its sum.
     */
    public void ListDrwaer_for_bill_list() {
        tbl_daywise_sale_report.removeAllViews();
        // The header row is added right after the clear, so it is always the first child of the
        // report table.
        init();
        tbl_daywise_sale_report.setStretchAllColumns(true);
        try {
            // An empty or non-JSON body throws JSONException here; that happens, for example, when
            // the request failed and jsonResult6 was left as an empty string, and it lands in the
            // catch below.
            JSONObject jsonResponse6 = new JSONObject(jsonResult6);
            JSONArray jsonArray6 = jsonResponse6.optJSONArray("result");
            JSONArray jsonArray26 = jsonResponse6.optJSONArray("result2");
            Log.d("sasasasas",""+jsonArray26.length());
                // With no rows, the table is hidden but still holds the header row that init
                // added.
                if (jsonArray6.length() == 0) {
                    tbl_daywise_sale_report.setVisibility(View.GONE);
                } else {
                    tbl_daywise_sale_report.setVisibility(View.VISIBLE);
                    // Running sum of the Sale column, shown in the closing TOTAL row.
                    double total=0.0f;
                    for (int i1 = 0; i1 < jsonArray6.length(); i1++) {
                        JSONObject json_data = jsonArray6.getJSONObject(i1);

                        Date = json_data.optString("Date");
                        OutletName = json_data.optString("OutletName");
                        Sale = json_data.optString("Sale");

                        TableRow tbrow = new TableRow(getApplicationContext());
                        tbrow.setPadding(0, 15, 0, 15);
                        tbrow.setBackgroundResource(R.drawable.row_border);
                        tbrow.setId(i1);

                        tbrow.setGravity(Gravity.CENTER_VERTICAL);
                        // Row ids follow the array index, so rows 0, 2, 4 and so on get the row2
                        // background in place of the bordered one, which gives alternating
                        // shading.
                        if (tbrow.getId() % 2 == 0) {
                            tbrow.setBackgroundResource(R.drawable.row2);
                        }

                        //date
                        final TextView t1 = new TextView(this);
                        t1.setText( "   "+Date);
                        t1.setTextColor(Color.BLACK);
                        t1.setGravity(Gravity.LEFT);
                        tbrow.addView(t1);

                        //outlet
                        final TextView t2 = new TextView(this);
                        t2.setText( "   "+OutletName );
                        t2.setTextColor(Color.BLACK);
                        t2.setGravity(Gravity.LEFT);
                        tbrow.addView(t2);

                        final TextView t5 = new TextView(this);
                        // A blank value or the literal text "null" counts as 0, so that
                        // parseDouble gets a number and the total stays defined.
                        if(Sale.equals("")||Sale.equals("null"))
                            Sale ="0";
                        total = total +Double.parseDouble(Sale);
                        t5.setText(Sale);
                        t5.setTextColor(Color.BLACK);
                        t5.setPadding(20, 0, 0, 0);
                        t5.setGravity(Gravity.LEFT);
                        tbrow.addView(t5);

                        final TextView t6 = new TextView(this);
                        t6.setText( "See More");
                        t6.setTextColor(Color.parseColor("#0f70b7"));
                        t6.setPadding(20, 0, 0, 0);
                        t6.setGravity(Gravity.LEFT);

                        t6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it=new Intent(Daywise_outlet_sale.this,see_more_datewise_sale.class);
                                // Trimming removes the three-space indent added for display, so
                                // the next screen gets the date as the server sent it, together
                                // with the sale text shown in the row.
                                it.putExtra("date",t1.getText().toString().trim());
                                it.putExtra("sale",t5.getText().toString().trim());
                                startActivity(it);
                            }
                        });
                        tbrow.addView(t6);

                        tbl_daywise_sale_report.addView(tbrow);
                    }
                    TableRow tbrow = new TableRow(getApplicationContext());
                    tbrow.setPadding(0, 10, 0, 10);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    TextView t1 = new TextView(getApplicationContext());
                    t1.setText("    TOTAL- ");
                    t1.setTextColor(Color.parseColor("#000000"));
                    t1.setTypeface(t1.getTypeface(), Typeface.BOLD);
                    t1.setGravity(Gravity.RIGHT);
                    tbrow.addView(t1);
                    TextView t3 = new TextView(getApplicationContext());
                    // Two decimals: for example, sales of 120.5 and 80 give 200.50.
                    t3.setText(String.format("%.2f", total));
                    t3.setGravity(Gravity.LEFT);
                    t3.setPadding(20, 0, 0, 0);
                    t3.setTextColor(Color.parseColor("#000000"));
                    t3.setTypeface(t3.getTypeface(), Typeface.BOLD);
                    tbrow.addView(t3);
                    tbl_daywise_sale_report.addView(tbrow);
                }
            /////////////////////second table/////////////////////////////////////
            if (jsonArray26.length() == 0) {
                tbl_summary.setVisibility(View.GONE);
                tbl_summary.removeAllViews();
            } else {
                tbl_summary.setVisibility(View.VISIBLE);
                // The table is cleared in both branches, so a new load never appends to the
                // previous summary.
                tbl_summary.removeAllViews();
                double total=0.0f;
                for (int i1 = 0; i1 < jsonArray26.length(); i1++) {
                    JSONObject json_data = jsonArray26.getJSONObject(i1);

                    sumry_PayName = json_data.optString("PayName");
                    sumry_Sale = json_data.optString("Sale");

                        TableRow tbrow = new TableRow(getApplicationContext());
                        tbrow.setPadding(0, 15, 0, 15);
                        tbrow.setBackgroundResource(R.drawable.row_border);
                        tbrow.setId(i1);

                        tbrow.setGravity(Gravity.CENTER_VERTICAL);
                        if (tbrow.getId() % 2 == 0) {
                            tbrow.setBackgroundResource(R.drawable.row2);
                        }

                        //pay mode
                        final TextView t1 = new TextView(this);
                        t1.setText( "   "+sumry_PayName);
                        t1.setTextColor(Color.BLACK);
                        t1.setGravity(Gravity.LEFT);
                        tbrow.addView(t1);

                        //sale
                        final TextView t5 = new TextView(this);
                        if(sumry_Sale.equals("")||sumry_Sale.equals("null"))
                            sumry_Sale = "0";
                        total = total +Double.parseDouble(sumry_Sale);
                        t5.setText(sumry_Sale);
                        t5.setTextColor(Color.BLACK);
                        t5.setPadding(20, 0, 0, 0);
                        t5.setGravity(Gravity.LEFT);
                        tbrow.addView(t5);

                        tbl_summary.addView(tbrow);
                    }
                TableRow tbrow = new TableRow(getApplicationContext());
                tbrow.setPadding(0, 10, 0, 10);
                tbrow.setBackgroundResource(R.drawable.row_border);
                TextView t1 = new TextView(getApplicationContext());
                t1.setText("   TOTAL- ");
                t1.setTextColor(Color.parseColor("#000000"));
                t1.setTypeface(t1.getTypeface(), Typeface.BOLD);
                t1.setGravity(Gravity.RIGHT);
                tbrow.addView(t1);
                TextView t3 = new TextView(getApplicationContext());
                t3.setText(String.format("%.2f", total));
                t3.setGravity(Gravity.LEFT);
                t3.setPadding(20, 0, 0, 0);
                t3.setTextColor(Color.parseColor("#000000"));
                t3.setTypeface(t3.getTypeface(), Typeface.BOLD);
                tbrow.addView(t3);

                tbl_summary.addView(tbrow);
            }
        }
        catch (JSONException e) {
            // Only the summary table is cleared here; the report table keeps whatever was drawn
            // before the parse failed, which is at least the header row.
            tbl_summary.removeAllViews();
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the bold header row (Date, Outlet, Sale) that labels the first three columns of each
     * data row; the See More column has no heading.
     */
    public void init() {
        tbl_daywise_sale_report.setBackgroundColor(Color.WHITE);
        TableRow tbrow = new TableRow(getApplicationContext());
        tbrow.setPadding(0, 10, 0, 10);
        tbrow.setBackgroundResource(R.drawable.row_border);
        TextView t1 = new TextView(getApplicationContext());
        t1.setText("  Date    ");
        t1.setTextColor(Color.parseColor("#000000"));
        t1.setTypeface(t1.getTypeface(), Typeface.BOLD);
        t1.setGravity(Gravity.LEFT);
        tbrow.addView(t1);
        TextView t2 = new TextView(getApplicationContext());
        t2.setText("  Outlet   ");
        t2.setTextColor(Color.parseColor("#000000"));
        t2.setTypeface(t2.getTypeface(), Typeface.BOLD);
        t2.setGravity(Gravity.LEFT);
        tbrow.addView(t2);
        TextView t3 = new TextView(getApplicationContext());
        t3.setText("Sale ");
        t3.setGravity(Gravity.LEFT);
        t3.setPadding(20, 0, 0, 0);
        t3.setTextColor(Color.parseColor("#000000"));
        t3.setTypeface(t3.getTypeface(), Typeface.BOLD);
        tbrow.addView(t3);
        tbl_daywise_sale_report.addView(tbrow);
    }
}
