/*
 * Manages the stores of the hotel id kept in splash.loginPreferences. It loads the active stores
 * into a table, adds and renames stores through dialogs, deletes and reactivates them, and
 * suggests names while the user types. Every server call builds a query URL against
 * splash.ip_address and sends it as an HTTP POST from an AsyncTask. The raw reply goes into a
 * String field, and the matching ListDrwaer_ method parses it on the UI thread. The shared fields
 * flag_save_modify and str_action must be set before their requests go out, because the reply
 * handlers read them to choose dialogs and messages. After a successful save, modify, delete or
 * activate, the fragment replaces itself with a new frg_store, which reloads the list.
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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
 * View references, dialog handles and one reply string per request are all plain fields. The
 * AsyncTasks and click handlers share them instead of passing parameters or return values.
 */
public class frg_store extends Fragment {
    ArrayAdapter<StringWithTag> adap;
    Button btn_new_store,btn_view_deleted;
    TextView txt_notfound,txt_notfound_deleted;
    TableLayout tbl_stores,tbl_store_deleted;
    ScrollView main_scroll;
    /**
     * Holds "save" (set by the new-store button) or "modify" (set by a row's edit icon).
     * accessWebService_store picks the endpoint from it, and ListDrwaer_for_save_store picks which
     * dialog to dismiss and which message to show.
     */
    String flag_save_modify="";

    EditText et_display_indx;

    Spinner spn_StettlementSetting,spn_outlet;

    //save or modify dialog
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    /**
     * Name field of whichever add or modify dialog was opened last. Both dialogs reassign it, and
     * the suggestion and store-details replies write into whichever dialog it points at when they
     * arrive.
     */
    AutoCompleteTextView et_store_nm;

    String ModifiedDate ="";
    String modif_name="";
    String CreatedDate ="";
    String created_name="";
    String rc_PayName="";

    //modify
    TextView txt_cr_name,txt_cr_date,txt_md_name,txt_md_date;

    // for deleted store list
    ProgressDialog pDialog8;
    /**
     * Raw reply of the deleted-store request. It becomes "" when the request throws, which makes
     * the later parse fail and shows the not-found text.
     */
    String jsonResult8="";
    //deleted stores heading
    TextView txt_del;
    //deleted layout hide show
    LinearLayout lay_del;
    /**
     * Scratch values for the deleted-store row being built, overwritten on every pass of the loop.
     */
    String det_Pay_id="",det_str_PayName="";

    //delete/activate store
    String str_action = "",PayName="",Modeid="";
    /**
     * Reply body of the delete or activate request. It is parsed inside doInBackground to decide
     * whether the request succeeded.
     */
    String jsonResult9="";

    //store save
    String store_name="";
    /**
     * Reply body of the save or modify request, parsed later by ListDrwaer_for_save_store.
     */
    String jsonResultsv="";
    private HTTPURLConnection service;
    private JSONObject json;

    ProgressDialog pDialog2,pDialog4,pDialog5;

    //for store name auto
    String jsonResultmed="";
    ProgressDialog pDialog6;

    //for get store details on store modify
    String jsonResult10 ="";
    ProgressDialog pDialog7;

    //store list
    String jsonResult5="";

