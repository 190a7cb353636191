/*
 * Shows a ledger statement as a table for one ledger chosen in a spinner, between a from date and
 * a to date. On start it fills both date fields with today and fetches the ledger list in the
 * background into the spinner. Tapping a date area opens a shared date picker whose result goes to
 * the field named by flg_date. The load button builds a request from the stored hotel id, the
 * selected ledger id and both dates, and a background task stores the raw JSON reply in a field.
 * The drawer then parses that field on the UI thread into a header row, one row per entry with a
 * running balance, and a totals row. The two AsyncTasks hand their results back only through the
 * jsonResult99 and jsonResult111 fields, not through their return values.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class other_ledger_stat_rpt extends AppCompatActivity {

    /**
     * Progress dialog for the statement fetch, created in JsonReadTask_for_exp_List.onPreExecute
     * and dismissed in its onPostExecute, so it is null until the first load.
     */
    ProgressDialog pDialog9;
    /*Get Current Date*/
    private Calendar calendar;
    /**
     * Today's date, captured once in onCreate; month is zero-based as Calendar.MONTH returns it,
     * and these values seed the date picker but are never updated by a later selection.
     */
    private int year, month, day;


    Button btn_load;
    Toolbar toolbar;
    /* declaration and intialization*/
    TextView txt_date, txt_date_from;
    /**
     * Tells showDate which field a picked date goes to: "to" for txt_date, "from" for
     * txt_date_from, and empty (its value until a date area is tapped) for both.
     */
    String flg_date = "";
    /**
     * Debit and Credit hold the current row's amount strings while the statement is drawn; they
     * are overwritten for every entry.
     */
    String Debit = "";
    String Credit = "";

    TableLayout tbl_report;
    ProgressDialog pDialog6;
    /**
     * Raw reply body of the statement request, written on the background thread and read by
     * ListDrwaer_for_exp_list on the UI thread after the task finishes; set to an empty string
     * when the request fails.
     */
    String jsonResult111 = "";


    /*variables for exp records*/
    String Type = "";
    String VoucherNo = "", str_Date = "", Amount = "";


    /*function for dialog view of date picker*/
    DatePickerDialog dialogD = null;

    LinearLayout lay_date, lay_date_from;
    String AccountName = "";
    /**
     * Ledger id of the spinner's selected item as a decimal string; while no selection has been
     * reported it stays empty and the request carries an empty ledger_id.
     */
    String sel_supp_id = "";
    String Paymode = "";
    Spinner spn_supp;
    ArrayAdapter<StringWithTag> adap_sup;
    /**
     * LedgerName is shared by both drawers: the spinner fill writes ledger names into it and the
     * statement drawer writes PartyName values, so it only holds whichever was read last.
     */
    String LedgerName = "", LedgerId = "";
    List<StringWithTag> acc_list_supp = new ArrayList<>();
    String jsonResult99 = "";
    /**
     * Credit strings (list_sum_exp) and debit strings (list_sum_exp2) of every drawn row, in row
     * order, summed for the totals row; they stay raw strings so unparseable ones can be skipped
     * when summing.
     */
    List list_sum_exp = new ArrayList();
    List list_sum_exp2 = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_ledger_stat_rpt);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        /* get current date*/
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


        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);


        lay_date = (LinearLayout) findViewById(R.id.lay_date);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);

        spn_supp = (Spinner) findViewById(R.id.spn_supp);


        spn_supp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // The tag is parsed as an integer and turned back into a string, so a tag such as
                // "007" becomes "7"; a tag that is not an integer makes parseInt throw here.
                StringWithTag s = (StringWithTag) arg0.getItemAtPosition(position);
                int val = Integer.parseInt(s.tag.toString());
                sel_supp_id = Integer.toString(val);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        /*click events for date selection*/

        lay_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // flg_date must be set before setDate because the picker's callback reads it to
                // choose the target field.
                flg_date = "to";
                setDate(v);
            }
        });
        lay_date_from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flg_date = "from";
                setDate(v);
            }
        });


        btn_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //for display data in list
                accessWebService_for_ac_bal();
            }
        });

        //show current date
        showDate(year, month + 1, day);
        // By now showDate has filled both date fields with today, since flg_date was still empty;
        // the ledger list then loads in the background.
        accessWebService_for_supp();
    }

    /**
     * Starts a statement load for the chosen ledger and date range; the table is redrawn only when
     * the background task finishes.
     */
    public void accessWebService_for_ac_bal() {
        // Clearing the sum lists here and again in the drawer keeps amounts from a previous load
        // out of the new totals row.
        list_sum_exp.clear();
        list_sum_exp2.clear();
        // The hotel id comes from preferences held by splash and is an empty string when none is
        // stored.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String str_date = txt_date.getText().toString().trim();
        String str_date_from = txt_date_from.getText().toString().trim();

        // Dates are sent as shown in the text fields, day-month-year without zero padding, and the
        // ledger id is whatever sel_supp_id holds at this moment.
        String url_select = "http://" + splash.ip_address + "/other_ledger_stat.php?hotel_id=" + hotel_id + "&todate=" + str_date + "&ledger_id=" + sel_supp_id + "&fromdate=" + str_date_from;
        Log.d("getlist", url_select);
        new JsonReadTask_for_exp_List().execute(url_select);
    }

    /**
     * Rebuilds the statement table from jsonResult111: it removes all rows, adds the header, then
     * one row per entry of the result array and finally a totals row. When the reply has no result
     * array or it is empty, only the header row remains.
     */
    public void ListDrwaer_for_exp_list() {

        /*function created for display ledger statement */
        tbl_report.removeAllViews();
        // init adds the header row, so it must run after removeAllViews and before any data row.
        init();
        tbl_report.setStretchAllColumns(true);
        try {

            // An empty jsonResult111, as left by a failed request, makes this constructor throw
            // JSONException, which ends in the toast below with only the header shown.
            JSONObject jsonResponse1 = new JSONObject(jsonResult111);
            JSONArray jsonReportArray1 = jsonResponse1.optJSONArray("result");

            if (jsonReportArray1 != null && jsonReportArray1.length() != 0) {
                list_sum_exp.clear();
                list_sum_exp2.clear();
                tbl_report.setVisibility(View.VISIBLE);
                // Running balances in row order; entry i-1 is the previous row's balance used for
                // row i.
                List list = new ArrayList<>();
                for (int i = 0; i < jsonReportArray1.length(); i++) {


                    JSONObject jsonChildNode1 = jsonReportArray1.getJSONObject(i);


                    /*fill list form web services*/
                    LedgerName = jsonChildNode1.optString("PartyName");
                    str_Date = jsonChildNode1.optString("Date");
                    VoucherNo = jsonChildNode1.optString("VoucherNo");
                    Type = jsonChildNode1.optString("Type");
                    Credit = jsonChildNode1.optString("Credit");
                    Debit = jsonChildNode1.optString("Debit");
                    Debit = jsonChildNode1.optString("Debit");
                    Debit = jsonChildNode1.optString("Debit");
                    AccountName = jsonChildNode1.optString("AccountName");
                    Paymode = jsonChildNode1.optString("Paymode");

                    // The raw strings are kept for the totals; the balance below parses them
                    // separately.
                    list_sum_exp.add(Credit);
                    list_sum_exp2.add(Debit);

                    TableRow tbrow1 = new TableRow(this);
                    tbrow1.setPadding(0, 15, 0, 15);
                    tbrow1.setBackgroundResource(R.drawable.row_border);


                    // The row number shown to the user starts at 1 while i starts at 0.
                    String str = String.valueOf(i + 1);

                    // The row id is the zero-based index, so rows with index 0, 2, 4 (numbered 1,
                    // 3, 5) get the row2 background in place of row_border.
                    tbrow1.setId(i);
                    tbrow1.setGravity(Gravity.CENTER_VERTICAL);
                    if ((tbrow1.getId() % 2) == 0) {
                        tbrow1.setBackgroundResource(R.drawable.row2);
                    }
                    TextView tv0 = new TextView(this);
                    tv0.setText(str + "");
                    tv0.setTextColor(Color.BLACK);
                    tv0.setGravity(Gravity.CENTER);
                    tbrow1.addView(tv0);

                    TextView tv10 = new TextView(this);
                    tv10.setText(LedgerName + "    ");
                    tv10.setTextColor(Color.BLACK);
                    tv10.setGravity(Gravity.LEFT);


                    TextView id_date_sales123 = new TextView(this);
                    id_date_sales123.setText(str_Date + "  ");
                    id_date_sales123.setTextColor(Color.BLACK);
                    id_date_sales123.setGravity(Gravity.LEFT);
                    tbrow1.addView(id_date_sales123);

                    TextView txt_voucher_no = new TextView(this);
                    txt_voucher_no.setText(VoucherNo + "  ");
                    txt_voucher_no.setTextColor(Color.BLACK);
                    txt_voucher_no.setGravity(Gravity.CENTER);
                    tbrow1.addView(txt_voucher_no);

                    TextView txt_type = new TextView(this);
                    txt_type.setText(Type + "   ");
                    txt_type.setTextColor(Color.BLACK);
                    txt_type.setGravity(Gravity.LEFT);
                    tbrow1.addView(txt_type);


                    TextView txt_account = new TextView(this);
                    txt_account.setText(AccountName + "   ");
                    txt_account.setTextColor(Color.BLACK);
                    txt_account.setGravity(Gravity.LEFT);
                    tbrow1.addView(txt_account);

                    TextView txt_paymode = new TextView(this);
                    txt_paymode.setText(Paymode + "   ");
                    txt_paymode.setTextColor(Color.BLACK);
                    txt_paymode.setGravity(Gravity.LEFT);
                    tbrow1.addView(txt_paymode);


                    TextView id_sales_cr = new TextView(this);
                    id_sales_cr.setText(Credit + "  ");
                    id_sales_cr.setTextColor(Color.BLACK);
                    id_sales_cr.setGravity(Gravity.LEFT);
                    tbrow1.addView(id_sales_cr);

                    TextView id_sales_dr = new TextView(this);
                    id_sales_dr.setText(Debit + "  ");
                    id_sales_dr.setTextColor(Color.BLACK);
                    id_sales_dr.setGravity(Gravity.LEFT);
                    tbrow1.addView(id_sales_dr);

                    // A credit or debit that is empty or not a number counts as 0, so the row
                    // still gets a balance.
                    float crAmt = 0, drAmt = 0, blance_amt = 0;
                    try {
                        crAmt = Float.parseFloat(Credit);

                    } catch (Exception ee) {
                    }
                    try {
                        drAmt = Float.parseFloat(Debit);

                    } catch (Exception ee) {
                    }
                    // The first row's balance starts from zero: for example credit 100 and debit 0
                    // gives 100.00.
                    if (i == 0) {
                        blance_amt = crAmt - drAmt;
                        list.add(blance_amt);
                        TextView id_balance = new TextView(this);
                        id_balance.setText(String.format("%.2f", blance_amt) + "  ");
                        id_balance.setTextColor(Color.BLACK);
                        id_balance.setGravity(Gravity.LEFT);
                        tbrow1.addView(id_balance);

                    } else {


                        // running balance: previous balance plus credit minus debit
                        blance_amt = (Float.parseFloat(list.get(i - 1).toString()) + crAmt) - drAmt;

                        // The balance is stored as a Float so the next row can read it back
                        // through toString and parseFloat; continuing the example, credit 0 and
                        // debit 40 on the next row gives 60.00.
                        list.add(blance_amt);
                        TextView id_balance = new TextView(this);
                        id_balance.setText(String.format("%.2f", blance_amt) + "  ");
                        id_balance.setTextColor(Color.BLACK);
                        id_balance.setGravity(Gravity.LEFT);
                        tbrow1.addView(id_balance);
                    }


                    // Rows are appended in the order the server returned the entries, and each
                    // running balance depends on that order.
                    tbl_report.addView(tbrow1);
                }


                // Totals row: five empty cells and the TOTAL label fill the first six of the
                // header's nine columns, so the credit total lines up under Credit and the debit
                // total under Debit, leaving Balance empty.
                TableRow tbrow = new TableRow(this);
                tbrow.setPadding(0, 15, 0, 15);
                tbrow.setBackgroundResource(R.drawable.row_border);
                tbrow.setGravity(Gravity.CENTER_VERTICAL);
                // This background replaces the row_border set just above, as only the last
                // setBackgroundResource takes effect.
                tbrow.setBackgroundResource(R.drawable.row2);
                TextView tvone = new TextView(this);
                tvone.setText("");
                tvone.setTextColor(Color.BLACK);
                tvone.setGravity(Gravity.CENTER);
                tbrow.addView(tvone);


                TextView tvoneb = new TextView(this);
                tvoneb.setText("");
                tvoneb.setTextColor(Color.BLACK);
                tvoneb.setGravity(Gravity.CENTER);
                tbrow.addView(tvoneb);

                TextView tvoner = new TextView(this);
                tvoner.setText("");
                tvoner.setTextColor(Color.BLACK);
                tvoner.setGravity(Gravity.CENTER);
                tbrow.addView(tvoner);
                TextView tvoner11 = new TextView(this);
                tvoner11.setText("");
                tvoner11.setTextColor(Color.BLACK);
                tvoner11.setGravity(Gravity.CENTER);
                tbrow.addView(tvoner11);



                TextView tvoner56 = new TextView(this);
                tvoner56.setText("");
                tvoner56.setTextColor(Color.BLACK);
                tvoner56.setGravity(Gravity.CENTER);
                tbrow.addView(tvoner56);


                TextView tvssss = new TextView(this);
                tvssss.setText("TOTAL:  ");
                tvssss.setTextColor(Color.BLACK);
                tvssss.setGravity(Gravity.RIGHT);
                tvssss.setTypeface(tvssss.getTypeface(), Typeface.BOLD);
                tbrow.addView(tvssss);


                // Sums credits as doubles, skipping entries that fail to parse; for example "100",
                // "" and "25.5" total 125.50.
                double Credittot = 0;
                for (int i = 0; i < list_sum_exp.size(); i++) {
                    try {
                        Credittot += Double.parseDouble(list_sum_exp.get(i).toString().trim());
                    } catch (NumberFormatException ee) {
                    }
                }
                String strCredittot = String.format("%.2f", Credittot);


                TextView tvtot = new TextView(this);
                tvtot.setText(strCredittot + "  ");
                tvtot.setTextColor(Color.BLACK);
                tvtot.setGravity(Gravity.LEFT);
                tvtot.setTypeface(tvtot.getTypeface(), Typeface.BOLD);
                tbrow.addView(tvtot);

                // Debits are summed the same way from list_sum_exp2.
                double Debittot = 0;
                for (int i = 0; i < list_sum_exp2.size(); i++) {
                    try {
                        Debittot += Double.parseDouble(list_sum_exp2.get(i).toString().trim());
                    } catch (NumberFormatException ee) {
                    }
                }
                String strDebittot = String.format("%.2f", Debittot);


                TextView tvD = new TextView(this);
                tvD.setText(strDebittot + "  ");
                tvD.setTextColor(Color.BLACK);
                tvD.setGravity(Gravity.LEFT);
                tvD.setTypeface(tvD.getTypeface(), Typeface.BOLD);
                tbrow.addView(tvD);
                /** Add row to TableLayout. **/
                tbl_report.addView(tbrow);

            } else {
                // With no entries no totals row is added, and the table keeps only its header.
                list_sum_exp.clear();
                list_sum_exp2.clear();
            }
        } catch (JSONException e) {
            // Reached when the reply is not a JSON object or a result entry is not an object; rows
            // added before the failure stay in the table.
            Toast.makeText(this, "Unable to load report", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Builds the header row with nine bold cells in the same order as the cells of each data row:
     * number, date, voucher, type, account, paymode, credit, debit and balance. It must be called
     * after the table is cleared so the header comes first.
     */
    public void init() {
        /*Function for display title to tableLayout*/
        tbl_report.setBackgroundColor(Color.WHITE);

        /** Creating a TableRow. **/
        TableRow row = new TableRow(this);
        row.setPadding(0, 10, 0, 10);
        row.setBackgroundResource(R.drawable.row_border);

        /** Creating a TextView to add to the row **/
        TextView tvSNo1 = new TextView(this);
        tvSNo1.setText(" No.  ");
        tvSNo1.setTextColor(Color.parseColor("#000000"));
        tvSNo1.setTypeface(tvSNo1.getTypeface(), Typeface.BOLD);
        tvSNo1.setGravity(Gravity.CENTER);
        row.addView(tvSNo1);

        TextView tv_date_sales = new TextView(this);
        tv_date_sales.setText("PartyName  ");
        tv_date_sales.setGravity(Gravity.LEFT);
        tv_date_sales.setTextColor(Color.parseColor("#000000"));
        tv_date_sales.setTypeface(tv_date_sales.getTypeface(), Typeface.BOLD);


        TextView tv_date_sale = new TextView(this);
        tv_date_sale.setText("Date   ");
        tv_date_sale.setGravity(Gravity.LEFT);
        tv_date_sale.setTextColor(Color.parseColor("#000000"));
        tv_date_sale.setTypeface(tv_date_sale.getTypeface(), Typeface.BOLD);
        row.addView(tv_date_sale);


        TextView tv_sales = new TextView(this);
        tv_sales.setText("VoucherNo   ");
        tv_sales.setGravity(Gravity.LEFT);
        tv_sales.setTextColor(Color.parseColor("#000000"));
        tv_sales.setTypeface(tv_date_sale.getTypeface(), Typeface.BOLD);
        row.addView(tv_sales);

        TextView hdr_type = new TextView(this);
        hdr_type.setText("Type   ");
        hdr_type.setGravity(Gravity.LEFT);
        hdr_type.setTextColor(Color.parseColor("#000000"));
        hdr_type.setTypeface(tv_date_sale.getTypeface(), Typeface.BOLD);
        row.addView(hdr_type);


        TextView hdr_account = new TextView(this);
        hdr_account.setText("Account   ");
        hdr_account.setGravity(Gravity.LEFT);
        hdr_account.setTextColor(Color.parseColor("#000000"));
        hdr_account.setTypeface(tv_date_sale.getTypeface(), Typeface.BOLD);
        row.addView(hdr_account);


        TextView hdr_paymode = new TextView(this);
        hdr_paymode.setText("Paymode   ");
        hdr_paymode.setGravity(Gravity.LEFT);
        hdr_paymode.setTextColor(Color.parseColor("#000000"));
        hdr_paymode.setTypeface(tv_date_sale.getTypeface(), Typeface.BOLD);
        row.addView(hdr_paymode);


        TextView hdr_credit = new TextView(this);
        hdr_credit.setText("Credit   ");
        hdr_credit.setGravity(Gravity.LEFT);
        hdr_credit.setTextColor(Color.parseColor("#000000"));
        hdr_credit.setTypeface(tv_date_sale.getTypeface(), Typeface.BOLD);
        row.addView(hdr_credit);


        TextView hdr_debit = new TextView(this);
        hdr_debit.setText("Debit   ");
        hdr_debit.setGravity(Gravity.LEFT);
        hdr_debit.setTextColor(Color.parseColor("#000000"));
        hdr_debit.setTypeface(tv_date_sale.getTypeface(), Typeface.BOLD);
        row.addView(hdr_debit);


        TextView hdr_balance = new TextView(this);
        hdr_balance.setText("Balance   ");
        hdr_balance.setGravity(Gravity.LEFT);
        hdr_balance.setTextColor(Color.parseColor("#000000"));
        hdr_balance.setTypeface(tv_date_sale.getTypeface(), Typeface.BOLD);
        row.addView(hdr_balance);


        /** Add row to TableLayout. **/
        tbl_report.addView(row);

    }


    /**
     * Requests the ledger list for the stored hotel id; the spinner is filled only when the
     * background task finishes.
     */
    public void accessWebService_for_supp() {
        // Clearing first keeps ledgers from an earlier call from being listed twice.
        acc_list_supp.clear();
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");


        String url_select = "http://" + splash.ip_address + "/get_other_ledger_spn.php?hotel_id=" + hotel_id;
        Log.d("getlist", url_select);
        //for display data in list
        new JsonReadTask_for_acc_List().execute(url_select);
    }

    /**
     * Parses jsonResult99 and fills the spinner with one item per ledger, showing LedgerName and
     * carrying LedgerId. If the result array is missing or empty, no new adapter is set and
     * sel_supp_id keeps its value.
     */
    public void ListDrwaer_for_acc_list() {

        /*function created for display ledger list in spinner */

        try {

            JSONObject jsonResponse1 = new JSONObject(jsonResult99);
            JSONArray jsonReportArray1 = jsonResponse1.optJSONArray("result");

            if (jsonReportArray1 != null && jsonReportArray1.length() != 0) {


                for (int i = 0; i < jsonReportArray1.length(); i++) {


                    JSONObject jsonChildNode1 = jsonReportArray1.getJSONObject(i);


                    /*fill list form web services*/
                    LedgerId =    jsonChildNode1.optString("LedgerId");
                    LedgerName = jsonChildNode1.optString("LedgerName");

                    // Each item gets the ledger's name, its id and an empty third argument; the
                    // spinner listener later reads the item's tag back as an integer.
                    acc_list_supp.add(new StringWithTag((LedgerName.toString()), LedgerId, ""));
                }


                // The adapter is set after the loop, so the spinner receives the full list at
                // once.
                adap_sup = new ArrayAdapter<StringWithTag>(this, R.layout.spinner_item, acc_list_supp);
                spn_supp.setAdapter(adap_sup);
            }
        } catch (JSONException e) {
            // Also reached when the request failed, since an empty jsonResult99 cannot be parsed.
            Toast.makeText(this, "Unable to load ledgers", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Both date areas call this; the view argument is not used, and flg_date decides which field
     * receives the result.
     */
    public void setDate(View view) {
        // Activity managed dialogs are created once per id through onCreateDialog and then reused,
        // so both date fields share one picker.
        showDialog(999);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 is handled; any other id gets no dialog.
        if (id == 999) {
            // The picker is seeded with the date captured in onCreate.
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    /**
     * DatePicker reports the month zero-based, so one is added before showing it, matching the
     * month + 1 applied to today's date in onCreate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    // arg1 = year
                    // arg2 = month
                    // arg3 = day
                    showDate(arg1, arg2 + 1, arg3);
                }
            };

    /**
     * Writes a date as day-month-year joined by hyphens with no zero padding; month is expected
     * one-based here.
     */
    private void showDate(int year, int month, int day) {
        if (flg_date.equals("to")) {
            txt_date.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));

        } else if (flg_date.equals("from")) {
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));

        } else {
            // An empty flg_date, as at start-up, sets both fields to the same date.
            txt_date.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));
            txt_date_from.setText(new StringBuilder().append(day)
                    .append("-").append(month).append("-").append(year));

        }
    }


    /**
     * Fetches the ledger list: shows a non-cancelable progress dialog, posts the URL on a
     * background thread and stores the body in jsonResult99, then fills the spinner on the UI
     * thread and dismisses the dialog. doInBackground always returns null, so the result travels
     * only through the field.
     */
    private class JsonReadTask_for_acc_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog6 = new ProgressDialog(other_ledger_stat_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The URL, query string included, is sent as a POST with no body.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                // The whole body is read into memory as one string before parsing.
                jsonResult99 = inputStreamToString(entity.getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult99 = "";
                e.printStackTrace();
            } finally {
                // Shutting down the connection manager in finally releases the connection whether
                // the request succeeded or threw.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins all lines of the stream with no separator, which drops line breaks but keeps JSON
         * parseable; a read error ends the loop and returns what was read so far.
         */
        private StringBuilder inputStreamToString(InputStream is) {

            String rLine = "";
            StringBuilder answer = new StringBuilder();

            BufferedReader br
                    = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            // The spinner is filled before the dialog is dismissed, so the user cannot interact
            // until the list is in place.
            ListDrwaer_for_acc_list();
            pDialog6.dismiss();
        }
    }

    /**
     * Same flow as the ledger task but for the statement: the body goes to jsonResult111 and
     * onPostExecute redraws the table.
     */
    private class JsonReadTask_for_exp_List extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog9 = new ProgressDialog(other_ledger_stat_rpt.this);
            pDialog9.setMessage("Please wait...");
            pDialog9.setCancelable(false);
            pDialog9.show();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);

            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                // On ClientProtocolException or IOException the field is set to empty, so the
                // drawer shows the failure toast instead of data from an earlier load.
                jsonResult111 = inputStreamToString(entity.getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult111 = "";
                e.printStackTrace();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {

            String rLine = "";
            StringBuilder answer = new StringBuilder();

            BufferedReader br
                    = new BufferedReader(new InputStreamReader(is));

            try {
                while ((rLine = br.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {

            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {

            // The table is drawn before the progress dialog is dismissed.
            ListDrwaer_for_exp_list();

            pDialog9.dismiss();
        }
    }

}
