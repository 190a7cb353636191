/*
 * Shows sales returns in tables and lets each one be edited, deleted or made active again. A date
 * range is picked through two labels that start at today and change through SelectDateFragment,
 * which finds the label to write from the static flag set just before the picker opens. Each Load
 * or View Deleted press starts an AsyncTask that posts a query URL, stores the reply body in its
 * own jsonResult field and, back on the UI thread, calls the matching ListDrwaer method to rebuild
 * a TableLayout from the reply's "result" array. The edit and delete images on each row carry that
 * row's voucher id. A delete or activate request goes through JsonReadTask_for_delete, which shows
 * a message and then swaps in frg_consumption.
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
import android.support.v4.app.FragmentTransaction;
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
 * Lists the sales returns (get_sales_return_list) of the chosen date range and lets each one be edited or
 * deleted. A second list shows deleted entries, which can be made active again. All requests run
 * as AsyncTasks that each write their reply into their own field.
 */
public class frg_sales_return extends Fragment {
    Spinner spn_StettlementSetting,spn_outlet;
    Button btn_new_purchase,btn_load,btn_view_deleted;
TableLayout tbl_purchase,tbl_purchase_deleted;
    /**
     * These labels are static so that the static nested SelectDateFragment, which has no reference
     * to this fragment, can write the chosen date into them. Each onCreateView points them at its
     * own views.
     */
    static TextView txt_date_from,txt_date_to;
    TextView txt_del;
    LinearLayout lay_date_from,lay_date_to,lay_del;
    /**
     * These act as scratch fields while a table is drawn: they are overwritten for every reply
     * item, so after a loop they hold only the last item's values.
     */
    String Refference_No="",Supplier_name="",Purchase_id="",purchase_Date="",ModifiedDate="",modif_name="",CreatedDate="";
    /**
     * Each task writes its reply into its own field: jsonResult5 holds the date-range list,
     * jsonResult8 the deleted list, jsonResult9 the delete or activate reply and jsonResult10 the
     * pay-mode details.
     */
    String created_name="",rc_PayName="",jsonResult10="",det_str_TableName="",det_TableID = "",jsonResult8="",
    str_action="",type_id="",PayName="",Modeid="",paymode_name="",jsonResultsv="",jsonResultmed="",jsonResult9="",display_in="",settl_Name="",
    settl_id="",jsonResult7="",display_indx="",OutletName="",det_Pay_id="",jsonResult6="",isplay_indx="",Statusid="",
            BalanceAmount="",Typeid="",jsonResult4="",Name="",pass_type_id="",jsonResult5="",det_str_PayName="";
    /**
     * Each AsyncTask creates its dialog in onPreExecute and dismisses it in onPostExecute, so the
     * screen is blocked for the length of one request.
     */
    ProgressDialog pDialog2,pDialog4,pDialog5,pDialog6,pDialog7,pDialog8;
    AutoCompleteTextView et_paymode_nm;
    EditText et_display_indx;
    AlertDialog m_grp_dailog,m_modi_grp_dailog;
    TextView txt_cr_name,txt_cr_date,txt_md_name,txt_md_date,txt_notfound,txt_notfound_deleted;
    ArrayAdapter<StringWithTag> adap;
    List<StringWithTag> list =new ArrayList<>();
    List<StringWithTag> outlet_list =new ArrayList<>();
    List<StringWithTag> settlment_list =new ArrayList<>();
    /**
     * Holds "from" or "to" to pick which date label a pick updates; any other value, such as the
     * empty string set in onCreateView, writes the same date to both labels.
     */
    static String flag = "";
    /**
     * Set to "save" when a new sales return is opened and to "modify" when an existing one is
     * edited. Being static, it keeps its last value across fragment instances.
     */
    static String flag_save_modify = "";
    /**
     * Filled from Calendar in onCreateView; month is zero-based here, as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    private HTTPURLConnection service;
    String print_what ="",Invoice_date="",Invoice_id="",ReceivedAmount="",Invoice_No="",Invoice_time="",Bill_amount="",ReceivedAmount_total="",
            BillAmount_total="",cancelReason="",str_billcancel_flag="1",date_time="",quantity="",rate="",dish_alice="",dish_name="",Item_id="";
    String Type="",Value="",Charge_Name="",Charge_id="",Bill_Amount="",Tax_Amount="",Taxable_Amount="";
    String str_Invoice_No="",Invoice_datetime="",Sub_total="",Extra_Charges_amount="",Discount_amount="";
    private  JSONObject json;
    /**
     * Built when the fragment is created, so it uses whatever splash.ip_address holds at that
     * moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    int success = 0;
    String cust_mobile="",cust_name="",SubTotal="",Date="",outlet_name="";
    String sel_outlet_id = "", display_index="",rc_display_in="1";
    DatePickerDialog dialogD = null;
    List<TextView> alltext_views = new ArrayList<>();
    List tot_bill_amt= new ArrayList();
    List tot_rc_amt= new ArrayList();
    ScrollView main_scroll;

    /**
     * DatePicker reports months from 0, so one is added before formatting: a pick in the third
     * month arrives as 2 and is shown as 3.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            showDate(year, month + 1, day);
        }
    };

    /**
     * Only builds and wires the views; no request is sent until Load or View Deleted is pressed.
     */
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.frg_sales_return, container, false);
        main_scroll=(ScrollView) v.findViewById(R.id.main_scroll);
        lay_del=(LinearLayout) v.findViewById(R.id.lay_del);
        btn_new_purchase=(Button) v.findViewById(R.id.btn_new_purchase);
        btn_load=(Button) v.findViewById(R.id.btn_load);
        txt_notfound=(TextView) v.findViewById(R.id.txt_notfound);
        txt_notfound_deleted=(TextView) v.findViewById(R.id.txt_notfound_deleted);
        txt_del=(TextView) v.findViewById(R.id.txt_del);
        tbl_purchase=(TableLayout) v.findViewById(R.id.tbl_purchase);
        btn_view_deleted=(Button) v.findViewById(R.id.btn_view_deleted);
        // Clears any rows left in the table, so the list starts empty until a load finishes.
        tbl_purchase.removeAllViews();
        lay_date_from = (LinearLayout) v.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) v.findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) v.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) v.findViewById(R.id.txt_date_to);


        // Calendar.MONTH is zero-based, which is why the showDate call below adds one.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // flag is static and may still hold an earlier pick, so it is cleared first; this call
        // then sets both fields to today.
        flag = "";
        showDate(year, month + 1, day);

        // The flag must be set before the picker is shown, because SelectDateFragment reads it
        // only when a date is chosen.
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                flag = "from";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                flag = "to";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });


        // A new sales return opens the sales_return activity with purchase_id "0".
        btn_new_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_save_modify="save";
                Intent inti=new Intent(getContext(),sales_return.class);
                inti.putExtra("purchase_id","0");
                startActivity(inti);
            }
        });
        // Loads deleted entries for the hotel into the second table; the date range is not used
        // for this request.
        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_deleted_purchase_List();
            }
        });
        // Sends the request for the date range currently shown in the two labels.
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_purchase_List();
            }
        });

        return v;
    }

    /**
     * Formats as day-month-year without zero padding: day 5 and month 3 give "5-3-" followed by
     * the year. This text is later sent unchanged as a query value.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else if (flag.equals("to")) {
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }

    /**
     * The picker always opens on today's date, not on the date already shown in the label being
     * changed.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);

        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            populateSetDate(year, month + 1, day);
        }

        /**
         * Uses the same flag rules as showDate, so a flag of "from" or "to" updates one label and
         * any other value updates both.
         */
        public void populateSetDate(int year, int month, int day) {
            if (flag.equals("from")) {
                txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            } else if (flag.equals("to")) {
                txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            } else {
                txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
                txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            }
        }
    }
    /**
     * Builds a query string from the stored hotel_id (empty if none is stored) and the raw label
     * texts. The values are not URL-encoded, so a label reading "5-3-…" goes into the URL as is.
     */
    public void accessWebService_for_purchase_List() {


        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String fromdate = txt_date_from.getText().toString().trim();
        String todate = txt_date_to.getText().toString().trim();
        String str_getlist = "http://" + splash.ip_address + "/get_sales_return_list.php?hotelid="+str_hotel_id+"&fromdate="+fromdate+"&todate="+todate;
        Log.d("getlist", str_getlist);
        // Returns at once; the table is rebuilt later when the task's onPostExecute calls
        // ListDrwaer_for_outlet_list.
        new JsonReadTask_for_paymode_List().execute(str_getlist);


    }
    /**
     * Rebuilds the active table from jsonResult5: a header row from init, then one row per
     * "result" item with serial number, reference, employee, date, amount, and edit and delete
     * images.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_purchase.removeAllViews();
        init();
        tbl_purchase.setStretchAllColumns(true);

        try {
            // If the stored reply is not valid JSON, the catch below hides the table and shows the
            // not-found text.
            JSONObject json_data = new JSONObject(jsonResult5);

            // optJSONArray gives null when "result" is missing or not an array; this case and an
            // empty array both show the not-found text.
            JSONArray jArray = json_data.optJSONArray("result");
            if (jArray == null || jArray.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_purchase.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_purchase.setVisibility(View.VISIBLE);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    Purchase_id = jsonObject.optString("VoucherId");
                    Refference_No = jsonObject.optString("Refference_No");
                    Supplier_name = jsonObject.optString("emp_name");

                    purchase_Date = jsonObject.optString("Date");
                    SubTotal = jsonObject.optString("SubTotal");

                    final TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the item index, so items 0, 2, 4 and so on get the row2
                    // background and the others keep row_border.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {

                        row.setBackgroundResource(R.drawable.row2);
                    }
                    TextView txt_slno = new TextView(getContext());
                    // The serial number is one-based: the first item shows 1.
                    txt_slno.setText("" + (i + 1));
                    txt_slno.setTextColor(Color.BLACK);
                    txt_slno.setGravity(Gravity.CENTER);
                    row.addView(txt_slno);

                    // This view is never added to the row. It only keeps this item's voucher id,
                    // so each click listener reads its own row's id rather than Purchase_id, which
                    // the next item overwrites.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Purchase_id);

                    TextView txt_refno = new TextView(getContext());
                    txt_refno.setText(Refference_No);
                    txt_refno.setTextColor(Color.BLACK);
                    txt_refno.setGravity(Gravity.LEFT);
                    row.addView(txt_refno);

                    TextView txt_emp_name = new TextView(getContext());
                    txt_emp_name.setText(Supplier_name);
                    txt_emp_name.setTextColor(Color.BLACK);
                    txt_emp_name.setGravity(Gravity.LEFT);
                    row.addView(txt_emp_name);

                    TextView date = new TextView(getContext());
                    date.setText(purchase_Date);
                    date.setTextColor(Color.BLACK);
                    date.setGravity(Gravity.LEFT);
                    row.addView(date);

                    TextView purch_amount = new TextView(getContext());
                    purch_amount.setText(SubTotal);
                    purch_amount.setTextColor(Color.BLACK);
                    purch_amount.setGravity(Gravity.LEFT);
                    row.addView(purch_amount);


                    ImageView img_edit = new ImageView(getContext());
                    img_edit.setImageResource(R.drawable.modify);
                    img_edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Editing opens the Consumption activity with the row's voucher id as
                            // purchase_id; flag_save_modify is set to "modify" right after the
                            // start request.
                            Intent inti=new Intent(getContext(),Consumption.class);
                            String str_vouvherid=stoerid.getText().toString().trim();
                            Log.d("dcdddd",str_vouvherid);
                            inti.putExtra("purchase_id",str_vouvherid);
                            startActivity(inti);
                            flag_save_modify="modify";
                        }
                    });
                    row.addView(img_edit);

                    ImageView img_del = new ImageView(getContext());
                    img_del.setImageResource(R.drawable.delete);
                    // Asks for confirmation first; the delete request is sent only when Yes is
                    // chosen.
                    img_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str_voucher_id = stoerid.getText().toString().trim();

                            alert_delete(str_voucher_id);
                        }
                    });
                    row.addView(img_del);
                    tbl_purchase.addView(row);
                }
            }
        } catch (JSONException e1) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_purchase.setVisibility(View.GONE);
        }
    }

    /**
     * The positive button is labelled Cancel and only closes the dialog; the negative button,
     * labelled Yes, sends the request. str_action is set first because the delete task's
     * onPostExecute reads it to pick its message.
     */
    public void alert_delete(final String pass_purchase_id) {
        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(getContext());
        adb.setMessage("Are Sure to delete this Sales Return ?");
        adb.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        adb.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                str_action = "delete";
                accessWebService_for_delete_table(pass_purchase_id,str_action);
                dialog.dismiss();


            }
        });
        android.app.AlertDialog alert = adb.create();
        alert.show();
    }



    /**
     * Inisiateing the TAble [ making the heading row]
     **/
    public void init() {

        tbl_purchase.setBackgroundColor(Color.WHITE);

        // The header has five labelled columns; data rows add two image cells after them, which
        // get no heading.
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView textSNo = new TextView(getContext());
        textSNo.setText("No ");
        textSNo.setTextColor(Color.parseColor("#000000"));
        textSNo.setTypeface(textSNo.getTypeface(), Typeface.BOLD);
        textSNo.setGravity(Gravity.CENTER);
        row.addView(textSNo);

        TextView textrefno = new TextView(getContext());
        textrefno.setText("Reference No. ");
        textrefno.setGravity(Gravity.LEFT);
        textrefno.setTextColor(Color.parseColor("#000000"));
        textrefno.setTypeface(textrefno.getTypeface(), Typeface.BOLD);
        row.addView(textrefno);

        TextView textsuppliername = new TextView(getContext());
        textsuppliername.setText("Employee Name ");
        textsuppliername.setGravity(Gravity.LEFT);
        textsuppliername.setTextColor(Color.parseColor("#000000"));
        textsuppliername.setTypeface(textsuppliername.getTypeface(), Typeface.BOLD);
        row.addView(textsuppliername);



        TextView textdate = new TextView(getContext());
        textdate.setText("Date ");
        textdate .setGravity(Gravity.LEFT);
        textdate.setTextColor(Color.parseColor("#000000"));
        textdate.setTypeface(textdate.getTypeface(), Typeface.BOLD);
        row.addView(textdate);

        TextView textsubtotal = new TextView(getContext());
        textsubtotal.setText("Amount ");
        textsubtotal .setGravity(Gravity.LEFT);
        textsubtotal.setTextColor(Color.parseColor("#000000"));
        textsubtotal.setTypeface(textsubtotal.getTypeface(), Typeface.BOLD);
        row.addView(textsubtotal);

        tbl_purchase.addView(row);
    }

    /**
     * Calling the web services for deleted purchase LIst
     **/
    public void accessWebService_for_deleted_purchase_List() {
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // Only the hotel id is sent; the date range is not part of this request.
        String str_getlist = "http://" + splash.ip_address + "/get_deleted_sales_return.php?hotelid="+str_hotel_id;
        new JsonReadTask_for_deleted_outlet_List().execute(str_getlist);

    }
    /**
     * Works like ListDrwaer_for_outlet_list but reads jsonResult8, fills tbl_purchase_deleted, and
     * gives each row a single image that asks to make the entry active again.
     */
    public void ListDrwaer_for_deteted_outlet_list() {

        tbl_purchase_deleted.removeAllViews();
        init2();
        tbl_purchase_deleted.setStretchAllColumns(true);

        try {
            JSONObject json_data = new JSONObject(jsonResult8);

            JSONArray jArray = json_data.optJSONArray("result");
            if (jArray == null || jArray.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_purchase_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_purchase_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonObject = jArray.getJSONObject(i);
                    Purchase_id = jsonObject.optString("VoucherId");
                    Refference_No = jsonObject.optString("Refference_No");
                    Supplier_name = jsonObject.optString("emp_name");

                    purchase_Date = jsonObject.optString("Date");
                    SubTotal = jsonObject.optString("SubTotal");

                    final TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {

                        row.setBackgroundResource(R.drawable.row2);
                    }
                    TextView txt_slno = new TextView(getContext());
                    txt_slno.setText("" + (i + 1));
                    txt_slno.setTextColor(Color.BLACK);
                    txt_slno.setGravity(Gravity.CENTER);
                    row.addView(txt_slno);

                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Purchase_id);

                    TextView txt_refno = new TextView(getContext());
                    txt_refno.setText(Refference_No);
                    txt_refno.setTextColor(Color.BLACK);
                    txt_refno.setGravity(Gravity.LEFT);
                    row.addView(txt_refno);

                    TextView txt_emp_name = new TextView(getContext());
                    txt_emp_name.setText(Supplier_name);
                    txt_emp_name.setTextColor(Color.BLACK);
                    txt_emp_name.setGravity(Gravity.LEFT);
                    row.addView(txt_emp_name);

                    TextView date = new TextView(getContext());
                    date.setText(purchase_Date);
                    date.setTextColor(Color.BLACK);
                    date.setGravity(Gravity.LEFT);
                    row.addView(date);

                    TextView purch_amount = new TextView(getContext());
                    purch_amount.setText(SubTotal);
                    purch_amount.setTextColor(Color.BLACK);
                    purch_amount.setGravity(Gravity.LEFT);
                    row.addView(purch_amount);


                    // The delete icon is reused here, but a click leads to alert_active, which
                    // sends the "active" action.
                    ImageView img_del = new ImageView(getContext());
                    img_del.setImageResource(R.drawable.delete);
                    img_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str_voucher_id = stoerid.getText().toString().trim();

                            alert_active(str_voucher_id);
                        }
                    });
                    row.addView(img_del);
                    tbl_purchase_deleted.addView(row);
                }
            }
            // Reached after any reply that parses, even an empty list, so the deleted section is
            // shown and scrolled to; a reply that fails to parse skips both.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e1) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_purchase_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * Posting to a Handler defers the scroll to a later message on the main thread, rather than
     * running it while the new rows are still being added.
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
     * Mirrors alert_delete with Cancel on the positive button and Yes on the negative button, but
     * sets str_action to "active" before the request.
     */
    public void alert_active(final String pass_purchase_id) {
        android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(getContext());
        adb.setMessage("Are you Sure to Active this Consumption ?");
        adb.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        adb.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                str_action = "active";
                accessWebService_for_delete_table(pass_purchase_id, str_action);
                dialog.dismiss();


            }
        });
        android.app.AlertDialog alert = adb.create();
        alert.show();
    }

    /**
     * Delete and activate use the same endpoint; only the action value differs, for example
     * purchase_id=12&action=delete.
     */
    public void accessWebService_for_delete_table(String pass_id, String pass_str_action) {
        String del = "http://" + splash.ip_address + "/delete_or_active_sales_return.php?purchase_id=" + pass_id + "&action=" + pass_str_action;
        Log.d("delurl", del);
        new JsonReadTask_for_delete().execute(del);
    }

    /**
     * Inisiateing the TAble [ making the heading row]
     **/
    public void init2() {

        tbl_purchase_deleted.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView textSNo = new TextView(getContext());
        textSNo.setText("No ");
        textSNo.setTextColor(Color.parseColor("#000000"));
        textSNo.setTypeface(textSNo.getTypeface(), Typeface.BOLD);
        textSNo.setGravity(Gravity.CENTER);
        row.addView(textSNo);

        TextView textrefno = new TextView(getContext());
        textrefno.setText("Reference No. ");
        textrefno.setGravity(Gravity.LEFT);
        textrefno.setTextColor(Color.parseColor("#000000"));
        textrefno.setTypeface(textrefno.getTypeface(), Typeface.BOLD);
        row.addView(textrefno);


        TextView textsuppliername = new TextView(getContext());
        textsuppliername.setText("Employee Name ");
        textsuppliername.setGravity(Gravity.LEFT);
        textsuppliername.setTextColor(Color.parseColor("#000000"));
        textsuppliername.setTypeface(textsuppliername.getTypeface(), Typeface.BOLD);
        row.addView(textsuppliername);



        TextView textdate = new TextView(getContext());
        textdate.setText("Date ");
        textdate .setGravity(Gravity.LEFT);
        textdate.setTextColor(Color.parseColor("#000000"));
        textdate.setTypeface(textdate.getTypeface(), Typeface.BOLD);
        row.addView(textdate);

        TextView textsubtotal = new TextView(getContext());
        textsubtotal.setText("Amount ");
        textsubtotal .setGravity(Gravity.LEFT);
        textsubtotal.setTextColor(Color.parseColor("#000000"));
        textsubtotal.setTypeface(textsubtotal.getTypeface(), Typeface.BOLD);
        row.addView(textsubtotal);

        tbl_purchase_deleted.addView(row);
    }


    /**
     * Sends the pay-mode id to the details endpoint; the reply is drawn into the form fields by
     * ListDrwaer_for_paymode_details.
     */
    public void get_paymode_details(String pass_paymode_id) {
        String del = "http://" + splash.ip_address + "/get_paymode_details.php?paymode_id=" + pass_paymode_id;
        new JsonReadTask_for_paymode_details().execute(del);
    }

    /**
     * Copies each result item's name and created and modified details into the form views. With
     * several items, the last one's values stay on screen; an empty array changes nothing, and a
     * parse error is ignored.
     */
    public void ListDrwaer_for_paymode_details() {
        try {
            JSONObject json_data = new JSONObject(jsonResult10);
            JSONArray jArray = json_data.optJSONArray("result");
            if (jArray.length() != 0) {

                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject jsonObject = jArray.getJSONObject(i);
                    rc_PayName = jsonObject.optString("PayName");
                    created_name = jsonObject.optString("name");
                    CreatedDate = jsonObject.optString("CreatedDate");
                    modif_name = jsonObject.optString("modif_name");
                    ModifiedDate = jsonObject.optString("ModifiedDate");

                    et_paymode_nm.setText(rc_PayName);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                }

            }
        } catch (JSONException e1) {
        }
    }


    /**
     * onPreExecute shows a progress dialog that cannot be cancelled. doInBackground posts the URL,
     * stores the body in jsonResult10 (empty on a network error) and returns null. onPostExecute
     * then draws the details and dismisses the dialog.
     */
    private class JsonReadTask_for_paymode_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog8 = new ProgressDialog(getContext());
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();


        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult10 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                // Shutting down in finally releases the connection after each request, whether it
                // succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines with no separators, which leaves JSON usable. A read error ends the loop
         * and returns the text read up to that point.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_paymode_details();
            pDialog8.dismiss();
        }

    }


    /***** Deleting or activating a consumption *****/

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
                // Unlike the other tasks, this one returns the body, so onPostExecute can tell a
                // network failure (null) from a reply.
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed request (null result) only shows a failure message. Otherwise the message
            // is chosen only from str_action and this fragment is then replaced in content_frame
            // by a new frg_consumption.
            pDialog4.dismiss();
            // getActivity() is null once the fragment is detached, for example when the user has
            // left the screen during the request; nothing more is shown then.
            if (getActivity() == null) {
                return;
            }
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            if(str_action.equals("delete")){
                toast.setText("Consumption Deleted Successfully");
            }
            else{
                toast.setText("Consumption Activated Successfully");
            }



            toast.show();
            // commitAllowingStateLoss lets the swap happen even after the activity has saved its
            // state, where commit() would throw.
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment fragment = new  frg_consumption();
                fragmentTransaction.replace(R.id.content_frame,fragment);
                fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**** Async Task to get the deleted list *****/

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
                // A network error leaves an empty string here, which fails to parse, so the
                // deleted table shows its not-found text.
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

        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            // The table is drawn before the dialog is dismissed, so the user sees the finished
            // list once the wait message closes.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }

    }



    /**
     * Async Task to get the list for the selected dates
     */

    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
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
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // An empty reply makes the JSONObject constructor throw in
                // ListDrwaer_for_outlet_list, whose catch hides the table and shows the not-found
                // text.
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so rebuilding the table here is safe for the views; the
            // dialog is closed after drawing ends.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }

    }



}
