/*
 * Lists, adds, modifies, deletes and reactivates item groups for the hotel whose id is stored in
 * splash.loginPreferences. Active groups go into one table, and deleted groups go into a second
 * table only when asked for. Most server calls follow one path: an accessWebService method builds
 * a query URL from splash.ip_address, an AsyncTask posts it and stores the body in a shared string
 * field, and onPostExecute hands off to a ListDrwaer method that parses the "result" array on the
 * UI thread. The add and modify dialogs share et_item_grp_nm, chk_bar, item_grp_name and
 * flag_save_modify, so the flag must be set before a dialog opens. After a successful change the
 * fragment replaces itself with a fresh instance, which reloads the list.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * State is kept in fields rather than passed between methods. jsonResult5, jsonResult8,
 * jsonResult10, jsonResultmed and jsonResultsv are each written by one task's doInBackground and
 * read after its onPostExecute has moved back to the UI thread.
 */
public class frg_item_group extends Fragment {
    Button btn_new_item_grp,btn_view_deleted;
    TableLayout tbl_item_group,tbl_item_grp_deleted;
    TextView txt_notfound,txt_notfound_deleted,txt_del,txt_cr_name,txt_cr_date,txt_md_name,txt_md_date;
    CheckBox chk_bar;
    /**
     * str_bar is "1" or "0", taken from chk_bar when a save or modify request is built. GroupType
     * comes from the details response, and "1" ticks the same checkbox.
     */
    String str_bar="",GroupType="";
    /**
     * ListDrwaer_for_save_menu closes one of these two dialogs, chosen by flag_save_modify.
     */
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    /**
     * pDialog4 to pDialog8 each belong to one task: it is created in onPreExecute and dismissed in
     * onPostExecute.
     */
    ProgressDialog pDialog4,pDialog5,pDialog6,pDialog2,pDialog7,pDialog8;
    ScrollView main_scroll;
    LinearLayout lay_del;
    /**
     * Reassigned by both alert_item_grp and alert_modify_item_grp. The suggestion, details and
     * save code act on whichever dialog was opened last.
     */
    AutoCompleteTextView et_item_grp_nm;
    String GroupName_fr_details="";
    private JSONObject json;
    String get_item_grp_nm="";
    /**
     * flag_save_modify holds "save" or "modify". It picks the endpoint in
     * accessWebService_item_grp, and the dialog to close and the toast text in
     * ListDrwaer_for_save_menu.
     */
    String rc_GroupName="",str_GroupID="",GroupID="",GroupName="",flag_save_modify="",ModifiedDate="",modif_name="";
    String CreatedDate="",created_name="";
    String rc_MenuGroupName = "";
    String jsonResult10 = "";
    String det_str_outlet_Name = "",det_Outletid="";
    String jsonResult8 = "";
    /**
     * str_action holds "delete" or "active". It is read again in
     * JsonReadTask_for_delete.onPostExecute, after the request returns, to choose the toast text.
     */
    String str_action="",MenuGroupName="",MenuGroupID="",item_grp_name="";
    String jsonResultsv = "",jsonResultmed="",jsonResult9 = "";
    String display_in ="",settl_Name="",settl_id="",jsonResult7="";
    String display_indx="",print_Name="",prini_id="",jsonResult6="",isplay_indx="",Statusid="";
    String BalanceAmount="",Typeid="";
    String jsonResult4 ="";
    String type_id="",Name="",outlet_name="",pass_type_id="",jsonResult5="",Outletid="";
    String str_outlet_Name="";
    List<StringWithTag> list= new ArrayList<StringWithTag>();
    List<StringWithTag> print_list= new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list= new ArrayList<StringWithTag>();
    private String path10 = "http://"+splash.ip_address+"/save_outlet.php";
    int success = 0;
    private HTTPURLConnection service;

