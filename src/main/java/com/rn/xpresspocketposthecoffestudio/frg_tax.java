/*
 * Manages the tax entries of the hotel whose id is stored in the login preferences. One table
 * lists the active taxes and a second table lists deleted ones on request, and dialogs let the
 * user add, modify, delete or reactivate a tax. Every server exchange follows the same path: a
 * builder method forms an HTTP URL from splash.ip_address, an AsyncTask posts it on a background
 * thread and stores the body in a shared String field, and its onPostExecute calls a ListDrwaer_
 * method that parses the JSON "result" array on the UI thread. The fields flag_save_modify and
 * str_action carry the user's choice from the dialogs to those result handlers. After a successful
 * save, modify, delete or activation the fragment replaces itself with a fresh instance, which
 * reloads the list.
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
 * Keeps widgets, dialog handles and each task's raw response in fields. Each inner AsyncTask
 * writes its response field in doInBackground, and the matching ListDrwaer_ method reads that
 * field later on the UI thread.
 */
public class frg_tax extends Fragment {
    LinearLayout lay_del;
    /**
     * Reassigned every time the add or modify dialog opens, so it always points at the most
     * recently built dialog. The autocomplete and detail loaders write into that dialog.
     */
    AutoCompleteTextView et_tax_nm;
    ScrollView main_scroll;
    TextView txt_md_date, txt_md_name, txt_del, txt_cr_date, txt_cr_name, txt_notfound, txt_notfound_deleted;
    TableLayout tbl_taxs, tbl_tax_deleted;
    Button btn_new_tax_grp, btn_view_deleted;
    private HTTPURLConnection service;
    private JSONObject json;
    /**
     * TaxGroupID and TaxGroupName are overwritten once per row while the active list is built, so
     * after the loop they hold the last row's values. For that reason each row keeps its own id in
     * a hidden TextView.
     */
    String TaxGroupName_fr_details = "", get_tax_nm = "", rc_TaxGroupName = "", str_TaxGroupID = "",
            TaxGroupID = "", TaxGroupName = "", flag_save_modify = "", ModifiedDate = "",
            modif_name = "", CreatedDate = "", created_name = "", rc_MenuGroupName = "", jsonResult10 = "", det_str_outlet_Name = "", det_Outletid = "";
    /**
     * m_grp_dailog is the add dialog and m_modi_grp_dailog the modify dialog.
     * ListDrwaer_for_save_menu picks which one to dismiss from flag_save_modify.
     */
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    /**
     * Response bodies by task: jsonResultmed holds autocomplete, jsonResult5 the active list,
     * jsonResult8 the deleted list, jsonResultsv save/modify, jsonResult9 delete/activate and
     * jsonResult10 the tax details. str_action records "delete" or "active" for the toast shown
     * after that request.
     */
    String jsonResult8 = "", str_action = "", MenuGroupName = "", MenuGroupID = "", tax_name = "", jsonResultsv = "", jsonResultmed = "",
            jsonResult9 = "", display_in = "", settl_Name = "", settl_id = "", jsonResult7 = "", display_indx = "", print_Name = "",
            print_id = "", jsonResult6 = "", isplay_indx = "", Statusid = "", BalanceAmount = "", Typeid = "", jsonResult4 = "", type_id = "", Name = "", outlet_name = "",
            pass_type_id = "", jsonResult5 = "", Outletid = "", str_outlet_Name = "";
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    EditText et_tax_per;
    /**
     * Each task owns one progress dialog: pDialog6 for the active list, pDialog5 for the deleted
     * list, pDialog7 for save, pDialog4 for delete/activate and pDialog8 for details.
     */
    ProgressDialog pDialog2, pDialog4, pDialog5, pDialog6,pDialog7, pDialog8;
    /**
     * The field initializer runs when the fragment object is constructed, so this string captures
     * splash.ip_address as it was at that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    int success = 0;
    /**
     * tax_per holds the trimmed percentage typed by the user and goes into the save URL without
     * encoding. TaxGroup_per holds the percentage read back from the details response.
     */
    String tax_per = "", TaxGroup_per ="";

