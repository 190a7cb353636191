/*
 * Settles a bill: it loads payment modes and then per-user settings from a server, takes the
 * amount received, customer details and a note, and recomputes the remaining balance and change as
 * the amount is typed. Saving posts a settlement for an existing bill, or a new bill followed by
 * its cart dishes; the choice depends on whether the bill id extra is "0". When the balance
 * reaches zero and a print setting is on, it builds or takes receipt text, lets the user choose a
 * paired Bluetooth device, connects on a worker thread and writes the text to the socket.
 * Background tasks pass their results through instance fields that their completion callbacks
 * read. Several settings sit in static fields that other screens also read.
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is its own Runnable: run() holds the blocking Bluetooth connect, and onActivityResult
 * starts it with new Thread(this) once a device address is chosen.
 */
public class settle extends AppCompatActivity implements Runnable {
    /**
     * Request codes that onActivityResult matches. One marks the device-list screen and the other
     * marks the system prompt that enables Bluetooth.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;

    Button btn_save_settlemnt, btn_cal, btn_card_cal, btn_cls, btn_print, btn_scan;
    EditText et_amount, et_card_amount, et_cust_mob, et_reference_no;
    AutoCompleteTextView et_cust_name;
    LinearLayout lay_bal_amt, lay_outstanding_amt, lay_reference_no, lay_return;
    TextView txt_return_amount;
    TextView txt_bill_amount, txt_outstanding_amount, txt_balance_amount;
    /**
     * Static, so the note box can be reached without an instance. Each onCreate reassigns it to
     * the view of the newest instance.
     */
    static EditText et_note;
    ProgressDialog pDialog2, pDialog3, pDialog4, pDialog5, pDialog6;
    private DatabaseHelper db;

    /**
     * jsonResult4 and jsonResult5 receive the raw bodies of the pay-mode and settings requests in
     * doInBackground. They are parsed later in onPostExecute. A failed request leaves "" in them.
     */
    String jsonResult5 = "", PayName = "", Modeid = "", jsonResult4 = "", bill_amount = "";
    Spinner spn_payment_mode;
    /**
     * Cleared and refilled from the pay-mode response. It also backs the spinner adapter, so its
     * order is the spinner order.
     */
    List<paymode_values> pay_modlist = new ArrayList<paymode_values>();

    /**
     * Matches exactly ten digits whose first digit is 6 to 9. For example, 9876543210 matches,
     * while 5876543210 and 987654321 do not.
     */
    String mob_regx = "^[6-9][0-9]{9}$";
    TextInputLayout textlay_card;
    private JSONObject json, json2, json3;
    private HTTPURLConnection service;
    /**
     * These URLs are built by field initializers when the instance is constructed.
     * splash.ip_address must therefore already hold the host before the activity is created.
     */
    private String path10 = "http://" + splash.ip_address + "/save_settlement.php";
    private String path11 = "http://" + splash.ip_address + "/save_settlement_with_bill.php";
    private String path12 = "http://" + splash.ip_address + "/save_cart_dishes.php";
    /**
     * success and success3 take the "success" value of the settlement and dishes responses.
     * success2 is set to 0 before each with-bill request and set to 1 only after its "ans" key is
     * read.
     */
    int success = 0, success2 = 1, success3 = 0;
    /**
     * Difference between the rounded payable amount and the pre-rounding total from the cart
     * screen. It is posted with a new bill.
     */
    float round_off = 0;
    String MobileMandetory = "", NameMandetory = "", str_modetype = "", re_modetype_id = "", outlet_id = "", str_Note = "";

    /**
     * The bill printer reads the extra-charge names and amounts lists in parallel by index. Entry
     * p of one must match entry p of the other, and both must be filled before printing.
     */
    static List list_for_data_save, list_extra_charges_names;
    static List getList_extra_charges_amounts;
    /**
     * Its toString() form is posted as dishes_data, so the server receives whatever text its
     * elements produce.
     */
    static List rc_dishe = new ArrayList();

    String reference_id = "", Mobile = "", CustName = "", ReturnAmount = "", BalanceAmount = "", hotel_id = "", login_id = "";
    String Billid = "", Paymodeid = "", OutstandingAmount = "", ReceivedAmount = "", bal_amount = "";
    String flag_print_from = "";
    static  String str_cancelled_dish_print = "";
    String mobile_mandetory_id = "", name_mandetory_id = "", jsonResultmed = "", back_flag = "";

    String str_tax_amouts = "", str_extra_charges_array = "", str_tax_ids = "", str_extra_charges_ids = "";
    String str_sub_total = "", str_extra_charges = "", str_discount = "", str_taxable_amount = "";
    String str_tax = "", str_bill_amount = "";
    /**
     * Static copy of the "ans" value that the with-bill request returns.
     */
    static String billno_and_datetime = "";
    /**
     * Last parsed received amount. The amount watcher, the focus listener and the spinner listener
     * write it, and the save validation compares it against the balance without parsing the field
     * again.
     */
    float rc_amt = 0;
    String str_customer_name_on_bill_print = "", str_two_inch_print = "";
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord when the printer socket is opened.
     */
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    BluetoothAdapter mBluetoothAdapter;
    private BluetoothSocket mBluetoothSocket;
    BluetoothDevice mBluetoothDevice;
    /**
     * These four flags are filled from the settings response, and "1" means the feature is on.
     * Because they are static, they keep their values across instances until the next settings
     * response arrives.
     */
    static String str_print_flag = "";
    static String str_kot_print = "";
    static String str_cust_sms = "";
    static String str_owner_sms = "";
    String quantity = "", rate = "", dish_alice = "", dish_name = "", Item_id = "", Type = "", Value = "", Charge_Name = "", Charge_id = "";
    String date_time = "", Bill_Amount = "", Tax_Amount = "", Taxable_Amount = "", Discount_amount = "";
    String Extra_Charges_amount = "", Sub_total = "", Invoice_datetime = "", str_Invoice_No = "";

    /**
     * BILL, KOT and CANCELLED are receipt sections. They are joined into PRINT_DATA, which the
     * print button writes when flag_print_from is "settlement".
     */
    String BILL = "", jsonResult6 = "", str_per_day_billing = "", str_settlementmodify_flag = "", str_billmodify_flag = "", str_billreprint_flag = "";
    String str_extracharges_flag = "", str_discount_flag = "", Charge_Value = "";
    String KOT = "", CANCELLED = "", PRINT_DATA = "";
    String str_msg_outlet = "", str_total_bill_amount = "", str_msg_bill_no = "";

    String quantity_can = "", rate_can = "", dish_alice_can = "", dish_name_can = "", Item_id_can = "";
    /**
     * Static customer mobile. It is stored only on the new-bill save path for mode type "1".
     */
    static String cust_mob = "";

