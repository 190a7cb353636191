/*
 * Shows a menu register report for one outlet and can share it as a PDF by email. onCreate fills
 * the date labels and user details, then requests the outlet list. When that list arrives it fills
 * the spinner, and each spinner selection requests that outlet's menu items, which are laid out as
 * a table grouped under sub-category headers. Both AsyncTask classes pass the response body
 * through the jsonResult7 and jsonResult6 fields rather than their return value. The share button
 * renders the report layout into a one-page PDF and offers it by email.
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
import android.support.v7.app.AppCompatActivity;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public class Menu_card_rpt extends AppCompatActivity {
    ProgressDialog pDialog2;
    ProgressDialog pDialog6;
    TableLayout tbl_menu_reg_report;
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    Spinner spn_outlet;


    /**
     * Holds the single date picker built by onCreateDialog. It is opened for both the from and the
     * to label.
     */
    DatePickerDialog dialogD = null;
    String str_menu_name = "";
    String Rate = "";
    TextView txtcdt, txt_cbynm;
    Button btnmwsrpt;
    String OutletName = "";
    String OutletID = "";
    String jsonResult7 = "";
    TextView txt_date_from;
    TextView txt_date_to;
    LinearLayout lay_date_from, lay_date_to;
    Button btn_reg_cls, btn_load;
    /**
     * Set to "from" or "to" just before the date picker opens, and read by showDate to pick the
     * label to fill. While it is still empty, both labels are filled.
     */
    String flag = "";
    String jsonResultmed = "";
    String sub_cat_name="";
    String menu_name="";
    String total_qty="";
    String rate="";
    String total_amount="";
    /**
     * Raw JSON from the menu report request. It is written on the worker thread and read by
     * ListDrwaer_for_bill_list in onPostExecute; it holds "" after a network error.
     */
    String jsonResult6="";
    /**
     * Sub-category header views already added in the current table build, used to hide repeated
     * headers.
     */
    List<TextView> alltext_views = new ArrayList<>();
    /**
     * Outlets in spinner order. Each carries the outlet name as its text and the OutletID as its
     * tag.
     */
    List<StringWithTag> outlet_list = new ArrayList<>();
    String sel_outlet_id="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_card_rpt);
        btn_reg_cls=(Button)findViewById(R.id.btn_reg_cls);
        btn_load=(Button)findViewById(R.id.btn_load);
        tbl_menu_reg_report =(TableLayout) findViewById(R.id.tbl_menu_reg_report);
        lay_date_from=(LinearLayout) findViewById(R.id.lay_date_from);
        lay_date_to=(LinearLayout) findViewById(R.id.lay_date_to);
        txt_date_from=(TextView) findViewById(R.id.txt_date_from);
        txt_date_to=(TextView) findViewById(R.id.txt_date_to);
        txt_cbynm = (TextView) findViewById(R.id.tvcbnam);


        txtcdt = (TextView) findViewById(R.id.tvcbdt);
        spn_outlet=(Spinner)findViewById(R.id.spn_outlet);

        // year, month and day keep today's date, with month zero-based, and the date picker opens
        // on them. showDate is given month+1 so the label reads the calendar month, for example
        // index 0 shows as 1.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Show current date
        showDate(year, month+1, day);


        btnmwsrpt = (Button) findViewById(R.id.btn_sharemsale);


            // Fetching user details from login SharedPreferences
            String user_display_name =  splash.loginPreferences.getString("display_nm", "");

            // Creation stamp shown on the report: day, short month name, two-digit year, then
            // 12-hour time with milliseconds and an AM/PM marker.
            String str_date_time = new SimpleDateFormat("dd-MMM-yy hh.mm.ss.S aa").format(new Date()).toString();

            txt_cbynm.setText(user_display_name);
            txtcdt.setText(str_date_time);


            btnmwsrpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    craetePDF();

                }
            });
            spn_outlet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // The tag holds the OutletID string. Parsing it to int and back normalises it
                    // (for example "07" becomes "7") and throws if it is not numeric.
                    StringWithTag stringWithTag = (StringWithTag) parent.getItemAtPosition(position);
                    int outlet_ID = Integer.parseInt(stringWithTag.tag.toString());
                    sel_outlet_id =Integer.toString(outlet_ID);

                    // Each selection, including the one that follows setting the adapter, reloads
                    // the report for the chosen outlet.
                    accessWebService_for_menu_card_report();

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });








            btn_reg_cls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            lay_date_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    flag="from";
                    setDate(view);
                }
            });
            lay_date_to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    flag="to";
                    setDate(view);
                }
            });

            btn_load.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            btnmwsrpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    craetePDF();

                }
            });
        // Runs last so every listener is in place before the outlet list returns and fills the
        // spinner.
        get_outlet_List();
        }

        /**
         * Renders the report layout as it currently appears on screen. It must already be laid
         * out, since a zero width or height makes the page size invalid.
         */
        private void craetePDF(){
            PdfDocument document = new PdfDocument();
            View content = findViewById(R.id.llmwsrpt);
            int height = content.getHeight();
            int width = content.getWidth();
            // One page sized to the view's width and its height minus 20 pixels, numbered 1.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width,height-20,1).create();
            PdfDocument.Page page = document.startPage(pageInfo);
            content.draw(page.getCanvas());
            document.finishPage(page);
            // Always the same file in the external storage root, so each share overwrites the
            // previous PDF.
            String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() +"/"+"menu_card.pdf";
            int currentapiVersion = Build.VERSION.SDK_INT;
            File filePath = new File(targetPdf);
            if (currentapiVersion >= Build.VERSION_CODES.N) {

                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                    filePath = new File(targetPdf);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                filePath = new File(targetPdf);

            }

            // On a write failure the document is closed and the method returns before any email is
            // offered.
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                document.writeTo(fos);
            } catch (IOException e){
                e.printStackTrace();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                document.close();
                return;
            }

            document.close();
            Toast.makeText(this,"Pdf of Menu Register is created",Toast.LENGTH_SHORT).show();

            // The recipient is prefilled from the saved login email, which is empty if none was
            // stored.
            String email = splash.loginPreferences.getString("Emailid", "");
            Log.d("Emailid",email);

            File storageDir = Environment.getExternalStorageDirectory();
            // Rebuilds the same path as targetPdf, so the attachment is the file just written.
            Uri pdf_uri = Uri.fromFile(new File(storageDir.getAbsolutePath()+"/"+"menu_card.pdf"));

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Bill Sales Report menuwise");
            intent.putExtra(Intent.EXTRA_TEXT, "Bill Sales Report menuwise");
            intent.setType("application/pdf");
            intent.putExtra(Intent.EXTRA_STREAM, pdf_uri);

            startActivity(Intent.createChooser(intent, "Send Email Using"));
        }
        /**
         * Requests the report for sel_outlet_id, so that field must be set by the spinner first.
         * Drawing happens later in the task's onPostExecute.
         */
        public void accessWebService_for_menu_card_report() {
            String hotel_id=splash.loginPreferences.getString("hotel_id","");
            String url="http://" + splash.ip_address + "/report_menu_register.php?hotelid=" + hotel_id + "&outlet_id=" + sel_outlet_id;
            Log.d("m_list",url);
            JsonReadTask_for_menu task6 = new JsonReadTask_for_menu();
            task6.execute(url);

        }

        /**
         * Rebuilds the table from jsonResult6. Clearing both the views and alltext_views first
         * means headers from an earlier outlet never hide headers in this one.
         */
        public void ListDrwaer_for_bill_list() {
            tbl_menu_reg_report.removeAllViews();
            alltext_views.clear();
            tbl_menu_reg_report.setStretchAllColumns(true);


            try {
                // A failed request leaves jsonResult6 as "", which fails to parse and ends in the
                // catch's toast.
                JSONObject jsonResponse = new JSONObject(jsonResult6);
                JSONArray menulist = jsonResponse.optJSONArray("result");
                // No items hides the table entirely, so neither the column header nor any rows are
                // added.
                if(menulist.length()==0) {
                    tbl_menu_reg_report.setVisibility(View.GONE);
                }else {
                    tbl_menu_reg_report.setVisibility(View.VISIBLE);
                    init();

                    for (int i = 0; i < menulist.length(); i++) {
                        JSONObject menu_obj = menulist.getJSONObject(i);

                        menu_name = menu_obj.optString("MenuName");
                        sub_cat_name = menu_obj.optString("subcat");
                        Rate = menu_obj.optString("Rate");

                        TableRow row = new TableRow(this);
                        row.setPadding(0, 15, 0, 15);
                        row.setBackgroundResource(R.drawable.row_border);
                        // The id is the item index, so even indexes switch from the bordered
                        // background to the alternate row drawable, striping every other row.
                        row.setId(i);
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        if (row.getId() % 2 == 0) {
                            row.setBackgroundResource(R.drawable.row2);
                        }

                        final TextView cat_nm = new TextView(this);

                        cat_nm.setBackgroundColor(Color.parseColor("#0f70b7"));

                        cat_nm.setText(sub_cat_name);
                        cat_nm.setTextColor(Color.parseColor("#ffffff"));
                        cat_nm.setGravity(Gravity.CENTER);
                        TableRow tab_row = new TableRow(this);
                        tab_row.setPadding(0, 10, 0, 10);
                        tab_row.setBackgroundResource(R.drawable.row_border);

                        final TextView name_print = new TextView(this);
                        name_print.setText(" Name ");
                        name_print.setTextColor(Color.parseColor("#000000"));
                        name_print.setTypeface(name_print.getTypeface(), Typeface.BOLD);
                        name_print.setGravity(Gravity.CENTER);

                        // A sub-category label and an empty spacer row go before every item, and
                        // the loop below hides them when they repeat.
                        tbl_menu_reg_report.addView(cat_nm);
                        tbl_menu_reg_report.addView(tab_row);

                        // Hide the sub-category header if it was already shown
                        for (int j = 0; j < alltext_views.size(); j++) {
                            if (alltext_views.get(j).getText().toString().equals(sub_cat_name)) {
                                cat_nm.setVisibility(View.GONE);
                                tab_row.setVisibility(View.GONE);
                                break;
                            } else {
                                cat_nm.setVisibility(View.VISIBLE);
                                tab_row.setVisibility(View.VISIBLE);
                            }
                        }
                        // Every header is recorded, hidden or not, so later items compare against
                        // all earlier sub-categories.
                        alltext_views.add(cat_nm);
                        TextView sn = new TextView(this);
                        // The serial number counts all items across categories, 1-based, not per
                        // sub-category.
                        sn.setText(Integer.toString(i+1));
                        sn.setTextColor(Color.parseColor("#000000"));
                        sn.setGravity(Gravity.CENTER);
                        row.addView(sn);

                        TextView menu_name_print = new TextView(this);
                        menu_name_print.setText(menu_name);
                        menu_name_print.setTextColor(Color.parseColor("#000000"));
                        menu_name_print.setGravity(Gravity.LEFT);
                        row.addView(menu_name_print);

                        TextView menu_rate_print = new TextView(this);
                        menu_rate_print.setText(Rate);
                        menu_rate_print.setTextColor(Color.parseColor("#000000"));
                        menu_rate_print.setGravity(Gravity.LEFT);
                        row.addView(menu_rate_print);

                        tbl_menu_reg_report.addView(row);
                    }

                }
            } catch (JSONException e) {
                Toast.makeText(Menu_card_rpt.this, "Enable to Connect", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Adds the bold No./Menu/Rate column row. It is called once per build, right after the
         * table is cleared, so it sits at the top.
         */
        public void init() {

            tbl_menu_reg_report.setBackgroundColor(Color.WHITE);
            // Create the table row
            TableRow tr_head = new TableRow(this);
            tr_head.setPadding(0, 10, 0, 10);
            tr_head.setBackgroundResource(R.drawable.row_border);

            TextView sn = new TextView(this);
            sn.setText(" No. ");
            sn.setGravity(Gravity.LEFT);
            sn.setTextColor(Color.parseColor("#000000"));
            sn.setTypeface(sn.getTypeface(), Typeface.BOLD);
            tr_head.addView(sn);

            TextView item = new TextView(this);
            item.setText("Menu ");
            item.setGravity(Gravity.LEFT);
            item.setTextColor(Color.parseColor("#000000"));
            item.setTypeface(item.getTypeface(), Typeface.BOLD);
            tr_head.addView(item);

            TextView pri = new TextView(this);
            pri.setText("Rate ");
            pri.setGravity(Gravity.LEFT);
            pri.setTextColor(Color.parseColor("#000000"));
            pri.setTypeface(pri.getTypeface(), Typeface.BOLD);
            tr_head.addView(pri);

            tbl_menu_reg_report.addView(tr_head);
        }
        /**
         * Clears the list so a repeat call does not duplicate outlets. The request asks for all
         * outlets of the logged-in hotel, with menu_id fixed to 0.
         */
        public void get_outlet_List(){
            outlet_list.clear();


            String hotel_id = splash.loginPreferences.getString("hotel_id", "");
            String url="http://" + splash.ip_address + "/get_all_outlets.php?hotelid=" + hotel_id + "&menu_id=0";

            Log.d("sssss", url);
            JsonReadTask_for_outlet_list task7 = new JsonReadTask_for_outlet_list();
            task7.execute(url);

        }
        /**
         * Turns jsonResult7 into spinner entries. An empty result leaves the spinner without an
         * adapter, so no report is requested.
         */
        public void ListDrwaer_for_settlment_list() {
            try {
                JSONObject jsonResponse = new JSONObject(jsonResult7);
                JSONArray outletlist = jsonResponse.optJSONArray("result");

                if(outletlist.length()==0) {

                }else {
                    for (int i = 0; i < outletlist.length(); i++) {
                        JSONObject outlet_obj = outletlist.getJSONObject(i);

                        OutletID = outlet_obj.optString("OutletID");
                        OutletName = outlet_obj.optString("OutletName");




                        outlet_list.add(new StringWithTag(OutletName,OutletID,""));

                    }


                    // Creating adapter for spinner

                    ArrayAdapter<StringWithTag> outletAdapter = new ArrayAdapter(Menu_card_rpt.this, R.layout.spinner_item,outlet_list);
                    outletAdapter.notifyDataSetChanged();
                    // Setting the adapter makes the spinner select its first outlet, which fires
                    // onItemSelected and loads that outlet's report.
                    spn_outlet.setAdapter(outletAdapter);

                }
            } catch (JSONException e) {
                Toast.makeText(Menu_card_rpt.this, "Enable to Connect", Toast.LENGTH_SHORT).show();
            }
        }
        public void setDate(View view) {
            // A managed dialog: onCreateDialog builds it only on the first showDialog call, and
            // later calls reuse the same dialog.
            showDialog(999);


        }

        // Show Dialog at date picker
        @Override
        protected Dialog onCreateDialog(int id) {
            // Any id other than 999 has no dialog here.
            if (id == 999) {

                dialogD =  new DatePickerDialog(this,
                        myDateListener, year, month, day);

                return dialogD;
            }
            return null;
        }

        // When date is selected, show it on view
        private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
            // DatePicker months are zero-based, hence the +1 before formatting.
            public void onDateSet(DatePicker arg0,
                                  int arg1, int arg2, int arg3) {
                // arg1 = year
                // arg2 = month
                // arg3 = day
                showDate(arg1, arg2+1, arg3);
            }


        };
        /**
         * Formats as day-month-year without zero padding. The from/to choice comes from flag, and
         * values are not range-checked here.
         */
        private void showDate(int year, int month, int day) {
            if(flag.equals("from")){
                txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-")
                        .append(year));
            }else if(flag.equals("to")){
                txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-")
                        .append(year));
            }else{
                txt_date_from.setText(new StringBuilder().append(day).append("-").append(month).append("-")
                        .append(year));
                txt_date_to.setText(new StringBuilder().append(day).append("-").append(month).append("-")
                        .append(year));
            }
        }
    /**
     * Fetches the outlet list. The progress dialog is not cancellable, so the screen is blocked
     * until onPostExecute dismisses it.
     */
    private class JsonReadTask_for_outlet_list extends AsyncTask<String, Void, String> {

        // can use UI thread here
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog2 = new ProgressDialog(Menu_card_rpt.this);
            pDialog2.setMessage("Please Wait..");
            pDialog2.setCancelable(false);


            pDialog2.show();

        }

        // automatically done on worker thread (separate from UI thread)
        protected String doInBackground(final String... args) {

            // The URL already carries the query string, so the POST sends no body.
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(args[0]);
            try {
                HttpResponse response = client.execute(post);
                // The response body is stored in the shared field and null is returned. On a
                // protocol or I/O error the field is set to "", which the drawing method then
                // fails to parse.
                jsonResult7 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult7 = "";
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, releasing the client's connections.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * readLine drops line breaks, so the lines are joined with no separator, which still gives
         * valid JSON. On a read error the partial text is cleared.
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
                answer.setLength(0);
            } finally {
                try { rd.close(); } catch (IOException e) { }
            }
            return answer;
        }

        // can use UI thread here
        protected void onPostExecute(final String result) {

            // Runs on the UI thread after doInBackground has written jsonResult7, so the field is
            // complete here.
            ListDrwaer_for_settlment_list();


            pDialog2.dismiss();


        }
    }
    /**
     * Same fetch pattern as the outlet task, but it fills jsonResult6 and draws the menu table.
     */
    private class JsonReadTask_for_menu extends AsyncTask<String, Void, String> {

        // can use UI thread here
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog6 = new ProgressDialog(Menu_card_rpt.this);
            pDialog6.setMessage("Please wait...");
            pDialog6.setCancelable(false);

            pDialog6.show();

        }

        // automatically done on worker thread (separate from UI thread)
        protected String doInBackground(final String... args) {

            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(args[0]);
            try {
                HttpResponse response = client.execute(post);
                jsonResult6 = inputStreamToString(response.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult6 = "";
                e.printStackTrace();
            } finally {
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Unlike the outlet reader, a read error keeps whatever text was read before it.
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
            } finally {
                try { rd.close(); } catch (IOException e) { }
            }
            return answer;
        }

        // can use UI thread here
        protected void onPostExecute(final String result) {
            // The table is rebuilt before the dialog is dismissed, so the user never sees a
            // half-drawn report.
            ListDrwaer_for_bill_list();
            pDialog6.dismiss();

        }

    }
}
