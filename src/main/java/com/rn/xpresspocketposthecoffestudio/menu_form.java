/*
 * Creates a new menu item from an Android form: it fills its pickers and a per-outlet rate table
 * from a chain of server lookups, checks the input, posts the item, and then uploads an optional
 * cropped picture under the item id the server returns. onCreate binds the views and wires
 * listeners that copy each spinner's numeric tag and each checkbox's state into string fields. It
 * ends by starting the load chain groups, categories, sub-categories, outlets, units, stores,
 * where each parser starts the next request in turn. Every lookup is an AsyncTask that posts a URL
 * carrying query parameters, stores the reply text in its own field and hands over to a matching
 * ListDrwaer_ parser on the main thread. Saving runs PostDataTOServer_save_menu and, when it
 * reports success 1, uploadMultipleFiles with the new menu_id, while a pop-up lets the user add a
 * unit with name suggestions and then reloads the unit lists.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps all form state in fields shared by the UI listeners, the background tasks and the parsers.
 * Each lookup task writes its raw reply into its own jsonResult-style field on a worker thread,
 * and the matching ListDrwaer_ method reads that field in onPostExecute on the main thread.
 * Because these are plain instance members, a second run of the same task overwrites the text the
 * first run left there.
 */
public class menu_form extends AppCompatActivity {
    ScrollView main_scroll;

    /**
     * Each spinner is filled with StringWithTag items by a parser below; its selection listener
     * turns the chosen item's tag into an id string that the save step reads later, so an id stays
     * at its initial empty value until the spinner reports a selection.
     */
    Spinner spn_group, spn_cat, spn_sub_cat, spn_item_mode, spn_sale_unit, spn_raw_cat,
            spn_raw_sub_cat, spn_purchase_unit, spn_sale_un, spn_consumption_frm_store;
    TableLayout tbl_outlets, tbl_m_grp_deleted, tbl_m_grps;
    Button btn_menu_save, btn_select_img, btn_reg_cls;
    ImageView img_menu, img_add_new, img_add_new2;
    CheckBox chk_secondary_unit_applicable, chk_aps, chk_kitchen_screen, chk_print_this_item,
            chk_stock_management, chk_reverse_stock_on_cancel, chk_negative;
    EditText et_print_nm, et_display_indx, et_item_code, et_alias, et_barcode,
            et_purchase_rate, et_con_factor, et_mini_stock, et_conversion_factor, et_description;
    LinearLayout lay_del, lay_raw, lay_purch_unit, lay_stock;
    TextView txt_cr_GroupName, txt_cr_date, txt_md_GroupName, txt_md_date, txt_del, txt_notfound_deleted,
            txt_mini_unit, txt_notfound, txt_s_unit, txt_p_unit;

    ProgressDialog pDialog3, pDialog6, pDialog2, pDialog7, pDialog4, pDialog5, pDialog8;
    AlertDialog m_grp_dailog, m_modi_grp_dailog;
    File file1;
    RequestBody requestBody1;
    AutoCompleteTextView et_item_nm;
    AutoCompleteTextView et_table_nm;
    ArrayAdapter<StringWithTag> adap3, adap9, adap_raw_sub, adap_raw_sub_cat;

    /**
     * Scratch values for the list parsers: GroupID, MenuCategoryID, MenuSubCategoryID and the like
     * are overwritten on every JSON row, so after a parse they hold the last row's values, not the
     * user's choice. The chosen ids live in the sel_*_id fields instead.
     */
    String MenuCategoryName = "", ModifiedDate = "", MenuSubCategoryName = "", CreatedDate = "",
            created_GroupName = "", rc_MenuGroupGroupName = "", det_str_outlet_GroupName = "",
            det_Outletid = "", str_action = "", MenuGroupGroupName = "", MenuGroupID = "", menu_g_nm = "",
            UnitId = "", UnitName = "", display_in = "", settl_GroupName = "", MenuSubCategoryID = "",
            display_indx = "", print_GroupName = "", MenuCategoryID = "", isplay_indx = "", Statusid = "",
            BalanceAmount = "", Typeid = "", GroupID = "", GroupName = "", outlet_GroupName = "",
            pass_GroupID = "", Outletid = "", str_outlet_GroupName = "";
    /**
     * Backing lists for the spinners; each get_* request method clears its list before sending,
     * and the parser appends one StringWithTag per JSON row, so a reload replaces the entries
     * instead of extending them.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list_raw_cat = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list_raw_sub_cat = new ArrayList<StringWithTag>();
    List<StringWithTag> settlment_list = new ArrayList<StringWithTag>();
    List<StringWithTag> unit_list = new ArrayList<StringWithTag>();
    List<StringWithTag> punit_list = new ArrayList<StringWithTag>();


    private String path10 = "http:/" + "/" + splash.ip_address + "/save_menu_new.php";
    /**
     * Set from the save reply: success 1 routes to the image upload, and any other value,
     * including the initial 0 left when the reply cannot be parsed, shows the duplicate message.
     */
    int success = 0;
    /**
     * Values gathered by the save click handler and read by PostDataTOServer_save_menu on its
     * worker thread. flag is YES or NO after the rate check and keeps its previous value,
     * initially empty, when there are no outlet rate fields.
     */
    String table_name = "", jsonResult20 = "", minimum_stock = "", str_negative = "",
            str_reverse_stock_on_cancel = "", str_stock_management = "", raw_sel_sub_cat_id = "", raw_sel_cat_id = "",
            rc_rate = "", flag = "", str_outlet_Name = "", sel_item_mode_id = "", sel_sub_cat_id = "", sel_cat_id = "",
            sel_grp_id = "", Hotelid = "", user_id = "", outlet_name = "", menu_nm = "", printing_nm = "", menu_code = "", menu_alias = "";

    String barcode = "", menu_purchase_rate = "", purchase_unit = "", conversion = "", sale_unit = "";

    /**
     * outlet_ids and allEds are appended in the same loop pass of ListDrwaer_for_outlet_list, so
     * index i of both refers to the same outlet row; the save sends them as two parallel bracketed
     * lists.
     */
    List<String> outlet_ids = new ArrayList<String>();
    List<String> outlet_rate = new ArrayList<String>();
    List<EditText> allEds = new ArrayList<EditText>();
    /**
     * Snapshot of the rate texts taken at save time, in the same order as outlet_ids;
     * Arrays.toString turns it into the posted rates value.
     */
    String[] rates;
    String jsonResultmed2 = "", unit_name = "", sel_store_id = "";
    Button b;
    /**
     * Image URI picked before a runtime permission prompt, kept so onRequestPermissionsResult can
     * start cropping once access is granted.
     */
    private Uri mCropImageUri;
    /**
     * Posted as aps_value; it changes only in the chk_aps click listener, so it stays 0 until the
     * user taps that box, whatever the box's state in the layout.
     */
    String str_aps_value = "0";
    /**
     * Filesystem path of the cropped image from FilePath.getPath; empty means no picture was
     * chosen, and uploadMultipleFiles then sends an empty file part.
     */
    String mediaPath = "";
    private JSONObject json;
    private HTTPURLConnection service;
    /**
     * Id the server assigns to the saved item, read from the save reply and passed as text to the
     * image upload.
     */
    int menu_id = 0;
    String str_kitchen_screen_value = "0", str_print_this_item_value = "0", sel_item_mode_name = "", jsonResult12 = "", str_menu_id = "";

