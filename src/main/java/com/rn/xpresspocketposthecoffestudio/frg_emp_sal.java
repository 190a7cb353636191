/*
 * Shows a salary list for a chosen date range and a separate list of deleted salary entries. Each
 * entry can be deleted, or reactivated from the deleted list. Each list is loaded by a background
 * task that posts a URL built from the saved hotel id and server address. The task stores the JSON
 * reply in a field, and the matching draw method then rebuilds the table from that field on the UI
 * thread. A delete or reactivate goes through a confirmation dialog and its own task, then both
 * lists are reloaded by clicking their buttons in code. The two date labels and the picker mode
 * live in static fields so that the static date-picker fragment can write to them.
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
 * The many string fields are shared between the tasks and the draw methods: each loader writes its
 * raw reply into one field, and the matching draw method reads that field back after the task
 * finishes.
 */
public class frg_emp_sal extends Fragment {
    Button btn_new_paymode,btn_view_deleted;
    EditText et_display_indx;
    LinearLayout lay_del, lay_date_from,lay_date_to;
    TableLayout tbl_paymodes, tbl_paymode_deleted;
    TextView txt_notfound, txt_notfound_deleted,txt_del;
    TextView txt_cr_date, txt_cr_name, txt_md_date, txt_md_name;
    AutoCompleteTextView et_paymode_nm;
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    ProgressDialog pDialog2, pDialog4, pDialog5, pDialog6, pDialog7, pDialog8,pDialog9;
    String flag_save_modify = "",ModifiedDate = "",modif_name = "",CreatedDate = "",created_name = "";
    String rc_PayName = "";
    String jsonResult10 = "", det_str_TableName = "", det_TableID = "";
    String jsonResult8 = "";
    String str_action = "";
    String PayName = "";
    String Modeid = "";
    String paymode_name = "";
    String jsonResultsv = "";
    String jsonResultmed = "";
    String jsonResult9 = "", display_in = "";
    String settl_Name = "", settl_id = "";
    String jsonResult7 = "", display_indx = "";
    String OutletName = "", det_Pay_id = "";
    String jsonResult6 = "", isplay_indx = "", Statusid = "";
    String BalanceAmount = "", Typeid = "";
    String jsonResult4 = "", type_id = "";
    String Name = "";
    String pass_type_id = "";
    String jsonResult5 = "", det_str_PayName = "";
    int success = 0;
    private JSONObject json;
    String del_Invoice_Amount = "",del_exp_Date = "",del_Supplier_name = "",del_VoucherNo = "",del_VoucherId  = "";
    String Invoice_Amount = "",exp_Date = "",Supplier_name = "",VoucherNo = "",VoucherId = "";
    String jsonResult111= "";
    /**
     * Static so the static SelectDateFragment can set them without a reference to this fragment;
     * the text they hold is sent to the server unchanged as the range bounds.
     */
    static TextView txt_date_from,txt_date_to;
    private int year, month, day;
    private Calendar calendar;
    Button btn_load;
    /**
     * Tells which label a picked date goes to: "from", "to", or anything else for both. The two
     * date rows set it just before they open the picker.
     */
    static String flag= "";
    ScrollView main_scroll;

    private HTTPURLConnection service;
    ArrayAdapter<StringWithTag> adap;
    String outlet_name = "", sel_outlet_id = "";
    Spinner spn_outlet, spn_StettlementSetting;
      String  display_index="";
    String rc_display_in = "1";
    DatePickerDialog dialogD = null;

