/*
 * Fetches a menu-wise sales report as JSON from the configured server, shows it as table rows on
 * screen, and builds the same data as fixed-width receipt text for a Bluetooth printer, with a PDF
 * email export of the summary view. Loading starts in onCreateView and runs through an AsyncTask.
 * Its background step stores the response body in jsonResult6, and its UI step calls
 * ListDrwaer_for_bill_list, which fills the table and rebuilds MENUSALE. Printing is a chain: the
 * print button clicks the scan button, the user enables Bluetooth and picks a device, and
 * onActivityResult starts run() on a new thread to open the socket. The Handler message from run()
 * then clicks btn_print, whose thread writes MENUSALE. The receipt is 30 columns wide when
 * frg_dash.str_two_inch_print is "1" and 48 otherwise.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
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
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public class frg_menuwise extends Fragment implements Runnable {
    TableLayout tbl_menuwise_report;
    /**
     * Per-row values live in fields and are overwritten on each JSON row. jsonResult6 carries the
     * response body from the background thread to ListDrwaer_for_bill_list and is set to an empty
     * string when the request fails.
     */
    String subcat = "", sub_cat_name = "", menu_name = "", total_qty = "", rate = "", total_amount = "", jsonResult6 = "";
    ProgressDialog pDialog6;
    Button btn_print, btn_scan, btn_reg_cls, btn_pdf, btn_print_menu_sale;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult, to tell
     * device selection apart from the enable-Bluetooth prompt.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    private ProgressDialog mBluetoothConnectProgressDialog;
    /**
     * Replaced on each connection attempt in run(); the print thread writes to whichever socket is
     * current at that moment.
     */
    private BluetoothSocket mBluetoothSocket;
    /**
     * Receipt text built by ListDrwaer_for_bill_list and sent unchanged to the printer ahead of
     * the command bytes; it stays empty until a load with rows succeeds.
     */
    String MENUSALE = "";
    /**
     * The summary view that createPDF draws onto the PDF page.
     */
    View content;
    /**
     * Category label views created so far; a new row's category header is hidden when any earlier
     * entry has the same text. Nothing here clears it, so it keeps growing across reloads of this
     * fragment instance.
     */
    List<TextView> alltext_views = new ArrayList<>();
    List tot_qty = new ArrayList();
    List tot_amount = new ArrayList();
    List cat_tot_qty_disp = new ArrayList();
    List cat_tot_amount_disp = new ArrayList();
    static List list_extra_charges_names;
    static List getList_extra_charges_amounts;
    static List list_for_data_save;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // permitAll lifts StrictMode thread checks for the calling thread, so disk and network
        // work on the UI thread, such as the PDF file write, is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        View view = inflater.inflate(R.layout.frg_menuwise, container, false);
        tbl_menuwise_report = (TableLayout) view.findViewById(R.id.tbl_menuwise_report);
        btn_reg_cls = (Button) view.findViewById(R.id.btn_reg_cls);
        // Starts from an empty table; rows are only added by ListDrwaer_for_bill_list.
        tbl_menuwise_report.removeAllViews();
        btn_scan = (Button) view.findViewById(R.id.btn_scan);
        btn_print = (Button) view.findViewById(R.id.btn_print);
        btn_pdf = (Button) view.findViewById(R.id.btn_pdf);
        btn_print_menu_sale = (Button) view.findViewById(R.id.btn_print_menu_sale);
        content = (View) view.findViewById(R.id.lay_sum);

        /////////print button create
        btn_print_menu_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Printing from this button always goes through device selection and a fresh
                // connection, because the scan flow ends by clicking btn_print once the socket is
                // connected.
                btn_scan.performClick();
            }
        });

        ////reg cls
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the home screen, passing frg_flag "no" for home to read.
                Intent intent_dash = new Intent(getContext(), home.class);
                intent_dash.putExtra("frg_flag", "no");
                startActivity(intent_dash);
            }
        });

        ///////PDF export
        btn_pdf.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                createPDF();
            }
        });

        // If Bluetooth is off, the enable prompt comes first and onActivityResult opens the device
        // list after the user agrees; if it is on, the device list opens directly. Without an
        // adapter, only a toast is shown.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(getActivity(), "Not found", Toast.LENGTH_SHORT).show();
                } else {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        // Only logs the bonded devices; it does not pick one.
                        ListPairedDevices();
                        Intent connectIntent = new Intent(getContext(), DeviceListActivity.class);
                        startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                    }
                }
            }
        });

        ///Print
        btn_print.setOnClickListener(new View.OnClickListener() {
            public void onClick(View mView) {
                // Socket writes block, so they run on a new thread. The receipt text goes first,
                // then the printer command bytes, then the four-byte sequence.
                Thread t = new Thread() {
                    public void run() {
                        try {
                            OutputStream os = mBluetoothSocket
                                    .getOutputStream();
                            os.write(MENUSALE.getBytes());
                            // Bar Code Height
                            os.write(intToByteArray(0x1D)); // 29
                            os.write(intToByteArray(0x68)); // 104
                            os.write(intToByteArray(0xA2)); // 162
                            // Bar Code Width
                            os.write(intToByteArray(0x1D));// 29
                            os.write(intToByteArray(0x77));// 119
                            os.write(intToByteArray(0x02));// 2
                            // Paper cut
                            os.write(new byte[]{0x1D, 0x56, 0x31, 0x00});
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                };
                t.start();
            }
        });

        /////Load the report when the menuwise tab is active
        if (home.str_menuwise_tab.equals("1")) {
            // Only the active tab fetches the report; otherwise the table stays empty.
            accessWebService_for_menuwise_sale_report();
        }

        return view;
    }


    ////create Pdf

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF() {
        // Draws the on-screen summary view onto one PDF page, so the result depends on the view's
        // current laid-out size.
        PdfDocument doc = new PdfDocument();
        // The page is the view's width by its height minus 20 pixels, and the bottom 20 pixels of
        // the drawing fall outside it.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight() - 20, 1).create();

        PdfDocument.Page page = doc.startPage(pageInfo);
        content.draw(page.getCanvas());
        doc.finishPage(page);

        // Fixed file name at the external storage root, so each export overwrites the previous
        // one.
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/menuwise_sale_report.pdf";
        File filePath = new File(targetPdf);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // On API 24 and later, the StrictMode method is looked up and called by
                // reflection. If that fails, the exception is only printed and the export
                // continues.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);

                filePath = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            filePath = new File(targetPdf);
        }

        // try-with-resources closes the stream even when writeTo throws. A write failure is only
        // printed, and the email intent below is still sent.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            doc.writeTo(fos);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // close the document
        doc.close();
        // The recipient comes from the "Emailid" login preference.
        String[] to = new String[]{splash.loginPreferences.getString("Emailid", "")};
        Log.d("Emailid", to[0]);

        // The authority is the package name plus ".provider", which has to match a FileProvider
        // declared for this app whose paths cover the external storage root, or getUriForFile
        // throws.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", filePath);

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Menuwise Sale Report");
        intent.putExtra(Intent.EXTRA_TEXT, "Menuwise Sale Report");

        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // A chooser lets the user pick which app sends the email with the PDF attached.
        startActivity(Intent.createChooser(intent, "Send Email Using"));


    }


    /**
     * Logs each bonded device's name and address; when none are bonded, nothing is logged.
     */
    private void ListPairedDevices() {

        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter
                .getBondedDevices();
        if (mPairedDevices.size() > 0) {


            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  "
                        + mDevice.getAddress());
            }
        }
    }

    /**
     * Puts the int into four big-endian bytes and returns the last one, the low-order byte. For
     * 0xA2 the array is 00 00 00 A2, and the result is (byte) 0xA2, which is -94 as a signed Java
     * byte. Each of the four bytes is also printed to standard output through
     * UnicodeFormatter.byteToHex.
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
     * Returns the value as four big-endian bytes; for 258 that is {0, 0, 1, 2}. flip() only
     * changes the buffer's position and limit, not the backing array that array() returns.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }

    /**
     * Service UUID passed to createRfcommSocketToServiceRecord in run() when opening the RFCOMM
     * socket.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Triggers printing once the connection attempt has finished
    private Handler mHandler = new Handler() {

        // run() sends a message after success and after failure alike. The isConnected check lets
        // only a live connection trigger btn_print. The no-argument Handler is bound to the
        // creating thread's looper, so the click happens there, not on the connecting thread.
        @Override
        public void handleMessage(Message msg) {
            if (mBluetoothSocket != null && mBluetoothSocket.isConnected()) {
                btn_print.performClick();
            }
        };
    };

    /**
     * Close failures are only logged, so callers carry on either way.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");
        } catch (IOException ex1) {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }

    /**
     * Runs on the thread started from onActivityResult and needs mBluetoothDevice and
     * mBluetoothAdapter to be set first. connect() blocks until the link is up or fails.
     */
    public void run() {
        try {

            // An earlier socket is closed before a new one replaces it, so repeated prints do not
            // leave older connections open.
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            // Discovery is cancelled before connect() because an ongoing discovery slows down the
            // connection attempt.
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();


            mHandler.sendEmptyMessage(0);

        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            // The message still goes out on failure, but the Handler's isConnected check stops
            // printing. The user is then sent to the home screen and the socket is closed.
            mHandler.sendEmptyMessage(0);

            Intent intent_dash=new Intent(getContext(),home.class);
            intent_dash.putExtra("frg_flag","no");
            startActivity(intent_dash);
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            return;
        }
    }

    /**
     * Results other than RESULT_OK are ignored, so cancelling either screen starts nothing.
     */
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode,
                                 Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK) {
                    // The chosen device's address comes back under the "DeviceAddress" extra and
                    // is turned into a BluetoothDevice for run().
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(mDeviceAddress);

                    // Connecting blocks, so run() is started on a new thread with this fragment as
                    // the Runnable.
                    Thread mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();
                }
                break;

            case REQUEST_ENABLE_BT:

                if (mResultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(getContext(),
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);
                }
                break;
        }
    }
    protected static final String TAG = "TAG";



    //////////get menuwise sale report list

    public void accessWebService_for_menuwise_sale_report() {
        // Builds a plain HTTP URL from splash.ip_address and the hotel id saved at login. The id
        // travels as a query parameter even though the request is sent as a POST.
        String hotel_ID = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/report_menuwise_sale.php?hotelid=" + hotel_ID;
        Log.d("bill_list", url);
        JsonReadTask_for_menuwise task6 = new JsonReadTask_for_menuwise();
        task6.execute(new String[]{url});
    }

    /**
     * The response travels through the jsonResult6 field, not through the AsyncTask result;
     * doInBackground returns null in every case.
     */
    private class JsonReadTask_for_menuwise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog6 = new ProgressDialog(getContext());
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
                // The body is read whatever the HTTP status; only protocol and I/O exceptions
                // blank the result.
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager releases the client's connections whether
                // or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the body's lines with no separator, since readLine drops line ends. A read error
         * ends the loop and keeps what was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder result6 = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    result6.append(rLine);
                }
            } catch (IOException e) {
            }
            return result6;
        }

        @Override
        protected void onPostExecute(String result) {

            // The table is built before the dialog is dismissed. An empty or malformed body ends
            // in the "Enable to Connect" toast from the JSON parse.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();

        }
    }

    ///menuwise sale report list method
    public void ListDrwaer_for_bill_list()  {
        // For each row of the "result" array, adds a category label, a header row and a data row
        // to the table, and appends the same figures to MENUSALE. A row whose menu_name is the
        // text "null" is a category total; a row whose sub_cat_name is "null" is the grand total.
        // An empty array hides the table without rebuilding MENUSALE.
        tbl_menuwise_report.removeAllViews();
        tbl_menuwise_report.setStretchAllColumns(true);
        try {
            // An empty jsonResult6, as left by a failed request, throws JSONException here and
            // ends in the toast.
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode.length() == 0) {
                tbl_menuwise_report.setVisibility(View.GONE);
            } else {
                tbl_menuwise_report.setVisibility(View.VISIBLE);
                String hotel_name = splash.loginPreferences.getString("hotel_name", "");
                String address1 = splash.loginPreferences.getString("address_one", "");
                String address2 = splash.loginPreferences.getString("address_two", "");
                Log.d("address2", address2);
                int len_hotel_name = hotel_name.length(), len_address1 = address1.length(), len_address2 = address2.length();
                Calendar c = Calendar.getInstance();
                // "hh" gives a 12-hour clock followed by the AM/PM marker. With a two-letter
                // marker, the whole "Date: ..." string is 28 characters, so the date line gets 1
                // space of padding on each side at 30 columns and 10 at 48.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
                String formattedDate = df.format(c.getTime());
                formattedDate = "Date: " + formattedDate;
                int bill_len1 = formattedDate.length();

                // Reset only when there are rows, so an empty or failed load keeps the previous
                // receipt text.
                MENUSALE = "";
                String date_wise_report = "";

                // Centering rule for each header line: (width minus text length) / 2 spaces on
                // each side. A 10-character hotel name at 30 columns gets 10 spaces each side.
                // Text as long as the width or longer gets no padding, because the loop does not
                // run for a zero or negative count.
                int two_inch_center_header_total1 = frg_dash.str_two_inch_print.equals("1") ? 30 - len_hotel_name : 48 - len_hotel_name;
                String two_inch_center_header1 = "";
                for (int i = 0; i < two_inch_center_header_total1 / 2; i++) {
                    two_inch_center_header1 = two_inch_center_header1 + " ";
                }


                MENUSALE = two_inch_center_header1 + hotel_name + two_inch_center_header1 + "\n";
                // Computed here and used further down to center the date line.
                int two_inch_center_header_total2 = frg_dash.str_two_inch_print.equals("1") ? 30 - bill_len1 : 48 - bill_len1;

                int two_inch_center_address1_total1 = frg_dash.str_two_inch_print.equals("1") ? 30 - len_address1 : 48 - len_address1;
                String two_inch_center_address1_total = "";
                for (int i = 0; i < two_inch_center_address1_total1 / 2; i++) {
                    two_inch_center_address1_total = two_inch_center_address1_total + " ";
                }

                MENUSALE = MENUSALE + two_inch_center_address1_total + address1 + two_inch_center_address1_total + "\n";

                int two_inch_center_address2_total1 = frg_dash.str_two_inch_print.equals("1") ? 30 - len_address2 : 48 - len_address2;
                String two_inch_center_address2_total = "";
                for (int i = 0; i < two_inch_center_address2_total1 / 2; i++) {
                    two_inch_center_address2_total = two_inch_center_address2_total + " ";
                }

                MENUSALE = MENUSALE + two_inch_center_address2_total + address2 + two_inch_center_address2_total + "\n";

                // The separator matches the receipt width: 30 dashes or 48.
                if (frg_dash.str_two_inch_print.equals("1")) {
                    MENUSALE = MENUSALE + "------------------------------\n";
                } else {
                    MENUSALE = MENUSALE + "------------------------------------------------\n\n";
                }

                for (int i = 0; i < two_inch_center_header_total2 / 2; i++) {
                    date_wise_report = date_wise_report + " ";
                }

                if (frg_dash.str_two_inch_print.equals("1")) {
                    MENUSALE = MENUSALE + "       MENUWISE SALE REPORT                 \n";
                } else {
                    MENUSALE = MENUSALE + "                 MENUWISE SALE REPORT                 \n";
                }
                MENUSALE = MENUSALE + date_wise_report + formattedDate + date_wise_report + "\n\n";
                // The column header is 16 + 1 + 4 + 1 + 8 = 30 characters wide. The dash rule
                // after it is 30 characters at both widths.
                MENUSALE = MENUSALE + String.format("%1$-16s %2$4s %3$8s", "Name", " Qty", "Rate");
                MENUSALE = MENUSALE + "\n------------------------------";


                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                        // optString gives an empty string for a missing key and the text "null"
                        // for a JSON null, which is what the total checks below test for.
                        sub_cat_name = jsonChildNode.optString("sub_cat_name");
                        menu_name = jsonChildNode.optString("menu_name");
                        total_qty = jsonChildNode.optString("total_qty");
                        rate = jsonChildNode.optString("rate");
                        total_amount = jsonChildNode.optString("total_amount");

                    // tr is the data row for this JSON entry; its view id is the row index.
                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(15, 15, 0, 15);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    TextView cat_name = new TextView(getContext());
                    cat_name.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    cat_name.setText(sub_cat_name);
                    cat_name.setTextColor(Color.BLACK);
                    cat_name.setGravity(Gravity.CENTER);


                    // Every JSON row gets its own category label and header row; the loop below
                    // hides them when the category has already appeared.
                    TableRow tr_static = new TableRow(getContext());
                    tr_static.setPadding(0, 10, 0, 10);
                    tr_static.setBackgroundResource(R.drawable.row_border);

                    //Category header
                    TextView tv_static_item_name = new TextView(getContext());
                    tv_static_item_name.setText("Category ");
                    tv_static_item_name.setTextColor(Color.parseColor("#000000"));
                    tv_static_item_name.setTypeface(tv_static_item_name.getTypeface(), Typeface.BOLD);
                    tv_static_item_name.setGravity(Gravity.CENTER);

                    //menu header
                    TextView tv_static_menu = new TextView(getContext());
                    tv_static_menu.setText("  Menu ");
                    tv_static_menu.setGravity(Gravity.LEFT);
                    tv_static_menu.setTextColor(Color.parseColor("#000000"));
                    tv_static_menu.setTypeface(tv_static_menu.getTypeface(), Typeface.BOLD);
                    tr_static.addView(tv_static_menu);

                    //total qty header
                    TextView tv_static_total_qty = new TextView(getContext());
                    tv_static_total_qty.setText("Total Qty ");
                    tv_static_total_qty.setGravity(Gravity.LEFT);
                    tv_static_total_qty.setTextColor(Color.parseColor("#000000"));
                    tv_static_total_qty.setTypeface(tv_static_total_qty.getTypeface(), Typeface.BOLD);
                    tr_static.addView(tv_static_total_qty);

                    //rate header
                    TextView tv_static_rate = new TextView(getContext());
                    tv_static_rate.setText("Rate ");
                    tv_static_rate.setGravity(Gravity.LEFT);
                    tv_static_rate.setTextColor(Color.parseColor("#000000"));
                    tv_static_rate.setTypeface(tv_static_rate.getTypeface(), Typeface.BOLD);

                    //total Amount header
                    TextView tv_static_total_amount = new TextView(getContext());
                    tv_static_total_amount.setText("Total Sale  ");
                    tv_static_total_amount.setGravity(Gravity.RIGHT);
                    tv_static_total_amount.setTextColor(Color.parseColor("#000000"));
                    tv_static_total_amount.setTypeface(tv_static_total_amount.getTypeface(), Typeface.BOLD);
                    tbl_menuwise_report.addView(cat_name);
                    tr_static.addView(tv_static_total_amount);
                    tbl_menuwise_report.addView(tr_static);

                    //visible or invisible header
                    for (int k = 0; k < alltext_views.size(); k++) {
                        if (alltext_views.get(k).getText().toString().equals(sub_cat_name)) {
                            cat_name.setVisibility(View.GONE);
                            tr_static.setVisibility(View.GONE);
                            break;
                        } else {
                            cat_name.setVisibility(View.VISIBLE);
                            tr_static.setVisibility(View.VISIBLE);
                            if (cat_name.getText().toString().trim().equals("null")) {
                                cat_name.setVisibility(View.GONE);
                                tr_static.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Added after the check, so a row is never compared with its own label.
                    alltext_views.add(cat_name);

                    //menu name cell
                    TextView menu_item_name = new TextView(getContext());
                    menu_item_name.setText(menu_name);
                    menu_item_name.setTextColor(Color.BLACK);
                    menu_item_name.setTextSize(17);
                    // A "null" menu name marks a category total row, shown as a bold "Total - ".
                    if (menu_item_name.getText().toString().trim().equals("null")) {
                        menu_item_name.setText("Total - ");
                        menu_item_name.setGravity(Gravity.LEFT);
                        menu_item_name.setTypeface(menu_item_name.getTypeface(), Typeface.BOLD);
                    } else {
                        menu_item_name.setGravity(Gravity.LEFT);
                    }
                    tr.addView(menu_item_name);

                    TextView total_Qty = new TextView(getContext());
                    total_Qty.setText("   "+ total_qty);
                    total_Qty.setTextSize(17);
                    total_Qty.setTextColor(Color.BLACK);
                    total_Qty.setGravity(Gravity.LEFT);
                    // equals matches only the plain "Total -" label. The amount cell below uses
                    // contains, which also matches "Grand Total -".
                    if (menu_item_name.getText().toString().trim().equals("Total -")) {
                        total_Qty.setTypeface(total_Qty.getTypeface(), Typeface.BOLD);
                    }

                    // A "null" category marks the grand total row, which replaces the menu label
                    // and gets a bordered background.
                    if (cat_name.getText().toString().trim().equals("null")) {
                        menu_item_name.setText("    Grand Total - ");
                        menu_item_name.setTypeface(menu_item_name.getTypeface(), Typeface.BOLD);
                        tr.setPadding(0, 10, 0, 10);
                        tr.setBackgroundResource(R.drawable.row_border);
                    }
                    tr.addView(total_Qty);

                    //Item rate cell
                    TextView item_rate_textview = new TextView(getContext());
                    item_rate_textview.setText(rate);
                    item_rate_textview.setTextColor(Color.BLACK);
                    item_rate_textview.setGravity(Gravity.CENTER);

                    //total amount
                    TextView total_amount_textview = new TextView(getContext());
                    total_amount_textview.setText(total_amount + "   ");
                    total_amount_textview.setTextSize(17);

                    if (menu_item_name.getText().toString().trim().contains("Total -")) {
                        total_amount_textview.setTypeface(total_amount_textview.getTypeface(), Typeface.BOLD);
                    }
                    total_amount_textview.setTextColor(Color.BLACK);
                    total_amount_textview.setGravity(Gravity.RIGHT);
                    tr.addView(total_amount_textview);
                    tbl_menuwise_report.addView(tr);
                    ///build the printable line
                    if (menu_name.equals("null")) {
                        menu_name = "Total";
                    }
                    if (sub_cat_name.equals("null")) {
                        sub_cat_name = "All";
                    }

                    int len_item_name = menu_name.length();

                        // Names up to 14 characters fit on one receipt line. They are padded to 14
                        // here and then to 16 by %-16s, so "Latte" gets 9 spaces. The line is then
                        // 16 + 1 + 3 + 1 + 8 = 29 characters, with quantity and total amount
                        // right-aligned.
                        if (len_item_name <= 14) {
                            int tot_space_item_name = frg_dash.str_two_inch_print.equals("1") ? 14 - len_item_name : 14 - len_item_name;
                            String space_item_name = "";
                            for (int si = 0; si < tot_space_item_name; si++) {
                                space_item_name = space_item_name + " ";
                            }
                            // A centered category heading is printed only when the header row is
                            // visible, that is, the first time the category appears.
                            if (tr_static.getVisibility() == View.VISIBLE) {
                                int tot_space_cat = frg_dash.str_two_inch_print.equals("1") ? 30 - cat_name.getText().toString().trim().length() : 48 - cat_name.getText().toString().trim().length();
                                int tot_space_cat_val = tot_space_cat / 2;
                                String space_cat = "";
                                for (int ci = 0; ci < tot_space_cat_val; ci++) {
                                    space_cat = space_cat + " ";
                                }
                                MENUSALE = MENUSALE + "\n" + space_cat + cat_name.getText().toString().trim() + space_cat;
                            } else {
                                MENUSALE = MENUSALE;
                            }
                            MENUSALE = MENUSALE + "\n" + String.format("%1$-16s %2$3s %3$8s", menu_name + space_item_name, total_qty, total_amount);
                            // A category total line is followed by a 30-dash rule.
                            if (menu_name.equals("Total")) {
                                MENUSALE = MENUSALE + "\n------------------------------";
                            }

                        } else {
                            String remain_item_name = menu_name;
                            if (frg_dash.str_two_inch_print.equals("1")) {
                                menu_name = menu_name.substring(0, 14);
                                remain_item_name = remain_item_name.substring(14, len_item_name);

                            } else {
                                menu_name = menu_name.substring(0, 14);
                                remain_item_name = remain_item_name.substring(14, len_item_name);
                            }
                            if (frg_dash.str_two_inch_print.equals("1")) {
                                MENUSALE = MENUSALE + "\n" + String.format("%1$-16s %2$3s %3$8s", menu_name, total_qty, total_amount);
                                MENUSALE = MENUSALE + "\n" + remain_item_name;
                                if (menu_name.equals("Total")) {
                                    MENUSALE = MENUSALE + "\n------------------------------";
                                }
                            } else {
                                MENUSALE = MENUSALE + "\n" + String.format("%1$-16s %2$3s %3$8s %4$8s", menu_name, total_qty, rate, total_amount);
                                MENUSALE = MENUSALE + "\n" + remain_item_name;
                                if (menu_name.equals("Total")) {
                                    MENUSALE = MENUSALE + "\n------------------------------\n";
                                }

                            }
                        }

                    } //end of for loop
            }

            // Three line feeds end the body; the print thread sends them with the rest of MENUSALE
            // before the printer command bytes.
            MENUSALE = MENUSALE + "\n\n" + "\n";
            Log.d("menuwisedata", MENUSALE);
        } catch(JSONException e) {
            // Any JSON parse failure, including an empty response, ends here without touching the
            // table further.
            Toast.makeText(getContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a single bold header row with Menu, Total Qty and Total Sale columns to the table and
     * sets the table background to white.
     */
    public void init() {

        tbl_menuwise_report.setBackgroundColor(Color.WHITE);

        //render first row

        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        //category header
        TextView tv_item_name = new TextView(getContext());
        tv_item_name.setText("Category ");
        tv_item_name.setTextColor(Color.parseColor("#000000"));
        tv_item_name.setTypeface(tv_item_name.getTypeface(), Typeface.BOLD);
        tv_item_name.setGravity(Gravity.CENTER);

        //menu header
        TextView tv_menu = new TextView(getContext());
        tv_menu.setText("Menu ");
        tv_menu.setGravity(Gravity.LEFT);
        tv_menu.setTextColor(Color.parseColor("#000000"));
        tv_menu.setTypeface(tv_menu.getTypeface(), Typeface.BOLD);
        tr.addView(tv_menu);

        //total qty header
        TextView tv_total_qty = new TextView(getContext());
        tv_total_qty.setText("Total Qty ");
        tv_total_qty.setGravity(Gravity.LEFT);
        tv_total_qty.setTextColor(Color.parseColor("#000000"));
        tv_total_qty.setTypeface(tv_total_qty.getTypeface(), Typeface.BOLD);
        tr.addView(tv_total_qty);

        //rate header
        TextView tv_rate = new TextView(getContext());
        tv_rate.setText("Rate ");
        tv_rate.setGravity(Gravity.LEFT);
        tv_rate.setTextColor(Color.parseColor("#000000"));
        tv_rate.setTypeface(tv_rate.getTypeface(), Typeface.BOLD);

        //total Amount header
        TextView tv_total_amount = new TextView(getContext());
        tv_total_amount.setText("Total Sale  ");
        tv_total_amount.setGravity(Gravity.RIGHT);
        tv_total_amount.setTextColor(Color.parseColor("#000000"));
        tv_total_amount.setTypeface(tv_total_amount.getTypeface(), Typeface.BOLD);
        tr.addView(tv_total_amount);

        //add row
        tbl_menuwise_report.addView(tr);
    }
    }
