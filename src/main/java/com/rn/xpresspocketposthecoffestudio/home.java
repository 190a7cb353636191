/*
 * Hosts the main screen: a navigation drawer whose single header view carries every menu entry,
 * and a content frame that shows one fragment at a time or launches report activities. onCreate
 * wires every header entry, picks the first fragment from the frg_flag extra and clears three
 * local tables. It then starts three network loads: taxes with user rights, menu data, and
 * settings. Each load keeps its raw reply or rows, and a parse step copies values into fields,
 * many of them static so other classes in the package can read them. Logout posts the user id and,
 * on success, wipes preferences and local tables and returns to login.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state sits in fields filled by asynchronous loads; until a load finishes, code that reads
 * those fields here or elsewhere sees their initial empty strings or "up" flags.
 */
public class home extends AppCompatActivity {

    Button btn_nxt;

    /**
     * Assigned only after all header listeners are attached; the listeners read this field at tap
     * time, not at wiring time, so they never see it unset.
     */
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private CharSequence mTitle;
    Toolbar toolbar;

    ActionBarDrawerToggle mDrawerToggle;
    List<dishes> dishList;
    /**
     * pDialog3 covers the chained sub-category and dish loads and is dismissed by whichever step
     * ends that chain; pDialog7 covers the settings load; pDialog6 is never assigned in this
     * class.
     */
    ProgressDialog pDialog3,pDialog6,pDialog7;
    /**
     * Created near the end of onCreate; every click handler and network callback that touches it
     * runs later, so it is always set by then.
     */
    private DatabaseHelper db;
    public static final int RequestPermissionCode = 7;
    /**
     * Per-row scratch values from the tax reply; after a parse they hold the last row's values,
     * while the full set lives in the static lists.
     */
    String Percentage="";
    String TaxGroupID = "";
    /**
     * Raw text of the tax/rights reply and of the settings reply; a background thread writes them
     * and onPostExecute parses them on the main thread, with an empty string standing for a failed
     * request.
     */
    String jsonResult5="",jsonResult7="";
    /**
     * Three parallel raw lists: for any index i, tax_ids, tax_per and tax_names describe the same
     * tax group. Being static, they outlive this instance; they are emptied at each tax request
     * and refilled by the parse.
     */
    static List tax_ids, tax_per,tax_names;

    /**
     * Copied from the launching intent; only read by the if/else chain that chooses the first
     * fragment.
     */
    String frg_flag="";
    /**
     * Static references to views of the drawer header; each onCreate overwrites them with the
     * views of the newly inflated header, so they always point at the latest instance's drawer.
     */
    static TextView expandableButton_daywisemenu,expandableButton_outlet,expandableButton_item_group,expandableButton_complementry;
    static TextView expandableButton_extra,expandableButton_paymode ,expandableButton_tax,expandableButton_customer;
    static TextView expandableButton_sales_return,expandableButton_employee_master,expandableButton_supplier,expandableButton_store_master,expandableButton_purchase_master,expandableButton_unit_master;
    static TextView expandableButton_material_category,expandableButton_material_category_sub ,expandableButton_opening_stock_master,expandableButton_consumption_master,expandableButton_wastage_master;
    static TextView expandableButton_material_transfer_master,expandableButton_production_master,expandableButton_sync_data,expandableButton_material_main,expandableButton_material_main_masters,expandableButton_store_transaction;
    static TextView expandableButton_store_rpt,expandableButton_previous_bills;
    /**
     * Printer type and bill print type; Printer_typeid is filled from the result4 block of the
     * settings reply.
     */
    static String Printer_typeid="",bill_print_type="";

    TextView txt_print_settings;

    LinearLayout reports_exp;
    TextView expandableButton_material_raw_item,expandableButton_emp_adv,expandableButton_account_transfer,expandableButton_expenses_main,expandableButton_inward,expandableButton_receipe;
    TextView expandableButton_emp_sal,expandableButton_ledgers,expandableButton_emp_exp,expandableButton_cust_exp,expandableButton_payment,expandableButton_other_sale,expandableButton_jv;
    TextView expandableButton_acc_master,expandableButton_add_exp,expandableButton_cat,expandableButton_sub_cat;
    TextView expandableButton_exp_main_masters,expandableButton_exp_transaction,expandableButton_exp_rpt;
    ExpandableRelativeLayout expandableLayout1_exp_masters,expandableLayout1_exp_transactions,expandableLayout1_exp_reports;
    LinearLayout lay_report_main;
    TextView expandableButton_supplier_exp;
    LinearLayout lay_master_forms,lay_user_creation,lay_master_main,lay_settings_main,lay_material_menus,lay_exp_menus,lay_print_settings_main,lay_exp_main;
    LinearLayout lay_print_setting_sub,lay_ac_bank_main,lay_ledger_bal_main,lay_ledger_statement_main;
    TextView txt_hotel_nm,txt_login_user,txt_app_version,expandableButton_cash_bank,expandableButton_ledger_statement,expandableButton_ledger_bal;
    RelativeLayout lay_purchase_sale_rpt,lay_purchase_rpt_meuwise,lay_sundry_creator,lay_cust_menu_bill_rpt,lay_daywise_outlet_sale,lay_monthwise_outlet_sale,lay_compli,lay_daywise_sale,lay_cust_bill_rpt,lay_print_settings,lay_stock_alert,lay_bill_print_settings;
    RelativeLayout lay_monthly_sale,lay_common_stock_rpt,lay_cust_list,lay_common_stock_qty2_rpt,lay_sun_detor,lay_supp_outstanding,lay_purchase_rpt,lay_sun_detor_led_stat,lay_emp_led_stat,lay_other_ledger_led_stat,lay_other_ledger,lay_emp;
    RelativeLayout lay_modified_bills,lay_sales_item,lay_summary,lay_bill_reg,lay_cat,lay_subcat,lay_item,lay_menu_sale,lay_bill_cancel,lay_canncelled_dishes,lay_bank_statement,lay_ac_bal;
    RelativeLayout lay_modules,lay_hotel_authorities,lay_hotel_settings,lay_menucard;

    /**
     * Parsed logout reply, written by the logout task's background step.
     */
    private JSONObject json;
    /**
     * Built once when the activity object is constructed, so splash.ip_address must already be set
     * at that point; later changes to it do not reach this field.
     */
    private String path4 = "http://"+splash.ip_address+"/save_logout.php";
    /**
     * Logout outcome read by the logout task's onPostExecute; starts at 0 and keeps its last
     * stored value when a reply cannot be parsed.
     */
    int success =0;
    /**
     * Counts how many menu-rate requests this instance has queued; it grows when a request is
     * queued, not when one finishes.
     */
    int sss = 0;
    /**
     * Client used for the logout post; replaced by a new instance on each logout tap.
     */
    private HTTPURLConnection service;
    static PrinterManager printerManager;
    /**
     * Module rights from the modules array of the tax reply; when the array has several rows, the
     * last row's values remain.
     */
    String Module_master="",Module_transaction="",Module_report="",Module_setting="";
    /**
     * Static so the two outlet-sale report rights stay readable through the class name; filled
     * from the forms array.
     */
    static String Form_daywise_outlet_sale="",Form_monthwise_outlet_sale="";
    String Form_outlet="",Form_item_group="",Form_item_cat="",Form_item_sub_cat="",Form_sales_item="",Form_paymode="",Form_tax="",Form_extra_charges="";
    String Form_pos_screen="",Form_sales_register="",Form_sales_summary="",Form_item_sales="",Form_daywise_sale="",Form_monthly_sale="",Form_modified_bills="",Form_complementry="";
    String Form_sales_setting="",Form_sales_authorities="",Form_user_rights="",Form_user_creation="";
    String Form_cancell_dish_reg="",Form_cancell_bill_reg="";
    String str_hotel_nm = "",str_login_user_name="",outlet_id = "";
    /**
     * Settings flags copied from the settings reply's first block; as statics they keep their
     * previous values when a later reply fails to parse.
     */
    static String str_custname_manastory = "",str_print_flag="",str_two_inch_print="",str_bill_tab = "",str_summary_tab = "";
    String pass_user_id = "";
    static String str_logo_print = "",str_per_day_billing = "",str_kot_print = "",str_bill_print_msg = "",str_compli_bill = "",str_bill_btn = "",str_menuwise_tab = "";
    String str_large_all_bill="",IPAddress = "",Printer_id = "",BillPrintNote = "",str_large_header = "", kot_font_size = "0";
    static String flg_print_settings = "",str_quickbill_btn = "";

    /**
     * More settings flags from the same block; port_no comes from the result4 printer block
     * instead.
     */
    static String str_discount_flag = "",str_extracharges_flag = "",str_billreprint_flag = "",str_billmodify_flag = "",port_no = "",str_settlementmodify_flag = "",str_settlment_btn = "";
    String Form_menuwise_cust_bill_reg="",value_cust_list="";

    String str_billno_table= "",data_flag="";
    /**
     * Printer address from the result4 block; empty until a settings reply with result4 rows
     * arrives.
     */
    static String printer_ip_address = "";

