/*
 * Shows a customer screen. On creation it fetches the active customers for the logged-in user and
 * hotel from a PHP endpoint on an AsyncTask, then draws them as table rows, each with modify and
 * delete icons. A button loads deleted customers into a second table and scrolls to it, and each
 * of those rows offers reactivation. Delete and reactivate share one request task; on success it
 * replaces this fragment with a new instance, so the active list is fetched again. The fetch tasks
 * pass their JSON to the drawing methods through fields written in doInBackground and read in
 * onPostExecute, and str_action must be set before a delete or reactivate request because the
 * result toast reads it.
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
 * Lives in the host activity's content_frame container, which both the back button and the
 * post-update reload replace.
 */
public class frg_customer extends Fragment {

    /**
     * Outer scroll view; focusOnView scrolls it so the deleted-customers section (lay_del) comes
     * into view.
     */
    ScrollView main_scroll;


    String ModuleName="",ModuleID="",rc_Module="",rc_UserName="",sel_module_id="",UserName = "", Userid = "", flag_save_modify = "", ModifiedDate="", modif_name="", CreatedDate="",created_name="";
    String jsonResult10 = "" ,det_str_UserName="",det_Userid="";
    ProgressDialog pDialog6,pDialog7,pDialog8;
    /**
     * jsonResult8 holds the raw deleted-customers reply that ListDrawer_for_deleted_Customer_list
     * parses; str_action holds the last action confirmed in a dialog, "delete" or "active", and
     * selects the success toast text.
     */
    String jsonResult8="",str_action="";

    TextView txt_del,txt_notfound_deleted;
    TextView txt_cr_date,txt_cr_name,txt_md_date,txt_md_name;

    AutoCompleteTextView et_form_name;
    Spinner spn_StettlementSetting,spn_outlet,spn_module,spn_printing_mode;
    ArrayAdapter<StringWithTag> adap;
    List<StringWithTag> list = new ArrayList<>();
    String form_nm="";
    String jsonResultsv = "";
    String jsonResultmed = "";
    ProgressDialog pDialog5,pDialog4;
    /**
     * Raw reply of the last delete or reactivate request; the task's return value, not this field,
     * decides what onPostExecute shows.
     */
    String jsonResult9  ="";
    String display_in="",settl_Name="",settl_id="",jsonResult7="";
    String display_indx="",print_Name="",print_id="",jsonResult6="";
    String isplay_indx="",Statusid="",BalanceAmount="",Typeid="",jsonResult4="";
    String type_id="",Name="",pass_type_id="";
    int success = 0;
    private JSONObject json;
    private HTTPURLConnection service;
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    Button btn_new_customer, btn_view_deleted;
    ProgressDialog pDialog2;
    TextView txt_notfound;
    /**
     * tbl_customer lists active customers and tbl_customer_deleted lists deleted ones; each is
     * rebuilt from scratch on every reply.
     */
    TableLayout tbl_customer, tbl_customer_deleted;
    ImageView btn_back;
    LinearLayout lay_del;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootview=inflater.inflate(R.layout.frg_customer,container,false);


