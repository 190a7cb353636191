/*
 * Lists consumption vouchers fetched from a server for a chosen date range, lists the deleted
 * vouchers below them, and lets the user delete, restore, add or edit vouchers. Each request
 * follows the same path: a click builds a URL, an AsyncTask reads the reply into one of the
 * jsonResult fields on a background thread, and onPostExecute redraws the matching table from that
 * string on the main thread. The static date fields and flag are shared with the nested date
 * picker, which writes the chosen date back into them. str_action is set by a confirm dialog and
 * read again when the delete or restore reply arrives, which then swaps in a fresh copy of this
 * fragment.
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
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Consumption list (stores): the consumption vouchers of a date range, the deleted ones, delete and
 * restore, and new / edit, which open {@link Consumption}. {@link Consumption} reads
 * {@link #flag_save_modify} ("save" for a new voucher, "modify" for an edit) and gets the voucher id
 * as the "purchase_id" extra ("0" for a new one).
 */
public class frg_consumption extends Fragment {

    /**
     * Scratch values overwritten for every row drawn by both list drawers, so after a draw they
     * hold the last row's values; row listeners read the id from their own hidden view instead.
     */
    String Refference_No = "", Supplier_name = "", Purchase_id = "", purchase_Date = "";
    String SubTotal = "";
    /**
     * pDialog4 belongs to the delete / restore task, pDialog5 to the deleted list and pDialog6 to
     * the date-range list; each is created in its task's onPreExecute.
     */
    ProgressDialog pDialog4, pDialog5, pDialog6;
    // jsonResult5: list, jsonResult8: deleted list, jsonResult9: delete / restore answer
    String jsonResult5 = "", jsonResult8 = "", jsonResult9 = "", str_action = "";

    /**
     * txt_del stays as laid out until the deleted list has been drawn without a JSON error.
     */
    TextView txt_del, txt_notfound, txt_notfound_deleted;
    TableLayout tbl_purchase, tbl_purchase_deleted;
    Button btn_new_purchase, btn_view_deleted, btn_load;
    ScrollView main_scroll;
    LinearLayout lay_del;

    /**
     * Used only in onCreateView to seed both date fields with today.
     */
    private Calendar calendar;
    private int year, month, day;
    // read by Consumption: "save" for a new voucher, "modify" for an edit
    static String flag_save_modify = "";
    LinearLayout lay_date_from, lay_date_to;

