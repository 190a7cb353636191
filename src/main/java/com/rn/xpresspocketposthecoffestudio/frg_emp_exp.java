/*
 * Shows the hotel's employee list in a table, with a second table of deleted employees that loads
 * only on request, and lets the user open a row for editing, delete it, or reactivate a deleted
 * one. Each list comes from an HTTP POST to a PHP endpoint on the host in splash.ip_address, run
 * in an AsyncTask whose background step saves the raw reply in a String field. The matching
 * ListDrawer method then parses that field on the UI thread and rebuilds its table. Delete and
 * reactivate share one request, and the str_action field tells the result toast which one ran.
 * After a successful change the fragment replaces itself with a fresh instance, which fetches the
 * active list again.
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
 * Must sit in an activity with a container whose id is content_frame, because a successful delete
 * or reactivate replaces that container's fragment with a new instance of this class.
 */
public class frg_emp_exp extends Fragment {
    ImageView btn_back;
    ScrollView main_scroll;
    LinearLayout lay_del;
    Button btn_new_supplier;

    TextView txt_notfound;
    TextView txt_notfound_deleted;
    TextView txt_del;
    TableLayout tbl_supplier;
    TableLayout tbl_supplier_deleted;
    Button btn_view_deleted;

    AlertDialog m_modi_grp_dailog;
    Spinner spn_outlet;

    private JSONObject json;
    private HTTPURLConnection service;

    String ModuleName = "", ModuleID = "", rc_Module = "";
    String rc_UserName = "", sel_module_id = "";
    String UserName = "", Userid = "";

    String flag_save_modify = "", ModifiedDate = "", modif_name = "";
    String CreatedDate = "", created_name = "";

    String jsonResult10 = "";

    /**
     * Id and name of the deleted-list row being built; each loop pass overwrites them, so after
     * drawing they hold the last row's values.
     */
    String det_str_UserName = "", det_Userid = "";
    ProgressDialog pDialog2;
    /**
     * jsonResult8 holds the raw deleted-list reply, written in the background and parsed by
     * ListDrawer_for_deleted_supplier_list; str_action holds "delete" or "active", set by the
     * confirm dialogs and read again when the result toast is chosen.
     */
    String jsonResult8 = "", str_action = "";

    String form_nm = "";
    String jsonResultsv = "";
    String jsonResultmed = "";

    Spinner spn_StettlementSetting;
    /**
     * Raw reply of the last delete or reactivate request, which is checked for its success flag.
     */
    String jsonResult9 = "";
    String display_in = "";
    String settl_Name = "";
    String settl_id = "";
    ProgressDialog pDialog4;
    String jsonResult7 = "";

    Spinner spn_printing_mode;
    String display_indx = "";
    String print_Name = "";
    String print_id = "";
    ProgressDialog pDialog5;
    String jsonResult6 = "";
    String isplay_indx = "";

    Spinner spn_module;
    String Statusid = "";
    ProgressDialog pDialog6;
    String jsonResult4 = "";
    String Typeid = "";
    String type_id = "";
    String Name = "";
    String pass_type_id = "";
    ProgressDialog pDialog7;
    /**
     * Raw active-list reply, written by JsonReadTask_for_supplier_List in the background and
     * parsed later by ListDrawer_for_supplier_list.
     */
    String jsonResult5 = "";
    String str_UserName = "";

    AutoCompleteTextView et_form_name;
    AlertDialog m_grp_dailog;
    ArrayAdapter<StringWithTag> adap;
    List<StringWithTag> list = new ArrayList<StringWithTag>();

    /**
     * Id and name of the active-list row being built; like the deleted-list pair they end up
     * holding the last row, which is why click handlers read ids from a per-row view instead.
     */
    String supplierid = "", suppliername = "";
    String BalanceAmount = "";

