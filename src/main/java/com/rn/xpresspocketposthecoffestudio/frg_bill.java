/*
 * Loads a list of settled bills from the POS server into a table, offers per-bill options, and
 * rebuilds a chosen bill as fixed-width text that is sent to a Bluetooth printer. onCreateView
 * first requests the permission flags; when that response is non-empty it triggers the bill list
 * request. Each AsyncTask stores its raw body in a field, and its onPostExecute hands off to a
 * matching ListDrwaer method that parses the body on the main thread. Reprint loads the bill into
 * the local cart tables, composes BILL and then presses the scan button. The device-picker result
 * starts run() on a new thread, and its Handler message presses print once the socket is
 * connected. The print thread writes BILL plus printer bytes, then clears the local cart, the
 * extra charges and the saved discount.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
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
 * Runnable is implemented so onActivityResult can hand the fragment itself to a new Thread; run()
 * then opens the Bluetooth socket off the main thread, while the Handler below reacts on the
 * thread that built the fragment.
 */
public class frg_bill extends Fragment implements Runnable {

    String Invoice_id="",ReceivedAmount="",PayName="";
    String Invoice_No="",Invoice_time="",Bill_amount="";
    /**
     * jsonResult6 receives the bill report body. cancelReason holds the text from the cancel
     * dialog and is replaced by its URL-encoded form whenever a suggestion request is built.
     */
    String jsonResult6="",cancelReason="";
    Button btn_print,btn_scan;
    protected static final String TAG = "TAG";
    TableLayout tbl_bill_report;
    AlertDialog options_dailog;
    ProgressDialog pDialog2,pDialog6;
    AutoCompleteTextView creason;
    /**
     * Per-dish and per-charge values from the bill details response; each loop iteration
     * overwrites them, so after parsing they hold only the last entry.
     */
    String date_time="",quantity="",rate ="",dish_alice="",dish_name="",Item_id="",Type="";
    String Value="",Charge_Name="",Charge_id="",Bill_Amount="",Tax_Amount="",Taxable_Amount="";
    AlertDialog cancel_dialog;
    /**
     * jsonResult4 holds the bill details body, jsonResultfb the cancel reply and jsonResultfbc the
     * reason suggestions; each is written only by its own task and read in that task's
     * onPostExecute path.
     */
    String jsonResult4="",jsonResultfb="",jsonResultfbc="";
    /**
     * Header values of the bill being reprinted, plus BILL, the receipt text composed by
     * ListDrwaer_for_bill_details and later written to the printer socket by the print button.
     */
    String str_Invoice_No="",Invoice_datetime="",Sub_total="",Extra_Charges_amount="",Discount_amount=""
            ,BILL="";
    static List list_extra_charges_names,getList_extra_charges_amounts;
    /**
     * New helpers are created in onCreateView, in the print thread and in the details parser, each
     * built from getContext().
     */
    DatabaseHelper db;
    static List list_for_data_save;
    /**
     * Request codes that let onActivityResult tell the device-picker result apart from the
     * enable-Bluetooth result.
     */
    private final static int REQUEST_CONNECT_DEVICE = 1;
    private final static int REQUEST_ENABLE_BT = 2;
    BluetoothDevice mBluetoothDevice;
    /**
     * Set only by run() when it connects; both the print thread and the Handler read it, so
     * printing needs a completed connect first.
     */
    private BluetoothSocket mBluetoothSocket;
    BluetoothAdapter mBluetoothAdapter;
    private ProgressDialog mBluetoothConnectProgressDialog;
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord in run().
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Amount strings collected while bill rows are drawn and summed into the TOTAL row; both lists
     * are cleared at the start of each redraw.
     */
    List tot_bill_amt = new ArrayList(); List tot_rc_amt = new ArrayList();
    /**
     * The received-amount and bill-number cells of every drawn row are appended here.
     */
    List<TextView> alltext_views = new ArrayList<>();List<TextView> alltext_views_billnos = new ArrayList<>();
    /**
     * Permission flags from get_setting_values. The value "1" enables a feature; anything else,
     * including the initial empty string, hides it.
     */
    String jsonResult5="",str_print_flag="",str_settlementmodify_flag="",
            str_billmodify_flag="",str_billreprint_flag="",str_billcancel_flag="";

