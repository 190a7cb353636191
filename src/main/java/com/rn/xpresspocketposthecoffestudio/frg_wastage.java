/*
 * Shows a hotel's wastage vouchers in a table. The rows come from a PHP endpoint on
 * splash.ip_address for the date range held in two date labels. Row actions either open the
 * Wastage activity for editing or ask the server to delete the voucher, and a second table lists
 * deleted vouchers with an action to reactivate them. Each server call runs in its own AsyncTask:
 * doInBackground stores the raw reply in an instance string, then onPostExecute calls a
 * ListDrwaer_ method that parses that string on the UI thread and rebuilds views. Date picking
 * goes through the static flag, which must be set before a picker opens because it tells showDate
 * or SelectDateFragment which label to write.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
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
 * Keeps its views and every server reply as instance fields. Each ListDrwaer_ method therefore
 * assumes onCreateView has already bound the views and that the matching task has just filled its
 * reply buffer.
 */
public class frg_wastage extends Fragment {

    /**
     * Per-row scratch values. They are overwritten for each JSON item while a table is built, so
     * after a load only the last item's values remain here.
     */
    String Refference_No = "", Supplier_name = "", Purchase_id = "", purchase_Date = "", ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "", rc_PayName = "";
    private HTTPURLConnection service;
    private JSONObject json;
    ProgressDialog pDialog2, pDialog4, pDialog5, pDialog6, pDialog7, pDialog8;
    /**
     * Raw reply buffers, one per request kind. jsonResult5 holds the active list, jsonResult8 the
     * deleted list, jsonResult9 the delete or activate reply, jsonResult10 the paymode details,
     * jsonResultsv the paymode save reply and jsonResultmed the paymode suggestions. Each is
     * written on a background thread and read in the matching onPostExecute.
     */
    String jsonResult10 = "", det_str_TableName = "", det_TableID = "", jsonResult8 = "", str_action = "", PayName = "", Modeid = "", paymode_name = "", jsonResultsv = "", jsonResultmed = "", jsonResult9 = "", display_in = "", settl_Name = "", settl_id = "", jsonResult7 = "", display_indx = "", OutletName = "", det_Pay_id = "", jsonResult6 = "", isplay_indx = "", Statusid = "", BalanceAmount = "", Typeid = "", jsonResult4 = "", type_id = "", Name = "", pass_type_id = "", jsonResult5 = "", det_str_PayName = "";

    AlertDialog m_grp_dailog, m_modi_grp_dailog;

    TextView txt_del, txt_cr_name, txt_md_name, txt_cr_date, txt_md_date, txt_notfound, txt_notfound_deleted;
    TableLayout tbl_purchase, tbl_purchase_deleted;
    Button btn_new_purchase, btn_view_deleted, btn_load;
    ScrollView main_scroll;
    LinearLayout lay_del;
    EditText et_display_indx;
    List<StringWithTag> list = new ArrayList<>();

    List<StringWithTag> outlet_list = new ArrayList<>();
    List<StringWithTag> settlment_list = new ArrayList<>();
    ArrayAdapter<StringWithTag> adap;
    Spinner spn_outlet, spn_StettlementSetting;

    private Calendar calendar;
    private int year, month, day;
    /**
     * Static, so the value is shared by every frg_wastage and outlives this instance. It is set to
     * "save" when a new voucher is opened and to "modify" after an existing one is opened, and the
     * paymode methods branch on it.
     */
    static String flag_save_modify = "";
    AutoCompleteTextView et_paymode_nm;
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    int success = 0;
    LinearLayout lay_date_from, lay_date_to;

