/*
 * Lists a hotel's material sub-categories from a web service in a table, and lets the user add,
 * modify, delete, view deleted entries and restore them. Each server call goes through its own
 * AsyncTask: it shows a wait dialog, stores the raw response in one of the jsonResult fields in
 * the background, then calls the matching drawing method on the UI thread. The add and modify
 * dialogs share the et_material_sub_cat_nm and et_display_indx fields, so whichever dialog was
 * opened last is the one the auto-complete, details and save callbacks act on. flag_save_modify
 * picks the save or modify endpoint and which dialog to close, and str_action picks the delete or
 * restore message. After a successful save, delete or restore, the fragment replaces itself with a
 * fresh instance, which reloads the list.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Material sub-category master (stores): the sub-categories of raw materials that the raw-item forms
 * pick from (get_all_material_sub_cat, also this screen's list). List, add, modify, delete, view
 * deleted and restore, with the name auto-complete; each sub-category has a display index.
 */
public class frg_material_sub extends Fragment {
    Button btn_new_material_sub_cat, btn_view_deleted;
    TableLayout tbl_material_sub_cat, tbl_material_sub_cat_deleted;
    TextView txt_notfound, txt_notfound_deleted, txt_del, txt_md_name, txt_md_date, txt_cr_name, txt_cr_date;
    AutoCompleteTextView et_material_sub_cat_nm;
    // rc_display_in: the next display index the list proposes for a new sub-category
    String DisplayIndex_fr_details = "", rc_display_in = "1", display_index = "";
    EditText et_display_indx;
    String MaterialSubCategoryName_fr_details = "", rc_MaterialSubCategoryName = "";
    /**
     * m_grp_dailog is the add dialog and m_modi_grp_dailog the modify dialog; the save callback
     * closes one or the other depending on flag_save_modify.
     */
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    /**
     * flag_save_modify holds "save" or "modify". The click handlers set it before a dialog opens,
     * and it is read again when the save response arrives. The two ID and name fields are
     * overwritten once per row while a list is drawn, so after drawing they hold only the last
     * row's values.
     */
    String str_MaterialSubCategoryID = "", MaterialSubCategoryID = "", MaterialSubCategoryName = "", flag_save_modify = "";
    String ModifiedDate = "", modif_name = "";
    String CreatedDate = "", created_name = "";
    LinearLayout lay_del;
    ScrollView main_scroll;

    // answers: list, deleted list, delete / restore, save, auto-complete, details
    String jsonResult5 = "", jsonResult8 = "", jsonResult9 = "", jsonResultsv = "", jsonResultmed = "", jsonResult10 = "";
    /**
     * str_action holds "delete" or "active". It is set just before the request and read back when
     * the delete task finishes, to choose the toast text. material_sub_cat_name holds the trimmed
     * name from the dialog, and it is replaced by its URL-encoded form just before sending.
     */
    String str_action = "", material_sub_cat_name = "";

    /**
     * Each progress dialog belongs to one task type. It is assigned in that task's onPreExecute
     * and dismissed in its onPostExecute.
     */
    ProgressDialog pDialog4, pDialog5, pDialog6, pDialog7, pDialog8;