    /*
     * Initialise the Views and set On Click LIsteners
     * set method tbl_item_group.removeAllViews
     * call accessWebService_for_item_grp_List
     */

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
        // Binds the views and starts loading the active list at once. The deleted list is fetched
        // only when its button is pressed.
        View rootview = inflater.inflate(R.layout.frg_item_group, container, false);

        main_scroll = (ScrollView)rootview.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout)rootview.findViewById(R.id.lay_del);
        btn_new_item_grp = (Button) rootview.findViewById(R.id.btn_new_item_grp);
        txt_notfound = (TextView) rootview.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootview.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootview.findViewById(R.id.txt_del);
        tbl_item_group = (TableLayout) rootview.findViewById(R.id.tbl_item_group);
        tbl_item_grp_deleted = (TableLayout) rootview.findViewById(R.id.tbl_item_grp_deleted);
        btn_view_deleted = (Button) rootview.findViewById(R.id.btn_view_deleted);
        // ListDrwaer_for_outlet_list clears the table again before adding the header, so reloads
        // never stack duplicate headers.
        tbl_item_group.removeAllViews();

        //Open the dialog to add a new item group.
        btn_new_item_grp.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                // Set before the dialog opens because the save click later reads it to pick
                // save_item_grp.php over modify_item_grp.php.
                flag_save_modify = "save";
                alert_item_grp();
            }

        });

        //Load the deleted item groups
        btn_view_deleted.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v)
            {
                // Each press fetches the list again and rebuilds the deleted table from scratch,
                // then scrolls down to it.
                accessWebService_for_deleted_iteg_grps_List();
            }

        });

        accessWebService_for_item_grp_List();

        return rootview;
    }

    /*
     * New Dialog for item Group
     *call method accessWebService_for_item_grp_Auto and pass the dialog ed text value
     */




    public void alert_item_grp() {
        // Builds the add dialog and points the shared et_item_grp_nm and chk_bar fields at its
        // widgets, so every later handler works on this dialog.
        LayoutInflater myLayout = getLayoutInflater();
        final View dialogView = myLayout.inflate(R.layout.item_group_pop, null);
        Button btn_reg_cls = (Button) dialogView.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) dialogView.findViewById(R.id.btn_m_grp_save);
        et_item_grp_nm = (AutoCompleteTextView) dialogView.findViewById(R.id.et_item_grp_nm);
        chk_bar =  (CheckBox) dialogView.findViewById(R.id.chk_bar);

        // Each text change sends its own suggestion request, and programmatic setText counts too.
        // Typing "tea" sends three requests: "t", "te" and "tea". All replies write to
        // jsonResultmed, so the suggestions shown come from whichever task finishes last.
        et_item_grp_nm.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String get_et_item_grp_nm = et_item_grp_nm.getText().toString().trim();                  //get value from the textview
                // Uri.encode percent-encodes the text. For example, "Hot Drinks" becomes
                // "Hot%20Drinks", so spaces and symbols cannot break the query string.
                get_et_item_grp_nm = Uri.encode(get_et_item_grp_nm);                                           //replace all the space to %20
                accessWebService_for_item_grp_Auto(get_et_item_grp_nm);

            }
            public void beforeTextChanged(CharSequence s, int start,int count, int after) { }
            public void afterTextChanged(Editable editable) {}
        });


        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        // With setCancelable(false) and setCanceledOnTouchOutside(false), only the close button or
        // a successful save dismisses the dialog.
        builder.setCancelable(false);
        m_grp_dailog = builder.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A name that is empty after trimming, such as "   ", is rejected with a toast and
                // no request is sent.
                if (et_item_grp_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Item Group Name");
                    toast.show();
                } else {
                    // The trimmed raw name is stored here and URL-encoded later in
                    // accessWebService_item_grp. Because it is re-read on every click, a retry
                    // never encodes it twice.
                    item_grp_name = et_item_grp_nm.getText().toString().trim();
                    // "0" is sent as item_id for a new group. The modify dialog sends the real
                    // group id instead.
                    accessWebService_item_grp("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }


    /*
     * build the item_auto.php url with the typed text and hotel id
     * call JsonReadTask_for_med_nameAuto
     */

    public void accessWebService_for_item_grp_Auto(String str){
        // If no hotel_id is stored, the default "" is used and the URL carries an empty hotel_id
        // value.
        String hotel_id="";
        hotel_id=splash.loginPreferences.getString("hotel_id","");
        // This local path10 shadows the field of the same name. The URL is built per call from the
        // already-encoded text.
        String path10 = "http://"+splash.ip_address+"/item_auto.php?item_grp_name="+str+"&hotel_id="+hotel_id+"";
        Log.d("autourl", path10);
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[] { path10 });
    }

    /**
     * Has no progress dialog, unlike the other tasks, because it runs on every keystroke.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The body is saved into jsonResultmed and null is returned, so onPostExecute reads
            // the field, not its argument.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // On a failed request jsonResultmed becomes "". Parsing then throws JSONException,
                // which ListDrwaer_for_med_nameAuto swallows, so the previous suggestions stay in
                // place.
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
                // In finally, so the connection manager is shut down whether the request succeeded
                // or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins lines with no separator, so a body sent as "{\"result\":" and "[]}" on two lines
         * becomes one JSON string. An IOException mid-read returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream stream) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(stream));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onPostExecute(String result) {
            // Runs on the UI thread, which is why the adapter can be attached to the text field
            // here.
            ListDrwaer_for_med_nameAuto();
        }
    }

    /*
     * read the suggested item group names from the response
     * and show them as suggestions in the dialog's name field
     */

    public void ListDrwaer_for_med_nameAuto() {
        // Turns each "item_grp_name" in the response into a suggestion and attaches a fresh
        // adapter to the current et_item_grp_nm.
        String[] results = null;
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            results = new String[jsonMainNode.length()];
            List<String> menu_list=new ArrayList<String>();
            List<String> arr_menu_list = new ArrayList<String>(new LinkedHashSet<String>(menu_list));

            for(int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                results[i] = jsonChildNode.optString("item_grp_name");//get group name
                menu_list.add(results[i]);

            }
            // Uses natural String order, which is case-sensitive: "Zebra" sorts before "apple".
            Collections.sort(menu_list);

            // Overrides getView only to force black text on each suggestion row.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, menu_list){
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
                    android.view.View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 lets the drop-down appear after a single typed character.
            et_item_grp_nm.setThreshold(1);
            et_item_grp_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_item_grp_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                    // The drop-down shows a filtered list, so the clicked position is mapped back
                    // to the item's index in menu_list. With duplicate names, indexOf finds the
                    // first match, which has the same text.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String x = menu_list.get(position).toString().trim();
                    et_item_grp_nm.setText(x);
                }
            });

        } catch (JSONException e) {}
    }

    /*
     * build the get_all_item_grp.php url with the hotel id
     * call JsonReadTask_for_outlet_List
     */

    public void accessWebService_for_item_grp_List(){
        // Reads the hotel id the same way as the suggestion request. A missing id gives an empty
        // hotelid parameter.
        String hotel_id="";
        hotel_id=splash.loginPreferences.getString("hotel_id","");
        String path10 = "http://"+splash.ip_address+"/get_all_item_grp.php?hotelid="+hotel_id+"";
        JsonReadTask_for_outlet_List task = new JsonReadTask_for_outlet_List();
        task.execute(new String[] { path10 });
    }

    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks the screen until the list arrives. onPostExecute dismisses the dialog after
            // the table is built.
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
                // Stored for ListDrwaer_for_outlet_list. On failure it becomes "", which that
                // method shows as the not-found message.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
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

        private StringBuilder inputStreamToString(InputStream stream) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(stream));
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
            // The table is filled before the progress dialog is dismissed, so the user never sees
            // a half-built list.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

    /*
     * set the data from http to string
     * display the all item_grp using tablerow and textview
     * call method init
     */

    public void ListDrwaer_for_outlet_list() {
        // Cleared, then given a fresh header through init, so each load starts from an empty
        // table.
        tbl_item_group.removeAllViews();
        init();
        tbl_item_group.setStretchAllColumns(true);                                      //stretch all columns to fill the width
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // A missing "result" key (optJSONArray returns null) and an empty array both show
            // txt_notfound instead of the table.
            if(jsonMainNode == null || jsonMainNode.length()==0){
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_item_group.setVisibility(View.GONE);
            }else {
                txt_notfound.setVisibility(View.GONE);              //data found, hide the not found text view
                tbl_item_group.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // GroupID and GroupName are overwritten on every pass and end up holding the
                    // last row's values. Each row keeps its own id in stoerid instead.
                    GroupID = jsonChildNode.optString("GroupID");                     //get group id from json and store in the string
                    GroupName = jsonChildNode.optString("GroupName");                     //get group name from json and store in the string

                    final TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the zero-based index. Indices 0, 2 and 4 (the first, third and
                    // fifth groups) get row2, and the others keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {                                                 //even rows use drawable.row2
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    TextView txt1 = new TextView(getContext());
                    // The displayed number is 1-based: index 0 shows "1".
                    txt1.setText("" + (i + 1));
                    txt1.setTextColor(Color.BLACK);
                    txt1.setGravity(Gravity.CENTER);
                    row.addView(txt1);

                    // Never added to the row; it only holds this row's GroupID. Its click
                    // listeners read the id from here rather than from the shared GroupID field,
                    // which ends up holding the last row's id.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(GroupID);

                    TextView txt2 = new TextView(getContext());
                    txt2.setText(GroupName);
                    txt2.setTextColor(Color.BLACK);
                    txt2.setGravity(Gravity.LEFT);
                    row.addView(txt2);

                    //-----------------------Modify ImageView-----------------
                    ImageView ed = new ImageView(getContext());
                    ed.setImageResource(R.drawable.modify);
                    ed.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Set before opening the dialog so the save click builds the
                            // modify_item_grp.php URL.
                            flag_save_modify = "modify";
                            String str = stoerid.getText().toString().trim();
                            alert_modify_item_grp(str);
                        }
                    });
                    row.addView(ed);

                    //-----------------------Delete ImageView-----------------
                    ImageView del = new ImageView(getContext());
                    del.setImageResource(R.drawable.delete);
                    del.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String str = stoerid.getText().toString().trim();
                            alert_delete(str);
                        }
                    });
                    row.addView(del);


                    tbl_item_group.addView(row);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, including the "" left by a failed request, is shown as an empty
            // list.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_item_group.setVisibility(View.GONE);
        }
    }


    /*
     * Modify Dialog for item Group
     * item grp id pass through the parameter of alert box and get details is called
     * if you did modification, then the details will be inserted and update will be called
     */


    public void alert_modify_item_grp(String str_item_id) {
        // Same pattern as alert_item_grp, but uses the item_grp_modi layout with creator and
        // modifier labels. It rebinds every shared widget field to this dialog.
        LayoutInflater myLayout = getLayoutInflater();
        final View dialogView = myLayout.inflate(R.layout.item_grp_modi, null);
        Button btn_reg_cls = (Button) dialogView.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) dialogView.findViewById(R.id.btn_m_grp_save);
        et_item_grp_nm = (AutoCompleteTextView) dialogView.findViewById(R.id.et_item_grp_nm);
        txt_cr_name = (TextView) dialogView.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) dialogView.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) dialogView.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) dialogView.findViewById(R.id.txt_md_date);
        chk_bar = (CheckBox) dialogView.findViewById(R.id.chk_bar);

        // Also fires when ListDrwaer_for_outlet_details fills in the stored name, so one
        // suggestion request goes out for that name.
        et_item_grp_nm.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String get_et_item_grp_nm = et_item_grp_nm.getText().toString().trim();             //trim the white space
                get_et_item_grp_nm = Uri.encode(get_et_item_grp_nm);                   //replace the white space to %20

                accessWebService_for_item_grp_Auto(get_et_item_grp_nm);
            }

            public void beforeTextChanged(CharSequence s, int start,int count, int after) { }
            public void afterTextChanged(Editable editable) {}
        });


        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        builder.setCancelable(false);
        m_modi_grp_dailog = builder.create();
        // execute runs onPreExecute at once, so pDialog8 appears before this dialog is shown. The
        // name, creator, dates and checkbox are filled in later by ListDrwaer_for_outlet_details.
        get_item_grp_details(str_item_id);

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (et_item_grp_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Item Group Name");
                    toast.show();
                } else {
                    item_grp_name = et_item_grp_nm.getText().toString().trim();
                    // Sends the group id captured when the dialog opened. flag_save_modify is
                    // "modify" here, so the modify endpoint is used.
                    accessWebService_item_grp(str_item_id);
                }
            }
        });
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }

    /*
     * pass the paramter get details
     * call JsonReadTask_for_outlet_details
     * call ListDrwaer_for_outlet_details
     */
    public void get_item_grp_details(String str_item_id){

        // The id is inserted without encoding. It is the GroupID text taken from the list
        // response.
        String path10 = "http://"+splash.ip_address+"/get_item_grp_details.php?item_grp_id="+str_item_id+"";
        JsonReadTask_for_outlet_details task = new JsonReadTask_for_outlet_details();
        task.execute(new String[] { path10 });
    }

    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown while the details load and dismissed in onPostExecute after the fields are
            // filled.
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
                // On failure this becomes "". Parsing then throws, the exception is swallowed, and
                // the dialog keeps its empty fields.
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream stream) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(stream));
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
            // Fills the modify dialog's widgets on the UI thread, then dismisses the progress
            // dialog.
            ListDrwaer_for_outlet_details();
            pDialog8.dismiss();
        }
    }

    /**
     * Writes the group's name, creator, dates and bar flag into the modify dialog's widgets. If
     * the array held several entries, the last one's values would remain visible.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if(jsonMainNode.length()!=0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    GroupName_fr_details = jsonChildNode.optString("GroupName");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    GroupType = jsonChildNode.optString("GroupType");

                    et_item_grp_nm.setText(GroupName_fr_details);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                    // Only the exact string "1" ticks the box. "0", "" or any other value leaves
                    // it unticked, matching the "1"/"0" that str_bar sends back.
                    if(GroupType.equals("1")){
                        chk_bar.setChecked(true);
                    }else{
                        chk_bar.setChecked(false);
                    }

                }
            }
        } catch (JSONException e) { }
    }

    /*
     * ask for confirmation before deleting the item group
     * call accessWebService_for_delete_item
     */



    public void alert_delete(final String paas_item_id) {     //alert for confirmation
        // Uses the platform AlertDialog builder, while the add and modify forms use the
        // support-library AlertDialog.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getContext());
        alertDialog.setMessage("Are Sure to delete this ITEM GROUP ?");
        // The labels sit on swapped buttons: "Cancel" is the positive button and only dismisses,
        // while "Yes" is the negative button and sends the request.
        alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Must be set before the request because the delete task's onPostExecute reads
                // str_action to choose its message.
                str_action = "delete";
                accessWebService_for_delete_item(paas_item_id,str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert11 = alertDialog.create();
        alert11.show();
    }
    /**
     * The header has two cells, "No" and "Name". Data rows add modify and delete icons after
     * those, so the header covers only the first two columns.
     */
    public void init() {                                       //header row of the table

        tbl_item_group.setBackgroundColor(Color.WHITE);                                     //Background color of the table
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt = new TextView(getContext());                                  //prepare the cell for tablerow
        txt.setText("No ");
        txt.setTextColor(Color.parseColor("#000000"));
        txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
        txt.setGravity(Gravity.CENTER);
        row.addView(txt);

        TextView txt2 = new TextView(getContext());
        txt2.setText("Name ");
        txt2.setGravity(Gravity.LEFT);
        txt2.setTextColor(Color.parseColor("#000000"));
        txt2.setTypeface(txt2.getTypeface(), Typeface.BOLD);
        row.addView(txt2);

        tbl_item_group.addView(row);
    }

    /*
     * item grp id and action pass through the parameters
     * call JsonReadTask_for_delete
     */

    public void accessWebService_for_delete_item(String  item_id, String action){
        // Deleting and reactivating share one endpoint, and the action parameter ("delete" or
        // "active") tells them apart.
        String path10 = "http://"+splash.ip_address+"/delete_or_active_item.php?item_id="+item_id+"&action="+action+"";
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[] { path10 });
    }

    /**
     * Unlike the other tasks, this one returns the body from doInBackground and leaves it null
     * when the request fails. onPostExecute uses that null to detect failure.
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
                // Returning inside the try block still runs the finally block, so the connection
                // manager is shut down before the body reaches onPostExecute.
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

        private StringBuilder inputStreamToString(InputStream stream) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(stream));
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
            // The fragment may have been detached while the request ran. Without an activity there
            // is no context for the toast and no FragmentManager for the reload, so it stops after
            // closing the progress dialog.
            if (getActivity() == null) {
                return;
            }
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // A null result means an exception was thrown in doInBackground. The user is asked to
            // retry and the list is not reloaded.
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // The body's content is not parsed. Any non-null response counts as done, and
            // str_action alone picks the message.
            if (str_action.equals("delete")) {
                toast.setText("ITEM GROUP Deleted Successfully");
            } else {
                toast.setText("ITEM GROUP Activated Successfully");
            }
            toast.show();
            FragmentManager fm = getActivity().getSupportFragmentManager();                         //reload this fragment
            FragmentTransaction Tx = fm.beginTransaction();
            // Replacing the fragment with a new instance reloads the active list from the server.
            // commitAllowingStateLoss lets the transaction run even if the activity has already
            // saved its state.
            Tx.replace(R.id.content_frame, new frg_item_group());
            Tx.commitAllowingStateLoss();
        }
    }

    /*
     * build the get_deleted_item_grps.php url with the hotel id
     * call JsonReadTask_for_deleted_outlet_List
     */
    public void accessWebService_for_deleted_iteg_grps_List(){
        String hotel_id="";
        hotel_id=splash.loginPreferences.getString("hotel_id","");
        // Same hotel-scoped query as the active list, sent to get_deleted_item_grps.php.
        String path10 = "http://"+splash.ip_address+"/get_deleted_item_grps.php?hotelid="+hotel_id+"";
        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[] { path10 });
    }

    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks input while the deleted list loads and is dismissed after the table is built.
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
                // On failure this becomes "". ListDrwaer_for_deteted_outlet_list then shows
                // txt_notfound_deleted.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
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

        private StringBuilder inputStreamToString(InputStream stream) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(stream));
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
            // Builds the deleted table, and scrolls to it when parsing succeeds, before closing
            // the progress dialog.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    /*
     * set the data from http to string
     * list the deleted item groups in the deleted table
     * each row has an active button calling alert_active with the group id
     * call method init2
     * focusOnView
     */

    public void ListDrwaer_for_deteted_outlet_list() {
        // Cleared and given a new header through init2, so pressing the button again does not
        // append duplicate rows.
        tbl_item_grp_deleted.removeAllViews();
        init2();
        tbl_item_grp_deleted.setStretchAllColumns(true);                                      //stretch all columns to fill the width
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // A missing or empty "result" array shows txt_notfound_deleted instead of the table.
            if(jsonMainNode == null || jsonMainNode.length()==0){
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_item_grp_deleted.setVisibility(View.GONE);
            }else {
                txt_notfound_deleted.setVisibility(View.GONE);              //data found, hide the not found text view
                tbl_item_grp_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    str_GroupID = jsonChildNode.optString("GroupID");                     //get group id from json and store in the string
                    rc_GroupName = jsonChildNode.optString("GroupName");                     //get group name from json and store in the string

                    final TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    // Starts every row with row2, and the even-index branch sets row2 again, so
                    // all deleted rows share one background.
                    row.setBackgroundResource(R.drawable.row2);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {                                                 //even rows use drawable.row2
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    TextView txt1 = new TextView(getContext());
                    txt1.setText("" + (i + 1));
                    txt1.setTextColor(Color.BLACK);
                    txt1.setGravity(Gravity.CENTER);
                    row.addView(txt1);

                    // Holds this row's own GroupID for the activate listener. str_GroupID is
                    // overwritten on each pass and ends with the last row's id.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(str_GroupID);

                    TextView txt2 = new TextView(getContext());
                    txt2.setText(rc_GroupName);
                    txt2.setTextColor(Color.BLACK);
                    txt2.setGravity(Gravity.LEFT);
                    row.addView(txt2);

                    //-----------------------Activate ImageView-----------------
                    ImageView ed = new ImageView(getContext());
                    // Each deleted row gets one icon, which asks for confirmation and then
                    // reactivates the group through alert_active.
                    ed.setImageResource(R.drawable.active);
                    ed.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            String str = stoerid.getText().toString().trim();
                            alert_active(str);
                        }
                    });
                    row.addView(ed);


                    tbl_item_grp_deleted.addView(row);
                }
            }
            // Runs after both the empty and the filled case, so the view scrolls to the deleted
            // section either way. It is skipped only when JSON parsing throws.
            focusOnView();
        }
        catch (JSONException e) {
            // Unparseable JSON, such as the "" from a failed request, is shown as no deleted
            // groups.
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_item_grp_deleted.setVisibility(View.GONE);
        }
    }

    /*
     * item grp id pass through the parameter
     * call accessWebService_for_delete_item
     * call method alert dialog
     */


    public void alert_active(final String pass_item_grp_id) {     //alert for confirmation
        // Mirrors alert_delete but sends the "active" action to the same endpoint. The "Yes"
        // button again sits on the negative side.
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(getContext());
        alertDialog.setMessage("Are Sure to Active this ITEM GROUP ?");
        alertDialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Set before the request so the delete task's toast reads "Activated" rather than
                // "Deleted".
                str_action = "active";
                accessWebService_for_delete_item(pass_item_grp_id,str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert11 = alertDialog.create();
        alert11.show();
    }

    /**
     * Posting to a Handler delays the scroll until after the pending layout pass. Without that,
     * lay_del.getTop() could still reflect the table's size before the new rows were added.
     */
    private void focusOnView() {                 //scroll to the deleted list
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Scrolls main_scroll to the top edge of lay_del, measured within lay_del's
                // parent.
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }


    public void init2() {                    //header row of the deleted table

        // Builds the same two-cell header as init, for the deleted table.
        tbl_item_grp_deleted.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt = new TextView(getContext());
        txt.setText("No ");
        txt.setTextColor(Color.parseColor("#000000"));
        txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
        txt.setGravity(Gravity.CENTER);
        row.addView(txt);

        TextView txt2 = new TextView(getContext());
        txt2.setText("Name ");
        txt2.setGravity(Gravity.LEFT);
        txt2.setTextColor(Color.parseColor("#000000"));
        txt2.setTypeface(txt2.getTypeface(), Typeface.BOLD);
        row.addView(txt2);

        tbl_item_grp_deleted.addView(row);
    }

    /*
     * get values store the values in variable
     * call JsonReadTask_for_save_menu
     * call  ListDrwaer_for_save_menu
     */

    public void accessWebService_item_grp(String item_grp_id){
        // Both ids come from splash.loginPreferences and default to "" if missing. login_id is
        // sent as user_id for the server's created/modified record.
        String hotel_id="";
        hotel_id=splash.loginPreferences.getString("hotel_id","");
        String login_id="";
        login_id=splash.loginPreferences.getString("login_id","");

        // Reads the checkbox of whichever dialog was opened last, which is the one whose save
        // button was pressed.
        if(chk_bar.isChecked()){
            str_bar="1";
        }else {
            str_bar="0";
        }

        String path10 ="";
        // "save" posts to save_item_grp.php, and any other flag value posts to
        // modify_item_grp.php. The query parameters are identical in both cases.
        if(flag_save_modify.equals("save")) {
            try {
                // URLEncoder uses form encoding. "Tea & Snacks" becomes "Tea+%26+Snacks", so the
                // ampersand cannot split off a new parameter. UTF-8 is always supported, so the
                // catch is never reached in practice.
                item_grp_name = URLEncoder.encode(item_grp_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            path10 = "http://"+splash.ip_address+"/save_item_grp.php?item_grp_name="+item_grp_name+"&hotel_id="+hotel_id+"&user_id="+login_id+"&item_id="+item_grp_id+"&bar="+str_bar+"";
        }else{
            try {
                item_grp_name = URLEncoder.encode(item_grp_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            path10 = "http://"+splash.ip_address+"/modify_item_grp.php?item_grp_name="+item_grp_name+"&hotel_id="+hotel_id+"&user_id="+login_id+"&item_id="+item_grp_id+"&bar="+str_bar+"";
        }

        // The response goes to jsonResultsv and is interpreted by ListDrwaer_for_save_menu.
        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(new String[] { path10 });
    }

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
                // On failure this becomes "". The resulting JSONException shows the "could not be
                // saved" toast and leaves the dialog open for a retry.
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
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

        private StringBuilder inputStreamToString(InputStream stream) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(stream));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }
        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onPostExecute(String result) {
            // The progress dialog is closed before parsing because a successful result replaces
            // the whole fragment.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();

        }
    }

    /*
     * set the data from http to string
     *
     * if response is X the item group already exists,
     * otherwise close the dialog, show saved or modified and reload the list
     */
    public void ListDrwaer_for_save_menu() {
        // Decides the outcome of an add or modify from the "response" field of each entry in the
        // "result" array.
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String get_response_flag = jsonChildNode.optString("response");

                // "X" means the name already exists. The dialog stays open so the user can change
                // the name and press save again.
                if(get_response_flag.equals("X")){
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Item Group is Already Added");
                    toast.show();
                }else {
                    // flag_save_modify picks which of the two dialogs to close. Dismissing the
                    // wrong one would leave the open form on screen.
                    if (flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    } else {
                        m_modi_grp_dailog.dismiss();
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }

                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // The same flag chooses between the "Saved" and "Modified" messages.
                    if (flag_save_modify.equals("save"))
                        toast.setText("Item Group Saved Successfully");
                    else
                        toast.setText("Item Group Modified Successfully");

                    toast.show();
                    // Replaces this fragment with a new instance to reload the list. Unlike the
                    // delete path it uses commit, which throws if the activity has already saved
                    // its state.
                    FragmentManager fm = getActivity().getSupportFragmentManager();                         //reload this fragment
                    FragmentTransaction Tx = fm.beginTransaction();
                    Tx.replace(R.id.content_frame, new frg_item_group());
                    Tx.commit();

                }
            }
        } catch (JSONException e) {
            // An empty or malformed response lands here. Neither dialog is dismissed, so the user
            // can try again.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Item Group could not be saved, please try again");
            toast.show();
        }
    }
}
