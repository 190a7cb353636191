/*
 * Shows the hotel's ledgers in two tables built from JSON replies: active ledgers load as soon as
 * the view is created, and deleted ledgers load only when the user asks for them. Each list
 * follows the same path: an accessWebService method builds a URL from splash.ip_address and the
 * stored hotel_id, an AsyncTask fetches the reply body into an instance field off the UI thread,
 * and its onPostExecute calls a ListDrawer method that parses the "result" array into table rows.
 * Row icons open the modify screen, or confirm and then delete or reactivate a ledger through one
 * shared endpoint. The field str_action carries the chosen action from the dialog to the task's
 * result handler, and after a change the fragment replaces itself with a new instance so both
 * lists are fetched afresh.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import java.util.ArrayList;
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
 * Reply bodies are passed from doInBackground to onPostExecute through instance fields rather than
 * through the task result, so each drawer must run only after its task has written its field.
 * AsyncTask's ordering of doInBackground before onPostExecute guarantees this.
 */
public class frg_ledgers extends Fragment {
    ImageView btn_back;
    AutoCompleteTextView et_form_name;

    Spinner spn_StettlementSetting, spn_module, spn_printing_mode, spn_outlet;
    String LedgerType = "", ModuleName = "", ModuleID = "", rc_Module = "", rc_UserName = "", sel_module_id = "",
            UserName = "", Userid = "", flag_save_modify = "", ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "";
    ProgressDialog pDialog2;
    private HTTPURLConnection service;

    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    private JSONObject json;

    Button btn_new_supplier, btn_view_deleted;


    TextView txt_notfound, txt_del, txt_notfound_deleted;
    TableLayout tbl_supplier, tbl_supplier_deleted;
    /**
     * jsonResult8 holds the deleted-ledger reply, and str_action holds the action most recently
     * confirmed in a dialog, "delete" or "active".
     */
    String jsonResult10 = "", det_str_UserName = "", det_Userid = "", jsonResult8 = "", str_action = "";

    /**
     * jsonResult9 holds the raw reply of the last delete or activate request.
     */
    String form_nm = "", jsonResultsv = "", jsonResultmed = "", jsonResult9 = "";

    String display_in = "", settl_Name = "", settl_id = "", jsonResult7 = "", display_indx = "", print_Name = "", print_id = "", jsonResult6 = "", isplay_indx = "";
    String Statusid = "", BalanceAmount = "", Typeid = "";
    String jsonResult4 = "";

    /**
     * jsonResult5 holds the active-ledger reply; an empty value means the request failed.
     */
    String type_id = "", Name = "", pass_type_id = "", jsonResult5 = "";
    String det_str_LedgerType = "",
               supplierid = "", suppliername = "";
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap;
    int success = 0;

    LinearLayout lay_del;
    ScrollView main_scroll;
    ProgressDialog pDialog4, pDialog5, pDialog6, pDialog7, pDialog8;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the Fragment returns the view and the container attaches
        // it; passing true would add it twice.
        View rootView = inflater.inflate(R.layout.frg_ledger, container, false);


