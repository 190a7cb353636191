/*
 * Lets the user edit one supplier record, chosen by the "supplier_id" intent extra, and save the
 * changes back to the server. onCreate binds the form, wires its listeners and then loads the
 * record from get_supplier_details.php, which ListDrawer_for_supplier_details copies into the
 * fields and spinners. Side dialogs let the user pick a category and then a sub-category from
 * server lists, add new categories or sub-categories, and get name suggestions while typing. Each
 * network request runs in its own AsyncTask: doInBackground writes the raw reply into a String
 * field, and onPostExecute calls a matching method that parses that field on the UI thread. Save
 * copies every widget into fields, then posts them to modify_supplier_master.php and reacts to the
 * returned "success" code.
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form values, server replies and dialog handles live in instance fields so the inner AsyncTask
 * classes and the listener callbacks can share them. Each reply field is written by exactly one
 * task and read by one parse method, so a parse only sees its own request's data.
 */
public class modify_supplier_exp extends AppCompatActivity {
    /**
     * spn_cat is bound only when the add-sub-category dialog is inflated, so it is null until
     * alert_table_sub has run at least once.
     */
    Spinner spnPrefix, spncc, spn_crdr, spn_Bank_AccountType,spn_cgroup,spn_cr_dr,spnccs,cprefix,spn_cat,spn_designation;
    /**
     * et_table_nm and et_table_nm_sub are reassigned from the popup layout each time their add
     * dialog opens, so they always point at the field of the most recently opened dialog.
     */
    AutoCompleteTextView et_ledger_name, et_mobile,et_email,et_country,et_state,et_city,et_addressline1,et_table_nm_sub, et_banknm, et_table_nm;
    AutoCompleteTextView et_bankacno, et_bankIFSC, et_ledger_name_supply, et_mobile_contact, et_contactperson_designation;
    AutoCompleteTextView et_address_line2;
    EditText et_opening_bal;
    ProgressDialog pDialog7,pDialog8;
    private HTTPURLConnection service;
    private JSONObject json;
    /**
     * Outcome of the last save. doInBackground resets it to -1 before parsing, onPostExecute
     * treats 1 as saved, -1 as a failed request or reply, and any other value as a duplicate name.
     */
    int success = 0;
    String jsonResult5 = "";
    /**
     * These fields hold the record twice over: first the values loaded from the server, then, when
     * save is pressed, the values read back from the form, which the post task sends.
     */
    String sel_cc_id = "", sel_cgrrp_id = "", sel_cdrd_id = "",cemail="",supplier_id="",hotel_id="",ledger_name="",country="",state="";
    String contact_num="",city="",addressline1="",addressline2="",adharno="",user_id="",bank_accountno="",opening_bal_amt="";
    /**
     * jsonResult receives the raw supplier-details reply and is parsed by
     * ListDrawer_for_supplier_details.
     */
    String opening_credit_debit="",opening_bal_date="",AccountGroup="",bankname="",IFSCno="",account_sub_group="", jsonResult6 = "",jsonResult = "";
    /**
     * GSTno is set only from the loaded record, so the save sends back whatever value the server
     * returned for it.
     */
    String GSTno="",OPening_bal="",prefix="",CountryCode="",crdr="",account_type="",contactpref="",contacname="",contactpnum="",contactpdesgn="",jsonResultmed = "";

    //Date
    TextView txt_date_opening,txt_date_birth,txt_date_anniversary;
    Matcher matcher;
    /**
     * The pattern matches exactly ten characters: five capital letters, four digits and one
     * capital letter.
     */
    Pattern pattern = Pattern.compile("[A-Z]{5}[0-9]{4}[A-Z]{1}");
    /**
     * year, month and day seed the date picker. They are set once in onCreate from the current
     * date, and month keeps Calendar's zero-based index.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    /**
     * Holds the picker built in onCreateDialog for id 999. Activity-managed dialogs are created
     * once per id and then reused, so later openings keep the last chosen date rather than these
     * seed values.
     */
    DatePickerDialog datepick = null;
    /**
     * Set to "openingdate" just before the picker opens. showDate writes txt_date_opening in
     * either branch.
     */
    String flag="";
    Button btn_save,btn_more,btn_reg_cls,btn_less;
    LinearLayout lay_account_info,lay_date_opening,lay_more, lay_cats, lay_cat_sub_cat;
    LinearLayout lay_opening_date, lay_sub_cats;
    TextView txt_cat_sub_cat, txt_cat_id, txt_sub_cat_id;
    ImageView img_add_new;
    /**
     * cat_dailog is assigned both by alert_select and by alert_cat, so the save handlers and the
     * category-row click dismiss whichever of those two dialogs was opened last.
     */
    AlertDialog m_grp_dailog, m_grp_dailog_sub, cat_dailog, subcat_dailog;
    /**
     * Built once at field initialisation, so splash.ip_address must already hold the server host
     * when the activity is created.
     */
    private String path = "http://"+splash.ip_address+"/modify_supplier_master.php";
    String OpeningBalanceCrDr="";
    //spn cat
    String jsonResultsv_sub = "", OutletName = "", OutletID = "", jsonResult7 = "",table_name_sub="",jsonResultmed_sub="";
    /**
     * sel_cat_id is the category chosen in the add-sub-category spinner. It persists between
     * dialog openings and is sent as cat_id to save_subcat_exp.php.
     */
    String sel_cat_id = "", jsonResultsv = "", table_name = "", jsonResultmed2 = "", str_cr_dr="";
    String SubCategoryName = "", SubCategoryId = "", sub_cat_name = "", cat_name = "", sub_cat_id="", cat_id="";
    String str_sub_cat_id = "", str_cat_id = "", CategoryName = "", CategoryId = "";
    /**
     * Backs the category spinner in the add-sub-category dialog. get_cat_List_spn clears it before
     * each fetch so repeated openings do not stack duplicate entries.
     */
    List<StringWithTag> outlet_list = new ArrayList<>();
    ArrayAdapter<StringWithTag> adap, adap_d;

