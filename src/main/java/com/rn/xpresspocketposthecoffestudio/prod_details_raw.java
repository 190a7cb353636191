/*
 * Shows one purchase line for a product, lets the user fill in quantity, rate, discount, taxes and
 * other charges, and saves it through DatabaseHelper before going to recipe_form. onCreate binds
 * the form and starts a chain: a product request fills rate, unit and discount, its completion
 * starts a store request that fills the spinner, and in modify mode the locally saved row is then
 * loaded over the form. Both background tasks hand their response bodies to the main thread
 * through the fields jsonResultmed and jsonResult7. Text watchers on the amount inputs rerun
 * cal_amount, which keeps amount, taxable value, percentages and total in step.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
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

public class prod_details_raw extends AppCompatActivity {
    /**
     * View references are bound once in onCreate; every listener and helper below reads and writes
     * them directly.
     */
    Toolbar toolbar;
    TextView txt_total, txt_taxable, txt_amount,txt_unit;
    EditText et_prod_nm, et_other, et_sgst_amt, et_sgst_per, et_cgst_amt, et_cgst_per, et_igst_per, et_igst_amt, et_disc_per, et_disc_amt,
            et_qty, et_rate;
    DatabaseHelper db;
    /**
     * Progress dialog owned by the product request, shown before the fetch and dismissed when it
     * completes.
     */
    ProgressDialog pDialog3;
    Button btn_add;
    /**
     * Intent extras are copied here and forwarded to recipe_form after a save; sel_store_id and
     * store_nm hold the spinner's current choice and are passed to the database call.
     */
    String bill_no = "", supp_name = "", supp_id = "", purch_id = "", action_type = "", sel_store_id = "", store_nm = "";
    /**
     * StoreName and StorId are scratch values for the store being parsed; jsonResult7 is the raw
     * store response, written on the background thread and read in onPostExecute.
     */
    String StoreName = "", StorId = "", jsonResult7 = "";
    /**
     * Product defaults parsed from the server, plus jsonResultmed, the raw product response handed
     * from the background thread to the main thread.
     */
    String str_prod_disc = "", str_prod_unit = "", str_prod_rate = "", jsonResultmed = "";
    Spinner spn_stores;
    /**
     * Adapter over store_list; get_prod_Details_local searches it, so it must be set before that
     * method runs.
     */
    ArrayAdapter<StringWithTag> adap3;
    String prod_id = "", prod_nm = "";
    /**
     * Backing list for the store spinner, cleared before each store fetch and refilled from the
     * response.
     */
    List<StringWithTag> store_list = new ArrayList<StringWithTag>();

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before any view is touched because the button label and the later
        // modify-mode load depend on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod_details_raw);

        // getStringExtra gives null for an absent key, so the values here may be null.
        Intent ii = getIntent();
        prod_id = ii.getStringExtra("prod_id");
        prod_nm = ii.getStringExtra("prod_nm");
        action_type = ii.getStringExtra("type");
        purch_id = ii.getStringExtra("purch_id");
        supp_id = ii.getStringExtra("supp_id");
        supp_name = ii.getStringExtra("supp_name");
        bill_no = ii.getStringExtra("bill_no");

        et_prod_nm = (EditText) findViewById(R.id.et_prod_nm);
        et_prod_nm.setText(prod_nm);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        btn_add = (Button) findViewById(R.id.btn_add);
        // The "type" extra must be present or equals throws. The label set here later picks the
        // branch in the button handler, so the label text and the mode must stay in step.
        if (action_type.equals("new")) {
            btn_add.setText("Add");
        } else {
            btn_add.setText("Modify");
        }

        spn_stores = (Spinner) findViewById(R.id.spn_stores);
        et_other = (EditText) findViewById(R.id.et_other);
        et_sgst_amt = (EditText) findViewById(R.id.et_sgst_amt);
        et_sgst_per = (EditText) findViewById(R.id.et_sgst_per);
        et_cgst_amt = (EditText) findViewById(R.id.et_cgst_amt);
        et_cgst_per = (EditText) findViewById(R.id.et_cgst_per);
        et_igst_per = (EditText) findViewById(R.id.et_igst_per);
        et_igst_amt = (EditText) findViewById(R.id.et_igst_amt);
        et_disc_per = (EditText) findViewById(R.id.et_disc_per);
        et_disc_amt = (EditText) findViewById(R.id.et_disc_amt);
        et_qty = (EditText) findViewById(R.id.et_qty);
        et_rate = (EditText) findViewById(R.id.et_rate);
        // Quantity gets the first focus since it is the one field the save checks.
        et_qty.requestFocus();
        txt_taxable = (TextView) findViewById(R.id.txt_taxable);
        txt_amount = (TextView) findViewById(R.id.txt_amount);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_unit = (TextView) findViewById(R.id.txt_unit);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Keeps sel_store_id and store_nm in step with the spinner; the tag is parsed to an int
        // and back, so a tag "07" is stored as "7", and a non-numeric tag would throw.
        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                StringWithTag ss = (StringWithTag) parent.getItemAtPosition(pos);
                int temp_val = Integer.parseInt(ss.tag.toString());
                store_nm = ss.string;
                sel_store_id = Integer.toString(temp_val);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Saves the line: with an empty quantity only a centered toast is shown; otherwise the
        // current form values go to the database and, on success, recipe_form is opened.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp_qty = et_qty.getText().toString().trim();
                if (temp_qty.equals("")) {
                    final Toast toast = Toast.makeText(prod_details_raw.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please Enter Quantity");
                    toast.show();
                } else {
                    // Moving focus away fires the focus-loss listener of any percentage field
                    // still being edited, so a just-typed percentage is turned into its amount
                    // before the fields are read.
                    et_other.requestFocus();
                    // The button label decides between a new insert and a modify; it was set from
                    // the "type" extra in onCreate.
                    if (btn_add.getText().toString().trim().equals("Add")) {
                        // Every value is passed as trimmed text, so empty fields reach the
                        // database as empty strings; only quantity is checked.
                        db = new DatabaseHelper(prod_details_raw.this);
                        String t_prod_nm = et_prod_nm.getText().toString().trim();
                        String t_qty = et_qty.getText().toString().trim();
                        String t_rate = et_rate.getText().toString().trim();
                        String t_disc_per = et_disc_per.getText().toString().trim();
                        String t_disc_amt = et_disc_amt.getText().toString().trim();
                        String t_taxable = txt_taxable.getText().toString().trim();
                        String t_amount = txt_amount.getText().toString().trim();
                        String t_igst_per = et_igst_per.getText().toString().trim();
                        String t_igst_amt = et_igst_amt.getText().toString().trim();
                        String t_cgst_per = et_cgst_per.getText().toString().trim();
                        String t_cgst_amt = et_cgst_amt.getText().toString().trim();
                        String t_sgst_per = et_sgst_per.getText().toString().trim();
                        String t_sgst_amt = et_sgst_amt.getText().toString().trim();
                        String t_other = et_other.getText().toString().trim();
                        String t_total = txt_total.getText().toString().trim();
                        String t_prod_unit=txt_unit.getText().toString().trim();
                        // A positive result is taken as success; any other value leaves the user
                        // on this screen with no message.
                        long valid = db.insert_prod(prod_id, t_prod_nm, t_qty, t_rate, t_amount, t_disc_per, t_disc_amt, t_taxable, t_igst_per, t_igst_amt, t_cgst_per, t_cgst_amt, t_sgst_per, t_sgst_amt, t_other, t_total,t_prod_unit, sel_store_id, store_nm);
                        Log.d("inssss", "" + valid);
                        if (valid > 0) {
                            // A new line goes back with rec_id "0" and type "new". NEW_TASK with
                            // CLEAR_TOP lets an existing recipe_form in the task come to the top,
                            // closing the screens above it.
                            Intent ax = new Intent(prod_details_raw.this, recipe_form.class);
                            ax.putExtra("delete_prod", "0");
                            ax.putExtra("rec_id", "0");
                            ax.putExtra("type", "new");
                            ax.putExtra("supp_id",supp_id);
                            ax.putExtra("supp_name",supp_name);
                            ax.putExtra("bill_no",bill_no);
                            ax.putExtra("from","master");
                            ax.addCategory(Intent.CATEGORY_HOME);
                            ax.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ax.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ax);
                        }
                    } else {
                        // Same field collection as the add branch, but saved through the modify
                        // method.
                        db = new DatabaseHelper(prod_details_raw.this);
                        String t_prod_nm = et_prod_nm.getText().toString().trim();
                        String t_qty = et_qty.getText().toString().trim();
                        String t_rate = et_rate.getText().toString().trim();
                        String t_disc_per = et_disc_per.getText().toString().trim();
                        String t_disc_amt = et_disc_amt.getText().toString().trim();
                        String t_taxable = txt_taxable.getText().toString().trim();
                        String t_amount = txt_amount.getText().toString().trim();
                        String t_igst_per = et_igst_per.getText().toString().trim();
                        String t_igst_amt = et_igst_amt.getText().toString().trim();
                        String t_cgst_per = et_cgst_per.getText().toString().trim();
                        String t_cgst_amt = et_cgst_amt.getText().toString().trim();
                        String t_sgst_per = et_sgst_per.getText().toString().trim();
                        String t_sgst_amt = et_sgst_amt.getText().toString().trim();
                        String t_other = et_other.getText().toString().trim();
                        String t_total = txt_total.getText().toString().trim();
                        String t_prod_unit=txt_unit.getText().toString().trim();
                        long valid = db.insert_prod_modified_raw(prod_id, t_prod_nm, t_qty, t_rate, t_amount, t_disc_per, t_disc_amt, t_taxable, t_igst_per, t_igst_amt, t_cgst_per, t_cgst_amt, t_sgst_per, t_sgst_amt, t_other, t_total,t_prod_unit, sel_store_id, store_nm);
                        Log.d("inssss", "" + valid);
                        if (valid > 0) {
                            // A modified line returns with rec_id set to purch_id and type
                            // "modify", so recipe_form reopens the same purchase.
                            Intent ax = new Intent(prod_details_raw.this, recipe_form.class);
                            ax.putExtra("delete_prod", "0");
                            Log.d("pppassss", "a" + purch_id);
                            ax.putExtra("rec_id", purch_id);
                            ax.putExtra("type", "modify");
                            ax.putExtra("supp_id",supp_id);
                            ax.putExtra("supp_name",supp_name);
                            ax.putExtra("bill_no",bill_no);
                            ax.putExtra("from","master");
                            ax.addCategory(Intent.CATEGORY_HOME);
                            ax.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ax.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(ax);
                        }
                    }
                }

            }
        });

        // Only the amount-type inputs (quantity, rate, discount amount, the three tax amounts,
        // other) have watchers. Percentage fields have none, so cal_amount writing percentages
        // does not call itself again, while the focus listeners that write amounts do trigger a
        // recompute.
        et_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cal_amount();

            }
        });

        et_rate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cal_amount();

            }
        });

        et_disc_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cal_amount();

            }
        });

        et_igst_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cal_amount();

            }
        });

        et_cgst_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cal_amount();

            }
        });

        et_sgst_amt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cal_amount();

            }
        });

        et_other.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                cal_amount();

            }
        });

        // When a percentage field loses focus, derive its amount from the percentage.
        et_igst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Parse failures leave the value at 0, so an empty percentage gives "0.00". The
            // taxable value is the text last written by cal_amount; for taxable 250.00 and 12
            // percent the amount becomes 30.00.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    float igst_per = 0, taxable_vaue = 0;
                    try {
                        igst_per = Float.parseFloat(et_igst_per.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    try {
                        taxable_vaue = Float.parseFloat(txt_taxable.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    float calc_val = (taxable_vaue * igst_per) / 100;
                    String showDollarFormat = String.format(Locale.US, "%.2f", calc_val);
                    // Writing the amount fires its watcher, so cal_amount then rewrites the
                    // percentage from this amount, rounded to two places.
                    et_igst_amt.setText(showDollarFormat);
                }
            }
        });
        // Same derivation for CGST: taxable 1000.00 at 9 percent gives 90.00, which then feeds the
        // total through cal_amount.
        et_cgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    float cgst_per = 0, taxable_vaue = 0;
                    try {
                        cgst_per = Float.parseFloat(et_cgst_per.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    try {
                        taxable_vaue = Float.parseFloat(txt_taxable.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    float calc_val = (taxable_vaue * cgst_per) / 100;
                    String showDollarFormat = String.format(Locale.US, "%.2f", calc_val);
                    et_cgst_amt.setText(showDollarFormat);
                }
            }
        });

        // Same derivation for SGST, based on the current taxable value text.
        et_sgst_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    float sgst_per = 0, taxable_vaue = 0;
                    try {
                        sgst_per = Float.parseFloat(et_sgst_per.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    try {
                        taxable_vaue = Float.parseFloat(txt_taxable.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    float calc_val = (taxable_vaue * sgst_per) / 100;
                    String showDollarFormat = String.format(Locale.US, "%.2f", calc_val);
                    et_sgst_amt.setText(showDollarFormat);
                }
            }
        });

        // Discount is taken from the amount before discount, not the taxable value: amount 200.00
        // at 10 percent gives 20.00, and the recompute then shows taxable 180.00.
        et_disc_per.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus == false) {
                    float disc_per = 0, amount_val = 0;
                    try {
                        disc_per = Float.parseFloat(et_disc_per.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    try {
                        amount_val = Float.parseFloat(txt_amount.getText().toString().trim());
                    } catch (Exception e) {
                    }
                    float calc_val = (amount_val * disc_per) / 100;
                    String showDollarFormat = String.format(Locale.US, "%.2f", calc_val);
                    et_disc_amt.setText(showDollarFormat);
                }
            }
        });

        // Starts the load chain: product details, then stores, then in modify mode the local row.
        get_prod_Details();
    }

    /**
     * The hotel id comes from splash's shared login preferences and the host from
     * splash.ip_address; the response is handled in ListDrwaer_for_settlment_list.
     */
    public void get_store_List() {

        // Clearing first keeps a repeat fetch from adding the stores twice.
        store_list.clear();
        String hotelId = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id=" + hotelId;
        JsonReadTask_for_settl_List task = new JsonReadTask_for_settl_List();
        Log.d("spn_url", url);
        task.execute(new String[]{url});

    }

    /**
     * Runs on the main thread after the store request. An org.json parse of an empty body, as left
     * by a network error, throws JSONException, which leads to the toast branch.
     */
    public void ListDrwaer_for_settlment_list() {
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonSubjectsArray = jsonResponse.optJSONArray("result");
            // An empty result still gets an adapter, so adap3 is set before get_prod_Details_local
            // searches it.
            if (jsonSubjectsArray.length() == 0) {
                adap3 = new ArrayAdapter<StringWithTag>(prod_details_raw.this,
                        R.layout.spinner_item, store_list);
                spn_stores.setAdapter(adap3);
            } else {
                for (int i = 0; i < jsonSubjectsArray.length(); i++) {
                    JSONObject subjectObject = jsonSubjectsArray.getJSONObject(i);
                    StorId = subjectObject.optString("StorId");
                    StoreName = subjectObject.optString("StoreName");
                    // The store id becomes the tag that the selection listener parses.
                    store_list.add(new StringWithTag(StoreName, StorId, ""));
                }
                adap3 = new ArrayAdapter<StringWithTag>(prod_details_raw.this,
                        R.layout.spinner_item, store_list);
                spn_stores.setAdapter(adap3);
            }
            // The local row is loaded only after the adapter exists, because it selects the saved
            // store by searching adap3.
            if (action_type.equals("modify")) {
                get_prod_Details_local();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the spinner gets whatever stores were added before the failure, and
            // modify mode still loads the local row.
            final Toast toast = Toast.makeText(prod_details_raw.this, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setText("Request failed, please try again");
            toast.show();
            adap3 = new ArrayAdapter<StringWithTag>(prod_details_raw.this,
                    R.layout.spinner_item, store_list);
            spn_stores.setAdapter(adap3);
            if (action_type.equals("modify")) {
                get_prod_Details_local();
            }
        }
    }

    // Fills the form from the locally saved row of this product and selects its store.
    public void get_prod_Details_local() {
        // Quantity and rate are read as floats, the other columns as text.
        float Qty = 0, Rate = 0;
        String MenuName = "", Unit = "", amount = "", disc_per = "", disc_amount = "", taxable_value = "", igst_per = "", cgst_per = "",
                sgst_per = "", igst_amount = "", cgst_amount = "", sgst_amount = "", other_amount = "", total_amount = "", store_name = "";
        String query = "SELECT * FROM " + "m_purchase_prod" + " WHERE " + "menu_id" + "=?";
        DatabaseHelper helper = new DatabaseHelper(prod_details_raw.this);
        SQLiteDatabase db = helper.getWritableDatabase();
        // prod_id is bound as a selection argument rather than spliced into the SQL.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(prod_id)});

        if (cursor.moveToFirst()) {
            // Each matching row overwrites the form, so with several rows the last one is what
            // remains shown.
            do {
                MenuName = cursor.getString(cursor.getColumnIndex("menu_name"));
                Qty = cursor.getFloat(cursor.getColumnIndex("menu_qty"));
                Rate = cursor.getFloat(cursor.getColumnIndex("menu_rate"));
                Unit = cursor.getString(cursor.getColumnIndex("menu_unit"));
                amount = cursor.getString(cursor.getColumnIndex("menu_amount"));
                disc_per = cursor.getString(cursor.getColumnIndex("disc_per"));
                disc_amount = cursor.getString(cursor.getColumnIndex("disc_amount"));
                taxable_value = cursor.getString(cursor.getColumnIndex("taxable_amount"));
                igst_per = cursor.getString(cursor.getColumnIndex("igst_per"));
                cgst_per = cursor.getString(cursor.getColumnIndex("cgst_per"));
                sgst_per = cursor.getString(cursor.getColumnIndex("sgst_per"));
                igst_amount = cursor.getString(cursor.getColumnIndex("igst_amount"));
                cgst_amount = cursor.getString(cursor.getColumnIndex("cgst_amount"));
                sgst_amount = cursor.getString(cursor.getColumnIndex("sgst_amount"));
                other_amount = cursor.getString(cursor.getColumnIndex("other_amount"));
                total_amount = cursor.getString(cursor.getColumnIndex("total_amount"));
                store_name = cursor.getString(cursor.getColumnIndex("store_name"));


                // Float text is shown as Java formats it, so a quantity of 2 appears as "2.0".
                // Setting quantity, rate and the amount fields fires cal_amount, which recomputes
                // amount, taxable value, percentages and total from them; percentages and the
                // total are not set from the row directly.
                et_qty.setText("" + Qty);
                et_rate.setText("" + Rate);
                txt_unit.setText(""+Unit);
                txt_amount.setText("" + amount);
                et_disc_amt.setText("" + disc_amount);
                txt_taxable.setText("" + taxable_value);
                et_igst_amt.setText("" + igst_amount);
                et_cgst_amt.setText("" + cgst_amount);
                et_sgst_amt.setText("" + sgst_amount);
                et_other.setText("" + other_amount);
                // Items are matched by their toString() against the trimmed saved store name;
                // setSelection then lets the selection listener update sel_store_id and store_nm.
                if (adap3.getCount() > 0) {
                    for (int i = 0; i < adap3.getCount(); i++) {
                        if (store_name.trim().equals(adap3.getItem(i).toString())) {
                            spn_stores.setSelection(i);
                            break;
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
        // Cursor and database are closed after the loop, including when no row matched.
        cursor.close();
        db.close();

    }


    // Recomputes amount, taxable value and total; percentages are derived from the entered amounts.
    public void cal_amount() {
        String temp_qty = et_qty.getText().toString().trim();
        String temp_rate = et_rate.getText().toString().trim();
        String temp_dis_per = et_disc_per.getText().toString().trim();
        String temp_dis_amt = et_disc_amt.getText().toString().trim();
        String temp_igst_per = et_igst_per.getText().toString().trim();
        String temp_igst_amt = et_igst_amt.getText().toString().trim();
        String temp_cgst_per = et_cgst_per.getText().toString().trim();
        String temp_cgst_amt = et_cgst_amt.getText().toString().trim();
        String temp_sgst_per = et_sgst_per.getText().toString().trim();
        String temp_sgst_amt = et_sgst_amt.getText().toString().trim();
        String temp_other = et_other.getText().toString().trim();

        // Quantity and rate must both be non-empty; otherwise nothing is recomputed and the shown
        // results keep their earlier values.
        if (!temp_qty.equals("") && !temp_rate.equals("")) {
            float qty_val = 0;
            float dis_per = 0;
            float dis_amt = 0;
            float igst_per = 0;
            float igst_amt = 0;
            float cgst_per = 0;
            float cgst_amt = 0;
            float sgst_per = 0;
            float sgst_amt = 0;
            float other_val = 0;
            float rate_val = 0;
            // Each input is parsed on its own, and any unparsable text counts as 0.
            try {
                qty_val = Float.valueOf(temp_qty);
            } catch (Exception e) {
                qty_val = 0;
            }
            try {
                dis_per = Float.valueOf(temp_dis_per);
            } catch (Exception e) {
                dis_per = 0;
            }
            try {
                dis_amt = Float.valueOf(temp_dis_amt);
            } catch (Exception e) {
                dis_amt = 0;
            }
            try {
                igst_per = Float.valueOf(temp_igst_per);
            } catch (Exception e) {
                igst_per = 0;
            }
            try {
                igst_amt = Float.valueOf(temp_igst_amt);
            } catch (Exception e) {
                igst_amt = 0;
            }
            try {
                cgst_per = Float.valueOf(temp_cgst_per);
            } catch (Exception e) {
                cgst_per = 0;
            }
            try {
                cgst_amt = Float.valueOf(temp_cgst_amt);
            } catch (Exception e) {
                cgst_amt = 0;
            }
            try {
                sgst_per = Float.valueOf(temp_sgst_per);
            } catch (Exception e) {
                sgst_per = 0;
            }
            try {
                sgst_amt = Float.valueOf(temp_sgst_amt);
            } catch (Exception e) {
                sgst_amt = 0;
            }
            try {
                other_val = Float.valueOf(temp_other);
            } catch (Exception e) {
                other_val = 0;
            }
            try {
                rate_val = Float.valueOf(temp_rate);
            } catch (Exception e) {
                rate_val = 0;
            }
            // Example: quantity 2 and rate 50.5 give amount 101.00; discount 1 gives taxable
            // 100.00 and discount percent 0.99.
            float amount = qty_val * rate_val;
            String showAmount = String.format(Locale.US, "%.2f", amount);
            txt_amount.setText(String.valueOf(showAmount));
            float taxable = amount - dis_amt;
            String show_taxable = String.format(Locale.US, "%.2f", taxable);
            txt_taxable.setText(String.valueOf(show_taxable));
            // Percentages are derived from the amounts; the zero checks avoid dividing by a zero
            // amount or taxable value and show 0.00 instead.
            float show_dis_per = amount != 0 ? (dis_amt * 100) / amount : 0;
            String dis_per_text = String.format(Locale.US, "%.2f", show_dis_per);
            et_disc_per.setText("" + dis_per_text);

            // Taxes are expressed as percentages of the taxable value: a CGST amount of 9 on
            // taxable 100.00 shows 9.00.
            float show_cal_igst_per = taxable != 0 ? (igst_amt * 100) / taxable : 0;
            String show_cal_igst_per_final = String.format(Locale.US, "%.2f", show_cal_igst_per);
            et_igst_per.setText("" + show_cal_igst_per_final);

            float show_cal_cgst_per = taxable != 0 ? (cgst_amt * 100) / taxable : 0;
            String cal_cgst_per_final = String.format(Locale.US, "%.2f", show_cal_cgst_per);
            et_cgst_per.setText("" + cal_cgst_per_final);

            float show_cal_sgst_per = taxable != 0 ? (sgst_amt * 100) / taxable : 0;
            String cal_sgst_per_final = String.format(Locale.US, "%.2f", show_cal_sgst_per);
            et_sgst_per.setText("" + cal_sgst_per_final);

            // Continuing the example: taxable 100 plus CGST 9, SGST 9, IGST 0 and other 5 gives a
            // total of 123.00.
            float total_val = taxable + igst_amt + cgst_amt + sgst_amt + other_val;

            String showtotal_amt = String.format(Locale.US, "%.2f", total_val);
            txt_total.setText(String.valueOf(showtotal_amt));


        }
    }

    private void get_prod_Details() {


        // The product id is appended to the query string; the response is parsed in
        // ListDrawer_for_prod.
        String url = "http://" + splash.ip_address + "/get_product_details2.php?prod_id=" + prod_id;


        Log.d("produrl", url);
        JsonReadTask_for_prod task = new JsonReadTask_for_prod();
        task.execute(new String[]{url});

    }


    /**
     * Fills rate, unit and discount amount from the server; with several entries the last one
     * wins. A parse error is only logged, leaving the fields as they were.
     */
    private void ListDrawer_for_prod() {
        try {

            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonSubjectsArray = jsonResponse.optJSONArray("result");
            for (int i = 0; i < jsonSubjectsArray.length(); i++) {
                JSONObject subjectObject = jsonSubjectsArray.getJSONObject(i);

                str_prod_rate = subjectObject.optString("PurchaseRate");
                str_prod_unit = subjectObject.optString("Unit");
                str_prod_disc = subjectObject.optString("ProductDiscount");
                // Setting rate and discount amount fires their watchers, so the amounts are
                // recomputed once the quantity is present.
                et_rate.setText(str_prod_rate);
                txt_unit.setText(str_prod_unit);
                et_disc_amt.setText(str_prod_disc);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches product details off the main thread behind a blocking progress dialog, then hands
     * over to the store request.
     */
    private class JsonReadTask_for_prod extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog3 = new ProgressDialog(prod_details_raw.this);
            pDialog3.setMessage("Please wait...");
            // Not cancelable, so the user cannot act on the form until the product data has
            // arrived.
            pDialog3.setCancelable(false);
            pDialog3.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            // The URL already carries the query string, so the POST is sent with no body.
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                // The body is kept in a field. It is parsed in onPostExecute on the main thread.
                // On a network error the field is left empty.
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResultmed = "";
                e.printStackTrace();
            } finally {
                // The client's connections are released whether the request succeeded or failed.
                httpclient.getConnectionManager().shutdown();
            }
            // The result is not used; the body travels through jsonResultmed instead.
            return null;
        }

        /**
         * Joins the response lines with their line breaks dropped, which JSON tolerates between
         * tokens; a read error returns whatever was read so far.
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
            // The dialog is dismissed first, then the product fields are filled, and only then are
            // stores fetched, so in modify mode the local row is applied after the server values.
            pDialog3.dismiss();
            ListDrawer_for_prod();
            get_store_List();
        }
    }

    /**
     * Fetches the store list off the main thread, without a progress dialog; onPostExecute builds
     * the spinner.
     */
    private class JsonReadTask_for_settl_List extends AsyncTask<String, Void, String> {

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
                // The body is kept in jsonResult7 and parsed on the main thread; a network error
                // leaves it empty.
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

            // The return value is not used; onPostExecute reads jsonResult7.
            return null;
        }

        /**
         * Same line joining as the product task: line breaks are dropped and a read error returns
         * what was read so far.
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

            // Runs on the main thread, where the spinner adapter can be set.
            ListDrwaer_for_settlment_list();
        }
    }

}
