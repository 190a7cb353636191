/*
 * Shows journal vouchers for a chosen date range in one table with a totals row, and deleted
 * vouchers in a second table, and lets the user delete or restore each voucher. Each list is
 * fetched by an AsyncTask that posts a URL built from splash.ip_address and the hotel id. The task
 * stores the raw reply in a field, then calls a drawing method on the UI thread that turns the
 * reply's "result" array into TableRows. The date range lives in two static TextViews that the
 * static date-picker fragment writes to through the shared static flag, which each date click sets
 * before the picker opens. A delete or restore goes through a confirmation dialog and a third
 * task, and after it succeeds both lists are reloaded by clicking their buttons in code.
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
import android.view.ViewGroup;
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
import java.util.ArrayList;
import java.util.Calendar;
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
 * Many string fields act as scratch space that a drawing loop overwrites once per record, so after
 * a loop they hold the last record's values; the per-row click listeners therefore read ids from
 * views created inside the loop instead of from these fields.
 */
public class frg_journal_vo  extends Fragment {

    ScrollView main_scroll;
    LinearLayout lay_del;
    Button btn_new_paymode,btn_load, btn_view_deleted;
    TextView txt_notfound,txt_notfound_deleted,txt_del;
    String flag_save_modify="",ModifiedDate="",modif_name="",CreatedDate="",created_name="";
    EditText et_display_indx;
    TableLayout tbl_paymodes,tbl_paymode_deleted;
    private HTTPURLConnection service;
    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8,pDialog9;

    TextView txt_cr_date,txt_cr_name,txt_md_date,txt_md_name;
    String rc_PayName="",det_str_TableName="",det_TableID="";
    String jsonResult10 = "";
    /**
     * Raw reply of the deleted-voucher request, written on the background thread and parsed in
     * onPostExecute; it is set to empty on a network error so that the parse fails and the
     * not-found text is shown.
     */
    String jsonResult8 = "";
    /**
     * Last action chosen in a confirmation dialog, either "delete" or "active";
     * JsonReadTask_for_delete reads it in onPostExecute to choose the toast text, so it must be
     * set before that request starts.
     */
    String str_action = "",PayName="",Modeid="",paymode_name="";
    String jsonResultsv="",jsonResultmed="";
    /**
     * Raw reply of the most recent delete or restore request, which doInBackground checks for its
     * success value.
     */
    String jsonResult9 = "";
    String display_in="";
    String jsonResult7 = "",display_indx="",OutletName="";
    String det_Pay_id = "";
    String jsonResult6 = "";
    String jsonResult4 = "", isplay_indx="",settl_Name="",settl_id="";
    String Statusid="",BalanceAmount="",Typeid="";

    private JSONObject json;
    String jsonResult5 = "",type_id="",Name="",pass_type_id="";


    Spinner spn_outlet;
    String det_str_PayName="";
    int success=0;

    String del_Invoice_Amount="",del_exp_Date="",del_Supplier_name="",del_VoucherNo="",del_VoucherId="";
    String Invoice_Amount="",exp_Date="",Supplier_name="",VoucherNo="",VoucherId="";
    /**
     * Static so that the static SelectDateFragment can write the chosen date into them; they point
     * at the views of the most recently created fragment view.
     */
    static TextView txt_date_from,txt_date_to;

    /**
     * Tells the date callbacks which field to fill: "from", "to", or empty for both. It is static
     * because SelectDateFragment reads it, each date click sets it before showing the picker, and
     * onCreateView resets it so that the first showDate fills both fields.
     */
    static String  flag = "";
    LinearLayout lay_date_from, lay_date_to;
    private Calendar calendar;
    private int year, month, day;
    /**
     * Raw reply of the voucher-list request; it is empty after a network error, which makes the
     * JSON parse fail and shows the not-found text.
     */
    String jsonResult111="";
    String outlet_name="",sel_outlet_id="";
    String display_index="",rc_display_in="1";
    AutoCompleteTextView et_paymode_nm;
    DatePickerDialog dialogD=null;
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    ArrayAdapter<StringWithTag> adap;
    Spinner spn_StettlementSetting;

