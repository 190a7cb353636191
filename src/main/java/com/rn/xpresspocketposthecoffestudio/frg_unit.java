/*
 * Keeps a hotel's list of units of measure in step with a server, where the user can list, add,
 * rename, delete and restore units. Each action builds a URL from shared login preferences and the
 * server address and starts an AsyncTask. Its doInBackground stores the raw reply body in a String
 * field, and its onPostExecute calls a matching ListDrwaer_ method that parses a {"result": [...]}
 * object and updates tables, dialogs or toasts. flag_save_modify, str_action and et_unit_nm are
 * set by click handlers and read later by the reply handlers. After a save, modify, delete or
 * restore succeeds, the fragment replaces itself with a new instance, and that instance reloads
 * the list.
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
 * Unit master (stores): the units of measure that menu items and raw materials are bought and sold
 * in. List, add, modify, delete, view deleted and restore, with the unit-name auto-complete.
 */
public class frg_unit extends Fragment {
    /**
     * btn_new_unit opens the add dialog and btn_view_deleted loads the deleted-unit table under
     * the main one.
     */
    Button btn_new_unit, btn_view_deleted;
    TextView txt_notfound, txt_notfound_deleted;
    TableLayout tbl_units, tbl_unit_deleted;
    ScrollView main_scroll;
    /**
     * Set to "save" by the new-unit button and to "modify" by a row's modify icon.
     * accessWebService_unit reads it to pick the server script, and ListDrwaer_for_save_unit reads
     * it to pick which dialog to close and which toast to show. It stays empty until one of those
     * clicks.
     */
    String flag_save_modify = "";

    //save or modify dialog
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    /**
     * Reassigned each time the add or modify dialog opens, so the auto-complete and details
     * handlers always write into whichever dialog was opened last.
     */
    AutoCompleteTextView et_unit_nm;

    /**
     * These five fields are overwritten by ListDrwaer_for_unit_details from each object in the
     * details reply, then copied straight into the modify dialog's views.
     */
    String ModifiedDate = "";
    String modif_name = "";
    String CreatedDate = "";
    String created_name = "";
    String rc_UnitName = "";

    //modify
    TextView txt_cr_name, txt_cr_date, txt_md_name, txt_md_date;

    //deleted units heading
    TextView txt_del;
    //deleted layout
    LinearLayout lay_del;
    /**
     * Overwritten for every deleted row while the table is built. Click handlers get the row's id
     * from a per-row TextView instead, because this field holds only the last row's values by the
     * time anyone clicks.
     */
    String det_Unit_id = "", det_str_UnitName = "";

    //delete/activate unit
    String str_action = "", UnitName = "", UnitId = "";

    //unit save
    String unit_name = "";

    /**
     * One progress dialog per task type. Each task's onPreExecute assigns its dialog and its
     * onPostExecute dismisses it. The auto-complete task has none.
     */
    ProgressDialog pDialog4, pDialog5, pDialog6, pDialog7, pDialog8;

    // answers: list, deleted list, delete / restore, save, auto-complete, details
    String jsonResult5 = "", jsonResult8 = "", jsonResult9 = "", jsonResultsv = "", jsonResultmed = "", jsonResult10 = "";

