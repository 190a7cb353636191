/*
 * Shows a hotel's settings as table rows with checkboxes and posts the checked setting ids back to
 * the server. onCreateView wires the buttons and starts JsonReadTask_for_setting_List, which
 * stores the downloaded JSON in jsonResult5; its onPostExecute then calls
 * ListDrwaer_for_outlet_list, which rebuilds the table and seeds sel_settings from each row's
 * Value. Checkbox clicks keep sel_settings current, and Submit runs save_selection, which sends
 * hotel_id and sel_settings and reads the reply into success. These fields are the state shared
 * between the UI thread and the background tasks.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_settings_selection extends Fragment {

    TableLayout tbl_settings;
    ImageView btn_back;
    Button btn_submit;
    /**
     * hotel_id is set only in the Submit handler and read by save_selection; the local of the same
     * name in accessWebService_for_setting_List does not change it.
     */
    String hotel_id = "", Value = "", SettingName = "", Settingid = "";
    String det_str_SettingName = "", det_Settingid = "";
    String flag_save_modify = "";
    String ModifiedDate = "", modif_name = "", CreatedDate = "";
    String created_name = "", rc_ModuleName = "";
    String jsonResult10 = "", det_str_ModuleName = "", det_ModuleID = "", jsonResult8 = "";
    String str_action = "", ModuleName = "", ModuleID = "", setting_nm = "",
            jsonResultsv = "",
            jsonResultmed = "",
            jsonResult9 = "",
            display_in = "",
            settl_Name = "",
            settl_id = "",
            jsonResult7 = "",
            display_indx = "",
            print_Name = "",
            print_id = "",
            jsonResult6 = "",
            isplay_indx = "",
            Statusid = "",
            BalanceAmount = "",
            Typeid = "",
            jsonResult4 = "",
            type_id = "",
            Name = "",
            pass_type_id = "",
            jsonResult5 = "",
            str_ModuleName = "";
    TextView txt_notfound;

    ProgressDialog pDialog6, pDialog2, pDialog4, pDialog8, pDialog7, pDialog5;

    AlertDialog m_grp_dailog;
    AlertDialog m_modi_grp_dailog;
    TextView txt_notfound_deleted, txt_del;
    ScrollView main_scroll;
    private JSONObject json;
    private HTTPURLConnection service;
    /**
     * Holds the Settingid text of each checked row; its toString() form is what gets posted, so
     * ids "3" and "7" are sent as "[3, 7]".
     */
    List sel_settings = new ArrayList();
    /**
     * Written by save_selection on its background thread and read in its onPostExecute; it stays
     * unchanged when the reply can't be parsed.
     */
    int success = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview;
        rootview = inflater.inflate(R.layout.frg_settings_selection, container, false);

        tbl_settings = (TableLayout) rootview.findViewById(R.id.tbl_settings);
        // Clears any child views the layout itself declares, so the table holds only rows built in
        // code.
        tbl_settings.removeAllViews();
        txt_notfound = (TextView) rootview.findViewById(R.id.txt_notfound);

        btn_back = (ImageView) rootview.findViewById(R.id.btn_back);
        btn_submit = (Button) rootview.findViewById(R.id.btn_submit);
        service = new HTTPURLConnection();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the current fragment in content_frame with the dashboard; no back-stack
                // entry is added.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, new frg_dash());
                ft.commit();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                service = new HTTPURLConnection();

                // Read at click time into the field so save_selection's doInBackground sends the
                // current hotel id.
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                Log.d("selctionssss", hotel_id);
                Log.d("selctionssss", sel_settings.toString());
                new save_selection().execute();
            }
        });

        accessWebService_for_setting_List();
        return rootview;
    }

    public void accessWebService_for_setting_List() {
        String user_id = splash.loginPreferences.getString("user_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The hotel id goes in the query string; the request is later sent as a POST with no body.
        String url = "http://" + splash.ip_address + "/get_hotel_settings.php?" +
                "hotel_id=" + hotel_id;
        Log.d("getlist", url);
        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
        task.execute(new String[]{url});
    }

    public void ListDrwaer_for_outlet_list() {
        // Rows from any earlier draw are removed first, and init then adds the header, so the
        // header is always the first row.
        tbl_settings.removeAllViews();

        init();
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // A reply with no "result" array, or an empty one, shows the not-found text instead of
            // the table.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_settings.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_settings.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // These fields are overwritten on every pass; the click listener below reads
                    // the row's own stoerid view, so it still gets that row's id after the loop
                    // has moved on.
                    Settingid = jsonChildNode.optString("Settingid");
                    SettingName = jsonChildNode.optString("SettingName");
                    Value = jsonChildNode.optString("Value");


                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row index doubles as the view id, so rows 0, 2, 4 swap the row_border
                    // background for row2 while row 3 keeps row_border.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Settingid);
                    stoerid.setTextColor(Color.BLACK);
                    stoerid.setGravity(Gravity.CENTER);
                    tbrow.addView(stoerid);


                    TextView txt_setting_name = new TextView(getContext());
                    txt_setting_name.setText(SettingName);
                    txt_setting_name.setTextColor(Color.BLACK);
                    txt_setting_name.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_setting_name);

                    final CheckBox chk_sel = new CheckBox(getContext());
                    chk_sel.setPadding(0, 0, 20, 0);
                    // A "null" value means the setting is not selected for this hotel
                    if (Value.equals("null")) {
                        chk_sel.setChecked(false);
                        // ArrayList.remove(Object) drops only the first matching entry, if there
                        // is one.
                        sel_settings.remove(stoerid.getText().toString().trim());
                    } else {
                        chk_sel.setChecked(true);
                        sel_settings.add(stoerid.getText().toString().trim());
                    }
                    chk_sel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // By the time onClick runs, isChecked already shows the new state, so
                            // checking adds the id and unchecking removes one copy of it.
                            if (chk_sel.isChecked()) {
                                sel_settings.add(stoerid.getText().toString().trim());
                            } else {
                                sel_settings.remove(stoerid.getText().toString().trim());
                            }
                        }
                    });
                    tbrow.addView(chk_sel);


                    tbl_settings.addView(tbrow);

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_settings.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a bold two-cell header row; data rows have a third cell for the checkbox, which has no
     * header.
     */
    public void init() {
        tbl_settings.setBackgroundColor(Color.WHITE);

        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView tv0 = new TextView(getContext());
        tv0.setText("   No      ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);
        TextView tv1 = new TextView(getContext());
        tv1.setText("Name ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        tbl_settings.addView(tbrow0);
    }


    /**
     * Downloads the settings list off the main thread and hands it to the table builder through
     * the jsonResult5 field rather than its return value.
     */
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog can't be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        protected String doInBackground(String... params) {

            HttpClient httpclient = null;
            try {
                httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(params[0]);
                HttpResponse response = httpclient.execute(httppost);
                // On ClientProtocolException or IOException this assignment is skipped and
                // jsonResult5 keeps its previous value, which is "" the first time.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();


            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (httpclient != null) {
                    // Runs on success and failure alike, releasing the client's connections.
                    httpclient.getConnectionManager().shutdown();
                }
            }

            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                // readLine strips line breaks, so the lines are joined with no separator, which
                // leaves JSON text valid.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
                // A read failure throws away any partial text, so the caller gets an empty string.
                answer.setLength(0);
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread once the download ends; doInBackground always returns null,
            // so the table is built from the field, not from result.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();

        }
    }

    // Save the selected settings
    public class save_selection extends AsyncTask<Void, Void, Void> {

        /**
         * Holds the raw reply from service.ServerData.
         */
        String response = "";
        HashMap<String, String> postDataParams;
        /**
         * Built when the task object is created, so it uses splash.ip_address as it is at that
         * moment.
         */
        private String path4 = "http://" + splash.ip_address + "/save_hotel_settings_selection.php";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please Wait..");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }


        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();

            postDataParams.put("hotel_id", hotel_id);
            // The list is sent in its toString() form, brackets and comma-space separators
            // included.
            postDataParams.put("selections", sel_settings.toString());
            response = service.ServerData(path4, postDataParams);

            try {

                // The reply is URL-decoded before it is parsed as JSON.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                // getInt throws JSONException when "success" is missing or not a number, leaving
                // success unchanged.
                success = json.getInt("success");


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
            // Dismisses the dialog only if it is still showing.
            if (pDialog4.isShowing()) {
                pDialog4.dismiss();
            }

            // Both 1 and 2 count as saved; any other value, including the initial 0 when nothing
            // was parsed, shows the failure toast.
            if (success == 1 || success == 2) {
                Toast toast = Toast.makeText(getContext(), "Saved Successfully", Toast.LENGTH_LONG);
                toast.show();
                // Restarts the home activity with frg_flag "No" and finishes the current one, so
                // it is not left behind on the stack.
                Intent in = new Intent(getContext(), home.class);
                in.putExtra("frg_flag", "No");
                startActivity(in);
                getActivity().finish();
            } else {
                Toast toast = Toast.makeText(getContext(), "Enable to Connect", Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }


}
