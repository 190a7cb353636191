/*
 * Shows a server-side list of expense sub-categories grouped under category header cells, plus a
 * separate list of deleted ones, and lets the user add, modify, delete and reactivate entries
 * through dialogs. Each action builds a URL with query parameters from splash.ip_address and the
 * stored hotel_id, runs it as an HTTP POST in an AsyncTask, and stores the raw body in a String
 * field. The matching ListDrwaer method then parses the body's "result" array on the UI thread.
 * The fields flag_save_modify, sel_cat_id and str_action carry the user's choices from the dialogs
 * to the request and response handlers. After a save, modify, delete or activation succeeds, the
 * fragment replaces itself in content_frame with a fresh instance, and that instance fetches the
 * list again.
 */
package com.rn.xpresspocketposthecoffestudio;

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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views, parsed values and response bodies live in instance fields so that the background
 * tasks, their parse methods and the click listeners can hand data to each other. Several String
 * fields are reassigned inside parse loops and end up holding the values of the last row.
 */
public class frg_sub_cat_exp extends Fragment {

    ScrollView main_scroll;
    LinearLayout lay_del;
    Button btn_new_paymode,btn_view_deleted;
    TextView txt_notfound,txt_notfound_deleted,txt_del;
    TableLayout tbl_paymodes,tbl_paymode_deleted;
    /**
     * flag_save_modify is "save" or "modify". The button that opens a dialog sets it,
     * accessWebService_table reads it to pick the endpoint, and ListDrwaer_for_save_menu reads it
     * to pick which dialog to dismiss and which message to show.
     */
    String CName = "",table_name = "",flag_save_modify = "",ModifiedDate = "",modif_name = "",CreatedDate = "",created_name = "";
    String cat_name = "";
    String jsonResult10 = "",det_str_TableName = "",det_TableID = "";
    String jsonResult8 = "",str_action = "",PayName = "",Modeid = "",paymode_name = "";
    /**
     * jsonResultsv holds the body of the last save or modify call and jsonResultmed holds the last
     * autocomplete body; both become "" when the request throws.
     */
    String jsonResultsv = "",jsonResultmed = "";
    String jsonResult9 = "",display_in = "",settl_Name = "",settl_id = "";
    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;
    private JSONObject json;
    private HTTPURLConnection service;
    AutoCompleteTextView et_table_nm,et_paymode_nm;
    Spinner spn_cat;
    /**
     * adap is built only when a non-empty category list arrives. ListDrwaer_for_outlet_details
     * later scans it to preselect a record's category, so it must already be filled when the
     * details arrive.
     */
    ArrayAdapter<StringWithTag> adap;
    EditText et_display_indx;
    String display_indx = "",OutletName = "",OutletID = "",det_Pay_id = "";
    String jsonResult7 = "",jsonResult6 = "",isplay_indx = "",Statusid = "",BalanceAmount = "",Typeid = "";
    TextView  txt_cr_name, txt_cr_date, txt_md_name,txt_md_date;
    String jsonResult4 = "",type_id = "",Name = "";
    AlertDialog m_modi_grp_dailog;
    String pass_type_id = "";
    String jsonResult5 = "";
    int success = 0;
    String det_str_PayName = "";

