/*
 * Shows employee advance records fetched from a server for a chosen date range, with a total row,
 * plus a second table of deleted records that can be made active again. Tapping a date box sets
 * the static flag and opens SelectDateFragment, whose pick is written into the static from/to
 * TextViews. The load button reads those texts into a query, and each fetch task stores its reply
 * in a field that a drawing method parses on the main thread in onPostExecute. Delete and activate
 * icons confirm in a dialog, then JsonReadTask_for_delete posts the action and, when a reply
 * arrives, clicks both load buttons so both tables are redrawn.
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

public class frg_emp_adv extends Fragment {
    TableLayout tbl_paymodes, tbl_paymode_deleted;
    ScrollView main_scroll;
    Button btn_new_paymode, btn_view_deleted, btn_load;
    TextView txt_notfound, txt_notfound_deleted, txt_del, txt_cr_name, txt_cr_date, txt_md_name, txt_md_date;
    /**
     * Static so that SelectDateFragment, a static nested class with no reference to this fragment,
     * can write the picked date into them; they hold the views of the most recently created
     * instance of this fragment.
     */
    static TextView txt_date_from, txt_date_to;
    LinearLayout lay_date_from, lay_date_to;
    LinearLayout lay_del;
    /**
     * str_action is set to "delete" or "active" by the confirm dialogs and read again later in
     * JsonReadTask_for_delete.onPostExecute to choose the toast text, so it must be set before the
     * request is started.
     */
    String flag_save_modify = "", ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "", rc_PayName = "", jsonResult10 = "", det_str_TableName = "", det_TableID = "", jsonResult8 = "", str_action = "";
    ProgressDialog pDialog5, pDialog4, pDialog2;
    private HTTPURLConnection service;
    String PayName = "", Modeid = "", paymode_name = "", jsonResultsv = "", jsonResultmed = "";
    ProgressDialog pDialog9, pDialog6, pDialog8;
    EditText et_display_indx;
    String jsonResult9 = "";
    Spinner spn_StettlementSetting;
    String display_in = "", settl_Name = "", settl_id = "";
    ProgressDialog pDialog7;
    String jsonResult7 = "";

    String display_indx = "";
    /**
     * Chooses which date text a picked date fills: "from" fills only the start date, "to" fills
     * only the end date, and any other value, such as the "" set in onCreateView, fills both.
     */
    static String flag = "";

    Spinner spn_outlet;
    String OutletName = "", det_Pay_id = "";
    String jsonResult6 = "";
    AutoCompleteTextView et_paymode_nm;

    ArrayAdapter<StringWithTag> adap;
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

    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    int success = 0;

    String del_Invoice_Amount = "";

    String del_exp_Date = "";

    String del_Supplier_name = "";


    String del_VoucherNo = "";

    String del_VoucherId = "";


    String Invoice_Amount = "";


    String exp_Date = "";


    String Supplier_name = "";


    String VoucherNo = "";


    String VoucherId = "";

    private Calendar calendar;
    private int year, month, day;
    /**
     * Raw reply body of the advance list request, written on the background thread and parsed by
     * ListDrwaer_for_exp_list; an empty string marks a failed request.
     */
    String jsonResult111 = "";
    String outlet_name = "", sel_outlet_id = "";
    String display_index = "";
    String rc_display_in = "1";

    DatePickerDialog dialogD = null;


    /**
     * Amount strings of the rows currently drawn, kept as text and summed only when the total row
     * is built; cleared on every request and every redraw.
     */
    List list_sum_exp = new ArrayList();
    /**
     * Date header views added so far in the current redraw, compared against to decide whether a
     * new date header repeats the one before it.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();

    /**
     * Adds 1 because DatePicker reports months from 0, while showDate writes them from 1.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            showDate(year, month + 1, day);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are looked up once here and kept in fields, because the async tasks and click
        // listeners reach them later through this fragment.
        View view = inflater.inflate(R.layout.frg_emp_adv, container, false);
        main_scroll = (ScrollView) view.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) view.findViewById(R.id.lay_del);
        btn_new_paymode = (Button) view.findViewById(R.id.btn_new_paymode);
        txt_notfound = (TextView) view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) view.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) view.findViewById(R.id.txt_del);
        tbl_paymodes = (TableLayout) view.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted = (TableLayout) view.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted = (Button) view.findViewById(R.id.btn_view_deleted);
        lay_date_from = (LinearLayout) view.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) view.findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) view.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) view.findViewById(R.id.txt_date_to);
        btn_load = (Button) view.findViewById(R.id.btn_load);

        // Today's date seeds both date texts; with flag reset to "" just before, showDate writes
        // the same date into both from and to.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        flag = "";
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month + 1, day);

        // Cleared so nothing is left from a previous view before the first load draws the table.
        tbl_paymodes.removeAllViews();

        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen; this fragment does not reload on return, so the list stays
                // as it was until load is pressed again.
                Intent intent = new Intent(getContext(),
                        add_emp_adv.class);
                startActivity(intent);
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
                // The flag must be set before the picker opens, because the picker's callback
                // reads it to choose the target text.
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

        // Each click starts a new request using whatever dates the two texts show at that moment.
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_exp_List();
            }
        });

        // Simulates a click so the list is loaded once with today's date as both ends of the range
        // as soon as the view is built.
        btn_load.performClick();
        return view;
    }

    /**
     * Builds the list request from the stored hotel id and the two date texts, then starts the
     * background fetch. A missing hotel_id preference yields an empty value. The dates go into the
     * query exactly as shown, in day-month-year form with hyphens and no zero padding.
     */
    public void accessWebService_for_exp_List() {

        // Cleared here as well as in the drawing method, so old amounts are dropped even before
        // the reply arrives.
        list_sum_exp.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id",
                "");

        String date_from = txt_date_from.getText().toString().trim();
        String date_to = txt_date_to.getText().toString().trim();

        String url = "http://" + splash.ip_address + "/get_all_emp_adv.php?hotelid=" + Hotelid
                + "&fromdate=" + date_from + "&todate=" + date_to;
        Log.d("getlist", url);
        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[]{url});
    }

    /**
     * Fetches the advance list off the main thread; the result travels through the jsonResult111
     * field rather than the return value, which is always null.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot interact with the old table until the reply has
            // been drawn.
            pDialog9 = new ProgressDialog(
                    getContext());
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                // Any protocol or I/O failure leaves an empty string, which makes the JSONObject
                // constructor throw and sends the drawing method to its not-found branch.
                jsonResult111 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, releasing the client's connections after
                // every request.
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        /**
         * Joins the lines with no separator between them, which is harmless for JSON; if a read
         * fails midway, the text read so far is returned.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(is));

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
            // Stops when the fragment is no longer attached to an activity, since the drawing code
            // needs a context to create views.
            if (getActivity() == null) {
                return;
            }
            // Drawing happens before the dialog is dismissed, so the progress dialog stays up
            // until the new table is in place.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    } // end asyncTask

    /**
     * Rebuilds the advance table from jsonResult111: header row first, then, for each record, a
     * date header view followed by a data row, then a bold total row. A missing "result" array or
     * unparsable text throws JSONException and shows the not-found text instead, and an empty
     * array does the same. The per-record fields such as VoucherId are overwritten on each pass,
     * so anything a row needs later must be copied into that row's own views.
     */
    public void ListDrwaer_for_exp_list() {

        // for main table listing

        tbl_paymodes.removeAllViews();
        alltext_views.clear();
        // Adds the header row, so it must run after removeAllViews and before any data rows.
        init();
        // Spreads the cells across the full width so that the header, data and total rows line up
        // column by column.
        tbl_paymodes.setStretchAllColumns(true);
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.getJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr == 0) {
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
                    // Collected as text; unparsable amounts are only skipped later, when the total
                    // is summed.
                    list_sum_exp.add(Invoice_Amount);


                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    // The row index doubles as the view id, used only to stripe rows: even indices
                    // get row2, odd ones keep row_border, so the first row (index 0) is striped.
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }

                    TextView tv = new TextView(getContext());

                    tv.setText((i + 1) + "");
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.CENTER);
                    tr.addView(tv);

                    // Never added to the row; it exists only to carry this record's id into the
                    // delete listener, because the VoucherId field will already hold a later
                    // record's id when the icon is tapped.
                    final TextView tv_id = new TextView(getContext());
                    tv_id.setText(VoucherId);

                    // date header row, hidden when it repeats the previous date
                    final TextView txt_exp_date = new TextView(getContext());
                    txt_exp_date.setBackgroundColor(Color.parseColor("#0f70b7"));


                    txt_exp_date.setText(exp_Date);
                    txt_exp_date.setTextColor(Color.WHITE);
                    txt_exp_date.setGravity(Gravity.CENTER);
                    // Added straight to the table, above the data row that follows, so it spans
                    // the table as a separator between groups of dates.
                    tbl_paymodes.addView(txt_exp_date);

                    // Each pass overwrites the visibility, so the result follows the last view in
                    // the list, which is the previous record's date header. For dates d1, d1, d2
                    // the headers end up shown, hidden, shown. The first header meets an empty
                    // list, so it stays visible even when its text is "null"; later headers with
                    // the text "null" are hidden whenever they differ from the previous one.
                    for (int j = 0; j < alltext_views.size(); j++) {
                        if (alltext_views.get(j).getText().toString().equals(exp_Date)) {
                            txt_exp_date.setVisibility(View.GONE);
                        } else {
                            txt_exp_date.setVisibility(View.VISIBLE);

                            if (txt_exp_date.getText().toString().trim().equals("null")) {
                                txt_exp_date.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Added after the comparison, so a header is never compared with itself.
                    alltext_views.add(txt_exp_date);

                    // Together with the number, name and amount cells, this gives four cells that
                    // line up under the four headers added by init.
                    TextView txt_voucher_no = new TextView(getContext());
                    txt_voucher_no.setText(VoucherNo);
                    txt_voucher_no.setTextColor(Color.BLACK);
                    txt_voucher_no.setGravity(Gravity.CENTER);
                    tr.addView(txt_voucher_no);

                    TextView txt_sup_name = new TextView(getContext());
                    txt_sup_name.setText(Supplier_name + "  ");
                    txt_sup_name.setTextColor(Color.BLACK);
                    txt_sup_name.setGravity(Gravity.LEFT);
                    tr.addView(txt_sup_name);

                    TextView txt_ex_date = new TextView(getContext());
                    txt_ex_date.setText(exp_Date + "   ");
                    txt_ex_date.setTextColor(Color.BLACK);
                    txt_ex_date.setGravity(Gravity.LEFT);

                    TextView txt_inv_amount = new TextView(getContext());
                    txt_inv_amount.setText(Invoice_Amount);
                    txt_inv_amount.setTextColor(Color.BLACK);
                    txt_inv_amount.setGravity(Gravity.LEFT);
                    tr.addView(txt_inv_amount);

                    ImageView img_edit = new ImageView(getContext());
                    img_edit.setImageResource(R.drawable.modify);
                    img_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });

                    ImageView img_delete = new ImageView(getContext());
                    img_delete.setImageResource(R.drawable.delete);
                    img_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Read when the icon is tapped, trimmed, and passed to the
                            // confirmation dialog.
                            String pass_paymode_id = tv_id.getText().toString().trim();
                            alert_delete(pass_paymode_id);

                        }
                    });
                    tr.addView(img_delete);

                    tbl_paymodes.addView(tr);

                } // for end


                // Total row: two blank cells and a label push the sum into the fourth cell, under
                // the Amount header.
                TableRow tr = new TableRow(getContext());
                tr.setPadding(0, 15, 0, 15);
                tr.setBackgroundResource(R.drawable.row_border);


                tr.setGravity(Gravity.CENTER_VERTICAL);


                // Replaces the row_border background set above, so the total row always carries
                // the striped look.
                tr.setBackgroundResource(R.drawable.row2);


                TextView tv1 = new TextView(getContext());

                tv1.setText("");
                tv1.setTextColor(Color.BLACK);
                tv1.setGravity(Gravity.CENTER);
                tr.addView(tv1);

                TextView tv11 = new TextView(getContext());

                tv11.setText("");
                tv11.setTextColor(Color.BLACK);
                tv11.setGravity(Gravity.LEFT);
                tr.addView(tv11);

                TextView st = new TextView(getContext());
                st.setText("TOTAL:  ");
                st.setTextColor(Color.BLACK);
                st.setGravity(Gravity.RIGHT);
                st.setTypeface(st.getTypeface(), Typeface.BOLD);
                tr.addView(st);
                double sumt = 0;
                // Amounts that are not numbers, including "" and "null", are skipped; "100", "abc"
                // and "25.5" sum to 125.5.
                for (int i = 0; i < list_sum_exp.size(); i++) {
                    try {
                        sumt = sumt + Double.parseDouble(list_sum_exp.get(i).toString().trim());
                    } catch (NumberFormatException e) {
                    }

                }
                // Always shows two decimals, so 125.5 becomes "125.50"; the decimal mark follows
                // the device's default locale.
                String m_sumt = String.format("%.2f", sumt);


                TextView total_amt = new TextView(getContext());
                total_amt.setText(m_sumt);
                total_amt.setTextColor(Color.BLACK);
                total_amt.setGravity(Gravity.LEFT);
                total_amt.setTypeface(total_amt.getTypeface(), Typeface.BOLD);
                tr.addView(total_amt);


                tbl_paymodes.addView(tr);


            }

        } catch (JSONException e) {
            // Reached for an unparsable reply or a missing "result" array; the header row already
            // added stays in the hidden table.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_paymodes.setVisibility(View.GONE);
        }
    } // end method

    /**
     * Writes the date as day-month-year without zero padding; the caller must pass a month counted
     * from 1. With flag "" both texts get the same value, which is how onCreateView sets the
     * initial range.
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
     * Requests the deleted advance records for the stored hotel id; no date range is sent.
     */
    public void accessWebService_for_deleted_List() {

        String Hotelid = splash.loginPreferences.getString("hotel_id",
                "");
        String url = "http://" + splash.ip_address + "/get_deleted_emp_adv.php?hotel_id=" + Hotelid;
        Log.d("getlist", url);
        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(new String[]{url});
    }

    /**
     * Same fetch pattern as the list task, but the reply is stored in jsonResult8 for
     * ListDrwaer_for_deteted_outlet_list.
     */
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5 = new ProgressDialog(
                    getContext());
            pDialog5.setMessage("Please wait...");
            pDialog5.setCancelable(false);
            pDialog5.show();
        }

        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult8 = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                // An empty reply makes the JSONObject constructor throw, which leads to the
                // not-found text for deleted records.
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
         * Joins lines with no separator; a read error midway returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(is));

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
            // Unlike the list task, this does not check for a detached fragment before drawing.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();

        }
    } // end asyncTask

    /**
     * Rebuilds the deleted table from jsonResult8 with five cells per row plus an activate icon. A
     * missing or non-array "result" is read as empty through optJSONArray, so only unparsable text
     * reaches the catch. After a successful parse, even an empty one, the deleted section heading
     * is shown and the screen scrolls to it.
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
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    del_VoucherId = jsonChildNode.optString("VoucherId");
                    del_VoucherNo = jsonChildNode.optString("VoucherNo");
                    del_Supplier_name = jsonChildNode.optString("Supplier_name");
                    del_exp_Date = jsonChildNode.optString("Date");
                    del_Invoice_Amount = jsonChildNode.optString("Amount");


                    TableRow tr = new TableRow(getContext());
                    tr.setPadding(0, 15, 0, 15);
                    tr.setBackgroundResource(R.drawable.row_border);
                    tr.setId(i);
                    tr.setGravity(Gravity.CENTER_VERTICAL);

                    // Same striping as the main list: rows at even indices get the row2
                    // background.
                    if (tr.getId() % 2 == 0) {
                        tr.setBackgroundResource(R.drawable.row2);
                    }

                    TextView tv = new TextView(getContext());

                    tv.setText((i + 1) + "");
                    tv.setTextColor(Color.BLACK);
                    tv.setGravity(Gravity.CENTER);
                    tr.addView(tv);

                    // Kept out of the row and used only to carry this record's id into the
                    // activate listener, since del_VoucherId is overwritten by later records.
                    final TextView tv_id = new TextView(getContext());
                    tv_id.setText(del_VoucherId);

                    TextView txt_voucher_no = new TextView(getContext());
                    txt_voucher_no.setText(del_VoucherNo);
                    txt_voucher_no.setTextColor(Color.BLACK);
                    txt_voucher_no.setGravity(Gravity.CENTER);
                    tr.addView(txt_voucher_no);


                    TextView txt_emp_name = new TextView(getContext());
                    txt_emp_name.setText(del_Supplier_name + "  ");
                    txt_emp_name.setTextColor(Color.BLACK);
                    txt_emp_name.setGravity(Gravity.LEFT);
                    tr.addView(txt_emp_name);

                    TextView txt_ex_date = new TextView(getContext());
                    txt_ex_date.setText(del_exp_Date + "   ");
                    txt_ex_date.setTextColor(Color.BLACK);
                    txt_ex_date.setGravity(Gravity.LEFT);
                    tr.addView(txt_ex_date);

                    TextView txt_inv_amount = new TextView(getContext());
                    txt_inv_amount.setText(del_Invoice_Amount);
                    txt_inv_amount.setTextColor(Color.BLACK);
                    txt_inv_amount.setGravity(Gravity.LEFT);
                    tr.addView(txt_inv_amount);


                    ImageView img_delete = new ImageView(getContext());
                    // The icon shows the active image and reactivates the record after
                    // confirmation, unlike the delete icon on the main list.
                    img_delete.setImageResource(R.drawable.active);
                    img_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_paymode_id = tv_id.getText().toString().trim();
                            alert_active(pass_paymode_id);

                        }
                    });
                    tr.addView(img_delete);

                    tbl_paymode_deleted.addView(tr);

                } // for end

            }
            // Runs after the parse whether or not any rows were found, so the heading appears
            // together with either the table or the not-found text.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_paymode_deleted.setVisibility(View.GONE);
        }
    } // end method

    /**
     * Scrolls the outer ScrollView so the deleted section is at the top.
     */
    private void focusOnView() {
        // Posting defers the scroll until after the pending layout pass, so lay_del.getTop()
        // reflects the table just rebuilt; calling it directly could use the old position.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Asks before reactivating a deleted record. The "Cancel" label is on the positive button and
     * "Yes" is on the negative one, so the button roles are the reverse of their labels.
     */
    public void alert_active(final String pass_paymode_id) {
        final android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(
                getContext());
        builder2.setMessage("Are you sure to Active this Employee Advance ?");
        builder2.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
        builder2.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored in the field before the request starts, because the delete task
                        // reads it afterwards to word its toast.
                        str_action = "active";
                        accessWebService_for_delete_table(pass_paymode_id, str_action);

                        dialog.dismiss();

                    }
                });
        android.app.AlertDialog alert_edit_group_name = builder2.create();

        alert_edit_group_name.show();
    }

    /**
     * Same dialog as alert_active, but confirming sends the "delete" action; "Cancel" sits on the
     * positive button and "Yes" on the negative one.
     */
    public void alert_delete(final String pass_paymode_id) {
        final android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(
                getContext());
        builder2.setMessage("Are you sure to delete this Employee Advance ?");
        builder2.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });
        builder2.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        str_action="delete";
                        accessWebService_for_delete_table(pass_paymode_id,str_action);

                        dialog.dismiss();

                    }
                });
        android.app.AlertDialog alert_edit_group_name = builder2.create();

        alert_edit_group_name.show();
    }


    /**
     * Builds the header row for the main table. Its four added cells (No, Ref.No, Employee Name,
     * Amount) line up with the number, voucher, name and amount cells of each data row; the delete
     * icon column has no header.
     */
    public void init() {
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView tv = new TextView(getContext());
        tv.setText(" No  ");
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setGravity(Gravity.CENTER);
        tr.addView(tv);


        TextView txt_ref_no = new TextView(getContext());
        txt_ref_no.setText("Ref.No  ");
        txt_ref_no.setGravity(Gravity.LEFT);
        txt_ref_no.setTextColor(Color.parseColor("#000000"));
        txt_ref_no.setTypeface(txt_ref_no.getTypeface(), Typeface.BOLD);
        tr.addView(txt_ref_no);

        TextView txt_emp_name = new TextView(getContext());
        txt_emp_name.setText("Employee Name   ");
        txt_emp_name.setGravity(Gravity.LEFT);
        txt_emp_name.setTextColor(Color.parseColor("#000000"));
        txt_emp_name.setTypeface(txt_emp_name.getTypeface(), Typeface.BOLD);
        tr.addView(txt_emp_name);

        TextView txt_adv_date = new TextView(getContext());
        txt_adv_date.setText("Advance Date   ");
        txt_adv_date.setGravity(Gravity.LEFT);
        txt_adv_date.setTextColor(Color.parseColor("#000000"));
        txt_adv_date.setTypeface(txt_adv_date.getTypeface(), Typeface.BOLD);


        TextView txt_inv_amount = new TextView(getContext());
        txt_inv_amount.setText("Amount ");
        txt_inv_amount.setGravity(Gravity.LEFT);
        txt_inv_amount.setTextColor(Color.parseColor("#000000"));
        txt_inv_amount.setTypeface(txt_inv_amount.getTypeface(), Typeface.BOLD);
        tr.addView(txt_inv_amount);

        tbl_paymodes.addView(tr);
    }

    /**
     * Sends the chosen action for one voucher id; the same endpoint handles both "delete" and
     * "active", chosen by the action parameter.
     */
    public void accessWebService_for_delete_table(String pass_paymode_id, String action) {

        String url = "http://" + splash.ip_address + "/delete_or_active_emp_adv.php?vo_id=" + pass_paymode_id + "&action=" + action;

        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(new String[]{url});
    }

    /**
     * Posts the delete or activate request and reports the outcome. Here, unlike the two list
     * tasks, the reply is returned directly, so onPostExecute can tell a failed request (null)
     * from one that got any reply at all.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog4 = new ProgressDialog(
                    getContext());
            pDialog4.setMessage("Please wait...");
            pDialog4.setCancelable(false);
            pDialog4.show();
        }

        protected String doInBackground(String... urls) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(urls[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                // Returned from inside the try; the finally block still shuts the connection
                // manager down before the value reaches onPostExecute.
                return jsonResult9;

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

            // Reached only after a caught exception, and it signals failure to onPostExecute.
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(is));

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
            // Dismissed before the attachment check, so the progress dialog closes even when the
            // fragment is gone.
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }

            // Created once with empty text and given its message below, depending on the outcome.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Only a failed request counts as failure; any reply body, whatever its content, leads
            // to the success message and the reloads below.
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // Reads the shared field as it stands now, so it reflects the action most recently
            // confirmed in either dialog.
            if (str_action.equals("delete")) {
                toast.setText("Deleted Successfully");
            } else {
                toast.setText("Activated Successfully");
            }

            toast.show();

            // Both reloads are started at once; the deleted list redraw also scrolls the screen
            // down to the deleted section.
            btn_load.performClick();
            btn_view_deleted.performClick();

        }
    } // end asyncTask

    /**
     * Header row for the deleted table; its five cells match the number, voucher, name, date and
     * amount cells of each deleted row, while the activate icon column has no header.
     */
    public void init2() {
        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(getContext());
        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        TextView tv = new TextView(getContext());
        tv.setText(" No  ");
        tv.setTextColor(Color.parseColor("#000000"));
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setGravity(Gravity.CENTER);
        tr.addView(tv);


        TextView txt_voucher_no = new TextView(getContext());
        txt_voucher_no.setText("Ref No.  ");
        txt_voucher_no.setGravity(Gravity.LEFT);
        txt_voucher_no.setTextColor(Color.parseColor("#000000"));
        txt_voucher_no.setTypeface(txt_voucher_no.getTypeface(), Typeface.BOLD);
        tr.addView(txt_voucher_no);


        TextView txt_emp_name = new TextView(getContext());
        txt_emp_name.setText("Employee Name   ");
        txt_emp_name.setGravity(Gravity.LEFT);
        txt_emp_name.setTextColor(Color.parseColor("#000000"));
        txt_emp_name.setTypeface(txt_emp_name.getTypeface(), Typeface.BOLD);
        tr.addView(txt_emp_name);

        TextView txt_ex_date = new TextView(getContext());
        txt_ex_date.setText("Advance Date   ");
        txt_ex_date.setGravity(Gravity.LEFT);
        txt_ex_date.setTextColor(Color.parseColor("#000000"));
        txt_ex_date.setTypeface(txt_ex_date.getTypeface(), Typeface.BOLD);
        tr.addView(txt_ex_date);


        TextView txt_inv_amount = new TextView(getContext());
        txt_inv_amount.setText("Amount ");
        txt_inv_amount.setGravity(Gravity.LEFT);
        txt_inv_amount.setTextColor(Color.parseColor("#000000"));
        txt_inv_amount.setTypeface(txt_inv_amount.getTypeface(), Typeface.BOLD);
        tr.addView(txt_inv_amount);


        tbl_paymode_deleted.addView(tr);
    }


    /**
     * Date picker dialog shared by both date boxes; it learns which box to fill only from the
     * static flag set just before it is shown.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Always opens at today's date, not at the date currently shown in the target text.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * DatePicker months count from 0, so 1 is added before formatting.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {

            populateSetDate(year, month + 1, day);

        }

        /**
         * Writes in the same day-month-year format as showDate, so the load request always
         * receives dates built the same way; for example, day 5 with picker month 2 gives "5-3-"
         * followed by the year.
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


}
