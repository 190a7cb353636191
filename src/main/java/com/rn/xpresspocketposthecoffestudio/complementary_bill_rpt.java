/*
 * Shows a date-range report of complimentary bills fetched from a web service, and can print one
 * bill's receipt to a Bluetooth printer, share the report as a PDF by email, or cancel a bill.
 * Each network call runs in its own AsyncTask: doInBackground stores the raw response text in a
 * field, and onPostExecute then hands that field to a ListDrwaer_ method, which parses and shows
 * it on the UI thread. Printing follows a fixed order. Bill details are fetched and rendered into
 * BILL, the scan button opens device selection, and onActivityResult starts run() on a new thread
 * to connect. mHandler then clicks the print button, which writes BILL and clears the local
 * tables. Login values such as hotel id, user id, display name and the server address come from
 * splash.loginPreferences and splash.ip_address.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class complementary_bill_rpt extends AppCompatActivity implements Runnable {


    protected static final String TAG = "TAG";
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the device
     * picker's result apart from the enable-Bluetooth prompt's result.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Socket to the chosen printer. run() replaces it on each connect attempt, the print thread
     * writes to it, and onDestroy closes it. Until a first connect it is null, and the print
     * thread's write then throws inside its try and is only logged.
     */
    private BluetoothSocket mBluetoothSocket;
    BluetoothDevice mBluetoothDevice;

    private Calendar calendar;

    /**
     * Service UUID passed to createRfcommSocketToServiceRecord in run() when opening the printer
     * socket.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    private ProgressDialog mBluetoothConnectProgressDialog;

    Button btn_reg_cls, btn_load, btn_print_rpt, btn_share_rept, btn_scan, btn_print;
    TextView txt_date_from, txt_date_to;
    LinearLayout lay_date_from, lay_date_to;
    TextView txt_cbn, txt_cb, txt_cd;

    //progreess dailog
    ProgressDialog pDialog2, pDialog6, pDialog7;
    /**
     * Raw JSON from the settings request, read by ListDrwaer_for_setting_list. On a network error
     * it is set to the empty text, so parsing fails into that method's empty catch and the
     * privilege flags keep their previous values.
     */
    String jsonResult5 = "";
    TableLayout tbl_bill_report;
    /**
     * Set to "table" by the report print button just before it starts the printer connect path.
     */
    String print_what = "";

    //for network connection
    String jsonResult4 = "";
    /**
     * Today's date, captured in onCreate. These seed the DatePickerDialog when it is first
     * created; onDateSet does not update them.
     */
    private int year;
    private int month;
    private int day;
String Invoice_date = "";
    String Invoice_id = "";
    String ReceivedAmount = "";
    String PayName = "";
    String Invoice_No = "";
    String Invoice_time = "";
