/*
 * Lets the user edit one existing account, chosen by the account_id intent extra, together with
 * the pay modes attached to it, and sends the changes to the server. On start it resets the local
 * pay-mode store and fetches the hotel's pay modes for the spinner. Only when that request
 * finishes does it fetch the account's own details, which fill the form and re-insert the
 * account's pay modes locally. The local m_paymode table is the working copy: Add and the X cells
 * change it, and get_all_local_paymodes redraws the on-screen grid from it each time. Each
 * background task keeps its raw reply in an activity field that its onPostExecute parses on the UI
 * thread, and Save validates the form before posting everything to modify_account_master.php.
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

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in activity fields rather than in arguments: network tasks write raw JSON into
 * jsonResultmed, jsonResult5 or jsonResult4, and the save task reads values the Save handler
 * stored just before starting it.
 */
public class modify_account extends AppCompatActivity
{
    TextView txt_cr_name,txt_cr_date,txt_md_name,txt_md_date,txt_date_opening;
    EditText et_display_indx,et_opening_bal;
    Button btn_reg_cls,btn_add,btn_save;
    TableLayout tbl_paymodes;
    DatabaseHelper db;
    Spinner spn_paymode;
    LinearLayout lay_opening_date;

    AutoCompleteTextView et_ac_name;
    /**
     * The str_ fields are filled only when Save passes validation and are read by
     * PostDataTOServer_acc_master, while Paymodeid and pay_name track the spinner's current
     * selection, which Add inserts.
     */
    String OpeningDate="",OpeningBalance="",str_opening_bal_date="",str_opening_bal="",ModifiedDate="",modif_name="",CreatedDate="",created_name="",jsonResultmed = "",account_id="",str_PayName="",PayModeId="",DisplayIndex="",AccountName="",jsonResult4 = "",str_disp_index="",str_ac_name="",login_id="",hotel_id="",disp_index="", Paymodeid = "", pay_name="", jsonResult5 = "",Modeid = "", PayName = "";

    /**
     * Entries shown in spn_paymode; emptied by accessWebService_for_paymode_List and refilled by
     * ListDrwaer_for_outlet_list.
     */
    List<paymode_values> pay_modlist = new ArrayList<paymode_values>();
    ProgressDialog pDialog2,pDialog3,pDialog6;

    /**
     * Static, so its contents are shared by every instance of this activity and outlive it; Save
     * clears it before calling the database helper, and its toString() form is what gets posted as
     * paymodes.
     */
    static List paymodes_grid = new ArrayList();


    /**
     * Built when the activity object is created, so it uses whatever splash.ip_address holds at
     * that moment.
     */
    private String path11 = "http://"+ splash.ip_address +"/modify_account_master.php";
    private HTTPURLConnection service;
    private JSONObject json2;
    /**
     * Outcome of the last save: the server's ans value, or -1 when the reply could not be decoded
     * or parsed; onPostExecute branches on it.
     */
    int success2=0;

