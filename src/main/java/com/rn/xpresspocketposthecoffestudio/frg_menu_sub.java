/*
 * Manages menu sub-categories for the hotel id kept in login preferences. It lists active and
 * deleted entries in two tables and lets the user add, modify, delete or reactivate an entry
 * through dialogs. Each server call runs in an AsyncTask that posts a URL built from
 * splash.ip_address and stores the raw reply in a field; back on the UI thread, a matching
 * ListDrwaer_ method parses the reply's "result" array. Fields such as flag_save_modify,
 * str_action and the two edit widgets are shared between a dialog and the task it starts, so they
 * must be set before that task runs. After a successful change the fragment replaces itself with a
 * fresh instance, which reloads the active list.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
 * All screen state lives in plain instance fields; a new instance starts with every field reset,
 * and the reload after each successful change relies on that.
 */
public class frg_menu_sub extends Fragment {

    ScrollView main_scroll;
    LinearLayout lay_del;
    Button btn_new_menu_sub_cat;
    TextView txt_notfound,txt_del,txt_notfound_deleted;
    private JSONObject json;
    TableLayout tbl_menu_sub_cat,tbl_menu_sub_cat_deleted;
    Button btn_view_deleted;
    String DisplayIndex_fr_details = "";
    /**
     * Default display index for the add dialog. It starts at "1" and is overwritten by each row
     * while the active list is drawn, so it ends holding the "display_in" of the last listed row,
     * or stays "1" when the list is empty or unparseable.
     */
    String rc_display_in = "1";
    String display_index = "";
    String MenuSubCategoryName_fr_details="";
    String get_menu_sub_cat_nm = "";
    String rc_MenuSubCategoryName = "";
    String str_MenuSubCategoryID  = "";
    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    String MenuSubCategoryID = "";
    String MenuSubCategoryName = "";
    /**
     * Either "save" or "modify". It is set by the new button or by a row's modify icon, then read
     * by accessWebService_sub_cat to choose the endpoint and by ListDrwaer_for_save_menu to choose
     * which dialog to close and which message to show.
     */
    String flag_save_modify = "";
    TextView txt_cr_name,txt_cr_date,txt_md_name,txt_md_date;
    AutoCompleteTextView et_menu_sub_cat_nm;
    EditText et_display_indx;
    String ModifiedDate = "";
    String modif_name = "";
    String CreatedDate = "";
    String created_name = "";
    String rc_MenuMenuSubCategoryName = "";
    /**
     * Reply text fields: each background task writes its own field in doInBackground and its
     * matching ListDrwaer_ method reads it in onPostExecute; an empty string marks a failed
     * request.
     */
    String jsonResult10 = "";
    String det_str_outlet_Name = "";
    String det_Outletid = "";
    String jsonResult8 = "";
    /**
     * Either "delete" or "active". It is set just before the request and read again when the
     * delete task finishes to pick the toast text, so it must not change while that request is
     * running.
     */
    String str_action = "";
    String MenuMenuSubCategoryName = "";
    String MenuMenuSubCategoryID = "";
    /**
     * Trimmed name from the open dialog; accessWebService_sub_cat replaces it with its URL-encoded
     * form, so after a request it no longer holds the typed text.
     */
    String menu_sub_cat_name = "";
    String jsonResultsv = "";
    String jsonResultmed = "";
    String jsonResult9 = "";
    String display_in = "";
    private HTTPURLConnection service;
    String settl_Name = "";
    String settl_id = "";
    String jsonResult7 = "";
    String display_indx = "";
    String print_Name = "",prinsub_c_id = "";
    String jsonResult6 = "";
    String isplay_indx = "";
    String Statusid = "";
    String BalanceAmount = "";
    String Typeid = "";
    String   jsonResult4 = "",type_id="",Name="",outlet_name="",pass_type_id ="";
    String jsonResult5 = "",Outletid = "",str_outlet_Name = "";
    List<StringWithTag> list =  new  ArrayList<StringWithTag>();
    List<StringWithTag> print_list =  new  ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list =  new  ArrayList<StringWithTag>();
    private String path10 = "http://"+splash.ip_address+"/save_outlet.php";
    int success = 0;