    String Paper_sizeid_kot= "";
    String cust_address = "",bill_print_msg = "",GSTNo = "",cust_gst = "";
    String Form_cust_bill_reg="",Form_compl_bill_reg="",Form_compli_reasone="",Form_menu_reg="";
    /**
     * Each flg_ field holds "up" or "down" and tracks one drawer section's open state or arrow;
     * flag and view must change together or the next tap shows the wrong arrow.
     */
    String str_all_bill = "",str_msg_outlet = "",flg_rpt = "up",flg_item="up",flg_settings="up",Cancel_dish_print = "",Value_settlment_bills_btn = "";
    String flg_material_master = "up",flg_material_transactions = "up",flg_material_reports = "up";
    String bill_print = "",Paper_sizeid = "",bill_print_qty = "",cust_name_print = "",common_stock_rpt = "",purchase_form = "",recipe_form = "",raw_item_form = "",raw_sub_cat_form = "",raw_cat_form = "",supplier_form = "",store_form = "";
    String flg_exp_master = "up",flg_exp_tr = "up",flg_exp_rp = "up";
    String Form_dashboard = "",Value_user_status = "";
    String android_id = "",firebase_id = "";
    String Form_bulk_rate_change = "",Form_gst_report = "",Form_gst_menu_rate = "",Form_menu_details= "",Form_kitchen_kot_aps = "",Form_menu_rate_change="";
    String Form_menu_screen_form = "",Form_bill_print_form="",Form_waiterkot_print_form = "",Form_kot_print_form = "",Form_table_form = "",Form_user_settings_form = "";
    String TaxGroupName="";
    String flg_section = "up",flg_ac_bank = "up",flg_led_bal = "up",flg_led_statement = "up";

    /**
     * Set to "yes" by most fragment entries and by every branch of the first-fragment chain;
     * onBackPressed reads it.
     */
    static String str_back_flg = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Intent intent1 = getIntent();
        // The static lists get new empty instances on every creation, before the tax request
        // clears them again.
        tax_ids = new ArrayList();
        tax_per = new ArrayList();
        tax_names = new ArrayList();

        // getStringExtra gives null when the extra is absent, and the first-fragment chain calls
        // equals on this value, so every launcher of this activity has to pass frg_flag.
        frg_flag = intent1.getStringExtra("frg_flag");
        // Read now and kept for the logout post; defaults to an empty string when no login id was
        // stored.
        pass_user_id = splash.loginPreferences.getString("login_id", "");

        service = new HTTPURLConnection();

        LayoutInflater inflaterOne = getLayoutInflater();
        // The whole drawer menu lives in this one header layout, inflated without a parent; it is
        // attached to the list only after its listeners are in place.
        View listHeaderView = inflaterOne.inflate(R.layout.nav_header, null, false);

        // Each cast must match the view type the header layout declares for that id, or the cast
        // throws ClassCastException during onCreate.
        lay_exp_main = (LinearLayout)listHeaderView.findViewById(R.id.lay_exp_main);
        lay_exp_menus =(LinearLayout)listHeaderView.findViewById(R.id.lay_exp_menus);
        lay_ac_bank_main = (LinearLayout)listHeaderView.findViewById(R.id.lay_ac_bank_main);
        lay_ledger_bal_main = (LinearLayout)listHeaderView.findViewById(R.id.lay_ledger_bal_main);
        reports_exp = (LinearLayout)listHeaderView.findViewById(R.id.reports_exp);
        lay_ledger_statement_main = (LinearLayout)listHeaderView.findViewById(R.id.lay_ledger_statement_main);

        lay_ac_bal = (RelativeLayout)listHeaderView.findViewById(R.id.lay_ac_bal);
        lay_bank_statement = (RelativeLayout)listHeaderView.findViewById(R.id.lay_bank_statement);
        lay_supp_outstanding = (RelativeLayout)listHeaderView.findViewById(R.id.lay_supp_outstanding);
        lay_sun_detor = (RelativeLayout)listHeaderView.findViewById(R.id.lay_sun_detor);
        lay_sundry_creator = (RelativeLayout)listHeaderView.findViewById(R.id.lay_sundry_creator);
        lay_other_ledger_led_stat = (RelativeLayout)listHeaderView.findViewById(R.id.lay_other_ledger_led_stat);
        lay_emp_led_stat = (RelativeLayout)listHeaderView.findViewById(R.id.lay_emp_led_stat);
        lay_sun_detor_led_stat = (RelativeLayout)listHeaderView.findViewById(R.id.lay_sun_detor_led_stat);
        lay_other_ledger = (RelativeLayout)listHeaderView.findViewById(R.id.lay_other_ledger);
        lay_emp = (RelativeLayout)listHeaderView.findViewById(R.id.lay_emp);
        expandableLayout1_exp_masters=(ExpandableRelativeLayout)listHeaderView.findViewById(R.id.expandableLayout1_exp_masters);
        expandableLayout1_exp_transactions=(ExpandableRelativeLayout)listHeaderView.findViewById(R.id.expandableLayout1_exp_transactions);


        expandableButton_acc_master = (TextView)listHeaderView.findViewById(R.id.expandableButton_acc_master);
        expandableButton_add_exp = (TextView)listHeaderView.findViewById(R.id.expandableButton_add_exp);
        expandableButton_account_transfer =(TextView)listHeaderView.findViewById(R.id.expandableButton_account_transfer);
        expandableButton_expenses_main = (TextView)listHeaderView.findViewById(R.id.expandableButton_expenses_main);
        expandableButton_exp_main_masters = (TextView)listHeaderView.findViewById(R.id.expandableButton_exp_main_masters);
        expandableButton_exp_transaction = (TextView)listHeaderView.findViewById(R.id.expandableButton_exp_transaction);
        expandableButton_exp_rpt = (TextView)listHeaderView.findViewById(R.id.expandableButton_exp_rpt);

        expandableButton_cat =  (TextView)listHeaderView.findViewById(R.id.expandableButton_cat);
        expandableButton_sub_cat = (TextView)listHeaderView.findViewById(R.id.expandableButton_sub_cat);

        expandableButton_supplier_exp = (TextView)listHeaderView.findViewById(R.id.expandableButton_supplier_exp);
        expandableButton_inward = (TextView)listHeaderView.findViewById(R.id.expandableButton_inward);
        expandableButton_payment = (TextView)listHeaderView.findViewById(R.id.expandableButton_payment);

        expandableButton_other_sale = (TextView)listHeaderView.findViewById(R.id.expandableButton_other_sale);
        expandableButton_jv = (TextView)listHeaderView.findViewById(R.id.expandableButton_jv);
        expandableButton_ledgers = (TextView)listHeaderView.findViewById(R.id.expandableButton_ledgers);

        expandableButton_emp_exp = (TextView)listHeaderView.findViewById(R.id.expandableButton_emp_exp);
        expandableButton_cust_exp = (TextView)listHeaderView.findViewById(R.id.expandableButton_cust_exp);
        expandableButton_cash_bank = (TextView)listHeaderView.findViewById(R.id.expandableButton_cash_bank);
        expandableButton_ledger_bal = (TextView)listHeaderView.findViewById(R.id.expandableButton_ledger_bal);
        expandableButton_ledger_statement = (TextView)listHeaderView.findViewById(R.id.expandableButton_ledger_statement);
        expandableButton_emp_sal = (TextView)listHeaderView.findViewById(R.id.expandableButton_emp_sal);
        expandableButton_emp_adv = (TextView)listHeaderView.findViewById(R.id.expandableButton_emp_adv);

        expandableButton_material_raw_item = (TextView)listHeaderView.findViewById(R.id.expandableButton_material_raw_item);
        expandableButton_receipe = (TextView)listHeaderView.findViewById(R.id.expandableButton_receipe);
        lay_purchase_rpt = (RelativeLayout)listHeaderView.findViewById(R.id.lay_purchase_rpt);
        lay_purchase_rpt_meuwise = (RelativeLayout)listHeaderView.findViewById(R.id.lay_purchase_rpt_meuwise);