    String det_str_TableName="",det_TableID="";
    String display_in="",settl_Name="",settl_id="";
    String jsonResult4="",jsonResult6="",jsonResult7="";
    String display_indx="",isplay_indx="",OutletName="";
    String Statusid="",BalanceAmount="",Typeid="",type_id="",Name="",pass_type_id="";
    List<StringWithTag> list = new ArrayList<>();
    List<StringWithTag> outlet_list = new ArrayList<>();
    List<StringWithTag> settlment_list = new ArrayList<>();
    private String path10 = "http://"+splash.ip_address+"/save_outlet.php";
    int success = 0;
    String outlet_name="",sel_outlet_id="",display_index="";
    String rc_display_in="1";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and caches every view the later handlers use. These lookups must
        // finish before accessWebService_for_store_List runs, because its reply handler writes
        // into tbl_stores and txt_notfound.
        View v = inflater.inflate(R.layout.frg_store, container, false);
        main_scroll = (ScrollView)v.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout)v.findViewById(R.id.lay_del);

        btn_new_store =(Button)v.findViewById(R.id.btn_new_store);
        txt_notfound =(TextView) v.findViewById(R.id.txt_notfound);
        txt_notfound_deleted =(TextView) v.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView)v.findViewById(R.id.txt_del);
        tbl_stores =(TableLayout)v.findViewById(R.id.tbl_stores);
        tbl_store_deleted =(TableLayout)v.findViewById(R.id.tbl_store_deleted);
        btn_view_deleted =(Button)v.findViewById(R.id.btn_view_deleted);

        // Starts with an empty store table. ListDrwaer_for_outlet_list clears it again and adds
        // the header before the data rows.
        tbl_stores.removeAllViews();

        btn_new_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens so the later save request goes to save_store.php and
                // its reply dismisses m_grp_dailog.
                flag_save_modify="save";
                alert_store();
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deleted-store table is filled only on demand. Each press sends a fresh
                // request and rebuilds that table from scratch.
                accessWebService_for_deleted_store_List();
            }
        });

        // Loads the active stores as soon as the view exists. The table stays empty until the
        // reply arrives.
        accessWebService_for_store_List();
        return v;
    }

    //get store list
    private void accessWebService_for_store_List() {
        // The hotel id defaults to an empty string when none is stored and is appended to the
        // query as stored. The reply lands in jsonResult5 and is drawn by
        // ListDrwaer_for_outlet_list.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String jsonUrl = "http://"+splash.ip_address+"/get_all_stores.php?hotel_id="+hotel_id;
        Log.d("getlist",jsonUrl);
        JsonReadTask_for_store_List task = new JsonReadTask_for_store_List();
        task.execute(new String[]{jsonUrl});
    }

    //for deleted stores
    private void accessWebService_for_deleted_store_List() {
        // Same pattern as the active list, but the query parameter here is spelled hotelid. The
        // reply goes to jsonResult8 for ListDrwaer_for_deteted_outlet_list.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String jsonUrl = "http://"+splash.ip_address+"/get_deleted_store.php?hotelid="+hotel_id;
        Log.d("getdeleted",jsonUrl);
        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[]{jsonUrl});
    }

    //add store
    private void alert_store() {
        // Each call inflates a new dialog view and points the shared et_store_nm and m_grp_dailog
        // fields at it.
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.store_pop, null);
        Button btn_reg_cls = (Button)dialogView.findViewById(R.id.btn_reg_cls);
        Button btn_store_save = (Button)dialogView.findViewById(R.id.btn_store_save);
        et_store_nm = (AutoCompleteTextView) dialogView.findViewById(R.id.et_store_nm);

        et_store_nm.requestFocus();

        et_store_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the text sends a suggestion request with the trimmed text,
                // including programmatic setText calls. Uri.encode percent-escapes it, so "Main
                // Store" goes out as Main%20Store. Replies can arrive in any order, and each one
                // rebuilds the adapter.
                String store_nm_enc = Uri.encode(et_store_nm.getText().toString().trim());
                accessWebService_for_store_Auto(store_nm_enc);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open for the focused name field. The close button and a
        // successful save toggle it away again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

        // set AlertDialog.Builder properties
        alertDialogBuilder.setView(dialogView);
        // Together with setCanceledOnTouchOutside(false) below, back presses and outside taps do
        // nothing. The dialog therefore closes only through its close button or a successful save.
        alertDialogBuilder.setCancelable(false);

        // create AlertDialog from AlertDialog.Builder
        m_grp_dailog = alertDialogBuilder.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current state rather than setting it.
                // HIDE_IMPLICIT_ONLY is the flag passed for closing.
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_store_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only name stops here with a toast and sends no request.
                if(et_store_nm.getText().toString().trim().equals("")) {
                    Toast txttst = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    txttst.setGravity(Gravity.CENTER,0,0);
                    txttst.setText("Please Enter store Name");
                    txttst.show();
                } else {
                    // Stored trimmed in the shared field. accessWebService_store then encodes it
                    // in place before building the URL.
                    store_name = et_store_nm.getText().toString().trim();
                    // The "0" id is passed for a new store, but the save branch puts no id in the
                    // URL. The branch is chosen by flag_save_modify, not by this argument.
                    accessWebService_store("0");
                }
            }
        });
        // show it
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    //store list
    private void ListDrwaer_for_outlet_list() {
        // Rebuilds the whole store table from jsonResult5: clear it, add the header via init, then
        // add one row per object in the result array. An empty string, unparsable text, or a
        // missing or empty result array all end with txt_notfound shown and the table hidden.
        tbl_stores.removeAllViews();
        init();
        tbl_stores.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // optJSONArray returns null when result is absent or not an array. Counting that as
            // zero keeps the loop below from running on null.
            int countfr_chk = jsonMainNode == null ? 0 : jsonMainNode.length();

            if(countfr_chk == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_stores.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_stores.setVisibility(View.VISIBLE);
                int srno = 0;
                for(int k=0; k<jsonMainNode.length(); k++) {
                    JSONObject jsonChildNode1 = jsonMainNode.getJSONObject(k);
                    // Modeid and PayName are shared fields overwritten on every pass, so a click
                    // handler reading them later would see the last row's values. Each row
                    // therefore keeps its own id in the hidden stoerid view.
                    Modeid = jsonChildNode1.optString("StorId");
                    PayName = jsonChildNode1.optString("StoreName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0,15,0,15);

                    row.setBackgroundResource(R.drawable.row_border);
                    // Row ids are the array indexes. With three stores, rows 0 and 2 end up with
                    // row2 and row 1 keeps row_border.
                    row.setId(k);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if(row.getId() % 2 == 0){
                        // even numbered rows get the alternate background
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    // srno is the visible number, 1, 2, 3 and so on, and always equals k + 1.
                    srno++;
                    TextView tvr = new TextView(getContext());
                    tvr.setText(""+srno);
                    tvr.setTextColor(Color.BLACK);
                    tvr.setGravity(Gravity.CENTER);
                    row.addView(tvr);

                    // holds the store id for the click handlers, not shown in the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Modeid);

                    TextView tv = new TextView(getContext());
                    tv.setText(PayName);
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.LEFT);
                    row.addView(tv);

                    ImageView imgv_modi_menu = new ImageView(getContext());
                    imgv_modi_menu.setImageResource(R.drawable.modify);
                    imgv_modi_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Switches the shared flag before opening the dialog, so the later
                            // save goes to modify_store.php with this row's id.
                            flag_save_modify = "modify";
                            String pass_store_id = stoerid.getText().toString().trim();
                            alert_modify_store(pass_store_id);
                        }
                    });
                    row.addView(imgv_modi_menu);

                    ImageView imgv_del_menu = new ImageView(getContext());
                    imgv_del_menu.setImageResource(R.drawable.delete);
                    imgv_del_menu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_store_id = stoerid.getText().toString().trim();
                            // Only asks for confirmation. The request goes out from the dialog's
                            // Yes button.
                            alert_delete(pass_store_id);
                        }
                    });
                    row.addView(imgv_del_menu);
                    /* Add row to TableLayout. */
                    tbl_stores.addView(row);
                }
            }
        } catch (JSONException e) {
            // Reached when jsonResult5 is empty or not JSON, for example after a failed request.
            // The header row added by init stays inside the hidden table.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_stores.setVisibility(View.GONE);
        }
    }

    private void alert_delete(final String pass_store_id) {
        // The positive slot carries Cancel and only dismisses. The negative slot carries Yes: it
        // sets str_action to "delete" before sending the request, so the reply handler shows the
        // delete message.
        final android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getContext());
        dialogBuilder.setMessage("Are Sure to delete this store ?");

        dialogBuilder.setPositiveButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        dialogBuilder.setNegativeButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        str_action ="delete";
                        accessWebService_for_delete_table(pass_store_id,str_action);
                        dialog.dismiss();
                    }
                });

        android.app.AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * Same setup as alert_store, but with the store_modify layout, the created/modified text views
     * and a save button bound to store_id. It also requests the store's current details, whose
     * reply fills the name and audit fields after the dialog is already showing.
     */
    private void alert_modify_store(final String store_id) {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.store_modify, null);
        Button btn_reg_cls = (Button)dialogView.findViewById(R.id.btn_reg_cls);
        Button btn_store_save = (Button)dialogView.findViewById(R.id.btn_store_save);
        // Overwrites the shared et_store_nm, so the details reply and later suggestion replies
        // write into this dialog.
        et_store_nm = (AutoCompleteTextView) dialogView.findViewById(R.id.et_store_nm);

        txt_cr_name =(TextView)dialogView.findViewById(R.id.txt_cr_name);
        txt_cr_date =(TextView)dialogView.findViewById(R.id.txt_cr_date);
        txt_md_name =(TextView)dialogView.findViewById(R.id.txt_md_name);
        txt_md_date =(TextView)dialogView.findViewById(R.id.txt_md_date);

        et_store_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String store_nm_enc = Uri.encode(et_store_nm.getText().toString().trim());
                accessWebService_for_store_Auto(store_nm_enc);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());

        // set AlertDialog.Builder properties
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);

        // create AlertDialog from AlertDialog.Builder
        m_modi_grp_dailog = alertDialogBuilder.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btn_store_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_store_nm.getText().toString().trim().equals("")) {
                    Toast txttst = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    txttst.setGravity(Gravity.CENTER,0,0);
                    txttst.setText("Please Enter store Name");
                    txttst.show();
                } else {
                    store_name = et_store_nm.getText().toString().trim();
                    // Passes the id captured when the dialog opened. flag_save_modify is "modify"
                    // here because the row's edit icon set it.
                    accessWebService_store(store_id);
                }
            }
        });

        //get_stores_details like created,modified,etc
        get_store_details(store_id);

        // show it
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }

    private void get_store_details(final String store_id) {
        // The id comes from the row's hidden text and is appended as is. The reply in jsonResult10
        // is drawn by ListDrwaer_for_store_details.
        String jsonUrl = "http://"+splash.ip_address+"/get_store_details.php?store_id="+store_id;
        JsonReadTask_for_store_details task = new JsonReadTask_for_store_details();
        task.execute(new String[]{jsonUrl});
    }

    private void accessWebService_store(String store_id) {
        // Builds the save or modify URL from the shared store_name and the login values.
        // URLEncoder uses form encoding, so "Main Store" becomes Main+Store. store_name keeps the
        // encoded value until the next save press reads the field again.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");

        String jsonUrl = "";
        // Only the flag decides the endpoint. store_id is added to the URL only for
        // modify_store.php.
        if(flag_save_modify.equals("save")) {
            try {
                store_name = URLEncoder.encode(store_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            jsonUrl = "http://"+splash.ip_address+"/save_store.php?store_name="+store_name+"&hotel_id="+hotel_id+"&user_id="+user_id;
        } else {
            try {
                store_name = URLEncoder.encode(store_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            jsonUrl = "http://"+splash.ip_address+"/modify_store.php?store_name="+store_name+"&hotel_id="+hotel_id+"&user_id="+user_id+
                    "&store_id="+store_id;
        }
        Log.d("autourl",jsonUrl);
        JsonReadTask_for_save_store task = new JsonReadTask_for_save_store();
        task.execute(new String[]{jsonUrl});
    }

    /**
     * Sends the already percent-encoded partial name with the hotel id.
     * JsonReadTask_for_med_nameAuto puts the reply in jsonResultmed.
     */
    private void accessWebService_for_store_Auto(String store_nm_s) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String jsonUrl = "http://" + splash.ip_address + "/store_auto.php?store_name=" + store_nm_s + "&hotel_id="+hotel_id;
        Log.d("autourlaaa",jsonUrl);
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[]{jsonUrl});
    }

    /**
     * Adds a bold header row with two cells, No and Name. Data rows have four cells, so the edit
     * and delete icon columns have no heading. It is called right after removeAllViews, so the
     * header stays first.
     */
    private void init() {
        tbl_stores.setBackgroundColor(Color.WHITE);
        TableRow rowd = new TableRow(getContext());
        rowd.setPadding(0,10,0,10);
        rowd.setBackgroundResource(R.drawable.row_border);

        TextView Sno = new TextView(getContext());
        Sno.setText("No ");
        Sno.setTextColor(Color.parseColor("#000000"));
        Sno.setTypeface(Sno.getTypeface(), Typeface.BOLD);
        Sno.setGravity(Gravity.CENTER);
        rowd.addView(Sno);

        TextView Item = new TextView(getContext());
        Item.setText("Name ");
        Item.setGravity(Gravity.LEFT);
        Item.setTextColor(Color.parseColor("#000000"));
        Item.setTypeface(Item.getTypeface(), Typeface.BOLD);
        rowd.addView(Item);
        /* Add row to TableLayout. */
        tbl_stores.addView(rowd);
    }

    /**
     * Turns the suggestion reply into a sorted adapter for the current et_store_nm. menu_list
     * starts empty, takes each storeName in reply order, and is then sorted, so a reply of Tea,
     * Bar, Cafe shows as Bar, Cafe, Tea. Unparsable text is ignored and leaves the previous
     * adapter in place.
     */
    private void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] arr_store_name = new String[jsonMainNode.length()];
            List store_list_tmp = new ArrayList();
            final List menu_list = new ArrayList<>(new LinkedHashSet<>(store_list_tmp));

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode1 = jsonMainNode.getJSONObject(i);
                arr_store_name[i] = jsonChildNode1.optString("storeName");
                menu_list.add(arr_store_name[i]);

            }

            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item, menu_list){
                // Forces black text on each suggestion row. The annotation marks this override as
                // meant for Lollipop and later.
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
            // Suggestions appear after a single typed character.
            et_store_nm.setThreshold(1);
            et_store_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_store_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The clicked position refers to the adapter's filtered entries, so the item
                    // is looked up again in the full list before its text is copied into the
                    // field. That setText also fires the watcher, which sends another suggestion
                    // request.
                    i = menu_list.indexOf(adapterView.getItemAtPosition(i));
                    String store_nm_sel = menu_list.get(i).toString().trim();
                    et_store_nm.setText(store_nm_sel);
                }
            });
        } catch (JSONException e) { }
    }

    /**
     * Handles the save or modify reply in jsonResultsv. A response of "X" keeps the dialog open
     * with the already-added message. Any other value closes the dialog chosen by
     * flag_save_modify, shows a success message and swaps in a fresh frg_store. An empty result
     * array does nothing, and an unparsable reply shows the retry message.
     */
    private void ListDrwaer_for_save_store() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String response_flag ="";
            for(int k=0; k<jsonMainNode.length(); k++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(k);
                response_flag = jsonChildNode.optString("response");
                if(response_flag.equals("X")) {
                    Toast txttst = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    txttst.setGravity(Gravity.CENTER,0,0);
                    txttst.setText("This store is Already Added");
                    txttst.show();
                } else {
                    if(flag_save_modify.equals("save")) {
                        // m_grp_dailog exists here because the flag becomes "save" only through
                        // the new-store button, which opens alert_store.
                        m_grp_dailog.dismiss();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    } else {
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }
                    Toast txttst = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    txttst.setGravity(Gravity.CENTER, 0, 0);
                    if (flag_save_modify.equals("save")) {
                        txttst.setText("store Saved Successfully");
                    } else {
                        txttst.setText("store Modified Successfully");
                    }
                    txttst.show();
                    // Replacing the fragment with a new instance discards this one's fields and
                    // reloads the stores through the new onCreateView. Plain commit is used here,
                    // while the delete path uses commitAllowingStateLoss.
                    FragmentTransaction trans12 = getActivity().getSupportFragmentManager().beginTransaction();
                    trans12.replace(R.id.content_frame, new frg_store());
                    trans12.commit();
                }
            }
        } catch (JSONException e) {
            Toast txttst = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            txttst.setGravity(Gravity.CENTER, 0, 0);
            txttst.setText("Unable to save store, please try again");
            txttst.show();
        }
    }

    /**
     * Copies the store name and the created/modified names and dates from jsonResult10 into the
     * modify dialog. If several objects come back, the last one wins. Setting the name fires the
     * text watcher, which sends a suggestion request. An unparsable reply leaves the fields as
     * they were.
     */
    private void ListDrwaer_for_store_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            int countfr_chk = jsonMainNode.length();
            if(countfr_chk != 0) {

                for(int k=0; k<jsonMainNode.length(); k++) {
                    JSONObject jsonChildNode1 = jsonMainNode.getJSONObject(k);

                    rc_PayName=jsonChildNode1.optString("StoreName");

                    created_name=jsonChildNode1.optString("name");
                    CreatedDate =jsonChildNode1.optString("CreatedDate");

                    modif_name=jsonChildNode1.optString("modif_name");
                    ModifiedDate =jsonChildNode1.optString("ModifiedDate");

                    et_store_nm.setText(rc_PayName);

                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                }
            }
        } catch (JSONException e) { }
    }

    //deleted store list
    private void ListDrwaer_for_deteted_outlet_list() {
        // Rebuilds the deleted-store table from jsonResult8, with init2 adding the header. Unlike
        // the active list, every row gets row2, and the only action per row is reactivation.
        tbl_store_deleted.removeAllViews();
        init2();
        tbl_store_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            int countfr_chk = jsonMainNode == null ? 0 : jsonMainNode.length();

            if(countfr_chk == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_store_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_store_deleted.setVisibility(View.VISIBLE);
                int srno = 0;
                for(int k=0; k<jsonMainNode.length(); k++) {
                    JSONObject jsonChildNode1 = jsonMainNode.getJSONObject(k);
                    det_Pay_id = jsonChildNode1.optString("StorId");
                    det_str_PayName = jsonChildNode1.optString("StoreName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0,15,0,15);

                    row.setBackgroundResource(R.drawable.row2);
                    row.setId(k);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if(row.getId() % 2 == 0){
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    srno++;
                    TextView tvr = new TextView(getContext());
                    tvr.setText(""+srno);
                    tvr.setTextColor(Color.BLACK);
                    tvr.setGravity(Gravity.CENTER);
                    row.addView(tvr);

                    // holds the store id for the click handler, not shown in the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_Pay_id);

                    TextView tv = new TextView(getContext());
                    tv.setText(det_str_PayName);
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.LEFT);
                    row.addView(tv);

                    // Each activate icon's handler reads the id from its own row's hidden view,
                    // because det_Pay_id holds only the last row's value once the loop ends.
                    ImageView vw = new ImageView(getContext());
                    vw.setImageResource(R.drawable.active);
                    vw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_store_id = stoerid.getText().toString().trim();
                            alert_active(pass_store_id);
                        }
                    });
                    row.addView(vw);

                    /* Add row to TableLayout. */
                    tbl_store_deleted.addView(row);
                }
            }
            // Runs for both empty and filled results. The heading appears and the view scrolls to
            // the deleted section whenever the reply is valid JSON.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            // An empty or non-JSON reply skips the heading and the scroll.
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_store_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors alert_delete. Cancel in the positive slot dismisses; Yes in the negative slot sets
     * str_action to "active" and sends the request to the same endpoint.
     */
    private void alert_active(final String pass_store_id) {
        final android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getContext());
        dialogBuilder.setMessage("Are Sure to Active this TABLE ?");

        dialogBuilder.setPositiveButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        dialogBuilder.setNegativeButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        str_action ="active";
                        accessWebService_for_delete_table(pass_store_id,str_action);
                        dialog.dismiss();
                    }
                });

        android.app.AlertDialog b = dialogBuilder.create();
        b.show();
    }

    private void accessWebService_for_delete_table(String tableid,String action) {
        // One endpoint serves both actions, chosen by the action parameter ("delete" or "active").
        // str_action must already hold the same value, because JsonReadTask_for_delete reads that
        // field, not this argument, to pick its message.
        String jsonUrl = "http://"+splash.ip_address+"/delete_or_active_store.php?store_id="+tableid+"&action="+action;
        Log.d("delurl",jsonUrl);
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[]{jsonUrl});
    }

    private void focusOnView(){
        // Posting to a Handler defers the scroll until after the current main-thread work. It
        // therefore reads lay_del's top position only after the table rebuild has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Header for the deleted table, with cells No and store Name. Data rows have a third column
     * for the activate icon, which has no heading.
     */
    private void init2() {
        tbl_store_deleted.setBackgroundColor(Color.WHITE);
        TableRow rowd = new TableRow(getContext());
        rowd.setPadding(0,10,0,10);
        rowd.setBackgroundResource(R.drawable.row_border);

        TextView Sno = new TextView(getContext());
        Sno.setText("No ");
        Sno.setTextColor(Color.parseColor("#000000"));
        Sno.setTypeface(Sno.getTypeface(), Typeface.BOLD);
        Sno.setGravity(Gravity.CENTER);
        rowd.addView(Sno);

        TextView Item = new TextView(getContext());
        Item.setText("store Name ");
        Item.setGravity(Gravity.LEFT);
        Item.setTextColor(Color.parseColor("#000000"));
        Item.setTypeface(Item.getTypeface(), Typeface.BOLD);
        rowd.addView(Item);
        /* Add row to TableLayout. */
        tbl_store_deleted.addView(rowd);
    }

    /**
     * Fetches the deleted list off the main thread. doInBackground stores the reply in jsonResult8
     * and returns null. onPostExecute, which AsyncTask runs on the UI thread after doInBackground,
     * reads the field.
     */
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_deteted_outlet_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Lines are appended without separators, so line breaks are dropped. JSON parsing
                // does not need them.
                jsonResult8 = (inputStreamToString(response.getEntity().getContent()).toString());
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
        /**
         * Reads the body with the default charset. A read error partway through returns whatever
         * was read so far.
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
    }

    /**
     * Unlike the other tasks, this one returns a value. It is the reply body on success, and null
     * on a network error, a non-JSON reply or "success":0.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached while the request ran. Without an activity there
            // is no context for the toast or the fragment manager.
            if (getActivity() == null) {
                return;
            }
            Toast txttst = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            txttst.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                txttst.setText("Request failed, please try again");
                txttst.show();
                return;
            }
            // str_action was set by the confirm button that started this request. A second
            // confirmation before this reply arrives would change it.
            if (str_action.equals("delete")) {
                txttst.setText("store Deleted Successfully");
            } else {
                txttst.setText("store Activated Successfully");
            }
            txttst.show();
            FragmentTransaction trans12 = getActivity().getSupportFragmentManager().beginTransaction();
            trans12.replace(R.id.content_frame, new frg_store());
            // commitAllowingStateLoss lets the swap go ahead even after the activity has saved its
            // state. The cost is that this transaction is not kept in that saved state.
            trans12.commitAllowingStateLoss();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // optInt defaults to 1. So {"success":0} yields null and the retry toast, while
                // {"success":1} or an object without a success key counts as done.
                jsonResult9 = (inputStreamToString(response.getEntity().getContent()).toString());
                // a reply that is no JSON, or says that nothing changed ("success":0), is a failed request too
                return new JSONObject(jsonResult9).optInt("success", 1) == 0 ? null : jsonResult9;
            } catch (JSONException e) {
                e.printStackTrace();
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
    }

    /**
     * Same fetch pattern, writing jsonResult10. The reply is applied to whichever dialog
     * et_store_nm and the txt_ fields point at when it arrives.
     */
    private class JsonReadTask_for_store_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_store_details();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult10 = (inputStreamToString(response.getEntity().getContent()).toString());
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

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) { }
            return answer;
        }
    }

    /**
     * Writes jsonResultsv. A network failure leaves it as "", so ListDrwaer_for_save_store shows
     * its retry message.
     */
    private class JsonReadTask_for_save_store extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_save_store();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv = (inputStreamToString(response.getEntity().getContent()).toString());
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
            } catch (IOException e) { }
            return answer;
        }
    }

    /**
     * One task runs per text change, and each writes jsonResultmed. A later reply can overwrite an
     * earlier one before that earlier reply is read.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed = (inputStreamToString(response.getEntity().getContent()).toString());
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
            } catch (IOException e) { }
            return answer;
        }
    }

    //getting store list
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // A failed request leaves jsonResult5 as "", which ListDrwaer_for_outlet_list
                // shows as no stores found.
                jsonResult5 = (inputStreamToString(response.getEntity().getContent()).toString());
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
        /**
         * Each task keeps its own copy of this reader, with the same behaviour: lines are joined
         * without breaks, and a read error returns the partial text.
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
    }

}
