/*
 * Shows a hotel's production vouchers between two chosen dates and a separate list of deleted
 * vouchers, and lets the user open, delete or reactivate a voucher. Each button click builds a URL
 * from splash.ip_address and the hotel_id stored in splash.loginPreferences, then starts an
 * AsyncTask. The task's background step posts that URL and stores the raw reply in a field such as
 * jsonResult5 or jsonResult8. Its onPostExecute then calls a drawing method that parses the
 * "result" array from that field into TableRows. The static SelectDateFragment writes the date
 * texts into static views through the static flag, which the from/to handlers set before showing
 * the picker. Delete and activate first pass through a confirm dialog that records str_action,
 * then run a task whose success rebuilds this whole fragment.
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
import android.support.v4.app.FragmentManager;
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
 * Screen state lives in instance fields written by one method and read by another. The list and
 * details tasks hand their replies to the drawing methods only through the jsonResult fields, not
 * through their return values; the delete task alone returns its reply.
 */
public class frg_production_master extends Fragment {

    Button btn_new_purchase, btn_load, btn_view_deleted;
    TableLayout tbl_purchase, tbl_purchase_deleted;
    /**
     * Scratch fields overwritten for every row drawn by ListDrwaer_for_outlet_list and
     * ListDrwaer_for_deteted_outlet_list. After drawing, they hold the last row's values, which is
     * why each row keeps its id in a view of its own.
     */
    String Refference_No = "", Supplier_name = "", Purchase_id = "", purchase_Date = "", ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "";
    TextView txt_notfound, txt_notfound_deleted, txt_del;
    String rc_PayName = "";
    /**
     * Raw reply body for the paymode details request. It is written in the background and parsed
     * by ListDrwaer_for_paymode_details, and holds an empty string after a network error.
     */
    String jsonResult10 = "";
    String det_str_TableName = "";
    String det_TableID = "";
    /**
     * Raw reply body for the deleted list, written by JsonReadTask_for_deleted_outlet_List and
     * parsed by ListDrwaer_for_deteted_outlet_list. It is an empty string after a network error.
     */
    String jsonResult8 = "";
    /**
     * The confirm dialogs set this to "delete" or "active" just before the delete task starts. The
     * task's onPostExecute reads it again to pick the toast text, so it has to keep its value
     * until that request has finished.
     */
    String str_action = "";
    String PayName = "";
    String Modeid = "";
    String paymode_name = "";
    String jsonResultsv = "";
    String jsonResultmed = "";
    /**
     * Raw reply body of the delete or activate request; the delete task returns it as its result
     * as well.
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
    /**
     * Raw reply body for the active production list, written by JsonReadTask_for_paymode_List and
     * parsed by ListDrwaer_for_outlet_list. It is an empty string after a network error.
     */
    String jsonResult5 = "";
    String det_str_PayName = "";

    LinearLayout lay_del, lay_date_from, lay_date_to;
    ScrollView main_scroll;

    private JSONObject json;
    private HTTPURLConnection service;
    /**
     * One dialog per task type: each onPreExecute stores a new ProgressDialog here, and the same
     * task's onPostExecute dismisses it. Every one is made non-cancelable, so the screen stays
     * blocked until the reply has been handled.
     */
    ProgressDialog pDialog8, pDialog6, pDialog5, pDialog4, pDialog7, pDialog2;
    ArrayAdapter<StringWithTag> adap;
    TextView txt_md_date, txt_cr_date, txt_md_name, txt_cr_name;
    Spinner spn_outlet, spn_StettlementSetting;
    AutoCompleteTextView et_paymode_nm;
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();

    AlertDialog m_grp_dailog, m_modi_grp_dailog;

    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    int success = 0;

    String SubTotal = "";
    EditText et_display_indx;
    String Date = "";
    String outlet_name = "", sel_outlet_id = "";
    String display_index = "";

    String rc_display_in = "1";
    /**
     * Set to "save" before Production is opened for a new voucher, and to "modify" when it is
     * opened for an existing one. Because it is static, the value outlives this fragment instance,
     * including the instance rebuilt after a delete.
     */
    static String flag_save_modify = "";

    /**
     * Static so the static nested SelectDateFragment, which holds no reference to a fragment
     * instance, can write the chosen dates into them. They point at the views of the most recently
     * created fragment.
     */
    static TextView txt_date_from, txt_date_to;

    // Date dialog and variables for displaying date
    DatePickerDialog dialogD = null;
    /**
     * Today's date, taken in onCreateView. The month is the zero-based Calendar value, so showDate
     * is given month + 1.
     */
    private int year;
    private int month;
    private int day;

