/*
 * Shows a bill register for a chosen date range, fetched as JSON from the server at
 * splash.ip_address. From each bill row the user can reprint, settle, share or cancel that bill,
 * and the whole table can be shared as a PDF. Each network call runs in an AsyncTask whose
 * doInBackground stores the raw reply in a jsonResult field, which the matching ListDrwaer method
 * then parses on the UI thread. Settings loaded at start decide which per-bill options appear and
 * which printer path a reprint takes. A reprint downloads the bill, stores its dishes and charges
 * through DatabaseHelper and formats them into the 48-column BILL text. That text is sent over
 * TCP, or over Bluetooth RFCOMM by way of device selection, a connecting thread, mHandler and the
 * print button.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.annotation.SuppressLint;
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
import android.database.sqlite.SQLiteDatabase;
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
import android.support.v4.content.FileProvider;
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
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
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

/**
 * Runnable is implemented so the blocking Bluetooth connect in run() can be handed to a plain
 * Thread from onActivityResult. Nearly all other state lives in the fields below, shared by UI
 * callbacks, AsyncTask callbacks and that thread.
 */
public class bill_rpt extends AppCompatActivity implements Runnable {

    Button btn_reg_cls, btn_load,btn_scan,btn_print,btn_print_rpt,btn_share_rept;
    TableLayout tbl_bill_report;
    LinearLayout lay_date_from, lay_date_to;
    TextView txt_date_from, txt_date_to, txt_cb, txt_cd, txt_cbn;
    /**
     * jsonResult5 holds the raw settings reply, written by JsonReadTask_for_setting_List and
     * parsed by ListDrwaer_for_setting_list.
     */
    String jsonResult5 = "", print_what = "";
    /**
     * jsonResult4 holds the raw single-bill reply, cleared before each request and parsed by
     * ListDrwaer_for_bill_details.
     */
    String jsonResult4 = "";
    /**
     * Per-row values, overwritten for every element of the bill list reply; they are only
     * meaningful while ListDrwaer_for_bill_list is building that element's rows.
     */
    String Invoice_date = "", Invoice_id = "", ReceivedAmount = "", PayName = "", Invoice_No = "", Invoice_time = "", Bill_amount = "";
    /**
     * jsonResult6 holds the raw bill list reply; it is reset to "" before each request, so a
     * failed call parses as empty and raises JSONException instead of redrawing an older list.
     */
    String jsonResult6 = "";

    /**
     * pDialog2 is shared by the bill-details task and the cancel task, so whichever started last
     * is the one referenced here.
     */
    ProgressDialog pDialog2, pDialog6, pDialog7;
    private int year, day, month;
    private Calendar calendar;
    DatePickerDialog dialogD = null;
    /**
     * Selects which date label the picker writes: "from", "to", or both while it is still empty at
     * start-up.
     */
    String flag = "";
    /**
     * Bill and received amounts of real bills only, meaning rows whose PayName is not the text
     * "null". They are kept as strings, summed into the grand-total row and cleared on every
     * reload.
     */
    List tot_bill_amt = new ArrayList();
    List tot_rc_amt = new ArrayList();
    /**
     * Date views of the rows already added in the current build; they are searched to decide
     * whether a date's summary and header rows are shown.
     */
    List<TextView> alltext_views = new ArrayList<>();

    static List getList_extra_charges_amounts;
    static List list_extra_charges_names;
    static List list_for_data_save;
    String str_preview_and_share_bill = "",ReceivedAmount_total = "", BillAmount_total = "";//Preview and share bill the bill wise bill

    /**
     * Shared DatabaseHelper; the print thread and ListDrwaer_for_bill_details each replace it with
     * a fresh instance.
     */
    DatabaseHelper db;
    AlertDialog options_dailog,cancel_dialog;
    String cancelReason = "";
    /**
     * Starts as "1", so the cancel option shows until settings say otherwise; it becomes "" if the
     * settings reply cannot be parsed.
     */
    String str_billcancel_flag = "1";
    String date_time = "", quantity = "", rate = "", dish_alice = "", dish_name = "", Item_id = "",
            Charge_id = "", Charge_Name = "", Value = "", Type = "",Bill_Amount = "", Tax_Amount = "", Taxable_Amount = "",
            Sub_total = "", Extra_Charges_amount = "", Discount_amount = "";
    /**
     * Raw cancel-reason suggestion reply; it is set to "" on a network error.
     */
    String jsonResultfbc = "";
    AutoCompleteTextView creason;
    /**
     * Raw reply of the cancel request; onPostExecute treats "" as failure and any other text as
     * success.
     */
    String jsonResultfb = "";
    /**
     * str_billreprint_flag must be exactly "1" for the print option to appear in alert_options.
     */
    String str_Invoice_No = "", Invoice_datetime = "", str_billreprint_flag = "";
    String bill_print_msg = "", Cancel_dish_print = "", cust_name_print = "", bill_print_qty = "";

    private static final int REQUEST_ENABLE_BT = 2;

