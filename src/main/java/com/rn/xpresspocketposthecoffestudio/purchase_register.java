/*
 * Shows a purchase register: a table of purchases for a chosen date range and supplier, with a
 * total, which can be shared as a PDF by email. onCreate wires the views, fills both date labels
 * with today's date and starts a background request that fills the supplier spinner. The Load
 * button sends the date labels and the selected supplier id to a second request, whose rows are
 * drawn into the table together with a totals row. Each background task stores the raw response in
 * a field, and its onPostExecute parses that field on the UI thread. Tapping a row opens
 * PurchaseMaster for that purchase, and the share button renders the table's container into a PDF.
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
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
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

import android.support.annotation.RequiresApi;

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

public class purchase_register extends AppCompatActivity {
    TableLayout tbl_purchase;
    Button btn_share_rpt, btn_load;
    Toolbar toolbar;
    Spinner spn_supp;
    ArrayAdapter<StringWithTag> adap_sup;
    /**
     * Today's date, read once in onCreate. It seeds the date picker, and picking a date never
     * updates it.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    TextView txt_date_from, txt_date_to;
    LinearLayout lay_date_from, lay_date_to;
    DatePickerDialog dialogD = null;
    /**
     * Raw response bodies: jsonResult5 holds the purchase list and jsonResult99 the supplier list.
     * Each is written in a task's doInBackground and read in that task's onPostExecute, and it is
     * set to "" when the request fails.
     */
    String jsonResult5 = "",jsonResult99="";
    /**
     * Progress dialog shared by both tasks. Each onPreExecute replaces it with a new dialog, and
     * onPostExecute dismisses whichever dialog the field holds at that moment.
     */
    ProgressDialog pDialog6;
    /**
     * sel_supp_id is the supplier id sent with the purchase query, and it stays "" until the
     * spinner reports a selection. flag is "from", "to" or "", and it tells showDate which date
     * label to write.
     */
    String sel_supp_id="",flag="";
    /**
     * Backing list for the supplier spinner. Index 0 is always the "ALL" entry with tag "0",
     * followed by the suppliers in server order.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    /**
     * Invoice amounts of the current load, kept as strings and summed for the totals row. The list
     * is cleared before every purchase request so totals do not carry over.
     */
    List tot_amt = new ArrayList();
    /**
     * Per-row scratch values that are overwritten on each loop pass in ListDrwaer_for_outlet_list.
     */
    String Invoice_Amount="",Refference_No="",Supplier_name="",Purchase_id="",purchase_Date="";
    String ModifiedDate="",modif_name="",CreatedDate="",created_name="";
    String rc_PayName="";String jsonResult10="";
    String det_str_TableName="",det_TableID="";String jsonResult8="",str_action="";
    String PayName ="",Modeid="",paymode_name = ""; String jsonResultsv="",jsonResultmed="";
    String jsonResult9="", display_in="",settl_Name = "",settl_id = "";
    String jsonResult7="", display_indx="",OutletName="";
    String det_Pay_id="";String jsonResult6="",isplay_indx="";
    String Statusid="", BalanceAmount="",Typeid=""; String jsonResult4="",type_id="";
    String Name = "",pass_type_id="";String det_str_PayName="";
    /**
     * Static, so the value set before opening PurchaseMaster outlives this instance and can be
     * read without a reference to it.
     */
    static String flag_save_modify="";
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_register);
        // Replaces this thread's StrictMode policy with one that permits every operation, so disk
        // or network work on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.
                ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just run with the toolbar, so getSupportActionBar returns that
        // toolbar's action bar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tbl_purchase = (TableLayout) findViewById(R.id.tbl_purchase);
        btn_share_rpt = (Button) findViewById(R.id.btn_share_rpt);
        btn_load = (Button) findViewById(R.id.btn_load);
        spn_supp = (Spinner) findViewById(R.id.spn_supp);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag="from";
                setDate(view);
            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag="to";
                setDate(view);
            }
        });
        // flag is still "" at this point, so showDate writes today into both the from and to
        // labels.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so month index 2 is shown as 3.
        showDate(year, month + 1, day);
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_purchase_List();
            }
        });
        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The tag is parsed as an int and turned back into a string, so a tag such as
                // "007" is sent as "7". A non-numeric tag would throw NumberFormatException here.
                int tag = Integer.parseInt(((StringWithTag) adapterView.getItemAtPosition(i)).tag.toString());
                sel_supp_id=Integer.toString(tag);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btn_share_rpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPDF();
            }
        });
        // The supplier list loads once at start, and the purchase list loads only when Load is
        // pressed.
        accessWebService_for_supp();
    }

    /**
     * Formats the current local time with strftime-style codes as
     * day/month/year_hour:minute:second.
     */
    public static String getTimeStamp() {
        Time today = new Time();
        today.setToNow();
        return today.format("%d/%m/%Y_%H:%M:%S");
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF() {
        File file;
        PdfDocument document = new PdfDocument();

        View content = findViewById(R.id.llbtbl);
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                content.getWidth(), content.getHeight()-20,1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        // draw paints the view at its current laid-out size, so rows scrolled out of sight inside
        // the container are still included as long as they are part of its measured height.
        content.draw(page.getCanvas());
        document.finishPage(page);
        // The file name joins the two date labels, as purchase_register + from + "_" + to +
        // ".pdf". Running the same range again overwrites the earlier file.
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/purchase_register"+txt_date_from.getText().toString().trim()+"_"+txt_date_to.getText().toString().trim()+".pdf";
        file = new File(targetPdf);
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.N) {
            try {
                // allow sharing a file:// uri on Android N and newer
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                file = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            file = new File(targetPdf);
        }
        // try-with-resources closes the stream in all cases. On a write error the document is
        // closed and the method returns before any sharing is attempted.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        document.close();
        // The recipient is the stored "Emailid" preference, or an empty address when none is
        // saved.
        String email = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid",email);
        Environment.getExternalStorageDirectory();

        // The content URI authority is the package name plus ".provider". getUriForFile throws
        // IllegalArgumentException if no provider with that authority covers this path.
        Uri U = FileProvider.getUriForFile(purchase_register.this,getPackageName() + ".provider", file);
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent .putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
        emailIntent .putExtra(android.content.Intent.EXTRA_SUBJECT, "Purchase Register");
        emailIntent .putExtra(android.content.Intent.EXTRA_TEXT, "Purchase Register");
        emailIntent .setType("application/pdf");
        emailIntent .putExtra(android.content.Intent.EXTRA_STREAM, U);
        // The chooser lets the user pick the app, and the PDF travels as EXTRA_STREAM with type
        // application/pdf.
        startActivity(Intent.createChooser(emailIntent , "Send Email Using"));
    }
    /**
     * Resets the supplier list to just "ALL" and starts the supplier request for the logged-in
     * hotel. The spinner is refilled only when the response arrives.
     */
    public void accessWebService_for_supp(){
        acc_list_supp.clear();
        acc_list_supp.add(new StringWithTag("ALL", "0",""));
        String hotelid=splash.loginPreferences.getString("hotel_id","");
        // The hotel id is passed as a query parameter in the URL, and the request is sent as a
        // POST with no body.
        final String urlString="http://"+ splash.ip_address +"/get_suppliers_spn.php?"+"hotel_id="+hotelid;
        Log.d("getlist",urlString);
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[] { urlString });
    }
    /**
     * Fetches the supplier list off the UI thread. The body goes into jsonResult99 rather than the
     * task's result, which is always null.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(purchase_register.this);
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
                jsonResult99 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases the connection whether
                // the request succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * readLine drops line terminators, so a multi-line response is joined into one string with
         * no separators. A read error ends the loop and returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) { }
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            // Parsing must follow the background work, so it runs here on the UI thread before the
            // dialog is dismissed.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();

        }
    }// end async task
    /**
     * Appends each result entry as a StringWithTag that shows LedgerName and tags it with
     * LedgerId, after the "ALL" entry. The adapter is set only when the array has entries, so with
     * an empty result the spinner keeps whatever adapter it had before.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();
            if(lengthJsonArr==0){
            }else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String LedgerId = jsonChildNode.optString("LedgerId");
                    String LedgerName = jsonChildNode.optString("LedgerName");
                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId, ""));
                }
                // Setting a new adapter makes the spinner select position 0 ("ALL"), which reports
                // tag "0" to the selection listener.
                adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Unable to load suppliers", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("deprecation")
    public void setDate(View view) {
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
    /**
     * The picker reports a zero-based month, so 1 is added before display, the same as in
     * onCreate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selYear, int selMonth, int selDay) {
            showDate(selYear, selMonth+1, selDay);
        }
    };
    /**
     * Writes day-month-year with no zero padding, so day 5 of month index 2 shows as 5-3-<year>.
     * These labels are sent unchanged as fromdate and todate.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }else if(flag.equals("to")){
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }else{
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }
    /**
     * Builds the purchase query from the current date labels and supplier id and starts the
     * request. tot_amt is cleared first so the new table's total starts from zero.
     */
    public void accessWebService_for_purchase_List(){
        tot_amt.clear();
        String hotelid=splash.loginPreferences.getString("hotel_id","");
        String urldate_f = txt_date_from.getText().toString().trim();
        String urldate_t = txt_date_to.getText().toString().trim();
        // sel_supp_id is "0" when "ALL" is selected, or "" if no spinner selection has been
        // reported yet.
        final String urlString="http://"+ splash.ip_address +"/get_purchas_master_supp.php?"+"hotelid="+hotelid+"&fromdate="+urldate_f+"&todate="+urldate_t+"&supp_id="+sel_supp_id;
        Log.d("getlist",urlString);
        JsonReadTask_for_paymode_List task = new JsonReadTask_for_paymode_List();
        task.execute(new String[] { urlString });
    }

    /**
     * Fetches purchases for the chosen range off the UI thread. The body is stored in jsonResult5,
     * and the table is rebuilt in onPostExecute.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(purchase_register.this);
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
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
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
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }// end async task
    /**
     * Rebuilds the table from jsonResult5: a header, one row per purchase, then a totals row. With
     * no results, both the table and the share button are hidden.
     */
    public void ListDrwaer_for_outlet_list() {
        // Clearing all rows before init keeps the header as row 0 and stops old rows from stacking
        // on each reload.
        tbl_purchase.removeAllViews();
        init();
        tbl_purchase.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing "result" array is treated like an empty one, which hides the table instead
            // of failing.
            int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();
            if(lengthJsonArr==0){
                btn_share_rpt.setVisibility(View.GONE);
                tbl_purchase.setVisibility(View.GONE);
            }else {
                btn_share_rpt.setVisibility(View.VISIBLE);
                tbl_purchase.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Purchase_id = jsonChildNode.optString("Purchase_id");
                    Refference_No = jsonChildNode.optString("Refference_No");
                    Supplier_name = jsonChildNode.optString("Supplier_name");
                    purchase_Date = jsonChildNode.optString("Date");
                    Invoice_Amount = jsonChildNode.optString("Invoice_Amount");
                    tot_amt.add(Invoice_Amount);

                    TableRow tbrow = new TableRow(purchase_register.this);
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index, so rows 0, 2, 4 and so on get the row2
                    // background, and odd rows keep row_border.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView t1v = new TextView(purchase_register.this);
                    // The first column is a 1-based serial number, not a server value.
                    t1v.setText("" + (i + 1));
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    tbrow.addView(t1v);
                    // holds the purchase id for the click handler, not shown in the row
                    final TextView stoerid = new TextView(purchase_register.this);
                    stoerid.setText(Purchase_id);
                    TextView t2v = new TextView(purchase_register.this);
                    t2v.setText(Refference_No);
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.LEFT);
                    tbrow.addView(t2v);

                    final TextView t3v = new TextView(purchase_register.this);
                    t3v.setText(Supplier_name);
                    t3v.setTextColor(Color.BLACK);
                    t3v.setGravity(Gravity.LEFT);
                    tbrow.addView(t3v);

                    final TextView t4v = new TextView(purchase_register.this);
                    t4v.setText(purchase_Date);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    tbrow.addView(t4v);

                    final TextView t5v = new TextView(purchase_register.this);
                    t5v.setText(Invoice_Amount);
                    t5v.setTextColor(Color.BLACK);
                    t5v.setGravity(Gravity.LEFT);
                    tbrow.addView(t5v);

                    // The shared fields such as Purchase_id are overwritten on the next pass, so
                    // the listener reads from this row's own final views. This way each row opens
                    // its own purchase.
                    tbrow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String purchid = stoerid.getText().toString().trim();
                            Intent intent = new Intent(purchase_register.this, PurchaseMaster.class);
                            // Marks the opening of PurchaseMaster as a modify action before the
                            // Intent is sent.
                            flag_save_modify="modify";
                            intent.putExtra("purchase_id", purchid);
                            intent.putExtra("delete_prod", "1");
                            intent.putExtra("type", "na");
                            intent.putExtra("supp_id", "");
                            intent.putExtra("supp_name", "");
                            intent.putExtra("bill_no", "");
                            intent.putExtra("from", "register");
                            // The purchase date is read from the row's date cell at click time and
                            // passed as purch_date.
                            intent.putExtra("purch_date",t4v.getText().toString());
                            startActivity(intent);
                        }
                    });

                    tbl_purchase.addView(tbrow);
                }
                // Totals row: three empty cells, then "Total: " under the PurchaseDate header and
                // the sum under the Amount header, keeping the same five columns as the header.
                TableRow tbrow = new TableRow(purchase_register.this);
                tbrow.setPadding(0, 15, 0, 15);
                tbrow.setBackgroundResource(R.drawable.row_border);
                tbrow.setGravity(Gravity.CENTER_VERTICAL);
                final TextView t1v = new TextView(purchase_register.this);
                t1v.setText("");
                t1v.setTextColor(Color.BLACK);
                t1v.setGravity(Gravity.CENTER);
                tbrow.addView(t1v);

                final TextView t3v = new TextView(purchase_register.this);
                t3v.setText("");
                t3v.setTextColor(Color.BLACK);
                t3v.setGravity(Gravity.LEFT);
                tbrow.addView(t3v);

                final TextView t4v = new TextView(purchase_register.this);
                t4v.setText("");
                t4v.setTextColor(Color.BLACK);
                t4v.setGravity(Gravity.LEFT);
                tbrow.addView(t4v);

                final TextView t2v = new TextView(purchase_register.this);
                t2v.setText("Total: ");
                t2v.setTextColor(Color.BLACK);
                t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
                t2v.setGravity(Gravity.LEFT);
                tbrow.addView(t2v);

                final TextView t5v = new TextView(purchase_register.this);
                // Sums every stored amount, so "120.50" and "79.5" give 200.00. If any amount
                // fails to parse, the exception is swallowed and the total cell stays empty.
                try{
                    double sum_grosstot=0.0f;
                    for(int m=0;m<tot_amt.size();m++){
                        String tot_gross=tot_amt.get(m).toString().trim();
                        double vtot_gross=Double.parseDouble(tot_gross);
                        sum_grosstot=sum_grosstot+vtot_gross;
                    }
                    // %.2f rounds to two decimals using the default locale's decimal separator.
                    t5v.setText(String.format("%.2f", sum_grosstot));
                }catch (Exception ex) { }
                t5v.setTypeface(t5v.getTypeface(), Typeface.BOLD);
                t5v.setTextColor(Color.BLACK);
                t5v.setGravity(Gravity.LEFT);
                tbrow.addView(t5v);

                tbl_purchase.addView(tbrow);
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Adds the bold five-column header row. It must run right after removeAllViews so that it
     * stays the first row.
     */
    public void init() {
        tbl_purchase.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(this);
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView tv0 = new TextView(this);
        tv0.setText("No ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);
        TextView tv1 = new TextView(this);
        tv1.setText("Ref No. ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);
        TextView tv2 = new TextView(this);
        tv2.setText("Supplier ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);
        TextView tv3 = new TextView(this);
        tv3.setText("PurchaseDate ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv3);
        TextView tv4 = new TextView(this);
        tv4.setText("Amount ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv4);
        tbl_purchase.addView(tbrow0);
    }
}
