/*
 * Edits an existing menu item. The activity receives a menu id, fills its spinners from a chain of
 * server lookups, loads that item's saved values and per-outlet rates into the form, and posts the
 * edited values back. Loading runs one step at a time: each lookup task stores its raw response in
 * its own String field, and in the load chain the parser of one step starts the next request, so
 * later steps can select entries in adapters filled earlier. Spinner listeners copy numeric ids
 * into fields that the save task reads. After a successful save, a cropped image, if one was
 * picked, is uploaded through Retrofit before the user returns to the home screen.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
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
 * Most state lives in package-private fields shared by listeners, AsyncTasks and parse methods. A
 * field is usually written by one step of the load or save chain and read by a later one, so
 * renaming or reusing one means checking the whole chain.
 */
public class modify_menu extends AppCompatActivity {
    /**
     * Adapters are rebuilt each time their list is reloaded. The detail step searches adap, adap2,
     * adap3, adap5 and adap9 by item text to restore the saved selections, so they must be filled
     * before get_menu_details runs.
     */
    ArrayAdapter<StringWithTag> adap2;
    ArrayAdapter<StringWithTag> adap3;
    ArrayAdapter<StringWithTag> adap4;
    ArrayAdapter<StringWithTag> adap5;
    ArrayAdapter<StringWithTag> adap9;
    ArrayAdapter<StringWithTag> adap_raw_sub_cat;
    ArrayAdapter<StringWithTag> adap_raw_cat;
    Spinner spn_group, spn_cat, spn_sub_cat, spn_sale_unit,spn_purchase_unit, spn_item_mode;
    TableLayout tbl_outlets;
    ImageView img_add_new;
    CheckBox chk_secondary_unit_applicable, chk_aps, chk_kitchen_screen, chk_print_this_item;
    Button btn_menu_save,btn_reg_cls;
    AlertDialog m_grp_dailog;

    ProgressDialog pDialog6;
    AlertDialog m_modi_grp_dailog;
    AutoCompleteTextView et_item_nm;
    EditText et_print_nm, et_display_indx, et_purchase_rate, et_item_code, et_alias,et_barcode,et_con_factor, et_description;

    TextView txt_md_name, txt_md_date, txt_cr_date, txt_cr_name;
    Button btn_select_img;
    ImageView img_menu;

    File file1;
    RequestBody requestBody1;
      /**
       * flag is set on each save attempt by the outlet-rate check: YES when every rate parses to a
       * non-zero number, NO at the first zero or unparsable one.
       */
      String jsonResult20 = "", flag = "";
    ArrayAdapter<StringWithTag> adap;
    /**
     * pDialog2 is created when the group lookup starts and stays up across the chained lookups. It
     * is dismissed after the sub-category step, after the detail step, or when the group response
     * fails to parse.
     */
    ProgressDialog pDialog2, pDialog3,pDialog4,pDialog7,pDialog8,pDialog5;
    /**
     * Id of the item being edited, taken from the launching Intent's menu_id extra. It goes into
     * the item-mode, detail and outlet URLs, the save request and the image upload.
     */
    String rc_menu_id = "";
    AutoCompleteTextView et_table_nm;


    String MenuCategoryName = "",ModifiedDate="",MenuSubCategoryName="",CreatedDate="",created_GroupName="",rc_MenuGroupGroupName="", jsonResult10 = "", det_str_outlet_GroupName = "", det_Outletid = "";

    /**
     * Created just before each save. Its ServerData call receives path10 and the parameter map,
     * and its result is parsed as the save response.
     */
    private HTTPURLConnection service;
    TextView txt_del,txt_notfound,txt_notfound_deleted,txt_mini_unit,txt_s_unit,txt_p_unit;
    TableLayout tbl_m_grps,tbl_m_grp_deleted;
    LinearLayout lay_del,lay_stock,lay_raw,lay_purch_unit;
    ScrollView main_scroll;
    ImageView img_add_new2;

    CheckBox chk_negative,chk_reverse_stock_on_cancel,chk_stock_management;
    Spinner spn_sale_un,spn_consumption_frm_store,spn_raw_cat,spn_raw_sub_cat;
    EditText et_mini_stock, et_conversion_factor;

    String jsonResult8 = "", str_action = "", MenuGroupGroupName="",MenuGroupID="";
    private JSONObject json;
    String menu_g_nm="", jsonResultsv = "",jsonResultmed = "",jsonResult9="", display_in="", settl_GroupName="", MenuSubCategoryID="";
    String jsonResult7 = "", display_indx="", print_GroupName="", MenuCategoryID="",jsonResult6 = "", isplay_indx="", Statusid="", BalanceAmount="";
    String Typeid="", jsonResult4 = "", GroupID="",GroupName="", outlet_GroupName="",pass_GroupID="",jsonResult5 = "", Outletid="", jsonResult = "",str_outlet_GroupName="", jsonResults = "";

    String UnitId="", UnitName="";
    /**
     * Backing lists for the spinner adapters. Each loader clears its list before its request so
     * that a reload does not append to old entries.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();
    List<StringWithTag> cat_list = new ArrayList<StringWithTag>();
    List<StringWithTag> sub_cat_list = new ArrayList<StringWithTag>();
    List<StringWithTag> unit_list = new ArrayList<StringWithTag>();
    List<StringWithTag> punit_list = new ArrayList<StringWithTag>();

    /**
     * Save endpoint, built once from splash.ip_address when the activity object is constructed, so
     * the address must be set before this screen opens.
     */
    private String path10 = "http://"+splash.ip_address+"/modify_menu_new.php";
    /**
     * Written by the save task from the response's success field. Only the value 1 counts as
     * success, and the field keeps its previous value if the response can't be parsed.
     */
    int success=0;
    String minimum_stock="";
    String str_negative="";
    String str_reverse_stock_on_cancel="";
    String str_stock_management="";
    String sel_store_id="";
    String MinimumStock="";
    String ConsumptionFromStore="";
    String NegativeStock="";
    String ReverseStock="";
    String StockManagement="";
    String str_print_item_value="";
    String str_kitchen_value="";
    String aps_value="";
    String str_aps_val="";
    String SecondaryUnit="";
    String jsonResult11 = "";
    String raw_sel_sub_cat_id = "";
    String raw_sel_cat_id = "";
    String MenuPrintingName="";
    String rate="";
    String str_outlet_Name="";String modif_name="";
    String created_name="";String sub_cat="";String cat_nm="";
    String ItemGroupname="";
    String DispalyIndex="";
    String  MenuAlias="";String MenuCode="";String MenuName="";
    String sel_sub_cat_id="";
    String sel_cat_id="";
    String sel_grp_id="";
    String Hotelid="";
    String user_id="";
    String outlet_name="";
    String menu_nm="", printing_nm="", menu_code="", menu_alias="", sel_item_mode_id="", barcode="", menu_purchase_rate="", purchase_unit="",
    conversion="", sale_unit="",jsonResultss="";
    /**
     * outlet_ids and allEds run in parallel: the outlet table adds one id and one rate EditText
     * per row in the same order. The save posts both so that the server side can pair them by
     * position.
     */
    List<String> outlet_ids = new ArrayList<>();
    List<String> outlet_rate = new ArrayList<>();
    List<EditText> allEds = new ArrayList<EditText>();
    String jsonResult12 = "";
    String img_url="";
    Target menu_target;
    /**
     * File path of the cropped image. Empty means no new image, which makes a successful save go
     * straight home instead of uploading.
     */
    String mediaPath="";
    int menu_id=0;
    String jsonResultmed2="";
    String unit_name="";
    /**
     * The save task recomputes these from the checkboxes before posting, so the click handlers
     * only keep them in step between saves.
     */
    String str_kitchen_screen_value="0";
    String str_print_this_item_value="0";
    String raw_sub_cat="";String raw_cat="";
    String str_menu_id="";
     List<StringWithTag> print_list_raw_cat = new ArrayList<StringWithTag>();
    List<StringWithTag> print_list_raw_sub_cat = new ArrayList<StringWithTag>();
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();
    String str_description="";String sel_item_mode_name="";
    String str_sale_unit="", SaleUnit="", item_sale_unit="", sel_sale_unit_id="";
    /**
     * Snapshot of the outlet rate texts in allEds order, taken right before the save task starts.
     */
    String[] rates;


