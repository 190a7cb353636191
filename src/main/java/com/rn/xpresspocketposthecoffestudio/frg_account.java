/*
 * Shows a hotel's accounts in two tables, one for active accounts and one for deleted accounts,
 * each loaded from a web service. onCreateView starts the active-list request, and a button starts
 * the deleted-list request. Each AsyncTask writes the raw response body into a field, and its
 * onPostExecute builds the table from that field on the main thread. Active rows carry modify and
 * delete icons, and deleted rows carry an activate icon. Confirming a delete or an activation
 * sends one request and then replaces the fragment with a new instance, which loads the active
 * list again.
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.widget.EditText;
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_account extends Fragment {

    /**
     * Progress dialogs, each created in one task's onPreExecute and dismissed in its
     * onPostExecute: pDialog4 for delete or activate, pDialog6 for the active list and pDialog5
     * for the deleted list.
     */
    ProgressDialog pDialog4,pDialog6,pDialog2,pDialog5,pDialog7,pDialog8;

    private HTTPURLConnection service;
    private JSONObject json;

    /**
     * Section holding the deleted table; focusOnView scrolls the page to its top edge.
     */
    LinearLayout lay_del;

    EditText et_display_indx;
    AutoCompleteTextView et_paymode_nm;

    /**
     * tbl_paymodes lists active accounts and tbl_paymode_deleted lists deleted ones; each is
     * cleared and given a header row before it is filled.
     */
    TableLayout tbl_paymodes,tbl_paymode_deleted;

    TextView txt_notfound,txt_cr_name,txt_cr_date,txt_md_name,txt_md_date,txt_del,txt_notfound_deleted;


    Button btn_new_paymode, btn_view_deleted;
    Spinner spn_StettlementSetting;


    ScrollView main_scroll;
    String flag_save_modify = "", ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "";
    String rc_PayName = "", jsonResult10 = "", det_str_TableName = "", det_TableID = "";

    /**
     * jsonResult8 is written by the deleted-list task on its background thread and read by
     * ListDrwaer_for_deteted_outlet_list. str_action keeps "delete" or "active" from the last
     * confirmed dialog so the delete task can pick its toast text.
     */
    String jsonResult8 = "",str_action="";


    /**
     * Overwritten for every row while the active table is built, so after the loop they hold only
     * the last row's values.
     */
    String PayName="",Modeid="";
    /**
     * jsonResult9 receives the delete or activate response body, whatever the HTTP status.
     */
    String paymode_name = "",jsonResultsv = "",jsonResultmed = "",jsonResult9 = "";
    String display_in = "",settl_Name = "";
    String settl_id = "";
    String jsonResult7 = "",display_indx = "";
    ArrayAdapter<StringWithTag> adap;
    Spinner spn_outlet;
    /**
     * det_Pay_id is overwritten per row of the deleted table, like Modeid and PayName in the
     * active table.
     */
    String  OutletName="",det_Pay_id="",jsonResult6 = "";
    String isplay_indx = "",Statusid="",BalanceAmount="",Typeid="";
    String jsonResult4 = "",type_id = "",Name = "";
    AlertDialog m_grp_dailog;

    /**
     * jsonResult5 holds the active-list response body, or "" after a network error, and
     * ListDrwaer_for_outlet_list parses it.
     */
    String pass_type_id = "", jsonResult5 = "", det_str_PayName = "";
    int success = 0;
    String outlet_name = "",sel_outlet_id = "",display_index = "";



    AlertDialog m_modi_grp_dailog;
    String rc_display_in = "1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_account, container, false);


        main_scroll=(ScrollView)view.findViewById(R.id.main_scroll);
        lay_del=(LinearLayout)view.findViewById(R.id.lay_del);

        btn_new_paymode=(Button)view.findViewById(R.id.btn_new_paymode);
        txt_notfound=(TextView)view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted=(TextView)view.findViewById(R.id.txt_notfound_deleted);


        txt_del=(TextView)view.findViewById(R.id.txt_del);
        tbl_paymodes=(TableLayout)view.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted=(TableLayout)view.findViewById(R.id.tbl_paymode_deleted);

        btn_view_deleted=(Button)view.findViewById(R.id.btn_view_deleted);

        // Starts with an empty table until the list task finishes and rebuilds it with a header
        // and rows.
        tbl_paymodes.removeAllViews();

        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens account_master with from_flg "new" to create an account.
                Intent i=new Intent(getContext(),account_master.class);
                i.putExtra("from_flg","new");
                startActivity(i);
            }
        });


        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the deleted list on demand; it is not fetched when the fragment opens.
                accessWebService_for_deleted_List();
            }
        });

        // Fires the active-list request asynchronously; the view is returned before any rows
        // exist.
        accessWebService_for_paymode_List();
        return view;
    }

    public void accessWebService_for_deleted_List() {

        // Reads the hotel id from the shared login preferences on splash, with an empty string
        // when none is stored.
        String hotel_id = "" + splash. loginPreferences.getString("hotel_id", "");
        // The hotel id is appended to the query string as it is, without URL encoding.
        final String url = "http://" + splash. ip_address + "/get_deleted_accounts.php?hotel_id=" + hotel_id;
        Log.d("getlist",url);
        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        // execute shows pDialog5 on the main thread first, then runs the request in the
        // background.
        task.execute(new String[]{url});

    }

    // FILLS THE TABLE OF DELETED ACCOUNTS
    public void ListDrwaer_for_deteted_outlet_list() {

        // Clearing and then calling init2 keeps the header as the first row of every rebuild.
        tbl_paymode_deleted.removeAllViews();
        init2();
        tbl_paymode_deleted.setStretchAllColumns(true);

        try {
            // If the request failed, jsonResult8 is "" and this constructor throws JSONException,
            // so the catch shows the not-found text.
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            // optJSONArray gives null when "result" is missing or is not an array; that case and
            // an empty array both show the not-found text.
            JSONArray jsonArrayResult = jsonResponse.optJSONArray("result");

            if (jsonArrayResult == null || jsonArrayResult.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_paymode_deleted.setVisibility(View.GONE);

            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_paymode_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArrayResult.length(); i++) {
                    final JSONObject explrObject = jsonArrayResult.getJSONObject(i);

                    // The id is read into a shared field, so each row copies it into its own
                    // TextView for its click listener to use.
                    det_Pay_id = explrObject.optString("AccountId");
                    det_str_PayName = explrObject.optString("AccountName");

                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row2);

                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    // Even-indexed rows get row2 again, so in this table every row ends with the
                    // same background.
                    if (tr.getId() % 2 == 0)
                        tr.setBackgroundResource(R.drawable.row2);

                    TextView rno_txt = new TextView(getContext());
                    // Row numbers shown are 1-based: index 0 shows "1".
                    rno_txt.setText("" + (i + 1));
                    rno_txt.setTextColor(Color.BLACK);
                    rno_txt.setGravity(Gravity.CENTER);
                    tr.addView(rno_txt);

                    // This TextView is never added to the row; it only carries this row's id. If
                    // rows have ids "7" and "9", the first row's icon reads "7" and not the last
                    // value of det_Pay_id.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_Pay_id);

                    TextView name_txt = new TextView(getContext());
                    name_txt.setText(det_str_PayName);
                    name_txt.setTextColor(Color.BLACK);
                    name_txt.setGravity(Gravity.LEFT);
                    tr.addView(name_txt);

                    ImageView iv_active = new ImageView(getContext());
                    iv_active.setImageResource(R.drawable.active);
                    iv_active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_id = stoerid.getText().toString().trim();
                            // The trimmed id goes to the confirmation dialog; no request is sent
                            // until Yes is chosen.
                            alert_active(pass_id);
                        }
                    });

                    tr.addView(iv_active);

                    tbl_paymode_deleted.addView(tr);


                }
            }
            // Reached only when the JSON parsed, whether or not it held rows; after a
            // JSONException neither the label nor the scroll happens.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_paymode_deleted.setVisibility(View.GONE);
        }
    }

    private void focusOnView(){
        // Posting defers the scroll to a later pass of the main looper, after the new rows have
        // been laid out, so lay_del.getTop() gives its updated position.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    public void alert_active(final String pass_paymode_id) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());


        // Choosing Yes sets str_action to "active" before the request starts, because the task's
        // onPostExecute reads that field to word its toast.
        builder.setMessage("Are you sure to Active this ACCOUNT ?");

        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                str_action = "active";
                accessWebService_for_delete_table(pass_paymode_id,str_action);
                dialog.dismiss();
            }
        });

        //finally creating the alert dialog and displaying it
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void accessWebService_for_paymode_List() {

        // Same hotel id lookup as the deleted list, sent to the endpoint for all accounts.
        String hotel_id = ""+ splash.loginPreferences.getString("hotel_id","");
        final String url = "http://" + splash. ip_address + "/get_all_account.php?hotel_id="+hotel_id;
        new frg_account.JsonReadTask_for_paymode_List().execute(url);
    }

    // FILLS THE TABLE OF ACTIVE ACCOUNTS
    public void ListDrwaer_for_outlet_list() {

        // Cleared and re-headed on each call, so a repeated load does not append rows twice.
        tbl_paymodes.removeAllViews();
        init();
        tbl_paymodes.setStretchAllColumns(true);

        try {
            // Parses jsonResult5 as filled by JsonReadTask_for_paymode_List; "" or non-JSON text
            // ends in the catch below.
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonArrayResult = jsonResponse.optJSONArray("result");

            if (jsonArrayResult == null || jsonArrayResult.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_paymodes.setVisibility(View.GONE);

            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_paymodes.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArrayResult.length(); i++) {
                    final JSONObject explrObject = jsonArrayResult.getJSONObject(i);

                    Modeid = explrObject.optString("AccountId");
                    PayName = explrObject.optString("AccountName");

                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    // Rows start with row_border and even indexes switch to row2, which stripes
                    // them: index 0 gets row2 and index 1 keeps row_border.
                    tr.setBackgroundResource(R.drawable.row_border);

                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    if (tr.getId() % 2 == 0)
                        tr.setBackgroundResource(R.drawable.row2);

                    TextView rno_txt = new TextView(getContext());
                    rno_txt.setText("" + (i + 1));
                    rno_txt.setTextColor(Color.BLACK);
                    rno_txt.setGravity(Gravity.CENTER);
                    tr.addView(rno_txt);

                    final TextView stoerid = new TextView(getContext());
                    // The id lives in this detached TextView so each row's listeners keep their
                    // own id even though Modeid changes on the next pass.
                    stoerid.setText(Modeid);

                    TextView name_txt = new TextView(getContext());
                    name_txt.setText(PayName);
                    name_txt.setTextColor(Color.BLACK);
                    name_txt.setGravity(Gravity.LEFT);
                    tr.addView(name_txt);

                    ImageView get_det = new ImageView(getContext());
                    get_det.setImageResource(R.drawable.modify);
                    get_det.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_id = stoerid.getText().toString().trim();
                            // Opens modify_account for this row with its id under "account_id".
                            Intent get_detail = new Intent(getActivity(), modify_account.class);
                            get_detail.putExtra("account_id", pass_id);
                            startActivity(get_detail);
                        }
                    });

                    ImageView icon1 = new ImageView(getContext());
                    icon1.setImageResource(R.drawable.delete);
                    icon1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_id = stoerid.getText().toString().trim();
                            // Asks for confirmation before any delete request is sent.
                            alert_delete(pass_id);
                        }
                    });

                    tr.addView(get_det);
                    tr.addView(icon1);

                    tbl_paymodes.addView(tr);


                }
            }

        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_paymodes.setVisibility(View.GONE);
        }


    }


    public void alert_delete(final String pass_paymode_id) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());

        // Choosing Yes sets str_action to "delete" and sends the same request type as activation,
        // with a different action value.
        builder.setMessage("Are you sure to delete this ACCOUNT ?");

        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                str_action  = "delete";
                accessWebService_for_delete_table(pass_paymode_id,str_action);
                dialog.dismiss();
            }
        });

        //finally creating the alert dialog and displaying it
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Builds the bold header row of the active table; it has two cells while data rows have four.
     */
    public void init() {
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10,0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView rno_txt = new TextView(getContext());
        rno_txt.setText("No ");
        rno_txt.setTextColor(Color.parseColor("#000000"));
        rno_txt.setTypeface(rno_txt.getTypeface(), Typeface.BOLD);
        rno_txt.setGravity(Gravity.CENTER);
        tr.addView(rno_txt);

        TextView name_txt = new TextView(getContext());
        name_txt.setText("Name ");
        name_txt.setGravity(Gravity.LEFT);
        name_txt.setTextColor(Color.parseColor("#000000"));
        name_txt.setTypeface(name_txt.getTypeface(), Typeface.BOLD);
        tr.addView(name_txt);


        tbl_paymodes.addView(tr);
    }


    /**
     * pass_action is "delete" or "active" from the two dialogs, and the server endpoint chooses
     * the operation from it.
     */
    public void accessWebService_for_delete_table(String pass_table_id,String pass_action) {

        final String url = "http://" + splash. ip_address + "/delete_or_active_account.php?acc_id=" + pass_table_id+"&action="+pass_action;
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[]{url});

    }

    /**
     * Header for the deleted table; it matches init except for the padded " Name " text.
     */
    public void init2() {
        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10,0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView rno_txt = new TextView(getContext());
        rno_txt.setText("No ");
        rno_txt.setTextColor(Color.parseColor("#000000"));
        rno_txt.setTypeface(rno_txt.getTypeface(), Typeface.BOLD);
        rno_txt.setGravity(Gravity.CENTER);
        tr.addView(rno_txt);

        TextView name_txt = new TextView(getContext());
        name_txt.setText(" Name ");
        name_txt.setGravity(Gravity.LEFT);
        name_txt.setTextColor(Color.parseColor("#000000"));
        name_txt.setTypeface(name_txt.getTypeface(), Typeface.BOLD);
        tr.addView(name_txt);


        tbl_paymode_deleted.addView(tr);
    }


    // TO CALL THE WEBSERVICES FROM ACTIVITY _DELETE PART
    private class JsonReadTask_for_delete extends AsyncTask<String, Void,String> {


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Not cancelable, so the screen is blocked until onPostExecute dismisses it.
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }




        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            // The parameters travel in the URL query string; the POST has no body.
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body is read before the status check, so jsonResult9 is filled even for
                // non-200 responses.
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                // Only a 200 response returns the body; any other status, or an exception, returns
                // null and shows the failure toast.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return jsonResult9;
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The finally block shuts the client's connections down after success, failure or
                // exception.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines with no separators, so "a\nb" becomes "ab". An IOException partway
         * through returns the text read so far.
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
            // The dialog is dismissed before the detach check so it is not left showing when the
            // fragment is gone.
            pDialog4.dismiss();
            // Without an attached activity, the getSupportFragmentManager call below would fail,
            // so the update ends quietly.
            if (getActivity() == null) {
                return;
            }
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // A null result means the request failed; otherwise str_action picks the wording, and
            // any value other than "delete" is reported as an activation.
            if (result == null) {
                toast.setText("ACCOUNT could not be updated");
            } else if (str_action.equals("delete")) {
                toast.setText("ACCOUNT Deleted Successfully");
            }else{
                toast.setText("ACCOUNT Activated Successfully");
            }
            toast.show();
            // A fresh frg_account replaces this one in content_frame; its onCreateView reloads the
            // active list, and the deleted table closes until it is opened again.
            Fragment fragment = null;
            fragment = new frg_account();
            FragmentManager manager =getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            // commitAllowingStateLoss lets the replacement go ahead even if the activity has
            // already saved its state while the request ran.
            ft.commitAllowingStateLoss();
        }


    }


    // TO CALL THE LIST OF ACCOUNTS WEBSERVICE
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {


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

            // The HTTP status is not checked here; any body received is stored and parsed.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse httpResponse = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(
                        httpResponse.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                // Resetting to "" on failure makes parsing throw, which switches the view to the
                // not-found text.
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // Always returns null; the data reaches onPostExecute only through jsonResult5.
            return null;
        }

        /**
         * Same line joining as the delete task: separators are dropped, and a read error keeps the
         * partial text.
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
            // The table is built before the dialog is dismissed, so the rows are in place when the
            // dialog closes.
            ListDrwaer_for_outlet_list();

            pDialog6.dismiss();

        }
    }

    // TO CALL THE LIST OF DELETED ACCOUNTS WEBSERVICE
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void,String> {


        @Override
        protected void onPreExecute()
        {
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
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                // An empty string on failure sends ListDrwaer_for_deteted_outlet_list into its
                // JSONException path.
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // Always returns null; onPostExecute reads jsonResult8 and ignores its argument.
            return null;
        }

        /**
         * Same line joining as the other tasks, with separators dropped.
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
            // Builds the deleted table and scrolls to it, then closes the progress dialog.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }


    }

}