    //Designation
    String Designation = "", DesignationName = "", DesignationId = "", jsonResult9 = "", sel_designation_id = "";
    /**
     * Backs spn_designation. get_desig clears it before fetching, and ListDrwaer_for_pay_list
     * refills it.
     */
    List<StringWithTag> pay_list = new ArrayList<StringWithTag>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_supplier_exp);
        // If the extra is absent this is null, and the string concatenation in
        // get_supplier_details turns it into the literal text null in the query.
        supplier_id = getIntent().getStringExtra("supplier_id");
        //call Ids
        txt_cat_id = (TextView)findViewById(R.id.txt_cat_id);
        txt_sub_cat_id = (TextView)findViewById(R.id.txt_sub_cat_id);
        txt_cat_sub_cat = (TextView)findViewById(R.id.txt_cat_sub_cat);
        lay_cat_sub_cat = (LinearLayout)findViewById(R.id.lay_cat_sub_cat);
        lay_opening_date = (LinearLayout)findViewById(R.id.lay_opening_date);
        img_add_new = (ImageView)findViewById(R.id.img_add_new);
        et_ledger_name = (AutoCompleteTextView)findViewById(R.id.et_ledger_name);
        et_mobile = (AutoCompleteTextView)findViewById(R.id.et_mobile);
        et_country = (AutoCompleteTextView)findViewById(R.id.et_country);
        et_state = (AutoCompleteTextView)findViewById(R.id.et_state);
        et_city = (AutoCompleteTextView)findViewById(R.id.et_city);
        et_addressline1 = (AutoCompleteTextView)findViewById(R.id.et_addressline1);
        et_address_line2 = (AutoCompleteTextView)findViewById(R.id.et_address_line2);
        et_email = (AutoCompleteTextView)findViewById(R.id.et_email);
        et_opening_bal = (EditText) findViewById(R.id.et_opening_bal);
        et_bankacno = (AutoCompleteTextView)findViewById(R.id.et_bankacno);
        et_banknm = (AutoCompleteTextView)findViewById(R.id.et_banknm);
        et_bankIFSC = (AutoCompleteTextView) findViewById(R.id.et_bankIFSC);
        et_ledger_name_supply = (AutoCompleteTextView)findViewById(R.id.et_ledger_name_supply);
        et_mobile_contact = (AutoCompleteTextView)findViewById(R.id.et_mobile_contact);
        et_contactperson_designation = (AutoCompleteTextView)findViewById(R.id.et_contactperson_designation);
        spnPrefix = (Spinner)findViewById(R.id.spnPrefix);
        spncc = (Spinner)findViewById(R.id.spncc);
        spn_crdr = (Spinner)findViewById(R.id.spn_crdr);
        spn_Bank_AccountType = (Spinner)findViewById(R.id.spn_Bank_AccountType);
        spnccs = (Spinner)findViewById(R.id.spnccs);
        cprefix = (Spinner)findViewById(R.id.cprefix);
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_less = (Button)findViewById(R.id.btn_less);
        txt_date_birth = (TextView) findViewById(R.id.txt_date_birth);
        txt_date_anniversary = (TextView) findViewById(R.id.txt_date_anniversary);
        txt_date_opening = (TextView) findViewById(R.id.txt_date_opening);
        spn_cr_dr = (Spinner)findViewById(R.id.spn_cr_dr);
        lay_account_info = (LinearLayout)findViewById(R.id.lay_account_info);
        lay_date_opening = (LinearLayout)findViewById(R.id.lay_date_opening);
        lay_more = (LinearLayout)findViewById(R.id.lay_more);
        //set Calender
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        showDate(year,(month+1),day);
        spn_designation = (Spinner)findViewById(R.id.spn_designation);

        //set OnClick
        img_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_select();
            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // More and Less swap visibility so only one of the two buttons is shown while lay_more is
        // expanded or collapsed.
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lay_more.setVisibility(View.VISIBLE);
                btn_less.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.GONE);
            }
        });
        btn_less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lay_more.setVisibility(View.GONE);
                btn_more.setVisibility(View.VISIBLE);
                btn_less.setVisibility(View.GONE);
            }
        });
        // Tapping the category row starts the two-step pick: alert_cat lists categories, and a tap
        // on one opens alert_sub_cat for that category.
        lay_cat_sub_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert_cat();
            }
        });
        // Every text change, including programmatic setText calls, fires a fresh suggestion
        // request. Replies share jsonResultmed, so the last request to finish decides the list
        // shown.
        et_ledger_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uri.encode escapes spaces and reserved characters such as & so the typed name
                // cannot break the query string.
                String meg_name = Uri.encode(et_ledger_name.getText().toString().trim());
                accessWebService_for_menu_table_Auto(meg_name);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Both opening-date layouts open the same picker and set the same flag.
        lay_opening_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "openingdate";
                setDate(view);
            }
        });
        lay_date_opening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "openingdate";
                setDate(view);
            }
        });


        // Validation runs in order: name, then category id, then sub-category id. The first empty
        // one shows a toast and nothing is sent. The ids come from the hidden TextViews filled by
        // the pickers or by the loaded record.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_ledger_name.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier_exp.this, "Please Enter name", Toast.LENGTH_SHORT).show();
                    et_ledger_name.requestFocus();
                }
                else if (txt_cat_id.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier_exp.this, "Please Select Category", Toast.LENGTH_SHORT).show();
                }
                else if (txt_sub_cat_id.getText().toString().trim().equals("")) {
                    Toast.makeText(modify_supplier_exp.this, "Please Select Sub Category", Toast.LENGTH_SHORT).show();
                }
                else{
                    // Hotel and login ids are read from the shared login preferences at save time,
                    // so the values are current when the request is built.
                    hotel_id = splash.loginPreferences.getString("hotel_id", "");
                    user_id = splash.loginPreferences.getString("login_id", "");
                    ledger_name = et_ledger_name.getText().toString().trim();
                    contact_num = et_mobile.getText().toString().trim();
                    country = et_country.getText().toString().trim();
                    state = et_state.getText().toString().trim();
                    city = et_city.getText().toString().trim();
                    addressline1 = et_addressline1.getText().toString().trim();
                    addressline2 = et_address_line2.getText().toString().trim();
                    cemail = et_email.getText().toString().trim();
                    OPening_bal = et_opening_bal.getText().toString().trim();
                    // Each spinner's selected item text is stored as is, for example the chosen
                    // prefix or country code.
                    prefix = spnPrefix.getSelectedItem().toString().trim();
                    CountryCode = spncc.getSelectedItem().toString().trim();
                    IFSCno = et_bankIFSC.getText().toString().trim();
                    bankname = et_banknm.getText().toString().trim();
                    crdr = spn_crdr.getSelectedItem().toString().trim();
                    bank_accountno = et_bankacno.getText().toString().trim();//Bank Account No
                    opening_credit_debit = spn_cr_dr.getSelectedItem().toString().trim();//Opening Balance
                    opening_bal_date = txt_date_opening.getText().toString().trim();//Opening Balance  Date
                    account_type = spn_Bank_AccountType.getSelectedItem().toString().trim();//Account Type
                    contactpref = cprefix.getSelectedItem().toString().trim();//Prefix
                    contacname = et_ledger_name_supply.getText().toString().trim();//Name
                    contactpnum = et_mobile_contact.getText().toString().trim();//Mobile No
                    contactpdesgn = et_contactperson_designation.getText().toString().trim();//designation
                    str_cat_id = txt_cat_id.getText().toString().trim();
                    str_sub_cat_id = txt_sub_cat_id.getText().toString().trim();
                    // The text "Cr" maps to "1" and anything else maps to "0". Loading maps "1"
                    // back to spinner position 0, so the two stay consistent only while "Cr" sits
                    // at position 0 of spn_cr_dr.
                    if(spn_cr_dr.getSelectedItem().toString().equals("Cr")){
                        str_cr_dr = "1";
                    }else{
                        str_cr_dr = "0";
                    }

                    // A new HTTPURLConnection is created for every save because the post task's
                    // doInBackground uses the service field.
                    service = new HTTPURLConnection();
                    new modify_supplier_exp.PostDataToServer_update_supplier().execute();
                }
            }
        });
        // Called last, after every view is bound, because the parse step writes straight into
        // those views.
        get_supplier_details();
    }
    /**
     * Sends the snapshot of form fields taken in the save click handler. The fields are written on
     * the UI thread before execute, and doInBackground only reads them.
     */
    private class PostDataToServer_update_supplier extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // 1 means saved. -1 means no usable reply. Any other code is shown as a duplicate-name
            // error and focus returns to the name field.
            if(success==1)
            {
                Toast.makeText(modify_supplier_exp.this,"Modified Successfully",Toast.LENGTH_SHORT).show();
                // Opens home with frg_flag "supplier_exp" and then finishes, so Back does not
                // return to this edit form.
                Intent i = new Intent(getApplicationContext(),home.class);
                i.putExtra("frg_flag","supplier_exp");
                startActivity(i);
                finish();
            }
            else if (success == -1) {
                Toast.makeText(modify_supplier_exp.this, "Unable to save, please try again", Toast.LENGTH_SHORT).show();
            } else{
                Toast.makeText(modify_supplier_exp.this,"This Name is Already Exist",Toast.LENGTH_SHORT).show();
                et_ledger_name.requestFocus();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Keys are the server's parameter names. Opning_Credit_Debit carries the spinner text,
            // while str_cr_dr carries its "1"/"0" form, so both are sent.
            postDataParams = new HashMap<>();
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("user_id", user_id);
            postDataParams.put("ledger_name", ledger_name);
            postDataParams.put("contact_num", contact_num);
            postDataParams.put("country", country);
            postDataParams.put("state", state);
            postDataParams.put("city", city);
            postDataParams.put("addressline1", addressline1);
            postDataParams.put("addressline2", addressline2);
            postDataParams.put("cemail",cemail);
            postDataParams.put("GSTno", GSTno);
            postDataParams.put("OPening_bal", OPening_bal);
            postDataParams.put("prefix", prefix);
            postDataParams.put("CountryCode", CountryCode);
            postDataParams.put("crdr", crdr);
            postDataParams.put("Bank_AccountNo", bank_accountno);
            postDataParams.put("Bank_Name", bankname);
            postDataParams.put("IFSC_Code", IFSCno);
            postDataParams.put("Opning_Balance_Date", opening_bal_date);
            postDataParams.put("Opning_Credit_Debit", opening_credit_debit);
            postDataParams.put("Bank_AccountType", account_type);
            postDataParams.put("ContactPerson_Prefix", contactpref);
            postDataParams.put("ContactPerson_Name", contacname);
            postDataParams.put("ContactPerson_Mobile",contactpnum);
            postDataParams.put("ContactPerson_Designation", contactpdesgn);
            postDataParams.put("str_cat_id", str_cat_id);
            postDataParams.put("str_sub_cat_id", str_sub_cat_id);
            postDataParams.put("supplierid", supplier_id);
            postDataParams.put("str_cr_dr",str_cr_dr);
            postDataParams.put("str_designation_id",sel_designation_id);
            // Passes path and the parameter map to service.ServerData and keeps the returned
            // string for parsing.
            response = service.ServerData(path, postDataParams);
            Log.d("response_data", path + postDataParams);

            // Preset to -1 so that a reply that cannot be decoded or parsed, or that has no
            // "success" key (getInt then throws JSONException), leaves the failure code in place.
            success = -1;
            try {
                // The reply is URL-decoded as UTF-8 before JSON parsing. For example, a body of
                // %7B%22success%22%3A1%7D becomes {"success":1}, which gives success = 1.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success="+json.get("success"));
                success = json.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }
    }
    //Auto Med Suggestion
    private class JsonReadTask_for_med_nameAuto extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();



        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            // The query already sits in the URL, so the POST carries no body.
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);

                // On success the whole body becomes jsonResultmed. Both catch branches set it to
                // "" so the parser fails quietly instead of reusing an older reply.
                jsonResultmed = inputStreamToString(
                        response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
                // Shutting down in finally releases the connection on both the success and the
                // failure path.
                httpclient.getConnectionManager().shutdown();
            }
            return null;

        }




        /**
         * Joins the body's lines with no separator, so line breaks in the reply are dropped. A
         * read error part-way returns whatever text was already read. The reader uses the platform
         * default charset.
         */
        private StringBuilder inputStreamToString(InputStream is) {

            String rLine = "";

            StringBuilder answer = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = rd.readLine()) != null) {

                    answer.append(rLine);
                }
            }

            catch (IOException e) {
            }
            return answer;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, which is why the adapter is attached here and
            // not in doInBackground.
            ListDrwaer_for_med_nameAuto();

        }
    }
    /**
     * Expects {"result":[{"LedgerName":...},...]}. A missing "result" array yields an empty
     * suggestion list. Text that is not JSON, such as the "" left by a network failure, throws
     * JSONException, which is swallowed and leaves the previous adapter in place.
     */
    public void ListDrwaer_for_med_nameAuto() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }

            String[] mSelectmenu = new String[jsonMainNode.length()];

            ArrayList<String> array_list_category = new ArrayList<String>();
            // Built from a set made from an empty list, so it starts empty. Names are then
            // appended in reply order with duplicates kept.
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(array_list_category));
            for (int i1 = 0; i1 < jsonMainNode.length(); i1++) {
                JSONObject jsonChildNode = null;
                jsonChildNode = jsonMainNode.getJSONObject(i1);
                mSelectmenu[i1] = jsonChildNode.optString("LedgerName");
                menu_list.add(mSelectmenu[i1]);
            }

            // Natural String order is case-sensitive, so "Zeta" sorts before "apple" because
            // capital letters come first.
            Collections.sort(menu_list);
            // getView forces black text on each suggestion row, whatever colour the stock layout
            // would use.
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, menu_list) {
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

            // setThreshold(1) makes suggestions appear from the first typed character.
            et_ledger_name.setThreshold(1);//will start working from first character
            et_ledger_name.setAdapter(adapter);

            adapter.notifyDataSetChanged();

            // Putting the chosen name into the field triggers the TextWatcher again, which sends
            // one more suggestion request for the full name.
            et_ledger_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String selected = menu_list.get(position).toString().trim();
                    et_ledger_name.setText(selected);
                }

            });

        } catch (JSONException e) {
        }
    }
    //Different Auto call
    public void accessWebService_for_menu_table_Auto(String meg_name) {
        String hotel_ids = splash.loginPreferences.getString("hotel_id", "");
        // meg_name arrives already encoded by the caller. The hotel id is appended as read from
        // preferences.
        String url_ser = "http://"+splash.ip_address+"/supplier_name_auto.php?LedgerName="+meg_name+"&hotel_id="+hotel_ids;
        new modify_supplier_exp.JsonReadTask_for_med_nameAuto().execute(url_ser);
    }
    //Get Supplier Data
    private void get_supplier_details()
    {
        // The record is requested by supplier_id only, as a query parameter.
        String url = "http://"+splash.ip_address+"/get_supplier_details.php?supplier_id="+supplier_id;
        Log.d("outurl",url);
        new JsonReadTask_for_supplier_details().execute(url);
    }
    /**
     * Loads the supplier record into jsonResult. On a network failure jsonResult becomes "", the
     * parse throws, and the form keeps its defaults.
     */
    private class JsonReadTask_for_supplier_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected void onPostExecute(String response) {

            // Fills the form once the reply is in, on the UI thread.
            ListDrawer_for_supplier_details();

        }
        @Override
        protected String doInBackground(String... urls) {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(urls[0]);
            try
            {
                HttpResponse response = client.execute(post);
                jsonResult = inputStreamToString(response.getEntity().getContent()).toString();
            }
            catch (ClientProtocolException e)
            {
                jsonResult = "";
                e.printStackTrace();
            }
            catch (IOException e)
            {
                jsonResult = "";
                e.printStackTrace();
            }
            finally
            {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Same line-joining reader as in the other tasks: lines are concatenated with no
         * separator, and a read error keeps the partial text.
         */
        private StringBuilder inputStreamToString(InputStream is)
        {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            try
            {
                while ((rLine = rd.readLine()) != null)
                {
                    answer.append(rLine);
                }
            }
            catch (IOException e)
            {
            }
            return answer;
        }
    }
    /**
     * Chooser with two options. It is stored in cat_dailog so that a successful category or
     * sub-category save can close it along with the add dialog.
     */
    public void alert_select() {
        View mview1 = getLayoutInflater().inflate(R.layout.select_cat_sub_cat, null);
        TextView txt_add_cat = (TextView) mview1.findViewById(R.id.txt_add_cat);
        TextView txt_add_subcat = (TextView) mview1.findViewById(R.id.txt_add_subcat);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(modify_supplier_exp.this);
        builder1.setView(mview1);
        builder1.setCancelable(true);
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

        cat_dailog = builder1.create();
        cat_dailog.show();
    }
    //For Sub Category
    public void alert_table_sub() {
        // Builds the add-sub-category dialog. The user types a name, with suggestions, and picks
        // its parent category from spn_cat, whose items arrive asynchronously from
        // get_cat_List_spn.
        View view = getLayoutInflater().inflate(R.layout.sub_cat_pop, null);
        Button btn_close_subcat = (Button) view.findViewById(R.id.btn_reg_cls);
        Button btn_save_subcat = (Button) view.findViewById(R.id.btn_m_grp_save);
        et_table_nm_sub = (AutoCompleteTextView) view.findViewById(R.id.et_table_nm);
        spn_cat = (Spinner) view.findViewById(R.id.spn_cat);
        // The tag is parsed as an int and turned back into text, so a tag of "007" is stored as
        // "7". A tag that is not numeric throws NumberFormatException.
        spn_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                StringWithTag s = (StringWithTag) parent.getItemAtPosition(position);
                int int_cat_id=Integer.parseInt(s.tag.toString());
                sel_cat_id = Integer.toString(int_cat_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // post() defers the focus request and the keyboard call until the view is attached to the
        // dialog window. Called earlier, showSoftInput has no window to attach to.
        et_table_nm_sub.post(new Runnable() {

            @Override
            public void run() {
                et_table_nm_sub.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_table_nm_sub, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // Typing fetches sub-category name suggestions into jsonResultmed_sub, with the same
        // last-reply-wins behaviour as the ledger-name field.
        et_table_nm_sub.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String meg_name = Uri.encode(et_table_nm_sub.getText().toString().trim());
                accessWebService_for_menu_table_Auto_sub(meg_name);

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        AlertDialog.Builder builder1 = new AlertDialog.Builder(modify_supplier_exp.this);
        builder1.setView(view);
        // Back does not close this dialog, and neither does an outside touch (set before show). It
        // closes only through its own Close button or after a successful save.
        builder1.setCancelable(false);
        m_grp_dailog_sub = builder1.create();

        btn_close_subcat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // toggleSoftInput flips the keyboard state, so it hides the keyboard that was
                // shown on open before the dialog is dismissed.
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog_sub.dismiss();
            }
        });
        btn_save_subcat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks the name first, then sel_cat_id. Because sel_cat_id is a field, a
                // category picked during an earlier opening still passes this check.
                if (et_table_nm_sub.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Sub Category");
                    toast.show();
                }
                else if (sel_cat_id.trim().equals("")) {
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Select Category");
                    toast.show();
                }
                else {
                    table_name_sub = et_table_nm_sub.getText().toString().trim();
                    accessWebService_table_sub("0");
                }
            }
        });
        // The category fetch starts before show. The spinner stays empty until
        // ListDrwaer_spn_sub_list attaches its adapter.
        get_cat_List_spn();
        m_grp_dailog_sub.setCanceledOnTouchOutside(false);
        m_grp_dailog_sub.show();
    }
    public void get_cat_List_spn() {
        // Cleared before the request, so the list holds only the categories from the newest reply.
        outlet_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String UrlString = "http://"+splash.ip_address+"/get_all_cat_exp.php?hotel_id=" + hotel_id;
        Log.d("catttid",UrlString);
        new modify_supplier_exp.JsonReadTask_for_spn_cat_list().execute(UrlString);
    }

    private class JsonReadTask_for_spn_cat_list extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();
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
     * Reads "CategoryId" and "CategoryName" from each entry of "result", wraps them as
     * StringWithTag(name, id, "") and sets a new adapter on spn_cat. An empty or missing array
     * leaves the spinner without a fresh adapter.
     */
    public void ListDrwaer_spn_sub_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode == null || jsonMainNode.length()==0)
            {

            }
            else {
                for (int i1 = 0; i1 < jsonMainNode.length(); i1++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i1);
                    OutletID = jsonChildNode.optString("CategoryId");
                    OutletName = jsonChildNode.optString("CategoryName");
                    outlet_list.add(new StringWithTag(OutletName, OutletID, ""));
                    Log.d("catttid",OutletID);
                }
                adap = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, outlet_list);
                spn_cat.setAdapter(adap);
            }
        } catch (JSONException e) {
        }
    }
    /**
     * The m_grp_id argument is not used in the URL built here. table_name_sub is URL-encoded in
     * place, so "Tea & Snacks" becomes "Tea+%26+Snacks", and the field keeps the encoded form
     * until the next save click overwrites it.
     */
    public void accessWebService_table_sub(String m_grp_id) {
        String hotel_ids = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            table_name_sub = URLEncoder.encode(table_name_sub, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The sub-category name, hotel, user and the category chosen in spn_cat go to
        // save_subcat_exp.php as query parameters.
        String url = "http://"+splash.ip_address+"/save_subcat_exp.php?table_name=" + table_name_sub + "&hotel_id=" + hotel_ids + "&user_id=" + login_id + "&cat_id="+sel_cat_id;
        Log.d("autourl",url);
        new JsonReadTask_for_save_menu_sub().execute(url);
    }
    private class JsonReadTask_for_save_menu_sub extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable progress dialog blocks input while the save runs. onPostExecute
            // dismisses it before parsing.
            pDialog8 = new ProgressDialog(modify_supplier_exp.this);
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
            }

            catch (IOException e) {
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
     * For each entry in "result", a "response" of "X" means the name already exists, and the
     * dialog stays open for another try. Any other value closes the add dialog and cat_dailog and
     * shows the success toast. An empty array closes nothing and shows no toast.
     */
    public void ListDrwaer_for_save_menu_sub() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv_sub);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i1 = 0; i1 < jsonMainNode.length(); i1++) {
                JSONObject jsonChildNode = null;
                jsonChildNode = jsonMainNode.getJSONObject(i1);
                if(jsonChildNode.optString("response").equals("X")){
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Sub Category is Already Added");
                    toast.show();
                }else{
                    m_grp_dailog_sub.dismiss();
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Sub Category Saved Successfully");
                    // Asks the window to keep the keyboard hidden once the dialogs close, since
                    // the add dialog had forced it open.
                    modify_supplier_exp.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }
            }
        } catch (JSONException e) {
        }
    }
    public void accessWebService_for_menu_table_Auto_sub(String meg_name) {
        String hotel_ids = splash.loginPreferences.getString("hotel_id", "");
        // Sub-category suggestions are filtered by the typed name and the hotel id.
        String url_ser = "http://"+splash.ip_address+"/subcat_exp_auto.php?name="+meg_name+"&hotel_id="+hotel_ids;
        new JsonReadTask_for_med_nameAuto_sub().execute(url_ser);
    }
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
            }

            catch (IOException e) {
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
     * Same steps as the ledger-name suggestion parser, but it reads the "Name" key and fills
     * et_table_nm_sub.
     */
    public void ListDrwaer_for_med_nameAuto_sub() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed_sub);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }

            String[] mSelectmenu = new String[jsonMainNode.length()];

            ArrayList<String> array_list_category = new ArrayList<String>();
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(array_list_category));
            for (int i1 = 0; i1 < jsonMainNode.length(); i1++) {
                JSONObject jsonChildNode = null;
                jsonChildNode = jsonMainNode.getJSONObject(i1);
                mSelectmenu[i1] = jsonChildNode.optString("Name");
                menu_list.add(mSelectmenu[i1]);
            }

            // Sorts case-sensitively, so capitalised names come before lowercase ones.
            Collections.sort(menu_list);
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, menu_list) {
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

            et_table_nm_sub.setThreshold(1);//will start working from first character
            et_table_nm_sub.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            et_table_nm_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    String selected = menu_list.get(position).toString().trim();
                    et_table_nm_sub.setText(selected);
                }
            });

        } catch (JSONException e) {
        }

    }
    /**
     * Builds the add-category dialog. Its name field has suggestions from cat_exp_auto.php, and a
     * non-empty name is saved through accessWebService_table.
     */
    public void alert_table() {
        View view = getLayoutInflater().inflate(R.layout.cat_exp_pop, null);
        Button btn_close_category = (Button) view.findViewById(R.id.btn_reg_cls);
        Button btn_save_category = (Button) view.findViewById(R.id.btn_m_grp_save);
        et_table_nm = (AutoCompleteTextView) view.findViewById(R.id.et_table_nm);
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
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String meg_name = Uri.encode(et_table_nm.getText().toString().trim());
                accessWebService_for_menu_table_Auto2(meg_name);

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        AlertDialog.Builder builder1 = new AlertDialog.Builder(modify_supplier_exp.this);
        builder1.setView(view);
        builder1.setCancelable(false);
        m_grp_dailog = builder1.create();

        btn_close_category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm1.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                m_grp_dailog.dismiss();
            }
        });
        btn_save_category.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an empty name is rejected here. Duplicate names are caught by the server
                // reply, which comes back as response "X".
                if (et_table_nm.getText().toString().trim().equals("")) {
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Category");
                    toast.show();
                }
                else {
                    table_name = et_table_nm.getText().toString().trim();
                    accessWebService_table("0");
                }
            }
        });
        m_grp_dailog.setCanceledOnTouchOutside(false);
        m_grp_dailog.show();
    }
    /**
     * m_grp_id is sent as table_id. The only caller passes "0". table_name is URL-encoded in place
     * before it is appended.
     */
    public void accessWebService_table(String m_grp_id) {
        String hotel_ids = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        try {
            table_name = URLEncoder.encode(table_name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The category save sends the encoded name, the hotel id, the user id and table_id.
        String url = "http://"+splash.ip_address+"/save_cat_exp.php?table_name=" + table_name + "&hotel_id=" + hotel_ids + "&user_id=" + login_id + "&table_id="+m_grp_id;
        Log.d("autourl",url);
        new JsonReadTask_for_save_menu().execute(url);
    }
    /**
     * Saves the new category into jsonResultsv while pDialog7 blocks input.
     */
    private class JsonReadTask_for_save_menu extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog7 = new ProgressDialog(modify_supplier_exp.this);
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            // The progress dialog is dismissed before parsing, so it closes even when the reply
            // cannot be parsed.
            pDialog7.dismiss();
            ListDrwaer_for_save_menu();

        }
    }
    /**
     * Same outcome rules as the sub-category save: "X" keeps the dialog open with a duplicate
     * message, and any other response closes both dialogs.
     */
    public void ListDrwaer_for_save_menu() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultsv);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            for (int i1 = 0; i1 < jsonMainNode.length(); i1++) {
                JSONObject jsonChildNode = null;
                jsonChildNode = jsonMainNode.getJSONObject(i1);
                if(jsonChildNode.optString("response").equals("X")){
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("This Category is Already Added");
                    toast.show();
                }else{
                    m_grp_dailog.dismiss();
                    // cat_dailog here is the chooser opened by alert_select, provided no alert_cat
                    // call has reassigned it since.
                    cat_dailog.dismiss();
                    Toast toast = Toast.makeText(modify_supplier_exp.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Category Saved Successfully");
                    modify_supplier_exp.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    toast.show();
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Suggestions for new category names come from cat_exp_auto.php and are filtered by name and
     * hotel.
     */
    public void accessWebService_for_menu_table_Auto2(String meg_name) {
        String hotel_ids = splash.loginPreferences.getString("hotel_id", "");
        String url_ser = "http://"+splash.ip_address+"/cat_exp_auto.php?name="+meg_name+"&hotel_id="+hotel_ids;
        new JsonReadTask_for_med_nameAuto2().execute(url_ser);
    }
    /**
     * Same fetch steps as the other suggestion tasks, but the reply goes into jsonResultmed2.
     */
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

            } catch (ClientProtocolException e) {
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
            }

            catch (IOException e) {
            }
            return answer;
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        protected void onPostExecute(String result) {
            ListDrwaer_for_med_nameAuto2();

        }
    }
    /**
     * Reads "Name" from each result entry, sorts the names and attaches them to et_table_nm. A
     * parse failure leaves the previous suggestions in place.
     */
    public void ListDrwaer_for_med_nameAuto2() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed2);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }

            String[] mSelectmenu = new String[jsonMainNode.length()];

            ArrayList<String> array_list_category = new ArrayList<String>();
            final List<String> menu_list = new ArrayList<String>(new LinkedHashSet<String>(array_list_category));
            for (int i1 = 0; i1 < jsonMainNode.length(); i1++) {
                JSONObject jsonChildNode = null;
                jsonChildNode = jsonMainNode.getJSONObject(i1);
                mSelectmenu[i1] = jsonChildNode.optString("Name");
                menu_list.add(mSelectmenu[i1]);
            }

            Collections.sort(menu_list);
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, menu_list) {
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

            et_table_nm.setThreshold(1);//will start working from first character
            et_table_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_table_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    String selected = menu_list.get(position).toString().trim();
                    et_table_nm.setText(selected);
                }
            });

        } catch (JSONException e) {
        }
    }
    /**
     * Opens the category picker. The dialog is stored in cat_dailog so a row tap can close it, and
     * rows are added to lay_cats when the reply arrives after show.
     */
    public void alert_cat() {
        View mview1 = getLayoutInflater().inflate(R.layout.cat_sel_pop, null);
        //call ids
        lay_cats = (LinearLayout) mview1.findViewById(R.id.lay_cats);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(modify_supplier_exp.this);
        builder1.setView(mview1);
        builder1.setCancelable(true);
        cat_dailog = builder1.create();
        get_cat_List();
        cat_dailog.show();
    }
    /**
     * Opens the sub-category picker for the category currently held in txt_cat_id.
     */
    public void alert_sub_cat() {
        View mview1 = getLayoutInflater().inflate(R.layout.sub_cat_sel_pop, null);
        //call ids
        lay_sub_cats = (LinearLayout) mview1.findViewById(R.id.lay_sub_cats);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(modify_supplier_exp.this);
        builder1.setView(mview1);
        builder1.setCancelable(true);
        subcat_dailog = builder1.create();
        get_sub_cat_List();
        subcat_dailog.show();
    }
    public void get_sub_cat_List()
    {
        // Old rows are removed first, because the container gets new rows appended for each reply.
        lay_sub_cats.removeAllViews();
        // Reads the category id that the category-row click set just before opening this picker,
        // so the list matches that category.
        String cat_id = txt_cat_id.getText().toString().trim();
        String UrlString = "http://"+splash.ip_address+"/get_subcates_from_cat.php?cat_id=" + cat_id;
        Log.d("getlist",UrlString);
        new JsonReadTask_for_paymode_List().execute(UrlString);
    }
    /**
     * Fetches the sub-category list into jsonResult5. It leaves "" there on a network failure,
     * which the parser then ignores.
     */
    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);

            try
            {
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
            }

            catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result)
        {
            ListDrwaer_for_outlet_list();
        }
    }
    /**
     * Adds one item_view row to lay_sub_cats for each "SubCategoryId"/"SubCategoryName" entry. The
     * id sits in a hidden-style txt_id so each row's click handler can read its own id back.
     */
    public void ListDrwaer_for_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode == null || jsonMainNode.length()==0)
            {

            }
            else {
                for (int i1 = 0; i1 < jsonMainNode.length(); i1++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i1);
                    SubCategoryId = jsonChildNode.optString("SubCategoryId");
                    SubCategoryName = jsonChildNode.optString("SubCategoryName");

                    View view = getLayoutInflater().inflate(R.layout.item_view, null);
                    final TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView)view.findViewById(R.id.txt_id);
                    txt_id.setText(SubCategoryId);
                    txt_name.setText(SubCategoryName);
                    lay_sub_cats.addView(view);

                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Appends the sub-category to the label that the category click set to
                            // the category name alone. For example, "Food" and "Snacks" become
                            // "Food : Snacks".
                            String cat_sub_cat = txt_cat_sub_cat.getText().toString().trim() +" : "+ txt_name.getText().toString().trim();
                            txt_cat_sub_cat.setText(cat_sub_cat);
                            txt_sub_cat_id.setText(txt_id.getText().toString().trim());
                            subcat_dailog.dismiss();
                        }
                    });
                }
            }
        } catch (JSONException e) {
        }
    }
    public void get_cat_List()
    {
        // Clears old rows so that reopening the picker does not list categories twice.
        lay_cats.removeAllViews();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String UrlString = "http://"+splash.ip_address+"/get_cats_for_sel.php?hotel_id=" + hotel_id;
        Log.d("catttid",UrlString);
        new JsonReadTask_for_spn_outlet_list().execute(UrlString);
    }
    /**
     * Fetches the category list into jsonResult6 for ListDrwaer_spn_outlet_list.
     */
    private class JsonReadTask_for_spn_outlet_list extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);

            try
            {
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
            }

            catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result)
        {
            ListDrwaer_spn_outlet_list();
        }
    }
    /**
     * Adds one tappable row to lay_cats for each "CategoryId"/"CategoryName" entry. A missing or
     * empty array leaves the dialog blank.
     */
    public void ListDrwaer_spn_outlet_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode == null || jsonMainNode.length()==0)
            {

            }
            else {
                for (int i1 = 0; i1 < jsonMainNode.length(); i1++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i1);
                    CategoryId = jsonChildNode.optString("CategoryId");
                    CategoryName = jsonChildNode.optString("CategoryName");

                    View view = getLayoutInflater().inflate(R.layout.item_view, null);
                    final TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
                    final TextView txt_id = (TextView)view.findViewById(R.id.txt_id);
                    txt_id.setText(CategoryId);
                    txt_name.setText(CategoryName);
                    lay_cats.addView(view);
                    txt_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Picking a category resets the label to its name and clears the
                            // sub-category id. Save then refuses until a sub-category is chosen,
                            // and the sub-category picker opens straight away.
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

    /////Date Picker

    private void setDate(View view) {
        // Uses the activity's managed-dialog mechanism: id 999 is routed to onCreateDialog the
        // first time and reused afterwards.
        showDialog(999);
    }

    /**
     * Only id 999 produces a dialog, a DatePickerDialog seeded with the stored year, month and
     * day. Any other id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            datepick = new DatePickerDialog(this, myDateListener, year, month,
                    day);
            return datepick;
        }
        return null;
    }

    /**
     * Converts the picked date to the form's display format through showDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // picker months are zero-based
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    /**
     * Formats the date as day-month-year with no zero padding. For example, day 7 and month 9
     * become "7-9-" followed by the year. The month must already be one-based when passed in.
     */
    private void showDate(int year, int month, int day) {

        if(flag.equals("openingdate"))
        {
            txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
        else
        {
            txt_date_opening.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }
    //Drawer
    private void ListDrawer_for_supplier_details()
    {
        // Copies each key of every "result" entry into the fields and then into the widgets, so if
        // several entries came back the last one fills the form. Keys that are absent become ""
        // through optString.
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode == null || jsonMainNode.length()==0)
            {

            }
            else {

                for (int i1 = 0; i1 < jsonMainNode.length(); i1++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i1);
                    prefix = jsonChildNode.optString("LedgerPrefix");
                    ledger_name = jsonChildNode.optString("LedgerName");
                    country = jsonChildNode.optString("Country");
                    state = jsonChildNode.optString("State");
                    city = jsonChildNode.optString("City");
                    addressline1 = jsonChildNode.optString("Address_line1");
                    addressline2 = jsonChildNode.optString("Address_line2");
                    CountryCode = jsonChildNode.optString("CountryCode");
                    contact_num = jsonChildNode.optString("MobileNo");
                    hotel_id = jsonChildNode.optString("HotelID");
                    cemail = jsonChildNode.optString("EmailId");
                    GSTno = jsonChildNode.optString("GSTNo");
                    bank_accountno = jsonChildNode.optString("Bank_AccountNo");//bank account no
                    bankname = jsonChildNode.optString("Bank_Name");
                    IFSCno = jsonChildNode.optString("IFSC_Code");
                    opening_bal_amt = jsonChildNode.optString("Opning_Balance_Amount");
                    opening_credit_debit = jsonChildNode.optString("Opning_Credit_Debit");
                    opening_bal_date = jsonChildNode.optString("Opning_Balance_Date");
                    AccountGroup = jsonChildNode.optString("AccountGroup");
                    account_sub_group = jsonChildNode.optString("AccountSubGroup");
                    contactpref = jsonChildNode.optString("ContactPerson_Prefix");
                    contacname = jsonChildNode.optString("ContactPerson_Name");
                    contactpnum = jsonChildNode.optString("ContactPerson_Mobile");
                    contactpdesgn = jsonChildNode.optString("ContactPerson_Designation");
                    cat_id = jsonChildNode.optString("SupplierCategoryId");
                    sub_cat_id = jsonChildNode.optString("SupplierSubCategoryId");
                    cat_name = jsonChildNode.optString("SupplierCategoryName");
                    sub_cat_name = jsonChildNode.optString("SupplierSubCategoryName");
                    OpeningBalanceCrDr =  jsonChildNode.optString("OpeningBalanceCrDr");
                    account_type = jsonChildNode.optString("Bank_AccountType");

                    et_ledger_name.setText(ledger_name);
                    et_mobile.setText(contact_num);
                    et_country.setText(country);
                    et_state.setText(state);
                    et_city.setText(city);
                    et_addressline1.setText(addressline1);
                    et_address_line2.setText(addressline2);
                    et_email.setText(cemail);

                    et_bankacno.setText(bank_accountno);
                    et_banknm.setText(bankname);
                    et_bankIFSC.setText(IFSCno);
                    txt_date_opening.setText(opening_bal_date);

                    et_ledger_name_supply.setText(contacname);
                    et_mobile_contact.setText(contactpnum);
                    et_contactperson_designation.setText(contactpdesgn);

                    // Only an exact "Mr." or "Mrs." selects positions 0 and 1. Any other text,
                    // including "", selects position 2.
                    if (prefix.equals("Mr.")) {
                        spnPrefix.setSelection(0);
                    } else if (prefix.equals("Mrs.")) {
                        spnPrefix.setSelection(1);
                    } else {
                        spnPrefix.setSelection(2);
                    }

                    if (contactpref.equals("Mr.")) {
                        cprefix.setSelection(0);
                    } else if (contactpref.equals("Mrs.")) {
                        cprefix.setSelection(1);
                    } else {
                        cprefix.setSelection(2);
                    }
                    et_opening_bal.setText(opening_bal_amt);
                    // The country code and the bank account type are passed with their spinners to
                    // modify_employee.selectSpinnerValue.
                    modify_employee.selectSpinnerValue(spncc, CountryCode);
                    modify_employee.selectSpinnerValue(spn_Bank_AccountType, account_type);
                    txt_cat_id.setText(cat_id);
                    txt_sub_cat_id.setText(sub_cat_id);
                    // Restores the combined label in the same "category : sub-category" form that
                    // the pickers produce, and the hidden id fields that the save validation
                    // checks.
                    txt_cat_sub_cat.setText(cat_name + " : " + sub_cat_name);
                    // "1" selects position 0. Any other value, empty included, selects position 1,
                    // matching how save maps "Cr" to "1".
                    if(OpeningBalanceCrDr.equals("1")){
                        spn_cr_dr.setSelection(0);
                    }else{
                        spn_cr_dr.setSelection(1);
                    }
                }
            }
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    //Designation
    public void get_desig() {
        // Cleared before the request so the designation list holds only the newest reply's
        // entries.
        pay_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String UrlString = "http://"+splash.ip_address+"/get_all_desig_spn.php?hotel_id=" + hotel_id;
        new JsonReadTask_for_pay_List().execute(UrlString);
    }
    /**
     * Fetches designations into jsonResult9 and then fills spn_designation.
     */
    private class JsonReadTask_for_pay_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();

            HttpPost httppost = new HttpPost(params[0]);

            try
            {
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
            }

            catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result)
        {
            ListDrwaer_for_pay_list();
        }
    }
    /**
     * An empty or missing "result" array sets an empty adapter on spn_designation. Otherwise each
     * "DesignationId"/"Name" pair becomes StringWithTag(name, id, "") and a new adapter is
     * attached.
     */
    public void ListDrwaer_for_pay_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult9);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if(jsonMainNode == null || jsonMainNode.length()==0)
            {
                pay_list.clear();
                adap_d = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            }
            else {
                for (int i1 = 0; i1 < jsonMainNode.length(); i1++) {
                    JSONObject jsonChildNode = null;
                    jsonChildNode = jsonMainNode.getJSONObject(i1);
                    DesignationId = jsonChildNode.optString("DesignationId");
                    DesignationName = jsonChildNode.optString("Name");
                    pay_list.add(new StringWithTag(DesignationName, DesignationId, ""));
                }
                adap_d = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, pay_list);
                spn_designation.setAdapter(adap_d);
            }
        } catch (JSONException e) {
        }
    }
}