    /**
     * sel_cat_id is set only by a spinner's onItemSelected. It is never cleared when a dialog
     * closes, so it keeps the last selection until a spinner selects again.
     */
    String sel_cat_id = "";
    String rc_TableName = "",outlet_name = "",sel_outlet_id = "";
    String display_index = "";
    String rc_display_in = "1";
    AlertDialog m_grp_dailog;
    /**
     * outlet_list backs the category spinner. get_cat_List clears it before each fetch, so opening
     * the dialog again does not duplicate entries.
     */
    List<StringWithTag> outlet_list = new ArrayList<>();
    /**
     * alltext_views collects the category header cells created during one render of the main
     * table. ListDrwaer_for_outlet_list compares each new header against it to decide the header's
     * visibility.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_sub_cat_exp, container, false);
        main_scroll = (ScrollView) view.findViewById(R.id.main_scroll) ;
        lay_del = (LinearLayout) view.findViewById(R.id.lay_del) ;
        btn_new_paymode = (Button)view.findViewById(R.id.btn_new_paymode);
        txt_notfound = (TextView)view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView)view.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView)view.findViewById(R.id.txt_del);
        tbl_paymodes = (TableLayout)view.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted = (TableLayout)view.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted = (Button)view.findViewById(R.id.btn_view_deleted);

        // The main table is emptied before the first fetch, so only the rows added by
        // ListDrwaer_for_outlet_list and its header row appear.
        tbl_paymodes.removeAllViews();
        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mode is set before the dialog opens, so its save button later reaches the
                // save endpoint and dismisses m_grp_dailog.
                flag_save_modify = "save";
                alert_table();
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_deleted_List();
            }
        });

        // Starts the main list fetch; the progress dialog it shows blocks the screen until the
        // table is drawn.
        accessWebService_for_paymode_List();

        return view;
    }
    /**
     * Builds the add dialog in this order: inflate the popup, wire the category spinner and the
     * name field, create the dialog, wire its buttons, start the category fetch, then show it.
     * et_table_nm and spn_cat are reassigned to the new popup's widgets, so later callbacks always
     * update the most recently opened dialog.
     */
    public void alert_table(){
        View mCusView = getLayoutInflater().inflate(R.layout.sub_cat_pop, null);
        Button btn_gp_cls = (Button)mCusView.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button)mCusView.findViewById(R.id.btn_m_grp_save);

        et_table_nm = (AutoCompleteTextView)mCusView.findViewById(R.id.et_table_nm);
        spn_cat = (Spinner)mCusView.findViewById(R.id.spn_cat);


        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                // The tag is parsed to int and back, which normalises it (tag "07" gives
                // sel_cat_id "7") and throws NumberFormatException for a non-numeric tag.
                int cat_id = Integer.parseInt(s.tag.toString());
                sel_cat_id = Integer.toString(cat_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //open keypad at the creation of popup
        et_table_nm.post(new Runnable() {
            @Override
            public void run() {
                // The post defers the focus and keyboard request until the popup view is attached
                // to a window.
                et_table_nm.requestFocus();
                InputMethodManager inputMethodManager=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends a new autocomplete request. Uri.encode percent-escapes
                // the trimmed text, so "Tea Cup" is sent as "Tea%20Cup".
                String first_str = et_table_nm.getText().toString().trim();
                String second_str =    Uri.encode(first_str);
                accessWebService_for_menu_table_Auto(second_str);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());

        dialog.setView(mCusView);
        // With cancelling turned off, the dialog closes only through the close button or a
        // successful save.
        dialog.setCancelable(false);
        m_grp_dailog = dialog.create();
        btn_gp_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so this hides the keyboard that was
                // opened when the popup appeared.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is checked first and then the category, so at most one message shows
                // per tap. Nothing is sent while either check fails.
                if(et_table_nm.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                }else if(sel_cat_id.trim().equals("")){
                    Toast toast = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.setText("Please Select Category");
                    toast.show();
                }else{

                    // table_name is re-read from the field on every tap. Because of that, the
                    // URL-encoding applied to it in accessWebService_table is never applied twice.
                    table_name = et_table_nm.getText().toString().trim();
                    // A table_id of "0" marks a new record; the modify dialog passes the record's
                    // real id instead.
                    accessWebService_table("0");
                }
            }

        });


        // The spinner gets its adapter whenever this fetch completes, which can happen after the
        // dialog is already on screen.
        get_cat_List();
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    public void get_cat_List(){
        // Clearing before the request means the spinner list holds only the newest response's
        // categories.
        outlet_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id="+hotel_id;
        Log.d("catttid",url);
        new frg_sub_cat_exp.JsonReadTask_for_spn_outlet_list().execute(url);
    }