    /**
     * Amount strings of the drawn vouchers in row order, summed for the TOTAL row; cleared on each
     * request and each redraw so that a total never carries over from an earlier range.
     */
    List list_sum_exp=new ArrayList();

    /**
     * Forwards a picked date to showDate with the month shifted to one-based, so the third month
     * arrives as 3.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            showDate(year, month + 1, day);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.frg_journal_vo, container, false);

        main_scroll = (ScrollView) v.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) v.findViewById(R.id.lay_del);
        btn_new_paymode = (Button) v.findViewById(R.id.btn_new_paymode);


         txt_notfound = (TextView) v.findViewById(R.id.txt_notfound);
         txt_notfound_deleted = (TextView) v.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) v.findViewById(R.id.txt_del);
        tbl_paymodes = (TableLayout) v.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted = (TableLayout) v.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted = (Button) v.findViewById(R.id.btn_view_deleted);
        lay_date_from = (LinearLayout) v. findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) v. findViewById(R.id.lay_date_to);

        txt_date_from = (TextView) v. findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) v. findViewById(R.id.txt_date_to);

        btn_load = (Button) v. findViewById(R.id.btn_load);
        // Today's date seeds both range fields; the month is shifted to one-based at the showDate
        // call below.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Must be empty before showDate runs so that both the from and to fields receive today;
        // because flag is static, a value left by an earlier view of this fragment would otherwise
        // fill only one field.
        flag="";
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month+1, day);

        // Clears the table before the first load; ListDrwaer_for_exp_list clears it again on every
        // redraw.
        tbl_paymodes.removeAllViews();

        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getContext(),add_journal_vo.class);
                startActivity(i);

            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                accessWebService_for_deleted_List();

            }
        });
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While flag is "from" the picker writes only to the from field; the flag stays
                // set until another date click or a new fragment view changes it.
                flag="from";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");

            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag="to";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                accessWebService_for_exp_List();

            }
        });
        // Loads today's vouchers immediately, through the same path a user's click takes.
        btn_load.performClick();
        return v;
    }
    /**
     * Builds the list URL from the stored hotel id and the two range fields as shown, in
     * day-month-year form such as 7-3 followed by the year, and runs the request off the main
     * thread.
     */
    public void accessWebService_for_exp_List() {
        // Empties the amounts before the reply arrives, so a failed request leaves no stale total
        // behind.
        list_sum_exp.clear();
        // Read with an empty default, so a missing id still sends the request, with an empty
        // hotelid value.
        final String hotel_id=splash.loginPreferences.getString("hotel_id", "");
        String fromdate=txt_date_from.getText().toString().trim();
        final String toate=txt_date_to.getText().toString().trim();
        // Values are appended without encoding; the dates hold only digits and dashes, so they
        // pass through exactly as shown on screen.
        String HMSAPIUrl = "http://"+splash.ip_address+"/get_all_jv.php?hotelid="+hotel_id +"&fromdate=" + fromdate+"&todate="+toate;
        Log.d("getlist",HMSAPIUrl);
        JsonReadTask_for_exp_List  task = new JsonReadTask_for_exp_List();
        task.execute(new String[] { HMSAPIUrl });
    }