    /**
     * Static so the static SelectDateFragment can write into them; they point at the views of the
     * most recently created instance of this fragment.
     */
    static TextView txt_date_from, txt_date_to;
    // which date field the picker fills: "from" or "to"
    static String flag = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frg_consumption, container, false);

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

        lay_date_from = (LinearLayout) v.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) v.findViewById(R.id.lay_date_to);

        txt_date_from = (TextView) v.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) v.findViewById(R.id.txt_date_to);
        // Clears the list table; its header row is added only when a list is drawn.
        tbl_purchase.removeAllViews();

        // both fields start at today
        flag = "";
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, hence the +1: a MONTH of 2 on the 5th shows as "5-3-"
        // followed by the year. With flag empty, showDate fills both fields.
        showDate(year, month + 1, day);

        lay_date_from.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tells SelectDateFragment which field to fill once a date is picked.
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
                // Set before the activity starts, because Consumption reads this static flag.
                flag_save_modify = "save";
                Intent i = new Intent(getContext(), Consumption.class);
                i.putExtra("purchase_id", "0");
                startActivity(i);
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

        return v;
    }

    /**
     * Builds day-month-year with no zero padding, in the same format as populateSetDate. The flag
     * picks one field, and an empty flag fills both.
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

    /**** consumption list of the date range ****/
    public void accessWebService_for_purchase_List() {
        // Falls back to an empty hotel id when the preference has never been stored.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String fDate = txt_date_from.getText().toString().trim();
        String tDate = txt_date_to.getText().toString().trim();
        // The dates go in exactly as displayed; they hold only digits and hyphens, so they need no
        // encoding.
        String urlString = "http://" + splash.ip_address + "/get_consumption_list.php?hotelid=" + hotel_id + "&fromdate=" + fDate + "&todate=" + tDate;
        Log.d("getlist", urlString);
        JsonReadTask_for_consumption_List task = new JsonReadTask_for_consumption_List();
        // The reply is stored in jsonResult5, and the table is drawn when the task finishes.
        task.execute(urlString);
    }

    /**
     * Rebuilds the list table from jsonResult5: clear, header, then one row per element of
     * "result". A missing or empty array shows the not-found text. A failed request leaves an
     * empty string, which is not valid JSON, so the catch shows not-found instead.
     */
    public void ListDrwaer_for_consumption_list() {

        tbl_purchase.removeAllViews();
        init();
        tbl_purchase.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            // optJSONArray gives null when "result" is missing or is not an array; that case is
            // treated like an empty list.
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

            // If an element is not an object, getJSONObject throws. Rows already added stay, but
            // the catch hides the table.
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
                // The row id is the list index, so ids 0, 2, 4 (the 1st, 3rd, 5th rows) get the
                // row2 background and the others keep row_border.
                row.setId(i);
                row.setGravity(Gravity.CENTER_VERTICAL);

                if (row.getId() % 2 == 0) {
                    row.setBackgroundResource(R.drawable.row2);
                }

                TextView txt1 = new TextView(getContext());
                // i + 1 is added first and then turned to text, so index 0 shows as "1".
                txt1.setText(i + 1 + "");
                txt1.setTextColor(Color.BLACK);
                txt1.setGravity(Gravity.CENTER);
                row.addView(txt1);

                // holds the voucher id for the row actions; not shown
                final TextView voucherid = new TextView(getContext());
                voucherid.setText(Purchase_id);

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

                TextView trano = new TextView(getContext());
                trano.setText(String.valueOf(purchase_Date));
                trano.setTextColor(Color.BLACK);
                trano.setGravity(Gravity.LEFT);
                row.addView(trano);

                TextView t_amt = new TextView(getContext());
                t_amt.setText(SubTotal);
                t_amt.setTextColor(Color.BLACK);
                t_amt.setGravity(Gravity.LEFT);
                row.addView(t_amt);

                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.modify);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View clicked) {
                        // The edit path sets the static flag to "modify" and passes the row's
                        // voucher id, in contrast to "save" and "0" for a new voucher.
                        flag_save_modify = "modify";
                        Intent i = new Intent(getContext(), Consumption.class);
                        String pId = voucherid.getText().toString().trim();
                        i.putExtra("purchase_id", pId);
                        startActivity(i);
                    }
                });
                row.addView(imageView);

                ImageView imageView2 = new ImageView(getContext());
                imageView2.setImageResource(R.drawable.delete);
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        String pass_id = voucherid.getText().toString().trim();
                        alert_delete(pass_id);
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
     * Asks for confirmation before deleting. Here "Yes" is the negative button and "Cancel" the
     * positive one, so only "Yes" sends the request.
     */
    public void alert_delete(final String pass_purchase_id) {

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getContext());
        dialog.setMessage("Are Sure to delete this Consumption ?");
        dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored in the field because the delete task's onPostExecute reads str_action to
                // choose its toast text.
                str_action = "delete";
                accessWebService_for_delete_consumption(pass_purchase_id, str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog d = dialog.create();
        d.show();
    }

    /**** header row of the list ****/
    public void init() {
        // Must run after removeAllViews so the header stays the first row.
        header_row(tbl_purchase);
    }

    /**** header row of the deleted list ****/
    public void init2() {
        header_row(tbl_purchase_deleted);
    }

    /**
     * Adds a bold header row of five labels matching the five text columns of a data row; the
     * image columns get no header. The number column is centred and the rest left-aligned.
     */
    private void header_row(TableLayout table) {
        table.setBackgroundColor(Color.WHITE);

        TableRow row = new TableRow(getContext());
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        String[] heads = {"No ", "Reference No. ", "Employee Name ", "Date ", "Amount "};
        for (int k = 0; k < heads.length; k++) {
            TextView txt = new TextView(getContext());
            txt.setText(heads[k]);
            txt.setTextColor(Color.parseColor("#000000"));
            txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
            txt.setGravity(k == 0 ? Gravity.CENTER : Gravity.LEFT);
            row.addView(txt);
        }

        table.addView(row);
    }

    /**** deleted consumption list ****/
    public void accessWebService_for_deleted_purchase_List() {
        // Unlike the main list, this request has no date range, only the hotel id.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String urlString = "http://" + splash.ip_address + "/get_deleted_consumption.php?hotelid=" + hotel_id;
        JsonReadTask_for_deleted_consumption_List task = new JsonReadTask_for_deleted_consumption_List();
        task.execute(urlString);
    }

    /**
     * Mirrors ListDrwaer_for_consumption_list for jsonResult8, but each row carries only a restore
     * icon, and the view is scrolled to the section after a successful parse.
     */
    public void ListDrwaer_for_deleted_consumption_list() {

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

                TextView txt1 = new TextView(getContext());
                txt1.setText(i + 1 + "");
                txt1.setTextColor(Color.BLACK);
                txt1.setGravity(Gravity.CENTER);
                row.addView(txt1);

                // holds the voucher id for the row action; not shown
                final TextView voucherid = new TextView(getContext());
                // Captured by the restore listener for the same reason as in the main list.
                voucherid.setText(Purchase_id);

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

                TextView trano = new TextView(getContext());
                trano.setText(String.valueOf(purchase_Date));
                trano.setTextColor(Color.BLACK);
                trano.setGravity(Gravity.LEFT);
                row.addView(trano);

                TextView t_amt = new TextView(getContext());
                t_amt.setText(SubTotal);
                t_amt.setTextColor(Color.BLACK);
                t_amt.setGravity(Gravity.LEFT);
                row.addView(t_amt);

                ImageView imageView2 = new ImageView(getContext());
                imageView2.setImageResource(R.drawable.active);
                imageView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        String pass_id = voucherid.getText().toString().trim();
                        alert_active(pass_id);
                    }
                });
                row.addView(imageView2);
                tbl_purchase_deleted.addView(row);
            }
            // Shown even when the list is empty, but skipped when parsing throws, since the catch
            // bypasses it.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();

        } catch (JSONException e) {
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_purchase_deleted.setVisibility(View.GONE);
        }

    }

    /**
     * Posting to a Handler created on the main thread delays the scroll until the rows just added
     * have been laid out, so lay_del.getTop() is read after layout and not before.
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
     * Same dialog shape as alert_delete, but it sends the "active" action to restore the voucher.
     */
    public void alert_active(final String pass_purchase_id) {

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getContext());
        dialog.setMessage("Are you Sure to Active this Consumption ?");
        dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Read later by the task's onPostExecute to choose the "Activated" message.
                str_action = "active";
                accessWebService_for_delete_consumption(pass_purchase_id, str_action);
                dialog.dismiss();
            }
        });
        android.app.AlertDialog d = dialog.create();
        d.show();
    }

    /**** delete (action=delete) or restore (action=active) a consumption voucher ****/
    public void accessWebService_for_delete_consumption(String pass_id, final String str_action) {
        // The str_action parameter hides the field of the same name; its value becomes the action
        // query value, either "delete" or "active".
        String urlString = "http://" + splash.ip_address + "/delete_or_active_consumption.php?purchase_id=" + pass_id + "&action=" + str_action;
        Log.d("delurl", urlString);
        JsonReadTask_for_delete task = new JsonReadTask_for_delete();
        task.execute(urlString);
    }

    /**
     * Reads the reply line by line. readLine drops line breaks, so the lines are joined with
     * nothing between them. An IOException ends the loop and returns whatever was read so far.
     */
    private static StringBuilder inputStreamToString(InputStream is) {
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
     * Sends a POST with everything in the URL query and no body, and returns the body as text. A
     * protocol or I/O error returns "", which every caller treats as a failed or empty reply. Each
     * call makes its own client and shuts its connections down in finally.
     */
    private static String read_url(String url) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        try {
            HttpResponse response = httpclient.execute(httppost);
            return inputStreamToString(response.getEntity().getContent()).toString();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return "";
    }

    /**
     * Sends the delete or restore request under a non-cancelable progress dialog, then confirms
     * with a toast and swaps in a fresh copy of this fragment.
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
            // Writes the shared field from the background thread; onPostExecute reads it on the
            // main thread after this returns, and the returned value itself is unused.
            jsonResult9 = read_url(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog4.dismiss();
            // The dialog is dismissed first, then the method stops if the fragment was detached
            // while the request ran, because the toast and the transaction below need the
            // activity.
            if (getActivity() == null) {
                return;
            }
            Toast t = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER, 0, 0);
            // Only an empty reply counts as a failure; any other text counts as success without
            // being parsed.
            if (jsonResult9.trim().equals("")) {
                t.setText("Request failed, please try again");
                t.show();
                return;
            }
            if (str_action.equals("delete")) {
                t.setText("Consumption Deleted Successfully");
            } else {
                t.setText("Consumption Activated Successfully");
            }
            t.show();
            // The new instance starts with both dates at today and empty tables, and it draws no
            // list until Load or View Deleted is pressed.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.content_frame, new frg_consumption());
            // commitAllowingStateLoss lets the swap happen even if the activity has already saved
            // its state.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Fetches the deleted list into jsonResult8 and draws it, unless the fragment has been
     * detached by then.
     */
    private class JsonReadTask_for_deleted_consumption_List extends AsyncTask<String, Void, String> {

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
            jsonResult8 = read_url(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog5.dismiss();
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_deleted_consumption_list();
        }
    }

    /**
     * Fetches the date-range list into jsonResult5 and draws it, unless the fragment has been
     * detached by then.
     */
    private class JsonReadTask_for_consumption_List extends AsyncTask<String, Void, String> {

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
            jsonResult5 = read_url(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog6.dismiss();
            if (getActivity() == null) {
                return;
            }
            ListDrwaer_for_consumption_list();
        }
    }


    /**
     * A static nested DialogFragment, so the framework can recreate it; it reaches the list only
     * through the static flag and date fields.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // the picker opens on today's date
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // DatePickerDialog takes the zero-based month, so Calendar.MONTH is passed unchanged.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The listener receives a zero-based month; the +1 makes a pick in March show as 3.
            populateSetDate(year, month + 1, day);
        }

        // day-month-year, no zero padding: the same text goes to the list request
        public void populateSetDate(int year, int month, int day) {
            // Both click handlers set flag before opening the picker, so the final branch runs
            // only when flag is still empty.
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
