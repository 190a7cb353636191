/*
 * Shows a purchase register that totals quantity and amount per menu item for a date range and
 * supplier, loaded as JSON from a server, and can export it as a one-page PDF shared through a
 * chooser. At startup the supplier list is fetched into the spinner. The load button builds a
 * report URL from the two date fields and the selected supplier, and a background task fetches it.
 * The table is then redrawn with numbered rows and a bold total row. The two tasks leave their
 * responses in fields (jsonResult99, jsonResult5), which their onPostExecute methods read on the
 * UI thread, and both share one progress dialog field. The export draws whatever table is
 * currently laid out, so it depends on a report having been loaded first.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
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

public class purchase_register_menuwise extends AppCompatActivity
{

    Toolbar toolbar;

    TableLayout tbl_purchase;
    Button btn_load,btn_share_rpt;
    Spinner spn_supp;
    TextView txt_date_from,txt_date_to;
    LinearLayout lay_date_from,lay_date_to;
    static String flag_save_modify = "";
    /**
     * Shared progress dialog: each task's onPreExecute assigns a new dialog here, and the matching
     * onPostExecute dismisses whatever this field holds at that moment.
     */
    ProgressDialog pDialog6;
    /**
     * Raw response bodies: jsonResult5 holds the purchase report and jsonResult99 the supplier
     * list. Each is written in doInBackground and parsed after the task finishes. Each is set to
     * "" when the request throws.
     */
    String jsonResult5 = "",jsonResult99= "";

    private Calendar calendar;
    /**
     * Today's date as captured once in onCreate. Month is zero-based as Calendar returns it. These
     * fields seed the date picker and are never updated by a selection.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Supplier id sent as supp_id. It stays "" until the spinner reports a selection, and the
     * leading "ALL" entry gives "0".
     */
    String sel_supp_id = "";
    /**
     * Selects which date field showDate writes: "from", "to", or "" (the initial value), which
     * writes both. The layout click handlers set it before opening the picker.
     */
    String flag = "";
    ArrayAdapter<StringWithTag> adap_sup;
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    /**
     * Amount strings of the rows currently shown, in row order. The list is cleared on every load
     * and summed for the total row.
     */
    List tot_amt = new ArrayList();

    String Invoice_Amount = "",Refference_No = "",Supplier_name = "",Purchase_id = "",purchase_Date = "";
    String ModifiedDate = "",modif_name = "",CreatedDate = "",created_name = "",rc_PayName = "";
    String jsonResult10 = "",det_str_TableName = "",det_TableID = "",jsonResult8 = "",str_action = "";
    String PayName = "",Modeid = "",paymode_name = "",jsonResultsv = "",jsonResultmed = "",jsonResult9 = "";
    String display_in = "",settl_Name = "",settl_id = "",jsonResult7 = "",display_indx = "",OutletName = "";
    String det_Pay_id = "",jsonResult6 = "",isplay_indx = "",Statusid = "",BalanceAmount = "",Typeid = "";
    String jsonResult4 = "",type_id = "",Name = "",pass_type_id = "",det_str_PayName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_register_menuwise);

        // Lifts all StrictMode thread checks for the UI thread, so disk work done here, such as
        // the PDF write in createPDF, does not trigger StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar, so the up
        // arrow appears on it. The listener below closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tbl_purchase = (TableLayout) findViewById(R.id.tbl_purchase);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_share_rpt = (Button) findViewById(R.id.btn_share_rpt);
        spn_supp = (Spinner) findViewById(R.id.spn_supp);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The flag must be set before the dialog opens, because onDateSet has no other way
                // to know which field the picked date belongs to.
                flag = "from";
                setDate(view);
            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                flag = "to";
                setDate(view);
            }
        });

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar months start at 0, so 1 is added for display. For example, March (2) shows as
        // 3. Because flag is still "" here, both date fields start with today's date.
        showDate(year, month + 1,
                day);

        btn_load.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                accessWebService_for_purchase_List();
            }
        });

        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StringWithTag swt = (StringWithTag) parent.getItemAtPosition(position);
                // The tag is parsed to int and back, so a tag such as "007" becomes "7", and a
                // non-numeric tag throws NumberFormatException.
                int supp_id = Integer.parseInt(swt.tag.toString());

                sel_supp_id = Integer.toString(supp_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_share_rpt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                createPDF();
            }
        });

        // Loads suppliers as soon as the screen opens. Until that finishes the spinner has no
        // adapter, and sel_supp_id stays "".
        accessWebService_for_supp();
    }

    /**
     * Formats the current local time as day/month/year_hour:minute:second using Time's
     * strftime-style pattern.
     */
    public static String getTimeStamp() {
        Time now = new Time();
        now.setToNow();
        return now.format("%d/%m/%Y_%H:%M:%S");
    }

    /**
     * Renders the llbtbl view onto a single PDF page sized to the view's current on-screen width
     * and height, less 20 pixels. The bottom 20 pixels of the view are therefore cut off.
     */
    private void createPDF() {

        PdfDocument document = new PdfDocument();
        View content = findViewById(R.id.llbtbl);
        int desiredWidth = content.getWidth();
        int height = content.getHeight();
        height = height - 20;
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(desiredWidth, height, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        content.draw(page.getCanvas());
        document.finishPage(page);

        // The file name joins the two date texts with an underscore. Exporting the same range
        // twice overwrites the earlier file. The dates use hyphens, so they add no path
        // separators.
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/purchase_item_register"+txt_date_from.getText().toString().trim()+"_"+txt_date_to.getText().toString().trim()+".pdf";
        File filePath = new File(targetPdf);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            try
            {
                // On Android N and later, this hidden StrictMode method is looked up by reflection
                // and invoked statically, with null as the receiver. If the lookup or call fails,
                // the error is only printed and the export continues.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            filePath = new File(targetPdf);
        }

        // try-with-resources closes the stream. On a write error the document is closed and the
        // method returns, so no share intent is started.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }

        document.close();

        // The recipient comes from the stored login preferences, and is empty when no Emailid was
        // saved.
        String emailid = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid", emailid);

        Environment.getExternalStorageDirectory();

        // FileProvider only serves this file when a provider with the authority
        // "<package>.provider" is declared with a path covering the external storage root.
        // Otherwise getUriForFile throws IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", filePath);

        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailid});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Purchase Item Register");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Purchase Item Register");
        emailIntent.setType("application/pdf");
        emailIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The chooser lets the user pick any app that accepts an application/pdf ACTION_SEND with
        // the file as EXTRA_STREAM.
        startActivity(Intent.createChooser(emailIntent, "Send Email Using"));
    }

    public void setDate(View view)
    {
        // Uses the activity's managed dialogs: onCreateDialog builds the picker for id 999 the
        // first time, and the activity reuses that instance on later calls.
        showDialog(999);
    }

    DatePickerDialog dialogD = null;
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            // The picker's month is zero-based, so 1 is added before display, matching the startup
            // path in onCreate.
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    @Override
    protected Dialog onCreateDialog(int id)
    {
        if (id == 999)
        {
            // The picker opens on the date captured in onCreate, because the year, month and day
            // fields are never changed afterwards.
            dialogD = new DatePickerDialog(purchase_register_menuwise.this, myDateListener, year, month, day);

            return dialogD;
        }

        return null;
    }

    /**
     * Writes the date as day-month-year without zero padding. For example, day 5 and month 3 give
     * "5-3-" followed by the four-digit year. The server receives this exact text.
     */
    private void showDate(int year, int month, int day) {

        if(flag.equals("from"))
        {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
        else if(flag.equals("to"))
        {
            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }
        else
        {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));

            txt_date_to.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
        }

    }

    public void accessWebService_for_purchase_List()
    {
        tot_amt.clear();

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String fromdate = txt_date_from.getText().toString().trim();
        String todate = txt_date_to.getText().toString().trim();

        // The query is built by plain concatenation with no URL encoding. The d-M-yyyy dates and
        // the numeric supplier id contain only URL-safe characters.
        String url = "http://"+splash.ip_address+"/get_purchas_items_supp2.php?hotelid="+hotel_id+"&fromdate="+fromdate+"&todate="+todate+"&supp_id="+sel_supp_id;

        new JsonReadTask_for_paymode_List().execute(url);
    }

    private class JsonReadTask_for_paymode_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            pDialog6 = new ProgressDialog(purchase_register_menuwise.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            // A POST with every parameter in the URL query and no body.
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                // The body is kept in a field and read by onPostExecute. If the request fails, the
                // field is left empty.
                jsonResult5 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult5 = "";
                e.printStackTrace();
            } finally {
                // Releases the client's connections whether the request succeeded or threw.
                httpClient.getConnectionManager().shutdown();
            }
            // The result is passed through jsonResult5 instead of the return value, so
            // onPostExecute ignores its argument.
            return null;
        }

        /**
         * Concatenates lines without separators, decoding with the platform default charset. An
         * IOException partway through returns whatever was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {

            String line;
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

            // Runs on the UI thread, so the table is rebuilt before the dialog is dismissed.
            ListDrwaer_for_outlet_list();
            pDialog6.dismiss();

        }
    }

    public void ListDrwaer_for_outlet_list() {
        // The table is cleared and the header re-added before parsing. If the response is not
        // valid JSON, the JSONException is caught, only the header row remains and a toast says so.
        tbl_purchase.removeAllViews();
        init();
        tbl_purchase.setStretchAllColumns(true);

        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult5);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // A missing or empty "result" array hides both the table and the share button, so an
            // empty report cannot be exported.
            if(jsonMainNode == null || jsonMainNode.length()==0)
            {
                tbl_purchase.setVisibility(View.GONE);
                btn_share_rpt.setVisibility(View.GONE);
            }
            else
            {
                btn_share_rpt.setVisibility(View.VISIBLE);
                tbl_purchase.setVisibility(View.VISIBLE);

                for (int i = 0; i < jsonMainNode.length(); i++) {

                    int sr = 0;

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    String menuname = jsonChildNode.optString("MenuName");
                    String qty = jsonChildNode.optString("Qty");
                    String tot_amount = jsonChildNode.optString("Amount");
                    String puchase_unit= jsonChildNode.optString("PurchaseUnit");

                    tot_amt.add(tot_amount);

                    TableRow row= new TableRow(this);
                    row.setPadding(0 , 15, 0,15);
                    row.setBackgroundResource(R.drawable.row_border);
                    // The row id is the zero-based index. Even ids (0, 2, 4, shown as serials 1,
                    // 3, 5) swap row_border for the row2 background, which produces alternate
                    // shading.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    if((row.getId()%2)==0){
                        row.setBackgroundResource(R.drawable.row2);
                    }

                    TextView cell11 = new TextView(this);
                    sr = i + 1;
                    // The serial number is index plus one, so the first row shows 1.
                    cell11.setText(""+sr);
                    cell11.setTextColor(Color.BLACK);
                    cell11.setGravity(Gravity.CENTER);
                    row.addView(cell11);

                    TextView cell10 = new TextView(this);
                    cell10.setText(menuname+"   ");

                    cell10.setTextColor(Color.BLACK);
                    cell10.setGravity(Gravity.LEFT);
                    row.addView(cell10);

                    TextView cell14 = new TextView(this);
                    // optString gives "" for a missing key. For example, Qty "5" with PurchaseUnit
                    // "kg" shows "5 kg  ".
                    cell14.setText(qty+" "+puchase_unit+"  ");

                    cell14.setTextColor(Color.BLACK);
                    cell14.setGravity(Gravity.LEFT);
                    row.addView(cell14);

                    TextView cell2 = new TextView(this);
                    cell2.setText(tot_amount+"  ");

                    cell2.setTextColor(Color.BLACK);
                    cell2.setGravity(Gravity.LEFT);
                    row.addView(cell2);

                    tbl_purchase.addView(row);

                }

                // Total row. Only two blank cells are added before the label, so "Total:" lands in
                // the Quantity column and the sum lands in the Amount column.
                TableRow row= new TableRow(this);
                row.setPadding(0 , 15, 0,15);
                row.setBackgroundResource(R.drawable.row_border);
                row.setGravity(Gravity.CENTER_VERTICAL);

                TextView cell11 = new TextView(this);
                cell11.setText("");
                cell11.setTextColor(Color.BLACK);
                cell11.setGravity(Gravity.CENTER);
                row.addView(cell11);

                TextView cell10 = new TextView(this);
                cell10.setText("");

                cell10.setTextColor(Color.BLACK);
                cell10.setGravity(Gravity.LEFT);
                row.addView(cell10);

                TextView cell14 = new TextView(this);
                cell14.setText("");

                cell14.setTextColor(Color.BLACK);
                cell14.setGravity(Gravity.LEFT);

                TextView cell2 = new TextView(this);
                cell2.setText("");

                cell2.setTextColor(Color.BLACK);
                cell2.setGravity(Gravity.LEFT);

                TextView cell21 = new TextView(this);
                cell21.setText("Total: ");

                cell21.setTextColor(Color.BLACK);
                cell21.setTypeface(cell21.getTypeface(),Typeface.BOLD);

                cell21.setGravity(Gravity.LEFT);
                row.addView(cell21);

                TextView cell22 = new TextView(this);
                try
                {
                    double acc_total = 0;

                    for (int i = 0; i < tot_amt.size(); i++)
                    {
                        // Amounts are summed as double. For example, "120.5" and "79.5" give
                        // "200.00". One non-numeric amount aborts the loop, and the catch below
                        // leaves the total cell blank.
                        acc_total = acc_total + Double.parseDouble(tot_amt.get(i).toString().trim());
                    }

                    // Two decimals in the default locale. The trailing spaces match the padding of
                    // the data cells.
                    cell22.setText(String.format("%.2f", acc_total)+"  ");
                }catch (Exception ex){}

                cell22.setTextColor(Color.BLACK);
                cell22.setTypeface(cell22.getTypeface(),Typeface.BOLD);

                cell22.setGravity(Gravity.LEFT);
                row.addView(cell22);

                tbl_purchase.addView(row);

            }


        } catch (JSONException e)
        {
            // Raised when the body is not a JSON object, including the "" left by a failed
            // request. Only the header row added by init remains.
            Toast.makeText(this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the bold header row with four columns (No, Item, Quantity, Amount) in the same order as
     * the data cells. It is re-added after every removeAllViews.
     */
    public void init()
    {
        tbl_purchase.setBackgroundColor(Color.WHITE);
        TableRow row= new TableRow(this);

        row.setPadding(0 , 10, 0,10);
        row.setBackgroundResource(R.drawable.row_border);

        TextView cell1 = new TextView(this);
        cell1.setText("No ");
        cell1.setTextColor(Color.parseColor("#000000"));
        cell1.setTypeface(cell1.getTypeface(),Typeface.BOLD);
        cell1.setGravity(Gravity.CENTER);
        row.addView(cell1);

        TextView cell = new TextView(this);
        cell.setText("Item  ");
        cell.setGravity(Gravity.LEFT);
        cell.setTextColor(Color.parseColor("#000000"));
        cell.setTypeface(cell.getTypeface(),Typeface.BOLD);
        row.addView(cell);

        cell = new TextView(this);
        cell.setText("Quantity ");
        cell.setGravity(Gravity.LEFT);
        cell.setTextColor(Color.parseColor("#000000"));
        cell.setTypeface(cell.getTypeface(),Typeface.BOLD);
        row.addView(cell);

        cell = new TextView(this);
        cell.setText("Amount ");
        cell.setGravity(Gravity.LEFT);
        cell.setTextColor(Color.parseColor("#000000"));
        cell.setTypeface(cell.getTypeface(),Typeface.BOLD);
        row.addView(cell);

        tbl_purchase.addView(row);
    }

    public void accessWebService_for_supp()
    {
        // Clearing first keeps a repeated call from duplicating entries. "ALL" with tag "0" is
        // always first, ahead of the server's suppliers.
        acc_list_supp.clear();
        StringWithTag s1 = new StringWithTag("ALL", "0", "");
        acc_list_supp.add(s1);

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_suppliers_spn.php?hotel_id=" + hotel_id;
        // The supplier request shares the progress dialog field with the report request.
        new JsonReadTask_for_acc_List().execute(url);
    }

    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            pDialog6 = new ProgressDialog(purchase_register_menuwise.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpClient.execute(httpPost);
                // The body is left in jsonResult99 for ListDrwaer_for_acc_list, and reset to "" on
                // a request error.
                jsonResult99 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Same line-joining reader as the report task: newlines are dropped and partial input is
         * kept on error.
         */
        private StringBuilder inputStreamToString(InputStream is) {

            String line;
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

            // The spinner is filled on the UI thread before the blocking dialog is dismissed.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    // Fills the supplier spinner from the loaded supplier list.
    public void ListDrwaer_for_acc_list()
    {

        JSONObject jsonResponse;
        try {
            jsonResponse = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");

            // With an empty array no adapter is set, so the spinner shows nothing, not even "ALL",
            // and sel_supp_id stays "".
            if(jsonMainNode.length()==0)
            {

            }
            else
            {
                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // Each ledger's id becomes the tag that the spinner listener parses as an int,
                    // and its name is the entry's text.
                    String id = jsonChildNode.optString("LedgerId");
                    String name = jsonChildNode.optString("LedgerName");

                    StringWithTag s1 = new StringWithTag(name, id, "");
                    acc_list_supp.add(s1);
                }

                // The adapter is built only after every supplier has been appended, so it holds
                // "ALL" followed by the server's order.
                adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);

            }

        } catch (JSONException e)
        {
            // Shown when jsonResult99 is not a JSON object, for example "" after a failed request.
            // The spinner then keeps whatever adapter it had, which is none on first load.
            Toast.makeText(this, "Unable to load suppliers", Toast.LENGTH_SHORT).show();
        }
    }
}
