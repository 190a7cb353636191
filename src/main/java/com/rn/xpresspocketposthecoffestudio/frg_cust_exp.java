/*
 * Lists the customers fetched from the server in a table, with icons to modify or delete each one,
 * and a button that loads the deleted customers, each with an icon to reactivate it. Each load
 * builds a URL from the server address and stored login preferences, then runs an AsyncTask that
 * saves the response body into a shared field (jsonResult5 or jsonResult8). The task's
 * onPostExecute then calls the matching ListDrawer method, which parses the "result" array into
 * table rows. Delete and activate both go through accessWebService_for_delete_supplier, after a
 * confirm dialog has set str_action. When the request finishes, a fresh instance of this fragment
 * replaces the current one, which reloads the active list.
 */
package com.rn.xpresspocketposthecoffestudio;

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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references and the response bodies that the background tasks hand to the
 * UI-thread drawing methods.
 */
public class frg_cust_exp extends Fragment {
    LinearLayout lay_del;
    TextView txt_del, txt_notfound, txt_notfound_deleted;
    TableLayout tbl_supplier, tbl_supplier_deleted;
    ImageView btn_back;
    Button btn_view_deleted;
    ScrollView main_scroll;
    ProgressDialog pDialog2, pDialog7 , pDialog8;
    /**
     * str_action records the last confirmed action, "delete" or "active"; the delete task reads it
     * when the request completes to pick its toast text. jsonResult8 holds the deleted-list
     * response body.
     */
    String ModuleName = "", ModuleID = "", rc_Module = "", rc_UserName = "", sel_module_id = "", UserName = "", Userid = "", flag_save_modify = "",
            ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "", jsonResult10 = "", det_str_UserName = "", det_Userid = "", jsonResult8 = "", str_action = "", form_nm = "";

    List<StringWithTag> list = new ArrayList<StringWithTag>();

    int success = 0;
    /**
     * jsonResult5 holds the active-list response body; it is written on the background thread and
     * read in onPostExecute. cust_id and cust_name are overwritten for every row drawn.
     */
    String cust_id = "", cust_name = "", str_UserName = "", jsonResult5 = "", jsonResult6 = "", isplay_indx = "", Statusid = "", BalanceAmount = "", Typeid = "", jsonResult4 = "", type_id = "", Name = "", pass_type_id = "",
            jsonResultmed = "", jsonResult9 = "", display_in = "";
    String settl_Name = "", settl_id = "", jsonResult7 = "", display_indx = "" , print_Name = "" , print_id = "";

