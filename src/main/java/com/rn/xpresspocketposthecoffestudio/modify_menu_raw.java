/*
 * Lets the user edit one stored raw item whose id arrives in the intent extra "menu_id". onCreate
 * wires the form and starts a chain of background reads in which each result handler starts the
 * next: material categories, sub-categories, units, stores and finally the item's details, which
 * are matched by name into the already filled spinners. A progress dialog opened by the first read
 * stays up until the details arrive, and the details_loaded flag marks the end of that chain, so a
 * later unit reload and typing in the name field behave differently from the first load. The save
 * button validates the form and posts every field to modify_menu_raw.php, while a small dialog can
 * add a new unit and then reload the unit spinners.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Context;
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

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Modifies one raw (store) item, opened from frg_raw_item's modify icon with the extra "menu_id".
 * Loads the material categories, sub-categories, units and stores, then the item's details, and
 * posts the changed item back. Same fields as menu_form_raw, plus who created and modified it.
 */
public class modify_menu_raw extends AppCompatActivity {
    /**
     * adap_raw_sub holds the categories, adap_raw_sub_cat the sub-categories, adap5 the purchase
     * units, adap4 the secondary units and adap9 the stores. Each is replaced when its list loads,
     * and all of them must be set before the item details are matched into the spinners by name.
     */
    ArrayAdapter<StringWithTag> adap4, adap5, adap9, adap_raw_sub, adap_raw_sub_cat;
    Spinner spn_raw_cat, spn_raw_sub_cat, spn_purchase_unit, spn_sale_unit, spn_consumption_frm_store;
    ImageView img_add_new;
    CheckBox chk_secondary_unit_applicable;
    Button btn_menu_save, btn_reg_cls;
    AlertDialog m_grp_dailog;
    AutoCompleteTextView et_item_nm;
    AutoCompleteTextView et_table_nm;
    EditText et_item_code, et_alias, et_purchase_rate, et_con_factor, et_mini_stock;
    LinearLayout lay_purch_unit;
    TextView txt_md_name, txt_md_date, txt_cr_date, txt_cr_name, txt_p_unit, txt_s_unit, txt_mini_unit;

    /**
     * pDialog2 is opened by the category read and closed only after the item details are applied,
     * so it covers the whole load chain. pDialog3 covers the item save and pDialog7 the unit save.
     */
    ProgressDialog pDialog2, pDialog3, pDialog7;
    /**
     * Id of the item being edited, taken from the "menu_id" extra. An empty value makes save stop
     * with "Item Not Found".
     */
    String rc_menu_id = "";

    private HTTPURLConnection service;
    private JSONObject json;
    /**
     * Built once when the activity object is created, so it uses whatever splash.ip_address holds
     * at that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/modify_menu_raw.php";
    /**
     * Result of the item save: reset to 0 before the post, set to -1 before parsing the reply,
     * then replaced by the reply's "success" value when parsing works.
     */
    int success = 0;

