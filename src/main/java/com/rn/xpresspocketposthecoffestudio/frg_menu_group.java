/*
 * Manages a hotel's menu groups over plain HTTP: it lists active groups, lists deleted groups,
 * adds, renames, deletes and reactivates them, and suggests names while the user types. Each
 * operation follows the same pattern. An accessWebService_* method builds a GET-style query URL
 * from the server address and the hotel and login ids in splash.loginPreferences, then starts an
 * AsyncTask. That task posts the URL, stores the response body in a String field, and a
 * ListDrwaer_* method parses that field on the UI thread. The add and modify dialogs share
 * et_m_grp_nm and flag_save_modify with the save and autocomplete code. A successful save, modify,
 * delete or activate replaces this fragment with a fresh instance, so the list reloads from the
 * server.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state lives in instance fields shared between a request method, its AsyncTask and its
 * parser, so the parser only sees the body of the most recent response of that kind.
 */
public class frg_menu_group extends Fragment {
    ScrollView main_scroll;
    LinearLayout lay_del;
    Button btn_new_m_grp;
    TextView txt_notfound;
    TextView txt_notfound_deleted;
    TextView txt_del;
    TableLayout tbl_m_grps;
    AutoCompleteTextView et_m_grp_nm;
    AlertDialog m_grp_dailog;
    TableLayout tbl_m_grp_deleted;
    Button btn_view_deleted;
    TextView txt_cr_name;
    TextView txt_cr_date;
    TextView txt_md_name;
    TextView txt_md_date;
    /**
     * Either "save" or "modify". It is set before a dialog opens and read later to pick the
     * endpoint, which dialog to close and which toast to show.
     */
    String flag_save_modify="";
    AlertDialog m_modi_grp_dailog;
    String ModifiedDate="";
    String modif_name="";
    String CreatedDate="";
    String created_name="";
    /**
     * Filled from the details response and copied into the modify dialog's fields.
     */
    String rc_MenuGroupName ="";
    /**
     * Raw body of the details request, or "" when the request threw.
     */
    String jsonResult10 = "";
    /**
     * These two fields are overwritten on every row of the deleted list, so after the loop they
     * hold only the last row.
     */
    String det_str_MenuGroupName="";
    String det_MenuGroupID="";
    /**
     * Raw body of the deleted-groups request, or "" when the request threw.
     */
    String jsonResult8 = "";
    ProgressDialog pDialog2;
    /**
     * Either "delete" or "active". It is set by the confirmation dialogs and read again when the
     * delete task finishes, to choose the toast text.
     */
    String str_action="";
    String MenuGroupName ="";
    String MenuGroupID ="";
    /**
     * Trimmed name typed in a dialog. accessWebService_save_m_grp replaces it with its URL-encoded
     * form before building the request.
     */
    String menu_g_nm="";
    /**
     * Raw body of the save or modify request, or "" when the request threw.
     */
    String jsonResultsv = "";
    ProgressDialog pDialog7;
    /**
     * Raw body of the latest autocomplete request, or "" when that request threw.
     */
    String jsonResultmed = "";
    ProgressDialog pDialog8;
    Spinner spn_StettlementSetting;
    Spinner spn_printing_mode;
    Spinner spn_outlet;
    String jsonResult9 = "";
    ProgressDialog pDialog4;
    String display_in = "";
    String settl_Name ="";
    String settl_id="";
    String jsonResult7 = "";
    String display_indx = "";
    String print_Name ="";
    String print_id="";
    String jsonResult6 = "";
    String isplay_indx = "";
    String Statusid="";
    String BalanceAmount="";
    String Typeid="";
    String jsonResult4 = "";
    String type_id = "";
    String Name ="";
    String outlet_name="";
    String pass_type_id="";
    /**
     * Raw body of the active-groups request, or "" when the request threw.
     */
    String jsonResult5 = "";
    ProgressDialog pDialog6;
    String Outletid ="";
    String str_outlet_Name="";
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    private HTTPURLConnection service;
    ProgressDialog pDialog5;
    private JSONObject json;
    private String path10 ="http://"+splash.ip_address+"/save_outlet.php";
    int success = 0;