        // Fragment entries share one pattern: replace whatever fills content_frame, set
        // str_back_flg to yes, and close the drawer from the left edge. No addToBackStack call is
        // made, so Back does not return to the previous fragment and goes to onBackPressed
        // instead.
        expandableButton_receipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_receipe();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                // mDrawerLayout is looked up later in onCreate; by the time a user can tap this
                // entry, the lookup has happened.
                mDrawerLayout.closeDrawer(Gravity.LEFT);


            }
        });

        // Opens the raw item screen with the same replace-and-close steps.
        expandableButton_material_raw_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_raw_item();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);


            }
        });

        // Opens the employee advance screen.
        expandableButton_emp_adv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_emp_adv();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);


            }
        });


        // Opens the employee salary screen.
        expandableButton_emp_sal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_emp_sal();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);


            }
        });

        expandableButton_emp_sal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_emp_sal();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);


            }
        });


        // The flag decides the branch, not the view: "up" means hidden, so a tap shows the
        // sub-list, switches the arrow to up and stores "down"; the next tap reverses all three.
        expandableButton_ledger_statement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flg_led_statement.equals("up")) {

                    expandableButton_ledger_statement.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                    flg_led_statement = "down";
                    lay_ledger_statement_main.setVisibility(View.VISIBLE);
                }
                else {

                    expandableButton_ledger_statement.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    flg_led_statement = "up";
                    lay_ledger_statement_main.setVisibility(View.GONE);

                }
            }
        });

        // Same flag-driven show/hide for the ledger balance sub-list.
        expandableButton_ledger_bal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flg_led_bal.equals("up")) {

                    expandableButton_ledger_bal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                    flg_led_bal = "down";
                    lay_ledger_bal_main.setVisibility(View.VISIBLE);
                }
                else {

                    expandableButton_ledger_bal.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    flg_led_bal = "up";
                    lay_ledger_bal_main.setVisibility(View.GONE);

                }
            }
        });

        // Same flag-driven show/hide for the cash and bank sub-list.
        expandableButton_cash_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flg_ac_bank.equals("up")) {

                    expandableButton_cash_bank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                    flg_ac_bank = "down";
                    lay_ac_bank_main.setVisibility(View.VISIBLE);
                }
                else {

                    expandableButton_cash_bank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    flg_ac_bank = "up";
                    lay_ac_bank_main.setVisibility(View.GONE);

                }
            }
        });

        // Reads the container's current visibility instead of a flag, so it stays correct even if
        // other code shows or hides lay_exp_menus. Only GONE counts as closed; INVISIBLE is
        // treated as open and goes to the GONE branch.
        expandableButton_expenses_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lay_exp_menus.getVisibility() == View.GONE) {

                    lay_exp_menus.setVisibility(View.VISIBLE);
                    expandableButton_expenses_main.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.up_arrow,0);
                }
                else {

                    lay_exp_menus.setVisibility(View.GONE);
                    expandableButton_expenses_main.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_arrow,0);
                }
            }
        });

        // toggle animates the section open or closed from its current state; the flag only picks
        // the arrow. Here "up" leads to a down arrow, the opposite of the visibility-based toggles
        // above.
        expandableButton_exp_main_masters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                expandableLayout1_exp_masters.toggle();
                if(flg_exp_master.equals("up")) {

                    expandableButton_exp_main_masters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    flg_exp_master = "down";

                }
                else
                {
                    expandableButton_exp_main_masters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);

                    flg_exp_master = "up";


                }



            }

        });

        // Runs the handler once during setup: the section toggles away from the state the layout
        // declares and flg_exp_master becomes "down". It must follow setOnClickListener, because
        // performClick only calls a listener already attached.
        expandableButton_exp_main_masters.performClick();

        expandableButton_exp_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same toggle-and-arrow logic for the transactions section, driven by flg_exp_tr.
                expandableLayout1_exp_transactions.toggle();
                if(flg_exp_tr.equals("up")) {

                    expandableButton_exp_transaction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    flg_exp_tr = "down";

                }
                else
                {
                    expandableButton_exp_transaction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);

                    flg_exp_tr = "up";


                }



            }

        });

        // Flips the transactions section once at startup, leaving flg_exp_tr at "down".
        expandableButton_exp_transaction.performClick();

        // Expense reports use a plain visibility change instead of an animated layout; flg_exp_rp
        // starts at "up", so the first tap shows them.
        expandableButton_exp_rpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flg_exp_rp.equals("up")) {

                    reports_exp.setVisibility(View.VISIBLE);
                    expandableButton_exp_rpt.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.up_arrow,0);

                    flg_exp_rp = "down";
                }
                else {

                    reports_exp.setVisibility(View.GONE);
                    expandableButton_exp_rpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);

                    flg_exp_rp = "up";
                }
            }
        });

        // Opens the account transfer screen in the content frame.
        expandableButton_account_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_acc_transfer();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });


        // Opens the expense entry screen.
        expandableButton_add_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_expenses();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });
        // Opens the account master screen.
        expandableButton_acc_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_account();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens the expense category screen.
        expandableButton_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_cat_exp();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });
        // Opens the expense sub-category screen.
        expandableButton_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_sub_cat_exp();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens the expense supplier screen.
        expandableButton_supplier_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_supplier_exp();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens the employee expense screen.
        expandableButton_emp_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_emp_exp();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens the customer expense screen.
        expandableButton_cust_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_cust_exp();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });


        // Opens the inward screen.
        expandableButton_inward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_inward();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });


        // Opens the payment screen.
        expandableButton_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_payment();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens the other sale screen.
        expandableButton_other_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_other_sale();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens the journal voucher screen.
        expandableButton_jv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_journal_vo();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Sets the same static as the other entries, here without the class-name prefix.
        expandableButton_ledgers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_ledgers();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Report entries start a separate activity instead of swapping a fragment; they neither
        // close the drawer nor touch str_back_flg, so coming back with Back shows this screen with
        // the drawer as it was left.
        lay_purchase_rpt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, purchase_register.class);
                startActivity(intent);

            }
        });

        lay_purchase_rpt_meuwise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, purchase_register_menuwise.class);
                startActivity(intent);

            }
        });

        // Opens the account balance report.
        lay_ac_bal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, account_balance_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the account statement report.
        lay_bank_statement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, account_statement_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the supplier outstanding report.
        lay_supp_outstanding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, supp_outstanding_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the debtor outstanding report.
        lay_sun_detor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, detor_outstanding_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the employee outstanding report.
        lay_emp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, emp_outstanding_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the other-ledger outstanding report.
        lay_other_ledger.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, other_ledger_outstanding_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the sundry creditor report.
        lay_sundry_creator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, sundry_creditor_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the sundry debtor ledger statement.
        lay_sun_detor_led_stat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, sundry_detor_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the employee ledger statement.
        lay_emp_led_stat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, emp_ledger_stat_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the other-ledger statement.
        lay_other_ledger_led_stat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, other_ledger_stat_rpt.class);
                startActivity(intent);

            }
        });






        // Both views come from the activity layout, not the header; the header is added to this
        // list further down.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // Both values default to empty strings when nothing was stored, which leaves the header
        // texts blank apart from the fixed "Welcome: " prefix.
        str_hotel_nm = splash.loginPreferences.getString("hotel_name", "");
        str_login_user_name = splash.loginPreferences.getString("display_nm", "");
        Log.d("login_id",pass_user_id);

        LinearLayout lay_home = (LinearLayout) listHeaderView.findViewById(R.id.lay_home);
        RelativeLayout lay_top = (RelativeLayout) listHeaderView.findViewById(R.id.lay_top);
        lay_print_settings= (RelativeLayout)listHeaderView.findViewById(R.id.lay_print_settings);
        lay_print_settings_main= (LinearLayout) listHeaderView.findViewById(R.id.lay_print_settings_main);
        txt_print_settings= (TextView)listHeaderView.findViewById(R.id.txt_print_settings);
        lay_print_setting_sub = (LinearLayout)listHeaderView.findViewById(R.id.lay_print_setting_sub);
        lay_bill_print_settings = (RelativeLayout)listHeaderView.findViewById(R.id.lay_bill_print_settings);


        txt_app_version = (TextView)listHeaderView.findViewById(R.id.txt_app_version);
        txt_app_version.setText("App Version : 1.1  ");


        lay_master_forms = (LinearLayout)listHeaderView.findViewById(R.id.lay_master_forms);
        lay_user_creation = (LinearLayout)listHeaderView.findViewById(R.id.lay_user_creation);
        lay_master_main = (LinearLayout)listHeaderView.findViewById(R.id.lay_master_main);
        lay_report_main = (LinearLayout)listHeaderView.findViewById(R.id.lay_report_main);
        lay_settings_main= (LinearLayout)listHeaderView.findViewById(R.id.lay_settings_main);
        lay_material_menus= (LinearLayout)listHeaderView.findViewById(R.id.lay_material_menus);
        lay_stock_alert= (RelativeLayout)listHeaderView.findViewById(R.id.lay_stock_alert);
        lay_cust_list = (RelativeLayout)listHeaderView.findViewById(R.id.lay_cust_list);


        txt_hotel_nm = (TextView)listHeaderView.findViewById(R.id.txt_hotel_nm);
        txt_login_user = (TextView)listHeaderView.findViewById(R.id.txt_login_user);

        expandableButton_material_category = (TextView)listHeaderView.findViewById(R.id.expandableButton_material_category);
        expandableButton_material_main_masters = (TextView) listHeaderView.findViewById(R.id.expandableButton_material_main_masters);
        expandableButton_store_transaction = (TextView) listHeaderView.findViewById(R.id.expandableButton_store_transaction);
        expandableButton_store_rpt = (TextView) listHeaderView.findViewById(R.id.expandableButton_store_rpt);

        txt_hotel_nm.setText(str_hotel_nm);
        txt_login_user.setText("Welcome: "+str_login_user_name);




        ImageView img_rpt= (ImageView)listHeaderView.findViewById(R.id.img_rpt);
        ImageView img_mast= (ImageView)listHeaderView.findViewById(R.id.img_mast);
        ImageView img_user= (ImageView)listHeaderView.findViewById(R.id.img_user);
        ImageView img_sync= (ImageView)listHeaderView.findViewById(R.id.img_sync);
        ImageView img_abt= (ImageView)listHeaderView.findViewById(R.id.img_abt);
        ImageView img_logout= (ImageView)listHeaderView.findViewById(R.id.img_logout);
        ImageView img_home= (ImageView)listHeaderView.findViewById(R.id.img_home);

        // getCurrentFocus can be null this early, in which case hideKeyboard does nothing.
        hideKeyboard();

        // Attaching a listener makes a view clickable even with an empty body, so taps on these
        // header areas are consumed here and go no further.
        lay_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        img_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        img_abt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        img_sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        img_mast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        img_rpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


        // flg_print_settings starts as an empty string, not "up", so the first tap takes the else
        // branch: it hides the sub-list and stores "up". Only the second tap shows it and stores
        // "down".
        lay_print_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flg_print_settings.equals("up")) {

                    txt_print_settings.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
                    flg_print_settings = "down";
                    lay_print_setting_sub.setVisibility(View.VISIBLE);
                }
                else {

                    txt_print_settings.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    flg_print_settings = "up";
                    lay_print_setting_sub.setVisibility(View.GONE);

                }
            }
        });

        // Opens the customer list screen.
        lay_cust_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, cust_list.class);
                startActivity(intent);

            }
        });





        // Opens the bill print settings screen.
        lay_bill_print_settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, bill_print_settings.class);
                startActivity(intent);

            }
        });




        // A local, not a field; the listener below captures it, which compiles because it is never
        // reassigned.
        TextView expandableButton_master = (TextView) listHeaderView.findViewById(R.id.expandableButton_master);

        // Stored in a static field because the rights parse shows or hides this entry.
        expandableButton_outlet  = (TextView) listHeaderView.findViewById(R.id.expandableButton_outlet);
        TextView expandableButton_reports = (TextView) listHeaderView.findViewById(R.id.expandableButton_reports);

        expandableButton_paymode = (TextView) listHeaderView.findViewById(R.id.expandableButton_paymode);
        expandableButton_tax = (TextView) listHeaderView.findViewById(R.id.expandableButton_tax);
        expandableButton_extra = (TextView) listHeaderView.findViewById(R.id.expandableButton_extra);
        expandableButton_complementry = (TextView) listHeaderView.findViewById(R.id.expandableButton_complementry);
        expandableButton_customer = (TextView) listHeaderView.findViewById(R.id.expandableButton_customer);
        expandableButton_sales_return =  (TextView)listHeaderView.findViewById(R.id.expandableButton_sales_return);
        expandableButton_supplier = (TextView)listHeaderView.findViewById(R.id.expandableButton_supplier);
        expandableButton_purchase_master = (TextView)listHeaderView.findViewById(R.id.expandableButton_purchase_master);
        expandableButton_employee_master = (TextView)listHeaderView.findViewById(R.id.expandableButton_employee_master);
        expandableButton_opening_stock_master =  (TextView)listHeaderView.findViewById(R.id.expandableButton_opening_stock_master);
        expandableButton_consumption_master = (TextView)listHeaderView.findViewById(R.id.expandableButton_consumption_master);
        expandableButton_wastage_master = (TextView)listHeaderView.findViewById(R.id.expandableButton_wastage_master);
        expandableButton_material_transfer_master = (TextView)listHeaderView.findViewById(R.id.expandableButton_material_transfer_master);
        expandableButton_production_master = (TextView)listHeaderView.findViewById(R.id.expandableButton_production_master);

        expandableButton_unit_master = (TextView)listHeaderView.findViewById(R.id.expandableButton_unit_master);
        expandableButton_store_master = (TextView)listHeaderView.findViewById(R.id.expandableButton_store_master);


        expandableButton_material_main = (TextView) listHeaderView.findViewById(R.id.expandableButton_material_main);
        expandableButton_material_category = (TextView)listHeaderView.findViewById(R.id.expandableButton_material_category);
        expandableButton_material_category_sub = (TextView)listHeaderView.findViewById(R.id.expandableButton_material_category_sub);

        // Locals like this one are looked up once and used only by their own listeners.
        TextView expandableButton_create_user= (TextView)listHeaderView.findViewById(R.id.expandableButton_create_user);
        expandableButton_sync_data = (TextView) listHeaderView.findViewById(R.id.expandableButton_sync_data);
        TextView expandableButton_about = (TextView) listHeaderView.findViewById(R.id.expandableButton_about);

        TextView expandableButton_logout = (TextView) listHeaderView.findViewById(R.id.expandableButton_logout);
        expandableButton_item_group = (TextView) listHeaderView.findViewById(R.id.expandableButton_item_group);
        TextView expandableButton_settings = (TextView)listHeaderView.findViewById(R.id.expandableButton_settings);
        expandableButton_daywisemenu = (TextView)listHeaderView.findViewById(R.id.expandableButton_daywisemenu);

        RelativeLayout lay_table = (RelativeLayout) listHeaderView.findViewById(R.id.lay_table);
        // These report and form entries are fields because the rights parse switches their
        // visibility after the tax reply arrives.
        lay_item = (RelativeLayout) listHeaderView.findViewById(R.id.lay_item);
        RelativeLayout lay_menu_grp = (RelativeLayout) listHeaderView.findViewById(R.id.lay_menu_grp);
        lay_cat = (RelativeLayout) listHeaderView.findViewById(R.id.lay_cat);
        lay_subcat = (RelativeLayout) listHeaderView.findViewById(R.id.lay_subcat);
        lay_daywise_sale = (RelativeLayout) listHeaderView.findViewById(R.id.lay_daywise_sale);
        lay_monthly_sale = (RelativeLayout) listHeaderView.findViewById(R.id.lay_monthly_sale);
        lay_modified_bills = (RelativeLayout) listHeaderView.findViewById(R.id.lay_modified_bills);
        lay_bill_reg = (RelativeLayout) listHeaderView.findViewById(R.id.lay_bill_reg);
        lay_summary = (RelativeLayout) listHeaderView.findViewById(R.id.lay_summary);
        lay_bill_cancel= (RelativeLayout) listHeaderView.findViewById(R.id.lay_bill_cancelled);
        lay_menu_sale= (RelativeLayout) listHeaderView.findViewById(R.id.lay_menu_sale);
        lay_sales_item = (RelativeLayout) listHeaderView.findViewById(R.id.lay_sales_item);
        lay_hotel_settings = (RelativeLayout) listHeaderView.findViewById(R.id.lay_hotel_settings);
        lay_hotel_authorities = (RelativeLayout) listHeaderView.findViewById(R.id.lay_hotel_authorities);
        lay_modules = (RelativeLayout) listHeaderView.findViewById(R.id.lay_modules);
        lay_canncelled_dishes = (RelativeLayout) listHeaderView.findViewById(R.id.lay_canncelled_dishes);
        lay_menucard =  (RelativeLayout) listHeaderView.findViewById(R.id.lay_menucard);
        lay_compli =  (RelativeLayout) listHeaderView.findViewById(R.id.lay_compli);
        lay_cust_bill_rpt =  (RelativeLayout) listHeaderView.findViewById(R.id.lay_cust_bill_rpt);
        lay_cust_menu_bill_rpt =  (RelativeLayout) listHeaderView.findViewById(R.id.lay_cust_menu_bill_rpt);
        lay_daywise_outlet_sale = (RelativeLayout) listHeaderView.findViewById(R.id.lay_daywise_outlet_sale);
        lay_monthwise_outlet_sale =  (RelativeLayout) listHeaderView.findViewById(R.id.lay_monthwise_outlet_sale);
        lay_common_stock_rpt = (RelativeLayout) listHeaderView.findViewById(R.id.lay_common_stock_rpt);
        lay_common_stock_qty2_rpt = (RelativeLayout) listHeaderView.findViewById(R.id.lay_common_stock_qty2_rpt);
        lay_purchase_sale_rpt = (RelativeLayout) listHeaderView.findViewById(R.id.lay_purchase_sale_rpt);

        // Visibility-based toggle for the material menus, with the same GONE test as the expenses
        // section.
        expandableButton_material_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lay_material_menus.getVisibility() == View.GONE) {

                    lay_material_menus.setVisibility(View.VISIBLE);
                  expandableButton_material_main.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.up_arrow,0);
                }
                else {

                    lay_material_menus.setVisibility(View.GONE);
                    expandableButton_material_main.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_arrow,0);
                }
            }
        });

        // Opens the material sub-category screen.
        expandableButton_material_category_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_material_sub();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);


            }
        });

        // Opens the sales return screen.
        expandableButton_sales_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_sales_return();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);


            }
        });

        // Opens the material category screen.
        expandableButton_material_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_material_cat();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);


            }
        });

        // Opens the common stock report.
        lay_common_stock_rpt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, Common_stock_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the stock alert report.
        lay_stock_alert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, stock_alert_rpt.class);
                startActivity(intent);

            }
        });


        // Opens the second common stock report.
        lay_common_stock_qty2_rpt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, Common_stock_rpt2.class);
                startActivity(intent);

            }
        });

        // Opens the purchase versus sale report.
        lay_purchase_sale_rpt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, purchase_sale_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the day-wise outlet sale report.
        lay_daywise_outlet_sale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, Daywise_outlet_sale.class);
                startActivity(intent);

            }
        });

        // Opens the month-wise outlet sale report.
        lay_monthwise_outlet_sale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, Monthwise_outlet_sale.class);
                startActivity(intent);

            }
        });

        // Opens the customer bill report.
        lay_cust_bill_rpt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, CustomerBillReport.class);
                startActivity(intent);

            }
        });

        // Opens the menu sale by customer report.
        lay_cust_menu_bill_rpt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, MenuSaleCustWise.class);
                startActivity(intent);

            }
        });

        lay_compli.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The intent is built from the application context but started through this
                // activity's startActivity, so it needs no new-task flag.
                Intent intent = new Intent(home.this.getApplicationContext(), complementary_bill_rpt.class);
                startActivity(intent);

            }
        });



        // Opens the modified bills report.
        lay_modified_bills.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this.getApplicationContext(), modified_bills_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the day-wise sale report.
        lay_daywise_sale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this.getApplicationContext(), daywise_sale_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the monthly sale report.
        lay_monthly_sale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this.getApplicationContext(), monthly_sale_rpt.class);
                startActivity(intent);

            }
        });


        // Opens the cancelled dish register.
        lay_canncelled_dishes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this.getApplicationContext(), cancell_dish_register.class);
                startActivity(intent);

            }
        });


        // Opens the cancelled bills report.
        lay_bill_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this.getApplicationContext(), CancelledBills.class);
                startActivity(intent);

            }
        });

        // Opens the menu card report.
        lay_menucard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this.getApplicationContext(), Menu_card_rpt.class);
                startActivity(intent);

            }
        });

        // Day-wise menu opens as an activity, although its view sits among the static header
        // fields.
        expandableButton_daywisemenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent = new Intent(home.this, DaywiseMenu.class);
                startActivity(intent);

            }
        });




        expandableButton_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // getActiveNetworkInfo returns null when no network is active; the null check
                // turns that into false instead of an exception.
                ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // isConnectedOrConnecting also accepts a link that is still being set up, so the
                // logout post can start before the network is usable; a failed post then ends in
                // the "Something went wrong" toast.
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();



                if (isConnected) {

                    // A fresh client for each logout attempt; the task reads the field when its
                    // background step runs.
                    service = new HTTPURLConnection();
                    new save_logout().execute();

                }

                else
                {

                    // Created with empty text, then centred and given its message before show.
                    Toast error = Toast.makeText(home.this,
                            "", Toast.LENGTH_SHORT);
                    error.setGravity(Gravity.CENTER, 0, 0);
                    error.setText("Please Check Your Internet Connection");
                    error.show();
                }

            }
        });


        expandableButton_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the about screen as a separate activity.
                Intent in = new Intent(home.this, about_us.class);
                startActivity(in);
            }
        });


        // Opens user creation; reachable only if the rights parse left lay_user_creation visible.
        expandableButton_create_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_user_master();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);

            }
        });

        expandableButton_sync_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit writes the preference synchronously, so the new instance started below is
                // certain to read NO and reload menu data.
                splash.loginPrefsEditor.putString("save_data", "NO");
                splash.loginPrefsEditor.commit();

                // Restarts this activity with frg_flag No, which matches no branch of the
                // first-fragment chain and so shows frg_dash; finish removes the current instance
                // so only one copy stays in the task.
                Intent next = new Intent(getApplicationContext(),home.class);
                next.putExtra("frg_flag","No");
                startActivity(next);
                home.this.finish();



            }
        });

        // Opens module selection; hidden by the rights parse when Form_user_rights is the text
        // null.
        lay_modules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_modules_selection();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);

            }
        });

        // Opens authority selection; hidden when Form_sales_authorities is the text null.
        lay_hotel_authorities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_authorities_selection();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);

            }
        });

        // Opens settings selection; hidden when Form_sales_setting is the text null.
        lay_hotel_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_settings_selection();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);

            }
        });

        // Opens the menu screen, the same fragment the menu and product flags pick at startup.
        lay_sales_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_menu();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Sales reports start activities; the rights parse hides these entries, and the matching
        // dashboard buttons, when the user lacks the form.
        lay_menu_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(home.this.getApplicationContext(), menuwise_rpt.class);
                startActivity(intent);

            }
        });

        lay_summary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(home.this.getApplicationContext(), summary_rpt.class);
                startActivity(intent);

            }
        });

        lay_bill_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(home.this.getApplicationContext(), bill_rpt.class);
                startActivity(intent);

            }
        });

        // Opens the menu sub-category screen.
        lay_subcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_menu_sub();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens the menu category screen.
        lay_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_menu_k_cat();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });
        // Unlike most fragment entries, this one and the next few leave str_back_flg unchanged.
        expandableButton_extra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_extra_charge();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens the complementary reason screen without touching str_back_flg.
        expandableButton_complementry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_complementary();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });



        // Opens the customer screen without touching str_back_flg.
        expandableButton_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_customer();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens opening stock without touching str_back_flg.
        expandableButton_opening_stock_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_opening_stock();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens production without touching str_back_flg.
        expandableButton_production_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_production_master();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens consumption without touching str_back_flg.
        expandableButton_consumption_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_consumption();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens wastage without touching str_back_flg.
        expandableButton_wastage_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_wastage();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens material transfer without touching str_back_flg.
        expandableButton_material_transfer_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_transfer();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens the supplier screen without touching str_back_flg.
        expandableButton_supplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_supplier();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens purchase and sets str_back_flg, like the entries wired earlier.
        expandableButton_purchase_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_purchase();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens the unit screen.
        expandableButton_unit_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_unit();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });


        // Opens the employee screen.
        expandableButton_employee_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_employee();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        expandableButton_store_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The preference is written and committed before the fragment is created, so the
                // value is already stored when the fragment first runs.
                splash.loginPrefsEditor.putString("store_from", "regular");
                splash.loginPrefsEditor.commit();

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_store();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });



        // Opens the payment mode screen.
        expandableButton_paymode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_paymode();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens the tax screen.
        expandableButton_tax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_tax();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });


        // Opens the table screen.
        lay_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_table();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });



        // Opens the item group screen.
        lay_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_item_group();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });

        // Opens the menu group screen.
        lay_menu_grp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_menu_group();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });



        // Visibility-based toggle for the master forms list; the arrow follows the new visibility.
        expandableButton_master.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (lay_master_forms.getVisibility() == View.GONE) {

                    lay_master_forms.setVisibility(View.VISIBLE);
                    expandableButton_master.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.up_arrow,0);
                }
                else {

                    lay_master_forms.setVisibility(View.GONE);
                    expandableButton_master.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.down_arrow,0);

                }

            }
        });



        // Declared final so the anonymous listener can capture it; the toggle logic matches the
        // expense sections, driven by flg_rpt.
        final ExpandableRelativeLayout expandableLayout1_reports= (ExpandableRelativeLayout) listHeaderView.findViewById(R.id.expandableLayout1_reports);
        expandableButton_reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                expandableLayout1_reports.toggle();

                if(flg_rpt.equals("up")) {

                    expandableButton_reports.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    flg_rpt = "down";

                }
                else
                {
                    expandableButton_reports.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);

                    flg_rpt = "up";


                }



            }

        });

        // Settings section toggle, driven by flg_settings.
        final ExpandableRelativeLayout expandableLayout_settings= (ExpandableRelativeLayout) listHeaderView.findViewById(R.id.expandableLayout_settings);
        expandableButton_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                expandableLayout_settings.toggle();
                if(flg_settings.equals("up")) {

                    expandableButton_settings.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    flg_settings = "down";

                }
                else
                {
                    expandableButton_settings.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);

                    flg_settings = "up";


                }



            }

        });

        // Both sections flip once at startup, leaving flg_settings and flg_rpt at "down".
        expandableButton_settings.performClick();

        expandableButton_reports.performClick();





        // The outlet entry opens frg_home, the same fragment the outlet flag picks at startup.
        expandableButton_outlet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment frg = new frg_home();
                ft.replace(R.id.content_frame, frg);
                ft.commit();

                home.str_back_flg = "yes";

                mDrawerLayout.closeDrawer(Gravity.LEFT);



            }
        });



        // Item group section toggle, driven by flg_item.
        final ExpandableRelativeLayout expandableLayout1= (ExpandableRelativeLayout) listHeaderView.findViewById(R.id.expandableLayout1_item_group);
        expandableButton_item_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                expandableLayout1.toggle();
                if(flg_item.equals("up")) {

                    expandableButton_item_group.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    flg_item = "down";

                }
                else
                {
                    expandableButton_item_group.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);

                    flg_item = "up";


                }



            }

        });

        // Flips the item group section once at startup, leaving flg_item at "down".
        expandableButton_item_group.performClick();

        // Material masters section toggle, driven by flg_material_master.
        final ExpandableRelativeLayout expandableLayout1_materail_masters= (ExpandableRelativeLayout) listHeaderView.findViewById(R.id.expandableLayout1_materail_masters);
        expandableButton_material_main_masters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                expandableLayout1_materail_masters.toggle();
                if(flg_material_master.equals("up")) {

                    expandableButton_material_main_masters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    flg_material_master = "down";

                }
                else
                {
                    expandableButton_material_main_masters.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);

                    flg_material_master = "up";


                }



            }

        });

        // Flips the material masters section once at startup.
        expandableButton_material_main_masters.performClick();

        // Store transactions section toggle, driven by flg_material_transactions.
        final ExpandableRelativeLayout expandableLayout1_materail_transactions= (ExpandableRelativeLayout) listHeaderView.findViewById(R.id.expandableLayout1_materail_transactions);
        expandableButton_store_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                expandableLayout1_materail_transactions.toggle();
                if(flg_material_transactions.equals("up")) {

                    expandableButton_store_transaction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    flg_material_transactions = "down";

                }
                else
                {
                    expandableButton_store_transaction.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);

                    flg_material_transactions = "up";


                }



            }

        });

        // Flips the store transactions section once at startup.
        expandableButton_store_transaction.performClick();

        // Store reports section toggle, driven by flg_material_reports.
        final ExpandableRelativeLayout expandableLayout1_materail_reports= (ExpandableRelativeLayout) listHeaderView.findViewById(R.id.expandableLayout1_materail_reports);
        expandableButton_store_rpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                expandableLayout1_materail_reports.toggle();
                if(flg_material_reports.equals("up")) {

                    expandableButton_store_rpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                    flg_material_reports = "down";

                }
                else
                {
                    expandableButton_store_rpt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);

                    flg_material_reports = "up";


                }



            }

        });

        // Flips the store reports section once at startup.
        expandableButton_store_rpt.performClick();


        lay_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Restarts this activity on the dashboard, like the sync entry but without
                // touching save_data, so the new onCreate follows whatever flag is stored.
                Intent next = new Intent(getApplicationContext(),home.class);
                next.putExtra("frg_flag","No");
                startActivity(next);
                home.this.finish();



            }
        });




        // Added before setAdapter, which older platform versions require for header views.
        mDrawerList.addHeaderView(listHeaderView);
        // Must run before the getSupportActionBar calls below; without a support action bar those
        // calls would hit null.
        setupToolbar();

        // Left empty, so the list's only row is the header view and all navigation goes through
        // the header's own listeners.
        DataModel[] drawerItem = new DataModel[]{

        };

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        DrawerItemCustomAdapter adapter = new DrawerItemCustomAdapter(this, R.layout.list_view_item_row, drawerItem);
        mDrawerList.setAdapter(adapter);

        // Maps clicked positions to fragments through selectItem.
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Ties the toolbar's home button to the drawer and draws the drawer indicator.
        setupDrawerToggle();




        // "menu" and "product" both open frg_menu, and any unmatched value, such as "No" from the
        // sync and home entries, falls through to frg_dash; every branch sets str_back_flg to yes.
        if (frg_flag.equals("menu")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_menu();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }
        else if (frg_flag.equals("users")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_user_master();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }
        else if (frg_flag.equals("outlet")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_home();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }
        else if (frg_flag.equals("customer")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_customer();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("employee")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_employee();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("store")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_store();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("supplier")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_supplier();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }
        else if (frg_flag.equals("product")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_menu();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("purchase")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_purchase();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("stock")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_opening_stock();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("consumption")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_consumption();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("wastage")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_wastage();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("transfer")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_transfer();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("production")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_production_master();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("account")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_account();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("supplier_exp")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_supplier_exp();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("expense")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_expenses();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("ac_transfer")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_acc_transfer();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("inward")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_inward();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("ledger")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_ledgers();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("emp_exp")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_emp_exp();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("payment")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_payment();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("other_sale")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_other_sale();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("jv")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_journal_vo();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("cust_exp")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_cust_exp();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("emp_sal")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_emp_sal();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }


        else if (frg_flag.equals("emp_adv")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_emp_adv();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("menu_raw")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_raw_item();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else if (frg_flag.equals("recipe")) {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_receipe();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg = "yes";

        }

        else {

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment frg = new frg_dash();
            ft.replace(R.id.content_frame, frg);
            ft.commit();
            str_back_flg ="yes";

        }

        // Every creation clears these three local tables, so whatever they held from a previous
        // screen is gone before any load starts.
        db = new DatabaseHelper(getApplicationContext());

        db.deleteAll();
        db.delete_All_extra_charge();
        db.deleteAll_removed();

        // Resets the stored discount to zero on each start.
        splash.loginPrefsEditor.putFloat("discount", 0);
        splash.loginPrefsEditor.commit();


        // Started first, but it runs in parallel with the menu and settings loads, so the three
        // replies can arrive in any order.
        accessWebService_for_taxes_List();

        // Trace: right after login preferences are empty, so data_flag is "" and menu data loads;
        // load_dishes_List stores YES. On the next start YES is read, NO is written below and the
        // load is skipped, so the start after that reloads again.
        data_flag = splash.loginPreferences.getString("save_data", "");
        Log.d("dataaaf",data_flag);

        // NO is written before any load, and only a completed dish load writes YES, so a load cut
        // short leaves NO behind for the next start.
        splash.loginPrefsEditor.putString("save_data", "NO");
        splash.loginPrefsEditor.commit();

        // Menu data is reloaded only when the previous sync did not complete
        if (!data_flag.equals("YES")) {
            loadsub_catsList();
        }

        // Loads billing and printer flags; its dialog is shown at the same time as the menu load's
        // dialog.
        accessWebService_for_setting_List();



    }

    public void accessWebService_for_setting_List() {

        // Empty defaults give empty hotel_id and user_id parameters when nothing is stored.
        String login_id = splash.loginPreferences.getString("login_id", "");
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_setting_values_new.php?hotel_id="+hotel_id+"&user_id="+login_id;
        Log.d("getlist", url);

        JsonReadTask_for_setting_List task = new JsonReadTask_for_setting_List();
        task.execute(new String[] { url });
    }

    /**
     * Copies flags from the settings reply. A failed fetch leaves jsonResult7 empty, new
     * JSONObject("") throws, and the empty catch keeps every static flag at its previous value.
     */
    public void ListDrwaer_for_setting_list() {

        try {

            JSONObject jsonResponse = new JSONObject(jsonResult7);
            // optJSONArray returns null for a missing key instead of throwing.
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode5 = jsonResponse.optJSONArray("result4");


            int lengthJsonArr = jsonMainNode.length();
            // result4 is read only when the result array has at least one row.
            if (lengthJsonArr != 0) {

                // Each row overwrites the same statics, so with two rows the second row's
                // discount, kot_print and other values are kept.
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    str_discount_flag = (jsonChildNode.optString("discount"));
                    str_extracharges_flag = (jsonChildNode.optString("extra_charges"));
                    str_billreprint_flag = (jsonChildNode.optString("bill_reprint"));
                    str_billmodify_flag = (jsonChildNode.optString("bill_modify"));
                    str_settlementmodify_flag= (jsonChildNode.optString("settlement_modify"));
                    str_per_day_billing= (jsonChildNode.optString("per_day_billing"));
                    str_kot_print= (jsonChildNode.optString("kot_print"));
                    str_logo_print= (jsonChildNode.optString("logo_print"));
                    str_bill_print_msg= (jsonChildNode.optString("bill_print_msg"));
                    str_compli_bill= (jsonChildNode.optString("compli_bill"));
                    str_custname_manastory= (jsonChildNode.optString("Value_cust_mandatory"));
                    str_summary_tab= (jsonChildNode.optString("Value_summary_tab"));
                    str_bill_tab= (jsonChildNode.optString("Value_bill_tab"));
                    str_menuwise_tab= (jsonChildNode.optString("Value_menuwise_tab"));
                    str_quickbill_btn= (jsonChildNode.optString("Value_quickbill_btn"));
                    str_bill_btn= (jsonChildNode.optString("Value_bill_btn"));
                    str_settlment_btn= (jsonChildNode.optString("Value_settlment_btn"));

                    Log.d("str_bill_tab",str_bill_tab);


                }

                int lengthJsonArr5 = jsonMainNode5.length();
                if(lengthJsonArr5 !=0) {


                    // Printer settings from result4; as above, the last row wins.
                    for (int i = 0; i < jsonMainNode5.length(); i++) {

                        JSONObject jsonChildNode = jsonMainNode5.getJSONObject(i);
                        str_print_flag = (jsonChildNode.optString("bill_print"));
                        str_two_inch_print= (jsonChildNode.optString("Paper_sizeid"));
                        Printer_typeid = (jsonChildNode.optString("Printer_typeid"));
                        printer_ip_address = (jsonChildNode.optString("IPAddress"));
                        port_no = (jsonChildNode.optString("Port"));

                    }
                }



            }



        } catch (JSONException e) {

        }
    }

    /**
     * Reads the settings reply on a background thread and parses it on the main thread.
     */
    private class JsonReadTask_for_setting_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so it blocks the screen until onPostExecute dismisses it.
            pDialog7 = new ProgressDialog(home.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }


        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            // A POST whose parameters ride in the URL query string; the request body stays empty.
            HttpPost httpPost = new HttpPost(params[0]);


            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                // The reply goes into a field rather than the return value; onPostExecute ignores
                // its result argument and parses the field.
                jsonResult7 = (inputStreamToString(inputStream)).toString();


            } catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, releasing the client's connections either
                // way.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * readLine drops line breaks, so a multi-line reply is joined into one line, which JSON
         * parsing tolerates; a read error keeps whatever was read so far.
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

            // Parses first and dismisses afterwards, so the dialog stays up until the flags are
            // set.
            ListDrwaer_for_setting_list();
            pDialog7.dismiss();

        }
    }

    /**
     * Hides the soft keyboard for whichever view holds focus; with no focused view nothing
     * happens.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Whatever str_back_flg holds, both branches show the exit confirmation.
     */
    @Override
    public void onBackPressed(){


        if (str_back_flg.equals("no")) {

            alert_exit();

        } else {

            alert_exit();
        }

    }

    /**
     * Builds the exit confirmation; Back and any drawer state stay unchanged until the user picks
     * a button.
     */
    public void alert_exit()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(home.this);
        builder.setMessage("Exit App ?");
        // The positive slot carries the NO label and only dismisses the dialog.
        builder.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The negative slot carries the YES label and brings the launcher to the front; this
        // activity is not finished and stays in its task underneath.
        builder.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();


                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);


            }

        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * First step of the menu chain: stores sub-categories, saves an outlet id, then calls
     * load_dishes_List, which uses that id.
     */
    private void loadsub_catsList() {
        pDialog3 = new ProgressDialog(this);
        pDialog3.setMessage("Fetching Data...");
        pDialog3.setCancelable(false);
        pDialog3.show();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://"+splash.ip_address+"/get_all_menu_sub_cat.php?hotelid=" + hotel_id;
        Log.d("menu_url", url);

        // Volley delivers both callbacks on the main thread, so the database writes in them run on
        // the main thread.
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject json = new JSONObject(response);
                    // The table is cleared only after the reply parses, so an unparsable reply
                    // leaves the old sub-categories in place.
                    db.deleteAll_sub_cats();

                    JSONArray catsArray = json.getJSONArray("result");
                    Log.d("sub_cats",response);

                    for (int i = 0; i < catsArray.length(); i++) {
                        JSONObject cat1 = catsArray.getJSONObject(i);
                        // Logs the value from before this row's assignment, so the first line
                        // shows the previous outlet id.
                        Log.d("outlet_iddd", outlet_id);

                        // Overwritten on every row, so the last row's outlet id is the one saved;
                        // with an empty array the earlier value, initially "", is saved.
                        outlet_id = cat1.getString("outlet_id");
                        db.insert_sub_cat(cat1.getString("MenuSubCategoryID"),
                                cat1.getString("MenuSubCategoryName"));


                    }

                    splash.loginPrefsEditor.putString("outlet_id", outlet_id);
                    splash.loginPrefsEditor.commit();

                    // Started only after the outlet id is committed, because load_dishes_List
                    // reads it back from preferences.
                    load_dishes_List();


                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog3.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error ends the chain here, so dishes and rates are not loaded and
                // save_data stays NO.
                pDialog3.dismiss();
            }
        });
        // Each call builds a new request queue rather than reusing one.
        Volley.newRequestQueue(this).add(sr);
    }

    /**
     * Last step of the menu chain: replaces the local menu rate table with rows of menu id, outlet
     * id and rate.
     */
    private void load_menu_rates() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String url = "http://"+splash.ip_address+"/get_menu_rate_data.php?hotelid=" + hotel_id;
        Log.d("rateeee", url);

        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject json = new JSONObject(response);
                    // Cleared only after the reply parses; if a row then lacks a key, getString
                    // throws and the table keeps only the rows inserted so far.
                    db.deleteAll_menu_rates();
                    JSONArray catsArray = json.getJSONArray("result");

                    for (int i = 0; i < catsArray.length(); i++) {
                        JSONObject cat1 = catsArray.getJSONObject(i);

                        String MenuId = cat1.getString("MenuId");
                        String OuteltID = cat1.getString("OuteltID");
                        String Rate = cat1.getString("Rate");

                        db.insert_menu_rates(MenuId,OuteltID,Rate);


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored here; the previous rates remain because nothing was deleted.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        Volley.newRequestQueue(this).add(sr);

        // Counts queued requests: after two chained loads in one instance sss is 2, whether or not
        // either reply came back.
        sss += 1;

        Log.d("inttt", sss + "");

    }

    /**
     * Installs the layout's toolbar as the support action bar and shows the home icon and title.
     */
    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    /**
     * Forwards every list click to selectItem with the clicked position.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            selectItem(position);
        }
    }

    /**
     * Positions 0 to 9 each map to one fragment; any other position leaves frg null, and nothing
     * changes.
     */
    private void selectItem(int position) {

        Fragment frg = null;
        switch (position) {
            case 0:
                frg = new frg_dash();
                break;
            case 1:
                frg = new frg_home();
                break;
            case 2:
                frg = new frg_menu_group();
                break;
            case 3:
                frg = new frg_table();
                break;
            case 4:
                frg = new frg_tax();
                break;
            case 5:
                frg = new frg_item_group();
                break;
            case 6:
                frg = new frg_menu_k_cat();
                break;
            case 7:
                frg = new frg_menu_sub();
                break;
            case 8:
                frg = new frg_menu();
                break;
            case 9:
                frg = new frg_paymode();
                break;


            default:
                break;
        }

        // Only a matched position replaces the content, marks the row and closes the drawer.
        if (frg != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.content_frame, frg).commit();


            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            mDrawerLayout.closeDrawer(mDrawerList);
        }
    }

    /**
     * Stores the title and passes it to the support action bar, so it must not be called before
     * setupToolbar.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    void setupDrawerToggle() {
        // The same string serves as both the open and close description of the toggle.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);

        // Draws the indicator to match the drawer's current state right away.
        mDrawerToggle.syncState();
    }

    /**
     * Second step of the menu chain: replaces local dishes for the outlet saved by the
     * sub-category step, marks the data as loaded, then loads rates.
     */
    private void load_dishes_List() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // Read back from preferences, which the previous step committed just before calling this
        // method.
        String outlet_id = splash.loginPreferences.getString("outlet_id", "");


        String url = "http://"+splash.ip_address+"/get_menus_for_local_new.php?hotelid=" + hotel_id+"&outlet_id="+outlet_id;

        Log.d("menudata", url);


        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject json = new JSONObject(response);
                    // Cleared only after the reply parses; getJSONArray then throws if result is
                    // missing, and the catch dismisses the dialog.
                    db.deleteAll_dishes();

                    JSONArray catsArray = json.getJSONArray("result");
                    Log.d("array_count",catsArray.length()+"");

                    for (int i = 0; i < catsArray.length(); i++) {
                        JSONObject cat1 = catsArray.getJSONObject(i);

                        // optString gives an empty string for a missing key, so rows with absent
                        // fields are still inserted.
                        String dish_id = cat1.optString("MenuID");
                        String category_id = cat1.optString("MenuSubcategoryID");
                        String dish_name = cat1.optString("MenuName");
                        String dish_code = cat1.optString("MenuCode");
                        String dish_alies_name = cat1.optString("MenuAlias");
                        String dish_image_url = cat1.optString("MenuImageUrl");
                        String printer_name = cat1.optString("MenuPrintingName");
                        String MenuRateEditable = cat1.optString("MenuRateEditable");
                        String kitchen_screen_val = cat1.optString("kitchen_screen_val");
                        String item_print_val = cat1.optString("item_print_val");
                        String Item_Mode = cat1.optString("Item_Mode");

                        // Looks up the stored quantity by dish id; an empty answer becomes "0"
                        // below.
                        String local_dish_qty = db.getDish_qty(dish_id);



                        if (dish_code.equals("")) {

                            dish_code = "";

                        }

                        if (local_dish_qty.equals("")) {

                            local_dish_qty = "0";

                        }

                        if (local_dish_qty.isEmpty()) {

                            local_dish_qty = "0";

                        }

                            db.insert_dish_data(dish_id, category_id, dish_name, dish_code, "0", local_dish_qty,dish_alies_name,dish_image_url,printer_name,kitchen_screen_val,item_print_val,Item_Mode);


                    }

                    // Written only here, after every row is inserted; the next start reads it to
                    // decide whether to reload.
                    splash.loginPrefsEditor.putString("save_data", "YES");
                    splash.loginPrefsEditor.commit();

                    // Ends the dialog shown by loadsub_catsList; the rate load that follows runs
                    // without one.
                    pDialog3.dismiss();

                    load_menu_rates();

                } catch (JSONException e) {
                    e.printStackTrace();
                    pDialog3.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog3.dismiss();
            }
        });
        Volley.newRequestQueue(this).add(sr);

    }

    /**
     * Sends the logout to the server and, only on success, clears local state and returns to
     * login.
     */
    public class save_logout extends AsyncTask<Void, Void, Void> {
        String response ="";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected Void doInBackground(Void... params) {


            postDataParams = new HashMap<String, String>();
            // The user id read in onCreate is the only field sent.
            postDataParams.put("user_id", pass_user_id);

            // Runs on the background thread; the reply is URL-decoded before it is parsed.
            response = service.ServerData(path4, postDataParams);
            try {


                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                // getInt throws when success is missing; the catch then leaves the field at its
                // earlier value.
                success = json.getInt("success");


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

            // Compared on the main thread after the background step finished, so no other thread
            // writes success at this point.
            if(success == 1)
            {

                // Clears every stored preference, including login id, hotel id and save_data, so
                // the next start after login reloads menu data.
                SharedPreferences.Editor editor = splash.loginPreferences.edit();
                editor.clear(); //clear all stored data
                editor.commit();

                // Empties the local order, dish and rate tables so the next user starts with none
                // of them.
                db.deleteAll();
                db.delete_All_extra_charge();
                db.deleteAll_removed();
                db.deleteAll_dishes();
                db.deleteAll_menu_rates();
                db.deleteAll_removed();

                // finish removes this screen, so Back from login does not return here.
                Intent next = new Intent(getApplicationContext(),login.class);
                startActivity(next);
                home.this.finish();

            }
            else {



                // Shown for any outcome other than success 1, including an unparsable reply.
                Toast.makeText(home.this, "Something went wrong, Please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Clears the tax lists at request time, so until the reply is parsed other readers see them
     * empty.
     */
    public void accessWebService_for_taxes_List() {

        tax_ids.clear();
        tax_per.clear();
        tax_names.clear();


        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");

        // Hotel and user ids ride in the query string; the same reply carries both taxes and the
        // user's rights.
        String url = "http://" + splash.ip_address + "/get_all_tax.php?hotelid=" + hotel_id +"&user_id="+login_id;
        Log.d("tax_url", url);

        JsonReadTask_for_tax_List task = new JsonReadTask_for_tax_List();
        task.execute(new String[] { url });
    }

    /**
     * Same fetch-into-field pattern as the settings task, but with no progress dialog.
     */
    private class JsonReadTask_for_tax_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);


            try {
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                jsonResult5 = (inputStreamToString(inputStream)).toString();


            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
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

            // Parses taxes and rights as soon as the reply, or its failure, is known.
            ListDrwaer_for_outlet_list();

        }
    }

    // Reads the tax list and the user's module and form rights, and shows or hides the drawer entries accordingly
    public void ListDrwaer_for_outlet_list() {

        try {

            // A failed fetch leaves jsonResult5 empty; the constructor then throws, and the empty
            // catch keeps lists and visibilities as they were.
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            JSONArray jsonMainNode2 = jsonResponse.optJSONArray("modules");
            JSONArray jsonMainNode3= jsonResponse.optJSONArray("forms");

            // Taxes are read only when result has rows; the modules and forms arrays are read
            // either way.
            int lengthJsonArr = jsonMainNode.length();
            if (lengthJsonArr != 0) {

                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // Appends to all three lists for every row, keeping them the same length and
                    // aligned by index.
                    TaxGroupID = (jsonChildNode.optString("TaxGroupID"));
                    tax_ids.add(TaxGroupID);

                    Percentage = (jsonChildNode.optString("Percentage"));
                    tax_per.add(Percentage);

                    TaxGroupName=(jsonChildNode.optString("TaxGroupName"));
                    tax_names.add(TaxGroupName);



                }

            }


            int lengthJsonArr2 = jsonMainNode2.length();
            if (lengthJsonArr2 != 0) {

                for (int i = 0; i < jsonMainNode2.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode2.getJSONObject(i);

                    // Overwritten for each row, so the last row's module rights remain.
                    Module_master = (jsonChildNode.optString("Module_master"));
                    Module_transaction = (jsonChildNode.optString("Module_transaction"));
                    Module_report = (jsonChildNode.optString("Module_report"));
                    Module_setting = jsonChildNode.optString("Module_setting");

                    Log.d("modulee",Module_master);


                }

            }

            int lengthJsonArr3 = jsonMainNode3.length();
            if (lengthJsonArr3 != 0) {

                // Visibility is set again for every row, so with several rows the last row decides
                // what stays visible.
                for (int i = 0; i < jsonMainNode3.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode3.getJSONObject(i);

                    Form_outlet = jsonChildNode.optString("Form_outlet");
                    Form_item_group = jsonChildNode.optString("Form_item_group");
                    Form_item_cat = jsonChildNode.optString("Form_item_cat");
                    Form_item_sub_cat = jsonChildNode.optString("Form_item_sub_cat");
                    Form_sales_item = jsonChildNode.optString("Form_sales_item");
                    Form_paymode = jsonChildNode.optString("Form_paymode");
                    Form_tax = jsonChildNode.optString("Form_tax");
                    Form_extra_charges = jsonChildNode.optString("Form_extra_charges");
                    Form_pos_screen = jsonChildNode.optString("Form_pos_screen");
                    Form_sales_register = jsonChildNode.optString("Form_sales_register");
                    Form_sales_summary = jsonChildNode.optString("Form_sales_summary");
                    Form_item_sales = jsonChildNode.optString("Form_item_sales");
                    Form_daywise_sale = jsonChildNode.optString("Form_daywise_sale");
                    Form_monthly_sale = jsonChildNode.optString("Form_monthly_sale");
                    Form_modified_bills = jsonChildNode.optString("Form_modified_bills");
                    Form_sales_setting = jsonChildNode.optString("Form_sales_setting");
                    Form_sales_authorities = jsonChildNode.optString("Form_sales_authorities");
                    Form_user_rights = jsonChildNode.optString("Form_user_rights");
                    Form_user_creation =  jsonChildNode.optString("Form_user_creation");
                    Form_cancell_dish_reg =  jsonChildNode.optString("Form_cancell_dish_reg");
                    Form_cancell_bill_reg =  jsonChildNode.optString("Form_cancell_bill_reg");
                    str_logo_print=jsonChildNode.optString("logo_print");
                    Form_menu_reg=jsonChildNode.optString("menu_reg");
                    Form_compli_reasone=jsonChildNode.optString("compli_reasone");
                    Form_compl_bill_reg=jsonChildNode.optString("compl_bill_reg");
                    Form_cust_bill_reg=jsonChildNode.optString("cust_bill_reg");
                    Form_menuwise_cust_bill_reg=jsonChildNode.optString("menuwise_cust_bill_reg");
                    Form_daywise_outlet_sale=jsonChildNode.optString("daywise_outlet_sale");
                    Form_monthwise_outlet_sale=jsonChildNode.optString("monthwise_outlet_sale");
                    Value_settlment_bills_btn=jsonChildNode.optString("Value_settlment_bills_btn");
                    value_cust_list=jsonChildNode.optString("cust_list");

                    Log.d("saassdad",Form_user_rights);


                    // On Android, optString returns the text null for a JSON null. Trace:
                    // {"Form_outlet": null} gives "null" and hides the entry; a missing key gives
                    // "" and shows it.
                    if (Form_outlet.equals("null")) {
                        expandableButton_outlet.setVisibility(View.GONE);
                    }
                    else {
                        expandableButton_outlet.setVisibility(View.VISIBLE);

                    }

                    if (Form_item_group.equals("null")) {
                        lay_item.setVisibility(View.GONE);
                    }
                    else {
                        lay_item.setVisibility(View.VISIBLE);

                    }

                    if (Form_item_cat.equals("null")) {
                        lay_cat.setVisibility(View.GONE);
                    }
                    else {
                        lay_cat.setVisibility(View.VISIBLE);

                    }
                    if (Form_item_sub_cat.equals("null")) {
                        lay_subcat.setVisibility(View.GONE);
                    }
                    else {
                        lay_subcat.setVisibility(View.VISIBLE);

                    }
                    if (Form_sales_item.equals("null")) {
                        lay_sales_item.setVisibility(View.GONE);
                    }
                    else {
                        lay_sales_item.setVisibility(View.VISIBLE);

                    }
                    if (Form_paymode.equals("null")) {
                        expandableButton_paymode.setVisibility(View.GONE);
                    }
                    else {
                        expandableButton_paymode.setVisibility(View.VISIBLE);

                    }

                    if (Form_tax.equals("null")) {
                        expandableButton_tax.setVisibility(View.GONE);
                    }
                    else {
                        expandableButton_tax.setVisibility(View.VISIBLE);

                    }

                    if (Form_extra_charges.equals("null")) {
                        expandableButton_extra.setVisibility(View.GONE);
                    }
                    else {
                        expandableButton_extra.setVisibility(View.VISIBLE);

                    }

                    if (Form_extra_charges.equals("null")) {
                        expandableButton_extra.setVisibility(View.GONE);
                    }
                    else {
                        expandableButton_extra.setVisibility(View.VISIBLE);

                    }


                    Form_pos_screen.equals("null");


                    if (Form_user_creation.equals("null")) {
                        lay_user_creation.setVisibility(View.GONE);
                    }
                    else {
                        lay_user_creation.setVisibility(View.VISIBLE);

                    }

                    if (Form_sales_setting.equals("null")) {
                        lay_hotel_settings.setVisibility(View.GONE);
                    }
                    else {
                        lay_hotel_settings.setVisibility(View.VISIBLE);

                    }
                    if (Form_user_creation.equals("null")) {
                        lay_user_creation.setVisibility(View.GONE);
                    }
                    else {
                        lay_user_creation.setVisibility(View.VISIBLE);

                    }
                    if (Form_user_rights.equals("null")) {
                        lay_modules.setVisibility(View.GONE);
                    }
                    else {
                        lay_modules.setVisibility(View.VISIBLE);

                    }

                    if (Value_settlment_bills_btn.equals("null")) {
                        // frg_dash's static buttons must already point at views when this runs, or
                        // these calls hit null.
                        frg_dash.btn_unsettled.setVisibility(View.GONE);
                    }
                    else {
                        frg_dash.btn_unsettled.setVisibility(View.VISIBLE);

                    }





                    // When login.login_status is "2", the whole report-rights block is skipped and
                    // those entries keep the visibility the layout gives them.
                    if (!(login.login_status.equals("2"))) {

                    if (Form_sales_register.equals("null")) {
                        lay_bill_reg.setVisibility(View.GONE);
                        // Each report right drives both the drawer entry and the matching
                        // dashboard button.
                        frg_dash.btn_bill_reg.setVisibility(View.GONE);
                    }
                    else {
                        lay_bill_reg.setVisibility(View.VISIBLE);
                        frg_dash.btn_bill_reg.setVisibility(View.VISIBLE);

                    }

                    if (Form_sales_summary.equals("null")) {
                        lay_summary.setVisibility(View.GONE);
                        frg_dash.btn_summary.setVisibility(View.GONE);
                    }
                    else {
                        lay_summary.setVisibility(View.VISIBLE);
                        frg_dash.btn_summary.setVisibility(View.VISIBLE);

                    }

                    if (Form_item_sales.equals("null")) {
                        lay_menu_sale.setVisibility(View.GONE);
                        frg_dash.btn_menuwise.setVisibility(View.GONE);
                    }
                    else {
                        lay_menu_sale.setVisibility(View.VISIBLE);
                        frg_dash.btn_menuwise.setVisibility(View.VISIBLE);

                    }

                    if (Form_daywise_sale.equals("null")) {
                        lay_daywise_sale.setVisibility(View.GONE);
                    }
                    else {
                        lay_daywise_sale.setVisibility(View.VISIBLE);

                    }
                    if (Form_monthly_sale.equals("null")) {
                        lay_monthly_sale.setVisibility(View.GONE);
                    }
                    else {
                        lay_monthly_sale.setVisibility(View.VISIBLE);

                    }
                    if (Form_modified_bills.equals("null")) {
                        lay_modified_bills.setVisibility(View.GONE);
                    }
                    else {
                        lay_modified_bills.setVisibility(View.VISIBLE);

                    }
                    if (Form_sales_setting.equals("null")) {
                        lay_hotel_settings.setVisibility(View.GONE);
                    }
                    else {
                        lay_hotel_settings.setVisibility(View.VISIBLE);

                    }

                    if (Form_sales_authorities.equals("null")) {
                        lay_hotel_authorities.setVisibility(View.GONE);
                    }
                    else {
                        lay_hotel_authorities.setVisibility(View.VISIBLE);

                    }

                    if (Form_user_rights.equals("null")) {
                        lay_modules.setVisibility(View.GONE);
                    }
                    else {
                        lay_modules.setVisibility(View.VISIBLE);

                    }


                    if (Form_cancell_dish_reg.equals("null")) {
                        lay_canncelled_dishes.setVisibility(View.GONE);
                    }
                    else {
                        lay_canncelled_dishes.setVisibility(View.VISIBLE);

                    }

                    if (Form_cancell_bill_reg.equals("null")) {
                        lay_bill_cancel.setVisibility(View.GONE);
                    }
                    else {
                        lay_bill_cancel.setVisibility(View.VISIBLE);

                    }

                    if (Form_menu_reg.equals("null")) {
                        lay_menucard.setVisibility(View.GONE);
                    }
                    else {
                        lay_menucard.setVisibility(View.VISIBLE);

                    }

                    if (Form_compli_reasone.equals("null")) {
                        expandableButton_complementry.setVisibility(View.GONE);
                    }
                    else {
                        expandableButton_complementry.setVisibility(View.VISIBLE);

                    }


                    if (Form_compl_bill_reg.equals("null")) {
                        lay_compli.setVisibility(View.GONE);
                    }
                    else {
                        lay_compli.setVisibility(View.VISIBLE);

                    }


                    if (Form_cust_bill_reg.equals("null")) {
                        lay_cust_bill_rpt.setVisibility(View.GONE);
                    }
                    else {
                        lay_cust_bill_rpt.setVisibility(View.VISIBLE);

                    }

                    if (Form_menuwise_cust_bill_reg.equals("null")) {
                        lay_cust_menu_bill_rpt.setVisibility(View.GONE);
                    }
                    else {
                        lay_cust_menu_bill_rpt.setVisibility(View.VISIBLE);

                    }

                    if (Form_daywise_outlet_sale.equals("null")) {
                        lay_daywise_outlet_sale.setVisibility(View.GONE);
                    }
                    else {
                        lay_daywise_outlet_sale.setVisibility(View.VISIBLE);

                    }

                    if (Form_monthwise_outlet_sale.equals("null")) {
                        lay_monthwise_outlet_sale.setVisibility(View.GONE);
                    }
                    else {
                        lay_monthwise_outlet_sale.setVisibility(View.VISIBLE);

                    }

                    if (value_cust_list.equals("null")) {
                        lay_cust_list.setVisibility(View.GONE);
                    }
                    else {
                        lay_cust_list.setVisibility(View.VISIBLE);

                    }



                }

                }

            }

            // Set outside the forms loop, so it applies even when the forms array is empty.
            if (login.login_status.equals("2")) {

                lay_settings_main.setVisibility(View.GONE);

            } else {

                lay_settings_main.setVisibility(View.VISIBLE);

            }


        } catch (JSONException e) {

        }
    }


    /**
     * Encodes the bitmap as PNG; PNG is lossless, so Android ignores the quality argument 0.
     */
    private byte[] profileImage(Bitmap b) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 0, bos);
        return bos.toByteArray();
    }



}
