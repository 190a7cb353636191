/*
 * Records a transfer of an amount between two accounts, with a chosen payment mode, a date and an
 * optional reference number. onCreate binds the views, fills in the current time and date, and
 * wires taps that open the account and paymode pickers as separate activities. The chosen ids are
 * then read from the _id TextViews. On save, the handler checks the choices, the amount and the
 * balance in turn, copies the inputs into the str_ fields and starts PostDataTOServer_ac_transfer.
 * That task sends those fields, with the stored hotel and login ids, through service and reads an
 * "ans" code from the reply; code 1 returns to home, and anything else shows an error.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class account_transfer extends AppCompatActivity {
    /**
     * These are static, so the views can be reached through the class itself and not only through
     * this instance. The picker and save handlers read the selected ids from the _id views.
     */
    static TextView txt_to_ac_id, txt_from_ac_id, txt_paymode_id,txt_cash_return,txt_from_ac,
    txt_to_ac, txt_paymode,txt_curr_bal;
    TextView txt_date,txt_time;
    EditText et_amount,et_ref_no;
    /**
     * Also static; its visibility decides whether the reference number is sent.
     */
    static LinearLayout lay_ref_no;
    LinearLayout lay_to_ac , lay_paymode, lay_from_ac;
    /**
     * Today's date, taken in onCreate and used as the date picker's starting value. The month is
     * zero-based, as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    DatePickerDialog dialogD = null;
    Toolbar toolbar;
    /**
     * A snapshot of the form, copied on a valid save; the background task reads these values
     * rather than the views.
     */
    String str_amount="",str_ref_no="",str_date="",str_from_ac_id="",str_to_ac_id = "",str_paymode_id = "";
    ProgressDialog pDialog3;
    private HTTPURLConnection service;
    /**
     * Built once when the activity instance is constructed from splash.ip_address, so a later
     * change to that value does not reach this instance.
     */
    private String path11 = "http://"+splash.ip_address+"/save_ac_transfer.php";
    private JSONObject json2;
    /**
     * Result code taken from the reply's "ans" field; only 1 counts as success.
     */
    int success2 = 0;
    Button btn_back,btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_transfer);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_back=findViewById(R.id.btn_back);
        btn_save=findViewById(R.id.btn_save);
        et_amount=findViewById(R.id.et_amount);
        et_ref_no=findViewById(R.id.et_ref_no);
        lay_ref_no=findViewById(R.id.lay_ref_no);
        lay_to_ac=findViewById(R.id.lay_to_ac);
        lay_paymode=findViewById(R.id.lay_paymode);
        lay_from_ac=findViewById(R.id.lay_from_ac);
        txt_from_ac=findViewById(R.id.txt_from_ac);
        txt_from_ac_id=findViewById(R.id.txt_from_ac_id);
        txt_to_ac_id=findViewById(R.id.txt_to_ac_id);
        txt_to_ac=findViewById(R.id.txt_to_ac);
        txt_paymode_id=findViewById(R.id.txt_paymode_id);
        txt_cash_return=findViewById(R.id.txt_cash_return);
        txt_paymode=findViewById(R.id.txt_paymode);
        txt_curr_bal=findViewById(R.id.txt_curr_bal);
        txt_date=findViewById(R.id.txt_date);
        txt_time=findViewById(R.id.txt_time);
        // Uses a 12-hour clock with an AM/PM marker, so 14:05 shows as 02:05 PM. The time is set
        // once here and never refreshed.
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("hh:mm a");
        String currentDateTime = sdf.format(new java.util.Date()).toString();
        txt_time.setText(currentDateTime);

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               setDate(view);
            }
        });
        lay_from_ac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The From picker receives the currently chosen To account id as ac_id, and the To
                // picker below receives the From id, so each search is given the other side's
                // choice.
                String ac_id = txt_to_ac_id.getText().toString().trim();
                Intent in = new Intent(account_transfer.this, search_account.class);
                in.putExtra("account", "from");
                in.putExtra("ac_id", ac_id);
                startActivity(in);
            }
        });
        lay_to_ac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ac_id = txt_from_ac_id.getText().toString().trim();
                Intent in = new Intent(account_transfer.this , search_account.class);
                in.putExtra("account","to");
                in.putExtra("ac_id", ac_id);
                startActivity(in);
            }
        });
        lay_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paymode can only be picked once a From account is set, because that account's
                // id is handed to search_paymode.
                if (txt_from_ac_id.getText().toString().trim().equals("")){
                    Toast toas = Toast.makeText(account_transfer.this, "", Toast.LENGTH_SHORT);
                    toas.setGravity(Gravity.CENTER, 0, 0);
                    toas.setText("Please select From Account first");
                    toas.show();
                } else {
                    String ac_id = txt_from_ac_id.getText().toString().trim();
                    Intent s = new Intent(account_transfer.this, search_paymode.class);
                    s.putExtra("ac_id", ac_id);
                    startActivity(s);
                }
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that fails to parse leaves the value at 0. A bad amount then fails the
                // amount == 0 check, and an unreadable balance makes any positive amount fail the
                // balance check. For example, with balance 500 an amount of 600 is refused and 500
                // is accepted.
                float amount=0,current_balance=0;
                try{amount = Float.parseFloat(et_amount.getText().toString().trim());}catch(Exception e){}
                try{current_balance = Float.parseFloat(txt_curr_bal.getText().toString().trim());}catch(Exception e){}
                // The checks run in this order and stop at the first failure: From, To, paymode,
                // amount, then balance. Only the last branch sends anything.
                if (txt_from_ac_id.getText().toString().trim().equals("")) {
                    Toast toas = Toast.makeText(account_transfer.this, "", Toast.LENGTH_SHORT);
                    toas.setGravity(Gravity.CENTER, 0, 0);
                    toas.setText("Please Select From Account");
                    toas.show();
                } else if (txt_to_ac_id.getText().toString().trim().equals("")) {
                    Toast toas = Toast.makeText(account_transfer.this, "", Toast.LENGTH_SHORT);
                    toas.setGravity(Gravity.CENTER, 0, 0);
                    toas.setText("Please Select To Account");
                    toas.show();
                } else if (txt_paymode_id.getText().toString().trim().equals("")) {
                    Toast toas = Toast.makeText(account_transfer.this, "", Toast.LENGTH_SHORT);
                    toas.setGravity(Gravity.CENTER, 0, 0);
                    toas.setText("Please Select Paymode");
                    toas.show();
                }
                else if (amount == 0) {
                    Toast toas = Toast.makeText(account_transfer.this, "", Toast.LENGTH_SHORT);
                    toas.setGravity(Gravity.CENTER, 0, 0);
                    toas.setText("Please enter valid amount");
                    toas.show();
                    et_amount.requestFocus();
                } else if (amount > current_balance) {
                    Toast toas = Toast.makeText(account_transfer.this, "", Toast.LENGTH_SHORT);
                    toas.setGravity(Gravity.CENTER, 0, 0);
                    toas.setText("Insufficient balance in this account");
                    toas.show();
                    et_amount.requestFocus();
                } else {
                    str_date=txt_date.getText().toString().trim();
                    str_from_ac_id=txt_from_ac_id.getText().toString().trim();
                    str_to_ac_id=txt_to_ac_id.getText().toString().trim();
                    str_paymode_id=txt_paymode_id.getText().toString().trim();
                    // Only GONE drops the reference, so text typed before the row was hidden is
                    // not sent.
                    if(lay_ref_no.getVisibility()==View.GONE){
                        str_ref_no="";
                    }else{
                        str_ref_no=et_ref_no.getText().toString().trim();
                    }
                    str_amount=et_amount.getText().toString().trim();
                    // A new helper and a new task are created for each save, because an AsyncTask
                    // instance can be executed only once.
                    service = new HTTPURLConnection();
                    PostDataTOServer_ac_transfer postDataTOServer = new PostDataTOServer_ac_transfer();
                    postDataTOServer.execute();
                }

            }
        });
        // Calendar months are zero-based, so the +1 gives the displayed month. For example, day 7
        // with month index 0 becomes 7-1-year.
        showDate(year,month+1,day);
    }
    public void setDate(View view) {
        // This is an activity-managed dialog: onCreateDialog builds it on the first call for id
        // 999, and later calls reuse that instance instead of calling onCreateDialog again.
        showDialog(999);
    }
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            // The maximum date is the moment the dialog is built, so later dates cannot be picked.
            dialogD.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialogD;
        }
        return null;
    }
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth+1, selectedDay);

        }
    };
    /**
     * The format is day-month-year without zero padding, and the month must already be one-based.
     * The result is what gets sent as str_date.
     */
    private void showDate(int year, int month, int day) {
        txt_date.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }
    /**
     * Runs the save in three stages: a progress dialog on the UI thread, the request on a worker
     * thread, and the outcome back on the UI thread.
     */
    public class PostDataTOServer_ac_transfer extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(account_transfer.this);
            pDialog3.setMessage("Please wait...");
            // The dialog is not cancelable, so the user cannot dismiss it until onPostExecute
            // does.
            pDialog3.setCancelable(false);
            pDialog3.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            postDataParams = new HashMap<String, String>();
            // Missing preferences fall back to empty strings, which are still sent.
            String hotel_id = splash.loginPreferences.getString("hotel_id", "");
            String login_id = splash.loginPreferences.getString("login_id", "");
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("str_date",str_date);
            postDataParams.put("str_from_ac_id",str_from_ac_id);
            postDataParams.put("str_to_ac_id",str_to_ac_id);
            postDataParams.put("str_paymode_id",str_paymode_id);
            postDataParams.put("str_ref_no",str_ref_no);
            postDataParams.put("str_amount",str_amount);
            // path11 and the map are passed to service.ServerData. Its reply string is URL-decoded
            // as UTF-8 before it is parsed as JSON.
            response = service.ServerData(path11, postDataParams);
            try {
                json2 =  new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans="+json2.get("ans"));
                // If parsing fails or "ans" is missing, the exception is printed and success2
                // keeps its earlier value, which starts at 0.
                success2=json2.getInt("ans");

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
            pDialog3.dismiss();
            // On 1, the app opens home with frg_flag "ac_transfer" and closes this screen. Any
            // other value leaves the form filled in so the user can try again.
            if (success2 == 1) {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Saved Successfully");
                toast.show();

                Intent intent = new Intent(account_transfer.this, home.class);
                intent.putExtra("frg_flag","ac_transfer");
                startActivity(intent);
                finish();
            } else {

                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }
}
