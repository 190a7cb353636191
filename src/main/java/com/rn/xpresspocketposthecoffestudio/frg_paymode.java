/*
 * A payment-mode management screen that lists a hotel's active payment modes in a table, lets the
 * user add, rename, delete and reactivate them, and suggests existing names while typing. Every
 * server call follows the same pattern: an accessWebService_* method builds a GET-style URL from
 * splash.ip_address and the stored hotel or login ids, and an AsyncTask POSTs it off the main
 * thread. The task stores the raw body in a jsonResult* field, and a ListDrwaer_* method then
 * parses that field on the main thread. The flag_save_modify and str_action fields carry the
 * user's intent from the click that started a request to the handler that reports its outcome.
 * After a successful save, modify, delete or activate, the fragment replaces itself with a fresh
 * instance so the list is reloaded from the server.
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
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Fragment hosted in R.id.content_frame; the success handlers replace it with a new instance of
 * itself rather than updating the tables in place.
 */
public class frg_paymode extends Fragment {
    AutoCompleteTextView et_paymode_nm;
    TableLayout tbl_paymodes,tbl_paymode_deleted;
    Button btn_new_paymode,btn_view_deleted;
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    TextView txt_del,txt_notfound,txt_md_name,txt_md_date,txt_cr_name,txt_cr_date,txt_notfound_deleted;
    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;
    EditText et_display_indx;
    Spinner spn_outlet,spn_StettlementSetting;
    ArrayAdapter<StringWithTag> adap;
    ScrollView main_scroll;
    LinearLayout lay_del;
    /**
     * flag_save_modify is "save" or "modify" and decides both which endpoint
     * accessWebService_paymode calls and which dialog and message the save response handler uses.
     */
    String flag_save_modify="",ModifiedDate="",modif_name="",CreatedDate="",created_name="",rc_PayName="";
    /**
     * Raw response from get_paymode_details.php, parsed by ListDrwaer_for_paymode_details after
     * the details task finishes.
     */
    String jsonResult10="";
    String det_str_TableName="",det_TableID="";
    private HTTPURLConnection service;
    String jsonResult8="";
    /**
     * Set to "delete" or "active" just before the request is sent; JsonReadTask_for_delete reads
     * it afterwards to pick its success message.
     */
    String str_action="";
    String PayName="",Modeid="";
    String paymode_name="";
    String jsonResultsv="";
    String jsonResultmed="";
    String jsonResult9="";
    String display_in="",settl_Name="",settl_id="";
    String jsonResult7="";
    String display_indx="";
    private JSONObject json;
    String OutletName="";
    String det_Pay_id="";
    String jsonResult6="";
    String isplay_indx="";
    String Statusid="",BalanceAmount="";
    String Typeid="";
    String jsonResult4="";
    String type_id="";
    /**
     * jsonResult5 holds the body of get_all_pay_modes.php, which is the source for the main table.
     */
    String Name = "",pass_type_id = "",jsonResult5="",det_str_PayName="";
    List<StringWithTag> list = new ArrayList<>();
    List<StringWithTag> outlet_list = new ArrayList<>();
    List<StringWithTag> settlment_list = new ArrayList<>();
    private String path10=
            "http://"+splash.ip_address+"/save_outlet.php";
    int success=0;
    String outlet_name="",sel_outlet_id="",display_index="",rc_display_in="1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the static views, wires the two buttons, and starts loading the active list before
        // the view is returned, so the table fills in asynchronously.
        View reg = inflater.inflate(R.layout.frg_paymode,container,false);