    /* Loads the journal vouchers of the selected date range */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it after the table has been drawn.
            pDialog9 = new ProgressDialog(getContext());
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends a POST whose parameters are all in the URL; no request body is set.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                // The reply is kept in a field instead of being returned, so onPostExecute ignores
                // its argument and reads jsonResult111.
                jsonResult111 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases the connection whether
                // the request succeeded or threw.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the reply lines without separators, which does not affect JSON; a read error
         * discards everything read so far, so the caller gets an empty string.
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
            catch (IOException e)
            {
                answer.setLength(0);
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, so building views from the stored reply is allowed here;
            // the dialog is dismissed only after the table is built.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }

    /**
     * Rebuilds the voucher table from jsonResult111: a header row from init, then for each record
     * a date header and a data row, then a TOTAL row. A missing, empty or unparseable "result"
     * array shows txt_notfound instead of the table.
     */
    public void ListDrwaer_for_exp_list() {

        tbl_paymodes.removeAllViews();
        // The remembered date headers belong to the old table, so they are dropped before the new
        // headers are compared against them.
        alltext_views.clear();
        init();
        tbl_paymodes.setStretchAllColumns(true);

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // optJSONArray returns null when "result" is missing or is not an array, so that case
            // and an empty array both count as no vouchers.
            if(jsonMainNode == null || jsonMainNode.length()==0) {

                txt_notfound.setVisibility(View.VISIBLE);
                tbl_paymodes.setVisibility(View.GONE);
                list_sum_exp.clear();
            } else {
                list_sum_exp.clear();
                txt_notfound.setVisibility(View.GONE);
                tbl_paymodes.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // These fields are overwritten for each record; any value a later click needs
                    // is kept in a view created in this pass.
                    VoucherId = jsonChildNode.optString("VoucherId");
                    VoucherNo = jsonChildNode.optString("VoucherNo");
                    Supplier_name = jsonChildNode.optString("Supplier_name");
                    exp_Date = jsonChildNode.optString("Date");
                    Invoice_Amount = jsonChildNode.optString("Amount");

                    // Kept as text and parsed only when the total is computed, so one bad amount
                    // cannot stop the drawing loop.
                    list_sum_exp.add(Invoice_Amount);

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0,15,0,15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The record index serves as the view id so that even indexes get the row2
                    // background: records 0, 2 and 4 are striped, while 1, 3 and 5 keep
                    // row_border.
                    row.setId (i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if ((row.getId () % 2) == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }


                    TextView id = new TextView(getContext());
                    id.setText((i+1) + "");
                    id.setTextColor(Color.BLACK);
                    id.setGravity(Gravity.CENTER);
                    row.addView(id);

                    // Never added to the layout; it only carries this record's VoucherId for the
                    // delete listener, because by the time any click happens the VoucherId field
                    // holds the last record's id.
                    TextView stoerid = new TextView(getContext());
                    stoerid.setText(VoucherId);

                    TextView txt_date_header = new TextView(getContext());
                    txt_date_header.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_date_header.setText(exp_Date);
                    txt_date_header.setTextColor(Color.WHITE);
                    txt_date_header.setGravity(Gravity.CENTER);
                    // Each record adds its own header view to the table just above its row,
                    // whether or not the header ends up hidden.
                    tbl_paymodes.addView(txt_date_header);

                    // date header is hidden when an earlier header shows the same date
                    for(int jj=0;jj<alltext_views.size();jj++){
                        // Compares against every earlier header, including hidden ones; with dates
                        // A, A, B the headers end visible, hidden, visible. For the first record
                        // the list is empty, so the loop does not run and the header keeps its
                        // default visibility even if its text is "null".
                        if(alltext_views.get(jj).getText().toString().equals(exp_Date)){
                            txt_date_header.setVisibility(View.GONE);
                            break;
                        } else {
                            txt_date_header.setVisibility(View.VISIBLE);
                            // optString yields the text "null" when the record's Date is JSON
                            // null, so such a header is hidden once an earlier header exists.
                            if(txt_date_header.getText().toString().trim().equals("null")){
                                txt_date_header.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Added after the check, so a header is never compared with itself.
                    alltext_views.add(txt_date_header);


                    TextView txt_ref_no = new TextView(getContext());
                    txt_ref_no.setText(VoucherNo);
                    txt_ref_no.setTextColor(Color.BLACK);
                    txt_ref_no.setGravity(Gravity.CENTER);
                    row.addView(txt_ref_no);

                    TextView txt_name = new TextView(getContext());
                    txt_name.setText(  Supplier_name+"  ");
                    txt_name.setTextColor(Color.BLACK);
                    txt_name.setGravity(Gravity.LEFT);
                    row.addView(txt_name);

                    TextView txt_date = new TextView(getContext());
                    txt_date.setText(exp_Date+"   ");
                    txt_date.setTextColor(Color.BLACK);
                    txt_date.setGravity(Gravity.LEFT);

                    TextView txt_amount = new TextView(getContext());
                    txt_amount.setText(Invoice_Amount);
                    txt_amount.setTextColor(Color.BLACK);
                    txt_amount.setGravity(Gravity.LEFT);
                    row.addView(txt_amount);

                    ImageView modi_dtls = new ImageView(getContext());
                    modi_dtls.setImageResource(R.drawable.modify);
                    modi_dtls.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                        }
                    });

                    ImageView del_dtls = new ImageView(getContext());
                    del_dtls.setImageResource(R.drawable.delete);
                    del_dtls.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // Reads the id captured for this row and asks for confirmation;
                            // nothing is sent until the user taps Yes.
                            String pass_voucher_id = stoerid.getText().toString().trim();
                            alert_delete(pass_voucher_id);
                        }
                    });
                    row.addView(del_dtls);

                    tbl_paymodes.addView(row);
                }