    /**
     * year, month and day hold the date captured in onCreate, with month zero-based as Calendar
     * returns it, which is the form DatePickerDialog expects.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    DatePickerDialog datepick= null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_account);

        // Identifies the account whose details are loaded and which the save request updates.
        account_id  = getIntent().getStringExtra("account_id");

        db =new DatabaseHelper(this);
        // Resets the local pay-mode store before ListDrwaer_for_unsett_list inserts this account's
        // pay modes into it.
        db.delete_all_paymode();

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        txt_date_opening = (TextView) findViewById(R.id.txt_date_opening);

        // Calendar months run 0-11, so 1 is added for display: month index 0 and day 5 appear as
        // 5-1-YYYY. The text is replaced later by the account's OpeningDate if one loads.
        showDate(year, month+1, day);

        txt_cr_name  =(TextView) findViewById(R.id.txt_cr_name);
        txt_cr_date  =(TextView) findViewById(R.id.txt_cr_date);
        txt_md_name  =(TextView) findViewById(R.id.txt_md_name);
        txt_md_date  =(TextView) findViewById(R.id.txt_md_date);
        btn_reg_cls  =(Button) findViewById(R.id.btn_reg_cls);
        btn_add  =(Button) findViewById(R.id.btn_add);
        btn_save  =(Button) findViewById(R.id.btn_save);
        tbl_paymodes  =(TableLayout) findViewById(R.id.tbl_paymodes);
        spn_paymode  =(Spinner) findViewById(R.id.spn_paymode);

        et_ac_name  =(AutoCompleteTextView) findViewById(R.id.et_ac_name);
        et_display_indx  =(EditText) findViewById(R.id.et_display_indx);
        lay_opening_date  =(LinearLayout) findViewById(R.id.lay_opening_date);
        et_opening_bal  =(EditText) findViewById(R.id.et_opening_bal);

        et_ac_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Every text change, including the setText calls made when details load or a
                // suggestion is picked, starts a new suggestion request for the trimmed name.
                String ac_name =et_ac_name.getText().toString().trim();
                accessWebService_for_menu_Auto(ac_name);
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

        spn_paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The selected entry's tag is read as the numeric mode id and its string as the
                // name shown in the grid.
                paymode_values sel_paymode = (paymode_values) parent.getItemAtPosition(position);
                Object ob = sel_paymode.tag;
                pay_name = sel_paymode.string;


                // The round trip through int drops leading zeros, so a tag of "07" is stored as
                // "7"; a tag that is not a whole number throws NumberFormatException here.
                int paymode_id = Integer.parseInt(ob.toString());
                Paymodeid = Integer.toString(paymode_id);


                Log.d("payyy", Paymodeid);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long ans=0;
                // A return of 0 is treated as the mode already being in the local store; any other
                // value redraws the grid so the new row appears.
                ans = db.insert_paymode(Paymodeid, pay_name);
                if (ans==0)
                {
                    Toast toast = Toast.makeText(modify_account.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This paymode is already added");
                    toast.show();
                }
                else
                {
                    get_all_local_paymodes();
                }

            }
        });

        lay_opening_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh helper is used, and paymodes_grid is emptied first so entries left from
                // an earlier save attempt, in this or another instance, are not counted.
                db = new DatabaseHelper(modify_account.this);
                paymodes_grid.clear();
                db.get_paymode_grod();
                // Checks run in order and stop at the first failure: account name, then display
                // index, then at least one pay mode; opening balance and date are not checked.
                if(et_ac_name.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(modify_account.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter account name");
                    toast.show();
                    et_ac_name.requestFocus();
                }
                else if(et_display_indx.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(modify_account.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter display index");
                    toast.show();
                    et_display_indx.requestFocus();
                }
                else if(paymodes_grid.size() ==0) {
                    Toast toast = Toast.makeText(modify_account.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please add at least one paymode");
                    toast.show();
                }

                else{


                    // Session values come from the shared login preferences; missing keys give
                    // empty strings.
                    hotel_id  = splash.loginPreferences.getString("hotel_id", "");
                    login_id  = splash.loginPreferences.getString("login_id", "");

                    str_ac_name =et_ac_name.getText().toString().trim();
                    str_disp_index= et_display_indx.getText().toString().trim();
                    str_opening_bal = et_opening_bal.getText().toString().trim();
                    // Sent exactly as displayed, either day-month-year without zero padding or the
                    // OpeningDate text the server returned.
                    str_opening_bal_date = txt_date_opening.getText().toString().trim();

                    // Must exist before the task starts, because its doInBackground calls
                    // service.ServerData.
                    service = new HTTPURLConnection();

                Log.d("paymodegrid", paymodes_grid.toString());

                    new PostDataTOServer_acc_master().execute();


                }
            }
        });

// Starts the load chain: pay modes first, then account details from that task's completion, so the
// account's DisplayIndex overwrites the disp_index set during the pay-mode load.
accessWebService_for_paymode_List();

    }

    private void setDate(View view)
    {
        // 999 is the id onCreateDialog answers. The Activity builds the dialog on the first call
        // for an id and reuses it afterwards, so its starting date comes from the fields captured
        // in onCreate, not from the text shown.
        showDialog(999);
    }

    protected Dialog onCreateDialog(int id)
    {
        if (id == 999)
        {

            datepick = new DatePickerDialog(this, myDateListener, year, month, day);
            return datepick;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker view,int selectedYear, int selectedMonth, int selectedDay)
                {
                    // the picker's month is zero-based
                    showDate(selectedYear, selectedMonth+1, selectedDay);
                }
            };

    /**
     * Shows day-month-year with no zero padding; callers pass a month already converted to 1-12.
     */
    private void showDate(int year, int month, int day)
    {
        txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month)
                .append("-").append(year));
    }


    public void accessWebService_for_menu_Auto(String ac_name)
    {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        try {
            // Encoding keeps spaces and symbols in the typed name from breaking the query string;
            // if UTF-8 were unsupported, the raw text would be used.
            ac_name = URLEncoder.encode(ac_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The parameters ride in the query string even though the task sends the URL as an
        // HttpPost with no body.
        String urlString =  "http://"+ splash.ip_address +"/account_name_auto.php?ac_name=" + ac_name + "&hotel_id=" + hotel_id;



        // A new task starts per keystroke, and all of them share jsonResultmed, so each finishing
        // task shows whatever reply was stored last.
        new JsonReadTask_for_med_GroupNameAuto().execute(urlString);
    }

    private class JsonReadTask_for_med_GroupNameAuto extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // The body goes into jsonResultmed instead of the task result; on failure it
                // becomes empty, so the parser throws JSONException and no suggestions change.
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();

            }
            catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();

            }
            finally
            {
                // Each task builds its own client, and shutting down its connection manager
                // releases that client's connections.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * Joins the lines with their line breaks removed; a read error mid-stream keeps what was
         * read so far.
         */
        private StringBuilder inputStreamToString(InputStream is)
        {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try
            {
                while ((rLine = rd.readLine()) != null)
                {
                    answer.append(rLine);
                }
            }
            catch (IOException e) {
            }

            return answer;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result)
        {
            // Runs on the UI thread, where the adapter can be attached to the text view.
            ListDrwaer_for_med_GroupNameAuto();
        }
    }

    /**
     * Parses the suggestion reply, sorts the AccountName values and attaches them as the dropdown
     * of et_ac_name.
     */
    public void ListDrwaer_for_med_GroupNameAuto()
    {
        try
        {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] lv_arr = new String[jsonMainNode.length()];

            List list = new ArrayList();

            final List list2 = new ArrayList(new LinkedHashSet(list));


            for (int i = 0; i < jsonMainNode.length(); i++)
            {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                lv_arr[i]=jsonChildNode.optString("AccountName");
                list2.add(lv_arr[i]);

            }


            // Natural String order is case-sensitive, so "Zeta" sorts before "alpha".
            Collections.sort(list2);


            // getView forces black text on the item layout's text1 view.
            ArrayAdapter aa = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,list2) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getView(position, convertView, parent);
                    TextView mTextView = (TextView) mView.findViewById(android.R.id.text1);
                    mTextView.setTextColor(Color.BLACK);
                    return mView;
                }

            };

            aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Suggestions appear from the first typed character.
            et_ac_name.setThreshold(1);

            et_ac_name.setAdapter(aa);
            aa.notifyDataSetChanged();

            et_ac_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int index, long id)
                {
                    // The adapter filters its items, so the clicked position refers to the
                    // filtered dropdown; looking the item up in list2 maps it back to the full
                    // list before the name is read.
                    index = list2.indexOf(parent.getItemAtPosition(index));
                    String selectedString =list2.get(index).toString();
                    selectedString =selectedString.trim();
                    // This setText fires the TextWatcher again, which starts another suggestion
                    // request for the chosen name.
                    et_ac_name.setText(selectedString);

                }
            });

        }
        catch (JSONException e) {

        }
    }


    /**
     * Rebuilds the grid from scratch: a header row from init, then one row per m_paymode record in
     * query order.
     */
    public void get_all_local_paymodes()
    {
        tbl_paymodes.removeAllViews();
        init();

        final DatabaseHelper dbo = new DatabaseHelper(this);

        // This local db hides the field of the same name and is closed at the end, while dbo stays
        // referenced by the X-cell listeners for later deletes.
        SQLiteDatabase db = dbo.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM m_paymode", null);

        if (cursor.moveToFirst())
        {
            do
            {
                final int payId = cursor.getInt(cursor.getColumnIndex("pay_id"));
                final String name = cursor.getString(cursor.getColumnIndex("name"));
                TableRow tbrow=new TableRow(this);

                tbrow.setPadding(0,15,0,15);
                tbrow.setBackgroundResource(R.drawable.row_border);

                // The row id is the cursor position, 0 for the first record, and even ids get row2
                // instead of row_border, so the first, third and fifth records share that
                // background.
                tbrow.setId(cursor.getPosition());
                tbrow.setGravity(Gravity.CENTER_VERTICAL);

                if (tbrow.getId() % 2 == 0)
                { tbrow.setBackgroundResource(R.drawable.row2); }

                // Never added to the row; it only holds the record's pay_id as text for the X
                // listener to read back.
                final TextView stoerid=new TextView(this);
                stoerid.setText(""+payId);

                final TextView t0=new TextView(this);
                t0.setText("    X    ");
                t0.setTextColor(Color.parseColor("#303F9F"));
                t0.setTypeface(t0.getTypeface(), Typeface.BOLD);

                t0.setGravity(Gravity.CENTER);
                t0.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Deletes by pay_id, then rebuilds the whole grid, which renumbers the
                        // remaining rows.
                        String s1 = stoerid.getText().toString().trim();
                        dbo.delete_paymode(s1);
                        get_all_local_paymodes();

                    }
                });

                tbrow.addView(t0);

                final TextView t1=new TextView(this);
                // The shown number is position plus one, so the third record reads 3.
                t1.setText(""+(cursor.getPosition()+1));
                t1.setTextColor(Color.BLACK);
                t1.setGravity(Gravity.CENTER);
                tbrow.addView(t1);


                final TextView t2=new TextView(this);
                t2.setText(name);
                t2.setTextColor(Color.BLACK);
                t2.setGravity(Gravity.LEFT);

                tbrow.addView(t2);
                tbl_paymodes.addView(tbrow);


            } while (cursor.moveToNext());
        }
        // The cursor and database are closed on each rebuild; clicks on X go through dbo
        // afterwards.
        cursor.close();
        db.close();
    }

    /**
     * Adds only the header row; callers clear the table first, otherwise headers would stack on
     * each redraw.
     */
    public void init(){
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        TableRow hrow=new TableRow(this);
        hrow.setPadding(0,10,0,10);
        hrow.setBackgroundResource(R.drawable.row_border);
        TextView h0=new TextView(this);
        h0.setText(" X ");
        h0.setTextColor(Color.parseColor("#303F9F"));
        h0.setTypeface(h0.getTypeface(), Typeface.BOLD);
        h0.setGravity(Gravity.CENTER);
        hrow.addView(h0);

        TextView h1=new TextView(this);
        h1.setText(" No    ");
        h1.setTextColor(Color.parseColor("#000000"));
        h1.setTypeface(h1.getTypeface(), Typeface.BOLD);
        h1.setGravity(Gravity.CENTER);
        hrow.addView(h1);

        TextView h2=new TextView(this);
        h2.setText(" Name ");
        h2.setGravity(Gravity.LEFT);
        h2.setTextColor(Color.parseColor("#000000"));
        h2.setTypeface(h2.getTypeface(), Typeface.BOLD);
        hrow.addView(h2);
        tbl_paymodes.addView(hrow);

    }

    public void accessWebService_for_paymode_List()
    {

        // Emptied before the request so repeated loads don't duplicate spinner entries.
        pay_modlist.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urlString="http://"+ splash.ip_address +"/get_paymodes_for_ac_master.php?hotel_id="+hotel_id ;

        new JsonReadTask_for_paymode_List().execute(urlString);
    }
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // The reply goes into jsonResult5; on failure it becomes empty, which makes the
                // parser throw and report the error.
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
        private StringBuilder inputStreamToString(InputStream is)
        {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try
            {
                while((rLine = rd.readLine()) != null)
                {
                    answer.append(rLine);
                }
            }
            catch (IOException e)
            {
            }

            return answer;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // Parsing also calls get_acc_details, so the details request always follows this one.
            ListDrwaer_for_outlet_list();
        }
    }

    /**
     * Fills the spinner from result, leaving it unchanged when the array is empty. get_acc_details
     * runs on both the success and the JSONException path, so account details load even when pay
     * modes fail.
     */
    public void ListDrwaer_for_outlet_list()
    {
        try
        {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length()==0)
            {

            }
            else
            {
                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Modeid = jsonChildNode.optString("Modeid");
                    PayName = jsonChildNode.optString("PayName");
                    // Overwritten per row, so it ends with the last row's value, which is written
                    // to et_display_indx until the account's DisplayIndex replaces it.
                    disp_index = jsonChildNode.optString("disp_index");


                    pay_modlist.add(new paymode_values(PayName, Modeid, "0", "0", "0", "0", "0", "0"));

                }

                et_display_indx.setText(disp_index);

                // ArrayAdapter shows each entry through its toString().
                ArrayAdapter<paymode_values> dataAdapter = new ArrayAdapter<paymode_values>(this, R.layout.spinner_item, pay_modlist);
                spn_paymode.setAdapter(dataAdapter);
            }
            get_acc_details();
        }
        catch (JSONException e)
        {
            Toast.makeText(modify_account.this, "Unable to load paymodes", Toast.LENGTH_LONG).show();
            get_acc_details();
        }

    }

    public void get_acc_details()
    {

        // account_id is appended as it came in the intent, without URL encoding.
        String urlString="http://"+ splash.ip_address +"/get_account_details.php?account_id="+account_id ;
        Log.d("menuurl",urlString);
        new JsonReadTask_for_unset_List().execute(urlString);
    }
    private class JsonReadTask_for_unset_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The non-cancelable dialog blocks the form until the details arrive and is dismissed
            // in onPostExecute before parsing.
            pDialog2 = new ProgressDialog(modify_account.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // Empty on failure, so ListDrwaer_for_unsett_list throws and shows its error
                // toast.
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e) {
                jsonResult4 = "";
                e.printStackTrace();

            }
            catch (IOException e) {
                jsonResult4 = "";
                e.printStackTrace();

            }
            finally
            {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }
        private StringBuilder inputStreamToString(InputStream is)
        {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try
            {
                while((rLine = rd.readLine()) != null)
                {
                    answer.append(rLine);
                }
            }
            catch (IOException e)
            {
            }

            return answer;
        }

        @Override
        protected void onPostExecute(String result)
        {
            pDialog2.dismiss();
            ListDrwaer_for_unsett_list();
        }
    }

    /**
     * Fills the form from result and the local pay-mode store from result2.
     */
    public void ListDrwaer_for_unsett_list()
    {
        try
        {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");

            if (jsonMainNode.length()==0)
            {

            }
            else
            {
                // Every row overwrites the same fields and widgets, so with several rows the last
                // one wins.
                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    AccountName = jsonChildNode.optString("AccountName");
                    DisplayIndex = jsonChildNode.optString("DisplayIndex");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");
                    OpeningBalance = jsonChildNode.optString("OpeningBalance");
                    OpeningDate = jsonChildNode.optString("OpeningDate");

                    et_ac_name.setText(AccountName);
                    et_display_indx.setText(DisplayIndex);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                    et_opening_bal.setText(OpeningBalance);
                    // Replaces the date set in onCreate with the stored opening date exactly as
                    // the server formats it.
                    txt_date_opening.setText(OpeningDate);

                }

            }
            if (jsonMainNode2.length()==0)
            {

            }
            else
            {

                for (int i = 0; i < jsonMainNode2.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);
                    PayModeId = jsonChildNode.optString("PayModeId");
                    str_PayName = jsonChildNode.optString("PayName");
                    Log.d("payyyid", PayModeId);
                    // Uses the field db created in onCreate; the return value is ignored here.
                    db.insert_paymode( PayModeId,  str_PayName);


                }
                // Redraws only when result2 has rows; with none, the grid stays undrawn, not even
                // a header.
                get_all_local_paymodes();

            }



        }
        catch (JSONException e)
        {
            Toast.makeText(modify_account.this, "Unable to load account details", Toast.LENGTH_LONG).show();
        }

    }



    /**
     * Posts the edited account and reports the outcome. It reads hotel_id, login_id, the str_
     * fields and service, all set by the Save handler right before execute().
     */
    public class PostDataTOServer_acc_master extends AsyncTask<Void, Void, Void>
    {

        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(modify_account.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();

        }

        @Override
        protected Void doInBackground(Void... params)
        {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("hotel_id",hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("str_ac_name", str_ac_name);
            postDataParams.put("str_disp_index", str_disp_index);
            // List.toString gives a bracketed, comma-separated form such as "[a, b]" built from
            // each element's toString().
            postDataParams.put("paymodes", paymodes_grid.toString());
            postDataParams.put("account_id", account_id);
            postDataParams.put("str_opening_bal", str_opening_bal);
            postDataParams.put("str_opening_bal_date", str_opening_bal_date);

            // ServerData runs on this background thread; its reply is URL-decoded before JSON
            // parsing.
            response = service.ServerData(path11, postDataParams);

            try {

                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                // getInt throws JSONException if ans is missing or not numeric, which maps to -1
                // below.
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
            // 1 means saved: open home with frg_flag "account" and finish, so Back does not return
            // to this form.
            if (success2 == 1)
            {
                Toast toast = Toast.makeText(modify_account.this.getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Modified Successfully");
                toast.show();

                Intent s = new Intent(modify_account.this,home.class);
                s.putExtra("frg_flag","account");
                startActivity(s);
                finish();

            }
           else if (success2 == -1)
            {
                // -1 covers decoding or parsing failures of the reply.
                Toast.makeText(modify_account.this, "Unable to save, please try again", Toast.LENGTH_LONG).show();
            }
           else
            {
                // Any other ans value is reported with the already-added message.
                Toast.makeText(modify_account.this, "This Site is Already Added", Toast.LENGTH_LONG).show();

            }

        }
    }



}
