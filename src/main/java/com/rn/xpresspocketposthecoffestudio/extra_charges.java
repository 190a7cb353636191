/*
 * Fetches the hotel's extra charges from a web service, shows them as tappable table rows, and
 * stores the tapped charge locally before leaving the screen. onCreate wires the views and calls
 * accessWebService_for_extra_charges_List, which builds the request URL from values held by splash
 * and starts the background task. The task leaves the raw response in the shared field
 * jsonResult5, and onPostExecute then calls ListDrwaer_for_outlet_list on the UI thread to parse
 * it and build one row per charge. A row tap saves that row's charge through DatabaseHelper and
 * then opens view_bill or clicks frg_dash.lay_main, depending on back_flag.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class extra_charges extends AppCompatActivity {
    TableLayout tbl_extra_charges;
    Button btn_cls;
    TextView txt_notfound;
    /**
     * Copied from the "back_flag" extra; the row click compares it with "view_bill" to choose
     * where to go after saving.
     */
    String str_flag="";
    String Type = "";
    String Value = "";
    /**
     * These four fields are overwritten on every loop pass, so click handlers cannot read them and
     * instead read per-row views.
     */
    String Charge_Name = "";
    String Charge_id = "";
    ProgressDialog pDialog6;
    /**
     * Written by doInBackground and read by ListDrwaer_for_outlet_list; it is set to "" when the
     * request fails.
     */
    String jsonResult5 = "";
    DatabaseHelper db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra_charges);
        str_flag=getIntent().getStringExtra("back_flag");
        btn_cls=(Button)findViewById(R.id.btn_cls);
        tbl_extra_charges=(TableLayout)findViewById(R.id.tbl_extra_charges);
        // Clears any rows the layout defines before the list loads.
        tbl_extra_charges.removeAllViews();

        txt_notfound=(TextView)findViewById(R.id.txt_notfound);
        btn_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        db=new DatabaseHelper(getApplicationContext());
        accessWebService_for_extra_charges_List();
    }

    // Async task that loads the extra charges list from the web service
    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(extra_charges.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(true);
            pDialog6.show();
        }


        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The whole body is read as one string, with line breaks dropped by
                // inputStreamToString.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the client's connections are released after
                // each request.
                httpclient.getConnectionManager().shutdown();
            }

            // The return value is unused, because onPostExecute reads jsonResult5 instead.
            return null;
        }

        // convert inputstream to String
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                // Lines are appended without separators, so a multi-line response is joined into
                // one line; if a read fails, the text read so far is returned.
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

            // Parsing and building views happen here because onPostExecute runs on the UI thread;
            // the dialog is closed only after the table is built.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }// end async task

    public void accessWebService_for_extra_charges_List() {
        String hotelId = splash.loginPreferences.getString("hotel_id", "");
        // The hotel id is taken from the login preferences, with "" as the default, and appended
        // to the query string.
        String url5 = "http://" + splash.ip_address + "/get_all_extra_charges.php?hotelid=" + hotelId;

        Log.d("getlist", url5);
        JsonReadTask_for_outlet_List task = new JsonReadTask_for_outlet_List();
        task.execute(new String[]{url5});
    }

    public void ListDrwaer_for_outlet_list(){
        tbl_extra_charges.removeAllViews();
        tbl_extra_charges.setStretchAllColumns(true);
        JSONObject jsonResponse;
        try {
            // An empty jsonResult5 from a failed request cannot be parsed and ends in the catch
            // block, which shows the not-found text.
            jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // With an empty "result" array, the not-found text replaces the table.
            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_extra_charges.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_extra_charges.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode5 = jsonMainNode.getJSONObject(i);
                    Charge_id = jsonChildNode5.optString("Charge_id");
                    Charge_Name = jsonChildNode5.optString("Charge_Name");
                    Value = jsonChildNode5.optString("Value");
                    Type = jsonChildNode5.optString("Type");
                    TableRow row = new TableRow(this);
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource((R.drawable.row_border));
                    // The row id is the loop index, so the even check below gives alternating
                    // backgrounds: rows 0, 2, 4 get row2 and rows 1, 3 keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    TextView stnum = new TextView(this);
                    stnum.setText(String.valueOf(i + 1));
                    stnum.setTextColor(Color.BLACK);
                    stnum.setGravity(Gravity.CENTER);

                    // id and type are kept in views that are not shown, only read on click
                    final TextView stoerid = new TextView(this);
                    stoerid.setText(Charge_id);
                    TextView sttext = new TextView(this);
                    sttext.setText("");
                    sttext.setTextColor(Color.BLACK);
                    sttext.setGravity(Gravity.LEFT);
                    final TextView nameView = new TextView(this);
                    // The four leading spaces indent the name in its cell; trim() in the click
                    // handler removes them before saving.
                    nameView.setText("    "+Charge_Name);
                    nameView.setTextColor(Color.BLACK);
                    nameView.setGravity(Gravity.LEFT);
                    // Only the name, the value and the "+" sign are added to the row as visible
                    // columns; the type view is kept only for the click handler.
                    row.addView(nameView);
                    final TextView valueView = new TextView(this);
                    valueView.setText(Value);
                    valueView.setTextColor(Color.BLACK);
                    valueView.setGravity(Gravity.LEFT);
                    row.addView(valueView);
                    final TextView typeView = new TextView(this);
                    typeView.setText(Type);
                    typeView.setTextColor(Color.BLACK);
                    typeView.setGravity(Gravity.LEFT);
                    final TextView textPlus = new TextView(this);
                    textPlus.setText("+");
                    textPlus.setTextSize(20);
                    textPlus.setTextColor(Color.BLACK);
                    textPlus.setGravity(Gravity.LEFT);
                    row.addView(textPlus);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each value is trimmed so that display padding is not saved.
                            String charge_idsql=stoerid.getText().toString().trim();
                            String charge_namesql=nameView.getText().toString().trim();
                            String chargesql=valueView.getText().toString().trim();
                            String typesql=typeView.getText().toString().trim();
                            // The charge is stored before leaving the screen, so the next screen
                            // can read it back.
                            db.save_extra_charges(charge_idsql,charge_namesql,chargesql,typesql);
                           if(str_flag.equals("view_bill")){
                               Intent returnIntent = new Intent(getApplicationContext(), view_bill.class);
                               // "get_local_data" set to "yes" signals view_bill to load the data
                               // that was just saved.
                               returnIntent.putExtra("get_local_data","yes");
                               startActivity(returnIntent);
                           }
                            else {

                               // For any other flag, clicking the dashboard's main layout is
                               // simulated instead of starting a new activity.
                               frg_dash.lay_main.performClick();
                           }
                            // Finishing in both branches removes this picker from the back stack.
                            finish();

                        }
                    });
                    tbl_extra_charges.addView(row);
                }
            }
        }
        catch(JSONException jsone){
            // On a parse failure the table is hidden and the not-found text is shown, the same as
            // for an empty list.
            Log.e("getlist", "Error parsing extra charges list", jsone);
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_extra_charges.setVisibility(View.GONE);
        }
    }
}