    /**
     * Inflates the layout and wires the two buttons, then starts loading the active list. The
     * table stays empty until the list task's callback draws it.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_material_sub, container, false);
        main_scroll = (ScrollView) v.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) v.findViewById(R.id.lay_del);
        btn_new_material_sub_cat = (Button) v.findViewById(R.id.btn_new_material_sub_cat);
        txt_notfound = (TextView) v.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) v.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) v.findViewById(R.id.txt_del);
        tbl_material_sub_cat = (TableLayout) v.findViewById(R.id.tbl_material_sub_cat);
        tbl_material_sub_cat_deleted = (TableLayout) v.findViewById(R.id.tbl_material_sub_cat_deleted);
        btn_view_deleted = (Button) v.findViewById(R.id.btn_view_deleted);
        tbl_material_sub_cat.removeAllViews();
        btn_new_material_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens, so that on_save later builds the save URL rather
                // than the modify URL.
                flag_save_modify = "save";
                alert_material_sub_cat();
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_deleted_material_sub_cat_List();
            }
        });

        // Runs on every view creation, which includes each self-replacement after a save, delete
        // or restore, so the table is always refetched.
        accessWebService_for_material_sub_cat_List();
        return v;
    }

    /////////////////////////////////////WebService for deleted List
    public void accessWebService_for_deleted_material_sub_cat_List() {
        // The hotel id falls back to an empty string when the preference is missing, and it is
        // appended to the query unencoded.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_deleted_material_sub_cat.php?hotelid=" + hotel_id;
        new JsonReadTask_for_deleted_material_sub_cat_List().execute(url);
    }

    /**
     * Rebuilds the deleted table from jsonResult8: it clears the table, adds the header, then adds
     * one row per element of "result" with a number, the name and a restore icon. If "result" is
     * missing it counts as an empty list. A body that is not JSON, including the empty string
     * read_url returns on failure, lands in the catch block, which shows the not-found text.
     */
    public void ListDrwaer_for_deleted_material_sub_cat_list() {
        tbl_material_sub_cat_deleted.removeAllViews();
        init2();
        tbl_material_sub_cat_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            if (jsonMainNode.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_material_sub_cat_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_material_sub_cat_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    str_MaterialSubCategoryID = jsonChildNode.optString("MenuSubCategoryID");
                    rc_MaterialSubCategoryName = jsonChildNode.optString("MenuSubCategoryName");
                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row2);
                    // The row id is the 0-based position in the response.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    TextView tv0 = new TextView(getContext());
                    // Evaluated left to right, so the int sum comes first: i = 0 gives "1", not
                    // "01".
                    tv0.setText(i + 1 + "");
                    tv0.setTextColor(Color.parseColor("#000000"));
                    tv0.setGravity(Gravity.CENTER);
                    tbrow.addView(tv0);

                    // holds the sub-category id for the click handler; not added to the row
                    final TextView txt_sub_cat_id = new TextView(getContext());
                    txt_sub_cat_id.setText(str_MaterialSubCategoryID);
                    ////// sub-category name
                    TextView txt_sub_cat_name = new TextView(getContext());
                    txt_sub_cat_name.setText(rc_MaterialSubCategoryName);
                    txt_sub_cat_name.setTextColor(Color.parseColor("#000000"));
                    txt_sub_cat_name.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_sub_cat_name);

