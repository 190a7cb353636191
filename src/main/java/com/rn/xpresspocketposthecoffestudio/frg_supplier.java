/*
 * Shows the current user's suppliers in a table, can also show deleted suppliers, and lets the
 * user delete or reactivate one. Each list is fetched by an AsyncTask that POSTs to a URL built
 * from splash.ip_address and stored login values. The task keeps the response body in a field, and
 * its main-thread callback calls a drawer method that rebuilds a TableLayout from the JSON
 * "result" array, under a bold header row. Row icons either open modify_supplier with the supplier
 * id, or confirm and send a "delete" or "active" action. After that request the fragment replaces
 * itself with a new instance, so the list reloads.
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
 * View references and response strings are kept in fields because the drawing methods and task
 * callbacks run later than onCreateView and reach them only through these fields.
 */
public class frg_supplier extends Fragment{
    private JSONObject json;
    ImageView btn_back;
    ScrollView main_scroll;
    LinearLayout lay_del;

    Button btn_new_supplier,btn_view_deleted;
    TextView txt_notfound,txt_notfound_deleted,txt_del;
    TableLayout tbl_supplier,tbl_supplier_deleted;

    String rc_Module="",rc_UserName="";
    AutoCompleteTextView et_form_name;
    Spinner spn_outlet;
    ArrayAdapter<StringWithTag> adap;
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    Spinner spn_module,spn_StettlementSetting,spn_printing_mode;
    TextView txt_md_name,txt_cr_name,txt_cr_date,txt_md_date;

    List<StringWithTag> list= new ArrayList<StringWithTag>();

    private HTTPURLConnection service;

    /**
     * jsonResult8 carries the deleted-supplier response from its background task to
     * ListDrawer_for_deleted_supplier_list; det_supplier_id and det_supplier_name are overwritten
     * for each row drawn.
     */
    String ModuleName="",jsonResult10="",det_supplier_name="",det_supplier_id="",jsonResult8="";
    /**
     * str_action is set by the confirmation dialogs to "delete" or "active" and read again when
     * the update response arrives, to pick the toast text.
     */
    String sel_module_id="",str_action="",UserName="",Userid="",flag_save_modify="",form_nm="";
    /**
     * jsonResult9 receives the body of the delete or activate request.
     */
    String ModifiedDate="",modif_name="",jsonResultsv="",jsonResultmed="",jsonResult9="";
    String CreatedDate="",created_name="",display_in="",settl_Name="",settl_id="",jsonResult7="";
    String display_indx="",print_Name="",print_id="",jsonResult6="",ModuleID="",isplay_indx="";
    String Statusid="",BalanceAmount="",Typeid="",jsonResult4="",type_id="",Name="",pass_type_id="";
    int success=0;ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;
    /**
     * jsonResult5 carries the supplier list body from the background task to
     * ListDrawer_for_supplier_list; supplierid and suppliername hold only the row currently being
     * built.
     */
    String jsonResult5="",str_UserName="",supplierid="",suppliername="";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // the container only supplies layout parameters.
        View view=inflater.inflate(R.layout.frg_supplier,container,false);



