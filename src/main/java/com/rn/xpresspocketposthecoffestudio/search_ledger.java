/*
 * Activity that shows a searchable table of ledgers loaded from a server and passes the chosen
 * ledger back to the screen that opened it. onCreate asks for the full list once, and a text
 * watcher on the name box asks again as the text changes. Each request goes through
 * accessWebService_for_cust_details, then the AsyncTask, which stores the raw response in the
 * jsonResult8 field, and then ListDrwaer_for_cust_list, which parses that field and rebuilds the
 * table. Tapping a row writes its id and name into static views of the caller chosen by from_flg,
 * dismisses that caller's dialog, clicks its outstanding button and finishes this activity.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class search_ledger extends AppCompatActivity {
    FloatingActionButton fab_add_new;
    Button btn_reg_cls,btn_apply,btn_add_new,btn_save_bill;
    /**
     * Static, so other classes can reach this box without an instance of this activity.
     */
    static AutoCompleteTextView et_cust_name;
    AutoCompleteTextView et_cust_mob;
    TextView txt_mrclogcap;
    TableLayout tbl_cust;
     Toolbar toolbar;
    static String  billno_and_datetime="";
    ProgressDialog pDialog3;
    private JSONObject json4;
    private HTTPURLConnection service;
    String from_flg="";
    /**
     * The str_cust_* fields hold the row being built inside the parse loop and are overwritten on
     * each pass, so only the per-row TextViews keep a row's values for its click handler.
     */
    String str_cust_type="",str_cust_mob="",str_cust_name="",str_cust_id="",ledger_type="",login_id="",hotel_id="",cust_addr="",cust_mob="",cust_name="",cust_id="";
    /**
     * Raw response body. doInBackground writes it and ListDrwaer_for_cust_list reads it. It is set
     * to "" when the request fails, and new JSONObject("") throws JSONException, so a network
     * failure ends in the catch block's toast.
     */
    String jsonResult8="",ledger_id="";
    String hold_bill_flag="";
    int success=0,success2=1,success3=0,success4=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ledger);
        // Chooses which caller receives the selection: "inward", "payment", "other_sale" and "jv"
        // each have their own branch, and any other non-null value goes to add_expense.
        from_flg=getIntent().getStringExtra("from_flg");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Up arrow only closes the screen and writes nothing back, so the caller's
                // supplier fields keep their previous values.
                finish();

            }
        });

        btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
        et_cust_mob=(AutoCompleteTextView)findViewById(R.id.et_cust_mob);
        et_cust_name=(AutoCompleteTextView)findViewById(R.id.et_cust_name);
        et_cust_name.requestFocus();
        btn_apply=(Button)findViewById(R.id.btn_apply);
        btn_add_new=(Button)findViewById(R.id.btn_add_new);
        btn_save_bill=(Button)findViewById(R.id.btn_save_bill);
        txt_mrclogcap=(TextView)findViewById(R.id.txt_mrclogcap);
        tbl_cust=(TableLayout)findViewById(R.id.tbl_cust);
        fab_add_new=(FloatingActionButton)findViewById(R.id.fab_add_new);
        fab_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-ledger screen is told it was opened from search. This activity has no
                // onResume, so the table is only refetched when the search text changes.
                Intent inten=new Intent(search_ledger.this,add_ledger.class);
                inten.putExtra("from_flg","search");
                startActivity(inten);

            }
        });
        et_cust_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // A search is sent only when the trimmed text is longer than two characters, so
                // "abc" sends search_param=abc. Each such keystroke starts its own request, and
                // each finished request redraws the table from whatever jsonResult8 holds at that
                // moment.
                if(!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length()>2)
                {
                    cust_id="";
                    cust_name="";
                    String et_cust_name_val=et_cust_name.getText().toString().trim();
                    accessWebService_for_cust_details(et_cust_name_val);
                }
                // This if/else is separate from the test above. Text of one or two characters,
                // such as "ab", clears the table and sends no request. Empty text clears the table
                // and reloads the full list.
                if(!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length()<=2 )
                {
                    cust_id="";
                    cust_name="";
                    tbl_cust.removeAllViews();
                }else  if(et_cust_name.getText().toString().trim().equals(""))
                {
                    tbl_cust.removeAllViews();
                    accessWebService_for_cust_details("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Unfiltered first load, with an empty search_param, so the table is filled before any
        // typing.
        accessWebService_for_cust_details("");

    }
    /**
     * Builds the search URL and starts the fetch. The parameter is replaced by its form-encoded
     * value, so "tea shop" becomes "tea+shop". The hotel id comes from splash's saved preferences
     * and falls back to "" when it is missing. The query travels in the URL of a POST that has no
     * body.
     */
    public void accessWebService_for_cust_details(String cust_name) {
        String hotel_id_val=splash.loginPreferences.getString("hotel_id","");
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch does not
            // run in practice.
            cust_name = URLEncoder.encode(cust_name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String urlString = "http://"+splash.ip_address+"/search_ledger.php?hotel_id="+hotel_id_val+"&search_param="+cust_name;
        Log.d("getlist", urlString);

        JsonReadTask_for_cust_List task4 = new JsonReadTask_for_cust_List();
        task4.execute(new String[] {urlString});

    }
    /**
     * Passes its result through the jsonResult8 field rather than through the AsyncTask result,
     * which stays null.
     */
    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(String... params) {
            // A new client is created for each request, and its connection manager is shut down in
            // finally, so connections are released whether the call succeeds or throws.
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httppost);
                HttpEntity entity = response.getEntity();
                // Runs on the background thread. onPostExecute, which reads this field, runs on
                // the UI thread only after this method returns.
                jsonResult8 = inputStreamToString(
                        entity.getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * Joins the lines with no separators. This is harmless for JSON, because line breaks there
         * are only whitespace between tokens. If a read error occurs, the text read before it is
         * still returned.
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

            ListDrwaer_for_cust_list();

        }
    }
    /**
     * Expects {"result":[{"LedgerId":..,"LedgerName":..,"LedgerType":..},...]}. optString turns a
     * missing key into "". If "result" is missing or empty, the table is left blank, with no
     * header and no message.
     */
    public void ListDrwaer_for_cust_list() {
        try {
            JSONObject jsonResponse8   = new JSONObject(jsonResult8);
            JSONArray jsonMainNode8    = jsonResponse8.optJSONArray("result");
            // Clearing first keeps repeated searches from stacking rows beneath the old ones.
            tbl_cust.removeAllViews();
            if(jsonMainNode8 != null && jsonMainNode8.length()!=0) {
                // The header is added only when there is at least one row to show.
                init();
                for (int j = 0; j < jsonMainNode8.length(); j++) {
                    JSONObject jsonChildNode8 = jsonMainNode8.getJSONObject(j);
                    str_cust_id = jsonChildNode8.optString("LedgerId");
                    str_cust_name = jsonChildNode8.optString("LedgerName");
                    str_cust_type = jsonChildNode8.optString("LedgerType");


                    TableRow tr1 = new TableRow(this);
                    tr1.setPadding(0, 25, 0, 25);
                    tr1.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index. Even indexes switch to the row2 background, so
                    // rows 0, 2, 4 use row2 and rows 1, 3 keep row_border, which gives alternating
                    // stripes.
                    tr1.setId(j);
                    tr1.setGravity(Gravity.CENTER_VERTICAL);
                    if ((tr1.getId() % 2) == 0)
                        tr1.setBackgroundResource(R.drawable.row2);

                    TextView alotted_no_t_v = new TextView(this);
                    // 1-based serial number: j=0 shows "1".
                    alotted_no_t_v.setText("" + (j + 1));
                    alotted_no_t_v.setTextColor(Color.BLACK);
                    alotted_no_t_v.setGravity(Gravity.CENTER);
                    tr1.addView(alotted_no_t_v);

                    // Holds the id for the click handler; not shown in the row
                    final TextView  str_cust_id_t_v = new TextView(this);
                    str_cust_id_t_v.setText(str_cust_id);

                    final TextView str_cust_name_t_v = new TextView(this);
                    str_cust_name_t_v.setText(str_cust_name+"   " );
                    str_cust_name_t_v.setTextColor(Color.BLACK);
                    str_cust_name_t_v.setGravity(Gravity.LEFT);
                    tr1.addView(str_cust_name_t_v);

                    final TextView  str_cust_type_t_v = new TextView(this);
                    str_cust_type_t_v.setText(str_cust_type +"  " );
                    str_cust_type_t_v.setTextColor(Color.BLACK);
                    str_cust_type_t_v.setGravity(Gravity.LEFT);
                    tr1.addView(str_cust_type_t_v);

                    final TextView str_cust_mob_t_v = new TextView(this);
                    str_cust_mob_t_v.setText(str_cust_mob );
                    str_cust_mob_t_v.setTextColor(Color.BLACK);
                    str_cust_mob_t_v.setGravity(Gravity.LEFT);
                    tr1.addView(str_cust_mob_t_v);

                    TextView dlt_t_v = new TextView(this);
                    dlt_t_v.setText("SELECT");
                    dlt_t_v.setTextColor(Color.parseColor("#0f70b7"));
                    dlt_t_v.setTypeface(Typeface.DEFAULT_BOLD);
                    dlt_t_v.setGravity(Gravity.LEFT);
                    tr1.addView(dlt_t_v);

                    // The handler reads from the final TextViews because the str_cust_* fields
                    // will hold the last row's values by the time any row is clicked.
                    tr1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String supplier_id=str_cust_id_t_v.getText().toString().trim();
                            String supplier_name=str_cust_name_t_v.getText().toString().trim();

                                       // Each branch fills the caller's static id and name views,
                                       // closes its ledger dialog and clicks its outstanding
                                       // button so that it loads figures for the chosen ledger.
                                       if(from_flg.equals("inward")){
                                        inward.txt_supp_id.setText(supplier_id);
                                        inward.txt_supp_name.setText(supplier_name);
                                        inward.ledger_sel_dailog.dismiss();
                                        inward.btn_get_outstanding.performClick();
                                    }
                                    else if(from_flg.equals("payment")){
                                        payment.txt_supp_id.setText(supplier_id);
                                        payment.txt_supp_name.setText(supplier_name);
                                        payment.ledger_sel_dailog.dismiss();
                                        payment.btn_get_outstanding.performClick();
                                    }
                                    else if(from_flg.equals("other_sale")){
                                        add_other_sale.txt_supp_id.setText(supplier_id);
                                        add_other_sale.txt_supp_name.setText(supplier_name);
                                        add_other_sale.ledger_sel_dailog.dismiss();
                                        add_other_sale.btn_get_outstanding.performClick();
                                    }

                                    else if(from_flg.equals("jv")){
                                        add_journal_vo.txt_supp_id.setText(supplier_id);
                                        add_journal_vo.txt_supp_name.setText(supplier_name);
                                        add_journal_vo.ledger_sel_dailog.dismiss();
                                        add_journal_vo.btn_get_outstanding.performClick();
                                    }

                                    else {


                                        // The fallback branch, used for any unmatched from_flg,
                                        // clicks the outstanding button before dismissing the
                                        // dialog, which is the reverse of the order in the other
                                        // branches.
                                        add_expense.txt_supp_id.setText(supplier_id);
                                        add_expense.txt_supp_name.setText(supplier_name);

                                        add_expense.btn_get_outstanding.performClick();
                                        add_expense.ledger_sel_dailog.dismiss();
                                    }

                            // Closes this screen after the handoff and returns to the caller.
                            finish();
                        }
                    });
                    tbl_cust.addView(tr1);


                }
                }
        } catch (JSONException   e) {
            // Also reached when the response is empty or is not a JSON object. The table is
            // emptied so that it shows no rows from an earlier search.
            tbl_cust.removeAllViews();
            Toast.makeText(search_ledger.this, "Unable to load ledgers", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Builds the header row with No., Name and Type, which line up with the first three data
     * cells. The later data cells have no heading.
     */
    public void init() {

        tbl_cust.setBackgroundColor(Color.WHITE);
        /*************  Heading Row setup  ***********************************/

        TableRow tr_head = new TableRow(this);
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);

        TextView label_no = new TextView(this);
        label_no.setText(" No. ");
        label_no.setTextColor(Color.parseColor("#000000"));
        label_no.setTypeface(label_no.getTypeface(), Typeface.BOLD);
        label_no.setTextSize(16);
        label_no.setGravity(Gravity.CENTER);
        tr_head.addView(label_no);

        TextView label_name = new TextView(this);
        label_name.setText(" Name ");
        label_name.setGravity(Gravity.LEFT);
        label_name.setTextColor(Color.parseColor("#000000"));
        label_name.setTypeface(label_name.getTypeface(), Typeface.BOLD);
        label_name.setTextSize(16);
        tr_head.addView(label_name);

        TextView label_type = new TextView(this);
        label_type.setText(" Type ");
        label_type.setGravity(Gravity.LEFT);
        label_type.setTextColor(Color.parseColor("#000000"));
        label_type.setTypeface(label_type.getTypeface(), Typeface.BOLD);
        label_type.setTextSize(16);
        tr_head.addView(label_type);

        tbl_cust.addView(tr_head);

    }

    /**
     * Uses only the default back behaviour. Unlike a row tap, it writes nothing to the caller.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}
