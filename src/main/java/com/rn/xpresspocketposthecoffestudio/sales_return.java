/*
 * Lets the user find a customer by typing part of a name, choose a date range, and see that
 * customer's bills from the server grouped by date, with a Sale Return link on each bill. Typing
 * calls accessWebService_for_customer_name_auto, whose task stores the reply in jsonResultfbc;
 * ListDrawer_for_cname_Auto turns it into suggestions. Picking one calls
 * accessWebService_for_bill_report, whose task stores its reply in jsonResult6 for
 * ListDrwaer_for_bill_list to draw. Replies pass through fields rather than task return values, so
 * each drawing method must run only from its task's onPostExecute, after the background read has
 * finished. Both date labels share one picker dialog, and the static flag decides which label a
 * picked date goes to.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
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
 * Holds the screen state in fields that are shared between the click handlers, the background
 * tasks and the drawing methods.
 */
public class sales_return extends AppCompatActivity {
    Button btn_new_purchase;
    Button btn_reg_cls;
    ScrollView main_scroll;
    LinearLayout lay_del;
    Spinner spn_outlet;
    LinearLayout lay_date_from,lay_date_to;
    TextView txt_date_from,txt_date_to;
    TextView txt_cr_date;
    TextView txt_cr_name;
    TextView txt_md_date;
    TextView txt_md_name;
    TextView txt_del;
    AlertDialog m_grp_dailog;
    AlertDialog m_modi_grp_dailog;
    /**
     * Picks which date label showDate writes: "from", "to", or "" to fill both.
     */
    static String flag = "";
    static String flag_save_modify = "";
    String  Refference_No ="";
    String Supplier_name = "";
    String Purchase_id = "";
    String purchase_Date = "";
    String ModifiedDate = "";
    String modif_name = "";
    String CreatedDate = "";
    String created_name = "";
    String rc_PayName = "";
    TextView txt_notfound,txt_notfound_deleted;
    private HTTPURLConnection service;
    String jsonResult10 = "";
    ProgressDialog pDialog5,pDialog6,pDialog4,pDialog2,pDialog7,pDialog8;
    String det_str_TableName = "";
    String det_TableID = "";
    String jsonResult8 = "";
    String str_action = "";
    String PayName = "";
    String Modeid = "";
    String paymode_name = "";
    AutoCompleteTextView et_cust_name;
    String jsonResultsv = "";
    String jsonResultmed = "";
    TableLayout tbl_bill_report, tbl_bill_report_deleted;
    Button btn_view_deleted;
    String jsonResult9 = "";
    String display_in = "";
    EditText et_display_indx;
    String settl_Name = "";
    String settl_id = "";
    String jsonResult7 = "";
    String display_indx = "";
    String OutletName = "";
    String det_Pay_id = "";
    String jsonResult6 = "";
    String isplay_indx = "";
    String Statusid = "";
    String BalanceAmount = "";
    String Typeid = "";
    String jsonResult4 = "";
    String type_id = "";
    String Name = "";
    String pass_type_id = "";
    String jsonResult5 = "";
    String det_str_PayName = "";
    ArrayAdapter<StringWithTag> adap;
    List<StringWithTag> list = new ArrayList<>();
    List<StringWithTag> outlet_list = new ArrayList<>();
    List<StringWithTag> settlment_list = new ArrayList<>();
    Spinner spn_StettlementSetting;
    String print_what = "";
    Button btn_load;
    String Invoice_date = "";
    String Invoice_id = "";
    String ReceivedAmount = "";
    String Invoice_No = "";
    String Invoice_time = "";
    String Bill_amount = "";
    String ReceivedAmount_total = "";
    String BillAmount_total = "";
    String cancelReason = "";
    String str_billcancel_flag = "1";
    String date_time = "", quantity = "", rate = "", dish_alice = "", dish_name = "", Item_id = "", Type = "", Value = "", Charge_Name = "", Charge_id = "", Bill_Amount = "",
            Tax_Amount = "", Taxable_Amount = "", str_Invoice_No = "", Invoice_datetime = "", Sub_total = "", Extra_Charges_amount = "", Discount_amount = "";
    private JSONObject json;
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    int success = 0;
    String jsonResultfbc = "";
    String cust_id = "";
    String cust_mobile = "";
    String cust_name = "";
    String SubTotal = "";
    String Date = "";
    String outlet_name = "";
    String sel_outlet_id = "";
    String display_index = "";
    String rc_display_in = "1";
    private Calendar calendar;
    private int year, month, day;
    DatePickerDialog dialogD = null;
    /**
     * Date labels of the bills already drawn in the current table, checked so that a date header
     * appears only once.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    /**
     * Raw bill amount strings from rows whose PayName is not "null", summed into the footer's bill
     * total.
     */
    List tot_bill_amt = new ArrayList();
    /**
     * Received amount strings, collected under the same condition as tot_bill_amt, so the two
     * lists always have the same length.
     */
    List tot_rc_amt = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_return);
        main_scroll = (ScrollView)findViewById(R.id.main_scroll);
        lay_del=(LinearLayout)findViewById(R.id.lay_del);
        btn_new_purchase=(Button)findViewById(R.id.btn_new_purchase);
        btn_load=(Button)findViewById(R.id.btn_load);
        txt_notfound=(TextView)findViewById(R.id.txt_notfound);
        txt_notfound_deleted=(TextView)findViewById(R.id.txt_notfound_deleted);
        txt_del=(TextView)findViewById(R.id.txt_del);;
        tbl_bill_report = (TableLayout) findViewById(R.id.tbl_bill_report);
        btn_view_deleted = (Button) findViewById(R.id.btn_view_deleted);
        et_cust_name=(AutoCompleteTextView)findViewById(R.id.et_cust_name);
        // Clears the table so nothing is shown until a customer is chosen.
        tbl_bill_report.removeAllViews();
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the previous activity.
                finish();


            }
        });
        // Each keystroke clears the chosen customer and starts a new lookup. Nothing limits how
        // often this happens, so several lookups can be running at once; each one redraws the
        // suggestions when it finishes.
        et_cust_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cust_id = "";
                cust_name = "";
                // Trimmed before sending, so leading or trailing spaces do not change the lookup.
                String cust_name_typed = et_cust_name.getText().toString().trim();
                accessWebService_for_customer_name_auto(cust_name_typed);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lay_date_from = (LinearLayout)findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout)findViewById(R.id.lay_date_to);
        txt_date_from = (TextView)findViewById(R.id.txt_date_from);
        txt_date_to = (TextView)findViewById(R.id.txt_date_to);
        // Reads today's date once into year, month and day. These fields also set the date the
        // picker dialog opens on.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // An empty flag makes the next showDate call fill both labels, so the range starts as
        // today to today.
        flag = "";
        // Calendar months start at 0, so one is added for display; January (0) is shown as 1.
        showDate(year, month + 1, day);
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before opening the picker so that onDateSet writes into the "from" label.
                flag = "from";
                setDate(v);
            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before opening the picker so that onDateSet writes into the "to" label.
                flag = "to";
                setDate(v);

            }
        });



    }

    /**
     * Builds the name lookup URL from the hotel_id saved at login (empty if it is missing) and the
     * typed text, then starts the lookup task.
     */
    private void accessWebService_for_customer_name_auto(String cust_name_text) {
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        try {
            // UTF-8 form encoding, so "Ann Lee" is sent as "Ann+Lee". If encoding throws, the raw
            // text is sent unchanged.
            cust_name_text = URLEncoder.encode(cust_name_text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String  urlString ="http://" + splash.ip_address + "/cname_auto.php?Hotel_id=" + hotelid + "&LedgerName="+ cust_name_text;
       Log.d("cnurl",urlString);
            new JsonReadTask_for_cust_Auto().execute(urlString);




    }


    /**
     * Sends the name lookup in the background and leaves the reply in jsonResultfbc. onPostExecute
     * runs on the UI thread, where it is safe to rebuild the suggestion list.
     */
    private class JsonReadTask_for_cust_Auto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ListDrawer_for_cname_Auto();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = client.execute(post);
                // Any protocol or IO failure leaves jsonResultfbc empty. The parse in
                // ListDrawer_for_cname_Auto then fails and no suggestions are changed.
                jsonResultfbc = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultfbc = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultfbc = "";
                e.printStackTrace();
            } finally {
                // Runs on success and on failure alike, so the client's connections are always
                // released.
                client.getConnectionManager().shutdown();
            }
            // The result goes through jsonResultfbc instead, so onPostExecute ignores its
            // argument.
            return null;

        }

        /**
         * Joins the lines with no separator between them, which is harmless for JSON. A read error
         * stops the loop and returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream content) {
            String line;
            final StringBuilder stringBuilder = new StringBuilder();
            final BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(content));

            try {
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (IOException e) {

            }
            return stringBuilder;
        }

    }

    /**
     * Parses jsonResultfbc into two lists kept in step: names for display, and "name#2019#id"
     * entries from which the chosen ledger id is read back.
     */
    private void ListDrawer_for_cname_Auto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultfbc);
            JSONArray jsonMainNode = null;
            // Each element of the "result" array is expected to hold LedgerName and LedgerId.
            jsonMainNode = jsonResponse.optJSONArray("result");
            String[] ledgers = new String[jsonMainNode.length()];
            ArrayList<String> cname_list = new ArrayList<>();
            ArrayList<String> cname_list_with_ids = new ArrayList<>();
            // Both lists start empty. The sets are not used later, so names added below are not
            // de-duplicated, and the same name can appear once for each id.
            List<String> cname_list_final = new ArrayList<>(new LinkedHashSet<String>(cname_list));
            List<String> cname_list_with_ids_final = new ArrayList<>(new LinkedHashSet<String>(cname_list_with_ids));

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String LedgerId = jsonChildNode.optString("LedgerId");
                Log.d("ledid",LedgerId);
                ledgers[i] = jsonChildNode.optString("LedgerName");

                cname_list_final.add(ledgers[i]);

                // Stores name and id joined by the literal separator "#2019#", for example
                // "Ann#2019#17", so that split can recover the id later.
                cname_list_with_ids_final.add(ledgers[i] + "#2019#" + LedgerId );

            }
            Log.d("saasaasas",cname_list_with_ids_final.toString());

            // Names are taken from the sorted "name#2019#id" entries so both lists keep the same order
            Collections.sort(cname_list_with_ids_final);
            // Sorting compares whole entries, so equal names are ordered by their id as text;
            // "Ann#2019#10" comes before "Ann#2019#9".
            cname_list_final.clear();
            for (String entry : cname_list_with_ids_final) {
                cname_list_final.add(entry.split("#2019#")[0]);
            }


            // A plain string adapter whose getView forces black text on each suggestion row.
            ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cname_list_final ) {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }

            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Suggestions appear after one typed character.
            et_cust_name.setThreshold(1);
            et_cust_name.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_cust_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The position refers to the filtered drop-down, so it is mapped back to the
                    // full list by name. With duplicate names, indexOf returns the first match, so
                    // the first id after sorting is used.
                    i = cname_list_final.indexOf(adapterView.getItemAtPosition(i));
                    String selected_cust_name = cname_list_final.get(i).toString().trim();

                    String cust_name_and_id = cname_list_with_ids_final.get(i);
                    Log.d("asdasddd",cust_name_and_id);
                    // Index 1 is the LedgerId part of the entry.
                    String[] seperate_two_variable = cust_name_and_id.split("#2019#");
                    et_cust_name.setText(selected_cust_name);
                    // Loads bills for the chosen ledger id, using whatever the date labels show at
                    // this moment.
                    accessWebService_for_bill_report(seperate_two_variable[1]);

                }
            });

        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
    public void setDate(View view) {
        // A managed dialog id. Activity calls onCreateDialog for it once and then reuses the same
        // dialog on later calls.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Opens on the year, month and day fields read in onCreate.
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }

        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {

            // DatePicker months are zero-based, so one is added before display, as in onCreate.
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Writes day-month-year without zero padding, so day 7 of month 3 shows as "7-3-" followed by
     * the year. That text is later sent unchanged as the date parameters.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        } else if (flag.equals("to")) {
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        } else {

            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));

        }
    }
    /**
     * Requests the bills of one customer between the two label dates. The dates go into the query
     * as shown, with no encoding; hyphens need none.
     */
    public void accessWebService_for_bill_report(String  cust_id) {

        String   sess_Hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String date_from = txt_date_from.getText().toString().trim();
        String date_to = txt_date_to.getText().toString().trim();
        String  urlString2 = "http://" + splash.ip_address + "/bill_reg_cust.php?hotelid=" + sess_Hotel_id + "&cust_id="+ cust_id + "&from_date=" + date_from + "&to_date=" + date_to;
        Log.d("bill_list",urlString2);
        new JsonReadTask_for_bill().execute(urlString2);


    }
    /**
     * Fetches the bill list while a non-cancellable progress dialog blocks the screen. The dialog
     * is dismissed only after the table is drawn.
     */
    private class JsonReadTask_for_bill extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog6 = new ProgressDialog(sales_return.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            HttpResponse response;
            try {
                response = client.execute(post);

                // The reply is read back from jsonResult6 by ListDrwaer_for_bill_list. On failure
                // it becomes empty, and that method then shows its connection toast.
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;

        }

        private StringBuilder inputStreamToString(InputStream content) {
            String line;
            final StringBuilder stringBuilder = new StringBuilder();
            final BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(content));

            try {
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (IOException e) {

            }
            return stringBuilder;
        }

        @Override
        protected void onPostExecute(String result) {
            // Draws before dismissing, so the dialog stays up until the table is complete.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }


    }

    /**
     * Rebuilds the bill table from jsonResult6. For each bill it adds a date header row, a column
     * title row and a bill row, then a footer row with grand totals. An element whose PayName
     * comes back as the text "null" (optString turns a JSON null into that word) is drawn as a
     * subtotal line: labelled "TOTAL - ", with bold amounts, no time, pay mode or return link, and
     * it is left out of the grand totals.
     */
    public void ListDrwaer_for_bill_list() {
        // All four collections are cleared so that each load starts fresh, with no headers or
        // amounts carried over from an earlier customer.
        tbl_bill_report.removeAllViews();
        alltext_views.clear();
        tot_bill_amt.clear();
        tot_rc_amt.clear();
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = null;
            jsonMainNode = jsonResponse.optJSONArray("result");


            // An empty result hides the table and tells the user there is nothing to show.
            if (jsonMainNode.length() == 0) {
                tbl_bill_report.setVisibility(View.GONE);
                Toast.makeText(sales_return.this, "There is no data available to show", Toast.LENGTH_SHORT).show();
            } else {
                tbl_bill_report.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    Invoice_id = jsonChildNode.optString("Invoice_id");
                    Invoice_date = jsonChildNode.optString("date");
                    Log.d("invoive",Invoice_date);
                    Invoice_No = jsonChildNode.optString("Invoice_No");
                    Invoice_time = jsonChildNode.optString("Invoice_time");
                    Bill_amount = jsonChildNode.optString("Bill_amount");
                    PayName = jsonChildNode.optString("PayName");
                    if (!PayName.equals("null"))
                        tot_bill_amt.add(Bill_amount);
                    ReceivedAmount = jsonChildNode.optString("ReceivedAmount");
                    if (!PayName.equals("null"))
                        tot_rc_amt.add(ReceivedAmount);
                    BillAmount_total = jsonChildNode.optString("BillAmount_total");
                    ReceivedAmount_total = jsonChildNode.optString("ReceivedAmount_total");
                    cust_name =  jsonChildNode.optString("cust_name");
                    cust_mobile =  jsonChildNode.optString("cust_mobile");

                    // This view is never added to a row. It only holds the invoice id for the
                    // return link's click handler below.
                    final TextView inv_id = new TextView(this);
                    inv_id.setText(Invoice_id);


                    TableRow tbrow = new TableRow(this);
                    tbrow.setPadding(0,15,0,15);
                    // The loop index becomes the row id, so rows 0, 2, 4 and so on get the shaded
                    // background.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);}

                    // A size in pixels read from resources, so text sizes below use
                    // COMPLEX_UNIT_PX.
                    int txt_size = getResources().getDimensionPixelSize(R.dimen.txt_tab12);
                    final TextView util_dt = new TextView(this);
                    // The date header row has seven cells to match the seven title columns. The
                    // day bill total sits under Amount (fifth) and the day received total under
                    // Received (seventh).
                    util_dt.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    util_dt.setText(Invoice_date);
                    util_dt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_size);
                    util_dt.setPadding(10, 0, 0, 0);
                    util_dt.setTextColor(Color.BLACK);

                    final TextView txt_day_bill_total = new TextView(this);
                    txt_day_bill_total.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    txt_day_bill_total.setText(BillAmount_total);
                    txt_day_bill_total.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_size);
                    txt_day_bill_total.setTextColor(Color.BLACK);

                    final TextView amt_rs = new TextView(this);
                    amt_rs.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    amt_rs.setText(ReceivedAmount_total);
                    amt_rs.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_size);
                    amt_rs.setTextColor(Color.BLACK);
                    amt_rs.setGravity(Gravity.RIGHT);

                    TableRow row_title = new TableRow(this);
                    row_title.setPadding(0,10,0,10);
                    row_title.setBackgroundResource(R.drawable.row_border);

                    TextView bn_no = new TextView(this);
                    bn_no.setText("  Bill No.");
                    bn_no.setTextColor(Color.parseColor("#000000"));
                    bn_no.setTypeface(bn_no.getTypeface(), Typeface.BOLD);
                    bn_no.setGravity(Gravity.LEFT);
                    row_title.addView(bn_no);

                    TextView cust_name_txt = new TextView(this);
                    cust_name_txt.setText("Customer Name ");
                    cust_name_txt.setGravity(Gravity.LEFT);
                    cust_name_txt.setTextColor(Color.parseColor("#000000"));
                    cust_name_txt.setTypeface(cust_name_txt.getTypeface(), Typeface.BOLD);
                    row_title.addView(cust_name_txt);

                    TextView cust_mob_txt = new TextView(this);
                    cust_mob_txt.setText("Mobile ");
                    cust_mob_txt.setGravity(Gravity.LEFT);
                    cust_mob_txt.setTextColor(Color.parseColor("#000000"));
                    cust_mob_txt.setTypeface(cust_mob_txt.getTypeface(), Typeface.BOLD);
                    row_title.addView(cust_mob_txt);

                    TextView billtime_txt = new TextView(this);
                    billtime_txt.setText("Time ");
                    billtime_txt.setGravity(Gravity.LEFT);
                    billtime_txt.setTextColor(Color.parseColor("#000000"));
                    billtime_txt.setTypeface(billtime_txt.getTypeface(), Typeface.BOLD);
                    row_title.addView(billtime_txt);


                    TextView ttt = new TextView(this);
                    ttt.setText("Amount ");
                    ttt.setGravity(Gravity.LEFT);
                    ttt.setTextColor(Color.parseColor("#000000"));
                    ttt.setTypeface(ttt.getTypeface(), Typeface.BOLD);
                    row_title.addView(ttt);

                    TextView pmod_ = new TextView(this);
                    pmod_.setText("Paymode ");
                    pmod_.setGravity(Gravity.LEFT);
                    pmod_.setTextColor(Color.parseColor("#000000"));
                    pmod_.setTypeface(pmod_.getTypeface(), Typeface.BOLD);
                    row_title.addView(pmod_);


                    TextView rec_amt_txt = new TextView(this);
                    rec_amt_txt.setText("Received  ");
                    rec_amt_txt.setGravity(Gravity.RIGHT);
                    rec_amt_txt.setTextColor(Color.parseColor("#000000"));
                    rec_amt_txt.setTypeface(rec_amt_txt.getTypeface(), Typeface.BOLD);

                    // The four empty spacers fill columns two to four and six of the header row.
                    // Their text colour matches the row background.
                    TextView purchase1 = new TextView(this);
                    purchase1.setGravity(Gravity.RIGHT);
                    purchase1.setTextColor(Color.parseColor("#DDDDDD"));
                    purchase1.setTypeface(purchase1.getTypeface(), Typeface.BOLD);

                    TextView purchase2 = new TextView(this);
                    purchase2.setGravity(Gravity.RIGHT);
                    purchase2.setTextColor(Color.parseColor("#DDDDDD"));
                    purchase2.setTypeface(purchase2.getTypeface(), Typeface.BOLD);

                    TextView inba_ = new TextView(this);
                    inba_.setGravity(Gravity.RIGHT);
                    inba_.setTextColor(Color.parseColor("#DDDDDD"));
                    inba_.setTypeface(inba_.getTypeface(), Typeface.BOLD);

                    TextView pay_trai = new TextView(this);
                    pay_trai.setGravity(Gravity.RIGHT);
                    pay_trai.setTextColor(Color.parseColor("#DDDDDD"));
                    pay_trai.setTypeface(pay_trai.getTypeface(), Typeface.BOLD);

                    //Add all text view to Table row
                    TableRow rowww = new TableRow(this);
                    rowww.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    rowww.setPadding(0, 10, 0, 10);
                    rowww.addView(util_dt);
                    rowww.addView(purchase1);
                    rowww.addView(pay_trai);
                    rowww.addView(inba_);

                    rowww.addView(txt_day_bill_total);
                    rowww.addView(purchase2);
                    rowww.addView(amt_rs);
                    // The header and title rows are added for every bill and hidden afterwards
                    // when the date has already appeared.
                    tbl_bill_report.addView(rowww);

                    row_title.addView(rec_amt_txt);
                    tbl_bill_report.addView(row_title);

                    // Date header rows are shown only once per date
                    for (int ik = 0; ik < alltext_views.size(); ik++) {
                        if (alltext_views.get(ik).getText().toString().equals(Invoice_date)) {
                            rowww.setVisibility(View.GONE);
                            txt_day_bill_total.setVisibility(View.GONE);
                            amt_rs.setVisibility(View.GONE);
                            row_title.setVisibility(View.GONE);
                            break;
                        } else {
                            rowww.setVisibility(View.VISIBLE);
                            txt_day_bill_total.setVisibility(View.VISIBLE);
                            amt_rs.setVisibility(View.VISIBLE);
                            row_title.setVisibility(View.VISIBLE);

                        }
                    }
                    // Added after the check, so a bill is never compared with its own date.
                    alltext_views.add(util_dt);

                    final TextView tb_ = new TextView(this);

                    // The subtotal line gets a bold "TOTAL - " label where a bill number would go.
                    if (PayName.equals("null")) {
                        tb_.setText("TOTAL - ");
                        tb_.setTypeface(tb_.getTypeface(), Typeface.BOLD);

                    }
                    else
                    {
                        tb_.setText("  "+ Invoice_No);
                    }
                    tb_.setTextColor(Color.BLACK);
                    tb_.setGravity(Gravity.LEFT);
                    tbrow.addView(tb_);

                    final TextView st_cust_name = new TextView(this);
                    st_cust_name.setTextColor(Color.BLACK);
                    st_cust_name.setGravity(Gravity.LEFT);
                    st_cust_name.setText(cust_name);


                    tbrow.addView(st_cust_name);

                    final TextView cmobile = new TextView(this);
                    cmobile.setTextColor(Color.BLACK);
                    cmobile.setGravity(Gravity.LEFT);
                    cmobile.setText(cust_mobile);


                    tbrow.addView(cmobile);

                    //Bill time
                    final TextView st_din = new TextView(this);
                    // The subtotal line has no time of its own.
                    if (PayName.equals("null")) {
                        st_din.setText("");
                    }
                    else
                    {
                        st_din.setText(Invoice_time);
                    }
                    st_din.setTextColor(Color.BLACK);
                    st_din.setGravity(Gravity.LEFT);

                    tbrow.addView(st_din);


                    final TextView st_amt = new TextView(this);

                    st_amt.setText(Bill_amount);
                    if (PayName.equals("null")) {
                        st_amt.setTypeface(st_amt.getTypeface(), Typeface.BOLD);

                    }

                    st_amt.setTextColor(Color.BLACK);
                    st_amt.setGravity(Gravity.LEFT);
                    tbrow.addView(st_amt);

                    final TextView paymod = new TextView(this);
                    // The subtotal line has no pay mode.
                    if (PayName.equals("null")) {
                        paymod.setText("");

                    }
                    else
                    {
                        paymod.setText(PayName);
                    }
                    paymod.setTextColor(Color.BLACK);
                    paymod.setGravity(Gravity.LEFT);
                    tbrow.addView(paymod);

                    final TextView rec_amt= new TextView(this);

                    // Trailing spaces keep the right-aligned figure away from the edge. The click
                    // handler trims them off before parsing.
                    rec_amt.setText(ReceivedAmount + "    ");
                    if (PayName.equals("null")) {
                        rec_amt.setTypeface(rec_amt.getTypeface(), Typeface.BOLD);

                    }

                    rec_amt.setTextColor(Color.BLACK);
                    rec_amt.setGravity(Gravity.RIGHT);
                    tbrow.addView(rec_amt);

                    TextView return1_txt = new TextView(this);
                    return1_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_size);
                    return1_txt.setText("Sale Return");
                    return1_txt.setGravity(Gravity.CENTER);
                    // The return link is hidden on subtotal lines, so only real bills can open a
                    // return.
                    if (PayName.equals("null")) {
                        return1_txt.setVisibility(View.GONE);

                    }
                    else
                    {
                        return1_txt.setVisibility(View.VISIBLE);
                    }
                    return1_txt.setTypeface(null, Typeface.BOLD);
                    return1_txt.setTextColor(Color.parseColor("#0f70b7"));
                    // The handler reads from this row's own final views, so each link acts on its
                    // own bill even though the loop fields are overwritten for later rows.
                    return1_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str_inv_id = inv_id.getText().toString().trim();
                            String str_amt = st_amt.getText().toString().trim();
                            String str_inv_no = tb_.getText().toString().trim();

                            float rc_amt = Float.parseFloat(rec_amt.getText().toString().trim());

                            // Amount minus received, never below zero, with two decimals; a bill
                            // of 500 with 450 received gives "50.00". The parse throws if either
                            // text is not a number.
                            String str_ret_amt = String.format("%.2f",Math.max(0, Float.parseFloat(st_amt.getText().toString().trim()) - rc_amt));

                            Intent intent=new Intent(sales_return.this,bill_sales_return.class);
                            // bill_sales_return receives only the invoice id, under the key
                            // "BillId".
                            intent.putExtra("BillId",inv_id.getText().toString().trim());
                            startActivity(intent);

                        }
                    });
                    tbrow.addView(return1_txt);
                    tbl_bill_report.addView(tbrow);

                }
                // The footer row has seven cells. "TOTAL-" sits under Time, the bill total under
                // Amount and the received total under Received, the same columns as the title row.
                TableRow tbrow = new TableRow(this);
                tbrow.setPadding(0,10,0,10);
                tbrow.setBackgroundResource(R.drawable.row_border);

                final TextView tb_ = new TextView(this);

                tb_.setText("");
                tb_.setTextColor(Color.BLACK);
                tb_.setTypeface(tb_.getTypeface(), Typeface.BOLD);
                tb_.setGravity(Gravity.LEFT);
                tbrow.addView(tb_);

                final TextView st_cust_name = new TextView(this);
                st_cust_name.setTextColor(Color.BLACK);
                st_cust_name.setText("");
                st_cust_name.setTypeface(st_cust_name.getTypeface(), Typeface.BOLD);
                st_cust_name.setGravity(Gravity.LEFT);

                tbrow.addView(st_cust_name);

                final TextView cmobile1 = new TextView(this);
                cmobile1.setTextColor(Color.BLACK);
                cmobile1.setText("");
                cmobile1.setTypeface(cmobile1.getTypeface(), Typeface.BOLD);
                cmobile1.setGravity(Gravity.LEFT);

                tbrow.addView(cmobile1);


                final TextView st_amt = new TextView(this);

                st_amt.setText(" TOTAL-");
                st_amt.setGravity(Gravity.LEFT);
                st_amt.setTextColor(Color.BLACK);
                st_amt.setTypeface(st_amt.getTypeface(), Typeface.BOLD);
                tbrow.addView(st_amt);

                final TextView txt_bill_amt_total = new TextView(this);

                txt_bill_amt_total.setTextColor(Color.BLACK);
                txt_bill_amt_total.setTypeface(txt_bill_amt_total.getTypeface(), Typeface.BOLD);



                txt_bill_amt_total.setGravity(Gravity.LEFT);

                double tot_bill_amt1 = 0;

                // Adds up the collected bill amounts and skips any that are not numbers. The
                // double is shown as Java formats it, so 120 and 80.5 give "200.5", and whole sums
                // end in ".0".
                for (int iii = 0; iii < tot_bill_amt.size(); iii++) {
                    try {
                        tot_bill_amt1 += Double.parseDouble(tot_bill_amt.get(iii).toString());
                    } catch (NumberFormatException ee) {
                    }
                }
                Log.d("bill_tot",tot_bill_amt.toString());
                txt_bill_amt_total.setText(tot_bill_amt1 + "");
                tbrow.addView(txt_bill_amt_total);

                final TextView st_amt1 = new TextView(this);
                st_amt1.setText("");
                st_amt1.setGravity(Gravity.LEFT);
                st_amt1.setTypeface(st_amt1.getTypeface(), Typeface.BOLD);
                tbrow.addView(st_amt1);

                final TextView rec_amt= new TextView(this);

                rec_amt.setTextColor(Color.BLACK);
                rec_amt.setTypeface(rec_amt.getTypeface(), Typeface.BOLD);
                rec_amt.setGravity(Gravity.RIGHT);

                double tot_rc_amt1 = 0;

                // Uses the bill list's size as the bound. Both lists grow under the same
                // condition, so they have equal length.
                for (int iii = 0; iii < tot_bill_amt.size(); iii++) {
                    try {
                        tot_rc_amt1 += Double.parseDouble(tot_rc_amt.get(iii).toString());
                    } catch (NumberFormatException ee) {
                    }
                }
                rec_amt.setText(tot_rc_amt1 + "   ");
                tbrow.addView(rec_amt);



                tbl_bill_report.addView(tbrow);




            }
            }
        catch (JSONException e) {
            // Reached when jsonResult6 is empty or is not JSON, for example after a network
            // failure. The table has already been cleared, so it stays empty.
            Toast.makeText(sales_return.this, "Enable to Connect", Toast.LENGTH_SHORT).show();
        }


    }




}
