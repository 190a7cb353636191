/*
 * Lists categories fetched from a server, and lets the user add, rename, delete and reactivate
 * them, all inside one support-library Fragment. Each action builds an HTTP URL from
 * splash.ip_address and the stored hotel_id and login_id, with parameters in the query string, and
 * starts an AsyncTask. The task posts the URL and stores the raw body in a field of its own. Its
 * onPostExecute then calls a matching ListDrwaer method, which parses the JSON "result" array and
 * updates views or dialogs. Two shared flags carry intent across these asynchronous steps:
 * flag_save_modify chooses the save or modify endpoint and which dialog to dismiss, and str_action
 * chooses the toast after a delete or activate. After a save, modify, delete or activate succeeds,
 * the fragment replaces itself with a fresh instance, so the lists are fetched again from scratch.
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
import android.support.v4.app.FragmentManager;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared through fields rather than task results: each background task writes its
 * response body into its own jsonResult field, and the ListDrwaer method it calls reads that field
 * on the main thread.
 */
public class frg_cat_exp extends Fragment {

    /**
     * Scrolled by focusOnView so that the deleted-category section becomes visible after it is
     * filled.
     */
    ScrollView main_scroll;
    /**
     * Its top offset inside main_scroll is the scroll target used by focusOnView.
     */
    LinearLayout lay_del;
    Button btn_new_paymode;
    Button btn_view_deleted;
    TextView txt_notfound;
    TextView txt_notfound_deleted;
    TextView txt_del;
    /**
     * Active categories; its first row is always the header added by init, and data rows follow
     * from index 1.
     */
    TableLayout tbl_paymodes;
    /**
     * Deleted categories; its first row is the header added by init2, and it is filled only after
     * the view-deleted button is pressed.
     */
    TableLayout tbl_paymode_deleted;

    Spinner spn_outlet;
    Spinner spn_StettlementSetting;
    /**
     * Reassigned each time the add or modify dialog is built, so suggestion and detail responses
     * always write into the dialog built most recently.
     */
    AutoCompleteTextView et_table_nm;
    AutoCompleteTextView et_paymode_nm;
    EditText et_display_indx;
    /**
     * The add dialog; ListDrwaer_for_save_menu dismisses it after a successful save while
     * flag_save_modify is "save".
     */
    AlertDialog m_grp_dailog;
    /**
     * The modify dialog; dismissed after a successful save while flag_save_modify is not "save".
     */
    AlertDialog m_modi_grp_dailog;
    /**
     * Holds "save" or "modify". It is set by the new button or by a row's modify icon before the
     * dialog opens, and read by both accessWebService_table and ListDrwaer_for_save_menu.
     */
    String flag_save_modify = "";
    TextView txt_cr_name;
    TextView txt_cr_date;
    TextView txt_md_name;
    TextView txt_md_date;

    // for created data , name
    String ModifiedDate = "";
    String modif_name = "";
    String CreatedDate = "";
    String created_name = "";

    String rc_PayName = "";
    /**
     * Raw body of the category-details request; set to "" when the request throws, which later
     * makes JSON parsing fail.
     */
    String jsonResult10 = "";
    String det_str_TableName = "";
    String det_TableID = "";
    /**
     * Raw body of the deleted-list request; "" on a failed request, which shows the not-found
     * text.
     */
    String jsonResult8 = "";
    /**
     * Holds "delete" or "active", set by the confirmation dialog and read later in
     * JsonReadTask_for_delete.onPostExecute to choose the toast text.
     */
    String str_action = "";
    String PayName = "";
    String Modeid = "";
    String paymode_name = "";
    /**
     * Raw body of the save or modify request; "" on failure leads to the "Not Saved" toast.
     */
    String jsonResultsv = "";
    /**
     * Raw body of the latest suggestion request that completed, parsed by
     * ListDrwaer_for_med_nameAuto.
     */
    String jsonResultmed = "";
    ProgressDialog pDialog7;
    /**
     * Raw body of the delete or activate request.
     */
    String jsonResult9 = "";
    String display_in = "";
    String settl_Name = "";
    String settl_id = "";
    String jsonResult7 = "";
    String display_indx = "";

    String OutletName = "";
    String det_Pay_id = "";
    String jsonResult6 = "";
    String isplay_indx = "";
    String Statusid = "";
    String BalanceAmount = "";
    String Typeid = "";
    ProgressDialog pDialog6;

