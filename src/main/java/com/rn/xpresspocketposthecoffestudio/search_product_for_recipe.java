/*
 * Lets the user search the server's menu items by name and pick one for a recipe. onCreate wires
 * the views and runs an empty search. Each edit of the name box builds a URL in
 * accessWebService_for_cust_details and starts a JsonReadTask_for_cust_List, which fetches the
 * body on a background thread into the jsonResult8 field. onPostExecute always passes that text to
 * ListDrwaer_for_cust_list, which rebuilds tbl_cust or clears it. Tapping a row writes the item's
 * id and name into static views of recipe_form and closes this screen. So recipe_form must have
 * set those views before this screen is used.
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

public class search_product_for_recipe extends AppCompatActivity {

    private HTTPURLConnection service;
    private JSONObject json4;
    ProgressDialog pDialog3;
    Button btn_reg_cls,btn_apply,btn_save_bill,btn_add_new;
    Toolbar toolbar;
    TextView txt_mrclogcap;
    TableLayout tbl_cust;
    String bill_no="",supp_name="",supp_id="", purchase_id="";
    /**
     * jsonResult8 carries the response body from the background task to the UI-thread redraw.
     * str_cust_id and str_cust_name hold the current item while rows are built.
     */
    String str_cust_addr="",str_cust_mob="",str_cust_name="",str_cust_id="", ledger_type="",login_id="",hotel_id="",cust_addr="",cust_mob="",cust_name="",cust_id="",jsonResult8="",ledger_id="";
    AutoCompleteTextView et_cust_mob,et_cust_name;
    int success=0,success2=1,success3=0,success4=0; static String billno_and_datetime="";
    String hold_bill_flag="";
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product_for_recipe);
        getIntent();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The up arrow finishes the activity; it is the way out, because onBackPressed ignores the
        // back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        btn_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens menu_form on top; this screen stays underneath with its current table.
                Intent icity = new Intent(search_product_for_recipe.this, menu_form.class);

                startActivity(icity);

            }
        });

        // A search is sent on every edit once the trimmed text is longer than 2 characters. A
        // trimmed length of 1 or 2 clears the table without a request.
        et_cust_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)

            {
                // Trimmed length over 2 sends a search, so typing "milk" sends requests for "mil"
                // and "milk". The if/else-if pair below covers the short and empty cases, so only
                // one of the three actions runs for each edit.
                if(!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length()>2)
                {
                    cust_id="";
                    cust_name="";

                    String param=et_cust_name.getText().toString().trim();
                    accessWebService_for_cust_details(param);
                }
                if(!et_cust_name.getText().toString().trim().equals("") && et_cust_name.getText().toString().trim().length()<=2)
                {
                    // One or two characters clear the table and the earlier customer id and name,
                    // but send no request.
                    cust_id="";
                    cust_name="";
                    tbl_cust.removeAllViews();
                }
                else if(et_cust_name.getText().toString().trim().equals(""))
                {

                    tbl_cust.removeAllViews();
                    // Empty text reloads the unfiltered list, as onCreate does.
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

        // Initial load with an empty search_param, so the table fills before the user types.
        accessWebService_for_cust_details("");

    }

    /**
     * Builds the search URL and starts a new background task on each call; the table is redrawn
     * later from onPostExecute.
     */
    public void accessWebService_for_cust_details(String param) {
        // Read from the shared login preferences and empty if never saved; this local hides the
        // field of the same name.
        String hotel_id=splash.loginPreferences.getString("hotel_id", "");
        try {
            // URL-encodes the text as UTF-8 for the query string, so "café" becomes "caf%C3%A9".
            // UTF-8 is always available in Java, so the catch is not expected to run.
            param= URLEncoder.encode(param, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url ="";

        // Both parameters travel in the query string; the POST below sends no body.
        url = "http://"+splash.ip_address+"/"+"search_menu_for_recipe_new.php?hotel_id="+hotel_id+"&search_param="+param;
        Log.d("getlist",url);
        JsonReadTask_for_cust_List task = new JsonReadTask_for_cust_List();
        task.execute(url);

    }

    /**
     * The AsyncTask result is always null; the body reaches the UI only through jsonResult8.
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

            try {
                HttpResponse response = client.execute(httpPost);
                // On success jsonResult8 holds the whole body; each catch below sets it to an
                // empty string instead.
                jsonResult8 = inputStreamToString8(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, since each request makes its own client.
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * readLine drops line terminators, so the body is joined into one line; a read error
         * returns what was read so far.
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
            // Redraws even after a failed request: the empty string fails to parse, and the catch
            // in ListDrwaer_for_cust_list then clears the table.
            ListDrwaer_for_cust_list();
        }
    }

    /**
     * An empty or missing "result" array, or a body that is not valid JSON, clears the table.
     */
    public void ListDrwaer_for_cust_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNodeService = jsonResponse.optJSONArray("result");
            if (jsonMainNodeService == null) {
                jsonMainNodeService = new JSONArray();
            }
            int lengthJsonArr7 = jsonMainNodeService.length();
            // Reached only after a successful parse; the catch at the end clears the table when
            // parsing fails.
            tbl_cust.removeAllViews();
            if (lengthJsonArr7 != 0) {
                // The header row goes in only when at least one item came back, so zero results
                // leave the table empty.
                init();
                for(int i=0; i < jsonMainNodeService.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNodeService.getJSONObject(i);
                    str_cust_id = jsonChildNode.optString("MenuId");
                    str_cust_name = jsonChildNode.optString("MenuName");


                    TableRow t3 = new TableRow(this);
                    t3.setPadding(0,25,0,25);
                    t3.setBackgroundResource(R.drawable.row_border);
                    final int position = i;
                    // The id is the array index, so indexes 0, 2, 4 (shown as 1, 3, 5) get the
                    // row2 background below and the others keep row_border.
                    t3.setId(position);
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


                    // An id holder that is never added to the row. The listener reads each row's
                    // id from its own captured view, since str_cust_id ends the loop holding the
                    // last item's id.
                    final TextView stoerid = new TextView(this);
                    stoerid.setText(str_cust_id);


                    final TextView t4v = new TextView(this);
                    t4v.setText(str_cust_name);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    t3.addView(t4v);

                    TextView stos = new TextView(this);
                    // str_cust_mob is never set in this class after its declaration, so this cell
                    // shows an empty string.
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

                            // hand the chosen item back to the recipe form
                            String prod_id = stoerid.getText().toString().trim();
                            String prod_nm = t4v.getText().toString().trim();
                            // recipe_form must have assigned these static views beforehand;
                            // setText on a null view would throw.
                            recipe_form.txt_supplier_id.setText(prod_id);
                            recipe_form.et_supplier_name.setText(prod_nm);
                            // Closes this screen, so the user is back on the screen underneath
                            // with the choice already filled in.
                            finish();

                        }
                    });

                    tbl_cust.addView(t3);

                }

            }

        } catch (JSONException e) {
            // Handles both a non-JSON body and the empty string left by a failed request, so
            // either case ends with an empty table.
            tbl_cust.removeAllViews();
        }
    }
    /**
     * Adds a white background and a two-cell header (No., Name) above the four-cell data rows.
     * ListDrwaer_for_cust_list calls it after clearing the table.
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
        // The back key is ignored, so the user leaves through the up arrow or by picking a row.
        return;
    }
}
