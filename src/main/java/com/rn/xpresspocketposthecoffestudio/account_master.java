/*
 * Runs a form that registers an account: a name, a display index, an optional opening balance with
 * its date, and one or more pay modes, then posts them to a server script. On start, one web
 * request fills the pay-mode spinner and the display index. Each edit of the name field sends
 * another request for matching account names. Add stores the chosen spinner mode through
 * DatabaseHelper and redraws the table from the local m_paymode table. Save checks the inputs,
 * copies them into fields read by PostDataTOServer_acc_master, and the server's "ans" value
 * decides which message or screen follows.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state is held in fields because the AsyncTask inner classes write results there in the
 * background and the main thread reads them in onPostExecute.
 */
public class account_master extends AppCompatActivity{

    private Calendar calendar;
    /**
     * Seeded from today's date and passed to the DatePickerDialog as its starting day; month is
     * zero-based as Calendar returns it.
     */
    private int year, month, day;
    TextView txt_date_opening;
    Button btn_reg_cls, btn_add, btn_save;
    LinearLayout lay_opening_date;
    TableLayout tbl_paymodes;
    Spinner spn_paymode;
    AutoCompleteTextView et_ac_name;
    EditText et_display_indx, et_opening_bal;
    String str_opening_bal_date = "", str_opening_bal = "";
    String from_flg = "";

    /**
     * Static, so one list is shared by every instance of this screen; the Save handler clears it
     * and expects db.get_paymode_grod() to refill it before the size check.
     */
    static List paymodes_grid = new ArrayList<>();

    ProgressDialog pDialog3;
    /**
     * Written in the save task's background thread from the decoded server reply.
     */
    private JSONObject json2;
    //// Autocomplete for account name
    String  jsonResultmed = "";

    /**
     * Copied from the form only when Save passes its checks, then read by the post task.
     */
    String str_disp_index = "", str_ac_name = "";

    String login_id = "", hotel_id = "";

    //////// fetch payment modes
    ProgressDialog pDialog6;
    /**
     * Paymodeid and pay_name follow the spinner selection and are what Add stores; disp_index
     * holds the value from the last pay-mode record read.
     */
    String disp_index = "", Paymodeid = "", pay_name = "";
    /**
     * Raw reply of the pay-mode request, set to "" when the HTTP call fails.
     */
    String jsonResult5 = "";
    String Modeid = "", PayName = "";
    ////// Posting Data
    private HTTPURLConnection service;

    /**
     * Spinner backing list; accessWebService_for_paymode_List clears it before each fetch so
     * entries are not duplicated.
     */
    List<paymode_values> pay_modlist = new ArrayList<>();
    /**
     * Built once when the activity object is created, so it uses splash.ip_address as it stood at
     * that moment.
     */
    private String path11 = "http://" +splash.ip_address+"/save_account_master.php";
    /**
     * Outcome of the save: 1 for success, -1 when the reply could not be decoded or parsed,
     * otherwise the server's own "ans" value.
     */
    int success2 = 0;

