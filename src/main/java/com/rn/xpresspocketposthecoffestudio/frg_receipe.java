/*
 * Lists a hotel's recipes for a chosen date range in a table, opens recipe_form to add or edit
 * one, and deactivates or reactivates recipes through the server. onCreateView fills both date
 * fields with today's date and starts the first load. Every request is an AsyncTask that posts a
 * query URL built on splash.ip_address and keeps the reply in a String field; in most cases it
 * then passes that reply to a ListDrwaer method, which parses the JSON "result" array and updates
 * views. Static fields flag, txt_date_from and txt_date_to are shared with the static
 * SelectDateFragment, and static flag_save_modify records whether the latest action was a save or
 * a modify. Successful saves and status changes replace this fragment with a new instance, which
 * reloads the list. A separate group of methods runs a paymode dialog with server-backed
 * autocomplete, details loading, and save or modify requests.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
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
import android.widget.DatePicker;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Most fields below carry state between a task and its handler. A task writes a reply body into a
 * jsonResult field on a worker thread, and the handler reads that field later on the UI thread. A
 * second request of the same kind started before the first one finishes writes to the same field,
 * so a handler parses whatever body is there when it runs.
 */
public class frg_receipe extends Fragment {
    EditText et_display_indx;

    /**
     * The framework re-creates fragments through this no-argument constructor, for example after a
     * configuration change, so it has to stay public and take no arguments.
     */
    public frg_receipe() {
        // Required empty public constructor
    }
    TextView txt_notfound,txt_notfound_deleted,txt_del;
    /**
     * These are static so the static SelectDateFragment can write the chosen date into them. They
     * point at the views of whichever instance of this fragment last ran onCreateView.
     */
    static TextView txt_date_from,txt_date_to;
    /**
     * Each task type has its own progress dialog field: onPreExecute creates and shows it, and
     * that task's onPostExecute dismisses the same field.
     */
    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;
    ScrollView main_scroll;
    /**
     * These scratch fields are overwritten for every entry while a list is parsed. After the loop
     * they hold only the last entry's values, which is why the row click handlers read their id
     * from a per-row view instead.
     */
    String Invoice_Amount = "",Refference_No = "",Menu_name = "",Recipe_id = "";
    LinearLayout lay_date_from,lay_date_to,lay_del;
    String purchase_Date = "",ModifiedDate = "",modif_name = "",CreatedDate = "",created_name = "";
    TableLayout tbl_purchase,tbl_purchase_deleted;
    Button btn_new_purchase,btn_view_deleted,btn_load;
    private Calendar calendar;
    private int year, month, day;
    /**
     * Holds the target of the next picked date: "from", "to", or "" for both fields. It is static
     * so the static picker fragment can read it; onCreateView resets it to "" before filling the
     * dates.
     */
    static String flag = "";
    String rc_PayName = "";
    ArrayAdapter<StringWithTag> adap;
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    private JSONObject json;
    private HTTPURLConnection service;
    TextView txt_cr_name,txt_cr_date,txt_md_name,txt_md_date;
    /**
     * Reply bodies, one per request kind: jsonResult10 for paymode details, jsonResult8 for
     * deleted recipes, jsonResult9 for status changes, jsonResult5 for the recipe list,
     * jsonResultmed for autocomplete and jsonResultsv for paymode save or modify.
     */
    String jsonResult10 = "",det_str_TableName = "",det_TableID = "";
    String jsonResult8 = "",str_action = "",PayName = "";
    String jsonResult9 = "",display_in = "",settl_Name = "";
    String jsonResult7 = "",display_indx = "",OutletName = "";
    String det_Pay_id = "";
    String jsonResult6 = "",isplay_indx = "",Statusid = "";
    String BalanceAmount = "",Typeid = "",pass_type_id = "",Name = "",jsonResult5 = "",det_str_PayName = "",jsonResultmed = "",jsonResultsv = "";
    String Modeid = "",Date = "";
    /**
     * ListDrwaer_for_save_menu dismisses one of these two dialogs after a successful reply,
     * choosing it by flag_save_modify.
     */
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    private String path10 ="http://"+splash.ip_address+"/save_outlet.php";
    int success = 0;
    String sel_outlet_id = "",outlet_name = "",settl_id = "",type_id = "";
    Spinner spn_outlet,spn_StettlementSetting;
    /**
     * paymode_name holds the trimmed name taken from the paymode dialog. accessWebService_paymode
     * overwrites it with its URL-encoded form before building the request.
     */
    String display_index = "",rc_display_in = "1",paymode_name = "";
    /**
     * This field is assigned only in alert_modify_paymode. That method must run before the
     * autocomplete or details handlers touch the field.
     */
    AutoCompleteTextView et_paymode_nm;

