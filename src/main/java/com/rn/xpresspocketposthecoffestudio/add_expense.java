/*
 * Builds a form for recording one expense against a chosen party, category and sub-category. It
 * recomputes the taxable value, tax amounts, round-off and invoice total on every edit, and posts
 * the result to save_expense.php. onCreate wires the views and listeners and then fetches
 * accounts; choosing an account fetches its pay modes, and the category popups fetch their own
 * lists and let the user add new categories or sub-categories. Each fetch is an AsyncTask that
 * writes the raw reply into its own String field in doInBackground, then calls a matching
 * ListDrwaer method on the UI thread that parses that field and updates views. Saving copies every
 * input into the str_ fields first and validates them, and only then starts
 * PostDataTOServer_expense, which reads those fields.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

public class add_expense extends AppCompatActivity {

    Toolbar toolbar;

    /**
     * lay_cats and lay_sub_cats are row containers inside the category and sub-category picker
     * popups; they are reassigned each time a popup is inflated and emptied before each refill.
     */
    LinearLayout lay_cats, lay_date,lay_sub_cats,lay_add_supp,lay_more,lay_tax_details,lay_paid,lay_inv_amt;

    Spinner spn_cat,spn_account,spn_paymode;

    /**
     * Backs spn_cat in the add-sub-category popup and is rebuilt from outlet_list whenever the
     * category list arrives.
     */
    ArrayAdapter<StringWithTag> adap;

    ArrayAdapter<StringWithTag> adap_givenby;

    /**
     * Backs spn_account; setting it makes the spinner report its first item, which starts the
     * pay-mode fetch.
     */
    ArrayAdapter<StringWithTag> adap_acc;

    /**
     * Backs spn_paymode; a new adapter is built on every pay-mode reply, including an empty one,
     * so the spinner never keeps a previous account's modes.
     */
    ArrayAdapter<StringWithTag> adap_paymode;

    /**
     * Created fresh just before each save and used only inside
     * PostDataTOServer_expense.doInBackground to send the form.
     */
    private HTTPURLConnection service;

    /**
     * Add-category popup; closed by its close button or after the server accepts a new name.
     */
    AlertDialog m_grp_dailog;

    /**
     * Add-sub-category popup; closed by its close button or after the server accepts a new name.
     */
    AlertDialog m_grp_dailog_sub;

    /**
     * Shared by alert_select and alert_cat, which both assign it, so a later dismiss closes
     * whichever of the two dialogs was created most recently.
     */
    AlertDialog cat_dailog;

    AlertDialog subcat_dailog;

    /**
     * Static, so it can be reached through the class name without an instance of this activity.
     */
    static AlertDialog ledger_sel_dailog;

    /**
     * Each progress dialog belongs to one task type: pDialog3 to saving, pDialog6 to accounts,
     * pDialog7 and pDialog8 to saving a category or sub-category, pDialog10 to the outstanding
     * lookup.
     */
    ProgressDialog pDialog3,pDialog6,pDialog7,pDialog8,pDialog10;

    Button btn_save,btn_back;
    /**
     * Static, so it can be reached through the class name without an instance of this activity.
     */
    static Button btn_get_outstanding;

    /**
     * txt_cat_id and txt_sub_cat_id keep the chosen ids as text; the save step reads them and
     * treats an empty string as nothing chosen.
     */
    TextView txt_date,txt_time,txt_more,txt_cat_sub_cat,txt_cat_id,txt_sub_cat_id,txt_roundoff,txt_paid_alert_note,txt_outstading,txt_curr_bal,txt_taxable;
    /**
     * Static, so it can be reached through the class name; the save step requires txt_supp_id to
     * be non-empty.
     */
    static TextView txt_supp_name,txt_supp_id;

    ImageView img_add_new,img_more;

    /**
     * Reassigned each time the matching add popup is built; the autocomplete replies attach their
     * adapters to whichever instance is current.
     */
    AutoCompleteTextView et_table_nm,et_table_nm_sub;

    String str_note = "";
    String str_tds = "";
    String str_inv_amt = "";
    String PaymodeName="",PaymodeId="";
    /**
     * jsonResult9 holds the raw pay-mode reply. sel_acc_id and sel_pay_id are set by the two
     * spinners and posted as str_acc and str_paymode.
     */
    String jsonResult9 = "",sel_paidby_id = "",sel_pay_id="",sel_acc_id ="";
    String AccountName="",AccountId="";
    /**
     * Raw reply of the account-list fetch, read by ListDrwaer_for_acc_list.
     */
    String jsonResult8 = "";
    /**
     * jsonResultmed_sub holds the sub-category suggestion reply; OutletName and OutletID hold the
     * last category row parsed for the spinner.
     */
    String jsonResultmed_sub = "", OutletName="",OutletID="";
    String jsonResult7 = "";
    /**
     * jsonResultsv_sub is the reply to saving a sub-category; table_name_sub is the name being
     * saved; sel_cat_id is the category picked in the popup spinner.
     */
    String jsonResultsv_sub = "", table_name_sub="",sel_cat_id="";
    /**
     * jsonResultsv is the reply to saving a category and jsonResultmed the category suggestion
     * reply; table_name is the category name, replaced by its URL-encoded form before sending.
     */
    String jsonResultsv = "", jsonResultmed = "", table_name="",SubCategoryName="",SubCategoryId="";
    /**
     * Raw sub-category list reply for the picker popup.
     */
    String jsonResult5 = "";
    String CategoryName="",CategoryId="";
    /**
     * Raw category list reply for the picker popup.
     */
    String jsonResult6 = "";
    /**
     * Seeded with today's date in onCreate; year, month (zero-based) and day become the picker's
     * starting values and the initial date label.
     */
    private Calendar calendar;
    private int year, month, day;
    /**
     * Created once by onCreateDialog for id 999 and then reused by the activity's managed-dialog
     * mechanism.
     */
    DatePickerDialog dialogD = null;

    /**
     * Holds the categories shown in spn_cat; cleared before each fetch so that repeated openings
     * of the popup do not stack up duplicates.
     */
    List<StringWithTag> outlet_list = new ArrayList<StringWithTag>();
    List<StringWithTag> acc_list = new ArrayList<StringWithTag>();
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();

    /**
     * Receives the Balance of each pay-mode row in turn, so after parsing it holds the last row's
     * value.
     */
    String Balance = "";

    EditText et_igst_amt,et_igst_per,et_discount,et_amount,et_supp_inv_no,et_paid_amt,et_inv_amt,et_cash_dis,et_other_amt,et_sgst_amt,et_sgst_per,et_cgst_amt,et_cgst_per,et_note,et_tds;

    CheckBox chk_paid;

    /**
     * Default category and sub-category that the outstanding lookup returns for the chosen party.
     */
    String SubCategory = "",Category = "",SupplierSubCategoryId="",SupplierCategoryId="";

    /**
     * The str_ fields from here down are snapshots taken when Save is pressed; the background save
     * thread reads these fields rather than the views.
     */
    String str_paid_amt = "";
    String str_paid = "";
    String str_roundoff = "";
    String str_cash_dis="";

    String str_other="";
    String str_igst_amt = "";
    String str_igst_per = "";

    String str_sgst_amt = "";
    String str_sgst_per = "";

    String str_cgst_amt="";
    String str_cgst_per = "";
    String str_taxable = "";


    String str_discount = "";
    String str_amount = "";

    String str_sub_cat_id = "";
    String str_cat_id = "";
    /**
     * Copied from txt_outstading, which only the outstanding lookup fills.
     */
    String str_outstanding = "";
    String str_supp_id = "";
    String str_supp_inv_no = "";
    String str_date = "";

    String jsonResult10 = "";
    /**
     * Outstanding amount from the last row of the outstanding reply.
     */
    String str_outstand_amt = "";

    /**
     * Per-tax edit mode: "P" while the percent field has focus, "A" while the amount field has
     * focus, "" otherwise. The watchers compute the other field only in the matching mode, which
     * stops the percent and amount watchers from rewriting each other.
     */
    String sgst_flg = "";
    String cgst_flg = "";
    String igst_flg = "";

    /**
     * Built once when the activity object is created, so it uses the server address that
     * splash.ip_address holds at that moment.
     */
    private String path11 = "http://" + splash.ip_address + "/save_expense.php";
    private JSONObject json2;

    /**
     * Set from the "ans" field of the save reply; only the value 1 counts as success.
     */
    int success2 = 0;

    /**
     * Binds every view and listener in one pass, shows today's date and the current time, and
     * finally starts the account fetch; the save button does nothing until its validation chain
     * passes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_expense);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar's up arrow closes this screen without saving, just like btn_back.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        lay_inv_amt = (LinearLayout)findViewById(R.id.lay_inv_amt);

        txt_roundoff =(TextView)findViewById(R.id.txt_roundoff);
        txt_paid_alert_note =(TextView)findViewById(R.id.txt_paid_alert_note);
        txt_taxable =(TextView)findViewById(R.id.txt_taxable);
        txt_outstading =(TextView)findViewById(R.id.txt_outstading);


        et_igst_amt = (EditText)findViewById(R.id.et_igst_amt);
        et_igst_per = (EditText)findViewById(R.id.et_igst_per);
        et_discount=(EditText)findViewById(R.id.et_discount);
        et_amount=(EditText)findViewById(R.id.et_amount);
        et_tds = (EditText)findViewById(R.id.et_tds);
        et_note = (EditText)findViewById(R.id.et_note);
        et_supp_inv_no=(EditText)findViewById(R.id.et_supp_inv_no);
        et_paid_amt=(EditText)findViewById(R.id.et_paid_amt);
        et_inv_amt=(EditText)findViewById(R.id.et_inv_amt);
        et_cash_dis=(EditText)findViewById(R.id.et_cash_dis);
        et_other_amt=(EditText)findViewById(R.id.et_other_amt);
        et_sgst_amt=(EditText)findViewById(R.id.et_sgst_amt);
        et_sgst_per=(EditText)findViewById(R.id.et_sgst_per);
        et_cgst_amt=(EditText)findViewById(R.id.et_cgst_amt);
        et_cgst_per=(EditText)findViewById(R.id.et_cgst_per);

        spn_account=(Spinner)findViewById(R.id.spn_account);
        spn_paymode=(Spinner)findViewById(R.id.spn_paymode);

        txt_date=(TextView)findViewById(R.id.txt_date);
        txt_time=(TextView)findViewById(R.id.txt_time);
        txt_curr_bal=(TextView)findViewById(R.id.txt_curr_bal);

        // 12-hour time with AM/PM marker; the label is display-only, since no save parameter reads
        // txt_time.
        String time = new SimpleDateFormat("hh:mm a").format(new Date()).toString();

        txt_time.setText(time);

        lay_date=(LinearLayout)findViewById(R.id.lay_date);
        img_add_new=(ImageView)findViewById(R.id.img_add_new);
        lay_add_supp=(LinearLayout)findViewById(R.id.lay_add_supp);
        lay_more=(LinearLayout)findViewById(R.id.lay_more);
        lay_tax_details=(LinearLayout)findViewById(R.id.lay_tax_details);
        lay_paid=(LinearLayout)findViewById(R.id.lay_paid);
        txt_more=(TextView)findViewById(R.id.txt_more);
        txt_cat_sub_cat=(TextView)findViewById(R.id.txt_cat_sub_cat);
        txt_cat_id=(TextView)findViewById(R.id.txt_cat_id);
        txt_sub_cat_id=(TextView)findViewById(R.id.txt_sub_cat_id);
        txt_supp_name=(TextView)findViewById(R.id.txt_supp_name);
        txt_supp_id=(TextView)findViewById(R.id.txt_supp_id);
        img_more=(ImageView)findViewById(R.id.img_more);
        chk_paid=(CheckBox)findViewById(R.id.chk_paid);
        btn_get_outstanding=(Button)findViewById(R.id.btn_get_outstanding);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_back=(Button)findViewById(R.id.btn_back);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Spinners report their first item once an adapter is set, so loading the accounts
        // automatically loads the first account's pay modes as well.
        spn_account.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,

                                       long arg3) {

                StringWithTag s = (StringWithTag) spn_account.getItemAtPosition(arg2);

                // Parsing and re-formatting normalises the tag, so "007" becomes "7"; a tag that
                // is not an integer makes parseInt throw.
                int tag_id = Integer.parseInt(s.tag.toString());

                sel_acc_id = Integer.toString(tag_id);
                get_paymodes(sel_acc_id);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // Keeps sel_pay_id in step with the visible pay mode; the spinner reports position 0 as
        // soon as a new adapter is set.
        spn_paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,

                                       long arg3) {

                StringWithTag s = (StringWithTag) spn_paymode.getItemAtPosition(arg2);

                int tag_id = Integer.parseInt(s.tag.toString());

                sel_pay_id = Integer.toString(tag_id);

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });


        // Shows or hides the tax and discount block, switching the label and icon between "More"
        // and "Hide".
        lay_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(lay_tax_details.getVisibility()==View.GONE)
                {
                    lay_tax_details.setVisibility(View.VISIBLE);
                    txt_more.setText("Hide");
                    img_more.setImageResource(R.drawable.hide);
                }
                else
                {
                    lay_tax_details.setVisibility(View.GONE);
                    txt_more.setText("More");
                    img_more.setImageResource(R.drawable.more);
                }
            }
        });


        // Tapping the category label starts the two-step picker: category first, then
        // sub-category.
        txt_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_cat();
            }
        });


        // The paid-amount row is shown only while PAID is ticked, but str_paid_amt is read from
        // the field whatever the box state.
        chk_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chk_paid.isChecked())
                {
                    lay_paid.setVisibility(View.VISIBLE);
                }
                else
                {
                    lay_paid.setVisibility(View.GONE);
                }
            }
        });


        // Opens party search, marking the caller as "expense" through the "from" extra.
        lay_add_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(add_expense.this, search_supplier.class);
                intent.putExtra("from","expense");
                startActivity(intent);
            }
        });


        txt_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setDate(v);

            }
        });

        // Opens the choice between adding a category and adding a sub-category.
        img_add_new.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                alert_select();

            }
        });

        // Recalculates after each change to the base amount, or resets every derived field once
        // the amount is cleared.
        et_amount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {

                // Flags are cleared before the fields are reset so that the percent and amount
                // watchers fired by the setText calls below do not derive one field from the
                // other.
                if(et_amount.getText().toString().trim().equals(""))
                {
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
                    // With no amount there is no invoice total to show.
                    lay_inv_amt.setVisibility(View.GONE);

                }
                else
                {
                    cal_amount();
                }
            }
        });


        // Rejects a discount above the amount; otherwise recalculates.
        et_discount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {


                // These locals shadow the same-named fields, so the save snapshot is left
                // untouched.
                String str_discount = et_discount.getText().toString().trim();
                String str_amount = et_amount.getText().toString().trim();
                float discount = 0;
                float amount = 0;

                try {
                    discount = Float.valueOf(str_discount);
                } catch (Exception e) {
                }
                try {
                    amount = Float.valueOf(str_amount);
                } catch (Exception e) {
                }

                // Example: amount 500 and discount 600 gives a toast and clears the field.
                // Clearing fires this watcher again; the empty text parses to 0, so cal_amount
                // runs with no discount.
                if(discount>amount)
                {

                    Toast toast = Toast
                            .makeText(getApplicationContext(), "",
                                    Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Discount should be smaller than amount");
                    toast.show();
                    et_discount.setText("");
                    et_discount.requestFocus();

                }
                else
                {
                    cal_amount();
                }


            }
        });



        // Rejects a cash discount larger than the taxable value plus all taxes and other charges;
        // otherwise recalculates.
        et_cash_dis.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {


                // Reads the taxable label, which cal_amount keeps at amount minus discount.
                String str_tax = txt_taxable.getText().toString().trim();
                String str_igst = et_igst_amt.getText().toString().trim();
                String str_cgst = et_cgst_amt.getText().toString().trim();
                String str_sgst = et_sgst_amt.getText().toString().trim();
                String str_other_amt = et_other_amt.getText().toString().trim();
                String str_cash_discount = et_cash_dis.getText().toString().trim();

                float cgst_amt = 0;
                float igst_amt = 0;
                float tax = 0;

                float sgst_amt = 0;
                float other = 0;
                float cash_dis = 0;
                try {
                    tax = Float.valueOf(str_tax);
                } catch (Exception e) {
                }
                try {
                    igst_amt = Float.valueOf(str_igst);
                } catch (Exception e) {
                }

                try {
                    cgst_amt = Float.valueOf(str_cgst);
                } catch (Exception e) {
                }

                try {
                    sgst_amt = Float.valueOf(str_sgst);
                } catch (Exception e) {
                }

                try {
                    other = Float.valueOf(str_other_amt);
                } catch (Exception e) {
                }
                try {
                    cash_dis = Float.valueOf(str_cash_discount);
                } catch (Exception e) {
                }

                // Example: taxable 900, CGST 45, SGST 45, other 10 gives a ceiling of 1000, so
                // 1000 is accepted and 1000.5 is cleared with a toast.
                if(cash_dis > (tax+igst_amt+cgst_amt+sgst_amt+other))
                {

                    Toast toast = Toast
                            .makeText(getApplicationContext(), "",
                                    Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter valid cash discount");
                    toast.show();
                    // Clearing re-fires this watcher with 0, which passes and recalculates.
                    et_cash_dis.setText("");
                    et_cash_dis.requestFocus();

                }
                else
                {
                    cal_amount();
                }


            }
        });




        // Other charges add straight into the net total.
        et_other_amt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {

                cal_amount();

            }
        });



        // TDS is subtracted from the net total in cal_amount.
        et_tds.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {

                cal_amount();

            }
        });





        // While the IGST percent field has focus, turns the percent into an amount on the current
        // taxable value.
        et_igst_per.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {

                // Outside "P" mode, for example when this field is set programmatically, the
                // amount field is left alone.
                if(igst_flg.equals("P"))
                {
                    float per = 0;
                    float amt = 0;
                    try
                    {
                        per = Float.parseFloat(et_igst_per.getText().toString().trim());
                    } catch (Exception e)
                    {
                        per = 0;
                    }
                    try
                    {
                        amt = Float.parseFloat(txt_taxable.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amt = 0;
                    }

                    // Example: taxable 900 and 9 percent give 81, written as "81.00"; that write
                    // triggers the amount watcher, which recalculates the totals.
                    float tot = (amt*per)/100;

                    String s1 = String.format("%.2f", tot);

                    et_igst_amt.setText(s1);

                }

            }
        });



        // While the IGST amount field has focus, turns the amount back into a percent of the
        // taxable value, then recalculates.
        et_igst_amt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {

                // Outside "A" mode, such as when the percent watcher has just written this field,
                // the percent is not rewritten, which ends the chain.
                if(igst_flg.equals("A"))
                {
                    float gst_amt = 0;
                    float taxable = 0;
                    try
                    {
                        gst_amt = Float.valueOf(et_igst_amt.getText().toString().trim());
                    } catch (Exception e)
                    {
                        gst_amt = 0;
                    }
                    try
                    {
                        taxable = Float.valueOf(txt_taxable.getText().toString().trim());
                    } catch (Exception e)
                    {
                        taxable = 0;
                    }


                    // Example: 81 on a taxable 900 gives 9.00 percent.
                    float gst_per = (gst_amt*100)/taxable;
                    String s1 = String.format("%.2f", gst_per);

                    et_igst_per.setText(""+s1);

                }

                // Runs in every mode because the amount, not the percent, enters the net total.
                cal_amount();

            }
        });

        // Entering the percent field switches IGST to percent mode, but only after an amount
        // exists; leaving it returns to neutral mode.
        et_igst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                Log.d("hasfo","ss"+hasFocus);
                if(hasFocus)
                {
                    float amount = 0;
                    try
                    {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amount = 0;
                    }

                    // With no amount the field is reset to 0 and focus is sent back to the amount
                    // field, so the flag stays "" and no tax is computed.
                    if(amount==0)
                    {

                        Toast toast = Toast
                                .makeText(getApplicationContext(), "",
                                        Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();

                        et_igst_per.setText("0");


                        et_amount.requestFocus();
                    }
                    else
                    {
                        igst_flg = "P";
                    }
                }
                else
                {
                    igst_flg = "";
                }



            }

        });

        // Entering the amount field switches IGST to amount mode under the same no-amount guard;
        // leaving it returns to neutral mode.
        et_igst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {



                if(hasFocus)
                {
                    float amount = 0;
                    try
                    {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amount = 0;
                    }

                    if(amount==0)
                    {
                        Toast toast = Toast
                                .makeText(getApplicationContext(), "",
                                        Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();

                        et_igst_amt.setText("0");


                        et_amount.requestFocus();
                    }
                    else
                    {
                        igst_flg = "A";
                    }
                }
                else
                {
                    igst_flg = "";
                }



            }

        });



        // CGST percent watcher; same rule as IGST: in "P" mode, amount = taxable * percent / 100,
        // e.g. 900 at 2.5 gives "22.50".
        et_cgst_per.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {

                // The flag gate keeps the write below from starting a percent recalculation in the
                // amount watcher.
                if(cgst_flg.equals("P"))
                {
                    float per = 0;
                    float amt = 0;
                    try
                    {
                        per = Float.parseFloat(et_cgst_per.getText().toString().trim());
                    } catch (Exception e)
                    {
                        per = 0;
                    }
                    try
                    {
                        amt = Float.parseFloat(txt_taxable.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amt = 0;
                    }

                    float tot = (amt*per)/100;

                    String s1 = String.format("%.2f", tot);

                    et_cgst_amt.setText(s1);

                }

            }
        });



        // CGST amount watcher; in "A" mode it back-fills the percent, e.g. 22.5 on 900 gives
        // "2.50", and in every mode it recalculates totals.
        et_cgst_amt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {

                if(cgst_flg.equals("A"))
                {
                    float gst_amt = 0;
                    float taxable = 0;
                    try
                    {
                        gst_amt = Float.valueOf(et_cgst_amt.getText().toString().trim());
                    } catch (Exception e)
                    {
                        gst_amt = 0;
                    }
                    try
                    {
                        taxable = Float.valueOf(txt_taxable.getText().toString().trim());
                    } catch (Exception e)
                    {
                        taxable = 0;
                    }


                    float gst_per = (gst_amt*100)/taxable;
                    String s1 = String.format("%.2f", gst_per);

                    et_cgst_per.setText(""+s1);

                }

                cal_amount();

            }
        });




        // CGST percent focus guard: needs a non-zero amount before percent mode is allowed.
        et_cgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                Log.d("hasfo","ss"+hasFocus);
                if(hasFocus)
                {
                    float amount = 0;
                    try
                    {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amount = 0;
                    }

                    if(amount==0)
                    {

                        Toast toast = Toast
                                .makeText(getApplicationContext(), "",
                                        Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();

                        et_cgst_per.setText("0");


                        et_amount.requestFocus();
                    }
                    else
                    {
                        cgst_flg = "P";
                    }
                }
                else
                {
                    cgst_flg = "";
                }



            }

        });

        // CGST amount focus guard: needs a non-zero amount before amount mode is allowed.
        et_cgst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {



                if(hasFocus)
                {
                    float amount = 0;
                    try
                    {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amount = 0;
                    }

                    if(amount==0)
                    {
                        Toast toast = Toast
                                .makeText(getApplicationContext(), "",
                                        Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();

                        et_cgst_amt.setText("0");


                        et_amount.requestFocus();
                    }
                    else
                    {
                        cgst_flg = "A";
                    }
                }
                else
                {
                    cgst_flg = "";
                }



            }

        });


        // SGST percent watcher; same arithmetic as CGST and IGST, gated on sgst_flg being "P".
        et_sgst_per.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {

                if(sgst_flg.equals("P"))
                {
                    float per = 0;
                    float amt = 0;
                    try
                    {
                        per = Float.parseFloat(et_sgst_per.getText().toString().trim());
                    } catch (Exception e)
                    {
                        per = 0;
                    }
                    try
                    {
                        amt = Float.parseFloat(txt_taxable.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amt = 0;
                    }

                    float tot = (amt*per)/100;

                    String s1 = String.format("%.2f", tot);

                    et_sgst_amt.setText(s1);

                }

            }
        });



        // SGST amount watcher; back-fills the percent only in "A" mode and always recalculates.
        et_sgst_amt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {

                if(sgst_flg.equals("A"))
                {
                    float gst_amt = 0;
                    float taxable = 0;
                    try
                    {
                        gst_amt = Float.valueOf(et_sgst_amt.getText().toString().trim());
                    } catch (Exception e)
                    {
                        gst_amt = 0;
                    }
                    try
                    {
                        taxable = Float.valueOf(txt_taxable.getText().toString().trim());
                    } catch (Exception e)
                    {
                        taxable = 0;
                    }


                    float gst_per = (gst_amt*100)/taxable;
                    String s1 = String.format("%.2f", gst_per);

                    et_sgst_per.setText(""+s1);

                }

                cal_amount();

            }
        });




        // SGST percent focus guard with the same no-amount reset.
        et_sgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                Log.d("hasfo","ss"+hasFocus);
                if(hasFocus)
                {
                    float amount = 0;
                    try
                    {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amount = 0;
                    }

                    if(amount==0)
                    {

                        Toast toast = Toast
                                .makeText(getApplicationContext(), "",
                                        Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();

                        et_sgst_per.setText("0");


                        et_amount.requestFocus();
                    }
                    else
                    {
                        sgst_flg = "P";
                    }
                }
                else
                {
                    sgst_flg = "";
                }



            }

        });

        // SGST amount focus guard with the same no-amount reset.
        et_sgst_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {



                if(hasFocus)
                {
                    float amount = 0;
                    try
                    {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amount = 0;
                    }

                    if(amount==0)
                    {
                        Toast toast = Toast
                                .makeText(getApplicationContext(), "",
                                        Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();

                        et_sgst_amt.setText("0");


                        et_amount.requestFocus();
                    }
                    else
                    {
                        sgst_flg = "A";
                    }
                }
                else
                {
                    sgst_flg = "";
                }



            }

        });





        // Recalculating on each paid-amount change refreshes the warning shown when payment
        // exceeds the net total.
        et_paid_amt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {

                cal_amount();

            }
        });


        // Looks up the chosen party's outstanding balance and default category.
        btn_get_outstanding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_outstanding();
            }
        });


        // Focus guards for discount, TDS, cash discount, other charges and paid amount share one
        // pattern: with no amount the field resets to 0 and focus returns to the amount field;
        // otherwise the totals are recalculated on entry.
        et_discount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                Log.d("hasfo","ss"+hasFocus);
                if(hasFocus)
                {
                    float amount = 0;
                    try
                    {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amount = 0;
                    }

                    if(amount==0)
                    {

                        Toast toast = Toast
                                .makeText(getApplicationContext(), "",
                                        Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();

                        et_discount.setText("0");


                        et_amount.requestFocus();
                    }
                    else
                    {
                        cal_amount();
                    }
                }



            }

        });


        et_tds.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                Log.d("hasfo","ss"+hasFocus);
                if(hasFocus)
                {
                    float amount = 0;
                    try
                    {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amount = 0;
                    }

                    if(amount==0)
                    {

                        Toast toast = Toast
                                .makeText(getApplicationContext(), "",
                                        Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();

                        et_tds.setText("0");


                        et_amount.requestFocus();
                    }
                    else
                    {
                        cal_amount();
                    }
                }



            }

        });


        et_cash_dis.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                Log.d("hasfo","ss"+hasFocus);
                if(hasFocus)
                {
                    float amount = 0;
                    try
                    {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amount = 0;
                    }

                    if(amount==0)
                    {

                        Toast toast = Toast
                                .makeText(getApplicationContext(), "",
                                        Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();

                        et_cash_dis.setText("0");


                        et_amount.requestFocus();
                    }
                    else
                    {
                        cal_amount();
                    }
                }



            }

        });



        et_other_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                Log.d("hasfo","ss"+hasFocus);
                if(hasFocus)
                {
                    float amount = 0;
                    try
                    {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amount = 0;
                    }

                    if(amount==0)
                    {

                        Toast toast = Toast
                                .makeText(getApplicationContext(), "",
                                        Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();

                        et_other_amt.setText("0");


                        et_amount.requestFocus();
                    }
                    else
                    {
                        cal_amount();
                    }
                }



            }

        });



        et_paid_amt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {


                Log.d("hasfo","ss"+hasFocus);
                if(hasFocus)
                {
                    float amount = 0;
                    try
                    {
                        amount = Float.valueOf(et_amount.getText().toString().trim());
                    } catch (Exception e)
                    {
                        amount = 0;
                    }

                    if(amount==0)
                    {

                        Toast toast = Toast
                                .makeText(getApplicationContext(), "",
                                        Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please enter amount first");
                        toast.show();

                        et_paid_amt.setText("0");


                        et_amount.requestFocus();
                    }
                    else
                    {
                        cal_amount();
                    }
                }



            }

        });



        // Snapshots every input into the str_ fields, then validates in a fixed order; only the
        // last branch, or the YES of the overpayment dialog, starts the upload.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The snapshot is taken before validation, so a rejected attempt still overwrites
                // the str_ fields; the next press takes a new snapshot.
                str_date = txt_date.getText().toString().trim();
                str_supp_inv_no = et_supp_inv_no.getText().toString().trim();
                str_supp_id = txt_supp_id.getText().toString().trim();
                str_outstanding = txt_outstading.getText().toString().trim();
                str_cat_id = txt_cat_id.getText().toString().trim();
                str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();
                str_amount = et_amount.getText().toString().trim();
                str_discount = et_discount.getText().toString().trim();
                str_taxable = txt_taxable.getText().toString().trim();
                str_cgst_per = et_cgst_per.getText().toString().trim();
                str_cgst_amt = et_cgst_amt.getText().toString().trim();
                str_sgst_per = et_sgst_per.getText().toString().trim();
                str_sgst_amt = et_sgst_amt.getText().toString().trim();
                str_igst_per = et_igst_per.getText().toString().trim();
                str_igst_amt = et_igst_amt.getText().toString().trim();
                str_other = et_other_amt.getText().toString().trim();
                str_cash_dis = et_cash_dis.getText().toString().trim();
                str_roundoff = txt_roundoff.getText().toString().trim();
                str_inv_amt = et_inv_amt.getText().toString().trim();
                str_tds = et_tds.getText().toString().trim();
                str_note = et_note.getText().toString().trim();
                // PAID is sent as "1" or "0".
                if(chk_paid.isChecked())
                {
                    str_paid = "1";
                }
                else
                {
                    str_paid = "0";
                }
                str_paid_amt = et_paid_amt.getText().toString().trim();

                // Unparsable text counts as 0, so an empty amount fails the amount check below.
                float inv_amt = 0,paid=0,amount=0;

                try
                {
                    amount = Float.parseFloat(et_amount.getText().toString().trim());
                }
                catch (Exception e)
                {
                    amount = 0;
                }
                try
                {
                    paid = Float.parseFloat(et_paid_amt.getText().toString().trim());
                }
                catch (Exception e)
                {
                    paid = 0;
                }
                try
                {
                    inv_amt = Float.parseFloat(et_inv_amt.getText().toString().trim());
                }
                catch (Exception e)
                {
                    inv_amt = 0;
                }

                // Checks run in order: party, category, sub-category, non-zero amount, non-zero
                // paid when PAID is ticked, then paid against the rounded invoice total.
                if(txt_supp_id.getText().toString().trim().equals(""))
                {
                    Toast toast = Toast
                            .makeText(getApplicationContext(), "",
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select Particular");
                    toast.show();
                }
                else if(txt_cat_id.getText().toString().trim().equals(""))
                {
                    Toast toast = Toast
                            .makeText(getApplicationContext(), "",
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select category");
                    toast.show();

                }
                else if(txt_sub_cat_id.getText().toString().trim().equals(""))
                {
                    Toast toast = Toast
                            .makeText(getApplicationContext(), "",
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please select sub category");
                    toast.show();

                }
                else if(amount==0)
                {
                    Toast toast = Toast
                            .makeText(getApplicationContext(), "",
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter valid amount");
                    toast.show();
                    et_amount.requestFocus();
                }
                else if(chk_paid.isChecked()&&paid==0)
                {

                    // A ticked PAID box with a zero paid amount is refused; the field is cleared
                    // for re-entry.
                    Toast toast = Toast
                            .makeText(getApplicationContext(), "",
                                    Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter valid paid amount otherwise do uncheck PAID option");
                    toast.show();
                    et_paid_amt.setText("");
                    et_paid_amt.requestFocus();

                }
                else if(paid>inv_amt)
                {
                    // Example: invoice 990 and paid 1000 asks for confirmation instead of saving
                    // straight away.
                    alert_inv_amt();
                }
                else
                {
                    // A new connection helper is made for each save attempt.
                    service = new HTTPURLConnection();

                    new PostDataTOServer_expense()
                            .execute();
                }

            }
        });

        // The calendar month is zero-based, so one is added to match the picker callback.
        showDate(year, month+1, day);

        // Starts the account fetch, which in turn leads to the pay-mode fetch.
        accessWebService_for_accounts();

    }

    /**
     * Confirmation shown when the paid amount exceeds the invoice total; YES runs the same upload
     * as a normal save and NO only closes the dialog.
     */
    public void alert_inv_amt()
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Paid amount is greater than invoice amount! are you sure to proceed ?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                service = new HTTPURLConnection();

                new PostDataTOServer_expense()
                        .execute();                    }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        android.app.AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Sends the party id from txt_supp_id as a query parameter; login_id is read but not added to
     * the URL.
     */
    public void get_outstanding()
    {
        String str_st_id = txt_supp_id.getText().toString().trim();
        String login_id= splash.loginPreferences.getString("login_id", "");
        String path = "http://"+splash.ip_address+"/get_outstanding.php?supp_id=" + str_st_id ;

        JsonReadTask_for_out task = new JsonReadTask_for_out();
        task.execute(new String[] { path});

    }

    /**
     * Fetches the outstanding reply behind a non-cancelable progress dialog, then fills the
     * outstanding label and the default category.
     */
    private class JsonReadTask_for_out extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog10 = new ProgressDialog(add_expense.this);
            pDialog10.setMessage("Please wait...");
            pDialog10.setCancelable(false);
            pDialog10.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // The parameters travel in the URL query, so the POST body is empty.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);

                // On any network exception the field becomes "", which the parser later rejects as
                // JSON, leaving the views unchanged.
                jsonResult10 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult10 = "";
                e.printStackTrace();
            } finally {
                // The connection manager is shut down on success and on failure alike.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the reply's lines without separators, which keeps JSON intact because line breaks
         * between tokens are only whitespace.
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
            // Parsing runs before the dialog closes, on the UI thread, where views may be updated.
            ListDrwaer_for_out();
            pDialog10.dismiss();

        }
    }
    /**
     * Reads "result" for the outstanding amount and "result2" for the party's default category;
     * with several rows, the last one wins in both arrays.
     */
    public void ListDrwaer_for_out() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult10);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("result2");

            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    str_outstand_amt = jsonChildNode.optString("OutstandingAmount");
                    Log.d("str_outstand_amt",str_outstand_amt);

                    txt_outstading.setText(str_outstand_amt);
                    
                }

            }

            lengthJsonArr = jsonMainNode2.length();

            if (lengthJsonArr != 0) {

                for (int i = 0; i < jsonMainNode2.length(); i++) {

                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode2.getJSONObject(i);

                    SupplierCategoryId = jsonChildNode.optString("SupplierCategoryId");
                    SupplierSubCategoryId = jsonChildNode.optString("SupplierSubCategoryId");
                    Category = jsonChildNode.optString("Category");
                    SubCategory = jsonChildNode.optString("SubCategory");



                    txt_cat_id.setText(SupplierCategoryId);
                    txt_sub_cat_id.setText(SupplierSubCategoryId);
                    // The default label joins the names with ":" with no spaces, while the manual
                    // picker uses " : ".
                    txt_cat_sub_cat.setText(Category+":"+SubCategory);

                }

            }


        } catch (JSONException e) {

        }
    }


    /**
     * Derives taxable value, round-off and invoice total from the current field text. Every parse
     * failure counts as 0. Example: amount 1000, discount 100 gives taxable 900.00; with CGST
     * 45.2, SGST 45.2 and nothing else, net is 990.4, rounded to 990, round-off -0.40 and invoice
     * 990.00, and the invoice row shows because 990.4 differs from 1000.
     */
    public void cal_amount()
    {

    String str_discount = et_discount.getText().toString().trim();
    String str_cash_dis = et_cash_dis.getText().toString().trim();
    String str_igst_per = et_igst_per.getText().toString().trim();
    String str_igst_amt = et_igst_amt.getText().toString().trim();
    String str_cgst_per = et_cgst_per.getText().toString().trim();
    String str_cgst_amt = et_cgst_amt.getText().toString().trim();
    String str_sgst_per = et_sgst_per.getText().toString().trim();
    String str_sgst_amt = et_sgst_amt.getText().toString().trim();
    String str_other = et_other_amt.getText().toString().trim();
    String str_amount = et_amount.getText().toString().trim();
    // Read but not used below; TDS is read again directly from et_tds.
    String str_tds = et_tds.getText().toString().trim();

    float discount = 0,amount=0;
    float cash_dis = 0;
    float igst_per = 0;
    float igst_amt = 0;
    float cgst_per = 0;
    float cgst_amt = 0;
    float sgst_per = 0;
    float sgst_amt = 0;
    float other = 0;
    float paid = 0;
    float tds = 0;


    try {
        amount = Float.valueOf(str_amount);
    } catch (Exception e) {
    }

    try {
        discount = Float.valueOf(str_discount);
    } catch (Exception e) {
    }

    try {
        igst_amt = Float.valueOf(str_igst_amt);
    } catch (Exception e) {
    }

    try {
        cgst_amt = Float.valueOf(str_cgst_amt);
    } catch (Exception e) {
    }

    try {
        sgst_amt = Float.valueOf(str_sgst_amt);
    } catch (Exception e) {
    }

    try {
        other = Float.valueOf(str_other);
    } catch (Exception e) {
    }

    try {
        cash_dis = Float.valueOf(str_cash_dis);
    } catch (Exception e) {
    }
    try {
        paid = Float.valueOf(et_paid_amt.getText().toString().trim());
    } catch (Exception e) {
    }
    try {
        tds = Float.valueOf(et_tds.getText().toString().trim());
    } catch (Exception e) {
    }

    // Taxable value is the amount less the trade discount, before any tax.
    float taxable_amt = amount-discount;
    String s1 = String.format("%.2f", taxable_amt);

    txt_taxable.setText(String.valueOf(s1));


    // Taxes and other charges add; cash discount and TDS subtract.
    float net_amt = taxable_amt+igst_amt+cgst_amt+sgst_amt+other-cash_dis-tds;

    // Math.round rounds halves up, so 990.5 becomes 991 and the round-off is +0.50.
    float roundoff_amt = Math.round(net_amt);
    // Round-off is the adjustment from net to rounded total; its sign shows the direction.
    float diff = roundoff_amt - net_amt;

    String s2 = String.format("%.2f", diff);

    txt_roundoff.setText(s2);

    String s3 = String.format("%.2f", roundoff_amt);


    et_inv_amt.setText(String.valueOf(s3));


    // Exact float comparison: any discount, tax, charge or deduction shows the invoice row.
    if(net_amt!=amount)
    {
        lay_inv_amt.setVisibility(View.VISIBLE);
    }
    else
    {
        lay_inv_amt.setVisibility(View.GONE);
    }

    // Compared with the unrounded net, whereas the save step compares the paid amount with the
    // rounded invoice total.
    if(paid>net_amt)
    {
        txt_paid_alert_note.setVisibility(View.VISIBLE);
    }
    else
    {
        txt_paid_alert_note.setVisibility(View.GONE);
    }

    }




    /**
     * Replaces pay_list before the fetch so the reply fills a fresh list for the chosen account.
     */
    public void get_paymodes(String str_st_id)
    {
        pay_list = new ArrayList<StringWithTag>();
        String path = "http://"+splash.ip_address+"/get_paymodes_from_account.php?acc_id=" + str_st_id ;

        JsonReadTask_for_pay_List task = new JsonReadTask_for_pay_List();
        task.execute(new String[] { path});

    }

    /**
     * Pay-mode fetch runs without a progress dialog, then rebuilds the pay-mode spinner.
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

                jsonResult9 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
     * An empty reply clears sel_pay_id and shows an empty spinner; otherwise each row adds a mode
     * and overwrites the balance label, so the balance shown is the last row's.
     */
    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            if(lengthJsonArr==0)
            {
                sel_pay_id = "";
                pay_list.clear();
                adap_paymode=new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_paymode.setAdapter(adap_paymode);
            }
            else
            {
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    PaymodeId = jsonChildNode.optString("PaymodeId");
                    PaymodeName = jsonChildNode.optString("PaymodeName");
                    Balance = jsonChildNode.optString("Balance");

                    txt_curr_bal.setText(Balance);

                    pay_list.add(new StringWithTag(PaymodeName, PaymodeId, ""));



                }

                adap_paymode=new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_paymode.setAdapter(adap_paymode);
            }


        } catch (JSONException e) {

        }
    }

    /**
     * Clears the account list, then fetches all accounts for the hotel id stored in
     * splash.loginPreferences; the task shows a non-cancelable progress dialog until the reply is
     * parsed.
     */
    public void accessWebService_for_accounts() {

        acc_list.clear();

        String hotelId= splash.loginPreferences.getString("hotel_id", "");

        String path = "http://"+splash.ip_address+"/get_all_account.php?hotel_id=" + hotelId;

        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();

        task.execute(new String[] { path });

    }

    // make http connection and fetch JSON stream

    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(add_expense.this);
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

            ListDrwaer_for_acc_list();
            pDialog6.dismiss();

        }
    }// end async task


    /**
     * Fills acc_list and sets the account spinner only when rows exist; an empty or unparsable
     * reply leaves the spinner empty and no pay modes load.
     */
    public void ListDrwaer_for_acc_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            if(lengthJsonArr!=0)
            {
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    AccountId = jsonChildNode.optString("AccountId");
                    AccountName = jsonChildNode.optString("AccountName");

                    acc_list.add(new StringWithTag(AccountName, AccountId, ""));

                }

                adap_acc=new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list);
                spn_account.setAdapter(adap_acc);
            }

        } catch (JSONException e) {

        }
    }


    /**
     * Opens the managed date dialog with id 999; the activity creates it once through
     * onCreateDialog and reuses it after that.
     */
    public void setDate(View view) {

        showDialog(999);

    }

    /**
     * Builds the date picker from the fields set in onCreate and caps it at the current time, so
     * future dates cannot be picked.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);

            dialogD.getDatePicker().setMaxDate(System.currentTimeMillis());
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        // the callback received when the user "sets" the date in the dialog

        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // the picker's month is zero-based
            showDate(selectedYear, selectedMonth+1, selectedDay);

        }
    };

    /**
     * Writes day-month-year without zero padding, e.g. day 7 with month 3 reads "7-3-" followed by
     * the year; this text is sent as str_date.
     */
    private void showDate(int year, int month, int day) {

        txt_date.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));

    }


    /**
     * Small chooser whose two entries open the add-category and add-sub-category popups; it is
     * stored in cat_dailog so a successful save can close it too.
     */
    public void alert_select()
    {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.select_cat_sub_cat, null);

        TextView txt_add_cat = (TextView)promptsView.findViewById(R.id.txt_add_cat);
        TextView txt_add_subcat = (TextView)promptsView.findViewById(R.id.txt_add_subcat);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder
                .setCancelable(true);

        txt_add_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_table();
            }
        });

        txt_add_subcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_table_sub();
            }
        });

        // create alert dialog
        cat_dailog = alertDialogBuilder.create();

        // show it
        cat_dailog.show();
    }


    /**
     * Chooser whose four entries open search screens for suppliers, ledgers, employees or
     * customers, each told through an extra that the caller is the expense screen.
     */
    public void alert_select_ledger_typ()
    {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.ledger_typs, null);

        TextView txt_from_supp = (TextView)promptsView.findViewById(R.id.txt_add_supp);
        TextView txt_add_ledger = (TextView)promptsView.findViewById(R.id.txt_add_ledger);
        TextView txt_frm_emp = (TextView)promptsView.findViewById(R.id.txt_add_emp);
        TextView txt_frm_cust = (TextView)promptsView.findViewById(R.id.txt_add_cust);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder
                .setCancelable(true);

        txt_from_supp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(add_expense.this, search_supplier.class);
                intent.putExtra("from","expense");
                startActivity(intent);
            }
        });

        txt_add_ledger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(add_expense.this, search_ledger.class);
                intent.putExtra("from_flg","expense");
                startActivity(intent);
            }
        });


        txt_frm_emp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(add_expense.this, search_emp_exp.class);
                intent.putExtra("from_flg","expense");
                startActivity(intent);
            }
        });


        txt_frm_cust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(add_expense.this, search_cust_exp.class);
                intent.putExtra("from_flg","expense");
                startActivity(intent);
            }
        });

        // create alert dialog
        ledger_sel_dailog = alertDialogBuilder.create();

        // show it
        ledger_sel_dailog.show();
    }

    /**
     * Builds the add-sub-category popup: a name field with server suggestions, a category spinner
     * filled from the server, and save and close buttons.
     */
    public void alert_table_sub() {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.sub_cat_pop, null);

        Button btn_cls = (Button) promptsView.findViewById(R.id.btn_reg_cls);
        Button btn_save = (Button) promptsView.findViewById(R.id.btn_m_grp_save);
        et_table_nm_sub = (AutoCompleteTextView) promptsView.findViewById(R.id.et_table_nm);
        spn_cat = (Spinner)promptsView.findViewById(R.id.spn_cat);

        // Records the category picked for the new sub-category; the tag goes through the same
        // integer round trip as the other spinners.
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,

                                       long arg3) {

                StringWithTag s = (StringWithTag) spn_cat.getItemAtPosition(arg2);

                int tag_id = Integer.parseInt(s.tag.toString());

                sel_cat_id = Integer.toString(tag_id);

            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        // Posting defers focus and the keyboard until the field is attached to the dialog window.
        et_table_nm_sub.post(new Runnable() {

            @Override
            public void run() {
                et_table_nm_sub.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_table_nm_sub,
                        InputMethodManager.SHOW_IMPLICIT);
            }

        });

        // Each keystroke sends the URI-encoded text for suggestions, so one request goes out per
        // change.
        et_table_nm_sub.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,

                                      int count) {

                String str_get_name = Uri.encode(et_table_nm_sub.getText().toString().trim());

                accessWebService_for_menu_table_Auto_sub(str_get_name);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,

                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // dialog builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder.setCancelable(false);

        // create alert dialog
        m_grp_dailog_sub = alertDialogBuilder.create();

        btn_cls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                // Toggling hides the keyboard that was shown when the popup opened.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog_sub.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Needs both a name and a category before sending.
                if (et_table_nm_sub.getText().toString().trim().equals("")) {
                    Toast toast = Toast
                            .makeText(add_expense.this, "",
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                } else if (sel_cat_id.trim().equals(""))
                {
                    Toast toast = Toast
                            .makeText(add_expense.this, "",
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                }
                else {

                    table_name_sub = et_table_nm_sub.getText().toString().trim();

                    // "0" is passed as the message argument, which accessWebService_table_sub does
                    // not put into its URL.
                    accessWebService_table_sub("0");
                }
            }
        });

        // The category spinner fill is requested before the popup is shown and arrives later.
        get_cat_List_spn();

        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();

    }// add tble


    /**
     * Sends the already-encoded text with the hotel id to the sub-category suggestion service.
     */
    public void accessWebService_for_menu_table_Auto_sub(String menu_name) {

        String hotelId= splash.loginPreferences.getString("hotel_id", "");

        String path = "http://"+splash.ip_address+"/subcat_exp_auto.php?name=" + menu_name
                + "&hotel_id=" + hotelId;

        JsonReadTask_for_med_nameAuto_sub task = new JsonReadTask_for_med_nameAuto_sub();
        task.execute(new String[] { path });

    }// access web service

    // make http connection and fetch JSON stream

    private class JsonReadTask_for_med_nameAuto_sub extends AsyncTask<String, Void, String> {
        /**
         * The suggestion task has no progress dialog, so typing is never blocked.
         */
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

                jsonResultmed_sub = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
    }// end async task

    /**
     * Collects the "Name" of each row, sorts the names with String's natural, case-sensitive
     * order, and attaches them to the name field, which suggests from the first typed character.
     */
    public void ListDrwaer_for_med_nameAuto_sub() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_sub);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] data = new String[jsonMainNode.length()];

            List<String> list = new ArrayList<String>();
            final List<String> menu_list = new ArrayList<String>(
                    new LinkedHashSet<String>(list));

            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode;

                jsonChildNode = jsonMainNode.getJSONObject(i);

                data[i] = jsonChildNode.optString("Name");

                menu_list.add(data[i]);

            }

            Collections.sort(menu_list);

            ArrayAdapter<String> autocomplete_adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_item, menu_list) {

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView,

                                    ViewGroup parent) {

                    // suggestion rows are shown in black text
                    View row = super.getView(position, convertView, parent);
                    TextView tv1 = (TextView) row
                            .findViewById(android.R.id.text1);
                    tv1.setTextColor(Color.BLACK);

                    return row;
                }
            };// end adapter

            autocomplete_adapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_table_nm_sub.setThreshold(1);

            et_table_nm_sub.setAdapter(autocomplete_adapter);
            autocomplete_adapter.notifyDataSetChanged();


            et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,

                                        int arg2, long arg3) {
                    // Maps the clicked suggestion back to its place in the sorted list and writes
                    // that name into the field, which fires the TextWatcher and sends one more
                    // suggestion request.
                    arg2 = menu_list.indexOf(arg0.getItemAtPosition(arg2));

                    String str = menu_list.get(arg2).toString().trim();
                    et_table_nm_sub.setText(str);


                }
            });

        } catch (JSONException e) {

        }
    }

    /**
     * Clears the spinner list and fetches the hotel's expense categories for the add-sub-category
     * popup.
     */
    public void get_cat_List_spn() {
        outlet_list.clear();

        String hotelId = splash.loginPreferences.getString("hotel_id", "");


        String path = "http://"+splash.ip_address+"/get_all_cat_exp.php?hotel_id=" + hotelId;

        Log.d("catttid", path);

        JsonReadTask_for_spn_cat_list task = new JsonReadTask_for_spn_cat_list();
        task.execute(new String[]{path});

    }// access web service

    // make http connection and fetch JSON stream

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

                jsonResult7 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
     * Each row becomes a spinner entry tagged with its CategoryId; an empty reply leaves the
     * spinner without an adapter and sel_cat_id unchanged.
     */
    public void ListDrwaer_spn_sub_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    OutletID = jsonChildNode.optString("CategoryId");
                    OutletName = jsonChildNode.optString("CategoryName");


                    outlet_list.add(new StringWithTag(OutletName, OutletID, ""));

                    Log.d("catttid", OutletID);

                }// end for

                adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);

            }// end if

        } catch (JSONException e) {

        }
    }


    /**
     * Builds the add-category popup: a name field with suggestions plus save and close buttons,
     * using the same focus and keyboard handling as the sub-category popup.
     */
    public void alert_table() {

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.cat_exp_pop, null);

        Button btn_cls = (Button) promptsView.findViewById(R.id.btn_reg_cls);
        Button btn_save = (Button) promptsView.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) promptsView.findViewById(R.id.et_table_nm);

        et_table_nm.post(new Runnable() {

            @Override
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                imgr.showSoftInput(et_table_nm,
                        InputMethodManager.SHOW_IMPLICIT);
            }

        });

        et_table_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,

                                      int count) {

                String str_get_name = Uri.encode(et_table_nm.getText().toString().trim());

                accessWebService_for_menu_table_Auto(str_get_name);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,

                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        // dialog builder
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder.setCancelable(false);

        // create alert dialog
        m_grp_dailog = alertDialogBuilder.create();

        btn_cls.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty name is refused; otherwise the trimmed name is sent with "0" as
                // table_id.
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast
                            .makeText(add_expense.this, "",
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                } else {

                    table_name = et_table_nm.getText().toString().trim();

                    accessWebService_table("0");
                }
            }
        });

        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();

    }// add tble


    /**
     * Sends the already-encoded text with the hotel id to the category suggestion service.
     */
    public void accessWebService_for_menu_table_Auto(String menu_name) {

        String hotelId= splash.loginPreferences.getString("hotel_id", "");

        String path = "http://"+splash.ip_address+"/cat_exp_auto.php?name=" + menu_name
                + "&hotel_id=" + hotelId;

        JsonReadTask_for_med_nameAuto task = new JsonReadTask_for_med_nameAuto();
        task.execute(new String[] { path });

    }// access web service

    // make http connection and fetch JSON stream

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

                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
    }// end async task

    /**
     * Same suggestion handling as the sub-category version, attached to the category name field.
     */
    public void ListDrwaer_for_med_nameAuto() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            String[] data = new String[jsonMainNode.length()];

            List<String> list = new ArrayList<String>();
            final List<String> menu_list = new ArrayList<String>(
                    new LinkedHashSet<String>(list));

            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode;

                jsonChildNode = jsonMainNode.getJSONObject(i);

                data[i] = jsonChildNode.optString("Name");

                menu_list.add(data[i]);

            }

            Collections.sort(menu_list);

            ArrayAdapter<String> autocomplete_adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_item, menu_list) {

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView,

                                    ViewGroup parent) {

                    // suggestion rows are shown in black text
                    View row = super.getView(position, convertView, parent);
                    TextView tv1 = (TextView) row
                            .findViewById(android.R.id.text1);
                    tv1.setTextColor(Color.BLACK);

                    return row;
                }
            };// end adapter

            autocomplete_adapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_table_nm.setThreshold(1);

            et_table_nm.setAdapter(autocomplete_adapter);
            autocomplete_adapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,

                                        int arg2, long arg3) {
                    arg2 = menu_list.indexOf(arg0.getItemAtPosition(arg2));

                    String str = menu_list.get(arg2).toString().trim();
                    et_table_nm.setText(str);


                }
            });

        } catch (JSONException e) {

        }

    }// end auto complete



    // save category to database

    public void accessWebService_table(String message) {

        // Encodes table_name in place before building the URL, so the field holds the encoded form
        // afterwards.
        String hotelId = splash.loginPreferences.getString("hotel_id", "");
        String login= splash.loginPreferences.getString("login_id", "");

        try {
            table_name = URLEncoder.encode(table_name,"UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        String path = "http://"+splash.ip_address+"/save_cat_exp.php?table_name=" + table_name
                + "&hotel_id=" + hotelId + "&user_id=" + login +"&table_id=" + message;

        Log.d("autourl", path);
        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(new String[] { path });

    }// access web service

    /**
     * Saves a new category behind a progress dialog, then reports the outcome.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(add_expense.this);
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

                jsonResultsv = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
            pDialog7.dismiss();

            ListDrwaer_for_save_menu();
        }
    }// end async task

    /**
     * A "response" of "X" means the name already exists and both dialogs stay open; any other
     * value closes the add popup and the chooser, hides the keyboard and reports success.
     */
    public void ListDrwaer_for_save_menu() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode;

                jsonChildNode = jsonMainNode.getJSONObject(i);

                String response = jsonChildNode.optString("response");
                if (response.equals("X")) {
                    Toast toast = Toast
                            .makeText(add_expense.this, "",
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();
                } else {

                    m_grp_dailog.dismiss();
                    cat_dailog.dismiss();

                    Toast toast = Toast
                            .makeText(add_expense.this, "",
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Category Saved Successfully");

                    getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();

                }

            }

        } catch (JSONException e) {

        }
    }


    /**
     * Builds the category picker popup; rows are added later by the fetch that get_cat_List starts
     * before the popup is shown.
     */
    public void alert_cat()
    {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.cat_sel_pop, null);

        lay_cats=(LinearLayout)promptsView.findViewById(R.id.lay_cats);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder
                .setCancelable(true);


        // create alert dialog
        cat_dailog = alertDialogBuilder.create();

        get_cat_List();

        // show it
        cat_dailog.show();
    }


    /**
     * Builds the sub-category picker popup; its rows depend on txt_cat_id, which must be set
     * before this is called.
     */
    public void alert_sub_cat()
    {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.sub_cat_sel_pop, null);

        lay_sub_cats=(LinearLayout)promptsView.findViewById(R.id.lay_sub_cats);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setView(promptsView);

        alertDialogBuilder
                .setCancelable(true);


        // create alert dialog
        subcat_dailog = alertDialogBuilder.create();

        get_sub_cat_List();

        // show it
        subcat_dailog.show();
    }

    /**
     * Empties the row container first so reopening the picker does not repeat rows.
     */
    public void get_cat_List() {
        lay_cats.removeAllViews();

        String hotelId = splash.loginPreferences.getString("hotel_id", "");


        String path = "http://"+splash.ip_address+"/get_cats_for_sel.php?hotel_id=" + hotelId;

        Log.d("catttid", path);

        JsonReadTask_for_spn_outlet_list task = new JsonReadTask_for_spn_outlet_list();
        task.execute(new String[]{path});

    }// access web service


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

                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
     * Each category row writes its name and id into the form, clears any earlier sub-category id,
     * closes the picker and opens the sub-category picker; the id is set first because that picker
     * reads it.
     */
    public void ListDrwaer_spn_outlet_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    CategoryId = jsonChildNode.optString("CategoryId");
                    CategoryName = jsonChildNode.optString("CategoryName");

                    LayoutInflater li = LayoutInflater.from(this);
                    View v = li.inflate(R.layout.item_view, null);

                    TextView txt_name = (TextView)v.findViewById(R.id.txt_name);
                    TextView txt_id = (TextView)v.findViewById(R.id.txt_id);

                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);

                    lay_cats.addView(v);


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


                }// end for

            }// end if

        } catch (JSONException e) {

        }
    }


    /**
     * Fetches the sub-categories of the category id currently in txt_cat_id.
     */
    public void get_sub_cat_List() {
        lay_sub_cats.removeAllViews();

        String cat_id = txt_cat_id.getText().toString().trim();



        String path = "http://"+splash.ip_address+"/get_subcates_from_cat.php?cat_id=" +  cat_id;

        Log.d("getlist", path);

        JsonReadTask_for_paymode_List task = new JsonReadTask_for_paymode_List();
        task.execute(new String[]{path});

    }// access web service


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

        }
    }

    /**
     * Each sub-category row appends " : name" to the category label and stores its id; a save then
     * requires this id to be non-empty.
     */
    public void ListDrwaer_for_outlet_list() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode;

                    jsonChildNode = jsonMainNode.getJSONObject(i);

                    SubCategoryId = jsonChildNode.optString("SubCategoryId");
                    SubCategoryName = jsonChildNode.optString("SubCategoryName");

                    LayoutInflater li = LayoutInflater.from(this);
                    View v = li.inflate(R.layout.item_view, null);

                    TextView txt_name = (TextView)v.findViewById(R.id.txt_name);
                    TextView txt_id = (TextView)v.findViewById(R.id.txt_id);

                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);

                    lay_sub_cats.addView(v);


                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String str_txt = txt_cat_sub_cat.getText().toString().trim()+" : "+txt_name.getText().toString().trim();
                            txt_cat_sub_cat.setText(str_txt);
                            txt_sub_cat_id.setText(txt_id.getText().toString().trim());
                            subcat_dailog.dismiss();
                        }
                    });


                }// end for

            }// end if

        } catch (JSONException e) {

        }
    }

    /**
     * Encodes the name in place and sends it with the hotel id, login id and the category picked
     * in the popup spinner.
     */
    public void accessWebService_table_sub(String message) {

        String hotelId = splash.loginPreferences.getString("hotel_id", "");
        String login= splash.loginPreferences.getString("login_id", "");

        try {
            table_name_sub = URLEncoder.encode(table_name_sub,"UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        String path = "http://"+splash.ip_address+"/save_subcat_exp.php?table_name=" + table_name_sub
                + "&hotel_id=" + hotelId + "&user_id=" + login +"&cat_id=" + sel_cat_id;

        Log.d("autourl", path);
        JsonReadTask_for_save_menu_sub task = new JsonReadTask_for_save_menu_sub();
        task.execute(new String[] { path });

    }// access web service

    /**
     * Saves a new sub-category behind a progress dialog, then reports the outcome.
     */
    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog8 = new ProgressDialog(add_expense.this);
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

                jsonResultsv_sub = inputStreamToString(
                        response.getEntity().getContent()).toString();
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
    }// end async task

    /**
     * "X" means the sub-category already exists; any other response closes the add popup and
     * cat_dailog and reports success.
     */
    public void ListDrwaer_for_save_menu_sub() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv_sub);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            int lengthJsonArr = jsonMainNode.length();

            for (int i = 0; i < jsonMainNode.length(); i++) {

                JSONObject jsonChildNode;

                jsonChildNode = jsonMainNode.getJSONObject(i);

                String response = jsonChildNode.optString("response");
                if (response.equals("X")) {
                    Toast toast = Toast
                            .makeText(add_expense.this, "",
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();
                } else {

                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();

                    Toast toast = Toast
                            .makeText(add_expense.this, "",
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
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
         * Uploads the form snapshot. The parameters come from the str_ fields, the spinner ids and
         * the stored login values; the reply is URL-decoded, read as JSON, and its "ans" decides
         * between returning home and showing an error.
         */
        public class PostDataTOServer_expense extends AsyncTask<Void, Void, Void> {

        String response = "";


        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(add_expense.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // A fresh map per run; the keys are the field names the save endpoint receives.
            postDataParams = new HashMap<String, String>();

            String hotelId= splash.loginPreferences.getString("hotel_id", "");
            String login= splash.loginPreferences.getString("login_id", "");

            postDataParams.put("hotel_id", hotelId);
            postDataParams.put("login_id", login);
            postDataParams.put("str_date", str_date);
            postDataParams.put("str_supp_inv_no", str_supp_inv_no);
            postDataParams.put("str_supp_id", str_supp_id);
            postDataParams.put("str_outstanding", str_outstanding);
            postDataParams.put("str_cat_id", str_cat_id);
            postDataParams.put("str_sub_cat_id", str_sub_cat_id);
            postDataParams.put("str_amount", str_amount);
            postDataParams.put("str_discount",str_discount);
            postDataParams.put("str_taxable",str_taxable);
            postDataParams.put("str_cgst_per", str_cgst_per);
            postDataParams.put("str_cgst_amt", str_cgst_amt);
            postDataParams.put("str_sgst_per", str_sgst_per);
            postDataParams.put("str_sgst_amt", str_sgst_amt);
            postDataParams.put("str_igst_per", str_igst_per);
            postDataParams.put("str_igst_amt", str_igst_amt);
            postDataParams.put("str_other", str_other);
            postDataParams.put("str_cash_dis", str_cash_dis);
            postDataParams.put("str_roundoff", str_roundoff);
            postDataParams.put("str_inv_amt", str_inv_amt);
            postDataParams.put("str_paid", str_paid);
            postDataParams.put("str_paid_amt", str_paid_amt);
            postDataParams.put("str_acc", sel_acc_id);
            postDataParams.put("str_paymode", sel_pay_id);
            postDataParams.put("str_tds", str_tds);
            postDataParams.put("str_note", str_note);

            response = service.ServerData(path11, postDataParams);

            try {

                // The reply is URL-decoded before JSON parsing; if parsing fails, success2 keeps
                // its previous value.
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
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            pDialog3.dismiss();
            // On success the home screen opens with frg_flag "expense" and this screen finishes,
            // so Back does not return to the filled form.
            if (success2 == 1)
            {
                Toast toast = Toast
                        .makeText(getApplicationContext(), "",
                                Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("Saved Successfully");
                toast.show();

                Intent intent = new Intent(add_expense.this, home.class);
                intent.putExtra("frg_flag", "expense");
                startActivity(intent);
                finish();

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }


        }


    }

}
