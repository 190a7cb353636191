/*
 * Shows a hotel's active and deleted menus, fetched from PHP endpoints on the host in
 * splash.ip_address, and lets the user open, edit, delete or re-activate them. onCreateView wires
 * the two buttons and starts the active-list load. Each AsyncTask sends a POST, stores the reply
 * in a field (jsonResult5, jsonResult8 or jsonResult9) and then, on the UI thread, rebuilds a
 * TableLayout from the reply's "result" array. Delete and activate both go through a confirmation
 * dialog that sets str_action, send one request, and then swap in a fresh instance of this
 * fragment so the list reloads.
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
import android.view.View.OnClickListener;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_menu extends Fragment {

    /**
     * Argument key under which newInstance stores the title in the fragment's Bundle.
     */
    private static final String KEY_MOVIE_TITLE = "key_title";
    EditText et_display_indx;
    String flag_save_modify = "";
    String ModifiedDate = "";
    String modif_name = "";
    String CreatedDate = "";
    String created_name = "";
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    LinearLayout lay_del;
    AutoCompleteTextView et_table_nm;
    String rc_TableName = "";
    String jsonResult10 = "";
    ScrollView main_scroll;
    String det_str_TableName = "";
    String det_TableID = "";
    /**
     * Each task owns one dialog: pDialog5 for the deleted list, pDialog6 for the active list and
     * pDialog4 for delete or activate. Each is created in its task's onPreExecute and dismissed in
     * its onPostExecute.
     */
    ProgressDialog pDialog4, pDialog6, pDialog2,
            pDialog8, pDialog7, pDialog5;
    /**
     * Raw reply of get_deleted_menu.php. It is written on the background thread and parsed on the
     * UI thread by ListDrwaer_for_deteted_outlet_list.
     */
    String jsonResult8 = "";
    /**
     * Set to "delete" or "active" by the confirmation dialogs just before the request starts.
     * JsonReadTask_for_delete reads it only when the request completes, to pick the toast text, so
     * it reflects the most recent choice.
     */
    String str_action = "";
    String TableName = "";
    String TableID = "";

    String table_name = "";
    String jsonResultsv = "";
    String jsonResultmed = "";
    /**
     * Raw reply of delete_or_active_menu.php, filled in JsonReadTask_for_delete.doInBackground.
     */
    String jsonResult9 = "";
    private HTTPURLConnection service = null;
    String display_in = "";
    String settl_Name = "";
    String settl_id = "";
    String jsonResult7 = "";
    String display_indx = "";
    String OutletName = "";
    String OutletID = "";
    String jsonResult6 = "";
    String isplay_indx = "";
    String Statusid = "";
    String BalanceAmount = "";
    String Typeid = "";
    String jsonResult4 = "";
    Spinner spn_StettlementSetting;
    String type_id = "";
    String Name = "";
    String pass_type_id = "";
    Button btn_new_menu;
    TextView txt_notfound, txt_notfound_deleted, txt_del, txt_cr_name, txt_md_name, txt_cr_date,
            txt_md_date;
    TableLayout tbl_menus, tbl_menu_deleted;
    /**
     * Raw reply of get_all_menus.php. ListDrwaer_for_outlet_list parses it after the load task
     * finishes.
     */
    String jsonResult5 = "";
    String str_TableName = "";
    ArrayAdapter<StringWithTag> adap;
    Spinner spn_outlet;
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    private String path10 = "http://" + splash.ip_address
            + "/save_outlet.php";


    private JSONObject json;

    int success = 0;
    String SubCaterory = "";
    String det_str_MenuName = "";
    String det_MenuID = "";
    String MenuName = "";
    String MenuID = "";
    Button btn_view_deleted;
    String outlet_name = "";
    String sel_outlet_id = "";


    String display_index = "";
    String rc_display_in = "1";
    // Category header views already added to the menu table
    List<TextView> alltext_views = new ArrayList<TextView>();

    /**
     * Factory that stores the given title in the argument Bundle under KEY_MOVIE_TITLE before
     * returning the new fragment.
     */
    public static frg_menu newInstance(String title) {
        frg_menu fragment = new frg_menu();
        Bundle args = new Bundle();
        args.putString(KEY_MOVIE_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // The view is returned right after the load is started, so both tables fill in later, when
        // the tasks' onPostExecute runs.
        final View view = inflater.inflate(R.layout.frg_menu, container, false);
        // Initialize all views using id
        main_scroll = (ScrollView) view.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) view.findViewById(R.id.lay_del);
        btn_new_menu = (Button) view.findViewById(R.id.btn_new_menu);
        txt_notfound = (TextView) view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) view
                .findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) view.findViewById(R.id.txt_del);
        tbl_menus = (TableLayout) view.findViewById(R.id.tbl_menus);
        tbl_menu_deleted = (TableLayout) view
                .findViewById(R.id.tbl_menu_deleted);
        btn_view_deleted = (Button) view.findViewById(R.id.btn_view_deleted);
        // All Listeners
        tbl_menus.removeAllViews();
        btn_new_menu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mark the menu form as opened from the regular screen
                splash.loginPrefsEditor.putString("product_from", "regular");
                // The flag is committed before startActivity, so it is written before menu_form
                // opens.
                splash.loginPrefsEditor.commit();
                Intent intent = new Intent(getContext(), menu_form.class);
                startActivity(intent);
            }
        });

        btn_view_deleted.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press sends a new request, and the deleted table is rebuilt from scratch
                // when the reply arrives.
                accessWebService_for_deleted_menu_List();
            }
        });
        // Load the menu list
        accessWebService_for_menu_List();
        return view;
    }

    // =====>Method for Access web Service for Get list of deleted menus
    public void accessWebService_for_deleted_menu_List() {

        // Shared Preference
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String MenuGroup_url = "http://"
                + splash.ip_address + "/get_deleted_menu.php?hotelid="
                + hotelid;
        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[]{MenuGroup_url});// Call class
    }

    // Method for get data of web in Json
    private class JsonReadTask_for_deleted_outlet_List extends
            AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request. The dialog cannot be cancelled, so the
            // screen is blocked until onPostExecute dismisses it.
            pDialog5 = new ProgressDialog(getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // A new client is made for each request and shut down in finally, so its connections
            // are released on success and on failure alike.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The reply goes into a field rather than the return value. onPostExecute ignores
                // its argument and reads jsonResult8, so a failed request leaves the field empty.
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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

        /**
         * Joins the reply's lines without separators, so line breaks are dropped. An IOException
         * while reading is swallowed and the text read so far is returned, which may then fail to
         * parse as JSON.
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
            // The table is drawn before the dialog is dismissed, so the user never sees a
            // half-built list.
            ListDrwaer_for_deteted_outlet_list();


            pDialog5.dismiss();
        }
    }

    // Method for list data
    public void ListDrwaer_for_deteted_outlet_list() {
        // Clears the table and lets init2 add the header row before parsing. An empty reply makes
        // the JSONObject constructor throw, which lands in the catch below. {"result":[]}, or a
        // reply without a "result" key (optJSONArray returns null), shows the not-found text
        // instead.
        tbl_menu_deleted.removeAllViews();
        init2();
        tbl_menu_deleted.setStretchAllColumns(true);
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_menu_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_menu_deleted.setVisibility(View.VISIBLE);
                // The "deleted" caption is made visible only when at least one deleted menu
                // exists. Otherwise its visibility is left unchanged.
                txt_del.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    det_MenuID = jsonChildNode.optString("MenuID");
                    det_str_MenuName = jsonChildNode.optString("MenuName");

                    TableRow tr = new TableRow(getContext());

                    // Rows get their index as id. Here the default background and the even-row
                    // background are both row2, so every row looks the same.
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row2);

                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);

                    }

                    TextView tv_indx = new TextView(getContext());
                    // Java adds left to right, so i + 1 is computed first and then turned into
                    // text. For i = 0 this gives 1 + "" = "1".
                    tv_indx.setText(i + 1 + "");
                    tv_indx.setTextColor(Color.BLACK);
                    tv_indx.setGravity(Gravity.CENTER);
                    tr.addView(tv_indx);

                    // Holds the menu id for the click listener; not shown
                    final TextView stoerid = new TextView(getContext());
                    // det_MenuID is overwritten on each pass. Each row gets its own TextView, so
                    // the listener below reads that row's id when it is clicked.
                    stoerid.setText(det_MenuID);

                    TextView txt_menu_name = new TextView(getContext());
                    txt_menu_name.setText(det_str_MenuName);
                    txt_menu_name.setTextColor(Color.BLACK);
                    txt_menu_name.setGravity(Gravity.LEFT);
                    tr.addView(txt_menu_name);

                    ImageView img_active = new ImageView(getContext());
                    img_active.setImageResource(R.drawable.active);

                    // Tapping the active icon only asks for confirmation. The request is sent from
                    // alert_active's "Yes" button.
                    img_active.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_m_id = stoerid.getText().toString()
                                    .trim();
                            alert_active(pass_m_id);
                        }
                    });

                    tr.addView(img_active);

                    tbl_menu_deleted.addView(tr);
                }
            }
            // Runs after a successful parse, whether or not rows were added, so the screen jumps
            // to the deleted section each time it loads.
            focusOnView();

        } catch (JSONException e1) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_menu_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * The "Yes" action sits in the negative button slot and "Cancel" in the positive one. Only
     * "Yes" sets str_action to "active" and sends the request for this menu id.
     */
    public void alert_active(final String pass_m_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                getContext());
        builder.setMessage("Are Sure to Active this SALE ITEM ?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        str_action = "active";
                        accessWebService_for_delete_item(pass_m_id, str_action);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void focusOnView() {
        // Posting defers the scroll to a later message on the UI thread. The rebuilt table can be
        // laid out first, so lay_del.getTop() gives its current position.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Header row for the deleted table. It has two labels ("No", "Name"), while each data row has
     * three cells: index, name and the activate icon.
     */
    public void init2() {
        tbl_menu_deleted.setBackgroundColor(Color.WHITE);
        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);

        // -----------Index
        TextView label_index = new TextView(getContext());
        label_index.setText("No ");
        label_index.setTextColor(Color.parseColor("#000000"));
        label_index.setTypeface(label_index.getTypeface(), Typeface.BOLD);
        label_index.setGravity(Gravity.CENTER);
        tr_head.addView(label_index);
        // ----Name
        TextView label_name = new TextView(getContext());
        label_name.setText("Name ");
        label_name.setGravity(Gravity.LEFT);
        label_name.setTextColor(Color.parseColor("#000000"));
        label_name.setTypeface(label_name.getTypeface(), Typeface.BOLD);

        tr_head.addView(label_name); // add the column to the table row here
        tbl_menu_deleted.addView(tr_head); // add the header row to the table

    }

    // =====>Method for Access web Service for Getting the list of menus
    public void accessWebService_for_menu_List() {

        // Shared Preference
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String MenuGroup_url = "http://"
                + splash.ip_address + "/get_all_menus.php?hotelid="
                + hotelid;
        // Logs the full request URL, hotel id included, under the tag "getlist".
        Log.d("getlist", MenuGroup_url);
        JsonReadTask_for_outlet_List task = new JsonReadTask_for_outlet_List();
        task.execute(new String[]{MenuGroup_url});// Call class
    }

    // Method for get data of web in Json
    private class JsonReadTask_for_outlet_List extends
            AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocks the screen while the active list loads. onPostExecute dismisses it after
            // drawing.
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
                // The listing is read from jsonResult5 in onPostExecute. If the request throws,
                // the field is left empty.
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            // Draws the active table from jsonResult5 before the dialog is dismissed.
            ListDrwaer_for_outlet_list();


            pDialog6.dismiss();
        }
    }

    // Method for list data
    public void ListDrwaer_for_outlet_list() {
        // Rebuilds the active table: clear, add the header through init, then one category header,
        // one spacer row and one menu row per item. Empty or non-JSON replies end in the catch and
        // show the not-found text.
        tbl_menus.removeAllViews();
        init();
        tbl_menus.setStretchAllColumns(true);
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_menus.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_menus.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    // These fields hold only the current item's values. Each row copies what it
                    // needs into its own views.
                    MenuID = jsonChildNode.optString("MenuID");
                    MenuName = jsonChildNode.optString("MenuName");
                    SubCaterory = jsonChildNode.optString("SubCaterory");

                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row_border);

                    // Rows alternate backgrounds: an even id gets row2 and an odd id keeps
                    // row_border. For example, i = 0 is row2 and i = 1 is row_border.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);

                    }
                    // The category header is a bare TextView added straight to the table, not
                    // wrapped in a TableRow, so it spans the full width above the menu row.
                    TextView txt_det_category = new TextView(getContext());
                    txt_det_category.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_det_category.setText(SubCaterory);
                    txt_det_category.setTextColor(Color.WHITE);
                    txt_det_category.setGravity(Gravity.CENTER);

                    TableRow tr_detail_row_view = new TableRow(getContext());
                    tr_detail_row_view.setPadding(0, 10, 0, 10);
                    tr_detail_row_view.setBackgroundResource(R.drawable.row_border);

                    TextView tv_detail_outlet = new TextView(getContext());
                    tv_detail_outlet.setText("Form Name ");
                    tv_detail_outlet.setTextColor(Color.parseColor("#000000"));
                    tv_detail_outlet.setTypeface(tv_detail_outlet.getTypeface(),
                            Typeface.BOLD);
                    tv_detail_outlet.setGravity(Gravity.CENTER);

                    // Both views are added for every item. The loop below only decides whether
                    // they are visible.
                    tbl_menus.addView(txt_det_category);
                    tbl_menus.addView(tr_detail_row_view);

                    // Show the category header only once per sub category
                    for (int t = 0; t < alltext_views.size(); t++) {
                        // Each comparison overwrites the visibility, so the last header in
                        // alltext_views decides. With categories A, A, B: item 1 finds the list
                        // empty, so the loop never runs and its header stays visible; item 2
                        // matches A and is hidden; item 3 last compares A with B and is shown.
                        if (alltext_views.get(t).getText().toString()
                                .equals(SubCaterory)) {
                            txt_det_category.setVisibility(View.GONE);
                            tr_detail_row_view.setVisibility(View.GONE);
                        } else {
                            txt_det_category.setVisibility(View.VISIBLE);
                            tr_detail_row_view.setVisibility(View.VISIBLE);
                            if (txt_det_category.getText().toString().trim()
                                    .equals("")) {
                                txt_det_category.setVisibility(View.GONE);
                                tr_detail_row_view.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Every header is recorded, hidden or not, so later items compare against it.
                    alltext_views.add(txt_det_category);

                    TextView tv_indx = new TextView(getContext());
                    tv_indx.setText(i + 1 + "");
                    tv_indx.setTextColor(Color.BLACK);
                    tv_indx.setGravity(Gravity.CENTER);
                    tr.addView(tv_indx);

                    // Holds the menu id for the click listeners; not shown
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(MenuID);

                    TextView txt_menu_name = new TextView(getContext());
                    txt_menu_name.setText(MenuName);
                    txt_menu_name.setTextColor(Color.BLACK);
                    txt_menu_name.setGravity(Gravity.LEFT);
                    tr.addView(txt_menu_name);

                    ImageView img_modify = new ImageView(getContext());
                    img_modify.setImageResource(R.drawable.modify);

                    // Opens modify_menu with this row's id, trimmed, in the "menu_id" extra. The
                    // list here is not refreshed when that screen closes.
                    img_modify.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getContext(),modify_menu.class);
                            i.putExtra("menu_id",stoerid.getText().toString()
                                    .trim());
                           startActivity(i);

                        }
                    });
                    tr.addView(img_modify);

                    ImageView img_delete = new ImageView(getContext());
                    img_delete.setImageResource(R.drawable.delete);

                    // Delete asks for confirmation first. alert_delete sends the request only on
                    // "Yes".
                    img_delete.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String pass_m_id = stoerid.getText().toString()
                                    .trim();
                            alert_delete(pass_m_id);

                        }
                    });

                    tr.addView(img_delete);


                    tbl_menus.addView(tr);

                }
            }

        } catch (JSONException e1) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_menus.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout as alert_active. "Yes" is in the negative slot and sets str_action to "delete"
     * before the request is sent.
     */
    public void alert_delete(final String pass_m_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                getContext());
        builder.setMessage("Are Sure to delete this SALE ITEM ?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        str_action = "delete";
                        accessWebService_for_delete_item(pass_m_id, str_action);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    // =====>Method for Access web Service for delete or activate item
    public void accessWebService_for_delete_item(String pass_m_id,
                                                 String pass_action) {

        // The id and the action are concatenated into the query string without encoding. For
        // example, menu id 12 with "delete" gives
        // .../delete_or_active_menu.php?menu_id=12&action=delete.
        String MenuGroup_url = "http://"
                + splash.ip_address + "/delete_or_active_menu.php?menu_id="
                + pass_m_id + "&action=" + pass_action;
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[]{MenuGroup_url});// Call class
    }

    // Method for get data of web in Json
    private class JsonReadTask_for_delete extends
            AsyncTask<String, Void, String> {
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
            // A client is made per request and shut down in finally. The result returned here, not
            // a field, is what tells onPostExecute whether the request worked.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                // a reply that is no JSON, or says that nothing changed ("success":0), is a failed request too
                return new JSONObject(jsonResult9).optInt("success", 1) == 0 ? null : jsonResult9;
            } catch (JSONException e) {
                // A reply that cannot be parsed as JSON ends here and falls through to return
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

        /**
         * Same line-joining reader as in the list tasks. Line breaks are dropped, and a read error
         * returns the partial text.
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
            // The dialog is dismissed first, so it closes even if the fragment has been detached.
            // The null check then stops toasts or transactions on a missing activity.
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }
            // One toast is made with empty text and given its message afterwards, so the failure
            // and success paths share the same centred toast.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // The message is chosen from str_action as it stands when the request finishes, not
            // from the URL this task was started with.
            if (str_action.equals("delete")) {
                toast.setText("MENU GROUP Deleted Successfully");
            } else {
                toast.setText("MENU GROUP Activated Successfully");
            }

            toast.show();
            // After a delete or activate, the whole fragment is replaced with a fresh instance.
            // Its onCreateView reloads the active list from the server instead of patching the
            // existing tables. The deleted list stays hidden until it is requested again. The swap
            // is made even when the user has left the app meanwhile and its state is saved.
            Fragment fr = new frg_menu();
            // The new fragment replaces whatever is in R.id.content_frame of the hosting activity.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction tra = fm.beginTransaction();
            tra.replace(R.id.content_frame, fr);
            tra.commitAllowingStateLoss();
        }
    }

    /**
     * Header row for the active table. It has two labels, while each menu row has four cells:
     * index, name, the modify icon and the delete icon.
     */
    public void init() {
        tbl_menus.setBackgroundColor(Color.WHITE);
        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);

        // -----------Index
        TextView label_index = new TextView(getContext());
        label_index.setText("No ");
        label_index.setTextColor(Color.parseColor("#000000"));
        label_index.setTypeface(label_index.getTypeface(), Typeface.BOLD);
        label_index.setGravity(Gravity.CENTER);
        tr_head.addView(label_index);
        // ----Name
        TextView label_name = new TextView(getContext());
        label_name.setText("Name ");
        label_name.setGravity(Gravity.LEFT);
        label_name.setTextColor(Color.parseColor("#000000"));
        label_name.setTypeface(label_name.getTypeface(), Typeface.BOLD);

        tr_head.addView(label_name); // add the column to the table row here
        tbl_menus.addView(tr_head); // add the header row to the table
    }


}
