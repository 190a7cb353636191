/*
 * Loads a stock report from a server and draws it as a table. Starting the screen requests the
 * store list. Once that list is drawn, the group-type list is requested, so the two requests run
 * one after the other. Spinner choices are kept in fields. The Load button builds a
 * stock_report_new.php URL from those fields, the hotel id in splash.loginPreferences and the host
 * in splash.ip_address. Each background task writes its response body into a field (jsonResult4,
 * jsonResult5 or jsonResult6), and its onPostExecute reads that field on the UI thread to fill a
 * spinner or rebuild the table.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Common_stock_rpt extends AppCompatActivity {

    LinearLayout lay_date_from, lay_date_to;
    Button btn_reg_cls, btn_load;
    private Calendar calendar;
    private int year, month, day;
    DatePickerDialog dialogD = null;
    DatePickerDialog datepick = null;
    static TextView txt_date_from, txt_date_to;
    static String flag = "";
    ProgressDialog pDialog2, pDialog6;
    String str_menu_name = "";
    /**
     * Stays "" until the group spinner reports a selection, so a load before that sends an empty
     * group_type parameter.
     */
    String sel_grp_typ_id = "";
    /**
     * Body of the group-type response, written by JsonReadTask_for_grp_List and parsed by
     * ListDrwaer_for_grp_list.
     */
    String jsonResult5 = "";
    String Unit = "";
    String jsonResultmed = "";
    String sub_cat_name = "";
    String menu_name ="";
    String total_qty ="";
    String rate ="";
    String total_amount = "";
    CheckBox chk_all;
    TableLayout tbl_menuwise_report;
    Spinner spn_stores,spn_item_grp;
    /**
     * Body of the stock report response; it is reset to "" at the start of each request.
     */
    String jsonResult6 = "";
    /**
     * Category heading views already placed in the current table, used to decide whether a new
     * heading repeats the one before it.
     */
    List<TextView> alltext_views = new ArrayList<>();
    List<StringWithTag> cat_list = new ArrayList<StringWithTag>();
    String StoreName = "";

    String StorId ="";
    /**
     * Body of the store-list response, parsed by ListDrwaer_for_store_list.
     */
    String jsonResult4 = "";
    String store_nm = "";
    /**
     * Set by the store spinner; the report URL uses it only while chk_all is unchecked.
     */
    String sel_store_id = "";
    /**
     * Backing lists for the store and group spinners; each is cleared just before its request is
     * sent.
     */
    List<StringWithTag> list = new ArrayList<>();
    List<StringWithTag> list_grp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_stock_rpt);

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
        spn_item_grp = (Spinner) findViewById(R.id.spn_item_grp);
        tbl_menuwise_report = (TableLayout) findViewById(R.id.tbl_menuwise_report);
        // Starts with an empty table until a report is loaded.
        tbl_menuwise_report.removeAllViews();
        chk_all = (CheckBox) findViewById(R.id.chk_all);
        // The checkbox starts checked and the store spinner starts disabled, matching the
        // store_id=0 request that a checked box produces.
        chk_all.setChecked(true);
        spn_stores.setEnabled(false);

        chk_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles whether the spinner can be used; sel_store_id keeps its last value,
                // and the URL builder ignores it while the box is checked.
                if (chk_all.isChecked())
                {
                    spn_stores.setEnabled(false);
                }
                else
                {
                    spn_stores.setEnabled(true);
                }
            }
        });
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag ss = (StringWithTag) adapterView.getItemAtPosition(i);
                // The tag goes through int and back, so a tag of "05" is stored as "5"; a tag that
                // is not an integer throws NumberFormatException here.
                int key_int = Integer.parseInt(ss.tag.toString());
                // store_nm is kept next to the id but does not go into the report URL.
                store_nm = ss.string;
                sel_store_id = Integer.toString(key_int);

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spn_item_grp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StringWithTag ss = (StringWithTag) adapterView.getItemAtPosition(i);
                // Same int round trip as the store spinner; the group tag comes from the GroupType
                // value in the server response.
                int key_int = Integer.parseInt(ss.tag.toString());
                sel_grp_typ_id = Integer.toString(key_int);
                Log.d("sel_grp_typ_id",sel_grp_typ_id);

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each press sends a new request, and the table is rebuilt from scratch when the
                // response arrives.
                accessWebService_for_menuwise_sale_report();


            }
        });

        // Begins the chain: store list, then group list.
        get_store_spinner();

    }
    private void get_store_spinner() {
        list.clear();
        // hotel_id falls back to "" when the preference is missing, which still sends the request
        // with an empty hotel_id.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String storeurl = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
        Log.d("storeurl", storeurl);
        new JsonReadTask_for_store_List().execute(storeurl);
    }

    /**
     * The response body goes into jsonResult4 instead of being returned. doInBackground always
     * returns null, and onPostExecute reads the field on the UI thread. A failed request leaves
     * the field empty.
     */
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_store_list();
        }

        @Override
        protected String doInBackground(String... params) {
            // The parameters travel in the URL query of a POST with no body.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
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
                // The connection manager is shut down in finally, so it is released whether the
                // request succeeds or fails.
                httpclient.getConnectionManager().shutdown();
            }
            // The return value is unused; onPostExecute reads jsonResult4 instead.
            return null;
        }

        /**
         * Lines are joined with no separator, which is enough for a JSON body. A read error ends
         * the loop and returns an empty result.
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
                // A read error discards any text read so far, so a partial body turns into ""
                // rather than cut-off JSON.
                answer.setLength(0);
            }
            return answer;

        }
    }
    /**
     * Fills the store spinner, then starts the group request. If jsonResult4 is still "" after a
     * failed request, the JSONObject constructor throws and the catch below takes it, shows a
     * message and still requests the group list.
     */
    private void ListDrwaer_for_store_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            // An empty array gives the spinner no new adapter, so whatever adapter it already had
            // stays in place.
            if (jsonMainNode.length() == 0) {
            } else {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // StorId and StoreName are fields overwritten for each record; after the loop
                    // they hold the last store's values.
                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");


                    // The store name is the display text and StorId is the tag that the spinner
                    // listener parses as an int.
                    list.add(new StringWithTag(StoreName, StorId,""));
                }
                ArrayAdapter aa = new ArrayAdapter(Common_stock_rpt.this, R.layout.spinner_item, list);
                spn_stores.setAdapter(aa);

            }
            // The group request starts only after the stores are drawn, so the two requests never
            // run together.
            get_grp_spinner();

        } catch (JSONException e) {
            Toast.makeText(Common_stock_rpt.this, "Enable to Connect",
                    Toast.LENGTH_SHORT).show();
            // The group list is still requested after a parse failure, so a bad store response
            // does not block the group spinner.
            get_grp_spinner();
        }
    }
    private void get_grp_spinner() {
        list_grp.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String storeurl = "http://" + splash.ip_address + "/get_grp_typs.php?hotel_id=" + hotel_id;
        Log.d("storeurl", storeurl);
        new JsonReadTask_for_grp_List().execute(storeurl);
    }

    /**
     * Works like the store task but writes jsonResult5, and ListDrwaer_for_grp_list runs when it
     * finishes.
     */
    private class JsonReadTask_for_grp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_grp_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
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
            // The return value is unused; the body is passed on through jsonResult5.
            return null;
        }

        /**
         * Unlike the store reader, a read error here keeps the text read up to that point, so a
         * cut-off body then fails JSON parsing.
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
    }
    private void ListDrwaer_for_grp_list() {
        // Parse failures here are swallowed with no message, so the group spinner simply stays as
        // it was.
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String GroupType = "";
            String GroupName = "";

            // An empty array installs an empty adapter, so no group can be chosen and
            // sel_grp_typ_id keeps whatever value it had before.
            if (jsonMainNode.length() == 0) {
                list_grp.clear();
                ArrayAdapter aa = new ArrayAdapter(Common_stock_rpt.this, R.layout.spinner_item, list_grp);
                spn_item_grp.setAdapter(aa);

            } else {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    GroupType = jsonChildNode.optString("GroupType");
                    GroupName = jsonChildNode.optString("GroupName");


                    // GroupName is shown, and GroupType becomes the tag read by the group
                    // listener.
                    list_grp.add(new StringWithTag(GroupName, GroupType,""));
                }
                ArrayAdapter aa = new ArrayAdapter(this, R.layout.spinner_item, list_grp);
                spn_item_grp.setAdapter(aa);
            }


        } catch (JSONException e) {
        }
    }


    public void accessWebService_for_menuwise_sale_report() {


        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String bill_list_url = "";

        // With the box checked, store_id is fixed at 0; for hotel 3 and group 2 the query reads
        // hotelid=3&store_id=0&group_type=2.
        if (chk_all.isChecked()) {
            bill_list_url = "http://" + splash.ip_address+ "/stock_report_new.php?"
                    + "hotelid="+hotel_id+"&store_id=0&group_type="+sel_grp_typ_id;
        }
        else
        {
            // Unchecked, the store spinner's last selection is sent; before any selection this is
            // "".
            bill_list_url = "http://" + splash.ip_address+ "/stock_report_new.php?"
                    + "hotelid="+hotel_id+"&store_id="+sel_store_id+"&group_type="+sel_grp_typ_id;
        }
        Log.d("bill_list",bill_list_url);
        new JsonReadTask_for_menuwise().execute(bill_list_url);
    }

    /**
     * Shows a progress dialog while the stock report is fetched, then hands jsonResult6 to
     * ListDrwaer_for_bill_list.
     */
    private class JsonReadTask_for_menuwise extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog6 = new ProgressDialog(Common_stock_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // The table is built before the dialog goes away. On any load a failed request
            // leaves jsonResult6 as "" and the toast below shows.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Clearing the body first means a failed request leaves "" rather than the previous
            // report, so that report is not redrawn.
            jsonResult6 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);

                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // The return value is unused; the body is passed on through jsonResult6.
            return null;
        }

        /**
         * As in the group reader, a read error keeps the text read so far.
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
    }

    public void alert_no_data() {
        // Shown when the report array is empty; OK only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(Common_stock_rpt.this);

        builder.setMessage("Data Not Found");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    public void ListDrwaer_for_bill_list() {

        // The table and the heading list are both cleared, so headings from an earlier load cannot
        // hide headings in this one.
        tbl_menuwise_report.removeAllViews();
        tbl_menuwise_report.setStretchAllColumns(true);

        alltext_views.clear();

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");



            // An empty report hides the whole table and shows the Data Not Found dialog instead.
            if (jsonMainNode.length() == 0) {

                tbl_menuwise_report.setVisibility(View.GONE);
                alert_no_data();


            } else {
                tbl_menuwise_report.setVisibility(View.VISIBLE);

                // For each record, a category heading, a column header row and a data row are
                // added to the table in that order.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);




                    // A value with the text "null" in sub_cat_name or menu_name marks the total
                    // rows that are handled below.
                    sub_cat_name = jsonChildNode.optString("sub_cat_name");
                    menu_name = jsonChildNode.optString("menu_name");
                    total_qty = jsonChildNode.optString("Stock");
                    Unit = jsonChildNode.optString("Unit");
                    rate = jsonChildNode.optString("Rate");
                    String amount = jsonChildNode.optString("Amount");

                    Log.d("uuuunn",Unit);

                    TableRow row = new TableRow(this);
                    row.setPadding(15, 15, 0, 15);
                    // The row id is the record index i.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    int index = row.getId();
                    int viewType = index % 2;



                    TextView txt_category = new TextView(this);

                    txt_category.setBackgroundColor(Color.parseColor("#DDDDDD"));

                    txt_category.setText(sub_cat_name);
                    txt_category.setTextColor(Color.BLACK);
                    txt_category.setGravity(Gravity.CENTER);


                    // A column header row is built for every record and later hidden when its
                    // category heading is hidden.
                    TableRow ll_header = new TableRow(this);
                    ll_header.setPadding(0, 10, 0, 10);
                    ll_header.setBackgroundResource(R.drawable.row_border);



                    TextView no = new TextView(this);
                    no.setText(" No. ");
                    no.setTextColor(Color.parseColor("#000000"));
                    no.setTypeface(no.getTypeface(), Typeface.BOLD);
                    no.setGravity(Gravity.LEFT);


                    TextView name = new TextView(this);
                    name.setText("Category ");
                    name.setTextColor(Color.parseColor("#000000"));
                    name.setTypeface(name.getTypeface(), Typeface.BOLD);
                    name.setGravity(Gravity.CENTER);


                    TextView menu_head = new TextView(this);
                    menu_head.setText("  Menu    ");
                    menu_head.setGravity(Gravity.LEFT);

                    menu_head.setTextColor(Color.parseColor("#000000"));
                    menu_head.setTypeface(menu_head.getTypeface(), Typeface.BOLD);


                    // Header columns are Menu, Stock, Rate and Amount, in the same order as the
                    // data cells added below.
                    ll_header.addView(menu_head);

                    TextView stock_head = new TextView(this);
                    stock_head.setText("  Stock   ");
                    stock_head.setGravity(Gravity.LEFT);
                    stock_head.setTextColor(Color.parseColor("#000000"));
                    stock_head.setTypeface(stock_head.getTypeface(), Typeface.BOLD);


                    ll_header.addView(stock_head);

                    TextView rate_head = new TextView(this);
                    rate_head.setText("  Rate    ");
                    rate_head.setGravity(Gravity.LEFT);
                    rate_head.setTextColor(Color.parseColor("#000000"));
                    rate_head.setTypeface(rate_head.getTypeface(), Typeface.BOLD);


                    ll_header.addView(rate_head);

                    TextView amount_head = new TextView(this);
                    amount_head.setText("  Amount    ");
                    amount_head.setGravity(Gravity.LEFT);

                    amount_head.setTextColor(Color.parseColor("#000000"));
                    amount_head.setTypeface(amount_head.getTypeface(), Typeface.BOLD);



                    // The heading and header are added to the table before their visibility is
                    // decided, so repeats stay in the table as GONE views.
                    tbl_menuwise_report.addView(txt_category);
                    ll_header.addView(amount_head);
                    tbl_menuwise_report.addView(ll_header);


                    // Show the category heading only the first time a category appears
                    for (int k = 0; k < alltext_views.size(); k++) {
                        // Visibility ends up set by the last earlier heading in the list. For
                        // categories A, A, B the second A is compared with [A] and hidden, while B
                        // is compared with [A, A] and shown. For the first record the list is
                        // empty, so the loop is skipped and its heading stays visible.
                        if (alltext_views.get(k).getText().toString().equals(sub_cat_name)) {
                            txt_category.setVisibility(View.GONE);
                            ll_header.setVisibility(View.GONE);
                        } else {
                            txt_category.setVisibility(View.VISIBLE);
                            ll_header.setVisibility(View.VISIBLE);

                            // A heading whose text is "null" is hidden along with its header.
                            if (txt_category.getText().toString().trim().equals("null")) {
                                txt_category.setVisibility(View.GONE);
                                ll_header.setVisibility(View.GONE);
                            }
                        }
                    }


                    // The heading is added only after the loop, so a record is never compared with
                    // its own heading.
                    alltext_views.add(txt_category);




                    TextView no_value = new TextView(this);
                    no_value.setText(i + 1 + "");
                    no_value.setTextColor(Color.BLACK);
                    no_value.setTextSize(17);

                    TextView name_value = new TextView(this);
                    // Trailing spaces pad the cell, so the comparisons below trim the text first.
                    name_value.setText(menu_name + "   ");
                    name_value.setTextColor(Color.BLACK);
                    name_value.setTextSize(17);
                    // A menu_name of "null" hides the row, and nothing below makes it visible
                    // again, even when the name is relabelled.
                    if (name_value.getText().toString().trim().equals("null")) {
                        row.setVisibility(View.GONE);
                    }
                    else {
                        name_value.setGravity(Gravity.LEFT);
                    }
                    row.addView(name_value);


                    //////  Quantity


                    TextView stock_value = new TextView(this);
                    // Quantity and unit share one cell; Stock "12" and Unit "kg" display as "12
                    // kg   ".
                    stock_value.setText(total_qty+"  "+Unit+"   ");
                    stock_value.setTextSize(17);
                    stock_value.setTextColor(Color.BLACK);
                    stock_value.setGravity(Gravity.LEFT);



                    // Only a menu name that is exactly "Total -" after trimming makes the stock
                    // cell bold.
                    if (name_value.getText().toString().trim().equals("Total -")) {
                        stock_value.setTypeface(stock_value.getTypeface(), Typeface.BOLD);
                    }

                    // A category of "null" marks the grand total row: its name becomes "Grand
                    // Total -" and it gets the same border as the header rows.
                    if (txt_category.getText().toString().trim().equals("null")) {
                        name_value.setText("    Grand Total - ");
                        name_value.setTypeface(name_value.getTypeface(), Typeface.BOLD);

                        row.setPadding(0, 10, 0, 10);
                        row.setBackgroundResource(R.drawable.row_border);
                    }

                    // Data cells go in the order name, stock, rate, amount and a final
                    // right-aligned cell.
                    row.addView(stock_value);

                    TextView rate_value = new TextView(this);
                    rate_value.setText(rate+"   ");

                    rate_value.setTextColor(Color.BLACK);
                    rate_value.setGravity(Gravity.LEFT);
                    rate_value.setTextSize(17);

                    row.addView(rate_value);

                    TextView amount_value = new TextView(this);
                    amount_value.setText(amount+"   ");
                    amount_value.setTextColor(Color.BLACK);
                    amount_value.setTextSize(17);
                    amount_value.setGravity(Gravity.LEFT);

                    row.addView(amount_value);

                    TextView total_value = new TextView(this);
                    total_value.setText(total_amount+"   ");

                    total_value.setTextSize(17);
                    // contains() matches both "Total -" and the relabelled "Grand Total -", so the
                    // last cell is bold on both kinds of total row.
                    if (name_value.getText().toString().trim().contains("Total -")) {
                        total_value.setTypeface(total_value.getTypeface(), Typeface.BOLD);
                    }
                    total_value.setTextColor(Color.BLACK);
                    total_value.setGravity(Gravity.RIGHT);

                    row.addView(total_value);

                    tbl_menuwise_report.addView(row);


                    // These replacements run after the row is added, so the table keeps the
                    // original text. The heading view also keeps "null", so later duplicate checks
                    // compare the raw category values.
                    if (menu_name.equals("null")) {
                        menu_name = "Total";
                    }

                    if (sub_cat_name.equals("null")) {
                        sub_cat_name = "All";
                    }


                    int menu_length = menu_name.length();
                    String menu_str = "";
                    // Names longer than 14 characters are split: for an 18-character name,
                    // menu_name keeps the first 14 and menu_str the last 4. Both branches do the
                    // same thing.
                    if (menu_length > 14) {
                        menu_str = menu_name;
                        if (frg_dash.str_two_inch_print.equals("1")) {
                            menu_name = menu_name.substring(0, 14);
                            String space = "";
                            menu_str = menu_str.substring(14, menu_length);
                            int line_space = 14 - menu_length;
                        } else {
                            menu_name = menu_name.substring(0, 14);
                            String space = "";
                            menu_str = menu_str.substring(14, menu_length);
                            int line_space = 14 - menu_length;
                        }
                    } else {
                        // Shorter names are padded with spaces to 14 characters; "Cold Coffee"
                        // (11) gets 3 spaces. Both branches do the same thing.
                        menu_str = menu_name;
                        if (frg_dash.str_two_inch_print.equals("1")) {
                            int line_space = 14 - menu_length;
                            String space = "";
                            for (int z = 0; z < line_space; z++) {
                                space += " ";
                            }
                            menu_str = menu_name + space;


                        } else {
                            int line_space = 14 - menu_length;
                            String space = "";
                            for (int z = 0; z < line_space; z++) {
                                space += " ";
                            }
                            menu_str = menu_name + space;

                        }
                    }

                    // Centering padding for the category is worked out only for records whose
                    // header row is still visible.
                    if (ll_header.getVisibility() == View.VISIBLE) {


                        int sub_cat_name_len = txt_category.getText().toString().trim().length();
                        String first_space = "";

                        if (frg_dash.str_two_inch_print.equals("1")) {
                            // The width is 30 when frg_dash.str_two_inch_print is "1". For "Hot
                            // Drinks" (10 characters) that gives (30-10)/2 = 10 spaces, and
                            // integer division drops the half for odd differences.
                            int first_len = (30 - sub_cat_name_len) / 2;
                            for (int f = 0; f < first_len; f++) {
                                first_space += " ";
                            }

                            sub_cat_name = sub_cat_name.substring(0, sub_cat_name.length());

                        } else {
                            // For any other setting the width is 48, so "Hot Drinks" gets
                            // (48-10)/2 = 19 spaces.
                            int first_len = (48 - sub_cat_name_len) / 2;
                            for (int f = 0; f < first_len; f++) {
                                first_space += " ";
                            }
                            sub_cat_name = sub_cat_name.substring(0, sub_cat_name.length());

                        }
                    }


                    if (menu_name.equals("Total")) {

                    }


                }

            }


        } catch (JSONException e) {
            // Shown for any JSONException, including the empty body left by a failed
            // request.
            Toast.makeText(Common_stock_rpt.this, "Enable to Connect",
                    Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Sets a white table background and appends a single bordered header row with three columns:
     * Menu, Total Qty and Total Sale.
     */
    public void init() {

        tbl_menuwise_report.setBackgroundColor(Color.WHITE);

        TableRow ll_header = new TableRow(this);
        ll_header.setPadding(0, 10, 0, 10);
        ll_header.setBackgroundResource(R.drawable.row_border);

        TextView cat = new TextView(this);
        cat.setText("Category ");
        cat.setTextColor(Color.parseColor("#000000"));
        cat.setTypeface(cat.getTypeface(), Typeface.BOLD);
        cat.setGravity(Gravity.CENTER);


        TextView menu = new TextView(this);
        menu.setText("Menu ");
        menu.setGravity(Gravity.LEFT);

        menu.setTextColor(Color.parseColor("#000000"));
        menu.setTypeface(menu.getTypeface(), Typeface.BOLD);


        ll_header.addView(menu);

        TextView qty = new TextView(this);
        qty.setText("Total Qty ");
        qty.setGravity(Gravity.LEFT);
        qty.setTextColor(Color.parseColor("#000000"));
        qty.setTypeface(qty.getTypeface(), Typeface.BOLD);


        ll_header.addView(qty);

        TextView rate = new TextView(this);
        rate.setText("Rate ");
        rate.setGravity(Gravity.LEFT);
        rate.setTextColor(Color.parseColor("#000000"));
        rate.setTypeface(rate.getTypeface(), Typeface.BOLD);


        TextView total_sale_head = new TextView(this);
        total_sale_head.setText("Total Sale  ");
        total_sale_head.setGravity(Gravity.RIGHT);

        total_sale_head.setTextColor(Color.parseColor("#000000"));
        total_sale_head.setTypeface(total_sale_head.getTypeface(), Typeface.BOLD);


        ll_header.addView(total_sale_head);
        // The header row is appended after any rows already in the table; nothing is cleared
        // first.
        tbl_menuwise_report.addView(ll_header);


    }
}
