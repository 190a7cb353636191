/*
 * Builds an account statement screen: the user picks an account from a spinner and a from/to date
 * range, then the app fetches statement rows from the server and draws them as a table with a
 * running balance and credit/debit totals. onCreate fills both date fields with today and starts
 * the account-list request. Each request runs in an AsyncTask that stores the raw response in a
 * field; its onPostExecute then parses that field on the UI thread. Selecting an account sets
 * sel_ac_id, and the load button reads it with both dates to build the statement URL. The share
 * button draws the table container into a one-page PDF and offers it to an email app.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

public class account_statement_rpt extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * Start date for the picker and the first showDate call; month is Calendar's zero-based value.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    DatePickerDialog dialogD = null;
    TextView txt_date,txt_date_from ;
    LinearLayout lay_date, lay_date_from;
    Spinner spn_supp;
    Button btn_share,btn_load;
    TableLayout tbl_report;
    ProgressDialog pDialog6,pDialog9;
    /**
     * Backing list of the account spinner; each entry's tag carries the account id that becomes
     * sel_ac_id.
     */
    List<StringWithTag> acc_list_supp = new ArrayList<StringWithTag>();
    String Paymode="",AccountName="";
    ArrayAdapter<StringWithTag> adap_sup;
    /**
     * Either "to", "from" or empty. It tells showDate which field receives the picked date; empty
     * writes both fields.
     */
    String flg_date = "";
    /**
     * Scratch fields that each JSON row overwrites while the table is built; they hold only the
     * last row's values afterwards.
     */
    String Debit="",Credit="",Type="",VoucherNo="",str_Date="",Amount = "", sel_ac_id = "";
    /**
     * jsonResult111 holds the statement response body and jsonResult99 the account-list body. Each
     * is written in doInBackground and read in the matching onPostExecute.
     */
    String jsonResult111="",LedgerName = "", LedgerId = "";String jsonResult99="";
    /**
     * Raw Credit strings (list_sum_exp) and Debit strings (list_sum_exp2) kept per row for the
     * totals row, in row order.
     */
    List list_sum_exp = new ArrayList();
    List list_sum_exp2 = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement_rpt);

            // Replaces this thread's policy with one that permits every operation, so StrictMode
            // raises no violations for work done on the main thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            tbl_report = (TableLayout) findViewById(R.id.tbl_report);
            btn_load = (Button) findViewById(R.id.btn_load);
            btn_share = (Button) findViewById(R.id.btn_share);
            txt_date = (TextView) findViewById(R.id.txt_date);
            txt_date_from = (TextView) findViewById(R.id.txt_date_from);
            lay_date = (LinearLayout) findViewById(R.id.lay_date);
            lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
            spn_supp = (Spinner) findViewById(R.id.spn_supp);

            spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tag is parsed as an int and turned back into text, so a tag like "007"
                    // becomes "7". A tag that is not integer text throws NumberFormatException
                    // here.
                    StringWithTag s = (StringWithTag) adapterView.getItemAtPosition(i);
                    int sel_id = Integer.parseInt(s.tag.toString());
                    sel_ac_id = Integer.toString(sel_id);

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            lay_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag must be set before the dialog opens, because onDateSet reads it
                    // only later to choose the target field.
                    flg_date = "to";
                    setDate(view);

                }
            });

            lay_date_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    flg_date = "from";
                    setDate(view);

                }
            });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                createPDF();

            }
        });

        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accessWebService_for_ac_bal();

            }
        });
            // flg_date is still empty here, so both date fields get today. For example, day 5 with
            // Calendar month 2 shows as "5-3-" followed by the year.
            showDate(year, month + 1, day);

            // Loads the spinner's accounts; until this response is parsed, the spinner has no
            // entries and sel_ac_id stays empty.
            accessWebService_for_supp();

    }
    /**
     * Draws the view llbtbl onto a single PDF page, writes it to a fixed file in external storage
     * (replacing any earlier copy), then opens a chooser for an ACTION_SEND email. The recipient
     * is the stored Emailid and the PDF is attached as a file Uri. The view must already be laid
     * out: with zero width or height, PageInfo.Builder rejects the page size.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF()
    {
        PdfDocument document = new PdfDocument();


        View content = findViewById(R.id.llbtbl);
        // The page is 20 units shorter than the view, while draw() paints the view at full size,
        // so the bottom 20 units of the content fall outside the page.
        PdfDocument.PageInfo pageInfo1 = new PdfDocument.PageInfo.Builder(content.getWidth(), content.getHeight()-20, 1).create();
        PdfDocument.Page page = document.startPage(pageInfo1);
        content.draw(page.getCanvas());
        document.finishPage(page);

        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/account_statement_report.pdf";
        File mfile=new File(targetPdf);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // allow sharing the file:// URI on API 24+
            try
            {
                // Calls the StrictMode method through reflection. If the lookup or call fails, the
                // exception is only printed and the method still writes and shares the file.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                mfile = new File(targetPdf);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            mfile = new File(targetPdf);
        }
        // try-with-resources closes the stream in every case. On a write error the document is
        // closed and the method returns before any share intent is built.
        try (FileOutputStream fos = new FileOutputStream(mfile))
        {
            document.writeTo(fos);
        }
        catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        document.close();

        // Missing preference yields an empty address, and the chooser is still shown.
        String Emailid = splash.loginPreferences.getString("Emailid","");
        Log.d("Emailid",Emailid);
        File filelocation = Environment.getExternalStorageDirectory();
        // Rebuilds the same path as targetPdf, so the attachment is the file just written.
        Uri path = Uri.fromFile(new File(filelocation.getAbsolutePath()+"/account_statement_report.pdf"));
        Intent email = new Intent(Intent.ACTION_SEND);
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{Emailid});
        email.putExtra(Intent.EXTRA_SUBJECT, "Account Statement");
        email.putExtra(Intent.EXTRA_TEXT, "Account Statement");
        email.setType("application/pdf");
        email.putExtra(Intent.EXTRA_STREAM, path);
        startActivity(Intent.createChooser(email, "Send Email Using"));

    }

    /**
     * Clears the total lists and starts the statement request. The URL carries hotel_id from
     * preferences, both date texts exactly as shown (day-month-year, no zero padding) and
     * sel_ac_id, which is empty until the spinner reports a selection. Values are concatenated
     * without URL encoding.
     */
    public void accessWebService_for_ac_bal() {
        list_sum_exp.clear();
        list_sum_exp2.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String todate = txt_date.getText().toString().trim();
        String fromdate = txt_date_from.getText().toString().trim();
        String url = "http://"+splash.ip_address+"/account_statement.php?hotel_id="+hotel_id+"&todate="+todate+"&ac_id="+sel_ac_id+"&fromdate="+fromdate;

        Log.d("getlist",url);
        JsonReadTask_for_exp_List task = new JsonReadTask_for_exp_List();
        task.execute(new String[] { url });
    }

    /**
     * Rebuilds the whole table from jsonResult111: it removes old rows, adds the header from init,
     * adds one row per "result" element and then a totals row. The response must be a JSON object
     * with a "result" array. An empty body (left by a failed request) or a missing key throws
     * JSONException, and only a toast is shown; the header row stays.
     */
    public void ListDrwaer_for_exp_list() {
        tbl_report.removeAllViews();
        init();
        tbl_report.setStretchAllColumns(true);
        try {
            JSONObject json = new JSONObject(jsonResult111);
            JSONArray jsonMainNode = json.getJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();

            // An empty array leaves only the header visible; no totals row is added.
            if (lengthJsonArr!=0) {
                list_sum_exp.clear();
                list_sum_exp2.clear();
                tbl_report.setVisibility(View.VISIBLE);
                // running balance after each row
                List list_running_balance = new ArrayList();
                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    LedgerName = jsonChildNode.optString("PartyName");
                    str_Date = jsonChildNode.optString("Date");
                    VoucherNo = jsonChildNode.optString("VoucherNo");
                    Type = jsonChildNode.optString("Type");
                    Credit = jsonChildNode.optString("Credit");
                    Debit = jsonChildNode.optString("Debit");
                    AccountName = jsonChildNode.optString("AccountName");
                    Paymode = jsonChildNode.optString("Paymode");


                    list_sum_exp.add(Credit);
                    list_sum_exp2.add(Debit);

                    TableRow tbrow = new TableRow(this);
                    tbrow.setPadding(0, 15, 0, 15);
                    tbrow.setBackgroundResource(R.drawable.row_border);
                    tbrow.setId(i);
                    tbrow.setGravity(Gravity.CENTER_VERTICAL);
                    // Row ids follow the index, so rows 0, 2, 4 … swap the border background for
                    // row2, giving alternating shading.
                    if (tbrow.getId() % 2 == 0) {
                        tbrow.setBackgroundResource(R.drawable.row2);
                    }

                    TextView t0v = new TextView(this);
                    t0v.setText("" + (i + 1));
                    t0v.setTextColor(Color.BLACK);
                    t0v.setGravity(Gravity.CENTER);
                    tbrow.addView(t0v);


                    TextView t1v = new TextView(this);
                    t1v.setText(LedgerName + "    ");
                    t1v.setTextColor(Color.BLACK);
                    t1v.setGravity(Gravity.LEFT);
                    tbrow.addView(t1v);

                    TextView t2v = new TextView(this);

                    t2v.setText(str_Date + "  ");
                    t2v.setTextColor(Color.BLACK);
                    t2v.setGravity(Gravity.LEFT);
                    tbrow.addView(t2v);

                    TextView t3v = new TextView(this);
                    t3v.setText(VoucherNo + "  ");
                    t3v.setTextColor(Color.BLACK);
                    t3v.setGravity(Gravity.CENTER);
                    tbrow.addView(t3v);

                    TextView t4v = new TextView(this);
                    t4v.setText(Type + "   ");
                    t4v.setTextColor(Color.BLACK);
                    t4v.setGravity(Gravity.LEFT);
                    tbrow.addView(t4v);

                    TextView t5v = new TextView(this);
                    t5v.setText(AccountName + "   ");
                    t5v.setTextColor(Color.BLACK);
                    t5v.setGravity(Gravity.LEFT);
                    tbrow.addView(t5v);

                    TextView t6v = new TextView(this);
                    t6v.setText(Paymode + "   ");
                    t6v.setTextColor(Color.BLACK);
                    t6v.setGravity(Gravity.LEFT);
                    tbrow.addView(t6v);

                    TextView t7v = new TextView(this);
                    t7v.setText(Credit + "  ");
                    t7v.setTextColor(Color.BLACK);
                    t7v.setGravity(Gravity.LEFT);
                    tbrow.addView(t7v);

                    TextView t8v = new TextView(this);
                    t8v.setText(Debit + "  ");
                    t8v.setTextColor(Color.BLACK);
                    t8v.setGravity(Gravity.LEFT);
                    tbrow.addView(t8v);

                    float total;
                    float amt = 0.0f;
                    // Credit or Debit text that is not a number (including an empty string) counts
                    // as 0 in the balance, though the cell still shows the raw text.
                    try {
                        amt = Float.parseFloat(Credit);
                    } catch (Exception e) {
                        amt = 0.0f;
                    }

                    float deb = 0.0f;
                    try {
                        deb = Float.parseFloat(Debit);
                    } catch (Exception e) {
                        deb = 0.0f;
                    }

                    // The balance accumulates credit minus debit in row order. For example, rows
                    // (credit 100, debit 0) then (credit 0, debit 30) show 100.00 then 70.00.
                    // Later rows read the previous value back from list_running_balance as text
                    // and parse it again.
                    if (i == 0) {
                        total = amt - deb;
                        list_running_balance.add(total);
                        TextView t9v = new TextView(this);
                        t9v.setText(String.format("%.2f", total) + "  ");
                        t9v.setTextColor(Color.BLACK);
                        t9v.setGravity(Gravity.LEFT);
                        tbrow.addView(t9v);
                    } else {
                        String x = list_running_balance.get(i - 1).toString();
                        total = Float.parseFloat(x) + amt - deb;
                        list_running_balance.add(total);
                        TextView t9v = new TextView(this);
                        t9v.setText(String.format("%.2f", total) + "  ");
                        t9v.setTextColor(Color.BLACK);
                        t9v.setGravity(Gravity.LEFT);
                        tbrow.addView(t9v);
                    }

                    tbl_report.addView(tbrow);


                }


                // Totals row: six empty cells fill the No. through Account columns, so TOTAL sits
                // under Paymode, the two sums sit under Credit and Debit, and the Balance column
                // gets no cell.
                TableRow tbrow = new TableRow(this);
                tbrow.setPadding(0, 15, 0, 15);
                tbrow.setBackgroundResource(R.drawable.row_border);
                tbrow.setGravity(Gravity.CENTER_VERTICAL);
                // This second background call overrides row_border, so the totals row always uses
                // row2.
                tbrow.setBackgroundResource(R.drawable.row2);

                TextView t0v = new TextView(this);
                t0v.setText("");
                t0v.setTextColor(Color.BLACK);
                t0v.setGravity(Gravity.CENTER);
                tbrow.addView(t0v);


                TextView t1v = new TextView(this);
                t1v.setText("");
                t1v.setTextColor(Color.BLACK);
                t1v.setGravity(Gravity.CENTER);
                tbrow.addView(t1v);

                TextView t2v = new TextView(this);

                t2v.setText("");
                t2v.setTextColor(Color.BLACK);
                t2v.setGravity(Gravity.CENTER);
                tbrow.addView(t2v);

                TextView t3v = new TextView(this);
                t3v.setText("");
                t3v.setTextColor(Color.BLACK);
                t3v.setGravity(Gravity.CENTER);
                tbrow.addView(t3v);

                TextView t4v = new TextView(this);
                t4v.setText("");
                t4v.setTextColor(Color.BLACK);
                t4v.setGravity(Gravity.CENTER);
                tbrow.addView(t4v);

                TextView t5v = new TextView(this);
                t5v.setText("");
                t5v.setTextColor(Color.BLACK);
                t5v.setGravity(Gravity.CENTER);
                tbrow.addView(t5v);

                TextView t7v = new TextView(this);
                t7v.setText("TOTAL:  ");
                t7v.setTextColor(Color.BLACK);
                t7v.setGravity(Gravity.RIGHT);
                t7v.setTypeface(t7v.getTypeface(), Typeface.BOLD);
                tbrow.addView(t7v);
                // Sums the stored Credit strings as doubles and skips entries that do not parse.
                // For example, "100", "" and "25.5" give 125.50.
                double sum = 0.0f;
                for(int i =0; i< list_sum_exp.size(); i++)
                {

                    try {
                        sum = sum + Double.parseDouble(list_sum_exp.get(i).toString().trim());
                    } catch (NumberFormatException e) {
                    }

                }  String sum_exp = String.format("%.2f", sum);
                TextView t8v = new TextView(this);
                t8v.setText(sum_exp + "  ");
                t8v.setTextColor(Color.BLACK);
                t8v.setGravity(Gravity.LEFT);
                t8v.setTypeface(t8v.getTypeface(), Typeface.BOLD);
                tbrow.addView(t8v);
                // The same summation for Debit strings, shown under the Debit column.
                double sum2 = 0.0f;
                for(int i =0; i< list_sum_exp2.size(); i++)
                {

                    try {
                        sum2 = sum2 + Double.parseDouble(list_sum_exp2.get(i).toString().trim());
                    } catch (NumberFormatException e) {
                    }

                }  String sum_exp2 = String.format("%.2f", sum2);
                TextView t9v = new TextView(this);
                t9v.setText(sum_exp2 + "  ");
                t9v.setTextColor(Color.BLACK);
                t9v.setGravity(Gravity.LEFT);
                t9v.setTypeface(t9v.getTypeface(), Typeface.BOLD);
                tbrow.addView(t9v);
                tbl_report.addView(tbrow);



            } else {
                // Clears the totals lists a second time; the caller already cleared them before
                // the request.
                list_sum_exp.clear();
                list_sum_exp2.clear();
            }
        } catch (JSONException e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds the bold header row. Its ten titles appear in the same order as the cells of each data
     * row, so the order here and in ListDrwaer_for_exp_list must change together.
     */
    public void init() {

        tbl_report.setBackgroundColor(Color.WHITE);

        TableRow tbrow0 = new TableRow(this);
        tbrow0.setPadding(0,10,0,10);
        tbrow0.setBackgroundResource(R.drawable.row_border);

        TextView tv0 = new TextView(this);
        tv0.setText(" No.  ");
        tv0.setTextColor(Color.parseColor("#000000"));
        tv0.setTypeface(tv0.getTypeface(), Typeface.BOLD);
        tv0.setGravity(Gravity.CENTER);
        tbrow0.addView(tv0);


        TextView tv1 = new TextView(this);
        tv1.setText("PartyName  ");
        tv1.setGravity(Gravity.LEFT);
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv1);

        TextView tv2 = new TextView(this);
        tv2.setText("Date   ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv2);

        TextView tv3 = new TextView(this);
        tv3.setText("VoucherNo   ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv3);

        TextView tv4 = new TextView(this);
        tv4.setText("Type   ");
        tv4.setGravity(Gravity.LEFT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv4);

        TextView tv5 = new TextView(this);
        tv5.setText("Account   ");
        tv5.setGravity(Gravity.LEFT);
        tv5.setTextColor(Color.parseColor("#000000"));
        tv5.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv5);

        TextView tv6 = new TextView(this);
        tv6.setText("Paymode   ");
        tv6.setGravity(Gravity.LEFT);
        tv6.setTextColor(Color.parseColor("#000000"));
        tv6.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv6);

        TextView tv7 = new TextView(this);
        tv7.setText("Credit   ");
        tv7.setGravity(Gravity.LEFT);
        tv7.setTextColor(Color.parseColor("#000000"));
        tv7.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv7);

        TextView tv8 = new TextView(this);
        tv8.setText("Debit   ");
        tv8.setGravity(Gravity.LEFT);
        tv8.setTextColor(Color.parseColor("#000000"));
        tv8.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv8);

        TextView tv9 = new TextView(this);
        tv9.setText("Balance   ");
        tv9.setGravity(Gravity.LEFT);
        tv9.setTextColor(Color.parseColor("#000000"));
        tv9.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        tbrow0.addView(tv9);

        tbl_report.addView(tbrow0);

    }

    /**
     * Clears the spinner's backing list before requesting accounts, so a repeated call does not
     * duplicate entries once the new response is parsed.
     */
    public void accessWebService_for_supp() {
        acc_list_supp.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String url = "http://"+splash.ip_address+"/get_ac_spn.php?hotel_id="+hotel_id;

        Log.d("getlist",url);
        JsonReadTask_for_acc_List task = new JsonReadTask_for_acc_List();
        task.execute(new String[] { url });
    }
    /**
     * Parses jsonResult99 into spinner entries, using AccountName as the text and AccountId as the
     * tag. It uses optJSONArray, so a missing "result" key gives null before length() is called.
     * An empty array leaves the spinner's current adapter unchanged. It also overwrites
     * LedgerName, which the statement parsing shares.
     */
    public void ListDrwaer_for_acc_list() {
        try {
            JSONObject json = new JSONObject(jsonResult99);
            JSONArray jsonMainNode = json.optJSONArray("result");
            int lengthJsonArr = jsonMainNode.length();

            if (lengthJsonArr!=0) {
                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonChildNode;
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    LedgerId = jsonChildNode.optString("AccountId");
                    LedgerName = jsonChildNode.optString("AccountName");

                    acc_list_supp.add(new StringWithTag(LedgerName, LedgerId, ""));
                }

                // Creates a new adapter on every successful load; setting it lets the spinner
                // report a selection, and that selection sets sel_ac_id.
                adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);

            }
        } catch (JSONException e) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The view argument is not used. Both date layouts open the same managed dialog with id 999.
     */
    public void setDate(View view) {
        showDialog(999);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // Through showDialog, the framework calls this only the first time for id 999 and shows
        // the same dialog again afterwards. Later openings therefore start from the last picked
        // date, not from year/month/day.
        if (id == 999) {
            dialogD = new DatePickerDialog(this,
                    myDateListener, year, month, day);

            return dialogD;
        }
        return null;
    }


    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // DatePicker months are zero-based, so one is added; selecting March arrives as 2 and
            // is shown as 3.
            showDate(selectedYear, selectedMonth+1, selectedDay);

        }
    };

    /**
     * Writes day-month-year without zero padding, so (7, 3, y) shows "7-3-" followed by y. The
     * server receives this text as-is through the request URL.
     */
    private void showDate(int year, int month, int day) {
        if(flg_date.equals("to")) {

            txt_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
        else if(flg_date.equals("from"))
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
        else
        {
            txt_date.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }

    }

    /**
     * Loads the account list. onPreExecute shows a non-cancelable progress dialog. doInBackground
     * posts to the URL and stores the body in jsonResult99, returning null because the result
     * travels through the field. onPostExecute runs on the UI thread, parses the body and
     * dismisses the dialog.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog6 = new ProgressDialog(account_statement_rpt.this);

            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();

        }
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httppost);
                // Lines are joined without separators, which leaves JSON content unchanged apart
                // from line breaks.
                jsonResult99 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                // On a request failure the body is set to empty, so the later parse fails with
                // JSONException and shows the toast.
                jsonResult99 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult99 = "";
                e.printStackTrace();
            }
            finally
            {
                // Releases the client's connections whether or not the request succeeded.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Reads the stream line by line into one string. An IOException during reading is
         * swallowed and returns whatever text was read so far.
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

        @Override
        protected void onPostExecute(String result) {
            // Parsing runs before the dismiss, so the progress dialog stays up until the spinner
            // is filled.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Loads statement rows the same way, storing the body in jsonResult111 and rebuilding the
     * table in onPostExecute behind its own progress dialog.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pDialog9 = new ProgressDialog(account_statement_rpt.this);

            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();

        }
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            // Reset before the request, so a failed call leaves an empty body rather than the
            // previous statement; the parse then shows the toast instead of redrawing stale rows.
            jsonResult111 = "";
            try {
                HttpResponse response = client.execute(httppost);
                jsonResult111 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            }

            catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            finally
            {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Identical to the reader in the account task: it joins lines and keeps partial text if
         * reading fails.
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

        @Override
        protected void onPostExecute(String result) {
            // The table is rebuilt before the dialog is dismissed, so the old rows are never
            // visible alongside a finished progress dialog.
            ListDrwaer_for_exp_list();
            pDialog9.dismiss();
        }
    }


}
