/*
 * Shows expense vouchers from a server for a chosen date range, with a running total, and lets the
 * user delete vouchers or restore deleted ones. onCreateView sets both date labels to today and
 * clicks btn_load, which starts an AsyncTask; the task stores the response body in a field, and
 * its onPostExecute redraws the table from that field on the UI thread. The deleted list follows
 * the same request-then-redraw path through jsonResult8. Delete and restore go through a confirm
 * dialog that sets str_action and then starts a request task; when that task finishes it reloads
 * both lists. The static flag and the static date labels are shared with the nested
 * SelectDateFragment, which writes the picked date into whichever label flag names.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_expenses extends Fragment {
    /**
     * tbl_paymodes holds the active expense rows plus their date headers and a total row.
     * tbl_paymode_deleted holds the deleted rows.
     */
    TableLayout tbl_paymodes,tbl_paymode_deleted;
    EditText et_display_indx;
    Button btn_new_paymode;
    private HTTPURLConnection service;
    TextView txt_notfound,txt_notfound_deleted,txt_del;
    ScrollView main_scroll;
    AutoCompleteTextView et_paymode_nm;
    Button btn_view_deleted,btn_load;
    LinearLayout lay_del,lay_date_from,lay_date_to;
    Spinner spn_StettlementSetting, spn_outlet;
    ArrayAdapter<StringWithTag> adap;
    String flag_save_modify = "";
    String ModifiedDate = "";
    String modif_name = "";
    String CreatedDate = "";
    String created_name = "";
    String rc_PayName = "";
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    String jsonResult10 = "";
    String det_str_TableName = "";
    String det_TableID = "";
    String jsonResult8 = "";
    String str_action = "";
    String PayName = "";
    String Modeid = "";
    TextView txt_md_date, txt_cr_date, txt_md_name, txt_cr_name;
    String paymode_name = "";
    String jsonResultsv = "";
    String jsonResultmed = "";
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
     * Hold the values of the row currently being drawn in the deleted list; each row overwrites
     * them, so after drawing they hold the last row's values.
     */
    String del_Invoice_Amount="";
    String del_exp_Date="";
    String del_Supplier_name="";
    String del_VoucherNo="";
    String del_VoucherId="";

    /**
     * Same per-row scratch values for the active list. They are overwritten on each pass of the
     * drawing loop.
     */
    String Invoice_Amount="";
    String exp_Date="";
    String Supplier_name="";
    String VoucherNo="";
    String VoucherId="";
    /**
     * Raw response body of the active-list request. The background thread writes it and
     * ListDrwaer_for_exp_list reads it on the UI thread. It is set to "" when the request throws,
     * and new JSONObject("") raises JSONException, so the not-found message is shown.
     */
    String jsonResult111 = "";

    /**
     * Each request task creates its progress dialog into one of these fields in onPreExecute and
     * dismisses it in onPostExecute.
     */
    ProgressDialog pDialog2;
    ProgressDialog pDialog4;
    ProgressDialog pDialog5;
    ProgressDialog pDialog6;
    ProgressDialog pDialog7;
    ProgressDialog pDialog8;
    ProgressDialog pDialog9;
    String outlet_name = "";
    String sel_outlet_id = "";
    String display_index = "";
    String rc_display_in = "1";

    /**
     * Static so the static SelectDateFragment can write into them. They point at the views of the
     * most recently created layout, and their text is sent to the server as fromdate and todate.
     */
    static TextView txt_date_from,txt_date_to;

    /***** initiate calendar *****/
    private Calendar calendar;
    /**
     * Today's date, read once in onCreateView. The month is zero-based, as Calendar returns it.
     */
    private int year, month, day;
    DatePickerDialog dialogD = null;
    /**
     * Chooses which label a picked date goes into: "from", "to", or anything else (in practice "")
     * for both. The date-range clicks set it before the picker opens.
     */
    static String flag="";
    /**
     * Collects each row's Amount string during a draw so the total row can sum them. It is a raw
     * List, so the elements are read back with toString().
     */
    List list_sum_exp=new ArrayList();

    /**
     * Date header views already added during the current draw. A new header is compared against
     * them, and one with matching text is hidden.
     */
    List<TextView> alltext_views = new ArrayList();

    /**
     * DatePicker reports months 0 to 11, so one is added before showDate formats the label.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            showDate(year, month + 1, day);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.frg_expenses, container, false);
        main_scroll = (ScrollView)rootView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout)rootView.findViewById(R.id.lay_del);
        btn_new_paymode = (Button)rootView.findViewById(R.id.btn_new_paymode);
        txt_notfound = (TextView)rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView)rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView)rootView.findViewById(R.id.txt_del);
        tbl_paymodes = (TableLayout)rootView.findViewById(R.id.tbl_paymodes);
        tbl_paymode_deleted = (TableLayout)rootView.findViewById(R.id.tbl_paymode_deleted);
        btn_view_deleted = (Button)rootView.findViewById(R.id.btn_view_deleted);
        lay_date_from=(LinearLayout)rootView.findViewById(R.id.lay_date_from);
        lay_date_to=(LinearLayout)rootView.findViewById(R.id.lay_date_to);
        txt_date_from=(TextView)rootView.findViewById(R.id.txt_date_from);
        txt_date_to=(TextView)rootView.findViewById(R.id.txt_date_to);
        btn_load=(Button)rootView.findViewById(R.id.btn_load);

        // Both labels start at today. Clearing flag makes showDate fill both labels. For example,
        // day 5 with Calendar month index 2 is shown as "5-3-" followed by the year, with no zero
        // padding.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        flag="";
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year, month+1, day);
        // Starts the table empty. The initial load at the end of this method fills it.
        tbl_paymodes.removeAllViews();



        btn_new_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(getContext(),add_expense.class);
                startActivity(in);
            }
        });


        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_deleted_List();
            }
        });

        // flag must be set before the dialog opens, because SelectDateFragment reads it only when
        // a date is picked. The picker itself opens at today, not at the label's current date.
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Loads the list for whatever the two labels currently hold. The delete task also calls
        // performClick on this button to refresh the list.
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_exp_List();
            }
        });
        // Triggers the first load right away, with today as both the from and to date.
        btn_load.performClick();
        return rootView;
    }



    /**
     * Builds the request from the hotel id stored in splash.loginPreferences ("" if absent) and
     * the two label texts in day-month-year form. The parameters ride in the query string of a
     * POST with no body. The list of amounts is cleared here and again when the table is drawn.
     */
    public void  accessWebService_for_exp_List() {
        list_sum_exp.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String fdate = txt_date_from.getText().toString().trim();
        String tdate = txt_date_to.getText().toString().trim();


        String url = "http://" + splash.ip_address +"/get_all_expense.php?hotelid="
                +hotel_id+"&fromdate="+fdate+"&todate="+tdate;

        Log.d("getlist",url);

        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[]{url});

    }

    /**
     * Rebuilds the active table from jsonResult111: a header row from init(), then for each
     * expense a date header view followed by its row, and finally a TOTAL row. It touches views,
     * so it runs from onPostExecute on the UI thread.
     */
    public  void  ListDrwaer_for_exp_list() {
        tbl_paymodes.removeAllViews();
        alltext_views.clear();
        init();
        tbl_paymodes.setStretchAllColumns(true);


        try {
            JSONObject jsonResponse = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing or empty "result" array shows the not-found text and hides the table, so
            // no header-only table is left visible.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_paymodes.setVisibility(View.GONE);
                list_sum_exp.clear();

            } else {
                // Cleared again because the loop below fills it fresh for this draw.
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
                    // Kept as the raw string; it is parsed only when the total is computed.
                    list_sum_exp.add(Invoice_Amount);

                    final TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the loop index, so rows 0, 2, 4 switch to the row2 background
                    // while odd rows keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    // for alternate row colors
                    if ((row.getId()) % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt_sno = new TextView(getContext());
                    txt_sno.setText((i + 1)+"");
                    txt_sno.setTextColor(Color.BLACK);
                    txt_sno.setGravity(Gravity.CENTER);
                    row.addView(txt_sno);





                    // Never added to the row. It only carries this row's voucher id into the
                    // delete listener, which reads it when clicked.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(VoucherId);


                    // date header, hidden when the date equals the previous one
                    final TextView txt_date = new TextView(getContext());
                    txt_date.setBackgroundColor(Color.parseColor("#0f70b7"));
                    txt_date.setText(exp_Date);
                    txt_date.setTextColor(Color.WHITE);
                    txt_date.setGravity(Gravity.CENTER);
                    tbl_paymodes.addView(txt_date);

                    // Compares against every header drawn earlier in this pass, not only the
                    // previous one. For dates A, A, B: the first header has nothing to compare and
                    // stays visible, the second matches at d=0 and is hidden, and the third
                    // matches none and is shown. Text equal to "null" is hidden in the else
                    // branch.
                    for (int d = 0; d < alltext_views.size(); d++) {
                        if (alltext_views.get(d).getText().toString().equals(exp_Date)) {
                            txt_date.setVisibility(View.GONE);
                            break;
                        } else {
                            txt_date.setVisibility(View.VISIBLE);
                            if (txt_date.getText().toString().trim().equals("null")) {
                                txt_date.setVisibility(View.GONE);

                            }
                        }
                    }
                    // Added even when hidden, so later headers are compared against it as well.
                    alltext_views.add(txt_date);


                    TextView txt_inv = new TextView(getContext());
                    txt_inv.setText(VoucherNo);
                    txt_inv.setTextColor(Color.BLACK);
                    txt_inv.setGravity(Gravity.CENTER);
                    row.addView(txt_inv);


                    TextView txt_name = new TextView(getContext());
                    txt_name.setText(Supplier_name + "  ");
                    txt_name.setTextColor(Color.BLACK);
                    txt_name.setGravity(Gravity.LEFT);
                    row.addView(txt_name);

                    TextView txt_exp_date = new TextView(getContext());
                    txt_exp_date.setText(exp_Date + "   ");
                    txt_exp_date.setTextColor(Color.BLACK);
                    txt_exp_date.setGravity(Gravity.LEFT);


                    TextView txt_amount = new TextView(getContext());
                    txt_amount.setText(Invoice_Amount);
                    txt_amount.setTextColor(Color.BLACK);
                    txt_amount.setGravity(Gravity.LEFT);
                    row.addView(txt_amount);



                    ImageView image1 = new ImageView(getContext());
                    image1.setImageResource(R.drawable.modify);
                    image1.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                        }
                    });

                    // The delete icon passes the trimmed voucher id from stoerid to the confirm
                    // dialog. Nothing is sent until the user confirms.
                    ImageView image2 = new ImageView(getContext());
                    image2.setImageResource(R.drawable.delete);
                    image2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {



                            String pass_voucher_ID = stoerid.getText().toString().trim();
                            alert_delete(pass_voucher_ID);


                        }
                    });
                    row.addView(image2);

                    // Added after its date header, so the header appears directly above the
                    // expense row.
                    tbl_paymodes.addView(row);


                }





                // Summary row appended after all expense rows. It is drawn only when the result
                // array has at least one entry.
                final TableRow row = new TableRow(getContext());
                row.setPadding(0, 15, 0, 15);
                row.setBackgroundResource(R.drawable.row_border);
                row.setGravity(Gravity.CENTER_VERTICAL);

                row.setBackgroundResource(R.drawable.row2);


                TextView txt_sno = new TextView(getContext());
                txt_sno.setText("");
                txt_sno.setTextColor(Color.BLACK);
                txt_sno.setGravity(Gravity.CENTER);
                row.addView(txt_sno);


                TextView txt_inv = new TextView(getContext());
                txt_inv.setText("");
                txt_inv.setTextColor(Color.BLACK);
                txt_inv.setGravity(Gravity.LEFT);
                row.addView(txt_inv);


                TextView txt_name = new TextView(getContext());
                txt_name.setText("TOTAL:  ");
                txt_name.setTextColor(Color.BLACK);
                txt_name.setGravity(Gravity.RIGHT);
                txt_name.setTypeface(txt_name.getTypeface(), Typeface.BOLD);
                row.addView(txt_name);

                // Amounts that fail to parse are skipped. For example, "120.5", "abc" and "30"
                // give 150.5, shown as "150.50". String.format uses the device's default locale,
                // so the decimal separator follows it.
                double total_sum=0;
                for(int j=0;j<list_sum_exp.size();j++){
                    try {
                        total_sum+=Double.parseDouble(list_sum_exp.get(j).toString().trim());
                    } catch (NumberFormatException ee) {
                    }
                }
                String total_str= String.format("%.2f",total_sum);

                TextView txt_total = new TextView(getContext());
                txt_total.setText(total_str);
                txt_total.setTextColor(Color.BLACK);
                txt_total.setGravity(Gravity.LEFT);
                txt_total.setTypeface(txt_total.getTypeface(), Typeface.BOLD);
                row.addView(txt_total);


                tbl_paymodes.addView(row);
            }

        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_paymodes.setVisibility(View.GONE);
        }
    }








    /**
     * Formats day-month-year with no padding and expects a month from 1 to 12. flag chooses the
     * label, and any value other than "from" or "to" writes both.
     */
    private void showDate(int year, int month, int day) {

        if(flag.equals("from")){
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
       else if(flag.equals("to")){
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
        else{
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }

    }







    /**
     * Requests the deleted expenses for the hotel. No date range is sent, unlike the active list.
     */
    public void  accessWebService_for_deleted_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://" + splash.ip_address +"/get_deleted_expenses.php?hotel_id="
                +hotel_id;

        Log.d("getlist",url);

        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        // passes values for the urls string array
        task.execute(new String[]{url});

    }

    /**
     * Rebuilds the deleted table from jsonResult8 with a header from init2(). There are no date
     * headers and no total here, and each row gets a restore icon. Afterwards it reveals the
     * txt_del heading and scrolls the page to the deleted section.
     */
    public  void  ListDrwaer_for_deteted_outlet_list() {
        tbl_paymode_deleted.removeAllViews();
        init2();
        tbl_paymode_deleted.setStretchAllColumns(true);


        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                tbl_paymode_deleted.setVisibility(View.GONE);
                txt_notfound_deleted.setVisibility(View.VISIBLE);

            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_paymode_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // optString gives "" for a missing key, so a row is still drawn when fields
                    // are absent.
                    del_VoucherId = jsonChildNode.optString("VoucherId");
                    del_VoucherNo = jsonChildNode.optString("VoucherNo");
                    del_Supplier_name = jsonChildNode.optString("Supplier_name");
                    del_exp_Date = jsonChildNode.optString("Date");
                    del_Invoice_Amount = jsonChildNode.optString("Amount");
                    final TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    // for alternate row colors
                    if ((row.getId()) % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView txt_sno = new TextView(getContext());
                    txt_sno.setText((i + 1)+"");
                    txt_sno.setTextColor(Color.BLACK);
                    txt_sno.setGravity(Gravity.CENTER);
                    row.addView(txt_sno);




                    // Holds the voucher id for the restore listener and is not added to the row.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(del_VoucherId);


                    TextView txt_inv = new TextView(getContext());
                    txt_inv.setText(del_VoucherNo);
                    txt_inv.setTextColor(Color.BLACK);
                    txt_inv.setGravity(Gravity.CENTER);
                    row.addView(txt_inv);


                    TextView txt_name = new TextView(getContext());
                    txt_name.setText(del_Supplier_name + "  ");
                    txt_name.setTextColor(Color.BLACK);
                    txt_name.setGravity(Gravity.LEFT);
                    row.addView(txt_name);

                    TextView txt_exp_date = new TextView(getContext());
                    txt_exp_date.setText(del_exp_Date + "   ");
                    txt_exp_date.setTextColor(Color.BLACK);
                    txt_exp_date.setGravity(Gravity.LEFT);
                    row.addView(txt_exp_date);

                    TextView txt_amount = new TextView(getContext());
                    txt_amount.setText(del_Invoice_Amount);
                    txt_amount.setTextColor(Color.BLACK);
                    txt_amount.setGravity(Gravity.LEFT);
                    row.addView(txt_amount);



                    // The restore icon sends this row's voucher id to alert_active for
                    // confirmation.
                    ImageView image2 = new ImageView(getContext());
                    image2.setImageResource(R.drawable.active);
                    image2.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            String pass_voucher_ID = stoerid.getText().toString().trim();
                              alert_active(pass_voucher_ID);
                        }
                    });
                    row.addView(image2);

                    tbl_paymode_deleted.addView(row);


                }


            }

            // Runs for both empty and non-empty results, so the heading appears once the list has
            // been requested, but not after a JSONException.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();

        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_paymode_deleted.setVisibility(View.GONE);
        }
    }
    /**
     * Posting the scroll defers it until after the current message, so lay_del.getTop() is read
     * after the newly added rows have had a layout pass rather than from the old position.
     */
    private void focusOnView(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0,lay_del.getTop());
            }
        });
    }

    /**
     * The positive button is labelled Cancel and the negative button Yes, so confirming is the
     * negative click. str_action must be set before the request starts, because
     * JsonReadTask_for_delete reads it afterwards to pick its toast text.
     */
    public void alert_active(final String pass_paymode_id) {

        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to Active this EXPENSE ?");
        alertDialogBuilder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                str_action = "active";

                accessWebService_for_delete_table(pass_paymode_id,str_action);
                dialog.dismiss();

            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Same dialog as alert_active but with action "delete". A second confirm before the first
     * request finishes overwrites str_action.
     */
    public void alert_delete(final String pass_paymode_id) {

        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext());
        alertDialogBuilder.setMessage("Are you sure to delete this EXPENSE ?");
        alertDialogBuilder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        alertDialogBuilder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                str_action = "delete";

                accessWebService_for_delete_table(pass_paymode_id,str_action);
                dialog.dismiss();

            }
        });
        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Adds the header row of the active table: No, Ref.No, Supplier Name and Amount, in the same
     * order as the text cells of each expense row. It must be called after removeAllViews so the
     * header sits first.
     */
    public void init() {
        tbl_paymodes.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        // for header row only
        TextView txt_sno = new TextView(getContext());
        txt_sno.setText(" No  ");
        txt_sno.setTextColor(Color.parseColor("#000000"));
        txt_sno.setTypeface(txt_sno.getTypeface(), Typeface.BOLD);
        txt_sno.setGravity(Gravity.CENTER);

        row.addView(txt_sno);



        TextView txt_inv = new TextView(getContext());
        txt_inv.setText("Ref.No  ");
        txt_inv.setGravity(Gravity.LEFT);
        txt_inv.setTextColor(Color.parseColor("#000000"));
        txt_inv.setTypeface(txt_inv.getTypeface(), Typeface.BOLD);
        row.addView(txt_inv);


        TextView txt_name = new TextView(getContext());
        txt_name.setText("Supplier Name   ");
        txt_name.setGravity(Gravity.LEFT);
        txt_name.setTextColor(Color.parseColor("#000000"));
        txt_name.setTypeface(txt_name.getTypeface(), Typeface.BOLD);
        row.addView(txt_name);


        TextView txt_exp_date = new TextView(getContext());
        txt_exp_date.setText("Expense Date   ");
        txt_exp_date.setGravity(Gravity.LEFT);
        txt_exp_date.setTextColor(Color.parseColor("#000000"));
        txt_exp_date.setTypeface(txt_exp_date.getTypeface(), Typeface.BOLD);


        TextView txt_amount = new TextView(getContext());
        txt_amount.setText("Amount ");
        txt_amount.setGravity(Gravity.LEFT);
        txt_amount.setTextColor(Color.parseColor("#000000"));
        txt_amount.setTypeface(txt_amount.getTypeface(), Typeface.BOLD);
        row.addView(txt_amount);

        tbl_paymodes.addView(row);


    }




    /**
     * A single endpoint serves both delete and restore. action_str is "delete" or "active", and
     * vo_id is the voucher id taken from the row.
     */
    public void accessWebService_for_delete_table(String paymodeId, String action_str) {
        String url = "http://" + splash.ip_address +"/delete_or_active_expense.php?vo_id=" + paymodeId+"&action="+action_str;

        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        // passes values for the urls string array
        task.execute(new String[]{url});

    }







    /**
     * Header row for the deleted table. It includes Expense Date because deleted rows do add a
     * date cell.
     */
    public void init2() {
        tbl_paymode_deleted.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        // for header row only
        TextView txt_sno = new TextView(getContext());
        txt_sno.setText(" No  ");
        txt_sno.setTextColor(Color.parseColor("#000000"));
        txt_sno.setTypeface(txt_sno.getTypeface(), Typeface.BOLD);
        txt_sno.setGravity(Gravity.CENTER);

        row.addView(txt_sno);



        TextView txt_inv = new TextView(getContext());
        txt_inv.setText("Ref No.  ");
        txt_inv.setGravity(Gravity.LEFT);
        txt_inv.setTextColor(Color.parseColor("#000000"));
        txt_inv.setTypeface(txt_inv.getTypeface(), Typeface.BOLD);
        row.addView(txt_inv);


        TextView txt_name = new TextView(getContext());
        txt_name.setText("Supplier Name   ");
        txt_name.setGravity(Gravity.LEFT);
        txt_name.setTextColor(Color.parseColor("#000000"));
        txt_name.setTypeface(txt_name.getTypeface(), Typeface.BOLD);
        row.addView(txt_name);


        TextView txt_exp_date = new TextView(getContext());
        txt_exp_date.setText("Expense Date   ");
        txt_exp_date.setGravity(Gravity.LEFT);
        txt_exp_date.setTextColor(Color.parseColor("#000000"));
        txt_exp_date.setTypeface(txt_exp_date.getTypeface(), Typeface.BOLD);
          row.addView(txt_exp_date);


        TextView txt_amount = new TextView(getContext());
        txt_amount.setText("Amount ");
        txt_amount.setGravity(Gravity.LEFT);
        txt_amount.setTextColor(Color.parseColor("#000000"));
        txt_amount.setTypeface(txt_amount.getTypeface(), Typeface.BOLD);
        row.addView(txt_amount);

        tbl_paymode_deleted.addView(row);


    }








    /**
     * The result travels through the jsonResult111 field, not the return value; doInBackground
     * returns null and onPostExecute ignores its argument. The progress dialog cannot be
     * cancelled, so the user waits until the draw finishes.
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
            /************ Make Post Call To Web Server ***********/
            HttpClient httpClient = new DefaultHttpClient();
            // Each request uses its own Apache DefaultHttpClient and sends the query-string URL as
            // a POST.
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                // Read content
                jsonResult111 = inputStreamToString(httpEntity.getContent()).toString();
            }
            /************ Checking response  ***********/
            catch (ClientProtocolException e) {
                // Reset so the draw step hits JSONException and shows not-found instead of
                // redrawing stale data from an earlier load.
                jsonResult111 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult111 = "";
                e.printStackTrace();
            }
            finally
            {
                // The connection manager is shut down in finally because the client is used for
                // this request only.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines with no separators. JSON is unaffected because line breaks between
         * tokens are only whitespace. If a read fails partway, the builder is emptied.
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
            /************ Error Catches  ***********/
            catch (IOException e) {
                answer.setLength(0);
            }
            return answer;
        }


        /**
         * Runs on the UI thread, so it can rebuild the table and then dismiss the dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            /************ Parsing the JSon Object ***********/
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();

        }
    }


    /**
     * Sends the delete or restore request. doInBackground returns the body on success and null
     * when the request throws, and onPostExecute treats null as failure. The body text itself is
     * not examined.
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
            /************ Make Post Call To Web Server ***********/
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                // Read content
                jsonResult9 = inputStreamToString(httpEntity.getContent()).toString();
                return jsonResult9;
            }
            /************ Checking response  ***********/
            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally
            {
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
            }
            /************ Error Catches  ***********/
            catch (IOException e) {
            }
            return answer;
        }


        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed first. Then, if the fragment is no longer attached, the
            // method returns before using getContext() or clicking buttons.
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }
            // Created with empty text and filled once the outcome is known, so one centred toast
            // serves every outcome.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER , 0, 0);
            if(result == null){
                toast.setText("Unable to update EXPENSE");
                toast.show();
                return;
            }
            // str_action is the field set by the dialog that started this request. If another
            // dialog changed it meanwhile, the text follows the later value.
            if(str_action.equals("delete")){
                toast.setText("EXPENSE Deleted Successfully");
            }else{
                toast.setText("EXPENSE Activated Successfully");
            }

            toast.show();
            // Refreshing both lists moves the voucher between the active and deleted tables.
            // Clicking btn_view_deleted also loads and shows the deleted section even if it was
            // not open before.
            btn_load.performClick();
            btn_view_deleted.performClick();
        }
    }

    /**
     * Fetches the deleted list into jsonResult8. Like the active-list task, it returns null and
     * hands the body over through the field.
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
            /************ Make Post Call To Web Server ***********/
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();

                // Read content
                jsonResult8 = inputStreamToString(httpEntity.getContent()).toString();
            }
            /************ Checking response  ***********/
            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally
            {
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
            }
            /************ Error Catches  ***********/
            catch (IOException e) {
            }
            return answer;
        }


        /**
         * Draws from jsonResult8 on the UI thread, then closes the progress dialog.
         */
        @Override
        protected void onPostExecute(String result) {
            /************ Parsing the JSon Object ***********/
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();

        }
    }






    /**
     * A static nested class, so the fragment manager can recreate it with the no-argument
     * constructor. It has no outer instance and works only through the static flag and date label
     * fields.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The picker always opens at today's date.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Converts the zero-based month to 1 to 12 before formatting, matching showDate.
            populateSetDate(year, month + 1, day);
        }
        /**
         * Same formatting and label choice as showDate. It writes to the static labels, so the
         * shown fragment's labels update directly.
         */
        public void populateSetDate(int year, int month, int day) {
            if(flag.equals("from")){
                txt_date_from.setText(new StringBuilder().append(day).append("-")
                        .append(month).append("-").append(year));
            }
            else if(flag.equals("to")){
                txt_date_to.setText(new StringBuilder().append(day).append("-")
                        .append(month).append("-").append(year));

            }
            else{
                txt_date_from.setText(new StringBuilder().append(day).append("-")
                        .append(month).append("-").append(year));
                txt_date_to.setText(new StringBuilder().append(day).append("-")
                        .append(month).append("-").append(year));
            }
        }


    }




}
