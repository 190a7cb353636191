/*
 * Lets the user search the server's menu items by name and pick one to carry on a purchase entry.
 * onCreate stores the purchase details from the launching Intent, wires the views and runs an
 * empty search, so a list shows before anything is typed. Each edit of the name box, and each tap
 * on the refresh button, builds a URL in accessWebService_for_cust_details and starts a
 * JsonReadTask_for_cust_List. That task fetches the body on a background thread into the
 * jsonResult8 field. Its onPostExecute, on the UI thread, either clears tbl_cust or has
 * ListDrwaer_for_cust_list rebuild it. Tapping a row opens prod_details with the chosen item plus
 * the stored purchase details.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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

public class search_product extends AppCompatActivity {

    private HTTPURLConnection service;
    private JSONObject json4;
    ProgressDialog pDialog3;
    Button btn_reg_cls,btn_apply,btn_save_bill,btn_add_new;
    /**
     * Static so that code outside this instance can reach the refresh button; onDestroy clears it
     * only while it still points at this activity's view.
     */
    static Button btn_refresh;
    Toolbar toolbar;
    TextView txt_mrclogcap;
    TableLayout tbl_cust;
    /**
     * Purchase details copied from the launching Intent in onCreate and forwarded unchanged to
     * prod_details when a row is tapped.
     */
    String bill_no="",supp_name="",supp_id="", purchase_id="";
    /**
     * jsonResult8 carries the last response body from the background task to the UI-thread redraw.
     * str_menu_id and str_menu_name hold the current item while rows are built. str_cust_mob fills
     * the third cell of every row.
     */
    String str_cust_addr="",str_cust_mob="",str_menu_name="",str_menu_id="", ledger_type="",login_id="",hotel_id="",cust_addr="",cust_mob="",cust_name="",cust_id="",jsonResult8="",ledger_id="";
    AutoCompleteTextView et_cust_mob,et_cust_name;
    int success=0,success2=1,success3=0,success4=0; static String billno_and_datetime="";
    String hold_bill_flag="";
    String purch_date="";
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        Intent i = getIntent();
        // getStringExtra returns null for an absent extra, so a missing value is forwarded to
        // prod_details as null rather than as an empty string.
        purchase_id = i.getStringExtra("purchase_id");
        supp_id = i.getStringExtra("supp_id");
        supp_name = i.getStringExtra("supp_name");
        bill_no = i.getStringExtra("bill_no");
        purch_date = i.getStringExtra("purch_date");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The up arrow is the way out of this screen, because onBackPressed ignores the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
        btn_refresh=(Button)findViewById(R.id.btn_refresh);
        et_cust_mob=(AutoCompleteTextView)findViewById(R.id.et_cust_mob);
        et_cust_name=(AutoCompleteTextView)findViewById(R.id.et_cust_name);
        et_cust_name.requestFocus();
        btn_apply=(Button)findViewById(R.id.btn_apply);
        btn_add_new=(Button)findViewById(R.id.btn_add_new);
        btn_save_bill=(Button)findViewById(R.id.btn_save_bill);
        txt_mrclogcap=(TextView)findViewById(R.id.txt_mrclogcap);
        tbl_cust=(TableLayout)findViewById(R.id.tbl_cust);

        btn_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens menu_form_raw with "from" set to "search". This screen stays underneath
                // with its current table.
                Intent i_add_menu = new Intent(search_product.this, menu_form_raw.class);
                i_add_menu.putExtra("from","search");
                startActivity(i_add_menu);

            }
        });

        // A search is sent on every edit once the trimmed text is longer than 2 characters, so
        // typing "latte" sends requests for "lat", "latt" and "latte". A trimmed length of 1 or 2
        // clears the table without a request.
        et_cust_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)

            {
                // Trimmed length over 2 sends a search. The if/else-if pair below handles lengths
                // 1–2 and empty text, so only one of the three actions runs for each edit.
                if(!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length()>2)
                {
                    // Any earlier customer id and name are dropped whenever the text changes.
                    cust_id="";
                    cust_name="";

                    String param=et_cust_name.getText().toString().trim();
                    accessWebService_for_cust_details(param);
                }
                if(!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length()<=2)
                {
                    cust_id="";
                    cust_name="";
                    tbl_cust.removeAllViews();
                }
                else if(et_cust_name.getText().toString().trim().equals(""))
                {

                    // Empty text, for example after deleting everything, clears the table and asks
                    // for the unfiltered list, the same call that onCreate makes.
                    tbl_cust.removeAllViews();
                    accessWebService_for_cust_details("");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)

            {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-runs the unfiltered search; the text now in the name box is ignored.
                accessWebService_for_cust_details("");
            }
        });

        // Initial load with an empty search_param, so the table fills before the user types.
        accessWebService_for_cust_details("");

    }

    /**
     * Builds the search URL and starts a new background task on each call; the result arrives
     * later through jsonResult8 and onPostExecute.
     */
    public void accessWebService_for_cust_details(String param) {
        // Read from the shared login preferences and empty if never saved; this local hides the
        // field of the same name.
        String hotel_id=splash.loginPreferences.getString("hotel_id", "");
        try {
            // URL-encodes the search text for the query string, so "flat white" becomes
            // "flat+white". UTF-8 is a charset every Java platform must support, so the catch is
            // not expected to run.
            param= URLEncoder.encode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url ="";

        // Both values go in the query string; the POST below carries no body.
        url = "http://"+splash.ip_address+"/"+"search_menu_new.php?hotel_id="+hotel_id+"&search_param="+param;
        Log.d("getlist",url);
        JsonReadTask_for_cust_List task = new JsonReadTask_for_cust_List();
        task.execute(url);

    }

    /**
     * The outcome reaches the UI through the jsonResult8 field, not through the AsyncTask result,
     * which doInBackground returns as null.
     */
    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            // Reset before the request so that a failed call leaves an empty string, which
            // onPostExecute treats as no results.
            jsonResult8 = "";

            try {
                HttpResponse response = client.execute(httpPost);
                jsonResult8 = inputStreamToString8(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, since each request makes its own client.
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * readLine drops line terminators, so a multi-line body becomes one line; JSON parsing is
         * unaffected. A read error returns whatever was read up to that point.
         */
        private StringBuilder inputStreamToString8(InputStream is) {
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
            // An empty body, from a failed request or an empty reply, clears the table; any other
            // body is parsed and drawn.
            if (jsonResult8.equals("")) {
                tbl_cust.removeAllViews();
                return;
            }
            ListDrwaer_for_cust_list();
        }
    }

    /**
     * Redraws tbl_cust from jsonResult8. An empty or missing "result" array clears the table.
     * A body that is not valid JSON is ignored and changes nothing.
     */
    public void ListDrwaer_for_cust_list() {
        try {
            // Parsing comes before the table is cleared, so a body that is not JSON throws here
            // and the previous rows stay.
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNodeService = jsonResponse.optJSONArray("result");
            if (jsonMainNodeService == null) {
                jsonMainNodeService = new JSONArray();
            }
            int lengthJsonArr7 = jsonMainNodeService.length();
            tbl_cust.removeAllViews();
            if (lengthJsonArr7 != 0) {
                tbl_cust.removeAllViews();
                // The header row goes in only when there is at least one item, so zero results
                // leave the table fully empty.
                init();
                for(int i=0; i < jsonMainNodeService.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNodeService.getJSONObject(i);
                    str_menu_id = jsonChildNode.optString("MenuId");
                    str_menu_name = jsonChildNode.optString("MenuName");


                    TableRow t3 = new TableRow(this);
                    t3.setPadding(0,25,0,25);
                    t3.setBackgroundResource(R.drawable.row_border);
                    // The row id is the array index, so the check below gives the row2 background
                    // to indexes 0, 2, 4 (shown as 1, 3, 5) and leaves the others with row_border.
                    t3.setId(i);
                    t3.setGravity(Gravity.CENTER_VERTICAL);
                    // alternate row background
                    if(t3.getId() % 2 == 0)
                    {
                        t3.setBackgroundResource(R.drawable.row2);
                    }

                    TextView t8v = new TextView(this);
                    // The shown number is one-based, so the first item reads 1.
                    t8v.setText((i+1)+"");
                    t8v.setTextColor(Color.BLACK);
                    t8v.setGravity(Gravity.CENTER);
                    t3.addView(t8v);


                    // Holds the item id but is never added to the row; the click listener reads
                    // the id from it. The listener captures these final views, not str_menu_id,
                    // which after the loop holds the last item's id. That keeps each row tied to
                    // its own item.
                    final TextView stoerid = new TextView(this);
                    stoerid.setText(str_menu_id);


                    final TextView t4v = new TextView(this);
                    t4v.setText(str_menu_name);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    t3.addView(t4v);

                    TextView stos = new TextView(this);
                    // Nothing in this class sets str_cust_mob after it is declared, so this cell
                    // shows that field's value, empty by default.
                    stos.setText(str_cust_mob);
                    stos.setTextColor(Color.BLACK);
                    stos.setGravity(Gravity.LEFT);
                    t3.addView(stos);

                    TextView t4 = new TextView(this);
                    t4.setText("SELECT");
                    t4.setTextColor(Color.parseColor("#0f70b7"));
                    t4.setTypeface(Typeface.DEFAULT_BOLD);
                    t4.setGravity(Gravity.LEFT);
                    t3.addView(t4);

                    t3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String prod_id = stoerid.getText().toString().trim();
                            String prod_nm = t4v.getText().toString().trim();
                            Intent purch_frg;

                            purch_frg =new Intent(search_product.this,prod_details.class);
                            purch_frg.putExtra("prod_id",prod_id);
                            purch_frg.putExtra("prod_nm",prod_nm);
                            // If flag_save_modify equals "modify", the type extra is "modify"; any
                            // other value sends "new".
                            if(frg_purchase.flag_save_modify.equals("modify"))
                            {
                                purch_frg.putExtra("type","modify");
                            }
                            else {
                                purch_frg.putExtra("type","new");
                            }

                            purch_frg.putExtra("purch_id",purchase_id);
                            purch_frg.putExtra("supp_id",supp_id);
                            purch_frg.putExtra("supp_name",supp_name);
                            purch_frg.putExtra("bill_no",bill_no);
                            purch_frg.putExtra("purch_date",purch_date);
                            startActivity(purch_frg);

                        }
                    });

                    tbl_cust.addView(t3);

                }

            }

        } catch (JSONException e) {
        }
    }
    /**
     * Adds a white background and a header row with only No. and Name cells, although each data
     * row has four cells. ListDrwaer_for_cust_list calls this straight after clearing the table.
     */
    public void init()
    {
        tbl_cust.setBackgroundColor(Color.WHITE);
        TableRow t1 = new TableRow(this);
        t1.setPadding(0,10,0,10);
        t1.setBackgroundResource(R.drawable.row_border);
        TextView t0v = new TextView(this);
        t0v.setText(" No. ");
        t0v.setTextColor(Color.parseColor("#000000"));
        t0v.setTypeface(t0v.getTypeface(), Typeface.BOLD);
        t0v.setTextSize(16);
        t0v.setGravity(Gravity.CENTER);
        t1.addView(t0v);
        TextView t2v = new TextView(this);
        t2v.setText(" Name ");
        t2v.setGravity(Gravity.LEFT);
        t2v.setTextColor(Color.parseColor("#000000"));
        t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
        t2v.setTextSize(16);
        t1.addView(t2v);
        tbl_cust.addView(t1);
    }
    @Override
    public void onBackPressed() {
        // The back key is ignored, so the user leaves this screen through the toolbar's up arrow
        // or a row that opens another screen.
        return;
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points at this activity's button, so a
        // newer instance that has already stored its own button keeps it.
        if (btn_refresh == findViewById(R.id.btn_refresh)) {
            btn_refresh = null;
        }
        super.onDestroy();
    }
}
