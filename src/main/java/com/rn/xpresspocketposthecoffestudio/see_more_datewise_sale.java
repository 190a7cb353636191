/*
 * Shows one day's sale broken down by payment mode and can email that screen as a PDF. onCreate
 * fills in the date and sale passed in the Intent, stamps the display name and the current time,
 * then starts JsonReadTask_for_daywise. That task fetches the day's report on a background thread
 * and leaves the reply in the shared field jsonResult6. onPostExecute then calls
 * ListDrwaer_for_bill_list on the UI thread, which clears the table, has init add the header row,
 * and adds one row per payment mode plus a bold total. createPDF draws the laid-out report view
 * into a one-page PDF on external storage and hands it to an email chooser.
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

public class see_more_datewise_sale extends AppCompatActivity {

    TextView txt_date, txt_sale,txtcb,txtdt;

    Button btn_reg_cls,btn_smdwrpt;
    /**
     * jsonResult6 carries the raw server reply from doInBackground to ListDrwaer_for_bill_list,
     * and it is reset to empty whenever the fetch fails.
     */
    String str_sale = "",jsonResult6 = "";
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it is not cancelable, so the user
     * waits until the table is built.
     */
    ProgressDialog pDialog6;
    String str_date = "";
    TableLayout tbl_paymode_report;
    /**
     * These hold the current row's values only while ListDrwaer_for_bill_list loops, and each pass
     * overwrites them.
     */
    String PayName = "", Sale ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_more_datewise_sale);

        Intent intent=getIntent();
        // If an extra is absent, getStringExtra returns null: the concatenation below then shows "
        // null", and the fetch URL sends date=null.
        str_date=intent.getStringExtra("date");
        str_sale=intent.getStringExtra("sale");

        txt_date=(TextView) findViewById(R.id.txt_date);
        txt_sale=(TextView) findViewById(R.id.txt_sale);
        txtcb=(TextView) findViewById(R.id.tvcnam);
        txtdt=(TextView) findViewById(R.id.tvcbdat);
        txt_date.setText("  "+str_date);
        txt_sale.setText(str_sale);

        btn_reg_cls=(Button) findViewById(R.id.btn_reg_cls);
        btn_smdwrpt=(Button) findViewById(R.id.btn_sharedayrpt);
        tbl_paymode_report=(TableLayout) findViewById(R.id.tbl_paymode_report);




        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String cname=splash.loginPreferences.getString("display_nm", "");
        // hh is a 12-hour clock, aa the AM/PM marker and S the milliseconds; the stamp is taken
        // once, when the screen is created.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa");
        String formattedDate = dateFormat.format(new Date()).toString();
        txtcb.setText(cname);
        txtdt.setText(formattedDate);

        btn_smdwrpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPDF();
            }
        });

        // Started last, after tbl_paymode_report is bound, because onPostExecute draws into that
        // table.
        accessWebService_for_paymode_report();


    }

    /**
     * Renders the on-screen report into a PDF and opens an email chooser with it attached. The
     * page size comes from the view's current size, less 20 px at the bottom, so a 720x1300 view
     * gives a 720x1280 page; the view draws itself onto the page canvas at that size.
     */
    private void createPDF() {
        PdfDocument docu = new PdfDocument();

        View content =(View) findViewById(R.id.llsmdsrpt);

        int wi = content.getWidth();
        int hi = content.getHeight() - 20;

        PdfDocument.PageInfo pgin = new PdfDocument.PageInfo.Builder(wi, hi, 1).create();

        PdfDocument.Page pag = docu.startPage(pgin);

        content.draw(pag.getCanvas());

        docu.finishPage(pag);

        // Written to the root of external storage under a fixed name, so each share overwrites the
        // previous file.
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DatewiseDetailReport.pdf";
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


        // try-with-resources closes the stream. On a write error the document is closed and the
        // method returns before any email is prepared.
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

        // The recipient comes from the stored Emailid preference; an empty value still opens the
        // chooser, with an empty address.
        String toemailid = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid", toemailid);
        String subject="Bill sales detailed report of the day";
        String body = "Bill sales detailed report of the day";

        // This is the same path as targetPdf, built again so the attachment points at the file
        // just written.
        File filelocation = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DatewiseDetailReport.pdf");

        Uri path = Uri.fromFile(filelocation);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("application/pdf");
        String to[] = {toemailid};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        // the attachment
        emailIntent.putExtra(Intent.EXTRA_STREAM, path);

        startActivity(Intent.createChooser(emailIntent, "Send Email Using"));


    }



    /**
     * Builds the report URL from splash.ip_address, the hotel_id preference and this screen's
     * date, then runs the fetch. Both parameters travel in the query string, and the request goes
     * out as a POST with no body.
     */
    public void accessWebService_for_paymode_report() {

        String cid = splash.loginPreferences.getString("hotel_id", "");

        String ss="http://"+splash.ip_address+"/daywise_paymode_report.php?hotelid="+cid+"&date="+str_date;

        new JsonReadTask_for_daywise().execute(ss);
    }
    // async task to get all data from server
    private class JsonReadTask_for_daywise extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(see_more_datewise_sale.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... url) {

            // A new client is made for each fetch, and its connection manager is shut down in
            // finally whether or not the request succeeded.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                StringBuilder stringBuilder = inputStreamToString(inputStream);
                // The reply goes into the shared field rather than the return value:
                // doInBackground returns null, and onPostExecute ignores its argument.
                jsonResult6 = stringBuilder.toString();

            } catch (ClientProtocolException e2) {
                // On failure the field is emptied, so parsing it later throws JSONException and
                // shows the toast instead of reusing an earlier reply.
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
         * readLine drops line breaks, so a reply spread over several lines is joined into one
         * string. An IOException mid-read returns whatever was read so far.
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

            // Dismissed after the table is built, so the dialog covers the whole refresh.
            pDialog6.dismiss();
        }
    }
    /**
     * Rebuilds the table from jsonResult6 on every call. An unparsable reply, including the empty
     * string left by a failed fetch, ends in the toast with only the header row present; a reply
     * whose result array is missing or empty hides the table, header included.
     */
    public void ListDrwaer_for_bill_list() {

        tbl_paymode_report.removeAllViews();

        init();
        tbl_paymode_report.setStretchAllColumns(true);

        try {
            JSONObject jobject = new JSONObject(jsonResult6);
            JSONArray jarray = jobject.optJSONArray("result");
            // A missing or non-array result key is treated as zero rows.
            if (jarray == null) {
                jarray = new JSONArray();
            }

            if (jarray.length() == 0) {
                tbl_paymode_report.setVisibility(View.GONE);
            } else {

                tbl_paymode_report.setVisibility(View.VISIBLE);
                double sum = 0.0f;


                for (int i = 0; i < jarray.length(); i++) {


                    JSONObject jobject1 = jarray.getJSONObject(i);

                    PayName= (jobject1.optString("PayName"));
                    Sale = (jobject1.optString("Sale"));

                    TableRow row_data = new TableRow(getApplicationContext());
                    row_data.setPadding(0, 15, 0, 15);
                    row_data.setBackgroundResource(R.drawable.row_border);

                    // The row id is the loop index and only drives the striping: even indexes (0,
                    // 2, 4) switch to the row2 background, and odd ones keep row_border.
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
                    // optString returns an empty string for a missing key, and a JSON null comes
                    // through as the text null; both are shown and summed as 0.
                    if(Sale.equals("") || Sale.equals("null"))
                    {
                        Sale = "0";
                    }
                    // Summed as double; Sale values 120.5 and 80 total 200.50 once formatted to two
                    // places below.
                    try {
                        sum=sum+Double.parseDouble(Sale);
                    } catch (NumberFormatException ee) {
                    }
                    // A non-numeric Sale such as abc is still displayed as sent but adds nothing
                    // to the total.
                    txtSale.setText(Sale);
                    txtSale.setTextSize(17);
                    txtSale.setTextColor(Color.BLACK);
                    txtSale.setPadding(20, 0, 0, 0);
                    txtSale.setGravity(Gravity.LEFT);
                    row_data.addView(txtSale);

                    tbl_paymode_report.addView(row_data);

                }
                // The total row is added after the loop, so it is always last; on this screen it
                // keeps the row_border background.
                TableRow row2 = new TableRow(getApplicationContext());
                row2.setPadding(0, 10, 0, 10);
                row2.setBackgroundResource(R.drawable.row_border);

                TextView tvstext = new TextView(getApplicationContext());
                tvstext.setText("TOTAL- ");
                tvstext.setTextSize(17);
                tvstext.setTextColor(Color.parseColor("#000000"));
                tvstext.setTypeface(tvstext.getTypeface(), Typeface.BOLD);
                tvstext.setGravity(Gravity.RIGHT);

                row2.addView(tvstext);

                TextView tvsum = new TextView(getApplicationContext());
                // %.2f rounds to two decimals using the device's default locale, so the decimal
                // separator follows that locale.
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
     * Adds the bold Paymode and Sale header row. Because it is called right after removeAllViews,
     * the header is always the table's first row and is not repeated on a refresh.
     */
    public void init()
    {
        tbl_paymode_report.setBackgroundColor(Color.WHITE);


        {
            TableRow th_row = new TableRow(getApplicationContext());
            th_row.setPadding(0, 10, 0, 10);
            th_row.setBackgroundResource(R.drawable.row_border);

            TextView txt_head_paymode = new TextView(getApplicationContext());
            txt_head_paymode.setText("  Paymode    ");
            txt_head_paymode.setTextColor(Color.parseColor("#000000"));
            txt_head_paymode.setTypeface(txt_head_paymode.getTypeface(), Typeface.BOLD);
            txt_head_paymode.setTextSize(17);
            txt_head_paymode.setGravity(Gravity.LEFT);
            th_row.addView(txt_head_paymode);

            TextView txt_head_sale = new TextView(getApplicationContext());
            txt_head_sale.setText("Sale ");
            txt_head_sale.setGravity(Gravity.LEFT);
            txt_head_sale.setTextSize(17);
            txt_head_sale.setPadding(20, 0, 0, 0);
            txt_head_sale.setTextColor(Color.parseColor("#000000"));
            txt_head_sale.setTypeface(txt_head_sale.getTypeface(), Typeface.BOLD);
            th_row.addView(txt_head_sale);

            tbl_paymode_report.addView(th_row);
        }
    }
}
