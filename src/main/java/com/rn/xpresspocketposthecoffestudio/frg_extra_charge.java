/*
 * Screen that lists a hotel's extra charges from a PHP backend and lets the user add, modify,
 * delete and reactivate them. Every server call follows the same path: an accessWebService_*
 * method builds a URL with query parameters from splash.ip_address and the stored login
 * preferences, an AsyncTask posts it off the main thread and stores the raw body in a field, and
 * onPostExecute hands that field to a ListDrwaer_* method that parses the JSON and updates views.
 * Shared mode fields carry intent between steps: flag_save_modify picks the save or modify
 * endpoint and how the result is handled, and str_action picks the delete or activate message.
 * After a successful change the fragment replaces itself with a new instance, so the list reloads
 * from the server.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_extra_charge extends Fragment  {
/**
 * Input fields of whichever charge dialog was opened last; both alert_charges_grp and
 * alert_modify_charges rebind them, so the autocomplete and details callbacks always write into
 * the most recent dialog.
 */
AutoCompleteTextView et_charge_nm,et_charge_amt;
TextView txt_notfound,txt_notfound_deleted,txt_del;
    TextView txt_md_date,txt_cr_date,txt_cr_name,txt_md_name;
    /**
     * flag_save_modify holds "save" or "modify"; the click handlers set it before opening a
     * dialog, and accessWebService_charge_grp and ListDrwaer_for_save_menu branch on it, so it
     * must be set before any save request starts.
     */
    String ChargeName_fr_details="",get_charge_nm="",rc_ChargeName="",str_ChargeId="",ChargeId="",ChargeName="",flag_save_modify="",ModifiedDate="",modif_name="";
    /**
     * jsonResult10 and jsonResult8 hold the raw response bodies of the details task and the
     * deleted-list task; each task writes its field in the background and its parser reads it on
     * the main thread.
     */
    String CreatedDate="",created_name="",rc_MenuGroupName="",jsonResult10="",det_str_outlec_Name="",det_Outletid="",jsonResult8="";
    String Charge_Amount_fr_Details;
    /**
     * str_action is "delete" or "active" and only picks the toast text after a delete/activate
     * request; charge_name and charge_amount carry the dialog input into the save request and are
     * replaced there by their URL-encoded form.
     */
    String str_action="",MenuGroupName="",MenuGroupID="",charge_name="",charge_amount="",jsonResultsv="",jsonResultmed="";
    /**
     * jsonResult9 receives the delete/activate response body, which that task also returns so
     * onPostExecute can tell success from failure.
     */
    String jsonResult9="",display_in="",settl_Name="", settl_id="",jsonResult7="",display_indx="",princ_Name="",print_id="",jsonResult6="",isplay_indx="",Statusid="";
/**
 * jsonResult5 holds the active-charge list body and is set to an empty string on a network error,
 * which the parser turns into the "not found" state.
 */
String BalanceAmount="",Typeid="",jsonResult4="",type_id="",Name="",outlec_name="",pass_type_id="",jsonResult5="",Outletid="",str_outlec_Name="";
    TableLayout tbl_charges,tbl_charge_deleted;
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    int success=0;
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    String action="";
/**
 * Each progress dialog belongs to one task type; it is created in that task's onPreExecute and
 * dismissed in its onPostExecute.
 */
ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;
    ScrollView main_scroll;
    Button btn_new_charge_grp,btn_view_deleted;
    LinearLayout lay_del;