    /**
     * Loads the category list for the spinners. The body goes into jsonResult6 and the task's
     * return value is unused. On a network error jsonResult6 becomes "", which the parser turns
     * into a JSONException and silently ignores, so the spinner stays empty.
     */
    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }
        /**
         * Runs off the UI thread. The request is a POST with no body; all parameters travel in the
         * URL's query string.
         */
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            }
            catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            }
            finally
            {
                // The finally block shuts down the client's connection manager whether the request
                // succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return null;

        }

        /**
         * readLine drops line terminators and the lines are appended with no separator, so the
         * lines {"a": and 1} become {"a":1}. An IOException partway through returns whatever was
         * read up to that point.
         */
        private StringBuilder inputStreamToString(InputStream content) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(content));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            }
            catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, which is why the spinner adapter can be set
            // from the parse method.
            ListDrwaer_spn_outlet_list();

        }
    }

    /**
     * Turns each "result" element into a StringWithTag, with CategoryName as the text and
     * CategoryId as the tag. The spinner gets a new adapter only when the array is non-empty; an
     * empty array leaves the previous adapter in place.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");


            if(jsonMainNode.length()!=0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    OutletID = jsonChildNode.optString("CategoryId");
                    OutletName = jsonChildNode.optString("CategoryName");


                    outlet_list.add(new StringWithTag(OutletName, OutletID, ""));
                    Log.d("catttid",OutletID);
                }

                // ArrayAdapter shows each item's toString. ListDrwaer_for_outlet_details compares
                // the same toString values with a record's cat_name.
                adap = new ArrayAdapter<StringWithTag>
                        (getContext(), R.layout.spinner_item, outlet_list );

                // attaching data adapter to spinner
                spn_cat.setAdapter(adap);
            }

        } catch (JSONException e) {
        }

    }

    /**
     * Sends an add or modify request. The two branches build the same parameters and differ only
     * in the endpoint. URLEncoder turns "Tea Cup" into "Tea+Cup"; hotel_id, user_id, table_id and
     * sel_cat_id are placed in the URL as they are.
     */
    public void accessWebService_table(String table_id) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");

        String webServiceCallUrl;
        if(flag_save_modify.equals("save")) {
            try {
                table_name = URLEncoder.encode(table_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            webServiceCallUrl = "http://" + splash.ip_address + "/save_subcat_exp.php?table_name=" + table_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&table_id=" + table_id + "&cat_id=" + sel_cat_id;
        }else{
            try {
                table_name = URLEncoder.encode(table_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            webServiceCallUrl = "http://" + splash.ip_address + "/modify_subcat_exp.php?table_name=" + table_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&table_id=" + table_id + "&cat_id=" + sel_cat_id;
        }

        Log.d("autourl",webServiceCallUrl);
        // The full request URL, including the user and hotel ids, is written to the debug log.
        new frg_sub_cat_exp.JsonReadTask_for_save_menu().execute(webServiceCallUrl);

    }
    /**
     * Sends the add or modify request while a non-cancelable progress dialog blocks input. The
     * body lands in jsonResultsv, or "" on a network error.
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

        private StringBuilder inputStreamToString(InputStream content) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(content));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            }
            catch (IOException e) {
            }
            return total;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before the activity check, so it does not stay on
            // screen when the fragment has been detached; the parse is skipped in that case.
            pDialog7.dismiss();
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_save_menu();

        }
    }
    /**
     * Reads "response" from each result element. The value "X" means the name already exists: a
     * toast is shown and the dialog stays open for editing. Any other value closes the dialog that
     * flag_save_modify points to and reloads the screen. A "" or malformed body raises
     * JSONException, and the user sees the retry message.
     */
    public void ListDrwaer_for_save_menu() {
        try {

            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response = jsonChildNode.optString("response");

                if (response.equals("X")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();
                } else {
                    if (flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                    } else {
                        m_modi_grp_dailog.dismiss();
                    }

                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);

                    if (flag_save_modify.equals("save")) {
                        toast.setText("Sub Category Saved Successfully");

                    } else {
                        toast.setText("Sub Category Modified Successfully");
                    }
                    // The window is set to keep the soft keyboard hidden, so it does not stay up
                    // over the reloaded screen.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();

                    // Replacing this fragment with a new instance re-runs onCreateView, and with
                    // it the list fetch, so the table reflects the change.
                    Fragment fragment = new frg_sub_cat_exp();
                    android.support.v4.app.FragmentManager fragmentManager0 = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager0.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, fragment);
                    fragmentTransaction.commit();

                }
            }
        } catch (JSONException e) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Unable to save Sub Category, please try again");
            toast.show();
        }

    }

    public void accessWebService_for_menu_table_Auto(String name){

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // name arrives already percent-encoded by the text watcher; hotel_id is added as it is.
        String webServiceCallUrl = "http://" + splash.ip_address + "/subcat_exp_auto.php?name=" + name +"&hotel_id="+ hotel_id;
        new frg_sub_cat_exp.JsonReadTask_for_med_nameAuto().execute(webServiceCallUrl);

    }
    /**
     * Autocomplete request. It shows no progress dialog, so typing is never blocked; the body goes
     * into jsonResultmed, or "" on error.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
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
                httpclient.getConnectionManager().shutdown();
            }
            return null;

        }

        private StringBuilder inputStreamToString(InputStream content) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(content));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            }
            catch (IOException e) {
            }
            return total;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();

        }
    }

    /**
     * Builds the suggestion adapter for et_table_nm from the "Name" field of each result element.
     * A "" body makes the JSONObject constructor throw, and the previous suggestions stay in
     * place.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {

            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] menu_name_list = new String[jsonMainNode.length()];

            ArrayList<String> menu_list_temp = new ArrayList<>();
            // menu_list is built from an empty temporary list, so it starts empty and then
            // receives every Name in response order, duplicates included.
            final List<String> menu_list = new ArrayList<>(new LinkedHashSet<>(menu_list_temp));

            for (int i = 0; i < menu_name_list.length; i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                menu_name_list[i] = jsonChildNode.optString("Name");
                menu_list.add(menu_name_list[i]);
            }
            // Natural String order is case-sensitive: upper-case letters sort before lower-case,
            // so "Zinc" comes before "apple".
            Collections.sort(menu_list);

                    // Overriding getView forces black text on each suggestion row drawn through
                    // this adapter.
                    ArrayAdapter<String> menu_adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item,menu_list)
            {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View  convertView, ViewGroup parent)
                {
                    View v =  super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;

                }
            };

            menu_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 makes suggestions appear after a single typed character.
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(menu_adapter);
            menu_adapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long Id) {
                    // The clicked position refers to the filtered drop-down, so it is mapped back
                    // through indexOf. For example, typing "c" may show "Coffee" at position 0
                    // while it sits at index 3 in menu_list.
                    position = menu_list.indexOf(adapterView.getItemAtPosition(position));

                    String selectedString = menu_list.get(position).toString().trim();
                    // setText fires the TextWatcher again, so picking a suggestion sends one more
                    // autocomplete request.
                    et_table_nm.setText(selectedString);
                }
            });



        } catch (JSONException e) {
        }

    }

    public void accessWebService_for_deleted_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // Only hotel_id identifies which deleted sub-categories to return.
        String url = "http://" + splash.ip_address + "/get_deleted_subcat_exp.php?hotel_id="+hotel_id;
        Log.d("getlist",url);
        new frg_sub_cat_exp.JsonReadTask_for_deleted_outlet_List().execute(url);

    }
    /**
     * Loads the deleted sub-categories into jsonResult8 behind a blocking progress dialog; a
     * network error leaves "" and the parser shows the not-found message.
     */
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog5 = new ProgressDialog(getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }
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

        private StringBuilder inputStreamToString(InputStream content) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(content));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            }
            catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            // The table is rebuilt before the progress dialog is dismissed, so the user never sees
            // a half-drawn table.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Rebuilds the deleted table from scratch: it clears all rows, adds the header row through
     * init2, then adds one row per result element. A missing or empty array, or an unparsable
     * body, shows txt_notfound_deleted instead of the table.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_paymode_deleted.removeAllViews();
        init2();
        tbl_paymode_deleted.setStretchAllColumns(true);

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if(jsonMainNode == null || jsonMainNode.length()==0){
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_paymode_deleted.setVisibility(View.GONE);
            }else{
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_paymode_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    det_Pay_id = jsonChildNode.optString("CategoryId");
                    det_str_PayName = jsonChildNode.optString("CategoryName");

                    final TableRow row = new TableRow(getContext());
                    row.setPadding(0,15,0,15);
                    row.setBackgroundResource(R.drawable.row2);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if((row.getId())%2 == 0){
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    // The first column shows i+1, so rows are numbered from 1 in response order.
                    TextView no = new TextView(getContext()); no.setText("" + (i+1));no.setTextColor(Color.parseColor("#000000"));no.setGravity(Gravity.CENTER);
                    row.addView(no);

                    // stoerid is never added to the row; it only keeps this row's CategoryId for
                    // the click listener. The det_Pay_id field is overwritten by the next
                    // iteration.
                    final TextView stoerid = new TextView(getContext());stoerid.setText(det_Pay_id);

                    TextView EXP_Name = new TextView(getContext());EXP_Name.setText(det_str_PayName);EXP_Name.setTextColor(Color.parseColor("#000000"));EXP_Name.setGravity(Gravity.LEFT);
                    row.addView(EXP_Name);

                    ImageView iv_active = new ImageView(getContext());
                    iv_active.setImageResource(R.drawable.active);
                    iv_active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_paymode_id = stoerid.getText().toString().trim();
                            // Tapping the active icon asks for confirmation before any request is
                            // sent.
                            alert_active(pass_paymode_id);
                        }
                    });
                    row.addView(iv_active);

                    tbl_paymode_deleted.addView(row);
                }
            }

            // The deleted section is revealed and scrolled to even when the list is empty, so the
            // not-found message is what the user sees.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_paymode_deleted.setVisibility(View.GONE);
        }

    }


    /**
     * Scrolls the outer ScrollView to the top of the deleted section. Posting the scroll runs it
     * after the pending layout pass, when lay_del.getTop() reflects the newly added rows.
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
     * Confirmation dialog for reactivating a deleted entry. "Yes" sits in the negative slot and
     * "Cancel" in the positive slot, and only "Yes" sends a request.
     */
    public void alert_active(final String pass_paymode_id) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure to Active this CATEGORY ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // str_action is stored before the request because JsonReadTask_for_delete reads it
                // afterwards to choose its success message.
                str_action = "active";
                accessWebService_for_delete_table(pass_paymode_id, str_action);
                dialog.dismiss();
            }
        });

        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void accessWebService_for_paymode_List() {
        // The list is cleared before the fetch, so header comparisons start fresh on each render.
        alltext_views.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
         String url = "http://" + splash.ip_address + "/get_all_subcat_exp.php?hotel_id="+hotel_id;
        Log.d("getlist",url);
        new frg_sub_cat_exp.JsonReadTask_for_paymode_List().execute(url);

    }
    /**
     * Loads the active sub-categories into jsonResult5 behind a blocking progress dialog; a
     * network error leaves "" and the parser shows txt_notfound.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }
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

        private StringBuilder inputStreamToString(InputStream content) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(content));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            }
            catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }
    /**
     * Rebuilds the main table. For each result element it adds a category header cell built from
     * CName, then a row with the running number, the name, a modify icon and a delete icon. A
     * missing or empty array, or an unparsable body, shows txt_notfound instead.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_paymodes.removeAllViews();
        init();
        tbl_paymodes.setStretchAllColumns(true);

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if(jsonMainNode == null || jsonMainNode.length()==0){
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_paymodes.setVisibility(View.GONE);
            }else{
                txt_notfound.setVisibility(View.GONE);
                tbl_paymodes.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Modeid = jsonChildNode.optString("CategoryId");
                    PayName = jsonChildNode.optString("CategoryName");
                    CName = jsonChildNode.optString("CName");

                    final TableRow row = new TableRow(getContext());
                    row.setPadding(0,15,0,15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    // Rows with even ids, which are the 1st, 3rd, 5th rows and so on, get the row2
                    // background in place of row_border.
                    if((row.getId())%2 == 0){
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView no = new TextView(getContext()); no.setText("" + (i+1));no.setTextColor(Color.parseColor("#000000"));no.setGravity(Gravity.CENTER);
                    row.addView(no);
                    // stoerid is not added to any view; it keeps this row's CategoryId for the
                    // modify and delete listeners after Modeid moves on to the next row.
                    final TextView stoerid = new TextView(getContext());stoerid.setText(Modeid);
                    final TextView table_name = new TextView(getContext()); table_name.setBackgroundColor(Color.parseColor("#0f70b7")); table_name.setText(CName);table_name.setTextColor(Color.WHITE);table_name.setGravity(Gravity.CENTER);
                    // The header cell is added to the table itself, not to the row, so it spans
                    // the table above its row.
                    tbl_paymodes.addView(table_name);

                    // show the category header only when it differs from the ones already added
                    for(int index = 0; index< alltext_views.size();index++ ) {
                        if(alltext_views.get(index).getText().toString().equals(CName)) {
                            table_name.setVisibility(View.GONE);
                        }
                        else {
                            table_name.setVisibility(View.VISIBLE);

                            if(table_name.getText().toString().trim().equals("")){
                                table_name.setVisibility(View.GONE);
                            }

                        }
                    }
                    // Hidden headers are added too, so the next row's header is compared against
                    // this row's CName whether or not this one is shown.
                    alltext_views.add(table_name);

                    TextView payname = new TextView(getContext());payname.setText(PayName);payname.setTextColor(Color.parseColor("#000000"));payname.setGravity(Gravity.LEFT);
                    row.addView(payname);


                    ImageView iv_modi_paymode = new ImageView(getContext());
                    iv_modi_paymode.setImageResource(R.drawable.modify);
                    iv_modi_paymode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Switching to modify mode makes accessWebService_table use the modify
                            // endpoint and makes a success close m_modi_grp_dailog.
                            flag_save_modify  = "modify";
                            String pass_paymode_id = stoerid.getText().toString().trim();
                            alert_modify_table(pass_paymode_id);

                        }
                    });
                    row.addView(iv_modi_paymode);


                    //Set image on image view
                    ImageView delete = new ImageView(getContext());
                    delete.setImageResource(R.drawable.delete);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_paymode_id = stoerid.getText().toString().trim();
                            alert_delete(pass_paymode_id);
                        }
                    });
                    row.addView(delete);


                    tbl_paymodes.addView(row);
                }
            }


        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_paymodes.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the modify dialog for record tbl_id. The category list and the record's details are
     * fetched in parallel, and the details parse fills the name field, selects the category and
     * shows the created and modified audit values. The keyboard is forced open at once, not posted
     * as in alert_table.
     */
    public void alert_modify_table(final String tbl_id){
        View mCusView = getLayoutInflater().inflate(R.layout.modify_sub_cat_exp, null);
        Button btn_gp_cls = (Button)mCusView.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button)mCusView.findViewById(R.id.btn_m_grp_save);

        et_table_nm = (AutoCompleteTextView)mCusView.findViewById(R.id.et_table_nm);

        spn_cat = (Spinner)mCusView.findViewById(R.id.spn_cat);
        et_table_nm.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, which the close button
        // does by toggling again.
        imm.toggleSoftInput(InputMethodManager. SHOW_FORCED, 0);

        txt_cr_name = (TextView)mCusView.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView)mCusView.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView)mCusView.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView)mCusView.findViewById(R.id.txt_md_date);


        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int cat_id = Integer.parseInt(s.tag.toString());
                sel_cat_id = Integer.toString(cat_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String first_str = et_table_nm.getText().toString().trim();
                String second_str =    Uri.encode(first_str);
                accessWebService_for_menu_table_Auto(second_str);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The category fetch starts before the dialog is created. Its adapter is what the details
        // parse searches to preselect the category.
        get_cat_List();

        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setView(mCusView);
        dialog.setCancelable(false);
        m_modi_grp_dailog = dialog.create();
        btn_gp_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the name is validated here. sel_cat_id may still carry an earlier selection
                // or the spinner's initial selection.
                if(et_table_nm.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.setText("Please Enter Category");
                    toast.show();
                }else {
                    table_name = et_table_nm.getText().toString().trim();
                    // The real record id goes into table_id, where the add dialog sends "0".
                    accessWebService_table(tbl_id);
                }
            }

        });
        // The details are requested after the text watcher is attached, so filling the name field
        // in the details parse also triggers an autocomplete request.
        get_table_details(tbl_id);
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }

    public void get_table_details(String table_id){

        // The details request carries only the record id, with no hotel_id.
        String url = "http://" + splash.ip_address + "/get_subcat_exp_details.php?table_id="+table_id;
        new frg_sub_cat_exp.JsonReadTask_for_outlet_details().execute(url);

    }
    /**
     * Fetches one record's details into jsonResult10 behind a blocking progress dialog; on error
     * the body is "" and the modify dialog stays unfilled.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog8 = new ProgressDialog(getContext());
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();
        }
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

        private StringBuilder inputStreamToString(InputStream content) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(content));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            }
            catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_outlet_details();
            pDialog8.dismiss();

        }
    }

    /**
     * Fills the open modify dialog from the "result" array: the name, creator, created date,
     * modifier and modified date. If the array holds several elements, the last one's values
     * remain.
     */
    public void ListDrwaer_for_outlet_details(){
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode.length()!=0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    rc_TableName = jsonChildNode.optString("TableName");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    cat_name = jsonChildNode.optString("cat_name");

                    // Preselects the spinner item whose text equals the trimmed cat_name. For
                    // example, cat_name " Food " matches an item "Food" at index 2, so
                    // setSelection(2) runs and the spinner's listener then updates sel_cat_id.
                    if (adap.getCount() != 0) {
                        for (int l = 0; l < adap.getCount(); l++) {
                            String compareValue = cat_name.trim();
                            if (compareValue.equals(adap.getItem(l).toString())) {
                                spn_cat.setSelection(l);
                                break;
                            }
                        }
                    }


                    et_table_nm.setText(rc_TableName);
                    // The cursor is moved to the end of the filled name so typing continues after
                    // it.
                    et_table_nm.setSelection(et_table_nm.getText().length());


                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                }
            }


        } catch (JSONException e) {
        }

    }

    /**
     * Confirmation dialog for deleting an active entry. It uses the same button placement as
     * alert_active and sets str_action to "delete" before the request.
     */
    public void alert_delete(final String pass_paymode_id){

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure to delete this CATEGORY ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                str_action = "delete";
                accessWebService_for_delete_table(pass_paymode_id,str_action);
                dialog.dismiss();
            }
        });

        android.app.AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Adds the bold header row with only the No and Name captions, although data rows also carry
     * the modify and delete icons.
     */
    public void init(){
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        // Prepare Table headers
        TableRow row = new TableRow(getContext());
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView no = new TextView(getContext()); no.setText("No "); no.setTextColor(Color.parseColor("#000000"));no.setTypeface(no.getTypeface(), Typeface.BOLD);no.setGravity(Gravity.CENTER);
        row.addView(no);
        TextView table_name = new TextView(getContext());table_name.setText("Name ");table_name.setGravity(Gravity.LEFT); table_name.setTextColor(Color.parseColor("#000000"));table_name.setTypeface(table_name.getTypeface(), Typeface.BOLD);
        row.addView(table_name);

        tbl_paymodes.addView(row);
    }

    public void accessWebService_for_delete_table(String  pass_paymode_id,String action) {


        // A single endpoint serves both actions. action is "delete" or "active", and acc_id is the
        // CategoryId taken from the row.
        String webServiceCallUrl  ="http://" + splash.ip_address + "/delete_or_active_subcat_exp.php?acc_id="+pass_paymode_id+"&action="+action;
        new frg_sub_cat_exp.JsonReadTask_for_delete().execute(webServiceCallUrl);

    }
    /**
     * Unlike the other tasks, this one returns the body as its result and returns null when the
     * request throws. onPostExecute treats any non-null body as success without reading its
     * content.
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

        private StringBuilder inputStreamToString(InputStream content) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(content));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            }
            catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog4.dismiss();
            // A detached fragment has no activity, so neither the toast nor the fragment
            // replacement runs in that case.
            if (getActivity() == null) {
                return;
            }

            Toast toast = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }

            // str_action still holds the value set by whichever confirmation dialog started this
            // request.
            if(str_action.equals("delete")) {
                toast.setText("CATEGORY Deleted Successfully");
            }else{
                toast.setText("CATEGORY Activated Successfully");
            }
            toast.show();

            Fragment fragment = new frg_sub_cat_exp();
            android.support.v4.app.FragmentManager fragmentManager0 = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager0.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame,fragment);
            // commitAllowingStateLoss lets the replacement run even if the activity has already
            // saved its state; the transaction is then lost if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();

        }
    }
    /**
     * Adds the bold No and Name header row to the deleted table; data rows there also carry the
     * active icon.
     */
    public void init2(){
        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);
        // Prepare Table headers
        TableRow row = new TableRow(getContext());
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);
        TextView no = new TextView(getContext()); no.setText("No "); no.setTextColor(Color.parseColor("#000000"));no.setTypeface(no.getTypeface(), Typeface.BOLD);no.setGravity(Gravity.CENTER);
        row.addView(no);
        TextView EXP_Name = new TextView(getContext());EXP_Name.setText(" Name "); EXP_Name.setGravity(Gravity.LEFT); EXP_Name.setTextColor(Color.parseColor("#000000"));EXP_Name.setTypeface(EXP_Name.getTypeface(), Typeface.BOLD);
        row.addView(EXP_Name);
        tbl_paymode_deleted.addView(row);

    }


}