    /**
     * Binds the views, writes today's date into both date fields, wires the buttons and starts the
     * first list load. The load reads the date fields, so showDate has to run before
     * accessWebService_for_purchase_List.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frg_receipe, container, false);
        main_scroll = (ScrollView)view.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout)view.findViewById(R.id.lay_del);
        btn_new_purchase = (Button)view.findViewById(R.id.btn_new_purchase);
        btn_load = (Button)view.findViewById(R.id.btn_load);
        txt_notfound = (TextView)view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView)view.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView)view.findViewById(R.id.txt_del);
        txt_date_from = (TextView)view.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView)view.findViewById(R.id.txt_date_to);
        tbl_purchase = (TableLayout)view.findViewById(R.id.tbl_purchase);
        tbl_purchase_deleted = (TableLayout)view.findViewById(R.id.tbl_purchase_deleted);
        btn_view_deleted = (Button)view.findViewById(R.id.btn_view_deleted);
        lay_date_from = (LinearLayout)view.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout)view.findViewById(R.id.lay_date_to);
        // Clears any rows before the first load. ListDrwaer_for_outlet_list clears the table again
        // when results arrive.
        tbl_purchase.removeAllViews();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Reset before showDate so that the "" branch writes today into both fields. A value left
        // over from an earlier use of the picker would fill only one of them.
        flag = "";
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based: January arrives as 0 and is shown as 1.
        showDate(year, month + 1, day);

        btn_new_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored as static state so that code reading flag_save_modify afterwards treats
                // the next action as a save.
                flag_save_modify = "save";
                Intent intent=new Intent(getContext(),recipe_form.class);
                // rec_id "0" together with type "new" opens recipe_form for a new recipe. The
                // remaining extras are fixed values.
                intent.putExtra("rec_id", "0");
                intent.putExtra("delete_prod", "1");
                intent.putExtra("type", "new");
                intent.putExtra("supp_id", "");
                intent.putExtra("supp_name", "Add Menu");
                intent.putExtra("bill_no", "");
                startActivity(intent);
            }
        });
        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches deleted recipes into the lower table and scrolls to that section once
                // the rows are shown.
                accessWebService_for_deleted_purchase_List();
            }
        });
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens so that SelectDateFragment.populateSetDate writes
                // into the from field. The to handler below does the same with "to".
                flag = "from";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");

            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "to";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");

            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads with whatever dates the two text fields show at the moment of the click.
                accessWebService_for_purchase_List();
            }
        });
        // The first load uses today's date for both ends, written by showDate above.
        accessWebService_for_purchase_List();
        return view;
    }
    /**
     * Formats the date as day-month-year without zero padding; for example, day 7 and month 3 give
     * "7-3-" followed by the year. flag decides which of the two fields receives the text, and ""
     * fills both.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from")){
            txt_date_from.setText(new StringBuilder().append(day )
                    .append("-").append(month).append("-").append(year));
        }else if (flag.equals("to")){
            txt_date_to.setText(new StringBuilder().append(day )
                    .append("-").append(month).append("-").append(year));
        }else {
            txt_date_from.setText(new StringBuilder().append(day )
                    .append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day )
                    .append("-").append(month).append("-").append(year));
        }
    }
    /**
     * A static nested dialog fragment, so the framework can re-create it without an instance of
     * the outer class. Because of that it reaches the date fields and flag only through static
     * members.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The picker always opens on today's date, not on the date already shown in the field.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePickerDialog reports months zero-based, so adding 1 keeps the text in the same
            // form that showDate writes.
            populateSetDate(year, month+1, day);
        }
        /**
         * Applies the same formatting and flag rules as showDate. The logic is repeated here
         * because a static class cannot call the outer instance method.
         */
        public void populateSetDate(int year, int month, int day) {
            if (flag.equals("from")){
                txt_date_from.setText(new StringBuilder().append(day )
                        .append("-").append(month).append("-").append(year));
            }else if (flag.equals("to")){
                txt_date_to.setText(new StringBuilder().append(day )
                        .append("-").append(month).append("-").append(year));
            }else {
                txt_date_from.setText(new StringBuilder().append(day )
                        .append("-").append(month).append("-").append(year));
                txt_date_to.setText(new StringBuilder().append(day )
                        .append("-").append(month).append("-").append(year));
            }

        }
    }
    /**
     * Adds 1 to the zero-based month and then delegates to showDate, which uses flag to choose the
     * target field.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    // arg1 = year
                    // arg2 = month
                    // arg3 = day
                    showDate(arg1, arg2+1, arg3);
                }
            };
    /**
     * Holds "save" or "modify". The new-recipe button and the modify icon set it.
     * accessWebService_paymode and ListDrwaer_for_save_menu read it to choose the endpoint, the
     * dialog to close and the success message.
     */
    static String flag_save_modify = "";
    /**
     * Builds a query URL that the task sends as a POST with no body. flag_save_modify picks
     * save_paymode.php or modify_paymode.php. The hotel and login ids come from
     * splash.loginPreferences, and a missing entry becomes an empty string.
     */
    public void accessWebService_paymode(String pass_paymode_id) {

        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String login_user_id = splash.loginPreferences.getString("login_id","");
        String val = "";

        if (flag_save_modify.equals("save")){
            try {
                // Only the name is URL-encoded; the ids are appended as they are. The field is
                // overwritten with the encoded text, so it must hold the raw name when this method
                // is called.
                paymode_name = URLEncoder.encode(paymode_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            val =  "http://"+splash.ip_address+"/save_paymode.php?paymode_name="+paymode_name+"&hotel_id="+hotel_id+"&user_id="+login_user_id+"&paymode_id="+pass_paymode_id+"";
        }else {
            try {
                paymode_name = URLEncoder.encode(paymode_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            val =  "http://"+splash.ip_address+"/modify_paymode.php?paymode_name="+paymode_name+"&hotel_id="+hotel_id+"&user_id="+login_user_id+"&paymode_id="+pass_paymode_id+"";

        }
        // The task stores the reply in jsonResultsv and then calls ListDrwaer_for_save_menu.
        new JsonReadTask_for_save_menu().execute( val);
    }
    /**
     * Reads "response" from each entry. The value "X" means the name already exists, and the
     * dialog stays open. Any other value closes the dialog that matches flag_save_modify, shows a
     * success message and swaps in a fresh frg_receipe. A failed request leaves jsonResultsv
     * empty; the JSONObject constructor then throws, and the empty catch leaves the screen
     * unchanged.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response = jsonChildNode.optString("response");
                if (response.equals("X")){
                    Toast toast= Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.setText("This Paymode is Already Added");
                    toast.show();
                }else {
                    if (flag_save_modify.equals("save")){
                        m_grp_dailog.dismiss();
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Toggles off the keyboard that alert_modify_paymode forced open.
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                    }else {
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                    }

                        Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        if (flag_save_modify.equals("save")) {
                            toast.setText("Paymode Saved Successfully");
                        } else {
                            toast.setText("Paymode Modified Successfully");
                        }
                        toast.show();

                        // The new instance runs onCreateView again, which resets both dates to
                        // today and reloads the recipe list.
                        FragmentTransaction transaction3 = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction3.replace(R.id.content_frame, new frg_receipe());
                        transaction3.commit();

                }
            }

        }catch (JSONException e) {}
    }
    /**
     * Shows a blocking progress dialog and posts to the prepared URL on a worker thread. It leaves
     * the body in jsonResultsv, or an empty string on failure, for onPostExecute to use.
     * doInBackground returns null on every path, so the result parameter carries nothing.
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
        @Override
        protected String doInBackground(String... params) {
            // A new client is created for each request. The finally block shuts down its
            // connection manager whether or not the call succeeded.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            HttpResponse response = null;
            try {
                response = client.execute(post);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * Joins the reply's lines with no separators, so line breaks are dropped. A read error
         * partway through returns whatever was read so far. The reader uses the platform default
         * charset.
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
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before parsing, so it closes even when the handler
            // returns early or its parse throws.
            pDialog7.dismiss();
                ListDrwaer_for_save_menu();
        }
    }
    /**
     * srch_txt arrives already encoded by Uri.encode in the text watcher. This task shows no
     * progress dialog, so requests keep running while the user types.
     */
    public void accessWebService_for_paymode_Auto(String srch_txt) {

        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String val = "http://"+splash.ip_address+"/paymode_auto.php?paymode_name="+srch_txt+"&hotel_id="+hotel_id+"";
        new JsonReadTask_for_med_nameAuto().execute( val);
    }
    /**
     * Follows the same request pattern as the save task but writes into jsonResultmed. Replies to
     * fast typing share that field, so each handler parses whichever body arrived most recently.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            HttpResponse response = null;
            try {
                response = client.execute(post);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * The same line-joining reader as the other tasks, with the same partial result on a read
         * error.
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
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }
    }
    /**
     * Turns the "PayName" values of the reply into a sorted suggestion list for et_paymode_nm.
     * Each reply replaces the previous adapter.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String s[] = new String[jsonMainNode.length()];
            ArrayList listItems = new ArrayList();
            // The set is built from an empty list, so menu_list starts empty. Every PayName is
            // then added to the list directly, so duplicates are kept.
            List<String> menu_list = new ArrayList<>(new LinkedHashSet<String>(listItems));
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                s[i] = jsonChildNode.optString("PayName");
                menu_list.add(s[i]);
            }
            // Natural String order compares char values, so it is case-sensitive. For example,
            // "Zeta" sorts before "apple".
            Collections.sort(menu_list);
            // Overrides getView only to force black text on each suggestion row.
            ArrayAdapter<String> dataadapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, menu_list){
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView txt = (TextView) view.findViewById(android.R.id.text1);
                    txt.setTextColor(Color.BLACK);
                    return view;
                }
            };
            dataadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Suggestions start appearing after one typed character.
            et_paymode_nm.setThreshold(1);
            et_paymode_nm.setAdapter(dataadapter);
            dataadapter.notifyDataSetChanged();
            et_paymode_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // position refers to the adapter's filtered list, so the clicked item is
                    // looked up again in the full sorted list before its text is read. With
                    // duplicate names indexOf returns the first match, which has the same text.
                    // Setting the text also fires the TextWatcher, which sends one more
                    // autocomplete request.
                    i = menu_list.indexOf(adapterView.getItemAtPosition(i));
                    et_paymode_nm.setText(menu_list.get(i).trim());
                }
            });
        } catch (JSONException e) {
        }
    }
    /**
     * Sends the two date fields in the day-month-year form they are shown in, unencoded, together
     * with the hotel id. The reply goes to jsonResult5 and then to ListDrwaer_for_outlet_list.
     */
    public void accessWebService_for_purchase_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String fromdate = txt_date_from.getText().toString().trim();
        String todate = txt_date_to.getText().toString().trim();
        String val =  "http://"+splash.ip_address+"/get_recipe_list.php?hotelid="+hotel_id+"&fromdate="+fromdate+"&todate="+todate;

        Log.d("getlist",""+val);
        new JsonReadTask_for_paymode_List().execute( val);

    }
    /**
     * Loads the recipe list into jsonResult5, or an empty string on failure. onPostExecute builds
     * the table first and only then dismisses the progress dialog.
     */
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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            HttpResponse response = null;
            try {
                response = client.execute(post);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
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
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }
    /**
     * Rebuilds tbl_purchase from jsonResult5: clears it, adds the header from init, then adds one
     * row per entry. A missing or empty "result" array hides the table and shows txt_notfound. Any
     * parse failure does the same, including the empty body left by a failed request.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_purchase.removeAllViews();
        init();
        tbl_purchase.setStretchAllColumns(true);

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0){
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_purchase.setVisibility(View.GONE);
            }else {
                txt_notfound.setVisibility(View.GONE);
                tbl_purchase.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Recipe_id = jsonChildNode.optString("RecepiId");
                    Refference_No = jsonChildNode.optString("ReferenceNo");
                    Menu_name = jsonChildNode.optString("MenuName");
                    purchase_Date = jsonChildNode.optString("Date");
                     TableRow row = new TableRow(getContext());
                    row.setPadding(0,15,0,15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // Row ids are zero-based positions. Even positions swap the bordered
                    // background for row2, so the rows numbered 1, 3 and 5 get row2, while rows 2
                    // and 4 keep the border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId()%2==0){
                        row.setBackgroundResource(R.drawable.row2);
                    }


                    TextView txt_pageIndex = new TextView(getContext());
                    // Displayed numbers are one-based: entry 0 shows 1.
                    txt_pageIndex.setText(""+(i+1));
                    txt_pageIndex.setTextColor(Color.BLACK);
                    txt_pageIndex.setGravity(Gravity.CENTER);
                    row.addView(txt_pageIndex);

                    // holds the row's recipe id; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    // Capturing the id in this final per-row view lets each click handler read its
                    // own row's id. By the time a click happens, the Recipe_id field holds only
                    // the last row's id.
                    stoerid.setText(Recipe_id);

                    TextView txt_ref_no = new TextView(getContext());
                    txt_ref_no.setText(Refference_No);
                    txt_ref_no.setTextColor(Color.BLACK);
                    txt_ref_no.setGravity(Gravity.LEFT);
                    row.addView(txt_ref_no);

                    TextView txt_menu_name = new TextView(getContext());
                    txt_menu_name.setText(Menu_name);
                    txt_menu_name.setTextColor(Color.BLACK);
                    txt_menu_name.setGravity(Gravity.LEFT);
                    row.addView(txt_menu_name);

                    TextView txt_pur_date = new TextView(getContext());
                    txt_pur_date.setText(purchase_Date);
                    txt_pur_date.setTextColor(Color.BLACK);
                    txt_pur_date.setGravity(Gravity.LEFT);
                    row.addView(txt_pur_date);

                    TextView txt_inv_no = new TextView(getContext());
                    txt_inv_no.setText(Invoice_Amount);
                    txt_inv_no.setTextColor(Color.BLACK);
                    txt_inv_no.setGravity(Gravity.LEFT);

                    ImageView btn_modify = new ImageView(getContext());
                    btn_modify.setImageResource(R.drawable.modify);
                    btn_modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Opens recipe_form for this row's id with type "na" instead of "new".
                            // flag_save_modify then records a modify.
                            Intent intent=new Intent(getContext(),recipe_form.class);
                            String str_recipe_id_fr_md = stoerid.getText().toString().trim();
                            Log.d("dcdddd",""+str_recipe_id_fr_md);
                            intent.putExtra("rec_id", str_recipe_id_fr_md);
                            intent.putExtra("delete_prod", "1");
                            intent.putExtra("type", "na");
                            intent.putExtra("supp_id", "");
                            intent.putExtra("supp_name", "");
                            intent.putExtra("bill_no", "");
                            startActivity(intent);
                            flag_save_modify = "modify";
                        }
                    });
                    row.addView(btn_modify);

                    ImageView btn_delete = new ImageView(getContext());
                    btn_delete.setImageResource(R.drawable.delete);
                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Asks for confirmation first; alert_delete sends the request only
                            // when the user presses Yes.
                            String pass_purchase_id = stoerid.getText().toString().trim();
                            alert_delete(pass_purchase_id);
                        }
                    });
                    row.addView(btn_delete);

                    tbl_purchase.addView(row);
                }
            }
        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_purchase.setVisibility(View.GONE);
        }
    }
    /**
     * Builds and shows a non-cancelable dialog for editing paymode pay_id. Each text change
     * queries paymode_auto.php, Close hides the keyboard and dismisses the dialog, and Save sends
     * the trimmed name through accessWebService_paymode, whose reply handler closes the dialog.
     * This method assigns et_paymode_nm and the four audit text views that
     * ListDrwaer_for_paymode_details fills, so it must run before that handler.
     */
    public void alert_modify_paymode(final String pay_id) {
        LayoutInflater factory = getLayoutInflater();
        final View alertDialogView = factory.inflate(
                R.layout.paymode_modify, null);
        Button btn_reg_cls = (Button)alertDialogView.findViewById(R.id.btn_reg_cls);
        Button btn_paymode_save = (Button)alertDialogView.findViewById(R.id.btn_paymode_save);
        et_paymode_nm = (AutoCompleteTextView)alertDialogView.findViewById(R.id.et_paymode_nm);
        txt_cr_name = (TextView)alertDialogView.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView)alertDialogView.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView)alertDialogView.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView)alertDialogView.findViewById(R.id.txt_md_date);
        et_paymode_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int textlength, int i1, int i2) {
                // Uri.encode makes the typed text usable in the query string. Every keystroke
                // starts a new request.
                String srch_txt = Uri.encode(et_paymode_nm.getText().toString().trim());
                accessWebService_for_paymode_Auto(srch_txt);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        InputMethodManager inputMethodManager=
                (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is toggled or hidden explicitly. The Close
        // button and the save reply handler both toggle it.
        inputMethodManager.toggleSoftInput(
                InputMethodManager.SHOW_FORCED,0);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setView(alertDialogView);
        alertDialog.setCancelable(false);
        // Kept in a field so that ListDrwaer_for_save_menu can dismiss it after a successful
        // modify.
        m_modi_grp_dailog = alertDialog.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
                m_modi_grp_dailog.dismiss();
            }
        });
        btn_paymode_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only names are rejected here, and no request is sent for
                // them.
                if (et_paymode_nm.getText().toString().trim().equals("")) {
                    Toast toast= Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.setText("Please Enter Paymode Name");
                    toast.show();
                } else {
                    // Stored unencoded here; accessWebService_paymode does the encoding.
                    paymode_name = et_paymode_nm.getText().toString().trim();
                    accessWebService_paymode(pay_id);
                }
            }
        });
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }
    /**
     * Asks for confirmation. The positive button is labelled Cancel and only dismisses the dialog.
     * The negative button, labelled Yes, sends the request with action "delete".
     */
    public void alert_delete(final String pass_purchase_id) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());

        alertDialogBuilder.setMessage("Are you sure to delete this Recipe ?");

        alertDialogBuilder
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })

                .setNegativeButton("Yes",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        str_action = "delete";
                        // On a non-null reply, JsonReadTask_for_delete replaces this fragment with
                        // a fresh one, which reloads the list.
                        accessWebService_for_delete_table(pass_purchase_id,str_action);
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    /**
     * Adds the bold header row to tbl_purchase, labelling the number, reference, menu name and
     * date columns. It runs right after removeAllViews so the header stays the first row.
     */
    public void init() {

        tbl_purchase.setBackgroundColor(Color.WHITE);
        TableRow row= new TableRow(getContext());

        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView lbl_pageIndex = new TextView(getContext());
        lbl_pageIndex.setText("No ");
        lbl_pageIndex.setTextColor(Color.parseColor("#000000"));
        lbl_pageIndex.setTypeface(lbl_pageIndex.getTypeface(), Typeface.BOLD);
        lbl_pageIndex.setGravity(Gravity.CENTER);
        row.addView(lbl_pageIndex);

        TextView lbl_ref_no = new TextView(getContext());
        lbl_ref_no.setText("RefNo. ");
        lbl_ref_no.setGravity(Gravity.LEFT);
        lbl_ref_no.setTextColor(Color.parseColor("#000000"));
        lbl_ref_no.setTypeface(lbl_ref_no.getTypeface(), Typeface.BOLD);
        row.addView(lbl_ref_no);

        TextView lbl_menu_name = new TextView(getContext());
        lbl_menu_name.setText("MenuName ");
        lbl_menu_name.setGravity(Gravity.LEFT);
        lbl_menu_name.setTextColor(Color.parseColor("#000000"));
        lbl_menu_name.setTypeface(lbl_menu_name.getTypeface(), Typeface.BOLD);
        row.addView(lbl_menu_name);

        TextView lbl_pur_date = new TextView(getContext());
        lbl_pur_date.setText("Date ");
        lbl_pur_date.setGravity(Gravity.LEFT);
        lbl_pur_date.setTextColor(Color.parseColor("#000000"));
        lbl_pur_date.setTypeface(lbl_pur_date.getTypeface(), Typeface.BOLD);
        row.addView(lbl_pur_date);

        TextView lbl_inv_no = new TextView(getContext());
        lbl_inv_no.setText("Amount ");
        lbl_inv_no.setGravity(Gravity.LEFT);
        lbl_inv_no.setTextColor(Color.parseColor("#000000"));
        lbl_inv_no.setTypeface(lbl_inv_no.getTypeface(), Typeface.BOLD);

        tbl_purchase.addView(row);

    }
    /**
     * Requests deleted recipes for the hotel. Unlike the main list, this request does not send the
     * date fields.
     */
    public void accessWebService_for_deleted_purchase_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String val =  "http://"+splash.ip_address+"/get_deleted_recipe.php?hotelid="+hotel_id+"";
        new JsonReadTask_for_deleted_outlet_List().execute( val);

    }
    /**
     * Writes the reply to jsonResult8, or an empty string on failure, and hands it to
     * ListDrwaer_for_deteted_outlet_list before closing the progress dialog.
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
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            HttpResponse response = null;
            try {
                response = client.execute(post);
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * The same line-joining reader as the other tasks.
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
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }
    /**
     * Rebuilds tbl_purchase_deleted with the init2 header and one row per deleted recipe; each row
     * ends in an icon that asks to reactivate that recipe. After a successful parse, even of an
     * empty list, it shows txt_del and scrolls to the section. A parse failure shows only the
     * not-found text and leaves the scroll position alone.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_purchase_deleted.removeAllViews();
        init2();
        tbl_purchase_deleted.setStretchAllColumns(true);

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0){
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_purchase_deleted.setVisibility(View.GONE);
            }else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_purchase_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Recipe_id = jsonChildNode.optString("RecepiId");
                    Refference_No = jsonChildNode.optString("ReferenceNo");
                    Menu_name = jsonChildNode.optString("MenuName");
                    purchase_Date = jsonChildNode.optString("Date");
                    TableRow row = new TableRow(getContext());
                    row.setPadding(0,15,0,15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    // Uses the same striping as the active list: even zero-based positions get
                    // row2.
                    if (row.getId()%2==0){
                        row.setBackgroundResource(R.drawable.row2);
                    }


                    TextView txt_pageIndex = new TextView(getContext());
                    txt_pageIndex.setText(""+(i+1));
                    txt_pageIndex.setTextColor(Color.BLACK);
                    txt_pageIndex.setGravity(Gravity.CENTER);
                    row.addView(txt_pageIndex);

                    // holds the row's recipe id; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    // This per-row view holds the id that the reactivate handler reads.
                    stoerid.setText(Recipe_id);

                    TextView txt_ref_no = new TextView(getContext());
                    txt_ref_no.setText(Refference_No);
                    txt_ref_no.setTextColor(Color.BLACK);
                    txt_ref_no.setGravity(Gravity.LEFT);
                    row.addView(txt_ref_no);

                    TextView txt_menu_name = new TextView(getContext());
                    txt_menu_name.setText(Menu_name);
                    txt_menu_name.setTextColor(Color.BLACK);
                    txt_menu_name.setGravity(Gravity.LEFT);
                    row.addView(txt_menu_name);

                    TextView txt_pur_date = new TextView(getContext());
                    txt_pur_date.setText(purchase_Date);
                    txt_pur_date.setTextColor(Color.BLACK);
                    txt_pur_date.setGravity(Gravity.LEFT);
                    row.addView(txt_pur_date);

                    ImageView btn_delete = new ImageView(getContext());
                    btn_delete.setImageResource(R.drawable.delete);
                    btn_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String pass_purchase_id = stoerid.getText().toString().trim();
                            // alert_active uses the same endpoint as delete but sends action
                            // "active".
                            alert_active(pass_purchase_id);
                        }
                    });
                    row.addView(btn_delete);

                    tbl_purchase_deleted.addView(row);
                }
            }

            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_purchase_deleted.setVisibility(View.GONE);
        }
    }
    /**
     * Posts the scroll to the UI thread's message queue so it runs after the current callback has
     * finished adding rows. lay_del.getTop() is read when the runnable runs, not when it is
     * posted.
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
     * Uses the same dialog layout as alert_delete: Cancel is the positive button and only
     * dismisses the dialog, while Yes is the negative button and requests action "active" for the
     * id.
     */
    public void alert_active(final String pass_purchase_id) {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());

        alertDialogBuilder.setMessage("Are you sure to Active this Purchase ?");

        alertDialogBuilder
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })

                .setNegativeButton("Yes",new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        str_action = "active";
                        accessWebService_for_delete_table(pass_purchase_id,str_action);
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    /**
     * Shared by delete and reactivate. The flag parameter becomes the action query value and,
     * inside this method, hides the static flag field. The id is appended as given.
     */
    public void accessWebService_for_delete_table(String table_id, String flag) {

        String val = "http://"+splash.ip_address+"/delete_recipe.php?recipe_id="+table_id+"&action="+flag;
        Log.d("delurl",""+val);
        new JsonReadTask_for_delete().execute( val);
    }
    /**
     * Unlike the other tasks, doInBackground returns the body to onPostExecute. It returns null
     * after a network exception, and onPostExecute treats that null as a failure.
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
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            HttpResponse response = null;
            try {
                response = client.execute(post);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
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
        /**
         * The same line-joining reader as the other tasks.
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
            pDialog4.dismiss();
            // The fragment may have been detached while the request ran. Without an activity there
            // is no fragment manager or context to work with.
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                Toast.makeText(getContext(), "Request failed, please try again", Toast.LENGTH_SHORT).show();
                return;
            }

                // Any non-null reply leads to this message and a reload; the body in jsonResult9
                // is not parsed.
                Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Recipe Deleted Successfully");
                toast.show();

                FragmentTransaction transaction2 = getActivity().getSupportFragmentManager().beginTransaction();
                transaction2.replace(R.id.content_frame, new frg_receipe());
                // commitAllowingStateLoss avoids the IllegalStateException that commit throws when
                // the activity has already saved its state by the time the reply arrives.
                transaction2.commitAllowingStateLoss();


        }
    }
    /**
     * Adds the header row for the deleted table: five bold labels, the last of which is Amount.
     */
    public void init2() {

        tbl_purchase_deleted.setBackgroundColor(Color.WHITE);
        TableRow row= new TableRow(getContext());

        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView lbl_pageIndex = new TextView(getContext());
        lbl_pageIndex.setText("No ");
        lbl_pageIndex.setTextColor(Color.parseColor("#000000"));
        lbl_pageIndex.setTypeface(lbl_pageIndex.getTypeface(), Typeface.BOLD);
        lbl_pageIndex.setGravity(Gravity.CENTER);
        row.addView(lbl_pageIndex);

        TextView lbl_ref_no = new TextView(getContext());
        lbl_ref_no.setText("Reference No. ");
        lbl_ref_no.setGravity(Gravity.LEFT);
        lbl_ref_no.setTextColor(Color.parseColor("#000000"));
        lbl_ref_no.setTypeface(lbl_ref_no.getTypeface(), Typeface.BOLD);
        row.addView(lbl_ref_no);

        TextView lbl_menu_name = new TextView(getContext());
        lbl_menu_name.setText("Supplier Name ");
        lbl_menu_name.setGravity(Gravity.LEFT);
        lbl_menu_name.setTextColor(Color.parseColor("#000000"));
        lbl_menu_name.setTypeface(lbl_menu_name.getTypeface(), Typeface.BOLD);
        row.addView(lbl_menu_name);

        TextView lbl_pur_date = new TextView(getContext());
        lbl_pur_date.setText("Purchase Date ");
        lbl_pur_date.setGravity(Gravity.LEFT);
        lbl_pur_date.setTextColor(Color.parseColor("#000000"));
        lbl_pur_date.setTypeface(lbl_pur_date.getTypeface(), Typeface.BOLD);
        row.addView(lbl_pur_date);

        TextView lbl_inv_no = new TextView(getContext());
        lbl_inv_no.setText("Amount ");
        lbl_inv_no.setGravity(Gravity.LEFT);
        lbl_inv_no.setTextColor(Color.parseColor("#000000"));
        lbl_inv_no.setTypeface(lbl_inv_no.getTypeface(), Typeface.BOLD);
        row.addView(lbl_inv_no);

        tbl_purchase_deleted.addView(row);

    }
    /**
     * Loads one paymode's name and audit data into the open modify dialog through
     * JsonReadTask_for_paymode_details. The id is appended unencoded.
     */
    public void get_paymode_details(String pass_del_payid) {

        String val =  "http://"+splash.ip_address+"/get_paymode_details.php?paymode_id="+pass_del_payid+"";
        new JsonReadTask_for_paymode_details().execute( val);

    }
    /**
     * Writes the reply to jsonResult10, or an empty string on failure, then fills the dialog
     * before dismissing its own progress dialog.
     */
    private class JsonReadTask_for_paymode_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog8 = new ProgressDialog(getContext());
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            HttpResponse response = null;
            try {
                response = client.execute(post);
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * The same line-joining reader as the other tasks.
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
            ListDrwaer_for_paymode_details();
            pDialog8.dismiss();
        }
    }
    /**
     * Copies PayName, the creator and modifier names and their dates into the dialog's views. If
     * several entries come back, each overwrites the one before, so the last entry wins. An empty
     * body makes the JSONObject constructor throw, and the empty catch leaves the dialog as it
     * was.
     */
    public void ListDrwaer_for_paymode_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0){
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    rc_PayName = jsonChildNode.optString("PayName");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");

                    // Setting this text fires the field's TextWatcher, so loading the details also
                    // sends an autocomplete request.
                    et_paymode_nm.setText(rc_PayName);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                }
            }
        } catch (JSONException e) {}
    }

}