                    ////// active in table
                    ImageView img_active = new ImageView(getContext());
                    img_active.setImageResource(R.drawable.active);
                    img_active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_sub_cat_id = txt_sub_cat_id.getText().toString().trim();
                            alert_active(pass_sub_cat_id);
                        }
                    });
                    tbrow.addView(img_active);
                    tbl_material_sub_cat_deleted.addView(tbrow);
                }
            }
            // The deleted section's label is shown and scrolled to even when the list is empty, so
            // the not-found text is brought into view.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_material_sub_cat_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation before restoring. "Yes" is wired to the negative button and "Cancel"
     * to the positive one, so the platform's button placement decides where each label appears.
     */
    public void alert_active(final String pass_sub_cat_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are Sure to Active this SUBCATEGORY ?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        // str_action must be set before the request starts, because the task reads
                        // it when it finishes.
                        str_action = "active";
                        accessWebService_for_delete_material_sub_cat(pass_sub_cat_id, str_action);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Posting to a Handler on the current (UI) thread defers the scroll until after the pending
     * layout pass. That way lay_del.getTop() reflects the rows just added, rather than a position
     * from before the table grew.
     */
    private void focusOnView() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /////////////////////header row for the deleted table////
    public void init2() {
        header_row(tbl_material_sub_cat_deleted);
    }

    /////////////////////header row for main table////
    public void init() {
        header_row(tbl_material_sub_cat);
    }

    /**
     * Adds a bold two-cell header, "No" and "Name", on a white background. Callers run it right
     * after removeAllViews, so the header is always row 0. Data rows have more cells than the
     * header, and stretched columns share the width among them.
     */
    private void header_row(TableLayout table) {
        table.setBackgroundColor(Color.WHITE);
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

        table.addView(tbrow0);
    }

    //////////////////////////////////////////// WebService for main List
    public void accessWebService_for_material_sub_cat_List() {
        // Same pattern as the deleted list, using a different endpoint. The URL is logged under
        // the "getlist" tag.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_material_sub_cat.php?hotelid=" + hotel_id;
        Log.d("getlist", url);
        new JsonReadTask_for_material_sub_cat_List().execute(url);
    }

    /**
     * Rebuilds the main table from jsonResult5, with one row per element: number, name, modify
     * icon and delete icon. An empty or missing "result" shows the not-found text, and a body that
     * is not JSON does the same through the catch block. While drawing, it also records the last
     * non-empty display_in value for the add dialog.
     */
    public void ListDrwaer_for_material_sub_cat_list() {
        tbl_material_sub_cat.removeAllViews();
        init();
        tbl_material_sub_cat.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_material_sub_cat.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_material_sub_cat.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    MaterialSubCategoryID = jsonChildNode.optString("MenuSubCategoryID");
                    MaterialSubCategoryName = jsonChildNode.optString("MenuSubCategoryName");
                    // Example: display_in values "3", "" and "5" in that order leave rc_display_in
                    // at "5", because empty values are skipped. With no rows it keeps its initial
                    // "1".
                    String next_display_in = jsonChildNode.optString("display_in");
                    if (!next_display_in.equals("")) {
                        rc_display_in = next_display_in;
                    }
                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    // Even row ids switch to the row2 background and odd ids keep row_border, so i
                    // = 0 is row2 and i = 1 is row_border.
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }
                    TextView tv0 = new TextView(getContext());
                    tv0.setText(i + 1 + "");
                    tv0.setTextColor(Color.parseColor("#000000"));
                    tv0.setGravity(Gravity.CENTER);
                    tbrow.addView(tv0);

                    // holds the sub-category id for the click handlers; not added to the row
                    final TextView txt_sub_cat_id = new TextView(getContext());
                    txt_sub_cat_id.setText(MaterialSubCategoryID);
                    ////// sub-category name
                    TextView txt_sub_cat_name = new TextView(getContext());
                    txt_sub_cat_name.setText(MaterialSubCategoryName);
                    txt_sub_cat_name.setTextColor(Color.parseColor("#000000"));
                    txt_sub_cat_name.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_sub_cat_name);

                    ////// modify in table
                    ImageView img_modify = new ImageView(getContext());
                    img_modify.setImageResource(R.drawable.modify);
                    img_modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks the upcoming save as a modify before the dialog builds its
                            // URL.
                            flag_save_modify = "modify";
                            String str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();
                            alert_modify_material_sub_cat(str_sub_cat_id);
                        }
                    });
                    tbrow.addView(img_modify);

                    ///////// delete in table
                    ImageView img_delete = new ImageView(getContext());
                    img_delete.setImageResource(R.drawable.delete);
                    img_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_sub_cat_id = txt_sub_cat_id.getText().toString().trim();
                            alert_delete(pass_sub_cat_id);
                        }
                    });
                    tbrow.addView(img_delete);
                    tbl_material_sub_cat.addView(tbrow);
                }
            }
        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_material_sub_cat.setVisibility(View.GONE);
        }
    }

    /**
     * Same confirmation pattern as alert_active, with "Yes" on the negative button. It sends the
     * request with the "delete" action.
     */
    public void alert_delete(final String pass_sub_cat_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are Sure to delete this SUBCATEGORY ?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        str_action = "delete";
                        accessWebService_for_delete_material_sub_cat(pass_sub_cat_id, str_action);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    ///////////////////////////// web service for delete (action=delete) and restore (action=active)
    public void accessWebService_for_delete_material_sub_cat(final String pass_sub_cat_id, String action) {
        String url = "http://" + splash.ip_address + "/delete_or_active_material_sub_cat.php?sub_cat_id=" + pass_sub_cat_id + "&action=" + action;
        new JsonReadTask_for_delete().execute(url);
    }

    /**
     * Each text change sends a new lookup request with the trimmed, Uri-encoded text. That
     * includes programmatic setText calls, such as filling the modify dialog or picking a
     * suggestion. The watcher is attached to whichever field the latest dialog bound.
     */
    private void add_auto_complete() {
        et_material_sub_cat_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String key_word = Uri.encode(et_material_sub_cat_nm.getText().toString().trim());
                accessWebService_for_material_sub_cat_Auto(key_word);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // checks the two fields, then saves or modifies
    private void on_save(String sub_cat_id) {
        // Checks the name before the display index, so with both blank only the name message
        // appears. The request is sent only when both trimmed values are non-empty.
        if (et_material_sub_cat_nm.getText().toString().trim().equals("")) {
            Toast too = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            too.setGravity(Gravity.CENTER, 0, 0);
            too.setText("Please Enter Material Subcategory Name");
            too.show();
        } else if (et_display_indx.getText().toString().trim().equals("")) {
            Toast too = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            too.setGravity(Gravity.CENTER, 0, 0);
            too.setText("Please Enter Display Index");
            too.show();
        } else {
            // Stores the trimmed values in fields, because accessWebService_material_sub_cat reads
            // them from there and not from parameters.
            material_sub_cat_name = et_material_sub_cat_nm.getText().toString().trim();
            display_index = et_display_indx.getText().toString().trim();
            accessWebService_material_sub_cat(sub_cat_id);
        }
    }

    //////////////////////////////////////// for modify
    public void alert_modify_material_sub_cat(final String str_sub_cat_id) {
        // Builds the modify dialog and rebinds the shared field references to its views, so the
        // details, auto-complete and save callbacks all act on this dialog. The details are
        // requested before the dialog is shown, and the fields fill in when the response arrives.
        final View newgrpView = getLayoutInflater().inflate(R.layout.material_sub_modi, null);
        Button btn_newgrp_reg_cls = (Button) newgrpView.findViewById(R.id.btn_reg_cls);
        Button btn_grp_save = (Button) newgrpView.findViewById(R.id.btn_m_grp_save);
        et_material_sub_cat_nm = (AutoCompleteTextView) newgrpView.findViewById(R.id.et_material_sub_cat_nm);
        et_display_indx = (EditText) newgrpView.findViewById(R.id.et_display_indx);
        txt_cr_name = (TextView) newgrpView.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) newgrpView.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) newgrpView.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) newgrpView.findViewById(R.id.txt_md_date);
        add_auto_complete();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open. The close button and a successful save toggle it shut
        // again with HIDE_IMPLICIT_ONLY.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final AlertDialog.Builder newgrpWindow_Builder = new AlertDialog.Builder(getContext());
        newgrpWindow_Builder.setView(newgrpView);
        // Back presses and outside touches cannot close the dialog, so only the close button or a
        // successful save dismisses it.
        newgrpWindow_Builder.setCancelable(false);
        m_modi_grp_dailog = newgrpWindow_Builder.create();
        get_material_sub_cat_details(str_sub_cat_id);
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
                // Passes the tapped row's id so that the modify URL targets that sub-category.
                on_save(str_sub_cat_id);
            }
        });
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }

    ////////WebService for getting details
    public void get_material_sub_cat_details(String sub_cat_id) {
        String url = "http://" + splash.ip_address + "/get_material_sub_cat_details.php?sub_cat_id=" + sub_cat_id;
        new JsonReadTask_for_material_sub_cat_details().execute(url);
    }

    /**
     * Fills the open modify dialog from jsonResult10. If "result" holds several elements, each one
     * overwrites the fields and the last one wins. A missing "result" or a JSON error leaves the
     * dialog fields as they were.
     */
    public void ListDrwaer_for_material_sub_cat_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                return;
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                MaterialSubCategoryName_fr_details = jsonChildNode.optString("MenuSubCategoryName");
                created_name = jsonChildNode.optString("name");
                CreatedDate = jsonChildNode.optString("CreatedDate");
                modif_name = jsonChildNode.optString("modif_name");
                ModifiedDate = jsonChildNode.optString("ModifiedDate");
                DisplayIndex_fr_details = jsonChildNode.optString("DisplayIndex");
                et_material_sub_cat_nm.setText(MaterialSubCategoryName_fr_details);
                // setText on an AutoCompleteTextView can trigger filtering and open the suggestion
                // list, so it is closed right after the name is filled in.
                et_material_sub_cat_nm.dismissDropDown();
                et_display_indx.setText(DisplayIndex_fr_details);
                txt_cr_name.setText(created_name);
                txt_cr_date.setText(CreatedDate);
                txt_md_name.setText(modif_name);
                txt_md_date.setText(ModifiedDate);
            }
        } catch (JSONException e) {
        }
    }

    /////////////////////////////////////// for add
    public void alert_material_sub_cat() {
        // Builds the add dialog with the display index prefilled from rc_display_in. If the list
        // has not arrived yet, that value is "1".
        final View newgrpView = getLayoutInflater().inflate(R.layout.material_sub_pop, null);
        Button btn_newgrp_reg_cls = (Button) newgrpView.findViewById(R.id.btn_reg_cls);
        Button btn_grp_save = (Button) newgrpView.findViewById(R.id.btn_m_grp_save);
        et_material_sub_cat_nm = (AutoCompleteTextView) newgrpView.findViewById(R.id.et_material_sub_cat_nm);
        et_display_indx = (EditText) newgrpView.findViewById(R.id.et_display_indx);
        et_display_indx.setText(rc_display_in);
        add_auto_complete();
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
                // A new entry has no id yet, so "0" is sent as sub_cat_id.
                on_save("0");
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Builds the save or modify URL from the stored fields and starts the save task. The name and
     * index are URL-encoded in place. For example, "Dry & Wet" becomes "Dry+%26+Wet", since
     * URLEncoder turns spaces into "+" and "&" into "%26". The hotel and user ids come from
     * splash.loginPreferences with empty defaults and are appended as they are.
     */
    public void accessWebService_material_sub_cat(String sub_cat_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            material_sub_cat_name = URLEncoder.encode(material_sub_cat_name, "UTF-8");
            display_index = URLEncoder.encode(display_index, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url;
        if (flag_save_modify.equals("save")) {
            url = "http://" + splash.ip_address + "/save_material_sub_cat.php?material_sub_cat_name=" + material_sub_cat_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&sub_cat_id=" + sub_cat_id + "&display_index=" + display_index;
        } else {
            url = "http://" + splash.ip_address + "/modify_material_sub_cat.php?material_sub_cat_name=" + material_sub_cat_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&sub_cat_id=" + sub_cat_id + "&display_index=" + display_index;
        }
        Log.d("saveurl", url);
        new JsonReadTask_for_save_material_sub_cat().execute(url);
    }

    /**
     * Handles the save or modify reply in jsonResultsv. A response of "X" shows the "already
     * added" toast and leaves the dialog open for editing. Any other response closes the matching
     * dialog, hides the keyboard, shows a success toast and reloads. An empty result array does
     * nothing, and a body that is not JSON shows "Unable to save Subcategory".
     */
    public void ListDrwaer_for_save_material_sub_cat() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response = jsonChildNode.optString("response");
                if (response.equals("X")) {
                    Toast sto = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    sto.setGravity(Gravity.CENTER, 0, 0);
                    sto.setText("This Subcategory is Already Added");
                    sto.show();
                } else {
                    if (flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                    } else {
                        m_modi_grp_dailog.dismiss();
                    }
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    Toast sto = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    sto.setGravity(Gravity.CENTER, 0, 0);
                    if (flag_save_modify.equals("save")) {
                        sto.setText("Subcategory Saved Successfully");
                    } else {
                        sto.setText("Subcategory Modified Successfully");
                    }
                    sto.show();
                    // Replacing the fragment with a fresh instance reruns onCreateView, which
                    // refetches the list. It also resets rc_display_in to "1" until that list
                    // arrives.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fts = fragmentManager.beginTransaction();
                    fts.replace(R.id.content_frame, new frg_material_sub());
                    fts.commit();
                }
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to save Subcategory", Toast.LENGTH_SHORT).show();
        }
    }

    ///////////////////////////////////// WebService for autoComplete List
    public void accessWebService_for_material_sub_cat_Auto(String key_word) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/material_sub_cat_auto.php?material_sub_cat_name=" + key_word + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_material_sub_cat_Auto().execute(url);
    }

    /**
     * Turns the lookup reply in jsonResultmed into suggestions. mylist starts empty, gets one name
     * per element, and is sorted by String natural order, so uppercase names sort before lowercase
     * ones. A missing "result" or a JSON error leaves the previous adapter in place.
     */
    public void ListDrwaer_for_material_sub_cat_Auto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                return;
            }
            final List<String> mylist = new ArrayList<String>(new LinkedHashSet<String>());

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                mylist.add(jsonChildNode.optString("MenuSubCategoryName"));
            }
            Collections.sort(mylist);
            // Overrides getView only to force black text on each suggestion. The RequiresApi
            // annotation is a lint marker and does not change how the method runs.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, mylist) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(final int position, final View convertView, final ViewGroup parent) {
                    final View view = super.getView(position, convertView, parent);
                    TextView textView = (TextView) view.findViewById(android.R.id.text1);
                    textView.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_material_sub_cat_nm.setThreshold(1);//will start working from first character
            et_material_sub_cat_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            ////////////////////// if items in autoComplete is selected
            et_material_sub_cat_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                    // The adapter may show a filtered subset, so the clicked item is looked up by
                    // value in the full list. For example, "Milk" shown at position 0 but stored
                    // at index 2 resolves to 2.
                    position = mylist.indexOf(parent.getItemAtPosition(position));
                    String selected_name = mylist.get(position).trim();
                    et_material_sub_cat_nm.setText(selected_name);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Joins all lines without their line breaks, which does not affect JSON parsing. On an
     * IOException it returns whatever was read before the failure.
     */
    private static StringBuilder inputStreamToString(InputStream is) {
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

    /**
     * Sends a POST to the URL, with all parameters in the query string and no body, and returns
     * the response body as a string. On a protocol or I/O error it returns "", which the drawing
     * methods then fail to parse. The connection manager is shut down in finally, after the body
     * has been read.
     */
    private static String read_url(String url) {
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        try {
            HttpResponse response = client.execute(post);
            return inputStreamToString(response.getEntity().getContent()).toString();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }
        return "";
    }

    /**
     * Shows a non-cancelable "Please wait..." dialog and returns it, so the calling task can
     * dismiss it later.
     */
    private ProgressDialog show_wait() {
        ProgressDialog pd = new ProgressDialog(getContext());
        pd.setMessage("Please wait...");
        pd.setCancelable(false);
        pd.show();
        return pd;
    }

    /**
     * Unlike the other tasks it shows no wait dialog, so typing is not blocked. doInBackground
     * returns null because the result travels through jsonResultmed, and onPostExecute ignores its
     * argument.
     */
    private class JsonReadTask_for_material_sub_cat_Auto extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResultmed = read_url(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // If the fragment is no longer attached, no UI work is done, since getContext would
            // return null.
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_material_sub_cat_Auto();
        }
    }

    //////////////////////////////////////// webservice for save sub-category
    private class JsonReadTask_for_save_material_sub_cat extends AsyncTask<String, Void, String> {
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
            ListDrwaer_for_save_material_sub_cat();
        }
    }

    //////////////////////////////////////////// webservice for details
    private class JsonReadTask_for_material_sub_cat_details extends AsyncTask<String, Void, String> {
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
            ListDrwaer_for_material_sub_cat_details();
        }
    }

    //////////////////// webservice for delete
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
            if (jsonResult9.trim().equals("")) {
                Toast.makeText(getContext(), "Unable to update SUBCATEGORY", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast sto = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            sto.setGravity(Gravity.CENTER, 0, 0);
            if (str_action.equals("delete")) {
                sto.setText("SUBCATEGORY Deleted Successfully");
            } else {
                sto.setText("SUBCATEGORY Activated Successfully");
            }
            sto.show();
            FragmentTransaction fts = getActivity().getSupportFragmentManager().beginTransaction();
            fts.replace(R.id.content_frame, new frg_material_sub());
            // commitAllowingStateLoss lets the replacement run even after the activity has saved
            // its state, at the cost that the change may be lost if that state is restored.
            fts.commitAllowingStateLoss();
        }
    }

    //////////////////// webservice for main List
    private class JsonReadTask_for_material_sub_cat_List extends AsyncTask<String, Void, String> {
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
            ListDrwaer_for_material_sub_cat_list();
        }
    }

    ///////////////////////// web service for deleted List
    private class JsonReadTask_for_deleted_material_sub_cat_List extends AsyncTask<String, Void, String> {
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
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_deleted_material_sub_cat_list();
        }
    }

}
