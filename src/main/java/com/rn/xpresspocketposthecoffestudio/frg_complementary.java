/*
 * Manages the hotel's complementary reasons. It lists the active reasons in a table, shows the
 * deleted ones on request, and lets the user add, rename, delete or reactivate a reason through
 * dialogs. Each server call builds a URL from splash.ip_address and the stored login preferences,
 * sends it as an HTTP POST inside an AsyncTask, and stores the response body in a field. A drawer
 * method then parses that field's "result" array on the UI thread. The fields flag_save_modify and
 * str_action are set before a request so that its later callbacks pick the right endpoint and
 * message. After a successful change, the fragment replaces itself with a fresh instance, which
 * reloads the list.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
 * Most fields pass data between the tasks and the UI callbacks. Each response string is written in
 * a task's doInBackground and read when that task's onPostExecute runs its drawer. A second
 * request of the same kind, started before the first returns, writes the same field.
 */
public class frg_complementary extends Fragment {

    Button btn_new_complementry_grp, btn_view_deleted;
    TextView txt_del, txt_notfound_deleted, txt_notfound;
    TableLayout tbl_complementry, tbl_complementry_deleted;
    /**
     * Reason name returned by the details request; it is written into the modify popup's name
     * field.
     */
    String ComplementryName_fr_details = "";
    String get_complementry_nm = "";
    String rc_ComplementryName = "";
    /**
     * str_ComplementryId is overwritten by every row of the deleted list, so afterwards it holds
     * the last row's id. ComplementryId and ComplementryName are overwritten by every row of the
     * active list. ComplementryName is also replaced by the typed name, which is then URL-encoded
     * in place before a save or modify.
     */
    String str_ComplementryId = "", ComplementryId = "", ComplementryName = "";
    /**
     * Reassigned each time either popup opens. Autocomplete results and details results are
     * written into whichever popup's field was assigned last.
     */
    AutoCompleteTextView et_complementry_nm;
    private HTTPURLConnection service;
    private JSONObject json;
    LinearLayout lay_del;
    /**
     * Set to "save" by the new-reason button and to "modify" by a row's edit icon.
     * accessWebService_complementry_grp reads it to choose the endpoint, and
     * ListDrawer_save_complementry reads it to choose the success message.
     */
    String flag_save_modify = "";
    ScrollView main_scroll;
    String ModifiedDate = "", modif_name = "";
    String CreatedDate = "", created_name = "";

    TextView txt_cr_name, txt_cr_date, txt_md_name, txt_md_date;

    String rc_MenuGroupName = "";
    ProgressDialog pDialog2;
    /**
     * Raw body of the details request used to prefill the modify popup; set to "" when the request
     * fails.
     */
    String jsonResult10 = "";

    String det_str_outlec_Name = "";

    /**
     * m_modi_grp_dailog holds whichever popup, new or modify, was created last. The save callback
     * dismisses it after a successful response.
     */
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    String det_Outletid = "";

    /**
     * Raw body of the deleted-reasons request, or "" after a failed request.
     */
    String jsonResult8 = "";

    /**
     * Holds "delete" or "active". It is set when the user confirms and read again in the
     * delete/activate task's onPostExecute to pick the toast text.
     */
    String str_action = "";

    ProgressDialog pDialog4;
    String MenuGroupName = "", MenuGroupID = "";

    String charge_name = "";
    String charge_amount = "";

    /**
     * jsonResultsv holds the save/modify response and jsonResultacs the autocomplete response;
     * both become "" when their request throws.
     */
    String jsonResultsv = "", jsonResultacs = "";
    ProgressDialog pDialog5;

    /**
     * Body of the delete/activate request. Only its non-null return value is checked, not its
     * content.
     */
    String jsonResult9 = "";

    String display_in = "";
    String settl_Name = "";
    String settl_id = "";

    String jsonResult7 = "";
    String display_indx = "";
    String princ_Name = "";
    String print_id = "";

    String jsonResult6 = "";
    String isplay_indx = "";
    String Statusid = "";
    String BalanceAmount = "";
    String Typeid = "";

    ProgressDialog pDialog6;
    String jsonResult4 = "";
    String type_id = "";
    String Name = "";
    String outlec_name = "";
    ProgressDialog pDialog7;
    String pass_type_id = "";