        btn_back = (ImageView)rootview.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps in the dashboard fragment without adding to the back stack.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, new frg_dash());
                ft.commit();
            }
        });

        main_scroll = (ScrollView)rootview.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout)rootview.findViewById(R.id.lay_del);
        btn_new_customer = (Button)rootview.findViewById(R.id.btn_new_customer);
        txt_notfound = (TextView)rootview.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView)rootview.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView)rootview.findViewById(R.id.txt_del);
        tbl_customer = (TableLayout)rootview.findViewById(R.id.tbl_customer);
        tbl_customer_deleted = (TableLayout)rootview.findViewById(R.id.tbl_customer_deleted);
        btn_view_deleted = (Button)rootview.findViewById(R.id.btn_view_deleted);
        // Drops any rows the layout brings before the first fetch; the drawing method clears the
        // table again on every reply.
        tbl_customer.removeAllViews();

        btn_new_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(),CustomerMaster.class);
                startActivity(intent);
            }
        });
        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every press sends a new request, so the deleted table always shows the server's
                // current state.
                accessWebService_for_deleted_customer_List();
            }
        });

        // Runs on every view creation, including the fresh instance created after a delete or
        // reactivate.
        accessWebService_for_customer_List();
        return rootview;
    }

    /**
     * The query string carries both ids, and the request goes out as a POST with no body; with
     * login_id 7 and hotel_id 3 the URL ends in get_all_customer.php?user_id=7&hotel_id=3, and
     * missing preferences give empty values.
     */
    private void accessWebService_for_customer_List() {
        String user_id = splash.loginPreferences.getString("login_id","");
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String url = "http://"+splash.ip_address+ "/get_all_customer.php?user_id=" + user_id + "&hotel_id=" + hotel_id;
        Log.d("getlist_cust",url);
        JsonReadTask_for_customer_List task = new JsonReadTask_for_customer_List();
        task.execute(new String[]{url});
    }

    private class JsonReadTask_for_customer_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // A null activity means the fragment was detached while the request ran, so no view or
            // context work is done.
            if (getActivity() == null) {
                return;
            }
            // Null comes back only when the request threw; an empty or malformed body still
            // reaches the drawing method.
            if (result == null) {
                Toast.makeText(getContext(), "Unable to load customers", Toast.LENGTH_SHORT).show();
                return;
            }
            // Draws from the jsonResult5 field rather than from result; both hold the same text,
            // because doInBackground sets the field before returning it.
            ListDrawer_for_customer_list();
        }

        @Override
        protected String doInBackground(String... params) {
            // A new client for each request; the finally block shuts its connection manager down
            // on success and failure alike.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                // The body is read in full here, before the shutdown in finally releases the
                // connection.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
                return jsonResult5;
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
         * Joins the lines with no separator between them, which does not matter for JSON; a read
         * error partway through returns what was read so far.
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
     * jsonResult5 is the raw active-customer reply. Customerid and Customername hold only the row
     * being drawn and are overwritten on every loop pass.
     */
    String jsonResult5 = "",str_UserName="",Customerid="",Customername="";
    /**
     * Clears the table, adds the header row, then adds one row per entry in the "result" array. On
     * a JSONException the header and any rows built before the error stay, and the visibility of
     * the table and of the not-found text is left unchanged.
     */
    private void ListDrawer_for_customer_list() {
        tbl_customer.removeAllViews();
        init();
        // Get the data from JSON

        tbl_customer.setStretchAllColumns(true);
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult5);
            // optJSONArray returns null when "result" is missing or not an array, and the check
            // below treats that the same as an empty list.
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");


            if(jsonArray == null || jsonArray.length()==0)
            {

                txt_notfound.setVisibility(View.VISIBLE);
                tbl_customer.setVisibility(View.GONE);
            }
            else  {
                txt_notfound.setVisibility(View.GONE);
                tbl_customer.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // optString gives "" for a missing key, so such a row shows a blank name and
                    // its icons pass an empty id.
                    Customerid = jsonObject.optString("LedgerId");
                    Customername = jsonObject.optString("LedgerName");




                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index; even indexes switch to the row2 background and
                    // odd ones keep row_border, so the first row (0) uses row2 and the second (1)
                    // uses row_border.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr.getId() % 2 == 0)
                        tr.setBackgroundResource(R.drawable.row2);

                    // The serial number is 1-based: index 0 shows "1".
                    int a1 = i + 1;

                    TextView tv = new TextView(getContext());
                    tv.setText("" + a1);
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.CENTER);
                    tr.addView(tv);

                    // holds the customer id for the row actions; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    // A new view for each row, so that row's click listeners read its own id even
                    // though later passes overwrite Customerid.
                    stoerid.setText(Customerid);


                    TextView tv1 = new TextView(getContext());
                    tv1.setText(Customername);
                    tv1.setTextColor(Color.BLACK);
                    tv1.setGravity(Gravity.LEFT);
                    tr.addView(tv1);


                    ImageView i_m = new ImageView(getContext());
                    i_m.setImageResource(R.drawable.modify);
                    i_m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(),modify_Customer.class);
                            // The trimmed id goes to the edit screen under the "Customer_id"
                            // extra.
                            intent.putExtra("Customer_id",stoerid.getText().toString().trim());
                            startActivity(intent);
                        }
                    });
                    tr.addView(i_m);

                    ImageView i_del = new ImageView(getContext());
                    i_del.setImageResource(R.drawable.delete);
                    i_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String pass_usr_id = stoerid.getText().toString().trim();
                            // Nothing is sent until the user confirms in the dialog.
                            alert_delete(pass_usr_id);
                        }
                    });
                    tr.addView(i_del);



                    // Add the TableRow to the TableLayout
                    tbl_customer.addView(tr);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "Yes" is registered as the negative button and "Cancel" as the positive one, so the dialog
     * shows each label in the builder's slot for that role.
     */
    private void alert_delete(final String pass_usr_id) {
        AlertDialog.Builder b=new AlertDialog.Builder(getContext());
        b.setMessage("Are Sure to delete this USER ?");
        b.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {

                arg0.dismiss(); // dismisses the AlertDialog
            }
        });
        b.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                // The field has to be set before the request, because the task's onPostExecute
                // reads it to pick "Deleted" text.
                str_action = "delete";
                accessWebService_for_delete_customer(pass_usr_id,str_action);
                arg0.dismiss(); // dismisses the AlertDialog
            }
        });
        AlertDialog a=b.create();
        a.show();
    }

    /**
     * One endpoint serves both delete and reactivate, told apart by the action parameter, and the
     * customer id travels as user_id. The str_action parameter shadows the field: the URL uses the
     * parameter and the toast uses the field, and both callers set them to the same value.
     */
    private void accessWebService_for_delete_customer(final String pass_usr_id, final String str_action) {

        String url = "http://"+splash.ip_address+ "/delete_or_active_customer.php?user_id="+pass_usr_id+"&action="+str_action;

        JsonReadTask_for_delete_cust task = new JsonReadTask_for_delete_cust();
        task.execute(new String[]{url});
    }

    private class JsonReadTask_for_delete_cust extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;
            }

            // Created with empty text and centred once; the text is set below according to the
            // outcome.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            if(str_action.equals("delete")){
                toast.setText("USER Deleted Successfully");
            }
            else {
                toast.setText("USER Activated Successfully");
            }
            toast.show();
            // The new instance re-fetches the active list in its onCreateView; the deleted table
            // stays hidden until the button is pressed again. commitAllowingStateLoss lets the
            // swap go through even after the activity has saved its state, at the cost of losing
            // it if that state is later restored.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, new frg_customer());
            ft.commitAllowingStateLoss();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
                // a reply that is no JSON, or says that nothing changed ("success":0), is a failed request too
                return new JSONObject(jsonResult9).optInt("success", 1) == 0 ? null : jsonResult9;
            } catch (JSONException e) {
                // A body that is not JSON ends up here and falls through to return null. For
                // example, {"success":0} also gives null, while {"success":1} or {} counts as
                // success.
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                jsonResult9 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult9 = "";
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
     * Header row for the active table. It has two cells while each data row has four, and
     * setStretchAllColumns spreads the columns across the width.
     */
    private void init() {
        tbl_customer.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);
        TextView txt_sno = new TextView(this.getContext());
        txt_sno.setText("No ");
        txt_sno.setTextColor(Color.parseColor("#000000"));
        txt_sno.setTypeface(txt_sno.getTypeface(), Typeface.BOLD);

        txt_sno.setGravity(Gravity.CENTER);
        tr.addView(txt_sno);

        TextView Customer = new TextView(this.getContext());
        Customer.setText("Customer Name ");
        Customer.setGravity(Gravity.LEFT);
        Customer.setTextColor(Color.parseColor("#000000"));
        Customer.setTypeface(Customer.getTypeface(), Typeface.BOLD);
        tr.addView(Customer);

        tbl_customer.addView(tr);
    }

    /*------------------------------------deleted_USERLIST----------------------------------------------------*/

    private void accessWebService_for_deleted_customer_List() {
        // Unlike the active list, this request sends only the login id, not the hotel id.
        String user_id = splash.loginPreferences.getString("login_id","");
        String url = "http://"+splash.ip_address+ "/get_deleted_customers.php?user_id=" + user_id;
        JsonReadTask_for_deleted_cust_List task = new JsonReadTask_for_deleted_cust_List();
        task.execute(new String[]{url});
    }

    private class JsonReadTask_for_deleted_cust_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // Same detach guard as the active-list task.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                Toast.makeText(getContext(), "Unable to load deleted customers", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reads jsonResult8, which doInBackground set to the same text it returned.
            ListDrawer_for_deleted_Customer_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = httpclient.execute(httppost);
                // The raw body is kept in the field for the drawing method; errors reset it to ""
                // and return null.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
                return jsonResult8;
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
     * Same rebuild pattern as the active list, but each row carries a single reactivate icon. The
     * scroll to this section happens only if parsing succeeds, including when the not-found text
     * is shown.
     */
    private void ListDrawer_for_deleted_Customer_list() {
        tbl_customer_deleted.removeAllViews();
        init2();
        // Get the data from JSON

        tbl_customer_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult8);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            if(jsonArray == null || jsonArray.length()==0)
            {

                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_customer_deleted.setVisibility(View.GONE);
            }
            else  {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_customer_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    det_Userid = jsonObject.optString("LedgerId");
                    det_str_UserName = jsonObject.optString("LedgerName");

                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    // Every row starts as row2, and the even-index check sets the same drawable
                    // again, so all deleted rows look alike.
                    tr.setBackgroundResource(R.drawable.row2);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr.getId() % 2 == 0)
                        tr.setBackgroundResource(R.drawable.row2);

                    int a1 = i + 1;

                    TextView tv = new TextView(getContext());
                    tv.setText("" + a1);
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.CENTER);
                    tr.addView(tv);

                    // holds the customer id for the row action; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    // A separate view per row keeps that row's id for its reactivate listener,
                    // since det_Userid changes on every pass.
                    stoerid.setText(det_Userid);

                    TextView tv1 = new TextView(getContext());
                    tv1.setText(det_str_UserName);
                    tv1.setTextColor(Color.BLACK);
                    tv1.setGravity(Gravity.LEFT);
                    tr.addView(tv1);


                    ImageView i_m = new ImageView(getContext());
                    i_m.setImageResource(R.drawable.active);
                    i_m.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String pass_usr_id = stoerid.getText().toString().trim();
                            // Reactivation also waits for confirmation.
                            alert_active(pass_usr_id);
                        }
                    });
                    tr.addView(i_m);


                    // Add the TableRow to the TableLayout
                    tbl_customer_deleted.addView(tr);
                }
            }
            focusOnView();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void focusOnView(){
        // The Handler is created on the main thread during onPostExecute, so the runnable runs
        // later on that thread, after work already queued there, by which time the new rows have
        // usually been laid out.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // getTop is measured within lay_del's parent, so this lands on lay_del when that
                // parent is the scroll view's content.
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }
    private void alert_active(final String pass_usr_id) {
        // Uses the framework AlertDialog rather than the support one used by alert_delete, with
        // the same swapped label slots.
        android.app.AlertDialog.Builder b=new android.app.AlertDialog.Builder(getContext());
        b.setMessage("Are Sure to Active this USER ?");
        b.setPositiveButton("Cancel",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface arg0, int arg1) {

                arg0.dismiss(); // dismisses the AlertDialog
            }
        });
        b.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {


                // "active" makes the shared status task show the "Activated" toast.
                str_action = "active";
                accessWebService_for_delete_customer(pass_usr_id,str_action);
                arg0.dismiss(); // dismisses the AlertDialog
            }
        });
        android.app.AlertDialog a=b.create();
        a.show();
    }

    /**
     * Header row for the deleted table, built the same way as init's header for the active one.
     */
    private void init2() {
        tbl_customer_deleted.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);
        TextView txt_sno = new TextView(this.getContext());
        txt_sno.setText("No ");
        txt_sno.setTextColor(Color.parseColor("#000000"));
        txt_sno.setTypeface(txt_sno.getTypeface(), Typeface.BOLD);

        txt_sno.setGravity(Gravity.CENTER);
        tr.addView(txt_sno);

        TextView Customer = new TextView(this.getContext());
        Customer.setText("Customer Name ");
        Customer.setGravity(Gravity.LEFT);
        Customer.setTextColor(Color.parseColor("#000000"));
        Customer.setTypeface(Customer.getTypeface(), Typeface.BOLD);
        tr.addView(Customer);

        tbl_customer_deleted.addView(tr);
    }




}
