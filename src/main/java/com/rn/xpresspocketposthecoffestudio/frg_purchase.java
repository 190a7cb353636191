/*
 * Lists a hotel's purchase records from a server for a chosen date range, lists deleted purchases
 * that can be restored, and opens the purchase editor for new or existing records; it also drives
 * a paymode name dialog with server suggestions. Each accessWebService_* method builds a URL from
 * splash.ip_address and values in splash.loginPreferences and starts an AsyncTask. The task stores
 * the raw response body in its own field, and its onPostExecute calls the matching ListDrwaer_*
 * method, which reads the "result" array and rebuilds a TableLayout or fills dialog views. The
 * static flag and the two static date views are shared with the nested date dialog, while
 * flag_save_modify and str_action are set before a request and read again when its response
 * arrives. A successful save, delete or restore replaces this fragment with a new instance in
 * content_frame, so the lists reload from scratch.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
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
 * Fragment screen for purchase records; every list is rebuilt from a fresh server response rather
 * than kept in an adapter, so the tables show whatever the last request of each kind returned.
 */
public class frg_purchase extends Fragment {
    ArrayAdapter<StringWithTag> adap;
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    /**
     * Built once, when the fragment object is created, so it uses whatever splash.ip_address held
     * at that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    int success = 0;
    String Date = "";
    String outlet_name = "";
    String sel_outlet_id = "";
    String display_index = "";
    String rc_display_in = "1";


    Button btn_new_purchase;
    Button btn_load;
    Spinner spn_outlet;
    Spinner spn_StettlementSetting;
    EditText et_display_indx;
    AlertDialog m_grp_dailog;
    AutoCompleteTextView et_paymode_nm;
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    private HTTPURLConnection service;

    LinearLayout lay_date_from;
    LinearLayout lay_date_to;
    LinearLayout lay_del;
    ScrollView main_scroll;
    TextView txt_notfound_deleted;
    String Invoice_Amount = "";
    String Refference_No = "";
    String Supplier_name = "";
    String Purchase_id = "";
    String purchase_Date = "";
    String ModifiedDate = "";
    String modif_name = "";
    String CreatedDate = "";
    String created_name = "";
    AlertDialog m_modi_grp_dailog;
    TextView txt_cr_name;
    TextView txt_cr_date;
    TextView txt_md_name;
    TextView txt_md_date;
    String rc_PayName = "";
    String jsonResult10="";
    TableLayout tbl_purchase_deleted;
    Button btn_view_deleted;
    TextView txt_del;
    String det_str_TableName="";
    String det_TableID="";
    String jsonResult8="";
    String str_action="";
    ProgressDialog pDialog2;
    String PayName = "";
    String Modeid = "";
    /**
     * Static so it keeps its value across fragment instances: "save" is set by the new purchase
     * button and "modify" by a row's modify icon, and accessWebService_paymode and
     * ListDrwaer_for_save_menu both branch on it.
     */
    static String flag_save_modify="";
    String paymode_name = "";
    ProgressDialog pDialog4;
    String jsonResultsv = "";
    String jsonResultmed = "";
    String jsonResult9 = "";
    String display_in = "";
    TextView txt_notfound;
    String settl_Name = "";
    String settl_id = "";
    ProgressDialog pDialog5;
    String jsonResult7 = "";
    String display_indx = "";
    String OutletName = "";
    String det_Pay_id = "";
    ProgressDialog pDialog6;
    String jsonResult6 = "";
    String isplay_indx = "";
    String Statusid = "";
    ProgressDialog pDialog7;
    /**
     * Static so the nested SelectDateFragment, which has no reference to this fragment, can write
     * the chosen date into it; they point at the views of the most recently created fragment.
     */
    static TextView txt_date_from;
    static TextView txt_date_to;
    String BalanceAmount = "";
    String Typeid = "";
    String jsonResult4 = "";
    String type_id = "";
    TableLayout tbl_purchase;
    String Name = "";
    ProgressDialog pDialog8;
    String pass_type_id = "";
    String jsonResult5 = "";
    /**
     * Tells the date handlers which field a picked date belongs to: "from", "to", or anything else
     * to set both at once.
     */
    static String flag="";
    String det_str_PayName = "";