    /**
     * The fragment manager recreates fragments through a public no-argument constructor. The save
     * and delete paths also call it to build the replacement instance.
     */
    public frg_menu_group(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.frg_menu_group, container, false);
        main_scroll = (ScrollView) rootView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) rootView.findViewById(R.id.lay_del);
        btn_new_m_grp=(Button)rootView.findViewById(R.id.btn_new_m_grp);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootView.findViewById(R.id.txt_del);
        tbl_m_grps=(TableLayout)rootView.findViewById(R.id.tbl_m_grps);
        tbl_m_grp_deleted=(TableLayout)rootView.findViewById(R.id.tbl_m_grp_deleted);
        btn_view_deleted=(Button)rootView.findViewById(R.id.btn_view_deleted);
        // The table starts empty. It is filled only when the list request completes.
        tbl_m_grps.removeAllViews();
        btn_new_m_grp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the dialog opens, because the save call reads it to
                // choose save_menu_grp.php.
                flag_save_modify="save";
                alert_m_grp();
            }
        });
        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deleted list loads only on request, not when the fragment is created.
                accessWebService_for_deleted_menu_grp_List();
            }
        });
        // Starts the asynchronous load and returns at once. The table is built later in
        // ListDrwaer_for_outlet_list.
        accessWebService_for_m_grp_List();
        return rootView;
    }

    /**
     * Builds the add dialog. The edit box is kept in the et_m_grp_nm field so the autocomplete
     * parser can attach suggestions to it and the save handler can read it.
     */
    public void alert_m_grp() {
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        @SuppressLint("InflateParams") View mView = layoutInflaterAndroid.inflate(R.layout.m_grp_pop, null);
        Button btn_reg_cls=(Button)mView.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save=(Button)mView.findViewById(R.id.btn_m_grp_save);
        et_m_grp_nm=(AutoCompleteTextView)mView.findViewById(R.id.et_m_grp_nm);
        et_m_grp_nm.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard before the dialog is shown. It is hidden again with
        // HIDE_IMPLICIT_ONLY when the user closes the dialog or a save succeeds.
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        et_m_grp_nm.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged( Editable s ){

            }
            public void beforeTextChanged( CharSequence s, int start, int count, int after ){

            }
            // Every text change starts its own suggestion request with the trimmed, URI-encoded
            // text. Because the requests run concurrently, whichever response finishes last sets
            // the suggestion list.
            public void onTextChanged( CharSequence s, int start, int before, int count ){
                String searchName = Uri.encode(et_m_grp_nm.getText().toString().trim());
                accessWebService_for_menu_Auto(searchName);
            }
        });
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getContext());
        alertDialogBuilderUserInput.setView(mView);
        // Together with setCanceledOnTouchOutside(false) below, back presses and outside taps
        // cannot close the dialog. Only the close button or a successful save does.
        alertDialogBuilderUserInput.setCancelable(false);
        m_grp_dailog = alertDialogBuilderUserInput.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();
            }
        });
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only name only shows a toast, and no request is sent.
                if(et_m_grp_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Menu Group Name");
                    toast.show();
                }
                else {
                    menu_g_nm=et_m_grp_nm.getText().toString().trim();
                    // On the add path the group id sent to the server is "0".
                    accessWebService_save_m_grp("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * The argument arrives already URI-encoded from the TextWatcher. hotel_id falls back to ""
     * when it is not stored.
     */
    public void accessWebService_for_menu_Auto(String string) {
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String web_url = "http://"+splash.ip_address+"/menu_grp_auto.php?menu_grp_name="+string+"&hotel_id="+hotel_id;
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[] { web_url });
    }

    /**
     * Returns null from doInBackground. The body reaches the UI thread only through jsonResultmed,
     * and onPostExecute always parses that field.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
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
                // Lines are joined without separators, which does not affect parsing of a JSON
                // body.
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            }
            catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            }
            finally
            {
                // Runs on both success and failure, so the connection manager of this one-off
                // client is always shut down.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * Concatenates every line of the body. A read error stops reading silently and returns
         * whatever text was read before it.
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
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }
    }

    /**
     * Expects {"result":[{"m_name":...},...]}. A body that is not JSON, such as "" after a failed
     * request, raises JSONException, which is swallowed, so the previous suggestions stay.
     */
    public void ListDrwaer_for_med_nameAuto()
    {
        try
        {
            JSONObject json_data = new JSONObject(jsonResultmed);
            JSONArray jsonArray =json_data.optJSONArray("result");
            String st_MedNm[] = new String[jsonArray.length()];
            Set<String> list = new HashSet<String>();
            // Starts as an empty ArrayList, because the set it copies has no elements. Names are
            // then appended in response order, and duplicates are kept.
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(list));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject e = jsonArray.getJSONObject(i);
                st_MedNm[i] = e.optString("m_name");
                menu_list.add(st_MedNm[i]);
            }
            // Natural String order is case-sensitive, so uppercase sorts before lowercase. For
            // example, "Tea", "coffee", "Juice" becomes "Juice", "Tea", "coffee".
            Collections.sort(menu_list);
            ArrayAdapter<String> category = new ArrayAdapter<String>(this.getContext(), android.R.layout.simple_spinner_item, menu_list) {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {

                    // Each suggestion row is forced to black text, whatever the theme's default
                    // colour.
                    View v = super.getView(position, convertView, parent);

                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.parseColor("#000000"));

                    return v;
                }
            };
            category.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // With a threshold of 1, suggestions appear once a single character has been typed.
            et_m_grp_nm.setThreshold(1);
            et_m_grp_nm.setAdapter(category);
            category.notifyDataSetChanged();
            // Picking a suggestion calls setText. That fires the TextWatcher again and starts one
            // more suggestion request.
            et_m_grp_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> avl, View arg1, int i, long l) {
                    String MenuName = avl.getItemAtPosition(i).toString().trim();
                    et_m_grp_nm.setText(MenuName);
                }
            });
        }
        catch (JSONException e)
        {

        }
    }

    /**
     * Encodes menu_g_nm in place with URLEncoder, so "Hot & Cold" becomes "Hot+%26+Cold" in the
     * query string. The group id is "0" for an add, or the row's id for a modify.
     */
    public void accessWebService_save_m_grp(String pass_m_grp_id) {
        String web_url = "";
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String user_id = splash.loginPreferences.getString("login_id","");
        // Both branches send the same four parameters. Only the script differs: save_menu_grp.php
        // for "save", modify_m_grp.php otherwise.
        if(flag_save_modify.equals("save")) {
            try {
                menu_g_nm= URLEncoder.encode(menu_g_nm, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            web_url = "http://"+splash.ip_address+"/save_menu_grp.php?menu_grp_name=" + menu_g_nm + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&menu_grp_id=" + pass_m_grp_id;
        }
        else
        {
            try {
                menu_g_nm= URLEncoder.encode(menu_g_nm, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            web_url = "http://"+splash.ip_address+"/modify_m_grp.php?menu_grp_name=" + menu_g_nm + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&menu_grp_id=" + pass_m_grp_id;
        }
        Log.d("autourl",web_url);
        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(new String[] { web_url });
    }

    /**
     * Shows a non-cancelable progress dialog while the save or modify request runs. The response
     * is handed over through jsonResultsv.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            }
            catch (IOException e) {
                jsonResultsv = "";
                e.printStackTrace();
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }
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
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed first. If the fragment has since been detached,
            // parsing is skipped, because getContext() and getActivity() would return null.
            pDialog7.dismiss();
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_save_menu();
        }
    }

    /**
     * Reads each result row's "response". The value "X" shows the already-added toast and leaves
     * the dialog open for another name. Any other value closes the dialog matching
     * flag_save_modify, shows the success toast, hides the keyboard and swaps in a new fragment,
     * which reloads the list.
     */
    public void ListDrwaer_for_save_menu()
    {
        try
        {
            JSONObject json_data = new JSONObject(jsonResultsv);
            JSONArray jsonArray = json_data.optJSONArray("result");
            // An empty result array gives no feedback, and the dialog stays open.
            if (jsonArray.length() == 0) {
            }
            else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String response=jsonObject.optString("response");
                    if(response.equals("X"))
                    {
                        Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("This Menu Group is Already Added");
                        toast.show();
                    }
                    else {
                        if(flag_save_modify.equals("save")) {
                            m_grp_dailog.dismiss();
                        }
                        else
                        {
                            m_modi_grp_dailog.dismiss();
                        }
                        Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        if(flag_save_modify.equals("save")) {
                            toast.setText("Menu Group Saved Successfully");
                        }
                        else
                        {
                            toast.setText("Menu Group Modified Successfully");
                        }
                        toast.show();

                        InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                        // Replacing the fragment with a new instance discards the current tables.
                        // Its onCreateView then requests the list again.
                        FragmentTransaction menuGroupFragmentTransaction =
                                getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment menuGroupFragment = new frg_menu_group();
                        menuGroupFragmentTransaction.replace(R.id.content_frame, menuGroupFragment);
                        menuGroupFragmentTransaction.commit();
                    }
                }
            }
        }
        catch (JSONException e)
        {

        }
    }

    /**
     * The list script takes the hotel id as "hotelid", whereas the save scripts use "hotel_id".
     */
    public void accessWebService_for_m_grp_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String web_url = "http://"+splash.ip_address+"/get_all_m_grps.php?hotelid="+hotel_id;
        Log.d("getlist",web_url);
        JsonReadTask_for_outlet_List task = new JsonReadTask_for_outlet_List();
        task.execute(new String[] { web_url });
    }

    /**
     * Loads the active menu groups into jsonResult5 behind the non-cancelable pDialog6.
     */
    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            }
            catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }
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
            // The table is rebuilt before the progress dialog is dismissed, so the user never sees
            // a half-filled screen.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Rebuilds the active-groups table: a header row from init, then one row per result with a
     * serial number, the name, a modify icon and a delete icon. If the body cannot be parsed, or
     * the result is missing or empty, only the not-found text is shown.
     */
    public void ListDrwaer_for_outlet_list()
    {
        tbl_m_grps.removeAllViews();
        init();
        // Stretching all columns spreads the four cells of each data row across the table width.
        tbl_m_grps.setStretchAllColumns(true);
        try
        {
            JSONObject json_data = new JSONObject(jsonResult5);
            JSONArray jsonArray =json_data.optJSONArray("result");
            if (jsonArray == null || jsonArray.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_m_grps.setVisibility(View.GONE);
            }
            else {
                txt_notfound.setVisibility(View.GONE);
                tbl_m_grps.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject e = jsonArray.getJSONObject(i);
                    // These fields are overwritten on every pass, so after the loop they hold only
                    // the last row. Each row's click handlers read the id from their own stoer_id
                    // view instead.
                    MenuGroupID = e.optString("MenuGroupID");
                    MenuGroupName = e.optString("MenuGroupName");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0,15,0,15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id equals its index. Indexes 0, 2 and 4 switch to the row2
                    // background, while 1 and 3 keep row_border.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if(tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt_si_no = new TextView(getContext());
                    // Serial numbers are 1-based: index 0 is shown as "1".
                    txt_si_no.setText(""+(i+1));
                    txt_si_no.setTextColor(Color.BLACK);
                    txt_si_no.setGravity(Gravity.CENTER);
                    tbrow.addView(txt_si_no);

                    // Holds the group id for the row's click handlers; never added to the row
                    final TextView stoer_id = new TextView(getContext());
                    stoer_id.setText(MenuGroupID);

                    final TextView txt_output_name = new TextView(getContext());
                    txt_output_name.setText(MenuGroupName);
                    txt_output_name.setTextColor(Color.BLACK);
                    txt_output_name.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_output_name);

                    ImageView img_modify=new ImageView(getContext());
                    img_modify.setImageResource(R.drawable.modify);
                    img_modify.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            // The flag must be "modify" before the dialog opens, so a later save
                            // goes to modify_m_grp.php and closes m_modi_grp_dailog.
                            flag_save_modify="modify";
                            String MenuGroupID=stoer_id.getText().toString().trim();
                            alert_modify_m_grp(MenuGroupID);
                        }
                    });
                    tbrow.addView(img_modify);

                    ImageView img_delete=new ImageView(getContext());
                    img_delete.setImageResource(R.drawable.delete);
                    img_delete.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            String MenuGroupID=stoer_id.getText().toString().trim();
                            alert_delete(MenuGroupID);
                        }
                    });
                    tbrow.addView(img_delete);
                    tbl_m_grps.addView(tbrow);
                }
            }
        }
        catch (JSONException e)
        {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_m_grps.setVisibility(View.GONE);
        }
    }

    /**
     * The confirmation's positive button is labelled "Cancel" and only closes the dialog. The
     * negative "Yes" button records the action and sends the delete request.
     */
    public void alert_delete(final String pass_m_grp_id)
    {
        android.app.AlertDialog.Builder myBuilder = new android.app.AlertDialog.Builder(getContext());
        myBuilder.setMessage("Are Sure to delete this MENU GROUP ?");

        myBuilder.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        myBuilder.setNegativeButton("Yes",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                str_action="delete";
                // str_action is stored in the field before the request, because the task reads it
                // when it completes to choose its message.
                accessWebService_for_delete_outlet(pass_m_grp_id,str_action);
                dialog.dismiss();
            }
        });

        android.app.AlertDialog myDialog = myBuilder.create();
        myDialog.show();

    }

    /**
     * Adds the bold header row to the active table. It has only two labels, while data rows have
     * four cells, so the icon columns have no heading.
     */
    public void init()
    {
        tbl_m_grps.setBackgroundColor(Color.WHITE);
        // Create a new row to be added.
        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0,10,0,10);
        tr_head.setBackgroundResource(R.drawable.row_border);

        // Create a new textview for the row header
        TextView label_sino = new TextView(getContext());
        label_sino.setText("No ");
        label_sino.setTextColor(Color.parseColor("#000000"));
        label_sino.setTypeface(label_sino.getTypeface(),Typeface.BOLD);
        label_sino.setGravity(Gravity.CENTER);
        // Add the textview to the row.
        tr_head.addView(label_sino);

        TextView label_date = new TextView(getContext());
        label_date.setText("Name ");
        label_date.setGravity(Gravity.LEFT);
        label_date.setTextColor(Color.parseColor("#000000"));
        label_date.setTypeface(label_date.getTypeface(),Typeface.BOLD);
        tr_head.addView(label_date);

        // Add the row to the table.
        tbl_m_grps.addView(tr_head);
    }

    /**
     * One script handles both deleting and reactivating, chosen by the action parameter ("delete"
     * or "active"). No hotel id is sent.
     */
    public void accessWebService_for_delete_outlet(String pass_m_grp_id,String str_action) {
        String web_url = "http://"+splash.ip_address+"/delete_or_active_menu_grp.php?menu_grp_id="+pass_m_grp_id+"&action="+str_action;
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[] { web_url });
    }

    /**
     * Unlike the other tasks, this one returns the body from doInBackground. It returns null only
     * when the request threw.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
                return jsonResult9;
            }
            catch (ClientProtocolException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }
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
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // A null result means the request itself failed. Any returned body, whatever it
            // contains, counts as success and is never parsed.
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // The toast text is chosen from str_action as it stands when the request finishes.
            if(str_action.equals("delete")) {
                toast.setText("MENU GROUP Deleted Successfully");
            }
            else
            {
                toast.setText("MENU GROUP Activated Successfully");
            }
            toast.show();

            FragmentTransaction menuGroupFragmentTransaction =
                    getActivity().getSupportFragmentManager().beginTransaction();
            Fragment menuGroupFragment = new frg_menu_group();
            menuGroupFragmentTransaction.replace(R.id.content_frame, menuGroupFragment);
            // commitAllowingStateLoss lets the replacement go through even after the activity has
            // saved its state.
            menuGroupFragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same request pattern as the active list, against get_deleted_menu_grps.php. The result lands
     * in jsonResult8.
     */
    public void accessWebService_for_deleted_menu_grp_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String web_url = "http://"+splash.ip_address+"/get_deleted_menu_grps.php?hotelid="+hotel_id;
        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[] { web_url });
    }

    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = new ProgressDialog(getContext());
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
            // The deleted table is rebuilt before the progress dialog is dismissed.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Rebuilds the deleted-groups table with a header from init2, then one row per result with a
     * serial number, the name and an activate icon. After a successful parse, including an empty
     * list, it scrolls down to the deleted section.
     */
    public void ListDrwaer_for_deteted_outlet_list()
    {
        tbl_m_grp_deleted.removeAllViews();
        init2();
        tbl_m_grp_deleted.setStretchAllColumns(true);
        try
        {
            JSONObject json_data = new JSONObject(jsonResult8);
            JSONArray jsonArray = json_data.optJSONArray("result");
            if (jsonArray == null || jsonArray.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_m_grp_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_m_grp_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject e = jsonArray.getJSONObject(i);

                    det_MenuGroupID = e.optString("MenuGroupID");
                    det_str_MenuGroupName = e.optString("MenuGroupName");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    // Every row here gets the row2 background, including odd-numbered rows.
                    tbrow.setBackgroundResource(R.drawable.row2);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt_si_no = new TextView(getContext());
                    txt_si_no.setText("" + (i + 1));
                    txt_si_no.setTextColor(Color.BLACK);
                    txt_si_no.setGravity(Gravity.CENTER);
                    tbrow.addView(txt_si_no);

                    // Holds the group id for the row's click handler; never added to the row
                    final TextView stoer_id = new TextView(getContext());
                    stoer_id.setText(det_MenuGroupID);

                    final TextView txt_grp_name = new TextView(getContext());
                    txt_grp_name.setText(det_str_MenuGroupName);
                    txt_grp_name.setTextColor(Color.BLACK);
                    txt_grp_name.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_grp_name);

                    ImageView img_active = new ImageView(getContext());
                    img_active.setImageResource(R.drawable.active);
                    img_active.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            String MenuGroupID = stoer_id.getText().toString().trim();
                            alert_active(MenuGroupID);
                        }
                    });
                    tbrow.addView(img_active);
                    tbl_m_grp_deleted.addView(tbrow);
                }
            }
            // Runs only when the body parsed as JSON. A parse failure leaves the scroll position
            // unchanged.
            focusOnView();
        }
        catch (JSONException e)
        {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_m_grp_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors alert_delete: "Cancel" only closes the dialog, and "Yes" sets str_action to "active"
     * before sending the same delete-or-activate request.
     */
    public void alert_active(final String pass_m_grp_id)
    {
        android.app.AlertDialog.Builder myBuilder = new android.app.AlertDialog.Builder(getContext());

        myBuilder.setMessage("Are Sure to Active this MENU GROUP ?");

        myBuilder.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        myBuilder.setNegativeButton("Yes",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                str_action="active";
                accessWebService_for_delete_outlet(pass_m_grp_id,str_action);
                dialog.dismiss();
            }
        });

        android.app.AlertDialog myDialog = myBuilder.create();
        myDialog.show();

    }

    /**
     * Posts the scroll to the main thread's queue instead of doing it immediately, so it runs
     * after the current call has returned. It moves main_scroll so lay_del is at the top.
     */
    private void focusOnView(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Same header as init, but added to the deleted table.
     */
    public void init2()
    {
        tbl_m_grp_deleted.setBackgroundColor(Color.WHITE);
        // Create a new row to be added.
        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0,10,0,10);
        tr_head.setBackgroundResource(R.drawable.row_border);

        // Create a new textview for the row header
        TextView label_sino = new TextView(getContext());
        label_sino.setText("No ");
        label_sino.setTextColor(Color.parseColor("#000000"));
        label_sino.setTypeface(label_sino.getTypeface(),Typeface.BOLD);
        label_sino.setGravity(Gravity.CENTER);
        // Add the textview to the row.
        tr_head.addView(label_sino);

        TextView label_date = new TextView(getContext());
        label_date.setText("Name ");
        label_date.setGravity(Gravity.LEFT);
        label_date.setTextColor(Color.parseColor("#000000"));
        label_date.setTypeface(label_date.getTypeface(),Typeface.BOLD);
        tr_head.addView(label_date);

        // Add the row to the table.
        tbl_m_grp_deleted.addView(tr_head);
    }

    /**
     * Builds the modify dialog from m_grp_modify. It reassigns the shared et_m_grp_nm and the four
     * audit text views, so the details and autocomplete parsers write into this dialog. It starts
     * the details request before the dialog is shown. Save sends the row's MenuGroupID instead of
     * "0".
     */
    public void alert_modify_m_grp(String MenuGroupID) {
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        @SuppressLint("InflateParams") View mView = layoutInflaterAndroid.inflate(R.layout.m_grp_modify, null);
        Button btn_reg_cls=(Button)mView.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save=(Button)mView.findViewById(R.id.btn_m_grp_save);
        et_m_grp_nm=(AutoCompleteTextView)mView.findViewById(R.id.et_m_grp_nm);
        et_m_grp_nm.requestFocus();
        InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        txt_cr_name=(TextView)mView.findViewById(R.id.txt_cr_name);
        txt_cr_date=(TextView)mView.findViewById(R.id.txt_cr_date);
        txt_md_name=(TextView)mView.findViewById(R.id.txt_md_name);
        txt_md_date=(TextView)mView.findViewById(R.id.txt_md_date);
        et_m_grp_nm.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged( Editable s ){

            }
            public void beforeTextChanged( CharSequence s, int start, int count, int after ){

            }
            public void onTextChanged( CharSequence s, int start, int before, int count ){
                String searchName = Uri.encode(et_m_grp_nm.getText().toString().trim());
                accessWebService_for_menu_Auto(searchName);
            }
        });
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(getContext());
        alertDialogBuilderUserInput.setView(mView);
        alertDialogBuilderUserInput.setCancelable(false);
        m_modi_grp_dailog = alertDialogBuilderUserInput.create();
        final String m_id=MenuGroupID;
        // The details arrive asynchronously and are written into the views this dialog already
        // holds. Setting the name text also fires the TextWatcher, which starts a suggestion
        // request.
        get_m_grp_details(m_id);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_modi_grp_dailog.dismiss();
            }
        });
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(et_m_grp_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Menu Group Name");
                    toast.show();
                }
                else {
                    menu_g_nm=et_m_grp_nm.getText().toString().trim();
                    // flag_save_modify is already "modify", so this goes to modify_m_grp.php with
                    // the group's real id.
                    accessWebService_save_m_grp(MenuGroupID);
                }
            }
        });
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }

    /**
     * Fetches one group's name and its created and modified details, by id, behind pDialog8.
     */
    public void get_m_grp_details(String MenuGroupID) {
        String web_url = "http://"+splash.ip_address+"/get_m_grp_details.php?m_grp_id="+MenuGroupID;
        JsonReadTask_for_outlet_details task = new JsonReadTask_for_outlet_details();
        task.execute(new String[] { web_url });
    }

    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog8 = new ProgressDialog(getContext());
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResult10 = "";
                e.printStackTrace();
            }
            catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }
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
            // Fills the modify dialog's fields before dismissing the progress dialog.
            ListDrwaer_for_outlet_details();
            pDialog8.dismiss();
        }
    }

    /**
     * Copies each result row into the modify dialog. If several rows come back, the last one's
     * values stay on screen. A failed request leaves the body as "", which causes a JSONException
     * that is swallowed, leaving the fields blank.
     */
    public void ListDrwaer_for_outlet_details()
    {
        try
        {
            JSONObject json_data = new JSONObject(jsonResult10);
            JSONArray jsonArray = json_data.optJSONArray("result");
            if (jsonArray.length() == 0) {
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject e = jsonArray.getJSONObject(i);
                    rc_MenuGroupName =e.optString("MenuGroupName");
                    created_name =e.optString("name");
                    CreatedDate =e.optString("CreatedDate");
                    modif_name =e.optString("modif_name");
                    ModifiedDate =e.optString("ModifiedDate");
                    et_m_grp_nm.setText(rc_MenuGroupName);
                    // Puts the cursor after the loaded name, so for "Desserts" the selection index
                    // is 8 and typing appends to the end.
                    et_m_grp_nm.setSelection(et_m_grp_nm.getText().length());
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                }
            }
        }
        catch (JSONException e)
        {

        }
    }
}