    /**
     * Wires the scan and print buttons, then starts the settings request. The bill list is fetched
     * here only when home.str_bill_tab is "1", and it is fetched again once a non-empty settings
     * response arrives.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_bill,container,false);

        //Bill List Table
        tbl_bill_report = (TableLayout)view.findViewById(R.id.tbl_bill_report);
        // Starts empty, so no rows show until a report response has been drawn.
        tbl_bill_report.removeAllViews();
        //Button
        btn_scan = (Button)view.findViewById(R.id.btn_scan);
        btn_print = (Button)view.findViewById(R.id.btn_print);
        //Save Data
        db = new DatabaseHelper(getContext());
        //Click Event
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The default adapter is null on devices without Bluetooth; in that case only a
                // toast is shown.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(getContext(), "Not Found", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // If Bluetooth is off, the system enable prompt is shown and onActivityResult
                    // continues to the device picker under REQUEST_ENABLE_BT. If Bluetooth is on,
                    // the picker opens straight away.
                    if (!mBluetoothAdapter.isEnabled()) {

                        Intent enableBtIntent = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);

                    } else {
                        // This call only logs the bonded devices; the actual choice comes back
                        // from DeviceListActivity as the DeviceAddress extra.
                        ListPairedDevices();
                        Intent connectIntent = new Intent(getContext(),
                                DeviceListActivity.class);
                        startActivityForResult(connectIntent,
                                REQUEST_CONNECT_DEVICE);
                    }
                }
            }
        });

        // Runs on a new Thread because socket writes block. The click comes from the user or from
        // the Handler after run() connects, and BILL must already have been composed by
        // ListDrwaer_for_bill_details.
        btn_print.setOnClickListener(new View.OnClickListener() {
            public void onClick(View mView) {
                Thread t = new Thread() {
                    public void run() {
                        try {

                            // If no socket has been connected yet, this throws and the catch below
                            // only logs it, so nothing prints and the cart is not cleared.
                            OutputStream os = mBluetoothSocket
                                    .getOutputStream();
                            os.write(BILL.getBytes());
                            //Printer specific commands
                            // Setting height
                            int gs = 29;
                            // intToByteArray keeps only the lowest byte of each int, so each of
                            // these writes sends exactly one byte. A value above 127, such as 162,
                            // goes out as the byte 0xA2.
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

                            // Written after the text and the size bytes, as the last bytes of the
                            // job.
                            byte[] dd = new byte[]{0x1D, 0x56, 0x31, 0x00};
                            os.write(dd);

                            // After a print, the local cart and extra-charge tables are emptied
                            // and the saved discount is reset to 0, so the next order starts
                            // empty. A failed write throws before reaching here and skips this.
                            db = new DatabaseHelper(getContext());
                            db.deleteAll();
                            db.delete_All_extra_charge();
                            splash.loginPrefsEditor.putFloat("discount",0);
                            splash.loginPrefsEditor.commit();

                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                    }
                };
                t.start();
            }
        });

        // Settings are requested first. Their response decides the visibility of the row marker
        // and of the option entries, and it refreshes the bill list when non-empty.
        accessWebService_for_setting_List();

        // When the tab flag is not "1", the table is left empty.
        if(home.str_bill_tab.equals("1")){
            //Method to Show Bill Report List
            accessWebService_for_bill_report();
        }else {
            tbl_bill_report.removeAllViews();
        }

        return view;
    }



    //Method to Fetch Bill Report Data
    public void accessWebService_for_bill_report()
    {
        //get Shared Preference Value
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        //url to fetch bill report from server database
        String url="http://"+splash.ip_address+"/report_bill.php?hotelid="+hotel_id;
        //Access
        JsonReadTask_for_bill task = new JsonReadTask_for_bill();
        // The body is read in doInBackground and drawn by ListDrwaer_for_bill_list from
        // onPostExecute, so the table is updated on the main thread.
        task.execute(new String[]{url});
    }
    //Json Fetching
    private class JsonReadTask_for_bill extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Posts to the URL with no request body, since the parameters are in the query string,
            // and stores the text in jsonResult6. A protocol or I/O error stores an empty string
            // instead. The method always returns null because onPostExecute reads the field.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e)
            {
                jsonResult6 = "";
                e.printStackTrace();
            }
            catch (IOException e)
            {
                jsonResult6 = "";
                e.printStackTrace();
            }
            finally
            {
                // Releases the client's connections whether the request succeeded or failed.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the body line by line. readLine strips line breaks, so a multi-line reply becomes
         * one string, and a read error mid-stream returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is)
        {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e)
            {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // The result argument is null and ignored; drawing uses jsonResult6.
            ListDrwaer_for_bill_list();
        }
    }
    // Bill Report (Display Data)
    public void ListDrwaer_for_bill_list() {
        // Rebuilds the whole table: the header from init(), one row per bill, then a TOTAL row.
        tbl_bill_report.removeAllViews();
        init();
        tbl_bill_report.setStretchAllColumns(true);
        // Totals are rebuilt from scratch on every refresh
        tot_bill_amt.clear();
        tot_rc_amt.clear();

        try {

            // An empty body from a failed request makes this constructor throw, which jumps to the
            // toast at the end.
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty result array hides the whole table, including the header that init() just
            // added.
            int length2 = jsonMainNode.length();
            if (length2 == 0) {
                tbl_bill_report.setVisibility(View.GONE);

            } else {

                tbl_bill_report.setVisibility(View.VISIBLE);

                // Each bill fills the shared fields, which are copied into the row's cells. The
                // click listener reads the cells rather than the fields, because by click time the
                // fields hold the last bill.
                for (int j = 0; j < jsonMainNode.length(); j++) {

                    JSONObject jsonChildNode2 = jsonMainNode.getJSONObject(j);

                    Invoice_id = jsonChildNode2.optString("Invoice_id");
                    Invoice_No = jsonChildNode2.optString("Invoice_No");
                    Invoice_time = jsonChildNode2.optString("Invoice_time");
                    Bill_amount = jsonChildNode2.optString("Bill_amount");

                    tot_bill_amt.add(Bill_amount);

                    PayName = jsonChildNode2.optString("PayName");
                    ReceivedAmount = jsonChildNode2.optString("ReceivedAmount");

                    tot_rc_amt.add(ReceivedAmount);

                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    // Row ids follow the array index, starting at 0.
                    tr.setId(j);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    int colorid = tr.getId();
                    int y = colorid % 2;

                    // This view is never added to the row; it only carries the invoice id for the
                    // click listener below.
                    final TextView billid = new TextView(getContext());
                    billid.setText(Invoice_id);

                    final TextView bono = new TextView(getContext());
                    bono.setText(Invoice_No);
                    bono.setTextColor(Color.BLACK);
                    bono.setGravity(Gravity.CENTER);
                    tr.addView(bono);

                    final TextView bot = new TextView(getContext());
                    bot.setText(Invoice_time);
                    bot.setTextColor(Color.BLACK);
                    bot.setGravity(Gravity.LEFT);
                    tr.addView(bot);

                    final TextView boa = new TextView(getContext());
                    boa.setText(Bill_amount);
                    boa.setTextColor(Color.BLACK);
                    boa.setGravity(Gravity.LEFT);
                    tr.addView(boa);

                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    // The pay-mode cell is inflated from its own layout so its width can be fixed
                    // at _20sdp; longer pay names wrap inside that width.
                    View relativeLayout = inflater.inflate(R.layout.paymode_textview, null);

                    final TextView pm = (TextView) relativeLayout.findViewById(R.id.txt_paymode);
                    pm.setWidth((int) getResources().getDimension(R.dimen._20sdp));
                    pm.setText(PayName);
                    pm.setTextColor(Color.BLACK);
                    pm.setGravity(Gravity.LEFT);
                    tr.addView(pm);

                    final TextView rca = new TextView(getContext());
                    rca.setText(ReceivedAmount);
                    rca.setTextColor(Color.BLACK);
                    rca.setGravity(Gravity.CENTER);
                    tr.addView(rca);


                    // These lists keep growing across redraws, one entry per drawn row.
                    alltext_views.add(rca);
                    alltext_views_billnos.add(bono);

                    //Button for bill options
                    final TextView btn_history = new TextView(getContext());
                    btn_history.setText("M");
                    btn_history.setTypeface(null, Typeface.BOLD);
                    btn_history.setTextColor(Color.parseColor("#0f70b7"));
                    btn_history.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.txt_tab22));
                    tr.addView(btn_history);

                    Log.d("print_flag",str_billreprint_flag+str_billmodify_flag+str_settlementmodify_flag+str_billcancel_flag);
                      // The M marker appears when reprint, bill modify or settlement modify is
                      // enabled; cancel alone does not show it. The flags are read at draw time,
                      // so a draw that runs before the settings response hides every marker until
                      // the next redraw.
                      if(str_billreprint_flag.equals("1") || str_billmodify_flag.equals("1")
                              || str_settlementmodify_flag.equals("1")){
                          btn_history.setVisibility(View.VISIBLE);
                      }else {
                          btn_history.setVisibility(View.GONE);
                      }

                    btn_history.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            String b_id = billid.getText().toString().trim();
                            String b_amt = boa.getText().toString().trim();
                            String b_no = bono.getText().toString().trim();
                            // The cells must hold numbers, since parseFloat throws on other text.
                            // The balance is bill minus received, floored at zero: bill 250 and
                            // received 200 give "50.00", while bill 250 and received 300 give
                            // "0.00".
                            Float rcamt = Float.parseFloat(rca.getText().toString().trim());
                            float receivedamt = Float.parseFloat(rca.getText().toString().trim());
                            float billamount = Float.parseFloat(boa.getText().toString().trim());
                            String balamt = String.format("%.2f", (Math.max(0.0f, billamount - receivedamt)));
                            alert_options(b_id,b_amt,balamt,b_no);

                        }
                    });

                    tbl_bill_report.addView(tr);
                }
                // The TOTAL row has five cells that line up under the header: label, blank time,
                // summed bill amounts, blank pay mode and summed received amounts.
                TableRow tr = new TableRow(getContext());
                tr.setPadding(0, 10, 0, 10);
                tr.setBackgroundResource(R.drawable.row_border);

                TextView i = new TextView(getContext());
                i.setText("TOTAL - ");
                i.setTextColor(Color.parseColor("#000000"));
                i.setTypeface(i.getTypeface(), Typeface.BOLD);
                i.setGravity(Gravity.CENTER);
                tr.addView(i);

                TextView tf = new TextView(getContext());
                tf.setText(" ");
                tf.setGravity(Gravity.LEFT);
                tf.setTextColor(Color.parseColor("#000000"));
                tf.setTypeface(tf.getTypeface(), Typeface.BOLD);
                tr.addView(tf);

                TextView totamt = new TextView(getContext());
                double total = 0.0f;
                // Entries that do not parse are skipped, so ["120.50", "", "80"] sums to 200.50.
                // The total starts from a float literal but accumulates as a double.
                for (int k = 0; k < tot_bill_amt.size(); k++) {
                    try {
                        total += Double.parseDouble(tot_bill_amt.get(k).toString().trim());
                    } catch (NumberFormatException ee) {
                    }
                }
                totamt.setText(String.format("%.2f", total));
                totamt.setGravity(Gravity.LEFT);
                totamt.setTextColor(Color.parseColor("#000000"));
                totamt.setTypeface(totamt.getTypeface(), Typeface.BOLD);
                tr.addView(totamt);

                TextView bl = new TextView(getContext());
                bl.setText("");
                bl.setGravity(Gravity.LEFT);
                bl.setTextColor(Color.parseColor("#000000"));
                bl.setTypeface(bl.getTypeface(), Typeface.BOLD);
                tr.addView(bl);

                TextView rcamt = new TextView(getContext());
                double rcd = 0.0f;
                // Uses the same skipping rule as the bill total, applied to the received amounts.
                for (int k = 0; k < tot_rc_amt.size(); k++) {
                    try {
                        rcd += Double.parseDouble(tot_rc_amt.get(k).toString().trim());
                    } catch (NumberFormatException ee) {
                    }
                }

                rcamt.setText(String.format("%.2f", rcd));
                rcamt.setGravity(Gravity.CENTER);
                rcamt.setTextColor(Color.parseColor("#000000"));
                rcamt.setTypeface(rcamt.getTypeface(), Typeface.BOLD);
                tr.addView(rcamt);
                tbl_bill_report.addView(tr);


            }

        } catch (JSONException e) {
            // Reached when the body is empty or is not valid JSON.
            Toast.makeText(getContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }
    //Method to Fetch Setting Flags
    public void accessWebService_for_setting_List() {

        // Sends the hotel_id and login_id preferences as query parameters; a non-cancelable
        // progress dialog stays up until onPostExecute.
        String login_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_setting_values.php?hotel_id=" + hotel_id + "&user_id=" + login_id;
        Log.d("getlist",url);

        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
        task.execute(new String[] { url });
    }

    //Json Fetching
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog6 is created here and dismissed in onPostExecute, whatever the outcome of the
            // request.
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
                // An error leaves jsonResult5 empty. ListDrwaer_for_setting_list then falls into
                // its silent JSONException catch, and every flag keeps its previous value.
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

            // Dismissed before parsing, so it closes even when parsing throws JSONException.
            pDialog6.dismiss();
            ListDrwaer_for_setting_list();
        }
    }
    // Setting Flags
    public void ListDrwaer_for_setting_list() {

        // Copies the four permission flags from the response; when several entries arrive, the
        // last one wins. Only a non-empty array triggers the bill list fetch, so an empty one
        // leaves the table as onCreateView set it.
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int length2 = jsonMainNode.length();
            if (length2 == 0) {

            } else {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode.getJSONObject(i);

                    // optString returns "" for a missing key, which counts as disabled everywhere
                    // the flags are checked.
                    str_billreprint_flag= jsonChildNode2.optString("bill_reprint");
                    str_billmodify_flag= jsonChildNode2.optString("bill_modify");
                    str_settlementmodify_flag= jsonChildNode2.optString("settlement_modify");
                    str_billcancel_flag= jsonChildNode2.optString("cancel_bill");

                    Log.d("val",str_billcancel_flag);



                }
                // Fetches the bill list after the flags are set, so this draw shows the M markers
                // according to them.
                accessWebService_for_bill_report();

            }
        } catch (JSONException e) {

        }
    }
    //Bill Options Dialog
    public void alert_options(final String bill_id, String billamt, final String balamt, final String billno) {

        // Inflates the options popup. Each of the three entries shows only when its flag equals
        // "1". The dialog is kept in options_dailog so the details parser and the cancel task can
        // dismiss it later.
        View mView = getLayoutInflater().inflate(R.layout.options_pop, null);

        //Button
        Button btn_can =(Button)mView.findViewById(R.id.btn_reg_cls);
        RelativeLayout lay_save =(RelativeLayout)mView.findViewById(R.id.lay_save);
        RelativeLayout lay_print =(RelativeLayout)mView.findViewById(R.id.lay_print);
        RelativeLayout lay_cancel =(RelativeLayout)mView.findViewById(R.id.lay_cancelbill);

        if(str_billreprint_flag.equals("1")){
            lay_print.setVisibility(View.VISIBLE);
        }else {
            lay_print.setVisibility(View.GONE);
        }
        if(str_settlementmodify_flag.equals("1")){
            lay_save.setVisibility(View.VISIBLE);
        }else {
            lay_save.setVisibility(View.GONE);
        }
        if(str_billcancel_flag.equals("1")){
            lay_cancel.setVisibility(View.VISIBLE);
        }else {
            lay_cancel.setVisibility(View.GONE);
        }

        // Settlement edit hands bill_id and bill_no to settlment_cancel and closes the options
        // dialog.
        lay_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getContext(), settlment_cancel.class);
                intent.putExtra("bill_id",bill_id);
                intent.putExtra("bill_no",billno);
                startActivity(intent);
                options_dailog.dismiss();
            }
        });

        lay_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reprint leaves the options dialog open; ListDrwaer_for_bill_details dismisses it
                // after it has built the receipt text.
                get_bill_details(bill_id);

            }
        });

        lay_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Opens a second dialog on top of the options dialog, passing the amounts and bill
                // number through to alert_cancel.
                alert_cancel(bill_id,billamt,balamt,billno);
            }
        });

        btn_can.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                options_dailog.dismiss();
            }
        });

        AlertDialog.Builder options_dialog = new AlertDialog.Builder(getContext());
        options_dialog.setView(mView);
        // Back press and outside touches are both disabled, so only the close button or one of the
        // entries' flows dismisses this dialog.
        options_dialog.setCancelable(false);
        options_dailog = options_dialog.create();
        options_dailog.setCanceledOnTouchOutside(false);
        options_dailog.show();
    }
    //Bill Cancel
    private void alert_cancel( final String bill_id, final String billAmount, final String balanceAmount, final String billNo)
    {
        // Shows the reason entry with the soft keyboard forced open and fetches suggestions on
        // every edit. The bill is cancelled only when submit finds a non-empty trimmed reason.
        View mView = getLayoutInflater().inflate(R.layout.cancelbill_pop, null);

        //Edit Text
        creason = (AutoCompleteTextView)mView.findViewById(R.id.resonx);
        //Button
        Button submit =(Button)mView.findViewById(R.id.btnok);

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; hideKeyboard does that
        // after a successful cancel.
        imm.toggleSoftInput( InputMethodManager.SHOW_FORCED,
                0);

        creason.addTextChangedListener(new TextWatcher() {

            //Fetch reason suggestions while typing
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change starts a new suggestion request, so typing five characters fires
                // five requests.
                String c_reason = Uri.encode(creason.getText().toString().trim());
                accessWebService_for_cancel_Auto(c_reason);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }             @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //Submit button event
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The reason is read into cancelReason at submit time, and cancelBill encodes it
                // for the URL.
                cancelReason=creason.getText().toString().trim();
                if(cancelReason.equals(""))
                {
                    Toast.makeText(getContext(),"Please Enter reason to cancel the bill ",Toast.LENGTH_SHORT).show();
                }else {
                    cancelBill(bill_id);

                }
            }
        });
        AlertDialog.Builder categoryBuilder = new AlertDialog.Builder(getContext());
        categoryBuilder.setView(mView);
        // Unlike the options dialog, this one can be dismissed by back press or by an outside
        // touch.
        categoryBuilder.setCancelable(true);

        cancel_dialog = categoryBuilder.create();
        cancel_dialog.setCanceledOnTouchOutside(true);
        cancel_dialog.show();
    }
    //Reason Cancel
    private void accessWebService_for_cancel_Auto(String c_reason) {

        // Builds the suggestion URL from the hotel_id preference and the current cancelReason
        // field. That field is replaced by its UTF-8 URL-encoded form before it is appended.
        final String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        try {
            cancelReason = URLEncoder.encode(cancelReason,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://"+splash.ip_address+"/cancel_auto.php?Hotel_id=" + hotel_id + "&c_reason=" + cancelReason;
        Log.d("autourl", url);
        JsonReadTask_for_cancel_reasonAuto task = new JsonReadTask_for_cancel_reasonAuto();
        task.execute(new String[] { url });
    }

    //Json Fetching
    private class JsonReadTask_for_cancel_reasonAuto extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            // No progress dialog is shown for this task, so suggestion lookups do not block
            // typing.
            super.onPostExecute(result);

            ListDrwaer_for_cancel_reasonAuto();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // On failure an empty string is stored; the list builder then logs a JSONException
                // and leaves the previous adapter in place.
                jsonResultfbc = inputStreamToString(
                        response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResultfbc = "";
                e.printStackTrace();
            }
            catch (IOException e) {
                jsonResultfbc = "";
                e.printStackTrace();
            }
            finally
            {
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
    }
    //Reason Cancel
    private void ListDrwaer_for_cancel_reasonAuto() {

        try {

            // Turns the result array of c_reason values into a sorted suggestion adapter on
            // creason. An empty or failed body throws JSONException, which is only logged.
            JSONObject jsonResponse = new JSONObject(jsonResultfbc);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] strings = new String[jsonMainNode.length()];


            ArrayList<String> al = new ArrayList<String>();
            // urlSet is built from the empty list al, so menu_list starts empty and then receives
            // every reason in response order, duplicates included.
            Set<String> urlSet = new LinkedHashSet(al);
            final List menu_list;
            menu_list = new ArrayList<String>(urlSet);

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                final String p = jsonChildNode.optString("c_reason");
                strings[i] = p;

                menu_list.add(strings[i]);

            }
            // Uses natural String order, which is case-sensitive: "Wrong item" sorts before
            // "customer left".
            Collections.sort(menu_list);

            // Overrides getView to force black text on every row view the adapter builds.
            ArrayAdapter adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item,menu_list){
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.parseColor("#000000"));
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 lets the suggestions drop down after a single typed character.
            creason.setThreshold(1);
            creason.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            creason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The clicked position refers to the filtered list, so the item is looked up
                    // again in menu_list by value. Setting the text also fires onTextChanged,
                    // which starts one more suggestion request.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String selected = menu_list.get(position).toString().trim();

                    creason.setText(selected);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //Bill Cancel Request
    private void cancelBill(String bill_id) {

        // Sends the login id, the invoice id and the reason as query parameters. If UTF-8 encoding
        // throws, the raw reason is sent, because reason was initialised to it.
        final String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");

        String reason = cancelReason;
        try {
            reason = URLEncoder.encode(cancelReason, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = "http://"+splash.ip_address+"/cancel_setteled_bill.php?user_id=" + login_id + "&Invoice_id="+bill_id+"&c_reason="+reason;
        Log.d("menuurl", url);
        JsonReadTask_for_cancelled_bill_details task = new JsonReadTask_for_cancelled_bill_details();
        task.execute(new String[]{url});
    }
    private class JsonReadTask_for_cancelled_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog2 is shared with the details task; each task creates a fresh dialog here and
            // dismisses it in onPostExecute.
            pDialog2 = new ProgressDialog(getContext());
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only an empty body counts as failure; any non-empty reply is treated as success,
            // whatever it contains.
            if (jsonResultfb.equals("")) {
                pDialog2.dismiss();
                Toast.makeText(getContext(), "Unable to cancel the bill", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
            pDialog2.dismiss();
            // Closes the options dialog and restarts home with frg_flag "no", first hiding the
            // keyboard that alert_cancel forced open.
            options_dailog.dismiss();

            Intent i = new Intent(getContext(), home.class);
            i.putExtra("frg_flag","no");
            hideKeyboard();
            startActivity(i);
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Reset before each call, so a failed request leaves it empty and onPostExecute
            // reports failure.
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
    //Keyboard hide
    private void hideKeyboard() {
        // Uses the focused view's window token; when no view has focus, nothing is hidden.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    //Bill Information Header
    public void init() {
        // Adds the five-column header row. Data rows carry a sixth cell for the M marker, which
        // has no header.
        tbl_bill_report.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);
        TextView b = new TextView(getContext());
        b.setText("Bill No. ");
        b.setTextColor(Color.parseColor("#000000"));
        b.setTypeface(b.getTypeface(), Typeface.BOLD);
        b.setGravity(Gravity.CENTER);
        tr.addView(b);
        TextView t = new TextView(getContext());
        t.setText("Time ");
        t.setGravity(Gravity.LEFT);
        t.setTextColor(Color.parseColor("#000000"));
        t.setTypeface(t.getTypeface(), Typeface.BOLD);
        tr.addView(t);
        TextView a = new TextView(getContext());
        a.setText("Amount ");
        a.setGravity(Gravity.LEFT);
        a.setTextColor(Color.parseColor("#000000"));
        a.setTypeface(a.getTypeface(), Typeface.BOLD);
        tr.addView(a);

        TextView pm = new TextView(getContext());
        pm.setText("Pay Mode ");
        pm.setGravity(Gravity.LEFT);
        pm.setTextColor(Color.parseColor("#000000"));
        pm.setTypeface(pm.getTypeface(), Typeface.BOLD);
        tr.addView(pm);

        TextView r = new TextView(getContext());
        r.setText("Received ");
        r.setGravity(Gravity.LEFT);
        r.setTextColor(Color.parseColor("#000000"));
        r.setTypeface(r.getTypeface(), Typeface.BOLD);
        tr.addView(r);
        tbl_bill_report.addView(tr);
    }
    //Bill Details
    public void get_bill_details(String bill_id) {
        // Requests one bill's details by bill_id. The response feeds ListDrwaer_for_bill_details,
        // which rebuilds the local cart and the BILL text.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_bill_details.php?bill_id=" + bill_id;
        Log.d("menuurl", url);
        JsonReadTask_for_bill_details task = new JsonReadTask_for_bill_details();
        task.execute(new String[]{url});
    }
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(getContext());
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // An error leaves jsonResult4 empty, so the parser throws JSONException and
                // nothing is printed. Its catch is empty, so no message appears either.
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

            // The progress dialog closes before parsing; the options dialog stays up until parsing
            // completes.
            pDialog2.dismiss();

            ListDrwaer_for_bill_details();
        }
    }
    public void ListDrwaer_for_bill_details() {

        try {

            // Parses the result, dishes and extra_charges arrays and rewrites the local cart and
            // extra-charge tables from them. It then reads the cart back to build BILL line by
            // line, and finally starts the printer flow through btn_scan.
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("dishes");
            JSONArray jsonMainNode3 = jsonResponse.optJSONArray("extra_charges");

            // The cart is emptied first, so a reprint never mixes with items already in it. If
            // result is empty, the cart stays empty and BILL lists no items.
            db.deleteAll();

            if(jsonMainNode.length() == 0){

            }else {

                // With several entries, the header fields take the last entry's values; with none,
                // they keep whatever values they already had.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode.getJSONObject(i);

                    str_Invoice_No = jsonChildNode2.optString("Invoice_No");
                    Invoice_datetime = jsonChildNode2.optString("Invoice_datetime");
                    Sub_total = jsonChildNode2.optString("Sub_total");
                    Extra_Charges_amount = jsonChildNode2.optString("Extra_Charges_amount");
                    Discount_amount = jsonChildNode2.optString("Discount_amount");
                    Taxable_Amount = jsonChildNode2.optString("Taxable_Amount");
                    Tax_Amount = jsonChildNode2.optString("Tax_Amount");
                    Bill_Amount = jsonChildNode2.optString("Bill_Amount");
                    date_time = jsonChildNode2.optString("date_time");

                }
                // Both branches clear the extra-charge table; only a non-empty array refills it,
                // one row per charge.
                if (jsonMainNode3.length() == 0) {

                    db.delete_All_extra_charge();
                }else {

                    db.delete_All_extra_charge();
                    for (int j = 0; j < jsonMainNode3.length(); j++) {
                        JSONObject jsonChildNode2 = jsonMainNode3.getJSONObject(j);
                        Charge_id = jsonChildNode2.optString("Charge_id");
                        Charge_Name = jsonChildNode2.optString("Charge_Name");
                        Value = jsonChildNode2.optString("Value");
                        Type = jsonChildNode2.optString("Type");
                        Log.d("mainnode", Type);
                        db.save_extra_charges(Charge_id, Charge_Name, Value, Type);

                    }
                }
                // Called before the static DatabaseHelper extra-charge lists are read further
                // down.
                db.getAll_extra_charges_for_print();
                // The dishes are inserted through this new helper, which is also the one later
                // queried for cart_tbl.
                db= new DatabaseHelper(getContext());
                for (int j = 0; j < jsonMainNode2.length(); j++) {

                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(j);

                    Item_id = jsonChildNode2.optString("Item_id");
                    dish_name = jsonChildNode2.optString("dish_name");
                    dish_alice = jsonChildNode2.optString("dish_alice");
                    rate = jsonChildNode2.optString("rate");
                    quantity = jsonChildNode2.optString("quantity");
                    db.insert_dishes_inlocal(Item_id, dish_name,dish_alice, rate, quantity);

                }
                db.getAll_local_dishes_for_print();

            }
            //Shop details from preferences
            String z_name = splash.loginPreferences.getString("hotel_name", "");
            // The shop name and both address lines come from preferences, not from the bill
            // response.
            String z_address1 = splash.loginPreferences.getString("address_one", "");
            String z_address2 = splash.loginPreferences.getString("address_two", "");

            Log.d("address2",z_address2);
            int len_hotel_name = z_name.length();
            int len_address_one = z_address1.length();
            int len_address_two = z_address2.length();

            BILL = "";
            // Centring puts half of the gap to 48 characters, the length of the dashed line, on
            // each side. A 10-character name gets 19 spaces per side for 48 in all; an
            // 11-character name gets 18 per side for 47, because s/2 rounds down. A name over 48
            // characters gets no padding.
            int s = 48 - len_hotel_name;
            String space = "";

            for (int k = 0; k < s / 2; k++) {
                space += " ";

            }
            String header = space + z_name + space ;
            BILL = BILL + header+ "\n";

            // Both address lines use the same centring as the shop name.
            int s2 = 48 - len_address_one;
            String space2 = "";
            for (int k = 0; k < s2 / 2; k++) {
                space2 += " ";
            }

            String address1_line = space2 + z_address1 + space2 ;
            BILL = BILL + address1_line+ "\n";

            int s3 = 48 - len_address_two;
            String space3 = "";
            for (int k = 0; k < s3 / 2; k++) {
                space3 += " ";
            }
            String address2_line = space3 + z_address2 + space3 ;
            BILL = BILL + address2_line+ "\n";
            //DateTime
            String [] bts= date_time.split(",");

            // bts, split from date_time, must have at least three comma-separated parts: the first
            // follows "Bill No.", the second "Date:" and the third "Time:". With fewer parts, the
            // indexing throws ArrayIndexOutOfBoundsException, which the JSONException catch does
            // not handle.
            String tot_name = splash.loginPreferences.getString("outlet_name", "");
            int Ot_name= tot_name.length();
            // The 22 counts this line's fixed text: 8 for "Bill No.", 6 for the padded first part
            // and 8 for "Outlet: ". With outlet name "Main", o_spa is 48 - 26 = 22, and the line
            // comes to exactly 48 characters.
            Ot_name+=22;
            int o_spa = 48 - (Ot_name);
            String outlet = "";
            for (int k = 0; k < o_spa; k++) {
                outlet += " ";
            }
            // Pads the first date_time part to 6 characters; a longer part gets no padding and
            // pushes the line past 48.
            int split = 6 - bts[0].length();
            String split_str = "";
            for (int k = 0; k < split; k++) {
                split_str += " ";
            }

            String bill_no_time_date = "Bill No." + bts[0].toString() + split_str + outlet+ "Outlet: "+tot_name+ "\n";
            BILL = BILL + bill_no_time_date;

            String tot_name1 = splash.loginPreferences.getString("display_nm", "");
            int Ot_name1= tot_name1.length();
            // The 28 covers "Date:" and "Time:" (10 characters) plus 18 for the date and time
            // parts. Half of the remainder follows each part, so the line reaches 48 only when
            // those parts total 18 characters and the remainder is even.
            Ot_name1+=28;
            int o_spa1 = 48 - (Ot_name1);
            String outlet1 = "";
            for (int k = 0; k < o_spa1/2; k++) {
                outlet1 += " ";
            }
            String bill_no_time_date1 = "Date:"+bts[1].toString() + outlet1+ "Time:"+bts[2].toString()+outlet1+tot_name1+"\n";
            BILL = BILL + bill_no_time_date1;

            String line = "------------------------------------------------";
            BILL = BILL + line + "\n";

            String a="Item";
            String b="Qty";
            String c="Rate";
            String d="Total";
            // This format is for the column header only; item rows use their own format, with the
            // name already padded to 23.
            String format = "%1$-17s %2$11s %3$8s %4$6s";
            String result = String.format(format, a, b, c, d);
            BILL = BILL + result;

            BILL = BILL + "\n"+line;

            list_for_data_save = new ArrayList();
            // This local db shadows the field, so this.db is the helper and db is the SQLite
            // handle. Every row of cart_tbl is read, in the order the query returns them.
            SQLiteDatabase db = this.db.getWritableDatabase();
            String selectQuery = "SELECT  * FROM cart_tbl";
            Cursor cursor = db.rawQuery(selectQuery, null);

            int order = cursor.getCount();
            // Iterates getCount times with moveToNext, so each row of the cursor is visited once.
            for (int i = 0; i < cursor.getCount(); ++i)
            {
                cursor.moveToNext();// move to the next row
                String dish_id = cursor.getInt(cursor
                        .getColumnIndex("dish_id")) + "";
                String dish_nm = cursor.getString(cursor
                        .getColumnIndex("dish_nm"));
                String dish_code = cursor.getString(cursor
                        .getColumnIndex("dish_code"));
                String dish_price = cursor.getString(cursor
                        .getColumnIndex("dish_price"));
                String dish_qty = cursor.getString(cursor
                        .getColumnIndex("dish_qty"));
                // The line total is price times quantity to two decimals: price "45.50" and
                // quantity "2" give "91.00". A non-numeric price or quantity throws
                // NumberFormatException, which the JSONException catch does not handle.
                float total = Float.parseFloat(dish_price) * Float.parseFloat(dish_qty);
                String str_total = String.format("%.2f",total);

                // Size of Item Name
                String d_a = dish_nm;
                int d_l = d_a.length();

                // Names of up to 23 characters are right-padded to exactly 23, so the -12s width
                // never adds more. Each row is one leading space, the 23-character name, then
                // quantity in 3, rate in 8 and total in 8, each after a space: 46 characters.
                if (d_l <= 23 )
                {
                    int count = 23 - d_l;
                    String space_1 = "";
                    for (int k = 0; k < count; k++) {
                        space_1 += " ";

                    }

                    a = dish_nm+space_1;
                    b = dish_qty;
                    c = dish_price;
                    d = str_total;
                    String format1 = "%1$-12s %2$3s %3$8s %4$8s";
                    String result1 = String.format(format1, a, b, c,d);

                    BILL = BILL + "\n "+result1;
                }
                else {

                    // Longer names print their first 23 characters on the item row and the rest on
                    // the next line after a space; a 30-character name leaves 7 characters for the
                    // second line.
                    String d_n = d_a.substring(0,23);
                    String d_n1 = d_a.substring(23,d_l);

                    a = d_n;
                    b = dish_qty;
                    c = dish_price;
                    d = str_total;

                    String format2 = "%1$-12s %2$3s %3$8s %4$8s";
                    String result2 = String.format(format2, a, b, c,d);
                    BILL = BILL + "\n "+result2;
                    BILL = BILL + "\n "+d_n1;
                }

            }

            //Extra Charges Build
            BILL = BILL + "\n"+line+ "\n";

            Log.d("chnames",DatabaseHelper.list_extra_charges_names.size()+"");
            // Extra charges are listed only when the amount string differs from "0.00" exactly, so
            // a value such as "0" or an empty string still prints the block.
            if(!Extra_Charges_amount.equals("0.00"))
            {
                a = "Extra Charges :";
                String format1 = "%1$-14s";
                result = String.format(format1,a);


                BILL = BILL + result;
                // Names and amounts come from two parallel static lists on DatabaseHelper, matched
                // by index. Names are split at 23 characters the same way as dish names.
                for (int i = 0; i < DatabaseHelper.list_extra_charges_names.size(); i++) {
                    String s_names = DatabaseHelper.list_extra_charges_names.get(i).toString();
                    int size_ch_name = s_names.length();

                    if(size_ch_name <= 23){
                        int count = 23 - size_ch_name;
                        String space_1 = "";
                        for (int k = 0; k < count; k++) {
                            space_1 += " ";

                        }
                        a = DatabaseHelper.list_extra_charges_names.get(i).toString()+space_1;
                        b = "";
                        c = "";
                        // The quantity and rate columns are blank, so the amount lands in the last
                        // 8-character column.
                        d = String.valueOf(DatabaseHelper.getList_extra_charges_amounts.get(i));
                        String format2 = "%1$-12s %2$3s %3$8s %4$8s";
                        String result1 = String.format(format2, a, b, c,d);

                        BILL = BILL + "\n "+result1;

                    }else {

                        String d_n = DatabaseHelper.list_extra_charges_names.get(i).toString();
                        String d_n1 = DatabaseHelper.list_extra_charges_names.get(i).toString().substring(0,23);
                        String d_n2 = d_n.substring(23,size_ch_name);

                        a = d_n1;
                        b = "";
                        c = "";
                        d = String.valueOf(DatabaseHelper.getList_extra_charges_amounts.get(i));

                        String format2 = "%1$-12s %2$3s %3$8s %4$8s";
                        String result2 = String.format(format2, a, b, c,d);
                        BILL = BILL + "\n "+result2;
                        BILL = BILL + "\n "+d_n2;
                    }

                }


            }
            BILL = BILL + "\n\n ";

            // Each summary line is a fixed label string followed by the raw amount text from the
            // response, with no further formatting.
            a="                  Subtotal:            ";
            result = a+Sub_total;
            BILL = BILL + result + "\n";


            if(!Extra_Charges_amount.equals("0.00"))
            {
                a="                   Extra Charges:       ";
                result = a+Extra_Charges_amount;
                BILL = BILL + result + "\n";
            }

            if(!Discount_amount.equals("0.00"))
            {
                a="                   Discount:            ";
                result = a+Discount_amount;
                BILL = BILL + result + "\n";
            }

            // Taxable Amount prints only when it differs textually from Sub_total, so "100.00"
            // against "100" still prints.
            if(!Sub_total.equals(Taxable_Amount))
            {
                a="                   Taxable Amount:      ";
                result = a+Taxable_Amount;
                BILL = BILL + result + "\n";
            }
            a="                   Tax:                 ";
            result = a+Tax_Amount;
            BILL = BILL + result + "\n";

            a="                   TOTAL :              ";
            result = a+Bill_Amount;
            BILL = BILL + result + "\n";

            BILL = BILL + line+ "\n";

            BILL = BILL + "\n\n\n\n\n";

            Log.d("dataaa", "\n" + BILL);

            // Closes the options dialog and presses scan, which either opens the device picker or
            // asks to enable Bluetooth. Printing follows from onActivityResult once a device is
            // chosen and connected.
            options_dailog.dismiss();
            btn_scan.performClick();


        }
        catch (JSONException e) {
        }
    }
    //Bluetooth Printer
    private void ListPairedDevices() {
        // Only logs each bonded device's name and address; nothing is selected or stored.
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
     * Runs on the thread started in onActivityResult. Any earlier socket is closed first, then a
     * new RFCOMM socket to mBluetoothDevice is created and connected after discovery is cancelled.
     */
    public void run() {
        try {

            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothSocket = mBluetoothDevice
                    .createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            // Success and failure both send a message to the Handler. It prints only when the
            // socket reports connected, so a message sent after a failure does nothing.
            mHandler.sendEmptyMessage(0);

        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            mHandler.sendEmptyMessage(0);

            // On failure, the home activity is restarted with frg_flag "no" and the unconnected
            // socket is closed.
            Intent i = new Intent(getContext(), home.class);
            i.putExtra("frg_flag","no");
            startActivity(i);
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            return;
        }
    }
    /**
     * A close error is logged and swallowed, so callers carry on regardless.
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
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * performClick runs there rather than on the connect thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Ignores the message that run() sends after a failed connect; printing starts only on
            // a live connection.
            if (mBluetoothSocket != null && mBluetoothSocket.isConnected()) {
                btn_print.performClick();
            }
        }
    };
    /**
     * Packs value big-endian into four bytes, logs each one and returns the last, which holds the
     * lowest 8 bits. 29 gives 0x1D, 162 gives 0xA2 (-94 as a Java byte), and 256 would give 0x00.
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
     * Returns the four big-endian bytes of val; for example, 1 gives {0, 0, 0, 1}. flip does not
     * change what array() returns.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode, Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        // Only RESULT_OK is acted on for either request; a cancelled picker or a refused enable
        // prompt leaves everything as it was.
        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK) {
                    // DeviceListActivity returns the chosen address in the DeviceAddress extra.
                    // The connect then runs on a new Thread through this fragment's run().
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter
                            .getRemoteDevice(mDeviceAddress);

                    Thread tv = new Thread(this);
                    tv.start();
                }
                break;

            case REQUEST_ENABLE_BT:
                // When the request to enable Bluetooth returns
                if (mResultCode == Activity.RESULT_OK) {
                    // Once Bluetooth is switched on, the flow continues exactly as a scan tap does
                    // when Bluetooth is already on.
                    ListPairedDevices();
                    Intent connectIntent = new Intent(
                            getContext(), DeviceListActivity.class);
                    startActivityForResult(connectIntent,
                            REQUEST_CONNECT_DEVICE);
                }
                break;
        }
    }
}
