/*
 * Lists opening-stock vouchers for the logged-in hotel between two user-picked dates, fetched as
 * JSON from server scripts at splash.ip_address, and draws them as table rows with edit and delete
 * icons; a second table shows deleted vouchers and lets the user reactivate them. Each request
 * runs in a private AsyncTask whose doInBackground stores the raw response in a shared String
 * field, and whose onPostExecute then calls a matching ListDrwaer_ method that parses that field
 * on the UI thread, so a parser must never run before its task has finished. The date labels and
 * the static flag are shared with the static nested SelectDateFragment, which writes the picked
 * date into the label flag names. Paymode dialog methods follow the same task-then-parse pattern
 * with their own fields and dialogs. A delete or reactivation ends by swapping in a fresh instance
 * of this fragment, which empties both tables until Load is pressed again.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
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
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class frg_opening_stock extends Fragment {
    /**
     * Static so the static nested SelectDateFragment can set them; they always point at the views
     * of the most recently created instance of this fragment.
     */
    static TextView txt_date_from, txt_date_to;
    private Calendar calendar;
    private int year, month, day;
    Button btn_new_purchase, btn_view_deleted, btn_load;
    /**
     * flag picks which date label a chosen date goes to: "from", "to", or any other value for
     * both. flag_save_modify picks the save or the modify script and message in the paymode flow,
     * and is also set when OpeningStock is opened. Both are static and shared by every instance.
     */
    static String flag = "", flag_save_modify = "";
    private HTTPURLConnection service;
    private JSONObject json;
    int success = 0;
    DatePickerDialog dialogD = null;
    /**
     * DatePicker reports a zero-based month, so one is added before formatting; SelectDateFragment
     * does the same.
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
        View myView = inflater.inflate(R.layout.frg_opening_stock, container, false);

        main_scroll = (ScrollView) myView.findViewById(R.id.main_scroll);
        lay_del = (LinearLayout) myView.findViewById(R.id.lay_del);
        btn_new_purchase = (Button) myView.findViewById(R.id.btn_new_purchase);
        btn_load = (Button) myView.findViewById(R.id.btn_load);
        txt_notfound = (TextView) myView.findViewById(R.id.txt_notfound);
        txt_notfound_deleted = (TextView) myView.findViewById(R.id.txt_notfound_deleted);
        txt_del = (TextView) myView.findViewById(R.id.txt_del);
        tbl_purchase = (TableLayout) myView.findViewById(R.id.tbl_purchase);
        tbl_purchase_deleted = (TableLayout) myView.findViewById(R.id.tbl_purchase_deleted);
        btn_view_deleted = (Button) myView.findViewById(R.id.btn_view_deleted);
        // The active table is cleared at creation; rows appear only after Load is pressed.
        tbl_purchase.removeAllViews();

        lay_date_from = (LinearLayout) myView.findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) myView.findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) myView.findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) myView.findViewById(R.id.txt_date_to);
        tbl_purchase.removeAllViews();

        // Calendar.MONTH is zero-based and Calendar.DATE is the same field as DAY_OF_MONTH, which
        // is why month + 1 is passed below.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);

        // Clearing flag first makes showDate fill both labels, so from and to both start as today.
        flag = "";
        showDate(year, month + 1, day);

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flag must be set before the picker opens, because populateSetDate reads it when
                // the user confirms a date.
                flag = "from";
                // A new dialog fragment is created on every click and shown under the tag
                // "DatePicker".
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
            public void onClick(View view) {
                // Opens OpeningStock in save mode with purchase_id "0"; the row edit icon passes a
                // real VoucherId instead.
                flag_save_modify = "save";
                Intent mIntent = new Intent(getContext(), OpeningStock.class);
                mIntent.putExtra("purchase_id", "0");
                startActivity(mIntent);
            }
        });

        btn_view_deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Loads the deleted list into the second table and then scrolls down to it.
                accessWebService_for_deleted_purchase_List();
            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current text of both date labels as the range; nothing is fetched
                // until this button is pressed.
                accessWebService_for_purchase_List();
            }
        });

        return myView;
    }

    /**
     * Expects month already one-based and writes day-month-year with no zero padding, so the fifth
     * day of the third month shows as "5-3-" followed by the year. This text is sent unchanged as
     * fromdate and todate.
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
     * Overwritten for each row while a list response is parsed, so after a parse they hold the
     * values of the last row.
     */
    String Refference_No = "", Supplier_name = "", Purchase_id = "", purchase_Date = "",
            ModifiedDate = "", modif_name = "", CreatedDate = "", created_name = "", rc_PayName = "",
            jsonResult10 = "";
    Spinner spn_outlet;
    ProgressDialog pDialog4, pDialog5, pDialog6, pDialog7, pDialog2, pDialog8;
    String det_str_TableName = "", det_TableID = "", jsonResult8 = "", str_action = "", PayName = "", Modeid = "", paymode_name = "",
            jsonResultsv = "", jsonResultmed = "", jsonResult9 = "", display_in = "", settl_Name = "", settl_id = "",
            jsonResult7 = "", display_indx = "", OutletName = "", det_Pay_id = "", jsonResult6 = "", isplay_indx = "",
            Statusid = "", BalanceAmount = "", Typeid = "", jsonResult4 = "", type_id = "", Name = "", pass_type_id = "";
    Spinner spn_StettlementSetting;
    String jsonResult5 = "";
    EditText et_display_indx;
    AutoCompleteTextView et_paymode_nm;
    TextView txt_cr_name, txt_cr_date, txt_md_name, txt_md_date;
    String det_str_PayName = "";
    ArrayAdapter<StringWithTag> adap;
    List<StringWithTag> list = new ArrayList<>();

    List<StringWithTag> outlet_list = new ArrayList<>();
    List<StringWithTag> settlment_list = new ArrayList<>();
    LinearLayout lay_date_from, lay_date_to, lay_del;
    ScrollView main_scroll;
    /**
     * Built when the fragment instance is constructed, so it uses whatever splash.ip_address held
     * at that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_outlet.php";
    /**
     * ListDrwaer_for_save_menu dismisses m_grp_dailog in save mode and m_modi_grp_dailog in modify
     * mode, so the dialog for the current mode must exist before a save response arrives.
     */
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    /**
     * tbl_purchase holds active vouchers and tbl_purchase_deleted holds deleted ones; each is
     * rebuilt from scratch by its own parser.
     */
    TableLayout tbl_purchase, tbl_purchase_deleted;
    TextView txt_notfound, txt_del, txt_notfound_deleted;


    //------------------------------------------------------------paymode details
    public void get_paymode_details(String pay_id) {
        // pay_id goes into the query string without URL encoding.
        String url = "http://" + splash.ip_address + "/get_paymode_details.php?paymode_id=" + pay_id;
        new frg_opening_stock.JsonReadTask_for_paymode_details().execute(url);
    }

    /**
     * Shows a non-cancelable progress dialog, posts the URL, keeps the body in jsonResult10 (empty
     * on a network error), then parses it into the paymode dialog views.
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
            // All parameters travel in the URL query string; the POST has no body.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // On success the whole body is kept as one String; on a protocol or IO error the
                // field is reset to "", which the parser then fails to read as JSON.
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                // In finally so the connection manager is shut down whether the request succeeded
                // or threw.
                httpclient.getConnectionManager().shutdown();
            }
            // The response is handed over through jsonResult10 rather than through the result, so
            // onPostExecute ignores its argument.
            return null;
        }

        /**
         * readLine strips line breaks, so a body split over several lines is joined into one line;
         * that is harmless for JSON. An IOException during reading returns whatever was read up to
         * that point.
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
            // Parsing happens before the progress dialog is dismissed, so the user cannot act on
            // the half-filled dialog.
            ListDrwaer_for_paymode_details();
            pDialog8.dismiss();
        }
    }

    /**
     * Expects {"result":[...]} and copies PayName, name, CreatedDate, modif_name and ModifiedDate
     * into fields and into the views created by alert_modify_paymode, which must therefore already
     * be open. With several elements, each one overwrites the previous, so the last element is
     * what stays on screen.
     */
    public void ListDrwaer_for_paymode_details() {
        JSONObject jsonResponse;


        try {
            // An empty response from a failed request throws JSONException here, which is caught
            // silently and leaves the dialog unchanged.
            jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");
            // With an empty array the loop is skipped and the dialog keeps its current text.
            if (!(jsonArray.length() == 0)) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonChildNode;
                    jsonChildNode = jsonArray.getJSONObject(i);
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
     * Chooses save_paymode.php or modify_paymode.php from flag_save_modify; apart from the script
     * name, the two URLs are built the same way. hotel_id and login_id come from
     * splash.loginPreferences and default to "".
     */
    public void accessWebService_paymode(String pay_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String log_in_id = splash.loginPreferences.getString("login_id", "");
        String url = "";
        if (flag_save_modify.equals("save")) {
            try {
                // URLEncoder rewrites paymode_name in place, so afterwards the field holds the
                // encoded form; for example "Cash Card" becomes "Cash+Card".
                paymode_name = URLEncoder.encode(paymode_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "http://" + splash.ip_address + "/save_paymode.php?paymode_name=" + paymode_name + "&hotel_id=" + hotel_id + "&user_id=" + log_in_id + "&paymode_id=" + pay_id;
        } else {
            try {
                paymode_name = URLEncoder.encode(paymode_name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            url = "http://" + splash.ip_address + "/modify_paymode.php?paymode_name=" + paymode_name + "&hotel_id=" + hotel_id + "&user_id=" + log_in_id + "&paymode_id=" + pay_id;
        }
        // The task writes jsonResultsv and then calls ListDrwaer_for_save_menu.
        new JsonReadTask_for_save_menu().execute(url);
    }

    /**
     * Reads each element's response field. "X" only shows the already-added toast and keeps the
     * dialog open so the name can be changed; any other value closes the dialog for the current
     * mode, toggles the keyboard back, shows a saved or modified toast and replaces content_frame
     * with frg_purchase.
     */
    public void ListDrwaer_for_save_menu() {

        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject child = jsonArray.getJSONObject(i);
                String response = child.optString("response");
                // The code treats "X" as the already-added case; every other response string
                // counts as success.
                if (response.equals("X")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setText("This Paymode is Already Added");
                    toast.show();
                } else {
                    if (flag_save_modify.equals("save")) {
                        m_grp_dailog.dismiss();
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    } else {
                        m_modi_grp_dailog.dismiss();
                        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }

                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    // The message is picked from the same flag that chose the server script, so
                    // the toast matches the request that was sent.
                    if (flag_save_modify.equals("save")) {
                        toast.setText("Paymode Saved Successfully");
                    } else {
                        toast.setText("Paymode Modified Successfully");
                    }
                    toast.show();

                    // Replaces whatever fragment is in content_frame, including this one, with
                    // frg_purchase.
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.content_frame, new frg_purchase());
                    fragmentTransaction.commit();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Same request pattern as the other tasks, writing into jsonResultsv.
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
            // Here the progress dialog is dismissed before parsing, so it is gone when the toast
            // appears and the fragment is replaced.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();

        }
    }

    /**
     * Builds the paymode dialog and assigns the field views that ListDrwaer_for_paymode_details
     * and the autocomplete parser write to. Typing triggers suggestion requests; Save rejects an
     * empty name, otherwise copies the trimmed text into paymode_name and sends it with pay_id
     * through accessWebService_paymode.
     */
    public void alert_modify_paymode(final String pay_id) {
        LayoutInflater factory = getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.paymode_modify, null);
        Button btn_reg_cls = (Button) textEntryView.findViewById(R.id.btn_reg_cls);
        Button btn_paymode_save = (Button) textEntryView.findViewById(R.id.btn_paymode_save);
        et_paymode_nm = (AutoCompleteTextView) textEntryView.findViewById(R.id.et_paymode_nm);

        txt_cr_name = (TextView) textEntryView.findViewById(R.id.txt_cr_name);
        txt_cr_date = (TextView) textEntryView.findViewById(R.id.txt_cr_date);
        txt_md_name = (TextView) textEntryView.findViewById(R.id.txt_md_name);
        txt_md_date = (TextView) textEntryView.findViewById(R.id.txt_md_date);
        et_paymode_nm.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uri.encode percent-encodes the typed text for the suggestion query, while the
                // save path later encodes with URLEncoder.
                String menutxt = Uri.encode(et_paymode_nm.getText().toString().trim());
                // Each text change starts its own request, and every one of them parses the shared
                // jsonResultmed when it finishes.
                accessWebService_for_paymode_Auto(menutxt);

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });


        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(getContext());
        aBuilder.setView(textEntryView);
        // Together with setCanceledOnTouchOutside(false) below, back and outside taps do not close
        // the dialog; only the close button or a successful save does.
        aBuilder.setCancelable(false);

        m_modi_grp_dailog = aBuilder.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_modi_grp_dailog.dismiss();
            }
        });

        btn_paymode_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed first, so a name made only of spaces counts as empty.
                if (et_paymode_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setText("Please Enter Paymode Name");
                    toast.show();
                } else {
                    paymode_name = et_paymode_nm.getText().toString().trim();
                    accessWebService_paymode(pay_id);

                }
            }
        });
        m_modi_grp_dailog.setCanceledOnTouchOutside(false);
        m_modi_grp_dailog.show();
    }

    /**
     * p_name must already be URL-encoded by the caller; it is appended as is.
     */
    public void accessWebService_for_paymode_Auto(String p_name) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/paymode_auto.php?paymode_name=" + p_name + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(url);
    }


    /**
     * No progress dialog here, so typing is not blocked while suggestions load.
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
            ListDrwaer_for_med_nameAuto();
        }
    }

    /**
     * Collects every PayName from the response, sorts them and attaches them as the suggestion
     * adapter of et_paymode_nm; picking a suggestion writes the chosen text back into the field.
     */
    public void ListDrwaer_for_med_nameAuto() {
        JSONObject jsonResponse;

        try {
            jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");
            String[] paymode_names = new String[jsonArray.length()];
            ArrayList<String> menu_list1 = new ArrayList<>();
            // paymode_list starts empty, because it is copied from a set built from an empty list.
            Set<String> prdset = new LinkedHashSet<>(menu_list1);
            final List paymode_list = new ArrayList<>(prdset);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject child = jsonArray.getJSONObject(i);
                paymode_names[i] = child.optString("PayName");
                paymode_list.add(paymode_names[i]);
            }
            // Natural String order is case-sensitive, so "Cash" sorts before "card" because
            // uppercase letters come first.
            Collections.sort(paymode_list);
            final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, paymode_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.parseColor("#000000"));
                    return v;
                }
            };
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // A threshold of 1 shows suggestions as soon as one character is typed.
            et_paymode_nm.setThreshold(1);
            et_paymode_nm.setAdapter(dataAdapter);
            dataAdapter.notifyDataSetChanged();
            et_paymode_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks the text up by position in paymode_list.
                    String stt = paymode_list.get(position).toString().trim();
                    et_paymode_nm.setText(stt);
                }
            });

        } catch (JSONException e) {
        }
    }

    /**
     * Static so the fragment manager can recreate it without an outer instance; it opens on
     * today's date and writes the chosen date into the static label that flag selects.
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

        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The month is made one-based here, the same step myDateListener takes.
            populateSetDate(year, month + 1, day);
        }

        /**
         * Same formatting and flag rules as showDate, repeated here because a static nested class
         * cannot call the outer instance method.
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
     * rc_display_in starts as "1"; the other fields start empty.
     */
    String SubTotal = "", Date = "", outlet_name = "", sel_outlet_id = "", display_index = "", rc_display_in = "1";

    /**
     * Sends the label text as is in day-month-year form with the hotel id from loginPreferences;
     * none of the values is URL-encoded.
     */
    public void accessWebService_for_purchase_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String date_From = txt_date_from.getText().toString().trim();
        String date_To = txt_date_to.getText().toString().trim();
        String url = "http://" + splash.ip_address + "/get_opening_stock_list.php?hotelid=" + hotel_id + "&fromdate=" + date_From + "&todate=" + date_To;
        // Logs the full request URL under the tag "getlist".
        Log.d("getlist", url);
        new frg_opening_stock.JsonReadTask_for_paymode_List().execute(url);
    }

    /**
     * Writes the response into jsonResult5 and, when done, rebuilds the active table through
     * ListDrwaer_for_outlet_list.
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
     * Clears the table, adds the header row, then adds one row per voucher: serial number,
     * Refference_No, emp_name, Date, SubTotal, an edit icon and a delete icon. A missing or empty
     * result array, or a response that is not JSON, shows txt_notfound and hides the table.
     */
    public void ListDrwaer_for_outlet_list() {

        tbl_purchase.removeAllViews();
        // The header is added right after clearing so it always stays the first row.
        init();

        tbl_purchase.setStretchAllColumns(true);

        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");
            // The null check covers a response with no "result" key, since optJSONArray returns
            // null in that case.
            if (jsonArray == null || jsonArray.length() == 0) {
                txt_notfound.setVisibility(View.VISIBLE);
                tbl_purchase.setVisibility(View.GONE);
            } else {
                txt_notfound.setVisibility(View.GONE);
                tbl_purchase.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject child = jsonArray.getJSONObject(i);
                    Purchase_id = child.optString("VoucherId");
                    Refference_No = child.optString("Refference_No");
                    Supplier_name = child.optString("emp_name");
                    purchase_Date = child.optString("Date");
                    SubTotal = child.optString("SubTotal");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    // The row id is the array index; even indexes replace row_border with row2, so
                    // serial numbers 1, 3 and 5 get the alternate background.
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView t1 = new TextView(getContext());
                    // Serial numbers are one-based: the element at index 0 shows as 1.
                    t1.setText("" + (i + 1));
                    t1.setTextColor(Color.BLACK);
                    t1.setGravity(Gravity.CENTER);
                    tbrow.addView(t1);

                    // holds the voucher id for the row actions; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    // The per-row copy is needed because Purchase_id is overwritten on each
                    // iteration; the listeners read this view, so they see their own row's id and
                    // not the last one.
                    stoerid.setText(Purchase_id);

                    TextView t2 = new TextView(getContext());
                    t2.setText(Refference_No);
                    t2.setTextColor(Color.BLACK);
                    t2.setGravity(Gravity.LEFT);
                    tbrow.addView(t2);

                    TextView t3 = new TextView(getContext());
                    t3.setText(Supplier_name);
                    t3.setTextColor(Color.BLACK);
                    t3.setGravity(Gravity.LEFT);
                    tbrow.addView(t3);

                    TextView t5 = new TextView(getContext());
                    t5.setText(purchase_Date);
                    t5.setTextColor(Color.BLACK);
                    t5.setGravity(Gravity.LEFT);
                    tbrow.addView(t5);

                    TextView t9 = new TextView(getContext());
                    t9.setText(SubTotal);
                    t9.setTextColor(Color.BLACK);
                    t9.setGravity(Gravity.LEFT);
                    tbrow.addView(t9);


                    ImageView methodname_details = new ImageView(getContext());
                    methodname_details.setImageResource(R.drawable.modify);

                    methodname_details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens OpeningStock for the row's voucher; flag_save_modify is set to
                            // "modify" just after the activity is started.
                            Intent mIntent = new Intent(getContext(), OpeningStock.class);
                            String purchase_id = stoerid.getText().toString().trim();
                            Log.d("dcdddd", purchase_id);
                            mIntent.putExtra("purchase_id", purchase_id);
                            startActivity(mIntent);
                            flag_save_modify = "modify";
                        }
                    });
                    tbrow.addView(methodname_details);


                    ImageView method_details = new ImageView(getContext());
                    method_details.setImageResource(R.drawable.delete);
                    method_details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String pur_id = stoerid.getText().toString().trim();
                            // Deleting goes through a confirmation dialog and does not send a
                            // request straight away.
                            alert_delete(pur_id);
                        }
                    });
                    tbrow.addView(method_details);
                    tbl_purchase.addView(tbrow);
                }
            }
        } catch (JSONException e) {
            // Reached when jsonResult5 is empty after a failed request or holds text that is not
            // JSON.
            txt_notfound.setVisibility(View.VISIBLE);
            tbl_purchase.setVisibility(View.GONE);
        }
    }

    /**
     * The button labelled "Cancel" is registered as the positive button and only closes the
     * dialog; the one labelled "Yes" is the negative button and sends the delete request.
     */
    public void alert_delete(final String pass_purchase_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are Sure to delete this Inward ?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // str_action must be set before the request, because JsonReadTask_for_delete reads
                // it afterwards to pick its message.
                str_action = "delete";
                accessWebService_for_delete_table(pass_purchase_id, str_action);

                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();


    }

    /**
     * Builds five bold header cells that line up with the five text columns of each data row; the
     * two icon columns get no header cell.
     */
    public void init() {
        tbl_purchase.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView t1v = new TextView(getContext());
        t1v.setText("No ");
        t1v.setTextColor(Color.parseColor("#000000"));
        t1v.setTypeface(t1v.getTypeface(), Typeface.BOLD);
        t1v.setGravity(Gravity.CENTER);
        tbrow0.addView(t1v);
        TextView t2v = new TextView(getContext());
        t2v.setText("Reference No. ");
        t2v.setGravity(Gravity.LEFT);
        t2v.setTextColor(Color.parseColor("#000000"));
        t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
        tbrow0.addView(t2v);
        TextView t3v = new TextView(getContext());
        t3v.setText("Employee Name ");
        t3v.setGravity(Gravity.LEFT);
        t3v.setTextColor(Color.parseColor("#000000"));
        t3v.setTypeface(t3v.getTypeface(), Typeface.BOLD);
        tbrow0.addView(t3v);
        TextView t5v = new TextView(getContext());
        t5v.setText("Date ");
        t5v.setGravity(Gravity.LEFT);
        t5v.setTextColor(Color.parseColor("#000000"));
        t5v.setTypeface(t5v.getTypeface(), Typeface.BOLD);
        tbrow0.addView(t5v);

        TextView t9v = new TextView(getContext());
        t9v.setText("Amount ");
        t9v.setGravity(Gravity.LEFT);
        t9v.setTextColor(Color.parseColor("#000000"));
        t9v.setTypeface(t9v.getTypeface(), Typeface.BOLD);
        tbrow0.addView(t9v);
        tbl_purchase.addView(tbrow0);
    }

    /**
     * The deleted list is filtered by hotel only; the date range is not sent.
     */
    public void accessWebService_for_deleted_purchase_List() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_deleted_opening_stock.php?hotelid=" + hotel_id;
        new frg_opening_stock.JsonReadTask_for_deleted_outlet_List().execute(url);
    }

    /**
     * Writes the response into jsonResult8 and then rebuilds the deleted table through
     * ListDrwaer_for_deteted_outlet_list.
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
            ListDrwaer_for_deteted_outlet_list();
            pDialog5.dismiss();
        }
    }

    /**
     * Rebuilds the deleted table in the same way as the active one, but each row has a single icon
     * that asks to reactivate the voucher. Whether or not rows are found, txt_del is shown, and on
     * a successful parse the scroll view jumps to the deleted section.
     */
    public void ListDrwaer_for_deteted_outlet_list() {

        tbl_purchase_deleted.removeAllViews();
        init2();

        tbl_purchase_deleted.setStretchAllColumns(true);

        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonArray = jsonResponse.optJSONArray("result");
            if (jsonArray == null || jsonArray.length() == 0) {
                txt_notfound_deleted.setVisibility(View.VISIBLE);
                tbl_purchase_deleted.setVisibility(View.GONE);
            } else {
                txt_notfound_deleted.setVisibility(View.GONE);
                tbl_purchase_deleted.setVisibility(View.VISIBLE);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject child = jsonArray.getJSONObject(i);
                    Purchase_id = child.optString("VoucherId");
                    Refference_No = child.optString("Refference_No");
                    Supplier_name = child.optString("emp_name");
                    purchase_Date = child.optString("Date");
                    SubTotal = child.optString("SubTotal");

                    TableRow tbrow = new TableRow(getContext());
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    // Even indexes get the alternate background, as in the active table.
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView t1 = new TextView(getContext());
                    t1.setText("" + (i + 1));
                    t1.setTextColor(Color.BLACK);
                    t1.setGravity(Gravity.CENTER);
                    tbrow.addView(t1);

                    // holds the voucher id for the row action; not added to the row
                    final TextView stoerid = new TextView(getContext());
                    // A per-row copy of the id, for the same reason as in the active table.
                    stoerid.setText(Purchase_id);

                    TextView t2 = new TextView(getContext());
                    t2.setText(Refference_No);
                    t2.setTextColor(Color.BLACK);
                    t2.setGravity(Gravity.LEFT);
                    tbrow.addView(t2);

                    TextView t3 = new TextView(getContext());
                    t3.setText(Supplier_name);
                    t3.setTextColor(Color.BLACK);
                    t3.setGravity(Gravity.LEFT);
                    tbrow.addView(t3);

                    TextView t5 = new TextView(getContext());
                    t5.setText(purchase_Date);
                    t5.setTextColor(Color.BLACK);
                    t5.setGravity(Gravity.LEFT);
                    tbrow.addView(t5);
                    TextView t9 = new TextView(getContext());
                    t9.setText(SubTotal);
                    t9.setTextColor(Color.BLACK);
                    t9.setGravity(Gravity.LEFT);
                    tbrow.addView(t9);


                    ImageView method_details = new ImageView(getContext());
                    // The icon uses the delete drawable, but clicking it opens the reactivation
                    // dialog.
                    method_details.setImageResource(R.drawable.delete);
                    method_details.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String pur_id = stoerid.getText().toString().trim();
                            alert_active(pur_id);
                        }
                    });
                    tbrow.addView(method_details);

                    tbl_purchase_deleted.addView(tbrow);
                }
            }
            // Runs for both the empty and the non-empty case, so the section heading is visible
            // before the scroll.
            txt_del.setVisibility(View.VISIBLE);
            focusOnView();
        } catch (JSONException e) {
            // On a parse failure the not-found text and heading are shown, but the view does not
            // scroll.
            txt_notfound_deleted.setVisibility(View.VISIBLE);
            tbl_purchase_deleted.setVisibility(View.GONE);
            txt_del.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Laid out like alert_delete: the button labelled "Yes" is the negative button and sets
     * str_action to "active" before sending the same request.
     */
    public void alert_active(final String pass_purchase_id) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getContext());
        builder.setMessage("Are Sure to Active this Inward ?");
        builder.setPositiveButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
        builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                str_action = "active";
                accessWebService_for_delete_table(pass_purchase_id, str_action);

                dialog.dismiss();
            }
        });
        android.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * One script handles both actions; the id and action are appended without encoding, and the
     * URL is logged under "delurl".
     */
    public void accessWebService_for_delete_table(String pur_id, String action) {
        String url = "http://" + splash.ip_address + "/delete_or_active_stock.php?purchase_id=" + pur_id + "&action=" + action;
        Log.d("delurl", url);
        new frg_opening_stock.JsonReadTask_for_delete().execute(url);
    }

    /**
     * Unlike the other tasks, this one returns the body as its result; it returns null only when
     * the request threw, and onPostExecute reports that as a failure.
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
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
                // Returning from inside try still runs finally, so the connection manager is shut
                // down on success too.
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
            // The dialog is dismissed first; if the fragment has been detached meanwhile,
            // getActivity is null and the method stops before touching the toast or the fragment
            // manager.
            pDialog4.dismiss();
            if (getActivity() == null) {
                return;
            }

            Toast toast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
            // Only a network exception leads here; any body the server returns, even an error
            // text, is treated as success because it is not parsed.
            if (result == null) {
                toast.setText("Request failed, please try again");
                toast.show();
                return;
            }
            // str_action is the value set by the dialog that started this request.
            if (str_action.equals("delete")) {
                toast.setText("Inward Deleted Successfully");
            } else {
                toast.setText("Inward Activated Successfully");
            }
            toast.show();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Reloading is done by swapping in a new instance of this fragment, which starts with
            // empty tables until Load or View Deleted is pressed.
            fragmentTransaction.replace(R.id.content_frame, new frg_opening_stock());
            // commitAllowingStateLoss lets the swap go through even if the activity has already
            // saved its state while the request was running.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * The same five-cell header as init, built for the deleted table.
     */
    public void init2() {
        tbl_purchase_deleted.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(getContext());
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);
        TextView t1v = new TextView(getContext());
        t1v.setText("No ");
        t1v.setTextColor(Color.parseColor("#000000"));
        t1v.setTypeface(t1v.getTypeface(), Typeface.BOLD);
        t1v.setGravity(Gravity.CENTER);
        tbrow0.addView(t1v);
        TextView t2v = new TextView(getContext());
        t2v.setText("Reference No. ");
        t2v.setGravity(Gravity.LEFT);
        t2v.setTextColor(Color.parseColor("#000000"));
        t2v.setTypeface(t2v.getTypeface(), Typeface.BOLD);
        tbrow0.addView(t2v);
        TextView t3v = new TextView(getContext());
        t3v.setText("Employee Name ");
        t3v.setGravity(Gravity.LEFT);
        t3v.setTextColor(Color.parseColor("#000000"));
        t3v.setTypeface(t3v.getTypeface(), Typeface.BOLD);
        tbrow0.addView(t3v);
        TextView t5v = new TextView(getContext());
        t5v.setText("Date ");
        t5v.setGravity(Gravity.LEFT);
        t5v.setTextColor(Color.parseColor("#000000"));
        t5v.setTypeface(t5v.getTypeface(), Typeface.BOLD);
        tbrow0.addView(t5v);
        TextView t9v = new TextView(getContext());
        t9v.setText("Amount ");
        t9v.setGravity(Gravity.LEFT);
        t9v.setTextColor(Color.parseColor("#000000"));
        t9v.setTypeface(t9v.getTypeface(), Typeface.BOLD);
        tbrow0.addView(t9v);
        tbl_purchase_deleted.addView(tbrow0);
    }

    private void focusOnView() {
        // Posted to the UI thread's queue so the scroll runs after the new rows have been laid out
        // and lay_del.getTop() gives its new position.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                main_scroll.scrollTo(0, lay_del.getTop());
            }
        });
    }

}
