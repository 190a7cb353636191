/*
 * Shows a month's sale broken down by payment mode, for the date and sale passed in the Intent,
 * and can email the screen as a PDF. onCreate binds the views, stamps the display name and current
 * time, then starts JsonReadTask_for_daywise, which posts to monthly_paymode_report.php on a
 * background thread and leaves the reply in the shared field jsonResult6. On the UI thread,
 * onPostExecute calls ListDrwaer_for_bill_list, which clears the table, has init add the header,
 * then adds a row per payment mode and a bold total. pDialog6 is shared by the task and onDestroy,
 * which closes it if the screen goes first.
 */
package com.rn.xpresspocketposthecoffestudio;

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
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class see_more_monthwise_sale extends AppCompatActivity {

    TextView txtcdte,txtcname,txt_date, txt_sale;
    Button btn_reg_cls,btn_share_smmwr;
    String str_sale = "";
    TableLayout tbl_paymode_report;
    /**
     * Set in onPreExecute and closed either by onPostExecute or by onDestroy, whichever runs
     * first.
     */
    ProgressDialog pDialog6;
    /**
     * jsonResult6 is written on the background thread and read on the UI thread once onPostExecute
     * runs; any fetch failure leaves it empty.
     */
    String jsonResult6 = "";
    /**
     * Scratch values for the row being built, overwritten on each pass of the loop.
     */
    String PayName = "", Sale ="";
    String str_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more_monthwise_sale);

        Intent intent=getIntent();
        str_date=intent.getStringExtra("date");
        // A missing extra comes back null, which shows as "  null" in the date field and is sent
        // as date=null.
        str_sale=intent.getStringExtra("sale");

        txt_date=(TextView) findViewById(R.id.txt_date);
        txt_sale=(TextView) findViewById(R.id.txt_sale);
        txtcname=(TextView) findViewById(R.id.txcname);
        txtcdte=(TextView) findViewById(R.id.txcbda);
        txt_date.setText("  "+str_date);
        txt_sale.setText(str_sale);

        btn_reg_cls=(Button) findViewById(R.id.btn_reg_cls);
        btn_share_smmwr=(Button) findViewById(R.id.btn_sharemonthrpt);
        tbl_paymode_report=(TableLayout) findViewById(R.id.tbl_paymode_report);



        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_share_smmwr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPDF();
            }
        });

        String cname=splash.loginPreferences.getString("display_nm", "");
        // A 12-hour stamp with AM/PM marker and milliseconds, taken once when the screen is
        // created.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa");
        String formattedDate = dateFormat.format(new Date()).toString();
        txtcname.setText(cname);
        txtcdte.setText(formattedDate);

        // Runs after every view is bound, since the task's completion fills tbl_paymode_report.
        accessWebService_for_paymode_report();
    }

    @Override
    protected void onDestroy() {
        // A fetch may outlive the screen (rotated or closed). Its dialog is closed with the
        // screen, so the fetch's own dismiss later finds nothing to remove.
        if (pDialog6 != null) {
            pDialog6.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Snapshots the laid-out report view into a single PDF page and offers it by email. The page
     * takes the view's width and its height minus 20 px, so a 1080x1600 view yields a 1080x1580
     * page.
     */
    private void createPDF() {
        PdfDocument docu = new PdfDocument();

        View content =(View) findViewById(R.id.llsmmoth);

        int wi = content.getWidth();
        int hi = content.getHeight() - 20;

        PdfDocument.PageInfo pgin = new PdfDocument.PageInfo.Builder(wi, hi, 1).create();

        PdfDocument.Page pag = docu.startPage(pgin);

        content.draw(pag.getCanvas());

        docu.finishPage(pag);

        // A fixed file name at the root of external storage; every share replaces the last report.
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MonthwiseDetailReport.pdf";
        File filepath = new File(targetPdf);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filepath = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            filepath = new File(targetPdf);
        }


        // The stream is closed automatically. If writing fails, the document is closed and the
        // method stops before building the email.
        try (FileOutputStream fos = new FileOutputStream(filepath)) {
            docu.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            docu.close();
            return;
        }

        docu.close();

        Toast.makeText(this, "Pdf of summary report is created", Toast.LENGTH_SHORT).show();

        // The address comes from the Emailid preference; if it is empty, the chooser still opens
        // with a blank recipient.
        String toemailid = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid", toemailid);
        String subject="Bill sales detailed report of the month";
        String body = "Bill sales detailed report of the month";

        // Rebuilt from the same path as targetPdf, so it names the file just written.
        File filelocation = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MonthwiseDetailReport.pdf");

        Uri path = Uri.fromFile(filelocation);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("application/pdf");
        String to[] = {toemailid};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        // the attachment
        emailIntent.putExtra(Intent.EXTRA_STREAM, path);
        // The chooser lets the user pick the sending app each time.
        startActivity(Intent.createChooser(emailIntent, "Send Email Using"));


    }

    public void accessWebService_for_paymode_report() {
        // The server address, the hotel_id preference and the month's date go in the query string;
        // the request itself is a POST with no body.
        String ss="http://"+splash.ip_address+"/monthly_paymode_report.php?hotelid="+splash.loginPreferences.getString("hotel_id", "")+"&date="+str_date;

        new JsonReadTask_for_daywise().execute(ss);
    }
    private class JsonReadTask_for_daywise extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(see_more_monthwise_sale.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... url) {

            // A fresh client is made for each request, and finally shuts its connection manager
            // down on both success and failure.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                StringBuilder stringBuilder = inputStreamToString(inputStream);
                // Handed over through the field, not the return value: doInBackground returns
                // null, and onPostExecute does not read its argument.
                jsonResult6 = stringBuilder.toString();

            } catch (ClientProtocolException e2) {
                // Emptied on failure, so the later parse throws JSONException and shows the toast
                // instead of earlier data.
                jsonResult6 = "";
                e2.printStackTrace();
            } catch (IOException e2) {
                jsonResult6 = "";
                e2.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * Joins all lines without their line breaks into one string. An IOException part-way
         * through keeps what was read before it.
         */
        private StringBuilder inputStreamToString(InputStream inputStream) {
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            try {
                while ((rLine = reader.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }

            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // process the data

            ListDrwaer_for_bill_list();

            // Closed only after the table is rebuilt.
            pDialog6.dismiss();
        }
    }
    /**
     * Rebuilds the table from jsonResult6 each time it is called. A reply that is not a JSON
     * object, such as the empty string from a failed fetch, ends in the toast with just the header
     * row; a reply with no result array, or an empty one, hides the whole table.
     */
    public void ListDrwaer_for_bill_list() {

        tbl_paymode_report.removeAllViews();

        init();
        tbl_paymode_report.setStretchAllColumns(true);

        try {
            JSONObject jobject = new JSONObject(jsonResult6);
            JSONArray jarray = jobject.optJSONArray("result");

            if (jarray == null || jarray.length() == 0) {
                tbl_paymode_report.setVisibility(View.GONE);
            } else {

                tbl_paymode_report.setVisibility(View.VISIBLE);
                // The double total starts at zero; the float literal is widened.
                double sum = 0.0f;


                for (int i = 0; i < jarray.length(); i++) {


                    JSONObject jobject1 = jarray.getJSONObject(i);

                    PayName= (jobject1.optString("PayName"));
                    Sale = (jobject1.optString("Sale"));

                    TableRow row_data = new TableRow(getApplicationContext());
                    row_data.setPadding(0, 15, 0, 15);
                    row_data.setBackgroundResource(R.drawable.row_border);

                    // The loop index doubles as the row id for striping: rows 0, 2 and 4 get row2,
                    // and rows 1 and 3 keep row_border.
                    row_data.setId(i);

                    row_data.setGravity(Gravity.CENTER_VERTICAL);
                    if(row_data.getId()%2 == 0)
                    {
                        row_data.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txtPayName = new TextView(this);
                    txtPayName.setText("   "+PayName);
                    txtPayName.setTextColor(Color.BLACK);
                    txtPayName.setTextSize(17);
                    txtPayName.setGravity(Gravity.LEFT);
                    row_data.addView(txtPayName);

                    TextView txtSale = new TextView(this);
                    // A missing key gives an empty string, and a JSON null can arrive as the text
                    // null; either is shown and counted as 0.
                    if(Sale.equals("") || Sale.equals("null"))
                    {
                        Sale = "0";
                    }
                    // Double sum; 250.75 plus 49.25 gives 300.00 after the two-place format below.
                    try {
                        sum=sum+Double.parseDouble(Sale);
                    } catch (NumberFormatException ee) {
                    }
                    // A value that is not a number, say abc, still appears in the row but is left
                    // out of the total.
                    txtSale.setText(Sale);
                    txtSale.setTextSize(17);
                    txtSale.setTextColor(Color.BLACK);
                    txtSale.setPadding(20, 0, 0, 0);
                    txtSale.setGravity(Gravity.LEFT);
                    row_data.addView(txtSale);

                    tbl_paymode_report.addView(row_data);

                }
                // Added after every data row, so the total is always last; on this screen it uses
                // the row2 background.
                TableRow row2 = new TableRow(getApplicationContext());
                row2.setPadding(0, 10, 0, 10);
                row2.setBackgroundResource(R.drawable.row2);

                TextView tvstext = new TextView(getApplicationContext());
                tvstext.setText("TOTAL- ");
                tvstext.setTextSize(17);
                tvstext.setTextColor(Color.parseColor("#000000"));
                tvstext.setTypeface(tvstext.getTypeface(), Typeface.BOLD);
                tvstext.setGravity(Gravity.RIGHT);

                row2.addView(tvstext);

                TextView tvsum = new TextView(getApplicationContext());
                // Two decimals in the default locale; for example, a total of 1234.5 shows as
                // 1234.50.
                tvsum.setText(String.format("%.2f",sum));
                tvsum.setGravity(Gravity.LEFT);
                tvsum.setTextSize(17);
                tvsum.setPadding(20, 0, 0, 0);
                tvsum.setTextColor(Color.parseColor("#000000"));
                tvsum.setTypeface(tvsum.getTypeface(), Typeface.BOLD);
                row2.addView(tvsum);

                tbl_paymode_report.addView(row2);

            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Puts the bold Paymode and Sale header row into the table; it runs right after
     * removeAllViews, so the header stays first and appears only once.
     */
    public void init()
    {
        tbl_paymode_report.setBackgroundColor(Color.WHITE);


        {
            TableRow th_row = new TableRow(getApplicationContext());
            th_row.setPadding(0, 10, 0, 10);
            th_row.setBackgroundResource(R.drawable.row_border);

            TextView hdr_paymode = new TextView(getApplicationContext());
            hdr_paymode.setText("  Paymode    ");
            hdr_paymode.setTextColor(Color.parseColor("#000000"));
            hdr_paymode.setTypeface(hdr_paymode.getTypeface(), Typeface.BOLD);
            hdr_paymode.setTextSize(17);
            hdr_paymode.setGravity(Gravity.LEFT);
            th_row.addView(hdr_paymode);

            TextView hdr_sale = new TextView(getApplicationContext());
            hdr_sale.setText("Sale ");
            hdr_sale.setGravity(Gravity.LEFT);
            hdr_sale.setTextSize(17);
            hdr_sale.setPadding(20, 0, 0, 0);
            hdr_sale.setTextColor(Color.parseColor("#000000"));
            hdr_sale.setTypeface(hdr_sale.getTypeface(), Typeface.BOLD);
            th_row.addView(hdr_sale);

            tbl_paymode_report.addView(th_row);
        }
    }
}
