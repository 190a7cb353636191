/*
 * Builds an account balance report screen. On start it fills an account spinner from one web call.
 * On load it requests balances for the chosen account up to the picked date and draws them as
 * table rows, followed by a totals row. Two AsyncTasks store raw JSON in the shared fields
 * jsonResult99 and jsonResult111, and each task's onPostExecute calls the matching drawer method,
 * which parses that field on the UI thread. The spinner sets sel_ac_id and the date dialog writes
 * txt_date; both are read when the balance URL is built. The share button turns the table view
 * into a one-page PDF and offers it through an email chooser.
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

public class account_balance_rpt extends AppCompatActivity {
    Toolbar toolbar;
    Button btn_load, btn_share;
    ProgressDialog pDialog9,pDialog6;
    TableLayout tbl_report;
    /**
     * State shared between methods. sel_ac_id stays empty until the spinner reports a selection.
     * jsonResult111 and jsonResult99 carry response bodies from the two background tasks to their
     * drawers. LedgerName and LedgerId are overwritten by each parsed row.
     */
    String Amount = "", sel_ac_id = "", jsonResult111 = "", LedgerName = "",LedgerId="",jsonResult99="";
    ArrayAdapter<StringWithTag> adap_sup;
    /**
     * Raw list of the Amount strings of the current report, kept so the totals row can sum them
     * after the row loop; it is cleared before each request and again on each redraw.
     */
    List list_sum_exp = new ArrayList();
    /**
     * Spinner items; the first entry is the "ALL" choice with tag "0", added before the account
     * list is fetched, and fetched accounts are appended after it.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    Spinner spn_supp;
    /**
     * year, month and day hold today's date, with month zero-based as Calendar returns it; they
     * seed the picker dialog and are not updated afterwards in the code shown.
     */
    private int year;
    private int month;
    private int day;
    DatePickerDialog dialogD = null;
    private Calendar calendar;
    TextView txt_date;
    LinearLayout lay_date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance_rpt);
        // Replaces the main thread's StrictMode policy with one that permits everything, so disk
        // or network work on that thread is not flagged.
        android.os.StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        android.os.StrictMode.setThreadPolicy(policy);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tbl_report = (TableLayout) findViewById(R.id.tbl_report);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_share = (Button) findViewById(R.id.btn_share);
        txt_date = (TextView) findViewById(R.id.txt_date);
        lay_date = (LinearLayout) findViewById(R.id.lay_date);
        spn_supp = (Spinner) findViewById(R.id.spn_supp);

        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(
                    AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Every spinner item is a StringWithTag whose tag must parse as an integer, or
                // parseInt throws. The round trip through int normalizes the text, e.g. tag "07"
                // becomes 7 and then "7".
                StringWithTag swt = (StringWithTag) parentView.getItemAtPosition(position);
                int ac_id = Integer.parseInt(swt.tag.toString());
                sel_ac_id = Integer.toString(ac_id);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onClick(View v) {
                createPDF();

            }
        });
        lay_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(view);
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_ac_bal();
            }
        });
        // month + 1 turns Calendar's zero-based month into the shown month, e.g. MONTH 0 becomes
        // 1; the account list request starts only after the date text is set.
        showDate(year, month + 1, day);
        accessWebService_for_supp();
    }

    /**
     * Draws the view llbtbl onto a single PDF page sized to that view, writes it to
     * account_bal_report.pdf at the external storage root, then opens an email chooser with it
     * attached. The view must already be laid out. The page is 20 pixels shorter than the view, so
     * its bottom 20 pixels are cut off, and a view 20 pixels tall or less gives a non-positive
     * height that the page builder rejects.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF() {
        PdfDocument pdfDocument = new PdfDocument();

        // the report table is rendered as a single page
        View content = findViewById(R.id.llbtbl);

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight()-20, 1).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);

        content.draw(page.getCanvas());
        pdfDocument.finishPage(page);

        // to store pdf in local
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/account_bal_report.pdf";
        File file=new File(targetPdf);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // allow sharing a file:// uri on API 24+
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                 file = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
             file = new File(targetPdf);
        }


        // try-with-resources closes the stream. On a write failure the document is closed here,
        // because the return skips the close below.
        try (FileOutputStream out = new FileOutputStream(file)) {
            pdfDocument.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(account_balance_rpt.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            pdfDocument.close();
            return;
        }

        // close the document
        pdfDocument.close();

        // Recipient address comes from the "Emailid" login preference and defaults to an empty
        // string.
        String acc_email= splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid",acc_email);
        File myFilesDir = Environment.getExternalStorageDirectory();
        String filename = "account_bal_report.pdf";
        // Rebuilds the same path as targetPdf from the storage root and the file name; the two
        // must stay equal, or the attachment points at a different file.
        Uri att_uri = Uri.fromFile(new File(myFilesDir.getAbsolutePath() + "/" + filename));

        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{acc_email});
        i.putExtra(Intent.EXTRA_SUBJECT, "Account Balance");
        i.putExtra(Intent.EXTRA_TEXT, "Account Balance");

        i.setType("application/pdf");
        i.putExtra(Intent.EXTRA_STREAM, att_uri);
        startActivity(Intent.createChooser(i, "Send Email Using"));
    }

    /**
     * Clears earlier results, then builds the request from three values: hotel_id from
     * preferences, todate as shown in txt_date, and the selected account id. The request body is
     * left empty. With no selection yet, ac_id is sent empty.
     */
    public void accessWebService_for_ac_bal() {
        list_sum_exp.clear();
        jsonResult111 = "";
        String Hotel_Id = splash.loginPreferences.getString("hotel_id", "");
        String Todate = txt_date.getText().toString().trim();
        String url = "http://" + splash.ip_address + "/get_account_balance.php?hotel_id=" + Hotel_Id + "&todate="+Todate+"&ac_id="+sel_ac_id;
        Log.d("getlist", url);
        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[]{url});
    }

    /**
     * Shows a non-cancelable progress dialog, fetches the body in the background into
     * jsonResult111 rather than returning it, then draws the table and dismisses the dialog. On a
     * network error the field keeps the empty string set by accessWebService_for_ac_bal. Parsing
     * that empty string throws, so the drawer shows its toast.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(account_balance_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                // onPostExecute runs only after doInBackground has finished, so the field is set
                // before the drawer reads it.
                jsonResult111 = stringBuilder.toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins all lines with no separator, so line breaks in the body are dropped. On a read
         * error the partial text is discarded and an empty builder is returned.
         */
        private StringBuilder inputStreamToString(InputStream stream) {
            String line;
            StringBuilder result = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
            try {
                while ((line = bufferedReader.readLine()) != null)
                    result.append(line);
            } catch (IOException e) {
                result.setLength(0);
            } finally {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }


    /**
     * Rebuilds the table from scratch: it removes old rows, adds the header through init, adds one
     * row per element of "result", then a totals row. When "result" is missing or empty, only the
     * header remains and no totals row is added. Text that is not a JSON object ends in the toast.
     */
    public void ListDrwaer_for_exp_list() {
        tbl_report.removeAllViews();
        init();
        tbl_report.setStretchAllColumns(true);
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                list_sum_exp.clear();

            } else {
                list_sum_exp.clear();
                tbl_report.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    LedgerName = jsonChildNode.optString("AccountName");
                    Amount =jsonChildNode.optString("Amount");
                    list_sum_exp.add(Amount);

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the zero-based index, so the even test gives the first, third,
                    // fifth and later odd-numbered rows the row2 background, replacing row_border
                    // set just above.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    // Creating TextView dynamically and formating
                    TextView column1 = new TextView(this);
                    // Serial number is one-based: index 0 is shown as 1.
                    int srno = i + 1;
                    column1.setText(srno + "");
                    column1.setTextColor(Color.BLACK);

                    column1.setGravity(Gravity.CENTER);

                    row.addView(column1);

                    // Creating TextView dynamically and formating
                    TextView column2 = new TextView(this);
                    column2.setText(LedgerName + "    ");
                    column2.setTextColor(Color.BLACK);

                    column2.setGravity(Gravity.LEFT);

                    row.addView(column2);



                    TextView column4 = new TextView(this);

                    column4.setText(Amount + "  ");
                    column4.setTextColor(Color.BLACK);
                    column4.setGravity(Gravity.LEFT);
                    row.addView(column4);

                    tbl_report.addView(row);

                }
                // Totals row, always added after at least one data row; its background ends up as
                // row2, since that second call replaces row_border.
                TableRow row = new TableRow(this);
                row.setPadding(0, 15, 0, 15);
                row.setBackgroundResource(R.drawable.row_border);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setBackgroundResource(R.drawable.row2);

                TextView column1 = new TextView(this);

                column1.setText("");
                column1.setTextColor(Color.BLACK);

                column1.setGravity(Gravity.CENTER);

                row.addView(column1);

                // Creating TextView dynamically and formating
                TextView column2 = new TextView(this);
                column2.setText("TOTAL:  ");
                column2.setTextColor(Color.BLACK);

                column2.setGravity(Gravity.RIGHT);
                column2.setTypeface(column2.getTypeface(), Typeface.BOLD);
                row.addView(column2);

                // Sums every stored amount and skips any that do not parse as a double, such as
                // the empty string optString gives when Amount is absent. Example: "100.5", "abc"
                // and "20" give 120.5, formatted as "120.50". String.format uses the default
                // locale, so the decimal separator can differ.
                double sum_of_exp = 0;

                for (int i = 0; i < list_sum_exp.size(); i++) {
                    try {
                        sum_of_exp = sum_of_exp + Double.parseDouble(list_sum_exp.get(i).toString().trim());
                    } catch (NumberFormatException ee) {
                    }
                }
                String total_exp = String.format("%.2f", sum_of_exp);
                TextView column4 = new TextView(this);

                column4.setText(total_exp);
                column4.setTextColor(Color.BLACK);

                column4.setGravity(Gravity.LEFT);
                column4.setTypeface(column4.getTypeface(), Typeface.BOLD);
                row.addView(column4);

                tbl_report.addView(row);
            }
        } catch (JSONException e) {
            Toast.makeText(account_balance_rpt.this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Paints the table white and adds the header row, whose three cells (No, Name, Balance) line
     * up with the three cells of each data row and the totals row.
     */
    public void init() {
        tbl_report.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        // Creating TextView dynamically and formating
        TextView column1 = new TextView(this);


        column1.setText(" No  ");
        column1.setTextColor(Color.parseColor("#000000"));
        column1.setTypeface(column1.getTypeface(), Typeface.BOLD);
        column1.setGravity(Gravity.CENTER);

        row.addView(column1);

        // Creating TextView dynamically and formating
        TextView column2 = new TextView(this);
        column2.setText("Name  ");
        column2.setGravity(Gravity.LEFT);
        column2.setTextColor(Color.parseColor("#000000"));
        column2.setTypeface(column2.getTypeface(), Typeface.BOLD);
        row.addView(column2);

        // Creating TextView dynamically and formating
        TextView column4 = new TextView(this);
        column4.setText("Balance   ");
        column4.setGravity(Gravity.LEFT);
        column4.setTextColor(Color.parseColor("#000000"));
        column4.setTypeface(column4.getTypeface(), Typeface.BOLD);
        row.addView(column4);

        tbl_report.addView(row);
    }

    /**
     * Resets the spinner items to just the "ALL" entry with tag "0", then fetches the account
     * list, which the drawer appends after that entry.
     */
    public void accessWebService_for_supp() {
        acc_list_supp.clear();
        acc_list_supp.add(new StringWithTag("ALL","0",""));
        String Hotel_Id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_ac_spn.php?hotel_id=" + Hotel_Id;
        Log.d("getlist", url);
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[]{url});
    }

    /**
     * Same flow as the balance task, but the body goes to jsonResult99, and on a protocol or IO
     * error the field is set to the empty string. The drawer then fails to parse it and shows
     * "Unable to load accounts".
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(account_balance_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResult99 = stringBuilder.toString();
            } catch (ClientProtocolException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins lines without separators; unlike the balance task's reader, a read error keeps
         * whatever text was read before it.
         */
        private StringBuilder inputStreamToString(InputStream stream) {
            String line;
            StringBuilder result = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
            try {
                while ((line = bufferedReader.readLine()) != null)
                    result.append(line);
            } catch (IOException e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Appends one spinner item per element, labelled with AccountName and tagged with AccountId;
     * the tag must be numeric for the selection listener. The adapter is set only when the array
     * has entries. When it is missing or empty, the spinner gets no adapter and shows nothing, not
     * even "ALL".
     */
    public void ListDrwaer_for_acc_list() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {

            } else {

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    LedgerId = jsonChildNode.optString("AccountId");
                    LedgerName = jsonChildNode.optString("AccountName");
                    acc_list_supp.add(new StringWithTag(LedgerName,LedgerId, ""));

                }
                adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);
            }
        } catch (JSONException e) {
            Toast.makeText(account_balance_rpt.this, "Unable to load accounts", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The id 999 must match the check in onCreateDialog. Through showDialog, the activity creates
     * the dialog once and reuses it on later calls.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Any other id gets no dialog.
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    /**
     * Receives the picked date, converts the zero-based month to one-based, and writes it to
     * txt_date. The year, month and day fields that seed the dialog are left unchanged.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    // arg1 = year
                    // arg2 = month (zero-based)
                    // arg3 = day
                    showDate(arg1, arg2 + 1, arg3);
                }
            };

    /**
     * Formats day-month-year with no zero padding; for example, day 7 of month 3 gives "7-3-"
     * followed by the year. This exact text is sent as the todate parameter.
     */
    private void showDate(int year, int month, int day) {
        txt_date.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }
}
