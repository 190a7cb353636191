/*
 * Shows a bill for the invoice id passed in the starting intent, and lets the user share it or
 * save it as an image. onCreate binds the views and calls get_bill_details, which posts to the
 * server on a background task. The response text is kept in jsonResult4, and onPostExecute hands
 * it to ListDrwaer_for_bill_details, which rebuilds the item table and fills the totals. A share
 * extra of "1" hides the print button and makes back close the screen; any other value asks for
 * confirmation first. The share buttons draw lay_print_prv into a one-page PDF on external
 * storage.
 */
package com.rn.xpresspocketposthecoffestudio;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.RequiresApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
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
 * All bill data lives in fields of the activity. The per-item string fields are overwritten for
 * every JSON row, so after loading they hold the values of the last row.
 */
public class bill_preview extends AppCompatActivity {

    Toolbar toolbar;
    ScrollView bill_print_preview;
    /**
     * Summary rows that ListDrwaer_for_bill_details hides when their amount is zero or repeats
     * another total.
     */
    TableRow row_sub,row_ex_chr,row_disc,row_taxable,row_tax;
 
    TextView txt_total, txt_extra_charges, txt_discount, txt_taxable_amount, txt_tax,
            txt_bill_amount, txt_hotel_name, txt_address, txt_address2, txt_bill_no,
            txt_outlet_nm, txt_date, txt_time, txt_cust_name, txt_cust_mob;
    LinearLayout lay_print_prv;
     AlertDialog prv_dialog;
    EditText et_mob_no;
    TableLayout tbl_items;
    Button btn_print_bill,btn_share_bill,btn_share_whatsapp;
    String Discount_percentage = "", ItemAmount = "",
            MenuName = "", TableName = "",
            Invoice_time = "", BillNo = "",
            CompanyName = "", CompanyAddress = "",
            BillDate = "", BillTime = "",
            CutomerName = "", CutomerMobile = "",
            ItemName = "", ItemQty = "",
            ItemRate = "", ItemTotal = "",
            SubTotal = "", Discount = "",
            GrandTotal = "", FooterMsg = "";
    public static boolean ISCONNECT = false;
    public static String DISCONNECT = "com.posconsend.net.disconnetct";

    private ArrayList<String> deviceList_bonded = new ArrayList<String>();
    private ArrayList<String> deviceList_found = new ArrayList<String>();
    private ArrayAdapter<String> adapter1,adapter2,adapter3;

    private ListView lv_usb;
    private DeviceReceiver myDevice;

    ProgressDialog pDialog2;
    /**
     * invoice_id defaults to "0" but is replaced by the intent extra in onCreate. str_share equal
     * to "1" puts the screen in share mode.
     */
    String invoice_id="0", str_share ="";
    Bitmap bit_new;
    AlertDialog dialog;
    private View dialogView;
    private LinearLayout LLlayout;
    private ListView lv1, lv2;
    private Button btn_scan_new;
    BluetoothAdapter bluetoothAdapter;
    private Bitmap b1,b2;
    /**
     * jsonResult4 carries the raw response from the background thread to the UI-thread parser. It
     * is set to an empty string on network failure, and the JSONObject constructor rejects that,
     * so the parser's error toast is shown.
     */
    String

            outletname="",
            date_time="",
            quantity="",
            rate="",
            dish_alice="",
            dish_name="",
            Item_id="",
            Type="",
            Value="",
            Charge_Name="",
            Charge_id="",
            Bill_Amount="",
            Tax_Amount="",
            Taxable_Amount="",
            jsonResult4="",
            jsonResultfb="",
            jsonResultfbc="";

    String mac;
    /**
     * Header and total values taken from the result rows; after the loop they hold the last row's
     * values and are copied into the text views.
     */
    String
            str_Invoice_No = "",
            Invoice_datetime = "",
            Sub_total = "",
            Extra_Charges_amount = "",
            Discount_amount = "";

    List<Bitmap> Bits=new ArrayList<>();

