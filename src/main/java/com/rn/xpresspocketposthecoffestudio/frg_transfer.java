/*
 * Lists material transfer vouchers for a hotel between two chosen dates, and separately lists
 * deleted ones, fetching each list as JSON from PHP endpoints on the host in splash.ip_address and
 * drawing it row by row into a TableLayout. Every request follows one pattern: an
 * accessWebService_* method builds a URL with the parameters in its query string, an AsyncTask
 * posts it in doInBackground and stores the raw reply in a String field, and onPostExecute on the
 * UI thread calls a ListDrwaer_* method that parses that field. Row icons open the Transfer
 * activity for editing, or ask for confirmation and then send a delete or reactivate request,
 * after which the screen is replaced with a fresh instance of this fragment. The static flag and
 * flag_save_modify fields carry state between the date picker dialog, this fragment and the
 * paymode save path. A second group of methods saves, autocompletes and loads paymode details
 * using the same fetch-then-parse pattern.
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
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class frg_transfer extends Fragment {

    ArrayAdapter<StringWithTag> adap;
    Button btn_new_purchase, btn_load, btn_view_deleted;
    LinearLayout lay_date_from, lay_date_to, lay_del;
    EditText et_display_indx;
    /**
     * Both date fields are static, which lets the static nested SelectDateFragment write into them
     * without holding a reference to this fragment; their text is also read back as the date range
     * for the list request.
     */
    static TextView txt_date_from, txt_date_to;
    AutoCompleteTextView et_paymode_nm;
    /**
     * Today's date, captured in onCreateView. month is the zero-based Calendar value, so it is
     * passed to showDate as month + 1.
     */
    private int year, month, day;
    private Calendar calendar;
    TextView txt_cr_name, txt_notfound, txt_notfound_deleted, txt_del, txt_cr_date, txt_md_name, txt_md_date;

    /**
     * Scratch fields overwritten for every JSON row while a list is drawn. After drawing they hold
     * only the last row's values, so each row keeps its own voucher id in a separate TextView
     * instead of relying on these fields.
     */
    String Refference_No = "", Supplier_name = "", Purchase_id = "", purchase_Date = "", ModifiedDate = "",
            modif_name = "", CreatedDate = "", created_name = "", rc_PayName = "", jsonResult10 = "";
    /**
     * The jsonResult* fields each hold the raw reply of one task type. They are written on the
     * background thread in doInBackground and read on the UI thread in the matching ListDrwaer_*
     * method. A failed request sets them to "", which new JSONObject rejects with a JSONException.
     */
    String det_str_TableName = "", det_TableID = "", jsonResult8 = "";
    String str_action = "", PayName = "", Modeid = "", paymode_name = "", jsonResultsv = "", jsonResultmed = "", jsonResult9 = "",
            display_in = "";
    String settl_Name = "", settl_id = "", jsonResult7 = "", display_indx = "";
    String OutletName = "", det_Pay_id = "", jsonResult6 = "", isplay_indx = "", Statusid = "", BalanceAmount = "", Typeid = "", jsonResult4 = "", type_id = "", Name = "", pass_type_id = "";
    String jsonResult5 = "", det_str_PayName = "";
    TableLayout tbl_purchase, tbl_purchase_deleted;
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    /**
     * Each AsyncTask that shows progress owns one of these dialogs. It is created in onPreExecute
     * and dismissed in onPostExecute, and it is not cancelable, so it blocks the screen for the
     * whole request.
     */
    ProgressDialog pDialog2, pDialog4, pDialog5, pDialog6, pDialog7, pDialog8;
    ScrollView main_scroll;
    private HTTPURLConnection service;

    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    /**
     * Built once when the fragment object is created, from whatever splash.ip_address holds at
     * that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    int success = 0;
    String SubTotal = "", Date = "";
    String outlet_name = "", sel_outlet_id = "", display_index = "", rc_display_in = "1";
    Spinner spn_StettlementSetting, spn_outlet;
    DatePickerDialog dialogD = null;
    private JSONObject json;

    /**
     * Tells populateSetDate and showDate which date field to write: "from", "to", or anything else
     * for both. A click sets it just before the picker opens.
     */
    static String flag = "";
    /**
     * Static, so it is shared by every instance and survives the fragment being replaced. It is
     * "save" after the new-transfer button and "modify" after an edit icon, and the paymode
     * methods use it to choose the endpoint, the dialog to close and the toast text.
     */
    static String flag_save_modify = "";

    /**
     * Binds the views, fills both date fields with today's date and wires the buttons. Nothing is
     * fetched here; the transfer list loads only when btn_load is pressed, and the deleted list
     * only when btn_view_deleted is pressed.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View layout;

        layout = inflater.inflate(R.layout.frg_transfer, container, false);

        main_scroll = (ScrollView) layout.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) layout.findViewById(R.id.lay_del);
        btn_new_purchase = (Button) layout.findViewById(R.id.btn_new_purchase);
        btn_load = (Button) layout.findViewById(R.id.btn_load);
        txt_notfound = (TextView) layout.findViewById(R.id.txt_notfound);
        txt_del = (TextView) layout.findViewById(R.id.txt_del);
        txt_notfound_deleted = (TextView) layout.findViewById(R.id.txt_notfound_deleted);
        tbl_purchase = (TableLayout) layout.findViewById(R.id.tbl_purchase);
        tbl_purchase_deleted = (TableLayout) layout.findViewById(R.id.tbl_purchase_deleted);
        btn_view_deleted = (Button) layout.findViewById(R.id.btn_view_deleted);
        // Clears any rows left in the table, so a recreated view starts empty until a list is
        // loaded.
        tbl_purchase.removeAllViews();

        lay_date_from = (LinearLayout) layout.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) layout.findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) layout.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) layout.findViewById(R.id.txt_date_to);
        tbl_purchase.removeAllViews();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        lay_date_from.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // flag must be set before the dialog opens, because the dialog's callback reads it
                // to decide that only the from-date field changes.
                flag = "from";
                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");
            }
        });
        lay_date_to.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                flag = "to";

                DialogFragment newFragment = new SelectDateFragment();
                newFragment.show(getFragmentManager(), "DatePicker");

            }
        });
        // Resetting flag to "" sends showDate down its last branch, which writes today's date into
        // both fields. For example, day 5 with Calendar month index 0 becomes showDate(year, 1, 5)
        // and shows "5-1-<year>" in each field.
        flag = "";
        showDate(year, month + 1, day);

        btn_new_purchase.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // A new transfer is opened with purchase_id "0" and the mode set to "save"; an
                // edit icon instead passes a real voucher id and sets "modify".
                flag_save_modify = "save";
                Intent i = new Intent(getContext(), Transfer.class);
                i.putExtra("purchase_id", "0");
                startActivity(i);
            }
        });


        btn_view_deleted.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                accessWebService_for_deleted_purchase_List();
            }
        });
        btn_load.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                accessWebService_for_purchase_List();

            }
        });

        return layout;
    }

    /**
     * Date picker dialog that opens on today's date and writes the chosen date into whichever
     * static date field flag names. As a static nested class it cannot reach this fragment's
     * instance fields, only the static ones.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        public Dialog onCreateDialog(Bundle args) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);


            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year,
                              int month, int day) {
            // DatePicker reports a zero-based month, so one is added before formatting; choosing
            // the twelfth month arrives as 11 and is shown as 12.
            populateSetDate(year, month + 1, day);
        }


        /**
         * Uses the same day-month-year text as showDate, with no zero padding: day 7 of month 11
         * gives "7-11-<year>". Any flag value other than "from" or "to", including "", writes the
         * date into both fields.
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
     * Listener that formats a picked date through showDate, so it follows the same flag rules as
     * SelectDateFragment.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view,
                                      int year, int month, int day) {
                    showDate(year, month + 1, day);
                }
            };

    /**
     * Writes a date that already carries a one-based month into the field or fields selected by
     * flag, in the same text format the list request later sends as fromdate and todate.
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
     * Sends a paymode save or modify request, choosing the endpoint from flag_save_modify.
     * paymode_id, hotel_id and user_id go into the query unencoded; hotel_id and user_id come from
     * splash.loginPreferences and default to "" when missing.
     */
    public void accessWebService_paymode(String paymode_id) {
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String str_user_id = splash.loginPreferences.getString("login_id", "");
        String urlString = "";
        if (flag_save_modify.equals("save")) {
            try {
                // URL-encodes the name, turning "Cash Card" into "Cash+Card". The encoded form
                // replaces paymode_name itself, so a later call starts from the already-encoded
                // text.
                paymode_name = URLEncoder.encode(paymode_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            urlString = "http://" + splash.ip_address + "/save_paymode.php?paymode_name=" + paymode_name + "&hotel_id=" + str_hotel_id + "&user_id=" + str_user_id + "&paymode_id=" + paymode_id;
        } else {
            try {
                paymode_name = URLEncoder.encode(paymode_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            urlString = "http://" + splash.ip_address + "/modify_paymode.php?paymode_name=" + paymode_name + "&hotel_id=" + str_hotel_id + "&user_id=" + str_user_id + "&paymode_id=" + paymode_id;
        }
        // The reply is parsed later by ListDrwaer_for_save_menu, which the task calls from
        // onPostExecute.
        new JsonReadTask_for_save_menu().execute(urlString);

    }

    /**
     * Reads jsonResultsv and acts once per entry of its "result" array. A "response" of "X" only
     * shows a duplicate-name toast. Any other value closes the save or modify dialog, shows a
     * success toast and swaps content_frame to a new frg_purchase. A reply that is not valid JSON,
     * including "" after a failed request, is swallowed with no message.
     */
    public void ListDrwaer_for_save_menu() {

        try {

            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                String response = jsonChildNode.optString("response");
                if (response.equals("X")) {
                    final Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                    toast.setText("This Paymode is Already Added");
                    toast.show();

                } else {

                    if (flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard's current state instead of setting
                        // it, so the result depends on whether the keyboard was showing when the
                        // dialog closed.
                        mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    } else {
                        m_modi_grp_dailog.dismiss();
                        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }

                    final Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                    if (flag_save_modify.equals("save")) {
                        toast.setText("Paymode Saved Successfully");
                    } else {
                        toast.setText("Paymode Modified Successfully");
                    }
                    toast.show();

                    // Replacing content_frame ends this screen. If "result" held several non-"X"
                    // entries, each one would repeat the dismiss, the toast and the replace.
                    android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, new frg_purchase());
                    ft.commit();
                }
            }

        } catch (JSONException e) {

        }
    }


    /**
     * Posts a paymode save or modify URL. doInBackground always returns null, so onPostExecute
     * works only from the jsonResultsv field.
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body is stored in the shared field rather than returned; a network or
                // protocol error leaves "" instead.
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } finally {
                // A new client is built for every request and shut down in finally, so its
                // connections are released whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the body line by line. readLine drops line breaks, so a multi-line reply arrives
         * as one line, which is harmless for JSON. An IOException partway through returns the text
         * read so far. Decoding uses the platform default charset.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
            // The dialog is closed before parsing, so a toast or screen swap from the parser
            // appears with no spinner on top.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }

    /**
     * Requests paymode names for the autocomplete box. search_name is placed in the URL as given,
     * without encoding.
     */
    public void accessWebService_for_paymode_Auto(String search_name) {
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urlString = "http://" + splash.ip_address + "/paymode_auto.php?paymode_name=" + search_name + "&hotel_id=" + str_hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(urlString);
    }

    /**
     * Turns the PayName of every entry in jsonResultmed into a sorted suggestion list for
     * et_paymode_nm, with black item text. A JSON error leaves the previous adapter in place.
     */
    public void ListDrwaer_for_med_nameAuto() {

        try {

            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String array_mn[] = new String[jsonMainNode.length()];

            ArrayList<String> menu_list1 = new ArrayList<String>();

            // Built from an empty LinkedHashSet, so menu_list starts empty, and duplicate names
            // from the server are all added below.
            List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(menu_list1));

            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                array_mn[i] = jsonChildNode.optString("PayName");

                menu_list.add(array_mn[i]);
            }

            // Natural String order, which is case-sensitive: "Zeta" sorts before "alpha".
            Collections.sort(menu_list);

            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Suggestions appear after a single typed character.
            et_paymode_nm.setThreshold(1);
            et_paymode_nm.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
            et_paymode_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                    // The clicked position refers to the filtered dropdown, so it is mapped back
                    // to the full list by value. With ["Bank","Card","Cash"] and "C" typed, the
                    // dropdown shows Card and Cash; clicking position 1 gives "Cash", whose index
                    // in menu_list is 2.
                    position = menu_list.indexOf(listView.getItemAtPosition(position));
                    String spItem = menu_list.get(position).toString();                                                // get the selected item from the AutoTextview
                    spItem = spItem.trim();
                    et_paymode_nm.setText(spItem);
                }
            });

        } catch (JSONException e) {

        }
    }

    /**
     * Fetches autocomplete names without a progress dialog, so typing is not blocked; the reply
     * goes to jsonResultmed.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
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
            String rLine;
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
            ListDrwaer_for_med_nameAuto();
        }
    }


    /**
     * Sends the hotel id and the two date strings exactly as shown in the date fields,
     * day-month-year without padding, as fromdate and todate. The endpoint parses them, and
     * nothing here checks that from comes before to.
     */
    public void accessWebService_for_purchase_List() {
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String fromdate = txt_date_from.getText().toString().trim();
        String todate = txt_date_to.getText().toString().trim();

        String urlString = "http://" + splash.ip_address + "/get_transfer_list.php?hotelid=" + str_hotel_id + "&fromdate=" + fromdate + "&todate=" + todate;
        Log.d("getlist",urlString);
        // The reply lands in jsonResult5, and onPostExecute draws it with
        // ListDrwaer_for_outlet_list.
        new JsonReadTask_for_paymode_List().execute(urlString);
    }


    /**
     * Rebuilds the transfer table from jsonResult5: clears it, adds the header row, then adds one
     * row per voucher holding the number, reference, employee name, date, subtotal, an edit icon
     * and a delete icon. With no rows the whole table, header included, is hidden and the
     * not-found text is shown.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_purchase.removeAllViews();
        init();

        tbl_purchase.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // optJSONArray returns null when "result" is missing or is not an array, so that case
            // is treated like an empty list.
            if (jsonMainNode == null || 0 == jsonMainNode.length()) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_purchase.setVisibility(View.GONE);
            } else {

                txt_notfound.setVisibility(View.GONE);
                tbl_purchase.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    Purchase_id = jsonChildNode.optString("VoucherId");
                    Refference_No = jsonChildNode.optString("Refference_No");
                    Supplier_name = jsonChildNode.optString("emp_name");
                    purchase_Date = jsonChildNode.optString("Date");
                    SubTotal = jsonChildNode.optString("SubTotal");


                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The loop index becomes the row id, and even ids swap row_border for row2.
                    // The first data row (i = 0) gets row2, the second keeps row_border, and so on
                    // alternately.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    TextView no = new TextView(getContext());
                    // The displayed number is one-based: i = 0 shows "1".
                    no.setText("" + (i + 1));  no.setTextColor(Color.BLACK);
                    no.setGravity(Gravity.CENTER);
                    row.addView(no);

                    // Holds this row's voucher id without being added to the row, so it is never
                    // displayed. Each click handler captures its own final copy, so it reads its
                    // own row's id, whereas the shared Purchase_id field ends up holding the last
                    // row's id.
                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Purchase_id);

                    TextView refno = new TextView(getContext());
                    refno.setText(Refference_No);  refno.setTextColor(Color.BLACK);
                    refno.setGravity(Gravity.LEFT);
                    row.addView(refno);


                    TextView txt_emp_name = new TextView(getContext());
                    txt_emp_name.setText(Supplier_name);  txt_emp_name.setTextColor(Color.BLACK);
                    txt_emp_name.setGravity(Gravity.LEFT);
                    row.addView(txt_emp_name);

                    TextView date = new TextView(getContext());
                    date.setText(purchase_Date);  date.setTextColor(Color.BLACK);
                    date.setGravity(Gravity.LEFT);
                    row.addView(date);
                    TextView sub_total = new TextView(getContext());
                    sub_total.setText(SubTotal);  sub_total.setTextColor(Color.BLACK);
                    sub_total.setGravity(Gravity.LEFT);
                    row.addView(sub_total);

                    ImageView img_edit = new ImageView(getContext());
                    img_edit.setImageResource(R.drawable.modify);
                    img_edit.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {

                            // Opens Transfer with this row's id. flag_save_modify is set to
                            // "modify" after startActivity, but still in the same click, before
                            // this handler returns.
                            Intent i = new Intent(getContext(), Transfer.class);
                            String pass_purchase_id = stoerid.getText().toString().trim();
                            Log.d("dcdddd",pass_purchase_id);
                            i.putExtra("purchase_id", pass_purchase_id);
                            startActivity(i);
                            flag_save_modify = "modify";


                        }
                    });
                    row.addView(img_edit);

                    ImageView img_del = new ImageView(getContext());
                    img_del.setImageResource(R.drawable.delete);
                    img_del.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {

                            // The id is trimmed before the delete request, so stray whitespace
                            // from the server is removed.
                            String purchase_id = stoerid.getText().toString().trim();
                            alert_delete(purchase_id);

                        }
                    });
                    row.addView(img_del);


                    tbl_purchase.addView(row);
                }
            }

        } catch (JSONException e) {
            // Any JSON error, including the "" left by a failed request, is shown the same way as
            // an empty result.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_purchase.setVisibility(View.GONE);
        }
    }

    /**
     * Asks for confirmation and only then sends a delete request for the given voucher id.
     */
    public void alert_delete(String pass_purchase_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are Sure to delete this Material Transfer ?");
        // "Cancel" is the positive button and "Yes" the negative one, so the request is sent from
        // the negative-button callback.
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The action is kept in the str_action field because the delete task's
                // onPostExecute reads it later to pick the toast text.
                str_action = "delete";
                accessWebService_for_delete_table(pass_purchase_id, str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();


    }

    /**
     * Adds the bold header row. It has five cells, matching the first five cells of each data row;
     * the edit and delete icon columns have no header cell.
     */
    public void init() {

        tbl_purchase.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        TextView slno = new TextView(getContext());
        slno.setText("No ");
        slno.setTextColor(Color.parseColor("#000000"));
        slno.setTypeface(slno.getTypeface(), Typeface.BOLD);
        slno.setGravity(Gravity.CENTER);
        row.addView(slno);
        TextView hdr_ref_no = new TextView(getContext());
        hdr_ref_no.setText("Reference No. ");
        hdr_ref_no.setGravity(Gravity.LEFT);
        hdr_ref_no.setTextColor(Color.parseColor("#000000"));
        hdr_ref_no.setTypeface(hdr_ref_no.getTypeface(), Typeface.BOLD);
        row.addView(hdr_ref_no);
        TextView hdr_emp_name = new TextView(getContext());
        hdr_emp_name.setText("Employee Name ");
        hdr_emp_name.setGravity(Gravity.LEFT);
        hdr_emp_name.setTextColor(Color.parseColor("#000000"));
        hdr_emp_name.setTypeface(hdr_emp_name.getTypeface(), Typeface.BOLD);
        row.addView(hdr_emp_name);
        TextView hdr_date = new TextView(getContext());
        hdr_date.setText("Date ");
        hdr_date.setGravity(Gravity.LEFT);
        hdr_date.setTextColor(Color.parseColor("#000000"));
        hdr_date.setTypeface(hdr_date.getTypeface(), Typeface.BOLD);
        row.addView(hdr_date);

        TextView amount = new TextView(getContext());
        amount.setText("Amount ");
        amount.setGravity(Gravity.LEFT);
        amount.setTextColor(Color.parseColor("#000000"));
        amount.setTypeface(amount.getTypeface(), Typeface.BOLD);
        row.addView(amount);

        tbl_purchase.addView(row);
    }

    /**
     * Fetches the transfer list for the chosen dates into jsonResult5 and redraws the table on
     * completion.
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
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
            String rLine;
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
            // The table is drawn before the spinner is dismissed, so the spinner stays up while
            // the rows are built.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();
        }
    }


    /**
     * The deleted list is requested by hotel id only; the date fields are not used.
     */
    public void accessWebService_for_deleted_purchase_List() {

        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urlString = "http://" + splash.ip_address + "/get_deleted_transfer.php?hotelid=" + str_hotel_id;
        new JsonReadTask_for_deleted_outlet_List().execute(urlString);
    }


    /**
     * Rebuilds the deleted-transfer table from jsonResult8 like ListDrwaer_for_outlet_list, but
     * each row has a single icon that offers reactivation. The txt_del heading and the scroll to
     * it run after both empty and non-empty replies, but not after a JSON error.
     */
    public void ListDrwaer_for_deteted_outlet_list() {
        tbl_purchase_deleted.removeAllViews();
        init2();
        tbl_purchase_deleted.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode == null || 0 == jsonMainNode.length()) {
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

                    TableRow row = new TableRow(getContext());
                    row.setPadding(0, 15, 0, 15);
                    row.setBackgroundResource(R.drawable.row_border);
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    TextView no = new TextView(getContext());
                    no.setText("" + (i + 1));  no.setTextColor(Color.BLACK);
                    no.setGravity(Gravity.CENTER);
                    row.addView(no);

                    final TextView stoerid = new TextView(getContext());
                    stoerid.setText(Purchase_id);

                    TextView refno = new TextView(getContext());
                    refno.setText(Refference_No);  refno.setTextColor(Color.BLACK);
                    refno.setGravity(Gravity.LEFT);
                    row.addView(refno);


                    TextView txt_emp_name = new TextView(getContext());
                    txt_emp_name.setText(Supplier_name);  txt_emp_name.setTextColor(Color.BLACK);
                    txt_emp_name.setGravity(Gravity.LEFT);
                    row.addView(txt_emp_name);

                    TextView date = new TextView(getContext());
                    date.setText(purchase_Date);  date.setTextColor(Color.BLACK);
                    date.setGravity(Gravity.LEFT);
                    row.addView(date);
                    TextView amount = new TextView(getContext());
                    amount.setText(SubTotal);  amount.setTextColor(Color.BLACK);
                    amount.setGravity(Gravity.LEFT);
                    row.addView(amount);

                    // Uses the delete drawable, but the click offers reactivation through
                    // alert_active.
                    ImageView img_del = new ImageView(getContext());
                    img_del.setImageResource(R.drawable.delete);
                    img_del.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {

                            String purchase_id = stoerid.getText().toString().trim();
                            alert_active(purchase_id);

                        }
                    });
                    row.addView(img_del);


                    tbl_purchase_deleted.addView(row);
                }
            }
            txt_del.setVisibility(View.VISIBLE);
            // Scrolls to the deleted section so the result is visible below the active list.
            focusOnView();
        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_purchase_deleted.setVisibility(View.GONE);
        }
    }

    /**
     * Posting the scroll defers it to a later turn of the main thread's message loop, after this
     * call returns. lay_del's top position is therefore read once the newly added rows have been
     * handed to layout, not in the middle of the update.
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
     * Confirms and then sends the same request as a delete, but with the action "active". "Yes" is
     * again the negative button.
     */
    public void alert_active(String purchase_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are you Sure to Active this Material Transfer ?");
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                str_action = "active";
                accessWebService_for_delete_table(purchase_id, str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * One endpoint handles both delete and reactivate; the action parameter chooses which. The id
     * and action go into the query unencoded.
     */
    public void accessWebService_for_delete_table(String purchase_id, String str_action) {

        String urlString = "http://" + splash.ip_address + "/delete_or_active_transfer.php?purchase_id=" + purchase_id + "&action=" + str_action;
        Log.d("delurl",urlString);
        new JsonReadTask_for_delete().execute(urlString);

    }

    /**
     * Header row for the deleted table, with the same five cells as init; the reactivate icon
     * column has no header cell.
     */
    public void init2() {


        tbl_purchase_deleted.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);
        TextView slno = new TextView(getContext());
        slno.setText("No ");
        slno.setTextColor(Color.parseColor("#000000"));
        slno.setTypeface(slno.getTypeface(), Typeface.BOLD);
        slno.setGravity(Gravity.CENTER);
        row.addView(slno);
        TextView hdr_ref_no = new TextView(getContext());
        hdr_ref_no.setText("Reference No. ");
        hdr_ref_no.setGravity(Gravity.LEFT);
        hdr_ref_no.setTextColor(Color.parseColor("#000000"));
        hdr_ref_no.setTypeface(hdr_ref_no.getTypeface(), Typeface.BOLD);
        row.addView(hdr_ref_no);
        TextView hdr_emp_name = new TextView(getContext());
        hdr_emp_name.setText("Employee Name ");
        hdr_emp_name.setGravity(Gravity.LEFT);
        hdr_emp_name.setTextColor(Color.parseColor("#000000"));
        hdr_emp_name.setTypeface(hdr_emp_name.getTypeface(), Typeface.BOLD);
        row.addView(hdr_emp_name);
        TextView hdr_date = new TextView(getContext());
        hdr_date.setText("Date ");
        hdr_date.setGravity(Gravity.LEFT);
        hdr_date.setTextColor(Color.parseColor("#000000"));
        hdr_date.setTypeface(hdr_date.getTypeface(), Typeface.BOLD);
        row.addView(hdr_date);

        TextView amount = new TextView(getContext());
        amount.setText("Amount ");
        amount.setGravity(Gravity.LEFT);
        amount.setTextColor(Color.parseColor("#000000"));
        amount.setTypeface(amount.getTypeface(), Typeface.BOLD);
        row.addView(amount);

        tbl_purchase_deleted.addView(row);

    }

    /**
     * Sends a delete or reactivate request. Unlike the other tasks, it returns the body on success
     * and null on any exception, and onPostExecute uses that return value to report failure.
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
                // Returning inside try still runs the finally block, so the client is shut down
                // before the value reaches onPostExecute.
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
            String rLine;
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

            pDialog4.dismiss();
            // getActivity() is null if the fragment was detached while the request ran. Returning
            // here avoids building a Toast and a fragment transaction with no host.
            if (getActivity() == null) {
                return;
            }

            final Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Null means only that the request threw. Any body that did arrive, whatever its
            // content, is reported as success below.
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }

            // Reads the action stored when the dialog was confirmed. If two requests overlap, the
            // text follows whichever action was set last.
            if (str_action.equals("delete")) {
                toast.setText("Material Transfer Deleted Successfully");
            } else {
                toast.setText("Material Transfer Activated Successfully");
            }

            toast.show();

            // Replacing the screen with a new instance reloads it: the dates reset to today and
            // both tables stay empty until a list is requested again.
            android.support.v4.app.FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, new frg_transfer());
            // commitAllowingStateLoss does not throw when the activity has already saved its
            // state, which can happen once the network reply arrives.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Fetches the deleted-transfer list into jsonResult8 and redraws the deleted table on
     * completion.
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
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
            String rLine;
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
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }


    // **************************************** Paymode Details ****************************************


    public void get_paymode_details(String paymode_id) {
        // Requests one paymode's details by id, unencoded; the reply lands in jsonResult10.
        String urlString = "http://" + splash.ip_address + "/get_paymode_details.php?paymode_id=" + paymode_id;
        new JsonReadTask_for_paymode_details().execute(urlString);
    }


    /**
     * Copies the name and the created and modified info of each "result" entry into the edit
     * fields. With several entries the last one wins; with an empty array nothing changes, and a
     * JSON error is swallowed.
     */
    public void ListDrwaer_for_paymode_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray menuItemArray = jsonResponse.optJSONArray("result");
            if (0 == menuItemArray.length()) {

            } else {

                for (int i = 0; i < menuItemArray.length(); i++) {
                    JSONObject jsonChildNode = menuItemArray.getJSONObject(i);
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
     * Fetches paymode details behind a progress dialog, storing the reply in jsonResult10.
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected String doInBackground(String... params) {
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
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine;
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
            // The fields are filled before the dialog is dismissed, so they already hold the
            // fetched values when the screen is uncovered.
            ListDrwaer_for_paymode_details();
            pDialog8.dismiss();
        }
    }
}
