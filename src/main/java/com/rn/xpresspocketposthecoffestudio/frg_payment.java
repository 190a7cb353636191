/*
 * Shows a hotel's payment vouchers between two chosen dates, fetched as JSON over HTTP, and lets
 * the user delete a voucher or reactivate a deleted one. Each action builds a URL and starts an
 * AsyncTask that posts it off the main thread and stores the body in a field; its onPostExecute
 * then rebuilds a TableLayout from that field. The active list groups rows under date bands and
 * ends in a total row; the deleted list is drawn below it. The static flag and date TextViews are
 * shared with the nested date dialog, and str_action carries the confirmed action into the delete
 * task, which then reloads both lists.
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

public class frg_payment extends Fragment {
    String flag_save_modify = "";

    String ModifiedDate = "";
    String modif_name = "";

    String CreatedDate = "";
    String created_name = "";

    String rc_PayName = "";
    String jsonResult10 = "";

    String det_str_TableName = "";
    String det_TableID = "";
    /**
     * Raw body of the deleted-list request, written in the background by
     * JsonReadTask_for_deleted_outlet_List and parsed by ListDrwaer_for_deteted_outlet_list; it is
     * set to an empty string when the request throws, which makes the parse fail and show the
     * not-found text.
     */
    String jsonResult8 = "";
    /**
     * Set to "delete" or "active" by the confirm dialogs just before the delete task starts; that
     * task's onPostExecute reads it to choose its toast, so the message follows the most recent
     * confirmation.
     */
    String str_action = "";

    String PayName = "";
    String Modeid = "";
    String paymode_name = "";
    String jsonResultsv = "";
    String jsonResultmed = "";
    /**
     * Response body of the delete-or-activate request; the task also returns it, and a null
     * return, from a thrown request, is what marks failure.
     */
    String jsonResult9 = "";

    String display_in = "";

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

    int success = 0;
    /**
     * sel_from_ac_id and sel_to_ac_id are appended to the list URL as account filters; LedgerName
     * and AccountName are overwritten by each record while the active list is drawn.
     */
    String del_LedgerName = "", del_AccountName = "", LedgerName = "", sel_to_ac_id = "", sel_from_ac_id = "", AccountName = "", AccountId = "", jsonResult99 = "";

    String del_PayName = "", del_to_ac = "", del_from_ac = "", str_PayName = "", to_ac = "", from_ac = "";


    String del_Invoice_Amount = "";
    String del_exp_Date = "";
    String del_Supplier_name = "";
    String del_VoucherNo = "";
    String del_VoucherId = "";

    /**
     * Scratch fields for the record currently being drawn in the active list; each loop pass
     * overwrites them, so after a draw they hold the last record's values. Per-row data needed
     * later, such as the voucher id, is therefore kept in views captured by that row's listener
     * instead.
     */
    String Invoice_Amount = "";
    String exp_Date = "";
    String Supplier_name = "";
    String VoucherNo = "";
    String VoucherId = "";

    /**
     * Raw body of the active-list request, filled in the background by JsonReadTask_for_exp_List
     * and parsed by ListDrwaer_for_exp_list; an empty string after a failed request makes the JSON
     * parse throw.
     */
    String jsonResult111 = "";

    String outlet_name = "";
    String sel_outlet_id = "";
    String display_index = "";
    String rc_display_in = "1";

    ArrayAdapter<StringWithTag> adap;


    TableLayout tbl_paymodes, tbl_paymode_deleted;
    Button btn_new_paymode, btn_view_deleted, btn_load;
    TextView txt_notfound, txt_notfound_deleted;


    LinearLayout lay_date_from, lay_date_to, lay_del;
    ScrollView main_scroll;
    TextView txt_del;
    DatePickerDialog dialogD = null;
    EditText et_display_indx;

    AutoCompleteTextView et_paymode_nm;

    /**
     * Each task creates its own non-cancelable progress dialog in onPreExecute and dismisses it in
     * onPostExecute.
     */
    ProgressDialog pDialog2, pDialog4, pDialog5, pDialog8, pDialog9, pDialog6, pDialog7;

    AlertDialog m_grp_dailog;
    AlertDialog m_modi_grp_dailog;
    private HTTPURLConnection service;

    /**
     * Amount strings of the rows drawn in the current load, in order; the total row parses and
     * sums them.
     */
    List list_sum_exp = new ArrayList();

    /**
     * Every date band created in the current draw, hidden ones included, so a new band can be
     * compared with all earlier dates.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();


    /**
     * Static so the static nested SelectDateFragment can write the picked date into them; each
     * onCreateView points them at the newest view.
     */
    static TextView txt_date_from, txt_date_to;
    private int year, month, day;
    private Calendar calendar;
    /**
     * Chooses where a picked date goes: "from" or "to" fills that one field, any other value fills
     * both.
     */
    static String flag = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_payment, container, false);
        main_scroll = (ScrollView) rootView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) rootView.findViewById(R.id.lay_del);
        btn_new_paymode = (Button) rootView.findViewById(R.id.btn_new_paymode);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootView.findViewById(R.id.txt_del);
        tbl_paymodes = (TableLayout) rootView.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted = (TableLayout) rootView.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);
        lay_date_from = (LinearLayout) rootView.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) rootView.findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) rootView.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) rootView.findViewById(R.id.txt_date_to);
        btn_load = (Button) rootView.findViewById(R.id.btn_load);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);

        // Clearing the flag makes showDate fill both fields, so the first load covers only today;
        // Calendar months start at 0, hence the month + 1 passed below.
        flag = "";
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // set current date into textview
        showDate(year, month + 1, day);

        // Empty the table until the first load draws it.
        tbl_paymodes.removeAllViews();


        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the payment activity to record a new payment.
                Intent intent = new Intent(getContext(), payment.class);
                startActivity(intent);
            }
        });



        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Fetches the deleted vouchers and shows them in the second table, which is then
                // scrolled to.
                accessWebService_for_deleted_List();
            }

        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the dialog shows, because the dialog reads it when a
                // date is picked to decide which field to fill.
                flag = "from";
                DialogFragment newFragment = new frg_payment.SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "to";
                DialogFragment newFragment = new frg_payment.SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the active list for the dates currently shown in the two fields.
                accessWebService_for_exp_List();
            }
        });

        // Runs the load once at start, so the screen opens with the list for today as both from
        // and to date.
        btn_load.performClick();


        return rootView;
    }

    /**
     * Builds the list URL from the stored hotel id, the two date texts and the account filters,
     * then starts the fetch; the old sums are cleared here and again when the result is drawn.
     */
    public void accessWebService_for_exp_List() {
        list_sum_exp.clear();
        // Hotel id saved at login; an empty string is sent when it is missing.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String from = txt_date_from.getText().toString().trim();
        String to = txt_date_to.getText().toString().trim();

        // Dates go in the day-month-year form written by showDate, without zero padding: day 7
        // with Calendar month 0 is sent as 7-1- followed by the year.
        String url = "http://" + splash.ip_address + "/get_all_payment.php?hotelid=" + hotel_id + "&fromdate=" + from + "&todate=" + to + "&from_ac_id=" + sel_from_ac_id + "&to_ac_id=" + sel_to_ac_id;
        Log.d("getlist", url);

        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[]{url});
    }

    /**
     * Rebuilds the active table from jsonResult111: header row, then for each record a date band
     * and a data row, then a total row. It runs from onPostExecute, on the main thread, so
     * building views here is allowed.
     */
    public void ListDrwaer_for_exp_list() {
        tbl_paymodes.removeAllViews();
        // date headers of a previous load are no longer in the table
        alltext_views.clear();

        // The header row is added first, right after the table is emptied, so it stays on top of
        // every band and row.
        init();

        tbl_paymodes.setStretchAllColumns(true);
        try {
            // A body that is empty or not a JSON object throws JSONException here, which the catch
            // turns into the not-found view.
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing "result" array counts as zero records, so the not-found text is shown
            // instead of an empty table.
            int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();

            if (lengthJsonArr == 0) {

                txt_notfound.setVisibility(View.VISIBLE);
                tbl_paymodes.setVisibility(View.GONE);
                list_sum_exp.clear();

            } else {
                list_sum_exp.clear();
                txt_notfound.setVisibility(View.GONE);
                tbl_paymodes.setVisibility(View.VISIBLE);

                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // optString yields an empty string for a missing key, so absent fields show as
                    // blank cells instead of failing the row.
                    VoucherId = jsonChildNode.optString("VoucherId");
                    VoucherNo = jsonChildNode.optString("VoucherNo");
                    LedgerName = jsonChildNode.optString("LedgerName");
                    AccountName = jsonChildNode.optString("AccountName");
                    str_PayName = jsonChildNode.optString("PayName");
                    exp_Date = jsonChildNode.optString("Date");
                    Invoice_Amount = jsonChildNode.optString("Amount");
                    // Kept as text and parsed only when the total row is built.
                    list_sum_exp.add(Invoice_Amount);


                    final TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is its zero-based index, used only for the striping below: rows
                    // 0, 2, 4 get the row2 background, rows 1, 3, 5 keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt_indx = new TextView(getContext());
                    txt_indx.setText(i + 1 + "");
                    txt_indx.setTextColor(Color.BLACK);
                    txt_indx.setGravity(Gravity.CENTER);
                    row.addView(txt_indx);

                    // Never added to the row; it holds this record's VoucherId so the delete
                    // listener, which captures it, sends the id of its own row rather than the
                    // field value left by the last loop pass.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(VoucherId);

                    TextView txt_vn = new TextView(getContext());
                    txt_vn.setText(VoucherNo);
                    txt_vn.setTextColor(Color.BLACK);
                    txt_vn.setGravity(Gravity.CENTER);
                    row.addView(txt_vn);

                    TextView ledger = new TextView(getContext());
                    ledger.setText(LedgerName + "  ");
                    ledger.setTextColor(Color.BLACK);
                    ledger.setGravity(Gravity.LEFT);
                    row.addView(ledger);

                    TextView txt_account = new TextView(getContext());
                    txt_account.setText(AccountName + "   ");
                    txt_account.setTextColor(Color.BLACK);
                    txt_account.setGravity(Gravity.LEFT);
                    row.addView(txt_account);

                    final TextView Invoice_Amounts = new TextView(getContext());
                    Invoice_Amounts.setText(Invoice_Amount + "   ");
                    Invoice_Amounts.setTextColor(Color.BLACK);
                    Invoice_Amounts.setGravity(Gravity.LEFT);
                    row.addView(Invoice_Amounts);

                    TextView txt_paymode = new TextView(getContext());
                    txt_paymode.setText(str_PayName + "   ");
                    txt_paymode.setTextColor(Color.BLACK);
                    txt_paymode.setGravity(Gravity.LEFT);
                    row.addView(txt_paymode);


                    ImageView imgviewmodify = new ImageView(getContext());
                    imgviewmodify.setImageResource(R.drawable.modify);

                    imgviewmodify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });


                    ImageView imgviewdelete = new ImageView(getContext());
                    imgviewdelete.setImageResource(R.drawable.delete);
                    imgviewdelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {

                            // The id read here is the VoucherId, passed on as the voucher to
                            // delete.
                            final String pass_paymode_id = stoerid.getText().toString().trim();
                            alert_delete(pass_paymode_id);

                        }
                    });
                    row.addView(imgviewdelete);


                    // date header, shown only for the first entry of each date
                    final TextView txt_vd = new TextView(getContext());
                    txt_vd.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_vd.setText(exp_Date);
                    txt_vd.setTextColor(Color.WHITE);
                    txt_vd.setGravity(Gravity.CENTER);

                    // Placed directly in the table, not inside a TableRow, and added before its
                    // data row so it sits above the entry.
                    tbl_paymodes.addView(txt_vd);

                    // Compare the new date with every earlier band: a match hides this band and
                    // stops the search. For dates A, A, B the first A finds no earlier band and
                    // stays visible, the second A matches it and is hidden, and B matches nothing
                    // and stays visible, so each date appears once above its first entry. A band
                    // whose text is "null" is hidden when it is compared against an earlier band
                    // that differs.
                    for (int ii = 0; ii < alltext_views.size(); ii++) {

                        if (alltext_views.get(ii).getText().toString().equals(exp_Date)) {

                            txt_vd.setVisibility(View.GONE);
                            break;

                        } else {
                            txt_vd.setVisibility(View.VISIBLE);

                            if (txt_vd.getText().toString().trim().equals("null")) {
                                txt_vd.setVisibility(View.GONE);

                            }


                        }

                    }

                    // Hidden bands are recorded too, which keeps later duplicates of the same date
                    // hidden as well.
                    alltext_views.add(txt_vd);
                    tbl_paymodes.addView(row);


                }

                // Total row: three blank cells, then the label under Account and the sum under
                // Amount, matching the header's column order.
                final TableRow row = new TableRow(getContext());
                row.setPadding(0, 15, 0, 15);
                row.setBackgroundResource(R.drawable.row_border);
                row.setGravity(Gravity.CENTER_VERTICAL);

                row.setBackgroundResource(R.drawable.row2);

                TextView txt_indx = new TextView(getContext());
                txt_indx.setText("");
                txt_indx.setTextColor(Color.BLACK);
                txt_indx.setGravity(Gravity.CENTER);
                row.addView(txt_indx);

                TextView vno = new TextView(getContext());
                vno.setText("");
                vno.setTextColor(Color.BLACK);
                vno.setGravity(Gravity.LEFT);
                row.addView(vno);

                TextView ledger = new TextView(getContext());
                ledger.setText("");
                ledger.setTextColor(Color.BLACK);
                ledger.setGravity(Gravity.LEFT);
                row.addView(ledger);

                TextView text = new TextView(getContext());
                text.setText("TOTAL:  ");
                text.setTextColor(Color.BLACK);
                text.setGravity(Gravity.RIGHT);
                text.setTypeface(text.getTypeface(), Typeface.BOLD);
                row.addView(text);

                double sum = 0;

                // Each stored amount is trimmed and parsed as a double: amounts 120.5 and 79.5
                // give 200.0.
                for (int bb = 0; bb < list_sum_exp.size(); bb++) {

                    String valued = list_sum_exp.get(bb).toString().trim();
                    double values = Double.parseDouble(valued);
                    sum = sum + values;

                }

                // Two decimals, so 200.0 shows as 200.00; String.format uses the default locale,
                // which sets the decimal separator.
                String getVal = String.format("%.2f", sum);

                TextView total_val = new TextView(getContext());
                total_val.setText(getVal);
                total_val.setTextColor(Color.BLACK);
                total_val.setGravity(Gravity.LEFT);
                total_val.setTypeface(total_val.getTypeface(), Typeface.BOLD);
                row.addView(total_val);


                tbl_paymodes.addView(row);


            }

        } catch (JSONException e) {
            // Reached for a body that is not valid JSON, including the empty string left by a
            // failed request.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_paymodes.setVisibility(View.GONE);
        }

    }

    /**
     * Writes a date as day-month-year into the field chosen by flag, or into both when flag is
     * neither "from" nor "to"; the month argument is expected already one-based.
     */
    @SuppressWarnings("deprecation")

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

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {

            // arg1 = year
            // arg2 = month
            // arg3 = day
            showDate(arg1, arg2 + 1, arg3);
        }
    };


    /**
     * Requests the deleted vouchers for the stored hotel id; this request carries no date range.
     */
    public void accessWebService_for_deleted_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_deleted_payment.php?hotel_id=" + hotel_id;
        Log.d("getlist", url);

        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[]{url});
    }

    /**
     * Fetches the deleted list; the body is handed over through jsonResult8, not through the task
     * result, which is always null.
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
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The whole body is read into the field on this background thread; onPostExecute
                // reads it after the task completes.
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                // Shuts down the per-request client's connections whether the request worked or
                // threw.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the body's lines without line breaks, which leaves JSON meaning unchanged; a read
         * error ends the loop and returns what was read so far.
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

            // Draw first, then dismiss the progress dialog, so the wait indicator stays up until
            // the table is built.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();

        }
    }


    /**
     * Rebuilds the deleted table from jsonResult8 with a header, one row per record and an
     * activate icon on each row, then reveals the deleted section and scrolls to it.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_paymode_deleted.removeAllViews();

        init2();

        tbl_paymode_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            int lengthJsonArr = jsonMainNode == null ? 0 : jsonMainNode.length();

            if (lengthJsonArr == 0) {

                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_paymode_deleted.setVisibility(View.GONE);

            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_paymode_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    del_VoucherId = jsonChildNode.optString("VoucherId");
                    del_VoucherNo = jsonChildNode.optString("VoucherNo");
                    del_LedgerName = jsonChildNode.optString("LedgerName");
                    del_AccountName = jsonChildNode.optString("AccountName");
                    del_PayName = jsonChildNode.optString("PayName");
                    del_exp_Date = jsonChildNode.optString("Date");
                    del_Invoice_Amount = jsonChildNode.optString("Amount");

                    del_exp_Date = jsonChildNode.optString("Date");


                    final TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);

                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt_indx = new TextView(getContext());
                    txt_indx.setText(i + 1 + "");
                    txt_indx.setTextColor(Color.BLACK);
                    txt_indx.setGravity(Gravity.CENTER);
                    row.addView(txt_indx);

                    // Hidden holder of this record's VoucherId, captured by the activate listener
                    // so each row sends its own id.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(del_VoucherId);

                    TextView txt_vn = new TextView(getContext());
                    txt_vn.setText(del_VoucherNo);
                    txt_vn.setTextColor(Color.BLACK);
                    txt_vn.setGravity(Gravity.CENTER);
                    row.addView(txt_vn);

                    TextView ledger = new TextView(getContext());
                    ledger.setText(del_LedgerName + "  ");
                    ledger.setTextColor(Color.BLACK);
                    ledger.setGravity(Gravity.LEFT);
                    row.addView(ledger);

                    TextView AccountName = new TextView(getContext());
                    AccountName.setText(del_AccountName + "  ");
                    AccountName.setTextColor(Color.BLACK);
                    AccountName.setGravity(Gravity.LEFT);
                    row.addView(AccountName);

                    TextView Invoice_Amounts = new TextView(getContext());
                    Invoice_Amounts.setText(del_Invoice_Amount);
                    Invoice_Amounts.setTextColor(Color.BLACK);
                    Invoice_Amounts.setGravity(Gravity.LEFT);
                    row.addView(Invoice_Amounts);

                    TextView txt_date = new TextView(getContext());
                    txt_date.setText(del_exp_Date + "   ");
                    txt_date.setTextColor(Color.BLACK);
                    txt_date.setGravity(Gravity.LEFT);
                    row.addView(txt_date);

                    TextView txt_paymode = new TextView(getContext());
                    txt_paymode.setText(del_PayName + "   ");
                    txt_paymode.setTextColor(Color.BLACK);
                    txt_paymode.setGravity(Gravity.LEFT);
                    row.addView(txt_paymode);


                    ImageView imgviewdelete = new ImageView(getContext());
                    // The active icon on a deleted row asks to reactivate that voucher.
                    imgviewdelete.setImageResource(R.drawable.active);
                    imgviewdelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final String pass_id = stoerid.getText().toString().trim();
                            alert_active(pass_id);
                        }
                    });
                    row.addView(imgviewdelete);


                    tbl_paymode_deleted.addView(row);

                }
            }
            // The section label is shown even when nothing was found, so the not-found text
            // appears under it.
            txt_del.setVisibility(View.VISIBLE);
            // Scroll after drawing so the user lands on the deleted list.
            focusOnView();

        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_paymode_deleted.setVisibility(View.GONE);
        }

    }

    /**
     * Posts the scroll instead of doing it now, so it runs after the current message on the main
     * thread finishes, giving the new rows a chance to be laid out before lay_del's top is read.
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
     * Asks for confirmation and, on Yes, sends an "active" request for the given voucher id. Yes
     * sits in the negative button slot and Cancel in the positive one, so the button positions
     * follow the builder's slots, not the labels.
     */
    public void alert_active(final String pass_paymode_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());


        builder.setMessage("Are you sure to Active this PAYMENT ?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Set before the request starts so the task's toast reports activation.
                str_action = "active";
                dialog.dismiss();
                accessWebService_for_delete_table(pass_paymode_id, str_action);
            }
        });

        builder.create().show();

    }


    /**
     * Same confirmation as alert_active but sends "delete"; Yes again uses the negative slot.
     */
    public void alert_delete(final String pass_paymode_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());


        builder.setMessage("Are you sure to delete this PAYMENT ?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Recorded for the task's onPostExecute, which picks "Deleted Successfully" from
                // it.
                str_action = "delete";
                dialog.dismiss();
                accessWebService_for_delete_table(pass_paymode_id, str_action);
            }
        });

        builder.create().show();


    }

    /**
     * Adds the bold header row for the active table; its six titles line up with the first six
     * cells of each data row, the delete icon taking the seventh column.
     */
    public void init() {
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        TableRow rowTitle = new TableRow(getContext());
        rowTitle.setPadding(0, 10, 0, 10);
        rowTitle.setBackgroundResource(R.drawable.row_border);

        TextView txNo = new TextView(this.getContext());
        txNo.setText(" No  ");
        txNo.setTextColor(Color.parseColor("#000000"));
        txNo.setTypeface(txNo.getTypeface(), Typeface.BOLD);
        txNo.setGravity(Gravity.CENTER);
        rowTitle.addView(txNo);

        TextView txtNam = new TextView(this.getContext());
        txtNam.setText("Ref.No  ");
        txtNam.setGravity(Gravity.LEFT);
        txtNam.setTextColor(Color.parseColor("#000000"));
        txtNam.setTypeface(txtNam.getTypeface(), Typeface.BOLD);
        rowTitle.addView(txtNam);

        TextView name2 = new TextView(getContext());
        name2.setText("Ledger   ");
        name2.setGravity(Gravity.LEFT);
        name2.setTextColor(Color.parseColor("#000000"));
        name2.setTypeface(name2.getTypeface(), Typeface.BOLD);
        rowTitle.addView(name2);

        TextView txt_account_head = new TextView(getContext());
        txt_account_head.setText("Account   ");
        txt_account_head.setGravity(Gravity.LEFT);
        txt_account_head.setTextColor(Color.parseColor("#000000"));
        txt_account_head.setTypeface(txt_account_head.getTypeface(), Typeface.BOLD);
        rowTitle.addView(txt_account_head);

        TextView txtstat = new TextView(getContext());
        txtstat.setText("Amount   ");
        txtstat.setGravity(Gravity.LEFT);
        txtstat.setTextColor(Color.parseColor("#000000"));
        txtstat.setTypeface(txtstat.getTypeface(), Typeface.BOLD);
        rowTitle.addView(txtstat);

        TextView txt_paymode_head = new TextView(getContext());
        txt_paymode_head.setText("Paymode ");
        txt_paymode_head.setGravity(Gravity.LEFT);
        txt_paymode_head.setTextColor(Color.parseColor("#000000"));
        txt_paymode_head.setTypeface(txt_paymode_head.getTypeface(), Typeface.BOLD);
        rowTitle.addView(txt_paymode_head);

        tbl_paymodes.addView(rowTitle);


    }

    /**
     * Sends the voucher id and the action, "delete" or "active", to a single endpoint that handles
     * both.
     */
    public void accessWebService_for_delete_table(String custid, String action) {

        String url = "http://" + splash.ip_address + "/delete_or_active_payment.php?vo_id=" + custid + "&action=" + action;

        JsonReadTask_for_delete task = new JsonReadTask_for_delete();

        task.execute(new String[]{url});

    }

    /**
     * Performs a delete or activate request and reports the outcome; unlike the list tasks, it
     * returns the body, so a null result means the request threw.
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
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // Stored and returned; any non-null body, whatever it says, counts as success
                // below.
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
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

            // Dismissed before the activity check so the dialog is closed even when the fragment
            // is no longer attached; without an activity there is no context for the toast or the
            // reload.
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);

            // null only when the request threw, so nothing is reloaded.
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // Reads the shared str_action, so the message matches the last confirmed action.
            if (str_action.equals("delete")) {
                toast.setText("Deleted Successfully");
            } else {
                toast.setText("Activated Successfully");
            }

            toast.show();


            // Reload both lists so the voucher moves from one table to the other; clicking Load
            // uses the dates still shown in the fields, and the deleted list is drawn and scrolled
            // to even if it was not open before.
            btn_load.performClick();
            btn_view_deleted.performClick();

        }
    }

    /**
     * Header row for the deleted table, with a Date column that the active table shows as bands
     * instead.
     */
    public void init2() {
        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);
        TableRow rowTitle2 = new TableRow(getContext());
        rowTitle2.setPadding(0, 10, 0, 10);
        rowTitle2.setBackgroundResource(R.drawable.row_border);

        TextView txNo = new TextView(this.getContext());
        txNo.setText(" No  ");
        txNo.setTextColor(Color.parseColor("#000000"));
        txNo.setTypeface(txNo.getTypeface(), Typeface.BOLD);
        txNo.setGravity(Gravity.CENTER);
        rowTitle2.addView(txNo);

        TextView txvno = new TextView(getContext());
        txvno.setText("Ref.No  ");
        txvno.setGravity(Gravity.LEFT);
        txvno.setTextColor(Color.parseColor("#000000"));
        txvno.setTypeface(txvno.getTypeface(), Typeface.BOLD);
        rowTitle2.addView(txvno);

        TextView txtNam = new TextView(getContext());
        txtNam.setText("Ledger  ");
        txtNam.setGravity(Gravity.LEFT);
        txtNam.setTextColor(Color.parseColor("#000000"));
        txtNam.setTypeface(txtNam.getTypeface(), Typeface.BOLD);
        rowTitle2.addView(txtNam);

        TextView txt_account_head = new TextView(getContext());
        txt_account_head.setText("Account   ");
        txt_account_head.setGravity(Gravity.LEFT);
        txt_account_head.setTextColor(Color.parseColor("#000000"));
        txt_account_head.setTypeface(txt_account_head.getTypeface(), Typeface.BOLD);
        rowTitle2.addView(txt_account_head);

        TextView txtstat = new TextView(getContext());
        txtstat.setText("Amount  ");
        txtstat.setGravity(Gravity.LEFT);
        txtstat.setTextColor(Color.parseColor("#000000"));
        txtstat.setTypeface(txtstat.getTypeface(), Typeface.BOLD);
        rowTitle2.addView(txtstat);

        TextView txt_sidxx = new TextView(getContext());
        txt_sidxx.setText("Date   ");
        txt_sidxx.setGravity(Gravity.LEFT);
        txt_sidxx.setTextColor(Color.parseColor("#000000"));
        txt_sidxx.setTypeface(txt_sidxx.getTypeface(), Typeface.BOLD);
        rowTitle2.addView(txt_sidxx);


        TextView txtopt = new TextView(getContext());
        txtopt.setText("Paymode  ");
        txtopt.setGravity(Gravity.LEFT);
        txtopt.setTextColor(Color.parseColor("#000000"));
        txtopt.setTypeface(txtopt.getTypeface(), Typeface.BOLD);
        rowTitle2.addView(txtopt);

        tbl_paymode_deleted.addView(rowTitle2);


    }

    /**
     * Date dialog that opens on today's date and writes the picked date into the field chosen by
     * the static flag; being a static class, it reaches the fragment's date fields only through
     * the static members.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months start at 0, so 1 is added: picking the first month passes 1.
            populateSetDate(year, month + 1, day);

        }

        /**
         * Same routing as showDate: "from" or "to" fills that field, anything else fills both.
         */
        public void populateSetDate(int year, int month, int day) {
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
    }


    /**
     * Fetches the active list; the body goes through jsonResult111 and the task result is always
     * null.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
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
                HttpResponse response = httpclient.execute(httppost);
                // Read fully on the background thread; on an exception the field is emptied so the
                // draw shows not-found instead of reusing the previous body.
                jsonResult111 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Same line-joining reader as in the other tasks; a read error returns the partial body.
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

            // Builds the table before dismissing the wait dialog.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();

        }
    }
}