    ProgressDialog pDialog8;
    /**
     * Raw body of the active-reasons list request, or "" after a failed request.
     */
    String jsonResult5 = "";
    String Outletid = "";
    String str_outlec_Name = "";


    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    String Complementry_Amount_fr_Details;
    int success = 0;
    String action = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout holds both tables, the not-found labels, the deleted section lay_del and the
        // main ScrollView that focuOnView scrolls.
        View rootView = inflater.inflate(R.layout.frg_complementry_group, container, false);

        main_scroll = (ScrollView) rootView.findViewById(R.id.main_scroll);

        lay_del = (LinearLayout) rootView.findViewById(R.id.lay_del);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootView.findViewById(R.id.txt_del);
        tbl_complementry = (TableLayout) rootView.findViewById(R.id.tbl_complementry);
        tbl_complementry_deleted = (TableLayout) rootView.findViewById(R.id.tbl_complemrntry_deleted);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);
        // The table starts empty; rows appear only when the list request below returns and
        // ListDrawer_for_complementry_list draws them.
        tbl_complementry.removeAllViews();

        btn_new_complementry_grp = (Button) rootView.findViewById(R.id.btn_new_complementry_grp);
        btn_new_complementry_grp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag must be set before the popup opens, because the popup's save button
                // sends to whatever endpoint the flag selects at click time.
                flag_save_modify = "save";
                alert_complementry_group();

            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Loads the deleted reasons into the second table and then scrolls down to that
                // section; it does not hide the active list.
                accessWebService_forComplements_deleted();

            }
        });

        // First load of the active reasons. The request runs in the background and the table is
        // filled in its onPostExecute.
        accessWebService_for_complementry_reasons_list();

        return rootView;
    }

    // TODO COMPLEMENTRY LIST
    private void accessWebService_for_complementry_reasons_list() {
        // A missing preference gives an empty string, so the URL then carries an empty Hotelid
        // value.
        String hid = splash.loginPreferences.getString("hotel_id", "");
        // The hotel id travels only in the query string; the POST is sent with no body. For
        // example, hotel 7 gives ".../complementary.php?Hotelid=7".
        String domain1 = "http://" + splash.ip_address + "/complementary.php?" + "Hotelid=" + hid;
        Log.d("getlist", domain1);
        JsonReadTask_for_complementry_List task1 = new JsonReadTask_for_complementry_List();
        task1.execute(new String[]{domain1});
    }
    /**
     * doInBackground stores the body in jsonResult5 and returns null, so onPostExecute ignores its
     * argument and the drawer reads the field instead.
     */
    private class JsonReadTask_for_complementry_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the UI thread after every request, including failed ones. After a failure
            // jsonResult5 is "", the JSON parse throws, and the drawer shows the not-found text.
            ListDrawer_for_complementry_list();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // A new client is made per request. The finally block shuts down its connection
            // manager whether execute succeeded or threw.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // On success the field gets the full body text; each catch below sets it to "" so
                // the drawer sees an unparsable response.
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

        /**
         * Reads line by line and appends without separators. For example, a body of "{\"result\":"
         * then "[]}" on two lines becomes "{\"result\":[]}", which is still valid JSON. A read
         * error ends the loop and returns whatever was collected so far.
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
     * Rebuilds the active table: init adds the header row, then one row per array element. Each
     * row has a 1-based number, the name, an edit icon and a delete icon.
     */
    private void ListDrawer_for_complementry_list() {

        Log.d("df", "in list");

        // Clearing before init keeps the header from appearing twice when the list is redrawn.
        tbl_complementry.removeAllViews();
        init();
        tbl_complementry.setStretchAllColumns(true);

        try {
            // An empty jsonResult5 makes this constructor throw JSONException, which leads to the
            // catch block's not-found state.
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            Log.d("jres", jsonResult5);

            // A missing "result" key and an empty array both end here, showing the not-found label
            // and hiding the table.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_complementry.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_complementry.setVisibility(View.VISIBLE);


                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // optString returns "" for a missing key, so a row without ReasonId still
                    // draws but carries an empty id.
                    ComplementryId = jsonChildNode.optString("ReasonId");
                    ComplementryName = jsonChildNode.optString("ReasonName");

                    Log.d("cid", ComplementryId);
                    Log.d("cnm", ComplementryName);


                    TableRow trv = new TableRow(getContext());
                    trv.setPadding(0, 15, 0, 15);
                    trv.setBackgroundResource(R.drawable.row_border);
                    // The row id is the array index. Even indexes (0, 2, 4…) switch to the row2
                    // background and odd ones keep row_border, which stripes the table.
                    trv.setId(i);
                    trv.setGravity(Gravity.CENTER_VERTICAL);
                    if (trv.getId() % 2 == 0) {
                        trv.setBackgroundResource(R.drawable.row2);
                    }

                    TextView tv0 = new TextView(getContext());
                    // Numbering is 1-based for display, so index 0 shows "1".
                    tv0.setText("" + (i + 1));
                    tv0.setTextColor(Color.BLACK);
                    tv0.setGravity(Gravity.CENTER);
                    trv.addView(tv0);

                    // holds the reason id for the row's click handlers; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(ComplementryId);
                    Log.d("storeid", stoerid.getText().toString());

                    TextView tv1 = new TextView(getContext());
                    tv1.setText(ComplementryName);
                    tv1.setTextColor(Color.BLACK);
                    tv1.setGravity(Gravity.LEFT);
                    trv.addView(tv1);


                    ImageView tv2 = new ImageView(getContext());
                    tv2.setImageResource(R.drawable.modify);
                    // Each listener reads the id from its own row's stoerid view. The shared
                    // ComplementryId field would already hold the last row's id by the time a
                    // click happens.
                    tv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Setting the flag before opening the popup makes its save button send
                            // to the modify endpoint with this row's id.
                            flag_save_modify = "modify";
                            String str_comp_id = stoerid.getText().toString().trim();

                            alert_modify_complementry(str_comp_id);

                        }
                    });
                    trv.addView(tv2);

                    ImageView tv3 = new ImageView(getContext());
                    tv3.setImageResource(R.drawable.delete);
                    tv3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String str_comp_id = stoerid.getText().toString().trim();

                            // Nothing is sent until the user confirms in the dialog.
                            alert_delete(str_comp_id);

                        }
                    });
                    trv.addView(tv3);

                    tbl_complementry.addView(trv);

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed or empty response hides the table and shows the not-found label.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_complementry.setVisibility(View.GONE);
        }

    }
    // TODO COMPLEMENTRY LIST END


    // TODO COMPLEMENTRY LIST DELETE
    private void alert_delete(final String resid) {
        // Asks for confirmation before deleting the reason with the given id; the actual request
        // is sent only from the Yes button.
        Log.d("resid", resid);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you Sure to delete this extra Complementry ?");

        // Cancel is registered as the positive button and only dismisses. Yes is the negative
        // button and carries the delete action.
        alertDialogBuilder.setPositiveButton("Cancel",
                                             new DialogInterface.OnClickListener() {

                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {
                                                     dialog.dismiss();

                                                 }
                                             });
        alertDialogBuilder.setNegativeButton("Yes",
                                             new DialogInterface.OnClickListener() {

                                                 @Override
                                                 public void onClick(DialogInterface dialog, int which) {

                                                     // str_action is set before the request and read
                                                     // again when its response arrives, so the success
                                                     // toast says "deleted".
                                                     str_action = "delete";
                                                     accessWebService_for_delete_Complementry_reasons(resid, str_action);
                                                     dialog.dismiss();

                                                 }
                                             });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    // TODO COMPLEMENTRY DELETE END


    // TODO COMPLEMENTRY MODIFY
    private void alert_modify_complementry(final String str_comp_id) {
        // Builds the modify popup for one reason. It starts a details request to prefill the name
        // and the creator/modifier labels, and its save button sends the edited name to the modify
        // endpoint.
        final View PupopView = getLayoutInflater().inflate(R.layout.complementry_modi_pop, null);

        final Button btn_reg_cls = (Button) PupopView.findViewById(R.id.btn_reg_cls);


        Button btn_cs_grp_save = (Button) PupopView.findViewById(R.id.btn_cs_grp_save);

        // Reassigning the shared field lets the details and autocomplete callbacks write into this
        // popup rather than an earlier one.
        et_complementry_nm = (AutoCompleteTextView) PupopView.findViewById(R.id.et_complementry_nm);

        et_complementry_nm.requestFocus();
        InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        txt_cr_name = (TextView) PupopView.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) PupopView.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) PupopView.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) PupopView.findViewById(R.id.txt_md_date);

        // Every text change starts an autocomplete request with the trimmed, URI-encoded text; for
        // example "Staff Meal" is sent as "Staff%20Meal". Changes made by code, such as the
        // details prefill or picking a suggestion, also trigger a request.
        et_complementry_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String get_complementry_nm = Uri.encode(et_complementry_nm.getText().toString().trim());

                accessWebService_for_menu_Auto(get_complementry_nm);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

        AlertDialog.Builder modal_btn_grp = new AlertDialog.Builder(getContext());
        modal_btn_grp.setView(PupopView);
        modal_btn_grp.setCancelable(false);


        // The dialog is created here but shown only at the end, after the listeners are attached.
        m_modi_grp_dailog = modal_btn_grp.create();

        // The details request runs in the background. Its callback fills the name and the four
        // labels whenever it returns, which can be after the dialog is already visible.
        get_complementry_details(str_comp_id);


        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_modi_grp_dailog.dismiss();

            }
        });
        btn_cs_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or whitespace-only name shows a toast, and the dialog stays open.
                if (et_complementry_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Complementry Reason Name");
                    toast.show();
                } else {
                    // The trimmed name goes into the shared field;
                    // accessWebService_complementry_grp URL-encodes it in place before building
                    // the URL.
                    ComplementryName = et_complementry_nm.getText().toString().trim();
                    accessWebService_complementry_grp(str_comp_id);


                }

            }

        });

        // With setCancelable(false) and this call, neither back nor an outside tap closes the
        // popup. Only the close button or a successful save dismisses it.
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();

    }

    /**
     * Adds the header row to the active table. It has two cells, "No" and "Name", which sit over
     * the first two of the four data columns; the edit and delete columns have no header.
     */
    private void init() {
        tbl_complementry.setBackgroundColor(Color.WHITE);
        TableRow trh = new TableRow(getContext());
        trh.setPadding(0, 10, 0, 10);
        trh.setBackgroundResource(R.drawable.row_border);

        TextView tvh0 = new TextView(getContext());
        tvh0.setText("No ");
        tvh0.setTextColor(Color.parseColor("#000000"));
        tvh0.setTypeface(tvh0.getTypeface(), Typeface.BOLD);
        tvh0.setGravity(Gravity.CENTER);
        trh.addView(tvh0);

        TextView tvh1 = new TextView(getContext());
        tvh1.setText("Name ");
        tvh1.setGravity(Gravity.LEFT);
        tvh1.setTextColor(Color.parseColor("#000000"));
        tvh1.setTypeface(tvh1.getTypeface(), Typeface.BOLD);
        trh.addView(tvh1);

        tbl_complementry.addView(trh);
    }


    //TODO COMPLEMENTRY DELETED DATA
    private void accessWebService_forComplements_deleted() {
        // Requests the hotel's deleted reasons; the body is stored in jsonResult8 and drawn by
        // ListDrawer_for_deleted_complementry_list.
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String domain2 = "http://" + splash.ip_address + "/get_deleted_complementry.php?" + "hotelid=" + hotelid;
        JsonReadTask_for_complementrty_deleted task2 = new JsonReadTask_for_complementrty_deleted();
        task2.execute(new String[]{domain2});
        Log.d("deleted", domain2);
    }
    public class JsonReadTask_for_complementrty_deleted extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {

            // Runs even after a failed request, in which case the empty body makes the drawer show
            // the not-found label.
            ListDrawer_for_deleted_complementry_list();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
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
    }
    /**
     * Rebuilds the deleted table the same way as the active one: a header row, then one row per
     * element with number, name and an activate icon.
     */
    private void ListDrawer_for_deleted_complementry_list() {

        tbl_complementry_deleted.removeAllViews();
        init2();
        tbl_complementry_deleted.setStretchAllColumns(true);


        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            Log.d("jresult", jsonResult8);

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_complementry_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_complementry_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // These fields are overwritten for every row. The click handler below reads
                    // the id from its own row's storid view instead.
                    str_ComplementryId = jsonChildNode.optString("ReasonId");
                    rc_ComplementryName = jsonChildNode.optString("ReasonName");


                    TableRow trv = new TableRow(getContext());
                    trv.setPadding(0, 15, 0, 15);
                    trv.setBackgroundResource(R.drawable.row2);
                    trv.setId(i);
                    trv.setGravity(Gravity.CENTER_VERTICAL);
                    if (trv.getId() % 2 == 0) {
                        trv.setBackgroundResource(R.drawable.row2);
                    }

                    TextView tv0 = new TextView(getContext());
                    tv0.setText("" + (i + 1));
                    tv0.setTextColor(Color.BLACK);
                    tv0.setGravity(Gravity.CENTER);
                    trv.addView(tv0);

                    final TextView storid = new TextView(getContext());
                    storid.setText(str_ComplementryId);
                    Log.d("lstrid", storid.getText().toString());

                    TextView tv1 = new TextView(getContext());
                    tv1.setText(rc_ComplementryName);
                    tv1.setTextColor(Color.BLACK);
                    tv1.setGravity(Gravity.LEFT);
                    trv.addView(tv1);

                    ImageView tv5 = new ImageView(getContext());
                    tv5.setImageResource(R.drawable.active);
                    tv5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str_comp_id = storid.getText().toString().trim();
                            Log.d("stal", str_comp_id);

                            // Opens a confirmation dialog; reactivation is sent only if the user
                            // confirms.
                            alert_active(str_comp_id);
                        }
                    });
                    trv.addView(tv5);

                    tbl_complementry_deleted.addView(trv);

                }

            }
            // Scrolls only when parsing succeeded, including the empty-list case. A parse error
            // skips the scroll.
            focuOnView();

        } catch (JSONException e) {
            e.printStackTrace();
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_complementry_deleted.setVisibility(View.GONE);
        }


    }
    /**
     * Posting defers the scroll to a later main-thread message instead of running it while the
     * rows are still being added. It then scrolls the ScrollView so the deleted section's top edge
     * sits at the top of the view.
     */
    private void focuOnView() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }
    /**
     * Confirmation for reactivating a deleted reason. It mirrors alert_delete but sends action
     * "active".
     */
    private void alert_active(final String resid) {
        Log.d("ride", resid);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                getContext());
        alertDialogBuilder
                .setMessage("Are You sure to active this Complementry Reason?");

        alertDialogBuilder.setPositiveButton("Cancel",
                                             new DialogInterface.OnClickListener() {

                                                 @Override
                                                 public void onClick(DialogInterface dialog,
                                                                     int which) {
                                                     dialog.dismiss();

                                                 }
                                             });
        alertDialogBuilder.setNegativeButton("Yes",
                                             new DialogInterface.OnClickListener() {

                                                 @Override
                                                 public void onClick(DialogInterface dialog,
                                                                     int which) {
                                                     // str_action is read again in the response callback,
                                                     // so the toast then says "activated".
                                                     str_action = "active";
                                                     accessWebService_for_delete_Complementry_reasons(resid, str_action);

                                                     dialog.dismiss();

                                                 }
                                             });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Delete and reactivate share this endpoint; only the action parameter differs. For example,
     * id 12 with "delete" gives ".../delete_or_active_complementry.php?ReasonId=12&action=delete".
     */
    private void accessWebService_for_delete_Complementry_reasons(String s, String str_action) {
        Log.d("rid", s);
        String domain3 = "http://" + splash.ip_address + "/delete_or_active_complementry.php?" + "ReasonId=" + s + "&action=" + str_action;
        Log.d("delurl", domain3);
        JsonReadTask_for_deleted_comps task3 = new JsonReadTask_for_deleted_comps();
        task3.execute(new String[]{domain3});
    }
    private class JsonReadTask_for_deleted_comps extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result)
        {
            // The fragment may already be detached when the response arrives. With no activity
            // there is no context for the toast or transaction, so the callback returns.
            if (getActivity() == null) {
                return;
            }
            // Null means doInBackground threw. Any non-null body, whatever its content, is treated
            // as success.
            if (result == null) {
                Toast.makeText(getContext(), "Request failed, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // The message is chosen from str_action as it stands when the response arrives.
            if (str_action.equals("delete")) {
                toast.setText("Complementry reason deleted successfully.");
            } else {
                toast.setText("Complementry Reason activated successfully.");
            }
            toast.getView().setBackgroundColor(Color.parseColor("#0f70b7"));
            toast.show();

            // Replacing the container with a fresh instance reloads both sides through its
            // onCreateView. commitAllowingStateLoss lets the commit go through even after the
            // activity saved its state, at the cost of losing the transaction if that state is
            // later restored.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new frg_complementary());
            fragmentTransaction.commitAllowingStateLoss();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
                // Returning the body lets onPostExecute tell success (non-null) from an exception
                // (null).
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
    }
    /**
     * Adds the "NO" and "Name" header row to the deleted table, over the first two of its three
     * columns.
     */
    private void init2() {
        tbl_complementry_deleted.setBackgroundColor(Color.WHITE);
        TableRow trh = new TableRow(getContext());
        trh.setPadding(0, 10, 0, 10);
        trh.setBackgroundResource(R.drawable.row_border);

        TextView tvh0 = new TextView(getContext());
        tvh0.setText("NO");
        tvh0.setTextColor(Color.parseColor("#000000"));
        tvh0.setTypeface(tvh0.getTypeface(), Typeface.BOLD);
        tvh0.setGravity(Gravity.CENTER);
        trh.addView(tvh0);

        TextView tvh1 = new TextView(getContext());
        tvh1.setText("Name ");
        tvh1.setGravity(Gravity.LEFT);
        tvh1.setTextColor(Color.parseColor("#000000"));
        tvh1.setTypeface(tvh1.getTypeface(), Typeface.BOLD);
        trh.addView(tvh1);

        tbl_complementry_deleted.addView(trh);
    }


    // TODO COMPLEMENTRY SAVE POPUP

    private void alert_complementry_group() {
        // Builds the popup for a new reason. The name field starts empty, and the save button
        // sends to the endpoint chosen by flag_save_modify, which the new button set to "save".
        final View PupopView = getLayoutInflater().inflate(R.layout.complementry_pop, null);

        final Button btn_reg_cls = (Button) PupopView.findViewById(R.id.btn_reg_cls);
        final Button btn_c_grp_save = (Button) PupopView.findViewById(R.id.btn_c_grp_save);

        // Reassigning the shared field sends autocomplete suggestions to this popup's name field.
        et_complementry_nm = (AutoCompleteTextView) PupopView.findViewById(R.id.et_complementry_nm);

        et_complementry_nm.requestFocus();
        InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        et_complementry_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same as in the modify popup: each text change sends the trimmed, URI-encoded
                // text for suggestions.
                String get_complementry_nm = Uri.encode(et_complementry_nm.getText().toString().trim());

                accessWebService_for_menu_Auto(get_complementry_nm);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        in.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

        AlertDialog.Builder modal_btn_grp = new AlertDialog.Builder(getContext());
        modal_btn_grp.setView(PupopView);
        modal_btn_grp.setCancelable(false);

        // Stored in the same field as the modify popup so the shared save callback can dismiss
        // whichever is open.
        m_modi_grp_dailog = modal_btn_grp.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager in1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in1.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btn_c_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank name is rejected with a toast and nothing is sent.
                if (et_complementry_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Complementry reason Name");
                    toast.show();
                } else {
                    ComplementryName = et_complementry_nm.getText().toString().trim();
                    // The save endpoint's URL does not include the id argument, so the value of
                    // str_ComplementryId has no effect in the save branch.
                    accessWebService_complementry_grp(str_ComplementryId);
                }
            }

        });

        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();

    }

    /**
     * Picks the endpoint from flag_save_modify and sends it. Each branch URL-encodes
     * ComplementryName in place, so the field holds the encoded form after this call. For example,
     * "Tea & Snacks" becomes "Tea+%26+Snacks".
     */
    private void accessWebService_complementry_grp(String str_ComplementryId) {

        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String loginid = splash.loginPreferences.getString("login_id", "");

        String complementry_url = "";

        // The save URL carries the encoded name, the hotel id and the login id.
        if (flag_save_modify.equals("save")) {
            try {
                ComplementryName = URLEncoder.encode(ComplementryName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            complementry_url = "http://" + splash.ip_address + "/save_complementry.php?"
                    + "ReasonName=" + ComplementryName
                    + "&HotelId=" + hotelid
                    + "&user_id=" + loginid;

            System.out.println("URL==" + complementry_url);
            System.out.println("ChargeId==" + ComplementryId);
            Log.d("save_url", complementry_url);
        } else if (flag_save_modify.equals("modify")) {
            try {
                ComplementryName = URLEncoder.encode(ComplementryName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            complementry_url = "http://" + splash.ip_address + "/modify_complementry.php?"
                    + "hotel_id=" + hotelid
                    + "&user_id=" + loginid
                    + "&ReasonId=" + str_ComplementryId
                    + "&ReasonName=" + ComplementryName;

        } else {
            try {
                ComplementryName = URLEncoder.encode(ComplementryName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            complementry_url = "http://" + splash.ip_address + "/delete_or_active_complementry.php?"
                    + "ReasonId=" + str_ComplementryId
                    + "&action=" + str_action;
        }

        Log.d("extraurl", complementry_url);

        // Its response is handled by ListDrawer_save_complementry, which either reports a
        // duplicate or closes the popup and reloads.
        JsonReadTask_for_complementry_save_list task5 = new JsonReadTask_for_complementry_save_list();
        task5.execute(new String[]{complementry_url});

    }

    private class JsonReadTask_for_complementry_save_list extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result)
        {


            // A null result means the request threw. The popup stays open, so the user can press
            // save again.
            if (result == null) {
                Toast.makeText(getContext(), "Request failed, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // The drawer parses jsonResultsv, which holds the same text as result.
            ListDrawer_save_complementry();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
                return jsonResultsv;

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


    }

    /**
     * Checks each element's "response" value. "X" produces the already-added toast and leaves the
     * popup open for editing. Any other value dismisses the popup, shows the saved or modified
     * message and reloads the fragment.
     */
    private void ListDrawer_save_complementry() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response = jsonChildNode.optString("response");
                if (response.equals("X")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This CHARGE is Already Added");
                    toast.show();

                    // Only the keyboard is hidden; the dialog stays open so the name can be
                    // changed.
                    hideKeyboard();


                } else {
                    if (flag_save_modify.equals("save")) {
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    } else {
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    }

                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // The message depends on whether the popup was opened for a new reason or for
                    // a row's edit icon.
                    if (flag_save_modify.equals("save")) {
                        toast.setText("CHARGE Saved Successfully");
                        hideKeyboard();

                    } else {
                        toast.setText("CHARGE Modified Successfully");
                        hideKeyboard();

                    }
                    toast.show();

                    InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                    // Replacing the fragment discards this instance, so the new one reloads the
                    // list with the change. commit() throws IllegalStateException if the
                    // activity's state was already saved; the delete/activate path uses
                    // commitAllowingStateLoss instead.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, new frg_complementary());
                    fragmentTransaction.commit();
                }
            }
        } catch (JSONException e) {
            // A malformed body is only logged, and the popup stays open.
            e.printStackTrace();
        }
    }
    /**
     * Hides the keyboard using the window of the view that currently has focus. When nothing has
     * focus, it does nothing.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    // TODO COMPLEMENT SAVE END

    // TODO COMPLEMETRY DETAILS FOR MODIFY TO AUTO FILL
    private void get_complementry_details(String str_comp_id) {


        // The reason id is the only parameter; the response supplies the name, creator, created
        // date, modifier and modified date.
        String outlerurl = "http://" + splash.ip_address + "/get_complementry_details.php?"
                + "ReasonId=" + str_comp_id;

        Log.d("outurl", outlerurl);

        JsonReadTask_for_complementry_details task4 = new JsonReadTask_for_complementry_details();
        task4.execute(new String[]{outlerurl});


    }
    private class JsonReadTask_for_complementry_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {

            // Runs even after a failure; the empty body then throws inside the drawer and the
            // popup fields stay blank.
            ListDrawer_for_complementry_details();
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
    }
    /**
     * Fills the modify popup from the details response. If the array has several elements, each
     * one overwrites the fields, so the last element's values remain.
     */
    private void ListDrawer_for_complementry_details() {


        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            Log.d("resp", jsonResult10);

            // With an empty array nothing is filled, and the popup keeps its blank name and
            // labels.
            if (jsonMainNode.length() != 0) {


                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    ComplementryName_fr_details = jsonChildNode.optString("ReasonName");
                    System.out.println(ComplementryName_fr_details);


                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");


                    // setText fires the popup's TextWatcher, which starts an autocomplete request
                    // for the loaded name. setSelection then puts the cursor after the last
                    // character.
                    et_complementry_nm.setText(ComplementryName_fr_details);
                    et_complementry_nm.setSelection(et_complementry_nm.getText().length());
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);


                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // TODO COMPLEMETRY DETAILS FOR MODIFY TO AUTO FILL END


    //TODO AUTOCOMPLETE FOR MENU ITEM
    private void accessWebService_for_menu_Auto(String get_complementry_nm) {

        // Fetches names that match the typed text for the current hotel; the text arrives already
        // URI-encoded from the TextWatcher.
        String hid = splash.loginPreferences.getString("hotel_id", "");

        // menu auto
        String menu_auto_url = "http://" + splash.ip_address + "/complementry_auto.php?" + "Hotel_id=" + hid + "&ReasonName=" + get_complementry_nm;
        // A new task starts for every text change, so several can be pending as the user types.
        // Each writes jsonResultacs before its callback rebuilds the suggestions.
        JsonReadTask_for_complemntry_nameAuto task = new JsonReadTask_for_complemntry_nameAuto();
        task.execute(new String[]{menu_auto_url});

    }
    private class JsonReadTask_for_complemntry_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result)
        {

            // Rebuilds the suggestion adapter from jsonResultacs; after a failed request that
            // field is "" and the parse error is caught there.
            ListDrawer_for_acs_name_Auto();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultacs = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResultacs = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultacs = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * Returns the StringBuilder typed as Object; the caller's toString() turns it into the
         * body text.
         */
        private Object inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return total;
        }

    }
    /**
     * Turns the autocomplete response into a sorted, duplicate-free list of names and installs it
     * as the name field's dropdown adapter.
     */
    private void ListDrawer_for_acs_name_Auto() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultacs);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            ArrayList<String> al = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                // optString gives "" for an element without ReasonName, so an empty string can
                // appear among the suggestions.
                al.add(jsonChildNode.optString("ReasonName"));


            }

            // distinct names, sorted
            final List<String> comp_list = new ArrayList<String>(new LinkedHashSet<String>(al));
            // Example: ["Tea","Staff","Tea"] becomes ["Tea","Staff"] after the LinkedHashSet, then
            // ["Staff","Tea"] after sorting.
            Collections.sort(comp_list);

            // getView is overridden to force black text on every item view the adapter creates.
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, comp_list) {

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {

                            View v = super.getView(position, convertView, parent);
                            ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                            return v;
                        }
                    };
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            et_complementry_nm.setThreshold(1);//will start on the using char.
            et_complementry_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // Each response installs a new listener that captures its own comp_list, replacing the
            // one from the previous response.
            et_complementry_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the clicked item back to its index in comp_list, because the filtered
                    // dropdown's positions can differ from the list's. For example, with
                    // ["Staff","Tea"], typing "T" shows only "Tea" at position 0, and indexOf
                    // returns 1.
                    position = comp_list.indexOf(parent.getItemAtPosition(position));

                    String str = comp_list.get(position).toString().trim();

                    // Setting the text fires the TextWatcher again, which starts another
                    // autocomplete request for the chosen name.
                    et_complementry_nm.setText(str);

                }


            });

        } catch (JSONException e) {
            // A malformed response is logged, and the previous adapter, if any, stays in place.
            e.printStackTrace();
        }
    }
    //TODO AUTOCOMPLETE FOR MENU ITEM

}
