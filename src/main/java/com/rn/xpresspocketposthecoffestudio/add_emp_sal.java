/*
 * Records one monthly salary payment for an employee. The salary block works out a per-day rate
 * from the basic salary and the chosen month's day count. It adds overtime and bonus, adds the
 * carried-forward balance fetched for the employee, then subtracts loan, advance and other
 * cuttings and the amount paid. Every salary input's watcher reruns salary_calculate, so these
 * totals stay current. Network work runs in AsyncTask subclasses: doInBackground stores the raw
 * reply in a shared String field, and the matching ListDrwaer_* method parses that field on the UI
 * thread in onPostExecute to fill spinners, dialog rows or labels. Picking an account loads its
 * paymodes, the outstanding request fills the last-salary details and the category ids, and saving
 * posts the form after local checks. A separate tax block converts between percentage and amount
 * fields, using focus flags so each pair updates in one direction only, and cal_amount totals it.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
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

import com.github.dewinjm.monthyearpicker.MonthFormat;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialog;
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state is kept in package-private fields that listeners, tasks and parse methods read
 * and write directly on the shared instance. Some of these fields are declared further down, next
 * to the methods that use them.
 */
public class add_emp_sal extends AppCompatActivity {
    /**
     * These five fields are static, so each one holds the view or dialog of whichever instance
     * assigned it last and is shared by every instance of the class. onCreate binds the three
     * views and the button, and alert_select_ledger_typ assigns the dialog.
     */
    static AlertDialog ledger_sel_dailog;
    static TextView txt_supp_id;
    static TextView txt_supp_name;
    static EditText et_basic_sal;
    static Button btn_get_outstanding;
    /**
     * Adapter for the category spinner inside the new-sub-category dialog. ListDrwaer_spn_sub_list
     * replaces it each time the category list is fetched.
     */
    ArrayAdapter<StringWithTag> adap;
    EditText et_note, et_supp_inv_no, et_paid_amt, et_inv_amt, et_cash_dis, et_other_amt, et_sgst_amt, et_sgst_per, et_cgst_amt, et_cgst_per;
    /**
     * Dialogs for creating a category and a sub-category. The save-response handlers dismiss them,
     * so alert_table or alert_table_sub must have created them before a save request is sent.
     */
    AlertDialog m_grp_dailog, m_grp_dailog_sub;
    /**
     * Shared by alert_select and alert_cat, so it refers to whichever dialog was opened last.
     * Category-tree clicks and both save-response handlers dismiss it.
     */
    AlertDialog cat_dailog;
    /**
     * Name fields of the two create dialogs. Each time a dialog opens the reference is replaced,
     * and the autocomplete parse methods attach their adapters to the current one.
     */
    AutoCompleteTextView et_table_nm, et_table_nm_sub;
    ProgressDialog pDialog7, pDialog8;
    TextView txt_cat_sub_cat, txt_cat_id, txt_sub_cat_id;
    LinearLayout lay_add_supp, lay_cats, lay_sub_cats;
    /**
     * The str_* values are snapshots of form fields taken when saving. PaymodeName, PaymodeId,
     * AccountName and AccountId are rewritten on every row of their parse loops, so afterwards
     * they hold the last row's values.
     */
    String str_note = "", str_tds = "", str_inv_amt = "", PaymodeName = "", PaymodeId = "", AccountName = "", AccountId = "";
    /**
     * Raw reply buffers. Each one is written by a single AsyncTask on its worker thread and read
     * by the matching parse method once onPostExecute runs on the UI thread.
     */
    String jsonResultmed_sub = "", OutletName = "", OutletID = "";
    /**
     * table_name_sub receives the typed sub-category name. accessWebService_table_sub then
     * URL-encodes it in place just before building the request.
     */
    String jsonResult7 = "", jsonResultsv_sub = "", table_name_sub = "";
    Spinner spn_cat;
    /**
     * table_name works the same way for a new category and is encoded in place by
     * accessWebService_table.
     */
    String jsonResultsv = "", jsonResultmed = "", table_name = "";
    /**
     * Category entries for the sub-category dialog's spinner. get_cat_List_spn clears the list
     * before each fetch, so reopening the dialog does not stack a second copy.
     */
    List<StringWithTag> outlet_list = new ArrayList<>();
    ArrayAdapter<StringWithTag> adap_acc, adap_paymode;
    /**
     * Salary snapshot fields. The save click fills them from the views and doInBackground fills
     * them again; each is posted under a key equal to its own field name.
     */
    String str_bal_carry_fwd = "", str_tot_payable = "", str_other_cuttings = "";
    String str_adv_cuttings = "", str_loan_cuttings = "", str_carry_fwd_amt = "";
    String str_prev_outstanding = "", str_sal_adv_this_month = "", str_tot_sal = "";
    String str_bonus = "", str_ot_amt = "", str_present_amt = "", str_basic_sal = "";
    String str_present_days = "", str_sal_month = "", Balance = "", SubCategory = "";
    String Category = "", SupplierSubCategoryId = "", SupplierCategoryId = "";
    ProgressDialog pDialog10;
    /**
     * get_outstanding resets jsonResult10 before every request, so a failed request leaves it
     * empty rather than holding the previous employee's reply. str_outstand_amt holds the
     * outstanding amount of the last row parsed.
     */
    String jsonResult10 = "", str_outstand_amt = "";
    /**
     * Direction flags for the three tax pairs. Each is "P" while its percentage field has focus,
     * "A" while its amount field has focus, and "" otherwise. The text watchers convert only in
     * the flagged direction.
     */
    String sgst_flg = "", cgst_flg = "", igst_flg = "";
    private Calendar calendar;
    /**
     * Today's date, captured in onCreate. The date dialog opens on it and showDate uses it for the
     * initial date label.
     */
    private int year, month, day;
    /**
     * txt_last_sal_month is filled from the outstanding reply. On save it is compared as plain
     * text with txt_sal_month to block a second salary for the same month.
     */
    TextView txt_roundoff, txt_paid_alert_note, txt_taxable, txt_outstading, txt_last_sal_month, txt_working_days, txt_last_sal_date;
    LinearLayout lay_tax_details;
    ProgressDialog pDialog3, pDialog6;
    AlertDialog subcat_dailog;
    Button btn_back, btn_save;
    TextView txt_time, txt_date;
    TextView txt_sal_month;
    EditText et_discount;
    TextView txt_curr_bal, txt_month_days;
    EditText et_amount, et_igst_amt, et_igst_per, et_tds;
    LinearLayout lay_paid, lay_date, lay_more, lay_inv_amt, lay_month;
    ImageView img_more, img_add_new;
    CheckBox chk_paid;
    TextView txt_more, txt_tot_payable;
    ArrayAdapter<StringWithTag> adap_givenby;
    Spinner spn_account, spn_paymode;
    /**
     * Created on the first showDialog(999) call, inside onCreateDialog.
     */
    DatePickerDialog dialogD = null;

    String str_paid_amt = "", str_paid = "", str_roundoff = "", str_cash_dis = "", str_other = "";
    String str_igst_amt = "", str_igst_per = "", str_sgst_amt = "", str_sgst_per = "";
    String str_cgst_amt = "", str_cgst_per = "", str_taxable = "", str_discount = "", str_amount = "";
    String str_sub_cat_id = "", str_cat_id = "", str_outstanding = "", str_supp_id = "";
    String str_supp_inv_no = "", str_date = "";
    /**
     * Built once when the instance is created, so it uses whatever value splash.ip_address had at
     * that moment.
     */
    private String path11 = "http://" + splash.ip_address + "/save_emp_sal.php";
    /**
     * Result code from the last save reply. It is only overwritten when the reply parses, so a
     * failed parse leaves the previous value, which is 0 before any successful parse.
     */
    int success2 = 0;
    private int currentYear;
    /**
     * yearSelected and monthSelected describe the salary month, with the month 0-based as Calendar
     * uses it. numDays is that month's day count, computed in updateViews.
     */
    private int yearSelected, numDays;
    private int monthSelected;

    Toolbar toolbar;

    EditText et_present_days, et_bonus, et_ot_amt;
    TextView txt_present_amt, txt_tot_sal, txt_sal_adv_this_month, txt_prev_outstanding, txt_carry_fwd;
    EditText et_loan_cutting, et_adv_cutting, et_other_cutting;
    TextView txt_balance_carry_fwd;

