/*
 * Shows a customer list for a chosen date range. Two date fields start at today and are changed
 * through a shared date picker; their text is sent to the server's cust_list.php, and the JSON
 * reply is drawn as a table grouped under date headings. The background task stores the reply in a
 * field, and the table builder then parses that field on the UI thread, so a load runs as request
 * first and drawing second. The share button renders the laid-out table area into a one-page PDF
 * on external storage and offers it through a send chooser addressed to the logged-in staff email.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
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
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class cust_list extends AppCompatActivity {
    private  static final int REQUEST_CONNECT_DEVICE = 1;
    private  static final int REQUEST_ENABLE_BT = 2;
    protected static final String TAG = "TAG";
    DatabaseHelper db;
    LinearLayout lay_date_from,lay_date_to;
    TextView txt_date_from,txt_date_to,txt_cb,txt_cbn,txt_cd;
    Button btn_reg_cls,btn_load,btn_scan,btn_print,btn_print_rpt,btn_share_rept;
    TableLayout tbl_bill_report;
    private BluetoothSocket mBluetoothSocket;
    BluetoothAdapter mBluetoothAdapter;
    private ProgressDialog mBluetoothConnectProgressDialog;
    AlertDialog cancel_dialog;
    /**
     * jsonResult6 carries the raw reply from JsonReadTask_for_bill to ListDrwaer_for_bill_list. It
     * is reset to empty before each request, so a failed request leaves it empty and the later
     * parse fails.
     */
    String jsonResult5 = "", print_what ="", jsonResult4 = "", Invoice_date = "",
            Invoice_id = "",ReceivedAmount = "" ,PayName = "" ,Invoice_No = "" ,
            Invoice_time = "" ,Bill_amount = "",jsonResult6 = "";
    AlertDialog options_dailog;
    static List list_for_data_save;
    static List getList_extra_charges_amounts;
    static List list_extra_charges_names;
    /**
     * Picker months are zero-based, so one is added before display; a picked month index of 0
     * shows as 1.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth+1, selectedDay);
        }
    };
    /**
     * Initial picker date, read once in onCreate from the current calendar.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    DatePickerDialog dialogD = null;
    /**
     * Tells showDate which field to fill. Each field's click listener sets "from" or "to" just
     * before the picker opens; it is still empty on the first call from onCreate, so that call
     * fills both fields.
     */
    String flag = "";
    List tot_bill_amt = new ArrayList();
    List tot_rc_amt = new ArrayList();
    /**
     * Date cells already added in the current load, searched to decide whether a new record's date
     * heading is a repeat.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    String str_preview_and_share_bill = "",ReceivedAmount_total = "" ,BillAmount_total = "",cancelReason = "",
            str_billcancel_flag = "1",date_time = "",quantity = "",rate = "",dish_alice = "",dish_name = "",Item_id = "",
            Type = "" ,Value = "",Charge_Name = "",Charge_id = "",Bill_Amount = "",Tax_Amount = "",Taxable_Amount = "",
            str_Invoice_No = "",Invoice_datetime = "", Sub_total = "",
            Extra_Charges_amount = "" ,Discount_amount = "",bill_print_type = "",
            bill_print_msg = "",Cancel_dish_print = "",cust_name_print = "",
            bill_print_qty = "" , port_no = "" , printer_ip_address = "" ,
            Printer_typeid = "",cust_mobile="",cust_name="",jsonResultfbc = "",jsonResultfb = "",TABLE="",BILL ="",
            str_billreprint_flag ="",str_billmodify_flag ="",str_settlementmodify_flag ="" ;
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    BluetoothDevice mBluetoothDevice;
    AutoCompleteTextView creason;
    /**
     * pDialog6 is the blocking progress dialog shown while the customer list request runs.
     */
    ProgressDialog pDialog6,pDialog2,pDialog7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_list);
        // Allows every operation on the main thread without StrictMode penalties, including
        // network and disk access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        db = new DatabaseHelper(this);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_print_rpt = (Button) findViewById(R.id.btn_print_rpt);
        btn_share_rept = (Button) findViewById(R.id.btn_share_rpt);


        tbl_bill_report = (TableLayout) findViewById(R.id.tbl_bill_report);

        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);

        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);

        txt_cb = (TextView) findViewById(R.id.tvcbbill);
        txt_cbn = (TextView) findViewById(R.id.tvcbn);
        txt_cd = (TextView) findViewById(R.id.tvcd);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // flag is still empty here, so both date fields start with today's date.
        showDate(year, month + 1, day);

        String Cur_Person = splash.loginPreferences.getString("display_nm","");

        // Uses a 12-hour clock with an AM/PM marker and a milliseconds field; the label shows when
        // the screen opened and is not refreshed.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa");
        String currentDateandTime = sdf.format(new Date()).toString();

        txt_cbn.setText(Cur_Person);
        txt_cd.setText(currentDateandTime);


        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                accessWebService_for_bill_report();
            }
        });

        // This button is made visible only by a load that returned rows, and is hidden again by an
        // empty load.
        btn_share_rept.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                createPDF();
            }
        });

    }

    @SuppressWarnings("deprecation")
    public void setDate(View view) {
        // Id 999 is matched in onCreateDialog. The activity creates a managed dialog once per id
        // and reuses it on later calls, so the picker reopens on the date it last held rather than
        // re-reading year, month and day.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month,day);

            return dialogD;
        }
        return null;
    }

    /**
     * Writes day-month-year with no zero padding, so day 7 and month 3 give "7-3-" followed by the
     * year. accessWebService_for_bill_report sends this text to the server exactly as shown.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("from"))
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
        else if(flag.equals("to"))
        {
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
        else {
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));

            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
    }

    public void accessWebService_for_bill_report() {
        String from_date, to_date;
        // The hotel id comes from the login preferences; if the key is absent, the hotelid
        // parameter is empty.
        String Hotel_ID = splash.loginPreferences.getString("hotel_id","");
        from_date = txt_date_from.getText().toString().trim();
        to_date   = txt_date_to.getText().toString().trim();

        // The date texts go into the query exactly as displayed, in the day-month-year form that
        // showDate writes.
        String url_select = "http://"+ splash.ip_address+"/cust_list.php?" +
                "hotelid=" + Hotel_ID +
                "&from_date=" + from_date +
                "&to_date=" + to_date;

        Log.d("bill_list", url_select);

        // The task runs the request off the UI thread and redraws the table when it finishes; each
        // click starts a new task.
        new JsonReadTask_for_bill().execute(url_select);
    }

    private class JsonReadTask_for_bill extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            pDialog6 = new ProgressDialog(cust_list.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Cleared first so that a failed request cannot leave the previous load's reply to be
            // drawn again.
            jsonResult6 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = (inputStreamToString(
                        response.getEntity().getContent()).toString());
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally
            {
                // Releases the client's connections whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            // The result travels through jsonResult6 rather than through the return value.
            return null;
        }

        /**
         * Lines are appended without separators, which does not matter for JSON. A read error
         * stops reading and returns whatever was collected up to that point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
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
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the table views can be built here.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }

    public void ListDrwaer_for_bill_list() {
        // Clears the previous load's rows and grouping state so that repeated loads do not stack.
        tbl_bill_report.removeAllViews();
        alltext_views.clear();
        tot_bill_amt.clear();
        tot_rc_amt.clear();
        tbl_bill_report.setStretchAllColumns(true);
        JSONObject jsonResponse;
        try {
            // An empty or non-JSON reply throws JSONException here and ends in the connection
            // toast at the bottom.
            jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // When there are no records, both the table and the share button are hidden.
            if (jsonMainNode.length() == 0) {

                tbl_bill_report.setVisibility(View.GONE);
                btn_share_rept.setVisibility(View.GONE);
                Toast.makeText(this, "There is no data available to show",Toast.LENGTH_SHORT).show();
            } else {
                btn_share_rept.setVisibility(View.VISIBLE);
                tbl_bill_report.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    String Date   = jsonChildNode.optString("Date");
                    String LedgerName = jsonChildNode.optString("LedgerName");
                    String MobileNo = jsonChildNode.optString("MobileNo");
                    TableRow tb_row = new TableRow(getApplicationContext());
                    tb_row.setPadding(0, 15, 0, 15);
                    // Row ids are the record index, so they are unique only within one load.
                    tb_row.setId(i);
                    tb_row.setGravity(Gravity.CENTER_VERTICAL);

                    TextView txt_Date = new TextView(this);
                    getResources().getDimensionPixelSize(R.dimen.txt_tab12);
                    txt_Date.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    txt_Date.setText(Date);
                    txt_Date.setPadding(10, 10, 0, 10);
                    txt_Date.setTextColor(Color.BLACK);
                    txt_Date.setGravity(Gravity.CENTER);

                    // Every record gets its own heading row and date cell, both added to the
                    // table; the loop below hides them when the date has already appeared.
                    TableRow tr_txt_head = new TableRow(this);
                    tr_txt_head.setPadding(0,10,0,10);
                    tr_txt_head.setBackgroundResource(R.drawable.row_border);

                    TextView txt_tn = new TextView(this);
                    txt_tn.setText("  Customer Name ");
                    txt_tn.setGravity(Gravity.LEFT);
                    txt_tn.setTextColor(Color.parseColor("#000000"));
                    txt_tn.setTypeface(txt_tn.getTypeface(), Typeface.BOLD);
                    tr_txt_head.addView(txt_tn);

                    TextView txt_mobile_head = new TextView(this);
                    txt_mobile_head.setText("Mobile   ");
                    txt_mobile_head.setGravity(Gravity.LEFT);
                    txt_mobile_head.setTextColor(Color.parseColor("#000000"));
                    txt_mobile_head.setTypeface(txt_mobile_head.getTypeface(), Typeface.BOLD);
                    tr_txt_head.addView(txt_mobile_head);

                    tbl_bill_report.addView(tr_txt_head);
                    tbl_bill_report.addView(txt_Date);

                    // hide the date header and column titles when this date was already shown
                    for (int k=0;k<alltext_views.size();k++)
                    {
                        // Compares against every earlier date cell in this load, not just the
                        // previous one. For dates A, A, B, A, only the first A and B show their
                        // headings. With no earlier cells the loop does not run and the new
                        // heading stays visible.
                        String get_values = alltext_views.get(k).getText().toString();

                        if(get_values.equals(Date))
                        {
                            tr_txt_head.setVisibility(View.GONE);
                            txt_Date.setVisibility(View.GONE);
                            break;
                        }
                        else {
                            tr_txt_head.setVisibility(View.VISIBLE);
                            txt_Date.setVisibility(View.VISIBLE);
                        }

                    }

                    // Added even when hidden, so it still counts in later comparisons.
                    alltext_views.add(txt_Date);


                    TextView txt_cust_name = new TextView(this);
                    txt_cust_name.setTextColor(Color.BLACK);
                    txt_cust_name.setGravity(Gravity.LEFT);
                    // Spaces keep the name away from the cell edges in the stretched columns.
                    txt_cust_name.setText("   "+LedgerName + "   ");
                    tb_row.addView(txt_cust_name);


                    TextView txt_mobile = new TextView(this);
                    txt_mobile.setTextColor(Color.BLACK);
                    txt_mobile.setGravity(Gravity.LEFT);
                    txt_mobile.setText(MobileNo);
                    tb_row.addView(txt_mobile);

                    tbl_bill_report.addView(tb_row);

                }
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Enable to Connect",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the current local time as day/month/year_hour:minute:second on a 24-hour clock,
     * using the strftime-style codes of Time.format.
     */
    public static String getTimeStamp() {
        Time now = new Time();
        now.setToNow();
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        return now.format("%d/%m/%Y_%H:%M:%S");
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF() {
        PdfDocument document = new PdfDocument();

        // This area must already be laid out. Its measured width and height set the size of the
        // single page, with 20 pixels trimmed from the height, so anything below that is cut off.
        View content= findViewById(R.id.llbtbl);

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(),(content.getHeight()) - 20, 1).create();

        //get page
        PdfDocument.Page page = document.startPage(pageInfo);

        //draw the view on this page
        content.draw(page.getCanvas());

        //finish page
        document.finishPage(page);
        // Written to the root of external storage under a fixed name, so each share overwrites the
        // previous report.
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/customer_list_report.pdf";

        File filePath = new File(targetPdf);
        // On Android N and later, calls StrictMode's disableDeathOnFileUriExposure through
        // reflection because it is not public API. Any failure is only logged, and the share
        // continues.
        if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N){
            try{
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath = new File(targetPdf);
            }catch(Exception e){
                e.printStackTrace();
            }

        }else{
            filePath = new File(targetPdf);
        }
        //report will be saved

        try (FileOutputStream out = new FileOutputStream(filePath)) {
            // On a write error the document is closed and the method returns before sharing;
            // otherwise it is closed after the write.
            document.writeTo(out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }

        //close the document
        document.close();

        String staffEmail= splash.loginPreferences.getString("Emailid","");
        // Requires a FileProvider registered under the package name plus ".provider" whose paths
        // cover the external storage root; otherwise getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", filePath);


        // Sends the PDF as an attachment with the staff email, taken from the login preferences,
        // prefilled. The chooser lists apps that accept an application/pdf send.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{staffEmail});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Customer List");
        intent.putExtra(Intent.EXTRA_TEXT, "Customer List");
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Send Email Using"));


    }


}