private JSONObject json;
private HTTPURLConnection service;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    // Inflates the screen, wires the two buttons and starts loading the active charges; the
    // deleted list loads only when its button is pressed.
    View view_extra= inflater.inflate(R.layout.frg_extra_charges_group, container, false);
    main_scroll = (ScrollView) view_extra.findViewById(R.id.main_scroll);
    lay_del = (LinearLayout) view_extra.findViewById(R.id.lay_del);
    btn_new_charge_grp = (Button) view_extra.findViewById(R.id.btn_new_charge_grp);
    txt_notfound = (TextView) view_extra.findViewById(R.id.txt_notfound);
    txt_notfound_deleted = (TextView) view_extra.findViewById(R.id.txt_notfound_deleted);
    txt_del = (TextView) view_extra.findViewById(R.id.txt_del);
    tbl_charges = (TableLayout) view_extra.findViewById(R.id.tbl_charges);
    tbl_charge_deleted = (TableLayout) view_extra.findViewById(R.id.tbl_charge_deleted);
    btn_view_deleted = (Button) view_extra.findViewById(R.id.btn_view_deleted);
    // Clears any rows in the table before the first load, so the header that init adds later is
    // the only one shown.
    tbl_charges.removeAllViews();
    btn_new_charge_grp.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks the next save as a new charge, so accessWebService_charge_grp uses the save
            // endpoint and the result handler dismisses m_grp_dailog.
            flag_save_modify = "save";

            alert_charges_grp();

        }
    });
    btn_view_deleted.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            accessWebService_for_deleted_charges_List();
        }
    });
    //for list services load
    accessWebService_for_charges_List();
    hideKeyboard();
    return view_extra;

}
    /**
     * Opens the "new charge" dialog; the name field asks the server for name suggestions as the
     * user types, and save sends the name and amount with charge id "0".
     */
    public void  alert_charges_grp(){
        LayoutInflater li = getLayoutInflater();
        View promptsView =li.inflate(R.layout.charges_pop, null);

        Button reg_cls = (Button) promptsView.findViewById(R.id.btn_reg_cls);
        Button c_grp_save = (Button) promptsView.findViewById(R.id.btn_c_grp_save);
        et_charge_nm = (AutoCompleteTextView) promptsView.findViewById(R.id.et_charge_nm);
        et_charge_amt = (AutoCompleteTextView) promptsView.findViewById(R.id.et_charge_amt);
        // Focuses the name field and forces the soft keyboard up so the user can type at once; the
        // close button toggles it again.
        et_charge_nm.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm. toggleSoftInput (InputMethodManager.SHOW_FORCED, 0);
        // Each text change starts a new suggestion request, so several may be in flight; each one
        // rebuilds the adapter when it finishes.
        et_charge_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count)
            {
                // action for changed text
                String trim_name = et_charge_nm.getText().toString().trim();
                // Uri.encode makes the text safe as a query value, for example "Tea & Snacks"
                // becomes "Tea%20%26%20Snacks", so a "&" in the name cannot split the query.
                String get_val = Uri.encode(trim_name);
                accessWebService_for_menu_Auto(get_val);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after)
            {

            }
            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(promptsView);
        // Back press cannot close the dialog; with setCanceledOnTouchOutside(false) below, only
        // the close button or a successful save closes it.
        alert.setCancelable(false);
        m_grp_dailog = alert.create();
        reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard once more to undo the forced show from when the dialog
                // opened.
                imm. toggleSoftInput (InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });
        c_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required; an empty amount is sent as an empty Value parameter.
                if (et_charge_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Charges Name");
                    toast.show();
                } else{
                    charge_name = et_charge_nm.getText().toString().trim();
                    charge_amount = et_charge_amt.getText().toString().trim();
                    // "0" is passed as the charge id for a new charge and sent as the Charge_id
                    // parameter of the save URL.
                    accessWebService_charge_grp("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }
    /**
     * Builds the suggestion request for the already-encoded partial name, scoped to the hotel_id
     * stored in the login preferences.
     */
    public void accessWebService_for_menu_Auto(String med_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String varUrlString = "http://" + splash.ip_address + "/charge_auto.php?Hotel_id=" + hotel_id + "&Charge_Name=" + med_name;
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[]{varUrlString});
    }
    /**
     * Fetches charge names matching the typed text; the body goes to jsonResultmed and the task
     * itself returns nothing.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        //Fetch matching charge names
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // On a network error jsonResultmed is left unchanged, so the parser works on the
                // body of the last request that succeeded.
                jsonResultmed = inputStreamToString1(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shutting the connection manager down in finally releases the client's
                // connections whether the request worked or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the response lines with no separator, so "{\"result\":" and "[]}" read as two
         * lines become "{\"result\":[]}"; a read error ends the loop and returns what was read so
         * far.
         */
        private StringBuilder inputStreamToString1(InputStream is) {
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the parser may touch et_charge_nm directly.
            ListDrwaer_for_med_nameAuto();
        }
    }
    // build hash set for list view
    //used for charge name auto complete
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            String name[] = new String[jsonArray.length()];
            ArrayList<String> charge_names = new ArrayList<String>();
            // The list starts empty and is filled by the loop below.
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(charge_names));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                name[i] = jsonObject.optString("c_name").toString();
                menu_list.add(name[i]);
            }
            // Sorts the names alphabetically, so [{"c_name":"Tip"},{"c_name":"Delivery"}] shows as
            // "Delivery", then "Tip".
            Collections.sort(menu_list);
            final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, menu_list) {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    // Forces black text on every suggestion row so it stays readable on the
                    // dialog's background.
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // With a threshold of 1 the dropdown can open after a single typed character.
            et_charge_nm.setThreshold(1);
            et_charge_nm.setAdapter(spinnerArrayAdapter);
            spinnerArrayAdapter.notifyDataSetChanged();

            et_charge_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // The clicked position refers to the adapter's filtered list, so the item is
                    // looked up by value in menu_list to find its real index before the text is
                    // set.
                    arg2 = menu_list.indexOf(arg0.getItemAtPosition(arg2));
                    String selection = menu_list.get(arg2).toString().trim();
                    et_charge_nm.setText(selection);
                }
            });
        } catch (JSONException e) {
        }

    }
