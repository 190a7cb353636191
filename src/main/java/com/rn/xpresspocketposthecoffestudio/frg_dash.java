/*
 * Runs the point-of-sale cart screen. onCreateView binds the layout into mostly static view
 * fields, wires the buttons, and starts a chain of AsyncTasks: outlets, then payment modes, then
 * settings flags. Each task stores its response body in its own jsonResult field, and the matching
 * ListDrwaer method parses it in onPostExecute. Items are found through a SQLite prefix search and
 * added through DatabaseHelper. Billing posts totals read back from the on-screen TextViews; a
 * successful quick-pay save may then print over a raw socket, a USB printer through CSNPOS, or a
 * Bluetooth RFCOMM socket. After billing, the cart tables, static print strings and the "discount"
 * preference are reset.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.RequiresApi;

import com.csnprintersdk.csnio.CSNPOS;
import com.csnprintersdk.csnio.CSNUSBPrinting;
import com.csnprintersdk.csnio.csnbase.CSNIOCallBack;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so that a Thread built on this fragment can open the Bluetooth socket (see
 * run), and CSNIOCallBack so that mUsb can report open and close events. All three of those
 * callbacks have empty bodies here.
 */
public class frg_dash extends Fragment implements Runnable, CSNIOCallBack {

    protected static final String TAG = "TAG";
    /**
     * Bill status sent as "status" by PostDataTOServer_bill. It starts at "1", alert_compl sets it
     * to "3" for a complimentary bill, and the reset paths put "1" back.
     */
    static String status_id = "1";
    static String str_bill_print_msg = "";
    static String str_cancelled_dish_print = "";
    static String str_cust_sms = "";
    static String str_kot_print = "";
    static String str_owner_sms = "";
    static String str_per_day_kot = "";
    /**
     * Filled from the settings response (result4 "bill_print"). Together with str_kot_print it
     * decides whether btn_bill demands a configured printer and whether the post-save handlers
     * print at all.
     */
    static String str_print_flag = "";
    /**
     * Holds the server's "ans" string from the last bill or settlement post. The reset paths set
     * it back to "".
     */
    static String billno_and_datetime = "";
    static Button btn_more;
    static AutoCompleteTextView et_search;
    static TextView txt_taxable_amount;
    static TextView txt_extra_charges;
    static TextView txt_dish_id;
    static TextView txt_cust_name;
    static TextView txt_cust_id;
    static TextView txt_bill_amount;
    static TextView txt_dish_code;
    static TextView txt_dish_nm;
    static TextView txt_dish_nm_print;
    static LinearLayout lay_items;
    static EditText et_rate;
    static EditText et_qty;
    static Menu_Adapter menu_adapter;
    /**
     * Sent to the server as dishes_data through toString(), so the server receives the List's
     * bracketed, comma-joined text form, for example "[a, b]".
     */
    static List list_for_dishesh = new ArrayList<>();
    /**
     * Discount amount accepted by the discount dialog. The same value is written to the "discount"
     * preference before db.getAll_local_dishes_for_cart is called to rebuild the cart.
     */
    static float discount = 0;
    /**
     * Number of outlet rows in the last outlet response; it is set only when that response is
     * non-empty.
     */
    static int outlets_count = 0;
    static Button btn_scan;
    static Button btn_print;
    static TextView txt_tax;
    static TextView txt_total;
    static String str_cash_drawer = "";
    static String str_two_inch_print = "";
    static String str_customer_name_on_bill_print = "";
    static String str_customer_name_on_kot_print = "";
    static String str_settlment_btn = "";
    static String str_bill_btn = "";
    static String str_quickbill_btn = "";
    static String str_menuwise_tab = "";
    static String str_bill_tab = "";
    static String str_summary_tab = "";
    static TextView txt_discount;
    static TextView tvxtra;
    static FrameLayout lay_main;
    static RecyclerView RecyclerView_menues;
    static Button btn_bill;
    static Button btn_reg_cls;
    static Button btn_unsettled;
    static Button btn_hold_bill;
    static ListView list_extra_ch;
    static ListView list_dishes;
    static LinearLayout lay_sub_cats;
    static DashBoardAdapter block_adapter;
    static Button btn_bill_reg;
    static Button btn_summary;
    static Button btn_menuwise;
    static String str_custname_manastory = "";
    static String str_logo_print = "";
    /**
     * Set from result5 "Value_e_bill". When it is "1", lay_guest_mob is shown and
     * PostDataTOServer_bill sends the e-bill SMS to the number typed in et_cust_mob_new.
     */
    String e_bill = "";
    String user_id = "";
    String rc_subcat_id = "";
    /**
     * Sent as flag_settlment. It defaults to "yes", alert_compl sets "no" for a complimentary
     * bill, and the quick-pay no-print branch restores "yes".
     */
    String str_flag_settlment = "yes";
    String str_tax_ids = "";
    String str_extra_charges_array = "";
    String str_extra_charges_ids = "";
    String str_bill_amount = "";
    String str_tax = "";
    String str_taxable_amount = "";
    String str_discount = "";
    String str_extra_charges = "";
    String str_sub_total = "";
    String login_id = "";
    String hotel_id = "";
    String outlet_id = "";
    /**
     * Which action started the current save: "quick_pay" from btn_bill, "credit" from btn_Credit,
     * or "settle" from btn_hold_bill. PostDataTOServer_bill uses it to pick the endpoint, and both
     * post-save handlers use it to pick their branch.
     */
    String str_btn_flag = "";
    /**
     * Payment mode id taken from the selected spinner item's tag. It is sent as "paymodid" for
     * bills and as "Paymodeid" for settlements.
     */
    String Paymodeid = "";
    /**
     * Raw response bodies, one per read task: jsonResult4 for pay modes, jsonResult5 for outlets,
     * jsonResult6 for unsettled bills, jsonResult7 for settings and jsonResult8 for a customer. A
     * failed request leaves "", which makes new JSONObject throw JSONException; each parser
     * catches that.
     */
    String jsonResult4 = "";
    String Status = "";
    String OutletName = "";
    String OutletID = "";
    String jsonResult5 = "";
    String str_back_flg = "";
    String jsonResult7 = "";
    String MobileMandetory = "";
    String NameMandetory = "";
    String re_modetype_id = "";
    String PayName = "";
    String Modeid = "";
    String Bal_Amount = "";
    String Bill_Amount = "";
    String outlet_nm = "";
    String Invoice_No = "";
    String Invoice_id = "";
    String jsonResult6 = "";
    ProgressDialog pDialog6;
    ProgressDialog pDialog7;
    List<paymode_values> pay_modlist = new ArrayList<paymode_values>();
    Spinner spn_payment_mode;
    /**
     * Bill amount minus the pre-rounding amount, both parsed from labels. For example, 105.00 -
     * 104.60 gives about 0.40; because this is float arithmetic, the sent text may show a value
     * such as 0.39999962.
     */
    float round_off = 0;
    String str_per_day_billing = "";
    String str_settlementmodify_flag = "";
    String str_billmodify_flag = "";
    String str_billreprint_flag = "";
    String str_extracharges_flag = "";
    String str_discount_flag = "";
    String Value = "";
    String SettingName = "";
    String Settingid = "";
    String str_note = "";
    String str_tax_amouts = "";
    /**
     * The four post URLs are built once, when the fragment object is constructed, so they use
     * splash.ip_address as it was at that moment. The GET URLs in the accessWebService methods are
     * rebuilt on every call.
     */
    private String path11 = "http://" + splash.ip_address + "/save_bill_single_new_ebill2.php";
    private String path15 = "http://" + splash.ip_address + "/credit_transfer.php";
    private String path13 = "http://" + splash.ip_address + "/save_settlement_with_bill.php";
    private String path14 = "http://" + splash.ip_address + "/save_cust_details.php";
    private JSONObject json;
    private JSONObject json2;
    private JSONObject json3;
    private JSONObject json4;
    private HTTPURLConnection service;
    /**
     * Result flags shared between background and UI threads. success2 is set to 0 before each bill
     * or settlement post and to 1 only after "ans" parses. success3 takes the dishes post's
     * "success" integer and keeps its previous value if that parse fails.
     */
    int success = 0;
    int success2 = 1;
    int success3 = 0;
    int success4 = 0;
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord each time the printer socket
     * is opened.
     */
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Replaced on every connect attempt; any earlier socket is closed first through closeSocket.
     */
    private BluetoothSocket mBluetoothSocket;
    private String path12 = "http://" + splash.ip_address + "/save_cart_dishes_new_stock.php";
    String str_feedback_long_url = "";
    String str_ebill_long_url = "";
    String invoice_id = "";
    String bill_print_type = "";
    String bill_print_msg = "";
    String Cancel_dish_print = "";
    String cust_name_print = "";
    String bill_print_qty = "";
    String customer_name_mandatory = "";
    String save_cust = "";
    String CustName = "";
    String cust_mob = "";
    String cust_name = "";
    String cust_id = "";
    String jsonResult8 = "";
    String str_compli_bill = "";
    String pay_name = "";
    /**
     * Static list cleared together with the other print data after each Bluetooth or USB print and
     * on a failed Bluetooth connect.
     */
    static List tax_names_and_amounts = new ArrayList();
    String str_compli_reason = "";
    String jsonResultmed = "";
    String str_reason = "";
    String SenderId = "";
    String route = "";
    String country_code = "";
    String Authkey = "";
    String port_no = "";
    String printer_ip_address = "";
    String Printer_typeid = "";
    Button btn_add_customer;
    /**
     * "1" while the hold-bill flow runs. It makes alert_customer show the save-and-hold button,
     * and it lets save_cust_details re-click btn_hold_bill once the new customer id is known.
     */
    String hold_bill_flag = "0";
    /**
     * Sent to add_customer as the "ledger_id" extra. Both callers set it to "0" first.
     */
    String ledger_type = "0";
    List<sub_cats> sub_catsList;
    ListView list_sub_cat;
    Button btn_add_item;
    static Button btn_cancel_order;
    Button btn_complimentary;
    AlertDialog cancel_dialog;
    AlertDialog cust_dialog;
    AutoCompleteTextView et_compli;
    AutoCompleteTextView et_cust_mob;
    EditText et_cust_name;
    EditText et_cust_mob_new;
    EditText et_note;
    LinearLayout lay_guest_mob;
    /**
     * Output stream of the Bluetooth socket. btn_print assigns it before calling printPhoto, and
     * printText and printNewLine write to whatever stream it holds.
     */
    OutputStream os;
    static TextView txt_before_round;
    Button btn_Credit;
    AlertDialog discount_dailog;
    /**
     * Pool with 30 core threads. Only the USB print path submits work to it, in the form of
     * TaskPrint.
     */
    ExecutorService es = Executors.newScheduledThreadPool(30);
    /**
     * mPos is bound to the static mUsb transport in onCreateView; TaskPrint later prints through
     * it.
     */
    CSNPOS mPos = new CSNPOS();
    static CSNUSBPrinting mUsb = new CSNUSBPrinting();
    static TextView txt_remove_discount;
    static TextView txt_item_mode;
    RecyclerView RecyclerView_outlets;
    ProgressDialog pDialog3;
    // print logo
    Bitmap bitmp_logo;
    LinearLayout lay_top;
    LinearLayout lay_unsettled_bills;
    TableLayout tbl_unsettled;
    // USB printing
    public static int nPrintWidth = 384;
    public static boolean bCutter = false;
    public static boolean bDrawer = false;
    public static boolean bBeeper = true;
    public static int nPrintCount = 1;
    public static int nCompressMethod = 0;
    public static boolean bAutoPrint = false;
    public static int nPrintContent = 0;
    /**
     * Assembled by the USB branch of PostDataTOServer_bill just before TaskPrint is submitted.
     */
    static String str_print_data_usb = "";
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    private ProgressDialog mBluetoothConnectProgressDialog;
    DatabaseHelper db;
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment. Any message clicks btn_print, but only while the socket is connected. btn_scan
     * sends a message on both success and failure, so a failed connect sends the message without
     * printing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mBluetoothSocket != null && mBluetoothSocket.isConnected()) {
                btn_print.performClick();
            }
        }
    };
    /**
     * Request codes matched in onActivityResult: the enable-Bluetooth result leads to device
     * selection, and the device selection result starts the connect thread.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    private List<outlet_block> Block_List;
    private static final int REQUEST_CONNECT_DEVICE = 1;

    /**
     * Inflates the screen, binds views, and wires every listener. It then starts the outlet,
     * pay-mode and settings load chain, rebuilds the cart from the local database, and loads the
     * print logo from storage.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.frg_dash, container, false);

        // permitAll turns off StrictMode's checks on this thread. This lets the raw-socket
        // printing in onPostExecute and alert_bill_print, the Bluetooth connect in btn_scan, and
        // the SQLite search in search_items run on the main thread without StrictMode throwing.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Binds the POS object to the shared USB transport and registers this fragment for its
        // callbacks. TaskPrint depends on this binding being done before it runs.
        mPos.Set(mUsb);
        mUsb.SetCallBack(this);

        txt_tax = v.findViewById(R.id.txt_tax);
        txt_bill_amount = v.findViewById(R.id.txt_bill_amount);
        txt_total = v.findViewById(R.id.txt_total);
        et_search = v.findViewById(R.id.et_search);
        txt_taxable_amount = v.findViewById(R.id.txt_taxable_amount);
        txt_extra_charges = v.findViewById(R.id.txt_extra_charges);
        txt_dish_id = v.findViewById(R.id.txt_dish_id);
        txt_cust_name = v.findViewById(R.id.txt_cust_name);
        txt_cust_id = v.findViewById(R.id.txt_cust_id);
        txt_dish_code = v.findViewById(R.id.txt_dish_code);
        txt_dish_nm = v.findViewById(R.id.txt_dish_nm);
        txt_dish_nm_print = v.findViewById(R.id.txt_dish_nm_print);
        txt_item_mode = v.findViewById(R.id.txt_item_mode);
        tvxtra = v.findViewById(R.id.tvxtra);
        et_qty = v.findViewById(R.id.et_qty);
        et_rate = v.findViewById(R.id.et_rate);
        txt_discount = v.findViewById(R.id.txt_discount);
        btn_bill = v.findViewById(R.id.btn_bill);
        btn_scan = v.findViewById(R.id.btn_scan);
        btn_print = v.findViewById(R.id.btn_print);
        btn_add_customer = v.findViewById(R.id.btn_add_customer);
        btn_bill_reg = v.findViewById(R.id.btn_bill_reg);
        btn_summary = v.findViewById(R.id.btn_summary);
        btn_menuwise = v.findViewById(R.id.btn_menuwise);
        btn_hold_bill = v.findViewById(R.id.btn_hold_bill);
        btn_unsettled = v.findViewById(R.id.btn_unsettled);
        btn_reg_cls = v.findViewById(R.id.btn_reg_cls);
        btn_more = v.findViewById(R.id.btn_more);
        btn_add_item = v.findViewById(R.id.btn_add_item);
        btn_cancel_order = v.findViewById(R.id.btn_cancel_order);
        btn_complimentary = v.findViewById(R.id.btn_complimentary);
        btn_Credit = v.findViewById(R.id.btn_Credit);
        txt_remove_discount = v.findViewById(R.id.txt_remove_discount);
        txt_before_round = v.findViewById(R.id.txt_before_round);
        lay_items = v.findViewById(R.id.lay_items);
        list_extra_ch = v.findViewById(R.id.list_extra_ch);
        list_sub_cat = v.findViewById(R.id.list_sub_cat);
        list_dishes = v.findViewById(R.id.list_dishes);
        et_cust_mob_new = v.findViewById(R.id.et_cust_mob_new);
        sub_catsList = new ArrayList<sub_cats>();
        db = new DatabaseHelper(getContext());
        service = new HTTPURLConnection();

        // These lists are static on DashBoardAdapter. They are cleared so that tiles from an
        // earlier creation of this screen are not kept next to the new outlet list.
        DashBoardAdapter.all_blocks.clear();
        DashBoardAdapter.all_ot_names.clear();

        RecyclerView_outlets = v.findViewById(R.id.RecyclerView_outlets);
        RecyclerView_menues = v.findViewById(R.id.RecyclerView_menues);
        lay_unsettled_bills = v.findViewById(R.id.lay_unsettled_bills);
        lay_top = v.findViewById(R.id.lay_top);
        lay_sub_cats = v.findViewById(R.id.lay_sub_cats);
        tbl_unsettled = v.findViewById(R.id.tbl_unsettled);
        lay_main = v.findViewById(R.id.lay_main);
        spn_payment_mode = v.findViewById(R.id.spn_payment_mode);
        lay_guest_mob = v.findViewById(R.id.lay_guest_mob);
        tbl_unsettled.removeAllViews();
        Block_List = new ArrayList<>();
        // Shows the stored discount with two decimals; for example, a stored 12.5 appears as
        // "12.50".
        float discount_val = splash.loginPreferences.getFloat("discount", 0);
        String str_flt = String.format("%.2f", discount_val);
        txt_discount.setText(str_flt);

        // Selecting the whole rate on tap lets the next keystrokes replace the suggested rate
        // instead of appending to it.
        et_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_rate.selectAll();
            }
        });

        // Opens add_customer with ledger "0" and hold flag "0", so this is not part of the
        // hold-bill flow.
        btn_add_customer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ledger_type = "0";
                hold_bill_flag = "0";
                Intent intent = new Intent(getContext(), add_customer.class);
                intent.putExtra("ledger_id", ledger_type);
                intent.putExtra("hold_bill_flag", hold_bill_flag);
                startActivity(intent);

            }
        });
        // Credit sale. It requires a customer id in txt_cust_id and at least one cart row. It
        // posts through PostDataTOServer_bill with str_btn_flag "credit", which routes to the
        // credit-transfer endpoint; execute() queues the task on the serial AsyncTask executor.
        btn_Credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cust_id = txt_cust_id.getText().toString().trim();
                if (cust_id.equals("")) {
                    Toast.makeText(getContext(), "Please Select Customer", Toast.LENGTH_SHORT).show();

                } else {
                    if (lay_items.getChildCount() != 0) {

                        // Called before the static extra-charge id and amount lists are read into
                        // the post fields a few lines below.
                        db.getAll_extra_charges();
                        str_btn_flag = "credit";
                        outlet_id = splash.loginPreferences.getString("outlet_id", "");
                        hotel_id = splash.loginPreferences.getString("hotel_id", "");
                        login_id = splash.loginPreferences.getString("login_id", "");
                        str_sub_total = txt_total.getText().toString().trim();
                        str_extra_charges = txt_extra_charges.getText().toString().trim();
                        str_discount = txt_discount.getText().toString().trim();
                        str_taxable_amount = txt_taxable_amount.getText().toString().trim();
                        str_tax = txt_tax.getText().toString().trim();
                        str_bill_amount = txt_bill_amount.getText().toString().trim();
                        str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                        str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                        str_tax_ids = home.tax_ids.toString();
                        // Example: a bill label of 250.00 and a pre-round label of 249.75 give
                        // round_off 0.25.
                        round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) - Float.parseFloat(txt_before_round.getText().toString().trim());
                        service = new HTTPURLConnection();
                        splash.loginPrefsEditor.putString("print_from", "cart");
                        splash.loginPrefsEditor.commit();
                        db.getAllNotes_and_save_to_server();
                        PostDataTOServer_bill myAsyncTasks = new PostDataTOServer_bill();
                        myAsyncTasks.execute();
                        // The cart rows are cleared right after the post is queued, so a second
                        // tap finds an empty cart and gets the "No items" toast.
                        lay_items.removeAllViews();
                    } else {
                        Toast.makeText(getActivity(), "No items selected for billing", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Replaces an empty quantity with "0". The setText re-enters this watcher with "0", which
        // is not empty, so the recursion stops after one level. Clearing et_qty elsewhere
        // therefore leaves it showing "0".
        et_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (et_qty.getText().toString().trim().equals("")) {

                    et_qty.setText("0");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks run in order: menu text, quantity, rate, dish id. For example, qty "abc" fails to
        // parse, stays 0, and shows "Please Enter Valid Quantity". Only when every check passes is
        // the line inserted and the inputs cleared.
        btn_add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String show_edit_id = "";
                String loc_dish_id = txt_dish_id.getText().toString().trim();
                String loc_dishe_name = txt_dish_nm.getText().toString().trim();
                String dish_code = txt_dish_code.getText().toString().trim();
                String loc_dishe_rate = et_rate.getText().toString().trim();
                String loc_dishe_qty = et_qty.getText().toString().trim();
                String loc_dishe_Print_name = txt_dish_nm_print.getText().toString().trim();
                String loc_dishe_item_mode = txt_item_mode.getText().toString().trim();
                int qtyint = 0;
                try {
                    qtyint = Integer.parseInt(et_qty.getText().toString().trim());
                } catch (Exception e) {

                }
                float rate_val = 0;
                try {
                    rate_val = Float.parseFloat(et_rate.getText().toString().trim());
                } catch (Exception e) {

                }

                if (et_search.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "Please Enter Menu Name", Toast.LENGTH_SHORT).show();
                } else if (qtyint == 0) {
                    Toast.makeText(getContext(), "Please Enter Valid Quantity", Toast.LENGTH_SHORT).show();
                } else if (rate_val == 0) {
                    Toast.makeText(getContext(), "Please Enter Valid Rate", Toast.LENGTH_SHORT).show();
                } else if (loc_dish_id.equals("") || loc_dish_id.equals("0") || loc_dish_id.isEmpty()) {
                    Toast.makeText(getContext(), "Please Enter Proper Data", Toast.LENGTH_SHORT).show();
                } else {
                    // The cart rows are removed before the insert. Nothing in this handler adds
                    // rows back.
                    lay_items.removeAllViews();
                    String KITCHEN_print = "";
                    String PRINT_id = "";
                    // The kitchen and print values are looked up by dish id and stored with the
                    // line. show_edit_id is passed as "".
                    KITCHEN_print = db.get_kitchen_val(loc_dish_id);
                    PRINT_id = db.get_print_val(loc_dish_id);
                    db.insertNote(loc_dish_id, loc_dishe_name, dish_code, loc_dishe_rate, loc_dishe_qty, loc_dishe_Print_name, KITCHEN_print, PRINT_id, show_edit_id, loc_dishe_item_mode);
                    et_search.setText("");
                    et_search.requestFocus();
                    et_rate.setText("");
                    // Setting "" triggers the et_qty watcher, which turns the field into "0".
                    et_qty.setText("");
                }
            }
        });

        // Voiding asks for confirmation only when the cart has rows.
        btn_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lay_items.getChildCount() != 0) {
                    alert_delete();
                } else {
                    Toast.makeText(getActivity(), "No item added for billing", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_unsettled_bills.setVisibility(View.GONE);
                lay_top.setVisibility(View.VISIBLE);
            }
        });
        // Runs search_items on the main thread for every keystroke, rebuilding the suggestion
        // adapter each time. An empty rc_subcat_id is defaulted to "0" first.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String getdishes = et_search.getText().toString().trim();
                if (rc_subcat_id.isEmpty() || rc_subcat_id.equals("")) {
                    rc_subcat_id = "0";

                }
                String loc_outlet_id = splash.loginPreferences.getString("outlet_id", "");
                search_items(rc_subcat_id, getdishes, loc_outlet_id);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The confirm dialog opens only when the label parses to a non-zero discount; "0.00" and
        // unparsable text do nothing.
        txt_remove_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float applied_discount = 0;
                try {
                    applied_discount = Float.parseFloat(txt_discount.getText().toString().trim());

                } catch (Exception ex) {

                }
                if (applied_discount != 0) {
                    alert_remove_discount();
                }
            }
        });


        btn_bill_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), bill_rpt.class);
                startActivity(intent);
            }
        });
        // Replaces this fragment in content_frame with the summary screen.
        btn_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new frg_summary());
                fragmentTransaction.commit();
            }
        });
        // Replaces this fragment in content_frame with the menu-wise report screen.
        btn_menuwise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new frg_menuwise());
                fragmentTransaction.commit();
            }
        });
        // Hold bill (settlement with an outstanding balance). It needs a network connection and a
        // non-empty cart. If a customer is mandatory and none is chosen, alert_customer opens;
        // once a customer id exists, this handler is re-clicked and takes the else branch.
        btn_hold_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                if (netInfo == null || !netInfo.isConnected()) {
                    Toast.makeText(getContext(), "Internet Connection Is Required", Toast.LENGTH_LONG).show();
                } else {

                    if (lay_items.getChildCount() != 0) {
                        hold_bill_flag = "1";
                        // cust_id is "" only until a customer is found or saved. The post tasks
                        // write "0" into an empty cust_id, so after one post the prompt does not
                        // appear until cust_id is reset to "".
                        if (cust_id.equals("") && customer_name_mandatory.equals("1")) {
                            alert_customer();
                        } else {
                            db.getAll_extra_charges();
                            outlet_id = splash.loginPreferences.getString("outlet_id", "");
                            hotel_id = splash.loginPreferences.getString("hotel_id", "");
                            login_id = splash.loginPreferences.getString("login_id", "");
                            str_sub_total = txt_total.getText().toString().trim();
                            str_extra_charges = txt_extra_charges.getText().toString().trim();
                            str_discount = txt_discount.getText().toString().trim();
                            str_taxable_amount = txt_taxable_amount.getText().toString().trim();
                            str_tax = txt_tax.getText().toString().trim();
                            str_bill_amount = txt_bill_amount.getText().toString().trim();
                            str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                            str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                            str_tax_ids = home.tax_ids.toString();
                            round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) - Float.parseFloat(txt_before_round.getText().toString().trim());
                            service = new HTTPURLConnection();
                            // With "settle" set here, PostDataTOServer_dishes takes its final else
                            // branch after the two chained posts.
                            str_btn_flag = "settle";
                            PostDataTOServer_settlement_with_bill myAsyncTasks = new PostDataTOServer_settlement_with_bill();
                            myAsyncTasks.execute();

                        }
                    } else {
                        Toast.makeText(getActivity(), "No item added for billing", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Shows the unsettled panel, hides the top area, and fetches the list;
        // ListDrwaer_for_unsettld_list fills the table when the response arrives.
        btn_unsettled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_unsettled_bills.setVisibility(View.VISIBLE);
                accessWebService_for_unsettled_List();
                lay_top.setVisibility(View.GONE);
            }
        });
        // The tag is parsed to an int and back, which normalises it; for example, "05" becomes
        // "5". pay_name is what the printed "PayMode:" line shows.
        spn_payment_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                paymode_values temp = (paymode_values) parent.getItemAtPosition(position);
                Object tag = temp.tag;

                pay_name = temp.string;
                int val = Integer.parseInt(tag.toString());
                Paymodeid = Integer.toString(val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Connects to the Bluetooth printer whose address is saved in the "printer_addr"
        // preference, on the main thread. On success, the handler message makes mHandler click
        // btn_print, which sends the receipt over the new socket.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {

                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

                String printer_addr = splash.loginPreferences.getString("printer_addr", "");
                mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(printer_addr);

                try {
                    // Closing the previous socket first keeps only one RFCOMM connection open to
                    // the printer.
                    if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
                    mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
                    // Discovery is cancelled before connect because an active discovery slows
                    // RFCOMM connections on Android.
                    mBluetoothAdapter.cancelDiscovery();

                    if (!mBluetoothSocket.isConnected())
                        mBluetoothSocket.connect();
                    mHandler.sendEmptyMessage(0);
                } catch (IOException eConnectException) {
                    // A failed connect runs the same reset as a finished print. The cart tables,
                    // static print data and totals are cleared, so the bill stays saved on the
                    // server but its print is dropped.
                    db.deleteAll();
                    db.delete_All_extra_charge();
                    db.deleteAll_removed();
                    DatabaseHelper.str_addr1 = "";
                    DatabaseHelper.str_addr2 = "";
                    billno_and_datetime = "";
                    DatabaseHelper.getList_extra_charges_ids.clear();
                    DatabaseHelper.getList_extra_charges_amounts.clear();
                    tax_names_and_amounts.clear();
                    DatabaseHelper.str_bill_amt = "";
                    status_id = "1";
                    // The message sent here reaches mHandler, but the socket is not connected, so
                    // btn_print is not clicked.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(0);
                            lay_items.removeAllViews();
                            txt_total.setText("0.00");
                            txt_extra_charges.setText("0.00");
                            txt_discount.setText("0.00");
                            txt_taxable_amount.setText("0.00");
                            txt_tax.setText("0.00");
                            txt_bill_amount.setText("0.00");
                            splash.loginPrefsEditor.putFloat("discount", 0);
                            splash.loginPrefsEditor.commit();
                            DatabaseHelper.list_extra_charges.clear();
                            str_back_flg = "no";
                            get_paymode_List();
                            lay_sub_cats.getChildAt(0).performClick();
                        }
                    });

                }
            }
        });
        // Writes the receipt to the connected Bluetooth socket on a new thread. Both the success
        // path and the exception path end in the same full reset of cart tables, static print
        // strings, discount and labels.
        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The footer and the PayMode line are read on the UI thread and captured as final
                // locals for the print thread.
                final String footer_txt = splash.loginPreferences.getString("Footer_text", "");
                // GS V: paper cut
                final byte[] cutP = new byte[]{0x1d, 'V', '1', 0x00};
                final String PayMode = "PayMode: " + pay_name + "\n\n";

                Thread t = new Thread() {
                    public void run() {

                        try {

                            os = mBluetoothSocket.getOutputStream();
                            // ESC ! n: select print mode
                            byte[] bb = new byte[]{0x1B, '!', 0x08};
                            byte[] bb2 = new byte[]{0x1B, '!', 0x30};
                            byte[] bb3 = new byte[]{0x1B, '!', 0x20};
                            // The kitchen order ticket, when enabled, is printed ahead of the bill
                            // on the same paper.
                            if (str_kot_print.equals("1")) {
                                os.write(bb);
                                os.write(DatabaseHelper.kot_print.getBytes());
                            }
                            // printPhoto writes through os, which was assigned a few lines above;
                            // calling it before that assignment would write to a stale or null
                            // stream.
                            if (str_logo_print.equals("1")) {
                                try {
                                    BitmapFactory.Options opt = new BitmapFactory.Options();
                                    opt.inTargetDensity = 200;
                                    opt.inDensity = 200;
                                    printPhoto(bitmp_logo);
                                } catch (Exception e) {
                                }
                            }
                            // Paper size "2" prints the hotel name and addresses in the bb mode.
                            // Other sizes print the hotel name in bb2 mode and then the addresses
                            // in bb.
                            if (str_two_inch_print.equals("2")) {
                                os.write(bb);
                                os.write(DatabaseHelper.str_hotel_name.getBytes());
                                os.write(DatabaseHelper.str_addr1.getBytes());
                                os.write(DatabaseHelper.str_addr2.getBytes());
                            } else {
                                os.write(bb2);
                                os.write(DatabaseHelper.str_hotel_name.getBytes());
                                os.write(bb);
                                os.write(DatabaseHelper.str_addr1.getBytes());
                                os.write(DatabaseHelper.str_addr2.getBytes());
                            }
                            // Only sizes other than "2" get the "Sales Invoice" banner and the
                            // bill number line, both in bb3 mode.
                            if (!str_two_inch_print.equals("2")) {
                                os.write(bb3);
                                os.write(".....Sales Invoice.....\n".getBytes());
                                String str_print_header = DatabaseHelper.str_bill_no + "\n";
                                os.write(bb3);
                                os.write(str_print_header.getBytes());
                            }

                            os.write(bb);
                            os.write(DatabaseHelper.PRINT_DATA.getBytes());

                            // Only sizes other than "2" get the bill amount line, in bb3 mode.
                            if (!str_two_inch_print.equals("2")) {
                                String str_print_footer_bl_amt = DatabaseHelper.str_bill_amt + "\n";
                                os.write(bb3);
                                os.write(str_print_footer_bl_amt.getBytes());
                            }
                            // Size "2" ends with the pay mode, the footer and a blank line. Other
                            // sizes add four blank lines and the cut bytes after the footer, then
                            // the drawer bytes when str_cash_drawer is "1".
                            if (str_two_inch_print.equals("2")) {
                                String footer_line = footer_txt + "\n";
                                os.write(bb);
                                os.write(PayMode.getBytes());
                                os.write(footer_line.getBytes());
                                os.write("\n".getBytes());
                            } else {
                                os.write(bb);
                                os.write(PayMode.getBytes());
                                String footer_cut = footer_txt + "\n\n\n\n" + new String(cutP);
                                os.write(bb);
                                os.write(footer_cut.getBytes());
                                if (str_cash_drawer.equals("1")) {
                                    // ESC p: open the cash drawer
                                    String cashdrawer = new String(new byte[]{27, 112, 0, 25});
                                    os.write(cashdrawer.getBytes());
                                }
                            }
                            // Each call sends the low byte of the int; for example, 162 becomes
                            // (byte)0xA2, which os.write puts on the wire as 0xA2.
                            os.write(intToByteArray(0x1d));
                            os.write(intToByteArray(104));
                            os.write(intToByteArray(162));
                            os.write(intToByteArray(0x1d));
                            os.write(intToByteArray(119));
                            os.write(intToByteArray(2));
                            // Cleanup after a successful write. The exception path below repeats
                            // it, so the cart is cleared whether or not the print got through.
                            db.deleteAll();
                            db.delete_All_extra_charge();
                            db.deleteAll_removed();
                            DatabaseHelper.str_addr1 = "";
                            DatabaseHelper.str_addr2 = "";
                            billno_and_datetime = "";
                            DatabaseHelper.getList_extra_charges_ids.clear();
                            DatabaseHelper.getList_extra_charges_amounts.clear();
                            tax_names_and_amounts.clear();
                            DatabaseHelper.str_bill_amt = "";
                            status_id = "1";
                            splash.loginPrefsEditor.putFloat("discount", 0);
                            splash.loginPrefsEditor.commit();
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    lay_items.removeAllViews();
                                    txt_total.setText("0.00");
                                    txt_extra_charges.setText("0.00");
                                    txt_discount.setText("0.00");
                                    txt_taxable_amount.setText("0.00");
                                    txt_tax.setText("0.00");
                                    txt_bill_amount.setText("0.00");
                                    spn_payment_mode.setSelection(0);
                                    lay_sub_cats.getChildAt(0).performClick();

                                }
                            });
                            str_back_flg = "no";
                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                            db.deleteAll();
                            db.delete_All_extra_charge();
                            db.deleteAll_removed();
                            DatabaseHelper.str_addr1 = "";
                            DatabaseHelper.str_addr2 = "";
                            billno_and_datetime = "";
                            DatabaseHelper.getList_extra_charges_ids.clear();
                            DatabaseHelper.getList_extra_charges_amounts.clear();
                            tax_names_and_amounts.clear();
                            DatabaseHelper.str_bill_amt = "";
                            status_id = "1";
                            splash.loginPrefsEditor.putFloat("discount", 0);
                            splash.loginPrefsEditor.commit();
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    lay_items.removeAllViews();
                                    txt_total.setText("0.00");
                                    txt_extra_charges.setText("0.00");
                                    txt_discount.setText("0.00");
                                    txt_taxable_amount.setText("0.00");
                                    txt_tax.setText("0.00");
                                    txt_bill_amount.setText("0.00");
                                    spn_payment_mode.setSelection(0);
                                    lay_sub_cats.getChildAt(0).performClick();

                                }
                            });
                            str_back_flg = "no";
                        }
                    }
                };
                t.start();

            }
        });
        // Quick-pay save. It needs a network connection, a non-empty cart, a usable printer setup
        // and a non-zero bill amount. It then snapshots the totals, clears the cart rows and posts
        // the bill; printing happens later in PostDataTOServer_bill.onPostExecute.
        btn_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
                float billamnt = 0;
                try {
                    billamnt = Float.parseFloat(txt_bill_amount.getText().toString().trim());

                } catch (Exception ex) {

                }
                if (netInfo == null || !netInfo.isConnected()) {
                    Toast.makeText(getContext(), "Internet Connection is Required", Toast.LENGTH_SHORT).show();
                } else {

                    if (lay_items.getChildCount() == 0) {
                        Toast.makeText(getActivity(), "No items selected for billing", Toast.LENGTH_SHORT).show();
                    } else {

                        String printer_addr = splash.loginPreferences.getString("printer_addr", "");
                        // Passes when neither bill nor KOT printing is enabled, when a Bluetooth
                        // address is saved, or when the printer type is "4" or "5". Example: bill
                        // print "1", no saved address and type "6" gives "Printer Not Selected".
                        if ((!str_print_flag.equals("1") && !str_kot_print.equals("1")) || !printer_addr.trim().equals("") || Printer_typeid.equals("4") || Printer_typeid.equals("5")) {

                            // A label that fails to parse also leaves billamnt at 0, so both a
                            // zero total and unreadable text lead to alert_cal_error.
                            if (billamnt == 0) {
                                alert_cal_error();
                            } else {

                                db.getAll_extra_charges();
                                str_btn_flag = "quick_pay";
                                outlet_id = splash.loginPreferences.getString("outlet_id", "");
                                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                                login_id = splash.loginPreferences.getString("login_id", "");
                                str_sub_total = txt_total.getText().toString().trim();
                                str_extra_charges = txt_extra_charges.getText().toString().trim();
                                str_discount = txt_discount.getText().toString().trim();
                                str_taxable_amount = txt_taxable_amount.getText().toString().trim();
                                str_tax = txt_tax.getText().toString().trim();
                                str_bill_amount = txt_bill_amount.getText().toString().trim();
                                str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                                str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                                str_tax_ids = home.tax_ids.toString();
                                round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) - Float.parseFloat(txt_before_round.getText().toString().trim());
                                service = new HTTPURLConnection();
                                splash.loginPrefsEditor.putString("print_from", "cart");
                                splash.loginPrefsEditor.commit();
                                cust_id = txt_cust_id.getText().toString().trim();
                                // The cart rows are removed before the post, so a repeated tap is
                                // stopped by the empty-cart check.
                                lay_items.removeAllViews();
                                db.getAllNotes_and_save_to_server();
                                service = new HTTPURLConnection();
                                PostDataTOServer_bill myAsyncTasks = new PostDataTOServer_bill();
                                // THREAD_POOL_EXECUTOR runs this post in parallel with other
                                // AsyncTasks instead of queueing it behind them on the serial
                                // executor.
                                myAsyncTasks.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else {
                            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                            toast.setText("Printer Not Selected");
                            toast.show();
                        }
                    }
                }
            }
        });

        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // LENGTH_INDEFINITE keeps the options bar up until lay_main is tapped. That
                // overlay is shown below and its click dismisses the bar.
                final Snackbar snackbar = Snackbar.make(v, "", Snackbar.LENGTH_INDEFINITE);

                Snackbar.SnackbarLayout snackBarView = (Snackbar.SnackbarLayout) snackbar.getView();
                View snackView = getLayoutInflater().inflate(R.layout.activity_snack_bar_custom_view, null);
                snackBarView.setBackgroundColor(Color.WHITE);
                LinearLayout lay_extra_charges = snackView.findViewById(R.id.lay_extra_charges);
                LinearLayout lay_discount = snackView.findViewById(R.id.lay_discount);
                LinearLayout lay_complimentary = snackView.findViewById(R.id.lay_complimentary);
                LinearLayout lay_add_customer_name = snackView.findViewById(R.id.lay_add_customer_name);
                // The discount, extra-charge and complimentary options show only when the matching
                // settings flag is "1".
                if (str_discount_flag.equals("1")) {
                    lay_discount.setVisibility(View.VISIBLE);
                } else {
                    lay_discount.setVisibility(View.GONE);
                }
                if (str_extracharges_flag.equals("1")) {
                    lay_extra_charges.setVisibility(View.VISIBLE);
                } else {
                    lay_extra_charges.setVisibility(View.GONE);
                }
                if (str_compli_bill.equals("1")) {
                    lay_complimentary.setVisibility(View.VISIBLE);
                } else {
                    lay_complimentary.setVisibility(View.GONE);
                }

                lay_add_customer_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ledger_type = "0";
                        hold_bill_flag = "0";
                        Intent intent = new Intent(getContext(), add_customer.class);
                        intent.putExtra("ledger_id", ledger_type);
                        intent.putExtra("hold_bill_flag", hold_bill_flag);
                        startActivity(intent);
                    }
                });
                lay_extra_charges.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), extra_charges.class);
                        intent.putExtra("back_flag", "cart");
                        startActivity(intent);
                    }
                });
                lay_discount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Tapping lay_main first dismisses the snackbar and hides the overlay,
                        // then the discount dialog opens.
                        lay_main.performClick();
                        alert_discount();
                    }
                });

                lay_complimentary.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alert_compl();
                    }
                });
                snackBarView.addView(snackView, 0);

                lay_main.setVisibility(View.VISIBLE);
                lay_main.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        snackbar.dismiss();
                        lay_main.setVisibility(View.GONE);
                    }
                });
                snackbar.show();
            }
        });

        // block_adapter shares Block_List, which ListDrwaer_for_outlet_list fills later and then
        // notifies.
        block_adapter = new DashBoardAdapter(getContext(), Block_List);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        // reverseLayout true lays the outlet tiles out from the far end of the horizontal strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, true);


        RecyclerView_outlets.setLayoutManager(layoutManager);
        RecyclerView_menues.setLayoutManager(gridLayoutManager);

        RecyclerView_outlets.setAdapter(block_adapter);

        // A limit of 0 for view type 0 keeps no recycled menu views, so each item bound on scroll
        // gets a newly created view.
        RecyclerView_menues.getRecycledViewPool().setMaxRecycledViews(0, 0);

        // Starts the load chain: outlets, then local menu data and pay modes, then settings.
        accessWebService_for_outlet_List();

        // Rebuilds the cart from local tables before the extra-charges list is bound to
        // DatabaseHelper.list_extra_charges.
        db.getAll_local_dishes_for_cart();
        extra_ch_adapter ch_adapter = new extra_ch_adapter(DatabaseHelper.list_extra_charges, getContext());
        list_extra_ch.setAdapter(ch_adapter);
        // The label shows only when str_extra_charges holds "0".
        if (str_extra_charges.equals("0")) {
            tvxtra.setVisibility(View.VISIBLE);
        } else {
            tvxtra.setVisibility(View.GONE);
        }
        loadImageFromStorage();
        return v;
    }

    /**
     * Only shows a toast when there is no connected network; it returns nothing, so callers cannot
     * branch on the result.
     */
    public void isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            Toast.makeText(getContext(), "Internet Connection Is Required", Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Asks whether to print the saved bill. The positive button is labelled "NO" and clears the
     * cart without printing. The negative button, labelled "YES", prints through a raw socket for
     * types "4" and "5", or through btn_scan for Bluetooth.
     */
    public void alert_bill_print() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Do you want to print this bill ?");
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                db.deleteAll();
                db.delete_All_extra_charge();
                db.deleteAll_removed();
                lay_items.removeAllViews();
                txt_total.setText("0.00");
                txt_extra_charges.setText("0.00");
                txt_discount.setText("0.00");
                txt_taxable_amount.setText("0.00");
                txt_tax.setText("0.00");
                txt_bill_amount.setText("0.00");
                splash.loginPrefsEditor.putFloat("discount", 0);
                splash.loginPrefsEditor.commit();
                DatabaseHelper.list_extra_charges.clear();
                txt_cust_name.setText("");
                extra_ch_adapter adapter = new extra_ch_adapter(DatabaseHelper.list_extra_charges, getContext());
                list_extra_ch.setAdapter(adapter);
                str_back_flg = "no";
                DatabaseHelper.str_addr1 = "";
                DatabaseHelper.str_addr2 = "";
                billno_and_datetime = "";
                status_id = "1";
                cust_mob = "";
                cust_id = "";
                // After the reset, the first sub-category tab and the first outlet tile are
                // clicked, so the screen shows the default menu selection.
                lay_sub_cats.getChildAt(0).performClick();
                View child = RecyclerView_outlets.getChildAt(0);
                RelativeLayout layout = child.findViewById(R.id.lay_outlet);
                layout.performClick();
                spn_payment_mode.setSelection(0);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ESC ! n: select print mode
                byte[] bb = new byte[]{0x1B, '!', 0x08};
                byte[] bb2 = new byte[]{0x1B, '!', 0x30};
                byte[] bb3 = new byte[]{0x1B, '!', 0x20};

                // Types "4" and "5" differ only in the connect timeout: 3000 ms against 7000 ms.
                // Only the bb mode byte and PRINT_DATA are sent. try-with-resources closes the
                // socket even when a write fails, and both outcomes clear the cart tables.
                if (Printer_typeid.equals("4")) {
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 3000);
                        DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                        dos.write(bb);
                        dos.write(DatabaseHelper.PRINT_DATA.getBytes());
                        dos.close();
                        socket.close();
                        db.deleteAll();
                        db.delete_All_extra_charge();
                        db.deleteAll_removed();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                lay_sub_cats.getChildAt(0).performClick();
                            }
                        });
                        str_back_flg = "no";
                    } catch (Exception e) {
                        db.deleteAll();
                        db.delete_All_extra_charge();
                        db.deleteAll_removed();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                lay_sub_cats.getChildAt(0).performClick();
                            }
                        });
                        str_back_flg = "no";
                    }
                } else if (Printer_typeid.equals("5")) {
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 7000);
                        DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                        dos.write(bb);
                        dos.write(DatabaseHelper.PRINT_DATA.getBytes());
                        dos.close();
                        socket.close();
                        db.deleteAll();
                        db.delete_All_extra_charge();
                        db.deleteAll_removed();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                lay_sub_cats.getChildAt(0).performClick();
                            }
                        });
                        str_back_flg = "no";
                    } catch (Exception e) {
                        db.deleteAll();
                        db.delete_All_extra_charge();
                        db.deleteAll_removed();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                lay_sub_cats.getChildAt(0).performClick();
                            }
                        });
                        str_back_flg = "no";
                    }
                } else {
                    // Any other type goes through Bluetooth: btn_scan connects, and mHandler then
                    // clicks btn_print.
                    btn_scan.performClick();
                }
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Voids the current order after confirmation. It clears the cart tables, totals, discount
     * preference, extra charges, customer name and status, then reloads the pay modes.
     */
    public void alert_delete() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are Sure to VOID this Order ?");
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                db.deleteAll();
                db.delete_All_extra_charge();
                db.deleteAll_removed();
                lay_items.removeAllViews();
                txt_total.setText("0.00");
                txt_extra_charges.setText("0.00");
                txt_discount.setText("0.00");
                txt_taxable_amount.setText("0.00");
                txt_tax.setText("0.00");
                txt_bill_amount.setText("0.00");
                splash.loginPrefsEditor.putFloat("discount", 0);
                splash.loginPrefsEditor.commit();
                DatabaseHelper.list_extra_charges.clear();
                txt_cust_name.setText("");
                status_id = "1";
                billno_and_datetime = "";
                extra_ch_adapter adapter = new extra_ch_adapter(DatabaseHelper.list_extra_charges, getContext());
                get_paymode_List();
                list_extra_ch.setAdapter(adapter);
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Records the answer in save_cust only; nothing else happens in this dialog.
     */
    public void alert_mob_not_exist() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("This Customer is Not Exist, Do You want save this Customer ?");
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                save_cust = "no";
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                save_cust = "yes";
            }
        });

        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * On confirmation it sets the stored discount to 0 and rebuilds the cart so that the totals
     * are recomputed.
     */
    public void alert_remove_discount() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are Sure to REMOVE Discount ?");
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                splash.loginPrefsEditor.putFloat("discount", 0);
                splash.loginPrefsEditor.commit();
                dialog.dismiss();
                db.getAll_local_dishes_for_cart();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Discount dialog. Typing a percent converts it to an amount from the current bill label: a
     * bill of 200.00 at 10 percent stores 20.0 and shows "20.0". The Add button then validates the
     * amount against the subtotal before keeping it.
     */
    public void alert_discount() {
        View dialogLayout = getLayoutInflater().inflate(R.layout.discount_pop, null);
        Button btn_reg_cls = dialogLayout.findViewById(R.id.btn_reg_cls);
        Button btn_add_discount = dialogLayout.findViewById(R.id.btn_add_discount);
        final EditText et_discount = dialogLayout.findViewById(R.id.et_discount);
        final EditText et_discount_percent = dialogLayout.findViewById(R.id.et_discountinpercent);
        et_discount_percent.requestFocus();
        et_discount_percent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                float percent = 0;
                try {
                    percent = Float.parseFloat(et_discount_percent.getText().toString());
                } catch (NumberFormatException e) {

                }
                // A percent that does not parse stays 0, which stores a discount of 0 and rebuilds
                // the cart with it.
                float discount = (Float.valueOf(txt_bill_amount.getText().toString().trim()) * percent / 100);
                splash.loginPrefsEditor.putFloat("discount", discount);
                splash.loginPrefsEditor.commit();
                // commit() writes synchronously, so the value read back is the one just stored.
                discount = splash.loginPreferences.getFloat("discount", 0);
                et_discount.setText(String.valueOf(discount));
                db.getAll_local_dishes_for_cart();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discount_dailog.dismiss();

                lay_main.performClick();
            }
        });
        // Example with subtotal 150: 200 is rejected as larger than the subtotal, 0 is rejected,
        // and 20 is stored in both discount and the preference before the cart is rebuilt.
        btn_add_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_discount_percent = et_discount_percent.getText().toString().trim();
                String check_discount = et_discount.getText().toString().trim();
                float discount1 = 0;
                if (check_discount.equals("")) {
                    discount1 = 0;
                } else {
                    discount1 = Float.parseFloat(check_discount);
                }
                String total = txt_total.getText().toString().trim();
                float total_val = 0;
                if (total.equals("")) {
                    total_val = 0;
                } else {
                    total_val = Float.parseFloat(total);
                }
                if (et_discount.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Discount Amount", Toast.LENGTH_SHORT).show();

                } else if (discount1 > total_val) {
                    Toast.makeText(getActivity(), "Discount Amount Should be Smaller than Subtotal", Toast.LENGTH_SHORT).show();

                } else if (discount1 == 0) {
                    Toast.makeText(getActivity(), "Unable to Add Discount", Toast.LENGTH_SHORT).show();

                } else {
                    discount = Float.parseFloat(et_discount.getText().toString().trim());
                    splash.loginPrefsEditor.putFloat("discount", discount);
                    splash.loginPrefsEditor.commit();
                    discount_dailog.dismiss();
                    db.getAll_local_dishes_for_cart();
                }


            }
        });

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // this is set the view from XML inside AlertDialog
        builder.setView(dialogLayout);
        // Not cancelable by the back button, so the dialog closes only through its close or add
        // buttons.
        builder.setCancelable(false);
        // disallow cancel of AlertDialog on click of back button and outside touch
        discount_dailog = builder.create();
        discount_dailog.setCanceledOnTouchOutside(false);
        discount_dailog.show();
    }

    /**
     * Logs the name and address of each bonded device; mBluetoothAdapter must already be set.
     */
    private void ListPairedDevices() {
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
        if (mPairedDevices.size() > 0) {
            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  " + mDevice.getAddress());
            }
        }
    }

    /**
     * Bluetooth connect for the device chosen in DeviceListActivity, run on the thread started in
     * onActivityResult. On success, the handler clicks btn_print; on failure, it does the same
     * full reset as btn_scan.
     */
    @Override
    public void run() {
        try {
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            mHandler.sendEmptyMessage(0);
        } catch (
                IOException eConnectException) {
            db.deleteAll();
            db.delete_All_extra_charge();
            db.deleteAll_removed();
            DatabaseHelper.str_addr1 = "";
            DatabaseHelper.str_addr2 = "";
            DatabaseHelper.getList_extra_charges_ids.clear();
            DatabaseHelper.getList_extra_charges_amounts.clear();
            tax_names_and_amounts.clear();
            DatabaseHelper.str_bill_amt = "";
            status_id = "1";
            billno_and_datetime = "";

            // The UI reset must run on the main thread because this method runs on a background
            // thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                    lay_items.removeAllViews();
                    txt_total.setText("0.00");
                    txt_extra_charges.setText("0.00");
                    txt_discount.setText("0.00");
                    txt_taxable_amount.setText("0.00");
                    txt_tax.setText("0.00");
                    txt_bill_amount.setText("0.00");
                    splash.loginPrefsEditor.putFloat("discount", 0);
                    splash.loginPrefsEditor.commit();
                    DatabaseHelper.list_extra_charges.clear();
                    status_id = "1";
                    str_back_flg = "no";
                    get_paymode_List();
                    lay_sub_cats.getChildAt(0).performClick();
                }
            });

        }
    }

    /**
     * After Bluetooth is enabled, paired devices are logged and DeviceListActivity opens for a
     * result. Its "DeviceAddress" extra becomes mBluetoothDevice, and a thread running this
     * fragment's run() connects to it.
     */
    @Override
    public void onActivityResult(int mRequestCode, int mResultCode, Intent mDataIntent) {
        super.onActivityResult(mRequestCode, mResultCode, mDataIntent);

        switch (mRequestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (mResultCode == Activity.RESULT_OK) {
                    Bundle mExtra = mDataIntent.getExtras();
                    String mDeviceAddress = mExtra.getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
                    Thread mBlutoothConnectThread = new Thread(this);
                    mBlutoothConnectThread.start();
                }
                break;
            case REQUEST_ENABLE_BT:
                if (mResultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(getContext(), DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Close failures are ignored, because the socket is being replaced anyway.
     */
    private void closeSocket(BluetoothSocket nOpenSocket) {
        try {
            nOpenSocket.close();
        } catch (IOException ex) {
        }
    }

    /**
     * ByteBuffer is big-endian by default, so index 3 holds the lowest byte. For example, 0x1d
     * gives 0x1d and 162 gives (byte)-94, which is 0xA2. Each of the four bytes is also printed to
     * standard output.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {
            System.out.println("Selva  [" + k + "] = " + "0x" + UnicodeFormatter.byteToHex(b[k]));
        }

        return b[3];
    }

    /**
     * Returns the four big-endian bytes of val; for example, 258 gives {0, 0, 1, 2}. flip() does
     * not change what array() returns.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }

    /**
     * Clears the spinner data and requests the hotel's pay modes. ListDrwaer_for_paymode_list
     * parses them, and onPostExecute dismisses pDialog6 afterwards.
     */
    public void get_paymode_List() {
        pay_modlist.clear();
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String HttpURL = "http://" + splash.ip_address + "/get_all_pay_modes.php?hotel_id=" + hotelid;

        JsonReadTask_for_paymode_List task = new JsonReadTask_for_paymode_List();
        task.execute(HttpURL);
    }


    /**
     * Turns each "result" row into a paymode_values with three trailing "0" fields and binds them
     * to the spinner; an empty array leaves the spinner's adapter as it was. The settings request
     * starts only after the JSON parsed.
     */
    public void ListDrwaer_for_paymode_list() {

        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Modeid = jsonChildNode.optString("Modeid");
                    PayName = jsonChildNode.optString("PayName");
                    re_modetype_id = jsonChildNode.optString("Modetype_id");
                    NameMandetory = jsonChildNode.optString("NameMandetory");
                    MobileMandetory = jsonChildNode.optString("MobileMandetory");
                    pay_modlist.add(new paymode_values(PayName, Modeid, re_modetype_id, NameMandetory, MobileMandetory, "0", "0", "0"));
                }
                ArrayAdapter<paymode_values> adapter = new ArrayAdapter<paymode_values>(getContext(),
                        R.layout.spinner_item, pay_modlist);
                spn_payment_mode.setAdapter(adapter);
            }
            accessWebService_for_setting_List();
        } catch (JSONException e) {
        }
    }

    /**
     * Requests the hotel's outlets with menu_id "0". The read task shows pDialog6, which stays up
     * until the pay-mode task dismisses it or the outlet parse fails.
     */
    public void accessWebService_for_outlet_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String HttpURL = "http://" + splash.ip_address + "/get_all_outlets_tab.php?hotelid=" + hotel_id + "&menu_id=" + "0";

        JsonReadTask_for_outlet_List task = new JsonReadTask_for_outlet_List();
        task.execute(HttpURL);
    }

    /**
     * Adds one tile per outlet and notifies after each. The first OutletID becomes the default
     * outlet if none is saved. It then loads the local sub-categories and dishes for the saved
     * outlet, binds the menu grid, and continues the chain with get_paymode_List.
     */
    public void ListDrwaer_for_outlet_list() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {
                pDialog6.dismiss();
            } else {
                outlets_count = jsonMainNode.length();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    OutletID = jsonChildNode.optString("OutletID");
                    OutletName = jsonChildNode.optString("OutletName");

                    String outlet_id = splash.loginPreferences.getString("outlet_id", "");
                    // Only the first row can write here, because after commit the preference is
                    // non-empty for the rest of the loop.
                    if (outlet_id.equals("")) {
                        splash.loginPrefsEditor.putString("outlet_id", OutletID);
                        splash.loginPrefsEditor.putString("outlet_name", OutletName);
                        splash.loginPrefsEditor.commit();
                    }
                    outlet_block block = new outlet_block(OutletName, OutletID, Status);
                    Block_List.add(block);
                    block_adapter.notifyDataSetChanged();
                }
            }

            // An empty outlet list dismisses the dialog but still reaches this point, so local
            // data and pay modes load either way.
            db.getAll_local_sub_cats();
            String loc_outlet_id = splash.loginPreferences.getString("outlet_id", "0");

            db.getAll_local_dishes(loc_outlet_id);

            menu_adapter = new Menu_Adapter(getContext(), DatabaseHelper.Menu_List);
            RecyclerView_menues.setAdapter(menu_adapter);
            get_paymode_List();
        } catch (JSONException e) {
            pDialog6.dismiss();
        }
    }

    public void accessWebService_for_unsettled_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String HttpURL = "http://" + splash.ip_address + "/get_all_unsettled_bills.php?hotelid=" + hotel_id;

        JsonReadTask_for_unsetted_List task = new JsonReadTask_for_unsetted_List();
        task.execute(HttpURL);
    }

    /**
     * Rebuilds the unsettled-bills table from jsonResult6. removeAllViews also drops any header
     * added by init. Each row shows bill number, outlet, bill amount, balance, customer and a PAY
     * link.
     */
    public void ListDrwaer_for_unsettld_list() {
        JSONObject jsonResponse;
        tbl_unsettled.removeAllViews();
        tbl_unsettled.setStretchAllColumns(true);
        try {
            jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {
                tbl_unsettled.setVisibility(View.GONE);

            } else {
                tbl_unsettled.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    Invoice_id = jsonChildNode.optString("Invoice_id");
                    Invoice_No = jsonChildNode.optString("Invoice_No");
                    outlet_nm = jsonChildNode.optString("outlet_nm");
                    Bill_Amount = jsonChildNode.optString("Bill_Amount");
                    Bal_Amount = jsonChildNode.optString("Bal_Amount");
                    CustName = jsonChildNode.optString("CustName");

                    // The row id is its index, and even ids get the row2 background; rows 0, 2 and
                    // 4 therefore share one look and the others keep row_border.
                    TableRow row = new TableRow(getActivity().getApplicationContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);

                    }
                    TextView tsl_no = new TextView(getContext());
                    tsl_no.setText("" + (i + 1));
                    tsl_no.setTextColor(Color.BLACK);
                    tsl_no.setGravity(Gravity.CENTER);
                    // This view is not added to the row. It keeps the invoice id so that the
                    // listeners below read each row's own values from views, even though the
                    // Invoice_id field is overwritten on every loop pass.
                    TextView big_stoer_ids = new TextView(getContext());
                    big_stoer_ids.setText(Invoice_id);
                    TextView txt_bill_no = new TextView(getContext());
                    txt_bill_no.setText(Invoice_No);
                    txt_bill_no.setTextColor(Color.BLACK);
                    txt_bill_no.setGravity(Gravity.CENTER);
                    row.addView(txt_bill_no);
                    TextView txt_outlet_nm = new TextView(getContext());
                    txt_outlet_nm.setText(outlet_nm);
                    txt_outlet_nm.setTextColor(Color.BLACK);
                    txt_outlet_nm.setGravity(Gravity.LEFT);
                    txt_outlet_nm.setTextSize(16);
                    row.addView(txt_outlet_nm);
                    TextView bill_amt = new TextView(getContext());
                    bill_amt.setText(Bill_Amount);
                    bill_amt.setTextColor(Color.BLACK);
                    bill_amt.setGravity(Gravity.LEFT);
                    bill_amt.setTextSize(16);
                    row.addView(bill_amt);
                    TextView bal = new TextView(getContext());
                    bal.setText(Bal_Amount);
                    bal.setTextColor(Color.BLACK);
                    bal.setGravity(Gravity.LEFT);
                    bal.setTextSize(16);
                    row.addView(bal);
                    TextView cust_name = new TextView(getContext());
                    cust_name.setText(CustName);
                    cust_name.setTextColor(Color.BLACK);
                    cust_name.setGravity(Gravity.LEFT);
                    cust_name.setTextSize(16);
                    row.addView(cust_name);
                    TextView txt_pay = new TextView(getContext());
                    txt_pay.setText("PAY");
                    txt_pay.setTypeface(null, Typeface.BOLD);
                    txt_pay.setTextSize(16);
                    txt_pay.setTextColor(Color.parseColor("#0f70b7"));
                    row.addView(txt_pay);
                    // PAY opens settle with the row's bill amount, balance and id, and back_flag
                    // "home".
                    txt_pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), settle.class);
                            intent.putExtra("bill_amount", bill_amt.getText().toString().trim());
                            intent.putExtra("bal_amount", bal.getText().toString().trim());
                            intent.putExtra("bill_id", big_stoer_ids.getText().toString().trim());
                            intent.putExtra("back_flag", "home");
                            startActivity(intent);
                        }
                    });
                    // A row tap stores the bill id in preferences and opens view_bill with the
                    // balance and get_local_data "no".
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            splash.loginPrefsEditor.putString("bill_id", big_stoer_ids.getText().toString().trim());
                            splash.loginPrefsEditor.commit();
                            Intent intent = new Intent(getContext(), view_bill.class);
                            intent.putExtra("bal_amount", bal.getText().toString().trim());
                            intent.putExtra("get_local_data", "no");
                            startActivity(intent);
                        }
                    });
                    tbl_unsettled.addView(row);

                }
            }

            // Posting to the main looper defers the click until after the current work, and it
            // runs only if a sub-category tab exists.
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                public void run()
                {
                    // Now we're on the main thread, so we can modify the UI:
                    if (lay_sub_cats.getChildCount() != 0)
                    {
                        lay_sub_cats.getChildAt(0).performClick();
                    }
                }
            });

        } catch (
                JSONException e) {
            Toast.makeText(getContext(), "Unable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a header row with five titles. Data rows added by ListDrwaer_for_unsettld_list have six
     * cells, the last being PAY.
     */
    public void init() {
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        TextView name1 = new TextView(getContext());
        name1.setText("Bill No. ");
        name1.setTextColor(Color.parseColor("#000000"));
        name1.setTypeface(name1.getTypeface(), Typeface.BOLD);
        name1.setTextSize(16);
        name1.setGravity(Gravity.CENTER);
        row.addView(name1);
        TextView name = new TextView(getContext());
        name.setText("Outlet Name ");
        name.setGravity(Gravity.LEFT);
        name.setTextColor(Color.parseColor("#000000"));
        name.setTypeface(name.getTypeface(), Typeface.BOLD);
        name.setTextSize(16);
        row.addView(name);
        TextView name2 = new TextView(getContext());
        name2.setText("Bill ");
        name2.setGravity(Gravity.LEFT);
        name2.setTextColor(Color.parseColor("#000000"));
        name2.setTypeface(name2.getTypeface(), Typeface.BOLD);
        name2.setTextSize(16);
        row.addView(name2);
        TextView name3 = new TextView(getContext());
        name3.setText("Balance ");
        name3.setGravity(Gravity.LEFT);
        name3.setTextColor(Color.parseColor("#000000"));
        name3.setTypeface(name3.getTypeface(), Typeface.BOLD);
        name3.setTextSize(16);
        row.addView(name3);
        TextView name4 = new TextView(getContext());
        name4.setText("Customer Name ");
        name4.setGravity(Gravity.LEFT);
        name4.setTextColor(Color.parseColor("#000000"));
        name4.setTypeface(name4.getTypeface(), Typeface.BOLD);
        name4.setTextSize(16);
        row.addView(name4);
        tbl_unsettled.addView(row);
    }

    /**
     * Requests settings for the saved hotel, login and outlet; ListDrwaer_for_setting_list applies
     * them.
     */
    public void accessWebService_for_setting_List() {
        String login_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String outlet_id = splash.loginPreferences.getString("outlet_id", "");

        String HttpURL = "http://" + splash.ip_address + "/get_setting_values_new.php?hotel_id=" + hotel_id + "&user_id=" + login_id + "&outlet_id=" + outlet_id;

        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
        task.execute(HttpURL);
    }

    /**
     * Applies server settings. "result" sets feature flags and button visibility, "result4" sets
     * printer type, address, port, paper size, drawer and logo flags, and "result5" sets the SMS
     * gateway values and the e-bill flag. When an array has several rows, the last row's values
     * stay.
     */
    public void ListDrwaer_for_setting_list() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode4 = jsonResponse.optJSONArray("result4");
            JSONArray jsonMainNode5 = jsonResponse.optJSONArray("result5");

            if (jsonMainNode.length() == 0) {
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    str_discount_flag = jsonChildNode.optString("discount");
                    str_extracharges_flag = jsonChildNode.optString("extra_charges");
                    str_billreprint_flag = jsonChildNode.optString("bill_reprint");
                    str_billmodify_flag = jsonChildNode.optString("bill_modify");
                    str_settlementmodify_flag = jsonChildNode.optString("settlement_modify");
                    str_per_day_billing = jsonChildNode.optString("per_day_billing");
                    str_kot_print = jsonChildNode.optString("kot_print");
                    str_cust_sms = jsonChildNode.optString("cust_sms");
                    str_owner_sms = jsonChildNode.optString("owner_sms");
                    str_cancelled_dish_print = jsonChildNode.optString("cancel_dish_print");
                    str_per_day_kot = jsonChildNode.optString("per_day_kot");
                    str_bill_print_msg = jsonChildNode.optString("bill_print_msg");
                    str_compli_bill = jsonChildNode.optString("compli_bill");
                    customer_name_mandatory = jsonChildNode.optString("Value_cust_mandatory");
                    str_summary_tab = jsonChildNode.optString("Value_summary_tab");
                    str_bill_tab = jsonChildNode.optString("Value_bill_tab");
                    str_menuwise_tab = jsonChildNode.optString("Value_menuwise_tab");
                    str_quickbill_btn = jsonChildNode.optString("Value_quickbill_btn");
                    str_bill_btn = jsonChildNode.optString("Value_bill_btn");
                    str_settlment_btn = jsonChildNode.optString("Value_settlment_btn");
                    str_customer_name_on_bill_print = jsonChildNode.optString("Value_cust_name_on_bill");
                    str_customer_name_on_kot_print = jsonChildNode.optString("Value_cust_name_on_kot");
                }

                if (str_compli_bill.equals("1")) {
                    btn_complimentary.setVisibility(View.GONE);
                } else {
                    btn_complimentary.setVisibility(View.GONE);
                }


                // btn_more shows when either discount or extra charges are allowed; the
                // complimentary option inside it is toggled separately in btn_more's handler.
                if (str_discount_flag.equals("1") || str_extracharges_flag.equals("1")) {
                    btn_more.setVisibility(View.VISIBLE);
                } else {
                    btn_more.setVisibility(View.GONE);
                }
                if (str_bill_btn.equals("1")) {
                    btn_bill.setVisibility(View.VISIBLE);
                } else {
                    btn_bill.setVisibility(View.GONE);
                }
                if (str_settlment_btn.equals("1")) {
                    btn_hold_bill.setVisibility(View.VISIBLE);
                } else {
                    btn_hold_bill.setVisibility(View.GONE);
                }
            }
            if (jsonMainNode4.length() != 0) {
                for (int i = 0; i < jsonMainNode4.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode4.getJSONObject(i);
                    str_print_flag = jsonChildNode.optString("bill_print");
                    str_two_inch_print = jsonChildNode.optString("Paper_sizeid");
                    Printer_typeid = jsonChildNode.optString("Printer_typeid");
                    printer_ip_address = jsonChildNode.optString("IPAddress");
                    port_no = jsonChildNode.optString("Port");
                    str_cash_drawer = jsonChildNode.optString("CashDrawer");
                    str_logo_print = jsonChildNode.optString("LogoPrint");
                }
            }
            if (jsonMainNode5.length() != 0) {
                for (int i = 0; i < jsonMainNode5.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode5.getJSONObject(i);
                    Authkey = jsonChildNode.optString("Authkey");
                    country_code = jsonChildNode.optString("country_code");
                    route = jsonChildNode.optString("route");
                    SenderId = jsonChildNode.optString("SenderId");
                    e_bill = jsonChildNode.optString("Value_e_bill");
                }
            }
            // e_bill keeps its previous value when result5 is empty, since it is checked outside
            // that loop.
            if (e_bill.equals("1")) {
                lay_guest_mob.setVisibility(View.VISIBLE);
            } else {
                lay_guest_mob.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Complimentary-bill dialog. Each keystroke requests matching reasons for the suggestions. OK
     * sets status "3", turns settlement off, keeps the reason and note, and clicks btn_bill so
     * that the normal quick-pay save runs with those fields.
     */
    private void alert_compl() {
        View dialogLayout = getLayoutInflater().inflate(R.layout.compli_pop, null);
        et_compli = dialogLayout.findViewById(R.id.et_compli);
        et_note = dialogLayout.findViewById(R.id.et_note);
        Button btnok = dialogLayout.findViewById(R.id.btnok);
        Button cls = dialogLayout.findViewById(R.id.btn_reg_cls);
        et_compli.requestFocus();
        et_compli.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // str_reason is URL-encoded in place by accessWebService_for_reasons_Auto.
                str_reason = et_compli.getText().toString().trim();
                accessWebService_for_reasons_Auto();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                cancel_dialog.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_compli.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "Please Enter Complimentary Reason", Toast.LENGTH_SHORT).show();

                } else {
                    // These fields are sent by PostDataTOServer_bill and are reset to their
                    // defaults in its quick-pay no-print branch.
                    status_id = "3";
                    str_flag_settlment = "no";
                    str_compli_reason = et_compli.getText().toString().trim();
                    str_note = et_note.getText().toString().trim();
                    btn_bill.performClick();
                    cancel_dialog.dismiss();
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard state rather than only hiding it.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
        });
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());

        // this is set the view from XML inside AlertDialog
        builder.setView(dialogLayout);
        builder.setCancelable(true);
        cancel_dialog = builder.create();
        cancel_dialog.setCanceledOnTouchOutside(true);
        cancel_dialog.show();
    }

    /**
     * Customer capture. In the hold flow, the save button either creates the customer (and
     * save_cust_details re-clicks hold) or, if a customer was found, clicks hold directly. Outside
     * the hold flow, the apply button only creates a new customer.
     */
    private void alert_customer() {
        View dialogLayout = getLayoutInflater().inflate(R.layout.customer_pop, null);
        et_cust_mob = dialogLayout.findViewById(R.id.et_cust_mob);
        et_cust_name = dialogLayout.findViewById(R.id.et_cust_name);
        Button btn_save_new_bill = dialogLayout.findViewById(R.id.btn_save_bill);
        Button btnok = dialogLayout.findViewById(R.id.btn_apply);
        if (hold_bill_flag.equals("1")) {
            btn_save_new_bill.setVisibility(View.VISIBLE);
            btnok.setVisibility(View.GONE);
        } else {
            btn_save_new_bill.setVisibility(View.GONE);
            btnok.setVisibility(View.VISIBLE);
        }
        btn_save_new_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (et_cust_mob.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "Please Enter Customer Mobile Number", Toast.LENGTH_SHORT).show();

                } else if (et_cust_name.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "Please Enter Customer Name", Toast.LENGTH_SHORT).show();

                } else {
                    // cust_id is filled when ListDrwaer_for_cust_list finds the mobile number, so
                    // only unknown numbers are posted as new customers.
                    if (cust_id.equals("")) {
                        hotel_id = splash.loginPreferences.getString("hotel_id", "");
                        login_id = splash.loginPreferences.getString("login_id", "");
                        cust_name = et_cust_name.getText().toString().trim();
                        cust_mob = et_cust_mob.getText().toString().trim();
                        service = new HTTPURLConnection();
                        save_cust_details myAsyncTask = new save_cust_details();
                        myAsyncTask.execute();
                    } else {

                        btn_hold_bill.performClick();
                    }
                    cust_dialog.dismiss();

                    lay_main.performClick();
                }
            }
        });
        Button cls = dialogLayout.findViewById(R.id.btn_reg_cls);
        et_cust_mob.requestFocus();
        et_cust_mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Leaving the mobile field looks up that number. Entering it clears cust_id and unlocks
        // the name, so an edited number is looked up again.
        et_cust_mob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String show_mob = et_cust_mob.getText().toString().trim();
                    accessWebService_for_cust_details(show_mob);
                } else {
                    cust_id = "";
                    et_cust_name.setText("");
                    et_cust_name.setEnabled(true);
                }
            }
        });
        cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lay_main.performClick();
                cust_dialog.dismiss();
            }
        });
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_cust_mob.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "Please Enter Customer Mobile Number", Toast.LENGTH_SHORT).show();

                } else if (et_cust_name.getText().toString().trim().equals("")) {
                    Toast.makeText(getContext(), "Please Enter Customer Name", Toast.LENGTH_SHORT).show();

                } else {

                    if (cust_id.equals("")) {
                        hotel_id = splash.loginPreferences.getString("hotel_id", "");
                        login_id = splash.loginPreferences.getString("login_id", "");
                        cust_name = et_cust_name.getText().toString().trim();
                        cust_mob = et_cust_mob.getText().toString().trim();
                        service = new HTTPURLConnection();
                        save_cust_details myAsyncTask = new save_cust_details();
                        myAsyncTask.execute();
                    }

                    cust_dialog.dismiss();
                    lay_main.performClick();
                }
            }
        });

        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext());

        // this is set the view from XML inside AlertDialog
        builder.setView(dialogLayout);
        builder.setCancelable(true);
        cust_dialog = builder.create();
        cust_dialog.setCanceledOnTouchOutside(false);
        cust_dialog.show();

    }

    /**
     * Encodes the typed reason before building the URL; for example, "Staff meal" becomes
     * "Staff+meal".
     */
    public void accessWebService_for_reasons_Auto() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            str_reason = URLEncoder.encode(str_reason, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String HttpURL = "http://" + splash.ip_address + "/compli_reasons_auto.php?reason_name=" + str_reason + "&hotel_id=" + hotel_id;

        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(HttpURL);
    }

    /**
     * Fills the reason suggestions from jsonResultmed. The list starts empty, takes each
     * reason_name in response order, and is sorted before it is bound to et_compli.
     */
    public void ListDrwaer_for_med_nameAuto() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] menuarr = new String[jsonMainNode.length()];
            List<String> keyWordListall = new ArrayList<String>();
            // here we transfer the values of the listkeys to a new list without duplicates
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(keyWordListall));
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String medname = jsonChildNode.optString("reason_name");
                menuarr[i] = medname;
                menu_list.add(menuarr[i]);
            }

            Collections.sort(menu_list);


            ArrayAdapter adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item, menu_list) {
                @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    TextView tv = v.findViewById(android.R.id.text1);
                    tv.setPadding(10, 15, 0, 15);
                    tv.setTextColor(Color.BLACK);
                    return v;

                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_compli.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_compli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position refers to the filtered dropdown, so it is mapped back
                    // to menu_list through indexOf; equal strings resolve to the first one.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String getdishes = menu_list.get(position).trim();
                    et_compli.setText(getdishes);

                    et_compli.setSelection(et_compli.getText().length());
                    et_note.requestFocus();
                }
            });
        } catch (JSONException e) {

        }
    }

    /**
     * Suggests dishes whose name starts with the typed text. A chosen suggestion fills the dish
     * name, rate, id and item mode fields and sets the quantity to 1.
     */
    public void search_items(String rc_subcat_id, String getdishes, String outlet_id) {
        // The text is bound as a parameter with "%" appended; for example, "La" matches "Latte"
        // and "Lassi". Rows come back in descending name order and are reversed below into
        // ascending order.
        String qry = "SELECT  * FROM dishes_tbl WHERE loc_dish_name LIKE ?" + " ORDER BY loc_dish_name DESC";
        // A new helper and database handle are opened for every keystroke and closed at the end of
        // the method.
        DatabaseHelper dbHelper = new DatabaseHelper(getActivity());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        final Cursor cursor = database.rawQuery(qry, new String[]{getdishes + "%"});
        List<String> keyWordList4 = new ArrayList<>();
        List<String> keyWords2 = new ArrayList<>();
        List<String> rate_list = new ArrayList<>();
        List<String> keyWordListall2 = new ArrayList<>();
        final List<String> keyWordListall3 = new ArrayList<>();
        List<String> keyWordListall = new ArrayList<>();
        final List<String> menu_list = new ArrayList<>(new LinkedHashSet<String>(keyWordListall));
        List<String> quantityList = new ArrayList<>();
        final String[] keywords = new String[cursor.getCount()];
        final String[] keywords2 = new String[cursor.getCount()];
        final String[] keywords3 = new String[cursor.getCount()];
        final String[] keywords4 = new String[cursor.getCount()];
        final String[] ratelist = new String[cursor.getCount()];
        final String[] dish_qty = new String[cursor.getCount()];
        if (cursor.getCount() != 0) {

            if (cursor.moveToFirst()) {
                do {

                    int id = 0;
                    id = cursor.getInt(cursor.getColumnIndex("loc_dish_id"));
                    String idval = Integer.toString(id);
                    String dishname = cursor.getString(cursor.getColumnIndex("loc_dish_name"));
                    String dishcode = cursor.getString(cursor.getColumnIndex("loc_dish_code"));
                    String dishprintname_print = cursor.getString(cursor.getColumnIndex("loc_dish_alice"));
                    String item_mode = cursor.getString(cursor.getColumnIndex("loc_dish_item_mode"));
                    // The rate comes from the outlet-specific rate lookup, not from the dish row.
                    String rate = dbHelper.get_menu_rate(outlet_id, idval);
                    String quantity = dbHelper.getDish_qty(idval);
                    keywords[cursor.getPosition()] = idval + dishname + rate;
                    keywords2[cursor.getPosition()] = dishcode;
                    keywords3[cursor.getPosition()] = dishname;
                    keywords4[cursor.getPosition()] = rate;
                    dish_qty[cursor.getPosition()] = quantity;
                    keyWordList4.add(keywords[cursor.getPosition()]);
                    keyWords2.add(keywords2[cursor.getPosition()]);
                    keyWordListall2.add(keywords3[cursor.getPosition()]);
                    // Display text is name, space, ₹ and rate; for example, "Latte ₹120".
                    menu_list.add(dishname + " ₹" + rate);
                    // fields joined with a separator, split again on item click
                    String keylistall = dishname + "2019-#@321" + rate + "2019-#@321" + id + "2019-#@321" + dishprintname_print + "2019-#@321" + item_mode;
                    keyWordListall3.add(keylistall);
                    rate_list.add(rate);
                    quantityList.add(dish_qty[cursor.getPosition()]);
                } while (cursor.moveToNext());

                // menu_list and keyWordListall3 are reversed together so that the same index still
                // points to the same dish in both.
                Collections.reverse(keyWordListall3);
                Collections.reverse(menu_list);
                Collections.sort(keyWordList4);
                Collections.sort(keyWords2);
                Collections.sort(rate_list);
                Collections.sort(quantityList);

                ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, menu_list) {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = v.findViewById(android.R.id.text1);

                        tv.setPadding(10, 10, 0, 10);
                        tv.setBackgroundResource(R.drawable.lay_border);
                        tv.setTextColor(Color.BLACK);
                        return v;

                    }
                };
                // The adapter is replaced on every keystroke with the new matches.
                et_search.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                et_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is mapped through indexOf, so two dishes with the same name
                        // and rate both resolve to the first one's details.
                        position = menu_list.indexOf(parent.getItemAtPosition(position));
                        String getdishes = menu_list.get(position).trim();
                        // Splitting "Latte ₹120" on ₹ gives "Latte " with a trailing space;
                        // btn_add_item trims it when reading txt_dish_nm.
                        String[] g = getdishes.split("₹");
                        et_search.setText(getdishes);
                        txt_dish_nm.setText(g[0]);
                        String getdishes_id_name = keyWordListall3.get(position).trim();
                        // Field order in the joined string: 0 name, 1 rate, 2 id, 3 print name, 4
                        // item mode.
                        String[] g2 = getdishes_id_name.split("2019-#@321");
                        et_search.setSelection(et_search.getText().length());
                        et_rate.setText(g2[1]);
                        txt_dish_id.setText(g2[2]);
                        txt_item_mode.setText(g2[4]);
                        et_qty.setText("1");
                        et_qty.requestFocus();
                        et_qty.selectAll();
                    }
                });
            }
        }

        cursor.close();
        database.close();
    }

    /**
     * URL-encodes the mobile number and requests the matching customer; ListDrwaer_for_cust_list
     * handles the result.
     */
    public void accessWebService_for_cust_details(String show_mob) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            show_mob = URLEncoder.encode(show_mob, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String HttpURL = "http://" + splash.ip_address + "/get_cust_details.php?hotelid=" + hotel_id + "&mob_no=" + show_mob;

        JsonReadTask_for_cust_List task = new JsonReadTask_for_cust_List();
        task.execute(HttpURL);

    }

    /**
     * For each match, it sets cust_id and, when a name exists, fills and locks the name field. An
     * empty result leaves cust_id at "" (cleared on focus), so saving creates a new customer.
     */
    public void ListDrwaer_for_cust_list() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    cust_id = jsonChildNode.optString("cust_id");
                    cust_name = jsonChildNode.optString("cust_name");
                    if (cust_name.equals("")) {
                        et_cust_name.setEnabled(true);
                    } else {
                        et_cust_name.setText(cust_name);
                        et_cust_name.setEnabled(false);
                    }
                }
            }

        } catch (JSONException e) {
        }
    }

    /**
     * Converts the bitmap with Utils.decodeBitmap and writes it through printText. A null bitmap
     * or a conversion error is logged and printing continues.
     */
    public void printPhoto(final Bitmap bimapTobeprinted) {
        try {
            if (bimapTobeprinted != null) {

                byte[] command = Utils.decodeBitmap(bimapTobeprinted);
                printText(command);
            } else {
                Log.e("Print Photo error", "the file isn't exists");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrintTools", "the file isn't exists");
        }
    }

    /**
     * Writes to os and adds two line feeds; os must already be the open socket stream.
     */
    private void printText(byte[] msg) {
        try {
            os.write(msg);
            os.write("\n\n".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void printNewLine() {

        try {
            os.write(PrinterCommands.FEED_LINE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads print_logo.png from the "pos" folder under the public DCIM directory. If the file is
     * missing or unreadable, the error is logged and bitmp_logo stays null.
     */
    private void loadImageFromStorage() {

        try {

            String root = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM).getAbsolutePath();

            String imagefolder = root + "/pos/";
            File imgfile = new File(imagefolder, "print_logo.png");

            FileInputStream logo_stream = new FileInputStream(imgfile);
            bitmp_logo = BitmapFactory.decodeStream(logo_stream);
            logo_stream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the bill amount is 0 or unreadable. OK clicks home's sync button, and the dialog
     * cannot be dismissed any other way.
     */
    public void alert_cal_error() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Something went wrong,need to close this screen and open again");
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                home.expandableButton_sync_data.performClick();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void OnOpen() {

    }

    @Override
    public void OnOpenFailed() {

    }

    @Override
    public void OnClose() {

    }

    // settlement with bill

    public class PostDataTOServer_settlement_with_bill extends AsyncTask<Void, Void, Void> {
        /**
         * Hold-bill post. It sends the totals as an unpaid settlement (received 0.00, balance
         * equal to the bill amount) and, on success, chains PostDataTOServer_dishes to send the
         * cart lines.
         */
        String response = "";
        HashMap<String, String> postDataParams;

        /**
         * pDialog3 blocks the screen until the settlement response is handled.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(getContext());
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();
            // The server receives "0" when no customer was chosen; the field itself is
            // overwritten, which affects the next hold-bill check.
            if (cust_id.isEmpty() || cust_id.equals("")) {
                cust_id = "0";
            }
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("outlet_id", outlet_id);
            postDataParams.put("str_sub_total", str_sub_total);
            postDataParams.put("str_extra_charges", str_extra_charges);
            postDataParams.put("str_discount", str_discount);
            postDataParams.put("str_taxable_amount", str_taxable_amount);
            postDataParams.put("str_tax", str_tax);
            postDataParams.put("str_bill_amount", str_bill_amount);
            postDataParams.put("str_extra_charges_ids", str_extra_charges_ids);
            postDataParams.put("str_extra_charges_array", str_extra_charges_array);
            postDataParams.put("str_tax_ids", str_tax_ids);
            postDataParams.put("str_tax_amouts", str_tax_amouts);
            postDataParams.put("round_off", round_off + "");
            postDataParams.put("Paymodeid", Paymodeid);
            postDataParams.put("OutstandingAmount", str_bill_amount);
            postDataParams.put("ReceivedAmount", "0.00");
            postDataParams.put("BalanceAmount", str_bill_amount);
            postDataParams.put("ReturnAmount", "0.00");
            postDataParams.put("CustName", "");
            postDataParams.put("Mobile", "");
            postDataParams.put("reference_id", "");
            postDataParams.put("Note", "");
            postDataParams.put("per_day_billing", str_per_day_billing);
            postDataParams.put("str_per_day_kot", str_per_day_kot);
            postDataParams.put("cust_id", cust_id);
            response = service.ServerData(path13, postDataParams);
            // success2 is 1 only when the response decodes and parses and has an "ans" value; any
            // failure leaves it at 0 and the dishes post does not start.
            success2 = 0;
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                billno_and_datetime = json2.get("ans").toString();
                success2 = 1;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * The cart data is prepared again through getAllNotes_and_save_to_server just before the
         * dishes post is queued.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            pDialog3.dismiss();
            if (success2 == 1) {
                service = new HTTPURLConnection();
                db.getAllNotes_and_save_to_server();
                PostDataTOServer_dishes myAsyncTaskss = new PostDataTOServer_dishes();
                myAsyncTaskss.execute();
            }

        }
    }

    // Save cart dishes

    public class PostDataTOServer_dishes extends AsyncTask<Void, Void, Void> {
        /**
         * Posts the cart lines (dishes_data) for a settled bill. On success it either prints, like
         * the quick-pay path, or resets the cart; from the hold flow, where str_btn_flag is
         * "settle", the final else branch runs.
         */
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("dishes_data", list_for_dishesh.toString());
            db = new DatabaseHelper(getContext());
            // place_kitchen_kot is "1" when any cart line counts as a kitchen item, otherwise "0".
            if (db.get_kitchen_item_count() == 0) {
                postDataParams.put("place_kitchen_kot", "0");
            } else {
                postDataParams.put("place_kitchen_kot", "1");
            }

            response = service.ServerData(path12, postDataParams);
            try {
                json3 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json3.get("success"));
                success3 = json3.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Any value other than 1, including a stale value kept from an earlier call after a
            // failed parse, shows "Unable to Connect".
            if (success3 == 1) {

                String Bill_for_print = DatabaseHelper.BILL;
                if (str_btn_flag.equals("quick_pay")) {

                    if ((str_print_flag.equals("1") || str_kot_print.equals("1"))) {

                        cust_id = "";
                        save_cust = "";
                        db = new DatabaseHelper(getContext());
                        int pr_cnt = db.get_print_item_count();
                        if (str_bill_print_msg.equals("1")) {
                            if (pr_cnt != 0) {
                                alert_bill_print();
                            }
                        } else {
                            if (pr_cnt != 0) {
                                // ESC ! n: select print mode
                                byte[] bb = new byte[]{0x1B, '!', 0x08};
                                byte[] bb2 = new byte[]{0x1B, '!', 0x30};
                                byte[] bb3 = new byte[]{0x1B, '!', 0x20};

                                // Same raw-socket print as alert_bill_print, except that paper
                                // size "1" uses the bb mode and other sizes use bb3.
                                if (Printer_typeid.equals("4")) {
                                    try (Socket socket = new Socket()) {
                                        socket.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 3000);
                                        DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                                        if (str_two_inch_print.equals("1")) {
                                            dos.write(bb);
                                            dos.write(DatabaseHelper.PRINT_DATA.getBytes());
                                        } else {
                                            dos.write(bb3);
                                            dos.write(DatabaseHelper.PRINT_DATA.getBytes());
                                        }

                                        dos.close();
                                        socket.close();

                                        db.deleteAll();
                                        db.delete_All_extra_charge();
                                        db.deleteAll_removed();
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                lay_sub_cats.getChildAt(0).performClick();
                                            }
                                        });
                                        str_back_flg = "no";
                                    } catch (Exception e) {
                                        db.deleteAll();
                                        db.delete_All_extra_charge();
                                        db.deleteAll_removed();
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                lay_sub_cats.getChildAt(0).performClick();
                                            }
                                        });
                                        str_back_flg = "no";
                                    }
                                } else if (Printer_typeid.equals("5")) {
                                    try (Socket socket = new Socket()) {
                                        socket.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 7000);
                                        DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                                        if (str_two_inch_print.equals("1")) {
                                            dos.write(bb);
                                            dos.write(DatabaseHelper.PRINT_DATA.getBytes());
                                        } else {
                                            dos.write(bb3);
                                            dos.write(DatabaseHelper.PRINT_DATA.getBytes());
                                        }

                                        dos.close();
                                        socket.close();

                                        db.deleteAll();
                                        db.delete_All_extra_charge();
                                        db.deleteAll_removed();
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                lay_sub_cats.getChildAt(0).performClick();
                                            }
                                        });
                                        str_back_flg = "no";
                                    } catch (Exception e) {
                                        db.deleteAll();
                                        db.delete_All_extra_charge();
                                        db.deleteAll_removed();
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                lay_sub_cats.getChildAt(0).performClick();
                                            }
                                        });
                                        str_back_flg = "no";
                                    }
                                } else {
                                    btn_scan.performClick();
                                }
                            }
                            txt_total.setText("0.00");
                            txt_extra_charges.setText("0.00");
                            txt_discount.setText("0.00");
                            txt_taxable_amount.setText("0.00");
                            txt_tax.setText("0.00");
                            txt_bill_amount.setText("0.00");
                            splash.loginPrefsEditor.putFloat("discount", 0);
                            splash.loginPrefsEditor.commit();
                            txt_cust_name.setText("");
                        }

                    } else {
                        Toast.makeText(getContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                        db.deleteAll();
                        db.delete_All_extra_charge();
                        db.deleteAll_removed();
                        lay_items.removeAllViews();
                        txt_total.setText("0.00");
                        txt_extra_charges.setText("0.00");
                        txt_discount.setText("0.00");
                        txt_taxable_amount.setText("0.00");
                        txt_tax.setText("0.00");
                        txt_bill_amount.setText("0.00");
                        splash.loginPrefsEditor.putFloat("discount", 0);
                        splash.loginPrefsEditor.commit();
                        str_back_flg = "no";

                        DatabaseHelper.list_extra_charges.clear();
                        extra_ch_adapter ch_adapter = new extra_ch_adapter(DatabaseHelper.list_extra_charges, getContext());
                        list_extra_ch.setAdapter(ch_adapter);
                        status_id = "1";
                        str_flag_settlment = "yes";
                        str_compli_reason = "";
                        str_note = "";
                        cust_id = "";
                        save_cust = "";
                        lay_sub_cats.getChildAt(0).performClick();
                        spn_payment_mode.setSelection(0);
                    }
                } else {
                    // Hold-flow finish: the cart tables, totals, discount, note and customer are
                    // cleared and the pay modes reloaded.
                    Toast.makeText(getContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                    db.deleteAll();
                    db.delete_All_extra_charge();
                    db.deleteAll_removed();
                    lay_items.removeAllViews();
                    txt_total.setText("0.00");
                    txt_extra_charges.setText("0.00");
                    txt_discount.setText("0.00");
                    txt_taxable_amount.setText("0.00");
                    txt_tax.setText("0.00");
                    txt_bill_amount.setText("0.00");
                    splash.loginPrefsEditor.putFloat("discount", 0);
                    splash.loginPrefsEditor.commit();
                    str_back_flg = "no";
                    str_note = "";
                    cust_id = "";
                    save_cust = "";
                    get_paymode_List();
                }

            } else {
                Toast.makeText(getContext(), "Unable to Connect", Toast.LENGTH_LONG).show();
            }


        }
    }

    /**
     * The read tasks below share one pattern. An HttpPost goes to a URL whose parameters are in
     * the query string, the body is read line by line into a result field, and the connection
     * manager is shut down in finally. onPostExecute then calls the matching parser on the UI
     * thread.
     */
    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost request = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(request);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }


        /**
         * Lines are joined without separators; for example, a body of "{\"a\":" and "1}" on two
         * lines becomes "{\"a\":1}". An IOException mid-read returns whatever was read so far.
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
            ListDrwaer_for_cust_list();

        }
    }

    /**
     * Creates a customer from cust_name and cust_mob. The returned integer "ans" becomes cust_id,
     * and in the hold flow btn_hold_bill is clicked again to continue.
     */
    public class save_cust_details extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();


            postDataParams.put("CustName", cust_name);
            postDataParams.put("Mobile", cust_mob);
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            response = service.ServerData(path14, postDataParams);
            try {
                json4 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json4.get("ans"));
                // A non-integer "ans" throws JSONException, which leaves cust_id unchanged.
                cust_id = String.valueOf(json4.getInt("ans"));

            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Re-clicking hold now finds a cust_id, so the customer prompt is skipped and the
            // settlement is posted.
            if (hold_bill_flag.equals("1")) {
                btn_hold_bill.performClick();
            }
        }
    }

    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost request = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(request);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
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

        @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, where ListDrwaer_for_med_nameAuto binds the suggestions to
            // et_compli.
            ListDrwaer_for_med_nameAuto();

        }
    }

    // Get setting list

    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost request = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(request);
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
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
            // Applies the settings on the UI thread; it is the last step of the load chain that
            // starts with the outlet list.
            ListDrwaer_for_setting_list();
        }
    }

    // Get paymode list

    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost request = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(request);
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
            // pDialog6 was created by the outlet task, which always runs before this one in the
            // load chain; dismissing an already dismissed dialog here is harmless.
            ListDrwaer_for_paymode_list();
            pDialog6.dismiss();
        }
    }

    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pDialog6 stays open across the outlet and pay-mode requests and is closed by
            // JsonReadTask_for_paymode_List or by a failed outlet parse.
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost request = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(request);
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
            ListDrwaer_for_outlet_list();

        }
    }

    private class JsonReadTask_for_unsetted_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost request = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(request);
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

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before parsing, so it goes away even when the table fails to
            // build.
            pDialog7.dismiss();
            ListDrwaer_for_unsettld_list();

        }
    }

    /**
     * Posts the bill with its cart lines in one request, either to the credit endpoint
     * (str_btn_flag "credit") or to the bill endpoint. On success, quick-pay may print and
     * otherwise the cart is reset. Afterwards, an e-bill SMS may be sent.
     */
    public class PostDataTOServer_bill extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();
            if (cust_id.isEmpty() || cust_id.equals("")) {
                cust_id = "0";
            }
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("outlet_id", outlet_id);
            postDataParams.put("str_sub_total", str_sub_total);
            postDataParams.put("str_extra_charges", str_extra_charges);
            postDataParams.put("str_discount", str_discount);
            postDataParams.put("str_taxable_amount", str_taxable_amount);
            postDataParams.put("str_tax", str_tax);
            postDataParams.put("str_bill_amount", str_bill_amount);
            postDataParams.put("str_extra_charges_ids", str_extra_charges_ids);
            postDataParams.put("str_extra_charges_array", str_extra_charges_array);
            postDataParams.put("str_tax_ids", str_tax_ids);
            postDataParams.put("paymodid", Paymodeid);
            postDataParams.put("round_off", round_off + "");
            postDataParams.put("status", status_id);
            postDataParams.put("Note", str_note);
            postDataParams.put("flag_settlment", str_flag_settlment);
            postDataParams.put("per_day_billing", str_per_day_billing);
            postDataParams.put("str_per_day_kot", str_per_day_kot);
            postDataParams.put("complementary_reason", str_compli_reason);
            postDataParams.put("cust_id", cust_id);
            // place_kitchen_kot is "1" when any cart line counts as a kitchen item, otherwise "0".
            db = new DatabaseHelper(getContext());
            if (db.get_kitchen_item_count() == 0) {
                postDataParams.put("place_kitchen_kot", "0");
            } else {
                postDataParams.put("place_kitchen_kot", "1");
            }
            postDataParams.put("dishes_data", list_for_dishesh.toString());
            success2 = 0;
            if (str_btn_flag.equals("credit")) {
                response = service.ServerData(path15, postDataParams);
            } else {
                response = service.ServerData(path11, postDataParams);
            }
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                billno_and_datetime = json2.get("ans").toString();
                success2 = 1;
                String result = json2.get("ans").toString();
                try {
                    // "ans" is comma-separated, and fields 4 to 6 are the invoice id, e-bill URL
                    // and feedback URL; "a,b,c,d,42,E,F" gives invoice_id "42". With fewer fields
                    // the inner catch keeps the old values, while success2 stays 1.
                    String[] resultsplit = result.split(",");
                    invoice_id = resultsplit[4];
                    str_ebill_long_url = resultsplit[5];
                    str_feedback_long_url = resultsplit[6];
                } catch (Exception ex) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Runs on the UI thread. Network printing here depends on the permitAll StrictMode policy
         * set in onCreateView.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if (success2 == 1) {

                if (str_btn_flag.equals("quick_pay")) {

                    if ((str_print_flag.equals("1") || str_kot_print.equals("1"))) {

                        cust_id = "";
                        save_cust = "";
                        db = new DatabaseHelper(getContext());
                        // Print data is prepared before the print-item count is read, so pr_cnt
                        // reflects the lines just saved.
                        db.getAllNotes_and_print();
                        int pr_cnt = db.get_print_item_count();
                        // With the confirm setting on, alert_bill_print asks first; otherwise
                        // printing starts right away. Either way nothing prints when no line is
                        // marked for printing.
                        if (str_bill_print_msg.equals("1")) {
                            if (pr_cnt != 0) {
                                alert_bill_print();
                            }
                        } else {
                            if (pr_cnt != 0) {
                                // ESC ! n: select print mode
                                byte[] bb = new byte[]{0x1B, '!', 0x08};
                                byte[] bb2 = new byte[]{0x1B, '!', 0x30};
                                byte[] bb3 = new byte[]{0x1B, '!', 0x20};

                                if (Printer_typeid.equals("4")) {
                                    try (Socket socket = new Socket()) {
                                        socket.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 3000);
                                        DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                                        if (str_two_inch_print.equals("1")) {
                                            dos.write(bb);
                                            dos.write(DatabaseHelper.PRINT_DATA.getBytes());
                                        } else {
                                            dos.write(bb3);
                                            dos.write(DatabaseHelper.PRINT_DATA.getBytes());
                                        }

                                        dos.close();
                                        socket.close();

                                        db.deleteAll();
                                        db.delete_All_extra_charge();
                                        db.deleteAll_removed();
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                lay_sub_cats.getChildAt(0).performClick();
                                            }
                                        });
                                        str_back_flg = "no";
                                    } catch (Exception e) {
                                        db.deleteAll();
                                        db.delete_All_extra_charge();
                                        db.deleteAll_removed();
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                lay_sub_cats.getChildAt(0).performClick();
                                            }
                                        });
                                        str_back_flg = "no";
                                    }
                                } else if (Printer_typeid.equals("5")) {
                                    try (Socket socket = new Socket()) {
                                        socket.connect(new InetSocketAddress(printer_ip_address, Integer.parseInt(port_no)), 7000);
                                        DataOutputStream dos = new DataOutputStream(socket.getOutputStream());
                                        if (str_two_inch_print.equals("1")) {
                                            dos.write(bb);
                                            dos.write(DatabaseHelper.PRINT_DATA.getBytes());
                                        } else {
                                            dos.write(bb3);
                                            dos.write(DatabaseHelper.PRINT_DATA.getBytes());
                                        }

                                        dos.close();
                                        socket.close();

                                        db.deleteAll();
                                        db.delete_All_extra_charge();
                                        db.deleteAll_removed();
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                lay_sub_cats.getChildAt(0).performClick();
                                            }
                                        });
                                        str_back_flg = "no";
                                    } catch (Exception e) {
                                        db.deleteAll();
                                        db.delete_All_extra_charge();
                                        db.deleteAll_removed();
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                lay_sub_cats.getChildAt(0).performClick();
                                            }
                                        });
                                        str_back_flg = "no";
                                    }
                                } else if (Printer_typeid.equals("6")) {


                                    String footer_txt = splash.loginPreferences.getString("Footer_text", "");
                                    // GS V: paper cut
                                    byte[] cutP = new byte[]{0x1d, 'V', '1', 0x00};
                                    String PayMode = "PayMode: " + pay_name + "\n\n";
                                    footer_txt = footer_txt + "\n\n\n\n" + new String(cutP);
                                    if (!str_kot_print.equals("1")) {
                                        DatabaseHelper.kot_print = "";
                                    }
                                    str_print_data_usb = DatabaseHelper.kot_print + DatabaseHelper.str_hotel_name + DatabaseHelper.str_addr1 + DatabaseHelper.str_addr2 + DatabaseHelper.str_bill_no + DatabaseHelper.PRINT_DATA + PayMode + footer_txt;
                                    es.submit(new TaskPrint(mPos));
                                    db.deleteAll();
                                    db.delete_All_extra_charge();
                                    db.deleteAll_removed();
                                    DatabaseHelper.str_addr1 = "";
                                    DatabaseHelper.str_addr2 = "";
                                    DatabaseHelper.getList_extra_charges_ids.clear();
                                    DatabaseHelper.getList_extra_charges_amounts.clear();
                                    tax_names_and_amounts.clear();
                                    DatabaseHelper.str_bill_amt = "";
                                    splash.loginPrefsEditor.putFloat("discount", 0);
                                    splash.loginPrefsEditor.commit();
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            spn_payment_mode.setSelection(0);
                                            lay_sub_cats.getChildAt(0).performClick();

                                        }
                                    });
                                    str_back_flg = "no";
                                } else {
                                    String footer_txt = splash.loginPreferences.getString("Footer_text", "");
                                    // GS V: paper cut
                                    byte[] cutP = new byte[]{0x1d, 'V', '1', 0x00};
                                    String PayMode = "PayMode: " + pay_name + "\n\n";
                                    String str_print_header = DatabaseHelper.str_bill_no + "\n";
                                    String str_print_footer_bl_amt = DatabaseHelper.str_bill_amt + "\n";
                                    footer_txt = footer_txt + "\n\n\n\n" + new String(cutP);
                                    String mergestring = DatabaseHelper.kot_print + DatabaseHelper.str_hotel_name + DatabaseHelper.str_addr1 + DatabaseHelper.str_addr2 + ".....Sales Invoice.....\n" + str_print_header + DatabaseHelper.PRINT_DATA + str_print_footer_bl_amt + PayMode + footer_txt;
                                    Log.d("valtwo_inch_print", mergestring);
                                    btn_scan.performClick();
                                }
                            }
                            // These label resets run whenever printing was enabled, whether or not
                            // any line was printable.
                            txt_total.setText("0.00");
                            txt_extra_charges.setText("0.00");
                            txt_discount.setText("0.00");
                            txt_taxable_amount.setText("0.00");
                            txt_tax.setText("0.00");
                            txt_bill_amount.setText("0.00");
                            splash.loginPrefsEditor.putFloat("discount", 0);
                            splash.loginPrefsEditor.commit();
                            txt_cust_name.setText("");
                        }

                    } else {
                        Toast.makeText(getContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                        db.deleteAll();
                        db.delete_All_extra_charge();
                        db.deleteAll_removed();
                        lay_items.removeAllViews();
                        txt_total.setText("0.00");
                        txt_extra_charges.setText("0.00");
                        txt_discount.setText("0.00");
                        txt_taxable_amount.setText("0.00");
                        txt_tax.setText("0.00");
                        txt_bill_amount.setText("0.00");
                        splash.loginPrefsEditor.putFloat("discount", 0);
                        splash.loginPrefsEditor.commit();
                        str_back_flg = "no";

                        DatabaseHelper.list_extra_charges.clear();
                        extra_ch_adapter ch_adapter = new extra_ch_adapter(DatabaseHelper.list_extra_charges, getContext());
                        list_extra_ch.setAdapter(ch_adapter);
                        status_id = "1";
                        str_flag_settlment = "yes";
                        str_compli_reason = "";
                        str_note = "";
                        cust_id = "";
                        save_cust = "";
                        lay_sub_cats.getChildAt(0).performClick();
                        spn_payment_mode.setSelection(0);
                    }
                } else {
                    Toast.makeText(getContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                    db.deleteAll();
                    db.delete_All_extra_charge();
                    db.deleteAll_removed();
                    lay_items.removeAllViews();
                    txt_total.setText("0.00");
                    txt_extra_charges.setText("0.00");
                    txt_discount.setText("0.00");
                    txt_taxable_amount.setText("0.00");
                    txt_tax.setText("0.00");
                    txt_bill_amount.setText("0.00");
                    splash.loginPrefsEditor.putFloat("discount", 0);
                    splash.loginPrefsEditor.commit();
                    str_back_flg = "no";
                    str_note = "";
                    cust_id = "";
                    save_cust = "";
                    status_id = "1";
                    get_paymode_List();

                }
            }
            // This check sits outside the success2 test, so it is reached whether or not the save
            // succeeded. The mobile number is read before et_cust_mob_new is cleared at the end of
            // this method.
            if (e_bill.equals("1") && !et_cust_mob_new.getText().toString().trim().equals("")) {
                // read before the field is cleared below
                final String Mobile = et_cust_mob_new.getText().toString().trim();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // The message carries the bill amount and the e-bill URL taken
                                    // from the save response; it is URL-encoded before it goes
                                    // into the query string.
                                    String Msg = "We truly appreciate your business and look forward to serving you again. Thank you for being our valued Guest. Click the below Link to view Your E-Bill of Rs." + str_bill_amount + "/-\n" + str_ebill_long_url + "\n\n-SAMPLEPOS";
                                    try {
                                        Msg = URLEncoder.encode(Msg, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }

                                    // Gateway parameters come from result5 of the settings
                                    // response, and the mobile number is URL-encoded separately.
                                    String s = "https://sms-gateway.example/api/sendhttp.php?authkey=" + Authkey + "&mobiles=" + URLEncoder.encode(Mobile, "UTF-8") + "&message=" + Msg + "&sender=" + SenderId + "&route=" + route + "&country=" + country_code + "&DLT_TE_ID=DLT_TEMPLATE_ID";
                                    URL url = new URL(s);
                                    // An empty body is flushed and the whole response is read and
                                    // discarded; errors are only printed to the log.
                                    URLConnection conn = url.openConnection();
                                    conn.setDoOutput(true);
                                    OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                                    wr.flush();
                                    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                    while (rd.readLine() != null) {
                                    }
                                    wr.close();
                                    rd.close();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();
                    }
                }).start();

            }
            et_cust_mob_new.setText("");
        }
    }

    /**
     * Runs one USB print through the CSNPOS instance it is given, on an es thread. It then reports
     * success or failure in a toast on the UI thread.
     */
    public class TaskPrint implements Runnable {
        CSNPOS pos = null;

        public TaskPrint(CSNPOS pos) {
            this.pos = pos;
        }

        @Override
        public void run() {
            // The static USB settings are passed unchanged. A result of 0 or more counts as
            // success in the toast below.
            int bPrintResult = Prints.PrintTicket(getContext(), pos, nPrintWidth, bCutter, bDrawer, bBeeper, nPrintCount, nPrintContent, nCompressMethod);
            boolean isOpened = pos.GetIO().IsOpened();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The toast appends the text for the result code from
                    // Prints.ResultCodeToString.
                    Toast.makeText(getContext(), (bPrintResult >= 0 ? getResources().getString(R.string.printsuccess) : getResources().getString(R.string.printfailed)) + " " + Prints.ResultCodeToString(bPrintResult), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

}