    /**
     * Finds the views, wires the two buttons and starts loading the active list. The list fills in
     * later, when the list task's onPostExecute runs.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_unit, container, false);
        main_scroll = (ScrollView) v.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) v.findViewById(R.id.lay_del);

        btn_new_unit = (Button) v.findViewById(R.id.btn_new_unit);
        txt_notfound = (TextView) v.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) v.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) v.findViewById(R.id.txt_del);
        tbl_units = (TableLayout) v.findViewById(R.id.tbl_units);
        tbl_unit_deleted = (TableLayout) v.findViewById(R.id.tbl_unit_deleted);
        btn_view_deleted = (Button) v.findViewById(R.id.btn_view_deleted);

        // Starts from an empty table. ListDrwaer_for_unit_list clears it again before it adds the
        // header and rows.
        tbl_units.removeAllViews();

        btn_new_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_save_modify = "save";
                alert_unit();
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_deleted_unit_List();
            }
        });

        // Runs every time a view is created, including for the new instance swapped in after each
        // successful change, which is how the screen refreshes.
        accessWebService_for_unit_List();
        return v;
    }

    //get unit list
    private void accessWebService_for_unit_List() {
        // hotel_id comes from the saved login preferences. If the key is absent it is an empty
        // string, and the server receives an empty parameter.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String jsonUrl = "http://" + splash.ip_address + "/get_all_spn_sale_unit.php?hotel_id=" + hotel_id;
        Log.d("getlist", jsonUrl);
        new JsonReadTask_for_unit_List().execute(jsonUrl);
    }

    //for deleted units
    private void accessWebService_for_deleted_unit_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The deleted-list script takes its hotel id as "hotelid", not "hotel_id" as the other
        // scripts do.
        String jsonUrl = "http://" + splash.ip_address + "/get_deleted_unit.php?hotelid=" + hotel_id;
        Log.d("getdeleted", jsonUrl);
        new JsonReadTask_for_deleted_unit_List().execute(jsonUrl);
    }

    //add unit
    private void alert_unit() {
        // Builds the add dialog. unit_pop provides the close button, the save button and the
        // auto-complete name field.
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.unit_pop, null);
        Button btn_reg_cls = (Button) dialogView.findViewById(R.id.btn_reg_cls);
        Button btn_unit_save = (Button) dialogView.findViewById(R.id.btn_m_grp_save);
        et_unit_nm = (AutoCompleteTextView) dialogView.findViewById(R.id.et_table_nm);

        et_unit_nm.requestFocus();
        // Attaches the keystroke watcher to this dialog's new field, so suggestions are fetched as
        // the user types.
        add_auto_complete();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the focused name field can be typed into at once. The
        // close button and a successful save toggle it away.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(dialogView);
        // Together with setCanceledOnTouchOutside(false), neither the back key nor a tap outside
        // closes the dialog. It closes through the close button, or through
        // ListDrwaer_for_save_unit after a save succeeds.
        alertDialogBuilder.setCancelable(false);
        m_grp_dailog = alertDialogBuilder.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_unit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name made only of spaces trims to "" and is rejected with a toast. The dialog
                // stays open and no request is sent.
                if (et_unit_nm.getText().toString().trim().equals("")) {
                    Toast txttst = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    txttst.setGravity(Gravity.CENTER, 0, 0);
                    txttst.setText("Please Enter Unit Name");
                    txttst.show();
                } else {
                    unit_name = et_unit_nm.getText().toString().trim();
                    // "0" is passed as the unit id, but in save mode accessWebService_unit leaves
                    // the id out of the URL, so the value is not sent.
                    accessWebService_unit("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Every text change starts a new auto-complete request. Typing "kg" sends two requests, for
     * "k" and then "kg". setText calls also count as changes, so filling the field from a
     * suggestion or from the details reply sends another request.
     */
    private void add_auto_complete() {
        et_unit_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uri.encode escapes the trimmed text so spaces and symbols can go into the query
                // string.
                String key_word = Uri.encode(et_unit_nm.getText().toString().trim());
                accessWebService_for_unit_Auto(key_word);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //unit list
    private void ListDrwaer_for_unit_list() {
        tbl_units.removeAllViews();
        // The header is added first, right after clearing, so it is always row 0 and the data rows
        // follow it.
        init();
        tbl_units.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A reply without a "result" array is treated like an empty list, so the not-found
            // text is shown instead of the table.
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }

            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_units.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_units.setVisibility(View.VISIBLE);
                int srno = 0;
                for (int k = 0; k < jsonMainNode.length(); k++) {
                    JSONObject jsonChildNode1 = jsonMainNode.getJSONObject(k);
                    UnitId = jsonChildNode1.optString("UnitId");
                    UnitName = jsonChildNode1.optString("UnitName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the array index. Even indexes get the row2 background and odd
                    // ones keep row_border, so k=0 gets row2, k=1 row_border and k=2 row2.
                    row.setId(k);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    // The serial number counts from 1 and so always equals k+1. It is not the
                    // server's UnitId.
                    srno++;
                    TextView tvr = new TextView(getContext());
                    tvr.setText("" + srno);
                    tvr.setTextColor(Color.BLACK);
                    tvr.setGravity(Gravity.CENTER);
                    row.addView(tvr);

                    // holds the unit id for the click handlers, not shown in the row
                    final TextView unitid = new TextView(getContext());
                    unitid.setText(UnitId);

                    TextView tv = new TextView(getContext());
                    tv.setText(UnitName);
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.LEFT);
                    row.addView(tv);

                    // The data rows have four cells (serial, name, modify, delete), while
                    // header_row makes only two header cells.
                    ImageView imgv_modi = new ImageView(getContext());
                    imgv_modi.setImageResource(R.drawable.modify);
                    imgv_modi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Must be set before alert_modify_unit, because the save handler and
                            // the reply handler both check it to choose modify over save.
                            flag_save_modify = "modify";
                            String pass_unit_id = unitid.getText().toString().trim();
                            alert_modify_unit(pass_unit_id);
                        }
                    });
                    row.addView(imgv_modi);

                    ImageView imgv_del = new ImageView(getContext());
                    imgv_del.setImageResource(R.drawable.delete);
                    imgv_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_unit_id = unitid.getText().toString().trim();
                            alert_delete(pass_unit_id);
                        }
                    });
                    row.addView(imgv_del);
                    tbl_units.addView(row);
                }
            }
        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_units.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before deleting. "Yes" sits in the negative slot and "Cancel" in the
     * positive slot, so the Yes handler is the one that sends the request.
     */
    private void alert_delete(final String pass_unit_id) {
        final android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getContext());
        dialogBuilder.setMessage("Are Sure to delete this Unit ?");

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
                        // str_action is stored in the field, not only passed along, because
                        // JsonReadTask_for_delete reads it later to choose its toast text.
                        str_action = "delete";
                        accessWebService_for_delete_unit(pass_unit_id, str_action);
                        dialog.dismiss();
                    }
                });

        android.app.AlertDialog b = dialogBuilder.create();
        b.show();
    }

    /**
     * Same shape as alert_unit but uses the unit_modify layout, which adds created-by/on and
     * modified-by/on views. It also starts a details request that fills the name and those views
     * once the reply comes back.
     */
    private void alert_modify_unit(final String unit_id) {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.unit_modify, null);
        Button btn_reg_cls = (Button) dialogView.findViewById(R.id.btn_reg_cls);
        Button btn_unit_save = (Button) dialogView.findViewById(R.id.btn_m_grp_save);
        et_unit_nm = (AutoCompleteTextView) dialogView.findViewById(R.id.et_table_nm);

        txt_cr_name = (TextView) dialogView.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) dialogView.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) dialogView.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) dialogView.findViewById(R.id.txt_md_date);

        // Attached before the details reply sets the name, so that setText also fires the watcher
        // and starts a suggestion request.
        add_auto_complete();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        m_modi_grp_dailog = alertDialogBuilder.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btn_unit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_unit_nm.getText().toString().trim().equals("")) {
                    Toast txttst = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    txttst.setGravity(Gravity.CENTER, 0, 0);
                    txttst.setText("Please Enter Unit Name");
                    txttst.show();
                } else {
                    unit_name = et_unit_nm.getText().toString().trim();
                    // The modify dialog passes the row's id on, and accessWebService_unit adds it
                    // as unit_id to the modify URL.
                    accessWebService_unit(unit_id);
                }
            }
        });

        //unit details: name, created and modified by / on
        get_unit_details(unit_id);

        // The dialog is shown right after the details request starts, so it first appears with
        // empty fields until JsonReadTask_for_unit_details finishes.
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }

    /**
     * Fetches one unit's name and audit fields. Its progress dialog covers the modify dialog until
     * the reply arrives.
     */
    private void get_unit_details(final String unit_id) {
        String jsonUrl = "http://" + splash.ip_address + "/get_unit_details.php?unit_id=" + unit_id;
        new JsonReadTask_for_unit_details().execute(jsonUrl);
    }

    /**
     * Sends either a save or a modify request, depending on flag_save_modify. It expects the click
     * handler to have just put the trimmed name into unit_name.
     */
    private void accessWebService_unit(String unit_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");

        try {
            // Encodes unit_name in place, so "Kg Box" becomes "Kg+Box". The save click handler
            // resets the field from the text box before each call, so a retry does not encode the
            // name twice.
            unit_name = URLEncoder.encode(unit_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String jsonUrl;
        // A save URL carries name, hotel and user. A modify URL adds unit_id as well.
        if (flag_save_modify.equals("save")) {
            jsonUrl = "http://" + splash.ip_address + "/save_unit.php?unit_name=" + unit_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id;
        } else {
            jsonUrl = "http://" + splash.ip_address + "/modify_unit.php?unit_name=" + unit_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id +
                    "&unit_id=" + unit_id;
        }
        Log.d("autourl", jsonUrl);
        new JsonReadTask_for_save_unit().execute(jsonUrl);
    }

    /**
     * key_word has already been Uri-encoded by the watcher, and hotel_id is appended as it is
     * stored.
     */
    private void accessWebService_for_unit_Auto(String key_word) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String jsonUrl = "http://" + splash.ip_address + "/unit_auto.php?Unit_Name=" + key_word + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_unit_nameAuto().execute(jsonUrl);
    }

    /**
     * Header for the active table. ListDrwaer_for_unit_list calls it right after removeAllViews.
     */
    private void init() {
        header_row(tbl_units);
    }

    /**
     * Header for the deleted table, called the same way by ListDrwaer_for_deleted_unit_list.
     */
    private void init2() {
        header_row(tbl_unit_deleted);
    }

    /**
     * Adds one header row with bold "No" and "Unit Name" cells on a white table background.
     */
    private void header_row(TableLayout table) {
        table.setBackgroundColor(Color.WHITE);
        TableRow rowd = new TableRow(getContext());
        rowd.setPadding(0, 10, 0, 10);
        rowd.setBackgroundResource(R.drawable.row_border);

        TextView Sno = new TextView(getContext());
        Sno.setText("No ");
        Sno.setTextColor(Color.parseColor("#000000"));
        Sno.setTypeface(Sno.getTypeface(), Typeface.BOLD);
        Sno.setGravity(Gravity.CENTER);
        rowd.addView(Sno);

        TextView Item = new TextView(getContext());
        Item.setText("Unit Name ");
        Item.setGravity(Gravity.LEFT);
        Item.setTextColor(Color.parseColor("#000000"));
        Item.setTypeface(Item.getTypeface(), Typeface.BOLD);
        rowd.addView(Item);
        table.addView(rowd);
    }

    /**
     * Turns the auto-complete reply into a sorted suggestion adapter on the current name field. A
     * reply that is not valid JSON, or has no "result" array, leaves the previous suggestions in
     * place.
     */
    private void ListDrwaer_for_unit_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                return;
            }
            // The set passed in is empty, so this is just an empty list. Names are added in reply
            // order, and repeated names are kept.
            final List<String> unit_list = new ArrayList<>(new LinkedHashSet<String>());

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode1 = jsonMainNode.getJSONObject(i);
                unit_list.add(jsonChildNode1.optString("UnitName"));
            }

            // Natural String order is case-sensitive, so "Box" sorts before "box" and "kg".
            Collections.sort(unit_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item, unit_list) {
                // Only the text colour of the collapsed view is overridden, to black. The dropdown
                // rows use simple_spinner_dropdown_item unchanged.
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
            // With a threshold of 1, the dropdown can open after a single typed character.
            et_unit_nm.setThreshold(1);
            et_unit_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_unit_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position the listener gets refers to the adapter's filtered view. It is
                    // mapped back with indexOf, which returns the first equal name in unit_list.
                    i = unit_list.indexOf(adapterView.getItemAtPosition(i));
                    String unitnm_s = unit_list.get(i).trim();
                    // Writing the chosen name fires the watcher again and starts one more
                    // suggestion request for the full name.
                    et_unit_nm.setText(unitnm_s);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Handles a save or modify reply. For each result object, a "response" of "X" shows the
     * already-added toast and leaves the dialog open. Any other value closes the dialog, hides the
     * keyboard, shows the success toast and replaces the fragment. If the result array is empty,
     * nothing happens and the dialog stays open.
     */
    private void ListDrwaer_for_save_unit() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            String response_flag = "";
            for (int k = 0; k < jsonMainNode.length(); k++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(k);
                response_flag = jsonChildNode.optString("response");
                if (response_flag.equals("X")) {
                    Toast txttst = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    txttst.setGravity(Gravity.CENTER, 0, 0);
                    txttst.setText("This Unit is Already Added");
                    txttst.show();
                } else {
                    if (flag_save_modify.equals("save")) {
                        // Which dialog to close follows flag_save_modify, because the add and
                        // modify dialogs are held in separate fields.
                        m_grp_dailog.dismiss();
                    } else {
                        m_modi_grp_dailog.dismiss();
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    Toast txttst = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    txttst.setGravity(Gravity.CENTER, 0, 0);
                    if (flag_save_modify.equals("save")) {
                        txttst.setText("Unit Saved Successfully");
                    } else {
                        txttst.setText("Unit Modified Successfully");
                    }
                    txttst.show();
                    // Replacing this fragment with a new instance in content_frame reloads the
                    // list through the new instance's onCreateView.
                    FragmentTransaction trans12 = getActivity().getSupportFragmentManager().beginTransaction();
                    trans12.replace(R.id.content_frame, new frg_unit());
                    trans12.commit();
                }
            }
        } catch (JSONException e) {
            // An empty reply from read_url, after a network failure, also ends up here, because
            // new JSONObject("") throws.
            Toast txttst = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            txttst.setGravity(Gravity.CENTER, 0, 0);
            txttst.setText("Unable to save Unit, please try again");
            txttst.show();
        }
    }

    /**
     * Fills the modify dialog from the details reply. If the array holds more than one object, the
     * last one's values are the ones left on screen.
     */
    private void ListDrwaer_for_unit_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                return;
            }
            for (int k = 0; k < jsonMainNode.length(); k++) {
                JSONObject jsonChildNode1 = jsonMainNode.getJSONObject(k);

                rc_UnitName = jsonChildNode1.optString("UnitName");
                created_name = jsonChildNode1.optString("name");
                CreatedDate = jsonChildNode1.optString("CreatedDate");
                modif_name = jsonChildNode1.optString("modif_name");
                ModifiedDate = jsonChildNode1.optString("ModifiedDate");

                et_unit_nm.setText(rc_UnitName);
                // setText just fired the watcher. Closing the dropdown keeps it from covering the
                // dialog while the name is only being shown.
                et_unit_nm.dismissDropDown();
                txt_cr_name.setText(created_name);
                txt_cr_date.setText(CreatedDate);
                txt_md_name.setText(modif_name);
                txt_md_date.setText(ModifiedDate);
            }
        } catch (JSONException e) {
        }
    }

    //deleted unit list
    private void ListDrwaer_for_deleted_unit_list() {
        tbl_unit_deleted.removeAllViews();
        init2();
        tbl_unit_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }

            if (jsonMainNode.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_unit_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_unit_deleted.setVisibility(View.VISIBLE);
                int srno = 0;
                for (int k = 0; k < jsonMainNode.length(); k++) {
                    JSONObject jsonChildNode1 = jsonMainNode.getJSONObject(k);
                    det_Unit_id = jsonChildNode1.optString("UnitId");
                    det_str_UnitName = jsonChildNode1.optString("UnitName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row2);
                    row.setId(k);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    srno++;
                    TextView tvr = new TextView(getContext());
                    tvr.setText("" + srno);
                    tvr.setTextColor(Color.BLACK);
                    tvr.setGravity(Gravity.CENTER);
                    row.addView(tvr);

                    // holds the unit id for the click handler, not shown in the row
                    final TextView unitid = new TextView(getContext());
                    // Kept off-screen like the active table's id holder, so each restore icon
                    // reads its own row's id.
                    unitid.setText(det_Unit_id);

                    TextView tv = new TextView(getContext());
                    tv.setText(det_str_UnitName);
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.LEFT);
                    row.addView(tv);

                    ImageView vw = new ImageView(getContext());
                    vw.setImageResource(R.drawable.active);
                    vw.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_unit_id = unitid.getText().toString().trim();
                            alert_active(pass_unit_id);
                        }
                    });
                    row.addView(vw);
                    tbl_unit_deleted.addView(row);
                }
            }
            // Reached for both empty and non-empty lists, but not when parsing fails. The heading
            // is shown, and then the view scrolls down to the deleted section.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_unit_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * Confirmation for restoring a deleted unit. The button layout is the same as in alert_delete,
     * with "Yes" in the negative slot.
     */
    private void alert_active(final String pass_unit_id) {
        final android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getContext());
        dialogBuilder.setMessage("Are Sure to Active this Unit ?");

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
                        // "active" makes the shared script restore the unit, and
                        // JsonReadTask_for_delete shows the activated toast for it.
                        str_action = "active";
                        accessWebService_for_delete_unit(pass_unit_id, str_action);
                        dialog.dismiss();
                    }
                });

        android.app.AlertDialog b = dialogBuilder.create();
        b.show();
    }

    // action=delete deletes, action=active restores
    private void accessWebService_for_delete_unit(String unit_id, String action) {
        // The same script handles delete and restore. Only the action parameter differs between
        // the two.
        String jsonUrl = "http://" + splash.ip_address + "/delete_or_active_unit.php?unit_id=" + unit_id + "&action=" + action;
        Log.d("delurl", jsonUrl);
        new JsonReadTask_for_delete().execute(jsonUrl);
    }

    /**
     * Posts the scroll to run later on the UI thread, after the rows just added have had a chance
     * to be laid out, so lay_del.getTop() reflects them.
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
     * Joins all lines of the body with their line breaks removed. If an IOException happens
     * partway, it returns whatever was read up to then.
     */
    private static StringBuilder inputStreamToString(InputStream is) {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        // InputStreamReader without a charset decodes with the platform default.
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
     * Sends a POST with no body, since all parameters are in the URL's query string, and returns
     * the reply as one string. A protocol or I/O failure returns "", which the callers treat as
     * failure or as an empty list.
     */
    private static String read_url(String url) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        try {
            HttpResponse response = httpclient.execute(httppost);
            // The body is read fully before the finally block shuts the connection manager down,
            // so the content is still readable here.
            return inputStreamToString(response.getEntity().getContent()).toString();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Every call creates its own client, and this releases its connections whether the
            // call succeeded or failed.
            httpclient.getConnectionManager().shutdown();
        }
        return "";
    }

    /**
     * Shows a modal "Please wait..." dialog that cannot be cancelled. The caller keeps it and must
     * dismiss it when the task ends.
     */
    private ProgressDialog show_wait() {
        ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage("Please wait...");
        pd.setCancelable(false);
        pd.show();
        return pd;
    }

    /**
     * Loads the deleted list. doInBackground returns null and leaves the body in jsonResult8,
     * which onPostExecute hands to the table builder.
     */
    private class JsonReadTask_for_deleted_unit_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = show_wait();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResult8 = read_url(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog5.dismiss();
            // The progress dialog is dismissed first. If the fragment has been detached by then,
            // there is no context left to build views with, so the task stops.
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_deleted_unit_list();
        }
    }

    /**
     * Sends a delete or restore request. Only an empty reply is treated as failure, and any
     * non-empty body counts as success without being parsed.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = show_wait();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResult9 = read_url(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }
            Toast txttst = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            txttst.setGravity(Gravity.CENTER, 0, 0);
            // An empty reply means read_url caught an exception, so the list is left as it is and
            // no reload happens.
            if (jsonResult9.trim().equals("")) {
                txttst.setText("Request failed, please try again");
                txttst.show();
                return;
            }
            if (str_action.equals("delete")) {
                txttst.setText("Unit Deleted Successfully");
            } else {
                txttst.setText("Unit Activated Successfully");
            }
            txttst.show();
            FragmentTransaction trans12 = getActivity().getSupportFragmentManager().beginTransaction();
            trans12.replace(R.id.content_frame, new frg_unit());
            // Unlike the save path, the reload here uses commitAllowingStateLoss, so it does not
            // throw if the activity state has already been saved.
            trans12.commitAllowingStateLoss();
        }
    }

    /**
     * Loads one unit's details into jsonResult10 for the modify dialog, with its own progress
     * dialog.
     */
    private class JsonReadTask_for_unit_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog8 = show_wait();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResult10 = read_url(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog8.dismiss();
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_unit_details();
        }
    }

    /**
     * Sends a save or modify request. jsonResultsv holds the reply until ListDrwaer_for_save_unit
     * reads it.
     */
    private class JsonReadTask_for_save_unit extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = show_wait();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResultsv = read_url(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog7.dismiss();
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_save_unit();
        }
    }

    /**
     * Runs once per keystroke with no progress dialog, so typing is not blocked. Each reply that
     * finishes resets the field's adapter.
     */
    private class JsonReadTask_for_unit_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResultmed = read_url(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_unit_nameAuto();
        }
    }

    //getting unit list
    private class JsonReadTask_for_unit_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = show_wait();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResult5 = read_url(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog6.dismiss();
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_unit_list();
        }
    }

}
