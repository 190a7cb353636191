/*
 * Shows a menu-wise sales report for a date range, optionally narrowed to a menu name and a
 * sub-category, and can export the report as a PDF attached to an email. Three AsyncTasks each
 * POST to a URL built from splash.ip_address and the stored hotel_id, save the raw response in a
 * shared String field, and then call the matching ListDrwaer method on the UI thread to parse that
 * field. One task fills the sub-category spinner at start-up, another refreshes menu-name
 * suggestions on each keystroke, and the third loads the report when Load is pressed. The report
 * parser rebuilds the table from scratch, grouping rows under category headings and styling
 * subtotal and grand-total rows. The flag field decides which date label the shared date picker
 * writes to.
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
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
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
 * Holds the view references plus the fields that pass responses and filter values between the
 * background tasks, the click handlers and the parsers.
 */
public class menuwise_rpt extends AppCompatActivity {


    Button btn_reg_cls,btn_load,btnmwsrpt;
    TableLayout tbl_menuwise_report;
    LinearLayout lay_date_from,lay_date_to;
    TextView txt_date_from,txt_date_to,txt_cbynm,txtcdt;
    /**
     * Today's date, captured in onCreate; month is zero-based as Calendar returns it, and these
     * seed the date picker.
     */
    private Calendar calendar;
    private int year, month, day;
    /**
     * Set the first time dialog 999 is built; showDialog caches the dialog after that.
     */
    DatePickerDialog dialogD = null;
    AutoCompleteTextView et_item_nm;
    /**
     * Trimmed filter text captured on Load; accessWebService_for_menuwise_sale_report then
     * replaces it with its URL-encoded form.
     */
    String str_menu_name="";
    Spinner spn_subcat;
    /**
     * Empty until the spinner reports a selection, in which case the report URL ends with an empty
     * sub_cat_id.
     */
    String sel_sub_cat_id="";

    String MenuSubCategoryName="",MenuSubCategoryID="";
    /**
     * Raw sub-category response; it is set to "" when the request fails, and parsing "" throws a
     * JSONException that the parser swallows.
     */
    String jsonResult7 ="";
    /**
     * Empty at start so showDate fills both labels; afterwards it is "from" or "to", set just
     * before the picker opens.
     */
    String flag = "";

    /**
     * Raw autocomplete response, overwritten by whichever suggestion request finishes last.
     */
    String jsonResultmed = "";
    /**
     * Scratch values for the report row currently being built, overwritten on each loop pass.
     */
    String sub_cat_name="", menu_name= "", total_qty="", rate="", total_amount="";

    /**
     * Progress dialogs for the report and sub-category requests; each is created in onPreExecute
     * and dismissed in onPostExecute.
     */
    ProgressDialog pDialog2,pDialog6;
    /**
     * Raw report response; it is "" after a network failure, which sends the parser into its
     * JSONException branch.
     */
    String jsonResult6 = "";


