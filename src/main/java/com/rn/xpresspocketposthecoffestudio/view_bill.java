/*
 * Shows one bill, lets the user change it, and sends the changes back to the server. On start the
 * activity reads the bill id from shared preferences and looks at the "get_local_data" extra. When
 * the extra is "yes", it rebuilds the screen from the local DatabaseHelper tables. Otherwise it
 * clears those tables and the stored discount, downloads the bill details, and saves the dishes
 * and extra charges into the local tables before showing them. A separate settings request decides
 * whether the discount and extra-charge options are offered. Adding or removing a discount saves
 * the value in preferences and restarts the activity in local mode. Modifying the bill chains two
 * background posts: the totals are sent first, then the dish lists, and only then does the app
 * return to home.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one bill; most of its state lives in instance fields that the AsyncTask inner
 * classes write on background threads and that UI callbacks read later.
 */
public class view_bill extends AppCompatActivity {

    private JSONObject json;
    Button btn_cls, btn_go_home, btn_settle, btn_more, btn_modify_bill;
    /**
     * These view references are static, so each new instance of this activity overwrites them in
     * onCreate with its own views.
     */
    static ListView list_extra_ch;
    static TextView txt_tax, txt_bill_amount, txt_total, txt_add_item, txt_taxable_amount, txt_before_round,
            txt_extra_charges, txt_discount, txt_remove_discount;
    ListView list_dishes;
    Button btn_get_local_data;
    TextView txt_bill_no, txt_bill_date;
    ProgressDialog pDialog2, pDialog3, pDialog6;
    private HTTPURLConnection service;
    static LinearLayout lay_items, lay_content, lay_empty_cart, lay_removed_items;
    FrameLayout lay_main;
    /**
     * Scratch fields that receive each cancelled-dish row while the "dishes_cancelled" array is
     * parsed, before the row is inserted locally.
     */
    String quantity_can = "", rate_can = "", dish_alice_can = "", dish_name_can = "", Item_id_can = "";
    private DatabaseHelper db;
    /**
     * Comes from the launching intent and is only passed on unchanged to the settle screen.
     */
    String bal_amount = "";
    /**
     * The value "yes" selects the local-rebuild path in onCreate; any other value triggers a fresh
     * download of the bill.
     */
    String str_get_local = "";
    /**
     * Parsing scratch for the bill and settings responses; each settings flag field counts as
     * enabled only when it equals "1".
     */
    String quantity = "", rate = "", dish_alice = "", dish_name = "", Item_id = "",
            Bill_Amount = "", Tax_Amount = "", Taxable_Amount = "",
            Discount_amount = "", Extra_Charges_amount = "", Sub_total = "",
            Invoice_datetime = "", Invoice_No = "", jsonResult4 = "", Billid = "",
            user_id = "", Type = "", Value = "", Charge_Name = "",
            Charge_id = "", jsonResult5 = "", str_per_day_billing = "",
            str_settlementmodify_flag = "", str_billmodify_flag = "",
            str_billreprint_flag = "", str_extracharges_flag = "",
            str_discount_flag = "", str_print_flag = "", login_id = "",
            hotel_id = "", Percentage = "", TaxGroupID = "", outlet_id = "",
            amount = "", pl_id = "";
    ScrollView scroll_view;
    private JSONObject json2;
    private JSONObject json3;
    /**
     * Endpoint that receives the modified bill totals; the URL is built once from
     * splash.ip_address when the activity object is created.
     */
    private String path11 = "http://" + splash.ip_address + "/modified_bill.php";

    /**
     * Endpoint that receives the dish and cancelled-dish lists in the second step of a bill
     * modification.
     */
    private String path12 = "http://" + splash.ip_address + "/modify_dishes.php";

