/*
 * Collects a new raw item's details in one form, loads its choice lists from the server and posts
 * the item for saving. On start, a chain of background reads fills the material category,
 * sub-category, unit and store spinners in that order. Each list's handler starts the next
 * request, and one progress dialog stays up from the first request until the stores arrive. Typing
 * in the name box, or in the unit pop-up, asks the server for matching names to suggest; the
 * pop-up can also add a new unit, after which the unit lists are reloaded. Saving checks the
 * fields, copies them into fields that PostDataTOServer_save_menu reads, and on a successful reply
 * leaves through after_save.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.CompoundButton;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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

/**
 * Adds a raw (store) item: a material bought into a store and used by recipes, purchases and the
 * stock screens. Opened by frg_raw_item's new button, and by the "add new" buttons of
 * search_raw_product and search_product (extra "from" = "search").
 *
 * A raw item has a name (with code and alias), a material category and sub-category, a main unit
 * with its purchase rate, an optional secondary unit with its conversion factor, a minimum stock
 * level for the stock alert and the store it is kept in. The sale-menu parts of menu_form (image,
 * outlets' sale rates, kitchen category, item group, printing) are not here.
 */
public class menu_form_raw extends AppCompatActivity {

    /**
     * Each listener below copies its spinner's selected tag into a String field, and the save
     * button reads all five again through tag_of before checking them.
     */
    Spinner spn_raw_cat, spn_raw_sub_cat, spn_purchase_unit, spn_sale_unit, spn_consumption_frm_store;
    Button btn_menu_save, btn_reg_cls;
    ImageView img_add_new;
    CheckBox chk_secondary_unit_applicable;
    EditText et_item_code, et_alias, et_purchase_rate, et_con_factor, et_mini_stock;
    LinearLayout lay_purch_unit;
    TextView txt_p_unit, txt_s_unit, txt_mini_unit;

    /**
     * pDialog2 spans the whole loading chain, from the categories request until the store list is
     * handled; pDialog7 covers a unit save and pDialog3 an item save.
     */
    ProgressDialog pDialog2, pDialog3, pDialog7;
    /**
     * Held in a field so that both the close button and the unit-save reply handler can dismiss
     * the pop-up.
     */
    AlertDialog m_grp_dailog;
    AutoCompleteTextView et_item_nm;
    /**
     * Replaced each time alert_unit inflates a new pop-up; the suggestion and save handlers use
     * whichever pop-up was opened last.
     */
    AutoCompleteTextView et_table_nm;
    /**
     * The unit adapters (adap5, adap4) are rebuilt on every unit load, including the reload after
     * a unit is added.
     */
    ArrayAdapter<StringWithTag> adap9, adap_raw_cat, adap_raw_sub_cat, adap5, adap4;

    /**
     * Scratch values overwritten row by row while the category, sub-category and unit replies are
     * parsed; after a load they hold the last row's values.
     */
    String MenuCategoryName = "", MenuCategoryID = "", MenuSubCategoryName = "", MenuSubCategoryID = "",
            UnitId = "", UnitName = "";
    List<StringWithTag> print_list_raw_cat = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list_raw_sub_cat = new ArrayList<StringWithTag>();
    /**
     * punit_list and unit_list receive the same units but are separate lists, so the main and the
     * secondary unit spinners each own an adapter and can be refilled independently.
     */
    List<StringWithTag> punit_list = new ArrayList<StringWithTag>();
    List<StringWithTag> unit_list = new ArrayList<StringWithTag>();
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();

