/*
 * Shows a per-store stock report. On start it asks the server for the hotel's stores and fills the
 * store spinner, and each spinner selection requests that store's stock records and draws them
 * into a table. Both requests run in AsyncTask subclasses that POST to a URL built from
 * splash.ip_address and the saved hotel_id. Each task keeps the raw body in a field (jsonResult4
 * or jsonResult6) and, back on the UI thread, hands it to the matching ListDrwaer method for
 * parsing. The report groups rows under category headers that appear only when the category
 * changes, and it treats a category of "null" as the grand total.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Common_stock_rpt2 extends AppCompatActivity {
    Spinner spn_stores;
    Button btn_reg_cls,btn_load;
    LinearLayout lay_date_from,lay_date_to;
    TableLayout tbl_menuwise_report;
    static TextView txt_date_from,txt_date_to;


    ProgressDialog pDialog2,pDialog6;
    static String flag = "";
    DatePickerDialog dialogD = null;
    DatePickerDialog datepick = null;
    /**
     * Unit holds the current record's unit text, which is appended after the stock figure in that
     * record's row.
     */
    String str_menu_name="",Unit="";

    /**
     * sub_cat_name, menu_name and total_qty are overwritten for each report record; after a row is
     * drawn, the loop also rewrites menu_name and sub_cat_name to Total and All when they arrived
     * as null.
     */
    String jsonResultmed = "",sub_cat_name="",menu_name="",total_qty ="",rate="",total_amount="";

    private int year;
    private int month;
    private int day;
    private Calendar calendar;


    /**
     * Raw report body, written by JsonReadTask_for_menuwise and parsed by
     * ListDrwaer_for_bill_list; it is set to an empty string when the request throws.
     */
    String jsonResult6 ="";
    /**
     * Category header views created so far in the current render, compared against each new
     * record's category to hide repeated headers; cleared at the start of every render.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    List<StringWithTag> cat_list =new ArrayList<StringWithTag>();
    String StoreName="",StorId="";
    /**
     * jsonResult4 is the raw store-list body from JsonReadTask_for_store_List; sel_store_id is the
     * selected store's id, sent as store_id in the report URL.
     */
    String jsonResult4 ="",store_nm="",sel_store_id="";
    /**
     * Store entries backing the spinner adapter; get_store_spinner clears it before each fetch so
     * entries are not doubled.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_stock_rpt2);

        btn_reg_cls = (Button)findViewById(R.id.btn_reg_cls);
        btn_load = (Button)findViewById(R.id.btn_load);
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
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag sel_store = (StringWithTag) parent.getItemAtPosition(position);
                // The tag is parsed to an int and printed back, so a tag such as "05" is sent as
                // "5"; a tag that is not a whole number throws NumberFormatException here.
                int j=(Integer.parseInt(sel_store.tag.toString()));
                store_nm = sel_store.string;
                sel_store_id = Integer.toString(j);
                // Each selection starts a new report request; the old table stays on screen until
                // the new result is drawn, which clears it first.
                accessWebService_for_menuwise_sale_report();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        get_store_spinner();
    }


    /**
     * Starts the store-list request; the result is handled in ListDrwaer_for_store_list once the
     * task finishes. A missing hotel_id preference is sent as an empty parameter.
     */
    private void get_store_spinner() {
        list.clear();
        String hotelId = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotelId;
        Log.d("storeurl", url);
        new Common_stock_rpt2.JsonReadTask_for_store_List().execute(url);
    }

    private void ListDrwaer_for_store_list() {
        try {
            // On a parse failure the catch below leaves the spinner as it was and shows a
            // message.
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            // Each element of the "result" array is expected to carry StorId and StoreName;
            // missing keys come back from optString as empty strings.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty array leaves the spinner without an adapter, so no selection happens and no
            // report is requested.
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");


                    // The store id travels as the tag, which the spinner listener reads back to
                    // build the report request.
                    list.add(new StringWithTag(StoreName,StorId, ""));
                }
                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(Common_stock_rpt2.this, R.layout.spinner_item, list);
                // Setting the adapter gives the spinner its first item as the selection, which
                // normally fires onItemSelected.
                spn_stores.setAdapter(adapter);
            }
        } catch (JSONException e) {
            Toast.makeText(Common_stock_rpt2.this, "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Requests the stock report for the hotel and the store chosen in the spinner;
     * JsonReadTask_for_menuwise shows a progress dialog and then calls ListDrwaer_for_bill_list
     * with the body.
     */
    public void accessWebService_for_menuwise_sale_report(){
        String hotelId = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/stock_report_for_unit2.php?hotelid=" +hotelId+"&store_id="+sel_store_id;
        Log.d("bill_list", url);
        new JsonReadTask_for_menuwise().execute(url);
    }
    /**
     * Simple message dialog used when the report comes back with an empty result array.
     */
    public void alert_no_data() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Data Not Found");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog1 = alertDialog.create();
        alertDialog1.show();
    }

    /**
     * Rebuilds the report table from jsonResult6: it clears the old rows and header list, then for
     * each record adds a category header, a column header row and a data row, hiding headers that
     * repeat the previous category.
     */
    public void ListDrwaer_for_bill_list() {
        tbl_menuwise_report.removeAllViews();
        tbl_menuwise_report.setStretchAllColumns(true);
        alltext_views.clear();

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty result hides the table instead of leaving an empty frame, and tells the
            // user that no data was found.
            if (jsonMainNode.length() == 0) {
                tbl_menuwise_report.setVisibility(View.GONE);
                alert_no_data();
            }
            else {
                tbl_menuwise_report.setVisibility(View.VISIBLE);

                String hotel_name = splash.loginPreferences.getString("hotel_name", "");
                String address1 = splash.loginPreferences.getString("address_one", "");
                String address2 = splash.loginPreferences.getString("address_two", "");
                Log.d("address2", address2);

                int len_hotel_name = hotel_name.length();
                int len_address1 = address1.length();
                int len_address2 = address2.length();

                Date now = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat(
                        "dd-MM-yyyy hh:mm:ss aa");
                String s3 = "Date: " + df.format(now);
                int long_Date = s3.length();
                String spaces_store = "";
                int s_h_len = 0;
                // Line width is 30 characters when frg_dash.str_two_inch_print is "1", else 48,
                // and the padding is half the leftover; for example, a 12-character hotel name on
                // 48 columns gets (48-12)/2 = 18 spaces. A name longer than the width gives a
                // negative count, so the loop adds none.
                if (frg_dash.str_two_inch_print.equals("1")){
                    s_h_len = 30 - len_hotel_name;
                }else{
                    s_h_len = 48 - len_hotel_name;
                }
                int s_h_div = s_h_len / 2;

                for (int start = 0; start < s_h_div; start++) {
                    spaces_store = spaces_store + " ";

                }

                // The date line is padded the same way, measured on the full "Date: ..." string,
                // including its prefix.
                int s_d_len = 0;
                if (frg_dash.str_two_inch_print.equals("1")){
                    s_d_len = 30 - long_Date;
                }else{
                    s_d_len = 48 - long_Date;
                }
                int s_d_div = s_d_len / 2;
                String spaces_add_1 = "";
                String spaces_date = "";

                // The same half-leftover padding is worked out for the first address line, and
                // just below for the second.
                int s_a_len = 0;
                if (frg_dash.str_two_inch_print.equals("1")){
                    s_a_len = 30 - len_address1;
                }else{
                    s_a_len = 48 - len_address1;
                }
                int s_a_div = s_a_len / 2;

                for (int start = 0; start < s_a_div; start++) {
                    spaces_add_1 = spaces_add_1 + " ";

                }

                String spaces_add_2 = "";
                int s_a_len1 = 0;
                if (frg_dash.str_two_inch_print.equals("1")){
                    s_a_len1 = 30 - len_address2;
                }else{
                    s_a_len1 = 48 - len_address2;
                }
                int s_a_div1 = s_a_len1 / 2;

                for (int start = 0; start < s_a_div1; start++) {
                    spaces_add_2 = spaces_add_2 + " ";

                }
                for (int start_d = 0; start_d < s_d_div; start_d++) {
                    spaces_date = spaces_date + " ";
                }

                // Records are drawn in response order; category grouping depends on that order,
                // because headers are compared with the previous record's category.
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // org.json's optString turns a JSON null into the text "null", which is why
                    // the checks below compare against that word.
                    sub_cat_name = jsonChildNode.optString("sub_cat_name");
                    menu_name = jsonChildNode.optString("menu_name");
                    total_qty = jsonChildNode.optString("Stock");
                    Unit = jsonChildNode.optString("Unit");
                    Log.d("uuuunn",Unit);

                    /** Create a TableRow dynamically **/
                    TableRow row = new TableRow(Common_stock_rpt2.this);
                    row.setPadding(15, 15, 0, 15);
                    // The row id is the record index; it is read back only for the even/odd value
                    // in mod.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    int mod = row.getId() % 2;
                    TextView category_head = new TextView(Common_stock_rpt2.this);
                    category_head.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    category_head.setText(sub_cat_name);
                    category_head.setTextColor(Color.BLACK);
                    category_head.setGravity(Gravity.CENTER);

                    // Each record gets its own header pair; the check further down decides whether
                    // that pair is shown.
                    TableRow rowhead_new = new TableRow(Common_stock_rpt2.this);
                    rowhead_new.setPadding(0, 10, 0, 10);
                    rowhead_new.setBackgroundResource(R.drawable.row_border);

                    TextView s_head_no= new TextView(Common_stock_rpt2.this);
                    s_head_no.setText(" No. ");
                    s_head_no.setTextColor(Color.parseColor("#000000"));
                    s_head_no.setTypeface(s_head_no.getTypeface(), Typeface.BOLD);
                    s_head_no.setGravity(Gravity.LEFT);
                    rowhead_new.addView(s_head_no);

                    TextView s_cat1= new TextView(Common_stock_rpt2.this);
                    s_cat1.setText("Category ");
                    s_cat1.setTextColor(Color.parseColor("#000000"));
                    s_cat1.setTypeface(s_cat1.getTypeface(), Typeface.BOLD);
                    s_cat1.setGravity(Gravity.CENTER);

                    TextView s_head_menu1 = new TextView(Common_stock_rpt2.this);
                    s_head_menu1.setText("  Menu ");
                    s_head_menu1.setGravity(Gravity.LEFT);
                    s_head_menu1.setTextColor(Color.parseColor("#000000"));
                    s_head_menu1.setTypeface(s_head_menu1.getTypeface(), Typeface.BOLD);
                    rowhead_new.addView(s_head_menu1);

                    TextView s_head_dis = new TextView(Common_stock_rpt2.this);
                    s_head_dis.setText("     Stock ");
                    s_head_dis.setGravity(Gravity.LEFT);
                    s_head_dis.setTextColor(Color.parseColor("#000000"));
                    s_head_dis.setTypeface(s_head_dis.getTypeface(), Typeface.BOLD);
                    rowhead_new.addView(s_head_dis);

                    TextView s_head_f2 = new TextView(Common_stock_rpt2.this);
                    s_head_f2.setText("     Rate ");
                    s_head_f2.setGravity(Gravity.CENTER);
                    s_head_f2.setTextColor(Color.parseColor("#000000"));
                    s_head_f2.setTypeface(s_head_f2.getTypeface(), Typeface.BOLD);

                    TextView s_head_f6 = new TextView(Common_stock_rpt2.this);
                    s_head_f6.setText(" Amount  ");
                    s_head_f6.setGravity(Gravity.RIGHT);
                    s_head_f6.setTextColor(Color.parseColor("#000000"));
                    s_head_f6.setTypeface(s_head_f6.getTypeface(), Typeface.BOLD);




                    // The headers are added to the table before their visibility is decided;
                    // hidden ones keep their place but take no space.
                    tbl_menuwise_report.addView(category_head);
                    rowhead_new.addView(s_head_f6);
                    tbl_menuwise_report.addView(rowhead_new);


                    // Every pass overwrites the visibility, so the outcome is set by the last
                    // header in the list, which belongs to the previous record: the pair is hidden
                    // when its category matches that record's category, or when the category is
                    // "null". For the first record the list is empty, so its headers keep the
                    // default visible state.
                    for(int j=0;j<alltext_views.size();j++){
                        if((alltext_views.get(j).getText().toString()).equals(sub_cat_name)){
                            category_head.setVisibility(View.GONE);
                            rowhead_new.setVisibility(View.GONE);
                        }else{
                            category_head.setVisibility(View.VISIBLE);
                            rowhead_new.setVisibility(View.VISIBLE);
                            if(category_head.getText().toString().trim().equals("null")){
                                category_head.setVisibility(View.GONE);
                                rowhead_new.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The header is recorded even when hidden, so the next record compares against
                    // this record's category.
                    alltext_views.add(category_head);

                    /** Creating a TextView to add to the row **/
                    TextView no_text_view = new TextView(Common_stock_rpt2.this);
                    // The number is index plus one for every record, so hidden rows still use up a
                    // number and the visible numbering can skip.
                    no_text_view.setText((i + 1) + "");
                    no_text_view.setTextColor(Color.BLACK);
                    no_text_view.setTextSize(17);
                    row.addView(no_text_view);

                    /** Creating another textview **/
                    TextView item_text_view = new TextView(Common_stock_rpt2.this);
                    item_text_view.setText(menu_name);
                    item_text_view.setTextColor(Color.BLACK);
                    item_text_view.setTextSize(17);
                    // A record whose menu name is "null" gets a hidden row; the grand-total
                    // relabelling below does not make it visible again.
                    if ( item_text_view.getText().toString().trim().equals("null")){
                        row.setVisibility(View.GONE);
                    }else{
                        item_text_view.setGravity(Gravity.LEFT);
                    }

                    row.addView(item_text_view);

                    TextView qty = new TextView(Common_stock_rpt2.this);
                    // Stock and unit share one cell, for example "   12  kg" for a stock of 12 and
                    // unit kg.
                    qty.setText("   "+total_qty+"  "+ Unit);
                    qty.setTextSize(17);
                    qty.setTextColor(Color.BLACK);
                    qty.setGravity(Gravity.LEFT);
                    // This exact match runs before the grand-total relabelling, so it sees the
                    // server's menu name.
                    if((item_text_view.getText().toString().trim()).equals("Total -")) {
                        qty.setTypeface(qty.getTypeface(), Typeface.BOLD);
                    }
                    // A "null" category marks the grand-total record: its name cell is relabelled
                    // and bolded, and the row gets the bordered style.
                    if(category_head.getText().toString().trim().equals("null")){
                        item_text_view.setText("    Grand Total - ");
                        item_text_view.setTypeface(item_text_view.getTypeface(), Typeface.BOLD);
                        row.setPadding(0, 10, 0, 10);
                        row.setBackgroundResource(R.drawable.row_border);
                    }
                    row.addView(qty);

                    /** Creating another textview **/
                    TextView rate_text_view = new TextView(Common_stock_rpt2.this);
                    // The rate and amount cells show the current contents of the rate and
                    // total_amount fields.
                    rate_text_view.setText(rate);
                    rate_text_view.setTextColor(Color.BLACK);
                    rate_text_view.setGravity(Gravity.CENTER);
                    row.addView(rate_text_view);

                    TextView amount = new TextView(Common_stock_rpt2.this);
                    amount.setText(total_amount+"   ");
                    amount.setTextSize(17);
                    // This check runs after the relabelling and uses contains, so it also bolds
                    // the amount on the "Grand Total - " row.
                    if( (item_text_view.getText().toString().trim()).contains("Total -") ) {
                        amount.setTypeface(amount.getTypeface(), Typeface.BOLD);
                    }
                    amount.setTextColor(Color.BLACK);
                    amount.setGravity(Gravity.RIGHT);
                    row.addView(amount);



                    /** Add the TableRow to the TableLayout **/
                    tbl_menuwise_report.addView(row);

                    // These substitutions only affect the character-width calculations below; the
                    // row has already been drawn with the original values.
                    if (menu_name.equals("null")) {
                        menu_name ="Total";
                    }
                    if (sub_cat_name.equals("null")) {
                        sub_cat_name="All";
                    }
                    // The menu name column is 14 characters wide in both paper widths.
                    int i_no_len = menu_name.length();

                    // Short names are padded out to 14 characters; for example, "Latte" (5
                    // characters) gets 9 spaces.
                    if (i_no_len <= 14) {
                        int s_h_no = 0;

                        if (frg_dash.str_two_inch_print.equals("1")){
                            s_h_no = 14 - i_no_len;
                        }else{
                            s_h_no = 14 - i_no_len;
                        }
                        String sp_no = "";

                        for (int rwid = 0; rwid < s_h_no; rwid++) {

                            sp_no = sp_no + " ";
                        }

                        // The category line is centred only when this record's header row is
                        // shown, using the same half-leftover rule on 30 or 48 columns.
                        if ((rowhead_new.getVisibility() == View.VISIBLE)) {
                            int s_category = (category_head.getText().toString().trim()).length();
                            int s_h_cat = 0;
                            if (frg_dash.str_two_inch_print.equals("1")){
                                s_h_cat = 30 - s_category;
                            }else{
                                s_h_cat = 48 - s_category;
                            }
                            int s_c_div = s_h_cat / 2;
                            String sp_cat = "";

                            for (int c = 0; c < s_c_div; c++) {
                                sp_cat = sp_cat + " ";

                            }
                        }

                        if (menu_name.equals("Total")) {

                        }
                    }
                    else {
                        // Longer names are split after the 14th character; for example, "Chocolate
                        // Frappe Large" becomes "Chocolate Frap" and "pe Large".
                        String top_lche = menu_name;
                        int menu_len = menu_name.length();
                        if (frg_dash.str_two_inch_print.equals("1")) {
                            menu_name = menu_name.substring(0, 14);
                            String bot_lche = top_lche.substring(14, menu_len);
                        }else{

                            menu_name = menu_name.substring(0, 14);
                            String bot_lche = top_lche.substring(14, menu_len);

                        }


                    }

                }



            }

        } catch (JSONException e) {
            // If the request failed, jsonResult6 is left empty, so it fails to parse and this
            // toast appears.
            Toast.makeText(Common_stock_rpt2.this, "Enable to Connect", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Adds one bold header row to the table with Menu, Total Qty and Total Sale labels, over a
     * white table background.
     */
    public void init() {
        tbl_menuwise_report.setBackgroundColor(Color.WHITE);
        TableRow rowhead = new TableRow(Common_stock_rpt2.this);
        rowhead.setPadding(0, 10, 0, 10);
        rowhead.setBackgroundResource(R.drawable.row_border);

        TextView s_cat= new TextView(Common_stock_rpt2.this);
        s_cat.setText("Category ");
        s_cat.setTextColor(Color.parseColor("#000000"));
        s_cat.setTypeface(s_cat.getTypeface(), Typeface.BOLD);
        s_cat.setGravity(Gravity.CENTER);

        TextView s_head_f1 = new TextView(Common_stock_rpt2.this);
        s_head_f1.setText("Menu ");
        s_head_f1.setGravity(Gravity.LEFT);
        s_head_f1.setTextColor(Color.parseColor("#000000"));
        s_head_f1.setTypeface(s_head_f1.getTypeface(), Typeface.BOLD);
        rowhead.addView(s_head_f1);

        TextView s_head_f3 = new TextView(Common_stock_rpt2.this);
        s_head_f3.setText("Total Qty ");
        s_head_f3.setGravity(Gravity.LEFT);
        s_head_f3.setTextColor(Color.parseColor("#000000"));
        s_head_f3.setTypeface(s_head_f3.getTypeface(), Typeface.BOLD);
        rowhead.addView(s_head_f3);

        TextView s_head_f2 = new TextView(Common_stock_rpt2.this);
        s_head_f2.setText("Rate ");
        s_head_f2.setGravity(Gravity.LEFT);
        s_head_f2.setTextColor(Color.parseColor("#000000"));
        s_head_f2.setTypeface(s_head_f2.getTypeface(), Typeface.BOLD);

        TextView s_head_f7 = new TextView(Common_stock_rpt2.this);
        s_head_f7.setText("Total Sale  ");
        s_head_f7.setGravity(Gravity.RIGHT);
        s_head_f7.setTextColor(Color.parseColor("#000000"));
        s_head_f7.setTypeface(s_head_f7.getTypeface(), Typeface.BOLD);
        rowhead.addView(s_head_f7);

        tbl_menuwise_report.addView(rowhead);

    }


    /**
     * Fetches the report body off the UI thread, and then renders it and dismisses the progress
     * dialog on the UI thread.
     */
    private class JsonReadTask_for_menuwise extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog6 = new ProgressDialog(
                    Common_stock_rpt2.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        /**
         * Sends the URL as a POST with no body and keeps the response text in jsonResult6; the
         * return value is always null, because the result travels through the field.
         */
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body is read whatever the HTTP status code is, so an error page reaches the
                // parser and fails there as a JSONException.
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } finally {
                // The connection manager is shut down on success and failure alike, so each
                // request uses a fresh client.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Reads the whole stream into one string, dropping line breaks, which does not affect JSON
         * parsing.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            // An IOException during reading ends the loop quietly, and the text read so far is
            // returned.
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            // Return full string
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            // Rendering happens before dismissal, so the dialog stays up while the table is being
            // built.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }


    /**
     * Store-list counterpart of the report task, with no progress dialog; its result fills the
     * spinner.
     */
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onPostExecute(String result) {
            ListDrwaer_for_store_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // On failure jsonResult4 is left empty, which fails to parse.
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

        /**
         * Same reading rule as the report task: lines are joined without separators, and a read
         * error returns partial text.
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
            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }

            return total;
        }
    }

}