    /**
     * success2 is cleared and then set by the totals post, and success3 is set by the dish post;
     * each onPostExecute checks the matching flag.
     */
    int success = 0, success2 = 1, success3 = 0;
    String status_id = "";
    /**
     * Snapshot of the on-screen totals and id lists, taken when Modify is tapped and sent by
     * PostDataTOServer_bill.
     */
    String str_tax_amouts = "", str_extra_charges_array = "", str_tax_ids = "", str_extra_charges_ids = "",
            str_sub_total = "", str_extra_charges = "", str_discount = "",
            str_taxable_amount = "", str_tax = "", str_bill_amount = "";
    /**
     * Difference between the rounded bill amount and the amount before rounding; it is sent as the
     * "round_off" parameter.
     */
    float round_off = 0;
    /**
     * Kept as a field so the button listeners built inside alert_discount can dismiss the same
     * dialog.
     */
    android.support.v7.app.AlertDialog discount_dailog;
    /**
     * The last discount the user applied; it is also stored under the "discount" preference key.
     */
    static float discount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_bill);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        list_dishes = (ListView) findViewById(R.id.list_dishes);
        Intent i = getIntent();
        // The bill id comes from shared preferences rather than from the intent, so every screen
        // that opens this one must store "bill_id" there first.
        Billid = splash.loginPreferences.getString("bill_id", "");
        Log.d("billid", Billid);
        // This null-checked-free extra is compared with "yes" below and decides between the local
        // rebuild and the server download.
        str_get_local = i.getStringExtra("get_local_data");
        bal_amount = i.getStringExtra("bal_amount");
        service = new HTTPURLConnection();
        db = new DatabaseHelper(view_bill.this);
        txt_bill_no = (TextView) findViewById(R.id.txt_bill_no);
        txt_remove_discount = (TextView) findViewById(R.id.txt_remove_discount);
        lay_main = (FrameLayout) findViewById(R.id.lay_main);
        txt_bill_date = (TextView) findViewById(R.id.txt_bill_date);
        lay_items = (LinearLayout) findViewById(R.id.lay_items);
        lay_content = (LinearLayout) findViewById(R.id.lay_content);
        lay_empty_cart = (LinearLayout) findViewById(R.id.lay_empty_cart);
        lay_removed_items = (LinearLayout) findViewById(R.id.lay_removed_items);
        txt_tax = (TextView) findViewById(R.id.txt_tax);
        txt_bill_amount = (TextView) findViewById(R.id.txt_bill_amount);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_add_item = (TextView) findViewById(R.id.txt_add_item);
        txt_taxable_amount = (TextView) findViewById(R.id.txt_taxable_amount);
        txt_extra_charges = (TextView) findViewById(R.id.txt_extra_charges);
        txt_discount = (TextView) findViewById(R.id.txt_discount);
        btn_get_local_data = (Button) findViewById(R.id.btn_get_local_data);
        btn_go_home = (Button) findViewById(R.id.btn_go_home);
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_settle = (Button) findViewById(R.id.btn_settle);
        btn_modify_bill = (Button) findViewById(R.id.btn_modify_bill);
        txt_before_round = (TextView) findViewById(R.id.txt_before_round);
        list_extra_ch = (ListView) findViewById(R.id.list_extra_ch);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.arrow_back);
        setSupportActionBar(toolbar);

        // Up navigation does the same cleanup as onBackPressed: it empties the local dish and
        // extra-charge tables and commits a zero discount before finishing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                db = new DatabaseHelper(view_bill.this);
                db.deleteAll();
                db.delete_All_extra_charge();
                splash.loginPrefsEditor.putFloat("discount", 0);
                splash.loginPrefsEditor.commit();
                view_bill.this.finish();
            }
        });


        // Adding items leaves for the menu with back_flag "view_bill" and finishes this screen, so
        // coming back creates a new instance.
        txt_add_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), menu_card.class);
                i.putExtra("back_flag", "view_bill");
                startActivity(i);
                finish();
            }
        });


        db = new DatabaseHelper(view_bill.this);

        // This listener is registered but takes no action.
        btn_get_local_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Modify copies the displayed totals into the str_* fields, works out round_off, and
        // starts the two-step post; status "1" is sent as the "status" parameter.
        btn_modify_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outlet, hotel and login ids are re-read from preferences on each tap, so the
                // posted ids match the current login.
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

                // The id and amount lists are static collections held on DatabaseHelper and home;
                // their toString() form is what gets posted.
                str_extra_charges_ids = DatabaseHelper.getList_extra_charges_ids.toString();
                str_extra_charges_array = DatabaseHelper.getList_extra_charges_amounts.toString();
                str_tax_ids = home.tax_ids.toString();

                // difference between the rounded bill amount and the amount before rounding
                round_off = Float.parseFloat(txt_bill_amount.getText().toString().trim()) -
                        Float.parseFloat(txt_before_round.getText().toString().trim());


                // Round-off example: a bill amount label of 105 and a before-round label of 104.6
                // give 105f − 104.6f ≈ 0.4000015. A fresh connection helper is created before each
                // post.
                service = new HTTPURLConnection();
                new PostDataTOServer_bill().execute();
            }
        });

        // More builds an endless Snackbar that holds a custom white view with the discount and
        // extra-charge entries. It also shows lay_main as an overlay, and a tap on the overlay
        // closes the Snackbar.
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Snackbar snackbar = Snackbar.make(view, "", Snackbar.LENGTH_INDEFINITE);
                Snackbar.SnackbarLayout layout =
                        (Snackbar.SnackbarLayout) snackbar.getView();
                View snackView = getLayoutInflater().inflate(
                        R.layout.activity_snack_bar_custom_view,
                        null);

                layout.setBackgroundColor(Color.WHITE);
                final LinearLayout lay_extra_charges = (LinearLayout) snackView.findViewById(R.id.lay_extra_charges);
                final LinearLayout lay_discount = (LinearLayout) snackView.findViewById(R.id.lay_discount);

                // These flags are filled by the settings response; until it arrives they are empty
                // strings, so both entries stay hidden.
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
                        // Extra charges are edited on their own screen, which is opened with
                        // back_flag "view_bill"; this screen finishes.
                        Intent i = new Intent(getApplicationContext(), extra_charges.class);
                        i.putExtra("back_flag", "view_bill");
                        startActivity(i);
                        finish();
                    }
                });

                lay_discount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking the overlay programmatically closes the Snackbar and hides
                        // lay_main before the discount dialog opens.
                        lay_main.performClick();

                        alert_discount();
                    }
                });

                // Index 0 puts the custom view ahead of the Snackbar's own children in its layout.
                layout.addView(snackView, 0);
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

        // In local mode only the display helpers run, so the earlier local rows, cancelled rows
        // and stored discount are reused as they are.
        if (str_get_local.equals("yes")) {
            db.getAll_extra_charges_for_view();
            db.getAll_local_dishes();
            db.getAll_local_dishes_cancelled();
        } else {
            // Before a fresh download, the local dishes, extra charges and removed items are
            // cleared so rows from an earlier bill do not mix in. The zero discount written here
            // is saved by the next commit on this editor, such as the one in
            // ListDrwaer_for_bill_details.
            db.deleteAll();
            db.delete_All_extra_charge();
            splash.loginPrefsEditor.putFloat("discount", 0);
            db.deleteAll_removed();
            get_bill_details();
        }

        txt_remove_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_remove_discount();
            }
        });

        // The scroll waits 500 ms so the lists have been laid out before jumping to the bottom.
        scroll_view.postDelayed(new Runnable() {
            public void run() {
                scroll_view.fullScroll(View.FOCUS_DOWN);
            }
        }, 500);

        btn_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), menu_card.class);
                i.putExtra("back_flag", "view_bill");
                startActivity(i);
                finish();
            }
        });

        // Settle sends the displayed bill amount, the incoming balance and the bill id on to the
        // settle screen, then finishes this one.
        btn_settle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), settle.class);
                i.putExtra("bill_amount", txt_bill_amount.getText().toString().trim());
                i.putExtra("bal_amount", bal_amount);
                i.putExtra("bill_id", Billid);
                i.putExtra("back_flag", "view_bill");
                startActivity(i);
                finish();
            }
        });

        // The settings request runs in both branches; in download mode it overlaps with the
        // bill-details request.
        accessWebService_for_setting_List();

    }


    /**
     * The ids travel as query parameters, and the task then sends this URL as a POST with no body.
     */
    public void accessWebService_for_setting_List() {
        String user_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_setting_values.php?hotel_id=" + hotel_id + "&user_id=" + user_id;
        Log.d("getlist", url);
        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
        task.execute(new String[]{url});
    }

    /**
     * Downloads the settings; the body is kept in jsonResult5, and parsing happens on the UI
     * thread in onPostExecute.
     */
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(view_bill.this);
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
                // The body goes into a field rather than the return value. On a network error the
                // field becomes "", which makes the JSON parse throw later, so the flags and the
                // More button stay as they were.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally frees the connection whether or
                // not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * readLine drops line endings, so the lines are joined with no newlines; a read error
         * returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {

                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }

            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            // Parsing runs before the dialog is dismissed, so the button visibility is already
            // updated when the spinner goes away.
            ListDrwaer_for_setting_list();
            pDialog6.dismiss();
        }
    }


    /**
     * Reads the "result" array. Every element overwrites the same flag fields, so with two entries
     * the second one's values are kept. More is shown when either discount or extra_charges equals
     * "1".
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

                }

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
     * Note the button roles: the positive button is labelled NO and only dismisses. The negative
     * button, labelled YES, commits a zero discount and restarts this screen in local mode, so it
     * is rebuilt from the local tables rather than downloaded.
     */
    public void alert_remove_discount() {
        android.app.AlertDialog.Builder a_builder = new android.app.AlertDialog.Builder(view_bill.this);
        a_builder.setMessage("Are Sure to REMOVE Discount ?")
                .setPositiveButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setNegativeButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                splash.loginPrefsEditor.putFloat("discount", 0);
                splash.loginPrefsEditor.commit();
                dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), view_bill.class);
                intent.putExtra("get_local_data", "yes");
                startActivity(intent);
                finish();
            }
        });
        android.app.AlertDialog alert = a_builder.create();
        alert.show();
    }

    /**
     * Back empties the local dish and extra-charge tables and commits a zero discount; the
     * removed-items table is cleared only on the download path in onCreate.
     */
    @Override
    public void onBackPressed() {
        db = new DatabaseHelper(view_bill.this);
        db.deleteAll();
        db.delete_All_extra_charge();
        splash.loginPrefsEditor.putFloat("discount", 0);
        splash.loginPrefsEditor.commit();
        finish();
    }

    /**
     * Shows a non-cancelable discount dialog. Checks run in this order: empty input, larger than
     * the subtotal, zero. A valid amount is committed to preferences and the screen restarts in
     * local mode.
     */
    public void alert_discount() {
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.discount_pop, null);

        Button btn_reg_cls = (Button) dialoglayout.findViewById(R.id.btn_reg_cls);
        Button btn_add_discount = (Button) dialoglayout.findViewById(R.id.btn_add_discount);
        final EditText et_discount = (EditText) dialoglayout.findViewById(R.id.et_discount);
        et_discount.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is forced open here; both dialog buttons call toggleSoftInput with
        // HIDE_IMPLICIT_ONLY to close it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                discount_dailog.dismiss();

                lay_main.performClick();

            }
        });

        btn_add_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input is replaced by "0" only so parseFloat does not throw; the next check
                // still reads the raw text and rejects it.
                String str_discount_amt = et_discount.getText().toString().trim();
                if (str_discount_amt.equals("")) {
                    str_discount_amt = "0";
                }
                float discount_amt = Float.parseFloat(str_discount_amt);

                // Example: with a subtotal of 200, entering 250 gets the "Smaller than Subtotal"
                // toast, entering 0 gets "Unable to Add Discount", and entering 50 is accepted.
                String str_subtotal = txt_total.getText().toString().trim();
                if (str_subtotal.equals("")) {
                    str_subtotal = "0";
                }
                float subtotal_amt = Float.parseFloat(str_subtotal);
                if (et_discount.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Discount Amount",
                            Toast.LENGTH_SHORT).show();
                } else if (discount_amt > subtotal_amt) {
                    Toast.makeText(getApplicationContext(), "Discount Amount Should be Smaller than Subtotal",
                            Toast.LENGTH_SHORT).show();
                } else if (discount_amt == 0) {
                    Toast.makeText(getApplicationContext(), "Unable to Add Discount",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Log.d("totamt", txt_total.getText().toString().trim());

                    // The value is parsed again from the same text; an empty field cannot reach
                    // this line because of the first check.
                    discount = Float.parseFloat(et_discount.getText().toString().trim());
                    splash.loginPrefsEditor.putFloat("discount", discount);
                    splash.loginPrefsEditor.commit();
                    discount_dailog.dismiss();

                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    // Restarting in local mode rebuilds the screen from the local tables with the
                    // newly committed discount in preferences.
                    Intent intent = new Intent(getApplicationContext(), view_bill.class);
                    intent.putExtra("get_local_data", "yes");
                    startActivity(intent);
                    finish();
                }
            }
        });

        // The dialog ignores back and outside taps, so only its two buttons can close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(view_bill.this);
        builder.setView(dialoglayout);
        builder.setCancelable(false);

        discount_dailog = builder.create();
        discount_dailog.setCanceledOnTouchOutside(false);
        discount_dailog.show();
    }

    /**
     * Builds the bill-details URL from the current Billid and starts the download task.
     */
    public void get_bill_details() {

        splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_bill_details.php?bill_id=" + Billid;
        Log.d("menuurl", url);
        JsonReadTask_for_bill_details task = new JsonReadTask_for_bill_details();
        task.execute(new String[]{url});
    }

    /**
     * Downloads the full bill into jsonResult4; the response is handled by
     * ListDrwaer_for_bill_details on the UI thread.
     */
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(view_bill.this);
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
                // A failed request leaves "" in jsonResult4. Parsing "" throws JSONException,
                // which leads to the failure toast and disabled buttons.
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
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {

                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }

            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is dismissed first, then the response is parsed and written into the
            // local tables.
            pDialog2.dismiss();
            ListDrwaer_for_bill_details();
        }
    }

    /**
     * Expects a "result" array with header totals, plus "dishes", "extra_charges" and
     * "dishes_cancelled" arrays. Rows are saved to the local database, then the display helpers
     * are called. On a JSONException the user gets a toast, and Settle and Modify stay disabled
     * for this instance.
     */
    public void ListDrwaer_for_bill_details() {
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode_dishes = jsonResponse.optJSONArray("dishes");
            JSONArray jsonMainNode_extra_charges = jsonResponse.optJSONArray("extra_charges");
            JSONArray jsonMainNode_dishes_cancelled = jsonResponse.optJSONArray("dishes_cancelled");

            // When "result" is empty, the dishes, extra charges and cancelled dishes are all
            // skipped, even if they were sent.
            if (jsonMainNode.length() != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    Invoice_No = jsonChildNode.optString("Invoice_No");
                    Invoice_datetime = jsonChildNode.optString("Invoice_datetime");
                    Sub_total = jsonChildNode.optString("Sub_total");
                    Extra_Charges_amount = jsonChildNode.optString("Extra_Charges_amount");
                    Discount_amount = jsonChildNode.optString("Discount_amount");
                    Taxable_Amount = jsonChildNode.optString("Taxable_Amount");
                    Tax_Amount = jsonChildNode.optString("Tax_Amount");
                    Bill_Amount = jsonChildNode.optString("Bill_Amount");

                    // The tax and discount amounts are kept in preferences for later screens. This
                    // commit also saves the pending zero discount from onCreate.
                    splash.loginPrefsEditor.putString("Tax_Amount", Tax_Amount);
                    splash.loginPrefsEditor.putString("discount_amt", Discount_amount);
                    splash.loginPrefsEditor.commit();

                    txt_bill_no.setText(Invoice_No);
                    txt_bill_date.setText(Invoice_datetime);

                }

                // Each extra charge is saved as its own local row; the view helper then shows
                // whatever is in the table, which is empty when no charges came back.
                if (jsonMainNode_extra_charges.length() != 0) {

                    for (int j = 0; j < jsonMainNode_extra_charges.length(); j++) {
                        JSONObject jsonChildNode = jsonMainNode_extra_charges.getJSONObject(j);

                        Charge_id = jsonChildNode.optString("Charge_id");
                        Charge_Name = jsonChildNode.optString("Charge_Name");
                        Value = jsonChildNode.optString("Value");
                        Type = jsonChildNode.optString("Type");
                        Log.d("mainnode",Charge_Name);
                        db.save_extra_charges(Charge_id, Charge_Name, Value, Type);
                    }
                }
                db.getAll_extra_charges_for_view();

                db = new DatabaseHelper(view_bill.this);
                // Dishes are inserted one row at a time from the response, then
                // getAll_local_dishes refreshes the displayed list.
                if (jsonMainNode_dishes.length() != 0) {
                    for (int j = 0; j < jsonMainNode_dishes.length(); j++) {
                        JSONObject jsonChildNode = jsonMainNode_dishes.getJSONObject(j);

                        Item_id = jsonChildNode.optString("Item_id");
                        dish_name = jsonChildNode.optString("dish_name");
                        dish_alice = jsonChildNode.optString("dish_alice");
                        rate = jsonChildNode.optString("rate");
                        quantity = jsonChildNode.optString("quantity");

                        db.insert_dishes_inlocal(Item_id, dish_name, dish_alice, rate, quantity);
                    }
                }
                db.getAll_local_dishes();

                // Cancelled dishes are inserted and displayed only when the array has entries;
                // otherwise that display helper is not called.
                if (jsonMainNode_dishes_cancelled.length() != 0) {
                    Log.d("flagg", "yes");
                    for (int k = 0; k < jsonMainNode_dishes_cancelled.length(); k++) {
                        JSONObject jsonChildNode = jsonMainNode_dishes_cancelled.getJSONObject(k);

                        Item_id_can = jsonChildNode.optString("Item_id");
                        dish_name_can = jsonChildNode.optString("dish_name");
                        dish_alice_can = jsonChildNode.optString("dish_alice");
                        rate_can = jsonChildNode.optString("rate");
                        quantity_can = jsonChildNode.optString("quantity");

                        db.insert_dishes_inlocal_cancelled(Item_id_can, dish_name_can, dish_alice_can, rate_can, quantity_can);
                    }
                    db = new DatabaseHelper(view_bill.this);
                    db.getAll_local_dishes_cancelled();
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Request failed, please try again", Toast.LENGTH_LONG).show();
            btn_settle.setEnabled(false);
            btn_modify_bill.setEnabled(false);
        }
    }

    /**
     * Second step of a bill modification. It is started only after PostDataTOServer_bill succeeds
     * and db.getAllNotes_and_save_to_server() has run, and it posts the string forms of the static
     * DatabaseHelper dish lists.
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
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("Billid", Billid);
            postDataParams.put("user_id", user_id);
            postDataParams.put("dishes_data", DatabaseHelper.list_for_data_save.toString());
            postDataParams.put("cancelled_dishes_data", DatabaseHelper.list_for_data_save_cancelled.toString());

            // The post runs on the background thread. The response is URL-decoded as UTF-8 before
            // it is parsed as JSON.
            response = service.ServerData(path12, postDataParams);

            try {
                json3 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json3.get("success"));
                // success3 starts at 0 and is set only here, so a response that fails to parse
                // leaves its earlier value.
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
            // Only a "success" of 1 returns to home with frg_flag "No" and finishes; any other
            // outcome shows a toast and leaves the user on this screen.
            if (success3 == 1) {
                Toast.makeText(getApplicationContext(), "Bill Modified Successfully", Toast.LENGTH_LONG).show();

                Intent i = new Intent(getApplicationContext(), home.class);
                i.putExtra("frg_flag", "No");
                startActivity(i);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * First step of a bill modification. It posts the totals snapshot taken when Modify was
     * tapped, and if the server accepts it, starts the dish post.
     */
    public class PostDataTOServer_bill extends AsyncTask<Void, Void, Void> {

        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog3 = new ProgressDialog(view_bill.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("Billid", Billid);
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
            // round_off is sent as its float text, for example "0.4000015" for the example traced
            // at the Modify button.
            postDataParams.put("round_off", (round_off) + "");
            postDataParams.put("status", status_id);


            // success2 is set to 0 before the request, so a failed or unparsable response counts
            // as failure.
            success2 = 0;
            response = service.ServerData(path11, postDataParams);

            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                // Any "ans" whose text is not exactly "0" counts as success, including non-numeric
                // values.
                if (!json2.get("ans").toString().equals("0")) {
                    success2 = 1;
                }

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

            // On success, the dish lists are prepared from the local database and the second post
            // is started.
            pDialog3.dismiss();
            if (success2 == 1) {
                db.getAllNotes_and_save_to_server();
                service = new HTTPURLConnection();
                // user_id must be set here from the "login_id" preference, because
                // PostDataTOServer_dishes reads the field on its background thread.
                user_id = splash.loginPreferences.getString("login_id", "");
                new PostDataTOServer_dishes().execute();
            } else {
                Toast.makeText(getApplicationContext(), "Request failed, please try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