String Bill_amount="";
String jsonResult6 ="";
    DatePickerDialog dialogD = null;
    /**
     * Which date field the next picked date goes to: "from", "to", or the initial empty text,
     * which makes showDate fill both fields.
     */
    String flag = "";
    /**
     * Bill_amount texts of the rows now shown, in row order. ListDrwaer_for_bill_list clears it
     * before each load and sums it for the TOTAL row.
     */
    List tot_bill_amt=new ArrayList();
    List tot_rc_amt=new ArrayList();
    /**
     * Date label views already added to the table during the current load; they are used to hide
     * repeated date headings.
     */
    List<TextView> alltext_views= new ArrayList<TextView>();
    /**
     * Trimmed reason typed in the cancel popup; cancelBill reads it when building the request URL.
     */
    String cancelReason = "";

    /**
     * Initialised to "1", which makes alert_options show the cancel-bill option.
     */
    String str_billcancel_flag = "1";

    String date_time= "", quantity = "", rate= "",dish_alice = "",dish_name = "", Item_id = "";
    String Type = "", Value= "", Charge_Name = "", Charge_id = "";
    String Bill_Amount = "", Tax_Amount = "", Taxable_Amount = "", str_Invoice_No  = "", Invoice_datetime= "";
    String Sub_total = "", Extra_Charges_amount = "", Discount_amount= "";

    /**
     * Raw responses of the reason-suggestion request (jsonResultfbc) and of the cancel request
     * (jsonResultfb).
     */
    String jsonResultfbc = "",jsonResultfb="";

    String TABLE = "";
    /**
     * Plain-text receipt assembled by ListDrwaer_for_bill_details, laid out for 48 columns. The
     * print button's thread writes it to the printer socket.
     */
    String BILL = "";
    /**
     * Privilege flags from the settings response. alert_options shows the reprint and settlement
     * options only when the matching flag is exactly "1".
     */
    String str_billreprint_flag = "" ;
    String str_billmodify_flag ="" ;
    String str_settlementmodify_flag ="" ;

    /**
     * Local database helper. The receipt path fills its extra-charge and dish tables and reads
     * cart_tbl back, and the print thread empties its tables after sending.
     */
    DatabaseHelper db;
    static List list_for_data_save;
    static List getList_extra_charges_amounts;
    static List list_extra_charges_names;


    //options dailog pop up
    AlertDialog options_dailog,cancel_dialog;
    String comp_reason ="";
    /**
     * Reason box of the cancel popup. alert_cancel assigns it, and
     * ListDrwaer_for_cancel_reasonAuto attaches suggestions to it.
     */
    AutoCompleteTextView creason;
    //file printing
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Jordan  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }

        return b[3];
    }

    /**
     * Returns the four big-endian bytes of val; for example, 258 gives {0, 0, 1, 2}. array()
     * returns the whole backing array whatever the buffer's position or limit.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();//need flip
        return buffer.array();
    }

    /**
     * Binds the views and fills both date fields with today's date. It also shows the display name
     * and the current time, and wires every button. Last, it starts the privileges request so the
     * option flags get loaded from the server.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complementary_bill_rpt);

        db = new DatabaseHelper(this);

        //main buttons
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_print_rpt = (Button) findViewById(R.id.btn_print_rpt);
        btn_share_rept = (Button) findViewById(R.id.btn_share_rpt);

        tbl_bill_report = (TableLayout) findViewById(R.id.tbl_bill_report);

        //textviews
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

        // flag is still empty here, so showDate writes today into both date fields. The + 1 turns
        // Calendar's 0-based month into the 1-based one shown; for example, index 2 becomes 3.
        showDate(year, month + 1, day);

        String display_nm = splash.loginPreferences.getString("display_nm", "");
        // Time stamp shown at the top of the report: two-digit day, short month name, two-digit
        // year, then 12-hour time with dots, the milliseconds field and the AM/PM marker.
        String current_date =new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()).toString();
        txt_cbn.setText(display_nm);
        txt_cd.setText(current_date);

        //register close
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //from date
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting flag before opening the picker routes the chosen date into the from
                // field; the to handler below does the same for the to field.
                flag = "from";
                setDate(view);
            }
        });

        //to_date
        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "to";
                setDate(view);
            }
        });

        //load
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the bills between the two dates currently shown in the text fields.
                accessWebService_for_bill_report();
            }
        });

        btn_scan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Three cases. With no Bluetooth adapter, a toast is shown. A disabled adapter
                // asks the user to turn it on, and onActivityResult continues with
                // REQUEST_ENABLE_BT. An enabled adapter logs the paired devices and opens
                // DeviceListActivity to pick the printer.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                //noinspection MissingPermission
                if (mBluetoothAdapter == null) {
                    Toast.makeText(getApplicationContext(),
                            "Not Found",
                            Toast.LENGTH_SHORT).show();
                } else if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(
                            getApplicationContext(),
                            DeviceListActivity.class);
                    startActivityForResult(
                            connectIntent,
                            REQUEST_CONNECT_DEVICE);
                }
            }
        });


        // Reached through mHandler after a successful connect. Writing happens on a new thread so
        // the blocking socket write stays off the UI thread.
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Thread t = new Thread() {
                    public void run() {
                        try {
                            OutputStream os = mBluetoothSocket
                                    .getOutputStream();
                            // Sends the receipt text encoded with the platform default charset,
                            // followed by six single-byte commands produced by intToByteArray.
                            os.write(BILL.getBytes());
                            //This is printer specific code you can comment ==== > Start
                            os.write(intToByteArray(0x1D));
                            os.write(intToByteArray(104));
                            os.write(intToByteArray(0xA2));
                            os.write(intToByteArray(0x1D));
                            os.write(intToByteArray(119));
                            os.write(intToByteArray(0x02));

                            // After sending, the helper empties its tables and resets the stored
                            // discount to 0, so the next receipt starts from nothing. If any
                            // exception occurs, including one from a still-null socket, it is only
                            // logged and this clean-up is skipped.
                            db = new DatabaseHelper(getApplicationContext());
                            db.deleteAll();
                            db.delete_All_extra_charge();

                            splash.loginPrefsEditor.putFloat("discount", 0);

                            splash.loginPrefsEditor.commit();
                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                    }
                };
                t.start();
            }
        });


        btn_share_rept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              createPDF();
            }
        });


        btn_print_rpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the request as a report print. It then follows the same adapter check,
                // device pick and connect path as the scan button, which ends with the print
                // button sending whatever BILL currently holds.
                print_what = "table";
                btn_scan.performClick();
            }
        });

        // Loads the reprint, modify and settlement privilege flags for this user and hotel.
        accessWebService_for_setting_List();
    }



    //create PDF for bill report
    private void createPDF() {


        // create a new document
        PdfDocument document = new PdfDocument();

        //linear layout contains our view to be converted to pdf
        View content=findViewById(R.id.llbtbl);

        // get dim of the layout
        int height=content.getHeight()-20;
        // Both sizes come from the laid-out view, so the view must already be measured. The height
        // is reduced by 20 pixels before the page is sized.
        int width=content.getWidth();

        // the page is sized to the view, so the whole content fits on it
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();

        PdfDocument.Page page=document.startPage(pageInfo);

        Canvas canvas=page.getCanvas();

        // Draws the view tree at its on-screen size, so the PDF shows exactly the rows currently
        // in the table.
        content.draw(canvas);


// do final processing of the page
        document.finishPage(page);


// saving pdf document to sdcard
        final String pdfName = "Complementry_report.pdf";
        // The file goes to the root of external storage under a fixed name, so each export
        // overwrites the previous one.
        final  String pdfPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + pdfName;
        File file = new File(pdfPath);
        // The branch only matters on API 24 and later. Both branches end with the same File, and
        // if the reflective call fails, the exception is printed and the export goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // lifts the file uri exposure check so the file:// uri below can be shared
                Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                method.invoke(null);
                file = new File(pdfPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            file = new File(pdfPath);
        }

        // try-with-resources closes the stream even if writeTo fails. On failure, the document is
        // closed, a toast is shown, and no email is offered.
        try (FileOutputStream fos = new FileOutputStream(file))
        {
            // write the document content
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
        Toast.makeText(this, "Pdf of bill report is created", Toast.LENGTH_SHORT).show();

        // The recipient comes from the login preferences; an empty value is passed to the intent
        // as it is.
        String Emailid = splash.loginPreferences.getString("Emailid", "");

        Log.d("Emailid",Emailid);

        String toEmail = Emailid;

        File externalFilesDir = Environment.getExternalStorageDirectory();
        // Rebuilds the same path as pdfPath to make the uri attached as EXTRA_STREAM.
        File myFile = new File(externalFilesDir.getAbsolutePath() +"/"+pdfName);
        Uri uri = Uri.fromFile(myFile);


        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent .putExtra(Intent.EXTRA_EMAIL, new String[]{toEmail});
        emailIntent .putExtra(Intent.EXTRA_SUBJECT, "Complimentary  Report of the month");
        emailIntent .putExtra(Intent.EXTRA_TEXT, "Complimentary  Report of the month");
        emailIntent.setType("application/pdf");
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);

        // createChooser lets the user pick any app that handles ACTION_SEND with the PDF type.
        startActivity(Intent.createChooser(emailIntent, "Send Email Using"));
    }



    //service for checking privileges
    public void accessWebService_for_setting_List(){

        // Both values come from the login preferences and go unencoded into the query string.
        final String User_id = splash.loginPreferences.getString("login_id", "");
        final String orgi_hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address+ "/get_setting_values.php?hotel_id="+orgi_hotel_id +"&user_id="+User_id;
        Log.d("getlist",url);
        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();

        // passes values for the urls string array
        task.execute(url);
    }

    // class to connect to the web service to validate the response
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        /**
         * Shows a non-cancelable progress dialog on the UI thread until onPostExecute dismisses
         * it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(complementary_bill_rpt.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        /**
         * Runs off the UI thread and sends the request as a POST with the parameters in the URL.
         * It keeps the whole body in jsonResult5, or the empty text on protocol or I/O errors. The
         * return value is always null, so the result travels through the field instead. The
         * connection manager is shut down in finally, so each task releases its client.
         */
        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();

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

        // convert inputstream to string
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                // Lines are appended without their line breaks, so a multi-line body becomes one
                // line. A read error ends the loop, and what was read so far is returned.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            // Parsing happens on the UI thread after the dialog closes.
            pDialog7.dismiss();
            ListDrwaer_for_setting_list();
        }
    }// end async task


    //for drawer for settings
    public void ListDrwaer_for_setting_list() {
        // Parses jsonResult5. An empty or malformed body throws JSONException, which is swallowed,
        // so the flags keep their prior values. When the result array holds several objects, each
        // one overwrites the flags in turn, so the last object wins.
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result");

            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject c = jsonMainNode2.getJSONObject(i);
                    str_billreprint_flag = c.optString("bill_reprint");
                    str_billmodify_flag = c.optString("bill_modify");
                    str_settlementmodify_flag = c.optString("settlement_modify");
                }
            }
        } catch (JSONException e) {

        }
    }

    //set date for setting
    public void setDate(View v) {
        // Shows managed dialog 999. Activity calls onCreateDialog for it only the first time and
        // reuses the same dialog afterwards, so later openings start at the last picked date.
        showDialog(999);
    }



    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 is handled; any other id gets null.
        if (id == 999) {

            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);

            return dialogD;
        }
        return null;
    }

    /**
     * Called when the user confirms a date. DatePicker months are 0-based, hence the + 1, and flag
     * decides which field is updated.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    /**
     * Writes day-month-year without zero padding; for example, day 7 and month 9 give "7-9-"
     * followed by the year. This text is later sent as-is as the from_date and to_date query
     * values.
     */
    private void showDate(int year, int month, int day) {

        if(flag.equals("from")){
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }else if(flag.equals("to")){
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }else {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }

    }


    //accsess for bill rport
    public void accessWebService_for_bill_report() {


        // The date strings go into the URL exactly as displayed, in day-month-year form.
        String hotel_id =  splash.loginPreferences.getString("hotel_id","");

        final String date_from = txt_date_from.getText().toString().trim();
        final String date_to = txt_date_to.getText().toString().trim();

        String url = "http://" + splash.ip_address + "/datewise_report_bill_compli.php?hotelid="+hotel_id+"&from_date="+date_from+"&to_date="+date_to;
        Log.d("bill_list",url);
        JsonReadTask_for_bill task = new JsonReadTask_for_bill();

        // passes values for the urls string array
        task.execute(url);
    }

    //async for bill
    private class JsonReadTask_for_bill extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(complementary_bill_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        /**
         * jsonResult6 is cleared first, so a failed request leaves it empty instead of holding the
         * previous report. ListDrwaer_for_bill_list then hits a JSONException and shows its
         * connection toast.
         */
        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {
                jsonResult6 = "";
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        // convert inputstream to string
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

            // The table is built before the dialog closes, so the dialog stays up while rows are
            // added.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }// end async task



    // build the report table
    public void ListDrwaer_for_bill_list()
    {
        // Each load starts from an empty table and empty helper lists, so loading twice neither
        // duplicates rows nor doubles the total.
        tbl_bill_report.removeAllViews();
       alltext_views.clear();
       tot_bill_amt.clear();
       tbl_bill_report.setStretchAllColumns(true);


        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result");

            int lenCategories = jsonMainNode2.length();
            // An empty result hides the table and the share button and shows a toast. Otherwise
            // both are shown, and one block per bill is appended.
            if (lenCategories == 0) {

               tbl_bill_report.setVisibility(View.GONE);
                btn_share_rept.setVisibility(View.GONE);
                Toast.makeText(this, "There is no data available to show", Toast.LENGTH_SHORT).show();
            }else
            {
                btn_share_rept.setVisibility(View.VISIBLE);
               tbl_bill_report.setVisibility(View.VISIBLE);
                for (int i = 0; i < lenCategories; i++) {
                    JSONObject c = jsonMainNode2.getJSONObject(i);

                    // Each bill supplies a date for grouping, plus a time, an amount and a reason
                    // for its row; the amount text is also kept for the total.
                    Invoice_id=c.optString("Invoice_id");

                    Invoice_date = c.optString("date");
                    Log.d("invoive", "" + Invoice_date);
                    Invoice_time = c.optString("Invoice_time");
                    Bill_amount = c.optString("Bill_amount");
                    Log.d("sasasasa", "" + Bill_amount);
                    tot_bill_amt.add(Bill_amount);
                    Log.d("bill_tot", "" + tot_bill_amt.toString());
                    comp_reason = c.optString("comp_reason");


                    TextView emp_name_code = new TextView(this);
                    emp_name_code.setText(Invoice_id);

                    TableRow tableRow = new TableRow(getApplicationContext());
                    tableRow.setPadding(0,10,0,10);
                    // The row id is the bill's index in the response, and even indexes get the
                    // row2 background, shading every other bill starting with the first.
                    tableRow.setId(i);
                    tableRow.setGravity(Gravity.CENTER_VERTICAL);

                    if(tableRow.getId() % 2 == 0){
                        tableRow.setBackgroundResource(R.drawable.row2);
                    }
                    // A date label and a column heading row are made for every bill and added to
                    // the table; the loop below then decides whether they stay visible.
                    TextView new_title_lable=new TextView(this);
                    int px2 = getResources().getDimensionPixelSize(R.dimen.txt_tab17);

                    new_title_lable.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    new_title_lable.setText(Invoice_date);
                    new_title_lable.setTextSize(TypedValue.COMPLEX_UNIT_PX, px2);
                    new_title_lable.setTextColor(Color.BLACK);
                    new_title_lable.setGravity(Gravity.CENTER);

                    TableRow new_title=new TableRow(this);
                    new_title.setPadding(0,10,0,10);
                    new_title.setBackgroundResource(R.drawable.row_border);


                    TextView textview1 = new TextView(this);


                    TextView date_string5 = new TextView(this);
                    date_string5.setText(" Time ");
                    date_string5.setGravity(Gravity.LEFT);
                    date_string5.setTextColor(Color.parseColor("#000000"));
                    date_string5.setTypeface(date_string5.getTypeface(), Typeface.BOLD);
                    new_title.addView(date_string5);

                    TextView date_string8 = new TextView(this);
                    date_string8.setText("Bill Amount ");
                    date_string8.setGravity(Gravity.LEFT);
                    date_string8.setTextColor(Color.parseColor("#000000"));
                    date_string8.setTypeface(date_string8.getTypeface(), Typeface.BOLD);
                    new_title.addView(date_string8);

                    TextView date_strin6 = new TextView(this);
                    date_strin6.setText("Reason ");
                    date_strin6.setGravity(Gravity.LEFT);
                    date_strin6.setTextColor(Color.parseColor("#000000"));
                    date_strin6.setTypeface(date_strin6.getTypeface(), Typeface.BOLD);
                    new_title.addView(date_strin6);




                   tbl_bill_report.addView(new_title_lable);
                   tbl_bill_report.addView(new_title);


                    // Hides this date label and heading if any earlier label in this load carries
                    // the same date, so each distinct date gets one heading. For dates A, A, B,
                    // the first and third bills show headings and the second does not. An A bill
                    // after B is also hidden, since all earlier labels are compared, not just the
                    // last one.
                    for(int k=0;k<alltext_views.size();k++)
                    {

                        if (alltext_views.get(k).getText().toString().equals(Invoice_date))
                        {
                            new_title_lable.setVisibility(View.GONE);
                            new_title.setVisibility(View.GONE);
                            break;
                        }else
                        {
                            new_title_lable.setVisibility(View.VISIBLE);
                            new_title.setVisibility(View.VISIBLE);
                        }

                    }
                    // Added after the check, so a label is never compared with itself.
                    alltext_views.add(new_title_lable);


                    // The bill row itself: time with a leading space, amount and reason, under the
                    // three heading columns.
                    TextView txt_time = new TextView(this);
                    txt_time.setText(" "+Invoice_time);
                    txt_time.setGravity(Gravity.LEFT);
                    txt_time.setTextColor(Color.parseColor("#000000"));
                    tableRow.addView(txt_time);

                    TextView txt_bill_amount = new TextView(this);
                    txt_bill_amount.setText(Bill_amount);
                    txt_bill_amount.setGravity(Gravity.LEFT);
                    txt_bill_amount.setTextColor(Color.parseColor("#000000"));
                    tableRow.addView(txt_bill_amount);

                    TextView txt_reason = new TextView(this);
                    txt_reason.setText(comp_reason);
                    txt_reason.setGravity(Gravity.LEFT);
                    txt_reason.setTextColor(Color.parseColor("#000000"));
                    tableRow.addView(txt_reason);





                    tbl_bill_report.addView(tableRow);
                }




                // Summary row after the last bill, with its label and sum under the Time and Bill
                // Amount columns.
                TableRow new_title=new TableRow(this);
                new_title.setPadding(0,10,0,10);
                new_title.setBackgroundResource(R.drawable.row_border);

                TextView inv_slno = new TextView(this);
                inv_slno.setText("");
                inv_slno.setTextColor(Color.parseColor("#000000"));
                inv_slno.setTypeface(inv_slno.getTypeface(), Typeface.BOLD);
                inv_slno.setGravity(Gravity.LEFT);

                TextView inv_time = new TextView(this);
                inv_time.setText(" TOTAL-");
                inv_time.setGravity(Gravity.LEFT);
                inv_time.setTextColor(Color.BLACK);
                inv_time.setTypeface(inv_time.getTypeface(), Typeface.BOLD);
                new_title.addView(inv_time);

                TextView inv_dat = new TextView(this);

                inv_dat.setTextColor(Color.parseColor("#000000"));
                inv_dat.setTypeface(inv_dat.getTypeface(), Typeface.BOLD);
                inv_dat.setGravity(Gravity.LEFT);

                // Sums every kept amount as a double and skips texts that do not parse. For
                // "120.50", "x" and "79.50" the total is 200.0, shown by string concatenation as
                // "200.0" without fixed decimals.
                double sum_tot_amt = 0;
                for(int j=0;j<tot_bill_amt.size();j++)
                {
                    try {
                        sum_tot_amt = sum_tot_amt+Double.parseDouble(tot_bill_amt.get(j).toString());
                    } catch (NumberFormatException ee) {
                    }

                }
                Log.d("bill_tot", ""+tot_bill_amt.toString());
                inv_dat.setText(""+sum_tot_amt);
                new_title.addView(inv_dat);
                tbl_bill_report.addView(new_title);


            }
        } catch (JSONException e) {
            // Reached when jsonResult6 is empty or is not valid JSON.
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();

        }


    }



    /**
     * Option popup for one bill, where each option is shown only when its privilege flag is "1".
     * Reprint fetches the bill and prints it, settlement opens settlment_cancel, and cancel opens
     * the reason popup. The dialog is stored in options_dailog so the print and cancel paths can
     * dismiss it later. Back and outside touches do not close it; only its close button or those
     * paths do.
     */
    public void alert_options( final String bill_id,String billamt,String balamt,final String billno) {

        LayoutInflater inflaterx = getLayoutInflater();
        View alertLayoutx = inflaterx.inflate(R.layout.options_pop, null);

        Button btn_reg_cls    = (Button) alertLayoutx.findViewById(R.id.btn_reg_cls);
        RelativeLayout lay_save    = (RelativeLayout) alertLayoutx.findViewById(R.id.lay_save);
        RelativeLayout lay_print    = (RelativeLayout) alertLayoutx.findViewById(R.id.lay_print);
        RelativeLayout lay_cancelbill    = (RelativeLayout) alertLayoutx.findViewById(R.id.lay_cancelbill);

        if(str_billreprint_flag.equals("1")){
            lay_print.setVisibility(View.VISIBLE);
        }else{
            lay_print.setVisibility(View.GONE);
        }

        if(str_settlementmodify_flag.equals("1")){
            lay_save.setVisibility(View.VISIBLE);
        }else{
            lay_save.setVisibility(View.GONE);
        }

        if(str_billcancel_flag.equals("1")){
            lay_cancelbill.setVisibility(View.VISIBLE);
        }else{
            lay_cancelbill.setVisibility(View.GONE);
        }

        lay_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the bill id and bill number to the settlement screen, then closes the
                // popup.
                Intent i = new Intent(complementary_bill_rpt.this,settlment_cancel.class);
                i.putExtra("bill_id",bill_id);
                i.putExtra("bill_no",billno);
                startActivity(i);
                options_dailog.dismiss();
            }
        });


        lay_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The popup stays open here; ListDrwaer_for_bill_details dismisses it once the
               // receipt text is built.
               get_bill_details(bill_id);
            }
        });

        lay_cancelbill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_cancel(bill_id,billamt,balamt,billno);
            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                options_dailog.dismiss();
            }
        });


        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayoutx);
        alert.setCancelable(false);
        options_dailog = alert.create();

        options_dailog.setCanceledOnTouchOutside(false);
        options_dailog.show();

    }

    /**
     * Requests one bill's header, dish lines and extra charges by id. The response lands in
     * jsonResult4 and is rendered by ListDrwaer_for_bill_details.
     */
    public void get_bill_details( String bill_id)
    {
        String orgi_hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address+ "/get_bill_details.php?bill_id="+bill_id;

        Log.d("menuurl",url);
        JsonReadTask_for_bill_details task = new JsonReadTask_for_bill_details();
        task.execute(url);
    }
    /**
     * Same fetch pattern as the other tasks, with pDialog2 shown during the request. An error
     * leaves jsonResult4 empty, so the receipt builder's JSON parse fails and nothing is printed.
     */
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(complementary_bill_rpt.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        // convert inputstream to string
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
            pDialog2.dismiss();
            ListDrwaer_for_bill_details();
        }
    }// end async task

    /**
     * Turns the bill-details response into the printable BILL text and then starts printer
     * selection. It stores the extra charges and dish lines through the local helper, then reads
     * the items back from cart_tbl. Every line is laid out for a 48-column receipt. A
     * JSONException can only come from the parsing steps before BILL is reset, so on such an error
     * BILL and the popup are left as they were.
     */
    public void ListDrwaer_for_bill_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode3 = jsonResponse.optJSONArray("dishes");
            JSONArray jsonMainNode4 = jsonResponse.optJSONArray("extra_charges");

            db.deleteAll();

            if (jsonMainNode2.length() != 0) {
                // If the result array holds more than one object, the last one's totals are kept.
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject c = jsonMainNode2.getJSONObject(i);
                    str_Invoice_No = c.optString("Invoice_No");
                    Invoice_datetime = c.optString("Invoice_datetime");
                    Sub_total = c.optString("Sub_total");
                    Extra_Charges_amount = c.optString("Extra_Charges_amount");
                    Discount_amount = c.optString("Discount_amount");
                    Taxable_Amount = c.optString("Taxable_Amount");
                    Tax_Amount = c.optString("Tax_Amount");
                    Bill_Amount = c.optString("Bill_Amount");
                    date_time = c.optString("date_time");
                }



                // Each extra charge is stored locally with its id, name, value and type.
                if (jsonMainNode4.length() != 0) {


                    for (int i = 0; i < jsonMainNode4.length(); i++) {
                        JSONObject c = jsonMainNode4.getJSONObject(i);
                        Charge_id = c.optString("Charge_id");
                        Charge_Name = c.optString("Charge_Name");
                        Value = c.optString("Value");
                        Type = c.optString("Type");

                        db.save_extra_charges(Charge_id, Charge_Name, Value, Type);

                    }

                }
