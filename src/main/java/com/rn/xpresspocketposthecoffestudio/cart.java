/*
 * Shows the current order as a cart, lets the user change its discount and extra charges, saves
 * the bill and its dishes to a server, and can print the bill on a Bluetooth printer. onCreate
 * binds the views and buttons and loads the local cart data through DatabaseHelper. When the cart
 * has items, it also fetches per-user settings whose flags decide which options and printing steps
 * appear. Saving runs as a chain: a button copies the on-screen totals into fields,
 * PostDataTOServer_bill posts them, and after a parsed reply PostDataTOServer_dishes posts the
 * dish list. When the server confirms the dishes and a print flag is set, control passes through
 * btn_scan, the device picker, the connect thread in run() and mHandler to btn_print, which writes
 * the receipt and returns home. The discount lives in the shared preference "discount", and
 * changing it restarts the activity so onCreate reads it again.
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
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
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
 * Implements Runnable so that an instance can be handed to a Thread in onActivityResult; run()
 * then opens the printer connection off the main thread.
 */
public class cart extends AppCompatActivity implements Runnable {

    /**
     * Log tag used by the Bluetooth pairing and socket messages.
     */
    protected static final String TAG = "TAG";
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * the device picker result apart from the Bluetooth enable prompt.
     */
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    private NotesAdapter mAdapter;
    ListView list_cart, list_extra_ch;
    TableLayout tbl_extra_charges_disp;
    Button btn_settle, btn_bill, btn_print, btn_quick_pay, btn_scan, btn_go_home, btn_more;
    /**
     * Static and shared with other classes; PostDataTOServer_dishes sends its toString() form as
     * the dishes_data parameter, so it must be filled before that task runs.
     */
    static List list_for_dishesh = new ArrayList();
    FrameLayout lay_main;
    ScrollView scroll_view, main_scroll;
    Toolbar toolbar;
    /**
     * Static so other classes can write the totals into them; the save buttons read the displayed
     * text back as the amounts sent to the server, so these views are the source of the bill
     * figures.
     */
    static TextView txt_tax, txt_bill_amount, txt_remove_discount, txt_total, txt_taxable_amount, txt_extra_charges, txt_discount, txt_before_round;
    TextView txt_add_item;
    BluetoothAdapter mBluetoothAdapter;
    private BluetoothSocket mBluetoothSocket;
    BluetoothDevice mBluetoothDevice;
    RecyclerView recycler_view;
    AlertDialog discount_dailog;
    private DatabaseHelper db;
    private List<Note> notesList = new ArrayList<>();
    /**
     * lay_items is checked in onCreate: with no child views the cart is treated as empty.
     */
    static LinearLayout lay_bottom_buttons, lay_items, lay_empty_cart, lay_content;
    private JSONObject json;
    private JSONObject json2, json3;
    /**
     * HTTP helper used by all three post tasks; each save path assigns a new one before executing
     * a task, and PostDataTOServer_save_table relies on it already being set.
     */
    private HTTPURLConnection service;
    private String jsonResultmed = "";
    private String str_rc_merc_id = "";
    private String jsonResult_for_updt = "";
    /**
     * Built once when the activity object is created, from splash.ip_address as it is at that
     * moment; a later change of the address is not seen by this instance.
     */
    private String path10 = "http://" + splash.ip_address + "/save_table.php";
    private String path12 = "http://" + splash.ip_address + "/save_cart_dishes.php";
    private String path11 = "http://" + splash.ip_address + "/save_bill.php";

