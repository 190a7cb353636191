/*
 * Shows a daily sales summary screen, turns the same figures into plain text for a Bluetooth
 * receipt printer, and can export the screen as a PDF for email. When the summary tab flag is "1",
 * a first HTTP request fills the totals block and old-bills table, and its result handler starts a
 * second request that fills the payment-mode, cancelled, complimentary, category and outlet tables
 * plus the pie chart. Both passes append to the shared SUMMERY text. Printing runs device
 * selection, a socket connect on a worker thread, then a handler-triggered write of SUMMERY.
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
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;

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

/**
 * The fragment is itself the Runnable: onActivityResult starts new Thread(this), so run() performs
 * the blocking Bluetooth connect off the main thread using the device chosen there.
 */
public class frg_summary extends Fragment implements Runnable {

    /**
     * Most of these strings are scratch slots that each parsing loop overwrites per JSON row, so
     * after a loop they hold the last row's values. SUMMERY is different: it accumulates the whole
     * printable report across both parsing passes. OLDBILLS holds the old-bills text until the
     * second pass splices it in after the category section. jsonResult7 and jsonResult6 carry the
     * raw response bodies from the two background tasks to their list builders.
     */
    String sale_tot_amount = "",qty = "",cat_name = "",compli_total = "",compli_count = "",
            OLDBILLS = "",SUMMERY = "",Invoice_No = "",ReceivedAmount = "",PayName = "",
            Bill_Amount = "",Invoice_datetime = "",Invoice_id = "",tot_amount = "",OutletName = "",cancelled_cnt = "",
            InvoiceAmount = "",RoundOff = "",ExtraCharges = "",Tax = "",TaxableAmount = "",Discount = "",Subtotal = "",
            jsonResult7 = "",str_amount ="",title="",
            amount = "",paymode_transaction_count = "",paymode_name = "",jsonResult6 = "";

    /**
     * Each table is filled with a bold header row from one of the init methods, then one row per
     * JSON entry and, for most sections, a bold total row built after the loop.
     */
    TableLayout tbl_summary,tbl_outletwise_sale,tbl_cancellled_bills,tbl_old_bills,tbl_complimentary,tbl_sub_cat,tbl_summary_first;
    /**
     * Opened by the first request's onPreExecute and dismissed either when the first response
     * fails to parse or after the second response has been rendered, so one dialog spans both
     * network calls.
     */
    ProgressDialog pDialog6;
    private PieChart mChart;
    static List getList_extra_charges_amounts,list_extra_charges_names;
    List total_amount;
    static List list_for_data_save;

    Button btn_scan,btn_print,btn_mail,btn_print_summry,btn_summry_print,btn_reg_cls;
    TextView txt_sub,txt_discount,txt_taxable_amt,txt_tax,txt_extra_ch,txt_round_off,txt_invoice_amt;
    LinearLayout lay_sum;

    /**
     * Pie slices added by the outlet loop; colors holds the slice palette, and the same list
     * colours the swatch cell in each outlet row, so row i and slice i share a colour.
     */
    List<PieEntry> entries = new ArrayList<>();
    ArrayList<Integer> colors = new ArrayList<Integer>();
    /**
     * Raw numeric strings collected while rows are added; the total rows parse and sum these lists
     * after each loop instead of keeping running totals inside it.
     */
    List tot_old_bill_amount = new ArrayList();
    List tot_rec_amount = new ArrayList();
    List tot_qty = new ArrayList();
    List tot_cat_sale = new ArrayList();
    String cancelled_total;