//for printing extra charges
                db.getAll_extra_charges_for_print();

                // A fresh helper replaces db before the dishes are saved; all later inserts and
                // the cart_tbl query go through this new instance.
                db = new DatabaseHelper(getApplicationContext());

                // Dish lines are copied into the local database and read back below from cart_tbl,
                // so the printed items are whatever that table holds after these inserts.
                for (int i = 0; i < jsonMainNode3.length(); i++) {
                    JSONObject c = jsonMainNode3.getJSONObject(i);
                    Item_id = c.optString("Item_id");
                    dish_name = c.optString("dish_name");
                    dish_alice = c.optString("dish_alice");
                    rate = c.optString("rate");
                    quantity = c.optString("quantity");

                    db.insert_dishes_inlocal(Item_id, dish_name, dish_alice, rate, quantity);

                }

//for printing cart items
                db.getAll_local_dishes_for_print();

            }


            //address 1
            String hotel_name = splash.loginPreferences.getString("hotel_name", "");
            String address_one = splash.loginPreferences.getString("address_one", "");
            String address_two = splash.loginPreferences.getString("address_two", "");
            Log.d("address2",address_two);

            int len_hotel_name = hotel_name.length();
            int len_address_one = address_one.length();
            int len_address_two = address_two.length();

            String print_name = "";
            String print_address_one = "";
            String print_address_two = "";

            BILL = "";
            // Centres the hotel name in 48 columns by putting half the free space on each side. A
            // 20-character name gets 14 spaces on both sides, 48 wide. A 21-character name gets 13
            // each, 47 wide, because of integer halving. A name of 48 or more characters gets no
            // padding.
            int space_h_name = 48-len_hotel_name;

            for(int i=0;i<(space_h_name/2);i++)
            {
                print_name = print_name+" ";
            }
            BILL = print_name+hotel_name+print_name+"\n";


            // The two address lines are centred the same way as the hotel name.
            int space_a_one = 48-len_address_one;

            for(int i=0;i<(space_a_one/2);i++)
            {
                print_address_one = print_address_one+" ";
            }
            BILL = BILL+print_address_one+address_one+print_address_one+"\n";


            int space_a_two = 48-len_address_two;

            for(int i=0;i<(space_a_two/2);i++)
            {
                print_address_two = print_address_two+" ";
            }
            BILL = BILL+print_address_two+address_two+print_address_two+"\n";

            // date_time must hold at least three comma-separated parts: the first is printed as
            // the bill number, the second as the date and the third as the time.
            String[] datetime = date_time.split(",");

            String outlet_name = splash.loginPreferences.getString("outlet_name", "");

            String console_outlet_name = "";
            // Spacing for the bill-number line: "Bill No." takes 8 columns and the number is
            // padded to 6. The computed spaces follow, then "Outlet: " (8) and the outlet name.
            // With a 4-character outlet name there are 48 - 26 = 22 spaces, so the line is 8 + 6 +
            // 22 + 8 + 4 = 48 long. Numbers over 6 characters or names over 26 get no padding from
            // the matching loop.
            int len_console_outlet_name = 22+outlet_name.length();
            int space_con_out_name = 48 - len_console_outlet_name;

            for(int i=0;i<(space_con_out_name);i++)
            {
                console_outlet_name = console_outlet_name+" ";
            }


            String print_bill_no = "";
            int len_bill_no = datetime[0].length();

            int space_bill_no = 6-len_bill_no;

            for(int i=0;i<(space_bill_no);i++)
            {
                print_bill_no = print_bill_no+" ";
            }


            BILL = BILL + "Bill No."+datetime[0]+print_bill_no+ console_outlet_name+"Outlet"+": "+outlet_name+"\n";


            String display_nm = splash.loginPreferences.getString("display_nm", "");

            String print_display_nm = "";
            int len_dsplaynm = display_nm.length();
            // The constant 28 allows for the two five-character labels "Date:" and "Time:" plus 18
            // characters of date and time text. Half the remainder goes into each of the two gaps;
            // a 10-character display name leaves 10 spaces, 5 per gap.
            int len_end = 28+len_dsplaynm;
            int space_dn = 48-len_end;

            for(int i=0;i<(space_dn/2);i++)
            {
                print_display_nm = print_display_nm+" ";
            }

            BILL = BILL +"Date:"+datetime[1]+print_display_nm+"Time:"+datetime[2]+print_display_nm+display_nm+"\n";
            BILL = BILL +"------------------------------------------------"+"\n";
            // Column heading with widths 17, 11, 8 and 6, separated by single spaces.
            BILL = BILL + String.format("%1$-17s %2$11s %3$8s %4$6s", "Item", "Qty", "Rate", "Total");
            BILL = BILL +"\n";
            BILL = BILL+"------------------------------------------------";
            list_for_data_save = new ArrayList();
            String price = "",
                    qty = "",s = "";
            // table rows
            Cursor c1 = db.getWritableDatabase().rawQuery(
                    "SELECT  * FROM " + "cart_tbl", null);




            // Walks cart_tbl row by row; each moveToNext advances to the next stored dish, whose
            // id, name, code, price and quantity are read.
            int fx = c1.getCount();
            for (int i1 = 0; i1 < c1.getCount(); i1++) {

                c1.moveToNext();


                int l = c1.getInt(c1.getColumnIndex("dish_id"));
                String p = c1.getString(c1.getColumnIndex("dish_nm"));
                String pv = c1.getString(c1.getColumnIndex("dish_code"));
                price = c1.getString(c1.getColumnIndex("dish_price"));
                qty = c1.getString(c1.getColumnIndex("dish_qty"));

                // The line total is price times quantity with two decimals; price "45.5" and
                // quantity "2" give "91.00". Both texts must parse as floats.
                String prc =String.format("%.2f", (Float.parseFloat(price)*Float.parseFloat(qty)));

                int count_len = p.length();

                // Names of up to 23 characters are padded to exactly 23. With the leading space,
                // each line is then 1 + 23 + 1 + 3 + 1 + 8 + 1 + 8 = 46 columns. Longer names
                // print their first 23 characters on the item line and the rest on the next line;
                // a 30-character name leaves 7 characters for the second line.
                if(count_len<=23)
                {
                    int space = 23-count_len;
                    String sp = "";
                    for (int i = 0; i < space; i++) {

                        sp = sp+" ";
                    }
                    s = String.format("%1$-12s %2$3s %3$8s %4$8s",p+sp,qty,price,prc);
                    BILL = BILL+"\n "+s;
                }else
                {


                    String p1 = p.substring(0, 23);
                    String p2 = p.substring(23, count_len);


                    s = String.format("%1$-12s %2$3s %3$8s %4$8s",p1,qty,price,prc);
                    BILL = BILL+"\n "+s;
                    BILL = BILL+"\n "+p2;
                }

            }
            BILL = BILL+"\n";
            BILL = BILL+"------------------------------------------------"+"\n";

            // The comparison is on text, so only the exact string "0.00" hides the extra-charges
            // block and its total line.
            if(!Extra_Charges_amount.equals("0.00")) {
                BILL = BILL + "Extra Charges :" ;
                // Names and amounts are read from DatabaseHelper's static lists by the same index,
                // so the two lists must line up one to one. Names get the same 23-column padding
                // or split as dish names.
                for (int i = 0; i < DatabaseHelper.list_extra_charges_names .size(); i++) {

                    int count_len_extra = DatabaseHelper.list_extra_charges_names.get(i).toString().length();

                    if (count_len_extra <= 23) {


                        int space = 23 - count_len_extra;
                        String sp = "";
                        for (int j = 0; j < space; j++) {

                            sp = sp + " ";
                        }
                        BILL = BILL + "\n " + String.format("%1$-12s %2$3s %3$8s %4$8s", DatabaseHelper.list_extra_charges_names.get(i) + sp, "", "", DatabaseHelper.getList_extra_charges_amounts.get(i));

                    } else
                        {
                        String pp = DatabaseHelper.list_extra_charges_names.get(i).toString();
                            String p1 = DatabaseHelper.list_extra_charges_names.get(i).toString().substring(0, 23);
                            String p2 = pp.substring(23, count_len_extra);



                            BILL = BILL + "\n " + String.format("%1$-12s %2$3s %3$8s %4$8s", p1, "", "", DatabaseHelper.getList_extra_charges_amounts.get(i));
                            BILL = BILL + "\n " + p2;
                            }
                }
            }

            BILL = BILL + "\n\n ";
            BILL =BILL + "                  Subtotal:            "+Sub_total+"\n";

            if(!Extra_Charges_amount.equals("0.00")) {
                BILL = BILL + "                   Extra Charges:       " +Extra_Charges_amount+"\n";
            }
            if(!Discount_amount.equals("0.00")) {
                BILL = BILL +"                   Discount:            "+Discount_amount+"\n";
            }

            // The taxable line is printed only when its text differs from the subtotal text.
            if(!Sub_total.equals(Taxable_Amount)) {
                BILL = BILL +"                   Taxable Amount:      "+Taxable_Amount+"\n";
            }
            // Tax and grand total are printed for every bill that reaches this point.
            BILL = BILL +"                   Tax:                 "+Tax_Amount+"\n";
            BILL = BILL +"                   TOTAL :              "+Bill_Amount+"\n";

            BILL = BILL +"------------------------------------------------"+"\n";
            // printer paper cut command
            byte[] bytes = new byte[] { 29, 86, 49, 0 };
            // new String(bytes) decodes these ASCII-range bytes with the default charset, and the
            // print thread's getBytes turns them back into the same four bytes.
            String str = new String(bytes);
            // Four newlines go before the command bytes at the very end of BILL.
            BILL = BILL+"\n"+"\n"+"\n"+"\n"+str;
            Log.d("dataaa","\n"+BILL);

            // Closing the options popup and clicking scan hands over to the Bluetooth flow, which
            // ends with the print button sending BILL.
            options_dailog.dismiss();
          btn_scan.performClick();
        } catch (JSONException e) {

        }
    }

    /**
     * Builds a five-column heading row (bill number, time, amount, pay mode, received) on a white
     * table background and appends it to the report table.
     */
    public void init() {
        tbl_bill_report.setBackgroundColor(Color.WHITE);

        TableRow tbrow0 = new TableRow(getApplicationContext());
        tbrow0.setPadding(0,10,0,10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView cat = new TextView(getApplicationContext());
        cat.setText("Bill No. ");
        cat.setTextColor(Color.parseColor("#000000"));
        cat.setTypeface(cat.getTypeface(), Typeface.BOLD);
        cat.setGravity(Gravity.CENTER);
        tbrow0.addView(cat);

        TextView description = new TextView(getApplicationContext());
        description.setText("Time ");
        description.setGravity(Gravity.LEFT);
        description.setTextColor(Color.parseColor("#000000"));
        description.setTypeface(description.getTypeface(), Typeface.BOLD);
        tbrow0.addView(description);

        TextView rate = new TextView(getApplicationContext());
        rate.setText("Amount ");
        rate.setGravity(Gravity.LEFT);
        rate.setTextColor(Color.parseColor("#000000"));
        rate.setTypeface(rate.getTypeface(), Typeface.BOLD);
        tbrow0.addView(rate);

        TextView mrp = new TextView(getApplicationContext());
        mrp.setText("Pay Mode ");
        mrp.setGravity(Gravity.LEFT);
        mrp.setTextColor(Color.parseColor("#000000"));
        mrp.setTypeface(mrp.getTypeface(), Typeface.BOLD);
        tbrow0.addView(mrp);

        TextView sno = new TextView(getApplicationContext());
        sno.setText("Received ");
        sno.setGravity(Gravity.LEFT);
        sno.setTextColor(Color.parseColor("#000000"));
        sno.setTypeface(sno.getTypeface(), Typeface.BOLD);
        tbrow0.addView(sno);


        // add the row to the table
        tbl_bill_report.addView(tbrow0);
    }

    /**
     * Only logs the name and address of each bonded device; the picker activity does the
     * selecting.
     */
    private void ListPairedDevices() {
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
                .getBondedDevices();
        //noinspection MissingPermission
        if (mPairedDevices.size() > 0) {

            for (BluetoothDevice mDevice : mPairedDevices) {
                //noinspection MissingPermission
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  "
                        + mDevice.getAddress());
            }
        }
    }

    /**
     * Created while the activity is constructed, so it handles messages on the main thread. run()
     * posts to it after every connect attempt. The print click happens only when the socket
     * reports connected, so a failed attempt prints nothing.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message mesg) {
            if (mBluetoothSocket != null && mBluetoothSocket.isConnected()) {
                btn_print.performClick();
            }

        }
    };

    /**
     * Runs on the thread started in onActivityResult. Any previous socket is closed first. A new
     * RFCOMM socket is then opened to the chosen device with discovery cancelled, since discovery
     * slows connecting, and mHandler is notified. If connect fails, the error is logged and the
     * handler is still notified. The home screen then opens with frg_flag "no", and the socket is
     * closed.
     */
    @Override
    //for selecting the printer
    public void run() {
        try {
            closeSocket(mBluetoothSocket);
            //noinspection MissingPermission
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);

        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);

            mHandler.sendEmptyMessage(0);
            Intent j = new Intent(getApplicationContext(), home.class);
            j.putExtra("frg_flag","no");
            startActivity(j);

            closeSocket(mBluetoothSocket);

        }
    }

    /**
     * Closes the given socket if it is not null; a close error is logged and otherwise ignored.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        if (nOpenSocket == null) {
            return;
        }
        try {


            nOpenSocket.close();


            Log.d(TAG, "SocketClosed");

        } catch (IOException ex) {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }

    /**
     * Releases the printer connection when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        closeSocket(mBluetoothSocket);
        super.onDestroy();
    }

    /**
     * Continues the printer flow: a picked device address starts run() on a new thread, and a
     * Bluetooth-enabled result opens the device picker. Cancelled results and other request codes
     * do nothing.
     */
    @Override
    //click device to connect
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:

                if (resultCode == Activity.RESULT_OK) {

                    // DeviceListActivity returns the chosen printer's address under the
                    // "DeviceAddress" extra.
                    Bundle mExtra = data.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);

                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(mDeviceAddress);


                    // The activity itself is the Runnable, so the new thread executes run() and
                    // its blocking connect stays off the UI thread.
                    Thread mBluetoothConnectThread = new Thread(this);

                    mBluetoothConnectThread.start();

                }
                break;

            case REQUEST_ENABLE_BT:

                if (resultCode == Activity.RESULT_OK) {
                    // Once Bluetooth is on, the flow joins the scan button's enabled branch.
                    ListPairedDevices();
                    Intent connectIntent = new Intent(getApplicationContext(),
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);


                }
                break;
        }
    }

    /**
     * Shows the cancel-reason popup with the soft keyboard forced open. Every text change sends
     * the trimmed text to the suggestion service. OK either asks for a reason when the box is
     * empty or calls cancelBill. Unlike the options popup, this one closes on back or an outside
     * touch.
     */
    private void alert_cancel( final String bill_id,String billamt,String balamt,final String billno) {

        LayoutInflater inflaterx = getLayoutInflater();
        View alertLayoutx = inflaterx.inflate(R.layout.cancelbill_pop, null);

        creason = (AutoCompleteTextView) alertLayoutx.findViewById(R.id.resonx);
        Button btnok = (Button) alertLayoutx.findViewById(R.id.btnok);



        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


        creason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Each keystroke starts a new suggestion request; choosing a suggestion sets the
                // text and so triggers one more request.
                String str = creason.getText().toString().trim();
                accessWebService_for_cancel_Auto(str);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                cancelReason = creason.getText().toString().trim();

                if(cancelReason.equals("")){
                    Toast.makeText(complementary_bill_rpt.this, "Please Enter reason to cancel the bill ", Toast.LENGTH_SHORT).show();
                }else{

                    // Sends the bill id captured when the popup was opened; cancelReason has just
                    // been set from the box.
                    cancelBill(bill_id);
                }
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertLayoutx);
        alert.setCancelable(true);
        cancel_dialog = alert.create();

        cancel_dialog.setCanceledOnTouchOutside(true);
        cancel_dialog.show();

    }

    /**
     * Sends the cancel request for the bill with the user id and the URL-encoded reason. The
     * one-argument URLEncoder.encode uses the platform default charset.
     */
    private void cancelBill(String bill_id) {
        final String orgi_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        final String User_id = splash.loginPreferences.getString("login_id", "");

        String cReason = URLEncoder.encode(cancelReason);

        String  url = "http://"+splash.ip_address+"/cancel_setteled_bill.php?user_id="+User_id+"&Invoice_id="+bill_id+"&c_reason="+cReason;

        Log.d("menuurl",url);
        JsonReadTask_for_cancelled_bill_details task = new JsonReadTask_for_cancelled_bill_details();
        task.execute(url);
    }

    /**
     * Encodes the typed text as UTF-8 form data; for example, "wrong order" becomes "wrong+order".
     * If the encoding is refused, the raw text is used instead.
     */
    private void accessWebService_for_cancel_Auto(String str) {
        final String orgi_hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String typedReason = str;
        try {
            typedReason = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address+ "/cancel_auto.php?Hotel_id="+orgi_hotel_id+"&c_reason="+typedReason;
        Log.d("autourl",url);
        JsonReadTask_for_cancel_reasonAuto task = new JsonReadTask_for_cancel_reasonAuto();

        // passes values for the urls string array
        task.execute(url);
    }

    /**
     * There is no progress dialog here, so typing is not interrupted. Every keystroke's task
     * writes the shared jsonResultfbc field, and each onPostExecute rebuilds the suggestions from
     * whatever that field holds at that moment.
     */
    private class JsonReadTask_for_cancel_reasonAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultfbc = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResultfbc = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultfbc = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        // convert inputstream to string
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
            super.onPostExecute(result);
            ListDrwaer_for_cancel_reasonAuto();
        }

    }

    /**
     * Turns the suggestion response into a sorted list and attaches it to the reason box.
     * menu_list starts empty, receives each c_reason in response order, and is then sorted
     * alphabetically. A parse error is printed, and the previously attached adapter stays in
     * place.
     */
    private void ListDrwaer_for_cancel_reasonAuto()
    {

        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResultfbc);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] reason = new String[jsonMainNode.length()];
            List  start_list = new ArrayList();
            Set<String> uniqueSet = new LinkedHashSet<String>(start_list);
            final List menu_list = new ArrayList(uniqueSet);
            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                reason[i]= jsonChildNode.optString("c_reason");
                menu_list.add(reason[i]);

            }

            Collections.sort(menu_list);
            // Overrides getView only to force black item text.
            final ArrayAdapter adapter = new ArrayAdapter< String >(this,
                    android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);

                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);

                    return view;
                }
            };


            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );


            // With threshold 1 the dropdown can appear after a single typed character.
            creason.setThreshold(1);
            creason.setAdapter(adapter);
