/*
 * Shows a stock report of opening stock, purchases, sales and closing stock per menu item, grouped
 * under category labels, for a date range and either all stores or one chosen store. On start it
 * fills both date fields with today, fetches the store list, fills the spinner from it and then
 * loads the report once without any user action. The load button repeats that report load with the
 * current field values. Each network call runs in an AsyncTask whose background step writes the
 * raw response into a field and whose post-execute step parses that field on the UI thread. The
 * report renderer rebuilds the whole table each time, using a list of category labels built during
 * the render so that each category heading shows only once.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background tasks return null, so responses reach the UI thread only through jsonResult4 and
 * jsonResult6. Each render method therefore has to run after its task's background step has
 * written the field.
 */
public class purchase_sale_rpt extends AppCompatActivity {

    private Calendar calendar;
    /**
     * Date picker built once by onCreateDialog and kept by the activity's managed-dialog mechanism
     * for reuse.
     */
    DatePickerDialog dialogD = null;
    /**
     * Today's date, read once in onCreate; month is zero-based as Calendar gives it, and these
     * values only serve as the picker's starting date.
     */
    private int year, month, day;
    TableLayout tbl_purchase_sale;
    LinearLayout lay_date_from, lay_date_to;
    /**
     * Target of the next date pick: "from" writes the start field, "to" writes the end field, and
     * any other value, as at startup, writes both.
     */
    String flag = "";
    Button btn_load, btn_reg_cls;
    TextView txt_date_from, txt_date_to;
    ProgressDialog pDialog6;
    /**
     * Scratch values for the record being rendered; each loop pass overwrites them, so afterwards
     * they hold only the last record.
     */
    String Closing = "", SaleQty = "", PurchaseQty = "", Opening = "", Unit = "",menu_name = "", sub_cat_name = "";
    /**
     * jsonResult4 and jsonResult6 carry the raw store-list and report bodies from background
     * threads to the UI thread, and are set to empty text when a request fails. sel_store_id is
     * the selected store's id as text and stays empty until the spinner reports a selection.
     */
    String jsonResult6 = "", StoreName = "", StorId = "", jsonResult4 = "",store_nm = "",sel_store_id = "";
    /**
     * Category labels created during the current render, searched to detect a repeated category;
     * cleared at each report load so that headings are not hidden because of an earlier load.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    Spinner spn_stores;
    CheckBox chk_all;
    /**
     * Spinner items, one per store, rebuilt from scratch by each store-list fetch.
     */
    List<StringWithTag> list = new ArrayList<StringWithTag>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_sale_rpt);
        tbl_purchase_sale = (TableLayout) findViewById(R.id.tbl_purchase_sale);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        spn_stores = (Spinner) findViewById(R.id.spn_stores);
        chk_all = (CheckBox) findViewById(R.id.chk_all);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        chk_all = (CheckBox)findViewById(R.id.chk_all);

        // All stores is the default, so the spinner starts disabled and the selected store is
        // ignored until the box is unchecked.
        chk_all.setChecked(true);
        spn_stores.setEnabled(false);

        chk_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is enabled exactly when the all-stores box is unchecked; this only
                // changes which store id the next load sends, and the report is not reloaded.
                if (chk_all.isChecked()){
                    spn_stores.setEnabled(false);
                }
                else {
                    spn_stores.setEnabled(true);
                }
            }
        });
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // flag is still empty here, so showDate fills both the from and to fields with today; 1 is
        // added to month because Calendar months start at zero.
        showDate(year, month + 1, day);

        spn_stores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The tag holds the store id as text, and parseInt throws NumberFormatException if
                // it is not a whole number, for example an empty id from a record without StorId.
                // Otherwise the round trip keeps the number, so "07" comes back as "7".
                StringWithTag stringWithTag = (StringWithTag)parent.getItemAtPosition(pos);
                int sel_value_id= Integer.parseInt(stringWithTag.tag.toString());
                store_nm = stringWithTag.string;
                sel_store_id = Integer.toString(sel_value_id);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before the picker opens, because the shared date listener
                // reads it only when a date is chosen.
                flag = "from";
                setDate(view);
            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                flag = "to";
                setDate(view);
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads with the current dates and store choice; the store list is not fetched
                // again.
                accessWebService_for_purchase_sale();

            }
        });
        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Called last so the spinner and date fields exist before the store list arrives and
        // triggers the first report load.
        get_store_spinner();
    }
    /**
     * Clearing the list first keeps repeated calls from adding each store twice. The hotel id and
     * server address come from static values on splash, with an empty hotel id if none was saved.
     */
    private void get_store_spinner() {
        list.clear();
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/get_all_stores.php?hotel_id="+hotelid;
        Log.d("storeurl", url);
        new JsonReadTask_for_store_List().execute(url);
    }
    private class JsonReadTask_for_store_List extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // The result argument is always null; the body is read from jsonResult4, which
            // doInBackground set before this runs on the UI thread.
            ListDrwaer_for_store_list();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                // Sends a POST with no body; the parameters travel only in the URL query string.
                HttpResponse response = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } finally {
                // Runs on success and on failure alike, so the client's connections are released
                // after every request.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * readLine drops line breaks, so a multi-line body is joined into one line; a read error
         * midway is ignored and whatever was read so far is returned.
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
    }
    /**
     * Expects a JSON object with a "result" array of objects holding StorId and StoreName. Text
     * that is not JSON, including the empty text left by a failed request, throws JSONException.
     * That exception is swallowed, so the spinner stays empty and the report is not loaded.
     */
    private void ListDrwaer_for_store_list() {
        try {
            JSONObject jsonResponse = new JSONObject(jsonResult4);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty array leaves the spinner without an adapter, but the report load below
            // still runs.
            if (jsonMainNode.length()!=0) {

                int lengthJsonArr = jsonMainNode.length();
                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // optString gives empty text for a missing key, so such a store gets an empty
                    // name or id.
                    StorId = jsonChildNode.optString("StorId");
                    StoreName = jsonChildNode.optString("StoreName");
                    list.add(new StringWithTag(StoreName,StorId,""));
                }
                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item,list);
                spn_stores.setAdapter(adapter);
            }
            // Sits inside the try, so it is skipped whenever the store list fails to parse.
            accessWebService_for_purchase_sale();
        } catch (JSONException e) {
        }
    }
    /**
     * Dates are sent exactly as shown in the fields, day-month-year without zero padding.
     */
    public void accessWebService_for_purchase_sale(){
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        // Resetting the category labels here, before the task starts, gives the render a fresh
        // duplicate check.
        alltext_views.clear();
        String date_from = txt_date_from.getText().toString().trim();
        String date_to = txt_date_to.getText().toString().trim();
        String url = "";

        // Store id 0 requests all stores; otherwise the spinner's id is sent, which is empty text
        // if no store has been selected.
        if (chk_all.isChecked()){
            url = "http://" + splash.ip_address + "/purchase_sale_rpt.php?hotelid=" + hotelid + "&store_id=0&from_date="+date_from+"&to_date="+date_to;
        }
        else {
            url = "http://" + splash.ip_address + "/purchase_sale_rpt.php?hotelid=" + hotelid + "&store_id="+ sel_store_id +"&from_date="+date_from+"&to_date="+date_to;
        }
        Log.d("bill_list", url);
        new JsonReadTask_for_menuwise().execute(url);
    }

    /**
     * Shows a plain dialog whose single OK button only dismisses it; the table is not touched.
     */
    public void alert_no_data() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("Data Not Found");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }

        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Builds the table from jsonResult6. For each record it appends, in this order, a category
     * label, a bold header row, and a data row with the menu name and the opening, purchase, sale
     * and closing quantities, each followed by the unit. A JSON null field comes back from
     * optString as the text "null", and that text drives the hiding and total rules below.
     */
    public void ListDrwaer_for_bill_list() {

        // Clearing first means each load replaces the previous table, even when the load fails and
        // only a toast is shown.
        tbl_purchase_sale.removeAllViews();
        tbl_purchase_sale.setStretchAllColumns(true);

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty result hides the table and reports the lack of data with a dialog.
            if(jsonMainNode.length() == 0){
                tbl_purchase_sale.setVisibility(LinearLayout.GONE);
                alert_no_data();
            }
            else {
                tbl_purchase_sale.setVisibility(LinearLayout.VISIBLE);
                int lengthJsonArr = jsonMainNode.length();
                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    sub_cat_name = jsonChildNode.optString("sub_cat_name");
                    menu_name = jsonChildNode.optString("menu_name");
                    Unit = jsonChildNode.optString("Unit");
                    Opening = jsonChildNode.optString("Opening");
                    PurchaseQty = jsonChildNode.optString("PurchaseQty");
                    SaleQty = jsonChildNode.optString("SaleQty");
                    Closing = jsonChildNode.optString("Closing");

                    TableRow trRow;
                    trRow = new TableRow(this);
                    trRow.setPadding(15, 15, 0, 15);
                    trRow.setId(i);
                    trRow.setGravity(Gravity.CENTER_VERTICAL);
                    int i1 = trRow.getId() % 2;

                    TextView txt_cat = new TextView(purchase_sale_rpt.this);
                    txt_cat.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    txt_cat.setText(sub_cat_name);
                    txt_cat.setTextColor(Color.BLACK);
                    txt_cat.setGravity(Gravity.CENTER);

                    TableRow tbrow1 = new TableRow(this);
                    tbrow1.setPadding(0,10,0,10);
                    tbrow1.setBackgroundResource(R.drawable.row_border);
                    TextView Menu = new TextView(purchase_sale_rpt.this);
                    Menu.setText("  "+"Menu"+"    ");
                    Menu.setGravity(Gravity.LEFT);
                    Menu.setTextColor(Color.parseColor("#000000"));
                    Menu.setTypeface(Menu.getTypeface(), Typeface.BOLD);
                    tbrow1.addView(Menu);

                    TextView tv_h_opening = new TextView(purchase_sale_rpt.this);
                    tv_h_opening.setText("  "+"Opening Stock"+"   ");
                    tv_h_opening.setGravity(Gravity.LEFT);
                    tv_h_opening.setTextColor(Color.parseColor("#000000"));
                    tv_h_opening.setTypeface(tv_h_opening.getTypeface(), Typeface.BOLD);
                    tbrow1.addView(tv_h_opening);

                    TextView tv_h_purchase_qty = new TextView(purchase_sale_rpt.this);
                    tv_h_purchase_qty.setText("  "+"Purchase Qty"+"    ");
                    tv_h_purchase_qty.setGravity(Gravity.LEFT);
                    tv_h_purchase_qty.setTextColor(Color.parseColor("#000000"));
                    tv_h_purchase_qty.setTypeface(tv_h_purchase_qty.getTypeface(), Typeface.BOLD);
                    tbrow1.addView(tv_h_purchase_qty);

                    TextView tv_h_sale_qty = new TextView(purchase_sale_rpt.this);
                    tv_h_sale_qty.setText("  "+"Sale Qty"+"    ");
                    tv_h_sale_qty.setGravity(Gravity.LEFT);
                    tv_h_sale_qty.setTextColor(Color.parseColor("#000000"));
                    tv_h_sale_qty.setTypeface(tv_h_sale_qty.getTypeface(), Typeface.BOLD);
                    // The label goes into the table before the header row is added below, so every
                    // record appears as label, then header, then data row.
                    tbl_purchase_sale.addView(txt_cat);
                    tbrow1.addView(tv_h_sale_qty);

                    TextView tv_h_closing = new TextView(purchase_sale_rpt.this);
                    tv_h_closing.setText("  "+"Closing Stock"+"    ");
                    tv_h_closing.setGravity(Gravity.LEFT);
                    tv_h_closing.setTextColor(Color.parseColor("#000000"));
                    tv_h_closing.setTypeface(tv_h_closing.getTypeface(), Typeface.BOLD);
                    tbrow1.addView(tv_h_closing);
                    tbl_purchase_sale.addView(tbrow1);
                    // Hide the category header when this category was already shown
                    for(int j=0;j<alltext_views.size();j++){
                        // The loop compares only against labels of earlier records, since this
                        // record's label is added after it. A match hides both label and header;
                        // otherwise they are shown unless the category is "null". With an empty
                        // list the loop never runs, so the first record's label and header always
                        // stay visible, even for a "null" category. Example: categories A, A, B
                        // show headings for the first and third records only.
                        if (alltext_views.get(j).getText().toString().equals(sub_cat_name)){
                            txt_cat.setVisibility(View.GONE);
                            tbrow1.setVisibility(View.GONE);
                            break;
                        }
                        else {
                            txt_cat.setVisibility(View.VISIBLE);
                            tbrow1.setVisibility(View.VISIBLE);
                            if(txt_cat.getText().toString().trim().equals("null")){
                                txt_cat.setVisibility(View.GONE);
                                tbrow1.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Every label is recorded, hidden or not, so a category is matched however
                    // many times it has already appeared.
                    alltext_views.add(txt_cat);
                    TextView txt_srno = new TextView(purchase_sale_rpt.this);
                    txt_srno.setText((i+1)+"");
                    txt_srno.setTextColor(Color.BLACK);
                    txt_srno.setTextSize(17);
                    TextView txt_menu = new TextView(purchase_sale_rpt.this);
                    txt_menu.setText(menu_name+"   ");
                    txt_menu.setTextColor(Color.BLACK);
                    txt_menu.setTextSize(17);

                    // A menu name of "null" hides the whole data row; trailing spaces were
                    // appended to the text, hence the trim.
                    if(txt_menu.getText().toString().trim().equals("null")){
                        trRow.setVisibility(View.GONE);
                    }
                    else {
                        txt_menu.setGravity(Gravity.LEFT);
                    }

                    trRow.addView(txt_menu);

                    TextView tv_opening = new TextView(purchase_sale_rpt.this);
                    // Quantity and unit are joined with spaces, so Opening "12" with Unit "kg"
                    // shows as "12  kg   "; the other quantity cells follow the same pattern.
                    tv_opening.setText(Opening+"  "+Unit+"   ");
                    tv_opening.setTextSize(17);
                    tv_opening.setTextColor(Color.BLACK);
                    tv_opening.setGravity(Gravity.LEFT);
                    // A menu named "Total -" gets a bold opening quantity only; its other cells
                    // keep normal weight.
                    if(txt_menu.getText().toString().trim().equals("Total -")){
                        tv_opening.setTypeface(tv_opening.getTypeface(), Typeface.BOLD);
                    }

                    // A row without a category holds the grand total
                    if(txt_cat.getText().toString().trim().equals("null")){
                        // Only the label text, weight, padding and border change here. The row's
                        // visibility was already set from the menu name, so a grand-total record
                        // whose menu name is "null" stays hidden.
                        txt_menu.setText("    "+"Grand Total - ");
                        txt_menu.setTypeface(txt_menu.getTypeface(), Typeface.BOLD);
                        trRow.setPadding(0,10,0,10);
                        trRow.setBackgroundResource(R.drawable.row_border);
                    }
                    trRow.addView(tv_opening);

                    TextView tv_purchase_qty = new TextView(purchase_sale_rpt.this);
                    tv_purchase_qty.setText(PurchaseQty+"  "+Unit+"   ");
                    tv_purchase_qty.setTextColor(Color.BLACK);
                    tv_purchase_qty.setGravity(Gravity.LEFT);
                    tv_purchase_qty.setTextSize(17);
                    trRow.addView(tv_purchase_qty);

                    TextView tv_sale_qty = new TextView(purchase_sale_rpt.this);
                    tv_sale_qty.setText(SaleQty+"  "+Unit+"   ");
                    tv_sale_qty.setTextColor(Color.BLACK);
                    tv_sale_qty.setGravity(Gravity.LEFT);
                    tv_sale_qty.setTextSize(17);
                    trRow.addView(tv_sale_qty);

                    TextView tv_closing = new TextView(purchase_sale_rpt.this);
                    tv_closing.setText(Closing+"  "+Unit+"   ");
                    tv_closing.setTextColor(Color.BLACK);
                    tv_closing.setGravity(Gravity.LEFT);
                    tv_closing.setTextSize(17);
                    trRow.addView(tv_closing);

                    tbl_purchase_sale.addView(trRow);
                }
            }

        } catch (JSONException e) {
            // Reached when jsonResult6 is not valid JSON, including the empty text left by a
            // failed request; the table has already been cleared by then.
            Toast.makeText(this, "Enable to Connect", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sets a white background and appends one bold header row whose cells read Menu, Total Qty and
     * Total Sale.
     */
    public void init() {
        tbl_purchase_sale.setBackgroundColor(Color.WHITE);
        TableRow tbrow1 = new TableRow(this);
        tbrow1.setPadding(0,10,0,10);
        tbrow1.setBackgroundResource(R.drawable.row_border);
        TextView Category = new TextView(this);
        Category.setText("Category ");
        Category.setTextColor((Color.parseColor("#000000")));
        Category.setTypeface(Category.getTypeface(), Typeface.BOLD);
        Category.setGravity(Gravity.CENTER);


        TextView Menu = new TextView(this);
        Menu.setText("Menu ");
        Menu.setGravity(Gravity.LEFT);
        Menu.setTextColor((Color.parseColor("#000000")));
        Menu.setTypeface(Menu.getTypeface(), Typeface.BOLD);
        tbrow1.addView(Menu);

        TextView Total_Qty = new TextView(this);
        Total_Qty.setText("Total Qty ");
        Total_Qty.setGravity(Gravity.LEFT);
        Total_Qty.setTextColor((Color.parseColor("#000000")));
        Total_Qty.setTypeface(Total_Qty.getTypeface(), Typeface.BOLD);
        tbrow1.addView(Total_Qty);

        TextView Total_Amt = new TextView(this);
        Total_Amt.setText("Rate ");
        Total_Amt.setGravity(Gravity.LEFT);
        Total_Amt.setTextColor((Color.parseColor("#000000")));
        Total_Amt.setTypeface(Total_Amt.getTypeface(), Typeface.BOLD);

        TextView Total_Sale = new TextView(this);
        Total_Sale.setText("Total Sale  ");
        Total_Sale.setGravity(Gravity.RIGHT);
        Total_Sale.setTextColor((Color.parseColor("#000000")));
        Total_Sale.setTypeface(Total_Sale.getTypeface(), Typeface.BOLD);
        tbrow1.addView(Total_Sale);


        tbl_purchase_sale.addView(tbrow1);

    }

    public void setDate(View view) {
        // Managed dialogs call onCreateDialog only the first time for an id and reuse that dialog
        // afterwards, so the picker opens on the last date picked, whichever field that was for.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // year, month and day keep today's values, so they set the starting date only when the
            // dialog is first created.
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // the picker's month is zero-based
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };
    /**
     * Expects month already 1-based and writes day-month-year with no zero padding; the field
     * written depends on flag.
     */
    private void showDate(int year, int month, int day) {
        if (flag.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        } else if (flag.equals("to")) {
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        } else {
            txt_date_from.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }
    }

    /*---------------------------------- Menuwise Total----------------------------------------*/
    private class JsonReadTask_for_menuwise extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable progress dialog blocks the screen until onPostExecute dismisses
            // it.
            pDialog6 = new ProgressDialog(purchase_sale_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // Renders before dismissing, so the progress dialog stays up while the table is built;
            // result is always null and the body comes from jsonResult6.
            ListDrwaer_for_bill_list();

            pDialog6.dismiss();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                // The empty text set on failure makes the renderer's JSON parse throw, which ends
                // in the connection toast.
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

        /**
         * Same reading rule as the store task: lines are joined without breaks, and partial text
         * is kept on a read error.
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
    }
    /*-------------------Purchase_sale-----End ---------------*/
}