    /**
     * Built once, when the activity object is created, so splash.ip_address must already be set by
     * then; a later change to it does not reach this path.
     */
    private String path10 = "http:/" + "/" + splash.ip_address + "/save_menu_raw.php";
    /**
     * Set from the save reply's "success" key; it is reset to 0 before each save so an earlier
     * result cannot count for a new one.
     */
    int success = 0;
    /**
     * The id returned by the save reply; here it is only logged.
     */
    int menu_id = 0;
    String str_menu_id = "";
    String from = "";
    /**
     * Copied from the form when save is pressed and read by PostDataTOServer_save_menu on its
     * background thread.
     */
    String Hotelid = "", user_id = "", menu_nm = "", menu_code = "", menu_alias = "",
            raw_sel_cat_id = "", raw_sel_sub_cat_id = "", purchase_unit = "", purchase_unit_id = "",
            sale_unit = "", conversion = "", menu_purchase_rate = "", minimum_stock = "", sel_store_id = "";
    /**
     * Each background task writes its raw reply text into its own field here, and the matching
     * ListDrwaer method parses that field on the main thread; unit_name holds the pop-up's unit
     * text.
     */
    String jsonResultmed = "", jsonResultmed2 = "", jsonResultsv = "", jsonResults = "", jsonResult11 = "",
            jsonResult12 = "", jsonResult20 = "", unit_name = "";
    private JSONObject json;
    private HTTPURLConnection service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_form_raw);
        // Decides where after_save goes; a missing extra becomes "" so the later equals call never
        // meets null.
        from = getIntent().getStringExtra("from");
        if (from == null) {
            from = "";
        }

        et_item_nm = (AutoCompleteTextView) findViewById(R.id.et_item_nm);
        et_item_code = (EditText) findViewById(R.id.et_item_code);
        et_alias = (EditText) findViewById(R.id.et_alias);
        spn_raw_cat = (Spinner) findViewById(R.id.spn_raw_cat);
        spn_raw_sub_cat = (Spinner) findViewById(R.id.spn_raw_sub_cat);
        spn_purchase_unit = (Spinner) findViewById(R.id.spn_purchase_unit);
        img_add_new = (ImageView) findViewById(R.id.img_add_new);
        et_purchase_rate = (EditText) findViewById(R.id.et_purchase_rate);
        chk_secondary_unit_applicable = (CheckBox) findViewById(R.id.chk_secondary_unit_applicable);
        lay_purch_unit = (LinearLayout) findViewById(R.id.lay_purch_unit);
        spn_sale_unit = (Spinner) findViewById(R.id.spn_sale_unit);
        et_con_factor = (EditText) findViewById(R.id.et_con_factor);
        txt_p_unit = (TextView) findViewById(R.id.txt_p_unit);
        txt_s_unit = (TextView) findViewById(R.id.txt_s_unit);
        et_mini_stock = (EditText) findViewById(R.id.et_mini_stock);
        txt_mini_unit = (TextView) findViewById(R.id.txt_mini_unit);
        spn_consumption_frm_store = (Spinner) findViewById(R.id.spn_consumption_frm_store);
        btn_menu_save = (Button) findViewById(R.id.btn_menu_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);

        // Hidden at start to match the unchecked box; the sale spinner and factor field stay
        // enabled until the box changes or the unit list loads.
        lay_purch_unit.setVisibility(View.GONE);

        spn_raw_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                // The tag is the server id given to each row, here the row's MenuCategoryID.
                raw_sel_cat_id = s.tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spn_raw_sub_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                raw_sel_sub_cat_id = s.tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spn_purchase_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                purchase_unit_id = s.tag.toString();
                // The unit name is shown next to the rate and minimum stock fields, so the user
                // sees which unit those numbers are in.
                txt_p_unit.setText(s.string);
                txt_mini_unit.setText(s.string);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spn_sale_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                // Holds the secondary unit's id, not its name.
                sale_unit = s.tag.toString();
                txt_s_unit.setText(s.string);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spn_consumption_frm_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                sel_store_id = s.tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // The secondary unit and its conversion factor are asked for only when they apply
        chk_secondary_unit_applicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Hiding the block does not clear the chosen secondary unit or the factor, so the
                // save handler checks the box again before using them.
                if (chk_secondary_unit_applicable.isChecked()) {
                    lay_purch_unit.setVisibility(View.VISIBLE);
                    spn_sale_unit.setEnabled(true);
                    et_con_factor.setEnabled(true);
                } else {
                    lay_purch_unit.setVisibility(View.GONE);
                    spn_sale_unit.setEnabled(false);
                    et_con_factor.setEnabled(false);
                }
            }
        });

        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_unit();
            }
        });

        et_item_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change with non-blank text sends one suggestion request; blank text sends
                // none, so the last suggestions stay on the adapter.
                String menu = et_item_nm.getText().toString().trim();
                if (!menu.equals("")) {
                    accessWebService_for_menu_Auto(menu);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Builds the alias from the first letter of each word of the item name
        et_item_nm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, but fills the alias only while the alias
                // box is empty, so a typed alias is never overwritten.
                String str = et_item_nm.getText().toString().trim();
                if (!str.equals("") && et_alias.getText().toString().trim().equals("")) {
                    // A run of spaces leaves empty strings, which are skipped; for example "Tomato
                    // Sauce Red" gives "Tomato", "", "Sauce", "Red" and the alias "TSR".
                    String[] array = str.split(" ");
                    String alias = "";
                    for (int i = 0; i < array.length; i++) {
                        if (!array[i].isEmpty()) {
                            alias = alias + array[i].charAt(0);
                        }
                    }
                    et_alias.setText(alias);
                }
            }
        });

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_menu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read from the spinners themselves, so a selection made before the
                // listeners ran is not lost.
                raw_sel_cat_id = tag_of(spn_raw_cat);
                raw_sel_sub_cat_id = tag_of(spn_raw_sub_cat);
                purchase_unit_id = tag_of(spn_purchase_unit);
                sale_unit = tag_of(spn_sale_unit);
                sel_store_id = tag_of(spn_consumption_frm_store);

                // A blank or non-numeric factor stays 0, which fails the factor check below only
                // when the secondary unit is on.
                float con_factor = 0;
                try {
                    con_factor = Float.parseFloat(et_con_factor.getText().toString().trim());
                } catch (Exception ex) {
                }
                // A blank rate passes and is sent as "0"; a negative number such as "-5", or text
                // such as "12a", sets rate_ok to false. The minimum stock below follows the same
                // rule.
                String str_rate = et_purchase_rate.getText().toString().trim();
                boolean rate_ok = true;
                if (!str_rate.equals("")) {
                    try {
                        rate_ok = Float.parseFloat(str_rate) >= 0;
                    } catch (Exception ex) {
                        rate_ok = false;
                    }
                }
                String str_mini = et_mini_stock.getText().toString().trim();
                boolean mini_ok = true;
                if (!str_mini.equals("")) {
                    try {
                        mini_ok = Float.parseFloat(str_mini) >= 0;
                    } catch (Exception ex) {
                        mini_ok = false;
                    }
                }

                // The checks run top to bottom and only the first failure is shown; nothing is
                // sent until all of them pass.
                if (et_item_nm.getText().toString().trim().equals("")) {
                    show_toast("Please Enter Item Name");
                    et_item_nm.requestFocus();
                } else if (raw_sel_cat_id.trim().equals("")) {
                    show_toast("Please Select Material Category");
                } else if (raw_sel_sub_cat_id.trim().equals("")) {
                    show_toast("Please Select Material Sub Category");
                } else if (purchase_unit_id.trim().equals("")) {
                    show_toast("Please Select Unit");
                } else if (!rate_ok) {
                    show_toast("Please Enter Proper Rate");
                    et_purchase_rate.requestFocus();
                } else if (chk_secondary_unit_applicable.isChecked() && sale_unit.trim().equals("")) {
                    show_toast("Please Select Secondary Unit");
                } else if (chk_secondary_unit_applicable.isChecked() && con_factor <= 0) {
                    show_toast("Please Enter Conversion Factor");
                    et_con_factor.requestFocus();
                } else if (!mini_ok) {
                    show_toast("Please Enter Proper Minimum Stock");
                    et_mini_stock.requestFocus();
                } else {
                    // The hotel and login ids are read from the stored login at save time; a
                    // missing key gives "".
                    Hotelid = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");
                    menu_nm = et_item_nm.getText().toString().trim();
                    menu_code = et_item_code.getText().toString().trim();
                    menu_alias = et_alias.getText().toString().trim();
                    // Sent as "purchase_unit", the text of the selected item as its toString gives
                    // it, alongside the id that is sent as "unit".
                    purchase_unit = spn_purchase_unit.getSelectedItem().toString().trim();
                    menu_purchase_rate = str_rate.equals("") ? "0" : str_rate;
                    minimum_stock = str_mini.equals("") ? "0" : str_mini;
                    // When ticked, the factor goes as typed (for example "12", already known to be
                    // above 0); when not, "1" is sent and the save task sends "0" as the secondary
                    // unit.
                    if (chk_secondary_unit_applicable.isChecked()) {
                        conversion = et_con_factor.getText().toString().trim();
                    } else {
                        conversion = "1";
                    }
                    // Created before the task starts because its doInBackground calls
                    // service.ServerData.
                    service = new HTTPURLConnection();
                    new PostDataTOServer_save_menu().execute();
                }
            }
        });

        // Starts the load chain: categories, then sub-categories, then units, then stores, each
        // started by the previous list's handler.
        get_cat_List_raw_cats();
    }

    /**
     * The tag (id) of a spinner's selected StringWithTag, or "" when nothing is selected.
     */
    static String tag_of(Spinner spinner) {
        // getSelectedItem is null when a spinner has no adapter or no rows, and that case falls
        // through to "".
        Object item = spinner.getSelectedItem();
        if (item instanceof StringWithTag && ((StringWithTag) item).tag != null) {
            return ((StringWithTag) item).tag.toString();
        }
        return "";
    }

    void show_toast(String text) {
        // Created with empty text, then given the message and shown centred on the screen.
        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(text);
        toast.show();
    }

    public void alert_unit() {
        LayoutInflater li = getLayoutInflater();
        // Every tap inflates a fresh pop-up and dialog, and the listeners below bind to that
        // pop-up's widgets.
        View promptsView = li.inflate(R.layout.unit_pop, null);
        Button btn_close = (Button) promptsView.findViewById(R.id.btn_reg_cls);
        Button btn_save = (Button) promptsView.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) promptsView.findViewById(R.id.et_table_nm);
        // Posted rather than run at once, so that focus and the keyboard are requested after the
        // dialog built below has been shown.
        et_table_nm.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the item name box, this sends a request even when the text is empty; the
                // text is URL-encoded so spaces and symbols fit in the query string.
                String unit_nm = et_table_nm.getText().toString().trim();
                try {
                    unit_nm = URLEncoder.encode(unit_nm, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto2(unit_nm);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(menu_form_raw.this);
        builder.setView(promptsView);
        // Back and outside touches do not close the pop-up; only the close button or a reply that
        // is not "X" dismisses it.
        builder.setCancelable(false);
        m_grp_dailog = builder.create();

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden through the text box's window token before the dialog
                // goes away.
                inputMethodManager.hideSoftInputFromWindow(et_table_nm.getWindowToken(), 0);
                m_grp_dailog.dismiss();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_table_nm.getText().toString().trim().equals("")) {
                    show_toast("Please Enter Unit");
                } else {
                    unit_name = et_table_nm.getText().toString().trim();
                    // The reply to this request is handled by ListDrwaer_for_save_menu.
                    accessWebService_table("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    public void accessWebService_table(String unit_id) {
        String Hotelid2 = splash.loginPreferences.getString("hotel_id", "");
        String userid = splash.loginPreferences.getString("login_id", "");
        try {
            // Encoded in place, so the field itself holds the encoded text from here on.
            unit_name = URLEncoder.encode(unit_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The parameters travel in the query string; read_all sends the URL as a POST with no
        // body.
        String url = "http:/" + "/" + splash.ip_address + "/save_unit.php?unit_name=" + unit_name + "&hotel_id=" + Hotelid2 + "&user_id=" + userid;
        Log.d("autourl", url);
        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(new String[]{url});
    }

    public void ListDrwaer_for_save_menu() {
        try {
            // An empty or non-JSON reply throws here and is ignored, which leaves the pop-up open
            // with no message.
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String response_flag = jsonChildNode.optString("response");
                // A row whose "response" is "X" means the unit already exists; any other value
                // counts as saved, closes the pop-up and reloads the units, whose handler keeps
                // the earlier selections.
                if (response_flag.equals("X")) {
                    show_toast("This Unit is Already Added");
                } else {
                    m_grp_dailog.dismiss();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    show_toast("Unit Saved Successfully");
                    get_purchase_unit();
                }
            }
        } catch (JSONException e) {
        }
    }

    public void accessWebService_for_menu_table_Auto2(String str) {
        String restId = splash.loginPreferences.getString("hotel_id", "");
        String url = "http:/" + "/" + splash.ip_address + "/unit_auto.php?Unit_Name=" + str + "&hotel_id=" + restId;
        JsonReadTask_for_med_nameAuto2 task = new JsonReadTask_for_med_nameAuto2();
        task.execute(new String[]{url});
    }

    public void ListDrwaer_for_med_nameAuto2() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed2);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            final List<String> menu_list = new ArrayList<String>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                menu_list.add(jsonChildNode.optString("UnitName"));
            }
            // Suggestions are shown in alphabetical order.
            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = black_text_adapter(menu_list);
            // A threshold of 1 lets the list drop down after one typed character; each reply
            // replaces the whole adapter.
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Setting the picked text fires onTextChanged again, which sends one more
                    // request for that exact name.
                    et_table_nm.setText(parent.getItemAtPosition(position).toString().trim());
                }
            });
        } catch (JSONException e) {
        }
    }

    ArrayAdapter<String> black_text_adapter(List<String> items) {
        // Reuses the platform spinner row layouts for the suggestion rows and forces their text
        // black.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextColor(Color.BLACK);
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Suggests the raw items already saved whose name matches the typed text, so a duplicate is
     * seen before it is saved.
     */
    public void accessWebService_for_menu_Auto(final String str) {
        String Hotelid2 = splash.loginPreferences.getString("hotel_id", "");
        String item_name = str;
        try {
            item_name = URLEncoder.encode(item_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http:/" + "/" + splash.ip_address + "/search_raw_menu.php?hotel_id=" + Hotelid2 + "&search_param=" + item_name;
        JsonReadTask_for_med_GroupNameAuto task = new JsonReadTask_for_med_GroupNameAuto();
        task.execute(new String[]{url});
    }

    public void ListDrwaer_for_med_GroupNameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            // The LinkedHashSet drops repeated names before sorting; for example rows "Milk",
            // "Sugar", "Milk" become ["Milk", "Sugar"].
            Set<String> hs = new LinkedHashSet<>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                hs.add(jsonChildNode.optString("MenuName"));
            }
            final List<String> menu_list = new ArrayList<String>(hs);
            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = black_text_adapter(menu_list);
            et_item_nm.setThreshold(1);
            et_item_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_item_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // As in the unit pop-up, picking a name sets the text and starts another
                    // suggestion request.
                    et_item_nm.setText(parent.getItemAtPosition(position).toString().trim());
                }
            });
        } catch (JSONException e) {
        }
    }

    public void get_cat_List_raw_cats() {
        // The list is cleared before the request, but the adapter is replaced only when the reply
        // has rows.
        print_list_raw_cat.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url = "http:/" + "/" + splash.ip_address + "/get_all_spn_material_cats.php?hotel_id=" + Hotelid;
        JsonReadTask_for_print_List_raw_cats task3 = new JsonReadTask_for_print_List_raw_cats();
        Log.d("catlist", url);
        task3.execute(new String[]{url});
    }

    public void ListDrwaer_for_print_list_raw_cal() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult11);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            // With an empty result the spinner keeps whatever adapter it had, and the chain still
            // goes on below.
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                    print_list_raw_cat.add(new StringWithTag(MenuCategoryName, MenuCategoryID, ""));
                }
                adap_raw_cat = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, print_list_raw_cat);
                spn_raw_cat.setAdapter(adap_raw_cat);
            }
        } catch (JSONException e) {
        }
        // Called outside the try so that a bad categories reply does not stop the rest of the
        // chain.
        get_cat_List_raw_sub_cats();
    }

    public void get_cat_List_raw_sub_cats() {
        print_list_raw_sub_cat.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        // This endpoint takes the hotel id as "hotelid", not "hotel_id" as the other requests do.
        String url = "http:/" + "/" + splash.ip_address + "/get_all_material_sub_cat.php?hotelid=" + Hotelid;
        Log.d("catlist", url);
        JsonReadTask_for_print_List_raw_sub_cats task7 = new JsonReadTask_for_print_List_raw_sub_cats();
        task7.execute(new String[]{url});
    }

    public void ListDrwaer_for_print_list_raw_sub_cat() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult12);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    MenuSubCategoryID = jsonChildNode.optString("MenuSubCategoryID");
                    MenuSubCategoryName = jsonChildNode.optString("MenuSubCategoryName");
                    print_list_raw_sub_cat.add(new StringWithTag(MenuSubCategoryName, MenuSubCategoryID, ""));
                }
                adap_raw_sub_cat = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, print_list_raw_sub_cat);
                spn_raw_sub_cat.setAdapter(adap_raw_sub_cat);
            }
        } catch (JSONException e) {
        }
        // Continues the chain with the unit list.
        get_purchase_unit();
    }

    /**
     * Loads the units into the main and the secondary unit spinners. Reloaded after a unit is added,
     * keeping the units chosen before.
     */
    private void get_purchase_unit() {
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url3 = "http:/" + "/" + splash.ip_address + "/get_all_spn_sale_unit.php?hotel_id=" + Hotelid;
        JsonReadTask_for_punit_List task1 = new JsonReadTask_for_punit_List();
        Log.d("menuurl", url3);
        task1.execute(new String[]{url3});
    }

    /**
     * Set by the store handler, so the stores are fetched only on the first unit load.
     */
    boolean stores_loaded = false;

    private void ListDrwaer_for_punit_list() {
        // The current selections' text is kept before the adapters are replaced, so select_by_name
        // can pick the same units again; on the first load both are "".
        String old_unit = spn_purchase_unit.getSelectedItem() == null ? "" : spn_purchase_unit.getSelectedItem().toString();
        String old_sunit = spn_sale_unit.getSelectedItem() == null ? "" : spn_sale_unit.getSelectedItem().toString();
        try {
            JSONObject jsonResponse = new JSONObject(jsonResults);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            // An empty reply keeps the old lists and adapters as they were.
            if (jsonMainNode.length() != 0) {
                punit_list.clear();
                unit_list.clear();
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    UnitId = jsonChildNode.optString("UnitId");
                    UnitName = jsonChildNode.optString("UnitName");
                    punit_list.add(new StringWithTag(UnitName, UnitId, ""));
                    unit_list.add(new StringWithTag(UnitName, UnitId, ""));
                }
                adap5 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, punit_list);
                spn_purchase_unit.setAdapter(adap5);
                adap4 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, unit_list);
                spn_sale_unit.setAdapter(adap4);
                select_by_name(spn_purchase_unit, adap5, old_unit);
                select_by_name(spn_sale_unit, adap4, old_sunit);
                // Keeps the sale spinner's enabled state in step with the checkbox after its
                // adapter is replaced.
                spn_sale_unit.setEnabled(chk_secondary_unit_applicable.isChecked());
            }
        } catch (JSONException e) {
        }
        // After a unit is added, the stores are not requested again and pDialog2 is not touched.
        if (!stores_loaded) {
            get_store_List();
        }
    }

    /**
     * Selects the first row whose trimmed text equals the trimmed name; for example "Kg" among
     * "Gram", "Kg" selects position 1. With no match, the spinner keeps the new adapter's default
     * row.
     */
    static void select_by_name(Spinner spinner, ArrayAdapter<StringWithTag> adapter, String name) {
        if (adapter == null || name == null) {
            return;
        }
        for (int j = 0; j < adapter.getCount(); j++) {
            if (name.trim().equals(adapter.getItem(j).toString().trim())) {
                spinner.setSelection(j);
                break;
            }
        }
    }

    public void get_store_List() {
        // Cleared so that a repeated load does not append to the old rows.
        store_list.clear();
        String restId = splash.loginPreferences.getString("hotel_id", "");
        String url = "http:/" + "/" + splash.ip_address + "/get_all_stores.php?hotel_id=" + restId;
        JsonReadTask_for_store_List task = new JsonReadTask_for_store_List();
        Log.d("spn_url", url);
        task.execute(new String[]{url});
    }

    public void ListDrwaer_for_storelist() {
        // Set before parsing, so a bad reply still counts as loaded and the stores are not asked
        // for again.
        stores_loaded = true;
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult20);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String StorId = jsonChildNode.optString("StorId");
                String StoreName = jsonChildNode.optString("StoreName");
                store_list.add(new StringWithTag(StoreName, StorId, ""));
            }
            // Unlike the other lists, the adapter is set even with zero rows; the spinner is then
            // empty, tag_of gives "" and the save sends store_id "0".
            adap9 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
            spn_consumption_frm_store.setAdapter(adap9);
        } catch (JSONException e) {
        }
        // Closes the progress dialog opened by the categories request at the start of the chain.
        if (pDialog2 != null && pDialog2.isShowing()) {
            pDialog2.dismiss();
        }
    }

    /**
     * After a save: back to the search screen that opened this form (its list reloaded when it is
     * search_product's), or else home on the raw items list.
     */
    void after_save() {
        if (from.equals("search")) {
            // search_product.btn_refresh is clicked only while it is attached to a window, so that
            // its list reloads before this form closes; otherwise the form just closes.
            if (search_product.btn_refresh != null && search_product.btn_refresh.isAttachedToWindow()) {
                search_product.btn_refresh.performClick();
            }
            finish();
        } else {
            // Otherwise home is opened with frg_flag "menu_raw", and finish removes this form from
            // the back stack.
            Intent menu_frg = new Intent(getApplicationContext(), home.class);
            menu_frg.putExtra("frg_flag", "menu_raw");
            startActivity(menu_frg);
            finish();
        }
    }

    /**
     * Called only from doInBackground, so it runs off the main thread. The reply's lines are
     * joined with no separator. On a protocol or IO error it returns whatever was read so far,
     * often "", which the JSON parsers then reject.
     */
    static String read_all(String url) {
        HttpClient client = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(url);
        StringBuilder total = new StringBuilder();
        try {
            HttpResponse response = client.execute(httppost);
            InputStream is = response.getEntity().getContent();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection manager is shut down in finally, whether or not the request worked.
            client.getConnectionManager().shutdown();
        }
        return total.toString();
    }

    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(menu_form_raw.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The reply goes through the shared field rather than the return value; onPostExecute
            // reads it through ListDrwaer_for_save_menu.
            jsonResultsv = read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The wait dialog is dismissed before the reply is parsed, so a parse failure cannot
            // leave it on screen.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }

    private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResultmed2 = read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto2();
        }
    }

    private class JsonReadTask_for_med_GroupNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResultmed = read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_GroupNameAuto();
        }
    }

    private class JsonReadTask_for_print_List_raw_cats extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created here and dismissed only by ListDrwaer_for_storelist at the end of the chain,
            // so it covers all four loads.
            pDialog2 = new ProgressDialog(menu_form_raw.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResult11 = read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_print_list_raw_cal();
        }
    }

    private class JsonReadTask_for_print_List_raw_sub_cats extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResult12 = read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_print_list_raw_sub_cat();
        }
    }

    private class JsonReadTask_for_punit_List extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResults = read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_punit_list();
        }
    }

    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResult20 = read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_storelist();
        }
    }

    public class PostDataTOServer_save_menu extends AsyncTask<Void, Void, Void> {
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset before the request, so a failed or unreadable reply leaves 0 and is not taken
            // for a success.
            success = 0;
            pDialog3 = new ProgressDialog(menu_form_raw.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Built on the background thread from the fields the save button filled; it also reads
            // the checkbox state at this moment.
            postDataParams = new HashMap<>();
            postDataParams.put("user_id", user_id);
            postDataParams.put("Hotelid", Hotelid);
            postDataParams.put("menu_nm", menu_nm);
            postDataParams.put("menu_code", menu_code);
            postDataParams.put("menu_alias", menu_alias);
            postDataParams.put("raw_cat", raw_sel_cat_id);
            postDataParams.put("raw_sub_cat", raw_sel_sub_cat_id);
            postDataParams.put("purchase_rate", menu_purchase_rate);
            postDataParams.put("purchase_unit", purchase_unit);
            postDataParams.put("unit", purchase_unit_id);
            if (chk_secondary_unit_applicable.isChecked()) {
                postDataParams.put("sunit", sale_unit);
            } else {
                // With the box unticked, "0" is sent even if a secondary unit is still selected in
                // the hidden spinner.
                postDataParams.put("sunit", "0");
            }
            postDataParams.put("conversion_factor", conversion);
            postDataParams.put("minimum_stock", minimum_stock);
            // With no store chosen, "0" is sent in place of an empty id.
            postDataParams.put("store_id", sel_store_id.equals("") ? "0" : sel_store_id);

            response = service.ServerData(path10, postDataParams);
            try {
                // The reply is URL-decoded before parsing. A missing or non-integer "success"
                // throws and leaves success at 0, while menu_id falls back to 0 through optInt.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success = json.getInt("success");
                menu_id = json.optInt("menu_id");
                str_menu_id = Integer.toString(menu_id);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog3.isShowing())
                pDialog3.dismiss();
            // success 1 shows the message and leaves through after_save; an empty reply means the
            // server was not reached; any other reply, including unparseable text or success 0, is
            // reported as a duplicate item.
            if (success == 1) {
                Log.d("menussss", str_menu_id);
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                after_save();
            } else if (response.trim().equals("")) {
                show_toast("Unable to Connect");
            } else {
                show_toast("This Item is Already Added");
            }
        }
    }
}