    /**
     * The framework recreates fragments through this public no-argument constructor, so it must
     * remain.
     */
    public frg_tax() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View myfragmentview = inflater.inflate(R.layout.frg_m_tax_group, container,
                false);

        main_scroll = (ScrollView) myfragmentview.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) myfragmentview.findViewById(R.id.lay_del);
        btn_new_tax_grp = (Button) myfragmentview.findViewById(R.id.btn_new_tax_grp);
        txt_notfound = (TextView) myfragmentview.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) myfragmentview.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) myfragmentview.findViewById(R.id.txt_del);
        tbl_taxs = (TableLayout) myfragmentview.findViewById(R.id.tbl_taxs);
        tbl_tax_deleted = (TableLayout) myfragmentview.findViewById(R.id.tbl_tax_deleted);
        btn_view_deleted = (Button) myfragmentview.findViewById(R.id.btn_view_deleted);

        // Starts the table empty. ListDrwaer_for_outlet_list also clears it and then adds the
        // header row before filling the data rows.
        tbl_taxs.removeAllViews();

        btn_new_tax_grp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before the dialog opens. accessWebService_tax_grp uses it to
                // choose save_tax.php, and the save result handler uses it to dismiss m_grp_dailog
                // rather than the modify dialog.
                flag_save_modify = "save";
                alert_tax_grp();
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The deleted list is fetched only when this button is pressed, and each press
                // reloads it from the server.
                accessWebService_for_deleted_tax_List();
            }
        });

        // Loading starts as soon as the view exists. The table is filled later, when
        // JsonReadTask_for_outlet_List finishes.
        accessWebService_for_tax_List();
        return myfragmentview;
    }


    /**
     * Builds the add dialog and points et_tax_nm and et_tax_per at its inputs. When both inputs
     * pass validation, it sends "0" as the tax id to the save endpoint.
     */
    public void alert_tax_grp() {
        AlertDialog.Builder builder1;
        builder1 = new AlertDialog.Builder(getContext());
        View dialoglayout = getLayoutInflater().inflate(R.layout.tax_pop, null);
        Button btn_exit = (Button) dialoglayout.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) dialoglayout.findViewById(R.id.btn_m_grp_save);
        et_tax_nm = (AutoCompleteTextView) dialoglayout.findViewById(R.id.et_tax_nm);
        et_tax_per = (EditText) dialoglayout.findViewById(R.id.et_tax_per);
        et_tax_nm.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard right away because the name field already has focus.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        et_tax_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change starts a new autocomplete request with the trimmed,
                // URI-encoded name. For example, typing "GST" fires requests for "G", "GS" and
                // "GST", and each response overwrites jsonResultmed and rebuilds the suggestion
                // adapter. Programmatic setText calls also pass through here.
                String name = et_tax_nm.getText().toString().trim();
                name = Uri.encode(name);

                String name2 = et_tax_per.getText().toString().trim();
                name2 = Uri.encode(name2);
                accessWebService_for_menu_Auto(name);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        builder1.setView(dialoglayout);
        // Together with setCanceledOnTouchOutside(false) below, this means only the close button
        // or a successful save removes the dialog.
        builder1.setCancelable(false);
        m_grp_dailog = builder1.create();
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is checked before the percentage, so at most one toast is shown per
                // tap. Any non-blank text is accepted as the percentage.
                if (et_tax_nm.getText().toString().trim().equals("")) {
                    // The toast is created empty and its text is set afterwards, so the same
                    // centred toast setup serves both messages.
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Tax Name");
                    toast.show();
                } else if (et_tax_per.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Percentage");
                    toast.show();
                } else {
                    tax_name = et_tax_nm.getText().toString().trim();
                    tax_per = et_tax_per.getText().toString().trim();
                    // Passes "0" as the id for a new tax. The name and percentage travel through
                    // the tax_name and tax_per fields rather than as arguments.
                    accessWebService_tax_grp("0");

                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Expects tax to be encoded already by the caller. hotel_id falls back to an empty string when
     * the preference is absent.
     */
    public void accessWebService_for_menu_Auto(String tax) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url_select = "http://" + splash.ip_address + "/tax_auto.php?tax_name=" + tax + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[]{url_select});

    }

    /**
     * Shows no progress dialog, so the frequent requests fired while typing do not block the input
     * field.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // On a network error the body is set to "". ListDrwaer_for_med_nameAuto then fails
                // on new JSONObject("") with a JSONException that is swallowed, leaving the
                // previous suggestions in place.
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // The result is delivered through the jsonResultmed field, not through the return
            // value.
            return null;
        }

        /**
         * Joins the body lines with no separators. Unlike the copies in the other tasks, this one
         * clears what was read so far when a read error occurs.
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
                answer.setLength(0);
            }
            return answer;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, which is why the adapter can be attached to the
            // view here.
            ListDrwaer_for_med_nameAuto();
        }
    }

    /**
     * Reads the "t_name" of each object in the "result" array, sorts the names and binds them as
     * dropdown suggestions for et_tax_nm.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse2 = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode2 = jsonResponse2.optJSONArray("result");
            String[] tax_names = new String[jsonMainNode2.length()];
            ArrayList<String> empty = new ArrayList<String>();
            // The list starts empty because it is copied from an empty set. Names are appended
            // directly, so duplicates sent by the server are kept.
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(empty));
            for (int i = 0; i < jsonMainNode2.length(); i++) {
                JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(i);
                tax_names[i] = jsonChildNode2.optString("t_name");
                menu_list.add(tax_names[i]);
            }
            // Uses natural String order, in which uppercase sorts before lowercase. For example,
            // "VAT" comes before "gst" because 'V' is 86 and 'g' is 103.
            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    // Suggestion text in black
                    ((TextView) view.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // With a threshold of 1, suggestions appear after the first typed character.
            et_tax_nm.setThreshold(1);
            et_tax_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_tax_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Dropdown positions refer to the filtered items, so the chosen text is mapped
                    // back to menu_list. For example, with [CGST, SGST, VAT] and "V" typed, only
                    // VAT shows at position 0, and indexOf returns 2.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String selection = menu_list.get(position).toString().trim();
                    // This setText fires the TextWatcher again and starts one more autocomplete
                    // request.
                    et_tax_nm.setText(selection);

                }
            });
        } catch (JSONException e) {
        }
    }


    /**
     * Fetches all active taxes for the hotel. Note that this endpoint's parameter is named
     * hotelid, while the autocomplete URL uses hotel_id.
     */
    public void accessWebService_for_tax_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url_select = "http://" + splash.ip_address + "/get_all_tax.php?hotelid=" + hotel_id;
        Log.d("getlist", url_select);
        JsonReadTask_for_outlet_List task_outlet = new JsonReadTask_for_outlet_List();
        task_outlet.execute(new String[]{url_select});
    }

    /**
     * Shows a non-cancellable progress dialog for the whole request, and keeps it up until the
     * table has been built.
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

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // A failed request leaves "" here, which the parser turns into the not-found
                // message.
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
            // The table is built before the progress dialog is dismissed, so the user never sees a
            // half-filled table.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Rebuilds the active table: it clears the table, adds the header row via init, then adds one
     * row per "result" entry. It toggles txt_notfound and the table so that only one of them is
     * visible.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_taxs.removeAllViews();
        init();
        tbl_taxs.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse2 = new JSONObject(jsonResult5);
            JSONArray jsonMainNode2 = jsonResponse2.optJSONArray("result");
            // optJSONArray returns null when "result" is missing or is not an array. Both that
            // case and an empty array show the not-found text.
            if (jsonMainNode2 == null || jsonMainNode2.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_taxs.setVisibility(View.GONE);

            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_taxs.setVisibility(View.VISIBLE);

                // i is advanced when the row number is written
                for (int i = 0; i < jsonMainNode2.length(); ) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(i);
                    TaxGroupID = jsonChildNode2.optString("TaxGroupID");
                    TaxGroupName = jsonChildNode2.optString("TaxGroupName");
                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The id is the zero-based index taken before i is incremented. Rows with ids
                    // 0, 2, 4 use row2 and the others keep row_border, while the displayed serial
                    // number is one-based, so index 0 shows "1".
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    TextView txt_sr_no = new TextView(getContext());
                    txt_sr_no.setText(++i + "");
                    txt_sr_no.setTextColor(Color.BLACK);
                    txt_sr_no.setGravity(Gravity.CENTER);
                    row.addView(txt_sr_no);
                    // This view is never added to the row. It only carries this row's id for the
                    // click listeners, because TaxGroupID is overwritten by later rows.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(TaxGroupID);

                    TextView txt_tax_name = new TextView(getContext());
                    txt_tax_name.setText(TaxGroupName);
                    txt_tax_name.setTextColor(Color.BLACK);
                    txt_tax_name.setGravity(Gravity.LEFT);
                    row.addView(txt_tax_name);

                    ImageView btn_modify = new ImageView(getContext());
                    btn_modify.setImageResource(R.drawable.modify);
                    btn_modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sets the flag to "modify" so the save request goes to modify_tax.php
                            // and a success closes m_modi_grp_dailog.
                            flag_save_modify = "modify";
                            String get_id = stoerid.getText().toString().trim();
                            alert_modify_tax(get_id);
                        }
                    });

                    row.addView(btn_modify);

                    ImageView btn_delete = new ImageView(getContext());
                    btn_delete.setImageResource(R.drawable.delete);
                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String get_id = stoerid.getText().toString().trim();
                            alert_delete(get_id);
                        }
                    });

                    row.addView(btn_delete);

                    // Each data row has four cells (serial, name, modify icon, delete icon), while
                    // the header from init has two.
                    tbl_taxs.addView(row);
                }
            }

        } catch (JSONException e) {
            // Also reached when the body is "" after a network error, so a failed load looks the
            // same as an empty list.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_taxs.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the modify dialog with the same inputs as the add dialog plus creator and modifier
     * labels. It loads the stored values asynchronously and saves with the real tax id instead of
     * "0".
     */
    public void alert_modify_tax(final String str_tax_id) {
        AlertDialog.Builder builder1;
        builder1 = new AlertDialog.Builder(getContext());
        View dialoglayout = getLayoutInflater().inflate(R.layout.tax_modi_pop, null);
        Button btn_exit = (Button) dialoglayout.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) dialoglayout.findViewById(R.id.btn_m_grp_save);
        et_tax_nm = (AutoCompleteTextView) dialoglayout.findViewById(R.id.et_tax_nm);
        et_tax_per = (EditText) dialoglayout.findViewById(R.id.et_tax_per);
        et_tax_nm.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        txt_cr_name = (TextView) dialoglayout.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) dialoglayout.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) dialoglayout.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) dialoglayout.findViewById(R.id.txt_md_date);

        et_tax_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String name = et_tax_nm.getText().toString().trim();
                name = Uri.encode(name);

                accessWebService_for_menu_Auto(name);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        builder1.setView(dialoglayout);
        builder1.setCancelable(false);
        m_modi_grp_dailog = builder1.create();
        // The details request starts before show() is called. The fields are filled when the
        // response arrives, with pDialog8 covering the dialog in the meantime.
        get_tax_details(str_tax_id);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_tax_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter TAX Name");
                    toast.show();
                } else if (et_tax_per.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Percentage");
                    toast.show();
                } else {
                    tax_name = et_tax_nm.getText().toString().trim();
                    tax_per = et_tax_per.getText().toString().trim();
                    // Sends the existing id so that modify_tax.php updates this tax.
                    accessWebService_tax_grp(str_tax_id);

                }
            }
        });
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();

    }

    /**
     * Confirmation uses the platform AlertDialog. "Yes" is bound to the negative button and
     * "Cancel" to the positive one, so the request is sent from the negative-button listener.
     */
    public void alert_delete(final String paas_tax_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are Sure to delete this TAX ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // str_action is stored in a field because JsonReadTask_for_delete reads it to
                // choose its toast text.
                str_action = "delete";
                accessWebService_for_delete_tax(paas_tax_id, str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Adds the bold two-cell header row. It must run after removeAllViews and before the data rows
     * so that the header stays on top.
     */
    public void init() {
        tbl_taxs.setBackgroundColor(Color.WHITE);
        TableRow row0 = new TableRow(getContext());
        row0.setPadding(0, 10, 0, 10);
        row0.setBackgroundResource(R.drawable.row_border);

        TextView txt_No = new TextView(getContext());
        txt_No.setText("No ");
        txt_No.setTextColor(Color.parseColor("#000000"));
        txt_No.setTypeface(txt_No.getTypeface(), Typeface.BOLD);
        txt_No.setGravity(Gravity.CENTER);
        row0.addView(txt_No);

        TextView txt_head_name = new TextView(getContext());
        txt_head_name.setText("Name ");
        txt_head_name.setGravity(Gravity.LEFT);
        txt_head_name.setTextColor(Color.parseColor("#000000"));
        txt_head_name.setTypeface(txt_head_name.getTypeface(), Typeface.BOLD);
        row0.addView(txt_head_name);
        tbl_taxs.addView(row0);
    }

    /**
     * Fetches the deleted taxes for the same hotel through a separate endpoint, again using the
     * hotelid parameter name.
     */
    public void accessWebService_for_deleted_tax_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url_select = "http://" + splash.ip_address + "/get_deleted_tax.php?hotelid=" + hotel_id;
        JsonReadTask_for_deleted_outlet_List task_deleted_outlet = new JsonReadTask_for_deleted_outlet_List();
        task_deleted_outlet.execute(new String[]{url_select});
    }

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

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The response goes into jsonResult8, kept separate from the active list's field
                // so the two tables cannot overwrite each other's data.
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
     * Same layout as the active table, except that each row carries an activate icon instead of
     * modify and delete icons. Every row uses the row2 background.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_tax_deleted.removeAllViews();
        init2();
        tbl_tax_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse2 = new JSONObject(jsonResult8);
            JSONArray jsonMainNode2 = jsonResponse2.optJSONArray("result");
            if (jsonMainNode2 == null || jsonMainNode2.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_tax_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_tax_deleted.setVisibility(View.VISIBLE);

                // i is advanced when the row number is written
                for (int i = 0; i < jsonMainNode2.length(); ) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(i);
                    // Stored in fields that later rows overwrite, so the row's own copy in stoerid
                    // is what the click listener reads.
                    str_TaxGroupID = jsonChildNode2.optString("TaxGroupID");
                    rc_TaxGroupName = jsonChildNode2.optString("TaxGroupName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row2);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    TextView txt_sr_no = new TextView(getContext());
                    txt_sr_no.setText(++i + "");
                    txt_sr_no.setTextColor(Color.BLACK);
                    txt_sr_no.setGravity(Gravity.CENTER);
                    row.addView(txt_sr_no);
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(str_TaxGroupID);

                    TextView txt_tax_name = new TextView(getContext());
                    txt_tax_name.setText(rc_TaxGroupName);
                    txt_tax_name.setTextColor(Color.BLACK);
                    txt_tax_name.setGravity(Gravity.LEFT);
                    row.addView(txt_tax_name);

                    ImageView btn_active = new ImageView(getContext());
                    btn_active.setImageResource(R.drawable.active);
                    btn_active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String get_id = stoerid.getText().toString().trim();
                            alert_active(get_id);
                        }
                    });

                    row.addView(btn_active);
                    tbl_tax_deleted.addView(row);
                }
            }

            // Scrolls to the deleted section after every successful parse, including when the
            // not-found text is shown. A JSON failure skips the scroll.
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_tax_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the main thread's queue so the scroll runs after this call returns. This gives the
     * added rows and visibility changes a chance to lay out before lay_del's top is read.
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
     * Header for the deleted table, built the same way as init so that both tables look alike.
     */
    public void init2() {
        tbl_tax_deleted.setBackgroundColor(Color.WHITE);
        TableRow row0 = new TableRow(getContext());
        row0.setPadding(0, 10, 0, 10);
        row0.setBackgroundResource(R.drawable.row_border);

        TextView txt_No = new TextView(getContext());
        txt_No.setText("No ");
        txt_No.setTextColor(Color.parseColor("#000000"));
        txt_No.setTypeface(txt_No.getTypeface(), Typeface.BOLD);
        txt_No.setGravity(Gravity.CENTER);
        row0.addView(txt_No);

        TextView txt_head_name = new TextView(getContext());
        txt_head_name.setText("Name ");
        txt_head_name.setGravity(Gravity.LEFT);
        txt_head_name.setTextColor(Color.parseColor("#000000"));
        txt_head_name.setTypeface(txt_head_name.getTypeface(), Typeface.BOLD);
        row0.addView(txt_head_name);
        tbl_tax_deleted.addView(row0);
    }

    /**
     * Chooses the endpoint from flag_save_modify and URL-encodes the name as UTF-8; for example,
     * "GST 5%" becomes "GST+5%25". The tax_name field keeps the encoded form afterwards. If
     * encoding threw, the raw name would be sent.
     */
    public void accessWebService_tax_grp(String tax_id) {
        String url_select = "";
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        if (flag_save_modify.equals("save")) {
            try {
                tax_name = URLEncoder.encode(tax_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url_select = "http://" + splash.ip_address + "/save_tax.php?tax_name=" + tax_name + "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&tax_id=" + tax_id + "&tax_per=" + tax_per;

        } else {
            try {
                tax_name = URLEncoder.encode(tax_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url_select = "http://" + splash.ip_address + "/modify_tax.php?tax_name=" + tax_name + "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&tax_id=" + tax_id + "&tax_per=" + tax_per;

            Log.d("Modurl", url_select);
        }
        Log.d("autourl", url_select);
        JsonReadTask_for_save_menu readTask_for_save_menu = new JsonReadTask_for_save_menu();
        readTask_for_save_menu.execute(new String[]{url_select});
    }

    /**
     * Handles both saving and modifying. Which one happened is decided afterwards by
     * flag_save_modify, not by anything in the task.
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

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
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
            // The progress dialog is dismissed before parsing so the result toasts are not hidden
            // behind it.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }

    /**
     * A "response" of "X" means the name already exists: a toast is shown and the dialog stays
     * open. Any other entry closes the right dialog, shows the success text and reloads. An empty
     * body raises a JSONException and shows "Unable to save tax".
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONArray  jsonMainNode2 = new JSONObject(jsonResultsv).optJSONArray("result");
            for(int i = 0; i < jsonMainNode2.length(); i++ ){
                JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);
                if (jsonChildNode.optString("response").equals("X"))
                {
                    Toast toast = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.setText("This Tax is Already Added");
                    toast.show();

                } else {
                    if (flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                        InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm2.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    } else {
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm2.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    if (flag_save_modify.equals("save")) {
                        toast.setText("Tax Saved Successfully");
                    } else {
                        toast.setText("Tax Modified Successfully");
                    }
                    toast.show();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    // Replacing the fragment with a new frg_tax reloads the list through its
                    // onCreateView. The plain commit() is used here, not commitAllowingStateLoss.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, new frg_tax());
                    fragmentTransaction.commit();
                }

            }

        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to save tax", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * One endpoint serves both actions, with action set to "delete" or "active". The id is
     * appended as received.
     */
    public void accessWebService_for_delete_tax(String paas_tax_id, String action) {
        String url_select = "http://" + splash.ip_address + "/delete_or_active_tax.php?tax_id=" + paas_tax_id + "&action=" + action;
        JsonReadTask_for_delete jsonReadTask_for_delete = new JsonReadTask_for_delete();
        jsonReadTask_for_delete.execute(new String[]{url_select});
    }

    /**
     * Unlike the other tasks, this one returns the body from doInBackground and returns null on
     * failure, so onPostExecute can tell the two cases apart.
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
                // Returning here skips the final return null. Any reply, even an empty one, counts
                // as success, because its content is never inspected.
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

        @Override
        protected void onPostExecute(String result) {
            pDialog4.dismiss();
            // getActivity() is null when the fragment was detached before the reply arrived.
            // Stopping here avoids touching a missing context.
            if (getActivity() == null) {
                return;
            }
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Only an exception in doInBackground produces null. In that case the list is not
            // reloaded.
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            if (str_action.equals("delete")) {
                toast.setText("TAX Deleted Successfully");
            } else {
                toast.setText("TAX Activated Successfully");
            }
            toast.show();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new frg_tax());
            // commitAllowingStateLoss lets the replace proceed even after the activity has saved
            // its state, where commit() would throw an IllegalStateException.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Mirrors alert_delete, but sets str_action to "active" so the same endpoint restores the tax
     * and the toast reads "Activated".
     */
    public void alert_active(final String paas_tax_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are Sure to Active this TAX ?");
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
                accessWebService_for_delete_tax(paas_tax_id, str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Requests one tax's stored values. Only ListDrwaer_for_outlet_details reads the reply,
     * writing into whichever dialog et_tax_nm and the label fields last pointed to.
     */
    public void get_tax_details(String tax_id) {
        String url_select = "http://" + splash.ip_address + "/get_tax_details.php?tax_id=" + tax_id;
        Log.d("outurl", url_select);
        JsonReadTask_for_outlet_details task_outlet = new JsonReadTask_for_outlet_details();
        task_outlet.execute(new String[]{url_select});
    }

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

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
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
     * Copies the name, percentage, creator, creation date, modifier and modification date into the
     * modify dialog. If the array holds several entries, each overwrites the previous one, so the
     * last entry wins.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonResponse2 = new JSONObject(jsonResult10);
            JSONArray jsonMainNode2 = jsonResponse2.optJSONArray("result");
            if (jsonMainNode2.length() != 0) {

                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode2 = jsonMainNode2.getJSONObject(i);
                    TaxGroupName_fr_details = jsonChildNode2.optString("TaxGroupName");
                    created_name = jsonChildNode2.optString("name");
                    CreatedDate = jsonChildNode2.optString("CreatedDate");
                    modif_name = jsonChildNode2.optString("modif_name");
                    ModifiedDate = jsonChildNode2.optString("ModifiedDate");
                    TaxGroup_per = jsonChildNode2.optString("TaxGroupPer");

                    // This setText fires the TextWatcher, which starts an autocomplete request for
                    // the loaded name. setSelection then puts the cursor at the end of the text.
                    et_tax_nm.setText(TaxGroupName_fr_details);
                    et_tax_nm.setSelection(et_tax_nm.getText().length());
                    et_tax_per.setText(TaxGroup_per);
                    // optString returns "" for a missing key, so a missing percentage still
                    // produces a log line and an empty field.
                    Log.d("Percents", TaxGroup_per);

                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);

                }
            }

        } catch (JSONException e) {
        }
    }

}