    String Percentage = "", TaxGroupID = "";
    String jsonResult5 = "";
    String outlet_id = "", amount = "", pl_id = "";
    /**
     * Result flags of the three server tasks. success2 starts at 1, but PostDataTOServer_bill
     * resets it to 0 before parsing, so only a parsed reply with an "ans" key leaves it at 1.
     * success3 is only assigned when a dishes reply parses, so a failed parse keeps whatever value
     * it held before.
     */
    int success = 0, success2 = 1, success3 = 0;
    ProgressDialog pDialog2, pDialog3, pDialog6;
    /**
     * Service UUID used to open the RFCOMM socket to the chosen printer in run().
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    static EditText et_note;

    /**
     * Difference between the rounded bill amount and the amount before rounding, recomputed by
     * each save button; for example, a bill of 100.00 and 99.60 before rounding give about 0.40,
     * which is sent as "round_off".
     */
    float round_off = 0;
    /**
     * Settings flags filled by ListDrwaer_for_setting_list from the server; "1" means enabled, and
     * they stay empty when the settings call fails or is not made.
     */
    String str_per_day_billing = "", str_settlementmodify_flag = "",
            str_billmodify_flag = "", str_billreprint_flag = "";
    String str_extracharges_flag = "";
    String str_discount_flag = "";
    String str_btn_flag = "";
    static String BILL = "";
    String Value = "";
    String SettingName = "";
    String Settingid = "";
    /**
     * Static print flags read in PostDataTOServer_dishes: if either is "1", a successful save goes
     * on to the Bluetooth printing path.
     */
    static String str_print_flag = "";
    static String str_kot_print = "";
    /**
     * Set from the "ans" value of the save_bill reply; static so other classes can read the bill
     * number and time after the save.
     */
    static String billno_and_datetime = "";
    String str_flag_settlment = "";
    String str_note = "";
    /**
     * Last discount accepted in the discount dialog; the value that survives a restart is the
     * "discount" preference, not this field.
     */
    static float discount;
    String status_id = "";
    String str_tax_amouts = "";
    String str_extra_charges_array = "";
    /**
     * Values captured by the save buttons and read by PostDataTOServer_bill on its background
     * thread, so they must be set before execute() is called.
     */
    String login_id = "", hotel_id = "";
    String str_tax_ids = "";
    String str_extra_charges_ids = "";
    String str_sub_total = "";
    String str_extra_charges = "";
    String str_discount = "";
    String str_taxable_amount = "";
    String str_tax = "";
    String str_bill_amount = "";