                // The TOTAL row follows the last record and is drawn only when at least one record
                // exists.
                TableRow row = new TableRow(getContext());
                row.setPadding(0,15,0,15);
                row.setBackgroundResource(R.drawable.row_border);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setBackgroundResource(R.drawable.row2);


                TextView id = new TextView(getContext());
                id.setText( "" );
                id.setTextColor(Color.BLACK);
                id.setGravity(Gravity.CENTER);
                row.addView(id);

                TextView txt_name = new TextView(getContext());
                txt_name.setText("");
                txt_name.setTextColor(Color.BLACK);
                txt_name.setGravity(Gravity.LEFT);
                row.addView(txt_name);

                TextView total_txt = new TextView(getContext());
                total_txt.setText("TOTAL:  ");
                total_txt.setTextColor(Color.BLACK);
                total_txt.setGravity(Gravity.RIGHT);
                total_txt.setTypeface(total_txt.getTypeface(), Typeface.BOLD);
                row.addView(total_txt);


                    double tot_sum=0;

                 // Sums every stored amount and skips any text that Double.parseDouble rejects,
                 // including "null": "100", "abc" and "50.5" give 150.5.
                 for(int jj=0;jj<list_sum_exp.size();jj++){
                    String or_amt=list_sum_exp.get(jj).toString().trim();
                     try {
                         tot_sum+=Double.parseDouble(or_amt);
                     } catch (NumberFormatException ee) {
                     }

                }
                    // Rounds to two decimals for display, so 150.5 shows as 150.50; the decimal
                    // separator follows the device's default locale.
                    String str_tot_sum=String.format("%.2f", tot_sum);


                 TextView txt_total = new TextView(getContext());
                txt_total.setText(str_tot_sum);
                txt_total.setTextColor(Color.BLACK);
                txt_total.setGravity(Gravity.LEFT);
                txt_total.setTypeface(txt_total.getTypeface(), Typeface.BOLD);

                row.addView(txt_total);

