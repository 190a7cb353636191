/*
 * Shows a table of account transfers for a chosen date range and from/to account, fetched as JSON
 * from the server at splash.ip_address, and lets the user delete a transfer or reactivate a
 * deleted one. On creation both dates are set to today and the account list is requested; its
 * reply fills the from spinner and triggers the first table load, while each from-account choice
 * requests a matching to-account list. Four of the five AsyncTask subclasses store the reply text
 * in a fragment field in doInBackground, and their onPostExecute calls a ListDrwaer method that
 * parses that field on the main thread. The delete task instead returns its reply as the task
 * result and then reloads both tables. The static flag field and the static date TextViews are
 * shared with the nested SelectDateFragment, which writes the picked date into the field chosen by
 * flag.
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
import android.widget.AdapterView;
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
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_acc_transfer extends Fragment {
    Spinner spn_StettlementSetting,spn_from_account,spn_to_account,spn_outlet;
    LinearLayout lay_date_from,lay_date_to,lay_del;
    ScrollView main_scroll;
    TableLayout tbl_paymodes, tbl_paymode_deleted;
    EditText et_display_indx;
    ArrayAdapter<StringWithTag> adap,adap_acc_from,adap_acc_to;
    TextView txt_cr_name, txt_cr_date, txt_md_name, txt_md_date, txt_notfound, txt_notfound_deleted,txt_del;
    AlertDialog m_grp_dailog;
    AlertDialog m_modi_grp_dailog;
    String flag_save_modify = "";
    String ModifiedDate = "";
    String modif_name = "";
    String CreatedDate = "";
    String created_name = "";
    String rc_PayName = "";
    String jsonResult10 = "";
    String det_str_TableName = "";
    String det_TableID = "";
    String jsonResult8 = "";
    /**
     * Action of the pending request, "delete" or "active", set by the confirm dialogs and read by
     * JsonReadTask_for_delete when the request finishes.
     */
    String str_action = "";
    String PayName = "";
    String Modeid = "";
    String paymode_name = "";
    String jsonResultsv = "";
    String jsonResultmed = "";
    String jsonResult9 = "";
    Button btn_new_paymode,btn_view_deleted,btn_load;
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
    int success=0;
    String ToAcoountName="";
    String ToAcoountId="";
    String jsonResult13="";
    /**
     * Account ids sent as from_ac_id and to_ac_id when the transfer list is loaded. The spinner
     * listeners set them from the selected item's tag, so the ALL entry gives "0"; until a
     * listener has run they are empty strings.
     */
    String sel_to_ac_id="";
    String sel_from_ac_id="";
    String AccountName="";
    String AccountId="";
    /**
     * Reply text of the account-list request, written in doInBackground on the worker thread and
     * parsed in ListDrwaer_for_acc_list on the main thread.
     */
    String jsonResult99="";
    private Calendar calendar;
    /**
     * Today's date, read once in onCreateView; month is zero-based as Calendar returns it.
     */
    private int year, month, day;
    /**
     * Static so the static nested SelectDateFragment can write the picked date without a reference
     * to this fragment. Each onCreateView points them at the newly inflated views, so they refer
     * to the most recently created screen.
     */
    static TextView txt_date_from,txt_date_to;
    String del_PayName="";
    String del_to_ac="";
    String del_from_ac="";
    String str_PayName="";
    String to_ac="";
    String from_ac="",del_Invoice_Amount="",del_exp_Date="",del_Supplier_name="",del_VoucherNo="",del_VoucherId="";
    String Invoice_Amount="",exp_Date="",Supplier_name="",VoucherNo="",VoucherId="";
    /**
     * Reply text of the transfer-list request, written in doInBackground and parsed in
     * ListDrwaer_for_exp_list after the task finishes.
     */
    String jsonResult111="";
    AutoCompleteTextView et_paymode_nm;
    /**
     * pDialog4 belongs to the delete or reactivate request and pDialog5 to the deleted-list load;
     * each task creates its dialog in onPreExecute and dismisses it in onPostExecute.
     */
    ProgressDialog pDialog4;
    ProgressDialog pDialog5;
    String outlet_name="";
    String sel_outlet_id="";
    String display_index="";
    String rc_display_in="1";
    DatePickerDialog dialogD = null;
    /**
     * pDialog6 is used by the account load and pDialog9 by the transfer load.
     */
    ProgressDialog pDialog2,pDialog6,pDialog7,pDialog8,pDialog9;
    /**
     * Amount strings of the rows currently drawn in the transfer table, in row order;
     * ListDrwaer_for_exp_list fills it and then sums it into the TOTAL row.
     */
    List list_sum_exp = new ArrayList();
    private HTTPURLConnection service;
    private JSONObject json;
    /**
     * Date heading views already placed in the transfer table during the current draw, in the
     * order added; the draw loop compares each new date with them to decide whether to show a
     * heading.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    /**
     * Chooses which date view a picked date goes to: "from", "to", or anything else for both.
     * Static because SelectDateFragment reads it; the click listeners set it just before showing
     * the picker.
     */
    static String flag="";

    /**
     * Backing lists for the account spinners. Each reload first resets its list to a single ALL
     * entry tagged "0", so position 0 is the entry that applies no account filter.
     */
    List<StringWithTag> acc_list_from = new ArrayList<StringWithTag>();
    List<StringWithTag> acc_list_to = new ArrayList<StringWithTag>();

    /**
     * DatePickerDialog reports a zero-based month, so 1 is added before formatting; picking the
     * third month arrives as 2 and is shown as 3.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {
            showDate(year, month + 1, day);
        }
    };

    /**
     * Binds the views, sets both date fields to today, wires the buttons and spinners, and then
     * starts the account request that drives the first load. The returned view shows no rows until
     * the replies arrive.
     */
    public View onCreateView(LayoutInflater myInflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=myInflater.inflate(R.layout.frg_acc_transfer, container, false);
        main_scroll=(ScrollView)view.findViewById(R.id.main_scroll);
        lay_del=(LinearLayout)view.findViewById(R.id.lay_del);
        btn_new_paymode=(Button)view.findViewById(R.id.btn_new_paymode);
        txt_notfound=(TextView)view.findViewById(R.id.txt_notfound);
        txt_notfound_deleted=(TextView)view.findViewById(R.id.txt_notfound_deleted);
        txt_del=(TextView)view.findViewById(R.id.txt_del);
        tbl_paymodes=(TableLayout)view.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted=(TableLayout)view.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted=(Button)view.findViewById(R.id.btn_view_deleted);
        lay_date_from=(LinearLayout)view.findViewById(R.id.lay_date_from);
        lay_date_to=(LinearLayout)view.findViewById(R.id.lay_date_to);
        txt_date_from=(TextView)view.findViewById(R.id.txt_date_from);
        txt_date_to=(TextView)view.findViewById(R.id.txt_date_to);
        btn_load=(Button)view.findViewById(R.id.btn_load);
        spn_from_account=(Spinner)view.findViewById(R.id.spn_from_account);
        spn_to_account=(Spinner)view.findViewById(R.id.spn_to_account);

        calendar = Calendar.getInstance();
        // flag is static and may still hold "from" or "to" from an earlier screen; clearing it
        // makes the showDate call below fill both date fields.
        year = calendar.get(Calendar.YEAR);flag="";
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, hence the +1. With an empty flag showDate writes today
        // into both fields, so the first load covers a single day.
        showDate(year, month + 1, day);
        // Starts the transfer table empty; the header row is added only when a reply is drawn.
        tbl_paymodes.removeAllViews();
        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account_transfer activity on top of the current one.
                Intent i=new Intent(getContext(),account_transfer.class);
                startActivity(i);
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the deleted transfers; the reply fills the lower table and scrolls the
                // page down to it.
                accessWebService_for_deleted_List();
            }
        });



        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens because SelectDateFragment reads flag only when a
                // date is picked, to decide which field to write.
                flag="from";
                DialogFragment df = new SelectDateFragment();
                df.show(getFragmentManager(), "DatePicker");
            }
        });


        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag="to";
                DialogFragment df = new SelectDateFragment();
                df.show(getFragmentManager(), "DatePicker");
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Queries transfers with the dates currently shown and the last stored account
                // ids; the URL is built from them at click time.
                accessWebService_for_exp_List();
            }
        });
        spn_from_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                // The item's tag holds the account id. Parsing it and printing it back gives a
                // plain decimal string, so a tag such as "07" is sent as "7"; a tag that is not an
                // integer throws NumberFormatException here.
                StringWithTag current = (StringWithTag) parentView.getItemAtPosition(position);
                int current_value = Integer.parseInt(current.tag.toString());
                sel_from_ac_id= Integer.toString(current_value);
                Log.d("from_st", sel_from_ac_id);
                // Each from-account choice rebuilds the to spinner from the server, replacing the
                // to list that ListDrwaer_for_acc_list set up.
                get_store_List_to_spn();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        spn_to_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {
                StringWithTag current = (StringWithTag) parentView.getItemAtPosition(position);
                // Same tag handling as the from spinner; the stored id is only read by the next
                // transfer load, and no request is made here.
                int current_value = Integer.parseInt(current.tag.toString());
                sel_to_ac_id= Integer.toString(current_value);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        // Starts the chain: the account reply fills the spinners and clicks btn_load to draw the
        // first table.
        accessWebService_for_accounts();
        return view;
    }

    /**
     * Resets the to list to ALL, shows it at once, and asks the server for the accounts that go
     * with sel_from_ac_id; ListDrwaer_for_settlment_to_spn appends them when the reply comes.
     */
    public void get_store_List_to_spn() {
        acc_list_to.clear();
        acc_list_to.add(new StringWithTag("ALL", "0",""));
        // The spinner shows only ALL while the request is in flight, so the to list of the
        // previous from-account is not offered meanwhile.
        spn_to_account.setAdapter(new ArrayAdapter(getContext(), R.layout.spinner_item, acc_list_to));
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // hotel_id comes from the stored login preferences with an empty default, and ac_id is the
        // from-account id just selected.
        String url = "http://"+splash.ip_address + "/get_all_accounts_to_spn.php?hotel_id=" + hotel_id+"&ac_id="+sel_from_ac_id;
        new JsonReadTask_for_settl_to_spn().execute(url);
    }

    /**
     * Parses jsonResult13, filled by JsonReadTask_for_settl_to_spn, and adds one spinner entry per
     * element of its result array after the ALL entry already in acc_list_to.
     */
    public void ListDrwaer_for_settlment_to_spn() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult13);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // With an empty result the to spinner keeps its previous adapter. A parse failure has
            // the same effect and shows a toast.
            if (jsonMainNode != null && jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // optString yields an empty string for a missing key, so an element without
                    // AccountId or AccountName still produces an entry.
                    ToAcoountId = jsonChildNode.optString("AccountId").toString();
                    ToAcoountName = jsonChildNode.optString("AccountName").toString();
                    acc_list_to.add(new StringWithTag(ToAcoountName, ToAcoountId,""));

                }
                // A fresh adapter over the same list makes the spinner pick up the appended
                // entries.
                ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.spinner_item, acc_list_to);

                spn_to_account.setAdapter(adapter);
            }
        } catch (JSONException e)
        {
            Toast.makeText(getContext(), "Unable to load accounts", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Seeds both account lists with ALL and requests the hotel's account list;
     * JsonReadTask_for_acc_List stores the reply in jsonResult99 and then calls
     * ListDrwaer_for_acc_list.
     */
    public void accessWebService_for_accounts() {
        acc_list_from.clear();
        acc_list_from.add(new StringWithTag("ALL", "0",""));
        acc_list_to.clear();
        acc_list_to.add(new StringWithTag("ALL", "0",""));
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address + "/get_all_account.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_acc_List().execute(url);
    }
    /**
     * Turns jsonResult99 into from spinner entries. Both spinners get adapters over acc_list_from,
     * so the to spinner first offers the full list until the from spinner's selection callback
     * replaces it with the server's to list. Nothing changes on an empty result, and a parse
     * failure, including the empty string left by a network error, shows a toast.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode != null && jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    AccountId = jsonChildNode.optString("AccountId").toString();
                    AccountName = jsonChildNode.optString("AccountName").toString();
                    acc_list_from.add(new StringWithTag(AccountName, AccountId,""));

                }
                 adap_acc_from = new ArrayAdapter(getContext(), R.layout.spinner_item, acc_list_from);

                spn_from_account.setAdapter(adap_acc_from);

                 adap_acc_to = new ArrayAdapter(getContext(), R.layout.spinner_item, acc_list_from);

                spn_to_account.setAdapter(adap_acc_to);
                // Loads the transfer table right away. performClick runs the listener
                // synchronously, so the query uses whatever ids the spinner listeners have stored
                // by this point.
                btn_load.performClick();
            }
        } catch (JSONException e)
        {
            Toast.makeText(getContext(), "Unable to load accounts", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Clears the amount list, builds the transfer query from the displayed dates and stored ids,
     * and starts JsonReadTask_for_exp_List, which calls ListDrwaer_for_exp_list once jsonResult111
     * is filled.
     */
    public void accessWebService_for_exp_List() {
        list_sum_exp.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String from_date = txt_date_from.getText().toString().trim();
        String to_date = txt_date_to.getText().toString().trim();
        // Dates are sent exactly as displayed, day-month-year with no zero padding, for example
        // 5-3-YYYY.
        String url = "http://"+splash.ip_address + "/get_all_account_transfer.php?hotelid=" + hotel_id+"&fromdate="+from_date+"&todate="+to_date+"&from_ac_id="+sel_from_ac_id+"&to_ac_id="+sel_to_ac_id;
        Log.d("getlist",url);
        new JsonReadTask_for_exp_List().execute(url);
    }
    /**
     * Rebuilds the transfer table from jsonResult111: a header row, then one row per result
     * element, each preceded by a date heading that shows when the date changes, and finally a
     * TOTAL row. An empty result or a parse failure leaves the not-found text visible instead of
     * the table.
     */
    public void ListDrwaer_for_exp_list() {
        alltext_views.clear();
        tbl_paymodes.removeAllViews();
        // init adds the header row, so it is the first child after removeAllViews.
        init();
        tbl_paymodes.setStretchAllColumns(true);

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing or empty result array hides the table and shows the not-found text, with
            // no TOTAL row.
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

                    VoucherId = jsonChildNode.optString("VoucherId").toString();
                    VoucherNo = jsonChildNode.optString("VoucherNo").toString();
                    from_ac = jsonChildNode.optString("from_ac").toString();
                    to_ac = jsonChildNode.optString("to_ac").toString();
                    str_PayName = jsonChildNode.optString("PayName").toString();
                    exp_Date = jsonChildNode.optString("Date").toString();
                    Invoice_Amount = jsonChildNode.optString("Amount").toString();
                    // The raw Amount text is kept for the total; it is parsed only when the TOTAL
                    // row is built.
                    list_sum_exp.add(Invoice_Amount);
                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is its index, so rows 0, 2, 4 and so on get the row2 background
                    // and odd rows keep row_border.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }


                    //No
                    TextView tv1 = new TextView(getContext());
                    tv1.setText("" + (i + 1));
                    tv1.setTextColor(Color.BLACK);
                    tv1.setGravity(Gravity.CENTER);
                    tbrow.addView(tv1);

                    //voucher id holder
                    final TextView stoerid = new TextView(getContext());
                    // Holds the VoucherId for the delete listener below; it is not added to the
                    // row, so it is not shown.
                    stoerid.setText(VoucherId);


                    //Date
                    final TextView tv_Date = new TextView(getContext());
                    tv_Date.setBackgroundColor(Color.parseColor("#0f70b7"));
                    tv_Date.setText(exp_Date);
                    tv_Date.setTextColor(Color.WHITE);
                    tv_Date.setGravity(Gravity.CENTER);
                    // The date heading is added to the table itself, not to the row, so it sits as
                    // its own line just above the row it belongs to.
                    tbl_paymodes.addView(tv_Date);
                    // Compares the heading with each earlier heading, and every pass overwrites
                    // the visibility, so the last earlier heading decides. Dates A, A, B, A give
                    // headings shown, hidden, shown, shown, since the fourth is compared last with
                    // B. Once the loop runs, a heading reading null ends hidden either way.
                    int cnt=0;
                    while (cnt < alltext_views.size()) {
                        if (alltext_views.get(cnt).getText().toString().equals(exp_Date)) {
                            tv_Date.setVisibility(View.GONE);
                        }
                        else{
                            tv_Date.setVisibility(View.VISIBLE);
                            if(tv_Date.getText().toString().trim().equals("null")){
                                tv_Date.setVisibility(View.GONE);
                            }
                        }
                        cnt++;
                    }
                    // Added after the loop so a heading is never compared with itself.
                    alltext_views.add(tv_Date);

                    // Ref,No
                    TextView text_name = new TextView(getContext());
                    text_name.setText(VoucherNo);
                    text_name.setTextColor(Color.BLACK);
                    text_name.setGravity(Gravity.CENTER);
                    tbrow.addView(text_name);


                    // from account

                    TextView txt_frm = new TextView(getContext());
                    txt_frm.setText(from_ac+"  ");
                    txt_frm.setTextColor(Color.BLACK);
                    txt_frm.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_frm);

                    // to account

                    TextView txt_to = new TextView(getContext());
                    txt_to.setText(to_ac+"   ");
                    txt_to.setTextColor(Color.BLACK);
                    txt_to.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_to);

                    //amount
                    TextView amt = new TextView(getContext());
                    amt.setText(Invoice_Amount);
                    amt.setTextColor(Color.BLACK);
                    amt.setGravity(Gravity.LEFT);
                    tbrow.addView(amt);
                    TextView paymode = new TextView(getContext());
                    paymode.setText(str_PayName);
                    paymode.setTextColor(Color.BLACK);
                    paymode.setGravity(Gravity.LEFT);
                    tbrow.addView(paymode);



                    //modify

                    ImageView img_modify = new ImageView(getContext());
                    img_modify.setImageResource(R.drawable.modify);
                    img_modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    //Delete
                    ImageView img_delete = new ImageView(getContext());
                    img_delete.setImageResource(R.drawable.delete);
                    img_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the voucher id from the holder captured for this row, so each
                            // icon acts on its own transfer.
                            String pass_paymode_id = stoerid.getText().toString().trim();
                            alert_delete(pass_paymode_id);
                        }
                    });
                    tbrow.addView(img_delete);
                    tbl_paymodes.addView(tbrow);
                }

                // The TOTAL row has three empty cells, the label under To Account and the sum
                // under Amount, matching the header columns.
                TableRow tbrow1 = new TableRow(getContext());
                tbrow1.setPadding(0, 15, 0, 15);
                tbrow1.setBackgroundResource(R.drawable.row_border);
                tbrow1.setGravity(Gravity.CENTER_VERTICAL);
                tbrow1.setBackgroundResource(R.drawable.row2);
                TextView txt_none = new TextView(getContext());
                txt_none.setText("");
                txt_none.setTextColor(Color.BLACK);
                txt_none.setGravity(Gravity.CENTER);
                tbrow1.addView(txt_none);
                TextView txt_none1 = new TextView(getContext());
                txt_none1.setText("");
                txt_none1.setTextColor(Color.BLACK);
                txt_none1.setGravity(Gravity.LEFT);
                tbrow1.addView(txt_none1);
                TextView txt_none2 = new TextView(getContext());
                txt_none2.setText("");
                txt_none2.setTextColor(Color.BLACK);
                txt_none2.setGravity(Gravity.LEFT);
                tbrow1.addView(txt_none2);
                TextView txt_total_label = new TextView(getContext());
                txt_total_label.setText("TOTAL:  ");
                txt_total_label.setTextColor(Color.BLACK);
                txt_total_label.setGravity(Gravity.RIGHT);
                txt_total_label.setTypeface(txt_total_label.getTypeface(), Typeface.BOLD);
                tbrow1.addView(txt_total_label);
                // Sums every stored Amount: 100, 25.5 and an empty string give 125.5, shown as
                // 125.50. String.format uses the default locale, so the decimal separator follows
                // the device settings.
                double total_amt = 0;
                String sum_allocated_amt = "";
                int x = 0;
                while (x < list_sum_exp.size()) {
                    // A non-numeric Amount is left out of the total.
                    try {
                        total_amt = total_amt + Double.parseDouble(list_sum_exp.get(x).toString().trim());
                    } catch (NumberFormatException ee) {
                    }
                    x++;
                }
                sum_allocated_amt = String.format("%.2f", total_amt);
                TextView txt_amt = new TextView(getContext());
                txt_amt.setText(sum_allocated_amt );
                txt_amt.setTextColor(Color.BLACK);
                txt_amt.setGravity(Gravity.LEFT);
                txt_amt.setTypeface(txt_amt.getTypeface(), Typeface.BOLD);
                tbrow1.addView(txt_amt);
                tbl_paymodes.addView(tbrow1);
            }
        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_paymodes.setVisibility(View.GONE);
        }
    }


    /**
     * Writes the date as day-month-year without padding into the field chosen by flag, or into
     * both when flag is neither "from" nor "to"; callers pass a one-based month.
     */
    @SuppressWarnings("deprecation")
    private void showDate(int year, int month, int day) {
        if (flag.equals("from"))
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        else if (flag.equals("to"))
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        else {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }







 /**
  * Requests deleted transfers for the hotel; JsonReadTask_for_deleted_outlet_List stores the reply
  * in jsonResult8 and calls ListDrwaer_for_deteted_outlet_list.
  */
 public void accessWebService_for_deleted_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address + "/get_deleted_account_transfer.php?hotel_id=" + hotel_id;
        Log.d("getlist",url);
        new JsonReadTask_for_deleted_outlet_List().execute(url);
    }

    /**
     * Rebuilds the deleted-transfers table from jsonResult8 with the header from init2 and one row
     * per result element, each ending in an icon that asks to reactivate the transfer. Unlike the
     * main table it has no date headings and no total; Date is a column of its own.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_paymode_deleted.removeAllViews();
        init2();
        tbl_paymode_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_paymode_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_paymode_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    del_VoucherId = jsonChildNode.optString("VoucherId").toString();
                    del_VoucherNo = jsonChildNode.optString("VoucherNo").toString();
                    del_from_ac = jsonChildNode.optString("from_ac").toString();
                    del_to_ac = jsonChildNode.optString("to_ac").toString();
                    del_PayName = jsonChildNode.optString("PayName").toString();
                    del_exp_Date = jsonChildNode.optString("Date").toString();
                    del_Invoice_Amount = jsonChildNode.optString("Amount").toString();
                    del_exp_Date = jsonChildNode.optString("Date").toString();

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // Same even-index row background as the transfer table.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    //No
                    TextView tv1 = new TextView(getContext());
                    tv1.setText("" + (i + 1));
                    tv1.setTextColor(Color.BLACK);
                    tv1.setGravity(Gravity.CENTER);
                    tbrow.addView(tv1);

                    //voucher id holder
                    final TextView stoerid = new TextView(getContext());
                    // Holds the VoucherId for the reactivate listener and is not added to the row.
                    stoerid.setText(del_VoucherId);

                    // Ref,No
                    TextView text_name = new TextView(getContext());
                    text_name.setText(del_VoucherNo);
                    text_name.setTextColor(Color.BLACK);
                    text_name.setGravity(Gravity.CENTER);
                    tbrow.addView(text_name);


                    TextView txt_frm = new TextView(getContext());
                    txt_frm.setText(del_from_ac+"  ");
                    txt_frm.setTextColor(Color.BLACK);
                    txt_frm.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_frm);

                    TextView txt_to = new TextView(getContext());
                    txt_to.setText(del_to_ac+"  ");
                    txt_to.setTextColor(Color.BLACK);
                    txt_to.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_to);

                    //amount
                    TextView txt_amt = new TextView(getContext());
                    txt_amt.setText(del_Invoice_Amount);
                    txt_amt.setTextColor(Color.BLACK);
                    txt_amt.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_amt);

                    // The Date cell follows Amount here, in the same order as the init2 headings.
                    TextView txt_date = new TextView(getContext());
                    txt_date.setText(del_exp_Date+"   ");
                    txt_date.setTextColor(Color.BLACK);
                    txt_date.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_date);


                    TextView txt_paymoed = new TextView(getContext());
                    txt_paymoed.setText(del_PayName+"   ");
                    txt_paymoed.setTextColor(Color.BLACK);
                    txt_paymoed.setGravity(Gravity.LEFT);
                    tbrow.addView(txt_paymoed);


                    //IMg Active

                    ImageView img_active = new ImageView(getContext());
                    img_active.setImageResource(R.drawable.active);
                    img_active.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes this row's voucher id to the confirm dialog.
                            String pass_paymode_id = stoerid.getText().toString().trim();
                            alert_active(pass_paymode_id);
                        }
                    });
                    tbrow.addView(img_active);

                    tbl_paymode_deleted.addView(tbrow);
                }
            }
            // Reached for both the empty and the filled result, so the section heading shows and
            // the page scrolls down to it; a parse failure skips both.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_paymode_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls the outer ScrollView so lay_del is at the top. The scroll is posted to a Handler, so
     * it runs in a later message on the main thread rather than inside the current drawing method,
     * and reads lay_del's position then.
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
     * Asks for confirmation before reactivating the transfer with the given voucher id. The Cancel
     * label sits on the positive button and Yes on the negative one, so it is the negative handler
     * that sends the request.
     */
    public void alert_active(final String pass_paymode_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                getContext());
        builder.setMessage("Are you sure to Active this ACCOUNT TRANSFER ?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Stored in a field because JsonReadTask_for_delete reads it in
                        // onPostExecute to word its toast; it has to be set before the task
                        // starts.
                        str_action = "active";
                        dialog.dismiss();
                        accessWebService_for_delete_table(pass_paymode_id, str_action);

                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same dialog layout as alert_active, but Yes sends the action delete.
     */
    public void alert_delete(final String pass_paymode_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                getContext());
        builder.setMessage("Are you sure to delete this ACCOUNT TRANSFER ?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        str_action = "delete";
                        dialog.dismiss();
                        accessWebService_for_delete_table(pass_paymode_id, str_action);

                    }
                });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Adds the bold header row with six headings. Data rows carry a seventh cell, the delete icon,
     * which has no heading; setStretchAllColumns then spreads the width over every column.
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
        tv2.setText("From Account   ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);

        TextView tv3 = new TextView(getContext());
        tv3.setText("To Account   ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv3);

        TextView tv4 = new TextView(getContext());
        tv4.setText("Amount   ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv4);

        TextView tv5 = new TextView(getContext());
        tv5.setText("Paymode ");
        tv5.setGravity(Gravity.LEFT);
        tv5.setTextColor(Color.parseColor("#000000"));
        tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv5);



        tbl_paymodes.addView(tbrow0);
    }
    // ACCESS WEB SERVICE FOR DELETE TABLE
    public void accessWebService_for_delete_table(String vo_id,String action) {
        // One endpoint handles both directions; vo_id is the voucher id and action is "delete" or
        // "active" as set by the dialogs.
        String url = "http://"+splash.ip_address + "/delete_or_active_account_transfer.php?vo_id=" + vo_id+"&action="+action;
        new JsonReadTask_for_delete().execute(url);
    }
    /**
     * Sends the delete or reactivate request behind a modal progress dialog, then reports the
     * outcome in a toast and reloads both tables.
     */
    private class JsonReadTask_for_delete extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user waits for the reply; onPostExecute dismisses it.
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
                // The body is read before the status is checked; only a 200 reply is returned, so
                // any other status, like an exception, yields null.
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return jsonResult9;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Shuts down the connection manager of this one-use client whether or not the
                // request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines without separators, which leaves a JSON reply intact; an IOException
         * part way through returns what was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
                rd.close();
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Done ahead of the detach check, so it runs in both cases.
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }
            Toast toast=Toast.makeText(getContext(),"",Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            // str_action was set by the confirm dialog before this task started. On success the
            // toast wording depends on it; a failed request or non-OK status shows a failure text.
            if (result == null) {
                toast.setText("Request failed");
            } else if (str_action.equals("delete")) {
                toast.setText("Deleted Successfully");
            } else {
                toast.setText("Activated Successfully");
            }
            toast.show();
            // Clicking both buttons reloads the transfer table and the deleted table, so a changed
            // transfer moves from one to the other, and the page scrolls down to the deleted
            // section.
            btn_load.performClick();
            btn_view_deleted.performClick();
        }
    }
    /**
     * Header row for the deleted table: the same columns as init plus Date after Amount, seven
     * headings in all; the reactivate icon has none.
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
        tv1.setText("Ref.No  ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        TextView tv2 = new TextView(getContext());
        tv2.setText("From Account   ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);

        TextView tv3 = new TextView(getContext());
        tv3.setText("To Account   ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv3);


        TextView tv6 = new TextView(getContext());
        tv6.setText("Amount  ");
        tv6.setGravity(Gravity.LEFT);
        tv6.setTextColor(Color.parseColor("#000000"));
        tv6.setTypeface(tv6.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv6);

        TextView tv7 = new TextView(getContext());
        tv7.setText("Date   ");
        tv7.setGravity(Gravity.LEFT);
        tv7.setTextColor(Color.parseColor("#000000"));
        tv7.setTypeface(tv7.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv7);

        TextView tv4 = new TextView(getContext());
        tv4.setText("Paymode ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv4);

        tbl_paymode_deleted.addView(tbrow0);
    }
    /**
     * Loads deleted transfers behind a progress dialog. The reply goes to jsonResult8, which is
     * set to an empty string on a network error so the drawing step falls into its parse-failure
     * branch.
     */
    private class JsonReadTask_for_deleted_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog5= new ProgressDialog(getContext());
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
            // onPostExecute ignores its argument and reads jsonResult8, so null is returned in
            // every case.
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
                rd.close();
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;
            }
            // Draws before dismissing the dialog, so the dialog stays up while the rows are built.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Static, so it has no outer instance and works only through the static flag and date views of
     * frg_acc_transfer. The picker opens on today's date, not on the date currently displayed.
     */
    public static class SelectDateFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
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
            // Converts the zero-based month to one-based before writing the field.
            populateSetDate(year, month + 1, day);
        }
        /**
         * Same formatting and flag rule as showDate in the outer fragment, repeated here because a
         * static class cannot call that instance method.
         */
        public void populateSetDate(int year, int month, int day) {
            if (flag.equals("from"))
                txt_date_from.setText(new StringBuilder().append(day).append("-")
                        .append(month).append("-").append(year));
            else if (flag.equals("to"))
                txt_date_to.setText(new StringBuilder().append(day).append("-")
                        .append(month).append("-").append(year));
            else{
                txt_date_from.setText(new StringBuilder().append(day).append("-")
                        .append(month).append("-").append(year));
                txt_date_to.setText(new StringBuilder().append(day).append("-")
                        .append(month).append("-").append(year));
            }
        }
    }


    /**
     * Loads the transfer list for the current filters behind a progress dialog and draws it
     * through ListDrwaer_for_exp_list.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String>
    {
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
            // Cleared first so a failed request does not redraw the reply of an earlier load.
            jsonResult111 = "";
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The response is handed over through a field rather than the return value.
                // onPostExecute runs after doInBackground finishes, so it sees the write. On a
                // network error the field stays empty, and onPostExecute reports the failure.
                jsonResult111 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
                rd.close();
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;     // the screen was left before the reply; its views and dialog went with it
            }
            // An empty field means the request failed; the toast reports it, and the draw below
            // then shows the not-found state because the empty text fails to parse.
            if (jsonResult111.isEmpty()) {
                Toast.makeText(getContext(), "Unable to load account transfers", Toast.LENGTH_SHORT).show();
            }
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }


    /**
     * Loads the account list behind a progress dialog; the reply goes to jsonResult99 and is drawn
     * by ListDrwaer_for_acc_list, which also starts the first transfer load.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(getContext());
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
                jsonResult99 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // An empty string makes ListDrwaer_for_acc_list fail to parse and show its toast.
                jsonResult99 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult99 = "";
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
                rd.close();
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;
            }
            // Drawn before the dialog is dismissed; on a non-empty result the draw clicks
            // btn_load, whose task opens pDialog9 while pDialog6 is still showing.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }
    /**
     * Loads the to-account list for the selected from-account without a progress dialog; it runs
     * after every from-spinner selection, and the reply goes to jsonResult13.
     */
    private class JsonReadTask_for_settl_to_spn extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult13 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // Empty on a network error, which ListDrwaer_for_settlment_to_spn turns into its
                // toast.
                jsonResult13 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult13 = "";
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
                rd.close();
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) {
                return;
            }
            // Appends the reply's accounts to the to spinner, once the detach check above has
            // passed.
            ListDrwaer_for_settlment_to_spn();
        }
    }
}
