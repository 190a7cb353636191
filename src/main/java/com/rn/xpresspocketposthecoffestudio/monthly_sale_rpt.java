/*
 * Shows a date-range sale report as a table and shares it as a PDF. The two date fields start at
 * today. Tapping either field opens one shared date picker, and the flag field decides which field
 * receives the picked date. Load sends the range and a stored hotel id to a PHP endpoint on a
 * background task. That task leaves the response body in jsonResult6, which the UI thread then
 * parses into one row per day, a "See More" link per row, and a bold total row. Share draws the
 * report layout onto a single PDF page, writes it to external storage and offers it through a
 * share chooser.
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

public class monthly_sale_rpt extends AppCompatActivity {
    ProgressDialog pDialog6;
    /**
     * Only jsonResult6 and flag, plus Date and Sale as scratch values while rows are built, are
     * read or written by the code here.
     */
    String jsonResult4="", summry_Sale = "", summry_PayNAme = "", Invoice_date = "", Invoice_id= "",
            ReceivedAmount = "", PayName = "", Invoice_No = "",
            Invoice_time = "", Bill_amount = "";
    /**
     * Response body written by the background task and read later by ListDrwaer_for_bill_list on
     * the UI thread; it is set to an empty string on a network failure.
     */
    String jsonResult6="";
    Button btn_reg_cls, btn_load, btn_share_msrpt;
    TableLayout tbl_monthwise_sale_report, tbl_summary;
    LinearLayout lay_date_from, lay_date_to;
    TextView txt_date_from, txt_date_to, txtcrbynm, txtdate;
    DatePickerDialog dialogD = null;
    /**
     * Holds "from" or "to" after a date field is tapped, and routes the next picked date to that
     * field; while it is still empty, showDate fills both fields.
     */
    String Difference = "", Credit = "", Other = "", Card = "", Cash = "", Sale = "", Date = "", flag = "";
    List<String> tot_bill_amt = new ArrayList();
    List<String> tot_rc_amt = new ArrayList();

    /**
     * Today's date, read once in onCreate; it is the picker's starting date and is not updated by
     * later picks.
     */
    private Calendar calendar;
    private int year;
    private int month;
    private int day;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lifts the thread-policy checks for the UI thread before the layout is built.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_sale_rpt);
        btn_reg_cls = findViewById(R.id.btn_reg_cls);
        btn_load = findViewById(R.id.btn_load);
        btn_share_msrpt = findViewById(R.id.btn_sharemsrpt);
        tbl_monthwise_sale_report = findViewById(R.id.tbl_monthwise_sale_report);
        tbl_summary = findViewById(R.id.tbl_summary);
        lay_date_from = findViewById(R.id.lay_date_from);
        lay_date_to = findViewById(R.id.lay_date_to);
        txt_date_from = findViewById(R.id.txt_date_from);
        txt_date_to = findViewById(R.id.txt_date_to);
        txtcrbynm = findViewById(R.id.tvcrbynm);
        txtdate = findViewById(R.id.txcdt);



        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so one is added. Because flag is still empty, both fields
        // get the same text, for example day 5 of month index 2 becomes "5-3-" followed by the
        // year.
        showDate(year, month + 1, day);

        String dispnm=splash.loginPreferences.getString("display_nm","");

        // Creation stamp shown on the report, such as a two-digit day, short month name, two-digit
        // year, then a 12-hour time with milliseconds and an AM/PM marker.
        SimpleDateFormat saveInfoTimeFormat = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa");
        String time_new = saveInfoTimeFormat.format(new Date()).toString();


        txtcrbynm.setText(dispnm);
        txtdate.setText(time_new);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthly_sale_rpt.this.finish();
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the dialog opens, because the shared listener reads
                // it only when a date is picked.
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
                accessWebService_for_monthwise_sale_report();
            }
        });
        btn_share_msrpt.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                createPDF();
            }
        });
    }
    /**
     * Formats the current local time with strftime-style codes into
     * year/month/day_hour:minute:second with zero-padded fields.
     */
    public static String getTimeStamp() {
        Time now = new Time();
        now.setToNow();
        return now.format("%Y/%m/%d_%H:%M:%S");
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF() {
        PdfDocument document = new PdfDocument();
        View content = findViewById(R.id.llmsrpt);
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(),content.getHeight()-20, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        content.draw(page.getCanvas());
        document.finishPage(page);


        // Fixed file name at the root of external storage, so each export overwrites the previous
        // one.
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/monthly_sale_report.pdf";
        File filePath = new File(targetPdf);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // allow file URIs to be shared on newer Android versions
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath = new File(targetPdf);
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else {
            filePath = new File(targetPdf);
        }


        // On a write failure the document is closed and the method returns before sharing;
        // try-with-resources closes the stream in both cases.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        document.close();
        // The stored e-mail id is prefilled as the recipient and is empty if none was saved.
        String addr=splash.loginPreferences.getString("Emailid","");
        Log.d("Emailid",addr);
        // The authority must match a FileProvider declared with the package name plus ".provider",
        // and the file must lie in a path that provider exposes.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider" , filePath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {addr});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Monthly sale Report");
        shareIntent.putExtra(Intent.EXTRA_TEXT,"Monthly sale Report");
        shareIntent.setType("application/pdf");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, "Send Email Using"));
    }

    public void setDate(View view) {
        // Id 999 is the only id onCreateDialog handles. A managed dialog is built on first use and
        // reused afterwards, so both date fields share one picker.
        showDialog(999);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // The picker's month is zero-based, so one is added before the date is written
                    // as day-month-year.
                    showDate(selectedYear, selectedMonth + 1, selectedDay);
                }
            };

    /**
     * Writes the date without zero padding. The flag chooses the target field, and any value other
     * than "from" or "to" fills both fields.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        } else if (flag.equals("to")) {
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        } else {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }


    }

    public void accessWebService_for_monthwise_sale_report() {
        // The dates go into the query string as shown, in day-month-year form such as "5-3-"
        // followed by the year, with no encoding.
        String date_fromm = txt_date_from.getText().toString().trim();
        String date_too = txt_date_to.getText().toString().trim();
        String bill_list_URL = "http://" + splash.ip_address + "/monthly_sale_report.php?hotelid=" + splash.loginPreferences.getString("hotel_id", "") + "&from_date=" + date_fromm + "&to_date=" + date_too;
        Log.d("bill_list", bill_list_URL);
        JsonReadTask_for_monthwise task = new JsonReadTask_for_monthwise();
        task.execute(new String[]{bill_list_URL});
    }

    /**
     * Runs the request off the UI thread. The result is passed through the shared jsonResult6
     * field, not through the task's return value, which is always null.
     */
    private class JsonReadTask_for_monthwise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new non-cancelable progress dialog is made for each run and dismissed in
            // onPostExecute once the table is built.
            pDialog6 = new ProgressDialog(monthly_sale_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // Sends the full URL, query string included, as a POST with no body.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                jsonResult6 = stringBuilder.toString();

            } catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines with no separator between them, which is enough for JSON. A read error
         * is swallowed and whatever was read so far is returned.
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

            // Builds the table from jsonResult6 before dismissing the dialog; the result argument
            // is always null and is not used.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Clears the table, adds the header, then parses jsonResult6 as an object whose "result" array
     * holds one entry per day with "Date" and "Sale". A missing or empty array hides the table and
     * the share button. Text that is not valid JSON, including the empty string left by a network
     * failure, lands in the catch and shows a toast.
     */
    public void ListDrwaer_for_bill_list() {
        tbl_monthwise_sale_report.removeAllViews();
        init();
        tbl_monthwise_sale_report.setStretchAllColumns(true);
        try {
            JSONObject mainJsonobject = new JSONObject(jsonResult6);
            JSONArray jsonArray = mainJsonobject.optJSONArray("result");
            if (jsonArray == null || jsonArray.length() == 0) {
                tbl_monthwise_sale_report.setVisibility(View.GONE);
                btn_share_msrpt.setVisibility(View.GONE);
                Toast.makeText(this, "There is no data available to show", Toast.LENGTH_SHORT).show();
            } else {
                btn_share_msrpt.setVisibility(View.VISIBLE);
                tbl_monthwise_sale_report.setVisibility(View.VISIBLE);
                // Running sum of the sale values, printed in the total row after the loop.
                double db_total = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Date = jsonObject.optString("Date");
                    Sale = jsonObject.optString("Sale");


                    TableRow tr = new TableRow(getApplicationContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row2);
                    // The row index becomes the view id. Both branches below set the same
                    // background, so every row looks alike.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView t4v = new TextView(this);
                    t4v.setText("   " + Date);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setTextSize(17);
                    t4v.setGravity(Gravity.LEFT);
                    tr.addView(t4v);

                    final TextView t5v = new TextView(this);
                    // optString gives "" for a missing key, and a JSON null may come through as
                    // the text "null"; both are shown and summed as 0.
                    if (Sale.equals("") || Sale.equals("null")) {
                        Sale = "0";
                    }
                    try {
                        // A sale that is not numeric is still shown but left out of the total. For
                        // example, sales "120.5", "null" and "80" give a total of 200.50.
                        db_total = db_total + Double.parseDouble(Sale);
                    } catch (NumberFormatException ee) {
                    }
                    t5v.setText(Sale);
                    t5v.setTextSize(17);
                    t5v.setTextColor(Color.BLACK);
                    t5v.setPadding(20, 0, 0, 0);
                    t5v.setGravity(Gravity.LEFT);
                    tr.addView(t5v);


                    TextView t6v = new TextView(this);
                    t6v.setTextSize(17);
                    t6v.setText("See More");
                    t6v.setTextColor(Color.parseColor("#0f70b7"));
                    t6v.setPadding(20, 0, 0, 0);
                    t6v.setGravity(Gravity.LEFT);
                    t6v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getApplicationContext(), see_more_monthwise_sale.class);
                            // The date is read back from the row's label and trimmed, so the three
                            // leading spaces added for display are not sent; the date and sale are
                            // passed to the detail screen as extras.
                            intent.putExtra("date", t4v.getText().toString().trim());
                            intent.putExtra("sale", t5v.getText().toString().trim());
                            startActivity(intent);
                        }
                    });

                    tr.addView(t6v);

                    // add the row to your table
                    tbl_monthwise_sale_report.addView(tr);
                }
                TableRow tr = new TableRow(getApplicationContext());
                tr.setPadding(0, 10, 0, 10);
                tr.setBackgroundResource(R.drawable.row_border);
                TextView view = new TextView(getApplicationContext());
                view.setText("TOTAL- ");
                view.setTextSize(17);
                view.setTextColor(Color.parseColor("#000000"));
                view.setTypeface(view.getTypeface(), Typeface.BOLD);
                view.setGravity(Gravity.RIGHT);
                tr.addView(view);


                TextView view1 = new TextView(getApplicationContext());
                // Prints the total with two decimals using the default locale.
                view1.setText(String.format("%.2f", db_total));
                view1.setGravity(Gravity.LEFT);
                view1.setTextSize(17);
                view1.setPadding(20, 0, 0, 0);
                view1.setTextColor(Color.parseColor("#000000"));
                view1.setTypeface(view1.getTypeface(), Typeface.BOLD);
                tr.addView(view1);
                tbl_monthwise_sale_report.addView(tr);
            }
        } catch (JSONException e) {
            // The header row added by init stays in the table, and the table's visibility is left
            // as it was.
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adds only the bold Date and Sale header; it relies on the caller having cleared the table
     * first so that headers do not pile up.
     */
    public void init() {
        tbl_monthwise_sale_report.setBackgroundColor(Color.WHITE);

        TableRow tr_details_heading = new TableRow(getApplicationContext());
        tr_details_heading.setPadding(0, 10, 0, 10);
        tr_details_heading.setBackgroundResource(R.drawable.row_border);

        TextView tv_h_date = new TextView(getApplicationContext());
        tv_h_date.setText("  Date    ");
        tv_h_date.setTextColor(Color.parseColor("#000000"));
        tv_h_date.setTypeface(tv_h_date.getTypeface(), Typeface.BOLD);
        tv_h_date.setTextSize(17);
        tv_h_date.setGravity(Gravity.LEFT);
        tr_details_heading.addView(tv_h_date);

        TextView tv_h_sale = new TextView(getApplicationContext());
        tv_h_sale.setText("Sale ");
        tv_h_sale.setGravity(Gravity.LEFT);
        tv_h_sale.setTextSize(17);
        tv_h_sale.setPadding(20, 0, 0, 0);
        tv_h_sale.setTextColor(Color.parseColor("#000000"));
        tv_h_sale.setTypeface(tv_h_sale.getTypeface(), Typeface.BOLD);
        tr_details_heading.addView(tv_h_sale);

        // add the row to your table
        tbl_monthwise_sale_report.addView(tr_details_heading);


    }
}
