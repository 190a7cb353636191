/*
 * Builds a screen that reports dishes cancelled between two chosen dates and can share that report
 * as a PDF by email. Tapping either date box opens one shared date picker, and the flag field
 * records which text box the picked date goes into. The load button builds a request URL from
 * saved login preferences and both date texts, and JsonReadTask_for_bill downloads the reply into
 * jsonResult6 off the UI thread. When the task finishes, ListDrwaer_for_bill_list rebuilds the
 * table from that string: a header row from init, then one row per result entry. The share button
 * draws the report layout into a one-page PDF on external storage and opens a mail chooser with it
 * attached.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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

public class cancell_dish_register extends AppCompatActivity
{

    TableLayout tbl_bill_report;
    TextView txt_date_from, txt_date_to, txt_cretdb, txt_crdt;
    /**
     * Scratch fields for the current JSON entry, overwritten on each pass of the report loop
     * before they are copied into that row's cells.
     */
    String jsonResult6 = "", Rate = "", ModifiedName = "", Time = "", Date = "", Qty = "", DishName = "", BillNo = "";
    ProgressDialog pDialog6;
    String print_what = "", ReceivedAmount = "", PayName = "", Invoice_date = "", Invoice_id = "", jsonResult4 = "", Bill_amount = "", Invoice_No = "", Invoice_time = "";
    Button btn_reg_cls, btn_scan, btn_print, btn_print_rpt, btn_load, btnshare;
    protected static final String TAG = "TAG";
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice mBluetoothDevice;
    private ProgressDialog mBluetoothConnectProgressDialog;
    private BluetoothSocket mBluetoothSocket;
    ProgressDialog pDialog2;
    private Calendar calendar;
    private int day;
    private int month;
    private int year;
    DatabaseHelper db;
    AlertDialog options_dailog;
    LinearLayout lay_date_from, lay_date_to;
    /**
     * Holds the picker built by onCreateDialog; the same dialog serves both date boxes.
     */
    DatePickerDialog dialogD = null;
    /**
     * Set to "from" or "to" just before the picker opens, and read by showDate to pick the target
     * box; any other value, such as the initial "", fills both boxes.
     */
    String flag = "";

    List tot_bill_amt = new ArrayList(), tot_rc_amt = new ArrayList();
    List<TextView> alltext_views = new ArrayList<TextView>();
    String date_time = "", quantity = "", rate = "", dish_alice = "", dish_name = "", Item_id = "", Type = "", Value = "", Charge_Name = "", Charge_id = "",
            Bill_Amount = "", Tax_Amount = "", Taxable_Amount = "", str_Invoice_No = "", Invoice_datetime = "", Sub_total = "", Extra_Charges_amount = "",
            Discount_amount = "";
    static List list_for_data_save, list_extra_charges_names, getList_extra_charges_amounts;
    String TABLE = "", BILL = "";
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancell_dish_register);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_reg_cls.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancell_dish_register.this.finish();
            }
        });
        db = new DatabaseHelper(this);
        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_load = (Button) findViewById(R.id.btn_load);
        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_print = (Button) findViewById(R.id.btn_print);
        btn_print_rpt = (Button) findViewById(R.id.btn_print_rpt);
        btnshare = (Button) findViewById(R.id.btn_sharex);
        tbl_bill_report = (TableLayout) findViewById(R.id.tbl_bill_report);
        lay_date_from = (LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to = (LinearLayout) findViewById(R.id.lay_date_to);
        txt_date_from = (TextView) findViewById(R.id.txt_date_from);
        txt_date_to = (TextView) findViewById(R.id.txt_date_to);
        txt_cretdb=(TextView)findViewById(R.id.txcrbnme);
        txt_crdt=(TextView)findViewById(R.id.txcrbydt);
        // get the current date
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // set current date into textview
        showDate(year, month + 1, day);

        btn_reg_cls.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cancell_dish_register.this.finish();
            }
        });
        lay_date_from.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                flag = "from";
                setDate(v);
            }
        });
        lay_date_to.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                flag = "to";
                setDate(v);
            }
        });
        btn_load.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                accessWebService_for_cancel_dishes_report();

            }
        });
        btnshare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                createPDF();
            }

        });
        // The display name comes from the shared login preferences and falls back to "" if never
        // saved; the timestamp pattern uses a 12-hour clock, milliseconds (S) and an AM/PM marker.
        String crtdb=splash.loginPreferences.getString("display_nm","");
        String crtdt=new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()).toString();
        txt_cretdb.setText(crtdb);
        txt_crdt.setText(crtdt);

    }
    private void createPDF()
    {

        // Renders the on-screen report layout itself rather than re-reading the data, so the PDF
        // holds exactly the rows currently shown.
        final PdfDocument pdf = new PdfDocument();
        View vieww = findViewById(R.id.llcancel);
        // The page takes the layout's current pixel size, with 20 trimmed off its height, and is
        // page number 1 of a single-page document.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(vieww.getWidth(), vieww.getHeight() - 20, 1).create();
        PdfDocument.Page page = pdf.startPage(pageInfo);
        Canvas canvas = page.getCanvas();
        vieww.draw(canvas);

        pdf.finishPage(page);
        // A fixed name at the external storage root, so each share replaces the previous file.
        String directory_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/CancelDishReporrt.pdf";
        File file = new File(directory_path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // allow sharing the file:// uri below on newer Android versions
            try
            {
                // Reflection is used because this StrictMode method is not part of the public SDK;
                // any failure is only printed, and the code goes on to write and share the file
                // anyway.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                file = new File(directory_path);
            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } else
        {
            file = new File(directory_path);
        }
        // Try-with-resources closes the stream even when writeTo fails; on failure the document is
        // closed and the method returns before any mail is composed.
        try (FileOutputStream fos = new FileOutputStream(file))
        {
            pdf.writeTo(fos);
        } catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            pdf.close();
            return;
        }

        pdf.close();
        Toast.makeText(this, "Pdf of Cancelled dish  report is created", Toast.LENGTH_SHORT).show();

        String msg = "";
        // The recipient comes from the saved "Emailid" preference and is "" if none was stored, in
        // which case the mail app opens with no preset recipient.
        String to_mail = splash.loginPreferences.getString("Emailid","");
        Log.d("Emailid",""+to_mail);
        String subject = " Report of the cancelled dish";
        msg = " Report of the cancelled dish";
        final File path = Environment.getExternalStorageDirectory();
        File filelocation = new File(path.getAbsolutePath() + "/CancelDishReporrt.pdf");
        Uri path1 = Uri.fromFile(filelocation);
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        String to[] = {to_mail};
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        // the mail subject
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, msg);
        emailIntent.setType("application/pdf");
        // the attachment
        emailIntent.putExtra(Intent.EXTRA_STREAM, path1);
        // createChooser lets the user pick any app that accepts ACTION_SEND with a PDF type, not
        // only mail apps.
        startActivity(Intent.createChooser(emailIntent, "Send Email Using"));
    }

    public void setDate(View view)
    {
        // Activity.showDialog calls onCreateDialog only the first time for a given id and reuses
        // that dialog afterwards, so later openings show the last picked date rather than today.
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // 999 is the only id this activity handles; any other id gets null.
        if (id == 999)
        {
            dialogD = new DatePickerDialog(this, myDateListener, year, month, day);
            return dialogD;
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
        {
            // the picker's month is zero-based
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    /**
     * Builds an unpadded day-month-year text; for example, picking day 7 with picker month 2
     * arrives here as month 3 and shows "7-3-" followed by the year, and this same text is later
     * sent to the server as the date range.
     */
    private void showDate(int year, int month, int day)
    {
        if (flag.equals("from"))
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else if (flag.equals("to"))
        {
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        } else
        {
            txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
            txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-").append(year));
        }
    }

    public void accessWebService_for_cancel_dishes_report()
    {
        // Hotel and login ids come from the shared login preferences and default to "" if absent.
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        String login_id = splash.loginPreferences.getString("login_id", "");
        String from_date = txt_date_from.getText().toString().trim();
        String to_date = txt_date_to.getText().toString().trim();
        // All parameters travel in the query string; the date values are sent exactly as shown in
        // the two text boxes.
        String url = "http://" + splash.ip_address + "/cancel_dishes_report.php?hotelid=" + hotel_id + "&from_date=" + from_date + "&to_date=" + to_date + "&user_id=" + login_id;

        JsonReadTask_for_bill task = new JsonReadTask_for_bill();
        // passes values for the urls string array
        task.execute(new String[]{url});

    }

    // fill the report table from the downloaded json
    public void ListDrwaer_for_bill_list()
    {
        // Clearing first and then calling init keeps the header as the table's first row on every
        // reload instead of stacking old rows.
        tbl_bill_report.removeAllViews();
        init();
        tbl_bill_report.setStretchAllColumns(true);
        try
        {
            // If the download failed, jsonResult6 is "" and this constructor throws JSONException,
            // which lands in the catch below and shows the toast.
            JSONObject jsonObj = new JSONObject(jsonResult6);
            JSONArray jsonobj1 = jsonObj.optJSONArray("result");
            // An empty result hides both the table and the share button, so a PDF cannot be made
            // from an empty report.
            if (jsonobj1.length() == 0)
            {
                tbl_bill_report.setVisibility(View.GONE);
                btnshare.setVisibility(View.GONE);
                Toast.makeText(this,"There is no data available to show",Toast.LENGTH_SHORT).show();

            }
            else {
                btnshare.setVisibility(View.VISIBLE);
                tbl_bill_report.setVisibility(View.VISIBLE);
                // Each entry gives one row whose seven cells follow the same order as the header
                // columns built in init.
                for (int i = 0; i < jsonobj1.length(); i++) {
                    JSONObject e = jsonobj1.getJSONObject(i);
                    BillNo = e.optString("BillNo");
                    DishName = e.optString("DishName");
                    Qty = e.optString("Qty");
                    Rate = e.optString("Rate");
                    Date = e.optString("Date");
                    Time = e.optString("Time");
                    ModifiedName = e.optString("ModifiedName");
                    {
                        TableRow tr = new TableRow(getApplicationContext());
                        tr.setPadding(0, 15, 0, 15);
                        tr.setBackgroundResource(R.drawable.row_border);
                        // The row id is the entry index, used only for striping: even indexes such
                        // as 0 and 2 get row2, odd ones keep row_border.
                        tr.setId(i);
                        tr.setGravity(Gravity.CENTER_VERTICAL);
                        if ((tr.getId() % 2) == 0) {
                            tr.setBackgroundResource(R.drawable.row2);
                        }

                        TextView txt_bill_no = new TextView(this);
                        txt_bill_no.setTextColor(Color.BLACK);
                        txt_bill_no.setGravity(Gravity.CENTER);
                        txt_bill_no.setText(BillNo);
                        tr.addView(txt_bill_no);

                        TextView txt_dish_name = new TextView(this);
                        txt_dish_name.setTextColor(Color.BLACK);
                        txt_dish_name.setGravity(Gravity.LEFT);
                        txt_dish_name.setText(DishName);
                        tr.addView(txt_dish_name);

                        TextView tvQty = new TextView(this);
                        tvQty.setTextColor(Color.BLACK);
                        tvQty.setGravity(Gravity.CENTER);
                        tvQty.setText(Qty);
                        tr.addView(tvQty);

                        TextView tvRate = new TextView(this);
                        tvRate.setTextColor(Color.BLACK);
                        tvRate.setGravity(Gravity.LEFT);
                        tvRate.setText(Rate);
                        tr.addView(tvRate);

                        TextView tvDate = new TextView(this);
                        tvDate.setTextColor(Color.BLACK);
                        tvDate.setGravity(Gravity.LEFT);
                        tvDate.setText(Date);
                        tr.addView(tvDate);

                        TextView txt_time = new TextView(this);
                        txt_time.setTextColor(Color.BLACK);
                        txt_time.setGravity(Gravity.LEFT);
                        txt_time.setText(Time);
                        tr.addView(txt_time);

                        TextView txt_cancelled_by = new TextView(this);
                        txt_cancelled_by.setTextColor(Color.BLACK);
                        txt_cancelled_by.setGravity(Gravity.LEFT);
                        txt_cancelled_by.setText(ModifiedName);
                        tr.addView(txt_cancelled_by);
                        tbl_bill_report.addView(tr);
                    }
                }
            }
        } catch (JSONException e)
        {
            // Covers both an unparsable reply and a failed download, since a failure leaves
            // jsonResult6 empty.
            Toast.makeText(getApplicationContext(), "Enable to Connect", Toast.LENGTH_SHORT).show();
        }

    }

    // download the report and show it once the task completes
    private class JsonReadTask_for_bill extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Not cancelable, so the user cannot interact until onPostExecute has rebuilt the
            // table and dismissed it.
            pDialog6 = new ProgressDialog(cancell_dish_register.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);
            pDialog6.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            HttpClient httpclient = new DefaultHttpClient();

            // A POST with no body; the whole request is carried by the URL given to execute.
            HttpPost httppost = new HttpPost(params[0]);
            // Reset before the request so a failed call leaves "" rather than the previous
            // report's text.
            jsonResult6 = "";
            try
            {
                HttpResponse response = httpclient.execute(httppost);

                // The reply is kept in the activity field, not returned, because onPostExecute
                // reads jsonResult6 directly.
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            } finally
            {
                // Runs whether or not the request succeeded, releasing the client's connections
                // for this one-off request.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Lines are joined with no separator, which keeps JSON valid because line breaks between
         * JSON tokens are only whitespace.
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
                // return whatever was read so far
            }
            return answer;
        }

        /**
         * Runs on the UI thread after doInBackground, so the table can be rebuilt here; the result
         * argument is always null and is ignored.
         */
        @Override
        protected void onPostExecute(String result)
        {
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();
        }
    }

    public void init()
    { //create the header row.
        // Called from ListDrwaer_for_bill_list right after the table is cleared, so this header
        // always becomes the first row.
        tbl_bill_report.setBackgroundColor(Color.WHITE);
        TableRow tr = new TableRow(getApplicationContext());

        tr.setPadding(0, 10, 0, 10);
        tr.setBackgroundResource(R.drawable.row_border);

        // Header cells use the application context while data cells use the activity; the trailing
        // spaces in the labels widen columns under setStretchAllColumns.
        TextView Bill_No = new TextView(getApplicationContext());
        Bill_No.setText(" Bill No. ");
        Bill_No.setTextColor(Color.parseColor("#000000"));
        Bill_No.setTypeface(Bill_No.getTypeface(), Typeface.BOLD);
        Bill_No.setGravity(Gravity.CENTER);
        tr.addView(Bill_No);

        TextView Item = new TextView(getApplicationContext());
        Item.setText("Item ");
        Item.setGravity(Gravity.LEFT);
        Item.setTextColor(Color.parseColor("#000000"));
        Item.setTypeface(Item.getTypeface(), Typeface.BOLD);
        tr.addView(Item);

        TextView Qty = new TextView(getApplicationContext());
        Qty.setText("Qty   ");
        Qty.setGravity(Gravity.LEFT);
        Qty.setTextColor(Color.parseColor("#000000"));
        Qty.setTypeface(Qty.getTypeface(), Typeface.BOLD);
        tr.addView(Qty);

        TextView Rate = new TextView(getApplicationContext());
        Rate.setText("Rate       ");
        Rate.setGravity(Gravity.LEFT);
        Rate.setTextColor(Color.parseColor("#000000"));
        Rate.setTypeface(Rate.getTypeface(), Typeface.BOLD);
        tr.addView(Rate);

        TextView lblDate = new TextView(getApplicationContext());
        lblDate.setText("CancelledDate   ");
        lblDate.setGravity(Gravity.LEFT);
        lblDate.setTextColor(Color.parseColor("#000000"));
        lblDate.setTypeface(lblDate.getTypeface(), Typeface.BOLD);
        tr.addView(lblDate);

        TextView lblTime = new TextView(getApplicationContext());
        lblTime.setText("CancelledTime   ");
        lblTime.setGravity(Gravity.LEFT);
        lblTime.setTextColor(Color.parseColor("#000000"));
        lblTime.setTypeface(lblTime.getTypeface(), Typeface.BOLD);
        tr.addView(lblTime);
        TextView lblCancelledBy = new TextView(getApplicationContext());
        lblCancelledBy.setText("CancelledBy ");
        lblCancelledBy.setGravity(Gravity.LEFT);
        lblCancelledBy.setTextColor(Color.parseColor("#000000"));
        lblCancelledBy.setTypeface(lblCancelledBy.getTypeface(), Typeface.BOLD);
        tr.addView(lblCancelledBy);
        tbl_bill_report.addView(tr);
    }

}