    private ProgressDialog mBluetoothConnectProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle);
        Intent i = getIntent();
        // bill_amount and bal_amount are later parsed with Float.parseFloat. Both extras must be
        // numeric strings, because an empty or missing value throws NumberFormatException in
        // onCreate.
        bill_amount = i.getStringExtra("bill_amount");
        Billid = i.getStringExtra("bill_id");
        // back_flag decides where the close button goes. It is compared with equals, so it must be
        // present in the intent.
        back_flag = i.getStringExtra("back_flag");
        // Reset so that printing uses db.PRINT_DATA unless a zero-balance settlement later
        // switches it to "settlement".
        flag_print_from = "";
        bal_amount = i.getStringExtra("bal_amount");
        lay_return = (LinearLayout) findViewById(R.id.lay_return);
        lay_outstanding_amt = (LinearLayout) findViewById(R.id.lay_outstanding_amt);
        lay_bal_amt = (LinearLayout) findViewById(R.id.lay_bal_amt);
        btn_cls = (Button) findViewById(R.id.btn_cls);
        btn_save_settlemnt = (Button) findViewById(R.id.btn_save_settlemnt);
        btn_cal = (Button) findViewById(R.id.btn_cal);
        btn_card_cal = (Button) findViewById(R.id.btn_card_cal);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_scan = (Button) findViewById(R.id.btn_scan);


        txt_bill_amount = (TextView) findViewById(R.id.txt_bill_amount);
        txt_balance_amount = (TextView) findViewById(R.id.txt_balance_amount);
        // Balance and return start at "0". The visibility check at the end of onCreate therefore
        // hides the balance row until an amount is typed.
        txt_balance_amount.setText("0");
        txt_return_amount = (TextView) findViewById(R.id.txt_return_amount);
        txt_return_amount.setText("0");
        txt_bill_amount.setText(bill_amount);

        et_amount = (EditText) findViewById(R.id.et_amount);
        et_reference_no = (EditText) findViewById(R.id.et_reference_no);
        et_cust_name = (AutoCompleteTextView) findViewById(R.id.et_cust_name);
        lay_reference_no = (LinearLayout) findViewById(R.id.lay_reference_no);
        et_cust_mob = (EditText) findViewById(R.id.et_cust_mob);
        et_note = (EditText) findViewById(R.id.et_note);

        // Selecting the text lets the first keystroke replace the prefilled amount.
        et_amount.selectAll();

        txt_outstanding_amount = (TextView) findViewById(R.id.txt_outstanding_amount);
        txt_outstanding_amount.setText(bal_amount);

        spn_payment_mode = (Spinner) findViewById(R.id.spn_payment_mode);

        db = new DatabaseHelper(this);

        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three outcomes: no adapter gives a toast; a disabled adapter triggers the system
                // enable prompt, whose result is handled in onActivityResult; an enabled adapter
                // goes straight to the device list.
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (mBluetoothAdapter == null) {
                    Toast.makeText(settle.this, "Not Found", Toast.LENGTH_SHORT).show();
                } else if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                } else {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(settle.this, DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
            }
        });

        btn_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Socket writes can block, so they run on a new thread instead of the UI thread.
                new Thread() {
                    public void run() {
                        try {

                            // If no socket has been opened yet, this throws NullPointerException.
                            // The catch below logs it, nothing is printed and the screen stays
                            // open.
                            OutputStream os = mBluetoothSocket.getOutputStream();

                            // Only the zero-balance settlement path sets the flag to "settlement".
                            // Every other print writes the text held by the database helper.
                            if(flag_print_from.equals("settlement")) {
                                os.write(PRINT_DATA.getBytes());
                            }
                            else {
                                os.write(db.PRINT_DATA.getBytes());
                            }

                            // Setting height 162
                            int gs = 29;
                            // intToByteArray returns only the lowest byte of the int, and
                            // write(int) sends one byte. Each of these six calls therefore adds
                            // exactly one byte after the receipt text: 29, 104, 162, then 29, 119,
                            // 2.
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
                            // After the bytes are written, the screen returns home and finishes.
                            // An exception in any write skips this step.
                            Intent i = new Intent(getApplicationContext(), home.class);
                            i.putExtra("frg_flag","no");
                            startActivity(i);
                            finish();

                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                    }
                }.start();

            }
        });

        // ********** For Auto populate Customer Name *******************
        et_cust_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change, including one made by picking a suggestion, sends a new
                // lookup request with the trimmed name.
                String str_cust_name = et_cust_name.getText().toString().trim();
                accessWebService_for_menu_Auto(str_cust_name);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        spn_payment_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resets the return amount held for saving. The on-screen return text is only
                // reset in the non-cash branch below.
                ReturnAmount = "0.00";
                paymode_values m = (paymode_values) parent.getItemAtPosition(position);
                // The selected paymode_values carries the mode type and two mandatory flags that
                // the save checks use.
                Object paymode_tag = m.tag;

                str_modetype = m.Modetypeid;
                name_mandetory_id = m.name_mandetory;
                mobile_mandetory_id = m.mobile_mandetory;

                // The tag is parsed as an int and written back. For example, "07" becomes "7", and
                // a non-numeric tag throws NumberFormatException here.
                int i = Integer.parseInt(paymode_tag.toString());
                Paymodeid = String.valueOf(i);
                Log.d("paymode", Paymodeid);

                // Prefills the full balance. Once the amount watcher is installed, this setText
                // also fires it, which recomputes the balance and return for the new mode.
                et_amount.setText(bal_amount);
                et_amount.requestFocus();
                et_amount.selectAll();
                InputMethodManager imgr = (InputMethodManager) settle.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_amount, InputMethodManager.SHOW_IMPLICIT);

                String Spn_modetype = spn_payment_mode.getSelectedItem().toString().trim();

                // Mode type "1" is the only mode that shows change to return and skips the
                // over-payment check. All other modes show the reference field and reject an
                // amount above the balance.
                if (str_modetype.equals("1")) {
                    et_amount.setError(null);
                    // Reads the return text left by the watcher. Hiding the row when it is zero
                    // keeps "0.00" out of view.
                    float amt_retn = Float.parseFloat(txt_return_amount.getText().toString().trim());

                    if (amt_retn == 0) {
                        lay_return.setVisibility(View.GONE);
                        txt_return_amount.setText("0.00");
                    } else {
                        lay_return.setVisibility(View.VISIBLE);
                    }
                    lay_reference_no.setVisibility(View.GONE);
                } else {
                    lay_return.setVisibility(View.GONE);
                    txt_return_amount.setText("0.00");
                    lay_reference_no.setVisibility(View.VISIBLE);

                    // Non-cash modes recompute rc_amt here. For example, a balance of 200 with 250
                    // typed flags the field, because change cannot be returned in these modes.
                    rc_amt = 0;
                    if (et_amount.getText().toString().trim().equals("")) {
                        rc_amt = 0;
                    } else {
                        rc_amt = typedAmount();
                    }
                    float bal_amt = Float.parseFloat(bal_amount);

                    if (rc_amt > bal_amt) {
                        et_amount.setError("Please Enter Proper Amount");
                        // The focus request is posted so it runs after the current selection event
                        // finishes and is not overridden by the spinner taking focus.
                        et_amount.post(new Runnable() {
                            @Override
                            public void run() {
                                et_amount.requestFocus();
                                et_amount.selectAll();
                            }
                        });
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before leaving, so it does not remain on the next screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_amount.getWindowToken(), 0);

                // "home" goes to the home screen, "view_bill" returns to the bill view with the
                // current balance, and any other value goes to the cart screen.
                if (back_flag.equals("home")) {
                    Intent it = new Intent(getApplicationContext(), home.class);
                    it.putExtra("frg_flag", "No");
                    startActivity(it);
                    finish();
                }
                else if(back_flag.equals("view_bill"))
                {
                    Intent it = new Intent(getApplicationContext(), view_bill.class);
                    it.putExtra("bal_amount", bal_amount);
                    it.putExtra("get_local_data", "no");
                    startActivity(it);
                    finish();
                }
                else {
                    Intent it = new Intent(getApplicationContext(), cart.class);
                    startActivity(it);
                    finish();
                }

            }
        });

        et_note.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Pressing Done on the note behaves like tapping Save. Returning false leaves the
                // action unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    btn_save_settlemnt.performClick();
                }

                return false;
            }
        });

        btn_save_settlemnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before any validation, so it is set even when a check
                // below stops the save.
                splash.loginPrefsEditor.putString("print_from", "settlement");
                splash.loginPrefsEditor.commit();
                // Runs on every Save tap, before any field is checked.
                db.getAllNotes_and_save_to_server();
                Log.d("aaaaaaa", rc_dishe.toString());
                String Spn_modetype = spn_payment_mode.getSelectedItem().toString().trim();

                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                login_id = splash.loginPreferences.getString("login_id", "");
                outlet_id = splash.loginPreferences.getString("outlet_id", "");

                // Takes a snapshot of the on-screen amounts as strings. These fields are what the
                // background tasks later post.
                OutstandingAmount = txt_outstanding_amount.getText().toString().trim();
                ReceivedAmount = et_amount.getText().toString().trim();
                BalanceAmount = txt_balance_amount.getText().toString().trim();
                ReturnAmount = txt_return_amount.getText().toString().trim();

                // an amount that is no number (empty, or a lone ".") counts as 0, as the field's checks read it
                float rec = typedAmount() - Float.parseFloat(ReturnAmount);
                // For example, 500 typed with a return of 120.00 gives rec 380.0, and "380.00" is
                // posted as ReceivedAmount. The change handed back is not counted as received.
                String rec_final = String.format("%.2f", rec);
                Log.d("rec_final", "" + rec_final);
                ReceivedAmount = rec_final;

                // Customer name, mobile, reference number and note are read here whether or not
                // the selected mode requires them.
                CustName = et_cust_name.getText().toString().trim();
                Mobile = et_cust_mob.getText().toString().trim();
                reference_id = et_reference_no.getText().toString().trim();
                str_Note = et_note.getText().toString().trim();


                // Four branches: mode type "1" or not, crossed with bill id "0" (a new bill made
                // from the cart) or an existing bill. New bills post the cart totals with the
                // settlement; existing bills post the settlement only.
                if (!str_modetype.equals("1")) {
                    if (Billid.equals("0")) {
                        // Reads static text views on the cart screen, so that screen must have
                        // been created earlier in the process.
                        str_sub_total = cart.txt_total.getText().toString().trim();
                        str_extra_charges = cart.txt_extra_charges.getText().toString().trim();

                        str_discount = cart.txt_discount.getText().toString().trim();
                        str_taxable_amount = cart.txt_taxable_amount.getText().toString().trim();
                        str_tax = cart.txt_tax.getText().toString().trim();
                        str_bill_amount = txt_bill_amount.getText().toString().trim();
                        // List toString() is posted as is. For example, ids 1 and 2 are sent as
                        // "[1, 2]".
                        str_extra_charges_ids = db.getList_extra_charges_ids.toString();
                        str_extra_charges_array = db.getList_extra_charges_amounts.toString();

                        str_tax_ids = home.tax_ids.toString();


                        // round_off is the rounded payable minus the cart's pre-rounding figure.
                        // For example, 100 and 99.60 give about 0.4, posted as a float string.
                        float rounded_val = Float.parseFloat(bal_amount);
                        float before_round_val = Float.parseFloat(cart.txt_before_round.getText().toString().trim());
                        round_off = rounded_val - before_round_val;

                        Log.d("mandet", name_mandetory_id + mobile_mandetory_id);

                        // The checks run in order: required name, required mobile, over-payment,
                        // then mobile for SMS. The first failure sets an error and focus, and
                        // nothing is posted.
                        if (name_mandetory_id.equals("1") && et_cust_name.getText().toString().trim().equals("")) {
                            et_cust_name.setError("Please Enter Customer Name");
                            et_cust_name.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_cust_name.requestFocus();
                                }
                            });
                        } else if (mobile_mandetory_id.equals("1") && et_cust_mob.getText().toString().trim().equals("")) {
                            et_cust_mob.setError("Please Enter Mobile Number");
                            et_cust_mob.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_cust_mob.requestFocus();
                                }
                            });

                        } else {

                            float bal_amt = Float.parseFloat(bal_amount);

                            // rc_amt is the value the listeners last parsed. It is not read again
                            // from the field here.
                            if (rc_amt > bal_amt) {
                                et_amount.setError("Please Enter Proper Amount");
                                et_amount.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        et_amount.requestFocus();
                                        et_amount.selectAll();
                                    }
                                });
                            } else if (str_cust_sms.equals("1") && et_cust_mob.getText().toString().trim().equals("")) {
                                et_cust_mob.setError("Please Enter Customer Mobile Number");
                                et_cust_mob.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        et_cust_mob.requestFocus();
                                    }
                                });
                            } else {
                                // A new HTTPURLConnection is created for every post.
                                service = new HTTPURLConnection();

                                new PostDataTOServer_settlement_with_bill().execute();

                                Log.d("MobNO", cust_mob);

                            }
                        }
                    } else {


                        if (name_mandetory_id.equals("1") && et_cust_name.getText().toString().trim().equals("")) {
                            et_cust_name.setError("Please Enter Customer Name");
                            et_cust_name.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_cust_name.requestFocus();
                                }
                            });
                        } else if (mobile_mandetory_id.equals("1") && et_cust_mob.getText().toString().trim().equals("")) {
                            et_cust_mob.setError("Please Enter Customer Mobile Number");
                            et_cust_mob.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_cust_mob.requestFocus();
                                }
                            });
                        } else {

                            // bal_now is the remaining balance after this payment. On existing
                            // bills, the SMS mobile check applies only when the bill is fully
                            // paid.
                            float bal_now = Float.parseFloat(BalanceAmount);
                            float bal_amt = Float.parseFloat(bal_amount);

                            // Same over-payment rule as new bills: a non-cash mode cannot take
                            // more than the outstanding balance.
                            if (rc_amt > bal_amt) {
                                et_amount.setError("Please Enter Proper Amount");
                                et_amount.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        et_amount.requestFocus();
                                        et_amount.selectAll();
                                    }
                                });
                            } else if (bal_now == 0 && str_cust_sms.equals("1") && et_cust_mob.getText().toString().trim().equals("")) {
                                et_cust_mob.setError("Please Enter Customer Mobile Number");
                                et_cust_mob.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        et_cust_mob.requestFocus();
                                    }
                                });
                            } else {
                                service = new HTTPURLConnection();
                                new PostDataTOServer_settlement().execute();
                            }
                        }
                    }
                } else {

                    // Mode type "1" has no over-payment check, because any excess appears as
                    // return change instead.
                    if (Billid.equals("0")) {
                        str_sub_total = cart.txt_total.getText().toString().trim();
                        str_extra_charges = cart.txt_extra_charges.getText().toString().trim();
                        str_discount = cart.txt_discount.getText().toString().trim();
                        str_taxable_amount = cart.txt_taxable_amount.getText().toString().trim();
                        str_tax = cart.txt_tax.getText().toString().trim();
                        str_bill_amount = txt_bill_amount.getText().toString().trim();
                        str_extra_charges_ids = db.getList_extra_charges_ids.toString();
                        str_extra_charges_array = db.getList_extra_charges_amounts.toString();
                        str_tax_ids = home.tax_ids.toString();

                        float rounded_val = Float.parseFloat(bal_amount);
                        float before_round_val = Float.parseFloat(cart.txt_before_round.getText().toString().trim());
                        round_off = rounded_val - before_round_val;

                        if (name_mandetory_id.equals("1") && et_cust_name.getText().toString().trim().equals("")) {
                            et_cust_name.setError("Please Enter Customer Name");
                            et_cust_name.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_cust_name.requestFocus();
                                }
                            });
                        } else if (mobile_mandetory_id.equals("1") && et_cust_mob.getText().toString().trim().equals("")) {
                            et_cust_mob.setError("Please Enter Mobile Number");
                            et_cust_mob.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_cust_mob.requestFocus();
                                }
                            });
                        } else if (str_cust_sms.equals("1") && et_cust_mob.getText().toString().trim().equals("")) {
                            et_cust_mob.setError("Please Enter Customer Mobile Number");
                            et_cust_mob.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_cust_mob.requestFocus();
                                }
                            });
                        } else {

                            // Only this path copies the mobile into the static cust_mob before
                            // posting.
                            cust_mob = et_cust_mob.getText().toString().trim();
                            service = new HTTPURLConnection();

                            new PostDataTOServer_settlement_with_bill().execute();

                        }
                    } else {
                        // For mode type "1" on an existing bill, only the name, mobile and
                        // paid-in-full SMS checks apply.
                        float bal_now = Float.parseFloat(BalanceAmount);
                        if (name_mandetory_id.equals("1") && et_cust_name.getText().toString().trim().equals("")) {
                            et_cust_name.setError("Please Enter Customer Name");
                            et_cust_name.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_cust_name.requestFocus();
                                }
                            });
                        } else if (mobile_mandetory_id.equals("1") && et_cust_mob.getText().toString().trim().equals("")) {
                            et_cust_mob.setError("Please Enter Mobile Number");
                            et_cust_mob.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_cust_mob.requestFocus();
                                }
                            });
                        } else if (bal_now == 0 && str_cust_sms.equals("1") && et_cust_mob.getText().toString().trim().equals("")) {
                            et_cust_mob.setError("Please Enter Customer Mobile Number");
                            et_cust_mob.post(new Runnable() {
                                @Override
                                public void run() {
                                    et_cust_mob.requestFocus();
                                }
                            });
                        } else {

                            service = new HTTPURLConnection();
                            new PostDataTOServer_settlement().execute();


                        }
                    }
                }

            }
        });


        // The extras are parsed back from the views. Non-numeric extras throw here and stop
        // onCreate.
        float bill_amount = Float.parseFloat(txt_bill_amount.getText().toString().trim());
        float outstanding_amount = Float.parseFloat(txt_outstanding_amount.getText().toString().trim());

        float balance_amount = Float.parseFloat(txt_balance_amount.getText().toString());

        // The outstanding row appears only when it differs from the bill and is nonzero. Bill 500
        // with outstanding 200 shows it; outstanding 500 or 0 hides it.
        if (bill_amount != outstanding_amount) {
            if (outstanding_amount == 0) {
                lay_outstanding_amt.setVisibility(View.GONE);
            } else {
                lay_outstanding_amt.setVisibility(View.VISIBLE);
            }
        } else {
            lay_outstanding_amt.setVisibility(View.GONE);
        }


        // The balance text is still "0" at this point, so the balance row starts hidden.
        if (balance_amount != 0) {
            lay_bal_amt.setVisibility(View.VISIBLE);
        } else {
            lay_bal_amt.setVisibility(View.GONE);
        }

        // Starts the load chain. Pay modes arrive first, and their parser then requests the
        // settings.
        get_paymode_List();


    }

    /** The amount typed, or 0 when the field holds no number (empty, or a lone "."). */
    private float typedAmount() {
        try {
            return Float.parseFloat(et_amount.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void get_paymode_List() {
        // Clearing first means a repeated call replaces the spinner entries instead of appending
        // copies.
        pay_modlist.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // hotel_id is appended to the query as read, with no URL encoding.
        String getstring_url = "http://" + splash.ip_address + "/get_all_pay_modes.php?hotel_id=" + hotel_id;
        JsonReadTask_for_paymode_List get_list = new JsonReadTask_for_paymode_List();
        get_list.execute(getstring_url);
    }

    /**
     * Shows a non-cancelable dialog from the request until the response has been parsed into the
     * spinner.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(settle.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // The request is sent as a POST with the parameters in the URL. The body goes to
            // jsonResult4, and any failure stores "".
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
                // Shutting down the connection manager in finally releases the client whether or
                // not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            // The result parameter is unused; onPostExecute reads jsonResult4 instead.
            return null;
        }

        /**
         * Lines are concatenated without separators. For example, "a" and "b" on two lines become
         * "ab".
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
            // Parses before dismissing, so the dialog stays up until the spinner and amount
            // listeners are in place.
            ListDrwaer_for_paymode_list();
            pDialog2.dismiss();
        }

    }// end async task

    public void ListDrwaer_for_paymode_list() {

        try {
            // A body that is not JSON, including "" after a network error, throws JSONException.
            // It is caught, so the spinner stays empty and the settings request below is skipped.
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            // An empty result array skips the adapter and amount listeners, but the settings are
            // still requested.
            if (jsonMainNode.length() != 0) {

                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Modeid = jsonChildNode.optString("Modeid");
                    PayName = jsonChildNode.optString("PayName");

                    re_modetype_id = jsonChildNode.optString("Modetype_id");
                    NameMandetory = jsonChildNode.optString("NameMandetory");
                    MobileMandetory = jsonChildNode.optString("MobileMandetory");

                    // Each row becomes a spinner entry. The last three constructor arguments are
                    // always passed as "0".
                    pay_modlist.add(new paymode_values(PayName, Modeid, re_modetype_id, NameMandetory, MobileMandetory, "0","0","0"));

                }

                // ArrayAdapter shows each paymode_values through its toString().
                ArrayAdapter<paymode_values> adapter = new ArrayAdapter<paymode_values>(this, R.layout.spinner_item, pay_modlist);
                spn_payment_mode.setAdapter(adapter);

                // The amount listeners are installed only after a non-empty pay-mode list, so
                // before that, typing does not update the balance or return.
                et_amount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {

                        String Spn_modetype = spn_payment_mode.getSelectedItem().toString().trim();

                        // For mode type "1", this runs on both gaining and losing focus. A zero or
                        // unparsable amount is flagged and focus is pulled back.
                        if (str_modetype.equals("1")) {
                            float rec_cs;

                            if (et_amount.getText().toString().trim().equals("")) {
                                rec_cs = 0;
                            } else {
                                rec_cs = typedAmount();
                            }

                            if (rec_cs == 0) {
                                et_amount.setError("Please Enter Proper Amount");

                                et_amount.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        et_amount.requestFocus();
                                        et_amount.selectAll();
                                    }
                                });
                            }
                        } else {
                            rc_amt = 0;
                            // Other modes check only when focus leaves the field, comparing the
                            // typed amount against the outstanding balance.
                            if (!hasFocus) {
                                if (et_amount.getText().toString().trim().equals("")) {
                                    rc_amt = 0;
                                } else {
                                    rc_amt = typedAmount();
                                }
                                float bal_amt = Float.parseFloat(bal_amount);

                                if (rc_amt > bal_amt) {
                                    et_amount.setError("Please Enter Proper Amount");
                                    et_amount.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            et_amount.requestFocus();
                                            et_amount.selectAll();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });

                et_amount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Parses the amount on every change. The text, empty or not, is parsed by
                        // typedAmount, which gives 0 for anything that is not a number.
                        rc_amt = 0;
                        if (et_amount.getText().toString().trim().equals("")) {
                            rc_amt = 0;
                        } else {
                            rc_amt = typedAmount();
                        }

                        float bal_ww = Float.parseFloat(bal_amount);
                        float bal_ww_2 = bal_ww - rc_amt;

                        // The balance never goes below zero. For example, 250 outstanding with 100
                        // typed shows "150.00", and 300 typed shows "0.00".
                        float bal_req_amt = Math.max(0, bal_ww_2);
                        String upto = String.format("%.2f", bal_req_amt);
                        txt_balance_amount.setText(upto);

                        String Spn_modetype = spn_payment_mode.getSelectedItem().toString().trim();

                        if (str_modetype.equals("1")) {
                            float amt_retn;

                            // Change is given only once the balance is "0.00". With 250
                            // outstanding and 300 typed, the return is |250 - 300| = 50.00; with
                            // exactly 250 it is 0 and the row hides.
                            if (upto.equals("0.00")) {
                                amt_retn = Math.abs((bal_ww - rc_amt));
                            } else {
                                amt_retn = 0;
                            }
                            String upto_ret = String.format("%.2f", amt_retn);
                            txt_return_amount.setText(upto_ret);

                            if (amt_retn == 0) {
                                lay_return.setVisibility(View.GONE);
                                txt_return_amount.setText("0.00");
                            } else {
                                lay_return.setVisibility(View.VISIBLE);
                            }
                        }

                        // **************** For Outstanding amount ***
                        float bill_amount = Float.parseFloat(txt_bill_amount.getText().toString().trim());
                        // Outstanding visibility is re-evaluated with the same rule as in
                        // onCreate. The balance row now follows the value just computed.
                        float outstanding_amount = Float.parseFloat(txt_outstanding_amount.getText().toString().trim());
                        // Round trip through a string. The result equals bal_req_amt and drives
                        // the balance row's visibility.
                        float balance_amount = Float.parseFloat(bal_req_amt + "");

                        if (bill_amount != outstanding_amount) {
                            if (outstanding_amount == 0) {
                                lay_outstanding_amt.setVisibility(View.GONE);
                            } else {
                                lay_outstanding_amt.setVisibility(View.VISIBLE);
                            }
                        } else {
                            lay_outstanding_amt.setVisibility(View.GONE);
                        }


                        if (balance_amount != 0) {
                            lay_bal_amt.setVisibility(View.VISIBLE);
                        } else {
                            lay_bal_amt.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                // Prefilling the balance fires the watcher just installed, so the balance and
                // return views start consistent with the amount.
                et_amount.setText(bal_amount);
                et_amount.requestFocus();
                et_amount.selectAll();

            }


            // Chained here so the settings load only after pay modes parse without a JSON error.
            accessWebService_for_setting_List();

        } //try ends here
        catch (JSONException e) {
        }

    }

    public void accessWebService_for_setting_List() {

        String user_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // Both ids come from the saved login preferences and are appended to the query unencoded.
        String getstring_url = "http://" + splash.ip_address + "/get_setting_values.php?hotel_id=" + hotel_id + "&user_id=" + user_id;
        Log.d("getlist", getstring_url);
        JsonReadTask_for_setting_List get_list = new JsonReadTask_for_setting_List();
        get_list.execute(getstring_url);
    }

    /**
     * Blocks the screen with its own dialog while the settings load.
     */
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(settle.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {

                HttpResponse response = httpclient.execute(httppost);
                // Same pattern as the pay-mode task: the body goes to jsonResult5, or "" on
                // failure, and onPostExecute parses it.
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
            ListDrwaer_for_setting_list();
            pDialog6.dismiss();
        }

    }// end async task


    public void ListDrwaer_for_setting_list() {

        try {
            // Each row overwrites every flag, so the last row wins. Until this runs, the static
            // flags keep their previous values or "".
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            if (jsonMainNode.length() != 0) {

                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // These flags decide printing, SMS checks, paper width and whether cancelled
                    // dishes appear on the receipt. "1" means on.
                    str_print_flag = jsonChildNode.optString("bill_print");
                    str_discount_flag = jsonChildNode.optString("discount");
                    str_extracharges_flag = jsonChildNode.optString("extra_charges");
                    str_billreprint_flag = jsonChildNode.optString("bill_reprint");
                    str_billmodify_flag = jsonChildNode.optString("bill_modify");
                    str_settlementmodify_flag = jsonChildNode.optString("settlement_modify");
                    str_per_day_billing = jsonChildNode.optString("per_day_billing");
                    str_kot_print = jsonChildNode.optString("kot_print");
                    str_cust_sms = jsonChildNode.optString("cust_sms");
                    str_owner_sms = jsonChildNode.optString("owner_sms");
                    // "1" selects the narrow receipt layout, which has 30-character lines instead
                    // of 48.
                    str_two_inch_print = jsonChildNode.optString("Value_two_inch_printer");
                    str_cancelled_dish_print = jsonChildNode.optString("cancel_dish_print");

                    Log.d("cancelled", str_cancelled_dish_print);

                }

            }


        } //try ends here
        catch (JSONException e) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public void accessWebService_for_menu_Auto(String cust_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            // Encodes the name for the query string. For example, "Ram Kumar" becomes "Ram+Kumar".
            cust_name = URLEncoder.encode(cust_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Fetch matching customer names for the auto-complete list
        String getstring_url = "http://" + splash.ip_address + "/cust_auto.php?cust_name=" + cust_name + "&hotel_id=" + hotel_id;
        // No dialog is shown, so typing is not blocked. Overlapping requests can finish in any
        // order, and whichever finishes last sets the suggestions.
        JsonReadTask_for_med_GroupNameAuto task = new JsonReadTask_for_med_GroupNameAuto();
        task.execute(getstring_url);
    }

    private class JsonReadTask_for_med_GroupNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {

                HttpResponse response = httpclient.execute(httppost);
                // The body is stored in jsonResultmed, or "" on failure, which makes the parser
                // below throw JSONException and leave the suggestions unchanged.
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

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_GroupNameAuto();
        }

    }// end async task

    public void ListDrwaer_for_med_GroupNameAuto() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr1 = jsonMainNode.length();
            String[] arraySpinner1 = new String[lengthJsonArr1];
            List list = new ArrayList();
            // menu_list starts as an empty copy. Names are appended in response order below and
            // then sorted.
            List menu_list = new ArrayList<>(new LinkedHashSet<>(list));


            for (int i = 0; i < lengthJsonArr1; i++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String str_cust_name = jsonChildNode.optString("cust_name");
                // The array is filled in parallel, but only menu_list feeds the adapter.
                arraySpinner1[i] = str_cust_name;
                menu_list.add(str_cust_name);
            }


            // Uses natural String order, so uppercase names sort before lowercase ones.
            Collections.sort(menu_list);

            ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Forces black text on each suggestion row, whatever colour the default layout
                    // uses.
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A new adapter replaces the previous suggestions on every response.
            et_cust_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_cust_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the clicked item back to its index in menu_list before reading the
                    // name. Setting the text fires the name watcher and another lookup.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String cust_name_selected = menu_list.get(position).toString().trim();
                    et_cust_name.setText(cust_name_selected);
                    et_cust_name.selectAll();
                }
            });

        } //try ends here
        catch (JSONException e) {
        }

    }


    private void ListPairedDevices() {
        // Only logs the bonded devices. Selection happens on the device-list screen.
        Set<BluetoothDevice> mPairedDevices = mBluetoothAdapter.getBondedDevices();
        if (mPairedDevices.size() > 0) {

            for (BluetoothDevice mDevice : mPairedDevices) {
                Log.v(TAG, "PairedDevices: " + mDevice.getName() + "  " + mDevice.getAddress());
            }
        }
    }

    /**
     * Log tag shared by the Bluetooth methods.
     */
    protected static final String TAG = "TAG";
    // this code used for  get connetion with bluetooth device
    @Override
    public void run() {
        // Any earlier socket is closed first, so a second connect does not leave an old one open.
        try {
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
            // Discovery is cancelled before connecting, because an ongoing scan slows Bluetooth
            // connections.
            mBluetoothAdapter.cancelDiscovery();
            // Blocks until connected or failed, which is why this runs on its own thread.
            mBluetoothSocket.connect();
            // Hands control to mHandler on the UI thread, which starts the print once the socket
            // is connected.
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            // The handler still runs, but sees no connection and prints nothing. The code opens
            // the home screen without finishing this one.
            mHandler.sendEmptyMessage(0);

            Intent i = new Intent(getApplicationContext(), home.class);
            i.putExtra("frg_flag", "no");
            startActivity(i);

            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            return;
        }
    }

    private void closeSocket(BluetoothSocket nOpenSocket) {

        try {
            // A close failure is only logged, so callers continue either way.
            nOpenSocket.close();
            Log.d(TAG, "SocketClosed");
        } catch (IOException ex) {
            Log.d(TAG, "CouldNotCloseSocket");
        }
    }

    /**
     * The handler is created during construction on the main thread, so handleMessage runs on the
     * UI thread, where performClick on a button is allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mBluetoothSocket != null && mBluetoothSocket.isConnected()) {
                btn_print.performClick();
            }

        }
    };


    public static byte intToByteArray(int value) {
        // ByteBuffer is big-endian, so b[3] is the lowest byte. For example, 162 gives 00 00 00 A2
        // and returns (byte) 0xA2, which is -94; write(int) sends that as 162.
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();

        for (int k = 0; k < b.length; k++) {

            // Prints each of the four bytes in hex to standard output on every call.
            System.out.println("Selva  [" + k + "] = " + "0x"
                    + UnicodeFormatter.byteToHex(b[k]));

        }

        return b[3];
    }

    /**
     * Returns the four big-endian bytes of val. flip changes only position and limit, not the
     * backing array; for example, 1 gives {0, 0, 0, 1}.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Closes the printer socket when the screen is destroyed. Errors are logged.
            if (mBluetoothSocket != null)
                mBluetoothSocket.close();
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CONNECT_DEVICE:
                if (resultCode == Activity.RESULT_OK) {
                    // Reads the address that the device-list screen returns under "DeviceAddress",
                    // then connects on a new thread.
                    String mDeviceAddress = data.getExtras().getString("DeviceAddress");
                    Log.v(TAG, "Coming incoming address " + mDeviceAddress);
                    mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(mDeviceAddress);
                    new Thread(this).start();

                }
                break;

            case REQUEST_ENABLE_BT:
                // Once the user enables Bluetooth, the flow continues to device selection just as
                // btn_scan does.
                if (resultCode == Activity.RESULT_OK) {
                    ListPairedDevices();
                    Intent connectIntent = new Intent(settle.this, DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
                break;
        }
    }




    public void get_bill_details(String billid) {
        splash.loginPreferences.getString("hotel_id", "");
        // Queries one bill by id. The hotel id read above is not added to this URL.
        String getstring_url = "http://" + splash.ip_address + "/get_bill_details.php?bill_id=" + billid;
        Log.d("menuurl", getstring_url);
        JsonReadTask_for_bill_details bill = new JsonReadTask_for_bill_details();
        bill.execute(getstring_url);
    }

    /**
     * Unlike the pay-mode task, this dismisses its dialog before parsing. The parser then decides
     * whether to print or go home.
     */
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = new ProgressDialog(settle.this);
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();

        }

        @Override
        protected String doInBackground(String... urls) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {

                HttpResponse response = httpclient.execute(httppost);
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
            pDialog5.dismiss();
            ListDrwaer_for_bill_details();
        }

    }// end async task

    public void ListDrwaer_for_bill_details() {

        try {
            // Expects "result", "dishes", "extra_charges" and "dishes_cancelled". optJSONArray
            // gives null for a missing key, and any exception is swallowed by the catch-all at the
            // end, leaving the screen as is.
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode_two = jsonResponse.optJSONArray("dishes");
            JSONArray jsonMainNode_three = jsonResponse.optJSONArray("extra_charges");
            JSONArray jsonMainNode_four = jsonResponse.optJSONArray("dishes_cancelled");

            int lengthJsonArr = jsonMainNode.length();

            if (jsonMainNode.length() != 0) {

                // If several rows come back, the last row's invoice and amount fields are the ones
                // printed.
                for (int i = 0; i < lengthJsonArr; i++) {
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

                int lengthJsonArr3 = jsonMainNode_three.length();

                if (jsonMainNode_three.length() != 0) {

                    for (int i = 0; i < lengthJsonArr3; i++) {
                        JSONObject jsonChildNode = jsonMainNode_three.getJSONObject(i);
                        Charge_id = jsonChildNode.optString("Charge_id");
                        Charge_Name = jsonChildNode.optString("Charge_Name");
                        Charge_Value = jsonChildNode.optString("Value");
                        Type = jsonChildNode.optString("Type");

                        // Each extra charge is stored locally. The next call then prepares the
                        // extra-charge data for printing.
                        db.save_extra_charges(Charge_id, Charge_Name, Charge_Value, Type);

                    }
                }

                db.getAll_extra_charges_for_print();

                int lengthJsonArr1 = jsonMainNode_two.length();

                for (int j = 0; j < lengthJsonArr1; j++) {
                    JSONObject jsonChildNode = jsonMainNode_two.getJSONObject(j);

                    Item_id = jsonChildNode.optString("Item_id");
                    dish_name = jsonChildNode.optString("dish_name");
                    dish_alice = jsonChildNode.optString("dish_alice");
                    rate = jsonChildNode.optString("rate");
                    quantity = jsonChildNode.optString("quantity");

                    // Each dish in the response is stored locally before the print preparation
                    // call.
                    db.insert_dishes_inlocal(Item_id, dish_name, dish_alice, rate, quantity);

                }

                db.getAll_local_dishes_for_print();

                // The removed-dish table is cleared in both cases. When cancelled dishes exist, it
                // is refilled from the response, so the local list mirrors this bill.
                if(jsonMainNode_four.length() ==0)
                {
                    db.deleteAll_removed();
                }
                else
                {
                    Log.d("flagg","yes");
                    db.deleteAll_removed();

                    for (int k = 0; k < jsonMainNode_four.length(); k++) {
                        JSONObject jsonChildNode = jsonMainNode_four.getJSONObject(k);

                        Item_id_can = jsonChildNode.optString("Item_id");
                        dish_name_can = jsonChildNode.optString("dish_name");
                        dish_alice_can = jsonChildNode.optString("dish_alice");
                        rate_can = jsonChildNode.optString("rate");
                        quantity_can = jsonChildNode.optString("quantity");

                        db.insert_dishes_inlocal_cancelled(Item_id_can, dish_name_can, dish_alice_can, rate_can, quantity_can);
                    }
                }
            }

            Log.d("print_flag", str_print_flag +"  0"+cart.str_print_flag);

            // Either this screen's bill-print flag or the cart screen's flag enables the print
            // block. Only this screen's flag builds the bill section.
            if(str_print_flag.equals("1") || cart.str_print_flag.equals("1")) {

                String hotel_name = splash.loginPreferences.getString("hotel_name", "");
                String address_one = splash.loginPreferences.getString("address_one", "");
                String address_two = splash.loginPreferences.getString("address_two", "");
                Log.d("address2", address_two);

                int lengt_hotel = hotel_name.length();

                int lengt_add_one = address_one.length();
                int lengt_add_two = address_two.length();
                // The sections are cleared so text from an earlier call is not printed again.
                BILL = "";
                KOT = "";
                CANCELLED = "";

                splash.loginPreferences.getString("print_from", "");
                String outlet_name = splash.loginPreferences.getString("outlet_name", "");

                Log.d("str_print", str_print_flag);
                if (str_print_flag.equals("1")) {

                    // Centres by padding half the spare width on each side. For example, a
                    // 20-character name on 48 columns gets 14 spaces each side. A name wider than
                    // the paper gets no padding.
                    int totSpc_hotel_name;
                    if (str_two_inch_print.equals("1")) {
                        totSpc_hotel_name = 30 - lengt_hotel;
                    } else {
                        totSpc_hotel_name = 48 - lengt_hotel;
                    }

                    String two_half_spc_hotel = "";

                    for (int d = 0; d < (totSpc_hotel_name / 2); d++) {
                        two_half_spc_hotel = two_half_spc_hotel + " ";
                    }
                    BILL = BILL + two_half_spc_hotel + hotel_name + two_half_spc_hotel + "\n";

                    int totSpc_add;
                    if (str_two_inch_print.equals("1")) {
                        totSpc_add = 30 - lengt_add_one;
                    } else {
                        totSpc_add = 48 - lengt_add_one;
                    }


                    String two_half_spc_add = "";

                    for (int d = 0; d < (totSpc_add / 2); d++) {
                        two_half_spc_add = two_half_spc_add + " ";
                    }
                    BILL = BILL + two_half_spc_add + address_one + two_half_spc_add + "\n";


                    int totSpc_add_two;
                    if (str_two_inch_print.equals("1")) {
                        totSpc_add_two = 30 - lengt_add_two;
                    } else {
                        totSpc_add_two = 48 - lengt_add_two;
                    }

                    String two_half_spc_add_two = "";

                    for (int d = 0; d < (totSpc_add_two / 2); d++) {
                        two_half_spc_add_two = two_half_spc_add_two + " ";
                    }
                    BILL = BILL + two_half_spc_add_two + address_two + two_half_spc_add_two + "\n";



                    Log.d("billl", BILL);

                    // date_time is split on commas into positional fields: [0] bill number, [1]
                    // date, [2] time, and [4] customer name or "cusNA". [4] is read only when
                    // customer-name printing is "1".
                    String data[] = date_time.split(",");
                    int lengt_bill_no_data = data[0].length();

                    // For example, outlet "Main" gives 4 + 22 = 26, so 48 - 26 = 22 spaces. The 22
                    // fixed columns are "Bill No.", the 6-column bill number and "Outlet: ", which
                    // fills 48 exactly.
                    int lengt_outlet = outlet_name.length() + 22;

                    int totSpc_outlet;
                    if (str_two_inch_print.equals("1")) {
                        totSpc_outlet = 40 - lengt_outlet;
                    } else {
                        totSpc_outlet = 48 - lengt_outlet;
                    }
                    String spc_outlet = "";

                    for (int d = 0; d < totSpc_outlet; d++) {
                        spc_outlet = spc_outlet + " ";
                    }


                    // Pads the bill number to six columns. For example, "123" gets 3 spaces; a
                    // number longer than six gets none.
                    int totSpc_bill_no = 6 - lengt_bill_no_data;
                    String spc_bill_no = "";

                    for (int d = 0; d < totSpc_bill_no; d++) {
                        spc_bill_no = spc_bill_no + " ";
                    }

                    if (str_two_inch_print.equals("1")) {
                        BILL = BILL + "Bill No." + data[0] + spc_bill_no + spc_outlet  + "\n";
                    } else {
                        BILL = BILL + "Bill No." + data[0] + spc_bill_no + spc_outlet + "Outlet: "+ outlet_name + "\n";
                        str_msg_outlet = outlet_name;
                    }


                    String display_nm = splash.loginPreferences.getString("display_nm", "");
                    int lengt_disp = 0;
                    // 28 fixed columns are reserved for the date and time. For example, a
                    // 6-character name gives (48 - 34) / 2 = 7 spaces, used twice.
                    lengt_disp = display_nm.length() + 28;

                    int totSpc_disp;
                    if (str_two_inch_print.equals("1")) {
                        totSpc_disp = 30 - lengt_disp;
                    } else {
                        totSpc_disp = 48 - lengt_disp;
                    }
                    String spc_datetime = "";

                    for (int d = 0; d < (totSpc_disp / 2); d++) {
                        spc_datetime = spc_datetime + " ";
                    }


                    if (str_two_inch_print.equals("1")) {
                        BILL = BILL + "Date:" + data[1] + spc_datetime + " " + data[2] + spc_datetime  + "\n";
                        if (str_customer_name_on_bill_print.equals("1") && !data[4].equals("cusNA")) {
                            BILL = BILL + data[4] + "\n";
                        }
                        BILL = BILL + "------------------------------";
                        BILL = BILL + "\n";
                    } else {
                        BILL = BILL + "Date:" + data[1] + spc_datetime + " " + data[2] + spc_datetime + display_nm +"\n";
                        if (str_customer_name_on_bill_print.equals("1") && !data[4].equals("cusNA")) {
                            BILL = BILL + data[4] + "\n";
                        }
                        BILL = BILL + "------------------------------------------------";
                        BILL = BILL + "\n";
                    }

                    if (str_two_inch_print.equals("1")) {
                        BILL = BILL + String.format("%1$-7s %2$11s %3$8s", "Item", "Qty", "Total");
                        BILL = BILL + "\n";
                        BILL = BILL + "-------------------------------";
                    } else {
                        // Header columns: item left-aligned in 17, then quantity, rate and total
                        // right-aligned. The narrow layout drops the rate column.
                        BILL = BILL + String.format("%1$-17s %2$11s %3$8s %4$6s", "Item", "Qty", "Rate", "Total");
                        BILL = BILL + "\n";
                        BILL = BILL + "------------------------------------------------";
                    }
                    list_for_data_save = new ArrayList();

                    // Item rows come from the local cart_tbl table, not directly from the dishes
                    // array in the response.
                    String selectQuery = "SELECT  * FROM cart_tbl";
                    SQLiteDatabase db1 = db.getWritableDatabase();
                    Cursor c1 = db1.rawQuery(selectQuery, null);
                    c1.getCount();

                    Log.d("cur_count", c1.getCount() + "");

                    // The cursor starts before the first row, so count calls to moveToNext visit
                    // each row once.
                    for (int i = 0; i < c1.getCount(); i++) {
                        c1.moveToNext();

                        int dish_id = c1.getInt(c1.getColumnIndex("dish_id"));
                        Log.d("innnnnnnnn", "aa" + dish_id);
                        String dish_nm = c1.getString(c1.getColumnIndex("dish_nm"));
                        c1.getString(c1.getColumnIndex("dish_code"));

                        String dish_price = c1.getString(c1.getColumnIndex("dish_price"));
                        String dish_qty = c1.getString(c1.getColumnIndex("dish_qty"));

                        // For example, price "45.5" and quantity "2" print "91.00". A non-numeric
                        // price or quantity throws, and the catch-all stops the print.
                        String total_dish_amt = String.format("%.2f", (Float.parseFloat(dish_price) * Float.parseFloat(dish_qty)));
                        int len = dish_nm.length();

                        Log.d("lenthh", "" + len);

                        // Names shorter than 23 are space-padded to the name column. Longer names
                        // are cut at 23 (17 on narrow paper), and the rest goes on its own line.
                        if (len < 23) {
                            int spc;

                            if (str_two_inch_print.equals("1")) {
                                spc = 17 - len;
                            } else {
                                spc = 23 - len;
                            }

                            String space = "";

                            for (int d = 0; d < spc; d++) {
                                space = space + " ";
                            }
                            if (str_two_inch_print.equals("1")) {
                                BILL = BILL + "\n" + String.format("%1$-9s %2$3s %3$8s", dish_nm + space, dish_qty, total_dish_amt);

                            } else {
                                BILL = BILL + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", dish_nm + space, dish_qty, dish_price, total_dish_amt);

                            }
                        } else {
                            String substr_one;
                            String substr_two;
                            if (str_two_inch_print.equals("1")) {
                                substr_one = dish_nm.substring(0, 17);
                                substr_two = dish_nm.substring(17, len);
                            } else {
                                substr_one = dish_nm.substring(0, 23);
                                substr_two = dish_nm.substring(23, len);
                            }
                            if (str_two_inch_print.equals("1")) {
                                BILL = BILL + "\n" + String.format("%1$-12s %2$3s %3$8s", substr_one, dish_qty, total_dish_amt);
                                BILL = BILL + "\n" + substr_two;
                            } else {
                                BILL = BILL + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", substr_one, dish_qty, dish_price, total_dish_amt);
                                BILL = BILL + "\n" + substr_two;

                            }
                        }
                    }
                    if (str_two_inch_print.equals("1")) {
                        BILL = BILL + "\n------------------------------\n";
                    } else {
                        BILL = BILL + "\n------------------------------------------------\n";
                    }

                    // Compared as text, so only an amount of exactly "0.00" hides this section.
                    if(!Extra_Charges_amount.equals("0.00")) {

                        BILL = BILL + "Extra Charges :";

                        // Loops over the names list and takes the amount at the same index. Both
                        // lists must have the same length.
                        for (int p = 0; p < list_extra_charges_names.size(); p++) {
                            int len = list_extra_charges_names.get(p).toString().length();
                            if (len < 23) {
                                int spc;

                                if (str_two_inch_print.equals("1")) {
                                    spc = 17 - len;
                                } else {
                                    spc = 23 - len;
                                }

                                String space = "";

                                for (int d = 0; d < spc; d++) {
                                    space = space + " ";
                                }

                                if (str_two_inch_print.equals("1")) {
                                    BILL = BILL + "\n" + String.format("%1$-8s %2$3s %3$1s %4$4s", list_extra_charges_names.get(p) + space, "", "", getList_extra_charges_amounts.get(p) + "\n");
                                } else {
                                    BILL = BILL + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", list_extra_charges_names.get(p) + space, "", "", getList_extra_charges_amounts.get(p) + "\n");
                                }
                            } else {
                                String substr_one;
                                String substr_two;
                                String s = list_extra_charges_names.get(p).toString();

                                if (str_two_inch_print.equals("1")) {
                                    substr_one = list_extra_charges_names.get(p).toString().substring(0, 17);
                                    substr_two = s.substring(17, len);
                                } else {
                                    substr_one = list_extra_charges_names.get(p).toString().substring(0, 23);
                                    substr_two = s.substring(23, len);
                                }
                                BILL = BILL + "\n" + String.format("%1$-12s %2$3s %3$8s %4$8s", substr_one, "", "", getList_extra_charges_amounts.get(p));
                                BILL = BILL + "\n" + substr_two;
                            }
                        }

                    }

                    if (str_two_inch_print.equals("1")) {
                        // The totals block is right-shifted by 19 spaces on 48-column paper and
                        // left-aligned on narrow paper.
                        BILL = BILL + "Subtotal:           " + Sub_total + "\n";
                    } else {
                        BILL = BILL + "                   Subtotal:            " + Sub_total + "\n";
                    }
                    if (str_two_inch_print.equals("1")) {
                        if(!Extra_Charges_amount.equals("0.00")) {
                            BILL = BILL + "Extra Charges:       " + Extra_Charges_amount + "\n";
                        }
                    } else {
                        if(!Extra_Charges_amount.equals("0.00")) {
                            BILL = BILL + "                   Extra Charges:       " + Extra_Charges_amount + "\n";
                        }
                    }
                    if (str_two_inch_print.equals("1")) {
                        if(!Discount_amount.equals("0.00")) {
                            BILL = BILL + "Discount:            " + Discount_amount + "\n";
                        }
                    } else {
                        if(!Discount_amount.equals("0.00")) {
                            BILL = BILL + "                   Discount:            " + Discount_amount + "\n";
                        }
                    }
                    if (str_two_inch_print.equals("1")) {
                        // Taxable amount is printed only when its text differs from the bill
                        // total.
                        if(!Bill_Amount.equals(Taxable_Amount)) {
                            BILL = BILL + "Taxable Amount:      " + Taxable_Amount + "\n";
                        }
                    } else {
                        if(!Bill_Amount.equals(Taxable_Amount)) {
                            BILL = BILL + "                   Taxable Amount:      " + Taxable_Amount + "\n";
                        }
                    }
                    // Narrow paper omits a "0.00" tax line. Wide paper always prints it.
                    if (str_two_inch_print.equals("1")) {
                        if(!Tax_Amount.equals("0.00")) {
                            BILL = BILL + "Tax:                 " + Tax_Amount + "\n";
                        }
                        BILL = BILL + "TOTAL :              " + Bill_Amount + "\n";
                        BILL = BILL + "------------------------------\n";
                    } else {
                        BILL = BILL + "                   Tax:                 " + Tax_Amount + "\n";
                        BILL = BILL + "                   TOTAL :              " + Bill_Amount + "\n";
                        BILL = BILL + "------------------------------------------------\n";
                    }
                    BILL = BILL + "\n";
                    // Joins the sections without cut marks. The cancelled block below rebuilds
                    // this with cut marks when it runs.
                    PRINT_DATA = BILL + KOT + CANCELLED;
                }
                if(str_cancelled_dish_print.equals("1"))
                {
                    CANCELLED = "";

                    String selectQuery = "SELECT  * FROM cart_item_removed_tbl";
                    SQLiteDatabase db1 = db.getWritableDatabase();
                    Cursor c1 = db1.rawQuery(selectQuery, null);
                    // The count decides whether a cancelled section is printed at all.
                    int cancelled_count = c1.getCount();

                    if(cancelled_count!=0) {
                        CANCELLED = CANCELLED + "           **** CANCELLED DISHES ****           " + "\n";

                        String data[] = date_time.split(",");

                        int lengt_outlet = outlet_name.length() + 22;

                        // The cancelled section always uses 48-column spacing, whatever the
                        // paper-width setting.
                        int totSpc_outlet = 48 - lengt_outlet;
                        String spc_outlet = "";

                        for (int d = 0; d < totSpc_outlet; d++) {
                            spc_outlet = spc_outlet + " ";
                        }


                        int totSpc_bill_no = 6 - data[0].length();
                        String spc_bill_no = "";

                        for (int d = 0; d < totSpc_bill_no; d++) {
                            spc_bill_no = spc_bill_no + " ";
                        }

                        CANCELLED = CANCELLED + "Bill No." + data[0] + spc_bill_no + spc_outlet + "Outlet: " + outlet_name + "\n";

                        String display_nm = splash.loginPreferences.getString("display_nm", "");
                        int lengt_disp = display_nm.length() + 28;

                        int totSpc_disp = 48 - lengt_disp;
                        String spc_datetime = "";

                        for (int d = 0; d < (totSpc_disp / 2); d++) {
                            spc_datetime = spc_datetime + " ";
                        }

                        CANCELLED = CANCELLED + "Date:" + data[1] + spc_datetime + "Time:" + data[2] + spc_datetime + display_nm + "\n";
                        CANCELLED = CANCELLED + "------------------------------------------------" + "\n";

                        for (int i = 0; i < c1.getCount(); i++) {
                            c1.moveToNext();

                            c1.getInt(c1.getColumnIndex("dish_id"));
                            String dish_nm = c1.getString(c1.getColumnIndex("dish_nm"));
                            c1.getString(c1.getColumnIndex("dish_code"));

                            String dish_price = c1.getString(c1.getColumnIndex("dish_price"));
                            String dish_qty = c1.getString(c1.getColumnIndex("dish_qty"));

                            String.format("%.2f", (Float.parseFloat(dish_price) * Float.parseFloat(dish_qty)));
                            int len = dish_nm.length();

                            // Names up to 23 characters fit on one line. Longer names continue on
                            // a second line indented six spaces.
                            if (len <= 23) {
                                int spc = 23 - len;
                                String space = "";
                                for (int d = 0; d < spc; d++) {
                                    space = space + " ";
                                }
                                // Quantity is right-aligned in three columns, then the name
                                // follows after two spaces.
                                CANCELLED = CANCELLED + "\n" + String.format("%1$3s %2$9s", dish_qty, "  " + dish_nm + space);

                            } else {
                                String substr_one = dish_nm.substring(0, 23);
                                String substr_two = dish_nm.substring(23, len);

                                CANCELLED = CANCELLED + "\n" + String.format("%1$3s %2$9s", dish_qty, "  " + substr_one);
                                CANCELLED = CANCELLED + "\n" + "      " + substr_two;
                            }

                        }
                        CANCELLED = CANCELLED + "\n" + "------------------------------------------------" + "\n";
                    }

                    Log.d("CANCELLED","\n"+CANCELLED);

                    // ESC/POS paper cut command
                    String END_OF_TICKET = new String(new byte[] { 0x1D, 0x56, 0x31, 0x00 });
                    // A cut command is added only to non-empty sections, so each printed section
                    // ends on its own ticket.
                    if(!CANCELLED.equals(""))
                    {
                        CANCELLED = CANCELLED + "\n" +"\n" +"\n" +END_OF_TICKET;
                    }
                    if(!KOT.equals("")){
                        KOT = KOT + "\n" +"\n" +"\n" +END_OF_TICKET;
                    }
                    if(!BILL.equals(""))
                    {
                        BILL = BILL + "\n" +"\n" +"\n" +END_OF_TICKET;
                    }

                    PRINT_DATA = BILL + KOT +CANCELLED;

                    Log.d("dataaa_with_cancel","\n"+PRINT_DATA);
                    c1.close();
                }
                // Three blank lines always end the data, whether or not the cancelled section ran.
                PRINT_DATA = PRINT_DATA + "\n" +"\n" +"\n";

                Log.d("dataaa_print","\n"+PRINT_DATA);
                // If any print flag is on, device selection starts, which leads to connect and
                // print. Otherwise the screen goes home.
                if (str_print_flag.equals("1") || str_kot_print.equals("1") || str_cancelled_dish_print.equals("1")) {
                    Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_SHORT).show();
                    btn_scan.performClick();
                } else {
                    Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                    Intent i2 = new Intent(getApplicationContext(), home.class);
                    i2.putExtra("frg_flag", "No");
                    startActivity(i2);
                    finish();
                }
                Log.d("str_cust_sms",str_cust_sms);
            }

        } //try ends here
        catch (Exception e) {
        }
    }



    /**
     * Empty, so the back button does nothing. The user leaves through the close button or after a
     * save.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Posts the settlement of an existing bill. onPostExecute reads the "success" value that
     * doInBackground stores.
     */
    public class PostDataTOServer_settlement extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(settle.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();

            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("Billid", Billid);
            postDataParams.put("Paymodeid", Paymodeid);
            postDataParams.put("OutstandingAmount", OutstandingAmount);
            postDataParams.put("ReceivedAmount", ReceivedAmount);
            postDataParams.put("BalanceAmount", BalanceAmount);
            postDataParams.put("ReturnAmount", ReturnAmount);
            postDataParams.put("CustName", CustName);
            postDataParams.put("Mobile", Mobile);
            postDataParams.put("reference_id", reference_id);
            postDataParams.put("Note", str_Note);


            // ServerData posts the parameters and returns the body as text. It is URL-decoded
            // before JSON parsing.
            response = service.ServerData(path10, postDataParams);

            try {
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                // If the body is not JSON, the exception is printed and success keeps its earlier
                // value.
                success = json.getInt("success");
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
            pDialog3.dismiss();
            // BalanceAmount was captured when Save was tapped. Zero means the bill is now fully
            // paid.
            float bal_flg = Float.parseFloat(BalanceAmount);

            Log.d("bal_settl", "" + bal_flg);
            // Any other value only dismisses the dialog, which leaves the user on this screen to
            // retry.
            if (success == 1) {

                if (bal_flg == 0) {
                    // A fully paid bill clears the local cart, extra charges and removed dishes
                    // before its details are fetched for printing.
                    db.deleteAll();
                    db.delete_All_extra_charge();
                    db.deleteAll_removed();

                    flag_print_from = "settlement";
                    // Resets the saved discount, so the next bill starts without one.
                    splash.loginPrefsEditor.putFloat("discount", 0);
                    splash.loginPrefsEditor.commit();

                    Toast.makeText(getApplicationContext(), "Settlement Saved Successfully", Toast.LENGTH_LONG).show();

                    if (str_print_flag.equals("1") || str_kot_print.equals("1") || str_cancelled_dish_print.equals("1")) {
                        // Printing fetches the bill from the server, and
                        // ListDrwaer_for_bill_details builds the text and then starts device
                        // selection.
                        get_bill_details(Billid);
                    } else {
                    Intent it = new Intent(getApplicationContext(), home.class);
                    it.putExtra("frg_flag", "No");
                    startActivity(it);
                    finish();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Settlement Saved Successfully", Toast.LENGTH_LONG).show();

                    Intent it = new Intent(getApplicationContext(), home.class);
                    it.putExtra("frg_flag", "No");
                    startActivity(it);
                    finish();
                }

            }
        }

    }


    /**
     * Creates the bill and its settlement in one post, then chains PostDataTOServer_dishes. Its
     * dialog stays open until the dishes post finishes.
     */
    public class PostDataTOServer_settlement_with_bill extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(settle.this);
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();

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
            // Posted as a float string, for example "0.4".
            postDataParams.put("round_off", round_off + "");

            postDataParams.put("Paymodeid", Paymodeid);
            postDataParams.put("OutstandingAmount", OutstandingAmount);
            postDataParams.put("ReceivedAmount", ReceivedAmount);
            postDataParams.put("BalanceAmount", BalanceAmount);
            postDataParams.put("ReturnAmount", ReturnAmount);
            postDataParams.put("CustName", CustName);
            postDataParams.put("Mobile", Mobile);
            postDataParams.put("reference_id", reference_id);
            postDataParams.put("Note", str_Note);
            postDataParams.put("per_day_billing", str_per_day_billing);

            response = service.ServerData(path11, postDataParams);

            success2 = 0;
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                // A response without "ans" throws JSONException, and success2 stays 0.
                billno_and_datetime = json2.get("ans").toString();
                success2 = 1;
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

            if (success2 == 1) {
                // On success, the local print data is prepared before the dishes are posted.
                db.getAllNotes_and_print();

                service = new HTTPURLConnection();

                new PostDataTOServer_dishes().execute();
            } else {
                // On failure, the dialog is dismissed here, because no dishes post will dismiss
                // it.
                pDialog4.dismiss();
                Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * Posts rc_dishe for the new bill, then decides between printing and going home.
     */
    public class PostDataTOServer_dishes extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {

            Log.d("aaaaaaadddd", rc_dishe.toString());

            postDataParams = new HashMap<String, String>();

            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("dishes_data", rc_dishe.toString());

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
            // Dismisses the dialog opened by the with-bill task, only if it is still showing.
            if(pDialog4.isShowing()) {
                pDialog4.dismiss();
            }
            // Normalises the balance for a string test. For example, "0.00" becomes 0.0f and then
            // "0.0".
            String bal_flg_str = Float.toString(Float.parseFloat(BalanceAmount));
            Log.d("bal_flag", "" + bal_flg_str);
            if (success3 == 1) {

            // A fully paid new bill goes to device selection when any print flag is on. A partly
            // paid bill goes straight home.
            if (bal_flg_str.equals("0.0")) {
                Log.d("YES", str_print_flag);
                if(str_print_flag.equals("1") || str_kot_print.equals("1") || str_cancelled_dish_print.equals("1")) {

                    Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                    btn_scan.performClick();
                }
                else
                {
                    Log.d("YES", "NO");
                    Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                    Intent i2 = new Intent(getApplicationContext(), home.class);
                    i2.putExtra("frg_flag", "No");
                    startActivity(i2);
                    finish();
                }

            } else {
                Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();

                Intent i2 = new Intent(getApplicationContext(), home.class);
                i2.putExtra("frg_flag", "No");
                startActivity(i2);
                finish();
            }

        }
            else
            {
                // A failed dishes post only shows a toast and leaves the screen open.
                Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_LONG).show();

            }
    }

    }


}