    private JSONObject json;
    String jsonResultsv = "";
    Button btn_new_supplier;
    ProgressDialog  pDialog4, pDialog5,pDialog6;
    private HTTPURLConnection service;
    AutoCompleteTextView et_form_name;
    TextView txt_cr_date, txt_cr_name, txt_md_date, txt_md_name;
    Spinner spn_module, spn_StettlementSetting, spn_outlet, spn_printing_mode;
    ArrayAdapter<StringWithTag> adap;
    AlertDialog m_grp_dailog, m_modi_grp_dailog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frg_cust_exp, container, false);

        btn_back = (ImageView) view.findViewById(R.id.btn_back);

        main_scroll = (ScrollView) view.findViewById(R.id.main_scroll);

        lay_del = (LinearLayout) view.findViewById(R.id.lay_del);

        btn_new_supplier = (Button) view.findViewById(R.id.btn_new_supplier);
        txt_notfound = (TextView) view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) view.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) view.findViewById(R.id.txt_del);
        tbl_supplier = (TableLayout) view.findViewById(R.id.tbl_supplier);
        tbl_supplier_deleted = (TableLayout) view.findViewById(R.id.tbl_supplier_deleted);
        btn_view_deleted = (Button) view.findViewById(R.id.btn_view_deleted);

        tbl_supplier.removeAllViews();

        btn_new_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "regular" marker is written to shared preferences before the customer form
                // opens; commit() writes synchronously, so the value is stored before the activity
                // starts.
                splash.loginPrefsEditor.putString("supplier_from", "regular");
                splash.loginPrefsEditor.commit();

                Intent upanel3 = new Intent(getContext(), CustomerMaster_exp.class);
                // "new" tells the form to start a blank entry instead of loading an existing
                // customer.
                upanel3.putExtra("from_flg", "new");
                startActivity(upanel3);
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_deleted_supplier_List();
            }
        });

        // Runs every time the view is created, so the fragment instance that replaces this one
        // after a delete or activate fetches the list again.
        accessWebService_for_supplier_List();

        return view;
    }

    private void accessWebService_for_supplier_List() {
        splash.loginPreferences.getString("login_id", "");
        String pass_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // If no hotel_id is stored, the parameter is sent empty and the server decides what to
        // return.
        String getsupplierUrl = "http://" + splash.ip_address + "/get_all_cust_exp.php?hotel_id=" + pass_hotel_id;
        Log.d("getlist_cust", getsupplierUrl);
        new JsonReadTask_for_supplier_List().execute(getsupplierUrl);
    }


    private class JsonReadTask_for_deleted_supplier_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrawer_for_deleted_supplier_list();
        }

        @Override
        protected String doInBackground(String... params) {
            // A new client is created for each request, and its connection manager is shut down in
            // the finally block whether or not the call succeeded.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body goes into the shared field instead of being returned. On failure the
                // field is set to "", so new JSONObject("") throws in
                // ListDrawer_for_deleted_supplier_list and the not-found message is shown.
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
            // The result is always null; onPostExecute ignores it and reads jsonResult8 instead.
            return null;
        }

        /**
         * readLine strips line terminators, so the lines are joined with no separator. That is
         * harmless for JSON. A read error part way through returns whatever was read up to that
         * point.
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

    private void ListDrawer_for_supplier_list() {
        // The table is cleared and the header row added again, so a redraw never stacks a second
        // copy of the rows.
        tbl_supplier.removeAllViews();
        init();
        tbl_supplier.setStretchAllColumns(true);
        try {
            // optJSONArray returns null when "result" is missing or is not an array; both cases
            // are handled like an empty list.
            JSONArray jsonMainNode = new JSONObject(jsonResult5).optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_supplier.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_supplier.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    cust_id = jsonChildNode.optString("LedgerId");
                    cust_name = jsonChildNode.optString("LedgerName");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the array index. Even indexes get the row2 background over
                    // row_border: rows 0, 2 and 4 are shaded, rows 1 and 3 keep the border.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView t1v = new TextView(getContext());
                    // The number shown counts from one, so index 0 appears as "1".
                    t1v.setText("" + (i + 1));
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    tbrow.addView(t1v);

                    // This TextView is never added to the row. It only keeps this row's id for the
                    // click listeners. After the loop, the shared cust_id field holds the last
                    // row's id, so the listeners cannot read it from there.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(cust_id);

                    TextView t4v = new TextView(getContext());
                    t4v.setText(cust_name);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    tbrow.addView(t4v);

                    ImageView iv = new ImageView(getContext());
                    iv.setImageResource(R.drawable.modify);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent upanel3 = new Intent(getContext(), modify_customer_exp.class);
                            // The ledger id is passed to the modify screen under the "supplier_id"
                            // extra.
                            upanel3.putExtra("supplier_id", stoerid.getText().toString().trim());
                            startActivity(upanel3);
                        }
                    });
                    tbrow.addView(iv);

                    ImageView iv2 = new ImageView(getContext());
                    iv2.setImageResource(R.drawable.delete);
                    iv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String pass_usr_id = stoerid.getText().toString().trim();

                            // Only the confirmed branch of the dialog sends the delete request.
                            alert_delete(pass_usr_id);
                        }
                    });
                    tbrow.addView(iv2);

                    tbl_supplier.addView(tbrow);
                }
            }
        } catch (JSONException e) {
            // A malformed or empty body, including the "" set after a network failure, shows the
            // not-found text instead of a half-drawn table.
            e.printStackTrace();
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_supplier.setVisibility(View.GONE);
        }
    }
    private class JsonReadTask_for_supplier_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrawer_for_supplier_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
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
    }

    /**
     * The positive button is labelled "Cancel" and only dismisses the dialog. The negative button,
     * labelled "Yes", carries out the delete.
     */
    private void alert_delete(final String pass_usr_id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setMessage("Are you sure to delete this customer ?");

        dialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The action is stored in the field before the request starts, because the delete
                // task's onPostExecute reads it to choose its message.
                str_action = "delete";

                accessWebService_for_delete_supplier(pass_usr_id, str_action);
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }



    private void accessWebService_for_delete_supplier(String pass_usr_id, String pass_str_action) {
        // One endpoint handles both delete and reactivate; the action parameter chooses which. The
        // ledger id is sent as user_id.
        String deleterUrl = "http://" + splash.ip_address + "/delete_or_active_cust_exp.php?user_id=" + pass_usr_id + "&action=" + pass_str_action;
        // Invoke WS call to perform delete or activate operation
        new JsonReadTask_for_delete_supplier().execute(deleterUrl);

    }

    private class JsonReadTask_for_delete_supplier extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // The response can arrive after the fragment has been detached. Returning when
            // getActivity() is null avoids using a null context or fragment manager.
            if (getActivity() == null) {
                return;
            }
            // The toast is created with empty text, and the text is set below depending on the
            // outcome.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);

            // result is null only when the request threw. The body is not parsed, so any response
            // the server returns counts as a success here.
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // Any value other than "delete", in practice "active", gives the activated message.
            if (str_action.equals("delete")) {
                toast.setText("Customer Deleted Successfully");
            } else {
                toast.setText("Customer Activated Successfully");
            }

            toast.show();

            // Replacing the container's content with a new instance rebuilds the view, so the
            // active list is fetched again. commitAllowingStateLoss avoids an
            // IllegalStateException if the activity has already saved its state.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            frg_cust_exp frag = new frg_cust_exp();
            ft.replace(R.id.content_frame, frag);
            ft.commitAllowingStateLoss();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Unlike the list tasks, this task also returns the body, so onPostExecute can
                // tell success from failure.
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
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


    private void accessWebService_for_deleted_supplier_List() {
        // The deleted list is requested by login_id, while the active list is requested by
        // hotel_id.
        String pass_user_id = splash.loginPreferences.getString("login_id", "");
        String getsupplierUrl = "http://" + splash.ip_address + "/get_deleted_cust_exp.php?user_id=" + pass_user_id;
        // Invoke WS call to get deleted supplier list
        new JsonReadTask_for_deleted_supplier_List().execute(getsupplierUrl);
    }

    private void ListDrawer_for_deleted_supplier_list() {
        tbl_supplier_deleted.removeAllViews();
        init2();
        tbl_supplier_deleted.setStretchAllColumns(true);
        try {
            // Same parsing as the active list, but reading jsonResult8, which the deleted-list
            // task fills.
            JSONArray jsonMainNode = new JSONObject(jsonResult8).optJSONArray("result");
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_supplier_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_supplier_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    det_Userid = jsonChildNode.optString("LedgerId");
                    det_str_UserName = jsonChildNode.optString("LedgerName");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    // Every row here gets the row2 background, so the even-index check below
                    // leaves the look unchanged.
                    tbrow.setBackgroundResource(R.drawable.row2);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView t1v = new TextView(getContext());
                    t1v.setText("" + (i + 1));
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    tbrow.addView(t1v);

                    // As in the active list, this unattached TextView keeps the row's id for its
                    // click listener, because det_Userid ends up holding the last row's id.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_Userid);

                    TextView t4v = new TextView(getContext());
                    t4v.setText(det_str_UserName);
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    tbrow.addView(t4v);


                    // Deleted customers get only a reactivate icon; there is no modify icon in
                    // this table.
                    ImageView iv2 = new ImageView(getContext());
                    iv2.setImageResource(R.drawable.active);
                    iv2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String pass_usr_id = stoerid.getText().toString().trim();

                            alert_active(pass_usr_id);
                        }
                    });
                    tbrow.addView(iv2);

                    tbl_supplier_deleted.addView(tbrow);
                }
            }

            // The scroll is requested whenever parsing succeeds, even when the list is empty, so
            // the deleted section comes into view.
            focusOnView();

        } catch (JSONException e) {
            e.printStackTrace();
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_supplier_deleted.setVisibility(View.GONE);
        }
    }

    private void focusOnView(){
        // Posting the scroll runs it after the pending layout pass, so lay_del.getTop() gives its
        // laid-out position rather than a stale one. The Handler uses the looper of the thread
        // that creates it, which is the main thread when this is called from onPostExecute.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    private void alert_active(final String pass_usr_id) {
        // This dialog uses the platform android.app.AlertDialog, not the support-library builder
        // used by alert_delete; the button layout is the same.
        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(getContext());
        dialogBuilder.setMessage("Are you sure to active this customer ?");

        dialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Setting "active" makes the shared request send action=active, and makes the
                // delete task show the activated message.
                str_action = "active";

                accessWebService_for_delete_supplier(pass_usr_id, str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Builds the header row. It is added before the data rows, so it always sits first, and it is
     * not counted in the row numbers.
     */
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

        TextView tv2 = new TextView(getContext());
        tv2.setText("Customer ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);

        tbl_supplier.addView(tbrow0);
    }


    /**
     * Same header as init, for the deleted table. It differs only in the "No " label, which has no
     * period.
     */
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

        TextView tv2 = new TextView(getContext());
        tv2.setText("Customer ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);

        tbl_supplier_deleted.addView(tbrow0);
    }
}
