/*
 * Shows every menu item for one weekday as a table of numbered rows with checkboxes, grouped under
 * sub-category header rows, and lets the user save the checked set. onCreate reads the weekday id
 * from the intent and starts a background fetch. When the fetch's body arrives, the table is built
 * from it, and each checkbox click at once posts a status update for that single item. The submit
 * button posts the whole collected id list; on a success flag of 1 it opens the home screen and
 * closes this activity. Each background task leaves its response body in its own string field,
 * which the matching UI-thread method then parses.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyMenuUpdate extends AppCompatActivity {

    ScrollView main_scroll;
    TextView txt_del, txt_notfound ,txt_notfound_deleted;
    TableLayout tbl_menus, tbl_menu_deleted;
    /**
     * Holds the URL-decoded save response; only its "success" value is read.
     */
    private JSONObject json;
    ProgressDialog pDialog2,pDialog4,pDialog5;
    private HTTPURLConnection service;
    /**
     * Shared scratch fields. The jsonResult fields carry each task's response body from
     * doInBackground to onPostExecute. MenuID, MenuName, weekdayid, M_Value and SubCaterory hold
     * the current item while the table is built. weekid is the weekday id from the launching
     * intent and goes into every request URL.
     */
    String hotel_id = "", user_id = "", Value = "", SubCaterory = "", jsonResult5 = "", jsonResult4 = "", jsonResultmed = "", MenuID = "", M_Value = "", weekdayid = "", MenuName = "",weekid="",
            tuesday="",wednesday="",thursday="",friday="",saturday="",sunday="";
    /**
     * Every sub-category header created so far, in creation order; a new header is hidden when one
     * with the same text is already here, so each sub-category is titled once.
     */
    List<TextView> alltext_views = new ArrayList<>();
    Button btn_submit;
    /**
     * Menu ids currently checked, as trimmed strings. It is filled from StatusId while the table
     * is built, kept in step by checkbox clicks, and sent whole by the submit button.
     */
    List sel_settings = new ArrayList();
    /**
     * Last "success" value read from the save response; 1 means saved.
     */
    int success=0;
    /**
     * Every checkbox created, in row order.
     */
    List<CheckBox> all_chks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_menu_update);
        main_scroll = findViewById(R.id.main_scroll);
        txt_notfound = findViewById(R.id.txt_notfound);
        tbl_menus = (TableLayout) findViewById(R.id.tbl_menu_select);
        btn_submit = findViewById(R.id.btn_submit);
        service = new HTTPURLConnection(); // Create object for HTTPURLConnection class
        tbl_menus.removeAllViews();
        // weekid must be set before the list fetch starts, because the fetch URL includes it; a
        // missing extra leaves it null, which string concatenation writes into the URL as the text
        // "null".
        weekid = getIntent().getStringExtra("weekid");
        accessWebService_For_Menu_list();
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service = new HTTPURLConnection(); // Create object for HTTPURLConnection class
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                user_id = splash.loginPreferences.getString("login_id", "");
                // Turns the collected ids into one query value using Java's list formatting, then
                // replaces each whitespace character with %20. For example, ids "12" and "15" give
                // "[12, 15]" and then "[12,%2015]", and an empty list gives "[]".
                String str = sel_settings.toString().trim().replaceAll("\\s", "%20");
                Log.d("ids", hotel_id + user_id+weekid+sel_settings.toString());
                accessWebServiceFor_menu_selection(str);

            }
        });

    }
    /**
     * Builds the save URL from the stored hotel and login ids, weekid and the already formatted
     * selection string, then runs the save task; values are concatenated as they are, so the
     * caller must have escaped spaces.
     */
    private void accessWebServiceFor_menu_selection(String seletions) {
        String urlString=null;
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String userid = splash.loginPreferences.getString("login_id", "");
        urlString =  "http://" + splash.ip_address + "/save_daily_menu.php?Hotelid=" + str_hotel_id + "&UserId=" + userid + "&weekday_id=" + weekid + "&selections=" + seletions;
        JsonReadTask_for_menu_sel_save task = new JsonReadTask_for_menu_sel_save();
        // passes values for the urls string array
        task.execute(new String[]{urlString});

    }

    /**
     * Posts the save URL off the UI thread with no progress dialog; the body is handed over
     * through jsonResultmed rather than the task's result, which is always null.
     */
    public class JsonReadTask_for_menu_sel_save extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // An empty body makes the JSON parse in ListDrawer_for_menuSel_list throw, so the
                // user sees the failure toast.
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager releases this one-off client's connections
                // whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Reads the body line by line and joins the lines with no separator, so line breaks are
         * dropped; if reading fails part way, the text read so far is returned.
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground, so jsonResultmed holds the finished body
            // and Toasts and startActivity are allowed here.
            ListDrawer_for_menuSel_list(); // call method to add results to ListDrawer

        }
    }
    private void ListDrawer_for_menuSel_list() {
        // called when web services finish
        try {
            // The raw body must parse as JSON before it is URL-decoded and parsed again; a body
            // that is valid JSON only after decoding therefore ends in the failure toast.
            JSONObject jsonObj = new JSONObject(jsonResultmed);
            JSONArray jsonArray = jsonObj.optJSONArray("response");
            json = new JSONObject(URLDecoder.decode(jsonResultmed, "UTF-8"));
            try {
                // A missing or non-integer "success" throws JSONException, caught below with the
                // same toast as a failed save.
                success = json.getInt("success");
                Log.d("successct", success + "");
                Log.d("succ", success + "");
                if (success == 1) {
                    Toast.makeText(DailyMenuUpdate.this, "Saved Successfully", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(DailyMenuUpdate.this, home.class);

                    // home receives frg_flag "No"; finish() then removes this screen so Back does
                    // not return to it.
                    intent.putExtra("frg_flag", "No");
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(DailyMenuUpdate.this, "Enable to Connect", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Toast.makeText(DailyMenuUpdate.this, "Enable to Connect", Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            Toast.makeText(DailyMenuUpdate.this, "Enable to Connect", Toast.LENGTH_LONG).show();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the day's menu list behind a non-cancelable "Please wait" dialog; the body goes
     * through jsonResult4, and the dialog is dismissed only after the table has been built.
     */
    public class JsonReadTask_for_menu_selection extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = new ProgressDialog(DailyMenuUpdate.this);
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }


        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (IOException e) {
                // An empty body makes the table builder's JSON parse throw, leaving only the
                // column header row in the table.
                jsonResult4 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
            ListDrwaer_for_outlet_list(); // call method to add results to ListDrawer
            pDialog5.dismiss();
        }
    }


    /**
     * Asks get_all_selected_menus.php for this hotel's items for weekid; the hotel id comes from
     * the login preferences held by splash, and an unset id is sent as an empty value.
     */
    private void accessWebService_For_Menu_list() {
        String urlString=null;
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");

        urlString = "http://" + splash.ip_address + "/get_all_selected_menus.php?hotelid=" +str_hotel_id + "&week_id=" + weekid;
        Log.d("getlist", urlString);
        JsonReadTask_for_menu_selection task = new JsonReadTask_for_menu_selection();
        // passes values for the urls string array
        task.execute(new String[]{urlString});

    }

    /**
     * Rebuilds the table from jsonResult4. It clears the table and adds the column header row.
     * Then, for each entry of "result", it adds a full-width sub-category header, a cell-less row
     * and an item row holding the serial number, name and checkbox.
     */
    private void ListDrwaer_for_outlet_list() {
        tbl_menus.removeAllViews();
        init();
        tbl_menus.setStretchAllColumns(true);
        try {
            JSONObject jsonObj = new JSONObject(jsonResult4);
            JSONArray jsonArray = jsonObj.optJSONArray("result");
            // Zero entries: show the not-found message and hide the table, header row included.
            if (jsonArray.length() == 0) {

                txt_notfound.setVisibility(View.VISIBLE);
                tbl_menus.setVisibility(View.GONE);


            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_menus.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject c = jsonArray.getJSONObject(i);
                    // Item fields are read with optString, so a missing key yields an empty string
                    // rather than an exception.
                    MenuID = c.optString("MenuID");
                    MenuName = c.optString("MenuName");
                    weekdayid = c.optString("Weekday_id");
                    M_Value = c.optString("StatusId");
                    SubCaterory = c.optString("SubCaterory");
                    Log.d("statusid", M_Value);

                    TableRow tbrow = new TableRow(getApplicationContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the item's index, used just below to stripe even rows: items
                    // 0, 2 and 4 get row2 in place of row_border.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }
                    final TextView txt_sub_cat_header = new TextView(getApplicationContext());
                    txt_sub_cat_header.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_sub_cat_header.setText(SubCaterory);

                    final TextView mid = new TextView(getApplicationContext());
                    mid.setBackgroundColor(Color.parseColor("#0f70b7"));
                    mid.setText(MenuID);
                    txt_sub_cat_header.setTextColor((Color.WHITE));
                    txt_sub_cat_header.setGravity(Gravity.CENTER);

                    TableRow new_row = new TableRow(getApplicationContext());
                    new_row.setPadding(0, 10, 0, 10);
                    new_row.setBackgroundResource(R.drawable.row_border);
                    TextView new_data = new TextView(getApplicationContext());
                    new_data.setText("Form Name ");
                    new_data.setTextColor(Color.parseColor("#000000"));
                    new_data.setTypeface(new_data.getTypeface(), Typeface.BOLD);
                    new_data.setGravity(Gravity.CENTER);


                    // A TableLayout shows a child that is not a TableRow as a single row spanning
                    // all columns, so the header reads as a title line across the table.
                    tbl_menus.addView(txt_sub_cat_header);
                    final TextView txt_status = new TextView(getApplicationContext());
                    txt_status.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_status.setText(M_Value);

                    tbl_menus.addView(new_row);
                    // Hide the sub-category header if it was already shown for an earlier item
                    for(int k=0;k<alltext_views.size();k++){

                        // Visibility is set on every pass, but a match breaks out at once, so the
                        // header stays hidden whenever any earlier header has the same text. With
                        // no match, the last pass leaves it visible unless the sub-category is
                        // blank. For example, sub-categories A, A, B show headers for the first A
                        // and for B only. For the first item the list is empty, so the loop does
                        // not run and the header keeps its default visibility.
                        if(alltext_views.get(k).getText().toString().equals(SubCaterory)){
                            txt_sub_cat_header.setVisibility(View.GONE);
                            new_row.setVisibility(View.GONE);
                            break;
                        }else {

                            txt_sub_cat_header.setVisibility(View.VISIBLE);
                            new_row.setVisibility(View.VISIBLE);
                            if(txt_sub_cat_header.getText().toString().trim().equals("")){
                                txt_sub_cat_header.setVisibility(View.GONE);
                                new_row.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Added after the check, so an item never compares against its own header.
                    alltext_views.add(txt_sub_cat_header);
                    TextView new_data_sno = new TextView(getApplicationContext());
                    // The serial number is 1-based: the item at index 0 shows "1".
                    new_data_sno.setText(i+1 + "");
                    new_data_sno.setTextColor(Color.parseColor("#000000"));
                    new_data_sno.setGravity(Gravity.CENTER);
                    tbrow.addView(new_data_sno);
                    // stoerid is not placed in any row; it only carries this item's MenuID text
                    // for the click handler.
                    final TextView stoerid = new TextView(getApplicationContext());
                    stoerid.setText(MenuID);
                    TextView new_data_name = new TextView(getApplicationContext());
                    new_data_name.setText(MenuName);
                    new_data_name.setTextColor(Color.parseColor("#000000"));
                    new_data_name.setGravity(Gravity.LEFT);
                    tbrow.addView(new_data_name);

                    final CheckBox chk_sel = new CheckBox(DailyMenuUpdate.this);
                    chk_sel.setPadding(0,0,20,0);
                    // StatusId "0" starts the box unchecked. Any other value, including an empty
                    // one from a missing key, starts it checked and records the id in
                    // sel_settings.
                    if (txt_status.getText().toString().trim().equals("0")) {
                        chk_sel.setChecked(false);
                        sel_settings.remove(stoerid.getText().toString().trim());
                    } else {
                        chk_sel.setChecked(true);
                        sel_settings.add(stoerid.getText().toString().trim());
                    }
                    chk_sel.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Each click updates both the local list used by submit and, through
                            // update_menu_status, the server right away: checking sends status "1"
                            // and unchecking sends "0". The id sent comes from mid, which holds
                            // the same MenuID as stoerid.
                            if (chk_sel.isChecked()) {
                                sel_settings.add(stoerid.getText().toString().trim());
                                String menuiddd = mid.getText().toString().trim();
                                update_menu_status("1",menuiddd);
                            } else {
                                sel_settings.remove(stoerid.getText().toString().trim());
                                String menuiddd = mid.getText().toString().trim();
                                update_menu_status("0",menuiddd);
                            }
                        }
                    });
                    all_chks.add(chk_sel);
                    tbrow.addView(chk_sel);
                    tbl_menus.addView(tbrow);


                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Adds the bold "No" and "Name" column header row; it is called right after the table is
     * cleared, so this row comes first.
     */
    private void init() {
        tbl_menus.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(DailyMenuUpdate.this);
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView new_data = new TextView(DailyMenuUpdate.this);
        new_data.setText("No ");
        new_data.setTextColor(Color.parseColor("#000000"));
        new_data.setTypeface(new_data.getTypeface(), Typeface.BOLD);
        new_data.setGravity(Gravity.CENTER);

        tbrow0.addView(new_data);
        TextView edit_data = new TextView(DailyMenuUpdate.this);
        edit_data.setText("Name ");
        edit_data.setGravity(Gravity.LEFT);
        edit_data.setTextColor(Color.parseColor("#000000"));
        edit_data.setTypeface(edit_data.getTypeface(), Typeface.BOLD);
        tbrow0.addView(edit_data);
        tbl_menus.addView(tbrow0);
    }

    /**
     * Posts one item's new status for weekid to update_selected_menus.php without a progress
     * dialog; each click starts its own task, and every such task writes jsonResult5.
     */
    private void update_menu_status(String menustatus, String menu_ID) {
        String urlString=null;
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        urlString = "http://" + splash.ip_address + "/update_selected_menus.php?hotel_id="+str_hotel_id+"&Statusid="+menustatus+"&weekday_id="+weekid+"&menuid="+menu_ID;
        Log.d("get_list", urlString);
        JsonReadTask_update_for_menu_selection task = new JsonReadTask_update_for_menu_selection();
        // passes values for the urls string array
        task.execute(new String[]{urlString});

    }
    public class JsonReadTask_update_for_menu_selection extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
            ListDrwaer_for_updated_list(); // call method to add results to ListDrawer

        }
    }
    /**
     * Parses the update reply only to copy MenuID from each "result" entry into the shared MenuID
     * field, so the last entry's id is what remains; the table and checkboxes are not refreshed
     * from it.
     */
    private void ListDrwaer_for_updated_list() {
       // called when web services finish
        try {
            JSONObject jsonObj = new JSONObject(jsonResult5);
            JSONArray jsonArray = jsonObj.optJSONArray("result");
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject c = jsonArray.getJSONObject(i);
                    MenuID = c.optString("MenuID");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
