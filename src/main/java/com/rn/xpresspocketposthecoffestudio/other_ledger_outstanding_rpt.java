/*
 * Shows an outstanding-balance report for other ledgers as of a chosen date, and lets the user
 * share it as a PDF by email. On start the activity sets the date to today and fetches the ledger
 * list for the spinner. The load button sends the hotel id, the date and the selected ledger id to
 * the server and redraws the table from the reply. Each of the two AsyncTask subclasses stores its
 * raw reply in a field of the activity, and its onPostExecute then calls the matching ListDrwaer
 * method, which parses that field on the UI thread. The share button draws the table's container
 * view onto one PDF page and hands the file to a chooser.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class other_ledger_outstanding_rpt extends AppCompatActivity {
    /**
     * Ledger picker. Its adapter holds acc_list_supp, where entry 0 is "ALL" with tag "0".
     */
    Spinner spn_supp;
    Button btn_load,btn_share;
    private Calendar calendar;
    /**
     * Today's date, read once in onCreate. The date dialog opens on these values; month is
     * zero-based here, as in Calendar.
     */
    private int year, month, day;
    LinearLayout lay_date;
    TextView txt_date;
    DatePickerDialog dialogD = null;
    TableLayout tbl_report;
    /**
     * Spinner items, rebuilt by accessWebService_for_supp and then ListDrwaer_for_acc_list. Each
     * tag is the ledger id that is sent to the report query.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap_sup;
    String Amount="";
    ProgressDialog pDialog6,pDialog9;
    /**
     * Ledger id sent with the report request. It stays the empty string until the spinner reports
     * a selection.
     */
    String sel_supp_id="";
    /**
     * Raw body of the last report reply. It is set to "" when the request fails, and then parsing
     * it raises a JSONException.
     */
    String jsonResult111="";
    String LedgerName="";
    String LedgerId="";
    /**
     * Raw body of the last ledger-list reply, handled in the same way as jsonResult111.
     */
    String jsonResult99="";
    /**
     * Amount strings of the rows now shown, which are summed for the TOTAL row.
     */
    List list_sum_exp=new ArrayList();
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_ledger_outstanding_rpt);
        // Lets the activity's thread do any work without a StrictMode policy check.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The report date starts as today. showDate turns the zero-based month into a 1-based one.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tbl_report= (TableLayout) findViewById(R.id.tbl_report);
        btn_load= (Button) findViewById(R.id.btn_load);
        txt_date= (TextView) findViewById(R.id.txt_date);
        lay_date= (LinearLayout) findViewById(R.id.lay_date);
        spn_supp = (Spinner) findViewById(R.id.spn_supp);
        btn_share= (Button) findViewById(R.id.btn_share);

        spn_supp.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // The tag must hold an integer string. Parsing it and formatting it again
                        // normalises it, so a tag of "007" is sent as "7", and "ALL" sends "0".
                        StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);

                        int supp_id=Integer.parseInt(s.tag.toString());

                        sel_supp_id=Integer.toString(supp_id);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }
        );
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

        // Writes the default date into txt_date before any load, because
        // accessWebService_for_ac_bal reads the date straight from that view.
        showDate(year, month+1, day);
        // Starts filling the spinner. Until that request ends, the spinner has no adapter.
        accessWebService_for_supp();
    }

    /**
     * Renders the on-screen report to a one-page PDF, saves it in the app's files directory and
     * offers it through an ACTION_SEND chooser addressed to the stored email.
     */
    private void createPDF() {
        PdfDocument document = new PdfDocument();
        View content = (View) findViewById(R.id.llbtbl);
        // The page is 20 pixels shorter than the container, so the bottom 20 pixels of the view
        // fall outside the page.
        int height = content.getHeight()-20;
        if (height <= 0) {                    // no report loaded yet: no page to draw
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        int width = content.getWidth();

        // The page size in PDF points equals the view size in pixels, so a 1080×1800 view gives a
        // 1080×1780 page.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        // Draws the whole view hierarchy as it now appears, so the PDF holds whatever table was
        // last loaded.
        content.draw(page.getCanvas());

        document.finishPage(page);

        // kept in the app's own files, which the mail app reads through the FileProvider
        String targetPdf = getFilesDir().getAbsolutePath() + "/other_ledger_outstanding_report.pdf";
        File filePath = new File(targetPdf);
        // Overwrites the same file on each share. try-with-resources closes the stream before the
        // document is closed.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }

        document.close();

        // The recipient is read from the login preferences; when it is missing it is the empty
        // string.
        String email = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid", email);

        // The authority must match the provider declared in the manifest as package name plus
        // ".provider", or getUriForFile throws IllegalArgumentException.
        final Uri fileuri = FileProvider.getUriForFile(this, getPackageName() + ".provider", filePath);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Other Ledger Outstanding");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Other Ledger Outstanding");
        sharingIntent.setType("application/pdf");
        sharingIntent.putExtra(Intent.EXTRA_STREAM,fileuri);
        // Without this flag, the receiving app cannot open the content URI.
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(sharingIntent, "Send Email Using"));
    }

    /**
     * Builds the report URL from the stored hotel id, the date text shown on screen in
     * day-month-year form and sel_supp_id, then starts the fetch. The table is redrawn only after
     * the reply arrives.
     */
    public void accessWebService_for_ac_bal() {
        // Clears the old amounts now so that they cannot count toward the next total.
        // ListDrwaer_for_exp_list clears them again before it adds new ones.
        list_sum_exp.clear();
        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        String todate=txt_date.getText().toString().trim() ;
        String urlString = "http://"+splash.ip_address+"/get_other_ledger_outstanding.php?hotel_id=" + hotel_id + "&todate=" + todate + "&supp_id=" + sel_supp_id;
        Log.d("getlist", urlString);
        new JsonReadTask_for_exp_List().execute(urlString);
    }

    /**
     * Rebuilds the table from jsonResult111: a header, one row per result entry with its serial
     * number, ledger name and amount, then a bold TOTAL row. If "result" is missing or empty, only
     * the header stays.
     */
    public void ListDrwaer_for_exp_list() {
        tbl_report.removeAllViews();
        init();
        tbl_report.setStretchAllColumns(true);
        try {
            // When the request failed, jsonResult111 is "". That fails here and shows the toast,
            // leaving only the header row.
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");
            if (jsonArray == null || jsonArray.length() == 0) {
                list_sum_exp.clear();
            } else {
                list_sum_exp.clear();
                tbl_report.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonChildNode = jsonArray.getJSONObject(i);

                    LedgerName = jsonChildNode.optString("LedgerName");
                    Amount = jsonChildNode.optString("Amount");
                    list_sum_exp.add(Amount);
                    final TableRow tbrow = new TableRow(this);
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the zero-based index, and it also drives the striping below.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    // Even ids get the row2 background, so serial numbers 1, 3, 5 are striped and
                    // 2, 4 keep row_border.
                    if ((tbrow.getId() % 2) == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }
                    TextView txtdrp = new TextView(this);
                    txtdrp.setText("" + (i + 1));
                    txtdrp.setTextColor(Color.BLACK);
                    txtdrp.setGravity(Gravity.CENTER);
                    tbrow.addView(txtdrp);


                    TextView lbl1 = new TextView(this);
                    lbl1.setText(LedgerName + "    ");
                    lbl1.setTextColor(Color.BLACK);
                    lbl1.setGravity(Gravity.LEFT);
                    tbrow.addView(lbl1);

                    TextView lbl2 = new TextView(this);
                    lbl2.setText(Amount + "  ");
                    lbl2.setTextColor(Color.BLACK);
                    lbl2.setGravity(Gravity.LEFT);
                    tbrow.addView(lbl2);


                    tbl_report.addView(tbrow);

                }
                // Summary row. Its second setBackgroundResource replaces the first, so it always
                // uses row2.
                final TableRow tbrow = new TableRow(this);
                tbrow.setPadding(0, 15, 0, 15);
                tbrow.setBackgroundResource(R.drawable.row_border);
                tbrow.setGravity(Gravity.CENTER_VERTICAL);
                tbrow.setBackgroundResource(R.drawable.row2);


                TextView txtde = new TextView(this);
                txtde.setText("");
                txtde.setTextColor(Color.BLACK);
                txtde.setGravity(Gravity.CENTER);
                tbrow.addView(txtde);

                TextView t = new TextView(this);
                t.setText("TOTAL:  ");
                t.setTextColor(Color.BLACK);
                t.setGravity(Gravity.RIGHT);
                t.setTypeface(t.getTypeface(), Typeface.BOLD);
                tbrow.addView(t);


                // Amounts that do not parse are skipped. For example, "100", "abc" and "25.5" give
                // 125.5, which is shown as 125.50.
                double sum = 0;
                for (int j = 0; j < list_sum_exp.size(); j++) {
                    try {
                        sum = sum + Double.parseDouble(list_sum_exp.get(j).toString().trim());
                    } catch (NumberFormatException ee) {
                    }
                }
                // Uses the default locale, so the decimal separator follows the device settings.
                String str_total = String.format("%.2f", sum);

                TextView txtc = new TextView(this);
                txtc.setText(str_total);
                txtc.setTextColor(Color.BLACK);
                txtc.setGravity(Gravity.LEFT);
                txtc.setTypeface(txtc.getTypeface(), Typeface.BOLD);
                tbrow.addView(txtc);

                tbl_report.addView(tbrow);

            }
        }  catch (JSONException e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adds the bold header row. Its three columns line up with the serial, name and amount cells
     * of each data row.
     */
    public void init()
    {
        tbl_report.setBackgroundColor(Color.WHITE);
        final TableRow tbrow0 = new TableRow(this);
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);


        TextView lbl2 = new TextView(this);
        lbl2.setText(" No  ");
        lbl2.setTextColor(Color.parseColor("#000000"));
        lbl2.setTypeface(lbl2.getTypeface(), Typeface.BOLD);
        lbl2.setGravity(Gravity.CENTER);
        tbrow0.addView(lbl2);

        TextView lbl3 = new TextView(this);
        lbl3.setText("Supplier  ");
        lbl3.setGravity(Gravity.LEFT);
        lbl3.setTextColor(Color.parseColor("#000000"));
        lbl3.setTypeface(lbl3.getTypeface(), Typeface.BOLD);
        tbrow0.addView(lbl3);

        TextView lbl4 = new TextView(this);
        lbl4.setText("Outstanding   ");
        lbl4.setGravity(Gravity.LEFT);
        lbl4.setTextColor(Color.parseColor("#000000"));
        lbl4.setTypeface(lbl4.getTypeface(), Typeface.BOLD);
        tbrow0.addView(lbl4);

        tbl_report.addView(tbrow0);
    }

    /**
     * Resets the list to just the "ALL" entry, tagged "0", then requests the ledgers for the
     * stored hotel id.
     */
    public void accessWebService_for_supp() {
        acc_list_supp.clear();
        acc_list_supp.add(0, new StringWithTag("ALL", "0",""));
        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        String urlString = "http://"+splash.ip_address+"/get_other_ledger_spn.php?hotel_id="+ hotel_id;
        Log.d("getlist", urlString);
        new JsonReadTask_for_acc_List().execute(urlString);
    }

    /**
     * Appends one spinner entry per ledger after "ALL". Each entry shows LedgerName and is tagged
     * with LedgerId.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");

            // With no ledgers, no adapter is set, so the spinner keeps whatever adapter it had
            // before, which is none on first load.
            if (jsonArray == null || jsonArray.length() == 0) {


            } else {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonChildNode = jsonArray.getJSONObject(i);

                    LedgerId = jsonChildNode.optString("LedgerId");
                    LedgerName = jsonChildNode.optString("LedgerName");
                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId, ""));
                }


                // A new adapter is set each time, which resets the spinner to its first entry.
                adap_sup = new ArrayAdapter<StringWithTag>(
                        this, R.layout.spinner_item,  acc_list_supp);
                spn_supp.setAdapter(adap_sup);




            }
        } catch (JSONException e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    public void setDate(View view) {
        // The activity keeps the dialog that onCreateDialog returns for id 999 and shows that same
        // instance on later calls.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                // Opens on the date read in onCreate. The fields are not updated when a date is
                // picked.
                dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
                return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int selYear, int selMonth, int selDay) {
                    // picker months are zero-based
                    showDate(selYear, selMonth + 1, selDay);
                }
            };

    /**
     * Formats the date as day-month-year with no zero padding. This text is sent to the server as
     * is.
     */
    private void showDate(int year, int month, int day) {
        txt_date.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }


    //asynch
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks input until onPostExecute dismisses it.
            pDialog9 = new ProgressDialog(other_ledger_outstanding_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }


        /**
         * Sends a POST with the query in the URL and stores the joined body in jsonResult111. The
         * return value is unused, because onPostExecute reads the field instead.
         */
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                jsonResult111 = inputStreamToString(content).toString();

            } catch (ClientProtocolException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } finally {
                // Releases the client's connections whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;

        }

        /**
         * Joins all lines with no separator, which is enough for JSON. An IOException in the
         * middle of reading keeps the text read so far.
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

            // Runs on the UI thread after doInBackground has set jsonResult111.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();

        }

    }

    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown while the ledger list loads.
            pDialog6 = new ProgressDialog(other_ledger_outstanding_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }


        /**
         * Same request flow as the report task, but the result goes to jsonResult99.
         */
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                jsonResult99 = inputStreamToString(content).toString();

            } catch (ClientProtocolException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;

        }

        /**
         * Same line joining as the report task's reader.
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

            // Fills the spinner from jsonResult99, then closes the progress dialog.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();

        }

    }
}