/**
 * Starts loading every active charge for the logged-in hotel into tbl_charges.
 */
public void accessWebService_for_charges_List() {
    String hotel_id=splash.loginPreferences.getString("hotel_id", "");
    String varUrlString ="http://"+splash.ip_address+"/get_all_charges.php?Hotelid="+hotel_id;
    Log.d("getlist",varUrlString);
    JsonReadTask_for_outlet_List task = new JsonReadTask_for_outlet_List();
    task.execute(new String[]{varUrlString});
}
    /**
     * Downloads the active-charge list behind a blocking progress dialog; the body goes to
     * jsonResult5.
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
        //    post,get method used for web service
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // An empty body makes the JSONObject constructor throw, which the list builder
                // shows as "not found".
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
            // Builds the table first and dismisses the progress dialog afterwards, so the spinner
            // covers the whole rebuild.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }
    // build the table of active charges

    public void ListDrwaer_for_outlet_list() {
        // Clearing before init keeps exactly one header even if the list is loaded again.
        tbl_charges.removeAllViews();
        init();
        tbl_charges.setStretchAllColumns(true);
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult5);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            // A missing "result" key counts as an empty list instead of failing.
            if (jsonArray == null) {
                jsonArray = new JSONArray();
            }
            // Empty list shows the "not found" text and hides the table; otherwise the reverse.
            if (jsonArray.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_charges.setVisibility(View.GONE);
            }
            else{
                txt_notfound.setVisibility(View.GONE);
                tbl_charges.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < jsonArray.length(); i++) {

                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                // ChargeId is overwritten on every pass, so after the loop it holds the last row's
                // id; the click listeners below therefore read the id from each row's own stoerid
                // view.
                ChargeId = jsonObject.optString("Charge_id");
                System.out.println("chargeid"+ChargeId);
                ChargeName = jsonObject.optString("Charge_Name");
                TableRow row1 = new TableRow(getContext());
                row1.setPadding(0, 15, 0, 15);
                row1.setBackgroundResource(R.drawable.row_border);
                // The row id is its index, so even indexes get the row2 background: i = 0 and i =
                // 2 use row2, i = 1 keeps row_border.
                row1.setId(i);
                row1.setGravity(Gravity.CENTER_VERTICAL);
                if(row1.getId() % 2 == 0)
                {
                    row1.setBackgroundResource(R.drawable.row2);

                }
                TextView churtextView = new TextView(getContext());
                // Serial numbers start at 1, so the first entry (i = 0) shows "1".
                churtextView.setText("" + (i + 1));
                churtextView.setTextColor(Color.BLACK);
                churtextView.setGravity(Gravity.CENTER);
                row1.addView(churtextView);
                // Holds this row's charge id for its click listeners; it is never added to the
                // row, so it is not displayed.
                final TextView stoerid=new TextView(getContext());
                stoerid.setText(ChargeId);

                TextView menurtextView = new TextView(getContext());
                menurtextView.setText(ChargeName);
                menurtextView.setTextColor(Color.BLACK);
                menurtextView.setGravity(Gravity.LEFT);
                row1.addView(menurtextView);
                ImageView editimageview = new ImageView(getContext());
                editimageview.setImageResource(R.drawable.modify);
                // Sets modify mode before opening the dialog, so save goes to the modify endpoint
                // and the result handler dismisses m_modi_grp_dailog.
                editimageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        flag_save_modify="modify";
                        String pass_charge_id=stoerid.getText().toString().trim();
                        alert_modify_charges(pass_charge_id);
                    }
                });
                row1.addView(editimageview);
                ImageView del = new ImageView(getContext());
                del.setImageResource(R.drawable.delete);
                // Asks for confirmation before sending a delete for this row's charge id.
                del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pass_charge_id=stoerid.getText().toString().trim();
                        alert_delete(pass_charge_id);
                    }
                });
                row1.addView(del);
                tbl_charges.addView(row1);
            }
        } catch (JSONException e) {
            // Unparsable responses, including the empty body left by a network error, show the
            // "not found" state.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_charges.setVisibility(View.GONE);
        }
    }
    /**
     * Opens the edit dialog for one charge, loads its current values and audit info from the
     * server, and on save sends the changes under the same charge id.
     */
    public void  alert_modify_charges(String str_charge_id){
        LayoutInflater li = getLayoutInflater();
        View promptsView =li.inflate(R.layout.charges_modi_pop, null);

        Button reg_cls = (Button) promptsView.findViewById(R.id.btn_reg_cls);
        Button c_grp_save = (Button) promptsView.findViewById(R.id.btn_cs_grp_save);
        et_charge_nm = (AutoCompleteTextView) promptsView.findViewById(R.id.et_charges_nm);
        et_charge_amt = (AutoCompleteTextView) promptsView.findViewById(R.id.et_charges_amt);
        et_charge_nm.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm. toggleSoftInput (InputMethodManager.SHOW_FORCED, 0);
        // Labels for who created and last modified the charge and when;
        // ListDrwaer_for_outlet_details fills them.
        txt_cr_name=(TextView)promptsView.findViewById(R.id.txt_cr_name);
        txt_cr_date=(TextView)promptsView.findViewById(R.id.txt_cr_date);
        txt_md_name=(TextView)promptsView.findViewById(R.id.txt_md_name);
        txt_md_date=(TextView)promptsView.findViewById(R.id.txt_md_date);
        // setText from the details callback also fires this watcher, so loading a charge sends a
        // suggestion request as well.
        et_charge_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count)
            {
                // action for changed text
                String trim_name = et_charge_nm.getText().toString().trim();
                String get_val = Uri.encode(trim_name);
                accessWebService_for_menu_Auto(get_val);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after)
            {

            }
            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        // Toggles the keyboard a second time after the forced show above.
        InputMethodManager imm1 = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
       imm1. toggleSoftInput (InputMethodManager.SHOW_IMPLICIT, 0);
        AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        alert.setView(promptsView);
        alert.setCancelable(false);
        m_modi_grp_dailog = alert.create();
        // Requests the details while the dialog is being built; the fields fill in asynchronously
        // after it is shown, through the shared et_charge_nm and et_charge_amt.
        get_charge_details(str_charge_id);
        reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm. toggleSoftInput (InputMethodManager.SHOW_IMPLICIT, 0);
                m_modi_grp_dailog.dismiss();
            }
        });
        c_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_charge_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Charges Name");
                    toast.show();
                } else{
                    charge_name = et_charge_nm.getText().toString().trim();
                    charge_amount = et_charge_amt.getText().toString().trim();
                    // Sends the existing charge id, so the modify URL updates that charge.
                    accessWebService_charge_grp(str_charge_id);
                }
            }
        });
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }
    /**
     * Confirms deletion of one charge; only the "Yes" choice sends the request.
     */
    public void alert_delete(final String paas_charge_id){
        AlertDialog.Builder alertadd = new AlertDialog.Builder(getContext());
        alertadd.setMessage("Are Sure to delete this extra CHARGE ?");
        // "Cancel" sits in the positive slot and "Yes" in the negative slot, so the on-screen
        // placement follows the dialog's positive/negative layout, not the labels.
        alertadd.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int sumthin) {
                dialog.dismiss();
            }
        });
        alertadd.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int sumthin) {
                // str_action must be set before the request, because the delete task's
                // onPostExecute reads it to choose the success message.
                str_action="delete";
                //service delete
                accessWebService_for_delete_charges(paas_charge_id,str_action);
                dlg.dismiss();
            }
        });
        alertadd.create().show();
    }
    /**
     * Adds the bold "No" / "Name" header row to tbl_charges; callers clear the table first, so it
     * stays the top row.
     */
    public void init() {
       tbl_charges.setBackgroundColor(Color.WHITE);
        TableRow rowheader = new TableRow(getContext());
        rowheader.setPadding(0,10,0,10);
        rowheader.setBackgroundResource(R.drawable.row_border);
        TextView serialno = new TextView(getContext());
        serialno.setText("No ");
        serialno.setTextColor(Color.parseColor("#000000"));
        serialno.setTypeface(serialno.getTypeface(), Typeface.BOLD);
        serialno.setGravity(Gravity.CENTER);
        rowheader.addView(serialno);
        TextView name_head = new TextView(getContext());
        name_head.setText("Name ");
        name_head.setGravity(Gravity.LEFT);
        name_head.setTextColor(Color.parseColor("#000000"));
        name_head.setTypeface(name_head.getTypeface(), Typeface.BOLD);
        rowheader.addView(name_head);
        tbl_charges.addView(rowheader);
    }
