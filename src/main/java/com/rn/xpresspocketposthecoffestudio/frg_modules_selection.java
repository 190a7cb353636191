/*
 * Lets a staff user pick which forms another user of the same hotel may open, and saves that
 * choice to a server. After the view is inflated, the user list is fetched into the spinner.
 * Picking a user fetches that user's forms and rebuilds the table, one row and one checkbox per
 * form, grouped under module headers. Checkbox changes keep sel_forms in step, and submit posts
 * that list with the hotel and user ids. Each request is an AsyncTask that leaves its raw reply in
 * a jsonResult field, and the drawing method called from onPostExecute then parses that field on
 * the UI thread.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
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
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_modules_selection extends Fragment {

    ScrollView main_scroll;
    TextView txt_notfound;
    /**
     * Holds the parsed reply of the last save request, filled on the background thread of
     * save_selection.
     */
    private JSONObject json;
    TableLayout tbl_forms;
    ImageView btn_back;
    Button btn_submit;
    String F_Value="";
    String FormName="";
    String FormID="";
    /**
     * Raw body of the forms request for the selected user; set to "" when the request throws,
     * which makes the later parse fail.
     */
    String jsonResult11 = "";

    String M_BackDated="";
    String M_Delete="";
    String M_Update="";
    String M_Save="";
    String M_All="";

    /**
     * Id of the user picked in the spinner, as text; it is sent both when loading forms and when
     * saving.
     */
    String sel_user_id="";
    String spn_UserName="";
    String spn_Userid="";
    String Value="";
    String hotel_id="";
    String flag_save_modify="";
    String ModifiedDate="";
    String modif_name="";
    String CreatedDate="";
    String created_name="";

    String rc_ModuleName="";
    String jsonResult10 = "";
    String det_str_ModuleName="";
    String det_ModuleID="";
    String jsonResult8 = "";

    String str_action="";
    String ModuleName="";
    String ModuleID="";
    String module_nm="";
    String jsonResultsv = "";
    String jsonResultmed = "";
    String jsonResult9 = "";


    String display_in="";
    String settl_Name="";
    String settl_id="";
    String jsonResult7 = "";

    String display_indx="";
    String print_Name="";
    String print_id="";
    String jsonResult6 = "";

    String isplay_indx="";
    String Statusid="";
    String BalanceAmount="";
    String Typeid="";

    String jsonResult4 = "";
    String type_id="";
    String Name="";

    String pass_type_id="";
    String jsonResult5 = "";
    String str_ModuleName="";
    Spinner spn_users;
    /**
     * Result flag of the last save, read from the reply's "success" key; a field, so it starts at
     * 0 and keeps its old value when a reply cannot be parsed.
     */
    int success;
    AutoCompleteTextView et_module_name;
    private HTTPURLConnection service;

    /**
     * Built once when the fragment object is created, so it uses whatever splash.ip_address holds
     * at that moment.
     */
    private String path4  = "http://"+ splash.ip_address +"/save_user_form_selection.php";


    List sel_modules = new ArrayList();
    /**
     * Backs the spinner adapter directly; each entry pairs a display name with the user id as its
     * tag.
     */
    List<StringWithTag> list_users = new ArrayList<StringWithTag>();

    /**
     * FormID strings of the currently ticked forms, in tick order; List.remove drops only the
     * first matching entry.
     */
    List sel_forms = new ArrayList();

    /**
     * Module header views created so far for the current user, in row order, used to decide
     * whether a new header repeats the one before it.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    /**
     * Every per-form checkbox of the current table, so the select-all box in the header can reach
     * them.
     */
    List<CheckBox> all_chks = new ArrayList<CheckBox>();

    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8,pDialog9;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.frg_modules_selection, container, false);

        main_scroll=(ScrollView)v.findViewById(R.id.main_scroll);
        txt_notfound=(TextView) v.findViewById(R.id.txt_notfound);
        tbl_forms=(TableLayout) v.findViewById(R.id.tbl_forms);
        spn_users = (Spinner) v.findViewById(R.id.spn_users);
        // Empties the table left by the layout before anything is added; rows only appear once a
        // user has been selected and the forms reply arrives.
        tbl_forms.removeAllViews();
        btn_back=(ImageView)v.findViewById(R.id.btn_back);
        btn_submit=(Button)v.findViewById(R.id.btn_submit);


        // Going back swaps the dash fragment into the activity's content frame; nothing selected
        // here is saved.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, new frg_dash());

                transaction.commit();
            }
        });


        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The hotel id is read again at submit time and stored in the field that
                // save_selection reads on its worker thread.
                hotel_id=splash.loginPreferences.getString("hotel_id","");
                service = new HTTPURLConnection();
                new save_selection().execute();

            }
        });

        spn_users.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int myTag = 0;
                // The item's tag is the Userid from the users reply; parsing it to int and back
                // gives a plain number string, and a non-numeric tag would throw here.
                myTag = Integer.parseInt(((StringWithTag) parent.getItemAtPosition(position)).tag.toString());

                sel_user_id=Integer.toString(myTag);

                // Spinner selection is what drives form loading, including the spinner's own first
                // selection once an adapter is set, so the first user's forms load with no tap.
                accessWebService_for_form_List(sel_user_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Starts the chain: users reply, then spinner adapter, then automatic selection, then the
        // forms reply.
        get_users_for_spinner();
        return v;
    }

    public void get_users_for_spinner()
    {
        // Clearing first keeps entries from doubling if the list is fetched again, because the
        // adapter shares this same list.
        list_users.clear();
        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        String url = "http://"+ splash.ip_address +"/get_all_spn_users.php?hotel_id="+hotel_id+"";
        new JsonReadTask_for_user_List().execute(url);
    }
    //http_users
    private class JsonReadTask_for_user_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Modal, non-cancelable dialog shown until onPostExecute; getContext() needs the
            // fragment to still be attached.
            pDialog2 = new ProgressDialog(getContext());
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient
                        .execute(httppost);
                // The result travels through the jsonResult4 field rather than the return value,
                // and the task always returns null.
                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                // An empty string stands for any failure, so ListDrwaer_for_user_list sees a
                // JSONException and shows its toast.
                jsonResult4 = "";
                e.printStackTrace();

            } catch (IOException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * readLine drops line breaks, so a multi-line body is joined with no separator; an
         * IOException part way through returns what was read so far.
         */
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
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            pDialog2.dismiss();
            // Runs on the UI thread after the dialog closes, so the spinner can be updated
            // directly.
            ListDrwaer_for_user_list();


        }}

    public void ListDrwaer_for_user_list() {

        JSONObject object1 = null;
        JSONArray array = null;
        try {
            // Parses the whole reply as one object whose "result" key holds the user array; an
            // empty or non-JSON reply throws and goes to the catch.
            object1 = new JSONObject(jsonResult4);

            array = object1.optJSONArray("result");

            // With no users, no adapter is set, so the spinner stays empty and no forms request is
            // made.
            if (array == null || array.length() == 0) {

            } else {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject json_data = null;
                    json_data = array.getJSONObject(i);

                    spn_Userid=json_data.optString("Userid");
                    spn_UserName=json_data.optString("UserName");
                    // spn_Userid and spn_UserName are overwritten on each pass, so after the loop
                    // they hold only the last user's values.
                    list_users.add(new StringWithTag(spn_UserName,spn_Userid, ""));
                }

                // Setting the adapter is what later triggers onItemSelected for the first entry.
                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(getContext(),
                        R.layout.spinner_item, list_users);
                spn_users.setAdapter(adapter);
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to load users, please try again", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds a header row of three bold labels (No, Name, Allow) with no select-all checkbox,
     * unlike init2.
     */
    public void init()
    {
        tbl_forms.setBackgroundColor(Color.WHITE);
        TableRow row1 = new TableRow(getContext());

        row1.setPadding(0, 10, 0, 10);
        row1.setBackgroundResource(R.drawable.row_border);

        //No
        TextView txt_No = new TextView(getContext());
        txt_No.setText("   No      ");
        txt_No.setTextColor(Color.parseColor("#000000"));
        txt_No.setTypeface(txt_No.getTypeface(), Typeface.BOLD);
        txt_No.setGravity(Gravity.CENTER);
        row1.addView(txt_No);

        //Name
        TextView txt_Name = new TextView(getContext());
        txt_Name.setText("Name ");
        txt_Name.setGravity(Gravity.LEFT);
        txt_Name.setTextColor(Color.parseColor("#000000"));
        txt_Name.setTypeface(txt_Name.getTypeface(), Typeface.BOLD);
        row1.addView(txt_Name);

        //Allow
        TextView txt_Allow = new TextView(getContext());
        txt_Allow.setText("Allow ");
        txt_Allow.setGravity(Gravity.LEFT);
        txt_Allow.setTextColor(Color.parseColor("#000000"));
        txt_Allow.setTypeface(txt_Allow.getTypeface(), Typeface.BOLD);
        row1.addView(txt_Allow);

        tbl_forms.addView(row1);
    }

    //http
    public void accessWebService_for_form_List(String user_id) {

        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        // Both ids go into the query string as they are, without encoding.
        String url = "http://"+ splash.ip_address +"/get_hotel_user_forms.php?hotel_id="+hotel_id+"&user_id="+user_id+"";

        new JsonReadTask_for_form_List().execute(url);
    }
    private class JsonReadTask_for_form_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog9 = new ProgressDialog(getContext());
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient
                        .execute(httppost);
                jsonResult11 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult11 = "";
                e.printStackTrace();

            } catch (IOException e) {
                jsonResult11 = "";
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            // The table is built before the dialog is dismissed; the dialog reference is the field
            // set in onPreExecute of this task.
            ListDrwaer_for_forms_list();
            pDialog9.dismiss();

        }}

    public void ListDrwaer_for_forms_list() {

        // Everything from a previous user is dropped before redrawing, so the ticked forms and
        // checkbox list match only the rows drawn now.
        tbl_forms.removeAllViews();
        // Forget the previously loaded user's forms
        sel_forms.clear();
        all_chks.clear();
        alltext_views.clear();
        // The header row with the select-all box is added before parsing, so it sits first even
        // when the table is then hidden.
        init2();
        JSONObject object1 = null;
        JSONArray array = null;
        try {
            object1 = new JSONObject(jsonResult11);

            array = object1.optJSONArray("result");

            // No array or an empty one shows the "not found" text and hides the table, header
            // included.
            if (array == null || array.length() == 0) {

                txt_notfound.setVisibility(View.VISIBLE);
                tbl_forms.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_forms.setVisibility(View.VISIBLE);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject json_data = null;
                    json_data = array.getJSONObject(i);

                    FormID = json_data.optString("FormID");
                    FormName = json_data.optString("FormName");
                    // optString gives "" when the key is absent and the text "null" when the value
                    // is JSON null, and the checkbox below depends on that difference.
                    F_Value = json_data.optString("Value");


                    ModuleName= json_data.optString("ModuleName");
                    //main table row
                    TableRow row_manage11 = new TableRow(getContext());
                    row_manage11.setPadding(0, 15, 0, 15);
                    row_manage11.setBackgroundResource(R.drawable.row_border);
                    // The row id is the zero-based index, so shown numbers 1, 3, 5 (ids 0, 2, 4)
                    // get the row2 background and the rest keep row_border.
                    row_manage11.setId(i);
                    row_manage11.setGravity(Gravity.CENTER_VERTICAL);

                    if (row_manage11.getId() % 2 == 0) {
                        row_manage11.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView txt_ModuleName=new TextView(getContext());
                    txt_ModuleName.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_ModuleName.setText(ModuleName);
                    txt_ModuleName.setTextColor(Color.WHITE);
                    txt_ModuleName.setGravity(Gravity.CENTER);


                    //Name
                    final TableRow row11 = new TableRow(getContext());
                    row11.setPadding(0, 10, 0, 10);
                    row11.setBackgroundResource(R.drawable.row_border);

                    //FormName label
                    TextView txt_FormName = new TextView(getContext());
                    txt_FormName.setText("Form Name ");
                    txt_FormName.setTextColor(Color.parseColor("#000000"));
                    txt_FormName.setTypeface(txt_FormName.getTypeface(), Typeface.BOLD);
                    txt_FormName.setGravity(Gravity.CENTER);
                    // The module header and an empty bordered row are added straight to the table,
                    // above this form's row, for every form; the check below decides whether they
                    // stay visible.
                    tbl_forms.addView(txt_ModuleName);
                    tbl_forms.addView(row11);


                    // Each pass overwrites the visibility, so only the last stored header, the
                    // previous form's, settles it. For modules A, A, B, the first header shows,
                    // the second A is hidden and B shows. A blank name is hidden only from the
                    // second row on, because the loop does not run for the first row.
                    for (int g=0;g<(alltext_views.size());g++)
                    {
                        if (alltext_views.get(g).getText().toString().equals(ModuleName))
                        {
                            txt_ModuleName.setVisibility(View.GONE);
                            row11.setVisibility(View.GONE);
                        }
                        else
                        {
                            txt_ModuleName.setVisibility(View.VISIBLE);
                            row11.setVisibility(View.VISIBLE);

                            if(txt_ModuleName.getText().toString().trim().equals(""))
                            {
                                txt_ModuleName.setVisibility(View.GONE);
                                row11.setVisibility(View.GONE);
                            }

                        }
                    }

                    // Stored even when hidden, so the next row still compares against this row's
                    // module name.
                    alltext_views.add(txt_ModuleName);

                    //No
                    TextView txt_No = new TextView(getContext());
                    // Numbers are 1-based, taken from the array index.
                    txt_No.setText("" +(i +1));
                    txt_No.setTextColor(Color.BLACK);
                    txt_No.setGravity(Gravity.CENTER);
                    row_manage11.addView(txt_No);

                    // Never added to the layout; it only carries this row's FormID into the
                    // checkbox listener.
                    final TextView stoerid=new TextView(getContext());
                    stoerid.setText(FormID);

                    //Name
                    final TextView txt_Name = new TextView(getContext());
                    txt_Name.setText(FormName);
                    txt_Name.setTextColor(Color.BLACK);
                    txt_Name.setGravity(Gravity.LEFT);
                    row_manage11.addView(txt_Name);

                    //Allow
                    final CheckBox chk_sel = new CheckBox(getContext());
                    chk_sel.setPadding(0,0,20,0);
                    // The initial state comes from the reply: the text "null" means not granted,
                    // so it is unticked, and anything else is ticked and recorded in sel_forms.
                    if(F_Value .equals("null"))
                    {
                        chk_sel.setChecked(false);
                        sel_forms.remove(stoerid.getText().toString().trim());
                    }
                    else
                    {
                        chk_sel.setChecked(true);
                        sel_forms.add(stoerid.getText().toString().trim());
                    }

                    // Attached after the initial setChecked, so loading a ticked form adds its id
                    // once, not twice. Each later real change adds or removes the id.
                    chk_sel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if(chk_sel.isChecked())
                            {
                                sel_forms.add(stoerid.getText().toString().trim());
                            }
                            else
                            {
                                sel_forms.remove(stoerid.getText().toString().trim());
                            }
                        }
                    });

                    // Registered so that select-all in the header row can tick or clear this box.
                    all_chks.add(chk_sel);
                    row_manage11.addView(chk_sel);


                    tbl_forms.addView(row_manage11);
                }
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed looks the same as an empty one to the user.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_forms.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the header row used by the forms table; its third cell is a select-all checkbox in
     * place of the Allow label.
     */
    public void init2()
    {
        tbl_forms.setBackgroundColor(Color.WHITE);
        TableRow row1 = new TableRow(getContext());

        row1.setPadding(0, 10, 0, 10);
        row1.setBackgroundResource(R.drawable.row_border);

        //No
        TextView txt_No = new TextView(getContext());
        txt_No.setText("   No      ");
        txt_No.setTextColor(Color.parseColor("#000000"));
        txt_No.setTypeface(txt_No.getTypeface(), Typeface.BOLD);
        txt_No.setGravity(Gravity.CENTER);
        row1.addView(txt_No);

        //Name
        TextView txt_Name = new TextView(getContext());
        txt_Name.setText("Name ");
        txt_Name.setGravity(Gravity.LEFT);
        txt_Name.setTextColor(Color.parseColor("#000000"));
        txt_Name.setTypeface(txt_Name.getTypeface(), Typeface.BOLD);
        row1.addView(txt_Name);

        //Allow
        final CheckBox chk_sel_all = new CheckBox(getContext());
        chk_sel_all.setPadding(0,0,20,0);
        // setChecked only notifies a box whose state really changes, so each changed box updates
        // sel_forms through its own listener and boxes already in the target state add no
        // duplicate ids.
        chk_sel_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(chk_sel_all.isChecked())
                {
                    for(int i=0;i<all_chks.size();i++)
                    {
                        all_chks.get(i).setChecked(true);
                    }
                }
                else
                {
                    for(int i=0;i<all_chks.size();i++)
                    {
                        all_chks.get(i).setChecked(false);
                    }
                }
            }
        });

        row1.addView(chk_sel_all);
        tbl_forms.addView(row1);
    }
    /**
     * Posts the current selection; it reads fields set on the UI thread (hotel_id, sel_user_id,
     * sel_forms, service), so submit must come after a user's forms have loaded.
     */
    public class save_selection extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please Wait..");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postDataParams = new HashMap<String, String>();

            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("user_id", sel_user_id);
            // ArrayList.toString sends the ids as text like "[3, 7, 12]", brackets and ", "
            // separators included.
            postDataParams.put("selections", sel_forms.toString());

            // Runs on the worker thread through the HTTPURLConnection made in the submit click
            // handler.
            response = service.ServerData(path4, postDataParams);

            try {
                // The reply is URL-decoded as UTF-8 before parsing, and exceptions are only
                // printed, so success is then left unchanged.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success=json.getInt("success");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed only if still showing.
            if(pDialog4.isShowing())
                pDialog4.dismiss();

            // Only a success value of exactly 1 counts as saved; any other value, or the field
            // left unchanged after a failed parse, shows the error toast.
            if (success==1)
            {
                Toast.makeText(getContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                // On success the home activity is started with frg_flag "No" and this activity is
                // finished, which also discards this fragment.
                Intent i=new Intent(getContext(),home.class);
                i.putExtra("frg_flag","No");
                startActivity(i);
                getActivity().finish();
            }
            else
            {
                Toast.makeText(getContext(), "Enable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}
