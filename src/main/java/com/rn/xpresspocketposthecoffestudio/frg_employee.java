/*
 * Shows the active employees of the logged-in user and hotel in a table, and lets the user add,
 * modify, delete or re-activate employees through a remote PHP service. onCreateView wires the
 * buttons and starts the active-list fetch. Each fetch builds a URL from splash.ip_address and
 * stored login values, then runs an AsyncTask whose doInBackground stores the raw response body in
 * a field. Its onPostExecute then calls a ListDrawer method that parses that field's "result"
 * array into table rows. Delete and re-activate share one endpoint that differs only in its action
 * parameter. After either succeeds, the fragment replaces itself with a new instance so the active
 * list is fetched again.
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

public class frg_employee  extends Fragment {

    ArrayAdapter<StringWithTag> adap;
    ImageView btn_back;
    AutoCompleteTextView et_form_name;
    private JSONObject json;
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    ScrollView main_scroll;
    ProgressDialog pDialog2, pDialog4, pDialog5, pDialog6, pDialog7, pDialog8;
    private HTTPURLConnection service;
    Spinner spn_StettlementSetting, spn_module, spn_outlet, spn_printing_mode;
    TableLayout tbl_employee, tbl_employee_deleted;
    TextView txt_cr_name, txt_cr_date, txt_del, txt_md_name, txt_md_date,
            txt_notfound, txt_notfound_deleted;
    LinearLayout lay_del;

    String ModuleName = "", ModuleID = "", rc_Module = "", rc_UserName = "",
            sel_module_id = "", UserName = "", Userid = "", flag_save_modify = "",
            ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "",
            jsonResult10 = "", det_str_UserName = "", det_Userid = "";

    /**
     * Of these fields, jsonResult5, jsonResult8 and jsonResult9 receive raw response bodies
     * written by the background tasks. str_action carries the last confirmed action from the
     * dialogs to the result toast of the delete task.
     */
    String jsonResult8 = "", str_action = "", form_nm = "",
            jsonResultsv = "", jsonResultmed = "",
            jsonResult9 = "", display_in = "", settl_Name = "",
            settl_id = "", jsonResult7 = "", display_indx = "", print_Name = "",
            print_id = "", jsonResult6 = "", isplay_indx = "",
            Statusid = "", BalanceAmount = "", Typeid = "",
            jsonResult4 = "", type_id = "", Name = "",
            pass_type_id = "", jsonResult5 = "", str_UserName = "",
            employeeid = "", employeename = "";

    List<StringWithTag> list = new ArrayList<>();
    int success = 0;

    Button btn_new_employee, btn_view_deleted;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_employee, container, false);



        btn_back = view.findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() must be non-null here, which holds while the fragment is attached
                // and its views can be clicked.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new frg_dash());
                fragmentTransaction.commit();
            }
        });

        main_scroll = view.findViewById(R.id.main_scroll);
        lay_del = view.findViewById(R.id.lay_del);
        btn_new_employee = view.findViewById(R.id.btn_new_employee);
        txt_notfound = view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = view.findViewById(R.id.txt_notfound_deleted);
        txt_del = view.findViewById(R.id.txt_del);
        tbl_employee = view.findViewById(R.id.tbl_employee);
        tbl_employee_deleted = view.findViewById(R.id.tbl_employee_deleted);
        btn_view_deleted = view.findViewById(R.id.btn_view_deleted);

        // Empties the table right after inflation, so nothing shows until the fetch below finishes
        // and ListDrawer_for_employee_list adds the header and rows.
        tbl_employee.removeAllViews();


        btn_new_employee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding an employee happens in a separate activity; this listener only launches
                // it and passes no extras.
                Intent intent = new Intent(getContext(), EmployeeMaster.class);
                startActivity(intent);
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deleted list is fetched only on demand, each time this button is pressed,
                // and the table is rebuilt from scratch on each press.
                accessWebService_for_deleted_employee_List();
            }
        });
        // fetching  Employee List json
        accessWebService_for_employee_List();

        

        return view;
    }

    private void accessWebService_for_employee_List() {
        // Missing preferences fall back to empty strings, so the request is still sent, just with
        // empty user_id and hotel_id values.
        String user_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        // All data travels in the query string, and the request below is a POST with no body.
        String get_List_user = "http://" + splash.ip_address
                + "/get_all_employee.php?user_id=" + user_id + "&hotel_id=" + hotel_id;
        Log.d("getlist_cust", get_List_user);

        // An AsyncTask instance runs only once, so a new task is created for every fetch.
        JsonReadTask_for_employee_List task = new JsonReadTask_for_employee_List();
        task.execute(new String[]{get_List_user});
    }

    private class JsonReadTask_for_employee_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            // doInBackground returns null after a network exception and an empty string when the
            // body is empty or a read fails, and both cases stop here with a toast. The
            // getContext() check skips the toast once the fragment is detached.
            if (result == null || result.isEmpty()) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Unable to load employees, please try again", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // The drawer parses the jsonResult5 field, not result; on success both hold the same
            // string because doInBackground stores the body before returning it.
            ListDrawer_for_employee_list();

        }

        @Override
        protected String doInBackground(String... params) {
            // Each request gets its own client, and the finally block shuts down its connection
            // manager whether the call succeeds or throws.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                return jsonResult5;

            }

            catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            }

            catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            // Reached only after one of the exceptions above, which makes onPostExecute show the
            // failure toast.
            return null;
        }

        /**
         * readLine drops line terminators, so the lines are joined with no separators, which is
         * harmless for a JSON body. On a read error the builder is cleared, so the caller gets ""
         * instead of a truncated body.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            }

            catch (IOException e) {
                e.printStackTrace();
                total.setLength(0);
            }
            return total;
        }
    }

    private void ListDrawer_for_employee_list() {

        // Clearing before init() is what keeps a repeated fetch from stacking a second header or
        // duplicate rows.
        tbl_employee.removeAllViews();
        init();

        tbl_employee.setStretchAllColumns(true);

        int i = 0;

        try {
            // A malformed body throws here and is caught below. The table then keeps only the
            // header row and the visibility of the table and the not-found text is left as it was.
            JSONObject json_data15 = new JSONObject(jsonResult5);
            JSONArray employeeArray = json_data15.optJSONArray("result");
            // A missing or non-array "result" key is treated as an empty list, so the not-found
            // text shows instead of an exception.
            int employeeCount = employeeArray == null ? 0 : employeeArray.length();

            if (employeeCount == 0)
            {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_employee.setVisibility(View.GONE);
            }

            else if (employeeCount > 0)
            {
                txt_notfound.setVisibility(View.GONE);
                tbl_employee.setVisibility(View.VISIBLE);

                for (i = 0; i < employeeCount; i++)
                {
                    JSONObject e15 = employeeArray.getJSONObject(i);

                     // These fields are overwritten on every pass, so they end up holding the last
                     // employee. The id each row needs is copied into its own stoerid view below.
                     employeeid = e15.optString("LedgerId");
                    employeename = e15.optString("LedgerName");

                    TableRow tbrow0 = new TableRow(getContext());
                    tbrow0.setPadding(0, 15, 0, 15);
                    tbrow0.setBackgroundResource(R.drawable.row_border);
                    // The row id is the zero-based index, and it also drives the striping. For
                    // example, rows 0 and 2 get row2 while row 1 keeps row_border.
                    tbrow0.setId(i);
                    tbrow0.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow0.getId()%2==0)
                    {
                        tbrow0.setBackgroundResource(R.drawable.row2);
                    }

                    TextView t1v = new TextView(getContext());
                    // Shows a one-based serial number, so the first employee reads 1, not the
                    // server's LedgerId.
                    t1v.setText("" + (i + 1));
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    tbrow0.addView(t1v);


                    // holds the id for the click handlers; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText( employeeid);


                    TextView t3v = new TextView(getContext());
                    t3v.setText(employeename);
                    t3v.setTextColor(Color.BLACK);
                    t3v.setGravity(Gravity.LEFT);
                    tbrow0.addView(t3v);

                    ImageView c_view = new ImageView(getContext());
                    c_view.setImageResource(R.drawable.modify);

                    c_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The id is read when the icon is clicked, from the view captured for
                            // this row, so each icon acts on its own employee even though the loop
                            // fields have moved on.
                            String stoer_id = stoerid.getText().toString().trim();

                            Intent intent = new Intent(getContext(), modify_employee.class);
                            // The modify activity receives the LedgerId under the "employee_id"
                            // key.
                            intent.putExtra("employee_id",stoer_id);
                            startActivity(intent);


                        }
                    });
                    tbrow0.addView(c_view);

                    ImageView d_view=new ImageView(getContext());
                    d_view.setImageResource(R.drawable.delete);
                    d_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String str_user_id = stoerid.getText().toString().trim();
                            // Deleting always asks for confirmation first; nothing is sent until
                            // "Yes" is pressed in alert_delete.
                            alert_delete(str_user_id);


                        }
                    });
                    tbrow0.addView(d_view);

                    tbl_employee.addView(tbrow0);



                }
            }

        }

        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    private void alert_delete(final String pass_usr_id) {
        // In this dialog "Cancel" sits on the positive button and only dismisses it, while "Yes"
        // sits on the negative button and sends the request.
        final AlertDialog.Builder alert_del = new AlertDialog.Builder(getContext());
        alert_del.setMessage("Are Sure to delete this USER ?");
        alert_del.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        alert_del.setNegativeButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // str_action is set before the request, because the task's onPostExecute reads
                // this shared field to choose its toast text.
                str_action = "delete";
                accessWebService_for_delete_employee(pass_usr_id, str_action);
                dialog.dismiss();
            }
        });
        alert_del.create().show();
    }

    private void accessWebService_for_delete_employee(String pass_user_id, String str_action2) {
        // One endpoint handles both deleting and re-activating; the action value "delete" or
        // "active" selects which.
        String delete_employee = "http://" + splash.ip_address
                + "/delete_or_active_employee.php?user_id="
                + pass_user_id + "&action=" + str_action2;
        JsonReadTask_for_delete_employee task_delete_employee = new JsonReadTask_for_delete_employee();
        task_delete_employee.execute(new String[]{delete_employee});

    }


    private class JsonReadTask_for_delete_employee extends AsyncTask<String, Void, String> {


        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            // Once the fragment is detached there is no activity to show a toast or run a
            // transaction, so the result is dropped.
            if (getActivity() == null) {
                return;
            }
            // The toast is built with empty text and centred, then receives its message from
            // whichever branch applies.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Only a null result, from a network exception, counts as failure. Any response body,
            // whatever it contains, is reported as success.
            if (result == null)
            {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // Any value other than "delete", such as "active" from alert_active, gives the
            // activation message.
            if (str_action.equals("delete"))
            {
                toast.setText("Employee Deleted Successfully");
            }
            else
            {
                toast.setText("Employee Activated Successfully");
            }

            toast.show();


            // Replacing this fragment with a new instance runs onCreateView again, which
            // re-fetches the active list so a deleted employee drops out or a re-activated one
            // appears.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new frg_employee());
            // commitAllowingStateLoss lets the transaction run even if the activity has already
            // saved its state, which a plain commit would reject with an exception.
            fragmentTransaction.commitAllowingStateLoss();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                return jsonResult9;
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            }

            catch (IOException e) {
                e.printStackTrace();
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            // Null signals failure to onPostExecute; on success the body is also kept in
            // jsonResult9.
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
            }

            catch (IOException e) {
            }
            // A read error is swallowed, so whatever text was read before it is returned.
            return answer;
        }
    }

    /*------------------------------------deleted employees----------------------------------------------------*/

    private void accessWebService_for_deleted_employee_List() {
        String user_id = splash.loginPreferences.getString("login_id", "");

        // Unlike the active list, this request sends only user_id and no hotel_id.
        String get_deleted_employee = "http://" + splash.ip_address
                + "/get_deleted_employees.php?user_id=" + user_id;

        JsonReadTask_for_deleted_employee_List task = new JsonReadTask_for_deleted_employee_List();
        task.execute(new String[]{get_deleted_employee});
    }

    private class JsonReadTask_for_deleted_employee_List extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            // The result argument is always null here. The drawer reads jsonResult8 instead, which
            // doInBackground sets to the body or to "" on failure.
            ListDrawer_for_deleted_employee_list();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                // An empty string makes the JSONObject constructor throw, so a failed fetch ends
                // in the drawer's catch block and shows the not-found text.
                jsonResult8 = "";
                e.printStackTrace();
            }

            catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            // Returned even on success, because the data is passed through jsonResult8 rather than
            // through the task result.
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
            }

            catch (IOException e) {
            }
            return total;
        }
    }

    private void ListDrawer_for_deleted_employee_list() {

        // The table is rebuilt on every press of the view-deleted button, with the header re-added
        // by init2.
        tbl_employee_deleted.removeAllViews();
        init2();

        tbl_employee_deleted.setStretchAllColumns(true);

        try {
            JSONObject json_data8 = new JSONObject(jsonResult8);
            JSONArray deletedArray = json_data8.optJSONArray("result");
            // As with the active list, a missing "result" array counts as zero deleted employees.
            int deletedCount = deletedArray == null ? 0 : deletedArray.length();

            if (deletedCount == 0)
            {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_employee_deleted.setVisibility(View.GONE);
            }

            else
            {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_employee_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < deletedCount; i++)
                {
                    JSONObject e8 = deletedArray.getJSONObject(i);

                    det_Userid = e8.optString("LedgerId");
                    det_str_UserName = e8.optString("LedgerName");

                    TableRow tbrow0 = new TableRow(getContext());
                    tbrow0.setPadding(0, 15, 0, 15);
                    // Unlike the active list, every deleted row gets the same row2 background,
                    // with no alternation.
                    tbrow0.setBackgroundResource(R.drawable.row2);
                    tbrow0.setId(i);
                    tbrow0.setGravity(Gravity.CENTER_VERTICAL);

                    TextView t1v = new TextView(getContext());
                    t1v.setText("" + (i + 1));
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    tbrow0.addView(t1v);

                    // holds the id for the restore handler; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_Userid);

                    TextView t3v = new TextView(getContext());
                    t3v.setText(det_str_UserName);
                    t3v.setTextColor(Color.BLACK);
                    t3v.setGravity(Gravity.LEFT);
                    tbrow0.addView(t3v);

                    ImageView a_view = new ImageView(getContext());
                    a_view.setImageResource(R.drawable.active);
                    a_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            String str_user_id = stoerid.getText().toString().trim();
                            // Re-activation also goes through a confirmation dialog, which sends
                            // action "active" to the shared endpoint.
                            alert_active(str_user_id);

                        }
                    });
                    tbrow0.addView(a_view);

                    tbl_employee_deleted.addView(tbrow0);
                }
            }
            // Runs for both the empty and the filled case so the deleted section is brought into
            // view, but it is skipped when parsing throws.
            focusOnView();

        }

        catch (JSONException e)
        {
            e.printStackTrace();
            // A parse failure, including the "" left by a failed fetch, is shown as an empty
            // deleted list.
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_employee_deleted.setVisibility(View.GONE);
        }

    }

    private void focusOnView() {
        // Posting defers the scroll until after the pending layout pass. Without it,
        // lay_del.getTop() could still report the position from before the table grew.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    private void alert_active(final String pass_usr_id) {
        final AlertDialog.Builder alert_act = new AlertDialog.Builder(getContext());
        alert_act.setMessage("Are Sure to Active this USER ?");
        alert_act.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        alert_act.setNegativeButton("Yes", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Setting str_action to "active" makes the delete task show "Employee Activated
                // Successfully" when it finishes.
                str_action = "active";
                accessWebService_for_delete_employee(pass_usr_id, str_action);
                dialog.dismiss();
            }
        });
        alert_act.create().show();
    }

    /**
     * Adds a header with two cells, number and name, while each deleted-employee row has three:
     * number, name and the activate icon. The stretched table gives the icon column no heading.
     */
    private void init2() {

        tbl_employee_deleted.setBackgroundColor(Color.WHITE);

        TableRow rowHeader = new TableRow(getContext());
        rowHeader.setPadding(0, 10, 0, 10);
        rowHeader.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(getContext());
        tv0.setText("No ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        rowHeader.addView(tv0);

        TextView tv42 = new TextView(getContext());
        tv42.setText("Employee Name ");
        tv42.setGravity(Gravity.LEFT);
        tv42.setTextColor(Color.parseColor("#000000"));
        tv42.setTypeface(tv42.getTypeface(), Typeface.BOLD);
        rowHeader.addView(tv42);

        tbl_employee_deleted.addView(rowHeader);
    }

    /**
     * Same two-cell header for the active table, whose data rows have four cells: number, name,
     * and the modify and delete icons.
     */
    private void init() {

        tbl_employee.setBackgroundColor(Color.WHITE);

        TableRow rowHeader = new TableRow(getContext());
        rowHeader.setPadding(0, 10, 0, 10);
        rowHeader.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(getContext());
        tv0.setText("No ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        rowHeader.addView(tv0);


        TextView tv42 = new TextView(getContext());
        tv42.setText("Employee Name ");
        tv42.setGravity(Gravity.LEFT);
        tv42.setTextColor(Color.parseColor("#000000"));
        tv42.setTypeface(tv42.getTypeface(), Typeface.BOLD);
        rowHeader.addView(tv42);

        tbl_employee.addView(rowHeader);
    }

}
