/*
 * Shows a hotel's suppliers in one table and, on request, the deleted suppliers in a second table.
 * Each list is fetched as JSON from a PHP endpoint on the host in splash.ip_address. onCreateView
 * binds the views, wires the buttons and starts the active-list fetch. Each AsyncTask stores the
 * raw response in a field (jsonResult5 or jsonResult8), and the matching ListDrawer method parses
 * that field on the UI thread into TableRows. Row icons open the modify screen or ask to confirm a
 * delete or activate; confirming sets str_action and sends the request, and on success the
 * fragment replaces itself so the lists reload.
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
 * Fields hold the views bound in onCreateView plus state that crosses threads: response strings
 * written in doInBackground and read later on the UI thread, and str_action, written by a dialog
 * and read when its request completes.
 */
public class frg_supplier_exp extends Fragment {
    ImageView btn_back;
    String ModuleName="",ModuleID="",rc_Module="",rc_UserName="",sel_module_id="",
            UserName="",Userid="",flag_save_modify="",ModifiedDate="",modif_name="",
            CreatedDate="",created_name="",jsonResult10="",det_str_UserName="",det_Userid="",
            jsonResult8="",str_action="",form_nm="",jsonResultsv="",jsonResultmed="",jsonResult9="";
    Spinner  spn_outlet,spn_module,spn_printing_mode,spn_StettlementSetting;
    private HTTPURLConnection service;
    AutoCompleteTextView et_form_name;
    TextView txt_notfound_deleted,txt_cr_name,txt_md_name,txt_cr_date,txt_md_date;
    ArrayAdapter<StringWithTag> adap;
    int success=0;
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    String display_in="",settl_Name="",settl_id="";
    String jsonResult7="";
    String display_indx="";
    String print_Name="";
    String print_id="";
    String jsonResult6="";
    String isplay_indx="";
private JSONObject json;
    String Statusid="";
    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;
    TextView txt_del,txt_notfound;
TableLayout tbl_supplier;
    TableLayout  tbl_supplier_deleted;
    String BalanceAmount="";
    LinearLayout lay_del;
    Button btn_new_supplier,btn_view_deleted;
ScrollView main_scroll;
    String Typeid="";
    String jsonResult4="";
    String type_id="";
    String Name="";
    String pass_type_id="";
    /**
     * Raw body of the active-supplier response. Written by JsonReadTask_for_supplier_List and
     * parsed by ListDrawer_for_supplier_list; it is reset to an empty string when the request
     * throws.
     */
    String jsonResult5="";
    List<StringWithTag> list  =  new ArrayList<StringWithTag>();
    /**
     * supplierid and suppliername are overwritten on every loop pass of
     * ListDrawer_for_supplier_list, so rows never read them back; each row keeps its own id in a
     * separate TextView.
     */
    String str_UserName="",supplierid="";
    String suppliername="";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View   V  = inflater.inflate(R.layout.frg_supplier_exp, container, false);
        btn_back = (ImageView) V .findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }
        });
        main_scroll= (ScrollView) V .findViewById(R.id.main_scroll);
        lay_del= (LinearLayout) V .findViewById(R.id.lay_del);
        btn_new_supplier= (Button) V .findViewById(R.id.btn_new_supplier);
        txt_notfound= (TextView)V.findViewById(R.id.txt_notfound);
        txt_notfound_deleted= (TextView)V.findViewById(R.id.txt_notfound_deleted);
        txt_del= (TextView)V.findViewById(R.id.txt_del);
        tbl_supplier= (TableLayout)V .findViewById(R.id.tbl_supplier);
        tbl_supplier_deleted= (TableLayout)V .findViewById(R.id.tbl_supplier_deleted);
        btn_view_deleted= (Button)V .findViewById(R.id.btn_view_deleted);


        // Starts the table empty until the fetch started below fills it;
        // ListDrawer_for_supplier_list clears it again before drawing.
        tbl_supplier.removeAllViews();
        btn_new_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit() writes synchronously, so "supplier_from" is stored before
                // SupplierMaster_exp starts.
                splash.loginPrefsEditor.putString("supplier_from", "regular");
                splash.loginPrefsEditor.commit();
                Intent i = new Intent(getContext(),SupplierMaster_exp.class);
                // The "new" flag is passed to SupplierMaster_exp as the from_flg extra.
                i.putExtra("from_flg","new");
                startActivity(i);
            }
        });
        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a fresh request, and the deleted table is rebuilt from scratch
                // when it returns.
                accessWebService_for_deleted_supplier_List();
            }
        });
        // Runs on every view creation, including the fresh instance created after a delete or
        // activate, so the active list always reloads.
        accessWebService_for_supplier_List();
        return V ;
    }
    private void accessWebService_for_deleted_supplier_List(){
        // Falls back to an empty string when no login_id is stored, which leaves user_id empty in
        // the URL.
        String loginid = splash.loginPreferences.getString("login_id", "");
        // The deleted list is keyed by the logged-in user's id, while the active list below is
        // keyed by hotel_id.
        String urldeletedsupplierlst = "http://" + splash.ip_address + "/get_deleted_suppliers.php?" + "user_id=" + loginid;
        JsonReadTask_for_deleted_supplier_List task8 = new JsonReadTask_for_deleted_supplier_List();
        task8.execute( new String[]{urldeletedsupplierlst});

    }

    private void accessWebService_for_supplier_List(){

        String loginid = splash.loginPreferences.getString("login_id", "");
        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        String urlgetsupplierlst = "http://" + splash.ip_address + "/get_all_supplier.php?" + "hotel_id="+hotel_id;
        Log.d("getlist_cust",urlgetsupplierlst);
        JsonReadTask_for_supplier_List task5 = new JsonReadTask_for_supplier_List();
        task5.execute( new String[]{urlgetsupplierlst});
    }



    /**
     * Fetches the deleted-supplier list off the UI thread, leaving the body in jsonResult8 for
     * ListDrawer_for_deleted_supplier_list.
     */
    private class JsonReadTask_for_deleted_supplier_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means doInBackground caught an exception, so the deleted table is left
            // exactly as it was.
            if (result == null) {
                Toast.makeText(getContext(), "Unable to load deleted suppliers", Toast.LENGTH_SHORT).show();
                return;
            }
            // The drawer parses the jsonResult8 field rather than the result parameter; on success
            // both hold the same text.
            ListDrawer_for_deleted_supplier_list();
        }

        @Override
        protected String doInBackground(String... urls) {

            //http post
            HttpClient httpclient = new DefaultHttpClient();
            // The query string travels in the URL; the POST carries no body.
            HttpPost httppost = new HttpPost(urls[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The whole body is read before the finally block shuts the connection manager
                // down, so the stream is never read after shutdown.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
                return jsonResult8;
            } catch (ClientProtocolException e) {
                // On a network or protocol failure, the field is cleared and null is returned to
                // signal the error to onPostExecute.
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
         * readLine drops line terminators, so a multi-line body is joined without newlines; JSON
         * is still valid that way. An IOException mid-read returns the partial text, which then
         * fails parsing in the drawer.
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
     * Sends the delete or activate request. Any non-null response body is treated as success; the
     * body is stored in jsonResult9 but never parsed.
     */
    private class JsonReadTask_for_delete_supplier extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached before the response arrives; without this check,
            // getActivity() below would throw a NullPointerException.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                Toast.makeText(getContext(), "Unable to update supplier", Toast.LENGTH_SHORT).show();
                return;
            }
            // The toast is created with empty text, and its message is then chosen from
            // str_action.
            Toast toast = Toast.makeText(getContext(),
                    "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // str_action holds the value set by the most recent confirmation dialog, not a value
            // passed with this task.
            if (str_action.equals("delete"))
            {

                toast.setText("Supplier Deleted Successfully");
            }
            else
            {
                toast.setText("Supplier Activated Successfully");
            }
            toast.show();
            // reload the fragment so both lists are refreshed
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            // A new instance replaces this one in content_frame. Its onCreateView refetches the
            // active list, but the deleted list reappears only after View Deleted is tapped again.
            transaction.replace(R.id.content_frame, new frg_supplier_exp());
            // commitAllowingStateLoss avoids an exception when the response arrives after the
            // activity has saved its state.
            transaction.commitAllowingStateLoss();
        }

        @Override
        protected String doInBackground(String... urls) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {

                HttpResponse response = httpclient.execute(httppost);
                // The body is kept only in jsonResult9; onPostExecute only checks whether the
                // result is null.
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                return jsonResult9;
            } catch (ClientProtocolException e)
            {

                e.printStackTrace();

            } catch (IOException e) {

                e.printStackTrace();


            } finally {
                httpclient.getConnectionManager().shutdown();
            }


            // Reached only when one of the exceptions was caught.
            return null;
        }

        // convert response to string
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
     * Fetches the active suppliers for the hotel, leaving the body in jsonResult5 for
     * ListDrawer_for_supplier_list.
     */
    private class JsonReadTask_for_supplier_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            // On failure the table keeps only what onCreateView left in it, which is nothing, so
            // the screen stays blank apart from the toast.
            if (result == null) {
                Toast.makeText(getContext(), "Unable to load suppliers", Toast.LENGTH_SHORT).show();
                return;
            }
            // Parsing happens here on the UI thread because it creates and adds views.
            ListDrawer_for_supplier_list();
        }

        @Override
        protected String doInBackground(String... urls) {

            //http post
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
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
     * Rebuilds the active table as a header row followed by one row per result entry. Each row
     * holds a serial number, the name, a modify icon and a delete icon.
     */
    private void ListDrawer_for_supplier_list()
    {
        // Clearing first and then calling init makes the header row child 0, ahead of every data
        // row.
        tbl_supplier.removeAllViews();
        init();
        tbl_supplier.setStretchAllColumns(true);
        JSONObject json=null;
        try {
            // A body that is not a JSON object, such as the empty string left after a failed read,
            // throws here. The catch then leaves only the header row, with visibility unchanged.
            json = new JSONObject(jsonResult5);
            // optJSONArray yields null when "result" is missing or is not an array, and that case
            // is handled like an empty list.
            JSONArray jsonArray = json.optJSONArray("result");
            if(jsonArray == null || jsonArray.length()==0)
            {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_supplier.setVisibility(View.GONE);
            }
            else{
                txt_notfound.setVisibility(View.GONE);
                tbl_supplier.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonArray.length(); i++)
                {


                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // optString returns "" for a missing key, so such a row shows a blank name and
                    // carries a blank id.
                    supplierid = jsonObject.optString("LedgerId");
                    suppliername = jsonObject.optString("LedgerName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index, so rows alternate backgrounds. For example,
                    // i=0 gets row2, i=1 keeps row_border and i=2 gets row2; the header row is not
                    // counted.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0)
                    {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt_sno = new TextView(getContext());
                    // Serial numbers are 1-based, so the first entry shows 1.
                    txt_sno.setText("" + (i + 1));
                    txt_sno.setTextColor(Color.BLACK);
                    txt_sno.setGravity(Gravity.CENTER);
                    row.addView(txt_sno);
                    // This TextView is never added to the row. It only carries this row's id into
                    // the click listeners below, because the supplierid field changes on the next
                    // iteration.
                    final TextView stoerid= new TextView(getContext());
                    stoerid.setText(supplierid);



                    TextView txt_supplier_name = new TextView(getContext());
                    txt_supplier_name.setText(suppliername);
                    txt_supplier_name.setTextColor(Color.BLACK);
                    txt_supplier_name.setGravity(Gravity.LEFT);
                    row.addView(txt_supplier_name);





                    ImageView btn_show3= new ImageView(getContext());
                    btn_show3.setImageResource(R.drawable.modify);
                    btn_show3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The id is read from the carrier view at click time and trimmed
                            // before being sent.
                            String supp_id=stoerid.getText().toString().trim();

                            Intent i=new Intent(getContext(),modify_supplier_exp.class);
                            // modify_supplier_exp receives the id under the key "supplier_id".
                            i.putExtra("supplier_id",supp_id);
                            startActivity(i);
                        }
                    });
                    row.addView(btn_show3);


                    ImageView btn_show4= new ImageView(getContext());
                    btn_show4.setImageResource(R.drawable.delete);
                    btn_show4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String supp_id=stoerid.getText().toString().trim();

                            // A tap on the delete icon does not send anything; it only opens a
                            // confirmation dialog.
                            alert_delete(supp_id);
                        }
                    });
                    row.addView(btn_show4);

                    tbl_supplier.addView(row);

                }
            }
        }
        catch (JSONException e) {

            e.printStackTrace();
        }




    }
    /**
     * The positive button slot is labelled "Cancel" and only dismisses the dialog; the negative
     * slot is labelled "Yes" and performs the delete.
     */
    private void alert_delete(final String pass_usr_id)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure to delete this supplier ?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // The field must be set before the request starts, because
                        // JsonReadTask_for_delete_supplier reads it in onPostExecute to choose its
                        // message.
                        str_action = "delete";
                        accessWebService_for_delete_supplier(pass_usr_id,str_action);

                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * The str_action parameter shadows the field of the same name. Worked example: id "12" with
     * action "delete" gives .../delete_or_active_supplier.php?user_id=12&action=delete. Activation
     * uses the same endpoint with action=active.
     */
    private void accessWebService_for_delete_supplier(String pass_usr_id, String str_action){

        String urlDeleteOrActiveSupplier = "http://" + splash.ip_address + "/delete_or_active_supplier.php?" + "user_id=" + pass_usr_id +"&action="+str_action;
        JsonReadTask_for_delete_supplier task9=new JsonReadTask_for_delete_supplier();
        task9.execute( new String[]{urlDeleteOrActiveSupplier});

    }
    /**
     * Adds a bold header row with two columns. Data rows have four cells, so the header leaves the
     * icon columns untitled; setStretchAllColumns still spreads all four.
     */
    private  void init()
    {
        tbl_supplier.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt_sno2 = new TextView(getContext());
        txt_sno2.setText("No. ");
        txt_sno2.setTextColor(Color.parseColor("#000000"));
        txt_sno2.setTypeface(txt_sno2.getTypeface(), Typeface.BOLD);
        txt_sno2.setGravity(Gravity.CENTER);
        row.addView(txt_sno2);
        TextView txt_user = new TextView(getContext());
        txt_user.setText("Supplier ");
        txt_user.setGravity(Gravity.LEFT);
        txt_user.setTextColor(Color.parseColor("#000000"));
        txt_user.setTypeface(txt_user.getTypeface(), Typeface.BOLD);
        row.addView(txt_user);
        tbl_supplier.addView(row);
    }
    /**
     * Rebuilds the deleted table from jsonResult8 in the same way as the active table, except that
     * each row has a single activate icon.
     */
    private void ListDrawer_for_deleted_supplier_list()
    {
        tbl_supplier_deleted.removeAllViews();
        init2();
        tbl_supplier_deleted.setStretchAllColumns(true);
        JSONObject json2=null;
        try {
            json2 = new JSONObject(jsonResult8);
            JSONArray jsonArray2 = json2.optJSONArray("result");
            if(jsonArray2 == null || jsonArray2.length()==0)
            {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_supplier_deleted.setVisibility(View.GONE);
            }
            else{
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_supplier_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonArray2.length(); i++)
                {


                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                    det_Userid = jsonObject.optString("LedgerId");
                    det_str_UserName = jsonObject.optString("LedgerName");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    // Both this line and the even-index branch below set row2, so every deleted
                    // row gets the same background.
                    row.setBackgroundResource(R.drawable.row2);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0)
                    {
                        row.setBackgroundResource(R.drawable.row2);
                    }


                    TextView txt_sno = new TextView(getContext());
                    txt_sno.setText("" + (i + 1));
                    txt_sno.setTextColor(Color.BLACK);
                    txt_sno.setGravity(Gravity.CENTER);
                    row.addView(txt_sno);

                    // As in the active list, this view is never shown; it only holds the id that
                    // the activate listener reads.
                    final TextView stoerid= new TextView(getContext());
                    stoerid.setText(det_Userid);
                    TextView txt_supplier_name = new TextView(getContext());
                    txt_supplier_name.setText(det_str_UserName);
                    txt_supplier_name.setTextColor(Color.BLACK);
                    txt_supplier_name.setGravity(Gravity.LEFT);
                    row.addView(txt_supplier_name);
                    ImageView btn_show3= new ImageView(getContext());
                    btn_show3.setImageResource(R.drawable.active);
                    btn_show3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String supp_id=stoerid.getText().toString().trim();
                            // Activation, like deletion, goes through a confirmation dialog before
                            // any request is sent.
                            alert_active(supp_id);
                        }
                    });
                    row.addView(btn_show3);
                    tbl_supplier_deleted.addView(row);

                }
            }
            // Runs after any successful parse, including an empty list, so the view always scrolls
            // to the deleted section once the table is rebuilt.
            focusOnView();
        }
        catch (JSONException e)
        {

            e.printStackTrace();
        }

    }
    private void focusOnView()
    {
        // Posting to the handler delays the scroll until after the pending layout pass, so
        // lay_del.getTop() reflects the rebuilt table. The Handler binds to the calling thread's
        // looper, which is the UI thread here because this runs from onPostExecute.
        new Handler().post(new Runnable()
        {
            @Override
            public void run() {
                main_scroll.scrollTo(0,lay_del.getTop() );
            }
        });
    }
    /**
     * Uses the framework android.app.AlertDialog builder rather than the support one, with the
     * same button mapping: "Yes" sets the action to "active" and sends it to the shared endpoint.
     */
    private void alert_active(final String pass_usr_id)
    {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are you sure to active this supplier ?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        // Set before the call so that the completed request's toast reports an
                        // activation.
                        str_action = "active";
                        accessWebService_for_delete_supplier(pass_usr_id,str_action);

                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * Builds the header row for the deleted table; it differs from init only in the target table
     * and the "No " label.
     */
    private  void init2()
    {
        tbl_supplier_deleted.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt_sno2 = new TextView(getContext());
        txt_sno2.setText("No ");
        txt_sno2.setTextColor(Color.parseColor("#000000"));
        txt_sno2.setTypeface(txt_sno2.getTypeface(), Typeface.BOLD);
        txt_sno2.setGravity(Gravity.CENTER);
        row.addView(txt_sno2);
        TextView txt_user = new TextView(getContext());
        txt_user.setText("Supplier ");
        txt_user.setGravity(Gravity.LEFT);
        txt_user.setTextColor(Color.parseColor("#000000"));
        txt_user.setTypeface(txt_user.getTypeface(), Typeface.BOLD);
        row.addView(txt_user);
        tbl_supplier_deleted.addView(row);
    }


}