    /**
     * Category heading views already placed in the current table; used to hide a heading that
     * repeats an earlier one.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    /**
     * Backing list for the sub-category spinner adapter.
     */
    List<StringWithTag> cat_list = new ArrayList<StringWithTag>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menuwise_rpt);


        // Relaxes the main-thread policy so disk or network work done on the UI thread is not
        // flagged.
        StrictMode.ThreadPolicy policy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btnmwsrpt = (Button) findViewById(R.id.btn_sharemsale);

        tbl_menuwise_report = (TableLayout) findViewById(R.id.tbl_menuwise_report);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        txt_cbynm = (TextView)findViewById(R.id.tvcbnam);
        txtcdt = (TextView)findViewById(R.id.tvcbdt);
        et_item_nm = (AutoCompleteTextView) findViewById(R.id.et_item_nm);
        spn_subcat = (Spinner)findViewById(R.id.spn_subcat);



        // Captures today's date for both the initial labels and the picker defaults.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Month is shifted from Calendar's zero-based value; flag is still "" here, so both the
        // from and to labels get today's date.
        showDate(year, month+1,day);

        // splash.loginPreferences must already be initialised before this activity starts.
        String display_nm = splash.loginPreferences.getString("display_nm", "");
        // 12-hour time with an am/pm marker and a single-digit milliseconds field.
        String curDate = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()).toString();

        txt_cbynm.setText(display_nm);
        txtcdt.setText(curDate);

        spn_subcat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            StringWithTag swt;
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // The tag is parsed as an int and turned back into a string, so "07" becomes "7";
                // a non-numeric tag throws NumberFormatException.
                swt = (StringWithTag) parent.getItemAtPosition(position);
                int subcatid_s = Integer.parseInt(swt.tag.toString());
                sel_sub_cat_id = Integer.toString(subcatid_s);


            }



            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Each text change, including the setText done when a suggestion is picked, starts a new
        // suggestion request.
        et_item_nm.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str_med = et_item_nm.getText().toString().trim();
                accessWebService_for_menu_Auto(str_med);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });






        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the report screen and returns to the previous activity.
                finish();
            }
        });

        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the dialog opens so myDateListener updates the right
                // label.
                flag = "from";
                setDate(v);
            }
        });

        lay_date_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = "to";
                setDate(v);
            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the keyboard so it does not cover the table that is about to be drawn.
                InputMethodManager imm = (InputMethodManager) getSystemService(menuwise_rpt.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_item_nm.getWindowToken(), 0);
                // Filter text is read at click time; an empty string leaves menu_name blank in the
                // request.
                str_menu_name = et_item_nm.getText().toString().trim();
                accessWebService_for_menuwise_sale_report();

            }
        });


        btnmwsrpt.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {

                // Draws the report container into a PDF and offers it for sharing.
                craetePDF();


            }
        });


        // Starts filling the spinner; it stays empty until this request returns.
        get_sub_cat_List(); // spn sub cat


    }

    /**
     * Formats the current time as year/month/day_hour:minute:second using strftime-style fields.
     */
    public static String getTimeStamp() {
        Time ts = new Time();
        ts.setToNow();
        return ts.format("%Y/%m/%d_%H:%M:%S");
    }

    /**
     * Renders the on-screen report into a single PDF page, writes it to external storage and opens
     * an email chooser with the file attached. The view must already be laid out, because the page
     * size comes from its current pixel size.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void craetePDF()
    {
        PdfDocument pdfDocument = new PdfDocument();

        final View content = findViewById(R.id.llmwsrpt);


        // The page matches the container's width and is 20 px shorter than its height, so drawing
        // cuts off the bottom 20 px; this is page number 1.
        final PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight()-20, 1).create();
        final PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        // Draws the view hierarchy as currently shown; views set to GONE take no space and are not
        // drawn.
        content.draw(page.getCanvas());

        pdfDocument.finishPage(page);

        // Fixed file name at the storage root, so each export overwrites the previous one.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/menuwise_report_datewise.pdf";
        File file = new File(path);

        // On API 24 and above, StrictMode's disableDeathOnFileUriExposure is called through
        // reflection; any failure is only printed, and the file object is rebuilt from the same
        // path in both branches.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
        {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                file = new File(path);
            } catch(Exception e) {
                e.printStackTrace();
            }

        }
        else{
            file = new File(path);
        }

        // try-with-resources closes the stream; on an IOException a toast is shown, the document
        // is closed and no email is started.
        try (FileOutputStream fos = new FileOutputStream(file))
        {
            pdfDocument.writeTo(fos);

        }
        catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this,"Something went wrong",Toast.LENGTH_SHORT).show();
            pdfDocument.close();
            return;
        }

        // Releases the document's native resources once the bytes are on disk.
        pdfDocument.close();


        // Recipient address comes from the stored preferences and defaults to "".
        String to = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid",to);
        String subject = "Menuwise Sale Report";
        String message = "Menuwise Sale Report";

        // The authority must match a FileProvider declared for this package, and the file's
        // directory must be covered by its path config, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, message);

        // Marks the attachment as PDF so the chooser lists apps that can send that type.
        email.setType("application/pdf");

        email.putExtra(Intent.EXTRA_STREAM, uri);

        // Lets the user pick the sending app instead of forcing a default one.
        startActivity(Intent.createChooser(email, "Send Email Using"));

    }


    /**
     * URL-encodes the partial name, so a space becomes "+"; if encoding fails the raw text is
     * used. The hotel_id is appended without encoding.
     */
    public void accessWebService_for_menu_Auto(String searchItem) {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        try {
            searchItem = URLEncoder.encode(searchItem, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/menu_auto.php?menu_name=" + searchItem + "&hotel_id=" + hotel_id;
        JsonReadTask_for_med_GroupNameAuto task = new JsonReadTask_for_med_GroupNameAuto();
        task.execute(url);
    }

    /**
     * Parses jsonResultmed and installs the results as suggestions on the item field. It expects a
     * "result" array of objects with a MenuName key; a missing array gives an empty list, and a
     * malformed response is ignored, leaving the old suggestions in place.
     */
    public void ListDrwaer_for_med_GroupNameAuto() {

        try {
            JSONObject jsonResponse = new JSONObject(jsonResultmed);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null) {
                jsonMainNode = new JSONArray();
            }
            // Names are gathered into both the array and the list in response order before
            // sorting.
            String[] menu_names = new String[jsonMainNode.length()];
            List<String> menu_list = new ArrayList<String>();

            for (int i = 0; i < jsonMainNode.length(); i++) {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                menu_names[i] = jsonChildNode.optString("MenuName");
                menu_list.add(menu_names[i]);
            }
            // Sorts in natural String order, so uppercase letters come before lowercase.
            Collections.sort(menu_list);
            //done loop

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getApplicationContext(),
                    android.R.layout.simple_spinner_item, menu_list) {
                // Forces black text in each suggestion view.
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public View getView(int position, View convertView,
                                    ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    ((TextView) v.findViewById(android.R.id.text1))
                            .setTextColor(Color.BLACK);

                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Suggestions appear after a single typed character.
            et_item_nm.setThreshold(1);
            et_item_nm.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_item_nm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos,
                                        long id) {
                    String selected_menu = menu_list.get(pos).toString().trim();
                    // Putting the chosen name back into the field fires the TextWatcher again and
                    // starts another lookup; selectAll highlights the text so the next keystroke
                    // replaces it.
                    et_item_nm.setText(selected_menu);
                    et_item_nm.selectAll();

                }
            });

        } catch (JSONException ignored) {
        }
    }

    /**
     * Empties the spinner's backing list before fetching the sub-categories again for the stored
     * hotel.
     */
    public void get_sub_cat_List() {

        cat_list.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id","");
        String url = "http://" + splash.ip_address + "/get_all_spn_sub_cat.php?hotel_id=" + hotel_id;
        Log.d("sssss",url);
        JsonReadTask_for_subcat_list task = new JsonReadTask_for_subcat_list();
        task.execute(url);

    }

    /**
     * Parses jsonResult7 into StringWithTag items (name shown, ID as tag) and attaches them to the
     * spinner. A missing or empty array leaves the spinner as it was, and a malformed response is
     * ignored.
     */
    public void ListDrwaer_for_subcat_list() {
        try {

            JSONObject jsonResponse = new JSONObject(jsonResult7);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode == null || jsonMainNode.length() == 0)
            {}

            else
            {


                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    // These fields are reused as scratch for each item and end up holding the last
                    // item's values.
                    MenuSubCategoryID = jsonChildNode.optString("MenuSubCategoryID");
                    MenuSubCategoryName = jsonChildNode.optString("MenuSubCategoryName");

                    cat_list.add(new StringWithTag(MenuSubCategoryName, MenuSubCategoryID, ""));
                    Log.d("subcats", MenuSubCategoryName);


                }


                //done loop
                // Creating adapter for spinner
                ArrayAdapter<StringWithTag> adapter = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, cat_list);
                // Once the spinner has an adapter it selects the first entry, which reaches
                // onItemSelected and fills sel_sub_cat_id.
                adapter.notifyDataSetChanged();
                // attaching data adapter to spinner
                spn_subcat.setAdapter(adapter);


            }

        } catch (JSONException ignored) {
        }

    }

    /**
     * Opens dialog 999. Because showDialog caches the dialog, later openings keep the last picked
     * date rather than going back to today.
     */
    public void setDate(View view) {
        showDialog(999);

    }

    @Override
    protected Dialog onCreateDialog(int id) {


        // Only id 999 is handled; any other id gets no dialog.
        if (id == 999) {

            // Starts at the date captured in onCreate, with a zero-based month.
            dialogD = new DatePickerDialog(this,  myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    /**
     * Converts the picker's zero-based month to 1-12 before the label is written.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker,
                              int selYear, int selMonth, int selDay) {
            showDate(selYear, selMonth+1, selDay);
        }
    };

    /**
     * Writes the date as day-month-year without zero padding, so day 5, month 3 and year Y read
     * "5-3-Y". Depending on flag it updates the from label, the to label, or both when flag is "".
     */
    private void showDate(int year, int month, int day){
        if(flag.equals("from"))
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
        else if(flag.equals("to"))
        {
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
        else
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }

    }

    /**
     * Builds and starts the report request from the two date labels exactly as shown, the encoded
     * menu name and the selected sub-category ID. Only the menu name is URL-encoded, since the
     * date labels hold only digits and hyphens.
     */
    public void accessWebService_for_menuwise_sale_report() {

        String hotel_id = splash.loginPreferences.getString("hotel_id", "");

        String str_date_from = txt_date_from.getText().toString().trim();
        String str_date_to = txt_date_to.getText().toString().trim();


        try {
            // Encodes the field in place; Load reassigns str_menu_name before each call, so a name
            // is encoded only once per request.
            str_menu_name = URLEncoder.encode(str_menu_name, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = "http://" + splash.ip_address + "/datewise_report_menuwise_sale.php?hotelid=" + hotel_id + "&from_date=" + str_date_from + "&to_date=" + str_date_to + "&menu_name=" + str_menu_name + "&sub_cat_id="+sel_sub_cat_id;
        Log.d("bill_list",url);
        JsonReadTask_for_menuwise task = new JsonReadTask_for_menuwise();
        task.execute(url);

    }

    /**
     * Clears the table and rebuilds it from jsonResult6. Each result row gets a grey category
     * heading and a column-header row, followed by its data row. Rows whose menu_name is the text
     * "null" are subtotal rows, and rows whose sub_cat_name is "null" are the grand total.
     */
    public void ListDrwaer_for_bill_list() {
        tbl_menuwise_report.removeAllViews();
        // Stretching lets the three cells of each row share the table's full width.
        tbl_menuwise_report.setStretchAllColumns(true);
        // headers of an earlier load were removed with the table rows
        alltext_views.clear();

        try {
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            // An empty or missing result hides both the table and the share button, so no PDF can
            // be made of an empty report.
            if (jsonMainNode == null || jsonMainNode.length() == 0) {

                tbl_menuwise_report.setVisibility(View.GONE);
                btnmwsrpt.setVisibility(View.GONE);
                Toast.makeText(menuwise_rpt.this, "There is no data available to show", Toast.LENGTH_SHORT).show();
            } else {

                btnmwsrpt.setVisibility(View.VISIBLE);
                tbl_menuwise_report.setVisibility(View.VISIBLE);


                for (int i = 0; i < jsonMainNode.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    sub_cat_name = jsonChildNode.optString("sub_cat_name");
                    menu_name = jsonChildNode.optString("menu_name");
                    total_qty = jsonChildNode.optString("total_qty");
                    total_amount = jsonChildNode.optString("total_amount");


                    /*******************************************  for dynamic creation of table *******************************************************************************************************************/

                    TableRow tbRow = new TableRow(this);
                    tbRow.setPadding(15, 15, 0, 15);
                    // The row's ID is its index in the result array.
                    tbRow.setId(i);
                    tbRow.setGravity(Gravity.CENTER_VERTICAL);


                    int colorfortable = tbRow.getId();
                    if (colorfortable % 2 == 0) {
                        //even
                    } else {
                        //odd
                    }

                    /**************************************** for sub category ******************************************************************************************************/

                    TextView tv0 = new TextView(this);

                    // tv0 goes straight into the TableLayout instead of into a TableRow, so it
                    // spans the full table width as a heading.
                    tv0.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    tv0.setText(sub_cat_name);
                    tv0.setTextColor(Color.BLACK);
                    tv0.setGravity(Gravity.CENTER);
                    tv0.setTextSize(19);

                    // Column-header row placed under each category heading, with the same bordered
                    // style as total rows.
                    TableRow tbRow2 = new TableRow(this);
                    tbRow2.setPadding(0,10,0,10);
                    tbRow2.setBackgroundResource(R.drawable.row_border);

                    TextView tv2 = new TextView(this);
                    tv2.setText("Category ");
                    tv2.setTextColor(Color.parseColor("#000000"));
                    tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
                    tv2.setGravity(Gravity.CENTER);

                    TextView tv2a = new TextView(this);
                    tv2a.setText("  Menu ");
                    tv2a.setGravity(Gravity.LEFT);
                    tv2a.setTextColor(Color.parseColor("#000000"));
                    tv2a.setTextSize(17);
                    tv2a.setTypeface(tv2a.getTypeface(), Typeface.BOLD);
                    tbRow2.addView(tv2a);

                    TextView tv2d = new TextView(this);
                    tv2d.setText("Total Qty ");
                    tv2d.setGravity(Gravity.LEFT);
                    tv2d.setTextSize(17);
                    tv2d.setTextColor(Color.parseColor("#000000"));
                    tv2d.setTypeface(tv2d.getTypeface(), Typeface.BOLD);
                    tbRow2.addView(tv2d);

                    TextView tv2b = new TextView(this);
                    tv2b.setText("Rate ");
                    tv2b.setGravity(Gravity.LEFT);
                    tv2b.setTextColor(Color.parseColor("#000000"));
                    tv2b.setTypeface(tv2b.getTypeface(), Typeface.BOLD);

                    TextView tv2c = new TextView(this);
                    tv2c.setText("Total Sale  ");
                    tv2c.setGravity(Gravity.RIGHT);
                    tv2c.setTextSize(17);
                    tv2c.setTextColor(Color.parseColor("#000000"));
                    tv2c.setTypeface(tv2c.getTypeface(), Typeface.BOLD);

                    // The heading is added before its header row so the two appear in that order
                    // above the data.
                    tbl_menuwise_report.addView(tv0);

                    // Menu, Total Qty and Total Sale are added in that order, which lines them up
                    // with the data row's cells tv, tv10 and tv1.
                    tbRow2.addView(tv2c);

                    tbl_menuwise_report.addView(tbRow2);       // header row under the category

                    // Hides this heading and its header row if an earlier heading has the same
                    // text. For example, with rows Drinks, Drinks, Food: the first finds an empty
                    // list and stays visible, the second matches and is hidden, and the third
                    // matches nothing and stays visible. A "null" heading is also hidden whenever
                    // the list is not empty.
                    for (int q = 0; q < alltext_views.size(); q++) {
                        if (alltext_views.get(q).getText().toString().equals(sub_cat_name)) {
                            tv0.setVisibility(View.GONE);
                            tbRow2.setVisibility(View.GONE);
                            break;
                        } else {
                            tv0.setVisibility(View.VISIBLE);
                            tbRow2.setVisibility(View.VISIBLE);

                            if ((tv0.getText().toString().trim()).equals("null")) {

                                tv0.setVisibility(View.GONE);
                                tbRow2.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Added after the check so the heading is never compared with itself.
                    alltext_views.add(tv0);

                    /************************************** for menu name ****************************************************************************************************************/

                    TextView tv = new TextView(this);

                    tv.setText(menu_name);
                    tv.setTextSize(17);
                    tv.setTextColor(Color.BLACK);

                    // optString yields the text "null" for a JSON null, which marks a subtotal
                    // row; it is labelled "Total - " in bold.
                    if ((tv.getText().toString().trim()).equals("null")) {

                        tv.setText("Total - ");
                        tv.setGravity(Gravity.LEFT);
                        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);


                    } else {

                        tv.setGravity(Gravity.LEFT);
                    }
                    tbRow.addView(tv);


                    TextView tv10 = new TextView(this);

                    // Leading spaces push the quantity away from the menu column.
                    String totqtysp = "   " + total_qty;

                    tv10.setText(totqtysp);
                    tv10.setTextColor(Color.BLACK);
                    tv10.setTextSize(17);
                    tv10.setGravity(Gravity.LEFT);

                    // Trimming "Total - " gives "Total -", so only subtotal rows get a bold
                    // quantity; this check runs before the grand-total relabel below.
                    if (tv.getText().toString().trim().equals("Total -")) {
                        tv10.setTypeface(tv10.getTypeface(), Typeface.BOLD);

                    }

                    // A "null" category marks the grand-total row, which gets a new label plus the
                    // bordered look of the header rows.
                    if ((tv0.getText().toString().trim()).equals("null")) {

                        tv.setText("  Grand Total - ");
                        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                        tbRow.setPadding(0, 10, 0, 10);
                        tbRow.setBackgroundResource(R.drawable.row_border);

                    }

                    tbRow.addView(tv10);

                    /**************************************** for rate ******************************************************************************************************/

                    TextView tv11 = new TextView(this);

                    String rates = rate;

                    tv11.setText(rates);
                    tv11.setTextColor(Color.BLACK);
                    tv11.setGravity(Gravity.RIGHT);


                    /**************************************** for total amount *******************************************************************************************************/

                    TextView tv1 = new TextView(this);
                    // Trailing spaces keep the right-aligned amount off the table's right edge.
                    String totamount = total_amount + "       ";

                    tv1.setText(totamount);
                    tv1.setTextSize(17);

                    // contains matches both "Total -" and "Grand Total -", so subtotal and
                    // grand-total amounts are bold.
                    if (tv.getText().toString().trim().contains("Total -")) {
                        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);

                    }

                    tv1.setTextColor(Color.BLACK);

                    tv1.setGravity(Gravity.RIGHT);
                    tbRow.addView(tv1);
                    // The data row goes in after its heading and header row, keeping each group
                    // together.
                    tbl_menuwise_report.addView(tbRow);


                } //outer for loop

            }



        }

        catch (JSONException e)
        {
            // Reached when the response is not valid JSON, including the "" left by a failed
            // request; the table has already been cleared.
            Toast.makeText(menuwise_rpt.this,"Enable to Connect",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Sets a white background and adds one bordered header row with Menu, Total Qty and Total Sale
     * cells to the report table.
     */
    public void init() {


        tbl_menuwise_report.setBackgroundColor(Color.WHITE);



/*************************************************** creation header of table ***************************************************************************************************/



        // Creating Second Column Row
        TableRow TableRow = new TableRow(this);
        TableRow.setPadding(0,10,0,10);
        TableRow.setBackgroundResource(R.drawable.row_border);

        TextView cate = new TextView(this);
        cate.setText("Category ");
        cate.setTextColor(Color.parseColor("#000000"));
        cate.setTypeface(cate.getTypeface(), Typeface.BOLD);
        cate.setGravity(Gravity.CENTER);


        TextView menu = new TextView(this);
        menu.setText("Menu ");
        menu.setGravity(Gravity.LEFT);
        menu.setTextColor(Color.parseColor("#000000"));
        menu.setTypeface(menu.getTypeface(), Typeface.BOLD);
        TableRow.addView(menu);

        TextView totqty = new TextView(this);
        totqty.setText("Total Qty ");
        totqty.setGravity(Gravity.LEFT);
        totqty.setTextColor(Color.parseColor("#000000"));
        totqty.setTypeface(totqty.getTypeface(), Typeface.BOLD);
        TableRow.addView(totqty);


        TextView rate = new TextView(this);
        rate.setText("Rate ");
        rate.setGravity(Gravity.LEFT);
        rate.setTextColor(Color.parseColor("#000000"));
        rate.setTypeface(rate.getTypeface(), Typeface.BOLD);


        TextView totsale = new TextView(this);
        totsale.setText("Total Sale  ");
        totsale.setGravity(Gravity.RIGHT);
        totsale.setTextColor(Color.parseColor("#000000"));
        totsale.setTypeface(totsale.getTypeface(), Typeface.BOLD);
        TableRow.addView(totsale);

        tbl_menuwise_report.addView(TableRow);

    }

    /**
     * Fetches the report on a background thread behind a non-cancelable progress dialog. The
     * response goes into jsonResult6 instead of the task result, and onPostExecute ignores its
     * argument.
     */
    private class JsonReadTask_for_menuwise extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(menuwise_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // A new client is made for each request and all parameters travel in the URL query, so
            // the POST has no body.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } finally {
                // Shuts down the per-request client's connections whether the request succeeded or
                // failed.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins lines without separators using the platform default charset; a read error returns
         * whatever was read so far.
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

            // Parses before dismissing, so the dialog stays up while the table is built.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();

        }

    }

    /**
     * Fetches the sub-category list behind its own progress dialog and stores the response in
     * jsonResult7.
     */
    private class JsonReadTask_for_subcat_list extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog2 = new ProgressDialog(menuwise_rpt.this);
            pDialog2.setMessage("Please Wait..");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }

        @Override
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = httpclient.execute(httppost);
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

            // Fills the spinner, then dismisses the dialog.
            ListDrwaer_for_subcat_list();
            pDialog2.dismiss();
        }

    }

    /**
     * Fetches menu-name suggestions without a progress dialog, so typing is never blocked; the
     * response goes into jsonResultmed.
     */
    private class JsonReadTask_for_med_GroupNameAuto extends AsyncTask<String, Void, String> {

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
                jsonResultmed = inputStreamToString(response.getEntity().getContent()).toString();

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

            // Refreshes the suggestion adapter with whatever response arrived last.
            ListDrwaer_for_med_GroupNameAuto();
        }

    }



}