    BluetoothAdapter mBluetoothAdapter;
    private BluetoothSocket mBluetoothSocket;
    BluetoothDevice mBluetoothDevice;

    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord in run().
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    private ProgressDialog mBluetoothConnectProgressDialog;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    protected static final String TAG = "TAG";
    /**
     * BILL is the receipt text built by ListDrwaer_for_bill_details. The TCP path and the
     * Bluetooth print button write it as is, and it stays empty until a bill has been built.
     */
    String BILL = "", bill_print_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_rpt);

        // Lifting the thread policy lets the TCP printing in ListDrwaer_for_bill_details, which
        // runs on the UI thread from onPostExecute, open sockets without
        // NetworkOnMainThreadException.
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

        // The picker starts from today's date. Because flag is still empty here, showDate fills
        // both the from and to labels.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month + 1, day);

        // The header shows the logged-in display name and the time the screen opened: day, short
        // month name, two-digit year, 12-hour clock with milliseconds, then AM/PM.
        String user_name = splash.loginPreferences.getString("display_nm", "");
        String get_timeStamp = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa")
                .format(new Date()).toString();
        txt_cbn.setText(user_name);
        txt_cd.setText(get_timeStamp);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both date rows share one picker dialog; flag records which label onDateSet should
        // update.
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

        // Bluetooth entry point for both bill reprint and report printing. If the adapter is off
        // it asks to enable it, and the answer arrives as REQUEST_ENABLE_BT. Otherwise it opens
        // DeviceListActivity directly, and the chosen device comes back in onActivityResult.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onClick(View v) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                if (mBluetoothAdapter == null) {
                    Toast.makeText(getApplicationContext(), "Not Found",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        ListPairedDevices();

                        Intent connectIntent = new Intent(getApplicationContext(),
                                DeviceListActivity.class);
                        startActivityForResult(connectIntent,
                                REQUEST_CONNECT_DEVICE);
                    }
                }
            }
        });

        // Normally triggered by mHandler after a successful connect. Writing happens on a new
        // thread because socket streams block. Any failure, including a null socket when no device
        // was connected, is only logged.
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Thread t = new Thread() {
                    @Override
                    public void run() {
                        try {
                            OutputStream os = mBluetoothSocket
                                    .getOutputStream();
                            // The receipt goes out first, followed by six single bytes;
                            // intToByteArray narrows each int to its lowest byte.
                            os.write(BILL.getBytes());
                            // Printer specific commands

                            // Setting height
                            int gs = 29;
                            os.write(intToByteArray(gs));
                            int h = 104;
                            os.write(intToByteArray(h));
                            int n = 162;
                            os.write(intToByteArray(n));

                            // Setting Width
                            int gs_width = 29;
                            os.write(intToByteArray(gs_width));
                            int w = 119;
                            os.write(intToByteArray(w));
                            int n_width = 2;
                            os.write(intToByteArray(n_width));

                            // These clean-up steps run only when every write succeeded: the local
                            // cart and extra charges are cleared and the stored discount is reset
                            // to 0. An exception in any write skips them.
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

        // The share button only becomes visible after a load that returned at least one row, so
        // the PDF always captures a filled table.
        btn_share_rept.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                createPDF();

            }
        });


        // Marks the request as a table print and reuses the Bluetooth scan flow; the print button
        // then sends whatever BILL holds at that moment.
        btn_print_rpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                print_what = "table";
                btn_scan.performClick();

            }
        });


        // Settings load on every open. Until they arrive, the option flags keep their defaults and
        // Printer_typeid is empty, which sends reprints down the Bluetooth path.
        accessWebService_for_setting_List();
    }

    /**
     * Returns the current local time as day/month/year_hour:minute:second in 24-hour form,
     * produced by Time.format with that pattern.
     */
    public static String getTimeStamp() {

        Time now = new Time();
        now.setToNow();
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        return now.format("%d/%m/%Y_%H:%M:%S");
    }

    /**
     * Snapshots the on-screen report layout into a one-page PDF the size of the view, minus 20 px
     * in height. It saves the file as Bill_Sales_report.pdf at the root of external storage,
     * overwriting any earlier copy, and offers it through a share chooser addressed to the stored
     * Emailid. The layout must already be measured, since PageInfo rejects a width or height that
     * is not positive.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF() {
        PdfDocument myPdfDocument = new PdfDocument();

        View content = findViewById(R.id.llbtbl);

        PdfDocument.PageInfo myPageinfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight() -20,1).create();

        PdfDocument.Page myPage = myPdfDocument.startPage(myPageinfo);

        // Drawing the view renders what it holds at this moment, so the report must be loaded
        // before sharing.
        content.draw(myPage.getCanvas());

        myPdfDocument.finishPage(myPage);
        String myFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/" +"Bill_Sales_report"+".pdf";
        File myFile = new File(myFilePath);
        // On API 24 and later, StrictMode's disableDeathOnFileUriExposure is invoked through
        // reflection. Any failure is printed and the same file path is used unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod(
                        "disableDeathOnFileUriExposure");
                m.invoke(null);
                 myFile = new File(myFilePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
             myFile = new File(myFilePath);
        }

        // try-with-resources closes the stream. If writing fails, the document is closed and no
        // share is attempted.
        try (FileOutputStream fos = new FileOutputStream(myFile)) {
            myPdfDocument.writeTo(fos);
        }  catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            myPdfDocument.close();
            return;
        }

        // close the document
        myPdfDocument.close();
        String email = splash.loginPreferences.getString("Emailid", "");

        Uri uri=FileProvider.getUriForFile(bill_rpt.this, getPackageName() + ".provider",myFile); // ".provider" must be same as you have given in manifest and must match with the second parameter of the method.

        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        intentShareFile.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Bill Sales Report");
        intentShareFile.putExtra(Intent.EXTRA_TEXT, "Bill Sales Report");
        intentShareFile.setType("application/pdf");
        intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intentShareFile, "Send Email Using"));
    }

    /**
     * Requests settings for the logged-in hotel and user; both values are appended to the query
     * string without encoding.
     */
    public void accessWebService_for_setting_List() {
        String login_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address
                + "/get_setting_values_new.php?hotel_id=" + hotel_id + "&user_id=" + login_id;
        Log.d("getlist", url);
        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
        task.execute(new String[]{url});
    }

    /**
     * Shows a non-cancelable progress dialog, fetches the reply into jsonResult5 on a worker
     * thread (leaving "" on any network error), then parses it on the UI thread after dismissing
     * the dialog.
     */
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(bill_rpt.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request is a POST with all parameters in the URL and no body. The connection
            // manager is shut down in finally, so each call releases its connections whether or
            // not it succeeded.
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

        protected void onPostExecute(String result) {
            pDialog7.dismiss();

            ListDrwaer_for_setting_list();
        }
    }

    /**
     * Reads two arrays from the settings reply: "result" supplies the permission flags and
     * "result4" supplies printer type, IP address and port. In both loops each element overwrites
     * the same fields, so the last entry wins. An empty or malformed reply throws JSONException,
     * which blanks the cancel flag and shows a toast while the other flags keep their previous
     * values.
     */
    public void ListDrwaer_for_setting_list() {

        try {

            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            JSONArray jsonMainNode4 = jsonResponse.optJSONArray("result4");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    str_billreprint_flag = jsonChildNode.optString("bill_reprint");
                    str_billmodify_flag = jsonChildNode.optString("bill_modify");
                    str_settlementmodify_flag = jsonChildNode.optString("settlement_modify");
                    str_billcancel_flag = jsonChildNode.optString("cancel_bill");
                    str_preview_and_share_bill = jsonChildNode.optString("Value_preview_share_bill");
                }
            }

            if (jsonMainNode4.length() != 0) {
                for (int i = 0; i < jsonMainNode4.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode4.getJSONObject(i);
                    Printer_typeid = jsonChildNode.optString("Printer_typeid");
                    printer_ip_address = jsonChildNode.optString("IPAddress");
                    port_no = jsonChildNode.optString("Port");
                    Log.d("ipppppppp", printer_ip_address + " " + port_no);

                }
            }
        } catch (JSONException e) {
            str_billcancel_flag = "";
            Toast.makeText(getApplicationContext(), "Unable to load settings", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Id 999 routes to onCreateDialog. Activity calls that only the first time, so the same
     * picker, with its last chosen date, is reused for both fields.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999:
                dialogD = new DatePickerDialog(this, myDateListener, year,
                        month, day);
                return dialogD;
        }
        return null;
    }

    /**
     * DatePicker months are zero-based, so 1 is added before display.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // arg1 = year
            // arg2 = month
            // arg3 = day
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Writes day-month-year with no zero padding; day 5 of month index 3 shows as 5-4-<year>. This
     * same text is later sent as from_date and to_date.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from"))
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        else if (flag.equals("to"))
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        else {
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }

    }

    /**
     * Sends the label texts verbatim as from_date and to_date, so the server receives the d-M-yyyy
     * text produced by showDate.
     */
    public void accessWebService_for_bill_report() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String from_date = txt_date_from.getText().toString().trim();
        String to_date = txt_date_to.getText().toString().trim();
        String url = "http://" + splash.ip_address
                + "/bill_reg.php?hotelid=" + hotel_id + "&from_date=" + from_date + "&to_date=" + to_date;
        Log.d("bill_list", url);
        JsonReadTask_for_bill task = new JsonReadTask_for_bill();
        task.execute(new String[]{url});
    }

    /**
     * Fetches the bill list into jsonResult6. The table is rebuilt before the progress dialog is
     * dismissed, so the dialog covers the row construction as well as the download.
     */
    private class JsonReadTask_for_bill extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(bill_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            jsonResult6 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        protected void onPostExecute(String result) {

            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Rebuilds the whole table from jsonResult6. For each element of "result" it adds a grey date
     * summary row and a column header row, hiding both when an earlier row had the same date, then
     * adds the bill row with an M link. Elements whose PayName is the text "null" are drawn as
     * per-date TOTAL rows and are left out of the grand total. After the loop, one more row shows
     * the summed bill and received amounts.
     */
    public void ListDrwaer_for_bill_list() {
        // Previous rows, date views and collected amounts are all discarded, so repeated loads do
        // not accumulate.
        tbl_bill_report.removeAllViews();
        alltext_views.clear();
        tot_bill_amt.clear();
        tot_rc_amt.clear();
        tbl_bill_report.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty result hides the table and the share button; the lists were already cleared
            // above, so nothing stale remains.
            if (jsonMainNode.length() == 0) {
                tbl_bill_report.setVisibility(View.GONE);
                btn_share_rept.setVisibility(View.GONE);
                Toast.makeText(this, "There is no data available to show", Toast.LENGTH_SHORT).show();
            } else {
                btn_share_rept.setVisibility(View.VISIBLE);
                tbl_bill_report.setVisibility(View.VISIBLE);


                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Invoice_id = jsonChildNode.optString("Invoice_id");
                    Invoice_date = jsonChildNode.optString("date");
                    Log.d("invoive",Invoice_date);
                    Invoice_No = jsonChildNode.optString("Invoice_No");
                    Invoice_time = jsonChildNode.optString("Invoice_time");
                    Bill_amount = jsonChildNode.optString("Bill_amount");
                    PayName = jsonChildNode.optString("PayName");
                    // optString turns a JSON null into the text "null", and such rows are excluded
                    // here. For example, bills of 100.00 and 250.50 plus a day-total row of 350.50
                    // leave tot_bill_amt as [100.00, 250.50].
                    if (!PayName.equals("null"))
                        tot_bill_amt.add(Bill_amount);
                    Log.d("bill_tot", tot_bill_amt.toString());
                    ReceivedAmount = jsonChildNode.optString("ReceivedAmount");
                    if (!PayName.equals("null"))
                        tot_rc_amt.add(ReceivedAmount);
                    BillAmount_total = jsonChildNode.optString("BillAmount_total");
                    ReceivedAmount_total = jsonChildNode.optString("ReceivedAmount_total");

                    cust_name = jsonChildNode.optString("cust_name");
                    cust_mobile = jsonChildNode.optString("cust_mobile");
                    String billBy = jsonChildNode.optString("BillBy");

                    // A TextView never added to the layout; it only carries this row's Invoice_id
                    // into the M click handler.
                    final TextView inv_id = new TextView(this);
                    inv_id.setText(Invoice_id);

                    TableRow product_detail_row = new TableRow(getApplicationContext());
                    product_detail_row.setPadding(0, 5, 0, 5);
                    // The row id is the element index, and even indexes get the row2 background,
                    // so rows 0, 2 and 4 are shaded.
                    product_detail_row.setId(i);
                    product_detail_row.setGravity(Gravity.CENTER_VERTICAL);
                    int k = product_detail_row.getId();
                    if (k % 2 == 0)
                        product_detail_row.setBackgroundResource(R.drawable.row2);

                    final int textSize12 = getResources().getDimensionPixelSize(
                            R.dimen.txt_tab12);

                    TextView tv_date_avlbe = new TextView(this);
                    tv_date_avlbe.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    tv_date_avlbe.setText(Invoice_date);
                    tv_date_avlbe.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize12);
                    tv_date_avlbe.setPadding(10, 0, 0, 0);
                    tv_date_avlbe.setTextColor(Color.BLACK);

                    final TextView txt_day_bill_total = new TextView(this);
                    txt_day_bill_total.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    txt_day_bill_total.setText(BillAmount_total);
                    txt_day_bill_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize12);
                    txt_day_bill_total.setTextColor(Color.BLACK);

                    final TextView txt_day_rcvd_total = new TextView(this);
                    txt_day_rcvd_total.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    txt_day_rcvd_total.setText(ReceivedAmount_total);
                    txt_day_rcvd_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize12);
                    txt_day_rcvd_total.setTextColor(Color.BLACK);
                    txt_day_rcvd_total.setGravity(Gravity.RIGHT);

                    TableRow headder_row = new TableRow(this);
                    headder_row.setPadding(0, 10, 0, 10);
                    headder_row.setBackgroundResource(R.drawable.row_border);


                    TextView menu_name_avlbe = new TextView(this);
                    menu_name_avlbe.setText("  Bill No.");
                    menu_name_avlbe.setTextColor(Color.parseColor("#000000"));
                    menu_name_avlbe.setTypeface(menu_name_avlbe.getTypeface(),
                            Typeface.BOLD);
                    menu_name_avlbe.setGravity(Gravity.LEFT);
                    headder_row.addView(menu_name_avlbe);

                    TextView menu_name_avlbe31 = new TextView(this);
                    menu_name_avlbe31.setText("Customer Name ");
                    menu_name_avlbe31.setGravity(Gravity.LEFT);
                    menu_name_avlbe31.setTextColor(Color.parseColor("#000000"));
                    menu_name_avlbe31.setTypeface(menu_name_avlbe31.getTypeface(),
                            Typeface.BOLD);

                    TextView menu_name_avlbe311 = new TextView(this);
                    menu_name_avlbe311.setText("Mobile ");
                    menu_name_avlbe311.setGravity(Gravity.LEFT);
                    menu_name_avlbe311.setTextColor(Color.parseColor("#000000"));
                    menu_name_avlbe311.setTypeface(menu_name_avlbe311.getTypeface(),
                            Typeface.BOLD);

                    TextView menu_name_avlbe3 = new TextView(this);
                    menu_name_avlbe3.setText("Time ");
                    menu_name_avlbe3.setGravity(Gravity.LEFT);
                    menu_name_avlbe3.setTextColor(Color.parseColor("#000000"));
                    menu_name_avlbe3.setTypeface(menu_name_avlbe3.getTypeface(),
                            Typeface.BOLD);
                    headder_row.addView(menu_name_avlbe3);

                    TextView menu_name_avlbe6 = new TextView(this);
                    menu_name_avlbe6.setText("Amount ");
                    menu_name_avlbe6.setGravity(Gravity.LEFT);
                    menu_name_avlbe6.setTextColor(Color.parseColor("#000000"));
                    menu_name_avlbe6.setTypeface(menu_name_avlbe6.getTypeface(),
                            Typeface.BOLD);
                    headder_row.addView(menu_name_avlbe6);

                    TextView menu_name_avlbe2 = new TextView(this);
                    menu_name_avlbe2.setText("Paymode ");
                    menu_name_avlbe2.setGravity(Gravity.LEFT);
                    menu_name_avlbe2.setTextColor(Color.parseColor("#000000"));
                    menu_name_avlbe2.setTypeface(menu_name_avlbe2.getTypeface(),
                            Typeface.BOLD);
                    headder_row.addView(menu_name_avlbe2);

                    TextView menu_name_avlbe1 = new TextView(this);
                    menu_name_avlbe1.setText("Received   ");
                    menu_name_avlbe1.setGravity(Gravity.LEFT);
                    menu_name_avlbe1.setTextColor(Color.parseColor("#000000"));
                    menu_name_avlbe1.setTypeface(menu_name_avlbe1.getTypeface(),
                            Typeface.BOLD);
                    final TextView tv_date11 = new TextView(this);
                    tv_date11.setGravity(Gravity.RIGHT);
                    tv_date11.setTextColor(Color.parseColor("#DDDDDD"));
                    tv_date11.setTypeface(tv_date11.getTypeface(),
                            Typeface.BOLD);
                    final TextView tv_date12 = new TextView(this);
                    tv_date12.setGravity(Gravity.RIGHT);
                    tv_date12.setTextColor(Color.parseColor("#DDDDDD"));
                    tv_date12.setTypeface(tv_date12.getTypeface(),
                            Typeface.BOLD);
                    final TextView tv_date13 = new TextView(this);
                    tv_date13.setGravity(Gravity.RIGHT);
                    tv_date13.setTextColor(Color.parseColor("#DDDDDD"));
                    tv_date13.setTypeface(tv_date13.getTypeface(),
                            Typeface.BOLD);
                    final TextView tv_date14 = new TextView(this);
                    tv_date14.setGravity(Gravity.RIGHT);
                    tv_date14.setTextColor(Color.parseColor("#DDDDDD"));
                    tv_date14.setTypeface(tv_date14.getTypeface(),
                            Typeface.BOLD);
                    // Date summary row: the date sits in the first cell, the day's bill total in
                    // the fifth and the day's received total in the last. The cells in between are
                    // empty grey text views.
                    TableRow summary1 = new TableRow(getApplicationContext());
                    summary1.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    summary1.setPadding(0, 10, 0, 10);
                    summary1.addView(tv_date_avlbe);
                    summary1.addView(tv_date11);


                    summary1.addView(tv_date13);
                    summary1.addView(tv_date14);
                        summary1.addView(txt_day_bill_total);
                    summary1.addView(tv_date12);
                    summary1.addView(txt_day_rcvd_total);

                    tbl_bill_report.addView(summary1);

                    headder_row.addView(menu_name_avlbe1);

                    TextView menu_name_avlbe4 = new TextView(this);
                    menu_name_avlbe4.setText("Bill By  ");
                    menu_name_avlbe4.setGravity(Gravity.LEFT);
                    menu_name_avlbe4.setTextColor(Color.parseColor("#000000"));
                    menu_name_avlbe4.setTypeface(menu_name_avlbe4.getTypeface(),
                            Typeface.BOLD);
                    headder_row.addView(menu_name_avlbe4);

                    tbl_bill_report.addView(headder_row);


                    // Show the date summary and header only for the first bill of each date
                    for(int l = 0; l <alltext_views.size(); l++){
                        // With dates A, A, B: the first A row finds the list empty, so the loop
                        // never runs and both rows stay visible. The second A matches index 0 and
                        // is hidden. B matches nothing and stays visible.
                        if(alltext_views.get(l).getText().toString().equals(Invoice_date)){
                            summary1.setVisibility(View.GONE);
                            txt_day_rcvd_total.setVisibility(View.GONE);
                            txt_day_bill_total.setVisibility(View.GONE);
                            headder_row.setVisibility(View.GONE);
                            break;
                        }else{
                            summary1.setVisibility(View.VISIBLE);
                            txt_day_rcvd_total.setVisibility(View.VISIBLE);
                            txt_day_bill_total.setVisibility(View.VISIBLE);
                            headder_row.setVisibility(View.VISIBLE);
                        }

                    }

                    // This row's date view is recorded only after the check, so a row never
                    // matches itself.
                    alltext_views.add(tv_date_avlbe);
                    TextView txt_bill_no = new TextView(this);
                    // TOTAL rows show "TOTAL - " in bold instead of a bill number, a blank time
                    // and pay mode, bold amounts, and no M link.
                    if(PayName.equals("null")){
                        txt_bill_no.setText("TOTAL - ");
                        txt_bill_no.setTypeface(txt_bill_no.getTypeface(),
                                Typeface.BOLD);
                    }else{
                        txt_bill_no.setText("  " + Invoice_No);
                    }

                    txt_bill_no.setTextColor(Color.BLACK);
                    txt_bill_no.setGravity(Gravity.LEFT);
                    product_detail_row.addView(txt_bill_no);

                    TextView bill_Amt11 = new TextView(this);

                    bill_Amt11.setTextColor(Color.BLACK);
                    bill_Amt11.setGravity(Gravity.LEFT);
                    bill_Amt11.setText(cust_name);

                    TextView bill_Amt111 = new TextView(this);

                    bill_Amt111.setTextColor(Color.BLACK);
                    bill_Amt111.setGravity(Gravity.LEFT);
                    bill_Amt111.setText(cust_mobile);

                    TextView bill_Amt1 = new TextView(this);
                    if(PayName.equals("null")){
                        bill_Amt1.setText("");
                    }else{
                        bill_Amt1.setText(Invoice_time);
                    }
                    bill_Amt1.setTextColor(Color.BLACK);
                    bill_Amt1.setGravity(Gravity.LEFT);
                    product_detail_row.addView(bill_Amt1);

                    TextView bill_Amt15 = new TextView(this);
                    bill_Amt15.setText(Bill_amount);
                    if(PayName.equals("null")){
                        bill_Amt15.setTypeface(bill_Amt15.getTypeface(),
                                Typeface.BOLD);
                    }
                    bill_Amt15.setTextColor(Color.BLACK);
                    bill_Amt15.setGravity(Gravity.LEFT);
                    product_detail_row.addView(bill_Amt15);

                    TextView bill_Amt2 = new TextView(this);
                    if(PayName.equals("null")){
                        bill_Amt2.setText("");
                    }else{
                        bill_Amt2.setText(PayName);
                    }

                    bill_Amt2.setTextColor(Color.BLACK);
                    bill_Amt2.setGravity(Gravity.LEFT);
                    product_detail_row.addView(bill_Amt2);

                    TextView bill_Amt3 = new TextView(this);
                    bill_Amt3.setText(ReceivedAmount+"  ");
                    if(PayName.equals("null")){
                        bill_Amt3.setTypeface(bill_Amt3.getTypeface(),
                                Typeface.BOLD);
                    }
                    bill_Amt3.setTextColor(Color.BLACK);
                    bill_Amt3.setGravity(Gravity.LEFT);
                    product_detail_row.addView(bill_Amt3);

                    TextView bill_Amt4 = new TextView(this);

                    bill_Amt4.setTextColor(Color.BLACK);
                    bill_Amt4.setGravity(Gravity.LEFT);
                    bill_Amt4.setText(billBy+"    ");

                    product_detail_row .addView(bill_Amt4);

                    // Final copies let the click handler read this row's views after the loop has
                    // moved on to later rows.
                    final TextView amount = bill_Amt15;
                    final TextView received = bill_Amt3;
                    final TextView billNoView = txt_bill_no;

                        TextView mview = new TextView(this);
                        mview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize12);
                        mview.setText("  M  ");
                        mview.setGravity(Gravity.CENTER);
                        if(PayName.equals("null")){
                            mview.setVisibility(View.GONE);
                        }else{
                            mview.setVisibility(View.VISIBLE);
                        }

                        mview.setTypeface(null, Typeface .BOLD);
                        mview.setTextColor(Color.parseColor("#0f70b7"));
                        mview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                        String bill_id = inv_id.getText().toString().trim();
                                        String bill_amt = amount.getText().toString().trim();
                                        String bl_no = billNoView.getText().toString().trim();

                                        // The balance is amount minus received, floored at zero
                                        // and formatted to two decimals. For example, 500 and 450
                                        // give "50.00", and 500 and 600 give "0.00". A cell that
                                        // is not numeric makes parseFloat throw
                                        // NumberFormatException.
                                        float rc_amt = Float.parseFloat(received.getText().toString().trim());
                                        float blna = Float.parseFloat(amount.getText().toString().trim()) - rc_amt;
                                        String bill_ba = String.format("%.2f", Math.max(0, blna));
                                        alert_options(bill_id, bill_amt, bill_ba, bl_no);
                            }
                        });
                        product_detail_row.addView(mview);

                        tbl_bill_report.addView(product_detail_row);
                }

                // Grand-total row, built once after all bills.
                TableRow headder_row1 = new TableRow(this);
                headder_row1.setPadding(0, 10, 0, 10);
                headder_row1.setBackgroundResource(R.drawable.row_border);

                TextView total_name = new TextView(this);
                total_name.setText("");
                total_name.setTextColor(Color.parseColor("#000000"));
                total_name.setTypeface(total_name.getTypeface(),Typeface. BOLD);
                total_name.setGravity(Gravity.LEFT);
                headder_row1.addView(total_name);

            TextView total_name1 = new TextView(this);
            total_name1.setText(" TOTAL-");
            total_name1.setGravity(Gravity.LEFT);
            total_name1.setTextColor(Color.BLACK);
            total_name1.setTypeface(total_name1.getTypeface(),Typeface. BOLD);
            headder_row1.addView(total_name1);



            TextView bill_Amt = new TextView(this);
            bill_Amt.setTextColor(Color.parseColor("#000000"));
            bill_Amt.setTypeface(bill_Amt.getTypeface(),Typeface. BOLD);
            bill_Amt.setGravity(Gravity.LEFT);
            // Sums the collected strings and skips any that do not parse. The double is shown in
            // Java's default text form, so 100.00 + 250.50 displays as 350.5.
            double billamt_tot = 0;
            for( int l = 0; l <tot_bill_amt.size(); l++){
               try {
                   billamt_tot = billamt_tot + Double.parseDouble(tot_bill_amt.get(l).toString());
               } catch (NumberFormatException ee) {
               }
            }

            Log.d("bill_tot", tot_bill_amt.toString());
            bill_Amt.setText(""+billamt_tot);
            headder_row1.addView(bill_Amt);

            TextView lot_name_avlbe92234 = new TextView(this);
            lot_name_avlbe92234.setText("");
            lot_name_avlbe92234.setGravity(Gravity.LEFT);
            lot_name_avlbe92234.setTypeface(lot_name_avlbe92234.getTypeface(),Typeface. BOLD);
            headder_row1.addView(lot_name_avlbe92234);

            TextView lot_name_avlbe9 = new TextView(this);
            lot_name_avlbe9.setTextColor((Color.parseColor("#000000")));
            lot_name_avlbe9.setTypeface(lot_name_avlbe9.getTypeface(),Typeface. BOLD);
            lot_name_avlbe9.setGravity(Gravity.RIGHT);
            // Received amounts are summed the same way and shown right-aligned with trailing
            // spaces.
            double rcamt_tot = 0;
            for( int l = 0; l <tot_rc_amt.size(); l++){
                try {
                    rcamt_tot = rcamt_tot + Double.parseDouble(tot_rc_amt.get(l).toString());
                } catch (NumberFormatException ee) {
                }


            }

            lot_name_avlbe9.setText(rcamt_tot+"   ");
            headder_row1.addView(lot_name_avlbe9);


            tbl_bill_report.addView(headder_row1);
        }


        } catch (JSONException e) {
            // Malformed or empty replies end here; any rows added before the error stay in the
            // table.
            Toast.makeText(getApplicationContext(), "Enable to Connect",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Builds a non-cancelable options popup for one bill. Each option is shown only when its
     * settings flag is exactly "1": print (bill_reprint), settlement edit (settlement_modify),
     * cancel (cancel_bill) and share (Value_preview_share_bill). bamt and bbla are passed straight
     * on to alert_cancel.
     */
    public void alert_options(String bid,String bamt, String bbla, String bno) {
        AlertDialog.Builder builder = null;
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.options_pop, null);
        Button btn_cls = (Button) alertLayout.findViewById(R.id.btn_reg_cls);
        RelativeLayout lay_save = (RelativeLayout) alertLayout.findViewById(R.id.lay_save);
        RelativeLayout lay_print = (RelativeLayout) alertLayout.findViewById(R.id.lay_print);
        RelativeLayout lay_cancelbill = (RelativeLayout) alertLayout.findViewById(R.id.lay_cancelbill);
        RelativeLayout lay_share_bill = (RelativeLayout) alertLayout.findViewById(R.id.lay_share_bill);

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
        if(str_preview_and_share_bill.equals("1")){
            lay_share_bill.setVisibility(View.VISIBLE);
        }else{
            lay_share_bill.setVisibility(View.GONE);
        }

        // Opens bill_preview with the invoice id and share set to "1".
        lay_share_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                options_dailog.dismiss();
                Intent billing = new Intent(getApplicationContext(), bill_preview.class);
                billing.putExtra("invoice_id", bid);
                billing.putExtra("share", "1");
                startActivity(billing);
            }
        });
        // Opens settlment_cancel with the invoice id and the row's bill-number text, trimmed of
        // its leading spaces.
        lay_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View hnu) {

                Intent reg = new Intent(bill_rpt.this, settlment_cancel.class);
                reg.putExtra("bill_id", bid);
                reg.putExtra("bill_no", bno);
                bill_rpt.this.startActivity(reg);
                options_dailog.dismiss();
            }
        });

        // The popup stays open while details load; ListDrwaer_for_bill_details dismisses it just
        // before printing.
        lay_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_bill_details(bid);

            }
        });

        // Opens the reason dialog on top of the options popup; the options popup is closed only
        // when a cancel succeeds.
        lay_cancelbill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View hnu) {

                alert_cancel(bid,bamt,bbla,bno);

            }
        });

        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View hnu) {
                options_dailog.dismiss();
            }
        });
        builder = new AlertDialog.Builder(bill_rpt.this);
        builder.setView(alertLayout);
        builder.setCancelable(false);
        options_dailog = builder.create();
        options_dailog.setCanceledOnTouchOutside(false);
        options_dailog.show();
    }

    /**
     * Fetches one bill by id. The reply carries "result" with the totals, "dishes" and
     * "extra_charges".
     */
    public void get_bill_details(String bill_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address
                + "/get_bill_details.php?bill_id=" + bill_id;
        Log.d("menuurl", url);
        JsonReadTask_for_bill_details task = new JsonReadTask_for_bill_details();
        task.execute(new String[]{url});
    }


    /**
     * Same request pattern as the other tasks. jsonResult4 is cleared first, so a failed fetch
     * parses as empty and ends in the JSONException toast.
     */
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(bill_rpt.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            jsonResult4 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * The dialog is dismissed before parsing because the parse can go on to open a blocking
         * TCP connection.
         */
        protected void onPostExecute(String result) {
            pDialog2.dismiss();
            ListDrwaer_for_bill_details();
        }
    }

    /**
     * Turns a bill reply into printable text and sends it. Local rows are cleared, the fetched
     * extra charges and dishes are stored through db and read back, and BILL is assembled as
     * 48-column lines. These cover the centred hotel name and two address lines, bill number with
     * outlet, date, time and user, items, extra charges and totals. Printer type "4" or "5" sends
     * BILL over TCP; any other value starts the Bluetooth flow.
     */
    public void ListDrwaer_for_bill_details() {

        try {

            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNodedish = jsonResponse.optJSONArray("dishes");
            JSONArray jsonMainNodec = jsonResponse.optJSONArray("extra_charges");


            // db.deleteAll runs before any insert, so each reprint starts from an emptied local
            // store.
            db.deleteAll();
            // Only the last element of "result" matters because each pass overwrites the same
            // fields. Extra charges and dishes are stored only when "result" is non-empty.
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    str_Invoice_No = jsonChildNode.optString("Invoice_No");
                    Invoice_datetime = jsonChildNode.optString("Invoice_datetime");

                    Sub_total = jsonChildNode.optString("Sub_total");
                    Extra_Charges_amount = jsonChildNode.optString("Extra_Charges_amount");
                    Discount_amount = jsonChildNode.optString("Discount_amount");
                    Taxable_Amount = jsonChildNode.optString("Taxable_Amount");
                    Tax_Amount = jsonChildNode.optString("Tax_Amount");
                    Bill_Amount = jsonChildNode.optString("Bill_Amount");
                    date_time = jsonChildNode.optString("date_time");
                }
                if (jsonMainNodec.length() != 0) {
                    for (int i = 0; i < jsonMainNodec.length(); i++) {
                        JSONObject jsonChildNode = jsonMainNodec.getJSONObject(i);
                        Charge_id = jsonChildNode.optString("Charge_id");
                        Charge_Name = jsonChildNode.optString("Charge_Name");
                        Value = jsonChildNode.optString("Value");
                        Type = jsonChildNode.optString("Type");

                        db.save_extra_charges(Charge_id, Charge_Name, Value, Type);
                    }
                }
                db.getAll_extra_charges_for_print();
                db = new DatabaseHelper(getApplicationContext());

                for (int i = 0; i < jsonMainNodedish.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNodedish.getJSONObject(i);
                    Item_id = jsonChildNode.optString("Item_id");
                    dish_name = jsonChildNode.optString("dish_name");
                    dish_alice = jsonChildNode.optString("dish_alice");
                    rate = jsonChildNode.optString("rate");
                    quantity = jsonChildNode.optString("quantity");


                    db.insert_dishes_inlocal(Item_id, dish_name, dish_alice, rate, quantity);
                }
                db.getAll_local_dishes_for_print();
            }


            String Hoteln1 = splash.loginPreferences.getString("hotel_name", "");
            String address11 = splash.loginPreferences.getString("address_one", "");
            String address12 = splash.loginPreferences.getString("address_two", "");

            Log.d("address2", address12);
            int c1 = Hoteln1.length();
            int a11 = address11.length();
            int a12 = address12.length();
            BILL = "";

            String out_nm = "";
            // Centres a line in 48 columns by putting half the spare width on each side. A
            // 20-character name leaves 28, giving 14 spaces each side; an odd spare of 27 gives 13
            // each side and a 47-character line. Text of 48 characters or more gets no padding.
            int tot = 48 - c1;
            String b_spacenm = "";
            for (int i_1 = 0; i_1 < tot / 2; i_1++) {
                b_spacenm = b_spacenm + " ";
            }

            out_nm = b_spacenm + Hoteln1 + b_spacenm + "\n";
            BILL = out_nm;

            // Both address lines use the same half-spare centring as the hotel name.
            int tota2 = 48 - a11;
            String b_spacea1 = "";
            for (int i_a1 = 0; i_a1 < tota2 / 2; i_a1++) {
                b_spacea1 = b_spacea1 + " ";
            }

            out_nm = b_spacea1 + address11 + b_spacea1 + "\n";
            BILL = BILL + out_nm;

            int tota3 = 48 - a12;
            String b_spacea2 = "";
            for (int i_a2 = 0; i_a2 < tota3 / 2; i_a2++) {
                b_spacea2 = b_spacea2 + " ";
            }

            out_nm = b_spacea2 + address12 + b_spacea2 + "\n";
            BILL = BILL + out_nm;

            // date_time is split on commas. Part 0 is printed as the bill number, part 1 as the
            // date and part 2 as the time, so at least three parts are needed. With fewer, an
            // ArrayIndexOutOfBoundsException is thrown, which the JSONException handler does not
            // catch.
            String[] selectdate_arr = date_time.split(",");


            String outlet_name = splash.loginPreferences.getString("outlet_name", "");

            String out_d = "";
            // Right-aligns the outlet. "Bill No." (8 characters), the 6-column bill number and
            // "Outlet: " (8 characters) make up the fixed 22. For an outlet named "Main" the gap
            // is 48 - 26 = 22 spaces, giving exactly 48 characters.
            int outlet_line_len = 22 + outlet_name.length();
            int tot2 = 48 - outlet_line_len;
            String b_spaceoutlet = "";
            for (int i5 = 0; i5 < tot2; i5++) {
                b_spaceoutlet = b_spaceoutlet + " ";
            }

            // Pads the bill number to six columns; a longer number gets no padding and pushes the
            // line past 48.
            int spc_count = 6 - selectdate_arr[0].length();
            String spc_bill_no = "";
            for (int i_a = 0; i_a < spc_count; i_a++) {
                spc_bill_no = spc_bill_no + " ";
            }
            out_d = "Bill No." + selectdate_arr[0] + spc_bill_no + b_spaceoutlet + "Outlet: " + outlet_name + "\n";
            BILL = BILL + out_d;

            String user_name = "";
            user_name = splash.loginPreferences.getString("display_nm", "");

            String user_Date = "";

            // Date and time are counted as 14 columns each, and the remaining width is split into
            // two equal gaps. A user named "Admin" leaves 48 - 33 = 15, so each gap is 7 spaces.
            int bl_no2 = 14 + 14 + user_name.length();
            int tot3 = 48 - bl_no2;
            String b_spacedate = "";
            for (int i554 = 0; i554 < tot3 / 2; i554++) {
                b_spacedate = b_spacedate + " ";
            }

            user_Date = "Date:" + selectdate_arr[1] + b_spacedate + "Time:" + selectdate_arr[2] + b_spacedate + user_name + "\n";


            BILL = BILL + user_Date;
            BILL = BILL + "------------------------------------------------\n";
            // Column headings: Item left-aligned in 17 columns, then Qty in 11, Rate in 8 and
            // Total in 6, right-aligned and separated by single spaces.
            BILL = BILL + String.format("%1$-17s %2$11s %3$8s %4$6s", "Item", "Qty", "Rate", "Total");
            BILL = BILL + "\n";
            BILL = BILL + "------------------------------------------------";

            // Replaced with a fresh list on every bill build.
            list_for_data_save = new ArrayList();

            // Every row of cart_tbl is printed, in cursor order.
            SQLiteDatabase db4 = db.getWritableDatabase();
            Cursor cur4 = db4.rawQuery("SELECT  * FROM cart_tbl", null);

            int count4 = cur4.getCount();

            for (int t = 0; t < cur4.getCount(); t++) {
                cur4.moveToNext();
                int itemid = cur4.getInt(cur4.getColumnIndex("dish_id"));
                String dish_n = cur4.getString(cur4.getColumnIndex("dish_nm"));
                String dish_code = cur4.getString(cur4.getColumnIndex("dish_code"));
                String rateyum = cur4.getString(cur4.getColumnIndex("dish_price"));
                String qty = cur4.getString(cur4.getColumnIndex("dish_qty"));

                // The line total is rate times quantity to two decimals; rate "120.00" and
                // quantity "2" give "240.00". A value that is not numeric throws
                // NumberFormatException, which is not caught here.
                String total_1 = String.format("%.2f", Float.parseFloat(rateyum) * Float.parseFloat(qty));

                int nm_len = dish_n.length();

                // Names longer than 23 characters print their first 23 on the item line and the
                // rest on the next line, each after one space. Shorter names are padded to 23
                // because %-12s only sets a minimum width. That keeps the name at a fixed 23
                // columns so the qty, rate and total columns line up.
                if (nm_len > 23) {
                    String substr1 = dish_n.substring(0, 23);
                    String substr2 = dish_n.substring(23, nm_len);
                    BILL = BILL + "\n " + String.format("%1$-12s %2$3s %3$8s %4$8s", substr1, qty, rateyum, total_1);
                    BILL = BILL + "\n " + substr2;
                } else {
                    int spl_fd = 23 - nm_len;
                    String bls_sn = "";
                    for (int i1 = 0; i1 < spl_fd; i1++) {
                        bls_sn = bls_sn + " ";
                    }
                    BILL = BILL + "\n " + String.format("%1$-12s %2$3s %3$8s %4$8s", dish_n + bls_sn, qty, rateyum, total_1);
                }


            }
            cur4.close();
            BILL = BILL + "\n------------------------------------------------\n";

            // The extra charges section appears unless the amount text is exactly "0.00", so a
            // reply of "0" would still print it. Names and amounts come from db's two lists at the
            // same index, in the item layout with empty qty and rate.
            if (!Extra_Charges_amount.equals("0.00")) {
                BILL = BILL + "Extra Charges :";
                for (int iii = 0; iii < db.list_extra_charges_names.size(); iii++) {
                    int nm_len_ec = db.list_extra_charges_names.get(iii).toString().length();
                    if (nm_len_ec > 23) {
                        String substr1 = db.list_extra_charges_names.get(iii).toString();
                        String fd_spl = db.list_extra_charges_names.get(iii).toString().substring(0, 23);
                        String substr2 = substr1.substring(23, nm_len_ec);
                        BILL = BILL + "\n " + String.format("%1$-12s %2$3s %3$8s %4$8s", fd_spl, "", "", db.getList_extra_charges_amounts.get(iii));
                        BILL = BILL + "\n " + substr2;
                    } else {
                        int spl_fd = 23 - nm_len_ec;
                        String bls_sn = "";
                        for (int i1 = 0; i1 < spl_fd; i1++) {
                            bls_sn = bls_sn + " ";
                        }
                        BILL = BILL + "\n " + String.format("%1$-12s %2$3s %3$8s %4$8s", db.list_extra_charges_names.get(iii) + bls_sn, "", "", db.getList_extra_charges_amounts.get(iii));
                    }
                }
            }

            // Subtotal, Tax and TOTAL always print. Extra Charges and Discount print only when not
            // exactly "0.00", and Taxable Amount only when its text differs from Sub_total.
            BILL = BILL + "\n\n ";
            BILL = BILL +  "                  Subtotal:            "+ Sub_total + "\n";

            if (!Extra_Charges_amount.equals("0.00")) {
                BILL = BILL +  "                   Extra Charges:       "+ Extra_Charges_amount+ "\n";
            }

            if (!Discount_amount.equals("0.00")) {
                BILL = BILL +  "                   Discount:            "+ Discount_amount+ "\n";
            }
            if (!Sub_total.equals(Taxable_Amount)) {
                BILL = BILL +  "                   Taxable Amount:      "+ Taxable_Amount+ "\n";
            }

            BILL = BILL +  "                   Tax:                 "+Tax_Amount+ "\n";
            BILL = BILL +  "                   TOTAL :              "+Bill_Amount+ "\n";

            BILL = BILL + "------------------------------------------------\n";

            // Four blank lines go in before the bytes held in cut, which end the receipt text.
            String cut = new String(new byte[]{0x1D, 0x56, 0x31, 0x00});
            BILL = BILL + "\n\n\n\n" + cut;


            Log.d("dataaa", "\n" + BILL);
            // The options popup closes before sending, so it is gone even if the send fails.
            options_dailog.dismiss();
            byte printformat[] = new byte[]{0x1B, 0x21, 0x08};
            byte printformat2[] = new byte[]{0x1B, 0x21, 0x30};
            byte changelinesize[] = new byte[]{0x1B, 0x21, 0x20};


            // Types "4" and "5" differ only in the connect timeout, 3 s versus 7 s, and
            // printformat is sent ahead of the text. Success or failure, including a port that
            // fails parseInt, ends with deleteAll, delete_All_extra_charge and deleteAll_removed,
            // so the next build starts empty.
            if (Printer_typeid.equals("4")) {
                try (Socket clientSocket = new Socket()) {
                    clientSocket.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 3000);
                    DataOutputStream dos = new DataOutputStream(
                            clientSocket.getOutputStream());
                    dos.write(printformat);
                    dos.write(BILL.getBytes());
                    dos.close();
                    clientSocket.close();

                    db.deleteAll();
                    db.delete_All_extra_charge();
                    db.deleteAll_removed();

                } catch (Exception e) {
                    Log.d("error_sock:", e.toString());
                    db.deleteAll();
                    db.delete_All_extra_charge();
                    db.deleteAll_removed();
                }
            } else if (Printer_typeid.equals("5")) {
                try (Socket clientSocket = new Socket()) {
                    clientSocket.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 7000);
                    DataOutputStream dos = new DataOutputStream(
                            clientSocket.getOutputStream());
                    dos.write(printformat);
                    dos.write(BILL.getBytes());
                    dos.close();
                    clientSocket.close();

                    db.deleteAll();
                    db.delete_All_extra_charge();
                    db.deleteAll_removed();

                } catch (Exception e) {
                    Log.d("error_sock:", e.toString());
                    db.deleteAll();
                    db.delete_All_extra_charge();
                    db.deleteAll_removed();
                }
            } else {
                // Any other printer type goes to Bluetooth: the scan button leads to device
                // choice, connection and then btn_print, which writes this BILL.
                btn_scan.performClick();
            }

        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Unable to load bill details", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the reply line by line and joins the lines with no separator, so line breaks in the
     * JSON disappear. An IOException mid-read returns whatever was read so far.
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

    /**
     * Adds one header row with five bold titles to the table; only the first title is centred.
     */
    public void init() {
        tbl_bill_report.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getApplicationContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView title = new TextView(getApplicationContext());
        title.setText("Bill No. ");
        title.setTextColor(Color.parseColor("#000000"));
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setGravity(Gravity.CENTER);
        row.addView(title);
        TextView title1 = new TextView(getApplicationContext());
        title1.setText("Time ");
        title1.setGravity(Gravity.LEFT);
        title1.setTextColor(Color.parseColor("#000000"));
        title1.setTypeface(title1.getTypeface(), Typeface.BOLD);
        row.addView(title1);

        TextView title2 = new TextView(getApplicationContext());
        title2.setText("Amount ");
        title2.setGravity(Gravity.LEFT);
        title2.setTextColor(Color.parseColor("#000000"));
        title2.setTypeface(title2.getTypeface(), Typeface.BOLD);
        row.addView(title2);
        TextView title3 = new TextView(getApplicationContext());
        title3.setText("Pay Mode ");
        title3.setGravity(Gravity.LEFT);
        title3.setTextColor(Color.parseColor("#000000"));
        title3.setTypeface(title3.getTypeface(), Typeface.BOLD);
        row.addView(title3);
        TextView title4 = new TextView(getApplicationContext());
        title4.setText("Received ");
        title4.setGravity(Gravity.LEFT);
        title4.setTextColor(Color.parseColor("#000000"));
        title4.setTypeface(title4.getTypeface(), Typeface.BOLD);
        row.addView(title4);
        tbl_bill_report.addView(row);

    }

    /**
     * Logs the name and address of each bonded device; the set itself is not kept.
     */
    private void ListPairedDevices() {
        @SuppressLint("MissingPermission") Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
                .getBondedDevices();
        if (mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v(TAG,
                        "PairedDevices: " + mDevice.getName() + "  "
                                + mDevice.getAddress());
            }
        }
    }

    /**
     * Runs on the thread started in onActivityResult once a device has been picked. Any earlier
     * socket is closed, an RFCOMM socket is created with applicationUUID, and discovery is
     * cancelled because an active scan slows connecting. connect then blocks until done. On
     * success or failure mHandler gets message 0; on failure the home screen also opens with
     * frg_flag "no" and the socket is closed.
     */
    @Override
    public void run() {
        try {
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);

        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            mHandler.sendEmptyMessage(0);

            Intent I = new Intent(getApplicationContext(), home.class);
            I.putExtra("frg_flag", "no");
            startActivity(I);
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            return;
        }

        return;
    }

    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");
        } catch (IOException ex) {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }

    /**
     * Returns the lowest byte of value. ByteBuffer writes the int big-endian, so b[3] is the least
     * significant byte: 300 (0x0000012C) gives 0x2C. Values from 128 to 255 come back negative as
     * Java bytes. All four bytes are also printed to standard output.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Selva  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));

        }
        return b[3];
    }


    /**
     * Returns the four big-endian bytes of val; flip only changes the buffer's position and limit,
     * not the returned array.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }
    /**
     * Created along with the activity on the main thread, so handleMessage runs there and may
     * click btn_print. The isConnected check keeps a failed connect from triggering a print.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (mBluetoothSocket != null && mBluetoothSocket.isConnected()) {
                btn_print.performClick();
            }

        }
    };

    @Override
    public void onActivityResult(int mRequestCode, int mResultCode,
                                 Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                // DeviceListActivity returns the chosen address in the DeviceAddress extra.
                // Connecting blocks, so it runs on a new Thread using this activity's run().
                if (mResultCode == Activity.RESULT_OK) {
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(mDeviceAddress);
                    Thread mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();
                }
                break;

            // Once the user enables Bluetooth, the flow continues as if scan had been pressed with
            // the adapter on; a refusal simply ends it.
            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK) {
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
     * Shows a cancelable dialog asking for a cancel reason, with server suggestions as the user
     * types. Only a non-empty reason reaches cancelBill.
     */
    private void alert_cancel(String bid, String bamt, String bbla, String bno) {
        AlertDialog.Builder builder = null;
        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.cancelbill_pop, null);
        creason = (AutoCompleteTextView) alertLayout.findViewById(R.id.resonx);

        Button ok = (Button) alertLayout.findViewById(R.id.btnok);
        // Forces the soft keyboard open so the reason can be typed at once.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        creason.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            // Each keystroke starts a new cancel_auto request with the trimmed text, and each
            // reply replaces the suggestion adapter.
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                String _reason = creason.getText().toString().trim();
                accessWebService_for_cancel_Auto(_reason);

            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancelReason = creason.getText().toString().trim();

                // An empty or whitespace-only reason is rejected with a toast, and the dialog
                // stays open.
                if (cancelReason.equals("")) {
                    Toast.makeText(bill_rpt.this, "Please Enter reason to cancel the bill ", Toast.LENGTH_SHORT).show();
                } else {
                    cancelBill(bid);
                }

            }
        });
        builder = new AlertDialog.Builder(bill_rpt.this);
        builder.setView(alertLayout);
        builder.setCancelable(true);
        cancel_dialog = builder.create();
        cancel_dialog.setCanceledOnTouchOutside(true);

        cancel_dialog.show();
    }

    /**
     * cust_name and cust_mobile hold the current row's customer details while
     * ListDrwaer_for_bill_list runs.
     */
    String cust_name = "", cust_mobile = "";
    String TABLE = "";
    /**
     * Settings flags, filled by ListDrwaer_for_setting_list; alert_options compares
     * str_settlementmodify_flag against "1".
     */
    String str_billmodify_flag = "";
    String str_settlementmodify_flag = "";
    /**
     * Printer settings from "result4". Printer_typeid selects TCP ("4" or "5") or Bluetooth, and
     * port_no must parse as an int for the TCP path.
     */
    String Printer_typeid = "", printer_ip_address = "", port_no = "";

    /*
    To cancel the bill
     */
    private void cancelBill(String bid) {
        // The reason is encoded with the one-argument URLEncoder.encode, which uses the platform
        // default charset. The user id and invoice id are inserted as they are.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        String reason = URLEncoder.encode(cancelReason);
        String url = "http://" + splash.ip_address
                + "/cancel_setteled_bill.php?user_id=" + login_id + "&Invoice_id=" + bid + "&c_reason=" + reason;
        Log.d("menuurl", url);
        JsonReadTask_for_cancelled_bill_details task = new JsonReadTask_for_cancelled_bill_details();
        task.execute(new String[]{url});
    }

    /**
     * Any non-empty reply counts as success: the toast, closing of the options popup and jump to
     * home happen without reading the reply's content. An empty reply, left by a network error,
     * keeps both dialogs open.
     */
    private class JsonReadTask_for_cancelled_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(bill_rpt.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            jsonResultfb = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultfb = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            if (jsonResultfb.equals("")) {
                pDialog2.dismiss();
                Toast.makeText(bill_rpt.this, "Unable to cancel the bill", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(bill_rpt.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
            pDialog2.dismiss();
            options_dailog.dismiss();
            Intent home = new Intent(bill_rpt.this, home.class);
            home.putExtra("frg_flag", "no");
            startActivity(home);

        }
    }

    /*
      To list the cancel reasons matching the typed text
      */
    private void accessWebService_for_cancel_Auto(String _reason) {
         // The typed reason is UTF-8 encoded for the query; if encoding fails, the raw text is
         // used instead.
         String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String reason = _reason;
        try {
            reason = URLEncoder.encode(_reason, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address
                + "/cancel_auto.php?Hotel_id=" + hotel_id + "&c_reason=" + reason;
        Log.d("autourl", url);
        JsonReadTask_for_cancel_reasonAuto task = new JsonReadTask_for_cancel_reasonAuto();
        task.execute(new String[]{url});
    }

    /**
     * No progress dialog is shown, so typing is not blocked. A network error leaves jsonResultfbc
     * empty, and the parse only logs the resulting JSONException.
     */
    private class JsonReadTask_for_cancel_reasonAuto extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultfbc = inputStreamToString(
                        response.getEntity().getContent()).toString();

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

        protected void onPostExecute(String result) {
            ListDrwaer_for_cancel_reasonAuto();
        }
    }

    /**
     * Fills the reason box's suggestions with each c_reason from the reply, sorted alphabetically
     * and drawn in black. With a threshold of 1, suggestions appear after one typed character.
     */
    private void ListDrwaer_for_cancel_reasonAuto() {


        try {
            JSONObject jsonResponse = new JSONObject(jsonResultfbc);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            /*********** Process each JSON Node ************/

            String[] items = new String[jsonMainNode.length()];
            ArrayList menulist = new ArrayList();
            List mylist = new ArrayList(new LinkedHashSet(menulist));

            for (int i = 0; i < jsonMainNode.length(); i++) {
                /****** Get Object for each JSON node.***********/
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                items[i] = jsonChildNode.optString("c_reason");

                mylist.add(items[i]);

            }
            Collections.sort(mylist);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mylist) {

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                    return v;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            //Threshold for  how many letters
            creason.setThreshold(1);
            creason.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            creason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked item is looked up in mylist by its first match and its trimmed
                    // text is written back into the box. That setText fires onTextChanged again,
                    // which starts one more suggestion request.
                    position = mylist.indexOf(parent.getItemAtPosition(position));
                    String txt = mylist.get(position).toString().trim();
                    creason.setText(txt);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
