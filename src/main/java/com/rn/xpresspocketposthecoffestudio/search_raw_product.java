/*
 * Lets the user find a raw menu item by name and open its detail screen for the purchase passed in
 * by the caller. onCreate stores the caller's extras, wires the name field's text watcher and
 * fires an unfiltered search. Each search builds a URL with the hotel id from
 * splash.loginPreferences and runs JsonReadTask_for_cust_List. The task stores the response body
 * in the jsonResult8 field on a background thread, then onPostExecute calls
 * ListDrwaer_for_cust_list on the UI thread to rebuild tbl_cust from it. Tapping a row starts
 * prod_details_raw with the row's id and name plus the purchase extras.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import android.support.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class search_raw_product extends AppCompatActivity {

    Button btn_reg_cls,btn_apply, btn_add_new,btn_save_bill;
    AutoCompleteTextView et_cust_mob, et_cust_name;
    TextView txt_mrclogcap;
    Toolbar toolbar;
    ProgressDialog pDialog3;
    /**
     * jsonResult8 is the only channel from the background task to the table builder:
     * doInBackground writes it and ListDrwaer_for_cust_list reads it. rec_id, supp_id, supp_name
     * and bill_no hold the launching intent's extras and are forwarded unchanged on every row tap.
     */
    String bill_no="",supp_name ="", supp_id="", rec_id="",str_cust_addr = "", str_cust_mob = "", str_cust_name = "", str_cust_id = "", ledger_type = "", login_id = "", hotel_id = "", cust_addr = "", cust_mob = "", cust_name = "", cust_id = "", jsonResult8 = "", ledger_id = "",hold_bill_flag="";
    int success = 0;
    int success2 = 1, success3 = 0, success4 = 0;
    static String billno_and_datetime = "";
    TableLayout tbl_cust;

    private HTTPURLConnection service;
    private JSONObject json4;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_raw_product);

        // getStringExtra returns null for a missing extra, and such a null is passed on as it is
        // to prod_details_raw.
        Intent intent = getIntent();
        rec_id = intent.getStringExtra("rec_id");
        supp_id = intent.getStringExtra("supp_id");
        supp_name = intent.getStringExtra("supp_name");
        bill_no = intent.getStringExtra("bill_no");


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar arrow is the way out of this screen, because onBackPressed below does
        // nothing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        et_cust_mob = (AutoCompleteTextView) findViewById(R.id.et_cust_mob);
        et_cust_name = (AutoCompleteTextView) findViewById(R.id.et_cust_name);
        et_cust_name.requestFocus();
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_add_new = (Button) findViewById(R.id.btn_add_new);
        btn_save_bill = (Button) findViewById(R.id.btn_save_bill);
        txt_mrclogcap = (TextView) findViewById(R.id.txt_mrclogcap);
        tbl_cust = (TableLayout) findViewById(R.id.tbl_cust);

        btn_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent io = new Intent(search_raw_product.this, menu_form_raw.class);
                io.putExtra("from", "search");
                startActivity(io);
            }
        });

        // Rules on the trimmed text: three or more characters search the server, one or two clear
        // the table without a request, and empty clears it and requests the unfiltered list. For
        // example, typing c, ca, cap sends one request, on the third key.
        et_cust_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!(et_cust_name.getText().toString().trim().equals("")) && (et_cust_name.getText().toString().trim().length() > 2)) {
                    cust_id = "";
                    cust_name = "";
                    String search_param = et_cust_name.getText().toString().trim();
                    accessWebService_for_cust_details(search_param);
                }
                // One or two characters clear the table.
                if (!(et_cust_name.getText().toString().trim().equals("")) && (et_cust_name.getText().toString().trim().length() < 3)) {

                    cust_id = "";
                    cust_name = "";

                    tbl_cust.removeAllViews();

                } else if (et_cust_name.getText().toString().trim().equals("")) {
                    tbl_cust.removeAllViews();
                    accessWebService_for_cust_details("");
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
        // Initial request with an empty parameter, so a list is asked for before anything is
        // typed.
        accessWebService_for_cust_details("");
    }

    /**
     * Builds the request URL and starts a new task for it. Each keystroke past two characters
     * starts its own task, and nothing cancels an earlier one.
     */
    public void accessWebService_for_cust_details(String search_param) {

        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");

        try {
            // Encodes the term for the query string, e.g. "milk powder" becomes "milk+powder"; if
            // encoding throws, the raw term is used.
            search_param = URLEncoder.encode(search_param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // hotel_id falls back to empty text when the preference is missing, and is appended
        // without encoding.
        String URL = "http://" + splash.ip_address + "/search_raw_menu.php?hotel_id=" + str_hotel_id + "&search_param=" + search_param;
        Log.d("getlist", URL);
        JsonReadTask_for_cust_List task = new JsonReadTask_for_cust_List();
        task.execute(new String[]{URL});
    }

    /**
     * Takes the URL as params[0]. doInBackground returns null, so the body reaches the UI thread
     * through jsonResult8, not through the result argument.
     */
    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            // The query string travels on a POST that has no body.
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                StringBuilder stringBuilder = inputStreamToString(response.getEntity().getContent());
                // On a network error this line is skipped and the catch leaves jsonResult8 empty,
                // so no older results are drawn.
                jsonResult8 = stringBuilder.toString();
            } catch (ClientProtocolException e) {
                jsonResult8 = "";

                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                // A new client is made per task and its connection manager is shut down whether or
                // not the request succeeded.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            // Decodes with the platform default charset and joins lines with no separator; a read
            // error stops the loop and keeps the lines read so far.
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

            // Runs on the UI thread, so touching tbl_cust here is allowed; result is not used.
            ListDrwaer_for_cust_list();
        }

    }

    /**
     * Rebuilds the table from jsonResult8. An empty or missing "result" array, or a body that does
     * not parse, clears the table.
     */
    public void ListDrwaer_for_cust_list() {
        JSONObject jsonResponse_find_log;

        try {
            // An empty jsonResult8, as left by a failed request, throws JSONException here and
            // lands in the catch.
            jsonResponse_find_log = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse_find_log.optJSONArray("result");

            // Cleared before the check, so an empty result leaves neither rows nor a header.
            tbl_cust.removeAllViews();
            if (jsonMainNode != null && jsonMainNode.length() != 0) {
                // The header is added only when at least one data row follows.
                init();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // str_cust_id and str_cust_name are overwritten on each pass; optString gives
                    // empty text for a missing key.
                    str_cust_id = jsonChildNode.optString("MenuId");
                    str_cust_name = jsonChildNode.optString("MenuName");

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 25, 0, 25);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the zero-based index, so even ids take row2: rows numbered 1,
                    // 3, 5 use row2 and 2, 4 keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt0 = new TextView(this);
                    txt0.setText(String.valueOf(i + 1));
                    txt0.setTextColor(Color.BLACK);
                    txt0.setGravity(Gravity.CENTER);
                    row.addView(txt0);

                    // holds the id of this row; not shown in the table
                    final TextView stoerid = new TextView(this);
                    // Declared final so the click listener keeps this row's id; reading
                    // str_cust_id at click time would give the last row's value.
                    stoerid.setText(str_cust_id);

                    final TextView t4v = new TextView(this);
                    t4v.setText(str_cust_name);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    row.addView(t4v);

                    TextView t2v = new TextView(this);
                    t2v.setText(str_cust_mob);
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.LEFT);
                    row.addView(t2v);

                    TextView txt_select = new TextView(this);
                    txt_select.setText("SELECT");
                    txt_select.setTextColor(Color.parseColor("#0f70b7"));
                    txt_select.setTypeface(Typeface.DEFAULT_BOLD);
                    txt_select.setGravity(Gravity.LEFT);
                    row.addView(txt_select);


                    // Each row gets its own listener, which reads the id and name from that row's
                    // own TextViews.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String in_id= stoerid.getText().toString().trim();

                            String in_nm=t4v.getText().toString().trim();

                            Intent in = new Intent(search_raw_product.this, prod_details_raw.class);
                            in.putExtra("prod_id",in_id);
                            in.putExtra("prod_nm",in_nm);
                            // frg_receipe.flag_save_modify is read when the row is tapped, not
                            // when the list is built.
                            if (frg_receipe.flag_save_modify.equals("modify")) {
                                in.putExtra("type","modify");
                            } else {
                                in.putExtra("type","new");
                            }
                            // purch_id is the rec_id extra this screen received.
                            in.putExtra("purch_id",rec_id);
                            in.putExtra("supp_id",supp_id);
                            in.putExtra("supp_name",supp_name);
                            in.putExtra("bill_no",bill_no);
                            startActivity(in);

                        }
                    });
                    tbl_cust.addView(row);
                }
            }
        } catch (JSONException e) {
            // A malformed body leaves the table empty, with no message shown.
            tbl_cust.removeAllViews();
        }
    }

    /**
     * Builds a header row with two titled cells above data rows of four cells, so the third and
     * SELECT columns have no title.
     */
    public void init() {
        tbl_cust.setBackgroundColor(Color.WHITE);
        // Populate the titles
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        TextView txt1 = new TextView(this);
        txt1.setText(" No. ");
        txt1.setTextColor(Color.parseColor("#000000"));
        txt1.setTypeface(txt1.getTypeface(), Typeface.BOLD);
        txt1.setTextSize(16);
        txt1.setGravity(Gravity.CENTER);
        row.addView(txt1);
        TextView txt2 = new TextView(this);
        txt2.setText(" Name ");
        txt2.setGravity(Gravity.LEFT);
        txt2.setTextColor(Color.parseColor("#000000"));
        txt2.setTypeface(txt2.getTypeface(), Typeface.BOLD);
        txt2.setTextSize(16);
        row.addView(txt2);

        tbl_cust.addView(row);

    }

    /**
     * Left empty, so the system back key does nothing here.
     */
    @Override
    public void onBackPressed(){

    }
}