    /**
     * Created on the main thread, so handleMessage runs there. run() posts to it after every
     * connect attempt, but only a connected socket triggers the print click, so a message after a
     * failed attempt does nothing.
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
     * Wires all views and listeners, loads the cart from the local database, shows the stored
     * discount and chooses between the empty-cart and filled-cart layouts; the settings request is
     * sent only for a filled cart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.close);
        setSupportActionBar(toolbar);
        // The close icon asks for confirmation before discarding the order, the same as the back
        // key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_delete();
            }
        });
        main_scroll = findViewById(R.id.main_scroll);
        scroll_view = findViewById(R.id.scroll_view);
        et_note = findViewById(R.id.et_note);
        lay_main = findViewById(R.id.lay_main);
        lay_items = findViewById(R.id.lay_items);
        lay_empty_cart = findViewById(R.id.lay_empty_cart);
        lay_bottom_buttons = findViewById(R.id.lay_bottom_buttons);
        lay_content = findViewById(R.id.lay_content);
        recycler_view = this.findViewById(R.id.recycler_view);
        list_extra_ch = this.findViewById(R.id.list_extra_ch);
        db = new DatabaseHelper(this);

        txt_tax = this.findViewById(R.id.txt_tax);
        txt_bill_amount = this.findViewById(R.id.txt_bill_amount);
        txt_total = this.findViewById(R.id.txt_total);
        txt_add_item = this.findViewById(R.id.txt_add_item);
        txt_taxable_amount = this.findViewById(R.id.txt_taxable_amount);
        txt_extra_charges = this.findViewById(R.id.txt_extra_charges);
        txt_discount = this.findViewById(R.id.txt_discount);
        txt_remove_discount = this.findViewById(R.id.txt_remove_discount);
        txt_before_round = this.findViewById(R.id.txt_before_round);
        btn_quick_pay = this.findViewById(R.id.btn_quick_pay);
        btn_bill = this.findViewById(R.id.btn_bill);
        btn_settle = this.findViewById(R.id.btn_settle);
        btn_more = findViewById(R.id.btn_more);
        btn_print = this.findViewById(R.id.btn_print);
        btn_scan = this.findViewById(R.id.btn_scan);
        btn_go_home = findViewById(R.id.btn_go_home);


        txt_remove_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_remove_discount();
            }
        });

        // Returns to the menu to add items; "back_flag" tells menu_card it was opened from the
        // cart, and this activity finishes so a fresh cart is built on return.
        btn_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), menu_card.class);
                i.putExtra("back_flag", "cart");
                startActivity(i);
                finish();
            }
        });


        // First step of printing: checks for an adapter, asks to turn Bluetooth on when it is off,
        // and otherwise opens DeviceListActivity; both results come back through onActivityResult.
        btn_scan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View mView) {
                mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // getDefaultAdapter returns null on a device without Bluetooth.
                if (mBluetoothAdapter == null) {
                    Toast.makeText(cart.this, "Not Found", Toast.LENGTH_SHORT).show();
                } else {
                    if (!mBluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    } else {
                        ListPairedDevices();
                        Intent connectIntent = new Intent(cart.this, DeviceListActivity.class);
                        startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                    }
                }
            }
        });


        // Last step of printing, clicked by mHandler once a connection is made; the writes run on
        // their own thread because socket I/O blocks.
        btn_print.setOnClickListener(new View.OnClickListener() {
            public void onClick(View mView) {
                new Thread() {

                    public void run() {
                        try {
                            OutputStream mOutputStream = mBluetoothSocket.getOutputStream();
                            // Sends the prepared receipt text, then a fixed sequence of single
                            // bytes built by intToByteArray, each being the low byte of the given
                            // int.
                            mOutputStream.write(DatabaseHelper.PRINT_DATA.getBytes());
                            mOutputStream.write(intToByteArray(29));
                            mOutputStream.write(intToByteArray(104));
                            mOutputStream.write(intToByteArray(162));
                            mOutputStream.write(intToByteArray(29));
                            mOutputStream.write(intToByteArray(119));
                            mOutputStream.write(intToByteArray(2));
                            // Reached only when all writes succeed; on any exception, including a
                            // missing socket, the error is only logged and the activity stays
                            // open.
                            Intent i = new Intent(getApplicationContext(), home.class);
                            i.putExtra("frg_flag", "no");
                            startActivity(i);
                            finish();

                        } catch (Exception e) {
                            Log.e("MainActivity", "Exe ", e);
                        }
                    }

                }.start();
            }
        });


        // Shows a bottom sheet built from a Snackbar with a custom view; the discount and
        // extra-charge entries appear only when their settings flags are "1".
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
                Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();
                View snackView = getLayoutInflater().inflate(R.layout.activity_snack_bar_custom_view, null);
                layout.setBackgroundColor(Color.WHITE);
                LinearLayout lay_extra_charges = snackView.findViewById(R.id.lay_extra_charges);

                LinearLayout lay_discount = snackView.findViewById(R.id.lay_discount);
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


                lay_extra_charges.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getApplicationContext(), extra_charges.class);
                        i.putExtra("back_flag", "cart");
                        startActivity(i);
                        finish();
                    }
                });
                lay_discount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking lay_main first dismisses the Snackbar and hides the overlay,
                        // then the discount dialog opens.
                        lay_main.performClick();
                        alert_discount();
                    }
                });
                // Index 0 places the custom view before the Snackbar's own views.
                layout.addView(snackView, 0);
                // lay_main works as a full-screen catcher: the Snackbar is indefinite, so a tap
                // outside it hits lay_main, which closes the sheet.
                lay_main.setVisibility(View.VISIBLE);
                lay_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        snackbar.dismiss();
                        lay_main.setVisibility(View.GONE);
                    }
                });
                snackbar.show();
            }
        });

        txt_add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), menu_card.class);
                i.putExtra("back_flag", "cart");
                startActivity(i);
                finish();
            }
        });

        db.getAllNotes_and_save_to_server();

        // Quick pay copies the displayed totals, the extra-charge and tax ids and amounts, and the
        // note into fields, then starts the save chain in PostDataTOServer_bill, which reads those
        // fields on its background thread.
        btn_quick_pay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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
                status_id = "1";
                str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                str_tax_ids = home.tax_ids.toString();
                str_note = et_note.getText().toString().trim();
                // Both views must hold plain numbers; empty or non-numeric text makes
                // Float.parseFloat throw NumberFormatException before any request is sent.
                round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) - Float.parseFloat(txt_before_round.getText().toString().trim());

                str_flag_settlment = "yes";

                // "print_from" records that printing started from the cart screen, for code that
                // reads this preference later.
                splash.loginPrefsEditor.putString("print_from", "cart");
                splash.loginPrefsEditor.commit();
                service = new HTTPURLConnection();
                db = new DatabaseHelper(cart.this);
                PostDataTOServer_bill postDataTOServer = new PostDataTOServer_bill();
                postDataTOServer.execute();

            }
        });

        // Same field set-up and save chain as quick pay, including the "quick_pay" button flag, so
        // after a successful save both buttons take the same print-or-home route.
        btn_bill.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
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
                str_note = et_note.getText().toString().trim();
                status_id = "1";
                str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                str_tax_ids = home.tax_ids.toString();
                round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) - Float.parseFloat(txt_before_round.getText().toString().trim());

                str_flag_settlment = "yes";
                Log.d("str_per_day_billing", str_per_day_billing);
                service = new HTTPURLConnection();
                splash.loginPrefsEditor.putString("print_from", "cart");
                splash.loginPrefsEditor.commit();
                PostDataTOServer_bill postDataTOServer = new PostDataTOServer_bill();
                postDataTOServer.execute();
            }
        });
        // Settlement happens on another screen; the full bill amount is passed as both the bill
        // and the balance still due, with bill id "0".
        btn_settle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent settle_intent = new Intent(getApplicationContext(), settle.class);
                settle_intent.putExtra("bill_amount", txt_bill_amount.getText().toString().trim());
                settle_intent.putExtra("bal_amount", txt_bill_amount.getText().toString().trim());
                settle_intent.putExtra("bill_id", "0");
                settle_intent.putExtra("back_flag", "no");
                startActivity(settle_intent);
                finish();
            }
        });
        // notesList is bound to the RecyclerView through NotesAdapter.
        mAdapter = new NotesAdapter(this, notesList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // Loads extra charges into DatabaseHelper.list_extra_charges before the adapter below is
        // built on that list.
        db.getAll_extra_charges();
        db.getAll_local_dishes_for_cart();
        extra_ch_adapter obj = new extra_ch_adapter(DatabaseHelper.list_extra_charges, getApplicationContext());
        list_extra_ch.setAdapter(obj);
        // Shows the stored discount with two decimals, so 50 becomes "50.00"; with no stored value
        // the default 0 shows "0.00".
        String dis_amttt = String.format("%.2f", splash.loginPreferences.getFloat("discount", 0));
        txt_discount.setText(dis_amttt);


        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        // Delayed so the scroll happens after layout, when the content height is known.
        scroll_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(View.FOCUS_DOWN);
            }
        }, 500);

        // lay_items having no child views is the empty-cart test; in that case the totals and
        // buttons are hidden.
        if (lay_items.getChildCount() == 0) {
            lay_bottom_buttons.setVisibility(View.GONE);
            lay_content.setVisibility(View.GONE);
            lay_empty_cart.setVisibility(View.VISIBLE);

        } else {
            lay_bottom_buttons.setVisibility(View.VISIBLE);
            lay_content.setVisibility(View.VISIBLE);
            lay_empty_cart.setVisibility(View.GONE);
            // Settings are needed only when there is something to bill; they decide whether
            // btn_more shows and which printing route is taken.
            accessWebService_for_setting_List();
        }

    }

    /**
     * Builds a URL with the hotel and user ids from the login preferences as query parameters; the
     * task sends it as a POST with no body.
     */
    public void accessWebService_for_setting_List() {
        String loginId = splash.loginPreferences.getString("login_id", "");
        String hotelId = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_setting_values.php?hotel_id=" + hotelId + "&user_id=" + loginId;
        Log.d("getlist", path);
        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
        task.execute(new String[]{path});
    }

