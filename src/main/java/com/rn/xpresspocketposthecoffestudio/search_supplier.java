/*
 * Lets the user pick a supplier ledger by name and writes the choice into another screen chosen by
 * the "from" extra. onCreate reads that extra, wires the name field's text watcher and fires an
 * unfiltered search. Each search sends the hotel id and term to search_supplier.php through
 * JsonReadTask_for_cust_List. The task leaves the response body in jsonResult8, and onPostExecute
 * has ListDrwaer_for_cust_list rebuild tbl_cust from it. Tapping a row fills static views of the
 * target screen and then finishes this one.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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

public class search_supplier extends AppCompatActivity {

    Button btn_reg_cls,btn_apply, btn_add_new,btn_save_bill;
    static AutoCompleteTextView et_cust_name;
    AutoCompleteTextView et_cust_mob;
    TextView txt_mrclogcap;
    Toolbar toolbar;
    ProgressDialog pDialog3;
    /**
     * jsonResult8 is the only channel from the background task to the table builder:
     * doInBackground writes it and ListDrwaer_for_cust_list reads it on the UI thread.
     */
    String str_cust_mob = "", str_cust_name = "", str_cust_id = "", ledger_type = "", login_id = "", hotel_id = "", cust_addr = "", cust_mob = "", cust_name = "", cust_id = "", jsonResult8 = "", ledger_id = "",hold_bill_flag="";
    int success = 0;
    int success2 = 1, success3 = 0, success4 = 0;
    static String billno_and_datetime = "";
    TableLayout tbl_cust;
    FloatingActionButton fab_add_new;
    /**
     * Selects which screen receives the chosen supplier. It stays null if the intent has no "from"
     * extra, and the row tap calls equals on it, so callers must supply it.
     */
    String str_from="";

    private HTTPURLConnection service;
    private JSONObject json4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_supplier);

        Intent intent = getIntent();
        str_from = intent.getStringExtra("from");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        fab_add_new = (FloatingActionButton) findViewById(R.id.fab_add_new);

        fab_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent io = new Intent(search_supplier.this, SupplierMaster_exp.class);
                io.putExtra("from_flg", "search");
                startActivity(io);
            }
        });

        // Three or more trimmed characters search, one or two clear the table with no request, and
        // empty clears it and requests the unfiltered list. For example, typing a, ab, abc sends a
        // single request, for abc.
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
                if (!(et_cust_name.getText().toString().trim().equals("")) && (et_cust_name.getText().toString().trim().length() <= 2)) {

                    cust_id = "";
                    cust_name = "";

                    tbl_cust.removeAllViews();

                } else if (et_cust_name.getText().toString().trim().equals("")) {
                    // Emptying the field asks for the unfiltered list again instead of leaving an
                    // empty table.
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
     * Starts a new task per call. Tasks from earlier keystrokes are not cancelled, and each one
     * overwrites jsonResult8 when it finishes.
     */
    public void accessWebService_for_cust_details(String search_param) {

        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");

        try {
            // Escapes characters that would break the query, e.g. "A & B Traders" becomes
            // "A+%26+B+Traders"; an unescaped & would start a new parameter.
            search_param = URLEncoder.encode(search_param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // hotel_id is empty when the preference is missing and is appended without encoding.
        String URL = "http://" + splash.ip_address + "/search_supplier.php?hotel_id=" + str_hotel_id + "&search_param=" + search_param;
        Log.d("getlist", URL);
        JsonReadTask_for_cust_List task = new JsonReadTask_for_cust_List();
        task.execute(new String[]{URL});
    }

    /**
     * doInBackground returns null, so the result argument of onPostExecute is unused; the body
     * goes through jsonResult8 instead.
     */
    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            // The search term travels in the query string of a POST that has no body.
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                // When the request throws, jsonResult8 is left empty, so no earlier results are
                // drawn.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult8 = "";

                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                // A fresh client is built per task and its connections are released here on
                // success and failure alike.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Lines are joined with no separator. A read error returns empty text.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            // Bytes are decoded with the platform default charset.
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                answer.setLength(0);
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the UI thread after doInBackground, so jsonResult8 already holds this task's
            // body or empty text.
            ListDrwaer_for_cust_list();
        }

    }

    /**
     * Rebuilds the table from jsonResult8. A missing or empty "result" array or a body that does
     * not parse leaves the table empty.
     */
    public void ListDrwaer_for_cust_list() {
        JSONObject jsonResponse;

        try {
            // Empty text from a failed request throws JSONException here and ends in the catch.
            jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // Cleared first, so an absent or empty array leaves no header and no rows.
            tbl_cust.removeAllViews();
            if (jsonMainNode != null && jsonMainNode.length() != 0) {
                // The header goes in only when at least one data row follows.
                init();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // Overwritten on each pass; optString yields empty text for a missing key.
                    str_cust_id = jsonChildNode.optString("LedgerId");
                    str_cust_name = jsonChildNode.optString("LedgerName");

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 25, 0, 25);
                    row.setBackgroundResource(R.drawable.row_border);
                    // Zero-based id: rows numbered 1, 3, 5 get row2, and rows 2, 4 keep
                    // row_border.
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
                    // Kept in a final view so the listener gets this row's id, not the last value
                    // left in str_cust_id.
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


                    // Each row's listener reads its own id and name views, then routes them by
                    // str_from.
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String in_id= stoerid.getText().toString().trim();

                            String in_nm=t4v.getText().toString().trim();

                            // inward, payment, other_sale, jv and purchase are matched by name.
                            // Any other non-null value falls through to add_expense.
                            if (str_from.equals("inward")) {
                                inward.txt_supp_id.setText(in_id);
                                inward.txt_supp_name.setText(in_nm);
                                // performClick runs the target's btn_get_outstanding handler at
                                // once, after the new id and name are already set.
                                inward.btn_get_outstanding.performClick();
                            } else if (str_from.equals("payment")) {
                                payment.txt_supp_id.setText(in_id);
                                payment.txt_supp_name.setText(in_nm);
                                payment.btn_get_outstanding.performClick();
                            } else if (str_from.equals("other_sale")) {
                                add_other_sale.txt_supp_id.setText(in_id);
                                add_other_sale.txt_supp_name.setText(in_nm);
                                // other_sale and jv also dismiss their ledger_sel_dailog before
                                // the click.
                                add_other_sale.ledger_sel_dailog.dismiss();
                                add_other_sale.btn_get_outstanding.performClick();
                            } else if (str_from.equals("jv")) {
                                add_journal_vo.txt_supp_id.setText(in_id);
                                add_journal_vo.txt_supp_name.setText(in_nm);
                                add_journal_vo.ledger_sel_dailog.dismiss();
                                add_journal_vo.btn_get_outstanding.performClick();
                            } else if (str_from.equals("purchase")) {
                                // purchase only fills the two fields and triggers no click.
                                PurchaseMaster.txt_supplier_id.setText(in_id);
                                PurchaseMaster.et_supplier_name.setText(in_nm);

                            } else {
                                add_expense.txt_supp_id.setText(in_id);
                                add_expense.txt_supp_name.setText(in_nm);
                                add_expense.btn_get_outstanding.performClick();
                            }



                            // Closes this picker after whichever branch ran.
                            finish();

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
     * Adds a header of two titled cells above data rows of four cells, so the last two columns
     * carry no title.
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
     * Keeps the default back behaviour, which closes the picker without writing to any target
     * screen.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
}