    private Calendar calendar;
    /**
     * Tells showDate and SelectDateFragment.populateSetDate which field to fill: "from" or "to"
     * fills one, and any other value fills both. It is static for the same reason as the date
     * views.
     */
    static String flag = "";
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // Picker months arrive zero-based (January is 0), so one is added before the date is
            // written into the field chosen by flag.
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the views and wires the click handlers. Nothing is fetched here, so both tables
        // stay empty until Load or View Deleted is pressed.
        View rootView = inflater.inflate(R.layout.frg_production_master, container, false);
        main_scroll = (ScrollView) rootView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) rootView.findViewById(R.id.lay_del);

        btn_new_purchase = (Button) rootView.findViewById(R.id.btn_new_purchase);
        btn_load = (Button) rootView.findViewById(R.id.btn_load);
        txt_notfound = (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) rootView.findViewById(R.id.txt_del);
        tbl_purchase = (TableLayout) rootView.findViewById(R.id.tbl_purchase);
        tbl_purchase_deleted = (TableLayout) rootView.findViewById(R.id.tbl_purchase_deleted);
        btn_view_deleted = (Button) rootView.findViewById(R.id.btn_view_deleted);
        tbl_purchase.removeAllViews();
        lay_date_from = (LinearLayout) rootView.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) rootView.findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) rootView.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) rootView.findViewById(R.id.txt_date_to);

        tbl_purchase.removeAllViews();
        // Get current date by calender
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // flag is cleared first so showDate fills both date fields with today, which makes the
        // default range a single day.
        flag = "";
        showDate(year, month + 1, day);

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag must be set before the picker opens, because populateSetDate reads it when
                // a date is chosen rather than being told which field it belongs to.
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


        btn_new_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Production is opened with purchase_id "0" for a new voucher, whereas the row
                // icons pass an existing VoucherId.
                flag_save_modify = "save";
                Intent newIntent = new Intent(getContext(), Production.class);
                newIntent.putExtra("purchase_id", "0");
                startActivity(newIntent);
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_deleted_purchase_List();
            }
        });


        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_purchase_List();


            }
        });


        return rootView;
    }


    /**
     * Writes the date as day-month-year with no zero padding; day 7 of month 3, for example,
     * becomes "7-3-" followed by the year. accessWebService_for_purchase_List sends this same text
     * as fromdate and todate, so changing the format here changes the request.
     */
    private void showDate(int year, int month, int day) {

        if (flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        } else if (flag.equals("to")) {
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        } else {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
    }

    /**
     * Reads the stored hotel_id (an empty string if none is saved) and the two date texts, and
     * concatenates them into the query string as they are. ListDrwaer_for_outlet_list draws the
     * reply.
     */
    public void accessWebService_for_purchase_List() {
        String hotelid, fromdate, todate;
        hotelid = splash.loginPreferences.getString("hotel_id", "");
        fromdate = txt_date_from.getText().toString().trim();
        todate = txt_date_to.getText().toString().trim();
        String url = "http://" + splash.ip_address + "/get_production_list.php?hotelid=" + hotelid + "&fromdate=" + fromdate + "&todate=" + todate;
        Log.d("getlist", url);
        // The URL is the task's only parameter and is read back in doInBackground as params[0].
        new JsonReadTask_for_paymode_List().execute(url);
    }

    /**
     * Rebuilds the active list from jsonResult5: it clears the table, adds the header from init,
     * then adds one row per element of the "result" array. A missing or empty array shows
     * txt_notfound instead. Unparsable text, including the empty string left by a network error,
     * reaches the catch and does the same. A non-object element also throws there, which hides the
     * table even though earlier rows were already added.
     */
    public void ListDrwaer_for_outlet_list() {

        tbl_purchase.removeAllViews();
        init();
        // Stretching all columns spreads the cells across the table's width. The five header cells
        // line up with the first five cells of each data row.
        tbl_purchase.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_purchase.setVisibility(View.GONE);

            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_purchase.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // optString returns an empty string for a missing key, so an element without
                    // VoucherId still draws a row, just with an empty id.
                    Purchase_id = jsonChildNode.optString("VoucherId");
                    Refference_No = jsonChildNode.optString("Refference_No");
                    Supplier_name = jsonChildNode.optString("emp_name");
                    purchase_Date = jsonChildNode.optString("Date");
                    SubTotal = jsonChildNode.optString("SubTotal");

                    TableRow datarow = new TableRow(getContext());


                    datarow.setPadding(0, 15, 0, 15);
                    datarow.setBackgroundResource(R.drawable.row_border);
                    // The loop index serves as the view id and drives striping. Indexes 0, 2 and 4
                    // (serial numbers 1, 3 and 5) get row2, while the others keep row_border.
                    datarow.setId(i);
                    datarow.setGravity(Gravity.CENTER_VERTICAL);
                    if (datarow.getId() % 2 == 0) {
                        datarow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView srno = new TextView(getContext());
                    // The serial number is i + 1, so numbering starts at 1 whatever the VoucherId
                    // values are.
                    srno.setText(String.valueOf(i + 1));
                    srno.setTextColor(Color.BLACK);
                    srno.setGravity(Gravity.CENTER);
                    datarow.addView(srno);

                    // Holds the voucher id for the row actions; not shown in the row
                    final TextView stoerid = new TextView(getContext());
                    // This view is never added to datarow. The listeners below capture it, so each
                    // row reads back its own id even though later iterations overwrite
                    // Purchase_id.
                    stoerid.setText(Purchase_id);


                    TextView refno = new TextView(getContext());
                    refno.setText(Refference_No + "");
                    refno.setTextColor(Color.BLACK);
                    refno.setGravity(Gravity.LEFT);
                    datarow.addView(refno);

                    TextView empname = new TextView(getContext());
                    empname.setText(Supplier_name);
                    empname.setTextColor(Color.BLACK);
                    empname.setGravity(Gravity.LEFT);
                    datarow.addView(empname);

                    TextView purchasedate = new TextView(getContext());
                    purchasedate.setText(purchase_Date);
                    purchasedate.setTextColor(Color.BLACK);
                    purchasedate.setGravity(Gravity.LEFT);
                    datarow.addView(purchasedate);

                    TextView subtotal = new TextView(getContext());
                    subtotal.setText(SubTotal);
                    subtotal.setTextColor(Color.BLACK);
                    subtotal.setGravity(Gravity.LEFT);
                    datarow.addView(subtotal);

                    // The modify and delete icons become the sixth and seventh cells, to the right
                    // of the header's last caption.
                    ImageView modify = new ImageView(getContext());
                    modify.setImageResource(R.drawable.modify);

                    modify.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens Production with this row's id as purchase_id, then sets
                            // flag_save_modify to "modify".
                            Intent newIntent = new Intent(getContext(), Production.class);
                            String purchase_id_mod = stoerid.getText().toString().trim();
                            Log.d("dcdddd", purchase_id_mod);
                            newIntent.putExtra("purchase_id", purchase_id_mod);
                            startActivity(newIntent);
                            flag_save_modify = "modify";


                        }
                    });

                    datarow.addView(modify);

                    ImageView delete = new ImageView(getContext());
                    delete.setImageResource(R.drawable.delete);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the id from this row's hidden view and asks for confirmation;
                            // nothing is sent until the user confirms.
                            final String stoerd_id = stoerid.getText().toString().trim();
                            alert_delete(stoerd_id);


                        }
                    });


                    datarow.addView(delete);
                    tbl_purchase.addView(datarow);

                }
            }
        } catch (JSONException e) {
            // A parse failure hides the whole table, including any rows already added in this
            // pass.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_purchase.setVisibility(View.GONE);
        }

    }


    /**
     * Asks for confirmation before deleting. "Cancel" sits on the positive button and "Yes" on the
     * negative one, so the request is sent from the negative handler; labels and handlers must be
     * moved together.
     */
    public void alert_delete(final String pass_purchase_id) {
        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(getContext());
        builder1.setMessage("Are Sure to delete this Production ?");
        builder1.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                arg0.dismiss();
            }
        });
        builder1.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // str_action is stored in the field and not only passed along, because the delete
                // task's onPostExecute reads it later to choose its message.
                str_action = "delete";
                accessWebService_for_delete_table(pass_purchase_id, str_action);
                arg0.dismiss();
            }
        });
        android.app.AlertDialog alert11 = builder1.create();
        alert11.show();
    }


    /**
     * Builds the header row of the active table with five bold captions. It only adds to
     * tbl_purchase and never clears it, so a caller clears the table first, as
     * ListDrwaer_for_outlet_list does.
     */
    public void init() {

        tbl_purchase.setBackgroundColor(Color.WHITE);


        // row
        TableRow hrow1 = new TableRow(getContext());
        hrow1.setPadding(0, 10, 0, 10);
        hrow1.setBackgroundResource(R.drawable.row_border);


        //table body Header
        TextView txt1 = new TextView(getContext());
        txt1.setText("No ");
        txt1.setTextColor(Color.parseColor("#000000"));
        txt1.setTypeface(txt1.getTypeface(), Typeface.BOLD);
        txt1.setGravity(Gravity.CENTER);
        hrow1.addView(txt1);

        TextView txt4 = new TextView(getContext());
        txt4.setText("Reference No. ");
        txt4.setGravity(Gravity.LEFT);
        txt4.setTextColor(Color.parseColor("#000000"));
        txt4.setTypeface(txt4.getTypeface(), Typeface.BOLD);
        hrow1.addView(txt4);


        TextView txt5 = new TextView(getContext());
        txt5.setText("Employee Name ");
        txt5.setGravity(Gravity.LEFT);
        txt5.setTextColor(Color.parseColor("#000000"));
        txt5.setTypeface(txt5.getTypeface(), Typeface.BOLD);
        hrow1.addView(txt5);

        TextView txt6 = new TextView(getContext());
        txt6.setText("Date ");
        txt6.setGravity(Gravity.LEFT);
        txt6.setTextColor(Color.parseColor("#000000"));
        txt6.setTypeface(txt6.getTypeface(), Typeface.BOLD);
        hrow1.addView(txt6);


        TextView txt8 = new TextView(getContext());
        txt8.setText("Amount ");
        txt8.setGravity(Gravity.LEFT);
        txt8.setTextColor(Color.parseColor("#000000"));
        txt8.setTypeface(txt8.getTypeface(), Typeface.BOLD);
        hrow1.addView(txt8);


        tbl_purchase.addView(hrow1);


    }

    /**
     * Fetches deleted vouchers for the stored hotel_id with no date range, unlike the active list.
     * ListDrwaer_for_deteted_outlet_list draws the reply.
     */
    public void accessWebService_for_deleted_purchase_List() {
        String hotelid;
        hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_deleted_production.php?hotelid=" + hotelid;
        new JsonReadTask_for_deleted_outlet_List().execute(url);
    }

    /**
     * Uses the same parsing and row layout as the active list, but reads jsonResult8 and draws
     * into tbl_purchase_deleted, with one icon that reactivates a voucher. After any parse that
     * succeeds, even with an empty result, it shows txt_del and scrolls to the deleted section. A
     * parse failure skips both steps.
     */
    public void ListDrwaer_for_deteted_outlet_list() {

        tbl_purchase_deleted.removeAllViews();
        init2();
        tbl_purchase_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || jsonMainNode.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_purchase_deleted.setVisibility(View.GONE);

            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_purchase_deleted.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Purchase_id = jsonChildNode.optString("VoucherId");
                    Refference_No = jsonChildNode.optString("Refference_No");
                    Supplier_name = jsonChildNode.optString("emp_name");
                    purchase_Date = jsonChildNode.optString("Date");
                    SubTotal = jsonChildNode.optString("SubTotal");

                    TableRow datarow = new TableRow(getContext());


                    datarow.setPadding(0, 15, 0, 15);
                    datarow.setBackgroundResource(R.drawable.row_border);
                    datarow.setId(i);
                    datarow.setGravity(Gravity.CENTER_VERTICAL);
                    if (datarow.getId() % 2 == 0) {
                        datarow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView srno = new TextView(getContext());
                    srno.setText(String.valueOf(i + 1));
                    srno.setTextColor(Color.BLACK);
                    srno.setGravity(Gravity.CENTER);
                    datarow.addView(srno);

                    // Holds the voucher id for the row action; not shown in the row
                    final TextView stoerid = new TextView(getContext());
                    // Not added to the row; the reactivate listener captures it so each row keeps
                    // its own id after Purchase_id is overwritten.
                    stoerid.setText(Purchase_id);


                    TextView refno = new TextView(getContext());
                    refno.setText(Refference_No + "");
                    refno.setTextColor(Color.BLACK);
                    refno.setGravity(Gravity.LEFT);
                    datarow.addView(refno);

                    TextView empname = new TextView(getContext());
                    empname.setText(Supplier_name);
                    empname.setTextColor(Color.BLACK);
                    empname.setGravity(Gravity.LEFT);
                    datarow.addView(empname);

                    TextView purchasedate = new TextView(getContext());
                    purchasedate.setText(purchase_Date);
                    purchasedate.setTextColor(Color.BLACK);
                    purchasedate.setGravity(Gravity.LEFT);
                    datarow.addView(purchasedate);

                    TextView subtotal = new TextView(getContext());
                    subtotal.setText(SubTotal);
                    subtotal.setTextColor(Color.BLACK);
                    subtotal.setGravity(Gravity.LEFT);
                    datarow.addView(subtotal);


                    // This icon uses the delete drawable, but a click leads to alert_active, which
                    // restores the voucher.
                    ImageView delete = new ImageView(getContext());
                    delete.setImageResource(R.drawable.delete);
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final String stoerd_id = stoerid.getText().toString().trim();

                            alert_active(stoerd_id);

                        }
                    });

                    datarow.addView(delete);
                    tbl_purchase_deleted.addView(datarow);

                }
            }

            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_purchase_deleted.setVisibility(View.GONE);
        }

    }

    /**
     * The scroll is posted to a Handler on the calling thread, so it runs after the current call
     * returns. That gives the newly added rows a chance to be laid out before lay_del.getTop is
     * read.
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
     * Same dialog layout as alert_delete, with "Yes" on the negative button. Confirming sends
     * action "active" for the chosen id.
     */
    public void alert_active(final String pass_purchase_id) {
        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(getContext());
        builder1.setMessage("Are you Sure to Active this Production ?");
        builder1.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                arg0.dismiss();
            }
        });
        builder1.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                str_action = "active";
                accessWebService_for_delete_table(pass_purchase_id, str_action);
                arg0.dismiss();
            }
        });
        android.app.AlertDialog alert11 = builder1.create();
        alert11.show();
    }


    /**
     * One endpoint serves both delete and reactivate, and the action parameter ("delete" or
     * "active") tells them apart. The id and action are appended exactly as given.
     */
    public void accessWebService_for_delete_table(String purchase_id, String action) {
        String url = "http://" + splash.ip_address + "/delete_or_active_production.php?purchase_id=" + purchase_id + "&action=" + action;

        Log.d("delurl", url);
        new JsonReadTask_for_delete().execute(url);
    }

    /**
     * Header row of the deleted table, with the same five captions as init. It is added to
     * tbl_purchase_deleted, which the caller clears first.
     */
    public void init2() {

        tbl_purchase_deleted.setBackgroundColor(Color.WHITE);


        // row
        TableRow hrow1 = new TableRow(getContext());
        hrow1.setPadding(0, 10, 0, 10);
        hrow1.setBackgroundResource(R.drawable.row_border);


        //table body Header
        TextView txt1 = new TextView(getContext());
        txt1.setText("No ");
        txt1.setTextColor(Color.parseColor("#000000"));
        txt1.setTypeface(txt1.getTypeface(), Typeface.BOLD);
        txt1.setGravity(Gravity.CENTER);
        hrow1.addView(txt1);

        TextView txt4 = new TextView(getContext());
        txt4.setText("Reference No. ");
        txt4.setGravity(Gravity.LEFT);
        txt4.setTextColor(Color.parseColor("#000000"));
        txt4.setTypeface(txt4.getTypeface(), Typeface.BOLD);
        hrow1.addView(txt4);


        TextView txt5 = new TextView(getContext());
        txt5.setText("Employee Name ");
        txt5.setGravity(Gravity.LEFT);
        txt5.setTextColor(Color.parseColor("#000000"));
        txt5.setTypeface(txt5.getTypeface(), Typeface.BOLD);
        hrow1.addView(txt5);

        TextView txt6 = new TextView(getContext());
        txt6.setText("Date ");
        txt6.setGravity(Gravity.LEFT);
        txt6.setTextColor(Color.parseColor("#000000"));
        txt6.setTypeface(txt6.getTypeface(), Typeface.BOLD);
        hrow1.addView(txt6);


        TextView txt8 = new TextView(getContext());
        txt8.setText("Amount ");
        txt8.setGravity(Gravity.LEFT);
        txt8.setTextColor(Color.parseColor("#000000"));
        txt8.setTypeface(txt8.getTypeface(), Typeface.BOLD);
        hrow1.addView(txt8);


        tbl_purchase_deleted.addView(hrow1);


    }


    /**
     * Requests details for one paymode id. The reply goes to jsonResult10 and
     * ListDrwaer_for_paymode_details shows it.
     */
    public void get_paymode_details(String paymode_id) {
        String url = "http://" + splash.ip_address + "/get_paymode_details.php?paymode_id=" + paymode_id;
        new JsonReadTask_for_paymode_details().execute(url);
    }

    /**
     * Copies each element's fields into the name edit text and the created and modified views.
     * With several elements, each one overwrites the last, so the final element stays on screen. A
     * JSONException is dropped and nothing is shown.
     */
    public void ListDrwaer_for_paymode_details() {


        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {


            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);


                    rc_PayName = jsonChildNode.optString("PayName");
                    created_name = jsonChildNode.optString("name");
                    CreatedDate = jsonChildNode.optString("CreatedDate");
                    modif_name = jsonChildNode.optString("modif_name");
                    ModifiedDate = jsonChildNode.optString("ModifiedDate");


                    et_paymode_nm.setText(rc_PayName);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);

                }

            }
        } catch (JSONException e) {
        }


    }


    /**
     * Every task class here follows one pattern. onPreExecute shows a blocking dialog on the main
     * thread, and doInBackground posts params[0] and stores the reply body in a field.
     * onPostExecute, back on the main thread, draws from that field. AsyncTask makes field writes
     * in doInBackground visible to onPostExecute.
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
            // A new client is made for each request, and its connection manager is shut down in
            // finally whether the call returns or throws.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body is stored whatever the status code is; the drawing method decides from
                // its content alone.
                jsonResult10 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                // Cleared on failure so the drawing step does not parse a reply left over from an
                // earlier request.
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the body line by line with no separator, so line breaks are dropped, which JSON
         * parsing does not depend on. An IOException during reading returns the text read so far.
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
            // Draws before dismissing, so the dialog stays up while the rows are built.
            ListDrwaer_for_paymode_details();
            pDialog8.dismiss();
        }
    }


    /**
     * Unlike the other tasks, this one returns its reply as the task result, and null marks any
     * failure, so onPostExecute decides from result alone.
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
                // With the default of 1, a reply of {"success":1} or one without a "success" key
                // returns the body, while {"success":0} returns null.
                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
                // a reply that is no JSON, or says that nothing changed ("success":0), is a failed request too
                return new JSONObject(jsonResult9).optInt("success", 1) == 0 ? null : jsonResult9;
            } catch (JSONException e) {
                // Reached for a body that is not a JSON object, such as an empty reply. Execution
                // then falls through to return null, the same as a network error.
                e.printStackTrace();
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
            // The dialog is dismissed first so it closes even when the fragment has been detached.
            // In that case getActivity is null and no toast or transaction can be made, so the
            // method returns early.
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }
            if (result == null) {
                Toast.makeText(getContext(), "Request failed, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // A single centered toast whose text depends on str_action; any value other than
            // "delete" is reported as an activation.
            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);

            if (str_action.equals("delete")) {
                toast.setText("Production Deleted Successfully");
            } else {
                toast.setText("Production Activated Successfully");
            }
            toast.show();
            // Reload this screen so both lists are refreshed
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment myFragment = new frg_production_master();
            fragmentTransaction.replace(R.id.content_frame, myFragment);
            // commitAllowingStateLoss lets the replace go through even after the activity has
            // saved its state, where commit would throw. The new fragment starts with empty tables
            // and today's date in both fields.
            fragmentTransaction.commitAllowingStateLoss();

        }
    }

    /**
     * Fills jsonResult8 for ListDrwaer_for_deteted_outlet_list, which also scrolls down to the
     * deleted section.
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
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Carries the active production list reply into jsonResult5 for ListDrwaer_for_outlet_list.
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
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }

    /**
     * A static nested dialog fragment, so the framework can recreate it without an enclosing
     * instance. For that reason it reaches the screen only through the static flag and date views.
     * It always opens on today's date, not on the date already shown in the field.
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

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Picker months are zero-based, so 0 becomes 1 before formatting.
            month = month + 1;
            populateSetDate(year, month, day);
        }

        /**
         * Uses the same routing and format as showDate: flag "from" or "to" picks one field, and
         * any other value fills both.
         */
        public void populateSetDate(int year, int month, int day) {

            if (flag.equals("from")) {
                txt_date_from.setText(new StringBuilder().append(day)
                        .append("-").append(month).append("-").append(year));
            } else if (flag.equals("to")) {
                txt_date_to.setText(new StringBuilder().append(day)
                        .append("-").append(month).append("-").append(year));
            } else {
                txt_date_from.setText(new StringBuilder().append(day)
                        .append("-").append(month).append("-").append(year));
                txt_date_to.setText(new StringBuilder().append(day)
                        .append("-").append(month).append("-").append(year));
            }
        }
    }

}