    /**
     * A new instance is created just before each save request.
     */
    private HTTPURLConnection service;
    /**
     * Parsed save reply; only its "ans" value is read.
     */
    private JSONObject json2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_emp_sal);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow and btn_back both just finish the activity, discarding whatever
        // was entered.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Today's year, 0-based month and day. They seed the date dialog and the initial date
        // label.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        lay_inv_amt = findViewById(R.id.lay_inv_amt);
        lay_month = findViewById(R.id.lay_month);
        txt_roundoff = findViewById(R.id.txt_roundoff);
        txt_paid_alert_note = findViewById(R.id.txt_paid_alert_note);
        txt_taxable = findViewById(R.id.txt_taxable);
        txt_outstading = findViewById(R.id.txt_outstading);
        txt_last_sal_month = findViewById(R.id.txt_last_sal_month);
        txt_working_days = findViewById(R.id.txt_working_days);
        txt_last_sal_date = findViewById(R.id.txt_last_sal_date);
        et_igst_amt = findViewById(R.id.et_igst_amt);
        et_igst_per = findViewById(R.id.et_igst_per);
        et_discount = findViewById(R.id.et_discount);
        et_amount = findViewById(R.id.et_amount);
        et_tds = findViewById(R.id.et_tds);
        et_note = findViewById(R.id.et_note);
        et_supp_inv_no = findViewById(R.id.et_supp_inv_no);
        et_paid_amt = findViewById(R.id.et_paid_amt);
        et_inv_amt = findViewById(R.id.et_inv_amt);
        et_cash_dis = findViewById(R.id.et_cash_dis);
        et_other_amt = findViewById(R.id.et_other_amt);
        et_sgst_amt = findViewById(R.id.et_sgst_amt);
        et_sgst_per = findViewById(R.id.et_sgst_per);
        et_cgst_amt = findViewById(R.id.et_cgst_amt);
        et_cgst_per = findViewById(R.id.et_cgst_per);
        spn_account = findViewById(R.id.spn_account);
        spn_paymode = findViewById(R.id.spn_paymode);
        txt_date = findViewById(R.id.txt_date);
        txt_time = findViewById(R.id.txt_time);
        txt_month_days = findViewById(R.id.txt_month_days);
        txt_curr_bal = findViewById(R.id.txt_curr_bal);
        // 12-hour clock with an AM/PM marker, for example 03:07 PM. This time is only displayed
        // and is not among the values sent when saving.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        Date date = new Date();
        String dateTime = sdf.format(date).toString();
        txt_time.setText(dateTime);
        lay_date = findViewById(R.id.lay_date);
        img_add_new = findViewById(R.id.img_add_new);
        lay_add_supp = findViewById(R.id.lay_add_supp);
        lay_more = findViewById(R.id.lay_more);
        lay_tax_details = findViewById(R.id.lay_tax_details);
        lay_paid = findViewById(R.id.lay_paid);
        txt_more = findViewById(R.id.txt_more);
        txt_cat_sub_cat = findViewById(R.id.txt_cat_sub_cat);
        txt_cat_id = findViewById(R.id.txt_cat_id);
        txt_sub_cat_id = findViewById(R.id.txt_sub_cat_id);
        txt_supp_name = findViewById(R.id.txt_supp_name);
        txt_supp_id = findViewById(R.id.txt_supp_id);
        img_more = findViewById(R.id.img_more);
        chk_paid = findViewById(R.id.chk_paid);
        btn_get_outstanding = findViewById(R.id.btn_get_outstanding);
        btn_save = findViewById(R.id.btn_save);
        btn_back = findViewById(R.id.btn_back);
        txt_sal_month = findViewById(R.id.txt_sal_month);
        et_present_days = findViewById(R.id.et_present_days);
        et_basic_sal = findViewById(R.id.et_basic_sal);
        txt_present_amt = findViewById(R.id.txt_present_amt);
        et_ot_amt = findViewById(R.id.et_ot_amt);
        et_bonus = findViewById(R.id.et_bonus);
        txt_tot_sal = findViewById(R.id.txt_tot_sal);
        txt_sal_adv_this_month = findViewById(R.id.txt_sal_adv_this_month);
        txt_prev_outstanding = findViewById(R.id.txt_prev_outstanding);
        txt_carry_fwd = findViewById(R.id.txt_carry_fwd);
        et_loan_cutting = findViewById(R.id.et_loan_cutting);
        et_adv_cutting = findViewById(R.id.et_adv_cutting);
        et_other_cutting = findViewById(R.id.et_other_cutting);
        txt_tot_payable = findViewById(R.id.txt_tot_payable);
        txt_balance_carry_fwd = findViewById(R.id.txt_balance_carry_fwd);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Opens the month picker without a date range but with a title. The chosen month flows
        // through updateViews into the day counts and the salary totals.
        lay_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayMonthYearPickerDialogFragment(false, true);
            }
        });
        spn_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item's tag carries the account id. Parsing it to int and back normalises it,
                // so a tag "07" becomes "7"; a tag that is not an integer string throws
                // NumberFormatException here.
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int acc_id = Integer.parseInt(s.tag.toString());
                sel_acc_id = Integer.toString(acc_id);
                // Each selection reloads the paymode list for that account. This includes the
                // selection the spinner makes for its first item once ListDrwaer_for_acc_list sets
                // the adapter.
                get_paymodes(sel_acc_id);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spn_paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                // sel_pay_id is later posted as str_paymode_id by the save task. It uses the same
                // int round trip as the account id.
                int pay_id = Integer.parseInt(s.tag.toString());
                sel_pay_id = Integer.toString(pay_id);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Shows or hides the tax section and swaps the label and icon between Hide and More to
        // match.
        lay_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lay_tax_details.getVisibility() == View.GONE) {
                    lay_tax_details.setVisibility(View.VISIBLE);
                    txt_more.setText("Hide");
                    img_more.setImageResource(R.drawable.hide);
                } else {
                    lay_tax_details.setVisibility(View.GONE);
                    txt_more.setText("More");
                    img_more.setImageResource(R.drawable.more);
                }
            }
        });
        // Each salary input below reruns salary_calculate on every edit. This one does so in
        // afterTextChanged and the others in onTextChanged. Both run after the new text is in
        // place, so the recalculation sees the edited value either way.
        et_present_days.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                salary_calculate();
            }
        });
        et_basic_sal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The basic salary is divided by the month's day count, so any change here moves
                // every total below it.
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_ot_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Overtime is added directly to the total salary, for example 500 raises the total
                // by 500.
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_bonus.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The bonus is added to the total salary the same way as overtime.
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_loan_cutting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Loan cutting is subtracted from the total payable, not from the total salary.
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_adv_cutting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Advance cutting is subtracted from the total payable.
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_other_cutting.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Other cutting is subtracted from the total payable.
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The paid amount only affects the last step of salary_calculate, the balance carried
        // forward.
        et_paid_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                salary_calculate();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Opens the category tree. Picking a category then opens its sub-categories, and the pair
        // fills txt_cat_id, txt_sub_cat_id and the label.
        txt_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                select category and sub category
                alert_cat();
            }
        });
