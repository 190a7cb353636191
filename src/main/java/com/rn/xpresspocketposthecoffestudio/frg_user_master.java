/*
 * Shows the hotel's user accounts in two tables, active users and deleted users, built from JSON
 * that background tasks fetch from the server at splash.ip_address. Each load follows the same
 * path: a helper builds the URL from values in splash.loginPreferences, an AsyncTask POSTs it and
 * stores the raw body in a field, and onPostExecute redraws the table from that field and closes
 * the progress dialog. Row buttons open the modify_user screen, or ask for confirmation and then
 * send a delete or activate request. A successful delete or activate puts a fresh instance of this
 * fragment in its place, which reloads the active list from scratch.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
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

public class frg_user_master extends Fragment {

    ImageView btn_back;
    Button btn_new_users;
    TableLayout tbl_users, tbl_users_deleted;
    LinearLayout lay_del;
    TextView txt_md_name, txt_del, txt_md_date, txt_cr_name, txt_cr_date,txt_notfound,txt_notfound_deleted;
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    ScrollView main_scroll;
    Button btn_view_deleted;
    ArrayAdapter<StringWithTag> adap;
    List<StringWithTag> list = new ArrayList<>();
    int success = 0;

    Spinner spn_module, spn_outlet, spn_StettlementSetting, spn_printing_mode;
    /**
     * pDialog6, pDialog5 and pDialog4 belong to the user-list, deleted-list and delete/activate
     * tasks; each task creates its own in onPreExecute and closes it in onPostExecute.
     */
    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;
    String ModuleName = "", ModuleID = "", rc_Module = "", rc_UserName = "";
    AutoCompleteTextView et_form_name;
    /**
     * Userid and UserName hold only the row being built; each pass of the active-list loop
     * overwrites them.
     */
    String sel_module_id = "",  UserName = "", Userid = "",
            flag_save_modify = "", ModifiedDate = "", modif_name = "",
            CreatedDate = "", created_name = "";
    private JSONObject json;
    private HTTPURLConnection service;
    /**
     * det_Userid and det_str_UserName have the same per-row role in the deleted list.
     */
    String jsonResult10 = "", det_str_UserName = "", det_Userid = "";


    /**
     * jsonResult8 carries the deleted-list reply from its task to the table builder. str_action
     * records whether the pending request deletes or activates, so the result handler can pick its
     * message.
     */
    String jsonResult8 = "",str_action="",
            form_nm = "", jsonResultsv = "",jsonResultmed = "", jsonResult9 = "";

    /**
     * jsonResult5 carries the active-list reply body from JsonReadTask_for_user_List to
     * ListDrwaer_for_outlet_list. It is set to an empty string when the request fails.
     */
    String display_in = "", settl_Name = "", settl_id = "", jsonResult7 = "",
            display_indx = "", print_Name = "", print_id = "", jsonResult6 = "",
            isplay_indx = "", Statusid = "", BalanceAmount = "", Typeid = "", jsonResult4 = "",
            type_id = "", Name = "", pass_type_id = "", jsonResult5 = "", str_UserName = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_user_master, container, false);
        btn_back = (ImageView) rootView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Puts frg_dash in content_frame in place of this screen; addToBackStack is not
                // called, so the back key does not return here.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new frg_dash());
                fragmentTransaction.commit();
            }
        });

        main_scroll=(ScrollView)rootView.findViewById(R.id.main_scroll) ;
        lay_del=(LinearLayout)rootView.findViewById(R.id.lay_del) ;
        btn_new_users = (Button) rootView.findViewById(R.id.btn_new_users);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootView.findViewById(R.id.txt_del);
        tbl_users = (TableLayout) rootView.findViewById(R.id.tbl_users);
        tbl_users_deleted = (TableLayout) rootView.findViewById(R.id.tbl_users_deleted);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);




        // Starts with an empty table; ListDrwaer_for_outlet_list clears it again on every load
        // before adding the header.
        tbl_users.removeAllViews();




        btn_new_users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // add_user starts with no extras; the active list is only fetched again when this
                // fragment's view is created again.
                Intent in_add = new Intent(getContext(), add_user.class);
                startActivity(in_add);
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deleted users load only on this tap, while the active list is fetched as
                // soon as the view is created.
                accessWebService_for_deleted_user_List();
            }
        });



        accessWebService_for_user_List();

        return rootView;
    }




    /**
     * Builds the active-users URL from the stored login and hotel ids and starts the fetch. A
     * missing preference becomes an empty value, as in user_id=&hotel_id=, rather than an error.
     */
    public void accessWebService_for_user_List() {
        String user_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address + "/get_all_users.php?user_id=" + user_id + "&hotel_id=" + hotel_id;
        JsonReadTask_for_user_List task = new JsonReadTask_for_user_List();
        task.execute(new String[]{url});

    }

    /**
     * The result passed to onPostExecute is always null; the body travels through jsonResult5
     * instead, which is ready there because onPostExecute runs on the UI thread only after
     * doInBackground has returned.
     */
    private class JsonReadTask_for_user_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the back key cannot close it; only onPostExecute does.
            pDialog6 = new ProgressDialog(getContext());
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // The query travels in the URL; the POST carries no body.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // An empty body makes new JSONObject throw in ListDrwaer_for_outlet_list, which
                // then shows the not-found text.
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                // Shuts down the connections of this one-off client whether or not the request
                // succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the response lines without separators, so line breaks in the reply are dropped; a
         * read error empties the builder rather than returning partial text.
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

        @Override
        protected void onPostExecute(String result) {
            // The table is rebuilt before the dialog closes, so the user never sees a half-filled
            // table without the dialog over it.
            ListDrwaer_for_outlet_list();

            pDialog6.dismiss();
        }
    }

    /**
     * Rebuilds the active-users table from jsonResult5, which should be an object whose "result"
     * array holds items with Userid and UserName. A missing or empty array, or text that does not
     * parse, hides the table and shows txt_notfound.
     */
    public void ListDrwaer_for_outlet_list() {

        // Clearing first keeps init from stacking a second header on a repeat load.
        tbl_users.removeAllViews();
        init();
        // The header has two cells and data rows have four, so stretching spreads all columns
        // across the table width.
        tbl_users.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                // no user found
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_users.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_users.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // optString gives an empty string for a missing key, so an item without a name
                    // shows a blank cell instead of failing the whole load.
                    Userid = jsonChildNode.optString("Userid");
                    UserName = jsonChildNode.optString("UserName");


                    TableRow row = new TableRow(getContext());


                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the array index; even indexes switch to row2, so rows 0, 2, 4
                    // share one background and rows 1, 3, 5 keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView serial = new TextView(getContext());
                    // One-based numbering: index 0 shows as 1.
                    serial.setText((i + 1) + "");
                    serial.setTextColor(Color.parseColor("#000000"));
                    serial.setGravity(Gravity.CENTER);
                    row.addView(serial);

                    // holds the user id for the row's buttons, not added to the row
                    final TextView stoerid = new TextView(getContext());
                    // A per-row copy is needed because Userid is overwritten on the next pass; a
                    // click handler reading the field would get the last user's id.
                    stoerid.setText(Userid);


                    TextView txt_user_name = new TextView(getContext());
                    txt_user_name.setText(UserName);
                    txt_user_name.setTextColor(Color.parseColor("#000000"));
                    txt_user_name.setGravity(Gravity.LEFT);
                    row.addView(txt_user_name);


                    ImageView btn_modify = new ImageView(getContext());
                    btn_modify.setImageResource(R.drawable.modify);
                    btn_modify.setOnClickListener(new View.OnClickListener() {


                        public void onClick(View v) {

                            Intent in_modify = new Intent(getContext(), modify_user.class);
                            // The trimmed id goes to modify_user as the "user_id" extra.
                            in_modify.putExtra("user_id", stoerid.getText().toString().trim());
                            startActivity(in_modify);

                        }
                    });
                    row.addView(btn_modify);


                    ImageView btn_delete = new ImageView(getContext());
                    btn_delete.setImageResource(R.drawable.delete);
                    btn_delete.setOnClickListener(new View.OnClickListener() {


                        public void onClick(View v) {
                            String pass_usr_id=stoerid.getText().toString().trim();
                            // Deleting is not immediate; alert_delete asks first.
                            alert_delete(pass_usr_id);

                        }
                    });
                    row.addView(btn_delete);


                    tbl_users.addView(row);
                }
            }
        } catch (JSONException e) {
            // A malformed reply, including the empty string left by a failed request, is shown as
            // no users found.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_users.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation. Only "Yes", set as the negative button, sends the delete request,
     * while "Cancel" on the positive button just closes the dialog.
     */
    public void alert_delete(final String pass_usr_id) {

        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(getContext());
        adb.setMessage("Are Sure to delete this USER ?");

        adb.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        adb.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored in the field so JsonReadTask_for_delete can choose its success message
                // when the reply arrives.
                str_action="delete";
                accessWebService_for_delete_user(pass_usr_id,str_action);

                dialog.dismiss();

            }
        });
        android.app.AlertDialog ad = adb.create();
        ad.show();
    }

    /**
     * Same flow as alert_delete but sends the "active" action; the deleted-users table uses it.
     */
    public void alert_active(final String pass_usr_id) {

        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(getContext());
        adb.setMessage("Are Sure to Active this USER ?");

        adb.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        adb.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               str_action="active";
                accessWebService_for_delete_user(pass_usr_id,str_action);

                dialog.dismiss();

            }
        });
        android.app.AlertDialog ad = adb.create();
        ad.show();
    }

    /**
     * One endpoint serves both actions; for example, id 7 with "delete" gives
     * delete_or_active_user.php?user_id=7&action=delete.
     */
    public void accessWebService_for_delete_user( String pass_id,String pass_action) {

        String url = "http://" + splash.ip_address + "/delete_or_active_user.php?user_id=" + pass_id+"&action="+pass_action;
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[]{url});

    }

    /**
     * Returns the reply body when the server accepts the request and null on any failure, so
     * onPostExecute only has to test for null.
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
                // optInt falls back to 1, so a JSON reply without a "success" key counts as
                // accepted: {"success":0} gives null, while {"success":1} or {} returns the body.
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                // a reply that is no JSON, or says that nothing changed ("success":0), is a failed request too
                return new JSONObject(jsonResult9).optInt("success", 1) == 0 ? null : jsonResult9;
            } catch (JSONException e) {
                // Reached when the reply is not JSON; control falls through to the final return
                // null.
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
                answer.setLength(0);
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before the detach check, so it goes away even if the fragment
            // has left its activity.
            pDialog4.dismiss();
            // getActivity() is null when the fragment was detached while the request ran; the
            // toast and the fragment swap below both need it.
            if (getActivity() == null) {
                return;
            }
            // Created with empty text so one toast can carry whichever message applies.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);

            toast.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // str_action still holds the value set by the confirmation dialog that started this
            // request.
            if(str_action.equals("delete")) {
                toast.setText("USER Deleted Successfully");
            }else{
                toast.setText("USER Activated Successfully");
            }
            toast.show();

            // A fresh fragment runs onCreateView again and so reloads the active list.
            // commitAllowingStateLoss avoids the exception commit throws once the activity has
            // saved its state.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new frg_user_master());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Adds the bold two-cell header row. Callers must clear tbl_users first, because each call
     * adds another header.
     */
    public void init() {
        tbl_users.setBackgroundColor(Color.WHITE);
        TableRow rowHdr = new TableRow(getContext());
        rowHdr.setPadding(0, 10, 0, 10);
        rowHdr.setBackgroundResource(R.drawable.row_border);
        TextView txt_sno = new TextView(getContext());
        txt_sno.setText("No ");
        txt_sno.setTextColor(Color.parseColor("#000000"));
        txt_sno.setTypeface(txt_sno.getTypeface(), Typeface.BOLD);
        txt_sno.setGravity(Gravity.CENTER);
        rowHdr.addView(txt_sno);


        TextView txt_pr_nm = new TextView(getContext());
        txt_pr_nm.setText("User Name ");
        txt_pr_nm.setGravity(Gravity.LEFT);
        txt_pr_nm.setTextColor(Color.parseColor("#000000"));
        txt_pr_nm.setTypeface(txt_pr_nm.getTypeface(), Typeface.BOLD);
        rowHdr.addView(txt_pr_nm);



        tbl_users.addView(rowHdr);
    }




























    /////////////////// GET DELETED USER LIST

    public void accessWebService_for_deleted_user_List() {
        // Unlike the active list, only the login id is sent; no hotel id goes with it.
        String user_id = splash.loginPreferences.getString("login_id", "");

        String url = "http://" + splash.ip_address + "/get_deleted_users.php?user_id=" + user_id;
        JsonReadTask_for_deleted_form_List task = new JsonReadTask_for_deleted_form_List();
        task.execute(new String[]{url});

    }

    /**
     * Works like JsonReadTask_for_user_List, but stores its body in jsonResult8 and uses pDialog5.
     */
    private class JsonReadTask_for_deleted_form_List extends AsyncTask<String, Void, String> {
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
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // The empty body leads ListDrwaer_for_deteted_form_list to show
                // txt_notfound_deleted.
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
                answer.setLength(0);
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Builds the deleted table before closing the dialog, matching the active-list task.
            ListDrwaer_for_deteted_form_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Rebuilds the deleted-users table from jsonResult8, whose reply has the same shape as the
     * active list, then scrolls down to the deleted section.
     */
    public void ListDrwaer_for_deteted_form_list() {

        tbl_users_deleted.removeAllViews();
        init2();
        tbl_users_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                // no deleted user found
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_users_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_users_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    det_Userid = jsonChildNode.optString("Userid");
                    det_str_UserName = jsonChildNode.optString("UserName");


                    TableRow row = new TableRow(getContext());


                    row.setPadding(0, 15, 0, 15);
                    // This line and the even-index branch below both set row2, so every deleted
                    // row gets the same background, unlike the striped active table.
                    row.setBackgroundResource(R.drawable.row2);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView serial = new TextView(getContext());
                    serial.setText((i + 1) + "");
                    serial.setTextColor(Color.parseColor("#000000"));
                    serial.setGravity(Gravity.CENTER);
                    row.addView(serial);

                    // holds the user id for the row's button, not added to the row
                    final TextView stoerid = new TextView(getContext());
                    // Same per-row copy as in the active table, since det_Userid changes on each
                    // pass.
                    stoerid.setText(det_Userid);


                    TextView txt_user_name = new TextView(getContext());
                    txt_user_name.setText(det_str_UserName);
                    txt_user_name.setTextColor(Color.parseColor("#000000"));
                    txt_user_name.setGravity(Gravity.LEFT);
                    row.addView(txt_user_name);




                    ImageView btn_action = new ImageView(getContext());
                    // Each deleted row has a single action, reactivation, which goes through
                    // alert_active.
                    btn_action.setImageResource(R.drawable.active);
                    btn_action.setOnClickListener(new View.OnClickListener() {


                        public void onClick(View v) {

                            String pass_usr=stoerid.getText().toString().trim();
                            alert_active(pass_usr);

                        }
                    });
                    row.addView(btn_action);


                    tbl_users_deleted.addView(row);
                }

            }
            // Runs after any reply that parses, including the empty-list case, so the scroll also
            // brings the not-found text into view; a JSONException skips it.
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_users_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * Same header as init, built for tbl_users_deleted; ListDrwaer_for_deteted_form_list clears
     * the table before calling it.
     */
    public void init2() {
        tbl_users_deleted.setBackgroundColor(Color.WHITE);
        TableRow rowHdr = new TableRow(getContext());
        rowHdr.setPadding(0, 10, 0, 10);
        rowHdr.setBackgroundResource(R.drawable.row_border);
        TextView txt_sno = new TextView(getContext());
        txt_sno.setText("No ");
        txt_sno.setTextColor(Color.parseColor("#000000"));
        txt_sno.setTypeface(txt_sno.getTypeface(), Typeface.BOLD);
        txt_sno.setGravity(Gravity.CENTER);
        rowHdr.addView(txt_sno);


        TextView txt_pr_nm = new TextView(getContext());
        txt_pr_nm.setText("User Name ");
        txt_pr_nm.setGravity(Gravity.LEFT);
        txt_pr_nm.setTextColor(Color.parseColor("#000000"));
        txt_pr_nm.setTypeface(txt_pr_nm.getTypeface(), Typeface.BOLD);
        rowHdr.addView(txt_pr_nm);


        tbl_users_deleted.addView(rowHdr);
    }

    /**
     * Handler() binds to the calling thread's looper, here the UI thread via onPostExecute, so the
     * scroll runs as a later message instead of inside the table rebuild; lay_del.getTop() is its
     * offset within its parent at that moment.
     */
    private void focusOnView(){
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());

            }
        });
    }


}
