/*
 * Lets the user choose a user from a spinner, shows that user's sales authorities as checkbox
 * rows, and posts the checked authority ids to the server. onCreateView wires the listeners and
 * starts the user-list fetch. JsonReadTask_for_user_List stores the reply in jsonResult4, and its
 * onPostExecute fills the spinner. Picking a user starts JsonReadTask_for_sale_authority_List,
 * which stores its reply in jsonResult5 and rebuilds the table. Checkbox clicks keep
 * sel_authorities in step, and save_selection sends hotel_id, sel_user_id and that list.
 * Background tasks and UI callbacks hand data to each other only through these shared fields.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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

public class frg_authorities_selection extends Fragment {
    ScrollView main_scroll;
    TableLayout tbl_authorities;
    TextView txt_notfound;
    String hotel_id = "";
    Button btn_submit;
    String sel_user_id = "";


    Spinner spn_users;

    String spn_UserName = "", spn_Userid = "";

    ImageView btn_back;

    /**
     * Holds trimmed SalesAuthorityId strings for the user now shown. It is cleared and refilled
     * from the server's Value flags on each table rebuild, then changed by checkbox clicks. It is
     * sent with toString, so ids "3" and "7" go out as "[3, 7]".
     */
    List sel_authorities = new ArrayList();

    String user_id = "";


    // general declaration
    String Value = "", rc_SalesAuthorityName = "", SalesAuthorityName = "", SalesAuthorityId = "";
    String det_str_SalesAuthorityName = "", det_SalesAuthorityId = "", flag_save_modify = "";
    String ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "", rc_ModuleName = "";
    String jsonResult10 = "", det_str_ModuleName = "", det_ModuleID = "";
    String jsonResult8 = "", str_action = "", ModuleName = "", ModuleID = "";
    String sale_autho_nm = "", jsonResultsv = "", jsonResultmed = "";
    String jsonResult9 = "", display_in = "", settl_Name = "", settl_id = "";
    String jsonResult7 = "", display_indx = "", print_Name = "", print_id = "";
    String jsonResult6 = "", isplay_indx = "", Statusid = "";
    String BalanceAmount = "", Typeid = "";
    String jsonResult4 = "", type_id = "", Name = "", pass_type_id = "";
    String jsonResult5 = "", str_ModuleName = "";

    ProgressDialog pDialog2, pDialog4, pDialog6, pDialog7, pDialog5, pDialog8;
    private JSONObject json;
    /**
     * Created in the submit click handler just before save_selection runs, because doInBackground
     * reads it.
     */
    private HTTPURLConnection service;
    /**
     * Holds the "success" value from the last parsed save reply. Only 1 or 2 count as saved.
     */
    int success = 0;


    /**
     * Built when the fragment instance is created, so it uses splash.ip_address as it stands at
     * that moment.
     */
    private String path4 = "http://"+splash.ip_address+"/save_hotel_authorities_selection.php";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_authorities_selection,container,false);
        main_scroll=view.findViewById(R.id.main_scroll);
        txt_notfound=view.findViewById(R.id.txt_notfound);
        tbl_authorities=view.findViewById(R.id.tbl_authorities);
        tbl_authorities.removeAllViews();

        btn_submit=view.findViewById(R.id.btn_submit);

        spn_users=view.findViewById(R.id.spn_users);
        spn_users.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each spinner item is a StringWithTag whose tag carries the Userid. parseInt
                // throws NumberFormatException on a non-numeric tag. The round trip normalises the
                // id, so "007" becomes "7".
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int sel_id=Integer.parseInt(s.tag.toString());
                sel_user_id = Integer.toString(sel_id);
                Log.d("spn_Id",sel_user_id);
                // Every selection starts a new fetch, and that fetch clears and rebuilds the whole
                // table for the chosen user.
                accessWebService_for_sale_authority_List(sel_user_id);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        btn_back = (ImageView) view.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dashboard replaces whatever is in content_frame, and the transaction is not
                // added to the back stack.
                FragmentManager frgManager =getActivity().getSupportFragmentManager();
                frgManager.beginTransaction().replace(R.id.content_frame, new frg_dash())
                        .commit();

            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // service and hotel_id are set here on the UI thread before execute, because
                // save_selection's background work reads both.
                service=new HTTPURLConnection();
                hotel_id = splash.loginPreferences.getString("hotel_id", "");
                new save_selection().execute();
            }
        });
        // The spinner stays empty until this fetch finishes. Setting its adapter then lets the
        // spinner report a selection, which loads the first user's authorities.
        get_users_for_spinner();
       return view;

    }

    /**
     * Backing list for the spinner adapter. It is shared with ListDrwaer_for_user_list, which
     * appends to it.
     */
    List<StringWithTag> list_users = new ArrayList<StringWithTag>();
    public void get_users_for_spinner()
    {
        // Cleared first so that loading again does not duplicate the entries.
        list_users.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path5 = "http://"+splash.ip_address+"/get_all_spn_users.php?hotel_id="+hotel_id;


        new JsonReadTask_for_user_List().execute(path5);
    }
    public void ListDrwaer_for_user_list() {
        JSONObject jsonRootObject5;
        try {
            // A failed request leaves jsonResult4 as "". new JSONObject("") then throws
            // JSONException, so the user sees the toast instead of a spinner.
            jsonRootObject5 = new JSONObject(jsonResult4);
            JSONArray jsonArray = jsonRootObject5.optJSONArray("result");
            int lengthJsonArr = jsonArray.length();
            // An empty result sets no adapter, so no selection event fires and no authority list
            // loads.
            if (lengthJsonArr != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = null;
                    jsonObject = jsonArray.getJSONObject(i);
                    spn_Userid = jsonObject.optString("Userid");
                    spn_UserName = jsonObject.optString("UserName");
                    list_users.add(new StringWithTag(spn_UserName, spn_Userid,""));
                }
                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(getContext(),R.layout.spinner_item, list_users);
                spn_users.setAdapter(adapter);
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to load users", Toast.LENGTH_LONG).show();
        }
    }
    // Display User List in Spinner
    private class JsonReadTask_for_user_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it.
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
                HttpResponse response = httpclient.execute(httppost);
                // The body goes into the shared field rather than the return value, so
                // onPostExecute receives null and reads jsonResult4 instead.
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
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
         * readLine drops line breaks, so the lines are joined directly. A read error returns
         * whatever text was gathered up to that point.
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
            pDialog2.dismiss();
            ListDrwaer_for_user_list();
        }
    }
   // get_sale_authority_list
    public void accessWebService_for_sale_authority_List(String sel_user_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // user_id is sent so the server can mark, per row, whether this user already holds the
        // authority.
        String path8 = "http://"+splash.ip_address+"/get_hotel_salesauthority.php?hotel_id=" + hotel_id+"&user_id=" + sel_user_id;

        new JsonReadTask_for_sale_authority_List().execute(path8);
    }
    public void ListDrwaer_for_authorities_list() {
       // Old rows are removed first, then init adds the header, so data rows always follow a
       // single header row.
       tbl_authorities.removeAllViews();
        init();
        // selections belong to the currently selected user only
        sel_authorities.clear();
        JSONObject jsonRootObject8;
        try {
            jsonRootObject8 = new JSONObject(jsonResult5);
            JSONArray jsonArray = jsonRootObject8.optJSONArray("result");

            int lengthJsonArr = jsonArray.length();
            // An empty array shows txt_notfound and hides the table instead of showing a header
            // with no rows.
            if (lengthJsonArr == 0)
            {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_authorities.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_authorities.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = null;
                    jsonObject = jsonArray.getJSONObject(i);

                    SalesAuthorityId=jsonObject.optString("SalesAuthorityId");
                    SalesAuthorityName=jsonObject.optString("SalesAuthorityName");
                    Value=jsonObject.optString("Value");
                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index. Even indexes get the row2 background, so the
                    // first row (i=0) uses row2 and the second keeps row_border.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }
                    TextView b = new TextView(getContext());
                    // The first cell shows a 1-based serial number, for example 1 for i=0.
                    b.setText(""+ (i + 1));
                    b.setTextColor(Color.BLACK);
                    b.setGravity(Gravity.CENTER);
                    tr.addView(b);

                    // holds the id only; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(SalesAuthorityId);


                    TextView nm = new TextView(getContext());
                    nm.setText(SalesAuthorityName);
                    nm.setTextColor(Color.BLACK);
                    nm.setGravity(Gravity.LEFT);
                    tr.addView(nm);

                    final CheckBox chk_sel = new CheckBox(getContext());
                    chk_sel.setPadding(0, 0, 20, 0);
                    // A row starts unchecked only when Value is the text "null". optString gives
                    // "" for a missing key, so a row without Value starts checked.
                    if(Value.equals("null"))
                    {
                        chk_sel.setChecked(false);
                        // The list was just cleared, so this removes something only if the same id
                        // appeared on an earlier row.
                        sel_authorities.remove(stoerid.getText().toString().trim());
                    }
                    else
                    {
                        chk_sel.setChecked(true);
                        sel_authorities.add(stoerid.getText().toString().trim());
                    }

                    // Android flips the checkbox before calling onClick, so isChecked already
                    // reflects the new state when the list is updated.
                    chk_sel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                if(chk_sel.isChecked())
                                {
                                    sel_authorities.add(stoerid.getText().toString().trim());
                                }
                                else {
                                    // remove(Object) drops the first string equal to this id.
                                    sel_authorities.remove(stoerid.getText().toString().trim());
                                }
                        }
                    });
                    tr.addView(chk_sel);


                    tbl_authorities.addView(tr);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(getContext(), "Unable to load authorities", Toast.LENGTH_LONG).show();
        }
    }
    // display Sales Authority List
    private class JsonReadTask_for_sale_authority_List extends AsyncTask<String, Void, String> {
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
            // Reset before the request so that a failed call leaves "". Parsing "" then throws,
            // and the table code shows its toast.
            jsonResult5 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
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
            // The table is rebuilt while the dialog is still visible, and the dialog is dismissed
            // afterwards.
            ListDrwaer_for_authorities_list();
            pDialog6.dismiss();
        }
    }

    // General Functions
    public void init() {
        // Builds the header row with two bold cells, "No" and "Name". The checkbox column has no
        // header cell.
        tbl_authorities.setBackgroundColor(Color.WHITE);
        TableRow tr_head = new TableRow(getContext());
        tr_head.setPadding(0, 10, 0, 10);
        tr_head.setBackgroundResource(R.drawable.row_border);
        TextView code = new TextView(getContext());
        code.setText("   No      ");
        code.setTextColor(Color.parseColor("#000000"));
        code.setTypeface(code.getTypeface(), Typeface.BOLD);
        code.setGravity(Gravity.CENTER);
        tr_head.addView(code);

        TextView proname = new TextView(getContext());
        proname.setText("Name ");

        proname.setGravity(Gravity.LEFT);
        proname.setTextColor(Color.parseColor("#000000"));
        proname.setTypeface(proname.getTypeface(), Typeface.BOLD);
        tr_head.addView(proname);


        tbl_authorities.addView(tr_head);

    }
    public class save_selection extends AsyncTask<Void, Void, Void> {
        /**
         * Raw reply text returned by service.ServerData for the save request.
         */
        String response = "";
        /**
         * Form fields for the save: hotel_id, user_id and the bracketed selection list.
         */
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4=new ProgressDialog(getContext());
            pDialog4.setMessage("Please Wait..");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("user_id",sel_user_id);
            // Sends the list's toString text, for example "[3, 7]", or "[]" when nothing is
            // checked.
            postDataParams.put("selections",sel_authorities.toString());
            response = service.ServerData(path4, postDataParams);
            try {
                // The reply is URL-decoded as UTF-8 before parsing. If parsing fails, success
                // keeps its previous value.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success = json.getInt("success");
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
            // The dialog is dismissed only if it is still on screen.
            if (pDialog4.isShowing())
                pDialog4.dismiss();
            // A value of 1 or 2 reopens home with frg_flag "No" and finishes the current activity,
            // so this screen is not left behind.
            if (success == 1 || success == 2) {
                Toast.makeText(getContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(getContext(), home.class);
                intent.putExtra("frg_flag","No");
                startActivity(intent);
                getActivity().finish();
            } else {
                // Any other success value keeps the user on this screen with their selections
                // unchanged.
                Toast.makeText(getContext(), "Enable to Connect", Toast.LENGTH_LONG).show();
            }
        }
    }
}