        btn_back=(ImageView)view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the content frame with a new dashboard fragment; no addToBackStack call
                // is made, so this transaction is not kept on the fragment back stack.
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, new frg_dash());
                ft.commit();
            }
        });

        main_scroll=(ScrollView)view.findViewById(R.id.main_scroll);
        lay_del=(LinearLayout)view.findViewById(R.id.lay_del);

        btn_new_supplier=(Button)view.findViewById(R.id.btn_new_supplier);

        txt_notfound=(TextView)view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted=(TextView)view.findViewById(R.id.txt_notfound_deleted);
        txt_del=(TextView)view.findViewById(R.id.txt_del);

        tbl_supplier=(TableLayout)view.findViewById(R.id.tbl_supplier);
        tbl_supplier_deleted=(TableLayout)view.findViewById(R.id.tbl_supplier_deleted);
        btn_view_deleted=(Button)view.findViewById(R.id.btn_view_deleted);

        // Clears the table before the first load; the drawer clears it again on every redraw.
        tbl_supplier.removeAllViews();

        btn_new_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splash.loginPrefsEditor.putString("supplier_from", "regular");
                // commit() writes synchronously, so the "regular" marker is stored before the next
                // activity starts.
                splash.loginPrefsEditor.commit();
                Intent intent = new Intent(getContext(), SupplierMaster.class);
                startActivity(intent);
            }
        });
        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The deleted list is fetched only on demand; each tap sends a new request and
                // redraws the deleted table from scratch.
                accessWebService_for_deleted_supplier_List();
            }
        });

        // Started last so every view field is assigned before the task's callback can read it.
        accessWebService_for_supplier_List();

        return view;
    }
    private void accessWebService_for_deleted_supplier_List() {
        // A missing login id falls back to "", so the request is still sent with an empty user_id.
        String user_id = splash.loginPreferences.getString("login_id", "");
        String url = "http://" + splash.ip_address+ "/get_deleted_suppliers.php?user_id=" + user_id;

        JsonReadTask_for_deleted_supplier_List task = new JsonReadTask_for_deleted_supplier_List();
        task.execute(new String[] { url });
    }
    private void accessWebService_for_supplier_List() {
        String user_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id= splash.loginPreferences.getString("hotel_id", "");
        // Example: login_id "5" and hotel_id "2" give
        // ".../get_all_supplier.php?user_id=5&hotel_id=2"; missing values become empty parameters.
        String url = "http://" + splash.ip_address+ "/get_all_supplier.php?user_id=" + user_id+"&hotel_id="+hotel_id;
        Log.d("getlist_cust",url);
        JsonReadTask_for_supplier_List task = new JsonReadTask_for_supplier_List();
        task.execute(new String[] { url });
    }
    private void ListDrawer_for_supplier_list() {
        // Clearing first and then adding the header keeps the header as the first child; without
        // the clear, each redraw would append a second copy of all rows.
        tbl_supplier.removeAllViews();
        init();

        tbl_supplier.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            // optJSONArray yields null when "result" is missing or not an array, and that case is
            // treated like an empty list.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if(jsonMainNode == null || jsonMainNode.length()==0){
                // With no suppliers, the whole table, header included, is hidden and only the
                // not-found text shows.
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_supplier.setVisibility(View.GONE);
            }else {
                txt_notfound.setVisibility(View.GONE);
                tbl_supplier.setVisibility(View.VISIBLE);
                int lengthJsonArr = jsonMainNode.length();
                for (int i = 0; i < lengthJsonArr; i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // optString returns "" for a missing key, so an incomplete entry still
                    // produces a row with an empty id or name.
                    supplierid=jsonChildNode.optString("LedgerId");
                    suppliername =jsonChildNode.optString("LedgerName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index and drives striping: i=0 gets row2, i=1 keeps
                    // row_border, i=2 gets row2 again.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);


                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView numbr = new TextView(getContext());
                    // The number shown is 1-based, so the first supplier displays "1".
                    numbr.setText(""+(i + 1));
                    numbr.setTextColor(Color.BLACK);
                    numbr.setGravity(Gravity.CENTER);
                    row.addView(numbr);

                    // holds the supplier id for the click handlers; not shown in the row
                    final TextView stoerid = new TextView(getContext());
                    // supplierid is overwritten on every loop pass, so each listener reads the id
                    // from its own row's view instead of from the field.
                    stoerid.setText(supplierid);

                    TextView txt_supplier_name = new TextView(getContext());
                    txt_supplier_name.setText(suppliername);
                    txt_supplier_name.setTextColor(Color.BLACK);
                    txt_supplier_name.setGravity(Gravity.LEFT);
                    row.addView(txt_supplier_name);

                    ImageView edit=new ImageView(getContext());
                    edit.setImageResource(R.drawable.modify);
                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The trimmed id is passed as the "supplier_id" extra to
                            // modify_supplier.
                            Intent intent = new Intent(getContext(), modify_supplier.class);
                            intent.putExtra("supplier_id",stoerid.getText().toString().trim());
                            startActivity(intent);
                        }
                    });
                    row.addView(edit);

                    ImageView del=new ImageView(getContext());
                    del.setImageResource(R.drawable.delete);
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion is not sent at once; it waits for confirmation in
                            // alert_delete.
                            String pass_supplier_id=stoerid.getText().toString().trim();
                            alert_delete(pass_supplier_id);
                        }
                    });
                    row.addView(del);

                    tbl_supplier.addView(row);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a support-library dialog whose positive slot holds "Cancel" and whose negative slot
     * holds "Yes"; only the "Yes" handler sends a request.
     */
    private void alert_delete(final String pass_supplier_id) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage("Are Sure to delete this USER ?");
        dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() { // define the 'Cancel' button
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The field is set before the request so the task's callback can choose the
                // "deleted" message.
                str_action="delete";
                accessWebService_for_delete_supplier(pass_supplier_id,str_action);
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }
    private void accessWebService_for_delete_supplier(String supplier_id,final String str_action) {
        // One endpoint serves both delete and reactivate; the supplier id goes in the user_id
        // parameter, e.g. id 17 with "delete" gives "?user_id=17&action=delete".
        String url = "http://" + splash.ip_address+ "/delete_or_active_supplier.php?user_id=" + supplier_id+"&action="+str_action;
        JsonReadTask_for_delete_supplier task = new JsonReadTask_for_delete_supplier();
        task.execute(new String[] { url });
    }
    /**
     * Loads the active supplier list; doInBackground returns the body on success or null on any
     * failure.
     */
    private class JsonReadTask_for_supplier_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // null means the request or the stream read failed; the table is left as it was and a
            // toast is shown.
            if (result == null) {
                Toast.makeText(getContext(), "Unable to load suppliers", Toast.LENGTH_SHORT).show();
                return;
            }
            // The drawer reads jsonResult5 rather than result; both hold the same text when result
            // is non-null.
            ListDrawer_for_supplier_list();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            // Parameters travel only in the query string; the POST has no body.
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                StringBuilder body = inputStreamToString(response.getEntity().getContent());
                // A null from the reader means the read failed, and it is reported as a failed
                // load.
                if (body == null) {
                    return null;
                }
                jsonResult5 = body.toString();
                return jsonResult5;
            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                // The finally block shuts down the connection manager on every path, including the
                // early returns above.
                client.getConnectionManager().shutdown();
            }
            // Reached only after a caught exception, so onPostExecute sees null and skips drawing.
            return null;
        }
        /**
         * readLine drops line breaks, so a multi-line body is joined without separators; the whole
         * body is buffered in memory.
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
                // A read error discards any partial text, so half a response is never parsed.
                return null;
            }
            return answer;
        }
    }
    /**
     * The header has two cells while data rows have four views (number, name, edit icon, delete
     * icon); setStretchAllColumns spreads the columns across the table width.
     */
    private void init() {

        tbl_supplier.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView sl_no = new TextView(getContext());
        sl_no.setText("No ");
        sl_no.setTextColor(Color.parseColor("#000000"));
        sl_no.setTypeface(sl_no.getTypeface(), Typeface.BOLD);
        sl_no.setGravity(Gravity.CENTER);
        row.addView(sl_no);

        TextView name_head = new TextView(getContext());
        name_head.setText("supplier Name ");
        name_head.setGravity(Gravity.LEFT);
        name_head.setTextColor(Color.parseColor("#000000"));
        name_head.setTypeface(name_head.getTypeface(), Typeface.BOLD);
        row.addView(name_head);

        tbl_supplier.addView(row);

    }
    /**
     * Loads deleted suppliers; doInBackground always returns null, and onPostExecute draws from
     * jsonResult8 without looking at the result.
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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // On a network error jsonResult8 becomes "", which the drawer cannot parse and
                // shows as not-found.
                jsonResult8 =inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            // The return value is unused; the body reaches the drawer only through jsonResult8.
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
            // An IOException while reading is swallowed, so whatever lines were read before it are
            // returned.
            return answer;
        }
    }
    /**
     * Mirrors the active-list drawer, but each row has only a reactivate icon and goes into the
     * deleted table.
     */
    private void ListDrawer_for_deleted_supplier_list() {
        tbl_supplier_deleted.removeAllViews();
        init2();

        tbl_supplier_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // An empty or missing "result" hides the deleted table and shows its not-found text.
            if(jsonMainNode == null || jsonMainNode.length()==0){
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_supplier_deleted.setVisibility(View.GONE);
            }else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_supplier_deleted.setVisibility(View.VISIBLE);
                int lengthJsonArr = jsonMainNode.length();
                for (int i = 0; i < lengthJsonArr; i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    det_supplier_id=jsonChildNode.optString("LedgerId");
                    det_supplier_name =jsonChildNode.optString("LedgerName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    // Both this line and the even-row branch below pick row2, so every row gets
                    // the same background.
                    row.setBackgroundResource(R.drawable.row2);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);


                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView numbr = new TextView(getContext());
                    numbr.setText(""+(i + 1));
                    numbr.setTextColor(Color.BLACK);
                    numbr.setGravity(Gravity.CENTER);
                    row.addView(numbr);


                    // holds the supplier id for the click handler; not shown in the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(det_supplier_id);

                    TextView txt_supplier_name = new TextView(getContext());
                    txt_supplier_name.setText(det_supplier_name);
                    txt_supplier_name.setTextColor(Color.BLACK);
                    txt_supplier_name.setGravity(Gravity.LEFT);
                    row.addView(txt_supplier_name);

                    ImageView del=new ImageView(getContext());
                    // Tapping the active icon asks for confirmation before anything is sent.
                    del.setImageResource(R.drawable.active);
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_supplier_id=stoerid.getText().toString().trim();
                            alert_active(pass_supplier_id);

                        }
                    });
                    row.addView(del);

                    tbl_supplier_deleted.addView(row);
                }
            }
            // Called on both the empty and the non-empty path, so the view scrolls to the deleted
            // section after every successful parse.
            focusOnView();
        } catch (JSONException e) {
            e.printStackTrace();
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_supplier_deleted.setVisibility(View.GONE);
        }
    }
    private void focusOnView() {
        // Posting defers the scroll to a later main-thread message, so it runs after the drawing
        // code that called it has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Scrolls vertically to lay_del's top offset within its parent; the horizontal
                // position is reset to 0.
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }
    /**
     * Uses the framework AlertDialog instead of the support one; the button layout matches
     * alert_delete, but "Yes" sends the "active" action.
     */
    private void alert_active(final String pass_supplier_id) {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getContext());
        dialog.setMessage("Are Sure to Active this USER ?");
        dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() { // define the 'Cancel' button
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                str_action="active";
                accessWebService_for_delete_supplier(pass_supplier_id,str_action);
                dialog.dismiss();
            }
        });

        android.app.AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }
    private void init2() {

        tbl_supplier_deleted.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView sl_no = new TextView(getContext());
        sl_no.setText("No ");
        sl_no.setTextColor(Color.parseColor("#000000"));
        sl_no.setTypeface(sl_no.getTypeface(), Typeface.BOLD);
        sl_no.setGravity(Gravity.CENTER);
        row.addView(sl_no);

        TextView name_head = new TextView(getContext());
        name_head.setText("supplier Name ");
        name_head.setGravity(Gravity.LEFT);
        name_head.setTextColor(Color.parseColor("#000000"));
        name_head.setTypeface(name_head.getTypeface(), Typeface.BOLD);
        row.addView(name_head);

        tbl_supplier_deleted.addView(row);

    }
    /**
     * Sends a delete or activate request; doInBackground returns the body, or null on failure.
     */
    private class JsonReadTask_for_delete_supplier extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            // By the time the response arrives the fragment may be detached; getActivity() is then
            // null and no transaction can be built.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                Toast.makeText(getContext(), "Unable to update supplier", Toast.LENGTH_SHORT).show();
                return;
            }

            Toast toast= Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);

            // Any value other than "delete" shows the activation message.
            if(str_action.equals("delete")){
                toast.setText("Supplier Deleted Successfully");
            }else{
                toast.setText("Supplier Activated Successfully");
            }

            toast.show();

            // Replacing the fragment with a new instance reruns onCreateView, which reloads the
            // supplier list; commitAllowingStateLoss avoids the exception commit would throw after
            // the activity's state is saved.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, new frg_supplier());
            ft.commitAllowingStateLoss();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // The body is returned as is; onPostExecute checks only for null, so any reply
                // counts as success.
                jsonResult9 =inputStreamToString(response.getEntity().getContent()).toString();
                return jsonResult9;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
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
            // Like the other readers, a read error is swallowed and the partial text is returned.
            return answer;
        }
    }

}
