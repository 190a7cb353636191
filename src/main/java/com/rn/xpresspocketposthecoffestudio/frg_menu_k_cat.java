/*
 * Shows a hotel's menu kitchen categories in two tables, one for active and one for deleted
 * categories, and lets the user add, modify, delete and reactivate them through HTTP calls to PHP
 * endpoints on the host held in splash.ip_address. Each action builds a URL, sends it as a POST
 * from an AsyncTask and stores the raw reply in its own jsonResult field on the background thread.
 * A matching ListDrwaer method then parses that reply on the main thread and updates the views.
 * Fields such as flag_save_modify, str_action and the dialog input views carry state from a click
 * to the later reply handler. A successful save, delete or reactivation replaces this fragment
 * with a new instance, whose onCreateView reloads the active list.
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
 * Fragment whose fields serve as the shared state between click handlers, the network tasks and
 * the reply handlers; a value set in a click is read again when the matching reply arrives.
 */
public class frg_menu_k_cat extends Fragment {
    Button btn_new_menu_k_cat,btn_view_deleted;
    TableLayout tbl_menu_k_cat,tbl_menu_k_cat_deleted;
    TextView txt_notfound,txt_notfound_deleted,txt_del,txt_md_name,txt_md_date,txt_cr_name,txt_cr_date;
    AutoCompleteTextView et_menu_k_cat_nm;
    /**
     * rc_display_in keeps the display_in of the last row parsed by ListDrwaer_for_outlet_list and
     * prefills the add dialog's display index; it stays "1" until a list with at least one row has
     * been read.
     */
    String DisplayIndex_fr_details="",rc_display_in="1",display_index="";
    EditText et_display_indx;
    String MenuCategoryName_fr_details="",get_menu_k_cat_nm="",rc_MenuCategoryName="";
     /**
      * m_grp_dailog is the add dialog and m_modi_grp_dailog the modify dialog;
      * ListDrwaer_for_save_menu picks which one to dismiss from flag_save_modify.
      */
     AlertDialog m_grp_dailog,m_modi_grp_dailog;
    /**
     * flag_save_modify is set to "save" by the new-category button and to "modify" by a row's
     * modify icon; accessWebService_kitchen_cat and ListDrwaer_for_save_menu read it later to
     * choose the endpoint, the dialog to close and the success message.
     */
    String str_MenuCategoryID="",MenuCategoryID="",MenuCategoryName="",flag_save_modify="";
    String ModifiedDate="",modif_name=""; String CreatedDate="",created_name="";
    LinearLayout lay_del;
    ScrollView main_scroll;
    String rc_MenuMenuCategoryName="";

    private HTTPURLConnection service; private JSONObject json;
    /**
     * jsonResult10 receives the details reply that fills the modify dialog.
     */
    String jsonResult10="",det_str_outlet_Name="",det_Outletid="";

    /**
     * jsonResult8 holds the deleted-list reply; str_action holds "delete" or "active" and is read
     * again in JsonReadTask_for_delete.onPostExecute to pick its toast.
     */
    String jsonResult8="",str_action="",MenuMenuCategoryName="",MenuMenuCategoryID="";
    /**
     * jsonResultsv, jsonResultmed and jsonResult9 receive the save, autocomplete and
     * delete/activate replies; menu_k_cat_name holds the name to send and is replaced with its
     * URL-encoded form just before the save URL is built.
     */
    String menu_k_cat_name="",jsonResultsv="",jsonResultmed="",jsonResult9="",display_in="";

    String settl_Name="",settl_id="";
    String jsonResult7="",display_indx="",print_Name="",princ_id="";
    String jsonResult6="",isplay_indx="",Statusid="",BalanceAmount="",Typeid="";
    String jsonResult4="",type_id="",Name="",outlet_name="",pass_type_id="";

    /**
     * jsonResult5 receives the active-list reply read by ListDrwaer_for_outlet_list.
     */
    String jsonResult5="",Outletid="",str_outlet_Name="";