    List<StringWithTag> store_list = new ArrayList<StringWithTag>();
    String str_description = "", item_sale_unit = "", sel_sale_unit_id = "";

    /**
     * Binds every view, registers the listeners and then starts the lookup chain with
     * get_group_spinner; the spinners stay empty until those replies arrive, and the chain fills
     * them one after another.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_form);
        spn_group = (Spinner) findViewById(R.id.spn_group);
        spn_cat = (Spinner) findViewById(R.id.spn_cat);
        spn_sub_cat = (Spinner) findViewById(R.id.spn_sub_cat);
        spn_item_mode = (Spinner) findViewById(R.id.spn_item_mode);
        spn_sale_unit = (Spinner) findViewById(R.id.spn_sale_unit);
        spn_raw_cat = (Spinner) findViewById(R.id.spn_raw_cat);
        spn_raw_sub_cat = (Spinner) findViewById(R.id.spn_raw_sub_cat);
        spn_purchase_unit = (Spinner) findViewById(R.id.spn_purchase_unit);
        tbl_outlets = (TableLayout) findViewById(R.id.tbl_outlets);
        btn_menu_save = (Button) findViewById(R.id.btn_menu_save);
        btn_select_img = (Button) findViewById(R.id.btn_select_img);
        img_menu = (ImageView) findViewById(R.id.img_menu);
        chk_secondary_unit_applicable = (CheckBox) findViewById(R.id.chk_secondary_unit_applicable);
        chk_aps = (CheckBox) findViewById(R.id.chk_aps);
        img_add_new = (ImageView) findViewById(R.id.img_add_new);
        chk_kitchen_screen = (CheckBox) findViewById(R.id.chk_kitchen_screen);
        chk_print_this_item = (CheckBox) findViewById(R.id.chk_print_this_item);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);

        et_item_nm = (AutoCompleteTextView) findViewById(R.id.et_item_nm);
        et_description = (EditText) findViewById(R.id.et_description);
        et_print_nm = (EditText) findViewById(R.id.et_print_nm);
        et_display_indx = (EditText) findViewById(R.id.et_display_indx);
        et_item_code = (EditText) findViewById(R.id.et_item_code);
        et_alias = (EditText) findViewById(R.id.et_alias);
        et_purchase_rate = (EditText) findViewById(R.id.et_purchase_rate);
        et_barcode = (EditText) findViewById(R.id.et_barcode);
        et_conversion_factor = (EditText) findViewById(R.id.et_conversion_factor);
        et_mini_stock = (EditText) findViewById(R.id.et_mini_stock);
        chk_negative = (CheckBox) findViewById(R.id.chk_negative);
        chk_reverse_stock_on_cancel = (CheckBox) findViewById(R.id.chk_reverse_stock_on_cancel);
        chk_stock_management = (CheckBox) findViewById(R.id.chk_stock_management);
        lay_stock = (LinearLayout) findViewById(R.id.lay_stock);
        spn_sale_un = (Spinner) findViewById(R.id.spn_sale_un);
        txt_s_unit = (TextView) findViewById(R.id.txt_s_unit);
        txt_p_unit = (TextView) findViewById(R.id.txt_p_unit);


        lay_raw = (LinearLayout) findViewById(R.id.lay_raw);
        lay_purch_unit = (LinearLayout) findViewById(R.id.lay_purch_unit);
        img_add_new2 = (ImageView) findViewById(R.id.img_add_new2);
        et_con_factor = (EditText) findViewById(R.id.et_con_factor);
        spn_consumption_frm_store = (Spinner) findViewById(R.id.spn_consumption_frm_store);
        // Records the store id posted as store_id; the same parse pattern is used by every tagged
        // spinner below.
        spn_consumption_frm_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                // The tag must hold an integer string, since parseInt is not guarded here. Parsing
                // and printing it again normalizes the text, e.g. a tag of "007" becomes "7".
                int selectedItemTag = Integer.parseInt(s.tag.toString());
                sel_store_id = Integer.toString(selectedItemTag);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Both add buttons, this one and img_add_new2, open the same unit pop-up.
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_unit();
            }
        });

        // sel_grp_id is the value the save checks for emptiness before it allows the post.
        spn_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int selectedItemTag = Integer.parseInt(s.tag.toString());
                sel_grp_id = Integer.toString(selectedItemTag);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Click listeners fire only on user taps, not on programmatic setChecked calls, so
        // str_aps_value reflects the box only after the user has touched it.
        chk_aps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chk_aps.isChecked()) {
                    str_aps_value = "1";
                } else {
                    str_aps_value = "0";
                }
            }
        });

        // This value and the print flag below are recomputed from their checkboxes in
        // PostDataTOServer_save_menu, so these listeners do not decide what is posted.
        chk_kitchen_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chk_kitchen_screen.isChecked()) {
                    str_kitchen_screen_value = "1";
                } else {
                    str_kitchen_screen_value = "0";
                }
            }
        });

        chk_print_this_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chk_print_this_item.isChecked()) {
                    str_print_this_item_value = "1";
                } else {
                    str_print_this_item_value = "0";
                }
            }
        });

        // Only enables or disables the secondary sale-unit spinner; the posted sunit is chosen
        // separately in the save task from the same checkbox state.
        chk_secondary_unit_applicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (chk_secondary_unit_applicable.isChecked()) {
                    spn_sale_unit.setEnabled(true);
                } else {
                    spn_sale_unit.setEnabled(false);
                }
            }
        });

        // raw_sel_cat_id and raw_sel_sub_cat_id are posted as raw_cat and raw_sub_cat; they stay
        // empty unless these spinners receive items and report a selection.
        spn_raw_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int selectedItemTag = Integer.parseInt(s.tag.toString());
                raw_sel_cat_id = Integer.toString(selectedItemTag);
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
                int selectedItemTag = Integer.parseInt(s.tag.toString());
                raw_sel_sub_cat_id = Integer.toString(selectedItemTag);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int selectedItemTag = Integer.parseInt(s.tag.toString());
                sel_cat_id = Integer.toString(selectedItemTag);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spn_sub_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int selectedItemTag = Integer.parseInt(s.tag.toString());
                sel_sub_cat_id = Integer.toString(selectedItemTag);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // sale_unit is posted as unit, and also as sunit when the secondary-unit box is checked.
        spn_sale_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int selectedItemTag = Integer.parseInt(s.tag.toString());
                sale_unit = Integer.toString(selectedItemTag);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Keeps the chosen unit's id in sel_sale_unit_id and shows its name in txt_s_unit; the
        // save itself posts the selected item's text as item_sale_unit.
        spn_sale_un.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int selectedItemTag = Integer.parseInt(s.tag.toString());
                sel_sale_unit_id = Integer.toString(selectedItemTag);

                String unit_nm = s.string;
                txt_s_unit.setText(unit_nm);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Stores the purchase unit id and shows its name in txt_p_unit; the save handler then
        // replaces purchase_unit with the spinner's text for non-Production items, or with an
        // empty string for Production.
        spn_purchase_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parentView.getItemAtPosition(position);
                int selectedItemTag = Integer.parseInt(s.tag.toString());
                purchase_unit = Integer.toString(selectedItemTag);
                String unit_nm = s.string;
                txt_p_unit.setText(unit_nm);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // The mode is matched by its text: exactly "Production" hides the raw-material and
        // purchase-unit sections, with GONE also freeing their space, and any other mode shows
        // them again.
        spn_item_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                String sel_str = spn_item_mode.getSelectedItem().toString().trim();
                if (sel_str.equals("Production")) {
                    lay_raw.setVisibility(View.GONE);
                    lay_purch_unit.setVisibility(View.GONE);
                } else {
                    lay_raw.setVisibility(View.VISIBLE);
                    lay_purch_unit.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        img_add_new2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_unit();
            }
        });

        // Every change to the item name mirrors it into the printing name and starts a new
        // suggestion request, so typing a five-letter word sends five requests.
        et_item_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Overwrites any printing name the user typed, because this watcher copies the
                // name field on each change.
                String menu = et_item_nm.getText().toString().trim();
                et_print_nm.setText(menu);
                accessWebService_for_menu_Auto(menu);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Builds the alias from the first letter of each word of the item name
        et_item_nm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs both when the field gains and when it loses focus; a blank name leaves the
                // alias untouched. Example: "Cold  Coffee Latte" splits into Cold, an empty token,
                // Coffee and Latte; the empty token is skipped, giving CCL.
                String str = et_item_nm.getText().toString().trim();
                if (!str.equals("")) {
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

        // Closes the form without saving anything.
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts the image chooser; the picked image comes back through onActivityResult.
        btn_select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImageClick(v);
            }
        });

        // Validates in a fixed order and stops at the first failure with a centered toast,
        // focusing the offending field where there is one. Only when every check passes are the
        // values copied into fields and the save task started.
        btn_menu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sel_item_mode = spn_item_mode.getSelectedItem().toString().trim();
                // Blank or non-numeric input becomes 0 here, so "abc" and "" both fail the Direct
                // Sale checks below just like a typed 0.
                float con_factor = 0;
                try {
                    con_factor = Float.parseFloat(et_con_factor.getText().toString().trim());
                } catch (Exception ex) {
                }
                float purch_rate = 0;
                try {
                    purch_rate = Float.parseFloat(et_purchase_rate.getText().toString().trim());
                } catch (Exception ex) {
                }
                if (et_item_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Item Name");
                    toast.show();
                    et_item_nm.requestFocus();
                } else if (et_print_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Printing Name");
                    toast.show();
                    et_print_nm.requestFocus();
                } else if (et_display_indx.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                    et_display_indx.requestFocus();
                } else if (sel_item_mode.equals("Direct Sale") && con_factor == 0) {
                    Toast toast = Toast.makeText(menu_form.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Conversion Factor");
                    toast.show();
                    et_con_factor.requestFocus();
                } else if (sel_item_mode.equals("Direct Sale") && purch_rate == 0) {
                    Toast toast = Toast.makeText(menu_form.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Purchase Rate");
                    toast.show();
                    et_purchase_rate.requestFocus();
                } else if (sel_grp_id.trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Item Group");
                    toast.show();
                } else if (sel_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                } else if (sel_sub_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Sub Category");
                    toast.show();
                } else {

                    // Hotel and login ids come from the preferences object exposed by splash;
                    // missing keys give empty strings, which are posted as they are.
                    Hotelid = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");
                    display_indx = et_display_indx.getText().toString().trim();
                    menu_nm = et_item_nm.getText().toString().trim();
                    printing_nm = et_print_nm.getText().toString().trim();
                    menu_code = et_item_code.getText().toString().trim();
                    menu_alias = et_alias.getText().toString().trim();
                    barcode = et_barcode.getText().toString().trim();
                    // Posted as item_sale_unit: the selected unit's display text, not its tag id.
                    item_sale_unit = spn_sale_un.getSelectedItem().toString().trim();
                    str_description = et_description.getText().toString().trim();

                    sel_item_mode_name = spn_item_mode.getSelectedItem().toString().trim();
                    // Mode ids: Production maps to 1 with conversion 0, no purchase unit and
                    // purchase rate 0; any other mode maps to 2 and sends the trimmed factor, the
                    // purchase spinner's text and the trimmed rate.
                    if (sel_item_mode_name.equals("Production")) {
                        sel_item_mode_id = "1";
                        conversion = "0";
                        purchase_unit = "";
                        menu_purchase_rate = "0";
                    } else {
                        sel_item_mode_id = "2";
                        conversion = et_con_factor.getText().toString().trim();
                        purchase_unit = spn_purchase_unit.getSelectedItem().toString().trim();
                        menu_purchase_rate = et_purchase_rate.getText().toString().trim();
                    }
                    // Rate check over all outlet rows: flag becomes YES on each row and NO at the
                    // first rate that parses to 0 or fails to parse, which ends the loop. Example:
                    // rates 50, 0, 30 stop on the second row with NO; rates 50, 40 leave YES.
                    for (int i = 0; i < allEds.size(); i++) {
                        float val = 0;
                        try {
                            val = Float.parseFloat(allEds.get(i).getText().toString().trim());
                        } catch (NumberFormatException e) {
                        }
                        flag = "YES";
                        if (val == 0) {
                            flag = "NO";
                            break;
                        }
                    }
                    // Copies the raw, untrimmed texts in row order, so rates[i] pairs with
                    // outlet_ids.get(i).
                    rates = new String[allEds.size()];
                    for (int i = 0; i < allEds.size(); i++) {
                        rates[i] = allEds.get(i).getText().toString();
                    }
                    // A zero rate blocks the post; the field copies made above stay in place and
                    // are overwritten on the next attempt.
                    if (flag.equals("NO")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please Enter Proper Rate");
                        toast.show();
                    } else {
                        // Stock options are taken from the checkboxes at click time and posted as
                        // 1 or 0.
                        minimum_stock = et_mini_stock.getText().toString().trim();
                        if (chk_stock_management.isChecked()) {
                            str_stock_management = "1";
                        } else {
                            str_stock_management = "0";
                        }
                        if (chk_reverse_stock_on_cancel.isChecked()) {
                            str_reverse_stock_on_cancel = "1";
                        } else {
                            str_reverse_stock_on_cancel = "0";
                        }
                        if (chk_negative.isChecked()) {
                            str_negative = "1";
                        } else {
                            str_negative = "0";
                        }
                        // A fresh connection helper is created for each save and used from the
                        // task's worker thread.
                        service = new HTTPURLConnection();
                        new PostDataTOServer_save_menu().execute();
                    }
                }
            }
        });


        // Starts the load chain; each later list request is issued from the previous parser, so
        // the requests run one after another, not in parallel.
        get_group_spinner();
    }

    /**
     * Builds the add-unit pop-up: a name field with server suggestions, a close button and a save
     * button. The dialog is kept in m_grp_dailog because ListDrwaer_for_save_menu dismisses it
     * after a successful save, so it must be shown before the save request completes.
     */
    public void alert_unit() {
        LayoutInflater li = getLayoutInflater();
        View promptsView = li.inflate(R.layout.unit_pop, null);
        Button btn_close = (Button) promptsView.findViewById(R.id.btn_reg_cls);
        Button btn_save = (Button) promptsView.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) promptsView.findViewById(R.id.et_table_nm);
        // Posting to the view's queue runs the focus and keyboard request after the current pass,
        // once the field is part of the dialog being shown.
        et_table_nm.post(new Runnable() {
            @Override
            public void run() {
                et_table_nm.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(menu_form.this.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(et_table_nm, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        et_table_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String table = et_table_nm.getText().toString().trim();
                // The typed unit is percent-encoded with Uri.encode before it goes into the query
                // string, e.g. "Kg Box" becomes Kg%20Box.
                table = Uri.encode(table);
                accessWebService_for_menu_table_Auto2(table);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(menu_form.this);
        builder.setView(promptsView);
        // Not cancelable by back press, and setCanceledOnTouchOutside(false) below also blocks
        // outside taps, so the dialog closes only through its close button or a successful save.
        builder.setCancelable(false);
        m_grp_dailog = builder.create();


        btn_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current visibility before the dialog is
                // dismissed.
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank name only shows a toast; otherwise the trimmed name is stored in
                // unit_name and sent.
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(menu_form.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Unit");
                    toast.show();
                } else {
                    unit_name = et_table_nm.getText().toString().trim();
                    accessWebService_table("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }

    /**
     * Sends the unit held in unit_name, together with hotel and user ids, as query parameters.
     * unit_name is replaced in place by its URLEncoder form, e.g. "Kg Box" becomes Kg+Box, so the
     * field no longer holds the typed text after this call.
     */
    public void accessWebService_table(String reg_mob) {
        String Hotelid2 = splash.loginPreferences.getString("hotel_id", "");
        String userid = splash.loginPreferences.getString("login_id", "");
        try {
            unit_name = URLEncoder.encode(unit_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encoded name goes first in the query; hotel_id and user_id are appended as read from
        // preferences.
        String url = "http:/" + "/" + splash.ip_address + "/save_unit.php?unit_name=" + unit_name + "&hotel_id=" + Hotelid2 + "&user_id=" + userid;
        Log.d("autourl", url);
        JsonReadTask_for_save_menu task = new JsonReadTask_for_save_menu();
        task.execute(new String[]{url});
    }

    /**
     * Reply text of the unit save; it is empty after a network failure, which makes the parser's
     * JSONObject constructor throw and skip all feedback.
     */
    String jsonResultsv = "";

    /**
     * Reads each entry of the result array: a response of "X" means the unit already exists and
     * keeps the dialog open; any other value counts as saved, which dismisses the dialog, hides
     * the keyboard and reloads the unit lists.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String success = jsonChildNode.optString("response");
                if (success.equals("X")) {
                    Toast toast = Toast.makeText(menu_form.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Unit is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    Toast toast = Toast.makeText(menu_form.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Unit Saved Successfully");
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                    // Reloading the units also runs get_store_List after the unit parser, so the
                    // store spinner is rebuilt as well.
                    get_purchase_unit();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Requests unit suggestions for the already encoded text; the reply lands in jsonResultmed2
     * and is rendered by ListDrwaer_for_med_nameAuto2.
     */
    public void accessWebService_for_menu_table_Auto2(String str) {
        String restId = splash.loginPreferences.getString("hotel_id", "");
        String url = "http:/" + "/" + splash.ip_address + "/unit_auto.php?Unit_Name=" + str + "&hotel_id=" + restId;
        JsonReadTask_for_med_nameAuto2 task = new JsonReadTask_for_med_nameAuto2();
        task.execute(new String[]{url});
    }

    /**
     * Turns the UnitName values of the reply into a sorted list and attaches it as the suggestion
     * adapter of the pop-up's name field, replacing the previous adapter on each reply.
     */
    public void ListDrwaer_for_med_nameAuto2() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed2);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] str1 = new String[jsonMainNode.length()];
            ArrayList<String> empty = new ArrayList<String>();
            Set<String> hs = new LinkedHashSet<>(empty);
            // menu_list starts empty, so names keep any duplicates from the server;
            // Collections.sort then orders them by String natural order, where uppercase letters
            // come before lowercase, e.g. "Tray" before "box".
            final List<String> menu_list = new ArrayList<String>(hs);
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String unit = jsonChildNode.optString("UnitName");
                str1[i] = unit;
                menu_list.add(str1[i]);
            }
            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, menu_list) {
                // Forces black text in the suggestion rows.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Threshold 1 lets suggestions appear after the first typed character.
            et_table_nm.setThreshold(1);
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position refers to the filtered dropdown, so it is mapped back
                    // through indexOf on the full list; with duplicates the first equal name is
                    // taken, which has the same text.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String selected_unit = menu_list.get(position).toString().trim();
                    et_table_nm.setText(selected_unit);
                }
            });

        } catch (JSONException e) {

        }
    }

    /**
     * Opens the cropping library's image chooser; its result arrives with
     * PICK_IMAGE_CHOOSER_REQUEST_CODE.
     */
    public void onSelectImageClick(View view) {
        CropImage.startPickImageActivity(this);
    }

    /**
     * Handles two steps of the image flow in one method: a picked image is cropped at once or
     * parked while storage permission is requested, and a crop result is displayed and resolved to
     * a file path for the later upload. The two request codes are tested by separate if
     * statements, and any other code is only passed to the superclass.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            // When reading the picked URI needs storage permission, the URI is saved in
            // mCropImageUri and cropping waits for onRequestPermissionsResult.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                startCropImageActivity(imageUri);
            }
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before resultCode is checked so the error branch can show
            // result.getError().
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                ImageView imageView = (ImageView) findViewById(R.id.img_menu);
                imageView.setImageURI(result.getUri());
                // mediaPath is what uploadMultipleFiles reads; a cancelled crop leaves the
                // previous path and picture in place.
                mediaPath = FilePath.getPath(getApplicationContext(), result.getUri());
                Log.d("filepathhhs", mediaPath);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * Ignores the request code and looks only at the first grant result: if permission was granted
     * and a URI is waiting, cropping resumes; otherwise the user is told the action is cancelled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the cropping screen with multi-touch enabled; its result comes back under
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Uploads the cropped picture for the saved item through the Retrofit service from AppConfig,
     * sending two multipart parts: the file as file1 and str, the new menu id, as a text/plain
     * body. It runs only after a save reported success.
     */
    private void uploadMultipleFiles(String str) {
        String selectedFilePath = "";
        // Without a chosen image the file part is still sent, with an empty file name and an empty
        // body, so the request has the same two parts either way.
        if (!mediaPath.equals("")) {
            file1 = new File(mediaPath);
            requestBody1 = RequestBody.create(MediaType.parse("*/*"), file1);
            selectedFilePath = file1.getName();
            Log.d("filll", selectedFilePath);
        } else requestBody1 = RequestBody.create(null, "");
        // The file name sent is only the last path segment, e.g. a path ending in crops/photo.jpg
        // is sent as photo.jpg.
        MultipartBody.Part someData = MultipartBody.Part.createFormData("file1", selectedFilePath, requestBody1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), str);

        Call<ServerResponse> call = AppConfig.getRetrofit().create(ApiConfig.class).uploadMulFile(someData, requestBody);
        call.enqueue(new Callback<ServerResponse>() {
            @Override
            public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                // Both outcomes of getSuccess lead to the same toast, reopen home with frg_flag
                // set to menu and close this form; a null body only logs.
                ServerResponse serverResponse = response.body();
                Log.v("Response", String.valueOf(serverResponse));
                if (serverResponse != null) {
                    if (serverResponse.getSuccess()) {
                        Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                        Intent menu_frg = new Intent(getApplicationContext(), home.class);
                        menu_frg.putExtra("frg_flag", "menu");
                        startActivity(menu_frg);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                        Intent menu_frg = new Intent(getApplicationContext(), home.class);
                        menu_frg.putExtra("frg_flag", "menu");
                        startActivity(menu_frg);
                        finish();
                    }
                } else {
                    Log.v("Response", String.valueOf(serverResponse));
                }
            }

            @Override
            public void onFailure(Call<ServerResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Image Upload Failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requests name suggestions for the item field; the text is URL-encoded as UTF-8 and the reply
     * goes to jsonResultmed.
     */
    public void accessWebService_for_menu_Auto(final String str) {
        String Hotelid2 = splash.loginPreferences.getString("hotel_id", "");
        String item_name = str;
        try {
            item_name = URLEncoder.encode(item_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http:/" + "/" + splash.ip_address + "/menu_auto.php?menu_name=" + item_name + "&hotel_id=" + Hotelid2;
        JsonReadTask_for_med_GroupNameAuto task = new JsonReadTask_for_med_GroupNameAuto();
        task.execute(new String[]{url});
    }

    String jsonResultmed = "";

    /**
     * Builds the item-name suggestion adapter from the MenuName values of the reply, sorted, and
     * installs it on et_item_nm; a reply that is empty or not JSON is skipped, leaving the
     * previous suggestions.
     */
    public void ListDrwaer_for_med_GroupNameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] str1 = new String[jsonMainNode.length()];
            ArrayList<String> empty = new ArrayList<String>();
            Set<String> hs = new LinkedHashSet<>(empty);
            final List<String> menu_list = new ArrayList<String>(hs);
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String GroupName = jsonChildNode.optString("MenuName");
                str1[i] = GroupName;
                menu_list.add(str1[i]);
            }
            Collections.sort(menu_list);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, menu_list) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(Color.BLACK);
                    return view;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            et_item_nm.setThreshold(1);
            et_item_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_item_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the filtered click position back to the full list as in the unit
                    // pop-up; setText then fires the name watcher again, which refreshes the
                    // printing name and starts another suggestion request.
                    position = menu_list.indexOf(parent.getItemAtPosition(position));
                    String selected_item = menu_list.get(position).toString().trim();
                    et_item_nm.setText(selected_item);
                }
            });

        } catch (JSONException e) {

        }
    }

    /**
     * First link of the load chain: clears the group list and requests all groups for the hotel,
     * with a progress dialog shown by the task while waiting.
     */
    public void get_group_spinner() {
        list.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url = "http:/" + "/" + splash.ip_address + "/get_all_spn_groups.php?hotel_id=" + Hotelid;
        JsonReadTask_for_unset_List task2 = new JsonReadTask_for_unset_List();
        Log.d("menuurl", url);
        task2.execute(new String[]{url});
    }

    /**
     * jsonResult4 holds the group reply, jsonResult6 the category reply and jsonResult7 the
     * sub-category reply, each written by its task's worker thread before the parser reads it.
     */
    String jsonResult4 = "", jsonResult = "", jsonResult6 = "", jsonResult7 = "", jsonResult9 = "",
            jsonResult8 = "", jsonResult10 = "";

    /**
     * Parses groups into spn_group and then requests categories; a parse failure shows a toast and
     * ends the chain here, so categories, sub-categories, outlets, units and stores are not
     * loaded.
     */
    public void ListDrwaer_for_unsett_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty result keeps the current adapter but still continues to the category
            // request.
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    GroupID = jsonChildNode.optString("GroupID");
                    GroupName = jsonChildNode.optString("GroupName");
                    display_in = jsonChildNode.optString("display_index");
                    // Each group's display_index is written into the display-index field, so after
                    // the loop it shows the last group's value; e.g. groups with indexes 3 then 7
                    // leave 7.
                    et_display_indx.setText(display_in);
                    list.add(new StringWithTag(GroupName, GroupID, ""));
                }
                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, list);
                spn_group.setAdapter(adapter);
            }
            get_cat_List();
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "Unable to load data", Toast.LENGTH_SHORT).show();
        }
    }

    public void get_cat_List() {
        print_list.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url = "http:/" + "/" + splash.ip_address + "/get_all_spn_cats.php?hotel_id=" + Hotelid;
        Log.d("catlist", url);

        JsonReadTask_for_print_List task3 = new JsonReadTask_for_print_List();
        task3.execute(new String[]{url});
    }

    /**
     * Fills spn_cat from MenuCategoryID and MenuCategoryName, then requests sub-categories; unlike
     * the group parser, a parse failure here is silent and stops the chain.
     */
    public void ListDrwaer_for_print_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    MenuCategoryName = jsonChildNode.optString("MenuCategoryName");

                    print_list.add(new StringWithTag(MenuCategoryName, MenuCategoryID, ""));
                }
                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, print_list);
                spn_cat.setAdapter(adapter);
            }
            get_sub_cat_List();
        } catch (JSONException e) {
        }
    }

    /**
     * Clears the sub-category list and requests sub-categories; no progress dialog is shown for
     * this or the later links.
     */
    public void get_sub_cat_List() {
        settlment_list.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url = "http:/" + "/" + splash.ip_address + "/get_all_spn_sub_cat.php?hotel_id=" + Hotelid;
        Log.d("sssss", url);
        JsonReadTask_for_settl_List task4 = new JsonReadTask_for_settl_List();
        task4.execute(new String[]{url});
    }

    /**
     * Fills spn_sub_cat and then requests outlets; that call sits outside the try block, so the
     * chain continues even when this reply cannot be parsed.
     */
    public void ListDrwaer_for_settlment_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    MenuSubCategoryID = jsonChildNode.optString("MenuSubCategoryID");
                    MenuSubCategoryName = jsonChildNode.optString("MenuSubCategoryName");

                    settlment_list.add(new StringWithTag(MenuSubCategoryName, MenuSubCategoryID, ""));
                }
                ArrayAdapter<StringWithTag> adapter3 = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, settlment_list);
                spn_sub_cat.setAdapter(adapter3);
            }
        } catch (JSONException e) {
        }
        accessWebService_for_outlet_List();
    }

    /**
     * Outlet reply goes to jsonResult5 and is turned into the rate table by
     * ListDrwaer_for_outlet_list.
     */
    public void accessWebService_for_outlet_List() {
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url = "http:/" + "/" + splash.ip_address + "/get_all_outlets.php?hotelid=" + Hotelid + "&menu_id=0";
        Log.d("getlist", url);
        JsonReadTask_for_outlet_List task5 = new JsonReadTask_for_outlet_List();
        task5.execute(new String[]{url});
    }

    String jsonResult5 = "";

    /**
     * Rebuilds the rate table: clears it, adds the header row from init, then one row per outlet
     * with its serial number, name and a numeric rate field starting at 0. Each rate field is
     * appended to allEds and each outlet id to outlet_ids, which the save pairs by index. After
     * the rows it requests the unit list, unless the reply failed to parse.
     */
    public void ListDrwaer_for_outlet_list() {
        tbl_outlets.removeAllViews();
        init();
        Bundle extras = new Bundle();
        // Stretching all columns shares the table width among the No, Name and Rate columns.
        tbl_outlets.setStretchAllColumns(true);
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    Outletid = jsonChildNode.optString("OutletID");
                    str_outlet_Name = jsonChildNode.optString("OutletName");

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 10, 0, 10);
                    row.setBackgroundResource(R.drawable.row_border);

                    // Row ids are the loop index, so even indexes 0, 2, 4 switch to the row2
                    // background and odd rows keep row_border, giving alternating stripes.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if (row.getId() % 2 == 0) {
                        row.setBackgroundResource(R.drawable.row2);
                    }
                    final TextView c1 = new TextView(this);
                    // Serial numbers start at 1: the first outlet shows 1.
                    int val = i + 1;
                    c1.setText("" + val);
                    c1.setTextColor(Color.BLACK);
                    c1.setGravity(Gravity.CENTER);
                    row.addView(c1);

                    final TextView c1_id = new TextView(this);
                    c1_id.setText(Outletid);
                    // The outlet id is recorded in outlet_ids at the same position its rate field
                    // gets in allEds below.
                    outlet_ids.add(Outletid);

                    final TextView c2 = new TextView(this);
                    c2.setText(str_outlet_Name);
                    c2.setTextColor(Color.BLACK);
                    c2.setGravity(Gravity.LEFT);
                    row.addView(c2);

                    final EditText et_menu_rate = new EditText(this);
                    // Numeric input with a decimal point allowed; select-all on focus means typing
                    // replaces the default 0 instead of appending to it.
                    et_menu_rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    et_menu_rate.setText("0");
                    et_menu_rate.setSelectAllOnFocus(true);
                    et_menu_rate.selectAll();
                    et_menu_rate.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Every rate field's watcher stores its text in the shared rc_rate,
                            // and an emptied field is reset to 0. That setText re-enters the
                            // watchers with "0", so clearing a field ends with both the field and
                            // rc_rate at 0.
                            rc_rate = et_menu_rate.getText().toString().trim();
                            if (et_menu_rate.getText().toString().trim().equals("")) {
                                et_menu_rate.setText("0");
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    // The copy watcher below is attached to the first rate field on each loop
                    // pass, so with three outlets the first field carries three copy watchers
                    // after its own one, all copying the same rc_rate value.
                    allEds.add(et_menu_rate);
                    // The first outlet's rate is copied to all the other outlets
                    allEds.get(0).addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // Starts at index 1 so the first field is not rewritten from itself.
                            // Watchers run in the order they were added, so the first field's own
                            // watcher has already stored its text in rc_rate. Example with three
                            // outlets: typing 120 in the first field sets the second and third to
                            // 120, while editing the second changes only the second.
                            for (int i3 = 1; i3 < allEds.size(); i3++) {
                                allEds.get(i3).setText(rc_rate);
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });
                    row.addView(et_menu_rate);
                    // Each row is added after its cells, so the table holds the header plus one
                    // row per outlet in reply order.
                    tbl_outlets.addView(row);
                }
            }
            // Continues the chain to the unit lists; a parse failure above skips this and every
            // later link.
            get_purchase_unit();
        } catch (
                JSONException e) {
        }
    }

    /**
     * Header row with the No, Name and Rate column titles in bold black; it is added before the
     * outlet rows so it stays on top.
     */
    public void init() {
        tbl_outlets.setBackgroundColor(Color.WHITE);
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        final TextView c1_tt = new TextView(this);
        c1_tt.setText("No ");
        c1_tt.setTextColor(Color.parseColor("#000000"));
        c1_tt.setTypeface(c1_tt.getTypeface(), Typeface.BOLD);
        c1_tt.setGravity(Gravity.CENTER);
        row.addView(c1_tt);

        final TextView c2_tt = new TextView(this);
        c2_tt.setText("Name ");
        c2_tt.setGravity(Gravity.LEFT);
        c2_tt.setTextColor(Color.parseColor("#000000"));
        c2_tt.setTypeface(c2_tt.getTypeface(), Typeface.BOLD);
        row.addView(c2_tt);

        final TextView c3_rl = new TextView(this);
        c3_rl.setText("Rate ");
        c3_rl.setGravity(Gravity.LEFT);
        c3_rl.setTextColor(Color.parseColor("#000000"));
        c3_rl.setTypeface(c3_rl.getTypeface(), Typeface.BOLD);
        row.addView(c3_rl);

        tbl_outlets.addView(row);
    }

    String jsonResults = "";

    /**
     * Clears the unit list and requests the hotel's units; called from the outlet parser and again
     * after a new unit is saved in the pop-up.
     */
    private void get_purchase_unit() {
        punit_list.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url3 = "http:/" + "/" + splash.ip_address + "/get_all_spn_sale_unit.php?hotel_id=" + Hotelid;
        JsonReadTask_for_punit_List task1 = new JsonReadTask_for_punit_List();
        Log.d("menuurl", url3);
        task1.execute(new String[]{url3});

    }

    /**
     * Fills spn_purchase_unit and spn_sale_un from one adapter, so both spinners show the same
     * units in the same order, then requests the store list.
     */
    private void ListDrwaer_for_punit_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResults);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    UnitId = jsonChildNode.optString("UnitId");
                    UnitName = jsonChildNode.optString("UnitName");
                    punit_list.add(new StringWithTag(UnitName, UnitId, ""));
                }
                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(this,
                        R.layout.spinner_item, punit_list);
                spn_purchase_unit.setAdapter(adapter);
                // Sharing the adapter means both spinners read the same punit_list; once
                // spn_sale_un reports its selection, its listener writes that unit's name into
                // txt_s_unit.
                spn_sale_un.setAdapter(adapter);
            }
            get_store_List();
        } catch (JSONException e) {
        }
    }

    /**
     * Last link of the load chain: clears the store list and requests the hotel's stores; its
     * parser starts no further request.
     */
    public void get_store_List() {
        store_list.clear();
        String restId = splash.loginPreferences.getString("hotel_id", "");
        String url = "http:/" + "/" + splash.ip_address + "/get_all_stores.php?hotel_id=" + restId;
        JsonReadTask_for_store_List task = new JsonReadTask_for_store_List();
        Log.d("spn_url", url);
        task.execute(new String[]{url});
    }

    /**
     * Both branches install a fresh adapter; with no stores the spinner is left empty and
     * sel_store_id keeps its previous value, initially empty, which the save then posts.
     */
    public void ListDrwaer_for_storelist() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult20);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0) {
                adap9 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
                spn_consumption_frm_store.setAdapter(adap9);
            } else {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    String StorId = jsonChildNode.optString("StorId");
                    String StoreName = jsonChildNode.optString("StoreName");
                    store_list.add(new StringWithTag(StoreName, StorId, ""));
                }
                adap9 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
                spn_consumption_frm_store.setAdapter(adap9);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Requests raw-material categories into print_list_raw_cat; its parser then requests
     * raw-material sub-categories, forming a two-link chain of its own.
     */
    public void get_cat_List_raw_cats() {
        print_list_raw_cat.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url = "http:/" + "/" + splash.ip_address + "/get_all_spn_material_cats.php?hotel_id=" + Hotelid;
        JsonReadTask_for_print_List_raw_cats task3 = new JsonReadTask_for_print_List_raw_cats();
        Log.d("catlist", url);
        task3.execute(new String[]{url});
    }

    String jsonResult11 = "";

    /**
     * Reads the same MenuCategoryID and MenuCategoryName keys as the menu category parser,
     * overwriting the shared scratch fields, and fills spn_raw_cat through an adapter built on the
     * application context.
     */
    public void ListDrwaer_for_print_list_raw_cal() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult11);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                    Log.d("spnn_cat", MenuCategoryName);
                    print_list_raw_cat.add(new StringWithTag(MenuCategoryName, MenuCategoryID, ""));
                }
                adap_raw_sub = new ArrayAdapter<StringWithTag>(getApplicationContext(),
                        R.layout.spinner_item, print_list_raw_cat);
                spn_raw_cat.setAdapter(adap_raw_sub);
            }
            // Sub-categories are requested only after the category reply parsed, whether or not it
            // had rows.
            get_cat_List_raw_sub_cats();
        } catch (JSONException e) {
        }
    }

    public void get_cat_List_raw_sub_cats() {
        print_list_raw_sub_cat.clear();
        String Hotelid = splash.loginPreferences.getString("hotel_id", "");
        // This URL names the parameter hotelid, like the outlet request, while most other lookups
        // use hotel_id.
        String url = "http:/" + "/" + splash.ip_address + "/get_all_material_sub_cat.php?hotelid=" + Hotelid;
        Log.d("catlist", url);
        JsonReadTask_for_print_List_raw_sub_cats task7 = new JsonReadTask_for_print_List_raw_sub_cats();
        task7.execute(new String[]{url});
    }

    /**
     * Fills spn_raw_sub_cat from MenuSubCategoryID and MenuSubCategoryName; an empty or unparsable
     * reply leaves the spinner as it was.
     */
    public void ListDrwaer_for_print_list_raw_sub_cat() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult12);

            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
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
    }

    /**
     * Sends the unit save request off the main thread behind a non-cancelable progress dialog,
     * then hands the reply text to ListDrwaer_for_save_menu. The reply travels through the
     * jsonResultsv field, not through the task's return value, which is always null.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(menu_form.this);
            pDialog7.setMessage("Please wait...");
            pDialog7.setCancelable(false);
            pDialog7.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // All data lives in the URL's query string; the POST is sent with no body.
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httppost);
                // On a ClientProtocolException or IOException the buffer is set to an empty
                // string, which the parser then fails to read as JSON.
                jsonResultsv = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultsv = "";
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases the client's
                // connections whether or not the request succeeded; a new client is made for each
                // task.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins all lines of the reply without their line breaks, which keeps JSON intact; a read
         * error mid-stream returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it is gone whichever toast the parser
            // shows.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();
        }
    }

    /**
     * Group lookup task and the only list task with a progress dialog; it dismisses the dialog and
     * calls ListDrwaer_for_unsett_list, which continues the chain.
     */
    private class JsonReadTask_for_unset_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(menu_form.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httppost);
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog2.dismiss();
            ListDrwaer_for_unsett_list();
        }
    }

    /**
     * Category lookup task: same request and reading steps as the group task, without a dialog;
     * its reply goes to jsonResult6 for ListDrwaer_for_print_list.
     */
    private class JsonReadTask_for_print_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httppost);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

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
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_print_list();
        }
    }

    /**
     * Sub-category lookup task writing jsonResult7 for ListDrwaer_for_settlment_list.
     */
    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httppost);
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_settlment_list();
        }
    }

    /**
     * Outlet lookup task writing jsonResult5; its parser builds the rate table.
     */
    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httppost);
                jsonResult5 = inputStreamToString(response.getEntity().getContent()).toString();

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
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_outlet_list();
        }
    }

    /**
     * Item-name suggestion task, started on every change to the name; each finished task rebuilds
     * the suggestions from whatever jsonResultmed holds when it completes.
     */
    private class JsonReadTask_for_med_GroupNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httppost);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();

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
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_GroupNameAuto();
        }
    }

    /**
     * Unit lookup task writing jsonResults; onPostExecute is declared before doInBackground here,
     * which does not change the order AsyncTask runs them in.
     */
    private class JsonReadTask_for_punit_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_punit_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httppost);
                jsonResults = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResults = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResults = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }
    }

    /**
     * Store lookup task writing jsonResult20 for ListDrwaer_for_storelist.
     */
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httppost);
                jsonResult20 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult20 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult20 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_storelist();
        }
    }

    /**
     * Raw-material category task writing jsonResult11 for ListDrwaer_for_print_list_raw_cal.
     */
    private class JsonReadTask_for_print_List_raw_cats extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httppost);
                jsonResult11 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult11 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult11 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {

            ListDrwaer_for_print_list_raw_cal();
        }
    }

    /**
     * Raw-material sub-category task writing jsonResult12 for
     * ListDrwaer_for_print_list_raw_sub_cat.
     */
    private class JsonReadTask_for_print_List_raw_sub_cats extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httppost);
                jsonResult12 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult12 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult12 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_print_list_raw_sub_cat();
        }
    }

    /**
     * Unit suggestion task for the pop-up, writing jsonResultmed2; its parser attaches the adapter
     * to et_table_nm, the field of the most recently built pop-up.
     */
    private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = client.execute(httppost);
                jsonResultmed2 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResultmed2 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed2 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((line = rd.readLine()) != null) {
                    total.append(line);
                }
            } catch (IOException e) {
            }
            return total;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto2();
        }
    }

    /**
     * Posts the whole item form to path10 as key/value pairs through HTTPURLConnection and reads
     * success and menu_id from the reply. Its inputs are the fields the save click handler filled
     * just before execute, plus the kitchen and print checkbox states read again here.
     */
    public class PostDataTOServer_save_menu extends AsyncTask<Void, Void, Void> {
        /**
         * Raw reply from service.ServerData, URL-decoded before JSON parsing.
         */
        String response = "";
        HashMap<String, String> postDataParams;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog3 = new ProgressDialog(menu_form.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A new map for each run; the keys are the names sent to the save endpoint, and every
            // value is a string.
            postDataParams = new HashMap<>();
            postDataParams.put("user_id", user_id);
            postDataParams.put("Hotelid", Hotelid);
            postDataParams.put("menu_nm", menu_nm);
            postDataParams.put("display_indx", display_indx);
            postDataParams.put("printing_nm", printing_nm);
            postDataParams.put("menu_code", menu_code);
            postDataParams.put("menu_alias", menu_alias);
            postDataParams.put("sel_cat_id", sel_cat_id);
            postDataParams.put("sel_grp_id", sel_grp_id);
            postDataParams.put("sel_sub_cat_id", sel_sub_cat_id);
            postDataParams.put("purchase_rate", menu_purchase_rate);
            postDataParams.put("purchase_unit", purchase_unit);
            postDataParams.put("barcode", barcode);
            postDataParams.put("item_mode", sel_item_mode_id);
            postDataParams.put("conversion_factor", conversion);
            postDataParams.put("unit", sale_unit);
            // unit always carries the sale unit id, and sunit repeats it when the secondary-unit
            // box is checked or is 0 otherwise. Example: sale unit id 4 with the box checked posts
            // unit 4 and sunit 4; unchecked it posts unit 4 and sunit 0.
            if (chk_secondary_unit_applicable.isChecked()) {
                postDataParams.put("sunit", sale_unit);
            } else {
                postDataParams.put("sunit", "0");
            }
            // List.toString and Arrays.toString give bracketed text separated by a comma and a
            // space, e.g. outlet ids 1, 2, 3 with a rate of 120 each post outlet_ids [1, 2, 3] and
            // rates [120, 120, 120].
            postDataParams.put("outlet_ids", outlet_ids.toString());
            postDataParams.put("rates", Arrays.toString(rates));
            postDataParams.put("raw_cat", raw_sel_cat_id);
            postDataParams.put("raw_sub_cat", raw_sel_sub_cat_id);
            // aps_value comes from the click listener, while the kitchen and print values are
            // recomputed from their checkboxes below.
            postDataParams.put("aps_value", str_aps_value);
            if (chk_kitchen_screen.isChecked()) {
                str_kitchen_screen_value = "1";
            } else {
                str_kitchen_screen_value = "0";
            }
            postDataParams.put("kitchen_screen_value", str_kitchen_screen_value);

            if (chk_print_this_item.isChecked()) {
                str_print_this_item_value = "1";
            } else {
                str_print_this_item_value = "0";
            }
            postDataParams.put("print_item_value", str_print_this_item_value);
            postDataParams.put("stock_management", str_stock_management);
            postDataParams.put("reverse_stock_on_cancel", str_reverse_stock_on_cancel);
            postDataParams.put("negative", str_negative);
            // store_id is empty if the store spinner never reported a selection.
            postDataParams.put("store_id", sel_store_id);
            postDataParams.put("minimum_stock", minimum_stock);
            postDataParams.put("item_sale_unit", item_sale_unit);
            postDataParams.put("str_description", str_description);

            // Blocking call made on the worker thread; the returned text is decoded and parsed
            // below.
            response = service.ServerData(path10, postDataParams);
            try {
                // URLDecoder turns + into spaces and %xx sequences into characters before parsing;
                // a reply that is not JSON or lacks success or menu_id throws, is printed, and
                // leaves success and menu_id at their previous values.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                System.out.println("menu_id=" + json.get("menu_id"));
                success = json.getInt("success");
                menu_id = json.getInt("menu_id");
                // str_menu_id is the decimal text of menu_id, e.g. 57 becomes "57", and is what
                // the image upload sends.
                str_menu_id = Integer.toString(menu_id);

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

            // The dialog is dismissed only if it is still showing, and then the outcome is chosen
            // from success.
            if (pDialog3.isShowing())
                pDialog3.dismiss();
            // Only success 1 continues to the image upload, which also navigates home; any other
            // value, including the initial 0 left by an unparsable reply, is reported as a
            // duplicate item and the form stays open for editing.
            if (success == 1) {
                Log.d("menussss", str_menu_id);
                uploadMultipleFiles(str_menu_id);
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setText("This Menu is Already Added");
                toast.show();
            }
        }
    }
}
