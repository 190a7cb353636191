/*
 * Shows a hotel's raw menu items in two tables, active and deleted, each filled from the JSON
 * reply of a PHP endpoint on splash.ip_address for the hotel_id saved in splash.loginPreferences.
 * Each load runs an AsyncTask that stores the raw reply in a field (jsonResult5 or jsonResult8).
 * Its onPostExecute then rebuilds the table on the UI thread from that field. Delete and activate
 * icons open a confirm dialog that records the action in str_action and sends it to
 * delete_or_active_menu.php. After a successful change the fragment replaces itself with a new
 * instance, so the active list loads again.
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
 * Fragment holding both menu tables; the fields are shared between the network tasks, which write
 * reply strings, and the UI methods that read them afterwards.
 */
public class frg_raw_item extends Fragment {
    LinearLayout lay_search_menu;
    Button btn_new_menu;
    TextView txt_del;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every view field used later by the list builders and focusOnView is bound here, so those
        // methods must only run after onCreateView has inflated the layout.
        View view = inflater.inflate(R.layout.frg_menu_raw,container,false);
        main_scroll = view.findViewById(R.id.main_scroll);
        lay_del = view.findViewById(R.id.lay_del);
        lay_search_menu = view.findViewById(R.id.lay_search_menu);
        btn_new_menu = view.findViewById(R.id.btn_new_menu);
        txt_notfound = view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = view.findViewById(R.id.txt_notfound_deleted);
        txt_del = view.findViewById(R.id.txt_del);
        tbl_menus = view.findViewById(R.id.tbl_menus);
        tbl_menu_deleted = view.findViewById(R.id.tbl_menu_deleted);
        btn_view_deleted = view.findViewById(R.id.btn_view_deleted);
        // Starts the active table empty; ListDrwaer_for_outlet_list clears it again on every
        // rebuild, so the header row from init() is always the first row.
        tbl_menus.removeAllViews();
        btn_new_menu.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            // Opens the form for a new raw item; nothing here reloads the list when that activity
            // returns.
            Intent in = new Intent(getContext(),menu_form_raw.class);
            startActivity(in);
        }});

        btn_view_deleted.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            // The deleted list is fetched only on demand, not when the view is created.
            accessWebService_for_deleted_menu_List();
        }});

        lay_search_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The active list is requested as soon as the view exists; its task fills tbl_menus when
        // the reply arrives.
        accessWebService_for_menu_List();
        return view;
    }
    /**
     * Builds the URL for the deleted items of the logged-in hotel and starts the task that fetches
     * it. A missing hotel_id preference gives an empty hotelid parameter.
     */
    public void accessWebService_for_deleted_menu_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String uri = "http://"+splash.ip_address+"/get_deleted_menu_raw.php?hotelid=" + hotel_id;


        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        // The request goes out as an HTTP POST with the parameters in the query string, and the
        // body is empty.
        task.execute(new String[]{uri});
    }
    /**
     * Raw reply of the active-list request, written by JsonReadTask_for_outlet_List.
     */
    String jsonResult5 = "";
    /**
     * Raw reply of the deleted-list request, written by JsonReadTask_for_deleted_outlet_List;
     * empty after a network failure.
     */
    String jsonResult8 = "";

    /**
     * Fetches the deleted-item list in the background; the result travels through jsonResult8
     * rather than through the task's return value, which is always null.
     */
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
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
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // On success the whole body is kept as one string for the UI thread to parse.
                jsonResult8 = inputStreamToString(is).toString();

            } catch (ClientProtocolException e) {
                // A failed request leaves an empty string, which makes the JSONObject constructor
                // in the list builder throw, so the "not found" text is shown.
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager releases this one-off client whether or not
                // the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;

        }

        /**
         * Reads the stream line by line and joins the lines without separators, so a body split
         * across lines arrives as one string. An IOException while reading ends the loop and
         * returns what was read so far.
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
            // Runs on the UI thread, so the table can be rebuilt here; the dialog is dismissed
            // only after the rows are built.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }
    /**
     * One progress dialog field per task type; each task creates its own in onPreExecute and
     * dismisses it in onPostExecute.
     */
    ProgressDialog pDialog5,pDialog6,pDialog4,pDialog2,pDialog7,pDialog8;

    TextView txt_notfound_deleted, txt_notfound;
    ScrollView main_scroll;
    LinearLayout lay_del;
    /**
     * Rebuilds the deleted-items table from jsonResult8. It clears the table, adds the header from
     * init2, then adds one row per element of the "result" array. An empty or missing array, or a
     * reply that is not JSON, hides the table and shows txt_notfound_deleted.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_menu_deleted.removeAllViews();
        init2();
        tbl_menu_deleted.setStretchAllColumns(true);
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // optJSONArray returns null when "result" is absent or not an array, so both cases
            // count as zero items.
            int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();
            if(lengthJsonArr==0){
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_menu_deleted.setVisibility(View.GONE);
            } else{
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_menu_deleted.setVisibility(View.VISIBLE);
                // txt_del is only made visible here and never hidden again by this method.
                txt_del.setVisibility( View.VISIBLE );
                // k gives the visible row number starting at 1, while the loop index i, starting
                // at 0, becomes the row id.
                int k = 0;
                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);


                    // These fields are overwritten on every pass, so a click handler cannot read
                    // them later; the id is copied into the final stoerid view below.
                    det_MenuID = jsonChildNode.optString("MenuID");
                    det_str_MenuName = jsonChildNode.optString("MenuName");


                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row2);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    // Even row ids get the row2 background, which here is the same drawable the
                    // row already has.
                    if (row.getId() % 2 == 0)
                        row.setBackgroundResource(R.drawable.row2);


                    TextView txt_no = new TextView(getContext());
                    txt_no.setText("" + (++k));
                    txt_no.setTextColor(Color.BLACK);
                    txt_no.setGravity(Gravity.CENTER);
                    row.addView(txt_no);

                    // holds the id for the click handler, never added to the row
                    final TextView stoerid = new TextView(getContext());
                    // Each row captures its own stoerid, so clicking row i sends that row's MenuID
                    // even after the loop has moved on.
                    stoerid.setText(det_MenuID);

                    TextView txt_Menu_Name = new TextView(getContext());
                    txt_Menu_Name.setText(det_str_MenuName);
                    txt_Menu_Name.setTextColor(Color.BLACK);
                    txt_Menu_Name.setGravity(Gravity.LEFT);
                    row.addView(txt_Menu_Name);

                    ImageView img_deleted = new ImageView(getContext());
                    img_deleted.setImageResource(R.drawable.active);
                    img_deleted.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_m_id = stoerid.getText().toString().trim();
                            // Activation only goes ahead after the user confirms in alert_active.
                            alert_active(pass_m_id);
                        }
                    });
                    row.addView(img_deleted);
                    tbl_menu_deleted.addView(row);
                }
            }
            // Scrolls to the deleted section after it has been filled, including when it only
            // shows the "not found" text.
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_menu_deleted.setVisibility(View.GONE);
        }
    }

    String str_TableName = "";
    /**
     * Asks for confirmation before reactivating the menu item with the given id. Cancel is set as
     * the positive button and Yes as the negative one, so the negative button is the one that
     * sends the request.
     */
    public void alert_active(String pass_m_id) {
        android.app.AlertDialog.Builder delete_alert = new android.app.AlertDialog.Builder(getContext());
        delete_alert.setMessage("Are you sure to Active this SALE ITEM ?");
        delete_alert.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        delete_alert.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // str_action is set before the request starts because
                        // JsonReadTask_for_delete reads this field, not the parameter, to choose
                        // its toast text.
                        str_action = "active";
                        accessWebService_for_delete_item(pass_m_id,str_action);
                        dialog.dismiss();
                    }
                });
        delete_alert.create().show();
    }


    /**
     * Posts the scroll instead of scrolling at once, so it runs after the current message, when
     * the newly added rows can have been laid out and lay_del.getTop() reflects them.
     */
    private void focusOnView(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Adds the bold header row ("No", "Name") to the deleted table; it must run right after
     * removeAllViews so the header stays on top.
     */
    public void init2() {
        tbl_menu_deleted.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt_ma_no = new TextView(getContext());
        txt_ma_no.setText("No ");
        txt_ma_no.setTextColor(Color.parseColor("#000000"));
        txt_ma_no.setTypeface(txt_ma_no.getTypeface(), Typeface.BOLD);
        txt_ma_no.setGravity(Gravity.CENTER);

        row.addView(txt_ma_no);


        TextView txt_category_namee = new TextView(getContext());
        txt_category_namee.setText("Name ");
        txt_category_namee.setGravity(Gravity.LEFT);
        txt_category_namee.setTextColor(Color.parseColor("#000000"));
        txt_category_namee.setTypeface(txt_category_namee.getTypeface(), Typeface.BOLD);
        row.addView(txt_category_namee);

        tbl_menu_deleted.addView(row);
    }
    Button btn_view_deleted;
    TextView txt_md_name, txt_md_date,txt_cr_name,txt_cr_date;
    /**
     * Builds the URL for the hotel's active raw items, logs it under the "getlist" tag, and starts
     * the task that fetches it.
     */
    public void accessWebService_for_menu_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String uri = "http://"+splash.ip_address+"/get_all_menus_raw.php?hotelid=" + hotel_id;
        Log.d("getlist",""+uri);
        JsonReadTask_for_outlet_List task = new JsonReadTask_for_outlet_List();
        task.execute(new String[]{uri});
    }
    String jsonResult6 = "";


    TableLayout tbl_menus,tbl_menu_deleted;
    /**
     * Fetches the active-item list in the background and stores the reply in jsonResult5. It works
     * like the deleted-list task, including the empty string left on failure.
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
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // The body is stored in a field so that onPostExecute can parse it on the UI
                // thread.
                jsonResult5 = inputStreamToString(is).toString();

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
         * Same line joining as in the deleted-list task: no separators are kept, and a read error
         * returns the partial body.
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
            // The table is rebuilt before the dialog is dismissed, so the user never sees the old
            // rows without the dialog.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

    String det_MenuID = "";
    String det_str_MenuName = "";


    String MenuName = "", MenuID = "", SubCaterory = "";
    AlertDialog m_grp_dailog, m_modi_grp_dailog;

    /**
     * Category labels of earlier items, used to decide whether a new item's category header is
     * hidden. The list is a field and is never cleared, so it keeps growing across reloads in the
     * same fragment instance.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    /**
     * Rebuilds the active-items table from jsonResult5. Each element of "result" gives one row
     * with a number, the MenuName, a modify icon and a delete icon. An empty array or a reply that
     * is not JSON shows txt_notfound and hides the table.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_menus.removeAllViews();
        init();
        tbl_menus.setStretchAllColumns(true);
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();
            if(lengthJsonArr==0){
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_menus.setVisibility(View.GONE);
            } else{
                txt_notfound.setVisibility(View.GONE);
                tbl_menus.setVisibility(View.VISIBLE);
                int k = 0;
                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // SubCaterory is read with this exact key spelling, and a missing key gives an
                    // empty string from optString.
                    MenuID = jsonChildNode.optString("MenuID");
                    MenuName = jsonChildNode.optString("MenuName");
                    SubCaterory = jsonChildNode.optString("SubCaterory");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);


                    TextView txt_catlog_name = new TextView(getContext());
                    txt_catlog_name.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_catlog_name.setText(SubCaterory);
                    txt_catlog_name.setTextColor(Color.WHITE);
                    txt_catlog_name.setGravity(Gravity.CENTER);

                    TableRow row2 = new TableRow(getContext());
                    row2.setPadding(0, 10, 0, 10);
                    row2.setBackgroundResource(R.drawable.row_border);

                    // Alternates backgrounds by index: i=0 gets row2, i=1 keeps row_border, i=2
                    // gets row2 again.
                    if (row.getId() % 2 == 0)
                        row.setBackgroundResource(R.drawable.row2);
                    TextView txt_ma_no = new TextView(getContext());
                    txt_ma_no.setText("Form Name ");
                    txt_ma_no.setTextColor(Color.parseColor("#000000"));
                    txt_ma_no.setTypeface(txt_ma_no.getTypeface(), Typeface.BOLD);
                    txt_ma_no.setGravity(Gravity.CENTER);

                    // row2 is added before the item's row, so it sits directly above it.
                    tbl_menus.addView(row2);

                    // When alltext_views is empty, as for the first item after the fragment is
                    // created, the loop body never runs and row2 keeps its default visibility. For
                    // every later item each pass sets both views to GONE, whatever the text
                    // comparison gives.
                    for (int jj = 0; jj < alltext_views.size(); jj++) {
                        if (alltext_views.get(jj).getText().toString().equals(SubCaterory)) {
                            txt_catlog_name.setVisibility(View.GONE);
                            row2.setVisibility(View.GONE);
                        } else {
                            txt_catlog_name.setVisibility(View.GONE);
                            row2.setVisibility(View.GONE);
                            if (txt_catlog_name.getText().toString().trim().equals("")) {
                                txt_catlog_name.setVisibility(View.GONE);
                                row2.setVisibility(View.GONE);
                            }
                        }
                    }
                    // The label is recorded even though it is never added to any row, so later
                    // items compare against it.
                    alltext_views.add(txt_catlog_name);
                    TextView txt_no = new TextView(getContext());
                    txt_no.setText("" + (++k));
                    txt_no.setTextColor(Color.BLACK);
                    txt_no.setGravity(Gravity.CENTER);
                    row.addView(txt_no);

                    // holds the id for the click handlers, never added to the row
                    final TextView stoerid = new TextView(getContext());
                    // The id is copied into a final local view because MenuID is a field
                    // overwritten by the next loop pass.
                    stoerid.setText(MenuID);

                    TextView txt_Menu_Name = new TextView(getContext());
                    txt_Menu_Name.setText(MenuName);
                    txt_Menu_Name.setTextColor(Color.BLACK);
                    txt_Menu_Name.setGravity(Gravity.LEFT);
                    row.addView(txt_Menu_Name);

                    ImageView img_modify = new ImageView(getContext());
                    img_modify.setImageResource(R.drawable.modify);
                    img_modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent(getContext(), modify_menu_raw.class);
                            // The modify screen gets the row's menu id as the "menu_id" extra.
                            in.putExtra("menu_id",stoerid.getText().toString().trim());
                            startActivity(in);
                        }
                    });
                    row.addView(img_modify);
                    ImageView img_delet = new ImageView(getContext());
                    img_delet.setImageResource(R.drawable.delete);
                    img_delet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_m_id = stoerid.getText().toString().trim();
                            // Deletion needs confirmation first; the request starts only from the
                            // dialog's Yes button.
                            alert_delete(pass_m_id);
                        }
                    });
                    row.addView(img_delet);


                    tbl_menus.addView(row);
                }
            }
        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_menus.setVisibility(View.GONE);
        }
    }

    String str_action = "";
    /**
     * Asks for confirmation before deleting the menu item with the given id. As in alert_active,
     * Yes is the negative button, and it sets str_action to "delete" before sending the request.
     */
    public void alert_delete(String pass_m_id) {
        android.app.AlertDialog.Builder delete_alert = new android.app.AlertDialog.Builder(getContext());
        delete_alert.setMessage("Are you sure to delete this SALE ITEM ?");
        delete_alert.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        delete_alert.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        str_action = "delete";
                        accessWebService_for_delete_item(pass_m_id,str_action);
                        dialog.dismiss();
                    }
                });
        delete_alert.create().show();
    }

    /**
     * Sends the id and the action ("delete" or "active") to the same endpoint; the parameter
     * str_action shadows the field, so only the URL uses the value passed in here.
     */
    public void accessWebService_for_delete_item(String pass_m_id,String str_action) {
        String uri = "http://"+splash.ip_address+"/delete_or_active_menu.php?menu_id=" + pass_m_id+"&action="+str_action;
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[]{uri});
    }
    /**
     * Performs the delete or activate request. It returns the reply body on success and null on
     * any failure, which onPostExecute uses to choose between an error toast and a refresh.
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
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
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
            // Reached after any caught exception, so network errors and non-JSON replies all give
            // a null result.
            return null;
        }

        /**
         * Same line joining as the other tasks: line breaks are dropped, and a read error returns
         * the partial body.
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
            // The dialog is dismissed first, so it closes even when the fragment is no longer
            // attached.
            pDialog4.dismiss();
            // Without an activity there is no context for toasts and no fragment manager, so the
            // method stops here.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                Toast.makeText(getContext(), "Request failed, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast toast = Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0 );
            // The field str_action, set by the confirm dialog before the task started, picks the
            // message.
            if(str_action.equals( "delete" )){
                toast.setText("MENU Deleted Successfully");
            }else{
                toast.setText("MENU Activated Successfully");
            }
            toast.show();
            // Replacing this fragment with a new instance rebuilds the view and fetches the active
            // list again; alltext_views also starts empty in the new instance.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.content_frame,new frg_raw_item() );
            // commitAllowingStateLoss lets the replacement go ahead even if the activity has
            // already saved its state, at the cost of this change being lost if that state is
            // restored.
            ft.commitAllowingStateLoss();
        }
    }

    private JSONObject json;
    String jsonResult9 = "";
    String jsonResult7 = "";


    String jsonResult10 = "";
    String flag_save_modify = "";

    String det_str_TableName = "";
    ArrayAdapter<StringWithTag> adap;
    AutoCompleteTextView et_table_nm;

    String det_TableID = "";
    String jsonResultsv = "";
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();

    private static final String KEY_MOVIE_TITLE = "key_title";
    EditText et_display_indx;
    private HTTPURLConnection service;
    Spinner spn_StettlementSetting;
    Spinner spn_outlet;
    String ModifiedDate = "";
    String modif_name = "";
    String CreatedDate = "";
    String created_name = "";
    String rc_TableName = "";
    String TableName = "";
    String TableID = "";
    String table_name = "";
    String jsonResultmed = "";
    String display_in = "";
    String settl_Name = "";
    String settl_id = "";
    String display_indx = "";
    String OutletName = "";
    String OutletID = "";
    String isplay_indx = "";
    String Statusid = "";
    String BalanceAmount = "";
    String Typeid = "";
    String jsonResult4 = "";
    String type_id = "";
    String Name = "";
    String pass_type_id = "";
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    /**
     * Built once when the fragment instance is created, so it uses whatever splash.ip_address
     * holds at that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    int success = 0;
    String outlet_name = "";
    String sel_outlet_id = "";
    String display_index = "";
    String rc_display_in = "1";

    /**
     * Adds the bold header row ("No", "Name") to the active table; ListDrwaer_for_outlet_list
     * calls it right after clearing the table so the header is the first row.
     */
    public void init() {
        tbl_menus.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt_ma_no = new TextView(getContext());
        txt_ma_no.setText("No ");
        txt_ma_no.setTextColor(Color.parseColor("#000000"));
        txt_ma_no.setTypeface(txt_ma_no.getTypeface(), Typeface.BOLD);
        txt_ma_no.setGravity(Gravity.CENTER);

        row.addView(txt_ma_no);


        TextView txt_category_namee = new TextView(getContext());
        txt_category_namee.setText("Name ");
        txt_category_namee.setGravity(Gravity.LEFT);
        txt_category_namee.setTextColor(Color.parseColor("#000000"));
        txt_category_namee.setTypeface(txt_category_namee.getTypeface(), Typeface.BOLD);
        row.addView(txt_category_namee);

        tbl_menus.addView(row);
    }
}