// notify the adapter
            adapter.notifyDataSetChanged();
            creason.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The adapter filters against the typed text, so the clicked position refers
                    // to the filtered dropdown. indexOf maps the clicked item back to its place in
                    // menu_list before it is read.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));

                    String cat_select= menu_list.get(position).toString().trim();

                    creason.setText(cat_select);

                }
            });
        }  catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs the cancel request behind pDialog2; any non-empty response body counts as success.
     */
    private class JsonReadTask_for_cancelled_bill_details extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(complementary_bill_rpt.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            // Cleared before the request, so only a body that actually arrived counts as a reply.
            jsonResultfb = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultfb = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        // convert inputstream to string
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
            super.onPostExecute(result);
            // An empty body means the request failed: the toast says so and the user stays where
            // they were. Otherwise, the options popup is closed and the home screen opens with
            // frg_flag "no".
            if (jsonResultfb.equals("")) {
                pDialog2.dismiss();
                Toast.makeText(complementary_bill_rpt.this, "Unable to cancel the bill", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(complementary_bill_rpt.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
            pDialog2.dismiss();
            options_dailog.dismiss();
            Intent  k = new Intent(complementary_bill_rpt.this,home.class);
            k.putExtra("frg_flag","no");
            startActivity(k);
        }
    }
    /**
     * Returns the current local time, formatted by android.text.format.Time as two-digit day and
     * month and a four-digit year separated by slashes. An underscore follows, then 24-hour hours,
     * minutes and seconds separated by colons.
     */
    public static String getTimeStamp() {
        Time now = new Time();
        now.setToNow();
        SimpleDateFormat sdfDate = new SimpleDateFormat("hh:mm a");
        return now.format("%d/%m/%Y_%H:%M:%S");
    }
}
