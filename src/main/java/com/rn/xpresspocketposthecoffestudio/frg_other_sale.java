/*
 * Lists "other sale" vouchers from a server for a chosen date range, and separately lists deleted
 * vouchers, letting the user delete or reactivate a voucher. Both lists follow the same path. An
 * access method builds a URL from splash.ip_address and the hotel_id stored in
 * splash.loginPreferences, an AsyncTask posts it off the UI thread and keeps the response body in
 * a field, and onPostExecute calls a drawer method that turns the JSON "result" array into
 * TableRows. Dates are picked through the static flag and the static date labels, which
 * SelectDateFragment writes to directly. After a delete or activate request returns, both lists
 * reload by simulated button clicks.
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

public class frg_other_sale extends Fragment{

    /**
     * Of these dialogs, pDialog9, pDialog5 and pDialog4 serve the voucher list, deleted list and
     * delete/activate tasks; each task creates a new dialog in onPreExecute and dismisses it in
     * onPostExecute.
     */
    ProgressDialog pDialog2, pDialog9, pDialog4 , pDialog5, pDialog6, pDialog7, pDialog8;
    TableLayout tbl_paymodes;
    AlertDialog m_modi_grp_dailog;
    private JSONObject json;
    String flag_save_modify = "";
    String ModifiedDate ="";
    String modif_name ="";
    String CreatedDate ="";
    String created_name ="";
    String rc_PayName ="";
    String jsonResult10 = "";
    AutoCompleteTextView et_paymode_nm;
    private HTTPURLConnection service;
    EditText et_display_indx;
    Button btn_view_deleted;
    String det_str_TableName = "";
    String det_TableID = "";
    /**
     * Raw body of the deleted-list response, written on the background thread and parsed later on
     * the UI thread; it is set to "" when the request fails, which makes parsing fall into the
     * not-found branch.
     */
    String jsonResult8 ="";
    /**
     * Set by the confirmation dialogs to "delete" or "active" just before the request starts, and
     * read again in JsonReadTask_for_delete.onPostExecute to pick the toast text, so it always
     * reflects the most recently confirmed action.
     */
    String str_action ="";
    TextView txt_cr_date, txt_md_date, txt_md_name, txt_cr_name;
    String PayName ="";
    String Modeid = "";
    AlertDialog m_grp_dailog;
    ScrollView main_scroll;
    String paymode_name = "";
    String jsonResultsv="";
    String jsonResultmed ="";
    String jsonResult9="";
    Button btn_new_paymode, btn_load;
    ArrayAdapter<StringWithTag> adap;
    LinearLayout lay_del, lay_date_from, lay_date_to;
    TextView txt_del;
    String display_in ="";
    String settl_Name ="";
    String settl_id ="";
    Spinner spn_StettlementSetting;
    String jsonResult7 = "";
    String display_indx ="";
    String OutletName ="";
    String det_Pay_id ="";
    TextView txt_notfound, txt_notfound_deleted;
    TableLayout tbl_paymode_deleted;
    String jsonResult6 = "";
    String isplay_indx ="";
    String Statusid ="";
    String BalanceAmount ="";
    String Typeid ="";
    String jsonResult4 = "";
    String type_id ="";
    String Name ="";
    String pass_type_id ="";
    String jsonResult5 = "";
    String det_str_PayName ="";
    int success = 0;
    /**
     * Scratch values for the deleted-list row being built; they are overwritten on every loop
     * pass, so only the values captured in each row's views stay valid after the loop.
     */
    String del_Invoice_Amount ="";
    String del_exp_Date ="";
    String del_Supplier_name ="";
    String del_VoucherNo ="";
    String del_VoucherId ="";
    /**
     * Scratch values for the active-list row being built, overwritten on every loop pass in
     * ListDrwaer_for_exp_list.
     */
    String Invoice_Amount ="";
    String exp_Date ="";
    String Supplier_name ="";
    String VoucherNo ="";
    String VoucherId ="";
    /**
     * Raw body of the voucher-list response; "" after a failed request, which the drawer treats as
     * not found.
     */
    String jsonResult111 ="";
    String outlet_name ="";
    String sel_outlet_id ="";
    Spinner spn_outlet;
    String display_index ="";
    String rc_display_in = "1";
    /**
     * Static so the static SelectDateFragment can set the labels; they point at the views of the
     * most recently created instance of this fragment.
     */
    static TextView txt_date_from, txt_date_to;
    /**
     * Selects which label a picked date goes to: "from", "to", or "" to fill both.
     */
    static String flag = "";
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    DatePickerDialog dialogD = null;

    /**
     * Amount strings collected row by row while drawing the list, then summed for the TOTAL row;
     * it is cleared before each load and again when parsing starts.
     */
    List  list_sum_exp = new ArrayList();
    /**
     * Date header views already added to the current table, used to hide a header whose date was
     * shown before; cleared on each redraw.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();

    /**
     * DatePicker months are zero-based, so one is added before formatting, which turns month 0
     * into 1.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            showDate(yy, mm + 1, dd);
        }
    };

    /**
     * Binds the views, sets both date labels to today, wires the buttons, and then triggers the
     * first load, so the list for today appears without user input.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_other_sale, container, false);
        main_scroll = (ScrollView)rootView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout)rootView.findViewById(R.id.lay_del);
        btn_new_paymode = (Button)rootView.findViewById(R.id.btn_new_paymode);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootView.findViewById(R.id.txt_del);
        tbl_paymodes = (TableLayout)rootView.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted = (TableLayout)rootView.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted = (Button)rootView.findViewById(R.id.btn_view_deleted);

        lay_date_from = (LinearLayout) rootView.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) rootView.findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) rootView.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) rootView.findViewById(R.id.txt_date_to);
        btn_load = (Button) rootView.findViewById(R.id.btn_load);

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // flag is static and may still hold "from" or "to" from an earlier instance. Clearing it
        // before showDate makes the else branch fill both labels with today.
        flag = "";
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so the third month comes back as 2 and is passed as 3. The
        // labels get day-month-year text without zero padding, such as 5-3 followed by the year.
        showDate(year, month+1, day);
        tbl_paymodes.removeAllViews();

        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getContext() , add_other_sale.class);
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
                // Recorded before the dialog opens so SelectDateFragment.populateSetDate writes
                // the picked date into the from label.
                flag = "from";
                SelectDateFragment d= new SelectDateFragment();
                d.show(getFragmentManager(), "DatePicker");
            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as above, but routes the picked date to the to label.
                flag = "to";
                SelectDateFragment d= new SelectDateFragment();
                d.show(getFragmentManager(), "DatePicker");
            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_exp_List();
            }
        });

        // performClick runs the click listener synchronously, which starts the first voucher-list
        // request for the default dates.
        btn_load.performClick();

        return rootView;
    }

    /**
     * The from and to values are taken exactly as the labels show them, in d-m-yyyy form, and
     * appended with the hotel id as query parameters. The amount list is cleared here so totals
     * from an earlier load cannot carry over.
     */
    public void accessWebService_for_exp_List() {

        list_sum_exp.clear();
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String fromdate = txt_date_from.getText().toString().trim();
        String todate = txt_date_to.getText().toString().trim();

        String url1 =  "http://" + splash.ip_address + "/get_all_other_sale.php?hotelid=" + hotelid + "&fromdate="+fromdate+"&todate="+todate;

        Log.d("getlist", url1);

        // The task stores the response in jsonResult111 and then draws the table on the UI thread.
        JsonReadTask_for_exp_List task1 = new JsonReadTask_for_exp_List();
        task1.execute(new String[]{url1});
    }

    /**
     * Fetches the voucher list for the date range; the body travels through the jsonResult111
     * field rather than through the task result.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot interact until onPostExecute dismisses it after
            // drawing.
            pDialog9 = new ProgressDialog(getContext());
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }
        @Override
        protected String doInBackground(String... params) {

            // Runs off the UI thread. On a protocol or IO error the body field is reset to "", so
            // the drawer shows the not-found message instead of stale data.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult111 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult111 = "";
                e.printStackTrace();

            } catch (IOException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the client's connections are released after
                // every request.
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * Joins the response lines without their line breaks, which is harmless for a JSON body.
         * If a read error occurs midway, the text read so far is returned.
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

            // Runs on the UI thread after doInBackground has finished writing jsonResult111, so
            // the drawer sees the complete body.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }

    /**
     * Rebuilds the voucher table from jsonResult111: a header row, then for each voucher an
     * optional date banner and a data row with a delete icon, then a TOTAL row. A missing or empty
     * "result" array, or text that is not JSON, shows txt_notfound and hides the table.
     */
    public void ListDrwaer_for_exp_list() {

        tbl_paymodes.removeAllViews();
        alltext_views.clear();

        init();
        TableRow tbrow;
        tbl_paymodes.setStretchAllColumns(true);
        try {
            // An empty body from a failed request makes this constructor throw JSONException,
            // which is handled by the catch at the end.
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            double  sum_exp;
            if (jsonMainNode == null || jsonMainNode.length() == 0) {

                txt_notfound.setVisibility(View.VISIBLE);
                tbl_paymodes.setVisibility(View.GONE);
                list_sum_exp.clear();
            } else {
                list_sum_exp.clear();
                txt_notfound.setVisibility(View.GONE);
                tbl_paymodes.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    VoucherId = jsonChildNode.optString("VoucherId");
                    VoucherNo = jsonChildNode.optString("VoucherNo");
                    Supplier_name = jsonChildNode.optString("Supplier_name");
                    exp_Date = jsonChildNode.optString("Date");
                    Invoice_Amount = jsonChildNode.optString("Amount");
                    // The raw amount string is kept so the total can be computed after all rows
                    // are drawn.
                    list_sum_exp.add(Invoice_Amount);


                    tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index, so rows at even indexes (first, third, ...)
                    // get the row2 background, which gives alternating stripes.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView t1v = new TextView(getContext());
                    t1v.setText("" + (i + 1));
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    tbrow.addView(t1v);

                    // Never added to the layout. It pins this row's VoucherId, because the
                    // VoucherId field is overwritten by later iterations before any click happens.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(VoucherId);

                    // Date header row, hidden when the date was already shown
                    final TextView txt_date_header = new TextView(getContext());
                    txt_date_header.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_date_header.setText(exp_Date);
                    txt_date_header.setTextColor(Color.WHITE);
                    txt_date_header.setGravity(Gravity.CENTER);
                    // Added to the table before the data row, so the banner sits directly above
                    // the voucher it belongs to.
                    tbl_paymodes.addView(txt_date_header);

                    // The first row has nothing to compare with, so its banner stays visible. A
                    // later banner is hidden when any earlier banner has the same date; otherwise
                    // it stays visible unless optString returned the text "null". For dates A, A,
                    // B the banners are shown, hidden and shown.
                    for (int j = 0; j < alltext_views.size(); j++) {
                        if (alltext_views.get(j).getText().toString().equals(exp_Date)) {

                            txt_date_header.setVisibility(View.GONE);
                            break;
                        } else {
                            txt_date_header.setVisibility(View.VISIBLE);
                            if (txt_date_header.getText().toString().trim().equals("null")) {
                                txt_date_header.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Added even when hidden, so later rows can still compare against this date.
                    alltext_views.add(txt_date_header);

                    TextView t2v = new TextView(getContext());
                    t2v.setText(VoucherNo);
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.CENTER);
                    tbrow.addView(t2v);

                    TextView t21v = new TextView(getContext());
                    t21v.setText(Supplier_name + "  ");
                    t21v.setTextColor(Color.BLACK);
                    t21v.setGravity(Gravity.LEFT);
                    tbrow.addView(t21v);

                    TextView exp_datev = new TextView(getContext());
                    exp_datev.setText(exp_Date + "   ");

                    exp_datev.setTextColor(Color.BLACK);
                    exp_datev.setGravity(Gravity.LEFT);

                    TextView t3v = new TextView(getContext());
                    t3v.setText(Invoice_Amount);
                    t3v.setTextColor(Color.BLACK);
                    t3v.setGravity(Gravity.LEFT);
                    tbrow.addView(t3v);

                    ImageView img_active_edit = new ImageView(getContext());
                    img_active_edit.setImageResource(R.drawable.modify);
                    img_active_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    ImageView img_del_cross = new ImageView(getContext());
                    img_del_cross.setImageResource(R.drawable.delete);
                    // Reads the id from this row's own stoerid view and asks for confirmation;
                    // only the dialog's Yes button sends the delete request.
                    img_del_cross.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final String pass_paymode_id = stoerid.getText().toString().trim();
                            alert_delete(pass_paymode_id);
                        }
                    });
                    tbrow.addView(img_del_cross);
                    tbl_paymodes.addView(tbrow);


                }
                // The TOTAL row is added only when at least one voucher was listed; two blank
                // cells push the label under the Name column.
                TableRow tbrow2;
                tbrow2 = new TableRow(getContext());
                tbrow2.setPadding(0, 15, 0, 15);
                tbrow2.setBackgroundResource(R.drawable.row_border);
                tbrow2 .setGravity(Gravity.CENTER_VERTICAL);
                tbrow2.setBackgroundResource(R.drawable.row2);

                TextView t1v2 = new TextView(getContext());
                t1v2.setText("");
                t1v2.setTextColor(Color.BLACK);
                t1v2.setGravity(Gravity.CENTER);
                tbrow2.addView(t1v2);

                TextView t2v2 = new TextView(getContext());
                t2v2.setText("");
                t2v2.setTextColor(Color.BLACK);
                t2v2.setGravity(Gravity.LEFT);
                tbrow2.addView(t2v2);

                TextView total = new TextView(getContext());
                total.setText("TOTAL:  ");
                total.setTextColor(Color.BLACK);
                total.setGravity(Gravity.RIGHT);
                total.setTypeface(total.getTypeface(), Typeface.BOLD);
                tbrow2.addView(total);
                // Reset before summing; the float literal widens to 0.0 as a double.
                sum_exp = 0f;

                // Every amount must parse as a number. Double.parseDouble throws
                // NumberFormatException for text such as "" from a missing key, and the
                // JSONException handler below does not catch that.
                if (list_sum_exp != null) {
                    int i = 0;
                    while (i < list_sum_exp.size()) {
                        Double str_amt = Double.parseDouble(list_sum_exp.get(i).toString().trim());
                        sum_exp = sum_exp + str_amt;
                        i = i + 1;
                    }
                }
                // Rounds to two decimals for display: amounts "120" and "35.5" sum to 155.5 and
                // show as 155.50. String.format uses the default locale, so the decimal separator
                // can differ by device.
                String sum_te_exp = String.format("%.2f", Double.valueOf(sum_exp));
                TextView t41v2 = new TextView(getContext());
                t41v2.setText(sum_te_exp);
                t41v2.setTextColor(Color.BLACK);
                t41v2.setGravity(Gravity.LEFT);
                t41v2.setTypeface(t41v2.getTypeface(), Typeface.BOLD);
                tbrow2.addView(t41v2);

                tbl_paymodes.addView(tbrow2);
            }
        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_paymodes.setVisibility(View.GONE);
        }
    }


    /**
     * Formats as day-month-year with no zero padding and writes to the label chosen by flag. An
     * empty flag fills both labels, which is how onCreateView sets today as the default range.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from")){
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
     * Requests every deleted voucher for the hotel, with no date filter. The query parameter here
     * is named hotel_id, while the active list uses hotelid.
     */
    public void accessWebService_for_deleted_List() {

        String str_login_hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url1 =  "http://" + splash.ip_address + "/get_deleted_other_sale.php?hotel_id=" + str_login_hotel_id;
        Log.d("getlist", url1);

        JsonReadTask_for_deleted_outlet_List task1 = new JsonReadTask_for_deleted_outlet_List();
        task1.execute(new String[]{url1});
    }

    /**
     * Same request pattern as the voucher-list task, but the body goes into jsonResult8 and the
     * dialog is pDialog5.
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

            // A failed request leaves jsonResult8 as "", which makes the drawer show
            // txt_notfound_deleted.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult8 = "";
                e.printStackTrace();

            } catch (IOException e) {
                jsonResult8 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * Joins the response lines without line breaks; a read error returns what was read so far.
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

            // Draws the deleted table on the UI thread once the body is fully stored.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Rebuilds the deleted-voucher table: a header row, then a row of number, voucher no,
     * supplier, date and amount with an activate icon. There is no date banner or total. A missing
     * or empty "result" array shows txt_notfound_deleted instead.
     */
    public void ListDrwaer_for_deteted_outlet_list() {

        tbl_paymode_deleted.removeAllViews();

        init2();
        TableRow tbrow;
        tbl_paymode_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode == null || jsonMainNode.length()==0){

                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_paymode_deleted.setVisibility(View.GONE);
            }else{
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_paymode_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    del_VoucherId = jsonChildNode.optString("VoucherId");
                    del_VoucherNo = jsonChildNode.optString("VoucherNo");
                    del_Supplier_name = jsonChildNode.optString("Supplier_name");
                    del_exp_Date = jsonChildNode.optString("Date");
                    del_Invoice_Amount = jsonChildNode.optString("Amount");

                    tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    // The same even-index striping as the active list.
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView t1v = new TextView(getContext());
                    t1v.setText("" + (i + 1));
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.CENTER);
                    tbrow.addView(t1v);

                    // Holds this row's VoucherId off screen so the activate click uses its own id
                    // and not the del_VoucherId field, which later iterations overwrite.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(del_VoucherId);

                    TextView t2v = new TextView(getContext());
                    t2v.setText(del_VoucherNo);
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.CENTER);
                    tbrow.addView(t2v);

                    TextView t21v = new TextView(getContext());
                    t21v.setText(del_Supplier_name + "  ");
                    t21v.setTextColor(Color.BLACK);
                    t21v.setGravity(Gravity.LEFT);
                    tbrow.addView(t21v);

                    TextView exp_datev = new TextView(getContext());
                    exp_datev.setText(del_exp_Date + "   ");
                    exp_datev.setTextColor(Color.BLACK);
                    exp_datev.setGravity(Gravity.LEFT);
                    tbrow.addView(exp_datev);

                    TextView t3v = new TextView(getContext());
                    t3v.setText(del_Invoice_Amount);
                    t3v.setTextColor(Color.BLACK);
                    t3v.setGravity(Gravity.LEFT);
                    tbrow.addView(t3v);

                    ImageView img_active_edit = new ImageView(getContext());
                    img_active_edit.setImageResource(R.drawable.active);
                    // Only asks for confirmation; the request is sent from the dialog's Yes
                    // button.
                    img_active_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            final String pass_paymode_id = stoerid.getText().toString().trim();
                            alert_active(pass_paymode_id);
                        }
                    });
                    tbrow.addView(img_active_edit);

                    tbl_paymode_deleted.addView(tbrow);

                }
            }
            // Runs for both a filled and an empty result, so the deleted section is revealed and
            // scrolled to even when nothing was deleted. A JSON parse failure skips it.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_paymode_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * Posting the scroll to a Handler delays it until after the pending layout pass, so
     * lay_del.getTop() reflects the new height of the tables above it. The Handler binds to the
     * calling thread's looper, which is the UI thread here.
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
     * The Yes action is attached to the negative-button slot and Cancel to the positive slot;
     * behavior follows the labels, not the slot names.
     */
    public void alert_active(String pass_paymode_id) {

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                getContext());

        // set dialog message
        alertDialogBuilder.setMessage("Are you sure to Active this Other Sale ?");
        alertDialogBuilder.setPositiveButton(
                "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton(
                "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Stored before the request starts because the delete task's onPostExecute
                        // reads str_action to choose between the deleted and activated messages.
                        str_action = "active";
                        accessWebService_for_delete_table(pass_paymode_id, str_action);
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Same dialog layout as alert_active, but Yes sends the "delete" action for the given voucher
     * id.
     */
    public void alert_delete(String pass_paymode_id) {

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                getContext());

        // set dialog message
        alertDialogBuilder.setMessage("Are you sure to delete this Other Sale ?");
        alertDialogBuilder.setPositiveButton(
                "Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton(
                "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Must be set before the request so the completion toast reports a
                        // deletion.
                        str_action = "delete";
                        accessWebService_for_delete_table(pass_paymode_id, str_action);
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Adds the header row to the voucher table. Its No, Ref.No, Name and Amount labels line up
     * with the first four cells of each data row, and the delete icon takes the fifth column.
     */
    public void init() {

        tbl_paymodes.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(getContext());
        tv0.setText(" No  ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv1 = new TextView(getContext());
        tv1.setText("Ref.No  ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        TextView tv2 = new TextView(getContext());
        tv2.setText(" Name   ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);

        TextView tv23 = new TextView(getContext());
        tv23.setText(" Date   ");
        tv23.setGravity(Gravity.LEFT);
        tv23.setTextColor(Color.parseColor("#000000"));
        tv23.setTypeface(tv23.getTypeface(), Typeface.BOLD);

        TextView tv3 = new TextView(getContext());
        tv3.setText("Amount ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv3);

        tbl_paymodes.addView(tbrow0);
    }

    /**
     * Adds the header row to the deleted table. Its five labels line up with the five text cells
     * of each deleted row, and the activate icon takes the sixth column.
     */
    public void init2() {

        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(getContext());
        tv0.setText(" No  ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv1 = new TextView(getContext());
        tv1.setText("Ref No.  ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        TextView tv2 = new TextView(getContext());
        tv2.setText(" Name   ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);

        TextView tv23 = new TextView(getContext());
        tv23.setText(" Date   ");
        tv23.setGravity(Gravity.LEFT);
        tv23.setTextColor(Color.parseColor("#000000"));
        tv23.setTypeface(tv23.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv23);

        TextView tv3 = new TextView(getContext());
        tv3.setText("Amount ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv3);

        tbl_paymode_deleted.addView(tbrow0);
    }

    /**
     * One endpoint handles both actions: str_action is "delete" from alert_delete or "active" from
     * alert_active, and goes with the voucher id as query parameters.
     */
    public void accessWebService_for_delete_table(String pass_paymode_id,String str_action) {

        String url;
        url = "http://" + splash.ip_address + "/delete_or_active_other_sale.php?vo_id=" + pass_paymode_id+"&action="+str_action;

        JsonReadTask_for_delete task3 = new JsonReadTask_for_delete();
        task3.execute(new String[] { url });

    }

    /**
     * Unlike the list tasks, returns the response body as the task result, so onPostExecute can
     * treat null as a failed request.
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
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                // Returning here still runs the finally block, so the connection manager is shut
                // down on success too.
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

            // Dismissed before the activity check so the dialog does not stay up when the fragment
            // has been detached during the request.
            pDialog4.dismiss();
            // getContext() is needed for the Toast below; returning early avoids using a fragment
            // that is no longer attached.
            if (getActivity() == null) {
                return;
            }
            Toast t = Toast.makeText(getContext(), "",
                    Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER,0,0);
            // null only comes from a protocol or IO failure; any body the server returns,
            // including an error message, counts as success here.
            if (result == null) {
                t.setText("Request failed, please try again");
                t.show();
                return;
            }

            if (str_action.equals("delete")){
                t.setText("Other Sale Deleted Successfully");
            } else {
                t.setText("Other Sale Activated Successfully");
            }
            t.show();

            // Simulated clicks reload both lists with a progress dialog each; the deleted-list
            // reload also scrolls down to the deleted section.
            btn_load.performClick();
            btn_view_deleted.performClick();
        }
    }

    /**
     * Static nested dialog fragment, so it holds no reference to the outer fragment; it reaches
     * the labels and flag through the outer class's static fields.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            // Always opens on today's date, not on the date the label currently shows.
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);
        }

        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            // The picker's month is zero-based; adding one keeps the labels in the same form that
            // showDate writes.
            populateSetDate(yy, mm+1, dd);
        }
        /**
         * Same routing as showDate: flag "from" or "to" picks one label, and anything else fills
         * both.
         */
        public void populateSetDate(int year, int month, int day) {
            if (flag.equals("from")){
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

}
