/*
 * Shows a stock report for the logged-in hotel, either for all stores or for one store picked from
 * a spinner. onCreate wires the controls and starts a background request for the store list. Once
 * that list fills the spinner, choosing a store or toggling the all-stores checkbox calls
 * accessWebService_for_menuwise_sale_report, which starts a second background request. Each task
 * writes its raw JSON into a shared field (jsonResult4 or jsonResult6) on the worker thread. In
 * onPostExecute on the UI thread it then calls the matching ListDrwaer method, which parses that
 * field and rebuilds the spinner or the table. The hotel id, hotel details and server address are
 * read from static state on splash.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class stock_alert_rpt extends AppCompatActivity {
    LinearLayout lay_date_from, lay_date_to;
    DatePickerDialog dialogD = null, datepick = null;
    private int year, month, day;
    private Calendar calendar;
    Spinner spn_stores;
    static String flag = "";
    static TextView txt_date_from, txt_date_to;
    /**
     * jsonResult6 holds the raw body of the latest stock report response: it is written on the
     * background thread and read by ListDrwaer_for_bill_list after the task finishes. The other
     * strings hold the fields of the record currently being drawn and are overwritten for each
     * record.
     */
    String str_menu_name = "", MinimumStock="", Unit="", jsonResultmed="", sub_cat_name = "", menu_name = "", total_qty = "", rate = "", total_amount = "", jsonResult6 = "";
    ProgressDialog pDialog2, pDialog6;
    Button btn_reg_cls, btn_load;
    TableLayout tbl_menuwise_report;
    CheckBox chk_all;

    /**
     * Category label views created so far by ListDrwaer_for_bill_list; a new record's label and
     * column-header row are hidden when one of these already shows the same category text.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    List<StringWithTag> cat_list = new ArrayList<StringWithTag>();
    /**
     * jsonResult4 holds the raw store-list response filled by JsonReadTask_for_store_List.
     * sel_store_id stays empty until the spinner reports a selection.
     */
    String StoreName = "", StorId = "", jsonResult4 = "", store_nm = "", sel_store_id = "";

    /**
     * Spinner entries, each pairing a store name with its StorId as the tag.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_alert_rpt);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_load = (Button) findViewById(R.id.btn_load);
        spn_stores = (Spinner) findViewById(R.id.spn_stores);
        tbl_menuwise_report = (TableLayout) findViewById(R.id.tbl_menuwise_report);
        tbl_menuwise_report.removeAllViews();
        chk_all = (CheckBox) findViewById(R.id.chk_all);
        // The report starts in all-stores mode, so the spinner stays disabled until the box is
        // cleared.
        chk_all.setChecked(true);
        spn_stores.setEnabled(false);
        // Each click switches between all-stores and single-store mode and reloads at once; the
        // spinner is enabled only in single-store mode, and the request then uses sel_store_id
        // from the spinner's last selection.
        chk_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chk_all.isChecked()) {
                    spn_stores.setEnabled(false);
                } else {
                    spn_stores.setEnabled(true);
                }
                accessWebService_for_menuwise_sale_report();
            }
        });

        // Setting the adapter in ListDrwaer_for_store_list normally makes the spinner report its
        // first item, so this listener is what triggers the first report load; onCreate itself
        // never requests the report.
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                // The tag must parse as an int or parseInt throws; the round trip also normalises
                // the id, so a tag of "007" becomes "7".
                int int_store_id = Integer.parseInt(s.tag.toString());
                store_nm = s.string;
                sel_store_id = Integer.toString(int_store_id);
                // This also runs while the all-stores box is checked; the request then still sends
                // store_id=0, so the chosen store only takes effect once the box is cleared.
                accessWebService_for_menuwise_sale_report();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        get_store_spinner();
    }


    /**
     * Starts the store-list request; the spinner is filled later in ListDrwaer_for_store_list,
     * when the response arrives.
     */
    private void get_store_spinner() {
        // Cleared first so a repeated load rebuilds the spinner instead of appending a second copy
        // of every store.
        list.clear();
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // If hotel_id is missing from the login preferences, the empty fallback produces a URL
        // ending in hotel_id= with no value.
        String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + str_hotel_id;
        Log.d("storeurl", url);
        JsonReadTask_for_store_List task = new JsonReadTask_for_store_List();
        task.execute(url);
    }

    /**
     * Parses jsonResult4 and adds one StringWithTag per object in its result array. An empty body
     * from a failed request throws JSONException, which is swallowed; the spinner then stays empty
     * and no report is loaded through it. With an empty array no adapter is set.
     */
    private void ListDrwaer_for_store_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject object = jsonMainNode.getJSONObject(i);
                    // StorId and StoreName are fields, so after the loop they hold the last
                    // store's values.
                    StorId = object.optString("StorId");
                    StoreName = object.optString("StoreName");
                    list.add(new StringWithTag(StoreName, StorId, ""));
                }
                // ArrayAdapter displays each entry's toString text using the spinner_item layout.
                ArrayAdapter<StringWithTag> adp1 = new ArrayAdapter<StringWithTag>(stock_alert_rpt.this, R.layout.spinner_item, list);
                spn_stores.setAdapter(adp1);
            }
        } catch (JSONException e) {
        }
    }


    /**
     * Builds the stock_report URL for the current mode and starts JsonReadTask_for_menuwise. A
     * store_id of 0 asks for every store; otherwise the last id chosen in the spinner is sent, so
     * hotel 5 and store 3 give hotelid=5&store_id=3.
     */
    public void accessWebService_for_menuwise_sale_report() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "";
        if (chk_all.isChecked()) {
            url = "http://" + splash.ip_address + "/stock_report.php?hotelid=" + hotel_id + "&store_id=0";
        } else {
            url = "http://" + splash.ip_address + "/stock_report.php?hotelid=" + hotel_id + "&store_id=" + sel_store_id + "";
        }
        Log.d("bill_list", url);
        JsonReadTask_for_menuwise task = new JsonReadTask_for_menuwise();
        task.execute(url);
    }

    /**
     * Shown when the report's result array is empty; OK only dismisses the dialog.
     */
    public void alert_no_data() {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(stock_alert_rpt.this);
        dialog.setMessage("Data Not Found");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Rebuilds the report table from jsonResult6. Each element of the result array adds three
     * children: a grey category label, a bold column-header row (Menu, Stock, Minimum Stock Level)
     * and a data row. The data row holds the menu name, the stock with its unit, the minimum
     * stock, the computed amount and a trailing total_amount cell. The label and header are hidden
     * when an earlier label has the same text, so records grouped by category read as sections
     * with one heading each.
     */
    public void ListDrwaer_for_bill_list() {
        // Clearing first makes each load replace the previous table rather than append to it.
        tbl_menuwise_report.removeAllViews();
        // Stretching lets the columns share out the full table width.
        tbl_menuwise_report.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty array hides the table and shows the no-data dialog instead of an empty
            // grid.
            if (jsonMainNode.length() == 0) {
                tbl_menuwise_report.setVisibility(View.GONE);
                alert_no_data();
            } else {
                tbl_menuwise_report.setVisibility(View.VISIBLE);
                String hotelname = splash.loginPreferences.getString("hotel_name", "");
                String addressone = splash.loginPreferences.getString("address_one", "");
                String addresstwo = splash.loginPreferences.getString("address_two", "");
                Log.d("address2",addresstwo);
                int len = hotelname.length();
                int len1 = addressone.length();
                int len2 = addresstwo.length();

                Calendar calobj = Calendar.getInstance();
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa");
                String strTime = "Date: " + df.format(calobj.getTime());
                int len5 = strTime.length();

                int no_spacs = 0, no_spacs1 = 0, no_spacs2 = 0, no_spacs5 = 0;
                String no_spaces = "", no_spaces1 = "", no_spaces2 = "", no_spaces5 = "";
                if (frg_dash.str_two_inch_print.equals("1")) {
                    no_spacs = 30 - len;
                } else {
                    no_spacs = 48 - len;
                }

                for (int nos = 0; nos < (no_spacs / 2); nos++) {
                    no_spaces = no_spaces + " ";
                }

                if (frg_dash.str_two_inch_print.equals("1")) {
                    no_spacs5 = 30 - len5;
                } else {
                    no_spacs5 = 48 - len5;
                }

                if (frg_dash.str_two_inch_print.equals("1")) {
                    no_spacs1 = 30 - len1;
                } else {
                    no_spacs1 = 48 - len1;
                }
                for (int nos1 = 0; nos1 < (no_spacs1 / 2); nos1++) {
                    no_spaces1 = no_spaces1 + " ";
                }

                if (frg_dash.str_two_inch_print.equals("1")) {
                    no_spacs2 = 30 - len2;
                } else {
                    no_spacs2 = 48 - len2;
                }
                for (int nos2 = 0; nos2 < (no_spacs2 / 2); nos2++) {
                    no_spaces2 = no_spaces2 + " ";
                }
                for (int nos5 = 0; nos5 < (no_spacs5 / 2); nos5++) {
                    no_spaces5 = no_spaces5 + " ";
                }

                if (frg_dash.str_two_inch_print.equals("1")) {
                } else {
                }

                // Each record overwrites the shared string fields, so they describe only the
                // record being drawn.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject object = jsonMainNode.getJSONObject(i);
                    sub_cat_name = object.optString("sub_cat_name");
                    menu_name = object.optString("menu_name");
                    total_qty = object.optString("Stock");
                    Unit=object.optString("Unit");
                    MinimumStock=object.optString("MinimumStock");
                    rate = object.optString("Rate");
                    Log.d("uuuunn",Unit);

                    TableRow row = new TableRow(this);
                    row.setPadding(15, 15, 0, 15);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    int id = row.getId();
                    int r = id % 2;

                    // Added directly to the TableLayout rather than to a TableRow, so the label
                    // spans the whole width above its header row.
                    TextView tv_category_name = new TextView(this);
                    tv_category_name.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    tv_category_name.setText(sub_cat_name);
                    tv_category_name.setTextColor(Color.BLACK);
                    tv_category_name.setGravity(Gravity.CENTER);

                    final TableRow row2 = new TableRow(this);
                    row2.setPadding(0, 10, 0, 10);
                    row2.setBackgroundResource(R.drawable.row_border);

                    TextView tv_rprt_srno = new TextView(this);
                    tv_rprt_srno.setText(" No. ");
                    tv_rprt_srno.setTextColor(Color.parseColor("#000000"));
                    tv_rprt_srno.setTypeface(tv_rprt_srno.getTypeface(), Typeface.BOLD);
                    tv_rprt_srno.setGravity(Gravity.LEFT);

                    TextView tv_rprt_category = new TextView(this);
                    tv_rprt_category.setText("Category ");
                    tv_rprt_category.setTextColor(Color.parseColor("#000000"));
                    tv_rprt_category.setTypeface(tv_rprt_category.getTypeface(), Typeface.BOLD);
                    tv_rprt_category.setGravity(Gravity.CENTER);

                    TextView tv_rprt_menuname = new TextView(this);
                    tv_rprt_menuname.setText("  Menu    ");
                    tv_rprt_menuname.setGravity(Gravity.LEFT);
                    tv_rprt_menuname.setTextColor(Color.parseColor("#000000"));
                    tv_rprt_menuname.setTypeface(tv_rprt_menuname.getTypeface(), Typeface.BOLD);
                    row2.addView(tv_rprt_menuname);

                    TextView tv_h_stock = new TextView(this);
                    tv_h_stock.setText("  Stock   ");
                    tv_h_stock.setGravity(Gravity.LEFT);
                    tv_h_stock.setTextColor(Color.parseColor("#000000"));
                    tv_h_stock.setTypeface(tv_h_stock.getTypeface(), Typeface.BOLD);
                    row2.addView(tv_h_stock);

                    TextView tv_h_min_stock = new TextView(this);
                    tv_h_min_stock.setText("  Minimum Stock Level    ");
                    tv_h_min_stock.setGravity(Gravity.LEFT);
                    tv_h_min_stock.setTextColor(Color.parseColor("#000000"));
                    tv_h_min_stock.setTypeface(tv_h_min_stock.getTypeface(), Typeface.BOLD);
                    row2.addView(tv_h_min_stock);

                    TextView tv_h_amount = new TextView(this);
                    tv_h_amount.setText("  Amount    ");
                    tv_h_amount.setGravity(Gravity.LEFT);
                    tv_h_amount.setTextColor(Color.parseColor("#000000"));
                    tv_h_amount.setTypeface(tv_h_amount.getTypeface(), Typeface.BOLD);

                    tbl_menuwise_report.addView(tv_category_name);
                    tbl_menuwise_report.addView(row2);
                    // Hides the new label and header if any earlier label has the same category
                    // text; otherwise they stay visible, except that a category text of null is
                    // hidden once at least one label exists. For categories Tea, Tea, Snacks, only
                    // the first Tea heading and the Snacks heading show.
                    for (int ii = 0; ii < alltext_views.size(); ii++) {
                        if (alltext_views.get(ii).getText().toString().equals(sub_cat_name)) {
                            tv_category_name.setVisibility(View.GONE);
                            row2.setVisibility(View.GONE);
                            break;
                        } else {
                            tv_category_name.setVisibility(View.VISIBLE);
                            row2.setVisibility(View.VISIBLE);
                            if(tv_category_name.getText().toString().trim().equals("null")){
                                tv_category_name.setVisibility(View.GONE);
                                row2.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Added after the check so a record is never compared with its own label.
                    alltext_views.add(tv_category_name);
                    TextView tv_slno = new TextView(this);
                    tv_slno.setText((i + 1) + "");
                    tv_slno.setTextColor(Color.BLACK);
                    tv_slno.setTextSize(17);


                    TextView tv_menu_name = new TextView(this);
                    tv_menu_name.setText(menu_name + "   ");
                    tv_menu_name.setTextColor(Color.BLACK);
                    tv_menu_name.setTextSize(17);
                    // A menu text of null hides the whole data row; the label and header above it
                    // follow their own rule.
                    if (tv_menu_name.getText().toString().trim().equals("null")) {
                        row.setVisibility(View.GONE);
                    } else {
                        tv_menu_name.setGravity(Gravity.LEFT);

                    }

                    row.addView(tv_menu_name);

                    TextView tv_total_qty = new TextView(this);
                    // Stock and unit share one cell, so 12 and kg give "12  kg   ".
                    tv_total_qty.setText(total_qty +"  "+Unit+"   ");
                    tv_total_qty.setTextSize(17);
                    tv_total_qty.setTextColor(Color.BLACK);
                    tv_total_qty.setGravity(Gravity.LEFT);
                    // This is an exact match on the trimmed text and runs before the grand-total
                    // relabel below, so only a menu named exactly Total - gets a bold quantity.
                    if (tv_menu_name.getText().toString().trim().equals("Total -")) {
                        tv_total_qty.setTypeface(tv_total_qty.getTypeface(), Typeface.BOLD);
                    }
                    // A record whose category text is null is drawn as the grand total: its menu
                    // cell is relabelled and made bold, and the row takes the bordered style of
                    // the header rows. A row already hidden because its menu text was null stays
                    // hidden.
                    if (tv_category_name.getText().toString().trim().equals("null")) {
                        tv_menu_name.setText( "    Grand Total - ");
                        tv_menu_name.setTypeface(tv_menu_name.getTypeface(), Typeface.BOLD);
                        row.setPadding(0,10,0,10);
                        row.setBackgroundResource(R.drawable.row_border);

                    }
                    row.addView(tv_total_qty);

                    TextView tv_MinimumStock = new TextView(this);

                    tv_MinimumStock.setText(MinimumStock+"   ");
                    tv_MinimumStock.setTextColor(Color.BLACK);
                    tv_MinimumStock.setGravity(Gravity.LEFT);
                    tv_MinimumStock.setTextSize(17);

                    row.addView(tv_MinimumStock);

                    // Rate and stock each fall back to 0 when they don't parse, so a missing or
                    // non-numeric value gives 0.00 instead of an error; stock 2.5 at rate 40 gives
                    // 100.00.
                    float f_rate = 0, t_qty = 0;
                    try {
                        f_rate = Float.parseFloat(rate);
                    } catch (Exception e) {
                    }
                    try {
                        t_qty = Float.parseFloat(total_qty);
                    } catch (Exception e) {
                    }
                    float amt = t_qty * f_rate;
                    // Rounds to two decimals, so 33.3333 is shown as 33.33.
                    String strYourFilledString = String.format("%.2f", amt);
                    TextView tv_amount = new TextView(this);
                    tv_amount.setText(strYourFilledString + "   ");
                    tv_amount.setTextColor(Color.BLACK);
                    tv_amount.setTextSize(17);
                    tv_amount.setGravity(Gravity.LEFT);
                    row.addView(tv_amount);

                    TextView tv_total_amount_sale = new TextView(this);

                    tv_total_amount_sale.setText(total_amount + "   ");
                    tv_total_amount_sale.setTextSize(17);
                    // Uses contains rather than the exact match above, so the Grand Total - label
                    // set for null categories also makes this cell bold.
                    if(tv_menu_name.getText().toString().trim().contains("Total -")) {
                        tv_total_amount_sale.setTypeface(tv_total_amount_sale.getTypeface(), Typeface.BOLD);
                    }
                    tv_total_amount_sale.setTextColor(Color.BLACK);
                    tv_total_amount_sale.setGravity(Gravity.RIGHT);
                    row.addView(tv_total_amount_sale);

                    // The data row is added after its label and header, so each record's views
                    // stay together in table order.
                    tbl_menuwise_report.addView(row);

                    if (menu_name.equals("null")) {
                        menu_name = "Total";
                    }
                    if (sub_cat_name.equals("null")) {
                        sub_cat_name = "All";
                    }

                    int len_menu_name = menu_name.length();
                    String second_record = "";
                    int one_inch_size = 14, no_spaces_menu = 0;
                    if (frg_dash.str_two_inch_print.equals("1")) {
                        no_spaces_menu = one_inch_size - len_menu_name;
                    } else {
                        no_spaces_menu = one_inch_size - len_menu_name;
                    }
                    String str_men = "";
                    for (int nos3 = 0; nos3 < no_spaces_menu; nos3++) {
                        str_men = str_men + " ";
                    }
                    if(row2.getVisibility() == View.VISIBLE) {

                        int len_cat = tv_category_name.getText().toString().trim().length();
                        String no_spaces_cat = "";
                        int no_spacs_cat = 0;
                        if (frg_dash.str_two_inch_print.equals("1")) {
                            no_spacs_cat = 30 - len_cat;
                        } else {
                            no_spacs_cat = 48 - len_cat;
                        }

                        for (int nos_cat = 0; nos_cat < (no_spacs_cat / 2); nos_cat++) {
                            no_spaces_cat = no_spaces_cat + " ";
                        }
                    }
                    if (menu_name.equals("Total")) {

                    }

                    if (len_menu_name > 14) {
                        String rem_to_del = menu_name;
                        if (frg_dash.str_two_inch_print.equals("1")) {
                            menu_name = menu_name.substring(0, 14);
                            second_record = rem_to_del.substring(14, len_menu_name);
                        } else {
                            menu_name = menu_name.substring(0, 14);
                            second_record = rem_to_del.substring(14, len_menu_name);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Any JSON error ends up here, including the empty body left by a failed request; rows
            // added before the error stay in the table.
            Toast.makeText(this, "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets a white background and appends one bold header row labelled Menu, Total Qty and Total
     * Sale, with the last label right-aligned. It adds to whatever the table already holds and
     * clears nothing.
     */
    public void init() {
        tbl_menuwise_report.setBackgroundColor(Color.WHITE);

        TableRow row2 = new TableRow(this);
        row2.setPadding(0, 10, 0, 10);
        row2.setBackgroundResource(R.drawable.row_border);
        TextView tv_rprt_category = new TextView(this);
        tv_rprt_category.setText("Category ");
        tv_rprt_category.setTextColor(Color.parseColor("#000000"));
        tv_rprt_category.setTypeface(tv_rprt_category.getTypeface(), Typeface.BOLD);
        tv_rprt_category.setGravity(Gravity.CENTER);

        TextView tv_rprt_menuname = new TextView(this);
        tv_rprt_menuname.setText("Menu ");
        tv_rprt_menuname.setGravity(Gravity.LEFT);
        tv_rprt_menuname.setTextColor(Color.parseColor("#000000"));
        tv_rprt_menuname.setTypeface(tv_rprt_menuname.getTypeface(), Typeface.BOLD);
        row2.addView(tv_rprt_menuname);

        TextView tv_prev_totalsale = new TextView(this);
        tv_prev_totalsale.setText("Total Qty ");
        tv_prev_totalsale.setGravity(Gravity.LEFT);
        tv_prev_totalsale.setTextColor(Color.parseColor("#000000"));
        tv_prev_totalsale.setTypeface(tv_prev_totalsale.getTypeface(), Typeface.BOLD);
        row2.addView(tv_prev_totalsale);

        TextView tv_curr_totalsale = new TextView(this);
        tv_curr_totalsale.setText("Rate ");
        tv_curr_totalsale.setGravity(Gravity.LEFT);
        tv_curr_totalsale.setTextColor(Color.parseColor("#000000"));
        tv_curr_totalsale.setTypeface(tv_curr_totalsale.getTypeface(), Typeface.BOLD);

        TextView tv_growth = new TextView(this);
        tv_growth.setText("Total Sale  ");
        tv_growth.setGravity(Gravity.RIGHT);
        tv_growth.setTextColor(Color.parseColor("#000000"));
        tv_growth.setTypeface(tv_growth.getTypeface(), Typeface.BOLD);
        row2.addView(tv_growth);

        tbl_menuwise_report.addView(row2);
    }

    /**
     * The response goes into jsonResult4 rather than the task's result. onPostExecute then parses
     * it on the UI thread. If the request fails, jsonResult4 is left empty.
     */
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread after doInBackground has set jsonResult4; the result argument is
         * always null, so the parse reads the field instead.
         */
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_store_list();
        }

        @Override
        protected String doInBackground(String... params) {
            // A new client is made for each request, and the finally block shuts its connection
            // manager down whether the request succeeded or failed.
            HttpClient httpclient = new DefaultHttpClient();
            // The parameters are already in the URL query, so the POST carries no body.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity1 = response.getEntity();
                jsonResult4 = inputStreamToString(entity1.getContent()).toString();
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

        /**
         * Reads the body line by line. readLine drops line breaks, so a multi-line response is
         * joined into one string with no separators. A read error mid-stream returns only what was
         * read so far, which then usually fails to parse.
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
    }

    /**
     * The progress dialog cannot be cancelled and stays up until onPostExecute has built the
     * table. A failed request leaves jsonResult6 empty.
     */
    private class JsonReadTask_for_menuwise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is created for each request and kept in pDialog6 so that onPostExecute
            // can dismiss it.
            pDialog6 = new ProgressDialog(stock_alert_rpt.this);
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
                HttpEntity entity1 = response.getEntity();
                // AsyncTask runs onPostExecute only after this returns, so the table builder sees
                // the stored body or the empty string.
                jsonResult6 = inputStreamToString(entity1.getContent()).toString();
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

        /**
         * Joins lines the same way as the store-list reader, including returning partial text on a
         * read error.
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
            // The table is rebuilt before the dialog is dismissed, so the dialog covers the whole
            // rebuild.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }

}