    protected static final String TAG = "TAG";
    /**
     * Request codes that let onActivityResult tell the device-picker result apart from the
     * enable-Bluetooth prompt result.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private ProgressDialog mBluetoothConnectProgressDialog;
    private BluetoothSocket mBluetoothSocket;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    View content;

    /**
     * UUID passed to createRfcommSocketToServiceRecord in run(); the connect succeeds only if the
     * chosen device offers a service record with this UUID.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Bound to the looper of the thread that constructs the fragment, so handleMessage runs there
     * rather than on the connect thread; that lets it call performClick on a view. run() sends a
     * message on both success and failure, and the isConnected check means printing starts only
     * after a successful connect.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // permitAll lifts StrictMode's checks for disk and network access on the calling thread,
        // so file or socket work started from this thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        View rootView = inflater.inflate(R.layout.frg_summary, container, false);

        // Each table is emptied right after lookup so a re-created view does not show rows left
        // from an earlier fill before the requests return.
        tbl_summary = (TableLayout)rootView. findViewById(R.id.tbl_summary);
        tbl_summary.removeAllViews();
        tbl_sub_cat = (TableLayout)rootView. findViewById(R.id.tbl_sub_cat);
        tbl_sub_cat.removeAllViews();
        tbl_cancellled_bills=(TableLayout)rootView. findViewById(R.id.tbl_cancellled_bills);
        tbl_outletwise_sale=(TableLayout)rootView. findViewById(R.id.tbl_outletwise_sale);
        tbl_outletwise_sale.removeAllViews();
        tbl_old_bills=(TableLayout)rootView. findViewById(R.id.tbl_old_bills);
        tbl_complimentary=(TableLayout)rootView. findViewById(R.id.tbl_complimentary);
        btn_scan=(Button)rootView.findViewById(R.id.btn_scan);
        btn_print=(Button)rootView.findViewById(R.id.btn_print);
        btn_mail=(Button)rootView.findViewById(R.id.btn_mail);
        btn_print_summry=(Button) rootView.findViewById(R.id.btn_print_summry);
        btn_reg_cls=(Button) rootView.findViewById(R.id.btn_reg_cls);
        lay_sum=(LinearLayout)rootView.findViewById(R.id.lay_sum);
        // content and lay_sum point at the same layout; createPDF draws content, so whatever
        // lay_sum shows at that moment is what ends up in the PDF.
        content=(View)rootView.findViewById(R.id.lay_sum);


        // Print-summary does not print directly; it starts the scan flow, and printing happens
        // later when the connect thread reports success through mHandler.
        btn_print_summry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_scan.performClick();
            }
        });

        btn_mail.setOnClickListener(new View.OnClickListener() {
            // PdfDocument needs API 19, which the annotation on this handler reflects.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {

                createPDF();

            }
        });

        // Leaves the summary by replacing whatever fragment sits in content_frame with a new
        // dashboard fragment; commit schedules the transaction rather than running it at once.
        btn_reg_cls.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                android.support.v4.app.FragmentManager ft5 = getActivity().getSupportFragmentManager();
                android.support.v4.app.FragmentTransaction ft1 = ft5.beginTransaction();
                ft1.replace(R.id.content_frame, new frg_dash());
                ft1.commit();
            }
        });


        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null default adapter means the device has no Bluetooth hardware, so only a
                // toast is shown and nothing else happens.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(getContext(), "Not Found", Toast.LENGTH_SHORT).show();
                }

                else {
                    // When Bluetooth is off, the user is asked to turn it on; a RESULT_OK answer
                    // arrives in onActivityResult under REQUEST_ENABLE_BT, which then opens the
                    // device list itself.
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    }

                    else {
                        // When Bluetooth is already on, paired devices are logged and the device
                        // picker opens directly; its chosen address comes back under
                        // REQUEST_CONNECT_DEVICE.
                        ListPairedDevices();
                        Intent connectIntent = new Intent(getContext(),DeviceListActivity.class);
                        startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                    }
                }
            }
        });

        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The writes run on a new thread so the blocking socket output stays off the main
                // thread; each click starts a separate thread.
                Thread t = new Thread() {
                    public void run() {
                        try {
                            // mBluetoothSocket is set only by run(); if no connect has happened it
                            // is null, the resulting exception is caught below and only logged,
                            // and nothing is printed.
                            OutputStream os = mBluetoothSocket.getOutputStream();
                            // The whole report text goes first, encoded with the platform default
                            // charset, followed by the command bytes.
                            os.write(SUMMERY.getBytes());
                            // Printer specific commands
                            // Setting height
                            int gs = 29;
                            // intToByteArray keeps only the lowest byte of each int, so 29 is sent
                            // as byte 29, 104 as 104, and 162 as the byte 0xA2 (-94 as a signed
                            // Java byte, still written as 0xA2 because write uses the low eight
                            // bits).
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
                            // These four bytes are written as-is after the height and width
                            // settings and end every print job.
                            byte[] buff = new byte[]{0x1D, 0x56, 49, 0x00};
                            os.write(buff);
                        }

                        catch (Exception e) {
                            // Any failure, including a null or closed socket, is logged and
                            // dropped; the user gets no toast from this path.
                            Log.e("MainActivity", "Exe ", e);
                        }
                    }
                };
                t.start();

            }
        });

        txt_sub=(TextView) rootView.findViewById(R.id.txt_sub);
        txt_discount=(TextView) rootView.findViewById(R.id.txt_discount);
        txt_taxable_amt=(TextView) rootView.findViewById(R.id.txt_taxable_amt);
        txt_tax=(TextView) rootView.findViewById(R.id.txt_tax);
        txt_extra_ch=(TextView) rootView.findViewById(R.id.txt_extra_ch);
        txt_round_off=(TextView) rootView.findViewById(R.id.txt_round_off);
        txt_invoice_amt=(TextView) rootView.findViewById(R.id.txt_invoice_amt);


        // Fifty entries, the same five colours repeated ten times. The outlet table reads this
        // list by row index, so it covers up to fifty outlets, and the pie data set is given the
        // same list so slices follow the same order.
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        colors.add(Color.parseColor("#c35352"));
        colors.add(Color.parseColor("#34a5dd"));
        colors.add(Color.parseColor("#9c8679"));
        colors.add(Color.parseColor("#2ca198"));
        colors.add(Color.parseColor("#feb535"));
        mChart = (PieChart) rootView.findViewById(R.id.chart1);


        // The legend is hidden because each outlet row in the table already shows its own colour
        // swatch next to the name and amount.
        mChart.getLegend().setEnabled(false);

        // With percent values on, the chart draws each slice's value as its share of the total
        // rather than the raw amount; for outlets of 300 and 100 the labels read 75 and 25
        // percent.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);
        mChart.setDragDecelerationFrictionCoef(0.95f);
        mChart.setCenterText("Daily Sale");
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(110);
        // The hole covers 48 percent of the radius and the translucent ring reaches 51 percent,
        // leaving a three-percent band of the ring visible around the centre text.
        mChart.setHoleRadius(48f);
        mChart.setTransparentCircleRadius(51f);
        mChart.setUsePercentValues(true);
        mChart.setDrawCenterText(true);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);
        mChart.setDrawEntryLabels(true);

        // entry label styling
        mChart.setEntryLabelColor(Color.BLACK);
        mChart.setEntryLabelTextSize(12f);

        // Both requests, and so all table content and the SUMMERY text, are started only when this
        // flag is "1"; otherwise the screen shows its empty tables and SUMMERY stays empty.
        if(home.str_summary_tab.equals("1"))
        {
            accessWebService_for_summary_first();
        }

        return rootView;
    }

    /**
     * Only logs the name and address of each bonded device; an empty set logs nothing and changes
     * no state.
     */
    private void ListPairedDevices() {

        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();

        if (mPairedDevices.size() > 0) {

            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  "
                        + mDevice.getAddress());
            }
        }
    }

    /**
     * Runs on the thread started from onActivityResult and needs mBluetoothDevice to have been set
     * there first.
     */
    @Override
    public void run() {
        try {

            // Any socket from a previous connect is closed first so repeated prints do not leave
            // an earlier connection open.
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
            // Discovery is cancelled before connect because an active discovery slows a connection
            // attempt; connect then blocks until it succeeds or throws IOException.
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            // On success the handler sees a connected socket and clicks btn_print, which writes
            // SUMMERY.
            mHandler.sendEmptyMessage(0);
        }
        catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            // The message is still sent after a failure, but the handler finds the socket not
            // connected and does nothing. The home activity is then started with frg_flag set to
            // "no", and the half-made socket is closed.
            mHandler.sendEmptyMessage(0);
            Intent i=new Intent(getContext(),home.class);
            i.putExtra("frg_flag","no");
            startActivity(i);
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            return;
        }

    }

    /**
     * Renders the summary layout into a one-page PDF, saves it under the external storage root and
     * opens a share chooser addressed to the logged-in user's email.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF() {

        PdfDocument document = new PdfDocument();
        // The page takes the layout's current pixel size minus 20 from the height; a layout that
        // has not been laid out yet has size zero, so this must run after the screen is shown.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight() - 20, 1).create();

        PdfDocument.Page page = document.startPage(pageInfo);

        // Drawing the view onto the page canvas captures exactly what is currently laid out,
        // including the chart and filled tables.
        content.draw(page.getCanvas());

        document.finishPage(page);

        // Every export writes to the same fixed file name, so each one overwrites the previous
        // PDF.
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/summary_report.pdf";

        File filePath = new File(targetPdf);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // On API 24 and later, StrictMode's disableDeathOnFileUriExposure is called
                // through reflection; if that lookup or call fails the exception is printed and
                // the export continues. Both branches leave filePath at the same path.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {  filePath = new File(targetPdf);

        }


        // try-with-resources closes the stream whether or not writeTo throws; on failure a toast
        // is shown and the document is closed before returning, so no share intent is sent.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }


        document.close();
        // The recipient comes from the login preferences; if none is stored the empty string
        // becomes the only address in EXTRA_EMAIL.
        String emailid = splash.loginPreferences.getString("Emailid","");
        Log.d("Emailid",emailid);
        // FileProvider turns the file into a content URI under the package name plus ".provider";
        // getUriForFile throws IllegalArgumentException if no provider with that authority covers
        // the file's location.
        Uri pdfUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".provider", filePath);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{emailid});
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Summary Report");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Summary Report");
        // The type is set to application/pdf and the URI goes in EXTRA_STREAM, and createChooser
        // lets the user pick any app that accepts that share.
        shareIntent.setType("application/pdf");
        shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
        startActivity(Intent.createChooser(shareIntent, "Send Email Using"));
    }

    /**
     * Closing failures are only logged, so callers can call this on any socket without handling
     * IOException.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");
        } catch (IOException ex) {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }

    /**
     * Writes the int big-endian into four bytes, logs each one in hex to standard output, and
     * returns the last, which is the lowest-order byte. For 162 the bytes are 00 00 00 A2 and the
     * result is (byte) 0xA2.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Jordan  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));
        }

        return b[3];
    }

    /**
     * Returns the int as four big-endian bytes, for example 162 gives {0, 0, 0, (byte) 0xA2}; flip
     * only moves the buffer's position and limit, and array returns the whole backing array either
     * way.
     */
    public byte[] sel(int val) {

        ByteBuffer buffer = ByteBuffer.allocate(4);

        buffer.putInt(val);

        buffer.flip();

        return buffer.array();
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker or a refused enable prompt, fall
     * through both cases and leave everything unchanged.
     */
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode,
                                 Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK) {
                    // The picker must return the chosen address under the "DeviceAddress" extra;
                    // getRemoteDevice then gives a device object for it without connecting.
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(mDeviceAddress);

                    // The connect runs on a new thread with this fragment as its Runnable, since
                    // BluetoothSocket.connect blocks.
                    new Thread(this).start();
                }
                break;
            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(getContext(),
                            DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
                break;
        }
    }


    /**
     * The hotel id from the login preferences is the only query parameter; the server address
     * comes from splash.ip_address.
     */
    public void accessWebService_for_summary_first() {
        String hotelid = splash.loginPreferences.getString("hotel_id","");
        String url = "http://"+splash.ip_address+"/report_summary_first.php?hotelid="+hotelid;
        Log.d("first_s",url);
        JsonReadTask_for_summary_firest task1 = new JsonReadTask_for_summary_firest();
        task1.execute(new String[] { url });
    }

    /**
     * First of two chained tasks: its result handler builds the header and old-bills part and then
     * starts the second task.
     */
    private class JsonReadTask_for_summary_firest extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user waits until the chain ends; it is closed
            // in ListDrwaer_for_summary_firest_list on a parse error or in the second task's
            // onPostExecute.
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // The body is stored in jsonResult7 rather than returned; AsyncTask makes that write
            // visible to onPostExecute on the main thread. On any protocol or I/O error the field
            // becomes "", which makes the later JSON parse throw.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } finally {
                // The connection manager is shut down in finally so the client's connections are
                // released on both success and failure.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * readLine strips line endings, so a multi-line body is joined into one line; an
         * IOException while reading is swallowed and returns whatever had been read, which the
         * JSON parser then rejects if it is incomplete.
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
         * The result argument is always null here because doInBackground returns null; the data
         * travels through jsonResult7.
         */
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_summary_firest_list();
        }
    }

    /**
     * Parses the first response: the "result" array supplies totals for the text views and the
     * report header, and "old_bills" fills the old-bills table and OLDBILLS text. It then starts
     * the second request whether or not these arrays had rows.
     */
    public void ListDrwaer_for_summary_firest_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            // optJSONArray returns null when a key is missing, so both keys must be present for
            // the length checks below to work.
            JSONArray summary_rows = jsonResponse.optJSONArray("result");
            JSONArray oldbill = jsonResponse.optJSONArray("old_bills");

            if (summary_rows.length() != 0) {
                String hotelname = splash.loginPreferences.getString("hotel_name", "");
                String address1 = splash.loginPreferences.getString("address_one", "");
                String address2 = splash.loginPreferences.getString("address_two", "");
                Log.d("address2", address2);
                int hotelNameLength = hotelname.length();
                int address1Length = address1.length();
                int address2Length = address2.length();
                int total_hotlename;
                int total_Date;
                int total_address1;
                int total_address2;
                Calendar calendar = Calendar.getInstance();
                // For a locale with a two-letter AM/PM marker, "Date: " plus this format gives 28
                // characters, for example "Date: 05-03-2024 09:15:30 PM".
                String new_date = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(calendar.getTime());
                String dttime1 = "Date: " + new_date;
                int dateLength = dttime1.length();

                // SUMMERY is reset here, so each refresh starts the print text from the header;
                // the second pass only appends.
                SUMMERY = "";

                String datePadding = "";
                // The print width is 30 columns when the two-inch flag is "1" and 48 otherwise;
                // the same choice is repeated for every centred line and table format.
                if (frg_dash.str_two_inch_print.equals("1"))
                {
                    total_hotlename = 30 - hotelNameLength;
                }
                else {
                    total_hotlename = 48 - hotelNameLength;
                }

                String hotelNamePadding = "";

                // Half the spare width goes on each side. A 12-character name on a 30-column
                // printer leaves 18, giving 9 spaces left and right for 30 in all; a 13-character
                // name leaves 17, giving 8 each side and 29 in all. A name wider than the printer
                // gives a negative count and no padding.
                for (int k = 0; k < (total_hotlename / 2); k++) {
                    hotelNamePadding = hotelNamePadding + " ";
                }

                SUMMERY = SUMMERY + (hotelNamePadding + hotelname + hotelNamePadding + "\n");

                if (frg_dash.str_two_inch_print.equals("1"))
                {
                    total_Date = 30 - dateLength;
                }
                else {
                    total_Date = 48 - dateLength;
                }

                if (frg_dash.str_two_inch_print.equals("1"))
                {
                    total_address1 = 30 - address1Length;
                } else {
                    total_address1 = 48 - address1Length;
                }


                String address1Padding = "";

                for (int j = 0; j < (total_address1 / 2); j++) {
                    address1Padding = address1Padding + " ";
                }

                SUMMERY = SUMMERY + (address1Padding + address1 + address1Padding + "\n");
                if (frg_dash.str_two_inch_print.equals("1")) {
                    total_address2 = 30 - address2Length;
                } else {
                    total_address2 = 48 - address2Length;
                }

                String address2Padding = "";

                for (int j = 0; j < (total_address2 / 2); j++) {
                    address2Padding = address2Padding + " ";
                }

                SUMMERY = SUMMERY + (address2Padding + address2 + address2Padding + "\n");

                if (frg_dash.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "------------------------------\n" + "\n";
                } else {
                    SUMMERY = SUMMERY + "------------------------------------------------\n" + "\n";
                }

                // With the 28-character date line, 30 columns leave 2, so one space each side; 48
                // columns leave 20, so ten spaces each side.
                for (int p = 0; p < (total_Date / 2); p++) {
                    datePadding = datePadding + " ";
                }

                if (frg_dash.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "       SUMMARY REPORT                 " + "\n";
                } else {
                    SUMMERY = SUMMERY + "                 SUMMARY REPORT                 " + "\n";
                }

                SUMMERY = SUMMERY + (datePadding + dttime1 + datePadding + "\n" + "\n");

                // Each row overwrites the seven totals fields and text views, so when the array
                // holds several rows the screen shows the last one, while SUMMERY gets a block of
                // totals for every row.
                for (int i = 0; i < summary_rows.length(); i++) {
                    JSONObject jsonChildNode = summary_rows.getJSONObject(i);

                    Subtotal = jsonChildNode.optString("Subtotal");
                    Discount = jsonChildNode.optString("Discount");
                    TaxableAmount = jsonChildNode.optString("TaxableAmount");
                    Tax = jsonChildNode.optString("Tax");
                    ExtraCharges = jsonChildNode.optString("ExtraCharges");
                    RoundOff = jsonChildNode.optString("RoundOff");
                    InvoiceAmount = jsonChildNode.optString("InvoiceAmount");

                    txt_sub.setText(Subtotal);
                    txt_discount.setText(Discount);
                    txt_taxable_amt.setText(TaxableAmount);
                    txt_tax.setText(Tax);
                    txt_extra_ch.setText(ExtraCharges);
                    txt_round_off.setText(RoundOff);
                    txt_invoice_amt.setText(InvoiceAmount);


                    // The labels pad the amounts into one column; the padding is fixed, so amounts
                    // start at the same column only when labels keep their current lengths.
                    if (frg_dash.str_two_inch_print.equals("1")) {
                        SUMMERY = SUMMERY + "Subtotal :                " + Subtotal + "\n";
                        SUMMERY = SUMMERY + "Extra Charges :           " + ExtraCharges + "\n";
                        SUMMERY = SUMMERY + "Discount :                " + Discount + "\n";
                        SUMMERY = SUMMERY + "Taxable Amount :          " + TaxableAmount + "\n";
                        SUMMERY = SUMMERY + "Tax :                     " + Tax + "\n";
                        SUMMERY = SUMMERY + "Round Off :               " + RoundOff + "\n";
                        SUMMERY = SUMMERY + "INVOICE AMOUNT :          " + InvoiceAmount + "\n";
                    } else {
                        SUMMERY = SUMMERY + "Subtotal :                              " + Subtotal + "\n";
                        SUMMERY = SUMMERY + "Extra Charges :                           " + ExtraCharges + "\n";
                        SUMMERY = SUMMERY + "Discount :                                " + Discount + "\n";
                        SUMMERY = SUMMERY + "Taxable Amount :                        " + TaxableAmount + "\n";
                        SUMMERY = SUMMERY + "Tax :                                    " + Tax + "\n";
                        SUMMERY = SUMMERY + "Round Off :                              " + RoundOff + "\n";
                        SUMMERY = SUMMERY + "INVOICE AMOUNT :                        " + InvoiceAmount + "\n";
                    }

                }

                // The old-bills section is reached only when "result" has rows; an empty "result"
                // skips both the header text and this table.
                if (oldbill.length() != 0) {
                    init2();
                    // tot_old_bill_amount is cleared so the bill-amount totals count only this
                    // response's rows.
                    tot_old_bill_amount.clear();
                    if (frg_dash.str_two_inch_print.equals("1"))
                    {
                        OLDBILLS = OLDBILLS + "---------------------------------" + "\n" + "\n";
                    } else {
                        OLDBILLS = OLDBILLS + "------------------------------------------------" + "\n" + "\n";
                    }

                    if (frg_dash.str_two_inch_print.equals("1")) {
                        OLDBILLS = OLDBILLS + "     OLD BILLS                    " + "\n";
                        // Width specs pad but never cut, so a value longer than its width pushes
                        // later columns to the right; "%1$-2s" pads to at least two characters
                        // left-aligned, and "BillNo" already exceeds that.
                        OLDBILLS = OLDBILLS + String.format("%1$-2s %2$7s %3$6s %4$10s %5$6s", "BillNo", "Date", "Amount", "Paymode", "Rec Amt");
                    } else {
                        OLDBILLS = OLDBILLS + "                    OLD BILLS                    " + "\n";
                        OLDBILLS = OLDBILLS + String.format("%1$-2s %2$7s %3$10s %4$10s %5$10s", "BillNo", "Date", "Amount", "Paymode", "Rec Amt");
                    }


                    for (int i = 0; i < oldbill.length(); i++) {
                        JSONObject jsonChildNode = oldbill.getJSONObject(i);

                        Invoice_No = jsonChildNode.optString("Invoice_No");
                        Invoice_id = jsonChildNode.optString("Invoice_id");
                        Invoice_datetime = jsonChildNode.optString("Invoice_datetime");
                        Bill_Amount = jsonChildNode.optString("Bill_Amount");
                        // Bill_Amount and ReceivedAmount are kept as strings here and parsed only
                        // when the totals are built after the loop.
                        tot_old_bill_amount.add(Bill_Amount);
                        PayName = jsonChildNode.optString("PayName");
                        ReceivedAmount = jsonChildNode.optString("ReceivedAmount");
                        tot_rec_amount.add(ReceivedAmount);

                        // The row id equals the loop index; the columns match init2's header: bill
                        // number, date, bill amount, paymode, received amount.
                        TableRow row = new TableRow(getContext());
                        row.setPadding(5, 15, 5, 15);
                        row.setId(i);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        int id = row.getId();
                        int evenOdd = id % 2;

                        TextView invoiceid = new TextView(getContext());
                        invoiceid.setText(Invoice_id);

                        TextView txt_bill_no = new TextView(getContext());
                        txt_bill_no.setText(Invoice_No);
                        txt_bill_no.setTextColor(Color.BLACK);
                        txt_bill_no.setGravity(Gravity.LEFT);
                        row.addView(txt_bill_no);

                        TextView txt_date = new TextView(getContext());
                        txt_date.setText(Invoice_datetime);
                        txt_date.setTextColor(Color.BLACK);
                        txt_date.setGravity(Gravity.LEFT);
                        row.addView(txt_date);

                        TextView bill_amt = new TextView(getContext());
                        bill_amt.setText(Bill_Amount);
                        bill_amt.setTextColor(Color.BLACK);
                        bill_amt.setGravity(Gravity.LEFT);
                        row.addView(bill_amt);

                        TextView pay_name = new TextView(getContext());
                        pay_name.setText(PayName);
                        pay_name.setTextColor(Color.BLACK);
                        pay_name.setGravity(Gravity.LEFT);
                        row.addView(pay_name);

                        TextView rev_amt = new TextView(getContext());
                        rev_amt.setText(ReceivedAmount + "    ");
                        rev_amt.setTextColor(Color.BLACK);
                        rev_amt.setGravity(Gravity.RIGHT);
                        row.addView(rev_amt);

                        // Each bill becomes one fixed-width print line; for example bill "12"
                        // fills a left-aligned five-character column ("12" plus three spaces)
                        // before the right-aligned date.
                        OLDBILLS = OLDBILLS + "\n" + String.format("%1$-5s %2$10s %3$8s %4$7s %5$12s", Invoice_No, Invoice_datetime, Bill_Amount, PayName, ReceivedAmount);

                        tbl_old_bills.addView(row);


                    }

                    // Every Bill_Amount must parse as a double; an empty or non-numeric value
                    // throws NumberFormatException, which the JSONException handler below does not
                    // catch.
                    double sum1 = 0;
                    for (int i = 0; i < tot_old_bill_amount.size(); i++) {
                        sum1 = Double.parseDouble(tot_old_bill_amount.get(i).toString()) + sum1;
                    }
                    Log.d("bill_tot", "" + oldbill.length());

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 10, 0, 10);
                    row.setBackgroundResource(R.drawable.row_border);

                    TextView total = new TextView(getContext());
                    total.setText("TOTAL - ");
                    total.setTextColor(Color.parseColor("#000000"));
                    total.setTypeface(total.getTypeface(), Typeface.BOLD);
                    total.setGravity(Gravity.LEFT);
                    row.addView(total);

                    TextView empty1 = new TextView(getContext());
                    empty1.setText("");
                    empty1.setGravity(Gravity.LEFT);
                    empty1.setTextColor(Color.parseColor("#000000"));
                    empty1.setTypeface(empty1.getTypeface(), Typeface.BOLD);
                    row.addView(empty1);

                    TextView total_amt = new TextView(getContext());
                    double sum = 0;
                    for (int i = 0; i < tot_old_bill_amount.size(); i++) {
                        sum = Double.parseDouble(tot_old_bill_amount.get(i).toString()) + sum;
                    }
                    // The screen total is the same sum of bill amounts as sum1, shown with two
                    // decimals; for bills 120.5 and 80 it reads "200.50 ".
                    total_amt.setText(String.format("%.2f", sum) + " ");
                    total_amt.setGravity(Gravity.LEFT);
                    total_amt.setTextColor(Color.parseColor("#000000"));
                    total_amt.setTypeface(total_amt.getTypeface(), Typeface.BOLD);
                    row.addView(total_amt);

                    TextView empty2 = new TextView(getContext());
                    empty2.setText("");
                    empty2.setGravity(Gravity.LEFT);
                    empty2.setTextColor(Color.parseColor("#000000"));
                    empty2.setTypeface(empty2.getTypeface(), Typeface.BOLD);
                    row.addView(empty2);

                    TextView total_rec_amt = new TextView(getContext());
                    // Received amounts are totalled from tot_rec_amount, so the received column's
                    // total comes from this list rather than from the bill amounts.
                    double sum3 = 0;
                    for (int i = 0; i < tot_rec_amount.size(); i++) {
                        sum3 = Double.parseDouble(tot_rec_amount.get(i).toString()) + sum3;
                    }
                    total_rec_amt.setText(String.format("%.2f", sum3) + " ");
                    total_rec_amt.setGravity(Gravity.RIGHT);
                    total_rec_amt.setTextColor(Color.parseColor("#000000"));
                    total_rec_amt.setTypeface(total_rec_amt.getTypeface(), Typeface.BOLD);
                    row.addView(total_rec_amt);

                    tbl_old_bills.addView(row);
                    // The total line places "TOTAL-" in the date column and leaves the paymode
                    // column blank so the two sums line up under amount and received amount.
                    OLDBILLS = OLDBILLS + "\n" + String.format("%1$-2s %2$12s %3$10s %4$10s %5$8s", "", "TOTAL-", String.format("%.2f", sum1), "", String.format("%.2f", sum3));
                }
            }
            // The second request is started only after this pass has written its part of SUMMERY
            // and OLDBILLS, so the second pass appends in the right order.
            accessWebService_for_summary();

        } catch (JSONException e) {
            // A parse failure ends the chain here: the dialog is closed and a toast is shown, and
            // the second request is never started.
            pDialog6.dismiss();
            Toast.makeText(getContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same server and hotel id as the first request, but a different endpoint whose JSON carries
     * paymodes, pie data, cancelled, complimentary and category rows.
     */
    public void accessWebService_for_summary() {
        String hotelid = splash.loginPreferences.getString("hotel_id","");
        String url = "http://"+splash.ip_address+"/report_summary.php?hotelid="+hotelid;
        Log.d("getlist",url);
        JsonReadTask_for_summary task6 = new JsonReadTask_for_summary();
        task6.execute(new String[] { url });
    }

    /**
     * Second task in the chain; it opens no dialog of its own because the first task's dialog is
     * still showing.
     */
    private class JsonReadTask_for_summary extends AsyncTask<String, Void, String> {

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
                // Stores the body in jsonResult6 or "" on error, the same way the first task fills
                // jsonResult7.
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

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
         * The list is built before the dialog is dismissed, so the dialog covers the whole chain;
         * a JSON error inside the builder only toasts, and the dismiss still runs.
         */
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_summary_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Parses the second response and fills five sections in order: paymodes, cancelled bills,
     * complimentary bills, categories, then outlets with the pie chart. The saved OLDBILLS text is
     * spliced into SUMMERY between the category and outlet sections.
     */
    public void ListDrwaer_for_summary_list() {
        // The paymode table is cleared and given a fresh header by init before parsing, so even an
        // empty or failed response leaves only the header row.
        tbl_summary.removeAllViews();

        init();
        tbl_summary.setStretchAllColumns(true);

        try {

            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray paymode_rows = jsonResponse.optJSONArray("result");
            JSONArray pie = jsonResponse.optJSONArray("pie_data");
            JSONArray arr = jsonResponse.optJSONArray("cancelled_data");
            JSONArray complimen_data = jsonResponse.optJSONArray("complimentary_bills");
            JSONArray cat_sale = jsonResponse.optJSONArray("cat_sale");
            // An empty paymode array hides the table and adds no paymode text to SUMMERY.
            if (paymode_rows.length() == 0) {
                tbl_summary.setVisibility(View.GONE);
            } else {
                tbl_summary.setVisibility(View.VISIBLE);
                if (frg_dash.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "---------------------------------" + "\n";
                } else {
                    SUMMERY = SUMMERY + "------------------------------------------------" + "\n";
                }

                if (frg_dash.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "    Transcation Summary            " + "\n";
                    SUMMERY = SUMMERY + "\n" + String.format("%1$3s %2$15s %3$10s", "Paymode", "Transaction", "Amt");
                } else {
                    SUMMERY = SUMMERY + "                 Transcation Summary            " + "\n";
                    SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$19s %3$18s", "Paymode", "Transaction", "Amount");
                }

                double total_Amt = 0;
                int total_Trans = 0;
                for (int i = 0; i < paymode_rows.length(); i++) {
                    JSONObject jsonChildNode = paymode_rows.getJSONObject(i);

                    paymode_name = jsonChildNode.optString("paymode_name");
                    paymode_transaction_count = jsonChildNode.optString("paymode_transaction_count");

                    // The count must be an integer string and the amount a double string; either
                    // failing to parse throws NumberFormatException, which this method does not
                    // catch.
                    int value = Integer.parseInt(paymode_transaction_count);
                    total_Trans = total_Trans + value;

                    amount = jsonChildNode.optString("amount");

                    double value1 = Double.parseDouble(amount);
                    total_Amt = total_Amt + value1;

                    TableRow row = new TableRow(getContext());
                    row.setPadding(5, 15, 5, 15);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    int id = row.getId();
                    int evenOdd = id % 2;

                    TextView paymode = new TextView(getContext());
                    paymode.setText(paymode_name);
                    paymode.setTextColor(Color.BLACK);
                    paymode.setGravity(Gravity.LEFT);
                    row.addView(paymode);

                    TextView transaction = new TextView(getContext());
                    transaction.setText(paymode_transaction_count);
                    transaction.setTextColor(Color.BLACK);
                    transaction.setGravity(Gravity.LEFT);
                    row.addView(transaction);

                    TextView amt = new TextView(getContext());
                    amt.setText(amount + "     ");
                    amt.setTextColor(Color.BLACK);
                    amt.setGravity(Gravity.RIGHT);
                    row.addView(amt);

                    tbl_summary.addView(row);

                    if (frg_dash.str_two_inch_print.equals("1")) {
                        // Two-inch lines use narrower widths; for example count "15" right-aligned
                        // in ten characters becomes eight spaces then "15".
                        SUMMERY = SUMMERY + "\n" + String.format("%1$3s %2$10s %3$12s", paymode_name, paymode_transaction_count, amount);
                    } else {
                        SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$18s %3$20s", paymode_name, paymode_transaction_count, amount);
                    }

                }

                // The total row sums counts and amounts collected during the loop; for rows of 10
                // and 5 transactions worth 500 and 250.5 it shows " 15" and "750.50    ".
                TableRow row = new TableRow(getContext());
                row.setPadding(0, 10, 0, 10);
                row.setBackgroundResource(R.drawable.row_border);

                TextView total = new TextView(getContext());
                total.setText("  TOTAL - ");
                total.setTextColor(Color.parseColor("#000000"));
                total.setTypeface(total.getTypeface(), Typeface.BOLD);
                total.setGravity(Gravity.LEFT);
                row.addView(total);

                TextView transaction = new TextView(getContext());
                transaction.setGravity(Gravity.LEFT);
                transaction.setTextColor(Color.parseColor("#000000"));
                transaction.setTypeface(transaction.getTypeface(), Typeface.BOLD);
                transaction.setText(" " + total_Trans);
                row.addView(transaction);

                TextView amt = new TextView(getContext());
                amt.setText(String.format("%.2f", total_Amt) + "    ");
                amt.setGravity(Gravity.RIGHT);
                amt.setTextColor(Color.parseColor("#000000"));
                amt.setTypeface(amt.getTypeface(), Typeface.BOLD);
                row.addView(amt);

                // The printed total reuses the on-screen text with padding removed: " 15" becomes
                // "15" and "750.50    " becomes "750.50".
                String total_amt_str = amt.getText().toString().trim();
                String cou = transaction.getText().toString().trim();
                String total_count = cou.replaceAll("\\s", "");

                tbl_summary.addView(row);

                if (frg_dash.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "\n" + String.format("%1$3s %2$10s %3$12s", "TOTAL:", total_count, total_amt_str);
                } else {
                    SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$17s %3$20s", "TOTAL:", total_count, total_amt_str);
                }
            }

            // Cancelled bills get a header row from init3 and one row per entry, but no total row.
            if (arr.length() == 0) {
                tbl_cancellled_bills.setVisibility(View.GONE);
            } else {
                init3();
                tbl_cancellled_bills.setStretchAllColumns(true);
                tbl_cancellled_bills.setVisibility(View.VISIBLE);
                total_amount = new ArrayList<>();

                if (frg_dash.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "\n" + "---------------------------------" + "\n";
                } else {
                    SUMMERY = SUMMERY + "\n" + "------------------------------------------------" + "\n";
                }

                if (frg_dash.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "     Cancelled Bills                 " + "\n";
                    SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$15s ", "Cancelled Count", "Cancelled Amount");
                } else {
                    SUMMERY = SUMMERY + "                Cancelled Bills                 " + "\n";
                    SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$30s ", "Cancelled Count", "Cancelled Amount");
                }
                Log.d("summary", "" + SUMMERY);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject jsonChildNode = arr.getJSONObject(i);

                    cancelled_cnt = jsonChildNode.optString("cancelled_count");
                    cancelled_total = jsonChildNode.optString("cancelled_total");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(5, 15, 5, 15);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER);

                    TextView cnt = new TextView(getContext());
                    cnt.setText("  " + cancelled_cnt);
                    cnt.setTextColor(Color.BLACK);
                    cnt.setGravity(Gravity.LEFT);
                    row.addView(cnt);

                    TextView total = new TextView(getContext());
                    total.setText(cancelled_total + "  ");
                    total.setTextColor(Color.BLACK);
                    total.setGravity(Gravity.RIGHT);
                    row.addView(total);

                    tbl_cancellled_bills.addView(row);
                    if (frg_dash.str_two_inch_print.equals("1")) {
                        SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$25s", cancelled_cnt, cancelled_total);
                    } else {
                        SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$35s", cancelled_cnt, cancelled_total);
                    }
                }
            }

            // The two-inch layout gets init6's short header labels and the wider layout gets
            // init4's.
            if (complimen_data.length() == 0) {
                tbl_complimentary.setVisibility(View.GONE);
            } else {
                if (frg_dash.str_two_inch_print.equals("1")) {
                    init6();
                } else {
                    init4();
                }
                tbl_complimentary.setStretchAllColumns(true);
                tbl_complimentary.setVisibility(View.VISIBLE);

                if (frg_dash.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "\n" + "---------------------------------" + "\n";
                } else {
                    SUMMERY = SUMMERY + "\n" + "------------------------------------------------" + "\n";
                }
                if (frg_dash.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "   Complimentary Summary               " + "\n";
                    SUMMERY = SUMMERY + "\n" + String.format("%1$3s %2$15s ", "Complimentary Cnt", "Complimentary Amt");
                } else {
                    SUMMERY = SUMMERY + "              Complimentary Summary               " + "\n";
                    SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$30s ", "Complimentary Count", "Complimentary Amount");
                }
                Log.d("summary", "" + SUMMERY);
                for (int i = 0; i < complimen_data.length(); i++) {
                    JSONObject jsonChildNode = complimen_data.getJSONObject(i);

                    compli_count = jsonChildNode.optString("compli_count");
                    compli_total = jsonChildNode.optString("compli_total");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(5, 15, 5, 15);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER);

                    TextView cnt = new TextView(getContext());
                    cnt.setText("  " + compli_count);
                    cnt.setTextColor(Color.BLACK);
                    cnt.setGravity(Gravity.LEFT);
                    row.addView(cnt);

                    TextView total = new TextView(getContext());
                    total.setText(compli_total + "  ");
                    total.setTextColor(Color.BLACK);
                    total.setGravity(Gravity.RIGHT);
                    row.addView(total);

                    tbl_complimentary.addView(row);

                    if (frg_dash.str_two_inch_print.equals("1")) {
                        SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$25s", compli_count, compli_total);
                    } else {
                        SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$35s", compli_count, compli_total);
                    }
                }
            }

            // Category rows show name, quantity and sales, with a total row summing both numeric
            // columns.
            if (cat_sale.length() == 0) {
                tbl_sub_cat.setVisibility(View.GONE);
            } else {

                tbl_sub_cat.setVisibility(View.VISIBLE);
                init5();
                // Both lists are cleared so the category totals count only this response's rows.
                tot_cat_sale.clear();
                tot_qty.clear();

                for (int i = 0; i < cat_sale.length(); i++) {
                    JSONObject jsonChildNode = cat_sale.getJSONObject(i);

                    cat_name = jsonChildNode.optString("cat_name");
                    qty = jsonChildNode.optString("qty");
                    tot_qty.add(qty);
                    sale_tot_amount = jsonChildNode.optString("sale_tot_amount");
                    tot_cat_sale.add(sale_tot_amount);

                    TableRow row = new TableRow(getContext());
                    row.setPadding(5, 15, 5, 15);
                    row.setId(i);
                    // Even-indexed rows get the row2 background, so rows 0, 2, 4 are shaded and
                    // odd rows keep the table's white.
                    if ((row.getId() % 2 == 0)) {
                        row.setBackgroundResource(R.drawable.row2);

                    }


                    row.setGravity(Gravity.CENTER);

                    TextView cat = new TextView(getContext());
                    cat.setText("  " + cat_name);
                    cat.setTextColor(Color.BLACK);
                    cat.setGravity(Gravity.LEFT);
                    row.addView(cat);

                    TextView qty_val = new TextView(getContext());
                    qty_val.setText(qty + "  ");
                    qty_val.setTextColor(Color.BLACK);
                    qty_val.setGravity(Gravity.LEFT);
                    row.addView(qty_val);

                    TextView tot_cat = new TextView(getContext());
                    tot_cat.setText(sale_tot_amount);
                    tot_cat.setTextColor(Color.BLACK);
                    tot_cat.setGravity(Gravity.RIGHT);
                    tot_cat.setPadding(0, 0, 15, 0);
                    row.addView(tot_cat);
                    tbl_sub_cat.addView(row);
                }

                TableRow row = new TableRow(getContext());
                row.setPadding(0, 10, 0, 10);
                row.setBackgroundResource(R.drawable.row_border);

                TextView total = new TextView(getContext());
                total.setText(" TOTAL-");
                total.setGravity(Gravity.LEFT);
                total.setTextColor(Color.BLACK);
                total.setTypeface(total.getTypeface(), Typeface.BOLD);
                row.addView(total);

                TextView per_tot = new TextView(getContext());
                per_tot.setTextColor(Color.parseColor("#000000"));
                per_tot.setTypeface(per_tot.getTypeface(), Typeface.BOLD);
                per_tot.setGravity(Gravity.LEFT);

                // Quantities must be integer strings; for quantities 3 and 4 the total cell shows
                // "7".
                int tot_quan = 0;
                for (int i = 0; i < tot_qty.size(); i++) {
                    tot_quan = Integer.parseInt(tot_qty.get(i).toString()) + tot_quan;
                }
                per_tot.setText("" + tot_quan);
                row.addView(per_tot);

                TextView tot_sale = new TextView(getContext());
                tot_sale.setTextColor(Color.parseColor("#000000"));
                tot_sale.setTypeface(tot_sale.getTypeface(), Typeface.BOLD);
                tot_sale.setGravity(Gravity.RIGHT);

                double sal = 0;
                for (int i = 0; i < tot_cat_sale.size(); i++) {
                    sal = Double.parseDouble(tot_cat_sale.get(i).toString()) + sal;
                }
                // The sales total is shown with Double.toString, so 1250 appears as "1250.0"
                // instead of two fixed decimals.
                tot_sale.setText(sal + "   ");
                row.addView(tot_sale);

                tbl_sub_cat.addView(row);
            }

            // The old-bills text from the first pass is added here, after categories and before
            // the outlet section; categories themselves go only to the screen, not to SUMMERY.
            SUMMERY = SUMMERY + "\n" + OLDBILLS;

            // With no pie rows, the outlet table stays hidden, no outlet text or trailing blank
            // lines are added to SUMMERY, and the chart gets no data.
            if (pie.length() == 0) {
                tbl_outletwise_sale.setVisibility(View.GONE);

            } else {
                tbl_outletwise_sale.setVisibility(View.VISIBLE);
                total_amount = new ArrayList<>();
                if (frg_dash.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "\n" + "---------------------------------" + "\n" + "\n";
                } else {
                    SUMMERY = SUMMERY + "\n" + "------------------------------------------------" + "\n" + "\n";
                }

                if (frg_dash.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "   OUTLETWISE SALE                 " + "\n";
                    SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$9s", "Outlet Name", "Amount");
                } else {
                    SUMMERY = SUMMERY + "                OUTLETWISE SALE                 " + "\n";
                    SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$19s", "Outlet Name", "Amount");
                }

                for (int i = 0; i < pie.length(); i++) {

                    JSONObject jsonChildNode = pie.getJSONObject(i);

                    OutletName = jsonChildNode.optString("OutletName");
                    tot_amount = jsonChildNode.optString("tot_amount");

                    // Outlet amounts must be float strings; the Float goes both into total_amount
                    // for the table total and into a pie slice labelled with the outlet name.
                    float dd = Float.parseFloat(tot_amount);

                    total_amount.add(dd);

                    entries.add(new PieEntry(dd, OutletName));

                    TableRow row = new TableRow(getContext());
                    row.setPadding(5, 15, 5, 15);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    int id = row.getId();
                    int evenOdd = id % 2;

                    TextView outlet_name = new TextView(getContext());
                    outlet_name.setText(OutletName);
                    outlet_name.setTextColor(Color.BLACK);
                    outlet_name.setGravity(Gravity.LEFT);
                    row.addView(outlet_name);

                    TextView tot_amt_cnt = new TextView(getContext());
                    tot_amt_cnt.setText(tot_amount);
                    tot_amt_cnt.setTextColor(Color.BLACK);
                    tot_amt_cnt.setGravity(Gravity.LEFT);
                    row.addView(tot_amt_cnt);

                    TextView color_name = new TextView(getContext());
                    // The palette is copied into an array on every row and indexed by the row
                    // number, so i must stay below colors.size(), which onCreateView fills to 50.
                    Integer[] num = new Integer[colors.size()];
                    for (int k = 0; k < colors.size(); k++) {
                        num[k] = colors.get(k);
                    }
                    color_name.setBackgroundColor(num[i]);
                    row.addView(color_name);


                    tbl_outletwise_sale.addView(row);


                    if (frg_dash.str_two_inch_print.equals("1")) {
                        SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$14s", OutletName, tot_amount);
                    } else {
                        SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$24s", OutletName, tot_amount);
                    }

                }
                // The total is summed back through each Float's string form; for 300 and 150.5 it
                // shows "450.50".
                double sum = 0;
                for (int i = 0; i < total_amount.size(); i++) {
                    sum = Double.parseDouble(total_amount.get(i).toString()) + sum;
                }

                TableRow row = new TableRow(getContext());
                row.setPadding(0, 10, 0, 10);

                TextView total_name = new TextView(getContext());
                total_name.setText("Total - ");
                total_name.setTextColor(Color.BLACK);
                total_name.setTypeface(total_name.getTypeface(), Typeface.BOLD);
                total_name.setGravity(Gravity.RIGHT);
                row.addView(total_name);

                TextView total_amt = new TextView(getContext());
                String formateddoublevalue = String.format("%.2f", sum);
                total_amt.setText(formateddoublevalue);
                total_amt.setTextColor(Color.BLACK);
                total_amt.setGravity(Gravity.LEFT);
                total_amt.setTypeface(total_amt.getTypeface(), Typeface.BOLD);
                row.addView(total_amt);

                TextView empty = new TextView(getContext());
                empty.setText("");
                empty.setTextColor(Color.BLACK);
                empty.setGravity(Gravity.LEFT);
                if (frg_dash.str_two_inch_print.equals("1")) {
                    SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$14s", "TOTAL-", formateddoublevalue);
                } else {
                    SUMMERY = SUMMERY + "\n" + String.format("%1$5s %2$24s", "TOTAL-", formateddoublevalue);
                }

                // Five newlines end the report text after the outlet total.
                SUMMERY = SUMMERY + "\n" + "\n" + "\n" + "\n" + "\n";
                Log.d("summary_print", "" + SUMMERY);

                tbl_outletwise_sale.addView(row);


                // The empty label is never shown because the legend is disabled in onCreateView.
                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setSliceSpace(3f);
                dataSet.setIconsOffset(new MPPointF(0, 40));
                dataSet.setSelectionShift(5f);

                dataSet.setColors(colors);
                dataSet.setUsingSliceColorAsValueLineColor(true);

                // Value lines start at 90 percent of the slice radius and run out in two segments
                // so labels can sit outside the slices, matching the OUTSIDE_SLICE position set
                // below.
                dataSet.setValueLinePart1OffsetPercentage(90.f);
                dataSet.setValueLinePart1Length(0.5f);
                dataSet.setValueLinePart2Length(.2f);

                dataSet.setValueTextColor(Color.BLACK);
                dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                PieData data = new PieData(dataSet);


                data.setValueTextColor(Color.BLACK);
                data.setDrawValues(true);
                // PercentFormatter is given the chart so it appends a percent sign to the values
                // that setUsePercentValues has already turned into shares.
                data.setValueFormatter(new PercentFormatter(mChart));
                data.setValueTextSize(11f);
                // This later call replaces the black value text set just above, so the value text
                // ends up white.
                data.setValueTextColor(Color.WHITE);
                mChart.setData(data);
                // Passing null clears any highlighted slice, and invalidate makes the chart redraw
                // with the new data.
                mChart.highlightValues(null);

                mChart.invalidate();

            }

        } catch (JSONException e) {
            Toast.makeText(getContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Header row for the complimentary table with short labels, used when the two-inch flag is
     * "1".
     */
    private void init6() {

        tbl_complimentary.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView count_head = new TextView(getContext());
        count_head.setText("Complimentary Cnt");
        count_head.setTextColor(Color.parseColor("#000000"));
        count_head.setTypeface(count_head.getTypeface(), Typeface.BOLD);
        count_head.setGravity(Gravity.LEFT);
        row.addView(count_head);

        TextView amount_head = new TextView(getContext());
        amount_head.setText("Complimentary Amt");
        amount_head.setGravity(Gravity.RIGHT);
        amount_head.setTextColor(Color.parseColor("#000000"));
        amount_head.setTypeface(amount_head.getTypeface(), Typeface.BOLD);
        row.addView(amount_head);


        tbl_complimentary.addView(row);

    }

    /**
     * Header row for the cancelled-bills table: count on the left and amount on the right,
     * matching the data rows.
     */
    private void init3() {

        tbl_cancellled_bills.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView count_head = new TextView(getContext());
        count_head.setText(" Cancelled Count ");
        count_head.setTextColor(Color.parseColor("#000000"));
        count_head.setTypeface(count_head.getTypeface(), Typeface.BOLD);
        count_head.setGravity(Gravity.LEFT);
        row.addView(count_head);

        TextView amount_head = new TextView(getContext());
        amount_head.setText("Cancelled Amount ");
        amount_head.setGravity(Gravity.RIGHT);
        amount_head.setTextColor(Color.parseColor("#000000"));
        amount_head.setTypeface(amount_head.getTypeface(), Typeface.BOLD);
        row.addView(amount_head);


        tbl_cancellled_bills.addView(row);

    }

    /**
     * Header row for the complimentary table used for the wider layout; it is called only when the
     * two-inch flag is not "1", so its own flag check takes the long-label branch on this path.
     */
    private void init4() {

        tbl_complimentary.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView count_head = new TextView(getContext());
        if (frg_dash.str_two_inch_print.equals("1")) {
            count_head.setText("Complimentary Cnt");
        } else {
            count_head.setText(" Complimentary Count ");
        }
        count_head.setTextColor(Color.parseColor("#000000"));
        count_head.setTypeface(count_head.getTypeface(), Typeface.BOLD);
        count_head.setGravity(Gravity.LEFT);
        row.addView(count_head);

        TextView amount_head = new TextView(getContext());
        if (frg_dash.str_two_inch_print.equals("1")) {
            amount_head.setText("Complimentary Amt");
        } else {
            amount_head.setText(" Complimentary Amount ");
        }
        amount_head.setGravity(Gravity.RIGHT);
        amount_head.setTextColor(Color.parseColor("#000000"));
        amount_head.setTypeface(amount_head.getTypeface(), Typeface.BOLD);
        row.addView(amount_head);


        tbl_complimentary.addView(row);

    }

    /**
     * Header row for the category table with name, quantity and total-sale columns, added before
     * the data rows.
     */
    private void init5() {
        tbl_sub_cat.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView category_head = new TextView(getContext());
        category_head.setText(" Category Name ");
        category_head.setTextColor(Color.parseColor("#000000"));
        category_head.setTypeface(category_head.getTypeface(), Typeface.BOLD);
        category_head.setGravity(Gravity.LEFT);
        row.addView(category_head);

        TextView qty_head = new TextView(getContext());
        qty_head.setText("Quantity ");
        qty_head.setGravity(Gravity.LEFT);
        qty_head.setTextColor(Color.parseColor("#000000"));
        qty_head.setTypeface(qty_head.getTypeface(), Typeface.BOLD);
        row.addView(qty_head);

        TextView total_sale_head = new TextView(getContext());
        total_sale_head.setText("Total Sale ");
        total_sale_head.setGravity(Gravity.RIGHT);
        total_sale_head.setTextColor(Color.parseColor("#000000"));
        total_sale_head.setTypeface(total_sale_head.getTypeface(), Typeface.BOLD);
        row.addView(total_sale_head);

        tbl_sub_cat.addView(row);
    }

    /**
     * Header row for the paymode table; it must be added after removeAllViews so it becomes the
     * first row.
     */
    public void init() {
        tbl_summary.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView paymode_head = new TextView(getContext());
        paymode_head.setText(" Paymode ");
        paymode_head.setTextColor(Color.parseColor("#000000"));
        paymode_head.setTypeface(paymode_head.getTypeface(), Typeface.BOLD);
        paymode_head.setGravity(Gravity.LEFT);
        row.addView(paymode_head);

        TextView txn_head = new TextView(getContext());
        txn_head.setText("Transactions ");
        txn_head.setGravity(Gravity.LEFT);
        txn_head.setTextColor(Color.parseColor("#000000"));
        txn_head.setTypeface(txn_head.getTypeface(), Typeface.BOLD);
        row.addView(txn_head);

        TextView amount_head = new TextView(getContext());
        amount_head.setText("Amount    ");
        amount_head.setGravity(Gravity.RIGHT);
        amount_head.setTextColor(Color.parseColor("#000000"));
        amount_head.setTypeface(amount_head.getTypeface(), Typeface.BOLD);
        row.addView(amount_head);

        tbl_summary.addView(row);
    }

    /**
     * Header row for the old-bills table; its five columns match the rows built in the old-bills
     * loop: bill number, date, bill amount, paymode and received amount.
     */
    public void init2() {
        tbl_old_bills.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView bill_no = new TextView(getContext());
        bill_no.setText(" Bill No. ");
        bill_no.setTextColor(Color.parseColor("#000000"));
        bill_no.setTypeface(bill_no.getTypeface(), Typeface.BOLD);
        bill_no.setGravity(Gravity.LEFT);
        row.addView(bill_no);

        TextView order_by_tv = new TextView(getContext());
        order_by_tv.setText("Date ");
        order_by_tv.setGravity(Gravity.LEFT);
        order_by_tv.setTextColor(Color.parseColor("#000000"));
        order_by_tv.setTypeface(order_by_tv.getTypeface(), Typeface.BOLD);
        row.addView(order_by_tv);

        TextView date_tv = new TextView(getContext());
        date_tv.setText("Bill Amt ");
        date_tv.setGravity(Gravity.LEFT);
        date_tv.setTextColor(Color.parseColor("#000000"));
        date_tv.setTypeface(date_tv.getTypeface(), Typeface.BOLD);
        row.addView(date_tv);

        TextView paymode_head = new TextView(getContext());
        paymode_head.setText("Paymode ");
        paymode_head.setGravity(Gravity.LEFT);
        paymode_head.setTextColor(Color.parseColor("#000000"));
        paymode_head.setTypeface(paymode_head.getTypeface(), Typeface.BOLD);
        row.addView(paymode_head);

        TextView rec_amt_head = new TextView(getContext());
        rec_amt_head.setText("Rec Amt   ");
        rec_amt_head.setGravity(Gravity.RIGHT);
        rec_amt_head.setTextColor(Color.parseColor("#000000"));
        rec_amt_head.setTypeface(rec_amt_head.getTypeface(), Typeface.BOLD);
        row.addView(rec_amt_head);

        tbl_old_bills.addView(row);
    }
}
