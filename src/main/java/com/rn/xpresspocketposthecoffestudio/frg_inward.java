/*
 * Shows inward vouchers for a chosen date range, fetched from a server, in a table with a closing
 * total row, and a second table of deleted vouchers that can be made active again. Each server
 * call follows one path: an accessWebService_ method builds a query URL from the saved hotel id
 * and splash.ip_address, an AsyncTask posts it off the UI thread and stores the raw reply in a
 * field, and its onPostExecute calls a ListDrwaer_ method that rebuilds the table from that field.
 * The two date labels and flag are static so the nested date picker fragment can write to them.
 * After a delete or reactivate succeeds, both lists are reloaded by clicking their buttons in
 * code.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_inward extends Fragment {
    TextView txt_cr_date,txt_cr_name,txt_md_date,txt_del,txt_md_name;
    AutoCompleteTextView et_paymode_nm;
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    String flag_save_modify = "",ModifiedDate = "",modif_name = "",CreatedDate = "",created_name = "",rc_PayName = "";
    Button btn_new_paymode,btn_view_deleted ;
    /**
     * jsonResult8 holds the raw reply of the deleted-list request. str_action holds the last
     * action confirmed in a dialog, "delete" or "active", and JsonReadTask_for_delete reads it
     * again when the request ends to choose its toast text.
     */
    String jsonResult10 = "", det_str_TableName = "", det_TableID = "",jsonResult8 = "",str_action = "",PayName= "",Modeid= "";
    EditText et_display_indx;
    String paymode_name= "",jsonResultsv = "",jsonResultmed = "",jsonResult9 = "",
            display_in = "",settl_Name= "",settl_id= "",jsonResult7= "",display_indx= "",OutletName = "",det_Pay_id = "",
            jsonResult6 = "",isplay_indx = "",Statusid = "",BalanceAmount = "",Typeid = "",jsonResult4= "",
            type_id = "",Name = "",pass_type_id = "",jsonResult5= "",det_str_PayName = "";
    int success = 0;
    TextView txt_notfound, txt_notfound_deleted;
    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8,pDialog9;
    TableLayout tbl_paymodes,tbl_paymode_deleted;
    private HTTPURLConnection service;
    ScrollView main_scroll;
    LinearLayout lay_del;
    /**
     * jsonResult111 holds the raw reply of the inward-list request. The single-value fields here
     * are overwritten for every row while a table is drawn, so after drawing they hold the last
     * row's values. sel_from_ac_id and sel_to_ac_id start as empty strings and go into the list
     * URL as they stand.
     */
    String del_LedgerName="",del_AccountName="",LedgerName = "",sel_to_ac_id = "",sel_from_ac_id = "",AccountName = "",AccountId = "",jsonResult99 = "",del_PayName = "",
        del_to_ac = "",del_from_ac = "",str_PayName = "",to_ac="",from_ac = "",
        del_Invoice_Amount =  "",del_exp_Date = "",del_Supplier_name = "",del_VoucherNo = "",del_VoucherId = "",
            Invoice_Amount = "", exp_Date = "", Supplier_name = "",VoucherNo = "", VoucherId = "",jsonResult111 = "";

    String outlet_name = "",sel_outlet_id = "",display_index = "",rc_display_in = "1";


    Button btn_load;
    LinearLayout lay_date_from,lay_date_to;
    /**
     * These are static because SelectDateFragment is a static nested class with no reference to
     * this fragment. Each onCreateView points them at the newest view's labels.
     */
    static TextView txt_date_from,txt_date_to;
    private Calendar calendar ;
    private int year, month, day;
    /**
     * flag is "from", "to" or empty. A label click sets it before the picker opens, and an empty
     * value makes both labels receive the picked or current date.
     */
    static  String flag = "";

    ArrayAdapter<StringWithTag> adap;
    DatePickerDialog dialogD = null;
    /**
     * Holds the raw amount strings of the rows drawn in the current pass, summed later for the
     * total row.
     */
    List list_sum_exp = new ArrayList();
    /**
     * Collects every date header made in the current draw, shown or hidden, so a later row can
     * check whether its date already has one. It is cleared at the start of each redraw.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();


    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_inward, container, false);

        main_scroll = (ScrollView) view.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) view.findViewById(R.id.lay_del);
        btn_new_paymode = (Button)view.findViewById(R.id.btn_new_paymode);
        txt_notfound = (TextView) view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) view.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) view.findViewById(R.id.txt_del);
        tbl_paymodes = (TableLayout) view.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted = (TableLayout) view.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted = (Button)view.findViewById(R.id.btn_view_deleted);

        lay_date_from = (LinearLayout)view.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout)view.findViewById(R.id.lay_date_to);

        txt_date_from = (TextView)view.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView)view.findViewById(R.id.txt_date_to);

        btn_load = (Button)view.findViewById(R.id.btn_load);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // flag is static, so a "from" or "to" left by an earlier view would otherwise survive.
        // Resetting it here makes showDate write today's date into both labels.
        flag = "";
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH counts from 0, so 1 is added to get the month as people write it.
        showDate(year, month+1, day);
        tbl_paymodes.removeAllViews();

        btn_new_paymode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent inward = new Intent(frg_inward.this.getContext(), inward.class);
                startActivity(inward);
            }
        });

        btn_view_deleted.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                accessWebService_for_deleted_List();
            }
        });



        lay_date_from.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // flag must be set before the picker opens, because onDateSet only reads flag to
                // choose which label to fill. The picker always opens on today's date, not on the
                // label's current text.
                flag = "from";
                DialogFragment fragment = new SelectDateFragment();
                fragment.show(getFragmentManager(), "DatePicker");
            }
        });

        lay_date_to.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                flag = "to";
                DialogFragment fragment = new SelectDateFragment();
                fragment.show(getFragmentManager(), "DatePicker");
            }
        });



        btn_load.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                accessWebService_for_exp_List();
            }
        });

        // Running the load listener here fetches the list for today to today as soon as the view
        // is created.
        btn_load .performClick();
        return view;
    }

    public void accessWebService_for_exp_List()
    {
        // Emptied before the request so a stale total cannot mix with the new rows.
        // ListDrwaer_for_exp_list clears it again when it draws.
        list_sum_exp.clear();
        // Falls back to an empty string when no hotel id is saved, and that empty value is still
        // sent.
        String owner_id = splash.loginPreferences.getString("hotel_id", "");
        String str_from_date = txt_date_from.getText().toString().trim();
        String str_to_date = txt_date_to.getText().toString().trim();

        // The dates go in the day-month-year form that showDate and populateSetDate write, for
        // example hotelid=5&fromdate=1-1-<year>&todate=3-1-<year>, followed by both account ids.
        String url = "http://"+splash.ip_address+"/get_all_inward.php?hotelid="+owner_id+"&fromdate="+str_from_date+"&todate="+str_to_date+"&from_ac_id="+sel_from_ac_id+"&to_ac_id="+sel_to_ac_id;
        Log.d("getlist", url);
        // execute returns at once. The reply is handled later in onPostExecute, on the UI thread.
        new JsonReadTask_for_exp_List().execute(url);
    }

    // AsyncTask for the inward list
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks further taps until onPostExecute
            // dismisses it.
            pDialog9 = new ProgressDialog(frg_inward. this.getContext());
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request is sent as a POST whose parameters all sit in the URL query, so the body
            // is empty.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                // The reply is kept in a field, not returned. doInBackground returns null, and
                // onPostExecute ignores its argument and reads the field instead.
                jsonResult111 = inputStreamToString(content).toString();

            } catch (ClientProtocolException e) {
                // An empty string makes the JSONObject constructor in ListDrwaer_for_exp_list
                // throw. That path ends by showing the not-found text, so a network error looks
                // the same as an empty result.
                jsonResult111 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } finally {
                // Runs whether the request succeeded or failed, releasing the client's connections
                // each time.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * readLine drops line breaks, so a reply split over several lines is joined without
         * separators. A read error ends the loop and keeps whatever text was read so far.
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
            // The table is rebuilt before the progress dialog closes, so the user never sees a
            // half-drawn list.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }



    public void ListDrwaer_for_exp_list() {

        // Order matters here: the old rows and the list of date headers are cleared first, then
        // init adds the column header row, so it is always the table's first child.
        tbl_paymodes.removeAllViews();
        alltext_views.clear();
        init();
        tbl_paymodes.setStretchAllColumns(true);


        try {

            // The expected reply has the shape
            // {"result":[{"VoucherId":..,"VoucherNo":..,"LedgerName":..,"AccountName":..,"PayName":..,"Date":..,"Amount":..}]}.
            // optString returns an empty string for a missing key.
            JSONObject jsonResponse = new JSONObject(jsonResult111);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // optJSONArray gives null when "result" is missing or is not an array. Both cases are
            // treated like an empty list.
            if(jsonMainNode == null || jsonMainNode.length() == 0){
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_paymodes.setVisibility(View.GONE);
                list_sum_exp.clear();
            }else {

                list_sum_exp.clear();
                txt_notfound.setVisibility(View.GONE);
                tbl_paymodes.setVisibility(View.VISIBLE);
                // Iterate through all the nodes.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    VoucherId = jsonChildNode.optString("VoucherId");
                    VoucherNo = jsonChildNode.optString("VoucherNo");
                    LedgerName = jsonChildNode.optString("LedgerName");
                    AccountName = jsonChildNode.optString("AccountName");
                    str_PayName = jsonChildNode.optString("PayName");
                    exp_Date = jsonChildNode.optString("Date");
                    Invoice_Amount = jsonChildNode.optString("Amount");

                    // The raw text is kept rather than a parsed number, so a value that fails to
                    // parse is skipped only when the total is summed.
                    list_sum_exp.add(Invoice_Amount);

                    TableRow tbrow0 = new TableRow(frg_inward.this.getContext());
                    tbrow0.setPadding(0, 15, 0, 15);
                    tbrow0.setBackgroundResource(R.drawable.row_border);
                    tbrow0.setId(i);
                    tbrow0.setGravity(Gravity.CENTER_VERTICAL);
                    // The row id is its 0-based index, so rows 0, 2, 4 (shown as No 1, 3, 5) get
                    // the row2 background and the others keep row_border.
                    if (tbrow0.getId()%2==0)
                    {
                        tbrow0.setBackgroundResource(R.drawable.row2);
                    }

                    //No
                    TextView tv0 = new TextView(frg_inward.this.getContext());
                    int mn = i + 1;
                    tv0.setText(mn + "");
                    tv0.setTextColor(Color.BLACK);
                    tv0.setGravity(Gravity.CENTER);
                    tbrow0.addView(tv0);

                    // holds the voucher id for the delete action
                    final TextView stoerid = new TextView(frg_inward.this.getContext());
                    // This view is never added to a layout. Being final, it carries this row's
                    // voucher id into the delete listener, because the VoucherId field is
                    // overwritten by the rows that follow.
                    stoerid.setText(VoucherId);

                    // date header, shown once per date
                    TextView txtdate = new TextView(frg_inward.this.getContext());
                    txtdate.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txtdate.setText(exp_Date);
                    txtdate.setTextColor(Color.WHITE);
                    txtdate.setGravity(Gravity.CENTER);

                    // The header is added straight to the TableLayout, ahead of its row, so it
                    // forms its own full-width line above that row.
                    tbl_paymodes.addView(txtdate);

                    // The header is compared with every earlier header, not just the previous one.
                    // For dates A, A, B, A the headers come out visible, hidden, visible, hidden.
                    // On the first row the list is empty, so the loop does not run and the header
                    // keeps its default visibility.
                    for (int i222 = 0; i222 < alltext_views.size(); i222++) {

                        if (alltext_views.get(i222).getText().toString().equals(exp_Date)) {
                            txtdate.setVisibility(View.GONE);
                            break;

                        } else {
                            txtdate.setVisibility(View.VISIBLE);

                            // A header whose text is "null" is hidden, but only when an earlier
                            // header exists for the loop to reach this branch.
                            if (txtdate.getText().toString().trim().equals("null")) {
                                txtdate.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Hidden headers are recorded too, so every row's date stays in the comparison
                    // list.
                    alltext_views.add(txtdate);

                    //ref

                    TextView tv1 = new TextView(frg_inward.this.getContext());
                    tv1.setText(VoucherNo);
                    tv1.setTextColor(Color.BLACK);
                    tv1.setGravity(Gravity.CENTER);
                    tbrow0.addView(tv1);

                    // ledger
                    TextView tv2 = new TextView(frg_inward.this.getContext());
                    tv2.setText(LedgerName + "  ");
                    tv2.setTextColor(Color.BLACK);
                    tv2.setGravity(Gravity.LEFT);
                    tbrow0.addView(tv2);

                    // account
                    TextView tv6 = new TextView(frg_inward.this.getContext());
                    tv6.setText(AccountName + "   ");
                    tv6.setTextColor(Color.BLACK);
                    tv6.setGravity(Gravity.LEFT);
                    tbrow0.addView(tv6);

                    // amount
                    TextView tv7 = new TextView(frg_inward.this.getContext());
                    tv7.setText(Invoice_Amount + "   ");
                    tv7.setTextColor(Color.BLACK);
                    tv7.setGravity(Gravity.LEFT);
                    tbrow0.addView(tv7);

                    // paymode
                    TextView tv8 = new TextView(frg_inward.this.getContext());
                    tv8.setText(str_PayName + "   ");
                    tv8.setTextColor(Color.BLACK);
                    tv8.setGravity(Gravity.LEFT);
                    tbrow0.addView(tv8);

                    final ImageView img_edit = new ImageView(frg_inward.this.getContext());
                    img_edit.setImageResource(R.drawable.modify);
                    img_edit.setOnClickListener( new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    final ImageView img_delete = new ImageView(frg_inward.this.getContext());
                    img_delete.setImageResource(R.drawable.delete);
                    img_delete.setOnClickListener( new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The id is read from the row's own holder view when the icon is
                            // clicked, and then goes to the confirm dialog.
                            String get_id = stoerid.getText().toString().trim();
                            alert_delete(get_id);
                        }
                    });

                    // Each data row has six text cells followed by the delete icon, matching the
                    // six header cells from init.
                    tbrow0.addView(img_delete);
                    tbl_paymodes.addView(tbrow0);

                }
                //last row for total
                TableRow tbrow0 = new TableRow(frg_inward.this.getContext());
                // The total row has five cells, so "TOTAL:" lands under Account and the sum under
                // Amount.
                tbrow0.setPadding(0, 15, 0, 15);
                tbrow0.setBackgroundResource(R.drawable.row_border);
                tbrow0.setGravity(Gravity.CENTER_VERTICAL);
                tbrow0.setBackgroundResource(R.drawable.row2);

                TextView tv00 = new TextView(frg_inward.this.getContext());
                tv00.setText("");
                tv00.setTextColor(Color.BLACK);
                tv00.setGravity(Gravity.CENTER);
                tbrow0.addView(tv00);

                TextView tv2 = new TextView(frg_inward.this.getContext());
                tv2.setText("");
                tv2.setTextColor(Color.BLACK);
                tv2.setGravity(Gravity.LEFT);
                tbrow0.addView(tv2);

                TextView tv6 = new TextView(frg_inward.this.getContext());
                tv6.setText("");
                tv6.setTextColor(Color.BLACK);
                tv6.setGravity(Gravity.LEFT);
                tbrow0.addView(tv6);

                TextView tv7 = new TextView(frg_inward.this.getContext());
                tv7.setText("TOTAL:  ");
                tv7.setTextColor(Color.BLACK);
                tv7.setGravity(Gravity.RIGHT);
                tv7.setTypeface(tv7.getTypeface(), Typeface.BOLD);
                tbrow0.addView(tv7);

                // Amounts that fail to parse are skipped. For "120.5", "abc" and "30" the total is
                // 150.5.
                double total_sum = 0;
                for (int i222 = 0; i222 < list_sum_exp.size(); i222++) {
                    try {
                        total_sum = total_sum + Double.parseDouble(list_sum_exp.get(i222).toString().trim());
                    } catch (NumberFormatException ee) {
                    }
                }
                // String.format without a Locale uses the device default, so 150.5 shows as
                // 150.50, or with a comma as the separator in some locales.
                String str_total = String.format("%.2f", total_sum);

                TextView tv8 = new TextView(frg_inward.this.getContext());
                tv8.setText(str_total);
                tv8.setTextColor(Color.BLACK);
                tv8.setGravity(Gravity.LEFT);
                tv8.setTypeface(tv8.getTypeface(), Typeface.BOLD);
                tbrow0.addView(tv8);

                tbl_paymodes.addView(tbrow0);

            }//else end


        } catch (JSONException e) {
            // On a JSON error the whole table is hidden, including the header row that init added,
            // and the total list keeps whatever rows were added before the error.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_paymodes.setVisibility(View.GONE);
        }

    }
    /**
     * Shows a date picker that opens on today's date. It writes the picked date into the static
     * labels and does not reload the list; that waits for the load button.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            // Calendar fields are read fresh on each creation, so the picker never reflects a
            // previously chosen date.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker reports months from 0, so 1 is added before the date is written.
            populateSetDate(year, month+1, day);
        }

        public void populateSetDate(int year, int month, int day) {


            // With flag empty, as after onCreateView, both labels get the picked date.
            if(flag.equals("from"))
            {
                txt_date_from.setText(day + "-" + month + "-" + year);

            }else if(flag.equals("to")){

                txt_date_to.setText(day + "-" + month + "-" + year);
            }else{
                txt_date_from.setText(day + "-" + month + "-" + year);
                txt_date_to.setText(day + "-" + month + "-" + year);
            }

        }
    }
    // Register  DatePickerDialog listener
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // Applies the same month shift and writes through showDate, so it follows the same
            // flag rules.
            showDate(arg1, (arg2+ 1), arg3);
        }
    };

    // Display Selected date in textbox
    private void showDate(int year, int month, int day) {

        // Day and month are written without zero padding, so a single-digit day or month stays one
        // digit, in the same form as populateSetDate.
        if(flag.equals("from"))
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));

        }else if(flag.equals("to")){

            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }else{
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }

    }

    public void accessWebService_for_deleted_List()
    {

        // Only the hotel id is sent for this list. The date range and account ids do not limit the
        // deleted list.
        String owner_id = splash.loginPreferences.getString("hotel_id", "");


        String url = "http://"+splash.ip_address+"/get_deleted_inward.php?hotel_id="+owner_id;
        Log.d("getlist", url);

        // The reply lands in jsonResult8, and the deleted table is drawn in onPostExecute.
        new JsonReadTask_for_deleted_outlet_List().execute(url);

    }


    // AsyncTask for the deleted inward list
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses its own dialog field, so this request and a list load can overlap without
            // dismissing each other's dialog.
            pDialog5 = new ProgressDialog(frg_inward. this.getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                // An empty string on failure leads to the JSON error path in
                // ListDrwaer_for_deteted_outlet_list.
                jsonResult8 = inputStreamToString(content).toString();

            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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
            // The table is drawn, and the screen then scrolls to it, before the dialog closes.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }


    public void ListDrwaer_for_deteted_outlet_list() {

        // The old deleted rows are removed and init2 adds the header row first, as in the main
        // list.
        tbl_paymode_deleted.removeAllViews();
        init2();
        tbl_paymode_deleted.setStretchAllColumns(true);


        try {

            JSONObject jsonResponse = new JSONObject(jsonResult8);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // No total row is built for this table; an empty or missing result only swaps in the
            // not-found text.
            if(jsonMainNode == null || jsonMainNode.length() == 0){
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_paymode_deleted.setVisibility(View.GONE);
            }else {

                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_paymode_deleted.setVisibility(View.VISIBLE);
                // Iterate through all the nodes.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    del_VoucherId = jsonChildNode.optString("VoucherId");
                    del_VoucherNo = jsonChildNode.optString("VoucherNo");
                    del_LedgerName = jsonChildNode.optString("LedgerName");
                    del_AccountName = jsonChildNode.optString("AccountName");
                    del_PayName = jsonChildNode.optString("PayName");
                    del_exp_Date = jsonChildNode.optString("Date");
                    del_Invoice_Amount = jsonChildNode.optString("Amount");
                    del_exp_Date = jsonChildNode.optString("Date");

                    TableRow tbrow0 = new TableRow(frg_inward.this.getContext());
                    tbrow0.setPadding(0, 15, 0, 15);
                    tbrow0.setBackgroundResource(R.drawable.row_border);
                    // Uses the same even-index striping as the main table.
                    tbrow0.setId(i);
                    tbrow0.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow0.getId()%2==0)
                    {
                        tbrow0.setBackgroundResource(R.drawable.row2);
                    }

                    //No
                    TextView tv0 = new TextView(frg_inward.this.getContext());
                    int mn = i + 1;
                    tv0.setText(mn + "");
                    tv0.setTextColor(Color.BLACK);
                    tv0.setGravity(Gravity.CENTER);
                    tbrow0.addView(tv0);


                    // holds the voucher id for the activate action
                    final TextView stoerid = new TextView(frg_inward.this.getContext());
                    // Never added to a row. It gives the reactivate listener the id of its own
                    // row.
                    stoerid.setText(del_VoucherId);

                    //ref

                    TextView tv1 = new TextView(frg_inward.this.getContext());
                    tv1.setText(del_VoucherNo);
                    tv1.setTextColor(Color.BLACK);
                    tv1.setGravity(Gravity.CENTER);
                    tbrow0.addView(tv1);

                    // ledger
                    TextView tv2 = new TextView(frg_inward.this.getContext());
                    tv2.setText(del_LedgerName + "  ");
                    tv2.setTextColor(Color.BLACK);
                    tv2.setGravity(Gravity.LEFT);
                    tbrow0.addView(tv2);

                    // account
                    TextView tv6 = new TextView(frg_inward.this.getContext());
                    tv6.setText(del_AccountName + "  ");
                    tv6.setTextColor(Color.BLACK);
                    tv6.setGravity(Gravity.LEFT);
                    tbrow0.addView(tv6);

                    // amount
                    TextView tv7 = new TextView(frg_inward.this.getContext());
                    tv7.setText(del_Invoice_Amount);
                    tv7.setTextColor(Color.BLACK);
                    tv7.setGravity(Gravity.LEFT);
                    tbrow0.addView(tv7);

                    // date
                    TextView tv8 = new TextView(frg_inward.this.getContext());
                    tv8.setText(del_exp_Date+"   ");
                    tv8.setTextColor(Color.BLACK);
                    tv8.setGravity(Gravity.LEFT);
                    tbrow0.addView(tv8);


                    // paymode
                    TextView tv9 = new TextView(frg_inward.this.getContext());
                    tv9.setText(del_PayName+"   ");
                    tv9.setTextColor(Color.BLACK);
                    tv9.setGravity(Gravity.LEFT);
                    tbrow0.addView(tv9);

                    final ImageView img_edit = new ImageView(frg_inward.this.getContext());
                    // This icon uses the active drawable and opens the reactivate dialog.
                    img_edit.setImageResource(R.drawable.active);
                    img_edit.setOnClickListener( new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String get_id = stoerid.getText().toString().trim();
                            alert_active(get_id);
                        }
                    });

                    // Eight children per row, seven text cells plus the icon, matching the seven
                    // header cells of init2.
                    tbrow0.addView(img_edit);

                    tbl_paymode_deleted.addView(tbrow0);

                }

            }
            // The section title is shown even when the result is empty. After a JSON error this
            // line is skipped, so the title and the scroll are not triggered.
            txt_del.setVisibility(View.VISIBLE);

            // Scrolling is requested after the rows are added, so the scroll can target the
            // section's position once it has been laid out.
            focusOnView();

        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_paymode_deleted.setVisibility(View.GONE);
        }

    }

    private void focusOnView(){
        // Posting to a Handler delays the scroll until the current UI work and layout finish, when
        // lay_del.getTop reflects the new rows.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }


    /**
     * Asks for confirmation, then sends the "active" action for the given voucher id.
     */
    public void alert_active(final String pass_paymode_id)
    {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(frg_inward. this.getContext());

        alertDialogBuilder.setMessage("Are you sure to Active this INWARD ?");
        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                dialog.dismiss();


            }
        });

        // "Yes" is registered as the negative button and "Cancel" as the positive one. Only "Yes"
        // sends a request; "Cancel" just closes the dialog.
        alertDialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The field is set before the request starts, because the task reads it when it
                // ends to choose its message.
                str_action = "active";
                dialog.dismiss();
                accessWebService_for_delete_table(pass_paymode_id, frg_inward.this.str_action);
            }
        });


        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Same flow as alert_active, but sends the "delete" action.
     */
    public void alert_delete(final String pass_paymode_id)
    {
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(frg_inward. this.getContext());

        alertDialogBuilder.setMessage("Are you sure to delete this INWARD ?");
        alertDialogBuilder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                dialog.dismiss();


            }
        });

        alertDialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                str_action = "delete";
                dialog.dismiss();
                accessWebService_for_delete_table(pass_paymode_id, frg_inward.this.str_action);
            }
        });


        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Builds the bold header row: No, Ref.No, Ledger, Account, Amount, Paymode. Data rows must add
     * cells in this same order to line up.
     */
    public void init(){
        tbl_paymodes.setBackgroundColor(Color.WHITE);

        TableRow tbrow = new TableRow(frg_inward. this.getContext());
        tbrow.setPadding(0, 10, 0, 10);
        tbrow.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(frg_inward. this.getContext());
        tv0.setText(" No  ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow.addView(tv0);

        // ref no
        TextView tv1 = new TextView(frg_inward.this.getContext());
        tv1.setText("Ref.No  ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow.addView(tv1);

        TextView tv2 = new TextView(frg_inward. this.getContext());
        tv2.setText("Ledger   ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow.addView(tv2);


        // account
        TextView tv6 = new TextView(frg_inward.this.getContext());
        tv6.setText("Account   ");
        tv6.setGravity(Gravity.LEFT);
        tv6.setTextColor(Color.parseColor("#000000"));
        tv6.setTypeface(tv6.getTypeface(), Typeface.BOLD);
        tbrow.addView(tv6);

        //t Amount
        TextView tv7 = new TextView(frg_inward.this.getContext());
        tv7.setText("Amount   ");
        tv7.setGravity(Gravity.LEFT);
        tv7.setTextColor(Color.parseColor("#000000"));
        tv7.setTypeface(tv7.getTypeface(), Typeface.BOLD);
        tbrow.addView(tv7);

        TextView tv8 = new TextView(frg_inward. this.getContext());
        tv8.setText("Paymode ");
        tv8.setGravity(Gravity.LEFT);
        tv8.setTextColor(Color.parseColor("#000000"));
        tv8.setTypeface(tv8.getTypeface(), Typeface.BOLD);
        tbrow.addView(tv8);


        // Added first on every redraw, because the caller cleared the table just before.
        tbl_paymodes.addView(tbrow);
    }
    public void accessWebService_for_delete_table(String paymode_id, String str_action) {

        // Example: vo_id=42&action=delete. The id is the trimmed voucher id taken from the row.
        String url = "http://" + splash.ip_address + "/delete_or_active_inward.php?vo_id="+paymode_id+"&action="+str_action;

        new JsonReadTask_for_delete().execute(url);
    }

    // Deletes or reactivates an inward entry
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog stays until onPostExecute, which dismisses it before any other step.
            pDialog4 = new ProgressDialog(frg_inward.this.getContext());
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                // A reply without a "success" key counts as success, because optInt falls back to
                // 1. Any value other than 0 also passes, and the raw text is returned.
                jsonResult9 = inputStreamToString(content).toString();
                // a reply that is no JSON, or says that nothing changed ("success":0), is a failed request too
                return new JSONObject(jsonResult9).optInt("success", 1) == 0 ? null : jsonResult9;
            } catch (JSONException e) {
                // Reaching any catch leads to the null return below, which onPostExecute reports
                // as a failed request.
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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
        protected void onPostExecute(String result2) {

            // Dismissed before the activity check, so the dialog closes even if the fragment has
            // been detached.
            pDialog4.dismiss();
            // Once detached, there is no context for the toast or the views, so the message and
            // the reloads are skipped.
            if (getActivity() == null) {
                return;
            }
                    // The toast is created with empty text and given its message per case, so each
                    // outcome shares one centred toast.
                    Toast toast = Toast.makeText(frg_inward.this.getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    if (result2 == null) {
                        toast.setText("Request failed, please try again");
                        toast.show();
                        return;
                    }
                    // Reads the str_action field set by the last confirming dialog, not the action
                    // passed to this request.
                    if(str_action.equals("delete"))
                    {
                        toast.setText("Deleted Successfully");
                    }else{
                        toast.setText("Activated Successfully");
                    }

                        toast.show();

            // Both lists are reloaded by simulated clicks. The second click also shows and scrolls
            // to the deleted section, even if it was not open before.
            btn_load.performClick();
            btn_view_deleted.performClick();
        }
    }

    /**
     * Builds the deleted table's header row: No, Ref.No, Ledger, Account, Amount, Date, Paymode,
     * in the order the deleted rows add their cells.
     */
    public void init2(){

        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);

        TableRow tbrow = new TableRow(frg_inward.this.getContext());
        tbrow.setPadding(0, 10, 0, 10);
        tbrow.setBackgroundResource(R.drawable.row_border);


        TextView tv0 = new TextView(frg_inward.this.getContext());
        tv0.setText( " No  ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow.addView(tv0);

        // ref no
        TextView tv1 = new TextView(frg_inward.this.getContext());
        tv1.setText("Ref.No  ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow.addView(tv1);

        TextView tv2 = new TextView(frg_inward. this.getContext());
        tv2.setText("Ledger  ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow.addView(tv2);


        // account
        TextView tv6 = new TextView(frg_inward. this.getContext());
        tv6.setText("Account   ");
        tv6.setGravity(Gravity.LEFT);
        tv6.setTextColor(Color.parseColor("#000000"));
        tv6.setTypeface(tv6.getTypeface(), Typeface.BOLD);
        tbrow.addView(tv6);

        //t Amount
        TextView tv7 = new TextView(frg_inward.this.getContext());
        tv7.setText("Amount  ");
        tv7.setGravity(Gravity.LEFT);
        tv7.setTextColor(Color.parseColor("#000000"));
        tv7.setTypeface(tv7.getTypeface(), Typeface.BOLD);
        tbrow.addView(tv7);

        // date
        TextView tv8 = new TextView(frg_inward.this.getContext());
        tv8.setText("Date   ");
        tv8.setGravity(Gravity.LEFT);
        tv8.setTextColor(Color.parseColor("#000000"));
        tv8.setTypeface(tv8.getTypeface(), Typeface.BOLD);
        tbrow.addView(tv8);

        // paymode
        TextView tv9 = new TextView(frg_inward.this.getContext());
        tv9.setText("Paymode  ");
        tv9.setGravity(Gravity.LEFT);
        tv9.setTextColor(Color.parseColor("#000000"));
        tv9.setTypeface(tv9.getTypeface(), Typeface.BOLD);
        tbrow.addView(tv9);


        // The caller cleared the table first, so this header is always the first row.
        tbl_paymode_deleted.addView(tbrow);
    }
}