        btn_back = (ImageView) rootView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        main_scroll = (ScrollView) rootView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) rootView.findViewById(R.id.lay_del);

        btn_new_supplier = (Button) rootView.findViewById(R.id.btn_new_supplier);


        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);


        txt_del = (TextView) rootView.findViewById(R.id.txt_del);


        tbl_supplier = (TableLayout) rootView.findViewById(R.id.tbl_supplier);
        tbl_supplier_deleted = (TableLayout) rootView.findViewById(R.id.tbl_supplier_deleted);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);


        // Starts the active table empty. ListDrawer_for_supplier_list clears it again before each
        // redraw, so rows never pile up across reloads.
        tbl_supplier.removeAllViews();

        btn_new_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), add_ledger.class);
                // The from_flg extra is set to "new" for add_ledger to read when it starts.
                intent.putExtra("from_flg", "new");
                startActivity(intent);
            }
        });


        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The deleted list is fetched only on demand, and each tap sends a fresh request
                // that redraws the deleted table from scratch.
                accessWebService_for_deleted_supplier_List();

            }
        });

        // Requests the active list right away. Rows appear later, when the reply arrives on the UI
        // thread.
        accessWebService_for_supplier_List();

        return rootView;
    }


    private void accessWebService_for_deleted_supplier_List() {
        // Falls back to "" when no hotel_id is stored, so the query then ends in "hotel_id=" with
        // no value.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String postReceiverUrl = "http://" + splash.ip_address + "/get_deleted_ledgers.php?hotel_id=" + hotel_id;

        new JsonReadTask_for_deleted_supplier_List().execute(postReceiverUrl);
    }


    private void accessWebService_for_supplier_List() {
        splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String postReceiverUrl = "http://" + splash.ip_address + "/get_all_ledgers.php?hotel_id=" + hotel_id;

        // Logs the request URL under the tag getlist_cust so it can be checked in logcat.
        Log.d("getlist_cust", postReceiverUrl);
        new JsonReadTask_for_supplier_List().execute(postReceiverUrl);
    }


    // JSON services  Started
    private class JsonReadTask_for_supplier_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        /**
         * Runs on the UI thread once the fetch ends. If the fragment was detached in the meantime,
         * getActivity and getContext return null, so it returns early before building toasts or
         * rows.
         */
        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;
            }
            if (jsonResult5.equals("")) {              // the back end was not reached
                Toast.makeText(getContext(), "Unable to load ledgers", Toast.LENGTH_SHORT).show();
                return;
            }
            // A non-empty body that is not valid JSON still reaches the drawer, whose catch block
            // then shows the not-found text.
            ListDrawer_for_supplier_list();
        }

        @Override
        protected String doInBackground(String... params) {
            // Creates a new client for each request. The finally block shuts down its connection
            // manager whether the read succeeds or throws.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // The whole body is joined into one string with its line breaks dropped, so
                // "{\n\"result\":[]}" is stored as "{\"result\":[]}".
                jsonResult5 = inputStreamToString(is).toString();
            } catch (ClientProtocolException e) {
                // Resets the field so a body from an earlier request is not drawn again, and so
                // onPostExecute shows the failure toast.
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            // The return value is not used; the body reaches onPostExecute through jsonResult5.
            return null;
        }

        /**
         * Reads the stream line by line. If an IOException occurs mid-read, the text read so far
         * is returned, and the drawer's JSON parse decides whether it is usable.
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
     * Rebuilds the active table: it clears the table, adds the header through init, then adds one
     * row per element of the reply's "result" array, each with a number, name, type, modify icon
     * and delete icon.
     */
    private void ListDrawer_for_supplier_list() {

        tbl_supplier.removeAllViews();

        // The header must be added after removeAllViews, or it would be cleared, and before the
        // loop, so that it stays the first row.
        init();
        tbl_supplier.setStretchAllColumns(true);
        JSONObject jsonResponse;
        try {

            jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // optJSONArray gives null when "result" is missing or not an array. Counting that as
            // zero means both {} and {"result":[]} show the not-found text instead of throwing.
            int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();
            if (lengthJsonArr == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_supplier.setVisibility(View.GONE);


            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_supplier.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    // optString returns "" for a missing key, so an incomplete element still
                    // produces a row, just with blank cells.
                    supplierid = jsonChildNode.optString("LedgerId");
                    suppliername = jsonChildNode.optString("LedgerName");
                    LedgerType = jsonChildNode.optString("LedgerType");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index and is used only for striping. Even indexes 0,
                    // 2, 4 (shown as rows 1, 3, 5) get row2, and odd ones keep row_border.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }
                    TextView t1v = new TextView(getContext());
                    // Evaluated left to right, so for i = 0 the sum 0 + 1 comes first and the text
                    // is "1", not "01".
                    t1v.setText(i + 1 + "");
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    tbrow.addView(t1v);

                    // holds the ledger id for the click handlers; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    // A per-row final view is needed because the supplierid field is overwritten
                    // on every pass. A listener reading the field would see the last ledger's id
                    // no matter which row was tapped.
                    stoerid.setText(supplierid);

                    TextView txt_name = new TextView(getContext());
                    txt_name.setText(suppliername + "   ");
                    txt_name.setTextColor(Color.BLACK);
                    txt_name.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_name);

                    TextView txt_type = new TextView(getContext());
                    txt_type.setText(LedgerType);
                    txt_type.setTextColor(Color.BLACK);
                    txt_type.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_type);


                    final ImageView modify = new ImageView(getContext());
                    modify.setImageResource(R.drawable.modify);

                    // Opens modify_ledger for this row's ledger, passing its trimmed id as the
                    // ledger_id extra.
                    modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), modify_ledger.class);
                            intent.putExtra("ledger_id", stoerid.getText().toString().trim());
                            startActivity(intent);
                        }
                    });
                    tbrow.addView(modify);


                    final ImageView om = new ImageView(getContext());
                    om.setImageResource(R.drawable.delete);

                    // A tap on the delete icon does not delete at once; it first asks for
                    // confirmation through alert_delete.
                    om.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_usr_id = stoerid.getText().toString().trim();
                            alert_delete(pass_usr_id);
                        }
                    });


                    tbrow.addView(om);

                    tbl_supplier.addView(tbrow);

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // If parsing fails part-way through, the table is hidden along with any rows already
            // added, and only the not-found text shows.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_supplier.setVisibility(View.GONE);
        }
    }


    /**
     * Only the "Yes" choice sends a request. It sets str_action before the call so the result
     * handler can choose its message; the other button just closes the dialog.
     */
    private void alert_delete(final String pass_usr_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure to delete this Ledger ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored in a field rather than passed to the task, because
                // JsonReadTask_for_delete_supplier.onPostExecute reads it to word its toast.
                str_action = "delete";
                dialog.dismiss();
                accessWebService_for_delete_supplier(pass_usr_id, str_action);

            }
        });
        builder.create().show();


    }


    /**
     * One endpoint handles both deleting and reactivating, chosen by action. The ledger id travels
     * in user_id, for example delete_or_active_ledger.php?user_id=12&action=delete.
     */
    private void accessWebService_for_delete_supplier(String user_id, String action) {
        String postReceiverUrl = "http://" + splash.ip_address + "/delete_or_active_ledger.php?user_id=" + user_id + "&action=" + action;

        new JsonReadTask_for_delete_supplier().execute(postReceiverUrl);
    }


    // JSON services  Started
    private class JsonReadTask_for_delete_supplier extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;
            }
            // The toast is created with empty text and centered once, and each branch below only
            // sets its message.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // Any action other than "delete", which here means "active", is reported as an
            // activation.
            if (str_action.equals("delete")) {
                toast.setText("Ledger Deleted Successfully");
            } else {
                toast.setText("Ledger Activated Successfully");
            }
            toast.show();
            // Replacing the fragment with a new instance runs onCreateView again, which fetches
            // the active list so the changed ledger shows in its new place.
            // commitAllowingStateLoss is used because the reply can arrive after the activity has
            // saved its state, when a plain commit would throw IllegalStateException.
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, new frg_ledgers());
            transaction.commitAllowingStateLoss();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // A missing "success" key counts as success, so a reply of {} returns the body,
                // while {"success":0} returns null.
                jsonResult9 = inputStreamToString(is).toString();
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
     * Fetches the deleted ledgers into jsonResult8, the same way the active list is fetched.
     * Unlike that task, it shows no failure toast; it leaves failures to the drawer.
     */
    private class JsonReadTask_for_deleted_supplier_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;
            }
            // There is no empty-body check here. An empty jsonResult8 makes the JSONObject
            // constructor throw, and the drawer's catch block then shows the not-found text.
            ListDrawer_for_deleted_supplier_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                jsonResult8 = inputStreamToString(is).toString();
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
     * Builds the deleted table the same way as the active one, but each row gets a single
     * reactivate icon. Once the rows are in place, it scrolls down to the deleted section.
     */
    private void ListDrawer_for_deleted_supplier_list() {

        tbl_supplier_deleted.removeAllViews();

        init2();
        tbl_supplier_deleted.setStretchAllColumns(true);
        JSONObject jsonResponse;
        try {

            jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();
            if (lengthJsonArr == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_supplier_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_supplier_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    det_Userid = jsonChildNode.optString("LedgerId");
                    det_str_UserName = jsonChildNode.optString("LedgerName");
                    det_str_LedgerType = jsonChildNode.optString("LedgerType");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row2);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }
                    TextView t1v = new TextView(getContext());
                    t1v.setText(i + 1 + "");
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    tbrow.addView(t1v);

                    // Holds this row's ledger id for the reactivate listener, for the same reason
                    // as in the active list. It is never added to the row.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_Userid);

                    TextView txt_name = new TextView(getContext());
                    txt_name.setText(det_str_UserName);
                    txt_name.setTextColor(Color.BLACK);
                    txt_name.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_name);

                    TextView txt_type = new TextView(getContext());
                    txt_type.setText(det_str_LedgerType);
                    txt_type.setTextColor(Color.BLACK);
                    txt_type.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_type);


                    final ImageView modify = new ImageView(getContext());
                    modify.setImageResource(R.drawable.active);
                    // Reactivation also asks for confirmation first, through alert_active.
                    modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_usr_id = stoerid.getText().toString().trim();
                            alert_active(pass_usr_id);
                        }
                    });
                    tbrow.addView(modify);


                    tbl_supplier_deleted.addView(tbrow);

                }
            }

            // The scroll runs after a successful parse, even when the list is empty, but not when
            // parsing fails.
            focusOnView();

        } catch (JSONException e) {
            e.printStackTrace();
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_supplier_deleted.setVisibility(View.GONE);
        }
    }


    /**
     * Posting to a Handler defers the scroll until after the pending layout pass, so
     * lay_del.getTop() reflects the newly added rows rather than the old position. The Handler is
     * created on the UI thread, so it posts to the main looper.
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
     * Follows the same confirmation flow as alert_delete, but builds the framework AlertDialog and
     * sets str_action to "active" before sending the request.
     */
    private void alert_active(final String pass_usr_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure to active this Ledger ?");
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
                accessWebService_for_delete_supplier(pass_usr_id, str_action);
                dialog.dismiss();
            }
        });
        builder.create().show();


    }


    /**
     * Adds the bold header row with three labels. Data rows have five cells, so the modify and
     * delete columns have no header text; setStretchAllColumns spreads all five across the width.
     */
    @SuppressLint({"NewApi", "ResourceAsColor"})
    private void init() {

        tbl_supplier.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(getContext());
        tv0.setText("No. ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv1 = new TextView(getContext());
        tv1.setText("Name ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);

        tbrow0.addView(tv1);

        TextView tv2 = new TextView(getContext());
        tv2.setText("Type ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);

        tbl_supplier.addView(tbrow0);
    }


    /**
     * Adds the header for the deleted table. It matches init except for its "No " label; data rows
     * here have four cells, the last one being the reactivate icon.
     */
    @SuppressLint({"NewApi", "ResourceAsColor"})
    private void init2() {

        tbl_supplier_deleted.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(getContext());
        tv0.setText("No ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv1 = new TextView(getContext());
        tv1.setText("Name ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        TextView tv2 = new TextView(getContext());
        tv2.setText("Type ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);

        tbl_supplier_deleted.addView(tbrow0);
    }
}