        main_scroll = (ScrollView)reg.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout)reg.findViewById(R.id.lay_del);

        btn_new_paymode = (Button)reg.findViewById(R.id.btn_new_paymode);
        txt_notfound = (TextView)reg.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView)reg.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView)reg.findViewById(R.id.txt_del);
        tbl_paymodes = (TableLayout)reg.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted = (TableLayout)reg.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted = (Button)reg.findViewById(R.id.btn_view_deleted);
        // Clears any rows left in the layout so only rows built from the server response appear.
        tbl_paymodes.removeAllViews();

        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the dialog opens because the save response handler
                // checks it later to decide which dialog to dismiss.
                flag_save_modify="save";
                alert_paymode();
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_deleted_paymode_List();
            }
        });

        // Initial load of active payment modes; the deleted list is fetched only when the user
        // asks for it.
        accessWebService_for_paymode_List();
        return reg;
    }

    /**
     * Shows a non-cancelable add dialog whose name field queries the server for suggestions on
     * each edit and whose save button sends the name with id "0".
     */
    public void alert_paymode(){
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.paymode_pop, null);
        Button btn_reg_cls = (Button)promptsView.findViewById(R.id.btn_reg_cls);
        Button btn_paymode_save = (Button)promptsView.findViewById(R.id.btn_paymode_save);
        // This field is shared with the autocomplete and details handlers, so whichever dialog was
        // opened last is the one those handlers write into.
        et_paymode_nm = (AutoCompleteTextView)promptsView.findViewById(R.id.et_paymode_nm);
        et_paymode_nm.requestFocus();
        et_paymode_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change sends its own lookup; Uri.encode makes the text URL-safe, so
                // typing "Card 1" sends "Card%201".
                String pay_nm= Uri.encode(et_paymode_nm.getText().toString().trim());
                accessWebService_for_paymode_Auto(pay_nm);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Forces the soft keyboard open because the dialog's field has focus but the keyboard
        // would not appear on its own.
        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(promptsView);
        // Together with setCanceledOnTouchOutside(false), the dialog can only be closed by the
        // close button or by a successful save.
        alert.setCancelable(false);
        m_grp_dailog = alert.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_paymode_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name of only spaces is rejected the same way as an empty
                // one.
                if (et_paymode_nm.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Paymode Name");
                    toast.show();
                }else {
                    paymode_name = et_paymode_nm.getText().toString().trim();
                    // "0" is the id passed for a new mode; the modify path passes the real id
                    // instead.
                    accessWebService_paymode("0");
                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Builds the save or modify URL from the current paymode_name, the stored hotel and login ids,
     * and pay_id, then runs it in JsonReadTask_for_save_menu.
     */
    public void accessWebService_paymode(String pay_id){
        // Missing preferences fall back to an empty string, which is sent as an empty query value.
        final String hotel_id = splash.loginPreferences.getString("hotel_id","");
        final String user_id = splash.loginPreferences.getString("login_id","");
        String url =null;
        // Only the endpoint differs between the two branches; both send the same four parameters.
        if (flag_save_modify.equals("save")) {
            try {
                // The encoded value is written back into paymode_name; for example "Card & UPI"
                // becomes "Card+%26+UPI", so the ampersand cannot split the query string.
                paymode_name= URLEncoder.encode(paymode_name,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "http://"+splash.ip_address+"/save_paymode.php?paymode_name=" + paymode_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id+"&paymode_id="+pay_id;
        }else {
            try {
                paymode_name= URLEncoder.encode(paymode_name,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "http://"+splash.ip_address+"/modify_paymode.php?paymode_name=" + paymode_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id +"&paymode_id="+pay_id;
        }
        // Runs the network call off the UI thread; the outcome arrives in ListDrwaer_for_save_menu
        // through onPostExecute.
        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(new String[] {url });

    }
    /**
     * Background request for save or modify that shows a blocking progress dialog for the duration
     * and hands the stored body to the save handler.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new progress dialog is created for each run and kept in pDialog7 so onPostExecute
            // can dismiss that same instance.
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();

        }

        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            // The whole request lives in the URL's query string; the POST carries no body.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString_sample1(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // Resetting to an empty string on failure makes the later JSON parse throw, which
                // the handler reports as "Unable to save Paymode".
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            // The body travels through jsonResultsv, not through the return value, so
            // onPostExecute ignores its argument.
            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onPostExecute(String result) {
            pDialog7.dismiss();
            // Runs on the main thread, so the handler can safely dismiss dialogs and show toasts.
            ListDrwaer_for_save_menu();
        }
    }

    /**
     * Reads the response line by line and joins the lines with no separator, so "a\nb" becomes
     * "ab". A read error stops reading and returns whatever text was collected so far.
     */
    private StringBuilder inputStreamToString_sample1(InputStream is) {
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

    /**
     * Expects {"result":[{"response":...}]}; a response of "X" means the name already exists and
     * leaves the dialog open, and any other value counts as success.
     */
    public void ListDrwaer_for_save_menu(){
        try {
            JSONObject json = new JSONObject(jsonResultsv);
            JSONArray jsonArray = json.optJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject c1 = jsonArray.getJSONObject(i);
                String The_result = c1.optString("response").toString();

                if (The_result.equals("X")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Paymode is Already Added");
                    toast.show();
                }else {
                    // Closes whichever dialog started the request and hides the keyboard that the
                    // dialog forced open.
                    if (flag_save_modify.equals("save")){
                        m_grp_dailog.dismiss();
                        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }else {
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }

                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    if (flag_save_modify.equals("save")){
                        toast.setText("Paymode Saved Successfully");
                    }else {
                        toast.setText("Paymode Modified Successfully");
                    }
                    toast.show();

                    // Replacing the fragment with a new instance reruns onCreateView, so the list
                    // is reloaded with the saved change.
                    android.support.v4.app.FragmentTransaction trans3 = getActivity().
                            getSupportFragmentManager().beginTransaction();
                    trans3.replace((R.id.content_frame), new frg_paymode());
                    trans3.commit();
                }
            }

        }catch (JSONException e) {
            // Reached when the body is empty or is not valid JSON, which includes the
            // network-failure case where jsonResultsv was reset to "".
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Unable to save Paymode, please try again");
            toast.show();
        }
    }

    /**
     * sd arrives already URL-encoded from the text watcher and is appended as it is; no progress
     * dialog is shown, so typing is not interrupted.
     */
    public void accessWebService_for_paymode_Auto(String sd) {
        final String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://"+splash.ip_address+"/paymode_auto.php?paymode_name=" + sd + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[]{url});

    }

    /**
     * Background lookup for name suggestions; its body goes into jsonResultmed for
     * ListDrwaer_for_med_nameAuto.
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
                // On failure jsonResultmed is not reset, so the handler rebuilds suggestions from
                // the previous successful response.
                jsonResultmed = inputStreamToString_pro1(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }
    }

    private StringBuilder inputStreamToString_pro1(InputStream is) {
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

    /**
     * Turns the suggestion response into an alphabetically sorted adapter on et_paymode_nm,
     * replacing the adapter on each response.
     */
    public void ListDrwaer_for_med_nameAuto(){
        try {
            JSONObject json = new JSONObject(jsonResultmed);
            JSONArray jsonArray = json.optJSONArray("result");
            // get length of JSONArray
            int lenArray = jsonArray.length();
            String[] pay_names = new String[jsonArray.length()];
            List menu_list = new ArrayList();
            menu_list = new ArrayList(new LinkedHashSet(menu_list));

            for (int jIndex = 0; jIndex < lenArray; jIndex++) {
                JSONObject c1 = jsonArray.getJSONObject(jIndex);
                // optString returns "" for an entry without PayName, so such an entry shows up as
                // an empty suggestion.
                pay_names[jIndex] = c1.optString("PayName");
                menu_list.add(pay_names[jIndex]);
            }

            // Sorts by natural String order, which is case-sensitive; ["Visa","Cash","card"]
            // becomes ["Cash","Visa","card"].
            Collections.sort(menu_list);
            final List finalMenu_list = menu_list;
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 lets the dropdown open after a single typed character.
            et_paymode_nm.setThreshold(1);
            et_paymode_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_paymode_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                    // The filtered dropdown's positions differ from the full list's, so the
                    // clicked item is looked up by value. For example, with [Card, Cash, Cheque]
                    // and "Ch" typed, Cheque is at dropdown position 0 and maps back to index 2.
                    position = finalMenu_list.indexOf(l.getItemAtPosition(position));
                    String pay_name_selected= finalMenu_list.get(position).toString().trim();
                    // setText fires the text watcher again, which sends one more suggestion
                    // request for the chosen name.
                    et_paymode_nm.setText(pay_name_selected);
                }
            });
        }catch (JSONException e) {
        }
    }

    /**
     * Requests all active payment modes for the stored hotel id and renders them into
     * tbl_paymodes.
     */
    public void accessWebService_for_paymode_List() {
        final String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://"+splash.ip_address+"/get_all_pay_modes.php?hotel_id=" + hotel_id ;
        JsonReadTask_for_paymode_List task = new JsonReadTask_for_paymode_List();
        task.execute(new String[]{url});

    }

    /**
     * Loads the active list behind a blocking progress dialog; its body goes into jsonResult5.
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
                jsonResult5 = inputStreamToString_sample5(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        protected void onPostExecute(String result) {
            // The table is built before the progress dialog is dismissed, so the user never sees a
            // half-filled list.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

    private StringBuilder inputStreamToString_sample5(InputStream is) {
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

    /**
     * Rebuilds tbl_paymodes from jsonResult5 as a header row plus one row per mode, each row
     * having serial, name, modify and delete cells.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_paymodes.removeAllViews();

        // The header has to be added after removeAllViews and before the data rows so it stays the
        // first row.
        init();

        tbl_paymodes.setStretchAllColumns(true);

        try {
            JSONObject json = new JSONObject(jsonResult5);
            JSONArray jsonArray = json.optJSONArray("result");
            // get length of JSONArray
            if (jsonArray == null || jsonArray.length() == 0){
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_paymodes.setVisibility(View.GONE);
            }else {
                txt_notfound.setVisibility(View.GONE);
                tbl_paymodes.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c1 = jsonArray.getJSONObject(i);
                    // Modeid and PayName are overwritten on every pass, so the click handlers read
                    // the id from the row's own stoerid view rather than from these fields.
                    Modeid = c1.optString("Modeid").toString();
                    PayName = c1.optString("PayName").toString();

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index; even indexes switch to the row2 background and
                    // odd ones keep row_border, so i=0 gets row2 and i=1 keeps row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt1 = new TextView(getContext());
                    // Serial numbers start at 1, so the first mode is shown as "1".
                    txt1.setText("" + (i + 1));
                    txt1.setTextColor(Color.BLACK);
                    txt1.setGravity(Gravity.CENTER);
                    row.addView(txt1);

                    // stoerid is never added to the row; it only holds this row's id for the click
                    // listeners below.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Modeid);


                    TextView txt4 = new TextView(getContext());
                    txt4.setText(PayName);
                    txt4.setTextColor(Color.BLACK);
                    txt4.setGravity(Gravity.LEFT);
                    row.addView(txt4);

                    ImageView img_modi = new ImageView(getContext());
                    img_modi.setImageResource(R.drawable.modify);
                    img_modi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Switching the flag to "modify" makes the shared save handler close
                            // the modify dialog and show the modified message.
                            flag_save_modify = "modify";
                            String paymode_id = stoerid.getText().toString().trim();
                            alert_modify_paymode(paymode_id);

                        }
                    });
                    row.addView(img_modi);

                    ImageView img_dele = new ImageView(getContext());
                    img_dele.setImageResource(R.drawable.delete);
                    img_dele.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final String pass_paymode_id = stoerid.getText().toString().trim();
                            alert_delete(pass_paymode_id);
                        }
                    });
                    row.addView(img_dele);

                    tbl_paymodes.addView(row);
                }
            }
        }catch (JSONException e) {
            // Unparseable JSON, including an empty body after a failed request, is shown the same
            // way as an empty list.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_paymodes.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the edit dialog for pay_id with the same name field and save flow as the add dialog,
     * plus created and modified labels that are filled once the details request returns.
     */
    public void alert_modify_paymode(final String pay_id){
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.paymode_modify, null);
        Button btn_reg_cls = (Button)promptsView.findViewById(R.id.btn_reg_cls);
        Button btn_paymode_save = (Button)promptsView.findViewById(R.id.btn_paymode_save);
        // Reassigning the shared field makes the suggestion and details handlers write into this
        // dialog's field.
        et_paymode_nm = (AutoCompleteTextView)promptsView.findViewById(R.id.et_paymode_nm);
        txt_cr_name = (TextView) promptsView.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) promptsView.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) promptsView.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) promptsView.findViewById(R.id.txt_md_date);

        et_paymode_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pay_nm= Uri.encode(et_paymode_nm.getText().toString().trim());
                accessWebService_for_paymode_Auto(pay_nm);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(promptsView);
        alert.setCancelable(false);
        m_modi_grp_dailog = alert.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btn_paymode_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_paymode_nm.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Paymode Name");
                    toast.show();
                }else {
                    paymode_name = et_paymode_nm.getText().toString().trim();
                    // The real id is passed on so modify_paymode.php updates that record instead
                    // of adding a new one.
                    accessWebService_paymode(pay_id);
                }
            }
        });

        // The details request starts before show(); when it completes, setText on the name field
        // also fires the text watcher and sends a suggestion lookup.
        get_paymode_details(pay_id);

        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }

    /**
     * Asks for confirmation before deleting. "Cancel" is placed in the positive slot and "Yes" in
     * the negative slot, and only "Yes" sends the request.
     */
    public void alert_delete(final String pass_paymode_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are Sure to delete this PAYMODE ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The action is stored in a field because JsonReadTask_for_delete reads it only
                // after the request finishes.
                str_action="delete";
                accessWebService_for_delete_table(pass_paymode_id,str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Adds the white background and a two-cell bold header ("No", "Name") to tbl_paymodes; the two
     * icon columns have no header cells.
     */
    public void init(){
        tbl_paymodes.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView head1 = new TextView(getContext());
        head1.setText("No ");
        head1.setTextColor(Color.parseColor("#000000"));
        head1.setTypeface(head1.getTypeface(), Typeface.BOLD);
        head1.setGravity(Gravity.CENTER);
        row.addView(head1);

        TextView head5 = new TextView(getContext());
        head5.setText("Name ");
        head5.setGravity(Gravity.LEFT);
        head5.setTextColor(Color.parseColor("#000000"));
        head5.setTypeface(head5.getTypeface(), Typeface.BOLD);
        row.addView(head5);

        tbl_paymodes.addView(row);
    }
    /**
     * Requests the deleted payment modes; this endpoint takes the hotel id under the query key
     * "hotelid".
     */
    public void accessWebService_for_deleted_paymode_List() {
        final String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://"+splash.ip_address+"/get_deleted_paymodes.php?hotelid=" + hotel_id ;
        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[]{url});

    }
    /**
     * Loads the deleted list behind a blocking progress dialog into jsonResult8, then renders it.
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
                jsonResult8 = inputStreamToString_sample8(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        protected void onPostExecute(String result) {
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }
    private StringBuilder inputStreamToString_sample8(InputStream is) {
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
    /**
     * Rebuilds tbl_paymode_deleted from jsonResult8 with serial, name and an activate icon on each
     * row, then reveals the section and scrolls to it.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_paymode_deleted.removeAllViews();

        init2();


        tbl_paymode_deleted.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult8);
            JSONArray jsonArray = json.optJSONArray("result");
            // get length of JSONArray
            if (jsonArray == null || jsonArray.length() == 0) {
               txt_notfound_deleted.setVisibility(View.VISIBLE);
               tbl_paymode_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_paymode_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject c1 = jsonArray.getJSONObject(i);
                    // Deleted entries carry their id under "Pay_id", not the "Modeid" key used by
                    // the active list.
                    det_Pay_id = c1.optString("Pay_id").toString();
                    det_str_PayName = c1.optString("PayName").toString();

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    // Both this line and the parity check set row2, so every row in the deleted
                    // table gets the same background.
                    row.setBackgroundResource(R.drawable.row2);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt1 = new TextView(getContext());
                    txt1.setText("" + (i + 1));
                    txt1.setTextColor(Color.BLACK);
                    txt1.setGravity(Gravity.CENTER);
                    row.addView(txt1);

                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_Pay_id);


                    TextView txt4 = new TextView(getContext());
                    txt4.setText(det_str_PayName);
                    txt4.setTextColor(Color.BLACK);
                    txt4.setGravity(Gravity.LEFT);
                    row.addView(txt4);
                    ImageView img_active = new ImageView(getContext());
                    img_active.setImageResource(R.drawable.active);
                    img_active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_paymode_id = stoerid.getText().toString().trim();
                            alert_active(pass_paymode_id);

                        }
                    });
                    row.addView(img_active);
                    tbl_paymode_deleted.addView(row);
                }
            }
            // Runs for both the empty and the filled case, so the deleted section heading appears
            // and is scrolled into view either way.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_paymode_deleted.setVisibility(View.GONE);
        }
    }
    /**
     * Posting the scroll defers it until after the pending layout pass, so lay_del.getTop()
     * already reflects the newly added rows.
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
     * Confirms reactivation with the same button arrangement as alert_delete; "Yes" sends the
     * action "active".
     */
    public void alert_active(final String pass_paymode_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are Sure to Active this TABLE ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                str_action="active";
                accessWebService_for_delete_table(pass_paymode_id,str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * One endpoint handles both delete and reactivate; del_act is sent as the action parameter,
     * either "delete" or "active".
     */
    public void accessWebService_for_delete_table(String paymode_id,String del_act) {

        String url = "http://"+splash.ip_address+"/delete_or_active_paymode.php?paymode_id=" + paymode_id + "&action=" + del_act;
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[]{url});

    }
    /**
     * Runs a delete or activate request, reports the outcome by toast, and reloads the fragment on
     * success.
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
                jsonResult9 = inputStreamToString_sample9(
                        response.getEntity().getContent()).toString();
                // Returning the body lets onPostExecute tell a completed request (non-null) from a
                // network failure (null); the body's content is not checked.
                return jsonResult9;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        protected void onPostExecute(String result) {
            pDialog4.dismiss();
            // The fragment may have been detached while the request ran; without an activity there
            // is no context for the toast or the fragment manager.
            if (getActivity() == null) {
                return;
            }

            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // A null result means the request threw, so nothing is reloaded and the user is asked
            // to retry.
            if (result == null){
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            if (str_action.equals("delete")){
                toast.setText("PAYMODE Deleted Successfully");
            }else {
                toast.setText("PAYMODE Activated Successfully");
            }
            toast.show();

            android.support.v4.app.FragmentTransaction trans3 = getActivity().
                    getSupportFragmentManager().beginTransaction();
            trans3.replace((R.id.content_frame), new frg_paymode());
            // commitAllowingStateLoss lets the reload go through even if the activity has already
            // saved its state, where commit() would throw.
            trans3.commitAllowingStateLoss();

        }
    }
    /**
     * Same line-joining reader as the others; a partial body is returned if reading fails.
     */
    private StringBuilder inputStreamToString_sample9(InputStream is) {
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
    /**
     * Adds the header row for the deleted table, matching init() except that the name column is
     * labelled "Paymode Name".
     */
    public void init2(){
        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView head1 = new TextView(getContext());
        head1.setText("No ");
        head1.setTextColor(Color.parseColor("#000000"));
        head1.setTypeface(head1.getTypeface(), Typeface.BOLD);
        head1.setGravity(Gravity.CENTER);
        row.addView(head1);

        TextView head5 = new TextView(getContext());
        head5.setText("Paymode Name ");
        head5.setGravity(Gravity.LEFT);
        head5.setTextColor(Color.parseColor("#000000"));
        head5.setTypeface(head5.getTypeface(), Typeface.BOLD);
        row.addView(head5);

        tbl_paymode_deleted.addView(row);
    }

    /**
     * Requests the name and audit details for pay_id to fill the open modify dialog.
     */
    public void get_paymode_details(String pay_id) {
        String url = "http://"+splash.ip_address+"/get_paymode_details.php?paymode_id=" + pay_id;
        JsonReadTask_for_paymode_details task = new JsonReadTask_for_paymode_details();
        task.execute(new String[]{url});

    }

    /**
     * Loads details behind a progress dialog into jsonResult10, then fills the dialog's fields.
     */
    private class JsonReadTask_for_paymode_details extends AsyncTask<String, Void, String> {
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
                jsonResult10 = inputStreamToString_sample10(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        protected void onPostExecute(String result) {
            // The dialog's fields are filled before the progress dialog is dismissed.
            ListDrwaer_for_paymode_details();
            pDialog8.dismiss();

        }
    }
    private StringBuilder inputStreamToString_sample10(InputStream is) {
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
    /**
     * Copies PayName, creator name, created date, modifier name and modified date into the modify
     * dialog. With several entries the last one wins, an empty array changes nothing, and a parse
     * error is ignored, leaving the fields blank.
     */
    public void ListDrwaer_for_paymode_details(){
        try {
            JSONObject json = new JSONObject(jsonResult10);
            JSONArray jsonArray = json.optJSONArray("result");
            // get length of JSONArray
            int lenArray = jsonArray.length();
            if (lenArray > 0) {
                for (int jIndex = 0; jIndex < lenArray; jIndex++) {

                    JSONObject c1 = jsonArray.getJSONObject(jIndex);
                    // optString yields "" for any missing key, so absent audit data appears as an
                    // empty label.
                    rc_PayName = c1.optString("PayName");
                    created_name = c1.optString("name");
                    CreatedDate = c1.optString("CreatedDate");
                    modif_name = c1.optString("modif_name");
                    ModifiedDate = c1.optString("ModifiedDate");

                    // Writing the name fires the dialog's text watcher, which also starts a
                    // suggestion lookup for that name.
                    et_paymode_nm.setText(rc_PayName);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);

                }
            }
        }catch (JSONException e) {
        }
    }
}