    String SubTotal = "", Date = "", outlet_name = "", sel_outlet_id = "", display_index = "";
    String rc_display_in = "1";
    /**
     * Static so that the static nested SelectDateFragment can write to these labels. Each
     * onCreateView rebinds them to the newest view, so a picker always writes to the most recently
     * created fragment's labels.
     */
    static TextView txt_date_from, txt_date_to;
    /**
     * Set to "from" or "to" just before a picker is shown. Any other value, including the "" set
     * in onCreateView, makes a date write go to both labels.
     */
    static String flag = "";
    DatePickerDialog dialogD = null;


    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker picker,
                                      int year, int month, int day) {
                    showDate(year, month + 1, day);
                }
            };


    /**
     * Binds views, seeds both date labels with today and wires the buttons. No list is fetched
     * here; the active table fills only when Load is pressed and the deleted table only when View
     * Deleted is pressed.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frg_wastage, container, false);


        main_scroll = (ScrollView) v.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) v.findViewById(R.id.lay_del);
        btn_new_purchase = (Button) v.findViewById(R.id.btn_new_purchase);
        btn_load = (Button) v.findViewById(R.id.btn_load);
        txt_notfound = (TextView) v.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) v.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) v.findViewById(R.id.txt_del);
        tbl_purchase = (TableLayout) v.findViewById(R.id.tbl_purchase);
        tbl_purchase_deleted = (TableLayout) v.findViewById(R.id.tbl_purchase_deleted);
        btn_view_deleted = (Button) v.findViewById(R.id.btn_view_deleted);
        tbl_purchase.removeAllViews();

        lay_date_from = (LinearLayout) v.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) v.findViewById(R.id.lay_date_to);

        txt_date_from = (TextView) v.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) v.findViewById(R.id.txt_date_to);
        tbl_purchase.removeAllViews();

        // Calendar.MONTH is zero-based, which is why month + 1 is passed below. In March the index
        // is 2 and the label shows 3.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Clearing flag makes showDate fill both labels, so the range starts as today to today.
        flag = "";
        showDate(year, month + 1, day);

        lay_date_from.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker itself always opens on the current date, not on the label's text.
                // flag only decides which label receives the choice.
                flag = "from";

                new SelectDateFragment().show(getFragmentManager(), "DatePicker");

            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flag = "to";
                new SelectDateFragment().show(getFragmentManager(), "DatePicker");
            }
        });

        btn_new_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next Wastage screen as a new entry. The extra purchase_id is "0" here,
                // where the modify action passes a real voucher id.
                flag_save_modify = "save";
                Intent i = new Intent(getContext(), Wastage.class);
                i.putExtra("purchase_id", "0");
                startActivity(i);

            }
        });
        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deleted list is requested by hotel id only, so the date labels do not affect
                // it.
                accessWebService_for_deleted_purchase_List();

            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whatever the two labels show at the moment of the click.
                accessWebService_for_purchase_List();

            }
        });


        return v;
    }

    /**
     * Writes day-month-year without zero padding. Day 7 of month 1 gives "7-1-" followed by the
     * year. Callers pass a month that is already 1-based, and the server later receives this text
     * unchanged as fromdate and todate.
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
     * Chooses save_paymode.php when flag_save_modify is "save" and modify_paymode.php otherwise,
     * sending the same four query fields to either. The paymode_name field is replaced by its
     * URL-encoded form first, so "Credit Card" becomes "Credit+Card".
     */
    public void accessWebService_paymode(String pass_payid) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urlString = null;
        String user_id = splash.loginPreferences.getString("login_id", "");
        if (flag_save_modify.equals("save")) {
            try {
                paymode_name = URLEncoder.encode(paymode_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            urlString = "http://" + splash.ip_address + "/save_paymode.php?paymode_name=" + paymode_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&paymode_id=" + pass_payid;

        } else {
            try {
                paymode_name = URLEncoder.encode(paymode_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }


            urlString = "http://" + splash.ip_address + "/modify_paymode.php?paymode_name=" + paymode_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id + "&paymode_id=" + pass_payid;

        }
        {
            // The reply lands in jsonResultsv and is handled by ListDrwaer_for_save_menu once the
            // request finishes.
            new JsonReadTask_for_save_menu().execute(urlString);

        }
    }

    // Method for saving
    public void ListDrwaer_for_save_menu() {
        // Each item's response field decides the outcome. "X" means the name already exists, and
        // only a toast is shown. Any other value closes the open dialog (the save or modify one,
        // per flag_save_modify), toggles the soft keyboard, reports success and swaps
        // content_frame to frg_purchase.
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response = jsonChildNode.optString("response");

                if (response.equals("X")) {
                    Toast t = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);
                    t.setText("This Paymode is Already Added");
                    t.show();

                } else {

                    if (flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                        // toggleSoftInput flips the keyboard's current state rather than forcing
                        // it visible, so if the keyboard is open this call hides it.
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    } else {
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                    Toast t = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    t.setGravity(Gravity.CENTER, 0, 0);

                    if (flag_save_modify.equals("save")) {

                        t.setText("Paymode Saved Successfully");
                    } else {
                        t.setText("Paymode Modified Successfully");
                    }

                    t.show();
                    // Replacing the content frame discards this fragment. Plain commit throws if
                    // the activity has already saved its state, unlike the commitAllowingStateLoss
                    // used after a delete.
                    android.support.v4.app.FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction ft = supportFragmentManager.beginTransaction();
                    frg_purchase fragment = new frg_purchase();
                    ft.replace(R.id.content_frame, fragment);
                    ft.commit();

                }


            }
        } catch (JSONException e) {

        }
    }

    // Method for getting Automatic paymode name
    public void accessWebService_for_paymode_Auto(String pay_name) {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // pay_name goes into the query string exactly as passed. The reply is stored in
        // jsonResultmed, and this lookup shows no progress dialog.
        String urlString = "http://" + splash.ip_address + "/paymode_auto.php?paymode_name=" + pay_name + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(urlString);


    }

    /**
     * Collects every PayName in the reply, sorts them and attaches them as suggestions to
     * et_paymode_nm, which starts suggesting from the first typed character.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] nam = new String[jsonMainNode.length()];

            ArrayList<String> strings = new ArrayList<>();
            // menu_list starts empty because strings has no items. It is a mutable list that the
            // loop fills in reply order, keeping any repeated names.
            final List<String> menu_list = new ArrayList<>(new LinkedHashSet<String>(strings));
            for (int j = 0; j < jsonMainNode.length(); j++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(j);
                nam[j] = jsonChildNode.optString("PayName");
                menu_list.add(nam[j]);
            }
            {

                //sort in alphabetical order
                Collections.sort(menu_list);

                // The sort above uses String's natural order, which is case-sensitive: "Zeta"
                // sorts before "alpha". The adapter overrides getView only to force black text on
                // each item.
                final ArrayAdapter<String> mod = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, menu_list) {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)

                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView text = (TextView) view.findViewById(android.R.id.text1);
                        text.setTextColor(Color.BLACK);
                        return view;
                    }


                };

                mod.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                et_paymode_nm.setThreshold(1); //will start working from first character
                et_paymode_nm.setAdapter(mod); //setting the adapter data into the AutoCompleteTextView

                mod.notifyDataSetChanged();
                et_paymode_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked position belongs to the filtered suggestion list, so it is
                        // mapped back to menu_list by value. Typing "Ca" may show "Card" at
                        // position 0 while it sits at index 3 in menu_list.
                        position = menu_list.indexOf(parent.getItemAtPosition(position));
                        String modName = menu_list.get(position);
                        modName = modName.toString().trim();
                        et_paymode_nm.setText(modName);
                    }
                });

            }

        } catch (JSONException e) {

        }

    }



    /**
     * Sends the hotel id and the trimmed label texts. The URL is logged, and the reply goes to
     * jsonResult5 for ListDrwaer_for_outlet_list.
     */
    public void accessWebService_for_purchase_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String fDate = txt_date_from.getText().toString().trim();
        String tDate = txt_date_to.getText().toString().trim();
        String urlString = "http://" + splash.ip_address + "/get_wastage_list.php?hotelid=" + hotel_id + "&fromdate=" + fDate + "&todate=" + tDate;
        Log.d("getlist", urlString);
        JsonReadTask_for_paymode_List task = new JsonReadTask_for_paymode_List();
        task.execute(urlString);


    }

    /**
     * Rebuilds the active table from jsonResult5: it clears the table, adds the header from init,
     * then adds one row per result item. A missing result array counts as empty and shows
     * txt_notfound. An unparsable reply, including the "" stored after a network error, reaches
     * the catch and does the same.
     */
    public void ListDrwaer_for_outlet_list() {

        tbl_purchase.removeAllViews();
        init();
        tbl_purchase.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }

            if (jsonMainNode.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_purchase.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_purchase.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                // These fields are shared scratch values. Everything a click handler needs later
                // must be copied into a per-row view rather than read back from here.
                Purchase_id = jsonChildNode.optString("VoucherId");
                Refference_No = jsonChildNode.optString("Refference_No");
                Supplier_name = jsonChildNode.optString("emp_name");
                purchase_Date = jsonChildNode.optString("Date");
                SubTotal = jsonChildNode.optString("SubTotal");

                TableRow row = new TableRow(getContext());
                row.setPadding(0, 15, 0, 15);
                row.setBackgroundResource(R.drawable.row_border);
                // The row id is the zero-based item index. Even indexes (the 1st, 3rd, 5th row
                // shown) switch to the row2 background, while odd ones keep row_border.
                row.setId(i);
                row.setGravity(Gravity.CENTER_VERTICAL);

                if (row.getId() % 2 == 0) {
                    row.setBackgroundResource(R.drawable.row2);
                }

                TextView txt1 = new TextView(getContext());
                // The serial number is 1-based: item 0 displays 1, item 4 displays 5.
                txt1.setText(i + 1 + "");
                txt1.setTextColor(Color.BLACK);
                txt1.setGravity(Gravity.CENTER);
                row.addView(txt1);

                // holds the voucher id for the row actions; not shown
                final TextView stoerid = new TextView(getContext());
                // Each row gets its own view, so the closures below read this row's voucher id
                // even though Purchase_id moves on to the next item.
                stoerid.setText(Purchase_id);

                TextView ref = new TextView(getContext());
                ref.setText(Refference_No);
                ref.setTextColor(Color.BLACK);
                ref.setGravity(Gravity.LEFT);
                row.addView(ref);

                TextView emp = new TextView(getContext());
                emp.setText(Supplier_name);
                emp.setTextColor(Color.BLACK);
                emp.setGravity(Gravity.LEFT);
                row.addView(emp);

                TextView txt_date = new TextView(getContext());
                txt_date.setText(purchase_Date);
                txt_date.setTextColor(Color.BLACK);
                txt_date.setGravity(Gravity.LEFT);
                row.addView(txt_date);


                TextView t_amt = new TextView(getContext());
                t_amt.setText(SubTotal);
                t_amt.setTextColor(Color.BLACK);
                t_amt.setGravity(Gravity.LEFT);
                row.addView(t_amt);

                // The modify and delete icons add two cells beyond the five header cells. Data
                // rows are therefore seven cells wide, and the last two columns have no heading.
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.modify);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View clicked) {
                        // Opens Wastage with this row's voucher id. flag_save_modify becomes
                        // "modify" only after startActivity returns.
                        Intent i = new Intent(getContext(), Wastage.class);
                        String pId = stoerid.getText().toString().trim();
                        Log.d("dcdddd",pId);
                        i.putExtra("purchase_id", pId);
                        startActivity(i);
                        flag_save_modify = "modify";

                    }
                });
                row.addView(imageView);

                ImageView imageView2 = new ImageView(getContext());
                imageView2.setImageResource(R.drawable.delete);
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        String voucher_id = stoerid.getText().toString().trim();
                        // Deletion waits for confirmation in alert_delete; nothing is sent from
                        // this click.
                        alert_delete(voucher_id);

                    }
                });
                row.addView(imageView2);
                tbl_purchase.addView(row);


            }


        } catch (JSONException e) {
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_purchase.setVisibility(View.GONE);
        }

    }

    /**
     * The confirming action sits on the negative button, labelled Yes, while the positive button,
     * labelled Cancel, only dismisses. Yes stores "delete" in the str_action field, which the
     * delete task's onPostExecute reads later to choose its toast.
     */
    public void alert_delete(final String pass_purchase_id) {

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getContext());
        dialog.setMessage("Are Sure to delete this Wastage ?");
        dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                str_action = "delete";
                accessWebService_for_delete_table(pass_purchase_id, str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog d = dialog.create();
        d.show();
    }

    /**
     * Adds the five-cell bold header. It is called right after removeAllViews, so the header is
     * always the table's first child.
     */
    public void init() {


        tbl_purchase.setBackgroundColor(Color.WHITE);

        // Header row of the table
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt0 = new TextView(getContext());
        txt0.setText("No ");
        txt0.setTextColor(Color.parseColor("#000000"));
        txt0.setTypeface(txt0.getTypeface(), Typeface.BOLD);
        txt0.setGravity(Gravity.CENTER);
        row.addView(txt0);

        TextView txt4 = new TextView(getContext());
        txt4.setText("Reference No. ");
        txt4.setGravity(Gravity.LEFT);
        txt4.setTextColor(Color.parseColor("#000000"));
        txt4.setTypeface(txt4.getTypeface(), Typeface.BOLD);
        row.addView(txt4);

        TextView txt = new TextView(getContext());
        txt.setText("Employee Name ");
        txt.setGravity(Gravity.LEFT);
        txt.setTextColor(Color.parseColor("#000000"));
        txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
        row.addView(txt);

        TextView txt2 = new TextView(getContext());
        txt2.setText("Date ");
        txt2.setGravity(Gravity.LEFT);
        txt2.setTextColor(Color.parseColor("#000000"));
        txt2.setTypeface(txt2.getTypeface(), Typeface.BOLD);
        row.addView(txt2);

        TextView txt3 = new TextView(getContext());
        txt3.setText("Amount ");
        txt3.setGravity(Gravity.LEFT);
        txt3.setTextColor(Color.parseColor("#000000"));
        txt3.setTypeface(txt3.getTypeface(), Typeface.BOLD);
        row.addView(txt3);


        tbl_purchase.addView(row);

    }

    /**
     * The reply goes to jsonResult8 and is rendered by ListDrwaer_for_deteted_outlet_list.
     */
    public void accessWebService_for_deleted_purchase_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urlString = "http://" + splash.ip_address + "/get_deleted_wastage.php?hotelid=" + hotel_id;
        JsonReadTask_for_deleted_outlet_List task = new JsonReadTask_for_deleted_outlet_List();
        task.execute(urlString);


    }

    /**
     * Rebuilds the deleted table from jsonResult8 with the same empty and parse-failure handling
     * as the active table. Rows carry one action instead of two, so they are six cells wide.
     */
    public void ListDrwaer_for_deteted_outlet_list() {

        tbl_purchase_deleted.removeAllViews();
        init2();
        tbl_purchase_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }

            if (jsonMainNode.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_purchase_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_purchase_deleted.setVisibility(View.VISIBLE);
            }

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                // This overwrites the same scratch fields the active table uses, so loading either
                // table leaves the last item of that load in them.
                Purchase_id = jsonChildNode.optString("VoucherId");
                Refference_No = jsonChildNode.optString("Refference_No");
                Supplier_name = jsonChildNode.optString("emp_name");
                purchase_Date = jsonChildNode.optString("Date");
                SubTotal = jsonChildNode.optString("SubTotal");

                TableRow row = new TableRow(getContext());
                row.setPadding(0, 15, 0, 15);
                row.setBackgroundResource(R.drawable.row_border);
                // Same striping rule as the active table: even zero-based indexes get row2.
                row.setId(i);
                row.setGravity(Gravity.CENTER_VERTICAL);

                if (row.getId() % 2 == 0) {
                    row.setBackgroundResource(R.drawable.row2);
                }

                TextView txt1 = new TextView(getContext());
                txt1.setText(i + 1 + "");
                txt1.setTextColor(Color.BLACK);
                txt1.setGravity(Gravity.CENTER);
                row.addView(txt1);

                // holds the voucher id for the row action; not shown
                final TextView stoerid = new TextView(getContext());
                // Keeps this row's voucher id for its click handler, as in the active table.
                stoerid.setText(Purchase_id);

                TextView ref = new TextView(getContext());
                ref.setText(Refference_No);
                ref.setTextColor(Color.BLACK);
                ref.setGravity(Gravity.LEFT);
                row.addView(ref);

                TextView emp = new TextView(getContext());
                emp.setText(Supplier_name);
                emp.setTextColor(Color.BLACK);
                emp.setGravity(Gravity.LEFT);
                row.addView(emp);

                TextView txt_date = new TextView(getContext());
                txt_date.setText(purchase_Date);
                txt_date.setTextColor(Color.BLACK);
                txt_date.setGravity(Gravity.LEFT);
                row.addView(txt_date);


                TextView t_amt = new TextView(getContext());
                t_amt.setText(SubTotal);
                t_amt.setTextColor(Color.BLACK);
                t_amt.setGravity(Gravity.LEFT);
                row.addView(t_amt);


                // Although it shows the delete drawable, this icon asks to reactivate the voucher
                // through alert_active.
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setImageResource(R.drawable.delete);
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        String voucher_id = stoerid.getText().toString().trim();
                        alert_active(voucher_id);

                    }
                });
                row.addView(imageView2);
                tbl_purchase_deleted.addView(row);


            }
            // Also runs for an empty list, since it follows the loop. Only a parse failure skips
            // revealing the heading and scrolling to it.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();


        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_purchase_deleted.setVisibility(View.GONE);
        }

    }

    /**
     * Scrolls main_scroll so the deleted section's container lay_del is at the top.
     */
    private void focusOnView() {
        // The scroll is posted rather than run inline, so it runs after the current UI-thread work
        // that just added the rows.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

    /**
     * Same button layout as alert_delete, but Yes stores "active" in str_action before sending the
     * request.
     */
    public void alert_active(final String pass_purchase_id) {

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getContext());
        dialog.setMessage("Are you Sure to Active this Wastage ?");
        dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                str_action = "active";
                accessWebService_for_delete_table(pass_purchase_id, str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog d = dialog.create();
        d.show();
    }

    /**
     * The parameter str_action shadows the field of the same name. Only the URL uses the
     * parameter, while the task's toast reads the field, which both alert methods set to the same
     * value first. The URL is logged before sending.
     */
    public void accessWebService_for_delete_table(String pass_pay_id, final String str_action) {
        String urlString = "http://" + splash.ip_address + "/delete_or_active_wastage.php?purchase_id=" + pass_pay_id + "&action=" + str_action;
        Log.d("delurl", urlString);
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(urlString);

    }


    /**
     * Adds the same five-cell header to the deleted table. It is called right after removeAllViews
     * so the header stays first.
     */
    public void init2() {
        tbl_purchase_deleted.setBackgroundColor(Color.WHITE);

        // Header row of the table
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView txt0 = new TextView(getContext());
        txt0.setText("No ");
        txt0.setTextColor(Color.parseColor("#000000"));
        txt0.setTypeface(txt0.getTypeface(), Typeface.BOLD);
        txt0.setGravity(Gravity.CENTER);
        row.addView(txt0);

        TextView txt4 = new TextView(getContext());
        txt4.setText("Reference No. ");
        txt4.setGravity(Gravity.LEFT);
        txt4.setTextColor(Color.parseColor("#000000"));
        txt4.setTypeface(txt4.getTypeface(), Typeface.BOLD);
        row.addView(txt4);

        TextView txt = new TextView(getContext());
        txt.setText("Employee Name ");
        txt.setGravity(Gravity.LEFT);
        txt.setTextColor(Color.parseColor("#000000"));
        txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
        row.addView(txt);

        TextView txt2 = new TextView(getContext());
        txt2.setText("Date ");
        txt2.setGravity(Gravity.LEFT);
        txt2.setTextColor(Color.parseColor("#000000"));
        txt2.setTypeface(txt2.getTypeface(), Typeface.BOLD);
        row.addView(txt2);

        TextView txt3 = new TextView(getContext());
        txt3.setText("Amount ");
        txt3.setGravity(Gravity.LEFT);
        txt3.setTextColor(Color.parseColor("#000000"));
        txt3.setTypeface(txt3.getTypeface(), Typeface.BOLD);
        row.addView(txt3);


        tbl_purchase_deleted.addView(row);

    }

    /**
     * The reply goes to jsonResult10 and is shown by ListDrwaer_for_paymode_details.
     */
    public void get_paymode_details(String paymode_id) {
        String urlString = "http://" + splash.ip_address + "/get_paymode_details.php?paymode_id=" + paymode_id;
        JsonReadTask_for_paymode_details task = new JsonReadTask_for_paymode_details();
        task.execute(urlString);


    }

    /**
     * Copies each item's name, creator, creation date, modifier and modification date into the
     * detail views. With several items, the last item's values are what remain on screen.
     */
    public void ListDrwaer_for_paymode_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {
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
     * Shows a non-cancelable progress dialog while it runs. doInBackground stores the reply, or ""
     * on failure, in jsonResult10 and returns null, so onPostExecute ignores its argument and
     * reads the field.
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
            // The whole query travels in the URL; the POST carries no body.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);


            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                // Runs on both success and failure, releasing the client's connections once the
                // body has been read.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the lines with their line breaks dropped. An IOException mid-read keeps what was
         * read so far, and InputStreamReader decodes with the platform default charset.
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
            // The view is filled while the progress dialog is still up, and then the dialog is
            // dismissed.
            ListDrwaer_for_paymode_details();
            pDialog8.dismiss();


        }
    }

    /**
     * Unlike the other tasks, this one returns the reply on success and null on any exception, and
     * onPostExecute branches on that result.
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
                // Any HTTP status that comes with a body counts as success here, because the reply
                // text is stored but never inspected.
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
            // The dialog is closed first, so it goes away even when the fragment has been detached
            // meanwhile.
            pDialog4.dismiss();
            // A detached fragment has no activity to show a toast in or to run a fragment
            // transaction on, so it stops here.
            if (getActivity() == null) {
                return;
            }
            Toast t = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            if (result == null) {
                t.setText("Request failed, please try again");
                t.show();
                return;
            }
            // Reads the field that alert_delete or alert_active set just before the request.
            if (str_action.equals("delete")) {
                t.setText("Wastage Deleted Successfully");
            } else {
                t.setText("Wastage Activated Successfully");
            }

            t.show();
            android.support.v4.app.FragmentManager fm = getActivity().getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
            // Replacing with a fresh instance resets both dates to today and clears the active
            // table. Neither list reloads until Load or View Deleted is pressed.
            frg_wastage fragment = new frg_wastage();
            ft.replace(R.id.content_frame, fragment);
            // This lets the replace go through even after the activity has saved its state, at the
            // cost of that transaction not being restored.
            ft.commitAllowingStateLoss();

        }
    }

    /**
     * Same pattern as the details task, with the buffer jsonResult8. A failed request leaves ""
     * there, so the deleted list shows its not-found text.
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
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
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
            // The table is built while the progress dialog is still showing, then the dialog is
            // dismissed.
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();


        }
    }

    /**
     * Same pattern with the buffer jsonResult5. A failed request leaves "", so the active list
     * shows txt_notfound.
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
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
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
     * Fetches paymode suggestions into jsonResultmed, with no progress dialog so typing is not
     * blocked.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {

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
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)

        @Override
        protected void onPostExecute(String result) {
            // Parses jsonResultmed; the result argument is always null here.
            ListDrwaer_for_med_nameAuto();


        }
    }

    /**
     * Sends the paymode save or modify request and stores the reply, or "" on failure, in
     * jsonResultsv.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(getContext());
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }


        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);


            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)

        @Override
        protected void onPostExecute(String result) {
            // Unlike the list tasks, this task dismisses its dialog before parsing, so it is gone
            // before ListDrwaer_for_save_menu replaces the fragment.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();


        }
    }


    /**
     * A static nested class, so it has no reference to a frg_wastage. It reaches the labels and
     * flag only through the static fields.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Opens on the current date every time, whatever the label already shows.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePickerDialog reports a zero-based month, so 1 is added. A January pick arrives
            // as 0 and is written as 1.
            populateSetDate(year, month + 1, day);
        }

        /**
         * Routes the date exactly as showDate does: "from" and "to" pick one label, and anything
         * else fills both. The format is day-month-year without padding.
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



}