    /**
     * Absolute path of the most recent PNG written by captureScreen. It is left unchanged if the
     * file could not be opened.
     */
    String filepath="";
    /**
     * Both intent extras are read before anything uses them. The network load is started last,
     * after every view is bound, because the result handler writes straight into those views.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_preview);

        Intent intent = getIntent();
        invoice_id = intent.getStringExtra("invoice_id");
        str_share = intent.getStringExtra("share");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title follows the mode, "Share E-Bill" for "1" and "Print Bill" otherwise.
        if(str_share.equals("1")){
            toolbar.setTitle("Share E-Bill");
        }else{
            toolbar.setTitle("Print Bill");
        }

        // Up navigation behaves the same as onBackPressed, so both exits apply the same
        // confirmation rule.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (str_share.equals("1")){
                    finish();
                }
                else{
                    alert_exit();
                }

            }
        });

        bill_print_preview = findViewById(R.id.bill_print_preview);

        row_sub = findViewById(R.id.row_sub);
        row_ex_chr = findViewById(R.id.row_ex_chr);
        et_mob_no = findViewById(R.id.et_mob_no);
        row_disc = findViewById(R.id.row_disc);
        row_taxable = findViewById(R.id.row_taxable);
        row_tax = findViewById(R.id.row_tax);
        lay_print_prv = findViewById(R.id.lay_print_prv);

        txt_hotel_name = findViewById(R.id.txt_hotel_name);
        txt_address = findViewById(R.id.txt_address);
        txt_address2 = findViewById(R.id.txt_address2);
        txt_bill_no = findViewById(R.id.txt_bill_no);
        txt_outlet_nm = findViewById(R.id.txt_outlet_nm);
        txt_date = findViewById(R.id.txt_date);
        txt_time = findViewById(R.id.txt_time);
        txt_cust_name = findViewById(R.id.txt_cust_name);
        txt_cust_mob = findViewById(R.id.txt_cust_mob);

        txt_total = findViewById(R.id.txt_total);
        txt_extra_charges = findViewById(R.id.txt_extra_charges);
        txt_discount = findViewById(R.id.txt_discount);
        txt_taxable_amount = findViewById(R.id.txt_taxable_amount);
        txt_tax = findViewById(R.id.txt_tax);
        txt_bill_amount = findViewById(R.id.txt_bill_amount);

        btn_print_bill =  findViewById(R.id.btn_print_bill);
        btn_share_bill =  findViewById(R.id.btn_share_bill);
        btn_share_whatsapp =  findViewById(R.id.btn_share_whatsapp);
        tbl_items = findViewById(R.id.tbl_items);

        splash.loginPreferences.getInt("bill_wid", 0);


        // The print button appears only outside share mode. Both share buttons stay visible in
        // either mode.
        if(str_share.equals("1")){
            btn_print_bill.setVisibility(View.GONE);
        }else{
            btn_print_bill.setVisibility(View.VISIBLE);
        }

        btn_share_bill.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                createPDF();
            }
        });

        btn_share_whatsapp.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Only the trimmed length is tested. For example, " 9876543210 " trims to 10
                // characters and passes, while a 9-character entry shows the toast.
                if (et_mob_no.getText().toString().trim().length() == 10)
                {
                    createPDF_wp();
                }else {
                    // The toast is created with empty text and centred before its message is set,
                    // so it appears in the middle of the screen.
                    Toast toast = Toast.makeText(bill_preview.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.setText("Please enter 10 digits WhatsApp number");
                    toast.show();
                }
            }
        });

        btn_print_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // The capture runs before the button is hidden, so the image shows the screen
                    // as it was at the tap. The button then stays gone for the rest of this
                    // screen's life.
                    captureScreen();
                    btn_print_bill.setVisibility(View.GONE);
                    bill_print_preview.setDrawingCacheEnabled(true);


            }
        });

        // Loading starts only after all views are bound, since the result handler fills them.
        get_bill_details();

    }

    /**
     * Renders the bill layout as it is currently drawn on screen, so the view must already be laid
     * out. Its present width and height size the single PDF page.
     */
    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF() {
        PdfDocument document = new PdfDocument();
        View view = findViewById(R.id.lay_print_prv);
        int pageNumber = 1;
        // The page is 20 pixels shorter than the view, so the bottom 20 pixels are clipped. For
        // example, an 800-pixel-tall view gives a 780-pixel page.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(),
                view.getHeight() - 20, pageNumber).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        view.draw(page.getCanvas());
        document.finishPage(page);
        // The file name is fixed, so every share overwrites the previous bill.pdf in the external
        // storage root.
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "bill.pdf";
        File filePath = new File(targetPdf);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Nougat and above: allow file:// URIs to be shared
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else{
            filePath = new File(targetPdf);
        }