                tbl_paymodes.addView( row );

            }

        } catch (JSONException e) {
            // A reply that is empty or not JSON lands here and shows the not-found text; the
            // header row added by init stays inside the hidden table.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_paymodes.setVisibility(View.GONE);
        }
    }

    /**
     * Date header views of the current redraw, in the order they were added; used only for the
     * duplicate-date check.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    /**
     * Formats the date as day-month-year without zero padding, so day 7 of month 3 becomes 7-3
     * followed by the year; flag picks which range field receives it, and an empty flag fills
     * both.
     */
    private void showDate(int year, int month, int day) {

 if(flag.equals("from")){
     txt_date_from.setText(new StringBuilder().append(day).append("-").append(month)
             .append("-").append(year));
 }else if(flag.equals("to")){
     txt_date_to.setText(new StringBuilder().append(day).append("-").append(month)
             .append("-").append(year));
 }else {
     txt_date_from.setText(new StringBuilder().append(day).append("-").append(month)
             .append("-").append(year));
     txt_date_to.setText(new StringBuilder().append(day).append("-").append(month)
             .append("-").append(year));
 }
    }

    /**
     * Requests all deleted vouchers of the stored hotel; unlike the active list, no date range is
     * sent.
     */
    public void accessWebService_for_deleted_List() {
        final String hotel_id=splash.loginPreferences.getString("hotel_id", "");
        String HMSAPIUrl = "http://"+splash.ip_address+"/get_deleted_jv.php?hotel_id=" + hotel_id ;

        Log.d("getlist",HMSAPIUrl);
        JsonReadTask_for_deleted_outlet_List  task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[] { HMSAPIUrl });
    }
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = new ProgressDialog(getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }
        /**
         * Same request pattern as the list task, storing the reply in jsonResult8 for
         * onPostExecute to parse.
         */
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            }
            catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            }
            finally
            {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Unlike the list task's reader, a read error here keeps the lines read so far, and the
         * parser then receives them.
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
            catch (IOException e)
            {
            }
            return answer;
        }
        @Override
        protected void onPostExecute(String result)
        {
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Rebuilds the deleted table the same way as the active one, but with a Date column, a restore
     * icon in place of the delete icon, and no date headers or total.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_paymode_deleted.removeAllViews();
        init2();
        tbl_paymode_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if(jsonMainNode == null || jsonMainNode.length()==0)
            {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_paymode_deleted.setVisibility(View.GONE);
            } else
                {

                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_paymode_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++)
                 {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    del_VoucherId = jsonChildNode.optString("VoucherId");
                    del_VoucherNo = jsonChildNode.optString("VoucherNo");
                    del_Supplier_name = jsonChildNode.optString("Supplier_name");
                    del_exp_Date = jsonChildNode.optString("Date");
                    del_Invoice_Amount = jsonChildNode.optString("Amount");

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0,15,0,15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId (i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if ((row.getId () % 2) == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }


                    TextView id = new TextView(getContext());
                    id.setText((i+1) + "");
                    id.setTextColor(Color.BLACK);
                    id.setGravity(Gravity.CENTER);
                    row.addView(id);

                    // Holds this record's id for the restore listener, because del_VoucherId is
                    // overwritten by the records that follow.
                    TextView stoerid = new TextView(getContext());
                    stoerid.setText(del_VoucherId);



                    TextView txt_ref_no = new TextView(getContext());
                    txt_ref_no.setText(del_VoucherNo);
                    txt_ref_no.setTextColor(Color.BLACK);
                    txt_ref_no.setGravity(Gravity.CENTER);
                    row.addView(txt_ref_no);

                    TextView txt_name = new TextView(getContext());
                    txt_name.setText(  del_Supplier_name+"  ");
                    txt_name.setTextColor(Color.BLACK);
                    txt_name.setGravity(Gravity.LEFT);
                    row.addView(txt_name);

                    TextView txt_date = new TextView(getContext());
                    txt_date.setText(del_exp_Date+"   ");
                    txt_date.setTextColor(Color.BLACK);
                    txt_date.setGravity(Gravity.LEFT);
                    row.addView(txt_date);

                    TextView txt_amount = new TextView(getContext());
                    txt_amount.setText(del_Invoice_Amount);
                    txt_amount.setTextColor(Color.BLACK);
                    txt_amount.setGravity(Gravity.LEFT);
                    row.addView(txt_amount);


                    ImageView del_dtls = new ImageView(getContext());
                    del_dtls.setImageResource(R.drawable.active);
                    del_dtls.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            String pass_voucher_id = stoerid.getText().toString().trim();
                            alert_active(pass_voucher_id);
                        }
                    });
                    row.addView(del_dtls);

                    tbl_paymode_deleted.addView(row);
                }


            }
            // Runs for an empty result too, so txt_del is shown and the view scrolls to lay_del
            // whenever the reply parses as JSON; a parse failure skips both.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();

        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_paymode_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * Posting the scroll lets the rows just added be laid out first, so lay_del.getTop() reflects
     * the final layout when scrollTo runs.
     */
    private void focusOnView() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Asks before restoring a deleted voucher; Yes is placed in the negative button slot and
     * Cancel in the positive slot, and only Yes sends the request.
     */
    public void alert_active(final String pass_paymode_id)
    {

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure to Active this Journal Voucher ?")
                .setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }

            })
                .setNegativeButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Set before the request so that the delete task's onPostExecute picks the
                        // matching toast.
                        str_action="active";
                        accessWebService_for_delete_table(pass_paymode_id, str_action);
                        dialog.dismiss();
                    }

                });

        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Same dialog as alert_active, but it sends "delete" for the chosen voucher id.
     */
    public void alert_delete(final String pass_paymode_id)
    {

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure to delete this Journal Voucher ?")
                .setPositiveButton("Cancel",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                    }

                })
                .setNegativeButton("Yes",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        str_action="delete";
                        accessWebService_for_delete_table(pass_paymode_id, str_action);
                        dialog.dismiss();
                    }

                });

        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Header row for the active table; its Date view is built but never placed in the row, so the
     * header shows No, Ref.No, Name and Amount.
     */
    public void init() {
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView id = new TextView(getContext());
        id.setText(" No  ");
        id.setTextColor(Color.parseColor("#000000"));
        id.setTypeface(id.getTypeface(), Typeface.BOLD);
        id.setGravity(Gravity.CENTER);
        row.addView(id);

        TextView txt_ref_no = new TextView(getContext());
        txt_ref_no.setText("Ref.No  ");
        txt_ref_no.setGravity(Gravity.LEFT);
        txt_ref_no.setTextColor(Color.parseColor("#000000"));
        txt_ref_no.setTypeface(txt_ref_no.getTypeface(), Typeface.BOLD);
        row.addView(txt_ref_no);

        TextView txt_name = new TextView(getContext());
        txt_name.setText(" Name   ");
        txt_name.setGravity(Gravity.LEFT);
        txt_name.setTextColor(Color.parseColor("#000000"));
        txt_name.setTypeface(txt_name.getTypeface(), Typeface.BOLD);
        row.addView(txt_name);

        TextView txt_date = new TextView(getContext());
        txt_date.setText(" Date   ");
        txt_date.setGravity(Gravity.LEFT);
        txt_date.setTextColor(Color.parseColor("#000000"));
        txt_date.setTypeface(txt_date.getTypeface(), Typeface.BOLD);

        TextView txt_amount = new TextView(getContext());
        txt_amount.setText("Amount ");
        txt_amount.setGravity(Gravity.LEFT);
        txt_amount.setTextColor(Color.parseColor("#000000"));
        txt_amount.setTypeface(txt_amount.getTypeface(), Typeface.BOLD);
        row.addView(txt_amount);
        tbl_paymodes.addView(row);
    }

    /**
     * Sends the voucher id and the action word as query values to one endpoint that handles both
     * deleting and restoring.
     */
    public void accessWebService_for_delete_table(final String paymode_id, String str_action) {
        String HMSAPIUrl = "http://"+splash.ip_address + "/delete_or_active_jv.php?vo_id=" + paymode_id + "&action=" + str_action;
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[]{HMSAPIUrl});
    }

    /* Sends the delete or activate request for a journal voucher */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(getContext());
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpClient.execute(httpPost);
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                // a reply that is no JSON, or says that nothing changed ("success":0), is a failed request too
                return new JSONObject(jsonResult9).optInt("success", 1) == 0 ? null : jsonResult9;
            } catch (JSONException e) {
                // Every catch here, including one for a reply that is not JSON, ends with null,
                // which onPostExecute reports as a failed request; optInt falls back to 1, so a
                // JSON object with no success field counts as a success.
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
        protected void onPostExecute(String result) {

            // Dismissed before the attachment check so the blocking dialog never outlives the
            // request; if the fragment has been detached, no toast or reload follows.
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }
            // Created with empty text and filled in below, so one centred toast serves the failure
            // message and both success messages.
            Toast toast = Toast.makeText(getContext(),
                    "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            if (str_action.equals("delete")) {
                toast.setText("Journal Voucher Deleted Successfully");
            } else {
                toast.setText("Journal Voucher Activated Successfully");
            }
            toast.show();
            // Clicking both buttons reloads the active list for the current range and the deleted
            // list, so the voucher appears in its new table; the second click also scrolls to the
            // deleted section once its reply parses.
            btn_load.performClick();
            btn_view_deleted.performClick();
        }
    }

    /**
     * Header row for the deleted table, with one header for each of its five text columns; the
     * restore icon column has no header.
     */
    public void init2() {
        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView id = new TextView(getContext());
        id.setText(" No  ");
        id.setTextColor(Color.parseColor("#000000"));
        id.setTypeface(id.getTypeface(), Typeface.BOLD);
        id.setGravity(Gravity.CENTER);
        row.addView(id);

        TextView txt_ref_no = new TextView(getContext());
        txt_ref_no.setText("Ref No.  ");
        txt_ref_no.setGravity(Gravity.LEFT);
        txt_ref_no.setTextColor(Color.parseColor("#000000"));
        txt_ref_no.setTypeface(txt_ref_no.getTypeface(), Typeface.BOLD);
        row.addView(txt_ref_no);

        TextView txt_name = new TextView(getContext());
        txt_name.setText("Name   ");
        txt_name.setGravity(Gravity.LEFT);
        txt_name.setTextColor(Color.parseColor("#000000"));
        txt_name.setTypeface(txt_name.getTypeface(), Typeface.BOLD);
        row.addView(txt_name);


        TextView txt_date = new TextView(getContext());
        txt_date.setText("Date   ");
        txt_date.setGravity(Gravity.LEFT);
        txt_date.setTextColor(Color.parseColor("#000000"));
        txt_date.setTypeface(txt_date.getTypeface(), Typeface.BOLD);
        row.addView(txt_date);

        TextView txt_amount = new TextView(getContext());
        txt_amount.setText("Amount ");
        txt_amount.setGravity(Gravity.LEFT);
        txt_amount.setTextColor(Color.parseColor("#000000"));
        txt_amount.setTypeface(txt_amount.getTypeface(), Typeface.BOLD);
        row.addView(txt_amount);




        tbl_paymode_deleted.addView(row);
    }

    /**
     * Static so the framework can recreate it without an outer fragment instance, which is why it
     * reaches the range fields and flag only through static members.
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
            return new DatePickerDialog(getActivity(), this, year, month,day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // picker months are zero-based
            populateSetDate(year, month + 1, day);
        }

        /**
         * Mirrors showDate: flag selects the from field or the to field, and an empty flag writes
         * the date into both.
         */
        public void populateSetDate(int year, int month, int day) {
            if(flag.equals("from")){
                txt_date_from.setText(new StringBuilder().append(day).append("-").append(month)
                        .append("-").append(year));
            }else if(flag.equals("to")){
                txt_date_to.setText(new StringBuilder().append(day).append("-").append(month)
                        .append("-").append(year));
            }else {
                txt_date_from.setText(new StringBuilder().append(day).append("-").append(month)
                        .append("-").append(year));
                txt_date_to.setText(new StringBuilder().append(day).append("-").append(month)
                        .append("-").append(year));
            }
        }
    }
}
