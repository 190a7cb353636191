/*
 * Shows a searchable table of ledger entries fetched from the server and hands the one the user
 * taps back to the screen that opened it. The list loads unfiltered on start and whenever the name
 * box is emptied, and the server filters it once the trimmed text passes two characters.
 * accessWebService_for_cust_details builds the request URL from the stored hotel id and server
 * address and starts JsonReadTask_for_cust_List. That task saves the raw body in jsonResult8 on a
 * background thread, then calls ListDrwaer_for_cust_list on the UI thread to rebuild the rows. A
 * tap writes the row's id and name into static fields of the screen chosen by the from_flg extra,
 * presses that screen's btn_get_outstanding and closes this activity.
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

public class search_cust_exp extends AppCompatActivity {
    ProgressDialog pDialog3;
    Button btn_reg_cls,btn_apply,btn_add_new,btn_save_bill;
    /**
     * Filled from the launching intent; the row click handler compares it against inward, payment,
     * other_sale and jv, and any other value sends the selection to add_expense.
     */
    String from_flg="";
    private HTTPURLConnection service;
    Toolbar toolbar;
    AutoCompleteTextView et_cust_mob;
    /**
     * Static, so it outlives this instance; onDestroy clears it only when it still refers to this
     * instance's own view.
     */
    static AutoCompleteTextView et_cust_name;
    /**
     * str_cust_id and str_cust_name are overwritten for each row while the table is built;
     * str_cust_mob feeds the third column, but no response field is copied into it here.
     */
    String str_cust_mob="",str_cust_name="",str_cust_id="";
    TextView txt_mrclogcap;
    TableLayout tbl_cust;String ledger_type="";
    /**
     * jsonResult8 carries the latest response body from the background task to the table builder;
     * every fetch overwrites it, and the builder reads whatever it holds when that fetch's
     * onPostExecute runs.
     */
    String login_id="",hotel_id="",cust_addr="",cust_mob="",cust_name="",cust_id="",jsonResult8="",ledger_id="",hold_bill_flag="";
    int success=0,success2=1,success3=0,success4=0;
    private JSONObject json4;
    FloatingActionButton fab_add_new;
    static String billno_and_datetime="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cust_exp);
        // getStringExtra returns null when the extra is absent, and the click handler calls equals
        // on this value, so every launcher needs to supply it.
        from_flg=getIntent().getStringExtra("from_flg");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow only finishes the activity, so the caller receives no selection.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        tbl_cust = (TableLayout)findViewById(R.id.tbl_cust);
        fab_add_new = (FloatingActionButton) findViewById(R.id.fab_add_new);
        // Opens the customer entry screen and tags the launch with from_flg set to search.
        fab_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(search_cust_exp.this,CustomerMaster_exp.class);
                i.putExtra("from_flg","search");
                startActivity(i);
            }
        });
        et_cust_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, so each keystroke past two trimmed characters starts a
                // separate request with the full current text.
                if(!et_cust_name.getText().toString().trim().equals("")&&et_cust_name.getText().toString().trim().length()>2)
                {
                    cust_id="";
                    cust_name="";
                    String cust_str=et_cust_name.getText().toString().trim();
                    accessWebService_for_cust_details(cust_str);
                }
                // This check is separate from the one above, so it only acts on one- or
                // two-character or empty text; "ab" clears the rows, "abc" sends search_param=abc.
                if(!et_cust_name.getText().toString().trim().equals("")&&et_cust_name.getText().toString().trim().length()<=2)
                {
                    cust_id="";
                    cust_name="";
                    tbl_cust.removeAllViews();
                }
                else if(et_cust_name.getText().toString().trim().equals(""))
                {
                    // Emptying the box clears the rows at once, then reloads the unfiltered list
                    // with the same request that onCreate makes.
                    tbl_cust.removeAllViews();
                    accessWebService_for_cust_details("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Initial load with an empty search_param, which asks for the unfiltered list.
        accessWebService_for_cust_details("");
    }
    /**
     * Puts both parameters in the query string and starts one background fetch per call; earlier
     * fetches are not cancelled, so fast typing can queue several, and each one redraws the table
     * when it finishes.
     */
    public void accessWebService_for_cust_details(String cust_str) {
        // Read from the shared login preferences on every call; if the key is missing, hotel_id is
        // sent empty.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            // Encoding keeps spaces and symbols from breaking the query string; for example, "a
            // b&c" becomes "a+b%26c".
            cust_str= URLEncoder.encode(cust_str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String getlist="http://"+splash.ip_address+"/search_cust_exp.php?hotel_id="+hotel_id+"&search_param="+cust_str;
        Log.d("getlist",getlist);
        new JsonReadTask_for_cust_List().execute(getlist);
    }
    //for select registered customer
    public void ListDrwaer_for_cust_list() {
        // Redraws the table from the last response body held in jsonResult8. An empty or missing
        // "result" array, or a body that isn't valid JSON, clears the table.
        try {
            JSONObject jsonRootObject1 = new JSONObject(jsonResult8);
            //"result" is array of objects because it is inside [ ]
            JSONArray jsonArray1 = jsonRootObject1.optJSONArray("result");
            // The table is cleared before the array is checked, so an empty result leaves no old
            // rows; the header is added only when at least one entry exists.
            tbl_cust.removeAllViews();
            if (jsonArray1 != null && jsonArray1.length() != 0) {
                // Creating Parent ROW of TABLE LAYOUT
                init();
                //Adding value from DB to LAY OUT
                for(int i=0; i<jsonArray1.length(); i++){
                    JSONObject jsonObject = jsonArray1.getJSONObject(i);
                    str_cust_id = jsonObject.optString("LedgerId");
                    str_cust_name = jsonObject.optString("LedgerName");

                    TableRow tr = new TableRow(this);
                    tr.setPadding(0,25,0,25);
                    tr.setBackgroundResource(R.drawable.row_border);
                    // The row id is the zero-based index. Even indexes get the row2 background and
                    // odd ones keep row_border, so on-screen rows 1, 3 and 5 share one look.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }



                    TextView ch = new TextView(this);
                    ch.setText("" + (i + 1));
                    ch.setTextColor(Color.BLACK);
                    ch.setGravity(Gravity.CENTER);
                    tr.addView(ch);

                    // holds the ledger id for the click handler; not shown in the row
                    final TextView stoerid = new TextView(this);
                    stoerid.setText(str_cust_id);

                    final TextView t4v = new TextView(this);
                    t4v.setText(str_cust_name);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    tr.addView(t4v);

                    TextView t5v = new TextView(this);
                    t5v.setText(str_cust_mob);
                    t5v.setTextColor(Color.BLACK);
                    t5v.setGravity(Gravity.LEFT);
                    tr.addView(t5v);


                    final TextView t4 = new TextView(this);
                    t4.setText("SELECT");
                    t4.setTextColor(Color.parseColor("#0f70b7"));
                    t4.setTypeface(Typeface.DEFAULT_BOLD);
                    t4.setGravity(Gravity.LEFT);
                    tr.addView(t4);
                    // The listener captures this row's own TextViews, so each row reports its own
                    // id and name; the shared str_cust_ fields end up holding the last row's
                    // values.
                    tr.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String cust_id=stoerid.getText().toString().trim();
                            String cust_name=t4v.getText().toString().trim();
                            // Each branch sets the target screen's static id and name views before
                            // calling performClick, so that button's action runs after the new
                            // selection is in place.
                            if(from_flg.equals("inward"))
                            {
                                inward.txt_supp_id.setText(cust_id);
                                inward.txt_supp_name.setText(cust_name);
                                inward.btn_get_outstanding.performClick();
                            }
                            else if(from_flg.equals("payment"))
                            {
                                payment.txt_supp_id.setText(cust_id);
                                payment.txt_supp_name.setText(cust_name);
                                // payment, other_sale and jv dismiss their ledger dialog before
                                // pressing the button. inward dismisses nothing here, and the
                                // fallback dismisses after the press.
                                payment.ledger_sel_dailog.dismiss();
                                payment.btn_get_outstanding.performClick();
                            }
                            else if(from_flg.equals("other_sale"))
                            {
                                add_other_sale.txt_supp_id.setText(cust_id);
                                add_other_sale.txt_supp_name.setText(cust_name);
                                add_other_sale.ledger_sel_dailog.dismiss();
                                add_other_sale.btn_get_outstanding.performClick();
                            }
                            else if(from_flg.equals("jv"))
                            {
                                add_journal_vo.txt_supp_id.setText(cust_id);
                                add_journal_vo.txt_supp_name.setText(cust_name);
                                add_journal_vo.ledger_sel_dailog.dismiss();
                                add_journal_vo.btn_get_outstanding.performClick();
                            }
                            else
                            {
                                add_expense.txt_supp_id.setText(cust_id);
                                add_expense.txt_supp_name.setText(cust_name);
                                add_expense.btn_get_outstanding.performClick();
                                add_expense.ledger_sel_dailog.dismiss();
                            }

                            // Reached after every branch, so the picker always closes once the
                            // selection is handed off.
                            finish();

                        }
                    });
                    tbl_cust.addView(tr);
                }
            }
        }
        catch (JSONException e)
        {
            tbl_cust.removeAllViews();
        }
    }
    //Method for Set Title of Table
    public void init(){
        // Builds the header row with only No. and Name labels, while each data row adds four
        // cells, so the last two cells have no heading.
        tbl_cust.setBackgroundColor(Color.parseColor("#ffffff"));
        TableRow row= new TableRow(this);
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);
        TextView lblno = new TextView(this);
        lblno.setText(" No. ");
        lblno.setTextColor(Color.parseColor("#000000"));
        lblno.setTypeface(lblno.getTypeface(), Typeface.BOLD);
        lblno.setTextSize(16);
        lblno.setGravity(Gravity.CENTER);
        row.addView(lblno);

        TextView lblcust_name = new TextView(this);
        lblcust_name.setText(" Name ");
        lblcust_name.setGravity(Gravity.LEFT);
        lblcust_name.setTextColor(Color.parseColor("#000000"));
        lblcust_name.setTypeface(lblcust_name.getTypeface(), Typeface.BOLD);
        lblcust_name.setTextSize(16);
        row.addView(lblcust_name);

        tbl_cust.addView(row);
    }
    /**
     * Fetches one response body off the UI thread; the body travels through jsonResult8 rather
     * than the return value, which is null.
     */
    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params)
        {
            // A fresh client is created for each fetch and shut down in finally, so no connection
            // stays open between searches.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // If the request throws, jsonResult8 is left empty and no earlier rows are drawn.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            }
            catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the body's lines with no separators, which is enough for a single JSON document.
         * An IOException stops the read early and returns the text read so far, and
         * InputStreamReader decodes with the platform default charset.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, where the table views can be changed; the null result is
            // ignored in favour of jsonResult8.
            ListDrwaer_for_cust_list();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }//onBackPressed()

    @Override
    protected void onDestroy() {
        // Because the field is static, a newer instance of this screen may already have stored its
        // own view there; clearing it only on a match leaves that view in place.
        if (et_cust_name == findViewById(R.id.et_cust_name)) {
            et_cust_name = null;
        }
        super.onDestroy();
    }

}