        // Try-with-resources closes the stream. On a write error the document is closed and the
        // method returns, so no share is attempted with a missing or partial file.
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        document.close();

        // The address is empty, so EXTRA_EMAIL holds one blank recipient and the user picks the
        // real one in the chosen app.
        String mail = "";

        Log.d("Emailid", mail);

        File file = Environment.getExternalStorageDirectory();
        File receipt = new File(file.getAbsolutePath() + "/" + "bill.pdf");
        // The Uri is rebuilt from the same path as targetPdf, so it points at the file just
        // written.
        Uri uri = Uri.fromFile(receipt);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mail});
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Bill Details");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Bill Details");
        sharingIntent.setType("application/pdf");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // A chooser is shown, so any app that accepts a PDF send can take the bill.
        startActivity(Intent.createChooser(sharingIntent, "Send Email Using"));
    }

    /**
     * Builds and saves bill.pdf exactly as createPDF does, then sends it directly to one app
     * package instead of offering a chooser.
     */
    @android.support.annotation.RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void createPDF_wp() {

        PdfDocument document = new PdfDocument();
        View view = findViewById(R.id.lay_print_prv);
        int pageNumber = 1;
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(view.getWidth(),
                view.getHeight() - 20, pageNumber).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        view.draw(page.getCanvas());
        document.finishPage(page);
        String targetPdf = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "bill.pdf";
        File filePath = new File(targetPdf);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Nougat and above: allow file:// URIs to be shared
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
                filePath = new File(targetPdf);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else{
            filePath = new File(targetPdf);
        }

        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            document.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            document.close();
            return;
        }
        document.close();


        File file = Environment.getExternalStorageDirectory();
        File receipt = new File(file.getAbsolutePath() + "/" + "bill.pdf");
        Uri uri = Uri.fromFile(receipt);


        // The number was already checked for length 10 by the button handler that calls this
        // method.
        final String mobileNumber = et_mob_no.getText().toString().trim();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The jid extra wraps the ten digits in a fixed prefix and suffix. It is the only
            // place the entered number is used.
            intent.putExtra("jid", "91" + mobileNumber + "@s.whatsapp.net");
            intent.putExtra(Intent.EXTRA_TEXT, "Your EBill");
            // The action is overwritten here, so the ACTION_MAIN given to the constructor has no
            // effect.
            intent.setAction(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setPackage limits the intent to one app. If that app is not installed, startActivity
            // throws ActivityNotFoundException, and the catch below shows a toast.
            intent.setPackage("com.whatsapp");
            intent.setType("application/pdf");
            startActivity(intent);

        } catch (Exception e) {
            Toast.makeText(this, "App not found for perform this operation", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Saves the scroll view's current drawing as a PNG. The cache bitmap is copied before caching
     * is disabled, because disabling releases the cache and the copy must survive that.
     */
    private void captureScreen() {
        View v = bill_print_preview;
        v.setDrawingCacheEnabled(true);
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        FileOutputStream fos = null;
        try {

            // The millisecond timestamp gives each capture its own name, SCREEN<millis>.png, so
            // earlier captures are never overwritten.
            String timeStamp = String.valueOf(System.currentTimeMillis());


            File file = new File(Environment.getExternalStorageDirectory().toString(), "SCREEN" + timeStamp + ".png");

            fos = new FileOutputStream(file);
            if (fos != null) {
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }

            // filepath is updated only after the stream has opened and the bitmap has been
            // compressed into it.
            filepath = Environment.getExternalStorageDirectory().toString() + "/" + "SCREEN" + timeStamp + ".png";
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The invoice id is sent in the query string, while the request itself goes out as a POST with
     * no body.
     */
    public void get_bill_details() {
        splash.loginPreferences.getString("hotel_id", "");
        String url = "http://" + splash.ip_address + "/bill_print_preview.php?invoice_id="+invoice_id;
        Log.d("menuurl", url);
        new JsonReadTask_for_bill_details().execute(url);
    }

    /**
     * Fetches the bill on a worker thread. The result goes through the jsonResult4 field rather
     * than the task's return value.
     */
    private class JsonReadTask_for_bill_details extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog blocks the screen until onPostExecute dismisses it, so the
            // user cannot act on a half-filled bill.
            pDialog2 = new ProgressDialog(bill_preview.this);
            pDialog2.setMessage("Please wait...");
            pDialog2.setCancelable(false);
            pDialog2.show();

        }

        /**
         * Always returns null; onPostExecute ignores its argument and reads jsonResult4.
         */
        protected String doInBackground(String... params) {

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(params[0]);
            try {
                HttpResponse response4 = httpclient.execute(httppost);
                jsonResult4 = inputStreamToString(response4.getEntity().getContent()).toString();

            } catch (ClientProtocolException e) {
                jsonResult4 = "";
                e.printStackTrace();

            } catch (IOException e) {
                jsonResult4 = "";
                e.printStackTrace();

            } finally {
                // Shutting down in finally releases the connection on both the success and the
                // failure paths.
                httpclient.getConnectionManager().shutdown();
            }
            return null;
        }

        /**
         * Joins the response lines without newlines, which keeps JSON intact. A read error is
         * swallowed, so the text read so far is returned.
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
            // Runs on the UI thread after the download, so parsing here can safely touch the
            // views.
            pDialog2.dismiss();
            ListDrwaer_for_bill_details();
        }
    }


    /**
     * Parses jsonResult4. Each object in the "result" array becomes one item row, and the fields
     * of the last object fill the header and totals.
     */
    public void ListDrwaer_for_bill_details() {
        try {
            JSONObject jsonResponse1 = new JSONObject(jsonResult4);
            JSONArray jsonMainNode4 = jsonResponse1.optJSONArray("result");
            jsonResponse1.optJSONArray("extra_charges");
            // With an empty result only the table is cleared. The header and total views keep
            // whatever they showed before.
            if (jsonMainNode4.length() == 0) {

                tbl_items.removeAllViews();
            } else {
                // The table is cleared and the header row re-added first, so a repeated load does
                // not duplicate rows.
                tbl_items.removeAllViews();
                init();
                for (int i = 0; i < jsonMainNode4.length(); i++) {
                    JSONObject jsonChildNode = jsonMainNode4.getJSONObject(i);
                    // These assignments repeat for every item. For example, with three items the
                    // table gets a header plus three rows, and the bill number, date and totals
                    // come from the third object.
                    str_Invoice_No = jsonChildNode.optString("BillNo");
                    Invoice_datetime = jsonChildNode.optString("BillDate");
                    Invoice_time = jsonChildNode.optString("Billtime");

                    TableName = jsonChildNode.optString("TableName");
                    MenuName = jsonChildNode.optString("MenuName");
                    ItemQty = jsonChildNode.optString("ItemQty");
                    ItemRate = jsonChildNode.optString("ItemRate");
                    ItemAmount = jsonChildNode.optString("ItemAmount");
                    Sub_total = jsonChildNode.optString("Sub_total");
                    Extra_Charges_amount = jsonChildNode.optString("Extra_Charges_amount");
                    Discount_amount = jsonChildNode.optString("Discount_amount");
                    Discount_percentage = jsonChildNode.optString("Discount_percentage");
                    Taxable_Amount = jsonChildNode.optString("Taxable_Amount");
                    Tax_Amount = jsonChildNode.optString("Tax_Amount");
                    Bill_Amount = jsonChildNode.optString("Bill_Amount");

                    outletname = jsonChildNode.optString("outlet_name");

                    TableRow row = new TableRow(this);
                    row.setPadding(0, 7, 0, 7);
                    // Each row's id is its index in the result array, starting at 0.
                    row.setId(i);
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.getId();


                    TextView txt_3 = new TextView(this);
                    txt_3.setText(MenuName + " ");
                    txt_3.setTextColor(Color.BLACK);
                    txt_3.setGravity(Gravity.LEFT);
                    txt_3.setTextSize(18);
                    // The item column is fixed at 300 pixels, so long names wrap instead of
                    // pushing the other columns right.
                    txt_3.setMinWidth(300);
                    txt_3.setMaxWidth(300);
                    row.addView(txt_3);

                    TextView txt = new TextView(this);
                    txt.setText(ItemQty + " ");
                    txt.setTextColor(Color.BLACK);
                    txt.setGravity(Gravity.LEFT);
                    txt.setTextSize(18);
                    txt.setPadding(5, 0, 0, 0);
                    row.addView(txt);

                    TextView txt_4 = new TextView(this);
                    txt_4.setText(ItemRate + " ");
                    txt_4.setTextColor(Color.BLACK);
                    txt_4.setGravity(Gravity.LEFT);
                    txt_4.setTextSize(18);
                    row.addView(txt_4);


                    TextView txt_2 = new TextView(this);
                    txt_2.setText(ItemAmount + " ");
                    txt_2.setTextColor(Color.BLACK);
                    txt_2.setGravity(Gravity.RIGHT);
                    txt_2.setTextSize(18);
                    row.addView(txt_2);


                    tbl_items.addView(row);

                    }
                // The shop name and address lines come from splash.loginPreferences, not from the
                // server response. Missing keys show as empty text.
                String hotel_name = splash.loginPreferences.getString("hotel_name", "");
                String address_one = splash.loginPreferences.getString("address_one", "");
                String address_two = splash.loginPreferences.getString("address_two", "");

                txt_hotel_name.setText(hotel_name);
                txt_address.setText(address_one);
                txt_address2.setText(address_two);
                txt_bill_no.setText(str_Invoice_No);
                txt_outlet_nm.setText(outletname);
                txt_date.setText(Invoice_datetime);
                txt_time.setText(Invoice_time);

                txt_total.setText(Sub_total);
                txt_extra_charges.setText(Extra_Charges_amount);
                txt_discount.setText(Discount_amount);
                txt_taxable_amount.setText(Taxable_Amount);
                txt_tax.setText(Tax_Amount);
                txt_bill_amount.setText(Bill_Amount);
                
                // The amounts are parsed back from the text views. Empty or non-numeric text
                // leaves the value at 0.
                float  Sub_total_amt  = 0;
                float extra_chr_amt = 0;
                float discount_amt  = 0;
                float Taxable_Amount  = 0;
                float Tax_Amount  = 0;
                float Bill_Amount  = 0;

               
                try {
                    Sub_total_amt = Float.parseFloat(txt_total.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    extra_chr_amt = Float.parseFloat(txt_extra_charges.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    discount_amt = Float.parseFloat(txt_discount.getText().toString().trim());
                } catch (Exception e) {
                }
                
                try {
                    Taxable_Amount = Float.parseFloat(txt_taxable_amount.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    Tax_Amount = Float.parseFloat(txt_tax.getText().toString().trim());
                } catch (Exception e) {
                }
                try {
                    Bill_Amount = Float.parseFloat(txt_bill_amount.getText().toString().trim());
                } catch (Exception e) {
                }

                // The subtotal row is hidden when it matches the bill amount exactly. For example,
                // 250 and 250 hide it, while 250 and 262.5 show it. The floats are compared
                // exactly.
                if(Sub_total_amt == Bill_Amount)
                {
                    row_sub.setVisibility(View.GONE);
                }else{
                    row_sub.setVisibility(View.VISIBLE);
                }
                // Extra charges, discount and tax rows show only for non-zero amounts. An
                // unparseable amount counts as 0 and hides its row.
                if(extra_chr_amt == 0)
                {
                    row_ex_chr.setVisibility(View.GONE);
                }else{
                    row_ex_chr.setVisibility(View.VISIBLE);
                }
                if(discount_amt == 0)
                {
                    row_disc.setVisibility(View.GONE);
                }else{
                    row_disc.setVisibility(View.VISIBLE);
                }
               
                // The taxable row is hidden when the taxable amount equals the subtotal, as it
                // adds no information then.
                if(Taxable_Amount == Sub_total_amt)
                {
                    row_taxable.setVisibility(View.GONE);
                }else{
                    row_taxable.setVisibility(View.VISIBLE);
                }
                if(Tax_Amount == 0)
                {
                    row_tax.setVisibility(View.GONE);
                }else{
                    row_tax.setVisibility(View.VISIBLE);
                }

               
                str_share.equals("1");

            }
        } catch (JSONException e) {
            // Any JSON error, including the empty text left by a failed download, ends here with a
            // toast. The views keep their earlier contents.
            e.printStackTrace();
            Toast.makeText(this, "Unable to load bill details", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Turns the image into pure black and white by thresholding the red channel at its mean over
     * all pixels. For example, with a mean of 120, a pixel whose red value is 130 becomes white
     * and one at 100 becomes black.
     */
    public Bitmap convertGreyImg(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();
        int[] pixels = new int[width * height];
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        double redSum = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double r = ((pixels[width * y + x] >> 16) & 0xff);
                redSum += r;
            }
        }
        // The mean is truncated to an int, so a mean of 120.9 gives a threshold of 120.
        int m = (int) (redSum / pixels.length);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = ((pixels[width * y + x] >> 16) & 0xff);
                if (r >= m) {
                    r = 255;
                } else {
                    r = 0;
                }
                // The chosen value goes into all three colour channels with full alpha, so every
                // pixel is exactly black or white.
                pixels[(y * width) + x] = (0xff000000 | (r << 16) | (r << 8) | r);
            }
        }
        Bitmap outimg = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        outimg.setPixels(pixels, 0, width, 0, 0, width, height);
        return outimg;
    }

    /**
     * Returns the input unchanged when it is no wider than _width. Otherwise it either scales the
     * image proportionally or crops it, depending on _resizeHeight.
     */
    public static Bitmap resizeImage(Bitmap _bitmap, int _width, boolean _resizeHeight) {
        int originalWidth = _bitmap.getWidth();

        if (originalWidth <= _width) {
            return _bitmap;
        } else {
            int originalHeight = _bitmap.getHeight();
            Bitmap result = null;

            if (_resizeHeight == false) {
                int destwidth = _width;

                // The multiply comes before the integer divide to keep precision. For example,
                // 800x1200 scaled to width 384 gives 1200*384/800 = 576.
                int destHeight = originalHeight * _width / originalWidth;

                // create a matrix for the manipulation
                Matrix matrix = new Matrix();

                // resize the Bitmap to dest.width x dest
                // height
                matrix.postScale((float) destwidth / originalWidth, (float) destHeight / originalHeight);
                result = Bitmap.createBitmap(_bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
            } else {
                // When _resizeHeight is true, the image is cropped to its leftmost _width columns
                // at full height rather than scaled.
                result = Bitmap.createBitmap(_bitmap, 0, 0, _width, originalHeight);
            }
            return result;
        }
    }
    /**
     * Adds the bold header row. It must run right after tbl_items.removeAllViews so the header is
     * the first row.
     */
    public void init(){

        tbl_items.setBackgroundColor(Color.WHITE);

        //tablerow initialization
        TableRow row = new TableRow(this);
        row.setPadding(0,10,0,10);
        row.setBackgroundResource(R.drawable.row_border);

        //textview for 1st column
        TextView tv1 = new TextView(this);
        tv1.setText("  Item ");
        tv1.setTextColor(Color.parseColor("#000000"));
        tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        tv1.setGravity(Gravity.LEFT);
        row.addView(tv1);

        //textview for 2nd column
        TextView tv2 = new TextView(this);
        tv2.setText("Qty ");
        tv2.setGravity(Gravity.LEFT);
        tv2.setTextColor(Color.parseColor("#000000"));
        tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
        row.addView(tv2);

        //textview for 3rd column
        TextView tv3= new TextView(this);
        tv3.setText("Rate ");
        tv3.setGravity(Gravity.LEFT);
        tv3.setTextColor(Color.parseColor("#000000"));
        tv3.setTypeface(tv3.getTypeface(), Typeface.BOLD);
        row.addView(tv3);

        //textview for 4th column
        TextView tv4 = new TextView(this);
        tv4.setText("Total   ");
        tv4.setGravity(Gravity.RIGHT);
        tv4.setTextColor(Color.parseColor("#000000"));
        tv4.setTypeface(tv4.getTypeface(), Typeface.BOLD);
        row.addView(tv4);

        tbl_items.addView(row);

    }


    /**
     * In share mode back simply closes the screen; otherwise it asks for confirmation through
     * alert_exit.
     */
    @Override
    public void onBackPressed() {

        if (str_share.equals("1"))
        {
            finish();
        }
        else
            {
            alert_exit();
        }

    }
    /**
     * The positive slot is labelled NO and only dismisses the dialog. The negative slot, labelled
     * YES, leaves for the home screen.
     */
    public void alert_exit() {
        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setMessage("Are you sure to go HOME ?");
        dialog.setPositiveButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // CLEAR_TOP removes activities above an existing home instance, and "frg_flag" is
                // passed as "no". finish() then closes this screen.
                Intent in4 = new Intent(getApplicationContext(), home.class);
                in4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in4.putExtra("frg_flag", "no");
                startActivity(in4);
                finish();
            }
        });
        android.app.AlertDialog alert = dialog.create();
        alert.show();

    }


}