    String MenuCategoryName = "", MenuCategoryID = "", MenuSubCategoryName = "", MenuSubCategoryID = "",
            UnitId = "", UnitName = "";
    /**
     * Each raw reply is written by one task's doInBackground and parsed by that task's handler on
     * the UI thread. jsonResult11 holds categories, jsonResult12 sub-categories, jsonResults
     * units, jsonResult20 stores, jsonResult8 item details, jsonResultsv the unit save,
     * jsonResultmed name suggestions and jsonResultmed2 unit suggestions.
     */
    String jsonResult8 = "", jsonResultsv = "", jsonResultmed = "", jsonResultmed2 = "", jsonResults = "",
            jsonResult11 = "", jsonResult12 = "", jsonResult20 = "", unit_name = "";
    /**
     * Item values as received from the details reply. The spinners are matched against these
     * names, not against ids.
     */
    String MenuName = "", MenuCode = "", MenuAlias = "", raw_cat = "", raw_sub_cat = "",
            SecondaryUnit_Applicable = "", SecondaryUnit = "", MinimumStock = "", ConsumptionFromStore = "",
            created_name = "", CreatedDate = "", modif_name = "", ModifiedDate = "";
    /**
     * Values gathered when save passes validation and read by PostDataTOServer_save_menu on its
     * background thread.
     */
    String Hotelid = "", user_id = "", menu_nm = "", menu_code = "", menu_alias = "",
            raw_sel_cat_id = "", raw_sel_sub_cat_id = "", purchase_unit = "", purchase_unit_id = "",
            sale_unit = "", conversion = "", menu_purchase_rate = "", minimum_stock = "", sel_store_id = "";
    /**
     * Backing lists for the spinners. punit_list and unit_list are filled from the same unit
     * reply, but as separate lists, so the purchase and secondary unit spinners each get their own
     * adapter.
     */
    List<StringWithTag> print_list_raw_cat = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list_raw_sub_cat = new ArrayList<StringWithTag>();
    List<StringWithTag> punit_list = new ArrayList<StringWithTag>();
    List<StringWithTag> unit_list = new ArrayList<StringWithTag>();
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();
    /**
     * Becomes true after the item details are applied. Until then, name-field changes trigger no
     * lookups and a unit reload continues on to the stores and details.
     */
    boolean details_loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_menu_raw);
        rc_menu_id = getIntent().getStringExtra("menu_id");
        // A missing extra becomes "" so that the trim checks in save never meet null.
        if (rc_menu_id == null) {
            rc_menu_id = "";
        }

        et_item_nm = findViewById(R.id.et_item_nm);
        et_item_code = findViewById(R.id.et_item_code);
        et_alias = findViewById(R.id.et_alias);
        spn_raw_cat = findViewById(R.id.spn_raw_cat);
        spn_raw_sub_cat = findViewById(R.id.spn_raw_sub_cat);
        spn_purchase_unit = findViewById(R.id.spn_purchase_unit);
        img_add_new = findViewById(R.id.img_add_new);
        et_purchase_rate = findViewById(R.id.et_purchase_rate);
        chk_secondary_unit_applicable = findViewById(R.id.chk_secondary_unit_applicable);
        lay_purch_unit = findViewById(R.id.lay_purch_unit);
        spn_sale_unit = findViewById(R.id.spn_sale_unit);
        et_con_factor = findViewById(R.id.et_con_factor);
        txt_p_unit = findViewById(R.id.txt_p_unit);
        txt_s_unit = findViewById(R.id.txt_s_unit);
        et_mini_stock = findViewById(R.id.et_mini_stock);
        txt_mini_unit = findViewById(R.id.txt_mini_unit);
        spn_consumption_frm_store = findViewById(R.id.spn_consumption_frm_store);
        txt_cr_name = findViewById(R.id.txt_cr_name);
        txt_cr_date = findViewById(R.id.txt_cr_date);
        txt_md_name = findViewById(R.id.txt_md_name);
        txt_md_date = findViewById(R.id.txt_md_date);
        btn_menu_save = findViewById(R.id.btn_menu_save);
        btn_reg_cls = findViewById(R.id.btn_reg_cls);

        // The secondary-unit area starts hidden. The checkbox listener shows it once the box is
        // checked, either by the user or by the loaded details.
        lay_purch_unit.setVisibility(View.GONE);

        // Each spinner listener stores the id tag of the chosen entry in its field. Save rereads
        // the same ids itself, so these fields mainly follow the user's picks as they are made.
        spn_raw_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                raw_sel_cat_id = swt.tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spn_raw_sub_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                raw_sel_sub_cat_id = swt.tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Besides the id, the chosen unit name is copied into the labels beside the conversion
        // factor and minimum stock, so both read in the purchase unit.
        spn_purchase_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                purchase_unit_id = swt.tag.toString();
                txt_p_unit.setText(swt.string);
                txt_mini_unit.setText(swt.string);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The secondary unit's id goes into sale_unit, and its name goes into the label on the
        // other side of the conversion factor.
        spn_sale_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                sale_unit = swt.tag.toString();
                txt_s_unit.setText(swt.string);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spn_consumption_frm_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                sel_store_id = swt.tag.toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Showing the area also enables the secondary unit spinner and the conversion field.
        // Unchecking hides and disables them, and save then sends "0" as the secondary unit and
        // "1" as the conversion.
        chk_secondary_unit_applicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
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
            public void onClick(View v) {
                alert_unit();
            }
        });

        et_item_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so input of only spaces counts as empty and sends no
                // request.
                String storeName = et_item_nm.getText().toString().trim();
                // Only what the user types is looked up, not the name loaded from the server
                if (details_loaded && !storeName.equals("")) {
                    accessWebService_for_menu_Auto(storeName);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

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
                // The ids are read again from the current spinner selections instead of relying on
                // the listener fields, so the checks below see exactly what is on screen.
                raw_sel_cat_id = menu_form_raw.tag_of(spn_raw_cat);
                raw_sel_sub_cat_id = menu_form_raw.tag_of(spn_raw_sub_cat);
                purchase_unit_id = menu_form_raw.tag_of(spn_purchase_unit);
                sale_unit = menu_form_raw.tag_of(spn_sale_unit);
                sel_store_id = menu_form_raw.tag_of(spn_consumption_frm_store);

                // Text that fails to parse leaves the factor at 0. For example, "abc" gives 0,
                // which the check below rejects when the secondary unit is applicable.
                float conversion_factor = 0;
                try {
                    conversion_factor = Float.parseFloat(et_con_factor.getText().toString().trim());
                } catch (Exception e) {
                }
                // An empty rate is accepted and later sent as "0". For example, "12.5" passes,
                // while "-5" or "1,5" sets rate_ok to false. Minimum stock below follows the same
                // rule.
                String str_rate = et_purchase_rate.getText().toString().trim();
                boolean rate_ok = true;
                if (!str_rate.equals("")) {
                    try {
                        rate_ok = Float.parseFloat(str_rate) >= 0;
                    } catch (Exception e) {
                        rate_ok = false;
                    }
                }
                String str_mini = et_mini_stock.getText().toString().trim();
                boolean mini_ok = true;
                if (!str_mini.equals("")) {
                    try {
                        mini_ok = Float.parseFloat(str_mini) >= 0;
                    } catch (Exception e) {
                        mini_ok = false;
                    }
                }

                // The checks run in this order and only the first failure is reported, with focus
                // moved to the matching field where there is one. Only when every check passes are
                // the values gathered and the post started.
                if (rc_menu_id.trim().equals("")) {
                    show_toast("Item Not Found");
                } else if (et_item_nm.getText().toString().trim().equals("")) {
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
                } else if (chk_secondary_unit_applicable.isChecked() && conversion_factor <= 0) {
                    show_toast("Please Enter Conversion Factor");
                    et_con_factor.requestFocus();
                } else if (!mini_ok) {
                    show_toast("Please Enter Proper Minimum Stock");
                    et_mini_stock.requestFocus();
                } else {
                    // The hotel and user ids come from the shared login preferences. When a key is
                    // absent, "" is sent.
                    Hotelid = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");
                    menu_nm = et_item_nm.getText().toString().trim();
                    menu_code = et_item_code.getText().toString().trim();
                    menu_alias = et_alias.getText().toString().trim();
                    // The purchase unit's text is the selected entry's toString(), sent alongside
                    // its id under "unit".
                    purchase_unit = spn_purchase_unit.getSelectedItem().toString().trim();
                    menu_purchase_rate = str_rate.equals("") ? "0" : str_rate;
                    minimum_stock = str_mini.equals("") ? "0" : str_mini;
                    // Without a secondary unit the conversion is sent as "1", whatever the field
                    // holds.
                    if (chk_secondary_unit_applicable.isChecked()) {
                        conversion = et_con_factor.getText().toString().trim();
                    } else {
                        conversion = "1";
                    }
                    // Each save gets a fresh connection helper, which the task's background step
                    // uses.
                    service = new HTTPURLConnection();
                    new PostDataTOServer_save_menu().execute();
                }
            }
        });

        // Starts the load chain. Categories, sub-categories, units, stores and details then follow
        // from each handler in turn.
        get_cat_List_raw_cats();
    }

    /**
     * A short toast placed at the centre of the screen. It is created empty and then given the
     * text.
     */
    void show_toast(String text) {
        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(text);
        toast.show();
    }

    /**
     * Builds a string adapter whose getView colours each row's text1 black. Both autocomplete
     * fields use it for their suggestion lists.
     */
    ArrayAdapter<String> black_text_adapter(List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * The typed name is URL-encoded before it goes into the query. If the encoding throws, the raw
     * text is used.
     */
    public void accessWebService_for_menu_Auto(String storeName) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            storeName = URLEncoder.encode(storeName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String autourl = "http://" + splash.ip_address + "/search_raw_menu.php?hotel_id=" + hotel_id + "&search_param=" + storeName;
        new JsonReadTask_for_med_GroupNameAuto().execute(autourl);
    }

    /**
     * Builds the item-name suggestion list from the "result" array. A missing array gives an empty
     * list, and bad JSON leaves the old suggestions in place.
     */
    public void ListDrwaer_for_med_GroupNameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            // LinkedHashSet drops repeated names before the sort. For example, Sugar, Milk, Sugar
            // becomes Milk, Sugar.
            Set<String> hs = new LinkedHashSet<>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                hs.add(jsonChildNode.optString("MenuName"));
            }
            final List<String> listWithoutDuplicates = new ArrayList<>(hs);
            Collections.sort(listWithoutDuplicates);
            ArrayAdapter<String> adapter_for_group = black_text_adapter(listWithoutDuplicates);
            // A threshold of 1 lets suggestions appear after a single character.
            et_item_nm.setThreshold(1);
            et_item_nm.setAdapter(adapter_for_group);
            adapter_for_group.notifyDataSetChanged();
            // Picking a suggestion writes it into the field. Because details_loaded is true by
            // then, the text watcher runs another lookup for that name.
            et_item_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                    et_item_nm.setText(parent.getItemAtPosition(pos).toString().trim());
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * The list is cleared before the read, so entries from an earlier call are not kept.
     */
    public void get_cat_List_raw_cats() {
        print_list_raw_cat.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String spn_url = "http://" + splash.ip_address + "/get_all_spn_material_cats.php?hotel_id=" + hotel_id;
        Log.d("catlist", spn_url);
        new JsonReadTask_for_print_List_raw_cats().execute(spn_url);
    }

    /**
     * Fills the category spinner from the "result" array, with each entry holding the name and its
     * id as tag.
     */
    public void ListDrwaer_for_print_list_raw_cal() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult11);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                print_list_raw_cat.add(new StringWithTag(MenuCategoryName, MenuCategoryID, ""));
            }
            adap_raw_sub = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, print_list_raw_cat);
            spn_raw_cat.setAdapter(adap_raw_sub);
        } catch (JSONException e) {
        }
        // Called outside the try, so the chain goes on to sub-categories even when this reply
        // fails to parse.
        get_cat_List_raw_sub_cats();
    }

    public void get_cat_List_raw_sub_cats() {
        print_list_raw_sub_cat.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // This endpoint takes the hotel id under the parameter name "hotelid".
        String spn_url = "http://" + splash.ip_address + "/get_all_material_sub_cat.php?hotelid=" + hotel_id;
        Log.d("catlist", spn_url);
        new JsonReadTask_for_print_List_raw_sub_cats().execute(spn_url);
    }

    public void ListDrwaer_for_print_list_raw_sub_cat() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult12);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                MenuSubCategoryID = jsonChildNode.optString("MenuSubCategoryID");
                MenuSubCategoryName = jsonChildNode.optString("MenuSubCategoryName");
                print_list_raw_sub_cat.add(new StringWithTag(MenuSubCategoryName, MenuSubCategoryID, ""));
            }
            adap_raw_sub_cat = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, print_list_raw_sub_cat);
            spn_raw_sub_cat.setAdapter(adap_raw_sub_cat);
        } catch (JSONException e) {
        }
        // The next step of the chain: the unit lists.
        get_purchase_unit();
    }

    /**
     * Also called after a new unit is saved, to refresh both unit spinners.
     */
    private void get_purchase_unit() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String menuurl = "http://" + splash.ip_address + "/get_all_spn_sale_unit.php?hotel_id=" + hotel_id;
        Log.d("menuurl", menuurl);
        new JsonReadTask_for_punit_List().execute(menuurl);
    }

    /**
     * Rebuilds both unit spinners from one reply while keeping the user's picks. The names
     * selected before the reload are captured, and the same names are selected again in the new
     * adapters.
     */
    private void ListDrwaer_for_punit_list() {
        // On the first load the spinner has no adapter yet, so getSelectedItem() is null and "" is
        // kept.
        String old_unit = spn_purchase_unit.getSelectedItem() == null ? "" : spn_purchase_unit.getSelectedItem().toString();
        String old_sunit = spn_sale_unit.getSelectedItem() == null ? "" : spn_sale_unit.getSelectedItem().toString();
        try {
            JSONObject jsonResponse = new JSONObject(jsonResults);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // A missing or empty reply leaves the lists and adapters as they were, instead of
            // clearing the spinners.
            if (jsonMainNode != null && jsonMainNode.length() != 0) {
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
                menu_form_raw.select_by_name(spn_purchase_unit, adap5, old_unit);
                menu_form_raw.select_by_name(spn_sale_unit, adap4, old_sunit);
                // The sale spinner's enabled state is set again to match the checkbox after the
                // new adapter is attached.
                spn_sale_unit.setEnabled(chk_secondary_unit_applicable.isChecked());
            }
        } catch (JSONException e) {
        }
        // The first load goes on to the stores and the item; a reload after adding a unit stops here
        if (!details_loaded) {
            get_store_List();
        }
    }

    /**
     * The store list is cleared before each read.
     */
    public void get_store_List() {
        store_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String spn_url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotel_id;
        Log.d("spn_url", spn_url);
        new JsonReadTask_for_store_List().execute(spn_url);
    }

    public void ListDrwaer_for_storelist() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult20);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                // Stores are read from "StorId" and "StoreName", with the id kept as the entry's
                // tag.
                String tbl_spn_id = jsonChildNode.optString("StorId");
                String tbl_spn_nm = jsonChildNode.optString("StoreName");
                store_list.add(new StringWithTag(tbl_spn_nm, tbl_spn_id, ""));
            }
            adap9 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
            spn_consumption_frm_store.setAdapter(adap9);
        } catch (JSONException e) {
        }
        // The last step of the chain. It runs after the stores, so that every spinner has an
        // adapter before the details are matched by name.
        get_menu_details();
    }

    public void get_menu_details() {
        // The item id goes into the query as it is, without encoding.
        String outurl = "http://" + splash.ip_address + "/get_menu_details_raw.php?menu_id=" + rc_menu_id;
        Log.d("outurl", outurl);
        new JsonReadTask_for_outlet_details().execute(outurl);
    }

    /**
     * Fills the form from the item's details; spinners are chosen by the names the server gives.
     */
    public void ListDrwaer_for_outlet_details() {
        try {
            // Each row of "result" overwrites the fields and the form, so with several rows the
            // last one is what is shown.
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                MenuName = jsonChildNode.optString("MenuName");
                MenuCode = jsonChildNode.optString("MenuCode");
                MenuAlias = jsonChildNode.optString("MenuAlias");
                raw_cat = jsonChildNode.optString("raw_cat");
                raw_sub_cat = jsonChildNode.optString("raw_sub_cat");
                menu_purchase_rate = jsonChildNode.optString("purchase_rate");
                purchase_unit = jsonChildNode.optString("purchase_unit");
                SecondaryUnit_Applicable = jsonChildNode.optString("SecondaryUnit_Applicable");
                SecondaryUnit = jsonChildNode.optString("SecondaryUnit");
                conversion = jsonChildNode.optString("conversion_factor");
                MinimumStock = jsonChildNode.optString("MinimumStock");
                ConsumptionFromStore = jsonChildNode.optString("ConsumptionFromStore");
                created_name = jsonChildNode.optString("name");
                CreatedDate = jsonChildNode.optString("CreatedDate");
                modif_name = jsonChildNode.optString("modif_name");
                ModifiedDate = jsonChildNode.optString("ModifiedDate");

                et_item_nm.setText(MenuName);
                et_item_code.setText(MenuCode);
                et_alias.setText(MenuAlias);
                et_purchase_rate.setText(menu_purchase_rate);
                // A stored conversion of "0" or "" is shown as "1".
                if (conversion.equals("0") || conversion.equals("")) {
                    conversion = "1";
                }
                et_con_factor.setText(conversion);
                et_mini_stock.setText(MinimumStock);
                txt_cr_name.setText(created_name);
                txt_cr_date.setText(CreatedDate);
                txt_md_name.setText(modif_name);
                txt_md_date.setText(ModifiedDate);

                // Spinners are chosen by the names the server returns. A name that matches no
                // entry depends on select_by_name in menu_form_raw.
                menu_form_raw.select_by_name(spn_raw_cat, adap_raw_sub, raw_cat);
                menu_form_raw.select_by_name(spn_raw_sub_cat, adap_raw_sub_cat, raw_sub_cat);
                menu_form_raw.select_by_name(spn_purchase_unit, adap5, purchase_unit);
                menu_form_raw.select_by_name(spn_consumption_frm_store, adap9, ConsumptionFromStore);
                // Only "1" counts as applicable, and only then is the secondary unit chosen.
                // setChecked triggers the checkbox listener, which shows or hides the unit area.
                if (SecondaryUnit_Applicable.equals("1")) {
                    chk_secondary_unit_applicable.setChecked(true);
                    menu_form_raw.select_by_name(spn_sale_unit, adap4, SecondaryUnit);
                } else {
                    chk_secondary_unit_applicable.setChecked(false);
                }
                // Set explicitly because setChecked to the state the box already has does not call
                // the listener.
                spn_sale_unit.setEnabled(chk_secondary_unit_applicable.isChecked());
                et_con_factor.setEnabled(chk_secondary_unit_applicable.isChecked());
            }
        } catch (JSONException e) {
        }
        // Set after the form text is filled, so setText on the name field above triggers no
        // lookup. It is also set when the reply fails to parse.
        details_loaded = true;
    }

    /**
     * Opens a non-cancelable dialog for adding a unit, with suggestions as the user types. The
     * dialog is kept in m_grp_dailog so the save handler can close it.
     */
    public void alert_unit() {
        LayoutInflater factory = getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.unit_pop, null);
        Button btn_reg_cls = (Button) textEntryView.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save = (Button) textEntryView.findViewById(R.id.btn_m_grp_save);
        // The field is reassigned each time the dialog opens, and the suggestion handler writes
        // into the latest one.
        et_table_nm = (AutoCompleteTextView) textEntryView.findViewById(R.id.et_table_nm);

        // Posted so it runs once the view is attached, when focus and the soft keyboard can take
        // effect.
        et_table_nm.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the item name field, empty text here is still sent as a lookup.
                String storeName = et_table_nm.getText().toString().trim();
                try {
                    storeName = URLEncoder.encode(storeName, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                accessWebService_for_menu_table_Auto2(storeName);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        AlertDialog.Builder alertadd = new AlertDialog.Builder(modify_menu_raw.this);
        alertadd.setView(textEntryView);
        alertadd.setCancelable(false);
        m_grp_dailog = alertadd.create();

        // Close hides the keyboard before dismissing, so it does not stay open over the form.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_table_nm.getWindowToken(), 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_table_nm.getText().toString().trim().equals("")) {
                    show_toast("Please Enter Unit");
                } else {
                    // unit_name keeps the trimmed text until accessWebService_table encodes it in
                    // place.
                    unit_name = et_table_nm.getText().toString().trim();
                    accessWebService_table("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Sends the new unit as a GET query together with the hotel and user ids from the login
     * preferences.
     */
    public void accessWebService_table(String multi) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String user_id = splash.loginPreferences.getString("login_id", "");
        try {
            // The field itself is overwritten with the encoded form.
            unit_name = URLEncoder.encode(unit_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String autourl = "http://" + splash.ip_address + "/save_unit.php?unit_name=" + unit_name + "&hotel_id=" + hotel_id + "&user_id=" + user_id;
        Log.d("autourl", autourl);
        new JsonReadTask_for_save_menu().execute(autourl);
    }

    /**
     * Handles the unit save reply row by row.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String res = jsonChildNode.optString("response");
                // "X" means the unit already exists, and the dialog stays open so the name can be
                // changed.
                if (res.equals("X")) {
                    show_toast("This Unit is Already Added");
                } else {
                    // Any other response closes the dialog, hides the keyboard and reloads the
                    // units. Because details_loaded is already true, the reload stops after the
                    // unit spinners.
                    m_grp_dailog.dismiss();
                    modify_menu_raw.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    show_toast("Unit Saved Successfully");
                    get_purchase_unit();
                }
            }
        } catch (JSONException e) {
        }
    }

    public void accessWebService_for_menu_table_Auto2(String storeName) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // storeName arrives already encoded by the caller.
        String autourl = "http://" + splash.ip_address + "/unit_auto.php?Unit_Name=" + storeName + "&hotel_id=" + hotel_id;
        new JsonReadTask_for_med_nameAuto2().execute(autourl);
    }

    /**
     * Builds the unit suggestion list. Unlike the item-name list, repeated names are kept before
     * the sort.
     */
    public void ListDrwaer_for_med_nameAuto2() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed2);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            final List<String> listWithoutDuplicates = new ArrayList<>();
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                listWithoutDuplicates.add(jsonChildNode.optString("UnitName"));
            }
            Collections.sort(listWithoutDuplicates);
            ArrayAdapter<String> adapter_for_group = black_text_adapter(listWithoutDuplicates);
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter_for_group);
            adapter_for_group.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                    et_table_nm.setText(parent.getItemAtPosition(pos).toString().trim());
                }
            });
        } catch (JSONException e) {
        }
    }

    /**
     * The first read of the chain. It opens pDialog2, which only the details task closes.
     */
    private class JsonReadTask_for_print_List_raw_cats extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(modify_menu_raw.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // read_all returns the reply text. It is stored in the field because the handler reads
            // the field, not the task result.
            jsonResult11 = menu_form_raw.read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The handler also starts the next read, which keeps the chain in order.
            ListDrwaer_for_print_list_raw_cal();
        }
    }

    private class JsonReadTask_for_print_List_raw_sub_cats extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResult12 = menu_form_raw.read_all(params[0]);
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
            jsonResults = menu_form_raw.read_all(params[0]);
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
            jsonResult20 = menu_form_raw.read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_storelist();
        }
    }

    /**
     * The final read of the chain. Applying the details ends the chain and closes the dialog
     * opened by the category read.
     */
    private class JsonReadTask_for_outlet_details extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResult8 = menu_form_raw.read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_details();
            // Checked for null and showing, since the dialog may already be gone.
            if (pDialog2 != null && pDialog2.isShowing()) {
                pDialog2.dismiss();
            }
        }
    }

    /**
     * Runs the unit save request, with pDialog7 blocking the screen until the reply is handled.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(modify_menu_raw.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            jsonResultsv = menu_form_raw.read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before the reply is applied.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }

    private class JsonReadTask_for_med_GroupNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResultmed = menu_form_raw.read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_GroupNameAuto();
        }
    }

    private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            jsonResultmed2 = menu_form_raw.read_all(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto2();
        }
    }

    /**
     * Posts the edited item and moves back to the home screen on success. The values sent are the
     * fields filled just before execute().
     */
    public class PostDataTOServer_save_menu extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reset here so that a result from an earlier save is not reused.
            success = 0;
            pDialog3 = new ProgressDialog(modify_menu_raw.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            postDataParams = new HashMap<String, String>();
            postDataParams.put("user_id", user_id);
            postDataParams.put("Hotelid", Hotelid);
            postDataParams.put("rc_menu_id", rc_menu_id);
            postDataParams.put("menu_nm", menu_nm);
            postDataParams.put("menu_code", menu_code);
            postDataParams.put("menu_alias", menu_alias);
            postDataParams.put("raw_cat", raw_sel_cat_id);
            postDataParams.put("raw_sub_cat", raw_sel_sub_cat_id);
            postDataParams.put("purchase_rate", menu_purchase_rate);
            postDataParams.put("purchase_unit", purchase_unit);
            postDataParams.put("unit", purchase_unit_id);
            // Without a secondary unit, "0" is sent in place of the chosen unit id.
            if (chk_secondary_unit_applicable.isChecked()) {
                postDataParams.put("sunit", sale_unit);
            } else {
                postDataParams.put("sunit", "0");
            }
            postDataParams.put("conversion_factor", conversion);
            postDataParams.put("minimum_stock", minimum_stock);
            // When no store is chosen, "0" is sent.
            postDataParams.put("store_id", sel_store_id.equals("") ? "0" : sel_store_id);

            response = service.ServerData(path10, postDataParams);
            // Stays at -1 when the reply cannot be URL-decoded or parsed, or has no integer
            // "success".
            success = -1;
            try {
                // The reply is URL-decoded before it is parsed as JSON.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                success = json.getInt("success");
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
            // Checked in order. For a blank reply, parsing fails and success is -1, but "Unable to
            // Connect" is shown because that check comes first.
            if (success == 1) {
                Toast.makeText(getApplicationContext(), "Modified Successfully", Toast.LENGTH_LONG).show();
                // On success, the home screen opens with "frg_flag" set to "menu_raw" and this
                // screen closes.
                Intent in = new Intent(getApplicationContext(), home.class);
                in.putExtra("frg_flag", "menu_raw");
                startActivity(in);
                finish();
            } else if (response.trim().equals("")) {
                show_toast("Unable to Connect");
            } else if (success == -1) {
                Toast.makeText(modify_menu_raw.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
            } else {
                // Any other success value, such as 0, is reported as a duplicate item.
                show_toast("This Item is Already Added");
            }
        }
    }
}
