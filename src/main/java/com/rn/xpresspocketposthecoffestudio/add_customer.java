/*
 * Lets the user find or create a customer and passes the chosen id and name back through the
 * static text views of frg_dash. Each edit of the mobile or name field posts a query URL to
 * get_cust_list.php on a background task. That task stores the raw reply in jsonResult8, and the
 * UI-thread callback rebuilds tbl_cust from it. Apply returns a selected cust_id at once; when
 * cust_id is empty, it instead saves the typed name and mobile through save_cust_details.php and
 * returns the id the server assigns. Keystrokes clear cust_id, and only a row tap or a successful
 * save sets it.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class add_customer extends AppCompatActivity {

    AutoCompleteTextView et_cust_mob, et_cust_name;
    Button btn_apply, btn_add_new, btn_save_bill;
    ProgressDialog pDialog3;
    private HTTPURLConnection service;
    TextView txt_mrclogcap;
    TableLayout tbl_cust;
    /**
     * Working state shared between the listeners and the two tasks. cust_id stays empty until a
     * row is tapped or a save returns an id, and that emptiness is what makes Apply create a new
     * customer.
     */
    String str_cust_addr = "", str_cust_mob = "", str_cust_name = "", str_cust_id = "", ledger_type = "",
            login_id = "", hotel_id = "", cust_addr = "", cust_mob = "", cust_name = "", cust_id = "", jsonResult8 = "",
            ledger_id = "", hold_bill_flag = "";

    private JSONObject json4;
    /**
     * Built once when the activity object is created, so it uses whatever splash.ip_address holds
     * at that moment.
     */
    private String path14 = "http://" + splash.ip_address + "/save_cust_details.php";
    int success = 0, success2 = 1, success3 = 0, success4 = 0;
    static String billno_and_datetime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);

        Intent login = getIntent();
        ledger_id = login.getStringExtra("ledger_id");
        hold_bill_flag = login.getStringExtra("hold_bill_flag");
        et_cust_mob = (AutoCompleteTextView) findViewById(R.id.et_cust_mob);
        et_cust_name = (AutoCompleteTextView) findViewById(R.id.et_cust_name);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_add_new = (Button) findViewById(R.id.btn_add_new);
        btn_save_bill = (Button) findViewById(R.id.btn_save_bill);
        txt_mrclogcap = (TextView) findViewById(R.id.txt_mrclogcap);
        tbl_cust = (TableLayout) findViewById(R.id.tbl_cust);
        // The caller must pass hold_bill_flag. A value of "1" shows the save-bill button instead
        // of Apply, and any other value shows Apply.
        if (hold_bill_flag.equals("1")) {
            btn_save_bill.setVisibility(View.VISIBLE);
            btn_apply.setVisibility(View.GONE);
        } else {
            btn_save_bill.setVisibility(View.GONE);
            btn_apply.setVisibility(View.VISIBLE);
        }
        btn_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(add_customer.this, CustomerMaster.class);
                startActivity(intent);
            }
        });

        Button btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);

        et_cust_mob.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // search by mobile only once more than two characters are typed
                if ((et_cust_mob.getText().toString().trim().equals("")) || (et_cust_mob.getText().toString().trim().length() <= 2)) {
                    // With two characters or fewer, the table is emptied and no request is sent.
                    // For example, "98" clears the list while "987" triggers a mobile search.
                    tbl_cust.removeAllViews();
                } else {
                    // Any change to the text drops an earlier row selection, so Apply cannot reuse
                    // an id that no longer matches the typed number.
                    cust_id = "";
                    cust_name = "";
                    String srch_param = et_cust_mob.getText().toString().trim();
                    String flag = "mob";
                    accessWebService_for_cust_details(srch_param, flag);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        et_cust_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // Unlike the mobile watcher, this one searches on every change, including when the
                // field becomes empty, and it also discards any selected customer id.
                cust_id = "";
                cust_name = "";
                String srch_param = et_cust_name.getText().toString().trim();
                String flag = "name";
                accessWebService_for_cust_details(srch_param, flag);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closing clears the customer on the calling screen and triggers its lay_main
                // click before finishing.
                cust_id = "";
                cust_name = "";

                frg_dash.txt_cust_id.setText("");
                frg_dash.txt_cust_name.setText("");
                frg_dash.lay_main.performClick();
                add_customer.this.finish();

            }

        });
        btn_apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Mobile is checked before name, so with both empty only the mobile prompt
                // appears.
                if (et_cust_mob.getText().toString().trim().equals("")) {
                    Toast.makeText(add_customer.this, "Please Enter Customer Mobile Number", Toast.LENGTH_SHORT).show();
                } else if (et_cust_name.getText().toString().trim().equals("")) {
                    Toast.makeText(add_customer.this, "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
                } else {
                    // Marks the ledger as type 0, which save_cust_details turns into the type_id
                    // parameter.
                    ledger_type = "0";
                    // a customer not picked from the list is saved as a new one first
                    if (cust_id.equals("")) {
                        hotel_id = splash.loginPreferences.getString("hotel_id", "");
                        login_id = splash.loginPreferences.getString("login_id", "");
                        cust_name = et_cust_name.getText().toString().trim();
                        cust_mob = et_cust_mob.getText().toString().trim();
                        // The service object must exist before the task runs, because
                        // doInBackground uses it to post the form.
                        service = new HTTPURLConnection();
                        add_customer.save_cust_details task1 = new add_customer.save_cust_details();
                        task1.execute();
                    } else {
                        // An existing customer was picked from the list. Its name was already
                        // written to frg_dash by the row listener, so only the id is set here.
                        frg_dash.lay_main.performClick();
                        frg_dash.txt_cust_id.setText(cust_id);
                        add_customer.this.finish();
                    }
                }

            }

        });

        // An initial name search with the field's current text runs when the screen opens, so a
        // list request is sent before anything is typed.
        cust_id = "";
        cust_name = "";
        String srch_param = et_cust_name.getText().toString().trim();
        String flag = "name";
        accessWebService_for_cust_details(srch_param, flag);

    }

    /**
     * Builds the search URL and starts a new read task. Each call starts its own task, so fast
     * typing can leave several requests running, all writing the same jsonResult8.
     */
    public void accessWebService_for_cust_details(String srch_param, String flag) {

        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        try{
            // Encodes the typed text so spaces and symbols survive the query string; for example,
            // "ab c" becomes "ab+c". If encoding fails, the raw text is used unchanged.
            srch_param = URLEncoder.encode(srch_param, "utf-8");
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/get_cust_list.php?hotelid=" + hotelid + "&search_param=" + srch_param + "&flag=" + flag;
        Log.d("getlist", url);
        JsonReadTask_for_cust_List task_for_cust_list = new add_customer.JsonReadTask_for_cust_List();
        task_for_cust_list.execute(new String[]{url});
    }

    /**
     * Runs on the UI thread after a read task ends and redraws tbl_cust entirely from jsonResult8,
     * so the table shows whichever reply was stored last.
     */
    public void ListDrwaer_for_cust_list() {

        tbl_cust.removeAllViews();

        try {
            // An empty jsonResult8, left by a failed request, cannot be parsed and lands in the
            // catch below with the error toast.
            JSONObject jsonResponse8 = new JSONObject(jsonResult8);
            JSONArray jsonMainNode8 = jsonResponse8.optJSONArray("result");
            int lengthJsonArr8 = jsonMainNode8.length();


            // The header row from init is added only when the result has entries, so an empty
            // result leaves the table blank.
            if (lengthJsonArr8 != 0) {

                init();
                for (int i = 0; i < lengthJsonArr8; i++) {
                    JSONObject jsonChildNode8;


                    jsonChildNode8 = jsonMainNode8.getJSONObject(i);
                    str_cust_id = jsonChildNode8.optString("cust_id");
                    str_cust_name = jsonChildNode8.optString("cust_name");
                    str_cust_mob = jsonChildNode8.optString("cust_mob");
                    str_cust_addr = jsonChildNode8.optString("cust_addr");

                    TableRow tbrow1 = new TableRow(add_customer.this);
                    tbrow1.setPadding(0, 15, 0, 15);
                    tbrow1.setBackgroundResource(R.drawable.row_border);
                    // The row index doubles as the view id and drives the striping: rows 0, 2 and
                    // 4 (shown as 1, 3 and 5) get row2 instead of the border background.
                    tbrow1.setId(i);
                    tbrow1.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow1.getId() % 2 == 0) {
                        tbrow1.setBackgroundResource(R.drawable.row2);
                    }
                    TextView no = new TextView(add_customer.this);
                    no.setText("" + (i + 1));
                    no.setTextColor(Color.BLACK);
                    no.setGravity(Gravity.CENTER);
                    tbrow1.addView(no);
                    // holds the id only; not added to the row
                    final TextView txt_cust_id = new TextView(add_customer.this);
                    txt_cust_id.setText(str_cust_id);



                    // These local TextViews shadow the fields of the same name; the row listener
                    // reads from the views, not from the string fields.
                    final TextView cust_name = new TextView(this);
                    cust_name.setText(str_cust_name);
                    cust_name.setTextColor(Color.BLACK);
                    cust_name.setGravity(Gravity.LEFT);
                    tbrow1.addView(cust_name);

                    final TextView cust_mob = new TextView(this);
                    cust_mob.setText(str_cust_mob);
                    cust_mob.setTextColor(Color.BLACK);
                    cust_mob.setGravity(Gravity.LEFT);
                    tbrow1.addView(cust_mob);

                    TextView cust_addr = new TextView(this);
                    cust_addr.setText(str_cust_addr);
                    cust_addr.setTextColor(Color.BLACK);
                    cust_addr.setGravity(Gravity.LEFT);
                    tbrow1.addView(cust_addr);

                    TextView select_item = new TextView(add_customer.this);
                    select_item.setText("SELECT");
                    select_item.setTextColor(Color.parseColor("#0f70b7"));
                    select_item.setTypeface(Typeface.DEFAULT_BOLD);
                    select_item.setGravity(Gravity.LEFT);
                    tbrow1.addView(select_item);

                    tbrow1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting both fields fires their text watchers, which clear cust_id
                            // and start new searches. cust_id must therefore be assigned after
                            // these two calls, or the selection would be lost.
                            et_cust_mob.setText(cust_mob.getText().toString().trim());
                            et_cust_name.setText(cust_name.getText().toString().trim());
                            cust_id = txt_cust_id.getText().toString().trim();
                            // The choice is written to frg_dash at once, before Apply is pressed.
                            frg_dash.txt_cust_id.setText(txt_cust_id.getText().toString().trim());
                            frg_dash.txt_cust_name.setText(cust_name.getText().toString().trim());
                        }
                    });
                    tbl_cust.addView(tbrow1);
                }


            }
        } catch (JSONException e2) {
            Toast.makeText(add_customer.this, "Unable to load customer list", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a bold header row with four columns. Data rows also carry a fifth SELECT cell, which
     * has no header.
     */
    public void init() {
        tbl_cust.setBackgroundColor(Color.WHITE);

        TableRow tbrow0 = new TableRow(this);

        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView tv0 = new TextView(this);
        tv0.setText(" No. ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setTextSize(16);

        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);
        TextView tv1 = new TextView(this);
        tv1.setText(" Name ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tv1.setTextSize(16);
        tbrow0.addView(tv1);
        TextView tv6 = new TextView(this);
        tv6.setText("Mobile ");
        tv6.setGravity(Gravity.LEFT);
        tv6.setTextColor(Color.parseColor("#000000"));
        tv6.setTypeface(tv6.getTypeface(), Typeface.BOLD);
        tv6.setTextSize(16);
        tbrow0.addView(tv6);
        TextView tv4 = new TextView(this);
        tv4.setText("Address ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv6.getTypeface(), Typeface.BOLD);
        tv4.setTextSize(16);
        tbrow0.addView(tv4);

        tbl_cust.addView(tbrow0);
    }

    private class JsonReadTask_for_cust_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Sends the URL as a POST and stores the reply in jsonResult8 rather than returning it. On
         * a request error the field is set to empty, so the drawer shows the error toast.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // params[0] is the full URL, query string included, so the POST carries no body.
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
                // Shuts down the client's connections on both success and failure, since a new
                // client is made for each request.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the reply line by line with the line breaks dropped. A read error stops the loop
         * and returns what was read so far.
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

            } finally {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_cust_list();

        }
    }

    /**
     * Creates a customer from cust_name and cust_mob, blocking the screen with a non-cancelable
     * dialog until the server answers.
     */
    public class save_cust_details extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(add_customer.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            // hotel_id and login_id are read again from preferences here, overwriting the values
            // set in the Apply handler.
            hotel_id = splash.loginPreferences.getString("hotel_id", "");
            login_id = splash.loginPreferences.getString("login_id", "");

            postDataParams.put("CustName", cust_name);
            postDataParams.put("Mobile", cust_mob);
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            // type_id is "0" when ledger_type is "0" and "1" for any other value.
            if(ledger_type.equals("0")) {
                postDataParams.put("type_id", "0");
            }else {
                postDataParams.put("type_id", "1");
            }
            response = service.ServerData(path14, postDataParams);
            try {
                // The reply is URL-decoded, then parsed, and its integer "ans" becomes the new
                // cust_id; for example, {"ans":42} gives "42". If decoding or parsing fails,
                // cust_id keeps its previous value.
                json4 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json4.get("ans"));
                cust_id = String.valueOf(json4.getInt("ans"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog3.dismiss();
            // An empty cust_id means no id came back, so the screen stays open for another try.
            // Otherwise the new id and the typed name go to frg_dash before the screen closes.
            if (cust_id.equals("")) {
                Toast.makeText(add_customer.this, "Unable to save customer", Toast.LENGTH_SHORT).show();
                return;
            }
            frg_dash.txt_cust_id.setText(cust_id);
            frg_dash.txt_cust_name.setText(et_cust_name.getText().toString().trim());
            frg_dash.lay_main.performClick();
            add_customer.this.finish();
        }

    }
}