//        on off the paid layout
        chk_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows or hides the paid section. The save click requires a non-zero paid
                // amount whether or not the box is ticked.
                if (chk_paid.isChecked()) {
                    lay_paid.setVisibility(View.VISIBLE);
                } else {
                    lay_paid.setVisibility(View.GONE);
                }
            }
        });
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the employee search with from_flg "emp_sal". This screen later reads the
                // employee id only from txt_supp_id, both for fetching the outstanding and for
                // saving.
                Intent i = new Intent(add_emp_sal.this, search_emp_exp.class);
                i.putExtra("from_flg", "emp_sal");
                startActivity(i);
            }
        });

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the managed-dialog mechanism: setDate calls showDialog(999), which
                // leads to onCreateDialog.
                setDate(v);
            }
        });
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offers a choice between creating a new category and creating a new sub-category.
                alert_select();
            }
        });
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs only when the amount is cleared. The flags are emptied first so that the
                // setText("0") calls below on the percentage and amount fields do not trigger
                // their conversion watchers.
                if (et_amount.getText().toString().trim().equals("")) {
                    igst_flg = "";
                    sgst_flg = "";
                    cgst_flg = "";
                    et_discount.setText("0");
                    et_cash_dis.setText("0");
                    et_igst_per.setText("0");
                    et_cgst_per.setText("0");
                    et_sgst_per.setText("0");
                    et_igst_amt.setText("0");
                    et_cgst_amt.setText("0");
                    et_sgst_amt.setText("0");
                    et_other_amt.setText("0");
                    et_inv_amt.setText("0");
                    et_tds.setText("0");
                    txt_taxable.setText("0");
                    txt_roundoff.setText("0");
                    // With no amount, the invoice-amount row is hidden again. Otherwise cal_amount
                    // decides its visibility.
                    lay_inv_amt.setVisibility(View.GONE);
                }
            }
        });
        et_discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // These locals shadow the same-named fields, so this check leaves the fields
                // str_discount and str_amount untouched.
                String str_discount = et_discount.getText().toString().trim();
                String str_amount = et_amount.getText().toString().trim();
                float float_amt = 0, float_discount = 0;
                try {
                    float_discount = Float.valueOf(str_discount);
                } catch (Exception e) {

                }
                try {
                    float_amt = Float.valueOf(str_amount);
                } catch (Exception e) {

                }
                // Empty or unparsable text counts as 0. For example, amount 500 with discount 600
                // trips the check, while a discount of exactly 500 passes because the comparison
                // is strictly greater.
                if (float_discount > float_amt) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Discount should be smaller than amount");
                    toast.show();
                    // Clearing the field fires this watcher again. The empty text parses to 0,
                    // which is never above an amount of 0 or more, so the reset does not repeat.
                    et_discount.setText("");
                    et_discount.requestFocus();
                }
            }
        });

        et_cash_dis.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The cash discount is limited by the gross before any cash discount: the taxable
                // value plus the three tax amounts plus other charges.
                float taxable = 0, float_igst_amt = 0, float_cgst_amt = 0, float_sgst_amt = 0, float_other = 0;
                float float_cash_dis = 0;
                String str_taxable = txt_taxable.getText().toString().trim();
                try {
                    taxable = Float.valueOf(str_taxable);
                } catch (Exception e) {
                }
                String str_igst_amt = et_igst_amt.getText().toString().trim();
                try {
                    float_igst_amt = Float.valueOf(str_igst_amt);
                } catch (Exception e) {
                }
                String str_cgst_amt = et_cgst_amt.getText().toString().trim();
                try {
                    float_cgst_amt = Float.valueOf(str_cgst_amt);
                } catch (Exception e) {
                }
                String str_sgst_amt = et_sgst_amt.getText().toString().trim();
                try {
                    float_sgst_amt = Float.valueOf(str_sgst_amt);
                } catch (Exception e) {
                }
                String str_other_amt = et_other_amt.getText().toString().trim();
                try {
                    float_other = Float.valueOf(str_other_amt);
                } catch (Exception e) {
                }
                String str_cash_dis = et_cash_dis.getText().toString().trim();
                try {
                    float_cash_dis = Float.valueOf(str_cash_dis);
                } catch (Exception e) {
                }
                // Example: taxable 900, CGST 22.50, SGST 22.50 and other 0 give a ceiling of 945.
                // A cash discount of 950 is rejected and cleared, while 945 is accepted.
                if (float_cash_dis > (taxable + float_igst_amt + float_cgst_amt + float_sgst_amt + float_other)) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please enter valid cash discount");
                    toast.show();
                    et_cash_dis.setText("");
                    et_cash_dis.requestFocus();
                }
            }
        });

        et_other_amt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        et_tds.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        et_igst_per.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Converts percentage to amount only while the percentage field has focus. Writing
                // et_igst_amt below fires that field's watcher, which sees "P" rather than "A" and
                // does nothing, so the pair cannot loop.
                if (igst_flg.equals("P")) {
                    float float_igst_per = 0, taxable = 0, float_igst_amt = 0;
                    String str_igst_per = et_igst_per.getText().toString().trim();
                    try {
                        float_igst_per = Float.parseFloat(str_igst_per);
                    } catch (Exception e) {
                    }
                    String str_taxable = txt_taxable.getText().toString().trim();
                    try {
                        taxable = Float.parseFloat(str_taxable);
                    } catch (Exception e) {
                    }
                    // Example: taxable 1000 at 18 percent gives 180.00, formatted to two decimals
                    // before being written into the amount field.
                    float_igst_amt = (float_igst_per * taxable) / 100;
                    String str_formatted = String.format("%.2f", float_igst_amt);
                    et_igst_amt.setText(str_formatted);
                }
            }
        });
        et_igst_amt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (igst_flg.equals("A")) {
                    // cal_amount runs first because it rewrites txt_taxable from the amount and
                    // discount. The percentage below is then derived from that fresh taxable
                    // value.
                    cal_amount();
                    float float_igst_per = 0, taxable = 0, float_igst_amt = 0;
                    String str_igst_amt = et_igst_amt.getText().toString().trim();
                    try {
                        float_igst_amt = Float.valueOf(str_igst_amt);
                    } catch (Exception e) {
                    }
                    String str_taxable = txt_taxable.getText().toString().trim();
                    try {
                        taxable = Float.valueOf(str_taxable);
                    } catch (Exception e) {
                    }
                    // Guarded against a zero taxable value. Example: an IGST amount of 90 on
                    // taxable 1000 gives 9.00; with taxable 0 the percentage shows 0.00 instead of
                    // dividing by zero.
                    float_igst_per = taxable == 0 ? 0 : (float_igst_amt * 100) / taxable;
                    String str_formatted = String.format("%.2f", float_igst_per);
                    et_igst_per.setText("" + str_formatted);
                }
            }
        });

        // Focus decides the conversion direction. Gaining focus with a non-zero amount sets "P",
        // and losing focus clears the flag.
        et_igst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("hasfo", "ss" + hasFocus);
                if (hasFocus) {
                    float amount = 0;
                    String str_amount = et_amount.getText().toString().trim();
                    try {
                        amount = Float.valueOf(str_amount);
                    } catch (Exception e) {
                    }
                    // An empty or unparsable amount counts as 0. The field is reset and focus
                    // moves to the amount field, so no flag is set and no conversion runs.
                    if (amount == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                                0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_igst_per.setText("0");
                        et_amount.requestFocus();

                    } else {
                        igst_flg = "P";
                    }
                } else {
                    igst_flg = "";
                }
            }
        });
        // Same focus rule for the amount side. It sets "A", so edits here recompute the percentage
        // and the invoice totals.
        et_igst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    float amount = 0;
                    String str_amount = et_amount.getText().toString().trim();
                    try {
                        amount = Float.valueOf(str_amount);
                    } catch (Exception e) {
                    }
                    if (amount == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                                0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_igst_amt.setText("0");
                        et_amount.requestFocus();

                    } else {
                        igst_flg = "A";
                    }
                } else {
                    igst_flg = "";
                }
            }
        });

        // CGST uses the same percentage/amount pairing and focus rules as IGST, driven by
        // cgst_flg.
        et_cgst_per.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (cgst_flg.equals("P")) {
                    float float_cgst_per = 0, taxable = 0, float_cgst_amt = 0;
                    String str_cgst_per = et_cgst_per.getText().toString().trim();
                    try {
                        float_cgst_per = Float.parseFloat(str_cgst_per);
                    } catch (Exception e) {
                    }
                    String str_taxable = txt_taxable.getText().toString().trim();
                    try {
                        taxable = Float.parseFloat(str_taxable);
                    } catch (Exception e) {
                    }
                    // Example: 2.5 percent of taxable 900 gives 22.50.
                    float_cgst_amt = (float_cgst_per * taxable) / 100;
                    String str_formatted = String.format("%.2f", float_cgst_amt);
                    et_cgst_amt.setText(str_formatted);
                }
            }
        });
        et_cgst_amt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (cgst_flg.equals("A")) {
                    // As with IGST, totals are refreshed before the percentage is derived from
                    // txt_taxable.
                    cal_amount();
                    float float_cgst_per = 0, taxable = 0, float_cgst_amt = 0;
                    String str_cgst_amt = et_cgst_amt.getText().toString().trim();
                    try {
                        float_cgst_amt = Float.valueOf(str_cgst_amt);
                    } catch (Exception e) {
                    }
                    String str_taxable = txt_taxable.getText().toString().trim();
                    try {
                        taxable = Float.valueOf(str_taxable);
                    } catch (Exception e) {
                    }
                    float_cgst_per = taxable == 0 ? 0 : (float_cgst_amt * 100) / taxable;
                    String str_formatted = String.format("%.2f", float_cgst_per);
                    et_cgst_per.setText("" + str_formatted);
                }
            }
        });

        et_cgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("hasfo", "ss" + hasFocus);
                if (hasFocus) {
                    float amount = 0;
                    String str_amount = et_amount.getText().toString().trim();
                    try {
                        amount = Float.valueOf(str_amount);
                    } catch (Exception e) {
                    }
                    if (amount == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                                0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_cgst_per.setText("0");
                        et_amount.requestFocus();

                    } else {
                        cgst_flg = "P";
                    }
                } else {
                    cgst_flg = "";
                }
            }
        });
        et_cgst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    float amount = 0;
                    String str_amount = et_amount.getText().toString().trim();
                    try {
                        amount = Float.valueOf(str_amount);
                    } catch (Exception e) {
                    }
                    if (amount == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                                0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_cgst_amt.setText("0");
                        et_amount.requestFocus();

                    } else {
                        cgst_flg = "A";
                    }
                } else {
                    cgst_flg = "";
                }
            }
        });

        // SGST follows the same pairing and focus rules, driven by sgst_flg.
        et_sgst_per.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (sgst_flg.equals("P")) {
                    float float_sgst_per = 0, taxable = 0, float_sgst_amt = 0;
                    String str_sgst_per = et_sgst_per.getText().toString().trim();
                    try {
                        float_sgst_per = Float.parseFloat(str_sgst_per);
                    } catch (Exception e) {
                    }
                    String str_taxable = txt_taxable.getText().toString().trim();
                    try {
                        taxable = Float.parseFloat(str_taxable);
                    } catch (Exception e) {
                    }
                    // Example: 9 percent of taxable 500 gives 45.00.
                    float_sgst_amt = (float_sgst_per * taxable) / 100;
                    String str_formatted = String.format("%.2f", float_sgst_amt);
                    et_sgst_amt.setText(str_formatted);
                }
            }
        });
        et_sgst_amt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (sgst_flg.equals("A")) {
                    cal_amount();
                    float float_sgst_per = 0, taxable = 0, float_sgst_amt = 0;
                    String str_sgst_amt = et_sgst_amt.getText().toString().trim();
                    try {
                        float_sgst_amt = Float.valueOf(str_sgst_amt);
                    } catch (Exception e) {
                    }
                    String str_taxable = txt_taxable.getText().toString().trim();
                    try {
                        taxable = Float.valueOf(str_taxable);
                    } catch (Exception e) {
                    }
                    float_sgst_per = taxable == 0 ? 0 : (float_sgst_amt * 100) / taxable;
                    String str_formatted = String.format("%.2f", float_sgst_per);
                    et_sgst_per.setText("" + str_formatted);
                }
            }
        });

        et_sgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("hasfo", "ss" + hasFocus);
                if (hasFocus) {
                    float amount = 0;
                    String str_amount = et_amount.getText().toString().trim();
                    try {
                        amount = Float.valueOf(str_amount);
                    } catch (Exception e) {
                    }
                    if (amount == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                                0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_sgst_per.setText("0");
                        et_amount.requestFocus();

                    } else {
                        sgst_flg = "P";
                    }
                } else {
                    sgst_flg = "";
                }
            }
        });
        et_sgst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    float amount = 0;
                    String str_amount = et_amount.getText().toString().trim();
                    try {
                        amount = Float.valueOf(str_amount);
                    } catch (Exception e) {
                    }
                    if (amount == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                                0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_sgst_amt.setText("0");
                        et_amount.requestFocus();

                    } else {
                        sgst_flg = "A";
                    }
                } else {
                    sgst_flg = "";
                }
            }
        });
        btn_get_outstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fetches the outstanding figures, last salary details and category pair for the
                // employee in txt_supp_id.
                get_outstanding();
            }
        });
        // request focus if amount is not added
        et_discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("hasfo", "ss" + hasFocus);
                if (hasFocus) {
                    float amount = 0;
                    String str_amount = et_amount.getText().toString().trim();
                    try {
                        amount = Float.valueOf(str_amount);
                    } catch (Exception e) {
                    }
                    // Same amount-first guard as the tax fields. No flag is set because the
                    // discount has no paired field to convert into.
                    if (amount == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                                0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_discount.setText("0");
                        et_amount.requestFocus();

                    }
                }
            }
        });
        et_tds.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("hasfo", "ss" + hasFocus);
                if (hasFocus) {
                    float amount = 0;
                    String str_amount = et_amount.getText().toString().trim();
                    try {
                        amount = Float.valueOf(str_amount);
                    } catch (Exception e) {
                    }
                    // Same guard for TDS. cal_amount subtracts its value from the total.
                    if (amount == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                                0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_tds.setText("0");
                        et_amount.requestFocus();

                    }
                }
            }
        });
        et_cash_dis.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("hasfo", "ss" + hasFocus);
                if (hasFocus) {
                    float amount = 0;
                    String str_amount = et_amount.getText().toString().trim();
                    try {
                        amount = Float.valueOf(str_amount);
                    } catch (Exception e) {
                    }
                    // Same guard for the cash discount field.
                    if (amount == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                                0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_cash_dis.setText("0");
                        et_amount.requestFocus();

                    }
                }
            }
        });
        et_other_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("hasfo", "ss" + hasFocus);
                if (hasFocus) {
                    float amount = 0;
                    String str_amount = et_amount.getText().toString().trim();
                    try {
                        amount = Float.valueOf(str_amount);
                    } catch (Exception e) {
                    }
                    // Same guard for other charges, which cal_amount adds to the total.
                    if (amount == 0) {
                        Toast toast = Toast.makeText(getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER,
                                0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();
                        et_other_amt.setText("0");
                        et_amount.requestFocus();

                    }
                }
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // doInBackground reads these snapshots again, except str_supp_id, str_cat_id and
                // str_sub_cat_id. Those three are set only in this click and are sent as they
                // stand.
                str_supp_id = txt_supp_id.getText().toString().trim();
                str_date = txt_date.getText().toString().trim();
                str_sal_month = txt_sal_month.getText().toString().trim();
                str_present_days = et_present_days.getText().toString().trim();
                str_basic_sal = et_basic_sal.getText().toString().trim();
                str_present_amt = txt_present_amt.getText().toString().trim();
                str_ot_amt = et_ot_amt.getText().toString().trim();
                str_bonus = et_bonus.getText().toString().trim();
                str_tot_sal = txt_tot_sal.getText().toString().trim();
                str_sal_adv_this_month = txt_sal_adv_this_month.getText().toString().trim();
                str_prev_outstanding = txt_prev_outstanding.getText().toString().trim();
                str_carry_fwd_amt = txt_carry_fwd.getText().toString().trim();
                str_loan_cuttings = et_loan_cutting.getText().toString().trim();
                str_adv_cuttings = et_adv_cutting.getText().toString().trim();
                str_other_cuttings = et_other_cutting.getText().toString().trim();
                str_tot_payable = txt_tot_payable.getText().toString().trim();
                str_paid_amt = et_paid_amt.getText().toString().trim();
                str_bal_carry_fwd = txt_balance_carry_fwd.getText().toString().trim();
                str_note = et_note.getText().toString().trim();

                str_cat_id = txt_cat_id.getText().toString().trim();
                str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();

                float float_paid_amt = 0;
                // A local copy parsed into float_paid_amt. Empty or unparsable text gives 0, which
                // the last check below rejects.
                String str_paid_amt = et_paid_amt.getText().toString().trim();
                try {
                    float_paid_amt = Float.parseFloat(str_paid_amt);
                } catch (Exception e) {
                }
                // Checks run in this order and stop at the first failure: an employee is chosen;
                // the month is not already paid (exact text match between the last salary month
                // and the selected month); a category, a sub-category and an account are chosen;
                // the paid amount is non-zero.
                if (txt_supp_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Employee");
                    toast.show();
                } else if (txt_last_sal_month.getText().toString().trim().equals(txt_sal_month.getText().toString().trim())) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Salary has been already made for this month");
                    toast.show();
                } else if (txt_cat_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please select category");
                    toast.show();
                } else if (txt_sub_cat_id.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please select sub category");
                    toast.show();
                } else if (sel_acc_id.equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please select account");
                    toast.show();
                } else if (float_paid_amt == 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please enter valid amount");
                    toast.show();
                    et_paid_amt.requestFocus();
                } else {
                    // A fresh HTTPURLConnection is created before the task starts, because
                    // doInBackground sends the form through service.
                    service = new HTTPURLConnection();
                    new PostDataTOServer_expense().execute();

                }
            }
        });
        Calendar c = Calendar.getInstance();
        // The picker starts on the current month and year. updateViews then shows that month and
        // sets the day counts.
        currentYear = c.get(Calendar.YEAR);
        yearSelected = currentYear;
        monthSelected = c.get(Calendar.MONTH);
        updateViews();
        // The date label starts at today, with the 0-based month shifted to 1-based.
        showDate(year, month + 1, day);
        // Loads the accounts, which in turn leads to the paymodes of the first account.
        accessWebService_for_accounts();
    }

    //    year and month picker methods
    private void displayMonthYearPickerDialogFragment(boolean withRanges, boolean withTitle) {
        // withRanges chooses between the unrestricted dialog and the date-limited one. The picker
        // is shown through the support fragment manager.
        MonthYearPickerDialogFragment pickerDialog;

        if (withRanges) {
            pickerDialog = createDialogWithRanges(withTitle);
        } else {
            pickerDialog = createDialog(withTitle);
        }

        pickerDialog.setOnDateSetListener(new MonthYearPickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(int year, int month) {
                // The month is stored as received and used as a 0-based index into the month names
                // in updateViews.
                monthSelected = month;
                yearSelected = year;

                updateViews();
            }
        });

        pickerDialog.show(getSupportFragmentManager(), null);
    }

    // Creates the MonthYearPickerDialogFragment without date range restrictions
    private MonthYearPickerDialogFragment createDialog(boolean withTitle) {
        // Opens on the current selection with long month names. It is titled SELECT MONTH when
        // withTitle is true and untitled otherwise.
        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected, withTitle ? "Select Month".toUpperCase() : null, MonthFormat.LONG);
    }

    // Creates the MonthYearPickerDialogFragment with date range restrictions
    private MonthYearPickerDialogFragment createDialogWithRanges(boolean withTitle) {
        // The upper bound is the year captured in onCreate, not the year of the current selection.
        int maxYear = currentYear;

        // Setting date range: from 2010 to current year
        Calendar calendarMinFirstRange = Calendar.getInstance();
        calendarMinFirstRange.clear();
        calendarMinFirstRange.set(2010, 0, 1); // 2010 January 1
        long minDate1 = calendarMinFirstRange.getTimeInMillis(); // min range

        Calendar calendarMaxFirstRange = Calendar.getInstance();
        calendarMaxFirstRange.clear();
        calendarMaxFirstRange.set(maxYear, 11, 31); // current year December 31
        long maxDate1 = calendarMaxFirstRange.getTimeInMillis(); // max range

        return MonthYearPickerDialogFragment.getInstance(monthSelected, yearSelected,
                minDate1, maxDate1, withTitle ? "Select Month".toUpperCase() : null, MonthFormat.LONG);
    }

    // Shows the selected year and month to the user
    private void updateViews() {
        Log.d("month_and_yr", monthSelected + "/" + yearSelected);
        // The month name comes from the default locale's symbols, indexed by the 0-based month, so
        // the label text depends on the device language. The save check compares this same label
        // with the last salary month.
        DateFormatSymbols myDateFormatSymbols = new DateFormatSymbols();
        String[] months = myDateFormatSymbols.getMonths();
        String month = months[monthSelected];

        String monthAndPost = String.format("%s / %s", month, yearSelected);
        txt_sal_month.setText(monthAndPost);

        Calendar myCal = Calendar.getInstance();
        // The day is set to 1 before year and month change. Otherwise a current day such as 31
        // could roll the calendar into the following month when the target month is shorter.
        myCal.set(Calendar.DAY_OF_MONTH, 1);
        myCal.set(Calendar.YEAR, yearSelected);
        myCal.set(Calendar.MONTH, monthSelected);
        // Actual length of the chosen month: 28 or 29 for February depending on the year, 30 for
        // April. It becomes the divisor for the per-day salary.
        numDays =
                myCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Both labels get the same count; salary_calculate reads only txt_month_days.
        txt_month_days.setText("" + numDays);
        txt_working_days.setText("" + numDays);
        // Totals are recalculated because the per-day rate depends on the day count.
        salary_calculate();
    }

    // alert box for paid and invoice mismatch
    public void alert_inv_amt() {

        // Confirmation shown when the paid amount is larger. YES dismisses the dialog and starts
        // the same save task as the save button, with a fresh HTTPURLConnection; NO only closes
        // the dialog.
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setMessage("Paid amount is greater than invoice amount! are you sure to proceed ?");
        dialog.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                        service = new HTTPURLConnection();
                        new PostDataTOServer_expense().execute();

                    }
                });
        dialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        android.app.AlertDialog alert = dialog.create();
        alert.show();
    }
    /**
     * Sends the salary form to path11 and acts on the numeric "ans" in the reply. The progress
     * dialog is not cancelable, so the user waits until onPostExecute dismisses it.
     */
    public class PostDataTOServer_expense extends AsyncTask<Void, Void, Void> {
        String response = "";
        /**
         * Rebuilt on every execution inside doInBackground.
         */
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new progress dialog is created for each save and kept in pDialog3 so onPostExecute
            // can close it.
            pDialog3 = new ProgressDialog(add_emp_sal.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            postDataParams = new HashMap<String, String>();

            // Hotel and login ids come from splash.loginPreferences, with "" when a value is not
            // stored.
            String hotel_id = splash.loginPreferences.getString("hotel_id", "");
            String login_id = splash.loginPreferences.getString("login_id", "");
            // The view texts are read again here, so values changed after the click are the ones
            // sent.
            str_date=txt_date.getText().toString().trim();
              str_sal_month = txt_sal_month.getText().toString().trim();
            str_present_days = et_present_days.getText().toString().trim();
             str_basic_sal = et_basic_sal.getText().toString().trim();
             str_present_amt = txt_present_amt.getText().toString().trim();
             str_ot_amt = et_ot_amt.getText().toString().trim();
             str_bonus = et_bonus.getText().toString().trim();
             str_tot_sal = txt_tot_sal.getText().toString().trim();
             str_sal_adv_this_month = txt_sal_adv_this_month.getText().toString().trim();
             str_prev_outstanding = txt_prev_outstanding.getText().toString().trim();
             str_carry_fwd_amt = txt_carry_fwd.getText().toString().trim();
             str_loan_cuttings = et_loan_cutting.getText().toString().trim();
             str_adv_cuttings = et_adv_cutting.getText().toString().trim();
             str_other_cuttings = et_other_cutting.getText().toString().trim();
             str_tot_payable = txt_tot_payable.getText().toString().trim();
             str_paid_amt = et_paid_amt.getText().toString().trim();
             str_bal_carry_fwd = txt_balance_carry_fwd.getText().toString().trim();
             str_note = et_note.getText().toString().trim();

            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("login_id", login_id);
            postDataParams.put("str_date", str_date);
            postDataParams.put("str_sal_month", str_sal_month);
            // str_supp_id, str_cat_id and str_sub_cat_id are not re-read in this method; they
            // carry the values taken in the save click.
            postDataParams.put("str_supp_id", str_supp_id);
            postDataParams.put("str_present_days", str_present_days);
            postDataParams.put("str_basic_sal", str_basic_sal);
            postDataParams.put("str_present_amt", str_present_amt);
            postDataParams.put("str_ot_amt", str_ot_amt);
            postDataParams.put("str_bonus", str_bonus);
            postDataParams.put("str_tot_sal", str_tot_sal);
            postDataParams.put("str_sal_adv_this_month", str_sal_adv_this_month);
            postDataParams.put("str_prev_outstanding", str_prev_outstanding);
            postDataParams.put("str_carry_fwd_amt", str_carry_fwd_amt);
            postDataParams.put("str_loan_cuttings", str_loan_cuttings);
            postDataParams.put("str_adv_cuttings", str_adv_cuttings);
            postDataParams.put("str_other_cuttings", str_other_cuttings);
            postDataParams.put("str_tot_payable", str_tot_payable);
            postDataParams.put("str_paid_amt", str_paid_amt);
            postDataParams.put("str_bal_carry_fwd", str_bal_carry_fwd);
            postDataParams.put("str_note", str_note);
            // Account and paymode ids come from the two spinner listeners, not from the views.
            postDataParams.put("str_ac_id", sel_acc_id);
            postDataParams.put("str_paymode_id", sel_pay_id);
            postDataParams.put("str_cat_id", str_cat_id);
            postDataParams.put("str_sub_cat_id", str_sub_cat_id);


            // Blocks the worker thread until the server replies.
            response = service.ServerData(path11, postDataParams);

            try {
                // The reply is URL-decoded as UTF-8 before being parsed as one JSON object.
                json2 = new JSONObject(
                        URLDecoder.decode(response, "UTF-8"));

                System.out.println("ans=" + json2.get("ans"));
                // Only ans equal to 1 counts as success in onPostExecute. A JSON or encoding error
                // is printed and leaves success2 unchanged.
                success2 = json2.getInt("ans");


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog3.dismiss();
            // On success the home screen starts with frg_flag "emp_sal" and this activity
            // finishes, so Back does not return to the filled form. Any other result keeps the
            // form open for a retry.
            if (success2 == 1) {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                toast.setText("Saved Successfully");
                toast.show();
                Intent i = new Intent(add_emp_sal.this, home.class);
                i.putExtra("frg_flag", "emp_sal");
                startActivity(i);
                finish();

            } else {
                Toast.makeText(getApplicationContext(),
                        "Something went wrong", Toast.LENGTH_LONG).show();
            }

        }


    }
    /*
     * get employee outstanding
     */
    public void get_outstanding() {
        // Reads the employee id from the static label. An empty id is still sent, as an empty
        // query value.
        String str_supp_id = txt_supp_id.getText().toString().trim();
        splash.loginPreferences.getString("login_id", "");
        // The request URL carries the id in its query string; JsonReadTask_for_out posts it with
        // no body.
        String path = "http://" + splash.ip_address + "/get_outstanding.php?supp_id=" + str_supp_id;

        Log.d("getlist", path);
        // Clearing the buffer first means a failed request leaves "", which does not parse.
        // ListDrwaer_for_out then falls into its catch and clears the fields instead of redrawing
        // the previous employee's figures.
        jsonResult10 = "";
        new JsonReadTask_for_out().execute(path);
    }

    /**
     * Fills the last-salary details from "result" and the employee's category pair from "result2".
     * salary_calculate then picks up the new carry-forward.
     */
    public void ListDrwaer_for_out() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult10);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            JSONArray jsonArray2 = jsonRootObject.optJSONArray("result2");

            if (jsonArray.length() == 0) {
            } else {
                // Each row overwrites the same labels, so with several rows the last one wins.
                // salary_calculate reruns after each row because txt_carry_fwd feeds the payable
                // total.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    str_outstand_amt = jsonObject.optString("OutstandingAmount");
                    Log.d("str_outstand_amt", str_outstand_amt);
                    String CurrMonthAdv = jsonObject.optString("CurrMonthAdv");
                    String SalaryDate = jsonObject.optString("SalaryDate");

                    String SalaryMonth = jsonObject.optString("SalaryMonth");
                    String BalanceCarryForward = jsonObject.optString("BalanceCarryForward");

                    txt_outstading.setText(str_outstand_amt);

                    // The current month's advance is only displayed; salary_calculate does not
                    // read it, though save posts it.
                    txt_sal_adv_this_month.setText(CurrMonthAdv);
                    txt_last_sal_date.setText(SalaryDate);
                    txt_last_sal_month.setText(SalaryMonth);
                    txt_carry_fwd.setText(BalanceCarryForward);
                    salary_calculate();


                }
            }
            // An empty "result2" leaves any category already chosen in place.
            if (jsonArray2.length() == 0) {
            } else {
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject jsonObject = jsonArray2.getJSONObject(i);
                     SupplierCategoryId = jsonObject.optString("SupplierCategoryId");
                    SupplierSubCategoryId = jsonObject.optString("SupplierSubCategoryId");

                    Category = jsonObject.optString("Category");
                    SubCategory = jsonObject.optString("SubCategory");


                    txt_cat_id.setText(SupplierCategoryId);
                    txt_sub_cat_id.setText(SupplierSubCategoryId);
                    // The label here is "Category:SubCategory" with no spaces, while the category
                    // tree builds "Category : SubCategory". Only the ids are sent.
                    txt_cat_sub_cat.setText(Category+":"+SubCategory);



                }
            }


        } catch (JSONException e) {
            // Any parse failure, including the empty buffer from a failed request, clears every
            // outstanding and category field and recalculates. This keeps the previous values from
            // being saved with the next employee.
            txt_outstading.setText("");
            txt_sal_adv_this_month.setText("");
            txt_last_sal_date.setText("");
            txt_last_sal_month.setText("");
            txt_carry_fwd.setText("");
            txt_cat_id.setText("");
            txt_sub_cat_id.setText("");
            txt_cat_sub_cat.setText("");
            salary_calculate();
            Toast.makeText(getApplicationContext(),
                    "Unable to get outstanding details", Toast.LENGTH_LONG).show();
        }
    }
    /*
     * calculate amount
     */
    public void cal_amount() {
        // Totals the tax block. Taxable is amount minus discount; the total adds IGST, CGST, SGST
        // and other charges, then subtracts cash discount and TDS. Empty or unparsable fields
        // count as 0, and percentage fields are read but only amounts enter the sum.
        float float_paid_amt = 0, taxable, round_off = 0, round_off1, tot;
        float float_tds = 0, float_amt = 0, float_dis = 0, float_igst_amt = 0, float_cgst_amt = 0;
        float float_sgst_amt = 0, float_other_amt = 0, float_cash_dis_amt = 0;
        String str_dis = et_discount.getText().toString().trim();
        String str_cash_dis = et_cash_dis.getText().toString().trim();
        String str_igst_per = et_igst_per.getText().toString().trim();
        String str_igst_amt = et_igst_amt.getText().toString().trim();
        String str_cgst_per = et_cgst_per.getText().toString().trim();
        String str_cgst_amt = et_cgst_amt.getText().toString().trim();
        String str_sgst_per = et_sgst_per.getText().toString().trim();
        String str_sgst_amt = et_sgst_amt.getText().toString().trim();
        String str_other_amt = et_other_amt.getText().toString().trim();
        String str_amount = et_amount.getText().toString().trim();
        String str_tds = et_tds.getText().toString().trim();

        try {
            float_amt = Float.valueOf(str_amount);
        } catch (Exception e) {

        }
        try {
            float_dis = Float.valueOf(str_dis);
        } catch (Exception e) {
        }
        try {
            float_igst_amt = Float.valueOf(str_igst_amt);
        } catch (Exception e) {
        }
        try {
            float_cgst_amt = Float.valueOf(str_cgst_amt);
        } catch (Exception e) {
        }
        try {
            float_sgst_amt = Float.valueOf(str_sgst_amt);
        } catch (Exception e) {
        }
        try {
            float_other_amt = Float.valueOf(str_other_amt);
        } catch (Exception e) {
        }

        try {
            float_cash_dis_amt = Float.valueOf(str_cash_dis);

        } catch (Exception e) {
        }
        try {
            float_paid_amt = Float.valueOf(et_paid_amt.getText().toString().trim());

        } catch (Exception e) {
        }
        try {
            float_tds = Float.valueOf(str_tds);

        } catch (Exception e) {
        }

        // Example: amount 1000 with discount 100 gives taxable 900.00.
        taxable = (float_amt) - (float_dis);
        String taxabl = String.format("%.2f", taxable);
        txt_taxable.setText(String.valueOf(taxabl));

        // Example: taxable 900, CGST 22.47, SGST 22.47, other 0, cash discount 10 and TDS 0 give
        // 934.94.
        tot = ((taxable) + (float_igst_amt) + (float_cgst_amt) + (float_sgst_amt) + (float_other_amt)
                - (float_cash_dis_amt)) - (float_tds);
        // Math.round rounds half up to a whole number, so 934.94 becomes 935.
        round_off = Math.round(tot);

        // Round-off is rounded minus exact: 935 − 934.94 = 0.06. A total of 934.40 would give 934
        // and −0.40.
        round_off1 = (round_off) - (tot);
        String str_formatted = String.format("%.2f", round_off1);
        txt_roundoff.setText(str_formatted);

        // The invoice amount shows the rounded total, for example 935.00.
        String str_tot = String.format("%.2f", round_off);
        et_inv_amt.setText(String.valueOf(str_tot));
        // Compares the unrounded total with the entered amount as exact floats. The invoice row
        // stays hidden only when nothing changed the amount, for example 1000 with no discount,
        // taxes or deductions.
        if (tot == float_amt) {
            lay_inv_amt.setVisibility(View.GONE);
        } else {
            lay_inv_amt.setVisibility(View.VISIBLE);
        }
        // The paid note compares against the unrounded total, so a payment of 935 against 934.94
        // already shows it.
        if (float_paid_amt > tot) {
            txt_paid_alert_note.setVisibility(View.VISIBLE);
        } else {
            txt_paid_alert_note.setVisibility(View.GONE);
        }

    }

    /*
getting paymode list
*/
    public void get_paymodes(String str_acc_id) {
        // A new list replaces the previous account's paymodes before the request, which sends the
        // account id as a query value.
        pay_list = new ArrayList<StringWithTag>();
        String path = "http://" + splash.ip_address + "/get_paymodes_from_account.php?acc_id=" + str_acc_id;
        new JsonReadTask_for_pay_List().execute(path);

    }

    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult9);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            // An empty "result" clears the spinner by giving it an adapter over the emptied list.
            if (jsonArray.length() == 0) {
                pay_list.clear();
                adap_paymode = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_paymode.setAdapter(adap_paymode);

            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    PaymodeId = jsonObject.optString("PaymodeId");
                    PaymodeName = jsonObject.optString("PaymodeName");
                    Balance = jsonObject.optString("Balance");
                    // Each row's Balance overwrites the label, so the balance shown belongs to the
                    // last paymode in the reply.
                    txt_curr_bal.setText(Balance);
                    // The tag carries PaymodeId, which the spinner listener reads back into
                    // sel_pay_id.
                    pay_list.add(new StringWithTag(PaymodeName, PaymodeId, ""));

                }

                adap_paymode = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_paymode.setAdapter(adap_paymode);

            }
        } catch (JSONException e) {

        }
    }

    /*get all accounts list
     *
     * */
    String jsonResult8 = "";
    /**
     * Accounts for spn_account; accessWebService_for_accounts clears the list before each fetch.
     */
    List<StringWithTag> acc_list = new ArrayList<>();
    /**
     * Paymodes of the selected account; get_paymodes replaces this list with a new one.
     */
    List<StringWithTag> pay_list = new ArrayList<>();

    public void accessWebService_for_accounts() {
        // Clearing first keeps a repeated call from appending a second copy of every account.
        acc_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_account.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_acc_List().execute(path);
    }

    /**
     * Fetches the hotel's accounts behind a non-cancelable progress dialog. The reply is handed
     * over through jsonResult8, not through the task's return value.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(add_emp_sal.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The client is shut down in finally, so the connection is released whether or not
            // execute throws. On a client or I/O error the buffer becomes "", which the parse step
            // reports as "Unable to load accounts".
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

        /**
         * Reads the body line by line in the platform default charset and joins the lines without
         * separators. A read error ends the loop and returns whatever was read so far.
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
            // Parsing runs before the progress dialog closes, so the spinner is filled while the
            // dialog still covers the screen.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult8);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            // An empty list leaves the spinner without items, so sel_acc_id stays "" and saving
            // stops at "Please select account".
            if (jsonArray.length() == 0) {
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    AccountId = jsonObject.optString("AccountId");
                    AccountName = jsonObject.optString("AccountName");

                    // The tag carries AccountId, which the account spinner listener reads back as
                    // sel_acc_id.
                    acc_list.add(new StringWithTag(AccountName, AccountId, ""));

                }

                // Setting the adapter lets the spinner select its first account, which triggers
                // get_paymodes through the selection listener.
                adap_acc = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list);
                spn_account.setAdapter(adap_acc);


            }


        } catch (JSONException e) {
            // Shown only for JSON errors, including the empty buffer left by a failed request.
            Toast.makeText(getApplicationContext(),
                    "Unable to load accounts", Toast.LENGTH_LONG).show();
        }
    }

    public void setDate(View view) {
        // 999 is the dialog id that onCreateDialog answers.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The managed-dialog mechanism calls this only on the first showDialog(999) and reuses
        // dialogD afterwards. The dialog therefore keeps its initial date and the max date set at
        // that first creation.
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            // The current moment is the latest selectable date, so future dates cannot be picked.
            dialogD.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialogD;
        }
        return null;
    }

    /**
     * Receives the picker's 0-based month and adds 1 before passing it to showDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    // arg1 = year
                    // arg2 = month
                    // arg3 = day
                    showDate(arg1, arg2 + 1, arg3);
                }
            };

    /**
     * Writes day-month-year without zero padding; for example day 7, month 1 and year Y give
     * "7-1-Y". This text is posted unchanged as str_date.
     */
    private void showDate(int year, int month, int day) {
        txt_date.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }

    // alert box for adding category and sub-category
    public void alert_select() {
        // Two-option dialog: one option opens the new-category dialog, the other the
        // new-sub-category dialog.
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.select_cat_sub_cat,
                null);
        TextView txt_add_cat = (TextView) dialoglayout.findViewById(R.id.txt_add_cat);
        TextView txt_add_subcat = (TextView) dialoglayout.findViewById(R.id.txt_add_subcat);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(dialoglayout);
        dialog.setCancelable(true);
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

        // Stored in cat_dailog so a successful category or sub-category save can close it too.
        cat_dailog = dialog.create();
        cat_dailog.show();
    }

    // alert box for selecting the ledger type
    public void alert_select_ledger_typ() {
        // Four options, each starting a search screen with an extra set to "expense". The supplier
        // option uses the key "from" and the other three use "from_flg".
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.ledger_typs,
                null);

        TextView txt_add_supp = (TextView) dialoglayout.findViewById(R.id.txt_add_supp);
        TextView txt_add_ledger = (TextView) dialoglayout.findViewById(R.id.txt_add_ledger);
        TextView txt_add_emp = (TextView) dialoglayout.findViewById(R.id.txt_add_emp);
        TextView txt_add_cust = (TextView) dialoglayout.findViewById(R.id.txt_add_cust);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(dialoglayout);
        dialog.setCancelable(true);
        txt_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(add_emp_sal.this, search_supplier.class);
                i.putExtra("from", "expense");
                startActivity(i);

            }
        });

        txt_add_ledger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(add_emp_sal.this, search_ledger.class);
                i.putExtra("from_flg", "expense");
                startActivity(i);
            }
        });
        txt_add_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(add_emp_sal.this, search_emp_exp.class);
                i.putExtra("from_flg", "expense");
                startActivity(i);
            }
        });
        txt_add_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(add_emp_sal.this, search_cust_exp.class);
                i.putExtra("from_flg", "expense");
                startActivity(i);
            }
        });

        // Kept in the static ledger_sel_dailog, so the dialog reference is shared by every
        // instance of the class.
        ledger_sel_dailog = dialog.create();
        ledger_sel_dailog.show();
    }

    /**
     * Builds the new-sub-category dialog: a category spinner filled by get_cat_List_spn, a name
     * field with server suggestions, and buttons to cancel or save.
     */
    public void alert_table_sub() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.sub_cat_pop, null);
        Button btnDismiss = (Button) popupView.findViewById(R.id.btn_reg_cls);
        Button btn_confirm = (Button) popupView.findViewById(R.id.btn_m_grp_save);
        et_table_nm_sub = (AutoCompleteTextView) popupView.findViewById(R.id.et_table_nm);

        spn_cat = popupView.findViewById(R.id.spn_cat);

        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                // The category tag goes through the same int round trip as the account id, and the
                // result is kept in sel_cat_id for the save request.
                int cat_id = Integer.parseInt(s.tag.toString());

                sel_cat_id = Integer.toString(cat_id);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Posting the focus request defers it until the view is attached, so the keyboard can open
        // for this field.
        et_table_nm_sub.post(new Runnable() {
            public void run() {
                et_table_nm_sub.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        et_table_nm_sub
                .addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Every change sends a new suggestion request with the encoded text, so
                        // one keystroke means one request. Replies are drawn in the order they
                        // complete.
                        String str_search_string = et_table_nm_sub.getText()
                                .toString().trim();
                        String search_key = Uri.encode(str_search_string);
                        accessWebService_for_menu_table_Auto_sub(search_key);

                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(popupView);
        // Back and outside touches do not close it; only the two buttons do.
        dialog.setCancelable(false);
        m_grp_dailog_sub = dialog.create();
        btnDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the soft keyboard before closing the dialog.
                InputMethodManager inputMethodManager = (InputMethodManager) add_emp_sal.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog_sub.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Requires a name and a chosen category. sel_cat_id is set only by the spinner
                // listener and keeps its value between openings of this dialog.
                if (et_table_nm_sub.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                } else if (sel_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();

                } else {
                    table_name_sub = et_table_nm_sub.getText().toString().trim();
                    // Saves through accessWebService_table_sub; the reply decides whether the
                    // dialogs close.
                    accessWebService_table_sub("0");

                }
            }
        });

        // The category list is fetched after the dialog is built, because its parse step writes
        // into spn_cat from this dialog.
        get_cat_List_spn();
        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();
    }

    public void accessWebService_for_menu_table_Auto_sub(String search_key) {


        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // Suggestion URL carrying the search text and the hotel id from the stored login
        // preferences.
        String path = "http://" + splash.ip_address + "/subcat_exp_auto.php?name=" + search_key
                + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_med_nameAuto_sub().execute(path);
    }

    /**
     * No progress dialog, so suggestion requests run silently while the user types.
     */
    private class JsonReadTask_for_med_nameAuto_sub extends AsyncTask<String, Void, String> {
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
                jsonResultmed_sub = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultmed_sub = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed_sub = "";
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
            ListDrwaer_for_med_nameAuto_sub();

        }
    }

    public void ListDrwaer_for_med_nameAuto_sub() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed_sub);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            String[] ingredient = new String[jsonArray.length()];
            ArrayList<String> ingredient2 = new ArrayList<String>();

            // The list starts empty. Server names are appended as they arrive, duplicates
            // included, then sorted alphabetically.
            final List<String> ingredient1 = new ArrayList<String>(new LinkedHashSet<String>(ingredient2));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ingredient[i] = jsonObject.optString("Name");
                ingredient1.add(ingredient[i]);
            }
            Collections.sort(ingredient1);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, ingredient1) {
                // Forces black text on the item view; the drop-down rows use the platform
                // drop-down layout.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                    return v;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Suggestions appear from the first typed character.
            et_table_nm_sub.setThreshold(1);// will start working from first character
            et_table_nm_sub.setAdapter(adapter);// setting the adapter data into the AutoCompleteTextView
            adapter.notifyDataSetChanged();
            et_table_nm_sub
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int pos, long id) {

                            // Picking a suggestion copies its name into the field. That setText
                            // fires the text watcher, which sends one more suggestion request.
                            String selected = ingredient1.get(pos).toString()
                                    .trim();

                            et_table_nm_sub.setText(selected);
                        }
                    });

        } catch (JSONException e) {

        }
    }

    /*
     *
     * get category list for the spinner
     */
    public void get_cat_List_spn() {
        // Clearing first keeps repeated openings of the dialog from stacking the list.
        outlet_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_all_cat_exp.php?hotel_id=" + hotel_id;
        Log.d("catttid", path);

        new JsonReadTask_for_spn_cat_list().execute(path);
    }

    public void ListDrwaer_spn_sub_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult7);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            // An empty reply leaves the spinner as it was and sel_cat_id unchanged.
            if (jsonArray.length() == 0) {
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    OutletID = jsonObject.optString("CategoryId");
                    OutletName = jsonObject.optString("CategoryName");
                    outlet_list.add(new StringWithTag(OutletName, OutletID, ""));
                    Log.d("catttid", OutletID);

                }

                // The tag carries CategoryId, which the spinner listener reads back into
                // sel_cat_id.
                adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);
            }


        } catch (JSONException e) {

        }
    }

    /**
     * Category chosen in the sub-category dialog; only that dialog's spinner listener sets it.
     */
    String sel_cat_id = "";

    /**
     * Fetches categories for that spinner into jsonResult7. A failure leaves "", whose parse error
     * is swallowed, so the spinner stays empty.
     */
    private class JsonReadTask_for_spn_cat_list extends AsyncTask<String, Void, String> {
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
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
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
            ListDrwaer_spn_sub_list();
        }
    }

    /**
     * Builds the new-category dialog: a name field with suggestions from cat_exp_auto.php plus
     * cancel and save buttons. Back and outside touches do not close it.
     */
    public void alert_table() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View popupView = layoutInflater.inflate(R.layout.cat_exp_pop, null);
        Button btnDismiss = (Button) popupView.findViewById(R.id.btn_reg_cls);
        Button btn_confirm = (Button) popupView.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) popupView.findViewById(R.id.et_table_nm);
        et_table_nm.post(new Runnable() {
            public void run() {
                et_table_nm.requestFocus();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        et_table_nm
                .addTextChangedListener(new TextWatcher() {

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        String str_search_string = et_table_nm.getText()
                                .toString().trim();
                        String search_key = Uri.encode(str_search_string);
                        // Each keystroke sends one suggestion request with the encoded text.
                        accessWebService_for_menu_table_Auto(search_key);

                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(popupView);
        dialog.setCancelable(false);
        m_grp_dailog = dialog.create();
        btnDismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) add_emp_sal.this.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                } else {
                    // The typed name goes into table_name, which accessWebService_table encodes in
                    // place. "0" is sent as the table id.
                    table_name = et_table_nm.getText().toString().trim();
                    accessWebService_table("0");

                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }


    /**
     * Category counterpart of accessWebService_for_menu_table_Auto_sub; its reply lands in
     * jsonResultmed.
     */
    public void accessWebService_for_menu_table_Auto(String search_key) {


        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/cat_exp_auto.php?name=" + search_key
                + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_med_nameAuto().execute(path);
    }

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
     * Same parsing and adapter set-up as ListDrwaer_for_med_nameAuto_sub, bound to et_table_nm and
     * fed from jsonResultmed.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultmed);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            String[] ingredient = new String[jsonArray.length()];
            ArrayList<String> ingredient2 = new ArrayList<String>();

            final List<String> ingredient1 = new ArrayList<String>(new LinkedHashSet<String>(ingredient2));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                ingredient[i] = jsonObject.optString("Name");
                ingredient1.add(ingredient[i]);
            }
            Collections.sort(ingredient1);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, ingredient1) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                    return v;
                }
            };

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_table_nm.setThreshold(1);// will start working from first character
            et_table_nm.setAdapter(adapter);// setting the adapter data into the AutoCompleteTextView
            adapter.notifyDataSetChanged();
            et_table_nm
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View view, int pos, long id) {

                            String selected = ingredient1.get(pos).toString()
                                    .trim();

                            et_table_nm.setText(selected);
                        }
                    });

        } catch (JSONException e) {

        }
    }

    /**
     * Encodes the name once per call. Since table_name is reassigned from the field before each
     * call, it is never encoded twice.
     */
    public void accessWebService_table(String str_table_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");

        try {
            table_name = URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // All values travel in the query string; hotel and user ids come from the login
        // preferences.
        String path = "http://" + splash.ip_address + "/save_cat_exp.php?table_name=" + table_name +
                "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&table_id=" + str_table_id;
        Log.d("autourl", path);
        new JsonReadTask_for_save_menu().execute(path);
    }

    /**
     * Save request for a new category, shown behind a non-cancelable progress dialog.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(add_emp_sal.this);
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
            // Progress is dismissed before parsing, so any toast appears over the form.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();

        }
    }

    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultsv);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String response = jsonObject.optString("response");
                // A row with "X" means the name already exists, and the create dialog stays open
                // for another name. Any other value closes the create dialog and cat_dailog and
                // hides the keyboard.
                if (response.equals("X")) {
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();
                } else {
                    // Both dialogs must exist here. cat_dailog refers to the option dialog from
                    // alert_select unless alert_cat ran after it.
                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Category Saved Successfully");
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }

            }

        } catch (JSONException e) {

        }
    }

    /*
    * alert category and sub-category select by tree view
     */
    public void alert_cat() {
        // Category-tree dialog: get_cat_List supplies the rows, and picking one moves on to the
        // sub-category dialog.
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.cat_sel_pop,
                null);
        lay_cats = dialoglayout.findViewById(R.id.lay_cats);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(dialoglayout);
        dialog.setCancelable(true);

        // The dialog and lay_cats are assigned before the fetch, because the parse step adds rows
        // to lay_cats and the row clicks dismiss cat_dailog.
        cat_dailog = dialog.create();
        get_cat_List();
        cat_dailog.show();
    }

    // alert box for sub cat
    public void alert_sub_cat() {
        // Sub-category dialog for the category in txt_cat_id. It is assigned before the fetch for
        // the same reason as in alert_cat.
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.sub_cat_sel_pop,
                null);
        lay_sub_cats = dialoglayout.findViewById(R.id.lay_sub_cats);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(dialoglayout);
        dialog.setCancelable(true);

        subcat_dailog = dialog.create();
        get_sub_cat_List();
        subcat_dailog.show();
    }

    /*
  Get category list for selection
  */
    public void get_cat_List() {
        // Old rows are removed before the request, so reopening the dialog does not duplicate
        // them.
        lay_cats.removeAllViews();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String path = "http://" + splash.ip_address + "/get_cats_for_sel.php?hotel_id=" + hotel_id;
        Log.d("catttid", path);

        new JsonReadTask_for_spn_outlet_list().execute(path);
    }

    /**
     * Builds one item_view row per category, holding the id in a label beside the name.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult6);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            if (jsonArray.length() == 0) {

            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    CategoryId = jsonObject.optString("CategoryId");
                    CategoryName = jsonObject.optString("CategoryName");
                    View view = getLayoutInflater().inflate(R.layout.item_view, null);
                    TextView txt_name = view.findViewById(R.id.txt_name);
                    TextView txt_id = view.findViewById(R.id.txt_id);
                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);
                    lay_cats.addView(view);

                    // Clicking a name sets the label to that category alone and clears the
                    // sub-category id, so saving stays blocked until a sub-category is picked too.
                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            txt_cat_sub_cat.setText(txt_name.getText().toString().trim());
                            // The id is stored before alert_sub_cat opens, because
                            // get_sub_cat_List reads txt_cat_id to build its request.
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
     * Loads the sub-categories of the category currently in txt_cat_id.
     * JsonReadTask_for_paymode_List stores the reply in jsonResult5 and draws it with
     * ListDrwaer_for_outlet_list.
     */
    public void get_sub_cat_List() {
        lay_sub_cats.removeAllViews();
        String cat_id = txt_cat_id.getText().toString().trim();
        String path = "http://" + splash.ip_address + "/get_subcates_from_cat.php?cat_id=" + cat_id;
        Log.d("getlist", path);
        new JsonReadTask_for_paymode_List().execute(path);
    }

    public void ListDrwaer_for_outlet_list() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResult5);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            if (jsonArray.length() == 0) {
            } else {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // SubCategoryId and SubCategoryName are rewritten per row; each row's own
                    // labels keep the values used by its click handler.
                    SubCategoryId = jsonObject.optString("SubCategoryId");
                    SubCategoryName = jsonObject.optString("SubCategoryName");
                    View view = getLayoutInflater().inflate(R.layout.item_view, null);

                    TextView txt_name = view.findViewById(R.id.txt_name);
                    TextView txt_id = view.findViewById(R.id.txt_id);
                    txt_id.setText(SubCategoryId);

                    txt_name.setText(SubCategoryName);
                    lay_sub_cats.addView(view);

                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Appends " : name" to the category label. The label is for display
                            // only; the ids come from txt_cat_id and txt_sub_cat_id.
                            String str = txt_cat_sub_cat.getText().toString().trim() + " : " + txt_name.getText().toString().trim();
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
     * Uses the same in-place encoding as accessWebService_table. The request sends sel_cat_id as
     * the parent category.
     */
    public void accessWebService_table_sub(String str_table_id) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");

        try {
            table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String path = "http://" + splash.ip_address + "/save_subcat_exp.php?table_name=" + table_name_sub +
                "&hotel_id=" + hotel_id + "&user_id=" + login_id + "&cat_id=" + sel_cat_id;
        Log.d("autourl", path);
        new JsonReadTask_for_save_menu_sub().execute(path);
    }

    /**
     * Save request for a new sub-category behind a non-cancelable progress dialog;
     * ListDrwaer_for_save_menu_sub draws the reply.
     */
    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog8 = new ProgressDialog(add_emp_sal.this);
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
                jsonResultsv_sub = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultsv_sub = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv_sub = "";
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
            pDialog8.dismiss();
            ListDrwaer_for_save_menu_sub();

        }
    }


    public void ListDrwaer_for_save_menu_sub() {
        try {
            JSONObject jsonRootObject = new JSONObject(jsonResultsv_sub);
            JSONArray jsonArray = jsonRootObject.optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String response = jsonObject.optString("response");
                // "X" means the sub-category already exists. Otherwise the create dialog and
                // cat_dailog close and the keyboard is hidden.
                if (response.equals("X")) {
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(add_emp_sal.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
                    toast.setText("Sub Category Saved Successfully");
                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }

            }

        } catch (JSONException e) {

        }
    }

    /**
     * Reply buffer and last-row values for the category-tree parse.
     */
    String jsonResult6 = "", CategoryName = "", CategoryId = "";

    /**
     * Reply buffer and last-row values for the sub-category-tree parse.
     */
    String jsonResult5 = "", SubCategoryId = "", SubCategoryName = "";

    /**
     * Loads the sub-category rows for alert_sub_cat into jsonResult5; ListDrwaer_for_outlet_list
     * then draws them.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String> {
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
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_outlet_list();

        }
    }


    /**
     * Loads the category rows for alert_cat into jsonResult6 and draws them with
     * ListDrwaer_spn_outlet_list. A client or I/O error leaves "".
     */
    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String> {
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
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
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
            ListDrwaer_spn_outlet_list();

        }
    }

    /**
     * Loads the paymodes of the chosen account into jsonResult9; a client or I/O error leaves "".
     */
    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String> {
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
                jsonResult9 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult9 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult9 = "";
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
            ListDrwaer_for_pay_list();

        }
    }

    /**
     * Outstanding request behind a non-cancelable progress dialog. ListDrwaer_for_out runs before
     * the dialog is dismissed.
     */
    private class JsonReadTask_for_out extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog10 = new ProgressDialog(add_emp_sal.this);
            pDialog10.setMessage("Please wait...");
            pDialog10.setCancelable(false);
            pDialog10.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult10 = inputStreamToString(response.getEntity().getContent()).toString();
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
            ListDrwaer_for_out();
            pDialog10.dismiss();
        }
    }

    String jsonResult9 = "";
    String sel_paidby_id = "";

    /**
     * Ids of the chosen paymode and account, written by the spinner listeners. Saving stops while
     * sel_acc_id is "".
     */
    String sel_pay_id = "";
    String sel_acc_id = "";

    /**
     * Derives the salary totals; any empty or unparsable input counts as 0. Per-day pay is basic
     * divided by month days, rounded to two places, and present amount is per-day times present
     * days. The total adds overtime and bonus; payable adds carry-forward and subtracts loan,
     * advance and other cuttings; the balance is payable minus paid. Each result is written with
     * two decimals.
     */
    public void salary_calculate() {
        float float_tot_days = 0, float_present_days = 0, float_basic_sal = 0, float_per_day = 0;
        float float_ot_amt = 0, float_bonous = 0;
        float float_loan_cut = 0, float_adv_cut = 0, float_oth_cut = 0;
        float float_carry_fwd = 0, paid = 0;
        double present_amt, tot_sal, tot_payable, bal_carry_fwd;
        try {
            // Day count written by updateViews.
            float_tot_days = Float.parseFloat(txt_month_days.getText().toString().trim());
        } catch (Exception e) {

        }
        try {
            float_present_days = Float.parseFloat(et_present_days.getText().toString().trim());
        } catch (Exception e) {

        }
        try {
            float_basic_sal = Float.parseFloat(et_basic_sal.getText().toString().trim());
        } catch (Exception e) {

        }
        // Float division: basic 30000 over 31 days gives 967.7419…, and with 0 days the quotient
        // is infinite or NaN.
        double num = float_basic_sal / float_tot_days;
        // "#.##" with US symbols rounds to at most two decimals with a dot separator whatever the
        // device locale, so Float.valueOf can read it back: 967.7419 becomes "967.74".
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        // per day salary rounded to two decimals; stays 0 if it cannot be parsed back
        try {
            float_per_day = Float.valueOf(df.format(num));
        } catch (Exception e) {

        }
        Log.d("perrrdayy", float_per_day + "");
        try {
            float_ot_amt = Float.parseFloat(et_ot_amt.getText().toString().trim());
        } catch (Exception e) {

        }
        try {
            float_bonous = Float.parseFloat(et_bonus.getText().toString().trim());
        } catch (Exception e) {

        }

        try {
            float_loan_cut = Float.parseFloat(et_loan_cutting.getText().toString().trim());
        } catch (Exception e) {

        }
        try {
            float_adv_cut = Float.parseFloat(et_adv_cutting.getText().toString().trim());
        } catch (Exception e) {

        }
        try {
            float_oth_cut = Float.parseFloat(et_other_cutting.getText().toString().trim());
        } catch (Exception e) {

        }
        try {
            paid = Float.parseFloat(et_paid_amt.getText().toString().trim());
        } catch (Exception e) {

        }


        // Example: 967.74 per day × 25 present days = 24193.50.
        present_amt = float_per_day * float_present_days;
        String str_present_amt = String.format("%.2f", present_amt);
        txt_present_amt.setText(str_present_amt);

        // Example: 24193.50 + overtime 500 + bonus 1000 = 25693.50.
        tot_sal = present_amt + float_ot_amt + float_bonous;
        String str_tot_sal = String.format("%.2f", tot_sal);
        txt_tot_sal.setText(str_tot_sal);


        try {
            // The carry-forward comes from the outstanding reply and adds to what is payable.
            float_carry_fwd = Float.parseFloat(txt_carry_fwd.getText().toString().trim());
        } catch (Exception e) {

        }

        // Example: 25693.50 + carry-forward 200 − loan 1000 − advance 500 − other 0 = 24393.50.
        tot_payable = tot_sal + float_carry_fwd - float_loan_cut - float_adv_cut - float_oth_cut;
        String str_tot_payable = String.format("%.2f", tot_payable);
        txt_tot_payable.setText(str_tot_payable);

        // Example: 24393.50 − paid 20000 = 4393.50. Paying more than the payable makes the balance
        // negative.
        bal_carry_fwd = tot_payable - paid;
        String str_bal_carry_fwd = String.format("%.2f", bal_carry_fwd);
        txt_balance_carry_fwd.setText(str_bal_carry_fwd);


    }


}