//service for deleted charges list & service for active or delete
    public void accessWebService_for_deleted_charges_List() {
        String hotel_id=splash.loginPreferences.getString("hotel_id", "");
        String varUrlString ="http://"+splash.ip_address+"/get_deleted_charges.php?hotelid="+hotel_id;
        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[]{varUrlString});
    }
    /**
     * Downloads the deleted-charge list behind a blocking progress dialog; the body goes to
     * jsonResult8, or an empty string on a network error.
     */
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = new ProgressDialog(getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }
        //    post,get method used for web service
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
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
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Rebuilds the deleted-charge table with a header, one row per charge with an activate icon,
     * then scrolls the screen down to that section.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_charge_deleted.removeAllViews();
        init2();
        tbl_charge_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult8);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            if (jsonArray == null) {
                jsonArray = new JSONArray();
            }
            if (jsonArray.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_charge_deleted.setVisibility(View.GONE);
            }
            else{
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_charge_deleted.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < jsonArray.length(); i++) {

                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Like ChargeId in the active list, str_ChargeId is overwritten each pass, so each
                // row keeps its own id in stoerid for the activate listener.
                str_ChargeId = jsonObject.optString("Charge_id");
                rc_ChargeName = jsonObject.optString("Charge_Name");
                TableRow row1 = new TableRow(getContext());
                row1.setPadding(0, 15, 0, 15);
                row1.setBackgroundResource(R.drawable.row2);
                row1.setId(i);
                row1.setGravity(Gravity.CENTER_VERTICAL);
                if(row1.getId() % 2 == 0)
                {
                    row1.setBackgroundResource(R.drawable.row2);

                }
                TextView churtextView = new TextView(getContext());
                // Serial number starting at 1, matching the active table.
                churtextView.setText("" + (i + 1));
                churtextView.setTextColor(Color.BLACK);
                churtextView.setGravity(Gravity.CENTER);
                row1.addView(churtextView);
                final TextView stoerid=new TextView(getContext());
                stoerid.setText(str_ChargeId);
                TextView menurtextView = new TextView(getContext());
                menurtextView.setText(rc_ChargeName);
                menurtextView.setTextColor(Color.BLACK);
                menurtextView.setGravity(Gravity.LEFT);
                row1.addView(menurtextView);
                ImageView img_del = new ImageView(getContext());
                img_del.setImageResource(R.drawable.active);
                // Tapping the activate icon asks for confirmation and then restores this charge
                // through the shared delete/activate endpoint.
                img_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String pass_charge_id=stoerid.getText().toString().trim();
                        alert_active(pass_charge_id);

                    }
                });
                row1.addView(img_del);
                tbl_charge_deleted.addView(row1);
            }
            // Scrolls only after a successful parse; on a JSON error the table stays hidden and
            // the view does not move.
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_charge_deleted.setVisibility(View.GONE);
        }
    }
    /**
     * Posts the scroll to the main looper instead of scrolling at once, so it runs after the
     * current work and reads lay_del's position once the new rows are in place.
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
    /**
     * Adds the header row to the deleted-charges table, mirroring init.
     */
    public void init2() {
        tbl_charge_deleted.setBackgroundColor(Color.WHITE);
        TableRow rowheader2 = new TableRow(getContext());
        rowheader2.setPadding(0,10,0,10);
        rowheader2.setBackgroundResource(R.drawable.row_border);
        TextView churnheader = new TextView(getContext());
        churnheader.setText("No ");
        churnheader.setTextColor(Color.parseColor("#000000"));
        churnheader.setTypeface(churnheader.getTypeface(), Typeface.BOLD);
        churnheader.setGravity(Gravity.CENTER);
        rowheader2.addView(churnheader);
        TextView name_head = new TextView(getContext());
        name_head.setText("Name ");
        name_head.setGravity(Gravity.LEFT);
        name_head.setTextColor(Color.parseColor("#000000"));
        name_head.setTypeface(name_head.getTypeface(), Typeface.BOLD);
        rowheader2.addView(name_head);
        tbl_charge_deleted.addView(rowheader2);
    }
    //after click save
    public void accessWebService_charge_grp(String charge_id) {
        String varUrlString = "";
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // The logged-in user's id is sent as user_id on save and as ModifiedBy on modify.
        String cur_user_id = splash.loginPreferences.getString("login_id", "");
        if (flag_save_modify.equals("save")) {

        try {
            // Replaces the fields with their URL-encoded form, for example "Room Service" becomes
            // "Room+Service" and "10.50" stays the same; the save button re-reads both from the
            // dialog before each request, so a retry does not encode twice.
            charge_name = URLEncoder.encode(charge_name, "UTF-8");
            charge_amount = URLEncoder.encode(charge_amount, "UTF-8");

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();

        }
            // Save URL: new charges send Charge_id "0", as passed by alert_charges_grp.
            varUrlString = "http://" + splash.ip_address + "/save_charges.php?Charge_Name=" + charge_name + "&Value=" + charge_amount+ "&hotel_id=" + hotel_id +"&user_id=" + cur_user_id+"&Charge_id="+ charge_id;
            System.out.println("URL=="+varUrlString);
            System.out.println("ChargeId=="+charge_id);
            Log.d("save_url",varUrlString);
        }
        else if(flag_save_modify.equals("modify")){
            try {
                charge_name = URLEncoder.encode(charge_name, "UTF-8");
                charge_amount = URLEncoder.encode(charge_amount, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // Modify URL: identifies the charge by Charge_id and records the current user as
            // ModifiedBy.
            varUrlString = "http://" + splash.ip_address + "/modify_charges.php?Hotelid="+hotel_id+"&ModifiedBy="+cur_user_id+"&Charge_id="+charge_id+"&Charge_Name=" + charge_name + "&Value=" + charge_amount ;

        }
        else{
            try {
                charge_name = URLEncoder.encode(charge_name, "UTF-8");
                charge_amount = URLEncoder.encode(charge_amount, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            varUrlString = "http://" + splash.ip_address + "/delete_or_active_charges.php?Charge_id="+"1"+"&action=";


        }
        Log.d("extraurl",varUrlString);
        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(new String[]{varUrlString});
    }
    /**
     * Sends a save or modify request behind a blocking progress dialog; the body goes to
     * jsonResultsv, or an empty string on a network error.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }
        //    post,get method used for web service
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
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
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before the activity check, so it never stays on
            // screen after the fragment is detached.
            pDialog7.dismiss();
            // A detached fragment has no activity, and the result handler needs it for the
            // keyboard service and the fragment transaction, so processing stops here.
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_save_menu();
        }
    }

    //result of save or modify
    public void  ListDrwaer_for_save_menu(){

        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultsv);
            // getJSONArray throws when "result" is missing, as does parsing the empty body from a
            // network error; both end in the "Unable to save" toast.
            JSONArray jsonArray = jsonRootObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {

                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                String Returnresponse=jsonObject.optString("response").toString();

                // Duplicate name: the dialog stays open with the user's input so they can change
                // the name and save again.
                if(Returnresponse.equals("X")){

                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This CHARGE is Already Added");
                    toast.show();
                    hideKeyboard();
                }else{
                    // flag_save_modify decides which of the two dialogs is open and must be
                    // dismissed.
                    if (flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                        InputMethodManager imm =(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm. toggleSoftInput (InputMethodManager.SHOW_IMPLICIT, 0);
                    }else{
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm. toggleSoftInput (InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    if (flag_save_modify.equals("save")) {
                        toast.setText("CHARGE Saved Successfully");
                        hideKeyboard();

                    }else{
                        toast.setText("CHARGE Modified Successfully");
                        hideKeyboard();

                    }
                    toast.show();
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.
                            toggleSoftInput (InputMethodManager.SHOW_IMPLICIT, 0);
                    // Replaces this fragment with a new instance in content_frame, so its
                    // onCreateView reloads the list with the saved change.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new frg_extra_charge());
                // Finish transaction
                fragmentTransaction.commit();
                }
            }
        } catch (JSONException e) {
            // Shown for every unparsable response; the dialog stays open so the user can retry.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Unable to save CHARGE, please try again");
            toast.show();
        }

    }

    /**
     * One endpoint handles both delete and activate; the action parameter carries "delete" or
     * "active" from str_action.
     */
    public void accessWebService_for_delete_charges(String charge_id,String action) {
        String varUrlString = "";

        varUrlString = "http://" + splash.ip_address + "/delete_or_active_charges.php?Charge_id=" + charge_id + "&action=" + action;
        Log.d("delurl",varUrlString);
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[]{varUrlString});
    }
    /**
     * Sends a delete or activate request; unlike the other tasks it returns the body, so
     * onPostExecute gets null exactly when the request threw.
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
        //    post,get method used for web service
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                // Returning inside try still runs the finally block, so the connections are
                // released on success too.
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
        @Override
        protected void onPostExecute(String result) {
            // Dismissed first so the spinner is gone even if the fragment has been detached.
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Only a network failure counts as failure here; the response content is not parsed,
            // so any body shows the success message.
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // str_action, set by the confirm dialog, decides which success text appears.
            if (str_action.equals("delete")) {
                toast.setText("CHARGE Deleted Successfully");
            } else {
                toast.setText("CHARGE Activated Successfully");
            }
            toast.show();
            // Reloads the screen with a fresh instance; commitAllowingStateLoss does not throw if
            // the activity has already saved its state, at the cost of this transaction possibly
            // being lost on restore.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new frg_extra_charge());
            // Finish transaction
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
    //alert for active
    public void alert_active(final String paas_charge_id){
        AlertDialog.Builder alertadd = new AlertDialog.Builder(getContext());
        alertadd.setMessage("Are Sure to Active this CHARGE ?");
        alertadd.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int sumthin) {
                dialog.dismiss();
            }
        });
        alertadd.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int sumthin) {
                // Sets str_action to "active" before the request so the delete task shows the
                // activation message.
                str_action="active";
                //service active
                accessWebService_for_delete_charges(paas_charge_id,str_action);
                dlg.dismiss();
            }
        });
        alertadd.create().show();
    }

    //after click modify
    public void get_charge_details(String charge_id){
        String varUrlString = "";
        varUrlString = "http://" + splash.ip_address + "/get_charges_details.php?Charge_id=" + charge_id;
        Log.d("outurl",varUrlString);
        JsonReadTask_for_outlet_details task = new JsonReadTask_for_outlet_details();
        task.execute(new String[]{varUrlString});
    }
    /**
     * Downloads one charge's details behind a blocking progress dialog; the body goes to
     * jsonResult10, or an empty string on a network error.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog8 = new ProgressDialog(getContext());
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();
        }
        //    post,get method used for web service
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult10 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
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
            ListDrwaer_for_outlet_details();
            pDialog8.dismiss();
        }
    }
    /**
     * Copies name, amount, creator, creation date, modifier and modification date into the open
     * edit dialog; with several entries in "result", the last one wins.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult10);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            System.out.println(jsonResult10);
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ChargeName_fr_details = jsonObject.optString("Charge_Name");
                    System.out.println(ChargeName_fr_details);
                    Charge_Amount_fr_Details = jsonObject.optString("Value");
                    System.out.println(Charge_Amount_fr_Details);
                    created_name = jsonObject.optString("Name");
                    CreatedDate= jsonObject.optString("CreatedDate");
                    modif_name=jsonObject.optString("ModifiedBy");
                    ModifiedDate=jsonObject.optString("ModifiedDate");
                    et_charge_nm.setText(ChargeName_fr_details);
                   // Puts the cursor at the end of the loaded text, so typing continues after the
                   // existing name.
                   et_charge_nm.setSelection(et_charge_nm.getText().length());
                    et_charge_amt.setText(Charge_Amount_fr_Details);
                    et_charge_amt.setSelection(et_charge_amt.getText().length());
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                }
            }
        } catch (JSONException e) {
        }
    }
    /**
     * Hides the soft keyboard from whatever view has focus; without a focused view there is no
     * window token and nothing is done.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // HIDE_IMPLICIT_ONLY leaves a keyboard that was shown with SHOW_FORCED, as the dialogs
            // do, on screen.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
    /**
     * Asks for the soft keyboard on the focused view; nothing happens when no view has focus.
     */
    private void showKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