    //fetchAsyncTask
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(cart.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The result travels through the jsonResult5 field, not the return value. On a
                // network error it is left empty, which makes the later parse fail quietly, so the
                // flags keep their previous values.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases the connection after
                // both success and failure.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines with no separator, so line breaks in the reply are dropped; a read error
         * returns whatever was read up to that point.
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
            ListDrwaer_for_setting_list();
            pDialog6.dismiss();
        }

    }

    /**
     * Copies the settings flags from the "result" array. With several rows the loop overwrites the
     * flags each time, so the last row wins; for example, rows with discount "0" and then "1"
     * leave the discount enabled.
     */
    public void ListDrwaer_for_setting_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    str_print_flag = jsonChildNode.optString("bill_print");
                    str_discount_flag = jsonChildNode.optString("discount");
                    str_extracharges_flag = jsonChildNode.optString("extra_charges");
                    str_billreprint_flag = jsonChildNode.optString("bill_reprint");
                    str_billmodify_flag = jsonChildNode.optString("bill_modify");
                    str_settlementmodify_flag = jsonChildNode.optString("settlement_modify");
                    str_per_day_billing = jsonChildNode.optString("per_day_billing");
                    str_kot_print = jsonChildNode.optString("kot_print");
                }

                // btn_more is shown when at least one of its two options is enabled; discount "0"
                // with extra_charges "1" still shows it.
                if (str_discount_flag.equals("1") || str_extracharges_flag.equals("1")) {
                    btn_more.setVisibility(View.VISIBLE);
                } else {
                    btn_more.setVisibility(View.GONE);
                }
            }

        } catch (JSONException e) {

        }
    }

    /**
     * Dialog for entering a flat discount. It forces the keyboard open for the input field, saves
     * an accepted value and restarts the activity so onCreate shows it.
     */
    public void alert_discount() {
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.discount_pop, null);
        final Button btn_reg_cls = (Button) view.findViewById(R.id.btn_reg_cls);
        final Button btn_add_discount = (Button) view.findViewById(R.id.btn_add_discount);
        final EditText et_discount = (EditText) view.findViewById(R.id.et_discount);
        et_discount.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                discount_dailog.dismiss();
                lay_main.performClick();
            }
        });
        btn_add_discount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String bill_amttt = txt_total.getText().toString().trim();
                String dis_amttt = et_discount.getText().toString().trim();
                // Empty texts are replaced with "0" so parsing an empty field does not throw
                // before the checks below.
                dis_amttt = dis_amttt.equals("") ? "0" : dis_amttt;
                bill_amttt = bill_amttt.equals("") ? "0" : bill_amttt;
                float bill_amount = Float.parseFloat(bill_amttt);
                float dis_amount = Float.parseFloat(dis_amttt);

                // Checks run in order: empty entry, discount above the subtotal, then zero. With a
                // subtotal of 250, an entry of 300 is rejected, 0 is rejected, and 250 is accepted
                // because only a larger value fails.
                if (et_discount.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Discount Amount", Toast.LENGTH_SHORT).show();
                } else if (dis_amount > bill_amount) {
                    Toast.makeText(getApplicationContext(), "Discount Amount Should be Smaller than Subtotal", Toast.LENGTH_SHORT).show();
                } else if (dis_amount == 0) {
                    Toast.makeText(getApplicationContext(), "Unable to Add Discount", Toast.LENGTH_SHORT).show();
                } else {
                    discount = Float.parseFloat(et_discount.getText().toString().trim());
                    // Stored in preferences so it survives the restart below, where onCreate reads
                    // it back.
                    splash.loginPrefsEditor.putFloat("discount", discount);
                    splash.loginPrefsEditor.commit();
                    discount_dailog.dismiss();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    Intent cart = new Intent(getApplicationContext(), cart.class);
                    startActivity(cart);
                    finish();
                }
            }
        });
        AlertDialog.Builder alert_dialog = new AlertDialog.Builder(cart.this);
        alert_dialog.setView(view);
        alert_dialog.setCancelable(false);
        discount_dailog = alert_dialog.create();
        discount_dailog.setCanceledOnTouchOutside(false);
        discount_dailog.show();
    }

    /**
     * Cancel-order confirmation used by both the close icon and the back key. The button labelled
     * "NO" is the positive button and "YES" the negative one, so the actions follow the labels,
     * not the button slots.
     */
    public void alert_delete() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Are Sure to CANCEL this Order ?");
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                db = new DatabaseHelper(getApplicationContext());
                // Clears the local cart and extra charges and resets the discount so the next
                // order starts empty.
                db.deleteAll();
                db.delete_All_extra_charge();
                splash.loginPrefsEditor.putFloat("discount", 0);
                splash.loginPrefsEditor.commit();
                dialog.dismiss();
                // Closes any printer connection before leaving; a failure to close is only logged.
                try {
                    if (mBluetoothSocket != null) {
                        mBluetoothSocket.close();
                    }
                } catch (Exception e) {
                    Log.e("Tag", "Exe ", e);
                }
                setResult(RESULT_CANCELED);
                Intent i = new Intent(getApplicationContext(), menu_card.class);
                i.putExtra("back_flag", "home");
                startActivity(i);
                finish();
            }
        });
        builder.create().show();
    }

    /**
     * Sets the stored discount back to 0 and restarts the cart so the totals are shown without it.
     */
    public void alert_remove_discount() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Are Sure to REMOVE Discount ?");
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                splash.loginPrefsEditor.putFloat("discount", 0);
                splash.loginPrefsEditor.commit();
                dialog.dismiss();
                Intent cart = new Intent(getApplicationContext(), cart.class);
                startActivity(cart);
                finish();
            }
        });
        builder.create().show();
    }


    /**
     * Only logs the bonded devices; the choice itself is made in DeviceListActivity.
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
     * Runs on the thread started in onActivityResult. Any previous socket is closed first so that
     * only one connection stays open, and discovery is cancelled before connecting because a
     * running discovery slows a connection.
     */
    public void run() {
        try {
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);
            mBluetoothSocket = mBluetoothDevice.createRfcommSocketToServiceRecord(applicationUUID);
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothSocket.connect();
            // Wakes mHandler, which clicks btn_print because the socket is now connected.
            mHandler.sendEmptyMessage(0);
        } catch (IOException eConnectException) {
            Log.d(TAG, "CouldNotConnectToSocket", eConnectException);
            // After a failed connect the handler finds no connected socket and does nothing; the
            // user is sent to the home screen instead.
            mHandler.sendEmptyMessage(0);
            Intent i = new Intent(getApplicationContext(), home.class);
            i.putExtra("frg_flag", "no");
            startActivity(i);
            if (mBluetoothSocket != null) closeSocket(mBluetoothSocket);

        }
    }

    /**
     * Close errors are logged and swallowed so callers can carry on.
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
     * Returns only the lowest byte of value. The int is written big-endian into 4 bytes and b[3]
     * is the last one, so 162 gives 00 00 00 A2 and returns (byte) 0xA2, which is -94 as a signed
     * byte; values above 255 lose their higher bytes. The loop only prints each byte in hex.
     */
    public static byte intToByteArray(int value) {
        byte[] b = ByteBuffer.allocate(4).putInt(value).array();
        for (int k = 0; k < b.length; k++) {
            System.out.println("Robin  [" + k + "] = " + "0x" + UnicodeFormatter.byteToHex(b[k]));
        }
        return b[3];
    }

    /**
     * Returns all 4 bytes big-endian, so 1 gives {0, 0, 0, 1}; flip changes only the buffer
     * position and limit, not the backing array that is returned.
     */
    public byte[] sel(int val) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.putInt(val);
        buffer.flip();
        return buffer.array();
    }

    /**
     * Closes the printer socket when the activity is destroyed so the connection is not left open.
     */
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mBluetoothSocket != null) {
                mBluetoothSocket.close();
            }
        } catch (Exception e) {
            Log.e("Tag", "Exe ", e);
        }
    }

    /**
     * The back key asks whether to cancel the order instead of leaving at once.
     */
    public void onBackPressed() {
        alert_delete();
    }

    /**
     * Second half of the Bluetooth flow started by btn_scan. After Bluetooth is switched on, the
     * device list opens. After a device is chosen, its address, passed back as "DeviceAddress", is
     * resolved and this activity's run() starts on a new thread.
     */
    public void onActivityResult(int mRequestCode, int mResultCode,
                                 Intent mDataIntent) {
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
                    Intent connectIntent = new Intent(cart.this, DeviceListActivity.class);
                    startActivityForResult(connectIntent, REQUEST_CONNECT_DEVICE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Second request of the save chain: posts list_for_dishesh to save_cart_dishes.php and, when
     * the server reports success 1, either starts printing or returns home.
     */
    public class PostDataTOServer_dishes extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            Log.d("bbbbbbbb", list_for_dishesh.toString());
            postDataParams.put("dishes_data", list_for_dishesh.toString());
            response = service.ServerData(path12, postDataParams);
            try {
                // The reply is URL-decoded before it is parsed as JSON; if parsing fails, success3
                // keeps its previous value.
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
            if (success3 == 1) {
                String print_data = DatabaseHelper.BILL;

                // Both save buttons set "quick_pay", so on success printing starts through
                // btn_scan when bill or KOT printing is enabled; without those flags the user goes
                // to the home screen.
                if (str_btn_flag.equals("quick_pay")) {
                    if (str_print_flag.equals("1") || str_kot_print.equals("1")) {
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                        btn_scan.performClick();
                    } else {
                        Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                        Intent i = new Intent(getApplicationContext(), home.class);
                        i.putExtra("frg_flag", "No");
                        startActivity(i);
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Bill Saved Successfully", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(getApplicationContext(), home.class);
                    i.putExtra("frg_flag", "No");
                    startActivity(i);
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * First request of the save chain: posts the totals and ids gathered by the button handler to
     * save_bill.php, keeps the returned bill number and time, and only then sends the dishes.
     */
    public class PostDataTOServer_bill extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(cart.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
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
            // The float is joined to a string, so 0.4 is sent as "0.4".
            postDataParams.put("round_off", round_off + "");
            postDataParams.put("status", status_id);
            postDataParams.put("Note", str_note);
            postDataParams.put("flag_settlment", str_flag_settlment);
            postDataParams.put("per_day_billing", str_per_day_billing);
            response = service.ServerData(path11, postDataParams);
            // Reset before parsing so that only a reply carrying an "ans" key counts as success.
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

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            pDialog3.dismiss();
            if (success2 == 1) {
                db.getAllNotes_and_save_to_server();
                // A new HTTPURLConnection is created for the dishes request, which runs with the
                // same hotel_id as the bill.
                service = new HTTPURLConnection();
                PostDataTOServer_dishes postDataTOServer = new PostDataTOServer_dishes();
                postDataTOServer.execute();
                // Runs right after the dishes task is started, so it does not wait for that reply.
                db.getAllNotes_and_print();
            }
        }
    }

    /**
     * Posts the outlet id, pl_id and amount to save_table.php and shows a toast with the outcome;
     * it relies on service having been set before it runs.
     */
    public class PostDataTOServer_save_table extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(cart.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("outlet_id", outlet_id);
            postDataParams.put("pl_id", pl_id);
            postDataParams.put("amount", amount);
            response = service.ServerData(path10, postDataParams);
            try {
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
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
            if (pDialog2.isShowing()) {
                pDialog2.dismiss();
            }
            if (success == 1) {
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }

}