    /**
     * One progress dialog per request kind: each task creates its own in onPreExecute and
     * dismisses it in onPostExecute. The autocomplete task uses none.
     */
    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;
    List<StringWithTag> list=new ArrayList<StringWithTag>();
    List<StringWithTag> print_list=new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list=new ArrayList<StringWithTag>();
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    int success=0;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.frg_menu_k_cat, container, false);
        main_scroll = (ScrollView) v.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) v.findViewById(R.id.lay_del);
        btn_new_menu_k_cat=(Button) v.findViewById(R.id.btn_new_menu_k_cat);
        txt_notfound=(TextView) v.findViewById(R.id.txt_notfound);
        txt_notfound_deleted=(TextView) v.findViewById(R.id.txt_notfound_deleted);
        txt_del=(TextView) v.findViewById(R.id.txt_del);
        tbl_menu_k_cat=(TableLayout) v.findViewById(R.id.tbl_menu_k_cat);
        tbl_menu_k_cat_deleted=(TableLayout) v.findViewById(R.id.tbl_menu_k_cat_deleted);
        btn_view_deleted=(Button) v.findViewById(R.id.btn_view_deleted);
        // ListDrwaer_for_outlet_list clears the table again before drawing, so this only affects
        // what shows until the first reply arrives.
        tbl_menu_k_cat.removeAllViews();
        btn_new_menu_k_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens because the save path reads it both when building
                // the URL and when handling the reply.
                flag_save_modify="save";
                alert_menu_k_cat();
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_deleted_menu_k_cat_List();
            }
        });

        // Runs on every creation of the view, including the fresh instance swapped in after a
        // successful save or delete.
        accessWebService_for_menu_k_cat_List();
        return v;
    }
    /////////////////////////////////////WebService for deleted List
    public void accessWebService_for_deleted_menu_k_cat_List() {
        // hotel_id comes from the stored login preferences, defaulting to an empty string, and is
        // appended to the query string without encoding.
        String hotel_id =  splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_deleted_menu_k_cat.php?hotelid=" + hotel_id;
        new JsonReadTask_for_deleted_outlet_List().execute(url);
    }
    /**
     * Rebuilds the deleted table from jsonResult8: clears it, adds the header from init2, then
     * adds one row per element of the "result" array, each with a serial number, the name and a
     * reactivate icon.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_menu_k_cat_deleted.removeAllViews();
        init2();
        tbl_menu_k_cat_deleted.setStretchAllColumns(true);
        try {
                // When the request failed the task stored "", and new JSONObject("") throws
                // JSONException, so the catch below shows the not-found text instead of the table.
                JSONObject jsonResponse = new JSONObject(jsonResult8);
                JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
                // A missing "result" key and an empty array both count as no deleted categories.
                if (jsonMainNode == null || jsonMainNode.length()==0){
                    txt_notfound_deleted.setVisibility(View.VISIBLE);
                    tbl_menu_k_cat_deleted.setVisibility(View.GONE);
                }
                else {
                    txt_notfound_deleted.setVisibility(View.GONE);
                    tbl_menu_k_cat_deleted.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        // These fields are overwritten on every pass, so after the loop they hold
                        // the last row's values; each row keeps its own id in its txt_cat_id view
                        // instead.
                        str_MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                        rc_MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                        TableRow tbrow = new TableRow(getContext());
                        tbrow.setPadding(0, 15, 0, 15);
                        tbrow.setBackgroundResource(R.drawable.row2);
                        // The row id equals the loop index and drives the even/odd background
                        // test; in this table both branches use row2, so every row gets the same
                        // background.
                        tbrow.setId(i);
                        tbrow.setGravity(Gravity.CENTER_VERTICAL);
                        if (tbrow.getId() % 2 == 0) {
                            tbrow.setBackgroundResource(R.drawable.row2);
                        }
                        TextView tv0 = new TextView(getContext());
                        // The serial number is 1-based, and i + 1 is added before the string join:
                        // for i = 2 the cell shows "3".
                        tv0.setText(i + 1 + "");
                        tv0.setTextColor(Color.parseColor("#000000"));
                        tv0.setGravity(Gravity.CENTER);
                        tbrow.addView(tv0);

                        // holds the category id for the click handler; not added to the row
                        final TextView txt_cat_id = new TextView(getContext());
                        txt_cat_id.setText(str_MenuCategoryID);
                        ////// category name
                        TextView txt_cat_name = new TextView(getContext());
                        txt_cat_name.setText((rc_MenuCategoryName));
                        txt_cat_name.setTextColor(Color.parseColor("#000000"));
                        txt_cat_name.setGravity(Gravity.LEFT);
                        tbrow.addView(txt_cat_name);

                        ////// active in table
                        ImageView img_active = new ImageView(getContext());
                        img_active.setImageResource(R.drawable.active);
                        // The listener reads the id from this row's txt_cat_id rather than from
                        // the shared field, so each icon reactivates its own category.
                        img_active.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String paas_cat_id = txt_cat_id.getText().toString().trim();
                                alert_active(paas_cat_id);
                            }
                        });
                        tbrow.addView(img_active);
                        tbl_menu_k_cat_deleted.addView(tbrow);

                    }

                }
                // Scrolls down to the deleted section after it is filled, whether or not rows were
                // found; the JSON error path skips the scroll.
                focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_menu_k_cat_deleted.setVisibility(View.GONE);
        }
    }
    /**
     * Confirms reactivation. The "Yes" choice sits in the negative-button slot and is the only one
     * that sets str_action and sends the request, while "Cancel" in the positive slot only closes
     * the dialog.
     */
    public void alert_active(final String pass_cat_id){
        android.app.AlertDialog.Builder confirm_builder = new android.app.AlertDialog.Builder(
                getContext());
        confirm_builder.setMessage("Are Sure to Active this CATEGORY ?");
        confirm_builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,final int id) {

                        dialog.dismiss();
                    }
                });
        confirm_builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog,
                                        int id) {
                        // str_action is set before the request starts because the delete task
                        // reads it in onPostExecute to choose its message.
                        str_action = "active";
                        accessWebService_for_delete_menu_k_cat(pass_cat_id,str_action);
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog confirm_dialog = confirm_builder.create();
        confirm_dialog.show();
    }

    /**
     * Posts the scroll to the main thread's message queue instead of running it inline, so it runs
     * after the row-building call has returned and reads lay_del.getTop() at that later point.
     */
    private void focusOnView() {

        (new Handler()).post(new Runnable() {

            @Override

            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());

            }

        });
    }
    /**
     * Adds the bold header row with only "No" and "Name" cells; the data rows have a third cell
     * for the reactivate icon, which has no heading.
     */
    public void init2() {
        tbl_menu_k_cat_deleted.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(getContext());
        tv0.setText("No ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv11 = new TextView(getContext());
        tv11.setText("Name ");
        tv11.setGravity(Gravity.LEFT);
        tv11.setTextColor(Color.parseColor("#000000"));
        tv11.setTypeface(tv11.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv11);

        tbl_menu_k_cat_deleted.addView(tbrow0);
    }

    //////////////////////////////////////////// WebService for main List
    public void accessWebService_for_menu_k_cat_List() {
        String hotel_id =  splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_menu_k_cat.php?hotelid=" + hotel_id;
        Log.d("getlist",url);
        new JsonReadTask_for_outlet_List().execute(url);
    }
    /**
     * Rebuilds the active table from jsonResult5 the same way as the deleted table, but each row
     * carries a modify icon and a delete icon after the name.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_menu_k_cat.removeAllViews();
        init();
        tbl_menu_k_cat.setStretchAllColumns(true);
        try {
                JSONObject jsonResponse = new JSONObject(jsonResult5);
                JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
                // A missing or empty "result" array shows the not-found text and hides the table.
                if (jsonMainNode == null || jsonMainNode.length()==0){
                    txt_notfound.setVisibility(View.VISIBLE);
                    tbl_menu_k_cat.setVisibility(View.GONE);
                }
                else {
                    txt_notfound.setVisibility(View.GONE);
                    tbl_menu_k_cat.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                        MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                        // rc_display_in is overwritten for each row, so the add dialog later
                        // starts from the display index of the last row in server order; a row
                        // with no display_in key gives "" through optString.
                        rc_display_in = jsonChildNode.optString("display_in");
                        TableRow tbrow = new TableRow(getContext());
                        tbrow.setPadding(0, 15, 0, 15);
                        tbrow.setBackgroundResource(R.drawable.row_border);
                        tbrow.setId(i);
                        tbrow.setGravity(Gravity.CENTER_VERTICAL);
                        // Rows start with row_border and even indexes switch to row2, so row 0 is
                        // row2, row 1 is row_border and row 2 is row2 again.
                        if (tbrow.getId() % 2 == 0) {
                            tbrow.setBackgroundResource(R.drawable.row2);
                        }
                        TextView tv0 = new TextView(getContext());
                        tv0.setText(i + 1 + "");
                        tv0.setTextColor(Color.parseColor("#000000"));
                        tv0.setGravity(Gravity.CENTER);
                        tbrow.addView(tv0);

                        // holds the category id for the click handlers; not added to the row
                        final TextView txt_cat_id = new TextView(getContext());
                        txt_cat_id.setText(MenuCategoryID);
                  ////// category name
                        TextView txt_cat_name = new TextView(getContext());
                        txt_cat_name.setText((MenuCategoryName));
                        txt_cat_name.setTextColor(Color.parseColor("#000000"));
                        txt_cat_name.setGravity(Gravity.LEFT);
                        tbrow.addView(txt_cat_name);

                        ////// modify in table
                        ImageView img_modify = new ImageView(getContext());
                        img_modify.setImageResource(R.drawable.modify);
                        img_modify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Marks the next save as a modify before the dialog opens, so the
                                // later save goes to modify_menu_k_cat.php with this row's id.
                                flag_save_modify = "modify";
                                String str_cat_id = txt_cat_id.getText().toString().trim();
                                alert_modify_menu_k_cat(str_cat_id);
                            }
                        });
                        tbrow.addView(img_modify);

                        ///////// delete in table
                        ImageView img_delete = new ImageView(getContext());
                        img_delete.setImageResource(R.drawable.delete);
                        img_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String paas_cat_id = txt_cat_id.getText().toString().trim();
                                alert_delete(paas_cat_id);
                            }
                        });
                        tbrow.addView(img_delete);
                        tbl_menu_k_cat.addView(tbrow);

                    }

                }
        } catch (JSONException e) {
            // Reached when the reply is not valid JSON, including the "" stored after a network
            // failure.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_menu_k_cat.setVisibility(View.GONE);
        }
    }
    /**
     * Confirms deletion with the same button layout as alert_active; "Yes" sets str_action to
     * "delete" and sends the request for the tapped row's id.
     */
    public void alert_delete(final String paas_cat_id){
        android.app.AlertDialog.Builder confirm_builder = new android.app.AlertDialog.Builder(
                getContext());
        confirm_builder.setMessage("Are Sure to delete this CATEGORY ?");
        confirm_builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog,final int id) {

                        dialog.dismiss();
                    }
                });
        confirm_builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog,
                                        int id) {
                        str_action = "delete";
                        accessWebService_for_delete_menu_k_cat(paas_cat_id,str_action);
                        dialog.dismiss();
                    }
                });
        android.app.AlertDialog confirm_dialog = confirm_builder.create();
        confirm_dialog.show();
    }
