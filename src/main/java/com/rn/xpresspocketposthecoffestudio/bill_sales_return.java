/*
 * Shows one bill fetched from the server by the BillId intent extra and records a sales return
 * against it in two posts. On start, a background task fetches the bill as JSON, fills the header
 * views and shared fields such as CustomerId, and passes the bill's dishes to the local database
 * helper. Saving posts the return master first. Only when the server answers with a positive
 * success value, which becomes voucher_id, are the rows of cart_item_removed_tbl read and posted
 * as product lines under that voucher. The activity fields carry data between these steps, so the
 * bill details should load before save is pressed, or CustomerId goes out empty.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class bill_sales_return extends AppCompatActivity {

    /**
     * Local SQLite helper; it receives the bill's dishes after loading and is queried for removed
     * items when saving.
     */
    DatabaseHelper db;
    static LinearLayout lay_items, lay_removed_items;
    Button btn_reg_cls, btn_save;
    EditText et_bill_nm;
    TextView txt_invoice_id, purch_date, txt_datetime, refno, txt_outlet;
    /**
     * CustomerId is filled from the loaded bill and the other inputs from the views when save is
     * pressed; voucher_id is set by the master post and read by the product post.
     */
    String CustomerId = "", voucher_id = "", Refference_No = "", EntryDate = "", InvoiceNo = "", UserId = "",
            HotelID = "", db_action = "", outlet_name = "", time = "", date = "", date_time = "";
    String quantity_can = "", rate_can = "", dish_alice_can = "", dish_name_can = "", Item_id_can = "", bal_amount = "", str_get_local = "";

    TableLayout tbl_items;

    private JSONObject json;
    private JSONObject json2;
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    HTTPURLConnection service;
    /**
     * Both endpoints are built once, when the activity is created, from splash.ip_address as it is
     * at that moment.
     */
    private String path10 = "http://" + splash.ip_address + "/save_sale_return_master.php";
    private String path11 = "http://" + splash.ip_address + "/save_product.php";

    /**
     * Status codes parsed from the two save replies; they are written in the background and read
     * on the UI thread in onPostExecute.
     */
    int success = 0, success2 = 0;
    ProgressDialog pDialog2, pDialog3;
    /**
     * Raw bill-details reply, written by the fetch task and parsed afterwards; it is an empty
     * string when the request fails.
     */
    String Billid = "", jsonResult4 = "";
    String quantity = "", rate = "", dish_alice = "", dish_name = "", Item_id = "", Bill_Amount = "", Tax_Amount = "", Taxable_Amount = "", Discount_amount = "", Extra_Charges_amount = "", Sub_total = "", Invoice_datetime = "", Invoice_No = "";
    DatePickerDialog datepick = null;
    /**
     * Encoded removed-item lines; rebuilt from the local table on each save and sent in their
     * toString form.
     */
    List product_data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_sales_return);

        // Billid is null if the launching intent lacks the extra, and it is shown and used in the
        // details URL as it is.
        Billid = getIntent().getStringExtra("BillId");

        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        purch_date = (TextView) findViewById(R.id.purch_date);

        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so 1 is added: month index 2 is shown as 3, giving text like
        // 7-3-<year> for day 7.
        showDate(year, month + 1, day);

        btn_reg_cls = (Button) findViewById(R.id.btn_reg_cls);
        btn_save = (Button) findViewById(R.id.btn_save);
        tbl_items = (TableLayout) findViewById(R.id.tbl_items);
        lay_items = (LinearLayout) findViewById(R.id.lay_items);
        lay_removed_items = (LinearLayout) findViewById(R.id.lay_removed_items);

        et_bill_nm = (EditText) findViewById(R.id.et_bill_nm);
        txt_invoice_id = (TextView) findViewById(R.id.txt_invoice_id);
        txt_invoice_id.setText(Billid);
        txt_datetime = (TextView) findViewById(R.id.txt_datetime);
        refno = (TextView) findViewById(R.id.refno);
        txt_outlet = (TextView) findViewById(R.id.txt_outlet);

        db = new DatabaseHelper(bill_sales_return.this);
        service = new HTTPURLConnection();

        btn_reg_cls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                service = new HTTPURLConnection();
                db_action = "save";
                // The inputs are copied into fields now because the background task reads these
                // fields, not the views.
                InvoiceNo = et_bill_nm.getText().toString().trim();
                EntryDate = purch_date.getText().toString().trim();
                Refference_No = refno.getText().toString().trim();
                new PostDataTOServer_save_sale_return().execute();
            }
        });

        purch_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDate(view);
            }
        });

        // Starts the asynchronous fetch; the views fill only when it completes.
        get_bill_details();
    }

    @SuppressWarnings("deprecation")
    private void setDate(View view) {
        // 999 is the dialog id that onCreateDialog answers with the date picker.
        showDialog(999);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The picker is built from the year, month and day fields set in onCreate; a pick
            // changes only the label, not these fields.
            datepick = new DatePickerDialog(this, myDateListener, year,
                    month, day);

            return datepick;

        } else
            return null;
    }

    private void showDate(int year, int month, int day) {
        // This label is later read as EntryDate, so the day-month-year form without zero padding
        // is what the server receives.
        purch_date.setText(new StringBuilder().append(day).append("-")
                .append(month).append("-").append(year));
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0, int arg1, int arg2,
                                      int arg3) {
                    // The listener gets the year, a zero-based month and the day, so the month is
                    // shifted by one as in onCreate.
                    showDate(arg1, arg2 + 1, arg3);
                }

            };

    /**
     * Builds the details URL and starts the fetch task, which ends in ListDrwaer_for_bill_details.
     */
    public void get_bill_details() {
        String hotel_id = splash.loginPreferences.getString("hotel_id", "");
        // Billid goes into the query string as bill_id; a null Billid yields the text null.
        String url = "http://" + splash.ip_address + "/get_bill_details.php?bill_id=" + Billid;
        Log.d("menuurl", url);

        new bill_sales_return.JsonReadTask_for_bill_details().execute(url);

    }

    /**
     * Parses jsonResult4: the result array sets the header fields and views, and the dishes array
     * is inserted into the local table.
     */
    public void ListDrwaer_for_bill_details() {
        try {
            // An empty jsonResult4 after a failed fetch makes this throw JSONException, which ends
            // in the toast below.
            JSONObject json = new JSONObject(jsonResult4);
            JSONArray result_array = json.optJSONArray("result");
            JSONArray dishes_array = json.optJSONArray("dishes");
            if (result_array.length() != 0) {

                // deleteAll runs only when the bill has header rows, just before this bill's
                // dishes are inserted.
                db.deleteAll();
                // Each header row overwrites the same fields and views, so with several rows the
                // last one wins.
                for (int i = 0; i <= result_array.length() - 1; i++) {

                    JSONObject json_data = result_array.getJSONObject(i);
                    Invoice_No = json_data.optString("Invoice_No");
                    Invoice_datetime = json_data.optString("Invoice_datetime");
                    Sub_total = json_data.optString("Sub_total");
                    Extra_Charges_amount = json_data.optString("Extra_Charges_amount");
                    Discount_amount = json_data.optString("Discount_amount");
                    Taxable_Amount = json_data.optString("Taxable_Amount");
                    Tax_Amount = json_data.optString("Tax_Amount");
                    Bill_Amount = json_data.optString("Bill_Amount");
                    date_time = json_data.optString("date_time");
                    date = json_data.optString("date");
                    time = json_data.optString("time");
                    outlet_name = json_data.optString("outlet_name");
                    CustomerId = json_data.optString("CustomerId");

                    et_bill_nm.setText(Invoice_No);
                    txt_datetime.setText(date + " " + time);
                    txt_outlet.setText(outlet_name);
                }


                // Every dish is passed to insert_dishes_inlocal; afterwards Item_id, rate and the
                // related fields hold only the last dish.
                for (int j = 0; j <= dishes_array.length() - 1; j++) {

                    JSONObject json_data = dishes_array.getJSONObject(j);
                    Item_id = json_data.optString("Item_id");
                    dish_name = json_data.optString("dish_name");
                    dish_alice = json_data.optString("dish_alice");
                    rate = json_data.optString("rate");
                    quantity = json_data.optString("quantity");

                    db.insert_dishes_inlocal(Item_id, dish_name, dish_alice, rate, quantity);
                }
                // Runs once, after every dish of this bill has been inserted.
                db.getAll_local_dishes_for_sales_return();

            }
        } catch (JSONException e) {
            Toast.makeText(bill_sales_return.this, "Unable to load bill details", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the bill details off the UI thread behind a non-cancelable progress dialog, then
     * hands over to ListDrwaer_for_bill_details.
     */
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog2 = new ProgressDialog(bill_sales_return.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            // The URL is sent as a POST with no body, so bill_id travels only in the query string.
            HttpPost httpPost = new HttpPost(params[0]);
            try {
                HttpResponse response = client.execute(httpPost);
                // The body is stored in the field rather than returned; doInBackground returns
                // null and onPostExecute ignores its argument.
                jsonResult4 = inputStreamToString(
                        response.getEntity().getContent()).toString();
            } catch (ClientProtocolException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } catch (IOException e) {
                jsonResult4 = "";
                e.printStackTrace();
            } finally {
                // The connection manager is shut down whether or not the request failed.
                client.getConnectionManager().shutdown();
            }
            return null;
        }

        private StringBuilder inputStreamToString(InputStream is) {
            String rLine = "";
            StringBuilder answer = new StringBuilder();
            BufferedReader rd = new BufferedReader(
                    new InputStreamReader(is));

            try {
                // readLine strips line breaks, so lines are joined with nothing between them; a
                // read error returns whatever was read so far.
                while ((rLine = rd.readLine()) != null) {
                    answer.append(rLine);
                }
            } catch (IOException e) {
            }
            return answer;
        }

        @Override
        protected void onPostExecute(String result) {
            // Parsing runs on the UI thread after the dialog closes, since it updates views.
            pDialog2.dismiss();
            ListDrwaer_for_bill_details();
        }
    }

    /**
     * Builds product_data from the local removed-items table, then starts the product post.
     */
    public void getAll_return_items_upload_to_server() {

        // Cleared first so that a repeated save does not send the items twice.
        product_data.clear();
        // Every row of cart_item_removed_tbl is sent; this runs on the UI thread, so the progress
        // dialog is shown and dismissed within the same call.
        Cursor crs = db.getWritableDatabase().rawQuery("SELECT  * FROM cart_item_removed_tbl", null);
        Log.d("extra_val_count", "" + crs.getCount());
        pDialog3 = new ProgressDialog(bill_sales_return.this);
        pDialog3.setMessage("Please wait...");
        pDialog3.setCancelable(false);
        pDialog3.show();
        service = new HTTPURLConnection();
        if (crs.moveToFirst()) {
            do {
                String str_product;
                int dish_id = crs.getInt(crs
                        .getColumnIndex("dish_id"));
                String str_dish_qty = crs.getString(crs
                        .getColumnIndex("dish_qty"));
                String str_dish_prce = crs.getString(crs
                        .getColumnIndex("dish_price"));
                String str_dish_nm = crs.getString(crs
                        .getColumnIndex("dish_nm"));
                String str_dish_code = crs.getString(crs
                        .getColumnIndex("dish_code"));

                // Example: dish_id 12, qty 2, price 50 and name Latte give 12+#@2+#@50#@Latte.
                str_product = String.valueOf(dish_id) + "+#@" + str_dish_qty + "+#@" + str_dish_prce + "#@" + str_dish_nm;
                product_data.add(str_product);
            } while (crs.moveToNext());

        }

        crs.close();
        pDialog3.dismiss();
        // The product post starts only after the master post succeeded, so voucher_id is already
        // set.
        new PostDataTOServer_sales_return_products().execute();

    }

    /**
     * First save step: posts the return header and turns the reply's success value into
     * voucher_id.
     */
    public class PostDataTOServer_save_sale_return extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();

            // The hotel and user ids come from the saved login preferences and are read on the
            // background thread.
            HotelID = splash.loginPreferences.getString("hotel_id", "");
            UserId = splash.loginPreferences.getString("login_id", "");

            postDataParams.put("InvoiceNo", InvoiceNo);
            postDataParams.put("EntryDate", EntryDate);
            postDataParams.put("Refference_No", Refference_No);
            postDataParams.put("CustomerId", CustomerId);
            postDataParams.put("HotelID", HotelID);
            postDataParams.put("UserId", UserId);
            postDataParams.put("db_action", db_action);

            // Reset before the call so that a failed request or an unparsable reply leaves 0 and
            // leads to the toast.
            success = 0;
            response = service.ServerData(path10, postDataParams);
            try {
                // The reply is URL-decoded as UTF-8 before JSON parsing.
                json = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json.get("success"));
                success = json.getInt("success");

                // the server returns the new voucher id in "success"
                voucher_id = String.valueOf(success);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Any positive value counts as success, since it is the new voucher id.
            if (success > 0) {
                getAll_return_items_upload_to_server();
            } else {
                Toast.makeText(bill_sales_return.this, "Unable to Connect", Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Second save step: posts the removed-item lines under voucher_id together with the hotel id
     * and entry date, and returns to home on success.
     */
    public class PostDataTOServer_sales_return_products extends AsyncTask<Void, Void, Void> {
        HashMap<String, String> postDataParams;
        String response = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            postDataParams = new HashMap<String, String>();

            String hotel_id = splash.loginPreferences.getString("hotel_id", "");

            // ArrayList.toString sends the lines as one string in brackets, separated by a comma
            // and a space, e.g. [12+#@2+#@50#@Latte, 7+#@1+#@30#@Tea].
            postDataParams.put("product_data", product_data.toString());
            postDataParams.put("voucher_id", voucher_id);
            postDataParams.put("hotel_id", hotel_id);
            postDataParams.put("EntryDate", EntryDate);
            // Reuses the service created in getAll_return_items_upload_to_server.
            response = service.ServerData(path11, postDataParams);

            try {
                json2 = new JSONObject(URLDecoder.decode(response, "UTF-8"));
                System.out.println("success=" + json2.get("success"));
                success2 = json2.getInt("success");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Unlike the master post, only exactly 1 counts as success here.
            if (success2 == 1) {
                Toast.makeText(bill_sales_return.this, "Save Successfully", Toast.LENGTH_LONG).show();
                // Opens home with frg_flag set to sale_return, and finish removes this screen so
                // that back does not return to the saved return.
                Intent intent = new Intent(bill_sales_return.this, home.class);
                intent.putExtra("frg_flag", "sale_return");
                startActivity(intent);
                finish();
            } else {
                Toast.makeText(bill_sales_return.this, "Unable to Connect", Toast.LENGTH_LONG).show();
            }
        }

    }
}