    /**
     * Inflates the layout, binds the views and wires the two buttons, then starts the first load
     * of active sub-categories; the table is filled only later, when that request finishes.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_menu_sub, container, false);

        main_scroll = (ScrollView) v.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) v.findViewById(R.id.lay_del);
        btn_new_menu_sub_cat = (Button)v.findViewById(R.id.btn_new_menu_sub_cat);
        txt_notfound = (TextView)v.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView)v.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView)v.findViewById(R.id.txt_del);
        tbl_menu_sub_cat = (TableLayout)v.findViewById(R.id.tbl_menu_sub_cat);
        tbl_menu_sub_cat_deleted = (TableLayout)v.findViewById(R.id.tbl_menu_sub_cat_deleted);
        btn_view_deleted = (Button)v.findViewById(R.id.btn_view_deleted);

        // Clears any rows in the inflated table before the asynchronous load adds its header and
        // data rows.
        tbl_menu_sub_cat.removeAllViews();

        btn_new_menu_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // The flag must be "save" before the dialog opens, because the shared submit
                    // path reads it to pick the save endpoint over the modify one.
                    flag_save_modify = "save";
                    alert_menu_sub_cat();

            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_deleted_menu_sub_cat_List();
            }
        });

        accessWebService_for_menu_sub_List();


        return v;


    }

    /**
     * Requests deleted sub-categories for the hotel id from preferences (an empty string if none
     * is stored); ListDrwaer_for_deteted_outlet_list draws the result once the task completes.
     */
    public void accessWebService_for_deleted_menu_sub_cat_List() {
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_deleted_menu_sub_cat.php?hotelid=" + str_hotel_id;

        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[]{url});
    }

    /**
     * Rebuilds the deleted table from jsonResult8. It adds the header through init2, then one row
     * per entry holding a running number, the name and an activate icon, and finally scrolls to
     * the deleted section.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_menu_sub_cat_deleted.removeAllViews();
        init2();
        tbl_menu_sub_cat_deleted.setStretchAllColumns(true);
        try {
            // An empty reply from a failed request cannot be parsed, so it lands in the catch
            // below and shows the not-found label.
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing or empty "result" array shows the not-found label and hides the table, so
            // the user never sees a header with no rows.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {

                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_menu_sub_cat_deleted.setVisibility(View.GONE);

            }
            else
            {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_menu_sub_cat_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // These fields are overwritten on every pass; only the hidden per-row TextView
                    // keeps each row's own ID for its click handler.
                    str_MenuSubCategoryID = jsonChildNode.optString("MenuSubCategoryID");
                    rc_MenuSubCategoryName = jsonChildNode.optString("MenuSubCategoryName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row2);
                    // Row ids equal the loop index, so even positions (0, 2, 4) take row2. Here
                    // every row already starts with row2, so all deleted rows look the same.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if(row.getId()%2==0){

                        row.setBackgroundResource(R.drawable.row2);

                    }
                    TextView txt1 = new TextView(getContext());
                    int p = i + 1;
                    txt1.setText("" + p);
                    txt1.setTextColor(Color.BLACK);
                    txt1.setGravity(Gravity.CENTER);
                    row.addView(txt1);


                    // This view is never added to the row. It only carries this row's ID into the
                    // click listener below, because by the time anyone clicks, the shared field
                    // holds the last row's ID.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(str_MenuSubCategoryID);

                    TextView txt2 = new TextView(getContext());
                    txt2.setText(rc_MenuSubCategoryName);
                    txt2.setTextColor(Color.BLACK);
                    txt2.setGravity(Gravity.LEFT);
                    row.addView(txt2);


                    ImageView img_act = new ImageView(getContext());
                    img_act.setImageResource(R.drawable.active);
                    img_act.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String sub_cat_id = stoerid.getText().toString().trim();
                            alert_active(sub_cat_id);
                        }
                    });

                    row.addView(img_act);
                    tbl_menu_sub_cat_deleted.addView(row);



                }
            }
            // Runs on both the empty and the filled branch, so the user is taken to the deleted
            // section either way.
            focusOnView();



        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_menu_sub_cat_deleted.setVisibility(View.GONE);
        }

    }

    /**
     * Asks for confirmation before reactivating. Only the "Yes" button, placed in the negative
     * slot, sends the request, with action "active".
     */
    public void alert_active(final String pass_sub_cat_id) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        // set dialog message
        alertDialogBuilder
                .setMessage("Are Sure to Active this SUB CATEGORY ?")
                .setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {


                            // The action goes into the field so the delete task can later tell an
                            // activation from a deletion when it chooses its message.
                            str_action = "active";
                            accessWebService_for_delete_menu_sub_cat(pass_sub_cat_id, str_action);

                        dialog.dismiss();
                    }
                });

        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Posting to a Handler defers the scroll until after the pending layout pass, when lay_del has
     * its final top; scrolling at once could use a stale position for the table that was just
     * filled.
     */
    private void focusOnView(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    // for table heading................................
    public void init2() {
        // Adds the bold "No" and "Name" header row to the deleted table; it runs right after
        // removeAllViews so the header stays first.
        tbl_menu_sub_cat_deleted.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt0 = new TextView(getContext());
        txt0.setText("No ");
        txt0.setTextColor(Color.parseColor("#000000"));
        txt0.setTypeface(txt0.getTypeface(), Typeface.BOLD);
        txt0.setGravity(Gravity.CENTER);
        row.addView(txt0);

        TextView txt = new TextView(getContext());
        txt.setText("Name ");
        txt.setGravity(Gravity.LEFT);
        txt.setTextColor(Color.parseColor("#000000"));
        txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
        row.addView(txt);

        tbl_menu_sub_cat_deleted.addView(row);
    }

    /**
     * Opens the non-cancelable add dialog. The name field asks the server for suggestions on every
     * change, and the display index is pre-filled from rc_display_in. Submit checks both fields
     * before calling accessWebService_sub_cat with ID "0". The dialog stays open until the save
     * reply arrives.
     */
    public void alert_menu_sub_cat() {
        View v = getLayoutInflater().inflate(R.layout.menu_sub_pop, null);
        Button btn_reg_cls = (Button) v.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) v.findViewById(R.id.btn_m_grp_save);
        et_menu_sub_cat_nm = (AutoCompleteTextView) v.findViewById(R.id.et_menu_sub_cat_nm);
        et_display_indx = (EditText)v.findViewById(R.id.et_display_indx);

        // For example, if the listed rows had display_in values 3 and then 7, the field starts at
        // "7".
        et_display_indx.setText(rc_display_in);

        et_menu_sub_cat_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke sends a new suggestion request; Uri.encode escapes a space as
                // %20, so "Hot Tea" is sent as "Hot%20Tea".
                String serText = et_menu_sub_cat_nm.getText().toString().trim();

                String ser_text = Uri.encode(serText);

                accessWebService_for_menu_sub_cat_Auto(ser_text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open for the dialog; the close and success paths toggle it
        // again to hide it.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setCancelable(false);
        // Kept in m_grp_dailog so the save reply handler can dismiss it later.
        m_grp_dailog = alertDialogBuilder.create();

        // Closing toggles the keyboard back before dismissing; no request is sent.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both checks use trimmed text, so a name of only spaces counts as empty.
                if(et_menu_sub_cat_nm.getText().toString().trim().equals(""))
                {
                    Toast t = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.setText("Please Enter Kitchen Subcategory Name");
                    t.show();
                }
                else if(et_display_indx.getText().toString().trim().equals(""))
                {
                    Toast t = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.setText("Please Enter Display Index");
                    t.show();
                }
                else
                {
                    menu_sub_cat_name = et_menu_sub_cat_nm.getText().toString().trim();
                    display_index = et_display_indx.getText().toString().trim();
                    // A new entry is sent with sub-category ID "0".
                    String sub_cat_id = "0";
                    accessWebService_sub_cat(sub_cat_id);
                }

            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Builds the save or the modify URL according to flag_save_modify. Both carry the same query
     * parameters: the UTF-8 encoded name, the display index as typed, and the hotel and login ids
     * from preferences. Then it starts the save task.
     */
    public void accessWebService_sub_cat(String pass_sub_cat_id) {

        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String str_login_id = splash.loginPreferences.getString("login_id", "");
        String url;
        if(flag_save_modify.equals("save"))
        {
                try {
                    // URLEncoder turns a space into "+" and "&" into "%26", so "Hot & Cold"
                    // becomes "Hot+%26+Cold" and cannot split the query string. UTF-8 is a charset
                    // every Java platform must support, so this catch is not reached in practice.
                    menu_sub_cat_name =  URLEncoder.encode(menu_sub_cat_name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                url = "http://"+splash.ip_address+"/save_menu_sub_cat.php?menu_sub_cat_name=" + menu_sub_cat_name + "&hotel_id=" + str_hotel_id + "&user_id=" + str_login_id + "&sub_cat_id=" + pass_sub_cat_id + "&display_index=" + display_index;
        }
        else
        {
                try {
                    menu_sub_cat_name =  URLEncoder.encode(menu_sub_cat_name, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                url = "http://"+splash.ip_address+"/modify_menu_sub_cat.php?menu_sub_cat_name=" + menu_sub_cat_name + "&hotel_id=" + str_hotel_id + "&user_id=" + str_login_id + "&sub_cat_id=" + pass_sub_cat_id + "&display_index=" + display_index;
        }

        // Logs the full request URL, including the encoded name and the ids.
        Log.d("autourl",url);

        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(new String[]{url});
    }

    // for getting json array from nodes
    public void ListDrwaer_for_save_menu() {

        // Handles the save or modify reply in jsonResultsv by checking the "response" value of
        // each element of "result". "X" means the name already exists, so only a message is shown
        // and the dialog stays open for correction. Any other value closes the dialog that matches
        // flag_save_modify, hides the keyboard, shows a success message and reloads.
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String response = jsonChildNode.optString("response");


                if(response.equals("X"))
                {
                    Toast t = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.setText("This Menu Sub Category is Already Added");
                    t.show();
                }
                else
                {
                    if(flag_save_modify.equals("save"))
                    {
                        m_grp_dailog.dismiss();
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    else
                    {
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager inputMethodManager =
                                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }

                    Toast t = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);

                    if(flag_save_modify.equals("save"))
                    {
                        t.setText("Menu Sub Category Saved Successfully");
                    }
                    else
                    {
                        t.setText("Menu Sub Category Modified Successfully");
                    }

                    t.show();

                    // Replacing the fragment with a new instance resets all fields and runs
                    // onCreateView again, which reloads the active list.
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, new frg_menu_sub());
                    ft.commit();
                }

            }
        } catch (JSONException e) {
            // An unparseable reply, such as the empty string left by a failed request, shows this
            // retry message and leaves the dialog open.
            Toast t = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER,0,0);
            t.setText("Unable to Save Menu Sub Category, Please Try Again");
            t.show();
        }

    }

    /**
     * The search text arrives already encoded by the caller. Requests are never cancelled, so fast
     * typing can leave several running, and each one rebuilds the suggestions when it finishes.
     */
    public void accessWebService_for_menu_sub_cat_Auto(String pass_serText) {

        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/menu_sub_cat_auto.php?menu_sub_cat_name=" + pass_serText + "&hotel_id=" + str_hotel_id;

        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[]{url});
    }

    // for getting json array from nodes
    public void ListDrwaer_for_med_nameAuto() {

        // Builds the suggestions from jsonResultmed. It reads each "MenuSubCategoryName", sorts
        // the names, wraps them in an adapter with black text and attaches that adapter to
        // whichever name field is bound now, replacing the previous one.
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] med_name = new String[jsonMainNode.length()];
            ArrayList<String> med_list1 = new ArrayList<String>();
            // The list starts empty and is filled in reply order before sorting.
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet(med_list1));
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                med_name[i] = jsonChildNode.optString("MenuSubCategoryName");
                menu_list.add(med_name[i]);
            }

            // Natural String order is case-sensitive, so "Tea" sorts before "coffee" because
            // uppercase letters come first.
            Collections.sort(menu_list);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView txt = null;
                    txt = (TextView) v.findViewById(android.R.id.text1);
                    txt.setTextColor(Color.BLACK);
                    return v;
                }
            };
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 lets suggestions drop down after a single typed character.
            et_menu_sub_cat_nm.setThreshold(1);
            et_menu_sub_cat_nm.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();

            et_menu_sub_cat_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the clicked item back to its index in menu_list; indexOf returns the
                    // first equal entry.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));

                    String selected=menu_list.get(position).toString().trim();
                    // Setting the text fires the TextWatcher again, which sends one more
                    // suggestion request for the chosen name.
                    et_menu_sub_cat_nm.setText(selected);


                }

            });

        } catch (JSONException e) {

        }

    }

    /**
     * Requests all active sub-categories for the hotel; ListDrwaer_for_outlet_list draws them when
     * the task finishes.
     */
    public void accessWebService_for_menu_sub_List() {
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_all_menu_sub_cat.php?hotelid=" + str_hotel_id;

        Log.d("getlist",url);

        JsonReadTask_for_outlet_List task = new JsonReadTask_for_outlet_List();
        task.execute(new String[]{url});
    }

    /**
     * Rebuilds the active table from jsonResult5. It adds the header through init, then per entry
     * a running number, the name, a modify icon and a delete icon; each icon reads the ID from its
     * own row's hidden TextView.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_menu_sub_cat.removeAllViews();
        init();
        tbl_menu_sub_cat.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null || jsonMainNode.length() == 0) {

                txt_notfound.setVisibility(View.VISIBLE);
                tbl_menu_sub_cat.setVisibility(View.GONE);

            }
            else
            {
                txt_notfound.setVisibility(View.GONE);
                tbl_menu_sub_cat.setVisibility(View.VISIBLE);


                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    MenuSubCategoryID = jsonChildNode.optString("MenuSubCategoryID");
                    MenuSubCategoryName = jsonChildNode.optString("MenuSubCategoryName");
                    // Besides filling the rows, this loop leaves rc_display_in holding the last
                    // entry's display_in, which the add dialog uses as its default.
                    rc_display_in = jsonChildNode.optString("display_in");


                    TableRow row = new TableRow(getContext());
                    row.setPadding(0,15,0,15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    // Rows start with row_border and ids equal the loop index, so rows 0, 2 and 4
                    // switch to row2 while rows 1, 3 and 5 keep row_border, giving alternating
                    // stripes.
                    if(row.getId()%2==0){

                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt1 = new TextView(getContext());
                    int p = i + 1;
                    txt1.setText("" + p);
                    txt1.setTextColor(Color.BLACK);
                    txt1.setGravity(Gravity.CENTER);
                    row.addView(txt1);

                    // Not added to the row; it keeps this row's ID for the two icon listeners,
                    // because the shared MenuSubCategoryID field ends holding the last row's
                    // value.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(MenuSubCategoryID);

                    TextView txt2 = new TextView(getContext());
                    txt2.setText(MenuSubCategoryName);
                    txt2.setTextColor(Color.BLACK);
                    txt2.setGravity(Gravity.LEFT);
                    row.addView(txt2);

                    ImageView img_mod = new ImageView(getContext());
                    img_mod.setImageResource(R.drawable.modify);
                    img_mod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The shared flag switches to "modify" before the dialog opens, so
                            // submit goes to the modify endpoint and the reply closes
                            // m_modi_grp_dailog.
                            flag_save_modify = "modify";
                            String pass_sub_sub_cat_id = stoerid.getText().toString().trim();
                            alert_modify_menu_sub_cat(pass_sub_sub_cat_id);
                        }
                    });
                    row.addView(img_mod);

                    ImageView img_del = new ImageView(getContext());
                    img_del.setImageResource(R.drawable.delete);
                    img_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletion waits for confirmation in alert_delete.
                            String paas_sub_cat_id = stoerid.getText().toString().trim();
                            alert_delete(paas_sub_cat_id);
                        }
                    });
                    row.addView(img_del);

                    tbl_menu_sub_cat.addView(row);
                }

            }


        } catch (JSONException e) {
            // Parse errors, including the empty reply from a failed request, end up here and show
            // the not-found label.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_menu_sub_cat.setVisibility(View.GONE);
        }

    }

    /**
     * Same confirmation pattern as alert_active, but it sends action "delete".
     */
    public void alert_delete(final String paas_sub_cat_id) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        // set dialog message
        alertDialogBuilder
                .setMessage("Are Sure to delete this SUB CATEGORY ?")
                .setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                            dialog.dismiss();
                    }
                })
                .setNegativeButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                      str_action = "delete";
                      accessWebService_for_delete_menu_sub_cat(paas_sub_cat_id, str_action);

                        dialog.dismiss();
                    }
                });

        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void accessWebService_for_delete_menu_sub_cat(String pass_sub_cat_id,String str_action) {

            // One endpoint handles both actions; the ID and the action go into the query string
            // without encoding.
            String url = "http://"+splash.ip_address+"/delete_or_active_menu_sub_cat.php?sub_cat_id=" + pass_sub_cat_id + "&action=" + str_action;

            JsonReadTask_for_delete task = new JsonReadTask_for_delete();
            task.execute(new String[]{url});
    }

    /**
     * Opens the modify dialog, which adds creator and modifier labels to the add dialog's fields.
     * The dialog shows at once while get_menu_sub_cat_details loads the current values into the
     * fields, and submit sends this row's own ID instead of "0".
     */
    public void alert_modify_menu_sub_cat(String str_sub_sub_cat_id) {
        View v = getLayoutInflater().inflate(R.layout.menu_sub_cat_modi, null);
        Button btn_reg_cls = (Button) v.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) v.findViewById(R.id.btn_m_grp_save);
        // Rebinding the shared fields makes the details loader and the suggestion handler write
        // into this dialog's widgets from now on.
        et_menu_sub_cat_nm = (AutoCompleteTextView)v.findViewById(R.id.et_menu_sub_cat_nm);
       et_display_indx = (EditText)v.findViewById(R.id.et_display_indx);

        txt_cr_name = (TextView)v.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView)v.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView)v.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView)v.findViewById(R.id.txt_md_date);

        et_menu_sub_cat_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String serText = et_menu_sub_cat_nm.getText().toString().trim();

                String ser_text = Uri.encode(serText);

                accessWebService_for_menu_sub_cat_Auto(ser_text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setCancelable(false);
        m_modi_grp_dailog = alertDialogBuilder.create();
        // The details request runs behind its own progress dialog; its result fills the fields
        // after the dialog below is shown.
        get_menu_sub_cat_details(str_sub_sub_cat_id);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(et_menu_sub_cat_nm.getText().toString().trim().equals(""))
                {
                    Toast t = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.setText("Please Enter Menu Kitchen Category");
                    t.show();
                }
                else if(et_display_indx.getText().toString().trim().equals(""))
                {
                    Toast t = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER,0,0);
                    t.setText("Please Enter Display Index");
                    t.show();
                }
                else
                {
                    menu_sub_cat_name = et_menu_sub_cat_nm.getText().toString().trim();
                    display_index = et_display_indx.getText().toString().trim();
                    // The captured row ID makes the modify request target this entry.
                    String sub_cat_id = str_sub_sub_cat_id;
                    accessWebService_sub_cat(sub_cat_id);
                }

            }
        });
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }

    /**
     * Fetches one sub-category by ID for the modify dialog; ListDrwaer_for_outlet_details fills
     * the fields from the reply.
     */
    public void get_menu_sub_cat_details(String str_sub_sub_cat_id) {

        String url = "http://"+splash.ip_address+"/get_menu_sub_cat_details.php?sub_cat_id=" + str_sub_sub_cat_id;

        JsonReadTask_for_outlet_details task = new JsonReadTask_for_outlet_details();
        task.execute(new String[]{url});
    }

    // for getting json array from nodes
    public void ListDrwaer_for_outlet_details() {

        // Copies the name, display index and creator and modifier details from each "result"
        // element into the modify dialog; if several come back, the last one wins. Setting the
        // name also fires the suggestion watcher once.
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty array leaves the dialog's fields blank.
            if (jsonMainNode.length() == 0) {


            }
            else {

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    MenuSubCategoryName_fr_details = jsonChildNode.optString("MenuSubCategoryName");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    DisplayIndex_fr_details = jsonChildNode.optString("DisplayIndex");

                    et_menu_sub_cat_nm.setText(MenuSubCategoryName_fr_details);
                    et_display_indx.setText(DisplayIndex_fr_details);

                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);

                }
            }

        } catch (JSONException e) {

        }

    }

    // for table heading................................
    public void init() {
        // Header for the active table: the same two labelled columns as init2, and the data rows
        // add unlabelled icon cells after them.
        tbl_menu_sub_cat.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt0 = new TextView(getContext());
        txt0.setText("No ");
        txt0.setTextColor(Color.parseColor("#000000"));
        txt0.setTypeface(txt0.getTypeface(), Typeface.BOLD);
        txt0.setGravity(Gravity.CENTER);
        row.addView(txt0);

        TextView txt = new TextView(getContext());
        txt.setText("Name ");
        txt.setGravity(Gravity.LEFT);
        txt.setTextColor(Color.parseColor("#000000"));
        txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
        row.addView(txt);
        tbl_menu_sub_cat.addView(row);
    }

    //**************************Background for deleted outlet List start**********************************************
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {

        /**
         * Loads the deleted list. A non-cancelable progress dialog blocks input while the request
         * runs, the reply or "" goes into jsonResult8, and onPostExecute draws the table before
         * closing the dialog.
         */
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog5 = new ProgressDialog(getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // http Client
            HttpClient httpClient = new DefaultHttpClient();
            // The request is a POST with every parameter already in the URL and no body.
            HttpPost httpPost = new HttpPost(strings[0]);


            try {
                HttpResponse response = httpClient.execute(httpPost);
                // Writing to a field instead of returning works because AsyncTask makes
                // doInBackground's writes visible to onPostExecute on the UI thread.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // Empty text signals failure to the drawing method, which shows the not-found
                // label through its parse error.
                jsonResult8 = "";

                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                // Shutting down in finally releases the client's connections on success and on
                // failure.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins lines with no separator, so line breaks in the reply are dropped. It reads with
         * the platform default charset, and a read error stops reading and returns what was read
         * so far.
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

        @Override
        protected void onPostExecute(String result) {

            // The table is drawn before dismissal, so it is ready when the progress dialog goes
            // away.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    //********delete background*********************************************************************************************
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {

        /**
         * Sends a delete or activate request. Unlike the other tasks it returns the reply text, or
         * null after a network error, so onPostExecute can report a failure directly.
         */
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // http Client
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(strings[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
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

            // Dismissed first so it never stays on screen, even when the fragment has detached and
            // the method returns early.
            pDialog4.dismiss();
            // A detached fragment has no activity for the toast or the transaction below.
            if (getActivity() == null) {
                return;
            }
            Toast t = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER,0,0);
            if (result == null) {
                t.setText("Request failed, please try again");
                t.show();
                return;
            }
            // Any non-null reply takes the success path; str_action only picks which wording to
            // show.
            if(str_action.equals("delete"))
            {
                t.setText("SUB CATEGORY Deleted Successfully");
            }
            else
            {
                t.setText("SUB CATEGORY Activated Successfully");
            }
            t.show();

            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, new frg_menu_sub());
            // commitAllowingStateLoss lets the reload go ahead even if the activity saved its
            // state while the request ran; the transaction may then be lost on restore.
            ft.commitAllowingStateLoss();

        }
    }

    //**************************Background for delete ends*********************************************************

    //*********sub category auto-complete background**********************************************************************************************
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {

        /**
         * Fetches name suggestions without a progress dialog, so typing is never blocked; a failed
         * request leaves "" in jsonResultmed.
         */
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // http Client
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(strings[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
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

        /**
         * Parsing "" fails and the error is ignored, so a failed request keeps the previous
         * suggestions.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_med_nameAuto();

        }
    }

    //**************************Background for save menu start**********************************************************
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {

        /**
         * Save and modify task: the reply goes into jsonResultsv, and onPostExecute dismisses
         * pDialog7 before parsing so its messages are not hidden behind it.
         */
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // http Client
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(strings[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv = "";

                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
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

        /**
         * Runs after the request either way; ListDrwaer_for_save_menu decides between the
         * duplicate, success and retry messages.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {

            pDialog7.dismiss();

            ListDrwaer_for_save_menu();

        }
    }

    //**************************Background for outlet List start**********************************************************
    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {

        /**
         * Loads the active list into jsonResult5 behind pDialog6, in the same flow as the
         * deleted-list task.
         */
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // http Client
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(strings[0]);


            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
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

    //***Background task StartBackground***********get Outlet_Details**************************
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {

        /**
         * Loads one entry's details into jsonResult10 behind pDialog8, which is shown over the
         * modify dialog.
         */
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog8 = new ProgressDialog(getContext());
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            // http Client
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(strings[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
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
            // The fields are filled before the progress dialog closes.
            ListDrwaer_for_outlet_details();
            pDialog8.dismiss();
        }
    }

}
