/*
 * Shows a supplier outstanding report as of a chosen date and can share it as a PDF. onCreate puts
 * today's date in the date text and starts a background fetch that fills the supplier spinner. The
 * Load button sends the hotel id, the date text and the selected supplier id to the server, then
 * redraws the table from the reply. Each AsyncTask stores its raw reply in a field (jsonResult99
 * or jsonResult111), and its onPostExecute parses that field, so parsing runs only after the
 * download finishes. The share button renders the on-screen report view into a one-page PDF on
 * external storage and offers it to an email app.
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
import java.lang.reflect.Method;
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

public class supp_outstanding_rpt extends AppCompatActivity
{
    TableLayout tbl_report;
    Button btn_load,btn_share;
    TextView txt_date;
    LinearLayout lay_date;
    /**
     * Receives the picked date and adds one to the 0-based picker month before showDate formats
     * it. Only the displayed text changes; the year, month and day fields keep the values set in
     * onCreate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker picker, int selYear, int selMonth, int selDay) {
            showDate(selYear, selMonth+1, selDay);
        }
    };
    /**
     * Holds the creation-time date, used both for the initial text and as the picker's starting
     * date.
     */
    private Calendar calendar;
    private int year, month, day;
    Spinner spn_supp;
    DatePickerDialog dialogD=null;
    ProgressDialog pDialog6,pDialog9;
    /**
     * Spinner items; index 0 is the ALL entry with tag "0", added before each supplier fetch and
     * ahead of the fetched suppliers.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    /**
     * sel_supp_id stays empty until the spinner reports a selection; jsonResult111 holds the raw
     * report reply, or an empty string after a network error.
     */
    String  Amount="", sel_supp_id = "",jsonResult111="";
    ArrayAdapter<StringWithTag> adap_sup;
    Toolbar toolbar;
    /**
     * LedgerName and LedgerId are overwritten for each JSON row, so after a loop they hold only
     * the last row; jsonResult99 holds the raw supplier-list reply.
     */
    String LedgerName = "",LedgerId = "",jsonResult99="";
    /**
     * Amount strings of the current report, kept so the TOTAL row can be summed after the rows are
     * built.
     */
    List list_sum_exp=new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supp_outstanding_rpt);
        // Lets work on the main thread reach disk and network without StrictMode penalties for
        // this process.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // The toolbar's up arrow simply finishes the activity.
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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                // The tag is parsed to int and back, so a tag "007" becomes "7"; a non-numeric tag
                // would throw NumberFormatException here.
                int selval = Integer.parseInt(s.tag.toString());
                sel_supp_id = Integer.toString(selval);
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
                setDate(v); // Show the DatePickerDialog
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_ac_bal();
            }
        });
        // Calendar months are 0-based, hence the +1 for display.
        showDate(year, month+1, day); // Set the current date into textview
        // The spinner stays empty until this fetch's reply is parsed.
        accessWebService_for_supp();
    }

    /**
     * Renders the current report view into a PDF and hands it to an email chooser. It needs a
     * laid-out view, because the page size comes from the view's measured width and height.
     */
    private void createPDF()
    {
        // create a new document
        PdfDocument document = new PdfDocument();

        // crate a page description
        View content  =  findViewById(R.id.llbtbl);
        // The page uses the view's pixel size as PDF points, minus 20 in height. A 1080 by 1600
        // view gives a 1080 by 1580 page, so the drawing's bottom 20 rows fall outside it.
        PdfDocument.PageInfo pageInfo = new  PdfDocument.PageInfo.Builder(content.getWidth(),content.getHeight()-20, 1).create();

        // start a page
        PdfDocument.Page page = document.startPage(pageInfo);

        // Draws the whole view hierarchy, table rows included, onto the page canvas as it is
        // currently shown.
        content.draw(page.getCanvas());

        // finish the page
        document.finishPage(page);

        // write the document content
        String targetPath = Environment.getExternalStorageDirectory()+"/supplier_outstanding_report.pdf";
        File filePath = new File(targetPath);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath = new File(targetPath);
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            filePath = new File(targetPath);
        }
        // The file name is fixed, so each export overwrites the last one. On a write error the
        // document is closed, a toast is shown and nothing is shared.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            document.writeTo(fos);
        }
        catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        // close the document
        document.close();

        // The recipient defaults to an empty string when no Emailid is stored.
        String emailid = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid",emailid);
        File file = Environment.getExternalStorageDirectory();
        // Rebuilds the same path as targetPath for the attachment Uri.
        String filepath = file.getAbsolutePath() + "/supplier_outstanding_report.pdf";
        File file1 = new File(filepath);
        Uri fileuri = Uri.fromFile(file1);
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{emailid});

        i.putExtra(Intent.EXTRA_SUBJECT, "Supplier Outstanding");

        i.putExtra(Intent.EXTRA_TEXT, "Supplier Outstanding");

        i.setType("application/pdf");
        i.putExtra(Intent.EXTRA_STREAM, fileuri);
        startActivity(Intent.createChooser(i, "Send Email Using"));
    }

    /**
     * Builds the report URL from the stored hotel_id, the date text exactly as shown and
     * sel_supp_id, e.g. ...get_supplier_outstanding.php?hotel_id=3&todate=7-1-<year>&supp_id=0.
     * list_sum_exp is cleared first, so old amounts never reach a new total even if the reply
     * fails.
     */
    public void accessWebService_for_ac_bal()
    {
        list_sum_exp.clear();
        String Hotel_Id =splash.loginPreferences.getString("hotel_id", "");
        String todate = txt_date.getText().toString().trim();
        String URL2 = "http://" +splash.ip_address+"/get_supplier_outstanding.php?hotel_id"+"="+Hotel_Id+"&"+"todate"+"="+todate
                +"&"+"supp_id"+"="+sel_supp_id;
        Log.d("getlist",URL2);
        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[] { URL2 });
    }

    /**
     * Downloads the report on a background thread while a non-cancelable progress dialog blocks
     * input. The reply goes into jsonResult111; the task result itself is always null.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(supp_outstanding_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Reads the whole body. Either caught exception leaves an empty string, which
                // later makes JSON parsing throw and show the error toast.
                jsonResult111 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e)
            {
                jsonResult111 = "";
                e.printStackTrace();

            } catch (IOException e) {
                jsonResult111 = "";
                e.printStackTrace();
            }
            finally
            {
                // Each call creates its own client, and shutting down its connection manager
                // releases that client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins lines without separators, so line breaks in the reply are dropped. A read error
         * mid-stream returns whatever was read up to that point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e)
            {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the UI thread after doInBackground, so jsonResult111 is already set; the
            // dialog is dismissed only after the table is redrawn.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }

    // Fills the report table with one row per supplier and a total row
    public void ListDrwaer_for_exp_list()
    {
        // The header row from init is added before parsing, so an empty or failed reply still
        // leaves a table showing just the header.
        tbl_report.removeAllViews();
        init();

        tbl_report.setStretchAllColumns(true);
        try
        {
            JSONObject jsonResponse;
            // An empty jsonResult111 throws JSONException here, which is caught at the end with a
            // toast.
            jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing or empty result array adds neither data rows nor a TOTAL row.
            if (jsonMainNode == null || jsonMainNode.length() == 0)
            {
                list_sum_exp.clear();
            }
            else
            {
                list_sum_exp.clear();
                tbl_report.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    LedgerName = jsonChildNode.optString("LedgerName");
                    Amount = jsonChildNode.optString("Amount");
                    // The raw string is kept so the total can be summed after the loop.
                    list_sum_exp.add(Amount);
                    TableRow fillrow = new TableRow(this);
                    fillrow.setPadding(0, 15, 0, 15);
                    fillrow.setBackgroundResource(R.drawable.row_border);
                    // The row id equals the 0-based index, and even ids swap row_border for row2.
                    // So the 1st, 3rd and 5th displayed rows get the row2 background.
                    fillrow.setId(i);

                    fillrow.setGravity(Gravity.CENTER_VERTICAL);
                    if((fillrow.getId())%2==0)
                    {
                        fillrow.setBackgroundResource(R.drawable.row2);
                    }
                    TextView number = new TextView(this);
                    // The serial number shown is 1-based.
                    number.setText(""+(i+1));
                    number.setTextColor(Color.BLACK);
                    number.setGravity(Gravity.CENTER);
                    fillrow.addView(number);


                    TextView ledgerText = new TextView(this);
                    ledgerText.setText(LedgerName+"    ");
                    ledgerText.setTextColor(Color.BLACK);
                    ledgerText.setGravity(Gravity.LEFT);
                    fillrow.addView(ledgerText);


                    TextView amountText = new TextView(this);
                    amountText.setText(Amount+"  ");
                    amountText.setTextColor(Color.BLACK);
                    amountText.setGravity(Gravity.LEFT);
                    fillrow.addView(amountText);

                    tbl_report.addView(fillrow);
                }
                // The TOTAL row puts its label in the Supplier column and the sum under the
                // Outstanding amounts.
                TableRow tableFillrow = new TableRow(this);
                tableFillrow.setPadding(0, 15, 0, 15);
                tableFillrow.setBackgroundResource(R.drawable.row_border);

                tableFillrow.setGravity(Gravity.CENTER_VERTICAL);
                tableFillrow.setBackgroundResource(R.drawable.row2);
                TextView blankText = new TextView(this);
                blankText.setText("");
                blankText.setTextColor(Color.BLACK);
                blankText.setGravity(Gravity.CENTER);
                tableFillrow.addView(blankText);


                TextView totalLabel = new TextView(this);
                totalLabel.setText("TOTAL:"+"  ");
                totalLabel.setTextColor(Color.BLACK);
                totalLabel.setGravity(Gravity.RIGHT);
                totalLabel.setTypeface(totalLabel.getTypeface(),Typeface.BOLD);
                tableFillrow.addView(totalLabel);
                // Unparsable amounts are skipped rather than failing the report. For example,
                // "120.5", "30" and "" sum to 150.5, shown as 150.50.
                double sum=0;
                for(int i=0;i<list_sum_exp.size();i++)
                {
                    try {
                        sum+=Double.parseDouble(list_sum_exp.get(i).toString().trim());
                    } catch (NumberFormatException ee) {
                    }
                }
                // Formats with the default locale, so the decimal separator follows the device
                // setting.
                String finalsum=String.format("%.2f", sum);


                TextView totalValue = new TextView(this);
                totalValue.setText(finalsum+"");
                totalValue.setTextColor(Color.BLACK);
                totalValue.setGravity(Gravity.LEFT);
                totalValue.setTypeface(totalValue.getTypeface(),Typeface.BOLD);
                tableFillrow.addView(totalValue);

                tbl_report.addView(tableFillrow);

            }
        }
        catch (JSONException e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Adds the bold header row; its column order No, Supplier, Outstanding matches the cells added
     * for each data row.
     */
    public void init()
    {
        tbl_report.setBackgroundColor(Color.WHITE);
        TableRow rowTitle = new TableRow(this);
        rowTitle.setPadding(0, 10, 0, 10);
        rowTitle.setBackgroundResource(R.drawable.row_border);
        TextView noHeader = new TextView(this);
        noHeader.setText(" No  ");
        noHeader.setTextColor(Color.parseColor("#000000"));
        noHeader.setTypeface(noHeader.getTypeface(), Typeface.BOLD);
        noHeader.setGravity(Gravity.CENTER);
        rowTitle.addView(noHeader);
        TextView supplierHeader = new TextView(this);
        supplierHeader.setText("Supplier  ");
        supplierHeader.setGravity(Gravity.LEFT);
        supplierHeader.setTextColor(Color.parseColor("#000000"));
        supplierHeader.setTypeface(supplierHeader.getTypeface(), Typeface.BOLD);
        rowTitle.addView(supplierHeader);

        TextView outstandingHeader = new TextView(this);
        outstandingHeader.setText("Outstanding   ");
        outstandingHeader.setGravity(Gravity.LEFT);
        outstandingHeader.setTextColor(Color.parseColor("#000000"));
        outstandingHeader.setTypeface(outstandingHeader.getTypeface(), Typeface.BOLD);
        rowTitle.addView(outstandingHeader);
        tbl_report.addView(rowTitle);
    }

    /**
     * Resets the list to the single ALL entry before fetching, so repeated calls don't duplicate
     * suppliers.
     */
    public void accessWebService_for_supp()
    {
        acc_list_supp.clear();
        acc_list_supp.add(new StringWithTag("ALL","0",""));
        String Hotel_Id =splash.loginPreferences.getString("hotel_id", "");
        String URL2 ="http://"+splash.ip_address+"/get_suppliers_spn.php?hotel_id"+"="+Hotel_Id;
        Log.d("getlist",URL2);
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[] { URL2 });
    }

    /**
     * Follows the same pattern as JsonReadTask_for_exp_List, but stores the reply in jsonResult99
     * and uses its own dialog pDialog6.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(supp_outstanding_rpt.this);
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
                jsonResult99 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResult99 = "";
                e.printStackTrace();

            } catch (IOException e) {
                jsonResult99 = "";
                e.printStackTrace();
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result)
        {
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    // Adds the loaded suppliers to the spinner
    public void ListDrwaer_for_acc_list() {

        try
        {
            JSONObject jsonResponse;
            jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A new adapter is set only when at least one supplier arrives; otherwise the spinner
            // keeps whatever adapter it already had.
            if(jsonMainNode!=null && jsonMainNode.length()!=0)
            {
                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // Each LedgerId becomes the item tag that onItemSelected parses into
                    // sel_supp_id.
                    LedgerId = jsonChildNode.optString("LedgerId").toString();
                    LedgerName = jsonChildNode.optString("LedgerName").toString();
                    acc_list_supp.add(new StringWithTag(LedgerName,LedgerId,""));
                }
                adap_sup = new ArrayAdapter<StringWithTag>(supp_outstanding_rpt.this, R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);
            }
        }
        catch (JSONException e)
        {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    public void setDate(View view) {
        // The id 999 ties this call to the matching branch in onCreateDialog; showDialog creates
        // the dialog on first use and reuses it on later taps.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD= new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    /**
     * Formats as day-month-year without zero padding, e.g. day 7 of month 1 gives 7-1-<year>. This
     * exact text is sent as todate.
     */
    private void showDate(int year, int month, int day) {
        txt_date.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }
}