    /**
     * Adds one to the picker's zero-based month before formatting, in the same way as
     * SelectDateFragment.onDateSet.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            showDate(year, month + 1, day);
        }
    };

    /**
     * Binds the views, fills both date labels with today, wires the buttons, and then starts the
     * first load with a programmatic click on the load button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.frg_emp_sal, container, false);
        main_scroll=(ScrollView)rootView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) rootView.findViewById(R.id.lay_del);
        btn_new_paymode = (Button) rootView.findViewById(R.id.btn_new_paymode);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootView.findViewById(R.id.txt_del);
        tbl_paymodes = (TableLayout) rootView.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted = (TableLayout) rootView.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);
        lay_date_from=(LinearLayout)rootView.findViewById(R.id.lay_date_from);
        lay_date_to=(LinearLayout)rootView.findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) rootView.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) rootView.findViewById(R.id.txt_date_to);
        btn_load = (Button) rootView.findViewById(R.id.btn_load);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Reset before showDate so the fall-through branch writes today into both labels, not only
        // the one last picked.
        flag="";
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1: day 5 of month index 2 shows as text
        // starting "5-3-", with no zero padding.
        showDate(year, month + 1, day);

        tbl_paymodes.removeAllViews();




        // Opens the add screen as a separate activity. This fragment does not reload when it comes
        // back, so a new entry appears only after the user taps load again.
        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getContext(), add_emp_sal.class);
                 startActivity(in);
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_deleted_List();
            }
        });

        // Both date rows open the same picker fragment and differ only in the flag value, which
        // the picker reads when a date is chosen.
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // The load button is the single entry point for refreshing the active list; the delete
        // task and the first display reach it through performClick.
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_exp_List();
            }
        });
        // Must follow setOnClickListener, otherwise the click would have no listener and nothing
        // would load on first display.
        btn_load.performClick();

        return rootView;
    }
    /**
     * Clears the running-total list, reads the hotel id and the two date labels as they are
     * displayed, and starts the list task with the built URL.
     */
    public void accessWebService_for_exp_List() {
        list_sum_exp.clear();
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String fromdate = txt_date_from.getText().toString().trim();
        String todate = txt_date_to.getText().toString().trim();
        // The dates go into the query in the label's own day-month-year text, exactly as showDate
        // or the picker formatted them.
        String urls[] = {"http://" + splash.ip_address + "/get_all_emp_sal.php?hotelid=" + hotelid +"&fromdate="+fromdate+"&todate="+todate};
        Log.d("getlist", urls[0]);
        new JsonReadTask_for_exp_List().execute(urls);
    }