    private JSONObject json;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.frg_purchase, container,
                false);
        // Looks up each view once; the list and dialog methods below use these fields and assume
        // onCreateView has already run.
        main_scroll= (ScrollView) rootView.findViewById(R.id.main_scroll);
        lay_del= (LinearLayout) rootView.findViewById(R.id.lay_del);
        btn_new_purchase=(Button)rootView.findViewById(R.id.btn_new_purchase);
        btn_load=(Button)rootView.findViewById(R.id.btn_load);
        txt_notfound= (TextView) rootView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted= (TextView) rootView.findViewById(R.id.txt_notfound_deleted);
        txt_del= (TextView) rootView.findViewById(R.id.txt_del);
        txt_date_from= (TextView) rootView.findViewById(R.id.txt_date_from);
        txt_date_to= (TextView) rootView.findViewById(R.id.txt_date_to);
        tbl_purchase= (TableLayout) rootView.findViewById(R.id.tbl_purchase);
        tbl_purchase_deleted= (TableLayout) rootView.findViewById(R.id.tbl_purchase_deleted);
        btn_view_deleted= (Button) rootView.findViewById(R.id.btn_view_deleted);
        lay_date_from= (LinearLayout) rootView.findViewById(R.id.lay_date_from);
        lay_date_to= (LinearLayout) rootView.findViewById(R.id.lay_date_to);
        // Clears the purchase table so nothing is shown until Load runs a query.
        tbl_purchase.removeAllViews();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Resetting to "" makes showDate below fill both the from and to fields, so a freshly
        // shown screen starts with a one-day range of today.
        flag="";

        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence +1; day 5 with Calendar month 2 is shown as "5-3-"
        // followed by the year, without zero padding, and this text goes straight into the list
        // query.
        showDate(year, month+1 , day);

        // Starts the purchase editor for a new record: purchase id "0", type "new" and the "Add
        // Supplier" placeholder set it apart from the modify path, which passes a real id and type
        // "na".
        btn_new_purchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag_save_modify="save";
                Intent i1 = new Intent(getContext(), PurchaseMaster.class);
                i1.putExtra("purchase_id", "0");
                i1.putExtra("delete_prod", "1");
                i1.putExtra("type", "new");
                i1.putExtra("supp_id", "");
                i1.putExtra("supp_name", "Add Supplier");
                i1.putExtra("bill_no", "");
                i1.putExtra("purch_date", "");
                i1.putExtra("from", "master");
                startActivity(i1);
            }
        });
        // Loads deleted purchases into the lower table; the list handler then scrolls down to that
        // section.
        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_deleted_purchase_List();
            }
        });
        // The flag must be set before the dialog is shown, because SelectDateFragment reads it
        // only when a date is picked.
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag="from";
                SelectDateFragment date = new SelectDateFragment();
                date.show(getFragmentManager(), "DatePicker");
            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag="to";
                SelectDateFragment date = new SelectDateFragment();
                date.show(getFragmentManager(), "DatePicker");
            }
        });


        // Reads the current text of both date fields at click time, so the query always uses the
        // dates on screen.
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accessWebService_for_purchase_List();
            }
        });



        return rootView;

    }


    private Calendar calendar;
    private int year, month, day;
    /**
     * Listener that formats a picked date through showDate with the same 0-based month correction;
     * dialogD starts null.
     */
    DatePickerDialog dialogD=null;private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            showDate(year, month+1, day);
        }
    };
    /**
     * Date picker dialog that opens on today's date and writes the choice into the static date
     * fields of the enclosing fragment.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Uses the current date as the picker's starting value each time, not the date already in
         * the field.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get current year, month and day.
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // Show current date in the dialog
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker also reports months from 0, so +1 yields the calendar month shown in the
            // field.
            populateSetDate(year, month+1, day);

        }

        /**
         * Same branching as showDate: "from" sets the start field, "to" the end field, and any
         * other flag value sets both.
         */
        public  void populateSetDate(int year, int month, int day) {

            if(flag.equals("from")) {
                txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

            }else if(flag.equals("to")) {
                txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

            }else {
                txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
                txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            }
        }
    }
    /**
     * Formats the date as day-month-year and places it by the current flag; with the "" flag set
     * in onCreateView, both fields get the same value.
     */
    private  void showDate(int year, int month, int day) {

        if(flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

        }else if(flag.equals("to")) {
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));

        }else {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }



    /////////////////paymode Popup Start///////////////////////
    public void accessWebService_paymode(String paymode_id) {

        // Hotel and login ids come from the shared login preferences; a missing key yields "" and
        // the request is still sent.
        SharedPreferences sharedpreferences = splash.loginPreferences;
        String str_hotel_id = sharedpreferences.getString("hotel_id", "");
        String str_log_id = sharedpreferences.getString("login_id", "");

        String Ip;
        // "save" goes to save_paymode.php and any other value to modify_paymode.php; both take the
        // same parameters, including paymode_id.
        if (flag_save_modify.equals("save")) {

            try {
                // URL-encodes the name in place, so the field holds the encoded form after this
                // call; a name with a space, for example, is sent as "a+b".
                paymode_name = URLEncoder.encode(paymode_name, "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            //for save
            Ip = "http://" + splash.ip_address + "/save_paymode.php?paymode_name="+paymode_name+"&hotel_id="+str_hotel_id+"&user_id="+str_log_id+"&paymode_id="+paymode_id;
        }
        else {
            //for modify

            try {
                paymode_name = URLEncoder.encode(paymode_name, "utf-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Ip = "http://" + splash.ip_address + "/modify_paymode.php?paymode_name="+paymode_name+"&hotel_id="+str_hotel_id+"&user_id="+str_log_id+"&paymode_id="+paymode_id;
        }

        // The response lands in jsonResultsv and is handled by ListDrwaer_for_save_menu on the UI
        // thread.
        new JsonReadTask_for_save_menu().execute(Ip);
    }

    /**
     * Reads the save or modify response: each item's "response" value "X" means the name already
     * exists and the dialog stays open; any other value closes the dialog, shows a success toast
     * and reloads the screen.
     */
    public void ListDrwaer_for_save_menu() {
        JSONObject jsonResponse;

        JSONArray jsonarray = null;
        try {
            // An empty body, which the task stores when the request fails, makes JSONObject throw;
            // the empty catch below then leaves the dialog as it was with no message.
            jsonResponse = new JSONObject(jsonResultsv);
            jsonarray = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                String response = jsonObject.optString("response");
                if (response.equals("X")) {
                    Toast toast;
                    toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Paymode is Already Added");
                    toast.show();
                } else {
                    // Which dialog gets dismissed follows flag_save_modify: the save dialog field
                    // for "save", the modify dialog for anything else.
                    if(flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                        ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE))
                                .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    }else {
                        m_modi_grp_dailog.dismiss();
                        ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE))
                                .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    }
                    Toast toast;
                    toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    if(flag_save_modify.equals("save")) {
                        toast.setText("Paymode Saved Successfully");
                    }
                    else {
                        toast.setText("Paymode Modified Successfully");
                    }
                    toast.show();
                    // Replacing this fragment with a new instance is how the screen refreshes
                    // after a save; the new instance reloads its views and resets the date fields
                    // to today.
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    frg_purchase frg = new frg_purchase();
                    fragmentTransaction.replace(R.id.content_frame, frg);
                    fragmentTransaction.commit();

                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * The caller passes an already encoded name; the response goes to jsonResultmed and is shown
     * by ListDrwaer_for_med_nameAuto.
     */
    public void accessWebService_for_paymode_Auto(String paymode) {

        SharedPreferences sharedpreferences = splash.loginPreferences;
        String hotel_id = sharedpreferences.getString("hotel_id", "");

        String Ip = "http://" + splash.ip_address + "/paymode_auto.php?paymode_name="+paymode+"&hotel_id="+hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(Ip);
    }

    /**
     * Builds the suggestion list for the paymode field from the "PayName" of each result item.
     */
    public void ListDrwaer_for_med_nameAuto() {
        JSONObject jsonResponse;

        JSONArray jsonarray = null;
        try {
            jsonResponse = new JSONObject(jsonResultmed);
            jsonarray = jsonResponse.optJSONArray("result");
            // The array is only a staging slot for each name before it is added to menu_list1.
            String[] result = new String[jsonarray.length()];
            List<String> list = new ArrayList<String>();
            List<String> menu_list1 = new ArrayList<String>(new LinkedHashSet<String>(list));
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                result[i] = jsonObject.optString("PayName");
                menu_list1.add(result[i]);
            }
            // Sorts by natural String order, so uppercase names come before lowercase ones: "Zeta"
            // sorts before "card".
            Collections.sort(menu_list1);

            //adapter for paymode suggestions
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                    android.R.layout.simple_spinner_item, menu_list1){
                // Forces black item text, whatever the theme's default for this layout is.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            //Adding adapter to paymode autocomplete
            et_paymode_nm.setThreshold(1);
            // A threshold of 1 makes the dropdown appear after one typed character; the adapter is
            // replaced on every response, so the list always matches the latest reply.
            et_paymode_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Filtered dropdown positions differ from list positions, so the clicked item is
            // mapped back with indexOf; setting the text then fires the TextWatcher again and
            // sends one more suggestion request.
            et_paymode_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    position = menu_list1.indexOf(parent.getItemAtPosition(position));
                    String selection = menu_list1.get(position).toString().trim();
                    et_paymode_nm.setText(selection);
                }
            });
        } catch (JSONException e) {
        }
    }
    /////////////////paymode Popup End..///////////////////////



    public void accessWebService_for_purchase_List() {
        // Sends the hotel id and the on-screen from and to date strings as query parameters; the
        // URL is logged under the tag "getlist".
        SharedPreferences sharedpreferences = splash.loginPreferences;
        String str_log = sharedpreferences.getString("hotel_id", "");
        String from_date=txt_date_from.getText().toString().trim();
        String to_date=txt_date_to.getText().toString().trim();

        String Ip = "http://" + splash.ip_address + "/get_purchas_master.php?hotelid=" + str_log+"&fromdate="+from_date+"&todate="+to_date;
        Log.d("getlist",Ip);
        new JsonReadTask_for_paymode_List().execute(Ip);
    }

    /**
     * Rebuilds the purchase table from jsonResult5: it always clears the table and adds the header
     * first, then adds one row per result item, or shows the not-found text if there are none.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_purchase.removeAllViews();
        init();
        tbl_purchase.setStretchAllColumns(true);

        JSONObject jsonResponse;
        JSONArray jsonarray = null;
        try {

            jsonResponse = new JSONObject(jsonResult5);
            jsonarray = jsonResponse.optJSONArray("result");
            // A missing or empty "result" array hides the table and shows the not-found text,
            // leaving only the header row inside the hidden table.
            if (jsonarray == null || jsonarray.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_purchase.setVisibility(View.GONE);

            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_purchase.setVisibility(View.VISIBLE);

                // Purchase_id and the other fields are overwritten on every pass, so each row
                // keeps its own values in final local views for its click listeners to read later.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                    Purchase_id = jsonObject.optString("Purchase_id");
                    Refference_No = jsonObject.optString("Refference_No");
                    Supplier_name = jsonObject.optString("Supplier_name");
                    purchase_Date = jsonObject.optString("Date");
                    Invoice_Amount = jsonObject.optString("Invoice_Amount");

                    TableRow tbrow = new TableRow(getContext());

                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the 0-based index; even ids get the row2 background, so rows
                    // 1, 3, 5 on screen use row2 and rows 2, 4 keep row_border.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if ((tbrow.getId() % 2) == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView tv_no = new TextView(getContext());
                    tv_no.setText((i+1)+"");
                    tv_no.setTextColor(Color.BLACK);
                    tv_no.setGravity(Gravity.CENTER);
                    tbrow.addView(tv_no);

                    // holds the purchase id for the row actions, not shown
                    final TextView stoerid = new TextView(getContext());
                    // Never added to the row, so it is never drawn; the modify and delete
                    // listeners read the id back from it when clicked.
                    stoerid.setText(Purchase_id);

                    final TextView tv_pu_ref = new TextView(getContext());
                    tv_pu_ref.setText(Refference_No);
                    tv_pu_ref.setTextColor(Color.BLACK);
                    tv_pu_ref.setGravity(Gravity.LEFT);
                    tbrow.addView(tv_pu_ref);

                    final TextView tv_supp = new TextView(getContext());
                    tv_supp.setText(Supplier_name);
                    tv_supp.setTextColor(Color.BLACK);
                    tv_supp.setGravity(Gravity.LEFT);

                    tbrow.addView(tv_supp);


                    final TextView tv_date = new TextView(getContext());
                    tv_date.setText(purchase_Date);
                    tv_date.setTextColor(Color.BLACK);
                    tv_date.setGravity(Gravity.LEFT);

                    tbrow.addView(tv_date);

                    final TextView tv_amount = new TextView(getContext());
                    tv_amount.setText(Invoice_Amount);
                    tv_amount.setTextColor(Color.BLACK);
                    tv_amount.setGravity(Gravity.LEFT);

                    tbrow.addView(tv_amount);



                    ImageView img_mod = new ImageView(getContext());
                    img_mod.setImageResource(R.drawable.modify);
                    // Opens the purchase editor on this row's id; flag_save_modify becomes
                    // "modify" first so later paymode calls pick the modify endpoint.
                    img_mod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flag_save_modify="modify";
                            Intent i1 = new Intent(getContext(), PurchaseMaster.class);
                            i1.putExtra("purchase_id", stoerid.getText().toString().trim());
                            i1.putExtra("delete_prod", "1");
                            i1.putExtra("type", "na");
                            i1.putExtra("supp_id", "");
                            i1.putExtra("supp_name", "");
                            i1.putExtra("bill_no", "");
                            i1.putExtra("purch_date", "");
                            i1.putExtra("from", "master");
                            startActivity(i1);
                        }
                    });
                    tbrow.addView(img_mod);

                    // The delete icon asks for confirmation before anything is sent to the server.
                    ImageView img_del = new ImageView(getContext());
                    img_del.setImageResource(R.drawable.delete);
                    img_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_purchase_id = stoerid.getText().toString().trim();
                            alert_delete(pass_purchase_id);
                        }
                    });
                    tbrow.addView(img_del);
                    tbl_purchase.addView(tbrow);

                }
            }
        } catch (JSONException e) {
            // An unparseable body, including the "" stored when the request failed, is shown the
            // same way as an empty result.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_purchase.setVisibility(View.GONE);
        }
    }
   ////////////paymode Modify///////////////

    public void alert_modify_paymode(final String pay_id) {
        // Builds the paymode modify dialog and binds et_paymode_nm and the four audit text views,
        // which the suggestion and details handlers then write into; it must run before either
        // handler is used.
        View promptView = getLayoutInflater().inflate(R.layout.paymode_modify, null);
        Button close = (Button) promptView.findViewById(R.id.btn_reg_cls);
        Button btn_paymode_save= (Button) promptView.findViewById(R.id.btn_paymode_save);
        et_paymode_nm = (AutoCompleteTextView) promptView.findViewById(R.id.et_paymode_nm);

        txt_cr_name= (TextView) promptView.findViewById(R.id.txt_cr_name);
        txt_cr_date= (TextView) promptView.findViewById(R.id.txt_cr_date);
        txt_md_name= (TextView) promptView.findViewById(R.id.txt_md_name);
        txt_md_date= (TextView) promptView.findViewById(R.id.txt_md_date);
        /////paymode textchange autoList////////
        et_paymode_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change encodes the trimmed text and sends a suggestion request, so
                // typing "card" sends four requests.
                String paymode_Auto = Uri.encode(et_paymode_nm.getText().toString().trim());
                accessWebService_for_paymode_Auto(paymode_Auto);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        // The dialog cannot be closed by back press or outside touch; only the close button or a
        // successful save dismisses it.
        final AlertDialog.Builder m_grp_Builder = new AlertDialog.Builder(
                getContext());
        m_grp_Builder.setView(promptView);
        m_grp_Builder.setCancelable(false);
        m_modi_grp_dailog = m_grp_Builder.create();
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE))
                        .toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_modi_grp_dailog.dismiss();

            }
        });
        // A blank or whitespace-only name shows a toast and sends nothing; otherwise the trimmed
        // name is stored and sent with the pay_id this dialog was opened for.
        btn_paymode_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_paymode_nm.getText().toString().trim().equals("")) {
                    Toast toast;
                    toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Paymode Name");
                    toast.show();
                }
                else {
                    paymode_name = et_paymode_nm.getText().toString().trim();
                    accessWebService_paymode(pay_id);
                }
            }
        });
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();

    }

    ////////////Paymode Modify end...////////////


    public void alert_delete(final String pass_purchase_id) {
        /* pop up message box for confirmation */
        android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(
                getContext());
        // The "Cancel" label sits on the positive button and "Yes" on the negative one, so it is
        // the negative callback that performs the delete.
        ad.setMessage("Are Sure to delete this Purchase ?");
        ad.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ad.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // str_action is stored in a field because JsonReadTask_for_delete reads it again
                // when the response arrives to choose its toast text.
                str_action="delete";
                accessWebService_for_delete_table(pass_purchase_id,str_action);
                dialog.dismiss();
            }
        });

        android.app.AlertDialog ald = ad.create();
        ald.show();
    }

    /**
     * Adds the bold header row to the purchase table; callers clear the table first so only one
     * header is present.
     */
    public void init() {
        tbl_purchase.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView tv0 = new TextView(getContext());
        tv0.setText("No ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv1 = new TextView(getContext());
        tv1.setText("Reference No. ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        TextView tv3 = new TextView(getContext());
        tv3.setText("Supplier Name ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv3);

        TextView tv4 = new TextView(getContext());
        tv4.setText("Purchase Date ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv4);

        TextView tv5 = new TextView(getContext());
        tv5.setText("Amount ");
        tv5.setGravity(Gravity.LEFT);
        tv5.setTextColor(Color.parseColor("#000000"));
        tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv5);

        tbl_purchase.addView(tbrow0);

    }


    /**
     * Only the hotel id is sent, with no date range, so every deleted purchase of the hotel is
     * listed.
     */
    public void accessWebService_for_deleted_purchase_List() {
        SharedPreferences sharedpreferences = splash.loginPreferences;
        String str_log = sharedpreferences.getString("hotel_id", "");

        String Ip = "http://" + splash.ip_address + "/get_deleted_purchase.php?hotelid=" + str_log;
        new JsonReadTask_for_deleted_outlet_List().execute(Ip);
    }

    /**
     * Rebuilds the deleted purchases table from jsonResult8, with one row per item and an icon
     * that asks to restore it.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_purchase_deleted.removeAllViews();
        init2();
        tbl_purchase_deleted.setStretchAllColumns(true);

        JSONObject jsonResponse;
        JSONArray jsonarray = null;
        try {

            jsonResponse = new JSONObject(jsonResult8);
            jsonarray = jsonResponse.optJSONArray("result");
            // An empty or missing result hides the table and shows the deleted not-found text; the
            // section label and scroll below still run.
            if (jsonarray == null || jsonarray.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_purchase_deleted.setVisibility(View.GONE);

            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_purchase_deleted.setVisibility(View.VISIBLE);

                // Each row carries number, reference, supplier and date; the hidden id view again
                // keeps each row's own purchase id for its listener.
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                    Purchase_id = jsonObject.optString("Purchase_id");
                    Refference_No = jsonObject.optString("Refference_No");
                    Supplier_name = jsonObject.optString("Supplier_name");
                    purchase_Date = jsonObject.optString("Date");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);

                    if ((tbrow.getId() % 2) == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    final TextView tv_no = new TextView(getContext());
                    tv_no.setText((i+1)+"");
                    tv_no.setTextColor(Color.BLACK);
                    tv_no.setGravity(Gravity.CENTER);
                    tbrow.addView(tv_no);

                    // holds the purchase id for the row action, not shown
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Purchase_id);

                    final TextView tv_pu_ref = new TextView(getContext());
                    tv_pu_ref.setText(Refference_No);
                    tv_pu_ref.setTextColor(Color.BLACK);
                    tv_pu_ref.setGravity(Gravity.LEFT);
                    tbrow.addView(tv_pu_ref);

                    final TextView tv_supp = new TextView(getContext());
                    tv_supp.setText(Supplier_name);
                    tv_supp.setTextColor(Color.BLACK);
                    tv_supp.setGravity(Gravity.LEFT);

                    tbrow.addView(tv_supp);


                    final TextView tv_date = new TextView(getContext());
                    tv_date.setText(purchase_Date);
                    tv_date.setTextColor(Color.BLACK);
                    tv_date.setGravity(Gravity.LEFT);

                    tbrow.addView(tv_date);


                    // The icon uses the delete image, but its click leads to alert_active, which
                    // restores the purchase.
                    ImageView img_mod = new ImageView(getContext());
                    img_mod.setImageResource(R.drawable.delete);
                    img_mod.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String pass_purchase_id = stoerid.getText().toString().trim();
                            alert_active(pass_purchase_id);

                        }
                    });
                    tbrow.addView(img_mod);
                    tbl_purchase_deleted.addView(tbrow);

                }
            }
            // Reached for both empty and filled results, but not when parsing fails, which leaves
            // the section label hidden and the scroll position unchanged.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_purchase_deleted.setVisibility(View.GONE);
        }
    }
    /**
     * Scrolls the main view so the deleted section sits at the top of the screen.
     */
    private void focusOnView(){
        // Posting defers the scroll until after the pending layout pass, so lay_del.getTop()
        // reflects the rows just added; the Handler binds to the calling thread's looper, here the
        // UI thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }


    public void alert_active(final String purchase_id) {
        /* pop up message box for confirmation */
        android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(
                getContext());
        // As in alert_delete, "Yes" is the negative button and carries the action.
        ad.setMessage("Are Sure to Active this Purchase ?");
        ad.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        ad.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The "active" action goes through the same endpoint as delete and makes the
                // success toast read "Activated".
                str_action="active";
                accessWebService_for_delete_table(purchase_id,str_action);
                dialog.dismiss();
            }
        });

        android.app.AlertDialog ald = ad.create();
        ald.show();
    }

    public void accessWebService_for_delete_table(String purchase_id,String str_action) {

        // One endpoint serves both operations; the action parameter is "delete" or "active", and
        // the URL is logged under the tag "delurl".
        String Ip = "http://" + splash.ip_address + "/delete_or_active_purchase.php?purchase_id="+purchase_id+"&action="+str_action;
        Log.d("delurl",Ip);
        new JsonReadTask_for_delete().execute(Ip);
    }

    /**
     * Header row for the deleted table, with the same five column titles as init.
     */
    public void init2() {
        tbl_purchase_deleted.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView tv0 = new TextView(getContext());
        tv0.setText("No ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv1 = new TextView(getContext());
        tv1.setText("Reference No. ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        TextView tv3 = new TextView(getContext());
        tv3.setText("Supplier Name ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv3);

        TextView tv4 = new TextView(getContext());
        tv4.setText("Purchase Date ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv4);

        TextView tv5 = new TextView(getContext());
        tv5.setText("Amount ");
        tv5.setGravity(Gravity.LEFT);
        tv5.setTextColor(Color.parseColor("#000000"));
        tv5.setTypeface(tv5.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv5);

        tbl_purchase_deleted.addView(tbrow0);

    }
    /**
     * Requests the name and audit details of one paymode; the response lands in jsonResult10.
     */
    public void get_paymode_details(String pay_id) {
        String Ip = "http://" + splash.ip_address + "/get_paymode_details.php?paymode_id=" + pay_id;
        new JsonReadTask_for_paymode_details().execute(Ip);
    }

    /**
     * Copies the paymode name and the created and modified names and dates into the modify
     * dialog's views; if several items come back, the last one's values stay.
     */
    public void ListDrwaer_for_paymode_details() {

        JSONObject jsonResponse;
        JSONArray jsonarray = null;
        try {

            // A failed request leaves "" here, which throws JSONException and leaves the dialog
            // fields unchanged.
            jsonResponse = new JSONObject(jsonResult10);
            jsonarray = jsonResponse.optJSONArray("result");
            if (jsonarray.length() != 0) {
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                    rc_PayName = jsonObject.optString("PayName");
                    created_name = jsonObject.optString("name");
                    CreatedDate = jsonObject.optString("CreatedDate");
                    modif_name = jsonObject.optString("modif_name");
                    ModifiedDate = jsonObject.optString("ModifiedDate");

                    // Setting the name also fires the field's TextWatcher, which sends a
                    // suggestion request for it.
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
     * Loads one paymode's details while a non-cancelable progress dialog blocks the screen, then
     * fills the modify dialog.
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
            // The full URL, query string included, goes into an HttpPost with no body; the server
            // reads its parameters from the URL.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);

                // The body is kept in a field, not returned, and onPostExecute reads it back;
                // failures store "" instead.
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                // Shutting the connection manager down in finally releases the connection on
                // success and on error.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * readLine drops line terminators and lines are appended without separators, so a
         * multi-line body becomes one line; a read error stops the loop and returns what was read
         * so far.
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
            // The body is parsed before the progress dialog is dismissed.
            ListDrwaer_for_paymode_details();
            pDialog8.dismiss();
        }
    }

    /**
     * Sends a delete or restore request; unlike the other tasks it returns the body, and null
     * means the request failed.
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

                // Any response body counts as success; its content is not checked before the
                // success toast.
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
                return jsonResult9;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // Reached only after an exception, since the success path returned above; null tells
            // onPostExecute to show the failure toast.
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
            // Dismissed first, so the progress dialog goes away even if the early returns below
            // are taken.
            pDialog4.dismiss();
            // If the fragment was detached while the request ran, there is no activity to show a
            // toast or swap fragments with, so it stops here.
            if (getActivity() == null) {
                return;
            }
            // A failed request leaves both tables as they were and shows a retry message.
            if (result == null) {
                Toast.makeText(getContext(), "Request failed, please try again", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast toast;
            toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // Chooses the message from str_action, which alert_delete or alert_active set before
            // the request was sent.
            if(str_action.equals("delete")) {
                toast.setText("Purchase Deleted Successfully");
            }else {
                toast.setText("Purchase Activated Successfully");
            }
            toast.show();

            // Reloads by replacing this fragment with a new instance; the new one starts with
            // today's dates and an empty purchase table.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            frg_purchase frg = new frg_purchase();
            fragmentTransaction.replace(R.id.content_frame, frg);
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state, where commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
    /**
     * Fetches deleted purchases behind a progress dialog and hands jsonResult8 to the deleted-list
     * builder.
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
                // Stores the body, or "" on failure, which the builder treats as an empty result.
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

        /**
         * The table is rebuilt before the progress dialog is dismissed.
         */
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }



    /**
     * Fetches the purchase list for the date range behind a progress dialog; its body goes to
     * jsonResult5 for ListDrwaer_for_outlet_list.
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
                // A failure stores "", which the list builder shows as not found.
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

        /**
         * The list builder both parses jsonResult5 and rebuilds the table, so the progress dialog
         * stays up until the rows exist.
         */
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }


    /**
     * Fetches paymode suggestions without a progress dialog; each keystroke starts one, and with
     * execute() these tasks run one at a time.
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

        /**
         * Rebuilds the suggestion adapter from jsonResultmed; a failed request stores "", which
         * throws and leaves the previous suggestions in place.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }
    }



    /**
     * Sends the paymode save or modify request behind a non-cancelable progress dialog; the body
     * goes to jsonResultsv.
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
            // The progress dialog is closed before parsing, because a successful parse replaces
            // the whole fragment.
            pDialog7.dismiss();
            // Reads the save result and either keeps the paymode dialog open with a duplicate
            // message or closes it and reloads the screen.
            ListDrwaer_for_save_menu();
        }
    }



}