    String jsonResult4 = "";
    String type_id = "";
    String Name = "";
    String pass_type_id = "";
    ProgressDialog pDialog5;
    ProgressDialog pDialog4;
    /**
     * Raw body of the active-list request parsed by ListDrwaer_for_outlet_list.
     */
    String jsonResult5 = "";
    String det_str_PayName = "";
    ProgressDialog pDialog2;
    int success = 0;
    String rc_TableName = "";
    ProgressDialog pDialog8;

    /**
     * Trimmed text from the dialog's name box; accessWebService_table replaces it with its
     * URL-encoded form. The save buttons reassign it from the text box before each call, so each
     * request encodes it once.
     */
    String table_name = "";
    String outlet_name = "";
    String sel_outlet_id = "";

    String display_index = "";
    String rc_display_in = "1";

    ArrayAdapter<StringWithTag> adap;

    private JSONObject json;
    private HTTPURLConnection service;


    /**
     * Binds the list views, wires the new and view-deleted buttons, and starts loading the active
     * list. The deleted list stays empty until requested.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_cat_exp, container, false);

        main_scroll = (ScrollView) rootView.findViewById(R.id.main_scroll);

        lay_del = (LinearLayout) rootView.findViewById(R.id.lay_del);

        btn_new_paymode = (Button) rootView.findViewById(R.id.btn_new_paymode);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootView.findViewById(R.id.txt_del);
        tbl_paymodes = (TableLayout) rootView.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted = (TableLayout) rootView.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);

        // Starts the table empty; ListDrwaer_for_outlet_list clears it again and adds the header
        // before any data rows.
        tbl_paymodes.removeAllViews();


        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before alert_table, so that the save path posts to the save
                // endpoint and dismisses m_grp_dailog instead of the modify dialog.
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

        // Only the active list loads on open; the deleted list needs a separate request from
        // btn_view_deleted.
        accessWebService_for_paymode_List();


        return rootView;
    }


    // add category
    public void alert_table() {

        // Builds the add dialog from cat_exp_pop, with et_table_nm taking suggestions from the
        // server as the user types.
        View view = getLayoutInflater().inflate(R.layout.cat_exp_pop, null);

        Button btn_reg_cls = (Button) view.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) view.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) view.findViewById(R.id.et_table_nm);

        // Focus and the keyboard are deferred with post until the view is attached, because the
        // input method cannot show for a view that is not yet in a window.
        et_table_nm.post(new Runnable() {
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // add text change listener to table name
        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every text change starts its own suggestion request with the trimmed,
                // URI-encoded text, for example "Hot Tea" becomes "Hot%20Tea". Responses share
                // jsonResultmed, so the dropdown shows whichever response is parsed last.
                String name = et_table_nm.getText().toString().trim();
                name = Uri.encode(name);
                accessWebService_for_menu_table_Auto(name);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(view);
        // With setCancelable(false) and setCanceledOnTouchOutside(false) below, the dialog closes
        // only through the close button or a successful save.
        alertDialogBuilder.setCancelable(false);
        m_grp_dailog = alertDialogBuilder.create();

        // pass close to the close button
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // toggleSoftInput flips the keyboard state, which here hides the keyboard opened
                // when the dialog appeared.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });

        // save the new category
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input made only of spaces is rejected
                // as empty.
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                } else {

                    // variable intialization
                    table_name = et_table_nm.getText().toString().trim();


                    // A new category is sent with table id "0"; the modify dialog passes the real
                    // id instead.
                    accessWebService_table("0");

                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    // access service to save or modify the category
    public void accessWebService_table(String pass_tbl_id) {
        // Missing preferences fall back to "", so the request is still sent with empty hotel_id or
        // user_id values.
        String ipp = splash.ip_address;
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");

        String Url = "";

        if (flag_save_modify.equals("save")) {

            try {
                // Encoding keeps reserved characters from splitting the query. For example, "Tea &
                // Milk" becomes "Tea+%26+Milk", so the & is not read as a new parameter.
                table_name = URLEncoder.encode(table_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            Url = "http://" + ipp + "/save_cat_exp.php?table_name=" + table_name + "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&table_id=" + pass_tbl_id;
        } else {

            try {
                table_name = URLEncoder.encode(table_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // The modify endpoint takes the same four parameters as save; only the script name
            // differs, and table_id carries the row's CategoryId.
            Url = "http://" + ipp + "/modify_cat_exp.php?table_name=" + table_name + "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&table_id=" + pass_tbl_id;
        }

        Log.d("autourl", Url);
        // The request runs off the main thread; its result is handled by ListDrwaer_for_save_menu
        // through JsonReadTask_for_save_menu.
        new JsonReadTask_for_save_menu().execute(Url);

    }

    /**
     * Shows a non-cancelable progress dialog, posts the URL, stores the body in jsonResultsv (""
     * on any I/O or protocol error), then hands control to ListDrwaer_for_save_menu.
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
            HttpClient httpClient = new DefaultHttpClient();
            // The URL, query string included, is sent as a POST with no body; every parameter
            // travels in the query.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httppost);
                HttpEntity entity = response.getEntity();
                jsonResultsv = inputStreamToString(entity.getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } finally {
                // Shutting the connection manager down in finally releases its connections on both
                // success and failure.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines without separators, so line breaks in the body are dropped; this does
         * not change JSON structure outside string values. A read error stops the loop and returns
         * what was read so far.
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

        /**
         * The dialog is dismissed before parsing, so toasts and the fragment replacement are not
         * hidden behind it.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }

    // handle the save / modify response
    public void ListDrwaer_for_save_menu() {
        // Expects {"result":[{"response":...}]}. A response of "X" means the name already exists:
        // a toast shows and the dialog stays open for another try. Any other response counts as
        // success, and a body that is not valid JSON, including "" after a failed request, shows
        // the "Not Saved" toast.
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String resp = "";

            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                resp = jsonChildNode.optString("response").toString();
                if (resp.equals("X")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();

                } else {
                    // The flag is read again here rather than passed in, so it must not change
                    // between sending the request and receiving its response.
                    if (flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();

                    } else {
                        m_modi_grp_dailog.dismiss();
                    }

                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    if (flag_save_modify.equals("save")) {
                        toast.setText("Category Saved Successfully");
                    } else {
                        toast.setText("Category Modified Successfully");
                    }
                    // The keyboard is hidden before the fragment is replaced, so it does not stay
                    // open over the refreshed list.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Replacing content_frame with a new instance reruns onCreateView, which
                    // refetches the active list to include the saved or renamed category.
                    fragmentTransaction.replace(R.id.content_frame, new frg_cat_exp());
                    fragmentTransaction.commit();


                }
            }
        } catch (JSONException e) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Category Not Saved, Please Try Again");
            toast.show();
        }
    }

// Add Table ends


    // get category name suggestions
    public void accessWebService_for_menu_table_Auto(String name) {
        // The caller has already URI-encoded name. No progress dialog is shown, so typing is never
        // blocked by these requests.
        String ipp = splash.ip_address;

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + ipp + "/cat_exp_auto.php?name=" + name + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(url);
    }

    /**
     * Same request pattern as the other tasks, but silent: no progress dialog, and the body goes
     * into jsonResultmed.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httppost);
                HttpEntity entity = response.getEntity();
                jsonResultmed = inputStreamToString(entity.getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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
            } catch (IOException e) {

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
     * Turns the "Name" values of the response into a sorted list and attaches it as et_table_nm's
     * suggestion adapter, replacing any earlier adapter.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] lv_arr = new String[jsonMainNode.length()];
            List menu_list = new ArrayList<>();
            // menu_list is empty, so unique_list starts empty; names are appended in response
            // order inside the loop.
            List unique_list = new ArrayList<>(new LinkedHashSet(menu_list));


            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                // put data to array for searching
                lv_arr[i] = jsonChildNode.optString("Name").toString();
                unique_list.add(lv_arr[i]);

            }
            // Natural String order is case-sensitive, for example ["tea", "Coffee", "Tea"] sorts
            // to ["Coffee", "Tea", "tea"].
            Collections.sort(unique_list);

            ArrayAdapter<String> categoryAdapter = null;

            // getView is overridden only to force black item text, whatever the theme's default
            // color is.
            categoryAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, (List<String>) unique_list) {

                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    // Set the text color of the item to black
                    tv.setTextColor(Color.BLACK);

                    return view;
                }

            };

            categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 shows suggestions once a single character is typed.
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();


            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dropdown position refers to the filtered list, so the chosen value is
                    // looked up in the full list. For example, with ["Coffee","Tea"] and "T"
                    // typed, position 0 is "Tea", and indexOf returns 1.
                    position = unique_list.indexOf(parent.getItemAtPosition(position));
                    String str = unique_list.get(position).toString().trim();

                    // Setting the text fires the text watcher again, which starts one more
                    // suggestion request for the chosen name.
                    et_table_nm.setText(str);

                }
            });

        } catch (JSONException e) {

        }

    }

    // get all deleted category List
    public void accessWebService_for_deleted_List() {
        // Requests deleted categories for the stored hotel; the result fills tbl_paymode_deleted.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_deleted_cat_exp.php?hotel_id=" + hotel_id;
        Log.d("getlist", url);
        new JsonReadTask_for_deleted_outlet_List().execute(url);
    }

    /**
     * Shows a blocking progress dialog, stores the body in jsonResult8 ("" on error), and rebuilds
     * the deleted table before dismissing the dialog.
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

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httppost);
                HttpEntity entity = response.getEntity();
                jsonResult8 = inputStreamToString(entity.getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }


    /**
     * Rebuilds the deleted table from scratch: it clears the table, adds the header row from
     * init2, then adds one row per entry with a one-based number, the name and an activate icon.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_paymode_deleted.removeAllViews();
        init2();
        tbl_paymode_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing or empty "result" array, or an unparseable body in the catch below, shows
            // txt_notfound_deleted and hides the table.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {

                txt_notfound_deleted.setVisibility(View.VISIBLE);

                tbl_paymode_deleted.setVisibility(View.GONE);
            } else {

                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_paymode_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // These fields are overwritten on every pass, so each row's click handler
                    // reads its id from its own stoerid view rather than from the fields.
                    det_Pay_id = jsonChildNode.optString("CategoryId").toString();
                    det_str_PayName = jsonChildNode.optString("CategoryName")
                            .toString();

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row2);
                    // The row id is its zero-based index and is used only for the even-row test
                    // below.
                    row.setId(i);

                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }


                    TextView txt_no = new TextView(getContext());
                    // The displayed number is one-based: entry i = 0 shows "1".
                    txt_no.setText("" + (i + 1));
                    txt_no.setTextColor(Color.BLACK);
                    txt_no.setGravity(Gravity.CENTER);
                    row.addView(txt_no);

                    // This TextView is never added to the row; it only holds the row's id for the
                    // click listener to read later.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_Pay_id);

                    TextView tbl_name = new TextView(getContext());
                    tbl_name.setText(det_str_PayName);
                    tbl_name.setTextColor(Color.BLACK);
                    tbl_name.setGravity(Gravity.LEFT);
                    row.addView(tbl_name);

                    ImageView act = new ImageView(getContext());
                    act.setImageResource(R.drawable.active);
                    act.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String stid = stoerid.getText().toString().trim();

                            alert_active(stid);
                        }
                    });
                    row.addView(act);

                    tbl_paymode_deleted.addView(row);
                }
            }
            // The section header is shown and scrolled to even when the list is empty, so the
            // not-found text comes into view.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_paymode_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * Posting to a Handler delays the scroll until after the pending layout pass, so
     * lay_del.getTop() reflects the freshly added rows.
     */
    private void focusOnView() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Confirms reactivation. The positive button is labelled "Cancel" and the negative one "Yes",
     * so only "Yes" sets str_action to "active" and sends the request.
     */
    public void alert_active(final String pass_paymode_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure to Active this CATEGORY ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                str_action = "active";
                accessWebService_for_delete_table(pass_paymode_id, str_action);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // get all category List
    public void accessWebService_for_paymode_List() {
        // Requests the active categories for the stored hotel; called on every creation of this
        // fragment.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_paymode_List().execute(url);
    }

    /**
     * Shows a blocking progress dialog, stores the body in jsonResult5 ("" on error), and rebuilds
     * the active table before dismissing the dialog.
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

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httppost);
                HttpEntity entity = response.getEntity();
                jsonResult5 = inputStreamToString(entity.getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }


    /**
     * Rebuilds the active table: it clears it, adds the header from init, then adds one row per
     * category with a number, the name, a modify icon and a delete icon. Each icon reads the row's
     * id from a detached TextView.
     */
    public void ListDrwaer_for_outlet_list() {

        tbl_paymodes.removeAllViews();
        init();
        tbl_paymodes.setStretchAllColumns(true);

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null || jsonMainNode.length() == 0) {

                txt_notfound.setVisibility(View.VISIBLE);

                tbl_paymodes.setVisibility(View.GONE);
            } else {

                txt_notfound.setVisibility(View.GONE);
                tbl_paymodes.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    Modeid = jsonChildNode.optString("CategoryId").toString();
                    PayName = jsonChildNode.optString("CategoryName")
                            .toString();

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    // row_border is the default and even indexes switch to row2, so rows 0, 2 and
                    // 4 get row2 while rows 1 and 3 keep row_border, giving striped rows.
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);

                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }


                    TextView txt_no = new TextView(getContext());
                    txt_no.setText("" + (i + 1));
                    txt_no.setTextColor(Color.BLACK);
                    txt_no.setGravity(Gravity.CENTER);
                    row.addView(txt_no);

                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Modeid);


                    TextView tbl_name = new TextView(getContext());
                    tbl_name.setText(PayName);
                    tbl_name.setTextColor(Color.BLACK);
                    tbl_name.setGravity(Gravity.LEFT);
                    row.addView(tbl_name);

                    ImageView modi = new ImageView(getContext());
                    modi.setImageResource(R.drawable.modify);
                    modi.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The flag is set before opening the modify dialog, so its save posts
                            // to the modify endpoint with this row's id and then dismisses
                            // m_modi_grp_dailog.
                            flag_save_modify = "modify";
                            String stid = stoerid.getText().toString().trim();

                            alert_modify_table(stid);

                        }
                    });
                    row.addView(modi);

                    final ImageView dlt = new ImageView(getContext());
                    dlt.setImageResource(R.drawable.delete);
                    dlt.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String stid = stoerid.getText().toString().trim();
                            alert_delete(stid);
                        }
                    });
                    row.addView(dlt);

                    tbl_paymodes.addView(row);
                }
            }
        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_paymodes.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the modify dialog for tbl_id and requests its details to prefill the name and the
     * creator and modifier fields. The save button sends tbl_id through accessWebService_table.
     */
    public void alert_modify_table(String tbl_id) {

        View view = getLayoutInflater().inflate(R.layout.modify_cat_exy, null);


        Button btn_reg_cls = (Button) view.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) view.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) view.findViewById(R.id.et_table_nm);
        et_table_nm.requestFocus();
        InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is forced open here with a toggle; the close button toggles it again to
        // hide it.
        mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        txt_cr_name = (TextView) view.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) view.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) view.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) view.findViewById(R.id.txt_md_date);


        // add text change listener to table name
        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // As in the add dialog, each change starts a suggestion request; this also fires
                // when the details response fills the box.
                String name = et_table_nm.getText().toString().trim();

                name = Uri.encode(name);
                accessWebService_for_menu_table_Auto(name);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());


        alertDialogBuilder.setView(view);
        alertDialogBuilder.setCancelable(false);
        m_modi_grp_dailog = alertDialogBuilder.create();

        // pop up close
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        // save the modified category
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                } else {

                    // variable intialization
                    table_name = et_table_nm.getText().toString().trim();

                    accessWebService_table(tbl_id);

                }
            }
        });

        // The details request starts before the dialog is shown, and its response writes into
        // et_table_nm and the four txt_ views assigned just above.
        get_table_details(tbl_id);

        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();

    }

    // get table details
    public void get_table_details(String id) {
        // Only the category id is sent; no hotel_id is attached to this request.
        String url_out = "http://" + splash.ip_address + "/get_cat_exp_details.php?table_id=" + id;
        Log.d("outurl", url_out);
        new JsonReadTask_for_outlet_details().execute(url_out);
    }

    /**
     * Shows a blocking progress dialog, stores the body in jsonResult10 ("" on error), and fills
     * the modify dialog before dismissing.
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

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httppost);
                HttpEntity entity = response.getEntity();
                jsonResult10 = inputStreamToString(entity.getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_details();
            pDialog8.dismiss();
        }
    }

    /**
     * Copies the name and the creator and modifier names and dates from the response into the
     * modify dialog. If several entries arrive, each overwrites the last, so the final one stays
     * visible. An empty array or unparseable body leaves the fields unchanged.
     */
    public void ListDrwaer_for_outlet_details() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {
            } else {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    rc_TableName = jsonChildNode.optString("TableName").toString();

                    // for created details
                    created_name = jsonChildNode.optString("name").toString();
                    CreatedDate = jsonChildNode.optString("CreatedDate").toString();

                    // for Modified Date
                    modif_name = jsonChildNode.optString("modif_name").toString();
                    ModifiedDate = jsonChildNode.optString("ModifiedDate").toString();

                    //setting values to et
                    et_table_nm.setText(rc_TableName);
                    // The cursor moves to the end of the prefilled name, so typing appends instead
                    // of inserting at the start.
                    et_table_nm.setSelection(et_table_nm.getText().length());

                    // for created details
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);

                    // for Modified details
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);

                }
            }
        } catch (JSONException e) {

        }
    }

    // delete category after confirmation
    public void alert_delete(final String pass_paymode_id) {
        // Confirms deletion with the same button layout as alert_active: "Yes" (the negative
        // button) sets str_action to "delete" and sends the request.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure to delete this CATEGORY ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                str_action = "delete";
                accessWebService_for_delete_table(pass_paymode_id, str_action);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Adds the bold black "No " and "Name " header row to the active table.
     * ListDrwaer_for_outlet_list calls it right after clearing, so it is always the first row.
     */
    public void init() {
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt_tbl_sno = new TextView(getContext());
        txt_tbl_sno.setText("No ");
        txt_tbl_sno.setTextColor(Color.parseColor("#000000"));
        txt_tbl_sno.setTypeface(txt_tbl_sno.getTypeface(), Typeface.BOLD);
        txt_tbl_sno.setGravity(Gravity.CENTER);
        row.addView(txt_tbl_sno);


        TextView tbl_name = new TextView(getContext());
        tbl_name.setText("Name ");
        tbl_name.setGravity(Gravity.LEFT);
        tbl_name.setTextColor(Color.parseColor("#000000"));
        tbl_name.setTypeface(tbl_name.getTypeface(), Typeface.BOLD);
        row.addView(tbl_name);

        tbl_paymodes.addView(row);
    }

    // delete or activate a category
    public void accessWebService_for_delete_table(String tableid, String action) {


        // One endpoint serves both operations: action is "delete" from alert_delete or "active"
        // from alert_active, and acc_id is the category id.
        String ipp = splash.ip_address;

        String url = "http://" + ipp + "/delete_or_active_cat_exp.php?acc_id=" + tableid + "&action=" + action;
        new JsonReadTask_for_delete().execute(url);
    }

    /**
     * Unlike the other tasks, this one passes its result on: the body on success, or null when the
     * request threw.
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
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httppost);
                HttpEntity entity = response.getEntity();
                jsonResult9 = inputStreamToString(entity.getContent()).toString();
                // The return inside try still runs the finally block, so the connection manager
                // shuts down before the body is delivered.
                return jsonResult9;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            pDialog4.dismiss();
            // getActivity() is null when the fragment was detached while the request ran;
            // returning here skips the toast and the fragment transaction, which both need the
            // activity.
            if (getActivity() == null) {
                return;
            }
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Only a thrown request yields null; any body, whatever its content, is treated as
            // success below.
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // str_action is read when the response arrives, so it reflects the last confirmation
            // the user made.
            if (str_action.equals("delete")) {
                toast.setText("CATEGORY Deleted Successfully");
            } else {
                toast.setText("CATEGORY Activated Successfully");

            }
            toast.show();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new frg_cat_exp());
            // commitAllowingStateLoss lets the replacement go through even if the activity's state
            // was already saved while the request was running.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Adds the bold header row to the deleted table, matching init except for the leading space in
     * " Name ". ListDrwaer_for_deteted_outlet_list calls it right after clearing the table.
     */
    public void init2() {
        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt_tbl_sno = new TextView(getContext());
        txt_tbl_sno.setText("No ");
        txt_tbl_sno.setTextColor(Color.parseColor("#000000"));
        txt_tbl_sno.setTypeface(txt_tbl_sno.getTypeface(), Typeface.BOLD);
        txt_tbl_sno.setGravity(Gravity.CENTER);
        row.addView(txt_tbl_sno);

        TextView tbl_name = new TextView(getContext());
        tbl_name.setText(" Name ");
        tbl_name.setGravity(Gravity.LEFT);
        tbl_name.setTextColor(Color.parseColor("#000000"));
        tbl_name.setTypeface(tbl_name.getTypeface(), Typeface.BOLD);
        row.addView(tbl_name);

        tbl_paymode_deleted.addView(row);
    }


}