    ProgressDialog pDialog8;
    int success = 0;
    TextView txt_md_date, txt_md_name, txt_cr_date, txt_cr_name;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootview = inflater.inflate(R.layout.frg_emp_exp, container, false);

        btn_back = rootview.findViewById(R.id.btn_back);

        main_scroll = (ScrollView) rootview.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) rootview.findViewById(R.id.lay_del);
        btn_new_supplier = (Button) rootview.findViewById(R.id.btn_new_supplier);
        txt_notfound = (TextView) rootview.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootview.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootview.findViewById(R.id.txt_del);
        tbl_supplier = (TableLayout) rootview.findViewById(R.id.tbl_supplier);
        tbl_supplier_deleted = (TableLayout) rootview.findViewById(R.id.tbl_supplier_deleted);
        btn_view_deleted = (Button) rootview.findViewById(R.id.btn_view_deleted);
        // ListDrawer_for_supplier_list clears the table again before drawing, so rows are never
        // added twice.
        tbl_supplier.removeAllViews();

        btn_new_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts EmployeeMaster_exp with from_flg set to "new"; no result is awaited, so
                // the list here is not refreshed by this call.
                Intent intent = new Intent(frg_emp_exp.this.getContext(), EmployeeMaster_exp.class);
                intent.putExtra("from_flg", "new");
                startActivity(intent);
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deleted table fills only after this tap, and each tap fetches and redraws it
                // again.
                accessWebService_for_deleted_supplier_List();
            }
        });

        // The active list loads each time the view is created, so a replacement instance of this
        // fragment shows fresh data.
        accessWebService_for_supplier_List();

        return rootview;
    }

    /**
     * Builds the deleted-list URL from the login id kept in splash.loginPreferences, which is an
     * empty string if absent, and runs the fetch off the UI thread.
     */
    private void accessWebService_for_deleted_supplier_List() {

        String login_user_id = splash.loginPreferences.getString("login_id", "");

        String url = "http://" + splash.ip_address + "/get_deleted_emp_exp.php?user_id=" + login_user_id;
        JsonReadTask_for_deleted_supplier_List task = new JsonReadTask_for_deleted_supplier_List();
        task.execute(new String[]{url});
    }

    /**
     * Fetches the deleted list. doInBackground stores the reply in jsonResult8 and always returns
     * null, so onPostExecute ignores its argument and draws from the field, even after a failed
     * request has left it empty.
     */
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

            HttpClient httpclient2 = new DefaultHttpClient();
            HttpPost httppost2 = new HttpPost(params[0]);
            try {
                HttpResponse response2 = httpclient2.execute(httppost2);
                // Lines are joined without separators; JSON treats line breaks between tokens as
                // whitespace, so parsing is unaffected.
                jsonResult8 = inputStreamToString(response2.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // An empty reply makes the later JSONObject parse throw, and the drawer then shows
                // the not-found text.
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                // Runs whether or not the request succeeded, releasing this client's connections;
                // a new client is made for every request.
                httpclient2.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Reads the whole body with the platform default charset. A read error part way through
         * clears what was read, so the caller gets an empty string, not a truncated one.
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
    }

    /**
     * Builds the active-list URL from the hotel id in splash.loginPreferences, logs it under the
     * tag getlist_cust and starts the fetch.
     */
    private void accessWebService_for_supplier_List() {

        String login_user_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_all_emp_exp.php?hotel_id=" + hotel_id;
        Log.d("getlist_cust", url);
        JsonReadTask_for_supplier_List task = new JsonReadTask_for_supplier_List();
        task.execute(new String[]{url});
    }


    /**
     * Unlike the deleted-list task, this one returns the reply on success and null on any network
     * error, so onPostExecute can warn the user instead of drawing.
     */
    private class JsonReadTask_for_supplier_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the request threw, so nothing is drawn.
            if (result == null) {
                Toast.makeText(frg_emp_exp.this.getContext(), "Unable to load employee list", Toast.LENGTH_SHORT).show();
                return;
            }
            // Draws from jsonResult5, not from result; on this path both hold the same text.
            ListDrawer_for_supplier_list();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient2 = new DefaultHttpClient();
            HttpPost httppost2 = new HttpPost(params[0]);
            try {
                HttpResponse response2 = httpclient2.execute(httppost2);
                jsonResult5 = inputStreamToString(response2.getEntity().getContent()).toString();
                return jsonResult5;
            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                httpclient2.getConnectionManager().shutdown();
            }
            return null;
        }


        /**
         * Same reader as the deleted-list task's, except that an IOException keeps the lines read
         * so far, so a cut-off reply reaches the JSON parser, which may reject it.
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
     * Rebuilds the active table: clears it, adds the header row from init, then appends one row
     * per element of the reply's "result" array, each holding a 1-based serial number, the name,
     * an edit icon and a delete icon.
     */
    private void ListDrawer_for_supplier_list() {
        tbl_supplier.removeAllViews();
        init();
        tbl_supplier.setStretchAllColumns(true);

        try {

            JSONObject json = new JSONObject(jsonResult5);
            JSONArray jsonarr = json.optJSONArray("result");

            // A missing or empty result array hides the table and shows the not-found text; for
            // example, a reply of {"result":[]} lands here.
            if (jsonarr == null || jsonarr.length() == 0) {

                txt_notfound.setVisibility(View.VISIBLE);
                tbl_supplier.setVisibility(View.GONE);

            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_supplier.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonarr.length(); i++) {

                    JSONObject jsonObject = jsonarr.getJSONObject(i);
                    supplierid = jsonObject.optString("LedgerId");
                    suppliername = jsonObject.optString("LedgerName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the array index and is used only for striping: indices 0, 2
                    // and 4 get row2, and odd ones keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt_anumber = new TextView(getContext());
                    // Serial numbers start at 1, so the element at index 0 shows as 1.
                    txt_anumber.setText("" + (i + 1));
                    txt_anumber.setTextColor(Color.BLACK);

                    txt_anumber.setGravity(Gravity.CENTER);
                    row.addView(txt_anumber);

                    // Holds the row's id for the click handlers; never added to the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(supplierid);

                    TextView txt_stroename = new TextView(getContext());
                    txt_stroename.setText(suppliername);
                    txt_stroename.setTextColor(Color.BLACK);
                    txt_stroename.setGravity(Gravity.LEFT);
                    row.addView(txt_stroename);

                    ImageView img_modify = new ImageView(getContext());
                    img_modify.setImageResource(R.drawable.modify);
                    // Each listener reads the id from its own row's stoerid view, so it opens the
                    // row it belongs to; reading supplierid here would give the last row's id at
                    // click time.
                    img_modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(frg_emp_exp.this.getContext(), modify_emp_exp.class);
                            // The id reaches modify_emp_exp under the key supplier_id, trimmed of
                            // surrounding spaces.
                            intent.putExtra("supplier_id", stoerid.getText().toString().trim());
                            startActivity(intent);
                        }
                    });
                    row.addView(img_modify);

                    ImageView img_delete = new ImageView(getContext());
                    img_delete.setImageResource(R.drawable.delete);
                    img_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_usr_id = stoerid.getText().toString().trim();
                            // The delete request is sent only after confirmation in alert_delete.
                            alert_delete(pass_usr_id);

                        }
                    });
                    row.addView(img_delete);

                    tbl_supplier.addView(row);
                }
            }

        } catch (JSONException e) {
            // A reply that is not JSON is only logged: the header row from init stays, and the
            // visibility of the table and of the not-found text is left as it was.
            e.printStackTrace();
        }

    }


    /**
     * Asks for confirmation before deleting. Yes is registered as the negative button and Cancel
     * as the positive one; each listener is bound to its own button, so each label keeps its own
     * action.
     */
    private void alert_delete(final String pass_usr_id) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure to delete this Employee ?");

        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set before the request starts, so the result toast can tell which action ran.
                str_action = "delete";
                accessWebService_for_delete_supplier(pass_usr_id, str_action);
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Sends the id and the action, "delete" or "active", as query parameters to one endpoint for
     * both changes. The str_action parameter shadows the field of the same name, and onPostExecute
     * reads the field.
     */
    private void accessWebService_for_delete_supplier(String pass_usr_id, String str_action) {
        String url = "http://" + splash.ip_address + "/delete_or_active_emp_exp.php?user_id=" + pass_usr_id + "&action=" + str_action;
        JsonReadTask_for_delete_supplier task = new JsonReadTask_for_delete_supplier();
        task.execute(new String[]{url});

    }

    /**
     * Runs the delete or reactivate request. doInBackground returns null for a network error, a
     * reply that is not JSON, or a reply whose success is 0; a reply with no success key counts as
     * success.
     */
    private class JsonReadTask_for_delete_supplier extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            // The fragment may have been detached while the request ran; with no activity there is
            // nothing to show a toast on or run a transaction with, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            // One centered toast object is made up front and given whichever message applies.
            Toast toast_msg = Toast.makeText(frg_emp_exp.this.getContext(), "", Toast.LENGTH_SHORT);
            toast_msg.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                toast_msg.setText("Unable to update Employee, please try again");
                toast_msg.show();
                return;
            }
            // The wording follows the str_action field as the last confirm dialog set it.
            if (str_action.equals("delete")) {
                toast_msg.setText("Employee Deleted Successfully");
            } else {
                toast_msg.setText("Employee Activated Successfully");
            }

            toast_msg.show();

            // Replacing this fragment with a new instance runs onCreateView again, which fetches
            // the active list again; the deleted list is not fetched until its button is tapped.
            FragmentTransaction tx = getActivity().getSupportFragmentManager().beginTransaction();
            tx.replace(R.id.content_frame, new frg_emp_exp());
            // commitAllowingStateLoss avoids the exception a plain commit throws if the activity
            // has already saved its state by the time the reply arrives.
            tx.commitAllowingStateLoss();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient5 = new DefaultHttpClient();

            HttpPost httppost5 = new HttpPost(params[0]);

            try {
                HttpResponse response5 = httpclient5.execute(httppost5);

                // Because optInt defaults to 1, a reply such as {} or {"success":1} passes through
                // as the result text.
                jsonResult9 = inputStreamToString(response5.getEntity().getContent()).toString();
                // a reply that is no JSON, or says that nothing changed ("success":0), is a failed request too
                return new JSONObject(jsonResult9).optInt("success", 1) == 0 ? null : jsonResult9;

            } catch (JSONException e) {
                // Reached for a reply that is not JSON, such as an HTML error page; control falls
                // through to return null.
                e.printStackTrace();
            } catch (ClientProtocolException e) {

                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient5.getConnectionManager().shutdown();
            }

            return null;

        }

        /**
         * Same as the active-list reader: an IOException keeps the lines already read.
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
     * Adds the bold header row of the active table; it is called right after removeAllViews, so
     * the header is the first row.
     */
    private void init() {
        tbl_supplier.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        TextView label_srno = new TextView(getContext());
        label_srno.setText("No. ");
        label_srno.setTextColor(Color.parseColor("#000000"));
        label_srno.setTypeface(label_srno.getTypeface(), Typeface.BOLD);
        label_srno.setGravity(Gravity.CENTER);
        row.addView(label_srno);

        TextView txt_stroename = new TextView(getContext());
        txt_stroename.setText("Supplier ");
        txt_stroename.setGravity(Gravity.LEFT);
        txt_stroename.setTextColor(Color.parseColor("#000000"));
        txt_stroename.setTypeface(txt_stroename.getTypeface(), Typeface.BOLD);
        row.addView(txt_stroename);

        tbl_supplier.addView(row);
    }

    /**
     * Rebuilds the deleted table as ListDrawer_for_supplier_list does for the active one, except
     * that each row carries a single reactivate icon and a parse failure also shows the not-found
     * text.
     */
    private void ListDrawer_for_deleted_supplier_list() {
        tbl_supplier_deleted.removeAllViews();
        init2();

        tbl_supplier_deleted.setStretchAllColumns(true);

        try {

            JSONObject json = new JSONObject(jsonResult8);
            JSONArray jsonarr = json.optJSONArray("result");

            if (jsonarr == null || jsonarr.length() == 0) {

                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_supplier_deleted.setVisibility(View.GONE);

            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_supplier_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonarr.length(); i++) {

                    JSONObject jsonObject = jsonarr.getJSONObject(i);
                    det_Userid = jsonObject.optString("LedgerId");
                    det_str_UserName = jsonObject.optString("LedgerName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row2);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt_anumber = new TextView(getContext());
                    txt_anumber.setText("" + (i + 1));
                    txt_anumber.setTextColor(Color.BLACK);

                    txt_anumber.setGravity(Gravity.CENTER);
                    row.addView(txt_anumber);

                    // Holds the row's id for the click handler; never added to the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_Userid);

                    TextView txt_stroename = new TextView(getContext());
                    txt_stroename.setText(det_str_UserName);
                    txt_stroename.setTextColor(Color.BLACK);
                    txt_stroename.setGravity(Gravity.LEFT);
                    row.addView(txt_stroename);

                    ImageView img_modify = new ImageView(getContext());
                    img_modify.setImageResource(R.drawable.active);
                    // Reads the id from this row's own stoerid, for the same reason as in the
                    // active list.
                    img_modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_usr_id = stoerid.getText().toString().trim();
                            alert_active(pass_usr_id);
                        }
                    });
                    row.addView(img_modify);

                    tbl_supplier_deleted.addView(row);
                }
            }

            // Runs only when parsing succeeded, whether or not rows were found, and brings the
            // deleted section into view.
            focusOnView();

        } catch (JSONException e) {
            e.printStackTrace();
            // Unlike the active list, a bad or empty reply here, such as the empty string left by
            // a failed request, shows the not-found text.
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_supplier_deleted.setVisibility(View.GONE);
        }

    }

    /**
     * Posts the scroll to the main thread's message queue instead of scrolling at once, so it runs
     * after the caller has finished changing the table. It is called from onPostExecute, so the
     * Handler binds to the main thread.
     */
    private void focusOnView() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Moves the scroll position to the top edge of lay_del, as reported by its
                // getTop() value.
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Confirms reactivation with the platform android.app.AlertDialog, not the support version
     * that alert_delete uses; as there, Yes is the negative button.
     */
    private void alert_active(final String pass_usr_id) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure to active this Employee ?");

        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Setting "active" makes the shared request reactivate the record and the toast
                // report an activation.
                str_action = "active";
                accessWebService_for_delete_supplier(pass_usr_id, str_action);
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * Header row for the deleted table; it matches init except for the label texts.
     */
    private void init2() {
        tbl_supplier_deleted.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        TextView label_srno = new TextView(getContext());
        label_srno.setText("No ");
        label_srno.setTextColor(Color.parseColor("#000000"));
        label_srno.setTypeface(label_srno.getTypeface(), Typeface.BOLD);
        label_srno.setGravity(Gravity.CENTER);
        row.addView(label_srno);

        TextView txt_stroename = new TextView(getContext());
        txt_stroename.setText("Employee ");
        txt_stroename.setGravity(Gravity.LEFT);
        txt_stroename.setTextColor(Color.parseColor("#000000"));
        txt_stroename.setTypeface(txt_stroename.getTypeface(), Typeface.BOLD);
        row.addView(txt_stroename);

        tbl_supplier_deleted.addView(row);
    }


}
