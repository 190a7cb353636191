/*
 * Lets the user pick an account for the transfer screen and writes the choice straight into
 * account_transfer's static views. The "account" extra selects whether the source or the
 * destination account is being chosen, and "ac_id" is passed to the server with each search.
 * Typing in the name box triggers a search, and clearing it reloads the full list. Each search
 * runs an HTTP POST in a background task that stores the raw reply in jsonResult8. onPostExecute
 * then parses that shared string into table rows. Tapping a row copies its name and id, and for a
 * source account also its balance, back to account_transfer, while going back or up resets those
 * views instead.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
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
import android.widget.Toast;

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

public class search_account extends AppCompatActivity {

    Toolbar toolbar;
    TextView txt_mrclogcap;
    Button btn_reg_cls, btn_apply, btn_add_new, btn_save_bill;

    /**
     * Scratch values and the shared response buffer; jsonResult8 is written by every background
     * search and read by ListDrwaer_for_cust_list.
     */
    String Balance = "", str_cust_mob = "", str_cust_name = "", str_cust_id = ""

            , ledger_type = "", login_id = "", hotel_id = "",
            cust_addr = "", cust_mob = "", cust_name = "", cust_id = "", jsonResult8 = "", ledger_id = "";
    AutoCompleteTextView et_cust_mob;
    static AutoCompleteTextView et_cust_name;
    private HTTPURLConnection service;
    private JSONObject json4;
    FloatingActionButton fab_add_new;
    static String billno_and_datetime = "";
    TableLayout tbl_cust;
    ProgressDialog pDialog3;
    String hold_bill_flag = "";
    int success = 0, success2 = 1, success3 = 0, success4 = 0;
    String str_account="",ac_id="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_account);

        Intent intent=getIntent();
        // Callers must supply "account" because it is dereferenced below; "from" chooses the
        // source-account branch and any other value the destination branch.
        str_account=intent.getStringExtra("account");
        ac_id=intent.getStringExtra("ac_id");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (str_account.equals("from"))
        {
            toolbar.setTitle("Select From Account");
        }else {
            toolbar.setTitle("Select To Account");
        }



        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving through the up arrow clears the pending choice on the transfer screen:
                // for a source account the name, id, pay mode, cash return and reference row are
                // reset and the balance shows "0.00".
                if (str_account.equals("from"))
                {
                    account_transfer.txt_from_ac.setText("Select");
                    account_transfer.txt_from_ac_id.setText("");
                    account_transfer.txt_paymode.setText("Select");
                    account_transfer.txt_paymode_id.setText("");
                    account_transfer.txt_cash_return.setText("");
                    account_transfer.lay_ref_no.setVisibility(View.GONE);
                    account_transfer.txt_curr_bal.setText("0.00");

                }else {
                    account_transfer.txt_to_ac.setText("Select");
                    account_transfer.txt_to_ac_id.setText("");
                }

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
            public void onClick(View view) {

                Intent intent=new Intent(search_account.this, account_master.class);
                intent.putExtra("from_flg", "search");
                startActivity(intent);
            }
        });

        // Search starts only at three or more trimmed characters: typing "a" and "ab" just clears
        // the table and ids, "abc" sends a query for "abc", and deleting everything reloads the
        // full list with an empty parameter.
        et_cust_name.addTextChangedListener(new TextWatcher() {



            @Override
            public void onTextChanged(CharSequence s, int start, int before, int c) {

                if (!et_cust_name.getText().toString().trim().equals("")
                        && et_cust_name.getText().toString().trim().length() > 2) {

                    cust_id = "";
                    cust_name = "";

                    String search_param = et_cust_name.getText().toString().trim();

                    accessWebService_for_cust_details(search_param);
                }

                if (!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length() <= 2) {

                    cust_id = "";
                    cust_name = "";

                    tbl_cust.removeAllViews();

                } else if (et_cust_name.getText().toString().trim().equals("")) {

                    tbl_cust.removeAllViews();

                    accessWebService_for_cust_details("");

                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });




        // Loads the unfiltered list when the screen opens.
        accessWebService_for_cust_details("");

    }

    /**
     * Builds the search URL and starts a new read task; every keystroke past two characters starts
     * its own task, and they all share jsonResult8.
     */
    public void accessWebService_for_cust_details(String search_param) {

        // The hotel id comes from splash's login preferences and is empty when none was saved.
        String hotel_id_loc_str = splash.loginPreferences.getString("hotel_id", "");



        try {

            // Encodes the typed text for the query string, so "cafe bar" is sent as "cafe+bar"; on
            // failure the raw text is used.
            search_param=URLEncoder.encode(search_param, "utf-8");

        } catch ( UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        String geturl = "http://" + splash.ip_address +"/search_account.php?hotel_id=" + hotel_id_loc_str + "&search_param=" + search_param+"&ac_id="+ac_id;
        Log.d("getlist",geturl);
        JsonReadTask_for_cust_List obj = new JsonReadTask_for_cust_List();
        obj.execute(geturl);


    }

    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Sends the URL as a POST with all parameters in the query string and no body; any network
         * error stores an empty string, which later fails JSON parsing and clears the table.
         */
        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {

                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                // Releases the client's connections whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * readLine drops line breaks, so lines are joined with no separator; a read error ends the
         * loop and keeps whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {

            String Line = "";
            StringBuilder output = new StringBuilder();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));

            try {
                while ((Line = bufferedReader.readLine()) != null) {
                    output.append(Line);
                }
            } catch (IOException e) {
            }
            return output;
        }

        /**
         * Draws from the shared field, not from result, so the table shows whatever reply was
         * stored most recently when this runs.
         */
        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_cust_list();

        }

    }// end async task

    /**
     * Expects {"result":[{"AccountId","Name","Balance"},...]}; a missing or empty array leaves the
     * table empty with no header, and malformed JSON clears it and shows a toast.
     */
    public void ListDrwaer_for_cust_list() {
        try {

            JSONObject jsonResponse;
            jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            tbl_cust.removeAllViews();
            if (jsonMainNode == null || jsonMainNode.length() == 0) {

            } else {

                init();

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    str_cust_id = jsonChildNode.optString("AccountId");
                    str_cust_name = jsonChildNode.optString("Name");
                    Balance = jsonChildNode.optString("Balance");

                    TableRow row10 = new TableRow(this);
                    row10.setPadding(0, 25, 0, 25);
                    row10.setBackgroundResource(R.drawable.row_border);
                    // The row index becomes the view id so that rows 0, 2, 4 and so on get the
                    // alternate background in place of the border.
                    row10.setId(i);
                    row10.setGravity(Gravity.CENTER_VERTICAL);
                    if (row10.getId() % 2 == 0) {
                        row10.setBackgroundResource(R.drawable.row2);

                    }


                    TextView txt_sno = new TextView(this);
                    // Serial numbers are one-based: the first account shows 1.
                    txt_sno.setText("" + (i+1));
                    txt_sno.setTextColor(Color.BLACK);
                    txt_sno.setGravity(Gravity.CENTER);
                    row10.addView(txt_sno);


                    // These two views are never added to the row; they hold this row's id and
                    // balance for the click listener, because the shared fields are overwritten on
                    // each pass of the loop.
                    final TextView stoerid = new TextView(this);
                    stoerid.setText(str_cust_id);

                    final TextView bal=new TextView(this);
                    bal.setText(Balance);

                    final TextView t4v = new TextView(this);
                    t4v.setText(str_cust_name);

                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);



                    row10.addView(t4v);

                    TextView t5v = new TextView(this);
                    t5v.setText(str_cust_mob);
                    t5v.setTextColor(Color.BLACK);
                    t5v.setGravity(Gravity.LEFT);
                    row10.addView(t5v);

                    TextView txt_edit = new TextView(this);
                    txt_edit.setText("SELECT");
                    txt_edit.setTextColor(Color.parseColor("#0f70b7"));
                    txt_edit.setTypeface(Typeface.DEFAULT_BOLD);
                    txt_edit.setGravity(Gravity.LEFT);
                    row10.addView(txt_edit);

                    row10.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            String str = stoerid.getText().toString().trim();
                            String str_name = t4v.getText().toString().trim();


                            // A source account also resets the dependent pay-mode and cash-return
                            // fields and takes this row's balance, so "250.00" here shows as the
                            // current balance on the transfer screen.
                            if (str_account.equals("from"))
                            {
                                account_transfer.txt_from_ac.setText(str_name);
                                account_transfer.txt_from_ac_id.setText(str);
                                account_transfer.txt_paymode.setText("Select");
                                account_transfer.txt_paymode_id.setText("");
                                account_transfer.txt_cash_return.setText("");
                                account_transfer.lay_ref_no.setVisibility(View.GONE);
                                account_transfer.txt_curr_bal.setText(bal.getText().toString().trim());



                            }else {
                                account_transfer.txt_to_ac.setText(str_name);
                                account_transfer.txt_to_ac_id.setText(str);
                            }

                            finish();



                        }
                    });

                    tbl_cust.addView(row10);
                }
            }
        } catch (JSONException e) {
            tbl_cust.removeAllViews();
            Toast.makeText(this, "Unable to load accounts", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a two-cell header row, "No." and "Name", and is called only when at least one account
     * is returned.
     */
    public void init() {

        tbl_cust.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView t1v = new TextView(this);
        t1v.setText(" No. ");
        t1v.setTextColor(Color.parseColor("#000000"));
        t1v.setTypeface(t1v.getTypeface(), Typeface.BOLD);
        t1v.setTextSize(16);
        t1v.setGravity(Gravity.CENTER);
        row.addView(t1v);

        TextView t2v = new TextView(this);
        t2v.setText(" Name ");
        t2v.setGravity(Gravity.LEFT);
        t2v.setTextColor(Color.parseColor("#000000"));
        t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
        t2v.setTextSize(16);

        row.addView(t2v);

        tbl_cust.addView(row);


    }

    @Override
    public void onBackPressed() {


        // Back performs the same reset as the toolbar up arrow, so the transfer screen never keeps
        // a half-made selection.
        if (str_account.equals("from"))
        {
            account_transfer.txt_from_ac.setText("Select");
            account_transfer.txt_from_ac_id.setText("");
            account_transfer.txt_paymode.setText("Select");
            account_transfer.txt_paymode_id.setText("");
            account_transfer.txt_cash_return.setText("");
            account_transfer.lay_ref_no.setVisibility(View.GONE);
            account_transfer.txt_curr_bal.setText("0.00");

        }else {
            account_transfer.txt_to_ac.setText("Select");
            account_transfer.txt_to_ac_id.setText("");
        }


        super.onBackPressed();
    }
}