    //// Offline
    DatabaseHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_master);
        // "search" here makes a successful save return to the caller instead of opening home.
        from_flg  = getIntent().getStringExtra("from_flg");

        db = new DatabaseHelper(this);
        // Runs before any Add click can insert a row, so the local pay-mode rows the grid and save
        // read start from whatever state this call leaves.
        db.delete_all_paymode();
        //// date picker dialog
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        txt_date_opening = (TextView)findViewById(R.id.txt_date_opening);
        // Calendar months run 0 to 11, so one is added for display; for example month index 0 with
        // day 7 shows as "7-1-" followed by the year.
        showDate(year, month+1, day);

        btn_reg_cls = (Button)findViewById(R.id.btn_reg_cls);
        btn_add = (Button)findViewById(R.id.btn_add);
        btn_save = (Button)findViewById(R.id.btn_save);
        lay_opening_date = (LinearLayout)findViewById(R.id.lay_opening_date);
        tbl_paymodes = (TableLayout)findViewById(R.id.tbl_paymodes);
        spn_paymode = (Spinner)findViewById(R.id.spn_paymode);
        et_ac_name = (AutoCompleteTextView)findViewById(R.id.et_ac_name);
        et_display_indx = (EditText)findViewById(R.id.et_display_indx);
        et_opening_bal = (EditText)findViewById(R.id.et_opening_bal);

        ///// Auto complete account name
        et_ac_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every character typed or deleted starts a new lookup task; replies can finish in
                // any order, and the last to finish decides the suggestions.
                String str_ac_name = et_ac_name.getText().toString().trim();
                accessWebService_for_ac_name_Auto(str_ac_name);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lay_opening_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);
            }
        });

        spn_paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each spinner item is a paymode_values built in ListDrwaer_for_paymode_list, with
                // the mode name in string and the mode id in tag.
                paymode_values str = (paymode_values)parent.getItemAtPosition(position);
                Object Modeid = str.tag;
                pay_name    = str.string;
                // Parsing and re-formatting turns an id like "05" into "5"; a tag that is not a
                // whole number throws NumberFormatException here.
                int Modeid1   = Integer.parseInt(Modeid.toString());
                Paymodeid  = Integer.toString (Modeid1);
                Log.d("payyy",Paymodeid);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return value of 0 is taken to mean the mode is already stored, and the table
                // is left as it is; any other value redraws it.
                final long id = db.insert_paymode(Paymodeid, pay_name);
                if (id == 0){
                    Toast  toast = Toast.makeText(account_master.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This paymode is already added");
                    toast.show();
                } else {
                    get_all_local_paymodes();
                }
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh helper is created on each Save click, replacing the one made in
                // onCreate.
                db = new DatabaseHelper(account_master.this);
                paymodes_grid.clear();
                // The checks run in order (name, display index, pay modes) and only the first
                // failure is reported, with focus moved to that field where there is one.
                db.get_paymode_grod();
                if (et_ac_name.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(account_master.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter account name");
                    toast.show();
                    et_ac_name.requestFocus();
                }
                else if (et_display_indx.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(account_master.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter display index");
                    toast.show();
                    et_display_indx.requestFocus();
                }
                else if (paymodes_grid.size()==0){
                    Toast toast = Toast.makeText(account_master.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please add at least one paymode");
                    toast.show();
                }
                else {
                    // Hotel and login ids come from the login preferences and default to empty
                    // strings when missing.
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    login_id = splash.loginPreferences.getString("login_id", "");
                    str_ac_name = et_ac_name.getText().toString().trim();
                    str_disp_index = et_display_indx.getText().toString().trim();
                    str_opening_bal = et_opening_bal.getText().toString().trim();
                    str_opening_bal_date = txt_date_opening.getText().toString().trim();
                    service = new HTTPURLConnection();
                    Log.d("paymodegrid", paymodes_grid.toString());
                    // The task reads these fields and the service object, so they must be assigned
                    // before execute.
                    new PostDataTOServer_acc_master().execute();
                }
            }
        });
        // The pay-mode list is requested once per onCreate; the spinner stays empty until its
        // reply arrives.
        accessWebService_for_paymode_List();
    }

    private void setDate(View v) {
        // 999 is the only id onCreateDialog answers; the dialog is then reused by the framework
        // for later clicks.
        showDialog(999);
    }

    DatePickerDialog datepick = null;
    @Override
    protected Dialog onCreateDialog(int id) {
        // The picker opens on the date in year, month and day; those fields are never updated by
        // onDateSet, so it always reopens on the start-up date.
        if(id == 999){
            datepick = new DatePickerDialog(this, myDateListener, year, month, day);
            return datepick;
        }
        return null;
    }
    /**
     * Picking a date only rewrites the label, and Save later reads that label text as the opening
     * balance date.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };
    private void showDate(int year, int month, int day) {
        // Day and month carry no leading zero, so the text is in day-month-year form such as
        // "7-1-" plus the year.
        txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
    }
    public void accessWebService_for_ac_name_Auto(String ac_name) {
        String str_hotel_group_id = splash.loginPreferences.getString("hotel_id", "");
        //// 1. Encoding
        try {
            // Encoding keeps spaces and symbols in the name from breaking the query string; on
            // failure the raw text is used.
            ac_name = URLEncoder.encode(ac_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The name and hotel id travel as query parameters even though the request is sent as a
        // POST.
        String url = "http://" + splash.ip_address + "/account_name_auto.php?ac_name=" + ac_name + "&hotel_id="+str_hotel_group_id;

        JsonReadTask_for_med_GroupNameAuto task = new JsonReadTask_for_med_GroupNameAuto();
        task.execute(new String[] { url });
    }
    // Class with extends AsyncTask class
    private class JsonReadTask_for_med_GroupNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // A new client per request, shut down in finally so its connections are released on
            // success or failure.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Any protocol or I/O error leaves jsonResultmed empty, which fails the JSON parse
                // later and leaves the suggestions unchanged.
                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            // The result is passed through the jsonResultmed field, so the return value is unused.
            return null;
        }

        /**
         * Line breaks are dropped while joining lines, which is harmless for JSON; a read error
         * returns whatever was collected so far.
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
            finally {
                try { rd.close(); } catch (IOException e) { }
            }
            return answer;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so the adapter can be attached to the view here.
            ListDrwaer_for_med_GroupNameAuto();
        }
    }// end async task

    /**
     * Expects an object with a "result" array whose entries carry AccountName; a malformed reply
     * throws JSONException and is ignored.
     */
    public void ListDrwaer_for_med_GroupNameAuto() {
        JSONObject jsonResponse;
        try
        {
            jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] ac_names = new String[jsonMainNode.length()];
            List<String> menu_list = new ArrayList<String>();
            Set<String> userNameLinkedHashSet = new LinkedHashSet<>(menu_list);
            List<String> menu_list1 = new ArrayList<String>((userNameLinkedHashSet));

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String pname_str = jsonChildNode.optString("AccountName");
                ac_names[i] = pname_str;
                menu_list1.add(ac_names[i]);
            }
            // Names are sorted alphabetically before display, so the server's order is not kept.
            Collections.sort(menu_list1);
            // The getView override forces black text on each suggestion row.
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, menu_list1) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 shows suggestions from the first typed character.
            et_ac_name.setThreshold(1);// will start working from first
            // character
            et_ac_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // setText on a chosen item fires the TextWatcher again, which starts one more lookup
            // for the full name.
            et_ac_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View arg1, int pos, long idj) {
                final String ac_name = menu_list1.get(pos).toString().trim();
                et_ac_name.setText(ac_name);
                }
            });
        } catch (JSONException e) {
        }
    }
    //////////Local DB
    public void get_all_local_paymodes(){

        // The table is rebuilt from scratch on each call, so the header from init is added again
        // first.
        tbl_paymodes.removeAllViews();
        // header row
        init();

        final DatabaseHelper dbo = new DatabaseHelper(this);
        SQLiteDatabase db = dbo.getWritableDatabase();
        // Reads every stored mode; pay_id and name are the columns used below.
        Cursor cursor = db.rawQuery("SELECT  * FROM m_paymode", null);

        if (cursor.moveToFirst()) {
            do {
                int stoerid = cursor.getInt(cursor.getColumnIndex("pay_id"));
                String mode_name = cursor.getString(cursor.getColumnIndex("name"));
                final TableRow tr = new TableRow(this);
                tr.setPadding(0,15,0,15);
                tr.setBackgroundResource(R.drawable.row_border);
                // The row id is the cursor position, starting at 0, and drives the striping below.
                tr.setId(cursor.getPosition());
                tr.setGravity(Gravity.CENTER_VERTICAL);
                // Positions 0, 2, 4 get the row2 background and odd positions keep row_border,
                // giving alternating rows.
                if (tr.getId() % 2 == 0){
                    tr.setBackgroundResource(R.drawable.row2);
                }

                // holds the pay id for the delete action; not added to the row
                final TextView stoerid1 = new TextView(this);
                stoerid1.setText(stoerid+"");

                TextView st_m = new TextView(this);
                st_m.setText("    X    ");
                st_m.setTextColor(Color.parseColor("#303F9F"));
                st_m.setTypeface(st_m.getTypeface(), Typeface.BOLD);
                st_m.setGravity(Gravity.CENTER);
                st_m.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The id is read from the hidden view at click time; after the delete the
                        // whole table is redrawn and renumbered.
                        final String str_storeid = stoerid1.getText().toString().trim();

                        dbo.delete_paymode(str_storeid);
                        get_all_local_paymodes();

                    }
                });
                tr.addView(st_m);

                TextView sts_cod2 = new TextView(this);
                // The number shown is the position plus one, so the first row reads 1 whatever its
                // pay_id.
                sts_cod2.setText((cursor.getPosition()+1)+"");
                sts_cod2.setTextColor(Color.BLACK);
                sts_cod2.setGravity(Gravity.CENTER);
                tr.addView(sts_cod2);

                TextView st_h1 = new TextView(this);
                st_h1.setText(mode_name);
                st_h1.setTextColor(Color.BLACK);
                st_h1.setGravity(Gravity.LEFT);
                tr.addView(st_h1);
                tbl_paymodes.addView(tr);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
    }
    /**
     * Builds the column header whose three cells line up with the delete, number and name cells of
     * each data row.
     */
    public void init(){
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        final TableRow tr = new TableRow(this);
        tr.setPadding(0,10,0,10);
        tr.setBackgroundResource(R.drawable.row_border);
        //delete
        TextView cls = new TextView(this);
        cls.setText(" X ");
        cls.setTextColor(Color.parseColor("#303F9F"));
        cls.setTypeface(cls.getTypeface(), Typeface.BOLD);
        cls.setGravity(Gravity.CENTER);
        tr.addView(cls);
        //s no
        TextView no = new TextView(this);
        no.setText(" No    ");
        no.setTextColor(Color.parseColor("#000000"));
        no.setTypeface(no.getTypeface(), Typeface.BOLD);
        no.setGravity(Gravity.CENTER);
        tr.addView(no);

        //paymode name
        TextView name_head = new TextView(this);
        name_head.setText(" Name ");
        name_head.setGravity(Gravity.LEFT);
        name_head.setTextColor(Color.parseColor("#000000"));
        name_head.setTypeface(name_head.getTypeface(), Typeface.BOLD);
        tr.addView(name_head);
        tbl_paymodes.addView(tr);
    }

    /////Fetch payment modes
    public void accessWebService_for_paymode_List() {
        // Clearing first keeps entries from an earlier fetch out of the spinner.
        pay_modlist.clear();
        String str_hotel_groupid = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_paymodes_for_ac_master.php?hotel_id="+str_hotel_groupid;
        new JsonReadTask_for_paymode_List().execute(url);
    }
    /**
     * Shows a non-cancelable progress dialog while the list loads, so the form cannot be used
     * until the reply is handled.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(account_master.this);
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
                // On failure jsonResult5 becomes empty, the parse fails, and the spinner stays
                // empty.
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            }
            catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            }
            finally
            {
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
            finally {
                try { rd.close(); } catch (IOException e) { }
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result) {
            // The list is drawn before the dialog is dismissed, so the spinner is filled by the
            // time the form is usable.
            ListDrwaer_for_paymode_list();
            pDialog6.dismiss();
        }
    }// end async task


    /**
     * Expects a "result" array with Modeid, PayName and disp_index fields; an empty array leaves
     * the spinner and display index unchanged.
     */
    public void ListDrwaer_for_paymode_list() {
        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {
                /*  Iterate the jsonArray and collect the pay modes */
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Modeid = jsonChildNode.optString("Modeid");
                    PayName = jsonChildNode.optString("PayName");
                    // Overwritten on each pass, so the display index field gets the value from the
                    // last record; with three records it shows the third one's.
                    disp_index = jsonChildNode.optString("disp_index");

                    // The six "0" arguments are fixed for every item; only the name and id come
                    // from the reply.
                    pay_modlist.add(new paymode_values(PayName, Modeid, "0", "0", "0", "0", "0", "0"));
                }
                et_display_indx.setText(disp_index);
                // Setting the adapter selects the first item, which fires onItemSelected and fills
                // Paymodeid and pay_name before any Add click.
                ArrayAdapter<paymode_values> a = new ArrayAdapter<paymode_values>(this, R.layout.spinner_item, pay_modlist);
                spn_paymode.setAdapter(a);
            }
        } catch (JSONException e) {
        }
    }


    ///////// save

    public class PostDataTOServer_acc_master extends AsyncTask<Void, Void, Void> {
        /**
         * Posts the saved form fields and turns the reply into success2 for onPostExecute.
         */
        HashMap<String, String> postDataParams;
        String response = "";
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(account_master.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            /// Strings to be pass
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("str_ac_name", str_ac_name);
            postDataParams.put("str_disp_index", str_disp_index);
            // The pay modes are sent as the list's toString text, so the format is whatever its
            // elements print.
            postDataParams.put("paymodes", paymodes_grid.toString());
            postDataParams.put("str_opening_bal", str_opening_bal);
            postDataParams.put("str_opening_bal_date", str_opening_bal_date);

            // The service call runs on this background thread; its reply is URL-decoded before
            // parsing.
            response = service.ServerData(path11, postDataParams);
            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans="+json2.get("ans"));
                // "ans" must be an integer; a missing or non-numeric value throws JSONException
                // and is treated as -1.
                success2 = json2.getInt("ans");
            } catch (JSONException e) {
                e.printStackTrace();
                success2 = -1;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                success2 = -1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog3.dismiss();
            // Only 1 counts as success; any other number the server sends, such as 0, falls to the
            // final branch.
            if (success2 == 1) {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Saved Successfully");
                toast.show();

                // When opened from the search screen, its name field is cleared and this screen
                // closes back to it; otherwise home is opened on the "account" fragment.
                if (from_flg.equals("search")){
                    search_account.et_cust_name.setText("");
                    finish();
                }else {
                    Intent intent = new Intent(account_master.this, home.class);
                    intent.putExtra("frg_flag", "account");
                    startActivity(intent);
                    finish();
                }
            } else if (success2 == -1) {
                Toast.makeText(getApplicationContext(), "Unable to save. Please try again", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "This Site is Already Added", Toast.LENGTH_LONG).show();
            }
        }
    }
}