    /**
     * Raw amount strings for the rows drawn so far, summed into the TOTAL row. It is cleared both
     * before a request and when drawing.
     */
    List list_sum_exp = new ArrayList();
    /**
     * Date header views already added in this draw, used to show each distinct date only once.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    /**
     * Rebuilds the active table from jsonResult111: a header row first, then per record an
     * optional date group header and a data row, and finally a TOTAL row. A missing or empty
     * "result" array, or a reply that is not JSON, shows the not-found text instead.
     */
    public void ListDrwaer_for_exp_list() {
        tbl_paymodes.removeAllViews();
        // init adds the column header row, so it must run after removeAllViews and before any data
        // row.
        init();
        alltext_views.clear();
        tbl_paymodes.setStretchAllColumns(true);
            try {
                // On a failed request the task leaves an empty string here. That fails to parse
                // and falls into the JSONException branch, so a network error looks the same as no
                // records.
                JSONObject jsonResponse = new JSONObject(jsonResult111);
                JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
                if (jsonMainNode == null || jsonMainNode.length() == 0) {
                    txt_notfound.setVisibility(View.VISIBLE);
                   tbl_paymodes.setVisibility(View.GONE);
                    list_sum_exp.clear();
                }else {
                    list_sum_exp.clear();
                    txt_notfound.setVisibility(View.GONE);
                    tbl_paymodes.setVisibility(View.VISIBLE);
                    // VoucherId and the other record fields are overwritten on each pass, so after
                    // the loop they hold the last record's values.
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject c = jsonMainNode.getJSONObject(i);
                        VoucherId = c.optString("VoucherId");
                        VoucherNo = c.optString("VoucherNo");
                        Supplier_name = c.optString("Supplier_name");
                        exp_Date = c.optString("Date");
                        Invoice_Amount = c.optString("Amount");
                         // Amounts are kept as text; non-numeric ones are skipped only later, when
                         // summing.
                         list_sum_exp.add(Invoice_Amount);
                          TableRow tbrow = new TableRow(getContext());
                        tbrow.setPadding(0, 15, 0, 15);
                        tbrow.setBackgroundResource(R.drawable.row_border);
                        // The row id is the zero-based index, so even ids, shown as numbers 1, 3,
                        // 5, get the alternate row2 background.
                        tbrow.setId(i);
                        tbrow.setGravity(Gravity.CENTER_VERTICAL);
                        if (tbrow.getId() % 2 == 0) {
                            tbrow.setBackgroundResource(R.drawable.row2);
                        }

                        TextView th0 = new TextView(getContext());
                        // Display number is index + 1: index 0 shows "1".
                        th0.setText(i + 1 + "");
                        th0.setTextColor(Color.BLACK);
                        th0.setGravity(Gravity.CENTER);
                        tbrow.addView(th0);

                        // Never added to the layout. It only holds this row's voucher id so the
                        // delete listener sends this row's id, not the shared VoucherId field,
                        // which ends up holding the last record's id.
                        final TextView stoerid = new TextView(getContext());
                        stoerid.setText(VoucherId);


                        // A full-width coloured row holding the date, added before the record's
                        // data row, so each date group starts with its own header.
                        TextView th_date_header = new TextView(getContext());
                        th_date_header.setBackgroundColor(Color.parseColor("#0f70b7"));
                        th_date_header.setText(exp_Date);
                        th_date_header.setTextColor(Color.WHITE);
                        th_date_header.setGravity(Gravity.CENTER);
                        tbl_paymodes.addView(th_date_header);
                        // Hides the new header if any earlier header has the same date text, so
                        // dates A, A, B show headers for the first and third records only; a
                        // repeated date hides its header even if other dates came between. The
                        // loop only runs once one header exists, so the first record's header
                        // always stays visible.
                        for(int m=0;m<alltext_views.size();m++){
                            if(alltext_views.get(m).getText().toString().equals(exp_Date)){
                                th_date_header.setVisibility(View.GONE);
                                break;
                            }else{
                                th_date_header.setVisibility(View.VISIBLE);
                                // A record with no date comes back as the text "null"; this branch
                                // hides such a header when it differs from an earlier one.
                                if(th_date_header.getText().toString().trim().equals("null")){
                                    th_date_header.setVisibility(View.GONE);
                                 }
                            }
                        }
                        // Every header is recorded, hidden or not, so a hidden duplicate still
                        // matches later records with the same date.
                        alltext_views.add(th_date_header);



                        // The data row holds number, reference, name, amount and delete icon. The
                        // date is shown only through the group header, which is why th_date below
                        // is built but never added.
                        TextView th1 = new TextView(getContext());
                        th1.setText(VoucherNo);
                        th1.setTextColor(Color.BLACK);
                        th1.setGravity(Gravity.CENTER);
                        tbrow.addView(th1);

                        TextView th2 = new TextView(getContext());
                        th2.setText(Supplier_name + "  ");
                        th2.setTextColor(Color.BLACK);
                        th2.setGravity(Gravity.LEFT);
                        tbrow.addView(th2);

                        TextView th_date = new TextView(getContext());
                        th_date.setText(exp_Date + "   ");
                        th_date.setTextColor(Color.BLACK);
                        th_date.setGravity(Gravity.LEFT);

                        TextView th3 = new TextView(getContext());
                        th3.setText(Invoice_Amount);
                        th3.setTextColor(Color.BLACK);
                        th3.setGravity(Gravity.LEFT);
                        tbrow.addView(th3);

                        // Modify icon has no action and is not added to the row
                       ImageView btn_modify = new ImageView(getContext());
                        btn_modify.setImageResource(R.drawable.modify);
                        btn_modify.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });



                        // Delete asks for confirmation first; the icon is the last cell of the
                        // row.
                        ImageView btn_delete = new ImageView(getContext());
                        btn_delete.setImageResource(R.drawable.delete);
                        btn_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads the id captured for this row in stoerid and hands it to
                                // the confirmation dialog, which performs the actual request.
                                String vo_id = stoerid.getText().toString().trim();
                                alert_delete(vo_id);
                            }
                        });
                        tbrow.addView(btn_delete);

                        tbl_paymodes.addView(tbrow);
                    }

                    // TOTAL row appended after all records. Two blank cells push the label under
                    // the name column and the sum under the amount column.
                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    tbrow.setBackgroundResource(R.drawable.row2);

                    TextView th0 = new TextView(getContext());
                    th0.setText("");
                    th0.setTextColor(Color.BLACK);
                    th0.setGravity(Gravity.CENTER);
                    tbrow.addView(th0);

                    TextView th22 = new TextView(getContext());
                    th22.setText("");
                    th22.setTextColor(Color.BLACK);
                    th22.setGravity(Gravity.LEFT);
                    tbrow.addView(th22);

                    TextView th33 = new TextView(getContext());
                    th33.setText( "TOTAL:  ");
                    th33.setTextColor(Color.BLACK);
                    th33.setGravity(Gravity.RIGHT);
                    th33.setTypeface(th33.getTypeface(), Typeface.BOLD);
                    tbrow.addView(th33);
                    // Sums every stored amount; text that does not parse is skipped, so "120.5",
                    // "abc", "80" gives 200.50.
                    double total_sum=0;
                    for(int i=0;i<list_sum_exp.size();i++) {
                        try {
                            total_sum = total_sum+Double.parseDouble(list_sum_exp.get(i).toString().trim());
                        } catch (NumberFormatException e) {
                        }
                     }
                    // Two decimals in the default locale, so 200.5 becomes "200.50".
                    String strSum= String.format("%.2f", total_sum);

                    TextView th3_sum = new TextView(getContext());
                    th3_sum.setText(strSum);
                    th3_sum.setTextColor(Color.BLACK);
                    th3_sum.setGravity(Gravity.LEFT);
                    th3_sum.setTypeface(th3_sum.getTypeface(), Typeface.BOLD);
                    tbrow.addView(th3_sum);
                    tbl_paymodes.addView(tbrow);
                }
            } catch (JSONException e) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_paymodes.setVisibility(View.GONE);
            }

    }

    /**
     * Writes the date as day-month-year into the label chosen by flag; any value other than "from"
     * or "to" fills both labels.
     */
    private void showDate(int year, int month, int day) {
        if(flag.equals("from")){
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }else if(flag.equals("to")){
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }else{
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }


    }
    /**
     * Date picker opened from either date row. It starts on today's date, not on the label's
     * current value, and writes the picked date through the static flag and labels of the
     * enclosing fragment.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{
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

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The platform picker gives a zero-based month; +1 keeps the text in the same format
            // as showDate.
            populateSetDate(year, month+1, day);
        }
        /**
         * Same formatting and flag handling as the outer showDate, repeated here because a static
         * nested class cannot call that instance method.
         */
        public void populateSetDate(int year, int month, int day) {
            if(flag.equals("from")){
                txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            }else if(flag.equals("to")){
                txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            }else{
                txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
                txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));


            }

        }
    }

    /**
     * Loads the active list. The progress dialog cannot be cancelled, so it blocks the screen
     * until onPostExecute dismisses it after drawing.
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
            // The request is a POST with every parameter in the URL and no body; a fresh client is
            // created per call and shut down in finally.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(post);
                // The reply is kept in the field, not returned, because ListDrwaer_for_exp_list
                // reads jsonResult111 directly. Any HTTP status is accepted, and the body is
                // parsed as it is.
                jsonResult111 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // An empty string makes the draw method show not-found rather than reuse an
                // earlier reply.
                jsonResult111 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }
        /**
         * Joins the body's lines with no separator, which is harmless for JSON but drops line
         * breaks inside the text.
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
            // Runs on the UI thread after doInBackground, so the table can be touched here; the
            // dialog is dismissed only after drawing.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }


    /**
     * Requests every deleted entry for the hotel, with no date range. The query key here is
     * hotel_id, while the active list uses hotelid.
     */
    public void accessWebService_for_deleted_List() {
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String urls[] = {"http://" + splash.ip_address + "/get_deleted_emp_sal.php?hotel_id=" + hotelid};
        Log.d("getlist", urls[0]);
        new JsonReadTask_for_deleted_outlet_List().execute(urls);
    }
    /**
     * Rebuilds the deleted table from jsonResult8. Unlike the active list it shows the date as a
     * column, has no date group headers and no total, and each row ends with a reactivate icon.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_paymode_deleted.removeAllViews();
        // The deleted table's header includes a Salary Date column, matching the th_date cell that
        // each row here does add.
        init2();
        tbl_paymode_deleted.setStretchAllColumns(true);

            try {
                // An empty string from a failed request fails to parse and ends in the
                // JSONException branch below.
                JSONObject jsonResponse = new JSONObject(jsonResult8);
                JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
                if (jsonMainNode == null || jsonMainNode.length() == 0) {
                    txt_notfound_deleted.setVisibility(View.VISIBLE);
                    tbl_paymode_deleted.setVisibility(View.GONE);
                } else {
                     txt_notfound_deleted.setVisibility(View.GONE);
                    tbl_paymode_deleted.setVisibility(View.VISIBLE);
                    for (int i = 0; i < jsonMainNode.length(); i++) {
                        JSONObject c = jsonMainNode.getJSONObject(i);


                        del_VoucherId = c.optString("VoucherId");
                        del_VoucherNo = c.optString("VoucherNo");
                        del_Supplier_name = c.optString("Supplier_name");

                        del_exp_Date = c.optString("Date");
                        del_Invoice_Amount = c.optString("Amount");

                        // Even indexes get the alternate background, as in the active list.
                        TableRow tbrow = new TableRow(getContext());
                        tbrow.setPadding(0, 15, 0, 15);
                        tbrow.setBackgroundResource(R.drawable.row_border);
                        tbrow.setId(i);
                        tbrow.setGravity(Gravity.CENTER_VERTICAL);
                        if (tbrow.getId() % 2 == 0) {
                            tbrow.setBackgroundResource(R.drawable.row2);
                        }
                        TextView th0 = new TextView(getContext());
                        th0.setText(i + 1 + "");
                        th0.setTextColor(Color.BLACK);
                        th0.setGravity(Gravity.CENTER);
                        tbrow.addView(th0);
                        // Holds this row's id for the reactivate listener, since del_VoucherId is
                        // overwritten on each pass.
                        final TextView stoerid = new TextView(getContext());
                        stoerid.setText(del_VoucherId);
                        TextView th1 = new TextView(getContext());
                        th1.setText(del_VoucherNo);
                        th1.setTextColor(Color.BLACK);
                        th1.setGravity(Gravity.CENTER);
                        tbrow.addView(th1);
                        TextView th2 = new TextView(getContext());
                        th2.setText(del_Supplier_name+ "  ");
                        th2.setTextColor(Color.BLACK);
                        th2.setGravity(Gravity.LEFT);
                        tbrow.addView(th2);
                        TextView th_date = new TextView(getContext());
                        th_date.setText(del_exp_Date+ "   ");
                        th_date.setTextColor(Color.BLACK);
                        th_date.setGravity(Gravity.LEFT);
                        tbrow.addView(th_date);
                        TextView th3 = new TextView(getContext());
                        th3.setText(del_Invoice_Amount);
                        th3.setTextColor(Color.BLACK);
                        th3.setGravity(Gravity.LEFT);
                        tbrow.addView(th3);
                        // The reactivate icon goes through alert_active, which sends the "active"
                        // action for this row's id.
                        ImageView btn_delete = new ImageView(getContext());
                        btn_delete.setImageResource(R.drawable.active);
                        btn_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String vo_id = stoerid.getText().toString().trim();
                                alert_active(vo_id);
                            }
                        });
                        tbrow.addView(btn_delete);
                        tbl_paymode_deleted.addView(tbrow);
                    }
                }
                // The section title is shown once any reply has been handled, even when the list
                // is empty, so the user sees that the deleted list was loaded.
                txt_del.setVisibility(View.VISIBLE);
                // Scrolls down to the deleted section, which sits below the active list.
                focusOnView();
            } catch (JSONException e) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_paymode_deleted.setVisibility(View.GONE);
                txt_del.setVisibility(View.VISIBLE);
           }

    }
    /**
     * Posted to the main thread's queue instead of run at once, so lay_del.getTop() is read after
     * this method returns and the new rows have had a chance to be laid out.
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
     * Confirms reactivation. The button labelled "Yes" is the one that sends the request, and
     * "Cancel" only closes the dialog.
     */
    public void alert_active(final String pass_paymode_id) {
        android.app.AlertDialog.Builder alertDialogBuilder2 = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder2.setMessage("Are you sure to Active this Employee Salary ?");
        alertDialogBuilder2.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });

        alertDialogBuilder2.setNegativeButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int arg1) {
                // Stored in a field because JsonReadTask_for_delete reads str_action to choose its
                // success message.
                str_action = "active";
                accessWebService_for_delete_table(pass_paymode_id, str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog2 = alertDialogBuilder2.create();
        dialog2.show();
    }


    /**
     * Confirms deletion, with the same button layout as alert_active: "Yes" sends the "delete"
     * action and "Cancel" only closes the dialog.
     */
    public void alert_delete(final String pass_paymode_id) {
        android.app.AlertDialog.Builder alertDialogBuilder2 = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder2.setMessage("Are you sure to delete this Employee Salary ?");
        alertDialogBuilder2.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });

        alertDialogBuilder2.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int arg1) {

                 str_action = "delete";
                accessWebService_for_delete_table(pass_paymode_id, str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog2 = alertDialogBuilder2.create();
        dialog2.show();
    }
    /**
     * Builds the active table's header row with the columns No, Ref.No, Employee Name and Amount.
     * The Salary Date cell is built but not added, matching data rows that show the date as a
     * group header instead.
     */
    public void init() {
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView th0 = new TextView(getContext());
        th0.setText(" No  ");
        th0.setTextColor(Color.parseColor("#000000"));
        th0.setTypeface(th0.getTypeface(), Typeface.BOLD);
        th0.setGravity(Gravity.CENTER);
        tbrow0.addView(th0);
        TextView th1 = new TextView(getContext());
        th1.setText("Ref.No  ");
         th1.setGravity(Gravity.LEFT);
        th1.setTextColor(Color.parseColor("#000000"));
        th1.setTypeface(th1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(th1);
        TextView th2 = new TextView(getContext());
        th2.setText("Employee Name   ");
        th2.setGravity(Gravity.LEFT);
        th2.setTextColor(Color.parseColor("#000000"));
        th2.setTypeface(th2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(th2);
        TextView th22 = new TextView(getContext());
        th22.setText("Salary Date   ");
        th22.setGravity(Gravity.LEFT);
        th22.setTextColor(Color.parseColor("#000000"));
        th22.setTypeface(th22.getTypeface(), Typeface.BOLD);
        TextView th3 = new TextView(getContext());
        th3.setText("Amount ");
        th3.setGravity(Gravity.LEFT);
        th3.setTextColor(Color.parseColor("#000000"));
        th3.setTypeface(th3.getTypeface(), Typeface.BOLD);
        tbrow0.addView(th3);
        tbl_paymodes.addView(tbrow0);

    }

    /**
     * One endpoint serves both operations; action is "delete" or "active", and vo_id is the row's
     * voucher id.
     */
    public void accessWebService_for_delete_table(String vo_id, String action) {
        String urls[] = {"http://" + splash.ip_address + "/delete_or_active_emp_sal.php?vo_id=" + vo_id + "&action=" + action};
        new JsonReadTask_for_delete().execute(urls);
    }

    /**
     * Sends a delete or reactivate, reports the outcome in a toast, and then refreshes both lists.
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
            try {

                HttpResponse response = client.execute(post);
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
            // Dismissed first so the dialog closes even when the fragment is gone and the method
            // returns early.
            pDialog4.dismiss();
            // Without an attached activity there is no context for the toast and the list refresh,
            // so nothing more is done.
            if (getActivity() == null) {
                return;
            }
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Only a null result counts as failure; any body that did arrive, whatever it says,
            // leads to a success message.
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // str_action was set by whichever dialog started this request, so "delete" gives the
            // delete message and anything else the activation message.
            if (str_action.equals("delete")) {
                toast.setText("Deleted Successfully");
            } else {
                toast.setText("Activated Successfully");
            }
            toast.show();

            // Refreshes both tables through their click handlers, so a moved entry leaves one list
            // and appears in the other. Each click starts its own request and progress dialog.
            btn_load.performClick();
            btn_view_deleted.performClick();
        }
    }

    /**
     * Header row for the deleted table, with the same columns as init plus the Salary Date column,
     * which rows in that table also fill.
     */
    public void init2() {
        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView th0 = new TextView(getContext());
        th0.setText(" No  ");
        th0.setTextColor(Color.parseColor("#000000"));
        th0.setTypeface(th0.getTypeface(), Typeface.BOLD);
        th0.setGravity(Gravity.CENTER);
        tbrow0.addView(th0);
        TextView th1 = new TextView(getContext());
        th1.setText("Ref No.  ");
        th1.setGravity(Gravity.LEFT);
        th1.setTextColor(Color.parseColor("#000000"));
        th1.setTypeface(th1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(th1);
        TextView th2 = new TextView(getContext());
        th2.setText("Employee Name   ");
        th2.setGravity(Gravity.LEFT);
        th2.setTextColor(Color.parseColor("#000000"));
        th2.setTypeface(th2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(th2);
        TextView th22 = new TextView(getContext());
        th22.setText("Salary Date   ");
        th22.setGravity(Gravity.LEFT);
        th22.setTextColor(Color.parseColor("#000000"));
        th22.setTypeface(th22.getTypeface(), Typeface.BOLD);
        tbrow0.addView(th22);
        TextView th3 = new TextView(getContext());
        th3.setText("Amount ");
        th3.setGravity(Gravity.LEFT);
        th3.setTextColor(Color.parseColor("#000000"));
        th3.setTypeface(th3.getTypeface(), Typeface.BOLD);
        tbrow0.addView(th3);
        tbl_paymode_deleted.addView(tbrow0);

    }

    /**
     * Loads the deleted list in the same way as the active-list task, keeping the reply in
     * jsonResult8 and returning null.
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
            try {
                HttpResponse response = client.execute(post);
                // An empty string is stored on error so the draw method shows not-found rather
                // than an older reply.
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
            // Draws the table and scrolls to it before the blocking progress dialog is dismissed.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }
}
