/*
 * Shows one customer's bills for a chosen date range and lets the user share the result as a PDF.
 * Typing in the name field asks the server for matching ledger names on every change, and a tapped
 * or exactly matching name sets the ledger id in lid. Load sends the hotel id, both dates and lid
 * to the report endpoint on an AsyncTask, then builds a table grouped by date, with per-bill rows,
 * server-sent subtotal rows and a grand total row. The background tasks hand their responses to
 * the UI-thread drawing methods through the jsonResult6 and jsonResultfbc fields, not through
 * their return values. Share draws the table layout onto one PDF page, writes it to external
 * storage and opens an email chooser with that file attached.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerBillReport extends AppCompatActivity {
    DatabaseHelper db;
    String jsonResult5 = "",print_what="";
    /**
     * Ledger id of the chosen customer, sent as customer_id in the report request. It is written
     * by a suggestion tap or by an exact name match in the suggestion results, and keeps its last
     * value until one of those happens again.
     */
    String lid="";
    String jsonResult4 = "";
    String Invoice_date = "";
    String Invoice_id = "";
    String ReceivedAmount = "";
    String PayName = "";
    String Invoice_No = "";
    String Invoice_time = "";
    String Bill_amount = "";
    String jsonResult6 = "";
    /**
     * txt_cbn shows the logged-in display name and txt_cd the time the screen was created.
     */
    TextView txt_cb, txt_cbn, txt_cd;
    Button btn_reg_cls, btn_load, btn_print, btn_print_rpt,btn_scan,btn_share_rept;
    TableLayout tbl_cust_bill_report;
    /**
     * Today's date as read in onCreate, with the month zero-based as Calendar returns it; it
     * becomes the date picker's initial date and is not changed when a date is picked.
     */
    private int month;
    private int year, day;
    private Calendar calendar;
    DatePickerDialog dialogD = null;
    TextView txt_datefrom, txt_dateto;
    LinearLayout lay_datefrom, lay_dateto;
    /**
     * Chooses which field showDate writes: "from", "to", or empty (both fields) before any date
     * field has been tapped.
     */
    String flag = "";
    /**
     * Bill amount strings from the per-bill rows of the current load, summed into the grand total
     * row; cleared at the start of each table rebuild.
     */
    List tot_bill_amt = new ArrayList();
    /**
     * Received amount strings, appended under the same condition as tot_bill_amt, so both lists
     * always have the same length and matching indexes.
     */
    List tot_rc_amt = new ArrayList();
    /**
     * Date cells of the rows already built in the current load, checked to hide the date and
     * heading rows when a date repeats.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    String ReceivedAmount_total = "";
    String BillAmount_total = "";
    AutoCompleteTextView et_cname;
    String cname = "";
    String str_billcancel_flag = "1";
    String date_time = "";
    String quantity = "";
    String rate = "";
    String dish_alice = "";
    String dish_name = "";
    String Item_id = "";
    String Type = "";
    String Value = "";
    String Charge_Name = "";
    String Charge_id="";
    String Bill_Amount= "";
    String Tax_Amount= "";
    String Taxable_Amount= "";
    String str_Invoice_No = "";
    String Invoice_datetime = "";
    String Sub_total = "";
    String Extra_Charges_amount = "";
    String Discount_amount="";
    /**
     * jsonResultfbc holds the raw suggestion response, written by the background task and read by
     * ListDrawer_for_cnameAuto after onPostExecute runs on the UI thread.
     */
    String jsonResultfbc="",jsonResultfb="";
    static List getList_extra_charges_amounts;
    static List list_extra_charges_names;
    static List list_for_data_save;
    //print
    private ProgressDialog mBluetoothConnectProgressDialog;
    protected static final String TAG = "TAG";
    BluetoothDevice mBluetoothDevice;
    AlertDialog  options_dailog,cancel_dialog;
    BluetoothAdapter mBluetoothAdapter;
    ProgressDialog pDialog7,pDialog2,pDialog6;
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    private BluetoothSocket mBluetoothSocket;
    String TABLE = "", BILL = "", str_billreprint_flag = "", str_billmodify_flag = "",str_settlementmodify_flag = "";

    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_bill_report);
        db=new DatabaseHelper(this);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);

        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_print = (Button) findViewById(R.id.btn_print);

        btn_print_rpt = (Button) findViewById(R.id.btn_print_rpt);
        btn_share_rept=(Button)findViewById(R.id.btn_share_rpt);


        tbl_cust_bill_report = (TableLayout) findViewById(R.id.tbl_cust_bill_report);

        lay_datefrom = (LinearLayout) findViewById(R.id.lay_datefrom);
        lay_dateto = (LinearLayout) findViewById(R.id.lay_dateto);

        txt_datefrom = (TextView) findViewById(R.id.txt_datefrom);
        txt_dateto = (TextView) findViewById(R.id.txt_dateto);
        txt_cb = (TextView) findViewById(R.id.tvcbbill);
        txt_cbn = (TextView) findViewById(R.id.tvcbn);
        txt_cd = (TextView) findViewById(R.id.tvcd);
        et_cname=(AutoCompleteTextView)findViewById(R.id.et_cname);

        //To show current date of the system in textviews
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);

        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // flag is still empty here, so showDate fills both the from and to fields with today's
        // date; the month is shifted to 1-based for display.
        showDate(year, month + 1, day);

        //To Show login participant Name and date at bottom
        String login_user_name = splash.loginPreferences.getString("display_nm","");

        // Twelve-hour clock with an AM/PM marker and a single fractional-second digit pattern,
        // shown as the screen's creation time.
        String time_stamp = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()).toString();

        txt_cbn.setText(login_user_name);
        txt_cd.setText(time_stamp);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lay_datefrom.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                flag = "from";
                //To show current date in the datepicker
                setDate(v);

            }
        });

        lay_dateto.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                flag = "to";
                //To show current date in the datepicker
                setDate(v);
            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideKeyboard();
                // The name is checked only for being non-empty; the request itself uses lid, not
                // this text.
                cname = et_cname.getText().toString().trim();
                if ( cname.equals("")) {
                    Toast.makeText(CustomerBillReport.this, "Please Enter valid name or number", Toast.LENGTH_SHORT).show();
                } else {
                    accessWebService_for_cust_bill_report();
                }
            }
        });
        btn_share_rept.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                createPDF();
            }
        });
        // Fires a server lookup on every text change, including the change made by setText when a
        // suggestion is tapped.
        et_cname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String code = et_cname.getText().toString().trim();
                // Percent-encodes the typed text so spaces and symbols survive as one LedgerName
                // query value.
                code = Uri.encode(code);
                accessWebService_for_customer_name_auto(code);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    //close keyboard function on click
    private void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, and there is then no window token
        // to hide the keyboard from.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF() {

        // Renders the current on-screen table to a single PDF page, so only what the layout has
        // drawn is captured.
        PdfDocument document = new PdfDocument();
        View content = findViewById(R.id.llcbtbl);
        // The page takes the table container's measured size, minus 20 pixels in height, and is
        // page number 1.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(),content.getHeight()-20, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        content.draw(page.getCanvas());
        document.finishPage(page);
        // Fixed file name at the external storage root, so each share overwrites the previous
        // file.
        String targetPdf  = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cuastomer_Bill_report.pdf";
        File file = new File(targetPdf);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                file = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            file = new File(targetPdf);
        }
        // try-with-resources closes the stream; on a write failure the document is closed and the
        // method returns before any share intent is built.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(CustomerBillReport.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        document.close();
        Toast.makeText(CustomerBillReport.this, "Pdf of menuwise sales report is created", Toast.LENGTH_SHORT).show();

        String Emailid = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid", Emailid);
        // Rebuilds the same path written above so the attachment Uri points at the new PDF.
        File filelocation = new File(Environment.getExternalStorageDirectory().toString());
        File file1 = new File(filelocation.getAbsolutePath(), "/Cuastomer_Bill_report.pdf");
        Uri path1 = Uri.fromFile(file1);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        // The recipient is prefilled from the stored login email; an empty stored value leaves the
        // recipient as an empty string.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Emailid});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Bill Sales Report menuwise");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Bill Sales Report menuwise");
        emailIntent.setType("application/pdf");

        emailIntent.putExtra(Intent.EXTRA_STREAM, path1);

        // The chooser lets the user pick any app that accepts application/pdf with an attached
        // stream.
        startActivity(Intent.createChooser(emailIntent,"Send Email Using"));
    }

    private void accessWebService_for_customer_name_auto(String code) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        //To show data on autocomplete text box from given key
        String url1 = "http://" + splash.ip_address + "/cname_auto.php?Hotel_id="+ hotel_id + "&LedgerName=" + code;
        Log.d("cnurl",url1);
        JsonReadTask_for_cust_nameAuto task = new JsonReadTask_for_cust_nameAuto();
        task.execute(new String[]{url1});
    }


    private void ListDrawer_for_cnameAuto() {
        try {

            // Reads the last stored suggestion response; an empty string from a failed request
            // throws JSONException, which is caught below, leaving the old adapter in place.
            JSONObject jsonResponse = new JSONObject(jsonResultfbc);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] itemList = new String[jsonMainNode.length()];
            List data = new ArrayList();
            // Starts as an empty list, since data has no entries; duplicates are instead filtered
            // by the contains check in the loop.
            final List uniqueData = new ArrayList<>(new LinkedHashSet<>(data));
            final HashMap<String, String> ledgerIds = new HashMap<String, String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                // If a returned name equals the typed text after trimming, its id becomes lid;
                // with several equal names the last one wins.
                if (jsonChildNode.optString("LedgerName").trim().equals(et_cname.getText().toString().trim())) {
                    lid=jsonChildNode.optString("LedgerId");
                }
                Log.d("ledid",lid);
                itemList[i] = jsonChildNode.optString("LedgerName");
                if (!uniqueData.contains(itemList[i])) {
                    uniqueData.add(itemList[i]);
                }
                // Maps each name to its ledger id; a repeated name keeps the id of its last
                // occurrence.
                ledgerIds.put(itemList[i], jsonChildNode.optString("LedgerId"));
            }
            // Names are sorted alphabetically before display, whatever order the server sent.
            Collections.sort(uniqueData);
            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, uniqueData) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView aw = (TextView) view.findViewById(android.R.id.text1);
                    aw.setTextColor(Color.BLACK);
                    return view;
                }
            };
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Suggestions appear after one typed character.
            et_cname.setThreshold(1);
            et_cname.setAdapter(spinnerArrayAdapter);
            spinnerArrayAdapter.notifyDataSetChanged();
            et_cname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String valu = parent.getItemAtPosition(position).toString().trim();
                    // Looks up the id through the name map, so a tap sets lid even when the typed
                    // text did not match exactly.
                    lid = ledgerIds.get(parent.getItemAtPosition(position));
                    // Replacing the text fires the TextWatcher, so one more suggestion lookup runs
                    // for the chosen name.
                    et_cname.setText(valu);

                }

            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void accessWebService_for_cust_bill_report(){
        String HotelId=splash.loginPreferences.getString("hotel_id","");
        // Dates are sent as shown in the fields, in day-month-year form without zero padding.
        String FromDate=txt_datefrom.getText().toString().trim();
        String ToDate=txt_dateto.getText().toString().trim();
        String url1="http://" + splash.ip_address + "/cust_bill_rpt.php?hotelid=" + HotelId+ "&from_date=" + FromDate + "&to_date=" + ToDate + "&customer_id="+lid;
         Log.d("cbill_list",url1);
        JsonReadTask_for_cust_bill task = new JsonReadTask_for_cust_bill();
        task.execute(new String[]{url1});
    }
    /**
     * Fetches the report in the background and stores the body in jsonResult6; the returned String
     * is always null and onPostExecute ignores it.
     */
    private class JsonReadTask_for_cust_bill extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread after doInBackground has finished, so jsonResult6 is complete
            // when the table is built.
            ListDrawer_for_cust_bill_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                // Cleared before each request so a failed call leaves an empty string rather than
                // the previous report; the drawing step then fails to parse it and shows an empty
                // table.
                jsonResult6 = "";
                HttpResponse response = client.execute(post);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Releases the client's connections whether or not the request succeeded.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the response lines without line breaks, which keeps JSON intact because its
         * structure does not depend on newlines.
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
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }
    }

    /**
     * Same request pattern as the report task, but stores the body in jsonResultfbc and refreshes
     * the suggestion list afterwards.
     */
    private class JsonReadTask_for_cust_nameAuto extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        // onPostExecute fills the customer name suggestions.
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ListDrawer_for_cnameAuto();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResultfbc = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                // On a protocol or I/O failure the stored response is emptied, so the suggestion
                // step hits a JSONException instead of showing stale names.
                jsonResultfbc = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultfbc = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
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
    }

    /**
     * Rebuilds the whole report table from jsonResult6 on the UI thread, after clearing earlier
     * rows and totals.
     */
    private void ListDrawer_for_cust_bill_list() {

        // The views and lists are cleared before parsing, so a request that fails still leaves the
        // table empty rather than showing the previous customer.
        tbl_cust_bill_report.removeAllViews();
        alltext_views.clear();
        tot_bill_amt.clear();
        tot_rc_amt.clear();

        tbl_cust_bill_report.setStretchAllColumns(true);


        try {
            JSONObject jb = new JSONObject(jsonResult6);
            JSONArray ja = jb.optJSONArray("result");


            // No result rows hides both the table and the share button, so an empty report cannot
            // be exported.
            if(ja.length() == 0) {
                tbl_cust_bill_report.setVisibility(View.GONE);
                btn_share_rept.setVisibility(View.GONE);
                Toast.makeText(CustomerBillReport.this, "There is no data available to show", Toast.LENGTH_SHORT).show();
            } else {
                btn_share_rept.setVisibility(View.VISIBLE);
                tbl_cust_bill_report.setVisibility(View.VISIBLE);

                for (int i = 0; i < ja.length(); i++) {
                    JSONObject obj = ja.getJSONObject(i);
                    Invoice_id = obj.optString("Invoice_id");
                    Invoice_date = obj.optString("date");
                    Log.d("invoive",Invoice_date);
                    Invoice_No = obj.optString("Invoice_No");
                    Invoice_time = obj.optString("Invoice_time");
                    Bill_amount = obj.optString("Bill_amount");
                    PayName = obj.optString("PayName");
                    // org.json's optString returns the text "null" for a JSON null, and rows with
                    // a null PayName are drawn as subtotal lines; keeping them out of these lists
                    // keeps them out of the grand totals.
                    if (!PayName.equals("null")) {
                        tot_bill_amt.add(Bill_amount);
                    }
                    Log.d("bill_tot",tot_bill_amt.toString());
                    ReceivedAmount = obj.optString("ReceivedAmount");
                    if (!PayName.equals("null")) {
                        tot_rc_amt.add(ReceivedAmount);
                    }
                    // These two values are read for each row, but only the last row's values
                    // remain in the fields once the loop ends.
                    BillAmount_total = obj.optString("BillAmount_total");
                    ReceivedAmount_total = obj.optString("ReceivedAmount_total");

                    final TextView inv_id = new TextView(this);
                    inv_id.setText(Invoice_id);

                    final TableRow data_row = new TableRow(getApplicationContext());
                    data_row.setPadding(0, 5, 0, 5);
                    // The row id is the loop index, so rows 0, 2, 4 and so on get the striped row2
                    // background.
                    data_row.setId(i);
                    data_row.setGravity(Gravity.CENTER_VERTICAL);

                    if (data_row.getId() % 2 == 0) {
                        data_row.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView date = new TextView(this);
                    int size12 = getResources().getDimensionPixelSize(R.dimen.txt_tab12);
                    date.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    date.setText(Invoice_date);
                    date.setTextSize(TypedValue.COMPLEX_UNIT_PX, size12);
                    date.setPadding(10, 0, 0, 0);
                    date.setTextColor(Color.BLACK);

                    // Inside this loop the name tot_bill_amt now means this TextView; the adds
                    // above ran before this declaration and so reached the field list, which the
                    // code after the loop also uses.
                    final TextView tot_bill_amt = new TextView(this);
                    tot_bill_amt.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    tot_bill_amt.setText(BillAmount_total);
                    tot_bill_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size12);
                    tot_bill_amt.setTextColor(Color.BLACK);

                    final TextView tot_rcd_amt = new TextView(this);
                    tot_rcd_amt.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    tot_rcd_amt.setText(ReceivedAmount_total);
                    tot_rcd_amt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size12);
                    tot_rcd_amt.setTextColor(Color.BLACK);
                    tot_rcd_amt.setGravity(Gravity.RIGHT);

                    //create a row for heading of table
                    final TableRow head_row = new TableRow(this);
                    head_row.setPadding(0, 10, 0, 10);
                    head_row.setBackgroundResource(R.drawable.row_border);

                    //Bill_no in heading of table
                    final TextView bill_no = new TextView(this);
                    bill_no.setText("  Bill No.");
                    bill_no.setTextColor(Color.parseColor("#000000"));
                    bill_no.setTypeface(bill_no.getTypeface(), Typeface.BOLD);
                    bill_no.setGravity(Gravity.LEFT);
                    head_row.addView(bill_no);

                    //time in heading of table
                    final TextView ptime = new TextView(this);
                    ptime.setText("Time ");
                    ptime.setGravity(Gravity.LEFT);
                    ptime.setTextColor(Color.parseColor("#000000"));
                    ptime.setTypeface(ptime.getTypeface(), Typeface.BOLD);
                    head_row.addView(ptime);

                    //total bill amount in heading of table
                    final TextView pamt = new TextView(this);
                    pamt.setText("Amount ");
                    pamt.setGravity(Gravity.LEFT);
                    pamt.setTextColor(Color.parseColor("#000000"));
                    pamt.setTypeface(pamt.getTypeface(), Typeface.BOLD);
                    head_row.addView(pamt);

                    //paymode name in heading of table
                    final TextView pname = new TextView(this);
                    pname.setText("Paymode ");
                    pname.setGravity(Gravity.LEFT);
                    pname.setTextColor(Color.parseColor("#000000"));
                    pname.setTypeface(pname.getTypeface(), Typeface.BOLD);
                    head_row.addView(pname);

                    //total received amount in heading of table
                    final TextView pamount = new TextView(this);
                    pamount.setText("Received  ");
                    pamount.setGravity(Gravity.RIGHT);
                    pamount.setTextColor(Color.parseColor("#000000"));
                    pamount.setTypeface(pamount.getTypeface(), Typeface.BOLD);

                    // Empty cells placed after the date so the date row has more than one column.
                    final TextView pamount1 = new TextView(this);
                    pamount1.setGravity(Gravity.RIGHT);
                    pamount1.setTextColor(Color.parseColor("#DDDDDD"));
                    pamount1.setTypeface(pamount1.getTypeface(), Typeface.BOLD);

                    final TextView pamount2 = new TextView(this);
                    pamount2.setGravity(Gravity.RIGHT);
                    pamount2.setTextColor(Color.parseColor("#DDDDDD"));
                    pamount2.setTypeface(pamount2.getTypeface(), Typeface.BOLD);


                    final TableRow date_row = new TableRow(getApplicationContext());
                    date_row.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    date_row.setPadding(0, 10, 0, 10);
                    date_row.addView(date);
                    date_row.addView(pamount1);
                    date_row.addView(pamount2);
                    // For each result the date row is added first, then the heading row, then the
                    // data row, so a new date reads as a date line, a heading and its bills.
                    tbl_cust_bill_report.addView(date_row);

                    head_row.addView(pamount);
                    tbl_cust_bill_report.addView(head_row);

                    //hide the date and heading rows when the date was already shown
                    for (int a = 0; a < alltext_views.size(); a++) {
                        if (alltext_views.get(a).getText().toString().equals(Invoice_date)) {
                            date_row.setVisibility(View.GONE);
                            tot_bill_amt.setVisibility(View.GONE);
                            tot_rcd_amt.setVisibility(View.GONE);
                            head_row.setVisibility(View.GONE);
                            break;
                        } else {
                            date_row.setVisibility(View.VISIBLE);
                            tot_bill_amt.setVisibility(View.VISIBLE);
                            tot_rcd_amt.setVisibility(View.VISIBLE);
                            head_row.setVisibility(View.VISIBLE);
                        }
                    }
                    alltext_views.add(date);

                    //Bill_no values in data row
                    final TextView bno = new TextView(this);
                    // Subtotal rows show a bold TOTAL label in place of a bill number, with blank
                    // time and paymode cells.
                    if(PayName.equals("null")){
                        bno.setText("TOTAL - ");
                        bno.setTypeface(bno.getTypeface(), Typeface.BOLD);
                    }else{
                        bno.setText("  "+Invoice_No);
                    }
                    bno.setTextColor(Color.BLACK);
                    bno.setGravity(Gravity.LEFT);
                    data_row.addView(bno);

                    //time values in data row
                    final TextView time = new TextView(this);
                    if(PayName.equals("null")){
                        time.setText("");
                    }else{
                        time.setText(Invoice_time);
                    }

                    time.setTextColor(Color.BLACK);
                    time.setGravity(Gravity.LEFT);
                    data_row.addView(time);

                    //amount values in data row
                    final TextView amount = new TextView(this);
                    amount.setText(Bill_amount);
                    if(PayName.equals("null")){
                        amount.setTypeface(amount.getTypeface(), Typeface.BOLD);
                    }
                    amount.setTextColor(Color.BLACK);
                    amount.setGravity(Gravity.LEFT);
                    data_row.addView(amount);

                    //paymode_name values in data row
                    final TextView pay_name = new TextView(this);
                    if(PayName.equals("null")){
                        pay_name.setText("");
                    }else{
                        pay_name.setText(PayName);
                    }
                    pay_name.setTextColor(Color.BLACK);
                    pay_name.setGravity(Gravity.LEFT);
                    data_row.addView(pay_name);


                    //received amount values in data row
                    final TextView rcd_amt = new TextView(this);
                    // Trailing spaces pad the right-aligned received amount away from the edge.
                    rcd_amt.setText(ReceivedAmount+"    ");
                    if(PayName.equals("null")){
                        rcd_amt.setTypeface(rcd_amt.getTypeface(), Typeface.BOLD);
                    }
                    rcd_amt.setTextColor(Color.BLACK);
                    rcd_amt.setGravity(Gravity.RIGHT);
                    data_row.addView(rcd_amt);

                    final TextView btn_balAmt=new TextView(this);
                    btn_balAmt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size12);
                    btn_balAmt.setText("M");
                    btn_balAmt.setGravity(Gravity.CENTER);
                    // The M action is shown only on per-bill rows, not on subtotal rows.
                    if(PayName.equals("null")){
                        btn_balAmt.setVisibility(View.GONE);
                    }else{
                        btn_balAmt.setVisibility(View.VISIBLE);
                    }
                    btn_balAmt.setTypeface(null, Typeface.BOLD);
                    btn_balAmt.setTextColor(Color.parseColor("#0f70b7"));
                    btn_balAmt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String inv_number = inv_id.getText().toString().trim();
                            String bill_amount = amount.getText().toString().trim();
                            String bill_no = bno.getText().toString().trim();

                            // The received cell carries the padding spaces added for display, so
                            // the text is trimmed before parsing.
                            float amt2 = Float.parseFloat(rcd_amt.getText().toString().trim());
                            float balamt = 0;
                            float amt1 = Float.parseFloat(amount.getText().toString().trim());

                            // Balance is bill minus received, floored at zero: bill 500 and
                            // received 350 give "150.00"; received above the bill gives "0.00".
                            balamt=Math.max(0,amt1-amt2);
                            String BalanceAmt=String.format("%.2f", balamt);
                        }
                    });

                    tbl_cust_bill_report.addView(data_row);
                }

                //create the total row at the bottom of the table
                final TableRow head_row1 = new TableRow(this);
                head_row1.setPadding(0, 10, 0, 10);
                head_row1.setBackgroundResource(R.drawable.row_border);

                //empty cell under Bill No.
                final TextView bno = new TextView(this);
                bno.setText("");
                bno.setTextColor(Color.parseColor("#000000"));
                bno.setTypeface(bno.getTypeface(), Typeface.BOLD);
                bno.setGravity(Gravity.LEFT);
                head_row1.addView(bno);

                //total label under Time
                final TextView ptime1 = new TextView(this);
                ptime1.setText(" TOTAL-");
                ptime1.setGravity(Gravity.LEFT);
                ptime1.setTextColor(Color.BLACK);
                ptime1.setTypeface(ptime1.getTypeface(), Typeface.BOLD);
                head_row1.addView(ptime1);

                //sum of bill amounts
                final TextView pamt1 = new TextView(this);
                pamt1.setTextColor(Color.parseColor("#000000"));
                pamt1.setTypeface(pamt1.getTypeface(), Typeface.BOLD);
                // Sums as double; empty strings are skipped and unparsable ones are ignored, so
                // 150 and 75.5 give 225.5, and a whole sum like 300 shows as "300.0".
                double tb_amt = 0;

                pamt1.setGravity(Gravity.LEFT);
                for (int a = 0; a < tot_bill_amt.size(); a++) {
                    String amt = tot_bill_amt.get(a).toString().trim();
                    if (!amt.isEmpty()) {
                        try {
                            tb_amt += Double.parseDouble(amt);
                        } catch (NumberFormatException ee) {
                        }
                    }
                }
                Log.d("bill_tot", tot_bill_amt.toString());
                pamt1.setText(tb_amt + "");
                head_row1.addView(pamt1);

                //empty cell under Paymode
                final TextView pname1 = new TextView(this);
                pname1.setText("");
                pname1.setGravity(Gravity.LEFT);
                pname1.setTypeface(pname1.getTypeface(), Typeface.BOLD);
                head_row1.addView(pname1);

                //sum of received amounts
                final TextView pamount1 = new TextView(this);
                pamount1.setTextColor(Color.parseColor("#000000"));
                pamount1.setTypeface(pamount1.getTypeface(), Typeface.BOLD);
                double tot_rec_amt=0;
                pamount1.setGravity(Gravity.RIGHT);
                // Indexing by tot_bill_amt.size() is valid because both lists receive entries
                // under the same PayName condition.
                for (int a = 0; a < tot_bill_amt.size(); a++) {
                    try {
                        tot_rec_amt += Double.parseDouble(tot_rc_amt.get(a).toString());
                    } catch (NumberFormatException ee) {
                    }
                }
                pamount1.setText(tot_rec_amt + "   ");
                head_row1.addView(pamount1);

                tbl_cust_bill_report.addView(head_row1);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //Opens the date picker dialog
    @SuppressWarnings("deprecation")
    public void setDate(View view) {
        // Managed dialog id 999 matches onCreateDialog; the Activity creates this dialog on the
        // first request and reuses it afterwards.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The picker opens on the date read in onCreate, since year, month and day are not
            // updated after a pick.
            dialogD = new DatePickerDialog(this, myDateListener, year, month,day);

            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker months are zero-based, so one is added before display; day 5 of picker
            // month 2 is written as 5-3-year.
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    private void showDate(int year, int month, int day) {
        // Writes the field chosen by the last tap: flag is set by the from or to layout before the
        // dialog opens.
        if (flag.equals("from")) {

            txt_datefrom.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else if (flag.equals("to")) {
            txt_dateto.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else {

            // Reached only while flag is empty, which happens during onCreate, and sets both range
            // ends to the same date.
            txt_datefrom.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_dateto.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

        }
    }

}