///////////////////////////// web service for delete and active
public void accessWebService_for_delete_menu_k_cat(final String pass_cat_id,String action) {
    String url = "http://" + splash.ip_address + "/delete_or_active_menu_k_cat.php?cat_id="+pass_cat_id+"&action="+action;
    new JsonReadTask_for_delete().execute(url);
}
//////////////////////////////////////// for modify
    public void alert_modify_menu_k_cat(final String str_cat_id){
        final LayoutInflater layoutInflater = getLayoutInflater();
        final View newgrpView = layoutInflater.inflate(R.layout.menu_k_cat_modi, null);
        Button btn_newgrp_reg_cls = (Button) newgrpView
                .findViewById(R.id.btn_reg_cls);
        Button btn_grp_save = (Button) newgrpView
                .findViewById(R.id.btn_m_grp_save);
        // et_menu_k_cat_nm and et_display_indx are fields shared with the add dialog, so they
        // refer to whichever dialog was opened last; the details, autocomplete and save handlers
        // all work on that one.
        et_menu_k_cat_nm= (AutoCompleteTextView)newgrpView
                .findViewById(R.id.et_menu_k_cat_nm);

        et_display_indx= (EditText) newgrpView.findViewById(R.id.et_display_indx);
        txt_cr_name = (TextView) newgrpView.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) newgrpView.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) newgrpView.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) newgrpView.findViewById(R.id.txt_md_date);
        // Every text change sends an autocomplete request with the trimmed, URI-encoded text; this
        // includes the setText done when the details arrive.
        et_menu_k_cat_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key_word=Uri.encode(et_menu_k_cat_nm.getText().toString().trim());
                accessWebService_for_menu_k_cat_Auto(key_word);

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Forces the soft keyboard open for typing; the close button and a successful save toggle
        // it again with HIDE_IMPLICIT_ONLY.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final AlertDialog.Builder newgrpWindow_Builder = new AlertDialog.Builder(getContext());
        newgrpWindow_Builder.setView(newgrpView);
        // Together with setCanceledOnTouchOutside(false) below, this makes the close button and a
        // successful save the only ways to close the dialog.
        newgrpWindow_Builder.setCancelable(false);
        m_modi_grp_dailog = newgrpWindow_Builder.create();
        // Called after the dialog's views have been looked up and assigned to the fields, so the
        // details handler writes into this dialog.
        get_menu_k_cat_details(str_cat_id);
        btn_newgrp_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_modi_grp_dailog.dismiss();
            }
        });
        btn_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name is reported first, then an empty display index; only when both are
                // filled are they stored and sent. Because of trim, whitespace-only input counts
                // as empty.
                if (et_menu_k_cat_nm.getText().toString().trim().equals("")) {
                    Toast too = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    too.setGravity(Gravity.CENTER, 0, 0);
                    too.setText("Please Enter Menu Kitchen Category");
                    too.show();
                }else {
                    if (et_display_indx.getText().toString().trim().equals("")){
                        Toast too = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                        too.setGravity(Gravity.CENTER, 0, 0);
                        too.setText("Please Enter Display Index");
                        too.show();
                    }
                    else {
                        menu_k_cat_name = et_menu_k_cat_nm.getText().toString().trim();
                        display_index = et_display_indx.getText().toString().trim();
                        // The real category id is passed so that the modify endpoint updates that
                        // row.
                        accessWebService_kitchen_cat(str_cat_id);
                    }

                }
            }
        });
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }
////////WebService for getting details
    public void get_menu_k_cat_details(String cat_id) {
        String url = "http://" + splash.ip_address + "/get_menu_k_cat_details.php?cat_id=" + cat_id;
        new JsonReadTask_for_outlet_details().execute(url);
    }
    /**
     * Copies the details reply into the modify dialog's name, display index and created/modified
     * labels. If several elements come back, each one overwrites the views and the last one
     * remains. A JSON error leaves the fields as they were.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length()==0){

            }
            else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    MenuCategoryName_fr_details = jsonChildNode.optString("MenuCategoryName");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    DisplayIndex_fr_details=jsonChildNode.optString("DisplayIndex");
                    et_menu_k_cat_nm.setText(MenuCategoryName_fr_details);
                    et_display_indx.setText(DisplayIndex_fr_details);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                }
            }
        }
        catch (JSONException e) {
        }

    }

    /////////////////////header row for main table////
    public void init() {
        tbl_menu_k_cat.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView tv0 = new TextView(getContext());
        tv0.setText("No ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);
        TextView tv11 = new TextView(getContext());
        tv11.setText("Name ");
        tv11.setGravity(Gravity.LEFT);
        tv11.setTextColor(Color.parseColor("#000000"));
        tv11.setTypeface(tv11.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv11);
        tbl_menu_k_cat.addView(tbrow0);

    }
    /////////////////////////////////////// for add
    public void alert_menu_k_cat() {
        final LayoutInflater layoutInflater = getLayoutInflater();
        final View newgrpView = layoutInflater.inflate(R.layout.menu_k_cat_pop, null);
        Button btn_newgrp_reg_cls = (Button) newgrpView
                .findViewById(R.id.btn_reg_cls);
        Button btn_grp_save = (Button) newgrpView
                .findViewById(R.id.btn_m_grp_save);
        et_menu_k_cat_nm= (AutoCompleteTextView)newgrpView
                .findViewById(R.id.et_menu_k_cat_nm);
        et_display_indx= (EditText) newgrpView.findViewById(R.id.et_display_indx);
        // If the last loaded row had display_in 5, the field shows "5"; before any list with rows
        // has loaded it shows "1".
        et_display_indx.setText(rc_display_in);
        et_menu_k_cat_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key_word=Uri.encode(et_menu_k_cat_nm.getText().toString().trim());
                accessWebService_for_menu_k_cat_Auto(key_word);

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final AlertDialog.Builder newgrpWindow_Builder = new AlertDialog.Builder(getContext());
        newgrpWindow_Builder.setView(newgrpView);
        newgrpWindow_Builder.setCancelable(false);
        m_grp_dailog = newgrpWindow_Builder.create();
        btn_newgrp_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();
            }
        });
        btn_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks and order as in the modify dialog: name first, then display index,
                // both trimmed.
                if (et_menu_k_cat_nm.getText().toString().trim().equals("")) {
                    Toast too = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    too.setGravity(Gravity.CENTER, 0, 0);
                    too.setText("Please Enter Kitchen Subcategory Name");
                    too.show();
                }else {
                    if (et_display_indx.getText().toString().trim().equals("")){
                        Toast too = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                        too.setGravity(Gravity.CENTER, 0, 0);
                        too.setText("Please Enter Display Index");
                        too.show();
                    }
                    else {
                        menu_k_cat_name = et_menu_k_cat_nm.getText().toString().trim();
                        display_index = et_display_indx.getText().toString().trim();
                        // Sends "0" as cat_id for a new category; flag_save_modify, set to "save"
                        // by the button, routes the request to save_menu_k_cat.php.
                        accessWebService_kitchen_cat("0");
                    }
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }


    /**
     * Builds the save or modify URL from the fields filled by the dialog's save button and from
     * the stored hotel and login ids, then starts JsonReadTask_for_save_menu. Any flag value other
     * than "save" takes the modify endpoint.
     */
    public void accessWebService_kitchen_cat(String cat_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        String url = "";
        if(flag_save_modify.equals("save")) {
            try {
                // The name is URL-encoded as UTF-8 so that spaces and symbols fit in the query
                // string, e.g. "Hot Drinks" becomes "Hot+Drinks"; display_index and the ids are
                // appended as they are.
                menu_k_cat_name= URLEncoder.encode(menu_k_cat_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "http://" + splash.ip_address + "/save_menu_k_cat.php?menu_k_cat_name="+menu_k_cat_name + "&hotel_id="+hotel_id + "&user_id="+ user_id + "&cat_id="+cat_id + "&display_index="+display_index;
        }
        else {
            try {
                menu_k_cat_name= URLEncoder.encode(menu_k_cat_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "http://" + splash.ip_address + "/modify_menu_k_cat.php?menu_k_cat_name="+menu_k_cat_name + "&hotel_id="+hotel_id + "&user_id="+ user_id + "&cat_id="+cat_id + "&display_index="+display_index;
        }
          new JsonReadTask_for_save_menu().execute(url);
    }
    /**
     * Handles the save or modify reply in jsonResultsv. A "response" of "X" shows the duplicate
     * message and leaves the dialog open. Any other value closes the matching dialog, hides the
     * keyboard, shows a success toast and swaps in a new instance of this fragment.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            // A failed request leaves jsonResultsv as "", so this constructor throws and the catch
            // shows the not-saved message.
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
               JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
               String response = jsonChildNode.optString("response");
               if (response.equals("X")){
                   Toast sto = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                   sto.setGravity(Gravity.CENTER, 0, 0);
                   sto.setText("This Category is Already Added");
                   sto.show();
               }
               else {
                   if (flag_save_modify.equals("save")) {
                       m_grp_dailog.dismiss();
                       InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                       imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                   } else {
                       m_modi_grp_dailog.dismiss();
                       InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                       imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                   }
                   Toast sto = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                   sto.setGravity(Gravity.CENTER, 0, 0);
                   if (flag_save_modify.equals("save")) {
                       sto.setText("Category Saved Successfully");
                   } else {
                       sto.setText("Category Modified Successfully");
                   }
                   sto.show();
                   FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                   FragmentTransaction fts = fragmentManager.beginTransaction();
                   // Replacing the fragment with a new instance reruns onCreateView, so the table
                   // is rebuilt from the server rather than updated locally.
                   fts.replace(R.id.content_frame, new frg_menu_k_cat());
                   fts.commit();
               }
            }
        } catch (JSONException e) {
            Toast sto = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            sto.setGravity(Gravity.CENTER, 0, 0);
            sto.setText("Category Not Saved, Please Try Again");
            sto.show();
        }
    }
    ///////////////////////////////////// WebService for autoComplete List
    public void accessWebService_for_menu_k_cat_Auto(String key_word) {
        String hotel_id =  splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/menu_k_cat_auto.php?menu_k_cat_name=" + key_word+"&hotel_id="+hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(url);

    }

    /**
     * Turns the autocomplete reply into a sorted suggestion list for the name field: each
     * element's "cat_name" is collected, the list is sorted, and an ArrayAdapter with black text
     * is attached with a one-character threshold.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String cat_names[]=new String[jsonMainNode.length()];
            ArrayList<String> arrLst=new ArrayList<String>();
            // set is built from the empty arrLst, so mylist starts empty and is filled only by the
            // loop below.
            Set<String> set=new LinkedHashSet<String>(arrLst);
            final List<String> mylist = new ArrayList<String>(set);

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                cat_names[i] = jsonChildNode.optString("cat_name");
                mylist.add(cat_names[i]);

            }
            // Collections.sort uses String natural order, which is case-sensitive: "Tea" sorts
            // before "coffee" because uppercase letters come first.
            Collections.sort(mylist);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item, mylist){
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override

                public View getView(final int position,final View convertView,final ViewGroup parent) {
                    final View view = super.getView(position, convertView, parent);
                    TextView textView = (TextView) view.findViewById(android.R.id.text1);
                    textView.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_menu_k_cat_nm.setThreshold(1);//will start working from first character
            et_menu_k_cat_nm.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
            adapter.notifyDataSetChanged();
            ////////////////////// if items in autoComplete is selected
            et_menu_k_cat_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1,
                                        int position, long id) {
                    // The clicked item is looked up in mylist by value, and the name field is set
                    // to that trimmed suggestion; when names repeat, indexOf returns the first
                    // match.
                    position = mylist.indexOf(parent.getItemAtPosition(position));
                    String selected_name = mylist.get(position).toString().trim();
                    et_menu_k_cat_nm.setText(selected_name);
                }
            });
        } catch (JSONException e) {
        }
    }


    /**
     * Autocomplete request task. It shows no progress dialog, so typing is not interrupted.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // The URL, query string included, is sent as an HTTP POST with no body, and the whole
            // reply is read in doInBackground, off the main thread.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // On a network failure the field is set to "", so the handler's JSON parse fails
                // and falls into its catch.
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * Reads the stream line by line and joins the lines with no separator, so line breaks in
         * the reply are dropped; a read error partway through returns what was read up to that
         * point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, where the handler is allowed to change views.
            ListDrwaer_for_med_nameAuto();
        }
    }
    //////////////////////////////////////// webservice for save category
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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }
//////////////////////////////////////////// webservice for details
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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }
        @Override
        protected void onPostExecute(String result) {
           ListDrwaer_for_outlet_details();
           pDialog8.dismiss();
        }
    }
//////////////////// webservice for delete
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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
                return jsonResult9;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog4.dismiss();
            // If the fragment is no longer attached to an activity, the result is dropped, because
            // the toast context and getSupportFragmentManager both need one.
            if (getActivity() == null) {
                return;
            }
            Toast sto = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            sto.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                sto.setText("Request failed, please try again");
                sto.show();
                return;
            }
            // str_action still holds the value set by the confirmation dialog; any value other
            // than "delete" is reported as an activation.
            if (str_action.equals("delete")) {
                sto.setText("CATEGORY Deleted Successfully");
            } else {
                sto.setText("CATEGORY Activated Successfully");
            }
            sto.show();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fts = fragmentManager.beginTransaction();
            fts.replace(R.id.content_frame, new frg_menu_k_cat());
            // commitAllowingStateLoss lets the replacement run even if the activity has already
            // saved its state; the change is then not part of that saved state.
            fts.commitAllowingStateLoss();
        }
    }
    //////////////////// webservice for main List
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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }
        @Override
        protected void onPostExecute(String result) {
           // Draws the table before dismissing the progress dialog, so the dialog stays up while
           // the rows are built.
           ListDrwaer_for_outlet_list();
               pDialog6.dismiss();
        }
    }

    ///////////////////////// web service for deleted List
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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }
        @Override
        protected void onPostExecute(String result) {
                ListDrwaer_for_deteted_outlet_list();
           pDialog5.dismiss();
        }
    }

}
