/*
 * Shows a date-range sales summary for the logged-in outlet and can share it as a PDF by email.
 * The user picks the from and to dates through one shared date picker, and the flag field decides
 * which date a pick updates. The load button builds a query URL from those dates and the stored
 * hotel_id and posts it on an AsyncTask. The response body is left in jsonResult7, and
 * onPostExecute passes control to ListDrwaer_for_summary_firest_list, which fills the totals text
 * views and rebuilds the per-paymode table. The share button renders the report layout to a
 * one-page PDF and opens an email chooser.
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

public class summary_rpt extends AppCompatActivity{
    private Calendar calendar;
    private int year, month, day;
    /**
     * Built once by onCreateDialog and reused for both date fields.
     */
    DatePickerDialog dialogD = null;

    /**
     * flag is "" until a date field is tapped, then "from" or "to". showDate uses it to pick the
     * target field, and the empty value makes it fill both fields.
     */
    String flag="",Invoice_No="",ReceivedAmount="",PayName="",Bill_Amount="",Invoice_datetime="";
    String Invoice_id="",tot_amount="",OutletName="",InvoiceAmount="",RoundOff="",ExtraCharges="";
    /**
     * Hold the latest values parsed from the "result" array. Each element overwrites them, so
     * after a load they hold the last element's values.
     */
    String Tax="",Subtotal="",Discount="",TaxableAmount="";

    TextView txtcdate,txt_creaternm,txt_date_from,txt_date_to,txt_sub,txt_discount,txt_taxable_amt;
    TextView txt_tax,txt_extra_ch,txt_round_off,txt_invoice_amt;
    Button btn_reg_cls,btn_load;
    LinearLayout lay_date_from,lay_date_to;
    ProgressDialog pDialog6,pDialog7;
    List total_amount;
    TableLayout tbl_summary,tbl_summary_first;
    /**
     * jsonResult7 carries the response body from the background task to the UI-thread parser. It
     * is set to "" when the request fails, which makes the later parse throw JSONException.
     */
    String jsonResult7="", str_amount="",title="",amount="";
    String paymode_transaction_count="",paymode_name="";
    Button btnsharerpt;
    String jsonResult6="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_rpt);
        // Permitting everything stops StrictMode from flagging disk or network work done on the
        // main thread under this policy.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btnsharerpt= (Button) findViewById(R.id.btn_sharerpt);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        txt_creaternm = (TextView)findViewById(R.id.tvcbnm);
        txtcdate = (TextView)findViewById(R.id.tvcbds);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at zero, hence the +1. Because flag is still empty here, both date
        // fields start at today in unpadded d-M-yyyy form.
        showDate(year, month + 1, day);

        String n_display_nm=splash.loginPreferences.getString("display_nm","");
        // Creation stamp shown beside the display name: day, short month name and two-digit year,
        // then 12-hour time with milliseconds and an AM/PM marker.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                "dd-MMM-yy hh.mm.ss.S aa");
        Date myDate = new Date();
        String current_date=sdf.format(myDate).toString();

        txt_creaternm.setText(n_display_nm);
        txtcdate.setText(current_date);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens, so the later onDateSet callback knows which field
                // to write.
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
                // Sends whatever text the two date fields show at this moment.
                accessWebService_for_summary_first();
            }
        });

        tbl_summary= (TableLayout) findViewById(R.id.tbl_summary);
        // Starts with an empty table; rows are added only after a load.
        tbl_summary.removeAllViews();
        txt_sub=(TextView)findViewById(R.id.txt_sub);
        txt_discount=(TextView)findViewById(R.id.txt_discount);
        txt_taxable_amt=(TextView)findViewById(R.id.txt_taxable_amt);
        txt_tax=(TextView)findViewById(R.id.txt_tax);
        txt_extra_ch=(TextView)findViewById(R.id.txt_extra_ch);
        txt_round_off=(TextView)findViewById(R.id.txt_round_off);
        txt_invoice_amt=(TextView)findViewById(R.id.txt_invoice_amt);

        btnsharerpt.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                createPDF();
            }
        });
    }
    /**
     * Formats the current local time with strftime-style codes, giving
     * year/month/day_hour:minute:second with zero-padded fields.
     */
    public static String getTimeStamp() {
        Time now = new Time();
        now.setToNow();
        String dateTime = now.format("%Y/%m/%d_%H:%M:%S");
        return dateTime;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF(){
        PdfDocument document = new PdfDocument();
        // The report layout is drawn as it currently appears, so the PDF holds whatever the last
        // load displayed.
        View content = findViewById(R.id.llsumrpt);
        // create a page description

        int pagenumber=1;

        int contwi=content.getWidth();
        // The page size comes from the view's size in pixels, with 20 taken off the height.
        int conhi=content.getHeight()-20;

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(contwi, conhi, pagenumber).create();
        // create a new page from the PageInfo
        PdfDocument.Page page = document.startPage(pageInfo);

        // draw the report layout onto the page
        content.draw(page.getCanvas());

        // do final processing of the page
        document.finishPage(page);


        // Create a file in external storage
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/summary_report_datewise.pdf";
        // The file sits at the root of external storage under a fixed name, so each share
        // overwrites the previous file.
        File filePath;
        filePath = new File(targetPdf);
        // On API 24 and later the StrictMode method is looked up by reflection and invoked
        // statically. Any failure is printed and ignored. filePath ends up the same in every
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            filePath = new File(targetPdf);
        }



        // try-with-resources closes the stream. On a write failure the document is closed and the
        // method returns before any email is prepared.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {

            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();

            Toast.makeText(this,"Something went wrong",Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        // Closing after writeTo releases the document's pages; the file is already complete at
        // this point.
        document.close();
        String n_email=splash.loginPreferences.getString("Emailid","");
        // Shares the file as a content URI whose authority is the package name plus ".provider",
        // so the receiving app reads the file through that provider.
        Uri uri = FileProvider.getUriForFile(summary_rpt.this, getPackageName() + ".provider", filePath);

        Intent email = new Intent(Intent.ACTION_SEND);

        // Pre-addresses the mail to the stored Emailid value, which is empty if none was saved.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{n_email});
        email.putExtra(Intent.EXTRA_SUBJECT, "Datewise Summary Report");
        email.putExtra(Intent.EXTRA_TEXT, "Datewise Summary Report");
        email.setType("application/pdf");
        email.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(email, "Send Email Using"));
    }

    public void setDate(View view) {
        // Uses the activity's managed dialogs: onCreateDialog runs for id 999 on the first call,
        // and the same dialog is shown again afterwards. Later openings therefore start from the
        // last picked date.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD= new DatePickerDialog(this,
                    myDateListener, year, month, day);
            return dialogD;
        }
        // Any other id yields no dialog.
        return null;
    }

    /**
     * Does not update the year, month and day fields; it only writes text through showDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker,
                              int pickedYear, int pickedMonth, int pickedDay) {
            // picker months are zero-based
            showDate(pickedYear, pickedMonth+1, pickedDay);
        }
    };

    /**
     * The parameters shadow the fields of the same names, and month must already be one-based.
     * Example: day 7 of the second month of year Y with flag "to" writes "7-2-Y" into txt_date_to
     * only.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("from"))
        {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
        else if(flag.equals("to"))
        {
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
        else
        {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
    }
    public void accessWebService_for_summary_first() {
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String datefrom = txt_date_from.getText().toString().trim();
        String dateto = txt_date_to.getText().toString().trim();
        // Dates go into the query string exactly as displayed and unencoded, e.g. from_date=7-2-Y.
        // The host comes from splash.ip_address.
        String url_select = "http://"+splash.ip_address+"/report_summary_first_datewise.php?hotelid="+hotel_id+"&from_date="+datefrom+"&to_date="+dateto;
        // Logs the full request URL under the tag "first_s".
        Log.d("first_s", url_select);

        // Execute the task
        new JsonReadTask_for_summary_firest().execute(url_select);
    }
    /**
     * Runs the request off the UI thread and stores the body in jsonResult7 instead of returning
     * it.
     */
    private class JsonReadTask_for_summary_firest extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(summary_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it.
            pDialog6.show();

        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // The body is read line by line with the line breaks dropped, which does not
                // change how JSON parses.
                jsonResult7 = inputStreamToString(is).toString();

            }catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases the connection on both
                // success and failure.
                httpclient.getConnectionManager().shutdown();
            }

            // The body travels through the shared field, so null is returned and onPostExecute
            // ignores its argument.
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
                // A read error discards anything read so far and returns an empty builder, which
                // later fails to parse as JSON.
                return new StringBuilder();
            }
            return answer;
        }

        protected void onPostExecute(String result) {
            pDialog6.dismiss();
            // Parsing runs here on the UI thread because it creates and changes views.
            ListDrwaer_for_summary_firest_list();
        }
    }

    /**
     * Expects an object with an optional "result" array of totals and an optional "paymodes" array
     * of rows. Each part is handled on its own, so one can be empty while the other still shows.
     */
    public void ListDrwaer_for_summary_firest_list( ) {
        try {
            JSONObject jsonResponse7 = new JSONObject(jsonResult7);
            JSONArray jsonMainNode7 = jsonResponse7.optJSONArray("result");
            JSONArray jsonChildNode7 = jsonResponse7.optJSONArray("paymodes");
            // Process each JSON Object

            if (jsonMainNode7 == null || jsonMainNode7.length() == 0)
            {
                btnsharerpt.setVisibility(View.GONE);
                Toast.makeText(this, "There is no data available to show", Toast.LENGTH_SHORT).show();
            }
            else
            {
                btnsharerpt.setVisibility(View.VISIBLE);
                // Every element overwrites the same seven text views, so only the last element's
                // values stay visible.
                for (int i = 0; i < jsonMainNode7.length(); i++) {
                    JSONObject jsonChildNode0 = jsonMainNode7.getJSONObject(i);

                    Subtotal = jsonChildNode0.optString("Subtotal");
                    Discount = jsonChildNode0.optString("Discount");
                    TaxableAmount = jsonChildNode0.optString("TaxableAmount");
                    Tax = jsonChildNode0.optString("Tax");
                    ExtraCharges = jsonChildNode0.optString("ExtraCharges");
                    RoundOff = jsonChildNode0.optString("RoundOff");
                    InvoiceAmount = jsonChildNode0.optString("InvoiceAmount");

                    txt_sub.setText(Subtotal);
                    txt_discount.setText(Discount);
                    txt_taxable_amt.setText(TaxableAmount);
                    txt_tax.setText(Tax);
                    txt_extra_ch.setText(ExtraCharges);
                    txt_round_off.setText(RoundOff);
                    txt_invoice_amt.setText(InvoiceAmount);
                }
            }
            if(jsonChildNode7 == null || jsonChildNode7.length()==0)
            {
                tbl_summary.setVisibility(View.GONE);
            }
            else
            {
                tbl_summary.setVisibility(View.VISIBLE);
                // Clearing before init rebuilds the table on each load, so repeated loads don't
                // stack rows.
                tbl_summary.removeAllViews();
                init();
                // Running totals for the footer row.
                int tot_count_pay = 0;
                double tot_amt_pay = 0;
                for (int k = 0; k < jsonChildNode7.length(); k++)
                {
                    JSONObject jsonChildNode = jsonChildNode7.getJSONObject(k);

                    paymode_name = jsonChildNode.optString("paymode_name");
                    paymode_transaction_count = jsonChildNode.optString("paymode_transaction_count");
                    // Transaction counts are parsed as integers and summed, e.g. counts "3" and
                    // "5" give a footer count of 8.
                    tot_count_pay += Integer.parseInt(paymode_transaction_count);
                    amount = jsonChildNode.optString("amount");
                    try {
                        // An amount that does not parse as a double is left out of the total but
                        // still shown in its row. For example, "120.50", "79.5" and a missing
                        // amount (optString gives "") total 200.0.
                        tot_amt_pay += Double.parseDouble(amount);
                    } catch (NumberFormatException ee) {
                    }

                    TableRow row = new TableRow(this);
                    row.setPadding(5,15,5,15);

                    // Row ids follow the array index, starting at 0.
                    row.setId(k);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    int row_color = row.getId() % 2;

                    TextView txt_pay_name = new TextView(this);
                    txt_pay_name.setText(paymode_name);
                    txt_pay_name.setTextColor(Color.BLACK);
                    txt_pay_name.setGravity(Gravity.LEFT);
                    row.addView(txt_pay_name);

                    TextView txt_tr = new TextView(this);
                    txt_tr.setText(paymode_transaction_count);
                    txt_tr.setTextColor(Color.BLACK);
                    txt_tr.setGravity(Gravity.LEFT);
                    row.addView(txt_tr);

                    TextView txt_amt = new TextView(this);
                    // Trailing spaces keep the right-aligned amount away from the table edge.
                    txt_amt.setText(amount+"     ");
                    txt_amt.setTextColor(Color.BLACK);
                    txt_amt.setGravity(Gravity.RIGHT);
                    row.addView(txt_amt);

                    tbl_summary.addView(row);
                }
                TableRow row_bottom = new TableRow(this);
                row_bottom.setPadding(0,10,0,10);
                // The footer shares the header's border background, which sets it apart from the
                // plain data rows.
                row_bottom.setBackgroundResource(R.drawable.row_border);


                TextView txt_title = new TextView(this);
                txt_title.setText(" TOTAL - ");
                txt_title.setTextColor(Color.parseColor("#000000"));
                txt_title.setTypeface(txt_title.getTypeface(), Typeface.BOLD);
                txt_title.setGravity(Gravity.LEFT);

                row_bottom.addView(txt_title);

                TextView txt_title1 = new TextView(this);
                txt_title1.setGravity(Gravity.LEFT);
                txt_title1.setTextColor(Color.parseColor("#000000"));
                txt_title1.setTypeface(txt_title1.getTypeface(), Typeface.BOLD);
                txt_title1.setText(tot_count_pay+"");
                row_bottom.addView(txt_title1);

                TextView txt_title2 = new TextView(this);
                // The total is formatted to two decimals in the default locale, e.g. 200.0 becomes
                // "200.00", with padding to match the row amounts.
                txt_title2.setText(String.format("%.2f",tot_amt_pay)+"    ");
                txt_title2.setGravity(Gravity.RIGHT);
                txt_title2.setTextColor(Color.parseColor("#000000"));
                txt_title2.setTypeface(txt_title2.getTypeface(), Typeface.BOLD);

                row_bottom.addView(txt_title2);
                tbl_summary.addView(row_bottom);
            }

        } catch (JSONException e) {
            // Any malformed or empty response lands here, including a failed request that left
            // jsonResult7 empty.
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Adds the bold header row with Paymode, Transactions and Amount. It appends after any
     * existing rows, so the caller clears the table first.
     */
    public void init()
    {
        tbl_summary.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);


        TextView txt_title = new TextView(this);
        txt_title.setText(" Paymode ");
        txt_title.setTextColor(Color.parseColor("#000000"));
        txt_title.setTypeface(txt_title.getTypeface(), Typeface.BOLD);
        txt_title.setGravity(Gravity.LEFT);
        row.addView(txt_title);

        TextView txt_title1 = new TextView(this);
        txt_title1.setText("Transactions ");
        txt_title1.setGravity(Gravity.LEFT);
        txt_title1.setTextColor(Color.parseColor("#000000"));
        txt_title1.setTypeface(txt_title1.getTypeface(), Typeface.BOLD);
        row.addView(txt_title1);

        TextView txt_title2 = new TextView(this);
        txt_title2.setText("Amount  ");
        txt_title2.setGravity(Gravity.RIGHT);
        txt_title2.setTextColor(Color.parseColor("#000000"));
        txt_title2.setTypeface(txt_title2.getTypeface(), Typeface.BOLD);
        row.addView(txt_title2);

        tbl_summary.addView(row);

    }
}
