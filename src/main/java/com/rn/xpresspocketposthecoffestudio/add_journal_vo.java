/*
 * Collects one journal entry and posts it to save_jv.php on the host held in splash.ip_address.
 * The entry holds a chosen party, a category and sub-category pair, an amount, a date, a reference
 * number and a credit/debit choice, and a successful save returns the user to home. Every server
 * call runs in its own AsyncTask: doInBackground stores the raw reply in a per-task String field,
 * and onPostExecute hands it to a ListDrwaer_ method that parses the JSON on the UI thread and
 * updates views or dialogs. Hidden TextViews (txt_supp_id, txt_cat_id, txt_sub_cat_id) carry the
 * selected ids from the pickers and the outstanding lookup to btn_save. The sub-category picker
 * only opens after a category click has stored its id, because that id selects which
 * sub-categories are fetched; side dialogs also add new categories and sub-categories, with name
 * suggestions fetched as the user types.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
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

public class add_journal_vo extends AppCompatActivity {
    Toolbar toolbar;
    TextView txt_outstading;
    EditText et_supp_inv_no, et_amount;
    TextView txt_date, txt_time, txt_curr_bal;
    LinearLayout lay_date;
    ImageView img_add_new;
    LinearLayout lay_add_supp;
    Spinner spn_cr_dr;
    TextView txt_cat_sub_cat, txt_cat_id, txt_sub_cat_id;
    /**
     * Static, so these refer to the views of the most recently created instance of this screen and
     * can be reached without a reference to the activity.
     */
    static TextView txt_supp_name;
    static TextView txt_supp_id;
    Button btn_save, btn_back;
    private Calendar calendar;
    private int year, month, day;
    static Button btn_get_outstanding;


    /**
     * Sent as the note parameter of the save request; nothing in this class assigns it after
     * initialization.
     */
    String str_note = "", str_tds = "", str_inv_amt = "";

    String PaymodeName = "", PaymodeId = "";
    String jsonResult9 = "";
    String sel_paidby_id = "", sel_pay_id = "", sel_acc_id = "";
    String AccountName = "", AccountId = "";
    String jsonResult8 = "";
    String jsonResultmed_sub = "";
    String OutletName = "", OutletID = "";
    String jsonResult7 = "";
    String jsonResultsv_sub = "";
    String table_name_sub = "";
    String sel_cat_id = "";
    /**
     * Each of these reply fields is written by exactly one AsyncTask type and read by its matching
     * ListDrwaer_ method: jsonResult5 holds sub-category rows, jsonResult6 category rows,
     * jsonResult7 the category spinner, jsonResult10 the outstanding lookup, jsonResultmed and
     * jsonResultmed_sub the name suggestions, and jsonResultsv and jsonResultsv_sub the save
     * replies.
     */
    String jsonResultsv = "", jsonResultmed = "", table_name = "", SubCategoryName = "", SubCategoryId = "";
    String jsonResult5 = "", CategoryName = "", CategoryId = "";
    String jsonResult6 = "";
    /**
     * m_grp_dailog and m_grp_dailog_sub are the add-category and add-sub-category dialogs, kept as
     * fields so the save-reply handlers can dismiss them once the server accepts the name.
     */
    AlertDialog m_grp_dailog, m_grp_dailog_sub;

    /**
     * cat_dailog is reassigned by both alert_select and alert_cat, so it holds whichever dialog
     * was created last; the add-category and add-sub-category success paths dismiss that one.
     */
    AlertDialog cat_dailog, subcat_dailog;

    LinearLayout lay_cats, lay_sub_cats;
    TextView txt_more;
    LinearLayout lay_more;
    LinearLayout lay_tax_details, lay_paid, lay_inv_amt;
    AutoCompleteTextView et_table_nm;
    AutoCompleteTextView et_table_nm_sub;
    DatePickerDialog dialogD = null;
    ImageView img_more;
    EditText et_discount, et_note, et_other_amt, et_tds, et_cash_dis;
    EditText et_cgst_amt, et_cgst_per, et_igst_amt, et_igst_per, et_sgst_amt, et_sgst_per;
    EditText et_paid_amt, et_inv_amt;
    Spinner spn_paymode, spn_cat, spn_account;
    String Balance = "";
    /**
     * Backs the category spinner in the add-sub-category dialog; get_cat_List_spn clears it before
     * each fetch so reopening the dialog does not duplicate entries.
     */
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    List<StringWithTag> acc_list = new ArrayList<StringWithTag>();
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();
    ArrayAdapter<StringWithTag> adap, adap_acc, adap_paymode, adap_givenby;
    ProgressDialog pDialog3, pDialog6, pDialog7, pDialog8, pDialog10;
    String SubCategory = "", Category = "";
    String SupplierSubCategoryId = "", SupplierCategoryId = "";
    String str_paid_amt = "", str_paid = "", str_roundoff = "", str_cash_dis = "", str_other = "";
    String str_igst_amt = "", str_igst_per = "", str_sgst_amt = "", str_sgst_per = "", str_cgst_amt = "", str_cgst_per = "";
    String str_taxable = "", str_discount = "", str_amount = "";
    String str_sub_cat_id = "", str_cat_id = "", str_outstanding = "";
    String str_supp_id = "";
    String str_supp_inv_no = "", str_date = "";
    CheckBox chk_paid;
    TextView txt_paid_alert_note, txt_roundoff;

    String jsonResult10 = "", str_outstand_amt = "";
    String sgst_flg = "", cgst_flg = "", igst_flg = "";

    /**
     * Created fresh on each accepted save click, just before PostDataTOServer_expense runs and
     * calls its ServerData method.
     */
    private HTTPURLConnection service;
    /**
     * Built when the activity instance is constructed, so it uses splash.ip_address as it stands
     * at that moment.
     */
    private String path11 = "http://" + splash.ip_address + "/save_jv.php";
    /**
     * Set from the ans field of the save reply; only the value 1 is treated as a successful save.
     */
    int success2 = 0;
    private JSONObject json2;
    /**
     * Holds "1" or "0" as chosen in the save handler from the credit/debit spinner.
     */
    String str_cr_dr = "";
    static AlertDialog ledger_sel_dailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_journal_vo);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar Up arrow and btn_back both simply finish this screen without saving.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Today's date seeds both the initial date label and the picker's first position; month is
        // Calendar's zero-based value.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        txt_outstading = (TextView) findViewById(R.id.txt_outstading);
        et_supp_inv_no = (EditText) findViewById(R.id.et_supp_inv_no);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_curr_bal = (TextView) findViewById(R.id.txt_curr_bal);

        // Twelve-hour time with an AM/PM marker, set once at creation; the save path reads
        // txt_date but never txt_time.
        String time = new SimpleDateFormat("hh:mm a").format(new Date()).toString();
        txt_time.setText(time);
        lay_date = (LinearLayout) findViewById(R.id.lay_date);
        img_add_new = (ImageView) findViewById(R.id.img_add_new);
        lay_add_supp = (LinearLayout) findViewById(R.id.lay_add_supp);
        spn_cr_dr = (Spinner) findViewById(R.id.spn_cr_dr);
        txt_cat_sub_cat = (TextView) findViewById(R.id.txt_cat_sub_cat);

        txt_cat_id = (TextView) findViewById(R.id.txt_cat_id);
        txt_sub_cat_id = (TextView) findViewById(R.id.txt_sub_cat_id);
        txt_supp_name = (TextView) findViewById(R.id.txt_supp_name);
        txt_supp_id = (TextView) findViewById(R.id.txt_supp_id);
        et_amount = (EditText) findViewById(R.id.et_amount);
        btn_get_outstanding = (Button) findViewById(R.id.btn_get_outstanding);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_back = (Button) findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tapping the category label starts the category picker, which chains into the
        // sub-category picker.
        txt_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_cat();
            }
        });
        // Opens the chooser of search screens used to pick the party whose id ends up in
        // txt_supp_id.
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_select_ledger_typ();
            }
        });
        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(v);
            }
        });

        // Opens the small chooser for adding a new category or sub-category on the server.
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_select();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every input is copied into fields before validation because
                // PostDataTOServer_expense reads these fields on its background thread rather than
                // the views.
                str_date = txt_date.getText().toString().trim();
                str_supp_inv_no = et_supp_inv_no.getText().toString().trim();
                str_supp_id = txt_supp_id.getText().toString().trim();

                str_outstanding = txt_outstading.getText().toString().trim();
                str_cat_id = txt_cat_id.getText().toString().trim();
                str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();
                str_amount = et_amount.getText().toString().trim();


                // credit notes are sent as "1", everything else as "0"
                if (spn_cr_dr.getSelectedItem().toString().trim().equals("Credit Note")) {
                    str_cr_dr = "1";
                } else {
                    str_cr_dr = "0";
                }
                // Empty or unparseable text falls back to 0, so it is stopped by the amount check
                // below together with a literal zero.
                float amount = 0.0f;
                try {
                    amount = Float.parseFloat(str_amount);
                } catch (Exception e) {
                    amount = 0.0f;
                }
                // Checks run in a fixed order and only the first failure is reported: party id,
                // category id, sub-category id, then a non-zero amount.
                if (txt_supp_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select Particular");
                    toast.show();
                } else if (txt_cat_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select category");
                    toast.show();
                }  else if (txt_sub_cat_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select sub category");
                    toast.show();
                } else if (amount == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter valid amount");
                    toast.show();
                    et_amount.requestFocus();
                } else {
                    // A new service object is created for each save before the task starts,
                    // because the task uses it in doInBackground.
                    service = new HTTPURLConnection();
                    new PostDataTOServer_expense().execute();
                }

            }
        });
        // Fetches the outstanding amount for the party currently selected and may also pre-fill
        // its category pair.
        btn_get_outstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_outstanding();
            }
        });
        // Calendar months are zero-based, so one is added before the date is shown.
        showDate(year, month + 1, day);
    }

    /**
     * Requests the outstanding balance and stored category pair for the party id currently in
     * txt_supp_id. jsonResult10 is cleared first because JsonReadTask_for_out leaves it untouched
     * on a network error; the empty string then fails JSON parsing in ListDrwaer_for_out, which
     * shows the error toast instead of reusing an earlier party's reply.
     */
    public void get_outstanding() {
        String getSupp_Id = txt_supp_id.getText().toString().trim();
        String login_id = splash.loginPreferences.getString("login_id", "");
        String getDataPath5 = "http://" + splash.ip_address + "/get_outstanding.php?supp_id=" + getSupp_Id;
        jsonResult10 = "";
        JsonReadTask_for_out task = new JsonReadTask_for_out();
        task.execute(getDataPath5);
    }

    /**
     * Parses jsonResult10. Rows under result write OutstandingAmount into txt_outstading, so with
     * several rows the last one's value stays shown. Rows under result2 overwrite the selected
     * category and sub-category ids and set the label to Category:SubCategory without spaces,
     * which fills the two ids that btn_save requires.
     */
    public void ListDrwaer_for_out() {
        try {
            // Clearing first means a reply with an empty result array leaves the field blank
            // rather than showing the previous amount.
            txt_outstading.setText("");
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode1 = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");
            if (jsonMainNode1.length() != 0) {
                for (int i = 0; i < jsonMainNode1.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                    str_outstand_amt = jsonChildNode.optString("OutstandingAmount");
                    Log.d("str_outstand_amt", str_outstand_amt);
                    txt_outstading.setText(str_outstand_amt);
                }
            }
            if (jsonMainNode2.length() != 0) {
                for (int i = 0; i < jsonMainNode2.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);

                    SupplierCategoryId = jsonChildNode.optString("SupplierCategoryId");
                    SupplierSubCategoryId = jsonChildNode.optString("SupplierSubCategoryId");
                    Category = jsonChildNode.optString("Category");
                    SubCategory = jsonChildNode.optString("SubCategory");

                    txt_cat_id.setText(SupplierCategoryId);
                    txt_sub_cat_id.setText(SupplierSubCategoryId);
                    txt_cat_sub_cat.setText(Category + ":" + SubCategory);
                }
            }
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Unable to get outstanding amount", Toast.LENGTH_LONG).show();
        }

    }
    /**
     * Uses the Activity managed-dialog mechanism with id 999, which onCreateDialog answers.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    /**
     * Activity calls this only the first time id 999 is shown and reuses the returned dialog
     * afterwards, so year, month and day here only set the picker's first position; any other id
     * yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            // Dates later than the current moment cannot be picked.
            dialogD.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
            // The picker reports a zero-based month, so one is added here just as in onCreate.
            showDate(arg1, arg2 + 1, arg3);
        }
    };

    /**
     * Writes day, month and year joined by '-' with no zero padding, and month must already be
     * one-based; for example day 7 with month argument 3 gives "7-3-" followed by the year. This
     * text is what btn_save later sends as str_date.
     */
    private void showDate(int year, int month, int day) {
        txt_date.setText(new StringBuilder().append(day)
                .append("-").append(month).append("-").append(year));
    }

    /**
     * Chooser with two entries, one opening alert_table to add a category and one opening
     * alert_table_sub to add a sub-category. Its dialog is stored in cat_dailog, which the
     * save-reply handlers dismiss after a successful add.
     */
    public void alert_select() {
        LayoutInflater inflater = getLayoutInflater();
        View alertview = inflater.inflate(R.layout.select_cat_sub_cat, null);
        TextView txt_add_cat = (TextView) alertview.findViewById(R.id.txt_add_cat);
        TextView txt_add_subcat = (TextView) alertview.findViewById(R.id.txt_add_subcat);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertview);
        alert.setCancelable(true);
        txt_add_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_table();
            }
        });
        txt_add_subcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_table_sub();
            }
        });
        cat_dailog = alert.create();
        cat_dailog.show();
    }

    /**
     * Offers four search screens for picking the party; each is started with the extra value "jv",
     * under the key "from" for search_supplier and "from_flg" for the other three. The dialog is
     * kept in the static ledger_sel_dailog and is not dismissed here when a screen starts.
     */
    public void alert_select_ledger_typ() {
        LayoutInflater inflater = getLayoutInflater();
        View alertview = inflater.inflate(R.layout.ledger_typs, null);
        TextView txt_add_supp = (TextView) alertview.findViewById(R.id.txt_add_supp);
        TextView txt_add_ledger = (TextView) alertview.findViewById(R.id.txt_add_ledger);
        TextView txt_add_emp = (TextView) alertview.findViewById(R.id.txt_add_emp);
        TextView txt_add_cust = (TextView) alertview.findViewById(R.id.txt_add_cust);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertview);
        alert.setCancelable(true);
        txt_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(add_journal_vo.this, search_supplier.class);
                in.putExtra("from", "jv");
                startActivity(in);
            }
        });
        txt_add_ledger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(add_journal_vo.this, search_ledger.class);
                in.putExtra("from_flg","jv");
                startActivity(in);
            }
        });
        txt_add_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(add_journal_vo.this, search_emp_exp.class);
                in.putExtra("from_flg","jv");
                startActivity(in);

            }
        });
        txt_add_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(add_journal_vo.this, search_cust_exp.class);
                in.putExtra("from_flg","jv");
                startActivity(in);
            }
        });
        ledger_sel_dailog = alert.create();
        ledger_sel_dailog.show();
    }

    /**
     * Builds the non-cancelable add-sub-category dialog: a category spinner filled by
     * get_cat_List_spn, a name field with live suggestions, and close and save buttons. Save needs
     * both a non-blank name and a non-empty sel_cat_id before accessWebService_table_sub is
     * called.
     */
    public void alert_table_sub() {
        LayoutInflater inflater = getLayoutInflater();
        View alertview = inflater.inflate(R.layout.sub_cat_pop, null);
        Button btn_reg_cls = (Button) alertview.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) alertview.findViewById(R.id.btn_m_grp_save);
        et_table_nm_sub = (AutoCompleteTextView) alertview.findViewById(R.id.et_table_nm);
        spn_cat = (Spinner) alertview.findViewById(R.id.spn_cat);
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // The spinner item's tag carries the category id; converting it to int and back
                // normalises it and throws NumberFormatException if the tag is not numeric.
                StringWithTag s = (StringWithTag) arg0.getItemAtPosition(position);
                int cat_id = Integer.parseInt(s.tag.toString());
                sel_cat_id = Integer.toString(cat_id);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        // Posting defers the focus and keyboard request until the field is attached, which happens
        // after the dialog is shown below.
        et_table_nm_sub.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm_sub.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        et_table_nm_sub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each text change sends one suggestion request with the trimmed text Uri-encoded,
                // so replies can finish in any order and whichever finishes last sets the adapter.
                String get_nm = Uri.encode(et_table_nm_sub.getText().toString().trim());
                accessWebService_for_menu_table_Auto_sub(get_nm);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertview);
        alert.setCancelable(false);
        // The dialog is created before the button listeners are attached because both listeners
        // refer to it.
        m_grp_dailog_sub = alert.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the soft keyboard before closing so it does not stay open over the
                // screen after the dialog goes away.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog_sub.dismiss();
            }
        });
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_table_nm_sub.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(add_journal_vo.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                } else if (sel_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(add_journal_vo.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                } else {
                    // The raw trimmed name is stored here and accessWebService_table_sub replaces
                    // it with its URL-encoded form.
                    table_name_sub = et_table_nm_sub.getText().toString().trim();
                    accessWebService_table_sub("0");
                }
            }
        });
        // The fetch starts before the dialog is shown; spn_cat receives its adapter only when the
        // reply arrives.
        get_cat_List_spn();
        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();
    }

    /**
     * Queries subcat_exp_auto.php with the already encoded text and the hotel_id preference; the
     * reply lands in jsonResultmed_sub.
     */
    public void accessWebService_for_menu_table_Auto_sub(String get_nm) {
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String getDataPath5 = "http://" + splash.ip_address + "/subcat_exp_auto.php?name=" + get_nm + "&hotel_id=" + str_hotel_id;
        JsonReadTask_for_med_nameAuto_sub task = new JsonReadTask_for_med_nameAuto_sub();
        task.execute(getDataPath5);
    }

    /**
     * Turns the Name values under result into an alphabetically sorted list and installs it as the
     * suggestion adapter of the sub-category name field, replacing the previous adapter. A JSON
     * error is swallowed and leaves the earlier suggestions in place.
     */
    public void ListDrwaer_for_med_nameAuto_sub() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_sub);
            JSONArray jsonMainNode1 = jsonResponse.optJSONArray("result");
            String[] get_nm_arrs = new String[jsonMainNode1.length()];
            ArrayList<String> arr = new ArrayList<String>();
            final List<String> menu_list = new ArrayList(new LinkedHashSet(arr));
            for (int i = 0; i < jsonMainNode1.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                get_nm_arrs[i] = jsonChildNode.optString("Name");
                menu_list.add(get_nm_arrs[i]);
            }

            Collections.sort(menu_list);
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(add_journal_vo.this, android.R.layout.simple_spinner_item, menu_list) {
                // Overrides row drawing only to force black text on the suggestion rows.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return v;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Suggestions appear from the first typed character.
            et_table_nm_sub.setThreshold(1);
            et_table_nm_sub.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // The dropdown shows a filtered subset, so the clicked position is mapped back
                    // to menu_list by value before reading the entry. Setting the text then fires
                    // the TextWatcher again and so sends one more suggestion request.
                    position = menu_list.indexOf(arg0.getItemAtPosition(position));
                    String sel_loc = menu_list.get(position).toString().trim();
                    et_table_nm_sub.setText(sel_loc);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Clears outlet_list and requests all categories for the hotel_id preference to fill the
     * spinner in the add-sub-category dialog.
     */
    public void get_cat_List_spn() {
        outlet_list.clear();
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String getDataPath5 = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id=" + str_hotel_id;
        Log.d("catttid", getDataPath5);
        JsonReadTask_for_spn_cat_list task = new JsonReadTask_for_spn_cat_list();
        task.execute(getDataPath5);
    }

    /**
     * Posts to the given URL with no body, keeps the reply text in jsonResult7 (empty after a
     * network error) and then calls ListDrwaer_spn_sub_list on the UI thread. doInBackground
     * returns null, so results travel only through the field.
     */
    private class JsonReadTask_for_spn_cat_list extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } finally {
                // The client is shut down whether the request succeeded or threw.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins lines without separators, which keeps JSON valid since its line breaks carry no
         * meaning; a read error returns whatever was read up to that point.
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
            ListDrwaer_spn_sub_list();
        }
    }

    /**
     * Appends one StringWithTag per category to outlet_list, with CategoryName as label and
     * CategoryId as tag, then binds a new adapter to spn_cat. With zero rows no adapter is set, so
     * sel_cat_id keeps whatever value it already had.
     */
    public void ListDrwaer_spn_sub_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode1 = jsonResponse.optJSONArray("result");
            if (jsonMainNode1.length() != 0) {
                for (int i = 0; i < jsonMainNode1.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                    OutletID = jsonChildNode.optString("CategoryId");
                    OutletName = jsonChildNode.optString("CategoryName");
                    outlet_list.add(new StringWithTag(OutletName, OutletID, ""));
                    Log.d("catttid", OutletID);
                }
                adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Non-cancelable add-category dialog with a suggestion-backed name field; save sends the
     * trimmed name through accessWebService_table with id "0".
     */
    public void alert_table() {
        LayoutInflater inflater = getLayoutInflater();
        View alertview = inflater.inflate(R.layout.cat_exp_pop, null);
        Button btn_reg_cls = (Button) alertview.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) alertview.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) alertview.findViewById(R.id.et_table_nm);
        et_table_nm.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same per-keystroke suggestion request as the sub-category field, but aimed at
                // cat_exp_auto.php.
                String get_nm = Uri.encode(et_table_nm.getText().toString().trim());
                accessWebService_for_menu_table_Auto(get_nm);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertview);
        alert.setCancelable(false);

        // Created before the button listeners so both can dismiss it.
        m_grp_dailog = alert.create();
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });
        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(add_journal_vo.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                } else {
                    // Reset from the field on every save click, since accessWebService_table
                    // overwrites table_name with its encoded form.
                    table_name = et_table_nm.getText().toString().trim();
                    accessWebService_table("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Queries cat_exp_auto.php with the encoded text and the hotel_id preference; the reply lands
     * in jsonResultmed.
     */
    public void accessWebService_for_menu_table_Auto(String get_nm) {
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String getDataPath5 = "http://" + splash.ip_address + "/cat_exp_auto.php?name=" + get_nm + "&hotel_id=" + str_hotel_id;
        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(getDataPath5);
    }

    /**
     * Same as ListDrwaer_for_med_nameAuto_sub, but reads jsonResultmed and drives et_table_nm in
     * the add-category dialog.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode1 = jsonResponse.optJSONArray("result");
            String[] get_nm_arrs = new String[jsonMainNode1.length()];
            ArrayList<String> arr = new ArrayList<String>();
            final List<String> menu_list = new ArrayList(new LinkedHashSet(arr));
            for (int i = 0; i < jsonMainNode1.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                get_nm_arrs[i] = jsonChildNode.optString("Name");
                menu_list.add(get_nm_arrs[i]);
            }
            Collections.sort(menu_list);
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(add_journal_vo.this, android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return v;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int position, long arg3) {
                    // Maps the filtered dropdown position back to menu_list by value; setting the
                    // text sends another suggestion request.
                    position = menu_list.indexOf(arg0.getItemAtPosition(position));
                    String sel_loc = menu_list.get(position).toString().trim();
                    et_table_nm.setText(sel_loc);
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * Builds the save_cat_exp.php query from the encoded name, the hotel_id and login_id
     * preferences and the passed id. For example a name such as "Office Rent" is sent as
     * Office+Rent, because URLEncoder turns spaces into '+'.
     */
    public void accessWebService_table(String get_id) {
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            table_name = URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String menu_table_save = "http://" + splash.ip_address + "/save_cat_exp.php?table_name=" + table_name + "&hotel_id=" + str_hotel_id + "&user_id=" + login_id + "&table_id=" + get_id;
        Log.d("autourl", menu_table_save);
        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(menu_table_save);
    }

    /**
     * Reads the response field of each result row: "X" means the name already exists and the add
     * dialog stays open; any other value closes the add dialog and the dialog in cat_dailog and
     * hides the keyboard. Every row is handled, so several rows show several toasts.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode1 = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode1.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                String str = jsonChildNode.optString("response");
                if (str.equals("X")) {
                    Toast toast = Toast.makeText(add_journal_vo.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(add_journal_vo.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Category Saved Successfully");
                    // Keeps the soft keyboard hidden once the dialogs close.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Sends the add-category request, storing the reply in jsonResultsv, and shows a
     * non-cancelable progress dialog so the user cannot act until the reply is parsed.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(add_journal_vo.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                jsonResultsv = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // The progress dialog closes before parsing, so a reply that fails to parse leaves the
            // add dialog open with no message.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }


    /**
     * Opens the category list dialog and starts filling it; lay_cats must be assigned before
     * get_cat_List runs, because that method clears it and its reply adds rows to it. This also
     * replaces whatever dialog cat_dailog held before.
     */
    public void alert_cat() {
        LayoutInflater inflater = getLayoutInflater();
        View alertview = inflater.inflate(R.layout.cat_sel_pop, null);
        lay_cats = (LinearLayout) alertview.findViewById(R.id.lay_cats);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertview);
        alert.setCancelable(true);
        cat_dailog = alert.create();
        get_cat_List();
        cat_dailog.show();
    }

    /**
     * Opens the sub-category list dialog; lay_sub_cats is assigned before get_sub_cat_List clears
     * and refills it.
     */
    public void alert_sub_cat() {
        LayoutInflater inflater = getLayoutInflater();
        View alertview = inflater.inflate(R.layout.sub_cat_sel_pop, null);
        lay_sub_cats = (LinearLayout) alertview.findViewById(R.id.lay_sub_cats);
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(alertview);
        alert.setCancelable(true);
        subcat_dailog = alert.create();
        get_sub_cat_List();
        subcat_dailog.show();
    }

    /**
     * Clears the category rows and requests the categories for the hotel_id preference from
     * get_cats_for_sel.php.
     */
    public void get_cat_List() {
        lay_cats.removeAllViews();
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String getDataPath5 = "http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id=" + str_hotel_id;
        Log.d("catttid", getDataPath5);
        JsonReadTask_for_spn_outlet_list task = new JsonReadTask_for_spn_outlet_list();
        task.execute(getDataPath5);
    }

    /**
     * Fetches the category list into jsonResult6 (empty after a network error) and then hands
     * control to ListDrwaer_spn_outlet_list.
     */
    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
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
            ListDrwaer_spn_outlet_list();
        }
    }

    /**
     * Inflates one item_view row per category into lay_cats, with the name visible and the id in
     * txt_id. CategoryId and CategoryName are fields overwritten on each pass, so every click
     * listener reads its own row's txt_name and txt_id instead.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode1 = jsonResponse.optJSONArray("result");
            if (jsonMainNode1.length() != 0) {
                for (int i = 0; i < jsonMainNode1.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                    CategoryId = jsonChildNode.optString("CategoryId");
                    CategoryName = jsonChildNode.optString("CategoryName");
                    LayoutInflater inflater = getLayoutInflater();
                    View alertview = inflater.inflate(R.layout.item_view, null);
                    final TextView txt_name = (TextView) alertview.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView) alertview.findViewById(R.id.txt_id);
                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);
                    lay_cats.addView(alertview);

                    // Picking a category stores its name and id and clears any earlier
                    // sub-category id, so a stale sub-category cannot be saved with the new
                    // category. It then opens the sub-category picker, which reads txt_cat_id and
                    // so depends on this order.
                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
                            txt_cat_id.setText(txt_id.getText().toString().trim());
                            txt_sub_cat_id.setText("");
                            cat_dailog.dismiss();
                            alert_sub_cat();
                        }
                    });
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Requests the sub-categories of the category id currently in txt_cat_id; an empty id is still
     * sent as an empty cat_id.
     */
    public void get_sub_cat_List() {
        lay_sub_cats.removeAllViews();
        String get_cat_id = txt_cat_id.getText().toString().trim();
        String getDataPath5 = "http://" + splash.ip_address + "/get_subcates_from_cat.php?cat_id=" + get_cat_id;
        Log.d("getlist", getDataPath5);
        JsonReadTask_for_paymode_List task = new JsonReadTask_for_paymode_List();
        task.execute(getDataPath5);
    }

    /**
     * Fetches the sub-category list into jsonResult5 (empty after a network error) and then hands
     * control to ListDrwaer_for_outlet_list.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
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
            ListDrwaer_for_outlet_list();
        }
    }

    /**
     * Inflates one row per sub-category into lay_sub_cats, using the same per-row id and name
     * pattern as the category list.
     */
    public void ListDrwaer_for_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode1 = jsonResponse.optJSONArray("result");
            if (jsonMainNode1.length() != 0) {
                for (int i = 0; i < jsonMainNode1.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                    SubCategoryId = jsonChildNode.optString("SubCategoryId");
                    SubCategoryName = jsonChildNode.optString("SubCategoryName");
                    LayoutInflater inflater = getLayoutInflater();
                    View alertview = inflater.inflate(R.layout.item_view, null);
                    final TextView txt_name = (TextView) alertview.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView) alertview.findViewById(R.id.txt_id);
                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);
                    lay_sub_cats.addView(alertview);

                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           // Appends to the current label; for example "Rent" followed by a pick
                           // of "Office" gives "Rent : Office".
                           String str= txt_cat_sub_cat.getText().toString().trim() + " : " + txt_name.getText().toString().trim();
                            txt_cat_sub_cat.setText(str);
                            txt_sub_cat_id.setText(txt_id.getText().toString().trim());
                            subcat_dailog.dismiss();

                        }
                    });
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Same URL shape as accessWebService_table, but it targets save_subcat_exp.php and sends the
     * spinner's sel_cat_id as cat_id; table_name_sub is replaced by its URL-encoded form.
     */
    public void accessWebService_table_sub(String get_id) {
        String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String menu_table_save = "http://" + splash.ip_address + "/save_subcat_exp.php?table_name=" + table_name_sub + "&hotel_id=" + str_hotel_id + "&user_id=" + login_id + "&cat_id=" + sel_cat_id;
        Log.d("autourl", menu_table_save);
        JsonReadTask_for_save_menu_sub task = new JsonReadTask_for_save_menu_sub();
        task.execute(menu_table_save);
    }

    /**
     * Same reply rule as ListDrwaer_for_save_menu: "X" means a duplicate and the dialog stays
     * open, while any other value closes the add-sub-category dialog and cat_dailog.
     */
    public void ListDrwaer_for_save_menu_sub() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv_sub);
            JSONArray jsonMainNode1 = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode1.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode1.getJSONObject(i);
                String str = jsonChildNode.optString("response");
                if (str.equals("X")) {
                    Toast toast = Toast.makeText(add_journal_vo.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(add_journal_vo.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Sub Category Saved Successfully");
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }

            }
        } catch (JSONException e) {
        }

    }

    /**
     * Sends the add-sub-category request, storing the reply in jsonResultsv_sub, behind its own
     * non-cancelable progress dialog.
     */
    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog8 = new ProgressDialog(add_journal_vo.this);
            pDialog8.setMessage("Please wait...");
            pDialog8.setCancelable(false);
            pDialog8.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                jsonResultsv_sub = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv_sub = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv_sub = "";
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            pDialog8.dismiss();
            ListDrwaer_for_save_menu_sub();
        }
    }

    /**
     * Fetches category name suggestions into jsonResultmed with no progress dialog, because it
     * runs on every keystroke.
     */
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto();
        }
    }

    /**
     * Fetches sub-category name suggestions into jsonResultmed_sub with no progress dialog,
     * because it runs on every keystroke.
     */
    private class JsonReadTask_for_med_nameAuto_sub extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                jsonResultmed_sub = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed_sub = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed_sub = "";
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

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto_sub();
        }
    }

    /**
     * Unlike the other readers, it does not reset its field on an exception; get_outstanding
     * clears jsonResult10 before starting it.
     */
    private class JsonReadTask_for_out extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog10 = new ProgressDialog(add_journal_vo.this);
            pDialog10.setMessage("Please wait...");
            pDialog10.setCancelable(false);
            pDialog10.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                jsonResult10 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            // Parsing runs before the progress dialog is dismissed, so the outstanding amount and
            // category fields are already filled when it closes.
            ListDrwaer_for_out();
            pDialog10.dismiss();
        }
    }

    /**
     * Sends the values copied by btn_save, plus hotel_id and login_id from
     * splash.loginPreferences, to path11 through service.ServerData. The reply is parsed into
     * success2, which onPostExecute uses to decide between leaving for home and staying on the
     * form.
     */
    public class PostDataTOServer_expense extends
            AsyncTask<Void, Void, Void> {
        String response = "";
        /**
         * Rebuilt on each run, so every save sends exactly the keys put in below.
         */
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(add_journal_vo.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();
            String str_hotel_id = splash.loginPreferences.getString("hotel_id", "");
            String login_id = splash.loginPreferences.getString("login_id", "");

            postDataParams.put("hotel_id", str_hotel_id);
            postDataParams.put("login_id", login_id);

            postDataParams.put("str_date", str_date);
            postDataParams.put("str_supp_inv_no", str_supp_inv_no);
            postDataParams.put("str_supp_id", str_supp_id);

            postDataParams.put("str_outstanding", str_outstanding);
            postDataParams.put("str_cat_id", str_cat_id);
            postDataParams.put("str_sub_cat_id", str_sub_cat_id);

            postDataParams.put("str_amount", str_amount);

            postDataParams.put("str_cr_dr", str_cr_dr);

            postDataParams.put("str_note", str_note);

            // Blocks this background thread until the server replies; the progress dialog from
            // onPreExecute stays up meanwhile.
            response = service.ServerData(path11, postDataParams);

            try {
                // The reply is URL-decoded before JSON parsing; if decoding or parsing fails the
                // exception is only printed and success2 keeps its earlier value.
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("ans=" + json2.get("ans"));
                success2 = json2.getInt("ans");

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void output) {
            super.onPostExecute(output);
            pDialog3.dismiss();
            // A value of 1 opens home with frg_flag "jv" and closes this screen; any other value
            // leaves the form filled so the user can try again.
            if (success2 == 1) {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Saved Successfully");
                toast.show();
                Intent i = new Intent(add_journal_vo.this, home.class);
                i.putExtra("frg_flag", "jv");
                startActivity(i);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

}
