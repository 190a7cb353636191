/*
 * Shows one customer's menu sales over a chosen date range, fetched from a server and drawn as a
 * table grouped by category. Typing in the customer field sends a name lookup whose JSON lands in
 * jsonResultfbc; the response fills the autocomplete list and sets lid to the matching ledger id.
 * Load then requests the sales rows for lid and the two dates into jsonResult6, and the table is
 * rebuilt from that text. Both date fields share one picker dialog, and flag decides which field
 * the picked date goes to. Share renders the report layout to a one-page PDF on external storage
 * and opens an email chooser.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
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
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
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
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuSaleCustWise extends AppCompatActivity
{
    static List list_for_data_save;
    String jsonResult4 = "";
    String sub_cat_name = "";
    String menu_name = "";
    String total_qty = "";
    String rate = "";
    String total_amount = "";
    /**
     * Raw JSON of the last report request, written by JsonReadTask_for_menu_custwise in the
     * background and parsed in onPostExecute; it becomes "" when the request fails.
     */
    String jsonResult6 = "";
    String jsonResult5 = "";
    DatabaseHelper db;
    String print_what = "";
    /**
     * Ledger id of the chosen customer, sent as customer_id; it is set either when a suggestion is
     * tapped or when the typed text exactly matches a returned name, and otherwise keeps its last
     * value.
     */
    String lid = "";
    TableLayout tbl_menu_bill_report;
    LinearLayout lay_datefrom, lay_dateto;
    TextView txt_datefrom, txt_dateto;
    String Invoice_id = "", ReceivedAmount = "", PayName = "", Invoice_No = "", Invoice_time = "";
    String Bill_amount = "";

    /**
     * Today's date, captured in onCreate; month is zero-based as returned by Calendar and seeds
     * the picker dialog.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    DatePickerDialog dialogD = null;
    /**
     * Which date field the next picked date goes to: "from", "to", or "" at startup, when both
     * fields are filled.
     */
    String flag = "";
    List tot_bill_amt = new ArrayList();
    List tot_rc_amt = new ArrayList();
    /**
     * Category labels already added in the current table build, used to show each category heading
     * only once.
     */
    List<TextView> alltext_views = new ArrayList<TextView>();
    String ReceivedAmount_total = "";
    String BillAmount_total = "";
    TextView txt_cb, txt_cbn, txt_cd;
    String cname = "";
    String str_billcancel_flag = "1";
    String date_time = "";
    ProgressDialog pDialog2;
    //////////bluetooth connection
    ProgressDialog pDialog6, pDialog7;
    private ProgressDialog mBluetoothConnectProgressDialog;
    private BluetoothSocket mBluetoothSocket;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    AlertDialog options_dailog;
    String quantity = "";
    String dish_alice = "";
    String dish_name = "";
    String Item_id = "";
    String Type = "";
    String Value = "";
    String Charge_Name = "";
    String Charge_id = "";
    String Bill_Amount = "";
    String Tax_Amount = "";
    String Taxable_Amount = "";
    String str_Invoice_No = "";
    String Invoice_datetime = "";
    String Sub_total = "";
    String Invoice_date = "";
    String Extra_Charges_amount = "".trim();
    String Discount_amount = "".trim();
    static List list_extra_charges_names, getList_extra_charges_amounts;
    String str_menu_name = "";
    /**
     * Raw JSON of the last customer-name lookup, written by JsonReadTask_for_cust_Auto and parsed
     * in its onPostExecute.
     */
    String jsonResultfbc = "";
    String jsonResultfb = "";
    AutoCompleteTextView et_cname;
    protected static final String TAG = "TAG";
    Button btn_print;
    Button btn_print_rpt;
    String TABLE = "";
    String BILL = "";
    Button btn_reg_cls, btn_load, btn_scan, btn_share_rept;
    String str_billreprint_flag = "";
    String str_billmodify_flag = "";
    String str_settlementmodify_flag = "";
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_sale_cust_wise);
        db = new DatabaseHelper(this);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_print_rpt = (Button) findViewById(R.id.btn_print_rpt);
        btn_share_rept = (Button) findViewById(R.id.btn_sharerpt);
        tbl_menu_bill_report = (TableLayout) findViewById(R.id.tbl_menu_bill_report);
        lay_datefrom = (LinearLayout) findViewById(R.id.lay_datefrom);
        lay_dateto = (LinearLayout) findViewById(R.id.lay_dateto);
        txt_datefrom = (TextView) findViewById(R.id.txt_datefrom);
        txt_dateto = (TextView) findViewById(R.id.txt_dateto);
        txt_cb = (TextView) findViewById(R.id.tvcbbill);
        txt_cbn = (TextView) findViewById(R.id.tvcbn);
        txt_cd = (TextView) findViewById(R.id.tvcd);
        et_cname = (AutoCompleteTextView) findViewById(R.id.et_cname);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Adds one to the month because Calendar months start at 0; flag is still "" here, so both
        // date fields get today as day-month-year without zero padding, for example day 5 of month
        // index 2 shows as 5-3-.
        showDate(year, month + 1, day);
        String user = splash.loginPreferences.getString("display_nm", "");
        // Timestamp of when the screen opened, shown beside the logged-in user's display name.
        String yourdate = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()).toString();
        txt_cbn.setText(user);
        txt_cd.setText(yourdate);
        btn_reg_cls.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        lay_datefrom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Set before opening the dialog so that showDate writes the result into the from
                // field.
                flag = "from";
                setDate(view);
            }
        });

        lay_dateto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                flag = "to";
                setDate(view);
            }
        });


        btn_share_rept.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                createPDF();
            }
        });

        // Every edit to the name sends a new lookup; each response replaces jsonResultfbc and
        // rebuilds the suggestion adapter.
        et_cname.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String txtvalue = "";
                txtvalue = et_cname.getText().toString().trim();
                accessWebService_for_customer_name_auto(txtvalue);
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        btn_load.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                cname = et_cname.getText().toString().trim();
                Log.d("cnaam", cname);
                // Only an empty name is rejected here; the request still uses whatever lid holds,
                // even if the text no longer matches a known customer.
                if (cname.equals(""))
                {
                    Toast.makeText(MenuSaleCustWise.this, "Please Enter Valid name", Toast.LENGTH_SHORT).show();
                } else
                {
                    accessWebService_for_custwise_sale();
                }
            }
        });

    }

    private void createPDF() {

        PdfDocument pdfDocument = new PdfDocument();
        View content = findViewById(R.id.l_menu_cust);
        int pageNumber = 1;
        // Page size comes from the report view's current size minus 20 pixels of height, so the
        // view must already be laid out; everything is drawn onto this single page.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight()-20, pageNumber).create();
        PdfDocument.Page page = pdfDocument.startPage(pageInfo);
        content.draw(page.getCanvas());
        pdfDocument.finishPage(page);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Cuastomer_Bill_menuwise_report.pdf";
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // Allow sharing a file:// Uri on API 24+
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                file = new File(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            file = new File(path);
        }
        // Try-with-resources closes the stream; on a write error the document is closed and the
        // method returns before any email is prepared.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            pdfDocument.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(MenuSaleCustWise.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            pdfDocument.close();
            return;
        }
        pdfDocument.close();
        Toast.makeText(MenuSaleCustWise.this, "Pdf of menuwise sales report is created", Toast.LENGTH_SHORT).show();
        String email = splash.loginPreferences.getString("Emailid", "");
        Log.d("Emailid", email);
        File filelocation = Environment.getExternalStorageDirectory();
        // Rebuilds a file Uri for the same path written above; sharing a raw file Uri on API 24+
        // relies on the StrictMode call made earlier.
        Uri path2 = Uri.fromFile(new File(filelocation.getAbsolutePath() + "/" + "Cuastomer_Bill_menuwise_report.pdf"));
        Intent Email = new Intent(Intent.ACTION_SEND);
        // Recipient is the Emailid stored in login preferences and may be empty, in which case the
        // mail app shows no address.
        Email.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        Email.putExtra(Intent.EXTRA_SUBJECT, "Bill Sales Report menuwise");
        Email.putExtra(Intent.EXTRA_TEXT, "Bill Sales Report menuwise");
        Email.setType("application/pdf");
        Email.putExtra(Intent.EXTRA_STREAM, path2);
        startActivity(Intent.createChooser(Email, "Send Email Using"));

    }

    private void accessWebService_for_custwise_sale()
    {
        // Dates go into the URL as shown in the text fields, day-month-year, and are not
        // URL-encoded.
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String from_date = txt_datefrom.getText().toString().trim();
        String to_date = txt_dateto.getText().toString().trim();
        String url = "http://" + splash.ip_address + "/report_menu_custwise_sale.php?hotelid=" + hotelid + "&from_date=" + from_date + "&to_date=" + to_date + "&customer_id=" + lid;
        Log.d("bill_list", url);
        JsonReadTask_for_menu_custwise task = new JsonReadTask_for_menu_custwise();
        // The task stores the response in jsonResult6 and then calls
        // ListDrawer_for_menu_bill_custwise on the UI thread.
        task.execute(url);
    }

    private void ListDrawer_for_menu_bill_custwise()
    {
        // Clears old rows and the category list first, so loading again replaces the table rather
        // than appending to it.
        tbl_menu_bill_report.removeAllViews();
        alltext_views.clear();
        tbl_menu_bill_report.setStretchAllColumns(true);
        try
        {
            // If the request failed, jsonResult6 is "" and this throws JSONException, which is
            // caught below and leaves the table empty.
            JSONObject jsonResponse = new JSONObject(jsonResult6);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            if (jsonMainNode.length() == 0)
            {
                tbl_menu_bill_report.setVisibility(View.GONE);
            } else
            {
                tbl_menu_bill_report.setVisibility(View.VISIBLE);
                // Each result object becomes up to three table rows: a category label, a header
                // row, and the data row; the first two are hidden when the category was already
                // shown.
                for (int i = 0; i < jsonMainNode.length(); i++)
                {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    sub_cat_name = jsonChildNode.optString("sub_cat_name");
                    menu_name = jsonChildNode.optString("menu_name");
                    total_qty = jsonChildNode.optString("total_qty");
                    total_amount = jsonChildNode.optString("total_amount");
                    // Row id is the loop index, so the row order matches the position in the
                    // result array.
                    TableRow trTitle = new TableRow(this);
                    trTitle.setPadding(15, 15, 0, 15);
                    trTitle.setId(i);
                    int index = trTitle.getId();
                    trTitle.setGravity(Gravity.CENTER_VERTICAL);
                    int changeColor = index % 2;
                    TextView txt_sub_cat_name = new TextView(this);
                    txt_sub_cat_name.setBackgroundColor(Color.parseColor("#DDDDDD"));
                    txt_sub_cat_name.setText(sub_cat_name);
                    txt_sub_cat_name.setTextColor(Color.BLACK);
                    txt_sub_cat_name.setGravity(Gravity.CENTER);
                    TableRow Ttital = new TableRow(this);
                    Ttital.setPadding(0, 10, 0, 10);
                    Ttital.setBackgroundResource(R.drawable.row_border);
                    TextView table_desc1 = new TextView(this);
                    table_desc1.setText("Category ");
                    table_desc1.setTextColor(Color.parseColor("#000000"));
                    table_desc1.setTypeface(table_desc1.getTypeface(), Typeface.BOLD);
                    table_desc1.setGravity(Gravity.CENTER);
                    TextView table_desc2 = new TextView(this);
                    table_desc2.setText("  Menu ");
                    table_desc2.setGravity(Gravity.LEFT);
                    table_desc2.setTextColor(Color.parseColor("#000000"));
                    table_desc2.setTypeface(table_desc2.getTypeface(), Typeface.BOLD);
                    // Only the Menu, Total Qty and Total Sale headings are added to the header
                    // row, matching the three cells added to each data row.
                    Ttital.addView(table_desc2);
                    TextView txt_total_qty_head = new TextView(this);
                    txt_total_qty_head.setText("Total Qty ");
                    txt_total_qty_head.setGravity(Gravity.LEFT);
                    txt_total_qty_head.setTextColor(Color.parseColor("#000000"));
                    txt_total_qty_head.setTypeface(txt_total_qty_head.getTypeface(), Typeface.BOLD);
                    Ttital.addView(txt_total_qty_head);
                    TextView txt_fic = new TextView(this);
                    txt_fic.setText("Rate ");
                    txt_fic.setGravity(Gravity.LEFT);
                    txt_fic.setTextColor(Color.parseColor("#000000"));
                    txt_fic.setTypeface(txt_fic.getTypeface(), Typeface.BOLD);
                    TextView txt_value = new TextView(this);
                    txt_value.setText("Total Sale  ");
                    txt_value.setGravity(Gravity.RIGHT);
                    txt_value.setTextColor(Color.parseColor("#000000"));
                    txt_value.setTypeface(txt_value.getTypeface(), Typeface.BOLD);
                    // The label is added straight to the TableLayout, so it takes a full-width row
                    // of its own.
                    tbl_menu_bill_report.addView(txt_sub_cat_name);
                    Ttital.addView(txt_value);
                    tbl_menu_bill_report.addView(Ttital);
                    // Show the category header only for the first row of each category
                    for (int j = 0; j < alltext_views.size(); j++)
                    {
                        TextView cat_name = alltext_views.get(j);
                        if (cat_name.getText().toString().equals(sub_cat_name))
                        {
                            txt_sub_cat_name.setVisibility(View.GONE);
                            Ttital.setVisibility(View.GONE);
                            break;
                        } else
                        {
                            txt_sub_cat_name.setVisibility(View.VISIBLE);
                            Ttital.setVisibility(View.VISIBLE);
                            if (txt_sub_cat_name.getText().toString().trim().equals("null"))
                            {
                                txt_sub_cat_name.setVisibility(View.GONE);
                                Ttital.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Added after the check so the current label is never compared with itself.
                    alltext_views.add(txt_sub_cat_name);
                    TextView table_row1 = new TextView(this);
                    table_row1.setText(menu_name);
                    table_row1.setTextColor(Color.BLACK);
                    table_row1.setTextSize(17);
                    // optString turns a JSON null into the text "null"; a null menu name marks a
                    // subtotal row, which is labelled "Total - " in bold.
                    if (table_row1.getText().toString().trim().equals("null"))
                    {
                        table_row1.setText("Total - ");
                        table_row1.setGravity(Gravity.LEFT);
                        table_row1.setTypeface(table_row1.getTypeface(), Typeface.BOLD);
                    } else
                        table_row1.setGravity(Gravity.LEFT);
                    trTitle.addView(table_row1);
                    TextView table_row2 = new TextView(this);
                    table_row2.setText("   " + total_qty);
                    table_row2.setTextSize(17);
                    table_row2.setTextColor(Color.BLACK);
                    table_row2.setGravity(Gravity.LEFT);
                    // Trimmed text "Total -" matches the subtotal label set above, so that row's
                    // quantity is also bold.
                    if (table_row1.getText().toString().trim().equals("Total -"))
                    {
                        table_row2.setTypeface(table_row2.getTypeface(), Typeface.BOLD);
                    }
                    // A null category marks the grand total row; its label is replaced and it gets
                    // a bordered background. The quantity bold check above has already run by this
                    // point.
                    if (txt_sub_cat_name.getText().toString().trim().equals("null"))
                    {
                        table_row1.setText("    Grand Total - ");
                        table_row1.setTypeface(table_row1.getTypeface(), Typeface.BOLD);
                        trTitle.setPadding(0, 10, 0, 10);
                        trTitle.setBackgroundResource(R.drawable.row_border);
                    }
                    trTitle.addView(table_row2);
                    TextView table_row3 = new TextView(this);
                    table_row3.setText(rate);
                    table_row3.setTextColor(Color.BLACK);
                    table_row3.setGravity(Gravity.CENTER);
                    TextView table_row4 = new TextView(this);
                    table_row4.setText(total_amount + "   ");
                    table_row4.setTextSize(17);
                    // Uses contains so that both "Total -" and "Grand Total -" rows get a bold
                    // amount.
                    if (table_row1.getText().toString().trim().contains("Total -"))
                    {
                        table_row4.setTypeface(table_row4.getTypeface(), Typeface.BOLD);
                    }
                    table_row4.setTextColor(Color.BLACK);
                    table_row4.setGravity(Gravity.RIGHT);
                    trTitle.addView(table_row4);
                    tbl_menu_bill_report.addView(trTitle);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    private void hideKeyboard()
    {
        // Only hide when some view has focus
        View view = this.getCurrentFocus();
        if (view != null)
        {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void accessWebService_for_customer_name_auto(String cnameforauto)
    {
        try
        {
            // Encodes spaces and symbols in the typed name so they do not break the query; if
            // encoding fails the raw text is used.
            cnameforauto = URLEncoder.encode(cnameforauto, "utf-8");
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        String hotelid = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/cname_auto.php?Hotel_id=" + hotelid + "&LedgerName=" + cnameforauto;
        Log.d("cnurl", url);
        JsonReadTask_for_cust_Auto task = new JsonReadTask_for_cust_Auto();
        task.execute(url);
    }

    private void ListDrawer_for_cname_Auto()
    {
        try
        {
            // Empty text after a failed lookup throws JSONException here, so the previous
            // suggestions stay in place.
            JSONObject jsonResponse = new JSONObject(jsonResultfbc);
            JSONArray jsonMainNode = jsonResponse.optJSONArray("result");
            String[] ledname = new String[jsonMainNode.length()];
            final HashMap<String, String> ledgerIds = new HashMap<String, String>();
            ArrayList cname_list1 = new ArrayList();
            List cname_list = new ArrayList(new LinkedHashSet(cname_list1));
            for (int i = 0; i < jsonMainNode.length(); i++)
            {
                JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                String ledid = jsonChildNode.optString("LedgerId");
                Log.d("ledid", ledid);
                ledname[i] = jsonChildNode.optString("LedgerName");
                // Trimmed exact match against the typed text sets lid without needing a tap; if no
                // name matches, lid keeps its earlier value.
                if (ledname[i].trim().equals(et_cname.getText().toString().trim()))
                {
                    lid = ledid;
                }
                // Maps each displayed name to its ledger id; with duplicate names the later id
                // wins.
                ledgerIds.put(ledname[i], ledid);
                cname_list.add(ledname[i]);
            }
            // Sorting only changes display order; the click handler looks the id up by name, so
            // the position in the list is not used.
            Collections.sort(cname_list);
            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cname_list)
            {
                @Override
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public View getView(final int position, final View convertView, ViewGroup parent)
                {
                    final View v = super.getView(position, convertView, parent);
                    ((TextView) v.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);
                    return v;
                }
            };
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Suggestions start showing after one typed character.
            et_cname.setThreshold(1);
            et_cname.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            et_cname.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    String first = parent.getItemAtPosition(position).toString().trim();
                    et_cname.setText(first);
                    // Takes the id from the map for the tapped name; this is the usual way lid is
                    // set.
                    lid = ledgerIds.get(parent.getItemAtPosition(position));
                }
            });

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void setDate(View view)
    {
        // Managed dialog: the activity creates it once through onCreateDialog and reuses the same
        // instance on later calls, so it reopens on the last picked date.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        if (id == 999)
        {
            // Starts at today's date captured in onCreate; month is already zero-based as the
            // dialog expects.
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
    {

        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay)
        {
            // The picker reports a zero-based month, so one is added before display, matching what
            // onCreate does.
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    private void showDate(int year, int month, int day)
    {
        // flag stays "" only until one of the date fields is first tapped; after that, each pick
        // updates only the field that opened the dialog.
        if (flag.equals("from"))
        {
            txt_datefrom.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        } else if (flag.equals("to"))
        {
            txt_dateto.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        } else
        {
            txt_datefrom.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
            txt_dateto.setText(new StringBuilder().append(day).append("-")
                    .append(month).append("-").append(year));
        }

    }

    /**
     * Fetches customer-name suggestions in the background; the response is passed through
     * jsonResultfbc rather than as the task's result.
     */
    private class JsonReadTask_for_cust_Auto extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Runs on the UI thread after doInBackground finishes, so the adapter is built from
            // the freshly stored response.
            ListDrawer_for_cname_Auto();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Posts to the URL with the query string and no body; any response body, including an
            // error page, is stored as it is.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try
            {
                HttpResponse response = httpclient.execute(httppost);
                jsonResultfbc = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e)
            {
                jsonResultfbc = "";
                e.printStackTrace();
            } catch (IOException e)
            {
                // A failed request leaves "" behind, which the drawer then rejects with a
                // JSONException.
                jsonResultfbc = "";
                e.printStackTrace();
            } finally {
                // Shut down in finally so that the connection is released on both success and
                // failure.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins lines without separators, which is enough for JSON; a read error stops reading and
         * returns whatever text was already collected.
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
            } catch (IOException e)
            {
            }
            return answer;
        }

    }

    /**
     * Fetches the customer's menu sales for the chosen dates; it uses the same pattern as the name
     * task, passing the response through jsonResult6.
     */
    private class JsonReadTask_for_menu_custwise extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Redraws the table from jsonResult6 on the UI thread once the download has finished.
            ListDrawer_for_menu_bill_custwise();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try
            {
                HttpResponse response = httpclient.execute(httppost);
                jsonResult6 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e)
            {
                e.printStackTrace();
                // Resetting to "" ensures the drawer does not reuse the previous report after a
                // failed request.
                jsonResult6 = "";
            } catch (IOException e)
            {
                e.printStackTrace();
                jsonResult6 = "";
            } finally {
                // Releases the connection whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Same line-joining reader as in the name task, kept separate in each inner class.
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
            } catch (IOException e)
            {
            }
            return answer;
        }

    }

}
