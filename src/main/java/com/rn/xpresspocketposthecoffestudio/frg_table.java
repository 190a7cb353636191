/*
 * Manages the hotel's dining tables on a remote server. It fetches the active and deleted tables,
 * draws them as TableLayout rows, and opens dialogs to add, modify, delete or reactivate a table.
 * Server calls follow one pattern: a public accessWebService or get method builds a URL from
 * splash.ip_address and stored preferences, and an AsyncTask posts it and writes the body into a
 * String field. Its onPostExecute then calls the matching ListDrwaer method, which parses that
 * field on the UI thread; the delete task instead reports from its returned result. The add and
 * modify dialogs share et_table_nm, et_display_indx and spn_outlet, and flag_save_modify must be
 * set before a dialog saves. After a successful save, delete or reactivation the fragment replaces
 * itself with a new instance, which reloads the list.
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

public class frg_table extends Fragment {
    ScrollView main_scroll;
    LinearLayout lay_del;
    Button btn_new_table;
    TextView txt_notfound,txt_notfound_deleted,txt_del;
    TableLayout tbl_tables, tbl_table_deleted;
    ProgressDialog pDialog8, pDialog2, pDialog4, pDialog5, pDialog6, pDialog7;
    Button btn_view_deleted;
    /**
     * Holds "save" or "modify". It is set by the new-table button or a row's edit icon, and read
     * later by accessWebService_table and ListDrwaer_for_save_menu to pick the endpoint, the
     * dialog to close and the success message.
     */
    String flag_save_modify = "";
    String ModifiedDate = "";
    String modif_name = "";
    String CreatedDate = "";
    String created_name = "";
    String rc_TableName = "";
    /**
     * Raw response bodies: each JsonReadTask writes one of these jsonResult fields in
     * doInBackground, and the matching ListDrwaer method parses it on the UI thread. On a network
     * error the field is set to an empty string, which JSONObject rejects with a JSONException.
     */
    String jsonResult10 = "";
    String det_str_TableName = "";
    String det_TableID = "";
    String jsonResult8 = "";
    String str_action = "";
    String TableName = "";
    String TableID = "";
    String table_name = "";
    AlertDialog m_grp_dailog;
    String jsonResultsv = "";
    /**
     * Reassigned every time a dialog is built, so the listeners and the parse methods always reach
     * the views of the most recently opened dialog; the same holds for et_display_indx and
     * spn_outlet.
     */
    AutoCompleteTextView et_table_nm;

    String jsonResultmed = "";
    String jsonResult9 = "";
    String display_in = "";
    EditText et_display_indx;

    String settl_Name = "";
    String settl_id = "";
    String jsonResult7 = "";
    Spinner spn_StettlementSetting;
    String display_indx = "";
    String OutletName = "";
    String OutletID = "";
    Spinner spn_outlet;
    String jsonResult6 = "";
    String isplay_indx = "";
    String Statusid = "";
    String BalanceAmount = "";
    String Typeid = "";
    String jsonResult4 = "";
    String type_id = "";
    String Name = "";
    String pass_type_id = "";
    String jsonResult5 = "";
    String str_TableName = "";

    AlertDialog m_modi_grp_dailog;
    TextView txt_cr_name,txt_cr_date,txt_md_name,txt_md_date;
    ArrayAdapter<StringWithTag> adap;
    List<StringWithTag> list = new ArrayList<>();
    /**
     * Outlets behind the spinner. get_outlet_List clears it before each fetch and the outlet
     * response refills it; ListDrwaer_for_outlet_details also searches it to select a table's
     * outlet.
     */
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();

    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    private HTTPURLConnection service;
    private JSONObject json;
    int success = 0;
    String outlet_name = "";
    /**
     * Set only by the outlet spinner's selection listener. It stays empty until an outlet has been
     * selected, and the add dialog's save check refuses an empty value.
     */
    String sel_outlet_id = "";
    String display_index = "";
    /**
     * Starts at "1" in every new fragment instance and is overwritten by each outlet record's
     * display_in. The add dialog is therefore prefilled with the last value the server sent, or
     * "1" if no outlet list has arrived yet.
     */
    String rc_display_in = "1";
    /**
     * Binds the layout views and wires the two buttons. It then starts loading the active tables
     * at once, while the deleted tables load only when btn_view_deleted is pressed. tbl_tables is
     * cleared here and again in ListDrwaer_for_outlet_list before rows are added.
     */
    @Override
    public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {

        View rootView = arg0.inflate(R.layout.frg_table, arg1, false);
        main_scroll = (ScrollView)rootView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout)rootView.findViewById(R.id.lay_del);
        btn_new_table = (Button) rootView.findViewById(R.id.btn_new_table);
        txt_notfound = (TextView)rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView)rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView)rootView.findViewById(R.id.txt_del);
        tbl_tables = (TableLayout) rootView.findViewById(R.id.tbl_tables);
        tbl_table_deleted = (TableLayout)rootView.findViewById(R.id.tbl_table_deleted);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);

        tbl_tables.removeAllViews();

        btn_new_table.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The flag has to be set before the dialog opens, because the shared save path
                // reads it only later, when the server response arrives.
                flag_save_modify = "save";
                alert_table();
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_deleted_tables_List();
            }
        });
        accessWebService_for_table_List();
        return rootView;
    }
    /**
     * Builds the add-table dialog: it prefills et_display_indx from rc_display_in, forces the
     * keyboard open for the name field and attaches the listeners. It then starts the outlet
     * fetch, whose response fills the spinner and may replace the display index after the dialog
     * is already on screen.
     */
    public void alert_table() {

        LayoutInflater inflater = getLayoutInflater();

        View alert_view = inflater.inflate(R.layout.table_pop, null);
        Button btn_reg_cls = (Button) alert_view
                .findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) alert_view
                .findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) alert_view
                .findViewById(R.id.et_table_nm);

        et_display_indx = (EditText)alert_view.findViewById(R.id.et_display_indx);
        spn_outlet = (Spinner)alert_view.findViewById(R.id.spn_outlet);

        et_display_indx.setText(rc_display_in);
        et_table_nm.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state. The close button and a successful save toggle
        // again with SHOW_IMPLICIT, which hides the keyboard opened here.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        spn_outlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                // The tag is parsed to an int and back, so it is normalised, e.g. "07" becomes
                // "7". A non-numeric tag would throw NumberFormatException out of this listener.
                StringWithTag outlet = (StringWithTag) arg0.getItemAtPosition(position);
                int outlet_id = Integer.parseInt(outlet.tag.toString());
                sel_outlet_id = Integer.toString(outlet_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        et_table_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            // Every text change sends a lookup request with the trimmed text percent-encoded by
            // Uri.encode, e.g. "Table 5" becomes "Table%205". The suggestions are rebuilt whenever
            // one of those responses arrives.
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                String table_name_enc = Uri.encode(et_table_nm.getText().toString().trim());
                accessWebService_for_menu_table_Auto(table_name_enc);
            }
        });
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(alert_view);
        // Together with setCanceledOnTouchOutside(false) further down, this means the dialog
        // closes only through its close button or a successful save.
        alert.setCancelable(false);
        m_grp_dailog = alert.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            // The checks run in the order name, outlet, display index, and only the first one that
            // fails is reported. When all pass, the trimmed values are copied into fields and "0"
            // is sent as the table id of a new table.
            if(et_table_nm.getText().toString().trim().equals(""))
                {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Table Name");
                    toast.show();
                }
                else if(sel_outlet_id.trim().equals("")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Insert Outlet");
                    toast.show();
                }else if(et_display_indx.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                }
                else {
                    table_name = et_table_nm.getText().toString().trim();
                    display_index = et_display_indx.getText().toString().trim();
                    accessWebService_table("0");
                }
            }
        });
        get_outlet_List();
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }
    /**
     * Uses save_table.php when flag_save_modify is "save" and modify_table.php otherwise, with the
     * same parameters in both. Only the table name is encoded, by URLEncoder, which turns spaces
     * into "+" (e.g. "Table 5" to "Table+5"); hotel_id, login_id, display index and outlet id are
     * appended as they are.
     */
    public void accessWebService_table(String table_id) {
        String str_query = "";
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        if(flag_save_modify.equals("save")){
            try {
                // The field is overwritten with its encoded form. The save handlers reload it from
                // the text field before every call, so pressing save again after a duplicate-name
                // reply does not encode the name twice.
                table_name = URLEncoder.encode(table_name,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            str_query = "http://" + splash.ip_address + "/save_table.php?table_name=" + table_name + "&hotel_id=" + hotel_id + "&user_id=" + login_id+"&table_id="+table_id+"&display_index="+display_index+"&outlet_id="+sel_outlet_id;
        }else
        {
            try {
                table_name = URLEncoder.encode(table_name,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            str_query = "http://" + splash.ip_address + "/modify_table.php?table_name=" + table_name + "&hotel_id=" + hotel_id + "&user_id=" + login_id+"&table_id="+table_id+"&display_index="+display_index+"&outlet_id="+sel_outlet_id;
        }

        // JsonReadTask_for_save_menu stores the reply in jsonResultsv and then hands it to
        // ListDrwaer_for_save_menu.
        new JsonReadTask_for_save_menu().execute(str_query);
    }

    /**
     * Parses jsonResultsv. A "response" of "X" keeps the dialog open with a duplicate-name
     * message; any other value closes the dialog that matches flag_save_modify and reloads the
     * fragment. An empty body from a failed request fails to parse and ends in the catch with the
     * retry message.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainArr = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainArr.length(); i++) {
                JSONObject e = jsonMainArr.getJSONObject(i);
                String response = e.optString("response");

                if(response.equals("X")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Table is Already Added");
                    toast.show();
                }else {

                    // In save mode the open dialog is m_grp_dailog. In modify mode it is
                    // m_modi_grp_dailog, which exists only after alert_modify_table has run.
                    if(flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                    }else{
                        m_modi_grp_dailog.dismiss();
                    }
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    if(flag_save_modify.equals("save")) {
                        toast.setText("Table Saved Successfully");
                    }else
                    {
                        toast.setText("Table Modified Successfully");
                    }
                    toast.show();

                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    // Replacing the fragment with a new instance runs onCreateView again, which
                    // fetches the table list anew and resets fields such as rc_display_in to their
                    // defaults.
                    FragmentManager frgmgr = getActivity().getSupportFragmentManager();
                    FragmentTransaction frtr = frgmgr.beginTransaction();
                    frtr.replace(R.id.content_frame, new frg_table());
                    frtr.commit();
                }
            }
        } catch (JSONException e) {
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Unable to save Table, please try again");
            toast.show();
        }
    }
    /**
     * Empties outlet_list before the request, so that reopening a dialog does not append a second
     * copy of the outlets. The task shows no progress dialog, and its reply is handled by
     * ListDrwaer_spn_outlet_list.
     */
    public void get_outlet_List(){
        outlet_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String str_query = "http://" + splash.ip_address + "/get_spn_outlet_list.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_spn_outlet_list().execute(str_query);

    }
    /**
     * Adds one spinner entry per outlet record, with OutletName as text and OutletID as tag, and
     * installs a new adapter over outlet_list. An empty array leaves the spinner untouched, and a
     * parse error is swallowed, so in both cases the spinner stays as it was.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainArr = jsonResponse.optJSONArray("result");

            if (jsonMainArr.length() == 0) {
            } else {
                for (int i = 0; i < jsonMainArr.length(); i++) {
                    JSONObject e = jsonMainArr.getJSONObject(i);
                    OutletID = e.optString("OutletID");
                    OutletName = e.optString("OutletName");
                    // Each record overwrites rc_display_in and the text field, so the last record
                    // wins. With records carrying "4" and then "7", the field ends up showing "7".
                    rc_display_in = e.optString("display_in");
                    et_display_indx.setText(rc_display_in);
                    outlet_list.add(new StringWithTag(OutletName, OutletID, ""));
                }
                adap = new ArrayAdapter<StringWithTag>(getContext(), R.layout.spinner_item, outlet_list);
                spn_outlet.setAdapter(adap);
            }
        } catch (
                JSONException e)

        {
        }

    }
    /**
     * Expects a name the caller has already encoded; the reply goes to jsonResultmed and then to
     * ListDrwaer_for_med_nameAuto.
     */
    public void accessWebService_for_menu_table_Auto(String table_name_enc) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String str_query = "http://" + splash.ip_address + "/table_auto.php?table_name=" + table_name_enc + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(str_query);

    }
    /**
     * Turns each record's TableName into a suggestion, sorts the suggestions and installs a fresh
     * adapter on et_table_nm. Each typing response therefore replaces the previous suggestions
     * rather than adding to them.
     */
    public void ListDrwaer_for_med_nameAuto() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResultmed);
            final JSONArray jsonMainArr = jsonResponse.optJSONArray("result");
            String[] item = new String[jsonMainArr.length()];
            ArrayList<String> empty_list = new ArrayList<String>();
            // menu_list starts empty; names are appended in response order and duplicates are
            // kept.
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(empty_list));
            for (int i = 0; i < jsonMainArr.length(); i++) {
                JSONObject e = jsonMainArr.getJSONObject(i);
                item[i] = e.optString("TableName");
                menu_list.add(item[i]);
            }
            // Collections.sort uses the natural String order, which is case-sensitive: "B2" sorts
            // before "a1".
            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, menu_list) {
                // Forces black text on each suggestion row, whatever colour the theme's default
                // layout would use.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {

                    View view = super.getView(position, convertView, parent);

                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }

            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 lets the dropdown appear after a single typed character.
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                    // The adapter filters its items, so the clicked position refers to the
                    // filtered list, and indexOf maps the clicked item back into menu_list. With
                    // menu_list ["T1","T10","T2"] and "T2" typed, the dropdown shows only "T2" at
                    // position 0 and indexOf returns 2.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));

                    String selected = menu_list.get(position).toString().trim();
                    // setText fires the text watcher again, which sends one more lookup request
                    // for the chosen name.
                    et_table_nm.setText(selected);
                }
            });
        } catch (JSONException e1) {
        }
    }
    /**
     * Requests the active tables of the stored hotel, with the parameter named hotelid here.
     * JsonReadTask_for_outlet_List shows a progress dialog, stores the reply in jsonResult5 and
     * passes it to ListDrwaer_for_outlet_list.
     */
    public void accessWebService_for_table_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String str_query = "http://" + splash.ip_address + "/get_all_tables.php?hotelid=" + hotel_id;
        Log.d("getlist", str_query);
        new JsonReadTask_for_outlet_List().execute(str_query);
    }

    /**
     * Clears the table, adds the header row from init, then appends one row per record with
     * number, name, edit icon and delete icon. A null or empty array, or a body that fails to
     * parse (such as the empty string from a failed request), hides the table and shows
     * txt_notfound instead.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_tables.removeAllViews();
        init();
        // Stretches every column across the width. The header has two cells, while each data row
        // has four.
        tbl_tables.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainArr = jsonResponse.optJSONArray("result");

            if (jsonMainArr == null || jsonMainArr.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_tables.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_tables.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainArr.length(); i++) {

                    JSONObject e = jsonMainArr.getJSONObject(i);
                    TableID = e.optString("TableID");
                    TableName = e.optString("TableName");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the record index and only decides the background: even indices
                    // 0, 2, 4 get row2, odd ones keep row_border. The number cell shows i + 1, so
                    // the third record reads "3" on a row2 background.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }
                    TextView numbr = new TextView(getContext());
                    numbr.setText("" + (i + 1));
                    numbr.setTextColor(Color.BLACK);
                    numbr.setGravity(Gravity.CENTER);
                    tbrow.addView(numbr);

                    // holds the table id for the click handlers; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    // TableID is overwritten on every pass of the loop, so by the time of a click
                    // the field would hold the last record's id; the listeners therefore read this
                    // per-row copy instead.
                    stoerid.setText(TableID);


                    TextView table_name = new TextView(getContext());
                    table_name.setText(TableName);
                    table_name.setTextColor(Color.BLACK);
                    table_name.setGravity(Gravity.LEFT);
                    tbrow.addView(table_name);

                    final ImageView btn_edit = new ImageView(getContext());
                    btn_edit.setImageResource(R.drawable.modify);
                    btn_edit
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Setting "modify" before opening the dialog makes the later
                                    // save go to modify_table.php and close m_modi_grp_dailog.
                                    flag_save_modify = "modify";
                                    String tag = stoerid.getText().toString().trim();
                                    alert_modify_table(tag);

                                }
                            });
                    tbrow.addView(btn_edit);

                    final ImageView btn_del = new ImageView(getContext());
                    btn_del.setImageResource(R.drawable.delete);
                    btn_del
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String tag = stoerid.getText().toString().trim();
                                    // Opens a confirmation dialog; nothing is sent until the user
                                    // confirms.
                                    alert_delete(tag);

                                }
                            });
                    tbrow.addView(btn_del);
                    tbl_tables.addView(tbrow);
                }
            }
        } catch (final JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_tables.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the modify dialog like alert_table, adding the creator and modifier fields, and
     * starts two requests: the outlet list first, then the table's details.
     * ListDrwaer_for_outlet_details picks the spinner entry by searching outlet_list, so it finds
     * the outlet only once the outlet reply has filled that list. The details also overwrite the
     * display index prefilled from rc_display_in.
     */
    public void alert_modify_table(final String tbl_id) {

        LayoutInflater inflater = getLayoutInflater();

        View alert_view = inflater.inflate(R.layout.table_modi, null);
        Button btn_reg_cls = (Button) alert_view
                .findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) alert_view
                .findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) alert_view
                .findViewById(R.id.et_table_nm);
        et_table_nm.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        et_display_indx = (EditText)alert_view.findViewById(R.id.et_display_indx);
        txt_cr_name = (TextView)alert_view.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView)alert_view.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView)alert_view.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView)alert_view.findViewById(R.id.txt_md_date);
        spn_outlet = (Spinner)alert_view.findViewById(R.id.spn_outlet);

        // A provisional value: the outlet reply and then the details reply both rewrite this
        // field.
        et_display_indx.setText(rc_display_in);


        spn_outlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                StringWithTag outlet = (StringWithTag) arg0.getItemAtPosition(position);
                int outlet_id = Integer.parseInt(outlet.tag.toString());
                sel_outlet_id = Integer.toString(outlet_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        et_table_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

                String table_name_enc = Uri.encode(et_table_nm.getText().toString().trim());
                accessWebService_for_menu_table_Auto(table_name_enc);
            }
        });
        get_outlet_List();
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(alert_view);
        alert.setCancelable(false);
        m_modi_grp_dailog = alert.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the add dialog there is no outlet check here; sel_outlet_id keeps
                // whatever the spinner listener last stored. tbl_id is passed on so the modify
                // request targets the existing table.
                if(et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Table Name");
                    toast.show();
                }else if(et_display_indx.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                }else
                {
                    table_name = et_table_nm.getText().toString().trim();
                    display_index = et_display_indx.getText().toString().trim();
                    accessWebService_table(tbl_id);
                }
            }
        });
        get_table_details(tbl_id);
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }
    /**
     * The positive button is labelled "Cancel" and only dismisses, while the negative button,
     * labelled "Yes", sends the delete. str_action is kept in a field because
     * JsonReadTask_for_delete reads it when the reply arrives to choose its message. This dialog
     * uses the framework AlertDialog, not the support one used for the edit dialogs.
     */
    public void alert_delete(final String pass_table_id) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getContext());
        alert.setMessage("Are Sure to delete this TABLE ?");
        alert.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        alert.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        str_action = "delete";
                        accessWebService_for_delete_table(pass_table_id,str_action);
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog alert1 = alert.create();
        alert1.show();
    }

    /**
     * Adds the bold "No" and "Name" header row. It is called right after removeAllViews, so each
     * rebuild has exactly one header; the edit and delete icon columns get no header cells.
     */
    public void init() {
        tbl_tables.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView tv1 = new TextView(getContext());
        tv1.setText("No ");
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tv1.setGravity(Gravity.CENTER);
        tbrow0.addView(tv1);
        TextView tv2 = new TextView(getContext());
        tv2.setText("Name ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);
        tbl_tables.addView(tbrow0);

    }
    /**
     * Requests the tables marked deleted for the stored hotel.
     * JsonReadTask_for_deleted_outlet_List stores the reply in jsonResult8 and then calls
     * ListDrwaer_for_deteted_outlet_list.
     */
    public void accessWebService_for_deleted_tables_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String str_query = "http://" + splash.ip_address + "/get_deleted_tables.php?hotelid=" + hotel_id;
        new JsonReadTask_for_deleted_outlet_List().execute(str_query);
    }

    /**
     * Uses the same row layout as the active list, but every row has the row2 background and
     * carries only an activate icon. After a successful parse, txt_del is shown and the screen
     * scrolls to the deleted section, even when the list is empty. A parse failure only shows
     * txt_notfound_deleted.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_table_deleted.removeAllViews();
        init2();
        tbl_table_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainArr = jsonResponse.optJSONArray("result");

            if (jsonMainArr == null || jsonMainArr.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_table_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_table_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainArr.length(); i++) {

                    JSONObject e = jsonMainArr.getJSONObject(i);
                    det_TableID = e.optString("TableID");
                    det_str_TableName = e.optString("TableName");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    // row2 is set here and set again for even ids, so all rows share the same
                    // background.
                    tbrow.setBackgroundResource(R.drawable.row2);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }
                    TextView numbr = new TextView(getContext());
                    numbr.setText("" + (i + 1));
                    numbr.setTextColor(Color.BLACK);
                    numbr.setGravity(Gravity.CENTER);
                    tbrow.addView(numbr);

                    // holds the table id for the click handler; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    // det_TableID changes on every pass, so the activate listener reads the id
                    // from this per-row view rather than from the field.
                    stoerid.setText(det_TableID);


                    TextView table_name = new TextView(getContext());
                    table_name.setText(det_str_TableName);
                    table_name.setTextColor(Color.BLACK);
                    table_name.setGravity(Gravity.LEFT);
                    tbrow.addView(table_name);

                    final ImageView btn_edit = new ImageView(getContext());
                    // The activate icon sits in the column where the active list shows its edit
                    // icon, and it opens alert_active for the row's id.
                    btn_edit.setImageResource(R.drawable.active);
                    btn_edit
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    String tag = stoerid.getText().toString().trim();
                                    alert_active(tag);

                                }
                            });
                    tbrow.addView(btn_edit);





                    tbl_table_deleted.addView(tbrow);
                }
            }
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (final JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_table_deleted.setVisibility(View.GONE);
        }

    }
    /**
     * Posts the scroll to the main thread's queue so that it runs after the rows just added have
     * been laid out. Read earlier, lay_del.getTop() would still report its old position. new
     * Handler() binds to the calling thread's Looper, which is the main thread when this is called
     * from onPostExecute.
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
     * Mirrors alert_delete with "active" as the action. "Cancel" on the positive button dismisses,
     * and "Yes" on the negative button sends the reactivation through the same endpoint as a
     * delete.
     */
    public void alert_active(final String pass_table_id) {
        android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(getContext());
        alert.setMessage("Are Sure to Active this TABLE ?");
        alert.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        alert.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        str_action = "active";
                        accessWebService_for_delete_table(pass_table_id,str_action);
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog alert1 = alert.create();
        alert1.show();
    }

    /**
     * One endpoint serves both directions, told apart by action, "delete" or "active". table_id is
     * the string captured from the row's hidden view and is appended without encoding.
     */
    public void accessWebService_for_delete_table(String table_id, String action) {

        String str_query = "http://" + splash.ip_address + "/delete_or_active_table.php?table_id=" + table_id+"&action="+action;;
        new JsonReadTask_for_delete().execute(str_query);
    }


    /**
     * Builds the same two-cell header as init, for the deleted-tables table.
     */
    public void init2() {
        tbl_table_deleted.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView tv1 = new TextView(getContext());
        tv1.setText("No ");
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tv1.setGravity(Gravity.CENTER);
        tbrow0.addView(tv1);
        TextView tv2 = new TextView(getContext());
        tv2.setText("Name ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);

        tbl_table_deleted.addView(tbrow0);

    }
    /**
     * Requests one table's details by id. JsonReadTask_for_outlet_details shows a progress dialog,
     * stores the reply in jsonResult10 and passes it to ListDrwaer_for_outlet_details.
     */
    public void get_table_details(String pass_table_id) {
        String get_outlet_details_query = "http://" + splash.ip_address + "/get_table_details.php?table_id="+pass_table_id;
        new JsonReadTask_for_outlet_details().execute(get_outlet_details_query);
    }
    /**
     * Copies the record into the open modify dialog: outlet spinner selection, name, display
     * index, and creator and modifier texts. An empty array or a parse failure leaves the dialog
     * as it was prefilled.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainArr = jsonResponse.optJSONArray("result");

            if (jsonMainArr.length() == 0) {
            } else {
                for (int i = 0; i < jsonMainArr.length(); i++) {
                    JSONObject e = jsonMainArr.getJSONObject(i);
                    rc_TableName = e.optString("TableName");
                    created_name = e.optString("name");
                    CreatedDate = e.optString("CreatedDate");
                    modif_name = e.optString("modif_name");
                    ModifiedDate = e.optString("ModifiedDate");
                    outlet_name = e.optString("outlet_name");


                    Spinner NewSpinner = (Spinner) getActivity()
                            .findViewById(R.id.spn_outlet);
                    // This new adapter is used only for the search and is not attached to
                    // spn_outlet. Its positions line up with the spinner's because both wrap the
                    // same outlet_list. Each item's toString is compared with the trimmed
                    // outlet_name.
                    adap = new ArrayAdapter<StringWithTag>(getContext(),
                            R.layout.spinner_item,
                            outlet_list);
                    // select the outlet whose name matches the table's outlet
                    for (i = 0; i < adap.getCount(); i++) {

                        if (outlet_name.trim().equals(adap.getItem(i).toString())) {
                            spn_outlet.setSelection(i);
                            break;
                        }
                    }

                    et_table_nm.setText(rc_TableName);
                    // setSelection moves the cursor to the end of the loaded name. The setText
                    // before it also fires the text watcher, which sends a lookup request.
                    et_table_nm.setSelection(et_table_nm.getText().length());
                    // the table's own index, in place of the next free one that the outlet list filled in
                    et_display_indx.setText(e.optString("DisplayIndex"));
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);


                }
            }
        } catch (
                JSONException e)

        {

        }

    }

    /**
     * Shows a progress dialog that cannot be cancelled and posts the URL; the query parameters
     * ride in the URL and no request body is set. It stores the reply in jsonResult10, or "" on
     * failure, and always returns null, so onPostExecute works from the field.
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
                jsonResult10 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                // A new DefaultHttpClient is created for every call, and shutting down its
                // connection manager releases its connections whether or not the request
                // succeeded.
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * Joins the lines without separators, e.g. "{\"result\":" and "[]}" become
         * "{\"result\":[]}", which JSON parsing accepts. A read error ends the loop early and
         * returns whatever was read so far.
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
         * Parses first, then dismisses the progress dialog, so the dialog covers the screen while
         * the modify fields are filled.
         */
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_details();
            pDialog8.dismiss();
        }

    }
    /**
     * Unlike the other tasks, this one returns the body itself, or null on failure, and
     * onPostExecute decides from that returned value.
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
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
         * Dismisses first, then stops if the fragment is no longer attached to an activity,
         * because getActivity would then be null and the reload below could not run.
         */
        @Override
        protected void onPostExecute(String result) {
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }

            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Only a failed request counts as failure. Any body that arrives, whatever it
            // contains, is reported with the success message.
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // str_action still holds the value set by whichever confirmation dialog started this
            // request.
            if(str_action.equals("delete")) {
                toast.setText("TABLE Deleted Successfully");
            }else
            {
                toast.setText("TABLE Activated Successfully");
            }
            toast.show();
            FragmentManager frgmgr = getActivity().getSupportFragmentManager();
            FragmentTransaction frtr = frgmgr.beginTransaction();
            frtr.replace(R.id.content_frame, new frg_table());
            // commitAllowingStateLoss lets the reload proceed even after the activity has saved
            // its state, a case in which commit would throw.
            frtr.commitAllowingStateLoss();
        }

    }

    /**
     * Loads the deleted tables behind progress dialog pDialog5. It writes jsonResult8, or "" on
     * failure, and onPostExecute builds the rows before dismissing the dialog.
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
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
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
     * Sends the save or modify request behind progress dialog pDialog7 and writes the reply into
     * jsonResultsv, or "" on failure.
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
                jsonResultsv = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } finally {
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
            } catch (IOException e) {
            }
            return answer;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is closed before parsing, so it is already gone when a
            // successful parse replaces this fragment.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }

    }
    /**
     * Fetches the outlet list without a progress dialog, so the add or modify dialog stays usable
     * meanwhile. The reply goes to jsonResult6, or "" on failure.
     */
    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } finally {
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
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_spn_outlet_list();
        }

    }

    /**
     * Runs once per text change in the name field and shows no progress dialog, so typing is never
     * blocked. All of these tasks write jsonResultmed, so each parse reads whichever body was
     * stored last.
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
                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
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
     * Loads the active tables behind progress dialog pDialog6. It writes jsonResult5, or "" on
     * failure, and onPostExecute rebuilds the rows before dismissing the dialog.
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

        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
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
}