    /**
     * Binds views, registers listeners and then starts the load chain with get_group_spinner().
     * Because that call comes last, every listener is already in place when the spinners first
     * receive adapters and report their initial selection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_menu);
        // The menu id arrives as a String extra and is used unparsed in every later URL and in the
        // save parameters.
        rc_menu_id= getIntent().getStringExtra("menu_id");

        spn_group=findViewById(R.id.spn_group);
        spn_cat=findViewById(R.id.spn_cat);
        spn_sub_cat =findViewById(R.id.spn_sub_cat);
        spn_sale_unit =findViewById(R.id.spn_sale_unit);
        spn_purchase_unit =findViewById(R.id.spn_purchase_unit);
        spn_item_mode =findViewById(R.id.spn_item_mode);
        spn_raw_cat=findViewById(R.id.spn_raw_cat);
        spn_raw_sub_cat=findViewById(R.id.spn_raw_sub_cat);
        tbl_outlets=findViewById(R.id.tbl_outlets);
        // Cleared here and again in the outlet parser, which also re-adds the header row through
        // init().
        tbl_outlets.removeAllViews();
        chk_secondary_unit_applicable=findViewById(R.id.chk_secondary_unit_applicable);
        img_add_new=findViewById(R.id.img_add_new);
        chk_aps=findViewById(R.id.chk_aps);
        chk_kitchen_screen=findViewById(R.id.chk_kitchen_screen);
        chk_print_this_item=findViewById(R.id.chk_print_this_item);
        btn_menu_save=findViewById(R.id.btn_menu_save);
        btn_reg_cls=findViewById(R.id.btn_reg_cls);

        et_description=findViewById(R.id.et_description);
        et_item_nm=findViewById(R.id.et_item_nm);
        et_print_nm=findViewById(R.id.et_print_nm);
        et_display_indx=findViewById(R.id.et_display_indx);
        et_purchase_rate=findViewById(R.id.et_purchase_rate);

        et_barcode=findViewById(R.id.et_barcode);
        et_purchase_rate=findViewById(R.id.et_purchase_rate);
        et_conversion_factor=findViewById(R.id.et_conversion_factor);

        et_item_code=findViewById(R.id.et_item_code);
        et_alias=findViewById(R.id.et_alias);
        btn_select_img=findViewById(R.id.btn_select_img);
        img_menu=findViewById(R.id.img_menu);
        txt_cr_name=findViewById(R.id.txt_cr_name);
        txt_cr_date=findViewById(R.id.txt_cr_date);
        txt_md_name =findViewById(R.id.txt_md_name);
        txt_md_date=findViewById(R.id.txt_md_date);

        et_mini_stock=findViewById(R.id.et_mini_stock);
        chk_negative=findViewById(R.id.chk_negative);
        chk_reverse_stock_on_cancel=findViewById(R.id.chk_reverse_stock_on_cancel);
        chk_stock_management=findViewById(R.id.chk_stock_management);
        lay_stock=findViewById(R.id.lay_stock);


        spn_sale_un=findViewById(R.id.spn_sale_un);
        txt_s_unit=findViewById(R.id.txt_s_unit);
        txt_p_unit=findViewById(R.id.txt_p_unit);
        lay_raw=findViewById(R.id.lay_raw);
        lay_purch_unit=findViewById(R.id.lay_purch_unit);
        img_add_new2=findViewById(R.id.img_add_new2);
        et_con_factor=findViewById(R.id.et_con_factor);
        spn_consumption_frm_store=findViewById(R.id.spn_consumption_frm_store);

        // Store tags must be numeric: the parse-and-format round trip turns a tag such as 007 into
        // 7 and throws NumberFormatException for a non-numeric tag. Setting an adapter makes a
        // spinner report its first item, so sel_store_id holds the first store's id until the user
        // or the detail step picks another.
        spn_consumption_frm_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag)
                        parent.getItemAtPosition(position);
                int TextVal=Integer.parseInt(swt.tag.toString());
                sel_store_id= Integer.toString(TextVal);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This add button and img_add_new2 both open the same new-unit dialog.
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_unit();
            }
        });

        // The save task reads chk_aps again and overwrites aps_value, so this handler matters only
        // between saves. The kitchen and print handlers below behave the same way.
        chk_aps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chk_aps.isChecked()){
                    aps_value="1";
                }
                else{
                    aps_value="0";
                }
            }
        });

        chk_kitchen_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chk_kitchen_screen.isChecked()){
                    str_kitchen_screen_value="1";
                }
                else{
                    str_kitchen_screen_value="0";
                }
            }
        });

        chk_print_this_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chk_print_this_item.isChecked()){
                    str_print_this_item_value="1";
                }
                else{
                    str_print_this_item_value="0";
                }
            }
        });

        btn_select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectImageClick(v);
            }
        });

        // Each category-level spinner keeps its selected tag in a sel_*_id field. Save validation
        // rejects an empty id, which can only remain if the list never received an adapter,
        // because setting one reports position 0. A tag of 12 is stored as 12.
        spn_group.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag)
                        parent.getItemAtPosition(position);
                int TextVal=Integer.parseInt(swt.tag.toString());
                sel_grp_id= Integer.toString(TextVal);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag)
                        parent.getItemAtPosition(position);
                int TextVal=Integer.parseInt(swt.tag.toString());
                sel_cat_id= Integer.toString(TextVal);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spn_sub_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag)
                        parent.getItemAtPosition(position);
                int TextVal=Integer.parseInt(swt.tag.toString());
                sel_sub_cat_id= Integer.toString(TextVal);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // raw_sel_cat_id and raw_sel_sub_cat_id are posted as raw_cat and raw_sub_cat. They stay
        // empty unless the material-category lists are loaded.
        spn_raw_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag)
                        parent.getItemAtPosition(position);
                int TextVal=Integer.parseInt(swt.tag.toString());
                raw_sel_cat_id= Integer.toString(TextVal);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spn_raw_sub_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag)
                        parent.getItemAtPosition(position);
                int TextVal=Integer.parseInt(swt.tag.toString());
                raw_sel_sub_cat_id= Integer.toString(TextVal);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only toggles whether spn_sale_unit is enabled. The save task reads the same checkbox
        // separately to decide whether sunit carries sale_unit or 0.
        chk_secondary_unit_applicable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (chk_secondary_unit_applicable.isChecked()) {
                    spn_sale_unit.setEnabled(true);
                } else {
                    spn_sale_unit.setEnabled(false);
                }
            }
        });
        // sale_unit is first set from the detail response's unit field. This listener replaces it
        // only once spn_sale_unit has an adapter, which get_sale_unit_spinner supplies.
        spn_sale_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag)
                        parent.getItemAtPosition(position);
                int TextVal=Integer.parseInt(swt.tag.toString());

                sale_unit = Integer.toString(TextVal);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // spn_sale_un shares adap5 with the purchase-unit spinner. Its selection stores the id and
        // mirrors the unit name into txt_s_unit.
        spn_sale_un.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag)
                        parent.getItemAtPosition(position);
                int TextVal=Integer.parseInt(swt.tag.toString());
                sel_sale_unit_id = Integer.toString(TextVal);
                String tt=swt.string;
                txt_s_unit.setText(tt);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The id stored here is replaced at save time by the selected item's text, so the posted
        // purchase_unit is that text.
        spn_purchase_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag)
                        parent.getItemAtPosition(position);
                int TextVal=Integer.parseInt(swt.tag.toString());
                purchase_unit = Integer.toString(TextVal);
                String tt=swt.string;
                txt_p_unit.setText(tt);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Compares the selected text from the item_mode array with Production. That mode hides the
        // raw-category and purchase-unit sections, and any other mode shows them. The detail
        // step's setSelection also fires this, so the layout matches the loaded mode.
        spn_item_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String item_mode=spn_item_mode.getSelectedItem().toString().trim();
                if(item_mode.equals("Production")){
                    lay_raw.setVisibility(View.GONE);
                    lay_purch_unit.setVisibility(View.GONE);
                }
                else{
                    lay_raw.setVisibility(View.VISIBLE);
                    lay_purch_unit.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        img_add_new2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert_unit();
            }
        });
        // Every keystroke, and every setText on this field, copies the trimmed name into the
        // printing name and requests suggestions. During loading the detail step sets the name
        // first and the printing name after it, so the saved printing name wins.
        et_item_nm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String storeName=et_item_nm.getText().toString().trim();
                et_print_nm.setText(storeName);
                accessWebService_for_menu_Auto(storeName);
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

        // Validates in a fixed order and stops at the first failure with a centered toast. Only
        // when all checks pass are the form values copied into fields and the save task started.
        btn_menu_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unparsable or empty numbers fall back to 0 through the swallowed exceptions. For
                // Direct Sale, an entry like abc therefore fails the same check as 0.
                float conversion_factor=0, purchase_rate=0;
                String item_mode=spn_item_mode.getSelectedItem().toString().trim();
                try{
                    conversion_factor=Float.parseFloat(et_con_factor.getText().toString().trim());
                }
                catch (Exception e){}
                try{
                    purchase_rate=Float.parseFloat(et_purchase_rate.getText().toString().trim());
                }
                catch (Exception e){}
               // Name, printing name and display index are only checked for emptiness after
               // trimming, so whitespace-only text also fails.
               if(et_item_nm.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Item Name");
                    toast.show();
                    et_item_nm.requestFocus();
                    return;
                }
                else if(et_print_nm.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Printing Name");
                    toast.show();
                    et_print_nm.requestFocus();
                    return;
                }
                else if(et_display_indx.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Display Index");
                    toast.show();
                    et_display_indx.requestFocus();
                    return;
                }
               else if(item_mode.equals("Direct Sale") && conversion_factor==0){
                    Toast toast = Toast.makeText(modify_menu.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Conversion Factor");
                    toast.show();
                    et_con_factor.requestFocus();
                    return;
                }
                else if(item_mode.equals("Direct Sale") && purchase_rate==0){
                    Toast toast = Toast.makeText(modify_menu.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Purchase Rate");
                    toast.show();
                    et_purchase_rate.requestFocus();
                    return;
                }
                else if(sel_grp_id.trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Item Group");
                    toast.show();
                    return;
                }
                else if(sel_cat_id.trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                    return;
                }
                else  if(sel_sub_cat_id.trim().equals("")){
                    Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Sub Category");
                    toast.show();
                }
                else{

                    // Hotel and user ids come from the shared login preferences and default to
                    // empty strings when missing.
                    Hotelid=splash.loginPreferences.getString("hotel_id","");
                    user_id=splash.loginPreferences.getString("login_id", "");
                    display_indx=et_display_indx.getText().toString().trim();
                    menu_nm=et_item_nm.getText().toString().trim();
                    printing_nm=et_print_nm.getText().toString().trim();
                    menu_code=et_item_code.getText().toString().trim();
                    menu_alias=et_alias.getText().toString().trim();
                    menu_purchase_rate=et_purchase_rate.getText().toString().trim();
                    barcode=et_barcode.getText().toString().trim();
                    conversion=et_con_factor.getText().toString().trim();
                    // purchase_unit and both sale-unit strings take the selected items' text, not
                    // the ids the spinner listeners stored.
                    purchase_unit=spn_purchase_unit.getSelectedItem().toString().trim();
                    str_sale_unit=spn_sale_un.getSelectedItem().toString().trim();

                    sel_item_mode_id=spn_item_mode.getSelectedItem().toString().trim();
                    item_sale_unit=spn_sale_un.getSelectedItem().toString().trim();
                    str_description=et_description.getText().toString().trim();


                  sel_item_mode_name=spn_item_mode.getSelectedItem().toString().trim();

                  // Production items send item mode 1 with conversion 0, no purchase unit and rate
                  // 0. Any other mode sends 2 with the entered conversion, unit text and rate.
                  // Example: Direct Sale with factor 12 and rate 40 posts 2, 12, the unit text and
                  // 40.
                  if(sel_item_mode_name.equals("Production")){

                        sel_item_mode_id="1";

                        conversion="0";
                        purchase_unit="";
                        menu_purchase_rate="0";
                    }
                    else{
                        sel_item_mode_id="2";
                        conversion=et_con_factor.getText().toString().trim();
                        purchase_unit=spn_purchase_unit.getSelectedItem().toString().trim();
                        menu_purchase_rate=et_purchase_rate.getText().toString().trim();
                    }


                    // flag resets to YES on each pass, so after the loop it is NO if any rate is
                    // zero and YES otherwise. Rates 120 and 0 stop at the second row with NO. An
                    // empty or non-numeric rate parses to 0 and also gives NO. With no outlet rows
                    // the loop does not run and flag keeps its earlier value.
                    for(int i=0; i<allEds.size(); i++){
                        float rates= 0;
                        try{
                            rates= Float.parseFloat(allEds.get(i).getText().toString().trim());
                        }
                        catch (NumberFormatException e){}
                        flag= "YES"; // flag initialized with yes
                        if(rates == 0){ // if any of rates is 0 then flag turned to NO and break the loop
                            flag= "NO";
                            break;
                        }
                    }
                    if(flag.equals("NO")){
                        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.setText("Please Enter Proper Rate");
                        toast.show();
                    }
                    else{
                        service = new HTTPURLConnection();
                        Log.d("ottttt",outlet_ids.toString());
                        // rates keeps the untrimmed text of each field in table order, matching
                        // outlet_ids.
                        rates = new String [allEds.size()]; // create array of size allEds
                        for (int i = 0; i<allEds.size(); i++){
                            rates[i] = allEds.get(i).getText().toString(); // get values from edittext and save in rates array
                        }

                        minimum_stock=et_mini_stock.getText().toString().trim();

                        // The three stock flags are captured as 1 or 0 here on the UI thread and
                        // read later by the save task.
                        if(chk_stock_management.isChecked()){
                            str_stock_management="1";
                        }
                        else{
                            str_stock_management="0";
                        }
                        if(chk_reverse_stock_on_cancel.isChecked()){
                            str_reverse_stock_on_cancel="1";
                        }
                        else{
                            str_reverse_stock_on_cancel="0";
                        }
                        if(chk_negative.isChecked()){
                            str_negative="1";
                        }
                        else{
                            str_negative="0";
                        }
                        new PostDataTOServer_save_menu().execute();
                    }
                }
            }
        });
        // Starts the sequential load chain. Each later lookup is started from the previous step's
        // parser.
        get_group_spinner();

    }



    /**
     * Loads units into unit_list and, through ListDrwaer_for_unit_list, into spn_sale_unit via
     * adap4. It uses the same endpoint as get_purchase_unit but a separate list and adapter.
     */
    private void get_sale_unit_spinner() {
        unit_list.clear();
        String hotel_id=splash.loginPreferences.getString("hotel_id","");

        String menuurl= "http://"+splash.ip_address+"/get_all_spn_sale_unit.php?hotel_id="+hotel_id;
        Log.d("menuurl",menuurl);

        new JsonReadTask_for_unit_List().execute(menuurl);


    }
    /**
     * Opens the library's image chooser. The result comes back through onActivityResult with the
     * pick-chooser request code.
     */
    public void onSelectImageClick(View view) {
        CropImage.startPickImageActivity(this);
    }
    /**
     * Handles two steps of the image flow. A picked image goes on to cropping, after first asking
     * for storage read permission when the library says the URI needs it. A finished crop is shown
     * in img_menu and its file path is stored in mediaPath for upload after saving.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // handle result of pick image chooser
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // The URI is parked in mCropImageUri because cropping must wait for
            // onRequestPermissionsResult.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                startCropImageActivity(imageUri);
            }
        }

        // handle result of CropImageActivity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // A cancelled crop is neither OK nor the error code, so it leaves mediaPath and the
            // image unchanged.
            if (resultCode == RESULT_OK) {
                ((ImageView) findViewById(R.id.img_menu)).setImageURI(result.getUri());
                mediaPath =  FilePath.getPath(getApplicationContext(), result.getUri());
                Log.d("filepathhhs", mediaPath);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }


        }

    }
    /**
     * Set only when permission had to be requested, and read back once the user answers.
     */
    private Uri mCropImageUri;
    /**
     * Ignores requestCode and checks only the first grant. Cropping resumes only when a parked URI
     * exists and that grant is PERMISSION_GRANTED; otherwise a cancel toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {

        // Starts the library's crop screen with multi-touch enabled. Its result returns to
        // onActivityResult with the crop request code.
        CropImage.activity(imageUri).setMultiTouchEnabled(true).start(this);
    }
    /**
     * Builds the item-name suggestion URL with the name URL-encoded as UTF-8, so a name like
     * Masala Tea is sent as Masala+Tea.
     */
    public void accessWebService_for_menu_Auto(String storeName) {
        String hotel_id=splash.loginPreferences.getString("hotel_id","");

        try {
            storeName = URLEncoder.encode(storeName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String autourl= "http://"+splash.ip_address+"/menu_auto.php?menu_name="+storeName+"&hotel_id="+hotel_id;

        // A new request starts on every text change. Each response overwrites jsonResultmed and
        // rebuilds the suggestion adapter, so the last response to arrive wins.
        new JsonReadTask_for_med_GroupNameAuto().execute(autourl);

    }

    private class JsonReadTask_for_med_GroupNameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // DefaultHttpClient sends the lookup as a POST with its parameters in the URL. The
            // connection manager is shut down in finally, so each request releases its connections
            // even after an error.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (IOException e) {
                // On an IO failure the empty string makes the JSON parser throw, so the existing
                // suggestions stay as they were.
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            // The body travels through the jsonResultmed field rather than the return value.
            // AsyncTask runs onPostExecute after this method, on the UI thread, where the field is
            // read.
            return null;
        }

        /**
         * Joins lines without separators, so a response split across lines is concatenated. A read
         * error mid-stream returns whatever was read so far.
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
            ListDrwaer_for_med_GroupNameAuto();
        }
    }
    /**
     * Turns the result array into a sorted list of MenuName strings and attaches it as the
     * item-name field's suggestion adapter, with black text in each row.
     */
    public void ListDrwaer_for_med_GroupNameAuto(){
        try {
            org.json.JSONObject jsonResponse = new org.json.JSONObject(jsonResultmed);
            org.json.JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // names_from_json is sized from the result array and holds each name before it is
            // appended.
            final String[] names_from_json = new String[jsonMainNode.length()]; // declare how many elements in names_from_json

            final ArrayList<String> stringList = new ArrayList<>();// create array list for names
            List<String> listWithoutDuplicates = new ArrayList<>(new LinkedHashSet<>(stringList));


            // Names are appended in response order and then sorted, so result entries B and A
            // become A and B in the dropdown.
            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                names_from_json[i] = jsonChildNode.optString("MenuName");
                listWithoutDuplicates.add(names_from_json[i]);
            }

            Collections.sort(listWithoutDuplicates);

            final ArrayAdapter<String> adapter_for_group = new ArrayAdapter<String>
                    (getApplicationContext(), android.R.layout.simple_spinner_item, listWithoutDuplicates) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };

            adapter_for_group.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Suggestions open from the first typed character.
            et_item_nm.setThreshold(1); //will start working from first character
            et_item_nm.setAdapter(adapter_for_group);
            adapter_for_group.notifyDataSetChanged();

            // Choosing a suggestion writes it back into the field, which fires the text watcher
            // again, copies it to the printing name and sends another lookup.
            et_item_nm.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                                long id) {

                            String textasd = listWithoutDuplicates.get(pos).toString().trim();
                            et_item_nm.setText(textasd);

                        }
                    });

        }catch (JSONException e){

        }
    }

    /**
     * First step of the load chain: clears the group list and requests all groups for the
     * logged-in hotel.
     */
    public void get_group_spinner() {
        list.clear();
        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        String spn_url="http://"+splash.ip_address+"/get_all_spn_groups.php?hotel_id="+hotel_id;
        new JsonReadTask_for_unset_List().execute(spn_url);
    }


    /**
     * Only this task shows pDialog2 and makes it non-cancelable. The later steps of the chain rely
     * on it staying up.
     */
    private class JsonReadTask_for_unset_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2= new ProgressDialog(modify_menu.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();
            }catch (ClientProtocolException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult4 = "";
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
            ListDrwaer_for_unsett_list();
        }
    }

    /**
     * Fills spn_group from GroupID/GroupName pairs and moves on to categories even when the list
     * is empty. Each row also writes its display_index into et_display_indx, so the last group's
     * value stays until the detail step replaces it with the item's own index.
     */
    public void ListDrwaer_for_unsett_list(){
        try { JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length()!=0){
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    GroupID=jsonChildNode.optString("GroupID");
                    GroupName=jsonChildNode.optString("GroupName");
                    display_in=jsonChildNode.optString("display_index");
                    et_display_indx.setText(display_in);
                    list.add(new StringWithTag(GroupName,GroupID,""));
                }
                adap = new ArrayAdapter<StringWithTag>(this,R.layout.spinner_item, list);
                spn_group.setAdapter(adap);

            }
            // Reached only when parsing succeeded. On a JSON error the chain stops here, the
            // dialog is dismissed and a toast reports the failure.
            get_cat_List();

        }catch (JSONException e){
            pDialog2.dismiss();
            Toast.makeText(getApplicationContext(), "Unable to load data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Second step: reloads item categories for the hotel.
     */
    public void get_cat_List() {
        cat_list.clear();
        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        String spn_url="http://"+splash.ip_address+"/get_all_spn_cats.php?hotel_id="+hotel_id;
        new JsonReadTask_for_cat_List().execute(spn_url);

    }

    private class JsonReadTask_for_cat_List extends AsyncTask<String, Void, String> {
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
            }catch (ClientProtocolException e) {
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

            ListDrwaer_for_cat_list();
        }
    }
    /**
     * Builds category entries from MenuCategoryID and MenuCategoryName, then continues to
     * sub-categories. A JSON error ends the chain silently with pDialog2 still showing.
     */
    public void ListDrwaer_for_cat_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                    cat_list.add(new StringWithTag(MenuCategoryName,MenuCategoryID,""));
                }
                adap2 = new ArrayAdapter<StringWithTag>(this,R.layout.spinner_item, cat_list);
                spn_cat.setAdapter(adap2);

            }
            get_sub_cat_List();
        }catch (JSONException e){}
    }

    /**
     * Third step: reloads item sub-categories.
     */
    public void get_sub_cat_List() {
        sub_cat_list.clear();
        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        String spn_url="http://"+splash.ip_address+"/get_all_spn_sub_cat.php?hotel_id="+hotel_id;
        new JsonReadTask_for_sub_cat_List().execute(spn_url);

    }

    private class JsonReadTask_for_sub_cat_List extends AsyncTask<String, Void, String> {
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
            }catch (ClientProtocolException e) {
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

            // The parser has already started the store request when pDialog2 is dismissed here, so
            // the dialog closes while the remaining steps still run.
            ListDrwaer_for_sub_cat_list();
            pDialog2.dismiss();
        }
    }
    /**
     * Sub-category entries use MenuSubCategoryID and MenuSubCategoryName; the next step loads
     * stores.
     */
    public void ListDrwaer_for_sub_cat_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    MenuSubCategoryID = jsonChildNode.optString("MenuSubCategoryID");
                    MenuSubCategoryName = jsonChildNode.optString("MenuSubCategoryName");
                    sub_cat_list.add(new StringWithTag(MenuSubCategoryName,MenuSubCategoryID,""));
                }
                adap3 = new ArrayAdapter<StringWithTag>(this,R.layout.spinner_item, sub_cat_list);
                spn_sub_cat.setAdapter(adap3);

            }
            get_store_List();
        }catch (JSONException e){}
    }
    /**
     * Fourth step: loads stores for the consumption-from-store spinner.
     */
    public void get_store_List() {
        store_list.clear();
        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        String spn_url="http://"+splash.ip_address+"/get_all_stores.php?hotel_id="+hotel_id;

        JsonReadTask_for_store_List task=new JsonReadTask_for_store_List();
        Log.d("spn_url",spn_url);
        task.execute(spn_url);
    }

    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {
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
                jsonResult20 = inputStreamToString(response.getEntity().getContent()).toString();
            }catch (ClientProtocolException e) {
                jsonResult20 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult20 = "";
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
            ListDrwaer_for_storelist();
        }
    }
    /**
     * Both branches set adap9, so once this parser succeeds the detail step's store lookup has an
     * adapter; an empty result gives the spinner an empty list. Entries pair StorId with
     * StoreName, and purchase units are loaded next.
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

                    String tbl_spn_id = jsonChildNode.optString("StorId");
                    String tbl_spn_nm = jsonChildNode.optString("StoreName");

                    store_list.add(new StringWithTag(tbl_spn_nm,tbl_spn_id,""));
                }
                adap9 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, store_list);
                spn_consumption_frm_store.setAdapter(adap9);
            }

            get_purchase_unit();
        }catch (JSONException e){}
    }


    /**
     * Requests the saved item mode for this menu id. Its parser copies Item_Mode into
     * sel_item_mode_id.
     */
    private void get_item_mode() {
        String hotel_id=splash.loginPreferences.getString("hotel_id","");

        String menuurl= "http://"+splash.ip_address+"/get_menu_item_mode.php?hotel_id="+hotel_id+"&menu_id="+rc_menu_id;
        JsonReadTask_for_item_mode task=new JsonReadTask_for_item_mode();
        Log.d("item",menuurl);
        task.execute(menuurl);
    }

    /**
     * Sixth step: fetches the saved item by its id alone; unlike the other lookups, the URL
     * carries no hotel id.
     */
    public void get_menu_details() {
        String outurl= "http://"+splash.ip_address+"/get_menu_details.php?menu_id="+rc_menu_id;
        Log.d("outurl",outurl);
        new JsonReadTask_for_menu_details().execute(outurl);
    }
    private class JsonReadTask_for_menu_details extends AsyncTask<String, Void, String> {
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
                jsonResult8 = inputStreamToString(response.getEntity().getContent()).toString();
            }catch (ClientProtocolException e) {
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

            ListDrwaer_for_menu_details();
            // Dismisses the shared dialog again, after the detail parser has started the outlet
            // request.
            pDialog2.dismiss();
        }
    }

    /**
     * Copies each result row's fields into the form, restores checkboxes from 1/0 flags and
     * restores spinner selections by matching saved names against adapters filled earlier. With
     * several rows the last one wins. It then loads the image, if any, and starts the outlet-rate
     * request.
     */
    public void ListDrwaer_for_menu_details() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult8);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    MenuName = jsonChildNode.optString("MenuName");
                    MenuCode = jsonChildNode.optString("MenuCode");
                    MenuAlias = jsonChildNode.optString("MenuAlias");
                    DispalyIndex = jsonChildNode.optString("DispalyIndex");
                    ItemGroupname = jsonChildNode.optString("ItemGroupname");
                    MenuPrintingName = jsonChildNode.optString("MenuPrintingName");
                    cat_nm=jsonChildNode.optString("cat_nm");
                    sub_cat=jsonChildNode.optString("sub_cat");
                    created_name=jsonChildNode.optString("name");
                    CreatedDate=jsonChildNode.optString("CreatedDate");
                    modif_name=jsonChildNode.optString("modif_name");
                    ModifiedDate=jsonChildNode.optString("ModifiedDate");
                    img_url=jsonChildNode.optString("img_url");
                    sel_item_mode_id=jsonChildNode.optString("item_mode");
                    menu_purchase_rate=jsonChildNode.optString("purchase_rate");
                    barcode=jsonChildNode.optString("barcode");
                    purchase_unit=jsonChildNode.optString("purchase_unit");
                    sale_unit=jsonChildNode.optString("unit");
                    conversion=jsonChildNode.optString("conversion_factor");
                    SecondaryUnit=jsonChildNode.optString("SecondaryUnit");
                    raw_cat=jsonChildNode.optString("raw_cat");
                    raw_sub_cat=jsonChildNode.optString("raw_sub_cat");

                    str_aps_val=jsonChildNode.optString("aps_value");
                    str_kitchen_value=jsonChildNode.optString("kitchen_value");
                    str_print_item_value=jsonChildNode.optString("print_item_value");

                    StockManagement=jsonChildNode.optString("StockManagement");
                    ReverseStock=jsonChildNode.optString("ReverseStock");
                    NegativeStock=jsonChildNode.optString("NegativeStock");
                    ConsumptionFromStore=jsonChildNode.optString("ConsumptionFromStore");
                    MinimumStock=jsonChildNode.optString("MinimumStock");

                    SaleUnit=jsonChildNode.optString("SaleUnit");

                    // This local shadows the str_description field, so the field keeps its earlier
                    // value until the save click reads et_description.
                    String str_description=jsonChildNode.optString("Description");

                    et_item_nm.setText(MenuName);
                    et_item_code.setText(MenuCode);
                    et_alias.setText(MenuAlias);
                    et_print_nm.setText(MenuPrintingName);
                    et_display_indx.setText(DispalyIndex);
                    txt_cr_name.setText(created_name);
                    txt_cr_date.setText(CreatedDate);
                    txt_md_name.setText(modif_name);
                    txt_md_date.setText(ModifiedDate);
                    et_purchase_rate.setText(menu_purchase_rate);

                    et_description.setText(str_description);
                    // A stored conversion factor of 0 is shown as 1. Only the exact text 0 is
                    // replaced, so 0.0 is shown unchanged.
                    if(conversion.equals("0")){
                        conversion="1";
                    }
                    et_con_factor.setText(conversion);
                    et_barcode.setText(barcode);
                    et_mini_stock.setText(MinimumStock);

                    // Item mode 1 selects Production in the item_mode string array; any other
                    // value, including empty, selects Direct Sale. setSelection then fires the
                    // mode listener, which sets the section visibility.
                    String[] item_mode = getResources().getStringArray(R.array.item_mode);
                    if(sel_item_mode_id.equals("1")){
                        int itemIndex= Arrays.asList(item_mode).indexOf("Production");
                        spn_item_mode.setSelection(itemIndex);
                    }
                    else{
                        int itemIndex= Arrays.asList(item_mode).indexOf("Direct Sale");
                        spn_item_mode.setSelection(itemIndex);
                    }

                    // Stock, APS, kitchen and print flags are checked only for the exact text 1;
                    // anything else unchecks the box.
                    if(StockManagement.equals("1")){
                        chk_stock_management.setChecked(true);
                    }
                    else{
                        chk_stock_management.setChecked(false);
                    }
                    if(ReverseStock.equals("1")){
                        chk_reverse_stock_on_cancel.setChecked(true);
                    }
                    else{
                        chk_reverse_stock_on_cancel.setChecked(false);
                    }
                    if(NegativeStock.equals("1")){
                        chk_negative.setChecked(true);
                    }
                    else{
                        chk_negative.setChecked(false);
                    }
                    // Each lookup compares the saved name with an adapter item's toString and
                    // stops at the first match. A missing adapter or no match leaves the current
                    // selection, and any exception is dropped.
                    try {
                        for (int j = 0; j < adap9.getCount(); j++) {
                            if (ConsumptionFromStore.trim().equals(adap9.getItem(j).toString())) {
                                spn_consumption_frm_store.setSelection(j);
                                break;
                            }
                        }
                    } catch (Exception e){}

                    if(str_aps_val.equals("1")){
                        chk_aps.setChecked(true);
                    }
                    else{
                        chk_aps.setChecked(false);
                    }
                    if(str_kitchen_value.equals("1")){
                        chk_kitchen_screen.setChecked(true);
                    }
                    else{
                        chk_kitchen_screen.setChecked(false);
                    }
                    if(str_print_item_value.equals("1")){
                        chk_print_this_item.setChecked(true);
                    }
                    else{
                        chk_print_this_item.setChecked(false);
                    }

                    try {
                        for (int j = 0; j < adap.getCount(); j++) {
                            if (ItemGroupname.trim().equals(adap.getItem(j).toString())) {
                                spn_group.setSelection(j);
                                break;
                            }
                        }
                    }catch (Exception e){}

                    try {
                        for (int j = 0; j < adap2.getCount(); j++) {
                            if (cat_nm.trim().equals(adap2.getItem(j).toString())) {
                                spn_cat.setSelection(j);
                                break;
                            }
                        }
                    }catch (Exception e){}

                    try {
                        for (int j = 0; j < adap3.getCount(); j++) {
                            if (sub_cat.trim().equals(adap3.getItem(j).toString())) {
                                spn_sub_cat.setSelection(j);
                                break;
                            }
                        }
                    }catch (Exception e){}
                    // Purchase and sale units are both searched in adap5, because both spinners
                    // share it.
                    try {
                        for (int j = 0; j < adap5.getCount(); j++) {
                            if (purchase_unit.trim().equals(adap5.getItem(j).toString())) {
                                spn_purchase_unit.setSelection(j);
                                break;
                            }
                        }
                    } catch (Exception e){}
                    try {
                        for (int j = 0; j < adap5.getCount(); j++) {
                            if (SaleUnit.trim().equals(adap5.getItem(j).toString())) {
                                spn_sale_un.setSelection(j);
                                break;
                            }
                        }
                    } catch (Exception e){}

                }

                // Skips both an empty URL and the literal text null.
                if (!img_url.trim().equals("") && !img_url.equals("null")) {
                    // menu_target is kept in a field because Picasso holds only a weak reference
                    // to a Target; without it the load could be dropped before the bitmap arrives.
                    // A failed load leaves img_menu unchanged.
                    Picasso.get().load(img_url) .into(
                            menu_target = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    Log.d("picasa", "yes");
                                    img_menu.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });
                }
            }
            // Runs even when the result array is empty, so the outlet table is rebuilt after every
            // successful detail parse.
            accessWebService_for_outlet_List();
        }catch (JSONException e){}
    }

    /**
     * Seventh and last step: requests all outlets for the hotel together with this item's rates.
     */
    public void accessWebService_for_outlet_List() {
        String Hotelid=splash.loginPreferences.getString("hotel_id","");
        String outlt_url = "http://"+splash.ip_address+"/get_all_outlets.php?hotelid=" + Hotelid+"&menu_id="+rc_menu_id;
        Log.d("getlist",outlt_url);

        new JsonReadTask_for_outlet_List().execute(outlt_url);

    }
    private class JsonReadTask_for_outlet_List extends AsyncTask<String, Void, String> {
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
            }catch (ClientProtocolException e) {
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
     * Rebuilds the rate table from scratch. It clears the rows, outlet ids and rate fields, adds
     * the header through init(), then adds one row per outlet with a serial number, the outlet
     * name and an editable rate. Clearing first keeps outlet_ids and allEds in step when the table
     * reloads after a unit is added.
     */
    public void ListDrwaer_for_outlet_list(){
        tbl_outlets.removeAllViews();
        outlet_ids.clear();
        allEds.clear();
        init();
        Bundle b1=new Bundle();
        tbl_outlets.setStretchAllColumns(true);
        try{
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length()!=0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    TableRow row1 = new TableRow(this);

                    Outletid = jsonChildNode.optString("OutletID");
                    str_outlet_Name = jsonChildNode.optString("OutletName");
                    EditText et_menu_rate = new EditText(this);
                    rate=jsonChildNode.optString("rate");
                    row1.setPadding(0, 10, 0, 10);
                    row1.setBackgroundResource(R.drawable.row_border);
                    // Row ids follow the outlet index, so even indexes get the row2 background.
                    // With three outlets, the first and third rows use row2 and the second keeps
                    // row_border.
                    row1.setId(i);
                    row1.setGravity(Gravity.CENTER_VERTICAL);
                    if (row1.getId() % 2 == 0) { // METHOD TO SET ALTERNATE ROW COLOR TO TABLE
                        row1.setBackgroundResource(R.drawable.row2);
                    }

                    TextView no = new TextView(this);
                    // Serial numbers start at 1 for display, while row ids start at 0.
                    no.setText(""+(i+1));
                    no.setTextColor(Color.BLACK);
                    no.setGravity(Gravity.CENTER);
                    row1.addView(no);

                    TextView tv4 = new TextView(this);
                    tv4.setText(Outletid);

                    // Recorded in outlet_ids in row order, at the same index its rate field gets
                    // in allEds.
                    outlet_ids.add(Outletid); // adding outlet_ids into list

                    TextView tv5 = new TextView(this);
                    tv5.setText(str_outlet_Name);
                    tv5.setTextColor(Color.BLACK);
                    tv5.setGravity(Gravity.LEFT);
                    row1.addView(tv5);

                    // Number class with the decimal flag accepts values like 12.50 but no minus
                    // sign.
                    et_menu_rate.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                    // The loaded rate is set before the watcher is attached, so an empty rate from
                    // the server stays empty until the user edits it.
                    et_menu_rate.setText(rate);
                    // Select-all on focus lets typing replace the loaded rate in one step.
                    et_menu_rate.setSelectAllOnFocus(true);
                    et_menu_rate.selectAll();
                    et_menu_rate.addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        // An emptied rate becomes 0. The inner setText re-enters this watcher with
                        // non-empty text, so it stops after one pass. The save check then rejects
                        // the 0.
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            if (et_menu_rate.getText().toString().trim().equals("")) {
                                et_menu_rate.setText("0");
                            }
                        }

                        public void afterTextChanged(Editable s) {
                        }
                    });

                    allEds.add(et_menu_rate);
                    row1.addView(et_menu_rate);
                    tbl_outlets.addView(row1);

                }

            }
        }catch (JSONException e1) {
        }
    }
    /**
     * Adds the bold No, Name and Rate header row. It must run before the outlet rows are added so
     * that the header stays first.
     */
    public void init() {
        tbl_outlets.setBackgroundColor(Color.WHITE);
        TableRow tbrow0 = new TableRow(this);
        tbrow0.setPadding(0, 10, 0, 10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(this);
        tv0.setText("No ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);

        TextView tv1 = new TextView(this);
        tv1.setText("Name ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        TextView tv2 = new TextView(this);
        tv2.setText("Rate ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);
        tbl_outlets.addView(tbrow0);

    }


    /**
     * Posts the edited item to path10, then either returns home or uploads the new image. Most
     * values come from fields the save click fills just before execute, so it must only be started
     * from there.
     */
    public class PostDataTOServer_save_menu extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(modify_menu.this);
            pDialog3.setMessage("Please wait...");
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Each key pairs with a field value captured by the save click; the ids come from the
            // spinner listeners and rc_menu_id.
            postDataParams = new HashMap<String, String>();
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
            // For Production these carry rate 0 and an empty purchase unit, as set by the save
            // click.
            postDataParams.put("purchase_rate", menu_purchase_rate);
            postDataParams.put("purchase_unit", purchase_unit);
            postDataParams.put("barcode", barcode);
            postDataParams.put("item_mode", sel_item_mode_id);
            postDataParams.put("conversion_factor", conversion);
            postDataParams.put("unit", sale_unit);

            // With the secondary unit box checked, sunit repeats sale_unit; otherwise it is 0.
            if(chk_secondary_unit_applicable.isChecked()){
                postDataParams.put("sunit", sale_unit);
            }
            else{
                postDataParams.put("sunit", "0");
            }

            // Both lists are sent in their Java text form: outlet ids 3 and 7 with rates 120 and
            // 95.5 send [3, 7] and [120, 95.5], matched by position.
            postDataParams.put("outlet_ids", outlet_ids.toString());
            postDataParams.put("rates",Arrays.toString(rates)); // convert array into comma separated string
            postDataParams.put("rc_menu_id",rc_menu_id);
            postDataParams.put("raw_cat", raw_sel_cat_id);
            postDataParams.put("raw_sub_cat",raw_sel_sub_cat_id);
            postDataParams.put("item_sale_unit",item_sale_unit);

            // The checkbox flags are read here, on the background thread, rather than taken from
            // the click-handler values.
            if(chk_aps.isChecked()){
                aps_value="1";
            }
            else{
                aps_value="0";
            }
            postDataParams.put("aps_value", aps_value);

            if(chk_kitchen_screen.isChecked()){
                str_kitchen_screen_value="1";
            }
            else{
                str_kitchen_screen_value="0";
            }
            postDataParams.put("kitchen_value",str_kitchen_screen_value);

            if(chk_print_this_item.isChecked()){
                str_print_this_item_value="1";
            }
            else{
                str_print_this_item_value="0";
            }
            postDataParams.put("print_item_value",str_print_this_item_value);

            postDataParams.put("stock_management", str_stock_management);
            postDataParams.put("reverse_stock_on_cancel", str_reverse_stock_on_cancel);
            postDataParams.put("negative", str_negative);
            postDataParams.put("store_id", sel_store_id);
            postDataParams.put("minimum_stock", minimum_stock);
            postDataParams.put("str_description", str_description);

            // Blocks this background thread until ServerData returns the response text.
            response = service.ServerData(path10, postDataParams);
            try {
                // The response is URL-decoded before parsing. A parse failure leaves success at
                // its previous value.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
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
            if (pDialog3.isShowing())
                pDialog3.dismiss();
            // Any value other than 1 leaves the user on the form with no message.
            if (success == 1) {
                // Both checks test for an empty path. With no new image the flow ends here;
                // otherwise the image upload decides when to go home.
                if(mediaPath.equals("") && mediaPath.isEmpty()){
                    Toast.makeText(getApplicationContext(), "Modified Successfully", Toast.LENGTH_LONG).show();
                    Intent in = new Intent(getApplicationContext(), home.class);
                    in.putExtra("frg_flag", "menu");
                    startActivity(in);
                    finish();
                }
                else{
                   uploadMultipleFiles(rc_menu_id);
                }
            }
        }
    }
    /**
     * Sends the cropped image as multipart part file1, together with the menu id, through the
     * Retrofit ApiConfig service. The callback runs asynchronously: a non-null response body
     * returns to the home screen with the menu tab flag, a null body only logs, and a transport
     * failure shows a toast and leaves the form open.
     */
    private void uploadMultipleFiles(String menu_id2) {
            String filepath = "";
            // With a path, the body is the file with a wildcard media type and its file name.
            // Otherwise an empty string body with an empty file name is sent.
            if(!mediaPath.equals("")){
                 file1 = new File(mediaPath);
                 requestBody1 = RequestBody.create(MediaType.parse("*/*"), file1);
                 filepath=file1.getName();
                Log.d("filll",filepath);
            }
            else{
                 requestBody1 = RequestBody.create(null, filepath);
            }
            // Parsing any Media type file
            MultipartBody.Part fileToUpload1 = MultipartBody.Part.createFormData("file1", filepath, requestBody1);
            // The menu id travels as a separate text/plain part next to the file.
            RequestBody menu_id = RequestBody.create(MediaType.parse("text/plain"), menu_id2);
      ApiConfig getResponse = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<ServerResponse> call = getResponse.uploadMulFile(fileToUpload1, menu_id);
            call.enqueue(new Callback<ServerResponse>() {
                @Override
                public void onResponse(Call<ServerResponse> call, Response<ServerResponse> response) {
                    ServerResponse serverResponse = response.body();
                    Log.v("Response", String.valueOf(serverResponse));
                    if (serverResponse != null) {
                        // Both outcomes of getSuccess() show the same toast and navigate home.
                        if (serverResponse.getSuccess()) {
                            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                            Intent in = new Intent(getApplicationContext(), home.class);
                            in.putExtra("frg_flag", "menu");
                            startActivity(in);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_LONG).show();
                            Intent in = new Intent(getApplicationContext(), home.class);
                            in.putExtra("frg_flag", "menu");
                            startActivity(in);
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
     * Fetches the item-mode row into jsonResultss for ListDrwaer_for_itemmode_list.
     */
    private class JsonReadTask_for_item_mode extends AsyncTask<String, Void, String> {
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
                jsonResultss = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResultss = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultss = "";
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
            ListDrwaer_for_itemmode_list();
        }
    }

    /**
     * Keeps the Item_Mode of the last result row in sel_item_mode_id. An empty result leaves it
     * unchanged.
     */
    private void ListDrwaer_for_itemmode_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultss);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length()!=0) {

                String[] item_mode = getResources().getStringArray(R.array.item_mode);
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    sel_item_mode_id = jsonChildNode.optString("Item_Mode");
                }
            }
        }catch (JSONException e){}
    }

/**
 * Fills unit_list from UnitId/UnitName and gives spn_sale_unit its adapter. Unlike the
 * purchase-unit parser, it starts no further request.
 */
private void ListDrwaer_for_unit_list() {
    try {
        JSONObject jsonResponse = new JSONObject(jsonResult);
        JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
        if (jsonMainNode.length()!=0) {

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                UnitId = jsonChildNode.optString("UnitId");
                UnitName = jsonChildNode.optString("UnitName");
                unit_list.add(new StringWithTag(UnitName,UnitId,""));
            }
            adap4 = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, unit_list);
            spn_sale_unit.setAdapter(adap4);
        }
    }catch (JSONException e){}
}
    private class JsonReadTask_for_unit_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_unit_list();
        }
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult = "";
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
    }
    /**
     * Fifth step, also re-run after a new unit is saved: reloads units from the same endpoint as
     * the sale-unit loader. Because its parser calls get_menu_details after a successful parse, a
     * reload also reapplies the saved item values, spinner choices and outlet rates to the form.
     */
    private void get_purchase_unit() {
        punit_list.clear();
        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        String menuurl= "http://"+splash.ip_address+"/get_all_spn_sale_unit.php?hotel_id="+hotel_id;
        Log.d("menuurl",menuurl);
        JsonReadTask_for_punit_List task=new JsonReadTask_for_punit_List();
        task.execute(menuurl);


    }

    /**
     * One adapter over punit_list serves both spn_purchase_unit and spn_sale_un, so the two
     * spinners offer the same units.
     */
    private void ListDrwaer_for_punit_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResults);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length()!=0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    UnitId = jsonChildNode.optString("UnitId");
                    UnitName = jsonChildNode.optString("UnitName");
                    punit_list.add(new StringWithTag(UnitName,UnitId,""));
                }
                adap5 = new ArrayAdapter<StringWithTag>(this,R.layout.spinner_item, punit_list);
                spn_purchase_unit.setAdapter(adap5);
                spn_sale_un.setAdapter(adap5);

            }
            get_menu_details();
        }catch (JSONException e){}
    }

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
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResults = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResults = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResults = "";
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
    }

    /**
     * Loads material categories into spn_raw_cat, then material sub-categories. That chain ends by
     * requesting the item details again.
     */
    public void get_cat_List_raw_cats() {
        print_list_raw_cat.clear();

        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        String spn_url="http://"+splash.ip_address+"/get_all_spn_material_cats.php?hotel_id="+hotel_id;
        Log.d("catlist",spn_url);

        new JsonReadTask_for_print_List_raw_cats().execute(spn_url);

    }

    private class JsonReadTask_for_print_List_raw_cats extends AsyncTask<String, Void, String> {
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
                jsonResult11 = inputStreamToString(response.getEntity().getContent()).toString();
            }catch (ClientProtocolException e) {
                jsonResult11 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult11 = "";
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

            ListDrwaer_for_print_list_raw_cal();
        }
    }

    public void ListDrwaer_for_print_list_raw_cal() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult11);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            if (jsonMainNode.length() != 0) {
                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    MenuCategoryID = jsonChildNode.optString("MenuCategoryID");
                    MenuCategoryName = jsonChildNode.optString("MenuCategoryName");
                    Log.d("spnn_cat",MenuCategoryName);


                    print_list_raw_cat.add(new StringWithTag(MenuCategoryName,MenuCategoryID,""));
                }
                adap_raw_cat = new ArrayAdapter<StringWithTag>(getApplicationContext(),R.layout.spinner_item, print_list_raw_cat);
                spn_raw_cat.setAdapter(adap_raw_cat);

            }
            get_cat_List_raw_sub_cats();
        }catch (JSONException e){}
    }

    public void get_cat_List_raw_sub_cats() {
        print_list_raw_sub_cat.clear();
        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        // This URL names its parameter hotelid, unlike the hotel_id used by the other lookups.
        String spn_url="http://"+splash.ip_address+"/get_all_material_sub_cat.php?hotelid="+hotel_id;
        Log.d("catlist",spn_url);
        new JsonReadTask_for_print_List_raw_sub_cats().execute(spn_url);

    }

    private class JsonReadTask_for_print_List_raw_sub_cats extends AsyncTask<String, Void, String> {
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
                jsonResult12 = inputStreamToString(response.getEntity().getContent()).toString();
            }catch (ClientProtocolException e) {
                jsonResult12 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult12 = "";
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

            ListDrwaer_for_print_list_raw_sub_cat();
        }
    }

    /**
     * Fills spn_raw_sub_cat, then requests the item details.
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
                    print_list_raw_sub_cat.add(new StringWithTag(MenuSubCategoryName,MenuSubCategoryID,""));
                }
                adap_raw_sub_cat = new ArrayAdapter<StringWithTag>(this,R.layout.spinner_item, print_list_raw_sub_cat);
                spn_raw_sub_cat.setAdapter(adap_raw_sub_cat);

            }
            get_menu_details();

        }catch (JSONException e){}
    }
    /**
     * Shows a non-cancelable dialog for adding a unit name. Typing fetches suggestions, Close
     * hides the keyboard and dismisses the dialog, and Save sends the name. The dialog is kept in
     * m_grp_dailog so that the save parser can dismiss it only when the server accepts the unit.
     */
    public void alert_unit() {
        LayoutInflater factory = getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.unit_pop, null);
        Button btn_reg_cls=(Button)textEntryView.findViewById(R.id.btn_reg_cls);
        Button btn_m_grp_save=(Button)textEntryView.findViewById(R.id.btn_m_grp_save);
        et_table_nm=(AutoCompleteTextView)textEntryView.findViewById(R.id.et_table_nm);

        // Posting the focus request defers it until the view is attached, so the keyboard can open
        // for it.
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
                // Uri.encode escapes the name before it goes into the suggestion URL; a space
                // becomes %20.
                String storeName=Uri.encode(et_table_nm.getText().toString().trim());
                accessWebService_for_menu_table_Auto2(storeName);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        AlertDialog.Builder alertadd = new AlertDialog.Builder(modify_menu.this);
        alertadd.setView(textEntryView);
        alertadd.setCancelable(false);
        m_grp_dailog = alertadd.create();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                // Hide the soft keyboard
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                m_grp_dailog.dismiss();
            }
        });

        btn_m_grp_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name keeps the dialog open with a toast and sends nothing.
                if(et_table_nm.getText().toString().trim().equals("")){
                    Toast toast = Toast.makeText(modify_menu.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                }
                else{
                    unit_name=et_table_nm.getText().toString().trim();
                    accessWebService_table("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();

    }

    /**
     * Sends the unit name with the hotel and user ids as query parameters. The encoded name
     * overwrites unit_name, so the field holds the encoded text afterwards; a name like Kg Box is
     * sent as Kg+Box.
     */
    public void accessWebService_table(String multi) {
        String hotel_id=splash.loginPreferences.getString("hotel_id","");
        String user_id=splash.loginPreferences.getString("login_id", "");
        try {
            unit_name = URLEncoder.encode(unit_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String autourl= "http://"+splash.ip_address+"/save_unit.php?unit_name="+unit_name+"&hotel_id="+hotel_id+"&user_id="+user_id;
        Log.d("autourl",autourl);
        new JsonReadTask_for_save_unit().execute(autourl);

    }
    private class JsonReadTask_for_save_unit extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7= new ProgressDialog(modify_menu.this);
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

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing, so it closes even when the parser throws.
            pDialog7.dismiss();
            ListDrwaer_for_save_unit();
        }
    }
    /**
     * Checks each result row. Response X means the unit already exists and the dialog stays open.
     * Any other value closes the dialog, hides the keyboard and reloads the unit lists, which in
     * turn reloads the item details and the outlet table.
     */
    public void ListDrwaer_for_save_unit() {
        try {
            org.json.JSONObject jsonResponse = new org.json.JSONObject(jsonResultsv);
            org.json.JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            for (int i = 0; i < jsonMainNode.length(); i++) {
                org.json.JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String res = jsonChildNode.optString("response");
                if (res.equals("X")) {
                    Toast toast = Toast.makeText(modify_menu.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Unit is Already Added");
                    toast.show();
                } else {
                    m_grp_dailog.dismiss();
                    Toast toast = Toast.makeText(modify_menu.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Unit Saved Successfully");
                    modify_menu.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                    get_purchase_unit();
                }
            }

        } catch (org.json.JSONException e) {

        }
    }

    /**
     * storeName arrives already encoded by the dialog's text watcher, so it is added to the URL
     * without further encoding.
     */
    public void accessWebService_for_menu_table_Auto2(String storeName) {
        String hotel_id=splash.loginPreferences.getString("hotel_id","");

        String autourl= "http://"+splash.ip_address+"/unit_auto.php?Unit_Name="+storeName+"&hotel_id="+hotel_id;

        new JsonReadTask_for_med_nameAuto2().execute(autourl);

    }
    private class JsonReadTask_for_med_nameAuto2 extends AsyncTask<String, Void, String> {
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
                jsonResultmed2 = inputStreamToString(response.getEntity().getContent()).toString();
            }catch (ClientProtocolException e) {
                jsonResultmed2 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed2 = "";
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
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto2();
        }
    }

    /**
     * Same suggestion logic as the item-name field, but it lists UnitName values under the
     * dialog's unit field, sorted alphabetically and shown from the first character.
     */
    public void ListDrwaer_for_med_nameAuto2(){
        try {
            org.json.JSONObject jsonResponse = new org.json.JSONObject(jsonResultmed2);
            org.json.JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            final String[] names_from_json = new String[jsonMainNode.length()]; // declare how many elements in names_from_json

            final ArrayList<String> stringList = new ArrayList<>();// create array list for names
            List<String> listWithoutDuplicates = new ArrayList<>(new LinkedHashSet<>(stringList));


            for (int i = 0; i < jsonMainNode.length(); i++) {
                org.json.JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                names_from_json[i] = jsonChildNode.optString("UnitName");
                listWithoutDuplicates.add(names_from_json[i]);
            }

            Collections.sort(listWithoutDuplicates);

            final ArrayAdapter<String> adapter_for_group = new ArrayAdapter<String>
                    (this, android.R.layout.simple_spinner_item, listWithoutDuplicates) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };

            adapter_for_group.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            et_table_nm.setThreshold(1); //will start working from first character
            et_table_nm.setAdapter(adapter_for_group);
            adapter_for_group.notifyDataSetChanged();

            et_table_nm.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                                long id) {

                            // Writing the chosen unit back fires the dialog's watcher, which
                            // requests suggestions for it again.
                            String textasd = listWithoutDuplicates.get(pos).toString().trim();
                            et_table_nm.setText(textasd);
                        }
                    });

        }catch (JSONException e){

        }
    }
}
